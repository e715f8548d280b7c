// Part of the department-server stand-in: the four forms' functions (topics, photo upload, comment).
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class FormFunctions {

	static void register(DepartmentServer server) {
		// The department's topics of one type, in the form JsonDatabase.parseForTopic reads.
		server.function("getTopicsByDept", (request, form) -> {
			String dept = request.optString("dept_id");
			String type = request.optString("topic_type");
			JSONArray topics = server.answerList("topics");
			JSONArray data = new JSONArray();
			for (int i = 0; i < topics.length(); i++) {
				JSONObject topic = topics.getJSONObject(i);
				if (topic.optString("dept_id").equals(dept) && topic.optString("topic_type_id").equals(type))
					data.put(new JSONObject().put("topic_id", topic.getString("topic_id"))
							.put("topic", topic.getString("topic")).put("website_url", topic.optString("website_url")));
			}
			return DepartmentServer.status(data.length() > 0 ? "1" : "0", data.length() > 0 ? "Success" : "No topics found")
					.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("dept_id", dept)
					.put("topic_type_id", type).put("data", data);
		});
		// Keeps the uploaded photo in "uploads": its file name, type, size and content (base64).
		server.function("uploadImage", (request, form) -> {
			if (!form.containsKey("image"))
				return DepartmentServer.status("0", "No image uploaded");
			JSONObject upload = new JSONObject().put("file_name", form.get("image"))
					.put("content_type", form.get("image.content_type"))
					.put("size", Base64.getDecoder().decode(form.get("image.base64")).length)
					.put("content", form.get("image.base64"));
			synchronized (server) {
				server.list("uploads").put(upload);
			}
			return DepartmentServer.status("1", "Image uploaded").put("file_name", form.get("image"));
		});
		// Keeps a comment on an existing topic in "comments", with every field the app sent.
		server.function("addCommentForTopicTest", (request, form) -> {
			JSONArray topics = server.list("topics");
			for (int i = 0; i < topics.length(); i++) {
				if (topics.getJSONObject(i).optString("topic_id").equals(request.optString("topic_id"))) {
					synchronized (server) {
						server.list("comments").put(new JSONObject(request.toString()));
					}
					return DepartmentServer.status("1", "Comment added");
				}
			}
			return DepartmentServer.status("0", "No such topic");
		});
	}

	/**
	 * Reads a multipart/form-data body: text parts become form fields; a file part puts its file
	 * name under the part's name, and its content type and base64 content under name.content_type
	 * and name.base64.
	 */
	static Map<String, String> parseMultipart(byte[] body, String contentType) {
		Map<String, String> form = new HashMap<String, String>();
		String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		// ISO-8859-1 keeps one char a byte, so the parts' bytes come back unchanged.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0)
				continue;
			String headers = part.substring(0, end);
			String content = part.substring(end + 4);
			if (content.endsWith("\r\n"))
				content = content.substring(0, content.length() - 2);
			String name = headers.replaceAll("(?is).*content-disposition:[^\r\n]*[; ]name=\"([^\"]*)\".*", "$1");
			if (name.equals(headers))
				continue;
			if (headers.matches("(?is).*filename=\"[^\"]*\".*")) {
				form.put(name, headers.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1"));
				form.put(name + ".content_type", headers.matches("(?is).*content-type:\\s*([^\r\n]+).*")
						? headers.replaceAll("(?is).*content-type:\\s*([^\r\n]+).*", "$1").trim() : "");
				form.put(name + ".base64", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
			} else {
				form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
