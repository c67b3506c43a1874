/*
 * Shows the cookie policy page in a WebView and keeps navigation between the policy pages inside
 * the app. Once the activity exists, the WebView is found in the privacy policy layout, set to
 * UTF-8 and given a client, then loaded. After that an analytics event named by the screen title
 * is logged. A tap on the privacy or cookie policy URL replaces the current fragment through the
 * home activity, and any other link goes to an external app through a VIEW intent. A progress
 * dialog spans each page load, and an SSL error cancels the load.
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

/**
 * This Class Displays The Content Information of Cookie Policy.
 */
public class MPGCookiePolicyFragment extends MPGBaseFragment implements ApplicationComponent {

    private static final String APP_TAG = MPGPrivacyPolicyFragment.class
            .getSimpleName();
    private MPGHomeActivity homeActivity;
    private WebView privacy_web;

    @Override
    public int getApplicationContainer() {
        // The cookie screen reuses the privacy policy layout, which must contain the privacy_web
        // view found in onActivityCreated.
        return R.layout.mpg_privacy_policy_fragment;
    }

    /**
     * To get the screen title of page
     *
     * @return int
     */
    @Override
    public int getScreenTitle() {
        return R.string.mpg_cookies_policy;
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
        // The content is loaded before the analytics call, so logging happens right after the load
        // has started.
        loadContent();
        MPGCommonUtil.logDefaultOmnitureAnalytics(getResources().getString(R.string.mpg_cookies_policy));
    }

    /**
     * Called When Fragment Attached To Current Activity
     * Store Context to local object
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (MPGHomeActivity) activity;
    }

    /**
     * Load the cookie policy page; policy links open in the app, other links in an external viewer
     */
    private void loadContent() {
        String url = MPGConstants.URL_COOKIE_POLICY;
        privacy_web.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs are compared without regard to case, so a link that differs only in letter
                // case still opens inside the app.
                if (url.equalsIgnoreCase(MPGConstants.URL_PRIVACY_POLICY)) {
                    MPGPrivacyPolicyFragment privacyFragment = new MPGPrivacyPolicyFragment();
                    String tag = "privacy_fragment";
                    homeActivity.changeFragments(privacyFragment, tag);

                } else if (url.equalsIgnoreCase(MPGConstants.URL_COOKIE_POLICY)) {
                    // A link back to the cookie policy opens a fresh instance of this fragment
                    // under the cookie_fragment tag rather than reloading this WebView.
                    MPGCookiePolicyFragment cookieFragment = new MPGCookiePolicyFragment();
                    String tag = "cookie_fragment";
                    homeActivity.changeFragments(cookieFragment, tag);
                } else {
                    // If no installed app handles this URI, the link is ignored.
                    Uri uri = Uri.parse(url);
                    Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                    // FLAG_ACTIVITY_NEW_TASK starts the external viewer in its own task.
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        // No app can open this link.
                    }
                }
                // Returning true for every URL stops the WebView from navigating by itself, so
                // each link is handled only by the branches above.
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page dismisses the dialog that onPageStarted showed.
                MPGCommonUtil.dismissProgessDialog();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MPGCommonUtil.showProgressDialog(getActivity());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling stops the page rather than proceeding past the certificate error, so
                // nothing from that load is shown.
                handler.cancel();
            }
        });
        privacy_web.loadUrl(url);
    }
}
