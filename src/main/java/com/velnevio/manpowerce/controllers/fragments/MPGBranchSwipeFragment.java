/*
 * Requests branches near a location from the remote findBranches service and shows them as pages
 * of a ViewPager on mobile layouts. The location starts as the GPS fix read in onCreate, or (0, 0)
 * without one. receiveLocationFromGeoCoder replaces it and restarts paging at index 0. Each valid
 * response replaces the list, advances branchStartIndex by one page, rebuilds the pager and passes
 * the list to the parent placeholder. Page scrolls report the index to the parent with the source
 * tag "list", and onMarkerPositionReceive moves the pager to an index.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGBranchSwipeFragmentAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.interfaces.MPGOnBranchResultListener;
import com.velnevio.manpowerce.interfaces.MPGOnPositionInteractionListener;
import com.velnevio.manpowerce.model.MPGBranchLocator;
import com.velnevio.manpowerce.model.MPGLocation;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGGPSTracker;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment showing the branch results in a swipeable view pager.
 */
public class MPGBranchSwipeFragment extends Fragment implements ViewPager.OnPageChangeListener {

	private MPGHomeActivity homeActivity;
	private List<MPGBranchLocator> mBranchResultsList = null;
	private static final String APP_TAG  = "MPGSearchListFragment";
	private View branchSwipeview;
	
	private  MPGBranchLocatorFragment branchPlaceholderFragment;
	private  MPGBranchMapFragment branchMapFragment;
	private  MPGOnBranchResultListener onResultcommunicator;
	private  MPGOnPositionInteractionListener onPositionInteractionListener;
	
	private ViewPager mPager;
	
	private List<MPGBranchLocator> mBranchLocatorList ;
	private String TAG = getClass().getSimpleName();
	private MPGLocation currentLatLon;
	private MPGLocation jobGeoLocation;
	
	private View selectedView=null;
	
	private double latitude;
	private double longitude;
	
	/**
	 * Offset of the next page to request. It grows by NO_OF_BRANCH_RESULTS after each non-null
	 * response and is set back to 0 on a new location and on teardown.
	 */
	private int branchStartIndex = 0;
	/**
	 * Static, so it is shared by every instance and outlives each one; it is set when a response
	 * page is empty.
	 */
	private static boolean isBranchCallCompleted=false;
	private MPGRemoteService service;
	private JSONObject jsonObject;
	 
	/**
	 * Sets the parent branch locator fragment
	 */
	public void setBranchLocaterFragment(MPGBranchLocatorFragment locaterfragment){
		// Must be called before onActivityCreated, which takes both listeners from this parent,
		// and before any response arrives, since responses read the parent's map fragment.
		branchPlaceholderFragment = locaterfragment;
	}
	
	//Default Constructor
	public MPGBranchSwipeFragment() {
		//EmptyConstructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Relies on onAttach, which runs before onCreate, having set homeActivity.
		MPGGPSTracker gpsInstance = new MPGGPSTracker(homeActivity);
		if(gpsInstance.canGetLocation()){
			latitude = gpsInstance.getLatitude();
			longitude = gpsInstance.getLongitude();
		}
		 // Without a GPS fix latitude and longitude stay 0.0, which the map fragment treats as no
		 // location.
		 currentLatLon = new MPGLocation();
		currentLatLon.setLatitude(latitude);
		currentLatLon.setLongitude(longitude);
		// Both fields start as the same object. receiveLocationFromGeoCoder reassigns only
		// jobGeoLocation, so currentLatLon and getCurrentLoc keep the GPS position.
		jobGeoLocation = currentLatLon;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		    
		// The previous view of this instance is detached from its old parent first. If inflation
		// fails, the previous detached view, or null on first use, is returned.
		if(branchSwipeview !=null){
	    	ViewGroup parent = (ViewGroup) branchSwipeview.getParent();
			if(parent != null){
				parent.removeView(branchSwipeview);
			}
	    }
		try{
			branchSwipeview = inflater.inflate(R.layout.mpg_branch_swipe_fragment, container, false);
		}catch(InflateException e){
			e.printStackTrace();
		}
		
		// Inflate the layout for this fragment
		Log.i(APP_TAG,"on end of onCreateView");
		return branchSwipeview;
	}
	
