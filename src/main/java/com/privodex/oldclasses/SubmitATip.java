/*
 * Screen for writing a tip about one department topic, with an optional photo and location, which
 * is posted to a JSON web service. onCreate reads the department from the intent and starts run()
 * on a worker thread; run() loads the topics from the server into the local database and back,
 * then topicsLoaded fills the spinner on the UI thread. Submit checks the comment and any email,
 * then uploadThread uploads a picked or captured image before posting the tip through putTopic,
 * and reports through successHandler or failureHandler. The GPS toggle, locationListener and
 * Geocoder keep geo_code current. The anonymous toggle, saved under "click2", hides and clears the
 * contact fields, while a gallery menu built from the ApiConstant lists opens department links and
 * other screens.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privodex.feed.FeedList;
import com.privodex.map.MapRouteActivity;
import com.project.database.DBManager;
import com.project.database.JsonDatabase;
import com.project.database.JsonPostRequest;
import com.project.database.JsonWithDatabase;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
 * Acts as its own OnClickListener for the views registered in onCreate, as the TextWatcher that
 * applies the 30-character limit to seven form fields, and as the Runnable that loads topics off
 * the UI thread.
 */
public class SubmitATip extends Activity implements OnClickListener, TextWatcher, Runnable {

	SlidingDrawer slidingDrawer;
	TextView slideHandleButton;
	LinearLayout l1, l2;
	ImageView ra;
	LinearLayout previous, next;
	LinearLayout toplayout;

	TextView footer1, footer2;
	TextView tv;
	LayoutInflater inflater1, inflater2;
	LinearLayout layout;
	MyGallary g;
	private Spinner spinner;
	Button submit, browsephoto;
	ImageView addphoto;
	TextView comment, first_name, last_name, Your_location, vehicle, person,
			maleFemale, email, phone;
	ToggleButton toggle, anntoggle;

	/**
	 * Gallery index moved by the next and previous handlers in steps of two, wrapping around at
	 * either end.
	 */
	int CurrentIndex;
	int ItemsInGallery;
	/**
	 * Allowed-provider list read from secure settings; the code only tests whether it contains
	 * "gps".
	 */
	String gpsprovider;
	private LocationManager hdLocMgr;
	private String hdLocProvider;
	/**
	 * Extension sent as image_type: the text after the last dot of a gallery path, or "png" for a
	 * camera shot.
	 */
	String imagetype;
	/**
	 * Spinner index of the chosen topic, used on submit to read the matching id from Topic_id.
	 */
	private int position;

	/**
	 * Reused by every getAllDept call, which overwrites the same three keys each time instead of
	 * building a new object.
	 */
	final JSONObject schObject1 = new JSONObject();
	/**
	 * Replaced by each status_id call with the parsed reply.
	 */
	JSONObject schObject = new JSONObject();
	/**
	 * Last reply text from getAllDept. It is kept when a request throws, so the method then
	 * returns the previous reply or the empty initial value.
	 */
	String response = new String();
	String topic_details = new String();
	String res = new String();

	private String dept_id = "";
	/**
	 * Topic holds full titles, Topic_label the spinner text and Topic_id the ids sent on submit.
	 * getAllTopic fills all of them from the same cursor rows.
	 */
	ArrayList Topic = new ArrayList();
	ArrayList Topic_label = new ArrayList();
	ArrayList Topic_id = new ArrayList();
	/**
	 * Random UUID string set after a gallery pick or camera shot. It is sent as image_data and
	 * names the file for the image upload.
	 */
	private String imagename = "";
	int test = 0;
	private String[] MedType = { "Topic1", "Topic2", "Topic3", "Topic4" };
	int temp = 0;
	int temp1 = 0;
	private String dept_logo = "";
	private String dept_name = "";
	/**
	 * Address and coordinates text built by getCurrentLocation. It goes out as geo_area only while
	 * the GPS toggle is checked.
	 */
	private String geo_code = "";
	String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
	String urlPattern1 ="^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
	String filepath = "";
	/**
	 * Image source for the upload: 0 for none, 1 for the gallery file at filepath, 2 for the
	 * camera PNG saved under imagename.
	 */
	private int flag = 0;
	private String first_name1 = "";
	private String last_name1 = "";
	private String image_data = "";
	private String image_type = "";
	private String t_id = "";
	private String device_id = "0";
	private String comment1 = "";
	private String topic_type_id = "";
	private String geo_area = "";
	private String your_location = "";
	private String vehicle_information = "";
	private String personal_information = "";
	private String gender = "";
	/**
	 * Copies of the first name and comment taken before the photo dialog opens. onActivityResult
	 * writes them back for the gallery and camera requests.
	 */
	String savedFirstName = "";
	String savedComment = "";
	/**
	 * Filled from column 5 of the topic rows; an empty string means the topic has no link to show.
	 */
	ArrayList Topic_website = new ArrayList();
	String st = "";
	String TAG = "Submit a tip";
	private LocationManager locmgr = null;
	LocationManager locationManager;
	ProgressDialog processdialog;
	String temp_topic = "";
	/**
	 * Counts onItemSelected calls. Submit treats a count of exactly 1 as no topic chosen yet and
	 * asks for one instead of sending.
	 */
	int item_selected = 0;
	/**
	 * location holds whichever of the two last known fixes InitialiseProvider chose, or null when
	 * it found none.
	 */
	Location location = null;
	Location location_gps = null;
	Location location_network = null;
	/**
	 * Result of isBetterLocation when both a network and a GPS fix exist; true makes the network
	 * fix the chosen one.
	 */
	boolean network_better_gps = false;
	boolean noProvider = true;

	private TextView websiteurl;
	TextView websiteUrlLine;
	ProgressDialog myProgressDialog;

	private ImageView myTitleImage;
	/**
	 * 1000 * 60 * 2 = 120000 ms. A fix more than this much newer or older than the other is judged
	 * on time alone in isBetterLocation.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;
	/**
	 * Public static coordinates of the last geocoded fix, written by getCurrentLocation on worker
	 * threads.
	 */
	public static double cur_lat = 0;
	public static double cur_lon = 0;
	/**
	 * Link of the currently selected topic, set by the spinner listener and read again when the
	 * link text is clicked.
	 */
	String link;

