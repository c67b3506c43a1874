/*
 * Shows the full details of one job the user has saved or applied to, in a layout chosen by device
 * type. onAttach stores the home activity and onCreate reads the "from_saved_job" flag and the
 * serialized "myapps" object from the arguments, so only one of mySavedJobs or myJobs holds data.
 * onActivityCreated binds the views and fills them from the cached bean when the static flags in
 * MPGJobDetailsDataSource say the details were already fetched; otherwise it posts a "jobdetails"
 * request and the response handler merges the parsed JSON, refills the views, sets the flag and
 * updates or removes the contact tab. Clicks start a job application, gated on profile flags with
 * an alert answered in onActivityResult, or open a share dialog.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.customcomponents.MPGCustomDialogFragment;
import com.velnevio.manpowerce.customcomponents.MPGShareCustomDialogFragment;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.model.MPGAdvertisementContactBean;
import com.velnevio.manpowerce.model.MPGMyJobApplications;
import com.velnevio.manpowerce.model.MPGSavedJobs;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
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
 * Description Popup Fragment which shows the complete job description of an applied or saved job.
 */
public class MPGJobDescriptionPopupFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Advertisement id sent both in the details request and in the apply request; it is reassigned
	 * in initializeJobDescriptionService and again on each apply click.
	 */
	private String advtId;
	private TextView locationVal;
	private TextView hoursWorked;
	private TextView jobTitle;
	private TextView postedDate;
	private TextView positionTypeVal;
	private TextView salaryVal;
	private TextView jobDesVal;
	private TextView applyNowBtn;
	private TextView occupationTypeVal;
	private TextView advtIdVal;
	private TextView noOfViews;
	private TextView noOfOpenings;
	private TextView branchinfo;
	private TextView candidateprofile;
	private TextView candidateskills;

	/**
	 * Set in onAttach; every resource lookup, toast and device-type check in this class goes
	 * through it, so these methods need the fragment to be attached.
	 */
	private MPGHomeActivity homeActivity;
	private Button saveHideButton;
	private Button share;
	/**
	 * Filled only when the fragment was opened from a saved job; otherwise it stays null, which is
	 * why onActivityCreated, onClick and the share branch test it for null.
	 */
	private MPGSavedJobs mySavedJobs;
	/**
	 * Filled only for an applied job, the counterpart of mySavedJobs; at most one of the two is
	 * non-null after onCreate.
	 */
	private MPGMyJobApplications myJobs;
	private JSONObject jsonObject;
	private MPGRemoteService service;
	private MPGAdvertiseMent advertisement;
	private static final String APP_TAG = "MPGJobsSavedFragment";
	/**
	 * Chooses between the saved-job and applied-job paths in onActivityCreated, in the request id,
	 * in the response handler and in getAdvertisement.
	 */
	private boolean isFromSavedJob;
	/**
	 * Assigned only in onActivityCreated after the fill step, so the two setter methods write
	 * whatever it holds at their call time, and the final assignment in onActivityCreated sets the
	 * shown value.
	 */
	private String referenceNumber;
	private MPGCustomDialogFragment dialog;
	private MPGContactPopupFragment contactFragment;

	/*
	 * onCreate() of Fragment life cycle is called to initialize contents of
	 * the Fragment.
	 *
	 * @param savedInstanceState
	 *            : The state of the fragment.
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with arguments; with no bundle this call fails with a
		// NullPointerException.
		Bundle jobBundle=getArguments();
		isFromSavedJob=jobBundle.getBoolean("from_saved_job");
		if(isFromSavedJob)
			mySavedJobs=(MPGSavedJobs)jobBundle.getSerializable("myapps");
		else
			myJobs=(MPGMyJobApplications)jobBundle.getSerializable("myapps");
		dialog = MPGCustomDialogFragment.getInstance();
	}
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = null;

		// Mobile devices get the swipe layout and others the popup layout; findJobDescriptionIds
		// repeats the same check because the save and share buttons are only looked up off mobile.
		if (MPGCommonUtil.isMobileDevice(homeActivity) == true) {
			rootView = inflater.inflate(R.layout.mpg_job_details_swipe_fragment, container, false);
		} else {
			rootView = inflater.inflate(R.layout.mpg_popup_job_description, container, false);
		}
		return rootView;
	}
	/*
	 * This method will be invoked after creating view of the Fragment inside
	 * onActivityCreated() which checks purpose of displaying the fragment and
	 * invokes corresponding methods to set the data.
	 *
	 * @param savedInstanceState The state of the fragment.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both flags are static and read once before any work; a true flag means the cached bean
		// already holds full details from an earlier response, so no network call is made.
		boolean tempFlagApplied=MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_APPLIED;
		boolean tempFlagSaved=MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_SAVED;
		findJobDescriptionIds(getView());
		if(isFromSavedJob){
			applyNowBtn.setVisibility(View.VISIBLE);
			applyNowBtn.setOnClickListener(this);
			if(tempFlagSaved)
				setSavedJobDesValues();
			else
				initializeJobDescriptionService();
		}
		else{
			applyNowBtn.setVisibility(View.GONE);
			if(tempFlagApplied){
				setJobDesValues();
			}
			else
				initializeJobDescriptionService();
		}
		// The reference number is read after the fill step, from whichever job object is non-null,
		// checking myJobs first.
		if(myJobs!=null){
			myJobs.getAdvertisementID();
			referenceNumber=myJobs.getAdvertisementBean().getReferenceNumber();
		}
		else if(mySavedJobs!=null){
			mySavedJobs.getAdvertisement_Id();
			referenceNumber=mySavedJobs.getAdvertisement().getReferenceNumber();
		}
		advtIdVal.setText(referenceNumber);
	}

	/**
	 * Keeps a reference to the hosting home activity.
	 *
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
	}

	/**
	 * Finds the IDs of views in the layout file.
	 *
	 * @param view The view of the fragment.
	 */
	private void findJobDescriptionIds(View view) {
		jobTitle = (TextView) view.findViewById(R.id.mpg_job_title);
		postedDate = (TextView) view.findViewById(R.id.mpg_job_postdate);
		positionTypeVal = (TextView) view.findViewById(R.id.mpg_job_position_val);
		locationVal = (TextView) view.findViewById(R.id.mpg_job_location_val);
		salaryVal = (TextView) view.findViewById(R.id.mpg_job_salary_val);
		salaryVal.setVisibility(View.VISIBLE);
		jobDesVal = (TextView) view.findViewById(R.id.mpg_job_Description_val);
		applyNowBtn = (TextView) view.findViewById(R.id.mpg_job_applynow);
		occupationTypeVal = (TextView) view.findViewById(R.id.mpg_jobdetail_industry_val);
		advtIdVal = (TextView) view.findViewById(R.id.mpg_advid_val);
		noOfViews = (TextView) view.findViewById(R.id.mpg_noviews_val);
		noOfOpenings = (TextView) view.findViewById(R.id.mpg_noofopening_val);
		hoursWorked = (TextView) view.findViewById(R.id.mpg_job_hours_val);
		branchinfo = (TextView) view.findViewById(R.id.mpg_job_branch_info_val);
		candidateprofile = (TextView) view.findViewById(R.id.mpg_job_candidateProfile_val);
		candidateskills = (TextView) view.findViewById(R.id.mpg_job_candidateskills_val);
		TextView reqContact = (TextView) view.findViewById(R.id.mpg_recruiter_contact);
		TextView reqContactVal = (TextView) view.findViewById(R.id.mpg_recruiter_contact_val);
		// Only the label is null-checked; the value view is assumed to exist in every layout that
		// has the label, and both are hidden.
		if (reqContact != null) {
			reqContact.setVisibility(View.GONE);
			reqContactVal.setVisibility(View.GONE);
		}

		// Off mobile the title and save button are hidden and share is wired to this click
		// listener; on mobile saveHideButton and share stay null, and the null button is then
		// passed to callJobApplyService.
		if (!MPGCommonUtil.isMobileDevice(homeActivity)) {
			jobTitle.setVisibility(View.GONE);
			saveHideButton = (Button) view.findViewById(R.id.mpg_save_btn);
			saveHideButton.setVisibility(View.GONE);
			share = (Button) view.findViewById(R.id.mpg_share_btn);
			share.setOnClickListener(this);

		} else {
			jobTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Set the respective job Description that user want to view.
	 */
	private void setJobDesValues() {
		String posted = null;
		// Requires myJobs and its advertisement bean to be non-null, and getContractType must
		// return non-null because equals is called on it.
		posted = MPGCommonUtil.dateFormatterFromService(myJobs.getAdvertisementBean().getPostedOn());
		String posType = "";
		jobTitle.setText(myJobs.getAdvertisementBean().getTitle());
		postedDate.setText(posted);
		if (!myJobs.getAdvertisementBean().getContractType().equals("")) {
			posType = myJobs.getAdvertisementBean().getContractType();
		}
		positionTypeVal.setText(posType);
		locationVal.setText(myJobs.getAdvertisementBean().getLocation());
		salaryVal.setText(myJobs.getAdvertisementBean().getPayVal());
		jobDesVal.setText(myJobs.getAdvertisementBean().getJobDescription());
		hoursWorked.setText(myJobs.getAdvertisementBean().getHoursWorked());
		// An already applied job shows the applied text on a blue background and the button stops
		// taking clicks, so it cannot be applied to twice.
		if (myJobs.getAdvertisementBean().isApplied()) {
			applyNowBtn.setText(homeActivity.getResources().getText(R.string.mpg_applied));
			applyNowBtn.setBackground(homeActivity.getResources().getDrawable(R.drawable.mpg_custom_button_blue));
			applyNowBtn.setClickable(false);
		}
		// Without branch details the branch view keeps the text from its layout.
		if (myJobs.getAdvertisementBean().getAdvertisementBranchDetails() != null)
			branchinfo.setText(myJobs.getAdvertisementBean().getAdvertisementBranchDetails().getBranchFullAddress());
		candidateprofile.setText(myJobs.getAdvertisementBean().getCandidateProfile());
		candidateskills.setText(myJobs.getAdvertisementBean().getCandidateSkills());
		advtIdVal.setText(referenceNumber);
		occupationTypeVal.setText(myJobs.getAdvertisementBean().getIndustrySector());
		noOfViews.setText(myJobs.getAdvertisementBean().getJobNoViews());
		noOfOpenings.setText(myJobs.getAdvertisementBean().getNoOfOpenings());
	}

	private void setSavedJobDesValues() {
		String posted = "";
		String posType = "";
		// A NullPointerException while formatting the saved date is caught and posted stays "", so
		// the date view is cleared; here the date shown is the save date, not the posting date
		// used for applied jobs.
		try {
			posted = MPGCommonUtil.dateFormatterFromService(mySavedJobs.getDateSaved());
		} catch (NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		jobTitle.setText(mySavedJobs.getAdvertisement().getTitle());
		postedDate.setText(posted);
		occupationTypeVal.setText(mySavedJobs.getAdvertisement().getIndustrySector());
		hoursWorked.setText(mySavedJobs.getAdvertisement().getHoursWorked());

		try {
			// Contract type, location, description, views and openings are only written when
			// present, so a missing value leaves earlier text in place, while title, salary and
			// hours are always written.
			if (mySavedJobs.getAdvertisement().getContractTypeDes() != null
					&& mySavedJobs.getAdvertisement().getContractTypeDes() != "") {
				posType = mySavedJobs.getAdvertisement().getContractTypeDes();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		positionTypeVal.setText(posType);
		if (mySavedJobs.getAdvertisement().getLocation() != null
				&& mySavedJobs.getAdvertisement().getLocation() != "") {
			locationVal.setText(mySavedJobs.getAdvertisement().getLocation());
		}
		salaryVal.setText(mySavedJobs.getAdvertisement().getPayVal());
		if (mySavedJobs.getAdvertisement().getJobDescription() != null
				&& mySavedJobs.getAdvertisement().getJobDescription() != "") {
			jobDesVal.setText(mySavedJobs.getAdvertisement().getJobDescription());
		}
		if (mySavedJobs.getAdvertisement().isApplied()) {
			applyNowBtn.setText(homeActivity.getResources().getText(R.string.mpg_applied));
			applyNowBtn.setBackground(homeActivity.getResources().getDrawable(R.drawable.mpg_custom_button_blue));
			applyNowBtn.setClickable(false);
		}
		if (mySavedJobs.getAdvertisement().getNoOfViews() != null
				&& mySavedJobs.getAdvertisement().getNoOfViews() != "") {
			noOfViews.setText(mySavedJobs.getAdvertisement().getNoOfViews());
		}
		if (mySavedJobs.getAdvertisement().getNoOfOpenings() != null
				&& mySavedJobs.getAdvertisement().getNoOfOpenings() != "") {
			noOfOpenings.setText(mySavedJobs.getAdvertisement().getNoOfOpenings());
		}
		advtIdVal.setText(referenceNumber);
	}
	/**
	 * Initialize the respective service for getting {@code JobDescription} from server.
	 *
	 */

	void initializeJobDescriptionService() {
		System.out.println("initializeGetJobApplicationService ");
		// The saved-job id is already a string; the applied-job id goes through String.valueOf.
		if (isFromSavedJob)
			advtId = mySavedJobs.getAdvertisement_Id();
		else
			advtId = String.valueOf(myJobs.getAdvertisementID());

		System.out.println("advt id" + advtId);
		jsonObject = new JSONObject();
		try {
			// Each put has its own try block, so one failed key does not stop the others;
			// shortDetails is sent as the string "false", not a boolean.
			jsonObject.put("advertId", advtId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			jsonObject.put("shortDetails", "false");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// candidateEmail is added only for a signed-in user, so anonymous requests carry just
		// advertId and shortDetails.
		if (MPGCommonUtil.isUserSignin(homeActivity)) {
			try {
				jsonObject.put("candidateEmail",MPGCommonUtil.getUserName(homeActivity));
			} catch (JSONException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
		}

		System.out.println("json request " + jsonObject);
		// MPGRemoteService is a shared instance, so entity, site code, cookie setting and HTTP
		// method are set on every call before callService sends the request.
		service = MPGRemoteService.getInstance();
		service.setEntity("jobdetails");
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setCookieEnabled(false);
		service.setHTTPType("POST");
		callService();
	}

	/**
	 * Calling the respective service for getting {@code JobDescription} from server. If
	 * network connection is available the json response is parsed and shown.
	 */

	private void callService() {
		// With no connection a toast is shown and no request is sent; the views keep whatever the
		// layout or an earlier fill put there.
		if (MPGCommonUtil.isConnected(homeActivity)) {
			service.sendRequest(homeActivity, jsonObject, new MPGResponseHandler() {

				@Override
				public void processResponse(HashMap<String, String> result) {

					// A missing or non-numeric status leaves statusCode at 0, which shows the
					// result text as a toast; for example "200" reaches the success branch while
					// "abc" falls to 0.
					String statuscodestr = result.get("status");
					String myJobAppResponse = result.get("result");
					int statusCode = 0;

					try {
						if (statuscodestr != "")
							statusCode = Integer.parseInt(statuscodestr);
					} catch (NumberFormatException e) {
						MPGCommonUtil.showPrintStackTrace(e);
					}

					if (statusCode == 0) {
						Toast.makeText(homeActivity, myJobAppResponse, Toast.LENGTH_LONG).show();

					} else if (statusCode == 401) {
						System.out.println("Un authorized");

					} else if (statusCode == 200) {
						System.out.println("response " + myJobAppResponse);
						// If the saved job has no advertisement yet, an empty one is created so
						// the parser has a target; the parser's return value is stored back before
						// the views are refilled.
						if (isFromSavedJob) {
							if (mySavedJobs.getAdvertisement() == null)
								mySavedJobs.setAdvertisement(new MPGAdvertiseMent(homeActivity));
							mySavedJobs.setAdvertisement(MPGJsonParser.getInstance(homeActivity)
									.updateJobDescription(myJobAppResponse, mySavedJobs.getAdvertisement()));
							if(mySavedJobs.getAdvertisement().getAdvertisementContactBean()!=null){
							}
							setSavedJobDesValues();
							// Set only after a successful fill, so the next opening of a saved job
							// uses the cached advertisement instead of calling the service.
							MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_SAVED = true;
						}
						else {
							// For applied jobs the flag is set before parsing, so it stays true
							// even when the parser returns null and the error toast is shown.
							MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_APPLIED = true;
							if (myJobs.getAdvertisementBean() == null)
								myJobs.setAdvertisementBean(new MPGAdvertiseMent(homeActivity));
							myJobs.setAdvertisementBean(MPGJsonParser.getInstance(homeActivity).updateJobDescription(
									myJobAppResponse, myJobs.getAdvertisementBean())); 
							// A null result from the parser is treated as an error response: the
							// "errorCode" field is read from the raw response and shown as a
							// toast.
							if(myJobs.getAdvertisementBean()!=null){
								setJobDesValues();
								// Contact details are updated only when a fragment tagged
								// "contact" exists. A contact counts as present when any one of
								// name, phone or recruiter user id is non-empty. Otherwise the
								// contact tab is removed from the parent, whose tag depends on the
								// device type. A screen closed before the answer has no fragment
								// manager and no tabs left to update.
								contactFragment=getFragmentManager()==null?null:(MPGContactPopupFragment)getFragmentManager().findFragmentByTag("contact");
								if(contactFragment!=null){
									if(isFromSavedJob){
										MPGAdvertisementContactBean contactBean=myJobs.getAdvertisementBean().getAdvertisementContactBean();
										if(contactBean!=null && ((contactBean.getContactName()!=null && contactBean.getContactName().length()>0) || (contactBean.getPhone()!=null && contactBean.getPhone().length()>0) || (contactBean.getRecruiterUserId()!=null && contactBean.getRecruiterUserId().length()>0))){
											contactFragment.updateContactDetails(mySavedJobs.getAdvertisement().getAdvertisementContactBean());
										}else{
											//Contact details are not available, so the contact tab is removed.
											if(MPGCommonUtil.isMobileDevice(homeActivity)){
												MPGJobDescriptionFragment dialogParentFragMob=(MPGJobDescriptionFragment)getFragmentManager().findFragmentByTag("MPGJobDescriptionFragment");
												if(dialogParentFragMob!=null){
													dialogParentFragMob.removeContactTab();
												}
											}else{
												MPGCustomDialogFragment dialogParentFrag=(MPGCustomDialogFragment)getFragmentManager().findFragmentByTag("flip_popup");
												if(dialogParentFrag!=null){
													dialogParentFrag.removeContactTab();
												}
											}
										}
										//Keeps the updated advertisement so that it can be shared.
										MPGJobDetailsDataSource.getInstance().setUpdatedAdvertisement(mySavedJobs.getAdvertisement());
									}else{
										MPGAdvertisementContactBean contactBean=myJobs.getAdvertisementBean().getAdvertisementContactBean();
										if(contactBean!=null && ((contactBean.getContactName()!=null && contactBean.getContactName().length()>0) || (contactBean.getPhone()!=null && contactBean.getPhone().length()>0) || (contactBean.getRecruiterUserId()!=null && contactBean.getRecruiterUserId().length()>0))){
											contactFragment.updateContactDetails(contactBean);
										}else{
											//Contact details are not available, so the contact tab is removed.
											if(MPGCommonUtil.isMobileDevice(homeActivity)){
												MPGJobDescriptionFragment dialogParentFragMob=(MPGJobDescriptionFragment)getFragmentManager().findFragmentByTag("MPGJobDescriptionFragment");
												if(dialogParentFragMob!=null){
													dialogParentFragMob.removeContactTab();
												}
											}else{
												MPGCustomDialogFragment dialogParentFrag=(MPGCustomDialogFragment)getFragmentManager().findFragmentByTag("flip_popup");
												if(dialogParentFrag!=null){
													dialogParentFrag.removeContactTab();
												}
											}
										}
										MPGJobDetailsDataSource.getInstance().setUpdatedAdvertisement(myJobs.getAdvertisementBean());
									}
								}
							}else{
								String err=MPGJsonParser.getInstance(homeActivity).parseErrorCode(myJobAppResponse,"errorCode");
								Toast.makeText(homeActivity, err, Toast.LENGTH_LONG).show();
							}

						}
					} else {
						System.out.println("statuscode" + statusCode);

					}

				}
			});
		} else {

			Toast.makeText(homeActivity, homeActivity.getResources().getString(R.string.mpg_check_your_data_connection),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.mpg_job_applynow:
			// Applying needs both profile flags; otherwise a yes/no alert is shown with request
			// code 50 and this fragment as its target, and the answer arrives in onActivityResult.
			if (MPGConstants.isHavingContact && MPGConstants.isHavingSkills) {
				MPGApplyJobService jobServiceInstance = new MPGApplyJobService(homeActivity);
				if(myJobs!=null){
					advtId=myJobs.getAdvertisementID();
				}else if(mySavedJobs!=null){
					advtId=mySavedJobs.getAdvertisement_Id();
				}
				jobServiceInstance.initializeJobApplyService(advtId);
				// The only difference between the two calls is the fourth argument, true off
				// mobile and false on mobile.
				if (MPGCommonUtil.isMobileDevice(homeActivity))
					jobServiceInstance.callJobApplyService(this, applyNowBtn, saveHideButton, false, true, null, null);
				else
					jobServiceInstance.callJobApplyService(this, applyNowBtn, saveHideButton, true, true, null, null);
			} else {
				MPGCommonUtil.showAlertDialog(homeActivity.getResources().getString(R.string.mpg_insufficient_after_login_info_for_apply_or_save_job),
						homeActivity.getResources().getString(R.string.mpg_no), homeActivity.getResources().getString(R.string.mpg_yes),
						50, getFragmentManager(), this);
			}
			break;
		case R.id.mpg_share_btn:
			MPGShareCustomDialogFragment shareDialog=null;
			// The saved job's advertisement is preferred when present; when neither job object is
			// set no share dialog is shown, but the shared custom dialog is still hidden.
			if(mySavedJobs!=null){
				shareDialog=new MPGShareCustomDialogFragment();
				shareDialog.setAdvertisement(mySavedJobs.getAdvertisement());
			}else if(myJobs!=null){
				shareDialog=new MPGShareCustomDialogFragment();
				shareDialog.setAdvertisement(myJobs.getAdvertisementBean());
			}
			if(shareDialog!=null){
				shareDialog.show(getFragmentManager(), "mail");
			}
			if(MPGCustomDialogFragment.getInstance()!=null){
				MPGCustomDialogFragment.getInstance().getDialog().hide();
			}
			break;
		default:
			break;
		}
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("On activity result of MPGJobDescriptionPopupFragment");
		// Set on every result, before the request code is checked.
		MPGJobsAppliedFragment.isAppliedInSaved = true;
		if (requestCode == 50) {
			// For request code 50 data must be non-null; a positive answer clears both search
			// adapter click flags and replaces the screen with the about-you fragment under the
			// tag "about_fragment".
			boolean alertFlag = data.getBooleanExtra("positive_value", false);
			if (alertFlag) {

				/* Perform action on click */
				MPGSearchAdapter.isApplyJobClicked = false;
				MPGSearchAdapter.isSaveJobClicked = false;
				MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
				String tag = "about_fragment";
				homeActivity.changeFragments(navigationFragment, tag);
			}
		}
	}

	public MPGAdvertiseMent getAdvertisement(){
		// Returns the advertisement of whichever job object matches isFromSavedJob; it may be null
		// when that object has no advertisement yet.
		return (isFromSavedJob)?mySavedJobs.getAdvertisement():myJobs.getAdvertisementBean();
	}
}
