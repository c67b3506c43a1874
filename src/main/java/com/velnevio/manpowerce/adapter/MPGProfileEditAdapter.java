/*
 * Shows a fixed grid of eight profile sections as icon tiles, each with a tick when the profile
 * reports that section as filled, and opens the matching edit dialog when a tile is tapped. The
 * constructor copies the completeness flags from the profile once. getView reads those flags to
 * set each tick and tags each tile's label with its position. The click listener turns that
 * position into a request code. showProfileDialog builds the dialog for that code, gives it the
 * profile and the about-you placeholder, and targets the mobile edit fragment so the result comes
 * back there with the same code.
 */
package com.velnevio.manpowerce.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGAboutYouPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCreateProfileContactContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCreateProfileEducationContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCreateProfileExperienceContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCreateProfileJobPreferencesContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCreateProfileSkillsContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobPreferenceAvailabilityFragmentContent;
import com.velnevio.manpowerce.controllers.fragments.MPGManageDocumentsFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGMobileProfileEditFragment;
import com.velnevio.manpowerce.model.MPGProfile;

public class MPGProfileEditAdapter extends BaseAdapter {

	/**
	 * Completeness flags, one per section. Within this class only the constructor sets them, so
	 * ticks reflect the profile as it was when the adapter was built. They stay false when the
	 * profile is null, which hides every tick.
	 */
	boolean isavaliblity = false;
	boolean iscommpref = false;
	boolean iscontact = false;
	boolean iseducation = false;
	boolean isexp = false;
	boolean isjobpref = false;
	boolean isskill = false;
	boolean isDocument = false;

	/**
	 * Must stay in step with the eight cases (positions 0 to 7) in getView and in the click
	 * switch; a larger count would bind tiles that no case fills in.
	 */
	private int gridViewCount = 8;
	private FragmentManager fragmentManager;
	private MPGProfile mpgProfile;
	private MPGAboutYouPlaceholderFragment mpgAboutYouPlaceholderFragment;
	private MPGMobileProfileEditFragment mobileFragment;
	/**
	 * Serves as the Context for the layout inflater and for string lookups in getView.
	 */
	MPGHomeActivity mpgHomeActivity;

	@Override
	public int getCount() {
		// The count does not depend on the profile, so all eight tiles show even when it is null.
		return gridViewCount;
	}

	@Override
	public Object getItem(int position) {
		// Tiles have no backing data item; the position alone chooses the section.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the collaborators that showProfileDialog later hands to every dialog. The mobile
	 * fragment is also used as the inflation parent and as the target that receives dialog
	 * results.
	 */
	public MPGProfileEditAdapter(MPGHomeActivity mpghomeactivity,
			FragmentManager fragmentmanager,
			MPGAboutYouPlaceholderFragment mpgaboutyouplaceholderfragment,
			MPGProfile mpgProfile,
			MPGMobileProfileEditFragment mobilefragment) {
		this.mpgAboutYouPlaceholderFragment = mpgaboutyouplaceholderfragment;
		this.mpgHomeActivity = mpghomeactivity;
		this.fragmentManager = fragmentmanager;
		this.mpgProfile = mpgProfile;
		this.mobileFragment = mobilefragment;

		// Because the flags stay false for a null profile, the job-search check in getView never
		// reaches mpgProfile in that case, thanks to the short-circuit on isjobpref.
		if (mpgProfile != null) {
			isavaliblity = mpgProfile.isAvalibility();
			iscommpref = mpgProfile.isCommunicationPrefAvalible();
			iscontact = mpgProfile.isContactInfoAvalible();
			iseducation = mpgProfile.isEducationAvalible();
			isexp = mpgProfile.isExpereinceAvalible();
			isjobpref = mpgProfile.isJobPreferencesAvalible();
			isskill = mpgProfile.isSkillsAvalible();
			isDocument = mpgProfile.isDocumentAvaliable();
		}

	}

	/**
	 * Caches the label and tick views on the row's tag so recycled rows skip findViewById.
	 */
	static class viewHolder {

		TextView profileEditTextView;
		TextView profileEditTick;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;

		// A new row is inflated against the fragment's grid so the grid's layout params apply,
		// with attach false because the grid adds the returned view itself.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mpgHomeActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(
					R.layout.mpg_about_edit_grid_list_item,
					mobileFragment.gridView, false);

			holder = new viewHolder();

			holder.profileEditTextView = (TextView) convertView
					.findViewById(R.id.profile_edit_textview);
			holder.profileEditTick = (TextView) convertView
					.findViewById(R.id.profile_edit_tick);
			convertView.setTag(holder);

		} else {

			// A recycled row may still carry another section's text, icon, tag and tick, so every
			// case below resets all four.
			holder = (viewHolder) convertView.getTag();

		}
		// Each case sets the label, the icon above the text and the position tag, then shows or
		// hides the tick from that section's flag.
		switch (position) {
		case 0:
			holder.profileEditTextView.setText(mpgHomeActivity.getResources()
					.getString(R.string.mpg_contact));
			holder.profileEditTextView
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.mpg_mobile_contact_blue, 0, 0);
			// The tag stores the position as an Integer; onClick reads it back through toString
			// and parseInt.
			holder.profileEditTextView.setTag(position);
			if (iscontact)
				holder.profileEditTick.setVisibility(View.VISIBLE);
			else
				holder.profileEditTick.setVisibility(View.GONE);

