/*
 * Runs the phone create-profile wizard that follows sign-up, reaching each page of the sign-up
 * fragment by number with waitPage. One test fills every page in order, then reads both About-you
 * and the server records. The others start page 1 from a CV file, fill pages from LinkedIn by
 * following its sign-in redirect, or begin from Apply on a searched job while signed out and end
 * on the job application. addSkill adds one skill and waits for both the server count and the chip
 * count.
 */
package com.velnevio.manpowerce.profile;

import static com.velnevio.manpowerce.profile.ProfileFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;

import android.widget.RadioButton;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSkillCompletionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * On the phone: the create-profile wizard after sign-up, page by page.
 */
@RunWith(MPGTestRunner.class)
public class ProfileWizardTest {

	@Before
	public void setUp() throws Exception {
		MPGTestApp.newProcess();
	}

	/**
	 * The profile sections as wizard pages: each filled in order and saved (Save, Skip and Later on contact need the terms box), then
	 * About-you. Skills: two typed and one picked, each with its level and years; with all saved, Save and continue and Skip move on.
	 */
	@Test
	public void wizardPagesSaveEachSectionAndEndOnAboutYou() throws Exception {
		MPGHomeActivity a = MPGTestApp.launch().get();
		MPGSignUpPlaceholderFragment s = signUp(a, freshEmail(), "Ravi", "Kumar");
		// Page 1 is skipped without a CV, and page 2 without uploads.
		tap(page(s), R.id.mpg_createprofile_resume_skip);
		tap(waitPage(s, 2), R.id.mpg_createprofile_upload_skip);

		View p = waitPage(s, 3);
		// The radio button with id radioButton2 is checked while page 3 shows.
		assertTrue(((RadioButton) a.findViewById(R.id.radioButton2)).isChecked());
		// Before the terms box is ticked, both Skip and Later are refused with the terms warning.
		says(p, R.id.mpg_createprofile_contact_skip, R.string.warning_terms_condtion_validation_failure);
		says(p, R.id.mpg_createprofile_contact_later, R.string.warning_terms_condtion_validation_failure);
		shows(p, R.id.mpg_contact_firstname, "Ravi");
		contact(p, "Maharashtra", "411001", "Mobile", "9876501234");
		type(p, R.id.mpg_contact_city, "Pune");
		// Save and continue is refused too until the terms box is ticked.
		says(p, R.id.mpg_createprofile_contact_save_and_continue, R.string.warning_terms_condtion_validation_failure);
		tap(p, R.id.mpg_signup_contact_terms);
		tap(p, R.id.mpg_createprofile_contact_save_and_continue);

		View exp = waitPage(s, 4);
		type(exp, R.id.mpg_add_experience_company, "Acme Stores");
		type(exp, R.id.mpg_add_experience_title, "Cashier");
		type(exp, R.id.mpg_add_experience_describe_work, "Billing and stock");
		// Month-and-year picks become first-of-month dates on the server, so June 2019 is sent as
		// 01/06/2019.
		pickDate(exp, R.id.mpg_add_experience_start_month_year, "June", "2019");
		pickDate(exp, R.id.mpg_add_experience_end_month_year, "March", "2022");
		tap(exp, R.id.mpg_createprofile_experience_save_and_continue);

		View sk = waitPage(s, 5);
		assertTrue(((RadioButton) a.findViewById(R.id.radioButton4)).isChecked());
		MPGSkillCompletionView chips = sk.findViewById(R.id.mpg_add_skills_add_skill);
		// Each Add posts at once; the last argument is the count expected on the server and among
		// the chips afterwards: 1, 2, then 3.
		addSkill(a, sk, null, "Nursing", R.id.mpg_add_skills_expert, "2 years", 1);
		addSkill(a, sk, null, "Pharmacy", R.id.mpg_add_skills_average, "5 years", 2);
		// First aid is picked from the list by the prefix "Fir" rather than typed.
		addSkill(a, sk, "Fir", null, R.id.mpg_add_skills_expert, "4 years", 3);
		// The chips are listed in the order they were added.
		assertEquals("[Nursing, Pharmacy, First aid]", chips.getObjects().toString());
		tap(sk, R.id.mpg_createprofile_skills_save_and_continue);
		// Previous on page 6 returns to page 5, which must load the three saved skills again; with
		// all of them saved, Skip then moves on.
		tap(waitPage(s, 6), R.id.mpg_createprofile_education_previous);
		View back = waitPage(s, 5);
		assertTrue(MPGTestApp.idleUntil(() -> back.<MPGSkillCompletionView>findViewById(R.id.mpg_add_skills_add_skill).getObjects().size() == 3, 5000));
		tap(back, R.id.mpg_createprofile_skills_skip);

		View ed = waitPage(s, 6);
		type(ed, R.id.mpg_education_add_university, "Pune University");
		select(ed, R.id.mpg_education_add_course, "Bachelor of Science");
		type(ed, R.id.mpg_education_add_specialization, "Chemistry");
		// Graduated is ticked and a year picked, so the server records 2018.
		tap(ed, R.id.mpg_education_add_graduated);
		pickDate(ed, R.id.mpg_education_add_graduated_year, "2018");
		tap(ed, R.id.mpg_createprofile_education_save_and_continue);

		View pref = waitPage(s, 7);
		multiChoice(pref, R.id.type_array, "Temporary");
		multiChoice(pref, R.id.hours_spinner, "Part time");
		// SMS is ticked, and About-you later shows "Email, SMS".
		tap(pref, R.id.mpg_createprofile_setpreference_recruiter_sms);
		tap(pref, R.id.mpg_createprofile_setpreference_save_and_continue);

		View av = waitPage(s, 8);
		// Waits for the notice-period spinner to load its entries before one is selected.
		assertTrue(MPGTestApp.idleUntil(() -> av.<android.widget.Spinner>findViewById(R.id.mpg_createprofile_notice_period_spinner).getCount() > 1, 5000));
		select(av, R.id.mpg_createprofile_notice_period_spinner, "1 month");
		tap(av, R.id.mpg_createprofile_setpreference_save_and_continue);

		// Save and continue on page 8 must end on About-you, recognised by its fragment tag and
		// the phone saved on page 3.
		assertTrue(MPGTestApp.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("about_fragment") != null
				&& a.findViewById(R.id.profile_phoneno_id) != null
				&& "9876501234".equals(text(a.findViewById(R.id.container), R.id.profile_phoneno_id)), 10000));
		View about = a.findViewById(R.id.container);
		assertEquals("Temporary Part time Email, SMS", texts(about, R.id.profile_type_id, R.id.profile_hours_id, R.id.profile_website_id));

