package com.velnevio.manpowerce;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The app's host for tests: Robolectric, with Apache HttpClient 4.5 (the app's HTTP library)
 * loaded from its own jar. android-all carries a few legacy org.apache.http classes of its own,
 * which do not fit the library's and break every DefaultHttpClient.
 * <p>
 * The app's Application is the default handler of uncaught exceptions and ends the process with
 * System.exit, which would end the whole test JVM. Once the app is set up, a crash in any thread
 * is recorded instead, and fails the test it happened in.
 */
public class MPGTestRunner extends RobolectricTestRunner {

	static final List<Throwable> CRASHES = new CopyOnWriteArrayList<>();

	public MPGTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http")
				.build();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		super.beforeTest(sandbox, method, bootstrappedMethod);
		CRASHES.clear();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			System.err.println("Uncaught exception in thread " + thread.getName());
			e.printStackTrace();
			CRASHES.add(e);
		});
	}

	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		super.afterTest(method, bootstrappedMethod);
		if (!CRASHES.isEmpty()) {
			throw new AssertionError("the app crashed in a background thread", CRASHES.get(0));
		}
	}
}
