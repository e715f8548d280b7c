// Part of the department-server stand-in (Twitter can't be had): the department's tweet timeline
// that its tweet_url names, the tweet subscription the app posts, and an RSS feed.
package stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class TweetFunctions {

	/** Twitter's created_at form, e.g. "Wed Aug 27 13:08:45 +0000 2008". */
	static final String CREATED_AT = "EEE MMM dd HH:mm:ss Z yyyy";

	static void register(DepartmentServer server) {
		// data "tweets": [{screen_name, name, text, created_at}, ...] in the order they were posted.
		// The timeline as the app's tweet_url names it ("{server}/tweets.json?screen_name=..."): a
		// flat array of that screen name's tweets, each carrying its own name, newest first, at
		// most "count" of them (Twitter's default 20).
		server.page("/tweets.json", (path, query) -> {
			Map<String, String> params = DepartmentServer.parseForm(query == null ? "" : query);
			String screenName = params.get("screen_name");
			int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 20;
			List<Object[]> timeline = new ArrayList<Object[]>();
			synchronized (server.data) {
				JSONArray tweets = server.list("tweets");
				for (int i = 0; i < tweets.length(); i++) {
					JSONObject tweet = tweets.getJSONObject(i);
					if (screenName == null || screenName.equalsIgnoreCase(tweet.optString("screen_name", screenName)))
						timeline.add(new Object[] { parse(tweet.getString("created_at")), tweet });
				}
			}
			// Latest post first, then by time (a stable sort): equal times keep the later post first.
			Collections.reverse(timeline);
			timeline.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
			JSONArray answer = new JSONArray();
			for (int i = 0; i < timeline.size() && i < count; i++)
				answer.put(timeline.get(i)[1]);
			return new String[] { answer.toString(), "application/json" };
		});
		// data "tweet_subscriptions": [{device_id, dept_id, is_subscribe}, ...], one a device and
		// department, the latest state.
		server.function("setSubsriptionForTwits", (request, form) -> {
			synchronized (server.data) {
				JSONArray subscriptions = server.list("tweet_subscriptions");
				for (int i = subscriptions.length() - 1; i >= 0; i--) {
					JSONObject old = subscriptions.getJSONObject(i);
					if (old.optString("device_id").equals(request.optString("device_id"))
							&& old.optString("dept_id").equals(request.optString("dept_id")))
						subscriptions.remove(i);
				}
				subscriptions.put(new JSONObject().put("device_id", request.optString("device_id"))
						.put("dept_id", request.optString("dept_id")).put("is_subscribe", request.optString("is_subscribe")));
			}
			return DepartmentServer.status("1", "Success");
		});
		// data "rss": {title, link, description, items: [{title, link, description, pubDate}, ...]}
		// as an RSS 2.0 feed; "{server}" in a value reads as the base URL.
		server.page("/rss.xml", (path, query) -> {
			JSONObject rss = server.data.optJSONObject("rss");
			if (rss == null)
				rss = new JSONObject();
			rss = new JSONObject(rss.toString().replace("{server}", server.base));
			return new String[] { rss(rss), "application/rss+xml" };
		});
	}

	static String rss(JSONObject rss) throws Exception {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">\n<channel>\n");
		for (String name : new String[] { "title", "link", "description" })
			element(xml, name, rss.optString(name));
		JSONArray items = rss.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			xml.append("<item>\n");
			for (String name : new String[] { "title", "link", "description", "pubDate" })
				if (item.has(name))
					element(xml, name, item.getString(name));
			xml.append("</item>\n");
		}
		return xml.append("</channel>\n</rss>\n").toString();
	}

	static void element(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>').append(PageFunctions.escape(value)).append("</").append(name).append(">\n");
	}

	static long parse(String createdAt) throws Exception {
		return new SimpleDateFormat(CREATED_AT, Locale.US).parse(createdAt).getTime();
	}
}
