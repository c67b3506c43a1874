package com.velnevio.manpowerce.profile;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchTopFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpPlaceholderFragment;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGConstants.MPGService;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test helper for the profile jobs: signs in or up through the app's own screens and taps, types
 * and reads views as a user would.
 */
final class ProfileFlow {
	static final String SEED = "asha.rao@example.com";
	static final String SEED_PASSWORD = "Welcome@123";
	private static final AtomicInteger COUNTER = new AtomicInteger();

	private ProfileFlow() {
	}

	/**
	 * The app keeps its session flags in statics, which a new process starts cleared; the tests of
	 * one JVM share them, so each test starts as a new process would. The server comes first: the
	 * app's constants take its address when they are first read.
	 */
	static void freshProcess() {
		MPGTestApp.startServer();
		MPGConstants.IS_SOCIAL_LOGIN = false;
		MPGConstants.IS_POPULATE_THROUGH_RESUME = false;
		MPGConstants.isHavingContact = false;
		MPGConstants.isHavingSkills = false;
		MPGSearchAdapter.isApplyJobClicked = false;
		MPGSearchAdapter.isSaveJobClicked = false;
		MPGSearchTopFragment.isSaveSearchClicked = false;
	}

	/** A fresh e-mail for a new account. */
	static String freshEmail() {
		return "profile" + System.nanoTime() + "." + COUNTER.incrementAndGet() + "@example.com";
	}

