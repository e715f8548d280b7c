// Part of the department-server stand-in: the department web site's pages (plain files in
// stubs/www/) and the NTAS alerts feed, built from the alerts a run gives under "alerts".
package stubs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

class PageFunctions {

	static void register(DepartmentServer server) {
		server.page("/faq.html", (path, query) -> file(path));
		server.page("/district.html", (path, query) -> file(path));
		server.page("/ntas.xml", (path, query) -> new String[] { alerts(server.answerList("alerts")), "application/xml" });
	}

	static String[] file(String path) throws Exception {
		return new String[] { new String(Files.readAllBytes(new File("stubs/www" + path).toPath()), StandardCharsets.UTF_8), "text/html" };
	}

	/** One alert element an alert, its values as the attributes start, end, type and details. */
	static String alerts(JSONArray alerts) throws Exception {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (alerts.length() == 0)
			return xml.append("<alerts/>\n").toString();
		xml.append("<alerts>\n");
		for (int i = 0; i < alerts.length(); i++) {
			JSONObject alert = alerts.getJSONObject(i);
			xml.append("<alert");
			for (String name : new String[] { "start", "end", "type", "details" })
				xml.append(' ').append(name).append("=\"").append(escape(alert.optString(name))).append('"');
			xml.append("/>\n");
		}
		return xml.append("</alerts>\n").toString();
	}

	static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
