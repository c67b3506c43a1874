/*
 * Places markers for a list of MPGLocation entries on a Google map and removes them again.
 * addMarkersOnMap and addBranchMarkersOnMap walk the list and call plotMarker for each entry. They
 * differ only in returning the markers as a list or as a map from marker to list index. Depending
 * on markerType, plotMarker either renders a text bubble with the job number to a bitmap through
 * getBitmapFromView or uses a drawable resource. The first entry is highlighted and the camera
 * moves to it. getInstance hands out one shared instance.
 */
package com.velnevio.manpowerce.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.model.MPGLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MPGMarkerUtils {

	private final static String APP_TAG = "MPGMarkerUtils";
	private static MPGMarkerUtils mpgMarkerUtilInstance = null;

	public static MPGMarkerUtils getInstance() {
		if (mpgMarkerUtilInstance == null) {
			mpgMarkerUtilInstance = new MPGMarkerUtils();
		}
		return mpgMarkerUtilInstance;
	}

	/**
	 * Marker to be plotted at proper lat-long coordinates (specified by the
	 * userLoc in the argument list)
	 * 
	 * @param userLoc
	 */
	public List<Marker> addMarkersOnMap(GoogleMap googleMap,
			List<MPGLocation> userLoc,Activity activity,String markerType) {
		
		Log.i(APP_TAG,"on start of addMarkersOnMap");
		// Stays null for a null or empty list, so callers get null rather than an empty list.
		List<Marker> markerLocations = null;
		if ((userLoc != null &&  userLoc.size()> 0)) {
			markerLocations = new ArrayList<Marker>();
			// Fallback icon. If getCustomMarkerIcon throws NullPointerException, icon keeps the
			// value from the previous element, or this logo for the first element.
			int icon = R.drawable.mpg_branchlocator_logo;
			for (int i = 0; i < userLoc.size(); i++) {
				try{
					icon = userLoc.get(i).getCustomMarkerIcon();
				}
				catch(NullPointerException e){
					MPGCommonUtil.showPrintStackTrace(e);
				}
				Marker marker = plotMarker(googleMap, new LatLng(userLoc.get(i)
						.getLatitude(), userLoc.get(i).getLongitude()), userLoc
						.get(i).getJobSNO(), i,icon,activity,markerType);
				markerLocations.add(marker);
				System.out.println("marker added id " + marker.getId());
			}
		}
		return markerLocations;
	}
	
	
	public HashMap<Marker,Integer> addBranchMarkersOnMap(GoogleMap googleMap,
			List<MPGLocation> userLoc,Activity activity,String markerType) {
		Log.i(APP_TAG,"on start of addMarkersOnMap");
		
		HashMap<Marker,Integer> markerLocations = null;
		System.out.println("User locations size " + userLoc);
		if ((userLoc != null &&  userLoc.size()> 0)) {
			markerLocations = new HashMap<Marker, Integer>();
			int icon = R.drawable.mpg_branchlocator_logo;
			for (int i = 0; i < userLoc.size(); i++) {
				try{
					icon = userLoc.get(i).getCustomMarkerIcon();
				}
				catch(NullPointerException e){
					MPGCommonUtil.showPrintStackTrace(e);
				}
				Marker marker = plotMarker(googleMap, new LatLng(userLoc.get(i)
						.getLatitude(), userLoc.get(i).getLongitude()), userLoc
						.get(i).getJobSNO(), i,icon,activity,markerType);
				
				
				// Keys are the added markers and values are their indices in userLoc, so a caller
				// holding a tapped Marker can find the matching location.
				markerLocations.put(marker, i);
				System.out.println("marker added id : position " + i + marker.getId());
			}
		}
		return markerLocations;
	}

	
	/**
	 * Returns null without touching the map when googleMap is null. markerType must be non-null:
	 * only "search" produces the job-number bubble, and any other value uses the icon resource.
	 * Position 0 gets the selected background and the camera animates to it at zoom 12, so after a
	 * whole list the view rests on the first entry.
	 */
	public Marker plotMarker(GoogleMap googleMap, LatLng latLng,
			String jobSno, int position,int icon,Activity activity,String markerType) {
		Log.i(APP_TAG,"on start of plot marker");
		Marker marker = null;
		if (googleMap != null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TextView bubbleText = (TextView) inflater.inflate(R.layout.mpg_map_marker, null);
			bubbleText.setText(jobSno);
			if(position == 0)
				bubbleText.setBackground(activity.getResources().getDrawable(R.drawable.mpg_circle_textview_selected));
			
			if(markerType.equals("search")){
			marker = googleMap
					.addMarker(new MarkerOptions()
						.position(latLng)
						.icon(BitmapDescriptorFactory
								.fromBitmap(getBitmapFromView(bubbleText))));}
			else{
				marker = googleMap
						.addMarker(new MarkerOptions()
						.position(latLng)
						.icon(BitmapDescriptorFactory
								.fromResource(icon)));
			}
			if(position == 0)
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					latLng, 12f));
		}
		return marker;
	}

	public static Bitmap getBitmapFromView(View view) 
	{ 
		// The view is not attached to a window, so it must be measured and laid out by hand.
		// Measuring with UNSPECIFIED lets it take its content size, and that size becomes the
		// bitmap's dimensions. A measured width or height of zero makes Bitmap.createBitmap throw.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED); 
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),view.getMeasuredHeight(), Bitmap.Config.ARGB_8888); 
		//Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap); 
		// Layout must come before draw so the view has bounds matching the bitmap; without it,
		// nothing is drawn in place.
		view.layout(0, 0,view.getMeasuredWidth(), view.getMeasuredHeight()); 

		//Draw the view on the canvas 
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Removes each marker from its map. The list keeps its entries, so the caller must clear or
	 * replace it before reusing it.
	 */
	public void clearExistingMarkers(List<Marker> jobLocations) {
		for (int jobLocationsMarkersCount = 0; jobLocationsMarkersCount < jobLocations
				.size(); jobLocationsMarkersCount++) {
			Marker tempMarker = jobLocations.get(jobLocationsMarkersCount);
			tempMarker.remove();
		}

	}
}
