/*
 * Robolectric tests for the terrorism advisory screen NTASActivity and for SAX_Parser._parseXml.
 * Each screen test edits the "alerts" list of the data the DepartmentServer was started with. It
 * then opens the screen either through Splash and Department's gallery or directly by intent, and
 * checks the three text views, the details link and the browser intent the link starts. The parser
 * test serves a page that is empty and one that is cut off, and names a port with no server,
 * expecting null for each.
 */
package com.privodex.oldclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.privodex.feed.SAX_Parser;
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
import org.robolectric.shadows.ShadowToast;

import stubs.DepartmentServer;
import testsupport.Fixture;

@RunWith(RobolectricTestRunner.class)
public class NTASTest {
	DepartmentServer server;
	/**
	 * Kept so tests can change the alerts after the server has started; they rely on the server
	 * answering from this same object.
	 */
	JSONObject data;

	@Before
	public void setUp() throws Exception {
		data = Fixture.data();
		server = Fixture.start(data);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads the text shown by the TextView with this id on the advisory screen.
	 */
	static String text(NTASActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void advisoryShowsTheAlertTheFeedHoldsAndItsDetailsOpenTheBrowser() throws Exception {
		data.put("alerts", new JSONArray().put(new JSONObject().put("start", "2024/03/01 06:00").put("end", "2024/03/15 06:00")
				.put("type", "Imminent Threat").put("details", "http://www.dhs.gov/ntas/alert-0301.html")));

		// The screen shows the alert's start in tt, its end in tt1 and its type in tt2.
		NTASActivity advisory = (NTASActivity) PageScreens.galleryItem(PageScreens.department(), "Terrorism Advisory");
		assertEquals("2024/03/01 06:00", text(advisory, R.id.tt));
		assertEquals("2024/03/15 06:00", text(advisory, R.id.tt1));
		assertEquals("Imminent Threat", text(advisory, R.id.tt2));

		advisory.findViewById(R.id.tt3).performClick();
		Intent browser = shadowOf(advisory).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The details view starts an ACTION_VIEW intent in the browsable category, carrying the
		// alert's details link.
		assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals("http://www.dhs.gov/ntas/alert-0301.html", browser.getDataString());
	}

	@Test
	public void aSecureDetailsLinkOpensAsItIs() throws Exception {
		data.put("alerts", new JSONArray().put(new JSONObject().put("start", "2024/03/01 06:00").put("end", "2024/03/15 06:00")
				.put("type", "Elevated Threat").put("details", "https://www.dhs.gov/ntas/alert-0301.html")));
		NTASActivity advisory = (NTASActivity) PageScreens.galleryItem(PageScreens.department(), "Terrorism Advisory");
		// A details link that already uses https opens unchanged.
		advisory.findViewById(R.id.tt3).performClick();
		assertEquals("https://www.dhs.gov/ntas/alert-0301.html", shadowOf(advisory).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedWithNoAlertShowsDetailsNotAvailable() throws Exception {
		data.put("alerts", new JSONArray());
		// started as the forms' and My Settings' galleries start it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NTASActivity.class);
		intent.putExtra("dept_id", "103");
		intent.putExtra("dept_logo", "");
		intent.putExtra("dept_name", "New Castle County Police");
		NTASActivity advisory = Robolectric.buildActivity(NTASActivity.class, intent).setup().get();

		// With no alert, the details view reads "Details not Available!" and is disabled, the
		// start field stays empty, and a toast says there are no alerts.
		assertEquals("Details not Available!", text(advisory, R.id.tt3));
		assertFalse(advisory.findViewById(R.id.tt3).isEnabled());
		assertEquals("", text(advisory, R.id.tt));
		assertEquals("No alerts at this time", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void parserGivesNoListForAnEmptyBadOrUnreachableFeed() throws Exception {
		server.page("/empty.xml", (path, query) -> new String[] { "", "application/xml" });
		server.page("/cut.xml", (path, query) -> new String[] { "<alerts><alert start=\"2024/03/01 06:00\"", "application/xml" });

		// Each case must yield null rather than a list or an exception: an empty body, XML cut off
		// inside a start tag, and a connection to port 1 on the loopback host.
		assertNull(SAX_Parser._parseXml(server.base + "/empty.xml"));
		assertNull(SAX_Parser._parseXml(server.base + "/cut.xml"));
		assertNull(SAX_Parser._parseXml("http://127.0.0.1:1/ntas.xml"));
	}
}
