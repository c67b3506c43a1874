/*
 * Checks the home activity's shell on a tablet-sized landscape configuration. It covers the
 * requested orientation, the screen that opens first when signed out and when signed in, and the
 * visibility of the top search bar and of the action bar logo's icon. Drawer taps are checked
 * through ShellTest's helpers. Drawer positions differ between the two tests because the signed-in
 * drawer lists more items: About sits at 3 when signed out and at 6 when signed in.
 */
package com.velnevio.manpowerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGAboutFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGAboutYouPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGBranchLocatorFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGContactFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGHomePlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGProfileEditFragment;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The start and the drawer on the tablet branch: the top search bar and the logo item of the action bar. */
@RunWith(MPGTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-xlarge-land")
public class ShellTabletTest {

	/** Signed out: home without the top search bar; the drawer's screens show it; the logo item goes home. */
	@Test
	public void tabletStartAndDrawerSignedOut() {
		MPGHomeActivity home = MPGTestApp.launch().get();
		// Under these qualifiers isMobileDevice is false and the activity asks for sensor
		// landscape.
		assertFalse(MPGCommonUtil.isMobileDevice(home));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, home.getRequestedOrientation());
		assertTrue(ShellTest.screen(home) instanceof MPGHomePlaceholderFragment);
		// Home hides the top search bar, the bar title is the mpg_menu string, and the logo item's
		// search icon is INVISIBLE, so it keeps its space without showing.
		assertEquals(View.GONE, home.findViewById(R.id.mpg_search_top).getVisibility());
		assertEquals(home.getString(R.string.mpg_menu), home.getActionBar().getTitle().toString());
		MenuItem logo = shadowOf(home).getOptionsMenu().findItem(R.id.action_logo);
		assertEquals(View.INVISIBLE, logo.getActionView().findViewById(R.id.mpg_search_actionbar_icon).getVisibility());

		ShellTest.assertTap(home, 1, MPGBranchLocatorFragment.class, "branch_fragment");
		ShellTest.assertTap(home, 4, MPGContactFragment.class, "contact_fragment");
		ShellTest.assertTap(home, 3, MPGAboutFragment.class, "about_fragment");
		// After the drawer has opened other screens, the top search bar is shown.
		assertEquals(View.VISIBLE, home.findViewById(R.id.mpg_search_top).getVisibility());
		assertEquals(home.getString(R.string.mpg_about_manpower), ShellTest.title(home));

		// Selecting the logo item returns home with one back stack entry and hides the search bar
		// again.
		home.onOptionsItemSelected(logo);
		MPGTestApp.idle(300);
		assertTrue(ShellTest.screen(home) instanceof MPGHomePlaceholderFragment);
		assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(View.GONE, home.findViewById(R.id.mpg_search_top).getVisibility());
	}

	/** Signed in: About-you opens with the tablet profile page; the drawer header shows the candidate. */
	@Test
	public void tabletStartAndDrawerSignedIn() throws Exception {
		// signInSeedAndRelaunch signs in at the server, stores the session preferences and
		// launches again, so this start sees a signed-in user.
		MPGHomeActivity home = ShellTest.signInSeedAndRelaunch();
		assertTrue(ShellTest.screen(home) instanceof MPGAboutYouPlaceholderFragment);
		// On the tablet the About-you screen nests the profile edit fragment in its own container;
		// the heading is polled for up to ten seconds because it fills in only once the profile
		// has loaded.
		assertTrue(ShellTest.screen(home).getChildFragmentManager()
				.findFragmentById(R.id.mpg_aboutyou_edit_container) instanceof MPGProfileEditFragment);
		TextView heading = (TextView) home.findViewById(R.id.mpg_aboutyou_profile_heading);
		assertTrue(MPGTestApp.idleUntil(() -> "Registered staff nurse".equals(heading.getText().toString()), 10000));
		ShellTest.openDrawer(home);
		assertEquals("Asha Rao", ((TextView) home.findViewById(R.id.mpg_profile_candidate_name)).getText().toString());
		// When signed in, About sits at position 6 and About-you at 1.
		ShellTest.assertTap(home, 6, MPGAboutFragment.class, "about_fragment");
		ShellTest.assertTap(home, 1, MPGAboutYouPlaceholderFragment.class, "about_you_fragment");
	}
}
