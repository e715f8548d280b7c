/*
 * Tests SelectedDeptDetail, the contacts screen that shows a department's name and phone and
 * fetches its personnel list from the DepartmentServer. Tapping a phone there dials it and tapping
 * an email composes a mail. open() starts a server on the given data, loads the department and
 * builds the screen with its callers' extras. It then waits until the list has an empty view set,
 * which the tests treat as the fetch being done. The tall screen qualifier lets all three rows
 * fit, which matters because the row helper reads ListView children, and those exist only for
 * laid-out rows.
 */
package com.privodex.oldclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.DepartmentServer;
import testsupport.Fixture;

/** The department's contacts screen, its personnel from the stand-in, dial and mail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ContactsTest {

	DepartmentServer server;

	@After
	public void stop() {
		// server is still null if a test failed before open() started one, so it is checked before
		// stopping.
		if (server != null)
			server.stop();
	}

	/** Starts the screen with the extras its callers give (the forms' "Contacts" branch) and waits for the list. */
	SelectedDeptDetail open(JSONObject data) throws Exception {
		server = Fixture.start(data);
		Fixture.loadDepartment(server);
		Intent intent = Fixture.deptIntent(SelectedDeptDetail.class);
		intent.putExtra("dept_phone", ApiConstant.dept_detail.get(2));
		intent.putExtra("timestamp", ApiConstant.dept_detail.get(12));
		SelectedDeptDetail activity = Robolectric.buildActivity(SelectedDeptDetail.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.personallist);
		Fixture.idleUntil(() -> list.getEmptyView() != null);
		// After the empty view appears, the main looper is idled once more so the adapter's rows
		// are laid out before any test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static View row(SelectedDeptDetail activity, int position) {
		// getChildAt counts laid-out rows, not adapter positions; the two agree only because the
		// list is at its top and every row fits.
		return ((ListView) activity.findViewById(R.id.personallist)).getChildAt(position);
	}

	static TextView text(View parent, int id) {
		return (TextView) parent.findViewById(id);
	}

	@Test
	public void listsTheDepartmentsPersonnelWithTheirFields() throws Exception {
		SelectedDeptDetail activity = open(Fixture.data());

		assertEquals("New Castle County Police", text(activity.getWindow().getDecorView(), R.id.dept_name).getText().toString());
		assertEquals("302-573-2800", text(activity.getWindow().getDecorView(), R.id.deptphoneno).getText().toString());
		assertEquals(3, ((ListView) activity.findViewById(R.id.personallist)).getChildCount());
		View first = row(activity, 0);
		assertEquals("Colonel Daniel Rossi", text(first, R.id.kids_name).getText().toString());
		assertEquals("302-555-0101", text(first, R.id.kids_age).getText().toString());
		assertEquals("d.rossi@example.org", text(first, R.id.kids_comment).getText().toString());
		// Extension and fax are shown with labels in front of the raw values.
		assertEquals("Extension: 2801", text(first, R.id.extention).getText().toString());
		assertEquals("Fax: 302-555-0150", text(first, R.id.fax).getText().toString());

		// The last request must be the personnel fetch, carrying the id of the department Fixture
		// loaded.
		JSONObject asked = server.requests.get(server.requests.size() - 1);
		assertEquals("getDeptPersonnel", asked.getString("functionName"));
		assertEquals("103", asked.getJSONObject("json").getString("dept_id"));
	}

	@Test
	public void tappingAPhoneDialsItAndAnEmailMailsIt() throws Exception {
		SelectedDeptDetail activity = open(Fixture.data());
		View first = row(activity, 0);

		text(first, R.id.kids_age).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
		// a call.
		assertEquals("tel:302-555-0101", dial.getData().toString());

		text(first, R.id.kids_comment).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The address travels in EXTRA_EMAIL as a one-element array.
		assertEquals("d.rossi@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void aLogoCutOffMidwayIsNotKeptAsTheCache() throws Exception {
		// Any file left by an earlier run is deleted first, so only this run decides whether it
		// exists at the end.
		File logo = new File("/data/data/com.project.newcastleappp/databases/MyPDimages/cutlogo.png");
		logo.delete();
		// Port 0 on loopback picks a free port, with a backlog of 1 for the single connection the
		// thread serves.
		ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket s = cut.accept()) {
				// Reading up to the first blank line consumes the request headers before the reply
				// is written.
				new BufferedReader(new InputStreamReader(s.getInputStream())).lines().filter(String::isEmpty).findFirst();
				// The reply announces a 1024-byte chunk (400 in hex) but sends six bytes, and the
				// socket then closes, so the download ends partway through.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nGIF89a".getBytes());
			} catch (IOException e) {
			}
		}).start();
		JSONObject data = Fixture.data();
		data.getJSONArray("departments").getJSONObject(0).put("dept_logo", "http://127.0.0.1:" + cut.getLocalPort() + "/cutlogo.png");
		open(data);
		cut.close();
		// The screen must not keep the partial download as the cached logo.
		assertFalse(logo.exists());
	}

	@Test
	public void emptyFieldsAreHidden() throws Exception {
		SelectedDeptDetail activity = open(Fixture.data());

		View noExtensionNoFax = row(activity, 1);
		// In the data, the second person has no extension or fax and the third has no email; those
		// views must be GONE while the other fields stay visible.
		assertEquals(View.GONE, text(noExtensionNoFax, R.id.extention).getVisibility());
		assertEquals(View.GONE, text(noExtensionNoFax, R.id.fax).getVisibility());
		assertEquals(View.VISIBLE, text(noExtensionNoFax, R.id.kids_comment).getVisibility());
		View noEmail = row(activity, 2);
		assertEquals(View.GONE, text(noEmail, R.id.kids_comment).getVisibility());
		assertEquals(View.VISIBLE, text(noEmail, R.id.kids_age).getVisibility());
	}

	@Test
	public void aDepartmentWithNoPersonnelShowsAnEmptyList() throws Exception {
		JSONObject data = Fixture.data();
		// With no personnel entry for the department, the screen must show the empty view and stay
		// open rather than finish.
		data.getJSONObject("personnel").remove("103");
		SelectedDeptDetail activity = open(data);

		ListView list = (ListView) activity.findViewById(R.id.personallist);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
		assertTrue(!activity.isFinishing());
	}
}
