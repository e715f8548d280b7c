/*
 * Drives the push path end to end in Robolectric. setUp starts a local department server, copies
 * the bundled database, stores the department's tweet URL and resets the static flags that the
 * receiver and service read. openSettings starts PushSettings and then runs the
 * CheckNotificationService it requested by hand, and push sends a broadcast shaped like a Parse
 * push and idles the main looper. Department pushes (type "d") are stored in the history and
 * notified with sound and vibration taken from the PushSettings preferences; tweet pushes (type
 * "t") are not stored, are counted in MyCustomReceiver.total_tweet_push and open FeedList. Without
 * the started service, pushes are neither stored nor shown.
 */
package com.privodex.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.privodex.feed.FeedList;
import com.privodex.feed.FeedListTest;
import com.privodex.oldclasses.CheckNotificationService;
import com.privodex.oldclasses.MyPoliceDepartment;
import com.privodex.oldclasses.NotificationReceiver;
import com.privodex.oldclasses.PushSettings;
import com.project.database.DBManager;
import com.project.newcastleappp.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.DepartmentServer;
import testsupport.Fixture;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The name setUp writes for department "103"; the receiver stores it with each department
	 * push.
	 */
	static final String NAME = "New Castle County Police";
	Context context;
	NotificationManager manager;
	DepartmentServer server;
	/**
	 * Built from the server's base address, whose port is only known once the server starts.
	 */
	String tweetUrl;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Fixture.start binds a free loopback port and points the app at it; tearDown stops the
		// server after each test.
		server = Fixture.start(Fixture.data());
		tweetUrl = server.base + "/tweets.json?screen_name=NCCPD";
		// The bundled database as Splash copies it, with the department's tweet link that Splash
		// stores from the server.
		Fixture.copyBundledDatabase();
		DBManager db = new DBManager(context).open();
		db.updateDeptNamewithName_TweetUrl("103", NAME, tweetUrl);
		db.close();
		// A fresh start: no service running, no tweet pushes counted, the app in the background.
		CheckNotificationService.notificationstart = false;
		// These are statics and keep their values from one test to the next: a flag left set by an
		// earlier openSettings would defeat withoutTheServiceNothingIsShown, and a leftover tweet
		// count would break the count asserts.
		MyCustomReceiver.total_tweet_push = 0;
		MyPoliceDepartment.activityPaused();
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Opens push settings as My Settings' button does and leaves it open (the app visible); the
	 * system runs the service it starts.
	 */
	PushSettings openSettings() {
		return openSettings(Robolectric.buildActivity(PushSettings.class).setup());
	}

	/**
	 * The activity only records the service intent it started, so this asserts the intent targets
	 * CheckNotificationService and runs create and startCommand on it here; the service run is
	 * what sets notificationstart. Taking a controller lets a caller pause and stop the screen
	 * first.
	 */
	PushSettings openSettings(ActivityController<PushSettings> controller) {
		PushSettings activity = controller.get();
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(CheckNotificationService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(CheckNotificationService.class, service).create().startCommand(0, 1);
		return activity;
	}

	/** Delivers a push as Parse does: a broadcast with the action its data names. */
	void push(String channel, String type, String message) throws Exception {
		// The department id goes under a key equal to the type, so "d" puts "103" under "d" and
		// "t" puts it under "t", alongside the message and the action.
		JSONObject data = new JSONObject().put("action", "com.project.newcastleappp.UPDATE_STATUS")
				.put("message", message).put(type, "103").put("type", type);
		// The intent's action is the one named in the data, so the broadcast reaches the receiver
		// registered for that action.
		Intent intent = new Intent(data.getString("action"));
		intent.putExtra("com.parse.Channel", channel);
		intent.putExtra("com.parse.Data", data.toString());
		context.sendBroadcast(intent);
		// Broadcast receivers run on the main looper; idling it makes delivery finish before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many pushes the history holds. */
	static int stored() {
		// Static and built on the application context so PushMessagesHistoryTest can call it; the
		// cursor and database are closed before the count is returned.
		DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
		Cursor cursor = db.getAllPushMessages();
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	@Test
	public void pushSettingsKeepSoundAndVibrateAndStartTheService() {
		PushSettings activity = openSettings();
		assertTrue(CheckNotificationService.notificationstart);
		CheckBox vibrate = (CheckBox) activity.findViewById(R.id.vibrate_enabled);
		// Both boxes start checked when nothing has been saved yet.
		assertTrue(((CheckBox) activity.findViewById(R.id.sound_enabled)).isChecked());
		assertTrue(vibrate.isChecked());

		vibrate.performClick();
		SharedPreferences prefs = context.getSharedPreferences("PushSettings", Context.MODE_PRIVATE);
		// The default of true makes this fail unless the click wrote false at once; reopening
		// settings then shows the saved value.
		assertFalse(prefs.getBoolean("vibrate", true));
		assertFalse(((CheckBox) openSettings().findViewById(R.id.vibrate_enabled)).isChecked());
	}

	@Test
	public void departmentPushIsStoredNotifiedAsSetAndOpensItsMessage() throws Exception {
		PushSettings settings = openSettings();
		// Sound goes off before the push, so the first notification should vibrate only.
		settings.findViewById(R.id.sound_enabled).performClick();
		push("New_Castle_County_Police103", "d", "Route 40 is closed at Glasgow");

		DBManager db = new DBManager(context).open();
		Cursor cursor = db.getAllPushMessages();
		assertEquals(1, cursor.getCount());
		// Column 2 holds the message, 3 the department id and 4 the department name.
		assertEquals("Route 40 is closed at Glasgow", cursor.getString(2));
		assertEquals("103", cursor.getString(3));
		assertEquals(NAME, cursor.getString(4));
		cursor.close();
		db.close();

		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		assertEquals(1, notifications.size());
		Notification notification = notifications.get(0);
		// The title wraps the stored name and ends with a trailing space.
		String title = "New Message From New Castle County Police Department ";
		assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Route 40 is closed at Glasgow", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Sound off, vibrate on: no sound, vibration, and the receiver's own 300 ms buzz.
		assertEquals(0, notification.defaults & Notification.DEFAULT_SOUND);
		assertTrue((notification.defaults & Notification.DEFAULT_VIBRATE) != 0);
		// Besides the notification's own vibration, the receiver buzzes the vibrator for 300 ms
		// itself.
		assertEquals(300, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// The notification's pending intent opens NotificationReceiver; building that screen
		// checks it shows the same title and message and closes on R.id.close.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NotificationReceiver.class.getName(), open.getComponent().getClassName());
		NotificationReceiver screen = Robolectric.buildActivity(NotificationReceiver.class, open).setup().get();
		assertEquals(title, ((TextView) screen.findViewById(R.id.tittle)).getText().toString());
		assertEquals("Route 40 is closed at Glasgow", ((TextView) screen.findViewById(R.id.message)).getText().toString());
		screen.findViewById(R.id.close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());

		// Sound on, vibrate off.
		settings.findViewById(R.id.sound_enabled).performClick();
		// Each click toggles its box, so sound comes back on and vibrate goes off; the second
		// notification is at index 1.
		settings.findViewById(R.id.vibrate_enabled).performClick();
		push("New_Castle_County_Police103", "d", "Route 40 is open again");
		notification = shadowOf(manager).getAllNotifications().get(1);
		assertTrue((notification.defaults & Notification.DEFAULT_SOUND) != 0);
		assertEquals(0, notification.defaults & Notification.DEFAULT_VIBRATE);
		// Both department pushes stay in the history.
		assertEquals(2, stored());
	}

	@Test
	public void withoutTheServiceNothingIsShown() throws Exception {
		// No openSettings here, so notificationstart stays false as setUp left it.
		push("New_Castle_County_Police103", "d", "Route 40 is closed at Glasgow");
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
		assertEquals(0, stored());
	}

	/** Shows the tweets screen that a push opens: of the timeline it lists the new tweet alone. */
	void assertShowsTheNewTweet(Intent open) throws Exception {
		// FeedListTest.open builds FeedList from the intent; a single row means the older tweet is
		// left out.
		assertEquals(FeedList.class.getName(), open.getComponent().getClassName());
		ListView list = FeedListTest.open(open).getListView();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("NCCPD: Route 40 is closed", ((TextView) row.findViewById(R.id.kids_age)).getText().toString());
	}

	@Test
	public void tweetPushOpensFeedListWithTheNewTweetAndDismissingItResetsTheCount() throws Exception {
		// The timeline's date format, in UTC and with the US locale so day and month names are
		// English on any machine.
		SimpleDateFormat twitter = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		twitter.setTimeZone(TimeZone.getTimeZone("UTC"));
		long now = System.currentTimeMillis();
		// One tweet 7,200,000 ms (two hours) old and one from now; only the newer is expected in
		// the feed.
		FeedListTest.tweet(server, "NCCPD: Crash on I-95", twitter.format(new Date(now - 7200000)));
		FeedListTest.tweet(server, "NCCPD: Route 40 is closed", twitter.format(new Date(now)));
		// The user leaves the app after push settings.
		openSettings(Robolectric.buildActivity(PushSettings.class).setup().pause().stop());
		push("t_New_Castle_County_Police103", "t", "NCCPD tweeted");
		// Tweet pushes are not written to the history.
		assertEquals(0, stored());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The expected title has two spaces between "From" and the name.
		assertEquals("New Tweet From  New Castle County Police Department", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("yes", open.getStringExtra("push_tweet"));
		assertEquals("103", open.getStringExtra("push_dept_id"));
		assertEquals(NAME, open.getStringExtra("push_dept_name"));
		assertEquals(tweetUrl, open.getStringExtra("push_feed_url"));
		assertEquals(1, MyCustomReceiver.total_tweet_push);

		// Sending the delete intent, as dismissing the notification does, resets the tweet count
		// to 0 once the looper runs.
		notification.deleteIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, MyCustomReceiver.total_tweet_push);
		assertShowsTheNewTweet(open);

		// With the tweets on screen, the next tweet push opens them straight away. A device always
		// has a top task, which the receiver logs.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// With FeedList as the top task, the receiver starts the feed itself and adds no
		// notification, so the count stays at 1 and the started activity is read from the
		// application.
		task.topActivity = new ComponentName(context, FeedList.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		push("t_New_Castle_County_Police103", "t", "NCCPD tweeted");
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertShowsTheNewTweet(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
