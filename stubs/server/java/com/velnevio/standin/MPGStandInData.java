/*
 * Stand-in for the data store of the app's REST server (and the gazetteer behind Google's geocoding and
 * Places, and LinkedIn's member profile): in memory, seeded from the plain files in stubs/server/data.
 */
package com.velnevio.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Year;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reference data (enumerations, regions, skills, jobs, branches, places, links, the LinkedIn person)
 * and the state the server keeps (candidates, sessions, outbox, error log, LinkedIn codes and tokens).
 * The data folder is the system property mpg.standin.data, else stubs/server/data under the working
 * directory, else data/ on the class path.
 */
final class MPGStandInData {

	static final long DAY = 24L * 60 * 60 * 1000;

	/** The seed time: publication and saved dates are relative to it. */
	final long started = System.currentTimeMillis();

	/** Enumeration type to rows {key, English label, Spanish label}, in display order. */
	final Map<String, List<String[]>> enums = new LinkedHashMap<String, List<String[]>>();
	/** ISO-3 country code to region key and label. */
	final Map<String, Map<String, String>> regions = new LinkedHashMap<String, Map<String, String>>();
	final List<Map<String, String>> skills;
	final List<Job> jobs = new ArrayList<Job>();
	final List<Map<String, String>> branches;
	final List<Place> places = new ArrayList<Place>();
	final List<Map<String, String>> links;
	final Map<String, Object> linkedInPerson;

	/** Candidates by lower-case e-mail. */
	final Map<String, Candidate> candidates = new LinkedHashMap<String, Candidate>();
	/** Session token (the LtpaToken2 cookie) to lower-case e-mail. */
	final Map<String, String> sessions = new LinkedHashMap<String, String>();
	final List<Map<String, Object>> outbox = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> errorLog = new ArrayList<Map<String, Object>>();
	/** LinkedIn authorization code to {client_id, redirect_uri, expiry ms}. */
	final Map<String, String[]> linkedInCodes = new LinkedHashMap<String, String[]>();
	/** LinkedIn access token to expiry ms. */
	final Map<String, Long> linkedInTokens = new LinkedHashMap<String, Long>();

	private final SecureRandom random = new SecureRandom();
	private long nextId = 1000;

	/** A job advert. */
	static final class Job {
		Map<String, String> f;
		String id;
		double lat, lng, minRate, maxRate;
		int views;
		long published;
		String searchText;
	}

	/** A place of the gazetteer. */
	static final class Place {
		String name, city, region, regionCode, country, countryCode;
		String[] aliases;
		double lat, lng;

		String formatted() {
			return name + (city.isEmpty() ? "" : ", " + city) + ", " + region + ", " + country;
		}
	}

	/** An uploaded document. */
	static final class Doc {
		String id, name, type;
		byte[] bytes;
	}

	/** A candidate account with its profile and lists. */
	static final class Candidate {
		String email, password, tempPassword = "";
		String firstName = "", middleName = "", lastName = "", profileHeading = "", profileSummary = "";
		Map<String, Object> address;
		final List<Map<String, Object>> phones = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> skills = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> educations = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> jobHistory = new ArrayList<Map<String, Object>>();
		final Map<String, Object> preferences = new LinkedHashMap<String, Object>();
		final List<Doc> documents = new ArrayList<Doc>();
		String primaryDoc = "";
		byte[] picture;
		final List<Map<String, Object>> saved = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> applications = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> agents = new ArrayList<Map<String, Object>>();
		long lastUpdated = System.currentTimeMillis();
	}

