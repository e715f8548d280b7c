/*
 * Displays recent tweets for one police department in a list, and lets the user switch that
 * department's tweet push notifications on or off. onCreate takes the department and feed URL
 * either from the launching intent (push launch) or from ApiConstant (normal launch), shows the
 * cached or downloaded logo, and starts a worker thread that runs getFeeds. getFeeds turns the
 * feed URL into a Twitter API v1.1 request, fetches it with an OAuth-signed GET, parses it and
 * drops replies and retweets; in push mode it also keeps only tweets from the last few minutes,
 * and it tries a second URL form and parser if the first yields nothing. Results collect in the
 * static m_feedItems and reach the UI thread through returnRes. The checkbox opens a confirm
 * dialog whose OK updates the local database and the Parse push channel.
 */
package com.privodex.feed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.PushService;
import com.privodex.oldclasses.CheckNotificationService;
import com.privodex.oldclasses.MyPoliceDepartment;
import com.privodex.oldclasses.PushSettings;
import com.privodex.parse.DateUtils;
import com.privodex.parse.MyCustomReceiver;
import com.project.database.DBManager;
import com.project.database.JsonPostRequest;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;
import com.project.newcastleappp.Splash;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List screen for one department's tweets; lifecycle callbacks report to MyPoliceDepartment, and
 * feed loading runs off the UI thread once per onCreate.
 */
public class FeedList extends ListActivity {
	/**
	 * Preference file keyed by dept_id holding "true" or "false"; onCreate uses it for the
	 * checkbox's first state, which checkPUSH then overwrites from the database.
	 */
	public static final String PREFS_NAME = "tweetsubscribe";

	/**
	 * Static parse result, written by getFeeds on the worker thread and read again by
	 * ShowTweetsusingUrlTwo for the fallback parse.
	 */
	public static List<Message> messages;

	private ProgressDialog m_ProgressDialog = null;
	/**
	 * Filtered tweets built on the worker thread; returnRes appends them to the adapter and
	 * onListItemClick indexes into them by list position.
	 */
	public static ArrayList<Feed_Item> m_feedItems = null;
	/**
	 * Adapter behind the list; it starts with its own empty list and only receives items when
	 * returnRes calls addAll.
	 */
	public static OrderAdapter m_adapter;
	public Runnable loadFeeds;
	CheckBox cb;
	AlertDialog alertdialogOn, alertdialogOff;
	private CommonsHttpOAuthProvider commonsHttpOAuthProvider;
	private CommonsHttpOAuthConsumer commonsHttpOAuthConsumer;
	protected static boolean register = true;
	int CurrentIndex, ItemsInGallery;
	SimpleDateFormat formatter;
	Date date;
	private ImageView myTitleImage;
	DBManager dbManager;
	RelativeLayout toplayout;
	Calendar cal;

