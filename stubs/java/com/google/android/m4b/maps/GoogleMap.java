/*
 * Stand-in for com.google.android.m4b.maps.GoogleMap of Google Maps for Business, a map renderer
 * that is not rebuilt here. Nothing is drawn: the map keeps its markers, its camera, its UI
 * settings and its marker click listener. clickMarker(Marker) is the stand-in's own way to tap a
 * marker as a user would; getMarkers() and getCameraPosition() read back what the map holds.
 */
package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map handle given out by MapFragment and SupportMapFragment. Marker ids are "m0", "m1", ...
 * in the order the markers are added, never reused on this map, not even after clear().
 */
public final class GoogleMap {

	/**
	 * Told when a marker is tapped. Returning true means the tap was handled; false leaves the
	 * map's own handling (centre on the marker and show its info window).
	 */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private int markerCount;
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 2.0f);
	private boolean myLocationEnabled;
	private OnMarkerClickListener onMarkerClickListener;

	GoogleMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Adds a marker at the options' position with the options' icon and returns it.
	 */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + markerCount++, options, markers);
		markers.add(marker);
		return marker;
	}

	/**
	 * Moves the camera to the update's target and zoom at once.
	 */
	public void animateCamera(CameraUpdate update) {
		cameraPosition = new CameraPosition(update.target, update.zoom);
	}

	/**
	 * Removes every marker.
	 */
	public void clear() {
		markers.clear();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/**
	 * Taps the marker as a user would: the marker click listener is told first, and when there is
	 * none or it returns false, the camera centres on the marker and its info window shows.
	 * 
	 * @return true when the listener handled the tap
	 * @throws IllegalArgumentException when the marker is not on this map
	 */
	public boolean clickMarker(Marker marker) {
		if (!markers.contains(marker)) {
			throw new IllegalArgumentException("Marker " + marker.getId()
					+ " is not on this map");
		}
		if (onMarkerClickListener != null
				&& onMarkerClickListener.onMarkerClick(marker)) {
			return true;
		}
		cameraPosition = new CameraPosition(marker.getPosition(),
				cameraPosition.zoom);
		marker.showInfoWindow();
		return false;
	}

	/**
	 * @return the markers now on the map, in the order they were added
	 */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	/**
	 * @return where the camera looks and at which zoom
	 */
	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}
}
