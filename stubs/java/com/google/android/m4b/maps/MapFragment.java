/*
 * Stand-in for com.google.android.m4b.maps.MapFragment of Google Maps for Business, a map renderer
 * that is not rebuilt here: a framework fragment that shows an empty light view and hands out a
 * GoogleMap that keeps markers and camera.
 */
package com.google.android.m4b.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A map in a framework (android.app) fragment. The map lives as long as the fragment.
 */
public class MapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public MapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		view.setBackgroundColor(0xFFE8ECEF);
		return view;
	}

	/**
	 * @return this fragment's map, never null
	 */
	public GoogleMap getMap() {
		return map;
	}
}
