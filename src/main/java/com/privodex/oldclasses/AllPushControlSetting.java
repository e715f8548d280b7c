package com.privodex.oldclasses;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.parse.PushService;
import com.project.database.DBManager;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;
import com.project.newcastleappp.Splash;

/**
 * Push control for every department stored in deptswithpushon. Each row shows the department's
 * push and tweet push flags and turns either on or off as MyPDSettings does: the database flag
 * ("1" or "0") and the channel subscription. Started from MyPDSettings.
 */
public class AllPushControlSetting extends Activity {

	TextView myTitle;
	LinearLayout deptlist_layout;
	DBManager dbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allpushcontrolsetting);

		myTitle = (TextView) findViewById(R.id.myTitle);
		myTitle.setText(R.string.settings_push_control_title);
		deptlist_layout = (LinearLayout) findViewById(R.id.deptlist_layout);
		dbManager = new DBManager(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flags can change on My Settings, so the rows are rebuilt each time.
		showDepartments();
		MyPoliceDepartment.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyPoliceDepartment.activityPaused();
	}

	void showDepartments() {
		// Old rows go first, so rebuilding on each resume doesn't duplicate them.
		deptlist_layout.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		try {
			dbManager.open();
			Cursor cursor = dbManager.getDeptsWithPushOn();
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// do/while reads the current row before moving, so the cursor must already be
					// on its first row.
					do {
						// Columns: 0 id, 1 name, 2 tweet push flag, 3 department push flag. They
						// are final because the click listeners capture them.
						final String id = cursor.getString(0);
						final String name = cursor.getString(1);
						// Inflating against the parent without attaching gives the row the
						// parent's layout params; addView attaches it below.
						View row = inflater.inflate(R.layout.pushdeptrow, deptlist_layout, false);
						((TextView) row.findViewById(R.id.dept_name)).setText(name);
						final ToggleButton deptpush = (ToggleButton) row.findViewById(R.id.dept_push);
						final ToggleButton tweeter = (ToggleButton) row.findViewById(R.id.tweeter);
						// Only "1" counts as on; null or any other value shows as off.
						deptpush.setChecked("1".equals(cursor.getString(3)));
						tweeter.setChecked("1".equals(cursor.getString(2)));
						// Channel names are built as Department and JsonDatabase.unsubscribePush
						// build them: the name with spaces turned into underscores, then the id.
						final String dept_channel = name.replace(" ", "_") + id;
						// E.g. name "Police Dept" and id "7" give "Police_Dept7" and
						// "t_Police_Dept7".
						final String twitter_channel = "t_" + name.replace(" ", "_") + id;
						deptpush.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// The click has already flipped the toggle.
								turnPush(id, dept_channel, false, deptpush.isChecked());
								Toast.makeText(getBaseContext(), deptpush.isChecked() ? "Department Push On" : "Department Push Off", Toast.LENGTH_SHORT).show();
							}
						});
						tweeter.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// As above, the toggle already shows the new state when this runs.
								turnPush(id, twitter_channel, true, tweeter.isChecked());
								Toast.makeText(getBaseContext(), tweeter.isChecked() ? "Twitter Push On" : "Twitter Push Off", Toast.LENGTH_SHORT).show();
							}
						});
						deptlist_layout.addView(row);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Closed whether or not reading the rows failed.
		if (dbManager != null)
			dbManager.close();
	}

	/**
	 * Stores the department's push flag (tweet or department) as "1" or "0" and subscribes to or
	 * unsubscribes from its channel; the subscription is made only when an app key is set.
	 */
	void turnPush(String id, String channel, boolean tweet, boolean on) {
		// The flag is saved before the subscription changes; a database error is only printed, and
		// the subscription still changes.
		try {
			dbManager.open();
			if (tweet)
				dbManager.updateTwitterDeptsWithPushOn(id, on ? "1" : "0");
			else
				dbManager.updateDeptsWithPushOn(id, on ? "1" : "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dbManager != null)
			dbManager.close();
		if (ApiConstant.Appkey != null) {
			// Tapping a push on this channel opens Splash.
			if (on)
				PushService.subscribe(this, channel, Splash.class);
			else
				PushService.unsubscribe(this, channel);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyPoliceDepartment.activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MyPoliceDepartment.activityStop(this);
	}
}
