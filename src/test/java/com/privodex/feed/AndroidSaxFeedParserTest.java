/*
 * Checks that the ANDROID_SAX feed parser reads an RSS feed, served by the local DepartmentServer,
 * into Message objects in feed order, keeping each title, link, unescaped description and date
 * string.
 */
package com.privodex.feed;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.DepartmentServer;
import testsupport.Fixture;

@RunWith(RobolectricTestRunner.class)
public class AndroidSaxFeedParserTest {

	DepartmentServer server;

	@Before
	public void setUp() throws Exception {
		JSONObject data = Fixture.data();
		// Links are written with {server}, and the link assertion expects server.base in its
		// place. The description holds & and < so the check shows that entities come back as plain
		// characters.
		data.put("rss", new JSONObject().put("title", "NCCPD news").put("link", "{server}/").put("items", new JSONArray()
				.put(new JSONObject().put("title", "Road closed").put("link", "{server}/news/1")
						.put("description", "Route 40 & Glasgow <closed>").put("pubDate", "Mon, 01 Jun 2026 14:00:00 +0000"))
				.put(new JSONObject().put("title", "Coffee with a cop").put("link", "{server}/news/2")
						.put("description", "At 10 on Main Street").put("pubDate", "Tue, 02 Jun 2026 09:30:00 +0000"))));
		server = Fixture.start(data);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void parsesTheFeedsItems() {
		// The feed is fetched from /rss.xml on the running server, so setUp must start the server
		// before any parse.
		List<Message> messages = FeedParserFactory.getParser(ParserType.ANDROID_SAX, server.base + "/rss.xml").parse();
		assertEquals(2, messages.size());
		assertEquals("Road closed", messages.get(0).getTitle());
		assertEquals(server.base + "/news/1", messages.get(0).getLink().toExternalForm());
		assertEquals("Route 40 & Glasgow <closed>", messages.get(0).getDescription());
		assertEquals("Mon, 01 Jun 2026 14:00:00 +0000", messages.get(0).getDate());
		assertEquals("Coffee with a cop", messages.get(1).getTitle());
		// The factory keeps the last URL for its no-argument form.
		assertEquals("Coffee with a cop", FeedParserFactory.getParser().parse().get(1).getTitle());
	}
}
