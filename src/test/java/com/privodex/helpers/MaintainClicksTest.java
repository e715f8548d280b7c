/*
 * Checks that each entry of the Department screen's menu list and gallery starts the right screen
 * or intent. setUp replaces the shared ApiConstant menu and gallery lists with fixed entries
 * before building the activity, so positions and names in the tests map to known rows. Each click
 * is made on the view itself, and the resulting intent is read from Robolectric's shadow of the
 * activity.
 */
package com.privodex.helpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.privodex.feed.FeedList;
import com.privodex.map.MapRouteActivity;
import com.privodex.oldclasses.CommentAnOfficer;
import com.privodex.oldclasses.FeedBack;
import com.privodex.oldclasses.Graffiti;
import com.privodex.oldclasses.MyGallary;
import com.privodex.oldclasses.MyPDSettings;
import com.privodex.oldclasses.NTASActivity;
import com.privodex.oldclasses.SelectedDeptDetail;
import com.privodex.oldclasses.SubmitATip;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.AboutNCCPD;
import com.project.newcastleappp.Department;
import com.project.newcastleappp.District;
import com.project.newcastleappp.FAQ;
import com.project.newcastleappp.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.DepartmentServer;
import testsupport.Fixture;

@RunWith(RobolectricTestRunner.class)
public class MaintainClicksTest {
	DepartmentServer server;
	Department department;

	@Before
	public void setUp() throws Exception {
		server = Fixture.start(Fixture.data());
		Fixture.loadDepartment(server);
		ApiConstant.myList = new ArrayList<DeptListItem>();
		// The ten rows include both "Submit A Tip" and "Submit Tip", and both are expected to open
		// SubmitATip.
		for (String row : new String[] { "Department Contacts", "News/Latest Tweets", "Commend an Officer", "Submit A Tip",
				"Submit Tip", "Graffiti", "Questions & Feedback", "Department Website", "FAQs", "Districts" })
			ApiConstant.myList.add(new DeptListItem(row.trim(), row, null));
		// clickGallery finds a position by exact name, so these are the names the tests click,
		// double space included.
		ApiConstant.gallery_item_name = new ArrayList<String>(Arrays.asList("Website", "NCC Council", "Call", "Directions",
				"Commend", "Submit Tip", "Questions", "Contacts", "Tweets", "My Settings", "Sex  Offender",
				"Terrorism Advisory", "Google", "Graffiti"));
		// One icon per name, all the same drawable, so the two lists stay the same length.
		ApiConstant.gallery_item_icon = new ArrayList<Integer>();
		for (int i = 0; i < ApiConstant.gallery_item_name.size(); i++)
			ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
		// Built after the lists are set, so the screen sees the entries above.
		department = Robolectric.buildActivity(Department.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	Intent clickRow(int position) {
		ListView list = department.findViewById(R.id.ListHome);
		// The row's position is passed as its id too. getNextStartedActivity removes the intent it
		// returns, so each call sees only its own click.
		list.performItemClick(null, position, position);
		return shadowOf(department).getNextStartedActivity();
	}

	Intent clickGallery(String name) {
		MyGallary gallery = department.findViewById(R.id.examplegallery);
		// indexOf gives -1 for a name that is not in the list, and clicking that position reaches
		// no real entry.
		int position = ApiConstant.gallery_item_name.indexOf(name);
		gallery.performItemClick(null, position, position);
		return shadowOf(department).getNextStartedActivity();
	}

	static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void listRowsStartTheirScreens() {
		Class<?>[] screens = { SelectedDeptDetail.class, FeedList.class, CommentAnOfficer.class, SubmitATip.class,
				SubmitATip.class, Graffiti.class, FeedBack.class, null, FAQ.class, District.class };
		for (int i = 0; i < screens.length; i++)
			if (screens[i] != null)
				assertEquals(ApiConstant.myList.get(i).getText(), screens[i].getName(), screen(clickRow(i)));

		Intent website = clickRow(7);
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals(ApiConstant.dept_detail.get(9), website.getDataString());
	}

	@Test
	public void galleryNamesStartTheirScreensWithTheDepartment() {
		Object[][] screens = { { "NCC Council", AboutNCCPD.class }, { "Commend", CommentAnOfficer.class },
				{ "Submit Tip", SubmitATip.class }, { "Questions", FeedBack.class }, { "Tweets", FeedList.class },
				{ "My Settings", MyPDSettings.class }, { "Terrorism Advisory", NTASActivity.class }, { "Graffiti", Graffiti.class } };
		for (Object[] s : screens)
			assertEquals(s[0].toString(), ((Class<?>) s[1]).getName(), screen(clickGallery(s[0].toString())));

		Intent contacts = clickGallery("Contacts");
		assertEquals(SelectedDeptDetail.class.getName(), screen(contacts));
		// Contacts passes the loaded department's id and phone number as extras.
		assertEquals("103", contacts.getStringExtra("dept_id"));
		assertEquals("302-573-2800", contacts.getStringExtra("dept_phone"));

		Intent directions = clickGallery("Directions");
		assertEquals(MapRouteActivity.class.getName(), screen(directions));
		// Directions passes the department's coordinates as strings, for example 39.6837 for
		// latitude.
		assertEquals("39.6837", directions.getStringExtra("lat"));
		assertEquals("-75.5980", directions.getStringExtra("long"));

		Intent call = clickGallery("Call");
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// Call opens the dialer with tel: before the number; it does not place the call.
		assertEquals("tel:302-573-2800", call.getDataString());
	}

	@Test
	public void galleryLinksOpenTheDepartmentsPages() {
		assertEquals(ApiConstant.dept_detail.get(9), clickGallery("Website").getDataString());
		assertEquals(ApiConstant.dept_detail.get(28), clickGallery("Sex  Offender").getDataString());

		ApiConstant.dept_detail.set(27, "plus.example.org/nccpd");
		assertEquals("http://plus.example.org/nccpd", clickGallery("Google").getDataString());

		// With a full URL in column 16, Commend opens a browser with ACTION_VIEW instead of the
		// CommentAnOfficer screen checked in the earlier test.
		ApiConstant.dept_detail.set(16, "https://www.newcastlede.gov/police/commend");
		Intent commend = clickGallery("Commend");
		assertEquals(Intent.ACTION_VIEW, commend.getAction());
		assertEquals("https://www.newcastlede.gov/police/commend", commend.getDataString());
	}
}
