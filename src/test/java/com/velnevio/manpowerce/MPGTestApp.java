package com.velnevio.manpowerce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGSplashActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchTopFragment;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;
import com.velnevio.standin.MPGStandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper: plays the host's part. Starts the server stand-in, runs the launcher activity
 * MPGSplashActivity, follows its Intent to MPGHomeActivity, and lets the main looper run while
 * the app's worker threads talk to the stand-in.
 */
public final class MPGTestApp {

	private MPGTestApp() {
	}

	/** Starts the server stand-in once per JVM and returns its base URL. */
	public static String startServer() {
		return MPGStandInServer.startOnce();
	}

	/**
	 * The app keeps its flags, its search screens and their views in static fields, which live as
	 * long as its process; the tests share one process, so a test starts from what a new process
	 * holds. The server starts first: MPGConstants reads its address when it is loaded.
	 */
	public static void newProcess() throws Exception {
		startServer();
		for (Class<?> c : new Class<?>[] { MPGSearchTopFragment.class, MPGSearchPlaceholderFragment.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && (View.class.isAssignableFrom(f.getType())
						|| Fragment.class.isAssignableFrom(f.getType()) || Activity.class.isAssignableFrom(f.getType()))) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		for (String name : new String[] { "contractTypeArr", "hoursWorkedArr", "shiftWorkedArr" }) {
			setStatic(MPGSearchTopFragment.class, name, new ArrayList<String>());
		}
		setStatic(MPGSearchTopFragment.class, "mSearchRequest", null);
		setStatic(MPGSearchTopFragment.class, "enumBatchList", null);
		setStatic(MPGSearchTopFragment.class, "location", "");
		setStatic(MPGSearchPlaceholderFragment.class, "isSearchDataLoading", false);
		MPGJobDetailsDataSource.setJobDetailsDataSourceInstance(null);
		MPGSearchTopFragment.isAccessSavedSearch = MPGSearchTopFragment.isSaveSearchClicked = false;
		MPGSearchPlaceholderFragment.isDetachedFromDetails = false;
		MPGSearchPlaceholderFragment.count = 1;
		MPGSearchAdapter.isSaveJobClicked = MPGSearchAdapter.isApplyJobClicked = false;
		MPGConstants.isViewClicked = MPGConstants.isFromFullList = false;
		MPGConstants.isHavingContact = MPGConstants.isHavingSkills = false;
		MPGConstants.IS_SOCIAL_LOGIN = MPGConstants.IS_POPULATE_THROUGH_RESUME = false;
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the splash screen and follows its Intent to the home screen. */
	public static ActivityController<MPGHomeActivity> launch() {
		startServer();
		ActivityController<MPGSplashActivity> splash = Robolectric.buildActivity(MPGSplashActivity.class).setup();
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
		if (next[0] == null) {
			throw new AssertionError("the splash screen started no activity");
		}
		ActivityController<MPGHomeActivity> home = Robolectric.buildActivity(MPGHomeActivity.class, next[0]).setup();
		idle(500);
		return home;
	}

	/** Runs the main looper until the condition holds or the time (ms) is up; returns the condition. */
	public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
		long deadline = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** Runs the main looper for the given real time (ms), so worker threads can post back. */
	public static void idle(long millis) {
		idleUntil(() -> false, millis);
	}

	/** Draws the view into a PNG under target/ (needs @GraphicsMode(NATIVE)). */
	public static File screenshot(View root, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("basedir", "."), "target");
		dir.mkdirs();
		File out = new File(dir, name);
		try (OutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		return out;
	}
}
