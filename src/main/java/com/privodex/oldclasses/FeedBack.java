/*
 * Shows a feedback form for one department: the user picks a topic, writes a comment, and can add
 * contact details, a photo and a location before it is posted to the server. onCreate reads the
 * department from the intent and starts a background thread. That thread's run refreshes the
 * department's topics through the local database, and the topicsLoaded handler then fills the
 * spinner on the UI thread. Submitting checks the form on the UI thread, then uploadThread uploads
 * any image and posts the comment, reporting back through successHandler or failureHandler. Fields
 * such as flag, imagename, geo_code, position and the parallel topic lists carry state between
 * these callbacks and the background work.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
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
 * Acts as its own click listener for the form's buttons and toggles. It is also the TextWatcher
 * that warns about long name, email and phone entries, and the Runnable that the topic-loading
 * thread runs.
 */
public class FeedBack extends Activity implements OnClickListener,TextWatcher, Runnable {

	ImageView ra;
	LinearLayout l1, l2;
	LinearLayout previous, next;
	LinearLayout layout;
	LinearLayout toplayout;
	int topics;
	MyGallary g;
	/**
	 * CurrentIndex persists between presses of the next and previous buttons; onClick moves it by
	 * two and wraps it at either end of the item count.
	 */
	int CurrentIndex;
	int ItemsInGallery;
	LayoutInflater inflater1, inflater2;
	TextView tv, myTitle, Your_location, comment, first_name, last_name, email,
			phone;
	Button feedback, browsephoto;
	ToggleButton toggle, anntoggle;
	ImageView addphoto;
	TextView websiteUrlLine;
	private TextView websiteurl;
	TextView footer1, footer2;
	private Spinner spinner;
	private int position;
	/**
	 * schObject1 is one final object reused by getAllDept, so each call overwrites the same three
	 * keys rather than starting fresh; putTopic declares its own local object with this name
	 * instead.
	 */
	final JSONObject schObject1 = new JSONObject();
	JSONObject schObject = new JSONObject();
	/**
	 * response holds the last body read by getAllDept, and that method returns it even when its
	 * request fails, so a failed call yields whatever an earlier call left here.
	 */
	String response = new String();
	String topic_details = new String();
	String res = new String();
	/**
	 * Topic, Topic_label, Topic_id and, further down, Topic_website are appended together row by
	 * row in getAllTopic. One index therefore picks the same topic in all of them: its full name,
	 * spinner text, id and link.
	 */
	ArrayList Topic = new ArrayList();
	ArrayList Topic_label = new ArrayList();
	ArrayList Topic_id = new ArrayList();
	int test = 0;
	private String[] MedType = new String[] { "Topic1","Topic2", "Topic3",
			"Topic4", };
	int temp = 0;
	int temp1 = 0;
	private String dept_logo = "";
	private String dept_name = "";
	private String geo_code = "";
	/**
	 * urlPattern takes an optional http, https or ftp scheme, a host, a slash-separated path and a
	 * final segment of at least two characters. urlPattern1 needs an http or https scheme, a host
	 * ending in a dot and two to five letters or slashes, then optional path and query characters.
	 * A link is opened only when it matches one of the two.
	 */
	String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
	String urlPattern1 = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
	String link;
	ArrayList Topic_website = new ArrayList();
	/**
	 * Set from the media store when a gallery image is picked, and passed to the upload when flag
	 * is 1.
	 */
	String filepath = "";
	/**
	 * flag records where the attached image came from: 0 for none, 1 for a gallery pick and 2 for
	 * a camera capture saved as a PNG. uploadThread chooses its upload call from it.
	 */
	private int flag = 0;
	private String first_name1 = "";
	private String last_name1 = "";
	/**
	 * image_data and image_type are copied from imagename and imagetype at submit time, so the
	 * comment carries the generated image name and file type, not the image bytes.
	 */
	private String image_data = "";
	private String image_type = "";
	private String t_id = "";
	/**
	 * Sent unchanged as device_id with every comment.
	 */
	private String device_id = "0";
	private String comment1 = "";
	private String topic_type_id = "";
	private String geo_area = "";
	String TAG = "FeedBack";
	private LocationManager locmgr = null;
	/**
	 * temp_topic keeps the real first topic label while the spinner's first entry shows the
	 * prompt; onItemSelected puts it back.
	 */
	String temp_topic = "";
	/**
	 * item_selected counts onItemSelected calls. Submit treats a count of exactly 1 as no topic
	 * chosen yet, and the spinner's touch listener resets the adapter in that state.
	 */
	int item_selected = 0;
	Location location = null;
	private String imagename;
	String imagetype;

