/*
 * Shows the full details of one job advertisement and lets the user apply for it, save it or share
 * it. The job comes from setAdvertisment or from the global search-result list through
 * setCurrentPostion. onAttach stores the host activity that every later step uses.
 * onActivityCreated binds the views and may request the full description; the response handler
 * replaces the job with the parsed result and calls populateValues to fill the views. On mobile
 * devices save and share are action-bar menu items; on other devices they are buttons. The save
 * and description requests both configure the shared MPGRemoteService instance and the jsonObject
 * field just before sending. Pending actions are recorded in static fields of MPGSearchAdapter and
 * MPGConstants.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.customcomponents.MPGShareCustomDialogFragment;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGApplyJobService;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the share and save buttons, which are only looked up and
 * wired on non-mobile layouts.
 */
public class MPGJobDetailsSwipeFragment extends Fragment implements View.OnClickListener {

	/**
	 * The job being shown; the description response replaces it, and onDetach writes it back into
	 * the search list.
	 */
	private MPGAdvertiseMent mpgJobDetails;

	private Button job_share, job_save;

	private LinearLayout shareContainerLayout, shareMailLayout;

	private Fragment fragment;

	private TextView popup_share_org_name, popup_share_position, job_applynow,
			jobPostdate, jobLocation, jobTitle, occupationTypeVal, positionVal,

			advidtext, hoursWorkedVal, payVal, noogopeningtext, contracttype,

			branchinfo, recruiterContact, candidateprofile, candidateskills,
			jobDescription;

	/**
	 * Public so other code can read it; onResume and updateNoOfViews look it up again if it is
	 * still null.
	 */
	public TextView nofofviewtext;

	/**
	 * Set once the job is known to be saved, so onPrepareOptionsMenu keeps the green save icon
	 * even if mpgJobDetails is later replaced.
	 */
	private boolean issaved = false;

	/**
	 * Index into the global search job list, used both to read the job and to write it back on
	 * detach.
	 */
	private int position;

	/**
	 * Request body shared by the save and description requests; each initialize method rebuilds
	 * it, so it must run before its matching send.
	 */
	private JSONObject jsonObject;

	private MPGRemoteService service;

	private boolean isFromAboutYou;

	/**
	 * Static flag set to true in onActivityCreated and onResume; it is not cleared anywhere in
	 * this class.
	 */
	public static boolean isBackJobSwipe = false;

	private WebView shareWebContainer;

	private MPGPopup mpgPopup;

	private MPGSearchPlaceholderFragment searchHome;

	private MPGHomeActivity homeActivity;

	private MPGNavigationDrawerFragment drawerFragment;

	private boolean isFromSavedJob = false;

	/**
	 * Read from the arguments only when the fragment is opened from saved jobs; exposed by
	 * getPositionofSavedJob.
	 */
	private int savedPosition;

	public void setAdvertisment(MPGAdvertiseMent mpgJobDetails) {
		this.mpgJobDetails = mpgJobDetails;
	}

	public void setIsFromAboutyou(boolean isaboutYou) {
		isFromAboutYou = isaboutYou;
	}

	/**
	 * Must be called before the fragment detaches, so onDetach writes the job back to the same
	 * index it was read from.
	 */
	public void setCurrentPostion(int totalpos) {
		position = totalpos;
		mpgJobDetails = MPGJobDetailsDataSource.getInstance()
				.getSearchResultGlobalData().getJobList().get(position);
	}

