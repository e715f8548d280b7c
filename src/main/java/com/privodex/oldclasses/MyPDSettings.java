/*
 * Shows a settings screen for one department, opened with the dept_id, dept_name and dept_logo
 * extras, together with a gallery menu of department links and features inside a sliding drawer.
 * onCreate wires up every control and then posts a message to handler, which builds the menu
 * labels and icons from the shared ApiConstant.dept_detail list and attaches them through
 * ImageAdapter. The two push toggles go through reusable Yes/No dialogs to the turn…On/Off
 * methods, which update SharedPreferences, DBManager and Parse channel subscriptions. onResume
 * reads the database and the system location providers again so the toggles match the stored
 * state. The GPS toggle only opens the system location settings, and onActivityResult records the
 * result under the "GPS" preference. LoadTask clears the cached image folders in the background
 * while a progress dialog is shown.
 */
package com.privodex.oldclasses;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.parse.PushService;
import com.privodex.feed.FeedList;
import com.privodex.helpers.DeptListItem;
import com.privodex.map.MapRouteActivity;
import com.privodex.parse.PushMessagesHistory;
import com.project.database.DBManager;
import com.project.database.JsonPostRequest;
import com.project.globalconfig.ApiConstant;
import com.project.newcasleappp.adapters.DeptListAdapter;
import com.project.newcastleappp.R;
import com.project.newcastleappp.Splash;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate fills these fields, and the anonymous listeners, handler and LoadTask read them later.
 * onCreate must therefore assign the views and dbManager before any of those callbacks can run.
 */
public class MyPDSettings extends Activity {
	
	Button push_Settings;
	Button clearCashe;
	Button PushMessages;
	SlidingDrawer slidingDrawer;
	LinearLayout next;
	TextView slideHandleButton;
	LinearLayout previous;
	MyGallary g;
	ToggleButton toggle;
	LinearLayout PushLayout;
	String gpsprovider;
	private String dept_logo;
	private String dept_id;
	private String dept_name;
	ToggleButton deptpushbutton;
	ToggleButton depttweetpushbutton;
	Button deptTweets;
	ProgressDialog myProgressDialog;
	Button howToUse;
	Button privicyPolicy;
	TextView myTitle;
	DeptListAdapter myAdapter;
	ArrayList<DeptListItem> myList;
	/**
	 * CurrentIndex is the gallery position that the previous and next arrows move to. As an int
	 * field it starts at 0, and it is not updated when the user swipes the gallery directly.
	 */
	int CurrentIndex,ItemsInGallery;
	String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
	String urlPattern1 = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
	/**
	 * onCreate replaces this with the shared ApiConstant.dept_detail list. The menu and click
	 * handlers read it by fixed index, up to index 32, so it must hold at least 33 entries.
	 * Otherwise get throws IndexOutOfBoundsException; handleMessage catches that and leaves the
	 * gallery without an adapter.
	 */
	ArrayList<String> dept_detail=new ArrayList<String>();
	/**
	 * Visible menu labels. onItemClick chooses its branch by comparing these exact strings, so a
	 * label changed here must also be changed in the matching equals test.
	 */
	ArrayList<String> menuLabels=new ArrayList<String>();
	String imagetype;
	DBManager dbManager;
	/**
	 * Built once in onCreate and shown again on every toggle click, so each dialog keeps its own
	 * listeners for the life of the activity.
	 */
	AlertDialog dept_alertdialogOn,dept_alertdialogOff,tweet_alertdialogOn,tweet_alertdialogOff;
	/**
	 * Drawable ids for the menu entries, index-aligned with menuLabels. ImageAdapter takes its count
	 * from this list.
	 */
	ArrayList imageid=new ArrayList();	
	/**
	 * Parse channel names derived in onCreate. Spaces in the department name become underscores
	 * and the id is appended. For the name "North Shore" and id "42", dept_channel is
	 * "North_Shore42" and twitter_channel is "t_North_Shore42".
	 */
	String dept_channel;
	String twitter_channel;
	String notificatoinservices;
    String[] dept_info= new String[4];
    /**
     * LoadTask reassigns this to each folder it clears in turn.
     */
    File cacheDir;
    String filepath;
    String TAG="MyPDSettings";
    
