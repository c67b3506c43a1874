/*
 * Stand-in for com.google.android.m4b.maps.CameraUpdateFactory of Google Maps for Business, a map
 * renderer that is not rebuilt here.
 */
package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.LatLng;

/**
 * Makes camera moves for GoogleMap.animateCamera.
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/**
	 * @return a move that centres the camera on latLng at the given zoom
	 */
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}
