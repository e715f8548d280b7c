/*
 * Tests the nearest-department search. Each test sets the device's last known location on the
 * shadow LocationManager. FindNearestDept sends that location as a nearestAgency request to the
 * local DepartmentServer, and the answer fills the list nearest first. From the list, the results
 * can be shown on FindNearbyMap or one can be opened as a Department. Other tests cover no
 * department within 50 miles, no location at all, a GPS fix without a network fix, updates
 * stopping when the screens close, and closing before the answer arrives.
 */
package com.privodex.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.Overlay;
import com.privodex.oldclasses.ListItem;
import com.project.newcastleappp.Department;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.DepartmentServer;
import testsupport.Fixture;

/** The nearest departments to the device, their list and their map. */
@RunWith(RobolectricTestRunner.class)
public class FindNearestDeptTest {
	DepartmentServer server;
	LocationManager locationManager;

	@Before
	public void setUp() throws Exception {
		JSONObject data = Fixture.data();
		// The run's department (New Castle, DE) plus two near it and one across the country.
		data.getJSONArray("departments")
				.put(new JSONObject().put("dept_id", "104").put("dept_name", "Wilmington Police").put("latitude", "39.7447").put("longitude", "-75.5484"))
				.put(new JSONObject().put("dept_id", "105").put("dept_name", "Newark Police").put("latitude", "39.6837").put("longitude", "-75.7497"))
				.put(new JSONObject().put("dept_id", "106").put("dept_name", "Los Angeles Police").put("latitude", "34.0522").put("longitude", "-118.2437"));
		server = Fixture.start(data);
		locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Both providers are enabled, but each has no fix until setDeviceAt is called, which
		// noLocationSaysUnableAndCloses relies on.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Gives both providers the same fix with 20 m accuracy, stamped with the current time. A test
	 * can then clear one provider and leave the other.
	 */
	void setDeviceAt(double latitude, double longitude) {
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location location = new Location(provider);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			location.setAccuracy(20);
			location.setTime(System.currentTimeMillis());
			shadowOf(locationManager).setLastKnownLocation(provider, location);
		}
	}

	/** Starts the screen and waits until the search is answered. */
	FindNearestDept search() throws Exception {
		FindNearestDept screen = Robolectric.buildActivity(FindNearestDept.class).setup().get();
		// myProgressDialog is null until the search starts, so the wait needs it created first and
		// then closed.
		Fixture.idleUntil(() -> screen.myProgressDialog != null && !screen.myProgressDialog.isShowing());
		return screen;
	}

