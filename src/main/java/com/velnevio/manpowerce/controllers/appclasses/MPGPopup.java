/*
 * Shows a full-screen login popup for the home activity and handles the sign-in routes started
 * from it: password login against the remote authentication service, a forgotten-password request,
 * Facebook login and a LinkedIn dialog. Successful results are written as user preferences
 * (username, password, auth key, sign-in flag) through MPGCommonUtil. Control then moves to a
 * fragment, or to an apply, save-job or save-search action flagged in static fields of the search
 * adapter and search top fragment. Social logins first ask the server whether the email exists,
 * then log in or register. createPopup must run before loginFindIds, because the view lookups read
 * popupView.
 */
package com.velnevio.manpowerce.controllers.appclasses;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGAboutYouPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCreateProfileUploadContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchTopFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpContentFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpPlaceholderFragment;
import com.velnevio.manpowerce.customcomponents.MPGLinkedInDialogFragment;
import com.velnevio.manpowerce.model.MPGCommunicationPreference;
import com.velnevio.manpowerce.model.MPGContact;
import com.velnevio.manpowerce.model.MPGEducation;
import com.velnevio.manpowerce.model.MPGExperience;
import com.velnevio.manpowerce.model.MPGProfile;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class MPGPopup.
 */
public class MPGPopup implements OnClickListener {

	/** The popup window. */
	public static PopupWindow popupWindow;

	/** The view. */
	private View popupView;

	/** The popup width and height. */
	private int width, height;

	/** The image view. */
	private ImageView popupClose;

	/**
	 * Static, so these always refer to the fields of the most recently bound login popup.
	 * loginRequest and forgotPasswordAction read the typed username and password from them.
	 */
	private static EditText userName, password;

	/**
	 * Checked state decides in onClick whether the password field shows plain text or masked
	 * characters.
	 */
	private static CheckBox showPassword;

	/**
	 * Bound in loginFindIds, and each one routes its clicks to onClick.
	 */
	private TextView signIn, forgotPassword, faceBook, linkedIn, signUp;

	/** The activity. */
	private MPGHomeActivity activity;

	/** The signupcontentfragment. */
	public MPGSignUpContentFragment signupcontentfragment = null;

	/** The mpg sign up place holder fragment. */
	public MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment = null;

	/**
	 * Used in the populate-from-Facebook mode, where its page is skipped once the profile data has
	 * been handed to the sign-up placeholder.
	 */
	public MPGCreateProfileUploadContentFragment createProfileUploadFragment = null;

	/** The mpg service OBJ. */
	private MPGRemoteService service;

	/** The json obj. */
	private JSONObject jsonObject;

	/** The linkedindialog. */
	public MPGLinkedInDialogFragment linkedindialog = null;

	/** The experiencelist. */
	private ArrayList<MPGExperience> experiencelist;

	/** The educationlist. */
	private ArrayList<MPGEducation> educationlist;

	/** The fbcontact. */
	MPGContact fbcontact = null;

	/**
	 * ispopulateSocialLogin makes Facebook data fill the sign-up fragments instead of checking the
	 * account. isloginfromsearch makes a successful login resume a pending search action; it is
	 * cleared on success and on close.
	 */
	public boolean ispopulateSocialLogin = false, isloginfromsearch = false;

	/**
	 * Required by showLinkedIn; the one-argument constructor leaves it null.
	 */
	private FragmentManager fragmentmanager;

	/**
	 * Counts 401 responses for the username in enteredusername; the third one triggers a
	 * forgot-password request, and later ones show the limit message.
	 */
	private int invalidPasswordCount = 0;

	/** The enteredusername. */
	private String enteredusername = "";

	/**
	 * Passed to the static forgotPasswordAction to choose its message. It stays false until the
	 * forgot-password link is tapped, and once set it remains true for this instance.
	 */
	boolean isforgotpassword = false;

	/** The profiledetails. */
	private MPGProfile profiledetails = null;

	/**
	 * Receives showSavePopup after a save-search login on mobile devices; only the three-argument
	 * constructor sets it.
	 */
	private MPGSearchPlaceholderFragment searchFragmentInstance;

	/**
	 * Instantiates a new mPG popup.
	 * 
	 * @param activity
	 *            the activity
	 */
	public MPGPopup(MPGHomeActivity activity) {
		// Leaves fragmentmanager and searchFragmentInstance null, so showLinkedIn and the mobile
		// save-search path need one of the other constructors.
		this.activity = activity;
	}

	public MPGPopup(MPGHomeActivity activity, FragmentManager fmanager) {
		this.activity = activity;
		fragmentmanager = fmanager;
	}

	public MPGPopup(MPGHomeActivity activity, FragmentManager fmanager,
			MPGSearchPlaceholderFragment searchFragmentInstance) {
		this.activity = activity;
		fragmentmanager = fmanager;
		this.searchFragmentInstance = searchFragmentInstance;
	}

