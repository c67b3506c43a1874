/*
 * Drives the sign-up form in a launched home activity and then checks both the screen and the
 * server. Each test opens the form with openSignUp, which waits for the sign-up fragment and its
 * first-name field. It then calls submit, which fills all five fields and the terms box, taps save
 * and returns the toast text. Direct http and login calls to the server then confirm what the app
 * stored, or that it sent nothing.
 */
package com.velnevio.manpowerce.account;

import static com.velnevio.manpowerce.account.AccountSteps.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpPlaceholderFragment;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign up from the login popup, the automatic sign-in and the move to the create-profile pages,
 * on the phone; then the sign-up checks in their order and an existing user.
 */
@RunWith(MPGTestRunner.class)
public class SignUpTest {

	/**
	 * A valid submit should sign in right away and move the view pager from the sign-up page (0)
	 * to the first create-profile page (1).
	 */
	@Test
	public void signUpSignsInAndOpensTheCreateProfilePages() {
		String email = freshEmail("new");
		MPGHomeActivity a = MPGTestApp.launch().get();
		MPGSignUpPlaceholderFragment signUp = openSignUp(a);
		assertEquals(string(a, R.string.message_signup_notify), submit(a, "Neha", "Joshi", email, "Secret@123", "Secret@123", true));
		// idleUntil's result is ignored here, so the assertion that follows is what fails if the
		// pager never reaches page 1 within 10000 ms.
		MPGTestApp.idleUntil(() -> signUp.getViewPager().getCurrentItem() == 1, 10000);
		assertEquals(1, signUp.getViewPager().getCurrentItem());
		assertEquals(View.VISIBLE, signUp.getCreateProfileHeader().getVisibility());
		assertEquals(View.GONE, signUp.getSignUpHeader().getVisibility());
		assertTrue(MPGCommonUtil.isUserSignin(a));
		// The stored user name is the e-mail, and the full name is first and last joined by one
		// space.
		assertEquals(email, MPGCommonUtil.getUserName(a));
		assertEquals("Neha Joshi", MPGCommonUtil.getUserFullName(a));
		// the stored token is the stand-in's session for the new account
		String token = MPGCommonUtil.getUserPrefernce(a, "authkey");
		// The profile fetched with the app's own token shows that the server received the first
		// name from the form.
		assertTrue(http("GET", "candidateProfile/" + SITE + "/" + email, null, token).contains("\"firstName\":\"Neha\""));
		// The password typed in the form signs in against the server, so the account was created
		// with it.
		assertTrue(login(email, "Secret@123").startsWith("200 "));
	}

	/**
	 * Each submit leaves exactly one field wrong, so each expected toast names the check that
	 * rejects that field.
	 */
	@Test
	public void signUpChecksInOrder() {
		MPGHomeActivity a = MPGTestApp.launch().get();
		openSignUp(a);
		String email = freshEmail("rules");
		assertEquals(string(a, R.string.warning_firstname_empty), submit(a, "", "Joshi", email, "Secret@123", "Secret@123", true));
		assertEquals(string(a, R.string.warning_lastname_empty), submit(a, "Neha", "", email, "Secret@123", "Secret@123", true));
		assertEquals(string(a, R.string.warning_email_empty), submit(a, "Neha", "Joshi", "", "Secret@123", "Secret@123", true));
		// Password and repeat are both empty, and the password-empty warning wins, so the password
		// check runs before the confirm check.
		assertEquals(string(a, R.string.warning_password_empty), submit(a, "Neha", "Joshi", email, "", "", true));
		// weak passwords: too short, too long, no digit, no capital, no special character
		for (String weak : new String[] { "Se@12", "Secret@123456789012345", "Secret@abc", "secret@123", "Secret1234" }) {
			// Passing the weak value as the assertion message names whichever password slipped
			// through.
			assertEquals(weak, string(a, R.string.mpg_signup_password_instruction), submit(a, "Neha", "Joshi", email, weak, weak, true));
		}
		assertEquals(string(a, R.string.warning_confirm_password_empty), submit(a, "Neha", "Joshi", email, "Secret@123", "", true));
		assertEquals(string(a, R.string.warning_signup_pwd_not_math), submit(a, "Neha", "Joshi", email, "Secret@123", "Secret@124", true));
		assertEquals(string(a, R.string.warning_invalid_email), submit(a, "Neha", "Joshi", "neha.example.com", "Secret@123", "Secret@123", true));
		// After an invalid e-mail the form clears the e-mail field.
		assertEquals("", ((EditText) a.findViewById(R.id.mpg_signup_email)).getText().toString());
		// With every field valid, only the unchecked terms box blocks the submit.
		assertEquals(string(a, R.string.warning_signup_privacy_notice), submit(a, "Neha", "Joshi", email, "Secret@123", "Secret@123", false));
		// nothing was sent
		assertEquals("200 false", http("GET", "candidate/exists/" + SITE + "/" + email, null));
		// the social buttons need the terms too
		ShadowToast.reset();
		((CheckBox) a.findViewById(R.id.mpg_privacy_policy_agree_check)).setChecked(false);
		a.findViewById(R.id.mpg_signup_step1_facebook).performClick();
		assertEquals(string(a, R.string.warning_signup_privacy_notice), toast());
		// The toast is reset between clicks so the LinkedIn assertion cannot pass on the Facebook
		// toast.
		ShadowToast.reset();
		a.findViewById(R.id.mpg_signup_step1_linkedin).performClick();
		assertEquals(string(a, R.string.warning_signup_privacy_notice), toast());
	}