		serverHas(a, "1M", "candidatePreferences.0.noticePeriod");
		// The contact and experience pages are saved as the server's codes and as first-of-month
		// dates.
		assertEquals("IND MH M Acme Stores 01/06/2019 01/03/2022", server(a, "address.country", "address.state", "phones.0.phoneType",
				"jobJistory.0.company", "jobJistory.0.fromDate", "jobJistory.0.toDate"));
		// The levels chosen, expert twice and average once, are saved as level codes with the
		// years as numbers, and there are three skills in all.
		assertEquals("Nursing EXP 2 Pharmacy NOV 5 First aid EXP 4 3", server(a, "skills.0.skillName", "skills.0.level",
				"skills.0.yearsOfExpirience", "skills.1.skillName", "skills.1.level", "skills.1.yearsOfExpirience",
				"skills.2.skillName", "skills.2.level", "skills.2.yearsOfExpirience", "skills.length"));
		assertEquals("Pune University BSC 2018", server(a, "educations.0.schoolName", "educations.0.degree", "educations.0.year"));
		assertEquals("TEMP PT E,T", server(a, "candidatePreferences.0.contractType", "candidatePreferences.0.hoursWorked",
				"candidatePreferences.0.contactMethod"));
	}

	/** A skill typed (or, with a start, picked from the list) with its level and years, added; waits for the server and the chips. */
	private static void addSkill(MPGHomeActivity a, View sk, String start, String typed, int level, String years, int chips) {
		// With a start prefix the skill is picked from the list; otherwise the name is typed.
		if (start != null) {
			pickChip(sk, R.id.mpg_add_skills_add_skill, start);
		} else {
			sk.<EditText>findViewById(R.id.mpg_add_skills_add_skill).append(typed);
		}
		tap(sk, level);
		select(sk, R.id.mpg_add_skills_years, years);
		tap(sk, R.id.mpg_skills_add);
		// Add posts right away, so the server count is checked without a Save.
		serverHas(a, String.valueOf(chips), "skills.length");
		// Waits for the screen to settle, then checks that the field shows the same count.
		settle();
		assertEquals(chips, sk.<MPGSkillCompletionView>findViewById(R.id.mpg_add_skills_add_skill).getObjects().size());
	}

	/** The chooser's answer reaches page 1, which refuses a wrong type or size, uploads the CV, keeps it and fills contact. */
	@Test
	public void uploadedCvFillsTheContactPage() throws Exception {
		MPGHomeActivity a = MPGTestApp.launch().get();
		MPGSignUpPlaceholderFragment s = signUp(a, freshEmail(), "Ravi", "Kumar");
		tap(page(s), R.id.mpg_resume_upload);
		// A .txt CV is chosen first.
		assertEquals(6384, chooseFile(a, file(a, "cv.txt", "Anita Desai")));
		// It is refused with the invalid-extension message.
		refuses(R.string.mpg_invalid_file_extenstion);
		tap(page(s), R.id.mpg_resume_upload);
		// 4 * 1024 * 1024 = 4194304 bytes, a file refused as too large.
		chooseFile(a, sized(a, "cv.pdf", 4L * 1024 * 1024));
		refuses(R.string.mpg_invalid_file_size);
		tap(page(s), R.id.mpg_resume_upload);
		// A small PDF is accepted, and the wizard moves to page 2.
		chooseFile(a, file(a, "anita-cv.pdf", "Anita Desai\nanita.desai@example.com\nMobile: 98220 12345\n"));
		View contact = waitPage(s, 2);
		// The page-2 fragment, registered at index 1, shows the name of the kept file.
		assertEquals("anita-cv.pdf", text(s.viewPagerAdapter.getRegisteredFragment(1).getView(), R.id.mpg_resume_file_name));
		tap(contact, R.id.mpg_createprofile_upload_skip);
		View p = waitPage(s, 3);
		// "Mobile: 98220 12345" fills the phone field as 9822012345.
		assertEquals("Anita Desai 9822012345", texts(p, R.id.mpg_contact_firstname, R.id.mpg_contact_lastname, R.id.mpg_contact_phonenumber));
		// The uploaded CV is stored on the server under its file name.
		assertEquals("anita-cv.pdf", serverDocuments(a).getJSONObject(0).getString("cvName"));
	}

	/** LinkedIn on page 2 fills the contact (phone too), experience, skills and education pages, which save it. */
	@Test
	public void linkedInFillsContactAndExperiencePages() throws Exception {
		MPGHomeActivity a = MPGTestApp.launch().get();
		MPGSignUpPlaceholderFragment s = signUp(a, freshEmail(), "Ravi", "Kumar");
		tap(page(s), R.id.mpg_createprofile_resume_skip);
		tap(waitPage(s, 2), R.id.mpg_populate_linkedin);
		WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.mpg_linkedin_webview);
		// Opens the URL the web view last loaded without following redirects, so the Location
		// header of the sign-in answer can be read.
		HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		signIn.setInstanceFollowRedirects(false);
		// Hands that redirect target to the web view's client as a page load would, which brings
		// the LinkedIn answer back to the wizard.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signIn.getHeaderField("Location"));
		View p = waitPage(s, 3);
		shows(p, R.id.mpg_contact_firstname, "Kavya");
		assertEquals("Menon 9822012345", texts(p, R.id.mpg_contact_lastname, R.id.mpg_contact_phonenumber));
		tap(p, R.id.mpg_signup_contact_terms);
		// The terms box is ticked first, because Skip is refused without it.
		tap(p, R.id.mpg_createprofile_contact_skip);
		View exp = waitPage(s, 4);
		// Both LinkedIn jobs must be listed on the experience page.
		assertTrue(MPGTestApp.idleUntil(() -> exp.<ViewGroup>findViewById(R.id.mpg_experience_update_table).getChildCount() == 2, 5000));
		assertEquals("Deccan Softworks", text(exp, R.id.mpg_update_experience_parent_company));
		tap(exp, R.id.mpg_createprofile_experience_save_and_continue);
		View sk = waitPage(s, 5);
		// After Save and continue, the server holds the second job.
		serverHas(a, "Sahyadri Infotech", "jobJistory.1.company");
		assertTrue(MPGTestApp.idleUntil(() -> sk.<MPGSkillCompletionView>findViewById(R.id.mpg_add_skills_add_skill).getObjects().size() == 3, 5000));
		tap(sk, R.id.mpg_createprofile_skills_save_and_continue);
		View ed = waitPage(s, 6);
		assertTrue(MPGTestApp.idleUntil(() -> ed.<ViewGroup>findViewById(R.id.mpg_education_update_table).getChildCount() == 1, 5000));
		assertEquals("College of Engineering Pune", text(ed, R.id.mpg_update_education_parent_universitiy));
		// The three LinkedIn skills are on the server in order.
		serverHas(a, "Java SQL Android development", "skills.0.skillName", "skills.1.skillName", "skills.2.skillName");
	}

	/**
	 * Apply while signed out leads through sign-up into the wizard; "Finish later" asks first
	 * while contact or skills are missing, and sends the application once both are saved.
	 */
	@Test
	public void pendingApplyIsSentWhenTheWizardIsFinishedLater() throws Exception {
		MPGHomeActivity a = MPGTestApp.launch().get();
		View home = a.findViewById(R.id.container);
		// A search for "nurse" lists jobs, and the first one is opened.
		type(home, R.id.home_edt_jobType_Industry_Skill, "nurse");
		tap(home, R.id.home_btn_findJob);
		assertTrue(MPGTestApp.idleUntil(() -> a.findViewById(R.id.search_list) != null
				&& a.<ListView>findViewById(R.id.search_list).getChildCount() > 0, 10000));
		ListView results = a.findViewById(R.id.search_list);
		results.performItemClick(results.getChildAt(0), 0, 0);
		assertTrue(MPGTestApp.idleUntil(() -> a.findViewById(R.id.mpg_job_applynow) != null, 10000));
		MPGTestApp.idle(500);
		a.findViewById(R.id.mpg_job_applynow).performClick();
		// Read straight after Apply, so it names the advert being applied to.
		String advert = MPGSearchAdapter.jobAdvertisementId;
		MPGSignUpPlaceholderFragment s = signUpFromPopup(a, freshEmail(), "Ravi", "Kumar");

		// Later on page 1 warns that contact is not filled, and the negative button keeps the
		// wizard open.
		tap(page(s), R.id.mpg_createprofile_resume_later);
		assertEquals(a.getString(R.string.mpg_warrning_contact_not_fill), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		tap(page(s), R.id.mpg_createprofile_resume_skip);
		tap(waitPage(s, 2), R.id.mpg_createprofile_upload_skip);
		View p = waitPage(s, 3);
		contact(p, "Maharashtra", "411001", "Mobile", "9876501234");
		tap(p, R.id.mpg_signup_contact_terms);
		tap(p, R.id.mpg_createprofile_contact_save_and_continue);
		tap(waitPage(s, 4), R.id.mpg_createprofile_experience_skip);
		View sk = waitPage(s, 5);
		// One skill is typed and added, so both contact and skills are saved before Later.
		sk.<EditText>findViewById(R.id.mpg_add_skills_add_skill).append("Nursing");
		tap(sk, R.id.mpg_skills_add);
		assertTrue(MPGTestApp.idleUntil(() -> sk.<MPGSkillCompletionView>findViewById(R.id.mpg_add_skills_add_skill).getObjects().size() == 1, 5000));
		tap(sk, R.id.mpg_createprofile_skills_later);

		// Later then ends on the job application screen, tagged job_app_fragment.
		assertTrue(MPGTestApp.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("job_app_fragment") != null, 10000));
		// My applications must include the advert id read when Apply was tapped.
		assertTrue(get(a, "/jobapplication/myapplications/").contains("\"advertisementID\":\"" + advert + "\""));
	}
}
