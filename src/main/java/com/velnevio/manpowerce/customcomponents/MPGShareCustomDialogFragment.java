/*
 * Shows a job-sharing dialog with email, LinkedIn, Facebook and Twitter tabs for the advertisement
 * given to setAdvertisement. onCreateView builds the tab host and captures the advertisement's
 * title, sector and id. onActivityCreated then finds the header views and fills them. onTabChanged
 * either shows the email tab's child content or loads a share page in a WebView, with a progress
 * dialog that the Callback client dismisses when loading ends. setAdvertisement must be called
 * before the dialog is shown, because onTabChanged reads the advertisement's id.
 */
package com.velnevio.manpowerce.customcomponents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGFragmentTabhostCustomTitle;

public class MPGShareCustomDialogFragment extends DialogFragment implements TabHost.OnTabChangeListener, View.OnClickListener {

	private FragmentTabHost mTabHost;
	private MPGHomeActivity homeActivity;
	/**
	 * Set through setAdvertisement and read in onCreateView and on every tab change.
	 */
	public MPGAdvertiseMent advertisement;
	private TextView mpg_job_share_title;
	private TextView mpg_job_share_company;
	MPGFragmentTabhostCustomTitle titleObj = null;
	private String title;
	private String companyName;
	WebView shareWebContainer = null;
	private FrameLayout tabcontent =null;
	/**
	 * Rebuilt on each tab change from MPG_SHARE_URL followed by the advertisement id.
	 */
	String shareurl = "";
	
	public void setAdvertisement(MPGAdvertiseMent advertisement) {
		this.advertisement = advertisement;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		//this code is for stretching the dialog screen to match parent
        return MPGCommonUtil.getDialog(dialog, homeActivity);
    } 
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mpg_share_popup_tab, container, false); 
		
		mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
		// The tabs host child fragments in the framework tabcontent container, managed by this
		// fragment's child FragmentManager.
		mTabHost.setup(homeActivity, getChildFragmentManager(), android.R.id.tabcontent);

		mTabHost.getTabWidget().setDividerDrawable(null);
		Bundle bundle = new Bundle();
		// Without an advertisement the header texts stay null, and the tab bundle carries no id.
		if(advertisement != null){

			bundle.putString("advertisement_id", advertisement.getAdvtId());
			title = advertisement.getTitle();
			// The company line shows the advertisement's industry sector.
			companyName =  advertisement.getIndustrySector();
		}

        String tabTitle[] = {homeActivity.getResources().getString(R.string.mpg_email_this_job), homeActivity.getResources().getString(R.string.mpg_linkedin), homeActivity.getResources().getString(R.string.mpg_facebook), homeActivity.getResources().getString(R.string.mpg_twitter)};
        
        titleObj = new MPGFragmentTabhostCustomTitle(mTabHost, homeActivity);
        // The helper pairs each title with the icon at the same index and returns the host used
        // from here on.
        mTabHost = titleObj.setTabhostTitle(tabTitle, new int[] { R.drawable.mpg_ic_job_app_email, R.drawable.mpg_ic_job_app_linkedin, R.drawable.mpg_ic_job_app_facebook, R.drawable.mpg_ic_job_app_twitter},bundle);
        mTabHost.setCurrentTab(0);
        // The listener is attached after the first tab is selected, so that selection cannot reach
        // onTabChanged, whose views are only looked up later in onActivityCreated.
        mTabHost.setOnTabChangedListener(this);
        
        return rootView;
        
	}
	
	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// Asks for the soft keyboard to be visible and the activity window to resize around it.
		homeActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The views are looked up here, not in onCreateView, because getView() returns the root
		// only after onCreateView has returned.
		findShareIds();
		mpg_job_share_title.setText(title);
		mpg_job_share_company.setText(companyName);
	}
	
	/**
	 * This method of the activity to find the id of the controls  
	 */
	private void findShareIds() {
		
		mpg_job_share_title = (TextView) getView().findViewById(R.id.mpg_share_tv_position);
		mpg_job_share_company = (TextView) getView().findViewById(R.id.mpg_share_tv_org_name);
		
		shareWebContainer = (WebView) getView().findViewById(R.id.mpg_webview);	
		tabcontent = (FrameLayout) getView().findViewById(android.R.id.tabcontent);

		ImageView sharePopupclose = (ImageView) getView().findViewById(R.id.mpg_iv_job_app_popup_close);
		sharePopupclose.setOnClickListener(this);
	}
	
	/**
	 * This is a method to load the given url in web view.
	 * @param url
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" }) 
	private void loadURL(String url){
		// Each web tab switch opens a new progress dialog, which is dismissed when that page finishes
		// loading.
		ProgressDialog pd = MPGCommonUtil.showProgressDialog(homeActivity);        
        // Each load gets a new client bound to its own progress dialog, so onPageFinished
        // dismisses the one opened for that load.
        shareWebContainer.setWebViewClient(new Callback(pd));
        shareWebContainer.getSettings().setLoadsImagesAutomatically(true); 
        shareWebContainer.getSettings().setJavaScriptEnabled(true); // enable javascript
        shareWebContainer.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);               
        shareWebContainer.loadUrl(url);
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity; 
	}

	@Override
	public void onTabChanged(String tabId) {
		//This for complete url
		shareurl = MPGConstants.MPG_SHARE_URL
				+ advertisement.getAdvtId();
		
		// The email tab shows the tab content and hides the WebView. The other three load a share
		// page with shareurl appended and hide the tab content. Any other id only rebuilds
		// shareurl.
		if(tabId.equals("email")){
			shareWebContainer.setVisibility(View.GONE);
			tabcontent.setVisibility(View.VISIBLE);
			titleObj.changeShareIcon("email");
		}
		else if(tabId.equals("linkedin")){
			loadURL("https://www.linkedin.com/cws/share?url="+shareurl);
			tabcontent.setVisibility(View.GONE);
			shareWebContainer.setVisibility(View.VISIBLE);
			titleObj.changeShareIcon("linkedin");
		}
		else if(tabId.equals("facebook")){
			loadURL("https://www.facebook.com/sharer/sharer.php?u="+shareurl);
			tabcontent.setVisibility(View.GONE);
			shareWebContainer.setVisibility(View.VISIBLE);
			titleObj.changeShareIcon("facebook");
		}
		else if(tabId.equals("twitter")){
			loadURL("https://twitter.com/share?text=&url="+shareurl);
			tabcontent.setVisibility(View.GONE);
			shareWebContainer.setVisibility(View.VISIBLE);
			titleObj.changeShareIcon("twitter");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		
		case R.id.mpg_iv_job_app_popup_close: // This will be the share popup close button
			getDialog().dismiss();
			break;
			
		default:
			break;
		}
	}
	
	private class Callback extends WebViewClient {
		ProgressDialog progressdialog = null;
		public Callback(ProgressDialog pd) {
			progressdialog = pd;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading each followed link in the same WebView keeps navigation inside the dialog,
			// and returning true marks the URL as handled here.
			view.loadUrl(url);
			return (true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Closes the progress dialog that loadURL opened for this client.
			progressdialog.dismiss();
		}
	
	}
}
