// Stand-in for the Parse SDK's access list (not rebuilt): keeps the default it is given.
package com.parse;

public class ParseACL {
	static ParseACL defaultACL;
	static boolean currentUserAccess;

	public static void setDefaultACL(ParseACL acl, boolean withAccessForCurrentUser) {
		defaultACL = acl;
		currentUserAccess = withAccessForCurrentUser;
	}
}
