/*
 * A Robolectric test that walks from Splash into Department and on to each page screen that shows
 * a WebView, checking the address each one loaded. FAQ and Districts are reached from Department's
 * menu list and load pages from the DepartmentServer's base address. The council item comes from
 * the gallery, and How To Use and Privacy Policy come from My Settings; all three load files
 * bundled in the app's assets. setUp rewrites the department's menu so both list rows exist.
 */
package com.privodex.oldclasses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.project.newcastleappp.AboutNCCPD;
import com.project.newcastleappp.Department;
import com.project.newcastleappp.District;
import com.project.newcastleappp.FAQ;
import com.project.newcastleappp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.DepartmentServer;
import testsupport.Fixture;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	DepartmentServer server;

	@Before
	public void setUp() throws Exception {
		JSONObject data = Fixture.data();
		// The department orders FAQs and Districts among the six rows of its menu list.
		data.getJSONObject("menus").put("103", new JSONArray("['FAQs','Districts','Department Contacts','Commend an Officer','Submit A Tip','Questions & Feedback']"));
		server = Fixture.start(data);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns the URL the WebView with this id was last asked to load, as its shadow records it.
	 */
	static String page(Activity screen, int webview) {
		return shadowOf((WebView) screen.findViewById(webview)).getLastLoadedUrl();
	}

	@Test
	public void eachPageScreenOpensFromItsMenuWithItsPage() throws Exception {
		Department department = PageScreens.department();

		// listRow finds the row by its trimmed text and opens the screen that tap started.
		Activity faq = PageScreens.listRow(department, "FAQs");
		assertEquals(FAQ.class, faq.getClass());
		assertEquals(server.base + "/faq.html", page(faq, R.id.howtousewebview));
		Activity district = PageScreens.listRow(department, "Districts");
		assertEquals(District.class, district.getClass());
		assertEquals(server.base + "/district.html", page(district, R.id.howtousewebview));
		Activity about = PageScreens.galleryItem(department, "NCC Council");
		assertEquals(AboutNCCPD.class, about.getClass());
		assertEquals("file:///android_asset/About NCCPD.html", page(about, R.id.howtousewebview));

		department.findViewById(R.id.setting).performClick();
		// The settings button opens My Settings, whose buttons then start HowToUse and
		// PrivicyPolicy in turn.
		Activity settings = PageScreens.next(department);
		settings.findViewById(R.id.how_to_use_button).performClick();
		Activity howToUse = PageScreens.next(settings);
		assertEquals(HowToUse.class, howToUse.getClass());
		assertEquals("file:///android_asset/hiw1.html", page(howToUse, R.id.howtousewebview));
		settings.findViewById(R.id.privace_button).performClick();
		Activity privacy = PageScreens.next(settings);
		assertEquals(PrivicyPolicy.class, privacy.getClass());
		// The privacy screen uses its own WebView id, not the howtousewebview shared by the other
		// pages.
		assertEquals("file:///android_asset/privacyterms.html", page(privacy, R.id.privacypolicywebview));

		// the bundled pages ship with the app
		for (String asset : new String[] { "About NCCPD.html", "hiw1.html", "privacyterms.html" })
			department.getAssets().open(asset).close();
	}
}
