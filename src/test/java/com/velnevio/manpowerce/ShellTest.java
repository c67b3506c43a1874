package com.velnevio.manpowerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.MPGSplashActivity;
import com.velnevio.manpowerce.controllers.MPGUnHandledExceptionHandler;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.controllers.fragments.MPGAboutFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGAboutYouPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGBranchLocatorFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGContactFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCookiePolicyFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGHomePlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobApplicationsPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGNavigationDrawerFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGPrivacyNoticeFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGPrivacyPolicyFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSettingsPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGTermsConditionsFragment;
import com.velnevio.manpowerce.services.MPGEnumerationService;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The shell on the phone: the start, the navigation drawer, the home promo tiles, the
 * About, Contact and legal pages, the outside links, exit and crash handling.
 */
@RunWith(MPGTestRunner.class)
public class ShellTest {

	/** The splash stores and applies the default language; signed out, home opens and the enumerations load. */
	@Test
	public void startSignedOutOpensHomeInTheDefaultLanguage() {
		MPGHomeActivity home = MPGTestApp.launch().get();
		assertEquals("en", MPGCommonUtil.getUserLanguage(home));
		assertEquals("en", MPGConstants.MPGService.LANGUAGE);
		assertEquals("en", Locale.getDefault().getLanguage());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, home.getRequestedOrientation());
		assertTrue(screen(home) instanceof MPGHomePlaceholderFragment);
		assertEquals("home_fragment", screen(home).getTag());
		// the drawer's label stays the bar's title; on the phone home the logo stands in for the screen title
		assertEquals(home.getString(R.string.mpg_menu_mobile), home.getActionBar().getTitle().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.mpg_actionbar_logo).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.textView_title).getVisibility());
		assertTrue(MPGTestApp.idleUntil(() -> MPGEnumerationService.getIntstance(home).getEnumList() != null, 10000));
		assertTrue(MPGEnumerationService.getIntstance(home).getEnumList().getContractType().getEnumerationObj()
				.stream().anyMatch(e -> "PERM".equals(e.getKey()) && "Permanent".equals(e.getValue())));
	}

	/** A stored language is kept and applied at the next start; the About page has only an English version, shown for every language. */
	@Test
	public void startAppliesTheStoredLanguage() {
		MPGCommonUtil.setUserPrefernce(MPGTestApp.launch().get(), "language", "es");
		MPGHomeActivity home = MPGTestApp.launch().get();
		assertEquals("es", MPGConstants.MPGService.LANGUAGE);
		ListView list = openDrawer(home).getListView();
		assertEquals("Inicio", list.getAdapter().getItem(0));
		tapItem(home, 3);
		assertEquals("file:///android_asset/Aboutus_en.html", loadedUrl(home, R.id.about_web));
	}

	/** The start, signed in: the About-you screen shows the seed candidate's profile from the stand-in. */
	@Test
	public void startSignedInOpensAboutYouWithTheSeedProfile() throws Exception {
		MPGHomeActivity home = signInSeedAndRelaunch();
		assertTrue(screen(home) instanceof MPGAboutYouPlaceholderFragment);
		assertEquals("about_fragment", screen(home).getTag());
		TextView heading = (TextView) home.findViewById(R.id.mpg_aboutyou_profile_heading);
		assertTrue(MPGTestApp.idleUntil(() -> "Registered staff nurse".equals(heading.getText().toString()), 10000));
		assertEquals("Asha Rao", MPGCommonUtil.getUserFullName(home));
	}

	/** Drawer, signed out: the sign-in header opens the login popup; the items open their screens. */
	@Test
	public void drawerSignedOutOpensItsScreens() {
		MPGHomeActivity home = MPGTestApp.launch().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.mpg_profile_before_signin_container).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.mpg_profile_after_signin_container).getVisibility());
		ListView list = openDrawer(home).getListView();
		assertEquals(5, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals(home.getString(R.string.mpg_contact), list.getAdapter().getItem(4));

		home.findViewById(R.id.mpg_navigation_btn_signin).performClick();
		MPGTestApp.idle(200);
		assertTrue(MPGPopup.popupWindow != null && MPGPopup.popupWindow.isShowing());
		MPGPopup.popupWindow.dismiss();
		MPGPopup.popupWindow = null;

		assertTap(home, 1, MPGBranchLocatorFragment.class, "branch_fragment");
		assertTap(home, 3, MPGAboutFragment.class, "about_fragment");
		assertTap(home, 4, MPGContactFragment.class, "contact_fragment");
		assertTap(home, 0, MPGHomePlaceholderFragment.class, "home_fragment");
		assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
	}

	/** Drawer, signed in: the header shows the candidate and, once listed, the applications count; the nine items open their screens, sign out asks first. */
	@Test
	public void drawerSignedInOpensItsScreens() throws Exception {
		MPGHomeActivity home = signInSeedAndRelaunch();
		assertTrue(MPGTestApp.idleUntil(() -> "Asha Rao".equals(MPGCommonUtil.getUserFullName(home)), 10000));
		ListView list = openDrawer(home).getListView();
		assertEquals(View.VISIBLE, home.findViewById(R.id.mpg_profile_after_signin_container).getVisibility());
		assertEquals("Asha Rao", ((TextView) home.findViewById(R.id.mpg_profile_candidate_name)).getText().toString());
		assertEquals("Pune, Maharashtra", ((TextView) home.findViewById(R.id.mpg_profile_city_and_state)).getText().toString());
		assertTrue(((ProgressBar) home.findViewById(R.id.mpg_custom_profile_strength)).getProgress() > 0);
		assertEquals(9, list.getAdapter().getCount() - list.getFooterViewsCount());

		assertTap(home, 2, MPGJobApplicationsPlaceholderFragment.class, "job_app_fragment");
		// the count of applications the list has loaded
		assertTrue(MPGTestApp.idleUntil(() -> "2".equals(MPGCommonUtil.getUserJobCount(home)), 10000));
		home.mNavigationDrawerFragment.getNavigationDrawer().closeDrawer(Gravity.START, false);
		openDrawer(home);
		assertEquals("2", ((TextView) home.findViewById(R.id.mpg_profile_job_count)).getText().toString());
		assertTap(home, 3, MPGBranchLocatorFragment.class, "branch_fragment");
		assertTap(home, 5, MPGSettingsPlaceholderFragment.class, "settings_fragment");
		assertTap(home, 6, MPGAboutFragment.class, "about_fragment");
		assertTap(home, 7, MPGContactFragment.class, "contact_fragment");
		assertTap(home, 1, MPGAboutYouPlaceholderFragment.class, "about_you_fragment");
		assertTap(home, 0, MPGHomePlaceholderFragment.class, "home_fragment");
		tapItem(home, 4);
		assertEquals(MPGConstants.MPG_MANPOWER_GROUP_URL, nextIntent().getDataString());
		tapItem(home, 8);
		AlertDialog signOut = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.mpg_info_signout), shadowOf(signOut).getMessage().toString());
		assertTrue(MPGCommonUtil.isUserSignin(home));
	}

	/** Each promo tile opens its link in a browser. */
	@Test
	public void promoTilesOpenTheirLinks() {
		MPGHomeActivity home = MPGTestApp.launch().get();
		int[] tiles = { R.id.home_btn_get_career_advice, R.id.home_btn_uncover_super_powers, R.id.home_btn_take_tour };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			Intent browser = nextIntent();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(MPGConstants.MPG_PROMO_URL_EN[i], browser.getDataString());
		}
	}

	/** About shows the bundled asset page. */
	@Test
	public void aboutShowsTheAssetPage() throws Exception {
		MPGHomeActivity home = MPGTestApp.launch().get();
		tapItem(home, 3);
		assertEquals("file:///android_asset/Aboutus_en.html", loadedUrl(home, R.id.about_web));
		assertEquals(home.getString(R.string.mpg_about_manpower), title(home));
		try (InputStream page = home.getAssets().open("Aboutus_en.html")) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
		}
	}

	/** Contact shows the contact web page. */
	@Test
	public void contactShowsTheContactPage() {
		MPGHomeActivity home = MPGTestApp.launch().get();
		tapItem(home, 4);
		assertEquals("https://www.staffing-portal.example/Contact.aspx", loadedUrl(home, R.id.contact_web));
		assertEquals(home.getString(R.string.mpg_contact), title(home));
	}

	/** The drawer footer opens the four legal pages; their links switch between the pages or open a browser. */
	@Test
	public void legalPagesLoadAndLinkToEachOther() {
		MPGHomeActivity home = MPGTestApp.launch().get();
		tapFooter(home, R.id.mpg_terms_and_condition);
		assertTrue(screen(home) instanceof MPGTermsConditionsFragment);
		assertEquals(MPGConstants.URL_TERMS_AND_CONDITIONS, loadedUrl(home, R.id.terms_web));
		followLink(home, R.id.terms_web, MPGConstants.URL_PRIVACY_NOTICE);
		assertEquals("privacy_notice_fragment", screen(home).getTag());
		assertTrue(screen(home) instanceof MPGPrivacyNoticeFragment);
		assertEquals(MPGConstants.URL_PRIVACY_NOTICE, loadedUrl(home, R.id.privacy_web));
		followLink(home, R.id.privacy_web, MPGConstants.URL_PRIVACY_POLICY);
		assertTrue(screen(home) instanceof MPGPrivacyPolicyFragment);
		assertEquals(MPGConstants.URL_PRIVACY_POLICY, loadedUrl(home, R.id.privacy_web));
		followLink(home, R.id.privacy_web, MPGConstants.URL_COOKIE_POLICY);
		assertEquals(MPGConstants.URL_COOKIE_POLICY, nextIntent().getDataString());

		tapFooter(home, R.id.mpg_cookie_policy);
		assertEquals("cookie_fragment", screen(home).getTag());
		assertEquals(MPGConstants.URL_COOKIE_POLICY, loadedUrl(home, R.id.privacy_web));
		followLink(home, R.id.privacy_web, MPGConstants.URL_PRIVACY_POLICY);
		assertEquals("privacy_fragment", screen(home).getTag());
		tapFooter(home, R.id.mpg_privacy_notice);
		assertEquals("privacy_notice_fragment", screen(home).getTag());
		tapFooter(home, R.id.mpg_privacy_policy);
		assertEquals("privacy_fragment", screen(home).getTag());
		tapFooter(home, R.id.mpg_cookie_policy);
		followLink(home, R.id.privacy_web, MPGConstants.URL_TERMS_AND_CONDITIONS);
		assertEquals(MPGConstants.URL_TERMS_AND_CONDITIONS, nextIntent().getDataString());
		assertTrue(screen(home) instanceof MPGCookiePolicyFragment);
	}

	/** The group site item and the three follow-us icons hand their URLs to a browser. */
	@Test
	public void groupSiteAndFollowUsOpenTheBrowser() {
		MPGHomeActivity home = MPGTestApp.launch().get();
		tapItem(home, 2);
		Intent group = nextIntent();
		assertEquals(Intent.ACTION_VIEW, group.getAction());
		assertEquals(MPGConstants.MPG_MANPOWER_GROUP_URL, group.getDataString());
		assertTrue(screen(home) instanceof MPGHomePlaceholderFragment);
		int[] icons = { R.id.mpg_navigation_fb_logo, R.id.mpg_navigation_linkedin_logo, R.id.mpg_navigation_twiter_logo };
		String[] urls = { MPGConstants.MPG_FOLLOW_US_FB_URL, MPGConstants.MPG_FOLLOW_US_LINKEDIN_URL,
				MPGConstants.MPG_FOLLOW_US_TWITER_URL };
		for (int i = 0; i < icons.length; i++) {
			home.findViewById(icons[i]).performClick();
			Intent browser = nextIntent();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(urls[i], browser.getDataString());
		}
	}

	/** Back on the root screen asks first; Cancel stays, OK exits. */
	@Test
	public void backOnTheRootScreenAsksBeforeExiting() {
		MPGHomeActivity home = MPGTestApp.launch().get();
		home.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.warning_exit_message), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		MPGTestApp.idle(100);
		assertFalse(home.isFinishing());
		assertTrue(screen(home) instanceof MPGHomePlaceholderFragment);

		home.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MPGTestApp.idle(100);
		assertTrue(home.isFinishing());
	}

	/**
	 * An uncaught exception shows ACRA's toast, then the app's handler queues the splash with
	 * action "home" and ends the process. Its System.exit would end this test's JVM, so while the
	 * exception is handled a security manager refuses the exit: the test checks what comes before it.
	 */
	@Test
	public void uncaughtExceptionShowsTheToastAndQueuesTheSplash() throws Exception {
		MPGHomeActivity home = MPGTestApp.launch().get();
		nextIntent();
		// ACRA initialises once per process, but Robolectric makes a new Application for each test
		// in the same process: clear ACRA's mark so the Application's onCreate sets it up again.
		Field initialised = ACRA.class.getDeclaredField("mApplication");
		initialised.setAccessible(true);
		initialised.set(null, null);
		// the test runner records crashes in place of the app's handler: hand the app's back first
		Thread.setDefaultUncaughtExceptionHandler((MPGUnHandledExceptionHandler) RuntimeEnvironment.getApplication());
		RuntimeEnvironment.getApplication().onCreate();
		AtomicInteger exitStatus = new AtomicInteger(-1);
		AtomicReference<Thread> exiting = new AtomicReference<>();
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				if (Arrays.stream(new Throwable().getStackTrace())
						.noneMatch(f -> f.getClassName().equals(MPGUnHandledExceptionHandler.class.getName()))) {
					return;
				}
				// the refusal below must not come back to the app's handler as a new crash
				Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
				exiting.compareAndSet(null, Thread.currentThread());
				exitStatus.compareAndSet(-1, status);
				throw new SecurityException("exit refused in the test");
			}
		});
		boolean exited = false;
		try {
			Thread crash = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crash.start();
			// the refusal ends the thread that called the exit: wait until it has ended
			exited = MPGTestApp.idleUntil(() -> exiting.get() != null && !exiting.get().isAlive(), 60000);
		} finally {
			// if the app's exit has not come yet, its refusal stays for when it comes
			if (exited) {
				System.setSecurityManager(before);
			}
		}
		assertTrue(exited);
		assertEquals(2, exitStatus.get());
		assertEquals(home.getString(R.string.mpg_error), ShadowToast.getTextOfLatestToast());
		Intent splash = nextIntent();
		assertEquals(MPGSplashActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals("home", splash.getStringExtra("action"));
		assertEquals("boom", splash.getStringExtra("ERROR"));
		assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	// ---------------------------------------------------------------------------------------------

	static Fragment screen(MPGHomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String title(MPGHomeActivity home) {
		return ((TextView) home.findViewById(R.id.textView_title)).getText().toString();
	}

	static MPGNavigationDrawerFragment openDrawer(MPGHomeActivity home) {
		home.mNavigationDrawerFragment.getNavigationDrawer().openDrawer(Gravity.START, false);
		MPGTestApp.idle(50);
		return home.mNavigationDrawerFragment;
	}

	static void tapItem(MPGHomeActivity home, int position) {
		ListView list = openDrawer(home).getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		MPGTestApp.idle(300);
	}

	static void assertTap(MPGHomeActivity home, int position, Class<?> screen, String tag) {
		tapItem(home, position);
		assertTrue(screen.getSimpleName(), screen.isInstance(screen(home)));
		assertEquals(tag, screen(home).getTag());
	}

	static void tapFooter(MPGHomeActivity home, int id) {
		openDrawer(home);
		home.findViewById(id).performClick();
		MPGTestApp.idle(300);
	}

	static String loadedUrl(MPGHomeActivity home, int webId) {
		return shadowOf((WebView) screen(home).getView().findViewById(webId)).getLastLoadedUrl();
	}

	/** A tap on a link in the page: the WebView asks its client whether the app takes the URL. */
	static void followLink(MPGHomeActivity home, int webId, String url) {
		WebView web = (WebView) screen(home).getView().findViewById(webId);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		MPGTestApp.idle(300);
	}

	/** Signs the seed candidate in at the stand-in, stores what a sign-in stores, and starts the app again. */
	static MPGHomeActivity signInSeedAndRelaunch() throws Exception {
		MPGHomeActivity first = MPGTestApp.launch().get();
		HttpURLConnection login = (HttpURLConnection) new URL(MPGConstants.LOGIN_URL + "/"
				+ MPGConstants.MPGService.SITE_CODE).openConnection();
		login.setDoOutput(true);
		login.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = login.getOutputStream()) {
			out.write("{\"userName\":\"asha.rao@example.com\",\"password\":\"Welcome@123\"}".getBytes(StandardCharsets.UTF_8));
		}
		String token;
		try (InputStream in = login.getInputStream()) {
			token = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
		MPGCommonUtil.setUserPrefernce(first, "username", "asha.rao@example.com");
		MPGCommonUtil.setUserPrefernce(first, "password", "Welcome@123");
		MPGCommonUtil.setUserPrefernce(first, "isusersignin", "1");
		MPGCommonUtil.setUserPrefernce(first, "authkey", token);
		return MPGTestApp.launch().get();
	}
}
