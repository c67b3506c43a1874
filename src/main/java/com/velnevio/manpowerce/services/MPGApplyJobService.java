/*
 * Sends a job application for the signed-in user through the shared remote service and updates the
 * screen from the reply. initializeJobApplyService must run first: it builds the JSON body and
 * sets up the service as a POST to entity "jobapplication", operation "apply". Each
 * callJobApplyService overload reuses that service and body. The first overload marks the apply
 * button as applied before the reply, then either confirms it and signals the fragment with
 * onActivityResult codes 3 and 4, or puts the saved button state back. The error code
 * SERVICE_ERR_USER_ALREADY_APPLIED is handled like a success on screen.
 */
package com.velnevio.manpowerce.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGJobApplicationsPlaceholderFragment;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MPGApplyJobService {

	/**
	 * Set by the Activity constructor through a cast, so passing an activity of any other type
	 * throws ClassCastException there.
	 */
	private MPGHomeActivity activity;
	/**
	 * Null until initializeJobApplyService runs, so every callJobApplyService overload depends on
	 * that call coming first.
	 */
	private MPGRemoteService service;
	/**
	 * Request body, rebuilt on each initializeJobApplyService call, so the last advertisement
	 * initialized is the one applied for.
	 */
	private JSONObject jsonObject;
	private String responseText = null;
	/**
	 * Set only by the sign-in overload: true for any valid response, false for errors other than
	 * already applied. It is left unchanged on already applied.
	 */
	boolean serviceResultFlag = false;
	/**
	 * Kept so the reply handlers can return the id in the "advt_id" extra when there is no button
	 * to update.
	 */
	private String advID;
	/**
	 * The first overload's parameter of the same name hides this field, so that overload uses only
	 * what its caller passes.
	 */
	private MPGSearchAdapter searchAdapter;

	public MPGApplyJobService(Activity activity, MPGSearchAdapter adapter) {
		this.activity = (MPGHomeActivity)activity;
		this.searchAdapter=adapter;
	}

	/**
	 * Leaves the adapter field null.
	 */
	public MPGApplyJobService(MPGHomeActivity activity){
		this.activity = activity;
	}

	public void initializeJobApplyService(final String advID) {
		jsonObject = new JSONObject();
		this.advID = advID;
		try {
			jsonObject.put("candidateEmail", MPGCommonUtil.getUserName(activity));
			jsonObject.put("advertisementId", advID);
			// The cover letter is always sent as the fixed text "coverLetter".
			jsonObject.put("coverLetter", "coverLetter");
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		service = MPGRemoteService.getInstance();
		service.setEntity("jobapplication");
		service.setOperation("apply");
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setHTTPType("POST");
	}

	/**
	 * The previous* values captured before the optimistic change let restoreApplyButton undo it
	 * when the reply is not a success. A null job_applynow skips every button change, and the
	 * fragment receives the advertisement id instead. Example: isJobDelete false, ad non-null,
	 * isSaveJobHide true, adapter non-null gives setApplied(true) and then notifyDataSetChanged.
	 */
	@SuppressLint("NewApi")
	public void callJobApplyService(final Fragment fragment, final TextView job_applynow, final View saveJob, final boolean isSaveJobHide,
			final boolean isJobDelete, final MPGAdvertiseMent advertismentDataForChangingStateLocally, final MPGSearchAdapter searchAdapter) {
		// When offline, only a message is shown and no view is touched.
		if (MPGCommonUtil.isConnected(activity)) {
			final CharSequence previousText = job_applynow != null ? job_applynow.getText() : null;
			final Drawable previousBackground = job_applynow != null ? job_applynow.getBackground() : null;
			final boolean previousClickable = job_applynow != null && job_applynow.isClickable();
			// With no save view, VISIBLE is stored as the value to restore, but restoreApplyButton
			// skips a null view anyway.
			final int previousSaveJobVisibility = saveJob != null ? saveJob.getVisibility() : View.VISIBLE;
			// Shows the button as applied before the reply arrives and blocks further taps.
			if (job_applynow != null) {
				job_applynow.setText(activity.getResources().getString(R.string.mpg_jobApplied));
				job_applynow.setBackground(activity.getResources().getDrawable(R.drawable.mpg_custom_button_blue));
				job_applynow.setClickable(false);
				if(isSaveJobHide && !MPGCommonUtil.isMobileDevice(activity))
					saveJob.setVisibility(View.INVISIBLE);
			}

			service.sendRequest(activity, jsonObject, new MPGResponseHandler() {
				@Override
				public void processResponse(HashMap<String, String> result) {
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					if (responseOBJ.isvalidresponse(activity, result, false)) {
						// Only the exact string "true" counts as success. Any other valid response
						// puts the apply button back as it was.
						if (responseOBJ.getResponseString().equals("true")) {
							// Tablet details and the applied/saved job popups pass no advertisement.
							if (advertismentDataForChangingStateLocally != null)
								MPGCommonUtil.logDefaultOmnitureAnalytics(advertismentDataForChangingStateLocally.getTitle()+" "+activity.getResources().getString(R.string.mpg_applied));
							System.out.println("applied successfully");
							MPGCommonUtil.showMessage(activity, activity.getResources().getString(R.string.mpg_applied_successfully));
							// With no button, result code 3 carries the advertisement id so the
							// fragment can act on that item.
							if(job_applynow==null)
							{
								Intent bundle = new Intent();
								bundle.putExtra("advt_id", advID);
								fragment.onActivityResult(3, 3, bundle);
							}
							// A deleting caller gets code 3 with no data, and the local
							// advertisement is not marked. Otherwise the local model is flagged
							// applied so lists show it without reloading.
							if(isJobDelete)
								fragment.onActivityResult(3, 3, null);
							else if (advertismentDataForChangingStateLocally != null) {
								advertismentDataForChangingStateLocally.setApplied(true);
								if(isSaveJobHide && searchAdapter!=null)
									searchAdapter.notifyDataSetChanged();
							}
							
							// Sets the applied look again and then sends code 4, but only when a
							// button exists.
							if(job_applynow!=null)
								{
								job_applynow.setText(activity.getResources().getString(R.string.mpg_jobApplied));
								job_applynow.setBackground(activity.getResources().getDrawable(R.drawable.mpg_custom_button_blue));
								
								job_applynow.setClickable(false);
								if(isSaveJobHide && !MPGCommonUtil.isMobileDevice(activity))
								saveJob.setVisibility(View.INVISIBLE);
								fragment.onActivityResult(4, 4,  null);
								
							}
						} else
							restoreApplyButton(job_applynow, previousText, previousBackground, previousClickable, saveJob, previousSaveJobVisibility);
					} else {
						// For already applied, the advertisement is not marked locally, and code 4
						// is sent even when there is no button.
						if(responseOBJ.getErrCode().equals("SERVICE_ERR_USER_ALREADY_APPLIED"))
						{
							if(job_applynow==null)
							{
								Intent bundle = new Intent();
								bundle.putExtra("advt_id", advID);
								fragment.onActivityResult(3, 3, bundle);
							}

							if(job_applynow!=null)
							{
								job_applynow.setText(activity.getResources().getString(R.string.mpg_jobApplied));
								job_applynow.setBackground(activity.getResources().getDrawable(R.drawable.mpg_custom_button_blue));
								
								job_applynow.setClickable(false);
								if(isSaveJobHide && !MPGCommonUtil.isMobileDevice(activity))
									saveJob.setVisibility(View.INVISIBLE);
							}
							
							fragment.onActivityResult(4, 4,  null);
						} else
							restoreApplyButton(job_applynow, previousText, previousBackground, previousClickable, saveJob, previousSaveJobVisibility);

						// Shown for every invalid response, including already applied, after the
						// UI changes above.
						MPGCommonUtil.showMessage(activity,responseOBJ.getErrorMessage());
					}
				}
			});
		} else {
			MPGCommonUtil.showMessage(activity, activity.getResources().getString(R.string.mpg_check_your_data_connection));
		}
	}
	/**
	 * Shows only messages. When issignin is true, it then switches to the job applications screen
	 * after any reply, success or error.
	 */
	public void callJobApplyService(final boolean issignin) {
		if (MPGCommonUtil.isConnected(activity)) {
			service.sendRequest(activity, jsonObject, new MPGResponseHandler() {
				@Override
				public void processResponse(HashMap<String, String> result) {
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					if (responseOBJ.isvalidresponse(activity, result, false)) {
						String response = responseOBJ.getResponseString();
						if (response != null && response.equals("true")) {
							MPGCommonUtil.showMessage(activity, activity.getResources().getString(R.string.mpg_applied_successfully));

						}
						// Reached for every valid response, even when the body is not "true".
						serviceResultFlag = true;

					} else {
						if("SERVICE_ERR_USER_ALREADY_APPLIED".equals(responseOBJ.getErrCode()))
						{
							MPGCommonUtil.showMessage(activity, activity.getResources().getString(R.string.mpg_jobapply_already_applied));

						}
						else
						{
							serviceResultFlag = false;
							MPGCommonUtil.showMessage(activity,responseOBJ.getErrorMessage());
						}
					}
					if(issignin)
					{
						Fragment mJobapplication_fragment=new MPGJobApplicationsPlaceholderFragment();
						if(mJobapplication_fragment!=null)
							activity.changeFragments(mJobapplication_fragment,"job_app_fragment");
					}

				}



			});
		} else {
			MPGCommonUtil.showMessage(activity, activity.getResources().getString(R.string.mpg_check_your_data_connection));
		}
	}
	/**
	 * Reports the list position back with code 3 and the "position" extra, both on success and
	 * when already applied, so the caller can update that row. Other errors only show a message.
	 */
	public void callJobApplyService(final Fragment fragment,final int position) {
		if (MPGCommonUtil.isConnected(activity)) {
			service.sendRequest(activity, jsonObject, new MPGResponseHandler() {
				@Override
				public void processResponse(HashMap<String, String> result) {
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					if (responseOBJ.isvalidresponse(activity, result, false)) {
						String response = responseOBJ.getResponseString();
						if (response != null && response.equals("true")) {
							MPGCommonUtil.showMessage(activity, activity.getResources().getString(R.string.mpg_applied_successfully));
							Intent intent = new Intent();
							intent.putExtra("position", position);
							fragment.onActivityResult(3, 3, intent);

						}
					} else {
						if(responseOBJ.getErrCode().equals("SERVICE_ERR_USER_ALREADY_APPLIED"))
						{
							MPGCommonUtil.showMessage(activity, activity.getResources().getString(R.string.mpg_jobapply_already_applied));
							Intent intent = new Intent();
							intent.putExtra("position", position);
							fragment.onActivityResult(3, 3, intent);
						}
						else
						{
							MPGCommonUtil.showMessage(activity,responseOBJ.getErrorMessage());
						}
					}
					
				}



			});
		} else {
			MPGCommonUtil.showMessage(activity, activity.getResources().getString(R.string.mpg_check_your_data_connection));
		}
	}

	/**
	 * Does nothing without a button. The save view is restored only when it is non-null.
	 */
	@SuppressLint("NewApi")
	private void restoreApplyButton(TextView button, CharSequence text, Drawable background, boolean clickable, View saveJob, int saveJobVisibility) {
		if (button == null)
			return;
		button.setText(text);
		button.setBackground(background);
		button.setClickable(clickable);
		if (saveJob != null)
			saveJob.setVisibility(saveJobVisibility);
	}
}
