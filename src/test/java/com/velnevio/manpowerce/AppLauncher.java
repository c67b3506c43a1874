/*
 * A JUnit entry point that starts the server, launches the home activity and reports what the
 * start screen shows. It prints the screen class and tag, the action bar title and every visible
 * text, saves a screenshot, then ends the activity.
 */
package com.velnevio.manpowerce;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnevio.manpowerce.controllers.MPGHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Not a test (Surefire does not pick up the name): the app's start in its host, Robolectric.
 * RunApp runs it from a plain main(): splash, home screen, what it shows, a screenshot.
 */
@RunWith(MPGTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		System.out.println("server stand-in: " + MPGTestApp.startServer());
		ActivityController<MPGHomeActivity> controller = MPGTestApp.launch();
		MPGHomeActivity activity = controller.get();
		// The screen is read only after idle(3000), so the views reported are those left once the
		// start has settled.
		MPGTestApp.idle(3000);
		System.out.println("screen: " + activity.getClass().getSimpleName() + " / " + activity.tag);
		System.out.println("title: " + activity.getActionBar().getTitle());
		StringBuilder shown = new StringBuilder();
		collectText(activity.findViewById(android.R.id.content), shown);
		System.out.println("shows:" + shown);
		File shot = MPGTestApp.screenshot(activity.getWindow().getDecorView(), "start.png");
		System.out.println("screenshot: " + shot.getAbsolutePath());
		// The lifecycle steps run in order, pause, stop, destroy, so the activity ends as it would
		// on a device.
		controller.pause().stop().destroy();
	}

	/**
	 * Walks the tree depth first. An invisible or gone view is skipped together with all its
	 * children, and an empty text adds nothing. For example, a visible layout holding "Jobs" and a
	 * hidden "Hidden" gives "\n  Jobs".
	 */
	private static void collectText(View view, StringBuilder out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