	/**
	 * Inflates the given layout into a focusable window that fills the parent and ignores outside
	 * touches. If the activity is null or finishing, nothing is shown and the previous popupView
	 * (null if none) is returned.
	 */
	public View createPopup(final int resource) {

		if (activity != null && !activity.isFinishing()) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(resource, null);
			popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.update();

			// An empty ColorDrawable has colour 0, which gives the window a transparent
			// background.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			// Pans the window so the focused field stays visible when the soft keyboard opens.
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			// runOnUiThread runs the block at once when already on the UI thread, and otherwise
			// posts it there.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				}
			});
		}

		return popupView;
	}

	/**
	 * Dismiss pop up.
	 */
	public void dismissPopUp() {
		// Works on the static window, so it closes whichever popup was created last.
		popupWindow.dismiss();
	}

	/**
	 * Sets the popup width.
	 * 
	 * @param width
	 *            the new width
	 */
	public void setPopupWidth(int width) {
		// Only stored; createPopup sizes the window to MATCH_PARENT and does not read it.
		this.width = width;
	}

	/**
	 * Sets the popup height.
	 * 
	 * @param height
	 *            the new height
	 */
	public void setPopupHeight(int height) {
		this.height = height;
	}

	/**
	 * Gets the popup width.
	 * 
	 * @return the popup width
	 */
	public int getPopupWidth() {
		return width;
	}

	/**
	 * Gets the popup height.
	 * 
	 * @return the popup height
	 */
	public int getPopupHeight() {
		return height;
	}

	/**
	 * Must follow createPopup with the login layout, since every lookup goes through popupView.
	 */
	public void loginFindIds() {
		popupClose = (ImageView) popupView
				.findViewById(R.id.mpg_login_popup_close);
		userName = (EditText) popupView.findViewById(R.id.mpg_login_name);
		password = (EditText) popupView.findViewById(R.id.mpg_login_password);
		showPassword = (CheckBox) popupView
				.findViewById(R.id.mpg_login_show_password);
		signIn = (TextView) popupView.findViewById(R.id.mpg_login_sign_in);
		forgotPassword = (TextView) popupView
				.findViewById(R.id.mpg_login_forgot_password);
		faceBook = (TextView) popupView.findViewById(R.id.mpg_login_facebook_link);
		linkedIn = (TextView) popupView.findViewById(R.id.mpg_login_linkedin_link);
		signUp = (TextView) popupView.findViewById(R.id.mpg_login_signup);

		// The text fields also send clicks here, but onClick has no case for them, so those clicks
		// fall through to default.
		popupClose.setOnClickListener(this);
		userName.setOnClickListener(this);
		password.setOnClickListener(this);
		showPassword.setOnClickListener(this);
		signIn.setOnClickListener(this);
		forgotPassword.setOnClickListener(this);
		faceBook.setOnClickListener(this);
		linkedIn.setOnClickListener(this);
		signUp.setOnClickListener(this);

		// Hides the keyboard on the Done action. Returning false lets the default editor handling
		// continue.
		signIn.setOnEditorActionListener(new OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            if (actionId == EditorInfo.IME_ACTION_DONE) {
	            	MPGCommonUtil.keyboardHide(activity, v);
	            }
	            return false;
	        }
	    });
	}

	/**
	 * Derives redirection from the mode: a background login (true) does not redirect, and an
	 * interactive one (false) does.
	 */
	public void loginRequest(final boolean isbglogin,
			final Activity activityContext) {

		boolean isredirection = true;
		if (isbglogin)
			isredirection = false;
		loginRequest(isbglogin, activityContext, isredirection);
	}

	/**
	 * In interactive mode the credentials come from the popup fields; in background mode they come
	 * from stored preferences. The response decides between the success navigation and the failure
	 * counter.
	 */
	public void loginRequest(final boolean isbglogin,
			final Activity activityContext, final boolean isredirection) {
		String username, pwd;
		// Interactive input is trimmed and rejected with a warning when empty. The username is
		// checked before the password, so only one message shows.
		if (!isbglogin) {
			username = userName.getText().toString().trim();
			pwd = password.getText().toString().trim();
			if (username.equals("")) {
				MPGCommonUtil.showMessage(activity,
						R.string.warning_username_empty);
				return;
			} else if (pwd.equals("")) {
				MPGCommonUtil.showMessage(activity,
						R.string.warning_password_empty);
				return;
			}

		} else {
			// Clears the sign-in flag before the request, so the user reads as signed out until
			// setUserPreferenceAuthKey sets it again on success.
			MPGCommonUtil.setUserPrefernce(activity, "isusersignin", "");
			username = MPGCommonUtil.getUserPrefernce(activity, "username");
			pwd = MPGCommonUtil.getUserPrefernce(activity, "password");
		}
		JSONObject postdata = new JSONObject();
		try {
			postdata.put("userName", username);
			postdata.put("password", pwd);
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}

		// Final copies so the response callback can capture them.
		final String uname = username;
		final String password = pwd;
		// The service is a shared instance configured by setters, so these setters and sendRequest
		// belong together. Other methods here reconfigure the same instance for their own calls.
		MPGRemoteService service = MPGRemoteService.getInstance();
		service.setEntity("authentication");
		service.setOperation("login");
		service.setHTTPType("POST");
		service.setCookieEnabled(false);
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setCountryName("");
		service.setLanguage("");

		service.sendRequest(activity, postdata, new MPGResponseHandler() {

			@Override
			public void processResponse(HashMap<String, String> responsemap) {
				MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
				// The true third argument differs from the other calls in this class, which pass
				// false.
				if (responseOBJ.isvalidresponse(activity, responsemap, true)) {
					String result = responseOBJ.getResponseString();
					System.out.println("status is ok..");

					// Looked up in the passed activity, not the field, and then handed to
					// enableSavedSearch.
					TextView savedSearch = (TextView) activityContext.findViewById(R.id.mpgsearch_spinner_savedsearch);
					// Credentials are stored before the auth key, so a later background login can
					// reuse them.
					setUserNameAndPassword(uname, password);
					if(popupWindow != null)
						popupWindow.dismiss();

					setUserPreferenceAuthKey(result);
					MPGCommonUtil.enableSavedSearch(activity, savedSearch);
					// Pending actions are checked in order: apply job, save job, save search. If
					// none is set, the about-you page opens.
					if (isloginfromsearch) {
						isloginfromsearch = false;
						if (MPGSearchAdapter.isApplyJobClicked) {
							// If checkProfie passes, both profile flags are set and the apply
							// request is sent. Otherwise the pending flags are cleared and the
							// user goes to the about-you page to complete the profile.
							if (MPGCommonUtil.checkProfie(activity))
							{
								MPGConstants.isHavingContact = true;
								MPGConstants.isHavingSkills = true;
								jobApply();
							}else
							{
								MPGCommonUtil.showMessage(activity,activity.getResources().getString(R.string.mpg_insufficient_after_login_failed_info_for_apply_or_save_job));
								MPGSearchAdapter.isApplyJobClicked=false;
								MPGSearchAdapter.isSaveJobClicked=false;
								MPGConstants.isHavingContact = false;
								MPGConstants.isHavingSkills = false;
								MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
								String tag = "about_fragment";
								activity.changeFragments(navigationFragment, tag);
							}

						} else if (MPGSearchAdapter.isSaveJobClicked) {
							jobSave();
						} else if(MPGSearchTopFragment.isSaveSearchClicked)
						{
							// loadProfileDetails only sends its request, so the save popup opens
							// before the profile response is handled.
							loadProfileDetails();
							// Tablets use the static search top fragment, while mobile devices use
							// the instance given to the constructor.
							if(!MPGCommonUtil.isMobileDevice(activity))
								MPGSearchTopFragment.getInstance()
								.showSavePopup();
							else
								searchFragmentInstance.showSavePopup();
						}
						else {
							MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
							String tag = "about_fragment";
							activity.changeFragments(navigationFragment, tag);
						}
					} else if(isredirection && !isloginfromsearch)
						replaceFragment(activity, "about_fragment");
				} else {
					// A different username restarts the count. For example, two 401s for A give 2;
					// a 401 for B then resets to 0 and counts 1.
					if (!enteredusername.equals(uname)) {
						invalidPasswordCount = 0;
					}

					// Only 401 responses count. Other failures leave the count unchanged and show
					// the message for its current value.
					if (responseOBJ.getStatusCode() == 401) {
						invalidPasswordCount++;
						enteredusername = uname;
					}
					// For the same username, 401s number 1 and 2 show the wrong-username warning,
					// number 3 sends a forgot-password request, and number 4 onwards shows the
					// limit-exceeded warning.
					if (invalidPasswordCount == 3) {
						forgotPasswordAction();
					} else if (invalidPasswordCount > 3) {
						MPGCommonUtil.showMessage(activityContext,
								R.string.warning_password_limit_exceed);
					} else {
						MPGCommonUtil.showMessage(activityContext,
								R.string.warning_wrong_username);
					}

				}
			}
		});
	}

	/**
	 * Applies to the advertisement id held statically in MPGSearchAdapter.
	 */
	private void jobApply() {
		MPGApplyJobService mpgApplyJobService = new MPGApplyJobService(activity);
		mpgApplyJobService.initializeJobApplyService(MPGSearchAdapter.jobAdvertisementId);
		mpgApplyJobService.callJobApplyService(true);
	}

	private void jobSave() {
		MPGSaveJobService mpgSaveJobService = new MPGSaveJobService(activity);
		// The username comes from preferences, which the login success handler has just written.
		mpgSaveJobService.initializeSaveJobService(MPGCommonUtil.getUserName(activity), MPGSearchAdapter.jobAdvertisementId);
		mpgSaveJobService.callSaveJob(true);
	}

	/**
	 * Stored under the username and password keys, which the background login path reads back.
	 */
	public void setUserNameAndPassword(String uname, String password) {
		MPGCommonUtil.setUserPrefernce(activity, "username", uname);
		MPGCommonUtil.setUserPrefernce(activity, "password", password);
	}

	public void setUserPreferenceAuthKey(String authkey) {
		// Sets the flag to "1"; loginRequest clears it to "" at the start of a background login.
		MPGCommonUtil.setUserPrefernce(activity, "isusersignin", "1");
		MPGCommonUtil.setUserPrefernce(activity, "authkey", authkey);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The static window is nulled and the pending search flags are cleared, so a later login
		// does not resume an abandoned apply or save.
		case R.id.mpg_login_popup_close:
			popupWindow.dismiss();
			popupWindow = null;
			isloginfromsearch = false;
			MPGSearchAdapter.isApplyJobClicked = false;
			MPGSearchAdapter.isSaveJobClicked = false;
			break;

		case R.id.mpg_login_show_password:
			if (showPassword.isChecked()) {
				// HideReturnsTransformationMethod shows the text in plain form, and
				// PasswordTransformationMethod masks it again.
				password.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				password.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
			break;
		case R.id.mpg_login_sign_in:

			// Hides the keyboard and checks connectivity before sending. The flag marks this as a
			// password login rather than a social one.
			MPGCommonUtil.keyboardHide(activity, signIn);

			if (MPGCommonUtil.isConnected(activity)) {
				MPGConstants.IS_SOCIAL_LOGIN = false;
				loginRequest(false, activity);
			} else {
				Toast.makeText(activity,
						activity.getResources().getString(
								R.string.mpg_check_your_data_connection),
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.mpg_login_forgot_password:

			MPGCommonUtil.keyboardHide(activity, forgotPassword);
			// Set before the request so the static call shows the password-sent message instead of
			// the limit message.
			isforgotpassword = true;
			if (MPGCommonUtil.isConnected(activity)) {
				forgotPasswordAction();
			} else {
				Toast.makeText(activity,
						activity.getResources().getString(
								R.string.mpg_check_your_data_connection),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.mpg_login_facebook_link:
			// The window is dismissed, but the static reference is kept for the social flow.
			popupWindow.dismiss();
			facebookLoginAction();
			break;
		case R.id.mpg_login_linkedin_link:
			popupWindow.dismiss();
			// Needs the fragment manager given to a two- or three-argument constructor.
			showLinkedIn();
			break;

		case R.id.mpg_login_signup:
			popupWindow.dismiss();
			// The sign-up tag is opened without the navigation check that the about-you tag needs.
			popupWindow = null;
			replaceFragment(activity, "signup_fragment");
			break;

		default:
			break;
		}
	}

	/**
	 * Logs out first so each attempt starts a new Facebook session, then asks for the listed read
	 * permissions.
	 */
	public void facebookLoginAction() {
		List<String> permissions = new ArrayList<String>();
		permissions.add("email");
		permissions.add("user_work_history");
		permissions.add("user_education_history");
		permissions.add("basic_info");
		permissions.add("public_profile");
		permissions.add("user_birthday");
		LoginManager.getInstance().logOut();
		LoginManager.getInstance().logInWithReadPermissions(activity,
				permissions);

		// The SDK delivers the login result through the activity's callback manager, so the
		// activity must forward its activity results to it.
		LoginManager.getInstance().registerCallback(activity.callbackmanager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						loginResult.getAccessToken();
						AccessToken.getCurrentAccessToken();

						GraphRequest fbRequest = GraphRequest.newMeRequest(
								AccessToken.getCurrentAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(
											JSONObject jsonObject,
											GraphResponse graphResponse) {
										// The parsed data comes from graphResponse; the callback's
										// own jsonObject is only checked for null.
										final JSONObject jsonObj = graphResponse
												.getJSONObject();
										if (jsonObject != null) {
											// If the SDK has not loaded the profile yet, a tracker
											// waits for the first change, passes the new profile
											// on, and stops tracking.
											if (Profile.getCurrentProfile() == null) {
												ProfileTracker mProfileTracker = new ProfileTracker() {
													@Override
													protected void onCurrentProfileChanged(
															Profile profile,
															Profile profile2) {
														facebookProfileDetails(
																profile2,
																jsonObj);
														stopTracking();
													}
												};
												mProfileTracker.startTracking();
											} else {
												Profile profile = Profile
														.getCurrentProfile();
												facebookProfileDetails(profile,
														jsonObj);
											}
										}
									}
								});
						Bundle parameters = new Bundle();
						parameters
								.putString(
										"fields",
										"email,work,birthday,education");
						fbRequest.setParameters(parameters);
						fbRequest.executeAsync();
					}

					@Override
					public void onCancel() {
						// A cancelled login also clears the session; errors are ignored.
						LoginManager.getInstance().logOut();
					}

					@Override
					public void onError(FacebookException e) {
					}
				});
	}

	/**
	 * Parses the lists first, so educationlist and experiencelist are filled before either branch
	 * uses them. Any exception is printed and the flow stops.
	 */
	private void facebookProfileDetails(Profile profile, JSONObject jsonObj) {
		try {
			parseFacebookUserDetails(jsonObj, profile);
			fbcontact = new MPGContact();
			String firstName = profile.getFirstName();
			String lastName = profile.getLastName();
			String middleName = profile.getMiddleName();
			// Populate mode fills the sign-up placeholder with the Facebook name and lists, then
			// skips the upload page.
			if (ispopulateSocialLogin) {
				fbcontact.setFirstName(firstName);
				fbcontact.setMiddleName(middleName);
				fbcontact.setLastName(lastName);

				// For manually edited user data
				if (!MPGSignUpContentFragment.getFirstName().equals("")) {
					fbcontact
							.setFirstName(MPGSignUpContentFragment
									.getFirstName() != null ? MPGSignUpContentFragment
									.getFirstName() : "");
					fbcontact
							.setLastName(MPGSignUpContentFragment
									.getLastName() != null ? MPGSignUpContentFragment
									.getLastName() : "");
				}

				mpgSignUpPlaceholderFragment.setContactdetails(fbcontact);

				if (fbcontact != null) {
					mpgSignUpPlaceholderFragment.setContactdetails(fbcontact);
					mpgSignUpPlaceholderFragment
							.setSocialExperiencelist(experiencelist);
					mpgSignUpPlaceholderFragment
							.setSocialEducationlist(educationlist);
				}

				else {
					mpgSignUpPlaceholderFragment
							.setSocialEducationlist(linkedindialog
									.getMPGEducationList());
					mpgSignUpPlaceholderFragment
							.setSocialSkillslist(linkedindialog
									.getMPGSkillsList());
					mpgSignUpPlaceholderFragment
							.setSocialExperiencelist(linkedindialog
									.getMPGExprienceList());
					mpgSignUpPlaceholderFragment
							.setContactdetails(linkedindialog.getMPGContact());
				}

				createProfileUploadFragment.skipThispage();
			} else {
				// Login mode takes the email from the Graph data when present and non-empty,
				// otherwise "". It then checks the account with an empty middle name.
				fbcontact.setFirstName(firstName);
				fbcontact.setMiddleName(middleName);
				fbcontact.setLastName(lastName);
				String email = "";
				if (jsonObj.has("email")
						&& jsonObj.getString("email") != null
						&& !jsonObj.getString("email")
								.toString().isEmpty()) {
					email = jsonObj.getString("email")
							.toString();
				}
				checkUserExists(firstName, "", lastName, email,
						"facebook");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Education and experience lists are replaced only when the Graph data has the matching key;
	 * otherwise earlier values stay.
	 */
	private void parseFacebookUserDetails(JSONObject jsonObject, Profile profile) {
		try {
			String firstname = profile.getFirstName();
			String lastname = profile.getLastName();
			MPGContact appcontect = new MPGContact();
			appcontect.setFirstName(firstname);
			appcontect.setLastName(lastname);

			if (jsonObject.has("education")) {
				educationlist = new ArrayList<>();
				JSONArray educationarr = (JSONArray) jsonObject
						.get("education");
				for (int ei = 0; ei < educationarr.length(); ei++) {
					MPGEducation appeducation = new MPGEducation();
					JSONObject edujsonobj = (JSONObject) educationarr.get(ei);
					JSONObject schoolobj = (JSONObject) edujsonobj
							.get("school");
					String eduname = schoolobj
							.get("name")
							.toString();
					// An entry counts as graduated only when a year name is present; the course is
					// the first concentration's name.
					appeducation.setGraduated(false);
					appeducation.setUniversityName(eduname);
					if (edujsonobj.has("year")) {
						JSONObject yearobj = (JSONObject) edujsonobj
								.get("year");
						if (yearobj.has("name")) {
							String year = yearobj.get(
									"name")
									.toString();
							appeducation.setGraduatedYear(year);
							appeducation.setGraduated(true);
						}
					}
					if (edujsonobj
							.has("concentration")) {
						JSONArray degreearr = (JSONArray) edujsonobj
								.get("concentration");
						JSONObject degreeobj = (JSONObject) degreearr.get(0);
						if (degreeobj.has("name")) {
							String degree = degreeobj
									.get("name")
									.toString();
							appeducation.setCourse(degree);
						}
					}
					educationlist.add(appeducation);
				}
			}

			if (jsonObject.has("work")) {
				experiencelist = new ArrayList<>();
				JSONArray workarr = (JSONArray) jsonObject
						.get("work");
				String startDate = "";
				for (int wi = 0; wi < workarr.length(); wi++) {
					MPGExperience appexprience = new MPGExperience();
					JSONObject employerjsonobj = (JSONObject) workarr.get(wi);
					JSONObject employerobj = (JSONObject) employerjsonobj
							.get("employer");
					String companyname = employerobj
							.get("name")
							.toString();
					appexprience.setCompanyName(companyname);
					if (employerjsonobj
							.has("location")) {
						JSONObject locationobj = (JSONObject) employerjsonobj
								.get("location");
						if (locationobj
								.has("name")) {
							locationobj
									.get("name")
									.toString();
						}
					}

					if (employerjsonobj
							.has("position")) {
						JSONObject postionobj = (JSONObject) employerjsonobj
								.get("position");
						if (postionobj.has("name")) {
							String position = postionobj
									.get("name")
									.toString();
							// The position name is used as both the title and the description.
							appexprience.setTitle(position);
							appexprience.setDescription(position);
						}
					}
					if (employerjsonobj
							.has("start_date")) {
						// For example, "2015-03" splits into year "2015" and month "03". The start
						// date is then rewritten to "01, " plus the month name from getMonthName,
						// then ", 2015".
						startDate = employerjsonobj
								.get("start_date")
								.toString();
						appexprience.setStartDate(startDate);

						if (!startDate.isEmpty() && startDate.length() > 0) {
							String[] toSplitStartDate = startDate.split("-");

							if (toSplitStartDate.length > 0) {
								appexprience.setStartYear(toSplitStartDate[0]);
								appexprience.setStartMonth(toSplitStartDate[1]);
							}
						}
						if (!appexprience.getStartMonth().isEmpty()
								&& !appexprience.getStartYear().isEmpty()) {
							appexprience.setStartDate("01, "
									+ MPGCommonUtil.getMonthName(
											appexprience.getStartMonth(),
											activity) + ", "
									+ appexprience.getStartYear());
						}
					} else {
						appexprience.setStartDate("");
					}

					if (employerjsonobj
							.has("end_date")) {
						String endDate = employerjsonobj
								.get("end_date")
								.toString();
						appexprience.setEndDate(endDate);
						// End dates are split and formatted the same way as start dates.
						if (!endDate.isEmpty() && endDate.length() > 0) {
							String[] toSplitEndDate = endDate.split("-");

							if (toSplitEndDate.length > 0) {
								appexprience.setEndYear(toSplitEndDate[0]);
								appexprience.setEndMonth(toSplitEndDate[1]);
							}
						}
						if (!appexprience.getEndMonth().isEmpty()
								&& !appexprience.getEndYear().isEmpty()) {
							appexprience.setEndDate("01, "
									+ MPGCommonUtil.getMonthName(
											appexprience.getEndMonth(), activity)
									+ ", " + appexprience.getEndYear());
						}
					} else {
						appexprience.setEndDate("");
					}

					// Entries are added only when startDate is non-empty.
					if (!startDate.isEmpty()) {
						experiencelist.add(appexprience);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Forgot password action.
	 */
	private void forgotPasswordAction() {
		// Reads the username typed in the static field; if it is empty, a fill-email warning is
		// shown and no request is sent.
		String uname = userName.getText().toString().trim();
		if (uname.equals("")) {
			MPGCommonUtil.showMessage(activity,
					activity.getResources().getString(
							R.string.warning_fill_email_id));
			userName.setFocusable(true);
		} else {
			forgotPasswordAction(uname, activity, isforgotpassword);
		}
	}

	/**
	 * Sends a GET request with the username and a fixed suffix as the custom path. A valid "true"
	 * response shows the sent message, or the limit message when isforgotpwdaction is false; other
	 * valid responses show nothing.
	 */
	public static void forgotPasswordAction(String uname,
			final MPGHomeActivity activity, final boolean isforgotpwdaction) {
		MPGRemoteService service = MPGRemoteService.getInstance();
		service.setEntity("password");
		service.setOperation("forgot");
		service.setHTTPType("GET");
		service.setCookieEnabled(true);
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setCustom(uname + "/iPhone.staf");
		service.sendRequest(activity, null, new MPGResponseHandler() {
			@Override
			public void processResponse(HashMap<String, String> responsemap) {
				MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
				if (responseOBJ.isvalidresponse(activity, responsemap, false)) {

					if (responseOBJ.getResponseString().equals("true")) {
						int message = R.string.password_send_message;
						if (!isforgotpwdaction)
							message = R.string.warning_password_limit_exceed;
						// The final argument 5 is passed to showMessage together with the text.
						MPGCommonUtil.showMessage(activity, activity
								.getResources().getString(message), 5);
					}
				} else {
					MPGCommonUtil.showMessage(activity,
							responseOBJ.getErrorMessage());
				}
			}
		});
	}

	/**
	 * The sign-up tag opens unconditionally. The about tag opens only when IS_NAVIGATION_SIGNIN is
	 * set, and other tags do nothing.
	 */
	private void replaceFragment(MPGHomeActivity activity, String tag) {
		this.activity = activity;
		if (tag.equalsIgnoreCase("signup_fragment")) {
			activity.changeFragments(new MPGSignUpPlaceholderFragment(), tag);
		} else {
			if (tag.equalsIgnoreCase("about_fragment")
					&& MPGCommonUtil.IS_NAVIGATION_SIGNIN) {
				activity.changeFragments(new MPGAboutYouPlaceholderFragment(),
						tag);
			}
		}

	}

	/**
	 * Opens the sign-up placeholder at position 2. It uses Facebook data when fbcontact is set,
	 * and otherwise the lists and contact from the LinkedIn dialog.
	 */
	private void replaceFragment(MPGHomeActivity activity) {
		this.activity = activity;

		MPGSignUpPlaceholderFragment signUpPlaceholderFragment = new MPGSignUpPlaceholderFragment();
		signUpPlaceholderFragment.setPostion(2);

		if (fbcontact != null) {
			signUpPlaceholderFragment.setContactdetails(fbcontact);
			signUpPlaceholderFragment.setMPGExperiencelist(experiencelist);
			signUpPlaceholderFragment.setMPGEducationlist(educationlist);
		} else {
			signUpPlaceholderFragment.setMPGEducationlist(linkedindialog
					.getMPGEducationList());
			signUpPlaceholderFragment.setMPGSkillslist(linkedindialog
					.getMPGSkillsList());
			signUpPlaceholderFragment.setMPGExperiencelist(linkedindialog
					.getMPGExprienceList());
			signUpPlaceholderFragment.setContactdetails(linkedindialog
					.getMPGContact());
		}

		activity.changeFragments(signUpPlaceholderFragment, "signup_fragment");
	}

	/**
	 * The email is the custom path. For an existing account, it warns when the sign-up content
	 * fragment is set; otherwise it stores the email and a constant password and runs a background
	 * login with redirection.
	 */
	public void checkUserExists(final String userFirstName, final String userMiddleName, final String userLastName,
			final String emailid, final String logintype) {

		MPGRemoteService service = MPGRemoteService.getInstance();
		service.setEntity("candidate");
		service.setOperation("exists");
		service.setHTTPType("GET");
		service.setCustom(emailid);
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.sendRequest(activity, null, new MPGResponseHandler() {
			@Override
			public void processResponse(HashMap<String, String> responsemap) {
				MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
				if (responseOBJ.isvalidresponse(activity, responsemap, false)) {
					if (responseOBJ.getResponseString().equals("true")) {
						if (signupcontentfragment != null) {
							MPGCommonUtil.showMessage(activity,
									R.string.mpg_user_exists);
						} else {
							MPGCommonUtil.setUserPrefernce(activity,
									"issociallogin",
									"1");
							MPGConstants.IS_SOCIAL_LOGIN = true;

							setUserNameAndPassword(emailid, "<SOCIAL_LOGIN_PASSWORD>");
							loginRequest(true, activity, true);
						}
					} else {
						// For an unknown account, only the facebook and linkedin types register.
						// The facebook type first rebuilds fbcontact from the arguments, so
						// replaceFragment picks the Facebook data.
						if (logintype
								.equals("facebook")
								|| logintype
										.equals("linkedin")) {

							if (logintype
									.equals("facebook")) {
								fbcontact = new MPGContact();
								fbcontact.setFirstName(userFirstName);
								fbcontact.setMiddleName(userMiddleName);
								fbcontact.setLastName(userLastName);
							}
							MPGCommonUtil.setUserPrefernce(activity,
									"issociallogin",
									"1");
							MPGConstants.IS_SOCIAL_LOGIN = true;
							signUpRequestForSocialLogin(userFirstName,
									userLastName, emailid, logintype);

						}
					}
				} else {
					MPGCommonUtil.showMessage(activity,
							responseOBJ.getErrorMessage());
				}
			}
		});
	}

	/**
	 * Registers with the email as both username and email, plus the same constant password that
	 * later logins store. autoLogin is sent as "true".
	 */
	public void signUpRequestForSocialLogin(String userFirstName,
			String userLastName, final String email, final String loginType) {
		final String userEmail = email;
		JSONObject postdata = new JSONObject();
		try {
			postdata.put("userName", userEmail);
			postdata.put("password",
					"<SOCIAL_LOGIN_PASSWORD>");
			postdata.put("email", userEmail);
			postdata.put("firstName", userFirstName);
			postdata.put("lastName", userLastName);

			postdata.put("startApp",
					"iPhone.staf");
			postdata.put("autoLogin", "true");

		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}

		MPGRemoteService service = MPGRemoteService.getInstance();
		service.setEntity("candidate");
		service.setOperation("register");
		service.setHTTPType("POST");
		service.setCookieEnabled(false);
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.sendRequest(activity, postdata, new MPGResponseHandler() {

			@Override
			public void processResponse(HashMap<String, String> responsemap) {
				MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
				if (responseOBJ.isvalidresponse(activity, responsemap, false)) {
					String response = responseOBJ.getResponseString();

					try {
						// A response containing "error" is ignored without a message. Otherwise
						// the returned string is stored as the auth key.
						if (!response.contains("error")) {
							// From the popup, it closes the window and opens sign-up at position
							// 2. From the sign-up page, it logs a registration analytics event
							// keyed by login type and moves that page forward.
							if (signupcontentfragment == null) {
								setUserNameAndPassword(userEmail,
										"<SOCIAL_LOGIN_PASSWORD>");

								setUserPreferenceAuthKey(response);
								popupWindow.dismiss();
								replaceFragment(activity);
							} else {
								setUserNameAndPassword(userEmail,
										"<SOCIAL_LOGIN_PASSWORD>");
								setUserPreferenceAuthKey(response);

								String contextKey = MPGCommonUtil
										.frameOmnitureCustomActionKey(
												activity.getString(R.string.mpg_signup_register),
												activity);
								String subKey = loginType
										.equals("linkedin") ? MPGConstants.SIGNUP_LINKEDIN_VALUE
										: MPGConstants.SIGNUP_FACEBOOK_VALUE;
								MPGCommonUtil
										.logCustomOmnitureAnalytics(
												contextKey,
												MPGConstants.REGISTERED_USERS,
												subKey);

								signupcontentfragment.moveToNextPage(true);
							}
						}
					} catch (Exception e) {
						MPGCommonUtil.showPrintStackTrace(e);
					}
				} else {
					MPGCommonUtil.showMessage(activity,
							responseOBJ.getErrorMessage());
				}
			}
		});
	}

	/**
	 * Requires both mpgSignUpPlaceholderFragment and linkedindialog to be set. It copies the
	 * dialog's lists and contact, logs a populate analytics event, and advances the pager.
	 */
	public void setLinkedInDetailsFromPopulate() {
		mpgSignUpPlaceholderFragment.setMPGEducationlist(linkedindialog
				.getMPGEducationList());
		mpgSignUpPlaceholderFragment.setMPGSkillslist(linkedindialog
				.getMPGSkillsList());
		mpgSignUpPlaceholderFragment.setMPGExperiencelist(linkedindialog
				.getMPGExprienceList());
		mpgSignUpPlaceholderFragment.setContactdetails(linkedindialog
				.getMPGContact());

		String contextKey = MPGCommonUtil.frameOmnitureCustomActionKey(
				MPGConstants.POPULATE_PROFILE_ACTION_KEY, activity);
		MPGCommonUtil.logCustomOmnitureAnalytics(contextKey,
				MPGConstants.POPULATE_PROFILE_KEY,
				MPGConstants.POPULATE_PROFILE_LINKEDIN_VALUE);
		moveSignUpNextPage();
	}

	private void moveSignUpNextPage() {

		MPGCustomViewPager viewPager = mpgSignUpPlaceholderFragment.getViewPager();
		// Paging is enabled around the programmatic move and disabled afterwards. The headers
		// switch from sign-up to create-profile.
		viewPager.setPagingEnabled(true);
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		mpgSignUpPlaceholderFragment.getSignUpHeader().setVisibility(View.GONE);
		mpgSignUpPlaceholderFragment.getCreateProfileHeader()
				.setVisibility(View.VISIBLE);
		mpgSignUpPlaceholderFragment.getCreateProfilePageIndicatorContainer()
				.setVisibility(View.VISIBLE);
		mpgSignUpPlaceholderFragment.getSetPreferencesPageIndicatorContainer()
				.setVisibility(View.INVISIBLE);
		viewPager.setPagingEnabled(false);
	}

	/**
	 * Show linked in.
	 */
	public void showLinkedIn() {
		// Hands this popup to the dialog and targets the fragment tagged "signup_fragment" with
		// request code 100. findFragmentByTag returns null when no such fragment is present.
		FragmentTransaction ft = fragmentmanager.beginTransaction();
		linkedindialog = new MPGLinkedInDialogFragment();
		linkedindialog.setMPGPopup(this);

		Fragment currentFragment = fragmentmanager
				.findFragmentByTag("signup_fragment");
		linkedindialog.setTargetFragment(currentFragment,
				100);
		
		linkedindialog.show(ft, "Tag");
	}

	/**
	 * Requests the candidate profile for the stored username when connected, and otherwise shows a
	 * connection toast. A valid response is parsed, stored through setProfileDetails and
	 * summarised into preferences.
	 */
	public void loadProfileDetails() {
		MPGRemoteService service = MPGRemoteService.getInstance();
		service.setEntity("candidateProfile");
		service.setHTTPType("GET");
		service.setCustom(MPGCommonUtil.getUserName(activity));
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		if (MPGCommonUtil.isConnected(activity)) {
			service.sendRequest(activity, null, new MPGResponseHandler() {
				@Override
				public void processResponse(HashMap<String, String> responsemap) {
					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
					if (responseOBJ.isvalidresponse(activity, responsemap, false)) {
						String response = responseOBJ.getResponseString();
						profiledetails = MPGJsonParser.getInstance(activity)
								.parseProfile(response, activity);
						MPGCommonUtil.setProfileDetails(profiledetails);
						updateServicevaluesToMobile();
						// Only tablets refresh the advanced search values, and only when parsing
						// produced a profile.
						if (!MPGCommonUtil.isMobileDevice(activity)
								&& null != profiledetails)
							MPGSearchTopFragment.setAdvanceSearchValueFromPreference();

					} else {
						MPGCommonUtil.showMessage(activity,
								responseOBJ.getErrorMessage());
					}
				}
			});
		} else {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.mpg_check_your_data_connection),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the full name from parts that are neither empty nor a single space. For example,
	 * "Ana", "", "Ruiz" gives "Ana Ruiz", while an empty first name gives " Ruiz" with a leading
	 * space.
	 */
	public void updateServicevaluesToMobile() {
		String fullname = "";


		profiledetails.getNameTitle();
		String fname = profiledetails.getFirstName();
		String lname = profiledetails.getLastName();
		String midName = profiledetails.getMidName();
		
		if (!fname.equals(" ") && !fname.isEmpty()) {
			fullname = fname;
		}
		
		if (!midName.equals(" ") && !midName.isEmpty()) {
			fullname = fullname + " " + midName;
		}
		
		if (!lname.equals(" ") && !lname.isEmpty()) {
			fullname = fullname + " " + lname;
		}
		
		int profilestrength = profiledetails.getProfilePercent();
		String citydetails = "";
		if (profiledetails.getAddressVo() != null) {
			citydetails = profiledetails.getAddressVo().getCityDetails();
		}
		if (profiledetails.getPreference() != null) {
			MPGCommunicationPreference commpref = profiledetails.getPreference()
					.getCommPreferenceVo();
			if (commpref != null) {
				// The availability flag is set when a communication preference exists with a
				// non-empty availability date.
				if (!commpref.getAvailabilityDate().equals("")) {
					profiledetails.setAvalibility(true);
				}
			}
		}

		MPGCommonUtil.setUserPrefernce(activity, "userfullname", fullname);
		// Strength and city are stored as strings under their own preference keys.
		MPGCommonUtil.setUserPrefernce(activity, "profilestrength", "" + profilestrength);
		MPGCommonUtil.setUserPrefernce(activity, "citydetails", "" + citydetails);
	}
}
