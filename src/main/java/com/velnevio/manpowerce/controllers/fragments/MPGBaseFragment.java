/*
 * Base screen for fragments hosted in MPGHomeActivity. onCreateView inflates the layout named by
 * getApplicationContainer, then setActionBarTitle sets the activity's title, logo and, on
 * non-mobile devices, the top search bar, using hook methods that subclasses override. onAttach
 * must run before onCreateView because it stores the cast activity that setActionBarTitle and
 * isTopSearchVisible use. Taps on views and on list items are sorted into single or double taps by
 * timing them against one shared lastClickTime.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.controllers.appclasses.MPGDoubleClickListener;
import com.velnevio.manpowerce.controllers.appclasses.MPGListItemClickListener;
import com.velnevio.manpowerce.customcomponents.MPGCustomThumbSeekbar;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

public class MPGBaseFragment extends Fragment implements ApplicationComponent ,MPGDoubleClickListener,MPGListItemClickListener,ViewTreeObserver.OnGlobalLayoutListener{
	@Override
	public void onGlobalLayout() {
		
	}

	/*
	 * member variables
	 */
	private MPGCustomThumbSeekbar seekBar;
	private LinearLayout seekBarLabel;
	private int layoutHeight;
	/**
	 * Set in onAttach; the cast means any other host activity throws ClassCastException.
	 */
	private MPGHomeActivity homeActivity;
	/**
	 * Kept across onCreateView calls so the old root can be detached from its parent before a new
	 * one is inflated.
	 */
	View rootView = null;
	/**
	 * Milliseconds. Taps at 1000 and 1400 ms are 400 apart, which is under 500, so the second
	 * counts as a double tap.
	 */
	long MAX_DURATION = 500;
	/**
	 * Shared by onClick and onItemClick, so a view tap quickly followed by a list item tap also
	 * counts as a double.
	 */
	long lastClickTime = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int resource = getApplicationContainer();
		// A view can have only one parent, so the previous root is removed from its container
		// first.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		// If inflation throws, rootView keeps its earlier value, which may be null, and that value
		// is returned.
		try {
			rootView = inflater.inflate(resource, container, false);

		} catch (InflateException e) {
		}

		setActionBarTitle();
		return rootView;
	}

	/**
	 * This method is used to show/hide the search text box and 
	 * also advanced option for this text box is available at this location
	 * @param isvisible
	 */
	private void isTopSearchVisible(boolean isvisible) {
		// Stays 0 when search is hidden, which resets the container's top margin.
		int top = 0;
		FrameLayout flayout = (FrameLayout) homeActivity
				.findViewById(R.id.container);
		DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) flayout
				.getLayoutParams();
		if (isvisible) {
			homeActivity.findViewById(R.id.mpg_search_top).setVisibility(
					View.VISIBLE);
			// The margin is the search bar height, plus the advanced row height when advanced
			// search is enabled.
			top = (int) homeActivity.getResources().getDimension(
					R.dimen.dp_search_marign);
			if (isAdvancedEnabled()) {
				homeActivity.findViewById(R.id.search_tr_show_advancedSearch)
						.setVisibility(View.VISIBLE);
				top += (int) homeActivity.getResources().getDimension(
						R.dimen.dp_adva_serch_marign);
			} else {
				// With advanced search off, both advanced rows are hidden.
				homeActivity.findViewById(R.id.search_tr_show_advancedSearch)
						.setVisibility(View.GONE);
				homeActivity.findViewById(R.id.search_tr_advanced_search)
						.setVisibility(View.GONE);
			}
		} else {
			homeActivity.findViewById(R.id.mpg_search_top).setVisibility(
					View.GONE);
		}

		// Shifts the fragment container below whatever search rows are visible.
		params.setMargins(0, top, 0, 0);
		flayout.setLayoutParams(params);
	}

	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// On mobile only the search action is shown; save and share stay hidden. Other devices
		// keep the menu as inflated.
		if (MPGCommonUtil.isMobileDevice(homeActivity)) {
			menu.findItem(R.id.action_search).setVisible(true)
					.setEnabled(true);
			menu.findItem(R.id.action_save).setVisible(false)
					.setEnabled(false);
			menu.findItem(R.id.action_share).setVisible(false)
					.setEnabled(false);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * This method is used to method to set action bar title for particular screen. and search and 
	 * advanced search option we define here and also actionbar logo texr is defined here.
	 */
	public void setActionBarTitle() {
		boolean isvisible = false;
		isvisible = isSearchVisible();
		// The top search bar is handled only on non-mobile devices; mobile uses the menu's search
		// action instead.
		if(!MPGCommonUtil.isMobileDevice(homeActivity))
		isTopSearchVisible(isvisible);
		TextView mTitleTextView = (TextView) homeActivity
				.findViewById(R.id.textView_title);
		ImageView mlogoimageView = (ImageView) homeActivity
				.findViewById(R.id.mpg_actionbar_logo);
		// getScreenTitle gives a string resource id; if setting it fails, the text from
		// actionBarTitle is used.
		try {
			mTitleTextView.setText(getScreenTitle());
		} catch (Exception e) {
			MPGCommonUtil.showPrintStackTrace(e);
			mTitleTextView.setText(actionBarTitle());
		}
		// The logo replaces the title only on mobile devices, and only when the subclass asks for
		// it.
		if (MPGCommonUtil.isMobileDevice(homeActivity) && isActionLogoNeeded()) {
			mTitleTextView.setVisibility(View.GONE);
			mlogoimageView.setVisibility(View.VISIBLE);
		} else {
			mTitleTextView.setVisibility(View.VISIBLE);
			mlogoimageView.setVisibility(View.GONE);
		}
	}

	/**
	 * This method returns the manpower application container view
	 * @return
	 */
	public int getApplicationContainer() {
		// Default hooks below describe the home screen: home layout and title, no search, no
		// advanced search, no logo, and an empty fallback title.
		return R.layout.mpg_home_fragment;
	}

	/**
	 * this method used to get screen title of particular screen
	 */
	public int getScreenTitle() {
		return R.string.mpg_home;
	}

	/**
	 * This method use to check whether the actionbar search tab options
	 * is visible or not for particular screen.
	 */
	public boolean isSearchVisible() {
		return false;
	}

	/**
	 * this method check advanced option should show or hide
	 * for particular screen
	 * @return
	 */
	public boolean isAdvancedEnabled() {
		return false;
	}

	/**
	 * This method should checks whether the actionbar logo
	 * is visibale or not for particular screen.
	 * @return
	 */
	public boolean isActionLogoNeeded() {
		return false;
	}

	public String actionBarTitle() {
		return "";
	}

	public void onClick(View v) {
		long clickTime = System.currentTimeMillis();

		// A tap within MAX_DURATION of the previous one counts as a double.
		if (clickTime - lastClickTime < MAX_DURATION) {
			onDoubleClick(v);

		} else {
			onSingleClick(v);

		}

		// Updated on every tap, so taps at 0, 300 and 600 ms give single, double, double.
		lastClickTime = clickTime;

	}

	public void onSingleClick(View v) {

	}

	public void onDoubleClick(View v) {

	}

	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long identity) {
		// Same timing rule as onClick, applied to list rows.
		long clickTime = System.currentTimeMillis();

		if (clickTime - lastClickTime < MAX_DURATION) {
			onDoubleTapListener(arg0, view, position, identity);

		} else {
			onSingleTapListener(arg0, view, position, identity);

		}

		lastClickTime = clickTime;

	}

	public void onSingleTapListener(AdapterView<?> arg0, View view,
			int position, long identity) {

	}

	public void onDoubleTapListener(AdapterView<?> arg0, View view,
			int position, long identity) {

	}
}
