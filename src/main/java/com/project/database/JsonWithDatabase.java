package com.project.database;

import android.content.Context;

import java.util.ArrayList;

/** Stores what the department server sent into the local database. */
public class JsonWithDatabase {
	private Context context;

	public JsonWithDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Stores the topic rows as JsonDatabase.parseForTopic makes them ({topic_id, dept_id,
	 * topic_type_id, topic, timestamp, website_url}); a stored topic of the same id is replaced.
	 */
	public void synTopic(ArrayList<String[]> topics) {
		if (topics == null)
			return;
		DBManager database = new DBManager(context);
		database.open();
		try {
			for (String[] topic : topics) {
				// Delete before insert keeps one row per topic id, so syncing the same list again
				// adds no duplicates.
				database.deleteTopic(topic[0]);
				database.insertTopic(topic);
			}
		} finally {
			// Closed even when a row throws.
			database.close();
		}
	}
}
