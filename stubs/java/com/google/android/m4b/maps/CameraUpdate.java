/*
 * Stand-in for com.google.android.m4b.maps.CameraUpdate of Google Maps for Business, a map
 * renderer that is not rebuilt here: a camera target and zoom that GoogleMap.animateCamera takes.
 */
package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.LatLng;

/**
 * A camera move, made by CameraUpdateFactory.
 */
public final class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
