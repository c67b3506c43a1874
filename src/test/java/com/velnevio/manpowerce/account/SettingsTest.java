/*
 * Drives the Settings screen of a running MPGHomeActivity under Robolectric and checks each result
 * twice: through the toast text that changePassword returns, and through the test server's own
 * answers from login and http. Each test registers a fresh e-mail first, so counters such as the
 * wrong-password limit start at zero and no two runs share an account. signedInSettings must come
 * before changePassword, because that helper looks up the settings fields in the activity's
 * window. saveLanguage returns a new activity, and every later step must use that one.
 */
package com.velnevio.manpowerce.account;

import static com.velnevio.manpowerce.account.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Change password, change language and sign out, on the phone; the renewal of an expired
 * token (a 401) and the change-password checks.
 */
@RunWith(MPGTestRunner.class)
public class SettingsTest {

	@Test
	public void changePassword() {
		String email = freshEmail("change");
		register(email, "Secret@123", "Anil", "Desai");
		MPGHomeActivity a = signedInSettings(email, "Secret@123");
		// Success must clear the old-password field, store the new password in preferences and
		// make the server accept only the new one; the 401 for the old password shows the change
		// reached the server, not just the device.
		assertEquals(string(a, R.string.password_change_success), changePassword(a, "Secret@123", "Better#456", "Better#456"));
		assertEquals("", ((TextView) a.findViewById(R.id.old_password)).getText().toString());
		assertEquals("Better#456", MPGCommonUtil.getUserPrefernce(a, "password"));
		assertTrue(login(email, "Better#456").startsWith("200 "));
		assertTrue(login(email, "Secret@123").startsWith("401 "));
	}

	@Test
	public void expiredTokenIsRenewedWithTheStoredPassword() {
		String email = freshEmail("renew");
		register(email, "Secret@123", "Kiran", "Shah");
		MPGHomeActivity a = signedInSettings(email, "Secret@123");
		// the stand-in forgets the token: the change gets a 401, the app signs in again and repeats it
		String old = MPGCommonUtil.getUserPrefernce(a, "authkey");
		// When the server drops the stored authkey, the next change gets a 401, so the success
		// toast can only follow a renewed sign-in with the stored password; the later check
		// confirms the authkey really changed.
		assertEquals("200 true", http("GET", "standin/forget/" + old, null));
		assertEquals(string(a, R.string.password_change_success), changePassword(a, "Secret@123", "Better#456", "Better#456"));
		assertTrue(login(email, "Better#456").startsWith("200 "));
		assertNotEquals(old, MPGCommonUtil.getUserPrefernce(a, "authkey"));
		assertTrue(MPGCommonUtil.isUserSignin(a));

		// the token is forgotten again and the password changed elsewhere: the renewal fails, the
		// 401 message shows and the user is no longer signed in
		String token = login(email, "Better#456").substring(4);
		// The token from a separate login (substring(4) drops the "200 " prefix) lets the password
		// be changed on the server behind the app's back, so the app's renewal with the stored
		// Better#456 has to fail.
		assertEquals("200 true", http("GET", "standin/forget/" + MPGCommonUtil.getUserPrefernce(a, "authkey"), null));
		assertEquals("200 true", http("POST", "password/change/" + SITE, "{\"email\":\"" + email
				+ "\",\"newPassword\":\"Other$789\"}", token));
		// With the renewal refused, the toast is the token-failure message and the app signs the
		// user out, while the server keeps Other$789.
		assertEquals(string(a, R.string.mpg_failed_get_token), changePassword(a, "Better#456", "Fourth%012", "Fourth%012"));
		assertFalse(MPGCommonUtil.isUserSignin(a));
		assertTrue(login(email, "Other$789").startsWith("200 "));
	}

	@Test
	public void changePasswordChecks() {
		String email = freshEmail("checks");
		register(email, "Secret@123", "Lata", "Menon");
		MPGHomeActivity a = signedInSettings(email, "Secret@123");
		// None of these calls changes the account, so the checks can run in a row; only the
		// wrong-old-password ones add to the counter, and this first one counts as one.
		assertEquals(string(a, R.string.warning_old_password_incorrect), changePassword(a, "Wrong@123", "Better#456", "Better#456"));
		assertEquals(string(a, R.string.warning_password_empty), changePassword(a, "Secret@123", "", ""));
		assertEquals(string(a, R.string.mpg_signup_password_instruction), changePassword(a, "Secret@123", "Ab#1", "Ab#1"));
		assertEquals(string(a, R.string.warning_oldpwd_newpwd_not_math), changePassword(a, "Secret@123", "Secret@123", "Secret@123"));
		assertEquals(string(a, R.string.warning_pwd_not_math), changePassword(a, "Secret@123", "Better#456", "Better#457"));
		assertEquals(string(a, R.string.warning_password_validation_failure), changePassword(a, "Secret@123", "betterpassword", "betterpassword"));
		// the third wrong old password mails a new one; after that only the limit message shows
		assertEquals(string(a, R.string.warning_old_password_incorrect), changePassword(a, "Wrong@123", "Better#456", "Better#456"));
		// Counting the first check's wrong try, this is the third wrong old password, and the
		// limit message already shows for it.
		assertEquals(string(a, R.string.warning_password_limit_exceed), changePassword(a, "Wrong@123", "Better#456", "Better#456"));
		// A mail addressed to this e-mail in the server's outbox shows the new password was sent.
		assertTrue(http("GET", "standin/outbox", null).contains("\"to\":\"" + email + "\""));
		assertEquals(string(a, R.string.warning_password_limit_exceed), changePassword(a, "Wrong@123", "Better#456", "Better#456"));
		// The old password still signs in on the server, so none of the refused changes reached
		// it.
		assertTrue(login(email, "Secret@123").startsWith("200 "));
	}

