package com.privodex.parse;

import android.content.ContentResolver;

import java.util.TimeZone;

/**
 * Time zone help for showing feed dates in the device's local time.
 */
public class DateUtils {

	/**
	 * The time zone the device shows its clock in (the system's setting, whether chosen by hand or
	 * by the network), which Date and Calendar use when FeedList turns a tweet's time into local
	 * hours and minutes. The resolver is the caller's handle on the system settings; the zone
	 * itself is the process default that the system keeps in step with them.
	 */
	public static TimeZone getTimeZone(ContentResolver resolver) {
		// Read on every call rather than kept, so a change to the default zone shows up on the
		// next call.
		return TimeZone.getDefault();
	}
}
