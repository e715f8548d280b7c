/*
 * Robolectric tests for the Submit A Tip form against the server that CommentAnOfficerTest.start()
 * provides. openAndPickTopic opens the form, waits for item_selected to reach 1 once the topics
 * load, selects the third topic and waits for 2. Every test except the GPS one starts from there.
 * Tests then type into fields, switch to anonymous, feed a camera result or change the server's
 * topic data, and submit. They check the stored tip, the uploads, the order of server calls read
 * by functionsCalled, the result dialog and the intents started.
 */
package com.privodex.oldclasses;

import static testsupport.Fixture.awaitDialog;
import static com.privodex.oldclasses.CommentAnOfficerTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import stubs.DepartmentServer;
import testsupport.Fixture;

@RunWith(RobolectricTestRunner.class)
public class SubmitATipTest {

	DepartmentServer server;

	@Before
	public void setUp() throws Exception {
		// The same server setup CommentAnOfficerTest uses, so its topics and recorded lists are
		// available here.
		server = CommentAnOfficerTest.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens Submit A Tip as the menu does, waits for its topics and picks the third one. */
	SubmitATip openAndPickTopic() throws Exception {
		// setup() runs create, start and resume, using the department intent Fixture builds for
		// SubmitATip.
		SubmitATip form = Robolectric.buildActivity(SubmitATip.class, Fixture.deptIntent(SubmitATip.class)).setup().get();
		Fixture.idleUntil(() -> form.item_selected == 1);
		((Spinner) form.findViewById(1)).setSelection(2);
		Fixture.idleUntil(() -> form.item_selected == 2);
		return form;
	}

	/** A database that holds no timestamps row yet still loads the topics. */
	@Test
	public void loadsTheTopicsWithNoTimestampStored() throws Exception {
		// Without a timestamps row the form still lists all three topics.
		CommentAnOfficerTest.dropTimestamps();
		assertEquals(3, ((Spinner) openAndPickTopic().findViewById(1)).getAdapter().getCount());
	}

	/**
	 * Lists the server function names in the order the requests arrived, read from each recorded
	 * request's functionName.
	 */
	ArrayList<String> functionsCalled() throws Exception {
		ArrayList<String> names = new ArrayList<String>();
		for (JSONObject request : server.requests)
			names.add(request.getString("functionName"));
		return names;
	}

	@Test
	public void listsTheTipTopicsAndSubmitsATip() throws Exception {
		SubmitATip form = openAndPickTopic();

		assertEquals("Submit A Tip", ((TextView) form.findViewById(R.id.myTitle)).getText().toString());
		// The form's gallery holds four items.
		assertEquals(4, ((Gallery) form.findViewById(R.id.examplegallery)).getCount());
		SpinnerAdapter topics = ((Spinner) form.findViewById(1)).getAdapter();
		assertEquals(3, topics.getCount());
		assertEquals("Drug activity", topics.getItem(0));
		assertEquals("Suspicious person or vehicle", topics.getItem(2));
		// The first recorded request is the topic load, sent with topic_type "3".
		assertEquals("3", server.requests.get(0).getJSONObject("json").getString("topic_type"));

		type(form, R.id.comment, "Car parked behind the school every night");
		type(form, R.id.location, "Basin Rd and Route 141");
		type(form, R.id.vehicle, "Grey sedan, DE plates");
		type(form, R.id.person, "Two adults");
		type(form, R.id.malefemale, "Male");
		type(form, R.id.first_name, "Ben");
		type(form, R.id.last_name, "Ortiz");
		type(form, R.id.email, "ben@example.org");
		type(form, R.id.phone, "302-555-0101");
		((Button) form.findViewById(R.id.submit)).performClick();

		awaitDialog("Submitted Successfully");
		JSONObject tip = server.list("comments").getJSONObject(0);
		// The tip carries the id of the chosen third topic, and each field sits under its server
		// key.
		assertEquals("1037", tip.getString("topic_id"));
		assertEquals("Car parked behind the school every night", tip.getString("comment"));
		assertEquals("Basin Rd and Route 141", tip.getString("your_location"));
		assertEquals("Grey sedan, DE plates", tip.getString("vehicle_information"));
		assertEquals("Two adults", tip.getString("personal_information"));
		assertEquals("Male", tip.getString("gender"));
		assertEquals("Ben", tip.getString("first_name"));
		assertEquals("Ortiz", tip.getString("last_name"));
		assertEquals("ben@example.org", tip.getString("from_email"));
		assertEquals("302-555-0101", tip.getString("phone"));
		// No log line may contain the typed email address.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg.contains("ben@example.org"));
	}

	/** Anonymous: the contact fields go away and the tip carries no name, email or phone. */
	@Test
	public void anonymousTipSendsNoContactDetails() throws Exception {
		SubmitATip form = openAndPickTopic();
		type(form, R.id.first_name, "Ben");
		type(form, R.id.email, "ben@example.org");
		type(form, R.id.phone, "302-555-0101");

		// The anonymous toggle hides the contact fields and stores true under click2 in the
		// default preferences. The name, email and phone typed before it are then sent as empty
		// strings.
		form.findViewById(R.id.ann_toggel).performClick();
		assertEquals(View.GONE, form.findViewById(R.id.email).getVisibility());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(form).getBoolean("click2", false));
		type(form, R.id.comment, "Someone is selling drugs at the park");
		((Button) form.findViewById(R.id.submit)).performClick();

		awaitDialog("Submitted Successfully");
		JSONObject tip = server.list("comments").getJSONObject(0);
		assertEquals("Someone is selling drugs at the park", tip.getString("comment"));
		assertEquals("", tip.getString("first_name"));
		assertEquals("", tip.getString("last_name"));
		assertEquals("", tip.getString("from_email"));
		assertEquals("", tip.getString("phone"));
	}

