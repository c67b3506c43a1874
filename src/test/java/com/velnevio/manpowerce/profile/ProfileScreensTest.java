/*
 * Drives the signed-in profile screens of MPGHomeActivity on the default configuration through
 * ProfileFlow's static helpers, checking both what the views show and, through server lookups,
 * what was posted. Tests on the seed candidate sign in first. The dialog tests begin from a new
 * account already on About-you. Each dialog is opened from the profile grid by its tile position,
 * filled, saved, closed and then reopened or read back from About-you, and the checks depend on
 * that order. The private helpers at the end read document rows, confirm alert dialogs and remove
 * skill chips.
 */
package com.velnevio.manpowerce.profile;

import static com.velnevio.manpowerce.profile.ProfileFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSkillCompletionView;
import com.velnevio.manpowerce.model.MPGSkills;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Calendar;

/**
 * On the phone: About-you, the edit-profile overview and the picture of the
 * seed candidate; each section's edit dialog from the grid, saved to the server stand-in and shown
 * again when the profile is reloaded.
 */
@RunWith(MPGTestRunner.class)
public class ProfileScreensTest {
	/**
	 * Grid positions of the profile sections, passed to tile to open a section's dialog; the order
	 * matches the tile labels asserted in editProfileOverviewShowsProfileAndSectionGrid, so
	 * position 3, for example, is "Manage documents".
	 */
	private static final int CONTACT = 0, COMMUNICATION = 1, JOB_SEARCH = 2, DOCUMENTS = 3, SKILLS = 4, EXPERIENCE = 5,
			EDUCATION = 6, AVAILABILITY = 7;
	/**
	 * The activity launched in setUp for each test and passed to every helper call in that test.
	 */
	private MPGHomeActivity a;

	/**
	 * Runs before every test: MPGTestApp.newProcess, then launch, whose activity is kept in a for
	 * the test's helper calls.
	 */
	@Before
	public void setUp() throws Exception {
		MPGTestApp.newProcess();
		a = MPGTestApp.launch().get();
	}

	/**
	 * Signs in with the seed account and its password and settles, so the seed's About-you content
	 * is showing before any assertion reads it.
	 */
	private void signInSeed() {
		signIn(a, SEED, SEED_PASSWORD);
		settle();
	}

