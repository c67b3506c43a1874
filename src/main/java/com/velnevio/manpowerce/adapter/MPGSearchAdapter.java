/*
 * Renders one row per job advertisement in a search or saved-jobs list and wires each row's view,
 * apply, save and share actions. getView inflates a row only when no recycled view is given,
 * caches its child views in an ItemsDescriptionViewHolder kept as the view's tag, then fills text
 * and control states from the MPGAdvertiseMent at that position. Non-mobile layouts carry View,
 * Apply and share controls, while mobile layouts show only an applied marker. Saving goes through
 * saveJob, which must run initializeSaveJobService before callSaveJob because both share the
 * jsonObject and service fields. A confirmed or already-saved response sets the item's saved flag,
 * writes the list back to the MPGJobSearchResults and calls notifyDataSetChanged so rows redraw,
 * while a shared lastClickTime drops taps that come less than 500 ms apart.
 */
package com.velnevio.manpowerce.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGDoubleClickListener;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.controllers.fragments.MPGJobDetailPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchPlaceholderFragment;
import com.velnevio.manpowerce.customcomponents.MPGShareCustomDialogFragment;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.model.MPGJobSearchResults;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGApplyJobService;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <h1>MPGSearchAdapter</h1>
 * <p>
 * <b>Description </b><br>
 * MPGSearchAdapter shows the job search result list. Each row offers
 * actions to view, apply for, save and share the job.
 * </p>
 * 
 */
public class MPGSearchAdapter extends ArrayAdapter<List<MPGAdvertiseMent>>{
	/**
	 * Layout resource inflated for each new row in getView.
	 */
	private int mViewResourceId;
	/**
	 * Public static, so it holds the advertisement id of the job last tapped for apply or save
	 * across every adapter instance.
	 */
	public static String jobAdvertisementId;
	/**
	 * Job list actually shown; getCount, getView and every click handler index into it by row
	 * position.
	 */
	private List<MPGAdvertiseMent> mData;
	/**
	 * Position whose View button was tapped last.
	 */
	private int selectedPosition;
	/**
	 * Holder of the row currently being bound; reassigned on every getView call.
	 */
	private ItemsDescriptionViewHolder itemDesViewHolder;
	/**
	 * Request body built by initializeSaveJobService and sent by callSaveJob.
	 */
	private JSONObject jsonObject;
	/**
	 * Parser for the latest save response, replaced on each response.
	 */
	private MPGParseServiceResponse responseOBJ;
	/**
	 * Remote service singleton, configured for the save request before callSaveJob sends it.
	 */
	private MPGRemoteService service;
	/**
	 * Fragment hosting the list; handed to the apply service, login popup, alert dialog and job
	 * detail fragment.
	 */
	private MPGSearchPlaceholderFragment searchFragment;
	/**
	 * Public static flags set when Apply or Save is tapped; saveJob also clears the apply flag.
	 */
	public static boolean isApplyJobClicked=false;
	public static boolean isSaveJobClicked=false;
	/**
	 * Copied into MPGConstants.isFromFullList when View is tapped, to tell searched results from
	 * the saved list.
	 */
	private boolean isFromFullList;
	private WebView shareWebContainer;
	private EditText receiver_mail;
	private LinearLayout shareContainerLayout;
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	/**
	 * Host activity, used for resources, device type checks, sign-in state and fragment switching.
	 */
	private MPGHomeActivity mActivity;
	/**
	 * Used to show the login popup, alert dialog and share dialog.
	 */
	private FragmentManager fragmentManager;
	private String advtId;
	/**
	 * Results object that mData came from; receives the updated list after a save.
	 */
	private MPGJobSearchResults jobDetailsResultHashMap;
	
	// The minimum interval required between two button clicks
	long MAX_DURATION = 500;
	// The time of the last button click
	long lastClickTime = 0;
	
