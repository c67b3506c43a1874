/*
 * Stand-in for the candidate-profile part of the app's REST server: the profile object with its derived
 * flags, the contact/preferences update, education, job history and skills records, and the seed
 * candidates of stubs/server/data/candidates.json.
 */
package com.velnevio.standin;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.velnevio.standin.MPGStandInJson.list;
import static com.velnevio.standin.MPGStandInJson.map;
import static com.velnevio.standin.MPGStandInJson.num;
import static com.velnevio.standin.MPGStandInJson.obj;
import static com.velnevio.standin.MPGStandInJson.str;
import static com.velnevio.standin.MPGStandInServer.error;
import static com.velnevio.standin.MPGStandInServer.find;
import static com.velnevio.standin.MPGStandInServer.ok;

import com.velnevio.standin.MPGStandInData.Candidate;
import com.velnevio.standin.MPGStandInServer.Reply;

/**
 * Builds and changes a candidate's profile the way the app's parsers read it.
 */
final class MPGStandInProfile {

	static final String[] PREFERENCE_KEYS = { "startDate", "noticePeriod", "proximity", "hoursWorked",
			"contractType", "workShifts", "contactMethod", "email", "salaryMin", "salaryMax", "salaryUnit" };

	private MPGStandInProfile() {
	}

	/** The whole profile, with the has* flags, profilePercent, resumeId and lastUpdated derived. */
	static Map<String, Object> profile(MPGStandInData d, Candidate c, int lang) {
		Map<String, Object> address = null;
		if (c.address != null) {
			address = new LinkedHashMap<String, Object>(c.address);
			String country = str(c.address, "country");
			String state = str(c.address, "state");
			Map<String, String> regions = d.regionsOf(country);
			String region = regions != null && regions.containsKey(state) ? regions.get(state) : state;
			address.put("countryDesc", country.isEmpty() ? "" : d.label("country", country, lang));
			String city = str(c.address, "city");
			address.put("cityDetails", city.isEmpty() ? region : region.isEmpty() ? city : city + ", " + region);
		}
		Map<String, Object> prefs = new LinkedHashMap<String, Object>();
		for (String key : PREFERENCE_KEYS) {
			prefs.put(key, str(c.preferences, key));
		}
		prefs.putAll(c.preferences);
		boolean contact = !c.firstName.isEmpty() && !c.lastName.isEmpty() && address != null
				&& !str(address, "state").isEmpty() && !str(address, "code").isEmpty() && !c.phones.isEmpty();
		boolean jobPrefs = !(str(prefs, "contractType") + str(prefs, "hoursWorked") + str(prefs, "workShifts")
				+ str(prefs, "proximity") + str(prefs, "salaryMax")).isEmpty();
		boolean comm = !str(prefs, "contactMethod").isEmpty();
		boolean availability = !(str(prefs, "noticePeriod") + str(prefs, "startDate")).isEmpty();
		// The percentage counts these eight sections as equal, with integer division. For example,
		// five filled sections give 5 * 100 / 8 = 62, and all eight give 100.
		boolean[] sections = { contact, !c.skills.isEmpty(), !c.educations.isEmpty(), !c.jobHistory.isEmpty(),
				jobPrefs, comm, availability, !c.primaryDoc.isEmpty() };
		int done = 0;
		for (boolean s : sections) {
			done += s ? 1 : 0;
		}
		Map<String, Object> p = obj("firstName", c.firstName, "middleName", c.middleName, "lastName", c.lastName,
				"correspondEmail", c.email, "profileHeading", c.profileHeading, "profileSummary", c.profileSummary,
				"profilePercent", done * 100 / sections.length);
		if (address != null) {
			p.put("address", address);
		}
		p.put("phones", c.phones);
		p.put("hasAvailability", String.valueOf(availability));
		p.put("hasCommunicationPref", String.valueOf(comm));
		p.put("hasJobPreferences", String.valueOf(jobPrefs));
		p.put("hasSkills", String.valueOf(!c.skills.isEmpty()));
		p.put("hasContactInfo", String.valueOf(contact));
		p.put("hasExpereince", String.valueOf(!c.jobHistory.isEmpty()));
		p.put("hasEducation", String.valueOf(!c.educations.isEmpty()));
		p.put("resumeId", c.primaryDoc.isEmpty() ? "0" : c.primaryDoc);
		p.put("lastUpdated", String.valueOf(c.lastUpdated));
		List<Object> skills = new ArrayList<Object>();
		for (Map<String, Object> s : c.skills) {
			Map<String, Object> out = new LinkedHashMap<String, Object>(s);
			out.put("levelDesc", str(s, "level").isEmpty() ? "" : d.label("skillLevel", str(s, "level"), lang));
			String years = str(s, "yearsOfExpirience");
			out.put("yearsOfExpDesc", years.isEmpty() ? "" : d.label("yearsOfExp", years, lang));
			skills.add(out);
		}
		p.put("skills", skills);
		List<Object> educations = new ArrayList<Object>();
		for (Map<String, Object> e : c.educations) {
			String degree = str(e, "degree");
			String degreeDesc = d.label("educationDegrees", degree, lang);
			Map<String, Object> out = obj("id", str(e, "id"), "schoolName", str(e, "schoolName"), "degree", degree,
					"degreeDesc", degreeDesc.equals(degree) && !str(e, "degreeDesc").isEmpty() ? str(e, "degreeDesc") : degreeDesc,
					"courseName", str(e, "courseName"), "graduated", str(e, "graduated"), "country", str(e, "country"));
			long completed = (long) num(e.get("completionDate"), 0);
			// The app reads a present month or year as "graduated", so they are sent only then.
			if (str(e, "graduated").equals("1") && completed != 0) {
				ZonedDateTime date = MPGStandInServer.utc(completed);
				out.put("month", String.valueOf(date.getMonthValue()));
				out.put("year", String.valueOf(date.getYear()));
			}
			educations.add(out);
		}
		p.put("educations", educations);
		List<Object> history = new ArrayList<Object>();
		for (Map<String, Object> h : c.jobHistory) {
			long start = (long) num(h.get("startDate"), 0);
			long end = (long) num(h.get("endDate"), 0);
			ZonedDateTime s = MPGStandInServer.utc(start);
			ZonedDateTime e = MPGStandInServer.utc(end);
			history.add(obj("id", str(h, "id"), "company", str(h, "company"), "jobTitle", str(h, "jobTitle"),
					"jobDesc", str(h, "jobDesc"), "present", String.valueOf(end == 0),
					"startDate", String.valueOf(start), "endDate", end == 0 ? "" : String.valueOf(end),
					"fromDate", String.format("%02d/%02d/%04d", s.getDayOfMonth(), s.getMonthValue(), s.getYear()),
					"toDate", end == 0 ? "" : String.format("%02d/%02d/%04d", e.getDayOfMonth(), e.getMonthValue(), e.getYear()),
					"startMonth", String.format("%02d", s.getMonthValue()), "startYear", String.valueOf(s.getYear()),
					"endMonth", end == 0 ? "" : String.format("%02d", e.getMonthValue()),
					"endYear", end == 0 ? "" : String.valueOf(e.getYear())));
		}
		p.put("jobJistory", history);
		List<Object> preferences = new ArrayList<Object>();
		preferences.add(prefs);
		p.put("candidatePreferences", preferences);
		return p;
	}

