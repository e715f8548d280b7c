package com.privodex.feed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonFeedParsing {
	String TAG="JsonFeedParsing";
	/**
	 * Expects a JSON array of tweets that each have a nested user object. The title is the user's
	 * name and the link points to the screen_name profile.
	 */
	public List<Message> parseForTwitterFeedsTwo(String json,String KEY){
		ArrayList<Message> MedicineList  = null;
		if (json != null) {
			try {
				// The list is created before parsing, so bad JSON gives the items read so far, or
				// an empty list. Only null input gives null. KEY is unused.
				MedicineList = new ArrayList<Message>();
				JSONArray MedicineArray = new JSONArray(json);
				for (int i = 0; i < MedicineArray.length(); i++) {
					JSONObject MedicineObject = MedicineArray.getJSONObject(i);
					JSONObject obj= new JSONObject();
					Message msg = new Message();
					String date = MedicineObject.getString("created_at");
					msg.setDate(date);
					String desc = MedicineObject.getString("text");
					msg.setDescription(desc);
					JSONObject userObject = MedicineObject.getJSONObject("user");
					String name = userObject.getString("name");
					msg.setTitle(name);
					String twitter = "https://twitter.com/" ;
					String temp= userObject.getString("screen_name");
					twitter=twitter+temp;
					msg.setLink(twitter);
					MedicineList.add(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return MedicineList;
	}
	/**
	 * For a flat JSON array, where name sits on each item. The name is used both as the title and
	 * as the profile path.
	 */
	public List<Message> parseForTwitterFeedsOne(String json,String KEY){
		Log.d(TAG,"parseForTwitterFeeds");
		ArrayList<Message> MedicineList	= null;
		if (json != null) {
			try {
				MedicineList = new ArrayList<Message>();
				JSONArray MedicineArray = new JSONArray(json);
				for (int i = 0; i < MedicineArray.length(); i++) {
					JSONObject MedicineObject = MedicineArray.getJSONObject(i);
					Message msg = new Message();
					String date = MedicineObject.getString("created_at");
					msg.setDate(date);
					String desc = MedicineObject.getString("text");
					msg.setDescription(desc);
					String name = MedicineObject.getString("name");
					msg.setTitle(name);
					String twitter = "https://twitter.com/" ;
					twitter=twitter+name;
					msg.setLink(twitter);
					MedicineList.add(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return MedicineList;
	}		
}