	/**
	 * <h1>MPGSearchAdapter</h1>
	 * <p>
	 * <b>Description </b><br>
	 * Creates the adapter for the job search result list.
	 * </p>
	 * 
	 * @param activity
	 *            : MPGHomeActivity context
	 * @param resourceId
	 *            : to show the job items
	 * @param jobDetailsHashList
	 *            : consists Job information
	 * @param fragmentMgr
	 *            : used for opening new fragment/layout
	 * @param searchPlaceHolderFragment
	 *            : used for opening new fragment/layout
	 * @param isFromFullListFlag
	 *            boolean value to differentiate searched or saved list
	 * 
	 */
	
	
	public MPGSearchAdapter(MPGHomeActivity activity, int resourceId,
			MPGJobSearchResults jobDetailsHashList,
			FragmentManager fragmentMgr,
			MPGSearchPlaceholderFragment searchPlaceHolderFragment,
			boolean isFromFullListFlag) {

		// Passes no item list, so ArrayAdapter's own items stay empty; getCount is overridden to
		// count mData instead.
		super(activity, resourceId);
		mActivity = activity;
		mViewResourceId = resourceId;
		fragmentManager = fragmentMgr;
		searchFragment = searchPlaceHolderFragment;
		jobDetailsResultHashMap = jobDetailsHashList;
		// jobDetailsResultHashMap is kept so that callSaveJob can write the changed list back to it.
		mData = jobDetailsHashList.getJobList();
		isFromFullList = isFromFullListFlag;
	}

	@Override
	public int getCount() {
		// A null job list yields zero rows.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public long getItemId(int position) {

		// Row id is simply the position.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Inflate and look up children only for a fresh row; a recycled convertView already
		// carries its holder in its tag.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(mViewResourceId, null);
			
			itemDesViewHolder = new ItemsDescriptionViewHolder();
			
			itemDesViewHolder.tv_searchIndex = (TextView) convertView
					.findViewById(R.id.searchlist_tv_index);
			itemDesViewHolder.tv_searchTitle = (TextView) convertView
					.findViewById(R.id.searchlist_tv_position);
			itemDesViewHolder.tv_searchJobDistance = (TextView) convertView
					.findViewById(R.id.searchlist_job_distance);
			itemDesViewHolder.listPostedOn = (TextView) convertView
					.findViewById(R.id.searchlist_job_posted);
			itemDesViewHolder.tv_searchJobTime = (TextView) convertView
					.findViewById(R.id.searchlist_job_time);
			// findViewById returns null when the layout lacks the id, so tv_saveJob may be null;
			// binding then falls back to iv_saveJob.
			try {
				itemDesViewHolder.tv_saveJob = (TextView) convertView
						.findViewById(R.id.search_tv_save);
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			}
			itemDesViewHolder.tv_noofviews = (TextView) convertView
					.findViewById(R.id.job_no_of_views);
			itemDesViewHolder.tv_noofopening =(TextView) convertView
					.findViewById(R.id.mpg_id_search_no_of_openings);

			// viewJob and applyJob are looked up only on non-mobile layouts and iv_apply_mob only
			// on mobile ones, so every later use of them sits behind the same isMobileDevice
			// check.
			if (!MPGCommonUtil.isMobileDevice(mActivity)) {
				itemDesViewHolder.viewJob = (Button) convertView
						.findViewById(R.id.search_btn_view);
				itemDesViewHolder.applyJob = (TextView) convertView
						.findViewById(R.id.search_btn_apply);
				
				try {
					itemDesViewHolder.tv_shareJob = (TextView) convertView
							.findViewById(R.id.search_tv_share);
				} catch (NullPointerException ne) {
					ne.printStackTrace();
				}
				
				try{
				itemDesViewHolder.iv_saveJob = (ImageView) convertView
						.findViewById(R.id.search_iv_save);
				itemDesViewHolder.iv_shareJob = (ImageView) convertView
						.findViewById(R.id.search_iv_share);
				}catch(NullPointerException ne){
					ne.printStackTrace();
				}
				
			} else {
				itemDesViewHolder.iv_apply_mob = (ImageView) convertView
						.findViewById(R.id.searchlist_iv_applied);
				
			}
			
			
			// Industry type is optional; it is null-checked before binding.
			try {
				itemDesViewHolder.listIndustyType = (TextView) convertView
						.findViewById(R.id.mpg_search_job_type);
			} catch (NullPointerException ne) {
				MPGCommonUtil.showPrintStackTrace(ne);
			}
			
			try {
				itemDesViewHolder.listPostedOn = (TextView) convertView
						.findViewById(R.id.searchlist_job_posted);
			} catch (NullPointerException ne) {
				MPGCommonUtil.showPrintStackTrace(ne);
			}
			
			// Stores the holder so a recycled view skips the lookups above.
			convertView.setTag(itemDesViewHolder);
		} else {

			itemDesViewHolder = (ItemsDescriptionViewHolder) convertView
					.getTag();
		}
		
