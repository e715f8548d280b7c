/*
 * Robolectric tests drive the Graffiti report form against a DepartmentServer seeded with fixture
 * data, with two extra links added to its first department. Most tests open the form, wait until
 * its item_selected field reaches 1 (the topics have loaded), then work the topic spinner, text
 * fields, gallery, camera result or location shadow. They check what the server recorded, which
 * intents the form started, and how many location listeners are registered. The server is started
 * in setUp and stopped in tearDown, so each test talks to the server its own setUp started. gpsFix
 * is static so SubmitATipTest can reuse it.
 */
package com.privodex.oldclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import stubs.DepartmentServer;
import testsupport.Fixture;

@RunWith(RobolectricTestRunner.class)
public class GraffitiTest {

	/**
	 * Set by setUp; tests read its recorded comments and requests to see what the form sent.
	 */
	DepartmentServer server;

	@Before
	public void setUp() throws Exception {
		JSONObject data = Fixture.data();
		// The two links go into the first department before the server starts, so the gallery's
		// link items have known addresses for galleryItemsOpenTheirScreens to compare against.
		JSONObject dept = data.getJSONArray("departments").getJSONObject(0);
		dept.put("sex_offender_link", "http://sexoffender.example.gov/registry");
		dept.put("google_plus_link", "http://plus.example.com/nccpd");
		// Started through FeedBackTest.start with the edited data rather than the unchanged
		// fixture.
		server = FeedBackTest.start(data);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens Graffiti as the gallery's "Graffiti" item does, once its topics are in. */
	Graffiti open() throws Exception {
		// setup() runs create, start and resume, using the department intent that Fixture builds
		// for Graffiti.
		Graffiti form = Robolectric.buildActivity(Graffiti.class, Fixture.deptIntent(Graffiti.class)).setup().get();
		// Topics reach the spinner only after the server replies, so polling until item_selected
		// is 1 keeps callers from reading an empty spinner.
		Fixture.idleUntil(() -> form.item_selected == 1);
		return form;
	}

	/** A database that holds no timestamps row yet still loads the topics. */
	@Test
	public void loadsTheTopicsWithNoTimestampStored() throws Exception {
		// With the timestamps row removed first, the form must still load topics; 2 is the same
		// topic count the full submit test checks.
		CommentAnOfficerTest.dropTimestamps();
		assertEquals(2, ((Spinner) open().findViewById(1)).getAdapter().getCount());
	}

	@Test
	public void listsTheTipTopicsAndSubmitsAReport() throws Exception {
		Graffiti form = open();

		// The gallery holds one item per entry of the shared ApiConstant.gallery_item_name list.
		assertEquals(ApiConstant.gallery_item_name.size(), ((Gallery) form.findViewById(R.id.examplegallery)).getCount());
		Spinner spinner = (Spinner) form.findViewById(1);
		// Before any choice, the spinner's selected view shows the prompt text rather than a
		// topic.
		assertEquals("Please Select a Topic", ((TextView) spinner.getSelectedView()).getText().toString());
		SpinnerAdapter topics = spinner.getAdapter();
		assertEquals(2, topics.getCount());
		assertEquals("Drug activity", topics.getItem(0));
		assertEquals("Graffiti or vandalism", topics.getItem(1));

		// Choosing the second topic moves item_selected to 2, and the fields are filled only after
		// that.
		spinner.setSelection(1);
		Fixture.idleUntil(() -> form.item_selected == 2);
		((TextView) form.findViewById(R.id.comment)).setText("Tags on the underpass");
		((TextView) form.findViewById(R.id.location)).setText("Route 13 underpass");
		((TextView) form.findViewById(R.id.vehicle)).setText("Blue van");
		((TextView) form.findViewById(R.id.person)).setText("Tall, dark hoodie");
		((TextView) form.findViewById(R.id.malefemale)).setText("Male");
		((TextView) form.findViewById(R.id.first_name)).setText("Ben");
		((TextView) form.findViewById(R.id.last_name)).setText("Ortiz");
		((TextView) form.findViewById(R.id.email)).setText("ben@example.org");
		((TextView) form.findViewById(R.id.phone)).setText("302-555-0101");
		((Button) form.findViewById(R.id.submit)).performClick();

		// After the success dialog appears, the server must hold exactly one comment.
		Fixture.awaitDialog("Submitted Successfully");
		JSONArray comments = server.list("comments");
		assertEquals(1, comments.length());
		JSONObject comment = comments.getJSONObject(0);
		// The comment carries the id the fixture gives the chosen second topic. Each field lands
		// under its own server key, for example the location under your_location and the email
		// under from_email.
		assertEquals("505", comment.getString("topic_id"));
		assertEquals("Tags on the underpass", comment.getString("comment"));
		assertEquals("Route 13 underpass", comment.getString("your_location"));
		assertEquals("Blue van", comment.getString("vehicle_information"));
		assertEquals("Tall, dark hoodie", comment.getString("personal_information"));
		assertEquals("Male", comment.getString("gender"));
		assertEquals("Ben", comment.getString("first_name"));
		assertEquals("Ortiz", comment.getString("last_name"));
		assertEquals("ben@example.org", comment.getString("from_email"));
		assertEquals("302-555-0101", comment.getString("phone"));
		// The topic request sent while the form loaded asked for topic_type "3".
		assertEquals("3", FeedBackTest.request(server, "getTopicsByDept").getString("topic_type"));
		// No log line may contain the reporter's email address, so contact details typed into the
		// form stay out of the log.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg.contains("ben@example.org"));

		// Pressing the success dialog's positive button and then running the queued main-looper
		// work finishes the form.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
	}

	/** Submit Tip opens the tip form; the links Splash names "Sex  Offender" and "Google" open in the browser. */
	@Test
	public void galleryItemsOpenTheirScreens() throws Exception {
		Graffiti form = open();
		Gallery gallery = (Gallery) form.findViewById(R.id.examplegallery);

		// Items are clicked by the index of their label in gallery_item_name. The Submit Tip item
		// hands the department id and name on to SubmitATip.
		gallery.performItemClick(null, ApiConstant.gallery_item_name.indexOf("Submit Tip"), 0);
		Intent started = shadowOf(form).getNextStartedActivity();
		assertEquals(SubmitATip.class.getName(), started.getComponent().getClassName());
		assertEquals("103", started.getStringExtra("dept_id"));
		assertEquals("New Castle County Police", started.getStringExtra("dept_name"));

		// indexOf matches with equals, so the double space in "Sex  Offender" must stay exactly as
		// it is in gallery_item_name.
		gallery.performItemClick(null, ApiConstant.gallery_item_name.indexOf("Sex  Offender"), 0);
		started = shadowOf(form).getNextStartedActivity();
		// Link items start an ACTION_VIEW intent whose data is the link that setUp put into the
		// department.
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://sexoffender.example.gov/registry", started.getDataString());

		gallery.performItemClick(null, ApiConstant.gallery_item_name.indexOf("Google"), 0);
		started = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://plus.example.com/nccpd", started.getDataString());
	}

	/** A department link kept with https opens as it is. */
	@Test
	public void httpsLinkOpensAsItIs() throws Exception {
		// The entry is changed before open() so the form is built with it. A link that already
		// starts with https must be passed on unchanged.
		ApiConstant.dept_detail.set(28, "https://sexoffender.dsp.delaware.gov/");
		Graffiti form = open();
		((Gallery) form.findViewById(R.id.examplegallery)).performItemClick(null, ApiConstant.gallery_item_name.indexOf("Sex  Offender"), 0);
		assertEquals("https://sexoffender.dsp.delaware.gov/", shadowOf(form).getNextStartedActivity().getDataString());
	}

	/** Leaving the camera without a picture sends the report without a photo. */
	@Test
	public void cancelledCameraSendsTheReportWithoutAPhoto() throws Exception {
		Graffiti form = open();
		((Spinner) form.findViewById(1)).setSelection(1);
		Fixture.idleUntil(() -> form.item_selected == 2);
		// Request code 1 with RESULT_CANCELED and a null intent is how leaving the camera arrives.
		// The form has to cope with the null data and still submit.
		form.onActivityResult(1, Activity.RESULT_CANCELED, null);
		((TextView) form.findViewById(R.id.comment)).setText("Paint on the wall");
		((Button) form.findViewById(R.id.submit)).performClick();
		Fixture.awaitDialog("Submitted Successfully");
	}

	/** The device has a last GPS fix only. */
	static ShadowLocationManager gpsFix() {
		// A GPS-provider fix is set as the last known location, so the form can read a place
		// without waiting for an update.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.6837);
		fix.setLongitude(-75.598);
		ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		// The shadow is returned so the caller can count registered location listeners.
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		return locations;
	}

	/** A last GPS fix gives the form its place; its location updates stop while the form is paused. */
	@Test
	public void gpsFixIsUsedAndUpdatesStopOnPause() throws Exception {
		ShadowLocationManager locations = gpsFix();
		ActivityController<Graffiti> form = Robolectric.buildActivity(Graffiti.class, Fixture.deptIntent(Graffiti.class)).setup();
		// The static cur_lat is compared with ==, so the check passes only when the form stores
		// the fix's latitude unchanged.
		Fixture.idleUntil(() -> form.get().item_selected == 1 && Graffiti.cur_lat == 39.6837);
		// One listener while resumed, none after pause and one again after resume: the form
		// unregisters in pause and registers again in resume.
		assertEquals(1, locations.getLocationUpdateListeners().size());
		form.pause();
		assertEquals(0, locations.getLocationUpdateListeners().size());
		form.resume();
		assertEquals(1, locations.getLocationUpdateListeners().size());
	}
}
