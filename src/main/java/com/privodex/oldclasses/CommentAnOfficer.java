/*
 * Builds and sends a comment about one department topic, with an optional photo, the current
 * location and contact details, as a URL-encoded JSON form field posted to the server. onCreate
 * reads the department from the launching intent and starts run on a background thread to sync
 * topics into the local database. It also wires the form, the anonymous and location toggles, and
 * a scrolling menu whose items open department links or other screens. The four Topic lists are
 * filled in step and shared by index with the spinner listener, which sets position and the
 * item_selected count that the submit branch checks. A gallery or camera photo sets imagename,
 * imagetype and flag, which uploadThread reads to choose an image upload before calling putTopic.
 */
package com.privodex.oldclasses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.privodex.feed.FeedList;
import com.privodex.map.MapRouteActivity;
import com.project.database.DBManager;
import com.project.database.JsonDatabase;
import com.project.database.JsonPostRequest;
import com.project.database.JsonWithDatabase;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Form screen for sending a comment on a department topic, with an optional photo, location text
 * and contact details. Topics load on a background thread started in onCreate; the submission is
 * sent from uploadThread and its result comes back through successHandler and failureHandler.
 */
public class CommentAnOfficer extends Activity implements OnClickListener, TextWatcher, Runnable {
	/**
	 * Gets its adapter and listener only in topicsLoaded, after the background topic load
	 * finishes; until then it has no items.
	 */
	private Spinner spinner;
	private TextView websiteurl,comment,first_name,last_name,email,phone;
	TextView empName,tv;
	private Button submit;
	ProgressDialog myProgressDialog;
	/**
	 * Request body for getAllDept; as a final field it is reused across calls, so each put
	 * overwrites the same three keys instead of starting fresh.
	 */
	final JSONObject schObject1 = new JSONObject();
	/**
	 * Overwritten by every status_id call with the last parsed response object.
	 */
	JSONObject schObject = new JSONObject();
	/**
	 * Last result of getAllDept; a failed request returns whatever it held before, initially the
	 * empty string.
	 */
	String response =new String();
	String topic_details =new String();
	String res =new String();
	int test = 0;
	ToggleButton toggle,anntoggle;
	/**
	 * Full topic names. Topic_label, Topic_id and Topic_website hold the display label, id and
	 * website of the same topic at the same index, so all four must be added to together.
	 */
	ArrayList Topic = new ArrayList();
	ArrayList Topic_label = new ArrayList();
	ArrayList Topic_id = new ArrayList();
	ArrayList Topic_website = new ArrayList();
	int temp = 0;
	int temp1 = 0;
	/**
	 * The three dept_ fields come from the launching intent; dept_logo and dept_name are also
	 * passed on by the My Settings and Terrorism Advisory menu items.
	 */
	private String dept_id = "";
	private String dept_logo = "";
	private String dept_name = "";
	private String geo_area="";
	/**
	 * Written by getCurrentLocation; keeps this text until a fix is resolved. uploadThread sends
	 * it, and putTopic blanks it when the location toggle is off.
	 */
	private String geo_code= "No location found";
	/**
	 * Links are accepted if they match either this or urlPattern1; the menu and topic link
	 * handlers test both.
	 */
	String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
	String urlPattern1 = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
	Button browsephoto;
	ImageView addphoto;  
	/**
	 * Name sent with the upload: a random UUID for gallery picks, or the saved file's base name
	 * for camera shots. It is null until a photo is chosen.
	 */
	private String imagename;
	/**
	 * File extension of the chosen photo: the text after the last dot of a gallery path, or 'png'
	 * for camera shots.
	 */
	String imagetype="";
	String filepath="";
	/**
	 * 0 means no photo, 1 a gallery pick read from filepath, 2 a camera shot saved by
	 * onActivityResult; uploadThread picks the upload call by this value.
	 */
	private int flag =0;
	private String first_name1="";
	private String last_name1="";
	private String image_data="";
	private String image_type="";
	/**
	 * Index into Topic_id of the chosen topic; starts at 0 and changes only on selections from the
	 * view whose id is 1, which topicsLoaded gives the spinner.
	 */
	private int position;
	private String t_id="";
	/**
	 * Sent as device_id in every submission; nothing shown here changes it from '0'.
	 */
	private String device_id = "0";
	private String comment1 = "";
	private String topic_type_id = "";
	String empName1 = "";
	LinearLayout l1,l2,next,previous;
	LayoutInflater inflater1,inflater2;
	TextView footer1,footer2;
	private ImageView myTitleImage;
	MyGallary g;
 
	/**
	 * Copies of the first name and comment taken before the camera or gallery opens, written back
	 * into the fields when the result arrives.
	 */
	String savedFirstName = "";
	String savedComment = "";
	/**
	 * Website of the selected topic. It is a field so the click listener installed by
	 * onItemSelected always opens the link of the latest selection.
	 */
	String link = "";
    String gpsprovider;
 /**
  * On resume of activity
  */
    protected void onResume() {
   	    super.onResume();
   	    MyPoliceDepartment.activityResumed();
        // Runs on every resume, so returning from system settings updates the toggle. Unlike
        // checkGPS it never prompts and does not test connectivity before calling FindLocation.
        justCheckGPS();
    }
    /**
     * On pause of activity
     */
       protected void onPause() {
      	    super.onPause();
      	    MyPoliceDepartment.activityPaused();
       }

