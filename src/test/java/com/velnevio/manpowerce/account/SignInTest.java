/*
 * Checks sign-in through the drawer's login popup against the test server, with one account the
 * server already holds and others registered per test. openLogin returns the popup's view once,
 * and each submitLogin reuses it, resetting the toast before typing.
 */
package com.velnevio.manpowerce.account;

import static com.velnevio.manpowerce.account.AccountSteps.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in from the drawer (the token as the cookie, its renewal after a 401) and forgotten
 * password, on the phone; then the sign-in rules: empty fields, wrong credentials and their count.
 */
@RunWith(MPGTestRunner.class)
public class SignInTest {

	/**
	 * No test registers this account, so signInFromDrawer depends on the server already holding
	 * it.
	 */
	static final String SEED = "asha.rao@example.com", SEED_PASSWORD = "Welcome@123";

	@Test
	public void signInFromDrawer() {
		MPGHomeActivity a = MPGTestApp.launch().get();
		// Signed out, the drawer lists five items; after sign-in it lists nine.
		assertEquals(5, drawerItems(a).size());
		signIn(a, SEED, SEED_PASSWORD);
		assertFalse(MPGPopup.popupWindow.isShowing());
		// the About-you screen read the profile with the token as the cookie
		MPGTestApp.idleUntil(() -> MPGCommonUtil.getUserFullName(a).contains("Asha"), 10000);
		// Reopening without animation makes the drawer's list show the signed-in state before it
		// is read.
		openDrawer(a);
		assertEquals(9, drawerItems(a).size());
		// Sign-out sits at index 8, the position signOut clicks.
		assertEquals(string(a, R.string.mpg_sign_out), drawerItems(a).get(8));
		assertEquals(View.VISIBLE, a.findViewById(R.id.mpg_profile_after_signin_container).getVisibility());
		assertEquals("Asha Rao", ((TextView) a.findViewById(R.id.mpg_profile_candidate_name)).getText().toString().trim());
	}

	@Test
	public void forgotPasswordMailsATemporaryOne() throws Exception {
		String email = freshEmail("forgot");
		register(email, "Secret@123", "Ravi", "Kumar");
		MPGHomeActivity a = MPGTestApp.launch().get();
		View popup = openLogin(a);
		type(popup, R.id.mpg_login_name, email);
		popup.findViewById(R.id.mpg_login_forgot_password).performClick();
		MPGTestApp.idleUntil(() -> ShadowToast.getLatestToast() != null, 15000);
		assertEquals(string(a, R.string.password_send_message), toast());
		String outbox = http("GET", "standin/outbox", null);
		// lastIndexOf picks the newest mail to this address; the reply starts with the status, so
		// a match is always above 0.
		int at = outbox.lastIndexOf("\"to\":\"" + email + "\"");
		assertTrue(outbox, at > 0);
		// The word after "temporary password" is searched for only from that mail onward.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("temporary password (\\w+)").matcher(outbox.substring(at));
		assertTrue(m.find());
		// the mailed password signs in
		submitLogin(a, popup, email, m.group(1));
		assertTrue(toast(), MPGCommonUtil.isUserSignin(a));
	}

	@Test
	public void signInChecksAndWrongCredentials() {
		String email = freshEmail("wrong");
		register(email, "Secret@123", "Meena", "Iyer");
		MPGHomeActivity a = MPGTestApp.launch().get();
		View popup = openLogin(a);
		// A password of "x" makes sure the empty user name alone causes the message.
		submitLogin(a, popup, "", "x");
		assertEquals(string(a, R.string.warning_username_empty), toast());
		submitLogin(a, popup, email, "");
		assertEquals(string(a, R.string.warning_password_empty), toast());

		// a wrong password twice: "wrong user name"; the third time the password is mailed; then
		// only the limit message
		submitLogin(a, popup, email, "Wrong@123");
		// A wrong password is reported with the same wrong-user-name message as an unknown user.
		assertEquals(string(a, R.string.warning_wrong_username), toast());
		submitLogin(a, popup, email, "Wrong@123");
		assertEquals(string(a, R.string.warning_wrong_username), toast());
		submitLogin(a, popup, email, "Wrong@123");
		// submitLogin stops at the first toast, so this waits longer for the limit text in case
		// another message shows first.
		MPGTestApp.idleUntil(() -> string(a, R.string.warning_password_limit_exceed).equals(toast()), 15000);
		assertEquals(string(a, R.string.warning_password_limit_exceed), toast());
		assertTrue(http("GET", "standin/outbox", null).contains("\"to\":\"" + email + "\""));
		submitLogin(a, popup, email, "Wrong@123");
		assertEquals(string(a, R.string.warning_password_limit_exceed), toast());
		// an unknown user
		submitLogin(a, popup, freshEmail("nobody"), "Secret@123");
		assertEquals(string(a, R.string.warning_wrong_username), toast());
		assertFalse(MPGCommonUtil.isUserSignin(a));
		// Failed attempts leave the popup open for the next try.
		assertTrue(MPGPopup.popupWindow.isShowing());
		// forgot password needs the e-mail
		ShadowToast.reset();
		type(popup, R.id.mpg_login_name, "");
		popup.findViewById(R.id.mpg_login_forgot_password).performClick();
		// The toast is read without idling, so this message has to come from a check on the device
		// before any request.
		assertEquals(string(a, R.string.warning_fill_email_id), toast());
	}
}