	MPGStandInData() {
		for (Map<String, String> row : rows("enumerations.tsv")) {
			String type = row.get("type");
			if (!enums.containsKey(type)) {
				enums.put(type, new ArrayList<String[]>());
			}
			enums.get(type).add(new String[] { row.get("key"), row.get("en"), row.get("es") });
		}
		List<String[]> years = new ArrayList<String[]>();
		for (int y = 1960; y <= Year.now().getValue(); y++) {
			years.add(new String[] { "" + y, "" + y, "" + y });
		}
		enums.put("year", years);
		for (Map<String, String> row : rows("regions.tsv")) {
			String country = row.get("country").toUpperCase(Locale.ROOT);
			if (!regions.containsKey(country)) {
				regions.put(country, new LinkedHashMap<String, String>());
			}
			regions.get(country).put(row.get("key"), row.get("label"));
		}
		skills = rows("skills.tsv");
		branches = rows("branches.tsv");
		links = rows("links.tsv");
		for (Map<String, String> row : rows("places.tsv")) {
			Place p = new Place();
			p.name = row.get("name");
			p.city = row.get("city");
			p.region = row.get("region");
			p.regionCode = row.get("regionCode");
			p.country = row.get("country");
			p.countryCode = row.get("countryCode");
			p.aliases = row.get("aliases").isEmpty() ? new String[0] : row.get("aliases").split("\\|");
			p.lat = Double.parseDouble(row.get("lat"));
			p.lng = Double.parseDouble(row.get("lng"));
			places.add(p);
		}
		for (Map<String, String> row : rows("jobs.tsv")) {
			Job j = new Job();
			j.f = row;
			j.id = row.get("id");
			j.lat = Double.parseDouble(row.get("latitude"));
			j.lng = Double.parseDouble(row.get("longitude"));
			j.minRate = Double.parseDouble(row.get("minRate"));
			j.maxRate = Double.parseDouble(row.get("maxRate"));
			j.views = Integer.parseInt(row.get("views"));
			j.published = started - (long) (Double.parseDouble(row.get("ageDays")) * DAY);
			j.searchText = (row.get("jobDescription") + " " + row.get("candidateProfile") + " "
					+ row.get("candidateSkills") + " " + row.get("referenceNumber") + " " + row.get("city"))
					.replaceAll("<[^>]*>", " ").replace("&amp;", "&").toLowerCase(Locale.ROOT);
			jobs.add(j);
		}
		linkedInPerson = MPGStandInJson.map(MPGStandInJson.parse(text("linkedin-person.json")));
		linkedInPerson.remove("_comment");
	}

	/** A new numeric id, unique within this server. */
	synchronized String newId() {
		return String.valueOf(++nextId);
	}

	/** A random token of hex digits (it never holds the words "true" or "error"). */
	String newToken() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	Candidate candidate(String email) {
		return email == null ? null : candidates.get(email.trim().toLowerCase(Locale.ROOT));
	}

	Job job(String id) {
		for (Job j : jobs) {
			if (j.id.equals(id == null ? "" : id.trim())) {
				return j;
			}
		}
		return null;
	}

	Map<String, String> branch(String id) {
		for (Map<String, String> b : branches) {
			if (b.get("id").equals(id)) {
				return b;
			}
		}
		return null;
	}

	/** The label of an enumeration key in the language (0 English, 1 Spanish); the key when unknown. */
	String label(String type, String key, int lang) {
		List<String[]> rows = enums.get(type);
		if (rows != null) {
			for (String[] row : rows) {
				if (row[0].equalsIgnoreCase(key)) {
					return row[1 + lang];
				}
			}
		}
		return key == null ? "" : key;
	}

	/** The regions of a country given as ISO-3, ISO-2 or name; null when unknown. */
	Map<String, String> regionsOf(String country) {
		String c = country == null ? "" : country.trim();
		if (c.length() == 2) {
			try {
				c = new Locale("", c.toUpperCase(Locale.ROOT)).getISO3Country();
			} catch (java.util.MissingResourceException e) {
				return null;
			}
		}
		for (String[] row : enums.get("country")) {
			if (row[1].equalsIgnoreCase(c) || row[2].equalsIgnoreCase(c)) {
				c = row[0];
			}
		}
		return regions.get(c.toUpperCase(Locale.ROOT));
	}

	/** Reads a seed file's bytes; null when it is in neither the data folder nor the class path. */
	static byte[] bytes(String name) {
		try {
			String dir = System.getProperty("mpg.standin.data");
			for (String folder : new String[] { dir, "stubs/server/data", "data" }) {
				if (folder != null) {
					Path p = Paths.get(folder, name);
					if (Files.isRegularFile(p)) {
						return Files.readAllBytes(p);
					}
				}
			}
			InputStream in = MPGStandInData.class.getClassLoader().getResourceAsStream("data/" + name);
			if (in == null) {
				return null;
			}
			try (InputStream stream = in) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				stream.transferTo(out);
				return out.toByteArray();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read stand-in data " + name, e);
		}
	}

	static String text(String name) {
		byte[] b = bytes(name);
		if (b == null) {
			throw new IllegalStateException("Stand-in data file not found: " + name
					+ " (set -Dmpg.standin.data or run from the repository root)");
		}
		return new String(b, StandardCharsets.UTF_8);
	}

	/**
	 * Rows of a tab-separated file: '#' lines are comments, the first other line names the columns.
	 * Missing cells read as "".
	 */
	static List<Map<String, String>> rows(String name) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String[] header = null;
		for (String line : text(name).split("\r?\n")) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (header == null) {
				header = cells;
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < header.length; i++) {
				row.put(header[i], i < cells.length ? cells[i].trim() : "");
			}
			rows.add(row);
		}
		return rows;
	}
}
