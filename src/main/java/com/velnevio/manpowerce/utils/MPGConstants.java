package com.velnevio.manpowerce.utils;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * App-wide settings (service URLs, site codes, page sizes, limits and switches) and the global
 * flags the screens share. The final values are settings; the others are state that the screens
 * change while the app runs and that lives as long as the process does.
 */
public class MPGConstants {

	/**
	 * Base of every REST call, without a trailing slash. It is read from the system property
	 * "mpg.server.url" and defaults to the server on this machine.
	 */
	public static final String WEBSERVICE_URL = System.getProperty("mpg.server.url", "http://127.0.0.1:8089/mpg");

	/**
	 * Sign-in endpoint; the token renewal (MPGCustomServiceMethod) adds "/" + site code.
	 */
	public static final String LOGIN_URL = WEBSERVICE_URL + "/authentication/login";

	/**
	 * Error log endpoint; MPGRemoteService adds "/site/country/language".
	 */
	public static final String ERROR_LOG_URL = WEBSERVICE_URL + "/log";

	/**
	 * Key sent with the geocoding and place suggestion requests.
	 */
	public static final String GOOGLE_PLACES_API_KEY = "places-api-key";

	/* LinkedIn sign-in: the OAuth endpoints are served under WEBSERVICE_URL. The dialog accepts
	 * only a redirect that starts with http://redirect.example and carries this state. */
	private static final String LINKEDIN_CLIENT_ID = "mpg-linkedin-client";
	private static final String LINKEDIN_CLIENT_SECRET = "mpg-linkedin-secret";
	public static final String LINKEDIN_STATE = new BigInteger(130, new SecureRandom()).toString(32).toUpperCase();
	private static final String LINKEDIN_REDIRECT_URI = "http://redirect.example";

	/**
	 * The LinkedIn authorization page loaded in the sign-in WebView.
	 * 
	 * @return {String} - URL asking for an authorization code
	 */
	public static String getAuthorizationUrl() {
		return WEBSERVICE_URL + "/linkedin/oauth/v2/authorization?response_type=code&client_id="
				+ LINKEDIN_CLIENT_ID + "&state=" + LINKEDIN_STATE + "&redirect_uri=" + LINKEDIN_REDIRECT_URI;
	}

	/**
	 * The LinkedIn URL that is POSTed to exchange an authorization code for an access token. The
	 * JSON answer holds access_token and expires_in.
	 * 
	 * @param authorizationCode - the code given to the redirect URI
	 * @return {String} - URL of the access token request
	 */
	public static String getAccessTokenUrl(String authorizationCode) {
		return WEBSERVICE_URL + "/linkedin/oauth/v2/accessToken?grant_type=authorization_code&code="
				+ authorizationCode + "&redirect_uri=" + LINKEDIN_REDIRECT_URI + "&client_id="
				+ LINKEDIN_CLIENT_ID + "&client_secret=" + LINKEDIN_CLIENT_SECRET;
	}

	/* Outside pages */
	public static final String MPG_SHARE_URL = "https://www.staffing-portal.example/JobDetails.aspx?jobId=";
	public static final String MPG_FOLLOW_US_FB_URL = "https://www.staffing-portal.example/FollowUsFacebook.aspx";
	public static final String MPG_FOLLOW_US_LINKEDIN_URL = "https://www.staffing-portal.example/FollowUsLinkedIn.aspx";
	public static final String MPG_FOLLOW_US_TWITER_URL = "https://www.staffing-portal.example/FollowUsTwitter.aspx";
	public static final String MPG_MANPOWER_GROUP_URL = "https://www.staffing-portal.example/Group.aspx";

	/* Legal pages, shown in WebViews. Each page is told apart by its URL, so they must differ. */
	public static final String URL_COOKIE_POLICY = "https://www.staffing-portal.example/CookiePolicy.aspx";
	public static final String URL_PRIVACY_NOTICE = "https://www.staffing-portal.example/PrivacyNotice.aspx";
	public static final String URL_PRIVACY_POLICY = "https://www.staffing-portal.example/PrivacyPolicy.aspx";
	public static final String URL_TERMS_AND_CONDITIONS = "https://www.staffing-portal.example/TermsAndConditions.aspx";

