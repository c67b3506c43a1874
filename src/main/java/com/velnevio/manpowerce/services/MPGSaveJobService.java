/*
 * Saves a job advert for a candidate by calling the candidatejobs/save endpoint with the email and
 * advert id in the path. initializeSaveJobService must run first to build the request. callSaveJob
 * then sends it. When the answer arrives, it shows a success or error message and, for a signed-in
 * user, opens the job applications screen.
 */
package com.velnevio.manpowerce.services;

import android.support.v4.app.Fragment;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGJobApplicationsPlaceholderFragment;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MPGSaveJobService{
	private  MPGHomeActivity activity;
	private MPGRemoteService service;
	private JSONObject jsonObject;
	private String advID; 
	private String responseText = null;
	boolean serviceResultFlag = false;
	public MPGSaveJobService(MPGHomeActivity activity) {
		this.activity=activity;
	}
	
	public void initializeSaveJobService(String email,String advtId){
		
		// This JSON body is built, but the request is a GET, which sends no body, so only the URL
		// path carries data.
		jsonObject = new JSONObject();
		try {
			jsonObject.put("countryCode", MPGConstants.MPGService.SITE_CODE);
			jsonObject.put("language", MPGConstants.MPGService.LANGUAGE);
			jsonObject.put("keyWord", "");
			jsonObject.put("locationId", "");
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		
		service=MPGRemoteService.getInstance();
		service.setEntity("candidatejobs");
		 service.setOperation("save");
		 service.setCustom(email+"/"+advtId);
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setHTTPType("GET");
	}
	
	public boolean callSaveJob(final boolean issignin){
		serviceResultFlag = false;
		if (MPGCommonUtil.isConnected(activity)) {
			service.sendRequest(activity,jsonObject,new MPGResponseHandler() {
					
				@Override
				public void processResponse(HashMap<String, String> map) {
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					// Success is shown only when the parsed response string is exactly "true"; a
					// valid response with any other value shows nothing.
					if (responseOBJ.isvalidresponse(activity, map, false)) {
						if (responseOBJ.getResponseString().equals("true")) {
							MPGCommonUtil.showMessage(activity, R.string.mpg_saved_successfully);
						} 
					} else {
						
						MPGCommonUtil.showMessage(activity, responseOBJ.getErrorMessage());
					}
					// Navigation happens whether or not the save succeeded.
					if(issignin){
						// Navigating to MPGJOBApplicationsPlaceHolderFragent
						Fragment fragment = new MPGJobApplicationsPlaceholderFragment();
						if (fragment != null) {
							activity.changeFragments(fragment, "job_app_fragment");
						}
					}
					
					serviceResultFlag = true;
					
				}
			});
		}else {
			MPGCommonUtil.showMessage(activity, R.string.mpg_check_your_data_connection);
		}
		// The request runs on another thread and the flag is set later in the handler, so this
		// returns false unless the handler has already run.
		return serviceResultFlag;
	}

	
}
