package com.project.database;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/** Posts form fields, or fields with files, to the department server. */
public class JsonPostRequest {

	/** Posts each {name, value} pair as a form field and returns the response body. */
	public static InputStream doPost(String url, ArrayList<String[]> fields, String user, String password,
			String type, DefaultHttpClient client) throws IOException {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (String[] field : fields)
			pairs.add(new BasicNameValuePair(field[0], field[1]));
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		HttpResponse response = client.execute(post);
		return response.getEntity().getContent();
	}

	public String inputSteamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = is.read(buffer)) != -1)
			out.write(buffer, 0, read);
		is.close();
		return out.toString("UTF-8");
	}
}
