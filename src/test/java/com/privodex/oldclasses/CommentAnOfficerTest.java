/*
 * Exercises the Commend an Officer form against the DepartmentServer that Fixture starts. The
 * tests cover its spinner of type-1 topics, the topic link, the field checks, posting a comment,
 * the photo path and the location lookup. start() must run before any form opens, because it loads
 * the department, copies the bundled database whose timestamps the forms read, and fills the
 * gallery lists in ApiConstant. Each test waits on the form's item_selected: 1 once topics are in
 * the spinner, 2 after the second topic is chosen. FeedBackTest reuses dropTimestamps from here.
 */
package com.privodex.oldclasses;

import static testsupport.Fixture.awaitDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.DepartmentServer;
import testsupport.Fixture;

@RunWith(RobolectricTestRunner.class)
public class CommentAnOfficerTest {

	DepartmentServer server;

	/**
	 * Starts the stand-in on the run's data (its "topics"), loads the department, copies the
	 * bundled database as Splash does on a first start (the forms read its timestamps row) and
	 * gives the gallery items as Splash names them.
	 */
	static DepartmentServer start() throws Exception {
		DepartmentServer server = Fixture.start(Fixture.data());
		Fixture.loadDepartment(server);
		Fixture.copyBundledDatabase();
		// Gallery names and icons are parallel lists indexed together, so both must keep the same
		// length; the gallery count asserted below is 4.
		ApiConstant.gallery_item_name = new ArrayList<String>(Arrays.asList("Commend", "Submit Tip", "Questions", "Graffiti"));
		ApiConstant.gallery_item_icon = new ArrayList<Integer>(Arrays.asList(R.drawable.cmdofficer, R.drawable.submittip,
				R.drawable.submitatip, R.drawable.submitatip));
		return server;
	}

	/** Empties the stored timestamps, as a database that has never synced its topics holds none. */
	static void dropTimestamps() {
		// Opens the PoliceDepartment database file directly with flags 0, which is read-write;
		// deleting with null selection removes every row but keeps the table.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("PoliceDepartment").getPath(), null, 0);
		db.delete("timestamps", null, null);
		db.close();
	}

