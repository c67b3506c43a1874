/*
 * Lets a job seeker enter work-history entries, either as one page of the sign-up pager or as a
 * standalone dialog when no sign-up fragment has been set. An add form is validated, turned into
 * an MPGExperience with id "0", appended to addAndUpdateExperienceList and posted. The saved list
 * is fetched back and drawn as collapsible rows that can be edited or deleted. Every remote call
 * goes through loadDataFromService(flag): initializeServiceUrl builds the body and sets up the
 * shared MPGRemoteService, then callService sends it, and the response handler branches on the
 * same flag, often chaining another flag such as 6 to reload the list. Month/year pickers and
 * confirmation dialogs report back through onActivityResult, keyed by request code.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.customcomponents.MPGAlertDialogFragment;
import com.velnevio.manpowerce.customcomponents.MPGNumericPickerFragment;
import com.velnevio.manpowerce.model.MPGExperience;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGCustomViewPager;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the footer buttons, the add form's date fields, the add button
 * and the close icon. It is also the checked-change listener for the add form's till-date box;
 * each edit row's checkbox and buttons get their own anonymous listeners in addParentAndChildItem.
 */
public class MPGCreateProfileExperienceContentFragment extends DialogFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Hold the View visibility constants, copied in onCreate so later code can write
	 * setVisibility(gone) and similar.
	 */
	private int gone;
	private int visible;
	private int inVisible;

	/**
	 * Set in onAttach, which runs before onCreate, so onCreate can already pass it to
	 * MPGCommonUtil.dateConverter. It is the Context for every service call, toast and resource
	 * lookup.
	 */
	private MPGHomeActivity mpgHomeActivity;
	/**
	 * A singleton whose entity, operation and custom path are overwritten on each configuration.
	 * initializeServiceUrl must therefore run right before callService for the same flag, as
	 * loadDataFromService does.
	 */
	private MPGRemoteService service;

	private ScrollView experienceContainer;

	private ImageView dialogClose;
	private EditText experienceCompany;
	private EditText experienceTitle;
	private EditText experienceWorkDescription;
	private EditText experienceStartMonthYear;
	private EditText experienceEndMonthYear;
	private CheckBox experienceTillDate;
	private TextView experienceAdd;

	private TextView skipThisPage;
	private TextView finishProfileLater;
	private TextView saveAndContinue;
	private TextView previous;
	private View splitter;
	private RelativeLayout experienceFooter;

	/**
	 * Null means the fragment runs as a standalone dialog: the close button shows, the footer
	 * hides and pageNavigation is not reached from the standalone paths. removeThisFragment sets
	 * it back to null.
	 */
	private MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment;

	private View experienceFooterDivider;
	private LinearLayout footerTopContainer;
	private LinearLayout footerBottomContainer;
	private LinearLayout footerMore;
	private ImageView slidingHandle;
	/**
	 * True means the next toggleFooterContainer call opens the bottom footer. Save and Previous
	 * set it false, so the toggle that pageNavigation performs on mobile closes the footer instead
	 * of opening it.
	 */
	boolean isMoreClicked = true;

	private Calendar currentDate;

	/**
	 * Request body for the next call. initializeServiceUrl replaces it with an empty object for
	 * every flag, so the GET calls (1, 2, 5, 6) never resend a previous POST body.
	 */
	private JSONObject jsonObject;

	/**
	 * The month and year taken from the last element of each enum list and later from picker
	 * results; selectedMonth and selectedYear seed the pickers.
	 */
	private String defaultMonth;
	private String defaultYear;
	private String selectedMonth;
	private String selectedYear;
	private String selectedMonthYear;

	/**
	 * Month and year choices from the enumerations service. showNumberPicker refuses to open until
	 * both are non-empty.
	 */
	private ArrayList<String> monthEnumValue;
	private ArrayList<String> yearEnumValue;
	private FrameLayout experienceEndDateContainer;

	/**
	 * Date fields hold text such as "March, 2020", which matches dateFormat. currentMonthYear is
	 * filled in onCreate and serves as the upper bound in every CheckDates call.
	 */
	private String dateFormat = "MMMM, yyyy";
	private String showDateformat = "MMM yyyy";
	private String numberDateFormat = "MM, yyyy";
	private String defaultMonthYear = "(null), (null)";
	private String currentMonthYear = "(null), (null)";
	/**
	 * Becomes true once pageNavigation moves forward. On the next visit, setUserVisibleHint
	 * reloads the list from the server instead of copying the imported list again.
	 */
	private boolean isPrevious = false;
	private TableLayout experienceUpdateTable;
	private RelativeLayout experienceAddParentItem;
	private LinearLayout experienceAddChildItem;

	/**
	 * Index of the row being edited. addParentAndChildItem sets it to count + 1, which matches no
	 * row, so the row loops pick nothing and isDuplicateRecord compares against every entry until
	 * a row is tapped.
	 */
	int selectedPosition = -1;

	/**
	 * Holds one MPGExperience per visible row, in the same order as the row arrays and the
	 * children of experienceUpdateTable. Entries with id "0" exist only locally.
	 */
	private ArrayList<MPGExperience> addAndUpdateExperienceList = new ArrayList<MPGExperience>();
	/**
	 * count and the EditText and CheckBox arrays are rebuilt together by addParentAndChildItem, so
	 * index j always refers to the same row in each of them.
	 */
	private int count;
	LinearLayout[] parentContainer;
	ScrollView[] childContainer;
	TextView[] companyNameHeader;
	TextView[] jobTitleHeader;
	TextView[] durationHeader;
	private EditText[] companyName;
	private EditText[] jobTitle;
	private EditText[] workDescription;
	private EditText[] startDate;
	private EditText[] endDate;
	private CheckBox[] tillDate;
	private boolean alertFlag;
	/**
	 * Set after an add, update or delete. While true, closing the dialog by back press or the
	 * close icon calls profileObj.loadProfileDetails so the caller shows the new data. Save and
	 * continue clears it.
	 */
	boolean issaveclicked = false;
	MPGAboutYouPlaceholderFragment profileObj = null;
	MPGProfile profiledetails = null;

	/**
	 * Puts the fragment in sign-up mode; it must be called before onActivityCreated, which checks
	 * for null to choose between dialog and pager layout.
	 */
	public void setSignUpPlaceholderFragment(MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment) {
		this.mpgSignUpPlaceholderFragment = mpgSignUpPlaceholderFragment;
	}

	/**
	 * The About You screen that is refreshed when the dialog closes after a save.
	 */
	public void setProfileOBJ(MPGAboutYouPlaceholderFragment profileobj) {
		profileObj = profileobj;
	}

	public void setProfileDetails(MPGProfile profiledet) {
		profiledetails = profiledet;

	}

	/**
	 * Becomes true when the flag-8 batch upload of imported entries succeeds on the social-login
	 * or resume path. After that, save and continue navigates instead of posting the batch again.
	 */
	private boolean isSocialLoginDataAdded = false;
	/**
	 * Index of the entry posted by flag 3 or 7. The flag-8 batch skips it so the same entry is not
	 * sent twice.
	 */
	private int recentlyAddedPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gone = View.GONE;
		visible = View.VISIBLE;
		inVisible = View.INVISIBLE;
		currentDate = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so March comes back as 2 and becomes 3 here. On 5 March
		// 2020, for example, today is "5-3-2020", which is then read as dd-MM-yyyy.
		int month = currentDate.get(Calendar.MONTH) + 1;
		int date = currentDate.get(Calendar.DATE);
		int year = currentDate.get(Calendar.YEAR);

		String today = date + "-" + month + "-" + year;

		// The same date string is converted three times: to the full "month, year" form used as
		// the validation bound, to the month alone and to the year alone, which seed the first
		// picker.
		currentMonthYear = MPGCommonUtil.dateConverter("dd-MM-yyyy", "MMMM, yyyy", today, mpgHomeActivity);
		selectedMonth = MPGCommonUtil.dateConverter("dd-MM-yyyy", "MMMM", today, mpgHomeActivity);
		selectedYear = MPGCommonUtil.dateConverter("dd-MM-yyyy", "yyyy", today, mpgHomeActivity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A back press dismisses the dialog first, then refreshes the About You screen only if
		// something was saved and a screen was supplied.
		Dialog dialog = new Dialog(mpgHomeActivity) {
			@Override
			public void onBackPressed() {
				dismiss();
				if (issaveclicked && profileObj != null) {
					profileObj.loadProfileDetails();
				}
			}
		};
		Dialog d = MPGCommonUtil.getDialog(dialog, mpgHomeActivity);
		return d;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mpgHomeActivity = (MPGHomeActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mpg_createprofile_experience_content, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		experienceContainer = (ScrollView) getView().findViewById(R.id.mpg_experience_container);
		experienceFooter = (RelativeLayout) getView().findViewById(R.id.mpg_createprofile_experience_footer);

		skipThisPage = (TextView) getView().findViewById(R.id.mpg_createprofile_experience_skip);
		splitter = getView().findViewById(R.id.mpg_createprofile_text_splitter);
		finishProfileLater = (TextView) getView().findViewById(R.id.mpg_createprofile_experience_later);
		saveAndContinue = (TextView) getView().findViewById(R.id.mpg_createprofile_experience_save_and_continue);
		previous = (TextView) getView().findViewById(R.id.mpg_createprofile_experience_previous);
		dialogClose = (ImageView) getView().findViewById(R.id.mpg_createprofile_experience_dialog_close_button);

		experienceUpdateTable = (TableLayout) getView().findViewById(R.id.mpg_experience_update_table);
		experienceAddParentItem = (RelativeLayout) getView().findViewById(R.id.mpg_experience_add_parent_container);
		experienceAddChildItem = (LinearLayout) getView().findViewById(R.id.mpg_experience_add_child_container);
		// Moves focus onto the add container so no EditText takes it and opens the keyboard when
		// the view appears.
		experienceAddChildItem.requestFocus();
		experienceCompany = (EditText) getView().findViewById(R.id.mpg_add_experience_company);
		experienceTitle = (EditText) getView().findViewById(R.id.mpg_add_experience_title);
		experienceWorkDescription = (EditText) getView().findViewById(R.id.mpg_add_experience_describe_work);

		experienceStartMonthYear = (EditText) getView().findViewById(R.id.mpg_add_experience_start_month_year);
		experienceStartMonthYear.setOnClickListener(this);
		experienceEndMonthYear = (EditText) getView().findViewById(R.id.mpg_add_experience_end_month_year);
		experienceEndMonthYear.setOnClickListener(this);
		experienceTillDate = (CheckBox) getView().findViewById(R.id.mpg_add_experience_till_date);
		experienceTillDate.setOnCheckedChangeListener(this);
		experienceEndDateContainer = (FrameLayout) getView().findViewById(R.id.mpg_add_experience_end_month_year_container);

		experienceAdd = (TextView) getView().findViewById(R.id.mpg_add_experience_add);

		// The divider, "more" handle and split footers are looked up only on mobile layouts, so on
		// other devices these fields stay null and only mobile-guarded code touches them.
		if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
			experienceFooterDivider = getView().findViewById(R.id.mpg_createprofile_experience_footer_divider);
			footerMore = (LinearLayout) getView().findViewById(R.id.mpg_more);
			footerTopContainer = (LinearLayout) getView().findViewById(R.id.mpg_experience_top_sub_footer);
			footerBottomContainer = (LinearLayout) getView().findViewById(R.id.mpg_experience_bottom_sub_footer);
			slidingHandle = (ImageView) getView().findViewById(R.id.mpg_sliding_handle);

			footerMore.setOnClickListener(this);
		}

		// Standalone dialog mode. The sign-up footer is hidden, and because no pager will call
		// setUserVisibleHint, the month enum, year enum and saved history are requested here
		// directly.
		if (mpgSignUpPlaceholderFragment == null) {
			dialogClose.setVisibility(visible);
			experienceFooter.setVisibility(inVisible);
			if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
				experienceFooterDivider.setVisibility(gone);
				footerMore.setVisibility(gone);
				footerTopContainer.setVisibility(gone);
				footerBottomContainer.setVisibility(gone);
			}
			loadDataFromService(1);
			loadDataFromService(2);
			loadDataFromService(6);

		}

		experienceAdd.setOnClickListener(this);
		// Scrolls the form back to the top, so reopening the page does not keep an old scroll
		// position.
		experienceContainer.fullScroll(ScrollView.FOCUS_UP);
		skipThisPage.setOnClickListener(this);
		finishProfileLater.setOnClickListener(this);
		saveAndContinue.setOnClickListener(this);
		previous.setOnClickListener(this);
		dialogClose.setOnClickListener(this);

	}

	/**
	 * The sign-up pager calls this when the page becomes visible, so the enums are refreshed on
	 * every visit.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			loadDataFromService(1);

			loadDataFromService(2);
			// Returning to the page after moving forward reloads the saved list from the server,
			// unless both the social-login and resume flags are set. Because the condition is !A
			// || !B, it stays true when only one of them is set.
			if (isPrevious && (!MPGConstants.IS_SOCIAL_LOGIN || !MPGConstants.IS_POPULATE_THROUGH_RESUME)) {
				if (addAndUpdateExperienceList != null && addAndUpdateExperienceList.size() > 0) {
					addAndUpdateExperienceList.clear();
				}
				loadDataFromService(6);
			} else if (!isPrevious && mpgSignUpPlaceholderFragment != null
					&& mpgSignUpPlaceholderFragment.getMPGExpriencelist() != null
					&& mpgSignUpPlaceholderFragment.getMPGExpriencelist().size() > 0) {
				if (addAndUpdateExperienceList != null) {
					addAndUpdateExperienceList.clear();
				}
				for (MPGExperience mpgExperience : mpgSignUpPlaceholderFragment.getMPGExpriencelist()) {
					if (!mpgExperience.getCompanyName().isEmpty()) {
						addAndUpdateExperienceList.add(mpgExperience);
					}
				}
				if (addAndUpdateExperienceList != null && addAndUpdateExperienceList.size() > 0) {
					addParentAndChildItem();
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard for every click before dispatching on the view id.
		MPGCommonUtil.keyboardHide(mpgHomeActivity, v);
		switch (v.getId()) {
		case R.id.mpg_more:
			try {
				toggleFooterContainer();

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.mpg_createprofile_experience_dialog_close_button:
			if (getDialog() != null) {
				getDialog().dismiss();
				if (issaveclicked)
					profileObj.loadProfileDetails();
			}
			break;

		case R.id.mpg_add_experience_start_month_year:
			// Opens the picker at the current selection. The result comes back in onActivityResult
			// with request code 500, and 600 for the end date below.
			showNumberPicker(500, selectedMonth, selectedYear);
			break;

		case R.id.mpg_add_experience_end_month_year:
			showNumberPicker(600, selectedMonth, selectedYear);
			break;
		case R.id.mpg_add_experience_add:
			// Validates the add form, appends the entry and posts that last entry (flag 3). If
			// validation fails, a message is shown and nothing is sent.
			if (doesFieldsGetData(true)) {
				addExperience();
				loadDataFromService(3);
				issaveclicked = true;
			}

			break;
		case R.id.mpg_createprofile_experience_save:
		case R.id.mpg_createprofile_experience_save_and_continue:

			isMoreClicked = false;
			issaveclicked = false;
			// With imported data still present, the imported batch must be uploaded first (flag
			// 8); its response handler then deals with the form and navigation. Otherwise, a form
			// whose company, title and description are all empty counts as blank (dates are
			// ignored) and the page moves on. A filled form is validated, saved with flag 7, and
			// the page advances only after the server confirms.
			if ((MPGConstants.IS_SOCIAL_LOGIN || MPGConstants.IS_POPULATE_THROUGH_RESUME)
					&& mpgSignUpPlaceholderFragment.getMPGExpriencelist() != null
					&& mpgSignUpPlaceholderFragment.getMPGExpriencelist().size() > 0) {
				if (!isSocialLoginDataAdded) {

					loadDataFromService(8);
				} else {
					pageNavigation(true);
				}
			} else {
				if (!doesFieldsHaveUnsavedData()) {
					pageNavigation(true);
				} else {
					if (doesFieldsGetData(true)) {
						addExperience();
						loadDataFromService(7);
					}

				}
			}

			break;
		case R.id.mpg_createprofile_experience_previous:
			isMoreClicked = false;
			pageNavigation(false);
			break;
		case R.id.mpg_createprofile_experience_skip:
			// Skip moves forward without saving whatever is typed in the add form.
			pageNavigation(true);
			break;
		case R.id.mpg_createprofile_experience_later:

			// Signed-in users continue whatever led them here, using global flags set by the
			// search screens. A pending job apply runs only when contact and skills exist;
			// otherwise it asks whether to go to About You. Then come a pending job save, a
			// pending saved search (reopened with the global request), and finally About You.
			// Signed-out users go home.
			if (MPGCommonUtil.isUserSignin(mpgHomeActivity)) {

				if (MPGSearchAdapter.isApplyJobClicked) {
					if (MPGConstants.isHavingContact && MPGConstants.isHavingSkills) {
						mpgSignUpPlaceholderFragment.jobApply();
						removeThisFragment();
					} else {
						Dialog dialog = showConfirmationDialog();
						dialog.show();
					}
				} else if (MPGSearchAdapter.isSaveJobClicked) {
					mpgSignUpPlaceholderFragment.jobSave();
					removeThisFragment();
				} else if (MPGSearchTopFragment.isSaveSearchClicked) {
					removeThisFragment();
					MPGSearchPlaceholderFragment searchfragment = new MPGSearchPlaceholderFragment();
					searchfragment.setSearchRequest(MPGJobDetailsDataSource.getInstance().getGlobalSearchRequest());
					mpgHomeActivity.changeFragments(searchfragment, "search_fragment");
				} else {
					removeThisFragment();
					MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
					String tag = "about_fragment";
					mpgHomeActivity.changeFragments(navigationFragment, tag);
				}
			} else {
				removeThisFragment();
				MPGHomePlaceholderFragment homeFragment = new MPGHomePlaceholderFragment();
				String tag = "home_fragment";
				mpgHomeActivity.changeFragments(homeFragment, tag);

			}
			break;
		}
	}

	/**
	 * Flips the mobile bottom footer and its arrow icon. The flag is inverted after the change, so
	 * two calls in a row restore the original state.
	 */
	private void toggleFooterContainer() {
		if (isMoreClicked == true) {
			slidingHandle.setImageDrawable(getResources().getDrawable(R.drawable.mpg_downward_arrow));
			footerBottomContainer.setVisibility(visible);
		} else if (isMoreClicked == false) {
			slidingHandle.setImageDrawable(getResources().getDrawable(R.drawable.mpg_upward_arrow));

			footerBottomContainer.setVisibility(gone);
		}
		isMoreClicked = !isMoreClicked;
	}

	// Loads the data from service.
	private void loadDataFromService(int flag) {
		// With no connection, only a toast is shown. Nothing is sent and any chained step, such as
		// moving to the next page after a save, does not happen.
		if (MPGCommonUtil.isConnected(mpgHomeActivity)) {

			initializeServiceUrl(flag);
			callService(flag);
		} else {
			Toast.makeText(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection),
					Toast.LENGTH_LONG).show();
		}
	}

	// Sets up the service request and its body for the given flag.
	private void initializeServiceUrl(int serviceflag) {

		// A fresh body for every flag; only 3, 4, 7 and 8 put a "jobHistory" array into it.
		jsonObject = new JSONObject();
		JSONArray jsonArray;
		JSONObject childJsonObj;
		MPGExperience mpgExperience;
		switch (serviceflag) {
		// Both enum requests differ only in the custom value sent to the enumerations entity.
		case 1:
			getEnumUrl("month");
			break;

		case 2:
			getEnumUrl("year");
			break;

		// Flags 3 and 7 send only the last list entry, which is the one addExperience has just
		// appended. Its index is kept so a later flag-8 batch leaves it out.
		case 3:
		case 7:
			try {
				jsonArray = new JSONArray();
				childJsonObj = new JSONObject();

				recentlyAddedPosition = addAndUpdateExperienceList.size() - 1;
				mpgExperience = addAndUpdateExperienceList.get(recentlyAddedPosition);
				childJsonObj.put("company", mpgExperience.getCompanyName());
				childJsonObj.put("jobTitle", mpgExperience.getTitle());
				childJsonObj.put("jobDesc", mpgExperience.getDescription());
				// Form dates are prefixed with "01, " to give a full day. "March, 2020" becomes
				// "01, March, 2020" before it is turned into milliseconds, so every entry starts
				// on the first of its month.
				childJsonObj.put("startDate", MPGCommonUtil.getMilliSecs((("01, ") + mpgExperience.getStartDate())));

				// A till-date entry, or one with an empty end field, is posted with no endDate key
				// at all.
				if (!mpgExperience.getTillDate() && !mpgExperience.getEndDate().equals("")) {
					childJsonObj.put("endDate", MPGCommonUtil.getMilliSecs((("01, ") + mpgExperience.getEndDate())));
				}
				jsonArray.put(childJsonObj);
				jsonObject.put("jobHistory", jsonArray);
			} catch (ArrayIndexOutOfBoundsException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			} catch (JSONException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
			getAddJobHistoryUrl(true);
			break;
		// Same fields as an add, plus the entry's id so the server changes the existing record;
		// this uses the row picked by selectedPosition.
		case 4:
			try {
				jsonArray = new JSONArray();
				childJsonObj = new JSONObject();
				mpgExperience = addAndUpdateExperienceList.get(selectedPosition);
				childJsonObj.put("id", mpgExperience.getId());
				childJsonObj.put("company", mpgExperience.getCompanyName());
				childJsonObj.put("jobTitle", mpgExperience.getTitle());
				childJsonObj.put("jobDesc", mpgExperience.getDescription());
				childJsonObj.put("startDate", MPGCommonUtil.getMilliSecs(("01, ") + mpgExperience.getStartDate()));
				if (!mpgExperience.getTillDate()) {
					childJsonObj.put("endDate", MPGCommonUtil.getMilliSecs(("01, ") + mpgExperience.getEndDate()));
				}

				jsonArray.put(childJsonObj);
				jsonObject.put("jobHistory", jsonArray);
			} catch (ArrayIndexOutOfBoundsException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			} catch (JSONException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
			getAddJobHistoryUrl(true);
			break;
		case 5:
			// Deletes the selected entry; getAddJobHistoryUrl appends its id to the custom path.
			getAddJobHistoryUrl(false);
			break;
		// Fetches the user's whole job history; the response replaces the local list and rebuilds
		// every row.
		case 6:
			service = MPGRemoteService.getInstance();
			service.setEntity("candidateProfile");
			service.setOperation("jobhistory");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			service.setCountryName(MPGConstants.MPGService.COUNTRY);
			service.setLanguage(MPGConstants.MPGService.LANGUAGE);
			service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity));
			service.setHTTPType("GET");
			break;

		// Batch upload of every local-only entry (id "0") except the one just posted by flag 3 or
		// 7. Dates are rebuilt from the stored month and year fields, giving "01, " + month name +
		// ", " + year, rather than from the date text.
		case 8:
			try {
				jsonArray = new JSONArray();
				for (int i = 0; i < addAndUpdateExperienceList.size(); i++) {
					childJsonObj = new JSONObject();
					mpgExperience = addAndUpdateExperienceList.get(i);
					if (recentlyAddedPosition != i && mpgExperience.getId().equals("0")) {
						childJsonObj.put("company", mpgExperience.getCompanyName());
						childJsonObj.put("jobTitle", mpgExperience.getTitle());
						childJsonObj.put("jobDesc", mpgExperience.getDescription());
						childJsonObj.put(
								"startDate",
								MPGCommonUtil.getMilliSecs(("01, ")
										+ MPGCommonUtil.getMonthName(mpgExperience.getStartMonth(), mpgHomeActivity) + ", "
										+ mpgExperience.getStartYear()));
						if (!mpgExperience.getTillDate()) {
							childJsonObj.put("endDate", MPGCommonUtil.getMilliSecs(("01, ")
									+ MPGCommonUtil.getMonthName(mpgExperience.getEndMonth(), mpgHomeActivity) + ", "
									+ mpgExperience.getEndYear()));
						}
						jsonArray.put(childJsonObj);
					}

				}
				jsonObject.put("jobHistory", jsonArray);
			} catch (ArrayIndexOutOfBoundsException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			} catch (JSONException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
			getAddJobHistoryUrl(true);
			break;
		}

	}

	/**
	 * true sets up a POST to addjobhistory that carries the body. false sets up a GET to
	 * deletejobhistory with "user/id" as the custom path, so selectedPosition must index a real
	 * entry then.
	 */
	private void getAddJobHistoryUrl(boolean flag) {
		service = MPGRemoteService.getInstance();
		service.setEntity("candidateProfileUpdate");
		if (flag == true) {
			service.setOperation("addjobhistory");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			service.setCountryName(MPGConstants.MPGService.COUNTRY);
			service.setLanguage(MPGConstants.MPGService.LANGUAGE);
			service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity));
			service.setHTTPType("POST");
		} else {
			service.setOperation("deletejobhistory");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			service.setCountryName(MPGConstants.MPGService.COUNTRY);
			service.setLanguage(MPGConstants.MPGService.LANGUAGE);
			service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity) + (("/")
					+ addAndUpdateExperienceList.get(selectedPosition).getId()));
			service.setHTTPType("GET");
		}
	}

	/**
	 * Checking till-date greys the end container, clears and locks the end date. Unchecking
	 * unlocks it but leaves it empty. The checkbox is set to the same value it reports, and
	 * CompoundButton fires its listener only on a real change, so this does not loop.
	 */
	private void setEnableOrDisableEndDate(EditText enddate, CheckBox tilldate, boolean value, FrameLayout enddatecontainer) {
		if (value) {
			enddatecontainer.setBackgroundColor(mpgHomeActivity.getResources().getColor(R.color.buttongrey));
			enddate.setText("");
			enddate.setEnabled(false);
			enddate.setClickable(false);
			tilldate.setChecked(true);

		} else {
			enddatecontainer.setBackgroundColor(mpgHomeActivity.getResources().getColor(android.R.color.transparent));
			enddate.setEnabled(true);
			enddate.setClickable(true);
			tilldate.setChecked(false);
		}
	}

	private void getEnumUrl(String customvalue) {
		service = MPGRemoteService.getInstance();
		service.setEntity("enumerations");
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setCountryName(MPGConstants.MPGService.COUNTRY);
		service.setLanguage(MPGConstants.MPGService.LANGUAGE);
		service.setCustom(customvalue);
		service.setHTTPType("GET");
	}

	private void callService(final int serviceFlag) {

		// Any response counts as successful only when MPGParseServiceResponse accepts it. Within
		// the flags, a body containing "true" marks an add, update or batch as done.
		if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
			service.sendRequest(mpgHomeActivity, jsonObject, new MPGResponseHandler() {
				public void processResponse(HashMap<String, String> responsemap) {
					System.out.println("experience " + jsonObject);
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					if (responseOBJ.isvalidresponse(mpgHomeActivity, responsemap, false)) {
						String response = responseOBJ.getResponseString();
						try {
							switch (serviceFlag) {
							case 1:
								// The last month in the enum becomes the default month.
								if (monthEnumValue != null && monthEnumValue.size() > 0) {
									monthEnumValue.clear();
								}
								monthEnumValue = MPGJsonParser.getInstance(mpgHomeActivity).parseMonthEnum(response,
										mpgHomeActivity);
								if (monthEnumValue != null && monthEnumValue.size() > 0) {
									defaultMonth = monthEnumValue.get(monthEnumValue.size() - 1);
								}
								break;
							case 2:
								if (yearEnumValue != null && yearEnumValue.size() > 0) {
									yearEnumValue.clear();
								}
								// The last year becomes both the default and the selected year.
								// CheckDates with false compares month names only: it is true when
								// defaultMonth equals today's month, or is earlier and today's
								// month is not after the current month. When it is false, today's
								// month stays selected.
								yearEnumValue = MPGJsonParser.getInstance(mpgHomeActivity).parseYearEnum(response);
								if (yearEnumValue != null && yearEnumValue.size() > 0) {
									defaultYear = yearEnumValue.get(yearEnumValue.size() - 1);
									selectedYear = defaultYear;
									if (!(CheckDates(defaultMonth, selectedMonth, false))) {
										defaultMonthYear = selectedMonth + ", " + defaultYear;
									} else {
										defaultMonthYear = defaultMonth + ", " + defaultYear;
										selectedMonth = defaultMonth;
									}
								}
								break;
							case 3:
								// After a confirmed add, the imported-data path on a first visit
								// uploads the imported batch if that has not happened yet,
								// otherwise reloads. Every other path reloads the list, which
								// redraws the rows with server ids. A body without "true" leaves
								// the new entry only in the local list.
								if (response.contains("true")) {

									MPGCommonUtil.showMessage(
											mpgHomeActivity,
											mpgHomeActivity.getResources().getString(R.string.mpg_saved_successfully));
									if ((MPGConstants.IS_SOCIAL_LOGIN || MPGConstants.IS_POPULATE_THROUGH_RESUME)
											&& !isPrevious && mpgSignUpPlaceholderFragment.getMPGExpriencelist() != null
											&& mpgSignUpPlaceholderFragment.getMPGExpriencelist().size() > 0) {
										if (!isSocialLoginDataAdded) {

											loadDataFromService(8);
										} else {
											loadDataFromService(6);
										}
									} else {
										loadDataFromService(6);

									}

								}
								break;
							case 4:
								if (response.contains("true")) {
									MPGCommonUtil.showMessage(
											mpgHomeActivity,
											mpgHomeActivity.getResources().getString(R.string.mpg_saved_successfully));
									loadDataFromService(6);
								}
								break;
							case 5:
								// Runs after a delete whatever the body says, so the rows always
								// match the server afterwards.
								loadDataFromService(6);
								break;
							case 6:
								if (addAndUpdateExperienceList != null && addAndUpdateExperienceList.size() > 0) {
									addAndUpdateExperienceList.clear();
								}
								// The parsed server list replaces the local one; rows are rebuilt
								// only when it holds at least one entry.
								addAndUpdateExperienceList = MPGJsonParser.getInstance(mpgHomeActivity)
										.parseGetCandidateExperience(response);

								if (addAndUpdateExperienceList != null && addAndUpdateExperienceList.size() > 0) {
									addParentAndChildItem();
								}

								break;
							case 7:
								if (response.contains("true")) {

									MPGCommonUtil.showMessage(
											mpgHomeActivity,
											mpgHomeActivity.getResources().getString(R.string.mpg_saved_successfully));

									// Flag 7 is the save-and-continue post, so the page advances
									// only after the server confirms it.
									pageNavigation(true);
								}

								break;

							case 8:
								if (response.contains("true")) {

									MPGCommonUtil.showMessage(
											mpgHomeActivity,
											mpgHomeActivity.getResources().getString(R.string.mpg_saved_successfully));
									// Outside the import path, or on a later visit, the batch
									// upload was just a step of save and continue, so the add form
									// is handled the same way the save button does. On the import
									// path the batch is marked as done, and the sign-up flow moves
									// on unless the batch came from editing a row, in which case
									// the list is reloaded.
									if (!(MPGConstants.IS_SOCIAL_LOGIN || MPGConstants.IS_POPULATE_THROUGH_RESUME) || isPrevious) {

										if (!doesFieldsHaveUnsavedData()) {
											pageNavigation(true);
										} else {
											if (doesFieldsGetData(true)) {
												addExperience();
												loadDataFromService(7);
											}

										}
									} else {
										isSocialLoginDataAdded = true;
										if (mpgSignUpPlaceholderFragment != null && !issaveclicked) {
											pageNavigation(true);
										} else {

											loadDataFromService(6);
										}
									}
								}
								break;

							}
						} catch (Exception e) {
							MPGCommonUtil.showPrintStackTrace(e);
						}
					} else {
						MPGCommonUtil.showMessage(mpgHomeActivity, responseOBJ.getErrorMessage());
						if (serviceFlag != 6) {
							loadDataFromService(6);
						}

					}
				}
			});
		} else {
			Toast.makeText(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection),
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("On activity result");
		// Request codes 1 and 2 come from the alert dialog and are checked before any result code.
		// A "no" answer on code 1 closes the open edit row and shows the add form again.
		if (requestCode == 1) {
			alertFlag = data.getBooleanExtra("positive_value", false);
			for (int j = 0; j < count; j++) {
				if (selectedPosition == j) {
					if (!alertFlag) {
						parentContainer[j].setVisibility(View.VISIBLE);
						childContainer[j].setVisibility(View.GONE);
						experienceAddParentItem.setVisibility(View.GONE);
						experienceAddChildItem.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		else if (requestCode == 2) {
			alertFlag = data.getBooleanExtra("positive_value", false);
			for (int j = 0; j < count; j++) {
				View child = experienceUpdateTable.getChildAt(j);
				if (selectedPosition == j) {
					if (alertFlag) {
						// An entry with id "0" (imported, not yet uploaded) exists only locally, so it
						// is dropped from the list and the rows are redrawn. Otherwise the delete
						// goes to the server (flag 5), whose response reloads the list.
						if (addAndUpdateExperienceList.get(selectedPosition).getId().equals("0")) {
							experienceUpdateTable.removeView(child);
							MPGExperience mpgExperience = addAndUpdateExperienceList.get(selectedPosition);
							addAndUpdateExperienceList.remove(mpgExperience);
							addParentAndChildItem();
						} else {
							experienceUpdateTable.removeView(child);
							loadDataFromService(5);
						}

					}
				}
			}
		} else if (resultCode == 300) {
			// 500/600: start/end date of the add form, 700/800: start/end date of the selected entry
			defaultMonth = data.getStringExtra("month");
			defaultYear = data.getStringExtra("year");
			selectedMonth = defaultMonth;
			selectedYear = defaultYear;
			selectedMonthYear = defaultMonth + ", " + defaultYear;
			if (requestCode == 500) {
				experienceStartMonthYear.setText(selectedMonthYear);
			} else if (requestCode == 600) {
				experienceEndMonthYear.setText(selectedMonthYear);
			} else if (requestCode == 700) {
				for (int j = 0; j < count; j++) {
					if (selectedPosition == j) {
						startDate[j].setText(selectedMonthYear);
					}
				}
			} else if (requestCode == 800) {
				for (int j = 0; j < count; j++) {
					if (selectedPosition == j) {
						endDate[j].setText(selectedMonthYear);
					}
				}
			}

		} else if (resultCode == 301) {
			defaultMonth = data.getStringExtra("month");
			defaultYear = data.getStringExtra("year");
			selectedMonth = defaultMonth;
			selectedYear = defaultYear;
			selectedMonthYear = defaultMonth + ", " + defaultYear;
			if (requestCode == 700) {
				for (int j = 0; j < count; j++) {
					if (selectedPosition == j) {
						startDate[j].setText(selectedMonthYear);
					}
				}
			} else if (requestCode == 800) {
				for (int j = 0; j < count; j++) {
					if (selectedPosition == j) {
						endDate[j].setText(selectedMonthYear);
					}
				}
			}
		} else if (requestCode == 10) {
			alertFlag = data.getBooleanExtra("positive_value", false);
			if (alertFlag) {
				removeThisFragment();
				MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
				String tag = "about_fragment";
				mpgHomeActivity.changeFragments(navigationFragment, tag);

			}
		}
	}

	private void showNumberPicker(int requestcode, String month, String year) {
		// The picker opens only when month and year are real values (not null or the text "null")
		// and both enum lists have loaded. Before the year enum arrives, tapping a date does
		// nothing.
		if (month != null && year != null && !month.equals("null") && !year.equals("null")) {
			if (monthEnumValue != null && monthEnumValue.size() > 0 && yearEnumValue != null && yearEnumValue.size() > 0) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				MPGNumericPickerFragment dialog = new MPGNumericPickerFragment();
				dialog.setTargetFragment(this, requestcode);
				Bundle bundle = new Bundle();
				bundle.putString("pageflag", "signup");
				bundle.putStringArrayList("monthvalues", monthEnumValue);
				bundle.putStringArrayList("yearvalues", yearEnumValue);
				bundle.putString("month", month);
				bundle.putString("year", year);
				dialog.setArguments(bundle);
				dialog.show(ft, "Tag");
			}
		}

	}

	// Shows an alert dialog with the given texts; the answer comes back in onActivityResult.
	private void showAlertDialog(String msg, String negativetext, String positivetext, int requestcode) {
		// The dialog returns its answer to this fragment through setTargetFragment with the given
		// request code.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		MPGAlertDialogFragment dialog = new MPGAlertDialogFragment();
		dialog.setTargetFragment(this, requestcode);
		Bundle bundle = new Bundle();
		bundle.putString("alert_message", msg);
		bundle.putString("alert_negative_text", negativetext);
		bundle.putString("alert_positive_text", positivetext);
		dialog.setArguments(bundle);
		dialog.show(ft, "Tag");

	}

	/**
	 * Only company, title and description count as unsaved input; a form with just dates filled in
	 * is treated as empty.
	 */
	private boolean doesFieldsHaveUnsavedData() {
		boolean flag = false;
		if (!experienceCompany.getText().toString().isEmpty() || !experienceTitle.getText().toString().isEmpty()
				|| !experienceWorkDescription.getText().toString().isEmpty()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * true validates the add form; false validates the row at selectedPosition. Checks run in
	 * order and only the first failure is shown. Start and end dates must not be after the current
	 * month, start must not be after end, and a till-date entry skips every end-date check. Only
	 * after all checks pass is the entry tested as a duplicate.
	 */
	private boolean doesFieldsGetData(boolean toggle) {

		boolean flag = false;

		if (toggle) {
			if (!experienceTillDate.isChecked()) {
				if (experienceCompany.getText().toString().isEmpty()) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.warning_company_empty));
				} else if (experienceTitle.getText().toString().isEmpty()) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.warning_title_empty));
				} else if (experienceWorkDescription.getText().toString().isEmpty()) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.mpg_please_enter_all_the_details));
				} else if (experienceStartMonthYear.getText().toString().trim().isEmpty()) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.warning_start_date_and_end_date_empty_alert));
				} else if (experienceEndMonthYear.getText().toString().trim().isEmpty()) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.warning_start_date_and_end_date_empty_alert));
				} else if (experienceStartMonthYear.getText().toString().trim().isEmpty()
						&& experienceEndMonthYear.getText().toString().trim().isEmpty()) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.warning_start_date_and_end_date_empty_alert));
				} else if (!(CheckDates(
						MPGCommonUtil.dateConverter("MMMM, yyyy", dateFormat, experienceStartMonthYear.getText().toString()
								.trim(), mpgHomeActivity), currentMonthYear, true))) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.warning_start_date_alert));
				} else if (!(CheckDates(
						MPGCommonUtil.dateConverter("MMMM, yyyy", dateFormat, experienceEndMonthYear.getText().toString()
								.trim(), mpgHomeActivity), currentMonthYear, true))) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.warning_end_date_alert));
				} else if (!(CheckDates(MPGCommonUtil.dateConverter("MMMM, yyyy", dateFormat,
						experienceStartMonthYear.getText().toString().trim(), mpgHomeActivity), MPGCommonUtil.dateConverter(
						"MMMM, yyyy", dateFormat, experienceEndMonthYear.getText().toString().trim(), mpgHomeActivity),
						true))) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.mpg_end_date_greater_start_date));

				} else {
					if (experienceCompany.getText() != null && !experienceCompany.getText().toString().trim().equals("")) {
						String companyname = experienceCompany.getText().toString();
						String des = experienceTitle.getText().toString();
						String startmonth = experienceStartMonthYear.getText().toString();
						String endmonth = experienceEndMonthYear.getText().toString();
						boolean isDuplicate = isDuplicateRecord(companyname, des, startmonth, endmonth);
						if (isDuplicate) {
							MPGCommonUtil.showMessage(mpgHomeActivity,
									mpgHomeActivity.getResources().getString(R.string.mpg_duplicate_exp));
						} else {
							flag = true;
						}
					}
				}
			} else {
				if (experienceCompany.getText().toString().isEmpty()) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.warning_company_empty));
				} else if (experienceTitle.getText().toString().isEmpty()) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.warning_title_empty));
				} else if (experienceWorkDescription.getText().toString().isEmpty()) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.mpg_please_enter_all_the_details));
				} else if (experienceStartMonthYear.getText().toString().trim().isEmpty()) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.warning_start_date_and_end_date_empty_alert));
				} else if (!(CheckDates(
						MPGCommonUtil.dateConverter("MMMM, yyyy", dateFormat, experienceStartMonthYear.getText().toString()
								.trim(), mpgHomeActivity), currentMonthYear, true))) {
					MPGCommonUtil.showMessage(mpgHomeActivity,
							mpgHomeActivity.getResources().getString(R.string.warning_start_date_alert));
				} else {
					if (experienceCompany.getText() != null && !experienceCompany.getText().toString().trim().equals("")) {
						String companyname = experienceCompany.getText().toString();
						String des = experienceTitle.getText().toString();
						String startmonth = experienceStartMonthYear.getText().toString();
						String endmonth = experienceEndMonthYear.getText().toString();
						boolean isDuplicate = isDuplicateRecord(companyname, des, startmonth, endmonth);
						if (isDuplicate) {
							MPGCommonUtil.showMessage(mpgHomeActivity,
									mpgHomeActivity.getResources().getString(R.string.mpg_duplicate_exp));
						} else {
							flag = true;
						}
					}
				}
			}
		} else {

			// The loop only locates the row at selectedPosition; every check reads that row's
			// array slots.
			for (int j = 0; j < count; j++) {
				if (selectedPosition == j) {
					if (!tillDate[j].isChecked()) {
						flag = false;
						if (companyName[j].getText().toString().isEmpty()) {
							MPGCommonUtil.showMessage(mpgHomeActivity,
									mpgHomeActivity.getResources().getString(R.string.warning_company_empty));
						} else if (jobTitle[j].getText().toString().isEmpty()) {
							MPGCommonUtil.showMessage(mpgHomeActivity,
									mpgHomeActivity.getResources().getString(R.string.warning_title_empty));
						} else if (workDescription[j].getText().toString().isEmpty()) {
							MPGCommonUtil.showMessage(mpgHomeActivity,
									mpgHomeActivity.getResources().getString(R.string.mpg_please_enter_all_the_details));
						} else if (startDate[j].getText().toString().trim().isEmpty()) {
							MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources()
									.getString(R.string.warning_start_date_and_end_date_empty_alert));
						} else if (endDate[j].getText().toString().trim().isEmpty()) {
							MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources()
									.getString(R.string.warning_start_date_and_end_date_empty_alert));
						} else if (startDate[j].getText().toString().trim().isEmpty() && endDate[j].getText().toString().trim().isEmpty()) {
							MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources()
									.getString(R.string.warning_start_date_and_end_date_empty_alert));
						} else if (!(CheckDates(
								MPGCommonUtil.dateConverter("MMMM, yyyy", dateFormat, startDate[j].getText().toString()
										.trim(), mpgHomeActivity), currentMonthYear, true))) {
							MPGCommonUtil.showMessage(mpgHomeActivity,
									mpgHomeActivity.getResources().getString(R.string.warning_start_date_alert));
						} else if (!(CheckDates(MPGCommonUtil.dateConverter("MMMM, yyyy", dateFormat,
								startDate[j].getText().toString().trim(), mpgHomeActivity), MPGCommonUtil.dateConverter(
								"MMMM, yyyy", dateFormat, endDate[j].getText().toString().trim(), mpgHomeActivity), true))) {
							MPGCommonUtil.showMessage(mpgHomeActivity,
									mpgHomeActivity.getResources().getString(R.string.warning_end_date_alert));
						} else {
							flag = true;
							if (companyName[j].getText() != null && !companyName[j].getText().toString().trim().equals("")) {
								String companyname = companyName[j].getText().toString();
								String des = jobTitle[j].getText().toString();
								String startmonth = startDate[j].getText().toString();
								String endmonth = endDate[j].getText().toString();
								boolean isDuplicate = isDuplicateRecord(companyname, des, startmonth, endmonth);
								if (isDuplicate) {
									MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources()
											.getString(R.string.mpg_duplicate_exp));
									flag = false;
								}
							}
						}
					} else {
						if (companyName[j].getText().toString().isEmpty()) {
							MPGCommonUtil.showMessage(mpgHomeActivity,
									mpgHomeActivity.getResources().getString(R.string.warning_company_empty));
						} else if (jobTitle[j].getText().toString().isEmpty()) {
							MPGCommonUtil.showMessage(mpgHomeActivity,
									mpgHomeActivity.getResources().getString(R.string.warning_title_empty));
						} else if (workDescription[j].getText().toString().isEmpty()) {
							MPGCommonUtil.showMessage(mpgHomeActivity,
									mpgHomeActivity.getResources().getString(R.string.mpg_please_enter_all_the_details));
						} else if (startDate[j].getText().toString().trim().isEmpty()) {
							MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources()
									.getString(R.string.warning_start_date_and_end_date_empty_alert));
						} else if (!(CheckDates(
								MPGCommonUtil.dateConverter("MMMM, yyyy", dateFormat, startDate[j].getText().toString()
										.trim(), mpgHomeActivity), currentMonthYear, true))) {
							MPGCommonUtil.showMessage(mpgHomeActivity,
									mpgHomeActivity.getResources().getString(R.string.warning_start_date_alert));
						} else {
							if (!flag) {
								flag = true;
							} else {
								flag = false;
							}
							if (companyName[j].getText().toString() != null && !companyName[j].getText().toString().trim().equals("")) {
								String companyname = companyName[j].getText().toString();
								String des = jobTitle[j].getText().toString();
								String startmonth = startDate[j].getText().toString();
								String endmonth = endDate[j].getText().toString();
								boolean isDuplicate = isDuplicateRecord(companyname, des, startmonth, endmonth);
								if (isDuplicate) {
									MPGCommonUtil.showMessage(mpgHomeActivity,
											mpgHomeActivity.getResources().getString(R.string.mpg_duplicate_exp));
								} else {
									flag = true;
								}
							}
						}
					}
				}
			}
		}
		return flag;
	}

	/**
	 * An entry counts as a duplicate when company and title match ignoring case and the date
	 * ranges overlap. The row at selectedPosition is skipped so an edited entry is not compared
	 * with itself. An empty end date on either side stands for the current month.
	 */
	private boolean isDuplicateRecord(String companyname, String des, String startmonth, String endmonth) {
		boolean isduplicate = false;
		int size = addAndUpdateExperienceList.size();
		if (endmonth.equals("")) {
			endmonth = getCurrentDate();
		}
		for (int i = 0; i < size; i++) {
			if (i != selectedPosition) {
				MPGExperience exprience = addAndUpdateExperienceList.get(i);
				if (exprience.getCompanyName() != null && exprience.getCompanyName().equalsIgnoreCase(companyname)) {
					if (exprience.getTitle() != null && exprience.getTitle().equalsIgnoreCase(des)) {
						// Stored entries keep month numbers, so "03" is turned into a month name
						// and joined with the year, giving the same "month, year" text the form
						// uses.
						String givenstartmonth = MPGCommonUtil.dateConverter("MM", "MMMM", exprience.getStartMonth().toString(),
								mpgHomeActivity) + ", " + exprience.getStartYear().toString();
						String givenendmonth;
						if (exprience.getEndYear().toString().equals("")) {
							givenendmonth = getCurrentDate();
						} else {
							givenendmonth = MPGCommonUtil.dateConverter("MM", "MMMM", exprience.getEndMonth().toString(),
									mpgHomeActivity) + ", " + exprience.getEndYear().toString();

						}
						// The status is true only for ranges that do not overlap. New Jan–Jun 2019
						// against stored Mar–Dec 2019 overlaps, because June is not before March
						// and January is not after December, so it is a duplicate.
						boolean status = checkDatevalidate(startmonth, endmonth, givenstartmonth, givenendmonth, true);
						if (!status) {
							isduplicate = true;
							break;
						}
					}
				}

			}

		}
		return isduplicate;
	}

	/**
	 * Today's date as "month, year" text; isDuplicateRecord uses it to stand in for an open-ended
	 * range.
	 */
	public String getCurrentDate() {
		String currentdate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		String currentconverteddate = MPGCommonUtil.dateConverter("dd-MM-yyyy", "MMMM, yyyy", currentdate, mpgHomeActivity);
		return currentconverteddate;
	}

	/**
	 * Returns true when the range startdate–enddate ends before the given range starts, or starts
	 * after it ends. Comparisons are strict, so ranges that share a month count as overlapping.
	 * All four strings are parsed with dateFormat.
	 */
	public boolean checkDatevalidate(String startdate, String enddate, String givenstartdate, String givenenddate,
			boolean dateformatflag) {

		SimpleDateFormat dfDate = dateformatflag ? new SimpleDateFormat(dateFormat) : new SimpleDateFormat("MMMM");
		boolean b = false;
		Date ExStartDate = MPGCommonUtil.convertStringToDate(givenstartdate, dateFormat);
		Date ExEndDate = MPGCommonUtil.convertStringToDate(givenenddate, dateFormat);
		Date CurrentStartDate = MPGCommonUtil.convertStringToDate(startdate, dateFormat);
		Date CurrentEndDate = MPGCommonUtil.convertStringToDate(enddate, dateFormat);

		if ((CurrentEndDate.compareTo(ExStartDate) < 0) || (CurrentStartDate.compareTo(ExEndDate) > 0)) {

			b = true;
		} else {

			b = false;
		}
		return b;
	}

	/**
	 * True when d1 equals d2, or d1 is earlier and d2 is not after currentMonthYear. The flag
	 * chooses between the full "month, year" pattern and month-name-only parsing. A ParseException
	 * is logged and gives false, which callers treat as a failed check.
	 */
	public boolean CheckDates(String d1, String d2, boolean dateformatflag) {

		SimpleDateFormat dfDate = dateformatflag ? new SimpleDateFormat(dateFormat) : new SimpleDateFormat("MMMM");
		boolean b = false;
		try {

			if (dfDate.parse(d1).before(dfDate.parse(d2))) {

				if (dfDate.parse(d2).before(dfDate.parse(currentMonthYear)) || dfDate.parse(d2).equals(dfDate.parse(currentMonthYear))) {
					b = true;
				} else {

					b = false;
				}

			} else if (dfDate.parse(d1).equals(dfDate.parse(d2))) {
				b = true;
			} else {

				b = false;
			}
		} catch (ParseException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return b;
	}

	/**
	 * Must run before flag 3 or 7, since those post the last list entry. Id "0" marks the entry as
	 * local-only, which the update, delete and flag-8 paths test for. The form, including the
	 * till-date box, is cleared so the next entry starts blank.
	 */
	private void addExperience() {
		MPGExperience mpgExperience = new MPGExperience();
		mpgExperience.setCompanyName(experienceCompany.getText().toString());
		mpgExperience.setTitle(experienceTitle.getText().toString());
		mpgExperience.setDescription(experienceWorkDescription.getText().toString());
		mpgExperience.setStartDate(experienceStartMonthYear.getText().toString());
		if (experienceTillDate.isChecked()) {

			// When till-date is checked the end field was already cleared, so the stored end date
			// is empty and flag 3 leaves endDate out.
			mpgExperience.setEndDate(experienceEndMonthYear.getText().toString());
		} else {
			mpgExperience.setEndDate(experienceEndMonthYear.getText().toString());
			mpgExperience.setTillDate(false);

		}
		mpgExperience.setId("0");
		experienceCompany.getText().clear();
		experienceTitle.getText().clear();
		experienceWorkDescription.getText().clear();
		experienceStartMonthYear.setText("");
		experienceEndMonthYear.setText("");
		experienceTillDate.setChecked(false);
		addAndUpdateExperienceList.add(mpgExperience);

	}

	/**
	 * Rebuilds every row from the list: one inflated view per entry, with fresh parallel arrays of
	 * the same length, so list index, array index and table child index agree. Each row's tag
	 * holds its index, which the row click reads back.
	 */
	private void addParentAndChildItem() {
		experienceUpdateTable.removeAllViews();
		count = addAndUpdateExperienceList.size();
		parentContainer = new LinearLayout[count];
		childContainer = new ScrollView[count];
		companyName = new EditText[count];
		jobTitle = new EditText[count];
		workDescription = new EditText[count];
		startDate = new EditText[count];
		endDate = new EditText[count];
		tillDate = new CheckBox[count];

		TextView[] companyNameHeader = new TextView[count];
		TextView[] jobTitleHeader = new TextView[count];
		TextView[] durationHeader = new TextView[count];

		TextView[] delete = new TextView[count];
		TextView[] cancel = new TextView[count];
		TextView[] update = new TextView[count];
		FrameLayout[] endDateContainer = new FrameLayout[count];
		// count + 1 matches no row, so no row is treated as open after a rebuild.
		selectedPosition = count + 1;
		for (int i = 0; i < count; i++) {

			View view = mpgHomeActivity.getLayoutInflater().inflate(R.layout.mpg_createprofile_experience_controls, null);
			final MPGExperience mpgExperience = addAndUpdateExperienceList.get(i);

			experienceUpdateTable.addView(view);

			parentContainer[i] = (LinearLayout) view.findViewById(R.id.mpg_experience_update_parent_container);

			parentContainer[i].setTag(i);

			childContainer[i] = (ScrollView) view.findViewById(R.id.mpg_experience_update_child_container);

			companyNameHeader[i] = (TextView) view.findViewById(R.id.mpg_update_experience_parent_company);
			jobTitleHeader[i] = (TextView) view.findViewById(R.id.mpg_update_experience_parent_title);
			durationHeader[i] = (TextView) view.findViewById(R.id.mpg_update_experience_parent_duration);

			companyName[i] = (EditText) childContainer[i].findViewById(R.id.mpg_update_experience_company);
			jobTitle[i] = (EditText) childContainer[i].findViewById(R.id.mpg_update_experience_title);
			workDescription[i] = (EditText) childContainer[i].findViewById(R.id.mpg_update_experience_describe_work);
			endDateContainer[i] = (FrameLayout) view.findViewById(R.id.mpg_update_experience_end_month_year_container);
			startDate[i] = (EditText) view.findViewById(R.id.mpg_update_experience_start_month_year);
			endDate[i] = (EditText) view.findViewById(R.id.mpg_update_experience_end_month_year);
			tillDate[i] = (CheckBox) view.findViewById(R.id.mpg_update_experience_till_date);
			delete[i] = (TextView) childContainer[i].findViewById(R.id.mpg_update_experience_delete);
			cancel[i] = (TextView) childContainer[i].findViewById(R.id.mpg_update_experience_cancel);
			update[i] = (TextView) childContainer[i].findViewById(R.id.mpg_update_experience_update);

			companyNameHeader[i].setText(mpgExperience.getCompanyName().toString());
			jobTitleHeader[i].setText(mpgExperience.getTitle().toString());

			// Stored dates are read as dd/MM/yyyy and shown as "MMM yyyy - MMM yyyy", or with the
			// till-date label as the end. A conversion error is logged and the row still shows
			// company and title.
			try {
				if (!mpgExperience.getTillDate()) {
					durationHeader[i].setText(MPGCommonUtil.dateConverter("dd/MM/yyyy", showDateformat, mpgExperience
							.getStartDate().toString(), mpgHomeActivity)
							+ " "
							+ " - "
							+ " "
							+ MPGCommonUtil.dateConverter("dd/MM/yyyy", showDateformat, mpgExperience.getEndDate().toString(),
									mpgHomeActivity));
				} else {
					durationHeader[i].setText(MPGCommonUtil.dateConverter("dd/MM/yyyy", showDateformat, mpgExperience
							.getStartDate().toString(), mpgHomeActivity)
							+ " "
							+ " - "
							+ " "
							+ mpgHomeActivity.getResources().getString(R.string.mpg_experience_till_date));
				}
			} catch (Exception e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}

			// Tapping a row opens its editor and closes all others, and switches the add area to
			// its collapsed header. The editor is refilled from the stored entry each time, so
			// text left by a cancelled edit is discarded.
			parentContainer[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = (Integer) v.getTag();

					for (int j = 0; j < count; j++) {
						if (selectedPosition == j) {
							MPGExperience mpgExperience = addAndUpdateExperienceList.get(j);
							parentContainer[j].setVisibility(View.GONE);
							childContainer[j].setVisibility(View.VISIBLE);
							experienceAddParentItem.setVisibility(View.VISIBLE);
							experienceAddChildItem.setVisibility(View.GONE);
							companyName[j].setText(mpgExperience.getCompanyName().toString());
							jobTitle[j].setText(mpgExperience.getTitle().toString());
							workDescription[j].setText(mpgExperience.getDescription().toString());
							// An empty start or end month gives an empty field instead of a
							// converted value.
							if (!mpgExperience.getStartMonth().equals("")) {
								startDate[j].setText(MPGCommonUtil.dateConverter("MM", "MMMM", mpgExperience.getStartMonth()
										.toString(), mpgHomeActivity) + ", " + mpgExperience.getStartYear().toString());
							} else {
								startDate[j].setText("");
							}
							if (!mpgExperience.getEndMonth().equals("")) {
								endDate[j].setText(MPGCommonUtil.dateConverter("MM", "MMMM", mpgExperience.getEndMonth()
										.toString(), mpgHomeActivity) + ", " + mpgExperience.getEndYear().toString());
							} else {
								endDate[j].setText("");
							}
							if (mpgExperience.getTillDate()) {
								tillDate[j].setChecked(true);
								endDate[j].setEnabled(false);
								endDate[j].setClickable(false);
							} else {
								tillDate[j].setChecked(false);
								endDate[j].setEnabled(true);
								endDate[j].setClickable(true);
							}
						} else {
							parentContainer[j].setVisibility(View.VISIBLE);
							childContainer[j].setVisibility(View.GONE);
						}
					}
				}
			});

			// Each row's till-date box applies only to the row at selectedPosition, greying and
			// clearing that row's end date.
			tillDate[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					switch (buttonView.getId()) {
					case R.id.mpg_update_experience_till_date:
						for (int j = 0; j < count; j++) {
							if (selectedPosition == j) {
								setEnableOrDisableEndDate(endDate[j], tillDate[j], isChecked, endDateContainer[j]);
							}
						}

						break;

					default:
						break;
					}
				}
			});

			// Seeds the picker from the row's text split at the comma, so "March, 2020" gives
			// "March" and "2020". An empty field falls back to the current selection. Text without
			// a comma has no second part; the exception is caught and no picker opens.
			startDate[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int j = 0; j < count; j++) {
						try {
							if (selectedPosition == j) {
								String month = selectedMonth;
								String year = selectedYear;
								if (startDate[j] != null && !startDate[j].getText().toString().equals("")) {
									String[] splitMonthYear = startDate[j].getText().toString().split(",");
									if (splitMonthYear[0] != null) {
										month = splitMonthYear[0].trim();
									} else {
										month = "";
									}
									if (splitMonthYear[1] != null) {
										year = splitMonthYear[1].trim();
									} else {
										year = "";
									}
								}

								showNumberPicker(700, month, year);
							}
						} catch (ArrayIndexOutOfBoundsException e) {
							MPGCommonUtil.showPrintStackTrace(e);
						}
					}
				}
			});

			endDate[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int j = 0; j < count; j++) {
						try {
							if (selectedPosition == j) {
								String month = selectedMonth;
								String year = selectedYear;
								if (endDate[j] != null && !endDate[j].getText().toString().equals("")) {
									String[] splitMonthYear = endDate[j].getText().toString().split(",");
									if (splitMonthYear[0] != null) {
										month = splitMonthYear[0].trim();
									} else {
										month = "";
									}
									if (splitMonthYear[1] != null) {
										year = splitMonthYear[1].trim();
									} else {
										year = "";
									}
								}

								showNumberPicker(800, month, year);
							}
						} catch (ArrayIndexOutOfBoundsException e) {
							MPGCommonUtil.showPrintStackTrace(e);
						}
					}
				}
			});

			update[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					issaveclicked = true;
					// After validation, every row closes and the selected entry is overwritten
					// with the edited fields; a checked till-date clears the end date. An entry
					// with id "0" (imported, not yet uploaded) goes out with the rest of the
					// imported list in one batch (flag 8); otherwise the one entry is updated (flag 4).
					if (doesFieldsGetData(false)) {
						for (int j = 0; j < count; j++) {
							parentContainer[j].setVisibility(View.VISIBLE);
							childContainer[j].setVisibility(View.GONE);
							experienceAddParentItem.setVisibility(View.GONE);
							experienceAddChildItem.setVisibility(View.VISIBLE);
							if (selectedPosition == j) {
								MPGExperience mpgExperience = addAndUpdateExperienceList.get(j);
								mpgExperience.setCompanyName(companyName[selectedPosition].getText().toString());
								mpgExperience.setTitle(jobTitle[selectedPosition].getText().toString());
								mpgExperience.setDescription(workDescription[selectedPosition].getText().toString());
								mpgExperience.setStartDate(startDate[selectedPosition].getText().toString());
								if (tillDate[selectedPosition].isChecked()) {
									mpgExperience.setEndDate("");
									mpgExperience.setTillDate(true);
								} else {
									mpgExperience.setTillDate(false);
									mpgExperience.setEndDate(endDate[selectedPosition].getText().toString());
								}
								companyNameHeader[j].setText(mpgExperience.getCompanyName().toString());
								jobTitleHeader[j].setText(mpgExperience.getTitle().toString());
								addAndUpdateExperienceList.set(selectedPosition, mpgExperience);
								if (mpgExperience.getId().equals("0")) {
									loadDataFromService(8);
								} else {
									loadDataFromService(4);

								}
								break;
							}
						}
					}
				}
			});

			// Closes every row without saving and shows the add form again; the list is left
			// unchanged.
			cancel[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < count; j++) {
						parentContainer[j].setVisibility(View.VISIBLE);
						childContainer[j].setVisibility(View.GONE);
						experienceAddParentItem.setVisibility(View.GONE);
						experienceAddChildItem.setVisibility(View.VISIBLE);
					}
				}
			});

			// Asks for confirmation with request code 2; the removal itself happens in
			// onActivityResult after a positive answer.
			delete[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					issaveclicked = true;
					for (int j = 0; j < count; j++) {
						View child = experienceUpdateTable.getChildAt(j);
						if (selectedPosition == j) {
							showAlertDialog(
									mpgHomeActivity.getResources().getString(R.string.warning_remove),
									mpgHomeActivity.getResources().getString(R.string.mpg_cancel),
									mpgHomeActivity.getResources().getString(R.string.mpg_ok), 2);
						} else {
							parentContainer[j].setVisibility(View.VISIBLE);
							childContainer[j].setVisibility(View.GONE);
						}
					}
				}
			});

			// Set again on every pass of the row loop, but it is the same view, so the last
			// listener wins. It closes all open rows, counting them by table children.
			experienceAddParentItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					experienceAddParentItem.setVisibility(View.GONE);
					experienceAddChildItem.setVisibility(View.VISIBLE);
					for (int j = 0; j < experienceUpdateTable.getChildCount(); j++) {
						parentContainer[j].setVisibility(View.VISIBLE);
						childContainer[j].setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Paging is unlocked only for the duration of the programmatic move, so the user cannot swipe
	 * between steps. Moving forward marks the page as visited; then the create-profile headers and
	 * indicators are shown.
	 */
	private void pageNavigation(boolean navigationflag) {
		if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
			try {
				toggleFooterContainer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		MPGCustomViewPager viewPager = mpgSignUpPlaceholderFragment.getViewPager();
		viewPager.setPagingEnabled(true);
		if (navigationflag) {

			isPrevious = true;
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		} else {

			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
		}
		mpgSignUpPlaceholderFragment.getSignUpHeader().setVisibility(gone);
		mpgSignUpPlaceholderFragment.getCreateProfileHeader().setVisibility(visible);
		mpgSignUpPlaceholderFragment.getCreateProfilePageIndicatorContainer().setVisibility(visible);
		mpgSignUpPlaceholderFragment.getSetPreferencesPageIndicatorContainer().setVisibility(inVisible);
		viewPager.setPagingEnabled(false);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.mpg_add_experience_till_date:
			// The add form's till-date box locks and clears the form's end date, or unlocks it
			// when unchecked.
			setEnableOrDisableEndDate(experienceEndMonthYear, experienceTillDate, isChecked, experienceEndDateContainer);
			break;

		default:
			break;
		}
	}

	/**
	 * Yes leaves this screen for About You so contact details can be filled in; No just closes the
	 * dialog and keeps the user here.
	 */
	private AlertDialog showConfirmationDialog() {

		AlertDialog myQuittingDialogBox = new AlertDialog.Builder(getActivity()).setTitle(R.string.warning_alert_header)
				.setMessage(R.string.mpg_warrning_contact_not_fill)
				.setPositiveButton(R.string.mpg_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						removeThisFragment();
						MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
						String tag = "about_fragment";
						mpgHomeActivity.changeFragments(navigationFragment, tag);

					}
				}).setNegativeButton(R.string.mpg_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

					}
				}).create();
		return myQuittingDialogBox;

	}

	private void removeThisFragment() {
		// Clearing the reference first makes later code on this instance behave as in standalone
		// mode; the activity's removeFragment then receives a new MPGSignUpPlaceholderFragment.
		mpgSignUpPlaceholderFragment = null;
		mpgHomeActivity.removeFragment(new MPGSignUpPlaceholderFragment());

	}

}
