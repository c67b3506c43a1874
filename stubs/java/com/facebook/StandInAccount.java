/*
 * Part of the stand-in for the Facebook Android SDK 4.x, a sign-in service that is not rebuilt
 * here (the real SDK has no such class): the one Facebook account the stand-in signs in, read from
 * a settings file. The file is named by the system property mpg.facebook.account, by default
 * stubs/facebook-account.properties from the working directory (the repository root).
 */
package com.facebook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The stand-in account: its name, e-mail, birthday, one work entry and one education entry, under
 * the keys of the settings file (id, first_name, middle_name, last_name, email, birthday,
 * work.employer, work.position, work.location, work.start_date, work.end_date, education.school,
 * education.year, education.concentration). A key left out or blank is a field the account lacks.
 */
public final class StandInAccount {

	/** The system property naming the settings file. */
	public static final String FILE_PROPERTY = "mpg.facebook.account";

	/** The settings file when the property is not set, from the working directory. */
	public static final String DEFAULT_FILE = "stubs/facebook-account.properties";

	private final Properties properties;

	private StandInAccount(Properties properties) {
		this.properties = properties;
	}

	/**
	 * Reads the account from its settings file.
	 * 
	 * @throws FacebookException
	 *             when the file cannot be read
	 */
	public static StandInAccount read() {
		String file = System.getProperty(FILE_PROPERTY, DEFAULT_FILE);
		Properties properties = new Properties();
		try (Reader reader = new InputStreamReader(new FileInputStream(file),
				StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (IOException e) {
			throw new FacebookException("Cannot read the Facebook account file "
					+ file, e);
		}
		return new StandInAccount(properties);
	}

	/**
	 * @return a token for this account
	 */
	public AccessToken newAccessToken() {
		return new AccessToken(this);
	}

	/**
	 * @return this account's profile (its names)
	 */
	public Profile newProfile() {
		return new Profile(value("first_name"), value("middle_name"),
				value("last_name"));
	}

	/**
	 * @param fields
	 *            field names, comma separated
	 * @return the named fields that this account has, shaped as the Graph API answers them: work
	 *         as [{employer:{name}, position:{name}, location:{name}, start_date, end_date}],
	 *         education as [{school:{name}, year:{name}, concentration:[{name}]}]. Names it does
	 *         not know are left out.
	 */
	JSONObject getFields(String fields) {
		JSONObject object = new JSONObject();
		try {
			for (String field : fields.split(",")) {
				field = field.trim();
				if (field.equals("name")) {
					putIfAny(object, "name", fullName());
				} else if (field.equals("work")) {
					putIfAny(object, "work", work());
				} else if (field.equals("education")) {
					putIfAny(object, "education", education());
				} else if (field.equals("id") || field.equals("first_name")
						|| field.equals("middle_name")
						|| field.equals("last_name") || field.equals("email")
						|| field.equals("birthday")) {
					putIfAny(object, field, value(field));
				}
			}
		} catch (JSONException e) {
			throw new FacebookException("Cannot build the Graph answer", e);
		}
		return object;
	}

	private String fullName() {
		StringBuilder name = new StringBuilder();
		for (String part : new String[] { value("first_name"),
				value("middle_name"), value("last_name") }) {
			if (part != null) {
				name.append(name.length() > 0 ? " " : "").append(part);
			}
		}
		return name.length() > 0 ? name.toString() : null;
	}

	private JSONArray work() throws JSONException {
		JSONObject employer = named(value("work.employer"));
		if (employer == null) {
			return null;
		}
		JSONObject entry = new JSONObject();
		entry.put("employer", employer);
		putIfAny(entry, "position", named(value("work.position")));
		putIfAny(entry, "location", named(value("work.location")));
		putIfAny(entry, "start_date", value("work.start_date"));
		putIfAny(entry, "end_date", value("work.end_date"));
		return new JSONArray().put(entry);
	}

	private JSONArray education() throws JSONException {
		JSONObject school = named(value("education.school"));
		if (school == null) {
			return null;
		}
		JSONObject entry = new JSONObject();
		entry.put("school", school);
		putIfAny(entry, "year", named(value("education.year")));
		JSONObject concentration = named(value("education.concentration"));
		if (concentration != null) {
			entry.put("concentration", new JSONArray().put(concentration));
		}
		return new JSONArray().put(entry);
	}

	/**
	 * @return {"name": name}, or null when name is null
	 */
	private static JSONObject named(String name) throws JSONException {
		return name == null ? null : new JSONObject().put("name", name);
	}

	private static void putIfAny(JSONObject object, String key, Object value)
			throws JSONException {
		if (value != null) {
			object.put(key, value);
		}
	}

	/**
	 * @return the trimmed value of the key, or null when it is missing or blank
	 */
	private String value(String key) {
		String value = properties.getProperty(key);
		return value == null || value.trim().isEmpty() ? null : value.trim();
	}
}
