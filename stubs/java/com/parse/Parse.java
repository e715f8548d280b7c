// Stand-in for the Parse SDK (push service, not rebuilt): keeps the keys it is given.
package com.parse;

import android.content.Context;

public class Parse {
	static String applicationId, clientKey;

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.applicationId = applicationId;
		Parse.clientKey = clientKey;
	}
}
