/*
 * Shows a fixed contact web page inside a WebView. Once the activity exists, the WebView is found
 * and given UTF-8 as its default text encoding. A client is then installed that shows a progress
 * dialog when a page starts and dismisses it when the page finishes, after which the page URL is
 * loaded. A page with an SSL error is not shown, because the client cancels it.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

/**
 * This Class displays the contact page in a web view.
 */
public class MPGContactFragment extends MPGBaseFragment implements ApplicationComponent {

    private static final String APP_TAG = MPGContactFragment.class
            .getSimpleName();
    private MPGHomeActivity homeActivity;
    private WebView contact_web;

    @Override
    public int getApplicationContainer() {
        return R.layout.mpg_contact_fragment;
    }

    /**
     * To get the screen title of page
     *
     * @return int
     */
    @Override
    public int getScreenTitle() {
        return R.string.mpg_contact;
    }

    @Override
    public boolean isSearchVisible() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookup must come before loadContent, which calls methods on contact_web and would
        // fail on a null field.
        findcontactscreenIds(getView());
        loadContent();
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
     * Get reference of the WebView
     */
    private void findcontactscreenIds(View view) {
        contact_web = (WebView) getView().findViewById(R.id.contact_web);
        // The default encoding is used only when a page does not declare its own charset.
        contact_web.getSettings().setDefaultTextEncodingName("utf-8");
    }

    /**
     * Load web view data.
     */
    private void loadContent() {
        String url = "https://www.staffing-portal.example/Contact.aspx";

        // The client is set before loadUrl, so the first page's start and finish events already
        // reach the progress dialog calls.
        contact_web.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MPGCommonUtil.dismissProgessDialog();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // getActivity() is the host the dialog is shown over. Each page start shows the
                // dialog, and the matching finish dismisses it.
                MPGCommonUtil.showProgressDialog(getActivity());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load rather than proceeding past the certificate error, so
                // the WebView stays without this page.
                handler.cancel();
            }
        });
        contact_web.loadUrl(url);
    }
}