	/** Merges a contact body (names, address, phones) and/or candidatePreferences[0] into the profile. */
	static void update(MPGStandInData d, Candidate c, Map<String, Object> b) {
		for (String key : new String[] { "firstName", "middleName", "lastName", "profileHeading", "profileSummary" }) {
			if (b.containsKey(key)) {
				String v = str(b, key);
				switch (key) {
				case "firstName": c.firstName = v; break;
				case "middleName": c.middleName = v; break;
				case "lastName": c.lastName = v; break;
				case "profileHeading": c.profileHeading = v; break;
				default: c.profileSummary = v;
				}
			}
		}
		if (b.get("address") instanceof Map) {
			Map<String, Object> a = map(b.get("address"));
			if (c.address == null) {
				c.address = obj("id", d.newId());
			}
			for (String key : new String[] { "address1", "address2", "address3", "address4", "city", "code", "country",
					"state", "siteId" }) {
				if (a.containsKey(key)) {
					c.address.put(key, str(a, key));
				}
			}
		}
		for (Object o : list(b.get("phones"))) {
			Map<String, Object> p = map(o);
			String primary = str(p, "primary").toUpperCase(Locale.ROOT);
			Map<String, Object> target = str(p, "id").isEmpty() ? null : find(c.phones, "id", str(p, "id"));
			if (target == null && !primary.equals("N")) {
				target = find(c.phones, "primary", "Y");
			}
			if (target == null) {
				target = obj("id", d.newId(), "primary", c.phones.isEmpty() ? "Y" : "N");
				c.phones.add(target);
			}
			target.put("number", str(p, "number"));
			target.put("phoneType", str(p, "phoneType"));
			if (!primary.isEmpty()) {
				target.put("primary", primary);
			}
			target.put("siteId", str(p, "siteId"));
		}
		List<Object> prefs = list(b.get("candidatePreferences"));
		if (!prefs.isEmpty()) {
			for (Map.Entry<String, Object> e : map(prefs.get(0)).entrySet()) {
				c.preferences.put(e.getKey(), str(e.getValue()));
			}
		}
		c.lastUpdated = System.currentTimeMillis();
	}