	@Test
	public void signUpWithAnExistingEmail() {
		String email = freshEmail("taken");
		// The account is created on the server first, so the app's sign-up meets an existing
		// e-mail.
		register(email, "Secret@123", "Ravi", "Kumar");
		MPGHomeActivity a = MPGTestApp.launch().get();
		MPGSignUpPlaceholderFragment signUp = openSignUp(a);
		assertEquals(string(a, R.string.mpg_user_exists), submit(a, "Ravi", "Kumar", email, "Other@1234", "Other@1234", true));
		// The pager stays on the sign-up page and the app stays signed out.
		assertEquals(0, signUp.getViewPager().getCurrentItem());
		assertFalse(MPGCommonUtil.isUserSignin(a));
		// The original password still works, so the refused sign-up did not overwrite the account.
		assertTrue(login(email, "Secret@123").startsWith("200 "));
	}

	/** Opens the login popup from the drawer and taps "Sign up". */
	static MPGSignUpPlaceholderFragment openSignUp(MPGHomeActivity a) {
		openLogin(a).findViewById(R.id.mpg_login_signup).performClick();
		// The fragment is found by its tag and cast, so a different fragment under that tag fails
		// here.
		MPGSignUpPlaceholderFragment f = (MPGSignUpPlaceholderFragment) waitFor(a, "signup_fragment");
		// The field lookup ensures that submit can find the form's views.
		MPGTestApp.idleUntil(() -> a.findViewById(R.id.mpg_signup_firstname) != null, 5000);
		return f;
	}

	/** Fills the sign-up form, sets the terms box and taps "Save and continue"; returns the message. */
	static String submit(MPGHomeActivity a, String first, String last, String email, String password,
			String repeat, boolean terms) {
		// Clearing the last toast makes the wait below see only a toast raised by this submit;
		// otherwise an older one would end the wait at once.
		ShadowToast.reset();
		View v = a.getWindow().getDecorView();
		type(v, R.id.mpg_signup_firstname, first);
		type(v, R.id.mpg_signup_lastname, last);
		type(v, R.id.mpg_signup_email, email);
		type(v, R.id.mpg_signup_password, password);
		type(v, R.id.mpg_signup_repeat_password, repeat);
		((CheckBox) v.findViewById(R.id.mpg_privacy_policy_agree_check)).setChecked(terms);
		v.findViewById(R.id.mpg_signup_save_and_continue).performClick();
		// The wait result is ignored, so if no toast appears within 15000 ms, toast() is still
		// read and the caller's assertion reports it.
		MPGTestApp.idleUntil(() -> ShadowToast.getLatestToast() != null, 15000);
		return toast();
	}
}
