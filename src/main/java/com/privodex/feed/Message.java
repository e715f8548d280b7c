package com.privodex.feed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * One feed entry: a tweet from JsonFeedParsing or an RSS item from AndroidSaxFeedParser. The date
 * is kept as the feed wrote it, since FeedList parses it with the feed's own format.
 */
public class Message {
	private String title;
	private URL link;
	private String description;
	private String date;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		// The value is trimmed, so a null title throws NullPointerException.
		this.title = title.trim();
	}

	public URL getLink() {
		return link;
	}

	public void setLink(String link) {
		try {
			// A malformed link throws here, which aborts the whole RSS parse, not just this item.
			this.link = new URL(link.trim());
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description.trim();
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date.trim();
	}
}
