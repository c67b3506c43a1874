/*
 * Fills a grid with the user's applied job applications, one cell per entry in the list it is
 * given. Each cell shows the job's title and sector, a status label and background, the apply date
 * and a days-ago note. getView reuses cells through a ViewHolder kept in the view tag and resets
 * any leftover overlay state. It then wires the flip, tips and contact controls to open job
 * details on tab 0, 1 or 2: as a fragment swapped into the home activity on a device counted as
 * mobile, otherwise as a dialog. The withdraw icon raises an alert aimed at the host fragment, and
 * three fields remember the last toggled action overlay so that opening another row's overlay
 * hides it first.
 */
package com.velnevio.manpowerce.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGDoubleClickListener;
import com.velnevio.manpowerce.controllers.fragments.MPGJobDescriptionFragment;
import com.velnevio.manpowerce.customcomponents.MPGAlertDialogFragment;
import com.velnevio.manpowerce.customcomponents.MPGCustomDialogFragment;
import com.velnevio.manpowerce.model.MPGMyJobApplications;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.util.List;

/**
 * Rows come from myAppliedJobs, not from ArrayAdapter's own storage: the super constructor gets no
 * list, so getCount and getView both index this list directly.
 */
public class MPGJobApplicationsAppliedGridAdapter extends ArrayAdapter<List<MPGMyJobApplications>> {
	
	private MPGHomeActivity mActivity;
	
	private FragmentManager fragmentManager;
	
	private Fragment fragment;
	
	private List<MPGMyJobApplications> myAppliedJobs;
	
	private int mViewResourceId;
	
	/**
	 * These three fields hold the overlay, grid item and actions view of the row whose actions
	 * were last tapped, so a later tap can hide that overlay and make the row tappable again. They
	 * stay null until the first tap.
	 */
	private LinearLayout currentOverLayActionView = null;

	private LinearLayout currentGridView = null;
	
	private TextView currentActionView = null;
	
	/**
	 * Flip clicks less than 500 ms apart count as a double click. lastClickTime belongs to the
	 * adapter, not a row, so the gap is measured across all cells.
	 */
	long MAX_DURATION = 500;
    long lastClickTime = 0;
	
