/*
 * Builds FeedParser instances; only ANDROID_SAX yields a parser, any other type returns null, and
 * the no-argument form reuses the last URL given.
 */
package com.privodex.feed;

public abstract class FeedParserFactory {
	static String feed_url="";
	public static FeedParser getParser() {
			return getParser(ParserType.ANDROID_SAX,feed_url);
	}
	public static FeedParser getParser(ParserType type,String url) {
		switch (type) {
		case ANDROID_SAX:
				feed_url=url;
				return new AndroidSaxFeedParser(url);
		default:
		}
		return null;
	}		
}
