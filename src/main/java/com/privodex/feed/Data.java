/*
 * Plain public-field holder for one alert's start, end, type and details strings.
 */
package com.privodex.feed;

public class Data {
	public String alertStart;
	public String alertEnd;
	public String alertType;
	public String alert;
	public String alertDetails;
}