		// Index shown is 1-based: position 0 shows "1".
		itemDesViewHolder.tv_searchIndex.setText(String.valueOf(position + 1));
		
		
		if(!MPGCommonUtil.isMobileDevice(mActivity)) {
			if(mData.get(position).isJobSelected()) {
				itemDesViewHolder.tv_searchIndex.setBackground(mActivity.getResources().
						getDrawable(R.drawable.mpg_circle_textview_unselected));
			}else {
				itemDesViewHolder.tv_searchIndex.setBackground(mActivity.getResources().
						getDrawable(R.drawable.mpg_circle_textview_unselected));
			}
		}

		itemDesViewHolder.tv_searchTitle
				.setText(mData.get(position).getTitle());
		
		
			// Distance arrives as a string and is rounded up to whole miles, e.g. "2.1" parses to
			// 2.1f, ceil gives 3.0, and the row shows "3 " followed by the miles-away text.
			String distance = mData.get(position).getDistance();
			float flaotDistance = Float.parseFloat(distance);
			int intDistance = (int) Math.ceil(flaotDistance);
			if (itemDesViewHolder.tv_searchJobDistance != null) {
				itemDesViewHolder.tv_searchJobDistance.setText(intDistance
						+ " "
						+ mActivity.getResources().getString(
								R.string.mpg_miles_away));
			}

		// Posted-on text is the value calculateDays derives from the posting date.
		if (itemDesViewHolder.listPostedOn != null) {
			itemDesViewHolder.listPostedOn.setText(MPGCommonUtil
					.calculateDays(mData.get(position).getPostedOn(), mActivity));
		}
		
			if (itemDesViewHolder.listIndustyType != null) {
				itemDesViewHolder.listIndustyType
						.setText(mData.get(position).getIndustrySector());
			}
		
		String contractTypeTemp=mData.get(position).getContractType();
		String hoursWorkedTemp=mData.get(position).getHoursWorked();
		
		// Joins contract type and hours only when both are non-empty, e.g. "Permanent" and "Full
		// time" give "Permanent,Full time"; otherwise only the contract type is shown.
		if(contractTypeTemp!=null && contractTypeTemp.length()>0 && hoursWorkedTemp!=null && hoursWorkedTemp.length()>0)
			contractTypeTemp=contractTypeTemp+","+hoursWorkedTemp;
		
		itemDesViewHolder.tv_searchJobTime.setText(contractTypeTemp);
		
		String noofopening = mData.get(position).getNoOfOpenings();
		
		// Missing, empty or "0" openings are shown as "1".
		if (noofopening == null || noofopening.equals("")|| noofopening.equals("0")) {
			noofopening = "1";
		}
		
		itemDesViewHolder.tv_noofopening.setText(noofopening);
		
		itemDesViewHolder.tv_noofviews.setText(mData.get(position).getNoOfViews());

