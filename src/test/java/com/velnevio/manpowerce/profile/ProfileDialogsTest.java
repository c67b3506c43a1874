package com.velnevio.manpowerce.profile;

import static com.velnevio.manpowerce.profile.ProfileFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSkillCompletionView;
import com.velnevio.manpowerce.model.MPGSkills;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J28-J34 on the phone: each section's edit dialog from the edit-profile grid of About-you, saved
 * to the server stand-in and shown again when the profile is reloaded.
 */
@RunWith(MPGTestRunner.class)
public class ProfileDialogsTest {
	private static final int CONTACT = 0, COMMUNICATION = 1, JOB_SEARCH = 2, SKILLS = 4, EXPERIENCE = 5, EDUCATION = 6,
			AVAILABILITY = 7;
	private MPGHomeActivity a;

	@Before
	public void setUp() {
		freshProcess();
		a = MPGTestApp.launch().get();
		newAccountOnAboutYou(a);
	}

	/** J28: contact details saved from the dialog show on About-you and fill the dialog again. */
	@Test
	public void contactDialog() throws Exception {
		View d = tile(a, CONTACT);
		assertTrue(MPGTestApp.idleUntil(() -> text(d, R.id.mpg_contact_firstname).equals("Meera")
				&& d.<Spinner>findViewById(R.id.mpg_contact_region_spinner).getCount() > 1, 5000));
		select(d, R.id.mpg_contact_region_spinner, "Karnataka");
		type(d, R.id.mpg_contact_city, "Mysuru");
		type(d, R.id.mpg_contact_zipcode, "570001");
		select(d, R.id.mpg_contact_mobile_spinner, "Home");
		type(d, R.id.mpg_contact_phonenumber, "08212345678");
		tap(d, R.id.mpg_createprofile_contact_save);
		assertTrue(toast(a, R.string.mpg_saved_successfully));
		tap(d, R.id.mpg_contact_dialog_close_button);
		assertTrue(MPGTestApp.idleUntil(() -> text(a.findViewById(R.id.container), R.id.profile_phoneno_id).equals("08212345678"), 5000));
		View again = tile(a, CONTACT);
		assertTrue(MPGTestApp.idleUntil(() -> text(again, R.id.mpg_contact_zipcode).equals("570001"), 5000));
		assertEquals("Karnataka Home Mysuru", again.<Spinner>findViewById(R.id.mpg_contact_region_spinner).getSelectedItem() + " "
				+ again.<Spinner>findViewById(R.id.mpg_contact_mobile_spinner).getSelectedItem() + " " + text(again, R.id.mpg_contact_city));
	}

	/** J29: a job added in the dialog is listed there and is listed again when it is reopened. */
	@Test
	public void experienceDialog() throws Exception {
		View d = tile(a, EXPERIENCE);
		type(d, R.id.mpg_add_experience_company, "Tata Motors");
		type(d, R.id.mpg_add_experience_title, "Planner");
		type(d, R.id.mpg_add_experience_describe_work, "Production planning");
		pickDate(d, R.id.mpg_add_experience_start_month_year, "January", "2020");
		tap(d, R.id.mpg_add_experience_till_date);
		tap(d, R.id.mpg_add_experience_add);
		ViewGroup rows = d.findViewById(R.id.mpg_experience_update_table);
		assertTrue(MPGTestApp.idleUntil(() -> rows.getChildCount() == 1, 5000));
		tap(d, R.id.mpg_createprofile_experience_dialog_close_button);
		View again = tile(a, EXPERIENCE);
		assertTrue(MPGTestApp.idleUntil(() -> again.<ViewGroup>findViewById(R.id.mpg_experience_update_table).getChildCount() == 1, 5000));
		assertEquals("Tata Motors Planner", text(again, R.id.mpg_update_experience_parent_company) + " "
				+ text(again, R.id.mpg_update_experience_parent_title));
		assertEquals("01/2020", serverProfile(a).getJSONArray("jobJistory").getJSONObject(0).getString("fromDate").substring(3));
	}

	/**
	 * J30: a skill added with its level and years, two more picked from the catalogue as chips and
	 * saved; after reopening, one chip removed and saved, then two at once.
	 */
	@Test
	public void skillsDialog() throws Exception {
		View d = tile(a, SKILLS);
		MPGSkillCompletionView chips = d.findViewById(R.id.mpg_add_skills_add_skill);
		chips.append("Nursing");
		tap(d, R.id.mpg_add_skills_expert);
		select(d, R.id.mpg_add_skills_years, "3 years");
		tap(d, R.id.mpg_skills_add);
		assertTrue(MPGTestApp.idleUntil(() -> chips.getObjects().size() == 1, 5000));
		pickChip(d, R.id.mpg_add_skills_add_skill, "Phar");
		pickChip(d, R.id.mpg_add_skills_add_skill, "Fir");
		tap(d, R.id.mpg_createprofile_skills_save);
		assertTrue(MPGTestApp.idleUntil(() -> skillNames(a).equals("Nursing EXP 3, Pharmacy BEG 0, First aid BEG 0, "), 5000));
		tap(d, R.id.mpg_skills_dialog_close_button);

		MPGSkillCompletionView again = tile(a, SKILLS).findViewById(R.id.mpg_add_skills_add_skill);
		assertTrue(MPGTestApp.idleUntil(() -> again.getObjects().size() == 3, 5000));
		removeChip(again, "Pharmacy");
		tap(openDialog(a), R.id.mpg_createprofile_skills_save);
		assertTrue(MPGTestApp.idleUntil(() -> skillNames(a).equals("Nursing EXP 3, First aid BEG 0, "), 5000));
		pickChip(openDialog(a), R.id.mpg_add_skills_add_skill, "Weld");
		removeChip(again, "Nursing");
		removeChip(again, "First aid");
		tap(openDialog(a), R.id.mpg_createprofile_skills_save);
		assertTrue(MPGTestApp.idleUntil(() -> skillNames(a).equals("Welding BEG 0, "), 5000));
	}