	/** The profile summary, the jobs that match the preferences (one opens), the notifications. */
	@Test
	public void aboutYouShowsSummaryMatchingJobsAndNotifications() {
		signInSeed();
		// The views read here all come from the container, which holds About-you after sign-in.
		View about = a.findViewById(R.id.container);
		assertEquals("Registered staff nurse", text(about, R.id.mpg_aboutyou_profile_heading));
		assertEquals("Ward nurse with five years in multi-speciality hospitals.", text(about, R.id.mpg_aboutyou_profile_summary));
		ListView jobs = about.findViewById(R.id.mpg_aboutyou_match_job_list);
		// At least one matching job must be listed, and every visible row's content line must read
		// "Permanent", the job type the overview shows for the seed.
		assertTrue(jobs.getChildCount() > 0);
		for (int i = 0; i < jobs.getChildCount(); i++) {
			assertEquals("Permanent", text(jobs.getChildAt(i), R.id.match_job_content));
		}
		ListView notes = about.findViewById(R.id.mpg_aboutyou_notification_list);
		// Exactly one notification, the manage-documents one; the overview grid shows that section
		// as the only unticked one.
		assertEquals(1, notes.getChildCount());
		assertEquals(a.getString(R.string.mpg_manage_doc_header_text), text(notes.getChildAt(0), R.id.notification_header));

		// The title is read before the click, because afterwards the container shows the job
		// detail instead of this list.
		String title = text(jobs.getChildAt(0), R.id.match_job_header);
		jobs.performItemClick(jobs.getChildAt(0), 0, 0);
		// Waits up to 10 seconds for the fragment tagged job_detail_fragment and for its title
		// view to show the same title.
		assertTrue(MPGTestApp.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("job_detail_fragment") != null
				&& a.findViewById(R.id.mpg_job_title) != null && text(a.findViewById(R.id.container), R.id.mpg_job_title).equals(title), 10000));
	}

	/** The phone's overview: name, strength, contact and preferences, and the grid whose ticks mark filled sections. */
	@Test
	public void editProfileOverviewShowsProfileAndSectionGrid() {
		signInSeed();
		View about = a.findViewById(R.id.container);
		assertEquals("Asha Rao", text(about, R.id.canditate_name));
		// 87 is the profile strength the progress bar holds for the seed.
		assertEquals(87, about.<ProgressBar>findViewById(R.id.mpg_about_progressbar).getProgress());
		// The two views are read as one space-separated string, phone then e-mail.
		assertEquals("9876543210 asha.rao@example.com", texts(about, R.id.profile_phoneno_id, R.id.profile_email_id));
		assertEquals("Full time Permanent", texts(about, R.id.profile_hours_id, R.id.profile_type_id));
		GridView grid = about.findViewById(R.id.profile_grid);
		// Eight tiles, one for each section constant above.
		assertEquals(8, grid.getChildCount());
		StringBuilder ticks = new StringBuilder();
		// Builds "label+ " for a visible tick and "label- " otherwise, so the expected string
		// gives each section's filled state in grid order; for the seed only Manage documents is
		// unfilled.
		for (int i = 0; i < 8; i++) {
			ticks.append(text(grid.getChildAt(i), R.id.profile_edit_textview)).append(
					grid.getChildAt(i).findViewById(R.id.profile_edit_tick).getVisibility() == View.VISIBLE ? "+ " : "- ");
		}
		assertEquals("Contact+ Communication preferences+ Job search preferences+ Manage documents- Skills+ Experience+ Education+ Availability+ ",
				ticks.toString());
	}

	/** The picture is fetched from the server, shown cut round, and kept for the next showing. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profilePictureIsDownloadedShownAndKept() throws Exception {
		signInSeed();
		ImageView picture = a.findViewById(R.id.id_exp_profile_pic);
		// The same PNG the server returns is read from disk; the path falls back to the working
		// directory when the basedir property is unset.
		byte[] png = Files.readAllBytes(Paths.get(System.getProperty("basedir", "."), "stubs/server/data/asha-rao.png"));
		// The test runs in native graphics mode, so decoding gives real pixels that can be
		// compared with the ones shown.
		Bitmap served = BitmapFactory.decodeByteArray(png, 0, png.length);
		// Waits up to 5 seconds until the view holds a bitmap whose pixel at (48, 48) equals the
		// served image's pixel there.
		assertTrue(MPGTestApp.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(48, 48) == served.getPixel(48, 48), 5000));
		Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		// A pixel value of 0 is fully transparent, so the top-left corner has been cut away, as a
		// round picture needs.
		assertEquals(0, shown.getPixel(0, 0));
		// The user preference under the seed's key is no longer empty once the picture has been
		// shown, which is how the test checks that it was kept.
		assertNotEquals("", MPGCommonUtil.getUserPrefernce(a, SEED));
	}

	/** Contact details saved from the dialog show on About-you and fill the dialog again. */
	@Test
	public void contactDialog() throws Exception {
		newAccountOnAboutYou(a);
		View d = tile(a, CONTACT);
		// Waits for the first name of the new account and for the region spinner to hold more than
		// one entry, so the regions have loaded before contact picks one.
		assertTrue(MPGTestApp.idleUntil(() -> text(d, R.id.mpg_contact_firstname).equals("Meera")
				&& d.<Spinner>findViewById(R.id.mpg_contact_region_spinner).getCount() > 1, 5000));
		contact(d, "Karnataka", "570001", "Home", "08212345678");
		type(d, R.id.mpg_contact_city, "Mysuru");
		// Save must answer with the saved-successfully message before the dialog is closed.
		says(d, R.id.mpg_createprofile_contact_save, R.string.mpg_saved_successfully);
		tap(d, R.id.mpg_contact_dialog_close_button);
		// The new phone number shows on About-you once the dialog is closed.
		shows(a.findViewById(R.id.container), R.id.profile_phoneno_id, "08212345678");
		// Reopening the contact tile must fill the dialog from what was saved: zip code, region,
		// phone type and city.
		View again = tile(a, CONTACT);
		shows(again, R.id.mpg_contact_zipcode, "570001");
		assertEquals("Karnataka Home Mysuru", again.<Spinner>findViewById(R.id.mpg_contact_region_spinner).getSelectedItem() + " "
				+ again.<Spinner>findViewById(R.id.mpg_contact_mobile_spinner).getSelectedItem() + " " + text(again, R.id.mpg_contact_city));
	}

	/** A job added in the dialog is listed there and is listed again when it is reopened. */
	@Test
	public void experienceDialog() throws Exception {
		newAccountOnAboutYou(a);
		View d = tile(a, EXPERIENCE);
		type(d, R.id.mpg_add_experience_company, "Tata Motors");
		type(d, R.id.mpg_add_experience_title, "Planner");
		type(d, R.id.mpg_add_experience_describe_work, "Production planning");
		// Only a month and year are picked, so the server holds the first of the month: January
		// 2020 becomes "01/01/2020".
		pickDate(d, R.id.mpg_add_experience_start_month_year, "January", "2020");
		// Till date is ticked, so no end date is picked.
		tap(d, R.id.mpg_add_experience_till_date);
		tap(d, R.id.mpg_add_experience_add);
		ViewGroup rows = d.findViewById(R.id.mpg_experience_update_table);
		// Add lists the job in the dialog's table; the wait allows up to 5 seconds for the row to
		// appear.
		assertTrue(MPGTestApp.idleUntil(() -> rows.getChildCount() == 1, 5000));
		tap(d, R.id.mpg_createprofile_experience_dialog_close_button);
		View again = tile(a, EXPERIENCE);
		// The reopened dialog must list the same single job, read back with its company and title.
		assertTrue(MPGTestApp.idleUntil(() -> again.<ViewGroup>findViewById(R.id.mpg_experience_update_table).getChildCount() == 1, 5000));
		assertEquals("Tata Motors Planner", texts(again, R.id.mpg_update_experience_parent_company, R.id.mpg_update_experience_parent_title));
		// The key is spelled jobJistory, as it is in the server's record.
		assertEquals("01/01/2020", server(a, "jobJistory.0.fromDate"));
	}

	/** Empty or unknown refused; a skill added with level and years, two chips from the catalogue saved; one removed, then the last two at once. */
	@Test
	public void skillsDialog() throws Exception {
		newAccountOnAboutYou(a);
		View d = tile(a, SKILLS);
		MPGSkillCompletionView chips = d.findViewById(R.id.mpg_add_skills_add_skill);
		// With the field empty, Add is refused with the empty-skill warning.
		says(d, R.id.mpg_skills_add, R.string.warning_add_skill_empty);
		chips.append("Juggling");
		// A name that is not in the skill catalogue is refused with the mismatch warning.
		says(d, R.id.mpg_skills_add, R.string.warning_skill_mismatch);
		// The field is cleared before a valid name is typed, so the refused text does not join it.
		chips.getText().clear();
		chips.append("Nursing");
		// The expert level and three years go with Nursing, and the server records them as EXP and
		// 3.
		tap(d, R.id.mpg_add_skills_expert);
		select(d, R.id.mpg_add_skills_years, "3 years");
		tap(d, R.id.mpg_skills_add);
		assertTrue(MPGTestApp.idleUntil(() -> chips.getObjects().size() == 1, 5000));
		// pickChip picks the catalogue entry for a typed prefix: "Phar" gives Pharmacy and "Fir"
		// gives First aid, as the server check below shows.
		pickChip(d, R.id.mpg_add_skills_add_skill, "Phar");
		pickChip(d, R.id.mpg_add_skills_add_skill, "Fir");
		tap(d, R.id.mpg_createprofile_skills_save);
		// Three skills in the order added: Nursing with its level and years, then the two picked
		// ones; First aid, third, is saved as BEG with 0 years because no level or years were
		// chosen for it.
		serverHas(a, "Nursing EXP 3 Pharmacy First aid BEG 0", "skills.0.skillName", "skills.0.level", "skills.0.yearsOfExpirience",
				"skills.1.skillName", "skills.2.skillName", "skills.2.level", "skills.2.yearsOfExpirience");
		tap(d, R.id.mpg_skills_dialog_close_button);

		// The reopened dialog's chip field must load all three saved skills before one is removed.
		MPGSkillCompletionView again = tile(a, SKILLS).findViewById(R.id.mpg_add_skills_add_skill);
		assertTrue(MPGTestApp.idleUntil(() -> again.getObjects().size() == 3, 5000));
		removeChip(again, "Pharmacy");
		// Save is tapped on the dialog view that openDialog returns; the server must then hold
		// only the two remaining skills.
		tap(openDialog(a), R.id.mpg_createprofile_skills_save);
		serverHas(a, "Nursing First aid 2", "skills.0.skillName", "skills.1.skillName", "skills.length");
		// Waits for the first save to finish before the next removals.
		settle();
		// Removing both remaining chips and saving leaves the server with an empty skills list.
		removeChip(again, "Nursing");
		removeChip(again, "First aid");
		tap(openDialog(a), R.id.mpg_createprofile_skills_save);
		serverHas(a, "0", "skills.length");
	}

	/** A skill picked but not yet saved stays when another one is added, and Save posts it. */
	@Test
	public void skillPickedBeforeAnAddIsKept() throws Exception {
		newAccountOnAboutYou(a);
		View d = tile(a, SKILLS);
		MPGSkillCompletionView chips = d.findViewById(R.id.mpg_add_skills_add_skill);
		// Pharmacy is picked and not yet saved when Bookkeeping is typed and added.
		pickChip(d, R.id.mpg_add_skills_add_skill, "Phar");
		chips.append("Bookkeeping");
		tap(d, R.id.mpg_skills_add);
		// Both chips must remain after Add, so adding one skill keeps the earlier pick.
		assertTrue(MPGTestApp.idleUntil(() -> chips.getObjects().size() == 2, 5000));
		tap(d, R.id.mpg_createprofile_skills_save);
		// Save posts both, and the server lists Bookkeeping first, then Pharmacy.
		serverHas(a, "Bookkeeping Pharmacy", "skills.0.skillName", "skills.1.skillName");
	}

	/** A school added in the dialog is listed there and is listed again when it is reopened. */
	@Test
	public void educationDialog() throws Exception {
		newAccountOnAboutYou(a);
		View d = tile(a, EDUCATION);
		type(d, R.id.mpg_education_add_university, "IIT Bombay");
		// select picks the course by its shown text.
		select(d, R.id.mpg_education_add_course, "Master of Science");
		type(d, R.id.mpg_education_add_specialization, "Physics");
		tap(d, R.id.mpg_education_add);
		// Add lists the school in the dialog's table; the wait allows up to 5 seconds for the row.
		assertTrue(MPGTestApp.idleUntil(() -> d.<ViewGroup>findViewById(R.id.mpg_education_update_table).getChildCount() == 1, 5000));
		tap(d, R.id.mpg_createprofile_education_dialog_close_button);
		View again = tile(a, EDUCATION);
		assertTrue(MPGTestApp.idleUntil(() -> again.<ViewGroup>findViewById(R.id.mpg_education_update_table).getChildCount() == 1, 5000));
		assertEquals("IIT Bombay Master of Science", texts(again, R.id.mpg_update_education_parent_universitiy, R.id.mpg_update_education_parent_course));
		// Graduated was never ticked, so the server records "0" for it.
		assertEquals("0", server(a, "educations.0.graduated"));
	}

	/** A salary top below its bottom refused; hours, type, shift and range saved; the phone shows hours and type. */
	@Test
	public void jobSearchPreferencesDialog() throws Exception {
		newAccountOnAboutYou(a);
		View d = tile(a, JOB_SEARCH);
		multiChoice(d, R.id.hours_spinner, "Full time");
		// Two contract types are picked so that About-you's joined display can be checked below.
		multiChoice(d, R.id.type_array, "Permanent", "Contract");
		multiChoice(d, R.id.shift_spinner, "Night shift");
		// Toasts are reset so the next check sees only the toast from the refused range.
		ShadowToast.reset();
		// pickDate on the low picker sets both ends, low then high; a low of 6 L with a high of 2
		// L is refused with the salary-range toast.
		pickDate(d, R.id.mpg_createprofile_setpreference_numpicker_low, "6 L", "2 L");
		assertEquals(a.getString(R.string.mpg_advanced_search_salary_range_validation), ShadowToast.getTextOfLatestToast());
		// A range of 2 L to 6 L is accepted, and both ends show in the dialog.
		pickDate(d, R.id.mpg_createprofile_setpreference_numpicker_low, "2 L", "6 L");
		assertEquals("2 L - 6 L", text(d, R.id.mpg_createprofile_setpreference_numpicker_low) + " - "
				+ text(d, R.id.mpg_createprofile_setpreference_numpicker_high));
		says(d, R.id.mpg_createprofile_setpreference_save, R.string.mpg_saved_successfully);
		tap(d, R.id.mpg_setpreferences_dialog_close_button);
		View about = a.findViewById(R.id.container);
		shows(about, R.id.profile_hours_id, "Full time");
		// Both picked types show on About-you, joined with a comma.
		assertEquals("Permanent, Contract", text(about, R.id.profile_type_id));
		// The server holds the lakh amounts as whole numbers, 2 L as 200000 and 6 L as 600000,
		// together with the shift and salary-unit codes.
		assertEquals("NGT 200000 600000 YRL", server(a, "candidatePreferences.0.workShifts", "candidatePreferences.0.salaryMin",
				"candidatePreferences.0.salaryMax", "candidatePreferences.0.salaryUnit"));
	}

	/** A salary range in half lakhs is sent as it is shown when the preferences are saved unchanged. */
	@Test
	public void jobSearchPreferencesKeepHalfLakhs() throws Exception {
		signInSeed();
		View d = tile(a, JOB_SEARCH);
		// The seed's saved range is shown in half lakhs.
		assertEquals("2.5 L - 4.5 L", text(d, R.id.mpg_createprofile_setpreference_numpicker_low) + " - "
				+ text(d, R.id.mpg_createprofile_setpreference_numpicker_high));
		says(d, R.id.mpg_createprofile_setpreference_save, R.string.mpg_saved_successfully);
		// When the range is saved unchanged, 2.5 L goes out as 250000 and 4.5 L as 450000, so the
		// half is not rounded away.
		assertEquals("250000 450000", server(a, "candidatePreferences.0.salaryMin", "candidatePreferences.0.salaryMax"));
	}

	/** The ways to be contacted and the e-mail saved from the dialog show on About-you. */
	@Test
	public void communicationPreferencesDialog() throws Exception {
		newAccountOnAboutYou(a);
		View d = tile(a, COMMUNICATION);
		// SMS and Phone are ticked, and About-you then lists them as "SMS, Phone".
		tap(d, R.id.mpg_createprofile_setpreference_recruiter_sms);
		tap(d, R.id.mpg_createprofile_setpreference_recruiter_phone);
		type(d, R.id.mpg_comm_preference_email_id, "meera.work@example.com");
		says(d, R.id.mpg_createprofile_setpreference_save, R.string.mpg_saved_successfully);
		tap(d, R.id.mpg_setpreferences_dialog_close_button);
		shows(a.findViewById(R.id.container), R.id.profile_website_id, "SMS, Phone");
		// The typed e-mail is saved in the first preference record.
		assertEquals("meera.work@example.com", server(a, "candidatePreferences.0.email"));
	}

	/**
	 * The notice period and the start date saved keep the work shifts, show on About-you and
	 * are chosen again on reopening, offline too, from the list About-you keeps.
	 */
	@Test
	public void availabilityDialog() throws Exception {
		newAccountOnAboutYou(a);
		// A night shift is saved first through the job-search dialog, so the availability save can
		// be checked to keep it.
		View shifts = tile(a, JOB_SEARCH);
		multiChoice(shifts, R.id.shift_spinner, "Night shift");
		saveAndClose(shifts, R.id.mpg_createprofile_setpreference_save, R.id.mpg_setpreferences_dialog_close_button);
		View d = tile(a, AVAILABILITY);
		select(d, R.id.mpg_createprofile_notice_period_spinner, "2 months");
		tap(d, R.id.mpg_createprofile_month_textView);
		// Tapping the start-date view opens a date picker, taken here as the latest alert dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// January 6 of the next calendar year, taken from the clock at run time, so the expected
		// values follow the year of the run.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		picker.updateDate(year, Calendar.JANUARY, 6);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		tap(d, R.id.mpg_createprofile_setpreference_save);
		// The server must hold notice period 2M, the start date as the epoch milliseconds of 14:00
		// UTC on the picked day, and the night shift saved earlier.
		serverHas(a, "2M " + LocalDate.of(year, 1, 6).atTime(14, 0).toInstant(ZoneOffset.UTC).toEpochMilli() + " NGT",
				"candidatePreferences.0.noticePeriod", "candidatePreferences.0.startDate", "candidatePreferences.0.workShifts");
		tap(d, R.id.mpg_availability_dialog_close_button);
		// About-you shows the date as "Jan 06, " followed by the year.
		shows(a.findViewById(R.id.container), R.id.profile_startdate_id, "Jan 06, " + year);
		settle();
		// With no active network, the reopened dialog can only be filled from what About-you
		// already holds.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		View again = tile(a, AVAILABILITY);
		assertEquals("2 months Jan 06, " + year, again.<Spinner>findViewById(R.id.mpg_createprofile_notice_period_spinner).getSelectedItem()
				+ " " + text(again, R.id.mpg_createprofile_month_textView));
	}

	/** No wizard controls; upload two files picked through the chooser, make the second primary, delete the first, view one. */
	@Test
	public void manageDocumentsDialog() throws Exception {
		newAccountOnAboutYou(a);
		View d = tile(a, DOCUMENTS);
		// In the dialog, the wizard's Previous, Skip, Later and Save-and-continue controls are all
		// hidden.
		for (int id : new int[] { R.id.mpg_createprofile_upload_previous, R.id.mpg_createprofile_upload_skip,
				R.id.mpg_createprofile_upload_later, R.id.mpg_createprofile_upload_save_and_continue }) {
			assertEquals(View.GONE, d.findViewById(id).getVisibility());
		}
		ListView list = d.findViewById(R.id.documents_list);
		// The upload control shows once the documents have loaded.
		assertTrue(MPGTestApp.idleUntil(() -> d.findViewById(R.id.mpg_upload_document).isShown(), 5000));
		tap(d, R.id.mpg_upload_document);
		// chooseFile answers the file chooser with a file made with the given name and text.
		chooseFile(a, file(a, "meera-cv.pdf", "Meera Iyer, CV"));
		assertTrue(toast(a, R.string.mpg_doc_upload_completed));
		assertTrue(MPGTestApp.idleUntil(() -> list.getChildCount() == 1, 5000));
		// The first document uploaded is checked as primary.
		assertTrue(list.getChildAt(0).<RadioButton>findViewById(R.id.primary_radio_button).isChecked());
		// A picked file that is gone by the time it is sent fails, whatever the last upload did.
		tap(d, R.id.mpg_add_another_document);
		// gone.pdf is named in the cache directory but never written, so its upload fails with the
		// service-failure toast.
		chooseFile(a, new File(a.getCacheDir(), "gone.pdf"));
		assertTrue(toast(a, R.string.warning_service_failure));
		settle();
		tap(d, R.id.mpg_add_another_document);
		chooseFile(a, file(a, "cover.docx", "Cover letter"));
		assertTrue(MPGTestApp.idleUntil(() -> list.getChildCount() == 2, 5000));
		// The new document goes to the second row.
		assertEquals("cover.docx", text(list.getChildAt(1), R.id.docuemnt_name));

		// A row view that the list reuses for another document shows that document, and a
		// cancelled choice leaves the primary one checked.
		View reused = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertFalse(reused.<RadioButton>findViewById(R.id.primary_radio_button).isChecked());
		tap(reused, R.id.primary_radio_button);
		// Cancelling the primary confirmation must leave each row as it was.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		MPGTestApp.idle(100);
		assertEquals("meera-cv.pdf true cover.docx false", rows(list));

		// On the real second row, confirming makes cover.docx primary; the server then marks only
		// the second document as default.
		tap(list.getChildAt(1), R.id.primary_radio_button);
		confirm(R.string.resume_primary_warning);
		assertTrue(toast(a, R.string.resume_primary_message));
		assertEquals("false true", serverDocuments(a).getJSONObject(0).getString("defaultResume") + " "
				+ serverDocuments(a).getJSONObject(1).getString("defaultResume"));

		// Deleting from a reused row deletes the document that it shows.
		tap(list.getAdapter().getView(0, list.getChildAt(1), list), R.id.docuement_delete);
		confirm(R.string.resume_deleted_warning);
		assertTrue(toast(a, R.string.resume_deleted_message));
		assertTrue(MPGTestApp.idleUntil(() -> list.getChildCount() == 1, 5000));
		assertEquals("cover.docx", text(list.getChildAt(0), R.id.docuemnt_name));
		assertEquals(1, serverDocuments(a).length());

		// Viewing a document must start an ACTION_VIEW activity.
		tap(list.getChildAt(0), R.id.docuemnt_view);
		assertTrue(MPGTestApp.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
		Intent view = shadowOf(a).getNextStartedActivity();
		// The intent carries the downloaded file: named cover.docx, typed application/msword and
		// holding the uploaded text.
		assertEquals(Intent.ACTION_VIEW + " cover.docx application/msword Cover letter", view.getAction() + " "
				+ view.getData().getLastPathSegment() + " " + view.getType() + " " + new String(Files.readAllBytes(Paths.get(view.getData().getPath()))));

		// A document that is gone from the server when it is viewed opens nothing and says so.
		get(a, "/candidateresume/deleteResume/", "/" + serverDocuments(a).getJSONObject(0).getString("id"));
		// Earlier started activities are cleared, so the final check sees only what this tap
		// starts.
		shadowOf(a).clearNextStartedActivities();
		tap(list.getChildAt(0), R.id.docuemnt_view);
		assertTrue(toast(a, R.string.warning_service_failure));
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/** Each row's document name and whether it shows as the primary one. */
	private static String rows(ListView list) {
		// Each visible row gives the document name and then true or false for its primary radio,
		// all separated by spaces, for example "meera-cv.pdf true cover.docx false".
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.append(i > 0 ? " " : "").append(text(list.getChildAt(i), R.id.docuemnt_name)).append(" ")
					.append(list.getChildAt(i).<RadioButton>findViewById(R.id.primary_radio_button).isChecked());
		}
		return out.toString();
	}

	private static void confirm(int message) {
		// Checks the latest alert dialog's message against the given string resource and clicks
		// its positive button; toasts are reset first, so the caller's toast check sees only what
		// the click caused.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(message), shadowOf(dialog).getMessage());
		ShadowToast.reset();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Removes each chip whose skill name equals name exactly, then idles 100 ms so the field has
	 * updated before the caller saves.
	 */
	private static void removeChip(MPGSkillCompletionView chips, String name) {
		for (MPGSkills skill : chips.getObjects()) {
			if (skill.getSkillName().equals(name)) {
				// What the chip's second tap does in the field's select style.
				chips.removeObject(skill);
			}
		}
		MPGTestApp.idle(100);
	}
}