		// For a saved job the save control is disabled and drawn in its saved state, so a click
		// listener left on a recycled view is not delivered; the text view is preferred and the
		// icon is used only when it is absent.
		if (mData.get(position).isSaved()) {
			if (itemDesViewHolder.tv_saveJob != null) {
				itemDesViewHolder.tv_saveJob.setVisibility(View.VISIBLE);
				itemDesViewHolder.tv_saveJob.setEnabled(false);
				changeButtonState(itemDesViewHolder.tv_saveJob);
			} else if (itemDesViewHolder.iv_saveJob != null) {
				itemDesViewHolder.iv_saveJob.setVisibility(View.VISIBLE);
				itemDesViewHolder.iv_saveJob.setEnabled(false);
				changeButtonState(itemDesViewHolder.iv_saveJob);
			}
		} else {
			// Unsaved jobs get the default look, an enabled control and a listener that saves this
			// row's position.
			if (itemDesViewHolder.tv_saveJob != null) {
				itemDesViewHolder.tv_saveJob.setVisibility(View.VISIBLE);
				changeSaveButtonToDefault(itemDesViewHolder.tv_saveJob);
				itemDesViewHolder.tv_saveJob.setEnabled(true);
				// onClick is routed through toAvoidDoubleClick; a tap within 500 ms of the
				// previous one goes to the empty onDoubleClick, so only the first tap saves.
				itemDesViewHolder.tv_saveJob.setOnClickListener(new MPGDoubleClickListener() {
					
					@Override
					public void onSingleClick(View v) {
						saveJob(position);					
					}
					
					@Override
					public void onDoubleClick(View v) {
					}
					
					@Override
					public void onClick(View v) {
						// E.g. last tap at 0 ms, tap at 1000 ms gives a 1000 ms gap, which is at
						// least 500, so it saves; a further tap at 1300 ms gives 300, which is
						// below 500, so it is ignored.
						boolean rtn = toAvoidDoubleClick();
						if (rtn)
							onSingleClick(v);
						else {
							onDoubleClick(v);
						}
					}
				});
			} else if (itemDesViewHolder.iv_saveJob != null) {
				itemDesViewHolder.iv_saveJob.setVisibility(View.VISIBLE);
				changeSaveButtonToDefault(itemDesViewHolder.iv_saveJob);
				itemDesViewHolder.iv_saveJob.setEnabled(true);
				itemDesViewHolder.iv_saveJob.setOnClickListener(new MPGDoubleClickListener() {
					
					@Override
					public void onSingleClick(View v) {
						saveJob(position);					
					}
					
					@Override
					public void onDoubleClick(View v) {
					}
					
					@Override
					public void onClick(View v) {
						boolean rtn = toAvoidDoubleClick();
						if (rtn)
							onSingleClick(v);
						else {
							onDoubleClick(v);
						}
					}
				});
			}

		}
		
