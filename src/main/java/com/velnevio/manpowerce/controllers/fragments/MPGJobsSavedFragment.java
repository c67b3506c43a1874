/*
 * Lists the user's saved jobs that are not yet among their applications, and deletes saved
 * entries. On first creation it fetches the saved jobs and filters them against advertisement ids
 * read from the applied-jobs list held by the placeholder fragment tagged "job_app_fragment", then
 * binds the filtered list to the grid; later view creations rebind that filtered list. Results
 * from other screens are routed by request code: 1 deletes after confirmation and shows a message,
 * 3 flags the applied-jobs fragment to reload and deletes silently, and 50 opens the about-you
 * screen. Its onCreate clears MPGJobsAppliedFragment.isAppliedInSaved, so an applied-jobs fragment
 * resumed afterwards reuses any list it holds until code 3 sets the flag again. It inflates the
 * same layout as the applied-jobs fragment, so both use the same grid and empty-message view ids.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGJobApplicationsSavedGridAdapter;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.model.MPGMyJobApplications;
import com.velnevio.manpowerce.model.MPGSavedJobs;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MPGJobsSavedFragment extends MPGBaseFragment implements ApplicationComponent{
	
	private TextView noJobFound = null;
	private GridView gridView;
	private MPGJobApplicationsSavedGridAdapter mAdapter;
	
	private MPGHomeActivity homeActivity;
	/**
	 * Unfiltered parsed reply; only newsavedjobs, the filtered copy, feeds the grid and the
	 * deletion positions.
	 */
	private List<MPGSavedJobs> mySavedJobs ;
	/**
	 * Stays null until the first reply is handled; onActivityCreated checks it to decide between
	 * fetching and rebinding.
	 */
	private ArrayList<MPGSavedJobs> newsavedjobs;
	private MPGRemoteService service;
	private JSONObject jsonObject;
	
	private int applyPositionVal;
	
	private MPGJobApplicationsPlaceholderFragment jobAppPlaceHolder;
	
	private static final String APP_TAG = "MPGJobsSavedFragment";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPGJobsAppliedFragment.isAppliedInSaved = false;
		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.mpg_job_applications_applied_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		findHomeScreenIds();
		jobAppPlaceHolder  = (MPGJobApplicationsPlaceholderFragment )homeActivity.getSupportFragmentManager().findFragmentByTag("job_app_fragment");

		if(newsavedjobs == null)
		initializeGetSavedService();
		else
			mySavedJobApplicationsAdapter();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		homeActivity = (MPGHomeActivity) activity;
	}

    /**
     * Same request shape as the applied-jobs fetch, but with entity "candidatejobs" and operation
     * "getsavedjobs".
     */
    private void initializeGetSavedService()
    {
    	System.out.println("initializeGetJobApplicationService ");
        service = MPGRemoteService.getInstance();
        service.setEntity("candidatejobs");
        service.setOperation("getsavedjobs");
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
					
					// An invalid reply shows the service error text, even when it is empty, and
					// leaves the grid as it was.
					if( responseOBJ.isvalidresponse(homeActivity, result, false) )
					{
						final String response = responseOBJ.getResponseString();
						System.out.println("status ok for jobs applied  ");
						System.out.println("response "+response);
						
						mySavedJobs = MPGJsonParser.getInstance(homeActivity).parseMySavedJobs(response);
						
						validateAndLoadSavedJobs(mySavedJobs);	
						
					}
					else
					{
						MPGCommonUtil.showMessage(homeActivity, responseOBJ.getErrorMessage());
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
     * Converts each applied job's advertisement id to a string with ""+ so that contains() in the
     * filter compares strings. When the placeholder holds no applied list yet, it returns an empty
     * list and every saved job passes the filter. Requires jobAppPlaceHolder to be set.
     */
    private ArrayList<String> getAppliedJobIdList()
    {
    	String advid;
    	ArrayList<String> idlist = new ArrayList<String>();
    	
    	List<MPGMyJobApplications> appliedjoblist = jobAppPlaceHolder.getAppliedJobList();
    	
    	if(  appliedjoblist != null)
    	{
	    	for (int i = 0; i < appliedjoblist.size(); i++) 
	        {
	              MPGMyJobApplications appliedJob = appliedjoblist.get(i); 
	              advid = ""+appliedJob.getAdvertisementID();
	              idlist.add(advid);	 
	        }
    	}
    	return idlist;
    }
	
	// Keeps only the saved jobs that have not been applied for yet
	private void validateAndLoadSavedJobs(List<MPGSavedJobs> savedjobs)
	{
    	// Example: applied ids "101" and "205" with saved jobs whose advertisement ids are "101"
    	// and "300" keep only the "300" entry. A fresh list replaces newsavedjobs on every reply,
    	// and savedjobs must be non-null because its size is read directly.
    	ArrayList<String> appliedjoblist = getAppliedJobIdList();
		
		String advid;
		newsavedjobs = new ArrayList<MPGSavedJobs>();
		for (int i = 0; i < savedjobs.size(); i++) 
		{    
			  MPGSavedJobs savedjobJob = savedjobs.get(i);
			  advid = savedjobJob.getAdvertisement_Id();
			  
			  if(!appliedjoblist.contains(advid))
			  {
				  newsavedjobs.add(savedjobJob);
			  }
		}
		
		 mySavedJobApplicationsAdapter();
	}
	
	
    public void findHomeScreenIds() {
		
		gridView = (GridView) getView().findViewById(R.id.mpg_job_app_grid_view);
		noJobFound = (TextView) getView().findViewById(R.id.mpg_id_job_app_tv_no_job_found);
	}
    
    /**
     * Builds a new adapter over the filtered list, using the saved-jobs item layout. When the list
     * is empty it shows the "no saved job" text and leaves the grid's adapter unchanged.
     */
    private void mySavedJobApplicationsAdapter()
    {
    	if(newsavedjobs != null && newsavedjobs.size() >0)
		{
    		noJobFound.setVisibility(View.GONE);
    		mAdapter = new MPGJobApplicationsSavedGridAdapter(homeActivity, getFragmentManager(), newsavedjobs , R.layout.mpg_job_applications_saved_grid_list,this);
    		gridView.setAdapter(mAdapter);
		}
		else
		{
			noJobFound.setVisibility(View.VISIBLE);
			noJobFound.setText(homeActivity.getResources().getString(R.string.mpg_no_saved_job));
		}
    }

	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {

	          super.onActivityResult(requestCode, resultCode, data);
	          System.out.println("onActivityResult "+requestCode);
	          // The three request codes are checked independently. Code 1 deletes only when
	          // "positive_value" is true, and it requests the success toast.
	          if(requestCode == 1) {
	                int position;
	                position = data.getExtras().getInt("position");
	                boolean alertFlag = data.getBooleanExtra("positive_value",
	                            false);
	                if (alertFlag) {
	                	initializeSavedJobDeletion(position,true);
	                }
	          }
	          
	          // Code 3 reads only the position. It sets the flag so the applied-jobs fragment
	          // fetches again on its next pass, then removes the saved entry without a
	          // confirmation check and without the success toast.
	          if(requestCode == 3) {
	        	  	MPGJobsAppliedFragment.isAppliedInSaved = true;
	                int position;
	                position = data.getExtras().getInt("position");
	                initializeSavedJobDeletion(position,false);
	          }
	          
	          // On confirmation, clears the two static click flags in MPGSearchAdapter and swaps
	          // in the about-you placeholder under the tag "about_fragment" through the home
	          // activity.
	          if(requestCode == 50) {
		            boolean alertFlag = data.getBooleanExtra("positive_value",
		                        false);
		            if (alertFlag) {
		            	
		                MPGSearchAdapter.isApplyJobClicked = false;
		                MPGSearchAdapter.isSaveJobClicked = false;
		                
		                final MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
		        		final String tag = "about_fragment";
		        		homeActivity.changeFragments(navigationFragment, tag);		            	
		            }
		      }
	    }
	 
	 /**
	  * Only calls super, so unlike the applied-jobs fragment, returning to this screen does not
	  * fetch again.
	  */
	 @Override
	public void onResume() {
		super.onResume();
	}

    /**
     * position indexes newsavedjobs, the filtered list shown in the grid. The request uses the
     * entry's save id, not its advertisement id, as "<user name>/<save id>". The flag only decides
     * whether the success toast appears; the error text from an invalid reply is shown either way.
     */
    public void initializeSavedJobDeletion(int position,boolean isDisplayErrorMessage)
    {
    	 System.out.println("initializeWithdrawService ");
		 	String advtId = newsavedjobs.get(position).getSaveId();
	        service = MPGRemoteService.getInstance();
	        service.setEntity("candidatejobs");
	        service.setOperation("delete");
	        service.setSite(MPGConstants.MPGService.SITE_CODE);
	        service.setHTTPType("GET");
	        service.setCustom( MPGCommonUtil.getUserName(homeActivity)+"/"+advtId );	
	        
	        callSavedDeletionService(position,isDisplayErrorMessage);
    }
    
    private void callSavedDeletionService(final int selectedPosition,final boolean isDisplayErrorMessage) {
		
		
		if(MPGCommonUtil.isConnected(homeActivity))
		{
			service.sendRequest(homeActivity, jsonObject, new MPGResponseHandler() {
	
				@Override
				public void processResponse(final HashMap<String, String> result) {
					
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					if( responseOBJ.isvalidresponse(homeActivity, result, false) )
					{
						String wstatus = responseOBJ.getResponseString();
						
						// A valid reply other than "true" is dropped without any message.
						if(wstatus.equals("true"))
						{
							System.out.println("On strt od delete applied job true");
							// Removing from the list bound to the adapter before
							// refreshMySavedJobs lets notifyDataSetChanged redraw it; mySavedJobs
							// still keeps the removed entry.
							newsavedjobs.remove(selectedPosition);
							
							refreshMySavedJobs();
							
							if(isDisplayErrorMessage == true)
							{
								Toast.makeText(homeActivity, homeActivity.getResources().getString(R.string.mpg_saved_job_removed_successfully),Toast.LENGTH_LONG).show();
							}
						}						
					}
					else
					{
						MPGCommonUtil.showMessage(homeActivity, responseOBJ.getErrorMessage());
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
	 * When the removal empties the list, this shows the "no saved job" text. Otherwise it relies
	 * on mAdapter having been created by mySavedJobApplicationsAdapter.
	 */
	private void refreshMySavedJobs() {
		if(newsavedjobs != null && newsavedjobs.size() >0)
    	{
			mAdapter.notifyDataSetChanged();
    	}
    	else
    	{
    		noJobFound.setVisibility(View.VISIBLE);
        	noJobFound.setText(homeActivity.getResources().getString(R.string.mpg_no_saved_job));
    	}
	}
	

}
