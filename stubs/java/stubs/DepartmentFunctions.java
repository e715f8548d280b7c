// Part of the department-server stand-in: the functions that load the department and its menu.
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

class DepartmentFunctions {

	static void register(DepartmentServer server) {
		server.function("getAllDept", (request, form) -> DepartmentServer.status("1", "Success")
				.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
				.put("data", server.answerList("departments")));
		server.function("menuIcon", (request, form) -> {
			JSONArray menu = server.data.optJSONObject("menus") == null ? null
					: server.data.getJSONObject("menus").optJSONArray(request.optString("dept_id"));
			if (menu == null)
				return DepartmentServer.status("0", "No menu for this department");
			JSONArray order = new JSONArray();
			for (int i = 0; i < menu.length(); i++)
				order.put(new JSONObject().put("menu", menu.getString(i)));
			return DepartmentServer.status("1", "Success").put("order", order);
		});
	}
}
