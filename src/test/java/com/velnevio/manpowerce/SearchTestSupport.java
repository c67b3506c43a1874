package com.velnevio.manpowerce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.SupportMapFragment;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGBaseFragmentStatePagerAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchPlaceholderFragment;
import com.velnevio.manpowerce.utils.MPGConstants;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the search jobs: reads what a screen shows, waits for the results the stand-in
 * sends, and does for the host what a device does by itself (the window shown, a page scroll
 * finished).
 */
final class SearchTestSupport {

	private SearchTestSupport() {
	}

	/** The texts the visible text views under the view show, joined by " | ". */
	static String text(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString().replace('\n', ' ');
	}

	private static void collect(View view, StringBuilder out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	static String shown(MPGHomeActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The results screen once the list with the given id shows at least rows rows. */
	static MPGSearchPlaceholderFragment results(MPGHomeActivity a, int listId, int rows) {
		boolean shown = until(() -> {
			ListView list = (ListView) a.findViewById(listId);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= rows;
		});
		if (!shown) {
			throw new AssertionError("no results shown");
		}
		MPGTestApp.idle(200);
		return (MPGSearchPlaceholderFragment) a.getSupportFragmentManager().findFragmentByTag("search_fragment");
	}

	static GoogleMap map(Fragment search) {
		return ((SupportMapFragment) search.getChildFragmentManager().findFragmentById(R.id.mpg_search_layout_map)).getMap();
	}

	static Fragment page(ViewPager pager, int position) {
		return ((MPGBaseFragmentStatePagerAdapter) pager.getAdapter()).getRegisteredFragment(position);
	}

	/** Lets a smooth page change end, as the frames of a device would. */
	static void settle(ViewPager pager) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		MPGTestApp.idle(100);
	}

	/**
	 * Types into a place field and waits for the drop-down of suggestions. The host keeps a
	 * window hidden and unfocused, and a drop-down shows only in a shown, focused one, so the
	 * window is shown meanwhile (the main looper then runs without frames: the host would draw
	 * the custom seek bar over and over).
	 */
	static void suggest(ActivityController<MPGHomeActivity> home, AutoCompleteTextView field, String typed, String first)
			throws Exception {
		Object root = home.get().getWindow().getDecorView().getViewRootImpl();
		Method visibility = root.getClass().getMethod("dispatchAppVisibility", boolean.class);
		visibility.invoke(root, true);
		home.windowFocusChanged(true);
		try {
			field.requestFocus();
			field.setText("");
			// typed a key at a time, each key's suggestions in before the next key
			for (int i = 1; i < typed.length(); i++) {
				field.append(typed.substring(i - 1, i));
				MPGTestApp.idleUntil(() -> field.getAdapter() != null, 5000);
			}
			field.append(typed.substring(typed.length() - 1));
			if (!MPGTestApp.idleUntil(() -> field.isPopupShowing() && field.getAdapter().getCount() > 0
					&& first.equals(((Map<?, ?>) field.getAdapter().getItem(0)).get("description")), 10000)) {
				throw new AssertionError("no suggestions shown for " + typed);
			}
		} finally {
			visibility.invoke(root, false);
		}
	}

	/**
	 * Taps the middle of the view where the screen shows it: the touch goes to the window, which
	 * hands it to the topmost view at that point.
	 */
	static void tap(Activity a, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		View window = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		MPGTestApp.idle(200);
	}

	/** Puts the device at the position, as its location service gives it. */
	static void here(double latitude, double longitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Opens the salary range picker of the advanced search, turns its wheels to the indexes and taps OK. */
	static void salaryRange(MPGHomeActivity a, int low, int high) throws Exception {
		a.findViewById(R.id.mpg_search_numpicker_high).performClick();
		MPGTestApp.idle(200);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// what the wheel does when the user turns it
		Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		turn.setAccessible(true);
		turn.invoke(picker.findViewById(R.id.np_low), low, true);
		turn.invoke(picker.findViewById(R.id.np_high), high, true);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MPGTestApp.idle(200);
	}

	/** Runs the main looper, a frame at a time as a device draws, until the condition holds. */
	static boolean until(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	/** The stand-in's view counter of an advert, read from its job details. */
	static int views(String advertId) throws Exception {
		return Integer.parseInt(post("/jobdetails", new JSONObject().put("advertId", advertId)).getString("numberOfViews"));
	}

	/** A POST of the app's server API, as the app sends it (site, country and language). */
	static JSONObject post(String entity, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(MPGTestApp.startServer() + entity + "/"
				+ MPGConstants.MPGService.SITE_CODE + "/" + MPGConstants.MPGService.COUNTRY + "/en").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-type", "application/json");
		try (OutputStream os = c.getOutputStream()) {
			os.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}
}
