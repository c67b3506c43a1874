/*
 * Stand-in for the outside web APIs the app calls: Google's geocoding (maps.google.com
 * /maps/api/geocode/json, address to position and position to address) and Places autocomplete
 * (maps.googleapis.com /maps/api/place/autocomplete/json) over a small gazetteer, and LinkedIn, a
 * sign-in service, as a plain stand-in: the OAuth 2 authorization redirect and access token (under the
 * app server's base path, /mpg/linkedin/oauth/v2/...) and the member profile (api.linkedin.com
 * /v1/people/~) of one stand-in person.
 */
package com.velnevio.standin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.velnevio.standin.MPGStandInJson.obj;

import com.velnevio.standin.MPGStandInData.Place;
import com.velnevio.standin.MPGStandInServer.Reply;
import com.velnevio.standin.MPGStandInServer.Req;

/**
 * Routes the outside hosts' paths; the same listeners serve all hosts.
 */
final class MPGStandInOutside {

	/** Reverse geocoding finds nothing farther than this from every place. */
	static final double NEAREST_PLACE_MAX_KM = 100;
	static final int TOKEN_SECONDS = 60 * 24 * 60 * 60;

	private MPGStandInOutside() {
	}

	static boolean serves(String path) {
		return path.startsWith("/maps/api/") || path.startsWith("/v1/people") || path.startsWith("/oauth/v2/");
	}

	static Reply handle(MPGStandInData d, Req r) {
		String path = MPGStandInServer.decode(r.path);
		if (path.endsWith("/oauth/v2/authorization")) {
			return authorize(d, r);
		}
		if (path.endsWith("/oauth/v2/accessToken")) {
			return accessToken(d, r);
		}
		if (path.startsWith("/maps/api/geocode/")) {
			return geocode(d, r);
		}
		if (path.startsWith("/maps/api/place/autocomplete/")) {
			return autocomplete(d, r);
		}
		if (path.startsWith("/v1/people/~")) {
			return person(d, r, path.substring("/v1/people/~".length()));
		}
		return Reply.status(404, "Not found");
	}

	// ------------------------------------------------------------------------------------------------
	// Google

	private static Reply status(String status, String message) {
		Map<String, Object> out = obj("results", new ArrayList<Object>(), "status", status);
		if (message != null) {
			out.put("error_message", message);
		}
		return Reply.json(out);
	}

	private static Map<String, Object> component(String longName, String shortName, String... types) {
		return obj("long_name", longName, "short_name", shortName, "types", Arrays.asList(types));
	}

	/** A geocoding result in Google's shape. */
	static Map<String, Object> result(MPGStandInData d, Place p) {
		List<Object> components = new ArrayList<Object>();
		components.add(component(p.name, p.name, p.city.isEmpty() ? "locality" : "sublocality", "political"));
		if (!p.city.isEmpty()) {
			components.add(component(p.city, p.city, "locality", "political"));
		}
		components.add(component(p.region, p.regionCode, "administrative_area_level_1", "political"));
		components.add(component(p.country, p.countryCode, "country", "political"));
		return obj("address_components", components, "formatted_address", p.formatted(),
				"geometry", obj("location", obj("lat", p.lat, "lng", p.lng), "location_type", "APPROXIMATE"),
				"place_id", "standin-place-" + d.places.indexOf(p),
				"types", Arrays.asList(p.city.isEmpty() ? "locality" : "sublocality", "political"));
	}

	/**
	 * The place an address names: its formatted address, else the longest place name or alias found in
	 * it as whole words (so "Hinjewadi, Pune" is Hinjewadi and "Pune India" is Pune).
	 */
	static Place lookup(MPGStandInData d, String address) {
		String a = address.trim().toLowerCase(Locale.ROOT);
		Place best = null;
		int bestLength = 0;
		for (Place p : d.places) {
			if (p.formatted().equalsIgnoreCase(a)) {
				return p;
			}
			List<String> names = new ArrayList<String>(Arrays.asList(p.aliases));
			names.add(p.name);
			for (String name : names) {
				String n = name.toLowerCase(Locale.ROOT);
				if (n.length() > bestLength && Pattern.compile("(^|[^\\p{L}])" + Pattern.quote(n) + "($|[^\\p{L}])").matcher(a).find()) {
					best = p;
					bestLength = n.length();
				}
			}
		}
		return best;
	}

