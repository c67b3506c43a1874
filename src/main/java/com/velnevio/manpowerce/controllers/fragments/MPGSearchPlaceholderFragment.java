/*
 * Shows job search results as a scrollable full list and as a map with numbered job markers and
 * branch markers. Mobile devices add a swipeable card pager and tablets a side list beside the
 * map. getSearchConditionJSON turns the shared search request into a JSON body, callSearchService
 * posts it to the jobslist entity, and each valid response is parsed into jobResultsHashMap,
 * stored globally and pushed through refreshSearchUI to rebuild markers and adapters. Paging rests
 * on the static count, the next 1-based start index, and the static isSearchDataLoading guard,
 * which the scroll listeners, the pager and the sort spinner all share. The focused job lives both
 * in MPGJobDetailsDataSource, which outlasts a visit to the details screen, and in
 * prevSelectedPostion, which every highlighter reads as the job to un-highlight before it moves
 * the highlight. onAttach must run before onCreate and onActivityCreated, because both read
 * homeActivity.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.SupportMapFragment;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.adapter.MPGSearchResultsFragmentAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.model.MPGAllEnumerations;
import com.velnevio.manpowerce.model.MPGEnumeration;
import com.velnevio.manpowerce.model.MPGJobSearchResults;
import com.velnevio.manpowerce.model.MPGLocation;
import com.velnevio.manpowerce.model.MPGSearchRequest;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGCustomServiceMethod;
import com.velnevio.manpowerce.services.MPGEnumerationService;
import com.velnevio.manpowerce.services.MPGGeoAsyncTasker;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGGPSTracker;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;
import com.velnevio.manpowerce.utils.MPGMarkerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * When search button is clicked this fragment will be loaded
 */

