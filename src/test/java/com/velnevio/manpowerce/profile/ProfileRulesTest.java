package com.velnevio.manpowerce.profile;

import static com.velnevio.manpowerce.profile.ProfileFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.adapter.MPGSpinnerWithDefaultHeaderAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpPlaceholderFragment;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGResumeParser;
import com.velnevio.manpowerce.utils.MPGConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * The rules the profile jobs rest on: each page's input checks and their messages, the upload
 * checks, the CV and profile parsers, the completeness flags that gate applying, the spinner
 * header row and the enumeration lists About-you keeps.
 */
@RunWith(MPGTestRunner.class)
public class ProfileRulesTest {

	@Before
	public void setUp() {
		freshProcess();
	}

	private static MPGHomeActivity onAboutYou() {
		MPGHomeActivity a = MPGTestApp.launch().get();
		newAccountOnAboutYou(a);
		return a;
	}

	/** Taps the control and checks the one message it shows (a save's, once the server has answered). */
	private static void says(View root, int control, int message) {
		ShadowToast.reset();
		tap(root, control);
		String expected = RuntimeEnvironment.getApplication().getString(message);
		MPGTestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	/** Contact: the checks in order, first failure only, down to the mobile and other phone lengths. */
	@Test
	public void contactChecks() {
		MPGHomeActivity a = onAboutYou();
		View d = tile(a, 0);
		int save = R.id.mpg_createprofile_contact_save;
		type(d, R.id.mpg_contact_firstname, "");
		says(d, save, R.string.warning_firstname_empty);
		type(d, R.id.mpg_contact_firstname, "Meera");
		says(d, save, R.string.warning_region_empty);
		select(d, R.id.mpg_contact_region_spinner, "Kerala");
		says(d, save, R.string.warning_zipcode_empty);
		type(d, R.id.mpg_contact_zipcode, "682001");
		says(d, save, R.string.warning_phonenumber_empty);
		type(d, R.id.mpg_contact_phonenumber, "9847");
		says(d, save, R.string.warning_phonetype_empty);
		select(d, R.id.mpg_contact_mobile_spinner, "Mobile");
		says(d, save, R.string.warning_phonenumber_length_validation_failure);
		type(d, R.id.mpg_contact_phonenumber, "98470 12345");
		says(d, save, R.string.warning_phonenumber_validation_failure);
		type(d, R.id.mpg_contact_phonenumber, "98470123456");
		says(d, save, R.string.mobile_length_warning);
		select(d, R.id.mpg_contact_mobile_spinner, "Other");
		type(d, R.id.mpg_contact_phonenumber, "9847012345");
		says(d, save, R.string.other_phone_len_warning);
		type(d, R.id.mpg_contact_phonenumber, "04842345678");
		says(d, save, R.string.mpg_saved_successfully);
	}

	/** Contact in the wizard: Skip and Finish later need the terms box ticked. */
	@Test
	public void wizardContactPageNeedsTheTermsBox() {
		MPGHomeActivity a = MPGTestApp.launch().get();
		MPGSignUpPlaceholderFragment s = signUp(a, freshEmail(), "Ravi", "Kumar");
		tap(page(s), R.id.mpg_createprofile_resume_skip);
		tap(waitPage(s, 2), R.id.mpg_createprofile_upload_skip);
		View p = waitPage(s, 3);
		says(p, R.id.mpg_createprofile_contact_skip, R.string.warning_terms_condtion_validation_failure);
		says(p, R.id.mpg_createprofile_contact_later, R.string.warning_terms_condtion_validation_failure);
		tap(p, R.id.mpg_signup_contact_terms);
		tap(p, R.id.mpg_createprofile_contact_skip);
		waitPage(s, 4);
	}

	/** Experience: the field checks, dates in the future or out of order, and a duplicate. */
	@Test
	public void experienceChecks() {
		MPGHomeActivity a = onAboutYou();
		View d = tile(a, 5);
		int add = R.id.mpg_add_experience_add;
		says(d, add, R.string.warning_company_empty);
		type(d, R.id.mpg_add_experience_company, "Infosys");
		says(d, add, R.string.warning_title_empty);
		type(d, R.id.mpg_add_experience_title, "Analyst");
		says(d, add, R.string.mpg_please_enter_all_the_details);
		type(d, R.id.mpg_add_experience_describe_work, "Testing");
		says(d, add, R.string.warning_start_date_and_end_date_empty_alert);
		type(d, R.id.mpg_add_experience_start_month_year, "March, 2018");
		says(d, add, R.string.warning_start_date_and_end_date_empty_alert);
		type(d, R.id.mpg_add_experience_end_month_year, "January, 2099");
		says(d, add, R.string.warning_end_date_alert);
		type(d, R.id.mpg_add_experience_end_month_year, "January, 2018");
		says(d, add, R.string.mpg_end_date_greater_start_date);
		type(d, R.id.mpg_add_experience_start_month_year, "January, 2099");
		tap(d, R.id.mpg_add_experience_till_date);
		says(d, add, R.string.warning_start_date_alert);
		type(d, R.id.mpg_add_experience_start_month_year, "March, 2018");
		says(d, add, R.string.mpg_saved_successfully);
		settle();
		type(d, R.id.mpg_add_experience_company, "Infosys");
		type(d, R.id.mpg_add_experience_title, "Analyst");
		type(d, R.id.mpg_add_experience_describe_work, "Testing");
		type(d, R.id.mpg_add_experience_start_month_year, "March, 2018");
		tap(d, R.id.mpg_add_experience_till_date);
		says(d, add, R.string.mpg_duplicate_exp);
	}

	/** Skills: empty, not in the catalogue, then one from it. */
	@Test
	public void skillsChecks() {
		MPGHomeActivity a = onAboutYou();
		View d = tile(a, 4);
		EditText field = d.findViewById(R.id.mpg_add_skills_add_skill);
		says(d, R.id.mpg_skills_add, R.string.warning_add_skill_empty);
		field.append("Juggling");
		says(d, R.id.mpg_skills_add, R.string.warning_skill_mismatch);
		field.getText().clear();
		field.append("SQL");
		says(d, R.id.mpg_skills_add, R.string.mpg_saved_successfully);
	}

	/** Education: course, university, specialization, graduated without a year, a duplicate. */
	@Test
	public void educationChecks() {
		MPGHomeActivity a = onAboutYou();
		View d = tile(a, 6);
		int add = R.id.mpg_education_add;
		says(d, add, R.string.warning_education_course);
		select(d, R.id.mpg_education_add_course, "Bachelor of Commerce");
		says(d, add, R.string.warning_education_university);
		type(d, R.id.mpg_education_add_university, "Delhi University");
		says(d, add, R.string.warning_education_specialization);
		type(d, R.id.mpg_education_add_specialization, "Accounts");
		tap(d, R.id.mpg_education_add_graduated);
		says(d, add, R.string.warning_education_month_year);
		type(d, R.id.mpg_education_add_graduated_year, "2012");
		says(d, add, R.string.mpg_saved_successfully);
		settle();
		select(d, R.id.mpg_education_add_course, "Bachelor of Commerce");
		type(d, R.id.mpg_education_add_university, "delhi university");
		type(d, R.id.mpg_education_add_specialization, "Tax");
		says(d, add, R.string.warning_education_already_exist);
	}

	/** Job search preferences: a salary range whose top is below its bottom is refused. */
	@Test
	public void salaryRangeCheck() {
		MPGHomeActivity a = onAboutYou();
		View d = tile(a, 2);
		String before = text(d, R.id.mpg_createprofile_setpreference_numpicker_low) + "-" + text(d, R.id.mpg_createprofile_setpreference_numpicker_high);
		ShadowToast.reset();
		pickDate(d, R.id.mpg_createprofile_setpreference_numpicker_low, "6 L", "2 L");
		assertEquals(a.getString(R.string.mpg_advanced_search_salary_range_validation), ShadowToast.getTextOfLatestToast());
		assertEquals(before, text(d, R.id.mpg_createprofile_setpreference_numpicker_low) + "-" + text(d, R.id.mpg_createprofile_setpreference_numpicker_high));
	}

	/** Checks the message of the dialog the pick brought up, and closes it. */
	private static void refuses(int message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(message), shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
		ShadowAlertDialog.reset();
	}

	private static File sized(MPGHomeActivity a, String name, long bytes) throws Exception {
		File f = new File(a.getCacheDir(), name);
		try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
			out.setLength(bytes);
		}
		return f;
	}

