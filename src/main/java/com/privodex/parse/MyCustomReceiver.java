/*
 * Turns incoming push broadcasts into notifications, but only once
 * CheckNotificationService.notificationstart is set. It reads the JSON in the com.parse.Data extra
 * to get the message, a department id and a push type, and stores non-tweet messages in the
 * database. It then posts a status-bar notification, or, for a tweet that arrives while
 * MyPoliceDepartment reports a visible activity, queues it and opens FeedList directly. Queued
 * tweets wait in the static alltwitters list, and each message on the OnFeedLoadingCompletion
 * handler, which is passed to FeedList through AssignHandler, sends the oldest one. The static
 * total_tweet_push counts tweet pushes and is zeroed by TweetresetIntent when a notification is
 * dismissed.
 */
package com.privodex.parse;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.privodex.feed.FeedList;
import com.privodex.oldclasses.CheckNotificationService;
import com.privodex.oldclasses.MyPoliceDepartment;
import com.privodex.oldclasses.NotificationReceiver;
import com.project.database.DBManager;
import com.project.newcastleappp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class MyCustomReceiver is the main push receiver class used in the
 * project it shows both normal push or twitter pushes depending on the
 * settings.
 */
public class MyCustomReceiver extends BroadcastReceiver {

	private static final String TAG = "MyCustomReceiver";
	/**
	 * Shared by all receiver instances; sendDirectPush always takes and removes index 0, so tweets
	 * leave in the order they arrived.
	 */
	public static ArrayList<TwitterPush> alltwitters = new ArrayList<TwitterPush>();
	/**
	 * Set to 1 by showNotifications when it starts a drain and back to 0 by the handler once the
	 * queue is empty.
	 */
	public static int drainRunning = 0;// 0 means to fire
	/**
	 * Set to true by sendNormalPush each time it posts a tweet notification.
	 */
	public static boolean send_Normal_Push =false;
	/**
	 * Zero or less means the next tweet notification is the first since a reset and records its
	 * arrival time; both send paths increment it.
	 */
	public static int total_tweet_push = 0;
	String message = "", messagefrom = "";
	/**
	 * Row passed to insertPushMessage: [0] arrival time, [1] message, [2] department id, [3]
	 * department name.
	 */
	String dept_info[] = new String[4];
	String dept_id ="", dept_name = "", dept_logo = "", push_feed_url ="";
	char[] mess;
	boolean twitter = false, department = false, mainPD = false, sound, vibrate;
	Cursor cr;
	private NotificationManager mNotificationManager;
	/**
	 * Static, so each notification and its PendingIntent request code differ across receiver
	 * instances; incremented after every notify.
	 */
	static int id = 0;
	Notification notifyDetails;
	Context mContext;
	DBManager dbManager;
	Context mycontext;
	Calendar cal, calendar;
	String pushType;
	CharSequence contentTitle = "New Castle Message", contentText;
	/**
	 * Parts of the arrival time, set in showNotifications; sendNormalPush saves minutes, hour and
	 * day-of-year for the first tweet after a reset.
	 */
	int seconds = 0, minutes = 0, hour = 0, day = 0, total_time = 0;
	Vibrator vibrator;
	/**
	 * this method is called when new push is received
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

			try {
				System.out.println("Alex Receeeeee");
				/**
				 * Pushes are only shown once CheckNotificationService has set
				 * notificationstart. showNotifications() then shows them
				 * depending on the push type and the user's settings.
				 */
				if (CheckNotificationService.notificationstart) {
					Log.d(TAG, "drainRunning="+drainRunning);
					Log.d(TAG, "total_tweet_push="+total_tweet_push);
					showNotifications(context, intent);
				}
			} catch (Exception e) {
				
				// An exception from a malformed push is printed rather than thrown out of
				// onReceive.
				e.printStackTrace();
				
			}
	}

	/**
	 * Fills the fields that sendNormalPush and sendDirectPush read (message, department details,
	 * type flags, notifyDetails, vibrator, settings), so it has to run before either of them.
	 */
	public void showNotifications(Context context, Intent intent) {
		try {
			mContext = context;
			dbManager = new DBManager(context);
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			cal = Calendar.getInstance();// getting system Time
			seconds = cal.get(Calendar.SECOND);
			minutes = cal.get(Calendar.MINUTE);
			hour = cal.get(Calendar.HOUR_OF_DAY);
			day = cal.get(Calendar.DAY_OF_YEAR);
			Log.d(TAG, "seconds="+seconds);
			Log.d(TAG, "minutes="+minutes);
			Log.d(TAG, "hour="+hour);
			Log.d(TAG, "day="+day);
			// Here is how you can get the notification manager

			mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// Finished in sendNormalPush; its delete intent broadcasts to TweetresetIntent, so
			// dismissing the notification zeroes total_tweet_push.
			notifyDetails = new Notification(R.drawable.icon,
					"New Alert, Click Me!", System.currentTimeMillis());
			notifyDetails.deleteIntent=PendingIntent.getBroadcast(context,0,new Intent(mContext,TweetresetIntent.class), 0);
			SharedPreferences pushSettings = context.getSharedPreferences(
					"PushSettings", Context.MODE_PRIVATE);
			// Both settings default to true when the user has never saved PushSettings.
			sound = pushSettings.getBoolean("sound", true);
			vibrate = pushSettings.getBoolean("vibrate", true);

			String action = intent.getAction();
			String channel = intent.getExtras().getString("com.parse.Channel");
			JSONObject json = new JSONObject(intent.getExtras().getString(
					"com.parse.Data"));
			Log.d(TAG, "received action " + action + " on channel "
					+ channel + " with extras:");
			Iterator itr = json.keys();

			// Each message key also overwrites pushmessage in the policedepartment preferences, so
			// the latest message is kept there.
			while (itr.hasNext()) {
				String key = (String) itr.next();
				Log.d(TAG, "..." + key + " => "
						+ json.getString(key));

				if (key.equals("message")) {
					message = json.getString(key);
					SharedPreferences settings = context
							.getSharedPreferences("policedepartment",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("pushmessage", "" + message);
					editor.commit();
				}
				// Either key carries the department id; if both appear, the one iterated last
				// wins.
				if (key.equals("t") || key.equals("d"))
					dept_id = json.getString(key);
				// Any type other than d or t counts as a main push; with no type key none of the
				// three flags is set.
				if (key.equals("type")) {
					pushType = json.getString(key);
					if (pushType.equals("d"))
						department = true;
					else if (pushType.equals("t"))
						twitter = true;
					else
						mainPD = true;
				}
			}

			// adding push messages to database
			try {
				calendar = Calendar.getInstance();
				dbManager.open();

				// Id 0 skips the lookup and clears the department and tweet flags, so the push is
				// stored and posted with the generic title. Example: type t with t=0 goes to
				// NotificationReceiver, not FeedList.
				if (dept_id.equals("0")) {
					dept_info[3] = "NCPD";
					department = false;
					twitter = false;
				} else {
					// Columns 1, 7 and 22 give name, logo and feed URL; the cursor is read without
					// moving, so getDept_name must return it already on the row.
					cr = dbManager.getDept_name(dept_id);
					dept_name = cr.getString(1);
					dept_logo = cr.getString(7);
					push_feed_url = cr.getString(22);
					dept_info[3] = dept_name;
					cr.close();
				}

				dept_info[0] = ""+calendar.getTime();
				dept_info[1] = message;
				dept_info[2] = dept_id;
				// Tweets are kept out of the history; any failure in this block is printed and the
				// push is still delivered.
				if(!twitter)
				dbManager.insertPushMessage(dept_info);
				dbManager.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (dbManager != null)
				dbManager.close();
			if (cr != null)
				cr.close();
			// When both flags are set, the department title takes priority over the tweet title.
			if (department)
				contentTitle = "New Message From New Castle County Police Department ";
			else if (twitter)
				contentTitle = "New Tweet From  New Castle County Police Department";
			else
				contentTitle = "New Castle County PD Message";
			contentText = message;

			// While the app is on screen, a tweet opens the feed directly instead of posting a
			// notification. The handler is only kicked when drainRunning is 0, so only one drain runs at a
			// time.
			if (twitter && MyPoliceDepartment.isActivityVisible()) {
				TwitterPush twit = new TwitterPush(dept_id, dept_name, dept_logo, push_feed_url);
				alltwitters.add(twit);
				Log.d(TAG, "alltwitters.size()="+alltwitters.size());
				if(drainRunning==0){
					FeedList.AssignHandler(OnFeedLoadingCompletion);
					OnFeedLoadingCompletion.sendEmptyMessage(0);
					drainRunning = 1;
				}
				return;
			} 
			// Reached by non-tweets and by tweets arriving while no activity is visible.
			sendNormalPush();

		} catch (JSONException e) {

		}
	}
	/**
	 * Copies one tweet's department details. The drain runs on the receiver that started it, so
	 * the details must travel in the queue rather than in that receiver's fields.
	 */
	class TwitterPush {
		String id,name,logo,url;
		TwitterPush(String temp_id,String temp_name,String temp_logo,String temp_url){
			this.id = temp_id;
			this.name = temp_name;
			this.logo = temp_logo;
			this.url = temp_url;
		}
		String getId(){
			return this.id;
		}
		String getName(){
			return this.name;
		}
		String getLogo(){
			return this.logo;
		}
		String getUrl(){
			return this.url;
		}
	}

	/*
	 * Used to fire a normal push message
	 */

	void sendNormalPush() {
		Intent notifyIntent;
		/*
		 * Tweet pushes open the feed list; the time of the first one is
		 * stored while the tweet push count is zero
		 */

		if (twitter){
			notifyIntent = new Intent(mContext, FeedList.class);
			SharedPreferences settings = mContext.getSharedPreferences("policedepartment",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("push_tweet", true);
			notifyIntent.putExtra("push_dept_id", ""+dept_id);
			notifyIntent.putExtra("push_dept_logo", ""+dept_logo);
			notifyIntent.putExtra("push_dept_name", ""+dept_name);
			notifyIntent.putExtra("push_feed_url", ""+push_feed_url);
			// Negative counts are clamped to 0. Only the first tweet after a reset saves its time;
			// later ones leave it unchanged until TweetresetIntent zeroes the count again.
			if(total_tweet_push<=0){
				total_tweet_push = 0;
				editor.putInt("twit_push_at_minutes", minutes);
				editor.putInt("twit_push_at_hour", hour);
				editor.putInt("twit_push_at_day", day);
			}
			send_Normal_Push = true;
			editor.commit();
			// push_tweet_normal is yes here and no in sendDirectPush, which is how FeedList can
			// tell a notification tap from a direct open.
			notifyIntent.putExtra("push_tweet", "yes");
			notifyIntent.putExtra("push_tweet_normal", "yes");
			total_tweet_push++;
		}
		else
			notifyIntent = new Intent(mContext, NotificationReceiver.class);

		// The extra key is spelled tittle, and NotificationReceiver extras in PushMessagesHistory
		// use the same spelling.
		notifyIntent.putExtra("message", message);
		notifyIntent.putExtra("tittle", contentTitle);

		// FLAG_CANCEL_CURRENT with the per-notification id as request code ensures the intent
		// carries this push's extras.
		PendingIntent pintent = PendingIntent.getActivity(mContext, id,
				notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notifyDetails.setLatestEventInfo(mContext, contentTitle, contentText,
				pintent);
		// Vibration and sound follow the saved settings; lights are always added.
		if (vibrate)
			notifyDetails.defaults |= Notification.DEFAULT_VIBRATE;
		else
			notifyDetails.defaults &= ~Notification.DEFAULT_VIBRATE;
		notifyDetails.defaults |= Notification.DEFAULT_LIGHTS;

		// With sound off and vibration on, the default vibration is already set above, and a
		// further 300 ms vibration runs immediately.
		if (sound)
			notifyDetails.defaults |= Notification.DEFAULT_SOUND;
		else {

			notifyDetails.defaults &= ~Notification.DEFAULT_SOUND;
		  if (vibrate) 
				  vibrator.vibrate(300);
		}
		notifyDetails.flags |= Notification.FLAG_AUTO_CANCEL;

		// Pass the notification to the NotificationManager:
		mNotificationManager.notify(id, notifyDetails);
		// Without this increment the next notify would replace this notification.
		id++;
	}
	/**
	 * Bound to the looper of the thread that constructs the receiver, so sendDirectPush runs
	 * there.
	 */
	public Handler OnFeedLoadingCompletion = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			 try {
				Log.d(TAG, "OnFeedLoadingCompletion");
				// Each message handles one queued tweet. An empty queue clears drainRunning, so the next
				// visible tweet starts a new drain.
				if(alltwitters.size()>0){
					sendDirectPush();
				}
				else
					drainRunning = 0;
		   }
		 
		   catch(Exception e)
		   {
			   e.printStackTrace();
		   }
		 
		 
		}
		};
	/*
	 * Used to fire a tweet push message and fire feed list 
	 */
	
	void sendDirectPush(){
		Log.d(TAG, "sendDirectPush");
		// Counted here too, so tweets opened directly while the app is visible also raise the
		// count.
		total_tweet_push++;
    	Intent directopen = new Intent(mContext, FeedList.class);	
    	SharedPreferences settings = mContext.getSharedPreferences("policedepartment",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("push_tweet", true);
		
		// Takes the oldest queued tweet and hands its details on to FeedList as extras.
		TwitterPush temptwit = alltwitters.get(0);
		dept_id = temptwit.getId();
		dept_logo = temptwit.getLogo();
		dept_name = temptwit.getName() ;
		push_feed_url = temptwit.getUrl();
		directopen.putExtra("push_dept_id", ""+dept_id);
		directopen.putExtra("push_dept_logo", ""+dept_logo);
		directopen.putExtra("push_dept_name", ""+dept_name);
		directopen.putExtra("push_feed_url", ""+push_feed_url);
		editor.commit();
    	directopen.putExtra("push_tweet", "yes");
    	directopen.putExtra("push_tweet_normal", "no");
    	// Needed because mContext is the receiver's context rather than an activity.
    	directopen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	if(vibrate)
    	vibrator.vibrate(300);
    	// Removed only after its details are copied; the next handler message then sees the next
    	// tweet, or an empty queue ends the drain.
    	alltwitters.remove(0);
    	ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);        
    	List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
    	Log.d("topActivity", "CURRENT Activity ::" + taskInfo.get(0).topActivity.getClassName());
    	ComponentName componentInfo = taskInfo.get(0).topActivity;
    	componentInfo.getClassName().toString();

	     mContext.startActivity(directopen);
}

}