    @Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again after returning from any screen opened here. It syncs both
		// push toggles from the database and the GPS toggle from the system setting, because
		// either may have changed while another screen was in front.
		checkPUSH();
		checkGPS();
		 MyPoliceDepartment.activityResumed();
	}
    

    @Override
    protected void onPause() {
           super.onPause();
           MyPoliceDepartment.activityPaused();
    }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the menu is built in handleMessage and before any click, because every
		// index lookup goes through this reference to the shared list.
		dept_detail=ApiConstant.dept_detail;	
		
		setContentView(R.layout.settings);
		
		// The dialogs are created before the toggle listeners below that show them, so the fields
		// are never read before they are assigned.
		dept_alertdialogOn = dept_createOnDialogBox();
		dept_alertdialogOff = dept_createOffDialogBox();
		tweet_alertdialogOn = tweet_createOnDialogBox();
		tweet_alertdialogOff = tweet_createOffDialogBox();
		// dbManager has to exist before checkPUSH runs further down, because checkPUSH opens it
		// straight away.
		dbManager=new DBManager(getApplicationContext());
		deptTweets = (Button) findViewById(R.id.Department__Push);
		PushMessages=(Button)findViewById(R.id.pushmessages);
		howToUse=(Button)findViewById(R.id.how_to_use_button);
		privicyPolicy=(Button)findViewById(R.id.privace_button);


		Intent intent = getIntent();
		// dept_id must be set before checkPUSH looks it up in the database. dept_name must be set
		// before the channel names are derived from it, and a missing extra makes the replace call
		// throw.
		dept_logo=intent.getStringExtra("dept_logo");
		dept_id=intent.getStringExtra("dept_id");
		dept_name=intent.getStringExtra("dept_name");
		myTitle=(TextView)findViewById(R.id.myTitle);
		toggle = (ToggleButton) findViewById(R.id.settings_imagebutton03);
		PushLayout=(LinearLayout)findViewById(R.id.pushlayout);
		deptpushbutton=(ToggleButton)findViewById(R.id.deptpushbutton);
		depttweetpushbutton=(ToggleButton)findViewById(R.id.depttweetpushbutton);
		dept_info[0]=dept_id;
		dept_info[1]=dept_name;

		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
		slideHandleButton = (TextView) findViewById(R.id.footer);
		previous=(LinearLayout)findViewById(R.id.previous);
		next=(LinearLayout)findViewById(R.id.next);
		g=(MyGallary)findViewById(R.id.examplegallery);
		checkPUSH();
		checkLatestTweets();
		// The channel names are built only here, so every subscribe and unsubscribe on this screen
		// uses the name and id from the launching intent, not the ones in dept_detail.
		dept_channel=dept_name.replace(" ","_");
		dept_channel=dept_channel+dept_id;
		twitter_channel=dept_name.replace(" ","_");
		twitter_channel="t_"+twitter_channel+dept_id;
		myTitle.setText("My Settings");
		String imagenameurl=dept_logo;
    	// fileName is the text after the last slash. For ".../logos/dept42.png" it is
    	// "dept42.png". If the URL has no slash, lastIndexOf returns -1 and the whole string is
    	// used.
    	int slashIndex = imagenameurl.lastIndexOf("/");
        String fileName = imagenameurl.substring(slashIndex + 1);
		load_image(dept_logo, fileName);
		clearCashe=(Button)findViewById(R.id.cache_button);
		PushMessages.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				Intent i=new Intent(MyPDSettings.this,PushMessagesHistory.class);
				startActivity(i);
			}
		});
		clearCashe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
				 dialog.setTitle("Clear Cache");
				 dialog.setIcon(R.drawable.cache);
				 dialog.setMessage("This will create more space.");
				 dialog.setButton("OK", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int whichButton) {	
				 try {
					// A new LoadTask is created on every OK, because an AsyncTask instance can be
					// executed only once.
					new LoadTask().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}					
				}
				 });
				 dialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int whichButton) {
					 dialog.dismiss();
				 }
				 });
				 dialog.show();
			}
		});

		push_Settings=(Button)findViewById(R.id.push_settings);
		push_Settings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent in = new Intent(MyPDSettings.this, PushSettings.class);
				startActivity(in);
			}
		});
		
		howToUse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent in = new Intent(MyPDSettings.this, HowToUse.class);
				startActivity(in);

			}
		});	
		privicyPolicy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent in = new Intent(MyPDSettings.this, PrivicyPolicy.class);
				startActivity(in);

			}
		});	

		// By the time onClick runs, the ToggleButton has already flipped, so isChecked gives the
		// new state. Turning it on asks first; turning it off goes straight to the system location
		// settings. Both paths come back through onActivityResult, which sets the toggle to the
		// provider's real state.
		toggle.setOnClickListener(new OnClickListener() {						
			public void onClick(View view) { 
				if (toggle.isChecked()) { 
					askFirst();
				} 
				else {	
					Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
					MyPDSettings.this.startActivityForResult(gpsOptionsIntent,0); 
				} 
			} 
		});
		
		// Tapping anywhere in this layout opens AllPushControlSetting for the same department id
		// and name.
		PushLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent i=new Intent(MyPDSettings.this,AllPushControlSetting.class);
				i.putExtra("dept_name", dept_name);
				i.putExtra("dept_id", dept_id);
				startActivity(i);
			}
		});
		
		
		
		deptpushbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The toggle has already flipped. The chosen dialog either confirms the change
				// through turndeptPushOn or turndeptPushOff, or its No button flips the toggle
				// back, so the toggle ends up matching what was stored.
				if (deptpushbutton.isChecked()) { 
					dept_alertdialogOn.show();
				} 
			  else {
				  dept_alertdialogOff.show();
			}		
			}
		});
		
		depttweetpushbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Same confirm-or-revert flow as the department toggle, but routed to
				// turnDepttweetOn and turnDepttweetOff.
				if (depttweetpushbutton.isChecked()) { 
					tweet_alertdialogOn.show();
				} 
			  else {
				  tweet_alertdialogOff.show();
			}			
			}
		});
		
		
		deptTweets.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				try{
					Intent mIntent = new Intent(MyPDSettings.this,FeedList.class);
					

					if (dept_detail.get(22).matches(urlPattern) || dept_detail.get(22).matches(urlPattern1))
					{
						mIntent.putExtra("dept_id", dept_id);
						mIntent.putExtra("dept_logo",dept_detail.get(7));
						mIntent.putExtra("dept_name", dept_detail.get(1));

						startActivityForResult(mIntent, 100);
					}

					else{


						AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {


								dialog.dismiss();

							}
						});
						dialog.show();
					}

					

				
			}
			catch(Exception e){
				
			}

			}

		});
		previous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((BaseAdapter) g.getAdapter()).notifyDataSetChanged();	
				ItemsInGallery = g.getCount();
				// Moves back two items and wraps to the last item below zero. With 10 items, index
				// 0 becomes 9 and index 1 also becomes 9.
				CurrentIndex=CurrentIndex-2;
				if (CurrentIndex < 0) {
					CurrentIndex = ItemsInGallery - 1;
				}
				g.setSelection(CurrentIndex, true);
			}
		});
		next.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				ItemsInGallery = g.getCount();
				// ItemsInGallery is read again on every click because the count is known only
				// after handleMessage sets the adapter. The index moves forward two and wraps to 0
				// past the end: with 10 items, both 8 and 9 become 0.
				CurrentIndex=CurrentIndex + 2;
				if (CurrentIndex > ItemsInGallery - 1) {
					CurrentIndex = 0;
				}
				g.setSelection(CurrentIndex, true);
			}
		});		
		// Only the handle's background changes; it switches between the open-tab and close-tab
		// images to show the drawer state.
		slidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			public void onDrawerOpened() {
				slideHandleButton.setBackgroundResource(R.drawable.help_tab_close);
			}
		});
		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			public void onDrawerClosed() {
				slideHandleButton.setBackgroundResource(R.drawable.help_tab_open);
			}
		});

		g.setSelected(true);
		g.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				
	          // position indexes menuLabels, which handleMessage filled in step with the adapter,
	          // so the label decides which branch below runs. The branches are separate ifs, but
	          // every label is distinct and each has exactly one branch, so one runs. The drawer
	          // closes first either way.
	          String clickname =menuLabels.get(position);
	          slidingDrawer.close();
			
		if (clickname.equals("Facebook"))
			{
				String link = dept_detail.get(4);
				
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				// ACTION_VIEW with CATEGORY_BROWSABLE passes the link to whichever app handles it.
				// If none does, startActivity throws ActivityNotFoundException, the empty catch
				// absorbs it, and the tap has no visible effect.
				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
					
					}
				}

				else
				{


					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {



							dialog.dismiss();

						}
					});
					dialog.show();
				}
			}
			if (clickname.equals("Twitter"))
			{	
				// Same add-scheme, validate and view steps as Facebook, using index 5.
				String link = dept_detail.get(5);
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
						
					}
				}

				else
				{

					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}

				
			}
			
			if (clickname.equals("News & Alerts"))
			{
			
				// Same steps as Facebook, using index 6. The menu lists this entry only when that
				// index is non-empty.
				String link = dept_detail.get(6);
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
						
					}
				}

				else
				{
					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}	

			}
			if (clickname.equals("Call"))
			{
				
				try{
		
					// ACTION_DIAL opens the dialer with the number from index 2 filled in and does
					// not place the call, so no call permission is needed.
					Intent sIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+dept_detail.get(2)));
					startActivity(sIntent);
					
					}
					catch(Exception e){
						
					}
				
				
			}
			if (clickname.equals("Directions"))
			{
				
				try{
		
				Intent mIntent=new Intent(MyPDSettings.this,MapRouteActivity.class);
				
				// The menu shows Directions when any one of indices 10, 20 or 21 is non-empty, so
				// some of these three extras can be empty strings.
				mIntent.putExtra("dept_location",dept_detail.get(10));
				mIntent.putExtra("lat",dept_detail.get(20));//latittude
				mIntent.putExtra("long",dept_detail.get(21));//long
				startActivityForResult(mIntent,100);
				}
				catch(Exception e){
					
				}
				
				
			}
			if (clickname.equals("Contacts"))
			{
			

				
				// Opens SelectedDeptDetail with no URL check, passing the phone (index 2), the
				// timestamp (index 12), the logo and the name.
				Intent mIntent=new Intent(MyPDSettings.this,SelectedDeptDetail.class);
				mIntent.putExtra("dept_id", dept_id);
			
				mIntent.putExtra("dept_phone",dept_detail.get(2));
				mIntent.putExtra("timestamp",dept_detail.get(12));
				mIntent.putExtra("dept_logo",dept_detail.get(7));
				mIntent.putExtra("dept_name", dept_detail.get(1));
				
			
				

				startActivityForResult(mIntent, 100);
				
				
			}
			if (clickname.equals("Tweets"))
			{
			

			
		Intent mIntent=new Intent(MyPDSettings.this,FeedList.class);
		
			

				// Same index 22 check as the deptTweets button. The entry is listed only when that
				// index is non-empty, but a non-empty value can still fail both patterns.
				if (dept_detail.get(22).matches(urlPattern) || dept_detail.get(22).matches(urlPattern1))
				{
					
					mIntent.putExtra("dept_id", dept_id);
					mIntent.putExtra("dept_logo",dept_detail.get(7));
					mIntent.putExtra("dept_name", dept_detail.get(1));

					startActivityForResult(mIntent, 100);
				}

				else{


					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}

			
			}
			if (clickname.equals("Website"))
			{ 
                String link = dept_detail.get(9);
            	if (!(link.contains("http://")||link.contains("https://")))
            	{
            		link = "http://" + link;
            	}

            
        		if(link.matches(urlPattern) || link.matches(urlPattern1))
        		{
        			
                	try{
        			Intent i = new Intent();
					
        			i.setAction(Intent.ACTION_VIEW);
        			i.addCategory(Intent.CATEGORY_BROWSABLE);
        			i.setData(Uri.parse(link));
        			startActivity(i);
                	}
                	catch(Exception e){
                		
                	}
               }

        		else
        		{


        			AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
        			dialog.setMessage("Invalid url");
        			dialog.setButton("OK", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int whichButton) {


        					dialog.dismiss();

        				}
        			});
        			dialog.show();
        		}

		}
			if (clickname.equals("Commend"))
			{


				// A non-empty index 16 is treated as an external link, and an empty one opens the
				// in-app CommentAnOfficer form instead. Questions (15) and Submit Tip (17) below
				// follow the same rule with their own screens.
				if(dept_detail.get(16).length()>0){

					String link = dept_detail.get(16);
					if (!(link.contains("http://")||link.contains("https://")))
					{
						link = "http://" + link;
					}


					if(link.matches(urlPattern) || link.matches(urlPattern1))
					{
						try{
						Intent i = new Intent();

						i.setAction(Intent.ACTION_VIEW);
						i.addCategory(Intent.CATEGORY_BROWSABLE);
						i.setData(Uri.parse(link));
						startActivity(i);
						}
						catch(Exception e){
							
						}
					}

					else
					{


						AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {


								dialog.dismiss();

							}
						});
						dialog.show();
					}

				}else{


					Intent mIntent=new Intent(MyPDSettings.this,CommentAnOfficer.class);
					mIntent.putExtra("dept_id", dept_id);
					mIntent.putExtra("dept_logo",dept_detail.get(7));
					mIntent.putExtra("dept_name", dept_detail.get(1));


					startActivityForResult(mIntent, 100);
				}

			}
			if (clickname.equals("Questions"))
			{
			
				// An empty index 15 opens the FeedBack screen; otherwise the value goes through
				// the usual link steps.
				if(dept_detail.get(15).length()>0){

					String link = dept_detail.get(15);
					if (!(link.contains("http://")||link.contains("https://")))
					{
						link = "http://" + link;
					}


					if(link.matches(urlPattern) || link.matches(urlPattern1))
					{
						try{
						Intent i = new Intent();

						i.setAction(Intent.ACTION_VIEW);
						i.addCategory(Intent.CATEGORY_BROWSABLE);
						i.setData(Uri.parse(link));
						startActivity(i);
						}
						catch(Exception e){
							
						}
					}

					else
					{


						AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {


								dialog.dismiss();

							}
						});
						dialog.show();
					}

				}else{


					Intent mIntent=new Intent(MyPDSettings.this,FeedBack.class);
					mIntent.putExtra("dept_id", dept_id);
					mIntent.putExtra("dept_logo",dept_detail.get(7));
					mIntent.putExtra("dept_name", dept_detail.get(1));


					startActivityForResult(mIntent, 100);
				}

			}
			if (clickname.equals("Submit Tip"))
			{


				// An empty index 17 opens the SubmitATip screen; otherwise the value goes through
				// the usual link steps.
				if(dept_detail.get(17).length()>0){

					String link = dept_detail.get(17);
					if (!(link.contains("http://")||link.contains("https://")))
					{
						link = "http://" + link;
					}


					if(link.matches(urlPattern) || link.matches(urlPattern1))
					{
						try{
						Intent i = new Intent();

						i.setAction(Intent.ACTION_VIEW);
						i.addCategory(Intent.CATEGORY_BROWSABLE);
						i.setData(Uri.parse(link));
						startActivity(i);
						}
						catch(Exception e){
							
						}
					}

					else
					{


						AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {


								dialog.dismiss();

							}
						});
						dialog.show();
					}

				}else{


					Intent mIntent=new Intent(MyPDSettings.this,SubmitATip.class);
					mIntent.putExtra("dept_id", dept_id);
					mIntent.putExtra("dept_logo",dept_detail.get(7));
					mIntent.putExtra("dept_name", dept_detail.get(1));


					startActivityForResult(mIntent, 100);
				}

		
			}
			if (clickname.equals("Survey"))
			{
			
				
				String link = dept_detail.get(18);
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
						
					}
				}

				else
				{
					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}	
			
			
			}
			if (clickname.equals("File a Report"))
			{
				
				// File a Report uses index 19 and is listed only when that index is non-empty.
				String link = dept_detail.get(19);
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
						
					}
				}

				else
				{
					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}	
			
			}
			if (clickname.equals("Video"))
			{
			
				
				// Video, Blog, Crime Map, Google+, Sex Offender, Jail Info, Disaster Info, Weather
				// Service and Most Wanted use indices 24 to 32 in that order. Each runs the same
				// add-scheme, validate and view steps and is listed only when its index is
				// non-empty.
				String link = dept_detail.get(24);
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
						
					}
				}

				else
				{
					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}	
			
			}
			if (clickname.equals("Blog"))
			{
			
				
				String link = dept_detail.get(25);
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
						
					}
				}

				else
				{
					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}	
			
			}
			if (clickname.equals("Crime Map"))
			{
			
				
				String link = dept_detail.get(26);
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
						
					}
				}

				else
				{
					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}	
			
				
			}
			if (clickname.equals("Google+"))
			{
				
				String link = dept_detail.get(27);
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
						
					}
				}

				else
				{
					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}	
			
				
			}
			if (clickname.equals("Sex Offender"))
			{
		
				
				String link = dept_detail.get(28);
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
						
					}
				}

				else
				{
					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}	
			
			
			}
			if (clickname.equals("Jail Info"))
			{
			
				
				String link = dept_detail.get(29);
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
						
					}
				}

				else
				{
					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}	
			
			}
			if (clickname.equals("Disaster Info"))
			{
			
				
				String link = dept_detail.get(30);
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
						
					}
				}

				else
				{
					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}	
				
			}
			if (clickname.equals("Weather Service"))
			{
				
				
				String link = dept_detail.get(31);
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
						
					}
				}

				else
				{
					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}	
				
			}
			if (clickname.equals("Most Wanted"))
			{
			
				
				String link = dept_detail.get(32);
				if (!(link.contains("http://")||link.contains("https://")))
				{
					link = "http://" + link;
				}

				if(link.matches(urlPattern) || link.matches(urlPattern1))
				{
					try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link));
					startActivity(i);
					}
					catch(Exception e){
						
					}
				}

				else
				{
					AlertDialog dialog = new AlertDialog.Builder(MyPDSettings.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {


							dialog.dismiss();

						}
					});
					dialog.show();
				}	
			
			}
			
		
			if (clickname.equals("Terrorism Advisory"))
			{
				// This entry exists only when the stored country_id equals "19". It opens
				// NTASActivity with the id, logo and name.
				Intent in = new Intent(MyPDSettings.this,NTASActivity.class);
				in.putExtra("dept_id", dept_id);
				in.putExtra("dept_logo",dept_detail.get(7));
				in.putExtra("dept_name", dept_detail.get(1));
				startActivityForResult(in, 100);
			}
			
			if (clickname.equals("My Settings"))
			{
				
				// Starts another instance of this activity on top of the current one. It passes
				// the name and logo from dept_detail rather than from this screen's intent, and
				// the new instance builds its own menu from the same shared list.
				Intent mIntent=new Intent(MyPDSettings.this,MyPDSettings.class);
				
				mIntent.putExtra("dept_id", dept_id);
				mIntent.putExtra("dept_logo",dept_detail.get(7));
				mIntent.putExtra("dept_name", dept_detail.get(1));
				
				startActivityForResult(mIntent,100);


			}
			// Logs the tapped label whenever ApiConstant.FLURRY_CODE is set, including taps whose
			// branch did nothing. The event name is the department name at index 1, and
			// CommonFuntion.getnavigationvalues builds the parameters.
			if(!(ApiConstant.FLURRY_CODE==null))
				FlurryAgent.logEvent(dept_detail.get(1),CommonFuntion.getnavigationvalues("Feature_selected",clickname));
			}
		
});
		 // Posting a message, instead of building the menu here, defers the work until the main
		 // looper handles it after onCreate returns. The Handler is a field, so it is bound to the
		 // thread that created the activity.
		 handler.sendEmptyMessage(0);
	}

	// Builds the gallery menu entries from the department details
	 Handler handler = new Handler() {
			// Appends one label and one drawable id for each entry, always in pairs, so position n
			// in menuLabels matches position n in imageid. Nothing is cleared first, which relies
			// on the single message sent from onCreate. My Settings, Call, Commend, Submit Tip,
			// Questions, Contacts and Website are always added; every other entry depends on a
			// dept_detail field or the country id.
			public void handleMessage(Message msg) {
				try {
					menuLabels.add("My Settings");
					imageid.add(R.drawable.setting);
					menuLabels.add("Call");
					imageid.add(R.drawable.submittip);

					// Directions is added if the latitude (20), the location text (10) or the
					// longitude (21) is present. MapRouteActivity then receives all three,
					// including any empty ones.
					if(dept_detail.get(20).length()>0 || dept_detail.get(10).length()>0 || dept_detail.get(21).length()>0)
					{
					    menuLabels.add("Directions");
						imageid.add(R.drawable.crimemap);
					}


					if(dept_detail.get(26).length()>0){
						menuLabels.add("Crime Map");
						imageid.add(R.drawable.submittip);
						}
						
						if(dept_detail.get(28).length()>0){
						menuLabels.add("Sex Offender");
						imageid.add(R.drawable.sexoffender);
						}
						
						if(dept_detail.get(32).length()>0){
						menuLabels.add("Most Wanted");
						imageid.add(R.drawable.mostwanted);
						}
						
						// country_id is read from the "policedepartment" preferences, where
						// onActivityResult also stores the GPS flag. A missing key gives "", and
						// then no advisory entry is added.
						SharedPreferences settings1 = getSharedPreferences("policedepartment",Context.MODE_PRIVATE);
				
						String country_id= settings1.getString("country_id", "");
						
						if(country_id.equals("19")){
					
							menuLabels.add("Terrorism Advisory");
							imageid.add(R.drawable.ntas);
						}
						
						
						if(dept_detail.get(31).length()>0){
						menuLabels.add("Weather Service");
						imageid.add(R.drawable.weather);
						}
						
						if(dept_detail.get(30).length()>0){
						menuLabels.add("Disaster Info");
						imageid.add(R.drawable.fema);
						}
						
						if(dept_detail.get(24).length()>0){
						menuLabels.add("Video");
						imageid.add(R.drawable.youtube);
						}
						
						if(dept_detail.get(4).length()>0){
						menuLabels.add("Facebook");
						imageid.add(R.drawable.submittip);
						}
						
						if(dept_detail.get(5).length()>0){
						menuLabels.add("Twitter");
						imageid.add(R.drawable.submittip);
						}
						
						if(dept_detail.get(27).length()>0){
						menuLabels.add("Google+");
						imageid.add(R.drawable.google);
						}
						
						if(dept_detail.get(29).length()>0){
						menuLabels.add("Jail Info");
						imageid.add(R.drawable.jail);
						}
						
						if(dept_detail.get(25).length()>0){
						menuLabels.add("Blog");
						imageid.add(R.drawable.blog);
						}
						
						
						menuLabels.add("Commend");
						imageid.add(R.drawable.cmdofficer);
							
												
						
					if(dept_detail.get(6).length()>0){
						menuLabels.add("News & Alerts");
						imageid.add(R.drawable.submitatip);
						}

					if(dept_detail.get(19).length()>0){
						menuLabels.add("File a Report");
						imageid.add(R.drawable.folder_with_file);
						}
					if(dept_detail.get(18).length()>0){
						menuLabels.add("Survey");
						imageid.add(R.drawable.submitatip);
						}
					menuLabels.add("Submit Tip");
					imageid.add(R.drawable.submittip);
					menuLabels.add("Questions");
					imageid.add(R.drawable.submittip);
					menuLabels.add("Contacts");
					imageid.add(R.drawable.submitatip);
					if (dept_detail.get(22).length() > 0) {
						menuLabels.add("Tweets");
						imageid.add(R.drawable.submittip);
					}
                    menuLabels.add("Website");
                    imageid.add(R.drawable.submittip);

					// The adapter is attached only after both lists are complete. An exception
					// anywhere above skips this line and leaves the gallery empty.
					g.setAdapter(new ImageAdapter(MyPDSettings.this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		/**
		 * Reads menuLabels and imageid from the enclosing activity each time a view is requested,
		 * so the adapter holds no copy of its own.
		 */
		public class ImageAdapter extends BaseAdapter {
			int mGalleryItemBackground;
			private Context mContext;
			public ImageAdapter(Context c) {
				mContext = c;
				// Index 0 is the first attribute of the HelloGallery styleable, with 0 returned if
				// it is not set. The TypedArray has to be recycled once it has been read.
				TypedArray a = obtainStyledAttributes(R.styleable.HelloGallery);
				mGalleryItemBackground = a.getResourceId(0, 0);
				a.recycle();
			}
			public int getCount() {
				return imageid.size();
			}

			/**
			 * Returns the position itself, boxed as an Integer, as both the item and its id.
			 */
			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated for every call and convertView is not reused. The label
				// and icon come from the same position in menuLabels and imageid.
				LayoutInflater inflater = getLayoutInflater();
				View v=inflater.inflate(R.layout.scrollmenu,null);
				TextView tv=(TextView)v.findViewById(R.id.list_text);
				tv.setText(menuLabels.get(position));
				ImageView iv=(ImageView)v.findViewById(R.id.arrow);
				iv.setImageResource((Integer) imageid.get(position));
				return v;
			}
		}
		void checkGPS(){
		// LOCATION_PROVIDERS_ALLOWED is a comma-separated list of enabled providers, such as
		// "network,gps", and a substring test for "gps" sets the toggle. setChecked does not fire
		// the click listener, so askFirst is not triggered.
		gpsprovider = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED); 

		if(gpsprovider.contains("gps")) 
		{ 
			toggle.setChecked(true);

		} 
		else 
		{ 
			toggle.setChecked(false);
		} 
		}
		/**
		 * Opens the database, sets each push toggle from Dept_pushExists or TwitterExists for
		 * dept_id, and closes it again. setChecked does not call the OnClickListeners, so no
		 * confirmation dialog appears during this sync.
		 */
		void checkPUSH(){
			try{
				dbManager.open();
				if(dbManager.Dept_pushExists(dept_id)){
					deptpushbutton.setChecked(true);
					
				}
				else
				{
					deptpushbutton.setChecked(false);
				}
				if(dbManager.TwitterExists(dept_id)){
					depttweetpushbutton.setChecked(true);
					
				}
				else
				{
					depttweetpushbutton.setChecked(false);
				}
			
				
				dbManager.close();
			}		
				catch (Exception e) {		
				e.printStackTrace();
			}
			
		    if( dbManager != null)
		    	dbManager.close();
		    
		}
		void checkLatestTweets(){
			
		}
		void askFirst(){
			// Not cancelable, so the user must choose. Yes opens the location settings, with the
			// result handled in onActivityResult. No unchecks the toggle, because the click that
			// led here had already checked it.
			AlertDialog.Builder builder = new AlertDialog.Builder(MyPDSettings.this);
    	       builder.setMessage("Would you like to enable GPS ?")
    	               .setCancelable(false)
    	               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    	                   public void onClick(DialogInterface dialog, final int id) {
    	                       Intent gpsOptionsIntent = new Intent(  android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
    	                       MyPDSettings.this.startActivityForResult(gpsOptionsIntent,0);
    	                   }
    	               })
    	               .setNegativeButton("No", new DialogInterface.OnClickListener() {
    	                   public void onClick(final DialogInterface dialog, final int id) {
    	                	   toggle.setChecked(false);
    	                       dialog.cancel();
    	                       
    	                   }
    	               });
    	       final AlertDialog alert = builder.create();
    	       alert.show();
		}
		
		public void turnPushOn()
		{ 
			try{
				// Subscribes to the fixed channel "nc_b24" only when ApiConstant.Appkey is set,
				// but Splash.PUSH becomes true either way.
				if(ApiConstant.Appkey==null){

				}else{

					PushService.subscribe(this, "nc_b24", Splash.class);
				}
				Splash.PUSH = true;
			}
			catch (Exception e) {		
				e.printStackTrace();
			}
		}

		public void turnPushOff()
		{
			try{
				// Mirror of turnPushOn: unsubscribes only when Appkey is set, and clears
				// Splash.PUSH in every case that does not throw.
				if(ApiConstant.Appkey==null){

				}else{

					PushService.unsubscribe(this, "nc_b24");
				}
				Splash.PUSH = false; 	 
			}
			catch (Exception e) {		
				e.printStackTrace();
			}
		}

		public void turndeptPushOn()
		{
			SharedPreferences settings1 = getSharedPreferences("tweetsubscribe", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings1.edit();

			// Writes "true" as a string, not a boolean, into "tweetsubscribe" under the department
			// id key and under the key held in notificatoinservices. turndeptPushOff writes
			// "false" under the same keys.
			editor.putString(dept_id, "true");
			editor.putString(notificatoinservices, "true");
			editor.commit();
			
			try{
				dbManager.open();
				
				// The push flag is changed only when the department already has a row; nothing is
				// inserted here.
				if(dbManager.Exists(dept_id)){
					
					dbManager.updateDeptsWithPushOn(dept_id,"1");
					dbManager.close();

				}
			}
			catch (Exception e) {		
				e.printStackTrace();
			}
		    if( dbManager != null)
		    dbManager.close();
			if(ApiConstant.Appkey==null){

			}else{
				// Without an Appkey only the local preference and database state change, and the
				// Parse subscription is skipped.
				PushService.subscribe(this, dept_channel, Splash.class);
			}
				Toast.makeText(getBaseContext(), "Department Push On", Toast.LENGTH_SHORT).show();
				deptpushbutton.setChecked(true);
			    // Confirmation ends by opening PushSettings, so the user goes straight from this
			    // screen to the push settings screen.
			    startActivity(new Intent(MyPDSettings.this,PushSettings.class));
		}

		public void turndeptPushOff()
		{
			
			SharedPreferences settings1 = getSharedPreferences("tweetsubscribe", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings1.edit();
			editor.putString(dept_id, "false");
			editor.putString(notificatoinservices, "false");
			editor.commit();
			try{
				dbManager.open();
				if(dbManager.Exists(dept_id)){
					
					dbManager.updateDeptsWithPushOn(dept_id,"0");
				}
				 dbManager.close();	
			}
			catch (Exception e) {		
				e.printStackTrace();
			}
			
		    if( dbManager != null)
		    dbManager.close();
			if(ApiConstant.Appkey==null){

			}else{

				PushService.unsubscribe(this, dept_channel);
			}
				
				Toast.makeText(getBaseContext(), "Department Push Off", Toast.LENGTH_SHORT).show();
				
				// The service is found by class name through isMyServiceRunning and stopped
				// whenever department push is turned off. turnDepttweetOff does the same.
				if(isMyServiceRunning()){
					stopService(new Intent(this, CheckNotificationService.class));
				}
				deptpushbutton.setChecked(false);
		}
		void turnDepttweetOn(){
			// Unlike the department version, this writes no preferences. A single try covers the
			// database update, the subscribe, the toast and the navigation, so a database failure
			// skips all of them.
			try{
				dbManager.open();
				if(dbManager.Exists(dept_id)){
					dbManager.updateTwitterDeptsWithPushOn(dept_id,"1");
					dbManager.close();
			}

			if( dbManager != null)
				dbManager.close();
				if(ApiConstant.Appkey==null){

				}else{

					PushService.subscribe(this, twitter_channel, Splash.class);
				}
				Toast.makeText(getBaseContext(), "Twitter Push On", Toast.LENGTH_SHORT).show();
				depttweetpushbutton.setChecked(true);
				startActivity(new Intent(MyPDSettings.this,PushSettings.class));
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		
		void turnDepttweetOff(){
			try{
				// Same order as turnDepttweetOn in reverse: database flag "0", unsubscribe from
				// twitter_channel if Appkey is set, toast, uncheck, then stop the notification
				// service if it is running.
				dbManager.open();
				
				if(dbManager.Exists(dept_id)){
					dbManager.updateTwitterDeptsWithPushOn(dept_id,"0");
				}
				dbManager.close();
				
		        if( dbManager != null)
		        	dbManager.close();
				if(ApiConstant.Appkey==null){

				}else{

					PushService.unsubscribe(this, twitter_channel);
				}
				
				Toast.makeText(getBaseContext(), "Twitter Push Off", Toast.LENGTH_SHORT).show();
				
				depttweetpushbutton.setChecked(false);


				if(isMyServiceRunning()){
					stopService(new Intent(this, CheckNotificationService.class));
				}
			
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}	
		
	public void suscriptiontoServer(String subscribe,String device_id, String dept_id){
		
				// Sends a subscription change for one device and department as form fields:
				// functionName set to "setSubsriptionForTwits" and json set to the encoded object.
				// Only JSONException and UnsupportedEncodingException are caught here, so any
				// unchecked exception from the post reaches the caller.
				JSONObject schObject1 = new JSONObject();
				
				  try {
					 
					schObject1.put("is_subscribe",subscribe);
					schObject1.put("device_id",device_id);
					schObject1.put("dept_id",dept_id);
					
					
					// The whole JSON text is URL-encoded as one value, so {"is_subscribe":"1"}
					// becomes %7B%22is_subscribe%22%3A%221%22%7D before it goes into the field
					// list.
					String jsonText=URLEncoder.encode(schObject1.toString(),"UTF-8");
					ArrayList<String[]> m_fields=new ArrayList<String[]>();
					String[] field1={"functionName","setSubsriptionForTwits"};
					String[] field2={"json",jsonText};
					m_fields.add(field1);
					m_fields.add(field2);
					
					
					JsonPostRequest postrequest=new JsonPostRequest();
					
					InputStream is=postrequest.doPost(ApiConstant.URL_http, m_fields,null,
						null, null,new DefaultHttpClient());
						String result=new String(postrequest.inputSteamToString(is));
		
				} catch (JSONException e) {
					
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
				
					e.printStackTrace();
				}
		
	}
	
	
	 private boolean isMyServiceRunning() {
	        // Integer.MAX_VALUE puts no limit on how many running services are returned. The match
	        // is on the fully qualified class name as a string, so moving or renaming
	        // CheckNotificationService means changing this literal too.
	        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	            if ("com.privodex.oldclasses.CheckNotificationService".equals(service.service.getClassName())) {
	            	
	                return true;
	            }
	        }
	        return false;
	    }
			/**
			 * Looks for a cached copy of the logo under the file name passed in as fileName, which
			 * onCreate supplies as the URL's last path segment. The directory is created if it is
			 * missing.
			 */
			public void load_image(String deptlogo, String fileName) {
				// LoadTask clears this same path. mkdir creates only the last folder, so if the
				// parent databases folder is missing the directory is not created and the file
				// simply does not exist.
				File Imagedirectory = new File("/data/data/com.project.newcastleappp/databases/MyPDimages");
				if (!Imagedirectory.exists()) {
					Imagedirectory.mkdir();
				}
				File file = new File(Imagedirectory.getPath() + "/" + fileName);
					
				// Only an existing cached file is opened. If the file is missing, nothing is read
				// and nothing is downloaded here.
				if (file.exists()) {
					try {
						FileInputStream fileinputstream = new FileInputStream(
								file);
						BitmapFactory.decodeStream(fileinputstream);
						fileinputstream.close();
					
					}
				  catch (Exception e) {
					e.printStackTrace();
					}
				}
			
		}
			
			
	
	@Override
	protected void onStart() {
	    super.onStart();
	     
	     // activityStart and activityStop in onStart and onStop pair with activityResumed and
	     // activityPaused in onResume and onPause, each passing the same lifecycle step to
	     // MyPoliceDepartment.
	     MyPoliceDepartment.activityStart(this);
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    MyPoliceDepartment.activityStop(this);
	}	
	
	
	
	private AlertDialog dept_createOnDialogBox() {
		// Not cancelable, so the back key cannot close it. The user must press Yes, which turns
		// department push on, or No, which unchecks the toggle that the click had already checked.
		AlertDialog myDialogBox = new AlertDialog.Builder(this)
	    .setTitle("Agency Messages")
	    .setMessage("Are you sure you want to turn on messages from this agency.")
	    .setCancelable(false)
       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	turndeptPushOn();
            }
        })
       .setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	deptpushbutton.setChecked(false);
            }
        }).create();
		return myDialogBox;
   }
	private AlertDialog dept_createOffDialogBox() {
		// No sets the toggle back to checked, because the click that opened this dialog had
		// already unchecked it.
		AlertDialog myDialogBox = new AlertDialog.Builder(this)
	    .setTitle("Acme App Info/Notices")
	    .setMessage("Are you sure you want to turn off messages from this agency.")
	    .setCancelable(false)
       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	turndeptPushOff();
            }
        })
       .setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	deptpushbutton.setChecked(true);
            }
        }).create();
		return myDialogBox;
   }
	private AlertDialog tweet_createOnDialogBox() {
		// Same confirm-or-revert rule for Twitter push. No unchecks the toggle and Yes calls
		// turnDepttweetOn.
		AlertDialog myDialogBox = new AlertDialog.Builder(this)
	    .setTitle("Agency Messages")
	    .setMessage("Are you sure you want to turn on tweets from this agency.")
	    .setCancelable(false)
       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	turnDepttweetOn();
            }
        })
       .setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	depttweetpushbutton.setChecked(false);
            }
        }).create();
		return myDialogBox;
   }
	private AlertDialog tweet_createOffDialogBox() {
		// No checks the toggle again, and Yes calls turnDepttweetOff.
		AlertDialog myDialogBox = new AlertDialog.Builder(this)
	    .setTitle("Acme App Info/Notices")
	    .setMessage("Are you sure you want to turn off tweets from this agency.")
	    .setCancelable(false)
       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	turnDepttweetOff();
            }
        })
       .setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	depttweetpushbutton.setChecked(true);
            }
        }).create();
		return myDialogBox;
   }
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
		
	    super.onActivityResult(requestCode, resultCode, data);
	    // Runs for every returning result, including request 0 from the location settings and
	    // request 100 from the menu screens. Each time it reads the providers again, stores the
	    // "GPS" boolean in "policedepartment" and sets the toggle to match.
	    String gpsprovider2 = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED); 
	    if(!(gpsprovider2.contains("gps"))) 
	    {
	    	  SharedPreferences settings = getSharedPreferences("policedepartment",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();	
				editor.putBoolean("GPS", false);
		    	editor.commit();
	    	toggle.setChecked(false);
	    } 
	    else{
	    	SharedPreferences settings = getSharedPreferences("policedepartment",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();	
			editor.putBoolean("GPS", true);
	    	editor.commit();
	    	toggle.setChecked(true);
	    }

	}
/**
 * onPreExecute shows the progress dialog on the UI thread, doInBackground deletes the cached
 * files, and onPostExecute dismisses the dialog. myProgressDialog is an activity field, so
 * onPostExecute depends on onPreExecute having set it.
 */
class LoadTask extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... arg0) {
		cacheDir = new File("/data/data/com.project.newcastleappp/databases/MyPDimages");
		if(cacheDir.exists()){
		// Only direct children are deleted. File.delete removes a subfolder only when it is
		// already empty.
		File[] files = cacheDir.listFiles();                         
		  for(File file:files)                         
		  file.delete();
		}
		
		// The external folder ".MyPoliceDepartment" at the storage root is cleared only while
		// external storage is mounted, and in the same way, one level deep.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					".MyPoliceDepartment");
			
			if(cacheDir.exists()){
				File[] files = cacheDir.listFiles();
			
			for (File file : files) {
				file.delete();
			}
			}
		}
		
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		myProgressDialog.dismiss();

	}
	@Override
	protected void onPreExecute() {		
		myProgressDialog = ProgressDialog.show(MyPDSettings.this,"Please Wait","Clearing Data", true);
	}
}
			
		}
