/*
 * Shows a two-tab screen for applied jobs and saved jobs, and can refresh the candidate profile. A
 * FragmentTabHost holds both tabs, and the title of the selected tab is drawn in the highlight
 * colour. Static flags on MPGSearchAdapter decide whether the profile is fetched when the view is
 * created, and whether the screen opens on the saved tab. loadProfileDetails sends a GET request
 * through the shared MPGRemoteService. Its handler parses the profile, stores it through
 * MPGCommonUtil, and passes it to updateServicevaluesToMobile, which fills the on-screen name and
 * strength and writes user preferences. Every step uses the homeActivity reference that onAttach
 * sets.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.model.MPGCommunicationPreference;
import com.velnevio.manpowerce.model.MPGMyJobApplications;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.util.HashMap;
import java.util.List;

public class MPGJobApplicationsPlaceholderFragment extends MPGBaseFragment implements ApplicationComponent, TabHost.OnTabChangeListener {

	private MPGHomeActivity homeActivity;
	private FragmentTabHost mTabHost;
	private ViewPager mViewPager;
	private View appliedView;
	private View savedJobView;
	private GestureDetector gDetector;
	private TextView appliedTitle;
	private TextView savedJobTitle;
	private List<MPGMyJobApplications> appliedjoblist;
	private MPGProfile profiledetails = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach runs before onCreate, so homeActivity is set here. The options menu is turned
		// on only for mobile devices.
		if (MPGCommonUtil.isMobileDevice(homeActivity))
			setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mpg_job_applications_fragment, container, false);
		// Tab Host
		mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
		// setup must come before addTab. The child fragment manager makes the tab fragments nested
		// inside this fragment.
		mTabHost.setup(homeActivity, getChildFragmentManager(), android.R.id.tabcontent);
		mTabHost.getTabWidget().setDividerDrawable(null);
		// addTab below passes these indicator views, so they must be inflated first.
		setTabHostCustomView();
		// Both tabs receive the same empty bundle.
		Bundle bundle = new Bundle();
		mTabHost.addTab(mTabHost.newTabSpec("applied").setIndicator(appliedView),MPGJobsAppliedFragment.class, bundle);
		mTabHost.addTab(mTabHost.newTabSpec("saved").setIndicator(savedJobView),MPGJobsSavedFragment.class, bundle);
		mTabHost.setOnTabChangedListener(this);
		// isSaveJobClicked is left set here because onActivityCreated reads it again to pick the
		// tab and then clears it. In the else branch isApplyJobClicked is known to be true, so
		// negating it clears it.
		if (MPGSearchAdapter.isSaveJobClicked) {
			loadProfileDetails();
		}
		else if (MPGSearchAdapter.isApplyJobClicked) {
			loadProfileDetails();
			MPGSearchAdapter.isApplyJobClicked = !MPGSearchAdapter.isApplyJobClicked;
		}
		setActionBarTitle();
		return rootView;
	}

	/**
	 * Inflates the custom tab indicator views and sets their titles and colours.
	 */
	private void setTabHostCustomView() {
		appliedView = LayoutInflater.from(homeActivity).inflate(R.layout.mpg_tab_title_tv, null);
		savedJobView = LayoutInflater.from(homeActivity).inflate(R.layout.mpg_tab_title_tv, null);

		appliedTitle = (TextView) appliedView.findViewById(R.id.mpg_id_tab_title);
		appliedTitle.setText(homeActivity.getResources().getString(R.string.mpg_applied_jobs));
		appliedTitle.setTextColor(homeActivity.getResources().getColor(R.color.mpg_signup_blue_button));

		savedJobTitle = (TextView) savedJobView.findViewById(R.id.mpg_id_tab_title);
		savedJobTitle.setText(homeActivity.getResources().getString(R.string.mpg_saved_jobs));
		savedJobTitle.setTextColor(homeActivity.getResources().getColor(R.color.mpg_job_desc_common_title));

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (MPGCommonUtil.isMobileDevice(homeActivity)) {
			// findItem assumes the menu inflated elsewhere contains these three ids. On non-mobile
			// devices the items are left as they are.
			menu.findItem(R.id.action_search).setVisible(true).setEnabled(true);
			menu.findItem(R.id.action_save).setVisible(false).setEnabled(false);
			menu.findItem(R.id.action_share).setVisible(false).setEnabled(false);
		}

	}

	/***
	 * default method override. returns the title of this fragment
	 */
	@Override
	public int getScreenTitle() {
		return R.string.mpg_job_application;
	}

	@Override
	public boolean isSearchVisible() {
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (MPGSearchAdapter.isSaveJobClicked) {
			// Index 1 is the "saved" tab, because it was added second in onCreateView.
			mTabHost.setCurrentTab(1);
			// Clearing the flag after the switch means the next visit opens on the applied tab
			// unless the flag is set again.
			MPGSearchAdapter.isSaveJobClicked = !MPGSearchAdapter.isSaveJobClicked;
		}
		MPGCommonUtil.showNavigationDrawerMenu(homeActivity, true);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Any tab id other than "applied" is treated as the saved tab. The colours swap the same
		// way setTabHostCustomView first set them.
		if (tabId.equals("applied")) {
			appliedTitle.setTextColor(homeActivity.getResources().getColor(R.color.mpg_signup_blue_button));
			savedJobTitle.setTextColor(homeActivity.getResources().getColor(R.color.mpg_job_desc_common_title));
		} else {
			appliedTitle.setTextColor(homeActivity.getResources().getColor(R.color.mpg_job_desc_common_title));
			savedJobTitle.setTextColor(homeActivity.getResources().getColor(R.color.mpg_signup_blue_button));
		}
	}

	/**
	 * @return the appliedjoblist
	 */
	public List<MPGMyJobApplications> getAppliedJobList() {
		return appliedjoblist;
	}

	/**
	 * @param appliedjoblist
	 *            the appliedjoblist to set
	 */
	public void setAppliedJobList(List<MPGMyJobApplications> appliedjoblist) {
		this.appliedjoblist = appliedjoblist;
	}

	public void loadProfileDetails() {
		// The service is a shared singleton whose entity, HTTP type, user name and site are set
		// through setters before sendRequest. These settings are written even when the device is
		// offline.
		MPGRemoteService mpgRemoteService = MPGRemoteService.getInstance();
		mpgRemoteService.setEntity("candidateProfile");
		mpgRemoteService.setHTTPType("GET");
		mpgRemoteService.setCustom(MPGCommonUtil.getUserName(homeActivity));
		mpgRemoteService.setSite(MPGConstants.MPGService.SITE_CODE);

		if (MPGCommonUtil.isConnected(homeActivity)) {
			mpgRemoteService.sendRequest(homeActivity, null, new MPGResponseHandler() {

				@Override
				public void processResponse(HashMap<String, String> responsemap) {
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					// On an invalid response the handler shows the error message, and neither the
					// stored profile nor the preferences change.
					if (responseOBJ.isvalidresponse(homeActivity, responsemap, false)) {
						String response = responseOBJ.getResponseString();
						profiledetails = MPGJsonParser.getInstance(homeActivity).parseProfile(response,homeActivity);
						MPGCommonUtil.setProfileDetails(profiledetails);
						updateServicevaluesToMobile();
						// Only on non-mobile devices, the advanced search values are refreshed and
						// the name, strength and city preferences are written a second time.
						if (!MPGCommonUtil.isMobileDevice(homeActivity) && profiledetails!= null) {
							MPGSearchTopFragment.setAdvanceSearchValueFromPreference();
							String fullname = "";
							String fname = profiledetails.getFirstName();
							String midName = profiledetails.getMidName();
							String lname = profiledetails.getLastName();
							// A part is skipped when it is empty or exactly one space. For
							// example, first "A", middle " ", last "B" gives "A B". An empty first
							// name with middle "M" gives " M", with a leading space.
							if(!fname.equals(" ") && !fname.isEmpty())
								fullname = fname;

							if(!midName.equals(" ") && !midName.isEmpty())
								fullname = fullname+" "+midName;

							if(!lname.equals(" ") && !lname.isEmpty())
								fullname = fullname+" "+lname;

							// The percentage is stored as a string through string concatenation.
							int profilestrength = profiledetails.getProfilePercent();
							String citydetails = "";
							if(profiledetails.getAddressVo() != null)
								citydetails = profiledetails.getAddressVo().getCityDetails();

							MPGCommonUtil.setUserPrefernce(homeActivity, "userfullname", fullname);
							MPGCommonUtil.setUserPrefernce(homeActivity,"profilestrength",""+profilestrength);
							MPGCommonUtil.setUserPrefernce(homeActivity,"citydetails",""+citydetails);
						}
					}
					else {
						MPGCommonUtil.showMessage(homeActivity, responseOBJ.getErrorMessage());
					}
				}
			});
		}else 
			Toast.makeText(homeActivity,homeActivity.getResources().getString(R.string.mpg_check_your_data_connection), Toast.LENGTH_LONG).show();
	}
	/**
	 * @Description : shows the profile details on screen and stores them in the user preferences
	 ************************************************************************
	 */
	public void updateServicevaluesToMobile() 
	{
		// Builds the full name with the same rules the response handler uses. It then updates the
		// name, percentage and progress bar if the view exists, and always writes three user
		// preferences at the end.
		String fullname="";
		profiledetails.getNameTitle();
		String fname = profiledetails.getFirstName();
		String lname = profiledetails.getLastName();
		String midName = profiledetails.getMidName();
		if(!fname.equals(" ") && !fname.isEmpty())
			fullname = fname;

		if(!midName.equals(" ") && !midName.isEmpty())
			fullname = fullname+" "+midName;

		if(!lname.equals(" ") && !lname.isEmpty())
			fullname = fullname+" "+lname;

		int profilestrength = profiledetails.getProfilePercent();
		String citydetails = "";
		if(profiledetails.getAddressVo() != null)
			citydetails = profiledetails.getAddressVo().getCityDetails();

		try {
			// profile Name
			if(getView() != null)
			{
				TextView nametext = (TextView) getView().findViewById(R.id.canditate_name);
				nametext.setText(fullname);

				// profile Strength
				ProgressBar progressbar = (ProgressBar) getView().findViewById(R.id.profile_profile_strength);
				TextView percent = (TextView) getView().findViewById(R.id.profile_strength_percent);
				// A strength of 75 shows "75%" and sets the progress to 75. The bar's maximum
				// comes from the layout.
				percent.setText(profilestrength+"%");
				progressbar.setProgress(profilestrength);
			}
			//profile availiblity
			if(profiledetails.getPreference()!=null){
				MPGCommunicationPreference commpref = profiledetails.getPreference().getCommPreferenceVo();
				// The availability flag is set to true only when a communication preference has a
				// non-empty availability date. This method never sets it back to false.
				if(commpref != null && !commpref.getAvailabilityDate().equals(""))
					profiledetails.setAvalibility(true);

			}
		} catch (Exception e) { 
			// An exception in the view or availability steps is only logged, and the preferences
			// below are still written.
			MPGCommonUtil.showPrintStackTrace(e);
		}

		// These writes sit after the try block, so they happen whether or not the view exists.
		MPGCommonUtil.setUserPrefernce(homeActivity, "userfullname", fullname);
		MPGCommonUtil.setUserPrefernce(homeActivity,"profilestrength",""+profilestrength);
		MPGCommonUtil.setUserPrefernce(homeActivity,"citydetails",""+citydetails);

	}

}
