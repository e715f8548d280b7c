/*
 * Converts a JSON array of tweet objects into Message objects carrying date, text, author name and
 * a twitter.com profile link, with two variants for two object shapes.
 */
package com.privodex.feed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonFeedParsing {
	String TAG="JsonFeedParsing";
	public List<Message> parseForTwitterFeedsTwo(String json,String KEY){
		ArrayList<Message> tweetList  = null;
		if (json != null) {
			try {
				tweetList = new ArrayList<Message>();
				JSONArray tweetArray = new JSONArray(json);
				for (int i = 0; i < tweetArray.length(); i++) {
					JSONObject tweetObject = tweetArray.getJSONObject(i);
					Message msg = new Message();
					String date = tweetObject.getString("created_at");
					msg.setDate(date);
					String desc = tweetObject.getString("text");
					msg.setDescription(desc);
					JSONObject userObject = tweetObject.getJSONObject("user");
					String name = userObject.getString("name");
					msg.setTitle(name);
					String twitter = "https://twitter.com/" ;
					String screenName= userObject.getString("screen_name");
					twitter=twitter+screenName;
					msg.setLink(twitter);
					tweetList.add(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tweetList;
	}
	/**
	 * Expects name at the top level of each tweet and builds the link from that name rather than a
	 * screen name; null input and parse errors are handled as in the other variant.
	 */
	public List<Message> parseForTwitterFeedsOne(String json,String KEY){
		Log.d(TAG,"parseForTwitterFeeds");
		ArrayList<Message> tweetList	= null;
		if (json != null) {
			try {
				tweetList = new ArrayList<Message>();
				JSONArray tweetArray = new JSONArray(json);
				for (int i = 0; i < tweetArray.length(); i++) {
					JSONObject tweetObject = tweetArray.getJSONObject(i);
					Message msg = new Message();
					String date = tweetObject.getString("created_at");
					msg.setDate(date);
					String desc = tweetObject.getString("text");
					msg.setDescription(desc);
					String name = tweetObject.getString("name");
					msg.setTitle(name);
					String twitter = "https://twitter.com/" ;
					twitter=twitter+name;
					msg.setLink(twitter);
					tweetList.add(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tweetList;
	}		
}
