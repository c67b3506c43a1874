/*
 * Checks two utilities under Robolectric. The first is MPGCommonUtil's encrypted preference store,
 * tested through a write, a read, a re-open and a look at the raw preference file. The second is
 * MPGGPSTracker, which reports a position from the platform LocationManager's last known location.
 * Each location step changes the shadow LocationManager's state and then builds a new tracker to
 * read it.
 */
package com.velnevio.manpowerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGGPSTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The stored user state (encrypted preferences, as MPGCommonUtil joins them) and the current
 * position from the platform's LocationManager, which the branch locator and the searches start
 * from.
 */
@RunWith(MPGTestRunner.class)
public class SecurePreferencesAndGpsTest {

	@Test
	public void securePreferencesRoundTripDefaultsAndNoPlainText() {
		// A bare Activity serves as the Context; an unset key reads as the empty string and the
		// user counts as signed out.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MPGCommonUtil.createSecureSharedPrefernce(activity);
		assertEquals("", MPGCommonUtil.getUserPrefernce(activity, "username"));
		assertFalse(MPGCommonUtil.isUserSignin(activity));

		MPGCommonUtil.setUserPrefernce(activity, "username", "asha.rao@example.com");
		MPGCommonUtil.setUserPrefernce(activity, "isusersignin", "1");
		assertEquals("asha.rao@example.com", MPGCommonUtil.getUserPrefernce(activity, "username"));
		assertTrue(MPGCommonUtil.isUserSignin(activity));

		// as after a restart: a new instance over the same file reads the same values
		MPGCommonUtil.createSecureSharedPrefernce(activity);
		assertEquals("asha.rao@example.com", MPGCommonUtil.getUserPrefernce(activity, "username"));

		// The raw file holds exactly two entries for the two keys written, and neither the plain
		// key names nor the stored user name appear in them.
		Map<String, ?> raw = activity.getSharedPreferences("my-preferences", Context.MODE_PRIVATE).getAll();
		assertEquals(2, raw.size());
		for (Map.Entry<String, ?> entry : raw.entrySet()) {
			assertFalse(entry.getKey().contains("username") || entry.getKey().contains("isusersignin"));
			assertFalse(String.valueOf(entry.getValue()).contains("asha.rao"));
		}

		// Setting the flag to the empty string makes isUserSignin report signed out again.
		MPGCommonUtil.setUserPrefernce(activity, "isusersignin", "");
		assertFalse(MPGCommonUtil.isUserSignin(activity));
	}

	@Test
	public void gpsTrackerReadsTheLastKnownLocation() {
		Context context = RuntimeEnvironment.getApplication();
		// With no last known location set, the tracker cannot locate and both coordinates read
		// 0.0.
		MPGGPSTracker none = new MPGGPSTracker(context);
		assertFalse(none.canGetLocation());
		assertEquals(0.0, none.getLatitude(), 0);
		assertEquals(0.0, none.getLongitude(), 0);

		// A network fix alone is enough for canGetLocation to be true.
		BranchLocatorTest.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, 19.076, 72.8777);
		MPGGPSTracker network = new MPGGPSTracker(context);
		assertTrue(network.canGetLocation());
		assertEquals(19.076, network.getLatitude(), 1e-9);

		// Once a GPS fix is also present, the new tracker reports the GPS position rather than the
		// network one.
		BranchLocatorTest.setLastKnownLocation(LocationManager.GPS_PROVIDER, 18.52, 73.85);
		MPGGPSTracker gps = new MPGGPSTracker(context);
		assertEquals(18.52, gps.getLatitude(), 1e-9);
		assertEquals(73.85, gps.getLongitude(), 1e-9);

		// a provider that is switched off gives nothing
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// With GPS switched off its stored fix is ignored, and the tracker falls back to the
		// network fix of 19.076.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertEquals(19.076, new MPGGPSTracker(context).getLatitude(), 1e-9);
	}
}