	/**
	 * Each resume reads the provider list again through justCheckGPS, so enabling GPS elsewhere is
	 * picked up and a new lookup and listener registration start.
	 */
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
		// locationManager stays null until InitialiseProvider has run, so a pause before any
		// lookup skips the removal.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	/**
	 * Builds the form, starts topic loading and wires the gallery menu. The intent must carry
	 * dept_logo, because its last path segment is taken at once as the cached logo file name.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.submitatip);

		toggle = (ToggleButton) findViewById(R.id.settings_imagebutton03);
		toggle.setOnClickListener(this);

		anntoggle = (ToggleButton) findViewById(R.id.ann_toggel);
		anntoggle.setOnClickListener(this);

		myTitleImage = (ImageView) findViewById(R.id.ImageView01);

		Intent intent = getIntent();
		dept_id = intent.getStringExtra("dept_id");
		dept_logo = intent.getStringExtra("dept_logo");
		dept_name = intent.getStringExtra("dept_name");

		// Example: a logo URL ending in "/logos/a.png" gives slashIndex at the last slash and the
		// file name "a.png".
		String imagenameurl = dept_logo;
		int slashIndex = imagenameurl.lastIndexOf("/");
		String fileName = imagenameurl.substring(slashIndex + 1);
		load_image(dept_logo, fileName);

		inflater1 = getLayoutInflater();
		inflater2 = getLayoutInflater();

		previous = (LinearLayout) findViewById(R.id.previous);
		next = (LinearLayout) findViewById(R.id.next);
		previous.setOnClickListener(this);
		next.setOnClickListener(this);

		// This dialog is dismissed by topicsLoaded once the worker thread started below has
		// finished loading topics.
		myProgressDialog = ProgressDialog
				.show(this, "Please Wait", "Loading Data", true);

		// Passes this activity as the Runnable, so run() calls getTopic off the UI thread, where
		// its network and database work cannot block the screen.
		Thread thread = new Thread(this);
		thread.start();

		
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		spinner = (Spinner) findViewById(R.id.type);

		browsephoto = (Button) findViewById(R.id.browsephoto);
		browsephoto.setOnClickListener(this);

		addphoto = (ImageView) findViewById(R.id.addphoto);

		websiteurl = (TextView) findViewById(R.id.websiteurl);
		websiteUrlLine = (TextView) findViewById(R.id.websiteurlline);

		tv = (TextView) findViewById(R.id.footer);
		tv.setOnClickListener(this);

		comment = (TextView) findViewById(R.id.comment);

		first_name = (TextView) findViewById(R.id.first_name);
		last_name = (TextView) findViewById(R.id.last_name);
		email = (TextView) findViewById(R.id.email);
		phone = (TextView) findViewById(R.id.phone);
		Your_location = (TextView) findViewById(R.id.location);
		vehicle = (TextView) findViewById(R.id.vehicle);
		person = (TextView) findViewById(R.id.person);
		maleFemale = (TextView) findViewById(R.id.malefemale);

		// The comment field has its own watcher with a 250-character limit instead of the shared
		// 30-character one.
		comment.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editable) {

			}

			public void beforeTextChanged(CharSequence charsequence, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// s is the whole current text, so the check is on total length. The 251st
				// character brings up the alert, and so does every later change while the text
				// stays over the limit; nothing is trimmed.
				if (s.length() > 250) {
					AlertDialog dialog = new AlertDialog.Builder(
							SubmitATip.this).create();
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
		});

		// These fields share the activity's own watcher and its 30-character limit; phone is not
		// registered with it.
		first_name.addTextChangedListener(this);
		last_name.addTextChangedListener(this);
		email.addTextChangedListener(this);
		Your_location.addTextChangedListener(this);
		vehicle.addTextChangedListener(this);
		person.addTextChangedListener(this);
		maleFemale.addTextChangedListener(this);

		// "click2" in the default preferences holds the anonymous choice. When it is set, the
		// contact fields start hidden, disabled and emptied, so stale values are not sent.
		SharedPreferences prefs2 = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean clicked2 = prefs2.getBoolean("click2", false);
		if (clicked2) {
			anntoggle.setChecked(true);
			first_name.setClickable(false);
			first_name.setEnabled(false);
			// View.GONE hides the contact fields and frees their space.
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

		// Menu items come from ApiConstant.gallery_item_name and gallery_item_icon through
		// ImageAdapter, and clicks are matched by item name.
		g = (MyGallary) findViewById(R.id.examplegallery);
		g.setAdapter(new ImageAdapter(this));
		g.setSelected(true);
		g.setOnItemClickListener(new OnItemClickListener() {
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
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							// startActivity throws when no app handles the intent, and the empty
							// catch then makes the tap do nothing.
							startActivity(i);
						} catch (Exception e) {
						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
				// Twitter reads index 5 and follows the same scheme, pattern and browser steps.
				if (clickname.equals("Twitter")) {
					String link = ApiConstant.dept_detail.get(5);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {

						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
				// News & Alerts reads index 6 in the same way.
				if (clickname.equals("News & Alerts")) {
					String link = ApiConstant.dept_detail.get(6);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
				// ACTION_DIAL opens the dialer with the number from index 2 filled in but does not
				// place the call, so no call permission is needed.
				if (clickname.equals("Call")) {
					try {
						Intent sIntent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + ApiConstant.dept_detail.get(2)));
						startActivity(sIntent);
					} catch (Exception e) {
					}
				}
				// Passes the address at index 10 and the coordinates at indexes 20 and 21 to
				// MapRouteActivity as extras named dept_location, lat and long.
				if (clickname.equals("Directions")) {
					try {
						Intent mIntent = new Intent(SubmitATip.this,
								MapRouteActivity.class);
						mIntent.putExtra("dept_location",
								ApiConstant.dept_detail.get(10));
						mIntent.putExtra("lat", ApiConstant.dept_detail.get(20));
						mIntent.putExtra("long", ApiConstant.dept_detail
								.get(21));

						startActivityForResult(mIntent, 100);
					} catch (Exception e) {
					}
				}

				// Opens SelectedDeptDetail with this screen's dept_id plus phone, timestamp, logo
				// and name read from indexes 2, 12, 7 and 1.
				if (clickname.equals("Contacts")) {
					Intent mIntent = new Intent(SubmitATip.this,
							SelectedDeptDetail.class);
					mIntent.putExtra("dept_id", dept_id);
					mIntent.putExtra("dept_phone",
							ApiConstant.dept_detail.get(2));
					mIntent.putExtra("timestamp",
							ApiConstant.dept_detail.get(12));
					mIntent.putExtra("dept_logo", ApiConstant.dept_detail
							.get(7));
					mIntent.putExtra("dept_name",
							ApiConstant.dept_detail.get(1));
					startActivityForResult(mIntent, 100);
				}

				// Tweets tests the value at index 22 against the patterns without adding a scheme
				// first. When it passes, FeedList is opened with the department id, logo and name
				// rather than the link itself.
				if (clickname.equals("Tweets")) {
					Intent mIntent = new Intent(SubmitATip.this, FeedList.class);
					String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
					if (ApiConstant.dept_detail.get(22).matches(urlPattern) || ApiConstant.dept_detail.get(22).matches(urlPattern1)) {
						mIntent.putExtra("dept_id", dept_id);
						mIntent.putExtra("dept_logo", ApiConstant.dept_detail
								.get(7));
						mIntent.putExtra("dept_name",
								ApiConstant.dept_detail.get(1));
						startActivityForResult(mIntent, 100);
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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

				// Website reads index 9 and opens it like the other links.
				if (clickname.equals("Website")) {
					String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
					String link = ApiConstant.dept_detail.get(9);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
				// Commend, Questions and Submit Tip open their stored URL at index 16, 15 or 17
				// when it is non-empty. Otherwise they fall back to an in-app screen:
				// CommentAnOfficer, FeedBack or a new SubmitATip.
				if (clickname.equals("Commend")) {
					if ((ApiConstant.dept_detail.get(16).toString()).length() > 0) {

						String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
						String link = ApiConstant.dept_detail.get(16);
						if (!(link.contains("http://")||link.contains("https://"))) {
							link = "http://" + link;
						}
						if (link.matches(urlPattern) || link.matches(urlPattern1)) {
							try {
								Intent i = new Intent();
								i.setAction(Intent.ACTION_VIEW);
								i.addCategory(Intent.CATEGORY_BROWSABLE);
								i.setData(Uri.parse(link));

								startActivity(i);
							} catch (Exception e) {
							}

						} else {

							AlertDialog dialog = new AlertDialog.Builder(
									SubmitATip.this).create();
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

						Intent mIntent = new Intent(SubmitATip.this,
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
					if ((ApiConstant.dept_detail.get(15).toString()).length() > 0) {
						String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
						String link = ApiConstant.dept_detail.get(15);
						if (!(link.contains("http://")||link.contains("https://"))) {
							link = "http://" + link;
						}
						if (link.matches(urlPattern) || link.matches(urlPattern1)) {
							try {
								Intent i = new Intent();
								i.setAction(Intent.ACTION_VIEW);
								i.addCategory(Intent.CATEGORY_BROWSABLE);
								i.setData(Uri.parse(link));

								startActivity(i);
							} catch (Exception e) {
							}
						} else {

							AlertDialog dialog = new AlertDialog.Builder(
									SubmitATip.this).create();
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
						Intent mIntent = new Intent(SubmitATip.this,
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
					if ((ApiConstant.dept_detail.get(17).toString()).length() > 0) {
						String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
						String link = ApiConstant.dept_detail.get(17);
						if (!(link.contains("http://")||link.contains("https://"))) {
							link = "http://" + link;
						}
						if (link.matches(urlPattern) || link.matches(urlPattern1)) {
							try {
								Intent i = new Intent();
								i.setAction(Intent.ACTION_VIEW);
								i.addCategory(Intent.CATEGORY_BROWSABLE);
								i.setData(Uri.parse(link));

								startActivity(i);
							} catch (Exception e) {
							}
						} else {

							AlertDialog dialog = new AlertDialog.Builder(
									SubmitATip.this).create();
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
						// With no external tip URL set, another instance of this same activity is
						// started for the department.
						Intent mIntent = new Intent(SubmitATip.this,
								SubmitATip.class);
						mIntent.putExtra("dept_id", dept_id);
						mIntent.putExtra("dept_logo",
								ApiConstant.dept_detail.get(7));
						mIntent.putExtra("dept_name",
								ApiConstant.dept_detail.get(1));
						startActivityForResult(mIntent, 100);
					}
				}

				// Survey, File a Report, Video, Crime Map, Blog, Google, Sex Offender, Jail Info,
				// Disaster Info, Weather Service and Most Wanted follow the Facebook steps with
				// indexes 18, 19, 24, 26, 25, 27, 28, 29, 30, 31 and 32.
				if (clickname.equals("Survey")) {
					String link = ApiConstant.dept_detail.get(18);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
						}

					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
				// The label compared here has two spaces between its words, so it matches only a
				// gallery name spelled exactly that way.
				if (clickname.equals("Sex  Offender")) {
					String link = ApiConstant.dept_detail.get(28);
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
						}
					} else {

						AlertDialog dialog = new AlertDialog.Builder(
								SubmitATip.this).create();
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
				// My Settings and Terrorism Advisory pass the dept_id, dept_logo and dept_name
				// this screen received in its intent, not values from dept_detail.
				if (clickname.equals("My Settings")) {
					try {
						Intent sIntent = new Intent(SubmitATip.this, MyPDSettings.class);
								sIntent.putExtra("dept_id", dept_id);
								sIntent.putExtra("dept_logo", dept_logo);
								sIntent.putExtra("dept_name", dept_name);
									startActivity(sIntent);
					} catch (Exception e) {

					}
				}
				
				if (clickname.equals("Terrorism Advisory")) {
					Intent sIntent = new Intent(SubmitATip.this, NTASActivity.class);
							sIntent.putExtra("dept_id", dept_id);
							sIntent.putExtra("dept_logo", dept_logo);
							sIntent.putExtra("dept_name", dept_name);
								startActivity(sIntent);
				}
			}
		});

		// slideHandleButton is the same footer view as tv. Its background switches between the
		// open and close tab images as the drawer opens and closes.
		slideHandleButton = (TextView) findViewById(R.id.footer);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
		slidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
					public void onDrawerOpened() {
						slideHandleButton
								.setBackgroundResource(R.drawable.help_tab_close);
					}
				});
		slidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					public void onDrawerClosed() {
						slideHandleButton
								.setBackgroundResource(R.drawable.help_tab_open);
					}
				});

	}

	/**
	 * Dispatches on the id of the clicked view through separate if blocks. The ids are distinct,
	 * so at most one block runs for a given view.
	 */
	@Override
	public void onClick(final View v) {
		// Example: with 10 items and CurrentIndex 8, next gives 10, which is past the last index
		// 9, so it wraps to 0.
		if (v.getId() == R.id.next) {

			ItemsInGallery = g.getCount();
			CurrentIndex = CurrentIndex + 2;
			if (CurrentIndex > ItemsInGallery - 1) {
				CurrentIndex = 0;
			}
			g.setSelection(CurrentIndex, true);
		}
		if (v.getId() == R.id.previous) {
			((BaseAdapter) g.getAdapter()).notifyDataSetChanged();
			ItemsInGallery = g.getCount();
			// Example: with CurrentIndex 1, previous gives -1, which wraps to the last item, index
			// 9 of 10.
			CurrentIndex = CurrentIndex - 2;
			if (CurrentIndex < 0) {
				CurrentIndex = ItemsInGallery - 1;
			}
			g.setSelection(CurrentIndex, true);
		}

		if (v.getId() == R.id.ImageView08) {

		}
		if (v.getId() == R.id.ImageView09) {
			// View.INVISIBLE hides the view but keeps its space.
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
		// The privacy notice always comes first, and only its OK button goes on to the camera or
		// gallery chooser.
		if (v.getId() == R.id.browsephoto) {

			AlertDialog warndialog = new AlertDialog.Builder(this).create();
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

		// Request code 1 marks a camera capture, whose returned bitmap onActivityResult saves as a
		// PNG.
		if (v.getId() == R.id.addphoto) {
			try {
				Intent mIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(mIntent, 1);
			} catch (Exception e) {

			}
		}

		// The toggle has already flipped when this runs. Turning it on goes through askFirst;
		// turning it off opens the system location settings with request code 3, whose result sets
		// the toggle from the real provider state.
		if (v.getId() == R.id.settings_imagebutton03) {
			if (toggle.isChecked() == true) {
				askFirst();
			} else {
				Intent gpsOptionsIntent = new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(gpsOptionsIntent, 3);
			}
		}

		// The anonymous choice is committed to "click2" at once, so onCreate restores it on the
		// next visit.
		if (v.getId() == R.id.ann_toggel) {
			if (anntoggle.isChecked()) {
				SharedPreferences app_preferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = app_preferences.edit();
				editor.putBoolean("click2", true);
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
				editor.putBoolean("click2", false);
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

		// Checks run in this order: a topic was chosen, then the comment is non-empty, then a
		// typed email is well formed. Each failed check except the topic one turns the button back
		// on; in the topic case it was never turned off.
		if (v.getId() == R.id.submit) {
			if (item_selected == 1) {
				{
					AlertDialog dialog = new AlertDialog.Builder(this)
							.create();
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
				}
			} else {
				// Turned off before sending so a second tap cannot start another upload while this
				// one runs.
				v.setEnabled(false);
				// t_id stays null when no topics were loaded; otherwise it is the id at the
				// selected spinner index.
				t_id = null;
				if (Topic_id.size() > 0) {
					t_id = (String) Topic_id.get(position);
				}
				// Topic type "3" matches the topic_type that getAllDept requests and the type
				// getAllTopic queries.
				topic_type_id = "3";
				comment1 = comment.getText().toString();
								
				// geo_area is cleared when the GPS toggle is off. putTopic applies the same rule
				// again from the toggle.
				if(toggle.isChecked() )
				{
					System.out.println("SubmitATip.onClick()--isChecked----");
					geo_area = geo_code;
				}
				else
				{geo_area = "";}
				first_name1 = first_name.getText().toString();
				last_name1 = last_name.getText().toString();
				// image_data carries only the image name; the image itself goes through the
				// separate upload in uploadThread.
				image_data = imagename;
				image_type = imagetype;
				your_location = Your_location.getText().toString();
				vehicle_information = vehicle.getText().toString();
				personal_information = person.getText().toString();
				gender = maleFemale.getText().toString();

				EmailAdressValidator validator = new EmailAdressValidator();
				// An empty email skips address validation, so only a non-empty comment is
				// required.
				if (email.getText().toString().length() > 0) {
					if (comment1.length() > 0) {
						if (validator.isValidEmailAddress(email.getText()
								.toString())) {
							// Dismissed later either by uploadThread's timer task or by
							// failureHandler.
							processdialog = ProgressDialog.show(this,
									"Uploading Data", "Please Wait..", false);
							try {
								uploadThread.start();
							} catch (Exception e) {
								e.printStackTrace();
								failureHandler.sendEmptyMessage(0);
							}

						} else {
							AlertDialog dialog = new AlertDialog.Builder(
									this).create();
							dialog.setMessage("Invalid Email Address");
							v.setEnabled(true);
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
						AlertDialog dialog = new AlertDialog.Builder(
								this).create();
						dialog.setMessage("Invalid Comment");
						v.setEnabled(true);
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
					if (comment1.length() > 0) {

						processdialog = ProgressDialog.show(this,
								"Uploading Data", "Please Wait..", false);
						try {
							uploadThread.start();
						} catch (Exception e) {
							e.printStackTrace();
							failureHandler.sendEmptyMessage(0);
						}

					} else {
						AlertDialog dialog = new AlertDialog.Builder(
								this).create();
						v.setEnabled(true);
						dialog.setMessage("Invalid Comment");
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

			}
		}
	}

	/**
	 * Runs the upload once per Submit press that passes validation. A Java Thread can be started
	 * only once, so a second start() on this same object throws and lands in the catch around
	 * uploadThread.start(), which shows the retry dialog.
	 */
	Thread uploadThread = new Thread() {

		// Schedules the work on a Timer 10 ms later, so the network calls run on the timer's own
		// thread rather than this one.
		@Override
		public void run() {

			int delay = 10;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					// The task cancels its own timer first. The running task still finishes, and
					// the timer thread ends after this single run.
					timer.cancel();

					String imageresponse = "";
					EmailAdressValidator validator = new EmailAdressValidator();
					// flag chooses the image upload: a gallery file sent with its path, name and
					// type, or the camera image sent by name only. With flag 0 no upload happens
					// and imageresponse stays empty.
					if (flag == 1) {
						imageresponse = validator.uploadImage2(filepath,
								imagename, imagetype);
					} else if (flag == 2) {
						imageresponse = validator.uploadImage1(imagename);

					}

					// An empty or unreadable reply gives an empty status. That counts as failure
					// only when an image was meant to be sent; with flag 0 the tip is posted
					// anyway.
					String status_id_image = status_id(imageresponse);
					if (!(status_id_image.equals("1")) && flag != 0) {
						processdialog.dismiss();
						failureHandler.sendEmptyMessage(0);
					} else {
						// Email and phone are read straight from the views here; the other fields
						// were copied into members when Submit was pressed.
						String res = putTopic("addCommentForTopicTest", t_id, topic_type_id,
								device_id, comment1, geo_code, first_name1,
								last_name1, your_location, vehicle_information,
								personal_information, gender, image_data,
								image_type, email.getText().toString(), phone
										.getText().toString());

						String status_id_detp1 = status_id(res);
						if (status_id_detp1.equals("1")) {
							// Both outcomes dismiss the progress dialog before messaging a
							// handler, which shows the result dialog on the UI thread.
							processdialog.dismiss();
							successHandler.sendEmptyMessage(0);
						} else {
							processdialog.dismiss();
							failureHandler.sendEmptyMessage(0);
						}
					}
				}
			}, delay);

		}

	};

	/**
	 * Created as a field initializer on the UI thread, so handleMessage runs there and may build
	 * dialogs. OK finishes the activity and also calls onBackPressed.
	 */
	final Handler successHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AlertDialog dialog = new AlertDialog.Builder(SubmitATip.this)
					.create();
			dialog.setMessage("Submitted Successfully");
			dialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					finish();
					onBackPressed();
				}
			});
			dialog.show();
		}
	};

	/**
	 * Shown for any upload or post failure. It dismisses the progress dialog again, and OK leaves
	 * the screen.
	 */
	final Handler failureHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			processdialog.dismiss();
			AlertDialog dialog = new AlertDialog.Builder(SubmitATip.this)
					.create();
			dialog.setMessage("Please try again shortly");
			dialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					try {
						// interrupt is wrapped for SecurityException, the only checked case the
						// catch handles.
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
	 * Saves the first name and comment, then shows a non-cancelable chooser from the review
	 * layout. Its yes, no and no1 buttons start a camera capture (request 1), a gallery pick
	 * (request 0) or just close, so one of them must be pressed.
	 */
	void showImageDialog() {
		savedFirstName = first_name.getText().toString();
		savedComment = comment.getText().toString();

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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

	/**
	 * Handles three request codes: 0 for a gallery pick, 1 for a camera capture and 3 for the
	 * return from location settings.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Restores the saved fields, then resolves the picked URI to a file path through the
		// MediaStore DATA column. A cancelled pick gives null data, which throws inside the outer
		// try and leaves the image state unchanged.
		if (requestCode == 0) {
			first_name.setText(savedFirstName);
			comment.setText(savedComment);
			
			try {
				
				Uri selectedimage = data.getData();
				String[] filepathcolumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedimage,
						filepathcolumn, null, null, null);
				cursor.moveToFirst();
				int columnindex = cursor.getColumnIndex(filepathcolumn[0]);
				filepath = cursor.getString(columnindex);
				cursor.close();

				try {
					FileInputStream input = new FileInputStream(filepath);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 8 decodes at one eighth of the width and height, about 1/64 of
					// the pixels. This bitmap is only the preview; the upload uses the file at
					// filepath.
					options.inSampleSize = 8;
					Bitmap preview_bitmap = BitmapFactory.decodeStream(input,
							null, options);
					input.close();
					addphoto.setImageBitmap(preview_bitmap);
				} catch (Exception e) {
				}

				filepath.lastIndexOf("/");

				imagename = UUID.randomUUID().toString();
				// Example: "/sdcard/DCIM/img_01.jpg" gives imagetype "jpg". A path without a dot
				// yields the whole path, since lastIndexOf returns -1 and the substring starts at
				// 0.
				imagetype = filepath.substring(filepath.lastIndexOf(".") + 1);
				flag = 1;

			} catch (Exception e) {

			}
		}

		if (requestCode == 1) {
			first_name.setText(savedFirstName);
			comment.setText(savedComment);
			// The camera bitmap is stored as a PNG named by a new UUID in the same MyPDimages
			// directory that load_image uses for cached logos.
			File Imagedirectory = new File("/data/data/com.project.newcastleappp/databases/MyPDimages");

			if (!Imagedirectory.exists()) {
				Imagedirectory.mkdir();
			}
			String fileUuid = UUID.randomUUID().toString();
			File file = new File(Imagedirectory.getPath() + "/"
					+ fileUuid + ".png");

			try {
				// Only a result with extras is saved and previewed. The name and flag below depend
				// on the result code alone.
				if (data.getExtras() != null) {
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					addphoto.setImageBitmap(bm);
					OutputStream outStream = new FileOutputStream(file);
					// The quality argument 100 has no effect for PNG, which is lossless.
					bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
				}
			} catch (Exception e) {

			}
			// Type, name and flag 2 are set only when the camera returns RESULT_OK. The upload
			// then uses uploadImage1 with this name.
			if (resultCode == RESULT_OK) {
				imagetype = "png";
				imagename = fileUuid;
				flag = 2;
			}
		}
		// Reads the provider list again after the settings screen closes. The GPS preference and
		// the toggle follow it, and a location lookup starts when GPS is on.
		if (requestCode == 3) {
			String provider = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

			if (!provider.contains("gps")) {

				// The "GPS" flag in the "policedepartment" preferences mirrors the toggle.
				SharedPreferences settings = getSharedPreferences(
						"policedepartment", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("GPS", false);
				editor.commit();
				toggle.setChecked(false);

			} else {
				SharedPreferences settings = getSharedPreferences(
						"policedepartment", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("GPS", true);
				editor.commit();
				FindLocation();
				toggle.setChecked(true);
			}
		}
	}

	/**
	 * Runs on the worker thread from run(). It reads the timestamp table, fetches the department's
	 * topics with timestamp "0", syncs them into the local database when the status is "1" or "0",
	 * and then reads them back through getAllTopic. Exceptions are printed and leave the lists as
	 * they were.
	 */
	public void getTopic(String dept_id) {
		DBManager db = new DBManager(this);
		db.open();
		Cursor cr = db.getTimestampAll();
		try {
			ArrayList times = new ArrayList();
			// getTimestampAll has already moved to the first row; an empty table has none to read.
			if (cr.getCount() > 0)
			do {
				times.add(cr.getString(1));
			} while (cr.moveToNext());
			if (db != null) {
				db.close();
			}
			topic_details = getAllDept("getTopicsByDept", dept_id, "0");
			String status_id_detp = status_id(topic_details);

			JsonWithDatabase jwdatabase = new JsonWithDatabase(SubmitATip.this);
			// Other statuses, including the empty one from an unreadable reply, skip the sync.
			// getAllTopic still reads whatever is stored locally.
			if (status_id_detp.equals("1") || status_id_detp.equals("0")) {

				JsonDatabase jDatabase = new JsonDatabase(SubmitATip.this);
				ArrayList<String[]> deptList = jDatabase.parseForTopic(
						topic_details, "data");
				jwdatabase.synTopic(deptList);

			}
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
	 * Sends functionName and the URL-encoded JSON with dept_id, topic_type "3" and timestamp as
	 * two name/value fields to ApiConstant.URL_http, and returns the reply text.
	 */
	public String getAllDept(String func_name, String dept_id, String timestamp) {

		try {
			schObject1.put("dept_id", dept_id);
			schObject1.put("topic_type", "3");
			schObject1.put("timestamp", timestamp);

			String jsonText = schObject1.toString();
			// The JSON is percent-encoded as UTF-8 before it goes into the json field; for
			// example, a space becomes "+" and a double quote "%22".
			jsonText = URLEncoder.encode(jsonText, "UTF-8");
			ArrayList<String[]> m_fields = new ArrayList<String[]>();
			String[] field1 = { "functionName", func_name };
			String[] field2 = { "json", jsonText };
			m_fields.add(field1);
			m_fields.add(field2);
			JsonPostRequest postrequest = new JsonPostRequest();
			InputStream is = postrequest.doPost(ApiConstant.URL_http, m_fields,
					null, null, null, new DefaultHttpClient());
			response = new String(postrequest.inputSteamToString(is));
		} catch (Exception e) {

		}
		return response;
	}

	/**
	 * Returns the inner status value of a reply such as
	 * {"status":{"status":"1","status_msg":"ok"}}, here "1". A null or non-JSON reply, or one
	 * without the status keys, returns an empty string; status_msg is read but its value is not
	 * kept.
	 */
	public String status_id(String response) {
		String status_id = "";
		try {
			schObject = new JSONObject(response);
			JSONObject status = schObject.getJSONObject("status");
			status_id = status.getString("status");
			status.getString("status_msg");
		} catch (Exception e) {

		}
		return status_id;
	}

	/**
	 * Reads the type "3" topics for dept_id from the local database, using column 0 as the id, 3
	 * as the title and 5 as the link.
	 */
	public void getAllTopic() {
		DBManager dbManager = new DBManager(this);
		dbManager.open();
		Cursor cs = dbManager.getTopics1(dept_id, "3");
		try {
			// With no rows, all lists stay empty. The topicsLoaded handler shows "No Topics in this
			// department." and leaves the screen.
			if (cs.getCount() > 0) {
				do {
					// Example: a 40-character title is shown as its first 32 characters plus
					// "...", 35 in all; a title of 34 characters or fewer is shown whole.
					if (cs.getString(3).length() > 34) {
						// Topic_label, Topic, Topic_id and Topic_website grow together, one entry per
						// row. They must stay index-aligned for the spinner position lookups.
						Topic_label.add((cs.getString(3).substring(0, 32))+ "...");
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
				// The first label is saved in temp_topic and replaced by the prompt; the spinner
				// listener puts it back on the first selection.
				temp_topic = (String) Topic_label.get(0);
				Topic_label.set(0, "Please Select a Topic");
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
	 * Builds the tip JSON and posts it as functionName plus URL-encoded json. It returns the reply
	 * text, or null when anything throws, which status_id then turns into an empty status.
	 */
	public String putTopic(String func_name, String topic_id,
			String topic_type_id, String device_id, String comment,
			String geo_area, String first_name, String last_name,
			String location, String vhicle, String person, String maleFemale,
			String image_data, String image_type, String email, String phone) {
		String response = null;
		// A new local object shadows the shared field, so each call starts from an empty body.
		JSONObject schObject1 = new JSONObject();
		try {
			if(toggle.isChecked() == false)
			{
				System.out.println("SubmitATip.putTopic() toggle not checked--");
				geo_area = "";
			}
			// The anonymous toggle is checked again here, so name, email and phone go out blank
			// even if the fields still held text.
			if(anntoggle.isChecked())
			{
				first_name = "";
				last_name = "";
				email = "";
				phone="";
			}
			// Some keys differ from the parameter names: location is sent as your_location, vhicle
			// as vehicle_information and email as from_email.
			schObject1.put("topic_id", topic_id);
			schObject1.put("device_id", device_id);
			schObject1.put("comment", comment);
			schObject1.put("geo_area", geo_area);
			schObject1.put("first_name", first_name);
			schObject1.put("last_name", last_name);
			schObject1.put("your_location", location);
			schObject1.put("vehicle_information", vhicle);
			schObject1.put("personal_information", person);
			schObject1.put("gender", maleFemale);
			schObject1.put("image_data", image_data);
			schObject1.put("image_type", image_type);
			schObject1.put("from_email", email);
			schObject1.put("phone", phone);
			String jsonText = schObject1.toString();
			jsonText = URLEncoder.encode(jsonText, "UTF-8");
			ArrayList<String[]> m_fields = new ArrayList<String[]>();
			String[] field1 = { "functionName", func_name };
			String[] field2 = { "json", jsonText };
			m_fields.add(field1);
			m_fields.add(field2);
			JsonPostRequest postrequest = new JsonPostRequest();
			// Tips go to ApiConstant.URL_https, while the topic list request in getAllDept goes to
			// URL_http.
			InputStream is = postrequest.doPost(ApiConstant.URL_https,
					m_fields, null, null, null, new DefaultHttpClient());
			response = new String(postrequest.inputSteamToString(is));
			Log.d(TAG, "response1=" + response);
		} catch (Exception e) {
		}
		return response;
	}

	/**
	 * Shows the department logo from a local cache file named after the URL's last segment,
	 * downloading it first when the file is missing.
	 */
	public void load_image(final String deptlogo, String fileName) {

		File Imagedirectory = new File("/data/data/com.project.newcastleappp/databases/MyPDimages");

		if (!Imagedirectory.exists()) {
			Imagedirectory.mkdir();
		}
		final File file = new File(Imagedirectory.getPath() + "/" + fileName);

		// A cached file is decoded on the UI thread; only a missing file starts the download
		// thread.
		if (file.exists()) {
			try {
				FileInputStream fileinputstream = new FileInputStream(file);
				Bitmap myBitmap = BitmapFactory.decodeStream(fileinputstream);
				fileinputstream.close();
				myTitleImage.setImageBitmap(myBitmap);
			} catch (Exception e) {
			}
		} else {
			// Downloads in 1024-byte reads, then decodes the saved file and posts the bitmap to
			// the title view with runOnUiThread, since views must be changed on the UI thread.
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
						// Copies until read returns 0 or -1. A failed download deletes the partial
						// or empty file, so it is fetched again next time.
						while ((bufferLength = inputStream.read(buffer)) > 0) {
							fileOutput.write(buffer, 0, bufferLength);
							downloadedSize += bufferLength;
						}
						fileOutput.close();
						inputStream.close();
					} catch (Exception e) {
						file.delete();
					}
					// Runs after both success and failure. After a failed download the file has
					// been deleted, so opening it throws and the title image stays unchanged.
					try {
						FileInputStream fileinputstream = new FileInputStream(file);
						final Bitmap myBitmap = BitmapFactory.decodeStream(fileinputstream);
						fileinputstream.close();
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

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	/**
	 * Shared by seven fields. Once a field holds more than 30 characters, each further change
	 * there shows a new alert; the text itself stays as typed.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 30) {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setMessage("Characters limit exceeded!");
			dialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void run() {
		// Runs on the thread started in onCreate. The topicsLoaded handler was created on the
		// UI thread, so its message updates the views there.
		getTopic(dept_id);
		topicsLoaded.sendEmptyMessage(0);
	}

	/**
	 * Runs on the UI thread after run() sends its message. It dismisses the loading dialog, then
	 * either leaves the screen when no topics loaded or binds Topic_label to the spinner.
	 */
	final Handler topicsLoaded = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			myProgressDialog.dismiss();
			// Topic is tested rather than Topic_label; both have the same size because getAllTopic
			// adds to them together.
			if (Topic.size() == 0) {
				AlertDialog dialog = new AlertDialog.Builder(SubmitATip.this)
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
				ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
						SubmitATip.this, android.R.layout.simple_spinner_item,
						Topic_label);

				adapter2
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// The id 1 lets MyOnItemSelectedListener recognise this spinner through
				// parent.getId() == 1 before it stores the position.
				spinner.setId(1);
				spinner.setAdapter(adapter2);
				spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
				spinner.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// While the placeholder state is still active, the adapter is reattached
						// on touch so the dropdown shows the current Topic_label entries.
						if (item_selected == 1) {
							spinner.setAdapter(adapter2);
						}
						return false;

					}
				});
			}
		}
	};

	/**
	 * Handles each topic selection: it restores the real first label, counts the selection, stores
	 * the position and shows or clears the topic link text.
	 */
	public class MyOnItemSelectedListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

			// Index 0 of Topic_label holds the "Please Select a Topic" prompt until the first
			// selection event. That event puts back the real first title saved in temp_topic, so
			// the prompt is shown only before the user picks.
			Topic_label.set(0, temp_topic);

			item_selected = item_selected + 1;
			// position changes only for the topic spinner, whose id topicsLoaded set to 1.
			if (parent.getId() == 1) {
				position = pos;
			}

			// Topic_website is filled in the same order as Topic_label, so pos addresses the same
			// topic in both lists.
			link = (String) Topic_website.get(pos);
			// An empty link clears both texts, so topics without a URL show no link line.
			if (link.equals("")) {
				websiteurl.setText("");
				websiteUrlLine.setText("");
			} else {

				// A link without a scheme gets "http://" prepended. For example, "example.org/a"
				// becomes "http://example.org/a" before the pattern test.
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
			// Each selection replaces the click listener. It reads the link field when clicked, so
			// it opens the link of the topic selected last, and it repeats the scheme and pattern
			// steps before starting the browser.
			websiteurl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!(link.contains("http://")||link.contains("https://"))) {
						link = "http://" + link;
					}
					if (link.matches(urlPattern) || link.matches(urlPattern1)) {
						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(link));

							startActivity(i);
						} catch (Exception e) {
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
	 * Supplies one inflated scrollmenu row per entry of ApiConstant.gallery_item_icon, labelled
	 * from gallery_item_name at the same index. The name list must therefore have at least as many
	 * entries as the icon list.
	 */
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;

		public ImageAdapter(Context c) {
			mContext = c;
			// Reads the first attribute of the HelloGallery styleable from the theme. recycle
			// returns the TypedArray to the system after use.
			TypedArray attributes = obtainStyledAttributes(R.styleable.HelloGallery);
			mGalleryItemBackground = attributes.getResourceId(0, 0);
			attributes.recycle();
		}

		public int getCount() {
			return ApiConstant.gallery_item_icon.size();
		}

		/**
		 * Items are identified only by position; the gallery click handler looks the name up in
		 * ApiConstant.gallery_item_name.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a row from the scrollmenu layout for each position, setting its text and arrow
		 * icon from the two ApiConstant lists.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			new ImageView(mContext);

			View v = getLayoutInflater().inflate(R.layout.scrollmenu, null);
			TextView tv = (TextView) v.findViewById(R.id.list_text);
			tv.setText(ApiConstant.gallery_item_name.get(position).toString());
			ImageView iv = (ImageView) v.findViewById(R.id.arrow);
			iv.setImageResource(ApiConstant.gallery_item_icon.get(position));
			return v;
		}

		private Context mContext;

		private Integer[] mImageIds = { R.drawable.submitatip,
				R.drawable.submitatip, R.drawable.submitatip,
				R.drawable.submitatip, R.drawable.submitatip,
				R.drawable.submitatip, R.drawable.submitatip,
				R.drawable.submitatip, R.drawable.cmdofficer,
				R.drawable.submitatip, R.drawable.submittip,
				R.drawable.submitatip, R.drawable.submitatip,
				R.drawable.submitatip, R.drawable.submitatip,
				R.drawable.submitatip, };

		private String[] imageName = { "Facebook", "Tweeter", "Nixel", "Call",
				"Map", "Dept. Detail", "Tweets", "Web Link", "Commend",
				"Questions", "Submit tip", "Video", "Blog", "Sex Offender",
				"Crime Map", "Google+", "My Settings", "Jail Info",
				"Disaster Info", "Terrorism Advisory", "Weather Service", "Most Wanted" };
	}

	/**
	 * Start and stop are reported to MyPoliceDepartment along with resume and pause, passing this
	 * activity.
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
	 * Quiet check used on resume: it only sets the toggle from the provider list and starts a
	 * lookup, without the enable-GPS prompt that checkGPS and askFirst show.
	 */
	void justCheckGPS() {
		gpsprovider = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (gpsprovider.contains("gps")) {
			toggle.setChecked(true);
			FindLocation();
		} else {
			toggle.setChecked(false);
		}
	}

	/**
	 * Like justCheckGPS, but a lookup starts only when isOnline reports a connection. When GPS is
	 * off, the user can open location settings with request code 3, or choose "Do nothing", which
	 * stores GPS as false.
	 */
	void checkGPS() {

		gpsprovider = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (gpsprovider.contains("gps")) {

			toggle.setChecked(true);

			if (isOnline())
				FindLocation();
		} else {

			toggle.setChecked(false);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"Your GPS is disabled! Would you like to enable it?")
					.setCancelable(false).setPositiveButton("Enable GPS",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									Intent gpsOptionsIntent = new Intent(
											android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivityForResult(gpsOptionsIntent, 3);
								}
							});
			builder.setNegativeButton("Do nothing",
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								@SuppressWarnings("unused") final int id) {
							dialog.cancel();

							SharedPreferences settings = getSharedPreferences(
									"policedepartment", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("GPS", false);
							editor.commit();
							toggle.setChecked(false);

						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		}
	}

	/**
	 * Called when the user switches the GPS toggle on. If GPS is off, it offers the location
	 * settings and "Do nothing" turns the toggle back off; if GPS is on, it stores GPS as true and
	 * looks up the location.
	 */
	void askFirst() {
		String provider = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (!provider.contains("gps")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"Your GPS is disabled! Would you like to enable it?")
					.setCancelable(false).setPositiveButton("Enable GPS",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									Intent gpsOptionsIntent = new Intent(
											android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivityForResult(gpsOptionsIntent, 3);
								}
							});
			builder.setNegativeButton("Do nothing",
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								@SuppressWarnings("unused") final int id) {
							dialog.cancel();

							SharedPreferences settings = getSharedPreferences(
									"policedepartment", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("GPS", false);
							editor.commit();
							toggle.setChecked(false);

						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			SharedPreferences settings = getSharedPreferences(
					"policedepartment", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("GPS", true);
			editor.commit();
			FindLocation();
		}
	}
	/**
	 * Picks a last known fix through InitialiseProvider, which also registers for updates, then
	 * geocodes that fix. Errors are printed and otherwise ignored.
	 */
	void FindLocation() {
					
		try {
			
			
			InitialiseProvider();
			if (location != null) {
				// A snapshot of the field, so the worker geocodes this fix even if location is
				// replaced meanwhile.
				final Location found = location;
				// The address lookup blocks on the network, so it runs off the UI thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							getCurrentLocation(found);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Chooses between the last GPS and network fixes and registers locationListener on a
		 * provider. When getBestProvider finds no enabled provider for the fine-accuracy,
		 * low-power criteria, location is cleared and nothing is registered.
		 */
		void InitialiseProvider() {
			String provider = "";
			Criteria hdCrit = new Criteria();
			hdCrit.setAccuracy(Criteria.ACCURACY_FINE);
			hdCrit.setAltitudeRequired(false);
			hdCrit.setBearingRequired(false);
			hdCrit.setCostAllowed(true);
			hdCrit.setPowerRequirement(Criteria.POWER_LOW);
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			locationManager.getProvider(LocationManager.GPS_PROVIDER);
			locationManager.getProvider(LocationManager.NETWORK_PROVIDER);

			if (locationManager.getBestProvider(hdCrit, true) == null) {
				location = null;

			} else {

			location_gps = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			location_network = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
							
			// Example: a network fix three minutes newer than the GPS fix wins on time alone,
			// while one only one minute newer wins only under the accuracy rules in
			// isBetterLocation.
			if (location_gps != null && location_network != null) {
				network_better_gps = isBetterLocation(location_network,
						location_gps); // found better new location
				if (network_better_gps) {
					location = location_network;
					provider = LocationManager.NETWORK_PROVIDER;
				} else {
					location = location_gps;
					provider = LocationManager.GPS_PROVIDER;
				}
			} else {
				// When either last fix is missing, the other one is used. With neither, no listener
				// is registered.
				location = location_network!=null ? location_network : location_gps;
				// Updates are requested from the network provider in this branch, whichever of the
				// two fixes was found.
				provider = LocationManager.NETWORK_PROVIDER;
			}
			if (location != null) {

				// Updates arrive at most every 10000 ms and after at least 10 m of movement;
				// onPause removes the listener again.
				locationManager.requestLocationUpdates(provider, 10000, 10,
						locationListener);
			}
		  }
		}

		protected boolean isBetterLocation(Location location,
				Location currentBestLocation) {
			boolean result = false;
			if (currentBestLocation == null) {
				// A new location is always better than no location
				return true;
			}

			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;

			// If it's been more than two minutes since the current location,
			// use the new location
			// because the user has likely moved
			if (isSignificantlyNewer) {
				return true;
			}
			// If the new location is more than two minutes older, it must be
			// worse
			else if (isSignificantlyOlder) {
				return false;
			}

			// Check whether the new location fix is more or less accurate
			int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
					.getAccuracy());
			boolean isLessAccurate = accuracyDelta > 0;
			boolean isMoreAccurate = accuracyDelta < 0;
			boolean isSignificantlyLessAccurate = accuracyDelta > 200;

			// Check if the old and new location are from the same provider
			boolean isFromSameProvider = isSameProvider(location.getProvider(),
					currentBestLocation.getProvider());

			// Determine location quality using a combination of timeliness and
			// accuracy
			if (isMoreAccurate) {
				result = true;
			} else if (isNewer && !isLessAccurate) {
				result = true;
			} else if (isNewer && !isSignificantlyLessAccurate
					&& isFromSameProvider) {
				result = true;
			}
			return result;
		}

		/** Checks whether two providers are the same */
		private boolean isSameProvider(String provider1, String provider2) {
			// Two null providers count as the same; a null and a non-null provider do not.
			if (provider1 == null) {
				return provider2 == null;
			}
			return provider1.equals(provider2);
		}

		/**
		 * Each fix is geocoded on its own thread, so the Geocoder call does not block the looper
		 * that delivers these callbacks.
		 */
		private final LocationListener locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(final Location location) {
				if (location != null) {
					new Thread(new Runnable() {
						public void run() {
							try {
								getCurrentLocation(location);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}

			public void onProviderDisabled(String provider) {

			}

			public void onProviderEnabled(String provider) {

			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}
		};

		/**
		 * Sets geo_code to the first address in parentheses followed by the coordinates, and
		 * copies it into geo_area. Example: lines "1 Main St" and "Town" in country "X" at
		 * 54.9,-1.6 give "(1 Main St\nTown\nX) 54.9,-1.6". With no address found the text is "()
		 * 54.9,-1.6".
		 */
		void getCurrentLocation(Location location) {

		try {
			if (location != null) {
				cur_lat = location.getLatitude();
				cur_lon = location.getLongitude();
				Geocoder gc = new Geocoder(this, Locale.getDefault());
				List<Address> addresses = gc.getFromLocation(cur_lat, cur_lon, 1);
				StringBuilder sb = new StringBuilder();
				sb.append("(");
				if (addresses.size() > 0) {
					Address address = addresses.get(0);
					// getMaxAddressLineIndex() is the index of the last line, so it is included
					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
						sb.append(address.getAddressLine(i)).append("\n");
					sb.append(address.getCountryName());
				}
				sb.append(")");
				geo_code = sb.toString();
				geo_code = geo_code + " " + cur_lat + "," + cur_lon;
			} else {
				geo_code = "No location found";
			}
			geo_area = geo_code;
		} catch (IOException e) {
			// An IOException from the Geocoder leaves only the coordinates, such as " 54.9,-1.6",
			// and geo_area keeps its previous value.
			geo_code = " " + cur_lat + "," + cur_lon;
			e.printStackTrace();

			}
		}

		/**
		 * True only when an active network exists and reports itself both available and connected;
		 * with no active network it returns false.
		 */
		public boolean isOnline() {
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			return conMgr.getActiveNetworkInfo() != null
					&& conMgr.getActiveNetworkInfo().isAvailable()
					&& conMgr.getActiveNetworkInfo().isConnected();
		}
	}