public class MPGSearchPlaceholderFragment extends MPGBaseFragment
		implements ApplicationComponent, View.OnClickListener,
		AdapterView.OnItemSelectedListener, GoogleMap.OnMarkerClickListener,
		MapClassFragment.OnMapReadyListener, ViewPager.OnPageChangeListener {

	/**
	 * Host activity, set in onAttach. It is the context for services, resources, inflaters, popups
	 * and toasts, so none of the methods below work before the fragment is attached.
	 */
	private MPGHomeActivity homeActivity;
	private MPGAllEnumerations enumList;
	/**
	 * All results loaded so far for the current search. It is passed back into
	 * parseJobSearchResults with each response and replaced by what that returns. A request built
	 * with isClearData sets it to null first, so the next response starts a fresh set.
	 */
	private MPGJobSearchResults jobResultsHashMap;
	private View searchView;
	/**
	 * Sorting criteria from the enumeration service. When they are missing this stays null, and
	 * onActivityCreated then searches directly instead of filling the spinner.
	 */
	private List<MPGEnumeration> sortListValues;
	private Spinner mSortSpinner;
	/**
	 * Null until onMapReady stores it. Markers are only added while it is set, and refreshSearchUI
	 * clears it before plotting.
	 */
	private GoogleMap map;
	/**
	 * searchListLayout wraps the full result list and searchMapLayout the map area.
	 * onListIconClickAction and onMapButtonClickAction show one and hide the other.
	 */
	private LinearLayout searchListLayout, searchMapLayout;
	/**
	 * Swipeable job cards, looked up only on mobile devices, so on tablets it stays null.
	 */
	private ViewPager mPager;
	private TextView mapButton, listButton;
	/**
	 * The list beside the map on tablets. Its scroll listener is only attached in the tablet
	 * branch of findSearchLayoutIds.
	 */
	private ListView map_list;
	private TextView displayJobCountAndLocation;
	private TextView save_this_search = null;
	private EditText jobAgentName;
	private Button jobAgentSave;
	private CheckBox jobAgentNotify;
	private ImageView saveSearchClose = null;

	private MPGSearchResultsFragmentAdapter sfragmentadapter;
	private MPGSearchAdapter mapListAdapter, mFullAdapter;
	private MPGSearchRequest msearchRequest;
	ProgressDialog progressDialog;

	/**
	 * Guard shared by the list, map-list and pager listeners so only one page request is started
	 * at a time. It is set just before a request is sent and cleared when the response arrives or
	 * when offline.
	 */
	static boolean isSearchDataLoading = false;
	/**
	 * 1-based start index of the next page to request. Being static, it is shared by every
	 * listener that pages. A new sort resets it to 1 unless the fragment is returning from the
	 * details screen, and each valid response raises it by MPGConstants.NO_OF_RESULTS. With a page
	 * size of 10 it runs 1, 11, 21.
	 */
	public static int count = 1;
	/**
	 * When true, onActivityCreated reuses the globally stored results and loadSearchScreen
	 * restores the saved focus instead of sending a request.
	 */
	public static boolean isDetachedFromDetails = false;
	/**
	 * Total number of matches reported by the server, parsed in receiveDataFromSearchController.
	 * onPageScrolled compares the page index and count against it to decide whether another page
	 * exists. A failed parse leaves the previous total.
	 */
	private int searchResultCount;
	private String searchType;
	private HashMap<String, String> sortingCriteriaEnumKeyValue = new HashMap<String, String>();
	/**
	 * sortingCriteriaKeys and sortingCriteriaEnumValue are parallel lists. The spinner shows the
	 * values, and spinner position i selects key i in onItemSelected and getSortValue.
	 */
	private ArrayList<String> sortingCriteriaKeys = new ArrayList<String>();
	private ArrayList<String> sortingCriteriaEnumValue = new ArrayList<String>();
	private MPGMarkerUtils locationMarkerInstance = MPGMarkerUtils.getInstance();
	/**
	 * Job list of the results last plotted, captured by plotMarkersOnMap. markerOf uses it to find
	 * a job's location by job index.
	 */
	private List<MPGAdvertiseMent> mJobSearchResultsList;
	private static MPGSearchPlaceholderFragment mpgSearchPlaceholderFragment = null;
	private MPGGPSTracker gpsInstance;
	/**
	 * Device position read once in onCreate. 0.0 stands for no fix.
	 */
	private double currentLatitude;
	private double currentLongitude;
	/**
	 * Markers for the job locations. markerOf takes an index found in locationsList straight into
	 * this list, so the two are read as parallel.
	 */
	private List<Marker> markersList;
	/**
	 * locationsList holds only job locations with both coordinates non-zero, so its indices can
	 * trail the job indices. branchLocationsList holds the plottable branch locations gathered by
	 * loadBranches.
	 */
	private List<MPGLocation> locationsList = null, branchLocationsList = null;
	/**
	 * The row and index label that onMarkerPositionReceive highlighted last. The next call
	 * restores that row's background and clears that label's selection.
	 */
	private View selectedView = null;
	public TextView selectedSNOText;
	/**
	 * Index of the job currently highlighted in the lists, the pager and the markers. Each refresh
	 * un-highlights this index before highlighting the new one, so it must stay a valid index into
	 * the job list.
	 */
	private int prevSelectedPostion = 0;
	/**
	 * Save-search popup. showSavePopup creates it, the close button dismisses it, and the save
	 * button hands it to the top fragment.
	 */
	private MPGPopup mpgPopup = null;
	private MPGRemoteService service;
	private List<Marker> branchMarkersList;
	private Marker prevSelectedMarker = null;
	/**
	 * Count text last built by setToDisplaySearchJobCount and returned as the action bar title.
	 */
	private String jobcount = "";
	/**
	 * Device position wrapped as a location. If either coordinate is 0.0, setCurrentLocation draws
	 * no marker.
	 */
	private MPGLocation currentLatLon;
	/**
	 * Id of the device-position marker. onMarkerClick compares against it to show that marker's
	 * info window instead of treating it as a job.
	 */
	private String currentLocationMarkerId;
	/**
	 * searchJsonObject holds the body of the last request built by getSearchConditionJSON.
	 */
	private JSONObject sortJsonObject, searchJsonObject;
	/**
	 * Total result count shown in the title. -1 means no search has been answered yet and maps to
	 * an empty title in setToDisplaySearchJobCount.
	 */
	private int jobListSize = -1;
	private ListView searchFullListView;
	private ArrayAdapter<String> sortSpinnerAdapter;
	public boolean isSortOperation = false;

	/**
	 * Lazily creates one instance and keeps it in a static field, so every caller gets the same
	 * fragment and its state. There is no synchronization.
	 */
	public static MPGSearchPlaceholderFragment getInstance() {

		if (mpgSearchPlaceholderFragment == null) {
			mpgSearchPlaceholderFragment = new MPGSearchPlaceholderFragment();
		}
		return mpgSearchPlaceholderFragment;

	}

	/**
	 * Reads the GPS position once per creation. When no location can be had, both coordinates
	 * become 0.0, which later code treats as no position. If a search request is already set, it
	 * logs an analytics event whose value is the keyword and location joined by a comma, for
	 * example "driver" and "Pune" give "driver,Pune".
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		gpsInstance = new MPGGPSTracker(homeActivity);

		// check if GPS enabled
		if (gpsInstance.canGetLocation()) {

			// getting GPS coordinates
			currentLatitude = gpsInstance.getLatitude();
			currentLongitude = gpsInstance.getLongitude();
		} else {

			currentLatitude = 0.0;
			currentLongitude = 0.0;
		}

		currentLatLon = new MPGLocation();
		currentLatLon.setLatitude(currentLatitude);
		currentLatLon.setLongitude(currentLongitude);

		// The request may already be set through setSearchRequest or kept on this shared instance
		// from an earlier use. On a first creation it is still null, and nothing is logged.
		if (this.getSearchRequest() != null) {

			String contextKey = MPGCommonUtil.frameOmnitureCustomActionKey(
					this.getResources().getString(R.string.mpg_search),
					homeActivity);

			String portalValue = this.getSearchRequest().getKeyWord()
					+ ","
					+ this.getSearchRequest().getLocationName();

			MPGCommonUtil.logCustomOmnitureAnalytics(contextKey,
					MPGConstants.SEARCH_KEY_LOCATION, portalValue);

		}

	}

	/**
	 * Inflates the search layout and adds a fresh map fragment as a child on every view creation.
	 * The map itself arrives later through onMapReady, because this class implements
	 * MapClassFragment.OnMapReadyListener.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setActionBarTitle();
		rootView = inflater.inflate(R.layout.mpg_search_fragment, container,
				false);
		searchView = rootView;

		SupportMapFragment searchMapFragment = MapClassFragment.newInstance();
		commitSearchMap(searchMapFragment);
		setActionBarTitle();
		return rootView;
	}

	private void setMPGLogo() {
		ImageView logo = (ImageView) homeActivity
				.findViewById(R.id.mpg_search_actionbar_icon);
		logo.setVisibility(View.VISIBLE);

	}

	/**
	 * On mobile devices returns the count held in jobListSize, otherwise the search title string
	 * resource.
	 */
	@Override
	public int getScreenTitle() {
		return MPGCommonUtil.isMobileDevice(homeActivity) ? getJobListSize()
				: R.string.mpg_search;
	}

	@Override
	public boolean isAdvancedEnabled() {
		return true;
	}

	/**
	 * The title follows jobListSize through setToDisplaySearchJobCount, so it changes whenever
	 * setJobListSize runs.
	 */
	@Override
	public String actionBarTitle() {
		return setToDisplaySearchJobCount();
	}

	@Override
	public boolean isSearchVisible() {
		return true;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Binds everything once the activity exists. It loads the sort criteria, takes the global
	 * search request and looks up views. Then it either reuses the results kept from the details
	 * screen or starts a new search, restores the list or map view, and reopens a pending save
	 * popup.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Makes the activity rebuild its menu, so onPrepareOptionsMenu can show only the search
		// action on mobile.
		homeActivity.invalidateOptionsMenu();
		enumList = MPGEnumerationService.getIntstance(homeActivity)
				.getEnumList();
		if (enumList != null) {
			if (enumList.getSortingCriteria() != null)
				sortListValues = enumList.getSortingCriteria()
						.getEnumerationObj();
			System.out.println("sortListValues " + sortListValues);

		}
		iscalledfirsttime = true;
		// The global request replaces any request set earlier through setSearchRequest, so every
		// search from here on reads the shared one.
		msearchRequest = MPGJobDetailsDataSource.getInstance()
				.getGlobalSearchRequest();

		MPGCommonUtil.showNavigationDrawerMenu(homeActivity, true);

		if (msearchRequest.isClearData())
			jobResultsHashMap = null;

		// Views must be found before the branches below, which bind the spinner and, through later
		// callbacks, the lists and pager.
		findSortLayoutIds();
		findSearchLayoutIds();

		// Returning from job details reuses the results kept globally by onDetach instead of
		// searching again. The existing sort lists are rebound to the spinner, at the sort in use.
		if (isDetachedFromDetails) {

			jobResultsHashMap = MPGJobDetailsDataSource.getInstance()
					.getSearchResultGlobalData();
			// The existing sort lists are rebound to the spinner, and the position of the saved
			// sort key selects the sort in use. If the key is not in the list, indexOf gives -1.
			loadSortValuesToSpinner();
			mSortSpinner.setSelection(sortingCriteriaKeys.indexOf(msearchRequest.getSortOrder()));
			try {
				setJobListSize(Integer.parseInt(jobResultsHashMap
						.getNumberOfResults()));
			} catch (Exception e) {

			}
			// With no sort values the spinner never fires onItemSelected, so the flag is cleared
			// here instead of in loadSearchScreen.
			if (sortingCriteriaEnumValue.isEmpty())
				isDetachedFromDetails = false;
		} else if (!isSearchDataLoading) {

			if (sortListValues != null) {
				// The scratch lists are cleared so that entering again does not append the
				// criteria a second time.
				sortKeys.clear();
				sortValues.clear();
				for (int enumListCount = 0; enumListCount < sortListValues
						.size(); enumListCount++) {
					sortKeys.add(sortListValues.get(enumListCount).getKey());
					sortValues.add(sortListValues.get(enumListCount).getValue());
				}
				loadSpinnerData(sortKeys, sortValues);
			} else {
				loadSearchScreen(msearchRequest.isClearData());
			}


		}
		// Restores the last view used when results are already held: the full list if
		// MPGConstants.isFromFullList is set, otherwise the map.
		if (jobResultsHashMap != null && jobResultsHashMap != null) {
			if (MPGConstants.isFromFullList) {
				onListIconClickAction();
			} else {
				onMapButtonClickAction();
			}
		}

		// Set by the mobile save action when the user was not signed in. On the next creation the
		// save popup opens, through the top fragment on tablets and locally on mobile.
		if (MPGSearchTopFragment.isSaveSearchClicked) {
			MPGSearchTopFragment.isSaveSearchClicked = false;
			if (!MPGCommonUtil.isMobileDevice(homeActivity))
				MPGSearchTopFragment.getInstance().showSavePopup();
				else
					showSavePopup();
		}

	}

	/**
	 * Copies key and value into the parallel sort lists, then rebinds the spinner. value must have
	 * at least as many entries as key, and any extra values are ignored.
	 */
	private void loadSpinnerData(List<String> key, List<String> value) {

		sortingCriteriaKeys.clear();
		sortingCriteriaEnumValue.clear();
		for (int enumListCount = 0; enumListCount < key.size(); enumListCount++) {
			sortingCriteriaKeys.add(key.get(enumListCount));
			sortingCriteriaEnumValue.add(value.get(enumListCount));
		}
		loadSortValuesToSpinner();
	}

	/**
	 * On mobile devices only search stays in the menu, and save and share are hidden and disabled.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (MPGCommonUtil.isMobileDevice(homeActivity)) {
			menu.findItem(R.id.action_search).setVisible(true)
					.setEnabled(true);

			menu.findItem(R.id.action_save).setVisible(false)
					.setEnabled(false);

			menu.findItem(R.id.action_share).setVisible(false)
					.setEnabled(false);
		}

	}

	/**
	 * For request code 50 with a true positive_value extra, it clears the adapter's static apply
	 * and save flags and switches to the about-you fragment under the tag about_fragment.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 50) {
			boolean alertFlag = data.getBooleanExtra("positive_value", false);
			if (alertFlag) {
				MPGSearchAdapter.isApplyJobClicked = false;
				MPGSearchAdapter.isSaveJobClicked = false;
				MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
				String tag = "about_fragment";
				homeActivity.changeFragments(navigationFragment, tag);
			}
		}
	}



	/**
	 * Finds the sort spinner and the count label. When the map is turned off through IS_MAP_HIDE,
	 * the map and list toggle buttons are hidden, because only the list can be shown.
	 */
	private void findSortLayoutIds() {
		mSortSpinner = (Spinner) searchView
				.findViewById(R.id.mpgsearch_spinner_sortby);
		displayJobCountAndLocation = (TextView) searchView
				.findViewById(R.id.mpgsearch_tv_display_count);
		if (MPGConstants.IS_MAP_HIDE) {

			TextView mapicon = (TextView) searchView
					.findViewById(R.id.mpgsearch_btn_map);
			TextView listicon = (TextView) searchView
					.findViewById(R.id.mpgsearch_btn_list);

			mapicon.setVisibility(View.GONE);
			listicon.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the list, map and toggle views and wires their listeners. The two lists page in the
	 * same way: the first visible row becomes the focused job, and when the last visible row is
	 * the last item and no request is running, loadMoreOnScroll fetches the next page. For
	 * example, with 20 rows the request starts once row 19 is visible. The pager is wired on
	 * mobile and the table rows on tablets.
	 */
	private void findSearchLayoutIds() {

		searchFullListView = (ListView) searchView.findViewById(R.id.search_list);
		searchFullListView.setOnItemClickListener(this);
		searchFullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// The child count check skips the scroll callback the list fires while it
						// has no rows yet, for example after an empty adapter is set.
						if (searchFullListView != null
								&& searchFullListView.getChildCount() > 0) {

							updateFocusedPosition(firstVisibleItem);

							if (jobResultsHashMap != null
									&& !isSearchDataLoading) {

								// Check if we have reached the end of the list
								if (view.getLastVisiblePosition() == totalItemCount - 1) {

									loadMoreOnScroll();
								}
							}
						}
					}
				});

		searchListLayout = (LinearLayout) searchView
				.findViewById(R.id.searchlist_fragment);
		searchMapLayout = (LinearLayout) searchView
				.findViewById(R.id.searchmap_layout);
		mapButton = (TextView) searchView.findViewById(R.id.mpgsearch_btn_map);
		listButton = (TextView) searchView.findViewById(R.id.mpgsearch_btn_list);
		mapButton.setOnClickListener(this);
		listButton.setOnClickListener(this);


		map_list = (ListView) searchView.findViewById(R.id.mpg_search_list);
		if (map_list != null)
			map_list.setOnItemClickListener(this);
		if (MPGCommonUtil.isMobileDevice(homeActivity)) {
			// Uses getView(), which is only valid once onCreateView has returned. That holds here
			// because this runs from onActivityCreated.
			save_this_search = (TextView) getView().findViewById(

					R.id.searchlist_tv_save_search_mob);
			save_this_search.setOnClickListener(this);

			mPager = (ViewPager) searchView.findViewById(R.id.mpg_id_search_viewpager);
			mPager.setOnPageChangeListener(this);
			searchFullListView.setOnItemClickListener(this);
			if (MPGConstants.IS_MAP_HIDE) {
				searchListLayout.setVisibility(View.VISIBLE);
				searchMapLayout.setVisibility(View.GONE);
			}

		} else {
			map_list.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

					if (map_list != null && map_list.getChildCount() > 0) {

						updateFocusedPosition(firstVisibleItem);
					}

					if (jobResultsHashMap != null && !isSearchDataLoading) {

						// Check if we have reached the end of the list
						if (view.getLastVisiblePosition() == totalItemCount - 1) {

							loadMoreOnScroll();
						}
					}
				}
			});

			searchMapRow = (TableRow) searchView
					.findViewById(R.id.searchmap_tablerow);
			searchFullListRow = (TableRow) searchView
					.findViewById(R.id.searchlist_tablerow);

			if (MPGConstants.IS_MAP_HIDE) {
				searchFullListRow.setVisibility(View.VISIBLE);
				searchMapRow.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Table rows that switch between map and list on tablets. They are only found and used in
	 * tablet branches, so they stay null on mobile.
	 */
	private TableRow searchMapRow, searchFullListRow;

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * The host must be an MPGHomeActivity. Any other activity makes this cast throw a
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
	}
	/**
	 * Scratch copies of the sort criteria keys and values, used to feed loadSpinnerData.
	 */
	private List<String> sortKeys = new ArrayList<String>();
	private List<String> sortValues = new ArrayList<String>();
	/**
	 * Builds a new spinner adapter over sortingCriteriaEnumValue itself, so the spinner shows
	 * whatever that list holds. The listener is attached after the adapter, and from then on
	 * selections start searches.
	 */
	private void loadSortValuesToSpinner() {

		sortSpinnerAdapter = new ArrayAdapter<String>(
				homeActivity,
				android.R.layout.simple_spinner_item, sortingCriteriaEnumValue);
		sortSpinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSortSpinner.setAdapter(sortSpinnerAdapter);
		mSortSpinner.setOnItemSelectedListener(this);
	}

	/**
	 * Adds the map fragment into the map container with a child transaction. The commit runs
	 * later, so the map is not available when this returns.
	 */
	private void commitSearchMap(SupportMapFragment mSearchMapFragment) {
		this.getChildFragmentManager()
				.beginTransaction()
				.add(R.id.mpg_search_layout_map, mSearchMapFragment).commit();
	}

	/**
	 * Changing the sort starts a fresh search. Callbacks that arrive before the spinner has item
	 * views are ignored. The selected position picks the parallel key, old results are set to be
	 * dropped, and paging restarts at 1 unless the fragment is coming back from details, where the
	 * current count is kept.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		if (mSortSpinner != null && mSortSpinner.getChildCount() > 0) {

			msearchRequest.setClearData(true);
			System.out.println("On items selected "+position);

			String sort = sortingCriteriaKeys.get(position);

			msearchRequest.setSortOrder(sort);

			if (!isDetachedFromDetails) {
				count = 1;
				
			}
			

			loadSearchScreen(msearchRequest.isClearData());
		}

	}

	/**
	 * Coming back from details, it re-highlights the saved focused job in both lists and on the
	 * map without any request, then clears the flag. Otherwise focus resets to the first job and a
	 * search starts. A named location is looked up through MPGGeoAsyncTasker with this fragment as
	 * its target. With no location, or with a saved search, it calls callSearchService at the
	 * current count and clears the saved-search flag.
	 */
	void loadSearchScreen(boolean isClearData) {
		if (isDetachedFromDetails) {

			int updatedPosition = MPGJobDetailsDataSource.getInstance()
					.getFocusedJobPosition();
			refreshAdapterForJobFocus(updatedPosition);
			refreshFullListAdapterForJobFocus(updatedPosition);
			highLightMarker(updatedPosition);
			isDetachedFromDetails = false;

		} else {
			MPGJobDetailsDataSource.getInstance().setFocusedJobPosition(0);
			// The new results start with their first job highlighted.
			prevSelectedPostion = 0;
			if (msearchRequest != null
					&& msearchRequest.getLocationName() != null
					&& !msearchRequest.getLocationName().equals("")
					&& !MPGSearchTopFragment.isAccessSavedSearch) {

				System.out.println("Calling location service");
				// As the direct search below does, a new search drops the results shown so far, so
				// that no page of them is asked for while the place is looked up.
				if (isClearData)
					jobResultsHashMap = null;
				new MPGGeoAsyncTasker(homeActivity, "listfragment", this,
						msearchRequest).execute(msearchRequest
						.getLocationName());
			} else {
				System.out.println(" location empty . so calling  service");
				callSearchService("" + count, isClearData, null, false);

				if (MPGSearchTopFragment.isAccessSavedSearch)
					MPGSearchTopFragment.isAccessSavedSearch = false;
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public MPGSearchRequest getSearchRequest() {
		return msearchRequest;
	}

	public void setSearchRequest(MPGSearchRequest msearchRequest) {
		this.msearchRequest = msearchRequest;
	}


	/**
	 * This method is commom all search operations like on page scroll in list,
	 * map, sort option selected
	 * 
	 * This method creates a jsonobject by taking the parameters here for search
	 * web service
	 * 
	 * @param startIndex
	 *            index of the first result to request
	 * @param isClearData
	 *            whether the previously loaded results are discarded
	 * @return the search conditions as JSON
	 */
	public JSONObject getSearchConditionJSON(String startIndex,
			boolean isClearData) {
		JSONArray arrForShift = null;
		JSONArray arrForHoursWorkedType = null;
		JSONArray arrForContractType = null;
		MPGSearchRequest mpgSearchServiceRequest = null;
		mpgSearchServiceRequest = this.getSearchRequest();

		if (mpgSearchServiceRequest == null) {
			mpgSearchServiceRequest = MPGJobDetailsDataSource.getInstance()
					.getGlobalSearchRequest();
		}

		// A side effect on the shared request: the response handler and later callers see the same
		// clear flag.
		mpgSearchServiceRequest.setClearData(isClearData);

		if (mpgSearchServiceRequest.isClearData()) {
			jobResultsHashMap = null;

		}

		if (mpgSearchServiceRequest.getLocationName() != null) {

			mpgSearchServiceRequest.getLocationName().replaceAll(" ", "%20");
		}

		/* Converting shift list to JSON array */
		try {
			// Each filter list is converted in its own try block, so a failure leaves only that
			// array null, and a null array is left out of the body.
			List<String> localShiftArray = mpgSearchServiceRequest.getShift();
			if (localShiftArray != null && localShiftArray.size() > 0) {

				arrForShift = new JSONArray();
				for (int i = 0; i < localShiftArray.size(); i++) {

					try {

						arrForShift.put(i, localShiftArray.get(i));

					} catch (JSONException e) {
						MPGCommonUtil.showPrintStackTrace(e);
					}

				}
			}
		} catch (Exception nullException) {

		}

		/* Converting hours worked list to JSON array */
		try {
			List<String> localhoursWorkedArray = mpgSearchServiceRequest
					.getHoursWorked();
			if (localhoursWorkedArray != null
					&& localhoursWorkedArray.size() > 0) {
				arrForHoursWorkedType = new JSONArray();
				for (int i = 0; i < localhoursWorkedArray.size(); i++) {

					try {

						arrForHoursWorkedType.put(i,
								localhoursWorkedArray.get(i));

					} catch (JSONException e) {
						MPGCommonUtil.showPrintStackTrace(e);
					}

				}
			}
		} catch (Exception nullException) {

		}
		/* Converting contract type list to JSON array */
		try {
			List<String> localcontractTypeArray = mpgSearchServiceRequest
					.getContractType();
			if (localcontractTypeArray != null
					&& localcontractTypeArray.size() > 0) {
				arrForContractType = new JSONArray();
				for (int i = 0; i < localcontractTypeArray.size(); i++) {

					try {

						// Null entries are skipped, but the index still advances.
						// JSONArray.put(index, value) pads the gap with null, so ["A", null, "C"]
						// still comes out with three positions.
						if (localcontractTypeArray.get(i) != null)

							arrForContractType.put(i,
									localcontractTypeArray.get(i));

					} catch (JSONException e) {
						MPGCommonUtil.showPrintStackTrace(e);
					}

				}
			}
		} catch (Exception n) {

		}

		searchJsonObject = new JSONObject();

		try {
			
			searchJsonObject.put("countryCode",
					MPGConstants.MPGService.COUNTRY);
			searchJsonObject.put("language",
					MPGConstants.MPGService.LANGUAGE);
			searchJsonObject.put("keyWord", mpgSearchServiceRequest.getKeyWord());
			searchJsonObject.put("locationId", "");
			
			// A coordinate counts as unknown when it is null, empty or the string "0.0", and then
			// it is left out of the body.
			if (mpgSearchServiceRequest.getLatitude() != null && !mpgSearchServiceRequest.getLatitude().equals("") && !mpgSearchServiceRequest.getLatitude().equals("0.0") ) {
				
				searchJsonObject.put("latitude",
						mpgSearchServiceRequest.getLatitude());
				
			}
			if (mpgSearchServiceRequest.getLongitude() != null && !mpgSearchServiceRequest.getLongitude().equals("") && !mpgSearchServiceRequest.getLongitude().equals("0.0")) {
				
				searchJsonObject.put("longitude",
						mpgSearchServiceRequest.getLongitude());
				
			}
			searchJsonObject.put("maxDistance",
					mpgSearchServiceRequest.getMaxDistance());
			searchJsonObject.put("distanceUnit",
					mpgSearchServiceRequest.getDistanceUnit());
			searchJsonObject.put("startIndex", startIndex);
			// The page size is fixed by MPGConstants.NO_OF_RESULTS. startIndex says where the page
			// begins.
			searchJsonObject.put("numberOfResults",
					String.valueOf(MPGConstants.NO_OF_RESULTS));

			if (arrForContractType != null && arrForContractType.length() > 0) {
				searchJsonObject.put("contractTypes", arrForContractType);
			}

			if (arrForHoursWorkedType != null
					&& arrForHoursWorkedType.length() > 0) {
				searchJsonObject.put("hoursWorked", arrForHoursWorkedType);
			}

			if (arrForShift != null && arrForShift.length() > 0) {
				searchJsonObject.put("shift", arrForShift);
			}

			// Signed-in users also send their user name as candidateEmail.
			if (MPGCommonUtil.isUserSignin(homeActivity)) {
				searchJsonObject.put("candidateEmail", MPGCommonUtil.getUserName(homeActivity));
			}
			// Salary is sent only when the maximum is positive and the minimum is zero or more.
			// Min 0 and max 500 are sent, while min 100 and max 0 are not.
			if ((mpgSearchServiceRequest.getSalaryMin() > 0
					&& mpgSearchServiceRequest.getSalaryMax() > 0)
					|| (mpgSearchServiceRequest.getSalaryMin() == 0
							&& mpgSearchServiceRequest.getSalaryMax() > 0)) {
				searchJsonObject.put("salaryMin",
						mpgSearchServiceRequest.getSalaryMin());
				searchJsonObject.put("salaryMax",
						mpgSearchServiceRequest.getSalaryMax());

				searchJsonObject.put("salaryUnit",
						mpgSearchServiceRequest.getSalaryUnit());

			}

			if (mpgSearchServiceRequest.getSortOrder() != null
					&& mpgSearchServiceRequest.getSortOrder().length() > 0)
				searchJsonObject.put("sortOrder",
						mpgSearchServiceRequest.getSortOrder());

		} catch (JSONException jsonExcpetion) {
			MPGCommonUtil.showPrintStackTrace(jsonExcpetion);

		} catch (NumberFormatException parseException) {
			MPGCommonUtil.showPrintStackTrace(parseException);
		}

		return searchJsonObject;
	}

	/**
	 * Calls the jobslist service .
	 * 
	 * @param startindex
	 *            : search result start index which identifies the no of
	 *            records to be needed for the service
	 * @param isClearData
	 *            whether the previously loaded results are discarded
	 * @param detailsFrag
	 *            details page to refresh with the results
	 * @param isJobDetailRefresh
	 *            whether the details page is refreshed
	 */
	public void callSearchService(final String startindex,
			boolean isClearData, final MPGJobDetailPlaceholderFragment detailsFrag,
			final boolean isJobDetailRefresh) {

		MPGRemoteService service = MPGRemoteService.getInstance();
		service.setEntity("jobslist");
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setCookieEnabled(false);
		service.setHTTPType("POST");


		// Building the body also nulls jobResultsHashMap when isClearData is true, so the parser
		// below starts from an empty set.
		this.searchJsonObject = getSearchConditionJSON(startindex, isClearData);
		
		System.out.println("On start of callsearch service "+searchJsonObject);

		if (MPGCommonUtil.isConnected(homeActivity)) {
			isSearchDataLoading = true;

			service.sendRequest(
					homeActivity,
					this.searchJsonObject,
					new MPGResponseHandler() {

						@Override
						public void processResponse(
								HashMap<String, String> result) {
							MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
							if (responseOBJ.isvalidresponse(homeActivity,
									result, false)) {

								String response = responseOBJ
										.getResponseString();
								jobResultsHashMap = MPGJsonParser.getInstance(
										homeActivity).parseJobSearchResults(
										response, jobResultsHashMap);

								if (jobResultsHashMap != null
										&& jobResultsHashMap.getJobList() != null
										&& jobResultsHashMap.getJobList()
												.size() > 0)
									jobResultsHashMap.getJobList().get(0)
											.setJobSelected(true);

								// count advances by a full page whatever the response held. With a
								// page size of 10, a request at 11 leaves count at 21.
								count += MPGConstants.NO_OF_RESULTS;
								isSearchDataLoading = false;
								if (jobResultsHashMap != null) {
									try {
										setJobListSize(Integer
												.parseInt(jobResultsHashMap
														.getNumberOfResults()));
									} catch (Exception e) {

										MPGCommonUtil.showPrintStackTrace(e);
									}

									receiveDataFromSearchController(
											jobResultsHashMap, "list_scroll");

									// detailsFrag must be non-null whenever isJobDetailRefresh is
									// true.
									if (isJobDetailRefresh) {
										detailsFrag.refreshDetailsPage(jobResultsHashMap);
									}

								} else {

									isSearchDataLoading = false;
								}
							} else {

								isSearchDataLoading = false;
								MPGCommonUtil.showMessage(homeActivity,
										responseOBJ.getErrorMessage());
							}
						}
					});
		} else {
			isSearchDataLoading = false;
			Toast.makeText(
					homeActivity,
					homeActivity.getResources().getString(
							R.string.mpg_check_your_data_connection),
					Toast.LENGTH_LONG).show();

		}

	}

	public int getJobListSize() {
		return jobListSize;
	}

	/**
	 * Stores the total and refreshes both the action bar title and the tablet count label from it.
	 */
	public void setJobListSize(int jobListSize) {
		this.jobListSize = jobListSize;

		this.setActionBarTitle();

		setToDisplaySearchJobCount();

	}

	/**
	 * Turns jobListSize into the count text: -1 gives "", 0 gives the no-results message, 1 the
	 * singular job string, and anything else the number followed by the plural string, for example
	 * 25 followed by the plural text. Only tablets write it into the label. Mobile shows it
	 * through the title.
	 */
	public String setToDisplaySearchJobCount() {

		switch (getJobListSize()) {
		case -1:
			jobcount = "";
			break;
		case 0:

			jobcount = homeActivity.getResources().getString(
					R.string.mpg_no_results_in_search_area);
			break;

		case 1:
			jobcount = getJobListSize()
					+ homeActivity.getResources().getString(
							R.string.mpg_search_display_job_count);
			break;

		default:

			jobcount = getJobListSize()
					+ homeActivity.getResources().getString(
							R.string.mpg_search_display_jobs_count);
		}

		if (!MPGCommonUtil.isMobileDevice(homeActivity))
			displayJobCountAndLocation.setText(jobcount);

		return jobcount;

	}


	/**
	 * Receives the job search results, stores them globally and refreshes the
	 * search UI.
	 * 
	 * @param jobResultsHashMap
	 *            which contains the job search results.
	 */
	public void receiveDataFromSearchController(
			MPGJobSearchResults jobResultsHashMap, String whereType) {
		this.jobResultsHashMap = jobResultsHashMap;

		try {
			searchResultCount = Integer
					.valueOf(this.jobResultsHashMap.getNumberOfResults());
		} catch (Exception nfe) {
			MPGCommonUtil.showPrintStackTrace(nfe);
		}
		MPGJobDetailsDataSource.getInstance().setSearchResultGlobalData(jobResultsHashMap);

		refreshSearchUI();

	}

	/**
	 * This method is used to refresh the data for lists and maps
	 */

	private void refreshSearchUI() {
		Log.i("search screen", "on start of refreshui");
		// The markers of the results shown before are taken off first.
		if (map != null)
			map.clear();
		if(jobResultsHashMap!=null && jobResultsHashMap.getJobList() != null && jobResultsHashMap.getJobList().size() > 0){
		plotMarkersOnMap();
		}
		setCurrentLocation();

		callFullListAdapter();

		if (MPGCommonUtil.isMobileDevice(homeActivity))
			callSearchResultsSwipeAdapter();
		else
			callMapListAdapter();
	}

	/**
	 * This method used to add markers on map based on the as response returned
	 * by search.
	 */
	private void plotMarkersOnMap() {

		mJobSearchResultsList = this.jobResultsHashMap.getJobList();
		getJobLocations();
		if (mJobSearchResultsList != null) {
		loadBranches();
			if (map != null) {
				markersList = locationMarkerInstance.addMarkersOnMap(map,
						locationsList, homeActivity, "search");
				branchMarkersList = locationMarkerInstance.addMarkersOnMap(map,
						branchLocationsList, homeActivity, "search_branch");
			}

		}
	}

	/**
	 * Gives every advert location the branch icon. Only locations with both coordinates non-zero
	 * are collected for plotting, so a branch at latitude 0.0 is left out even with a valid
	 * longitude.
	 */
	private void loadBranches() {
		if (mJobSearchResultsList.size() > 0) {

			branchLocationsList = new ArrayList<MPGLocation>();
			for (int resultCount = 0; resultCount < mJobSearchResultsList
					.size(); resultCount++) {

				if (mJobSearchResultsList.get(resultCount).getmAdvtLocations() != null
						&& mJobSearchResultsList.get(resultCount)
								.getmAdvtLocations().size() > 0) {

					for (int locationcount = 0; locationcount < mJobSearchResultsList
							.get(resultCount).getmAdvtLocations().size(); locationcount++) {

						// Sets the branch marker ICON to list
						mJobSearchResultsList.get(resultCount)
								.getmAdvtLocations().get(locationcount)
								.setCustomMarkerIcon(
										R.drawable.mpg_branchlocator_logo);

						if (mJobSearchResultsList.get(resultCount)
								.getmAdvtLocations().get(locationcount)
								.getLatitude() != 0.0
								&& mJobSearchResultsList.get(resultCount)
										.getmAdvtLocations().get(locationcount)
										.getLongitude() != 0.0) {
							branchLocationsList.add(mJobSearchResultsList
									.get(resultCount).getmAdvtLocations()
									.get(locationcount));
						}
					}

				}
			}
		}
	}

	@SuppressWarnings("unused")
	private void loadSampleBranchData() {

		branchLocationsList = new ArrayList<MPGLocation>();
		for (int i = 0; i < 10; i++) {

			MPGLocation branchLocationobj = new MPGLocation();
			branchLocationobj.setLatitude(12.835 + i + 1);
			branchLocationobj.setLongitude(80.200 + i + 1);
			branchLocationobj.setCustomMarkerIcon(R.drawable.mpg_branchlocator_logo);
			branchLocationsList.add(branchLocationobj);

		}
	}

	/**
	 * Adds a default marker at the device position and keeps its id. It is skipped when either
	 * coordinate is exactly 0.0 or the map is not ready.
	 */
	private void setCurrentLocation() {
		if (currentLatLon != null && currentLatLon.getLatitude() != 0.0
				&& currentLatLon.getLongitude() != 0.0) {

			LatLng position = new LatLng(currentLatLon.getLatitude(),
					currentLatLon.getLongitude());

			MarkerOptions marker = new MarkerOptions().position(position);

			if (map != null) {
				Marker currentMarker = map.addMarker(marker);
				currentLocationMarkerId = currentMarker.getId();
			}
		}
	}

	/**
	 * Numbers each job's own location with its 1-based serial, so job 0 gets "1". That serial
	 * labels the marker and lets onMarkerClick recover the job. Only locations with both
	 * coordinates non-zero enter locationsList. If job 2 lacks coordinates, job 3's location sits
	 * at index 2 and still carries serial "4".
	 */
	public void getJobLocations() {
		if (mJobSearchResultsList != null && mJobSearchResultsList.size() > 0) {

			locationsList = new ArrayList<MPGLocation>();
			for (int resultCount = 0; resultCount < mJobSearchResultsList
					.size(); resultCount++) {

				int sNo = resultCount + 1;
				System.out.println("Added jsno " + sNo);
				System.out.println("String " + String.valueOf(sNo));

				MPGLocation locationobj = new MPGLocation();
				locationobj.setLatitude(43.0389025 + resultCount);
				locationobj.setLongitude(-87.9064736 + resultCount);

				locationobj.setJobSNO(""+(resultCount+1));

				if (mJobSearchResultsList.get(resultCount).getmJobLocation() != null) {
					mJobSearchResultsList.get(resultCount).getmJobLocation()
							.setJobSNO(String.valueOf(sNo));

					if (mJobSearchResultsList.get(resultCount)
							.getmJobLocation().getLatitude() != 0.0
							&& mJobSearchResultsList.get(resultCount)
									.getmJobLocation().getLongitude() != 0.0) {

						locationsList.add(mJobSearchResultsList
								.get(resultCount).getmJobLocation());
					}

				}

			}
		}
	}

	/**
	 * Binds the full list in three cases. An empty job list shows the no-results message and still
	 * binds an adapter. A non-empty list binds and scrolls to the focused job. Null results clear
	 * the adapter and, on tablets, also write the no-results text into the count label.
	 */
	private void callFullListAdapter() {

		if (jobResultsHashMap != null && jobResultsHashMap.getJobList() != null
				&& jobResultsHashMap.getJobList().size() == 0) {

			MPGCommonUtil.showMessage(
					homeActivity,
					homeActivity.getResources().getString(
							R.string.mpg_no_results_in_search_area));

			mFullAdapter = new MPGSearchAdapter(
					homeActivity,
					R.layout.mpg_search_fulllist,
					jobResultsHashMap,
					this.getFragmentManager(),
					this, true);
			searchFullListView.setAdapter(mFullAdapter);

		} else if (jobResultsHashMap != null && jobResultsHashMap.getJobList() != null
				&& jobResultsHashMap.getJobList().size() > 0) {

			mFullAdapter = new MPGSearchAdapter(
					homeActivity,
					R.layout.mpg_search_fulllist, jobResultsHashMap,
					this.getFragmentManager(),
					this, true);
			searchFullListView.setAdapter(mFullAdapter);
			searchFullListView.setSelection(MPGJobDetailsDataSource
					.getInstance().getFocusedJobPosition());

		} else

		{

			MPGCommonUtil.showMessage(
					homeActivity,
					homeActivity.getResources().getString(
							R.string.mpg_no_results_in_search_area));

			searchFullListView.setAdapter(null);
			String jobcount = homeActivity.getResources().getString(
					R.string.mpg_no_results_in_search_area);
			if (!MPGCommonUtil.isMobileDevice(homeActivity))
				displayJobCountAndLocation.setText(jobcount);

		}

	}

	/**
	 * The side-list counterpart of callFullListAdapter, with the same three cases, using the
	 * map-list row layout and false as the adapter's last argument.
	 */
	private void callMapListAdapter() {

		if (jobResultsHashMap != null && jobResultsHashMap.getJobList() != null
				&& jobResultsHashMap.getJobList().size() == 0) {

			MPGCommonUtil.showMessage(
					homeActivity,
					homeActivity.getResources().getString(
							R.string.mpg_no_results_in_search_area));

			mapListAdapter = new MPGSearchAdapter(
					homeActivity,
					R.layout.mpg_search_map_list,
					jobResultsHashMap,
					this.getFragmentManager(),
					this, false);
			if (map_list != null)
				map_list.setAdapter(mapListAdapter);

		} else if (jobResultsHashMap != null && jobResultsHashMap.getJobList() != null
				&& jobResultsHashMap.getJobList().size() > 0) {

			mapListAdapter = new MPGSearchAdapter(
					homeActivity,
					R.layout.mpg_search_map_list,jobResultsHashMap,getFragmentManager(),this,false);
			if (map_list != null) {
				map_list.setAdapter(mapListAdapter);
				System.out.println("map_list foucused position "
						+ MPGJobDetailsDataSource.getInstance()
								.getFocusedJobPosition());
				map_list.setSelection(MPGJobDetailsDataSource.getInstance()
						.getFocusedJobPosition());
			}

		} else {

			MPGCommonUtil.showMessage(
					homeActivity,
					homeActivity.getResources().getString(
							R.string.mpg_no_results_in_search_area));

			map_list.setAdapter(null);
			String jobcount = homeActivity.getResources().getString(
					R.string.mpg_no_results_in_search_area);
			displayJobCountAndLocation.setText(jobcount);

		}

	}

	/**
	 * Mobile only. It rebuilds the pager adapter from the current results when there is at least
	 * one job. jobResultsHashMap must be set here because it is read without a check.
	 */
	private void callSearchResultsSwipeAdapter() {
		List<MPGAdvertiseMent> listOfJobs = this.jobResultsHashMap.getJobList();

		if (listOfJobs != null && listOfJobs.size() > 0) {
			sfragmentadapter = new MPGSearchResultsFragmentAdapter(getChildFragmentManager(),
					this.jobResultsHashMap);
			mPager.setAdapter(sfragmentadapter);
			// A new adapter starts at the first card; the pager stays on the focused job.
			mPager.setCurrentItem(MPGJobDetailsDataSource.getInstance().getFocusedJobPosition());

		}

	}

	/**
	 * Routes clicks. Close dismisses the save popup. Save hands the popup's name and notify views,
	 * the popup and the request to the top fragment, which creates the agent. Map and list switch
	 * views. On mobile, save opens the save popup for signed-in users. Otherwise it sets
	 * isSaveSearchClicked and opens the login popup, and onActivityCreated reads the flag on the
	 * next creation.
	 */
	@Override
	public void onClick(View v) {

		super.onClick(v);
		int id = v.getId();
		switch (id) {

		case R.id.mpg_iv_search_save_this_close:

			mpgPopup.dismissPopUp();
			break;

		case R.id.mpg_btn_search_save_this_save:

			MPGSearchTopFragment.isSaveSearchClicked = false;
			MPGSearchTopFragment topfragment = MPGSearchTopFragment
					.getInstance();
			topfragment.setNotifyForMobile(jobAgentNotify);
			topfragment.setAgentEditText(jobAgentName); 
			topfragment.setPopup(mpgPopup);
			topfragment.setSearchRequest(msearchRequest);
			topfragment.initializeCreateAgentService(homeActivity);

			break;
		case R.id.mpgsearch_btn_map:
			onMapButtonClickAction();
			break;

		case R.id.mpgsearch_btn_list:
			onListIconClickAction();
			break;

		case R.id.searchlist_tv_save_search_mob:
			if(MPGCommonUtil.isUserSignin(homeActivity))
			{
			showSavePopup();
			}
			else
			{
				MPGSearchTopFragment.isSaveSearchClicked=true;
				MPGPopup mpgLoginPopup = new MPGPopup(homeActivity,getFragmentManager(), this);
				mpgLoginPopup.isloginfromsearch = true;
				mpgLoginPopup.createPopup(R.layout.mpg_popup_login);
				mpgLoginPopup.loginFindIds();
				
			}
			break;
		}
	}

	/**
	 * Opens the save popup and prefills the agent name with keyword and location, comma-joined
	 * when both are non-empty: "nurse" and "Delhi" give "nurse,Delhi", and only "nurse" gives
	 * "nurse". Both values must be non-null.
	 */
	public void showSavePopup() {
		mpgPopup = new MPGPopup(homeActivity);
		View popUpView = mpgPopup.createPopup(R.layout.mpg_popup_savethis);
		findPopUpIds(popUpView);

		jobAgentSave.setOnClickListener(this);
		saveSearchClose.setOnClickListener(this);
		
		String searchval = msearchRequest.getKeyWord();
		String location = msearchRequest.getLocationName();
		
		if(!searchval.equals("") && !location.equals("")){
			searchval = searchval + ",";
		}
		
		searchval = searchval + location;
		
		jobAgentName.setText(searchval);  
		
	}

	/**
	 * Re-focuses the full list on the saved job, then, unless the map is turned off, shows the
	 * list. Mobile swaps which toggle button is visible. Tablets switch the table rows and recolor
	 * both buttons, with the list marked active.
	 */
	private void onListIconClickAction() {

		refreshFullListAdapterForJobFocus(MPGJobDetailsDataSource.getInstance().getFocusedJobPosition());

		if (!MPGConstants.IS_MAP_HIDE) {
			searchListLayout.setVisibility(View.VISIBLE);

			if (MPGCommonUtil.isMobileDevice(homeActivity)) {
				searchMapLayout.setVisibility(View.GONE);
				listButton.setVisibility(View.GONE);
				mapButton.setVisibility(View.VISIBLE);

			} else {
				searchFullListRow.setVisibility(View.VISIBLE);
				searchMapRow.setVisibility(View.GONE);
				mapButton.setTextColor(homeActivity.getResources().getColor(
						R.color.mpg_job_desc_common_title));
				mapButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.mpg_ic_search_map_inactive, 0, 0, 0);
				listButton.setTextColor(homeActivity.getResources().getColor(
						R.color.button_bg));
				listButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.mpg_ic_search_list_active, 0, 0, 0);

			}
		}
	}

	/**
	 * Mobile rebuilds the pager at the focused job and swaps the toggle buttons. Tablets refocus
	 * the side list, scroll to the job, highlight its marker and switch rows with the map marked
	 * active. Both hide the full list.
	 */
	private void onMapButtonClickAction() {

		if (MPGCommonUtil.isMobileDevice(homeActivity)) {
			callSearchResultsSwipeAdapter();
			
			mPager.setCurrentItem(MPGJobDetailsDataSource.getInstance().getFocusedJobPosition());
			searchMapLayout.setVisibility(View.VISIBLE);
			listButton.setVisibility(View.VISIBLE);
			mapButton.setVisibility(View.GONE);

		} else {

			int updatedFocusedPosition = MPGJobDetailsDataSource.getInstance()
					.getFocusedJobPosition();

			refreshAdapterForJobFocus(updatedFocusedPosition);
			map_list.smoothScrollToPosition(updatedFocusedPosition);
			highLightMarker(updatedFocusedPosition);
			searchMapRow.setVisibility(View.VISIBLE);
			searchFullListRow.setVisibility(View.GONE);
			listButton.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
			listButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.mpg_ic_search_list_inactive, 0, 0, 0);
			mapButton.setTextColor(homeActivity.getResources().getColor(
					R.color.button_bg));
			mapButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.mpg_ic_search_map_active, 0, 0, 0);
		}
		searchListLayout.setVisibility(View.GONE);

	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	/**
	 * Keeps the map for plotting and enables the location button and rotation. Marker clicks come
	 * back to onMarkerClick.
	 */
	@Override
	public void onMapReady(GoogleMap map) {
		this.map = map;
		this.map.getUiSettings().setMyLocationButtonEnabled(true);
		this.map.getUiSettings().setRotateGesturesEnabled(true);
		this.map.setOnMarkerClickListener(this);

	}

	/**
	 * Branch markers and unknown markers change nothing. The device marker shows its info window.
	 * A job marker gets the selected badge, the previous job's marker is reset, and the pager card
	 * (mobile) or both lists (tablet) move to that job. Returning false lets the map also run its
	 * default marker handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		String markerPosition = marker.getId();

		String branchMarkerLoc = "";

		// A match means the click was on a branch marker, and the branch case falls through to the
		// return without changes.
		if (branchMarkersList != null)
			for (Marker branchMarker : branchMarkersList)
				if (branchMarker.getId().equals(markerPosition))
					branchMarkerLoc = branchMarker.getId();

		if (branchMarkerLoc.equals("")
				|| !(branchMarkerLoc.equals(markerPosition))) {

			if (currentLocationMarkerId != null
					&& currentLocationMarkerId.equals(markerPosition)) {

				marker.showInfoWindow();

			} else {

				// The job index is the marker's job number less one. Marker ids keep counting on
				// the map across refreshes, so after a page is loaded "m3" is no longer job 3.
				final int position = Integer.parseInt(locationsList.get(
						markersList.indexOf(marker)).getJobSNO()) - 1;
				LayoutInflater inflater = (LayoutInflater) homeActivity
						.getSystemService(homeActivity.LAYOUT_INFLATER_SERVICE);
				TextView markerView = (TextView) inflater.inflate(
						R.layout.mpg_map_marker, null);

				markerView.setBackground(homeActivity.getResources()
						.getDrawable(R.drawable.mpg_circle_textview_selected));
				markerView.setText("" + (position + 1));
				marker.setIcon(BitmapDescriptorFactory
						.fromBitmap(MPGMarkerUtils.getBitmapFromView(markerView)));
				// The previous job's marker is found by job index, and it is reset only when a
				// different job was clicked.
				Marker prevSelectedMarker = markerOf(prevSelectedPostion);

				if (prevSelectedMarker != null
						&& (position != prevSelectedPostion)) {

					LayoutInflater inflater1 = (LayoutInflater) homeActivity
							.getSystemService(homeActivity.LAYOUT_INFLATER_SERVICE);
					TextView markerView1 = (TextView) inflater1.inflate(
							R.layout.mpg_map_marker, null);
					markerView1
							.setBackground(homeActivity
									.getResources()
									.getDrawable(
											R.drawable.mpg_circle_textview_unselected));
					markerView1.setText("" + (prevSelectedPostion + 1));
					prevSelectedMarker.setIcon(BitmapDescriptorFactory
							.fromBitmap(MPGMarkerUtils
									.getBitmapFromView(markerView1)));
				}

				// The pager moves to the job, and the card's index badge takes the selected style.
				// Clicking the job that is already selected leaves its badge unselected.
				if (MPGCommonUtil.isMobileDevice(homeActivity)) {

					mPager.setCurrentItem(position, true);
					View v = sfragmentadapter.getRegisteredFragment(position).getView();

					TextView txt = (TextView) v
							.findViewById(R.id.searchlist_tv_index);

					txt.setBackground(homeActivity.getResources().getDrawable(
							R.drawable.mpg_circle_textview_selected));
					txt.setText("" + (position + 1));

					if (position == prevSelectedPostion) {

						txt.setBackground(homeActivity
								.getResources()
								.getDrawable(
										R.drawable.mpg_circle_textview_unselected));
						txt.setText("" + (prevSelectedPostion + 1));

					}

					prevSelectedPostion = position;

				} else {

					mapListAdapter = new MPGSearchAdapter(
							homeActivity,
							R.layout.mpg_search_map_list,
							jobResultsHashMap,
							this.getFragmentManager(),
							this, false) {

						int curpostion = -1;

						@Override
						public int getViewTypeCount() {
							// Count of different layouts
							return 2;
						}

						@Override
						public int getItemViewType(int position) {
							// 1 for the previously selected row, 0 otherwise
							return (position == prevSelectedPostion ? 1 : 0);
						}

						@Override
						public View getView(int pos, View convertView,
								ViewGroup parent) {
							View view = super.getView(pos, convertView, parent);

							TextView text = (TextView) view
									.findViewById(R.id.searchlist_tv_index);
							int viewType = getItemViewType(pos);
							if (viewType == 1) {

								text.setBackground(homeActivity
										.getResources()
										.getDrawable(
												R.drawable.mpg_circle_textview_unselected));

								text.setText("" + (prevSelectedPostion + 1));
							}
							if (pos == position && viewType == 0) {

								text.setBackground(homeActivity
										.getResources()
										.getDrawable(
												R.drawable.mpg_circle_textview_selected));

								text.setText("" + (position + 1));

								curpostion = pos;
								prevSelectedPostion = position;
							}

							return view;
						}

					};

					// Both lists are rebuilt for the new job. Each rebuild un-selects the job at
					// prevSelectedPostion and then records position there.
					refreshAdapterForJobFocus(position);
					refreshFullListAdapterForJobFocus(position);

				}

			}

		}
		return false;

	}

	/**
	 * Mobile moves the pager to the job. On tablets the side list selects, checks and scrolls to
	 * the row, restores the previously highlighted row and label, and highlights the new row and
	 * its index label.
	 */
	public void onMarkerPositionReceive(int position) {
		if (MPGCommonUtil.isMobileDevice(homeActivity))
			mPager.setCurrentItem(position, true);
		else {
			map_list.setSelection(position);
			map_list.setItemChecked(position, true);
			map_list.smoothScrollToPosition(position);

			View view = map_list.getChildAt(position);
			if (selectedView != null) {
				selectedView.setBackgroundColor(homeActivity.getResources()
						.getColor(R.color.search_map_list_bg));
			}

			if (selectedSNOText != null) {
				selectedSNOText.setSelected(false);
			}

			view.setBackgroundColor(homeActivity.getResources().getColor(
					R.color.search_advancedsearch_list_selector_color));

			TextView sNo = (TextView) view
					.findViewById(R.id.searchlist_tv_index);
			sNo.setSelected(true);

			selectedView = view;
			selectedSNOText = sNo;
		}
	}

	/**
	 * Must run before showSavePopup attaches listeners, because it fills jobAgentName,
	 * jobAgentSave, jobAgentNotify and saveSearchClose.
	 */
	private void findPopUpIds(View view) {

		jobAgentName = (EditText) view
				.findViewById(R.id.mpg_ed_search_save_this_name);
		jobAgentSave = (Button) view
				.findViewById(R.id.mpg_btn_search_save_this_save);
		jobAgentNotify = (CheckBox) view
				.findViewById(R.id.mpg_cb_search_save_this_notify);
		saveSearchClose = (ImageView) view
				.findViewById(R.id.mpg_iv_search_save_this_close);

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Fires repeatedly during a swipe. The page index becomes the focused job, the full list
	 * selects it, its marker and card badge take the selected style, and the camera zooms to 15 on
	 * the marker. When the last loaded job is reached and more exist, the next page is requested
	 * at count.
	 */
	@Override
	public void onPageScrolled(int pageIndex, float positionOffset,
			int positionOffsetPixels) {

		int position = pageIndex;

		updateFocusedPosition(pageIndex);
		searchFullListView .setSelection(pageIndex);
		
		Marker selectedMarker = null;
		if (markersList != null) {
			selectedMarker = markerOf(pageIndex);

			LayoutInflater inflater1 = (LayoutInflater) homeActivity
					.getSystemService(homeActivity.LAYOUT_INFLATER_SERVICE);
			TextView markerView1 = (TextView) inflater1.inflate(
					R.layout.mpg_map_marker, null);

			markerView1.setBackground(homeActivity.getResources().getDrawable(
					R.drawable.mpg_circle_textview_selected));
			markerView1.setText("" + (position + 1));

			if (selectedMarker != null)
				selectedMarker.setIcon(BitmapDescriptorFactory
						.fromBitmap(MPGMarkerUtils.getBitmapFromView(markerView1)));

			View v = mPager.getChildAt(position);
			if (v != null) {
				TextView txt = (TextView) v.findViewById(R.id.searchlist_tv_index);

				txt.setBackground(homeActivity.getResources().getDrawable(
						R.drawable.mpg_circle_textview_selected));
				txt.setText("" + (position + 1));
				prevSelectedPostion = position;
			}

		}

		if (selectedMarker != null) {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(
					selectedMarker.getPosition(), 15.0f));
		}

		if (mPager != null && mPager.getChildCount() > 0) {

			// Reached the last loaded card. With 10 jobs loaded this is true from page 9 onwards.
			if (jobResultsHashMap != null
					&& jobResultsHashMap.getJobList() != null
					&& pageIndex >= jobResultsHashMap.getJobList().size() - 1) {

				if (pageIndex < searchResultCount) {

					try {
						// Stops once count passes the total. With a total of 25 and pages of 10,
						// the requests at 11 and 21 go out, and count 31 sends nothing.
						if (!isSearchDataLoading && count <= Integer.valueOf(searchResultCount)) {
							
							
							callSearchService("" + count, false, null, false);
						}
					} catch (NullPointerException e) {

						MPGCommonUtil.showPrintStackTrace(e);
					}

				}

			}

		}

	}

	@Override
	public void onPageSelected(int page) {

	}

	/**
	 * Writes into the global data source, which the adapters read when rebinding and which
	 * loadSearchScreen restores after a visit to the details screen.
	 */
	private void updateFocusedPosition(int updatedPosition) {

		MPGJobDetailsDataSource.getInstance().setFocusedJobPosition(
				updatedPosition);

	}

	/**
	 * On mobile, a click records the job as focused and opens its details fragment, which gets the
	 * advert id, this fragment and the position. isFromFullList makes the return restore the full
	 * list. On tablets the marker and both lists are re-highlighted. Either way the clicked row
	 * becomes the previous selection.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);

		if (MPGCommonUtil.isMobileDevice(homeActivity)) {

			MPGConstants.isViewClicked = true;
			MPGConstants.isFromFullList = true;
			onMarkerPositionReceive(position);
			updateFocusedPosition(position);

			MPGJobDetailPlaceholderFragment jobDetailFragment = new MPGJobDetailPlaceholderFragment();
			jobDetailFragment.setAdvertId(this.jobResultsHashMap.getJobList()
					.get(position).getAdvtId());
			jobDetailFragment.setSearchPlaceholderFragment(this);
			jobDetailFragment.setSelectedPosition(position);
			jobDetailFragment.loadJobDetails();
			homeActivity.changeFragments(jobDetailFragment, "job_detail_fragment" );

		}

		else {

			// highLightMarker runs first while prevSelectedPostion still names the old job, so the
			// old marker is reset before the list refreshes move the value.
			if (markersList != null && prevSelectedPostion != -1) {

				highLightMarker(position);

				refreshAdapterForJobFocus(position);
				refreshFullListAdapterForJobFocus(position);

			}



		}
		prevSelectedPostion = position;

		selectedView = view;
	}


	/**
	 * Moves the selected flag from prevSelectedPostion to position, binds a new side-list adapter
	 * over the same results, and selects the row. Both indices must lie within the job list, or
	 * get throws.
	 */
	@SuppressWarnings("unchecked")
	private void refreshAdapterForJobFocus(int position) {

		if (jobResultsHashMap != null && jobResultsHashMap.getJobList() != null
				&& jobResultsHashMap.getJobList().size() > 0) {
			//Set the previously selected job not as focused
			this.jobResultsHashMap.getJobList().get(prevSelectedPostion).setJobSelected(false);
			//Set the present job as focused
			this.jobResultsHashMap.getJobList().get(position).setJobSelected(true);

			mapListAdapter = new MPGSearchAdapter(
					homeActivity,
					R.layout.mpg_search_map_list,jobResultsHashMap,
					this.getFragmentManager(),this, false);
			map_list.setAdapter(mapListAdapter);


			map_list.setSelection(position);
			prevSelectedPostion = position;

		}

	}

	/**
	 * The full-list counterpart of refreshAdapterForJobFocus, with the same index rule, using the
	 * full-list layout.
	 */
	@SuppressWarnings("unchecked")
	private void refreshFullListAdapterForJobFocus(int position) {

		if (jobResultsHashMap != null && jobResultsHashMap.getJobList() != null
				&& jobResultsHashMap.getJobList().size() > 0) {
			//Set the previous selcted job as not focused
			this.jobResultsHashMap.getJobList().get(prevSelectedPostion).setJobSelected(false);
			//Set the present job as focused
			this.jobResultsHashMap.getJobList().get(position).setJobSelected(true);

			mFullAdapter = new MPGSearchAdapter(
					homeActivity,
					R.layout.mpg_search_fulllist, jobResultsHashMap,
					this.getFragmentManager(),
					this, true);
			searchFullListView.setAdapter(mFullAdapter);
			searchFullListView.setSelection(position);
			prevSelectedPostion = position;

		}

	}

	/**
	 * Resets the previous job's marker to the unselected badge with its number, gives the new
	 * job's marker the selected badge, and zooms the camera to 15 on it. A job without coordinates
	 * has no marker, so its icon and camera steps are skipped, but prevSelectedPostion still
	 * moves.
	 */
	private void highLightMarker(int position) {
		if (markersList != null && markersList.size() > 0) {
			Marker prevselectedMarker = markerOf(prevSelectedPostion);

			LayoutInflater inflaterpre = (LayoutInflater) homeActivity
					.getSystemService(homeActivity.LAYOUT_INFLATER_SERVICE);
			TextView premarkerView = (TextView) inflaterpre.inflate(
					R.layout.mpg_map_marker, null);

			premarkerView.setBackground(homeActivity.getResources()
					.getDrawable(R.drawable.mpg_circle_textview_unselected));
			premarkerView.setText("" + (prevSelectedPostion + 1));

			if (prevselectedMarker != null)
				prevselectedMarker.setIcon(BitmapDescriptorFactory
						.fromBitmap(MPGMarkerUtils
								.getBitmapFromView(premarkerView)));

			Marker selectedMarker = markerOf(position);

			LayoutInflater inflater = (LayoutInflater) homeActivity
					.getSystemService(homeActivity.LAYOUT_INFLATER_SERVICE);
			TextView markerView1 = (TextView) inflater.inflate(
					R.layout.mpg_map_marker, null);

			markerView1.setBackground(homeActivity.getResources().getDrawable(
					R.drawable.mpg_circle_textview_selected));
			markerView1.setText("" + (position + 1));

			if (selectedMarker != null) {
				selectedMarker.setIcon(BitmapDescriptorFactory
						.fromBitmap(MPGMarkerUtils.getBitmapFromView(markerView1)));
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(
						selectedMarker.getPosition(), 15.0f));
			}
			prevSelectedPostion = position;
		}

	}

	/**
	 * The marker of the job at jobIndex, or null when that job has none because it lacks
	 * coordinates.
	 */
	private Marker markerOf(int jobIndex) {
		// Example: with jobs 0 to 3 and job 1 lacking coordinates, locationsList is [L0, L2, L3].
		// markerOf(2) finds index 1 and returns the second marker, while markerOf(1) finds -1 and
		// returns null.
		int markerIndex = (markersList != null && locationsList != null && mJobSearchResultsList != null
				&& jobIndex >= 0 && jobIndex < mJobSearchResultsList.size()) ? locationsList
				.indexOf(mJobSearchResultsList.get(jobIndex).getmJobLocation()) : -1;
		return markerIndex >= 0 && markerIndex < markersList.size() ? markersList.get(markerIndex) : null;
	}

	boolean iscalledfirsttime = false;
	/**
	 * Result of the last checkProfie call.
	 */
	boolean rtnValue = false;

	/**
	 * Asks the candidate profile service whether the signed-in user's profile passes the parser's
	 * check. The URL joins the base, site, country, language and user name.
	 * sendCandidateProfileRequest returns the response map directly, so this waits for it. A blank
	 * status counts as 0. Any status other than 200, an invalid response or no connection gives
	 * false.
	 */
	public boolean checkProfie() {

		String url;

		url = MPGConstants.WEBSERVICE_URL
				+ "/candidateProfile/"
				+ MPGConstants.MPGService.SITE_CODE + "/"
				+ MPGConstants.MPGService.COUNTRY + "/"
				+ MPGConstants.MPGService.LANGUAGE + "/"
				+ MPGCommonUtil.getUserName(homeActivity);

		if (MPGCommonUtil.isConnected(homeActivity)) {

			MPGCustomServiceMethod mpgLoginService = new MPGCustomServiceMethod();
			HashMap<String, String> responseMap = mpgLoginService
					.sendCandidateProfileRequest(homeActivity, url);
			String statuscodestr = responseMap.get("status");
			String s = responseMap.get("result");

			int statusCode = 0;
			if (statuscodestr != null
					&& !statuscodestr.trim().equals(""))
				statusCode = Integer.parseInt(statuscodestr);

			if (statusCode == 200) {
				MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
				if (responseOBJ.isvalidresponse(homeActivity, responseMap,false)) {

					String response = responseOBJ.getResponseString();
					rtnValue = MPGJsonParser.getInstance(homeActivity)
							.parseToGetProfileDetailsCheck(response);
				} else {

					MPGCommonUtil.showMessage(homeActivity,
							responseOBJ.getErrorMessage());
					rtnValue = false;


				}
			} else {
				rtnValue = false;
			}

		} else

		{

			Toast.makeText(
					homeActivity,
					homeActivity.getResources().getString(
							R.string.mpg_check_your_data_connection),
					Toast.LENGTH_LONG).show();
			rtnValue = false;
		}
		return rtnValue;
	}

	/**
	 * Stores the current results globally when detaching, so the next creation can reuse them when
	 * isDetachedFromDetails is set.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		MPGJobDetailsDataSource.getInstance().setSearchResultGlobalData(
				this.jobResultsHashMap);

	}
	
	/**
	 * Requests the next page when count has not passed the server total. If the total cannot be
	 * parsed it stays 0, and nothing is sent. The focused job is then set to count -
	 * (NO_OF_RESULTS - 1): with count 11 and pages of 10 that is 2.
	 */
	public void loadMoreOnScroll(){
		
		int numberofresult = 0;
		
		try {
			numberofresult = Integer.valueOf(this.jobResultsHashMap.getNumberOfResults());
		} catch (Exception e) {
			
		}

		if (count <= numberofresult) {
			System.out.println("On scroll count "+count);
			callSearchService("" + count, false, null, false);
			int scrollfocusedPosition = count - (MPGConstants.NO_OF_RESULTS - 1);

			updateFocusedPosition(scrollfocusedPosition);

		}

	}
	/**
	 * Returns the sort key at the spinner's current position, or "" when there is no spinner. Any
	 * failure to read it, such as the spinner reporting -1 for no selection, is printed and also
	 * gives "".
	 */
	public String getSortValue(){
		String selectedValue= "";
		if(mSortSpinner != null)  {
			try{
				if(sortingCriteriaKeys.size() >= 0)
					selectedValue =  sortingCriteriaKeys.get(mSortSpinner.getSelectedItemPosition());
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return selectedValue;
	}

}
