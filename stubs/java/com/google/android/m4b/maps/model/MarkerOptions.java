/*
 * Stand-in for com.google.android.m4b.maps.model.MarkerOptions of Google Maps for Business, a map
 * renderer that is not rebuilt here: the position and icon of a marker to add.
 */
package com.google.android.m4b.maps.model;

/**
 * What GoogleMap.addMarker draws: a position and an icon (null for the default pin).
 */
public final class MarkerOptions {

	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng latLng) {
		position = latLng;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor descriptor) {
		icon = descriptor;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
