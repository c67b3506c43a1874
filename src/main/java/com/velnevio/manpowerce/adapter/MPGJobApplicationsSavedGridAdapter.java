/*
 * Fills a grid of the user's saved jobs. Each cell shows the advertisement title, an industry
 * sector, a fixed "saved" status label, the saved date and a relative day count, and wires four
 * controls. The remove icon, and the apply control when profile data is missing, open alert
 * dialogs through MPGCommonUtil. The flip control opens job details, either as a swapped-in swipe
 * fragment on phones or as a popup dialog on other devices, and the share control opens a share
 * dialog. The row list, fragment manager, activity and owning fragment are all kept from
 * construction, and one lastClickTime field is shared by the flip and share controls of every row.
 */
package com.velnevio.manpowerce.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.velnevio.manpowerce.controllers.fragments.MPGJobDescriptionDialogPopupFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobDetailsSwipeFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobsAppliedFragment;
import com.velnevio.manpowerce.customcomponents.MPGShareCustomDialogFragment;
import com.velnevio.manpowerce.model.MPGSavedJobs;
import com.velnevio.manpowerce.services.MPGApplyJobService;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.util.List;

/**
 * Row data is read straight from mySavedJobs, because super is given no items and ArrayAdapter's
 * own storage stays empty.
 */
public class MPGJobApplicationsSavedGridAdapter extends ArrayAdapter<List<MPGSavedJobs>> {
	private List<MPGSavedJobs> mySavedJobs;
	private int mViewResourceId;
	private FragmentManager fragmentManager;
	private MPGHomeActivity mActivity;
	private Context mContext;
	private Fragment fragment;
	/**
	 * Taps closer together than this many milliseconds go to onDoubleClick, which does nothing in
	 * either listener below.
	 */
	long MAX_DURATION = 500;
	/**
	 * Holds the time of the latest flip or share tap in any row. Starting at zero makes the first
	 * tap always a single click, since the current time minus 0 far exceeds 500.
	 */
	long lastClickTime = 0;

	public MPGJobApplicationsSavedGridAdapter(MPGHomeActivity context,
			FragmentManager fm, List<MPGSavedJobs> applySavedJobs,
			int textViewResourceId, Fragment fragment) {
		super(context, textViewResourceId);
		// Inflation uses the application context, while string resources, fragment swaps and the
		// apply service go through the activity kept in mActivity.
		mContext = context.getApplicationContext();
		this.mActivity = context;
		mViewResourceId = textViewResourceId;
		this.fragmentManager = fm;
		this.mySavedJobs = applySavedJobs;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// The grid size follows the caller's list, so rows added to or removed from it are
		// reflected the next time the grid asks for its count.
		return this.mySavedJobs.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JobApplyStatusViewHolder jobApplyStatusViewHolder = null;
		// A new cell is inflated and its child views cached in a holder tag once; recycled cells
		// reuse that holder, so every value below must be set on each call or a previous row's
		// values would show.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(mViewResourceId, null);
			jobApplyStatusViewHolder = new JobApplyStatusViewHolder();

			jobApplyStatusViewHolder.jobTitle = (TextView) convertView
					.findViewById(R.id.mpg_jobTitle);
			jobApplyStatusViewHolder.companyName = (TextView) convertView
					.findViewById(R.id.mpg_companyName);
			jobApplyStatusViewHolder.jobStatus = (TextView) convertView
					.findViewById(R.id.mpg_jobStatus);
			jobApplyStatusViewHolder.jobApplyDate = (TextView) convertView
					.findViewById(R.id.mpg_jobApplyDate);
			jobApplyStatusViewHolder.jobApplyDay = (TextView) convertView
					.findViewById(R.id.mpg_jobApplyDay);
			jobApplyStatusViewHolder.jobApplyFlip = (TextView) convertView
					.findViewById(R.id.mpg_job_application_flip);
			jobApplyStatusViewHolder.jobApplyActions = (TextView) convertView
					.findViewById(R.id.mpg_job_application_save_apply);
			jobApplyStatusViewHolder.jobApplyGridItem = (LinearLayout) convertView
					.findViewById(R.id.mpg_job_application_grid_item);
			jobApplyStatusViewHolder.jobApplyFramelayout = (FrameLayout) convertView
					.findViewById(R.id.mpg_job_application_framelayout);
			jobApplyStatusViewHolder.shareJob = (TextView) convertView
					.findViewById(R.id.mpg_job_application_save_share);
			jobApplyStatusViewHolder.withdrawApp=(ImageView)convertView.findViewById(R.id.mpg_id_job_app_iv_withdraw);
			convertView.setTag(jobApplyStatusViewHolder);
		} else {
			jobApplyStatusViewHolder = (JobApplyStatusViewHolder) convertView
					.getTag();
		}

