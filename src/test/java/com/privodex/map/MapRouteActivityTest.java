/*
 * Drives MapRouteActivity with a last-known GPS fix and the department extras that
 * Fixture.loadDepartment leaves in ApiConstant.dept_detail. It then checks that the map is centred
 * on the department and carries two item overlays, the department's first and the user's second.
 * Each test gets its own DepartmentServer from Fixture in setUp, and tearDown stops it.
 */
package com.privodex.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.maps.ItemizedOverlay;
import com.project.globalconfig.ApiConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DepartmentServer;
import testsupport.Fixture;

/** Directions to the department, as the gallery's "Directions" starts them. */
@RunWith(RobolectricTestRunner.class)
public class MapRouteActivityTest {
	DepartmentServer server;

	@Before
	public void setUp() throws Exception {
		server = Fixture.start(Fixture.data());
		Fixture.loadDepartment(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void directionsCentreOnTheDepartmentAndMarkTheUser() throws Exception {
		// The GPS provider is enabled and its last-known fix stored before buildActivity, so the
		// fix is already there when setup() runs the activity's lifecycle.
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.7447);
		here.setLongitude(-75.5484);
		here.setTime(System.currentTimeMillis());
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapRouteActivity.class);
		// The extras come from dept_detail at 10, 20 and 21 under the keys the activity reads, and
		// the asserts below expect the latitude and longitude back as the map centre.
		intent.putExtra("dept_location", ApiConstant.dept_detail.get(10));
		intent.putExtra("lat", ApiConstant.dept_detail.get(20));
		intent.putExtra("long", ApiConstant.dept_detail.get(21));
		MapRouteActivity map = Robolectric.buildActivity(MapRouteActivity.class, intent).setup().get();

		// Map points are in microdegrees: latitude 39.6837 times 1e6 gives 39683700, and longitude
		// -75.5980 gives -75598000.
		assertEquals(39683700, map.mapView.getMapCenter().getLatitudeE6());
		assertEquals(-75598000, map.mapView.getMapCenter().getLongitudeE6());
		// The casts below rely on overlay order, with index 0 holding the department marker and
		// index 1 the user marker.
		assertEquals(2, map.mapView.getOverlays().size());
		ItemizedOverlay<?> dept = (ItemizedOverlay<?>) map.mapView.getOverlays().get(0);
		assertEquals("3601 N DuPont Hwy, New Castle, DE 19720", dept.getItem(0).getTitle());
		ItemizedOverlay<?> user = (ItemizedOverlay<?>) map.mapView.getOverlays().get(1);
		assertEquals("I'm here", user.getItem(0).getTitle());
		assertEquals(39744700, user.getItem(0).getPoint().getLatitudeE6());
	}
}
