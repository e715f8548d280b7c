/*
 * Tests Splash, Welcome and Department against a local department server whose data setUp extends
 * with a menu order for department 103. ApiConstant and Splash keep results in static fields and
 * cached images stay on disk between tests, so setUp resets those statics and empties the image
 * folder before each test. runSplash builds Splash, idles until it starts the next screen and
 * returns that intent. The tests then check what Splash left in the statics, the Parse
 * subscriptions, the cache dialog, the stored policy acceptance and Department's first-visit alert
 * prompt.
 */
package com.project.newcastleappp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.ListView;

import com.parse.PushService;
import com.project.database.DBManager;
import com.project.globalconfig.ApiConstant;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.DepartmentServer;
import testsupport.Fixture;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The same folder Fixture.start creates, so listFiles in setUp has a directory to read once
	 * the server has started.
	 */
	static final File IMAGES = new File("/data/data/com.project.newcastleappp/databases/MyPDimages");
	DepartmentServer server;
	JSONObject data;

	@Before
	public void setUp() throws Exception {
		data = Fixture.data();
		// The server returns this order to Splash as department 103's menu.
		data.getJSONObject("menus").put("103", new JSONArray("['Commend an Officer','Graffiti','Department Contacts','FAQs','Districts','Submit A Tip','Department Website']"));
		server = Fixture.start(data);
		ApiConstant.dept_id = "103";
		ApiConstant.dept_detail = new ArrayList<String>();
		// Statics Splash fills on each run; without clearing them one test's results would carry
		// into the next.
		Splash.size = 0;
		Splash.dept_order_List.clear();
		for (File f : IMAGES.listFiles())
			f.delete();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs Splash until it starts the next screen, and returns that intent. */
	Intent runSplash() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Fixture.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// Splash finishes itself once it hands over to the next screen.
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	static ArrayList<String> listNames() {
		ArrayList<String> names = new ArrayList<String>();
		// Collects each menu item's text in list order.
		for (int i = 0; i < ApiConstant.myList.size(); i++)
			names.add(ApiConstant.myList.get(i).getText());
		return names;
	}

	@Test
	public void splashOnlineTakesDepartmentAndMenuOrderFromServer() throws Exception {
		// The name is changed on the server so the assertion proves it came online and not from
		// the bundled database.
		data.getJSONArray("departments").getJSONObject(0).put("dept_name", "County Police Online");
		Intent next = runSplash();

		assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
		assertEquals("County Police Online", ApiConstant.dept_name);
		// The server order has seven entries but the menu shows six, without "Department Website".
		assertEquals("[Commend an Officer, Graffiti, Department Contacts, FAQs, Districts, Submit A Tip]", listNames().toString());
		assertTrue(ApiConstant.gallery_item_name.contains("Tweets"));
		// The expected gallery name has two spaces in it.
		assertTrue(ApiConstant.gallery_item_name.contains("Sex  Offender"));
		assertFalse(ApiConstant.gallery_item_name.contains("Video"));
		assertTrue(PushService.getSubscriptions(RuntimeEnvironment.getApplication()).contains(ApiConstant.push_Subc_Name));
	}

	@Test
	public void splashOnlineWithoutMenuOrderListsEveryFallbackItem() throws Exception {
		// Without a menu order Splash lists its fallback items, nine of them.
		data.getJSONObject("menus").remove("103");
		runSplash();
		assertEquals("[Department Contacts, News/Latest Tweets, Commend an Officer, Submit Tip, Graffiti, Questions & Feedback, Department Website, FAQs, Districts]", listNames().toString());
	}

	@Test
	public void personnelDetailsAreThoseOfTheAskedPerson() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
		db.insertPersonals(new String[] { "1", "Daniel Rossi", "Colonel", "", "", "", "103", "" });
		db.insertPersonals(new String[] { "2", "Maria Lopez", "Lieutenant", "", "", "", "103", "" });
		// Of the two personnel rows, id "2" must return its own name in column 1.
		assertEquals("Maria Lopez", db.getPersonal_Details("2").getString(1));
		db.close();
	}

	@Test
	public void splashOfflineTakesDepartmentFromBundledDatabase() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes Splash read the bundled database; the server's request log must
		// stay empty.
		shadowOf(cm).setActiveNetworkInfo(null);
		runSplash();

		assertEquals("New Castle County Police", ApiConstant.dept_name);
		// Index 2 of dept_detail holds the department's phone number.
		assertEquals("302-573-2800", ApiConstant.dept_detail.get(2));
		assertEquals("Department Contacts", listNames().get(0));
		assertFalse(listNames().contains("News/Latest Tweets"));
		assertFalse(ApiConstant.gallery_item_name.contains("Tweets"));
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void cacheAbove30MegabytesAsksToClearIt() throws Exception {
		try (RandomAccessFile f = new RandomAccessFile(new File(IMAGES, "103"), "rw")) {
			// 31457281 bytes is 30 × 1024 × 1024 + 1, one byte over 30 MB, enough to bring up the
			// Clear Cache dialog.
			f.setLength(31457281L);
		}
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Fixture.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Clear Cache", shadowOf(dialog).getTitle().toString());

		// Confirming deletes every file in the image folder and lets Splash go on to the next
		// screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Fixture.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(0, IMAGES.listFiles().length);
	}

	@Test
	public void welcomeStoresAcceptanceThenLaterStartsGoStraightToDepartment() throws Exception {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		((Button) welcome.findViewById(R.id.clickme)).performClick();

		assertEquals(Department.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// Acceptance is kept under "policyaccepted" in Splash.PREFS_NAME; the later runSplash sees
		// it and goes straight to Department.
		assertTrue(welcome.getSharedPreferences(Splash.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("policyaccepted", false));
		assertEquals(Department.class.getName(), runSplash().getComponent().getClassName());
	}

	@Test
	public void departmentFirstVisitAsksToEnableAlertsAndSubscribesOnOk() throws Exception {
		// Splash fills ApiConstant first, so Department's list has one row per myList item.
		runSplash();
		Department department = Robolectric.buildActivity(Department.class).setup().get();
		ListView list = department.findViewById(R.id.ListHome);
		assertEquals(ApiConstant.myList.size(), list.getAdapter().getCount());

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Enable Alerts", shadowOf(dialog).getTitle().toString());
		DBManager db = new DBManager(department);
		db.open();
		// Department has already recorded department 103 in the database before the dialog is
		// answered.
		assertTrue(db.Exists("103"));
		db.close();

		// OK subscribes to both the department channel and its "t_" tweet channel and records both
		// in the database.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(PushService.getSubscriptions(department).contains("New_Castle_County_Police103"));
		assertTrue(PushService.getSubscriptions(department).contains("t_New_Castle_County_Police103"));
		db.open();
		assertTrue(db.Dept_pushExists("103"));
		assertTrue(db.TwitterExists("103"));
		db.close();

		// Clearing the last dialog first means a null afterwards shows a second visit asks
		// nothing.
		ShadowDialog.reset();
		Robolectric.buildActivity(Department.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
