package com.velnevio.manpowerce.controllers.fragments;

import android.os.Bundle;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.SupportMapFragment;

/**
 * Map fragment added as a child of the search and branch screens. It hands its map to the parent
 * fragment once the map exists, so the parent keeps map == null until then.
 */
public class MapClassFragment extends SupportMapFragment {

	/**
	 * Implemented by the parent fragment that wants the map.
	 */
	public interface OnMapReadyListener {
		void onMapReady(GoogleMap map);
	}

	public static MapClassFragment newInstance() {
		return new MapClassFragment();
	}

	/**
	 * The parent adds this fragment in its own onCreateView or onActivityCreated, so this runs
	 * before the parent resumes and the parent's map is set by then.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		GoogleMap map = getMap();
		if (map != null && getParentFragment() instanceof OnMapReadyListener) {
			((OnMapReadyListener) getParentFragment()).onMapReady(map);
		}
	}
}
