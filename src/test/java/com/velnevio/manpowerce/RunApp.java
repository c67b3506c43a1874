package com.velnevio.manpowerce;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Plain main(): starts the server stand-in and runs the app in Robolectric outside `mvn test`. */
public class RunApp {
	public static void main(String[] args) {
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.out.println(result.wasSuccessful() ? "RunApp: OK" : "RunApp: FAILED");
		// Robolectric's and the libraries' threads are not daemons: exit explicitly
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
