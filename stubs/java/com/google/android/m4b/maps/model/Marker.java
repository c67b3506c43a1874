/*
 * Stand-in for com.google.android.m4b.maps.model.Marker of Google Maps for Business, a map renderer
 * that is not rebuilt here: a marker kept by a stand-in GoogleMap, with its id, position, icon and
 * whether its info window shows.
 */
package com.google.android.m4b.maps.model;

import java.util.List;

/**
 * A marker on a GoogleMap. Only GoogleMap.addMarker makes one.
 */
public final class Marker {

	private final String id;
	private final LatLng position;
	private final List<Marker> mapMarkers;
	private BitmapDescriptor icon;
	private boolean infoWindowShown;

	/**
	 * Called by GoogleMap.addMarker.
	 * 
	 * @param mapMarkers
	 *            the markers of the map this one is on, which remove() takes it out of
	 */
	public Marker(String id, MarkerOptions options, List<Marker> mapMarkers) {
		this.id = id;
		this.position = options.getPosition();
		this.icon = options.getIcon();
		this.mapMarkers = mapMarkers;
	}

	/**
	 * @return the id the map gave this marker, "m0", "m1", ...
	 */
	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor descriptor) {
		icon = descriptor;
	}

	/**
	 * Shows this marker's info window, closing any other on the same map.
	 */
	public void showInfoWindow() {
		for (Marker marker : mapMarkers) {
			marker.infoWindowShown = false;
		}
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/**
	 * Takes this marker off its map.
	 */
	public void remove() {
		infoWindowShown = false;
		mapMarkers.remove(this);
	}
}