	public void setSearchPlaceHolderFragment(MPGSearchPlaceholderFragment home) {
		searchHome = home;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// homeActivity is already set here, because onAttach runs before onCreate.
		if (MPGCommonUtil.isMobileDevice(homeActivity)) {
			MPGJobDetailsSwipeFragment.this.setHasOptionsMenu(true);
			
			// getArguments may be null; the caught NullPointerException leaves isFromSavedJob
			// false in that case.
			Bundle jobBundle  = getArguments();
			
			try{			
			isFromSavedJob = jobBundle.getBoolean("from_saved_job");
			}catch(NullPointerException e){
			}
			
			if(isFromSavedJob){
				 savedPosition = jobBundle.getInt("saved_position");
				
			}
			
			
			// Only these two entry paths retitle the action bar, and on mobile only.
			if(isFromAboutYou || isFromSavedJob){
				
				setActionBarTitle();
				
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.mpg_job_details_swipe_fragment, container, false);

		return rootView;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// The menu items are touched only on mobile; other devices use the buttons bound in
		// findJobDetailsSwipeIDs.
		if (MPGCommonUtil.isMobileDevice(homeActivity)) {

			
			if (isFromSavedJob) {
				
				menu.findItem(R.id.action_save).setVisible(false).setEnabled(false);

			} else {
				
				menu.findItem(R.id.action_save).setVisible(true).setEnabled(true);

			}

			menu.findItem(R.id.action_share).setVisible(true).setEnabled(true);

			menu.findItem(R.id.action_search).setVisible(false).setEnabled(false);

			// A saved job keeps its save item visible but disabled, with the green icon.
			if ((mpgJobDetails != null && mpgJobDetails.isSaved()) || issaved) {

				menu.findItem(R.id.action_save).setIcon(
						R.drawable.mpg_save_green_icon);
				menu.findItem(R.id.action_save).setEnabled(false);

			}
			// Runs after the save checks, so an applied job hides save even if it was made visible
			// above.
			if(mpgJobDetails != null && mpgJobDetails.isApplied()){
				
				menu.findItem(R.id.action_save).setVisible(false);

			}
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// The about-you flow re-enables the drawer that onActivityCreated disabled. Other flows,
		// except saved jobs, store the updated job (parsed description, saved and applied flags)
		// back into the search list.
		if (isFromAboutYou) {

			if (homeActivity.mNavigationDrawerFragment != null) {

				homeActivity.mNavigationDrawerFragment.enableDrawer();

			}
		} else if(!isFromSavedJob){
			MPGJobDetailsDataSource.getInstance().getSearchResultGlobalData()
					.getJobList().set(position, mpgJobDetails);
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an MPGHomeActivity, otherwise this cast throws ClassCastException.
		homeActivity = (MPGHomeActivity) activity;

		// Forces onPrepareOptionsMenu to run again, so the menu matches this fragment.
		homeActivity.invalidateOptionsMenu();

	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
		System.out.println("on activity result ");

		
		
		// Code 4 marks the job applied and rebuilds the menu so save is hidden. Code 3 only sets a
		// flag on MPGJobsAppliedFragment. Code 50 is the request code jobApply passes to its alert
		// dialog.
		if (requestCode == 4) {

			mpgJobDetails.setApplied(true);

			homeActivity.invalidateOptionsMenu();

		}else if(requestCode == 3){
			
			MPGJobsAppliedFragment.isAppliedInSaved = true;
			
		} else if (requestCode == 50) {
			boolean alertFlag = data.getBooleanExtra("positive_value", false);

			// When the dialog reports positive_value, both pending-action flags are cleared and
			// the about-you screen replaces the current fragment.
			if (alertFlag) {

				MPGSearchAdapter.isApplyJobClicked = false;
				MPGSearchAdapter.isSaveJobClicked = false;
				
				MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
				String tag = "about_fragment";
				homeActivity.changeFragments(navigationFragment, tag);
			}

		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (MPGCommonUtil.isMobileDevice(homeActivity)) {

			isBackJobSwipe = true;

			// Kept in a field so the home button in onOptionsItemSelected can re-enable the drawer
			// later.
			drawerFragment = homeActivity.mNavigationDrawerFragment;
			
			if(drawerFragment != null){
				
				drawerFragment.disableDrawer();

			}

		}

		// The views must be bound before any description response arrives, because populateValues
		// writes into them.
		findJobDetailsSwipeIDs();

		fragment = this;

		// Only these cases request the description; otherwise populateValues is never called and
		// the views keep their inflated content.
		if (isFromAboutYou || isFromSavedJob || MPGConstants.isViewClicked) {

			initializeJobDescriptionService();

		}

		
		if(isFromAboutYou || isFromSavedJob){
			
			// The view-count service is called only for the about-you and saved-job entry paths.
			MPGCommonUtil.callViewCountService(mpgJobDetails.getAdvtId(), homeActivity);
			
		}
		
		

	}

	/**
	 * Runs only from the description response handler, after mpgJobDetails has been replaced by
	 * the parsed job.
	 */
	private void populateValues() {

		// For a saved job, mobile devices show the saved state through the menu icon, while other
		// devices restyle the save button through changeButtonState.
		if (mpgJobDetails != null && mpgJobDetails.isSaved()) {

			issaved = true;

			homeActivity.invalidateOptionsMenu();

			if (MPGCommonUtil.isMobileDevice(homeActivity)) {

				if (isFromAboutYou) {

					homeActivity.invalidateOptionsMenu();

				}

			} else {

				changeButtonState();
			}

		}

		// Only a job not yet applied gets a working apply listener; the else branch shows the
		// applied label and makes the button unclickable.
		if (mpgJobDetails != null && !mpgJobDetails.isApplied()) {

			job_applynow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Records the pending action and advert id in static fields; jobApply reads
					// the id back from MPGSearchAdapter.jobAdvertisementId.
					MPGSearchAdapter.isApplyJobClicked = true;

					MPGSearchAdapter.jobAdvertisementId = mpgJobDetails
							.getAdvtId();

					MPGCommonUtil.keyboardHide(homeActivity, v);

					if (MPGCommonUtil.isUserSignin(homeActivity)) {

						// Both inner branches end in jobApply, so every signed-in tap applies.
						if (searchHome != null || isFromAboutYou) {

							jobApply();

						} else {

							if (searchHome == null) {

								jobApply();

							}
						}
					} else {

						// The login popup is skipped when the hosting activity's simple class name
						// matches the sign-up activity name.
						if (!homeActivity
								.getClass()
								.getSimpleName()
								.equals(MPGCommonUtil.className.signUpActivity
										.getName())) {

							MPGPopup mpgLoginPopup;

							// The popup receives the search fragment only outside the about-you
							// flow.
							if (isFromAboutYou) {

								mpgLoginPopup = new MPGPopup(homeActivity,
										getFragmentManager());

							} else {
								mpgLoginPopup = new MPGPopup(homeActivity,
										getFragmentManager(), searchHome);
							}
							mpgLoginPopup.isloginfromsearch = true;
							mpgLoginPopup
									.createPopup(R.layout.mpg_popup_login);
							mpgLoginPopup.loginFindIds();

						}
					}
				}
			});

		}else{
			
			job_applynow.setText(homeActivity.getResources().getString(R.string.mpg_applied));
			job_applynow.setClickable(false);
			job_applynow.setBackground(homeActivity.getResources().getDrawable(R.drawable.mpg_custom_button_blue));
			
			
			// On non-mobile devices the save button is hidden for an applied job; on mobile the
			// rebuilt menu hides the save item instead.
			if(!MPGCommonUtil.isMobileDevice(homeActivity)){
				
				job_save.setVisibility(View.INVISIBLE);
				
				
			
			}else{

				
				homeActivity.invalidateOptionsMenu();
				
				
			}
		}

		if (mpgJobDetails != null) {

			jobTitle.setText(mpgJobDetails.getTitle());

			occupationTypeVal.setText(mpgJobDetails.getIndustrySector());

			// positionVal and contracttype are bound to the same view id, so on mobile this text
			// and the contract type below go into one view.
			if (MPGCommonUtil.isMobileDevice(homeActivity)) {

				positionVal.setText(mpgJobDetails.getContractType());

			}

			advidtext.setText(mpgJobDetails.getReferenceNumber());

			noogopeningtext.setText(mpgJobDetails.getNoOfOpenings());

			nofofviewtext.setText(mpgJobDetails.getNoOfViews());

			hoursWorkedVal.setText(mpgJobDetails.getHoursWorked());

			payVal.setText(mpgJobDetails.getPayVal());
			
			// Branch and recruiter details are optional; when either is null, its view keeps its
			// previous text.
			if(mpgJobDetails.getAdvertisementBranchDetails() != null){

			branchinfo.setText(mpgJobDetails.getAdvertisementBranchDetails().getBranchFullAddress());

			}
			
			if(mpgJobDetails.getAdvertisementContactBean() != null){

			recruiterContact.setText(mpgJobDetails.getAdvertisementContactBean().getRecuriterContactInfo());

			}
	

			candidateprofile.setText(mpgJobDetails.getCandidateProfile());

			candidateskills.setText(mpgJobDetails.getCandidateSkills());

			// Starts from the raw value, so if formatting throws NullPointerException the
			// unformatted date is shown.
			String posted = mpgJobDetails.getPostedOn();
			
			try{

			 posted = MPGCommonUtil.dateFormatterFromService(mpgJobDetails
					.getPostedOn());
				// The formatted date is stored back on the job, which onDetach then writes into
				// the search list.
				mpgJobDetails.setPostedOn(posted);
			}catch(NullPointerException e){
				MPGCommonUtil.showPrintStackTrace(e);
			}

			jobPostdate.setText(posted);

			contracttype.setText(mpgJobDetails.getContractType());
			
			// A null or empty location list is caught. The first location's name is shown.
			try{
			jobLocation
					.setText(mpgJobDetails.getmAdvtLocations().get(0).getLocationName());
			}catch(NullPointerException e){
				MPGCommonUtil.showPrintStackTrace(e);
			}catch(IndexOutOfBoundsException e){
				MPGCommonUtil.showPrintStackTrace(e);
			}

			jobDescription.setText(mpgJobDetails.getJobDescription());

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Stays true for every item handled here; only unknown items defer to the superclass.
		boolean result = true;

		int id = item.getItemId();

		if (id == R.id.action_save) {

			MPGSearchAdapter.isSaveJobClicked = true;
			MPGSearchAdapter.isApplyJobClicked = false;
			// The menu save path sends mpgJobDetails' id directly, while the button path in
			// jobSave reads the static id.
			MPGSearchAdapter.jobAdvertisementId = mpgJobDetails.getAdvtId();

			if (MPGCommonUtil.isUserSignin(homeActivity)) {

				initializeSaveJobService(
						MPGCommonUtil.getUserName(homeActivity),
						mpgJobDetails.getAdvtId());
				callSaveJob();

			} else {

				MPGPopup mpgLoginPopup;

				if (isFromAboutYou) {
					mpgLoginPopup = new MPGPopup(homeActivity,
							getFragmentManager());

				} else {
					mpgLoginPopup = new MPGPopup(homeActivity,
							getFragmentManager(), searchHome);

				}
				mpgLoginPopup.isloginfromsearch = true;
				mpgLoginPopup.createPopup(R.layout.mpg_popup_login);
				mpgLoginPopup.loginFindIds();

			}

		} else if (id == R.id.action_share) {

			// The share dialog is shown only when a job is present.
			MPGShareCustomDialogFragment shareDialog = null;

			if (mpgJobDetails != null) {

				shareDialog = new MPGShareCustomDialogFragment();
				shareDialog.setAdvertisement(mpgJobDetails);
			}
			if (shareDialog != null) {
				shareDialog.show(getFragmentManager(), "mail");

			}

		} else if (id == android.R.id.home) {

			// When the current container holds the job detail placeholder, going back also
			// re-enables the drawer. The about-you and saved-job flows only go back.
			Fragment fragment = homeActivity.getCurrentContainerFragment();

			if (fragment instanceof MPGJobDetailPlaceholderFragment) {

				homeActivity.onBackPressed();

				drawerFragment.enableDrawer();
			} else if (isFromAboutYou || isFromSavedJob) {
				

				homeActivity.onBackPressed();

			}
		} else {

			result = super.onOptionsItemSelected(item);

		}

		return result;
	}

	private void jobApply() {

		// Applying requires both profile flags; otherwise an alert with request code 50 is shown,
		// and its result comes back through onActivityResult.
		if (MPGConstants.isHavingContact && MPGConstants.isHavingSkills ) {

			MPGApplyJobService jobServiceInstance = new MPGApplyJobService(
					homeActivity);

			jobServiceInstance
					.initializeJobApplyService(MPGSearchAdapter.jobAdvertisementId);

			if (MPGCommonUtil.isMobileDevice(homeActivity)) {

				if (isFromSavedJob) {

					jobServiceInstance.callJobApplyService(fragment,
							job_applynow, job_save, false,true, mpgJobDetails,null);  // for saved job

				} else {

					jobServiceInstance.callJobApplyService(fragment,
							job_applynow, job_save, false,false, mpgJobDetails,null); // for job search

				}
			} else {

				// Non-mobile devices pass true for the third flag and no job object.
				jobServiceInstance.callJobApplyService(fragment, job_applynow,
						job_save, true,false,null,null);
			}

		} else {

			MPGCommonUtil
					.showAlertDialog(
							homeActivity
									.getResources()
									.getString(
											R.string.mpg_insufficient_after_login_info_for_apply_or_save_job),
							homeActivity.getResources().getString(
									R.string.mpg_no),
							homeActivity.getResources().getString(
									R.string.mpg_yes), 50,
							fragment.getFragmentManager(), this);

		}

	}

	/**
	 * Uses the id the save button handler stored in MPGSearchAdapter.jobAdvertisementId, so that
	 * handler must run first.
	 */
	private void jobSave() {

		initializeSaveJobService(MPGCommonUtil.getUserName(homeActivity),
				MPGSearchAdapter.jobAdvertisementId);
		callSaveJob();

	}

	/**
	 * Increments the shown view count by one. For example, "12" becomes "13". Because the text is
	 * cleared before parsing, a non-numeric value such as empty text leaves the view blank.
	 */
	public void updateNoOfViews() {

		System.out.println("On start of update no of views in adapter");

		if (nofofviewtext == null) {

			// Falls back to a lookup in the activity layout when the view has not been bound yet.
			nofofviewtext = (TextView) homeActivity
					.findViewById(R.id.mpg_noviews_val);

		}

		int countval;

		if (nofofviewtext != null) {

			String strcount = nofofviewtext.getText().toString();
			nofofviewtext.setText("");
			try {

				countval = Integer.parseInt(strcount);
				countval = countval + 1;
				nofofviewtext.setText(countval + "");

			} catch (Exception e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}

		}
	}

	public TextView getNoOfViewText() {

		return nofofviewtext;
	}

	@Override
	public void onResume() {
		super.onResume();

		isBackJobSwipe = true;

		homeActivity.invalidateOptionsMenu();

		// getView must be non-null here, which holds after onCreateView has returned a view.
		if (nofofviewtext == null) {

			nofofviewtext = (TextView) getView().findViewById(
					R.id.mpg_noviews_val);

		}

	}

	/**
	 * Non-mobile devices restyle the save button as saved and unclickable. Mobile devices set both
	 * saved flags and rebuild the menu, so onPrepareOptionsMenu shows the green, disabled save
	 * item.
	 */
	private void changeButtonState() {

		if (!MPGCommonUtil.isMobileDevice(homeActivity)) {

			job_save.setText(homeActivity.getResources().getString(
					R.string.mpg_saved));
			job_save.setTextColor(homeActivity.getResources().getColor(
					R.color.mpg_jobapplication_green));
			job_save.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.mpg_save_green_icon, 0, 0, 0);
			job_save.setClickable(false);

		} else {

			issaved = true;
			mpgJobDetails.setSaved(true);

			homeActivity.invalidateOptionsMenu();

		}

	}

	/**
	 * Requires getView to be non-null, so it can only run after onCreateView. On mobile the save
	 * and share buttons are never looked up and stay null.
	 */
	private void findJobDetailsSwipeIDs() {

		job_applynow = (TextView) getView()
				.findViewById(R.id.mpg_job_applynow);

		jobLocation = (TextView) getView().findViewById(
				R.id.mpg_job_location_val);

		advidtext = (TextView) getView().findViewById(R.id.mpg_advid_val);

		noogopeningtext = (TextView) getView()
				.findViewById(R.id.mpg_noofopening_val);

		nofofviewtext = (TextView) getView().findViewById(R.id.mpg_noviews_val);

		contracttype = (TextView) getView().findViewById(
				R.id.mpg_job_position_val);

		hoursWorkedVal = (TextView) getView().findViewById(
				R.id.mpg_job_hours_val);

		payVal = (TextView) getView().findViewById(R.id.mpg_job_salary_val);

		branchinfo = (TextView) getView().findViewById(
				R.id.mpg_job_branch_info_val);

		recruiterContact = (TextView) getView().findViewById(
				R.id.mpg_recruiter_contact_val);

		candidateprofile = (TextView) getView().findViewById(
				R.id.mpg_job_candidateProfile_val);

		candidateskills = (TextView) getView().findViewById(
				R.id.mpg_job_candidateskills_val);

		occupationTypeVal = (TextView) getView().findViewById(
				R.id.mpg_jobdetail_industry_val);

		positionVal = (TextView) getView()
				.findViewById(R.id.mpg_job_position_val);

		jobPostdate = (TextView) getView().findViewById(R.id.mpg_job_postdate);

		jobDescription = (TextView) getView().findViewById(
				R.id.mpg_job_Description_val);

		jobTitle = (TextView) getView().findViewById(R.id.mpg_job_title);

		// Only non-mobile layouts wire these buttons to onClick.
		if (!MPGCommonUtil.isMobileDevice(homeActivity)) {

			job_share = (Button) getView().findViewById(R.id.mpg_share_btn);
			job_save = (Button) getView().findViewById(R.id.mpg_save_btn);

			job_save.setOnClickListener(this);
			job_share.setOnClickListener(this);

		}

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

		case R.id.mpg_save_btn:

			MPGSearchAdapter.isSaveJobClicked = true;
			MPGSearchAdapter.isApplyJobClicked = false;

			MPGSearchAdapter.jobAdvertisementId = mpgJobDetails.getAdvtId();

			MPGCommonUtil.keyboardHide(homeActivity, v);

			if (MPGCommonUtil.isUserSignin(homeActivity)) {

				// Both branches call jobSave, so every signed-in tap saves.
				if (isFromAboutYou || searchHome == null) {

					jobSave();

				} else {

					if (searchHome != null) {

						jobSave();

					}
				}
			} else {

				if (!homeActivity
						.getClass()
						.getSimpleName()
						.equals(MPGCommonUtil.className.signUpActivity
								.getName())) {

					MPGPopup mpgLoginPopup;

					if (isFromAboutYou) {

						mpgLoginPopup = new MPGPopup(homeActivity,
								getFragmentManager());

					} else {
						mpgLoginPopup = new MPGPopup(homeActivity,
								getFragmentManager(), searchHome);
					}
					mpgLoginPopup.isloginfromsearch = true;
					mpgLoginPopup.createPopup(R.layout.mpg_popup_login);
					mpgLoginPopup.loginFindIds();

				}
			}

			break;

		case R.id.mpg_share_btn:

			MPGCommonUtil.keyboardHide(homeActivity, v);

			MPGShareCustomDialogFragment editNameDialog = new MPGShareCustomDialogFragment();
			editNameDialog.setAdvertisement(mpgJobDetails);
			editNameDialog.show(getFragmentManager(), "flip_popup");
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a body with country and language plus empty keyword and location. The service becomes
	 * a GET on candidatejobs/save, with the custom path set to the email, a slash, and the advert
	 * id.
	 */
	private void initializeSaveJobService(String email, String advtId) {

		jsonObject = new JSONObject();

		try {
			jsonObject.put("countryCode", MPGConstants.MPGService.SITE_NAME);
			jsonObject.put("language", MPGConstants.MPGService.LANGUAGE);
			jsonObject.put("keyWord", "");
			jsonObject.put("locationId", "");
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		service = MPGRemoteService.getInstance();
		service.setEntity("candidatejobs");
		service.setOperation("save");
		// The email comes first and the advert id second in the path.
		service.setCustom(email + "/" + advtId);
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setHTTPType("GET");

	}

	/**
	 * Sends whatever the last initializeSaveJobService call configured. Only a valid response
	 * whose text is exactly "true" counts as a new save.
	 */
	private void callSaveJob() {

		if (MPGCommonUtil.isConnected(homeActivity)) {

			service.sendRequest(homeActivity, jsonObject,
					new MPGResponseHandler() {

						@Override
						public void processResponse(
								HashMap<String, String> responseMap) {

							MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();

							if (responseOBJ.isvalidresponse(homeActivity,
									responseMap, false)) {

								if (responseOBJ.getResponseString().equals(
										"true")) {

									MPGCommonUtil.logDefaultOmnitureAnalytics(mpgJobDetails.getTitle() + " " + homeActivity.getResources().getString(R.string.mpg_saved));

									
									MPGCommonUtil
											.showMessage(
													homeActivity
															.getApplicationContext(),
													R.string.mpg_saved_successfully);

									   mpgJobDetails
										.setSaved(true);

									changeButtonState();

								}

							} else {

								
								// An invalid response still marks the job saved when its error
								// code is SERVICE_ERR_ALREADY_SAVED; its error message is shown in
								// every invalid case.
								if (!responseOBJ.getErrCode().equals("")) {

									if (responseOBJ.getErrCode().equals(
											"SERVICE_ERR_ALREADY_SAVED")  ) {

										 mpgJobDetails.setSaved(true);

										changeButtonState();

									}

								}

								MPGCommonUtil.showMessage(homeActivity,
										responseOBJ.getErrorMessage());
							}
						}

					});
		} else {

			MPGCommonUtil.showMessage(homeActivity.getApplicationContext(),
					R.string.mpg_check_your_data_connection);

		}
	}

	/**
	 * Parses the error code from response.
	 * 
	 * @param responseString
	 *            the response string.
	 * @param parseTag
	 *            the parse tag.
	 * @return the string Value.
	 */
	private String parseErrorCode(String responseString, String parseTag) {

		// Returns an empty string when the text is not JSON or the tag is missing; found values
		// pass through String.valueOf, so numbers come back as text.
		JSONObject jsonObj = null;

		String parsedErrMsg = "";
		try {

			jsonObj = new JSONObject(responseString);

		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}

		if (jsonObj != null) {
			try {

				parsedErrMsg = String.valueOf(jsonObj.get(parseTag));

			} catch (JSONException e) {
				
				MPGCommonUtil.showPrintStackTrace(e);
			}
		}

		return parsedErrMsg;

	}
	
	
	/**Initialize Service for getting Full Job Description
	 * 
	 */
	
	void initializeJobDescriptionService(){
		
		// Builds a POST body for jobdetails with the advert id and shortDetails "false", adds
		// candidateEmail only for signed-in users, and sends it at once.
		String advtId = mpgJobDetails.getAdvtId();
		
		System.out.println("advt id" +advtId);

		jsonObject = new JSONObject();

		try {
			jsonObject.put("advertId", advtId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			jsonObject.put("shortDetails", "false");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if(MPGCommonUtil.isUserSignin(homeActivity)){
			try{
			jsonObject.put("candidateEmail", MPGCommonUtil.getUserName(homeActivity));
			}catch(JSONException e){
				
				MPGCommonUtil.showPrintStackTrace(e);
			}
		}
		System.out.println("json request "+jsonObject);
		// The shared singleton is reconfigured here, replacing any settings left by a save
		// request.
		service = MPGRemoteService.getInstance();

		service.setEntity("jobdetails");

		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setCookieEnabled(false);
		service.setHTTPType("POST");
		callService();

	}
	
	private void callService()
	{
		// Cleared before sending, so a later details fragment requests the description again only
		// if the flag is set again.
		MPGConstants.isViewClicked = false;

		if (MPGCommonUtil.isConnected(homeActivity)) {

			service.sendRequest(homeActivity, jsonObject,
					new MPGResponseHandler() {



						@Override
						public void processResponse(HashMap<String, String> result) {
							MPGParseServiceResponse src = new MPGParseServiceResponse();

							if (src.isvalidresponse(homeActivity, result,
									false)) {

								String response = src.getResponseString();

								// The parser merges the response into the current job and returns
								// the job object that replaces the field; populateValues then
								// shows it.
								mpgJobDetails=MPGJsonParser.getInstance(
										homeActivity)
										.updateJobDescription(response,mpgJobDetails);
								
								populateValues();

							} else {

								MPGCommonUtil.showMessage(homeActivity,
										src.getErrorMessage());
							}

						}
					});
		} else {
			
			MPGCommonUtil.showMessage(
					homeActivity,
					homeActivity.getResources().getString(
							R.string.mpg_check_your_data_connection));
		}
	}
	
	
	/**
	 * Looks up the job applications fragment by tag, then its child fragment tagged "saved"; the
	 * result is null when that child is not found.
	 */
	public MPGJobsSavedFragment getSavedFragmentInstanceForSearchTracker(){
		
		MPGJobApplicationsPlaceholderFragment jobAppFragment = (MPGJobApplicationsPlaceholderFragment) homeActivity.getSupportFragmentManager().findFragmentByTag("job_app_fragment");

		MPGJobsSavedFragment savedFragment = (MPGJobsSavedFragment) jobAppFragment.getChildFragmentManager().findFragmentByTag("saved");
		
		return savedFragment;
		
	}
	
	public int getPositionofSavedJob(){
		
		return savedPosition;
	}
	
	private void setActionBarTitle(){
		
		// Both views are looked up in the activity's action-bar layout, not in this fragment's
		// view.
		TextView mTitleTextView = (TextView) homeActivity.findViewById(R.id.textView_title);
		 ImageView view  = (ImageView) homeActivity.findViewById(R.id.mpg_actionbar_logo);
		 
		 mTitleTextView.setText(homeActivity.getResources().getString(R.string.mpg_job_description));

	}

}
