/*
 * Builds an android.sax element tree whose listeners turn each rss/channel/item into a Message,
 * then streams the feed through a namespace-aware SAX reader into that tree. All listeners share
 * currentMessage, so the order matters: an item's start creates the Message, its children's text
 * ends fill it, and its end appends it. Each parse() opens a new connection and returns a fresh
 * list.
 */
package com.privodex.feed;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Reads an RSS feed (rss/channel/item) from its URL into one Message per item: title, link,
 * description and pubDate. A feed that cannot be fetched or read throws a RuntimeException.
 */
public class AndroidSaxFeedParser implements FeedParser {
	/**
	 * Element names are matched exactly and case-sensitively, so "pubDate" must be written as the
	 * feed writes it.
	 */
	static final String RSS = "rss";
	static final String CHANNEL = "channel";
	static final String ITEM = "item";
	static final String TITLE = "title";
	static final String LINK = "link";
	static final String DESCRIPTION = "description";
	static final String PUB_DATE = "pubDate";

	/**
	 * Parsed once in the constructor, so a malformed address fails when the parser is built rather
	 * than when it parses.
	 */
	private final URL feedUrl;

	public AndroidSaxFeedParser(String feedUrl) {
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	public List<Message> parse() {
		final List<Message> messages = new ArrayList<Message>();
		// A one-element array lets the anonymous listeners swap the Message being filled, since
		// they can capture only final locals.
		final Message[] currentMessage = new Message[1];
		RootElement root = new RootElement(RSS);
		// Only items directly under channel directly under rss are matched; an item anywhere else
		// is ignored.
		Element item = root.getChild(CHANNEL).getChild(ITEM);
		item.setStartElementListener(new StartElementListener() {
			public void start(Attributes attributes) {
				currentMessage[0] = new Message();
			}
		});
		item.setEndElementListener(new EndElementListener() {
			public void end() {
				// Appended at the item's end, so messages keep document order, and an item with no
				// known children still adds a Message whose fields are all null.
				messages.add(currentMessage[0]);
			}
		});
		item.getChild(TITLE).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage[0].setTitle(body);
			}
		});
		item.getChild(LINK).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// Message.setLink throws on a malformed link, which ends the whole parse with the
				// RuntimeException below.
				currentMessage[0].setLink(body);
			}
		});
		item.getChild(DESCRIPTION).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage[0].setDescription(body);
			}
		});
		item.getChild(PUB_DATE).setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage[0].setDate(body);
			}
		});
		try {
			InputStream in = feedUrl.openConnection().getInputStream();
			try {
				// android.sax matches elements by local name, which a JVM's reader reports only
				// when namespace aware.
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XMLReader reader = factory.newSAXParser().getXMLReader();
				// Both entity features are off, so the reader does not fetch documents the feed
				// refers to.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// The root's handler routes SAX events to the listeners set above.
				reader.setContentHandler(root.getContentHandler());
				reader.parse(new InputSource(in));
			} finally {
				// Closed in finally so the stream is released even when parsing throws.
				in.close();
			}
		} catch (Exception e) {
			// Any failure is rethrown unchecked, whether in the connection, the parser setup, the
			// XML or a link, and the messages gathered so far are dropped.
			throw new RuntimeException(e);
		}
		return messages;
	}
}