		String jobtitle = "";
		// If the advertisement is missing, the title stays empty and the cell is still drawn.
		try {
			jobtitle = mySavedJobs.get(position).getAdvertisement().getTitle();
		} catch (NullPointerException ne) {
		}
		
		String jobStatus = mActivity.getResources().getString(R.string.mpg_saved);
		jobApplyStatusViewHolder.jobTitle.setText(jobtitle);

		if (mySavedJobs.get(position).getAdvertisement() != null)
			jobApplyStatusViewHolder.companyName.setText(mySavedJobs.get(position)
					.getAdvertisement().getIndustrySector());
		jobApplyStatusViewHolder.jobStatus.setText(jobStatus);
		String dateval = MPGCommonUtil.dateFormatterFromService(mySavedJobs
				.get(position).getDateSaved());
		jobApplyStatusViewHolder.jobApplyDate.setText(dateval);
		// Overwrites the advertisement's sector set just above, so the saved job's own sector is
		// the one that shows.
		jobApplyStatusViewHolder.companyName.setText(mySavedJobs.get(position)
				.getIndustrySector());
	
		// The relative day text is computed from the already formatted date string, not from the
		// raw saved date.
		String daysago = MPGCommonUtil
				.calculateDays(dateval, mContext);

		// Only a non-blank value is shown, in parentheses; otherwise the day text is cleared.
		if (daysago != null
				&& !daysago.equals("")
				&& !daysago.equals(" ")) {
			daysago = "(" + daysago + ")";

			jobApplyStatusViewHolder.jobApplyDay.setText(daysago);

		} else {
			jobApplyStatusViewHolder.jobApplyDay.setText("");
		}

