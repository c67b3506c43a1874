/*
 * Checks the rules the profile screens enforce, each in its own test. editDialogChecks and
 * uploadChecks drive a newly signed-up account through the About-you edit dialogs with the
 * ProfileFlow helpers, reading back toasts, alert dialogs and the server's stored documents. The
 * parser and adapter tests instead build MPGResumeParser, MPGJsonParser and
 * MPGSpinnerWithDefaultHeaderAdapter directly and inspect what they produce. The completeness
 * flags are static fields on MPGConstants, so each flags call checks them right after its own
 * parse.
 */
package com.velnevio.manpowerce.profile;

import static com.velnevio.manpowerce.profile.ProfileFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.adapter.MPGSpinnerWithDefaultHeaderAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpPlaceholderFragment;
import com.velnevio.manpowerce.model.MPGContact;
import com.velnevio.manpowerce.model.MPGEducation;
import com.velnevio.manpowerce.model.MPGExperience;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGResumeParser;
import com.velnevio.manpowerce.utils.MPGConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

	/**
	 * Runs before every test, ahead of any launch or parse that test does.
	 */
	@Before
	public void setUp() throws Exception {
		MPGTestApp.newProcess();
	}

	/**
	 * A new account comes from freshEmail (nanoTime plus a counter), so the duplicate checks in a
	 * test only ever see entries that same test saved.
	 */
	private static MPGHomeActivity onAboutYou() {
		MPGHomeActivity a = MPGTestApp.launch().get();
		newAccountOnAboutYou(a);
		return a;
	}

	/**
	 * The edit dialogs' checks in order, first failure only. Contact: names, region, postal code, phone and its type, 8-15
	 * digits, 10 or 12+ for a mobile, 11+ for others. Experience: fields, dates in the future or out of order, a duplicate.
	 * Education: course, university, specialization, graduated without a year, a duplicate.
	 */
	@Test
	public void editDialogChecks() {
		MPGHomeActivity a = onAboutYou();
		// Grid position 0 is the contact tile; positions 3, 5 and 6 below open documents,
		// experience and education.
		View d = tile(a, 0);
		int save = R.id.mpg_createprofile_contact_save;
		// Each step fixes the field that just failed, so the next save shows the next check's
		// message; only the first failure is ever shown.
		type(d, R.id.mpg_contact_firstname, "");
		says(d, save, R.string.warning_firstname_empty);
		type(d, R.id.mpg_contact_firstname, "Meera");
		says(d, save, R.string.warning_region_empty);
		select(d, R.id.mpg_contact_region_spinner, "Kerala");
		says(d, save, R.string.warning_zipcode_empty);
		type(d, R.id.mpg_contact_zipcode, "682001");
		says(d, save, R.string.warning_phonenumber_empty);
		// Four digits with no phone type yet: the type check comes before any length check, and
		// once Mobile is picked the same four digits fail the 8-15 length rule.
		type(d, R.id.mpg_contact_phonenumber, "9847");
		says(d, save, R.string.warning_phonetype_empty);
		select(d, R.id.mpg_contact_mobile_spinner, "Mobile");
		says(d, save, R.string.warning_phonenumber_length_validation_failure);
		// Eleven characters but one is a space, so the digits-only check fails rather than a
		// length check.
		type(d, R.id.mpg_contact_phonenumber, "98470 12345");
		says(d, save, R.string.warning_phonenumber_validation_failure);
		// Eleven digits is neither 10 nor 12+, so a mobile is refused; the next step shows that 10
		// digits is too short for Other (11+).
		type(d, R.id.mpg_contact_phonenumber, "98470123456");
		says(d, save, R.string.mobile_length_warning);
		select(d, R.id.mpg_contact_mobile_spinner, "Other");
		type(d, R.id.mpg_contact_phonenumber, "9847012345");
		says(d, save, R.string.other_phone_len_warning);
		type(d, R.id.mpg_contact_phonenumber, "04842345678");
		says(d, save, R.string.mpg_saved_successfully);
		tap(d, R.id.mpg_contact_dialog_close_button);
		d = tile(a, 5);
		int add = R.id.mpg_add_experience_add;
		says(d, add, R.string.warning_company_empty);
		type(d, R.id.mpg_add_experience_company, "Infosys");
		says(d, add, R.string.warning_title_empty);
		type(d, R.id.mpg_add_experience_title, "Analyst");
		// With company and title filled, a missing description gets the general all-details
		// message, not a field-specific one.
		says(d, add, R.string.mpg_please_enter_all_the_details);
		type(d, R.id.mpg_add_experience_describe_work, "Testing");
		says(d, add, R.string.warning_start_date_and_end_date_empty_alert);
		type(d, R.id.mpg_add_experience_start_month_year, "March, 2018");
		// A start date alone still fails the both-dates check.
		says(d, add, R.string.warning_start_date_and_end_date_empty_alert);
		// An end date in 2099 is in the future; the next step puts the end before the March 2018
		// start.
		type(d, R.id.mpg_add_experience_end_month_year, "January, 2099");
		says(d, add, R.string.warning_end_date_alert);
		type(d, R.id.mpg_add_experience_end_month_year, "January, 2018");
		says(d, add, R.string.mpg_end_date_greater_start_date);
		// Till-date is ticked here, so the end date stops mattering and the 2099 start alone
		// triggers the future-start message.
		type(d, R.id.mpg_add_experience_start_month_year, "January, 2099");
		tap(d, R.id.mpg_add_experience_till_date);
		says(d, add, R.string.warning_start_date_alert);
		type(d, R.id.mpg_add_experience_start_month_year, "March, 2018");
		says(d, add, R.string.mpg_saved_successfully);
		// Waits for the save's request so the stored entry exists before the same entry is added
		// again.
		settle();
		type(d, R.id.mpg_add_experience_company, "Infosys");
		type(d, R.id.mpg_add_experience_title, "Analyst");
		type(d, R.id.mpg_add_experience_describe_work, "Testing");
		type(d, R.id.mpg_add_experience_start_month_year, "March, 2018");
		tap(d, R.id.mpg_add_experience_till_date);
		says(d, add, R.string.mpg_duplicate_exp);
		tap(d, R.id.mpg_createprofile_experience_dialog_close_button);
		d = tile(a, 6);
		add = R.id.mpg_education_add;
		says(d, add, R.string.warning_education_course);
		select(d, R.id.mpg_education_add_course, "Bachelor of Commerce");
		says(d, add, R.string.warning_education_university);
		type(d, R.id.mpg_education_add_university, "Delhi University");
		says(d, add, R.string.warning_education_specialization);
		type(d, R.id.mpg_education_add_specialization, "Accounts");
		// Ticking graduated makes the year required.
		tap(d, R.id.mpg_education_add_graduated);
		says(d, add, R.string.warning_education_month_year);
		type(d, R.id.mpg_education_add_graduated_year, "2012");
		says(d, add, R.string.mpg_saved_successfully);
		settle();
		select(d, R.id.mpg_education_add_course, "Bachelor of Commerce");
		// Same course, university in lower case and a different specialization still count as a
		// duplicate, so the match ignores case on the university and does not need the
		// specialization.
		type(d, R.id.mpg_education_add_university, "delhi university");
		type(d, R.id.mpg_education_add_specialization, "Tax");
		says(d, add, R.string.warning_education_already_exist);
	}

	/** Manage documents: only .doc, .docx, .pdf as written, at most 2 whole MB, a local file, a new name, five at most. */
	@Test
	public void uploadChecks() throws Exception {
		MPGHomeActivity a = onAboutYou();
		View d = tile(a, 3);
		tap(d, R.id.mpg_upload_document);
		chooseFile(a, file(a, "notes.txt", "notes"));
		refuses(R.string.mpg_invalid_file_extenstion);
		tap(d, R.id.mpg_upload_document);
		// Upper-case extension is refused: the extension must match as written.
		chooseFile(a, file(a, "CV.PDF", "cv"));
		refuses(R.string.mpg_invalid_file_extenstion);
		tap(d, R.id.mpg_upload_document);
		// 3 MiB is refused; the 3 MiB minus one byte below passes, as 3145727 bytes is 2.99 MB and
		// only whole megabytes are compared (2 ≤ 2).
		chooseFile(a, sized(a, "big.pdf", 3L * 1024 * 1024));
		refuses(R.string.mpg_invalid_file_size);
		tap(d, R.id.mpg_upload_document);
		// A content Uri rather than a file Uri is taken as not on the device.
		chooseFile(a, Uri.parse("content://com.example.cloud/document/7"));
		refuses(R.string.mpg_local_file_folder);
		tap(d, R.id.mpg_upload_document);
		chooseFile(a, sized(a, "under3mb.pdf", 3L * 1024 * 1024 - 1));
		assertTrue(toast(a, R.string.mpg_doc_upload_completed));
		settle();
		// Clears old toasts so the next assertEquals can only see the message from the repeated
		// name.
		ShadowToast.reset();
		tap(d, R.id.mpg_add_another_document);
		// Same name as the uploaded file but a different size: the name alone triggers the exists
		// warning.
		chooseFile(a, sized(a, "under3mb.pdf", 10));
		assertEquals(a.getString(R.string.mpg_file_exists_warrning), ShadowToast.getTextOfLatestToast());
		for (String name : new String[] { "a.doc", "b.doc", "c.doc", "d.doc" }) {
			tap(d, R.id.mpg_add_another_document);
			chooseFile(a, file(a, name, name));
			settle();
		}
		// One upload plus four makes the five-document limit.
		assertEquals(5, serverDocuments(a).length());
		says(d, R.id.mpg_add_another_document, R.string.resume_limit_warning);
		// The sixth attempt must not open a file chooser, only show the limit toast.
		assertFalse(Intent.ACTION_CHOOSER.equals(shadowOf(a).getNextStartedActivityForResult().intent.getAction()));
	}

	/**
	 * The parser's constructor does the parsing and writes into the fragment passed to it; results
	 * are read back from the fragment's getters.
	 */
	private static MPGSignUpPlaceholderFragment parseResume(String xml) throws Exception {
		MPGSignUpPlaceholderFragment signUp = new MPGSignUpPlaceholderFragment();
		new MPGResumeParser(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))), signUp);
		return signUp;
	}

	/**
	 * The CV parser: the one contact with its address, schools with a degree, jobs with both dates
	 * (ISO dates turned into month and year), skills at one year; a field without text and a skill
	 * without a variant are left out, and the rest is kept.
	 */
	@Test
	public void resumeParser() throws Exception {
		// The second job has no end date, so only the first job is expected to survive; its ISO
		// dates 2013-03-01 and 2016-08-01 become 03/2013 and 08/2016.
		String jobs = "<job><employer>Acme</employer><title>Clerk</title><start iso8601='2013-03-01'/>"
				+ "<end iso8601='2016-08-01'/><description>Accounts</description></job>"
				+ "<job><employer>Now Co</employer><start iso8601='2016-09-01'/></job>";
		MPGSignUpPlaceholderFragment s = parseResume("<resume><contact><name><givenname>Anil</givenname>"
				+ "<surname>Shah</surname></name><phone>9812345678</phone><email>anil@example.com</email></contact>"
				+ "<address><street>4 MG Road</street><city>Pune</city><state>MH</state><postalcode>411001</postalcode>"
				+ "<country>IND</country></address><school><degree>BCom</degree><institution>Pune University</institution>"
				+ "<completiondate>2012</completiondate></school><school><institution>Night school</institution></school>"
				+ jobs + "<canonskill><variant>Tally accounting</variant></canonskill></resume>");
		MPGContact c = s.getContactdetails();
		MPGEducation school = s.getMPGEducationlist().get(0);
		MPGExperience job = s.getMPGExpriencelist().get(0);
		assertEquals("Anil Shah 9812345678 | 4 MG Road Pune 411001 IND", c.getFirstName() + " " + c.getLastName() + " "
				+ c.getMobileNo() + " | " + c.getStrAddress1() + " " + c.getCity() + " " + c.getZipCode() + " " + c.getCountry());
		assertEquals("1 BCom Pune University 2012", s.getMPGEducationlist().size() + " " + school.getCourse() + " "
				+ school.getUniversityName() + " " + school.getGraduatedYear());
		assertEquals("1 Acme Clerk 03/2013-08/2016", s.getMPGExpriencelist().size() + " " + job.getCompanyName() + " "
				+ job.getTitle() + " " + job.getStartMonth() + "/" + job.getStartYear() + "-" + job.getEndMonth() + "/" + job.getEndYear());
		assertEquals("Tally accounting 1", s.getMPGSkillslist().get(0).getSkillName() + " "
				+ s.getMPGSkillslist().get(0).getYearsOfSkillExperience());

		// An empty surname is left out while the given name is kept, and a skill with a name but
		// no variant yields no skill at all.
		MPGSignUpPlaceholderFragment sparse = parseResume("<resume><contact><name><givenname>Anil</givenname><surname/></name>"
				+ "</contact><canonskill><name>Tally</name></canonskill></resume>");
		assertEquals("Anil", sparse.getContactdetails().getFirstName());
		assertEquals(0, sparse.getMPGSkillslist().size());
	}

	/**
	 * The flags that gate applying: contact needs both names, a phone, a region and a postal code;
	 * skills need the server's flag or at least one skill (profile), or one skill (skills page).
	 */
	@Test
	public void completenessFlags() {
		// Built but not created: the parser is only given the activity as its context here.
		MPGHomeActivity a = Robolectric.buildActivity(MPGHomeActivity.class).get();
		MPGJsonParser parser = new MPGJsonParser(a);
		// Single-quoted keys and strings are accepted by org.json's parser, which keeps these
		// fixtures short.
		String phone = "'phones':[{'number':'9876543210','phoneType':'M','primary':'Y'}]";
		String names = "{'firstName':'Asha','lastName':'Rao','lastUpdated':'1420070400000',";
		String address = "'address':{'state':'MH','code':'411001'},";
		// Everything present: hasSkills says false, but one listed skill is enough for the skills
		// flag.
		flags(parser, a, names + "'hasSkills':'false'," + address + phone + ",'skills':[{'skillName':'Java','level':'EXP'}]}", true, true);
		// An empty postal code fails contact, while hasSkills true sets the skills flag with an
		// empty list.
		flags(parser, a, names + "'hasSkills':'true','address':{'state':'MH','code':''}," + phone + ",'skills':[]}", false, true);
		flags(parser, a, names + "'hasSkills':'false'," + address + "'phones':[],'skills':[]}", false, false);
		// Empty last name fails contact; with no hasSkills or skills keys the skills flag is false
		// too.
		flags(parser, a, names.replace("Rao", "") + address + phone + "}", false, false);
		// The skills page parse sets the flag from the list alone: one skill gives true, an empty
		// list false.
		parser.parseCandidateProfileSkills("{'skills':[{'id':'1','skillId':'501','skillName':'Nursing','level':'BEG'}]}", a);
		assertTrue(MPGConstants.isHavingSkills);
		parser.parseCandidateProfileSkills("{'skills':[]}", a);
		assertFalse(MPGConstants.isHavingSkills);
	}

	/**
	 * The profile JSON is the assertion message, so a failure shows which case broke.
	 */
	private static void flags(MPGJsonParser parser, MPGHomeActivity a, String profile, boolean contact, boolean skills) {
		parser.parseProfile(profile, a);
		assertEquals(profile, contact + " " + skills, MPGConstants.isHavingContact + " " + MPGConstants.isHavingSkills);
	}

	/** The spinner header row: position 0 is a header with no item that cannot be picked; items follow. */
	@Test
	public void spinnerHeaderRow() {
		Context c = RuntimeEnvironment.getApplication();
		ArrayAdapter<String> items = new ArrayAdapter<String>(c, android.R.layout.simple_spinner_item, new String[] { "Home", "Mobile" });
		MPGSpinnerWithDefaultHeaderAdapter adapter = new MPGSpinnerWithDefaultHeaderAdapter(items, R.layout.mpg_spinner_header, c);
		Spinner spinner = new Spinner(c);
		spinner.setAdapter(adapter);
		// Two items plus the header row give a count of 3.
		assertEquals(3, adapter.getCount());
		// Position 0 is selected at first and carries no item, so nothing counts as selected.
		assertEquals(null, spinner.getSelectedItem());
		assertFalse(adapter.isEnabled(0));
		assertEquals(c.getString(R.string.mpg_createprofile_hint_mobile),
				((android.widget.TextView) adapter.getView(0, null, spinner)).getText().toString());
		// Adapter position 2 is item 1, "Mobile": items are shifted down by one for the header.
		spinner.setSelection(2);
		assertEquals("Mobile", spinner.getSelectedItem());
		assertTrue(adapter.isEnabled(2));
	}

}
