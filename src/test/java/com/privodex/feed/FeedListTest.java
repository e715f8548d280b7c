/*
 * Drives the FeedList tweets screen under Robolectric against a local DepartmentServer. Tweets are
 * added to the server's data, the screen is started with a department intent, and open() waits for
 * its progress dialog to close before the list is checked. Other tests cover the row click, the
 * empty-feed dialog, a French locale, list updates coming only from the main looper, a slow logo,
 * and the tweet-push checkbox, which writes the database flag and the push subscription. The
 * custom runner keeps Apache HttpClient out of Robolectric's instrumentation so that https
 * requests behave as they would on a device.
 */
package com.privodex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.PushService;
import com.privodex.oldclasses.CheckNotificationService;
import com.privodex.oldclasses.PushSettings;
import com.project.database.DBManager;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.DepartmentServer;
import testsupport.Fixture;

@RunWith(FeedListTest.Runner.class)
public class FeedListTest {

	/**
	 * Loads Apache HttpClient whole from its own jar: android-all holds an older
	 * org.apache.http.conn.ssl.SSLSocketFactory that HttpClient 4.5 can't use, so without this an
	 * https request (FeedList's second try) fails with an Error that no device gives.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The class named as well: sandboxes are shared by configurations that are equal, and
			// equality looks at classes, not packages.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.")
					.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
		}
	}

	DepartmentServer server;
	Context context;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server, and the department is loaded from it before any screen
		// starts.
		server = Fixture.start(Fixture.data());
		Fixture.loadDepartment(server);
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Adds a tweet to the stand-in's timeline. */
	public static void tweet(DepartmentServer server, String text, String created_at) throws Exception {
		server.list("tweets").put(new JSONObject().put("screen_name", "NCCPD").put("name", "NCCPD").put("text", text).put("created_at", created_at));
	}

	/** Starts the tweets screen as the menu's "News/Latest Tweets" row does, and waits for its feed. */
	FeedList open() throws Exception {
		return open(Fixture.deptIntent(FeedList.class));
	}

	/** Starts the tweets screen with the intent and waits for its feed. */
	public static FeedList open(Intent intent) throws Exception {
		// setup runs create, start and resume, so any progress dialog the screen shows is already
		// in the shown list when this returns.
		FeedList activity = Robolectric.buildActivity(FeedList.class, intent).setup().get();
		Dialog progress = null;
		// When more than one ProgressDialog is in the list, the loop keeps the last one.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog)
				progress = dialog;
		// The lambda needs a final copy. If no ProgressDialog was shown, shown is null and the
		// first check throws.
		Dialog shown = progress;
		Fixture.idleUntil(() -> !shown.isShowing());
		return activity;
	}

	@Test
	public void showsTweetsWithoutRepliesOrRetweetsAndOpensTheirLink() throws Exception {
		tweet(server, "NCCPD: Route 40 is closed at Glasgow", "Mon Jun 01 14:00:00 +0000 2026");
		tweet(server, "NCCPD: RT @DelDOT: all lanes of I-95 are open", "Mon Jun 01 15:00:00 +0000 2026");
		tweet(server, "NCCPD: @jdoe officers are on their way", "Mon Jun 01 16:00:00 +0000 2026");
		tweet(server, "NCCPD: Coffee with a cop at 10", "Tue Jun 02 09:30:00 +0000 2026");
		FeedList activity = open();

		ListView list = activity.getListView();
		// Four tweets go in, but only two rows come out. The RT retweet and the @ reply are left
		// out, and the rest show newest first, in the order of the texts and dates arrays.
		assertEquals(2, list.getAdapter().getCount());
		String[] texts = { "NCCPD: Coffee with a cop at 10", "NCCPD: Route 40 is closed at Glasgow" };
		String[] dates = { "Tue Jun 02 09:30:00 +0000 2026", "Mon Jun 01 14:00:00 +0000 2026" };
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals("NCCPD", ((TextView) row.findViewById(R.id.kids_name)).getText().toString());
			assertEquals(texts[i], ((TextView) row.findViewById(R.id.kids_age)).getText().toString());
			// The expected text is Date.toString of the parsed created_at, which prints in the
			// default time zone. That matches the local time the row shows, whatever zone the test
			// runs in.
			String date = "" + new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy").parse(dates[i]);
			assertEquals(date, ((TextView) row.findViewById(R.id.kids_comment)).getText().toString());
		}

		// Row 1 is clicked with id 1. It must start an ACTION_VIEW intent for the account's web
		// page, built from the screen name.
		list.performItemClick(null, 1, 1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://twitter.com/NCCPD", view.getDataString());
	}

