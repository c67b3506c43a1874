package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGBranchAdapter;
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
 * The class is responsible for handling the branch list around a location.
 */
public class MPGBranchListFragment extends Fragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * The list currently shown by mAdapter; after a response it is the same object as
	 * mBranchResultsList.
	 */
	private List<MPGBranchLocator> mBranchLocatorList;
	private String TAG = this.getClass().getSimpleName();
	private static final String APP_TAG = "MPGSearchListFragment";
	private ListView mList;
	private MPGBranchMapFragment branchMapFragment;
	/**
	 * The view inflated by this fragment instance.
	 */
	private View branchListview;
	private MPGRemoteService service;
	private MPGHomeActivity homeActivity;
	private MPGBranchAdapter mAdapter;
	private MPGOnBranchResultListener onResultcommunicator;
	private MPGOnPositionInteractionListener onPositionInteractionListener;
	private double latitude;
	private double longitude;
	private MPGGPSTracker gpsInstance;
	private MPGLocation currentLatLon;
	private List<MPGBranchLocator> mBranchResultsList = null;
	/**
	 * Paging offset shared by all instances because it is static. It grows by NO_OF_BRANCH_RESULTS
	 * after each parsed response and is set back to 0 on teardown and on a new geocoded location.
	 */
	private static int branchStartIndex = 0;
	private View selectedView = null;
	/**
	 * Set to true when a response parses to an empty list; nothing in this class sets it back to
	 * false.
	 */
	private static boolean isBranchCallCompleted = false;
	/**
	 * True while a branch request has been sent and its response has not yet arrived.
	 */
	private boolean isBranchRequestPending = false;
	private JSONObject jsonObject;
	private MPGLocation branchGeoLocation;
	private MPGBranchLocatorFragment branchPlaceholderFragment;

	/**
	 * Sets the brach locator fragment.
	 * 
	 * @param branchlocater
	 *            the new brach locator fragment
	 */
	public void setBrachLocatorFragment(MPGBranchLocatorFragment branchlocater) {
		this.branchPlaceholderFragment = branchlocater;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// homeActivity is assigned in onAttach, which runs before onCreate.
		gpsInstance = new MPGGPSTracker(homeActivity);
		if (gpsInstance.canGetLocation()) {
			latitude = gpsInstance.getLatitude();
			longitude = gpsInstance.getLongitude();
		} else {
			// 0.0 means there is no fix, and initializeBranchService then sends no coordinates.
			latitude = 0.0;
			longitude = 0.0;
		}
		currentLatLon = new MPGLocation();
		currentLatLon.setLatitude(latitude);
		currentLatLon.setLongitude(longitude);
		// This starts as the same object as currentLatLon. onResume replaces currentLatLon with a
		// new object, so the search keeps using the fix from onCreate.
		branchGeoLocation = currentLatLon;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(APP_TAG, "on start of onCreateView");
		// A view can have only one parent, so the previous view is detached from the old container.
		// If inflation throws, the old view is returned.
		if (branchListview != null) {
			ViewGroup parent = (ViewGroup) branchListview.getParent();
			if (parent != null) {
				parent.removeView(branchListview);
			}
		}
		try {
			branchListview = inflater.inflate(R.layout.mpg_search_list_fragment,
					container, false);
		} catch (InflateException e) {
			e.printStackTrace();
		}
		Log.i(APP_TAG, "on end of onCreateView");
		return branchListview;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs getView(), which is only set once onCreateView has returned.
		findSearchListIds();
		// setBrachLocatorFragment must be called before this fragment is attached, or both
		// listeners are null.
		onResultcommunicator = branchPlaceholderFragment;
		onPositionInteractionListener = branchPlaceholderFragment;
		// On a return to the screen loadBranchDetails has already asked for the first page.
		if (!isBranchRequestPending) {
			initializeBranchService(branchGeoLocation, String.valueOf(branchStartIndex));
		}

	}

	public void loadBranchDetails() {
		// Requests the first page and restarts paging from it.
		branchStartIndex = 0;
		initializeBranchService(branchGeoLocation, String.valueOf(0));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes only the location used for distances in the adapter. branchGeoLocation stays
		// unchanged.
		if (gpsInstance.canGetLocation()) {
			latitude = gpsInstance.getLatitude();
			longitude = gpsInstance.getLongitude();
			currentLatLon = new MPGLocation();
			currentLatLon.setLatitude(latitude);
			currentLatLon.setLongitude(longitude);
		}
	}

	/**
	 * Method is used to initialize the branch service request.
	 * 
	 * @param location
	 *            the location to search around.
	 * @param startIndex
	 *            the start Index.
	 */
	private void initializeBranchService(MPGLocation location, String startIndex) {
		System.out.println("initialize branch service " + startIndex);
		jsonObject = new JSONObject();
		try {
			// If either coordinate is exactly 0.0, both are left out and the request carries no
			// position.
			if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
				jsonObject.put("latitude", location.getLatitude());
				jsonObject.put("longitude", location.getLongitude());
			}
			jsonObject.put("maxDistance", MPGConstants.DEFAULT_NO_MILES);
			jsonObject.put("distanceUnit", "KM");
			jsonObject.put("startIndex", startIndex);
			jsonObject.put("maxResults", MPGConstants.NO_OF_BRANCH_RESULTS);
		} catch (JSONException exception) {
			MPGCommonUtil.showPrintStackTrace(exception);
		} catch (Exception e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		// The service is a shared instance, so these settings replace whatever the previous caller
		// set.
		service = MPGRemoteService.getInstance();
		service.setEntity("branch");
		service.setOperation("findBranches");
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setCookieEnabled(false);
		service.setHTTPType("POST");
		callBranchService();
	}

	/**
	 * Method is used to call the branch service.
	 */
	private void callBranchService() {if (MPGCommonUtil.isConnected(homeActivity)) {
			
		isBranchRequestPending = true;
		service.sendRequest(homeActivity, jsonObject, new MPGResponseHandler() {
			@Override
			public void processResponse(HashMap<String, String> result) {
				isBranchRequestPending = false;
				MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
				if (responseOBJ.isvalidresponse(homeActivity, result, false)) {
					String response = responseOBJ.getResponseString();
					System.out.println("response " + response );
					List<MPGBranchLocator> tempBranchDataList = MPGJsonParser.getInstance(
							homeActivity).parseBranches(response);
					
					// A null parse result clears the list and the map markers. The start index is
					// not advanced.
					if(tempBranchDataList == null){
						MPGCommonUtil.showMessage(homeActivity,
								homeActivity.getResources().getString(R.string.mpg_branches_not_found));
						if(mAdapter !=null ){
							mAdapter.clear();
							mAdapter.notifyDataSetChanged();
						}
						
						if(branchPlaceholderFragment.getBranchMapFragment() !=null &&
								
								branchPlaceholderFragment.getBranchMapFragment().getMapInstance() != null ){
							branchPlaceholderFragment.getBranchMapFragment().getMapInstance().clear();
							
						}
					}else if(tempBranchDataList != null){
						// Each page replaces the previous results rather than adding to them.
						if (mBranchResultsList != null
								&& mBranchResultsList.size() != 0) {
							// An empty page after earlier results keeps the earlier results shown.
							if (tempBranchDataList.size() == 0) {
								MPGCommonUtil.showMessage(homeActivity,
										homeActivity.getResources().getString(R.string.mpg_branches_not_found));
								isBranchCallCompleted = true;
							} else {
								mBranchResultsList.clear();
								mBranchResultsList.addAll(tempBranchDataList);
							}
						} else {
							// On the first results, the parser's own list becomes the stored list.
							mBranchResultsList = tempBranchDataList;
							if(tempBranchDataList.size() == 0){
								isBranchCallCompleted = true;	
							}
						}
						// Advanced even when the page was empty, e.g. 0 becomes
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
			// Offline, no request is sent and the start index is unchanged.
			Toast.makeText(homeActivity, homeActivity.getResources().getString(R.string.mpg_check_your_data_connection), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Method is to find list view object using find view by id method.
	 * */
	private void findSearchListIds() {
		mList = (ListView) getView().findViewById(R.id.mpg_search_list);
		mList.setOnItemClickListener(this);
		mList.setOnScrollListener(this);
	}

	/**
	 * Selects and scrolls to the list item at the given position.
	 * 
	 * @param position
	 *            the position of the item
	 */
	public void onMarkerPositionReceive(int position) {
		Log.i(APP_TAG, " Position received " + position);
		mList.setSelection(position);
		mList.setFocusable(true);
		mList.setItemChecked(position, true);
		mList.smoothScrollToPosition(position);
	}

	/**
	 * Shows the received branches in the list and passes them on to the
	 * locator fragment.
	 * 
	 * @param branchResultsList
	 *            the branch results
	 */
	public void onBranchResultsReceiver(List<MPGBranchLocator> branchResultsList) {
		mBranchLocatorList = branchResultsList;
		if (mBranchLocatorList != null) {
			// The map fragment must already exist; its map instance is handed to the adapter.
			branchMapFragment = branchPlaceholderFragment.getBranchMapFragment();
			mAdapter = new MPGBranchAdapter(homeActivity.getApplicationContext(),
					R.layout.mpg_branch_custom_list, mBranchLocatorList,
					branchMapFragment.getMapInstance(), getCurrentLoc());
			System.out.println("map instance in list frag " + branchMapFragment.getMapInstance());
			System.out.println("Current loc from branch +branchMapFragment.getCurrentLoc()");
			// Selects the start of the last page. With a page size of 10 and 25 items the
			// selection is 15; with 10 or fewer items it is 0.
			int indexer = mBranchLocatorList.size() <= MPGConstants.NO_OF_BRANCH_RESULTS ? 0
					: mBranchLocatorList.size() - MPGConstants.NO_OF_BRANCH_RESULTS;
			mList.setSelection(indexer);
			mList.setAdapter(mAdapter);
			mList.setItemChecked(0, true);
			Log.i(APP_TAG, "on start of onJobResultsReceiver");
			// Passes the results on so the locator fragment can draw them on the map.
			onResultcommunicator.onBranchResultsReceiver(mBranchLocatorList);
		}
	}

	/**
	 * Gets the current location.
	 * 
	 * @return the current latitude and longitude
	 */
	public MPGLocation getCurrentLoc() {
		Log.i(APP_TAG, "Current lat and lon");
		if (currentLatLon != null) {
			Log.i(APP_TAG, String.valueOf(currentLatLon.getLatitude()));
			Log.i(APP_TAG, String.valueOf(currentLatLon.getLongitude()));
		}
		return currentLatLon;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 * android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i(APP_TAG, "item clicked @" + position);
		if (selectedView != null) {
			selectedView.setBackgroundColor(homeActivity.getResources()
					.getColor(R.color.search_map_list_bg));
		}
		view.setBackgroundColor(homeActivity.getResources().getColor(
				R.color.search_advancedsearch_list_selector_color));
		selectedView = view;
		// The "list" tag makes the locator fragment move the map marker rather than the list.
		onPositionInteractionListener.onPositionReceiver(position, "list");
	}

	/**
	 * Receive location from geo coder task.
	 * 
	 * @param geoLocation
	 *            the geo location
	 */
	public void receiveLocationFromGeoCoder(MPGLocation geoLocation) {
		// A new search location restarts paging at the first result.
		branchStartIndex = 0;
		branchGeoLocation = geoLocation;
		initializeBranchService(branchGeoLocation, String.valueOf(branchStartIndex));
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView
	 * , int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll that comes to rest on the last row of a full page asks for the next page.
		if (scrollState == SCROLL_STATE_IDLE && !isBranchRequestPending && mBranchResultsList != null
				&& mBranchResultsList.size() == MPGConstants.NO_OF_BRANCH_RESULTS
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			initializeBranchService(branchGeoLocation, String.valueOf(branchStartIndex));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView,
	 * int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The index is static, so it is reset in every teardown callback to keep it from carrying
		// over to the next instance.
		branchStartIndex = 0;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		branchStartIndex = 0;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		branchStartIndex = 0;
	}
}
