/*
 * Finds the device's last known position, posts it to a remote endpoint under the function name
 * "nearestAgency" and lists the departments it returns, so that tapping a row opens Department for
 * that entry. onCreate clears the four static parallel lists and calls checkGPS, which may ask the
 * user first and then calls FindLocation. FindLocation picks a last-known fix through
 * InitialiseProvider, copies it into the static cur_lat and cur_lon, and starts the FindNearby
 * task. The task does the request and parsing off the UI thread and fills the static lists through
 * maintainArrayList. onPostExecute then builds the adapter, or shows a dialog that closes the
 * screen when nothing came back.
 */
package com.privodex.map;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.privodex.oldclasses.ListAdapter;
import com.privodex.oldclasses.ListItem;
import com.privodex.oldclasses.MyPoliceDepartment;
import com.project.database.JsonDatabase;
import com.project.database.JsonPostRequest;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.Department;
import com.project.newcastleappp.R;

import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class FindNearestDept extends ListActivity
{	
	
	
	private LocationManager hdLocMgr;
	private String hdLocProvider;
	
	 /**
	  * Fix age threshold in milliseconds (120000 ms), used by isBetterLocation to decide whether
	  * one fix is clearly newer or older than another.
	  */
	 private static final int TWO_MINUTES = 1000 * 60 * 2;
	
	 LocationManager locManager;
	/**
	 * Parallel lists: index i in dept_id, dept_names, dept_lat and dept_lon describes one
	 * department. They are static and public, so they outlive this activity and other classes can
	 * read them.
	 */
	public  static ArrayList<String> dept_names = new ArrayList<String>();
	public  static ArrayList<String> dept_id = new ArrayList<String>();
	public  static ArrayList<String> dept_lat = new ArrayList<String>();
	public  static ArrayList<String> dept_lon = new ArrayList<String>();
	ArrayList<ListItem> myList;
	ListAdapter myAdapter;
	ProgressDialog myProgressDialog;
	LocationManager locationManager;
	Button showonmap;
	double latitude;
	double longitude;
	ArrayList<String[]> nearbyList;
	public static String add = "";
	/**
	 * A value of 0.0 in both is read by FindLocation as "no usable fix", and then no search is
	 * started.
	 */
	public static double cur_lat=0.0;
	public static double cur_lon=0.0;
	String latLongString="";
	DistanceCalculation disCal = new DistanceCalculation();
	double range=10000;
	double difference = 0;
	String differ;
	String TAG="FindNearestDept";
	String nearby_details=new String();
	JSONObject jsonObject = new JSONObject();
	String response=new String();
	/**
	 * Set true just before a list row opens Department, and reset to false by onBackPressed.
	 */
	public static boolean inFindNearestDept=false;
	int flag =0;
	/**
	 * Kept so onDestroy can cancel a request that is still running.
	 */
	FindNearby findNearby;
	
	Location location = null;
	Location location_gps = null;
	Location location_network = null;
	boolean network_better_gps=false;
	boolean noProvider=true;
	

	@Override
	protected void onPause() {
		super.onPause();
		MyPoliceDepartment.activityPaused();
	}
	@Override
	protected void onStart() {
		super.onStart();
		MyPoliceDepartment.activityStart(this);
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		MyPoliceDepartment.activityStop(this);
		
	}
	/**
	 * Stops location updates and cancels the task, so neither keeps calling back into a destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(locationManager!=null)
			locationManager.removeUpdates(locationListener);
		if(findNearby!=null)
			findNearby.cancel(true);
	}
	

	@Override
	protected void onResume() 
	{
		super.onResume();
		MyPoliceDepartment.activityResumed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findnearby);
		
		showonmap=(Button)findViewById(R.id.showonmap);
		flag = 0;
		// The lists are static, so without this a new visit would show the previous visit's
		// departments until the search finishes.
		dept_names.clear();
		dept_id.clear();
		dept_lat.clear();
		dept_lon.clear();
		
		checkGPS(); 

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent,View view,
					int position, long id)
			{
				
				// Disabled so a second tap cannot start another Department before finish() takes
				// effect. The position indexes the static lists directly, which works because
				// makeList builds the rows in the same order as dept_names.
				getListView().setEnabled(false);
				Intent mIntent=new Intent(FindNearestDept.this,Department.class);
				mIntent.putExtra("dept_id", dept_id.get(position));
				mIntent.putExtra("dept_name", dept_names.get(position));
				inFindNearestDept=true;
				startActivity(mIntent);
				finish();
			}
		});
	
	showonmap.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent mIntent=new Intent(FindNearestDept.this,FindNearbyMap.class);
			startActivity(mIntent);

		}
	});
	
	}

/**
 * Runs the request and parsing in doInBackground, off the UI thread. onPreExecute shows a
 * cancelable progress dialog, and onPostExecute builds the list on the UI thread unless the task
 * was cancelled.
 */
class FindNearby extends AsyncTask<Void, Void, Void>
{

	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			nearby_details=getAllNearby("nearestAgency",cur_lat,cur_lon);
			
			String status_id_nearby=status_id(nearby_details);
			
			// Only status "1" or "0" is parsed. Any other value, including the empty string that
			// status_id returns on bad JSON, leaves nearbyList as it was. If it is still null,
			// maintainArrayList catches the resulting exception with the lists empty, and makeList
			// shows the no-agency dialog.
			if(status_id_nearby.equals("1")||status_id_nearby.equals("0"))
			{
				JsonDatabase jDatabase = new JsonDatabase(FindNearestDept.this);
		   		nearbyList = jDatabase.parseForNearby_Details(nearby_details, "agency");
		   		
				
			}

			maintainArrayList();
			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;

	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
			if(isCancelled()) return;
			makeList();
		myProgressDialog.dismiss();
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		// Arguments are title, message, indeterminate and cancelable. Cancelling only dismisses
		// the dialog; the task keeps running and still calls makeList when done.
		myProgressDialog = ProgressDialog.show(FindNearestDept.this,"Please wait...", "Retrieving location ...", true,true, new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface pd)
			{
				myProgressDialog.dismiss();
			}
		});
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	    // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the dialog must be
	    // dismissed here too.
	    myProgressDialog.dismiss();
	}
}


