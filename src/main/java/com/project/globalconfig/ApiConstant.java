package com.project.globalconfig;

import com.privodex.helpers.DeptListItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings and the department state that the screens share. The server addresses are settings:
 * the system property "ncc.server" names the department server, by default the stand-in on this
 * machine (stubs/); the keys are placeholders that the Parse and Flurry stand-ins take.
 */
public class ApiConstant {
	/**
	 * Read once when the class loads; setting ncc.server afterwards moves none of the addresses
	 * below.
	 */
	public static String SERVER = System.getProperty("ncc.server", "http://127.0.0.1:8765");
	public static String URL_http = SERVER + "/service";
	/**
	 * Same as URL_http, so code that picks either one reaches the same server.
	 */
	public static String URL_https = SERVER + "/service";
	public static String faq_url = SERVER + "/faq.html";
	public static String district_url = SERVER + "/district.html";
	public static String AlartNTAS = SERVER + "/ntas.xml";

	public static String Appkey = "placeholder-parse-app-key";
	public static String Clientkey = "placeholder-parse-client-key";
	public static String FLURRY_CODE = "placeholder-flurry-code";
	public static String push_Subc_Name = "NewCastleCounty";

	/** The department this app serves; the offline start reads its stored row. */
	public static String dept_id = "103";
	public static String dept_name = "";
	/** One entry a column of dept_details, in column order. */
	public static ArrayList<String> dept_detail = new ArrayList<String>();
	public static HashMap<String, String> dept_details = new HashMap<String, String>();
	public static ArrayList<DeptListItem> myList = new ArrayList<DeptListItem>();
	/**
	 * The tests fill gallery_item_icon with one icon per name here, keeping the two lists the same
	 * length.
	 */
	public static ArrayList<String> gallery_item_name = new ArrayList<String>();
	public static ArrayList<Integer> gallery_item_icon = new ArrayList<Integer>();
	public static String dept_image_name, dept_logo_name;
}