	/**
	 * Key of the phone type enumeration that means a mobile number (H home, M mobile, O other).
	 */
	public static final String ENUM_MOBILE_KEY = "M";

	/* Analytics keys and values */
	public static final String REGISTERED_USERS = "RegisteredUsers";
	public static final String SIGNUP_NORMAL_VALUE = "Normal";
	public static final String SIGNUP_LINKEDIN_VALUE = "LinkedIn";
	public static final String SIGNUP_FACEBOOK_VALUE = "Facebook";
	public static final String POPULATE_PROFILE_ACTION_KEY = "PopulateProfile";
	public static final String POPULATE_PROFILE_KEY = "PopulateProfileFrom";
	public static final String POPULATE_PROFILE_NORMAL_VALUE = "Normal";
	public static final String POPULATE_PROFILE_LINKEDIN_VALUE = "LinkedIn";
	public static final String SEARCH_KEY_LOCATION = "SearchKeywordLocation";

	/**
	 * Default search radius, also the start of the distance seek bar.
	 */
	public static final int DEFAULT_NO_MILES = 25;

	/**
	 * Jobs asked for in one page of search results.
	 */
	public static final int NO_OF_RESULTS = 10;

	/**
	 * Branches asked for in one page of the branch locator.
	 */
	public static final int NO_OF_BRANCH_RESULTS = 10;

	/**
	 * Characters allowed in the note of a job e-mail.
	 */
	public static final int EMAIL_MAX_NO_OF_CHAR = 140;

	/**
	 * Largest resume that can be uploaded, in whole megabytes.
	 */
	public static final int UPLOAD_FILE_MAX_SIZE = 2;

	/* Switches */
	public static final boolean IS_ANALYTICS = false;
	public static final boolean IS_MAP_HIDE = false;
	public static final boolean SHOW_GPS_ALERT = false;

	/* Built-in English promos of the home screen, one per tile; the URL array runs in step with
	 * the titles. */
	public static final String[] MPG_PROMO_TITLE_EN = { "Get career advice", "Uncover your super powers", "Take a tour" };
	public static final String[] MPG_PROMO_URL_EN = { "https://www.staffing-portal.example/CareerAdvice.aspx",
			"https://www.staffing-portal.example/SuperPowers.aspx", "https://www.staffing-portal.example/Tour.aspx" };

	/* The promos the home screen shows now */
	public static String MPG_PROMO1_URL = "";
	public static String MPG_PROMO2_URL = "";
	public static String MPG_PROMO3_URL = "";
	public static String MPG_PROMO1_TITLE = "";
	public static String MPG_PROMO2_TITLE = "";
	public static String MPG_PROMO3_TITLE = "";

	/* Sign-up mode: the profile is filled from a social sign-in or from a resume */
	public static boolean IS_SOCIAL_LOGIN = false;
	public static boolean IS_POPULATE_THROUGH_RESUME = false;

	/* Profile completeness */
	public static boolean isHavingContact = false;
	public static boolean isHavingSkills = false;
	public static boolean isHavingResume = false;

	/* Screen state */
	public static boolean isFromFullList = false;
	public static boolean isViewClicked = false;
	public static boolean IS_DEVICE_BACK_CLICKED = false;
	public static boolean isPaused = false;
	public static int isPausedstring = 0;
	public static int currentScreen = 0;
	public static String TAB_FLAG = "";

	/**
	 * The site, country and language segments of every service URL.
	 */
	public static class MPGService {
		public static final String SITE_CODE = "10001";
		public static final String COUNTRY = "IND";
		public static final String SITE_NAME = "India";

		/**
		 * Changed when the user picks another language (en or es).
		 */
		public static String LANGUAGE = "en";
	}
}
