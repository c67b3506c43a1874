/*
 * A candidate profile screen that shows the stored profile with an edit control per section, a
 * small static map placed from the address's town and zip, and a resume document list loaded from
 * the remote service. The host must call setProfile (and setProfileOBJ) before onActivityCreated,
 * and onAttach stores the host activity that nearly every method uses. onActivityCreated wires the
 * edit controls, starts an address lookup whose result reaches initilizeMap through
 * onLocationReceiveFromGoogleService, fills the views, then requests the resume list. A click maps
 * its control to a request code 1–8, and showProfileDialog opens the matching edit dialog with the
 * shared profile objects.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.MapFragment;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGDocumentListAdapter;
import com.velnevio.manpowerce.adapter.MPGProfileEducationAdapter;
import com.velnevio.manpowerce.adapter.MPGProfileExpAdapter;
import com.velnevio.manpowerce.adapter.MPGProfileSkillsAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.interfaces.OnLocationReceiver;
import com.velnevio.manpowerce.model.MPGDocument;
import com.velnevio.manpowerce.model.MPGEducation;
import com.velnevio.manpowerce.model.MPGExperience;
import com.velnevio.manpowerce.model.MPGLocation;
import com.velnevio.manpowerce.model.MPGPreference;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.model.MPGSkills;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGGeoAsyncTasker;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @category MPG Profile Edit Details fragment.
 */