		// Opens a warning dialog with cancel and OK labels, passing 1, this row's position, the
		// fragment manager and the owning fragment to MPGCommonUtil.
		jobApplyStatusViewHolder.withdrawApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MPGCommonUtil.showAlertDialog(mActivity.getResources().getString(R.string.warning_remove_this_job),
						mActivity.getResources().getString(R.string.mpg_cancel),
						mActivity.getResources().getString(R.string.mpg_ok), 1,position,
						fragmentManager, fragment);
			}
		});
		
		jobApplyStatusViewHolder.jobApplyFlip
				.setOnClickListener(new MPGDoubleClickListener() {

					@Override
					public void onClick(View v) {
						// A tap within MAX_DURATION of the previous one counts as a double click
						long clickTime = System.currentTimeMillis();
						// For example, taps at 1000 and 1300 ms differ by 300, under 500, so the
						// second one is dropped; a third tap at 1900 differs by 600 and opens the
						// details again. Because lastClickTime is shared, a share tap within 500
						// ms of a flip tap is also dropped.
						if (clickTime - lastClickTime < MAX_DURATION) {
							onDoubleClick(v);
						} else {
							onSingleClick(v);
						}

						lastClickTime = clickTime;
					}

					@Override
					public void onSingleClick(View v) {
						// Sets the shared static tab flag before either detail view opens.
						MPGConstants.TAB_FLAG = "flip";
						// Phones get a full detail fragment swapped into the activity, while other
						// devices get the popup built by showDetailsPopupScreen. Both paths first
						// copy the saved job's advertisement id into its advertisement object.
						if (MPGCommonUtil.isMobileDevice(mActivity)) {
							// assigning advt_id to advertiment object
							
							mySavedJobs.get(position)
									.getAdvertisement()
									.setAdvtId(
											mySavedJobs.get(position)
													.getAdvertisement_Id());

							MPGJobDetailsSwipeFragment searchTrackerDetailsScreen = new MPGJobDetailsSwipeFragment();

							searchTrackerDetailsScreen
									.setAdvertisment(mySavedJobs.get(position)
											.getAdvertisement());
							
							searchTrackerDetailsScreen
									.setIsFromAboutyou(false);
							
							// The advertisement is passed both through the setter and in the
							// bundle under "myapps". The from_saved_job and saved_position entries
							// tie it to this saved row, and the popup path builds the same three
							// keys.
							Bundle bundle = new Bundle();
							bundle.putSerializable(
									"myapps",
									mySavedJobs.get(position)
											.getAdvertisement());
							bundle.putBoolean("from_saved_job", true);
							bundle.putInt("saved_position", position);
							searchTrackerDetailsScreen.setArguments(bundle);

							mActivity.changeFragments(
									searchTrackerDetailsScreen,
									"search_tracker_job_details");

						} else {
							// Clears the static saved-job update flag before the popup opens.
							MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_SAVED = false;
							showDetailsPopupScreen(position);
						}
					}

					@Override
					public void onDoubleClick(View v) {

					}

				});

		jobApplyStatusViewHolder.shareJob
				.setOnClickListener(new MPGDoubleClickListener() {

					@Override
					public void onClick(View v) {
						long clickTime = System.currentTimeMillis();
						if (clickTime - lastClickTime < MAX_DURATION) {
							onDoubleClick(v);
						} else {
							onSingleClick(v);
						}

						lastClickTime = clickTime;
					}

					@Override
					public void onSingleClick(View v) {
						// Copies the advertisement id into the advertisement before handing it to
						// the share dialog, as the detail paths do.
						mySavedJobs.get(position)
								.getAdvertisement()
								.setAdvtId(
										mySavedJobs.get(position)
												.getAdvertisement_Id());
						MPGShareCustomDialogFragment shareDialog = new MPGShareCustomDialogFragment();
						shareDialog.setAdvertisement(mySavedJobs.get(position)
								.getAdvertisement());
						if (shareDialog != null)
							shareDialog.show(fragmentManager, "mail");

					}

					@Override
					public void onDoubleClick(View v) {

					}

				});

		jobApplyStatusViewHolder.jobApplyActions
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Applying goes ahead only when both static profile flags are true.
						// Otherwise a dialog with no and yes labels opens, passing 50, with no row
						// position.
						if (MPGConstants.isHavingContact
								&& MPGConstants.isHavingSkills) {
							callJobApplyService(position);

						} else {
							MPGCommonUtil
									.showAlertDialog(
											mActivity
													.getResources()
													.getString(
															R.string.mpg_insufficient_after_login_info_for_apply_or_save_job),
											mActivity.getResources().getString(
													R.string.mpg_no),
											mActivity.getResources().getString(
													R.string.mpg_yes), 50,
											fragmentManager, fragment);

						}
					}
				});

		return convertView;

	}

	private void callJobApplyService(final int position) {

		// Sets the static flag on MPGJobsAppliedFragment, then initializes the service with the
		// job's advertisement id before callJobApplyService receives the owning fragment and the
		// row position.
		MPGJobsAppliedFragment.isAppliedInSaved = true;
		MPGApplyJobService jobService = new MPGApplyJobService(mActivity);
		jobService.initializeJobApplyService(mySavedJobs.get(position)
				.getAdvertisement_Id());
		jobService.callJobApplyService(fragment, position);

	}

	/**
	 * Caches a cell's child views so findViewById runs only when the cell is first inflated.
	 */
	static class JobApplyStatusViewHolder {
		TextView jobTitle;
		TextView jobApplyDay;
		TextView companyName;
		TextView jobStatus;
		TextView jobApplyDate;
		TextView jobApplyFlip;
		TextView jobApplyActions;
		TextView shareJob;
		LinearLayout jobApplyGridItem;
		FrameLayout jobApplyFramelayout;
		ImageView withdrawApp;
	}

	/**
	 * Builds the same bundle as the phone path and shows it as a job description dialog tagged
	 * "job_des" through the fragment manager given at construction.
	 */
	private void showDetailsPopupScreen(int jobPosition) {
		mySavedJobs.get(jobPosition).getAdvertisement()
				.setAdvtId(mySavedJobs.get(jobPosition).getAdvertisement_Id());
		Bundle bundle = new Bundle();
		bundle.putSerializable("myapps", mySavedJobs.get(jobPosition)
				.getAdvertisement());
		bundle.putBoolean("from_saved_job", true);
		bundle.putInt("saved_position", jobPosition);

		MPGJobDescriptionDialogPopupFragment editNameDialog = new MPGJobDescriptionDialogPopupFragment();
		editNameDialog.setArguments(bundle);
		editNameDialog.show(fragmentManager, "job_des");
	}
}
