package com.velnevio.manpowerce.profile;

import static com.velnevio.manpowerce.profile.ProfileFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * J35-J37 on the phone, signed in as the seed candidate: the About-you screen, the edit-profile
 * overview and the profile picture.
 */
@RunWith(MPGTestRunner.class)
public class AboutYouTest {
	private MPGHomeActivity a;

	@Before
	public void setUp() {
		freshProcess();
		a = MPGTestApp.launch().get();
		signIn(a, SEED, SEED_PASSWORD);
		settle();
	}

	/** J35: the profile summary, the jobs that match the preferences (one opens), the notifications. */
	@Test
	public void aboutYouShowsSummaryMatchingJobsAndNotifications() {
		View about = a.findViewById(R.id.container);
		assertEquals("Registered staff nurse", text(about, R.id.mpg_aboutyou_profile_heading));
		assertEquals("Ward nurse with five years in multi-speciality hospitals.", text(about, R.id.mpg_aboutyou_profile_summary));
		ListView jobs = about.findViewById(R.id.mpg_aboutyou_match_job_list);
		assertTrue(jobs.getChildCount() > 0);
		for (int i = 0; i < jobs.getChildCount(); i++) {
			assertEquals("Permanent", text(jobs.getChildAt(i), R.id.match_job_content));
		}
		ListView notes = about.findViewById(R.id.mpg_aboutyou_notification_list);
		assertEquals(1, notes.getChildCount());
		assertEquals(a.getString(R.string.mpg_manage_doc_header_text), text(notes.getChildAt(0), R.id.notification_header));

		String title = text(jobs.getChildAt(0), R.id.match_job_header);
		jobs.performItemClick(jobs.getChildAt(0), 0, 0);
		assertTrue(MPGTestApp.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("job_detail_fragment") != null
				&& a.findViewById(R.id.mpg_job_title) != null && text(a.findViewById(R.id.container), R.id.mpg_job_title).equals(title), 10000));
	}

	/** J36: the phone's overview: name, strength, contact and preferences, and the grid whose ticks mark filled sections. */
	@Test
	public void editProfileOverviewShowsProfileAndSectionGrid() {
		View about = a.findViewById(R.id.container);
		assertEquals("Asha Rao", text(about, R.id.canditate_name));
		assertEquals(87, about.<ProgressBar>findViewById(R.id.mpg_about_progressbar).getProgress());
		assertEquals("9876543210 asha.rao@example.com", text(about, R.id.profile_phoneno_id) + " " + text(about, R.id.profile_email_id));
		assertEquals("Full time Permanent", text(about, R.id.profile_hours_id) + " " + text(about, R.id.profile_type_id));
		GridView grid = about.findViewById(R.id.profile_grid);
		assertEquals(8, grid.getChildCount());
		StringBuilder ticks = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			ticks.append(text(grid.getChildAt(i), R.id.profile_edit_textview)).append(
					grid.getChildAt(i).findViewById(R.id.profile_edit_tick).getVisibility() == View.VISIBLE ? "+ " : "- ");
		}
		assertEquals("Contact+ Communication preferences+ Job search preferences+ Manage documents- Skills+ Experience+ Education+ Availability+ ",
				ticks.toString());
	}

	/** J37: the picture is fetched from the server, shown cut round, and kept for the next showing. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profilePictureIsDownloadedShownAndKept() throws Exception {
		ImageView picture = a.findViewById(R.id.id_exp_profile_pic);
		byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(System.getProperty("basedir", "."), "stubs/server/data/asha-rao.png"));
		Bitmap served = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertTrue(MPGTestApp.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(48, 48) == served.getPixel(48, 48), 5000));
		Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		assertEquals(0, shown.getPixel(0, 0));
		assertNotEquals("", MPGCommonUtil.getUserPrefernce(a, SEED));
	}
}
