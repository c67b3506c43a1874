package com.velnevio.manpowerce.utils;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Analytics;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.customcomponents.MPGAlertDialogFragment;
import com.velnevio.manpowerce.model.MPGAllEnumerations;
import com.velnevio.manpowerce.model.MPGEnumeration;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGCustomServiceMethod;
import com.velnevio.manpowerce.services.MPGEnumerationService;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGConstants.MPGService;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This is common utility class
 * 
 */
public class MPGCommonUtil {

	private static SharedPreferences sharedpreferences;
	private static MPGSecurePreferences securedpreferences = null;
	private static String SHARED_PREF_TAG = "mpg_pref";
	public static boolean IS_NAVIGATION_SIGNIN = false;
	private static String returnResponseValue = "";
	private static MPGProfile profiledetails = null;
	private static MPGEnumerationDataList enumListObj = null;

	public static List<MPGEnumeration> contractTypeEnumList;
	private static List<MPGEnumeration> hoursEnumList;
	private static List<MPGEnumeration> shiftEnumList;
	public static List<MPGEnumeration> phoneEnumList = null;
	private static MPGAllEnumerations enumBatchList = null;
	public static Bitmap canvasBitmap = null;
	private static ProgressDialog pd = null;
	private List<MPGEnumeration> sortEnumList;

	/**
	 * This method check the internet connection state
	 * 
	 * @return true on device having internet connection else return false
	 */
	public static boolean isConnected(MPGHomeActivity homeActivity) {
		ConnectivityManager connMgr = (ConnectivityManager) homeActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, which counts as not connected.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Full name is valid only if it contains only letters, space, '.', ''' and
	 * '-' symbols.
	 * 
	 * @param accountname
	 * @return
	 */
	public static boolean isValidFirstLastNameAndPswd(String accountname) {
		boolean isValid = false;
		// Accepts letters of any script plus space, '.', ''' and '-'. Input is trimmed first, and
		// a null input throws.
		String regx = "^[\\p{L} .'-]+$";
		CharSequence inputStr = accountname.trim();
		Pattern pattern = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);

		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * This method is used to check the provided email is valid or not.
	 * 
	 * @param email
	 * @return returns true if the provided email is valid else return false
	 */

