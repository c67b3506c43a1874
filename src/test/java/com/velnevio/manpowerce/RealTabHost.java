package com.velnevio.manpowerce;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code in every test (src/test/resources/robolectric.properties). Robolectric's
 * ShadowTabHost keeps tabs in a list and finds the TabWidget only once the host is attached to
 * an activity, so a tab host set up in onCreateView, as the app's screens do, has no TabWidget;
 * its TabSpec keeps the indicator to itself. Both run as on a device here.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The tab spec's own code. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
