/*
 * Shows and saves a candidate's contact details (names, address, country, region and phone). It
 * runs either as one page of the sign-up pager, when a sign-up placeholder fragment is set, or as
 * a standalone dialog opened from the about-you page, when only profileObj is set. Each network
 * step is chosen by an integer flag passed to initializeServiceUrl and then callService: 0 country
 * list, 1 phone types, 2 regions, 3 save the contact, 4 fetch the stored profile. Parsed lists are
 * cached on whichever owner fragment is set and reused on later loads, and spinners wrap them in a
 * header adapter, so list entry i sits at spinner position i+1. In dialog mode the replies chain 0
 * to 1 to 2 to 4, so the profile is filled in only after all three spinners have adapters.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.adapter.MPGSpinnerWithDefaultHeaderAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.model.MPGContact;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGCustomViewPager;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *Class for contact details dialog screen for create profile page
 *
 */
public class MPGCreateProfileContactContentFragment extends DialogFragment implements
		View.OnClickListener {
	// control views
	private EditText firstName, midName, lastName, streetAddress1,
			streetAddress2, city, zipCode, phoneNumber;
	/**
	 * The spinners below are fed through MPGSpinnerWithDefaultHeaderAdapter, so position 0 is the
	 * header row and list entry i is shown at position i+1; every setSelection in this class adds
	 * that one.
	 */
	private Spinner phoneType;
	private Spinner nameTitle;
	private Spinner country, region;
	/**
	 * Terms checkbox. It is hidden in dialog mode, and while it is visible it must be ticked
	 * before skip, finish-later or save will proceed.
	 */
	private CheckBox contect_terms;
	private ImageView dialogClose;
	// Get service async class
	private MPGRemoteService service;

	// JSON body for the request
	private JSONObject jsonObject;
	/**
	 * Footer views are looked up only on mobile devices, so on other devices these fields stay
	 * null; each use is behind an isMobileDevice check or a try block.
	 */
	private LinearLayout footerTopContainer;
	private LinearLayout footerBottomContainer;
	private LinearLayout footerMore;
	private TextView skipThisPage,finishProfileLater,saveAndContinue;
	/**
	 * Taken from the sign-up owner each time moveToNextPage runs.
	 */
	private MPGCustomViewPager mpgCustomViewPager;
	// Activity object declaration
	private MPGHomeActivity mpgHomeActivity;
	/**
	 * Copies of the View visibility constants, set in onCreate and used for every show and hide in
	 * this class.
	 */
	private int gone;
	private int visible;

	// View splitter
	private View splitter;
	/**
	 * When non-null, the fragment runs as a sign-up pager page; when null, it runs as a profile
	 * dialog. removeThisFragment sets it back to null.
	 */
	private MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment;
	/**
	 * Set once the pager has moved forward from this page. After that, the page loads the stored
	 * profile (flag 4) when it becomes visible, instead of copying sign-up names or social data.
	 */
	private boolean isPrevious = false;
	// Hash map for store phone types
	private HashMap<String, String> phoneTypeEnumValues = null;
	// countries key values
	private LinkedHashMap<String, String> countryEnumKeyValues = null;
	// Region keys value
	private LinkedHashMap<String, String> regionEnumKeyValues = null;
	// Adapter for phone types
	private ArrayAdapter<String> mobileAdapter;
	// Adapter for countries
	private ArrayAdapter<String> countryAdapter;
	// Adapter for regions
	private ArrayAdapter<String> regionAdapter;
	private int inVisible;

	// Collections to store phone types list //Collection list to store country
	// list
	private ArrayList<String> phonetypevalues, countryValues, regionValues;

	/**
	 * Starts true, so the first tap on More shows the bottom footer. toggleFooterContainer flips
	 * it after each call, and save and previous set it to false so that the toggle inside
	 * moveToNextPage hides the footer.
	 */
	boolean isMoreClicked = true;
	private ImageView slidingHandle;

	/**
	 * Holds the positive_value extra returned for request code 10 in onActivityResult.
	 */
	boolean alertFlag = false;
	// boolean variable for flag
	boolean issaveclicked = false;
	// About you page details value
	MPGAboutYouPlaceholderFragment profileObj = null;
	MPGProfile profiledetails = null;

	/**
	 * Calling this before onActivityCreated puts the page in sign-up mode: the footer keeps its
	 * skip, later, previous and terms controls, and enumerations are not requested from
	 * onActivityCreated.
	 */
	public void setSignUpPlaceholderFragment(MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment) {
		this.mpgSignUpPlaceholderFragment = mpgSignUpPlaceholderFragment;
	}

	// Set about you page details
	public void setProfileOBJ(MPGAboutYouPlaceholderFragment profileobj) {
		// Owner used in dialog mode. It caches the enumeration lists, and when the dialog closes
		// after a save or skip it is asked to reload its profile.
		this.profileObj = profileobj;
	}

	// Set profile Details
	public void setProfileDetails(MPGProfile profiledet) {
		this.profiledetails = profiledet;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gone = View.GONE;
		visible = View.VISIBLE;
		inVisible = View.INVISIBLE;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MPGHomeActivity; any other host throws
		// ClassCastException here.
		this.mpgHomeActivity = (MPGHomeActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container, because the fragment machinery adds the
		// returned view itself.
		View view = inflater.inflate(R.layout.mpg_createprofile_contact_content,
				container, false);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Pressing back dismisses first. Then, if save or skip was pressed in this session, it
		// asks the about-you fragment to reload so it shows the new contact data.
		Dialog dialog = new Dialog(mpgHomeActivity) {
			public void onBackPressed() {
				dismiss();
				if (issaveclicked) {
					if(profileObj!=null)
						profileObj.loadProfileDetails();
				}

			}
		};
		Dialog d = MPGCommonUtil.getDialog(dialog, mpgHomeActivity);
		return d;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here rather than in onCreateView, because getView() returns the
		// inflated layout only after onCreateView has returned it.
		skipThisPage = (TextView) getView().findViewById(
				R.id.mpg_createprofile_contact_skip);
		splitter = getView().findViewById(R.id.mpg_createprofile_text_splitter);
		finishProfileLater =(TextView) getView().findViewById(R.id.mpg_createprofile_contact_later);
		saveAndContinue = (TextView) getView().findViewById(R.id.mpg_createprofile_contact_save_and_continue);
		
		TextView previous = (TextView) getView().findViewById(R.id.mpg_createprofile_contect_previous);
		dialogClose = (ImageView) getView().findViewById(R.id.mpg_contact_dialog_close_button);

		firstName = (EditText) getView().findViewById(R.id.mpg_contact_firstname);
		midName = (EditText) getView().findViewById(R.id.mpg_contact_midname);
		lastName = (EditText) getView().findViewById(R.id.mpg_contact_lastname);

		city = (EditText) getView().findViewById(R.id.mpg_contact_city);
		phoneNumber = (EditText) getView().findViewById(R.id.mpg_contact_phonenumber);

		streetAddress1 = (EditText) getView().findViewById(R.id.mpg_contact_streetaddress1);
		streetAddress2 = (EditText) getView().findViewById(R.id.mpg_contact_streetaddress2);
		zipCode = (EditText) getView().findViewById(R.id.mpg_contact_zipcode);

		country = (Spinner) getView().findViewById(R.id.mpg_contact_country);
		region = (Spinner) getView().findViewById(R.id.mpg_contact_region_spinner);
		phoneType = (Spinner) getView().findViewById(R.id.mpg_contact_mobile_spinner);
		nameTitle = (Spinner) getView().findViewById(R.id.mpg_contact_name_title);

		contect_terms = (CheckBox) getView().findViewById(R.id.mpg_signup_contact_terms);
		RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.mpg_contact_footer);
		//if device is mobile it shows additional buttons
		if(MPGCommonUtil.isMobileDevice(mpgHomeActivity)){
			footerMore = (LinearLayout) getView().findViewById(R.id.mpg_more);
			footerMore.setOnClickListener(this);
			footerTopContainer =(LinearLayout) getView().findViewById(R.id.mpg_contact_top_sub_footer);
			footerBottomContainer =(LinearLayout) getView().findViewById(R.id.mpg_contact_bottom_sub_footer);
			slidingHandle = (ImageView) getView().findViewById(R.id.mpg_sliding_handle);
		}
		//if contact details are not loaded from sign up, hides footer buttons
		if (mpgSignUpPlaceholderFragment == null) {
			dialogClose.setVisibility(visible);
			skipThisPage.setVisibility(gone);
			splitter.setVisibility(gone);
			finishProfileLater.setVisibility(gone);
			contect_terms.setVisibility(gone);
			previous.setVisibility(gone);
			if(MPGCommonUtil.isMobileDevice(mpgHomeActivity)){
				footerMore.setVisibility(gone);
				footerTopContainer.setVisibility(gone);
				footerBottomContainer.setVisibility(gone);
				saveAndContinue.setVisibility(gone);
				// On mobile, the save-and-continue view is hidden and the field is pointed at the
				// separate save view. The listener set below is therefore attached to that view.
				saveAndContinue  = (TextView) getView().findViewById(R.id.mpg_createprofile_contact_save);
				saveAndContinue.setVisibility(visible);
				}else{
					saveAndContinue.setText(mpgHomeActivity.getResources().getString(R.string.mpg_save));
				}
			//Load country appropriate key value pairs from impl
			loadDataFromService(0);
			//Load phone type appropriate key value pairs from impl
			loadDataFromService(1);
		}

		// Listeners are attached after the mode setup above, so saveAndContinue already refers to
		// the view that stays visible.
		skipThisPage.setOnClickListener(this);
		finishProfileLater.setOnClickListener(this);
		saveAndContinue.setOnClickListener(this);
		dialogClose.setOnClickListener(this);
		previous.setOnClickListener(this);
		//contact details load from login
		if (((MPGConstants.IS_SOCIAL_LOGIN && !isPrevious) || MPGConstants.IS_POPULATE_THROUGH_RESUME) && mpgSignUpPlaceholderFragment != null) {
			MPGContact contactdetail = mpgSignUpPlaceholderFragment.getContactdetails();
			if (contactdetail != null) {
				setContactDataFromSocialLogin(contactdetail,mpgSignUpPlaceholderFragment);
			}
		}
	}
	/**
	 * Loads the enumerations and the contact data each time the page becomes visible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Each time the page is shown, all three enumerations are requested again; the replies
			// reuse lists already cached on the owner instead of parsing again.
			loadDataFromService(0);
			loadDataFromService(1);
			loadDataFromService(2);
			// Returning to the page, or a sign-up without a first name and without social data,
			// loads the stored profile. Otherwise the names typed at sign-up are copied in.
			if (isPrevious || (MPGSignUpContentFragment.getFirstName().equals("")
					&& !MPGConstants.IS_SOCIAL_LOGIN && !MPGConstants.IS_POPULATE_THROUGH_RESUME)) {
				loadDataFromService(4);
			} else {
				firstName.setText(MPGSignUpContentFragment.getFirstName() != null ? MPGSignUpContentFragment.getFirstName() : "");
				lastName.setText(MPGSignUpContentFragment.getLastName() != null ? MPGSignUpContentFragment.getLastName() : "");
				if ((MPGConstants.IS_SOCIAL_LOGIN ||MPGConstants. IS_POPULATE_THROUGH_RESUME) && !isPrevious) {
					MPGContact contactdetail = mpgSignUpPlaceholderFragment.getContactdetails();
					if (contactdetail != null) {
						setContactDataFromSocialLogin(contactdetail,mpgSignUpPlaceholderFragment);
					}
				}
			}
		}

	}
	/**
	 * Method for populate fields, when load from Login details
	 * @param mpgContact
	 * @param mpgSignUpPlaceholderFragment
	 */
	private void setContactDataFromSocialLogin(MPGContact mpgContact,MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment) {

		// Skips filling when the views have not been looked up yet, since setUserVisibleHint can
		// run before onActivityCreated.
		if (firstName != null) {
			firstName.setText(mpgContact.getFirstName());
			lastName.setText(mpgContact.getLastName());
			midName.setText(mpgContact.getMiddleName());
			streetAddress1.setText(mpgContact.getStrAddress1());
			streetAddress2.setText(mpgContact.getStrAddress2());
			city.setText(mpgContact.getCity());
			// The country is matched by key against the sign-up owner's cached map when that map
			// is non-empty, and otherwise against this fragment's own map. No match selects
			// position 0, the header row.
			country.setSelection(getMatchedEnumValuePosition(mpgContact.getCountry(),
					mpgSignUpPlaceholderFragment != null ? 
							(mpgSignUpPlaceholderFragment.getMPGCountryEnumKeyValues() != null && 
									mpgSignUpPlaceholderFragment.getMPGCountryEnumKeyValues().size()>0) ? mpgSignUpPlaceholderFragment.getMPGCountryEnumKeyValues() : countryEnumKeyValues
									: countryEnumKeyValues));
			zipCode.setText(mpgContact.getZipCode());
			phoneNumber.setText(mpgContact.getMobileNo());
		}

	}

	/**
	 * Method for selected key 
	 * @param countrykey
	 * @param enumkeyvalues
	 * @return
	 */
	private int getMatchedEnumValuePosition(String countrykey,Map<String, String> enumkeyvalues) {
		// Returns the spinner position of the key: its index in the map's iteration order plus one
		// for the header row, compared ignoring case. Example: with keys ordered k1, k2, k3, the
		// key "K2" returns 2. An absent key or a null map returns 0.
		int rtn = 0;

		int count = 0;
		if (enumkeyvalues != null) {
			for (String key : enumkeyvalues.keySet()) {
				if (key.equalsIgnoreCase(countrykey)) {
					return count + 1;
				}
				count++;
			}
		}
		return rtn;
	}

	//Load data from service
	private void loadDataFromService(int flag) {
		// Connectivity is checked before the service is configured, so an offline call only shows
		// a toast and leaves service and jsonObject as they were.
		if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
			initializeServiceUrl(flag);
			callService(flag);
		} else {
			Toast.makeText(mpgHomeActivity,
					mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection),
					Toast.LENGTH_LONG).show();
		}

	}

	private void initializeServiceUrl(int serviceflag) {
		// A fresh body is made for every flag. The GET flags send it empty, and only flag 3 fills
		// it.
		jsonObject = new JSONObject();
		switch (serviceflag) {
		case 0:
			// Each case configures the service field in place. initializeServiceUrl and
			// callService are always called back to back with the same flag, because callService
			// sends whatever the field was last configured with.
			service = MPGRemoteService.getInstance();
			service.setEntity("enumerations");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			service.setCountryName(MPGConstants.MPGService.COUNTRY);
			service.setLanguage(MPGConstants.MPGService.LANGUAGE);
			service.setCustom("country");
			service.setHTTPType("GET");
			break;

		case 1:
			service = MPGRemoteService.getInstance();
			service.setEntity("enumerations");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			service.setCountryName(MPGConstants.MPGService.COUNTRY);
			service.setLanguage(MPGConstants.MPGService.LANGUAGE);
			service.setCustom("phoneType");
			service.setHTTPType("GET");
			break;
		case 2:
			service = MPGRemoteService.getInstance();
			service.setEntity("locations");
			// Regions are requested through the locations entity with an operation, unlike the two
			// enumeration cases, which use setCustom.
			service.setOperation("region");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			service.setCountryName(MPGConstants.MPGService.COUNTRY);
			service.setLanguage(MPGConstants.MPGService.LANGUAGE);
			service.setHTTPType("GET");
			break;

		case 3:
			// The save body is built from the MPGContact singleton that the save click filled. A
			// JSONException is only logged, and the request is still configured and sent with
			// whatever was added before the failure.
			try {
				JSONObject address = new JSONObject();
				MPGContact mpgContact = MPGContact.getInstance();
				address.put("address1", mpgContact.getStrAddress1());
				address.put("address2", mpgContact.getStrAddress2());
				address.put("city", mpgContact.getCity());
				address.put("code", mpgContact.getZipCode());
				address.put("country", mpgContact.getCountry());
				address.put("countryDesc", mpgContact.getCountryDesc());
				address.put("siteId", MPGConstants.MPGService.SITE_CODE);
				address.put("state", mpgContact.getRegion());
				
				JSONArray phoneJsonArray = new JSONArray();
				JSONObject phoneJsonObj = new JSONObject();
				phoneJsonObj.put("number", mpgContact.getMobileNo());
				phoneJsonObj.put("phoneType", mpgContact.getPhoneType());
				phoneJsonObj.put("primary", mpgContact.getPhonePrimary());
				// Phone and address ids are sent only in dialog mode; the sign-up page sends the
				// contact without ids.
				if(mpgSignUpPlaceholderFragment == null){
					phoneJsonObj.put("id", mpgContact.getPhoneId());
					address.put("id", mpgContact.getAddressId());
				}
				phoneJsonObj.put("siteId", MPGConstants.MPGService.SITE_CODE);
				phoneJsonArray.put(phoneJsonObj);
				jsonObject.put("firstName", mpgContact.getFirstName());
				jsonObject.put("middleName", mpgContact.getMiddleName());
				jsonObject.put("lastName", mpgContact.getLastName());
				jsonObject.put("address", address);
				jsonObject.put("phones", phoneJsonArray);
			} catch (JSONException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
			service = MPGRemoteService.getInstance();
			service.setEntity("candidateProfileUpdate");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			// The signed-in user name is passed as the custom path part of this POST; flag 4 uses
			// it in the same way to fetch that user's profile.
			service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity));
			service.setHTTPType("POST");

			break;
			
		case 4:
			service = MPGRemoteService.getInstance();
			service.setEntity("candidateProfile");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			service.setCountryName(MPGConstants.MPGService.COUNTRY);
			service.setLanguage(MPGConstants.MPGService.LANGUAGE);
			service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity));
			service.setHTTPType("GET");
			break;
		}
	}

	private void callService(final int serviceFlag) {

		// When offline, nothing is sent and the same toast as in loadDataFromService is shown.
		if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
			service.sendRequest(mpgHomeActivity, jsonObject,
					new MPGResponseHandler() {

				@Override
				public void processResponse(HashMap<String, String> responsemap) {
					// Parse the result to appropriate format
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					// Check validity and if success the parse the result for
					// the respective fields
					if (responseOBJ.isvalidresponse(mpgHomeActivity,
							responsemap, false)) {
						// response body
						String response = responseOBJ.getResponseString();

						// The handler reads the flag captured from callService's final parameter.
						// A response that fails isvalidresponse skips this switch and only shows
						// the service's error message.
						switch (serviceFlag) {

						case 0:
							// Country list in sign-up mode. If the owner has no cached list yet,
							// the response is parsed, sorted by name and cached on the owner
							// together with its key map. Otherwise the cached list and map are
							// copied into this fragment's fields.
							if (mpgSignUpPlaceholderFragment != null) {
								if (mpgSignUpPlaceholderFragment.getMPGCountryValueList() == null) {
									mpgSignUpPlaceholderFragment
											.setMPGCountryValuesList(countryEnumValueList(response));
									mpgSignUpPlaceholderFragment
											.setMPGCountryEnumKeyValues(countryEnumKeyValues);
									countryAdapter = new ArrayAdapter<String>(
											mpgHomeActivity,
											android.R.layout.simple_spinner_item,
											mpgSignUpPlaceholderFragment
													.getMPGCountryValueList());
								} else {
									countryEnumKeyValues = mpgSignUpPlaceholderFragment
											.getMPGCountryEnumKeyValues();
									countryValues = mpgSignUpPlaceholderFragment
											.getMPGCountryValueList();
									countryAdapter = new ArrayAdapter<String>(
											mpgHomeActivity,
											android.R.layout.simple_spinner_item,
											countryValues);
								}
								// When the list holds only the hint text, meaning parsing found no
								// countries, the spinner is disabled so the header stays the only
								// choice.
								if(countryValues.size()==1 && countryValues.get(countryValues.size()-1)
										.equalsIgnoreCase(mpgHomeActivity.getResources().getString(R.string.mpg_createprofile_hint_country)))
								 {
									 country.setClickable(false);
									 country.setEnabled(false);
								 }else{
									 country.setClickable(true);
									 country.setEnabled(true);
								 }
								countryAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								country.setAdapter(new MPGSpinnerWithDefaultHeaderAdapter(
										countryAdapter,
										R.layout.mpg_spinner_country_header,
										mpgHomeActivity));
								// Preselects the configured service country; if it is not in the
								// map, the header at position 0 is selected.
								country.setSelection(getMatchedEnumValuePosition(
										MPGConstants.MPGService.COUNTRY,
										countryEnumKeyValues));
							} else if (profileObj != null) {
								// Dialog mode repeats the same steps, with the about-you fragment
								// as the cache, and then chains the phone-type request.
								if (profileObj.getMPGCountryEnumKeyValues() == null) {
									profileObj
											.setMPGCountryValuesList(countryEnumValueList(response));
									profileObj
											.setMPGCountryEnumKeyValues(countryEnumKeyValues);
									countryAdapter = new ArrayAdapter<String>(
											mpgHomeActivity,
											android.R.layout.simple_spinner_item,
											profileObj
													.getMPGCountryValueList());
								} else {
									countryEnumKeyValues = profileObj
											.getMPGCountryEnumKeyValues();
									countryValues = profileObj
											.getMPGCountryValueList();
									countryAdapter = new ArrayAdapter<String>(
											mpgHomeActivity,
											android.R.layout.simple_spinner_item,
											countryValues);
								}
								if(countryValues.size()==1 && countryValues.get(countryValues.size()-1)
										.equalsIgnoreCase(mpgHomeActivity.getResources().getString(R.string.mpg_createprofile_hint_country))){
									country.setClickable(false);
									country.setEnabled(false);
								}else{
									country.setClickable(true);
									country.setEnabled(true);
								}
								countryAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								country.setAdapter(new MPGSpinnerWithDefaultHeaderAdapter(
										countryAdapter,
										R.layout.mpg_spinner_country_header,
										mpgHomeActivity));
								country.setSelection(getMatchedEnumValuePosition(
										MPGConstants.MPGService.COUNTRY,
										countryEnumKeyValues));
								// Chain step for dialog mode: the country reply triggers the
								// phone-type load.
								if (mpgSignUpPlaceholderFragment == null) {
									loadDataFromService(1);
								}
							}
							break;

						case 1:
							// Phone type enum values populate to the adapter
							if (mpgSignUpPlaceholderFragment != null) {
								// Phone types are cached on the owner in the same way as
								// countries. The spinner shows labels, and phoneTypeEnumValues
								// maps each label to the code that is sent and stored.
								if (mpgSignUpPlaceholderFragment.getMPGPhoneTypeEnumList() == null) {
									mpgSignUpPlaceholderFragment
											.setMPGPhoneTypeEnumList(phoneTypeEnumValueList(response));
									mpgSignUpPlaceholderFragment
											.setMPGPhoneTypeEnumKeyValues(phoneTypeEnumValues);
									mobileAdapter = new ArrayAdapter<String>(
											mpgHomeActivity,
											android.R.layout.simple_spinner_item,
											mpgSignUpPlaceholderFragment
													.getMPGPhoneTypeEnumList());
								} else {
									phoneTypeEnumValues = mpgSignUpPlaceholderFragment
											.getMPGPhoneTypeEnumKeyValues();
									phonetypevalues = mpgSignUpPlaceholderFragment
											.getMPGPhoneTypeEnumList();
									mobileAdapter = new ArrayAdapter<String>(
											mpgHomeActivity,
											android.R.layout.simple_spinner_item,
											phonetypevalues);

								}
								// A list holding only the mobile hint means no phone types were
								// parsed, so the spinner is disabled.
								if(phonetypevalues.size()==1 && phonetypevalues.get(phonetypevalues.size()-1)
										.equalsIgnoreCase(mpgHomeActivity.getResources().getString(R.string.mpg_createprofile_hint_mobile))){
									phoneType.setClickable(false);
									phoneType.setEnabled(false);
								 }else{
									 phoneType.setClickable(true);
									 phoneType.setEnabled(true);
								 }
								mobileAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								phoneType
										.setAdapter(new MPGSpinnerWithDefaultHeaderAdapter(
												mobileAdapter,
												R.layout.mpg_spinner_header,
												mpgHomeActivity));

							} else if (profileObj != null) {
								if (profileObj.getMPGPhoneTypeEnumList() == null) {
									profileObj
											.setMPGPhoneTypeEnumList(phoneTypeEnumValueList(response));
									profileObj
											.setMPGPhoneTypeEnumKeyValues(phoneTypeEnumValues);
									mobileAdapter = new ArrayAdapter<String>(
											mpgHomeActivity,
											android.R.layout.simple_spinner_item,
											profileObj
													.getMPGPhoneTypeEnumList());
								} else {
									phoneTypeEnumValues = profileObj
											.getMPGPhoneTypeEnumKeyValues();
									phonetypevalues = profileObj
											.getMPGPhoneTypeEnumList();
									mobileAdapter = new ArrayAdapter<String>(
											mpgHomeActivity,
											android.R.layout.simple_spinner_item,
											phonetypevalues);
								}
								
								if(phonetypevalues.size()==1 && phonetypevalues.get(phonetypevalues.size()-1)
										.equalsIgnoreCase(mpgHomeActivity.getResources().getString(R.string.mpg_createprofile_hint_mobile))){
									phoneType.setClickable(false);
									phoneType.setEnabled(false);
								 }else{
									 phoneType.setClickable(true);
									 phoneType.setEnabled(true);
								 }
								mobileAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								phoneType
										.setAdapter(new MPGSpinnerWithDefaultHeaderAdapter(
												mobileAdapter,
												R.layout.mpg_spinner_header,
												mpgHomeActivity));
								// Chain step for dialog mode: the phone-type reply triggers the
								// region load.
								if (mpgSignUpPlaceholderFragment == null) {
									loadDataFromService(2);
								}
							}

							break;

						case 2:

							if (mpgSignUpPlaceholderFragment != null) {
								// Regions follow the same cache-or-parse pattern, sorted by name
								// through regionEnumValueList.
								if (mpgSignUpPlaceholderFragment.getMPGRegionValueList() == null) {
									mpgSignUpPlaceholderFragment
											.setMPGRegionValuesList(regionEnumValueList(response));
									mpgSignUpPlaceholderFragment
											.setMPGRegionEnumKeyValues(regionEnumKeyValues);
									regionAdapter = new ArrayAdapter<String>(
											mpgHomeActivity,
											android.R.layout.simple_spinner_item,
											mpgSignUpPlaceholderFragment
													.getMPGRegionValueList());
								} else {
									regionEnumKeyValues = mpgSignUpPlaceholderFragment
											.getMPGRegionEnumKeyValues();
									regionValues = mpgSignUpPlaceholderFragment
											.getMPGRegionValueList();
									regionAdapter = new ArrayAdapter<String>(
											mpgHomeActivity,
											android.R.layout.simple_spinner_item,
											regionValues);
								}
								if(regionValues.size()==1 && regionValues.get(regionValues.size()-1)
										.equalsIgnoreCase(mpgHomeActivity.getResources().getString(R.string.mpg_createprofile_hint_region))){
									region.setClickable(false);
									region.setEnabled(false);
								 }else{
									 region.setClickable(true);
									 region.setEnabled(true);
								 }
								regionAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								region.setAdapter(new MPGSpinnerWithDefaultHeaderAdapter(
										regionAdapter,
										R.layout.mpg_spinner_region_header,
										mpgHomeActivity));

							} else if (profileObj != null) {
								if (profileObj.getMPGRegionValuesList() == null) {
									profileObj
											.setMPGRegionEnumList(regionEnumValueList(response));
									profileObj
											.setMPGRegionEnumKeyValues(regionEnumKeyValues);
									regionAdapter = new ArrayAdapter<String>(
											mpgHomeActivity,
											android.R.layout.simple_spinner_item,
											profileObj.getMPGRegionValuesList());
								} else {
									regionEnumKeyValues = profileObj
											.getMPGRegionEnumKeyValues();
									regionValues = profileObj
											.getMPGRegionValuesList();
									regionAdapter = new ArrayAdapter<String>(
											mpgHomeActivity,
											android.R.layout.simple_spinner_item,
											regionValues);
								}
								if(regionValues.size()==1 && regionValues.get(regionValues.size()-1)
										.equalsIgnoreCase(mpgHomeActivity.getResources().getString(R.string.mpg_createprofile_hint_region))){
									region.setClickable(false);
									region.setEnabled(false);
								 }else{
									 region.setClickable(true);
									 region.setEnabled(true);
								 }
								regionAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								region.setAdapter(new MPGSpinnerWithDefaultHeaderAdapter(
										regionAdapter,
										R.layout.mpg_spinner_region_header,
										mpgHomeActivity));
								// Load the Get candidate profile to get the UI
								// details
								if (mpgSignUpPlaceholderFragment == null) {
									// Last link of the dialog-mode chain. The stored profile is
									// fetched only after countries, phone types and regions have
									// adapters, which case 4 relies on.
									loadDataFromService(4);
								}

							}
							break;
						case 3:
							// contact details saved
							if (mpgSignUpPlaceholderFragment != null) {
								// In sign-up mode the pager advances before the text fields are
								// cleared. Dialog mode leaves the form showing the saved values.
								moveToNextPage(true);
								clearFieldData();
							}
							// Marks that a contact exists. The skip and finish-later handlers
							// check this in the apply-job flow.
							MPGConstants.isHavingContact = true;
							MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.mpg_saved_successfully));
							break;
							
						case 4:
							// Fills the form from the stored profile. Spinner positions are
							// resolved against the owner's cached maps, and the adapters and
							// phoneTypeEnumValues set by the replies to flags 0 to 2 must already
							// exist when this runs.
							MPGContact mpgContact = MPGJsonParser.getInstance(mpgHomeActivity).parseGetCandidateProfile(response);

							firstName.setText(mpgContact.getFirstName());
							midName.setText(mpgContact.getMiddleName());
							lastName.setText(mpgContact.getLastName());

							streetAddress1.setText(mpgContact.getStrAddress1());
							streetAddress2.setText(mpgContact.getStrAddress2());
							city.setText(mpgContact.getCity());
							region.setSelection(getMatchedEnumValuePosition(
									mpgContact.getRegion(),
									mpgSignUpPlaceholderFragment != null ? mpgSignUpPlaceholderFragment
											.getMPGRegionEnumKeyValues()
											: profileObj
													.getMPGRegionEnumKeyValues()));
							regionAdapter.notifyDataSetChanged();
							country.setSelection(getMatchedEnumValuePosition(
									mpgContact.getCountry(),
									mpgSignUpPlaceholderFragment != null ? mpgSignUpPlaceholderFragment
											.getMPGCountryEnumKeyValues()
											: profileObj
													.getMPGCountryEnumKeyValues()));
							countryAdapter.notifyDataSetChanged();
							zipCode.setText(mpgContact.getZipCode());
							phoneNumber.setText(mpgContact.getMobileNo());
							// The loop finds the label whose code equals the profile's trimmed
							// phone type and selects one past its index, to allow for the header.
							// Example: labels [L0, L1], with L1 mapped to the profile's code,
							// selects position 2. If no label matches, the selection is left
							// unchanged.
							for (int i = 0; i < phoneTypeEnumValues.size(); i++) {
								if (mpgContact
										.getPhoneType()
										.trim()
										.equals(phoneTypeEnumValues
												.get(phonetypevalues.get(i)))) {
									phoneType.setSelection(i + 1);
									mobileAdapter.notifyDataSetChanged();
									break;
								}
							}
							break;
							

						} 
					}else {

						// Show the error message
						MPGCommonUtil.showMessage(
								mpgHomeActivity,
								responseOBJ.getErrorMessage());

					}
				}
			});
		} else {
			Toast.makeText(mpgHomeActivity,
					mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Parses phone types into phoneTypeEnumValues (label to code) and returns the labels in that
	 * map's iteration order, so list indexes line up with the loop in case 4. An empty parse
	 * returns a one-item list holding the mobile hint string.
	 */
	private ArrayList<String> phoneTypeEnumValueList(String result) {
		// Parse the result to appropriate format
		if (phoneTypeEnumValues != null) {
			phoneTypeEnumValues.clear();
		}
		if (phonetypevalues != null) {
			phonetypevalues.clear();
		}

		phoneTypeEnumValues = MPGJsonParser.getInstance(mpgHomeActivity).parsePhoneTypeEnum(result);
		// Collection list to map the keys
		if (phoneTypeEnumValues != null && phoneTypeEnumValues.size() > 0) {
			phonetypevalues = new ArrayList<String>();
			if (phoneTypeEnumValues != null) {
				for (Map.Entry<String, String> entry : phoneTypeEnumValues
						.entrySet()) {
					phonetypevalues.add(entry.getKey());
				}
			}

		} else {
			phonetypevalues = new ArrayList<String>();
				phonetypevalues.add(mpgHomeActivity.getResources().getString(R.string.mpg_createprofile_hint_mobile));
		}
		return phonetypevalues;
	}

	/**
	 * Parses the country enumeration into countryEnumKeyValues (key to display name), reorders it
	 * by display name and returns the names in that order. Example: {b: Zed, a: Ann} becomes {a:
	 * Ann, b: Zed} and returns [Ann, Zed]. With no countries it returns a single hint entry.
	 */
	private ArrayList<String> countryEnumValueList(String result) {
		// Parse the result to appropriate format
		if (countryEnumKeyValues != null) {
			countryEnumKeyValues.clear();
		}
		if (countryValues != null) {
			countryValues.clear();
		}

		countryEnumKeyValues = MPGJsonParser.getInstance(mpgHomeActivity).parseCountryEnum(result);
		// Map used for sorting the countries by name in ascending order
		SortByMapValue countriesByName = new SortByMapValue();
		countriesByName.putAll(countryEnumKeyValues);
		if (countryEnumKeyValues != null && countryEnumKeyValues.size() > 0) {
			countryEnumKeyValues.clear();
		}
		for (Map.Entry<String, String> entry : countriesByName
				.entrySet()) {
			countryEnumKeyValues.put(entry.getKey(), entry.getValue());
		}

		if (countryEnumKeyValues != null && countryEnumKeyValues.size() > 0) {
			countryValues = new ArrayList<String>();
			if (countryEnumKeyValues != null) {
				for (Map.Entry<String, String> entry : countryEnumKeyValues
						.entrySet()) {
					countryValues.add(entry.getValue());
				}
			}

		} else {
			countryValues = new ArrayList<String>();
			countryValues.add(mpgHomeActivity.getResources().getString(R.string.mpg_createprofile_hint_country));
		}
		return countryValues;
	}

	/**
	 * Same parse, sort and fallback steps as countryEnumValueList, applied to regions; with no
	 * regions the list holds only the region hint.
	 */
	private ArrayList<String> regionEnumValueList(String result) {

		// Parse the result to appropriate format
		if (regionEnumKeyValues != null) {
			regionEnumKeyValues.clear();
		}
		if (regionValues != null) {
			regionValues.clear();
		}

		regionEnumKeyValues = MPGJsonParser.getInstance(mpgHomeActivity).parseRegion(result);
		// Map used for sorting the regions by name
		SortByMapValue sortByMapValue = new SortByMapValue();
		sortByMapValue.putAll(regionEnumKeyValues);
		if (regionEnumKeyValues != null && regionEnumKeyValues.size() > 0) {
			regionEnumKeyValues.clear();
		}
		for (Map.Entry<String, String> entry : sortByMapValue.entrySet()) {
			regionEnumKeyValues.put(entry.getKey(), entry.getValue());
		}

		if (regionEnumKeyValues != null && regionEnumKeyValues.size() > 0) {
			regionValues = new ArrayList<String>();
			if (regionEnumKeyValues != null) {
				for (Map.Entry<String, String> entry : regionEnumKeyValues
						.entrySet()) {
					regionValues.add(entry.getValue());
				}
			}

		} else {
			regionValues = new ArrayList<String>();
			regionValues.add(mpgHomeActivity.getResources().getString(R.string.mpg_createprofile_hint_region));
		}
		return regionValues;

	}

	// Tree map whose entry set is ordered by value
	class SortByMapValue extends TreeMap<String, String> {
		public SortByMapValue() {
			super();
		}

		/**
		 * Only entrySet is reordered: entries are copied, sorted by value with String.compareTo
		 * (case-sensitive, so uppercase names sort before lowercase) and returned in a
		 * LinkedHashSet that keeps that order. Lookups and keySet still follow the TreeMap's key
		 * order. Entries with equal values keep key order, because Collections.sort is stable.
		 */
		@Override
		public Set<Map.Entry<String, String>> entrySet() {

			List<Map.Entry<String, String>> mapEntries = new ArrayList<Map.Entry<String, String>>(
					super.entrySet());
			Collections.sort(mapEntries,
					new Comparator<Map.Entry<String, String>>() {
						public int compare(Map.Entry<String, String> o1,
								Map.Entry<String, String> o2) {
							return o1.getValue().compareTo(o2.getValue());
						}
					});
			Set<Map.Entry<String, String>> sortedEntries = new LinkedHashSet<Map.Entry<String, String>>(
					mapEntries);

			return sortedEntries;
		}

	}

	//clear field data
	private void clearFieldData() {
		// clear contact fields
		firstName.getText().clear();
		// Only text fields are emptied; spinner selections and the terms box keep their state.
		midName.getText().clear();
		lastName.getText().clear();
		streetAddress1.getText().clear();
		streetAddress2.getText().clear();
		city.getText().clear();
		zipCode.getText().clear();
		phoneNumber.getText().clear();
	}

	/**
	 * onActivityResult() method to get the flag to check the response from
	 * alert dialog
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 belongs to the skip alert opened in the apply-job flow with this
		// fragment as its target. When the alert's positive_value extra is false, the pager
		// advances. Other codes go straight to the superclass.
		switch (requestCode) {
		// Skip alert shown while applying for a job
		case 10:
			// Situations to check for alert response
			alertFlag = data.getBooleanExtra("positive_value", false);
			if (!alertFlag) {
				moveToNextPage(true);
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/*Close the dialog*/
		case R.id.mpg_contact_dialog_close_button:
			// After a save or skip in this session, closing the dialog asks the about-you fragment
			// to reload its profile.
			if (getDialog() != null) {
				getDialog().dismiss();
				// Load profile details from create profile for update
				if (issaveclicked) {
					profileObj.loadProfileDetails();
				}
			}
			break;
			/*Save and continue*/
		case R.id.mpg_createprofile_contact_save:
		case R.id.mpg_createprofile_contact_save_and_continue:
			// Cleared before saving, so the footer toggle inside moveToNextPage, which a
			// successful sign-up save reaches, hides the bottom footer.
			isMoreClicked = false;
			MPGCommonUtil.keyboardHide(mpgHomeActivity, v);
			if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
				// Check fields validated or not
				if (doesFieldsGetData()) {
					// Form values go into the MPGContact singleton, which initializeServiceUrl(3)
					// reads to build the request body. Spinner texts are turned back into keys
					// with getKeyByItsValue, and a text with no matching entry becomes an empty
					// string.
					MPGContact mpgContact = MPGContact.getInstance();
					mpgContact.setFirstName(firstName.getText().toString());
					mpgContact.setMiddleName(midName.getText().toString());
					mpgContact.setLastName(lastName.getText().toString());
					mpgContact.setStrAddress1(streetAddress1.getText()
							.toString());
					mpgContact.setStrAddress2(streetAddress2.getText()
							.toString());
					mpgContact.setCity(city.getText().toString());
					mpgContact.setCountry(getKeyByItsValue(
							(country.getSelectedItem() != null ? country
									.getSelectedItem().toString().trim() : ""),
							countryEnumKeyValues));
					mpgContact.setCountryDesc(country.getSelectedItem() != null ? country
							.getSelectedItem().toString().trim() : "");
					mpgContact.setRegion(getKeyByItsValue(
							(region.getSelectedItem() != null ? region
									.getSelectedItem().toString().trim() : ""),
							regionEnumKeyValues));
					mpgContact.setZipCode(zipCode.getText().toString());
					mpgContact.setMobileNo(phoneNumber.getText().toString());

					// The phone type is stored as the code mapped from the selected label; a label
					// that is not in the map gives null.
					mpgContact
							.setPhoneType(phoneTypeEnumValues
									.get(phoneType.getSelectedItem() != null ? phoneType
											.getSelectedItem().toString() : ""));

					mpgContact
							.setPhonePrimary("Y");
					initializeServiceUrl(3);
					callService(3);
					// Set after the request is sent, not when it succeeds, so closing the dialog
					// reloads the profile whatever the save's outcome.
					issaveclicked = true;

				}
			} else {
				Toast.makeText(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection),Toast.LENGTH_LONG).show();
			}
			break;
			/*More*/
		case R.id.mpg_more:
			try{
				// Shows or hides the bottom footer and swaps the handle arrow.
				toggleFooterContainer();
			}catch (Exception e){
				e.printStackTrace();
			}
		break;
		/*Previous*/
		case R.id.mpg_createprofile_contect_previous:
			isMoreClicked = false;
			// Moving back does not set isPrevious; only forward moves do.
			moveToNextPage(false);
			break;

			/*Skip this page*/
		case R.id.mpg_createprofile_contact_skip:
			// When the terms box is visible it must be ticked. In the apply-job flow with no saved
			// contact, an alert with request code 10 is shown, and onActivityResult decides
			// whether to advance. Otherwise the pager moves forward and issaveclicked is set.
			if (contect_terms.getVisibility() == View.VISIBLE	&& !contect_terms.isChecked()) {
				MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.warning_terms_condtion_validation_failure));
			} else {
				if (MPGSearchAdapter.isApplyJobClicked) {
					if (MPGConstants.isHavingContact) {
						issaveclicked = true;
						moveToNextPage(true);
					} else {
						MPGCommonUtil.showAlertDialog(mpgHomeActivity.getResources().getString(R.string.mpg_warning_skip_apply_job_alert_msg),
						mpgHomeActivity.getResources().getString(R.string.mpg_no),mpgHomeActivity.getResources().getString(R.string.mpg_yes),
						10,getFragmentManager(),this);
					}
				} else {
					issaveclicked = true;
					moveToNextPage(true);
				}
			}
			break;
		// Applies the same terms check, then leaves the sign-up flow according to which static
		// flag started it: apply job (needs both contact and skills saved, otherwise a
		// confirmation dialog), save job, saved search, or else the about-you page.
		case R.id.mpg_createprofile_contact_later:
			if (contect_terms.getVisibility() == View.VISIBLE	&& !contect_terms.isChecked()) {
				MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.warning_terms_condtion_validation_failure));
			} else {
				if (MPGSearchAdapter.isApplyJobClicked) {
					// will apply the job
					if (MPGConstants.isHavingContact&& MPGConstants.isHavingSkills) {
						mpgSignUpPlaceholderFragment.jobApply();
						removeThisFragment();
					} else {
						Dialog dialog = showConfirmationDialog(false);
						dialog.show();
					}
				} else if (MPGSearchAdapter.isSaveJobClicked) {
					// Will apply save job
					mpgSignUpPlaceholderFragment.jobSave();
					removeThisFragment();
				} else if (MPGSearchTopFragment.isSaveSearchClicked) {
					removeThisFragment();
					// The search page is rebuilt from the global search request held by
					// MPGJobDetailsDataSource.
					MPGSearchPlaceholderFragment searchfragment = new MPGSearchPlaceholderFragment();
					searchfragment.setSearchRequest(MPGJobDetailsDataSource.getInstance().getGlobalSearchRequest());
					mpgHomeActivity.changeFragments(searchfragment,"search_fragment");
				} else {
					removeThisFragment();
					MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
					final String tag = "about_fragment";
					mpgHomeActivity.changeFragments(navigationFragment, tag);
				}

			}
			break;

		}
	}
	/**
	 * On click of more button this will called, for mobile
	 */
	private void toggleFooterContainer() {
		// isMoreClicked true shows the bottom footer with a downward arrow; false hides it with an
		// upward arrow. The flag flips after each call.
		if(isMoreClicked){
			slidingHandle.setImageDrawable(getResources().getDrawable(R.drawable.mpg_downward_arrow));
			footerBottomContainer.setVisibility(visible);
		}else {
			slidingHandle.setImageDrawable(getResources().getDrawable(R.drawable.mpg_upward_arrow));
			footerBottomContainer.setVisibility(gone);
		}
		isMoreClicked = !isMoreClicked;
	}

	/*Finding key value by its value*/
	private String getKeyByItsValue(String selecteditem,Map<String, String> enumkeyvalues) {
		// Reverse lookup: returns the key of the first entry whose value equals the selected text,
		// ignoring case, or an empty string when none matches.
		String result ="";
			for (Map.Entry<String, String> entry : enumkeyvalues.entrySet()) {
			if (entry.getValue().equalsIgnoreCase(selecteditem)) {
				result = entry.getKey();
				break;
			}
		}
		return result;
	}

	/**
	 * Method for validate the contact details
	 * @return
	 */
	private boolean doesFieldsGetData() {

		// The checks run in a fixed order and stop at the first failure, which shows its warning
		// and, for text fields, requests focus. A true result means every check passed.
		boolean flag = true;
		if (firstName.getText().toString().isEmpty()) {
			flag = false;
			firstName.requestFocus();
			MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.warning_firstname_empty));
		} else if (region.getSelectedItem() == null) {
			flag = false;
			MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.warning_region_empty));
		} else if (zipCode.getText().toString().isEmpty()) {
			flag = false;
			MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.warning_zipcode_empty));
			zipCode.requestFocus();
		} else if (phoneNumber.getText().toString().isEmpty()) {
			flag = false;
			phoneNumber.requestFocus();
			MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.warning_phonenumber_empty));
		} else if (phoneType.getSelectedItem() == null) {
			flag = false;
			MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.warning_phonetype_empty));
		} else if (phoneNumber.getText().toString().trim().length() < 8) {
			flag = false;
			phoneNumber.requestFocus();
			MPGCommonUtil.showMessage(
					mpgHomeActivity,
					mpgHomeActivity.getResources().getString(R.string.warning_phonenumber_length_validation_failure));
		} else if (!MPGCommonUtil.isValidPhoneNumber(phoneNumber.getText().toString().trim())) {
			flag = false;
			phoneNumber.requestFocus();
			MPGCommonUtil.showMessage(
					mpgHomeActivity,
					mpgHomeActivity.getResources().getString(R.string.warning_phonenumber_validation_failure));
		} else if (!(contect_terms.getVisibility() == View.VISIBLE && !contect_terms.isChecked())) {
			String phoneKey = phoneTypeEnumValues.get((phoneType
					.getSelectedItem() != null ? phoneType.getSelectedItem()
					.toString() : ""));
			InputFilter[] FilterArray = new InputFilter[1];
			// Validation from filter if type as mobile only 10 length value is passed else 11 length
			if (phoneKey.equals(MPGConstants.ENUM_MOBILE_KEY)) {
				if (phoneNumber.getText().toString().length() > 11
						|| phoneNumber.getText().toString().length() == 10) {
					flag = true;
				} else {
					// On failure a LengthFilter is installed (10 for mobile, 11 otherwise). It
					// stays on the field and caps what can be typed afterwards.
					FilterArray[0] = new InputFilter.LengthFilter(10);
					phoneNumber.setFilters(FilterArray);
					MPGCommonUtil
							.showMessage(
									mpgHomeActivity,
									mpgHomeActivity
											.getResources()
											.getString(
													R.string.mobile_length_warning));
					phoneNumber.requestFocus();

					flag = false;
				}
			} else {
				if (phoneNumber.getText().toString().length() > 10) {
					flag = true;
				} else {
					FilterArray[0] = new InputFilter.LengthFilter(11);
					phoneNumber.setFilters(FilterArray);
					MPGCommonUtil
							.showMessage(
									mpgHomeActivity,
									mpgHomeActivity
											.getResources()
											.getString(
													R.string.other_phone_len_warning));
					phoneNumber.requestFocus();
					flag = false;
				}
			}

		} else if (contect_terms.getVisibility() == View.VISIBLE	&& !contect_terms.isChecked()) {
			flag = false;
			MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.warning_terms_condtion_validation_failure));
		}

		return flag;
	}

	// Alert dialog to show message if the user click apply, and close without
	// fill the contact details
	private AlertDialog showConfirmationDialog(final boolean isskip) {
		// Builds a yes/no dialog without showing it; the one call here passes false. On yes, a
		// signed-in user leaves by the same routes as finish-later, except that the apply-job case
		// clears both job flags and opens about-you. A user who is not signed in goes to the home
		// page. No only dismisses the dialog.
		AlertDialog myQuittingDialogBox = new AlertDialog.Builder(
				mpgHomeActivity)
		// set title and message
				.setTitle(R.string.warning_alert_header)
				.setMessage(R.string.mpg_warrning_contact_not_fill)

				.setPositiveButton(R.string.mpg_yes,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						if (isskip) {
							moveToNextPage(isskip);
						} else {
							if (MPGCommonUtil.isUserSignin(mpgHomeActivity)) {
								if (MPGSearchAdapter.isApplyJobClicked) {
									// Both static job flags are cleared, so later checks of them
									// see neither apply nor save job.
									MPGSearchAdapter.isApplyJobClicked = false;
									MPGSearchAdapter.isSaveJobClicked = false;
									removeThisFragment();
									MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
									final String tag = "about_fragment";
									mpgHomeActivity.changeFragments(navigationFragment, tag);
								} else if (MPGSearchAdapter.isSaveJobClicked) {
									mpgSignUpPlaceholderFragment.jobSave();
									removeThisFragment();
								} else if (MPGSearchTopFragment.isSaveSearchClicked) {
									removeThisFragment();
									MPGSearchPlaceholderFragment searchfragment = new MPGSearchPlaceholderFragment();
									searchfragment.setSearchRequest(MPGJobDetailsDataSource.getInstance().getGlobalSearchRequest());
									mpgHomeActivity.changeFragments(searchfragment,"search_fragment");
								} else {
									removeThisFragment();
									MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
									final String tag = "about_fragment";
									mpgHomeActivity.changeFragments(navigationFragment, tag);
								}


							} else {
								removeThisFragment();
								MPGHomePlaceholderFragment homeFragment = new MPGHomePlaceholderFragment();
								final String tag = "home_fragment";
								mpgHomeActivity.changeFragments(homeFragment, tag);
							}

						}
					}
				})
				.setNegativeButton(
						R.string.mpg_no,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								dialog.dismiss();

							}
						}).create();

		return myQuittingDialogBox;
	}

	/**
	 *Method for move to next page
	 * @param navigationflag
	 */
	private void moveToNextPage(boolean navigationflag) {
		// Inactivate the footer view in fragment
		if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
			// On mobile the footer toggle runs on every page move. With isMoreClicked false, as
			// save and previous set it, this hides the bottom footer.
			try {
				toggleFooterContainer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Requires sign-up mode, because the pager and the header views all come from the sign-up
		// owner.
		mpgCustomViewPager = mpgSignUpPlaceholderFragment.getViewPager();
		// Enable paging for navigation
		mpgCustomViewPager.setPagingEnabled(true);
		// Move to next page if not then move to previous page
		if (navigationflag) {
			// A forward move marks the page as left, so the next time it becomes visible
			// setUserVisibleHint loads the stored profile.
			isPrevious = true;
			mpgCustomViewPager.setCurrentItem((mpgCustomViewPager.getCurrentItem() + 1), true);

		} else {
			mpgCustomViewPager.setCurrentItem((mpgCustomViewPager.getCurrentItem() - 1), true);
		}
		// replace the header and pager indicator
		// header view visibility off the container
		mpgSignUpPlaceholderFragment.getSignUpHeader().setVisibility(gone);
		// header view visibility on the profile header container
		mpgSignUpPlaceholderFragment.getCreateProfileHeader().setVisibility(visible);
		mpgSignUpPlaceholderFragment.getCreateProfilePageIndicatorContainer().setVisibility(visible);
		// header view visibility off the set preferences
		mpgSignUpPlaceholderFragment.getSetPreferencesPageIndicatorContainer().setVisibility(inVisible);

		// Disable paging for navigation
		mpgCustomViewPager.setPagingEnabled(false);
	}

	private void removeThisFragment() {
		// The reference is cleared first, so later null checks in this fragment treat it as
		// outside sign-up mode.
		mpgSignUpPlaceholderFragment = null;
		mpgHomeActivity.removeFragment(new MPGSignUpPlaceholderFragment());
	}

}
