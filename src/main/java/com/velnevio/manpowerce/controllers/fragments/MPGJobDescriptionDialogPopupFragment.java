/*
 * Shows the full details of one job advertisement in a dialog and lets the user apply for it, save
 * it, share it or close it. The advertisement comes in through the fragment arguments, and
 * onActivityCreated sends a "jobdetails" POST through the shared MPGRemoteService singleton. A
 * valid reply is merged into the advertisement and then written into the views. The save action
 * reconfigures that same singleton and the shared jsonObject field for a "candidatejobs" GET.
 * onAttach must run before the dialog and views are built, because they all use homeActivity. When
 * the dialog is opened from the saved-jobs list, closing it or pressing back can ask the
 * saved-jobs fragment to delete the entry at savedPosition.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class MPGJobDescriptionDialogPopupFragment extends DialogFragment implements View.OnClickListener{

	private static final String APP_TAG = "MPGJobDescriptionPopupFragment";
	/**
	 * Text views filled from the advertisement; applyNowBtn is a TextView that acts as the apply
	 * button.
	 */
	private TextView applyNowBtn,jobTitle,postedDate,occupationTypeVal,positionTypeVal,locationVal,salaryVal,jobDesVal,
    noOfViews,noOfOpenings,hoursWorked,branchinfo,candidateprofile,candidateskills,advtIdVal;
    private MPGAdvertiseMent advertisementDetail;
    /**
     * Request body shared by the details request and the save request; each initializer replaces
     * it with a new object.
     */
    private JSONObject jsonObject;
    /**
     * The MPGRemoteService singleton; its entity, operation and HTTP type are set again before
     * each request.
     */
    private MPGRemoteService service;
    private MPGHomeActivity homeActivity;
    /**
     * Found only on the non-mobile layout, so it stays null whenever ismobiledevice is true; every
     * use below is guarded by that flag.
     */
    private Button saveHideButton;
    /**
     * Index of this job in the saved-jobs list; read only when isFromSavedJob is true, otherwise
     * it stays 0.
     */
    private int savedPosition;
    private boolean ismobiledevice = false;
    /**
     * Optional; when set, closing the dialog asks it to reload its recommended jobs.
     */
    private MPGAboutYouPlaceholderFragment profileObj = null;
    private boolean isFromSavedJob = false;

    /**
     * Must be called before the dialog is closed for the recommended-jobs refresh to happen.
     */
    public void setProfileFragmentObj(MPGAboutYouPlaceholderFragment profileobj) {
		this.profileObj = profileobj;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
          Bundle jobBundle = getArguments();
        // getArguments() is used without a null check, so the fragment must be created with a
        // bundle holding the "myapps" advertisement.
        advertisementDetail = (MPGAdvertiseMent) jobBundle.getSerializable("myapps");
        isFromSavedJob = jobBundle.getBoolean("from_saved_job");
         
        if(isFromSavedJob){
        	savedPosition = jobBundle.getInt("saved_position");
        }
		// Style 0 is DialogFragment.STYLE_NORMAL; only the slide animation theme is customised.
		setStyle(0, R.style.SlideAnimationStyle);
       
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
		// Built on homeActivity, which onAttach has already set. Back press dismisses the dialog
		// and, for a saved-job origin, runs the same cleanup as the close icon, but without the
		// recommended-jobs refresh.
		Dialog dialog = new Dialog(homeActivity) {
			@Override
			public void onBackPressed() {
				getDialog().dismiss();
				if(isFromSavedJob){
					deleteAppliedJob();
				}
			}

		};
		return MPGCommonUtil.getDialog(dialog, homeActivity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView;
        // Phones get the swipe layout, which has no save or share buttons; other devices get the
        // full description layout.
        if(MPGCommonUtil.isMobileDevice(homeActivity)){ 
             rootView = inflater.inflate(R.layout.mpg_job_details_swipe_fragment, container, false); 
        }
        else{
             rootView = inflater.inflate(R.layout.mpg_job_description, container, false); 
        }
        return rootView;
    }
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		homeActivity=(MPGHomeActivity) activity;
	}
	@Override
	   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
	      super.onActivityCreated(savedInstanceState);
	     // Must be set before findJobDescriptionIds, which uses it to decide whether the save and
	     // share buttons are looked up.
	     ismobiledevice  = MPGCommonUtil.isMobileDevice(homeActivity);
	      findJobDescriptionIds(getView());
	      applyNowBtn.setVisibility(View.VISIBLE);
	      initializeJobDescriptionService(); 
	      applyNowBtn.setOnClickListener(this);
	   }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.out.println("On activity result of MPGJobDescriptiondialogPopupFragment");

		// Request code 3 records that the job was applied for while shown from the saved list, so
		// deleteAppliedJob will remove it on close.
		if (requestCode == 3) {
			MPGJobsAppliedFragment.isAppliedInSaved = true;
		} else if (requestCode == 50) {
			// Answer of the insufficient profile alert shown before applying
			boolean alertFlag = data.getBooleanExtra("positive_value", false);
			if (alertFlag) {

				// The pending apply and save flags are cleared so the profile screen does not
				// resume an action after login.
				MPGSearchAdapter.isApplyJobClicked = false;
				MPGSearchAdapter.isSaveJobClicked = false;
				// The dialog is hidden rather than dismissed, so the fragment and its state remain
				// while the profile screen is shown.
				getDialog().hide();
				MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
				String tag = "about_fragment";
				homeActivity.changeFragments(navigationFragment, tag);
			}
		}
	}
       private void findJobDescriptionIds(View view){
	      jobTitle=(TextView) view.findViewById(R.id.mpg_job_title);
         jobTitle.setVisibility(View.VISIBLE);
	      postedDate =(TextView) view.findViewById(R.id.mpg_job_postdate);
	      occupationTypeVal = (TextView) view.findViewById(R.id.mpg_jobdetail_industry_val);
	      positionTypeVal=  (TextView) view.findViewById(R.id.mpg_job_position_val);
	      locationVal = (TextView) view.findViewById(R.id.mpg_job_location_val);
	      salaryVal =(TextView) view.findViewById(R.id.mpg_job_salary_val);
          jobDesVal = (TextView) view.findViewById(R.id.mpg_job_Description_val);
          applyNowBtn =(TextView) view.findViewById(R.id.mpg_job_applynow);
          noOfViews =(TextView) view.findViewById(R.id.mpg_noviews_val);
          noOfOpenings  = (TextView) view.findViewById(R.id.mpg_noofopening_val);
          hoursWorked = (TextView) view.findViewById(R.id.mpg_job_hours_val);
          branchinfo  =(TextView) view.findViewById(R.id.mpg_job_branch_info_val);
          candidateprofile = (TextView) view.findViewById(R.id.mpg_job_candidateProfile_val);
          candidateskills = (TextView) view.findViewById(R.id.mpg_job_candidateskills_val);
          advtIdVal = (TextView) view.findViewById(R.id.mpg_advid_val); 
          ImageView jobDescClose = (ImageView) view.findViewById(R.id.mpg_iv_profile_popup_close);
          jobDescClose.setOnClickListener(this);
          // The save and share buttons exist only on the non-mobile layout; on the mobile layout
          // the close icon is made visible instead.
          if(!ismobiledevice){
          saveHideButton = (Button) view.findViewById(R.id.mpg_save_btn);
		  saveHideButton.setOnClickListener(this);
		  Button shareBtn = (Button) view.findViewById(R.id.mpg_share_btn);
		  shareBtn.setOnClickListener(this); 
          } 
          else{
        		jobDescClose.setVisibility(View.VISIBLE);
        	}
	    }
	   private void setSavedJobDesValues(){
		   // Stays empty if formatting the posted date throws a NullPointerException, so the rest
		   // of the fields are still filled.
		   String posted = "";
		   try{
		 posted = MPGCommonUtil.dateFormatterFromService(advertisementDetail.getPostedOn());
		   }
		   catch(NullPointerException e){ 
			 MPGCommonUtil.showPrintStackTrace(e);
		   }
		 jobTitle.setText(advertisementDetail.getTitle());
		 postedDate.setText(posted);
		 occupationTypeVal.setText(advertisementDetail.getIndustrySector());
		 String posType = "";
		 // A contract type of a single space is shown as empty text; any other value, including
		 // "", is shown as it is.
		 if(!advertisementDetail.getContractType().equals(" ")){
			 posType = advertisementDetail.getContractType();
		 } 
		 positionTypeVal.setText(posType); locationVal.setText(advertisementDetail.getLocation());
		 salaryVal.setText(advertisementDetail.getPayVal());
		 jobDesVal.setText(advertisementDetail.getJobDescription());
		 hoursWorked.setText(advertisementDetail.getHoursWorked()); 
			// Without branch details, the branch view keeps whatever text the layout gave it.
			if (advertisementDetail.getAdvertisementBranchDetails() != null) {
				branchinfo.setText(advertisementDetail.getAdvertisementBranchDetails().getBranchFullAddress());
			} 
			candidateprofile.setText(advertisementDetail.getCandidateProfile());
			candidateskills.setText(advertisementDetail.getCandidateSkills());
			try{
        	 noOfViews.getText().toString();
             String strcount = advertisementDetail.getNoOfViews();
             noOfViews.setText("");
             try {
            	 // String concatenation turns a null count into the text "null".
            	 noOfViews.setText("" + strcount);
             } catch (Exception e) {
            	 MPGCommonUtil.showPrintStackTrace(e);
             }
         } catch (Exception e) {
             e.printStackTrace();
         } 
			noOfOpenings.setText(advertisementDetail.getNoOfOpenings());
			advtIdVal.setText(advertisementDetail.getReferenceNumber()); 

		 // An applied job gets a blue "applied" button that no longer responds to clicks, and on
		 // non-mobile the save button is hidden as well.
		 if(advertisementDetail.isApplied()){
			 applyNowBtn.setText(homeActivity.getResources().getText(R.string.mpg_applied));   
			 applyNowBtn.setBackground(homeActivity.getResources().getDrawable(R.drawable.mpg_custom_button_blue));
			 applyNowBtn.setClickable(false);

			 if(!ismobiledevice){
			 saveHideButton.setVisibility(View.GONE); 
			 }
		 }
		 if(!ismobiledevice){
		 // From the saved list the job is already saved, so the save button is hidden. Otherwise
		 // an already-saved job shows the saved state.
		 if(isFromSavedJob){
			 saveHideButton.setVisibility(View.GONE);
		 }else{
		 if(advertisementDetail.isSaved()){
		 changeButtonState(saveHideButton);
		 }else{
		 saveHideButton.setOnClickListener(this);
		 }
		 }
		 }
	   }
	   /**
	    * Switches the save button to its saved look (text, green colour, icon) and stops it from
	    * taking clicks; called after load and after a successful save.
	    */
	   private void changeButtonState(Button savejobbutton){ 
			 savejobbutton.setText(homeActivity.getResources().getText(R.string.mpg_saved));
			 savejobbutton.setTextColor(homeActivity.getResources().getColor(R.color.mpg_jobapplication_green));
			 savejobbutton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mpg_ic_search_save_green, 0, 0, 0);
			 savejobbutton.setClickable(false); 
			 }

	   private void initializeJobDescriptionService(){ 
		   System.out.println("initializeGetJobApplicationService ");
				jsonObject = new  JSONObject();
				try{
					jsonObject.put("advertId", advertisementDetail.getAdvtId());
					// The string "false" is sent, not a boolean.
					jsonObject.put("shortDetails","false"); 
					// candidateEmail is sent only for signed-in users; the second put below writes
					// the same key with the same value, so the body ends up with one entry.
					if(MPGCommonUtil.isUserSignin(homeActivity)){
						jsonObject.put("candidateEmail", MPGCommonUtil.getUserName(homeActivity));
					}
				} catch (JSONException e) {
					MPGCommonUtil.showPrintStackTrace(e);
				}
				
				if(MPGCommonUtil.isUserSignin(homeActivity)){
					 
					Log.i(APP_TAG,"authenticated user "+MPGCommonUtil.getUserName(homeActivity));
					try{
						jsonObject.put("candidateEmail", MPGCommonUtil.getUserName(homeActivity));
						
					}catch (JSONException e){
						MPGCommonUtil.showPrintStackTrace(e);
					}
				}
				service=MPGRemoteService.getInstance();
				service.setEntity("jobdetails");
				service.setSite(MPGConstants.MPGService.SITE_CODE);
				// Cookies are turned off only for this request. The save request does not set this
				// option, so it relies on whatever the singleton last held.
				service.setCookieEnabled(false);

				service.setHTTPType("POST");
				callService();
	   }
	   /**
	    * Sends the prepared request if the device is connected. Otherwise a toast is shown and the
	    * views keep their layout defaults.
	    */
	   private void callService(){
		   if(MPGCommonUtil.isConnected(homeActivity)){
		        service.sendRequest(homeActivity, jsonObject, new MPGResponseHandler() {
					public void processResponse(HashMap<String, String> result) { 
						MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();

						if (responseOBJ.isvalidresponse(homeActivity, result,
								false)) {
							String response = responseOBJ.getResponseString();
						    System.out.println("response " + response);
						    // The parser returns the advertisement updated from the reply; if it
						    // returns null, the views are left unfilled.
						    advertisementDetail = MPGJsonParser.getInstance(
						    		 homeActivity).updateJobDescription(response, advertisementDetail);
						    if(advertisementDetail != null){
						    	 setSavedJobDesValues();
						    } 
										 } 
										 else{
											 MPGCommonUtil.showMessage(homeActivity, responseOBJ.getErrorMessage());
										 }
									 }
								 });
						}else{ 
							Toast.makeText(homeActivity, homeActivity.getResources().getString(R.string.mpg_check_your_data_connection),Toast.LENGTH_LONG).show();
						}

	   }
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.mpg_job_applynow:
			if (MPGCommonUtil.isUserSignin(homeActivity)) {

				// Both profile flags are static values in MPGConstants. If either is false, a
				// yes/no alert is shown with request code 50 and this fragment as target, and
				// onActivityResult handles the answer.
				if (MPGConstants.isHavingContact && MPGConstants.isHavingSkills) {
					applyForJob();
				} else {
					MPGCommonUtil.showAlertDialog(homeActivity
									.getResources()
									.getString(
											R.string.mpg_insufficient_after_login_info_for_apply_or_save_job),
									homeActivity.getResources().getString(
											R.string.mpg_no),
									homeActivity.getResources().getString(
											R.string.mpg_yes),
									50,
									getFragmentManager(), this);
				}
			} else {

				// Not signed in: the dialog closes and a login popup opens. The static fields in
				// MPGSearchAdapter record that an apply is pending and for which advertisement id.
				getDialog().dismiss();
				MPGPopup mpgLoginPopup = new MPGPopup(homeActivity,
						getFragmentManager());

				mpgLoginPopup.isloginfromsearch = true;
				mpgLoginPopup.createPopup(R.layout.mpg_popup_login);
				MPGSearchAdapter.isApplyJobClicked = true;
				MPGSearchAdapter.jobAdvertisementId = advertisementDetail
						.getAdvtId();
				mpgLoginPopup.loginFindIds();

			}

			break;
		case R.id.mpg_iv_profile_popup_close:
			// deleteAppliedJob runs first, while getFragmentManager() can still find the
			// saved-jobs fragment.
			deleteAppliedJob();
			getDialog().dismiss();
			if (profileObj != null) {
				profileObj.getRecommendedJobList();
			}
			break;
		case R.id.mpg_save_btn:

			if (MPGCommonUtil.isUserSignin(homeActivity)) {
				// Configures the singleton for the save call; callSaveJob must follow, because it
				// sends whatever the service currently holds.
				initializeSaveJobService(
						MPGCommonUtil.getUserName(homeActivity),
						advertisementDetail.getAdvtId());
				callSaveJob(saveHideButton);

			} else {
				getDialog().dismiss();
				// Same login flow as for apply, but with the pending-save flag set.
				MPGPopup mpgLoginPopup = new MPGPopup(homeActivity);

				mpgLoginPopup.isloginfromsearch = true;
				mpgLoginPopup.createPopup(R.layout.mpg_popup_login);
				MPGSearchAdapter.isSaveJobClicked = true;
				MPGSearchAdapter.jobAdvertisementId = advertisementDetail
						.getAdvtId();
				mpgLoginPopup.loginFindIds();
			}

			break;
		case R.id.mpg_share_btn:
			showMailDialog();
			// Only hidden, so the job dialog stays attached while the share dialog is shown.
			getDialog().hide();
			break;
		default:
			break;
		}
	}

	/**
	 * MPGApplyJobService sends the apply request and is given the apply and save buttons so it can
	 * update them.
	 */
	private void applyForJob() {

		MPGApplyJobService jobServiceInstance = new MPGApplyJobService(
				homeActivity);
		jobServiceInstance
				.initializeJobApplyService(advertisementDetail.getAdvtId());
		jobServiceInstance.callJobApplyService(this, applyNowBtn,
				saveHideButton, true, true, null, null);
	}

	/**
	 * Only for a saved-job origin: it clears both JOB_DETAIL_UPDATED flags, and if the job was
	 * applied for here, it asks the fragment tagged "saved" to delete the entry at savedPosition.
	 * That lookup is cast without a null check, so the saved fragment must be in the manager.
	 */
	private void deleteAppliedJob() {
		if (isFromSavedJob) {
			MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_APPLIED = false;
			MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_SAVED = false;
			if (MPGJobsAppliedFragment.isAppliedInSaved) {
				System.out.println("Is applied in frag of custom dialog frag ");
				System.out.println();
				System.out
						.println("savedJobPosition number " + savedPosition);

				MPGJobsSavedFragment savedFragment = (MPGJobsSavedFragment) getFragmentManager()
						.findFragmentByTag("saved");

				savedFragment.initializeSavedJobDeletion(savedPosition, false);
			}
		}
	}

	private void showMailDialog() {
		MPGShareCustomDialogFragment shareDialog = new MPGShareCustomDialogFragment();
		shareDialog.setAdvertisement(advertisementDetail);
		// The share dialog gets the advertisement that was last updated from the details reply.
		shareDialog.show(getFragmentManager(), "mail");
	}

	/**
	 * The user and advertisement go into the path: email "e" and advtId "42" give the custom
	 * segment "e/42". The JSON body carries the site code, the language and empty search fields.
	 */
	private void initializeSaveJobService(String email, String advtId) {
		jsonObject = new JSONObject();
		try {
			jsonObject.put("countryCode",
					MPGConstants.MPGService.SITE_CODE);
			jsonObject.put("language",
					MPGConstants.MPGService.LANGUAGE);
			jsonObject.put("keyWord", "");
			jsonObject.put("locationId", "");

		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		service = MPGRemoteService.getInstance();
		service.setEntity("candidatejobs");
		service.setOperation("save");
		service.setCustom(email + "/" + advtId);
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setHTTPType("GET");
	}

	private void callSaveJob(final Button savejobbutton) {
		if (MPGCommonUtil.isConnected(homeActivity)) {
			service.sendRequest(homeActivity, jsonObject,
					new MPGResponseHandler() {
						public void processResponse(
								HashMap<String, String> result) {
							MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();

							if (responseOBJ.isvalidresponse(homeActivity,
									result, false)) {

								String response = responseOBJ
										.getResponseString();
								// Only the exact reply "true" counts as saved; any other valid
								// reply produces no toast and no button change.
								if (response.equals("true")) {
									MPGCommonUtil
											.logDefaultOmnitureAnalytics(advertisementDetail
													.getTitle()
													+ " "
													+ homeActivity
															.getResources()
															.getString(
																	R.string.mpg_saved));
									Toast.makeText(homeActivity,
											homeActivity
													.getResources()
													.getString(
															R.string.mpg_saved_successfully),
											Toast.LENGTH_LONG).show();
									if (!ismobiledevice) {
										// The mobile layout has no save button, so only the toast
										// appears there.
										changeButtonState(savejobbutton);
									}
								}
							} else {
								MPGCommonUtil.showMessage(homeActivity,
										responseOBJ.getErrorMessage());
							}

						}
					});

		} else {

			Toast.makeText(
					homeActivity,
					homeActivity.getResources().getString(
							R.string.mpg_check_your_data_connection),
					Toast.LENGTH_LONG).show();
		}
	}
}
