/*
 * Lists the parser kinds FeedParserFactory can build; ANDROID_SAX is the only one.
 */
package com.privodex.feed;

public enum ParserType {
	ANDROID_SAX;
}