	/** A record of the list by a real id, or a new record with a new id ("", "0" or unknown id). */
	private static Map<String, Object> upsert(MPGStandInData d, List<Map<String, Object>> items, String id) {
		Map<String, Object> target = id.isEmpty() ? null : find(items, "id", id);
		if (target == null) {
			target = obj("id", d.newId());
			items.add(target);
		}
		return target;
	}

	static Reply addEducations(MPGStandInData d, Candidate c, Map<String, Object> b) {
		List<Object> items = list(b.get("educations"));
		if (items.isEmpty()) {
			return error("SERVICE_ERR_MISSING_DATA", "educations is required");
		}
		for (Object o : items) {
			Map<String, Object> e = map(o);
			if ((str(e, "schoolName") + str(e, "degree")).isEmpty()) {
				return error("SERVICE_ERR_MISSING_DATA", "schoolName or degree is required");
			}
			Map<String, Object> t = upsert(d, c.educations, str(e, "id"));
			for (String key : new String[] { "schoolName", "degree", "degreeDesc", "courseName", "country" }) {
				t.put(key, str(e, key));
			}
			// Any of 1, true or y in any case counts as graduated. A record that is not graduated
			// has its completionDate stored as 0, whatever the body held.
			boolean graduated = str(e, "graduated").matches("(?i)1|true|y");
			t.put("graduated", graduated ? "1" : "0");
			t.put("completionDate", graduated ? (long) num(e.get("completionDate"), 0) : 0L);
		}
		c.lastUpdated = System.currentTimeMillis();
		return ok();
	}

