/*
 * Shows the mobile version of the profile edit screen and opens a dialog for each profile section.
 * After onAttach stores the host activity, onActivityCreated looks up the header views. On mobile
 * devices it then fills the section grid through MPGProfileEditAdapter and writes the header from
 * the profile passed to setProfile. onSingleClick turns a tapped view id into a request code, and
 * showProfileDialog turns that code into one of the section editing dialogs. Each dialog gets the
 * shared about-you fragment and profile, and this fragment is set as its target.
 * setProfileFragmentObj has to be called before the view is built, because findProfileEditIds
 * writes into that object.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGProfileEditAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.model.MPGPreference;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

public class MPGMobileProfileEditFragment extends MPGBaseFragment implements
		ApplicationComponent, View.OnClickListener {
	/**
	 * Header text views, looked up in findProfileEditIds and filled by updateServicevaluesToMobile
	 * or setProfileDetails.
	 */
	private TextView nametext;
	private TextView desination;
	private TextView lastupdatedon;
	private TextView emailid;
	private TextView profilephoneno;
	/**
	 * Public and assigned again on every profileEditAction call, so it always holds the grid whose
	 * adapter was built last.
	 */
	public GridView gridView;
	private ImageView image_profile_pic;
	/**
	 * Null until onAttach runs. It is used for resources, the device check, fragment swaps and
	 * building dialogs.
	 */
	private MPGHomeActivity homeactivity = null;
	/**
	 * May be null. The same object is handed to the grid adapter, to every dialog and to the full
	 * edit fragment.
	 */
	private MPGProfile profiledetails = null;
	/**
	 * Must be set before onActivityCreated, because findProfileEditIds assigns its
	 * image_profile_pic field without a null check.
	 */
	private MPGAboutYouPlaceholderFragment aboutyouObj = null;


	public void setProfileFragmentObj(MPGAboutYouPlaceholderFragment aboutyou) {
		aboutyouObj = aboutyou;
	}

	/**
	 * Only stores the profile and touches no view, so it can be called before the view exists.
	 * setProfileDetails can't, because it writes to views straight away.
	 */
	public void setProfile(MPGProfile profiledet) {
		profiledetails = profiledet;
	}

	@Override
	public int getApplicationContainer() {
		return R.layout.mpg_about_edit_fragment;
	}

	@Override
	public int getScreenTitle() {
		return R.string.mpg_edit_profile;
	}

	public boolean isSearchVisible() {
		return true;
	}

	/**
	 * Views are looked up first because updateServicevaluesToMobile writes into them. On other
	 * devices the grid and header are skipped and only the picture is loaded.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findProfileEditIds();
		if (MPGCommonUtil.isMobileDevice(homeactivity)) {
			profileEditAction();
			if (profiledetails != null) {
				updateServicevaluesToMobile();
			}
		}
		// Runs on every device type, whether or not a profile has been set.
		MPGCommonUtil.loadProfileImage(homeactivity, image_profile_pic);
	}

	private void findProfileEditIds() {
		nametext = (TextView) getView().findViewById(R.id.canditate_name);
		lastupdatedon = (TextView) getView().findViewById(
				R.id.last_updated_on);
		profilephoneno = (TextView) getView().findViewById(
				R.id.profile_phoneno_id);
		emailid = (TextView) getView().findViewById(R.id.profile_email_id);
		desination = (TextView) getView().findViewById(R.id.desigination);
		// The picture view is found in the activity layout, not this fragment's view. The same
		// ImageView is then shared with aboutyouObj, and this fragment handles its clicks.
		image_profile_pic = (ImageView) homeactivity
				.findViewById(R.id.id_exp_profile_pic);
		image_profile_pic.setOnClickListener(this);
		aboutyouObj.image_profile_pic = image_profile_pic;
	}

	 // action for mobile edit page
	private void profileEditAction() {
		// A new adapter is built from the current profiledetails on each call, which is why
		// setProfileDetails calls this again after the profile changes.
		gridView = (GridView) getView().findViewById(R.id.profile_grid);
		MPGProfileEditAdapter mpgProfileEditAdapter = new MPGProfileEditAdapter(
				homeactivity, getFragmentManager(), aboutyouObj, profiledetails,
				this);
		gridView.setAdapter(mpgProfileEditAdapter);
	}

    // to show profile page
	public void showCompleteProfilepage() {
		MPGProfileEditFragment profileedit = new MPGProfileEditFragment();
		profileedit.setProfileDetails(profiledetails);
		homeactivity.changeFragments(profileedit, "profile_edit_fragment");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MPGHomeActivity; any other activity throws
		// ClassCastException here.
		homeactivity = (MPGHomeActivity) activity;

	}

	/**
	 * Handles the click events of this fragment's fields.
	 */
	public void onSingleClick(View v) {
		// For example, tapping profile_skills_id gives code 3 and opens the skills dialog. Both
		// edit_profile_contact and profile_contact_id give code 1. An id not listed falls through
		// and does nothing.
		final int getId = v.getId();
		MPGPopup popup = new MPGPopup(homeactivity);
		switch (getId) {
		case R.id.edit_profile_contact:
			showProfileDialog(1);
			break;
		case R.id.avaliblity_textview:
			showProfileDialog(5);
			break;
		case R.id.communication_prefrence_id:
			showProfileDialog(6);
			break;
		case R.id.jobsearch_prefrence_id:
			showProfileDialog(7);
			break;
		case R.id.profile_skills_id:// skill dialog
			showProfileDialog(3);
			break;
		case R.id.profile_contact_id: // contact dialog
			showProfileDialog(1);
			break;
		case R.id.profile_experience_id: // Experience dialog
			showProfileDialog(2);
			break;
		case R.id.profile_education_id: // Education dialog
			showProfileDialog(4);
			break;

		}
	}

	// to get values from service and displayed in field
	public void updateServicevaluesToMobile() {
		String nameTitle = profiledetails.getNameTitle();
		String fname = profiledetails.getFirstName();
		String lname = profiledetails.getLastName();
		// The parts are joined with single spaces, so title "Mr", first "A" and last "B" give "Mr
		// A B".
		String fullname = nameTitle + " " + fname + " " + lname;
		nametext.setText(fullname);
		// The null check lets this run against a layout that has no last-updated view.
		if (lastupdatedon != null) {
			String scoreString = homeactivity.getResources().getString(
					R.string.profile_last_updated_date)
					+ " " + profiledetails.getLastUpdateDate();
			lastupdatedon.setText(scoreString);
		}

	}

	// set profile details
	public void setProfileDetails(MPGProfile profiledetails) {

		// Stores the profile before using it, so the grid and the dialogs opened later see this
		// one.
		this.profiledetails = profiledetails;
		String fname = profiledetails.getFirstName();
		String lname = profiledetails.getLastName();
		// Unlike updateServicevaluesToMobile, this name leaves out the title: first "A" and last
		// "B" give "A B".
		String fullname = fname + " " + lname;
		nametext.setText(fullname);
		Resources resources = homeactivity.getResources();

		// Built from the localized prefix, a space and the date string, and set only if the view
		// exists.
		String scoreString = resources
				.getString(R.string.profile_last_updated_date) + " "
				+ profiledetails.getLastUpdateDate();
		profileEditAction();

		// The remaining fields are filled in order inside one try. If any step throws, the
		// exception is logged and the later fields keep their old text.
		try {
			if (lastupdatedon != null) {
				lastupdatedon.setText(scoreString);
			}
			desination.setText(profiledetails.getDesigination());
			emailid.setText(MPGCommonUtil.getUserName(homeactivity));
			// The progress bar is looked up on each call and set to the profile's completion
			// percentage.
			ProgressBar progressbar = (ProgressBar) getView()
					.findViewById(R.id.mpg_about_progressbar);
			progressbar.setProgress(profiledetails.getProfilePercent());
			// Only the first mobile number is shown. A null or empty array leaves the field
			// unchanged.
			if (profiledetails.getMobileNumbers() != null
					&& profiledetails.getMobileNumbers().length > 0) {
				profilephoneno.setText(profiledetails.getMobileNumbers()[0]);
			}
			setCommunicatioPreference(profiledetails);
		} catch (Exception e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}

	}

	// display communication preference details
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
		if (profiledetails.getPreference() != null) {
			MPGPreference preferenceDetails = profiledetails.getPreference();
			profile_startdate_id
					.setText(preferenceDetails.getCommPreferenceVo() != null ? preferenceDetails
							.getCommPreferenceVo().getAvailabilityDate() : "");
			// The website preference and the hours and type values go through MPGCommonUtil to
			// become display text. Start date and distance are shown as they are.
			profile_website_id
					.setText(MPGCommonUtil.getCommunicationFullText(
							homeactivity,
							preferenceDetails.getCommPreferenceVo() != null ? preferenceDetails
									.getCommPreferenceVo()
									.getWebsitePreference() : ""));
			profile_miles_id
					.setText(preferenceDetails.getFilterVo() != null ? preferenceDetails
							.getFilterVo().getDistance() : "");
			profile_hours_id
					.setText(MPGCommonUtil.getPreferenceFullTextFormEnumValue(
							homeactivity,
							preferenceDetails.getFilterVo() != null ? preferenceDetails
									.getFilterVo().getHours() : ""));
			profile_type_id
					.setText(MPGCommonUtil.getPreferenceFullTextFormEnumValue(
							homeactivity,
							preferenceDetails.getFilterVo() != null ? preferenceDetails
									.getFilterVo().getType() : ""));
		}
	}


	/**
	 * Codes 1 to 7 pick contact, experience, skills, education, availability, communication
	 * preference or job search preference. Every dialog gets a null sign-up placeholder,
	 * aboutyouObj, the profile and an empty argument Bundle. Its target is this fragment with the
	 * same code, so a result returned through the target carries that code. An unknown code begins
	 * a transaction and shows nothing.
	 */
	private void showProfileDialog(int requestcode) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		switch (requestcode) {
		case 1:
			MPGCreateProfileContactContentFragment editContactDialog = new MPGCreateProfileContactContentFragment();
			editContactDialog.setSignUpPlaceholderFragment(null);
			editContactDialog.setProfileOBJ(aboutyouObj);
			editContactDialog.setProfileDetails(profiledetails);
			editContactDialog.setTargetFragment(this, requestcode);
			Bundle editContactBundle = new Bundle();
			editContactDialog.setArguments(editContactBundle);
			editContactDialog.show(ft, "contactFragmentTag");
			break;
		case 2:
			MPGCreateProfileExperienceContentFragment editExperienceDialog = new MPGCreateProfileExperienceContentFragment();
			editExperienceDialog.setSignUpPlaceholderFragment(null);
			editExperienceDialog.setProfileOBJ(aboutyouObj);
			editExperienceDialog.setProfileDetails(profiledetails);
			editExperienceDialog.setTargetFragment(this, requestcode);
			Bundle editExperiencebundle = new Bundle();
			editExperienceDialog.setArguments(editExperiencebundle);
			editExperienceDialog.show(ft, "ExperienceFragmentTag");
			break;
		case 3:
			MPGCreateProfileSkillsContentFragment editSkillsDialog = new MPGCreateProfileSkillsContentFragment();
			editSkillsDialog.setSignUpPlaceholderFragment(null);
			editSkillsDialog.setProfileOBJ(aboutyouObj);
			editSkillsDialog.setProfileDetails(profiledetails);
			editSkillsDialog.setTargetFragment(this, requestcode);
			Bundle editSkillsbundle = new Bundle();
			editSkillsDialog.setArguments(editSkillsbundle);
			editSkillsDialog.show(ft, "SkillsFragmentTag");
			break;
		case 4:
			MPGCreateProfileEducationContentFragment editEducationDialog = new MPGCreateProfileEducationContentFragment();
			editEducationDialog.setSignUpPlaceholderFragment(null);
			editEducationDialog.setProfileOBJ(aboutyouObj);
			editEducationDialog.setProfileDetails(profiledetails);
			editEducationDialog.setTargetFragment(this, requestcode);
			Bundle editEducationbundle = new Bundle();
			editEducationDialog.setArguments(editEducationbundle);
			editEducationDialog.show(ft, "EducationFragmentTag");
			break;
		case 5:// job preference availability dialog
			MPGJobPreferenceAvailabilityFragmentContent avaliblityDialog = new MPGJobPreferenceAvailabilityFragmentContent();
			avaliblityDialog.setSignUpPlaceholderFragment(null);
			avaliblityDialog.setProfileOBJ(aboutyouObj);
			avaliblityDialog.setProfileDetails(profiledetails);
			avaliblityDialog.setTargetFragment(this, requestcode);
			Bundle avaliblitybundle = new Bundle();
			avaliblityDialog.setArguments(avaliblitybundle);
			avaliblityDialog.show(ft, "AvailiblityFragmentTag");
			break;
		case 6:// communication preference dialog
			// Codes 6 and 7 build the same fragment class and differ only in the flag passed to
			// setIsCommunicatioPref. Both also use the tag "JobpreferenceFragmentTag".
			boolean iscommunicationpref = true;
			if (profiledetails != null
					&& profiledetails.getPreference() != null
					&& profiledetails.getPreference().getCommPreferenceVo() != null) {
				// Prints the website preference to standard output, and only when the whole chain
				// down to it is non-null.
				System.out.println("case 6 "
						+ profiledetails.getPreference().getCommPreferenceVo()
								.getWebsitePreference());
			}
			MPGCreateProfileJobPreferencesContentFragment communicationPrefDialog = new MPGCreateProfileJobPreferencesContentFragment();
			communicationPrefDialog.setSignUpPlaceholderFragment(null);
			communicationPrefDialog.setProfileOBJ(aboutyouObj);
			communicationPrefDialog.setProfileDetails(profiledetails);
			communicationPrefDialog.setIsCommunicatioPref(iscommunicationpref);
			communicationPrefDialog.setTargetFragment(this, requestcode);
			Bundle prefbundle = new Bundle();
			communicationPrefDialog.setArguments(prefbundle);
			communicationPrefDialog.show(ft, "JobpreferenceFragmentTag");
			break;
		case 7:// preference search dialog
			boolean iscpref = false;
			MPGCreateProfileJobPreferencesContentFragment jobprefDialog = new MPGCreateProfileJobPreferencesContentFragment();
			jobprefDialog.setSignUpPlaceholderFragment(null);
			jobprefDialog.setProfileOBJ(aboutyouObj);
			jobprefDialog.setProfileDetails(profiledetails);
			jobprefDialog.setIsCommunicatioPref(iscpref);
			jobprefDialog.setTargetFragment(this, requestcode);
			Bundle searchprefbundle = new Bundle();
			jobprefDialog.setArguments(searchprefbundle);
			jobprefDialog.show(ft, "JobpreferenceFragmentTag");
			break;

		}

	}
}
