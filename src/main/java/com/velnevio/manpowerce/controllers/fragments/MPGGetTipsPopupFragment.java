/*
 * Shows a tips page bundled with the app in a WebView. The layout is inflated in onCreateView, and
 * the WebView is found and loaded once onActivityCreated runs.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;

/**
 * MPGGetTipsPopupFragment class is used to display get tips pop up
 * 
 *
 */
public class MPGGetTipsPopupFragment extends Fragment {
	private MPGHomeActivity homeActivity;
	private WebView get_tips_web;
	private static final String APP_TAG = "MPGGetTipsPopupFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mpg_job_applications_gettips_fragment, container, false);
		return rootView;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView returns the root inflated in onCreateView, so the lookup happens after the view
		// exists.
		get_tips_web = (WebView) getView().findViewById(R.id.get_tips_web);
		loadContent();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
	}

	/**
	 * loadContent method is used to load web page
	 * 
	 */
	private void loadContent() {
		String url = "file:///android_asset/get_tips_en.html";
		get_tips_web.loadUrl(url);
	}  
}
