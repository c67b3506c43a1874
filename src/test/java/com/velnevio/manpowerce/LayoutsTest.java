package com.velnevio.manpowerce;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout in src/main/res/layout (phone) and src/main/res/layout-large (tablet) inflates in
 * the home activity, custom views included. mpg_home_activity is the activity's own content view.
 */
@RunWith(MPGTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyPhoneLayoutInflates() {
		inflateAll("layout");
	}

	@Test
	@Config(qualifiers = "sw720dp-w1280dp-h800dp-xlarge-land")
	public void everyTabletLayoutInflates() {
		inflateAll("layout-large");
	}

	/** Inflates each layout of the folder in the running home activity. */
	private static void inflateAll(String folder) {
		MPGHomeActivity home = MPGTestApp.launch().get();
		assertNotNull(home.findViewById(R.id.drawer_layout));
		assertNotNull(home.findViewById(R.id.navigation_drawer));
		File[] files = new File(System.getProperty("basedir", "."), "src/main/res/" + folder).listFiles();
		List<String> failed = new ArrayList<String>();
		for (File file : files) {
			String name = file.getName().replace(".xml", "");
			if (name.equals("mpg_home_activity")) {
				continue;
			}
			int id = home.getResources().getIdentifier(name, "layout", home.getPackageName());
			try {
				View view = home.getLayoutInflater().inflate(id, new FrameLayout(home), false);
				assertNotNull(view);
			} catch (RuntimeException e) {
				failed.add(name + ": " + e);
			}
		}
		assertTrue(failed.toString(), failed.isEmpty());
	}
}