	/**
	 * Sets the text of the view with the given id; the form's input fields are reached through
	 * TextView, which EditText extends.
	 */
	static void type(Activity form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	@Before
	public void setUp() throws Exception {
		server = start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens Commend an Officer as the menu does and waits until its topics are in the spinner. */
	CommentAnOfficer open() throws Exception {
		CommentAnOfficer form = Robolectric.buildActivity(CommentAnOfficer.class, Fixture.deptIntent(CommentAnOfficer.class)).setup().get();
		// The condition is polled rather than checked once because the spinner is filled later
		// than setup() returns.
		Fixture.idleUntil(() -> form.item_selected == 1);
		return form;
	}

	@Test
	public void listsTheCommendTopicsOpensATopicLinkAndSubmitsAComment() throws Exception {
		CommentAnOfficer form = open();

		assertEquals("Commend an Officer", ((TextView) form.findViewById(R.id.myTitle)).getText().toString());
		assertEquals(4, ((Gallery) form.findViewById(R.id.examplegallery)).getCount());
		// The spinner is found by id 1, which it is expected to carry once built.
		Spinner spinner = (Spinner) form.findViewById(1);
		SpinnerAdapter topics = spinner.getAdapter();
		assertEquals(2, topics.getCount());
		assertEquals("Courtesy and professionalism", topics.getItem(0));
		// Names over 34 characters are cut for the spinner.
		assertEquals("Help at a traffic crash or emerg...", topics.getItem(1));
		// The first request logged by the server must ask for topic_type "1", the type this form
		// lists.
		assertEquals("1", server.requests.get(0).getJSONObject("json").getString("topic_type"));

		// The first topic names a web page: its link opens in the browser.
		TextView link = (TextView) form.findViewById(R.id.websiteurl);
		assertEquals("Click Here For More Information On This Topic!", link.getText().toString());
		link.performClick();
		Intent browser = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.newcastlede.gov/police/compliments", browser.getDataString());

		// Choosing the second topic, which has no web page in the data, must empty the link text
		// and move item_selected to 2.
		spinner.setSelection(1);
		Fixture.idleUntil(() -> form.item_selected == 2);
		assertEquals("", link.getText().toString());
		type(form, R.id.empname, "Cpl. Ruiz");
		type(form, R.id.comment, "Stayed with us after the crash on Route 40");
		type(form, R.id.first_name, "Ann");
		type(form, R.id.last_name, "Lee");
		type(form, R.id.email, "ann@example.org");
		type(form, R.id.phone, "302-555-0100");
		((Button) form.findViewById(R.id.submit)).performClick();

		awaitDialog("Submitted Successfully");
		assertEquals(1, server.list("comments").length());
		JSONObject comment = server.list("comments").getJSONObject(0);
		// The posted topic_id is the one the second topic holds in Fixture's data, not its spinner
		// position.
		assertEquals("1032", comment.getString("topic_id"));
		assertEquals("Cpl. Ruiz", comment.getString("emp_name"));
		assertEquals("Stayed with us after the crash on Route 40", comment.getString("comment"));
		assertEquals("Ann", comment.getString("first_name"));
		assertEquals("Lee", comment.getString("last_name"));
		assertEquals("ann@example.org", comment.getString("from_email"));
		assertEquals("302-555-0100", comment.getString("phone"));
		// With no photo attached, image_type is posted as an empty string.
		assertEquals("", comment.getString("image_type"));

		// Clicking the dialog's positive button only queues the handler, so the main looper is
		// idled before checking that the form is finishing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
	}

	/** What every form checks before it sends: a topic, a comment, a well-formed email. */
	@Test
	public void submitAsksForATopicACommentAndAValidEmail() throws Exception {
		CommentAnOfficer form = open();
		Button submit = (Button) form.findViewById(R.id.submit);

		type(form, R.id.comment, "Thank you");
		submit.performClick();
		// With no topic chosen, the topic message is expected first even though a comment is
		// already typed.
		awaitDialog("Please Select a Topic");

		((Spinner) form.findViewById(1)).setSelection(1);
		Fixture.idleUntil(() -> form.item_selected == 2);
		type(form, R.id.comment, "");
		submit.performClick();
		awaitDialog("Invalid Comment");
		// After a failed check the submit button must be enabled again so the user can retry.
		assertTrue(submit.isEnabled());

		type(form, R.id.comment, "Thank you");
		type(form, R.id.email, "ann.example.org");
		submit.performClick();
		awaitDialog("Invalid Email Address");
		assertTrue(submit.isEnabled());
		// None of the three rejected attempts may reach the server.
		assertEquals(0, server.list("comments").length());
	}

	/** A database that holds no timestamps row yet still loads the topics. */
	@Test
	public void loadsTheTopicsWithNoTimestampStored() throws Exception {
		// Runs before open() because the form reads the timestamps when it starts.
		dropTimestamps();
		assertEquals(2, ((Spinner) open().findViewById(1)).getAdapter().getCount());
	}

	/** Topic and department links with the secure scheme open as they are. */
	@Test
	public void opensSecureLinksAsTheyAre() throws Exception {
		// Changing the server data before open() makes the form load an https link, which it must
		// pass to the browser unchanged.
		server.data.getJSONArray("topics").getJSONObject(0).put("website_url", "https://www.newcastlede.gov/police/compliments");
		CommentAnOfficer form = open();
		form.findViewById(R.id.websiteurl).performClick();
		assertEquals("https://www.newcastlede.gov/police/compliments", shadowOf(form).getNextStartedActivity().getDataString());
		// The gallery name is changed after the form is built, so the click at position 0 is
		// handled as Crime Map only if the handler reads the name at click time.
		ApiConstant.gallery_item_name.set(0, "Crime Map");
		((Gallery) form.findViewById(R.id.examplegallery)).performItemClick(null, 0, 0);
		assertEquals("https://www.newcastlede.gov/police/crimemap", shadowOf(form).getNextStartedActivity().getDataString());
	}

	/** The gallery lists the photos on the device's shared storage; a cancelled camera attaches nothing. */
	@Test
	public void galleryListsSharedPhotosAndACancelledCameraAttachesNothing() throws Exception {
		CommentAnOfficer form = open();
		// Browsing goes through two dialogs: the first's positive button, then the view with id
		// "no" in the next, which must open the picker on external image content.
		form.findViewById(R.id.browsephoto).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(form).getNextStartedActivity().getData());

		// Request code 1 with RESULT_CANCELED and no data acts as a cancelled camera, after which
		// a submit must still succeed with nothing attached.
		form.onActivityResult(1, Activity.RESULT_CANCELED, null);
		((Spinner) form.findViewById(1)).setSelection(1);
		Fixture.idleUntil(() -> form.item_selected == 2);
		type(form, R.id.comment, "Thank you");
		form.findViewById(R.id.submit).performClick();
		awaitDialog("Submitted Successfully");
	}

	/** A GPS fix is used when there is no network fix. */
	@Test
	public void findsTheLocationFromAGpsFixAlone() throws Exception {
		CommentAnOfficer form = open();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.6837);
		// Only a GPS last-known fix is set, so FindLocation must take it into the form's location
		// field.
		shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		form.FindLocation();
		assertEquals(39.6837, form.location.getLatitude(), 0);
	}
}