	@Test
	public void tweetsShowOnAFrenchDevice() throws Exception {
		tweet(server, "NCCPD: Route 40 is closed at Glasgow", "Mon Jun 01 14:00:00 +0000 2026");
		Locale locale = Locale.getDefault();
		// The default locale is swapped to French and restored in finally so that later tests keep
		// theirs. The English day and month names in created_at must still parse, giving one row.
		Locale.setDefault(Locale.FRANCE);
		try {
			assertEquals(1, open().getListView().getAdapter().getCount());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void tweetsReachTheListOnlyOnTheUiThread() throws Exception {
		tweet(server, "NCCPD: Route 40 is closed at Glasgow", "Mon Jun 01 14:00:00 +0000 2026");
		FeedList activity;
		// While this thread holds server.data's monitor, the background fetch cannot read the
		// timeline. setup therefore returns before any tweet can arrive, as the comment says.
		synchronized (server.data) { // the timeline answers once the screen is up
			activity = Robolectric.buildActivity(FeedList.class, Fixture.deptIntent(FeedList.class)).setup().get();
		}
		// Joining the MagentoBackground thread waits for the fetch. Its result is posted to the
		// main looper, so the count stays 0 until the looper is idled below.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals("MagentoBackground"))
				thread.join();
		assertEquals(0, activity.getListView().getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.getListView().getAdapter().getCount());
	}

	@Test
	public void screenShowsWhileItsLogoDownloads() throws Exception {
		CountDownLatch release = new CountDownLatch(1), answered = new CountDownLatch(1);
		// The logo handler blocks for up to ten seconds until release is counted down, then
		// throws, so the logo request fails.
		server.page("/feedlist-slow-logo.png", (path, query) -> {
			release.await(10, TimeUnit.SECONDS);
			answered.countDown();
			throw new Exception("no logo");
		});
		Intent intent = Fixture.deptIntent(FeedList.class).putExtra("dept_logo", server.base + "/feedlist-slow-logo.png");
		Robolectric.buildActivity(FeedList.class, intent).setup();
		// answered still being 1 after setup shows that setup returned while the logo was pending,
		// so the download does not hold up the screen. With no tweets, the screen still reaches
		// Feeds Not Found after release.
		assertEquals(1, answered.getCount());
		release.countDown();
		Fixture.awaitDialog("Feeds Not Found");
	}

	@Test
	public void noTweetsSayFeedsNotFound() throws Exception {
		FeedList activity = open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Feeds Not Found", shadowOf(dialog).getMessage().toString());
		// Pressing the positive button finishes the screen. Idling the main looper runs the
		// click's posted work before isFinishing is checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Reads the department's tweet-push flag from the database, with its own open and close, so it
	 * sees what the screen wrote.
	 */
	static boolean twitterFlag() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
		boolean on = db.TwitterExists(ApiConstant.dept_id);
		db.close();
		return on;
	}

	/** Clicks the checkbox and answers its dialog. */
	static void click(CheckBox cb, int answer) {
		// The click only opens a confirmation dialog. The checkbox changes only with the answer
		// chosen, and idling runs the handlers before anything is asserted.
		cb.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tweetPushCheckboxUpdatesTheDatabaseAndTheSubscription() throws Exception {
		// Department stores the department with both push flags off on its first visit.
		DBManager db = new DBManager(context).open();
		// The row must exist before open() so that the screen starts with both flags at 0, which
		// the unchecked assertion below expects.
		db.insertDeptsWithPushOn(new String[] { ApiConstant.dept_id, ApiConstant.dept_name, "0", "0" });
		db.close();
		// The channel is t_ plus the department name with spaces turned into underscores, plus the
		// id. For example, the name "New Castle" and id 103 give t_New_Castle103.
		String channel = "t_" + ApiConstant.dept_name.replace(" ", "_") + ApiConstant.dept_id;
		tweet(server, "NCCPD: Route 40 is closed at Glasgow", "Mon Jun 01 14:00:00 +0000 2026");
		FeedList activity = open();
		CheckBox cb = (CheckBox) activity.findViewById(R.id.checkBox1);
		assertFalse(cb.isChecked());

		// The negative answer leaves the box, the flag and the subscription as they were.
		click(cb, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(cb.isChecked());
		assertFalse(twitterFlag());

		// The positive answer checks the box, sets the flag, subscribes to the channel and starts
		// PushSettings.
		click(cb, DialogInterface.BUTTON_POSITIVE);
		assertTrue(cb.isChecked());
		assertTrue(twitterFlag());
		assertTrue(PushService.getSubscriptions(context).contains(channel));
		assertEquals(PushSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// PushSettings left the notification service running.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		// Listing CheckNotificationService as running lets the screen find it. Unchecking must
		// then stop it, as the last assertion checks.
		info.service = new ComponentName(context, CheckNotificationService.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(info));
		click(cb, DialogInterface.BUTTON_POSITIVE);
		assertFalse(cb.isChecked());
		assertFalse(twitterFlag());
		assertFalse(PushService.getSubscriptions(context).contains(channel));
		assertEquals(CheckNotificationService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}
}
