package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;

/**
 * This class MPGAboutFragment is to  display about manpoer application
 */

public class MPGAboutFragment extends MPGBaseFragment {
	//Tag Name for a fragment
	private static final String APP_TAG = "MPGAboutFragment";
	/*
	 * member variables
	 */
	private TextView abouttext;
	private MPGHomeActivity homeActivity;
	private WebView about_web;

	@Override
	public int getApplicationContainer() {
		return R.layout.mpg_about_fragment;
	}

	@Override
	public int getScreenTitle() {
		return R.string.mpg_about_manpower;
	}

	@Override
	public boolean isSearchVisible() {
		// On non-mobile devices this shows the top search bar above this screen.
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called after the view exists, so getView() is not null here.
		about_web= (WebView)getView().findViewById(R.id.about_web);
		// The HTML assets are read as UTF-8.
		about_web.getSettings().setDefaultTextEncodingName("utf-8");
		about_web.getSettings().setDisplayZoomControls(true);
		loadContent();

	}

	/**
	 * keeps the home activity this fragment is attached to
	 * @param activity to get home activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching this fragment to any activity other than MPGHomeActivity throws
		// ClassCastException.
		homeActivity = (MPGHomeActivity) activity;
	}

	/**
	 * load content from stored assets for diffrnt languages
	 */
	private void loadContent() {
		String url = "file:///android_asset/Aboutus_en.html";
		about_web.loadUrl(url);
	}
}
