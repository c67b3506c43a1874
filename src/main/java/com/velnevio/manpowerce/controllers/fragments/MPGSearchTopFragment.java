/*
 * Runs the job search form: a keyword, a location with place suggestions, a distance seek bar, a
 * salary range edited through a numeric picker, and three multi-select filters for contract type,
 * hours and shift. When the activity is created it binds the widgets into static fields, reads the
 * last search request from the results placeholder fragment or from the data source's global
 * request, and writes those values back into the widgets. A search reads the widgets into a new
 * static request in buildAdvancedSearch, stores it globally, and then either reloads the results
 * fragment on screen or swaps in a new one. Saved searches ("job agents") are listed and created
 * through the shared remote service singleton. Creating one with a location first geocodes that
 * location and sends the request from the location callback. Most widgets, filter lists and the
 * request are static, so every instance shares them and they point at whichever view was bound
 * last.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSavedSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.customcomponents.MPGCustomThumbSeekbar;
import com.velnevio.manpowerce.customcomponents.MPGMultiSpinner;
import com.velnevio.manpowerce.customcomponents.MPGNumericPickerFragment;
import com.velnevio.manpowerce.interfaces.OnLocationReceiver;
import com.velnevio.manpowerce.model.MPGAllEnumerations;
import com.velnevio.manpowerce.model.MPGEnumeration;
import com.velnevio.manpowerce.model.MPGFilter;
import com.velnevio.manpowerce.model.MPGJobAgent;
import com.velnevio.manpowerce.model.MPGLocation;
import com.velnevio.manpowerce.model.MPGParseTags;
import com.velnevio.manpowerce.model.MPGPreference;
import com.velnevio.manpowerce.model.MPGSearchRequest;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGEnumerationService;
import com.velnevio.manpowerce.services.MPGGeoAsyncTasker;
import com.velnevio.manpowerce.services.MPGGeoLocationTask;
import com.velnevio.manpowerce.services.MPGPlacesTask;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGGPSTracker;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class is used for creating SearchTop view.
 */
