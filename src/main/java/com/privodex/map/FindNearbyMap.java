package com.privodex.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.privodex.oldclasses.MyPoliceDepartment;
import com.project.newcastleappp.R;

import java.util.List;

public class FindNearbyMap extends MapActivity {
	String TAG = "FindNearbyMap";
	SimpleItemizedOverlay itemizedOverlay;
	SimpleItemizedOverlay itemizedOverlay1;
	OverlayItem overlayItem;
	OverlayItem overlayItem1;
	Drawable drawable, drawable1;
	MapController mapController;
	double[] stringtodouble;
	int pos = -1;
	/**
	 * This runs when the activity object is constructed, so FindNearestDept.dept_lat must already
	 * be filled by then, and latitudes and longitudes take this length.
	 */
	int size = FindNearestDept.dept_lat.size();
	double[] latitudes = new double[size];
	double[] longitudes = new double[size];
	MapView mapView;
	List<Overlay> mapOverlays;
	GeoPoint point;
	GeoPoint point1;
	double current_lat, current_long;
	double change_current_lat, change_current_long;
	LocationManager locationManager;
	DistanceCalculation disCal = new DistanceCalculation();
	public String address = "";
	int flag = 0;
	Bundle savedState;
	Context context = this;
	/**
	 * Holds the live instance; onCreate sets it and onDestroy clears it.
	 */
	static Activity activity;
	public static boolean inserted = false;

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		setContentView(R.layout.findnearbymap);
		activity = this;
		stringtodouble = new double[size];

		// The lists are parallel: index i of dept_lat, dept_lon and dept_names describe the same
		// department, and allLocations relies on that pairing for each pin's title.
		for (int i = 0; i < FindNearestDept.dept_lat.size(); i++) {
			latitudes[i] = Double.valueOf(FindNearestDept.dept_lat.get(i));
			longitudes[i] = Double.valueOf(FindNearestDept.dept_lon.get(i));
		}