	public MPGJobApplicationsAppliedGridAdapter(MPGHomeActivity activity, FragmentManager fragmentManager, List<MPGMyJobApplications> myAppliedJobs,
			int textViewResourceId, Fragment fragment) {
		// Only the layout id goes to the superclass, which therefore holds no items of its own.
		super(activity, textViewResourceId);
		mActivity = activity;
		mViewResourceId = textViewResourceId;
		this.fragmentManager = fragmentManager;
		this.myAppliedJobs = myAppliedJobs;
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
		// A null list would throw here, so the constructor must be given a non-null list.
		return myAppliedJobs.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		String displayStatus = "";
		// A new cell is inflated and its child views are looked up once. A recycled cell reuses
		// the holder stored in its tag.
		if (convertView == null) {
			
			LayoutInflater mInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						
			convertView = mInflater.inflate(mViewResourceId, null);
			holder = new ViewHolder();
			holder.jobTitle = (TextView) convertView.findViewById(R.id.mpg_jobTitle);
			holder.companyName = (TextView) convertView.findViewById(R.id.mpg_companyName);
			holder.jobStatus = (TextView) convertView.findViewById(R.id.mpg_jobStatus);
			holder.jobApplyDate = (TextView) convertView.findViewById(R.id.mpg_jobApplyDate);
			holder.jobApplyDay = (TextView) convertView.findViewById(R.id.mpg_jobApplyDay);
			holder.jobApplyFlip = (TextView) convertView.findViewById(R.id.mpg_job_application_flip);
			holder.jobApplyActions = (TextView) convertView.findViewById(R.id.mpg_job_application_actions);
			holder.jobApplyGridItem = (LinearLayout) convertView.findViewById(R.id.mpg_job_application_grid_item);
			holder.jobApplyFramelayout = (FrameLayout) convertView.findViewById(R.id.mpg_job_application_framelayout);
			holder.jobApplyActionItem = (LinearLayout) convertView.findViewById(R.id.mpg_job_application_action_item);
			holder.jobApplyCloseOverlay = (ImageView) convertView.findViewById(R.id.job_application_mpg_close_overlay);
			holder.getTipsAction = (TextView) convertView.findViewById(R.id.mpg_id_tv_my_job_action_tips);
			holder.contactAction = (TextView) convertView.findViewById(R.id.mpg_id_tv_my_job_action_contact);
			holder.withdrawApp = (ImageView) convertView.findViewById(R.id.mpg_id_job_app_iv_withdraw);
			
			convertView.setTag(holder);
		} else {
			// A recycled cell may still carry an open overlay and disabled clicks from the row it
			// showed before, so both are reset before binding.
			holder = (ViewHolder) convertView.getTag();
			holder.jobApplyActionItem.setVisibility(View.GONE);
			holder.jobApplyGridItem.setFocusable(true);
			holder.jobApplyGridItem.setClickable(true);
			holder.jobApplyActions.setClickable(true);
		}
		String title="", sector="";
		// If the application has no advertisement bean, the NullPointerException is swallowed and
		// title and sector stay empty.
		try{
			title = myAppliedJobs.get(position).getAdvertisementBean().getTitle();
			sector = myAppliedJobs.get(position).getAdvertisementBean().getIndustrySector();
		}catch (NullPointerException exp){
			
		}
		
		// Status must be non-null, since equalsIgnoreCase is called on it below.
		String status = myAppliedJobs.get(position).getStatus();
		
		holder.jobTitle.setText(title);
		holder.companyName.setText(sector);
		
		// Matching ignores case, so "INTERVIEW" picks the interview background. Any unmatched
		// status leaves the label empty and does not touch the background, so a recycled cell
		// keeps its old one.
		if (status.equalsIgnoreCase("Applied")) {
			holder.jobApplyFramelayout.setBackground(mActivity.getResources().getDrawable(R.drawable.mpg_job_application_grid_item));
			displayStatus = mActivity.getResources().getString(R.string.mpg_applied);
		} else if (status.equalsIgnoreCase("Interview")) {
			holder.jobApplyFramelayout.setBackground(mActivity.getResources().getDrawable(R.drawable.mpg_job_application_interview));
			displayStatus = mActivity.getResources().getString(R.string.mpg_interview);
		} else if (status.equalsIgnoreCase("Sorry Job Filled")) {
			holder.jobApplyFramelayout.setBackground(mActivity.getResources().getDrawable(R.drawable.mpg_job_application_job_filled));
			displayStatus = mActivity.getResources().getString(R.string.mpg_sorry_job_filled);
		} else if (status.equalsIgnoreCase("Take Assesment")) {
			holder.jobApplyFramelayout.setBackground(mActivity.getResources().getDrawable(R.drawable.mpg_job_application_grid_item));
			displayStatus = mActivity.getResources().getString(R.string.mpg_take_assesment);
		} else if (status.equalsIgnoreCase("Congratulations")) {
			holder.jobApplyFramelayout.setBackground(mActivity.getResources().getDrawable(R.drawable.mpg_job_application_congrats));
			displayStatus = mActivity.getResources().getString(R.string.mpg_congratulations);
		}
		
		holder.jobStatus.setText(displayStatus);
		
		// The formatted date is both shown and passed to calculateDays, so that call receives the
		// output of the service date formatter.
		String dateval = MPGCommonUtil.dateFormatterFromService(myAppliedJobs.get(position).getDateApplied());
		
		holder.jobApplyDate.setText(dateval);
		
		String daysago = MPGCommonUtil.calculateDays(dateval, mActivity);
		
		// Only a non-blank value is shown, wrapped in parentheses, so "X" becomes "(X)". Otherwise
		// the day text is cleared.
		if (daysago != null && !daysago.equals("") && !daysago.equals(" ")) {
			daysago = "(" + daysago + ")";
			holder.jobApplyDay.setText(daysago);
		} else {
			holder.jobApplyDay.setText("");
		}
		
		// Listeners are attached again on every bind, each capturing the current position, so a
		// recycled cell acts on the row it now shows.
		holder.withdrawApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Request code 1 and the row position go to the alert, whose result is delivered
				// to the host fragment.
				showAlertDialog(mActivity.getResources().getString(R.string.warning_remove_this_job), mActivity.getResources().getString(R.string.mpg_cancel), mActivity.getResources().getString(R.string.mpg_ok), 1, position);
			}
		});
		
		holder.jobApplyFlip.setOnClickListener(new MPGDoubleClickListener() {

            @Override
            public void onClick(View v) {
                // Two clicks within MAX_DURATION count as a double click
                long clickTime = System.currentTimeMillis();
                // Example: taps at 1000 ms and 1300 ms differ by 300 ms, which is under 500, so
                // the second is a double click and does nothing. Since lastClickTime is updated
                // either way, a third tap at 1700 ms is also a double.
                if(clickTime - lastClickTime < MAX_DURATION){
                     onDoubleClick(v);
                }else{
                    onSingleClick(v);
                }
                lastClickTime = clickTime;
            }

            
			@Override
			public void onDoubleClick(View v) {
				
			}

			@Override
			public void onSingleClick(View v) {

				// The static flag is cleared before the details open.
				MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_APPLIED = false;
				// The application's advertisement id is copied onto its bean before the bean is
				// handed on. This line needs the bean to be non-null.
				myAppliedJobs.get(position).getAdvertisementBean().setAdvtId(myAppliedJobs.get(position).getAdvertisementID());
				
				Boolean isMobile = MPGCommonUtil.isMobileDevice(mActivity);
				// On mobile the details open as a fragment tagged "job_des_fragment" on tab 0.
				// Otherwise they open as a dialog on the same tab.
				if (isMobile) {
					
					MPGJobDescriptionFragment mpgJobDescriptionFragment = new MPGJobDescriptionFragment();
					mpgJobDescriptionFragment.setSelectedTab(0);
					mpgJobDescriptionFragment.setJobApplication(myAppliedJobs.get(position));
					String tag = "job_des_fragment";
					mActivity.changeFragments(mpgJobDescriptionFragment, tag);
				} else {
					showFlipDialog(myAppliedJobs.get(position), 0);
				}
			}
		});
		
		
		// Same routing as the flip control, but the details open on tab 1.
		holder.getTipsAction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Boolean isMobile = MPGCommonUtil.isMobileDevice(mActivity);
				if (isMobile) {
					
					MPGJobDescriptionFragment mpgJobDescriptionFragment = new MPGJobDescriptionFragment();
					mpgJobDescriptionFragment.setSelectedTab(1);
					mpgJobDescriptionFragment.setJobApplication(myAppliedJobs.get(position));
					String tag = "job_des_fragment";
					mActivity.changeFragments(mpgJobDescriptionFragment, tag);
				} else {
					showFlipDialog(myAppliedJobs.get(position), 1);
				}
			}
		});
		
		
		// Same routing again, but the details open on tab 2.
		holder.contactAction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Boolean isMobile = MPGCommonUtil.isMobileDevice(mActivity);
				if (isMobile) {
					
					MPGJobDescriptionFragment mpgJobDescriptionFragment = new MPGJobDescriptionFragment();
					mpgJobDescriptionFragment.setSelectedTab(2);
					mpgJobDescriptionFragment.setJobApplication(myAppliedJobs.get(position));
					String tag = "job_des_fragment";
					mActivity.changeFragments(mpgJobDescriptionFragment, tag);
				} else {
					showFlipDialog(myAppliedJobs.get(position), 2);
				}
			}
		});
		
		
		
		holder.jobApplyActions.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {
				
				MPGConstants.TAB_FLAG = "";
				MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_APPLIED = false;
				
				// If another row's overlay is still open, it is hidden and that row's grid item
				// and actions view are made tappable again.
				if (currentOverLayActionView != null && currentGridView != null
						&& currentActionView != null) {
					
					if (currentOverLayActionView
							.getVisibility() == View.VISIBLE) {
						
						currentOverLayActionView.setVisibility(View.GONE);
						currentGridView.setVisibility(View.VISIBLE);
						currentGridView.setClickable(true);
						currentGridView.setFocusable(true);
						currentActionView.setFocusable(true);
						currentActionView.setClickable(true);
					}
				}
				
				// Opening the overlay makes the grid item and actions view unclickable until it is
				// closed. The close button's listener is set only at this point.
				if(holder.jobApplyActionItem.getVisibility()==View.GONE) {
					
					holder.jobApplyGridItem.setFocusable(false);
					holder.jobApplyGridItem.setClickable(false);
					holder.jobApplyActions.setClickable(false);
					holder.jobApplyActionItem.setVisibility(View.VISIBLE);
					
					holder.jobApplyCloseOverlay.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Closing hides the overlay and restores focus, full alpha and the
							// actions tap. It does not change the grid item's clickable flag.
							holder.jobApplyActionItem.setVisibility(View.GONE);
							holder.jobApplyGridItem.setFocusable(true);
							holder.jobApplyGridItem.setAlpha(1.0f);
							holder.jobApplyActions.setClickable(true);
							
						}
					});
				}
				else {
					
					holder.jobApplyActionItem.setVisibility(View.GONE);
				}
				
				// This row becomes the one the next actions tap will check and close.
				currentOverLayActionView = holder.jobApplyActionItem;
				currentGridView = holder.jobApplyGridItem;
				currentActionView = holder.jobApplyActions;
				
			}			
		});
		
		return convertView;
	}
	
	
	/**
	 * Opens job details as a dialog on the given tab, tagged "flip_popup", using the adapter's
	 * fragment manager.
	 */
	private void showFlipDialog(MPGMyJobApplications advertisement,int tab) {
		
		MPGCustomDialogFragment editNameDialog = new MPGCustomDialogFragment();
		editNameDialog.setMPGMyApplication(advertisement);
		editNameDialog.setSelectTab(tab);
		editNameDialog.show(fragmentManager, "flip_popup");
	}
	
	/**
	 * Shows a confirmation alert whose result goes to the host fragment with the given request
	 * code. The message, button texts, row position under "position_array" and isAppliedJob=true
	 * all travel in the arguments bundle.
	 */
	private void showAlertDialog(String msg,String negativetext,String positivetext,int requestcode,int position) {
		 
		 FragmentTransaction ft = fragmentManager.beginTransaction();
		 MPGAlertDialogFragment dialog = new MPGAlertDialogFragment();
		 dialog.setTargetFragment(fragment, requestcode);
		 Bundle bundle = new Bundle();
		 bundle.putString("alert_message", msg);
		 bundle.putString("alert_negative_text", negativetext);
		 bundle.putString("alert_positive_text", positivetext);
		 bundle.putInt("position_array", position);
		 bundle.putBoolean("isAppliedJob", true);
		 dialog.setArguments(bundle);
		 dialog.show(ft, "Tag");
  }
	
	/**
	 * Caches one cell's child views so that rebinding a recycled cell needs no findViewById calls.
	 */
	static class ViewHolder {
		TextView jobTitle;
		TextView companyName;
		TextView jobStatus;
		TextView jobApplyDate;
		TextView jobApplyDay;
		TextView jobApplyFlip;
		TextView jobApplyActions;
		LinearLayout jobApplyGridItem;
		FrameLayout jobApplyFramelayout;
		LinearLayout jobApplyActionItem;
		ImageView jobApplyCloseOverlay;
		TextView getTipsAction;
		TextView contactAction;
		ImageView withdrawApp;
	}
}
