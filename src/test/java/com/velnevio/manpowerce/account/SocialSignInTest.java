package com.velnevio.manpowerce.account;

import static com.velnevio.manpowerce.account.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpPlaceholderFragment;
import com.velnevio.manpowerce.customcomponents.MPGLinkedInDialogFragment;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Facebook and LinkedIn sign-in on the phone: a new account is registered and the
 * create-profile pages follow; a known one is signed in; from the sign-up page a known one is refused.
 */
@RunWith(MPGTestRunner.class)
public class SocialSignInTest {

	static final String SOCIAL_PASSWORD = "<SOCIAL_LOGIN_PASSWORD>";

	@After
	public void forgetAccount() {
		System.clearProperty("mpg.facebook.account");
	}

	@Test
	public void facebookRegistersThenSignsIn() throws Exception {
		String email = facebookAccount("Deepa", "Pillai");
		MPGHomeActivity a = MPGTestApp.launch().get();
		openLogin(a).findViewById(R.id.mpg_login_facebook_link).performClick();
		MPGSignUpPlaceholderFragment wizard = (MPGSignUpPlaceholderFragment) waitFor(a, "signup_fragment");
		assertSocialSignIn(a, email);
		// the create-profile pages open at the contact page, filled from the Facebook profile
		MPGTestApp.idleUntil(() -> wizard.getViewPager().getCurrentItem() == 3, 5000);
		assertEquals(3, wizard.getViewPager().getCurrentItem());
		assertEquals("Deepa", wizard.getContactdetails().getFirstName());
		assertEquals("Sundaram Textiles", wizard.getMPGExpriencelist().get(0).getCompanyName());
		assertEquals("Anna University", wizard.getMPGEducationlist().get(0).getUniversityName());
		assertTrue(login(email, SOCIAL_PASSWORD).startsWith("200 "));

		// the next time the account exists: signed in, About-you
		signOut(a);
		MPGHomeActivity b = MPGTestApp.launch().get();
		openLogin(b).findViewById(R.id.mpg_login_facebook_link).performClick();
		waitFor(b, "about_fragment");
		assertSocialSignIn(b, email);

		// from the sign-up page a known account is refused
		signOut(b);
		MPGHomeActivity c = MPGTestApp.launch().get();
		SignUpTest.openSignUp(c);
		((CheckBox) c.findViewById(R.id.mpg_privacy_policy_agree_check)).setChecked(true);
		ShadowToast.reset();
		c.findViewById(R.id.mpg_signup_step1_facebook).performClick();
		MPGTestApp.idleUntil(() -> ShadowToast.getLatestToast() != null, 15000);
		assertEquals(string(c, R.string.mpg_user_exists), toast());
		assertFalse(MPGCommonUtil.isUserSignin(c));
	}

	@Test
	public void facebookFromTheSignUpPage() throws Exception {
		String email = facebookAccount("Rahul", "Verma");
		MPGHomeActivity a = MPGTestApp.launch().get();
		MPGSignUpPlaceholderFragment signUp = SignUpTest.openSignUp(a);
		((CheckBox) a.findViewById(R.id.mpg_privacy_policy_agree_check)).setChecked(true);
		a.findViewById(R.id.mpg_signup_step1_facebook).performClick();
		MPGTestApp.idleUntil(() -> signUp.getViewPager().getCurrentItem() == 1, 15000);
		assertEquals(1, signUp.getViewPager().getCurrentItem());
		assertSocialSignIn(a, email);
	}

