/*
 * Robolectric tests for the My Settings screen: its department and tweet push toggles, the buttons
 * and gallery items that open other screens, and cache clearing. setUp starts a DepartmentServer,
 * loads the department through Fixture, builds the push channel names and stores the department in
 * the database with both flags off. Toggle tests click a button and answer its confirmation dialog
 * through toggle(). They then check the button state, the database flags read by flag(), the
 * PushService subscriptions, the started or stopped component and the row AllPushControlSetting
 * shows through pushControlRow(). Before switching a flag off, the tests call serviceRunning() so
 * the stop of CheckNotificationService can be observed.
 */
package com.privodex.oldclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.parse.PushService;
import com.privodex.feed.FeedList;
import com.privodex.parse.PushMessagesHistory;
import com.project.database.DBManager;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.DepartmentServer;
import testsupport.Fixture;

@RunWith(RobolectricTestRunner.class)
public class MyPDSettingsTest {

	DepartmentServer server;
	Context context;
	/**
	 * Channel names built in setUp from the loaded department: a name "A B" with id "7" gives
	 * dept_channel "A_B7" and twitter_channel "t_A_B7".
	 */
	String dept_channel, twitter_channel;

	@Before
	public void setUp() throws Exception {
		server = Fixture.start(Fixture.data());
		// The channel names below read ApiConstant.dept_name and dept_id, so they are built only
		// after loadDepartment has run.
		Fixture.loadDepartment(server);
		context = RuntimeEnvironment.getApplication();
		dept_channel = ApiConstant.dept_name.replace(" ", "_") + ApiConstant.dept_id;
		twitter_channel = "t_" + dept_channel;
		// Department stores the department with both flags off on its first visit.
		DBManager db = new DBManager(context).open();
		db.insertDeptsWithPushOn(new String[] { ApiConstant.dept_id, ApiConstant.dept_name, "0", "0" });
		db.close();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts My Settings as Department's settings button does. */
	MyPDSettings open() {
		// setup() runs create, start and resume. Idling the main looper afterwards runs work the
		// screen posted during startup before the test reads its views.
		MyPDSettings activity = Robolectric.buildActivity(MyPDSettings.class, Fixture.deptIntent(MyPDSettings.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Clicks a toggle and answers its confirmation dialog. */
	static void toggle(ToggleButton button, int answer) {
		button.performClick();
		// The latest AlertDialog is the confirmation this click opened; asserting that it shows
		// makes the test fail at once if a click skipped the question.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// answer is a DialogInterface button constant, BUTTON_POSITIVE for yes or BUTTON_NEGATIVE
		// for no. The idle afterwards lets the click's handlers finish before the caller checks
		// state.
		dialog.getButton(answer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens push control from My Settings and returns the row of this department. */
	static LinearLayout pushControlRow(MyPDSettings activity) {
		// getNextStartedActivity takes the oldest unread start. Callers therefore read the
		// PushSettings start caused by switching a flag on before they call this.
		activity.findViewById(R.id.pushlayout).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AllPushControlSetting.class.getName(), started.getComponent().getClassName());
		assertEquals(ApiConstant.dept_id, started.getStringExtra("dept_id"));
		// Built from the captured intent, so AllPushControlSetting receives the same dept_id
		// extra.
		ActivityController<AllPushControlSetting> control = Robolectric.buildActivity(AllPushControlSetting.class, started).setup();
		LinearLayout list = (LinearLayout) control.get().findViewById(R.id.deptlist_layout);
		// Exactly one row is expected because setUp stored only this department.
		assertEquals(1, list.getChildCount());
		LinearLayout row = (LinearLayout) list.getChildAt(0);
		assertEquals(ApiConstant.dept_name, ((TextView) row.findViewById(R.id.dept_name)).getText().toString());
		// The controller is torn down before returning, but the row view keeps the toggle states
		// it was built with, and callers then read those.
		control.pause().stop().destroy();
		return row;
	}

	static boolean flag(boolean tweet) {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
		// true reads TwitterExists and false reads Dept_pushExists, both for the current
		// department. The database is opened and closed around that single read.
		boolean on = tweet ? db.TwitterExists(ApiConstant.dept_id) : db.Dept_pushExists(ApiConstant.dept_id);
		db.close();
		return on;
	}

	/** Lets the screen find CheckNotificationService running, as PushSettings leaves it. */
	static void serviceRunning(MyPDSettings activity) {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(activity, CheckNotificationService.class);
		// Replaces the running-services list with CheckNotificationService alone. The screen's
		// check then finds the service, and switching off stops it, which getNextStoppedService
		// reveals.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(info));
	}

	@Test
	public void departmentPushTurnsOnAndOffAndPushControlShowsIt() {
		MyPDSettings activity = open();
		ToggleButton deptpush = (ToggleButton) activity.findViewById(R.id.deptpushbutton);
		// setUp stored both flags off, so the department toggle starts unchecked.
		assertFalse(deptpush.isChecked());

		toggle(deptpush, DialogInterface.BUTTON_POSITIVE);
		assertTrue(deptpush.isChecked());
		assertTrue(flag(false));
		assertFalse(flag(true));
		// Switching department push on subscribes to the department channel and writes "true"
		// under the department id in the tweetsubscribe preferences, while the tweet flag stays
		// off.
		assertTrue(PushService.getSubscriptions(context).contains(dept_channel));
		assertEquals("true", context.getSharedPreferences("tweetsubscribe", Context.MODE_PRIVATE).getString(ApiConstant.dept_id, ""));
		// The screen also starts PushSettings. Reading it here leaves the start queue clear for
		// pushControlRow.
		assertEquals(PushSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		LinearLayout row = pushControlRow(activity);
		assertTrue(((ToggleButton) row.findViewById(R.id.dept_push)).isChecked());
		assertFalse(((ToggleButton) row.findViewById(R.id.tweeter)).isChecked());

		serviceRunning(activity);
		toggle(deptpush, DialogInterface.BUTTON_POSITIVE);
		assertFalse(deptpush.isChecked());
		assertFalse(flag(false));
		assertFalse(PushService.getSubscriptions(context).contains(dept_channel));
		assertEquals("false", context.getSharedPreferences("tweetsubscribe", Context.MODE_PRIVATE).getString(ApiConstant.dept_id, ""));
		// Switching off writes "false" to the same preference key and stops
		// CheckNotificationService.
		assertEquals(CheckNotificationService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		assertFalse(((ToggleButton) pushControlRow(activity).findViewById(R.id.dept_push)).isChecked());
	}

	@Test
	public void tweetPushTurnsOnAndOffAndNoLeavesItAsItWas() {
		MyPDSettings activity = open();
		ToggleButton tweetpush = (ToggleButton) activity.findViewById(R.id.depttweetpushbutton);

		// Answering no leaves the toggle unchecked, the tweet flag off and the tweet channel
		// unsubscribed.
		toggle(tweetpush, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(tweetpush.isChecked());
		assertFalse(flag(true));
		assertFalse(PushService.getSubscriptions(context).contains(twitter_channel));

		toggle(tweetpush, DialogInterface.BUTTON_POSITIVE);
		assertTrue(tweetpush.isChecked());
		// Yes turns only the tweet flag on; the department flag stays off, and the push control
		// row mirrors that split.
		assertTrue(flag(true));
		assertFalse(flag(false));
		assertTrue(PushService.getSubscriptions(context).contains(twitter_channel));
		assertEquals(PushSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		LinearLayout row = pushControlRow(activity);
		assertTrue(((ToggleButton) row.findViewById(R.id.tweeter)).isChecked());
		assertFalse(((ToggleButton) row.findViewById(R.id.dept_push)).isChecked());

		serviceRunning(activity);
		toggle(tweetpush, DialogInterface.BUTTON_POSITIVE);
		assertFalse(tweetpush.isChecked());
		assertFalse(flag(true));
		assertFalse(PushService.getSubscriptions(context).contains(twitter_channel));
		assertEquals(CheckNotificationService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		assertFalse(((ToggleButton) pushControlRow(activity).findViewById(R.id.tweeter)).isChecked());
	}

	@Test
	public void everyButtonOpensItsScreen() {
		// The first commit's URL patterns take no host:port address, which the stand-in's
		// timeline has, so the department's tweet link here is an address of the usual form.
		ApiConstant.dept_detail.set(22, "http://twitter.example.com/statuses/nccpd.json");
		MyPDSettings activity = open();
		assertEquals("My Settings", ((TextView) activity.findViewById(R.id.myTitle)).getText().toString());
		// buttons and screens are parallel arrays: the button at index i must open the screen at
		// index i, so both keep the same length and order.
		int[] buttons = { R.id.pushmessages, R.id.push_settings, R.id.pushlayout, R.id.how_to_use_button, R.id.privace_button, R.id.Department__Push };
		Class<?>[] screens = { PushMessagesHistory.class, PushSettings.class, AllPushControlSetting.class, HowToUse.class, PrivicyPolicy.class, FeedList.class };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// Each click's intent is read right after the click. A button that starts nothing
			// leaves null here and the next line fails.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void aSecureDepartmentLinkOpensAsItIs() {
		MyPDSettings activity = open();
		// The item is found by its label in the screen's menuLabels, so the index follows the
		// label wherever the department places it. The expected address already carries https and
		// must open unchanged.
		int website = activity.menuLabels.indexOf("Website");
		((Gallery) activity.findViewById(R.id.examplegallery)).performItemClick(null, website, website);
		assertEquals("https://www.newcastlede.gov/police", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void clearCacheEmptiesTheImageFolder() throws Exception {
		// The folder the screen clears; a file is placed in it before the screen opens.
		File images = new File("/data/data/com.project.newcastleappp/databases/MyPDimages");
		File image = new File(images, "cached.png");
		// createNewFile returns false when the file already exists, so exists() keeps a file left
		// from an earlier run from failing the check.
		assertTrue(image.createNewFile() || image.exists());
		MyPDSettings activity = open();

		activity.findViewById(R.id.cache_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear Cache", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing completes after the dialog's click, so the test polls until the folder is empty
		// and the progress dialog has closed.
		Fixture.idleUntil(() -> images.list().length == 0 && !activity.myProgressDialog.isShowing());
	}

	@Test
	public void galleryListsTheDepartmentItemsAndOpensThem() {
		MyPDSettings activity = open();
		Gallery gallery = (Gallery) activity.findViewById(R.id.examplegallery);
		SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.slidingDrawer);
		// The gallery adapter holds one item per entry of menuLabels, the first labelled "My
		// Settings".
		assertEquals(activity.menuLabels.size(), gallery.getAdapter().getCount());
		TextView first = (TextView) gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.list_text);
		assertEquals("My Settings", first.getText().toString());

		activity.findViewById(R.id.next).performClick();
		// One tap of next leaves the gallery on position 2.
		assertEquals(2, gallery.getSelectedItemPosition());

		drawer.open();
		int commend = activity.menuLabels.indexOf("Commend");
		// Choosing an item closes the open sliding drawer and starts that item's screen with the
		// department id and name.
		gallery.performItemClick(null, commend, commend);
		assertFalse(drawer.isOpened());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentAnOfficer.class.getName(), started.getComponent().getClassName());
		assertEquals(ApiConstant.dept_id, started.getStringExtra("dept_id"));
		assertEquals(ApiConstant.dept_name, started.getStringExtra("dept_name"));

		int call = activity.menuLabels.indexOf("Call");
		gallery.performItemClick(null, call, call);
		started = shadowOf(activity).getNextStartedActivity();
		// The Call item opens the dialer with ApiConstant.dept_detail.get(2) as a tel: URI instead
		// of placing the call.
		assertEquals(Intent.ACTION_DIAL, started.getAction());
		assertEquals("tel:" + ApiConstant.dept_detail.get(2), started.getDataString());
	}
}
