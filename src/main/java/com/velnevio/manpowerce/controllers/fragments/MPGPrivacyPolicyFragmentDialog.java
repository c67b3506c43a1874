/*
 * Shows the privacy policy web page inside a dialog fragment that must be hosted by
 * MPGHomeActivity. onAttach stores that activity, and onCreateDialog uses it to build the dialog.
 * onActivityCreated then finds the views, makes the close button and header visible, loads the
 * page and logs an analytics view. The WebViewClient sends every tapped link to outside apps and
 * shows a progress dialog while a page loads.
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

public class MPGPrivacyPolicyFragmentDialog extends DialogFragment implements
		ApplicationComponent {

	/**
	 * Assigned in onActivityCreated; loadContent dereferences it, so it must run after that
	 * assignment.
	 */
	private WebView privacy_web;

	private static final String APP_TAG = "MPGPrivacyPolicyFragment";
	/**
	 * Set in onAttach, which runs before onCreateDialog, so the dialog always has a non-null
	 * context here.
	 */
	private MPGHomeActivity homeActivity;

	@Override
	public int getApplicationContainer() {
		return R.layout.mpg_privacy_policy_fragment;
	}

	@Override
	public int getScreenTitle() {
		return R.string.mpg_privacy_policy;
	}

	@Override
	public String actionBarTitle() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment itself places the returned view into its
		// dialog.
		View view = inflater.inflate(R.layout.mpg_privacy_policy_fragment,
				container, false);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Back dismisses directly rather than taking Dialog's default cancel path, so it closes
		// even if the dialog is marked not cancelable.
		Dialog dialog = new Dialog(homeActivity) {
			@Override
			public void onBackPressed() {
				this.dismiss();
			}
		};
		dialog = MPGCommonUtil.getDialog(dialog, homeActivity);
		return dialog;
	}

	@Override
	public boolean isSearchVisible() {
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() is the layout returned by onCreateView, so these lookups succeed once the view
		// exists.
		privacy_web = (WebView) getView().findViewById(R.id.privacy_web);
		// UTF-8 is used only for pages that do not declare their own charset.
		privacy_web.getSettings().setDefaultTextEncodingName("utf-8");

		ImageView closebutton = (ImageView) getView().findViewById(R.id.mpg_dialog_close_button);
		TextView privacy_header = (TextView) getView().findViewById(R.id.mpg_privacy_policy_headertext);
		closebutton.setVisibility(View.VISIBLE);
		privacy_header.setVisibility(View.VISIBLE);
		closebutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		loadContent();

		MPGCommonUtil.logDefaultOmnitureAnalytics(getResources().getString(
				R.string.mpg_privacy_policy));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is any other activity.
		homeActivity = (MPGHomeActivity) activity;

	}

	private void loadContent() {

		String url = MPGConstants.URL_PRIVACY_POLICY;

		privacy_web.setWebViewClient(new WebViewClient() {

			// Links inside the page are opened outside the app
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url2) {
				Uri uri = Uri.parse(url2);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No installed app can open this link; stay on the policy.
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Pairs with the show in onPageStarted so the spinner ends once the page finishes.
				MPGCommonUtil.dismissProgessDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url,favicon);
				MPGCommonUtil.showProgressDialog(getActivity());
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				// Cancelling stops the load on any certificate error instead of proceeding.
				handler.cancel();
			}
		});

		privacy_web.loadUrl(url);

	}

}