	@Test
	public void linkedInRegistersThenSignsIn() {
		String email = "kavya.menon@example.com";
		boolean known = http("GET", "candidate/exists/" + SITE + "/" + email, null).equals("200 true");
		MPGHomeActivity a = MPGTestApp.launch().get();
		linkedIn(a);
		Fragment first = waitFor(a, known ? "about_fragment" : "signup_fragment");
		assertSocialSignIn(a, email);
		if (!known) {
			// a new account: the contact page keeps the LinkedIn city and phone once the profile has loaded
			MPGSignUpPlaceholderFragment wizard = (MPGSignUpPlaceholderFragment) first;
			MPGTestApp.idleUntil(() -> wizard.getViewPager().getCurrentItem() == 3, 5000);
			MPGTestApp.idle(1500);
			View contact = wizard.viewPagerAdapter.getRegisteredFragment(3).getView();
			assertEquals("Pune, India 9822012345", ((TextView) contact.findViewById(R.id.mpg_contact_city)).getText()
					+ " " + ((TextView) contact.findViewById(R.id.mpg_contact_phonenumber)).getText());
		}
		// the second time the account is known whatever came before
		signOut(a);
		MPGHomeActivity b = MPGTestApp.launch().get();
		linkedIn(b);
		waitFor(b, "about_fragment");
		assertSocialSignIn(b, email);

		// from the sign-up page a known account is refused
		signOut(b);
		MPGHomeActivity c = MPGTestApp.launch().get();
		SignUpTest.openSignUp(c);
		((CheckBox) c.findViewById(R.id.mpg_privacy_policy_agree_check)).setChecked(true);
		ShadowToast.reset();
		c.findViewById(R.id.mpg_signup_step1_linkedin).performClick();
		authorizeLinkedIn(c);
		MPGTestApp.idleUntil(() -> ShadowToast.getLatestToast() != null, 15000);
		assertEquals(string(c, R.string.mpg_user_exists), toast());
		assertFalse(MPGCommonUtil.isUserSignin(c));
	}

	/** Signs in with LinkedIn from the login popup. */
	static void linkedIn(MPGHomeActivity a) {
		openLogin(a).findViewById(R.id.mpg_login_linkedin_link).performClick();
		authorizeLinkedIn(a);
	}

	/**
	 * Plays the browser's part in the LinkedIn dialog: fetches the authorization page the WebView was
	 * given and hands the redirect it answers with to the WebView's client.
	 */
	static void authorizeLinkedIn(MPGHomeActivity a) {
		MPGTestApp.idleUntil(() -> linkedInDialog(a) != null && linkedInDialog(a).getView() != null, 5000);
		MPGLinkedInDialogFragment dialog = linkedInDialog(a);
		WebView web = (WebView) dialog.getView().findViewById(R.id.mpg_linkedin_webview);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith(MPGTestApp.startServer() + "/linkedin/oauth/v2/authorization?"));
		String redirect = http("GET", page.substring(MPGTestApp.startServer().length() + 1), null);
		assertTrue(redirect, redirect.startsWith("302 http://redirect.example"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect.substring(4));
	}

	/** The LinkedIn dialog: the login popup shows it over the activity, the sign-up page in its own screen. */
	static MPGLinkedInDialogFragment linkedInDialog(MPGHomeActivity a) {
		Fragment signUp = a.getSupportFragmentManager().findFragmentByTag("signup_fragment");
		Fragment dialog = a.getSupportFragmentManager().findFragmentByTag("Tag");
		if (dialog == null && signUp != null) {
			dialog = signUp.getChildFragmentManager().findFragmentByTag("Tag");
		}
		return (MPGLinkedInDialogFragment) dialog;
	}

	/** Signed in as a social login with the stand-in's token for that account. */
	static void assertSocialSignIn(MPGHomeActivity a, String email) {
		MPGTestApp.idleUntil(() -> MPGCommonUtil.isUserSignin(a), 15000);
		assertTrue(MPGCommonUtil.isUserSignin(a));
		assertEquals(email, MPGCommonUtil.getUserName(a));
		assertEquals("1", MPGCommonUtil.getUserPrefernce(a, "issociallogin"));
		String token = MPGCommonUtil.getUserPrefernce(a, "authkey");
		assertEquals("200 true", http("GET", "candidate/exists/" + SITE + "/" + email, null, token));
		assertTrue(http("GET", "candidateProfile/" + SITE + "/" + email, null, token).startsWith("200 {"));
	}

	/** A Facebook stand-in account with a new e-mail (the rest as in stubs/facebook-account.properties). */
	static String facebookAccount(String first, String last) throws Exception {
		String email = freshEmail(first.toLowerCase());
		String text = new String(Files.readAllBytes(new File("stubs/facebook-account.properties").toPath()),
				StandardCharsets.UTF_8).replaceAll("(?m)^first_name=.*$", "first_name=" + first)
				.replaceAll("(?m)^last_name=.*$", "last_name=" + last).replaceAll("(?m)^email=.*$", "email=" + email);
		File file = File.createTempFile("facebook", ".properties");
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		System.setProperty("mpg.facebook.account", file.getPath());
		return email;
	}
}
