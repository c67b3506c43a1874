/*
 * Shows the same terms-and-conditions page as a dialog over the home activity, with a visible
 * header and close button. onAttach stores the home activity, onCreateDialog builds a dialog on it
 * whose back key dismisses it, onCreateView inflates the shared terms layout, and
 * onActivityCreated wires the close button, loads the page and logs analytics. Link handling
 * matches the plain fragment, except that opening the privacy notice also dismisses this dialog.
 * Both the dialog and the link handler rely on the activity saved in onAttach, so the normal
 * fragment lifecycle order must hold.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

public class MPGTermsConditionsFragmentDialog extends DialogFragment
		implements ApplicationComponent {
	private MPGHomeActivity mpgHomeActivity;
	private TextView textview;
	private WebView terms_web;
	MPGTermsConditionsFragmentDialog dialogfragment = null;
	private static final String APP_TAG = "MPGTermsConditionsFragment";

	@Override
	public int getScreenTitle() {
		return R.string.mpg_terms_conditions_frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Same layout as the plain fragment; its close button and header are made visible only in
		// onActivityCreated.
		View v = inflater.inflate(R.layout.mpg_terms_conditions_fragment,
				container, false);
		return v;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built on the activity stored in onAttach, which the fragment lifecycle runs before
		// onCreateDialog; the overridden back handler dismisses the dialog directly.
		Dialog dialog = new Dialog(mpgHomeActivity) {
			@Override
			public void onBackPressed() {
				dismiss();
			}
		};
		// The plain dialog goes through a shared helper and whatever it returns becomes this
		// fragment's dialog.
		Dialog d = MPGCommonUtil.getDialog(dialog, mpgHomeActivity);

		return d;
	}

	public MPGTermsConditionsFragmentDialog() {
		dialogfragment = this;

	}

	@Override
	public String actionBarTitle() {

		// No action bar title is supplied for this dialog.
		return null;
	}

	@Override
	public boolean isSearchVisible() {
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so getView() returns the inflated terms layout.
		terms_web = (WebView) getView().findViewById(R.id.terms_web);
		terms_web.getSettings().setDefaultTextEncodingName("utf-8");
		ImageView closebutton = (ImageView) getView().findViewById(
				R.id.mpg_dialog_close_button);
		closebutton.setVisibility(View.VISIBLE);
		TextView terms_cond_header = (TextView) getView().findViewById(
				R.id.mpg_terms_headertext);
		terms_cond_header.setVisibility(View.VISIBLE);
		// The close button dismisses the dialog fragment, the same as the back key.
		closebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		loadContent();
		// Omniture
		MPGCommonUtil
				.logDefaultOmnitureAnalytics(getResources().getString(
						R.string.mpg_terms_conditions));

	}

	@Override
	public int getApplicationContainer() {
		return R.layout.mpg_terms_conditions_fragment;
	}

	private void loadContent() {
		String url = MPGConstants.URL_TERMS_AND_CONDITIONS;

		// The client is installed before loadUrl so the first page's events reach it; returning
		// true from shouldOverrideUrlLoading keeps every tapped link out of this WebView.
		terms_web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The privacy notice replaces the fragment in the home activity. This dialog is
				// dismissed so the notice is visible.
				if (url.equalsIgnoreCase(MPGConstants.URL_PRIVACY_NOTICE)) {
					MPGPrivacyNoticeFragment mpgPrivacyPolicyFragment = new MPGPrivacyNoticeFragment();
					String tag = "privacy_notice_fragment";
					mpgHomeActivity.changeFragments(mpgPrivacyPolicyFragment,
							tag);
					dismiss();
				} else {
					Uri uri = Uri.parse(url);
					Intent viewIntent = new Intent("android.intent.action.VIEW",
							uri);
					// NEW_TASK lets the external viewer start in its own task; if no app handles
					// the link, the catch below leaves the dialog open.
					viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(viewIntent);
					} catch (ActivityNotFoundException e) {
						// No installed app can open this link; stay on the terms.
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Pairs with showProgressDialog in onPageStarted, giving one show and one dismiss
				// per page load.
				MPGCommonUtil.dismissProgessDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				MPGCommonUtil.showProgressDialog(getActivity());
			}

			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancels the load on any certificate error rather than proceeding.
				handler.cancel();
			}
		});

		terms_web.loadUrl(url);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws if another activity hosts this dialog; the saved reference backs
		// onCreateDialog and the privacy link.
		mpgHomeActivity = (MPGHomeActivity) activity;
	}

}
