/*
 * Stand-in for com.google.android.m4b.maps.UiSettings of Google Maps for Business, a map renderer
 * that is not rebuilt here: the settings are kept as flags and change nothing on screen.
 */
package com.google.android.m4b.maps;

/**
 * The controls and gestures of one GoogleMap.
 */
public final class UiSettings {

	private boolean myLocationButtonEnabled = true;
	private boolean rotateGesturesEnabled = true;
	private boolean scrollGesturesEnabled = true;
	private boolean zoomControlsEnabled = true;
	private boolean zoomGesturesEnabled = true;

	UiSettings() {
	}

	/**
	 * Turns the rotate, scroll and zoom gestures on or off together.
	 */
	public void setAllGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
		scrollGesturesEnabled = enabled;
		zoomGesturesEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}
}