/**
 * Rebuilds the four static lists from nearbyList, taking id, name, latitude and longitude from
 * columns 0 to 3 of each row. It runs on the background thread, before makeList reads the lists on
 * the UI thread.
 */
public void maintainArrayList()
{
	try
	{
		dept_names.clear();
		dept_id.clear();
		dept_lat.clear();
		dept_lon.clear();
		
		if(nearbyList.size()>0)
		{
			for (int i = 0; i < nearbyList.size(); i++)
			{
				String[] deptRow = nearbyList.get(i);
				

				dept_id.add(deptRow[0]);
				dept_names.add(deptRow[1]);
				dept_lat.add(deptRow[2]);
				dept_lon.add(deptRow[3]);
			
			     }
			
		}
	}
	catch (Exception ex) 
	 {
	     ex.printStackTrace();
	 }
}

/**
 * Sends {"latitude","longitude"} as URL-encoded JSON in the "json" form field, with func_name as
 * "functionName", and returns the URL-decoded reply. If anything throws, it returns the response
 * field unchanged: the empty string on a first call, or the previous reply.
 */
public String getAllNearby(String func_name,double clatitude, double clongitude)
{
	try
	{
		
		jsonObject.put("latitude",clatitude);
		jsonObject.put("longitude",clongitude);
		
		String jsonText = URLEncoder.encode(jsonObject.toString(), "UTF-8");
		ArrayList<String[]> m_fields = new ArrayList<String[]>();
		String[] field1 = {"functionName", func_name};
		String[] field2 = {"json", jsonText};
		m_fields.add(field1);
		m_fields.add(field2);
		JsonPostRequest postrequest = new JsonPostRequest();
    	InputStream is = postrequest.doPost(ApiConstant.URL_http, m_fields, null, null, null, new DefaultHttpClient());
    
		response = postrequest.inputSteamToString(is);
    	response = URLDecoder.decode(response, "UTF-8");
	} 
	catch (Exception ex)
	{
	}

	return response;
}

/**
 * Expects a reply shaped like {"status":{"status":...,"status_msg":...}} and returns the inner
 * "status" string, or "" if parsing fails before it is read. A missing status_msg throws only
 * after status_id is set, so the value is still returned. The parsed object also replaces the
 * shared jsonObject field.
 */
public String status_id(String response)
{
	String status_id="";
	
	try
	{
		jsonObject = new JSONObject(response);
		JSONObject status = jsonObject.getJSONObject("status");
		status_id = status.getString("status");
		status.getString("status_msg");
	}
	catch(Exception ex)
	{
		
	}
	return status_id;
}

/**
 * Also called by FindLocation when no fix exists, so a failed lookup closes the screen the same
 * way as the back key.
 */
