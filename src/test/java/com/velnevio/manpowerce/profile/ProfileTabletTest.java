/*
 * Runs the profile screens with tablet-landscape qualifiers, where About-you carries the
 * edit-profile page with its map, document list and one Edit button per section. Each test
 * launches its own activity and works through ProfileFlow's helpers. The first reads the seed
 * candidate's page. The second edits a new account's sections through dialogs opened by edit and
 * reads them back on the page. The third takes a sign-up through the wizard pages to About-you.
 */
package com.velnevio.manpowerce.profile;

import static com.velnevio.manpowerce.profile.ProfileFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.google.android.m4b.maps.MapFragment;
import com.google.android.m4b.maps.model.Marker;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpPlaceholderFragment;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The profile through the tablet screens: the About-you page with the edit-profile page, its map and
 * documents, the tablet edit dialogs and the wizard.
 */
@RunWith(MPGTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-xlarge-land")
public class ProfileTabletTest {

	/**
	 * Only a new process is started here; each test launches and keeps its own activity.
	 */
	@Before
	public void setUp() throws Exception {
		MPGTestApp.newProcess();
	}

	/** The seed candidate's page: every section, the picture kept, the address on the map, a matching job's dialog. */
	@Test
	public void aboutYouPageShowsProfileMapAndMatchingJobDialog() {
		MPGHomeActivity a = MPGTestApp.launch().get();
		signIn(a, SEED, SEED_PASSWORD);
		settle();
		View page = a.findViewById(R.id.container);
		// The seed's skills are shown joined with a comma.
		assertEquals("Nursing, First aid", text(page, R.id.profile_info_skills_id));
		ListView jobs = page.findViewById(R.id.profile_exprience_list);
		// The second experience row joins title, employer and duration, and a job with no end
		// shows "Till date".
		assertEquals("Staff Nurse Ruby Hall Clinic Apr 2019 - Till date", texts(jobs.getChildAt(1), R.id.profile_exp_name, R.id.profile_exp_desc, R.id.profile_exp_duration));
		assertEquals("B.J. Medical College", text(page.<ListView>findViewById(R.id.profile_education_list).getChildAt(0), R.id.profile_exp_desc));
		assertEquals("Day shift, Rotating shifts", text(page, R.id.profile_shift_val));
		// Waits for the picture to be kept under the seed's key before the map is checked.
		assertTrue(MPGTestApp.idleUntil(() -> !MPGCommonUtil.getUserPrefernce(a, SEED).isEmpty(), 5000));
		// The map is a framework fragment, so it is found through getFragmentManager rather than
		// the support manager.
		MapFragment map = (MapFragment) a.getFragmentManager().findFragmentById(R.id.profile_address_map);
		// Waits up to 5 seconds for exactly one marker, placed from the seed's address.
		assertTrue(MPGTestApp.idleUntil(() -> map.getMap().getMarkers().size() == 1, 5000));
		Marker pune = map.getMap().getMarkers().get(0);
		// Latitude and longitude must each fall within 0.05 degrees.
		assertEquals(18.52, pune.getPosition().latitude, 0.05);
		assertEquals(73.86, pune.getPosition().longitude, 0.05);

		ListView matching = page.findViewById(R.id.mpg_aboutyou_match_job_list);
		// The title is read before the click so it can be matched in the job dialog.
		String title = text(matching.getChildAt(0), R.id.match_job_header);
		matching.performItemClick(matching.getChildAt(0), 0, 0);
		// On the tablet the job opens as a DialogFragment tagged job_desc_fragment; its view may
		// not exist yet, so both are checked before the title.
		assertTrue(MPGTestApp.idleUntil(() -> {
			DialogFragment job = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("job_desc_fragment");
			return job != null && job.getView() != null && text(job.getView(), R.id.mpg_job_title).equals(title);
		}, 10000));
	}

	/** Through the tablet's Edit controls: each dialog saves, and the page shows it after closing. */
	@Test
	public void tabletEditDialogsSaveAndThePageShowsThem() throws Exception {
		MPGHomeActivity a = MPGTestApp.launch().get();
		newAccountOnAboutYou(a);
		View page = a.findViewById(R.id.container);

		// The tablet's contact dialog is saved through Save and continue and must answer with the
		// saved message.
		View d = edit(a, R.id.profile_edit_button_id);
		contact(d, "Goa", "403001", "Mobile", "9822098220");
		says(d, R.id.mpg_createprofile_contact_save_and_continue, R.string.mpg_saved_successfully);
		tap(d, R.id.mpg_contact_dialog_close_button);
		shows(page, R.id.profile_phoneno_id, "9822098220");

		d = edit(a, R.id.profile_skills_edit_button);
		// Welding is typed, then saveAndClose taps Add and the close button.
		d.<android.widget.EditText>findViewById(R.id.mpg_add_skills_add_skill).append("Welding");
		saveAndClose(d, R.id.mpg_skills_add, R.id.mpg_skills_dialog_close_button);
		shows(page, R.id.profile_info_skills_id, "Welding");

		d = edit(a, R.id.profile_jobsearch_edit_button_id);
		multiChoice(d, R.id.shift_spinner, "Weekends");
		saveAndClose(d, R.id.mpg_createprofile_setpreference_save_and_continue, R.id.mpg_setpreferences_dialog_close_button);
		shows(page, R.id.profile_shift_val, "Weekends");

		d = edit(a, R.id.profile_communication_edit_button);
		tap(d, R.id.mpg_createprofile_setpreference_recruiter_phone);
		saveAndClose(d, R.id.mpg_createprofile_setpreference_save_and_continue, R.id.mpg_setpreferences_dialog_close_button);
		shows(page, R.id.profile_website_id, "Phone");

		d = edit(a, R.id.profile_avaliblity_edit_button_id);
		select(d, R.id.mpg_createprofile_notice_period_spinner, "3 months");
		saveAndClose(d, R.id.mpg_createprofile_setpreference_save_and_continue, R.id.mpg_availability_dialog_close_button);
		// The notice period is checked on the server rather than on the page.
		assertEquals("3M", server(a, "candidatePreferences.0.noticePeriod"));

		d = edit(a, R.id.profile_manage_doc_edit_button);
		tap(d, R.id.mpg_upload_document);
		chooseFile(a, file(a, "welder-cv.doc", "Welder CV"));
		// Waits for the upload to finish before the dialog is closed.
		settle();
		tap(d, R.id.mpg_dialog_close_button);
		// The page's own document list must then show the one uploaded file.
		assertTrue(MPGTestApp.idleUntil(() -> page.<ListView>findViewById(R.id.profile_manage_doc_list).getChildCount() == 1
				&& text(page, R.id.docuemnt_name).equals("welder-cv.doc"), 5000));
	}

	/** The wizard on the tablet: the CV fills the contact page, the other pages are skipped, the last one ends on About-you. */
	@Test
	public void tabletWizardFromCvToAboutYou() throws Exception {
		MPGHomeActivity a = MPGTestApp.launch().get();
		MPGSignUpPlaceholderFragment s = signUp(a, freshEmail(), "Ravi", "Kumar");
		tap(page(s), R.id.mpg_resume_upload);
		// The CV text gives a name, an e-mail and a phone; the phone "+91 98200 11223" shows as
		// the digits 919820011223.
		chooseFile(a, file(a, "sanjay-cv.docx", "Sanjay Patil\nsanjay.patil@example.com\n+91 98200 11223\n"));
		tap(waitPage(s, 2), R.id.mpg_createprofile_upload_skip);
		View p = waitPage(s, 3);
		assertEquals("Sanjay Patil 919820011223", texts(p, R.id.mpg_contact_firstname, R.id.mpg_contact_lastname, R.id.mpg_contact_phonenumber));
		// No phone is given, so the one read from the CV stays, as the About-you check below
		// shows.
		contact(p, "Maharashtra", "411038", "Mobile", null);
		tap(p, R.id.mpg_signup_contact_terms);
		tap(p, R.id.mpg_createprofile_contact_save_and_continue);
		// Pages 4 to 7 are skipped, and Later on page 8 ends the wizard.
		tap(waitPage(s, 4), R.id.mpg_createprofile_experience_skip);
		tap(waitPage(s, 5), R.id.mpg_createprofile_skills_skip);
		tap(waitPage(s, 6), R.id.mpg_createprofile_education_skip);
		tap(waitPage(s, 7), R.id.mpg_createprofile_setpreference_skip);
		tap(waitPage(s, 8), R.id.mpg_createprofile_setpreference_later);
		assertTrue(MPGTestApp.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("about_fragment") != null
				&& a.findViewById(R.id.profile_phoneno_id) != null
				&& text(a.findViewById(R.id.container), R.id.profile_phoneno_id).equals("919820011223"), 10000));
		assertEquals("Sanjay Patil", text(a.findViewById(R.id.container), R.id.canditate_name));
	}

	/**
	 * Taps the given Edit button on the page and returns the dialog that it opens.
	 */
	private static View edit(MPGHomeActivity a, int button) {
		tap(a.findViewById(R.id.container), button);
		return openDialog(a);
	}
}
