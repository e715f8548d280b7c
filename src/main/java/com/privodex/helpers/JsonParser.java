package com.privodex.helpers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
	private String TAG_TIMESTAMP="timestamp";
	/**
	 * Returns null for null input or when TAG is missing. Returns an empty list if TAG is present
	 * but not a JSON array. A parse error returns the rows read so far.
	 */
	public ArrayList<String[]> parseForDept_Details(String json,String TAG){
		ArrayList<String[]> MedicineList  = null;
		if (json != null) {
			try {
				JSONObject jsonobObject = new JSONObject(json);
				if(jsonobObject.has(TAG))
				{
					// The timestamp key must be present, or the whole parse throws and returns
					// null.
					String timestamp=jsonobObject.getString(TAG_TIMESTAMP);
					MedicineList = new ArrayList<String[]>();
					// Checks the serialized text for a key followed by an array opener, so only an
					// array value is iterated.
					String temp_key=TAG+"\":[";
					if(jsonobObject.toString().contains(temp_key))
					{
						JSONArray MedicineArray = jsonobObject.getJSONArray(TAG);
						for (int i = 0; i < MedicineArray.length(); i++) {
							JSONObject MedicineObject = MedicineArray.getJSONObject(i);
							
							// Position in this array is the contract with callers. The top-level
							// timestamp sits at index 12, and every item must have all of these
							// keys or parsing stops.
							String key[]={
									MedicineObject.getString("dept_id"),
									MedicineObject.getString("dept_name"),
									MedicineObject.getString("dept_phone"),
									MedicineObject.getString("city_id"),
									MedicineObject.getString("facebook_url"),
									MedicineObject.getString("twitter_url"),
									MedicineObject.getString("nixle_url"),
									MedicineObject.getString("dept_logo"),
									MedicineObject.getString("dept_picture"),
									MedicineObject.getString("dept_website"),
									MedicineObject.getString("dept_location"),
									MedicineObject.getString("date_added"),
									timestamp,
									MedicineObject.getString("dept_description"),
									MedicineObject.getString("display_status"),
									MedicineObject.getString("dept_feedbacks_url"),
									MedicineObject.getString("dept_compliments_url"),
									MedicineObject.getString("dept_tips_url"),
									MedicineObject.getString("survey_url"),
									MedicineObject.getString("report_url"),
									MedicineObject.getString("latitude"),
									MedicineObject.getString("longitude"),
									MedicineObject.getString("tweets_rss_link"),
									MedicineObject.getString("status"),
									MedicineObject.getString("youtube_link"),
									MedicineObject.getString("blog_link"),
									MedicineObject.getString("dept_crime_url"),
									MedicineObject.getString("google_plus_link"),
									MedicineObject.getString("sex_offender_link"),
									MedicineObject.getString("dept_jail_url"),
									MedicineObject.getString("fema_link_url"),
									MedicineObject.getString("dept_weather_url"),
									MedicineObject.getString("most_wanted_link"),
									MedicineObject.getString("display_on_app")										
							};
							
							MedicineList.add(key);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return MedicineList;
	}
	
}