	@Test
	public void listsNearDepartmentsNearestFirstOpensOneAndShowsAllOnMap() throws Exception {
		setDeviceAt(39.7000, -75.5900);
		FindNearestDept screen = search();

		// The last recorded request is the search. It must carry the device's fix, 39.7 and
		// -75.59, within 1e-9.
		JSONObject sent = server.requests.get(server.requests.size() - 1);
		assertEquals("nearestAgency", sent.getString("functionName"));
		assertEquals(39.7, sent.getJSONObject("json").getDouble("latitude"), 1e-9);
		assertEquals(-75.59, sent.getJSONObject("json").getDouble("longitude"), 1e-9);
		ListView list = screen.getListView();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.add(((ListItem) list.getAdapter().getItem(i)).getText());
		// Department 104 is about 3.8 miles from the device and 105 about 8.6, so they follow the
		// home department. 106 is more than 2,000 miles away and is absent.
		assertEquals(Arrays.asList("New Castle County Police", "Wilmington Police", "Newark Police"), shown);

		screen.showonmap.performClick();
		Intent toMap = shadowOf(screen).getNextStartedActivity();
		assertEquals(FindNearbyMap.class.getName(), toMap.getComponent().getClassName());
		FindNearbyMap map = Robolectric.buildActivity(FindNearbyMap.class, toMap).setup().get();
		List<String> markers = new ArrayList<String>();
		// The same overlay object may be listed more than once, so the identity map reads each
		// object's markers only once.
		IdentityHashMap<Overlay, Boolean> seen = new IdentityHashMap<Overlay, Boolean>();
		for (Overlay overlay : map.mapView.getOverlays())
			if (seen.put(overlay, true) == null)
				for (int i = 0; i < ((ItemizedOverlay<?>) overlay).size(); i++)
					markers.add(((ItemizedOverlay<?>) overlay).getItem(i).getTitle());
		assertEquals(Arrays.asList("New Castle County Police", "Wilmington Police", "Newark Police", "I'm here"), markers);
		// The centre is the device's fix in microdegrees: 39.7000 × 1e6 = 39700000, and -75.59
		// gives -75590000.
		assertEquals(39700000, map.mapView.getMapCenter().getLatitudeE6());
		assertEquals(-75590000, map.mapView.getMapCenter().getLongitudeE6());

		// Choosing row 1 opens Department for 104 with its name, and the list screen finishes.
		shadowOf(list).performItemClick(1);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Department.class.getName(), opened.getComponent().getClassName());
		assertEquals("104", opened.getStringExtra("dept_id"));
		assertEquals("Wilmington Police", opened.getStringExtra("dept_name"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void noDepartmentWithin50MilesSaysSoAndCloses() throws Exception {
		// This fix is far from every department in the data, so none is within 50 miles.
		setDeviceAt(41.8781, -87.6298);
		FindNearestDept screen = search();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("We cannot find an agency within 50 miles", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void noLocationSaysUnableAndCloses() throws Exception {
		// No fix is set, so the screen shows a toast, finishes, and sends nothing to the server.
		FindNearestDept screen = Robolectric.buildActivity(FindNearestDept.class).setup().get();

		assertEquals("Unable to find location", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void aGpsFixAloneIsSearchedFrom() throws Exception {
		setDeviceAt(39.7000, -75.5900);
		// Clearing the network fix leaves only GPS, and all three near departments still come
		// back.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		assertEquals(3, search().getListView().getCount());
	}

	@Test
	public void theMapFollowsAGpsFixAlone() throws Exception {
		setDeviceAt(39.7000, -75.5900);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		FindNearbyMap map = Robolectric.buildActivity(FindNearbyMap.class).setup().get();
		Location moved = new Location(LocationManager.GPS_PROVIDER);
		moved.setLatitude(39.75);
		moved.setLongitude(-75.55);
		// The map listens for GPS updates. The simulated fix at 39.75 moves its point to 39750000
		// once the looper delivers the update.
		shadowOf(locationManager).simulateLocation(moved);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(39750000, map.point.getLatitudeE6());
	}

	@Test
	public void leavingTheListAndMapStopsLocationUpdates() throws Exception {
		setDeviceAt(39.7000, -75.5900);
		ActivityController<FindNearestDept> list = Robolectric.buildActivity(FindNearestDept.class).setup();
		Fixture.idleUntil(() -> !list.get().myProgressDialog.isShowing());
		// Both screens go through pause, stop and destroy, and no update listener may stay
		// registered afterwards.
		Robolectric.buildActivity(FindNearbyMap.class).setup().pause().stop().destroy();
		list.pause().stop().destroy();
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void leavingBeforeTheAnswerBuildsNoList() throws Exception {
		setDeviceAt(39.7000, -75.5900);
		CountDownLatch left = new CountDownLatch(1);
		// The answer waits on left, so the screen is destroyed before the agency list comes back.
		// The answer reuses the server's departments list.
		server.function("nearestAgency", (request, form) -> {
			left.await();
			return DepartmentServer.status("1", "Success").put("agency", server.answerList("departments"));
		});
		ActivityController<FindNearestDept> list = Robolectric.buildActivity(FindNearestDept.class).setup();
		list.get().myProgressDialog.cancel();
		list.pause().stop().destroy();
		left.countDown();
		// Waiting for FINISHED means the task's completion step has run. The adapter must still be
		// null because the screen was already destroyed.
		Fixture.idleUntil(() -> list.get().findNearby.getStatus() == AsyncTask.Status.FINISHED);
		assertNull(list.get().getListAdapter());
	}
}
