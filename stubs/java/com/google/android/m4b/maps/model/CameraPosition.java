/*
 * Stand-in for com.google.android.m4b.maps.model.CameraPosition of Google Maps for Business, a map
 * renderer that is not rebuilt here: where the camera of a stand-in GoogleMap looks, and its zoom.
 */
package com.google.android.m4b.maps.model;

/**
 * The camera's target and zoom, as GoogleMap.getCameraPosition() gives them.
 */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