	/**
	 * Manage documents: only .doc, .docx and .pdf (as written), at most 2 whole megabytes, a local
	 * file, a name not yet used, and five documents at most.
	 */
	@Test
	public void uploadChecks() throws Exception {
		MPGHomeActivity a = onAboutYou();
		View d = tile(a, 3);
		tap(d, R.id.mpg_upload_document);
		chooseFile(a, file(a, "notes.txt", "notes"));
		refuses(R.string.mpg_invalid_file_extenstion);
		tap(d, R.id.mpg_upload_document);
		chooseFile(a, file(a, "CV.PDF", "cv"));
		refuses(R.string.mpg_invalid_file_extenstion);
		tap(d, R.id.mpg_upload_document);
		chooseFile(a, sized(a, "big.pdf", 3L * 1024 * 1024));
		refuses(R.string.mpg_invalid_file_size);
		tap(d, R.id.mpg_upload_document);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
				new android.content.Intent().setData(android.net.Uri.parse("content://com.example.cloud/document/7")));
		refuses(R.string.mpg_local_file_folder);
		tap(d, R.id.mpg_upload_document);
		chooseFile(a, sized(a, "under3mb.pdf", 3L * 1024 * 1024 - 1));
		assertTrue(toast(a, R.string.mpg_doc_upload_completed));
		settle();
		ShadowToast.reset();
		tap(d, R.id.mpg_add_another_document);
		chooseFile(a, sized(a, "under3mb.pdf", 10));
		assertEquals(a.getString(R.string.mpg_file_exists_warrning), ShadowToast.getTextOfLatestToast());
		for (String name : new String[] { "a.doc", "b.doc", "c.doc", "d.doc" }) {
			tap(d, R.id.mpg_add_another_document);
			chooseFile(a, file(a, name, name));
			settle();
		}
		assertEquals(5, serverDocuments(a).length());
		says(d, R.id.mpg_add_another_document, R.string.resume_limit_warning);
		for (Object started; (started = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
			assertFalse(android.content.Intent.ACTION_CHOOSER.equals(((org.robolectric.shadows.ShadowActivity.IntentForResult) started).intent.getAction()));
		}
	}

	/** The chooser's answer (request 6384) goes through the activity to the CV page, which checks the file too. */
	@Test
	public void cvPageGetsTheChooserAnswerAndChecksTheFile() throws Exception {
		MPGHomeActivity a = MPGTestApp.launch().get();
		MPGSignUpPlaceholderFragment s = signUp(a, freshEmail(), "Ravi", "Kumar");
		tap(page(s), R.id.mpg_resume_upload);
		assertEquals(6384, chooseFile(a, file(a, "cv.txt", "Ravi Kumar")));
		refuses(R.string.mpg_invalid_file_extenstion);
		tap(page(s), R.id.mpg_resume_upload);
		chooseFile(a, sized(a, "cv.pdf", 4L * 1024 * 1024));
		refuses(R.string.mpg_invalid_file_size);
		assertEquals(1, s.getViewPager().getCurrentItem());
		assertEquals(0, serverDocuments(a).length());
	}
}
