/*
 * Hosts the branch locator screen: a location field with place suggestions, a list child fragment
 * (a swipe fragment on mobile devices) and a map child fragment. onAttach stores the home
 * activity, which onCreate and all later steps use. onActivityCreated adds or reuses the child
 * fragments and then wires the search field, so it needs the view that onCreateView returned.
 * Branch results arrive from the list side through onBranchResultsReceiver and are passed to the
 * map, and onPositionReceiver relays a selected position between list and map. The inflated view
 * is held in a static field shared by every instance, so onCreateView detaches it before replacing
 * it.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.interfaces.MPGOnBranchResultListener;
import com.velnevio.manpowerce.interfaces.MPGOnPositionInteractionListener;
import com.velnevio.manpowerce.model.MPGBranchLocator;
import com.velnevio.manpowerce.services.MPGGeoAsyncTasker;
import com.velnevio.manpowerce.services.MPGGeoLocationTask;
import com.velnevio.manpowerce.services.MPGPlacesTask;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGGPSTracker;

import java.util.List;

/**
 * Branch locator screen holding the branch list and the branch map.
 *
 */

public class MPGBranchLocatorFragment extends MPGBaseFragment implements
		ApplicationComponent, MPGOnBranchResultListener,
		MPGOnPositionInteractionListener,
		View.OnClickListener {
	private static final String APP_TAG = "MPGBranchPlaceholderFragment";

	/**
	 * Static, so it outlives a single instance; onDestroyView sets it to null so the next
	 * onCreateView inflates a fresh view.
	 */
	private static View branchLocatorView;
	private AutoCompleteTextView atvbranchLocation;
	private MPGHomeActivity homeActivity;
	private Button findOtherBranches;
	/**
	 * Holds only the latest suggestion task, because each text change creates and starts a new
	 * one.
	 */
	private MPGPlacesTask placesTask;

	/**
	 * Map fragment.
	 */
	private MPGBranchMapFragment branchMapFragment = null;

	/**
	 * List fragment.
	 */
	MPGBranchListFragment branchListFragment = null;

	/**
	 * List swipe fragment.
	 */
	MPGBranchSwipeFragment branchListSwipeFragment = null;

	/**
	 * Index of the right-hand compound drawable.
	 */
	final int DRAWABLE_RIGHT = 2;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// homeActivity is already set here because onAttach runs before onCreate; the options menu
		// is requested only on mobile devices, where onPrepareOptionsMenu adjusts its items.
		if (MPGCommonUtil.isMobileDevice(homeActivity)) {
			setHasOptionsMenu(true);
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setActionBarTitle();
		// A view can have only one parent, so the shared view may still be attached to an earlier
		// container and must be removed first.
		if (branchLocatorView != null) {
			ViewGroup parent = (ViewGroup) branchLocatorView.getParent();
			if (parent != null) {
				parent.removeView(branchLocatorView);
			}
		}

		// If inflation throws, null is returned, since onDestroyView clears the shared view.
		try {
			// attachToRoot is false because the fragment manager attaches the returned view to the
			// container itself.
			branchLocatorView = inflater.inflate(
					R.layout.mpg_branch_controller_fragment, container, false);
		} catch (InflateException e) {
		}

		return branchLocatorView;
	}

	/* (non-Javadoc)
	 * @see com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent#getScreenTitle()
	 */
	@Override
	public int getScreenTitle() {
		return R.string.mpg_branch_locator;
	}
	
	@Override
	public boolean isSearchVisible() {return true;}	

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The child fragment manager keeps the list and map fragments inside this fragment's own
		// layout containers.
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// On larger screens the list fragment is added only once per locator instance; on later
		// passes it reloads from the first result. On mobile a swipe fragment is added only when
		// none is present yet.
		if (!MPGCommonUtil.isMobileDevice(homeActivity)) {
			if (branchListFragment == null) {
				branchListFragment = new MPGBranchListFragment();
				branchListFragment.setBrachLocatorFragment(this);
				fragmentTransaction.add(R.id.mpg_branch_fragment_list,
						branchListFragment, "branchlist");
				fragmentTransaction.commit();
			} else {
				branchListFragment.loadBranchDetails();
			}

		} else {
			// The cast relies on the "branchlist" tag holding a swipe fragment on mobile; on
			// larger screens the same tag names a list fragment.
			branchListSwipeFragment = (MPGBranchSwipeFragment) fragmentManager
					.findFragmentByTag("branchlist");
			if (branchListSwipeFragment == null) {
				branchListSwipeFragment = new MPGBranchSwipeFragment();
				fragmentTransaction.add(R.id.mpg_branch_fragment_list,
						branchListSwipeFragment, "branchlist");
			}
			// Set whether the fragment was found or newly created, so a fragment restored by the
			// manager also reports to this instance.
			branchListSwipeFragment.setBranchLocaterFragment(this);
			fragmentTransaction.commit();
		}

		FragmentManager mapFragmentManager = getChildFragmentManager();
		FragmentTransaction mapFragmentTransaction = mapFragmentManager
				.beginTransaction();
		// A map fragment is created only when none is present yet; branch results reach it
		// through getBranchMapFragment.
		branchMapFragment = (MPGBranchMapFragment) mapFragmentManager
				.findFragmentByTag("branchmap");
		// Reusing a found map fragment avoids adding a second one under the same tag on a later
		// pass.
		if (branchMapFragment == null) {
			branchMapFragment = new MPGBranchMapFragment();
			mapFragmentTransaction.add(R.id.mpg_branch_fragment_map,
					branchMapFragment, "branchmap");
		}
		// The map receives its locator reference before the commit, in the same way as the list
		// side.
		branchMapFragment.setBranchLoacaterFragment(this);
		mapFragmentTransaction.commit();

		// Runs after the child transactions are committed; it calls getView(), which is non-null
		// only when onCreateView returned a view.
		doBranchLocatorAction();
		
	}


	/**
	 * Gets the branch list fragment.
	 *
	 * @return the branch list fragment
	 */
	public MPGBranchListFragment getBranchListFragment() {
		return branchListFragment;
	}


	/**
	 * Gets the branch list swipe fragment.
	 *
	 * @return the branch list swipe fragment
	 */
	public MPGBranchSwipeFragment getBranchListSwipeFragment() {
		return branchListSwipeFragment;
	}

	/**
	 * Method is to return an instance of the branch map fragment.
	 * 
	 * @return branchMapFragment.
	 */
	public MPGBranchMapFragment getBranchMapFragment() {
		return branchMapFragment;
	}

	/**
	 * Method is to do initializing the controller.
	 */
	private void doBranchLocatorAction() {
		atvbranchLocation = (AutoCompleteTextView) getView().findViewById(R.id.mpg_branch_search_parameter);		
		findOtherBranches = (Button) getView().findViewById(R.id.mpg_branch_find_job);		
		findOtherBranches.setOnClickListener(this);
		// A geocoding task is started only when the tracker can report a location; it gets the
		// field and the coordinates in its request string.
		MPGGPSTracker gpsInstance = new MPGGPSTracker(homeActivity);
		if (gpsInstance.canGetLocation()) {
			double latitude = gpsInstance.getLatitude();
			double longitude = gpsInstance.getLongitude();

			MPGGeoLocationTask geoLocationTask = new MPGGeoLocationTask(homeActivity,atvbranchLocation);
			geoLocationTask.execute("http://maps.google.com/maps/api/geocode/json?latlng="+ latitude+ ","+ longitude+ "&sensor=true");
		}
		
		// Suggestions appear only after at least two characters have been typed.
		atvbranchLocation.setThreshold(2);
		atvbranchLocation.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Non-empty text shows the clear icon. Empty text shrinks the icon's bounds to
				// zero instead of removing it, so the drawable slot stays non-null but has zero
				// width.
				if (atvbranchLocation.getText().length() >= 1) {
					atvbranchLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.mpg_popup_static_close, 0);
				} else if (atvbranchLocation.getText().length() == 0
						&& atvbranchLocation.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
					atvbranchLocation.getCompoundDrawables()[DRAWABLE_RIGHT].setBounds(0, 0, 0,0);
				}

				// Runs on every change, including the empty text left after the field is cleared.
				placesTask = new MPGPlacesTask(atvbranchLocation,homeActivity);
				
				placesTask.execute(s.toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		
		atvbranchLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the Done action hides the keyboard and consumes the event; any other action
				// returns false, so default handling continues.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					MPGCommonUtil.keyboardHide(homeActivity,v);
					handled = true;
				}
				return handled;
			}
		});

		atvbranchLocation.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only the finger release is checked, and x is measured from the field's left
				// edge. For example, with a width of 400 and an icon 48 wide, x >= 352 clears the
				// field. Once the bounds are zero, x would have to reach 400, which a touch inside
				// the field does not.
				if(event.getAction()== MotionEvent.ACTION_UP) {
					// a tap on the clear icon empties the field
					if(atvbranchLocation.getCompoundDrawables()[DRAWABLE_RIGHT] !=null && 
							event.getX() >= (atvbranchLocation.getWidth() - atvbranchLocation.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						atvbranchLocation.getText().clear();
						atvbranchLocation.getCompoundDrawables()[DRAWABLE_RIGHT].setBounds(0, 0, 0,0);
		                return true;
					}
				}
				return false;
			}

		});

		atvbranchLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus restores the icon if there is text; losing focus collapses its
				// bounds so taps near the right edge no longer clear the field.
				if (hasFocus) {
					if (atvbranchLocation.getText().length() >= 1) {
						atvbranchLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.mpg_popup_static_close, 0);
					}
				} else if (atvbranchLocation.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
					atvbranchLocation.getCompoundDrawables()[DRAWABLE_RIGHT].setBounds(0, 0, 0, 0);
				}
			}
		});		
	
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (MPGCommonUtil.isMobileDevice(homeActivity)) {
			menu.findItem(R.id.action_search).setVisible(true).setEnabled(true);
			menu.findItem(R.id.action_save).setVisible(false).setEnabled(false);
			menu.findItem(R.id.action_share).setVisible(false)
					.setEnabled(false);
		}
	}

	/* (non-Javadoc)
	 * @see com.velnevio.manpowerce.interfaces.MPGOnBranchResultListener#onBranchResultsReceiver(java.util.List)
	 */
	@Override
	public void onBranchResultsReceiver(List<MPGBranchLocator> branchResultsList) {
		// branchMapFragment is assigned in onActivityCreated, so results must not arrive before
		// that method has run.
		branchMapFragment.receiveSearchListFromSearchController(branchResultsList);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		branchLocatorView = null;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		super.onDetach();
	}

	/* (non-Javadoc)
	 * @see com.velnevio.manpowerce.interfaces.MPGOnPositionInteractionListener#onPositionReceiver(int, java.lang.String)
	 */
	@Override
	public void onPositionReceiver(int position, String fragName) {
		// checking the fragment name and calling the adapter focus based from
		// either the list/map.
		try {
			// A "map" position selects the matching row in the list or swipe fragment, and a
			// "list" position highlights the map marker. Any other name does nothing.
			if (fragName.equals("map")) {
				if (MPGCommonUtil.isMobileDevice(homeActivity)) {
					branchListSwipeFragment.onMarkerPositionReceive(position);
				} else {
					branchListFragment.onMarkerPositionReceive(position);
				}
			} else if (fragName.equals("list")) {
				branchMapFragment.onMarkerPositionReceive(position);
			}
		} catch (NullPointerException e) {
			// If the needed child fragment is missing, for example the list fragment on a mobile
			// device, the NullPointerException is only printed and the position is dropped.
			MPGCommonUtil.showPrintStackTrace(e);
		}
	}
	
	 public void findOtherBranches(){
	 	
		 // toString() on the field text does not return null, so the check below depends only on
		 // the length.
		 String location = atvbranchLocation.getText().toString();

			if(location != null && location.length() > 0){
				//before starting the task making sure to hide the keyboard
				MPGCommonUtil.keyboardHide(homeActivity, findOtherBranches);

				// starting the geo code task for the searched location
				new MPGGeoAsyncTasker(homeActivity,"branch",this).execute(location);

			}else{
				// Empty input shows a prompt and no request is made.
				Toast.makeText(homeActivity, homeActivity.getResources().getString(R.string.mpg_please_fill_location),Toast.LENGTH_LONG).show();
			}

	 }
	 
	@Override
	public void onClick(View v) {
		 int id = v.getId();
		// Only the find button is handled here; the keyboard is hidden before the search starts.
		switch (id) {
		case R.id.mpg_branch_find_job:
			MPGCommonUtil.keyboardHide(homeActivity, findOtherBranches);
			findOtherBranches();
			break;
		default:
			break;
		}
	}

}