		// The starting position comes from FindNearestDept; getCurrentLocation later overwrites
		// current_lat and current_long with live fixes.
		current_lat = FindNearestDept.cur_lat;
		current_long = FindNearestDept.cur_lon;
		change_current_lat = current_lat;
		change_current_long = current_long;
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);

		allLocations();
		checkGPS();
	}

	public void allLocations() {
		// Clearing first stops repeated calls, one per location update, from stacking duplicate
		// overlays on the map.
		mapOverlays = mapView.getOverlays();
		mapOverlays.clear();

		// marker
		drawable = getResources().getDrawable(R.drawable.redpin);

		itemizedOverlay = new SimpleItemizedOverlay(drawable, mapView);
		itemizedOverlay1 = new SimpleItemizedOverlay(drawable, mapView);
		for (int i = 0; i < latitudes.length; i++) {
			// GeoPoint takes integer microdegrees, so 53.4084 becomes 53408400, and the cast
			// truncates any finer fraction toward zero.
			point = new GeoPoint((int) (latitudes[i] * 1E6),
					(int) (longitudes[i] * 1E6));
			overlayItem = new OverlayItem(point, ""
					+ FindNearestDept.dept_names.get(i), "");
			itemizedOverlay.addOverlay(overlayItem);
			mapOverlays.add(itemizedOverlay);
		}

		// After this reassignment, itemizedOverlay and point both refer to the user's own marker.
		// FindLocation animates to that point, and onSaveInstanceState and the focus restore index
		// into that overlay.
		drawable = getResources().getDrawable(R.drawable.pin9);
		itemizedOverlay = new SimpleItemizedOverlay(drawable, mapView);
		point = new GeoPoint((int) (current_lat * 1E6),
				(int) (current_long * 1E6));
		overlayItem = new OverlayItem(point, "I'm here", "");
		itemizedOverlay.addOverlay(overlayItem);
		mapOverlays.add(itemizedOverlay);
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
	protected void onDestroy() {
		super.onDestroy();
		// locationManager is set only once InitialiseProvider has run, so this check covers a
		// destroy that happens before FindLocation.
		if (locationManager != null)
			locationManager.removeUpdates(locationListener);
		activity = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the focused item's index so that FindLocation can refocus it from savedState
		// after recreation; nothing is saved when no item has focus.
		if (itemizedOverlay.getFocus() != null) {
			outState
					.putInt("focused_1", itemizedOverlay.getLastFocusedIndex());
		}
		super.onSaveInstanceState(outState);
	}

	void getCurrentLocation(Location loc) {
		String cur = "";
		current_lat = loc.getLatitude();
		current_long = loc.getLongitude();
		cur = "My current location is: " + "Latitud = " + current_lat
				+ "Longitud = " + current_long;

		allLocations();
	}

	/*
	 * Location listener
	 */

	private final static int TWO_MINUTES = 1000 * 60 * 2;
	Location location = null;
	Location location_gps = null;
	Location location_network = null;
	boolean network_better_gps = false;
	boolean noProvider = true;

	void InitialiseProvider() {
		Criteria hdCrit = new Criteria();
		hdCrit.setAccuracy(Criteria.ACCURACY_FINE);
		hdCrit.setAltitudeRequired(false);
		hdCrit.setBearingRequired(false);
		hdCrit.setCostAllowed(true);
		hdCrit.setPowerRequirement(Criteria.POWER_LOW);

		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locationManager.getProvider(LocationManager.GPS_PROVIDER);
		locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
		String gpsprovider = LocationManager.GPS_PROVIDER;
		String networkprovider = LocationManager.NETWORK_PROVIDER;

		// With enabledOnly true this returns null when no suitable provider is enabled; location
		// then stays null and no updates are requested.
		String bestProvider = locationManager.getBestProvider(hdCrit, true);
		if (bestProvider == null) {
			location = null;
		} else {

			location_gps = locationManager
					.getLastKnownLocation(gpsprovider);
			location_network = locationManager
					.getLastKnownLocation(networkprovider);
			String service = null;

			// When both last-known fixes exist, network is used only if isBetterLocation judges it
			// better than the GPS fix; every other outcome keeps GPS.
			if (location_gps != null && location_network != null) {
				network_better_gps = isBetterLocation(location_network,
						location_gps);
				if (network_better_gps) {
					location = location_network;
					service = networkprovider;
				} else {
					location = location_gps;
					service = gpsprovider;
				}
			} else {
				// When at most one fix exists, network is used if present and GPS otherwise, and
				// that fix may also be null.
				location = location_network!=null ? location_network : location_gps;
				service = location_network!=null ? networkprovider : gpsprovider;
			}
			// Updates are requested only for the provider that gave the chosen fix, at most every
			// 10000 ms and after at least 10 m of movement.
			if (location != null) {
				locationManager.requestLocationUpdates(service, 10000, 10,
						locationListener);
			}
		}
	}

	/** Determines whether one Location reading is better than the current Location fix */
	protected boolean isBetterLocation(Location location,
			Location currentBestLocation) {
		boolean isBetter = false;
		if (currentBestLocation == null) {
			// A new location is always better than no location
			isBetter = true;
		}

		else {
			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime()
					- currentBestLocation.getTime();
			// For example, a fix 150000 ms newer wins outright and one 150000 ms older loses;
			// anything within 120000 ms either way goes on to the accuracy checks.
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;

			// If it's been more than two minutes since the current location,
			// use
			// the new location
			// because the user has likely moved
			if (isSignificantlyNewer) {
				isBetter = true;
			}
			// If the new location is more than two minutes older, it must be
			// worse
			else if (isSignificantlyOlder) {
				isBetter = false;
			} else {
				// Check whether the new location fix is more or less accurate
				int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
						.getAccuracy());
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				// For example, new 300 m against current 50 m gives 250, which fails every branch
				// below, while new 30 m against 250 m gives -220 and wins as more accurate.
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				// Check if the old and new location are from the same provider
				boolean isFromSameProvider = isSameProvider(location
						.getProvider(), currentBestLocation.getProvider());

				// Determine location quality using a combination of timeliness
				// and
				// accuracy
				if (isMoreAccurate) {
					// The branches are tried in order. A more accurate fix wins at any age; a
					// newer fix wins if it is no less accurate; a newer fix up to 200 m less
					// accurate wins only from the same provider; everything else leaves isBetter
					// false.
					isBetter = true;
				} else if (isNewer && !isLessAccurate) {
					isBetter = true;
				} else if (isNewer && !isSignificantlyLessAccurate
						&& isFromSameProvider) {
					isBetter = true;
				}
			}
		}
		return isBetter;
	}

	/** Checks whether two providers are the same */
	private boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same; one null and one non-null do not.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	private final LocationListener locationListener = new LocationListener() {
		// Null fixes are ignored, and any exception while redrawing is printed instead of escaping
		// the callback.
		public void onLocationChanged(Location location) {
			if (location != null) {
				try {
					getCurrentLocation(location);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void onStatusChanged(String s, int i, Bundle bundle) {
		}

		public void onProviderEnabled(String s) {
		}

		public void onProviderDisabled(String s) {
		}
	};

	void checkGPS() {
		// LOCATION_PROVIDERS_ALLOWED holds the enabled provider names in one string, so a
		// substring test for "gps" shows whether GPS is on.
		final String provider = Settings.Secure.getString(
				getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (!provider.contains("gps")) { 
			// The dialog cannot be cancelled, so the user must choose a button. Both paths reach
			// FindLocation, the enable path only through onActivityResult.
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
					.setMessage(
							"Your GPS is disabled! Would you like to enable it?")
					.setCancelable(false)
					.setPositiveButton("Enable GPS",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									Intent gpsOptionsIntent = new Intent(
											android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									// Request code 0 is not checked later; onActivityResult
									// re-reads the setting whatever the settings screen returns.
									startActivityForResult(gpsOptionsIntent, 0);
								}
							});
			builder.setNegativeButton("Do nothing",
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							dialog.cancel();
							// commit writes the flag synchronously, so it is stored before
							// FindLocation runs.
							SharedPreferences settings = getSharedPreferences(
								"policedepartment", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("GPS", false);
							editor.commit();
							FindLocation();
							
						}
					});
			final AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			SharedPreferences settings = getSharedPreferences(
					"policedepartment", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("GPS", true);
			editor.commit();
			FindLocation();
		}

	}

	/**
	 * Returns true only when the system settings package has an exported receiver named
	 * SettingsAppWidgetProvider; a missing package or no such receiver gives false.
	 */
	private boolean canToggleGPS() {
		PackageManager pacman = getPackageManager();
		PackageInfo pacInfo = null;

		try {
			pacInfo = pacman.getPackageInfo("com.android.settings",
					PackageManager.GET_RECEIVERS);
		} catch (PackageManager.NameNotFoundException e) {
			return false; // package not found
		}

		if (pacInfo != null) {
			for (ActivityInfo actInfo : pacInfo.receivers) {
				// test if recevier is exported. if so, we can toggle GPS.
				if (actInfo.name
						.equals("com.android.settings.widget.SettingsAppWidgetProvider")
						&& actInfo.exported) {
					return true;
				}
			}
		}

		return false; // default
	}

	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	    {
	        super.onActivityResult(requestCode, resultCode, intent); 
	        // requestCode and resultCode are not consulted. The GPS state is read again from the
	        // system setting and recorded as checkGPS does, then FindLocation runs.
	        final String provider = Settings.Secure.getString(
					getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			if (!provider.contains("gps")) { 
				SharedPreferences settings = getSharedPreferences(
					"policedepartment", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("GPS", false);
				editor.commit();
				FindLocation();
			
		}
			else
			{
				SharedPreferences settings = getSharedPreferences(
						"policedepartment", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("GPS", true);
				editor.commit();
				FindLocation();
			}	
			
	    }
	 /**
	  * All steps share one try block, so a failure anywhere, for example in InitialiseProvider, is
	  * printed and skips the remaining steps.
	  */
	 void FindLocation() {
			try {
				allLocations();
				itemizedOverlay.getFocus();
				// On a fresh start the map animates to point, which allLocations last set to the
				// user's position, at zoom 12. After recreation the saved focus index is applied
				// instead.
				if (savedState == null) {
					MapController controller = mapView.getController();
					controller.animateTo(point);
					controller.setZoom(12);
				} else {
					int focused = savedState.getInt("focused_1", -1);
					// A value of -1 is the default when onSaveInstanceState stored nothing, and
					// then no item is focused.
					if (focused >= 0) {
						itemizedOverlay
								.setFocus(itemizedOverlay.getItem(focused));
					}
				}
				// Runs after the map is positioned; a last-known fix found here redraws the pins
				// at once through getCurrentLocation.
				InitialiseProvider();
				if (location != null) {
					getCurrentLocation(location);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
	 }
}
