// Part of the department-server stand-in: the personnel list of a department's contacts screen.
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactFunctions {

	static void register(DepartmentServer server) {
		// data "personnel": {dept_id: [person, ...]}; "{server}" in a value reads as the base URL.
		server.function("getDeptPersonnel", (request, form) -> {
			JSONObject personnel = server.data.optJSONObject("personnel");
			JSONArray people = personnel == null ? null : personnel.optJSONArray(request.optString("dept_id"));
			if (people == null)
				return DepartmentServer.status("0", "No personnel for this department");
			return DepartmentServer.status("1", "Success")
					.put("data", new JSONArray(people.toString().replace("{server}", server.base)));
		});
	}
}
