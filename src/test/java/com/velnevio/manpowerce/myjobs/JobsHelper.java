package com.velnevio.manpowerce.myjobs;

import static com.velnevio.manpowerce.MPGTestApp.idleUntil;
import static com.velnevio.manpowerce.MPGTestApp.launch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers for the save/apply/share/alerts/applications tests: accounts made through the stand-in's
 * own calls, a search typed as a user would, the sign-in popup filled in, screens and toasts read.
 */
final class JobsHelper {

	static final String PASSWORD = "Secret@123";
	static final String ASHA = "asha.rao@example.com";
	static final String ASHA_PASSWORD = "Welcome@123";
	static final String TABLET = "sw720dp-w1280dp-h800dp-xlarge-land";
	private static final AtomicInteger COUNT = new AtomicInteger();

	private JobsHelper() {
	}

	/** One call to the stand-in (token as the app's cookie); returns the body. */
	static String call(String method, String path, String body, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(MPGTestApp.startServer() + "/" + path).openConnection();
		c.setRequestMethod(method);
		if (token != null) {
			c.setRequestProperty("Cookie", "LtpaToken2=" + token);
		}
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-type", "application/json");
			try (OutputStream os = c.getOutputStream()) {
				os.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(out);
		}
		return out.toString("UTF-8");
	}

	/** Signs the account in at the stand-in; returns the token. */
	static String token(String email, String password) throws Exception {
		return call("POST", "authentication/login/10001", "{\"userName\":\"" + email + "\",\"password\":\"" + password + "\"}", null);
	}

	/** A GET of the account's own list at the stand-in, e.g. "candidatejobs/getsavedjobs". */
	static String list(String what, String email, String password) throws Exception {
		return call("GET", what + "/10001/IND/en/" + email, null, token(email, password));
	}

	/** A new account (its e-mail); complete = contact details and a skill, as applying needs. */
	static String newCandidate(boolean complete) throws Exception {
		String email = "cand" + System.nanoTime() + "." + COUNT.incrementAndGet() + "@example.com";
		String token = call("POST", "candidate/register/10001/IND/en", "{\"email\":\"" + email + "\",\"password\":\""
				+ PASSWORD + "\",\"firstName\":\"Ravi\",\"lastName\":\"Kumar\",\"autoLogin\":\"true\"}", null);
		if (complete) {
			call("POST", "candidateProfileUpdate/10001/IND/en/" + email, "{\"address\":{\"address1\":\"4 MG Road\","
					+ "\"city\":\"Pune\",\"state\":\"MH\",\"country\":\"IND\",\"code\":\"411001\"},"
					+ "\"phones\":[{\"number\":\"9800000000\",\"phoneType\":\"M\",\"primary\":\"Y\"}]}", token);
			call("POST", "candidateProfileUpdate/addskill/10001/IND/en/" + email,
					"{\"skills\":[{\"skillId\":\"501\",\"skillName\":\"Nursing\",\"level\":\"EXP\",\"yearsOfExpirience\":\"2\"}]}", token);
		}
		return email;
	}

	/** Applies (advert ids) and saves (advert ids) for the account at the stand-in. */
	static void seed(String email, String[] applied, String... saved) throws Exception {
		String token = token(email, PASSWORD);
		for (String id : applied) {
			call("POST", "jobapplication/apply/10001/IND/en",
					"{\"candidateEmail\":\"" + email + "\",\"advertisementId\":\"" + id + "\"}", token);
		}
		for (String id : saved) {
			call("GET", "candidatejobs/save/10001/IND/en/" + email + "/" + id, null, token);
		}
	}

	/**
	 * Launches the app and searches: the home screen's fields when it shows them, else the tablet's
	 * top bar, else (a signed-in phone) the action bar's search screen. Returns once results show.
	 */
	static MPGHomeActivity search(String keyword, String location) {
		MPGHomeActivity a = launch().get();
		if (a.findViewById(R.id.home_edt_jobType_Industry_Skill) != null) {
			((EditText) a.findViewById(R.id.home_edt_jobType_Industry_Skill)).setText(keyword);
			((EditText) a.findViewById(R.id.atv_places)).setText(location);
			a.findViewById(R.id.home_btn_findJob).performClick();
		} else {
			if (a.findViewById(R.id.mpgsearch_btn_find_job) == null) {
				shadowOf(a).clickMenuItem(R.id.action_search);
				idleUntil(() -> a.findViewById(R.id.mpgsearch_btn_find_job) != null, 5000);
			}
			((EditText) a.findViewById(R.id.mpgsearch_edt_search_parmeter)).setText(keyword);
			((EditText) a.findViewById(R.id.mpgsearch_edt_search_location)).setText(location);
			a.findViewById(R.id.mpgsearch_btn_find_job).performClick();
		}
		idleUntil(() -> {
			ListView list = a.findViewById(R.id.mpg_search_list);
			ListView full = a.findViewById(R.id.search_list);
			return list != null && full != null && full.getAdapter() != null && full.getAdapter().getCount() > 0
					&& (list.getChildCount() > 0 || full.getChildCount() > 0);
		}, 15000);
		return a;
	}

