/*
 * Runs the sign-up wizard. It finds the header views and step-indicator radio buttons, then puts a
 * MPGSignUpFragmentAdapter on a custom view pager with paging disabled. A page-change listener
 * keeps the indicators and header styling in step with the current page. The pages share the
 * profile data gathered across steps through this fragment's public getters and setters: contact,
 * experience, education, skills, the social lists, and the phone type, notice period, country and
 * region value lists. homeActivity is captured in onAttach, and every other method here depends on
 * it. The fragment can also apply for or save the job whose id MPGSearchAdapter holds, and can
 * fetch phone-type enumerations from the remote service.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.adapter.MPGSignUpFragmentAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.model.MPGContact;
import com.velnevio.manpowerce.model.MPGEducation;
import com.velnevio.manpowerce.model.MPGExperience;
import com.velnevio.manpowerce.model.MPGSkills;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGApplyJobService;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.services.MPGSaveJobService;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGCustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * This class includes sign up page layout and its logics.
 */

@SuppressWarnings("ALL")
public class MPGSignUpPlaceholderFragment extends MPGBaseFragment implements View.OnClickListener
{
	private static String								TAG							= MPGSignUpPlaceholderFragment.class.getSimpleName();
	/**
	 * Each callViewPageAdapter call builds a new adapter, but it is attached to the pager only if
	 * the pager has no adapter yet.
	 */
	public MPGSignUpFragmentAdapter	viewPagerAdapter;
	/**
	 * Filled from the parsed response in callPhoneTypeEnumData; stays null until a valid,
	 * non-empty response arrives.
	 */
	public HashMap<String, String>	phoneTypeEnumValues			= null;
	/**
	 * Captured in onAttach; onActivityCreated, the listener, the service callbacks and onClick all
	 * read it.
	 */
	private MPGHomeActivity					homeActivity;
	private LinearLayout						signUpHeader, createProfileHeader, setPreferencesPageIndicatorContainer, createProfilePageIndicatorContainer,
			signUpFooter, createProfileFooter;
	private RelativeLayout					signUpImageHeader;
	private MPGCustomViewPager			viewPager;
	private TextView								createProfileHeaderText, setPreferencesHeaderText;
	private RadioButton							uploadIndicator, contactIndicator, experienceIndicator, skillsIndicator, educationIndicator, jobPreferenceIndicator, availabilityIndicator;
	/**
	 * Null until a page hands its instance in through setAvailabilityInstance.
	 */
	private MPGJobPreferenceAvailabilityFragmentContent availibityObj														= null;
	private MPGContact						contactdetail									= null;
	/**
	 * Request body for the phone-type lookup; initializePhoneTypeEnumService creates it empty and
	 * callPhoneTypeEnumData sends it unchanged.
	 */
	private JSONObject						jsonObject;
	private ArrayList<MPGEducation>	mpgeducationlist							= null;
	private ArrayList<MPGExperience>mpgexpriencelist							= null;
	private ArrayList<MPGSkills>		mpgskillslist									= null;
	/**
	 * Configured by initializePhoneTypeEnumService; callPhoneTypeEnumData dereferences it, so the
	 * initializer must run first.
	 */
	private MPGRemoteService			service;
	/**
	 * Each enumeration is kept as a pair of fields, a display list and a key map, and pages read
	 * them back through the matching getter.
	 */
	private ArrayList<String>				mpgNoticeperiodvalues					= null;
	private ArrayList<String>				mpgCountryvalues							= null;
	private ArrayList<String>				mpgRegionValues								= null;
	private HashMap<String, String>	mpgNoticePeriodKeyValues			= null;
	private LinkedHashMap<String, String>	mpgCountryEnumKeyValues				= null;
	private LinkedHashMap<String, String>mpgRegionEnumKeyValues				= null;
	private ArrayList<String>				mpgPhonetypevalues;
	private HashMap<String, String>	mpgPhoneTypeEnumKeyValues;
	/**
	 * The social lists are held apart from the mpg lists of the same type, each behind its own
	 * getter and setter.
	 */
	private ArrayList<MPGExperience>Socialexpriencelist						= null;
	private ArrayList<MPGEducation>	Socialeducationlist						= null;
	private ArrayList<MPGSkills>		SocialSkilllist								= null;
	/**
	 * Starting page for the adapter; zero selects the adapter constructor that takes no position.
	 */
	private int											moveToPosition								= 0;
	boolean											rtnValue											= false;