			break;

		case 1:
			holder.profileEditTextView.setText(mpgHomeActivity.getResources()
					.getString(R.string.profile_communication));
			holder.profileEditTextView
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.mpg_mobile_communication_blue, 0, 0);
			holder.profileEditTextView.setTag(position);
			if (iscommpref)
				holder.profileEditTick.setVisibility(View.VISIBLE);
			else
				holder.profileEditTick.setVisibility(View.GONE);
			break;

		case 2:
			holder.profileEditTextView.setText(mpgHomeActivity.getResources()
					.getString(R.string.profile_jobsearch));
			holder.profileEditTextView
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.mpg_mobile_jobsearch_blue, 0, 0);
			holder.profileEditTextView.setTag(position);
			// The job-search tick needs more than the flag: the distance in the preference's
			// filter must be neither null nor empty. For example, a profile with job preferences
			// but an empty distance shows no tick.
			if (isjobpref
					&& mpgProfile.getPreference().getFilterVo().getDistance() != null
					&& !mpgProfile.getPreference().getFilterVo().getDistance()
							.equals(""))
				holder.profileEditTick.setVisibility(View.VISIBLE);
			else
				holder.profileEditTick.setVisibility(View.GONE);
			break;

		case 3:
			holder.profileEditTextView.setText(mpgHomeActivity.getResources()
					.getString(R.string.mpg_manage_doc_header_text));
			holder.profileEditTextView
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.mpg_mobile_manage_doc, 0, 0);
			holder.profileEditTextView.setTag(position);
			if (isDocument)
				holder.profileEditTick.setVisibility(View.VISIBLE);
			else
				holder.profileEditTick.setVisibility(View.GONE);
			break;

		case 4:
			holder.profileEditTextView.setText(mpgHomeActivity.getResources()
					.getString(R.string.profile_skills));
			holder.profileEditTextView
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.mpg_mobile_skills_blue, 0, 0);
			holder.profileEditTextView.setTag(position);
			if (isskill)
				holder.profileEditTick.setVisibility(View.VISIBLE);
			else
				holder.profileEditTick.setVisibility(View.GONE);
			break;

		case 5:
			holder.profileEditTextView.setText(mpgHomeActivity.getResources()
					.getString(R.string.profile_exprience));
			holder.profileEditTextView
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.mpg_mobile_experience_blue, 0, 0);
			holder.profileEditTextView.setTag(position);
			if (isexp)
				holder.profileEditTick.setVisibility(View.VISIBLE);
			else
				holder.profileEditTick.setVisibility(View.GONE);
			break;

		case 6:
			holder.profileEditTextView.setText(mpgHomeActivity.getResources()
					.getString(R.string.profile_education));
			holder.profileEditTextView
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.mpg_mobile_education_blue, 0, 0);
			holder.profileEditTextView.setTag(position);
			if (iseducation)
				holder.profileEditTick.setVisibility(View.VISIBLE);
			else
				holder.profileEditTick.setVisibility(View.GONE);
			break;

		case 7:
			holder.profileEditTextView.setText(mpgHomeActivity.getResources()
					.getString(R.string.profile_avalibility));
			holder.profileEditTextView
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.mpg_mobile_availability_blue, 0, 0);
			holder.profileEditTextView.setTag(position);
			if (isavaliblity)
				holder.profileEditTick.setVisibility(View.VISIBLE);
			else
				holder.profileEditTick.setVisibility(View.GONE);
			break;

		}

		// A fresh listener is set on every bind. It reads the view's tag rather than the captured
		// position, so it follows whichever section the recycled row now shows.
		holder.profileEditTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Maps tile position to request code: 0 contact→1, 1 communication→6, 2 job
				// search→7, 3 documents→8, 4 skills→3, 5 experience→2, 6 education→4, 7
				// availability→5. Tapping tile 4 therefore opens the skills dialog with code 3.
				switch (Integer.parseInt(v.getTag().toString())) {
				case 0:
					showProfileDialog(1);
					break;
				case 1:
					showProfileDialog(6);
					break;
				case 2:
					showProfileDialog(7);
					break;
				case 3:

					showProfileDialog(8);
					break;

				case 4:
					showProfileDialog(3);
					break;
				case 5:
					showProfileDialog(2);
					break;
				case 6:
					showProfileDialog(4);
					break;
				case 7:
					showProfileDialog(5);
					break;
				default:
					break;
				}

			}
		});
		return convertView;
	}

	/**
	 * The request code picks the dialog and is also passed to setTargetFragment, so the mobile
	 * fragment can tell which dialog returned. The transaction begun here is committed by the
	 * dialog's show(ft, tag). For a code with no case it is left uncommitted and nothing appears.
	 */
	private void showProfileDialog(int requestcode) {
		FragmentTransaction ft = fragmentManager.beginTransaction();

		switch (requestcode) {
		case 1:

			// Create an instance of the dialog fragment and show it
			MPGCreateProfileContactContentFragment editContactDialog = new MPGCreateProfileContactContentFragment();
			// Every dialog here gets null as the sign-up placeholder, together with the about-you
			// placeholder and the profile. Each dialog receives the adapter's own profile
			// reference.
			editContactDialog.setSignUpPlaceholderFragment(null);
			editContactDialog
					.setProfileOBJ(this.mpgAboutYouPlaceholderFragment);
			editContactDialog.setProfileDetails(this.mpgProfile);
			editContactDialog.setTargetFragment(this.mobileFragment, requestcode);
			// Each dialog gets an empty Bundle, set before show so the arguments are in place
			// before the fragment is attached.
			Bundle editContactBundle = new Bundle();
			editContactDialog.setArguments(editContactBundle);
			editContactDialog.show(ft, "contactFragmentTag");
			break;

		case 2:

			// Create an instance of the dialog fragment and show it
			MPGCreateProfileExperienceContentFragment editExperienceDialog = new MPGCreateProfileExperienceContentFragment();
			editExperienceDialog.setSignUpPlaceholderFragment(null);
			editExperienceDialog.setProfileDetails(this.mpgProfile);
			editExperienceDialog
					.setProfileOBJ(this.mpgAboutYouPlaceholderFragment);
			editExperienceDialog.setTargetFragment(this.mobileFragment, requestcode);
			Bundle editExperiencebundle = new Bundle();
			editExperienceDialog.setArguments(editExperiencebundle);
			editExperienceDialog.show(ft, "ExperienceFragmentTag");
			break;

		case 3:

			// Create an instance of the dialog fragment and show it
			MPGCreateProfileSkillsContentFragment editSkillsDialog = new MPGCreateProfileSkillsContentFragment();
			editSkillsDialog.setSignUpPlaceholderFragment(null);
			editSkillsDialog.setProfileDetails(this.mpgProfile);
			editSkillsDialog.setProfileOBJ(this.mpgAboutYouPlaceholderFragment);
			editSkillsDialog.setTargetFragment(this.mobileFragment, requestcode);
			Bundle editSkillsbundle = new Bundle();
			editSkillsDialog.setArguments(editSkillsbundle);
			editSkillsDialog.show(ft, "SkillsFragmentTag");
			break;

		case 4:

			// Create an instance of the dialog fragment and show it
			MPGCreateProfileEducationContentFragment editEducationDialog = new MPGCreateProfileEducationContentFragment();
			editEducationDialog.setSignUpPlaceholderFragment(null);
			editEducationDialog.setProfileDetails(this.mpgProfile);
			editEducationDialog
					.setProfileOBJ(this.mpgAboutYouPlaceholderFragment);
			editEducationDialog.setTargetFragment(this.mobileFragment, requestcode);
			Bundle editEducationbundle = new Bundle();
			editEducationDialog.setArguments(editEducationbundle);
			editEducationDialog.show(ft, "EducationFragmentTag");
			break;

		case 5:

			// Create an instance of the dialog fragment and show it
			MPGJobPreferenceAvailabilityFragmentContent avaliblityDialog = new MPGJobPreferenceAvailabilityFragmentContent();
			avaliblityDialog.setSignUpPlaceholderFragment(null);
			avaliblityDialog.setProfileDetails(this.mpgProfile);
			avaliblityDialog.setProfileOBJ(this.mpgAboutYouPlaceholderFragment);
			avaliblityDialog.setTargetFragment(this.mobileFragment, requestcode);
			Bundle avaliblitybundle = new Bundle();
			avaliblityDialog.setArguments(avaliblitybundle);
			avaliblityDialog.show(ft, "AvailiblityFragmentTag");
			break;


		// Communication preferences and job search (case 7) use the same fragment class and the
		// same tag. Only setIsCommunicatioPref tells them apart: true here, false in case 7.
		case 6: // Communication pref

			// Create an instance of the dialog fragment and show it
			boolean iscommunicationpref = true;
			MPGCreateProfileJobPreferencesContentFragment communicationPrefDialog = new MPGCreateProfileJobPreferencesContentFragment();
			communicationPrefDialog.setSignUpPlaceholderFragment(null);
			communicationPrefDialog.setProfileDetails(this.mpgProfile);
			communicationPrefDialog.setProfileOBJ(this.mpgAboutYouPlaceholderFragment);
			communicationPrefDialog.setIsCommunicatioPref(iscommunicationpref);
			communicationPrefDialog.setTargetFragment(this.mobileFragment, requestcode);
			Bundle prefbundle = new Bundle();
			communicationPrefDialog.setArguments(prefbundle);
			communicationPrefDialog.show(ft, "JobpreferenceFragmentTag");
			break;

		case 7: // Job preference

			// Create an instance of the dialog fragment and show it
			boolean iscpref = false;
			MPGCreateProfileJobPreferencesContentFragment jobprefDialog = new MPGCreateProfileJobPreferencesContentFragment();
			jobprefDialog.setSignUpPlaceholderFragment(null);
			jobprefDialog.setProfileDetails(this.mpgProfile);
			jobprefDialog.setProfileOBJ(this.mpgAboutYouPlaceholderFragment);
			jobprefDialog.setIsCommunicatioPref(iscpref);
			jobprefDialog.setTargetFragment(this.mobileFragment, requestcode);
			Bundle searchprefbundle = new Bundle();
			jobprefDialog.setArguments(searchprefbundle);
			jobprefDialog.show(ft, "JobpreferenceFragmentTag");
			break;

		// Opens the document manager under its own tag. As with the other cases, its result
		// returns to the mobile fragment with code 8.
		case 8: // Manage DOCUMENT

			// Create an instance of the dialog fragment and show it
			MPGManageDocumentsFragment manageDoc = new MPGManageDocumentsFragment();
			manageDoc.setSignUpPlaceholderFragment(null);
			manageDoc.setProfileDetails(this.mpgProfile);
			manageDoc.setProfileOBJ(this.mpgAboutYouPlaceholderFragment);
			manageDoc.setTargetFragment(this.mobileFragment, requestcode);
			Bundle manageDocbundle = new Bundle();
			manageDoc.setArguments(manageDocbundle);
			manageDoc.show(ft, "ManageDocFragmentTag");
			break;

		}
	}

}
