package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGProfileMatchJobAdapter;
import com.velnevio.manpowerce.adapter.MPGProfileNotificationAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.model.MPGAllEnumerations;
import com.velnevio.manpowerce.model.MPGCommunicationPreference;
import com.velnevio.manpowerce.model.MPGFilter;
import com.velnevio.manpowerce.model.MPGJobSearchResults;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGEnumerationService;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in "About you" screen. It shows the profile picture, the profile heading and
 * summary, hosts the profile edit part (MPGMobileProfileEditFragment on phones,
 * MPGProfileEditFragment on tablets), the jobs that match the profile's preferences and the
 * notifications about profile sections not filled in yet. The edit dialogs reload the profile
 * through loadProfileDetails after a save, and keep the enumeration lists they fetch here, so each
 * list is fetched once while this screen lives (a null getter means "not loaded yet").
 */
public class MPGAboutYouPlaceholderFragment extends MPGBaseFragment implements ApplicationComponent,
		MPGEnumerationService.OnEnumDataReceive {

	/**
	 * The profile picture. MPGMobileProfileEditFragment also writes the same view here.
	 */
	public ImageView image_profile_pic;
	private MPGHomeActivity homeActivity;
	private MPGProfile profiledetails = null;
	private MPGMobileProfileEditFragment mobileEditFragment = null;
	private MPGProfileEditFragment profileEditFragment = null;
	private List<MPGAdvertiseMent> matchJobList = new ArrayList<MPGAdvertiseMent>();
	private TextView profileHeading, profileSummary, matchJobEmpty, notificationEmpty;
	private ListView matchJobListView, notificationListView;

	/**
	 * Enumeration caches of the edit dialogs. Each value list holds the spinner's hint as an
	 * entry; country and region keep the server order.
	 */
	private LinkedHashMap<String, String> mpgCountryEnumKeyValues = null;
	private ArrayList<String> mpgCountryValues = null;
	private LinkedHashMap<String, String> mpgRegionEnumKeyValues = null;
	private ArrayList<String> mpgRegionValues = null;
	private HashMap<String, String> mpgPhoneTypeEnumKeyValues = null;
	private ArrayList<String> mpgPhoneTypeValues = null;
	private HashMap<String, String> mpgNoticePeriodKeyValues = null;
	private ArrayList<String> mpgNoticePeriodValues = null;

	@Override
	public int getApplicationContainer() {
		return R.layout.mpg_about_you_fragment;
	}

	@Override
	public int getScreenTitle() {
		return R.string.mpg_about_me;
	}

	@Override
	public boolean isSearchVisible() {
		return true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach has run, so homeActivity is set. The phone menu shows the search item here.
		if (MPGCommonUtil.isMobileDevice(homeActivity))
			setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		image_profile_pic = (ImageView) getView().findViewById(R.id.id_exp_profile_pic);
		profileHeading = (TextView) getView().findViewById(R.id.mpg_aboutyou_profile_heading);
		profileSummary = (TextView) getView().findViewById(R.id.mpg_aboutyou_profile_summary);
		matchJobListView = (ListView) getView().findViewById(R.id.mpg_aboutyou_match_job_list);
		matchJobEmpty = (TextView) getView().findViewById(R.id.mpg_aboutyou_match_job_empty);
		notificationListView = (ListView) getView().findViewById(R.id.mpg_aboutyou_notification_list);
		notificationEmpty = (TextView) getView().findViewById(R.id.mpg_aboutyou_notification_empty);
		// Rows go through MPGBaseFragment.onItemClick, which calls onSingleTapListener.
		matchJobListView.setOnItemClickListener(this);
		// The sign-up screen hides the drawer menu; this screen shows it again.
		MPGCommonUtil.showNavigationDrawerMenu(homeActivity, true);
		// On phones the edit fragment loads the picture into the same view.
		if (!MPGCommonUtil.isMobileDevice(homeActivity)) {
			MPGCommonUtil.loadProfileImage(homeActivity, image_profile_pic);
		}
		if (profiledetails != null) {
			showProfileDetails(profiledetails);
			showMatchJobs();
		}
		loadProfileDetails();
	}

	/**
	 * The phone edit fragment sets its own title when its view is made, after this screen's, so
	 * the title is set again here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setActionBarTitle();
	}

	/**
	 * Adds the edit part once, with the profile already loaded: the tablet page looks up the
	 * address on the map both when its view is made and when the profile is shown, and places the
	 * marker on the second answer. When this screen comes back from the back stack, the child
	 * fragment is still in the child fragment manager and gets its view again by itself.
	 */
	private void addProfileEditFragment() {
		if (getChildFragmentManager().findFragmentById(R.id.mpg_aboutyou_edit_container) != null) {
			return;
		}
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (MPGCommonUtil.isMobileDevice(homeActivity)) {
			mobileEditFragment = new MPGMobileProfileEditFragment();
			mobileEditFragment.setProfileFragmentObj(this);
			mobileEditFragment.setProfile(profiledetails);
			ft.replace(R.id.mpg_aboutyou_edit_container, mobileEditFragment);
		} else {
			profileEditFragment = new MPGProfileEditFragment();
			profileEditFragment.setProfileOBJ(this);
			profileEditFragment.setProfile(profiledetails);
			ft.replace(R.id.mpg_aboutyou_edit_container, profileEditFragment);
		}
		ft.commit();
		getChildFragmentManager().executePendingTransactions();
	}

	/**
	 * Reloads the candidate profile, shows it, stores the name, strength and city in the user
	 * preferences, and reloads the matching jobs, whose filters come from the profile.
	 */
	public void loadProfileDetails() {
		MPGRemoteService service = MPGRemoteService.getInstance();
		service.setEntity("candidateProfile");
		service.setHTTPType("GET");
		service.setCustom(MPGCommonUtil.getUserName(homeActivity));
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		if (MPGCommonUtil.isConnected(homeActivity)) {
			service.sendRequest(homeActivity, null, new MPGResponseHandler() {
				@Override
				public void processResponse(HashMap<String, String> responsemap) {
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					if (responseOBJ.isvalidresponse(homeActivity, responsemap, false)) {
						String response = responseOBJ.getResponseString();
						MPGProfile profile = MPGJsonParser.getInstance(homeActivity)
								.parseProfile(response, homeActivity);
						updateServicevaluesToMobile(profile);
						showProfileDetails(profile);
						if (!MPGCommonUtil.isMobileDevice(homeActivity))
							MPGSearchTopFragment.setAdvanceSearchValueFromPreference();
						getRecommendedJobList();
					} else {
						MPGCommonUtil.showMessage(homeActivity, responseOBJ.getErrorMessage());
					}
				}
			});
		} else {
			Toast.makeText(homeActivity, homeActivity.getResources().getString(
					R.string.mpg_check_your_data_connection), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Called when the manage documents dialog is closed. The profile it hands back may have a
	 * changed document flag, so the screen is shown again from it without a server call.
	 */
	public void backfromDialogEdit(MPGProfile profile) {
		showProfileDetails(profile);
	}

	/**
	 * Shows the profile on this screen and in the edit part, which is made with its view at the
	 * first profile. The edit part takes it at once when its view exists, otherwise when the view
	 * is made.
	 */
	private void showProfileDetails(MPGProfile profile) {
		profiledetails = profile;
		MPGCommonUtil.setProfileDetails(profile);
		if (getView() == null) {
			return;
		}
		setProfileText(profileHeading, profile.getResumeHeading());
		setProfileText(profileSummary, profile.getResumeSummary());
		addProfileEditFragment();
		if (mobileEditFragment != null) {
			if (mobileEditFragment.getView() != null)
				mobileEditFragment.setProfileDetails(profile);
			else
				mobileEditFragment.setProfile(profile);
		}
		if (profileEditFragment != null) {
			if (profileEditFragment.getView() != null)
				profileEditFragment.setProfileDetails(profile);
			else
				profileEditFragment.setProfile(profile);
		}
		showNotifications(profile);
	}

	/**
	 * An empty or missing text hides its view.
	 */
	private void setProfileText(TextView textView, String text) {
		if (text == null || text.trim().isEmpty()) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One notification for each profile section that is not filled in yet.
	 */
	private void showNotifications(MPGProfile profile) {
		ArrayList<String> headers = new ArrayList<String>();
		addNotification(headers, profile.isContactInfoAvalible(), R.string.mpg_contact);
		addNotification(headers, profile.isSkillsAvalible(), R.string.profile_skills);
		addNotification(headers, profile.isExpereinceAvalible(), R.string.profile_exprience);
		addNotification(headers, profile.isEducationAvalible(), R.string.profile_education);
		addNotification(headers, profile.isJobPreferencesAvalible(), R.string.profile_jobsearch);
		addNotification(headers, profile.isCommunicationPrefAvalible(), R.string.profile_communication);
		addNotification(headers, profile.isAvalibility(), R.string.profile_avalibility);
		addNotification(headers, profile.isDocumentAvaliable(), R.string.mpg_manage_doc_header_text);
		String[] contents = new String[headers.size()];
		String content = homeActivity.getResources().getString(R.string.mpg_aboutyou_section_incomplete);
		for (int i = 0; i < contents.length; i++) {
			contents[i] = content;
		}
		notificationListView.setAdapter(new MPGProfileNotificationAdapter(homeActivity,
				headers.toArray(new String[headers.size()]), contents));
		notificationEmpty.setVisibility(headers.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void addNotification(ArrayList<String> headers, boolean isFilled, int section) {
		if (!isFilled) {
			headers.add(homeActivity.getResources().getString(section));
		}
	}

	/**
	 * Reloads the jobs that match the profile: a first page of the job search with the contract
	 * types, hours and shifts of the profile's job search preferences. Also called when the job
	 * dialog opened from this screen closes, since an apply or save changes the list.
	 */
	public void getRecommendedJobList() {
		// The job list parser labels each job from the batch enumeration. A signed-in start opens
		// this screen, not home, so the batch may not be loaded yet: it is fetched first, and
		// onReceiveEnumData comes back here.
		MPGEnumerationService enumService = MPGEnumerationService.getIntstance(homeActivity);
		if (enumService.getEnumList() == null) {
			enumService.initializeBranchService(this, true);
			return;
		}
		JSONObject postdata = new JSONObject();
		try {
			postdata.put("countryCode", MPGConstants.MPGService.COUNTRY);
			postdata.put("language", MPGConstants.MPGService.LANGUAGE);
			postdata.put("keyWord", "");
			postdata.put("locationId", "");
			postdata.put("maxDistance", String.valueOf(MPGConstants.DEFAULT_NO_MILES));
			postdata.put("distanceUnit", "KM");
			postdata.put("startIndex", "1");
			postdata.put("numberOfResults", String.valueOf(MPGConstants.NO_OF_RESULTS));
			postdata.put("candidateEmail", MPGCommonUtil.getUserName(homeActivity));
			if (profiledetails != null && profiledetails.getPreference() != null
					&& profiledetails.getPreference().getFilterVo() != null) {
				MPGFilter filter = profiledetails.getPreference().getFilterVo();
				putKeyList(postdata, "contractTypes", filter.getType());
				putKeyList(postdata, "hoursWorked", filter.getHours());
				putKeyList(postdata, "shift", filter.getShift());
			}
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		MPGRemoteService service = MPGRemoteService.getInstance();
		service.setEntity("jobslist");
		service.setHTTPType("POST");
		service.setCookieEnabled(false);
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		if (MPGCommonUtil.isConnected(homeActivity)) {
			service.sendRequest(homeActivity, postdata, new MPGResponseHandler() {
				@Override
				public void processResponse(HashMap<String, String> responsemap) {
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					if (responseOBJ.isvalidresponse(homeActivity, responsemap, false)) {
						MPGJobSearchResults results = MPGJsonParser.getInstance(homeActivity)
								.parseJobSearchResults(responseOBJ.getResponseString(), null);
						matchJobList = new ArrayList<MPGAdvertiseMent>();
						if (results != null && results.getJobList() != null) {
							matchJobList.addAll(results.getJobList());
						}
						showMatchJobs();
					} else {
						MPGCommonUtil.showMessage(homeActivity, responseOBJ.getErrorMessage());
					}
				}
			});
		}
	}

	@Override
	public void onReceiveEnumData(MPGAllEnumerations myManpowerAllEnumerations) {
		if (myManpowerAllEnumerations != null) {
			getRecommendedJobList();
		}
	}

	/**
	 * A comma-separated list of enumeration keys, e.g. "K1,K2", is sent as a JSON array; an empty
	 * list is left out, as the job search does.
	 */
	private static void putKeyList(JSONObject postdata, String name, String keys) throws JSONException {
		if (keys == null) {
			return;
		}
		JSONArray keyArray = new JSONArray();
		for (String key : keys.split(",")) {
			if (!key.trim().isEmpty()) {
				keyArray.put(key.trim());
			}
		}
		if (keyArray.length() > 0) {
			postdata.put(name, keyArray);
		}
	}

	private void showMatchJobs() {
		if (getView() == null) {
			return;
		}
		matchJobListView.setAdapter(new MPGProfileMatchJobAdapter(homeActivity, matchJobList,
				R.layout.mpg_profile_match_job_list));
		matchJobEmpty.setVisibility(matchJobList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Opens a matching job: full screen on phones, as a dialog on tablets. The dialog reloads this
	 * list through getRecommendedJobList when it is closed.
	 */
	@Override
	public void onSingleTapListener(AdapterView<?> arg0, View view, int position, long identity) {
		MPGAdvertiseMent advertisement = matchJobList.get(position);
		if (MPGCommonUtil.isMobileDevice(homeActivity)) {
			MPGJobDetailsSwipeFragment jobDetailsFragment = new MPGJobDetailsSwipeFragment();
			jobDetailsFragment.setAdvertisment(advertisement);
			jobDetailsFragment.setIsFromAboutyou(true);
			homeActivity.changeFragments(jobDetailsFragment, "job_detail_fragment");
		} else {
			MPGJobDescriptionDialogPopupFragment jobDialog = new MPGJobDescriptionDialogPopupFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("myapps", advertisement);
			jobDialog.setArguments(bundle);
			jobDialog.setProfileFragmentObj(this);
			jobDialog.show(getFragmentManager(), "job_desc_fragment");
		}
	}

	/**
	 * Stores the full name, the profile strength and the city details in the user preferences,
	 * where the navigation drawer reads them, as MPGPopup does after sign-in.
	 */
	private void updateServicevaluesToMobile(MPGProfile profile) {
		String fullname = "";
		String fname = profile.getFirstName();
		String midName = profile.getMidName();
		String lname = profile.getLastName();
		// A name part that is empty or a single space is left out.
		if (!fname.equals(" ") && !fname.isEmpty())
			fullname = fname;
		if (!midName.equals(" ") && !midName.isEmpty())
			fullname = fullname + " " + midName;
		if (!lname.equals(" ") && !lname.isEmpty())
			fullname = fullname + " " + lname;
		String citydetails = "";
		if (profile.getAddressVo() != null)
			citydetails = profile.getAddressVo().getCityDetails();
		if (profile.getPreference() != null) {
			MPGCommunicationPreference commpref = profile.getPreference().getCommPreferenceVo();
			if (commpref != null && !commpref.getAvailabilityDate().equals(""))
				profile.setAvalibility(true);
		}
		MPGCommonUtil.setUserPrefernce(homeActivity, "userfullname", fullname);
		MPGCommonUtil.setUserPrefernce(homeActivity, "profilestrength", "" + profile.getProfilePercent());
		MPGCommonUtil.setUserPrefernce(homeActivity, "citydetails", "" + citydetails);
	}

	public LinkedHashMap<String, String> getMPGCountryEnumKeyValues() {
		return mpgCountryEnumKeyValues;
	}

	public void setMPGCountryEnumKeyValues(LinkedHashMap<String, String> mpgcountryenumkeyvalues) {
		mpgCountryEnumKeyValues = mpgcountryenumkeyvalues;
	}

	/**
	 * Set as "Values", read as "Value": both names are the country value list.
	 */
	public ArrayList<String> getMPGCountryValueList() {
		return mpgCountryValues;
	}

	public void setMPGCountryValuesList(ArrayList<String> mpgcountryenumlist) {
		mpgCountryValues = mpgcountryenumlist;
	}

	public LinkedHashMap<String, String> getMPGRegionEnumKeyValues() {
		return mpgRegionEnumKeyValues;
	}

	public void setMPGRegionEnumKeyValues(LinkedHashMap<String, String> mpgregionenumkeyvalues) {
		mpgRegionEnumKeyValues = mpgregionenumkeyvalues;
	}

	/**
	 * Set as "EnumList", read as "ValuesList": both names are the region value list.
	 */
	public ArrayList<String> getMPGRegionValuesList() {
		return mpgRegionValues;
	}

	public void setMPGRegionEnumList(ArrayList<String> mpgregionenumlist) {
		mpgRegionValues = mpgregionenumlist;
	}

	public HashMap<String, String> getMPGPhoneTypeEnumKeyValues() {
		return mpgPhoneTypeEnumKeyValues;
	}

	public void setMPGPhoneTypeEnumKeyValues(HashMap<String, String> mpgphonetypeenumkeyvalues) {
		mpgPhoneTypeEnumKeyValues = mpgphonetypeenumkeyvalues;
	}

	public ArrayList<String> getMPGPhoneTypeEnumList() {
		return mpgPhoneTypeValues;
	}

	public void setMPGPhoneTypeEnumList(ArrayList<String> mpgphonetypeenumlist) {
		mpgPhoneTypeValues = mpgphonetypeenumlist;
	}

	public HashMap<String, String> getNoticePeriodEnumKeyValues() {
		return mpgNoticePeriodKeyValues;
	}

	public void setNoticePeriodEnumKeyValues(HashMap<String, String> noticeperiodenumkeyvalues) {
		mpgNoticePeriodKeyValues = noticeperiodenumkeyvalues;
	}

	public ArrayList<String> getNoticePeriodEnumList() {
		return mpgNoticePeriodValues;
	}

	public void setNoticePeriodEnumList(ArrayList<String> noticeperiodenumlist) {
		mpgNoticePeriodValues = noticeperiodenumlist;
	}
}