	/** A photo from the camera is uploaded first, and the tip names the uploaded file. */
	@Test
	public void cameraPhotoIsUploadedBeforeTheTipAndNamedInIt() throws Exception {
		SubmitATip form = openAndPickTopic();

		form.findViewById(R.id.browsephoto).performClick();
		// Choosing a photo first asks a privacy question. Yes leads to a review dialog, and that
		// dialog's yes button starts the camera for a result.
		AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("For User Privacy", shadowOf(privacy).getTitle().toString());
		privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog review = ShadowDialog.getLatestDialog();
		review.findViewById(R.id.yes).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A 40 by 30 bitmap under the "data" extra is a camera thumbnail result; receiveResult
		// delivers it with the request code the form used when starting the camera.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, photo);

		type(form, R.id.comment, "Photo of the car");
		((Button) form.findViewById(R.id.submit)).performClick();

		awaitDialog("Submitted Successfully");
		ArrayList<String> called = functionsCalled();
		assertTrue(called.indexOf("uploadImage") >= 0);
		// uploadImage must be recorded before addCommentForTopicTest, because the tip names the
		// file the upload stored.
		assertTrue(called.indexOf("uploadImage") < called.indexOf("addCommentForTopicTest"));
		JSONArray uploads = server.list("uploads");
		assertEquals(1, uploads.length());
		assertTrue(uploads.getJSONObject(0).getInt("size") > 0);
		JSONObject tip = server.list("comments").getJSONObject(0);
		assertEquals("png", tip.getString("image_type"));
		// The upload's file name is the tip's image_data plus ".png"; an image_data of "abc" would
		// match a file named "abc.png".
		assertEquals(tip.getString("image_data") + ".png", uploads.getJSONObject(0).getString("file_name"));
	}

	/** The server refuses a tip on a topic it no longer has: the form asks to try again. */
	@Test
	public void refusedTipSaysTryAgain() throws Exception {
		SubmitATip form = openAndPickTopic();
		JSONArray topics = server.list("topics");
		// Walking backwards keeps each removal from shifting entries not yet checked. Every topic
		// with that id is dropped after the form has already listed it.
		for (int i = topics.length() - 1; i >= 0; i--)
			if (topics.getJSONObject(i).getString("topic_id").equals("1037"))
				topics.remove(i);

		type(form, R.id.comment, "Tip on a withdrawn topic");
		((Button) form.findViewById(R.id.submit)).performClick();

		awaitDialog("Please try again shortly");
		// The server stores nothing, the form shows the retry dialog, and confirming that dialog
		// finishes the form.
		assertEquals(0, server.list("comments").length());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
	}

	/** A department link kept with https opens as it is. */
	@Test
	public void httpsLinkOpensAsItIs() throws Exception {
		// The label is set before the form opens, so the fourth gallery item becomes the link
		// item. Its https link must open unchanged.
		ApiConstant.gallery_item_name.set(3, "Sex  Offender");
		SubmitATip form = openAndPickTopic();
		((Gallery) form.findViewById(R.id.examplegallery)).performItemClick(null, 3, 0);
		assertEquals("https://sexoffender.dsp.delaware.gov/", shadowOf(form).getNextStartedActivity().getDataString());
	}

	/** A topic website kept without a scheme opens with http:// before it. */
	@Test
	public void topicWebsiteWithoutSchemeOpens() throws Exception {
		JSONArray topics = server.list("topics");
		topics.getJSONObject(topics.length() - 1).put("website_url", "www.newcastlede.gov/police/tips");
		SubmitATip form = openAndPickTopic();
		form.findViewById(R.id.websiteurl).performClick();
		assertEquals("http://www.newcastlede.gov/police/tips", shadowOf(form).getNextStartedActivity().getDataString());
	}

	/** Leaving the camera without a picture sends the tip without a photo. */
	@Test
	public void cancelledCameraSendsTheTipWithoutAPhoto() throws Exception {
		SubmitATip form = openAndPickTopic();
		// Request code 1 with RESULT_CANCELED and null data is how leaving the camera arrives; the
		// tip must still submit without a photo.
		form.onActivityResult(1, Activity.RESULT_CANCELED, null);
		type(form, R.id.comment, "Car without plates");
		((Button) form.findViewById(R.id.submit)).performClick();
		awaitDialog("Submitted Successfully");
	}

	/** A last GPS fix gives the form its place; its location updates stop while the form is paused. */
	@Test
	public void gpsFixIsUsedAndUpdatesStopOnPause() throws Exception {
		ShadowLocationManager locations = GraffitiTest.gpsFix();
		ActivityController<SubmitATip> form = Robolectric.buildActivity(SubmitATip.class, Fixture.deptIntent(SubmitATip.class)).setup();
		// Waits for both the topic load and the GPS latitude, read from SubmitATip's static
		// cur_lat with ==, so the form must store the fix's value unchanged.
		Fixture.idleUntil(() -> form.get().item_selected == 1 && SubmitATip.cur_lat == 39.6837);
		// One listener while resumed, none after pause and one again after resume, as in the
		// Graffiti form.
		assertEquals(1, locations.getLocationUpdateListeners().size());
		form.pause();
		assertEquals(0, locations.getLocationUpdateListeners().size());
		form.resume();
		assertEquals(1, locations.getLocationUpdateListeners().size());
	}
}
