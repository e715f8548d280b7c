package com.privodex.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The map's markers, all drawn with one marker image, on the given map; each addOverlay adds a
 * point and populates the overlay again so the map and the focus calls see it.
 */
public class SimpleItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();

	public SimpleItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		// Every item is drawn with this one marker image.
		super(defaultMarker);
	}

	public void addOverlay(OverlayItem overlay) {
		m_overlays.add(overlay);
		// Without populate() the overlay never asks for the new item through size() and
		// createItem(), so it isn't drawn.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		// Items are returned in insertion order, indices 0 to size() - 1.
		return m_overlays.get(i);
	}

	@Override
	public int size() {
		return m_overlays.size();
	}
}
