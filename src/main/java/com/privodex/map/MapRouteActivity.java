/*
 * Shows the department on a map. onCreate reads the address and the coordinate strings, turns the
 * coordinates into a GeoPoint and pins it with its own overlay. When a last known position exists,
 * it pins that with a second overlay and then centres on the department. If the coordinates don't
 * parse, it shows a toast and finishes before touching the map. Each lifecycle hook calls the
 * superclass first and then reports to MyPoliceDepartment.
 */
package com.privodex.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.privodex.oldclasses.MyPoliceDepartment;
import com.project.newcastleappp.R;

import java.util.List;

/**
 * Directions to the department: the gallery's "Directions" gives the department's address
 * (extra dept_location) and its latitude and longitude (extras lat, long, as the department's
 * strings). The map is centred on the department and also marks the user's last known position.
 */
public class MapRouteActivity extends MapActivity {
	MapView mapView;
	GeoPoint deptPoint;
	GeoPoint myPoint;
	SimpleItemizedOverlay deptOverlay;
	SimpleItemizedOverlay myOverlay;

	/**
	 * MapActivity requires this answer; no route is drawn, so it is false.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyPoliceDepartment.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyPoliceDepartment.activityPaused();
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyPoliceDepartment.activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MyPoliceDepartment.activityStop(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);

		String dept_location = getIntent().getStringExtra("dept_location");
		String lat = getIntent().getStringExtra("lat");
		String lon = getIntent().getStringExtra("long");
		// A missing address becomes empty text and an empty marker title rather than null.
		if (dept_location == null)
			dept_location = "";
		((TextView) findViewById(R.id.dept_location)).setText(dept_location);

		deptPoint = departmentPoint(lat, lon);
		if (deptPoint == null) {
			Toast.makeText(this, "Unable to find the department's location",
					Toast.LENGTH_SHORT).show();
			finish();
			// The return is needed because finish() does not end onCreate, and the code below
			// needs deptPoint.
			return;
		}

		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		List<Overlay> mapOverlays = mapView.getOverlays();

		deptOverlay = new SimpleItemizedOverlay(getResources().getDrawable(
				R.drawable.redpin), mapView);
		deptOverlay.addOverlay(new OverlayItem(deptPoint, dept_location, ""));
		mapOverlays.add(deptOverlay);

		Location location = lastKnownLocation();
		if (location != null) {
			// GeoPoint takes microdegrees as int: a latitude of 32.9 becomes 32900000, and the
			// cast drops any remaining fraction.
			myPoint = new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			myOverlay = new SimpleItemizedOverlay(getResources().getDrawable(
					R.drawable.pin9), mapView);
			myOverlay.addOverlay(new OverlayItem(myPoint, "I'm here", ""));
			// The user's marker is added only when some provider has a last known fix.
			mapOverlays.add(myOverlay);
		}

		MapController controller = mapView.getController();
		controller.animateTo(deptPoint);
		// The zoom is set after the map is aimed at the department.
		controller.setZoom(15);
	}

	/** The department's point from its latitude and longitude; null when they are not numbers. */
	GeoPoint departmentPoint(String lat, String lon) {
		try {
			// Catching Exception covers a missing extra (trim on null) as well as text that is not
			// a number. For example, "-151.78" gives -151780000.
			return new GeoPoint((int) (Double.valueOf(lat.trim()) * 1E6),
					(int) (Double.valueOf(lon.trim()) * 1E6));
		} catch (Exception e) {
			return null;
		}
	}

	/** The user's last known position: the GPS fix, else the network's. */
	Location lastKnownLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		return location;
	}
}