	/**
	 * No API key parameter is read here, unlike Google's geocoding and Places services, which
	 * refuse requests that lack a valid key.
	 */
	private static Reply geocode(MPGStandInData d, Req r) {
		String latlng = r.query.get("latlng");
		String address = r.query.get("address");
		if (latlng != null) {
			String[] parts = latlng.split(",");
			double lat, lng;
			try {
				lat = Double.parseDouble(parts[0].trim());
				lng = Double.parseDouble(parts[1].trim());
			} catch (RuntimeException e) {
				return status("INVALID_REQUEST", "latlng must be 'lat,lng'");
			}
			Place nearest = null;
			double best = NEAREST_PLACE_MAX_KM;
			for (Place p : d.places) {
				double km = MPGStandInServer.distance(lat, lng, p.lat, p.lng, "KM");
				if (km <= best) {
					best = km;
					nearest = p;
				}
			}
			// At most one result comes back: the nearest place within 100 km. Google's reverse
			// geocoding gives several results of different types for one position.
			return nearest == null ? status("ZERO_RESULTS", null) : ok(result(d, nearest));
		}
		if (address == null || address.trim().isEmpty()) {
			return status("INVALID_REQUEST", "address or latlng is required");
		}
		Place p = lookup(d, address);
		return p == null ? status("ZERO_RESULTS", null) : ok(result(d, p));
	}

	private static Reply ok(Map<String, Object> result) {
		List<Object> results = new ArrayList<Object>();
		results.add(result);
		return Reply.json(obj("results", results, "status", "OK"));
	}

	/** Places whose name, alias or a word of the address starts with the input; names first, at most 5. */
	private static Reply autocomplete(MPGStandInData d, Req r) {
		String input = r.query.get("input");
		if (input == null || input.trim().isEmpty()) {
			return Reply.json(obj("predictions", new ArrayList<Object>(), "status", "INVALID_REQUEST"));
		}
		String in = input.trim().toLowerCase(Locale.ROOT);
		List<Place> first = new ArrayList<Place>();
		List<Place> second = new ArrayList<Place>();
		for (Place p : d.places) {
			boolean byName = p.name.toLowerCase(Locale.ROOT).startsWith(in) || p.formatted().toLowerCase(Locale.ROOT).startsWith(in);
			for (String alias : p.aliases) {
				byName |= alias.toLowerCase(Locale.ROOT).startsWith(in);
			}
			if (byName) {
				first.add(p);
			} else if (Pattern.compile("(^|[^\\p{L}])" + Pattern.quote(in)).matcher(p.formatted().toLowerCase(Locale.ROOT)).find()) {
				second.add(p);
			}
		}
		first.addAll(second);
		List<Object> predictions = new ArrayList<Object>();
		for (Place p : first.subList(0, Math.min(5, first.size()))) {
			String description = p.formatted();
			int at = description.toLowerCase(Locale.ROOT).indexOf(in);
			Map<String, Object> prediction = obj("description", description, "place_id", "standin-place-" + d.places.indexOf(p),
					"structured_formatting", obj("main_text", p.name, "secondary_text", description.substring(p.name.length() + 2)),
					"types", Arrays.asList(p.city.isEmpty() ? "locality" : "sublocality", "political", "geocode"));
			if (at >= 0) {
				prediction.put("matched_substrings", Arrays.asList(obj("length", in.length(), "offset", at)));
			}
			predictions.add(prediction);
		}
		return Reply.json(obj("predictions", predictions, "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK"));
	}

