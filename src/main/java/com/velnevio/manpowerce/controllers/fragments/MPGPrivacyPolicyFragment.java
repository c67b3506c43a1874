/*
 * Shows the privacy policy page in a WebView inside the home activity. It follows the same steps
 * as the notice screen: attach, find the WebView, set UTF-8, install the client and load the URL,
 * then log analytics. Unlike the notice, no link here stays in the app; every tapped URL opens in
 * an outside app. A progress dialog covers each page load, and SSL errors cancel it.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

public class MPGPrivacyPolicyFragment extends
		MPGBaseFragment implements ApplicationComponent {

	private static final String APP_TAG = "MPGPrivacyPolicyFragment";
	private WebView privacy_web;
	/**
	 * Set in onAttach; the code here never reads it.
	 */
	private MPGHomeActivity homeActivity;

	public int getApplicationContainer() {
		return R.layout.mpg_privacy_policy_fragment;
	}

	@Override
	public int getScreenTitle() {
		return R.string.mpg_privacy_policy;
	}

	public boolean isSearchVisible() {
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		privacy_web = (WebView) getView().findViewById(R.id.privacy_web);
		privacy_web.getSettings().setDefaultTextEncodingName("utf-8");
		loadContent();
		MPGCommonUtil.logDefaultOmnitureAnalytics(getResources().getString(
				R.string.mpg_privacy_policy));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
		
	}
	 
	private void loadContent() {
		// URL_PRIVACY_POLICY is the same URL that the notice screens catch to open this page.
		String url = MPGConstants.URL_PRIVACY_POLICY;
		privacy_web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link, including one back to the notice, goes to an outside app through
				// ACTION_VIEW with NEW_TASK.
				Uri uri = Uri.parse(url);       
				Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No installed app can open this link; stay on the policy.
				}
            // Returning true keeps every navigation out of this WebView.
            return true;
			};
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				MPGCommonUtil.dismissProgessDialog();
			};
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				MPGCommonUtil.showProgressDialog(getActivity());
			};
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
		          // Cancelling on any SSL error stops the policy page from loading over a
		          // connection with a certificate problem.
		          handler.cancel();  
		    };
		});
		privacy_web.loadUrl(url);
	}
}
