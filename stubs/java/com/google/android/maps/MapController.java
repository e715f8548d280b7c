// Stand-in for Google Maps v1 (com.google.android.maps, served nowhere): moves its MapView's centre and zoom at once.
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
	}

	/** Zoom levels run from 1 (the world) to 21; returns the level set. */
	public int setZoom(int zoomLevel) {
		mapView.zoomLevel = Math.max(1, Math.min(21, zoomLevel));
		return mapView.zoomLevel;
	}
}