	/**
	 * This method set the move to position.
	 * 
	 * @param position
	 *          : int
	 */

	public void setPostion (int position)
	{
		// Read only in onActivityCreated, so call this before the fragment's view exists; a later
		// call does not move the pager.
		moveToPosition = position;
	}

	@Override
	public int getApplicationContainer ()
	{
		return R.layout.mpg_signup_fragment;
	}

	@Override
	public int getScreenTitle ()
	{
		return R.string.mpg_signup;
	}

	/**
	 * This method performs all the ui functionality at on activity created. Initially it call base class method then initilaize the controls which are coming
	 * from xml page. creates view pager and sign up fragment adapter. It contains Upload cv,contact details, Experience details,skills and educational
	 * details.
	 * 
	 * @param bundle
	 */
	@Override
	public void onActivityCreated (Bundle bundle)
	{
		super.onActivityCreated(bundle);
		// The options menu is registered only on mobile devices, so only there does
		// onPrepareOptionsMenu run to hide search.
		if (MPGCommonUtil.isMobileDevice(homeActivity))
		{
			setHasOptionsMenu(true);
		}
		// Rebuilds the menu at once so the search item is hidden as soon as this screen appears.
		homeActivity.invalidateOptionsMenu();
		// getView() is non-null here because onActivityCreated runs after the view is created; the
		// indicator buttons and page containers are then looked up inside createProfileHeader.
		signUpHeader = (LinearLayout) getView().findViewById(R.id.mpg_signup_header);
		createProfileHeader = (LinearLayout) getView().findViewById(R.id.mpg_createprofile_setpreferences_header);
		viewPager = (MPGCustomViewPager) getView().findViewById(R.id.mpg_signup_viewpager);
		createProfileHeaderText = (TextView) createProfileHeader.findViewById(R.id.mpg_header_createprofile);
		setPreferencesHeaderText = (TextView) createProfileHeader.findViewById(R.id.mpg_header_setpreferences);
		uploadIndicator = (RadioButton) createProfileHeader.findViewById(R.id.radioButton1);
		contactIndicator = (RadioButton) createProfileHeader.findViewById(R.id.radioButton2);
		experienceIndicator = (RadioButton) createProfileHeader.findViewById(R.id.radioButton3);
		skillsIndicator = (RadioButton) createProfileHeader.findViewById(R.id.radioButton4);
		educationIndicator = (RadioButton) createProfileHeader.findViewById(R.id.radioButton5);
		jobPreferenceIndicator = (RadioButton) createProfileHeader.findViewById(R.id.radioButton6);
		availabilityIndicator = (RadioButton) createProfileHeader.findViewById(R.id.radioButton7);
		// Hidden from the start, although selecting page 8 still sets it checked.
		availabilityIndicator.setVisibility(View.GONE);
		createProfilePageIndicatorContainer = (LinearLayout) createProfileHeader.findViewById(R.id.mpg_createprofile_pageindicator_container);
		setPreferencesPageIndicatorContainer = (LinearLayout) createProfileHeader.findViewById(R.id.mpg_setpreferences_pageindicator_container);
		// Must follow the viewPager lookup above, since the adapter is installed on that pager.
		callViewPageAdapter(moveToPosition);
		if (MPGCommonUtil.isMobileDevice(homeActivity))
		{
			// Looked up only on mobile devices; on other devices the field stays null.
			signUpImageHeader = (RelativeLayout) getView().findViewById(R.id.mpg_signup_image_header);
		}
		// The listener ignores arg0 and reads getCurrentItem instead. Pages 1 and 2 both check the
		// upload indicator, and page 0 or any page above 8 falls to default and leaves the header
		// as it was. Selecting page 4, for example, checks only experienceIndicator.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected (int arg0)
			{
				switch (viewPager.getCurrentItem())
				{
				case 1:
				case 2:
					uploadIndicator.setChecked(true);
					contactIndicator.setChecked(false);
					experienceIndicator.setChecked(false);
					skillsIndicator.setChecked(false);
					educationIndicator.setChecked(false);
					break;
				case 3:
					uploadIndicator.setChecked(false);
					contactIndicator.setChecked(true);
					experienceIndicator.setChecked(false);
					skillsIndicator.setChecked(false);
					educationIndicator.setChecked(false);
					break;
				case 4:
					uploadIndicator.setChecked(false);
					contactIndicator.setChecked(false);
					experienceIndicator.setChecked(true);
					skillsIndicator.setChecked(false);
					educationIndicator.setChecked(false);
					break;
				case 5:
					uploadIndicator.setChecked(false);
					contactIndicator.setChecked(false);
					experienceIndicator.setChecked(false);
					skillsIndicator.setChecked(true);
					educationIndicator.setChecked(false);
					break;
				case 6:
					uploadIndicator.setChecked(false);
					contactIndicator.setChecked(false);
					experienceIndicator.setChecked(false);
					skillsIndicator.setChecked(false);
					educationIndicator.setChecked(true);
					// Page 6 is the last create-profile step, so the create-profile indicator row
					// is shown again, the set-preferences row is hidden, the header text turns
					// black and the tick drawable is cleared.
					createProfilePageIndicatorContainer.setVisibility(View.VISIBLE);
					setPreferencesPageIndicatorContainer.setVisibility(View.INVISIBLE);
					setPreferencesHeaderText.setTypeface(null, Typeface.NORMAL);
					createProfileHeaderText.setTextColor(homeActivity.getResources().getColor(R.color.black));
					createProfileHeaderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					setPreferencesHeaderText.setTextColor(homeActivity.getResources().getColor(R.color.mpg_inactive_grey));
					break;
				case 7:
					uploadIndicator.setChecked(false);
					contactIndicator.setChecked(false);
					experienceIndicator.setChecked(false);
					skillsIndicator.setChecked(false);
					educationIndicator.setChecked(false);
					jobPreferenceIndicator.setChecked(true);
					availabilityIndicator.setChecked(false);
					// Pages 7 and 8 put the header in its preferences state: create-profile text
					// grey with a tick drawable above it, set-preferences text black. Neither case
					// changes the visibility of the indicator containers.
					createProfileHeaderText.setTypeface(null, Typeface.NORMAL);
					createProfileHeaderText.setTextColor(homeActivity.getResources().getColor(R.color.mpg_inactive_grey));
					createProfileHeaderText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mpg_tick, 0, 0);
					setPreferencesHeaderText.setTextColor(homeActivity.getResources().getColor(R.color.black));
					break;
				case 8:
					uploadIndicator.setChecked(false);
					contactIndicator.setChecked(false);
					experienceIndicator.setChecked(false);
					skillsIndicator.setChecked(false);
					educationIndicator.setChecked(false);
					jobPreferenceIndicator.setChecked(false);
					availabilityIndicator.setChecked(true);
					createProfileHeaderText.setTypeface(null, Typeface.NORMAL);
					createProfileHeaderText.setTextColor(homeActivity.getResources().getColor(R.color.mpg_inactive_grey));
					createProfileHeaderText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mpg_tick, 0, 0);
					setPreferencesHeaderText.setTextColor(homeActivity.getResources().getColor(R.color.black));
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled (int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged (int arg0)
			{
			}
		});
		// Keeps the navigation drawer menu hidden while the sign-up flow is shown.
		MPGCommonUtil.showNavigationDrawerMenu(homeActivity, false);
	}

	/**
	 * This Method Disable the search menu
	 * 
	 * @param menu
	 */
	@Override
	public void onPrepareOptionsMenu (Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		// Hides the search item and also disables it, so it cannot be used from this screen.
		menu.findItem(R.id.action_search).setVisible(false).setEnabled(false);
	}

	/**
	 * This method gets the Job Preference Availibitity tab instance.
	 * 
	 * @return MPGJobPreferenceAvailabilityFragmentContent.
	 */

	public MPGJobPreferenceAvailabilityFragmentContent getAvailabilityInstance ()
	{
		return availibityObj;
	}

	/**
	 * This method sets the Job Preference Availibitity tab instance.
	 */

	public void setAvailabilityInstance (MPGJobPreferenceAvailabilityFragmentContent avobj)
	{
		availibityObj = avobj;
	}

	/**
	 * This method set the View pager Adapter.
	 */

	private void callViewPageAdapter (int position)
	{
		// A positive position uses the adapter constructor that takes a starting page; zero or a
		// negative value uses the default constructor.
		if (position > 0)
		{
			viewPagerAdapter = new MPGSignUpFragmentAdapter(getChildFragmentManager(), this, position);
		}
		else
		{
			viewPagerAdapter = new MPGSignUpFragmentAdapter(getChildFragmentManager(), this);
		}
		// With paging off, pages change from code; the pager is reachable from outside through
		// getViewPager.
		viewPager.setPagingEnabled(false);
		// When the pager already has an adapter, the new one is only stored in viewPagerAdapter
		// and the pager keeps its current adapter.
		if (viewPager.getAdapter() == null)
		{
			viewPager.setAdapter(viewPagerAdapter);
		}
	}

	/**
	 * This method is derived from super class. So call the super().
	 */

	@Override
	public void onPause ()
	{
		super.onPause();
	}

	/**
	 * This method is derived from super class. So call the super().
	 */

	@Override
	public void onResume ()
	{
		super.onResume();
	}

	/**
	 * This method is derived from super class. So call the super().
	 */

	@Override
	public void onStart ()
	{
		super.onStart();
	}

	/**
	 * This method is derived from super class. So call the super().
	 */

	@Override
	public void onStop ()
	{
		super.onStop();
	}

	/**
	 * This method for apply job call.
	 */

	public void jobApply ()
	{
		MPGApplyJobService mpgApplyJobService = new MPGApplyJobService(homeActivity);
		// Reads the static job advertisement id on MPGSearchAdapter, so it applies to whichever id
		// was last stored there.
		mpgApplyJobService.initializeJobApplyService(MPGSearchAdapter.jobAdvertisementId);
		mpgApplyJobService.callJobApplyService(true);
	}

	/**
	 * This method for save job call.
	 */

	public void jobSave ()
	{
		MPGSaveJobService mpgSaveJobService = new MPGSaveJobService(homeActivity);
		// Saves the job under the name from MPGCommonUtil.getUserName together with the same
		// static advertisement id used by jobApply.
		mpgSaveJobService.initializeSaveJobService(MPGCommonUtil.getUserName(homeActivity), MPGSearchAdapter.jobAdvertisementId);
		mpgSaveJobService.callSaveJob(true);
	}

	/*
	 * This method initialize the phone type enum service.
	 */
	private void initializePhoneTypeEnumService ()
	{
		// Each call replaces the request body with a fresh, empty JSON object.
		jsonObject = new JSONObject();
		service = MPGRemoteService.getInstance();
		service = MPGRemoteService.getInstance();
		// Sets entity "enumerations" and custom key "phoneType", with the site, country and
		// language constants, on a GET request.
		service.setEntity("enumerations");
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setCountryName(MPGConstants.MPGService.COUNTRY);
		service.setLanguage(MPGConstants.MPGService.LANGUAGE);
		service.setCustom("phoneType");
		service.setHTTPType("GET");
	}

	/**
	 * This method calls the phone type enum service and stores the parsed values.
	 */

	private void callPhoneTypeEnumData ()
	{
		// When the device is offline, only a check-connection message is shown and no request is
		// sent.
		if (MPGCommonUtil.isConnected(homeActivity))
		{
			service.sendRequest(homeActivity, jsonObject, new MPGResponseHandler() {
				@Override
				public void processResponse (HashMap<String, String> responsemap)
				{
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					// On a valid but empty response, phoneTypeEnumValues keeps its old value and
					// no message is shown; an invalid response shows the parser's error message
					// instead.
					if (responseOBJ.isvalidresponse(homeActivity, responsemap, false))
					{
						String response = responseOBJ.getResponseString();
						if (response != null && response.length() > 0)
						{
							phoneTypeEnumValues = MPGJsonParser.getInstance(homeActivity).parsePhoneTypeEnum(response);
							// The sign-up notice is shown only after the enumeration parse has
							// run.
							MPGCommonUtil.showMessage(homeActivity, R.string.message_signup_notify);
						}
					}
					else
					{
						MPGCommonUtil.showMessage(homeActivity, responseOBJ.getErrorMessage());
					}
				}
			});
		}
		else
		{
			MPGCommonUtil.showMessage(homeActivity, homeActivity.getResources().getString(R.string.mpg_check_your_data_connection));
		}
	}

	/**
	 * The pager, both headers and both indicator containers are returned as is, so pages can
	 * change them directly.
	 */
	public MPGCustomViewPager getViewPager ()
	{
		return viewPager;
	}

	public LinearLayout getSignUpHeader ()
	{
		return signUpHeader;
	}

	public LinearLayout getCreateProfileHeader ()
	{
		return createProfileHeader;
	}

	public LinearLayout getCreateProfilePageIndicatorContainer ()
	{
		return createProfilePageIndicatorContainer;
	}

	public LinearLayout getSetPreferencesPageIndicatorContainer ()
	{
		return setPreferencesPageIndicatorContainer;
	}

	/**
	 * Keeps the hosting home activity.
	 */

	@Override
	public void onAttach (Activity activity)
	{
		super.onAttach(activity);
		// The cast means the host activity must be an MPGHomeActivity; any other host throws
		// ClassCastException here.
		homeActivity = (MPGHomeActivity) activity;
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Closes the sign up screen and shows the home fragment.
	 */
	@Override
	public void onClick (View v)
	{
		switch (v.getId())
		{
		// The close control swaps in a new home fragment under the tag "home_fragment"; every
		// other view id is ignored.
		case R.id.mpg_signup_close:
			homeActivity.removeFragment(new MPGSignUpPlaceholderFragment());
			MPGHomePlaceholderFragment homeFragment = new MPGHomePlaceholderFragment();
			String tag = "home_fragment";
			homeActivity.changeFragments(homeFragment, tag);
			break;
		default:
			break;
		}
	}

	/**
	 * This method sets, gets the contact details of the user.
	 */

	public MPGContact getContactdetails ()
	{
		// The getters and setters below store and return the caller's list or map object itself,
		// so later changes to that object are seen by every page; each field is null until its
		// setter runs.
		return contactdetail;
	}

	public void setContactdetails (MPGContact contactdetail)
	{
		this.contactdetail = contactdetail;
	}

	public ArrayList<MPGEducation> getMPGEducationlist ()
	{
		return mpgeducationlist;
	}

	public void setMPGEducationlist (ArrayList<MPGEducation> mpgeducationlist)
	{
		this.mpgeducationlist = mpgeducationlist;
	}

	public ArrayList<MPGExperience> getMPGExpriencelist ()
	{
		return mpgexpriencelist;
	}

	public void setMPGExperiencelist (ArrayList<MPGExperience> mpgexpriencelist)
	{
		this.mpgexpriencelist = mpgexpriencelist;
	}

	public ArrayList<MPGSkills> getMPGSkillslist ()
	{
		return mpgskillslist;
	}

	public void setMPGSkillslist (ArrayList<MPGSkills> mpgskillslist)
	{
		this.mpgskillslist = mpgskillslist;
	}

	/**
	 * The phone type list and key map are set separately, so a page that needs both must call both
	 * setters.
	 */
	public void setMPGPhoneTypeEnumKeyValues (HashMap<String, String> mpgphonetypeenumkeyvalues)
	{
		mpgPhoneTypeEnumKeyValues = mpgphonetypeenumkeyvalues;
	}

	public HashMap<String, String> getMPGPhoneTypeEnumKeyValues ()
	{
		return mpgPhoneTypeEnumKeyValues;
	}

	public void setMPGPhoneTypeEnumList (ArrayList<String> mpgphonetypeenumlist)
	{
		mpgPhonetypevalues = mpgphonetypeenumlist;
	}

	public ArrayList<String> getMPGPhoneTypeEnumList ()
	{
		return mpgPhonetypevalues;
	}

	public void setNoticePeriodEnumKeyValues (HashMap<String, String> mpgphonetypeenumkeyvalues)
	{
		mpgNoticePeriodKeyValues = mpgphonetypeenumkeyvalues;
	}

	public HashMap<String, String> getNoticePeriodEnumKeyValues ()
	{
		return mpgNoticePeriodKeyValues;
	}

	public void setMPGNoticePeriodEnumList (ArrayList<String> mpgnoticeperiodenumlist)
	{
		mpgNoticeperiodvalues = mpgnoticeperiodenumlist;
	}

	public ArrayList<String> getMPGNoticePeriodEnumList ()
	{
		return mpgNoticeperiodvalues;
	}

	public void setMPGRegionValuesList (ArrayList<String> mpgregionenumlist)
	{
		mpgRegionValues = mpgregionenumlist;
	}

	public ArrayList<String> getMPGRegionValueList ()
	{
		return mpgRegionValues;
	}

	/**
	 * Region and country use LinkedHashMap, which keeps entries in insertion order, while phone
	 * type and notice period use plain HashMap.
	 */
	public void setMPGRegionEnumKeyValues (LinkedHashMap<String, String> mpgregionenumkeyvalues)
	{
		mpgRegionEnumKeyValues = mpgregionenumkeyvalues;
	}

	public LinkedHashMap<String, String> getMPGRegionEnumKeyValues ()
	{
		return mpgRegionEnumKeyValues;
	}

	public void setMPGCountryEnumKeyValues (LinkedHashMap<String, String> mpgcountryenumkeyvalues)
	{

		mpgCountryEnumKeyValues = mpgcountryenumkeyvalues;
	}

	public LinkedHashMap<String, String> getMPGCountryEnumKeyValues ()
	{
		return mpgCountryEnumKeyValues;
	}

	public void setMPGCountryValuesList (ArrayList<String> mpgcountryenumlist)
	{
		mpgCountryvalues = mpgcountryenumlist;
	}

	public ArrayList<String> getMPGCountryValueList ()
	{
		return mpgCountryvalues;
	}

	/**
	 * This method get Social Exprience List.
	 */

	public ArrayList<MPGExperience> getSocialExpriencelist()
	{
		// Returns null until setSocialExperiencelist has been called.
		return Socialexpriencelist;
	}

	/**
	 * This method set Social Exprience List.
	 */

	public void setSocialExperiencelist(ArrayList<MPGExperience> Socialexpriencelist)
	{
		this.Socialexpriencelist = Socialexpriencelist;
	}

	/**
	 * This method get Social Education List.
	 */

	public ArrayList<MPGEducation> getSocialEducationlist()
	{
		return Socialeducationlist;
	}

	/**
	 * This method set Social Education List.
	 */

	public void setSocialEducationlist(ArrayList<MPGEducation> Socialeducationlist)
	{
		// Stores the caller's list itself, so later changes to it are visible through
		// getSocialEducationlist.
		this.Socialeducationlist = Socialeducationlist;
	}

	/**
	 * This method get Social Skills List.
	 */

	public ArrayList<MPGSkills> getSocialSkillslist()
	{
		return SocialSkilllist;
	}

	/**
	 * This method set Social Skills List.
	 */

	public void setSocialSkillslist(ArrayList<MPGSkills> Socialskillslist)
	{
		// Note the field name SocialSkilllist differs from the parameter name; getSocialSkillslist
		// returns this same field.
		this.SocialSkilllist = Socialskillslist;
	}
}
