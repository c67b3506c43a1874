package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.adapter.MPGSignUpFragmentAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGCustomViewPager;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

/**
 * Page 2 of the sign-up pager: fill the profile from LinkedIn or Facebook. The data lands in the
 * sign-up placeholder, where the contact, experience, skills and education pages read it, and the
 * pager moves on to the contact page (Facebook through skipThispage, LinkedIn through MPGPopup).
 */
public class MPGCreateProfileUploadContentFragment extends MPGBaseFragment {

	private MPGHomeActivity homeActivity;
	private MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment;
	private int moveToContact;

	public void setSignUpPlaceholderFragment(MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment) {
		this.mpgSignUpPlaceholderFragment = mpgSignUpPlaceholderFragment;
	}

	/**
	 * A position above 0 makes the page move on to the next one as soon as it is set up.
	 */
	public void setCurrentPosition(int position) {
		moveToContact = position;
	}

	@Override
	public int getApplicationContainer() {
		return R.layout.mpg_createprofile_upload_content;
	}

	@Override
	public int getScreenTitle() {
		return R.string.mpg_signup;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getView().findViewById(R.id.mpg_populate_linkedin).setOnClickListener(this);
		getView().findViewById(R.id.mpg_populate_facebook).setOnClickListener(this);
		getView().findViewById(R.id.mpg_createprofile_upload_previous).setOnClickListener(this);
		getView().findViewById(R.id.mpg_createprofile_upload_skip).setOnClickListener(this);
		getView().findViewById(R.id.mpg_createprofile_upload_later).setOnClickListener(this);

		// The jump to the contact page happens once: the adapter's flag is cleared so this page
		// does not skip itself again when it is made anew. The move is posted, because the pager
		// may still be adding this page.
		if (moveToContact > 0) {
			((MPGSignUpFragmentAdapter) mpgSignUpPlaceholderFragment.getViewPager().getAdapter()).moveToContact = 0;
			getView().post(new Runnable() {
				@Override
				public void run() {
					skipThispage();
				}
			});
		}
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.mpg_populate_linkedin:
		case R.id.mpg_populate_facebook:
			if (MPGCommonUtil.isConnected(homeActivity)) {
				populateFromSocialLogin(v.getId() == R.id.mpg_populate_linkedin);
			} else {
				MPGCommonUtil.showMessage(homeActivity, homeActivity.getResources().getString(R.string.mpg_check_your_data_connection));
			}
			break;
		case R.id.mpg_createprofile_upload_previous:
			moveSignUpPage(mpgSignUpPlaceholderFragment, -1);
			break;
		case R.id.mpg_createprofile_upload_skip:
			skipThispage();
			break;
		case R.id.mpg_createprofile_upload_later:
			finishProfileLater(homeActivity, mpgSignUpPlaceholderFragment);
			break;
		default:
			break;
		}
	}

	/**
	 * MPGPopup copies the LinkedIn or Facebook data into the sign-up placeholder only when it is
	 * told that this is a populate, and which placeholder and page to use. IS_SOCIAL_LOGIN makes
	 * the later pages take their fields from that data.
	 */
	private void populateFromSocialLogin(boolean isLinkedIn) {
		MPGPopup mpgPopup = new MPGPopup(homeActivity, getFragmentManager());
		mpgPopup.ispopulateSocialLogin = true;
		mpgPopup.mpgSignUpPlaceholderFragment = mpgSignUpPlaceholderFragment;
		mpgPopup.createProfileUploadFragment = this;
		MPGConstants.IS_SOCIAL_LOGIN = true;
		if (isLinkedIn) {
			mpgPopup.showLinkedIn();
		} else {
			mpgPopup.facebookLoginAction();
		}
	}

	/**
	 * Moves the pager to the next page (contact) with the create-profile header shown.
	 */
	public void skipThispage() {
		moveSignUpPage(mpgSignUpPlaceholderFragment, 1);
	}

	/**
	 * Moves the sign-up pager by the given number of pages. Paging is switched on only for the
	 * move, and the sign-up header gives way to the create-profile header and its page indicator.
	 */
	static void moveSignUpPage(MPGSignUpPlaceholderFragment signUpPlaceholderFragment, int pages) {
		MPGCustomViewPager viewPager = signUpPlaceholderFragment.getViewPager();
		viewPager.setPagingEnabled(true);
		viewPager.setCurrentItem(viewPager.getCurrentItem() + pages, true);
		signUpPlaceholderFragment.getSignUpHeader().setVisibility(View.GONE);
		signUpPlaceholderFragment.getCreateProfileHeader().setVisibility(View.VISIBLE);
		signUpPlaceholderFragment.getCreateProfilePageIndicatorContainer().setVisibility(View.VISIBLE);
		signUpPlaceholderFragment.getSetPreferencesPageIndicatorContainer().setVisibility(View.INVISIBLE);
		viewPager.setPagingEnabled(false);
	}

	/**
	 * "Finish later" of the first create-profile pages. A pending apply is sent when contact and
	 * skills are filled in, else the user is asked whether to leave it; a pending save search or
	 * save job is carried out; otherwise the About-you screen opens.
	 */
	static void finishProfileLater(final MPGHomeActivity homeActivity,
			MPGSignUpPlaceholderFragment signUpPlaceholderFragment) {
		if (MPGSearchAdapter.isApplyJobClicked) {
			if (MPGConstants.isHavingContact && MPGConstants.isHavingSkills) {
				signUpPlaceholderFragment.jobApply();
			} else {
				new AlertDialog.Builder(homeActivity)
						.setTitle(R.string.warning_alert_header)
						.setMessage(R.string.mpg_warrning_contact_not_fill)
						.setPositiveButton(R.string.mpg_yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								MPGSearchAdapter.isApplyJobClicked = false;
								MPGSearchAdapter.isSaveJobClicked = false;
								homeActivity.changeFragments(new MPGAboutYouPlaceholderFragment(), "about_fragment");
							}
						})
						.setNegativeButton(R.string.mpg_no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
			}
		} else if (MPGSearchTopFragment.isSaveSearchClicked) {
			homeActivity.removeFragment(new MPGSignUpPlaceholderFragment());
			MPGSearchPlaceholderFragment searchfragment = new MPGSearchPlaceholderFragment();
			searchfragment.setSearchRequest(MPGJobDetailsDataSource.getInstance().getGlobalSearchRequest());
			homeActivity.changeFragments(searchfragment, "search_fragment");
		} else if (MPGSearchAdapter.isSaveJobClicked) {
			signUpPlaceholderFragment.jobSave();
		} else {
			homeActivity.changeFragments(new MPGAboutYouPlaceholderFragment(), "about_fragment");
		}
	}
}
