/*
 * Shows the terms-and-conditions page in a WebView inside the home activity. Once the activity is
 * created, the view is looked up, a WebViewClient is installed, the fixed URL is loaded and an
 * analytics event is logged. The client keeps every tapped link out of the WebView: the
 * privacy-notice URL swaps in the privacy fragment through the home activity, and any other link
 * goes to an external viewer. A shared progress dialog covers each page load, and onAttach must
 * have stored the home activity before a link is tapped.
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
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

/**
 * com.velnevio.manpowerce.controllers.fragments
 * 
 *         This class is special fragment to display webview for Terms and
 *         Conditions.
 */
public class MPGTermsConditionsFragment extends MPGBaseFragment implements
		ApplicationComponent {
	private MPGHomeActivity mpgHomeActivity;
	private TextView textview;
	private WebView terms_web;
	private static final String APP_TAG = "MPGTermsConditionsFragment";

	@Override
	public int getScreenTitle() {
		return R.string.mpg_terms_conditions_frag;
	}

	@Override
	public boolean isSearchVisible() {
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is non-null here because onActivityCreated runs after the fragment's view
		// exists; the layout must contain terms_web or the next calls throw.
		terms_web = (WebView) getView().findViewById(R.id.terms_web);
		// To load into Web view
		loadContent();
		// Omniture
		MPGCommonUtil
				.logDefaultOmnitureAnalytics(getResources().getString(
						R.string.mpg_terms_conditions));

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity;
		// the stored reference is what the link handler uses to swap fragments.
		mpgHomeActivity = (MPGHomeActivity) activity;
	}

	@Override
	public int getApplicationContainer() {
		return R.layout.mpg_terms_conditions_fragment;
	}
	/**
	 * Load url
	 */
	private void loadContent() {
		String url = MPGConstants.URL_TERMS_AND_CONDITIONS;

		// Sets the encoding used to read a page that does not declare its own.
		terms_web.getSettings().setDefaultTextEncodingName("utf-8");

	
		// The client is set before loadUrl so the first page's start and finish events already
		// reach it.
		terms_web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The match ignores case, so a link that differs from the constant only in letter
				// case still opens the in-app privacy fragment.
				if (url.equalsIgnoreCase(MPGConstants.URL_PRIVACY_NOTICE)) {
					MPGPrivacyNoticeFragment mpgPrivacyPolicyFragment = new MPGPrivacyNoticeFragment();
					String tag = "privacy_notice_fragment";
					mpgHomeActivity.changeFragments(mpgPrivacyPolicyFragment,
							tag);
				} else {
					Uri uri = Uri.parse(url);
					Intent viewIntent = new Intent("android.intent.action.VIEW",
							uri);
					viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(viewIntent);
					} catch (ActivityNotFoundException e) {
						// No installed app can open this link; stay on the terms.
					}
				}
				// Returning true stops the WebView from navigating itself, so the terms page stays
				// shown whichever branch ran.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				MPGCommonUtil.dismissProgessDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page start shows the progress dialog and the matching onPageFinished
				// dismisses it, so a redirect shows and hides it again.
				MPGCommonUtil.showProgressDialog(getActivity());
			}

			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of continuing with it.
				handler.cancel();
			}
		});

		terms_web.loadUrl(url);
	}

}
