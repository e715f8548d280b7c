package com.privodex.oldclasses;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.project.newcastleappp.R;

/**
 * Push settings: whether alerts play a sound and vibrate, kept in the "PushSettings" preferences
 * under "sound" and "vibrate" (both on until the user changes them), which MyCustomReceiver reads
 * for each push. Opening it starts CheckNotificationService, so pushes are shown from then on.
 * Opened from My Settings' push settings button, and by FeedList and MyPDSettings once a
 * department or tweet push is turned on.
 */
public class PushSettings extends Activity {

	public static final String PREFS_NAME = "PushSettings";
	CheckBox sound_enabled, vibrate_enabled;
	SharedPreferences settings;

	@Override
	protected void onResume() {
		super.onResume();
		MyPoliceDepartment.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyPoliceDepartment.activityPaused();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_settings);

		// Anything reading these flags must open the same preferences name.
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		sound_enabled = (CheckBox) findViewById(R.id.sound_enabled);
		vibrate_enabled = (CheckBox) findViewById(R.id.vibrate_enabled);
		// An unset key reads as on, so alerts sound and vibrate until the user turns them off.
		sound_enabled.setChecked(settings.getBoolean("sound", true));
		vibrate_enabled.setChecked(settings.getBoolean("vibrate", true));

		// Listeners are set after setChecked, so loading the saved state doesn't write it back.
		sound_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("sound", isChecked);
				// commit() writes synchronously, so the next push already reads the new value.
				editor.commit();
			}
		});
		vibrate_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("vibrate", isChecked);
				editor.commit();
			}
		});

		// Starting a service that is already running only calls onStartCommand again; no second
		// instance is made.
		startService(new Intent(PushSettings.this, CheckNotificationService.class));
	}

	protected void onStart() {
		super.onStart();
		MyPoliceDepartment.activityStart(this);
	}

	protected void onStop() {
		super.onStop();
		MyPoliceDepartment.activityStop(this);
	}
}
