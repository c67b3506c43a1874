package com.velnevio.manpowerce;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The app's host for tests: Robolectric, with Apache HttpClient 4.5 (the app's HTTP library)
 * loaded from its own jar. android-all carries a few legacy org.apache.http classes of its own,
 * which do not fit the library's and break every DefaultHttpClient.
 */
public class MPGTestRunner extends RobolectricTestRunner {

	public MPGTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http")
				.build();
	}
}
