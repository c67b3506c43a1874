/*
 * Drives the Job applications screen, reached by signing in from the drawer. Its first tab lists
 * applications and its second lists saved jobs, and both fill the same grid id that grid reads.
 * Most tests make a fresh account with newCandidate and seed, act through the grid, then query the
 * server's own lists with list, so each change on screen is also checked at the server. The fixed
 * ASHA account is only read. On a phone a row's flip control replaces the container's screen; on
 * the tablet it opens dialog fragments that dialog finds by tag.
 */
package com.velnevio.manpowerce.myjobs;

import static com.velnevio.manpowerce.myjobs.JobsHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TabWidget;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * My applications, withdraw, an applied job's description and contact, its tips,
 * saved jobs and deleting one, applying from a saved job.
 */
@RunWith(MPGTestRunner.class)
public class MyJobsTest {

	/**
	 * Both the phone screen and the tablet dialog are expected to load this English tips page from
	 * the app's assets into their tips WebView.
	 */
	private static final String TIPS = "file:///android_asset/get_tips_en.html";

	@Before
	public void setUp() throws Exception {
		MPGTestApp.newProcess();
	}

	/** Taps a tab of the tab widget under the root. */
	private static void tab(View root, int index) {
		((TabWidget) root.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
	}

	/** Taps the row's control and confirms the dialog that asks. */
	private static void confirm(GridView grid, int row, int control) {
		// The same control id, mpg_id_job_app_iv_withdraw, withdraws an application on the first
		// tab and deletes a saved job on the second.
		grid.getChildAt(row).findViewById(control).performClick();
		// The alert appears only after the click has been processed, so this polls with until
		// rather than reading the alert at once.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The saved tab, once its list has loaded. */
	private static GridView savedTab(MPGHomeActivity a, int count) {
		tab(a.findViewById(android.R.id.tabhost), 1);
		// A count alone could be met by the applications still shown in the shared grid, so the
		// first row must also read the mpg_saved status before the grid is returned.
		until(() -> grid(a) != null && grid(a).getAdapter() != null && grid(a).getAdapter().getCount() == count
				&& a.getString(R.string.mpg_saved).equals(text(grid(a).getChildAt(0).findViewById(R.id.mpg_jobStatus))));
		return grid(a);
	}

	@Test
	public void phoneApplicationsListStatusesAndDates() throws Exception {
		// This account's two applications come from the server's own data, not from seed, so their
		// order, statuses and day counts are fixed.
		MPGHomeActivity a = openJobApplications(ASHA, ASHA_PASSWORD);
		GridView grid = grid(a);
		assertTrue(until(() -> grid.getChildCount() == 2));
		assertEquals("Staff Nurse", text(grid.getChildAt(0).findViewById(R.id.mpg_jobTitle)));
		assertEquals("Interview", text(grid.getChildAt(0).findViewById(R.id.mpg_jobStatus)));
		assertEquals("(1 days ago)", text(grid.getChildAt(0).findViewById(R.id.mpg_jobApplyDay)));
		assertEquals("Nursing Assistant", text(grid.getChildAt(1).findViewById(R.id.mpg_jobTitle)));
		assertEquals("Take assessment", text(grid.getChildAt(1).findViewById(R.id.mpg_jobStatus)));
		assertEquals("(3 days ago)", text(grid.getChildAt(1).findViewById(R.id.mpg_jobApplyDay)));
	}

	@Test
	public void phoneWithdrawRemovesTheApplication() throws Exception {
		String email = newCandidate(true);
		// Only the applied array is given, so the account has one application and no saved jobs.
		seed(email, new String[] { "100002" });
		MPGHomeActivity a = openJobApplications(email, PASSWORD);
		assertTrue(until(() -> grid(a).getChildCount() == 1));
		confirm(grid(a), 0, R.id.mpg_id_job_app_iv_withdraw);
		assertTrue(toast(a, R.string.mpg_withdraw_successfully));
		// After the toast the row is already gone from the adapter, the empty-list message shows,
		// and the server's list must be empty too.
		assertEquals(0, grid(a).getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.mpg_id_job_app_tv_no_job_found).getVisibility());
		assertTrue(list("jobapplication/myapplications", email, PASSWORD).contains("\"applications\":[]"));
	}

	@Test
	public void phoneAppliedJobShowsDescriptionContactAndTips() throws Exception {
		MPGHomeActivity a = openJobApplications(ASHA, ASHA_PASSWORD);
		assertTrue(until(() -> grid(a).getChildCount() == 2));
		// On a phone the flip control switches the container to job_des_fragment. Tab 2 of that
		// screen holds the contact and tab 1 the tips.
		grid(a).getChildAt(0).findViewById(R.id.mpg_job_application_flip).performClick();
		assertTrue(until(() -> "job_des_fragment".equals(screen(a)) && a.findViewById(R.id.mpg_job_title) != null
				&& "Staff Nurse".equals(text(a.findViewById(R.id.mpg_job_title)))));
		assertEquals("MPG-PUN-001", text(a.findViewById(R.id.mpg_advid_val)));

		tab(a.findViewById(android.R.id.tabhost), 2);
		assertTrue(until(() -> a.findViewById(R.id.contact_name_val) != null && !text(a.findViewById(R.id.contact_name_val)).isEmpty()));
		assertEquals("Meera Kulkarni", text(a.findViewById(R.id.contact_name_val)));
		assertEquals("meera.kulkarni@example.com", text(a.findViewById(R.id.contact_email_val)));
		assertEquals("+91 20 4000 1101", text(a.findViewById(R.id.contact_phone_val)));

		tab(a.findViewById(android.R.id.tabhost), 1);
		assertTrue(until(() -> a.findViewById(R.id.get_tips_web) != null));
		assertEquals(TIPS, shadowOf((WebView) a.findViewById(R.id.get_tips_web)).getLastLoadedUrl());
		// read returns the first byte, or -1 for an empty file, so a positive value shows the
		// asset exists and is not empty.
		assertTrue(a.getAssets().open("get_tips_en.html").read() > 0);

		// Leaving before the description's answer comes ends quietly on the list.
		a.onBackPressed();
		assertTrue(until(() -> grid(a) != null && grid(a).getChildCount() == 2));
		grid(a).getChildAt(1).findViewById(R.id.mpg_job_application_flip).performClick();
		// Running the pending transaction directly switches the screen without idling the looper,
		// so the description request has not answered when back is pressed.
		a.getSupportFragmentManager().executePendingTransactions();
		assertEquals("job_des_fragment", screen(a));
		a.onBackPressed();
		MPGTestApp.idle(1000);
		assertTrue(grid(a) != null);
	}

	@Test
	public void phoneSavedJobsHideAppliedOnesAndDeleteOne() throws Exception {
		String email = newCandidate(false);
		// Advert 100002 is both applied and saved, yet the saved tab lists two rows rather than
		// three, because an applied job is not shown among the saved ones.
		seed(email, new String[] { "100002" }, "100002", "100003", "100004");
		MPGHomeActivity a = openJobApplications(email, PASSWORD);
		GridView grid = savedTab(a, 2);
		assertEquals("Customer Service Executive", text(grid.getChildAt(0).findViewById(R.id.mpg_jobTitle)));
		assertEquals("Warehouse Associate", text(grid.getChildAt(1).findViewById(R.id.mpg_jobTitle)));
		confirm(grid, 0, R.id.mpg_id_job_app_iv_withdraw);
		assertTrue(toast(a, R.string.mpg_saved_job_removed_successfully));
		assertEquals(1, grid.getAdapter().getCount());
		String saved = list("candidatejobs/getsavedjobs", email, PASSWORD);
		// At the server the delete removed advert 100004 while 100003 stays, which ties the first
		// row to 100004.
		assertTrue(saved.contains("100003") && !saved.contains("100004"));
	}

	@Test
	public void phoneApplyFromSavedJobRemovesIt() throws Exception {
		String email = newCandidate(true);
		// Both adverts are saved and none is applied. The contact details and skill from
		// newCandidate(true) are what applying needs.
		seed(email, new String[0], "100003", "100004");
		MPGHomeActivity a = openJobApplications(email, PASSWORD);
		GridView grid = savedTab(a, 2);
		// from the grid's Apply
		grid.getChildAt(0).findViewById(R.id.mpg_job_application_save_apply).performClick();
		assertTrue(toast(a, R.string.mpg_applied_successfully));
		assertTrue(until(() -> grid.getAdapter().getCount() == 1));
		// from the saved job's details
		assertTrue(until(() -> grid.getChildCount() == 1));
		grid.getChildAt(0).findViewById(R.id.mpg_job_application_flip).performClick();
		// A saved job opens the search_tracker_job_details screen, not the description screen that
		// applications use.
		assertTrue(until(() -> "search_tracker_job_details".equals(screen(a))
				&& "Warehouse Associate".equals(text(a.findViewById(R.id.mpg_job_title)))));
		a.findViewById(R.id.mpg_job_applynow).performClick();
		assertTrue(toast(a, R.string.mpg_applied_successfully));
		a.onBackPressed();
		assertTrue(until(() -> a.getString(R.string.mpg_no_saved_job).equals(text(a.findViewById(R.id.mpg_id_job_app_tv_no_job_found)))));
		// Both adverts end applied and neither stays saved, whichever path applied them.
		assertTrue(list("candidatejobs/getsavedjobs", email, PASSWORD).contains("\"savedJobs\":[]"));
		String applied = list("jobapplication/myapplications", email, PASSWORD);
		assertTrue(applied.contains("\"advertisementID\":\"100003\"") && applied.contains("\"advertisementID\":\"100004\""));
	}

	@Test
	@Config(qualifiers = TABLET)
	public void tabletApplicationsAndSavedJobsInTheirDialogs() throws Exception {
		String email = newCandidate(true);
		seed(email, new String[] { "100002" }, "100003", "100004");
		MPGHomeActivity a = openJobApplications(email, PASSWORD);
		assertTrue(until(() -> grid(a).getChildCount() == 1));
		assertEquals("Applied", text(grid(a).getChildAt(0).findViewById(R.id.mpg_jobStatus)));
		// the applied job's dialog
		grid(a).getChildAt(0).findViewById(R.id.mpg_job_application_flip).performClick();
		// On the tablet the applied job opens in a dialog fragment tagged flip_popup, which dialog
		// also searches for in child fragment managers. Its tab widget lives in the dialog's decor
		// view, not in the activity.
		assertTrue(until(() -> dialog(a.getSupportFragmentManager(), "flip_popup") != null
				&& "Java Developer".equals(text(dialog(a.getSupportFragmentManager(), "flip_popup").findViewById(R.id.mpg_job_flip_title)))));
		Dialog flip = dialog(a.getSupportFragmentManager(), "flip_popup");
		assertTrue(until(() -> flip.findViewById(R.id.mpg_advid_val) != null && "MPG-PUN-002".equals(text(flip.findViewById(R.id.mpg_advid_val)))));
		tab(flip.getWindow().getDecorView(), 2);
		assertTrue(until(() -> flip.findViewById(R.id.contact_name_val) != null && "Rahul Deshpande".equals(text(flip.findViewById(R.id.contact_name_val)))));
		tab(flip.getWindow().getDecorView(), 1);
		assertTrue(until(() -> flip.findViewById(R.id.get_tips_web) != null));
		assertEquals(TIPS, shadowOf((WebView) flip.findViewById(R.id.get_tips_web)).getLastLoadedUrl());
		flip.findViewById(R.id.mpg_iv_job_app_popup_close).performClick();
		confirm(grid(a), 0, R.id.mpg_id_job_app_iv_withdraw);
		assertTrue(toast(a, R.string.mpg_withdraw_successfully));
		assertEquals(0, grid(a).getAdapter().getCount());
		// the saved job's dialog, apply, close
		GridView grid = savedTab(a, 2);
		grid.getChildAt(0).findViewById(R.id.mpg_job_application_flip).performClick();
		assertTrue(until(() -> dialog(a.getSupportFragmentManager(), "job_des") != null
				&& "MPG-PUN-004".equals(text(dialog(a.getSupportFragmentManager(), "job_des").findViewById(R.id.mpg_advid_val)))));
		Dialog job = dialog(a.getSupportFragmentManager(), "job_des");
		// The job_des dialog hides its save button, since the job it shows is already saved.
		assertEquals(View.GONE, job.findViewById(R.id.mpg_save_btn).getVisibility());
		job.findViewById(R.id.mpg_job_applynow).performClick();
		assertTrue(toast(a, R.string.mpg_applied_successfully));
		job.findViewById(R.id.mpg_iv_profile_popup_close).performClick();
		// Applying to advert 100004 took it off the saved list, leaving one row; deleting that row
		// then empties the list at the server.
		assertTrue(until(() -> grid.getAdapter().getCount() == 1));
		confirm(grid, 0, R.id.mpg_id_job_app_iv_withdraw);
		assertTrue(toast(a, R.string.mpg_saved_job_removed_successfully));
		assertTrue(list("candidatejobs/getsavedjobs", email, PASSWORD).contains("\"savedJobs\":[]"));
		assertTrue(list("jobapplication/myapplications", email, PASSWORD).contains("\"advertisementID\":\"100004\""));
	}
}
