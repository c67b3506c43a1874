/*
 * Repeats the account flows under a large landscape tablet configuration, reusing the phone tests'
 * helpers for sign-up, settings and social sign-in. Each test launches fresh activities and, after
 * a sign-out, launches another, so no step relies on screens left from before.
 */
package com.velnevio.manpowerce.account;

import static com.velnevio.manpowerce.account.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpPlaceholderFragment;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs through the tablet screens.
 */
@RunWith(MPGTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-xlarge-land")
public class TabletAccountTest {

	/**
	 * facebookAccount points a system property at a temporary profile file, and clearing it keeps
	 * that account from leaking into the next test.
	 */
	@After
	public void forgetAccount() {
		System.clearProperty("mpg.facebook.account");
	}

	@Test
	public void signUpSignOutForgotPasswordSignIn() {
		String email = freshEmail("tab");
		MPGHomeActivity a = MPGTestApp.launch().get();
		// isMobileDevice returning false shows the tablet qualifiers took effect, so the tablet
		// layouts are the ones under test.
		assertFalse(MPGCommonUtil.isMobileDevice(a));
		MPGSignUpPlaceholderFragment signUp = SignUpTest.openSignUp(a);
		assertEquals(string(a, R.string.message_signup_notify), SignUpTest.submit(a, "Asha", "Patil", email, "Secret@123", "Secret@123", true));
		MPGTestApp.idleUntil(() -> signUp.getViewPager().getCurrentItem() == 1, 10000);
		assertEquals(View.VISIBLE, signUp.getCreateProfileHeader().getVisibility());
		assertTrue(MPGCommonUtil.isUserSignin(a));

		signOut(a);
		assertFalse(MPGCommonUtil.isUserSignin(a));
		openDrawer(a);
		// Signed out, the drawer lists 5 entries; signed in, it lists 9.
		assertEquals(5, drawerItems(a).size());

		View popup = openLogin(a);
		// The e-mail goes into the login name field first because the forgot-password action is
		// taken from that popup.
		type(popup, R.id.mpg_login_name, email);
		ShadowToast.reset();
		popup.findViewById(R.id.mpg_login_forgot_password).performClick();
		MPGTestApp.idleUntil(() -> ShadowToast.getLatestToast() != null, 15000);
		assertEquals(string(a, R.string.password_send_message), toast());
		submitLogin(a, popup, email, "Secret@123");
		// The latest toast is passed as the failure message, so a refused sign-in shows the
		// server's reason.
		assertTrue(toast(), MPGCommonUtil.isUserSignin(a));
		waitFor(a, "about_fragment");
		openDrawer(a);
		assertEquals(9, drawerItems(a).size());
	}

	@Test
	public void settingsChangePasswordThenLanguage() {
		String email = freshEmail("tabset");
		register(email, "Secret@123", "Rohan", "Das");
		MPGHomeActivity a = SettingsTest.signedInSettings(email, "Secret@123");
		assertEquals(string(a, R.string.password_change_success), SettingsTest.changePassword(a, "Secret@123", "Better#456", "Better#456"));
		assertTrue(login(email, "Better#456").startsWith("200 "));

		((Spinner) a.findViewById(R.id.mpglanguage_spinner)).setSelection(1);
		// Saving a language starts a new activity. The captured intent is used to build that
		// activity, which follows the restart.
		a.findViewById(R.id.mpg_lang_save_btn).performClick();
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MPGHomeActivity b = Robolectric.buildActivity(MPGHomeActivity.class, restart).setup().get();
		waitFor(b, "settings_fragment");
		// After choosing the second language entry, the settings screen shows the text "Idioma".
		assertTrue(shows(b, "Idioma"));
	}

	@Test
	public void facebookAndLinkedIn() throws Exception {
		String email = SocialSignInTest.facebookAccount("Tanvi", "Rao");
		MPGHomeActivity a = MPGTestApp.launch().get();
		openLogin(a).findViewById(R.id.mpg_login_facebook_link).performClick();
		MPGSignUpPlaceholderFragment wizard = (MPGSignUpPlaceholderFragment) waitFor(a, "signup_fragment");
		SocialSignInTest.assertSocialSignIn(a, email);
		// A new Facebook account opens the create-profile pages at page 3.
		MPGTestApp.idleUntil(() -> wizard.getViewPager().getCurrentItem() == 3, 5000);
		assertEquals(3, wizard.getViewPager().getCurrentItem());
		signOut(a);

		MPGHomeActivity b = MPGTestApp.launch().get();
		SocialSignInTest.linkedIn(b);
		// The LinkedIn flow always signs in the same fixed account address.
		SocialSignInTest.assertSocialSignIn(b, "kavya.menon@example.com");
	}
}
