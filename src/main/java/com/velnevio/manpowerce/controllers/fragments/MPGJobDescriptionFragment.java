/*
 * Shows one job's details in a three-tab host (description, tips, contact). The tabs are fed
 * either by an applied-job record passed to setJobApplication or by the savedJobs record. onAttach
 * stores the host activity, which nearly every other method reads. onCreateView builds the tabs,
 * gives each tab fragment one shared bundle, and highlights the tab chosen through setSelectedTab.
 * On phones, onTabChanged recolours the three indicators and retitles the action bar. The share
 * item opens a share dialog for whichever record is set, and the home item clears two job-detail
 * flags, goes back and re-enables the drawer that onActivityCreated disabled.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.customcomponents.MPGShareCustomDialogFragment;
import com.velnevio.manpowerce.model.MPGMyJobApplications;
import com.velnevio.manpowerce.model.MPGSavedJobs;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

public class MPGJobDescriptionFragment extends MPGBaseFragment implements TabHost.OnTabChangeListener,
		ApplicationComponent {

	private MPGHomeActivity activity;
	/**
	 * Tab index read only in onCreateView: 0 is description, 1 is tips, 2 is contact, matching the
	 * order the tabs are added.
	 */
	private int selectTab;
	/**
	 * When both records are set, onCreateView prefers this one, but the share action checks
	 * savedJobs first.
	 */
	private MPGMyJobApplications advertisementValue;
	private MPGSavedJobs savedJobs;

	public void setJobApplication(MPGMyJobApplications appliedJobs) {
		advertisementValue = appliedJobs;
	}

	public void setSelectedTab(int tab) {
		selectTab = tab;
	}

	/** TabHost will have Tabs */
	private FragmentTabHost mTabHost;
	private int savedJobPosition;

	/** Your Tab host */
	private TextView jobDesTitle;
	/**
	 * The indicator icons, titles and views are kept as fields so onTabChanged can recolour them
	 * after creation.
	 */
	private ImageView jobDesimage;
	private View jobDesview;

	private TextView getTipsTitle;
	private ImageView getTipsImage;
	private View getTipsview;

	private TextView contactTitle;
	private ImageView contactImage;
	private View contactView;

	private MPGJobsSavedFragment savedFragment;
	private String title;
	/**
	 * Stays null until onActivityCreated finds a drawer fragment in the parent fragment manager.
	 */
	private MPGNavigationDrawerFragment drawerFragment = null;

	// Basic contructor of fragment
	public MPGJobDescriptionFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity is already set here because the fragment lifecycle runs onAttach before
		// onCreate, so only mobile devices get an options menu.
		if (MPGCommonUtil.isMobileDevice(activity)) {
			setHasOptionsMenu(true); // to show the action bar items
		}
	}

	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		setActionBarTitle();

		View rootView = inflater.inflate(R.layout.mpg_job_applications_fragment,
				container, false);

		mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
		// setup must run before any addTab call. The child fragment manager nests the tab
		// fragments under this fragment.
		mTabHost.setup(activity, getChildFragmentManager(),
				android.R.id.tabcontent);
		mTabHost.getTabWidget().setDividerDrawable(null);

		// All three tabs get this same bundle, and "from_saved_job" tells them which record type
		// "myapps" holds. If neither record is set, the bundle stays empty and title stays null.
		Bundle bundle = new Bundle();
		if (advertisementValue != null) {
			bundle.putSerializable("myapps", advertisementValue);
			bundle.putBoolean("from_saved_job", false);
			title = advertisementValue.getAdvertisementBean().getTitle();
		} else if (savedJobs != null) {
			bundle.putSerializable("myapps", savedJobs);
			bundle.putBoolean("from_saved_job", true);
			title = savedJobs.getJobTitle();
		}

		// Each indicator is inflated from the same layout without a parent. The three blocks below
		// differ only in text, icons and the index they test.
		jobDesview = LayoutInflater.from(activity).inflate(
				R.layout.mpg_custom_tab_title, null);
		jobDesimage = (ImageView) jobDesview
				.findViewById(R.id.mpg_id_tab_custom_ic);
		jobDesTitle = (TextView) jobDesview
				.findViewById(R.id.mpg_id_tab_custom_title);
		jobDesTitle.setText(activity.getResources().getString(
				R.string.mpg_description));

		// The selected tab gets the check icon and the blue-button colour, and the others get the
		// uncheck icon and the common title colour. For example, selectTab 1 highlights only tips.
		if (selectTab == 0) {
			jobDesimage
					.setImageResource(R.drawable.mpg_ic_job_app_tab_description_check);
			jobDesTitle.setTextColor(activity.getResources().getColor(
					R.color.mpg_signup_blue_button));
		} else {
			jobDesimage
					.setImageResource(R.drawable.mpg_ic_job_app_tab_description_uncheck);
			jobDesTitle.setTextColor(activity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
		}

		getTipsview = LayoutInflater.from(activity).inflate(
				R.layout.mpg_custom_tab_title, null);
		getTipsImage = (ImageView) getTipsview
				.findViewById(R.id.mpg_id_tab_custom_ic);
		getTipsTitle = (TextView) getTipsview
				.findViewById(R.id.mpg_id_tab_custom_title);
		getTipsTitle.setText(activity.getResources().getString(
				R.string.mpg_get_tips));

		if (selectTab == 1) {
			getTipsImage
					.setImageResource(R.drawable.mpg_ic_job_app_tab_tips_check);
			getTipsTitle.setTextColor(activity.getResources().getColor(
					R.color.mpg_signup_blue_button));
		} else {
			getTipsImage
					.setImageResource(R.drawable.mpg_ic_job_app_tab_tips_uncheck);
			getTipsTitle.setTextColor(activity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
		}

		contactView = LayoutInflater.from(activity).inflate(
				R.layout.mpg_custom_tab_title, null);
		contactImage = (ImageView) contactView
				.findViewById(R.id.mpg_id_tab_custom_ic);
		contactTitle = (TextView) contactView
				.findViewById(R.id.mpg_id_tab_custom_title);
		contactTitle.setText(activity.getResources().getString(
				R.string.mpg_contact));

		if (selectTab == 2) {
			contactImage
					.setImageResource(R.drawable.mpg_ic_job_app_tab_contact_check);
			contactTitle.setTextColor(activity.getResources().getColor(
					R.color.mpg_signup_blue_button));
		} else {
			contactImage
					.setImageResource(R.drawable.mpg_ic_job_app_tab_contact_uncheck);
			contactTitle.setTextColor(activity.getResources().getColor(
					R.color.mpg_job_desc_common_title));
		}

		// The order of these addTab calls fixes indices 0, 1 and 2, which setCurrentTab and
		// removeContactTab depend on.
		mTabHost.addTab(mTabHost.newTabSpec("job_des").setIndicator(jobDesview),
				MPGJobDescriptionPopupFragment.class, bundle);
		mTabHost.addTab(mTabHost.newTabSpec("get_tips").setIndicator(getTipsview),
				MPGGetTipsPopupFragment.class, bundle);
		mTabHost.addTab(mTabHost.newTabSpec("contact").setIndicator(contactView),
				MPGContactPopupFragment.class, bundle);
		// The listener is attached only after this call, so the initial selection does not reach
		// onTabChanged. The indicators were already coloured above.
		mTabHost.setCurrentTab(selectTab);

		mTabHost.setOnTabChangedListener(this);

		return rootView;
	}

	@Override
	public int getScreenTitle() {
		return R.string.mpg_job_description;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (MPGCommonUtil.isMobileDevice(activity)) {
			// On mobile, only share shows among these three items, and search and save are hidden
			// and disabled.
			menu.findItem(R.id.action_share).setVisible(true).setEnabled(true);
			menu.findItem(R.id.action_search).setVisible(false)
					.setEnabled(false);
			menu.findItem(R.id.action_save).setVisible(false).setEnabled(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_share) {
			MPGShareCustomDialogFragment shareDialogue = null;
			// If neither record is set, no dialog is shown, but the event is still reported as
			// handled.
			if (savedJobs != null) {
				shareDialogue = new MPGShareCustomDialogFragment();
				shareDialogue.setAdvertisement(savedJobs.getAdvertisement());
			} else if (advertisementValue != null) {
				shareDialogue = new MPGShareCustomDialogFragment();
				shareDialogue.setAdvertisement(advertisementValue
						.getAdvertisementBean());
			}

			if (shareDialogue != null) {
				shareDialogue.show(getFragmentManager(), "mail");
			}
			return true;
		} else if (id == android.R.id.home) {
			// Both static job-detail flags are reset before leaving the screen.
			MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_APPLIED = false;
			MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_SAVED = false;
			activity.onBackPressed();
			// Undoes the disableDrawer call made in onActivityCreated.
			if (drawerFragment != null) {
				drawerFragment.enableDrawer();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public int getSavedJobPosition() {
		return savedJobPosition;
	}

	public MPGJobsSavedFragment getSavedFragmentInstance() {
		return savedFragment;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// The drawer is looked up by id in the same fragment manager that holds this fragment.
		// Layouts without it yield null, hence the check.
		drawerFragment = (MPGNavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		if(drawerFragment != null) {
			drawerFragment.disableDrawer();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not an MPGHomeActivity.
		this.activity = (MPGHomeActivity)activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		// On non-mobile devices, tab changes leave the title and indicators untouched. Each branch
		// checks exactly one tab and unchecks the other two, and an unknown id changes nothing.
		if (MPGCommonUtil.isMobileDevice(activity)) {
			if (tabId.equals("job_des")) {
				setActionBarTitle(activity.getResources().getString(R.string.mpg_job_description));
				jobDesimage
						.setImageResource(R.drawable.mpg_ic_job_app_tab_description_check);
				jobDesTitle.setTextColor(activity.getResources().getColor(
						R.color.mpg_signup_blue_button));
				getTipsImage
						.setImageResource(R.drawable.mpg_ic_job_app_tab_tips_uncheck);
				getTipsTitle.setTextColor(activity.getResources().getColor(
						R.color.mpg_job_desc_common_title));
				contactImage
						.setImageResource(R.drawable.mpg_ic_job_app_tab_contact_uncheck);
				contactTitle.setTextColor(activity.getResources().getColor(
						R.color.mpg_job_desc_common_title));
			} else if (tabId.equals("get_tips")) {
				setActionBarTitle(activity.getResources().getString(R.string.mpg_get_tips));
				jobDesimage
						.setImageResource(R.drawable.mpg_ic_job_app_tab_description_uncheck);
				jobDesTitle.setTextColor(activity.getResources().getColor(
						R.color.mpg_job_desc_common_title));
				getTipsImage
						.setImageResource(R.drawable.mpg_ic_job_app_tab_tips_check);
				getTipsTitle.setTextColor(activity.getResources().getColor(
						R.color.mpg_signup_blue_button));
				contactImage
						.setImageResource(R.drawable.mpg_ic_job_app_tab_contact_uncheck);
				contactTitle.setTextColor(activity.getResources().getColor(
						R.color.mpg_job_desc_common_title));
			} else if (tabId.equals("contact")) {
				setActionBarTitle(activity.getResources().getString(R.string.mpg_contact));
				jobDesimage
						.setImageResource(R.drawable.mpg_ic_job_app_tab_description_uncheck);
				jobDesTitle.setTextColor(activity.getResources().getColor(
						R.color.mpg_job_desc_common_title));
				getTipsImage
						.setImageResource(R.drawable.mpg_ic_job_app_tab_tips_uncheck);
				getTipsTitle.setTextColor(activity.getResources().getColor(
						R.color.mpg_job_desc_common_title));
				contactImage
						.setImageResource(R.drawable.mpg_ic_job_app_tab_contact_check);
				contactTitle.setTextColor(activity.getResources().getColor(
						R.color.mpg_signup_blue_button));
			}
		}
	}

	/**
	 * Removes only the third indicator view from the tab widget. Before onCreateView has run,
	 * mTabHost is null and nothing happens.
	 */
	public void removeContactTab() {
		if (mTabHost != null)
			mTabHost.getTabWidget().removeView(
					mTabHost.getTabWidget().getChildTabViewAt(2));
	}

	/**
	 * The title and logo views are looked up in the activity's layout on every call.
	 */
	public void setActionBarTitle(String title) {
		TextView mTitleTextView = (TextView) activity.findViewById(R.id.textView_title);
		ImageView mlogoimageView = (ImageView) activity
				.findViewById(R.id.mpg_actionbar_logo);

		// An exception from setText is printed and the method goes on to set visibility.
		try {
			mTitleTextView.setText(title);
		} catch (Exception e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		// On mobile, when isActionLogoNeeded is true, the logo replaces the text title. Otherwise
		// the text shows and the logo is hidden.
		if (MPGCommonUtil.isMobileDevice(activity) && isActionLogoNeeded()) {
			mTitleTextView.setVisibility(View.GONE);

			mlogoimageView.setVisibility(View.VISIBLE);
		} else {
			mTitleTextView.setVisibility(View.VISIBLE);

			mlogoimageView.setVisibility(View.GONE);
		}
	}
}
