/*
 * Shows branch search results as map markers inside a child map fragment, plus one marker for the
 * user's current location. The parent branch locator fragment must be set before
 * onActivityCreated. It supplies the position listener, and on tablets the list fragment or on
 * mobile the swipe fragment, from which the current location is read. Results arrive through
 * receiveSearchListFromSearchController; if the map is not ready yet, onMapReady replays the
 * stored list. Marker clicks are mapped back to a result index through markersList and sent to the
 * listener, and onMarkerPositionReceive goes the other way, zooming to the marker for an index.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.MapFragment;
import com.google.android.m4b.maps.SupportMapFragment;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.interfaces.MPGOnPositionInteractionListener;
import com.velnevio.manpowerce.model.MPGBranchLocator;
import com.velnevio.manpowerce.model.MPGLocation;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGMarkerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPGBranchMapFragment extends Fragment implements GoogleMap.OnMarkerClickListener,MapClassFragment.OnMapReadyListener {
	private static final String APP_TAG  = "MPGSearchMapFragment";
	private static View view;
	private GoogleMap map;
	private MapFragment fragment;
	private List<MPGLocation> locationsList;
	private List<MPGBranchLocator> mJobSearchResultsList ;
	private MPGLocation currentLatLon;
	//Map that stores Key: Marker and its corresponding value integer
	private HashMap<Marker, Integer> markersList; 
	private MPGMarkerUtils locationMarkerInstance = null;
	private  LatLng currentPosition=null;
	private Marker currentMarker;
	private Marker selectedMarker;
	private String selectedMarkerTitle; 
	private MPGBranchListFragment branchListFragment;
	private MPGHomeActivity homeActivity;
	private MPGOnPositionInteractionListener onPositionInteractionListener;
	private MPGBranchLocatorFragment branchPlaceholderFragment ;
	private MPGBranchSwipeFragment branchSwipeFragment;
	
	/**
	 * Must be called before onActivityCreated, which reads the sibling fragments and the listener
	 * from this parent without a null check.
	 */
	public void setBranchLoacaterFragment(MPGBranchLocatorFragment locaterfragment){
		branchPlaceholderFragment = locaterfragment;
	}
	/**
	 * Public default constructor
	 */
	public MPGBranchMapFragment() {
		// Empty constructor required for fragment subclasses
	}
	
	SupportMapFragment branchMapFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mpg_branch_map_fragment, container, false);
    	// The map fragment is only created here; commitMap attaches it later, from
    	// onActivityCreated, once this view's container exists.
    	branchMapFragment = MapClassFragment.newInstance(); 
		return rootView;
	}
	
	 /**
     * Initialize the components
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The placeholder doubles as the position listener, so marker clicks reach it with the
        // source tag "map".
        onPositionInteractionListener = branchPlaceholderFragment;
        //Check for the Device as the behavior is different between mobile and tablet.
		if(!MPGCommonUtil.isMobileDevice(homeActivity)){
			// Only one of branchListFragment and branchSwipeFragment is set, and onResume and
			// receiveSearchListFromSearchController read the same one through the same device
			// check.
			branchListFragment = branchPlaceholderFragment.getBranchListFragment();
		}else{
			branchSwipeFragment = branchPlaceholderFragment.getBranchListSwipeFragment();
		}
        //Add the google map fragment to its container.
        commitMap();
    }
	
	
	private void commitMap(){
	
		FragmentTransaction fTransaction = getChildFragmentManager().beginTransaction();
		// The commit is asynchronous and the map arrives later through onMapReady, so map may
		// still be null when onResume first runs.
		fTransaction.add(R.id.mpg_branch_map_container, branchMapFragment).commit();
	}

	
	@Override
    public void onResume() {
        super.onResume();
        //Check if user has provided current location
        if(!MPGCommonUtil.isMobileDevice(homeActivity)){
        	// The stored location is replaced only when the sibling has one; otherwise the
        	// previous value is kept.
        	if(branchListFragment.getCurrentLoc()!=null){
            	currentLatLon = branchListFragment.getCurrentLoc();
            }
        }else{
        	if(branchSwipeFragment.getCurrentLoc() !=null){
            	currentLatLon = branchSwipeFragment.getCurrentLoc();
            }
        }
				
		// A coordinate of exactly 0.0 on either axis counts as no location; for example (0.0,
		// 72.8) gets no marker. The swipe fragment leaves both values at 0.0 when GPS gives no
		// fix.
		if (map != null && currentLatLon != null && currentLatLon.getLatitude()!=0.0
				&& currentLatLon.getLongitude()!=0.0) {
			LatLng position = new LatLng(currentLatLon.getLatitude(), currentLatLon.getLongitude());
    		MarkerOptions marker = new MarkerOptions().position(position);
    		// currentMarker is overwritten so that onMarkerClick can recognise and ignore clicks
    		// on this marker.
    		currentMarker = map.addMarker(marker);
		}
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
	}

	
	 /**
     * Called when the fragment is detached from its activity
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }
    
	/**
	 * Replaces everything on the map: clears markers and markersList, re-reads the current
	 * location, adds its marker, then plots every result's location with the branch logo.
	 * onMapReady calls it again with the stored list.
	 */
	public void receiveSearchListFromSearchController(List<MPGBranchLocator> searchList) {
		//get current location and store the values in arrayList object.
		mJobSearchResultsList = searchList;
		// A fresh list on each call keeps earlier results from piling up.
		locationsList = new ArrayList<MPGLocation>();
		if(map!=null){	
			// Clearing also removes the current location marker, which is added again below.
			map.clear();
		}
		
		if(markersList!=null && markersList.size()>0){
			markersList.clear();
		}
		
		if(!MPGCommonUtil.isMobileDevice(homeActivity)){
			currentLatLon  = branchListFragment.getCurrentLoc();
		} else{
			currentLatLon = branchSwipeFragment.getCurrentLoc();
		}
					 
		Log.i(APP_TAG,"receiveSearchListFromSearchController "+mJobSearchResultsList.size());
		
		// A NullPointerException thrown in this block is logged, and the result plotting below
		// still runs.
		try {
			if(currentLatLon !=null && currentLatLon.getLatitude()!=0.0
					&& currentLatLon.getLongitude()!=0.0){
			LatLng position = new LatLng(currentLatLon.getLatitude(), currentLatLon.getLongitude());
    		MarkerOptions marker = new MarkerOptions().position(position);
    		currentMarker = map.addMarker(marker);
    	
    		// The camera moves here only when there are no results, centring on the current
    		// location at zoom 12.
    		if(mJobSearchResultsList ==null || mJobSearchResultsList.size()<=0){
    			if(position!=null){
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 12));
				}
    		}
			}
			Log.i(APP_TAG,"current location added");
		} catch (NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
    		
		if(mJobSearchResultsList!=null && mJobSearchResultsList.size()>0){
			for(int count=0;count<mJobSearchResultsList.size();count++){
				// Each result's location gets the branch logo resource before it is collected for
				// plotting.
				mJobSearchResultsList.get(count).
				getLocationVo().setCustomMarkerIcon(R.drawable.mpg_branchlocator_logo);
				
				locationsList.add(mJobSearchResultsList.get(count).getLocationVo());
			}
			
		}
		
		//Create Marker Object
		locationMarkerInstance = new MPGMarkerUtils();
		if(map != null){
				//holds unique key as a marker and its corresponding position of the marker as an value.
			if(locationsList !=null && locationsList.size() >0){
				// markersList is only replaced when there is at least one location; otherwise it
				// stays empty after the clear above.
				markersList = locationMarkerInstance.addBranchMarkersOnMap(map, locationsList,homeActivity,"branch");
			}
		}else{
    		Log.e(APP_TAG, "Map is null in on activity created.So, cant plot LOCATIONS");
    	}
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		String markerPosition = marker.getId();
		System.out.println("marker position onclick "+markerPosition);
		//Clicks on the current location marker are ignored
		if(!(currentMarker!=null && currentMarker.getId() !=null && currentMarker.getId().equals(markerPosition))){
				// Markers that were not plotted from the results have no index and are ignored.
				if(markersList.containsKey(marker)){
				int position = markersList.get(marker);
				System.out.println("branch marker id "+markerPosition);
				System.out.println("size of marker list "+markersList.size());
				// The value stored for the marker is its index in the result list, sent with the
				// source tag "map".
				onPositionInteractionListener.onPositionReceiver(position,"map");
				}
		}
		// Returning false keeps the map's default marker behaviour, which moves the camera to the
		// marker and opens its info window.
		return false;
	}

	private void changeToDefault() {
		LayoutInflater infalter = (LayoutInflater)homeActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		TextView markerView = (TextView) infalter.inflate(R.layout.mpg_map_marker, null);
		markerView.setText(selectedMarkerTitle);
		
		selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(MPGMarkerUtils.getBitmapFromView(markerView)));
	}
	
	/**
	 * Finds the marker for a result index by scanning markersList; if several entries hold the
	 * index, the last one found wins. The camera zooms to 15 on that marker only while results
	 * exist.
	 */
	public void onMarkerPositionReceive(int selectedMarkerPosition) {
		Marker selectedMarker = null;
		for(Map.Entry<Marker, Integer> entry: markersList.entrySet()){
		    if(entry.getValue().equals(selectedMarkerPosition)){
		    	selectedMarker = entry.getKey();
		    	System.out.println("selected marker "+selectedMarker.getId());
		    }
		}
		if(mJobSearchResultsList!=null && mJobSearchResultsList.size()>0){
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedMarker.getPosition(), 15));
		}
	}
	
	public Marker getKeyFromValue(Map hm, int value) {
		  for (Object o : hm.entrySet()) {
		    Map.Entry entry = (Map.Entry) o;
		    if (entry.getValue() != null && entry.getValue().equals(value)) {
		      return (Marker)entry.getKey();
		    }
		  }
		  return null;
	}


	
public GoogleMap getMapInstance(){
	System.out.println("Return instance " + map);
	return map;
}

@Override
public void onMapReady(GoogleMap map) {
	// The field is set before the replay below, so receiveSearchListFromSearchController sees a
	// non-null map.
	this.map = map;
	this.map.clear();
	//Disable Controls
	this.map.getUiSettings().setMyLocationButtonEnabled(false);
	this.map.setMyLocationEnabled(false);
	//enable Rotate gestures
	this.map.getUiSettings().setRotateGesturesEnabled(true);
	
	//Listeners for a marker click
	this.map.setOnMarkerClickListener(this);
	
	//Plot results that arrived before the map was ready
	if(mJobSearchResultsList != null){
		receiveSearchListFromSearchController(mJobSearchResultsList);
	}
}
	
	
}