@Override
public void onBackPressed() 
{
	super.onBackPressed();
	inFindNearestDept = false;
	finish();
}

	/**
	 * Builds one ListItem per department name with the arrow icon. With no names it shows a
	 * non-cancelable dialog whose only button closes the activity.
	 */
	public void makeList()
	{
		if(dept_names.size()!=0)
		{
			
		
		myList = new ArrayList<ListItem>();
		for (int i = 0; i < dept_names.size(); i++) 
		{
			ListItem mItem = new ListItem(getResources().getDrawable(R.drawable.arrow), dept_names.get(i));
			myList.add(mItem);
		}

		myAdapter = new ListAdapter(FindNearestDept.this,R.layout.main, myList);
		setListAdapter(myAdapter);
	
		}
		else
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setMessage("We cannot find an agency within 50 miles")
		           .setCancelable(false)
		           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		               public void onClick(final DialogInterface dialog, final int id) {
		            	   
		            	   FindNearestDept.this.finish();
		            	
		           }
		           });
		    final AlertDialog alert = builder.create();
		    alert.show();
		}
	}
	
	/************************************** FIND LOCATION ****************************************/
	void checkGPS()
    {
    	// LOCATION_PROVIDERS_ALLOWED holds the enabled provider names as one string, so GPS counts
    	// as on when "gps" appears in it. When GPS is on, the flag is saved as true and the search
    	// starts at once. When it is off, the user chooses: "Enable GPS" opens location settings,
    	// and onActivityResult checks again on return; "Do nothing" saves false and searches with
    	// whatever provider is available.
    	String provider = Settings.Secure.getString( getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED );
    	 if(!provider.contains("gps"))
         { //if gps is disabled
        	 final AlertDialog.Builder builder =  new AlertDialog.Builder(this);
        	 builder.setMessage("Your GPS is disabled! Would you like to enable it?")
        	        .setCancelable(false)
        	        .setPositiveButton("Enable GPS",
        	             new DialogInterface.OnClickListener(){
        	             public void onClick(DialogInterface dialog, int id){
        	                  Intent gpsOptionsIntent = new Intent(  
        	                          android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
        	                  startActivityForResult(gpsOptionsIntent,0);
        	             }
        	         });
        	 builder.setNegativeButton("Do nothing",
        	             new DialogInterface.OnClickListener(){
        	             public void onClick(DialogInterface dialog, int id){
        	                  dialog.cancel();
        	                  SharedPreferences settings =getSharedPreferences("policedepartment",MODE_PRIVATE);
        	                  SharedPreferences.Editor editor = settings.edit();
        	                  editor.putBoolean("GPS", false);
        	                  editor.commit();
        	                  FindLocation();
        	             }
        	         });
        	 AlertDialog alert = builder.create();  
        	 alert.show();
         }
    	 else
    	 {
    	 	SharedPreferences settings = getSharedPreferences("policedepartment", MODE_PRIVATE);
         	SharedPreferences.Editor editor = settings.edit();
         	editor.putBoolean("GPS", true);
         	editor.commit();
         	FindLocation();
        }
    }
	
	
	/************************************** FIND LOCATION ****************************************/
	void FindLocation()
    {
		try
		{
			// InitialiseProvider sets the location field; a null result means no enabled provider
			// matched or no provider had a cached fix.
			InitialiseProvider();
			if (location != null)
			 {
				getCurrentLocation(location);
				// A fix at exactly 0.0 for both coordinates is treated as missing, and then no
				// task starts and no message is shown.
				if(cur_lat!=0.0&&cur_lon!=0.0) 
				{
					findNearby = new FindNearby();
					findNearby.execute();
				}
				
			}
			else
			{
				Toast.makeText(this, "Unable to find location", Toast.LENGTH_SHORT).show();
				FindNearestDept.this.onBackPressed();
			} 
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

void InitialiseProvider()
{
	// The criteria ask for fine accuracy and low power with cost allowed. They only decide whether
	// any enabled provider qualifies; the fix itself is always taken from the GPS or network
	// last-known locations below.
	Criteria hdCrit = new Criteria();
	hdCrit.setAccuracy(Criteria.ACCURACY_FINE);
	hdCrit.setAltitudeRequired(false);
	hdCrit.setBearingRequired(false);
	hdCrit.setCostAllowed(true);
	hdCrit.setPowerRequirement(Criteria.POWER_LOW);

	locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
	
		locationManager.getProvider(LocationManager.GPS_PROVIDER);
	    locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
	
		 // With enabledOnly set to true, getBestProvider returns null when no enabled provider
		 // meets the criteria.
		 String locationProvider = locationManager.getBestProvider(hdCrit, true);
	     if (locationProvider == null) 
	     {
	         location = null;
	     }
	     else
	     {
	    	 location_gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	 		location_network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	 		String provider;
	 		// Only when both fixes exist are they compared. Otherwise the network fix is used, or the
	 		// GPS fix when the network has none; both may be null.
	 		if(location_gps!=null && location_network!=null)
	 		{
	 			network_better_gps = isBetterLocation(location_network, location_gps);
	 			if(network_better_gps)
		 		{
		 			
		 			
		 			location = location_network;
		 			provider ="network";
		 		}
		 		else
		 		{
		 			location = location_gps;
		 			provider ="gps";
		 		}
	 		}
	 		else
	 		{
	 			location = location_network!=null ? location_network : location_gps;
	 			provider = location_network!=null ? "network" : "gps";
	 		}
	 		// Updates come at most every 10000 ms and only after 10 m of movement. The listener
	 		// only rewrites cur_lat and cur_lon; the nearby request is not repeated.
	 		if(location!=null)
	 			locationManager.requestLocationUpdates(provider, 10000, 10, locationListener);
	     } 
}

	/**
	 * Returns true when location should replace currentBestLocation. Example: a network fix 30 s
	 * newer with accuracy 50 against a GPS fix with accuracy 20 gives an accuracyDelta of 30. That
	 * is less accurate, and within 200 but from a different provider, so no branch matches and the
	 * GPS fix is kept. The cast to int drops the fractional part of the accuracy difference.
	 */
	protected boolean isBetterLocation(Location location,Location currentBestLocation) 
	{
		boolean isBetter = false;
	    if (currentBestLocation == null)  isBetter = true;
	    else
	    {
		    long timeDelta = location.getTime() - currentBestLocation.getTime();
		    boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		    boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		    boolean isNewer = timeDelta > 0;
		
		    // If it's been more than two minutes since the current location, use the new location
		    // because the user has likely moved.
		    if (isSignificantlyNewer)  isBetter = true;
		    // If the new location is more than two minutes older, it must be worse
		    else if (isSignificantlyOlder) isBetter = false;
		    else
		    {
			    // Check whether the new location fix is more or less accurate
			    int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
			    boolean isLessAccurate = accuracyDelta > 0;
			    boolean isMoreAccurate = accuracyDelta < 0;
			    boolean isSignificantlyLessAccurate = accuracyDelta > 200;
			
			    // Check if the old and new location are from the same provider
			    boolean isFromSameProvider = isSameProvider(location.getProvider(),currentBestLocation.getProvider());
			
			    // Determine location quality using a combination of timeliness and accuracy
			    if (isMoreAccurate)
			    	isBetter = true;
			    else if (isNewer && !isLessAccurate)
			    	isBetter = true;
			    else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
			    	isBetter = true;
		    }
	    }
	    return isBetter;
	}
	
	/**
	 * Checks whether two providers are the same
	 * **/
	private boolean isSameProvider(String provider1, String provider2)
	{
	   // Two null providers count as the same; a null against a non-null provider does not.
	   if (provider1 == null)  return provider2 == null;
	   return provider1.equals(provider2);
	}
	/**
	 * Copies the fix into the static coordinates, which FindNearby reads when its background work
	 * runs.
	 */
	void getCurrentLocation(Location location)
	{
		cur_lat=location.getLatitude();
		cur_lon=location.getLongitude();
		String Text = "My current location is: " +
		"Latitud = " + cur_lat +
		"Longitud = " + cur_lon;
		
	}
	 
	/**
	 * A final field created with the activity, so the same instance is passed to
	 * requestLocationUpdates and later to removeUpdates in onDestroy.
	 */
	private final LocationListener locationListener = new LocationListener()
	{
		public void onLocationChanged(Location location)
		{
			try
			{
				if (location != null)
				{
					getCurrentLocation(location);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void onProviderDisabled(String provider)
		{		
		}

		public void onProviderEnabled(String provider)
		{
		}

		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}
	};
	
	/**
	 * Reached on return from the location settings screen opened by checkGPS; the request code is
	 * not checked. The GPS flag is stored again from the current provider list, and the search
	 * runs whether or not GPS was turned on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		String provider = Settings.Secure.getString( getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED );
  	 if(!provider.contains("gps"))
       {
  		 SharedPreferences settings =getSharedPreferences("policedepartment",MODE_PRIVATE);
           SharedPreferences.Editor editor = settings.edit();
           editor.putBoolean("GPS", false);
           editor.commit();
           FindLocation();
       }
  	 else
  	 {
  		SharedPreferences settings =getSharedPreferences("policedepartment",MODE_PRIVATE);
         SharedPreferences.Editor editor = settings.edit();
         editor.putBoolean("GPS", true);
         editor.commit();
         FindLocation();
   }
	}
}
