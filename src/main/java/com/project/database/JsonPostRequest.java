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
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/** Posts form fields, or fields with files, to the department server. */
public class JsonPostRequest {

	/** Posts each {name, value} pair as a form field; returns the response body, null on failure. */
	public static InputStream doPost(String url, ArrayList<String[]> fields, String user, String password,
			String type, DefaultHttpClient client) {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Each field needs at least {name, value}; a shorter array throws outside the try, so no
		// null is returned for it.
		for (String[] field : fields)
			pairs.add(new BasicNameValuePair(field[0], field[1]));
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse response = client.execute(post);
			// The caller reads and closes this stream; inputSteamToString does both.
			return response.getEntity().getContent();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uploads each listed file as a multipart part "image" named imageName plus the file's own
	 * extension, with each {value, name} pair as a field; returns the response text, "" on failure.
	 */
	public String doPostWithFile(String url, ArrayList<String[]> fields, ArrayList<String> files, String imageName) {
		String type = "";
		// The type comes from the first file only: "shot.jpg" gives "jpg", so every part is sent
		// as imageName.jpg with type image/jpg.
		if (files.size() > 0 && files.get(0).lastIndexOf('.') >= 0)
			type = files.get(0).substring(files.get(0).lastIndexOf('.') + 1);
		return doPostWithFile1(url, fields, files, imageName, type);
	}

	/**
	 * Uploads each listed file as a multipart part "image" named imageName.imageType, with each
	 * {value, name} pair as a field; returns the response text, "" on failure.
	 */
	public String doPostWithFile1(String url, ArrayList<String[]> fields, ArrayList<String> files, String imageName,
			String imageType) {
		try {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			for (String[] field : fields)
				builder.addTextBody(field[1], field[0]);
			for (String path : files)
				builder.addBinaryBody("image", new File(path), ContentType.create("image/" + imageType),
						imageName + "." + imageType);
			HttpPost post = new HttpPost(url);
			post.setEntity(builder.build());
			// A new client for each upload, so nothing from a caller's client, such as its
			// cookies, goes with it.
			HttpResponse response = new DefaultHttpClient().execute(post);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The stream's text; "" for no stream or a failed read. */
	public String inputSteamToString(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		try {
			while ((read = is.read(buffer)) != -1)
				out.write(buffer, 0, read);
			is.close();
			// Decoded once at the end, so a character split across two reads still decodes whole.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
