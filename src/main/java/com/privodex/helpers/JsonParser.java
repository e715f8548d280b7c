/*
 * Parses a department listing JSON object into rows of strings, one String[] per department in the
 * array under the given key.
 */
package com.privodex.helpers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
	private String TAG_TIMESTAMP="timestamp";
	/**
	 * Returns null when json is null, when the key is absent, or when timestamp is missing, since
	 * the list does not exist yet at that point. A field that fails later keeps the rows already
	 * added and drops the rest.
	 */
	public ArrayList<String[]> parseForDept_Details(String json,String TAG){
		ArrayList<String[]> deptList  = null;
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if(jsonObject.has(TAG))
				{
					String timestamp=jsonObject.getString(TAG_TIMESTAMP);
					deptList = new ArrayList<String[]>();
					// The array is read only when the serialized object shows the key followed
					// directly by an array opener; otherwise an empty list comes back.
					String temp_key=TAG+"\":[";
					if(jsonObject.toString().contains(temp_key))
					{
						JSONArray deptArray = jsonObject.getJSONArray(TAG);
						for (int i = 0; i < deptArray.length(); i++) {
							JSONObject dept = deptArray.getJSONObject(i);
							
							// Each row has 34 columns in a fixed order that readers index by
							// position; the top-level timestamp sits at index 12 in every row.
							String row[]={
									dept.getString("dept_id"),
									dept.getString("dept_name"),
									dept.getString("dept_phone"),
									dept.getString("city_id"),
									dept.getString("facebook_url"),
									dept.getString("twitter_url"),
									dept.getString("nixle_url"),
									dept.getString("dept_logo"),
									dept.getString("dept_picture"),
									dept.getString("dept_website"),
									dept.getString("dept_location"),
									dept.getString("date_added"),
									timestamp,
									dept.getString("dept_description"),
									dept.getString("display_status"),
									dept.getString("dept_feedbacks_url"),
									dept.getString("dept_compliments_url"),
									dept.getString("dept_tips_url"),
									dept.getString("survey_url"),
									dept.getString("report_url"),
									dept.getString("latitude"),
									dept.getString("longitude"),
									dept.getString("tweets_rss_link"),
									dept.getString("status"),
									dept.getString("youtube_link"),
									dept.getString("blog_link"),
									dept.getString("dept_crime_url"),
									dept.getString("google_plus_link"),
									dept.getString("sex_offender_link"),
									dept.getString("dept_jail_url"),
									dept.getString("fema_link_url"),
									dept.getString("dept_weather_url"),
									dept.getString("most_wanted_link"),
									dept.getString("display_on_app")										
							};
							
							deptList.add(row);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deptList;
	}
	
}
