/*
 * Covers applying to a job from search results: signing in from the apply button, the
 * profile-completeness check and the already-applied case. Every test begins with
 * MPGTestApp.newProcess, so app state from earlier tests is not carried over. Each result is
 * checked both on screen (toasts, the applications grid, button text) and against the server's
 * myapplications list.
 */
package com.velnevio.manpowerce.myjobs;

import static com.velnevio.manpowerce.MPGTestApp.idleUntil;
import static com.velnevio.manpowerce.myjobs.JobsHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** Apply to a job, with the profile check first. */
@RunWith(MPGTestRunner.class)
public class ApplyJobTest {

	@Before
	public void setUp() throws Exception {
		MPGTestApp.newProcess();
	}

	/**
	 * A complete profile (newCandidate(true)) lets the apply go through right after the sign-in
	 * that the button prompts.
	 */
	@Test
	public void phoneApplySignedOutSignsInChecksProfileThenApplies() throws Exception {
		String email = newCandidate(true);
		MPGHomeActivity a = search("developer", "");
		View page = openFirstResult(a);
		String title = text(page.findViewById(R.id.mpg_job_title));
		page.findViewById(R.id.mpg_job_applynow).performClick();
		signIn(email, PASSWORD);

		assertTrue(toast(a, R.string.mpg_applied_successfully));
		// The job-applications screen must show exactly one row, the job just applied to.
		assertTrue(idleUntil(() -> "job_app_fragment".equals(screen(a)) && grid(a) != null && grid(a).getChildCount() == 1, 10000));
		assertEquals(title, text(grid(a).getChildAt(0).findViewById(R.id.mpg_jobTitle)));
		assertEquals("Applied", text(grid(a).getChildAt(0).findViewById(R.id.mpg_jobStatus)));
		assertTrue(list("jobapplication/myapplications", email, PASSWORD).contains("\"jobTitle\":\"" + title + "\""));

		// signed in, the job now shows as applied
		View again = openFirstResult(search("developer", ""));
		// Searching again while signed in, the apply button's text reads "applied".
		assertEquals(a.getString(R.string.mpg_jobApplied), text(again.findViewById(R.id.mpg_job_applynow)));
	}

	@Test
	public void phoneApplyingTwiceSaysAlreadyApplied() throws Exception {
		String before = list("jobapplication/myapplications", ASHA, ASHA_PASSWORD);
		MPGHomeActivity a = search("nurse", "");
		View page = openFirstResult(a);
		assertEquals("Staff Nurse", text(page.findViewById(R.id.mpg_job_title)));
		page.findViewById(R.id.mpg_job_applynow).performClick();
		signIn(ASHA, ASHA_PASSWORD);

		assertTrue(toast(a, R.string.mpg_jobapply_already_applied));
		assertTrue(idleUntil(() -> "job_app_fragment".equals(screen(a)), 10000));
		// Splitting on advertisementID counts the entries, so equal piece counts before and after
		// mean no second application was added.
		assertEquals(before.split("advertisementID").length, list("jobapplication/myapplications", ASHA, ASHA_PASSWORD).split("advertisementID").length);
	}

	/**
	 * newCandidate(false) leaves the profile incomplete, so the apply is refused and the app moves
	 * to the About-you screen.
	 */
	@Test
	public void phoneIncompleteProfileLeadsToCompletingItFirst() throws Exception {
		String email = newCandidate(false);
		MPGHomeActivity a = search("developer", "");
		openFirstResult(a).findViewById(R.id.mpg_job_applynow).performClick();
		signIn(email, PASSWORD);
		assertTrue(toast(a, R.string.mpg_insufficient_after_login_failed_info_for_apply_or_save_job));
		assertTrue(idleUntil(() -> "about_fragment".equals(screen(a)), 10000));

		// signed in: the app asks first, and Yes leads to the profile
		MPGHomeActivity b = search("developer", "");
		openFirstResult(b).findViewById(R.id.mpg_job_applynow).performClick();
		// Once signed in, the app asks with a dialog instead of refusing with a toast.
		assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(b.getString(R.string.mpg_insufficient_after_login_info_for_apply_or_save_job), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(idleUntil(() -> "about_fragment".equals(screen(b)), 10000));
		// The candidate's server-side application list is still empty.
		assertTrue(list("jobapplication/myapplications", email, PASSWORD).contains("\"applications\":[]"));
	}

	@Test
	@Config(qualifiers = TABLET)
	public void tabletRowApplySignsInThenAppliesAndDetailsApplyHidesSave() throws Exception {
		String email = newCandidate(true);
		MPGHomeActivity a = search("developer", "");
		ListView rows = a.findViewById(R.id.mpg_search_list);
		String first = text(rows.getChildAt(0).findViewById(R.id.searchlist_tv_position));
		rows.getChildAt(0).findViewById(R.id.search_btn_apply).performClick();
		signIn(email, PASSWORD);
		assertTrue(toast(a, R.string.mpg_applied_successfully));
		assertTrue(idleUntil(() -> "job_app_fragment".equals(screen(a)), 10000));

		MPGHomeActivity b = search("developer", "");
		rows = b.findViewById(R.id.mpg_search_list);
		// The second row is opened with its view button, so a different job is applied to from the
		// details page.
		rows.getChildAt(1).findViewById(R.id.search_btn_view).performClick();
		View page = waitForDetails(b);
		String second = text(page.findViewById(R.id.mpg_job_title));
		page.findViewById(R.id.mpg_job_applynow).performClick();
		assertTrue(toast(b, R.string.mpg_applied_successfully));
		assertEquals(b.getString(R.string.mpg_jobApplied), text(page.findViewById(R.id.mpg_job_applynow)));
		// After applying, the button is no longer clickable and the save button turns invisible,
		// though it still takes up space.
		assertFalse(page.findViewById(R.id.mpg_job_applynow).isClickable());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.mpg_save_btn).getVisibility());
		String applied = list("jobapplication/myapplications", email, PASSWORD);
		// Both jobs, one from the row and one from the details page, are among the server's
		// applications.
		assertTrue(applied.contains(first) && applied.contains(second));
	}
}