public class MPGProfileEditFragment extends MPGBaseFragment implements
		ApplicationComponent, OnLocationReceiver {

	/**
	 * Root view from the last inflation; the resume list callback reads it directly rather than
	 * calling getView().
	 */
	private View view;
	private MPGPopup mpgPopup;
	private MPGHomeActivity homeActivity;
	private Button editPersonalInfo;
	private View popUpView;
	/**
	 * Single-click guard: onSingleClick acts only while this is false and sets it, and
	 * showProfileDialog sets it back to false before building the dialog.
	 */
	boolean isclicked = false;
	/**
	 * Profile shown on screen; set by setProfile and setProfileDetails and handed to every edit
	 * dialog that showProfileDialog creates.
	 */
	public MPGProfile _profiledetails;
	/**
	 * Passed unchanged to each edit dialog through setProfileOBJ.
	 */
	MPGAboutYouPlaceholderFragment profileObj;

	private GoogleMap googleMap;
	/**
	 * cityName ends up holding the lookup text, either "town,zip" or the zip alone, and cityZIP
	 * holds the zip.
	 */
	private String cityName = "", cityZIP = "";

	/**
	 * 
	 * @param profiledetails
	 *            : MPGProfile class's object from MPGProfile.class.
	 */

	public void setProfile(MPGProfile profiledetails) {
		// Must run before onActivityCreated; if it is still null there, neither the details nor
		// the map are filled and only the resume list loads.
		_profiledetails = profiledetails;

	}

	/**
	 * 
	 * @param aboutyouObj
	 *            : MPGAboutYouPlaceholderFragment class's object.
	 */
	public void setProfileOBJ(MPGAboutYouPlaceholderFragment aboutyouObj) {
		profileObj = aboutyouObj;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view kept from an earlier inflation is detached from its old parent before a new one
		// is inflated.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		try {

			view = inflater.inflate(R.layout.mpg_about_edit_fragment,
					container, false);
		} catch (InflateException e) {
			// On an InflateException the previous view, or null on the first call, is returned.
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return view;
	}

	@Override
	public int getScreenTitle() {
		return R.string.mpg_edit_profile;
	}

	@Override
	public boolean isSearchVisible() {
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come first: it needs the view from onCreateView and registers this fragment as the
		// click handler for all eight edit controls.
		findEditProfileIDs(getView());

		if (_profiledetails != null && _profiledetails.getAddressVo() != null) {

			cityName = _profiledetails.getAddressVo().getTown();
			cityZIP = _profiledetails.getAddressVo().getZipCode();

			// Example: town "Pune" with zip "411001" gives "Pune,411001"; an empty town gives just
			// "411001". getTown must not return null, since equals is called on it.
			if (!cityName.equals("")) {
				cityName = cityName + "," + cityZIP;
			} else {
				cityName = cityZIP;
			}
			// This fragment is passed as the OnLocationReceiver, so the lookup result arrives in
			// onLocationReceiveFromGoogleService. setProfileDetails below runs the same lookup
			// again.
			new MPGGeoAsyncTasker(homeActivity, getClass().getSimpleName(),
					this, this).execute(cityName);

		}
		if (_profiledetails != null) {
			setProfileDetails(_profiledetails);
		}
		getResumeListFormService();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Reads _profiledetails, so it must be set. A null or empty skill list returns "".
	 */
	private String getProfileSkills() {
		ArrayList<MPGSkills> profileSkillList = _profiledetails.getSkillsList();
		String skillNames = "";
		if (profileSkillList != null && profileSkillList.size() > 0) {
			for (int i = 0; i < profileSkillList.size(); i++) {
				MPGSkills profileSkill = profileSkillList.get(i);
				String skillname;
				skillname = profileSkill.getSkillName();
				// For skills "Java" and "SQL" the text becomes "Java, SQL, " before trimming.
				skillNames += skillname + ", ";
			}

			// The trailing separator ", " is two characters long, so it is passed through
			// lastCharTrim twice.
			skillNames = MPGCommonUtil.lastCharTrim(MPGCommonUtil
					.lastCharTrim(skillNames));
		}

		return skillNames;
	}

	@SuppressWarnings("deprecation")
	public void getResumeListFormService() {
		// Without a connection, no request is sent and only a toast is shown.
		if (MPGCommonUtil.isConnected(homeActivity)) {
			MPGRemoteService service = MPGRemoteService.getInstance();
			// Asks for every "candidateresume" record with a GET, passing the signed-in user name
			// as the custom value.
			service.setEntity("candidateresume");
			service.setOperation("findall");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			service.setHTTPType("GET");
			service.setCustom(MPGCommonUtil.getUserName(homeActivity));
			service.sendRequest(homeActivity, null, new MPGResponseHandler() {

				@Override
				public void processResponse(HashMap<String, String> result) {
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					// A response that fails validation shows the service's error message instead
					// of touching the list.
					if (responseOBJ.isvalidresponse(homeActivity, result, false)) {

						String response = responseOBJ.getResponseString();
						try {
							JSONArray resumedetailarray = new JSONArray(
									response);
							List<MPGDocument> documentList = MPGJsonParser
									.getInstance(homeActivity)
									.parseDocumentDetails(resumedetailarray);

							// The adapter is told it belongs to the profile edit screen, and its
							// documents fragment is null.
							MPGDocumentListAdapter documentAdapter = new MPGDocumentListAdapter(
									homeActivity, documentList,
									R.layout.mpg_document_list_layout);
							documentAdapter.setDocumentsFragment(null);
							documentAdapter.setIsFromProfileEditFragment(true);
							// Found through the stored root view, so this callback assumes the
							// fragment's view still exists when the response arrives.
							ListView manageDoclistview = (ListView) view
									.findViewById(R.id.profile_manage_doc_list);
							manageDoclistview.setAdapter(documentAdapter);
						} catch (JSONException e) {
							e.printStackTrace();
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
					homeActivity
							.getResources()
							.getString(R.string.mpg_check_your_data_connection),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This Method is responsible for finding all object.
	 */

	private void findEditProfileIDs(View view) {

		// Every one of these IDs must be in the inflated layout, because each result is used
		// without a null check.
		editPersonalInfo = (Button) view
				.findViewById(R.id.profile_edit_button_id);
		TextView avalibilitybutton = (TextView) view
				.findViewById(R.id.profile_avaliblity_edit_button_id);
		TextView communicationpref = (TextView) view
				.findViewById(R.id.profile_communication_edit_button);
		TextView skills = (TextView) view
				.findViewById(R.id.profile_skills_edit_button);
		TextView jobsearch = (TextView) view
				.findViewById(R.id.profile_jobsearch_edit_button_id);
		TextView experience = (TextView) view
				.findViewById(R.id.profile_exprience_edit_button);
		TextView education = (TextView) view
				.findViewById(R.id.profile_education_edit_button);
		TextView manageDoc = (TextView) view
				.findViewById(R.id.profile_manage_doc_edit_button);

		editPersonalInfo.setOnClickListener(this);
		avalibilitybutton.setOnClickListener(this);
		communicationpref.setOnClickListener(this);
		skills.setOnClickListener(this);
		jobsearch.setOnClickListener(this);
		experience.setOnClickListener(this);
		education.setOnClickListener(this);
		manageDoc.setOnClickListener(this);

	}

	/**
	 * This Method is responsible for display all data according to the object.
	 * 
	 */
	public void setProfileDetails(MPGProfile profiledetails) {

		_profiledetails = profiledetails;
		// Used by onActivityCreated and callable again later to redraw with a new profile object.
		TextView nametext = (TextView) getView()
				.findViewById(R.id.canditate_name);
		TextView profilephoneno = (TextView) getView().findViewById(
				R.id.profile_phoneno_id);
		TextView emailid = (TextView) getView().findViewById(
				R.id.profile_email_id);
		TextView lastupdatedon = (TextView) getView().findViewById(
				R.id.last_updated_on);
		TextView desination = (TextView) getView()
				.findViewById(R.id.desigination);

		String fname = profiledetails.getFirstName();
		String midName = profiledetails.getMidName();
		String lname = profiledetails.getLastName();
		String fullName = "";

		// A name part equal to "" or a single space is skipped. First "Ana", middle " " and last
		// "Roy" give "Ana Roy". With the first name skipped, the result starts with a space, as in
		// " Roy". Null parts throw here, outside the try below.
		if (!fname.equals(" ") && !fname.isEmpty()) {
			fullName = fname;
		}
		if (!midName.equals(" ") && !midName.isEmpty()) {
			fullName = fullName + " " + midName;
		}
		if (!lname.equals(" ") && !lname.isEmpty()) {
			fullName = fullName + " " + lname;
		}

		nametext.setText(fullName);
		Resources resources = homeActivity.getResources();
		String scoreString = resources
				.getString(R.string.profile_last_updated_date)
				+ " "
				+ profiledetails.getLastUpdateDate();

		if (_profiledetails != null && _profiledetails.getAddressVo() != null) {

			cityName = _profiledetails.getAddressVo().getTown();
			cityZIP = _profiledetails.getAddressVo().getZipCode();

			if (!cityName.equals("")) {
				cityName = cityName + "," + cityZIP;
			} else {
				cityName = cityZIP;
			}
			new MPGGeoAsyncTasker(homeActivity, getClass().getSimpleName(),
					this, this).execute(cityName);

		}

		// From here on, any exception is logged and the sections after the failing step are left
		// as they were.
		try {
			lastupdatedon.setText(scoreString);

			desination.setText(profiledetails.getDesigination());

			emailid.setText(MPGCommonUtil.getUserName(homeActivity));

			/*
			 * Progress bar
			 */
			ProgressBar progressbar = (ProgressBar) getView().findViewById(
					R.id.mpg_about_progressbar);
			progressbar.setProgress(profiledetails.getProfilePercent());

			if (profiledetails.getMobileNumbers() != null
					&& profiledetails.getMobileNumbers().length > 0) {
				profilephoneno.setText(profiledetails.getMobileNumbers()[0]);
			}

			// Skills
			TextView skillTextview = (TextView) homeActivity
					.findViewById(R.id.profile_info_skills_id);
			// The skill, education and experience lists are looked up through the activity's view
			// tree, unlike the fields above, which use getView().
			ListView skilllist = (ListView) homeActivity
					.findViewById(R.id.profile_skill_list);
			ArrayList<MPGSkills> skillvalue = profiledetails.getSkillsList();
			if (skillvalue == null) {
				// A null list becomes empty so the adapter is still set and shows no rows.
				skillvalue = new ArrayList<MPGSkills>();
			}
			if (skilllist != null && skillvalue != null) {
				MPGProfileSkillsAdapter skilladapter = new MPGProfileSkillsAdapter(
						homeActivity, skillvalue);
				skilllist.setAdapter(skilladapter);
			}
			// Called after setAdapter so it works on the rows just attached.
			MPGCommonUtil.getTotalHeightofListView(skilllist);
			// The summary text is built from _profiledetails, which was set to profiledetails at
			// the top of this method.
			skillTextview.setText(getProfileSkills());

			// Education
			ListView educationlist = (ListView) homeActivity
					.findViewById(R.id.profile_education_list);
			ArrayList<MPGEducation> educationdetaillist = profiledetails
					.getEducationList();
			if (educationdetaillist == null) {
				educationdetaillist = new ArrayList<MPGEducation>();
			}
			// educationlist is used without a null check, so if the layout lacks it, the throw
			// skips experience and preferences.
			if (educationdetaillist != null) {
				MPGProfileEducationAdapter educationadp = new MPGProfileEducationAdapter(
						homeActivity, educationdetaillist);

				educationlist.setAdapter(educationadp);
			}
			MPGCommonUtil.getTotalHeightofListView(educationlist);

			// Experience
			ArrayList<MPGExperience> expreriencelist = profiledetails
					.getExprienceList();
			if (expreriencelist == null) {
				expreriencelist = new ArrayList<MPGExperience>();
			}
			if (expreriencelist != null) {
				MPGProfileExpAdapter expdp = new MPGProfileExpAdapter(
						homeActivity, expreriencelist);
				ListView explist = (ListView) homeActivity
						.findViewById(R.id.profile_exprience_list);
				explist.setAdapter(expdp);

				MPGCommonUtil.getTotalHeightofListView(explist);
			}
			// Communication and search preferences are filled last, so a failure in any list
			// section above skips them.
			setCommunicatioPreference(profiledetails);

		} catch (Exception e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}

	}

	/**
	 * 
	 * @param profiledetails
	 *            :MPGProfile class's object.
	 */
	private void setCommunicatioPreference(MPGProfile profiledetails) {
		TextView profile_startdate_id = (TextView) getView().findViewById(
				R.id.profile_startdate_id);
		TextView profile_website_id = (TextView) getView().findViewById(
				R.id.profile_website_id);
		TextView profile_miles_id = (TextView) getView().findViewById(
				R.id.profile_miles_id);
		TextView profile_hours_id = (TextView) getView().findViewById(
				R.id.profile_hours_id);
		TextView profile_type_id = (TextView) getView().findViewById(
				R.id.profile_type_id);
		TextView shiftValue = (TextView) getView().findViewById(
				R.id.profile_shift_val);
		TextView salaryRangeVal = (TextView) getView().findViewById(
				R.id.profile_salary_val);

		// With no preference object, all seven fields keep whatever text they already had.
		if (profiledetails.getPreference() != null) {

			MPGPreference preferenceDetails = profiledetails.getPreference();
			// Each value falls back to "" when its communication or filter sub-object is null.
			profile_startdate_id
					.setText(preferenceDetails.getCommPreferenceVo() != null ? preferenceDetails
							.getCommPreferenceVo().getNoticePeriod() : "");
			profile_website_id
					.setText(MPGCommonUtil
							.getCommunicationFullText(
									homeActivity,
									preferenceDetails.getCommPreferenceVo() != null ? preferenceDetails
											.getCommPreferenceVo()
											.getWebsitePreference() : ""));
			profile_miles_id
					.setText(preferenceDetails.getFilterVo() != null ? preferenceDetails
							.getFilterVo().getDistance() : "");
			// Hours, type and shift values go through getPreferenceFullTextFormEnumValue, and the
			// website value goes through getCommunicationFullText, before display.
			profile_hours_id
					.setText(MPGCommonUtil.getPreferenceFullTextFormEnumValue(
							homeActivity,
							preferenceDetails.getFilterVo() != null ? preferenceDetails
									.getFilterVo().getHours() : ""));
			profile_type_id
					.setText(MPGCommonUtil.getPreferenceFullTextFormEnumValue(
							homeActivity,
							preferenceDetails.getFilterVo() != null ? preferenceDetails
									.getFilterVo().getType() : ""));
			shiftValue
					.setText(MPGCommonUtil.getPreferenceFullTextFormEnumValue(
							homeActivity,
							preferenceDetails.getFilterVo() != null ? preferenceDetails
									.getFilterVo().getShift() : ""));
			salaryRangeVal
					.setText(preferenceDetails.getFilterVo() != null ? preferenceDetails
							.getFilterVo().getPayVal() : "");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the reference makes the next initilizeMap fetch the map again from a new map
		// fragment.
		googleMap = null;
		// The map fragment is looked up in the activity's platform fragment manager, not the
		// support manager used for the dialogs, so it is removed there explicitly.
		// commitAllowingStateLoss lets the removal go ahead even after the activity has saved its
		// state.
		MapFragment mapFragment = (MapFragment) homeActivity
				.getFragmentManager().findFragmentById(R.id.profile_address_map);
		if (mapFragment != null) {
			homeActivity.getFragmentManager().beginTransaction()
					.remove(mapFragment).commitAllowingStateLoss();
		}
	}

	private void initilizeMap(MPGLocation location) {

		double latitude = 0.0, longitude = 0.0;
		// Only on the first call per view is the map fetched and made static, with every control
		// and gesture turned off.
		if (googleMap == null) {

			googleMap = ((MapFragment) homeActivity.getFragmentManager()
					.findFragmentById(R.id.profile_address_map)).getMap();

			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
			googleMap.setMyLocationEnabled(false);
			googleMap.getUiSettings().setRotateGesturesEnabled(false);
			googleMap.getUiSettings().setScrollGesturesEnabled(false);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			googleMap.getUiSettings().setZoomGesturesEnabled(false);
			googleMap.getUiSettings().setAllGesturesEnabled(false);

		}

		// A null location leaves both coordinates at 0.0.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}

		// Clearing runs on every call, so an old marker is removed even when no new one is placed.
		googleMap.clear();

		// A zero latitude or zero longitude counts as "no location" and leaves the map blank.
		// Otherwise one marker is placed, and the camera moves to it at zoom level 7.
		if (latitude != 0.0 && longitude != 0.0) {
			LatLng position = new LatLng(latitude, longitude);
			MarkerOptions marker = new MarkerOptions().position(position);

			googleMap.addMarker(marker);
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					position, 7.0f));
			googleMap.getUiSettings().setZoomControlsEnabled(false);
		}
	}

	@Override
	public void onSingleClick(View v) {
		super.onSingleClick(v);
		int getId = v.getId();
		// A new popup is created on every click, before the guard is checked.
		mpgPopup = new MPGPopup(homeActivity);
		if (!isclicked) {
			isclicked = true;

			// Request codes by control: 1 personal info, 2 experience, 3 skills, 4 education, 5
			// availability, 6 communication preference, 7 job search preference, 8 manage
			// documents.
			switch (getId) {

			case R.id.profile_edit_button_id:
				showProfileDialog(1);
				break;

			case R.id.profile_avaliblity_edit_button_id:
				showProfileDialog(5);
				break;

			case R.id.profile_communication_edit_button:
				showProfileDialog(6);
				break;

			case R.id.profile_manage_doc_edit_button:
				showProfileDialog(8);
				break;

			case R.id.profile_skills_edit_button:
				showProfileDialog(3);
				break;

			case R.id.profile_jobsearch_edit_button_id:
				showProfileDialog(7);
				break;

			case R.id.profile_exprience_edit_button:
				showProfileDialog(2);
				break;

			case R.id.profile_education_edit_button:
				showProfileDialog(4);
				break;
			}

		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be an MPGHomeActivity, or a ClassCastException is thrown
		// here.
		homeActivity = (MPGHomeActivity) activity;
	}

	private void showProfileDialog(int requestcode) {
		// DialogFragment.show() will take care of adding the fragment
		// in this transaction.
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		// Reset before the dialog is built, so later clicks are accepted again.
		isclicked = false;

		switch (requestcode) {
		case 1:
			// Create and show the dialog.
			MPGCreateProfileContactContentFragment editContactDialog = new MPGCreateProfileContactContentFragment();
			editContactDialog.setSignUpPlaceholderFragment(null);
			editContactDialog.setProfileOBJ(profileObj);
			editContactDialog.setProfileDetails(_profiledetails);
			// Making this fragment the target, with the request code, lets the dialog send its
			// result back here. The same pattern is used in cases 1–7.
			editContactDialog.setTargetFragment(this, requestcode);
			Bundle editContactBundle = new Bundle();
			editContactDialog.setArguments(editContactBundle);
			editContactDialog.show(ft, "contactFragmentTag");
			break;
		case 2:
			MPGCreateProfileExperienceContentFragment editExperienceDialog = new MPGCreateProfileExperienceContentFragment();
			editExperienceDialog.setSignUpPlaceholderFragment(null);
			editExperienceDialog.setProfileOBJ(profileObj);
			editExperienceDialog.setProfileDetails(_profiledetails);
			editExperienceDialog.setTargetFragment(this, requestcode);
			Bundle editExperiencebundle = new Bundle();
			editExperienceDialog.setArguments(editExperiencebundle);
			editExperienceDialog.show(ft, "ExperienceFragmentTag");
			break;
		case 3:
			MPGCreateProfileSkillsContentFragment editSkillsDialog = new MPGCreateProfileSkillsContentFragment();
			editSkillsDialog.setSignUpPlaceholderFragment(null);
			editSkillsDialog.setProfileOBJ(profileObj);
			editSkillsDialog.setProfileDetails(_profiledetails);
			editSkillsDialog.setTargetFragment(this, requestcode);
			Bundle editSkillsbundle = new Bundle();
			editSkillsDialog.setArguments(editSkillsbundle);
			editSkillsDialog.show(ft, "SkillsFragmentTag");
			break;
		case 4:
			MPGCreateProfileEducationContentFragment editEducationDialog = new MPGCreateProfileEducationContentFragment();
			editEducationDialog.setSignUpPlaceholderFragment(null);
			editEducationDialog.setProfileOBJ(profileObj);
			editEducationDialog.setProfileDetails(_profiledetails);
			editEducationDialog.setTargetFragment(this, requestcode);
			Bundle editEducationbundle = new Bundle();
			editEducationDialog.setArguments(editEducationbundle);
			editEducationDialog.show(ft, "EducationFragmentTag");
			break;
		case 5:
			MPGJobPreferenceAvailabilityFragmentContent avaliblityDialog = new MPGJobPreferenceAvailabilityFragmentContent();
			avaliblityDialog.setSignUpPlaceholderFragment(null);
			avaliblityDialog.setProfileOBJ(profileObj);
			avaliblityDialog.setProfileDetails(_profiledetails);
			avaliblityDialog.setTargetFragment(this, requestcode);
			Bundle avaliblitybundle = new Bundle();
			avaliblityDialog.setArguments(avaliblitybundle);
			avaliblityDialog.show(ft, "AvailiblityFragmentTag");
			break;
		case 6:
			// Cases 6 and 7 open the same dialog class with the same tag. They differ only in the
			// communication-preference flag: true here, false in case 7.
			boolean iscommunicationpref = true;
			// Create and show the dialog.
			MPGCreateProfileJobPreferencesContentFragment communicationPrefDialog = new MPGCreateProfileJobPreferencesContentFragment();
			communicationPrefDialog.setSignUpPlaceholderFragment(null);
			communicationPrefDialog.setProfileOBJ(profileObj);
			communicationPrefDialog.setProfileDetails(_profiledetails);
			communicationPrefDialog.setIsCommunicatioPref(iscommunicationpref);
			communicationPrefDialog.setTargetFragment(this, requestcode);
			Bundle prefbundle = new Bundle();
			communicationPrefDialog.setArguments(prefbundle);
			communicationPrefDialog.show(ft, "JobpreferenceFragmentTag");
			break;
		case 7:
			boolean iscpref = false;
			// Create and show the dialog.
			MPGCreateProfileJobPreferencesContentFragment jobprefDialog = new MPGCreateProfileJobPreferencesContentFragment();
			jobprefDialog.setSignUpPlaceholderFragment(null);
			jobprefDialog.setProfileOBJ(profileObj);
			jobprefDialog.setProfileDetails(_profiledetails);
			jobprefDialog.setIsCommunicatioPref(iscpref);
			jobprefDialog.setTargetFragment(this, requestcode);
			Bundle searchprefbundle = new Bundle();
			jobprefDialog.setArguments(searchprefbundle);
			jobprefDialog.show(ft, "JobpreferenceFragmentTag");
			break;
		// The documents dialog gets no target fragment. Instead it receives this fragment through
		// setProfileEditOBJ.
		case 8:
			// Create and show the dialog.
			MPGManageDocumentsFragment manageFragment = new MPGManageDocumentsFragment();
			manageFragment.setSignUpPlaceholderFragment(null);
			manageFragment.setProfileOBJ(profileObj);
			manageFragment.setProfileEditOBJ(this);
			manageFragment.setProfileDetails(_profiledetails);
			Bundle manageDocbundle = new Bundle();
			manageFragment.setArguments(manageDocbundle);
			manageFragment.show(ft, "manageDocFragmentTag");
		}

	}

	@Override
	public void onLocationReceiveFromGoogleService(MPGLocation location) {

		try {
			// Any exception from building or updating the map is logged and not passed on. One
			// example is the map fragment not being found.
			initilizeMap(location);
		} catch (Exception e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
	}
}