	/**
	 * Only reports the resume to MyPoliceDepartment after the framework's own handling.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MyPoliceDepartment.activityResumed();
	}

	/**
	 * Only reports the pause to MyPoliceDepartment after the framework's own handling.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MyPoliceDepartment.activityPaused();
	}

	/**
	 * Parse push channel for this department, built in onCreate; for example name "North Side"
	 * with id "7" gives "t_North_Side7".
	 */
	String twitter_channel;
	String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
	private String dept_logo;
	private String dept_id;
	private String dept_name;
	String urlPattern1 = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
	String temp_date;
	String temp_descr;
	/**
	 * onCreate fills slots 0 and 1 with the department id and name.
	 */
	String[] dept_info = new String[4];
	String TAG = "FeedList";
	String push_feed_url = "";
	String dept_feed_url = "";
	boolean push_tweet = false;
	/**
	 * Window in minutes for push mode: a tweet is kept only if it is 0 to this many minutes old;
	 * onCreate widens it by how long a normal push waited before being opened.
	 */
	int tweetwithinthistime = 17;
	boolean isReplyOrRetweet = false;
	/**
	 * Time fields used by onCreate to compute wait_time, in minutes, from the stored push arrival
	 * time and the current time.
	 */
	int tweet_hour = 0, tweet_minutes = 0,tweet_day=0,cur_hour=0,cur_min=0,cur_day=0,days_gap=0,wait_time;
	/**
	 * Reads the launch mode and department data, sets up the logo, adapter and checkbox state,
	 * then starts the feed thread and shows a cancelable progress dialog that returnRes dismisses.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// On API levels above Gingerbread, permits every operation in the thread policy so
		// StrictMode does not stop network or disk work done on the UI thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		setContentView(R.layout.latesttweets);

		cb = (CheckBox) findViewById(R.id.checkBox1);
		alertdialogOn = createOnDialogBox();
		alertdialogOff = createOffDialogBox();
		dbManager = new DBManager(getApplicationContext());
		myTitleImage = (ImageView) findViewById(R.id.ImageView01);

		Intent intent = getIntent();

		try {
			SharedPreferences settings1 = getSharedPreferences(
					"policedepartment", MODE_PRIVATE);
			// Prefixing "" turns a missing extra into "null", so an absent flag gives false
			// instead of a NullPointerException.
			if(("" + getIntent().getStringExtra("push_tweet")).equals("yes")){
				push_tweet = true;

			}else{
				push_tweet = false;
			}
			
			System.out.println("FeedList.onCreate() push_tweet "+push_tweet);		
			if (push_tweet) {
					// Lowers the count of pending tweet pushes kept by MyCustomReceiver, because
					// this push is now being opened.
					MyCustomReceiver.total_tweet_push--;
				dept_logo = getIntent().getStringExtra("push_dept_logo");
				dept_id = getIntent().getStringExtra("push_dept_id");
				dept_name = getIntent().getStringExtra("push_dept_name");
				push_feed_url = getIntent().getStringExtra("push_feed_url");
				System.out.println("FeedList.onCreate() push_feed_url "+push_feed_url);
				
				// Arrival time of the push (minute, hour, day of year), as saved in the
				// "policedepartment" preferences; missing values default to 0.
				tweet_minutes = settings1.getInt("twit_push_at_minutes", 0);
				tweet_hour = settings1.getInt("twit_push_at_hour", 0);
				tweet_day = settings1.getInt("twit_push_at_day", 0);
				
				// widen the time window by how long the push waited before being opened
				if( ("" + getIntent().getStringExtra("push_tweet_normal")).equals("yes")){
				
					
					// Current minute, hour and day of year, compared against the stored arrival
					// time below.
					cal = Calendar.getInstance();
					cur_min = cal.get(Calendar.MINUTE);
					cur_hour = cal.get(Calendar.HOUR_OF_DAY);
					cur_day = cal.get(Calendar.DAY_OF_YEAR);
					Log.d(TAG,"cur minutes="+cur_min);
					Log.d(TAG,"cur hour="+cur_hour);
					Log.d(TAG,"cur day="+cur_day);
					
					Log.d(TAG,"tweet_minutes="+tweet_minutes);
					Log.d(TAG,"tweet_hour="+tweet_hour);
					Log.d(TAG,"tweet_day="+tweet_day);
					days_gap = cur_day-tweet_day;
					int tweet_came = (tweet_hour*60)+tweet_minutes;
					int tweet_opened = (cur_hour*60)+cur_min;
					Log.d(TAG,"tweet_came="+tweet_came);
					Log.d(TAG,"tweet_opened="+tweet_opened);
					// Same day: wait is the minute difference, e.g. arrival 10:00 (600) opened
					// 10:25 (625) gives 25. Later day: the rest of the arrival day plus full days
					// plus minutes into today, e.g. arrival 23:50 (1430) opened next day 00:20
					// (20) gives 0 + 10 + 20 = 30, so the window becomes 17 + 30 = 47 minutes.
					if(days_gap==0){
						wait_time = (tweet_opened)-(tweet_came);
					}else{
						wait_time = (((days_gap-1)*24*60)+(1440-tweet_came)+tweet_opened);
					}
					
					tweetwithinthistime+=wait_time;
					Log.d(TAG,"wait_time="+wait_time);
				}
				Log.d(TAG,"tweetwithinthistime="+tweetwithinthistime);			
			} else {
				// Normal launch: department data comes from the intent and the feed URL from entry
				// 22 of ApiConstant.dept_detail, while push_feed_url stays empty.
				dept_logo = intent.getStringExtra("dept_logo");
				dept_id = intent.getStringExtra("dept_id");
				dept_name = intent.getStringExtra("dept_name");
				dept_feed_url = ApiConstant.dept_detail.get(22);
			}
			// Only one of the two URLs is filled in either branch, so these two tests make
			// push_tweet follow whichever URL is present; a department URL switches push filtering
			// off.
			if(dept_feed_url.length()>0){
				push_tweet = false;
			}
			if(push_feed_url.length()>0){
				push_tweet = true;
			}
			
			dept_info[0] = dept_id;
			dept_info[1] = dept_name;

			
			// Cache file name is the text after the last slash, e.g. ".../logos/dept7.png" gives
			// "dept7.png"; with no slash, lastIndexOf returns -1 and the whole string is used.
			int slash = dept_logo.lastIndexOf("/");
			String logoFile = dept_logo.substring(slash + 1);
			load_image(dept_logo, logoFile);

			// m_feedItems and the adapter's list are separate objects; returnRes copies the first
			// into the second once loading ends.
			m_feedItems = new ArrayList<Feed_Item>();
			m_adapter = new OrderAdapter(this, R.layout.feed_list, new ArrayList<Feed_Item>());
			setListAdapter(m_adapter);

			SharedPreferences settings = getSharedPreferences(PREFS_NAME,
					MODE_PRIVATE);
			// The key is the department id; anything other than "true", including a missing key,
			// leaves the box unchecked.
			String twitterdept_id = settings.getString(dept_id, "false");
			if (twitterdept_id.equals("true"))
				cb.setChecked(true);
			else
				cb.setChecked(false);
			twitter_channel = dept_name.replace(" ", "_");
			twitter_channel = "t_" + twitter_channel + dept_id;

			// Runs after the preference check, so the database state is what the checkbox finally
			// shows.
			checkPUSH();
		} catch (Exception e1) {

			e1.printStackTrace();
		}

		// getFeeds does network I/O and ends by posting returnRes to the UI thread, so it runs on
		// its own thread here.
		loadFeeds = new Runnable() {

			public void run() {

				getFeeds();

			}

		};

		Thread thread = new Thread(null, loadFeeds, "MagentoBackground");

		thread.start();

		// The checkbox has already toggled when the click arrives, so the dialog matches the new
		// state; each dialog's Cancel sets the box back.
		cb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (cb.isChecked()) {
					alertdialogOn.show();
				} else {
					alertdialogOff.show();
				}
			}
		});

		// Cancelable spinner shown while feeds load; returnRes dismisses it, and cancelling it
		// leaves the screen through onBackPressed.
		m_ProgressDialog = ProgressDialog.show(FeedList.this,
				"Please wait...", "Retrieving data ...", true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface pd) {
						m_ProgressDialog.dismiss();
						onBackPressed();
					}
				});
	}

	/**
	 * Sets the checkbox from whether the database holds a Twitter entry for dept_id; the final
	 * close runs even when open or the lookup throws.
	 */
	void checkPUSH() {

		try {
			dbManager.open();
			if (dbManager.TwitterExists(dept_id)) { // already Exists

				cb.setChecked(true);
				dbManager.close();
			} else {
				// not Exists
				cb.setChecked(false);
				dbManager.close();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		if (dbManager != null) {

			dbManager.close();
		}
	}

	/**
	 * Scans every running service for the CheckNotificationService class name; turnDepttweetOff
	 * uses it to stop that service only when it is running.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.privodex.oldclasses.CheckNotificationService"
					.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/* load feeds in array */
	public void getFeeds() {
		// Picks the department URL over the push URL, fetches and parses with the first URL form,
		// and falls back to the second form when the first gives no messages. Each path ends by
		// clearing the push flag, signalling the handler and posting returnRes.
		String feedURl = "";
		try {
			Log.d(TAG, "dept_feed_url=" + dept_feed_url);

			// With no URL there is nothing to fetch; returnRes then finds m_feedItems empty and
			// shows "Feeds Not Found".
			if ((dept_feed_url.length()<=0) && (push_feed_url.length()<=0)) {
				if (mycustomreceiverhandler != null) {
					mycustomreceiverhandler.sendEmptyMessage(0);
				}
				Log.d(TAG, " mycustomreceiverhandler");
				runOnUiThread(returnRes);

			} else {
				if(dept_feed_url.length()>0){
					feedURl = dept_feed_url;
				}else{
					feedURl = push_feed_url;
				}
				
				System.out.println("FeedList.getFeeds() feedURl "+feedURl);
				// Rewrites an rss link, or a bare name, into a Twitter API v1.1 URL; a URL
				// containing "json" passes unchanged.
				feedURl = checkURLone(feedURl);
				System.out.println("FeedList.getFeeds() feedURl "+feedURl);
				
				Log.d(TAG, "1379 feedURl=" + feedURl);
				String response = getJsonResponsefromTwitterurl(feedURl);
				System.out.println("FeedList.getFeeds() response "+response);
				JsonFeedParsing jsonfeedparse = new JsonFeedParsing();

				messages = jsonfeedparse.parseForTwitterFeedsOne(response,
						"results");
				Log.d(TAG,"URL one messages.size()="+messages.size());
				// An empty first parse, including an empty body from a failed request, triggers
				// the second attempt: the user_timeline form over https with the second parser,
				// filtered by ShowTweetsusingUrlTwo.
				if (messages.size() == 0) {
					if(dept_feed_url.length()>0){
						feedURl = dept_feed_url;
					}else{
						feedURl = push_feed_url;
					}
					feedURl = checkURLtwo(feedURl);
					feedURl = feedURl.replace("http://", "https://");
					Log.d(TAG, "1393 feedURl=" + feedURl);
					response = getJsonResponsefromTwitterurl(feedURl);
					JsonFeedParsing jsonfeedparse1 = new JsonFeedParsing();
					messages = jsonfeedparse1.parseForTwitterFeedsTwo(response,
							"results");
					Log.d(TAG,"URL Two messages.size()="+messages.size());
					ShowTweetsusingUrlTwo();
				} else {

					DateUtils.getTimeZone(getContentResolver());
				
					Calendar cl = Calendar.getInstance();

					Date current_date = cl.getTime();

					// Deprecated Date getters give local hour, day of month and minute, which the
					// push filter compares with each tweet's parsed time.
					int curr_hours = current_date.getHours();
					int curr_date = current_date.getDate();
					int curr_min = current_date.getMinutes();
					m_feedItems.clear();
					
					if(push_tweet){
						for (Message msg : messages) {
							isReplyOrRetweet = false;
							temp_date = msg.getDate();
							// Tweet dates use Twitter's text layout, e.g. "Mon Mar 4 14:05:00
							// +0000 ..."; Locale.US keeps the English day and month names
							// parseable on any device locale.
							formatter = new SimpleDateFormat(
									"EEE MMM d HH:mm:ss Z yyyy", Locale.US);
							date = formatter.parse(temp_date);
							// From here temp_date is Date.toString() in the device time zone, and
							// that string is what the list shows.
							temp_date = "" + date;
							
							int temp_hours = date.getHours();
							int temp_dateday = date.getDate();

							int temp_min = date.getMinutes();
							
							int temp_total_minutes = (temp_hours*60)+temp_min;
							int curr_total_minutes = (curr_hours*60)+curr_min;
							// Minutes between tweet and now on the clock, e.g. tweet 14:05 (845)
							// and now 14:20 (860) gives 15, kept under the default 17-minute
							// window; a tweet at 13:50 gives 30 and is dropped unless onCreate
							// widened the window.
							int diff = curr_total_minutes-temp_total_minutes;
							// skip retweets and replies (": RT" or ": @")
							temp_descr = msg.getDescription();
							// Looks for ": RT" or ": @" anywhere in the text; && binds tighter
							// than ||, so either pattern marks the tweet, and the i+2 and i+3
							// checks keep reads inside the array.
							char[] tempdes = temp_descr.toCharArray();
							for(int i=0;i<tempdes.length;i++){
								if(i+2<tempdes.length)
								if(tempdes[i]==':' && tempdes[i+1]==' ' && tempdes[i+2]=='R' && i+3<tempdes.length && tempdes[i+3]=='T' || tempdes[i]==':' && tempdes[i+1]==' ' && tempdes[i+2]=='@'){
								isReplyOrRetweet = true;
								break;
								}else{
								isReplyOrRetweet = false;
								}
							}
							if(!isReplyOrRetweet){
							// Needs the same day of month and 0 to window minutes of age, so
							// future-dated tweets and tweets from before midnight are left out.
							if (curr_date == temp_dateday && diff<=tweetwithinthistime && diff>=0 ) {
								// Removes a "+0000" offset from the shown date text when the
								// default date string contains it.
								if (temp_date.contains("+0000")) {
									temp_date = temp_date.replace(
											"+0000", " ");
								}
								m_feedItems.add(new Feed_Item(msg.getTitle(), msg
										.getDescription(), temp_date, msg
										.getLink().toExternalForm()));
							}
							}
							
						}
					}else{
					 	// Outside push mode every message that is not a reply or retweet is
					 	// listed, whatever its age.
					 	for (Message msg : messages) {
					 		// skip retweets and replies (": RT" or ": @")
							temp_date = msg.getDate();
					 		temp_descr = msg.getDescription();
					 		char[] tempdes = temp_descr.toCharArray();
					 		for(int i=0;i<tempdes.length;i++){
					 			if(i+2<tempdes.length)
					 			if(tempdes[i]==':' && tempdes[i+1]==' ' && tempdes[i+2]=='R' && i+3<tempdes.length && tempdes[i+3]=='T' || tempdes[i]==':' && tempdes[i+1]==' ' && tempdes[i+2]=='@'){
					 			isReplyOrRetweet = true;
					 			break;
					 			}else{
					 			isReplyOrRetweet = false;
					 			}
					 		}
					 		if(!isReplyOrRetweet){
					 		formatter = new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy", Locale.US);
					 		date = formatter.parse(temp_date);
					 		temp_date = ""+date;
					 		if (temp_date.contains("+0000")) {
								temp_date = temp_date.replace("+0000", " ");
							}
					 		m_feedItems.add(new Feed_Item(msg.getTitle(), msg.getDescription(),
					 		temp_date, msg.getLink().toExternalForm()));
					 		}
					 		
					 	}
					}
				}

				// Clears the stored push flag so a later launch of this screen does not keep push
				// filtering.
				SharedPreferences settings1 = getSharedPreferences(
						"policedepartment", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings1.edit();
				editor.putBoolean("push_tweet", false);
				editor.commit();
				
				push_tweet = false;
				// Signals the handler registered through AssignHandler before the results are
				// shown.
				if (mycustomreceiverhandler != null) {
					mycustomreceiverhandler.sendEmptyMessage(0);
				}
				Log.d(TAG, " mycustomreceiverhandler");
				runOnUiThread(returnRes);

			}
		} catch (Exception e) {
			// On any failure, including a date parse error, returnRes still runs, so the progress
			// dialog closes and whatever items were collected are shown.
			runOnUiThread(returnRes);
		}
	}

	/**
	 * rss link: the last path segment minus its final 4 characters becomes the screen name, e.g.
	 * ".../police.rss" gives user_timeline for "police". Other text without "json" becomes a
	 * search for tweets from that name, e.g. "police" gives q=from:police.
	 */
	String checkURLone(String url) {
		if (url.contains("rss")) {
			String temp = url;
			int start = url.lastIndexOf("/");
			temp = temp.substring(start + 1, temp.length() - 4);
			url = "http://api.twitter.com/1.1/statuses/user_timeline.json?screen_name="
					+ temp;

		} else if (url.contains("json")) {

		} else {
			url = "https://api.twitter.com/1.1/search/tweets.json?q=from:"
					+ url;
		}

		return url;

	}

	/**
	 * Like checkURLone, but it builds https URLs and turns a bare name into a user_timeline
	 * request instead of a search.
	 */
	String checkURLtwo(String url) {
		
		System.out.println("FeedList.checkURLtwo()--- url "+url);
		if (url.contains("rss")) {
			String temp = url;
			Log.d(TAG, "feedURl=" + url);
			int start = url.lastIndexOf("/");
			temp = temp.substring(start + 1, temp.length() - 4);
			Log.d(TAG, "temp=" + temp);
			url = "https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name="
					+ temp;

		} else if (url.contains("json")) {

		} else {
			url = "https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name="
					+ url;
		}

		return url;

	}
	
	/**
	 * Runs on the UI thread. If items were found they are appended to the adapter; otherwise an
	 * alert says no feeds were found and its OK leaves the screen. The progress dialog is
	 * dismissed in both cases.
	 */
	public Runnable returnRes = new Runnable() {

		public void run() {
			try {

				if ((m_feedItems != null) && (m_feedItems.size() > 0)) {

					m_adapter.addAll(m_feedItems);
					m_adapter.notifyDataSetChanged();
				}

				else {

					AlertDialog dialog = new AlertDialog.Builder(FeedList.this)
							.create();
					dialog.setMessage("Feeds Not Found");
					dialog.setButton("OK",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									onBackPressed();
								}
							});

					dialog.show();

				}

				m_ProgressDialog.dismiss();
				m_adapter.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	
	/**
	 * Opens the tapped tweet's link through a browsable VIEW intent; position matches m_feedItems
	 * because the adapter was filled from that list in order, and a failure such as no matching
	 * app is only printed.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		try {
			String link = m_feedItems.get(position).link;
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.addCategory(Intent.CATEGORY_BROWSABLE);
			i.setData(Uri.parse(link));
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps the list given to its ArrayAdapter constructor so getView can read rows by position,
	 * including those added through addAll.
	 */
	private class OrderAdapter extends ArrayAdapter<Feed_Item> {

		private ArrayList<Feed_Item> items;

		public OrderAdapter(Context context, int textViewResourceId,
				ArrayList<Feed_Item> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Reuses convertView when given, else inflates feed_list; each text view is filled only if
		 * the layout has it, with title, description and display date.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.feed_list, null);
			}
			Feed_Item feedItem = items.get(position);
			if (feedItem != null) {

				TextView title_textview = (TextView) v
						.findViewById(R.id.kids_name);

				TextView description_textview = (TextView) v
						.findViewById(R.id.kids_age);

				TextView date_textview = (TextView) v
						.findViewById(R.id.kids_comment);

				if (title_textview != null) {
					title_textview.setText(feedItem.title);
				}
				if (description_textview != null) {
					description_textview.setText(feedItem.description);
				}
				if (date_textview != null) {
					date_textview.setText(feedItem.pubDate);
				}

			}
			return v;
		}

	}

	/**
	 * Logo cache lives in the app's MyPDimages folder. A cached file is decoded at once on the
	 * calling thread; otherwise a new thread downloads it in 1 KB chunks, deletes a partial file
	 * on error, then decodes it and posts the bitmap to the UI thread. If the download failed,
	 * that decode's read throws and is only printed.
	 */
	public void load_image(final String deptlogo, String logoFile) {
		File Imagedirectory = new File(
				"/data/data/com.project.newcastleappp/databases/MyPDimages");
		// mkdir creates only this last folder, so its parent folder has to exist already.
		if (!Imagedirectory.exists()) {
			Imagedirectory.mkdir();
		}

		final File file = new File(Imagedirectory.getPath() + "/" + logoFile);
		if (file.exists()) {
			try {
				FileInputStream fileinputstream = new FileInputStream(file);

				Bitmap myBitmap = BitmapFactory
						.decodeStream(fileinputstream);
				fileinputstream.close();
				myTitleImage.setImageBitmap(myBitmap);

			} catch (Exception e) {
				e.printStackTrace();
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
						int bufferLength = 0; // used to store a temporary size of
												// the buffer
						while ((bufferLength = inputStream.read(buffer)) > 0) {
							fileOutput.write(buffer, 0, bufferLength);
							downloadedSize += bufferLength;
						}
						fileOutput.close();
						inputStream.close();
						urlConnection.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
						file.delete();
					}

					try {
						FileInputStream fileinputstream = new FileInputStream(file);

						final Bitmap myBitmap = BitmapFactory
								.decodeStream(fileinputstream);
						fileinputstream.close();
						runOnUiThread(new Runnable() {
							public void run() {
								myTitleImage.setImageBitmap(myBitmap);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		}

	}

	/**
	 * Reports the start to MyPoliceDepartment, passing this activity.
	 */
	protected void onStart() {
		super.onStart();

		MyPoliceDepartment.activityStart(this);
	}

	/**
	 * Reports the stop to MyPoliceDepartment, passing this activity.
	 */
	protected void onStop() {
		super.onStop();

		MyPoliceDepartment.activityStop(this);
	}

	/**
	 * Sends the subscription state as a form POST to ApiConstant.URL_http, with functionName
	 * "setSubsriptionForTwits" and a "json" field holding the UTF-8 URL-encoded object of
	 * is_subscribe, device_id and dept_id; the reply is read into a string.
	 */
	public void suscriptiontoServer(String subscribe, String device_id,
			String dept_id) {

		JSONObject schObject1 = new JSONObject();
		try {
			schObject1.put("is_subscribe", subscribe);
			schObject1.put("device_id", device_id);
			schObject1.put("dept_id", dept_id);

			String jsonText = URLEncoder.encode(schObject1.toString(), "UTF-8");

			ArrayList<String[]> m_fields = new ArrayList<String[]>();

			String[] Nfield = { "functionName", "setSubsriptionForTwits" };
			String[] Ofield = { "json", jsonText };

			m_fields.add(Nfield);
			m_fields.add(Ofield);

			JsonPostRequest postrequest = new JsonPostRequest();
			InputStream is = JsonPostRequest.doPost(ApiConstant.URL_http, m_fields,
					null, null, null, new DefaultHttpClient());

			String res = new String(postrequest.inputSteamToString(is));

		} catch (JSONException e) {

			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
	}

	/**
	 * OK of the "on" dialog: marks the department "1" in the database if it exists there,
	 * subscribes to its Parse channel when an app key is set, confirms with a toast and opens
	 * PushSettings.
	 */
	void turnDepttweetOn() {

		try {
			dbManager.open();
			if (dbManager.Exists(dept_id)) {
				dbManager.updateTwitterDeptsWithPushOn(dept_id, "1");
				dbManager.close();
			}

			if (dbManager != null)
				dbManager.close();

			if (ApiConstant.Appkey != null) {
				PushService.subscribe(this, twitter_channel,
						Splash.class);
			}
			Toast.makeText(getBaseContext(), "Twitter Push On",
					Toast.LENGTH_SHORT).show();
			cb.setChecked(true);
			startActivity(new Intent(FeedList.this, PushSettings.class));

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * OK of the "off" dialog: marks the department "0", leaves its Parse channel when an app key
	 * is set, unchecks the box and stops CheckNotificationService if it is running.
	 */
	void turnDepttweetOff() {

		try {

			dbManager.open();

			if (dbManager.Exists(dept_id))
				dbManager.updateTwitterDeptsWithPushOn(dept_id, "0");

			dbManager.close();

			if (dbManager != null)
				dbManager.close();

			if (ApiConstant.Appkey != null) {
				PushService.unsubscribe(this,
						"" + twitter_channel);
			}
			Toast.makeText(getBaseContext(), "Twitter Push Off",
					Toast.LENGTH_SHORT).show();
			cb.setChecked(false);
			if (isMyServiceRunning())
				stopService(new Intent(FeedList.this,
						CheckNotificationService.class));

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Not cancelable, so the user must pick a button; Cancel unchecks the box again to undo the
	 * click that opened it.
	 */
	private AlertDialog createOnDialogBox() {
		AlertDialog myDialogBox = new AlertDialog.Builder(this)
				.setTitle("Twitter Messages")
				.setMessage("You will now receive twitter messages from this agency.")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						turnDepttweetOn();

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								cb.setChecked(false);

							}
						}).create();
		return myDialogBox;
	}

	/**
	 * Mirror of the "on" dialog; Cancel re-checks the box because the click had unchecked it.
	 */
	private AlertDialog createOffDialogBox() {
		AlertDialog myDialogBox = new AlertDialog.Builder(this)
				.setTitle("Twitter Messages")
				.setMessage(
						"You will not receive twitter messages from this agency.")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						turnDepttweetOff();
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								cb.setChecked(true);
							}
						}).create();
		return myDialogBox;
	}

	/**
	 * Only calls the default back handling; the progress and "Feeds Not Found" dialogs use it to
	 * leave the screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The added "&count=100..." assumes the URL already has a query string, which both checkURL
	 * methods' outputs do. The GET is signed with the consumer key and secret from string
	 * resources plus the access token, and only a 200 body is read, lines joined without newlines.
	 * Any other status or exception returns an empty string.
	 */
	String getJsonResponsefromTwitterurl(String feed_url) {
		StringBuilder builder = new StringBuilder();

		HttpClient client = new DefaultHttpClient();
		
		System.out.println("FeedList.getJsonResponsefromTwitterurl() url is ---- "+feed_url);
		String url = feed_url + "&count=100&include_rts=0&trim_user=0";

		Log.d(TAG, "feed_url=" + feed_url);
		try {
			URI uri = new URI(url);
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}

		try {
			commonsHttpOAuthConsumer = new CommonsHttpOAuthConsumer(
					getString(R.string.twitter_oauth_consumer_key),
					getString(R.string.twitter_oauth_consumer_secret));

			commonsHttpOAuthConsumer.setTokenWithSecret(
					"YOUR_TWITTER_ACCESS_TOKEN",
					"YOUR_TWITTER_ACCESS_TOKEN_SECRET");

			System.out.println("FeedList.getJsonResponsefromTwitterurl() url "+url);
			
			HttpGet httpGet = new HttpGet(url);
			commonsHttpOAuthConsumer.sign(httpGet);
			HttpResponse response = client.execute(httpGet);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				System.out.println("FeedList.getJsonResponsefromTwitterurl() response.getStatusLine().getStatusCode() OK");
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));

				String line;
				while ((line = reader.readLine()) != null) {
					System.out.println(line);
					builder.append(line);
				}

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return builder.toString();
	}

	/**
	 * Set from outside through AssignHandler; getFeeds sends it an empty message 0 when it is not
	 * null.
	 */
	static Handler mycustomreceiverhandler;

	public static void AssignHandler(Handler hand) {
		mycustomreceiverhandler = hand;
	}

	/**
	 * Gallery adapter whose count, labels and icons come from ApiConstant's gallery_item_name and
	 * gallery_item_icon lists at each position.
	 */
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;

		private Context mContext;

		private Integer[] mImageIds = { R.drawable.submitatip,
				R.drawable.submitatip, R.drawable.submitatip,
				R.drawable.submitatip, R.drawable.submitatip,
				R.drawable.deptdetail, R.drawable.submitatip,
				R.drawable.submitatip, R.drawable.cmdofficer,
				R.drawable.submitatip, R.drawable.submittip,
				R.drawable.submitatip, R.drawable.submitatip,
				R.drawable.submitatip, R.drawable.submitatip,
				R.drawable.submitatip };

		private String[] imageName = { "Facebook", "Tweeter", "Nixel", "Call",
				"Map", "Dept. Detail", "Tweets", "Web Link", "Commend",
				"Questions", "Submit tip", "Video", "Blog", "Sex Offender",
				"Crime Map", "Google+", "My Settings", "Jail Info",
				"Disaster Info", "Terrorism Advisory", "Weather Service",
				"Most Wanted" };

		/**
		 * Takes the first HelloGallery style attribute as a background resource id, defaulting to
		 * 0, and recycles the TypedArray afterwards.
		 */
		public ImageAdapter(Context c) {
			mContext = c;
			TypedArray attr = obtainStyledAttributes(R.styleable.HelloGallery);
			mGalleryItemBackground = attr.getResourceId(0, 0);
			attr.recycle();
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
		 * Inflates a new scrollmenu row for every call instead of reusing convertView, then sets
		 * its label and icon.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater LR = getLayoutInflater();
			View v = LR.inflate(R.layout.scrollmenu, null);
			TextView tv = (TextView) v.findViewById(R.id.list_text);
			tv.setText(ApiConstant.gallery_item_name.get(position)
					.toString());

			ImageView iv = (ImageView) v.findViewById(R.id.arrow);
			iv.setImageResource(ApiConstant.gallery_item_icon
					.get(position));

			return v;

		}
	}

	/**
	 * Filter for the second parser's messages: the same push-window and date rules as getFeeds,
	 * but a tweet counts as a reply or retweet when its text starts with '@' or with "RT @". An
	 * exception ends the loop, keeping the items added so far.
	 */
	void ShowTweetsusingUrlTwo() {
		try {
			DateUtils.getTimeZone(getContentResolver());
			
			Calendar cl = Calendar.getInstance();

			Date current_date = cl.getTime();

			int curr_hours = current_date.getHours();
			int curr_date = current_date.getDate();
			int curr_min = current_date.getMinutes();
			m_feedItems.clear();
			
			if(push_tweet){
				for (Message msg : messages) {
					isReplyOrRetweet = false;
					temp_date = msg.getDate();
					formatter = new SimpleDateFormat(
							"EEE MMM d HH:mm:ss Z yyyy", Locale.US);
					date = formatter.parse(temp_date);
					temp_date = "" + date;
					
					int temp_hours = date.getHours();
					int temp_dateday = date.getDate();

					int temp_min = date.getMinutes();
					
					int temp_total_minutes = (temp_hours*60)+temp_min;
					int curr_total_minutes = (curr_hours*60)+curr_min;
					int diff = curr_total_minutes-temp_total_minutes;
					temp_descr = msg.getDescription();
					char[] tempdes = temp_descr.toCharArray();
					
					// && binds tighter than ||, so this means a leading '@', or "RT @" as the
					// first four characters.
					if(tempdes[0]=='@' || tempdes[0]=='R' && tempdes[1]=='T' && tempdes[2]==' ' && tempdes[3]=='@'){
						isReplyOrRetweet = true;
					}else{
						isReplyOrRetweet = false;
					}
					
					if(!isReplyOrRetweet){
					if (curr_date == temp_dateday && diff<=tweetwithinthistime && diff>=0) {
						if (temp_date.contains("+0000")) {
							temp_date = temp_date.replace(
									"+0000", " ");
						}
						m_feedItems.add(new Feed_Item(msg.getTitle(), msg
								.getDescription(), temp_date, msg
								.getLink().toExternalForm()));
					}
					}
					
				}
				
			}else{
			 	for (Message msg : messages) {
			 		// skip tweets starting with '@' or 'RT @'
					temp_date = msg.getDate();
			 		temp_descr = msg.getDescription();
			 		char[] tempdes = temp_descr.toCharArray();
			 		if(tempdes[0]=='@' || tempdes[0]=='R' && tempdes[1]=='T' && tempdes[2]==' ' && tempdes[3]=='@'){
						isReplyOrRetweet = true;
					}else{
						isReplyOrRetweet = false;
					}
			 		if(!isReplyOrRetweet){
			 		formatter = new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy", Locale.US);
			 		date = formatter.parse(temp_date);
			 		temp_date = ""+date;
			 		if (temp_date.contains("+0000")) {
						temp_date = temp_date.replace("+0000", " ");
					}
			 		m_feedItems.add(new Feed_Item(msg.getTitle(), msg.getDescription(),
			 		temp_date, msg.getLink().toExternalForm()));
			 		}
			 		
			 	}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