	/**
	 * Initializes the components
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// findBranchIds calls getView, which is only non-null after onCreateView returned a view.
		findBranchIds();
		//Interface objects
		onResultcommunicator  = branchPlaceholderFragment;
		onPositionInteractionListener = branchPlaceholderFragment;
		
		initializeBranchService(jobGeoLocation,String.valueOf(branchStartIndex));
	}
	
	private void findBranchIds(){
		mPager = (ViewPager) getView().findViewById(
	        R.id.mpg_id_branch_viewpager);
	   
		mPager.setOnPageChangeListener(this);
		
	}

	/**
	 * Initializes the MPGHomeActivity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//if the device is mobile go with this flow
		if(MPGCommonUtil.isMobileDevice(homeActivity)){
		if (mBranchResultsList!=null && mBranchResultsList.size() > 0) {
			// With results already held, a resume rebuilds the pager and notifies the parent again
			// without a network call.
			onBranchResultsReceiver(mBranchResultsList);
		}else{
			// Until a response fills mBranchResultsList, each mobile resume sends a request around
			// the GPS position rather than jobGeoLocation.
			initializeBranchService(currentLatLon,String.valueOf(branchStartIndex));
		}
	}
	}
	
	private void initializeBranchService(MPGLocation location,
			String startValue) {
		
		System.out.println("initialize branch service "+startValue);
		// The body is rebuilt on every call and kept in jsonObject, which callBranchService sends
		// and the response handler logs.
		jsonObject = new JSONObject();
		try {
			jsonObject.put("latitude", location.getLatitude());
			jsonObject.put("longitude", location.getLongitude());
			jsonObject.put("maxDistance", MPGConstants.DEFAULT_NO_MILES);
			// The radius is in miles, and startIndex is sent as a string while maxResults is the
			// page size.
			jsonObject.put("distanceUnit", "MI");
			jsonObject.put("startIndex", startValue);
			jsonObject.put("maxResults",MPGConstants.NO_OF_BRANCH_RESULTS);
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}catch(Exception e){
			MPGCommonUtil.showPrintStackTrace(e);
		}
	
		// The object from getInstance is configured with entity, operation, site and HTTP method
		// before every send.
		service = MPGRemoteService.getInstance();
		service.setEntity("branch");
		service.setOperation("findBranches");
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setCookieEnabled(false);
		service.setHTTPType("POST");
		callBranchService();
		
	}

	private void callBranchService() {
		// Without a connection no request is made and a message is shown instead.
		if (MPGCommonUtil.isConnected(homeActivity)) {
			service.sendRequest(homeActivity, jsonObject,
					new MPGResponseHandler() {

						@Override
						public void processResponse(HashMap<String, String> result) {
							// The screen was left before the answer came; the pager and the child
							// fragments are gone.
							if (!isAdded()) {
								return;
							}
							System.out.println("Branch request "+jsonObject);
							MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
							if (responseOBJ.isvalidresponse(homeActivity, result, false)) {

								String response = responseOBJ
										.getResponseString();
								System.out.println("sattus ok for branch locator ");
								System.out.println("response "+response);
								List<MPGBranchLocator> tempBranchDataList =  MPGJsonParser.getInstance(
			                            MPGBranchSwipeFragment.this.homeActivity).parseBranches(response);
								
								// A null parse result counts as no branches. A message is shown,
								// an existing pager adapter is replaced, the parent map's markers
								// are removed, and the start index is not advanced.
								if (tempBranchDataList == null) {
									MPGCommonUtil.showMessage(homeActivity,
											homeActivity.getResources()
													.getString(
															R.string.mpg_branches_not_found));
									if(mPager.getAdapter()!=null){
										mBranchLocatorList = tempBranchDataList;
										MPGBranchSwipeFragmentAdapter sfragmentadapter = new MPGBranchSwipeFragmentAdapter(getChildFragmentManager(),mBranchLocatorList);
										mPager.setAdapter(sfragmentadapter);
										sfragmentadapter.notifyDataSetChanged();
									}
									if(branchPlaceholderFragment.getBranchMapFragment() !=null && branchPlaceholderFragment.getBranchMapFragment().getMapInstance() !=null){
										branchPlaceholderFragment.getBranchMapFragment().getMapInstance().clear();
									}
								}else{
									// The existing list object is cleared and refilled, so holders
									// of the same reference see the new page. For example, 10 held
									// results followed by a new page of 10 leaves 10, not 20. An
									// empty page leaves it empty and sets isBranchCallCompleted.
									if(mBranchResultsList !=null && mBranchResultsList.size()!=0){
										 mBranchResultsList.clear();
										 if(tempBranchDataList.size() == 0){
											 isBranchCallCompleted = true;
										 }else{
											 mBranchResultsList.addAll(tempBranchDataList);
										 }
									}else{
										mBranchResultsList =  tempBranchDataList;
										 if(tempBranchDataList.size() == 0){
											 isBranchCallCompleted = true;
										 }
									}
				
									// Advanced even for an empty page. For example, after the
									// first page from 0, the next request starts at
									// NO_OF_BRANCH_RESULTS.
									branchStartIndex = branchStartIndex + MPGConstants.NO_OF_BRANCH_RESULTS;
									onBranchResultsReceiver(mBranchResultsList);
								}
								
							} else {
								MPGCommonUtil.showMessage(homeActivity,
										responseOBJ.getErrorMessage());
							}
						}
					});
		} else {
			MPGCommonUtil.showMessage(homeActivity,
					homeActivity.getResources().getString(
							R.string.mpg_check_your_data_connection));
		}
	
}
	
	/**
	 * @param position index of the branch to show in the pager
	 */
	public  void onMarkerPositionReceive(int position){
		
		Log.i(APP_TAG," Position received in swipe screen  "+position);
		// The animated move also fires onPageScrolled, which reports the position back to the
		// parent.
		mPager.setCurrentItem(position,true);
   }

