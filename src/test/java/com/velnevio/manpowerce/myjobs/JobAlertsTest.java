/*
 * Covers job alerts, the saved searches behind the search screen's spinner: saving the current
 * search, listing agents, running one and deleting one. Each test starts a fresh app process,
 * signs in a new candidate and checks the server's jobagent list after each change. savedSearches
 * opens the spinner's popup and waits until the popup's list holds the expected number of rows.
 */
package com.velnevio.manpowerce.myjobs;

import static com.velnevio.manpowerce.MPGTestApp.idleUntil;
import static com.velnevio.manpowerce.MPGTestApp.launch;
import static com.velnevio.manpowerce.myjobs.JobsHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job alerts (saved searches): save this search, list and run one, delete one. */
@RunWith(MPGTestRunner.class)
public class JobAlertsTest {

	@Before
	public void setUp() throws Exception {
		MPGTestApp.newProcess();
	}

	/** Opens the saved-search list from the spinner; returns it once it lists the agents. */
	private static ListView savedSearches(MPGHomeActivity a, int count) {
		// The click opens a popup, so the list is read from popup(), not from the activity.
		a.findViewById(R.id.mpgsearch_spinner_savedsearch).performClick();
		// The wait result is ignored; if the count is never reached, the list is returned anyway
		// and the caller's assertions fail on it.
		idleUntil(() -> popup().findViewById(R.id.mpg_search_list_access_saved) != null
				&& ((ListView) popup().findViewById(R.id.mpg_search_list_access_saved)).getChildCount() == count, 10000);
		return popup().findViewById(R.id.mpg_search_list_access_saved);
	}

