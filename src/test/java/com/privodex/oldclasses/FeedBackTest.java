/*
 * Tests the Questions & Feedback form, which loads the department's type-2 topics into a spinner,
 * opens topic and gallery links, posts comments and uses a GPS location. start() replaces the
 * data's topics with five of types 1 to 3, so the form has to filter down to its two type-2
 * topics. It also sets six gallery names with parallel icons. Tests use the same item_selected
 * polling as CommentAnOfficerTest, 1 once topics load and 2 after choosing the second topic, and
 * share its dropTimestamps.
 */
package com.privodex.oldclasses;

import static testsupport.Fixture.awaitDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

import java.util.ArrayList;
import java.util.Arrays;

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

import stubs.DepartmentServer;
import testsupport.Fixture;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

	DepartmentServer server;

	@Before
	public void setUp() throws Exception {
		server = start(Fixture.data());
	}

	/**
	 * Starts the stand-in with topics of each type, loads the department, copies the bundled
	 * database as Splash does on a first start (the forms read its timestamps), and gives the
	 * gallery items as Splash adds them.
	 */
	static DepartmentServer start(JSONObject data) throws Exception {
		// Only 502 and 503 have type 2, so a spinner count of 2 shows the filter by type, and a
		// submission can carry only one of those two ids.
		data.put("topics", new JSONArray()
				.put(topic("501", "1", "Courtesy of an officer"))
				.put(topic("502", "2", "Question about a police report"))
				.put(topic("503", "2", "Feedback on this app"))
				.put(topic("504", "3", "Drug activity"))
				.put(topic("505", "3", "Graffiti or vandalism")));
		DepartmentServer server = Fixture.start(data);
		Fixture.loadDepartment(server);
		Fixture.copyBundledDatabase();
		// "Sex  Offender" keeps its two spaces because the link test finds it with indexOf on the
		// exact string.
		ApiConstant.gallery_item_name = new ArrayList<String>(Arrays.asList("Commend", "Submit Tip", "Questions",
				"Sex  Offender", "Google", "Graffiti"));
		ApiConstant.gallery_item_icon = new ArrayList<Integer>(Arrays.asList(R.drawable.submitatip, R.drawable.submittip,
				R.drawable.submitatip, R.drawable.submitatip, R.drawable.google, R.drawable.submitatip));
		return server;
	}

	/** The json of the first request the stand-in took for the function. */
	static JSONObject request(DepartmentServer server, String function) throws Exception {
		// Returns the first match in arrival order; if the function was never called, the test
		// fails with an AssertionError naming it.
		for (JSONObject request : server.requests)
			if (request.getString("functionName").equals(function))
				return request.getJSONObject("json");
		throw new AssertionError("no " + function);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static JSONObject topic(String id, String type, String name) throws Exception {
		// Every topic belongs to department 103, the id the requests are expected to carry, and
		// has an empty website_url so no link shows unless a test sets one.
		return new JSONObject().put("topic_id", id).put("dept_id", "103").put("topic_type_id", type).put("topic", name)
				.put("website_url", "");
	}

	/** Opens Questions & Feedback as the menu's "Questions & Feedback" row does, once its topics are in. */
	FeedBack open() throws Exception {
		FeedBack form = Robolectric.buildActivity(FeedBack.class, Fixture.deptIntent(FeedBack.class)).setup().get();
		// The topics come in on a background thread; the spinner then takes id 1 and selects its first row.
		Fixture.idleUntil(() -> form.item_selected == 1);
		return form;
	}

	/** A database that holds no timestamps row yet still loads the topics. */
	@Test
	public void loadsTheTopicsWithNoTimestampStored() throws Exception {
		CommentAnOfficerTest.dropTimestamps();
		// Both type-2 topics must still load when no timestamps row is stored.
		assertEquals(2, ((Spinner) open().findViewById(1)).getAdapter().getCount());
	}

	@Test
	public void listsTheQuestionTopicsAndSubmitsAComment() throws Exception {
		FeedBack form = open();

		assertEquals("New Castle County Police", ((TextView) form.findViewById(R.id.myTitle)).getText().toString());
		// Until a topic is chosen, the selected view shows the prompt text rather than a topic
		// name.
		assertEquals("Please Select a Topic", ((TextView) ((Spinner) form.findViewById(1)).getSelectedView()).getText().toString());
		assertEquals(ApiConstant.gallery_item_name.size(), ((Gallery) form.findViewById(R.id.examplegallery)).getCount());
		// The spinner lists the type-2 topics the stand-in holds for the department.
		Spinner spinner = (Spinner) form.findViewById(1);
		SpinnerAdapter topics = spinner.getAdapter();
		assertEquals(2, topics.getCount());
		assertEquals("Question about a police report", topics.getItem(0));
		assertEquals("Feedback on this app", topics.getItem(1));

		// Position 1 is topic 503, the id the posted comment must carry.
		spinner.setSelection(1);
		Fixture.idleUntil(() -> form.item_selected == 2);
		((TextView) form.findViewById(R.id.comment)).setText("The app works well");
		((TextView) form.findViewById(R.id.first_name)).setText("Ann");
		((TextView) form.findViewById(R.id.last_name)).setText("Lee");
		((TextView) form.findViewById(R.id.email)).setText("ann@example.org");
		((TextView) form.findViewById(R.id.phone)).setText("302-555-0100");
		((Button) form.findViewById(R.id.submit)).performClick();

		awaitDialog("Submitted Successfully");
		JSONArray comments = server.list("comments");
		assertEquals(1, comments.length());
		JSONObject comment = comments.getJSONObject(0);
		assertEquals("503", comment.getString("topic_id"));
		assertEquals("The app works well", comment.getString("comment"));
		assertEquals("Ann", comment.getString("first_name"));
		assertEquals("Lee", comment.getString("last_name"));
		assertEquals("ann@example.org", comment.getString("from_email"));
		assertEquals("302-555-0100", comment.getString("phone"));
		// The topic fetch must have asked for type 2 and department 103.
		JSONObject asked = request(server, "getTopicsByDept");
		assertEquals("2", asked.getString("topic_type"));
		assertEquals("103", asked.getString("dept_id"));

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
	}

	@Test
	public void topicAndDepartmentLinksOpenWithTheirScheme() throws Exception {
		server.list("topics").getJSONObject(1).put("website_url", "www.newcastlede.gov/police/faq");
		FeedBack form = open();
		form.findViewById(R.id.websiteurl).performClick();
		assertEquals("http://www.newcastlede.gov/police/faq", shadowOf(form).getNextStartedActivity().getDataString());
		// The item is looked up by name rather than position, so reordering start()'s gallery list
		// does not move this click.
		int offender = ApiConstant.gallery_item_name.indexOf("Sex  Offender");
		((Gallery) form.findViewById(R.id.examplegallery)).performItemClick(null, offender, offender);
		assertEquals("https://sexoffender.dsp.delaware.gov/", shadowOf(form).getNextStartedActivity().getDataString());
	}

	@Test
	public void aCancelledPhotoLeavesTheCommentToBePostedAlone() throws Exception {
		FeedBack form = open();
		// A cancelled result on request code 1 must leave nothing attached, so the later submit
		// posts the comment alone.
		form.onActivityResult(1, Activity.RESULT_CANCELED, null);
		((Spinner) form.findViewById(1)).setSelection(1);
		Fixture.idleUntil(() -> form.item_selected == 2);
		((TextView) form.findViewById(R.id.comment)).setText("The app works well");
		form.findViewById(R.id.submit).performClick();
		awaitDialog("Submitted Successfully");
	}

	@Test
	public void aGpsOnlyFixGivesTheLocationAndItsUpdatesStopWithTheScreen() throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled and its fix stored before the activity is built, so the form can
		// use them from setup() onward.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.6837);
		fix.setLongitude(-75.598);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		ActivityController<FeedBack> screen = Robolectric.buildActivity(FeedBack.class, Fixture.deptIntent(FeedBack.class)).setup();
		Fixture.idleUntil(() -> screen.get().item_selected == 1);
		// askFirst must read the GPS fix into the static cur_lat and register one update listener
		// with the manager.
		screen.get().askFirst();
		assertEquals(39.6837, FeedBack.cur_lat, 1e-9);
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
		// Running the lifecycle down to destroy must unregister that listener, leaving none on the
		// manager.
		screen.pause().stop().destroy();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}
}