	/**
	 * Builds a new adapter over the given list each time; a null list changes nothing.
	 */
	public  void onBranchResultsReceiver(List<MPGBranchLocator> branchResultsList) {
		mBranchLocatorList = branchResultsList;
		if(mBranchLocatorList!=null ){
			branchMapFragment = branchPlaceholderFragment.getBranchMapFragment();
			MPGBranchSwipeFragmentAdapter sfragmentadapter = new MPGBranchSwipeFragmentAdapter(getChildFragmentManager(),mBranchLocatorList);
			mPager.setAdapter(sfragmentadapter);
			System.out.println("map instance in list frag "+branchMapFragment.getMapInstance());
			System.out.println("Current loc from branch +branchMapFragment.getCurrentLoc()");
			// Opens the first page of the last block. With a page size of 10, 10 items open at 0
			// and 25 items open at 15.
			mPager.setCurrentItem(mBranchLocatorList.size()<=MPGConstants.NO_OF_BRANCH_RESULTS?0:mBranchLocatorList.size()-MPGConstants.NO_OF_BRANCH_RESULTS,true);
			Log.i(APP_TAG,"on start of onJobResultsReceiver");
			// The parent receives the same list object that the pager shows.
			onResultcommunicator.onBranchResultsReceiver(mBranchLocatorList);
		}
	}
   
	/**
	 * Returns the GPS location from onCreate, which the map fragment uses for its current location
	 * marker.
	 */
	public MPGLocation getCurrentLoc(){
		Log.i(APP_TAG,"Current lat and lon");
		if(currentLatLon != null){
			Log.i(APP_TAG,String.valueOf(currentLatLon.getLatitude()));
			Log.i(APP_TAG,String.valueOf(currentLatLon.getLongitude()));
		}
		return currentLatLon;
	}
   
   public void receiveLocationFromGeoCoder(MPGLocation geoLocation){
		// A new location starts again from the first page of results.
		branchStartIndex=0;
		Log.i(APP_TAG,"on start of receiveLocationFromGeoCoder");
		Log.i(APP_TAG,"received geolocations from service.. setting values to the local object ");
		Log.i(APP_TAG,"latitude:"+String.valueOf(geoLocation.getLatitude()));
		Log.i(APP_TAG,"longitude :"+ String.valueOf(geoLocation.getLongitude()));
		jobGeoLocation = geoLocation;
		initializeBranchService(jobGeoLocation,String.valueOf(branchStartIndex));
	}
   
   
   /**
    * Called when it is no longer needed.
    */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Reset here, in onDestroyView and in onDetach so a reused instance pages from the first
		// result again.
		branchStartIndex=0;
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		branchStartIndex=0;
	}
	

	@Override
	public void onDetach() {
		super.onDetach();
		branchStartIndex=0;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		//Do nothing when the page scroll state is changed.
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg0 is the index of the leftmost visible page. This callback fires repeatedly during a
		// drag, so the parent receives the index many times per swipe.
		Log.i(APP_TAG,"item clicked @"+arg0);
		if(selectedView!=null){
			selectedView.setBackgroundColor(homeActivity.getResources().getColor(R.color.search_map_list_bg));
		}
		// The parent receives the page index with the source tag "list", mirroring the map
		// fragment's "map".
		onPositionInteractionListener.onPositionReceiver(arg0,"list");
	}

	@Override
	public void onPageSelected(int arg0) {
		//Do nthing when the page selected is changed.
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
}
