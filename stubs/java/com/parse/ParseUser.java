// Stand-in for the Parse SDK's user (sign-in service, not rebuilt).
package com.parse;

public class ParseUser {
	static boolean automaticUser;

	public static void enableAutomaticUser() {
		automaticUser = true;
	}
}
