/*
 * Shows the privacy notice in a dialog instead of a full screen. onAttach stores the host
 * activity, onCreateDialog builds a Dialog that closes on back press, and onCreateView inflates
 * the terms layout. onActivityCreated then shows the close button and header, wires the close
 * button to dismiss, loads the notice and logs an analytics event. Tapping the policy link opens
 * MPGPrivacyPolicyFragmentDialog on top of this dialog. Any other link goes to an outside app, and
 * the progress dialog follows page loads.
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
import android.support.v4.app.FragmentTransaction;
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

public class MPGPrivacyNoticeFragmentDialog extends DialogFragment
		implements ApplicationComponent {

	private static final String APP_TAG = "MPGPrivacyNoticeFragment";
	private WebView terms_web;
	private MPGHomeActivity mpgHomeActivity;
	private TextView textview;
    /**
     * Holds a reference to this same instance, assigned in the constructor.
     */
    MPGPrivacyNoticeFragmentDialog dialogfragment = null;
	
	public int getApplicationContainer() {
		return R.layout.mpg_terms_conditions_fragment;
	}

	public MPGPrivacyNoticeFragmentDialog() {
		dialogfragment = this;
	}
	
	@Override
	public int getScreenTitle() {
		return R.string.mpg_privacy_notice;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the DialogFragment adds the returned view to its dialog
		// itself.
		View view = inflater.inflate(getApplicationContainer(), container, false);
		return view;
	}
	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the activity stored by onAttach, which the fragment lifecycle runs before
        // onCreateDialog.
        Dialog dialog = new Dialog(mpgHomeActivity) {
            //home button back functionality of the dialog
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
       // MPGCommonUtil.getDialog receives the plain dialog and the activity, and its return value
       // is what gets shown.
       Dialog d = MPGCommonUtil.getDialog(dialog, mpgHomeActivity);
        return d;
    }

	@Override
	public boolean isSearchVisible() {
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		terms_web = (WebView) getView().findViewById(R.id.terms_web);
		terms_web.getSettings().setDefaultTextEncodingName("utf-8");
		// The close button and header are made visible here so the dialog shows its own close
		// control and title. Both views must exist in the inflated layout.
		ImageView closebutton = (ImageView) getView().findViewById(R.id.mpg_dialog_close_button);
		closebutton.setVisibility(View.VISIBLE);
		TextView terms_cond_header = (TextView) getView().findViewById(R.id.mpg_terms_headertext);
		terms_cond_header.setVisibility(View.VISIBLE);
		closebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		loadContent();
		MPGCommonUtil.logDefaultOmnitureAnalytics(getResources().getString(
				R.string.mpg_privacy_notice));
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mpgHomeActivity = (MPGHomeActivity) activity;
		
	}
	
	@Override
	public String actionBarTitle() {
		// Returns null as the action bar title.
		return null;
	}
	
	 
	private void loadContent() {
		String url = MPGConstants.URL_PRIVACY_NOTICE;
		terms_web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.equalsIgnoreCase(MPGConstants.URL_PRIVACY_POLICY)) {
					// The policy is shown as a second dialog stacked over this one, so the notice
					// stays open underneath rather than being replaced.
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					MPGPrivacyPolicyFragmentDialog privacyNoticeFragment = new MPGPrivacyPolicyFragmentDialog();
					String privacyNoticeFragmentTag = "MPGPrivacyPolicyFragment";
			        privacyNoticeFragment.show(ft, privacyNoticeFragmentTag);
					}  else { 
					Uri uri = Uri.parse(url);       
					Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					try {
						// If no app can open the link, the exception is caught and the notice
						// dialog stays as it is.
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No installed app can open this link; stay on the notice.
					}
					}  
            // Returning true keeps the WebView from following any tapped link itself.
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
		          // The load is cancelled on any SSL error, so no page with a certificate problem
		          // is shown.
		          handler.cancel();  
		    };
		});
		terms_web.loadUrl(url);
	}
}
