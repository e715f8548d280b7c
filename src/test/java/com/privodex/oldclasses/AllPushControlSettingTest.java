/*
 * Tests the push control screen, which lists each department stored through DBManager as a row
 * with one toggle for department pushes and one for tweet pushes. The screen is expected to keep
 * the database flags and PushService channel subscriptions in step with those toggles. setUp seeds
 * two departments with opposite flag pairs and subscribes each to the channel for its enabled
 * flag. The tests then read the rows, click toggles, and check flags, subscriptions and a reopened
 * screen.
 */
package com.privodex.oldclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.parse.PushService;
import com.project.database.DBManager;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;
import com.project.newcastleappp.Splash;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DepartmentServer;
import testsupport.Fixture;

@RunWith(RobolectricTestRunner.class)
public class AllPushControlSettingTest {

	DepartmentServer server;
	Context context;

	@Before
	public void setUp() throws Exception {
		server = Fixture.start(Fixture.data());
		Fixture.loadDepartment(server);
		context = RuntimeEnvironment.getApplication();
		// Two stored departments, as Department stores each one it shows: this one with
		// department push on and tweet push off, a second one the other way round.
		DBManager db = new DBManager(context).open();
		// The array holds id, name, tweet flag and department flag, so "0","1" gives twitter=0
		// dept_push=1, which the listing test reads as department push on and tweet push off.
		db.insertDeptsWithPushOn(new String[] { ApiConstant.dept_id, ApiConstant.dept_name, "0", "1" });
		db.insertDeptsWithPushOn(new String[] { "7", "Main Street", "1", "0" });
		db.close();
		// A department channel is its name with spaces turned to underscores plus its id, and a
		// tweet channel adds a "t_" prefix, so "Main Street" with id 7 gives "t_Main_Street7".
		PushService.subscribe(context, ApiConstant.dept_name.replace(" ", "_") + ApiConstant.dept_id, Splash.class);
		PushService.subscribe(context, "t_Main_Street7", Splash.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts push control as My Settings' push control row does. */
	LinearLayout open() {
		Intent intent = new Intent(context, AllPushControlSetting.class);
		intent.putExtra("dept_name", ApiConstant.dept_name);
		intent.putExtra("dept_id", ApiConstant.dept_id);
		AllPushControlSetting activity = Robolectric.buildActivity(AllPushControlSetting.class, intent).setup().get();
		return (LinearLayout) activity.findViewById(R.id.deptlist_layout);
	}

	/**
	 * Folds both DBManager checks into one "twitter=N dept_push=N" string with 1 or 0, so a single
	 * equality covers both flags. It opens and closes its own DBManager on each call.
	 */
	static String flags(String dept_id) {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
		String flags = "twitter=" + (db.TwitterExists(dept_id) ? 1 : 0) + " dept_push=" + (db.Dept_pushExists(dept_id) ? 1 : 0);
		db.close();
		return flags;
	}

	@Test
	public void listsEveryStoredDepartmentWithItsPushState() {
		LinearLayout list = open();
		// One child row is expected per stored department, in the order they were inserted.
		assertEquals(2, list.getChildCount());
		String[] names = { ApiConstant.dept_name, "Main Street" };
		boolean[] deptpush = { true, false };
		for (int i = 0; i < 2; i++) {
			LinearLayout row = (LinearLayout) list.getChildAt(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.dept_name)).getText().toString());
			assertEquals(deptpush[i], ((ToggleButton) row.findViewById(R.id.dept_push)).isChecked());
			// setUp gave each department opposite flags, so each row's tweet toggle must be the
			// inverse of its department toggle.
			assertEquals(!deptpush[i], ((ToggleButton) row.findViewById(R.id.tweeter)).isChecked());
		}
	}

	@Test
	public void togglesTurnEachPushOnAndOff() {
		LinearLayout list = open();
		LinearLayout ncc = (LinearLayout) list.getChildAt(0);
		LinearLayout main = (LinearLayout) list.getChildAt(1);
		String ncc_channel = ApiConstant.dept_name.replace(" ", "_") + ApiConstant.dept_id;

		// Each click turns an off toggle on, tweets for the first department and department pushes
		// for the second, which leaves all four flags at 1.
		ncc.findViewById(R.id.tweeter).performClick();
		main.findViewById(R.id.dept_push).performClick();
		assertEquals("twitter=1 dept_push=1", flags(ApiConstant.dept_id));
		assertEquals("twitter=1 dept_push=1", flags("7"));
		assertTrue(PushService.getSubscriptions(context).contains("t_" + ncc_channel));
		assertTrue(PushService.getSubscriptions(context).contains("Main_Street7"));

		// Turning the other two toggles off must clear their flags and drop their channels,
		// leaving each department with one push on.
		ncc.findViewById(R.id.dept_push).performClick();
		main.findViewById(R.id.tweeter).performClick();
		assertEquals("twitter=1 dept_push=0", flags(ApiConstant.dept_id));
		assertEquals("twitter=0 dept_push=1", flags("7"));
		assertFalse(PushService.getSubscriptions(context).contains(ncc_channel));
		assertFalse(PushService.getSubscriptions(context).contains("t_Main_Street7"));

		// A fresh activity reads the database again, so the second row must show the state the
		// clicks wrote, not the one setUp wrote.
		LinearLayout reopened = (LinearLayout) open().getChildAt(1);
		assertTrue(((ToggleButton) reopened.findViewById(R.id.dept_push)).isChecked());
		assertFalse(((ToggleButton) reopened.findViewById(R.id.tweeter)).isChecked());
	}
}
