/*
 * Shows the privacy notice page in a WebView inside the home activity. onAttach stores the host,
 * and onActivityCreated finds the WebView, sets UTF-8 as its default text encoding, loads the page
 * and logs an analytics event. loadContent installs a client before loading. That client swaps in
 * MPGPrivacyPolicyFragment when the policy link is tapped and sends every other link to an outside
 * app. It shows a progress dialog while each page loads and cancels loading on SSL errors.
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

public class MPGPrivacyNoticeFragment extends
		MPGBaseFragment implements ApplicationComponent {

	private static final String APP_TAG = "MPGPrivacyNoticeFragment";
	private WebView privacy_web;
	/**
	 * Set in onAttach and needed when the policy link swaps fragments.
	 */
	private MPGHomeActivity homeActivity;

	public int getApplicationContainer() {
		return R.layout.mpg_privacy_policy_fragment;
	}

	@Override
	public int getScreenTitle() {
		return R.string.mpg_privacy_notice;
	}

	@Override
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
		String url = MPGConstants.URL_PRIVACY_NOTICE;
		// The client is installed before loadUrl, so the first page's start and finish callbacks
		// already drive the progress dialog.
		privacy_web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only an exact, case-insensitive match of the full policy URL stays in the app.
				// Any other URL, even one with an extra query string, goes to an outside app.
				if (url.equalsIgnoreCase(MPGConstants.URL_PRIVACY_POLICY)) {
						MPGPrivacyPolicyFragment mpgPrivacyPolicyFragment = new MPGPrivacyPolicyFragment();
						String tag = "privacy_fragment";
						homeActivity.changeFragments(
								mpgPrivacyPolicyFragment, tag);
					}  else { 
					Uri uri = Uri.parse(url);       
					Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
					// NEW_TASK starts the viewer as its own task. If no app can handle the URI,
					// the exception is caught and the notice stays shown.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No installed app can open this link; stay on the notice.
					}
					}  
            // Returning true means the WebView never follows a tapped link itself; every link is
            // handled above.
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
		          // Cancelling aborts the load, so a page with a certificate error is not shown.
		          // onPageFinished is expected to dismiss the progress dialog in that case.
		          handler.cancel();  
		    };
		});
		privacy_web.loadUrl(url);
	}
}
