package com.velnevio.manpowerce;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.MPGSplashActivity;
import com.velnevio.standin.MPGStandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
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
