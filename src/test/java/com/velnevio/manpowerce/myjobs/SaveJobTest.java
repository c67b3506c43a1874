/*
 * Saves a job while signed out from several entry points: the save brings up the sign-in popup,
 * and once signIn completes, the save goes through. A toast confirms it and the app shows the
 * saved tab of Job applications. Each test then checks the account's saved list at the server.
 */
package com.velnevio.manpowerce.myjobs;

import static com.velnevio.manpowerce.MPGTestApp.idleUntil;
import static com.velnevio.manpowerce.myjobs.JobsHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Save a job from a result row, a swipe card, the details screen and the action bar. */
@RunWith(MPGTestRunner.class)
public class SaveJobTest {

	@Before
	public void setUp() throws Exception {
		MPGTestApp.newProcess();
	}

	/** Waits for the Saved tab of Job applications to list the title. */
	private static void assertSavedTabShows(MPGHomeActivity a, String title) {
		// After a save the container is expected to switch to job_app_fragment with the new job
		// first in the grid. All of this is polled together because the screen, grid and rows
		// arrive in separate steps.
		assertTrue(idleUntil(() -> "job_app_fragment".equals(screen(a)) && grid(a) != null
				&& grid(a).getChildCount() > 0 && title.equals(text(grid(a).getChildAt(0).findViewById(R.id.mpg_jobTitle))), 10000));
		assertEquals(a.getString(R.string.mpg_saved), text(grid(a).getChildAt(0).findViewById(R.id.mpg_jobStatus)));
	}

	@Test
	public void phoneSwipeCardSaveSignsInThenSaves() throws Exception {
		String email = newCandidate(false);
		MPGHomeActivity a = search("developer", "");
		View card = shownPage(a.findViewById(R.id.mpg_id_search_viewpager));
		String title = text(card.findViewById(R.id.searchlist_tv_position));
		// The card is the viewpager page shown now, found by shownPage, so the title read from it
		// belongs to the job that gets saved.
		card.findViewById(R.id.search_tv_save).performClick();
		signIn(email, PASSWORD);

		assertTrue(toast(a, R.string.mpg_saved_successfully));
		assertSavedTabShows(a, title);
		assertTrue(list("candidatejobs/getsavedjobs", email, PASSWORD).contains("\"jobTitle\":\"" + title + "\""));
	}

	@Test
	public void phoneActionBarSaveSignsInThenSavesAndTwiceSaysAlreadySaved() throws Exception {
		String email = newCandidate(false);
		MPGHomeActivity a = search("developer", "");
		String title = text(openFirstResult(a).findViewById(R.id.mpg_job_title));
		shadowOf(a).clickMenuItem(R.id.action_save);
		signIn(email, PASSWORD);

		assertTrue(toast(a, R.string.mpg_saved_successfully));
		assertSavedTabShows(a, title);

		// A fresh launch keeps the sign-in, so saving the same job again goes straight to the
		// server with no popup and gets the already-saved message.
		MPGHomeActivity again = search("developer", "");
		assertEquals(title, text(openFirstResult(again).findViewById(R.id.mpg_job_title)));
		shadowOf(again).clickMenuItem(R.id.action_save);
		assertTrue(toast(again, R.string.mpg_job_already_saved));
		// Counting keys: one saved job splits the body into two pieces, so length minus 1 is 1,
		// which shows that the second save added nothing.
		assertEquals(1, list("candidatejobs/getsavedjobs", email, PASSWORD).split("\"advertisementId\"").length - 1);
	}

	@Test
	@Config(qualifiers = TABLET)
	public void tabletRowSaveSignsInThenSavesAndDetailsSaveMarksSaved() throws Exception {
		String email = newCandidate(false);
		MPGHomeActivity a = search("developer", "");
		ListView rows = a.findViewById(R.id.mpg_search_list);
		String title = text(rows.getChildAt(0).findViewById(R.id.searchlist_tv_position));
		rows.getChildAt(0).findViewById(R.id.search_tv_save).performClick();
		signIn(email, PASSWORD);
		assertTrue(toast(a, R.string.mpg_saved_successfully));
		assertSavedTabShows(a, title);

		MPGHomeActivity b = search("developer", "");
		rows = b.findViewById(R.id.mpg_search_list);
		// Row 1 is a different job from the row saved before, so the server list ends with both
		// titles.
		rows.getChildAt(1).findViewById(R.id.search_btn_view).performClick();
		View page = waitForDetails(b);
		String second = text(page.findViewById(R.id.mpg_job_title));
		View save = page.findViewById(R.id.mpg_save_btn);
		save.performClick();
		assertTrue(toast(b, R.string.mpg_saved_successfully));
		// Once saved, the details button shows mpg_saved and stops taking clicks.
		assertEquals(b.getString(R.string.mpg_saved), text(save));
		assertFalse(save.isClickable());
		String saved = list("candidatejobs/getsavedjobs", email, PASSWORD);
		assertTrue(saved.contains(title) && saved.contains(second));
	}
}
