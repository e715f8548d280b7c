/*
 * Exercises the push history screen in Robolectric. Each test stores pushes through
 * DBManager.insertPushMessage and then opens PushMessagesHistory through open(). open() runs the
 * main looper until either the list adapter is set or an alert dialog appears, because an empty
 * history shows a dialog instead of a list. The tests then check row order and content, item
 * clicks, per-row delete with confirmation, and the clear-all menu item. Stored counts come from
 * PushTest.stored(), which opens its own DBManager, so each delete is checked in the database as
 * well as in the adapter.
 */
package com.privodex.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privodex.oldclasses.NotificationReceiver;
import com.project.database.DBManager;
import com.project.newcastleappp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Fixture;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesHistoryTest {

	/**
	 * The Robolectric application, set before each test and used to open DBManager.
	 */
	Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	/** Opens the history as My Settings' button does and waits for it to load. */
	PushMessagesHistory open() throws Exception {
		PushMessagesHistory activity = Robolectric.buildActivity(PushMessagesHistory.class).setup().get();
		// The list fills after background work, so buildActivity can return before any adapter
		// exists; idleUntil polls for up to 20 seconds and then throws AssertionError.
		Fixture.idleUntil(() -> activity.getListView().getAdapter() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		return activity;
	}

	@Test
	public void listsNewestFirstOpensDeletesAndClears() throws Exception {
		// Stored as MyCustomReceiver stores each department push.
		DBManager db = new DBManager(context).open();
		// Each array is time, message, department id, department name; PushTest reads the same
		// pushes back with the message in column 2 and the name in column 4.
		db.insertPushMessage(new String[] { "Mon Jun 01 14:00:00 UTC 2026", "Route 40 is closed", "103", "New Castle County Police" });
		db.insertPushMessage(new String[] { "Mon Jun 01 15:00:00 UTC 2026", "Route 40 is open", "103", "New Castle County Police" });
		db.insertPushMessage(new String[] { "Tue Jun 02 09:30:00 UTC 2026", "Coffee with a cop", "0", "NCPD" });
		db.close();
		PushMessagesHistory activity = open();
		ListView list = activity.getListView();
		assertEquals(3, list.getAdapter().getCount());
		// Expected rows run opposite to insertion order, latest time first: the third insert, a
		// day after the others, is row 0, and the two same-day pushes follow by hour.
		String[][] rows = { { "NCPD", "Coffee with a cop", "Tue Jun 02 09:30:00 UTC 2026" },
				{ "New Castle County Police", "Route 40 is open", "Mon Jun 01 15:00:00 UTC 2026" },
				{ "New Castle County Police", "Route 40 is closed", "Mon Jun 01 14:00:00 UTC 2026" } };
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.deptname)).getText().toString());
			assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.message)).getText().toString());
			assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.time)).getText().toString());
		}

		// Position 1 is the middle row, the later same-department push, so the opened screen must
		// show that push's name and message.
		list.performItemClick(null, 1, 1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(NotificationReceiver.class.getName(), opened.getComponent().getClassName());
		// Building NotificationReceiver from the captured intent proves the intent carries the
		// department name into R.id.tittle and the message into R.id.message.
		NotificationReceiver screen = Robolectric.buildActivity(NotificationReceiver.class, opened).setup().get();
		assertEquals("New Castle County Police", ((TextView) screen.findViewById(R.id.tittle)).getText().toString());
		assertEquals("Route 40 is open", ((TextView) screen.findViewById(R.id.message)).getText().toString());

		// A fresh row view for position 0, the newest push, supplies the delete button; the
		// deletion takes effect only after the dialog's positive button and a looper idle.
		list.getAdapter().getView(0, null, list).findViewById(R.id.deletemessage).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With row 0 removed the former row 1 moves up: the count goes from 3 to 2 and the first
		// message is the later route message.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Route 40 is open", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.message)).getText().toString());
		assertEquals(2, PushTest.stored());

		// Menu item 0 clears every stored push and closes the screen.
		shadowOf(activity).clickMenuItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, PushTest.stored());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deletingOneOfTwoPushesOfTheSameSecondKeepsTheOther() throws Exception {
		DBManager db = new DBManager(context).open();
		db.insertPushMessage(new String[] { "Mon Jun 01 14:00:00 UTC 2026", "Route 40 is closed", "103", "New Castle County Police" });
		db.insertPushMessage(new String[] { "Mon Jun 01 14:00:00 UTC 2026", "Coffee with a cop", "0", "NCPD" });
		db.close();
		ListView list = open().getListView();
		list.getAdapter().getView(0, null, list).findViewById(R.id.deletemessage).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, PushTest.stored());
	}

	@Test
	public void emptyLogSaysNoLogsPresent() throws Exception {
		PushMessagesHistory activity = open();
		// With nothing stored, open() returns once this dialog exists; its positive button
		// finishes the activity.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Logs Present!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