	/** Signs in from the drawer's sign-in button and waits for the About-you screen. */
	static void signIn(MPGHomeActivity activity, String email, String password) {
		activity.findViewById(R.id.mpg_navigation_btn_signin).performClick();
		MPGTestApp.idle(100);
		View popup = MPGPopup.popupWindow.getContentView();
		type(popup, R.id.mpg_login_name, email);
		type(popup, R.id.mpg_login_password, password);
		tap(popup, R.id.mpg_login_sign_in);
		assertTrue(MPGTestApp.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("about_fragment") != null
				&& activity.findViewById(R.id.canditate_name) != null
				&& ((TextView) activity.findViewById(R.id.canditate_name)).length() > 0, 15000));
	}

	/** Opens sign-up from the drawer's login popup, registers a new account and waits for wizard page 1. */
	static MPGSignUpPlaceholderFragment signUp(MPGHomeActivity activity, String email, String first, String last) {
		activity.findViewById(R.id.mpg_navigation_btn_signin).performClick();
		return signUpFromPopup(activity, email, first, last);
	}

	/** Taps "Sign up" in the open login popup, registers a new account and waits for wizard page 1. */
	static MPGSignUpPlaceholderFragment signUpFromPopup(MPGHomeActivity activity, String email, String first, String last) {
		MPGTestApp.idle(100);
		tap(MPGPopup.popupWindow.getContentView(), R.id.mpg_login_signup);
		MPGTestApp.idleUntil(() -> activity.findViewById(R.id.mpg_signup_firstname) != null, 5000);
		View page = activity.findViewById(R.id.mpg_signup_viewpager);
		type(page, R.id.mpg_signup_firstname, first);
		type(page, R.id.mpg_signup_lastname, last);
		type(page, R.id.mpg_signup_email, email);
		type(page, R.id.mpg_signup_password, "Secret@123");
		type(page, R.id.mpg_signup_repeat_password, "Secret@123");
		tap(page, R.id.mpg_privacy_policy_agree_check);
		tap(page, R.id.mpg_signup_save_and_continue);
		MPGSignUpPlaceholderFragment signUp = (MPGSignUpPlaceholderFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("signup_fragment");
		assertTrue(MPGTestApp.idleUntil(() -> signUp.getViewPager().getCurrentItem() == 1, 10000));
		return signUp;
	}

	/** Signs up a new account and finishes the wizard later at once, which leads to About-you. */
	static void newAccountOnAboutYou(MPGHomeActivity activity) {
		tap(page(signUp(activity, freshEmail(), "Meera", "Iyer")), R.id.mpg_createprofile_resume_later);
		assertTrue(MPGTestApp.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("about_fragment") != null
				&& activity.findViewById(R.id.canditate_name) != null
				&& ((TextView) activity.findViewById(R.id.canditate_name)).getText().toString().contains("Meera"), 15000));
	}

	/** Taps the phone's edit-profile tile at the position and returns the view of the dialog it opens. */
	static View tile(MPGHomeActivity activity, int position) {
		android.widget.GridView grid = activity.findViewById(R.id.profile_grid);
		tap(grid.getChildAt(position), R.id.profile_edit_textview);
		return openDialog(activity);
	}

	/** Waits until the app has had no request in flight (no progress dialog up) for 0.4 s. */
	static void settle() {
		long[] quiet = { System.currentTimeMillis() };
		assertTrue("requests still running", MPGTestApp.idleUntil(() -> {
			long now = System.currentTimeMillis();
			for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
				if (d instanceof android.app.ProgressDialog && d.isShowing()) {
					quiet[0] = now;
				}
			}
			return now - quiet[0] > 400;
		}, 15000));
	}

	/** The view of the edit dialog that About-you shows now, once its data has loaded. */
	static View openDialog(MPGHomeActivity activity) {
		settle();
		android.support.v4.app.Fragment about = activity.getSupportFragmentManager().findFragmentByTag("about_fragment");
		View shown = null;
		for (android.support.v4.app.Fragment f : about.getChildFragmentManager().getFragments()) {
			if (f instanceof android.support.v4.app.DialogFragment && f.getView() != null
					&& ((android.support.v4.app.DialogFragment) f).getDialog().isShowing()) {
				shown = f.getView();
			}
		}
		assertTrue("no edit dialog", shown != null);
		return shown;
	}

	/** The view of the wizard's current page. */
	static View page(MPGSignUpPlaceholderFragment signUp) {
		return signUp.viewPagerAdapter.getRegisteredFragment(signUp.getViewPager().getCurrentItem()).getView();
	}

	/** Waits until the wizard shows the given page. */
	static View waitPage(MPGSignUpPlaceholderFragment signUp, int position) {
		assertTrue("page " + position, MPGTestApp.idleUntil(() -> signUp.getViewPager().getCurrentItem() == position, 10000));
		MPGTestApp.idle(300);
		return page(signUp);
	}

	private static long lastTap;

	/** A tap; taps come at least 0.6 s apart, as the app's screens take quicker ones as a double tap. */
	static void tap(View root, int id) {
		View v = root.findViewById(id);
		assertTrue("no view " + root.getResources().getResourceEntryName(id), v != null);
		MPGTestApp.idle(Math.max(0, lastTap + 600 - System.currentTimeMillis()));
		lastTap = System.currentTimeMillis();
		v.performClick();
		MPGTestApp.idle(50);
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits for a toast with the given text. */
	static boolean toast(Activity activity, int stringId) {
		String expected = activity.getString(stringId);
		return MPGTestApp.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 8000);
	}

	/** Picks the spinner row whose label is the text (the user's choice in the drop-down). */
	static void select(View root, int id, String label) {
		AdapterView<?> spinner = (AdapterView<?>) root.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			Object item = spinner.getItemAtPosition(i);
			if (item != null && label.equals(item.toString().trim())) {
				spinner.setSelection(i);
				MPGTestApp.idle(50);
				return;
			}
		}
		throw new AssertionError("no " + label + " in " + root.getResources().getResourceEntryName(id));
	}

	/** Ticks the labels in the multi-choice dialog that the view opens, then OK. */
	static void multiChoice(View root, int id, String... labels) {
		tap(root, id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		for (String label : labels) {
			for (int i = 0; i < list.getCount(); i++) {
				if (label.equals(list.getItemAtPosition(i).toString())) {
					list.performItemClick(list.getChildAt(i), i, i);
				}
			}
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MPGTestApp.idle(50);
	}

	/** Opens the month/year picker of the field, turns its wheels to the values and taps OK. */
	static void pickDate(View root, int id, String... values) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// The picker opens once its month and year lists have loaded; until then the user taps again.
		assertTrue(MPGTestApp.idleUntil(() -> {
			tap(root, id);
			return ShadowAlertDialog.getLatestAlertDialog() != before;
		}, 8000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		int[] wheels = values.length == 2 ? new int[] { R.id.np_low, R.id.np_high } : new int[] { R.id.np_high };
		for (int w = 0; w < values.length; w++) {
			NumberPicker picker = dialog.findViewById(wheels[w]);
			int index = java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(values[w]);
			assertTrue(values[w], index >= 0);
			int old = picker.getValue();
			picker.setValue(index);
			shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, index);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MPGTestApp.idle(50);
	}

	/** Types the start of a skill in the token field and taps the first suggestion. */
	static void pickChip(View root, int id, String start) {
		android.widget.AutoCompleteTextView field = (android.widget.AutoCompleteTextView) root.findViewById(id);
		field.getText().append(start);
		MPGTestApp.idleUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0, 3000);
		field.showDropDown();
		MPGTestApp.idle(50);
		ListPopupWindow popup = ReflectionHelpers.getField(field, "mPopup");
		popup.performItemClick(0);
		MPGTestApp.idle(50);
	}

	/** A file on the device, as the user would pick it. */
	static java.io.File file(Activity activity, String name, String text) throws Exception {
		java.io.File f = new java.io.File(activity.getCacheDir(), name);
		java.nio.file.Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/**
	 * Plays the file chooser the app started: hands the picked file's Uri back to the activity's
	 * onActivityResult under the request code of that start, and returns the code.
	 */
	static int chooseFile(Activity activity, java.io.File picked) {
		org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertTrue("no file chooser started", chooser != null && android.content.Intent.ACTION_CHOOSER.equals(chooser.intent.getAction()));
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
				new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
		MPGTestApp.idle(50);
		return chooser.requestCode & 0xffff;
	}

	/** The signed-in candidate's documents as the server stand-in keeps them. */
	static org.json.JSONArray serverDocuments(Activity activity) throws Exception {
		return new org.json.JSONArray(get(activity, "/candidateresume/findall/"));
	}

	/** The signed-in candidate's job applications as the server stand-in keeps them. */
	static org.json.JSONArray serverApplications(Activity activity) throws Exception {
		return new JSONObject(get(activity, "/jobapplication/myapplications/")).getJSONArray("applications");
	}

	/** The signed-in candidate's whole profile as the server stand-in keeps it. */
	static JSONObject serverProfile(Activity activity) throws Exception {
		return new JSONObject(get(activity, "/candidateProfile/"));
	}

	private static String get(Activity activity, String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(MPGConstants.WEBSERVICE_URL + path
				+ MPGService.SITE_CODE + "/" + MPGService.COUNTRY + "/en/" + MPGCommonUtil.getUserName(activity)).openConnection();
		c.setRequestProperty("Cookie", "LtpaToken2=" + MPGCommonUtil.getUserPrefernce(activity, "authkey"));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Prints the visible view tree (for following a job by eye). */
	static void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		System.out.println(indent + v.getClass().getSimpleName() + " " + id + t);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
