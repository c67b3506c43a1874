/*
 * Supplies the sign-up pager with nine fixed steps and creates a fresh fragment for each position:
 * sign-up, resume description, upload, contact, experience, skills, education, job preferences and
 * availability. Every page gets the placeholder fragment given to the constructor. Only the first
 * three pages may also get a start position.
 */
package com.velnevio.manpowerce.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velnevio.manpowerce.controllers.fragments.MPGCreateProfileContactContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCreateProfileEducationContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCreateProfileExperienceContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCreateProfileJobPreferencesContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCreateProfileResumeDescriptionFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCreateProfileSkillsContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCreateProfileUploadContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobPreferenceAvailabilityFragmentContent;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpPlaceholderFragment;

public class MPGSignUpFragmentAdapter extends
		MPGBaseFragmentStatePagerAdapter {
	/**
	 * This must stay equal to the number of cases in getItem, because a larger value would make
	 * the pager ask for a position that yields null.
	 */
	private int NUM_ITEMS = 9;
	private MPGSignUpPlaceholderFragment mpgSignUpPlaceHolderFragment;
	/**
	 * This stays 0 when the two-argument constructor is used, which leaves the start position
	 * unset on every page.
	 */
	public int moveToContact;

	public MPGSignUpFragmentAdapter(FragmentManager fragmentManager,
			MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment) {
		super(fragmentManager);
		this.mpgSignUpPlaceHolderFragment = mpgSignUpPlaceholderFragment;
	}

	public MPGSignUpFragmentAdapter(FragmentManager fragmentManager,
			MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment,
			int moveToContact) {
		super(fragmentManager);
		this.mpgSignUpPlaceHolderFragment = mpgSignUpPlaceholderFragment;
		this.moveToContact = moveToContact;
	}

	@Override
	public Fragment getItem(int position) {

		switch (position) {
		case 0:
			MPGSignUpContentFragment signup= new MPGSignUpContentFragment();
			signup.setSignUpPlaceholderFragment(
					mpgSignUpPlaceHolderFragment);
			// Only positive values are forwarded, and only to pages 0 to 2. With moveToContact 3,
			// each of those three pages gets setCurrentPosition(3), while pages 3 to 8 never see
			// it.
			if(moveToContact>0){
				signup.setCurrentPosition(moveToContact);
			}
			return signup;
		case 1:
			MPGCreateProfileResumeDescriptionFragment signupupload = new MPGCreateProfileResumeDescriptionFragment();
			signupupload.setSignUpPlaceholderFragment(
					mpgSignUpPlaceHolderFragment);
			if(moveToContact>0){
				signupupload.setCurrentPosition(moveToContact);
			}
			return signupupload;
		case 2:
			MPGCreateProfileUploadContentFragment signupsocial = new MPGCreateProfileUploadContentFragment();
			signupsocial.setSignUpPlaceholderFragment(
					mpgSignUpPlaceHolderFragment);
			if(moveToContact>0){
				signupsocial.setCurrentPosition(moveToContact);
			}
			return signupsocial;
		case 3:
			// From here on no page receives moveToContact, whatever its value.
			MPGCreateProfileContactContentFragment signupcontact = new MPGCreateProfileContactContentFragment();
			signupcontact.setSignUpPlaceholderFragment(
					mpgSignUpPlaceHolderFragment);
			return signupcontact;
		case 4:
			MPGCreateProfileExperienceContentFragment signupexprience = new MPGCreateProfileExperienceContentFragment();
			signupexprience.setSignUpPlaceholderFragment(
					mpgSignUpPlaceHolderFragment);
			return signupexprience;
		case 5:
			MPGCreateProfileSkillsContentFragment signupskills = new MPGCreateProfileSkillsContentFragment();
			signupskills.setSignUpPlaceholderFragment(
					mpgSignUpPlaceHolderFragment);
			return signupskills;
		case 6:
			MPGCreateProfileEducationContentFragment signupeducation = new MPGCreateProfileEducationContentFragment();
			signupeducation.setSignUpPlaceholderFragment(
					mpgSignUpPlaceHolderFragment);
			return signupeducation;
		case 7:
			MPGCreateProfileJobPreferencesContentFragment signuppref = new MPGCreateProfileJobPreferencesContentFragment();
			signuppref.setSignUpPlaceholderFragment(
					mpgSignUpPlaceHolderFragment);
			return signuppref;
		case 8:
			MPGJobPreferenceAvailabilityFragmentContent signupavailablity = new MPGJobPreferenceAvailabilityFragmentContent();
			signupavailablity.setSignUpPlaceholderFragment(
					mpgSignUpPlaceHolderFragment);
			return signupavailablity;
		}
		// This is reached only for positions outside 0 to 8, which a count of nine keeps the pager
		// from requesting.
		return null;
	}

	@Override
	public int getCount() {
		return NUM_ITEMS;
	}

}
