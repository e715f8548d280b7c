// Part of the department-server stand-in: nearestAgency, the departments near the device.
package stubs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MapFunctions {

	/** How far an agency may be from the device to be answered, in miles. */
	static final double RANGE_MILES = 50;

	static void register(DepartmentServer server) {
		// The request holds the device position ("latitude", "longitude"); the answer lists the
		// departments held within range, nearest first, as {dept_id, dept_name, latitude,
		// longitude, distance in miles}.
		server.function("nearestAgency", (request, form) -> {
			double latitude = request.optDouble("latitude"), longitude = request.optDouble("longitude");
			JSONArray departments = server.list("departments");
			List<Object[]> near = new ArrayList<Object[]>();
			for (int i = 0; i < departments.length(); i++) {
				JSONObject dept = departments.getJSONObject(i);
				double miles = miles(latitude, longitude, dept.optDouble("latitude"), dept.optDouble("longitude"));
				if (miles <= RANGE_MILES)
					near.add(new Object[] { miles, new JSONObject().put("dept_id", dept.getString("dept_id"))
							.put("dept_name", dept.getString("dept_name"))
							.put("latitude", dept.getString("latitude"))
							.put("longitude", dept.getString("longitude"))
							.put("distance", Math.round(miles * 100) / 100.0) });
			}
			near.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
			JSONArray agency = new JSONArray();
			for (Object[] found : near)
				agency.put(found[1]);
			JSONObject status = near.isEmpty() ? DepartmentServer.status("0", "No agency found within " + (int) RANGE_MILES + " miles")
					: DepartmentServer.status("1", "Success");
			return status.put("agency", agency);
		});
	}

	/** Great-circle distance in miles; NaN (never in range) when a coordinate is missing. */
	static double miles(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