	static Reply addJobHistory(MPGStandInData d, Candidate c, Map<String, Object> b) {
		List<Object> items = list(b.containsKey("jobHistory") ? b.get("jobHistory") : b.get("jobJistory"));
		if (items.isEmpty()) {
			return error("SERVICE_ERR_MISSING_DATA", "jobHistory is required");
		}
		for (Object o : items) {
			Map<String, Object> h = map(o);
			if ((str(h, "company") + str(h, "jobTitle")).isEmpty()) {
				return error("SERVICE_ERR_MISSING_DATA", "company or jobTitle is required");
			}
			long start = (long) num(h.get("startDate"), 0);
			long end = (long) num(h.get("endDate"), 0);
			if (end != 0 && end < start) {
				return error("SERVICE_ERR_INVALID_DATA", "endDate is before startDate");
			}
			Map<String, Object> t = upsert(d, c.jobHistory, str(h, "id"));
			t.put("company", str(h, "company"));
			t.put("jobTitle", str(h, "jobTitle"));
			t.put("jobDesc", str(h, "jobDesc"));
			t.put("startDate", start);
			t.put("endDate", end);
		}
		c.lastUpdated = System.currentTimeMillis();
		return ok();
	}

	static Reply addSkills(MPGStandInData d, Candidate c, Map<String, Object> b) {
		List<Object> items = list(b.get("skills"));
		if (items.isEmpty()) {
			return error("SERVICE_ERR_MISSING_DATA", "skills is required");
		}
		for (Object o : items) {
			Map<String, Object> s = map(o);
			if ((str(s, "skillName") + str(s, "skillId")).isEmpty()) {
				return error("SERVICE_ERR_MISSING_DATA", "skillName or skillId is required");
			}
			String id = str(s, "id");
			// Without a record id, a skill of the same catalogue id is updated rather than repeated.
			Map<String, Object> same = id.isEmpty() && !str(s, "skillId").isEmpty() ? find(c.skills, "skillId", str(s, "skillId")) : null;
			Map<String, Object> t = same != null ? same : upsert(d, c.skills, id);
			for (String key : new String[] { "skillId", "skillName", "level", "yearsOfExpirience" }) {
				t.put(key, str(s, key));
			}
		}
		c.lastUpdated = System.currentTimeMillis();
		return ok();
	}

	/** Adds the candidates of candidates.json through the same updates the app's calls make. */
	static void loadSeeds(MPGStandInData d) {
		byte[] bytes = MPGStandInData.bytes("candidates.json");
		if (bytes == null) {
			return;
		}
		Object seeds = MPGStandInJson.parse(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
		for (Object o : list(map(seeds).get("candidates"))) {
			Map<String, Object> s = map(o);
			Candidate c = new Candidate();
			c.email = str(s, "email");
			c.password = str(s, "password");
			List<Object> prefs = new ArrayList<Object>();
			prefs.add(s.get("preferences"));
			update(d, c, s);
			update(d, c, obj("candidatePreferences", prefs));
			addEducations(d, c, obj("educations", s.get("educations")));
			addJobHistory(d, c, obj("jobHistory", s.get("jobHistory")));
			addSkills(d, c, obj("skills", s.get("skills")));
			if (!str(s, "profilePicture").isEmpty()) {
				c.picture = MPGStandInData.bytes(str(s, "profilePicture"));
			}
			for (Object saved : list(s.get("savedJobs"))) {
				MPGStandInData.Job j = d.job(str(map(saved), "advertisementId"));
				c.saved.add(obj("id", d.newId(), "advertisementId", j.id, "jobTitle", j.f.get("jobTitle"),
						"dateSaved", String.valueOf(d.started - (long) (num(map(saved).get("ageDays"), 0) * MPGStandInData.DAY))));
			}
			for (Object applied : list(s.get("applications"))) {
				Map<String, Object> a = map(applied);
				c.applications.add(obj("advertisementID", str(a, "advertisementId"), "dateApplied",
						String.valueOf(d.started - (long) (num(a.get("ageDays"), 0) * MPGStandInData.DAY)),
						"status", str(a, "status"), "coverLetter", ""));
			}
			for (Object agent : list(s.get("agents"))) {
				c.agents.add(MPGStandInServer.agent(map(agent), true));
			}
			d.candidates.put(c.email.toLowerCase(Locale.ROOT), c);
		}
	}
}
