package com.privodex.oldclasses;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps push notifications on: while it runs, notificationstart is true and MyCustomReceiver
 * shows the pushes it receives. PushSettings starts it; FeedList and MyPDSettings stop it when
 * the user turns pushes off.
 */
public class CheckNotificationService extends Service {

	/**
	 * A static flag: a new process starts with false until the service is created again.
	 */
	public static boolean notificationstart = false;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationstart = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Set on every start as well as on creation, including a sticky restart.
		notificationstart = true;
		// Restarted by the system if it is killed, so pushes keep showing.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		notificationstart = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}
}
