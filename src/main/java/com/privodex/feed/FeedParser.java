/*
 * Contract for turning a feed into a list of Message objects through one parse call.
 */
package com.privodex.feed;

import java.util.List;

public interface FeedParser {
	public List<Message> parse(); 
}