	@Test
	public void changeLanguageRestartsInSpanish() {
		String email = freshEmail("idioma");
		register(email, "Secret@123", "Sara", "Gomez");
		MPGHomeActivity a = signedInSettings(email, "Secret@123");
		// Index 1 must map to the "es" preference; saving finishes a, so only b is used from here
		// on.
		MPGHomeActivity b = saveLanguage(a, 1);
		assertEquals("es", MPGCommonUtil.getUserPrefernce(b, "language"));
		// Spanish labels present and the English "Language" absent show the restarted screen was
		// inflated in the new locale, not merely that the preference was saved.
		assertTrue(shows(b, "Ajustes"));
		assertTrue(shows(b, "Idioma"));
		assertFalse(shows(b, "Language"));
		assertEquals(1, ((Spinner) b.findViewById(R.id.mpglanguage_spinner)).getSelectedItemPosition());
		assertEquals("Buscar empleos", homeFindJobsLabel(b));

		// English again: the home screen's own labels follow
		b.mNavigationDrawerFragment.getListView().performItemClick(null, 5, 5);
		// homeFindJobsLabel left the home screen on top, so Settings has to be opened again on b
		// before saving.
		waitFor(b, "settings_fragment");
		MPGHomeActivity c = saveLanguage(b, 0);
		assertEquals("en", MPGCommonUtil.getUserPrefernce(c, "language"));
		assertEquals("Find jobs", homeFindJobsLabel(c));
	}

	/** Chooses a language in Settings, taps Save and returns the restarted app on Settings. */
	static MPGHomeActivity saveLanguage(MPGHomeActivity a, int position) {
		((Spinner) a.findViewById(R.id.mpglanguage_spinner)).setSelection(position);
		// Saving must finish this activity and start a new one whose "action" extra is "settings";
		// Robolectric only records started activities, so the test builds that activity itself
		// from the captured intent.
		a.findViewById(R.id.mpg_lang_save_btn).performClick();
		assertTrue(a.isFinishing());
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("settings", restart.getStringExtra("action"));
		MPGHomeActivity b = Robolectric.buildActivity(MPGHomeActivity.class, restart).setup().get();
		waitFor(b, "settings_fragment");
		return b;
	}

	/** Opens the home screen from the drawer (item 0) and returns its find-jobs button's label. */
	static String homeFindJobsLabel(MPGHomeActivity a) {
		// Drawer item 0 is the home screen, which holds the find-jobs button.
		a.mNavigationDrawerFragment.getListView().performItemClick(null, 0, 0);
		waitFor(a, "home_fragment");
		return ((TextView) a.findViewById(R.id.home_btn_findJob)).getText().toString();
	}

	@Test
	public void signOutClearsTheStoredCredentials() {
		String email = freshEmail("out");
		register(email, "Secret@123", "Vijay", "Nair");
		MPGHomeActivity a = MPGTestApp.launch().get();
		signIn(a, email, "Secret@123");
		signOut(a);
		assertFalse(MPGCommonUtil.isUserSignin(a));
		// All four stored values must be reset to the empty string, not just the signed-in flag.
		for (String key : new String[] { "username", "password", "authkey", "userfullname" }) {
			assertEquals(key, "", MPGCommonUtil.getUserPrefernce(a, key));
		}
		openDrawer(a);
		// After sign-out the drawer returns to the five signed-out items, with the branch locator
		// second.
		assertEquals(5, drawerItems(a).size());
		assertEquals(string(a, R.string.mpg_branch_locator), drawerItems(a).get(1));
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.mpg_profile_before_signin_container).getVisibility());
	}

	/** Launches the app, signs in from the drawer and opens Settings (drawer item 5). */
	static MPGHomeActivity signedInSettings(String email, String password) {
		MPGHomeActivity a = MPGTestApp.launch().get();
		signIn(a, email, password);
		a.mNavigationDrawerFragment.getListView().performItemClick(null, 5, 5);
		Fragment settings = waitFor(a, "settings_fragment");
		// The change-password section must be visible before any changePassword call, because that
		// helper types into its fields without checking.
		assertEquals(android.view.View.VISIBLE, settings.getView().findViewById(R.id.change_password_layout).getVisibility());
		return a;
	}

	/** Types the three passwords, taps Save and returns the message shown. */
	static String changePassword(MPGHomeActivity a, String old, String changed, String confirm) {
		// The reset lets the wait below see only this Save's toast; without it an earlier message
		// would end the wait at once and be returned instead.
		ShadowToast.reset();
		// Typing through the decor view finds the fields anywhere in the window, whichever
		// fragment holds them.
		type(a.getWindow().getDecorView(), R.id.old_password, old);
		type(a.getWindow().getDecorView(), R.id.new_password, changed);
		type(a.getWindow().getDecorView(), R.id.confirm_password, confirm);
		a.findViewById(R.id.mpg_pwd_save_btn).performClick();
		MPGTestApp.idleUntil(() -> ShadowToast.getLatestToast() != null, 15000);
		return toast();
	}
}