	@Test
	public void phoneSaveThisSearchThenRunAndDeleteIt() throws Exception {
		String email = newCandidate(false);
		MPGHomeActivity a = search("nurse", "Pune");
		// Saving while signed out first asks for a sign-in, and the save popup appears afterward.
		a.findViewById(R.id.searchlist_tv_save_search_mob).performClick();
		signIn(email, PASSWORD);
		assertTrue(idleUntil(() -> MPGPopup.popupWindow.isShowing() && popup().findViewById(R.id.mpg_ed_search_save_this_name) != null, 10000));
		EditText name = popup().findViewById(R.id.mpg_ed_search_save_this_name);
		// The suggested name joins keyword and location with a comma; with an empty location it is
		// the keyword alone, as the tablet test shows with "driver".
		assertEquals("nurse,Pune", text(name));
		name.setText("");
		popup().findViewById(R.id.mpg_btn_search_save_this_save).performClick();
		// An empty name is refused before anything is sent.
		assertTrue(toast(a, R.string.mpg_please_fill_name));
		name.setText("Nurse jobs in Pune");
		// Ticking notify is what makes the server record sendEmailBool as true.
		popup().findViewById(R.id.mpg_cb_search_save_this_notify).performClick();
		popup().findViewById(R.id.mpg_btn_search_save_this_save).performClick();
		assertTrue(toast(a, R.string.mpg_saved_successfully));
		String agents = list("jobagent/list", email, PASSWORD);
		assertTrue(agents, agents.contains("\"agentName\":\"Nurse jobs in Pune\""));
		// The stored agent keeps the location and a latitude that is not zero.
		assertTrue(agents.contains("\"sendEmailBool\":true") && agents.contains("\"jobLocation\":\"Pune\"") && !agents.contains("\"latitude\":0,"));

		shadowOf(a).clickMenuItem(R.id.action_search);
		idleUntil(() -> a.findViewById(R.id.mpgsearch_spinner_savedsearch) != null, 5000);
		((EditText) a.findViewById(R.id.mpgsearch_edt_search_parmeter)).setText("");
		((EditText) a.findViewById(R.id.mpgsearch_edt_search_location)).setText("");
		ListView saved = savedSearches(a, 1);
		assertEquals("Nurse jobs in Pune", text(saved.getChildAt(0).findViewById(R.id.mpg_tv_search_saved_agent_name)));
		// Running the agent returns to the search screen with its results.
		saved.performItemClick(saved.getChildAt(0), 0, 0);
		assertTrue(idleUntil(() -> "search_fragment".equals(screen(a)) && ((ListView) a.findViewById(R.id.search_list)).getChildCount() > 0, 10000));
		assertEquals("Staff Nurse", text(((ListView) a.findViewById(R.id.search_list)).getChildAt(0).findViewById(R.id.searchlist_tv_position)));

		shadowOf(a).clickMenuItem(R.id.action_search);
		idleUntil(() -> a.findViewById(R.id.mpgsearch_spinner_savedsearch) != null, 5000);
		// The search fields, cleared before the run, now hold the agent's keyword and location.
		assertEquals("nurse", text(a.findViewById(R.id.mpgsearch_edt_search_parmeter)));
		assertEquals("Pune", text(a.findViewById(R.id.mpgsearch_edt_search_location)));
		// The close icon on the agent row asks for confirmation before deleting.
		savedSearches(a, 1).getChildAt(0).findViewById(R.id.mpg_iv_search_saved_agent_close).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.warning_remove), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(toast(a, R.string.mpg_deleted));
		// After the confirm, the server's agent list is empty.
		assertTrue(list("jobagent/list", email, PASSWORD).contains("\"agents\":[]"));
	}

	@Test
	@Config(qualifiers = TABLET)
	public void tabletSavedSearchesListAndRunAndTheLimitSaysSo() throws Exception {
		String email = newCandidate(false);
		String token = token(email, PASSWORD);
		// Five agents are created directly on the server with the candidate's token, filling the
		// count the app then refuses to exceed.
		for (int i = 1; i <= 5; i++) {
			call("POST", "jobagent/create/10001/IND/en", "{\"candidateEmail\":\"" + email + "\",\"searchRan\":\"true\",\"jobAgent\":{\"agentName\":\"alert "
					+ i + "\",\"jobTitle\":\"driver\",\"sendEmail\":\"N\",\"jobLocation\":\"\",\"salaryMin\":0,\"salaryMax\":0}}", token);
		}
		MPGHomeActivity home = launch().get();
		home.findViewById(R.id.mpg_navigation_btn_signin).performClick();
		signIn(email, PASSWORD);
		idleUntil(() -> "about_fragment".equals(screen(home)), 10000);

		MPGHomeActivity a = search("driver", "");
		// The fifth row is "alert 5", so the list keeps creation order.
		assertEquals("alert 5", text(savedSearches(a, 5).getChildAt(4).findViewById(R.id.mpg_tv_search_saved_agent_name)));
		popup().findViewById(R.id.mpg_iv_search_access_save_close).performClick();
		a.findViewById(R.id.mpg_search_tv_save_this_search).performClick();
		assertEquals("driver", text(popup().findViewById(R.id.mpg_ed_search_save_this_name)));
		popup().findViewById(R.id.mpg_btn_search_save_this_save).performClick();
		// The save is refused with the limit warning.
		assertTrue(toast(a, R.string.warning_job_agent_limit_exceed));
		// Splitting on agentName gives one more piece than there are names: 5 agents give 6
		// pieces, so 5 means nothing was added.
		assertEquals(5, list("jobagent/list", email, PASSWORD).split("agentName").length - 1);

		((EditText) a.findViewById(R.id.mpgsearch_edt_search_parmeter)).setText("");
		// The keyword field was cleared, so the check below shows that running the first agent
		// puts "driver" back and lists driver results.
		ListView saved = savedSearches(a, 5);
		saved.performItemClick(saved.getChildAt(0), 0, 0);
		assertTrue(idleUntil(() -> "driver".equals(text(a.findViewById(R.id.mpgsearch_edt_search_parmeter)))
				&& ((ListView) a.findViewById(R.id.mpg_search_list)).getChildCount() > 0
				&& text(((ListView) a.findViewById(R.id.mpg_search_list)).getChildAt(0).findViewById(R.id.searchlist_tv_position)).contains("Driver"), 10000));
	}
}