	public static boolean isValidEmail(String email) {
		boolean isValid = false;
		// The domain ending must be at least 2 letters. The input is
		// trimmed before matching.
		String expression = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}$";
		CharSequence inputStr = email.trim();
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * 
	 * @param password
	 * @return
	 */
	public static boolean isValidPassword(String password) {
		boolean isValid = false;
		/**
		 * Password length 8 to 20, should contain character, numbers and least
		 * one special character(@#$%^&*()_+=|';<>.,~`!^), and it allows any
		 * other special characters other than mentioned in string.
		 **/
		Pattern pattern = Pattern
				.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%~`!^&*)(_+=|;:'?/><,.]).{8,20})");
		Matcher matcher = pattern.matcher(password.trim());
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * This method used to check whether mobile number is valid or not. (Only
	 * numerical values allowed)
	 * 
	 * @param phonenumber
	 * @return returns true if mobile number is valid.otherwise returns false
	 */
	public static boolean isValidPhoneNumber(String phonenumber) {
		boolean isValid = false;
		// Digits only, 8 to 15 of them, with no trimming, so a leading '+' or any space fails.
		String expression = "\\d{8,15}";
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(phonenumber);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * This method is used to store the particular user details in shared
	 * preference.
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	@SuppressLint("CommitPrefEdits")
	public static void setUserPrefernce(Context context, String key,
			String value) {
		// Until createSecureSharedPrefernce has run, writes are dropped without notice.
		if (securedpreferences != null) {
			securedpreferences.put(key, value);
		}
	}

	/**
	 * This method gets the value of particular user details in shared
	 * Preference.
	 * 
	 * @param context
	 * @param key
	 * 
	 */
	public static String getUserPrefernce(Context context, String key) {
		String uservalue = "";
		// Returns the empty string until the secure preferences exist.
		if (securedpreferences != null) {
			uservalue = securedpreferences.getString(key);
		}
		return uservalue;
	}

	/**
	 * This method returns whether user is signed in or not
	 * 
	 * @param context
	 * @return Returns true if user is already sign in else return false
	 */
	public static boolean isUserSignin(Context context) {
		boolean issignin = false;

		String accstr = "";
		if (securedpreferences != null) {
			accstr = securedpreferences.getString("isusersignin");
		}
		if (accstr.equals("1")) {
			issignin = true;
		}
		return issignin;
	}

	public static String getUserLanguage(Context context) {
		String userlanguage = "";
		userlanguage = getUserPrefernce(context, "language");
		return userlanguage;
	}

	public static String getUserName(Context context) {
		String username = "";
		username = getUserPrefernce(context, "username");
		return username;
	}

	public static String getUserFullName(Context context) {
		String username = "";
		username = getUserPrefernce(context, "userfullname");
		return username;
	}

	public static String getProfileStrength(Context context) {
		String profilestrength = "";
		profilestrength = getUserPrefernce(context, "profilestrength");
		return profilestrength;
	}

	public static String getUserCityDetail(Context context) {
		String citydetail = "";
		citydetail = getUserPrefernce(context, "citydetails");

		return citydetail;
	}

	public static String getUserJobCount(Context context) {
		String count = "";
		count = getUserPrefernce(context, "jobcount");
		return count;
	}

	/**
	 * This method change app language like English or Spanish
	 * 
	 * @param context
	 * @param language
	 *            pass en for English and es for Spanish
	 */
	public static void changeLanguage(Context context, String language) {

		// Request URLs and service calls built later in this class read MPGService.LANGUAGE, so
		// they pick up this value.
		MPGService.LANGUAGE = language;
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * This is general method to show alert message (ToastMessage)
	 * 
	 * @param context
	 * @param messageId
	 *            passes alert message id
	 */
	public static void showMessage(Context context, int messageId) {
		Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
	}

	/**
	 * This is general method to show alert message (ToastMessage)
	 * 
	 * @param context
	 * @param messageId
	 *            passes alert message id
	 * @param seconds
	 *            passes alert message display time in seconds
	 */

	public static void showMessage(Context contex, int messageId, int seconds) {
		final Toast toast = Toast.makeText(contex, messageId, Toast.LENGTH_SHORT);
		// Runs for seconds - 2 and re-shows the toast every second plus once at the end. For
		// example, 5 seconds gives a 3000 ms countdown. With 2 or fewer seconds there is no
		// countdown time, and only onFinish shows it.
		new CountDownTimer((seconds - 2) * 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				toast.show();
			}

			public void onFinish() {
				toast.show();
			}
		}.start();

	}

	/**
	 * This is general method to show alert message (ToastMessage)
	 * 
	 * @param context
	 * @param message
	 *            passes alert message (String)
	 */
	public static void showMessage(Context context, String message) {
		// A null message throws; an empty one shows nothing.
		if (!message.equals("") && !message.isEmpty()) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * This is general method to show alert message (ToastMessage)
	 * 
	 * @param context
	 * @param message
	 *            passes alert message (String)
	 * @param seconds
	 *            passes alert message display time in seconds
	 */
	public static void showMessage(Context context, String message, int seconds) {
		if (!message.equals("") && !message.isEmpty()) {
			final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
			new CountDownTimer((seconds - 2) * 1000, 1000) {
				public void onTick(long millisUntilFinished) {
					toast.show();
				}

				public void onFinish() {
					toast.show();
				}
			}.start();
		}

	}

	/**
	 * This method used to check whether device is tablet or not and locks the
	 * orientation: landscape for tablets, portrait otherwise.
	 * 
	 * @param activity
	 */

	@SuppressWarnings("deprecation")
	public static void checkDeviceType(Activity activity) {
		Configuration configuration = activity.getResources()
				.getConfiguration();

		// 600dp smallest width and above counts as a tablet and is locked to landscape.
		if (configuration.smallestScreenWidthDp >= 600) {
			activity.getWindowManager().getDefaultDisplay()
					.getOrientation();
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	/**
	 * This method check the device is 7inches tablet or not
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isSevenInchTab(Activity activity) {

		// Starts false, so screens below 600dp report false.
		boolean isSevenInchTab = false;

		int smallestScreenWidthDp = 0;

		smallestScreenWidthDp = getconfiguration(activity).smallestScreenWidthDp;

		// Exactly 720dp counts as seven-inch here, whereas checkTabletType reports it as "false".
		if (smallestScreenWidthDp >= 600
				&& smallestScreenWidthDp <= 720) {
			// tablet
			System.out.println("isSevenInchTab");
			isSevenInchTab = true;

		} else if (smallestScreenWidthDp >= 720) {
			// tablet

			isSevenInchTab = false;
			System.out.println("isSevenInchTab false");
		}

		return isSevenInchTab;
	}

	/**
	 * This method return device configuration aspects details
	 * 
	 * @param activity
	 * @return Configuration object
	 */
	public static Configuration getconfiguration(Activity activity) {
		Configuration configuration = null;

		if (configuration == null) {
			configuration = activity.getResources().getConfiguration();
		}

		return configuration;

	}

	/**
	 * This method used to create the secure shared preference.
	 * 
	 * @param activity
	 * */
	@SuppressLint("CommitPrefEdits")
	public static void createSecureSharedPrefernce(Activity activity) {
		// Every preference accessor in this class reads and writes through this instance, so this
		// must run before sign-in state or user data is used.
		securedpreferences = new MPGSecurePreferences(activity, "my-preferences",
				"YOUR_SECURE_PREFS_KEY", true);
	}

	/**
	 * This method check whether device is 7inches tablet or 10inches tablet.
	 * 
	 * @param activity
	 * @return returns "true" if 7 inches, "false" if 10 inches, null for mobile
	 */
	public static String checkTabletType(Activity activity) {
		Configuration configuration = activity.getResources()
				.getConfiguration();
		String isSevenInchValue = null;
		int smallestScreenWidthDp = configuration.smallestScreenWidthDp;
		// Returns null below 600dp; 720dp and above gives "false".
		if (smallestScreenWidthDp >= 600 && smallestScreenWidthDp < 720) {
			// tablet
			isSevenInchValue = "true";

		} else if (smallestScreenWidthDp >= 720) {
			// tablet

			isSevenInchValue = "false";
		}

		return isSevenInchValue;
	}

	/**
	 *This method used to show the navigation action bars
	 * 
	 * @param context
	 * @param actionbar
	 * @param title
	 * @param isDisplayHomeAsupEnabled
	 * @param bgDrawable
	 * @param displayTitle
	 * @param navigationOption
	 * @param transparentDrawable
	 */

	public static void showNavigationActionBar(Context context, ActionBar actionbar,
			String title, boolean isDisplayHomeAsupEnabled,
			Drawable bgDrawable, boolean displayTitle, int navigationOption,
			ColorDrawable transparentDrawable) {

		actionbar.setDisplayShowTitleEnabled(displayTitle);

		String text = "<font color='"
				+ context.getResources().getColor(R.color.mpg_blue) + "'>"
				+ title + "</font>";
		actionbar.setTitle(Html.fromHtml(text));

		actionbar.setDisplayHomeAsUpEnabled(isDisplayHomeAsupEnabled);
		actionbar.setBackgroundDrawable(bgDrawable);

		actionbar.setIcon(transparentDrawable);

		// This sets the complete display option mask. Title and home-as-up follow the
		// displayTitle and isDisplayHomeAsupEnabled parameters.
		int displayOptions = ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_CUSTOM;
		if (isDisplayHomeAsupEnabled) {
			displayOptions |= ActionBar.DISPLAY_HOME_AS_UP;
		}
		if (displayTitle) {
			displayOptions |= ActionBar.DISPLAY_SHOW_TITLE;
		}
		actionbar.setDisplayOptions(displayOptions);

		// Only option 1 changes the navigation mode; every other value leaves it untouched.
		switch (navigationOption) {
		case 1:

			actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			break;
		default:
			break;
		}
	}

	/**
	 * This method return the progress dialog box with progress animation.
	 * 
	 * @param context
	 * @return returns the progress dialog object
	 */
	public static ProgressDialog showProgressDialog(Context context) {

		// Only the most recently created dialog is kept in pd. dismissProgessDialog cannot reach
		// one created earlier.
		pd = new ProgressDialog(context, R.style.ProgressTheme);
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		pd.setIndeterminate(false);
		// A fully transparent window background leaves only the animation visible.
		pd.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		pd.setIndeterminateDrawable(context.getResources().getDrawable(
				R.drawable.mpg_progressbar_animation));
		pd.show();
		return pd;
	}

	/**
	 * This method used to dismiss the progress dialog box
	 */

	public static void dismissProgessDialog() {

		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * This method shows the saved search option only when the user is signed
	 * in.
	 * 
	 * @param activity
	 * @param savedSearch
	 */
	public static void enableSavedSearch(Activity activity, TextView savedSearch) {
		System.out.println("cureent fragment in enableSavedSearch ");
		// A null view is ignored; otherwise visibility follows sign-in state.
		if (savedSearch != null) {
			if (isUserSignin(activity)) {
				savedSearch.setVisibility(View.VISIBLE);
			} else {
				savedSearch.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Convert string date formats.
	 * 
	 * @param sourceformat
	 *            source format to be changed
	 * @param targetformat
	 *            target format to be changed
	 * @param inputDate
	 *            The date to be changed
	 * @param con
	 * @return returns changed date string
	 */

	public static String dateConverter(String sourceformat,
			String targetformat, String inputDate, Context con) {
		// CHECK THE SOURCE FORMAT PARAMETERS
		System.out.println("****** source format " + sourceformat);
		System.out.println("target format " + targetformat);
		System.out.println("string date " + inputDate);
		DateFormat originalFormat = null;

		DateFormat targetFormat = null;

		// CHECK THE APP CONTENT LANGUAGE SUPPORTED CHANGE THE CALENDAR FORMAT

		if ((getUserLanguage(con) != null)
				&& (!(getUserLanguage(con).equals("")) && !(getUserLanguage(con)
						.isEmpty()))
				&& !(getUserLanguage(con).equals("en"))) {

			originalFormat = new SimpleDateFormat(sourceformat, new Locale(
					"es", "ES"));
			targetFormat = new SimpleDateFormat(targetformat, new Locale("es",
					"ES"));

		} else {

			originalFormat = new SimpleDateFormat(sourceformat, Locale.US);
			targetFormat = new SimpleDateFormat(targetformat, Locale.US);
		}
		Date date;
		String formattedDate = "";
		try {
			date = originalFormat.parse(inputDate);
			formattedDate = targetFormat.format(date);

		} catch (ParseException e) {

			// On a parse failure the empty string is returned.
			showPrintStackTrace(e);

		}

		return formattedDate;
	}


	// CONVERT THE DATE INTO STRING
	public static String convertDateToString(Date indate) {

		String dateString = null;

		SimpleDateFormat sdfr = new SimpleDateFormat("dd/MM/yyyy");

		try {

			dateString = sdfr.format(indate);

		} catch (Exception ex) {

			System.out.println(ex);
		}

		return dateString;
	}

	/**
	 * This method returns how many days have passed since the given date.
	 * 
	 * @param olddate
	 * @param con
	 * @return days passed text, or today's text for the same day
	 */
	public static String calculateDays(String olddate, Context con) {
		String daysago = "";
		Log.i("MPGCommonUtil","on start of calculateDays");
		System.out.println("date " + olddate);
		SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
		Date cureentDate = new Date();

		Date formattedDate = null;

		try {

			// The pattern is parsed with the default locale, which changeLanguage replaces. If
			// olddate is null or does not parse, the empty string is returned.
			formattedDate = format.parse(olddate);
			System.out.println("formattedDate " + formattedDate);

		} catch (Exception e) {

			showPrintStackTrace(e);
		}

		if (formattedDate == null) {
			return daysago;
		}

		System.out.println("now.getTime() " + cureentDate.getTime());

		// toDays truncates toward zero, so 47 hours ago gives 1 and 23 hours ago gives 0. A date
		// up to a day in the future also gives 0 and shows as today.
		long diffdate = TimeUnit.MILLISECONDS.toDays(cureentDate.getTime()
				- formattedDate.getTime());

		daysago = diffdate + " " + con.getResources().getString(R.string.mpg_days_ago);

		if (diffdate == 0) {
			daysago = con.getResources().getString(R.string.mpg_today);
		}

		CharSequence chaString = DateUtils.getRelativeTimeSpanString(
				formattedDate.getTime(), System.currentTimeMillis(), 0L);
		System.out.println("char string " + chaString);

		return daysago;

	}

	/**
	 * This method formats a time in milliseconds as <MMM dd, yyyy>
	 * 
	 * @param timeinmilsec
	 * @return
	 */

	public static String dateFormatterFromService(String timeinmilsec) {

		String newdate = "";

		try {
			// Non-numeric input is caught and the empty string is returned.
			Date dateobj = new Date(Long.parseLong(timeinmilsec));
			SimpleDateFormat df2 = new SimpleDateFormat("MMM dd, yyyy");
			newdate = df2.format(dateobj);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return newdate;
	}

	/**
	 * This method change the date format for the given value
	 * 
	 * @param datestr
	 *            date string need to be change the date format
	 * @param fromdateformat
	 *            format to be change
	 * @param todateformat
	 *            to convert format
	 * @return new date format string for given date string
	 */
	public static String changeDateFormat(String datestr,
			String fromdateformat, String todateformat) {

		DateFormat formatter = new SimpleDateFormat(fromdateformat);
		String finalString = "";

		try {
			Date date = formatter.parse(datestr);

			SimpleDateFormat newFormat = new SimpleDateFormat(todateformat);
			finalString = newFormat.format(date);

		} catch (ParseException e) {
			showPrintStackTrace(e);
		}

		return finalString;
	}

	/**
	 * Convert string date format to Date and return Date.
	 * 
	 * @param datestr
	 *            String date need to be converted
	 * @param fromdateformat
	 *            from format why want to convert
	 * @return date object
	 */
	public static Date convertStringToDate(String datestr,
			String fromdateformat) {

		DateFormat formatter = new SimpleDateFormat(fromdateformat);
		Date date = null;

		try {
			date = formatter.parse(datestr);
		} catch (ParseException e) {
			showPrintStackTrace(e);
		}

		return date;
	}


	/**
	 * Parse the string date into milliseconds
	 * 
	 * @param text
	 *            string format date to be change
	 * @return returns milliseconds for the given date
	 * @throws ParseException
	 */
	public static long parseDateToUTC(String text) throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy",
				Locale.US);
		// Parses as midnight UTC with US month names, independent of the app language. A failure
		// is thrown to the caller rather than swallowed.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.parse(text).getTime();
	}

	/**
	 * Check whether device is present moblie devices
	 * 
	 * @param homeActivity
	 * @return true on Mobile devices else false
	 */
	public static boolean isMobileDevice(MPGHomeActivity homeActivity) {
		boolean ismobile = false;
		int screenLayout = homeActivity.getResources().getConfiguration().screenLayout;

		// small or normal screen sizes are mobiles, large or xlarge are tabs
		boolean isTab=  ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

		if(!isTab){
			ismobile=true;
		}

		return ismobile;
	}

	@SuppressWarnings("deprecation")
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		View view = activity.getCurrentFocus();

		if (view == null) {

			// A detached View has no window token. This fallback avoids a null view when nothing
			// has focus.
			view = new View(activity);

		}

		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void keyboardHide(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}

	/**
	 * This method change the boolean value from the string
	 * 
	 * @param value
	 *            pass the string in type of boolean (true or 1)
	 * @return returns the boolean value for the given string value
	 */
	public static boolean getValidBooleanFromString(String value) {
		boolean isvalidbool = false;

		// Exact, case-sensitive match: "TRUE" gives false, and null throws.
		if (value.equals("true") || value.equals("1")) {
			isvalidbool = true;
		}
		return isvalidbool;
	}

	/**
	 * This method used to get millisecond for the given date
	 * 
	 * @param datestring
	 *            pass the date in string format
	 * @return returns the milliseconds
	 */

	public static long getMilliSecs(String datestring) {
		// Fixes the time at 14:00 UTC on the given day. The input must look like "dd, MMMM, yyyy"
		// with a full month name in the default locale. Unparseable input returns 0.
		String date = datestring + " 14:0:0:0";

		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"dd, MMMM, yyyy H:m:s:S");
		dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d = null;
		long millisec = 0;
		try {
			d = dateformat.parse(date);
		} catch (ParseException e) {
			showPrintStackTrace(e);
		}

		if (d != null)
			millisec = d.getTime();
		return millisec;
	}


	/**
	 * This method sort the hashmap keys
	 * 
	 * @param unsortMap
	 *            passes the unsorted hash map
	 * @return sorted hash map after sorting
	 */


	public static HashMap<String, String> sortByComparator(
			HashMap<String, String> unsortMap) {

		// CONVERT MAP KEY STRING TO INTEGER
		HashMap<Integer, String> changedunsortMap = new HashMap<Integer, String>();
		Iterator<Entry<String, String>> it1 = unsortMap.entrySet().iterator();
		while (it1.hasNext()) {
			Map.Entry<String, String> pairs = it1
					.next();

			String key = pairs.getKey().toString();
			String value = pairs.getValue().toString();

			try {
				// Keys that are not integers are logged and left out of the result. "07" and "7"
				// collapse to one entry, and which value survives depends on HashMap iteration
				// order.
				changedunsortMap.put(Integer.parseInt(key), value);
			} catch (Exception e) {
				showPrintStackTrace(e);
			}

		}

		// Sort by integer key
		Map<Integer, String> map = new TreeMap<Integer, String>(changedunsortMap);

		// CONVERT THE INTEGER BACK TO STRING
		HashMap<String, String> sortedMap = new LinkedHashMap<String, String>();

		Set<Entry<Integer, String>> set2 = map.entrySet();
		Iterator<Map.Entry<Integer, String>> iterator2 = set2.iterator();
		while (iterator2.hasNext()) {
			Map.Entry<Integer, String> me2 = iterator2.next();
			// Keys come back in ascending numeric order and in canonical form, e.g. "10","2","07"
			// becomes "2","7","10". A null value throws here.
			sortedMap.put("" + String.valueOf(me2.getKey()), me2.getValue()
					.toString());
		}

		return sortedMap;
	}

	/**
	 * This method return the month name for the given number
	 * 
	 * @param date
	 *            pass month number and it should be either single digit MM=6 or
	 *            MM=07 scenario
	 * @param con
	 *            pass applicaiton context content
	 * @return returns complete month name
	 */
	public static String getMonthName(String date, Context con) {

		// Add zero for the month that's value is < 10. Because MM always assume
		// that month is double digit
		if (date.length() == 1) {
			// MM needs two digits, e.g. "6" becomes "06", which gives "June" (or the Spanish month
			// name under a non-"en" language).
			date = "0" + date;
		}

		// Converting captured integer month format to month name
		return dateConverter("MM", "MMMM", date, con);
	}





	/**
	 * This method used to get a response string of tips fragment.
	 * 
	 * @return Response string of tips fragment.
	 */
	public static String getTipsResponseString() {

		return returnResponseValue;
	}

	/**
	 * This method is to show the alert dialog and passing values position of
	 * search detail item list if needed
	 * 
	 * @param msg
	 * @param negativetext
	 * @param positivetext
	 * @param requestcode
	 * @param position
	 */

	public static void showAlertDialog(String msg, String negativetext,
			String positivetext, int requestcode, int position,
			FragmentManager fragmentManager, Fragment fragment) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		MPGAlertDialogFragment dialog = new MPGAlertDialogFragment();
		dialog.setTargetFragment(fragment, requestcode);

		Bundle bundle = new Bundle();
		bundle.putString("alert_message", msg);
		bundle.putString("alert_negative_text", negativetext);
		bundle.putString("alert_positive_text", positivetext);
		// Only this overload passes a list position, and the is_from_job_app flag tells the dialog
		// which overload created it.
		bundle.putInt("position_array", position); // send position values
		bundle.putBoolean("is_from_job_app", true); // send the true for this method
		dialog.setArguments(bundle);
		dialog.show(ft, "Tag");
	}


	public static void showAlertDialog(String msg, String negativetext,
			String positivetext, int requestcode, FragmentManager fragmentManager, Fragment fragment) {


		FragmentTransaction ft = fragmentManager.beginTransaction();

		MPGAlertDialogFragment dialog = new MPGAlertDialogFragment();

		dialog.setTargetFragment(fragment, requestcode);

		Bundle bundle = new Bundle();
		bundle.putString("alert_message", msg);
		bundle.putString("alert_negative_text", negativetext);
		bundle.putString("alert_positive_text", positivetext);
		bundle.putBoolean("is_from_job_app", false); // send the false for this method
		
		dialog.setArguments(bundle);
		dialog.show(ft, "Tag");
	}

	/**
	 * Trim the last comma(,) string."
	 * 
	 * @param value
	 * @return
	 */

	public static String lastCharTrim(String value) {

		// Drops the last character whatever it is; an empty string is returned unchanged.
		if (value.length() > 0) {

			value = value.substring(0, value.length() - 1);
		}

		return value;
	}

	/**
	 * This utility method will return full text from the contract type, hours
	 * worked and work shift enum values
	 * */

	public static String getPreferenceFullTextFormEnumValue(MPGHomeActivity context,
			String enumvalue) {

		MPGEnumerationService enumServiceInstance = MPGEnumerationService
				.getIntstance(context);

		MPGAllEnumerations enumBatchList = enumServiceInstance.getEnumList();

		List<MPGEnumeration> enumContractValuesList = enumBatchList
				.getContractType().getEnumerationObj();

		List<MPGEnumeration> enumHoursValuesList = enumBatchList
				.getHoursWorked().getEnumerationObj();

		List<MPGEnumeration> enumshiftValuesList = enumBatchList
				.getWorkShifts().getEnumerationObj();

		String fvalue = "";
		if (!enumvalue.equals("")) {

			String[] valuearr = enumvalue.split(",");

			for (int i = 0; i < valuearr.length; i++) {
				String value = valuearr[i];

				for (int enumValuescount = 0; enumValuescount < enumContractValuesList
						.size(); enumValuescount++) {

					// Output is grouped by list, not by input order: all contract matches first,
					// then hours, then shift. Keys found in no list are dropped, and a key found
					// in two lists appears twice.
					if (value.equals(enumContractValuesList
							.get(enumValuescount).getKey())) {

						fvalue += enumContractValuesList.get(enumValuescount)
								.getValue() + ",";
					}

				}

			}

			for (int i = 0; i < valuearr.length; i++) {
				String value = valuearr[i];

				for (int enumValuescount = 0; enumValuescount < enumHoursValuesList
						.size(); enumValuescount++) {

					if (value.equals(enumHoursValuesList.get(enumValuescount)
							.getKey())) {

						fvalue += enumHoursValuesList.get(enumValuescount)
								.getValue() + ",";
					}

				}

			}

			for (int i = 0; i < valuearr.length; i++) {
				String value = valuearr[i];

				for (int enumValuescount = 0; enumValuescount < enumshiftValuesList
						.size(); enumValuescount++) {

					if (value.equals(enumshiftValuesList.get(enumValuescount)
							.getKey())) {

						fvalue += enumshiftValuesList.get(enumValuescount)
								.getValue() + ",";
					}

				}

			}


			// Also inserts a space after any comma inside a display text. If nothing matched,
			// fvalue is empty and the result is the empty string.
			fvalue = lastCharTrim(fvalue).replace(",", ", ");

			enumvalue = fvalue;
		}

		return enumvalue;
	}

	/**
	 * This method used to return the full text of communication preference from the enum value
	 * 
	 * @param context
	 *            pass the Application context
	 * @param enumvalue
	 *            pass the enum values as E P T values
	 * @return return the full text of communication preference
	 */

	public static String getCommunicationFullText(Context context, String enumvalue) {
		if (!enumvalue.equals("")) {
			String fvalue = "";
			String[] valuearr = enumvalue.split(",");

			for (int i = 0; i < valuearr.length; i++) {
				String value = valuearr[i];
				// Only "E", "P" and "T" are recognised; other codes are dropped.
				if (value.equals("E")) {
					fvalue += context.getResources().getString(R.string.mpg_comm_email)+ ",";
				} else if (value.equals("P")) {
					fvalue += context.getResources().getString(R.string.mpg_comm_phone) + ",";
				} else if (value.equals("T")) {
					fvalue += context.getResources().getString(R.string.mpg_sms) + ",";
				}
			}
			fvalue = lastCharTrim(fvalue).replace(",", ", ");

			enumvalue = fvalue;
		}

		return enumvalue;
	}

	/****
	 * Print values
	 * 
	 * @param e
	 *            Exception
	 ***/

	public static void showPrintStackTrace(Exception e) {

		e.printStackTrace();
	}

	public static Dialog getDialog(Dialog dialog, MPGHomeActivity context) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		int width = LayoutParams.WRAP_CONTENT;
		int height = LayoutParams.WRAP_CONTENT;

		context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int deviceheight = displaymetrics.heightPixels;
		int devicewidth = displaymetrics.widthPixels;
		// Integer division happens before the percentage, e.g. a height of 1920 gives (19 * 15) =
		// 285, so the dialog is 1635 tall. A width of 1080 gives 100, so the dialog is 980 wide.
		// Mobiles override both with MATCH_PARENT below.
		int heightDiff = (deviceheight / 100) * 15;
		int widthDiff = (devicewidth / 100) * 10;

		height = displaymetrics.heightPixels - heightDiff;
		width = displaymetrics.widthPixels - widthDiff;

		dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.mpg_custom_profile_edit_dialog);

		boolean isMobileDevice = MPGCommonUtil.isMobileDevice(context);
		if (isMobileDevice) {
			width = LayoutParams.MATCH_PARENT;
			height = LayoutParams.MATCH_PARENT;
			dialog.getWindow().setBackgroundDrawableResource(
					R.drawable.mpg_custom_profile_edit_dialog_mobile);

		}

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = width;
		lp.height = height;
		lp.dimAmount = (float) 0.6;

		try {
			// Throws once the dialog's content has been set; the exception is swallowed so that
			// case keeps the title area.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {

		}
		dialog.getWindow().setDimAmount((float) 0.6);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.getWindow().setLayout(width, height);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		return dialog;
	}

	public static void callViewCountService(String advid, final MPGHomeActivity homeActivity) {
		MPGRemoteService service = MPGRemoteService.getInstance();

		service.setEntity("jobdetails");
		service.setOperation("incrementnumberofviews");
		service.setHTTPType("GET");
		service.setCustom(advid);
		service.setSite(MPGService.SITE_CODE);

		service.sendRequest(homeActivity, null, new MPGResponseHandler() {


			@Override
			public void processResponse(HashMap<String, String> responsemap) {

				String statuscodestr = responsemap.get("status");
				String result = responsemap.get("result");

				// A missing or empty status is ignored. A non-numeric status makes parseInt throw,
				// and any other non-200 value shows the failure warning.
				if (statuscodestr != null && !statuscodestr.equals("")) {
					if (Integer.parseInt(statuscodestr) == 200) {
						if (result.equals("true")) {
						}
					} else {
						showMessage(homeActivity, R.string.warning_service_failure);
					}
				}
			}
		});
	}

	public static AlertDialog confirmationDialog(MPGHomeActivity homeActivity, int alertmessage) {
		AlertDialog myQuittingDialogBox = new AlertDialog.Builder(homeActivity)
		// set message, title, and button
		.setTitle(R.string.warning_alert_header)
		.setMessage(alertmessage)
		.setPositiveButton(R.string.mpg_ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				dialog.dismiss();
			}
		}).create();
		// The dialog is returned unshown; the caller must call show().
		return myQuittingDialogBox;
	}

	/**
	 * This method checks password for alphanumeric character combination
	 * 
	 * @param s
	 * @return
	 */

	public static boolean isAlphaNumeric(String s) {
		// Requires at least one digit and one lowercase letter, with 8 to 20 characters total;
		// uppercase is not required.
		String patterns = "((?=.*\\d)(?=.*[a-z])(?!.*[@#$%]).{8,20})";
		Pattern pattern = Pattern.compile(patterns);
		Matcher matcher = pattern.matcher(s);

		return matcher.matches();
	}

	/**
	 * This method walk over the array of values and check if text values matches
	 * to values contained in strtoCompare Not caseSensitive
	 * **/

	public static boolean containsCaseInsensitive(String strToCompare,
			ArrayList<String> list) {
		for (String str : list) {
			if (strToCompare.equalsIgnoreCase(str)) {
				return true;
			} else if (strToCompare.toLowerCase().contains(str.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	public static void getTotalHeightofListView(ListView listView) {

		ListAdapter mAdapter = listView.getAdapter();

		int totalHeight = 0;

		if (mAdapter != null) {

			for (int i = 0; i < mAdapter.getCount(); i++) {
				View mView = mAdapter.getView(i, null, listView);

				mView.measure(
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

				// items taller than 100 are counted as 88
				if (mView.getMeasuredHeight() > 100) {
					totalHeight += 88;
				} else {
					totalHeight += mView.getMeasuredHeight();
				}

				Log.w("HEIGHT" + i, String.valueOf(totalHeight));

			}

			LayoutParams params = listView.getLayoutParams();

			// to set total height for whole list view
			params.height = totalHeight
					+ (listView.getDividerHeight() * (mAdapter.getCount() - 1));
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}

	/**
	 * This method return the candidate profile details
	 * 
	 * @return MPGProfile details instance
	 */

	public static MPGProfile getProfileDetails() {

		return profiledetails;
	}

	/**
	 * This method needed to set the candidate profile details
	 * 
	 * @param profiledetail
	 *            pass the MPGProfile details
	 */

	public static void setProfileDetails(MPGProfile profiledetail) {
		profiledetails = profiledetail;

	}


	public static void callTrustSSLConnection() {

		// Install an SSL context that uses the platform's default trust managers
		try {
			// Replaces the default socket factory for every HttpsURLConnection in the process. The
			// null arguments select the platform's default key and trust managers.
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection
			.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			System.out.println("Error" + e);
		}

	}
	
	/**
	 * This method format the salary range values for display in lakhs
	 * 
	 * @param valueForSalaryRanges
	 * @return
	 */


	public static String formatSalaryRangeValue(double valueForSalaryRanges) {

		String formattedNumber = null;
		String r = null;
		if (valueForSalaryRanges == 0.0) {
			r = "0";

		} else {
			String suffix = " L";
			NumberFormat formatter = new DecimalFormat("#,###.#");
			int size = (int) StrictMath.log10(valueForSalaryRanges);
			// Divides by one lakh (100000) and keeps at most one decimal, e.g. 250000 gives "2.5
			// L" and 123456789 gives "1,234.6 L". The separators follow the default locale.
			formattedNumber = formatter.format(valueForSalaryRanges / 100000.0);
			r = formattedNumber + suffix;
		}
		return r;
	}

	/**
	 * This method used to format the salary ranges value for pass in to the
	 * service side.
	 * 
	 * @param value
	 * @return
	 */


	public static int formatSalaryRangeValueForService(String value) {

		int i = 0;

		if (value.equals("0")) {
			i = 0;
		} else {
			try {

				// Maps display text back to an integer by parsing the number with the display
				// format and scaling it, e.g. "3 L" becomes 300000, "2.5 L" becomes 250000 and
				// "5 K" becomes 5000. Results above Integer.MAX_VALUE, such as "30000 L", return 0.
				NumberFormat parser = new DecimalFormat("#,###.#");
				double multiplier = value.contains(" K") ? 1000
						: (value.contains(" L") ? 100000 : 1);
				String number = value.replace(" K", "").replace(" L", "");
				i = Integer.valueOf(String.valueOf(Math.round(parser.parse(number)
						.doubleValue() * multiplier)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return i;
	}

	public static void callEnumurationDataFromServer(final MPGHomeActivity homeActivity) {

		JSONObject jsonObject = new JSONObject();
		MPGRemoteService service = MPGRemoteService.getInstance();


		service = MPGRemoteService.getInstance();

		service.setEntity("enumerations");

		service.setOperation("findMultiple");

		service.setSite(MPGService.SITE_CODE);

		service.setCountryName(MPGService.COUNTRY);
		// Sends without its own progress dialog. The parsed result is handled only inside
		// parseAllEnumData.
		service.showProgressDialog(false);
		service.setLanguage(MPGService.LANGUAGE);

		service.setHTTPType("POST");

		JSONArray enumlistarray = new JSONArray();

		// Requests all ten enumeration types in a single call.
		enumlistarray.put("contractType");
		enumlistarray.put("country");
		enumlistarray.put("educationDegrees");
		enumlistarray.put("hoursWorked");
		enumlistarray.put("month");
		enumlistarray.put("phoneType");
		enumlistarray.put("skillLevel");
		enumlistarray.put("workShifts");
		enumlistarray.put("year");
		enumlistarray.put("yearsOfExp");
		try {

			jsonObject.put("enumTypes",
					enumlistarray);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		if (MPGCommonUtil.isConnected(homeActivity)) {
			service.sendRequest(homeActivity, jsonObject,
					new MPGResponseHandler() {

				@Override
				public void processResponse(
						HashMap<String, String> responsemap) {

					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();

					if (responseOBJ.isvalidresponse(homeActivity,
							responsemap, false)) {

						String response = responseOBJ.getResponseString();

						if (response != null && response.length() > 0) {
							MPGJsonParser parserclass = MPGJsonParser
									.getInstance(homeActivity);

							parserclass.parseAllEnumData(response);
						}

					} else {
						showMessage(homeActivity,
								responseOBJ.getErrorMessage());
					}

				}
			});
		} else {
			showMessage(homeActivity, homeActivity.getResources().getString(
					R.string.mpg_check_your_data_connection));

		}
	}

	public static MPGEnumerationDataList getAllEnumList() {
		return enumListObj;
	}

	public static void setAllEnumList(MPGEnumerationDataList enumListObj) {
		MPGCommonUtil.enumListObj = enumListObj;
	}

	/**
	 * Show or hide the navigation drawer menu.
	 * 
	 * @param homeactivity
	 * @param isvisible
	 */

	public static void showNavigationDrawerMenu(
			MPGHomeActivity homeactivity, boolean isvisible) {

		ActionBar actionBar = homeactivity.getActionBar();
		// The same flag drives up navigation, the title, the home button and the drawer swipe.
		actionBar.setDisplayHomeAsUpEnabled(isvisible);
		actionBar.setDisplayShowTitleEnabled(isvisible);

		actionBar.setHomeButtonEnabled(isvisible);

		if (homeactivity.mNavigationDrawerFragment != null) {
			homeactivity.mNavigationDrawerFragment
			.setNavigationSlideEnable(isvisible);
		}
	}
	
	/**
	 * This method loads the contract type, hours and shift enumeration lists
	 * 
	 * @param homeActivity
	 */
	public static void getEnumKey(MPGHomeActivity homeActivity, String key) {

		MPGEnumerationService enumServiceInstance = MPGEnumerationService
				.getIntstance(homeActivity);

		enumBatchList = enumServiceInstance.getEnumList();

		// Fills the shared static lists that other screens read; the key argument is not used.
		contractTypeEnumList = enumBatchList.getContractType()
				.getEnumerationObj();
		hoursEnumList = enumBatchList.getHoursWorked().getEnumerationObj();
		shiftEnumList = enumBatchList.getWorkShifts().getEnumerationObj();

	}
	
	public static String getEnumKey(List<MPGEnumeration> enumerationList, String phoneValue) {
		String phoneKey = "";
		if(enumerationList != null){
		// When several entries have the same display value, the last one's key wins. A null list
		// or no match returns the empty string.
		for (int phoneValueCount = 0; phoneValueCount < enumerationList.size(); phoneValueCount++) {
			if (phoneValue.equals(enumerationList.get(phoneValueCount)
					.getValue())) {
				phoneKey = enumerationList.get(phoneValueCount)
						.getKey();
				
			}
		}
	}
		return phoneKey;
	}
	
	/**
	 * This method used to remove the extra space from the string
	 * 
	 * @param inputString
	 *            pass the string contain the extra space
	 * @return return string
	 */

	public static String removeExtraSpace(String inputString) { //REMOVE EXTRA SPACE.
		Pattern pattern = Pattern.compile("\\s+");
		Matcher matcher = pattern.matcher(inputString);
		// Runs of any whitespace, including tabs and newlines, become one space, e.g. "a \t\n b"
		// gives "a b". Leading and trailing space is kept.
		return matcher.replaceAll(" ");
	}
	
	/******
	 * This method checks the profile completeness with a call to the
	 * candidate profile service.
	 * 
	 * @param homeActivity
	 *           return Boolean (true/false) depends on incompleteness of profile.
	 ******/

	public static boolean checkProfie(final MPGHomeActivity homeActivity) {
		
		 boolean rtnValue = false;
		
		String url = MPGConstants.WEBSERVICE_URL + "/candidateProfile"
				+ "/" + MPGService.SITE_CODE + "/" + MPGService.COUNTRY + "/"
				+ MPGService.LANGUAGE + "/" + MPGCommonUtil.getUserName(homeActivity);

		if (MPGCommonUtil.isConnected(homeActivity)) {
			MPGCustomServiceMethod mpgLoginService = new MPGCustomServiceMethod();
			// The method waits for this request's result, so it returns only after the request
			// call returns.
			HashMap<String, String> responseMap = mpgLoginService
					.sendCandidateProfileRequest(homeActivity, url);

			String statuscodestr = responseMap.get("status");
			String s = responseMap.get("result");

			int statusCode = 0;
			// A missing status leaves statusCode at 0. Any non-200 status returns false without a
			// message.
			if(statuscodestr != null && statuscodestr != "" && statuscodestr != " ")
			{
			  statusCode = Integer.parseInt(statuscodestr);
			}
			if (statusCode == 200) {

				MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();

				if (responseOBJ.isvalidresponse(homeActivity, responseMap,
						false)) {

					String response = responseOBJ.getResponseString();

					MPGJsonParser parserclass = MPGJsonParser.getInstance(homeActivity);
					 rtnValue = parserclass.parseToGetProfileDetailsCheck(response);

				} else {
					showMessage(homeActivity, responseOBJ.getErrorMessage());
					rtnValue = false;
				}

			}

		} else {
			Toast.makeText(
					homeActivity,
					homeActivity.getResources().getString(
							R.string.mpg_check_your_data_connection),
					Toast.LENGTH_LONG).show();
		}
		return rtnValue;
		
	}

	

	/* Framing Omniture Custom Action key with device type */

	public static String frameOmnitureCustomActionKey(String key,
			MPGHomeActivity activity) {
		String device;
		String returnkey = "";
		if (MPGCommonUtil.isMobileDevice(activity)) {
			device = "Mobile";
		} else {
			device = "Tab";
		}

		// For example, key "Search" on a tablet gives "Android-Tab-Search".
		returnkey = "Android-" + device + "-" + key;

		return returnkey;
	}
	
	public static void logCustomOmnitureAnalytics(String contextkey, String portalkey,String portalvalue)
	{
		
		// Nothing is sent to Analytics while IS_ANALYTICS is false.
		if(MPGConstants.IS_ANALYTICS)
		{
	  HashMap<String, Object> aocData = new HashMap<String, Object>();
	  
	  aocData.put(portalkey, portalvalue);
 
	  Analytics.trackState(contextkey, aocData);
		}
	}
	
	public static void logDefaultOmnitureAnalytics(String contextkey)
	{
		
		if(MPGConstants.IS_ANALYTICS)
		{
	 
	  Analytics.trackState(contextkey, null);
		}
	}
	
	public static void setUserImageIntoPreference(MPGHomeActivity context, Bitmap photo){
		
		String username = getUserName(context);
		
		String encodedImage = null;
		
		if(photo != null){
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			String imageEncoded = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
			encodedImage = imageEncoded;
		}
		
		// The image is stored under the user name itself as the key, as JPEG quality 100 in
		// Base64. A null photo stores null under that key.
		setUserPrefernce(context, username, encodedImage);
		
	}
	
	public static Bitmap getUserImageFromPreference(MPGHomeActivity context){
		Bitmap bitmap = null; 
		
		String username = getUserName(context);
		
		String previouslyEncodedImage = getUserPrefernce(context, username);
		
		
		// An empty or missing stored value returns null, and callers fall back to the download.
		if( (previouslyEncodedImage!=null) && !previouslyEncodedImage.equalsIgnoreCase("") ){
			try{
				byte[] b = Base64.decode(previouslyEncodedImage, Base64.DEFAULT);

				bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	public static Bitmap getDefaultProfileImage(MPGHomeActivity context){
		return BitmapFactory.decodeResource(context.getResources(),R.drawable.profile_img1);
	}
	
	
	public static void loadProfileImage(MPGHomeActivity homeactivity, ImageView image_profile_pic){
		
		Bitmap photo = getUserImageFromPreference(homeactivity);
		
		// A null ImageView also takes the download path, which still caches the downloaded image.
		if((photo != null) && (image_profile_pic != null)){	
			image_profile_pic.setImageBitmap(MPGCommonUtil.getCircularBitmapWithWhiteBorder(homeactivity,photo,3));
		}else{
			// Load the image from the service
			getProfilePictureFromService(homeactivity,image_profile_pic);
		}
	}
	
	private static void getProfilePictureFromService(MPGHomeActivity homeactivity, ImageView image_profile_pic) {
		String url = MPGConstants.WEBSERVICE_URL + "/candidate/getprofilepic/"  + MPGService.SITE_CODE + "/"
					+ MPGService.COUNTRY + "/" +  MPGService.LANGUAGE + "/" + getUserName(homeactivity);
		
		DownloadFileAsync downloadClass = new DownloadFileAsync(homeactivity,image_profile_pic);
		downloadClass.execute(url);
	} 
	
	static class DownloadFileAsync extends AsyncTask<String, String, String> {
		Bitmap bmp = null;
		URL url = null;
		MPGHomeActivity homeactivity;
		ImageView image_profile_pic;
		public DownloadFileAsync(MPGHomeActivity activity, ImageView profileImageView)
		{
			homeactivity = activity;
			image_profile_pic = profileImageView;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
		       try {
		    	   callTrustSSLConnection();
		    	   
		    	   url = new URL(aurl[0]);

		           URLConnection conexion = url.openConnection();
		           // The content length is only logged. The image itself is read from the same
		           // connection.
		           conexion.connect();

		           int lenghtOfFile = conexion.getContentLength();
		           Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

		           InputStream input = new BufferedInputStream(conexion.getInputStream());
		           
		            try {
		            	bmp = BitmapFactory.decodeStream(input);

		            } finally {
		            	input.close();
		            }
		       } catch (Exception e) {
		    	   e.printStackTrace();
		       }
		       
		       return null;
			}

		@Override
		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC",progress[0]);
			}

		@Override
		protected void onPostExecute(String unused) {
			
			// Runs on the UI thread. Only a downloaded image is cached. When the download fails,
			// the default image is shown but nothing is stored, so the next load downloads again.
			if(bmp != null){
			
				if(image_profile_pic != null){
					image_profile_pic.setImageBitmap(MPGCommonUtil.getCircularBitmapWithWhiteBorder(homeactivity,bmp,3));
				}
				// Store the downloaded image into preference
				setUserImageIntoPreference(homeactivity,bmp);
		  }else
		  {
			  Bitmap defaultImg = MPGCommonUtil.getDefaultProfileImage(homeactivity);
			  if(image_profile_pic != null){
				  image_profile_pic.setImageBitmap(MPGCommonUtil.getCircularBitmapWithWhiteBorder(homeactivity,defaultImg,3));
			  }
		  }
			}
	}
	public static Bitmap getCircularBitmapWithWhiteBorder(MPGHomeActivity homeActivity,Bitmap bitmap,int borderWidth) {
	    if ((bitmap == null) || bitmap.isRecycled()) {
	    	bitmap = BitmapFactory.decodeResource(homeActivity.getResources(),R.drawable.profile_img1);
	    }

	   
	    // The canvas grows by borderWidth, but the CLAMP shader draws the source from the
	    // top-left. The extra strip therefore repeats edge pixels. For example, 200x150 with
	    // border 3 gives a 203x153 canvas and radius 76.5.
	    final int width = bitmap.getWidth() + borderWidth;
	    final int height = bitmap.getHeight() + borderWidth;

	    // The static canvasBitmap is replaced on every call, so it always holds the most recent
	    // result only.
	    canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setShader(shader);

	    Canvas canvas = new Canvas(canvasBitmap);
	    float radius = width > height ? ((float) height) / 2f : ((float) width) / 2f;
	    canvas.drawCircle(width/2, height/2, radius, paint);

	    paint.setShader(null);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(homeActivity.getResources().getColor(R.color.button_bg));
	    paint.setStrokeWidth(borderWidth);
	    // The stroke is centred on radius - borderWidth/2 (integer division, 3 gives 1), so the
	    // ring lies mostly inside the clipped photo.
	    canvas.drawCircle(width/2, height/2, radius-borderWidth/2, paint);
	    
	    return canvasBitmap;
	}
	
	public static String getCurrentDate(String format){
		String currentdate = "";
		try{
			// An invalid pattern is caught and the empty string is returned.
			DateFormat df = new SimpleDateFormat(format);
			Date dateobj = new Date();
			currentdate =  df.format(dateobj);
		
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return currentdate;
	}
	
	public static long getDayCount(String start, String end, String dateformat){
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateformat);
		
		long diff = -1;
		try {
	        Date dateStart = simpleDateFormat.parse(start);
	        Date dateEnd = simpleDateFormat.parse(end);

	        //1 day = 24 * 60 * 60 * 1000 ms
	        diff = dateEnd.getTime() - dateStart.getTime();
	        // Rounds to whole days, so a 23 or 25 hour span across a clock change still counts as
	        // 1. A parse failure returns -1, which is also the result when end is one day before
	        // start.
	        diff = Math.
	                round((double) diff / (24 * 60 * 60 * 1000));
	    }
		catch (Exception e) {
	    }
		
		return diff;
	}

	 public enum className {
		 
		 signUpActivity("MPGSignUpActivity"),
		 homeActivity("MPGHomeActivity"),
		
		 searchPlaceHolderFragment("MPGSearchPlaceholderFragment");
		 
			private String name;
			
			className(String value)
			{
				name=value;
			}
			
			public String getName()
			{
				return name;
			}
	}
}