	/** J31: a school added in the dialog is listed there and is listed again when it is reopened. */
	@Test
	public void educationDialog() throws Exception {
		View d = tile(a, EDUCATION);
		type(d, R.id.mpg_education_add_university, "IIT Bombay");
		select(d, R.id.mpg_education_add_course, "Master of Science");
		type(d, R.id.mpg_education_add_specialization, "Physics");
		tap(d, R.id.mpg_education_add);
		assertTrue(MPGTestApp.idleUntil(() -> d.<ViewGroup>findViewById(R.id.mpg_education_update_table).getChildCount() == 1, 5000));
		tap(d, R.id.mpg_createprofile_education_dialog_close_button);
		View again = tile(a, EDUCATION);
		assertTrue(MPGTestApp.idleUntil(() -> again.<ViewGroup>findViewById(R.id.mpg_education_update_table).getChildCount() == 1, 5000));
		assertEquals("IIT Bombay Master of Science", text(again, R.id.mpg_update_education_parent_universitiy) + " "
				+ text(again, R.id.mpg_update_education_parent_course));
		assertEquals("0", serverProfile(a).getJSONArray("educations").getJSONObject(0).getString("graduated"));
	}

	/** J32: hours, type, shift and salary range saved from the dialog; the phone shows hours and type. */
	@Test
	public void jobSearchPreferencesDialog() throws Exception {
		View d = tile(a, JOB_SEARCH);
		multiChoice(d, R.id.hours_spinner, "Full time");
		multiChoice(d, R.id.type_array, "Permanent", "Contract");
		multiChoice(d, R.id.shift_spinner, "Night shift");
		pickDate(d, R.id.mpg_createprofile_setpreference_numpicker_low, "2 L", "6 L");
		assertEquals("2 L - 6 L", text(d, R.id.mpg_createprofile_setpreference_numpicker_low) + " - "
				+ text(d, R.id.mpg_createprofile_setpreference_numpicker_high));
		tap(d, R.id.mpg_createprofile_setpreference_save);
		assertTrue(toast(a, R.string.mpg_saved_successfully));
		tap(d, R.id.mpg_setpreferences_dialog_close_button);
		View about = a.findViewById(R.id.container);
		assertTrue(MPGTestApp.idleUntil(() -> text(about, R.id.profile_hours_id).equals("Full time"), 5000));
		assertEquals("Permanent, Contract", text(about, R.id.profile_type_id));
		JSONObject prefs = serverProfile(a).getJSONArray("candidatePreferences").getJSONObject(0);
		assertEquals("NGT 200000-600000 YRL", prefs.getString("workShifts") + " " + prefs.getString("salaryMin") + "-"
				+ prefs.getString("salaryMax") + " " + prefs.getString("salaryUnit"));
	}

	/** J33: the ways to be contacted and the e-mail saved from the dialog show on About-you. */
	@Test
	public void communicationPreferencesDialog() throws Exception {
		View d = tile(a, COMMUNICATION);
		tap(d, R.id.mpg_createprofile_setpreference_recruiter_sms);
		tap(d, R.id.mpg_createprofile_setpreference_recruiter_phone);
		type(d, R.id.mpg_comm_preference_email_id, "meera.work@example.com");
		tap(d, R.id.mpg_createprofile_setpreference_save);
		assertTrue(toast(a, R.string.mpg_saved_successfully));
		tap(d, R.id.mpg_setpreferences_dialog_close_button);
		assertTrue(MPGTestApp.idleUntil(() -> text(a.findViewById(R.id.container), R.id.profile_website_id).equals("SMS, Phone"), 5000));
		assertEquals("meera.work@example.com", serverProfile(a).getJSONArray("candidatePreferences").getJSONObject(0).getString("email"));
	}

	/** J34: the notice period saved from the dialog is chosen again when the dialog is reopened. */
	@Test
	public void availabilityDialog() throws Exception {
		View d = tile(a, AVAILABILITY);
		select(d, R.id.mpg_createprofile_notice_period_spinner, "2 weeks");
		tap(d, R.id.mpg_createprofile_setpreference_save);
		assertTrue(MPGTestApp.idleUntil(() -> {
			try {
				return "2W".equals(serverProfile(a).getJSONArray("candidatePreferences").getJSONObject(0).getString("noticePeriod"));
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		tap(d, R.id.mpg_availability_dialog_close_button);
		settle();
		View again = tile(a, AVAILABILITY);
		assertEquals("2 weeks", again.<Spinner>findViewById(R.id.mpg_createprofile_notice_period_spinner).getSelectedItem());
	}

	private static void removeChip(MPGSkillCompletionView chips, String name) {
		for (MPGSkills skill : chips.getObjects()) {
			if (skill.getSkillName().equals(name)) {
				// What the chip's second tap does in the field's select style.
				chips.removeObject(skill);
			}
		}
		MPGTestApp.idle(100);
	}

	private static String skillNames(MPGHomeActivity a) {
		try {
			StringBuilder out = new StringBuilder();
			JSONArray skills = serverProfile(a).getJSONArray("skills");
			for (int i = 0; i < skills.length(); i++) {
				JSONObject s = skills.getJSONObject(i);
				out.append(s.getString("skillName")).append(' ').append(s.getString("level")).append(' ')
						.append(s.getString("yearsOfExpirience")).append(", ");
			}
			return out.toString();
		} catch (Exception e) {
			return e.toString();
		}
	}
}