public class MPGSearchTopFragment extends MPGBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ViewTreeObserver.OnGlobalLayoutListener,
		OnLocationReceiver,MPGMultiSpinner.SpinnerCallback,com.velnevio.manpowerce.services.MPGEnumerationService.OnEnumDataReceive {

	/**
	 * Keyword from the previous request; setValues copies it into the searchParameter widget.
	 */
	private String searchParamater = "";
	/**
	 * Location text shared by all instances. getSearchRequestValues and buildAdvancedSearch write
	 * it, and buildAdvancedSearch turns a null or blank value into "".
	 */
	private  static String location = "";
	public TextView savedSearch;
	/**
	 * The form widgets are static so that static helpers such as buildAdvancedSearch,
	 * cancelAdvanceSearch and clearAndResetData can reach them without an instance; findSearchIds
	 * rebinds them for each new view.
	 */
	private static EditText searchParameter;
	private static AutoCompleteTextView atvPlaces;
	private static TextView mButtonAdvancedSearch;
	private Button findJob;
	private MPGSearchPlaceholderFragment searchPlaceholderFragment = null;
	/**
	 * Results fragment reused across searches. It is null until the first searchOperation, and is
	 * replaced whenever another fragment fills the container at search time.
	 */
	private static MPGSearchPlaceholderFragment searchhome = null;
	private static RadioGroup advancedsearch_radiogroup = null;
	private static RadioButton annualSalary = null;
	private static RadioButton dayRate = null;
	private static RadioButton hourlyRate = null;
	private Button cancel_button, filter_button;
	/**
	 * Kept across onCreateView calls so the previous view can be detached from its parent before a
	 * new one is inflated.
	 */
	private static View topView;
	private final String APP_TAG = getClass().getSimpleName();
	private List<MPGJobAgent> mAgentsList = null;
	private MPGPopup mpgLoginPopup;
	private MPGSavedSearchAdapter dataAdapter = null;
	private ListView savedSearchListView = null;
	private static Button jobAgentSave;
	private static EditText jobAgentName;
	private static CheckBox jobAgentNotify;
	private static TextView saveThisSearch;
	private ImageView accessSavedClose = null;
	private ImageView saveSearchClose = null;
	/**
	 * Assigned in onResume; showAdvanceSearch reads its colours, so showAdvanceSearch must not run
	 * before the first onResume.
	 */
	static Resources res = null;
	private static SearchClicked mCallback;
	private ActionBarDrawerToggle mDrawerToggle = null;
	/**
	 * Lazily created by getInstance, then overwritten in onActivityCreated by whichever instance
	 * has just bound its views.
	 */
	private static MPGSearchTopFragment searchTopInstance = null; 
	private MPGGPSTracker gpsInstance;
	/**
	 * Selected filter keys. Values from the request, a spinner callback, a chosen saved search or
	 * the profile preferences can each replace or extend them, and buildAdvancedSearch and
	 * initializeCreateAgentService read them.
	 */
	private static List<String> contractTypeArr = new ArrayList<String>();
	private static List<String> hoursWorkedArr = new ArrayList<String>();
	private static List<String> shiftWorkedArr = new ArrayList<String>();
	/**
	 * Set true by callSortSearch; searchOperation copies it into the results fragment.
	 */
	private static boolean isSortOperation = false;
	/**
	 * Left margin for the distance labels, derived from the measured seek bar width in
	 * onActivityCreated.
	 */
	private static int seekBarLabelLeftMargin = 0;
	/**
	 * Set when a row in the saved-search list is tapped; it makes searchOperation take latitude
	 * and longitude from selectedJobAgent.
	 */
	public static boolean isAccessSavedSearch = false;
	/**
	 * Set when a signed-out user taps "save this search", just before the login popup opens.
	 */
	public static boolean isSaveSearchClicked =false;
	public static MPGSearchTopFragment advancedSearchFragment=null;
	private MPGNavigationDrawerFragment drawerFragment;
	private static FragmentManager fragmentmanager;
	
	private Intent mIntent;
	/**
	 * Advanced-search row. showAdvanceSearch and cancelAdvanceSearch toggle it, and several touch
	 * and click handlers read its visibility to decide whether to collapse it.
	 */
	public static TableRow mAdvancedRow;

	private static TableRow showAdvancedSearchRow;
	private static EditText highRange;
	private static EditText lowRange;
	/**
	 * Coordinates parsed with Double.valueOf from the previous request's strings; each is
	 * overwritten only when the request carries it.
	 */
	private static double latitude;
	private static double longitude;
	/**
	 * Seek bar progress to restore. Signed-out users start at DEFAULT_NO_MILES, and signed-in
	 * users fall back to it when the request has no distance or an unparsable one.
	 */
	private int milesFromMe = 0;
	private static MPGMultiSpinner typeSpinner,hoursSpinner,shiftSpinner;
	/**
	 * Enumeration lists from MPGEnumerationService, refetched from the service before each set*UI
	 * mask is built and in getEnumData.
	 */
	private static MPGAllEnumerations enumBatchList = null;
	/**
	 * Visibility of the advanced row captured in onPause and replayed in onResume on non-mobile
	 * devices.
	 */
	private int advSearchVisibility;
	/**
	 * Index of the right-hand drawable in the array from getCompoundDrawables, which is ordered
	 * left, top, right, bottom.
	 */
	final int DRAWABLE_RIGHT = 2;
	/**
	 * Request body for creating a job agent; jobAgentObj is nested under its "jobAgent" key,
	 * either directly or after geocoding in onLocationReceiveFromGoogleService.
	 */
	private JSONObject jsonObject;
	private JSONObject jobAgentObj;
	private MPGLocation agentLocationObject = null;
	private static MPGCustomThumbSeekbar seekbar_miles;
	private MPGPlacesTask placesTask;
	private static MPGHomeActivity homeActivity;
	/**
	 * Shared remote service singleton. Entity, operation, site and HTTP type are set on it before
	 * every send, so each configure call must come right before its matching send.
	 */
	private MPGRemoteService service;
	
	/**
	 * Saved search chosen from the list; searchOperation reads its coordinates while
	 * isAccessSavedSearch is true.
	 */
	private MPGJobAgent selectedJobAgent;
	LinearLayout milesSeekBarLabel;
	/**
	 * Current search request, shared statically. buildAdvancedSearch creates a fresh one each
	 * time, setSearchRequest can replace it, and onDetach saves it as the global request.
	 */
	private static MPGSearchRequest mSearchRequest;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// homeActivity is set in onAttach, which runs before onCreate.
		super.onCreate(savedInstanceState);
		enumBatchList = MPGEnumerationService.getIntstance(homeActivity).getEnumList();
		// The options menu is enabled only on mobile, where onPrepareOptionsMenu hides the search,
		// save and share items.
		if(MPGCommonUtil.isMobileDevice(homeActivity))
			setHasOptionsMenu(true);
	}
	
	
	/**
	 * Returns one shared instance, created on the first call; onActivityCreated later replaces it
	 * with the instance whose view is bound.
	 */
	public static MPGSearchTopFragment  getInstance(){
		if(searchTopInstance==null)
			searchTopInstance =new MPGSearchTopFragment();
		return searchTopInstance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the previous static view is removed from its old
		// container before the new inflate replaces it.
		if (topView != null) {
			ViewGroup parent = (ViewGroup) topView.getParent();
			if (parent != null)
				parent.removeView(topView);
		}
		// If inflation throws, the exception is swallowed and the previous topView, or null, is
		// returned.
		try {
			topView = inflater.inflate(R.layout.mpg_search_top_fragment, container, false);
		} catch (InflateException e) {
		}
		/** On mobile devices the ActionBarTitle is updated dynamically */
		if(MPGCommonUtil.isMobileDevice(homeActivity))
			setActionBarTitle();
		return topView;
	}
	
	
	
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}


	@Override
	public int getScreenTitle() {
		return R.string.mpg_advanced_search;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On mobile the navigation drawer is disabled while this screen is shown. A search from
		// the button or the seek bar, the home button, or onDetach enables it again.
		if(MPGCommonUtil.isMobileDevice(homeActivity))
		{
			drawerFragment = homeActivity.mNavigationDrawerFragment;
			if (drawerFragment != null) {
				drawerFragment.disableDrawer();
			}
		}
		
		fragmentmanager = getFragmentManager();
		System.out.println("search top frag "+getFragmentManager().getFragments());
		if(getView()!=null)
		{
			// Views must be bound before the steps below read them, since setValues and the
			// listeners use the static widgets.
			findSearchIds(getView());
			searchTopInstance=this;
			// Signed-out users start at the default distance; getSearchRequestValues may still
			// replace it with the request's distance.
			if(!MPGCommonUtil.isUserSignin(homeActivity))
			{
				milesFromMe=MPGConstants.DEFAULT_NO_MILES;
			}
			
			MPGCommonUtil.enableSavedSearch(homeActivity, savedSearch);
			// Place suggestions appear once two characters have been typed.
			atvPlaces.setThreshold(2);
			// Reading the request must come before setValues, which copies the cached keyword,
			// location, distance and filters into the widgets.
			getSearchRequestValues();
			setValues();
			
			
			// measure(0, 0) asks for the unspecified size, so a width is known before layout. For
			// example, a width of 300 gives a margin of 100 on a seven-inch tablet and 165
			// elsewhere.
			seekbar_miles.measure(0, 0);
			int width = seekbar_miles.getMeasuredWidth();
			if(MPGCommonUtil.isSevenInchTab(homeActivity))
			{
				seekBarLabelLeftMargin=width/3;
			}
			else
			{
				seekBarLabelLeftMargin=width/2+15;
			}
			

			// Places the distance labels under the bar. Child 0 gets a fixed start margin of 27,
			// 30 or 40 depending on device. Children 1 to 4 get the computed margin, plus 5 for
			// children 2 to 4 on seven-inch tablets. Child 5 gets it only on other devices.
			if (milesSeekBarLabel != null) {
				for (int layout_Child_Index = 0; layout_Child_Index < milesSeekBarLabel
						.getChildCount(); layout_Child_Index++) {

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) milesSeekBarLabel
							.getChildAt(layout_Child_Index).getLayoutParams();

					if (layout_Child_Index == 0){
						if(!MPGCommonUtil.isMobileDevice(homeActivity)){
							if(MPGCommonUtil.isSevenInchTab(homeActivity))
							{
								params.setMarginStart(27); 
							}
							else
								params.setMarginStart(30); 
						}
						else
							params.setMarginStart(40); 
					  milesSeekBarLabel.getChildAt(layout_Child_Index).setLayoutParams(params);	
					}
					
					if (layout_Child_Index != 0
							&& layout_Child_Index != 5) {
						if(MPGCommonUtil.isSevenInchTab(homeActivity))
						{
							if(layout_Child_Index == 1)
								params.setMargins(seekBarLabelLeftMargin, 0, 0, 0);
							else if(layout_Child_Index == 2)
								params.setMargins(seekBarLabelLeftMargin+5, 0, 0, 0);
							else if(layout_Child_Index == 3)
								params.setMargins(seekBarLabelLeftMargin+5, 0, 0, 0);
							else if(layout_Child_Index == 4)
								params.setMargins(seekBarLabelLeftMargin+5, 0, 0, 0);
						}
						else
							params.setMargins(seekBarLabelLeftMargin, 0, 0, 0);
						
						
					}
					if(!MPGCommonUtil.isSevenInchTab(homeActivity))
					{
						if(layout_Child_Index == 5)
							params.setMargins(seekBarLabelLeftMargin, 0, 0, 0);
					}
						
				
					// The same params object is set again for every child, including child 0,
					// which was already set above.
					milesSeekBarLabel.getChildAt(layout_Child_Index)
							.setLayoutParams(params);
				}
			}
			
			// Releasing the thumb starts a new search, but only when a location has been entered.
			seekbar_miles.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Both conditions test the same thing: a non-empty location.
					if (!atvPlaces.getText().toString().isEmpty()
							&& atvPlaces.getText().toString().length() > 0) {
						searchOperation();
						if(!MPGCommonUtil.isMobileDevice(homeActivity)){
							if (MPGSearchTopFragment.mAdvancedRow.getVisibility() == View.VISIBLE) {
								MPGSearchTopFragment.cancelAdvanceSearch();

							} 
							}
						else
						{
							drawerFragment.enableDrawer();
						}

					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
				}

			});

		}
		// On every text change, including the setText calls from setValues and saved searches, the
		// clear icon is shown or hidden and a new place-suggestion task is started with the
		// current text.
		atvPlaces.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
					if(atvPlaces.getText().length()>=1)
					{
						atvPlaces.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.mpg_popup_static_close, 0);
					}
					else if(atvPlaces.getText().length()==0)
						if (atvPlaces.getCompoundDrawables()[2]  != null)
							atvPlaces.getCompoundDrawables()[2].setBounds(0,0, 0, 0);
					
					placesTask=new MPGPlacesTask(atvPlaces,homeActivity);
					placesTask.execute(s.toString());
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			
			}
			
		});
		// The clear icon is shown when the field gains focus with text in it, and shrunk to zero
		// size when focus leaves.
		atvPlaces.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (atvPlaces!=null) 
				{
					if (hasFocus == true)
					{
						if(atvPlaces.getText().length()>=1)
						{
							atvPlaces.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.mpg_popup_static_close, 0);
						}
					}
					else
					{
						if ( atvPlaces.getCompoundDrawables()[2]  != null)
							atvPlaces.getCompoundDrawables()[2].setBounds(0,0, 0, 0);
					}	
				}
				
			}
		});
		 // A view keeps a single OnTouchListener, so this one replaces the listener set in
		 // findSearchIds; it repeats that listener's collapse step and adds the clear-icon tap.
		 atvPlaces.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!MPGCommonUtil.isMobileDevice(homeActivity)){
					if (MPGSearchTopFragment.mAdvancedRow.getVisibility() == View.VISIBLE) {
						MPGSearchTopFragment.cancelAdvanceSearch();
					}
					}
				
					/* Tapping the close icon on the right clears the location */
					if (event.getAction() == MotionEvent.ACTION_UP&& atvPlaces.getCompoundDrawables()[2] != null) 
					{
								// A lift counts as a tap on the icon when x falls within the
								// icon's width from the right edge; for example, a 400-pixel field
								// with a 48-pixel icon matches x of 352 or more.
								if (event.getX() >= (atvPlaces.getWidth() - atvPlaces
										.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
										.width())) {

									atvPlaces.getText().clear();
									atvPlaces.getCompoundDrawables()[2].setBounds(0,
											0, 0, 0);
									// Returning true consumes the lift so the cleared field does
									// not also handle it as an ordinary touch.
									return true;
								}
						}

				return false;
			}
		});
		 // The toggle exists only in non-mobile layouts, which are the only ones where
		 // findSearchIds binds mButtonAdvancedSearch.
		 if(!MPGCommonUtil.isMobileDevice(homeActivity)){
				mButtonAdvancedSearch.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This local shadows the field of the same name; the field is only written
						// in onPause.
						int advSearchVisibility=MPGSearchTopFragment.mAdvancedRow.getVisibility();
						MPGCommonUtil.keyboardHide(homeActivity, v);
						switch (advSearchVisibility) {
						case View.GONE:
							MPGSearchTopFragment.showAdvanceSearch();

							break;
						case View.VISIBLE:
							MPGSearchTopFragment.cancelAdvanceSearch();
							break;
						default:
							break;
						}

					}

				});
			}
		// Both salary fields open the same picker, which receives and returns both bounds
		// together.
		lowRange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNumericPicker();

			}
		});
		
		highRange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showNumericPicker();
				
			}
		});
		// Tapping the empty area outside the form collapses the advanced row on non-mobile
		// layouts.
		if(!MPGCommonUtil.isMobileDevice(homeActivity)){
			getView().findViewById(R.id.mpg_search_empty_layout).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancelAdvanceSearch();
					
				}
			});
		}
		// When GPS gives a position, it is reverse-geocoded into atvPlaces, which findSearchIds has
		// bound by now; otherwise the settings alert shows only if SHOW_GPS_ALERT is on.
		gpsInstance = new MPGGPSTracker(homeActivity);
		if (gpsInstance.canGetLocation()) {
			// These locals shadow the static coordinates; the GPS position only feeds the
			// reverse-geocoding task, which writes into atvPlaces.
			double latitude = gpsInstance.getLatitude();
			double longitude = gpsInstance.getLongitude();
			MPGGeoLocationTask geoLocationTask = new MPGGeoLocationTask(
					homeActivity, atvPlaces);
			geoLocationTask
					.execute("http://maps.google.com/maps/api/geocode/json?latlng="
							+ latitude + "," + longitude + "&sensor=true");

		} else {
			if (MPGConstants.SHOW_GPS_ALERT)
				gpsInstance.showSettingsAlert();
		}
		
	}

	/**
	 * Copies the cached keyword, location and distance into the widgets, then rebuilds the three
	 * filter masks; setting the location text also starts a suggestion lookup through the text
	 * watcher.
	 */
	private void setValues() {
		searchParameter.setText(searchParamater);
		atvPlaces.setText(location);
		seekbar_miles.setProgress(milesFromMe);
		setAdvancedSearchValues();
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velnevio.manpowerce.controllers.fragments.MPGBaseFragment#onResume()
	 */
	@Override
	public void onResume() 
	{
		
		super.onResume();
		// Must be set before showAdvanceSearch below, which reads colours from res.
		res = homeActivity.getResources();
		System.out.println("On resume advSearchVisibility "+advSearchVisibility);
		 if(!MPGCommonUtil.isMobileDevice(homeActivity)){
				// The saved row visibility is replayed only while the results placeholder fills
				// the container; on any other screen the row is collapsed.
				if(homeActivity.getCurrentContainerFragment() instanceof MPGSearchPlaceholderFragment)
				{
					if(getView()!=null)
					{
							// advSearchVisibility starts at 0, which equals View.VISIBLE, so
							// before any onPause the row is shown.
							if(advSearchVisibility==View.VISIBLE)
							{
								showAdvanceSearch();
							}
							else if(advSearchVisibility==View.GONE)
							{
								cancelAdvanceSearch();
							}
							
					}
				}
				else
				{
					cancelAdvanceSearch();
					
				}
		 	}
		 	Log.i(APP_TAG, "on start of on resume");
		 	// Each resume rereads the request and refills the form, so values typed but never
		 	// searched are replaced by the stored request.
		 	getSearchRequestValues();
		 	setValues();
	        	// On mobile with no request set, the filters are filled from the signed-in
	        	// profile's preferences, or cleared when there are none.
	        	if (MPGCommonUtil.isMobileDevice(homeActivity)&& mSearchRequest==null) {
	        			setAdvanceSearchValueFromPreference();
	        	}
	}

	/**
	 * Builds a new adapter only when there are agents; a null or empty list leaves the list view's
	 * current adapter in place.
	 */
	private void callSpinnerAdapter() {
		
		if(mAgentsList!=null&&mAgentsList.size()>0)
		{
			dataAdapter = new MPGSavedSearchAdapter(
					homeActivity, R.layout.mpg_popup_access_saved_search_list,
					mAgentsList,mpgLoginPopup,this,getChildFragmentManager());
			if (savedSearchListView != null) {
				savedSearchListView.setAdapter(dataAdapter);
			}
		}
		
	}
	/**
	 * 	Initialize the searchParameter,searchlocation objects for display previously searched values.
	 */
	private void getSearchRequestValues() 
	{
		try {
			// Looks up the results fragment by the tag "search_fragment", the same tag
			// searchOperation uses when it adds one; a NullPointerException during the lookup is
			// printed and ignored.
			if (getParentFragment() != null
					&& getParentFragment().getFragmentManager() != null
					&& getParentFragment().getFragmentManager().findFragmentByTag(
									"search_fragment") != null)
				searchPlaceholderFragment = (MPGSearchPlaceholderFragment) getParentFragment().getFragmentManager().findFragmentByTag("search_fragment");

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		MPGSearchRequest searchRequest = null;
		// If the lookup failed, searchPlaceholderFragment keeps whatever value it had before.
		if (searchPlaceholderFragment != null) {
			searchRequest = searchPlaceholderFragment.getSearchRequest();
			searchPlaceholderFragment.getSearchType();
		}
		else
			searchRequest=MPGJobDetailsDataSource.getInstance().getGlobalSearchRequest();

		if (searchRequest.getKeyWord() != null) 
			searchParamater = searchRequest.getKeyWord().toString();
		
		if (searchRequest.getLocationName() != null)
			location = searchRequest.getLocationName();
		try
		{
			// The distance is stored as a string. For example, "25" becomes 25; for "abc" the
			// exception path gives signed-in users DEFAULT_NO_MILES and leaves the previous value
			// for signed-out users.
			if(searchRequest.getMaxDistance()!=null )
				milesFromMe = Integer.valueOf(searchRequest.getMaxDistance());
			else if(MPGCommonUtil.isUserSignin(homeActivity))
				milesFromMe=MPGConstants.DEFAULT_NO_MILES;
		}
		catch(Exception e)
		{
			if(MPGCommonUtil.isUserSignin(homeActivity))
				milesFromMe=MPGConstants.DEFAULT_NO_MILES;
			MPGCommonUtil.showPrintStackTrace(e);
		}
		
		
		// A null list in the request leaves the current static list unchanged.
		if(searchRequest.getContractType()!=null)
			contractTypeArr=searchRequest.getContractType();
		if(searchRequest.getHoursWorked()!=null)
			hoursWorkedArr=searchRequest.getHoursWorked();
		if(searchRequest.getShift()!=null)
			shiftWorkedArr=searchRequest.getShift();
		
		
		if(searchRequest.getLatitude()!=null)
			latitude=Double.valueOf(searchRequest.getLatitude());
		if(searchRequest.getLongitude()!=null)
			longitude=Double.valueOf(searchRequest.getLongitude());


	}

	
	/**
	 * Sets the label text and its x position from an average of three values. For example, with
	 * left 10, right 310, width 300, padding 16 on each side, progress 50 and max 100: the label
	 * position is 300*50/100+10=160, the thumb is 16+50*268/100=150, and x=(50+150+160)/3=120 with
	 * integer division.
	 */
	private void say_minutes_left(int how_many, SeekBar seekBar,TextView seekBarTxt) {
		String what_to_say = String.valueOf(how_many);
		seekBarTxt.setText(what_to_say);

		int seek_label_pos = (seekBar.getRight() - seekBar.getLeft()) * seekBar.getProgress() / seekBar.getMax()   + seekBar.getLeft();
		int width = seekBar.getWidth() - seekBar.getPaddingLeft()  - seekBar.getPaddingRight();
		int thumbPosition=seekBar.getPaddingLeft() + seekBar.getProgress() * width / seekBar.getMax();

		Log.i(APP_TAG, "Thumb Position : " + thumbPosition);
		Log.i(APP_TAG, "Seek lable position : " + seek_label_pos);
		Log.i(APP_TAG, "SeekBar Progress : " + seekBar.getProgress());
		
		seekBarTxt.setX((seekBar.getProgress() + thumbPosition + seek_label_pos) / 3);

	}

	/**
	 * Set the id's to the corresponding view
	 * @param view
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void findSearchIds(View view) {

		// Some lookups use the view argument and some use getView(); the only caller passes
		// getView(), so both search the same tree.
		savedSearch = (TextView) view.findViewById(R.id.mpgsearch_spinner_savedsearch);
		searchParameter = (EditText) view.findViewById(R.id.mpgsearch_edt_search_parmeter);
		atvPlaces = (AutoCompleteTextView) view.findViewById(R.id.mpgsearch_edt_search_location);
		mAdvancedRow = (TableRow)getView().findViewById(R.id.search_tr_advanced_search);
		showAdvancedSearchRow=(TableRow)getView().findViewById(R.id.search_tr_show_advancedSearch);
		lowRange = (EditText)getView().findViewById(R.id.mpg_search_numpicker_low);
		highRange = (EditText)getView().findViewById(R.id.mpg_search_numpicker_high);
		typeSpinner= (MPGMultiSpinner)getView().findViewById(R.id.type_array);
		hoursSpinner=(MPGMultiSpinner)getView().findViewById(R.id.hours_spinner);
		shiftSpinner=(MPGMultiSpinner)getView().findViewById(R.id.shift_spinner);
		// Each spinner is handed this fragment, which implements SpinnerCallback and receives
		// selections in returnSelectedSpinnerItems.
		typeSpinner.setContext(this);
		hoursSpinner.setContext(this);
		shiftSpinner.setContext(this);
		typeSpinner.displaySpinnerValue();
		hoursSpinner.displaySpinnerValue();
		shiftSpinner.displaySpinnerValue();
		
		
		seekbar_miles = (MPGCustomThumbSeekbar) view.findViewById(R.id.custom_seekbar);
		milesSeekBarLabel=(LinearLayout)view.findViewById(R.id.mpg_seekbar_label);
		// Registers this fragment as the seek bar's global layout listener; onGlobalLayout has an
		// empty body.
		seekbar_miles.getViewTreeObserver().addOnGlobalLayoutListener(this);
		
		savedSearch.setOnClickListener(this);
		findJob = (Button) view.findViewById(R.id.mpgsearch_btn_find_job);
		findJob.setOnClickListener(this);
		advancedsearch_radiogroup = (RadioGroup) getView().findViewById(
				R.id.advancedsearch_radiogroup);
		annualSalary = (RadioButton) getView().findViewById(
				R.id.advancedsearch_annualsalary);
		dayRate = (RadioButton) getView().findViewById(R.id.advancedsearch_daterate);
		hourlyRate = (RadioButton) getView().findViewById(
				R.id.advancedsearch_hourlyrate);
		// The cancel, filter and save-this-search views and the advanced-search toggle are bound
		// only in non-mobile layouts; on mobile these fields stay null.
		if (!MPGCommonUtil.isMobileDevice(homeActivity)) {
			cancel_button = (Button) getView().findViewById(R.id.mpgsearch_btn_cancel);
			filter_button = (Button) getView().findViewById(R.id.mpgsearch_btn_filter);
			saveThisSearch = (TextView) view.findViewById(R.id.mpg_search_tv_save_this_search);
			cancel_button.setOnClickListener(this);
			filter_button.setOnClickListener(this);
			saveThisSearch.setOnClickListener(this);
			mButtonAdvancedSearch = (TextView) getView().findViewById(R.id.mpg_search_btn_show_advanced_search);
			
		}
		
		// The Done action hides the keyboard; returning false lets the default editor action still
		// run.
		atvPlaces.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					MPGCommonUtil.keyboardHide(homeActivity, atvPlaces);
				}
				return false;
			}
		});
		
		// onActivityCreated later replaces this listener with one that also handles the clear
		// icon.
		atvPlaces.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!MPGCommonUtil.isMobileDevice(homeActivity)){
					if (MPGSearchTopFragment.mAdvancedRow.getVisibility() == View.VISIBLE) {
						MPGSearchTopFragment.cancelAdvanceSearch();
					}
					}
				return false;
			}
		});
	
		// On non-mobile layouts, touching the keyword field collapses the advanced row; returning
		// false keeps normal touch handling.
		searchParameter.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!MPGCommonUtil.isMobileDevice(homeActivity)){
					if (MPGSearchTopFragment.mAdvancedRow.getVisibility() == View.VISIBLE) {
						MPGSearchTopFragment.cancelAdvanceSearch();
					}
					}
				return false;
			}
		});
	}

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an MPGHomeActivity or this cast throws. Static helpers reach the
		// activity through this field.
		homeActivity = (MPGHomeActivity) activity;
		
	}
    
    /** Display the Recent Search Parameter and Search Location set in the Home page */
    public void setTopSearchValueFromHomePage(String keyword,String location)
    {
        // Writes straight into the widgets without updating the cached searchParamater and
        // location fields.
        searchParameter.setText(keyword);
		atvPlaces.setText(location);
    }
    
    /** Set the latest Search Request Object */
    public void setSearchRequest(MPGSearchRequest searchrequest){
    	// buildAdvancedSearch replaces this request with a new one on the next search.
    	mSearchRequest = searchrequest;
    }

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is the one showNumericPicker gives the picker; its result carries the
		// bounds as "low_range" and "high_range" strings. Request code 1 refreshes the
		// saved-search list. data must be non-null for code 100.
		if(requestCode==100)
		{
			String updatedLowValue=data.getStringExtra("low_range");
			String updatedHighValue=data.getStringExtra("high_range");
			lowRange.setText(updatedLowValue);
			highRange.setText(updatedHighValue);

		}
		else if(requestCode == 1)
		{
			refreshSavedSearchSpinner();
		}
	}
	
	/**
	 * Opens the salary picker with the current bounds. On non-mobile the fragment in the
	 * mpg_search_top container receives the result; on mobile this fragment does.
	 */
	private void showNumericPicker() {
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		MPGNumericPickerFragment dialog = new MPGNumericPickerFragment();
		Fragment currentFragment;
		if(!MPGCommonUtil.isMobileDevice(homeActivity))
			currentFragment = getFragmentManager().findFragmentById(R.id.mpg_search_top);
		else
			currentFragment = this;	
		dialog.setTargetFragment(currentFragment, 100);
		Bundle bundle = new Bundle();
		int lowValue=0,highValue = 0;
		try
		{
			// An empty field is sent as 0. If parsing throws, the exception is printed and that
			// bound, plus any bound not yet read, is sent as 0.
			lowValue=lowRange.getText().toString().equals("")?0:MPGCommonUtil.formatSalaryRangeValueForService(lowRange.getText().toString());
			highValue=highRange.getText().toString().equals("")?0:MPGCommonUtil.formatSalaryRangeValueForService(highRange.getText().toString());
		}catch(NullPointerException e)
		{
			MPGCommonUtil.showPrintStackTrace(e);
		}catch(NumberFormatException e)
		{
			MPGCommonUtil.showPrintStackTrace(e);
		}
		bundle.putString("pageflag", "search");
		bundle.putInt("low_range",lowValue );
		bundle.putInt("high_range", highValue);
		dialog.setArguments(bundle);
		dialog.show(ft, "Tag");

	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// super is called only when a bundle is supplied.
		if (outState != null)
			super.onSaveInstanceState(outState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) 

	{
		// One handler serves the form buttons and the views inside both popups, which register
		// this fragment when they are created.
		switch (v.getId()) 
		{
		case R.id.mpg_iv_search_access_save_close:
			mpgLoginPopup.dismissPopUp();
			break;
			
		case R.id.mpg_iv_search_save_this_close:
			mpgLoginPopup.dismissPopUp();
			break;
			
		case R.id.mpg_btn_search_save_this_save:
			initializeCreateAgentService(homeActivity);
			break;
			
			
		// Resets the focused job to position 0 and clears the placeholder's detached flag before
		// the new search runs.
		case R.id.mpgsearch_btn_find_job:
			MPGJobDetailsDataSource.getInstance().setFocusedJobPosition(0);
			MPGSearchPlaceholderFragment.isDetachedFromDetails=false;
			MPGCommonUtil.keyboardHide(homeActivity, v);
			if(!MPGCommonUtil.isMobileDevice(homeActivity)){
				if (MPGSearchTopFragment.mAdvancedRow.getVisibility() == View.VISIBLE) {
					MPGSearchTopFragment.cancelAdvanceSearch();

				} 
			}else
			{
				drawerFragment.enableDrawer();
			}
			searchOperation();
			break;
			
		case R.id.mpgsearch_spinner_savedsearch:
			
	
			// A new popup is created on each tap. The agent list is fetched from the service when
			// it is null or empty; otherwise the cached list is shown at once.
			mpgLoginPopup=new MPGPopup(homeActivity);
			View popUpView=mpgLoginPopup.createPopup(R.layout.mpg_popup_access_saved_search);
			findPopUpAccessSavedIds(popUpView);
			accessSavedClose.setOnClickListener(this);
			savedSearchListView.setOnItemClickListener(this);
			if(mAgentsList==null ||(mAgentsList!=null && mAgentsList.size()==0))
			{
				initializeGetJobAgent();
				callGetJobAgent();
			}
			else
			{
				callSpinnerAdapter();
			}
			break;
			
		case	R.id.mpg_search_tv_save_this_search:
			MPGCommonUtil.keyboardHide(homeActivity, v);
			
			// Signed-in users get the save popup; signed-out users get a login popup marked as
			// opened from search, with isSaveSearchClicked set.
			if(MPGCommonUtil.isUserSignin(homeActivity))
			{
				showSavePopup();
			}
			else
			{
				isSaveSearchClicked=true;
				// This local shadows the mpgLoginPopup field, which keeps its previous value.
				MPGPopup mpgLoginPopup=new MPGPopup(homeActivity,getFragmentManager());
				mpgLoginPopup.createPopup(R.layout.mpg_popup_login);
				mpgLoginPopup.isloginfromsearch=true;
				mpgLoginPopup.loginFindIds();
			}
			break;
			
		case	R.id.mpgsearch_btn_cancel:
			if(!MPGCommonUtil.isMobileDevice(homeActivity)){
			cancelAdvanceSearch();}
			break;
			
		case	R.id.mpgsearch_btn_filter:
			// The filter button collapses the advanced row if it is open, then runs the search.
			if (mAdvancedRow.getVisibility() == View.VISIBLE) {
				cancelAdvanceSearch();
			} 
			searchOperation();
			break;
		}
	}

	/**
	 * Prefills the agent name as "keyword,location". For example, "Driver" and "Lyon" give
	 * "Driver,Lyon"; with only one of them filled, that value alone is used with no comma.
	 */
	public void showSavePopup()
	{
		mpgLoginPopup=new MPGPopup(homeActivity);
		View popUpView=mpgLoginPopup.createPopup(R.layout.mpg_popup_savethis);
		findPopUpIds(popUpView);
		jobAgentSave.setOnClickListener(this);
		saveSearchClose.setOnClickListener(this);
		String searchval=searchParameter.getText().toString();
		if(!searchval.equals("") &&!atvPlaces.getText().toString().equals(""))
			searchval+=",";
		searchval+=atvPlaces.getText().toString();
		
		jobAgentName.setText(searchval);
	}
	public void searchOperation() 
	{
		// Sets the results placeholder's static counter to 1 before every new search.
		MPGSearchPlaceholderFragment.count=1;
		MPGCommonUtil.hideKeyboard(homeActivity);
		// Must run first: it creates the mSearchRequest that every line below reads.
		buildAdvancedSearch();
		String contextKey=MPGCommonUtil.frameOmnitureCustomActionKey(getResources().getString(R.string.mpg_search), homeActivity);
		// Logs the search to analytics as "keyword,location", for example "Driver,Lyon".
		String portalValue=mSearchRequest.getKeyWord()+","+ mSearchRequest.getLocationName();
		MPGCommonUtil.logCustomOmnitureAnalytics(contextKey, MPGConstants.SEARCH_KEY_LOCATION, portalValue);
		mSearchRequest.setClearData(true);
		// When a saved search was picked, its stored coordinates replace those in the request.
		if(isAccessSavedSearch)
		{
			mSearchRequest.setLatitude(String.valueOf(selectedJobAgent.getLatitude()));
			mSearchRequest.setLongitude(String.valueOf(selectedJobAgent.getLongitude()));
		}
		// Storing the request globally lets getSearchRequestValues restore it when no results
		// fragment is found.
		MPGJobDetailsDataSource.getInstance().setGlobalSearchRequest(mSearchRequest);
		Fragment currentFragment=homeActivity.getCurrentContainerFragment();
		homeActivity.findNavigationFragment().enableDrawer();
			// The first search creates the results fragment under the "search_fragment" tag. Later
			// searches reload it in place if it is on screen, or create a new one if another
			// fragment fills the container.
			if (searchhome == null) 
			{
				searchhome =new MPGSearchPlaceholderFragment();
				searchhome.setSearchRequest(mSearchRequest);
				searchhome.isSortOperation=isSortOperation;
				homeActivity.changeFragments(searchhome, "search_fragment");
			}
			else
			{
				searchhome.isSortOperation=isSortOperation;
				
				if(currentFragment instanceof MPGSearchPlaceholderFragment){
					mSearchRequest.setClearData(true);
					searchhome.setSearchRequest(mSearchRequest);
					// clearData was set true just above, so the results list is reloaded from
					// scratch.
					searchhome.loadSearchScreen(mSearchRequest.isClearData());
					
				}
				else
				{
					searchhome = new MPGSearchPlaceholderFragment();
					searchhome.setSearchRequest(mSearchRequest);
					homeActivity.changeFragments(searchhome, "search_fragment");
				}
			}

		
	}

	/**
	 * Function will hide Advanced Search.
	 */
	public static void cancelAdvanceSearch() {
		if (mAdvancedRow != null)
			mAdvancedRow.setVisibility(View.GONE);
		if(showAdvancedSearchRow!=null)
		showAdvancedSearchRow.setBackgroundColor(homeActivity.getResources().getColor(R.color.white));
		if (mButtonAdvancedSearch != null) {
			mButtonAdvancedSearch.setBackgroundColor(homeActivity.getResources().getColor(R.color.white));
			mButtonAdvancedSearch.setTextColor(homeActivity.getResources().getColor(R.color.button_bg));
			mButtonAdvancedSearch.setText(homeActivity.getResources().getString(R.string.mpg_show_advanced_search));
			mButtonAdvancedSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mpg_ic_search_btn_down_arrow, 0);
		}

	}

	/**
	 * Function will display Advanced Search.
	 */
	public static void showAdvanceSearch() {
		
		if (mButtonAdvancedSearch != null) {
			mButtonAdvancedSearch.setText(R.string.mpg_hide_advanced_search);
			mButtonAdvancedSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.mpg_collapse_arrow, 0);
			mButtonAdvancedSearch.setBackgroundColor(res.getColor(R.color.search_advancedsearch_bg_color));
			mButtonAdvancedSearch.setTextColor(res.getColor(R.color.black));
		}
		if(showAdvancedSearchRow!=null)
		showAdvancedSearchRow.setBackgroundColor(res.getColor(R.color.white));
		if (mAdvancedRow != null)
			mAdvancedRow.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Find View in Save this search pop up layout
	 * @param view
	 */
	private void findPopUpIds(View view) 
	{
		// These static fields are what initializeCreateAgentService reads when the save button is
		// pressed.
		jobAgentName = (EditText) view
		.findViewById(R.id.mpg_ed_search_save_this_name);
		jobAgentSave = (Button) view.findViewById(R.id.mpg_btn_search_save_this_save);
		jobAgentNotify = (CheckBox) view.findViewById(R.id.mpg_cb_search_save_this_notify);

		saveSearchClose = (ImageView) view.findViewById(R.id.mpg_iv_search_save_this_close);
	}

	/**
	 * Find view for save and access saved pop-up.
	 * @param view
	 */
	private void findPopUpAccessSavedIds(View view) {
		
		savedSearchListView = (ListView) view.findViewById(R.id.mpg_search_list_access_saved);
		accessSavedClose = (ImageView) view.findViewById(R.id.mpg_iv_search_access_save_close);
	}

	/**
	 * These setters let another component supply the name field, notify box and popup that
	 * initializeCreateAgentService reads and callJobAgentService dismisses.
	 */
	public void setNotifyForMobile(CheckBox notifyBox){
		jobAgentNotify = notifyBox;
	}
	
	public void setAgentEditText(EditText agentName){
		jobAgentName  = agentName;
	}
	
	public void setPopup(MPGPopup popUp){
		this.mpgLoginPopup=popUp;
	}
	
	/**
	 * Builds the job-agent body from the form. An empty name only shows a message. With a
	 * location, the body is finished after geocoding; without one, it is sent at once.
	 */
	public void initializeCreateAgentService(
			MPGHomeActivity homeActivity)
	{
		// Replaces the static activity reference with the caller's activity for this and later
		// calls.
		MPGSearchTopFragment.homeActivity=homeActivity;
		// Salary text comes from the fields when they are bound; otherwise it comes from the
		// current request's numbers.
		String minsalary=lowRange!=null?lowRange.getText().toString():String.valueOf(mSearchRequest.getSalaryMin());
		String maxSalary=highRange!=null?highRange.getText().toString():String.valueOf(mSearchRequest.getSalaryMax());
		if (jobAgentNotify != null)
			jobAgentNotify.isChecked();

		jsonObject = new JSONObject();
		jobAgentObj = new JSONObject();
		String senMail="";

		JSONArray shiftJSONArray=null;
		JSONArray hoursWorkedJSONArray=null;
		JSONArray contracttypeJSONArray=null;

		// sendEmail is "Y" or "N" from the checkbox, and stays "" when no checkbox has been
		// supplied.
		if (jobAgentNotify != null) {
			if (jobAgentNotify.isChecked())
				senMail = "Y";
			else
				senMail = "N";
		}
		
		try {
			// Each non-empty filter list is copied into a JSONArray; a null or empty list leaves
			// its array null, and JSONObject.put with a null value leaves that key out.
			if (shiftWorkedArr != null && shiftWorkedArr.size() > 0) {
                shiftJSONArray = new JSONArray();
                for (int typeCount = 0; typeCount < shiftWorkedArr.size(); typeCount++) {
                    try 
	                	{
	                    	shiftJSONArray.put(typeCount, shiftWorkedArr.get(typeCount));
	                    } catch (JSONException e) {
	                        MPGCommonUtil.showPrintStackTrace(e);
	                    }
                	}
                }
			if (hoursWorkedArr != null && hoursWorkedArr.size() > 0) {
                hoursWorkedJSONArray = new JSONArray();
                for (int hoursCount = 0; hoursCount < hoursWorkedArr.size(); hoursCount++) {
                    try 
	                	{
	                		hoursWorkedJSONArray.put(hoursCount, hoursWorkedArr.get(hoursCount));
	                    } catch (JSONException e) {
	                        MPGCommonUtil.showPrintStackTrace(e);
	                    }
                	}
                }

             if (contractTypeArr != null && contractTypeArr.size() > 0) {
                 contracttypeJSONArray = new JSONArray();
                 for (int typeCount = 0; typeCount < contractTypeArr.size(); typeCount++) {
                     try 
	                 	{
	                     contracttypeJSONArray.put(typeCount, contractTypeArr.get(typeCount));
	                     } catch (JSONException e) {
	                         MPGCommonUtil.showPrintStackTrace(e);
	                     }
                 	}
                 }
		}catch(Exception e)
		{
			
		}

		int miles;
		String tempMiles = "";
		if (seekbar_miles != null)
			miles = seekbar_miles.getProgress();
		else
			miles = 0;

		// A distance of 0 is sent as an empty maxDistance string rather than "0".
		if (miles > 0) {
			tempMiles = String.valueOf(miles);
		}
		
		
		String agentName = jobAgentName.getText().toString();
		String searchType;
		
		if (searchParameter != null)
			searchType = searchParameter.getText().toString();
		else
			searchType = mSearchRequest.getKeyWord();

		String locationName;
		if (atvPlaces != null)
			locationName = atvPlaces.getText().toString();
		else
			locationName = mSearchRequest.getLocationName();
		
		// A blank name stops here, and no request is sent.
		if (agentName != null && !agentName.equals("")) {
			
			try {

				jobAgentObj.put("agentName", agentName);
				jobAgentObj.put("jobTitle", searchType);
				jobAgentObj.put("sendEmail", senMail);
				jobAgentObj.put("hoursWorkedArr", hoursWorkedJSONArray);
				jobAgentObj.put("jobLanguage", MPGConstants.MPGService.LANGUAGE);
				jobAgentObj.put("contractTypeArr", contracttypeJSONArray);
				jobAgentObj.put("shiftArr", shiftJSONArray);
				jobAgentObj.put("maxDistance", tempMiles);
				jobAgentObj.put("jobProximityUnit", "KM");
				jobAgentObj.put("jobLocation", locationName);
				try {
					System.out.println("Min salary "+minsalary);
					System.out.println("max salary "+maxSalary);
					int minSalaryVal,maxSalaryVal;
					minSalaryVal=MPGCommonUtil.formatSalaryRangeValueForService(minsalary);
					maxSalaryVal=MPGCommonUtil.formatSalaryRangeValueForService(maxSalary);
					System.out.println("Min minSalaryVal "+minSalaryVal);
					System.out.println("max maxSalaryVal "+maxSalaryVal);
					// Salary keys are added when both bounds are positive, when min is 0 and max
					// positive, or when both are 0. For example, min 20000 with max 0 sends
					// neither; a parse error also leaves them out.
					if((minSalaryVal>0 && maxSalaryVal>0) || (minSalaryVal==0 && maxSalaryVal>0) || (minSalaryVal==0 &&  maxSalaryVal==0))
					{
						jobAgentObj.put("salaryMin", minSalaryVal);
						jobAgentObj.put("salaryMax", maxSalaryVal);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// The candidate e-mail is the signed-in user's name as stored by MPGCommonUtil.
				jsonObject.put("candidateEmail",
						MPGCommonUtil.getUserName(homeActivity));
				jsonObject.put("searchRan", "true");

			} catch (JSONException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
			
			// The service is configured before either branch, so the geocode path can send later
			// with the same settings.
			service = MPGRemoteService.getInstance();
			service.setEntity("jobagent");
			service.setOperation("create");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			service.setHTTPType("POST");
			
			// With a location, onLocationReceiveFromGoogleService adds coordinates, attaches the
			// agent and sends; without one, the agent is attached and sent here.
			if(locationName!=null&&locationName.length()>0)
			{
				getLatLonForLocation(locationName);
			}
			else
			{
				try {
					jsonObject.put("jobAgent", jobAgentObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callJobAgentService();
			}
		} else {
			System.out.println("loc name is null");
			MPGCommonUtil.showMessage(homeActivity, homeActivity
					.getResources().getString(R.string.mpg_please_fill_name));
		}

	}

	private void getLatLonForLocation(String locationName) 
	{
		// This fragment is passed as the receiver, so the geocoding result comes back through
		// onLocationReceiveFromGoogleService.
		new MPGGeoAsyncTasker(homeActivity, "MPGSearchTopFragment", this, this).execute(locationName);
		
	}
	/**
	 * Sends jsonObject with the service's current settings. A valid response closes the popup,
	 * shows the success message and, off mobile, refreshes the list; when offline, the popup is
	 * closed and a toast is shown.
	 */
	void callJobAgentService()
	{
		if (MPGCommonUtil.isConnected(homeActivity)) {
			service.sendRequest(homeActivity, jsonObject, new MPGResponseHandler() {
				
				@Override
				public void processResponse(HashMap<String, String> result) {
					
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					if (responseOBJ.isvalidresponse(homeActivity, result,false)) {
						mpgLoginPopup.dismissPopUp();
						responseOBJ.getResponseString();
						MPGCommonUtil.showMessage(homeActivity, homeActivity.getResources().getString(R.string.mpg_saved_successfully));
						if(!MPGCommonUtil.isMobileDevice(homeActivity))
							refreshSavedSearchSpinner();
					} else {
						MPGCommonUtil.showMessage(homeActivity,responseOBJ.getErrorMessage());
					}
				}
			});

		} else {
			mpgLoginPopup.dismissPopUp();
			Toast.makeText(
					homeActivity,
					homeActivity.getResources().getString(R.string.mpg_check_your_data_connection),
					Toast.LENGTH_LONG).show();
		}
	}
		/**
		 * Refresh the Saved Search Spinner when a new agent is added
		 */
		private void refreshSavedSearchSpinner() {
			// Starts a fresh list fetch whose handler rebuilds the adapter through parseAgents;
			// the notify below acts on the existing adapter before that response arrives.
			initializeGetJobAgent();
			callGetJobAgent();
			try
			{
			if (dataAdapter != null) {
				dataAdapter.notifyDataSetChanged();
			}
			}catch(NullPointerException e)
			{
				MPGCommonUtil.showPrintStackTrace(e);
				callSpinnerAdapter();
				
			}
		}

		
		/**
		 * Configures the shared service for a GET of the user's agents; it must come right before
		 * callGetJobAgent because any other configure call overwrites these settings.
		 */
		public void initializeGetJobAgent(){
			service = MPGRemoteService.getInstance();
			service.setEntity("jobagent");
			service.setOperation("list");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			service.setCustom(MPGCommonUtil.getUserName(homeActivity));
			service.setHTTPType("GET");
		}
		/**
		 * With no body, the valid response is parsed into mAgentsList and shown; an invalid one
		 * shows the service's error message.
		 */
		public void callGetJobAgent() {
			if (MPGCommonUtil.isConnected(homeActivity)) {
				service.sendRequest(homeActivity, null, new MPGResponseHandler() {
					
					@Override
					public void processResponse(HashMap<String, String> result) {
						MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
						if (responseOBJ.isvalidresponse(homeActivity, result,false)) {
							String response = responseOBJ.getResponseString();
							parseAgents(response);
						} else {
							MPGCommonUtil.showMessage(homeActivity, responseOBJ.getErrorMessage());
						}
						
					}
				});

			} else {
				
				Toast.makeText(
						homeActivity,
						homeActivity.getResources().getString(R.string.mpg_check_your_data_connection),
						Toast.LENGTH_LONG).show();
			}
		}

		
		
		/**
		 * Describes one object named "agents" with the listed tags and hands it to the JSON
		 * parser.
		 */
		private void parseAgents(String branchResponse) {
			Log.i(APP_TAG, "on start of parseAgents");
			MPGParseTags tagInstance = new MPGParseTags();
			tagInstance.setObjectName("agents");
			String[] tagNames = { "agentName", "contentType", "exactMatch", "frequency",
					"jobTitle", "selected", "hasRunAgent", "sendEmailBool", "validationRequired",
					"keywordSearchType", "longitude", "latitude", "id", "encryptedId",
					"contractTypeArr", "jobProximityUnit", "lastActive", "hoursWorkedArr",
					"jobLocation", "maxDistance", "id", "shiftArr", "salaryMin", "salaryMax" };
			tagInstance.setTagnames(tagNames);
			List<MPGParseTags> tagList = new ArrayList<MPGParseTags>();
			tagList.add(tagInstance);
			try {
				Log.i(APP_TAG, "calling parser");
				// The parsed list replaces mAgentsList and a new adapter is bound; a JSONException
				// is printed and leaves the old list in place.
				mAgentsList = MPGJsonParser.getInstance(homeActivity).parseAgents(branchResponse, tagList);
				callSpinnerAdapter();
			} catch (JSONException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
			
		}
		
		
		/**
		 * Fills the form from the chosen saved search and runs the search at once.
		 */
		private void updateAdvancedSearchValues(int position) {

			Log.i(APP_TAG, "updateAdvancedSearchValues");
			System.out.println("selected position agent "+position);
					selectedJobAgent = new MPGJobAgent();
					selectedJobAgent=mAgentsList.get(position);
					String progressMiles=selectedJobAgent.getJobProximity();
					hoursWorkedArr=selectedJobAgent.getHoursWorkedArr();
					contractTypeArr=selectedJobAgent.getContractTypeArr();
					shiftWorkedArr=selectedJobAgent.getShiftWorkedArr();
					int progressValue=0;
									// An empty proximity gives progress 0; non-numeric text shows
									// the exception message in a toast and also leaves progress at
									// 0.
									if (progressMiles.equals("")) 
									{
										progressValue = 0;
									} 
									else 
									{
										System.out.println("Progress mile "+progressMiles);
										try
										{
											progressValue = Integer.valueOf(progressMiles);
										}
										catch(NumberFormatException e)
										{
											Toast.makeText(homeActivity, e.getMessage(), Toast.LENGTH_LONG).show();
										}
									}
								
								
								searchParameter.setText(
										selectedJobAgent
												.getJobTitle());
								atvPlaces.setText(
										selectedJobAgent
												.getJobLocation());
								seekbar_miles.setProgress(progressValue);
								String minSalary=selectedJobAgent.getMinSalary();
								String maxSalary=selectedJobAgent.getMaxSalary();
								// Stored salaries are parsed as doubles and formatted for display;
								// a null value leaves that field unchanged.
								if(minSalary!=null)
									lowRange.setText(MPGCommonUtil.formatSalaryRangeValue(Double.parseDouble(minSalary)));
								if(maxSalary!=null)
									highRange.setText(MPGCommonUtil.formatSalaryRangeValue(Double.parseDouble(maxSalary)));
								// The spinner masks are rebuilt from the agent's lists before
								// searchOperation reads the widgets.
								setAdvancedSearchValues();
								searchOperation();
	}
		
		
		/**
		 * Rebuilds the three spinner selections from the static filter lists.
		 */
		private void setAdvancedSearchValues()
		{
			setHoursWorkedUI();
			setContractTypeUI();
			setshiftTypeUI();
		}
		
		/**
		 * Builds a mask aligned with the enumeration order. For example, enumeration keys k1, k2,
		 * k3 with selected list [k3] give [false, false, true]; keys not found are ignored.
		 * Nothing changes if the enumerations or the list are missing.
		 */
		private void setContractTypeUI()
		{
			MPGEnumerationService enumServiceInstance = MPGEnumerationService.getIntstance(homeActivity);
			enumBatchList = enumServiceInstance.getEnumList();
			if( enumBatchList!=null && enumBatchList.getContractType()!=null && contractTypeArr!=null)
			{
				List<MPGEnumeration> enumValuesList = enumBatchList.getContractType().getEnumerationObj();
				boolean[] typeSelected = new boolean[enumValuesList.size()];
				for (int i = 0; i < contractTypeArr.size(); i++) 
				{
					String wpref =contractTypeArr.get(i);
					for (int j = 0; j < enumValuesList.size(); j++) 
					{
						if (wpref.equals(enumValuesList.get(j).getKey())) 
						{
							typeSelected[j] = true;
						}
					}
				}
				typeSpinner.setSelected(typeSelected);
				typeSpinner.displaySpinnerValue();
				
			}
		}
		
		/**
		 * Same matching as setContractTypeUI, applied to the work-shift enumeration and
		 * shiftWorkedArr.
		 */
		private void setshiftTypeUI()
		{
			System.out.println("On start of shift ui");
			MPGEnumerationService enumServiceInstance = MPGEnumerationService.getIntstance(homeActivity);
			enumBatchList = enumServiceInstance.getEnumList();
			if(enumBatchList!=null&&enumBatchList.getWorkShifts()!=null && shiftWorkedArr!=null)
			{
				List<MPGEnumeration> enumValuesList = enumBatchList.getWorkShifts().getEnumerationObj();
					System.out.println("values "+enumValuesList.size());
				boolean[] shiftSelected = new boolean[enumValuesList.size()];
				for (int i = 0; i < shiftWorkedArr.size(); i++) 
				{
					String wpref =shiftWorkedArr.get(i);
					for (int j = 0; j < enumValuesList.size(); j++) 
					{
						if (wpref.equals(enumValuesList.get(j).getKey())) 
						{
							shiftSelected[j] = true;
						}
					}
				}
				shiftSpinner.setSelected(shiftSelected);
				shiftSpinner.displaySpinnerValue();
				
			}
		}
		
		/**
		 * Same matching as setContractTypeUI, applied to the hours-worked enumeration and
		 * hoursWorkedArr.
		 */
		private void setHoursWorkedUI()
		{
			MPGEnumerationService enumServiceInstance = MPGEnumerationService.getIntstance(homeActivity);
			enumBatchList = enumServiceInstance.getEnumList();
			if(enumBatchList!=null&&enumBatchList.getHoursWorked()!=null && hoursWorkedArr!=null)
			{
				List<MPGEnumeration> enumValuesList = enumBatchList.getHoursWorked().getEnumerationObj();
				boolean[] hoursSelected = new boolean[enumValuesList.size()];
				for (int i = 0; i < hoursWorkedArr.size(); i++) 
				{
					String wpref =hoursWorkedArr.get(i);
					for (int j = 0; j < enumValuesList.size(); j++) 
					{
						if (wpref.equals(enumValuesList.get(j).getKey())) 
						{
							hoursSelected[j] = true;
						}
					}
				}
				hoursSpinner.setSelected(hoursSelected);
				hoursSpinner.displaySpinnerValue();
				
			}
		}
	
		/**
		 * Fills distance, filters and salary from the signed-in profile's search preferences, then
		 * builds the request; with no profile or preference, the form is cleared instead.
		 */
		public static void setAdvanceSearchValueFromPreference()
		{
			getEnumData();
			
			if (MPGCommonUtil.getProfileDetails()!=null && MPGCommonUtil.getProfileDetails().getPreference() != null) {
					MPGPreference preferenceDetails = MPGCommonUtil.getProfileDetails().getPreference();
					MPGFilter searchpref = preferenceDetails.getFilterVo();
					
					try
					{	
						// The preferred distance is rounded; for example, "12.6" gives 13. Any
						// parse failure is printed and the progress is left unchanged.
						seekbar_miles.setProgress(Math.round(Float.parseFloat(searchpref.getDistance())));
					}catch(Exception e)
					{
						MPGCommonUtil.showPrintStackTrace(e);
					}
					  if(enumBatchList!=null){
						  String contracttype=searchpref.getType();
						  // Comma-separated keys are split. An empty string yields a single ""
						  // that convertArrayToList skips and that matches no key, so every mask
						  // entry stays false.
						  String[] typearr=contracttype.split(",");
						  
						  // Appends the non-empty keys to the matching static list, so
						  // buildAdvancedSearch and the save request see the preferred filters.
						  convertArrayToList(typearr,1);
						  List<MPGEnumeration> enumValuesList = enumBatchList.getContractType().getEnumerationObj();
							boolean[] contractSelected = new boolean[enumValuesList.size()];
							for (int i = 0; i < typearr.length; i++) 
							{
								String wpref =typearr[i];
								for (int j = 0; j < enumValuesList.size(); j++) 
								{
									if (wpref.equals(enumValuesList.get(j).getKey())) 
									{
										contractSelected[j] = true;
									}
								}
							}
							typeSpinner.setSelected(contractSelected);
							typeSpinner.displaySpinnerValue();
							
							
							String contracthours=searchpref.getHours();
							String[] hourarr=contracthours.split(",");
							convertArrayToList(hourarr,0);
							enumValuesList = enumBatchList.getHoursWorked().getEnumerationObj();
							boolean[] hoursSelected = new boolean[enumValuesList.size()];
							for (int i = 0; i < hourarr.length; i++) 
							{
								String wpref =hourarr[i];
								for (int j = 0; j < enumValuesList.size(); j++) 
								{
									if (wpref.equals(enumValuesList.get(j).getKey())) 
									{
										hoursSelected[j] = true;
									}
								}
							}
							hoursSpinner.setSelected(hoursSelected);
							hoursSpinner.displaySpinnerValue();
							
							String shiftString=searchpref.getShift();
							String[] shiftArr=shiftString.split(",");
							convertArrayToList(shiftArr,2);
							enumValuesList = enumBatchList.getWorkShifts().getEnumerationObj();
							  boolean[] shiftSelected = new boolean[enumValuesList.size()];
							 
							  for (int i = 0; i < shiftArr.length; i++) 
								{
								  String wpref =shiftArr[i];
									for (int j = 0; j < enumValuesList.size(); j++) 
									{
										if (wpref.equals(enumValuesList.get(j).getKey())) 
										{
											shiftSelected[j] = true;
										}
									}
								}
								shiftSpinner.setSelected(shiftSelected);
								shiftSpinner.displaySpinnerValue();
								
								
						  }
					  
				
					// Salary text: "" shows "0"; any other value, with or without a decimal point,
					// is parsed as a float and formatted.
					lowRange.setText(searchpref.getMinSalaryRange().contains(".")?MPGCommonUtil.formatSalaryRangeValue(Float.parseFloat(searchpref.getMinSalaryRange())):searchpref.getMinSalaryRange().isEmpty()?"0":
							MPGCommonUtil.formatSalaryRangeValue(Float.parseFloat(searchpref.getMinSalaryRange())));
					highRange.setText(searchpref.getMaxSalaryRange().contains(".")?MPGCommonUtil.formatSalaryRangeValue(Float.parseFloat(searchpref.getMaxSalaryRange())):searchpref.getMaxSalaryRange().isEmpty()?"0":
						MPGCommonUtil.formatSalaryRangeValue(Float.parseFloat(searchpref.getMaxSalaryRange())));
					// Builds mSearchRequest from the widgets just filled.
					buildAdvancedSearch();
			}
			else
				clearAndResetData();
    	}

		@Override
		public void onPrepareOptionsMenu(Menu menu) 
		{
			super.onPrepareOptionsMenu(menu);
			// The search, save and share menu items are hidden and disabled on mobile while this
			// form is shown.
			if(MPGCommonUtil.isMobileDevice(homeActivity))
			{
					menu.findItem(R.id.action_search).setVisible(false).setEnabled(false);
					menu.findItem(R.id.action_save).setVisible(false).setEnabled(false);
					menu.findItem(R.id.action_share).setVisible(false).setEnabled(false);

				
			}
		}

		/**
		 * Creates a new request from the widgets and static filter lists, with distance in
		 * kilometres and salary as a yearly unit.
		 */
		public static void buildAdvancedSearch() 
		{
			location = atvPlaces.getText().toString();
			if(advancedsearch_radiogroup != null)
			{
				int selectedId = advancedsearch_radiogroup.getCheckedRadioButtonId();
				if(selectedId == annualSalary.getId())
				{
					
					
				}else if (selectedId == dayRate.getId()){
					
					
				}else if(selectedId == hourlyRate.getId()){
					
				}
			}

			// A null or blank location is stored as "".
			if (location == null || location.equals("")) {
				location = "";

			}
	
			
			mSearchRequest=new MPGSearchRequest();
			mSearchRequest.setKeyWord(searchParameter.getText().toString());
			mSearchRequest.setLocationName(location);
			mSearchRequest.setMaxDistance(String.valueOf(seekbar_miles.getProgress()));
			mSearchRequest.setHoursWorked(hoursWorkedArr);
			mSearchRequest.setContractType(contractTypeArr);
			mSearchRequest.setShift(shiftWorkedArr);
			mSearchRequest.setDistanceUnit("KM");
			// Empty salary fields become 0; other text is converted with
			// formatSalaryRangeValueForService.
			mSearchRequest.setSalaryMin(lowRange.getText().toString().equals("")?0:MPGCommonUtil.formatSalaryRangeValueForService(lowRange.getText().toString()));
			mSearchRequest.setSalaryMax(highRange.getText().toString().equals("")?0:MPGCommonUtil.formatSalaryRangeValueForService(highRange.getText().toString()));
			mSearchRequest.setSalaryUnit("YRL");
			// Once a results fragment exists, its current sort value is carried into the new
			// request.
			if(searchhome!=null)
				mSearchRequest.setSortOrder(searchhome.getSortValue());
			
		}
		
	/**
	 * Calling the Search operation while changing the sorting option in Search List Screen 
	 * @param sort
	 */
		public void callSortSearch(String sort){
			Log.i(APP_TAG, "on start of callSortSearch");
			buildAdvancedSearch();
			mSearchRequest.setSortOrder(sort);
			homeActivity = homeActivity;
			Log.i(APP_TAG, "on end of callSortSearch");
			isSortOperation=true;
			searchOperation();
		}
		
	

		/**
		 * Clear the search fields and reset the advanced search values
		 */

		public static void clearAndResetData()
		{
			if(searchParameter!=null)
				searchParameter.setText("");
			if(atvPlaces!=null)
				atvPlaces.setText("");
			if(seekbar_miles!=null)
				seekbar_miles.setProgress(MPGConstants.DEFAULT_NO_MILES);
			clearAdvancedSearchSpinnerValues();
			if(lowRange!=null)
				lowRange.setText("0");
			if(highRange!=null)
				highRange.setText("0");
			
		}
		
		/**
		 * Clears the three lists in place and gives each spinner an all-false mask sized to its
		 * enumeration.
		 */
		private static void clearAdvancedSearchSpinnerValues()
		{
			if(hoursWorkedArr!=null)
				hoursWorkedArr.clear();
			if(contractTypeArr!=null)
				contractTypeArr.clear();
			if(shiftWorkedArr!=null)
				shiftWorkedArr.clear();
			if(enumBatchList!=null)
			{
				if(enumBatchList.getContractType()!=null)
				{
					boolean[] typeSelected = new boolean[enumBatchList.getContractType().getEnumerationObj().size()];
					typeSpinner.setSelected(typeSelected);
					typeSpinner.displaySpinnerValue();
				}
				if(enumBatchList.getHoursWorked()!=null)
				{
					boolean[] hoursSelected = new boolean[enumBatchList.getHoursWorked().getEnumerationObj().size()];
					hoursSpinner.setSelected(hoursSelected);
					hoursSpinner.displaySpinnerValue();
				}
				if(enumBatchList.getWorkShifts()!=null)
				{
					boolean[] shiftSelected = new boolean[enumBatchList.getWorkShifts().getEnumerationObj().size()];
					shiftSpinner.setSelected(shiftSelected);
					shiftSpinner.displaySpinnerValue();
				}
			}
		}

		/**
		 * The flag is set before updateAdvancedSearchValues runs its search, so that search uses
		 * the chosen agent's coordinates.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
			{
				isAccessSavedSearch=true;
				mpgLoginPopup.dismissPopUp();
				updateAdvancedSearchValues(position);
				
			}

		
		/**
		 * Sets up the drawer for the given activity: shadow, closed drawers, action bar flags, a
		 * base fragment under the tag "base", and a drawer toggle registered as the drawer
		 * listener.
		 */
		public void setUp( int fragmentId,
	               DrawerLayout drawerLayout, MPGHomeActivity homeinstance) {
			homeActivity = homeinstance;
	        homeActivity.findViewById(fragmentId);
	        DrawerLayout mDrawerLayout= drawerLayout;

	        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
	                GravityCompat.START);
	        mDrawerLayout.closeDrawers();
	        
	        ActionBar actionBar = homeActivity.getActionBar();
	        actionBar.setDisplayHomeAsUpEnabled(false);
	        actionBar.setHomeButtonEnabled(true);
	        actionBar.setDisplayUseLogoEnabled(false);
	        Fragment fragment = new MPGBaseFragment();
	        homeActivity.changeFragments(fragment, "base");
	       	 mDrawerToggle = new ActionBarDrawerToggle(homeinstance,mDrawerLayout, R.drawable.mpg_ic_search_filter_blue, R.string.mpg_app_name,R.string.mpg_app_name){
	            @Override
	            public void onDrawerClosed(View drawerView) {
	                super.onDrawerClosed(drawerView);
	                // Callbacks can arrive after this fragment is removed; the check keeps
	                // detached instances from touching the toggle or the menu.
	                if (!isAdded()) {
	                    return;
	                }
	               
	                mDrawerToggle.setDrawerIndicatorEnabled(true);  
	                homeActivity.invalidateOptionsMenu();
	                
	            }

	            @Override
	            public void onDrawerOpened(View drawerView) {
	                super.onDrawerOpened(drawerView);
	                mDrawerToggle.setDrawerIndicatorEnabled(false);
	                
	                if (!isAdded()) {
	                    return;
	                }
	               
	                homeActivity.invalidateOptionsMenu();
	            }

	            @Override
	            public void onDrawerSlide(View drawerView, float slideOffset) {
	                super.onDrawerSlide(drawerView, slideOffset);
	            
	            }
	        };
	        
	     
	        // syncState is posted so it runs on a later pass of the main thread, after the drawer
	        // layout has settled its state.
	        mDrawerLayout.post(new Runnable() {
	            @Override
	            public void run() 
	            {
	                mDrawerToggle.syncState();
	            }
	        });
	        mDrawerLayout.setDrawerListener(mDrawerToggle);
	    }
		
		
		@Override
		public void onGlobalLayout() {
			
			
		}
		
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean returnValue;
			// The home button goes back and enables the drawer again; other items go to the
			// default handling.
			if (item.getItemId() == android.R.id.home)
			{
				homeActivity.onBackPressed(); 
				drawerFragment.enableDrawer();
				returnValue= true;
			}
			else
				returnValue= super.onOptionsItemSelected(item); 
			return returnValue;
		}
		
		
		/**
		 * Saves the current request globally so a later getSearchRequestValues can restore it, and
		 * on mobile enables the drawer again.
		 */
		@Override
		public void onDetach() {
			super.onDetach();
			MPGJobDetailsDataSource.getInstance().setGlobalSearchRequest(mSearchRequest);
			if (MPGCommonUtil.isMobileDevice(homeActivity)&&homeActivity.mNavigationDrawerFragment!=null) {
				{
					homeActivity.mNavigationDrawerFragment.enableDrawer();
				}

			}
			
		}
		
		/**
		 * Finishes the pending agent body. Non-zero coordinates are added, the agent is attached,
		 * and the request is sent. With a null location the body is sent without the "jobAgent"
		 * entry.
		 */
		@Override
		public void onLocationReceiveFromGoogleService(MPGLocation location) {
			if(location!=null){
				agentLocationObject = location;
				try {
					// A coordinate of exactly 0 is treated as absent and left out.
					if(agentLocationObject.getLatitude()!=0)
						jobAgentObj.put("latitude",
								agentLocationObject.getLatitude());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					if(agentLocationObject.getLongitude()!=0)
						jobAgentObj.put("longitude",
								agentLocationObject
										.getLongitude());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					jsonObject.put("jobAgent", jobAgentObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			System.out.println("***on location received create job agent "+ jsonObject);
			callJobAgentService();
			
		}


		/**
		 * Stores a spinner's selection by its type code: "H" goes to hoursWorkedArr, "S" to
		 * shiftWorkedArr, "C" to contractTypeArr. A null selection clears the list in place;
		 * otherwise the spinner's list replaces it.
		 */
		@Override
		public void returnSelectedSpinnerItems(MPGMultiSpinner.SpinnerIDModel spinnerItems) {
			if(spinnerItems!=null)
			{
				String type=spinnerItems.getType();
				if(type!=null && !type.equals(""))
				{
					List<String> selectedItems=spinnerItems.getSpinnerItems();
					if(type.equals("H"))
					{
						if(selectedItems==null)
							hoursWorkedArr.clear();
						else
							hoursWorkedArr=selectedItems;
				    }
					else if(type.equals("S"))
					{
						if(selectedItems==null)
							shiftWorkedArr.clear();
						else
							shiftWorkedArr=selectedItems;
				    }
					else if(type.equals("C"))
					{
						if(selectedItems==null)
							contractTypeArr.clear();
						else
							contractTypeArr=selectedItems;
				    }
					
				}
			}
			
		}
		
		/**
		 * Asks the enumeration service to load the lists with this fragment as the receiver, so
		 * onReceiveEnumData is called when they arrive.
		 */
		private void getBatchEnumeration() {
			System.out.println("On start of getbatchenum ");
			MPGEnumerationService.getIntstance(homeActivity).initializeBranchService(this,true);
			
		}
		
		/**
		 * Reads whatever enumeration lists the service already holds, without starting a load.
		 */
		private static void getEnumData() 
		{
			System.out.println("On start of getEnumData ");
			MPGEnumerationService enumService = MPGEnumerationService.getIntstance(homeActivity);
			enumBatchList = enumService.getEnumList();
			
		}

		/**
		 * On mobile, fills the filters from preferences; that path reads the lists from the
		 * service through getEnumData.
		 */
		@Override
		public void onReceiveEnumData(MPGAllEnumerations enumBatchData) {
			
			if(MPGCommonUtil.isMobileDevice(homeActivity))
			{
				setAdvanceSearchValueFromPreference();
			}
		}
		
		
		/**
		 * Call back interface to send the Search Request object to MPGSearchListFragment to load the Results.
		 */
		public interface SearchClicked {

			void notifyListFragment(MPGSearchRequest searchRequest,
					String searchPlaceholderFrag);
		}

		/**
		 * Remembers whether the advanced row was open so onResume can restore it.
		 */
		@Override
		public void onPause() {
			super.onPause();
			if (mAdvancedRow != null)
				advSearchVisibility = mAdvancedRow.getVisibility();
		}
	
		/**
		 * Appends each non-empty string to a list chosen by typeOfArray: 0 goes to hours, 1 to
		 * contract type, 2 to shift. For example, ["a", "", "b"] with 1 adds "a" and "b" to
		 * contractTypeArr; any other typeOfArray adds nothing.
		 */
		private static void convertArrayToList(String[] stringArray,int typeOfArray)
		{
			if(stringArray!=null)
			{
				for(int i=0;i<stringArray.length;i++)
				{
					if(!stringArray[i].equals(""))
					{
						if(typeOfArray==0)
							hoursWorkedArr.add(stringArray[i]);
						else if(typeOfArray==1)
							contractTypeArr.add(stringArray[i]);
						else if(typeOfArray==2)
							shiftWorkedArr.add(stringArray[i]);
						
					}
				}
			}
		}

}