       @Override
       protected void onCreate(Bundle savedInstanceState) {
       	super.onCreate(savedInstanceState);
           setContentView(R.layout.commendanofficer);
           // The same setting is read again in justCheckGPS during onResume, which overwrites this
           // value before it is used.
           gpsprovider = Settings.Secure.getString(getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
           myTitleImage = (ImageView) findViewById(R.id.ImageView01);

           Intent intent = getIntent();
           // These extras come from the launching screen; dept_logo must be present because the
           // cache file name is cut from it a few lines below.
           dept_id = intent.getStringExtra("dept_id");
           dept_logo = intent.getStringExtra("dept_logo");
           dept_name = intent.getStringExtra("dept_name");
           previous = (LinearLayout)findViewById(R.id.previous);
           next = (LinearLayout)findViewById(R.id.next);
           previous.setOnClickListener(this);
           next.setOnClickListener(this);

           // code for local storage of dept logo
           String imagenameurl=dept_logo;
           // For a logo value ending in '/img/logo.png', slashIndex is the position of the last
           // slash and fileName becomes 'logo.png'; with no slash, lastIndexOf gives -1 and the
           // whole string is kept.
           int slashIndex=imagenameurl.lastIndexOf("/");
           String fileName=imagenameurl.substring(slashIndex+1);
           // The logo is downloaded on a background thread when it isn't cached yet. The second
           // argument is the file name.
           load_image(dept_logo,fileName);




           // The dialog stays up until the topicsLoaded handler runs after getTopic has finished.
           myProgressDialog = ProgressDialog.show(this, "Please Wait","Loading Data", true);
           // The thread runs this class's run method, which calls getTopic off the UI thread and
           // then posts to topicsLoaded, where the spinner gets its items.
           Thread thread=new Thread(this);
           thread.start();
           inflater1 = getLayoutInflater();
           inflater2 = getLayoutInflater();
           submit = (Button) findViewById(R.id.submit);
           submit.setOnClickListener(this);

           spinner = (Spinner) findViewById(R.id.type);

           browsephoto = (Button) findViewById(R.id.browsephoto);
           browsephoto.setOnClickListener(this);
           addphoto = (ImageView) findViewById(R.id.addphoto);
           // The location toggle: its checked state decides whether geo_code is sent, and onResume
           // and the GPS checks keep it in line with the system setting.
           toggle = (ToggleButton)findViewById(R.id.settings_imagebutton03);
           // The anonymous toggle: when checked, the four contact fields are hidden, cleared and
           // sent blank.
           anntoggle = (ToggleButton)findViewById(R.id.ann_toggel);
           toggle.setOnClickListener(this);
           anntoggle.setOnClickListener(this);
           websiteurl = (TextView)findViewById(R.id.websiteurl);        
           tv = (TextView)findViewById(R.id.footer);
           tv.setOnClickListener(this);
           // all text box controls
           empName     = (TextView)findViewById(R.id.empname);
           comment     = (TextView)findViewById(R.id.comment);
           first_name  = (TextView)findViewById(R.id.first_name);
           last_name   = (TextView)findViewById(R.id.last_name);
           email       = (TextView)findViewById(R.id.email);
           phone       = (TextView)findViewById(R.id.phone);
           // text watcher for comment box
           comment.addTextChangedListener(new TextWatcher(){
               
			public void afterTextChanged(Editable editable) {
				}

			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			// Warns on every change while the comment is longer than 250 characters; the text is
			// not cut, so each further keystroke past the limit opens another dialog.
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				if ( s.length() > 250){
					AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
                    dialog.setMessage("Characters limit exceeded!");
                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
				}
                
			}               
       });
           // The other five fields share this class's own onTextChanged, which uses a 30 character
           // limit instead of 250.
           empName.addTextChangedListener(this);
           first_name.addTextChangedListener(this);
           last_name.addTextChangedListener(this);
           email.addTextChangedListener(this);
           phone.addTextChangedListener(this);
           // The anonymous choice persists in the default preferences under 'click', so the form
           // opens with the contact fields hidden if it was on last time; the ann_toggel branch of
           // onClick writes the same key.
           SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
           boolean state = app_preferences.getBoolean("click", false);
           if (state == true) {
               anntoggle.setChecked(true);
               first_name.setClickable(false);
               first_name.setEnabled(false);
               first_name.setVisibility(View.GONE);
               last_name.setClickable(false);
               last_name.setEnabled(false);
               last_name.setVisibility(View.GONE);
               email.setClickable(false);
               email.setEnabled(false);
               email.setVisibility(View.GONE);
               phone.setClickable(false);
               phone.setEnabled(false);
               phone.setVisibility(View.GONE);
               // Clearing matters because the submit branch reads first and last name from these
               // fields; putTopic also blanks all four while anntoggle is checked.
               first_name.setText("");
               last_name.setText("");
               email.setText("");
               phone.setText("");
           } else {
               anntoggle.setChecked(false);
               first_name.setClickable(true);
               first_name.setEnabled(true);
               first_name.setVisibility(View.VISIBLE);
               last_name.setClickable(true);
               last_name.setEnabled(true);
               last_name.setVisibility(View.VISIBLE);
               email.setClickable(true);
               email.setEnabled(true);
               email.setVisibility(View.VISIBLE);
               phone.setClickable(true);
               phone.setEnabled(true);
               phone.setVisibility(View.VISIBLE);
           }
           // Menu of department shortcuts. ImageAdapter reads names and icons from ApiConstant, so
           // the menu order follows those lists.
           g = (MyGallary) findViewById(R.id.examplegallery);
           g.setAdapter(new ImageAdapter(CommentAnOfficer.this));
           g.setSelected(true);
           g.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Dispatches on the displayed name, not the position. Each name maps to a fixed index
			// of ApiConstant.dept_detail, for example 'Facebook' to 4, 'Website' to 9 and 'Survey'
			// to 18, so that list must be long enough for every index used.
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				String clickname=ApiConstant.gallery_item_name.get(position).toString();
		        // slidingDrawer is assigned later in onCreate, but menu clicks can only arrive
		        // after onCreate has returned.
		        slidingDrawer.close();
		        if(clickname.equals("Facebook")){
		        	String link = ApiConstant.dept_detail.get(4);
		        	if(!(link.contains("http://")||link.contains("https://"))){
		               link = "http://"+link;
		        	}
		        	 // Only links matching one of the two patterns reach the browser; others get
		        	 // an 'Invalid url' dialog. A failure to start the browser is caught and only
		        	 // logged.
		        	 if(link.matches(urlPattern)||link.matches(urlPattern1)){
				        try{
				        Intent i = new Intent();
				        i.setAction(Intent.ACTION_VIEW);
				        i.addCategory(Intent.CATEGORY_BROWSABLE);
				        i.setData(Uri.parse(link));
				        startActivity(i);
				        }catch (Exception e) {
							e.printStackTrace();
						}
		        	 }else{
		        		 AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
		 	            dialog.setMessage("Invalid url");
		 	            dialog.setButton("OK", new DialogInterface.OnClickListener() {
		 	                public void onClick(DialogInterface dialog, int whichButton) {
		 	                    dialog.dismiss();
		 	                }
		 	            });
		 	            dialog.show();
		        	 }
		        
		        
		        }
		        // Same steps as the branch above, using dept_detail index 5.
		        if(clickname.equals("Twitter")){
		        	String link1 = ApiConstant.dept_detail.get(5);
		        	if(!(link1.contains("http://")||link1.contains("https://"))){
		        		link1 = "http://"+link1;
		        	}
		        	 if(link1.matches(urlPattern)||link1.matches(urlPattern1)){
				        try{
				        Intent i = new Intent();
				        i.setAction(Intent.ACTION_VIEW);
				        i.addCategory(Intent.CATEGORY_BROWSABLE);
				        i.setData(Uri.parse(link1));
				        startActivity(i);
				        }catch (Exception e) {
							e.printStackTrace();
						}
		        	 }else{
		        		 
		        		 AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
		 	            dialog.setMessage("Invalid url");
		 	            dialog.setButton("OK", new DialogInterface.OnClickListener() {
		 	                public void onClick(DialogInterface dialog, int whichButton) {
		 	                    dialog.dismiss();
		 	                }
		 	            });
		 	            dialog.show();
		        	 }
		        }
		        // Same steps using dept_detail index 6; here a failure to start the browser is
		        // caught without logging.
		        if(clickname.equals("News & Alerts")){
		        	String link2 = ApiConstant.dept_detail.get(6);
		        	if(!(link2.contains("http://")||link2.contains("https://"))){
		                link2 = "http://"+link2;
					}
					 if(link2.matches(urlPattern)||link2.matches(urlPattern1)){
				        try{
				        Intent i = new Intent();
				        i.setAction(Intent.ACTION_VIEW);
				        i.addCategory(Intent.CATEGORY_BROWSABLE);
				        i.setData(Uri.parse(link2));
				        startActivity(i);
				        }catch (Exception e) {
						}
					 }else{
						 AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
			 	            dialog.setMessage("Invalid url");
			 	            dialog.setButton("OK", new DialogInterface.OnClickListener() {
			 	                public void onClick(DialogInterface dialog, int whichButton) {
			 	                    dialog.dismiss();
			 	                }
			 	            });
			 	            dialog.show();
					 }
		         
		        }
		        if(clickname.equals("Call")){
			        try {
			            // Index 2 is the phone number; ACTION_DIAL opens the dialer with it filled
			            // in and does not place the call.
			            Intent sIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ApiConstant.dept_detail.get(2)));
			            startActivity(sIntent);
			        } catch (Exception e) {
			        }
		        }
		
		        if(clickname.equals("Directions")){
			        try{
		           Intent mIntent = new Intent(CommentAnOfficer.this,MapRouteActivity.class);
		


		           // Index 10 goes as dept_location and indexes 20 and 21 as lat and long. Request
		           // code 100 has no branch in onActivityResult, so the result is ignored.
		           mIntent.putExtra("dept_location", ApiConstant.dept_detail.get(10));
		           mIntent.putExtra("lat", ApiConstant.dept_detail.get(20));
		           mIntent.putExtra("long",ApiConstant.dept_detail.get(21));


		           startActivityForResult(mIntent, 100);
			        }catch (Exception e) {
					}
		        }
		        if(clickname.equals("Contacts")){
			        Intent mIntent = new Intent(CommentAnOfficer.this,SelectedDeptDetail.class);

			        mIntent.putExtra("dept_id", dept_id);
			        // Index 2 is passed as the phone, 12 as the timestamp, 7 as the logo and 1 as
			        // the name.
			        mIntent.putExtra("dept_phone", ApiConstant.dept_detail.get(2));
			        mIntent.putExtra("timestamp", ApiConstant.dept_detail.get(12));
			        mIntent.putExtra("dept_logo", ApiConstant.dept_detail.get(7));
			        mIntent.putExtra("dept_name", ApiConstant.dept_detail.get(1));
			        startActivityForResult(mIntent, 100);
		        }
		        if(clickname.equals("Tweets")){
			        Intent mIntent = new Intent(CommentAnOfficer.this,FeedList.class);

			        // This local urlPattern hides the field of the same name within the branch and
			        // holds the same text as urlPattern1.
			        String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
			        if(ApiConstant.dept_detail.get(22).matches(urlPattern)||ApiConstant.dept_detail.get(22).matches(urlPattern1)){
			              mIntent.putExtra("dept_id", dept_id);
			              mIntent.putExtra("dept_logo", ApiConstant.dept_detail.get(7));
			              mIntent.putExtra("dept_name", ApiConstant.dept_detail.get(1));
			              startActivityForResult(mIntent, 100);
			        }else{
			          AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
			          dialog.setMessage("Invalid url");
			          dialog.setButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    dialog.dismiss();
			                }
			          });
			          dialog.show();
			        }
		        }
		        if(clickname.equals("Website")){
			        String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
			        String link12 = ApiConstant.dept_detail.get(9);
			        if(!(link12.contains("http://")||link12.contains("https://"))){
			           link12 = "http://"+link12;
			        }
			        if(link12.matches(urlPattern)||link12.matches(urlPattern1)){        
		              try{
			          Intent i = new Intent();
			          i.setAction(Intent.ACTION_VIEW);
			          i.addCategory(Intent.CATEGORY_BROWSABLE);
			          i.setData(Uri.parse(link12));
			          startActivity(i);
			          }catch (Exception e) {
					}
			        }else{
			          AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
			          dialog.setMessage("Invalid url");
			          dialog.setButton("OK", new DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface dialog, int whichButton) {
			            dialog.dismiss();
			        }
			 });
			 dialog.show();
			        }
		        }
		        if(clickname.equals("Commend")){
			        // A non-empty index 16 is opened as an external page; an empty one opens this
			        // same screen anew for the department, with logo and name from indexes 7 and
			        // 1.
			        if(ApiConstant.dept_detail.get(16).toString().length()>0){
						String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
					    String link16 = ApiConstant.dept_detail.get(16);
					    if(!(link16.contains("http://")||link16.contains("https://"))){
					        link16 = "http://"+link16;
					    }
					    if(link16.matches(urlPattern)||link16.matches(urlPattern1)){
					        try{
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
								i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link16));
							startActivity(i);
							}catch (Exception e) {
						}
					    }else{
							AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
				            dialog.setMessage("Invalid url");
				            dialog.setButton("OK", new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int whichButton) {
					        dialog.dismiss();
					}
			      });
				      dialog.show();
					    }
			        }else{
					Intent mIntent = new Intent(CommentAnOfficer.this,CommentAnOfficer.class);
					mIntent.putExtra("dept_id", dept_id);
					mIntent.putExtra("dept_logo", ApiConstant.dept_detail.get(7));
					mIntent.putExtra("dept_name", ApiConstant.dept_detail.get(1));
					startActivityForResult(mIntent, 100);
			        }
		        }
		        if(clickname.equals("Questions")){
			        // A non-empty index 15 is opened as an external page; an empty one opens
			        // FeedBack for the department instead.
			        if(ApiConstant.dept_detail.get(15).toString().length()>0){
				      String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
					  String link15 = ApiConstant.dept_detail.get(15);
					  if(!(link15.contains("http://")||link15.contains("https://"))){
						link15 = "http://"+link15;
					  }
					  if(link15.matches(urlPattern)||link15.matches(urlPattern1)){
						 try{
						 Intent i = new Intent();
						 i.setAction(Intent.ACTION_VIEW);
						 i.addCategory(Intent.CATEGORY_BROWSABLE);
						 i.setData(Uri.parse(link15));
						 startActivity(i);
						 }catch (Exception e) {
						}
					  }else{
						 AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
					     dialog.setMessage("Invalid url");
						 dialog.setButton("OK", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						 }
						 });
						 dialog.show();
					  }
			        }else{
						Intent mIntent = new Intent(CommentAnOfficer.this,FeedBack.class);
					    mIntent.putExtra("dept_id", dept_id);
					    mIntent.putExtra("dept_logo", ApiConstant.dept_detail.get(7));
						mIntent.putExtra("dept_name", ApiConstant.dept_detail.get(1));
						startActivityForResult(mIntent, 100);
			        }
		        }
		        if(clickname.equals("Submit Tip")){
			        // A non-empty index 17 is opened as an external page; an empty one opens
			        // SubmitATip for the department instead.
			        if(ApiConstant.dept_detail.get(17).toString().length()>0){
				      String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
					  String link17 = ApiConstant.dept_detail.get(17);
					  if(!(link17.contains("http://")||link17.contains("https://"))){
					    link17 = "http://"+link17;
					  }
					  if(link17.matches(urlPattern)||link17.matches(urlPattern1)){
						try{
						 Intent i = new Intent();
						 i.setAction(Intent.ACTION_VIEW);
						 i.addCategory(Intent.CATEGORY_BROWSABLE);
						 i.setData(Uri.parse(link17));
						 startActivity(i);
						}catch (Exception e) {
						}
					  }else{
						AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
					    dialog.setMessage("Invalid url");
						dialog.setButton("OK", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						}
					});
					dialog.show();
					  }
			     }else{
					Intent mIntent = new Intent(CommentAnOfficer.this,SubmitATip.class);
					    mIntent.putExtra("dept_id", dept_id);
					    mIntent.putExtra("dept_logo", ApiConstant.dept_detail.get(7));
						mIntent.putExtra("dept_name", ApiConstant.dept_detail.get(1));
						startActivityForResult(mIntent,100);
			       }
			}
		    if(clickname.equals("Survey")){
			        // Unlike the three branches above, an empty index 18 is not routed to an
			        // in-app screen; it goes through the prefix and pattern test like any other
			        // value.
			        String link18 = ApiConstant.dept_detail.get(18);
			        if(!(link18.contains("http://")||link18.contains("https://"))){
			          link18 = "http://"+link18;
			        }
			        if(link18.matches(urlPattern)||link18.matches(urlPattern1)){
				       try{
				      Intent i = new Intent();
				      i.setAction(Intent.ACTION_VIEW);
				      i.addCategory(Intent.CATEGORY_BROWSABLE);
				      i.setData(Uri.parse(link18));
				      startActivity(i);
			       }catch (Exception e) {
				}
			         }else{
				      AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
				      dialog.setMessage("Invalid url");
				      dialog.setButton("OK", new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
					  dialog.dismiss();
					  }
				     });
			        dialog.show();
			        }
			}
			if(clickname.equals("File a Report")){
			        // Same prefix and pattern steps using index 19.
			        String link19 = ApiConstant.dept_detail.get(19);
			        if(!(link19.contains("http://")||link19.contains("https://"))){
			          link19 = "http://"+link19;
			        }
			        if(link19.matches(urlPattern)||link19.matches(urlPattern1)){
				try{
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				i.setData(Uri.parse(link19));
				startActivity(i);
				}catch (Exception e) {
				}
			        }else{
				AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
				dialog.setMessage("Invalid url");
				dialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
					}
				});
				dialog.show();
			        }
			}
			if(clickname.equals("Video")){
			        // Same prefix and pattern steps using index 24.
			        String link24 = ApiConstant.dept_detail.get(24);
                    if(!(link24.contains("http://")||link24.contains("https://"))){
                       link24 = "http://"+link24;
                    }
                    if(link24.matches(urlPattern)||link24.matches(urlPattern1)){
                try{
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(link24));
                startActivity(i);
                }catch (Exception e) {
                }
                    }else{
                        AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                  }
                });
                dialog.show();
                    }
			}
			if(clickname.equals("Crime Map")){
			        // Same prefix and pattern steps using index 26.
			        String link26 = ApiConstant.dept_detail.get(26);
                    if(!(link26.contains("http://")||link26.contains("https://"))){
                       link26 = "http://"+link26;
                    }
                    if(link26.matches(urlPattern)||link26.matches(urlPattern1)){
                try{
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(link26));
                startActivity(i);
                }catch (Exception e) {
                }
                    }else{
                        AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                  }
                });
                dialog.show();
                    }
			}
			if(clickname.equals("Blog")){
			        // Same prefix and pattern steps using index 25.
			        String link25 = ApiConstant.dept_detail.get(25);
                    if(!(link25.contains("http://")||link25.contains("https://"))){
                       link25 = "http://"+link25;
                    }
                    if(link25.matches(urlPattern)||link25.matches(urlPattern1)){
                try{
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(link25));
                startActivity(i);
                }catch (Exception e) {
                }
                    }else{
                        AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                  }
                 });
                 dialog.show();
                    }
			}
			if(clickname.equals("Google")){
			        // Same prefix and pattern steps using index 27.
			        String link27 = ApiConstant.dept_detail.get(27);
                    if(!(link27.contains("http://")||link27.contains("https://"))){
                       link27 = "http://"+link27;
                    }
                    if(link27.matches(urlPattern)||link27.matches(urlPattern1)){
                try{
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(link27));
                startActivity(i);
                }catch (Exception e) {
                }
                    }else{
                        AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                  }
                });
                dialog.show();
                    }
			}

			// The comparison is exact, so the name in ApiConstant.gallery_item_name must contain
			// the same two spaces for this branch to run.
			if(clickname.equals("Sex  Offender")){
		              String link28 = ApiConstant.dept_detail.get(28);
                      if(!(link28.contains("http://")||link28.contains("https://"))){
                      link28 = "http://"+link28;
                      }
                      if(link28.matches(urlPattern)||link28.matches(urlPattern1)){
				try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link28));
					startActivity(i);
				}catch (Exception e) {
				}
			      }else{
					AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			 });
			 dialog.show();
			      }
			}
			if(clickname.equals("Jail Info")){
			      // Same prefix and pattern steps using index 29.
			      String link29 = ApiConstant.dept_detail.get(29);
                  if(!(link29.contains("http://")||link29.contains("https://"))){
                      link29 = "http://"+link29;
                  }
                  if(link29.matches(urlPattern)||link29.matches(urlPattern1)){
				try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link29));
					startActivity(i);
				}catch (Exception e) {
				}
			 }else{
					AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				 }
			});
		    dialog.show();
			      }
			}
			if(clickname.equals("Disaster Info")){
			      // Same prefix and pattern steps using index 30.
			      String link30 = ApiConstant.dept_detail.get(30);
                  if(!(link30.contains("http://")||link30.contains("https://"))){
                      link30 = "http://"+link30;
                  }
                  if(link30.matches(urlPattern)||link30.matches(urlPattern1)){
				try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link30));
					startActivity(i);
				}catch (Exception e) {
				}
			 }else{
					AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				 }
			});
		    dialog.show();
			      }
			}
			if(clickname.equals("Weather Service")){
			      // Same prefix and pattern steps using index 31.
			      String link31 = ApiConstant.dept_detail.get(31);
                  if(!(link31.contains("http://")||link31.contains("https://"))){
                      link31 = "http://"+link31;
                  }
                  if(link31.matches(urlPattern)||link31.matches(urlPattern1)){
				try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link31));
					startActivity(i);
				}catch (Exception e) {
				}
			 }else{
					AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				 }
			});
		    dialog.show();
			      }
			}
			if(clickname.equals("Most Wanted")){
			      // Same prefix and pattern steps using index 32.
			      String link32 = ApiConstant.dept_detail.get(32);
                  if(!(link32.contains("http://")||link32.contains("https://"))){
                      link32 = "http://"+link32;
                  }
                  if(link32.matches(urlPattern)||link32.matches(urlPattern1)){
				try{
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(link32));
					startActivity(i);
				}catch (Exception e) {
				}
			 }else{
					AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
					dialog.setMessage("Invalid url");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				 }
			});
		    dialog.show();
			      }

			}
			if(clickname.equals("My Settings")){
			      try {
			            Intent sIntent = new Intent(CommentAnOfficer.this,MyPDSettings.class);
			            // Passes the dept_ fields taken from the launching intent rather than
			            // values from dept_detail.
			            sIntent.putExtra("dept_id", dept_id);
			            sIntent.putExtra("dept_logo", dept_logo);
			            sIntent.putExtra("dept_name", dept_name);
			            startActivity(sIntent);
			        } catch (Exception e) {
			        }
			}
			if(clickname.equals("Terrorism Advisory")){
                    // Started outside any try block, so a failure to start NTASActivity is not
                    // caught here.
                    Intent sIntent = new Intent(CommentAnOfficer.this,NTASActivity.class);
                    sIntent.putExtra("dept_id", dept_id);
                    sIntent.putExtra("dept_logo", dept_logo);
                    sIntent.putExtra("dept_name", dept_name);
                    startActivity(sIntent);
		}
	}
	});

           // Wraps the same R.id.footer view as tv; its background switches between the open and
           // close tab images as the drawer moves.
           slideHandleButton = (TextView)findViewById(R.id.footer);
           slidingDrawer = (SlidingDrawer)findViewById(R.id.slidingDrawer);
           slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
				slideHandleButton.setBackgroundResource(R.drawable.help_tab_close);
			}

		});
           slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			public void onDrawerClosed() {
				slideHandleButton.setBackgroundResource(R.drawable.help_tab_open);
			}
			});
           // Cleared by onItemSelected when the selected topic has no usable website.
           websiteUrlLine = (TextView)findViewById(R.id.websiteurlline);
       }
       TextView slideHandleButton,websiteUrlLine;
       SlidingDrawer slidingDrawer;
       /**
        * Menu position and item count used by the next and previous arrows in onClick.
        */
       int CurrentIndex,ItemsInGallery;
        /**
         * to check the gps availability of the device
         *
         */
        void justCheckGPS(){
            gpsprovider = Settings.Secure.getString(getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // The setting is a comma-separated list of enabled providers, so 'gps' appearing
            // anywhere in it means GPS is on.
            if(gpsprovider.contains("gps")){
                toggle.setChecked(true);
                FindLocation();
            }else toggle.setChecked(false);


        }

        /**
         * Method to check the GPS if it is ON or not
         *
         */
        void checkGPS(){
            Log.d(TAG, "Check GPS");
            gpsprovider = Settings.Secure.getString(getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if(gpsprovider.contains("gps")){
                toggle.setChecked(true);
                // Location is looked up only with a connected network, since getCurrentLocation
                // reverse-geocodes the fix.
                if(isOnline()){
                    FindLocation();
                }
            }else{
                toggle.setChecked(false);
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Your GPS is disabled! Would you like to enable it?")
                    .setCancelable(false)
                    .setPositiveButton("Enable GPS", new DialogInterface.OnClickListener() {
                         public void onClick(final DialogInterface dialog, final int id)

                        {
                            final Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 3 brings the user back to onActivityResult, which reads
                            // the setting again, stores it under 'GPS' and updates the toggle.
                            startActivityForResult(gpsOptionsIntent, 3);

                        }
                     });
                     builder.setNegativeButton("Do nothing", new DialogInterface.OnClickListener(){
                         public void onClick(final DialogInterface dialog, final int id){
                            dialog.cancel();
                         // Declining stores GPS as false in the 'policedepartment' preferences and
                         // unchecks the toggle, so no location is sent with the comment.
                         SharedPreferences settings = getSharedPreferences("policedepartment", MODE_PRIVATE);
                          SharedPreferences.Editor editor = settings.edit();
                          editor.putBoolean("GPS", false);
                          editor.commit();
                          toggle.setChecked(false);
                          }
                     });
                    final AlertDialog alert = builder.create();
                    alert.show();
            }
        }
        /**
         * Method to be invoked to check the GPS before the activity
         */
        void askFirst(){
            String provider = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Called when the user switches the location toggle on. If GPS is already enabled it
            // stores true and starts a lookup at once; otherwise it offers the settings screen.
            if(!provider.contains("gps")){
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Your GPS is disabled! Would you like to enable it?")
                    .setCancelable(false)
                    .setPositiveButton("Enable GPS", new DialogInterface.OnClickListener() {
                         public void onClick(final DialogInterface dialog, final int id)

                        {
                            final Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(gpsOptionsIntent, 3);

                        }
                     });
                     builder.setNegativeButton("Do nothing", new DialogInterface.OnClickListener(){
                         public void onClick(final DialogInterface dialog, final int id){
                            dialog.cancel();
                            SharedPreferences settings = getSharedPreferences("policedepartment", MODE_PRIVATE);
                             SharedPreferences.Editor editor = settings.edit();
                             editor.putBoolean("GPS", false);
                             editor.commit();
                             toggle.setChecked(false);
                         }
                        });
                    AlertDialog alert = builder.create();
                    alert.show();
            }else{
                SharedPreferences settings = getSharedPreferences("policedepartment", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("GPS", true);
                editor.commit();
                FindLocation();
            }

        }

       public void onClick(View v) {
		
		if(v.getId()== R.id.next){
 			 // Steps two items at a time and wraps to the start: with 10 items and CurrentIndex 8,
 			 // the new value 10 is past the last index 9, so it resets to 0.
 			 ItemsInGallery= g.getCount();
 			 CurrentIndex= CurrentIndex+2;
 			 if ( CurrentIndex > ItemsInGallery-1){
 			    CurrentIndex = 0;
 			 }
 			 g.setSelection(CurrentIndex, true);
 			}
			if(v.getId()== R.id.previous){
				((BaseAdapter) g.getAdapter()).notifyDataSetChanged();
 				// Steps back two and wraps to the end: from CurrentIndex 1 with 10 items, 1 - 2 =
 				// -1 is below 0, so it becomes the last index 9.
 				this.ItemsInGallery = g.getCount();
 				this.CurrentIndex = this.CurrentIndex-2;
 				if (this.CurrentIndex < 0){
 			    this.CurrentIndex = this.ItemsInGallery-1;
 				}
 				g.setSelection(this.CurrentIndex, true);
 			}
		
		if(v.getId() == R.id.ImageView09){
		footer2.setVisibility(View.INVISIBLE);
		l2.setVisibility(View.INVISIBLE);
		footer1.setVisibility(View.VISIBLE);
		l1.setVisibility(View.VISIBLE);
		}
		if(v.getId() == R.id.footer1){
		footer1.setVisibility(View.INVISIBLE);
		l1.setVisibility(View.INVISIBLE);
		tv.setVisibility(View.VISIBLE);
		}
		if(v.getId() == R.id.footer2){
		footer2.setVisibility(View.INVISIBLE);
		l2.setVisibility(View.INVISIBLE);
		tv.setVisibility(View.VISIBLE);
		}
		if (v.getId() == R.id.browsephoto) {
			// The privacy notice always comes first; the camera or gallery chooser opens only from
			// its OK button.
			AlertDialog warndialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
			warndialog.setTitle("For User Privacy");
			warndialog.setMessage("Users should be aware that depending on your camera settings, any photo you attach here or anywhere else could have hidden data in the picture that contains information about the camera type and possibly gps location. Please check your camera settings or user manual if this is a concern for you");
			warndialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
			showImageDialog();
							}
							});
							warndialog.show();
			}
			// Goes straight to the camera with request code 1, skipping the notice and the chooser
			// dialog.
			if (v.getId() == R.id.addphoto) {
			try {
			Intent mIntent = new Intent(
			"android.media.action.IMAGE_CAPTURE");
			startActivityForResult(mIntent, 1);
			} catch (Exception e) {
			}
			}
			if (v.getId() == R.id.settings_imagebutton03) {
				// A ToggleButton flips its state before onClick runs, so isChecked is the new
				// state. Switching on asks for GPS; switching off opens location settings, whose
				// result updates the toggle again.
				if (toggle.isChecked()) {
					askFirst();
				} else {
					final Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(gpsOptionsIntent, 3);
				}
			}
		if (v.getId() == R.id.ann_toggel) {
			// The choice is saved under 'click' before the fields change, so onCreate restores the
			// same layout next time.
			if (anntoggle.isChecked()) {
				SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = app_preferences.edit();
				editor.putBoolean("click", true);
				editor.commit();
				first_name.setClickable(false);
				first_name.setEnabled(false);
				first_name.setVisibility(View.GONE);
				last_name.setClickable(false);
				last_name.setEnabled(false);
				last_name.setVisibility(View.GONE);
				email.setClickable(false);
				email.setEnabled(false);
				email.setVisibility(View.GONE);
				phone.setClickable(false);
				phone.setEnabled(false);
				phone.setVisibility(View.GONE);
				first_name.setText("");
				last_name.setText("");
				email.setText("");
				phone.setText("");
			} else {
				SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = app_preferences.edit();
				editor.putBoolean("click", false);
				editor.commit();
				first_name.setClickable(true);
				first_name.setEnabled(true);
				first_name.setVisibility(View.VISIBLE);
				last_name.setClickable(true);
				last_name.setEnabled(true);
				last_name.setVisibility(View.VISIBLE);
				email.setClickable(true);
				email.setEnabled(true);
				email.setVisibility(View.VISIBLE);
				phone.setClickable(true);
				phone.setEnabled(true);
				phone.setVisibility(View.VISIBLE);
			}
		}
		if (v.getId() == R.id.submit) {
			// A count of exactly 1 is treated as no topic chosen; item_selected is raised by
			// MyOnItemSelectedListener on every selection event.
			if (item_selected == 1) {
				AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
				v.setEnabled(true);
				dialog.setMessage("Please Select a Topic");
				dialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) {
				dialog.dismiss();
				  }
				});
				dialog.show();
			} else {
				// The button stays disabled once an upload starts and is re-enabled on each
				// validation failure below; on success the activity finishes.
				v.setEnabled(false);
				// t_id stays null when no topics loaded; JSONObject.put drops a key whose value is
				// null, so topic_id is then left out of the request.
				t_id = null;
				if (Topic_id.size() > 0) {
				 t_id = (String) Topic_id.get(position);
				}
				topic_type_id = "1";
				comment1 = comment.getText().toString();
				if (toggle.isChecked()) {
					// geo_area is set here, but uploadThread sends geo_code, which putTopic blanks
					// when the toggle is off.
					geo_area=geo_code;
				} else {
					geo_area="";
				}
				empName1= empName.getText().toString();
				first_name1 = first_name.getText().toString();
				last_name1 = last_name.getText().toString();
				// With no photo chosen, image_data is null and image_type empty while flag is
				// still 0.
				image_data = imagename;
				image_type = imagetype;

				new EmailAdressValidator();
				// The email is optional. When one is given, both a non-empty comment and a valid
				// address are required; when it is empty, only the comment is checked.
				if (email.getText().toString().length() > 0) {
				if (comment1.length() > 0) {
				if (EmailAdressValidator.isValidEmailAddress(email.getText().toString())) {
				processdialog = ProgressDialog.show(
				CommentAnOfficer.this, "Uploading Data",
				 "Please Wait..", false);							
					try {
					// Thread.start throws IllegalThreadStateException if uploadThread has already
					// been started, for example by an earlier submit. run is then called here on
					// the UI thread, and since run only schedules a Timer task the upload still
					// happens off this thread.
					uploadThread.start();
					} catch (Exception e) {
					e.printStackTrace();
					uploadThread.run();
					}
					
				} else {
					AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
					dialog.setMessage("Invalid Email Address");
					v.setEnabled(true);
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
					int whichButton) {
					dialog.dismiss();
						}
					});
					dialog.show();
					}
					} else {
					AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
					dialog.setMessage("Invalid Comment");
					v.setEnabled(true);
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
					 dialog.dismiss();
					  }
					});
					dialog.show();
				}
				} else {
					if (comment1.length() > 0) {
					processdialog = ProgressDialog.show(CommentAnOfficer.this,"Uploading Data","Please Wait..", false);
					try {
					uploadThread.start();
					} catch (Exception e) {
					e.printStackTrace();
					uploadThread.run();
					}
					
				} else {
					AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
					v.setEnabled(true);
					dialog.setMessage("Invalid Comment");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
					int whichButton) {
					dialog.dismiss();
						}
					});
					dialog.show();
					}
				}
       	 	}
		}
	}
	ProgressDialog processdialog;
	/**
	 * Created once with the activity. It reads the fields filled by the submit branch of onClick,
	 * so those must be set before it starts.
	 */
	Thread uploadThread = new Thread() {
		public void run() {
		// The upload runs on a Timer thread 10 ms later, not on this thread. That means
		// interrupting uploadThread does not stop it.
		int delay = 10;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() { 
		public void run() {
			new EmailAdressValidator();
			String imagerespone = "";
			// flag selects the image upload: 1 sends the gallery file at filepath with its name
			// and type, 2 the camera shot by name, and 0 skips it.
			if(flag == 1){
			imagerespone = EmailAdressValidator.uploadImage2(filepath,imagename,imagetype);
			}else if(flag ==2){
			imagerespone = EmailAdressValidator.uploadImage1(imagename);
		}
		// With flag 0, imagerespone stays empty and status_id returns '', so the flag == 0 test is
		// what lets a comment without a photo through; with a photo, the image status must be '1'.
		String status_id_image = status_id(imagerespone);
			if(status_id_image.equals("1") || flag ==0){
				// geo_code is passed in the geo_area slot, and putTopic blanks it and the contact
				// fields according to the two toggles. Email, phone and employee name are read
				// straight from the views on this thread.
				String res = putTopic("addCommentForTopicTest",t_id,topic_type_id,device_id,comment1,geo_code,first_name1,last_name1,image_data,image_type,email.getText().toString(),phone.getText().toString(),empName.getText().toString());
				String status_id_detp1 = status_id(res);
			// Only status '1' counts as success. The handlers are bound to the UI thread, so the
			// result dialogs are shown there.
			if(status_id_detp1.equals("1")){
		    processdialog.dismiss();
		    successHandler.sendEmptyMessage(0);
		    } else {
		    processdialog.dismiss();
		    failureHandler.sendEmptyMessage(0);
				}  
		}else{
		processdialog.dismiss();
		failureHandler.sendEmptyMessage(0);
				}
			}
		}, delay);
		}
	};
	/**
	 * Shows the success dialog; its OK button finishes the activity and returns to the previous
	 * screen.
	 */
	final Handler successHandler = new Handler() {
		public void handleMessage(Message msg) {
			AlertDialog dialog = new AlertDialog.Builder(CommentAnOfficer.this).create();
            dialog.setMessage("Submitted Successfully");
            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                CommentAnOfficer.this.finish();
                }
            });
            dialog.show();
            }
		};
	final Handler failureHandler = new Handler() {
		public void handleMessage(Message msg) {
		// OK leaves the screen through onBackPressed, so the typed form is not kept for another
		// try.
		processdialog.dismiss();
		AlertDialog dialog2 = new AlertDialog.Builder(CommentAnOfficer.this).create();
		dialog2.setMessage("Please try again shortly");
		dialog2.setButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		try {
			uploadThread.interrupt();
		} catch (SecurityException e) {
			e.printStackTrace();
			
		}
		CommentAnOfficer.this.onBackPressed();
		try {
			uploadThread.interrupt();
		} catch (SecurityException e) {
			e.printStackTrace();
			
		}
		 }
		});
		dialog2.show();
		}
	};
	void showImageDialog() {
		// These copies are written back into the fields by onActivityResult for request codes 0
		// and 1.
		savedFirstName = first_name.getText().toString();
		savedComment = comment.getText().toString();
		final Dialog dialog = new Dialog(CommentAnOfficer.this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back does not close the chooser; one of its three buttons must be used.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.review);
		dialog.show();
		// In the review layout, yes starts the camera, no opens the gallery and no1 cancels.
		final Button cameraButton = (Button) dialog.findViewById(R.id.yes);
		Button galleryButton = (Button) dialog.findViewById(R.id.no);
		Button cancelButton = (Button) dialog.findViewById(R.id.no1);
		cameraButton.setOnClickListener(new OnClickListener() {
			

			public void onClick(View v) {
				dialog.dismiss();
				try {
					Intent mIntent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					// Request code 1 is handled by the camera branch of onActivityResult.
					startActivityForResult(mIntent, 1);
				} catch (Exception e) {
				}

			}
		});
		galleryButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

				try {
					Intent gallery =
				            new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				            // Request code 0 is handled by the gallery branch of onActivityResult.
				            startActivityForResult(gallery, 0);
				} catch (Exception e) {
				}

			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Request 0 is a gallery pick, 1 is a camera capture, and 3 is a return from location
	 * settings. A cancelled camera capture leaves the image as it was; for a cancelled request 0
	 * the null data throws and is caught.
	 */
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0){
			try {  // image picked from gallery
                first_name.setText(savedFirstName);
                comment.setText(savedComment);	
    			// The file path comes from the DATA column of the first row returned for the
    			// picked content URI.
    			Uri selectedimage=data.getData();
    			String[] filepathcolumn={MediaStore.Images.Media.DATA};
    			Cursor cursor=getContentResolver().query(selectedimage, filepathcolumn, null, null, null);
    			cursor.moveToFirst();
    			int columnindex=cursor.getColumnIndex(filepathcolumn[0]);
    			filepath=cursor.getString(columnindex);
    			cursor.close();
    			//updating the image on imageview
    			try{
    				FileInputStream in = new FileInputStream(filepath);
    				BitmapFactory.Options options=new BitmapFactory.Options();
    				// The preview is decoded at one eighth of each side, so a 2400 x 1600 photo is
    				// shown as 300 x 200; only the preview is reduced, and the upload reads the
    				// file at filepath.
    				options.inSampleSize = 8;
    				final Bitmap preview_bitmap = BitmapFactory.decodeStream(in,null,options);
    				addphoto.setImageBitmap(preview_bitmap);
    			}catch (Exception e) {
    			}
    			// For a path ending in 'photo.jpg' the type is 'jpg'; a path without a dot gives
    			// lastIndexOf -1 and the whole path as the type.
    			imagename = UUID.randomUUID().toString();
    			imagetype = filepath.substring(filepath.lastIndexOf(".")+1);
    			// Set last, so if the query or path steps throw, flag keeps its earlier value and
    			// the previous photo choice stands.
    			flag=1;
			} catch (Exception e) {    
				e.printStackTrace();
			}
		}
		if (requestCode == 1) {            //camera capture code
			first_name.setText(savedFirstName);
			comment.setText(savedComment);
			// The camera shot is stored in the same images directory that load_image uses for
			// logos, created on first use.
			File Imagedirectory = new File("/data/data/com.project.newcastleappp/databases/MyPDimages");
			if (Imagedirectory.exists() == false) {
				Imagedirectory.mkdir();
			}
			// PNG is lossless, so Bitmap.compress ignores this quality value.
			int quality = 5;
			Bitmap bm;
			String newImageName = UUID.randomUUID().toString();
			File file = new File(Imagedirectory.getPath() + "/"+ newImageName +".png");

			try {
				if (data.getExtras() != null) {
					// The capture intent is started without an output file, so the camera returns
					// its picture as a Bitmap in the 'data' extra.
					bm = (Bitmap) data.getExtras().get("data");
					addphoto.setImageBitmap(bm);
					file.createNewFile();
					FileOutputStream fileOutputStream = new FileOutputStream(file);
					BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
					bm.compress(Bitmap.CompressFormat.PNG, quality, bos);
					bos.flush();
					bos.close();
				}
			} catch (Exception e) {
		 }
		 // The photo fields change only on RESULT_OK; since errors above are caught, a failed file
		 // write still sets flag 2 with the new name.
		 if (resultCode == RESULT_OK) {
			 imagetype = "png";
			 imagename = newImageName;
			 flag =2;
		 }
		}
		if(requestCode == 3){		
                String gpsprovider = Settings.Secure.getString(getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
      			// Reads the setting as it stands after the user leaves the settings screen and
      			// records it under 'GPS'; when enabled it also starts a lookup.
      			if(!gpsprovider.contains("gps")){
      				SharedPreferences settings = getSharedPreferences("policedepartment", MODE_PRIVATE);
      			    SharedPreferences.Editor editor = settings.edit();
      			    editor.putBoolean("GPS", false);
      			    editor.commit();
      			    toggle.setChecked(false);
      			}else{
      				SharedPreferences settings = getSharedPreferences("policedepartment", MODE_PRIVATE);
      				SharedPreferences.Editor editor = settings.edit();
      				editor.putBoolean("GPS", true);
      				editor.commit();
      	            toggle.setChecked(true);
      	            FindLocation();

				}
		}
	}
	/**
	 * Reacts to spinner selections: records the chosen index and shows or hides the link for the
	 * chosen topic's website.
	 */
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		// Puts the real first topic label back in place of the placeholder that getAllTopic set at
		// index 0, on every selection.
		Topic_label.set(0,temp_topic);
		// Counts every selection event; the submit branch of onClick refuses when the count is
		// exactly 1.
		item_selected = item_selected+1;
		// topicsLoaded gives the spinner id 1, so selections from it update position.
		if (parent.getId() == 1) {
		  position = pos;
		}
		link=(String)Topic_website.get(pos);
		if(link.equals("")){
		websiteurl.setText("");
		websiteUrlLine.setText("");
		}else{
		 if(!(link.contains("http://")||link.contains("https://"))){
		    link="http://"+link;
		  }
		 if(link.matches(urlPattern)||link.matches(urlPattern1)){   
			String s="<u><b>Click Here For More Information On This Topic!</b></u>";		
			websiteurl.setText(Html.fromHtml(s));
		  }else{
			websiteurl.setText("");
			websiteUrlLine.setText("");
		  }
		}
		// A new listener replaces the previous one on each selection; it reads the link field at
		// click time, so it opens the latest selection's website.
		websiteurl.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
		    if(!(link.contains("http://")||link.contains("https://"))){
		    link="http://"+link;
		  }
		 if(link.matches(urlPattern)||link.matches(urlPattern1)){
		  try{
			 Intent i = new Intent();
			 i.setAction(Intent.ACTION_VIEW);
			 i.addCategory(Intent.CATEGORY_BROWSABLE);
			 i.setData(Uri.parse(link));
			 startActivity(i);
			 }catch (Exception e) {
				 e.printStackTrace();
			 }
		 	}	
		 }	
		});	
		}
		public void onNothingSelected(AdapterView<?> arg0) {
		}
		}
	/**
	 * Runs on the background thread started in onCreate, so it must not touch views. It syncs the
	 * server's topic list into the local database and then rebuilds the lists from that database.
	 */
	public void getTopic(String dept_id) {
		DBManager db = new DBManager(this);
		db.open();
		Cursor cr = db.getTimestampAll();

		ArrayList<String> times = new ArrayList<String>();
		try {
			// getTimestampAll has already moved to the first row; an empty table has none to read.
			if (cr.getCount() > 0)
			do {
				times.add(cr.getString(1));

			} while (cr.moveToNext());
			if(db != null)
			db.close();
			// A timestamp of '0' is sent with the request, and the reply is kept in topic_details.
			topic_details = getAllDept("getTopicsByDept", dept_id, "0");
			String status_id_detp = status_id(topic_details);
			JsonWithDatabase jwdatabase = new JsonWithDatabase(this);
		
		  // Status '1' and '0' both lead to parsing the 'data' array and syncing. Any other
		  // status, including '' when the reply cannot be parsed, skips the sync, and the lists
		  // come from what the database already holds.
		  if(status_id_detp.equals("1")||status_id_detp.equals("0")){
			JsonDatabase jDatabase = new JsonDatabase(this);
			ArrayList<String[]> deptList = jDatabase.parseForTopic(topic_details,"data");
			jwdatabase.synTopic(deptList);
		}
		// Called whether or not the sync ran; only an exception earlier in the block stops it,
		// leaving the lists empty and triggering the no-topics dialog.
		getAllTopic();
	    } catch (Exception e) {
				e.printStackTrace();
		} finally {
		if (cr != null) {
			cr.close();
		}
		if (db != null) {
			db.close();
			}
		}
	}
	/**
	 * Requests the topics of the given department from the server.
	 *
	 * @return the raw server response
	 */
	public String getAllDept(String func_name,String dept_id,String timestamp) {
		try {
			schObject1.put("dept_id", dept_id);
			// topic_type '1' matches the type that getAllTopic passes to getTopics1 when reading
			// the synced rows.
			schObject1.put("topic_type", "1");
			schObject1.put("timestamp",timestamp);

			String jsonText = schObject1.toString();
			// The JSON text is URL-encoded and sent as the 'json' form field next to
			// 'functionName'; putTopic builds its request the same way.
			jsonText = URLEncoder.encode(jsonText,"UTF-8");
			ArrayList<String[]> m_fields = new ArrayList<String[]>();
			String m_data[] = { "functionName",func_name };
			String m_data1[] = { "json", jsonText};
			m_fields.add(m_data);
			m_fields.add(m_data1);
			JsonPostRequest postrequest=new JsonPostRequest();
			// Topics are fetched from ApiConstant.URL_http, while putTopic posts comments to
			// ApiConstant.URL_https.
			InputStream is = postrequest.doPost(ApiConstant.URL_http, m_fields, null, null, null,new DefaultHttpClient());
			response = new String(postrequest.inputSteamToString(is));

		} catch (Exception e) {
		}
		return response;

	}
	/**
	 * Reads status.status from a reply shaped like {"status":{"status":"1","status_msg":"..."}}.
	 * It returns '' when the text is null, not JSON, or lacks the status object or value.
	 */
	public String status_id(String response) {
		String status_id = "";
		try {
			schObject = new JSONObject(response);
			JSONObject status = schObject.getJSONObject("status");
			status_id = status.getString("status");
			// status_msg is read and thrown away; if it is missing, the exception comes after
			// status_id has been set, so the status is still returned.
			status.getString("status_msg");

		} catch (Exception e) {
		}
		return status_id;
	}

	/**
	 * Fills the lists Topic, Topic_label, Topic_id and Topic_website at the same indexes.
	 * Topic_label holds the display names, and names longer than 34 characters are cut.
	 */
	public void getAllTopic() {
		DBManager dbManager = new DBManager(this);
		dbManager.open();
		// Rows come back with the id in column 0, the name in column 3 and the website in column
		// 5.
		Cursor cs=dbManager.getTopics1(dept_id,"1");
		try {
			if (cs.getCount() > 0) {
				do {
				    // A 40-character name is shown as its first 32 characters plus '...', 35
				    // characters in all; names of 33 or 34 characters are shown whole.
				    if(cs.getString(3).length()>34){
				       Topic_label.add(cs.getString(3).substring(0,32)+"...");
				       Topic.add(cs.getString(3));
				       Topic_id.add(cs.getString(0));
				       Topic_website.add(cs.getString(5));
				    }else{
				      Topic_label.add(cs.getString(3));
					  Topic.add(cs.getString(3));
					  Topic_id.add(cs.getString(0));
					  Topic_website.add(cs.getString(5));
				    }
				} while (cs.moveToNext());
					// The first label is kept in temp_topic and replaced by the prompt. The prompt
					// shares index 0 with the first topic, so leaving it selected still maps to
					// that topic's id in Topic_id.
					temp_topic=Topic_label.get(0).toString();
					Topic_label.set(0,"Please Select a Topic");
			}
            if (dbManager != null) {
			dbManager.close();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		if (cs != null) {
			cs.close();
		}
		if (dbManager != null) {
			dbManager.close();
		}
			}
		}
	/**
	 * Runs on the Timer thread from uploadThread. It reads the two toggles' checked state at send
	 * time, not as it was when the submit button was pressed.
	 */
	public String putTopic(String func_name,String topic_id,String topic_type_id,String device_id,String comment,String geo_area,String first_name,String last_name,String image_data,String image_type,String email,String phone,String empName) {
		String response1 = null;
        // This local schObject1 hides the field of the same name, so each call starts from an
        // empty object.
        JSONObject schObject1 = new JSONObject();
		try {

			if(!toggle.isChecked()){
			   geo_area="";
			}

			 // When anonymous, the four contact values are blanked here regardless of what the
			 // fields hold.
			 if(anntoggle.isChecked()){
			   first_name="";
		       last_name="";
		       email="";
		       phone="";
			 }
			// A null topic_id or image_data is dropped by JSONObject.put, so the server gets no
			// key at all for it.
			schObject1.put("topic_id", topic_id);
			 schObject1.put("device_id", device_id);  
			 schObject1.put("comment", comment);  
			 schObject1.put("geo_area", geo_area);   
			 schObject1.put("first_name", first_name);   
			 schObject1.put("last_name", last_name); 
			 schObject1.put("image_data", image_data);  
			 schObject1.put("image_type", image_type);  
			 schObject1.put("from_email", email);  
			 schObject1.put("phone", phone);
			 schObject1.put("emp_name", empName);
			 String jsonText = schObject1.toString();
			 jsonText = URLEncoder.encode(jsonText,"UTF-8");
			 ArrayList<String[]> m_fields = new ArrayList<String[]>();
			 String m_data[] = { "functionName",func_name };
			 String m_data1[] = { "json", jsonText};
			 m_fields.add(m_data);
			 m_fields.add(m_data1);
			 JsonPostRequest postrequest=new JsonPostRequest();
			 InputStream is = postrequest.doPost(ApiConstant.URL_https, m_fields, null, null, null,new DefaultHttpClient());
			 response1 = new String(postrequest.inputSteamToString(is));

		} catch (Exception e) {
		}
		// The analytics event is logged whether or not the post succeeded, named after the
		// department and built from the employee name.
		if(ApiConstant.FLURRY_CODE!=null)FlurryAgent.logEvent(dept_name,CommonFuntion.getnavigationvalues("Commentanofficer",empName));
		Log.d(TAG, "response1= "+response1+"function name: "+func_name);
		// response1 stays null when the post threw; status_id then yields '' and uploadThread
		// reports failure.
		return response1;
	}
	 /**
	  * Builds each menu row from ApiConstant.gallery_item_name and gallery_item_icon at the same
	  * position; getCount uses the icon list, so the name list must be at least as long.
	  */
	 public class ImageAdapter extends BaseAdapter {
		 int mGalleryItemBackground;
		private Context mContext;
		private Integer[] mImageIds = {
			R.drawable.submittip,
			R.drawable.submittip,
			R.drawable.submitatip,
			R.drawable.submittip,
			R.drawable.submittip,  
			R.drawable.submitatip,
			R.drawable.submittip,
			R.drawable.submittip,
			R.drawable.cmdofficer,
			R.drawable.submittip,
			R.drawable.submittip,
			R.drawable.submitatip,
			R.drawable.submitatip,
			R.drawable.submitatip,
			R.drawable.submitatip,
			R.drawable.submitatip};
			private String[] imageName = {
				"Facebook",
				"Tweeter",
				"Nixel",
				"Call",
				"Map",   
				"Dept. Detail",
				"Tweets",
				"Web Link",
				"Commend",
				"Questions",
				"Submit tip",
				"Video",
				"Blog",
				"Sex Offender",
				"Crime Map",
				"Google+",
				"My Settings",	
				"Jail Info",
				"Disaster Info",
				"Terrorism Advisory",
				"Weather Service",
				"Most Wanted",};
		public ImageAdapter(Context c) {
		mContext = c;
		// Reads the first attribute of the HelloGallery styleable as a resource id, 0 if unset,
		// then recycles the TypedArray as the platform requires.
		TypedArray a = obtainStyledAttributes(R.styleable.HelloGallery);
		mGalleryItemBackground = a.getResourceId(0, 0);
		a.recycle();
		}
		public int getCount() {
		return ApiConstant.gallery_item_icon.size();
		}
		public Object getItem(int position) {
		return position;
		}
		public long getItemId(int position) {
		return position;
		}
		 /**
		  * Each call inflates a new scrollmenu row; the convertView passed in is not reused.
		  */
		 public View getView(int position, View convertView, ViewGroup parent) {  
			 new ImageView(mContext);

		 	 LayoutInflater li = getLayoutInflater();
		 	 View customizeView = li.inflate(R.layout.scrollmenu, null);

		 	 TextView tv=(TextView)customizeView.findViewById(R.id.list_text);
		 	 tv.setText(ApiConstant.gallery_item_name.get(position).toString());
		 	 ImageView iv=(ImageView)customizeView.findViewById(R.id.arrow);
		 	 iv.setImageResource(ApiConstant.gallery_item_icon.get(position));
		 	 return customizeView;
		 }
	}
	
	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Shared by empName, first_name, last_name, email and phone. Past 30 characters every change
	 * opens a warning dialog, but the text is kept.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if ( s.length() > 30){
				AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setMessage("Characters limit exceeded!");
                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                  }
}            );
dialog.show();
			}
	}
	/**
	 * Uses the cached file if it exists; otherwise it downloads deptlogo into that file first, on
	 * a background thread. If the download fails, the partial file is deleted.
	 */
	public void load_image(final String deptlogo, String fileName) {
		File Imagedirectory = new File(
				"/data/data/com.project.newcastleappp/databases/MyPDimages");
		if (Imagedirectory.exists() == false) {
			Imagedirectory.mkdir();
		}
		// The logo is cached under the last path segment of its URL, so two logos with the same
		// file name would share one cache file.
		final File file = new File(Imagedirectory.getPath() + "/" + fileName);
		if (file.exists()) {
			FileInputStream fileinputstream;
			try {
				fileinputstream = new FileInputStream(file);
				Bitmap myBitmap = BitmapFactory.decodeStream(fileinputstream);
				myTitleImage.setImageBitmap(myBitmap);
			} catch (Exception e) {
			}
		} else {
			// Network access is not allowed on the UI thread, so the download and decode run on
			// this new thread.
			new Thread(new Runnable() { public void run() {
			try {
				URL url = new URL(deptlogo);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				InputStream inputStream = urlConnection.getInputStream();
				FileOutputStream fileOutput = new FileOutputStream(file);
				int downloadedSize = 0;
				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				// Copies up to 1024 bytes at a time until read reports no more data.
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, bufferLength);
					downloadedSize += bufferLength;
				}
				fileOutput.close();
				inputStream.close();
			} catch (Exception e) {
				file.delete();
			}
			// Decodes whatever file now exists; after a failed download the file was deleted, so
			// opening it throws and the title image stays unset.
			try {
				FileInputStream fileinputstream;
				try {
					fileinputstream = new FileInputStream(file);
					final Bitmap myBitmap = BitmapFactory
							.decodeStream(fileinputstream);
					fileinputstream.close();
					// Views may only be changed on the UI thread, hence runOnUiThread for the
					// decoded bitmap.
					runOnUiThread(new Runnable() { public void run() {
					myTitleImage.setImageBitmap(myBitmap);
					} });
				} catch (Exception e) {
				}
			} catch (Exception e) {
			}
			} }).start();
		}
	}
	/**
	 * Runs on the thread started in onCreate. The topicsLoaded handler closes the loading dialog on
	 * the UI thread.
	 */
	public void run() {
		getTopic(dept_id);
		// Sent even when getTopic failed, so the loading dialog always closes; an empty Topic list
		// then leads to the no-topics dialog.
		topicsLoaded.sendEmptyMessage(0);

	}
	final Handler topicsLoaded = new Handler() {
		public void handleMessage(Message msg) {
			myProgressDialog.dismiss();
			if (Topic.size() == 0) {
				AlertDialog dialog = new AlertDialog.Builder(
						CommentAnOfficer.this).create();
				dialog.setMessage("No Topics in this department.");
				dialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// With no topics there is nothing to comment on, so OK leaves the screen.
						CommentAnOfficer.this.onBackPressed();

					}
				});
				dialog.show();
			} else {
				ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(CommentAnOfficer.this, android.R.layout.simple_spinner_item, Topic_label);
				adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// The id 1 is what MyOnItemSelectedListener checks before it updates position.
				spinner.setId(1);
				spinner.setAdapter(adapter2);
				spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
			}
		}
	};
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
	 /**************************************GPS CHECK ***********************************************************/
	 LocationManager locationManager;
		 /**
		  * method to be invoked to find the current location
		  */
		 void FindLocation(){
		    // InitialiseProvider sets location; if it is null, geo_code keeps its last value.
		    // Otherwise geocoding runs on a new thread because getFromLocation blocks.
		    try{
		       InitialiseProvider();
		       if(location!=null)
		          new Thread(new Runnable() { public void run() { getCurrentLocation(location); } }).start();
		    }catch (Exception e) {
		      e.printStackTrace(); 
		}

		}

		 /** Listener that updates the current location on each new fix */
		 private final LocationListener locationListener = new LocationListener() {
		 // Hands each non-null fix to getCurrentLocation, which rewrites geo_code and the static
		 // coordinates.
		 public void onLocationChanged(Location location) {
		 if(location !=null){
		   try{
		      getCurrentLocation(location);
		   }catch(Exception e){
		       e.printStackTrace();
		      }
			}
		 }
		 public void onStatusChanged(String provider, int status, Bundle extras) {}
		     public void onProviderEnabled(String provider) {}
		  public void onProviderDisabled(String provider) {
		}
		 };
		 /**
		  * Method used to Initialise the location provider of the device
		  */
		 Location location=null,location_gps=null,location_network=null;
		 boolean network_better_gps = false;
		 boolean noProvider = true;
		  private String hdLocProvider = "";
		  
		 /**
		  * getBestProvider with enabledOnly true returns null when no provider meeting the coarse,
		  * low-power criteria is enabled; location is then cleared.
		  */
		 void InitialiseProvider(){
		     Criteria hdCrit = new Criteria();
		     hdCrit.setAccuracy(Criteria.ACCURACY_COARSE);
		     hdCrit.setAltitudeRequired(false);
		     hdCrit.setBearingRequired(false);
		     hdCrit.setCostAllowed(true);
		     hdCrit.setPowerRequirement(Criteria.POWER_LOW);
		     locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		     locationManager.getProvider(LocationManager.GPS_PROVIDER);
		     locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
		    
		     String providerName = locationManager.getBestProvider(hdCrit, true);
		     if(providerName != null){
		       location_gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		       location_network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		       // With both last-known fixes, network wins only if isBetterLocation rates it above
		       // the GPS one; with one, that one is used; with none, location ends up null.
		       if(location_gps!=null && location_network!=null){
		          network_better_gps =isBetterLocation(location_network, location_gps);
		          if(network_better_gps) location = location_network;
		          else location = location_gps;
		       }else  location = location_network!=null ? location_network : location_gps;
		    }else location = null;
		}

		 /**
		  * Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
		  */
		 private static final int TWO_MINUTES = 1000 * 60 * 2;
		 
		 /** Determines whether one Location reading is better than the current Location fix
		  * @param location  The new Location that you want to evaluate
		  * @param currentBestLocation  The current Location fix, to which you want to compare the new one
		  */
		 protected boolean isBetterLocation(Location location, Location currentBestLocation) {
		     if (currentBestLocation == null) {
		         // A new location is always better than no location
		         return true;
		     }

		 // Check whether the new location fix is newer or older
		  final boolean isSignificantlyNewer,isSignificantlyOlder,isNewer ;
		   // Differences are new minus current in milliseconds. A fix 150000 ms newer exceeds
		   // 120000 and wins at once; one 150000 ms older is below -120000 and loses.
		   isSignificantlyNewer = ((location.getTime() - currentBestLocation.getTime()) > TWO_MINUTES)?true:false;
		   isSignificantlyOlder = ((location.getTime() - currentBestLocation.getTime()) < -(TWO_MINUTES))?true:false;
		   isNewer = ((location.getTime() - currentBestLocation.getTime()) > 0)?true:false;
		  if (isSignificantlyNewer) {
		return true;
		  } else if (isSignificantlyOlder) {
		return false;
		  }

		   // Check whether the new location fix is more or less accurate
		   int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		   boolean isLessAccurate = ( accuracyDelta > 0)?true:false;
		   boolean isMoreAccurate = (accuracyDelta < 0)?true:false;
		   boolean isSignificantlyLessAccurate = (accuracyDelta > 200)?true:false;
		   // Check if the old and new location are from the same provider
		   boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());
		   // Determine location quality using a combination of timeliness and accuracy
		  return ( isMoreAccurate)?true:(isNewer && !isLessAccurate)?true:(isNewer && !isSignificantlyLessAccurate && isFromSameProvider)?true:false;
		 }

		 /** Checks whether two providers are the same */
		 private boolean isSameProvider(String provider1, String provider2) {
		   // Two null providers count as the same; one null and one named do not.
		   return (provider1 == null)?provider2 == null:provider1.equals(provider2);
		 }
		 /**
		  * Method to calculate the current location form lat and long
		  * @param location
		  */
		 void getCurrentLocation(Location location){
		  try {
			 if(location != null){
				 cur_lat = location.getLatitude();
			     cur_lon = location.getLongitude();
			  Geocoder gc = new Geocoder(this, Locale.getDefault());
			  Log.d(TAG, "Geocoder is there");
			  // Reverse geocoding blocks while it runs, so FindLocation calls this on its own thread.
			  List<Address> addresses = gc.getFromLocation(cur_lat, cur_lon, 1);
			  // With one address line 'L1' and country 'C' at 1.5, 2.5 this builds '(L1' newline
			  // 'C) 1.5,2.5'; with no addresses found it is '() 1.5,2.5'.
			  StringBuilder sb = new StringBuilder();
			  sb.append("(");
			  if (addresses.size() > 0) {
			    Address address = addresses.get(0);
			    // getMaxAddressLineIndex is -1 when the address has no lines, so the loop is
			    // skipped and only the country name is added.
			    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
				sb.append(address.getAddressLine(i)).append("\n");  
				sb.append(address.getCountryName());
			}
			 sb.append(")");
			geo_code = sb.toString();
			geo_code += " "+cur_lat+","+cur_lon;
			 }else{
			  geo_code = "No location found";
			 }
			} catch (IOException e) {
			// When geocoding fails, only the coordinates are kept, with a leading space.
			geo_code = " "+cur_lat+","+cur_lon;
			e.printStackTrace();
			}
		}
		/**
		 * Static, so the last coordinates are shared by every instance and kept after this screen
		 * closes.
		 */
		public static double cur_lat=0,cur_lon=0;
		 String TAG = "CommentAnOfficer";
		 /**
		  * Holds the real first topic label while index 0 shows the prompt.
		  */
		 String temp_topic="";
		 public void submission(){

		}
		@Override
		public void onBackPressed() {
			super.onBackPressed();
		}
		 public boolean isOnline() {
			 ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		     // The device counts as online only if an active network exists and reports both
		     // available and connected.
		     if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
		         return true;
		     } else {

		         return false;
		     }
		 }
		
		 /**
		  * Counts spinner selection events; the submit branch of onClick compares it with 1.
		  */
		 int item_selected = 0;  

}