	/** Phone: taps the first row of the results list; returns the details page once it shows. */
	static View openFirstResult(MPGHomeActivity a) {
		ListView list = a.findViewById(R.id.search_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		return waitForDetails(a);
	}

	/** Waits until the details page shown shows its job title; returns the page. */
	static View waitForDetails(MPGHomeActivity a) {
		idleUntil(() -> {
			View page = shownPage(a.findViewById(R.id.mpg_JobDetailsViewPager));
			return page != null && !text(page.findViewById(R.id.mpg_job_title)).isEmpty();
		}, 10000);
		return shownPage(a.findViewById(R.id.mpg_JobDetailsViewPager));
	}

	/** The page of a ViewPager shown now. */
	static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/** The app's popup (sign-in, save this search, saved searches) as shown now. */
	static View popup() {
		return MPGPopup.popupWindow.getContentView();
	}

	/** Waits for the sign-in popup, types the account in and signs in. */
	static void signIn(String email, String password) {
		idleUntil(() -> MPGPopup.popupWindow != null && MPGPopup.popupWindow.isShowing()
				&& popup().findViewById(R.id.mpg_login_sign_in) != null, 5000);
		View p = popup();
		((EditText) p.findViewById(R.id.mpg_login_name)).setText(email);
		((EditText) p.findViewById(R.id.mpg_login_password)).setText(password);
		p.findViewById(R.id.mpg_login_sign_in).performClick();
	}

	/** Signs in from the drawer's button and opens Job applications (drawer row 2, signed in). */
	static MPGHomeActivity openJobApplications(String email, String password) {
		MPGHomeActivity a = launch().get();
		a.findViewById(R.id.mpg_navigation_btn_signin).performClick();
		signIn(email, password);
		idleUntil(() -> "about_fragment".equals(screen(a)), 10000);
		ListView drawer = ((ListFragment) a.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer)).getListView();
		drawer.performItemClick(drawer.getChildAt(2), 2, 2);
		idleUntil(() -> grid(a) != null && grid(a).getAdapter() != null, 10000);
		return a;
	}

	/**
	 * Runs the app until the condition holds (10 s at most), letting its clock move on by a frame
	 * each turn, so that lists lay out their rows again after a change.
	 */
	static boolean until(BooleanSupplier condition) {
		return idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			return condition.getAsBoolean();
		}, 10000);
	}

	/** The tag of the screen in the container. */
	static String screen(MPGHomeActivity a) {
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.container);
		return f == null ? null : f.getTag();
	}

	/** The grid of the Job applications tab shown now. */
	static GridView grid(MPGHomeActivity a) {
		return a.findViewById(R.id.mpg_job_app_grid_view);
	}

	/** The text of a TextView. */
	static String text(View v) {
		return ((android.widget.TextView) v).getText().toString();
	}

	/** Runs the app until the latest toast says the string; then forgets the toasts shown. */
	static boolean toast(MPGHomeActivity a, int string) {
		boolean shown = idleUntil(() -> a.getString(string).equals(ShadowToast.getTextOfLatestToast()), 10000);
		ShadowToast.reset();
		return shown;
	}

	/** The dialog of a dialog fragment shown under the tag, in any fragment manager. */
	static Dialog dialog(FragmentManager fm, String tag) {
		for (Fragment f : fm.getFragments()) {
			if (tag.equals(f.getTag()) && f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
				return ((DialogFragment) f).getDialog();
			}
			Dialog d = f.isAdded() ? dialog(f.getChildFragmentManager(), tag) : null;
			if (d != null) {
				return d;
			}
		}
		return null;
	}
}
