package com.velnevio.manpowerce.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListAdapter;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Steps shared by the account tests (sign in, sign up, social sign-in, settings): the user's taps and
 * typing on the real views, and plain HTTP to the server stand-in for set-up and checks.
 */
final class AccountSteps {

	static final String SITE = "10001/IND/en";

	private AccountSteps() {
	}

	/** An e-mail no other run has used. */
	static String freshEmail(String who) {
		return who + "." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
	}

	/** Sends a request to the stand-in (path after its base URL); returns status and body as "status body". */
	static String http(String method, String path, String body) {
		return http(method, path, body, null);
	}

	/** The same with the session token as the LtpaToken2 cookie. */
	static String http(String method, String path, String body, String token) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(MPGTestApp.startServer() + "/" + path)
					.openConnection(Proxy.NO_PROXY);
			c.setRequestMethod(method);
			c.setInstanceFollowRedirects(false);
			if (token != null) {
				c.setRequestProperty("Cookie", "LtpaToken2=" + token);
			}
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-type", "application/json");
				try (OutputStream out = c.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = c.getResponseCode();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
			if (in != null) {
				in.transferTo(out);
				in.close();
			}
			String location = c.getHeaderField("Location");
			return status + " " + (location != null ? location : out.toString("UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Creates an account on the stand-in, as another device would. */
	static void register(String email, String password, String first, String last) {
		String reply = http("POST", "candidate/register/" + SITE, "{\"userName\":\"" + email + "\",\"password\":\""
				+ password + "\",\"email\":\"" + email + "\",\"firstName\":\"" + first + "\",\"lastName\":\"" + last
				+ "\",\"autoLogin\":\"false\"}");
		assertTrue(reply, reply.equals("200 true"));
	}

	/** The stand-in's answer for a sign-in with these credentials: "200 token" or "401 ...". */
	static String login(String email, String password) {
		return http("POST", "authentication/login/10001", "{\"userName\":\"" + email + "\",\"password\":\"" + password + "\"}");
	}

	/** Taps the drawer's sign-in button; returns the login popup's view. */
	static View openLogin(MPGHomeActivity a) {
		a.findViewById(R.id.mpg_navigation_btn_signin).performClick();
		MPGTestApp.idle(100);
		assertNotNull(MPGPopup.popupWindow);
		assertTrue(MPGPopup.popupWindow.isShowing());
		return MPGPopup.popupWindow.getContentView();
	}

	/** Types into the popup's fields and taps "Sign in"; waits for the answer (a toast or the sign-in). */
	static void submitLogin(MPGHomeActivity a, View popup, String email, String password) {
		ShadowToast.reset();
		type(popup, R.id.mpg_login_name, email);
		type(popup, R.id.mpg_login_password, password);
		popup.findViewById(R.id.mpg_login_sign_in).performClick();
		MPGTestApp.idleUntil(() -> MPGCommonUtil.isUserSignin(a) || ShadowToast.getLatestToast() != null, 15000);
		MPGTestApp.idle(200);
	}

	/** Signs in from the drawer and waits for the screen that follows. */
	static void signIn(MPGHomeActivity a, String email, String password) {
		submitLogin(a, openLogin(a), email, password);
		assertTrue(toast(), MPGCommonUtil.isUserSignin(a));
		waitFor(a, "about_fragment");
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the screen with this tag is on top; returns it. */
	static Fragment waitFor(MPGHomeActivity a, String tag) {
		MPGTestApp.idleUntil(() -> {
			Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
			return f != null && f.isResumed();
		}, 15000);
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
		assertTrue(tag + " not shown", f != null && f.isResumed());
		return f;
	}

	/** Signs out from the drawer (item 8) and confirms. */
	static void signOut(MPGHomeActivity a) {
		a.mNavigationDrawerFragment.getListView().performItemClick(null, 8, 8);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.mpg_info_signout), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(a, "home_fragment");
	}

	/**
	 * Opens the drawer as the user's swipe does, without the animations (which end only when something
	 * draws, so a drawer closed by the app may still count as open).
	 */
	static void openDrawer(MPGHomeActivity a) {
		a.mNavigationDrawerFragment.getNavigationDrawer().closeDrawer(Gravity.START, false);
		a.mNavigationDrawerFragment.getNavigationDrawer().openDrawer(Gravity.START, false);
		MPGTestApp.idle(50);
	}

	/** The drawer's item labels. */
	static List<String> drawerItems(MPGHomeActivity a) {
		ListAdapter adapter = a.mNavigationDrawerFragment.getListView().getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof String) {
				items.add((String) item);
			}
		}
		return items;
	}

	/** Whether a shown view of the window has this text. */
	static boolean shows(MPGHomeActivity a, String text) {
		return shows(a.getWindow().getDecorView(), text);
	}

	private static boolean shows(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static String string(MPGHomeActivity a, int id) {
		return a.getString(id);
	}
}
