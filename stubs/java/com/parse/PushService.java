// Stand-in for the Parse push service (not rebuilt): keeps the subscribed channels on the device,
// as the service does; pushes reach the app as broadcasts that a run or test sends.
package com.parse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class PushService {
	static Class<? extends Activity> defaultCallback;

	static SharedPreferences channels(Context context) {
		return context.getApplicationContext().getSharedPreferences("com.parse.channels", Context.MODE_PRIVATE);
	}

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> callback) {
		defaultCallback = callback;
	}

	public static void subscribe(Context context, String channel, Class<? extends Activity> callback) {
		channels(context).edit().putString(channel, callback.getName()).commit();
	}

	public static void unsubscribe(Context context, String channel) {
		channels(context).edit().remove(channel).commit();
	}

	public static Set<String> getSubscriptions(Context context) {
		return new HashSet<String>(channels(context).getAll().keySet());
	}
}
