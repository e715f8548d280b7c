package com.privodex.feed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** Fetches a feed over HTTP for the parsers. */
public class Request {

	/** Gets the URL and returns the body of the answer as a stream. */
	public static InputStream httpCalling(String url) throws IOException {
		// A new client is made for each call, and the caller owns the returned stream and closes
		// it.
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		return response.getEntity().getContent();
	}
}
