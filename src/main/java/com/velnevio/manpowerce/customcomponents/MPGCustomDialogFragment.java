/*
 * Shows one job in a popup with three tabs: job description, tips and contact. Before the view is
 * created, the caller passes the job through setMPGMyApplication (or the saved-job field) and may
 * pick a starting tab with setSelectTab. onCreateView then builds the tab indicators, passes the
 * job in a Bundle to the description and contact tabs, and selects the start tab; later tab
 * changes recolor the titles to mark the active one. A static reference to the most recently
 * created instance lets other code reach the open popup through getInstance. Closing the popup
 * resets shared job-detail flags and may remove a job from the saved list.
 */
package com.velnevio.manpowerce.customcomponents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGContactPopupFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGGetTipsPopupFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobDescriptionPopupFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobsAppliedFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobsSavedFragment;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.model.MPGMyJobApplications;
import com.velnevio.manpowerce.model.MPGSavedJobs;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

/**
 * This class is a base and common class for the job popup with tabs for
 * Job description, Get Tips and Contact.
 */

public class MPGCustomDialogFragment extends DialogFragment implements
		TabHost.OnTabChangeListener, View.OnClickListener {
	private FragmentTabHost mTabHost;
	private MPGHomeActivity homeActivity;
	private static final long serialVersionUID = 1L;
	private TextView jobDesTitle, getTipsTitle, contactTitle;
	private TextView mpg_job_flip_title;
	private View jobDesView, getTipsView, contactView;
	private MPGMyJobApplications advertisementValue;
	private MPGAdvertiseMent advertisement;
	private String title;
	/**
	 * Index of the tab shown first: 0 description, 1 tips, 2 contact, matching the order the tabs
	 * are added.
	 */
	private int selectTab = 0;
	private MPGSavedJobs savedJobs;
	private int savedJobPosition;
	
	/**
	 * Holds the instance whose dialog was created most recently. It is null until onCreateDialog
	 * first runs and is cleared again when that instance is destroyed.
	 */
	private static MPGCustomDialogFragment dialogFragment =null;
	private boolean isContactAvailable =false;
	
	/**
	 * Returns null before any dialog has been created and after the latest instance is destroyed,
	 * so callers must check.
	 */
	public static MPGCustomDialogFragment getInstance(){
		return dialogFragment;
	}
	
	
	/**
	 * Must be called before onCreateView; the applied job takes precedence when a saved job is
	 * also present.
	 */
	public void setMPGMyApplication(MPGMyJobApplications appliedJobs) {
		advertisementValue = appliedJobs;
	}

	/**
	 * Read only while the view is built, so a change after onCreateView does not move the current
	 * tab.
	 */
	public void setSelectTab(int tab) {
		selectTab = tab;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.FlipAnimationStyle);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared only while this is still the registered instance, so destroying an older popup
		// does not drop a newer one.
		if (dialogFragment == this) {
			dialogFragment = null;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Registered here, so getInstance returns this popup from the moment its dialog exists.
		dialogFragment = this;
		return MPGCommonUtil.getDialog(dialog, homeActivity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.mpg_job_applications_base_popup_tab, container, false);
		mpg_job_flip_title = (TextView) rootView
				.findViewById(R.id.mpg_job_flip_title);
		mpg_job_flip_title.setVisibility(View.VISIBLE);
		mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
		// The child fragment manager makes the tab content fragments belong to this dialog.
		mTabHost.setup(homeActivity, getChildFragmentManager(),
				android.R.id.tabcontent);
		mTabHost.getTabWidget().setDividerDrawable(null);
		Bundle bundle = new Bundle();
		// If neither job is set, the Bundle stays empty and title stays null, leaving the heading
		// blank.
		if (advertisementValue != null) {
			bundle.putSerializable("myapps", advertisementValue);
			// Tells the tab fragments which model type is stored under "myapps".
			bundle.putBoolean("from_saved_job", false);
			title = advertisementValue.getAdvertisementBean().getTitle();
			isContactAvailable = advertisementValue.getAdvertisementBean().getAdvertisementContactBean() != null? true:false;
		} else if (savedJobs != null) {

			bundle.putSerializable("myapps", savedJobs);
			bundle.putBoolean("from_saved_job", true);
			title = savedJobs.getAdvertisement().getTitle();
			isContactAvailable = savedJobs.getAdvertisement().getAdvertisementContactBean() != null? true:false;
		}
	
		mpg_job_flip_title.setText(title);
		// Indicator views must exist before addTab, since each tab spec uses one of them.
		setTabHostCustomView();
		mTabHost.addTab(mTabHost.newTabSpec("job_des").setIndicator(jobDesView),
				MPGJobDescriptionPopupFragment.class, bundle);
		// The tips tab gets no arguments; only the description and contact tabs receive the job
		// Bundle.
		mTabHost.addTab(
				mTabHost.newTabSpec("get_tips").setIndicator(getTipsView),
				MPGGetTipsPopupFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("contact").setIndicator(contactView),
				MPGContactPopupFragment.class, bundle);
		// The listener is attached after this call, so the initial selection does not run
		// onTabChanged; setTabHostCustomView has already colored the titles for selectTab.
		mTabHost.setCurrentTab(selectTab);
		
		mTabHost.setOnTabChangedListener(this);;
		return rootView;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only logs the request code; results reaching this popup are not acted on.
		System.out.println("request code in customdialogfrag" + requestCode);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findCustomDialogIds(getView());
	}

	private void findCustomDialogIds(View view) {
		
		
		// The close button is wired once the activity exists, and this fragment handles its click
		// in onClick.
		ImageView popupClose = (ImageView) view
				.findViewById(R.id.mpg_iv_job_app_popup_close);
        popupClose.setOnClickListener(this);
	}

	public void onTabChanged(String tabId) {
		System.out.println("First tab");
		// The selected tab's title gets the blue highlight color and the other two get the common
		// title color; an unknown id leaves all colors unchanged.
		if (tabId.equals("job_des")) {
			jobDesTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_signup_blue_button));
			getTipsTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
			contactTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
		} else if (tabId.equals("get_tips")) {
			jobDesTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
			getTipsTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_signup_blue_button));
			contactTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
		} else if (tabId.equals("contact")) {
			jobDesTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
			getTipsTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
			contactTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_signup_blue_button));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.mpg_iv_job_app_popup_close:
		    // Both static update flags are reset on every close, whichever job was shown.
		    MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_APPLIED=false;
            MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_SAVED=false;
            
            if(MPGJobsAppliedFragment.isAppliedInSaved){
            	System.out.println("Is applied in frag of custom dialog frag ");
            	System.out.println();
            	System.out.println("savedJobPosition number "+savedJobPosition);
            	// Finds the saved-jobs list by its "saved" tag in this dialog's fragment manager
            	// and asks it to delete the entry at savedJobPosition, passing false as the second
            	// argument.
            	MPGJobsSavedFragment savedFragment = (MPGJobsSavedFragment)getFragmentManager().findFragmentByTag("saved");
            	savedFragment.initializeSavedJobDeletion(savedJobPosition, false);
            }
			// The popup is closed only after the flags are reset and any saved-job deletion has
			// been requested.
			getDialog().dismiss();
			
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Removes only the third indicator view from the tab widget; the contact tab spec and its
	 * fragment stay in the host. Does nothing before onCreateView sets mTabHost.
	 */
	public void removeContactTab(){
		if(mTabHost!=null)
		mTabHost.getTabWidget().removeView(
				mTabHost.getTabWidget().getChildTabViewAt(2));
	}

	private void setTabHostCustomView() {
		// The same title layout is inflated three times, once per tab, and each copy's text view
		// is found by the shared mpg_id_tab_title id.
		jobDesView = (LayoutInflater.from(homeActivity)).inflate(
				R.layout.mpg_tab_title_tv, null);
		getTipsView = (LayoutInflater.from(homeActivity)).inflate(
				R.layout.mpg_tab_title_tv, null);
		contactView = (LayoutInflater.from(homeActivity)).inflate(
				R.layout.mpg_tab_title_tv, null);
		jobDesTitle = (TextView) jobDesView
				.findViewById(R.id.mpg_id_tab_title);
		jobDesTitle.setText(homeActivity.getResources().getString(
				R.string.mpg_job_description_caps));
		getTipsTitle = (TextView) getTipsView
				.findViewById(R.id.mpg_id_tab_title);
		getTipsTitle.setText(homeActivity.getResources().getString(
				R.string.mpg_get_tips_caps));
		contactTitle = (TextView) contactView
				.findViewById(R.id.mpg_id_tab_title);
		contactTitle.setText(homeActivity.getResources().getString(
				R.string.mpg_contact_caps));

		// The initial coloring mirrors onTabChanged for the start tab; a selectTab outside 0 to 2
		// leaves the layout's default colors.
		if (selectTab == 0) {

			jobDesTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_signup_blue_button));
			getTipsTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
			contactTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
		} else if (selectTab == 1) {
			jobDesTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
			getTipsTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_signup_blue_button));
			contactTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
		} else if (selectTab == 2) {
			jobDesTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
			contactTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_signup_blue_button));
			getTipsTitle.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
		}
	}
	
	
}