	// ------------------------------------------------------------------------------------------------
	// LinkedIn

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private static Reply oauthError(int status, String error, String description) {
		Reply reply = Reply.json(obj("error", error, "error_description", description));
		reply.status = status;
		return reply;
	}

	/** Issues a code for the client and redirects to redirect_uri with it and the same state. */
	private static Reply authorize(MPGStandInData d, Req r) {
		String redirect = r.query.getOrDefault("redirect_uri", "");
		String state = r.query.getOrDefault("state", "");
		if (!"code".equals(r.query.get("response_type")) || r.query.getOrDefault("client_id", "").isEmpty() || redirect.isEmpty()) {
			return oauthError(400, "invalid_request", "response_type=code, client_id and redirect_uri are required");
		}
		// The code is issued and the redirect is sent at once, with no sign-in or consent page.
		// LinkedIn shows such a page to the member before it redirects.
		String code = d.newToken();
		d.linkedInCodes.put(code, new String[] { r.query.get("client_id"), redirect,
				String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000) });
		Reply reply = Reply.status(302, "");
		reply.headers.put("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + encode(code)
				+ (state.isEmpty() ? "" : "&state=" + encode(state)));
		return reply;
	}

	/** Exchanges a code this stand-in issued (once, within ten minutes) for an access token. */
	private static Reply accessToken(MPGStandInData d, Req r) {
		Map<String, String> p = new LinkedHashMap<String, String>(r.query);
		MPGStandInServer.parseQuery(r.bodyText(), p);
		// client_secret is never read, so the exchange succeeds with any secret or none. LinkedIn
		// requires the app's client secret here.
		if (!"authorization_code".equals(p.get("grant_type"))) {
			return oauthError(400, "unsupported_grant_type", "grant_type must be authorization_code");
		}
		String[] issued = d.linkedInCodes.remove(p.getOrDefault("code", ""));
		if (issued == null || Long.parseLong(issued[2]) < System.currentTimeMillis()
				|| (p.containsKey("client_id") && !issued[0].equals(p.get("client_id")))
				|| (p.containsKey("redirect_uri") && !issued[1].equals(p.get("redirect_uri")))) {
			return oauthError(400, "invalid_grant", "Unknown, used or expired code, or another client or redirect_uri");
		}
		String token = d.newToken();
		d.linkedInTokens.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
		return Reply.json(obj("access_token", token, "expires_in", TOKEN_SECONDS));
	}

	/**
	 * The stand-in person for a valid token (oauth2_access_token parameter or a Bearer header), limited
	 * to the fields the selector ":(first-name,...)" names, as camel-case JSON keys.
	 */
	private static Reply person(MPGStandInData d, Req r, String selector) {
		String token = r.query.getOrDefault("oauth2_access_token", "");
		String header = r.exchange.getRequestHeaders().getFirst("Authorization");
		if (token.isEmpty() && header != null && header.startsWith("Bearer ")) {
			token = header.substring(7).trim();
		}
		Long expires = d.linkedInTokens.get(token);
		if (expires == null || expires < System.currentTimeMillis()) {
			Reply reply = Reply.json(obj("errorCode", 0, "message", "Invalid access token", "status", 401));
			reply.status = 401;
			return reply;
		}
		Matcher m = Pattern.compile("^:\\(([^)]*)\\)").matcher(selector);
		if (!m.find()) {
			return Reply.json(d.linkedInPerson);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String field : m.group(1).split(",")) {
			StringBuilder key = new StringBuilder();
			for (String part : field.trim().split("-")) {
				key.append(key.length() == 0 ? part : part.isEmpty() ? "" : Character.toUpperCase(part.charAt(0)) + part.substring(1));
			}
			if (d.linkedInPerson.containsKey(key.toString())) {
				out.put(key.toString(), d.linkedInPerson.get(key.toString()));
			}
		}
		return Reply.json(out);
	}
}
