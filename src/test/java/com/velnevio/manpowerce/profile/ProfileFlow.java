package com.velnevio.manpowerce.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpPlaceholderFragment;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** Test helper for the profile jobs: signs in or up, taps, types and picks as a user would, reads the screen and the server. */
final class ProfileFlow {
	static final String SEED = "asha.rao@example.com";
	static final String SEED_PASSWORD = "Welcome@123";
	private static int accounts;
	private static long lastTap;

	private ProfileFlow() {
	}

	static String freshEmail() {
		return "profile" + System.nanoTime() + "." + ++accounts + "@example.com";
	}

	/** Waits for the About-you screen with the candidate's name. */
	static void onAboutYou(MPGHomeActivity a, String name) {
		assertTrue(MPGTestApp.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("about_fragment") != null
				&& a.findViewById(R.id.canditate_name) != null && text(a.findViewById(R.id.container), R.id.canditate_name).contains(name), 15000));
	}

	/** Signs in from the drawer's sign-in button. */
	static void signIn(MPGHomeActivity a, String email, String password) {
		a.findViewById(R.id.mpg_navigation_btn_signin).performClick();
		MPGTestApp.idle(100);
		View popup = MPGPopup.popupWindow.getContentView();
		type(popup, R.id.mpg_login_name, email);
		type(popup, R.id.mpg_login_password, password);
		tap(popup, R.id.mpg_login_sign_in);
		onAboutYou(a, "Asha");
	}

	static MPGSignUpPlaceholderFragment signUp(MPGHomeActivity a, String email, String first, String last) {
		a.findViewById(R.id.mpg_navigation_btn_signin).performClick();
		return signUpFromPopup(a, email, first, last);
	}

	/** Taps "Sign up" in the open login popup, registers an account and waits for wizard page 1. */
	static MPGSignUpPlaceholderFragment signUpFromPopup(MPGHomeActivity a, String email, String first, String last) {
		MPGTestApp.idle(100);
		tap(MPGPopup.popupWindow.getContentView(), R.id.mpg_login_signup);
		View page = a.findViewById(R.id.mpg_signup_viewpager);
		type(page, R.id.mpg_signup_firstname, first);
		type(page, R.id.mpg_signup_lastname, last);
		type(page, R.id.mpg_signup_email, email);
		type(page, R.id.mpg_signup_password, "Secret@123");
		type(page, R.id.mpg_signup_repeat_password, "Secret@123");
		tap(page, R.id.mpg_privacy_policy_agree_check);
		tap(page, R.id.mpg_signup_save_and_continue);
		MPGSignUpPlaceholderFragment signUp = (MPGSignUpPlaceholderFragment) a.getSupportFragmentManager().findFragmentByTag("signup_fragment");
		waitPage(signUp, 1);
		return signUp;
	}

	/** Signs up and finishes the wizard later at once, which leads to About-you. */
	static void newAccountOnAboutYou(MPGHomeActivity a) {
		tap(page(signUp(a, freshEmail(), "Meera", "Iyer")), R.id.mpg_createprofile_resume_later);
		onAboutYou(a, "Meera");
	}

	/** Taps the phone's edit-profile tile and returns the view of the dialog it opens. */
	static View tile(MPGHomeActivity a, int position) {
		tap(a.<GridView>findViewById(R.id.profile_grid).getChildAt(position), R.id.profile_edit_textview);
		return openDialog(a);
	}

	/** Waits until the app has had no request in flight (no progress dialog up) for 0.4 s. */
	static void settle() {
		long[] quiet = { System.currentTimeMillis() };
		assertTrue("requests still running", MPGTestApp.idleUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof ProgressDialog && d.isShowing()) {
					quiet[0] = System.currentTimeMillis();
				}
			}
			return System.currentTimeMillis() - quiet[0] > 400;
		}, 15000));
	}

	/** The view of the edit dialog About-you shows, once its data has loaded. */
	static View openDialog(MPGHomeActivity a) {
		settle();
		View shown = null;
		for (Fragment f : a.getSupportFragmentManager().findFragmentByTag("about_fragment").getChildFragmentManager().getFragments()) {
			if (f instanceof DialogFragment && f.getView() != null && ((DialogFragment) f).getDialog().isShowing()) {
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

	/** A tap, at least 0.6 s after the last, as the app takes quicker ones as a double tap. */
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

	/** Fills the contact page's region, postal code, phone type and (unless null) number. */
	static void contact(View p, String region, String zip, String phoneType, String phone) {
		select(p, R.id.mpg_contact_region_spinner, region);
		type(p, R.id.mpg_contact_zipcode, zip);
		select(p, R.id.mpg_contact_mobile_spinner, phoneType);
		if (phone != null) {
			type(p, R.id.mpg_contact_phonenumber, phone);
		}
	}

	/** Waits until the view shows the text. */
	static void shows(View root, int id, String expected) {
		assertTrue(expected, MPGTestApp.idleUntil(() -> text(root, id).equals(expected), 5000));
	}

	/** Taps save, lets the server answer, and closes the dialog. */
	static void saveAndClose(View d, int save, int close) {
		tap(d, save);
		settle();
		tap(d, close);
	}

	/** The texts of the views, joined by spaces. */
	static String texts(View root, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			out.append(out.length() > 0 ? " " : "").append(text(root, id));
		}
		return out.toString();
	}

	/** Waits for a toast with the given text. */
	static boolean toast(Activity a, int stringId) {
		String expected = a.getString(stringId);
		return MPGTestApp.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 8000);
	}

	/** Picks the spinner row with the label. */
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
		throw new AssertionError("no " + label);
	}

	/** Ticks the labels in the multi-choice dialog that the view opens, then OK. */
	static void multiChoice(View root, int id, String... labels) {
		tap(root, id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (Arrays.asList(labels).contains(list.getItemAtPosition(i).toString())) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MPGTestApp.idle(50);
	}

	/** Opens the field's picker (month and year, year, or salary range), turns its wheels to the values, taps OK. */
	static void pickDate(View root, int id, String... values) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// The picker opens once its lists have loaded; until then the user taps again.
		assertTrue(MPGTestApp.idleUntil(() -> {
			tap(root, id);
			return ShadowAlertDialog.getLatestAlertDialog() != before;
		}, 8000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		int[] wheels = values.length == 2 ? new int[] { R.id.np_low, R.id.np_high } : new int[] { R.id.np_high };
		for (int w = 0; w < values.length; w++) {
			NumberPicker picker = dialog.findViewById(wheels[w]);
			int index = Arrays.asList(picker.getDisplayedValues()).indexOf(values[w]);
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
		AutoCompleteTextView field = root.findViewById(id);
		field.getText().append(start);
		MPGTestApp.idleUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0, 3000);
		field.showDropDown();
		MPGTestApp.idle(50);
		ReflectionHelpers.<ListPopupWindow>getField(field, "mPopup").performItemClick(0);
		MPGTestApp.idle(50);
	}

	/** Taps the control and checks the one message it shows (a save's, once the server has answered). */
	static void says(View root, int control, int message) {
		ShadowToast.reset();
		tap(root, control);
		String expected = org.robolectric.RuntimeEnvironment.getApplication().getString(message);
		MPGTestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	/** Checks the message of the dialog the pick brought up, and closes it. */
	static void refuses(int message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(message), shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
		ShadowAlertDialog.reset();
	}

	static File sized(Activity a, String name, long bytes) throws Exception {
		File f = new File(a.getCacheDir(), name);
		try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(f, "rw")) {
			out.setLength(bytes);
		}
		return f;
	}

	/** A file on the device, as the user would pick it. */
	static File file(Activity a, String name, String text) throws Exception {
		File f = new File(a.getCacheDir(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Plays the file chooser: hands the picked file's (or a) Uri to the activity's onActivityResult under the request code used. */
	static int chooseFile(Activity a, Object picked) {
		IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
		assertTrue("no file chooser", chooser != null && Intent.ACTION_CHOOSER.equals(chooser.intent.getAction()));
		shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().setData(picked instanceof File ? Uri.fromFile((File) picked) : (Uri) picked));
		MPGTestApp.idle(50);
		return chooser.requestCode & 0xffff;
	}

	static JSONArray serverDocuments(Activity a) throws Exception {
		return new JSONArray(get(a, "/candidateresume/findall/"));
	}

	static JSONObject serverProfile(Activity a) throws Exception {
		return new JSONObject(get(a, "/candidateProfile/"));
	}

	/** The values at the dotted paths (names, positions, "length") of the candidate's profile on the server. */
	static String server(Activity a, String... paths) {
		StringBuilder out = new StringBuilder();
		try {
			for (String path : paths) {
				Object o = serverProfile(a);
				for (String k : path.split("\\.")) {
					o = !(o instanceof JSONArray) ? ((JSONObject) o).get(k)
							: k.equals("length") ? ((JSONArray) o).length() : ((JSONArray) o).get(Integer.parseInt(k));
				}
				out.append(out.length() > 0 ? " " : "").append(o);
			}
		} catch (Exception e) {
			return e.toString();
		}
		return out.toString();
	}

	/** Waits until the server stand-in holds the values at the paths. */
	static void serverHas(Activity a, String values, String... paths) {
		assertTrue(values, MPGTestApp.idleUntil(() -> values.equals(server(a, paths)), 5000));
	}

	static String get(Activity a, String path) throws Exception {
		return get(a, path, "");
	}

	/** The same, with more path after the user name. */
	static String get(Activity a, String path, String after) throws Exception {
		URLConnection c = new URL(MPGConstants.WEBSERVICE_URL + path + "10001/IND/en/" + MPGCommonUtil.getUserName(a) + after).openConnection();
		c.setRequestProperty("Cookie", "LtpaToken2=" + MPGCommonUtil.getUserPrefernce(a, "authkey"));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
