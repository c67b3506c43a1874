/*
 * Shows the signed-in user's job applications in a grid and lets them withdraw one. When the
 * static isAppliedInSaved flag is false and a list is already held, onActivityCreated and onResume
 * rebind that list. Otherwise they fetch from the remote service, whose handler parses the reply,
 * stores the count under the "jobcount" preference, hands the list to the placeholder fragment
 * tagged "job_app_fragment" and binds it to the grid. A confirmed result for request code 1 sends
 * a withdraw request for the chosen position and, on a "true" reply, removes that entry and
 * refreshes the grid. The saved-jobs fragment shares state through the same static flag and reads
 * the list back from the placeholder.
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
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGJobApplicationsAppliedGridAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.model.MPGMyJobApplications;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MPGJobsAppliedFragment extends Fragment {
	
	private static final String APP_TAG = "MPGJobsAppliedFragment";
	
	private TextView noJobFound = null;
		
	private GridView gridView;
	private MPGJobApplicationsAppliedGridAdapter mAdapter;
	private MPGHomeActivity homeActivity;
	/**
	 * Holds the last parsed reply and is the list given to the grid adapter, so withdraw positions
	 * and removals refer to it.
	 */
	private List<MPGMyJobApplications> myAppliedJobs ;
	private MPGRemoteService service;
	private JSONObject jsonObject;
	/**
	 * Looked up by tag in onActivityCreated; it receives each freshly parsed list so the
	 * saved-jobs fragment can leave out jobs already applied for.
	 */
	MPGJobApplicationsPlaceholderFragment jobAppPlaceHolder = null;
	
	// When true, the applied jobs list is reloaded from the service
	public static boolean isAppliedInSaved = true;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {		
		final View rootView = inflater.inflate(R.layout.mpg_job_applications_applied_fragment, container, false);
		return rootView;
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		findHomeScreenIds();
		
		// Needs onAttach to have set homeActivity and the view to exist, since findHomeScreenIds
		// uses getView(). The placeholder must be registered under this tag before a reply
		// arrives, because the success handler calls it without a null check.
		jobAppPlaceHolder  = (MPGJobApplicationsPlaceholderFragment )homeActivity.getSupportFragmentManager().findFragmentByTag("job_app_fragment");
		
		System.out.println("on actiivty created of job applied frag " + isAppliedInSaved);
		
		// onResume makes the same choice: the held list is reused only while the flag is clear.
		// The flag is cleared here once a fetch starts, so later passes rebind a held list unless
		// the saved-jobs fragment sets the flag again.
		if(!isAppliedInSaved && myAppliedJobs != null)
		{
			myJobApplicationsAdapter(myAppliedJobs);
		}
		else
		{
			initializeGetJobApplicationService();
			if(isAppliedInSaved)
				isAppliedInSaved = false;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		homeActivity = (MPGHomeActivity) activity;
	}
	
	public void onResume() {
		super.onResume();
		
		if(!isAppliedInSaved && myAppliedJobs != null)
		{
			myJobApplicationsAdapter(myAppliedJobs);
		}
		else
		{
			initializeGetJobApplicationService();
			if(isAppliedInSaved)
				isAppliedInSaved = false;
		}
	}

	/**
	 * Must run after onCreateView, because getView() returns null before then.
	 */
	public void findHomeScreenIds() {
		
		gridView = (GridView) getView().findViewById(R.id.mpg_job_app_grid_view);
		noJobFound = (TextView) getView().findViewById(R.id.mpg_id_job_app_tv_no_job_found);
	}
	
	

   /**
    * Request shape: entity "jobapplication", operation "myapplications", with the user name as the
    * custom part. The withdraw request and the saved-jobs fragment configure the same
    * getInstance() object through these setters, so setting and sending happen back to back.
    */
   public void initializeGetJobApplicationService()
   {
	   service = MPGRemoteService.getInstance();
       service.setEntity("jobapplication");
       service.setOperation("myapplications");
       service.setSite(MPGConstants.MPGService.SITE_CODE);
       service.setHTTPType("GET");
       service.setCustom( MPGCommonUtil.getUserName(homeActivity) );	
       callService();
   }
	  
	private void callService() {
		
		if(MPGCommonUtil.isConnected(homeActivity))
		{
			service.sendRequest(homeActivity, null, new MPGResponseHandler() {
	
				@Override
				public void processResponse(final HashMap<String, String> result) {
					
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					
					if( responseOBJ.isvalidresponse(homeActivity, result, false) )
					{
						final String myJobAppResponse = responseOBJ.getResponseString();
						
						// Clearing the flag here means the next onResume rebinds this list instead
						// of fetching again.
						isAppliedInSaved = false;
						myAppliedJobs = MPGJsonParser.getInstance(homeActivity).parseMyApplications(myJobAppResponse);		
						// The drawer shows this count of applications; an unreadable list leaves it blank.
						MPGCommonUtil.setUserPrefernce(homeActivity, "jobcount", myAppliedJobs != null ? "" + myAppliedJobs.size() : "");
						
	                    jobAppPlaceHolder.setAppliedJobList(myAppliedJobs);
						
						myJobApplicationsAdapter(myAppliedJobs);
					}
					else
					{
						// An invalid reply shows the error text only when it is non-empty, and
						// leaves the grid as it was.
						if(!responseOBJ.getErrorMessage().equals(""))
						{
							MPGCommonUtil.showMessage(homeActivity, responseOBJ.getErrorMessage()
								);
						}
					}
				
				}
			});
		}
		else
			MPGCommonUtil.showMessage(homeActivity, homeActivity.getResources().getString(R.string.mpg_check_your_data_connection));
	}
	
	/**
	 * Builds a new adapter on each call. For a null or empty list it shows the "no applied job"
	 * text instead and leaves the grid's adapter unchanged.
	 */
	private void myJobApplicationsAdapter(List<MPGMyJobApplications> myAppliedJobs)
	{
		if(myAppliedJobs != null && myAppliedJobs.size() >0)
    	{
    		noJobFound.setVisibility(View.GONE);
    		mAdapter = new MPGJobApplicationsAppliedGridAdapter(homeActivity, getFragmentManager(), myAppliedJobs , R.layout.mpg_job_applications_grid_list,this);
        	gridView.setAdapter(mAdapter);
    	}
    	else
    	{
    		noJobFound.setVisibility(View.VISIBLE);
        	noJobFound.setText(homeActivity.getResources().getString(R.string.mpg_no_applied_job));
    	}
	}
             
	 @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries the grid position under "position" and the user's answer under
        // "positive_value". The withdraw request goes out only when the answer is true; a missing
        // extra counts as false.
        if(requestCode == 1)
        {
              int position;
              position = data.getExtras().getInt("position");
              boolean alertFlag = data.getBooleanExtra("positive_value", false);
              if(alertFlag)
              {
                  initializeWithdrawService(position);
              }
        }
    }
	 
	 private void initializeWithdrawService(int position) {
		 System.out.println("initializeWithdrawService ");
		 	// position indexes myAppliedJobs, so it must be within the list the grid was built
		 	// from.
		 	String advtId = myAppliedJobs.get(position).getAdvertisementID();
	        service = MPGRemoteService.getInstance();
	        service.setEntity("jobapplication");
	        service.setOperation("withdraw");
	        service.setSite(MPGConstants.MPGService.SITE_CODE);
	        service.setHTTPType("GET");
	        // The custom part is "<user name>/<advertisement id>"; for example, user name u1 and
	        // advertisement 42 give "u1/42".
	        service.setCustom( MPGCommonUtil.getUserName(homeActivity)+"/"+advtId );	
	        
	        callWithdrawService(position);
	}
	 
	 private void callWithdrawService(final int selectedPosition) {
			
			
			if(MPGCommonUtil.isConnected(homeActivity))
			{
				service.sendRequest(homeActivity, jsonObject, new MPGResponseHandler() {
		
					@Override
					public void processResponse(final HashMap<String, String> result) {
						
						MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
						
						
						if( responseOBJ.isvalidresponse(homeActivity, result, false) )
						{
							String wstatus = responseOBJ.getResponseString();
							
							// Only the exact string "true" counts as success; any other text shows
							// the service's error message and leaves the list unchanged. An
							// invalid reply shows nothing in this handler.
							if(wstatus.equals("true"))
							{
								// Removing from the adapter's list before refreshMyApplications
								// lets notifyDataSetChanged redraw without rebuilding the adapter.
								// The stored count drops with it, for example from 3 to 2.
								myAppliedJobs.remove(selectedPosition);
								MPGCommonUtil.setUserPrefernce(homeActivity, "jobcount", "" + myAppliedJobs.size());
								
								refreshMyApplications();
								
								Toast.makeText(homeActivity, homeActivity.getResources().getString(R.string.mpg_withdraw_successfully),Toast.LENGTH_LONG).show();
							}
							else
							{
								MPGCommonUtil.showMessage(homeActivity, responseOBJ.getErrorMessage()
										);
							}
							
						}						
					}
				});
			}
			else
			{
				Toast.makeText(homeActivity, homeActivity.getResources().getString(R.string.mpg_check_your_data_connection),Toast.LENGTH_LONG).show();
			}

		}
	 
	 /**
	  * If the list is empty after a withdrawal, this shows the "no applied job" text. Otherwise it
	  * redraws the existing adapter, so mAdapter must already have been set by
	  * myJobApplicationsAdapter.
	  */
	 private void refreshMyApplications() {
			if(myAppliedJobs != null && myAppliedJobs.size() >0)
	    	{
				mAdapter.notifyDataSetChanged();
	    	}
	    	else
	    	{
	    		noJobFound.setVisibility(View.VISIBLE);
	        	noJobFound.setText(homeActivity.getResources().getString(R.string.mpg_no_applied_job));
	    	}
		}

}
