// Stand-in for the Flurry analytics agent (not rebuilt): counts sessions and keeps logged events.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
	static int sessions;
	static final List<String> events = new ArrayList<String>();

	public static void onStartSession(Context context, String apiKey) {
		sessions++;
	}

	public static void onEndSession(Context context) {
		sessions--;
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		events.add(event + " " + parameters);
	}
}