	/**
	 * cur_lat and cur_lon are static, so the last fix is shared by every instance of this activity
	 * and is written by each location callback.
	 */
	public static double cur_lat = 0;
	public static double cur_lon = 0;
	Location location_gps = null;
	Location location_network = null;
	boolean network_better_gps = false;
	boolean noProvider = true;
	/**
	 * 120000 milliseconds; isBetterLocation treats fixes further apart than this as clearly newer
	 * or older, whatever their accuracy.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;
	private LocationManager hdLocMgr;
	private String hdLocProvider;
	private ImageView myTitleImage;
	private String dept_id;
	TextView slideHandleButton;
	
	SlidingDrawer slidingDrawer;
	@Override
	
	protected void onResume() {
		super.onResume();
		MyPoliceDepartment.activityResumed();
		justCheckGPS();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MyPoliceDepartment.activityPaused();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback);
		// gpsprovider holds the comma-separated list of allowed location providers; the location
		// code tests it for the substring "gps".
		gpsprovider = android.provider.Settings.Secure.getString(
				getContentResolver(),
				android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

		myTitleImage = (ImageView) findViewById(R.id.ImageView01);
		myTitle = (TextView) findViewById(R.id.myTitle);
		slidingDrawer=(SlidingDrawer) findViewById(R.id.slidingDrawer);
		WindowManager mWinMgr = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		final int displayWidth = mWinMgr.getDefaultDisplay().getWidth();
		final int displayHeight = mWinMgr.getDefaultDisplay().getHeight();
		// The title gets the screen width minus a margin. A 480-pixel display leaves 330 pixels,
		// while a 320-pixel one falls to the else branch and leaves 220.
		if (displayWidth > 320) {
			myTitle.setWidth(displayWidth - 150);
		} else {
			myTitle.setWidth(displayWidth - 100);
		}
		previous = (LinearLayout) findViewById(R.id.previous);
		next = (LinearLayout) findViewById(R.id.next);
		
		previous.setOnClickListener(this);

		next.setOnClickListener(this);

		Intent intent = this.getIntent();

		// The department's id, logo address and name come from the launching intent. dept_id is
		// used for the topic query and is passed on to the screens opened from the menu.
		dept_id = intent.getStringExtra("dept_id");
		dept_logo = intent.getStringExtra("dept_logo");
		dept_name = intent.getStringExtra("dept_name");
		myTitle.setText(dept_name);
		
		toggle = (ToggleButton) findViewById(R.id.settings_imagebutton03);
		toggle.setOnClickListener(this);
		anntoggle = (ToggleButton) findViewById(R.id.ann_toggel);
		anntoggle.setOnClickListener(this);
		String imagenameurl = dept_logo;
		// The cached logo is named by the text after the last slash, so a logo address ending in
		// "/logo.png" is cached as logo.png. With no slash, lastIndexOf gives -1 and the whole
		// string is used.
		int slashIndex = imagenameurl.lastIndexOf("/");

		String fileName = imagenameurl.substring(slashIndex + 1, imagenameurl.length());

		load_image(dept_logo, fileName);

		inflater1 = getLayoutInflater();
		inflater2 = getLayoutInflater();
		feedback = (Button) findViewById(R.id.submit);
		feedback.setOnClickListener(this);
		// The progress dialog stays up until the thread started here finishes and the topicsLoaded
		// handler dismisses it.
		myProgressDialog = ProgressDialog.show(this, "Please Wait",
				"Loading Data", true);
		// run executes getTopic on this thread and then messages topicsLoaded, whose handler
		// dismisses the progress dialog shown just above.
		Thread thread = new Thread(this);
		thread.start();

		spinner = (Spinner) findViewById(R.id.type);
		browsephoto = (Button) findViewById(R.id.browsephoto);
		browsephoto.setOnClickListener(this);
		addphoto = (ImageView) findViewById(R.id.addphoto);
		websiteurl = (TextView) findViewById(R.id.websiteurl);
		websiteUrlLine=(TextView) findViewById(R.id.websiteurlline);
		tv = (TextView) findViewById(R.id.footer);
		tv.setOnClickListener(this);
		
		
		comment = (TextView) findViewById(R.id.comment);
		first_name = (TextView) findViewById(R.id.first_name);
		last_name = (TextView) findViewById(R.id.last_name);
		email = (TextView) findViewById(R.id.email);
		phone = (TextView) findViewById(R.id.phone);
	
		// Past 250 characters, every further change to the comment opens another warning dialog.
		// The text itself is not shortened, so longer comments can still be submitted.
		comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int i, int j) {
				if (s.length() > 250) {

					AlertDialog dialog = new AlertDialog.Builder(FeedBack.this)
							.create();
					dialog.setMessage("Characters limit exceeded!");

					dialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									dialog.dismiss();
								}
							});
					dialog.show();

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		
		// These four fields share the activity's own onTextChanged, which warns past 30
		// characters.
		first_name.addTextChangedListener(this);
		last_name.addTextChangedListener(this);
		email.addTextChangedListener(this);
		phone.addTextChangedListener(this);
		
		// The anonymous choice persists under "click1" in the default preferences. When it is set,
		// the four contact fields are hidden, disabled and emptied so nothing from them is
		// submitted.
		boolean clickedBefore = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("click1", false);
		if (clickedBefore) {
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
		g = (MyGallary) findViewById(R.id.examplegallery);
		g.setAdapter(new ImageAdapter(this));
	
		g.setSelected(true);

		// Each click looks up the label at the clicked position in ApiConstant.gallery_item_name
		// and tests it against every branch below in turn. The labels tested are all different, so
		// at most one branch acts. The drawer is closed before any branch runs.
		g.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("deprecation")
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {

				String clickname = ApiConstant.gallery_item_name.get(position)
						.toString();

				slidingDrawer.close();
				if (clickname.equals("Facebook")) {
					String link = ApiConstant.dept_detail.get(4);

					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern)
							|| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}

				}
				if (clickname.equals("Twitter")) {

					String link = ApiConstant.dept_detail.get(5);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern)
							|| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {

						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();

					}
				}

				if (clickname.equals("News & Alerts")) {
					String link = ApiConstant.dept_detail.get(6);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern)
							|| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {

						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}
				}
				// ACTION_DIAL opens the dialer with the department's number filled in but places
				// no call.
				if (clickname.equals("Call")) {
					try {
						Intent sIntent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:"
										+ ApiConstant.dept_detail.get(2)));
						startActivity(sIntent);
					} catch (Exception e) {
					}

				}
				// The location text and the two coordinates from ApiConstant.dept_detail are
				// passed as extras. Any exception here is swallowed and nothing opens.
				if (clickname.equals("Directions")) {
					try {

						Intent mIntent = new Intent(FeedBack.this,
								MapRouteActivity.class);
						mIntent.putExtra("dept_location",
								ApiConstant.dept_detail.get(10));
						mIntent.putExtra("lat", ApiConstant.dept_detail.get(20));
						mIntent.putExtra("long", ApiConstant.dept_detail.get(21));

						startActivityForResult(mIntent, 100);

					} catch (Exception e) {
					}
				}
				// Opens the contact screen with values taken from ApiConstant.dept_detail rather
				// than from this activity's intent extras.
				if (clickname.equals("Contacts")) {

					Intent mIntent = new Intent(FeedBack.this,
							SelectedDeptDetail.class);

					mIntent.putExtra("dept_id", dept_id);
					mIntent.putExtra("dept_phone",
							ApiConstant.dept_detail.get(2));
					mIntent.putExtra("timestamp",
							ApiConstant.dept_detail.get(12));
					mIntent.putExtra("dept_logo",
							ApiConstant.dept_detail.get(7));
					mIntent.putExtra("dept_name",
							ApiConstant.dept_detail.get(1));

					startActivityForResult(mIntent, 100);

				}
				if (clickname.equals("Tweets")) {
					Intent mIntent = new Intent(FeedBack.this, FeedList.class);

					
					String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
					if (ApiConstant.dept_detail.get(22).matches(urlPattern) || ApiConstant.dept_detail.get(22).matches(urlPattern1)) {
						
						mIntent.putExtra("dept_id", dept_id);
						mIntent.putExtra("dept_logo",
								ApiConstant.dept_detail.get(7));
						mIntent.putExtra("dept_name",
								ApiConstant.dept_detail.get(1));

						startActivityForResult(mIntent, 100);
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}

					
				}
				if (clickname.equals("Website")) {
					
					// This local urlPattern again hides the field, so both tests check the same
					// expression. A link needs an explicit or added http scheme plus a dotted host
					// to be opened.
					String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
					String link = ApiConstant.dept_detail.get(9);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern)
							|| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}
				}
				if (clickname.equals("Commend")) {

					// An external link, if configured, takes precedence over the in-app screen
					if (ApiConstant.dept_detail.get(16).toString().length() > 0) {
						String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
						// When the entry at index 16 is empty, the else branch below opens the
						// in-app screen instead. The same rule holds for Questions with index 15
						// and for Submit Tip with index 17.
						String link = ApiConstant.dept_detail.get(16);
						if (!(link.contains("http://")||link.contains("https://"))) {
							link = "http://" + link;
						}
						if (link.matches(urlPattern)
								|| link.matches(urlPattern1)) {

							try {
								Intent i = new Intent();
								i.setAction("android.intent.action.VIEW");
								i.addCategory("android.intent.category.BROWSABLE");
								i.setData(Uri.parse(link));
								startActivity(i);
							} catch (Exception e) {
							}
						} else {
							AlertDialog dialog = new AlertDialog.Builder(
									FeedBack.this).create();
							dialog.setMessage("Invalid url");
							dialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();

										}
									});
							dialog.show();
						}
					} else {

						Intent mIntent = new Intent(FeedBack.this,
								CommentAnOfficer.class);

						mIntent.putExtra("dept_id", dept_id);
						mIntent.putExtra("dept_logo",
								ApiConstant.dept_detail.get(7));
						mIntent.putExtra("dept_name",
								ApiConstant.dept_detail.get(1));

						startActivityForResult(mIntent, 100);
					}

				}
				if (clickname.equals("Questions")) {
					if (ApiConstant.dept_detail.get(15).toString().length() > 0) {
						String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
						String link = ApiConstant.dept_detail.get(15);
						if (!(link.contains("http://")||link.contains("https://"))) {
							link = "http://" + link;
						}
						if (link.matches(urlPattern)
								|| link.matches(urlPattern1)) {

							try {
								Intent i = new Intent();
								i.setAction("android.intent.action.VIEW");
								i.addCategory("android.intent.category.BROWSABLE");
								i.setData(Uri.parse(link));
								startActivity(i);
							} catch (Exception e) {
							}
						} else {
							AlertDialog dialog = new AlertDialog.Builder(
									FeedBack.this).create();
							dialog.setMessage("Invalid url");
							dialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();

										}
									});
							dialog.show();
						}
					} else {

						// With no external link configured, Questions starts a new instance of
						// this same activity on top of the current one, with the same department
						// extras.
						Intent mIntent = new Intent(FeedBack.this,
								FeedBack.class);

						mIntent.putExtra("dept_id", dept_id);
						mIntent.putExtra("dept_logo",
								ApiConstant.dept_detail.get(7));
						mIntent.putExtra("dept_name",
								ApiConstant.dept_detail.get(1));

						startActivityForResult(mIntent, 100);
					}
				}
				if (clickname.equals("Submit Tip")) {

					if (ApiConstant.dept_detail.get(17).toString().length() > 0) {
						String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
						String link = ApiConstant.dept_detail.get(17);
						if (!(link.contains("http://")||link.contains("https://"))) {
							link = "http://" + link;
						}
						if (link.matches(urlPattern)
								|| link.matches(urlPattern1)) {
							try {
								Intent i = new Intent();
								i.setAction("android.intent.action.VIEW");
								i.addCategory("android.intent.category.BROWSABLE");
								i.setData(Uri.parse(link));
								startActivity(i);
							} catch (Exception e) {
							}
						} else {
							AlertDialog dialog = new AlertDialog.Builder(
									FeedBack.this).create();
							dialog.setMessage("Invalid url");
							dialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();

										}
									});
							dialog.show();
						}
					} else {

						Intent mIntent = new Intent(FeedBack.this,
								SubmitATip.class);

						mIntent.putExtra("dept_id", dept_id);
						mIntent.putExtra("dept_logo",
								ApiConstant.dept_detail.get(7));
						mIntent.putExtra("dept_name",
								ApiConstant.dept_detail.get(1));

						startActivityForResult(mIntent, 100);

					}
				}
				if (clickname.equals("Survey")) {
					// Unlike the branches that declare a local pattern, this one tests the field
					// urlPattern as well, so a link matching either expression is accepted.
					String link = ApiConstant.dept_detail.get(18);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern)
							|| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}
				}
				if (clickname.equals("File a Report")) {
					String link = ApiConstant.dept_detail.get(19);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern)|| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}
				}
				if (clickname.equals("Video")) {
					String link = ApiConstant.dept_detail.get(24);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}

					if (link.matches(urlPattern)
							|| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}
				}

				if (clickname.equals("Crime Map")) {
					String link = ApiConstant.dept_detail.get(26);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern)|| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}
				}
				if (clickname.equals("Blog")) {
					String link = ApiConstant.dept_detail.get(25);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					// The single bar evaluates both matches before combining them, giving the same
					// result as the double bar used in the other branches.
					if ( link.matches(urlPattern)| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}
				}
				if (clickname.equals("Google")) {
					String link = ApiConstant.dept_detail.get(27);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern)|| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}
				}
				if (clickname.equals("Sex  Offender")) {
					String link = ApiConstant.dept_detail.get(28);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if(link.matches(urlPattern)|| link.matches(urlPattern1)){

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}
				}
				if (clickname.equals("Jail Info")) {
					String link = ApiConstant.dept_detail.get(29);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if(link.matches(urlPattern)|| link.matches(urlPattern1)){

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}
				}
				if (clickname.equals("Disaster Info")) {
					String link = ApiConstant.dept_detail.get(30);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern)|| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}
				}
				if (clickname.equals("Weather Service")) {
					String link = ApiConstant.dept_detail.get(31);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern)|| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}
				}
				if (clickname.equals("Most Wanted")) {
					String link = ApiConstant.dept_detail.get(32);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern)|| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								FeedBack.this).create();
						dialog.setMessage("Invalid url");
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

									}
								});
						dialog.show();
					}
				}
				// This screen receives the logo and name this activity was started with, not the
				// values held in ApiConstant.dept_detail.
				if (clickname.equals("Terrorism Advisory")) {

					Intent sIntent = new Intent(FeedBack.this,
							NTASActivity.class);

					sIntent.putExtra("dept_id", dept_id);
					sIntent.putExtra("dept_logo", dept_logo);
					sIntent.putExtra("dept_name", dept_name);
					startActivity(sIntent);

				}
				if (clickname.equals("My Settings")) {
					try {
						Intent sIntent = new Intent(FeedBack.this,
								MyPDSettings.class);

						sIntent.putExtra("dept_id", dept_id);
						sIntent.putExtra("dept_logo", dept_logo);
						sIntent.putExtra("dept_name", dept_name);
						startActivity(sIntent);
					} catch (Exception e) {
					}
				}

			}
		});
		
		slideHandleButton = (TextView) findViewById(R.id.footer);
	
		// The handle's background switches between the open and close images so it reflects the
		// drawer's state.
		slidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			public void onDrawerOpened() {
				slideHandleButton.setBackgroundResource(R.drawable.help_tab_close);
			}
		});
		slidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			public void onDrawerClosed() {
				slideHandleButton.setBackgroundResource(R.drawable.help_tab_open);
			}
		});
	}

	

	/**
	 * Dispatches on the clicked view's id; the ids are distinct, so each click runs one branch.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.next) {
			ItemsInGallery = g.getCount();
			// Next advances two items and restarts at 0 once the index passes the last position.
			// With 16 items, 14 becomes 16, which exceeds 15, so it wraps to 0.
			CurrentIndex = CurrentIndex + 2;
			if (CurrentIndex > ItemsInGallery - 1)
				CurrentIndex = 0;
			g.setSelection(CurrentIndex, true);
		}
		if (v.getId() == R.id.previous) {
			((BaseAdapter) g.getAdapter()).notifyDataSetChanged();
			ItemsInGallery = g.getCount();
			// Previous steps back two and wraps to the last item below 0. With 16 items, 1 becomes
			// -1 and then 15, so the two directions do not retrace the same positions.
			CurrentIndex = CurrentIndex - 2;
			if (CurrentIndex < 0)
				CurrentIndex = ItemsInGallery - 1;
			g.setSelection(CurrentIndex, true);

		}

		if (v.getId() == R.id.ImageView09) {
			footer2.setVisibility(View.INVISIBLE);
			l2.setVisibility(View.INVISIBLE);
			footer1.setVisibility(View.VISIBLE);
			l1.setVisibility(View.VISIBLE);
		}
		if (v.getId() == R.id.footer1) {
			footer1.setVisibility(View.INVISIBLE);
			l1.setVisibility(View.INVISIBLE);
			tv.setVisibility(View.VISIBLE);

		}
		if (v.getId() == R.id.footer2) {
			footer2.setVisibility(View.INVISIBLE);
			l2.setVisibility(View.INVISIBLE);
			tv.setVisibility(View.VISIBLE);
		}

		// The privacy warning always comes first; the image choice dialog opens only from its OK
		// button.
		if (v.getId() == R.id.browsephoto) {
			AlertDialog warndialog = new AlertDialog.Builder(
					FeedBack.this).create();
			warndialog.setTitle("For User Privacy");
			warndialog
					.setMessage("Users should be aware that depending on your camera settings, any photo you attach here or anywhere else could have hidden data in the picture that contains information about the camera type and possibly gps location. Please check your camera settings or user manual if this is a concern for you");
			warndialog.setButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
							showImageDialog();
						}
					});
			warndialog.show();
		}

		if (v.getId() == R.id.addphoto) {
			try {
				Intent mIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(mIntent, 1);
			} catch (Exception e) {
			}
		}

		if (v.getId() == R.id.settings_imagebutton03) {

			// Turning location on goes through askFirst. Turning it off opens the system location
			// settings under request code 3, and onActivityResult then sets the toggle to match
			// what the user chose.
			if (toggle.isChecked()) {

				askFirst();
			} else {
				Intent gpsOptionsIntent = new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(gpsOptionsIntent, 3);

			}

		}

		if (v.getId() == R.id.ann_toggel) {
			// The choice is committed to preferences right away so onCreate can restore it next
			// time; the fields are emptied as well as hidden.
			if (anntoggle.isChecked()) {
				SharedPreferences app_preferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = app_preferences.edit();
				editor.putBoolean("click1", true);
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
				SharedPreferences app_preferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = app_preferences.edit();
				editor.putBoolean("click1", false);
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
		// A comment is sent only when a topic has been chosen and the comment is not empty. An
		// email address, when one is typed, must also pass the check in EmailAdressValidator. Only
		// then is the upload thread started.
		if (v.getId() == R.id.submit) {

			if (item_selected == 1) {
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				v.setEnabled(true);
				dialog.setMessage("Please Select a Topic");
				dialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
				dialog.show();
			} else {

				new EmailAdressValidator();
				t_id = null;
				// position starts at 0 and is set by the spinner listener, so without a selection
				// the first topic's id is used. t_id stays null only when no topics were loaded.
				if (Topic_id.size() > 0) {
					t_id = (String) Topic_id.get(position);
				}
				topic_type_id = "2";
				comment1 = comment.getText().toString();
				geo_area = "";
				// geo_area takes the geocoded text only while the location toggle is on; putTopic
				// repeats this test when the comment is posted.
				if (toggle.isChecked()) {
					geo_area = geo_code;
				} else {
					geo_area = "";
				}

				first_name1 = first_name.getText().toString();
				last_name1 = last_name.getText().toString();
				image_data = imagename;
				image_type = imagetype;
				if (email.getText().toString().length() > 0) {
					if (comment1.length() > 0) {
						if (EmailAdressValidator.isValidEmailAddress(email
								.getText().toString())) {
							processdialog = ProgressDialog.show(this,
									"Uploading Data", "Please Wait..", true);
							try {
								// The progress dialog just shown stays up until the timer task in
								// uploadThread or failureHandler dismisses it.
								uploadThread.start();

							} catch (Exception e) {
								e.printStackTrace();

								failureHandler.sendEmptyMessage(0);

							}

						} else {
							AlertDialog dialog = new AlertDialog.Builder(
									this).create();

							dialog.setMessage("Invalid Email Address");
							dialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									});
							dialog.show();
						}
					} else {
						AlertDialog dialog = new AlertDialog.Builder(this)
								.create();

						dialog.setMessage("Invalid Comment");
						v.setEnabled(true);
						dialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								});
						dialog.show();
					}
				} else if (comment1.length() > 0) {
						processdialog = ProgressDialog.show(this,
								"Uploading Data", "Please Wait..", true);
						try {
							uploadThread.start();

						} catch (Exception e) {
							e.printStackTrace();

							failureHandler.sendEmptyMessage(0);

						}
				} else {

					AlertDialog dialog = new AlertDialog.Builder(this)
							.create();
					v.setEnabled(true);
					dialog.setMessage("Invalid Comment");
					dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}

			}
		}

	}

	/**
	 * Saves the first name and comment before leaving for the camera or gallery, so
	 * onActivityResult can put them back. The other contact fields are not saved.
	 */
	void showImageDialog() {

		savedFirstName = first_name.getText().toString();
		savedComment = comment.getText().toString();
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be cancelled with the back key, so it closes only through one of its
		// three buttons.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.review);
		dialog.show();
		Button cameraButton = (Button) dialog.findViewById(R.id.yes);
		Button galleryButton = (Button) dialog.findViewById(R.id.no);
		Button cancelButton = (Button) dialog.findViewById(R.id.no1);
		cameraButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				try {
					Intent mIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Request code 1 is handled in onActivityResult as a camera capture.
					startActivityForResult(mIntent, 1);
				} catch (Exception e) {
				}

			}
		});

		galleryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					Intent gallery = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// Request code 0 is handled in onActivityResult as a gallery pick.
					startActivityForResult(gallery, 0);
				} catch (Exception e) {
				}
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	String savedFirstName;
	String savedComment;

	/**
	 * Request code 0 is a gallery pick, 1 a camera capture and 3 a return from the location
	 * settings. Code 100, used by the menu's screens, has no branch here.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

	
		super.onActivityResult(requestCode, resultCode, data);

		// When the pick is cancelled, data is null and data.getData throws. The outer catch then
		// leaves the earlier image, flag and name untouched.
		if (requestCode == 0) {
			try {
				first_name.setText(savedFirstName);
				comment.setText(savedComment);
				Uri selectedimage = data.getData();
				String[] filepathcolumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedimage,
						filepathcolumn, null, null, null);
				cursor.moveToFirst();
				int columnindex = cursor.getColumnIndex(filepathcolumn[0]);
				// The file path comes from the media store's DATA column of the returned row and
				// is kept for the later upload.
				filepath = cursor.getString(columnindex);
				cursor.close();
				try {
					FileInputStream in = new FileInputStream(filepath);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The preview is decoded at one eighth of each dimension, so a 2048 by 1536
					// photo shows as 256 by 192. The upload uses the file at filepath, not this
					// bitmap.
					options.inSampleSize = 8;
					Bitmap preview_bitmap = BitmapFactory
							.decodeStream(in, null, options);
					addphoto.setImageBitmap(preview_bitmap);
				} catch (Exception e) {
				}

				int m = filepath.lastIndexOf("/");
				// The image gets a fresh random name, while the type is the text after the last
				// dot of the path, so a path ending in "photo.jpg" gives type jpg.
				imagename = UUID.randomUUID().toString();
				imagetype = filepath.substring(filepath.lastIndexOf(".") + 1);
				flag = 1;
			} catch (Exception e) {

			}

		}
		if (requestCode == 1) {

			first_name.setText(savedFirstName);
			comment.setText(savedComment);
			File file;
			Bitmap bm;
			// Captures are written as PNG files into the same app-private directory that
			// load_image uses for cached logos.
			File Imagedirectory = new File(
					"/data/data/com.project.newcastleappp/"
							+ "databases/MyPDimages");
			if (!Imagedirectory.exists()) {
				Imagedirectory.mkdir();
			}
			// PNG is lossless, so Bitmap.compress ignores this quality value for the PNG format.
			int quality = 5;
			String newImageName = UUID.randomUUID().toString();

			file = new File(Imagedirectory.getPath() + "/" + newImageName + ".png");

			try {
				if (data.getExtras() != null) {
					// Without an output location, the camera returns only a small bitmap in the
					// "data" extra, and that bitmap is what is shown and saved. A cancelled
					// capture gives null data, which the catch absorbs.
					bm = (Bitmap) data.getExtras().get("data");
					addphoto.setImageBitmap(bm);
					file.createNewFile();

					FileOutputStream fileOutputStream = new FileOutputStream(
							file);
					BufferedOutputStream bos = new BufferedOutputStream(
							fileOutputStream);
					bm.compress(Bitmap.CompressFormat.PNG, quality, bos);

					bos.flush();
					bos.close();
				}

			} catch (Exception e) {
			}

			// The name, type and flag are set only when the capture's image was written.
			if (file.exists()) {
				imagetype = "png";
				imagename = newImageName;

				flag = 2;
			}
		}

		if (requestCode == 3) {

			// The allowed-providers list is read again after the settings screen closes. Both the
			// stored "GPS" preference and the toggle are set from whether it contains "gps", and
			// only the enabled case starts a location lookup.
			String gpsprovider = android.provider.Settings.Secure.getString(
					getContentResolver(),
					android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

			if (!gpsprovider.contains("gps")) {
				android.content.SharedPreferences.Editor editor = getSharedPreferences(
						"policedepartment", MODE_PRIVATE).edit();
				editor.putBoolean("GPS", false);
				editor.commit();
				toggle.setChecked(false);

			} else {
				android.content.SharedPreferences.Editor editor = getSharedPreferences(
						"policedepartment", MODE_PRIVATE).edit();
				editor.putBoolean("GPS", true);
				editor.commit();
				FindLocation();
				toggle.setChecked(true);

			}

		}
	}

	/**
	 * Runs on the background thread started in onCreate, so it touches no views. It asks the
	 * server for the department's topics and syncs them into the local database when the status is
	 * "1" or "0". It always rebuilds the topic lists from the database through getAllTopic, so
	 * stored topics still show when the request fails.
	 */
	public void getTopic(String dept_id) {
		DBManager db;
		db = new DBManager(this);
		db.open();
		Cursor cr = db.getTimestampAll();
		ArrayList times = new ArrayList();

		try {
			// getTimestampAll has already moved to the first row; an empty table has none to read.
			if (cr.getCount() > 0)
			do {

				times.add(cr.getString(1));

			} 
			while (cr.moveToNext());
			if (db != null) {
				db.close();
			}

			// The timestamp "0" is sent with every request.
			topic_details = getAllDept("getTopicsByDept", dept_id, "0");

			String status_id_detp = status_id(topic_details);
			JsonWithDatabase jwdatabase = new JsonWithDatabase(FeedBack.this);
			// status_id returns an empty string when the body cannot be parsed, so a failed
			// request skips the sync here.
			if (status_id_detp.equals("1") || status_id_detp.equals("0")) {
				JsonDatabase jDatabase=new JsonDatabase(FeedBack.this);
				ArrayList<String[]> deptList = jDatabase.parseForTopic(topic_details,
						"data");
				jwdatabase.synTopic(deptList);

			}

			getAllTopic();

		} catch (Exception e) {
			e.printStackTrace();
		}

		finally{
			if (cr != null) {
				cr.close();
				cr = null;
			}
			if (db != null) {
				db.close();
				db = null;
			}
		}

	}

	/**
	 * Builds the request as two form fields: functionName, and a URL-encoded JSON text with the
	 * department id, topic type "2" and the timestamp. These are posted to ApiConstant.URL_http.
	 * Any exception is swallowed and the response field is returned as it stands.
	 */
	public String getAllDept(String func_name, String dept_id, String timestamp) {
		try {
			schObject1.put("dept_id", dept_id);
			schObject1.put("topic_type", "2");
			schObject1.put("timestamp", timestamp);

			String jsonText = URLEncoder.encode(schObject1.toString(), "UTF-8");

			ArrayList<String[]> m_fields = new ArrayList<String[]>();
			String[] field1 = { "functionName", func_name };
			String[] field2 = { "json", jsonText };
			m_fields.add(field1);
			m_fields.add(field2);

			JsonPostRequest postrequest = new JsonPostRequest();

			InputStream is = JsonPostRequest.doPost(ApiConstant.URL_http,
					m_fields, null, null, null, new DefaultHttpClient());

			response = new String(postrequest.inputSteamToString(is));

		} catch (Exception e) {

		}

		return response;
	}

	/**
	 * Reads status.status from the JSON body, or returns an empty string when the body is null,
	 * not JSON or lacks those keys. As a side effect it replaces the schObject field with the
	 * parsed body.
	 */
	public String status_id(String response) {
		JSONObject status = null;
		String status_id = "";
		String status_msg = "";
		try {
			schObject = new JSONObject(response);
			status = schObject.getJSONObject("status");
			status_id = status.getString("status");
			status_msg = status.getString("status_msg");

		} catch (Exception e) {
		}
		return status_id;
	}

	/**
	 * Reads the department's type "2" topics from the local database into the four parallel lists.
	 * The lists are only appended to, and run calls this once per activity.
	 */
	public void getAllTopic() {

		DBManager db;
		Cursor cs;
		db = new DBManager(this);
		db.open();
		cs = db.getTopics1(dept_id, "2");

		try {
			if(cs.getCount()>0){
			do {

				// Labels longer than 34 characters are cut to their first 32 plus "...", so a
				// 40-character topic shows as 35 characters, while the full name stays in Topic.
				if (cs.getString(3).length() > 34) {

					Topic_label.add(cs.getString(3).substring(0, 32) + "...");
					Topic.add(cs.getString(3));
					Topic_id.add(cs.getString(0));
					Topic_website.add(cs.getString(5));

				} else {

					Topic_label.add(cs.getString(3));
					Topic.add(cs.getString(3));
					Topic_id.add(cs.getString(0));
					Topic_website.add(cs.getString(5));
				}

			} while (cs.moveToNext());
			// The first entry doubles as the prompt until a topic is picked
			temp_topic = (String) Topic_label.get(0);
			Topic_label.set(0, "Please Select a Topic");
			
			}
			   
		} catch (Exception e) {
			e.printStackTrace();
		}
		 finally {
				if (cs != null) {
					cs.close();
					cs = null;
				}
				if (db != null) {
					db.close();
					db = null;
				}
			}

	}

	/**
	 * The spinner listener attached by topicsLoaded. Each selection records the chosen position,
	 * restores the first label, and shows or hides the link line for the chosen topic's website.
	 */
	public class MyOnItemSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			item_selected++;
			Topic_label.set(0, temp_topic);

			// topicsLoaded gives the spinner id 1 before attaching this listener, so this test
			// holds for that spinner.
			if (parent.getId() == 1) {
				position = pos;
			}
			// link is a field, read later by the click listener below, so a click always opens the
			// link of the latest selection.
			link = (String) Topic_website.get(pos);
			if (link.equals("")) {
				websiteurl.setText("");
				websiteUrlLine.setText("");
			} else {
				// A link without a scheme gets "http://"; the result still has to match
				// urlPattern or urlPattern1 before the link text is shown.
				if (!(link.contains("http://")||link.contains("https://"))) {
					link = "http://" + link;
				}
				if (link.matches(urlPattern) || link.matches(urlPattern1)) {

					String s = "<u><b>Click Here For More Information On This Topic!</b></u>";
					websiteurl.setText(Html.fromHtml(s));

				} else {
					websiteurl.setText("");
					websiteUrlLine.setText("");
				}

			}

			// A new listener replaces the previous one on each selection. It repeats the scheme
			// and pattern checks at click time, so an empty or non-matching link opens nothing.
			websiteurl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern)
							|| link.matches(urlPattern1)) {

						try {
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.addCategory("android.intent.category.BROWSABLE");
							i.setData(Uri.parse(link));
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}

			});

		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Posts one comment. The location and contact arguments are blanked here again from the
	 * current toggle states, so the toggles at the moment of posting decide what is sent. The JSON
	 * is URL-encoded into the json field beside functionName and posted to ApiConstant.URL_https.
	 */
	public String putTopic(String func_name, String topic_id, String topic_type_id, String device_id, String comment, String geo_area, String first_name,
			String last_name, String image_data, String image_type, String email, String phone) {
		String response1 = null;
		JSONObject schObject1 = new JSONObject();

		try {

			if (!toggle.isChecked()) {
				geo_area = "";
			}
			if(anntoggle.isChecked()){
				first_name = "";
				last_name = "";
				email = "";
				phone = "";
			}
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

			String jsonText = URLEncoder.encode(schObject1.toString(), "UTF-8");

			ArrayList<String[]> m_fields = new ArrayList<String[]>();
			String[] field1 = { "functionName", func_name };
			String[] field2 = { "json", jsonText };
			m_fields.add(field1);
			m_fields.add(field2);

			JsonPostRequest postrequest = new JsonPostRequest();

			InputStream is = JsonPostRequest.doPost(ApiConstant.URL_https,
					m_fields, null, null, null, new DefaultHttpClient());

			// Any failure leaves response1 null; status_id then returns an empty string, which the
			// caller treats as a failure.
			response1 = new String(postrequest.inputSteamToString(is));

		} catch (Exception e) {

		}

		// The event is logged whether or not the post succeeded, and it carries the comment1 field
		// rather than the comment argument.
		if (ApiConstant.FLURRY_CODE != null) {

			FlurryAgent.logEvent(dept_name, CommonFuntion.getnavigationvalues("Feedback", "comment-" + comment1));
		}

		return response1;
	}

	/**
	 * Supplies one inflated row per entry of ApiConstant.gallery_item_name, showing its label and
	 * the icon at the same index of ApiConstant.gallery_item_icon. The icon list needs at least as
	 * many entries as the name list.
	 */
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;

		private Integer[] mImageIds = { R.drawable.submittip,
				R.drawable.submittip, R.drawable.submitatip,
				R.drawable.submittip, R.drawable.submittip,
				R.drawable.submitatip, R.drawable.submittip,
				R.drawable.submittip, R.drawable.cmdofficer,
				R.drawable.submittip, R.drawable.submittip,
				R.drawable.submitatip, R.drawable.submitatip,
				R.drawable.submitatip, R.drawable.submitatip,
				R.drawable.submitatip,};
		private String[] imageName = { "Facebook", "Tweeter", "Nixel", "Call", "Map", "Dept. Detail", "Tweets", "Web Link",
				"Commend", "Questions", "Submit tip", "Video", "Blog", "Sex Offender", "Crime Map", "Google+", "My Settings",
				"Jail Info", "Disaster Info", "Terrorism Advisory", "Weather Service", "Most Wanted" };

		public ImageAdapter(Context c) {
			mContext = c;
			TypedArray attr = FeedBack.this
					.obtainStyledAttributes(R.styleable.HelloGallery);
			mGalleryItemBackground = attr.getResourceId(0, 0);

			attr.recycle();
		}

		public int getCount() {
			return ApiConstant.gallery_item_name.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A fresh row is inflated on every call, and convertView is not reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = new ImageView(mContext);

			View v = getLayoutInflater().inflate(R.layout.scrollmenu, null);
			TextView tv = (TextView) v.findViewById(R.id.list_text);
			tv.setText(ApiConstant.gallery_item_name.get(position).toString());
			ImageView iv1 = (ImageView) v.findViewById(R.id.arrow);
			iv1.setImageResource(ApiConstant.gallery_item_icon.get(position));

			return v;
		}
	}

	/**
	 * Shows the department logo. It reads the logo from a cache file named fileName in the app's
	 * private databases directory when present, and otherwise downloads it on a new thread first.
	 */
	public void load_image(final String deptlogo, String fileName) {

		File Imagedirectory = new File(
				"/data/data/com.project.newcastleappp/" + "databases/MyPDimages");
		if (!Imagedirectory.exists()) {
			Imagedirectory.mkdir();
		}

		final File file = new File(Imagedirectory.getPath() + "/" + fileName);

		// A cache hit is decoded on the calling thread, which in onCreate is the UI thread.
		if (file.exists()) {
			try {
				FileInputStream fileinputstream = new FileInputStream(file);
				Bitmap myBitmap = BitmapFactory.decodeStream(fileinputstream);
				fileinputstream.close();
				myTitleImage.setImageBitmap(myBitmap);

			} catch (Exception e) {

			}
		} else {
			new Thread(new Runnable() {
				public void run() {
					try {
						URL url = new URL(deptlogo);
						HttpURLConnection urlConnection = (HttpURLConnection) url
								.openConnection();

						InputStream inputStream = urlConnection.getInputStream();
						FileOutputStream fileOutput = new FileOutputStream(file);

						int downloadedSize = 0;
						byte[] buffer = new byte[1024];
						int bufferLength = 0;

						// The download copies 1 KB chunks until read returns -1; a failure partway
						// through deletes the partial file, so it is not reused as the cache.
						while ((bufferLength = inputStream.read(buffer)) > 0) {
							fileOutput.write(buffer, 0, bufferLength);
							downloadedSize += bufferLength;
						}
						fileOutput.close();
						inputStream.close();
					} catch (Exception e) {
						file.delete();
					}

					// Runs after the download whether or not it succeeded. If the file was
					// deleted, opening it throws, the catch absorbs it and the title image is left
					// as it was.
					try {

						FileInputStream fileinputstream = new FileInputStream(file);
						final Bitmap myBitmap = BitmapFactory.decodeStream(fileinputstream);
						fileinputstream.close();
						// The bitmap was decoded on the download thread, but views may only be
						// changed on the UI thread, hence runOnUiThread.
						runOnUiThread(new Runnable() {
							public void run() {
								myTitleImage.setImageBitmap(myBitmap);
							}
						});
					} catch (Exception e) {

					}
				}
			}).start();
		}

	}

	/**
	 * Created at submit time on the UI thread and dismissed by the upload task or by
	 * failureHandler.
	 */
	ProgressDialog processdialog;

	/**
	 * A plain Thread can be started only once, so a second submit in the same activity instance
	 * throws IllegalThreadStateException; the catch around start() routes that to the retry dialog
	 * through failureHandler.
	 */
	Thread uploadThread = new Thread() {
		public void run() {
			// The task is scheduled 10 milliseconds ahead on a Timer of its own, so the network
			// work runs on the timer's thread rather than on this one.
			final int delay = 10;

			// Upload in the background
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					// The timer's thread ends once this, its only task, has run.
					timer.cancel();
					String response;
					String res = "";

					new EmailAdressValidator();
					// A gallery pick uploads from its file path with the generated name and type,
					// while a capture uploads the saved PNG by its name. With flag 0, res stays
					// empty.
					if (flag == 1) {
						res = EmailAdressValidator.uploadImage2(filepath, imagename, imagetype);
					} else if (flag == 2) {
						res = EmailAdressValidator.uploadImage1(imagename);

					}
					// With no image, res is empty and status_id gives an empty string, so the test
					// below relies on flag being 0.
					String status_id_image = status_id(res);

					// Post the comment only if there was no image or the image upload succeeded
					if (status_id_image.equals("1") || flag == 0) {
						// geo_code is passed whatever the toggle, and putTopic blanks it when the
						// location toggle is off. Email and phone are read from the views at this
						// moment.
						response = putTopic("addCommentForTopicTest", t_id, topic_type_id, device_id, comment1, geo_code,
								first_name1, last_name1, image_data, image_type, email.getText().toString(), phone.getText().toString());

						String status_id_detp1 = status_id(response);

						if (status_id_detp1.equals("1")) {

							// This runs on the timer thread, not the UI thread; the dialogs are
							// shown only via successHandler and failureHandler, both created on the
							// UI thread and so handle their messages there.
							processdialog.dismiss();
							successHandler.sendEmptyMessage(0);

						} else
						{
							processdialog.dismiss();
							failureHandler.sendEmptyMessage(0);

						}
					} else {
						processdialog.dismiss();
						failureHandler.sendEmptyMessage(0);

					}
				}
			};
			timer.schedule(task, delay);
		}
	};

	/**
	 * Its OK button finishes the activity after a successful post.
	 */
	final Handler successHandler = new Handler() {

		public void handleMessage(Message msg) {

			AlertDialog dialog = new AlertDialog.Builder(FeedBack.this)
					.create();
			dialog.setMessage("Submitted Successfully");

			dialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();
					finish();
				}
			});

			dialog.show();

		}
	};

	/**
	 * Dismisses the upload progress dialog again, then offers to go back; its OK button interrupts
	 * uploadThread and calls onBackPressed.
	 */
	final Handler failureHandler = new Handler() {
		public void handleMessage(Message msg) {

			processdialog.dismiss();
			AlertDialog dialog = new AlertDialog.Builder(FeedBack.this)
					.create();
			dialog.setMessage("Please try again shortly");
			dialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();
					try {
						uploadThread.interrupt();
					} catch (SecurityException e) {
						e.printStackTrace();
					}
					onBackPressed();
				}
			});

			dialog.show();

		}

	};

	/**
	 * Shown in onCreate before the topic thread starts, so it exists when topicsLoaded dismisses
	 * it.
	 */
	ProgressDialog myProgressDialog;
	/**
	 * Handles the message sent once run has finished loading topics. With none, it tells the user
	 * and leaves through onBackPressed; otherwise it binds Topic_label to the spinner.
	 */
	final Handler topicsLoaded = new Handler() {

		public void handleMessage(Message msg) {

			myProgressDialog.dismiss();

			if (Topic.size() == 0) {
				AlertDialog dialog = new AlertDialog.Builder(FeedBack.this)
						.create();
				dialog.setMessage("No Topics in this department.");
				dialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						dialog.dismiss();
						onBackPressed();
					}
				});
				dialog.show();
			} else {

				// The adapter wraps the Topic_label list itself, so the first-label swaps made
				// elsewhere show once the adapter redraws or is set again.
				final ArrayAdapter adapter2 = new ArrayAdapter(FeedBack.this,
						android.R.layout.simple_spinner_item, Topic_label);
				adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setId(1);
				spinner.setAdapter(adapter2);
				spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
				spinner.setEnabled(true);
				spinner.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// While nothing has been picked, the adapter is set again before the list
						// opens, so the dropdown is rebuilt from Topic_label, whose first entry was
						// restored to the real topic by onItemSelected.
						if(item_selected==1){
							spinner.setAdapter(adapter2);
						}
						return false;
					}
				});

			}

		}
	};

	@Override
	public void run() {
		getTopic(dept_id);
		topicsLoaded.sendEmptyMessage(0);
	}

	/**
	 * Takes the last known fix from the best enabled provider for fine accuracy, low power and
	 * allowed cost, and geocodes it through updateWithNewLocation. With no enabled provider, it
	 * shows a failure dialog and turns the location toggle off.
	 */
	public void getLocation() {

		// Get the location manager

		String context = Context.LOCATION_SERVICE;
		LocationManager locationManager = (LocationManager) this
				.getSystemService(context);

		// Criteria for selecting the location provider

		Criteria criteria = new Criteria();

		criteria.setAccuracy(Criteria.ACCURACY_FINE); // get the most
		// accuracy

		criteria.setAltitudeRequired(false);

		criteria.setBearingRequired(false);

		criteria.setCostAllowed(true); // allows to use Internet for
		// getting accuracy

		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// low power

		// get the most accurate location provider

		String provider = locationManager.getBestProvider(criteria, true);

		// If the best location provider is available -> get the location

		Location location;

		if (provider != null) {

			location = locationManager.getLastKnownLocation(provider);
			updateWithNewLocation(location);

		} else {

			AlertDialog dialog = new AlertDialog.Builder(FeedBack.this)
					.create();
			dialog.setMessage("GPS Failed Try Again");

			dialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();
					toggle.setChecked(false);

				}
			});

			dialog.show();

		}

	}

	/**
	 * Stores the fix in cur_lat and cur_lon. geo_code becomes the first address's lines and
	 * country in parentheses, followed by "lat::lon"; coordinates 10.5 and 20.25 end the text with
	 * " 10.5::20.25". A geocoder IOException leaves geo_code as it was, and a null fix sets "No
	 * location found" and shows a failure dialog.
	 */
	private void updateWithNewLocation(Location location) {

		if (location != null) {
			cur_lat = location.getLatitude();
			cur_lon = location.getLongitude();

			Geocoder gc = new Geocoder(this,
					Locale.getDefault());
			try {
				List<Address> addresses = gc.getFromLocation(cur_lat,
						cur_lon, 1);
				StringBuilder sb = new StringBuilder();
				sb.append("(");
				if (addresses.size() > 0) {
					Address address = addresses.get(0);

					for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
						sb.append(address.getAddressLine(i)).append("\n");
					}
					sb.append(address.getCountryName());
				}
				sb.append(")");
				geo_code = sb.toString();
				geo_code = geo_code + " " + cur_lat + "::" + cur_lon;

			} catch (IOException e1) {
			}

		} else {
			geo_code = "No location found";

			AlertDialog dialog = new AlertDialog.Builder(FeedBack.this)
					.create();
			dialog.setMessage("GPS Failed Try Again1");

			dialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();
					toggle.setChecked(false);

				}
			});

			dialog.show();

		}
	}

	LocationManager locationManager;

	String gpsprovider;

	/**
	 * Only mirrors the system setting in the toggle; it starts no location lookup.
	 */
	void justCheckGPS() {
		gpsprovider = android.provider.Settings.Secure.getString(
				getContentResolver(),
				android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (gpsprovider.contains("gps")) {
			toggle.setChecked(true);
		} else {
			toggle.setChecked(false);
		}
	}

	/**
	 * Like justCheckGPS, but it also acts. With GPS allowed, it starts FindLocation when isOnline
	 * reports a connection. Without it, it asks the user to open the location settings under
	 * request code 3, or records "GPS" as false.
	 */
	void checkGPS() {

		gpsprovider = android.provider.Settings.Secure.getString(
				getContentResolver(),
				android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (gpsprovider.contains("gps")) {
			toggle.setChecked(true);
			if (isOnline()) {
				FindLocation();
			}

		} else {
			toggle.setChecked(false);

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage(
					"Your GPS is disabled! Would you like to enable it?")
					.setCancelable(false)
					.setPositiveButton("Enable GPS",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									Intent gpsOptionsIntent = new Intent(
											android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivityForResult(gpsOptionsIntent, 3);

								}
							});
			builder.setNegativeButton("Do nothing",
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							dialog.cancel();
							final android.content.SharedPreferences settings = getSharedPreferences(
									"policedepartment", MODE_PRIVATE);
							final android.content.SharedPreferences.Editor editor = settings
									.edit();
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
	 * onStart and onStop pass this activity to the matching MyPoliceDepartment hooks, as onResume
	 * and onPause call theirs without it.
	 */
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
	 * Location updates are requested only in InitialiseProvider, which sets locationManager, so a
	 * null manager means there is nothing to remove.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationManager != null)
			locationManager.removeUpdates(locationListener);
	}

	/**
	 * Called when the user turns the location toggle on. If "gps" is not among the allowed
	 * providers, it offers the location settings under request code 3; "Do nothing" stores "GPS"
	 * as false and turns the toggle off. Otherwise it stores "GPS" as true and looks up the
	 * location at once.
	 */
	void askFirst() {
		if (!android.provider.Settings.Secure.getString(
				getContentResolver(),
				android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED).contains("gps")) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage(
					"Your GPS is disabled! Would you like to enable it?")
					.setCancelable(false)
					.setPositiveButton("Enable GPS",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									Intent gpsOptionsIntent = new Intent(
											android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivityForResult(gpsOptionsIntent, 3);

								}
							});
			builder.setNegativeButton("Do nothing",
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							dialog.cancel();
							final android.content.SharedPreferences settings = getSharedPreferences(
									"policedepartment", MODE_PRIVATE);
							final android.content.SharedPreferences.Editor editor = settings
									.edit();
							editor.putBoolean("GPS", false);
							editor.commit();
							toggle.setChecked(false);
						}
					});
			final AlertDialog alert = builder.create();
			alert.show();

		} else {

			final android.content.SharedPreferences settings = getSharedPreferences(
					"policedepartment", MODE_PRIVATE);
			final android.content.SharedPreferences.Editor editor = settings
					.edit();
			editor.putBoolean("GPS", true);
			editor.commit();
			FindLocation();

		}

	}

	/**
	 * InitialiseProvider fills the location field and may register for updates. When it found a
	 * fix, getCurrentLocation geocodes that fix into geo_code straight away. Exceptions are
	 * printed and ignored.
	 */
	void FindLocation() {

		try {

			InitialiseProvider();
			if (location != null) {
				getCurrentLocation(location);

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * With no enabled provider matching the criteria, location is cleared. Otherwise the last
	 * known GPS and network fixes are compared, and the chosen one's provider is subscribed to for
	 * updates.
	 */
	void InitialiseProvider() {

		/** Get the criteria you like to match on **/
		Criteria hdCrit = new Criteria();
		hdCrit.setAccuracy(Criteria.ACCURACY_FINE);
		hdCrit.setAltitudeRequired(false);
		hdCrit.setBearingRequired(false);
		hdCrit.setCostAllowed(true);
		hdCrit.setPowerRequirement(Criteria.POWER_LOW);

		/** Get a reference to LocationManager **/
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		locationManager.getProvider(LocationManager.GPS_PROVIDER);
		locationManager.getProvider(LocationManager.NETWORK_PROVIDER);

		if (locationManager.getBestProvider(hdCrit, true) == null) {

			location = null;
		} else {
			String provider = "";

			location_gps = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			location_network = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// When both providers have a fix, isBetterLocation chooses between them; otherwise the
			// one that has a fix is used, or none.
			if ((location_gps != null) && (location_network != null)) {
				// Both Gps and network location available

				network_better_gps = isBetterLocation(location_network,
						location_gps);
				// isBetterLocation is given the network fix first, so the network fix wins only
				// when it counts as better than the GPS one.
				if (network_better_gps) {
					location = location_network;
					provider = LocationManager.NETWORK_PROVIDER;
				} else {
					location = location_gps;
					provider = LocationManager.GPS_PROVIDER;
				}
			} else {
				// With only one fix, that fix and its provider are used. With neither, location is
				// null and no updates are requested.
				location = location_network!=null ? location_network : location_gps;
				provider = location_network!=null ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;

			}
			if (location != null) {
				// Updates are requested with a 10000-millisecond minimum interval and a 10-metre
				// minimum distance, each going through locationListener into getCurrentLocation.
				locationManager.requestLocationUpdates(provider, 10000, 10,
						locationListener);
			}
		}

	}

	/**
	 * Decides whether location should replace currentBestLocation, with time deciding first and
	 * accuracy next. A fix more than two minutes newer always wins, for example one 180000
	 * milliseconds newer against the 120000 limit. A fix more than two minutes older always loses.
	 */
	protected boolean isBetterLocation(Location location,
			Location currentBestLocation) {
		boolean isBetter;
		if (currentBestLocation == null) {
			isBetter = true;
		} else {

			long timeDelta = location.getTime() - currentBestLocation.getTime();
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;
			if (isSignificantlyNewer) {
				isBetter = true;
			} else if (isSignificantlyOlder) {
				isBetter = false;
			} else {

				// getAccuracy is a radius, so a larger value is worse: 50 against 30 gives a delta
				// of 20, which counts as less accurate. Such a fix still wins when it is newer,
				// from the same provider and no more than 200 worse. Within the two-minute window,
				// a more accurate fix wins whatever its age.
				int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
						.getAccuracy());

				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				boolean isFromSameProvider = isSameProvider(location

				.getProvider(), currentBestLocation.getProvider());

				if (isMoreAccurate) {
					isBetter = true;
				} else if (isNewer && !isLessAccurate) {
					isBetter = true;
				} else if (isNewer && !isSignificantlyLessAccurate
						&& isFromSameProvider) {
					isBetter = true;
				} else {
					isBetter = false;
				}
			}
		}
		return isBetter;
	}

	/**
	 * Two null providers count as the same; one null and one named do not.
	 */
	private boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	/**
	 * Feeds each non-null update into getCurrentLocation so geo_code follows the device; status
	 * and provider changes are ignored.
	 */
	private final LocationListener locationListener = new LocationListener() {

		public void onLocationChanged(Location location) {

			if (location != null) {

				try {
					getCurrentLocation(location);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onProviderDisabled(String provider) {

		}

	};

	/**
	 * Like updateWithNewLocation, but it separates the coordinates with a comma and shows no
	 * dialog: 10.5 and 20.25 end geo_code with " 10.5,20.25". When the geocoder throws
	 * IOException, geo_code falls back to just the space and "lat,lon".
	 */
	void getCurrentLocation(Location location) {

		try {
			if (location != null) {

				cur_lat = location.getLatitude();
				cur_lon = location.getLongitude();

				String s = "My current location is: " + "Latitud = " + cur_lat
						+ "Longitud = " + cur_lon;

				Geocoder gc = new Geocoder(this,
						Locale.getDefault());

				List<Address> addresses = gc.getFromLocation(cur_lat,
						cur_lon, 1);
				StringBuilder sb = new StringBuilder();
				sb.append("(");
				if (addresses.size() > 0) {
					Address address = addresses.get(0);

					for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
						sb.append(address.getAddressLine(i)).append("\n");
					}
					sb.append(address.getCountryName());

				}
				sb.append(")");
				geo_code = sb.toString();
				geo_code = geo_code + " " + cur_lat + "," + cur_lon;

			} else {

				geo_code = "No location found";

			}
		} catch (IOException e) {
			geo_code = " " + cur_lat + "," + cur_lon;
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * Shared by the first name, last name, email and phone fields. Past 30 characters, every
	 * change opens another warning, and the text is not shortened.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		 if (s.length() > 30) {

				AlertDialog dialog = new AlertDialog.Builder(FeedBack.this)
						.create();
				dialog.setMessage("Characters limit exceeded!");

				dialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								dialog.dismiss();
							}
						});
				dialog.show();

			}
	}
	/**
	 * True only when there is an active network that reports itself both available and connected.
	 */
	public boolean isOnline() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}
}