		// Applied jobs hide the save control (INVISIBLE keeps its space) and show the applied
		// state; the else branch restores both for unapplied rows, as a recycled view may still
		// hold an applied row's state.
		if (mData.get(position).isApplied()) {
			
			if (itemDesViewHolder.tv_saveJob != null) {
				itemDesViewHolder.tv_saveJob.setClickable(false);
				itemDesViewHolder.tv_saveJob.setVisibility(View.INVISIBLE);
			}else if (itemDesViewHolder.iv_saveJob != null) {
				itemDesViewHolder.iv_saveJob.setClickable(false);
				itemDesViewHolder.iv_saveJob.setVisibility(View.INVISIBLE);
			}
			
			// Mobile shows the applied marker; non-mobile relabels the apply button, turns it blue
			// and makes it not clickable.
			if (MPGCommonUtil.isMobileDevice(mActivity))
				itemDesViewHolder.iv_apply_mob.setVisibility(View.VISIBLE);
			else {
				itemDesViewHolder.applyJob.setText(mActivity.getResources()
						.getText(R.string.mpg_applied));
				itemDesViewHolder.applyJob.setBackground(mActivity.getResources()
						.getDrawable(R.drawable.mpg_custom_button_blue));
				itemDesViewHolder.applyJob.setClickable(false);
			}
			
		} else {
			
			// Only unsaved rows become clickable again; saved rows keep the disabled state set
			// above.
			if (!mData.get(position).isSaved()) {
				
				if (itemDesViewHolder.tv_saveJob != null) {
					itemDesViewHolder.tv_saveJob.setClickable(true);
					itemDesViewHolder.tv_saveJob.setVisibility(View.VISIBLE);
				} else if (itemDesViewHolder.iv_saveJob != null) {
					itemDesViewHolder.iv_saveJob.setClickable(true);
					itemDesViewHolder.iv_saveJob.setVisibility(View.VISIBLE);
				}

				
			}
			
			// Mobile hides the applied marker for jobs not yet applied.
			if (MPGCommonUtil.isMobileDevice(mActivity))
				itemDesViewHolder.iv_apply_mob.setVisibility(View.GONE);
			else {
				itemDesViewHolder.applyJob.setText(mActivity.getResources()
						.getText(R.string.mpg_apply));
				itemDesViewHolder.applyJob.setBackground(mActivity.getResources()
						.getDrawable(R.drawable.mpg_custom_button));
				itemDesViewHolder.applyJob.setClickable(true);
				// Final copy so the listener can hand the apply button to the apply service.
				final TextView view = itemDesViewHolder.applyJob;

				itemDesViewHolder.applyJob
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Flag and advertisement id are recorded before the sign-in check,
								// so they are set even when the login popup opens instead.
								isApplyJobClicked = true;
								jobAdvertisementId = mData.get(position)
										.getAdvtId();
								// Checking whether user login not, it will
								// direct to the login page.
								if (MPGCommonUtil.isUserSignin(mActivity)) {
									// Applies only when both MPGConstants contact and skills flags
									// are set; otherwise a yes/no alert is shown.
									if(MPGConstants.isHavingContact && MPGConstants.isHavingSkills){
										// Calling Apply job service to apply job
										MPGApplyJobService jobServiceInstance = new MPGApplyJobService(
												mActivity);
										// The service is initialised with the advertisement id
										// first, then called with whichever save control the
										// holder has (text view if present, else icon), the row's
										// advertisement and this adapter.
										jobServiceInstance
												.initializeJobApplyService(jobAdvertisementId);
										if (itemDesViewHolder.tv_saveJob != null) {
											jobServiceInstance.callJobApplyService(
													searchFragment, view,
													itemDesViewHolder.tv_saveJob,
													true, false, mData.get(position),
													MPGSearchAdapter.this);
										}else {
											jobServiceInstance.callJobApplyService(
													searchFragment, view,
													itemDesViewHolder.iv_saveJob,
													true, false, mData.get(position),
													MPGSearchAdapter.this);
										}
									}
									else {

										final String yesString = mActivity
												.getResources()
												.getString(R.string.mpg_yes);
										final String noString = mActivity
												.getResources()
												.getString(R.string.mpg_no);
										MPGCommonUtil
												.showAlertDialog(
														mActivity
																.getResources()
																.getString(
																		R.string.mpg_insufficient_after_login_info_for_apply_or_save_job),
														noString, yesString,
														50,
														fragmentManager,
														searchFragment);
									}
								} else {
									// No login popup when the host activity's simple name equals
									// the sign-up activity's name.
									if (!mActivity
											.getClass()
											.getSimpleName()
											.equals(MPGCommonUtil.className.signUpActivity
													.getName())) {
										final MPGPopup mpgLoginPopup = new MPGPopup(
												mActivity, fragmentManager,
												searchFragment);
										// Marks the popup as opened from search before building
										// and wiring it.
										mpgLoginPopup.isloginfromsearch = true;
										mpgLoginPopup
												.createPopup(R.layout.mpg_popup_login);
										mpgLoginPopup.loginFindIds();
									}
								}
							}
						});
			}
		}
		
		// The View button exists only on non-mobile layouts.
		if(!MPGCommonUtil.isMobileDevice(mActivity)) {
			itemDesViewHolder.viewJob.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sets the global view flag and copies this adapter's list type into
					// MPGConstants.isFromFullList.
					MPGConstants.isViewClicked = true;
					if (isFromFullList) {
						MPGConstants.isFromFullList = true;
					} else {
						MPGConstants.isFromFullList = false;
					}
					selectedPosition = position;
					// Records the focused position in the shared data source, then builds the
					// detail fragment with the advertisement id, search fragment and position,
					// loads its details and swaps it in under "job_detail_fragment".
					MPGJobDetailsDataSource.getInstance().setFocusedJobPosition(
							position);
					MPGJobDetailPlaceholderFragment jobDetailFragment = new MPGJobDetailPlaceholderFragment();
					jobDetailFragment.setAdvertId(mData.get(position)
							.getAdvtId());
					jobDetailFragment.setSearchPlaceholderFragment(searchFragment);
					jobDetailFragment.setSelectedPosition(position);
					jobDetailFragment.loadJobDetails();
					mActivity.changeFragments(jobDetailFragment, "job_detail_fragment");
				}
			});
		}
		// Share controls use the same 500 ms tap guard and open the share dialog for this row.
		if (itemDesViewHolder.tv_shareJob != null) {
			itemDesViewHolder.tv_shareJob.setOnClickListener(new MPGDoubleClickListener() {
				
				@Override
				public void onSingleClick(View v) {
					shareJobAction(position);
				}
				
				@Override
				public void onDoubleClick(View v) {
				}
				
				@Override
				public void onClick(View v) {
					boolean rtn = toAvoidDoubleClick();
					if (rtn)
						onSingleClick(v);
					else {
						onDoubleClick(v);
					}
				}
			});
		}
		if (itemDesViewHolder.iv_shareJob != null) {
			itemDesViewHolder.iv_shareJob.setOnClickListener(new MPGDoubleClickListener() {
				
				@Override
				public void onSingleClick(View v) {
					shareJobAction(position);
				}
				
				@Override
				public void onDoubleClick(View v) {
				}
				
				@Override
				public void onClick(View v) {
					boolean rtn = toAvoidDoubleClick();
					if (rtn)
						onSingleClick(v);
					else {
						onDoubleClick(v);
					}
				}
			});
		}
		return convertView;
	}
	
	/**
	 * <h2> changeButtonState </h2>
	 * <p>
	 * This method is used to show the Save button in its saved state.
	 * </p>
	 *
     * @param savejobbutton the Save button to mark as saved
     *
	 * @return: void
     *
	 */	
	private void changeButtonState(TextView savejobbutton) {

		// Shows the saved label in green; non-mobile clears the text so only the green icon shows,
		// while mobile keeps the label beside its own green icon.
		savejobbutton.setText(mActivity.getResources().getText(
				R.string.mpg_saved));
		savejobbutton.setTextColor(mActivity.getResources().getColor(
				R.color.mpg_jobapplication_green));
		if(!MPGCommonUtil.isMobileDevice(mActivity)) {
			savejobbutton.setText("");
			savejobbutton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mpg_save_green_icon, 0, 0, 0);
		}else if(MPGCommonUtil.isMobileDevice(mActivity)) {
           savejobbutton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mpg_ic_search_save_green, 0, 0, 0);
        }
		// Saved controls no longer react to taps.
		savejobbutton.setClickable(false);
	}
	
	
	/**
	 * <h2> changeButtonState </h2>
	 * <p>
	 * This method is used to show the Save icon in its saved state.
	 * </p>
	 *
     * @param savejobbutton the Save icon to mark as saved
     *
	 * @return: void
     *
	 */	
	private void changeButtonState(ImageView savejobbutton) {

		// Icon variant: swaps the background to the green save drawable.
		savejobbutton.setBackground(mActivity.getResources()
				.getDrawable(R.drawable.mpg_ic_search_save_green));

		savejobbutton.setClickable(false);
	}


	/**
	 * <h2> initializeSaveJobService </h2>
	 * <p>
	 * This method prepares the request for the save job service.
	 * </p>
	 *
     * @param userName the signed in user
     * @param jobAdvertId the advertisement id of the job to save
     *
	 * @return: void
     *
	 */	
	private void initializeSaveJobService(String userName, String jobAdvertId) {

		// A new body is built on each call, with country code, language and an empty keyword and
		// location.
		jsonObject = new JSONObject();

		try {
			jsonObject.put("countryCode",
					MPGConstants.MPGService.SITE_CODE);
			jsonObject.put("language",
					MPGConstants.MPGService.LANGUAGE);
			jsonObject.put("keyWord", "");
			jsonObject.put("locationId", "");
		} catch (JSONException ex) {
			MPGCommonUtil.showPrintStackTrace(ex);
		}

		// Reconfigures the shared service singleton as a GET on candidatejobs/save, with
		// "user/advertId" as the custom part, e.g. user "u1" and advert "42" give "u1/42".
		service = MPGRemoteService.getInstance();
		service.setEntity("candidatejobs");
		service.setOperation("save");
		service.setCustom(userName + "/" + jobAdvertId);
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setHTTPType("GET");
	}
	
	/**
	 * <h2> callSaveJob </h2>
	 * <p>
	 * This method is used to call webservice for save job.
	 * </p>
	 *
     * @param itemPosition
     *            : the position of selected job.
     *            
	 * @return: void
     *
	 */	
	
	private void callSaveJob(final int itemPosition) {
		// When offline only a message is shown; no request is sent and the row stays unsaved.
		if (MPGCommonUtil.isConnected(mActivity)) {
			service.sendRequest(mActivity, jsonObject, new MPGResponseHandler() {

				@Override
				public void processResponse(HashMap<String, String> result) {

					responseOBJ = new MPGParseServiceResponse();
					// Success needs a valid response whose response string is "true"; any other
					// valid response string changes nothing.
					if (responseOBJ.isvalidresponse(mActivity, result, false)) {
						if (responseOBJ.getResponseString().equals(
								"true")) {
							//Omniture analytics
							MPGCommonUtil.logDefaultOmnitureAnalytics(mData.get(itemPosition).getTitle()+" "+mActivity.getResources().getString(R.string.mpg_saved));
							// Marks the job saved, writes the list back to the results object and
							// redraws, so getView binds the row in its saved state.
							mData.get(itemPosition).setSaved(true);
							jobDetailsResultHashMap
									.setJobList(mData);
							notifyDataSetChanged();
							MPGCommonUtil
									.showMessage(
											mActivity,
											mActivity
													.getResources()
													.getString(
															R.string.mpg_saved_successfully));
						}

					} else {
						// An already-saved error code is treated as a save so the row matches the
						// server; the error message is shown for every invalid response.
						if (!responseOBJ.getErrCode().equals("")) {
							if(responseOBJ.getErrCode().equals("SERVICE_ERR_ALREADY_SAVED")) {
								mData.get(itemPosition).setSaved(true);
								jobDetailsResultHashMap
										.setJobList(mData);
								notifyDataSetChanged();
							}
						}
						// Display the error message
						MPGCommonUtil.showMessage(mActivity, responseOBJ.getErrorMessage());
					}
				}
			});
		} else {
			MPGCommonUtil.showMessage(mActivity, mActivity.getResources()
					.getString(R.string.mpg_check_your_data_connection));
		}
	}
	
	/**
	 * <h1>changeSaveButtonToDefault</h1>
	 * <p>
	 * this method is used to change the save button to default state.
	 * </p>
	 *            
	 * @return: void
     * 
	 */
	
	private void changeSaveButtonToDefault(TextView savejobbuttonDefault) {

		// Restores the save label and button colour; non-mobile clears the text so only the icon
		// shows, and both layouts get the default save icon.
		savejobbuttonDefault.setText(mActivity.getResources().getText(
				R.string.mpg_save));
		savejobbuttonDefault.setTextColor(mActivity.getResources().getColor(
				R.color.button_bg));
		if(!MPGCommonUtil.isMobileDevice(mActivity)) {
			savejobbuttonDefault.setText("");
		}
		savejobbuttonDefault.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mpg_ic_search_detail_save,0,0,0);
		savejobbuttonDefault.setClickable(true);
	}
	
	/**
	 * <h1>changeSaveButtonToDefault</h1>
	 * <p>
	 * this method is used to change the save button to default state.
	 * </p>
	 *            
	 * @return: void
     * 
	 */
	
	private void changeSaveButtonToDefault(ImageView savejobIcon) {

		// Icon variant: restores the default save drawable and clickability.
		savejobIcon.setBackground(mActivity.getResources().getDrawable(
				R.drawable.mpg_ic_search_detail_save));
		savejobIcon.setClickable(true);
	}

	/**
	 * <h2> ItemsDescriptionViewHolder </h2>
	 * <p>
	 * Wrapper class to hold view for each list item in the list
	 * </p>
	 * 
	 */
	public static class ItemsDescriptionViewHolder {

		TextView listIndustyType;
		TextView tv_searchIndex;
		TextView tv_searchJobDistance;
		TextView tv_searchJobTime;
		TextView listPostedOn;
		TextView tv_searchTitle;
		TextView noOfOpenings;
		Button viewJob;
		TextView applyJob;
		TextView tv_saveJob;
		/**
		 * Set only for mobile layouts; viewJob, applyJob, iv_saveJob and the share controls are
		 * looked up only for non-mobile ones.
		 */
		ImageView iv_apply_mob;
		ImageView iv_saveJob;
		TextView tv_shareJob;
		ImageView iv_shareJob;
		TextView tv_noofviews;
		TextView tv_noofopening;
	}

	/*
	 * check time to avoid double click
	 */
	private boolean toAvoidDoubleClick() {
		// lastClickTime is shared by every row's save and share listeners, so a tap on one row
		// within 500 ms of a tap on another row is also dropped.
		long checkClickTime = System.currentTimeMillis();

		boolean rtn;
		if (checkClickTime - lastClickTime < MAX_DURATION)
			rtn = false;
		else
			rtn = true;

		// Updated even for rejected taps, so a steady run of rapid taps stays rejected until a 500
		// ms gap occurs.
		lastClickTime = checkClickTime;

		return rtn;
	}
	
	/*
	 * save job for selected position
	 */
	private void saveJob(int position) {

		// Sets the save flag, clears the apply flag and records the advertisement id before the
		// sign-in check.
		isSaveJobClicked = true;
		isApplyJobClicked = false;
		jobAdvertisementId = mData
				.get(position).getAdvtId();
		// The initializer must run before callSaveJob, which sends the jsonObject and service it
		// prepares.
		if (MPGCommonUtil.isUserSignin(mActivity)) {
			initializeSaveJobService(MPGCommonUtil.getUserName(mActivity),
					jobAdvertisementId);
			// The row is marked saved only when the response confirms the save.
			callSaveJob(position);
		} else {
			// Signed-out users get the login popup unless the host is the sign-up activity.
			if (!mActivity
					.getClass()
					.getSimpleName()
					.equals(MPGCommonUtil.className.signUpActivity
							.getName())) {
				final MPGPopup mpgLoginPopup = new MPGPopup(
						mActivity, fragmentManager,
						searchFragment);
				mpgLoginPopup
						.createPopup(R.layout.mpg_popup_login);

				/*
				 * set login from search to true
				 */
				mpgLoginPopup.isloginfromsearch = true;

				mpgLoginPopup.loginFindIds();
			}
		}
	}

	/**
	 * <h1>shareJobAction</h1>
	 * <p>
	 * Opens the share dialog for the selected job.
	 * </p>
	 * 
	 * @param position
	 *            : the position of selected job.
	 * 
	 * @return: void
	 * 
	 */

	private void shareJobAction(int position) {
		
		// The dialog receives this row's advertisement and is shown under the tag "flip_popup".
		MPGShareCustomDialogFragment editNameDialog = new MPGShareCustomDialogFragment();
		editNameDialog.setAdvertisement(mData.get(position));
		editNameDialog.show(fragmentManager, "flip_popup");
	}
	
}
