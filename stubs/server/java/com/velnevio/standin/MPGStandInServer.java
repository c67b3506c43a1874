/*
 * Stand-in for the app's own REST server (WEBSERVICE_URL, base path /mpg): accounts and the LtpaToken2
 * session cookie, enumerations, regions, skills, job search and details, saved jobs, applications, job
 * agents, shared e-mails, the candidate profile, documents, the profile picture, branches, home links and
 * the error log. The same listeners also answer the paths of Google's geocoding and Places web APIs and
 * of LinkedIn's OAuth and profile API (MPGStandInOutside). In memory, seeded from stubs/server/data.
 */
package com.velnevio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static com.velnevio.standin.MPGStandInJson.list;
import static com.velnevio.standin.MPGStandInJson.map;
import static com.velnevio.standin.MPGStandInJson.num;
import static com.velnevio.standin.MPGStandInJson.obj;
import static com.velnevio.standin.MPGStandInJson.str;

import com.velnevio.standin.MPGStandInData.Candidate;
import com.velnevio.standin.MPGStandInData.Doc;
import com.velnevio.standin.MPGStandInData.Job;

/**
 * Starts the stand-in and routes each request. main() serves on 127.0.0.1:8089 (or the port given as
 * the first argument) until killed; startOnce() serves on a free port for tests, once per JVM.
 */
public final class MPGStandInServer {

	static final String BASE = "/mpg";
	static final int MAX_AGENTS = 5;
	static final int MAX_DOCUMENTS = 5;
	static final int MAX_DOCUMENT_BYTES = 5 * 1024 * 1024;

	/** Entity/operation to the number of custom path segments after site[/country/language]. */
	private static final Map<String, Integer> ROUTES = new HashMap<String, Integer>();
	static {
		String table = "authentication/login 0,candidate/register 0,candidate/exists 1,candidate/getprofilepic 1,"
				+ "password/forgot 2,password/change 0,enumerations/findMultiple 0,enumerations/ 1,"
				+ "locations/region 0,skills/findAll 0,jobslist/ 0,jobslist/similarjobs 1,jobdetails/ 0,"
				+ "jobdetails/incrementnumberofviews 1,sendemail/ 0,jobapplication/apply 0,"
				+ "jobapplication/myapplications 1,jobapplication/withdraw 2,candidatejobs/save 2,"
				+ "candidatejobs/getsavedjobs 1,candidatejobs/delete 2,jobagent/create 0,jobagent/list 1,"
				+ "jobagent/delete 2,candidateProfile/ 1,candidateProfile/education 1,candidateProfile/jobhistory 1,"
				+ "candidateProfile/skills 1,candidateProfile/preferences 1,candidateProfileUpdate/ 1,"
				+ "candidateProfileUpdate/addeducation 1,candidateProfileUpdate/deleteeducation 2,"
				+ "candidateProfileUpdate/addjobhistory 1,candidateProfileUpdate/deletejobhistory 2,"
				+ "candidateProfileUpdate/addskill 1,candidateProfileUpdate/deleteskill 2,"
				+ "candidateProfileUpdate/deleteMultipleSkills 1,candidateresume/findall 1,"
				+ "candidateresume/makeprimaryResume 2,candidateresume/deleteResume 2,candidateresume/upload 1,"
				+ "candidateresume/download 1,branch/findBranches 0,content/homepagelinks 0,log/ 0,"
				+ "standin/outbox 0,standin/errorlog 0,standin/forget 1";
		for (String route : table.split(",")) {
			String[] parts = route.split(" ");
			ROUTES.put(parts[0], Integer.valueOf(parts[1]));
		}
	}

	/**
	 * All accounts, sessions, uploads, counters and logs live only in this in-memory object, which
	 * is built on the first start and shared by every listener. Nothing is written to disk, so
	 * every change is lost when the JVM ends and the next start begins again from the seed files.
	 */
	private static MPGStandInData data;
	private static final List<HttpServer> SERVERS = new ArrayList<HttpServer>();

	private MPGStandInServer() {
	}

	/** Runs the stand-in until the process is killed. Optional argument: the port (default 8089). */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		System.out.println("MPG stand-in server: " + start(port));
		Thread.currentThread().join();
	}

	/**
	 * Starts the stand-in once per JVM and returns its base URL. If the system property mpg.server.url
	 * names a server that answers, that URL is returned; otherwise a new one starts on a free port of
	 * 127.0.0.1 (plus ports 80/443 for the outside hosts) and the property is set to its base URL.
	 */
	public static synchronized String startOnce() {
		String url = System.getProperty("mpg.server.url");
		if (url != null && !url.isEmpty() && answers(url)) {
			return url;
		}
		try {
			url = start(0);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot start the server stand-in", e);
		}
		System.setProperty("mpg.server.url", url);
		return url;
	}

	private static boolean answers(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url + "/enumerations/0/0/en/contractType")
					.openConnection(Proxy.NO_PROXY);
			c.setConnectTimeout(2000);
			c.setReadTimeout(3000);
			int status = c.getResponseCode();
			c.disconnect();
			return status == 200;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Loads the data and starts the listeners. The servers are started from a daemon thread so that
	 * their dispatcher threads are daemons too and never keep a JVM alive.
	 */
	static synchronized String start(final int port) throws IOException {
		if (data == null) {
			data = new MPGStandInData();
			MPGStandInProfile.loadSeeds(data);
		}
		final ExecutorService executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "mpg-standin");
			t.setDaemon(true);
			return t;
		});
		final String[] result = new String[1];
		final IOException[] failure = new IOException[1];
		Thread starter = new Thread(() -> {
			try {
				HttpServer main = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
				main.createContext("/", MPGStandInServer::handle);
				main.setExecutor(executor);
				main.start();
				SERVERS.add(main);
				result[0] = "http://127.0.0.1:" + main.getAddress().getPort() + BASE;
				startOutside(executor);
			} catch (IOException e) {
				failure[0] = e;
			}
		}, "mpg-standin-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null) {
			throw failure[0];
		}
		return result[0];
	}

	/**
	 * HTTP on port 80 and HTTPS on port 443 of the address the hosts file gives maps.google.com. Skipped
	 * without a hosts file (no name lookup may leave this machine) or when the ports are taken.
	 */
	private static void startOutside(ExecutorService executor) {
		if (System.getProperty("jdk.net.hosts.file") == null) {
			System.out.println("MPG stand-in: no -Djdk.net.hosts.file, so no listeners for the outside hosts");
			return;
		}
		InetAddress address;
		try {
			address = InetAddress.getByName("maps.google.com");
		} catch (IOException e) {
			System.out.println("MPG stand-in: maps.google.com is not in the hosts file: " + e);
			return;
		}
		if (!address.isLoopbackAddress()) {
			System.out.println("MPG stand-in: maps.google.com is not a loopback address: " + address);
			return;
		}
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
			http.createContext("/", MPGStandInServer::handle);
			http.setExecutor(executor);
			http.start();
			SERVERS.add(http);
		} catch (IOException e) {
			System.out.println("MPG stand-in: port 80 of " + address.getHostAddress() + " not used: " + e);
		}
		String keystore = System.getProperty("mpg.standin.keystore", "stubs/standin.jks");
		try {
			char[] password = "standin".toCharArray();
			KeyStore store = KeyStore.getInstance(new File(keystore), password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(keys.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", MPGStandInServer::handle);
			https.setExecutor(executor);
			https.start();
			SERVERS.add(https);
		} catch (Exception e) {
			System.out.println("MPG stand-in: https on " + address.getHostAddress() + ":443 not used: " + e);
		}
	}

	// ------------------------------------------------------------------------------------------------
	// Requests and replies

	/** One request: method, decoded path segments after the base, query, body and session token. */
	static final class Req {
		String method, path;
		Map<String, String> query = new LinkedHashMap<String, String>();
		byte[] body;
		HttpExchange exchange;
		String token = "";
		List<String> custom = new ArrayList<String>();
		List<String> middle = new ArrayList<String>();
		int lang;

		String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}

		Map<String, Object> json() {
			return MPGStandInJson.parseObject(bodyText());
		}

		String custom(int i) {
			return custom.get(i);
		}
	}

	/** One reply: status, content type, headers and body. */
	static final class Reply {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body = new byte[0];
		Map<String, String> headers = new LinkedHashMap<String, String>();

		static Reply json(Object value) {
			Reply r = new Reply();
			r.body = MPGStandInJson.write(value).getBytes(StandardCharsets.UTF_8);
			return r;
		}

		static Reply text(String text) {
			Reply r = new Reply();
			r.type = "text/plain; charset=UTF-8";
			r.body = text.getBytes(StandardCharsets.UTF_8);
			return r;
		}

		static Reply status(int status, String text) {
			Reply r = text(text);
			r.status = status;
			return r;
		}

		static Reply bytes(String type, byte[] body) {
			Reply r = new Reply();
			r.type = type;
			r.body = body;
			return r;
		}
	}

	/** Ends a handler early with the given reply. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final Reply reply;

		Fail(Reply reply) {
			super(null, null, false, false);
			this.reply = reply;
		}
	}

	static Reply ok() {
		return Reply.text("true");
	}

	/** An application error: HTTP 200 with errorCode and errorMessage, as the app expects. */
	static Reply error(String code, String message) {
		return Reply.json(obj("errorCode", code, "errorMessage", message));
	}

	static Fail fail(String code, String message) {
		return new Fail(error(code, message));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Req r = new Req();
			r.exchange = exchange;
			r.method = exchange.getRequestMethod();
			r.path = exchange.getRequestURI().getRawPath();
			parseQuery(exchange.getRequestURI().getRawQuery(), r.query);
			try (InputStream in = exchange.getRequestBody()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				r.body = out.toByteArray();
			}
			String cookies = exchange.getRequestHeaders().getFirst("Cookie");
			if (cookies != null) {
				for (String cookie : cookies.split(";")) {
					String[] kv = cookie.trim().split("=", 2);
					if (kv[0].equals("LtpaToken2") && kv.length == 2) {
						r.token = kv[1].trim();
					}
				}
			}
			synchronized (data) {
				if (MPGStandInOutside.serves(r.path)) {
					reply = MPGStandInOutside.handle(data, r);
				} else if (r.path.startsWith(BASE + "/")) {
					reply = route(r, r.path.substring(BASE.length() + 1));
				} else {
					reply = Reply.status(404, "Not found");
				}
			}
		} catch (Fail f) {
			reply = f.reply;
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = Reply.status(500, "Server error: " + e);
		}
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			exchange.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		boolean noBody = reply.body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
		if (!noBody) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply.body);
			}
		}
		exchange.close();
	}

	static void parseQuery(String raw, Map<String, String> into) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("[&?]")) {
			if (!pair.isEmpty()) {
				String[] kv = pair.split("=", 2);
				into.put(decodeQuery(kv[0]), kv.length > 1 ? decodeQuery(kv[1]) : "");
			}
		}
	}

	/** Decodes a query or form value ('+' is a space). */
	static String decodeQuery(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Decodes a path segment ('+' stays, as in an e-mail address). */
	static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * Splits {entity}[/{operation}]/{site}[/{country}/{language}][/{custom...}] and calls the handler.
	 * The operation is recognised by name; the last N segments are the custom ones.
	 */
	private static Reply route(Req r, String rest) {
		List<String> seg = new ArrayList<String>();
		for (String s : rest.split("/", -1)) {
			seg.add(decode(s));
		}
		String entity = seg.get(0);
		if (entity.equals("linkedin")) {
			return MPGStandInOutside.handle(data, r);
		}
		String op = seg.size() > 1 && ROUTES.containsKey(entity + "/" + seg.get(1)) ? seg.get(1) : "";
		String key = entity + "/" + op;
		Integer n = ROUTES.get(key);
		int first = op.isEmpty() ? 1 : 2;
		if (n == null || seg.size() - n < first) {
			return Reply.status(404, "Not found");
		}
		r.middle = seg.subList(first, seg.size() - n);
		r.custom = seg.subList(seg.size() - n, seg.size());
		String lang = r.middle.size() >= 3 ? r.middle.get(2).toLowerCase(Locale.ROOT) : "en";
		r.lang = lang.startsWith("es") ? 1 : 0;
		switch (key) {
		case "authentication/login": return login(r);
		case "candidate/register": return register(r);
		case "candidate/exists": return Reply.text(String.valueOf(data.candidate(r.custom(0)) != null));
		case "candidate/getprofilepic": return picture(r);
		case "password/forgot": return forgotPassword(r);
		case "password/change": return changePassword(r);
		case "enumerations/findMultiple": return enumerations(r, list(r.json().get("enumTypes")));
		case "enumerations/": return enumerations(r, Collections.<Object>singletonList(r.custom(0)));
		case "locations/region": return regions(r);
		case "skills/findAll": return skillCatalogue();
		case "jobslist/": return search(r);
		case "jobslist/similarjobs": return similarJobs(r);
		case "jobdetails/": return jobDetails(r);
		case "jobdetails/incrementnumberofviews": return countView(r);
		case "sendemail/": return sendEmail(r);
		case "jobapplication/apply": return apply(r);
		case "jobapplication/myapplications": return applications(r);
		case "jobapplication/withdraw": return withdraw(r);
		case "candidatejobs/save": return saveJob(r);
		case "candidatejobs/getsavedjobs": return savedJobs(r);
		case "candidatejobs/delete": return deleteSavedJob(r);
		case "jobagent/create": return createAgent(r);
		case "jobagent/list": return agents(r);
		case "jobagent/delete": return deleteAgent(r);
		case "candidateProfile/": return Reply.json(profile(me(r, r.custom(0)), r.lang));
		case "candidateProfile/education":
		case "candidateProfile/jobhistory":
		case "candidateProfile/skills":
		case "candidateProfile/preferences": return profileSection(r, op);
		case "candidateProfileUpdate/": return updateProfile(r);
		case "candidateProfileUpdate/addeducation": return MPGStandInProfile.addEducations(data, me(r, r.custom(0)), r.json());
		case "candidateProfileUpdate/addjobhistory": return MPGStandInProfile.addJobHistory(data, me(r, r.custom(0)), r.json());
		case "candidateProfileUpdate/addskill": return MPGStandInProfile.addSkills(data, me(r, r.custom(0)), r.json());
		case "candidateProfileUpdate/deleteeducation": return removeById(me(r, r.custom(0)), me(r, r.custom(0)).educations, r.custom(1));
		case "candidateProfileUpdate/deletejobhistory": return removeById(me(r, r.custom(0)), me(r, r.custom(0)).jobHistory, r.custom(1));
		case "candidateProfileUpdate/deleteskill": return removeById(me(r, r.custom(0)), me(r, r.custom(0)).skills, r.custom(1));
		case "candidateProfileUpdate/deleteMultipleSkills": return deleteSkills(r);
		case "candidateresume/findall": return documents(r);
		case "candidateresume/makeprimaryResume": return makePrimary(r);
		case "candidateresume/deleteResume": return deleteDocument(r);
		case "candidateresume/upload": return upload(r);
		case "candidateresume/download": return download(r);
		case "branch/findBranches": return branches(r);
		case "content/homepagelinks": return homeLinks(r);
		case "log/": return log(r);
		case "standin/outbox": return Reply.json(data.outbox);
		case "standin/errorlog": return Reply.json(data.errorLog);
		case "standin/forget": return Reply.text(String.valueOf(data.sessions.remove(r.custom(0)) != null));
		default: return Reply.status(404, "Not found");
		}
	}

	/**
	 * The candidate whose token the request carries (401 otherwise). When the request names a candidate
	 * by e-mail, it must be the token's owner.
	 */
	static Candidate me(Req r, String email) {
		String owner = data.sessions.get(r.token);
		Candidate c = owner == null ? null : data.candidate(owner);
		if (c == null) {
			throw new Fail(Reply.status(401, "Unauthorized"));
		}
		if (email != null && !email.trim().isEmpty() && !email.trim().equalsIgnoreCase(c.email)) {
			throw fail("SERVICE_ERR_IDENTITY_NOT_MATCHING", "The request names another candidate");
		}
		return c;
	}

	static boolean validEmail(String email) {
		return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	// ------------------------------------------------------------------------------------------------
	// Accounts

	private static Reply login(Req r) {
		Map<String, Object> b = r.json();
		Candidate c = data.candidate(str(b, "userName"));
		String password = str(b, "password");
		if (c == null || password.isEmpty()
				|| !(password.equals(c.password) || password.equals(c.tempPassword))) {
			return Reply.status(401, "Unauthorized");
		}
		return Reply.text(session(c));
	}

	/**
	 * Here a session token is just 32 random hex digits mapped to the lower-case e-mail. It
	 * carries no signature or expiry and is dropped only by standin/forget or when the JVM ends.
	 */
	static String session(Candidate c) {
		String token = data.newToken();
		data.sessions.put(token, c.email.toLowerCase(Locale.ROOT));
		return token;
	}

	private static Reply register(Req r) {
		Map<String, Object> b = r.json();
		String email = str(b, "email").isEmpty() ? str(b, "userName") : str(b, "email");
		String userName = str(b, "userName").isEmpty() ? email : str(b, "userName");
		if (email.isEmpty() || str(b, "password").isEmpty()) {
			return error("SERVICE_ERR_MISSING_DATA", "userName, email and password are required");
		}
		if (!validEmail(email) || !userName.equalsIgnoreCase(email)) {
			return error("SERVICE_ERR_INVALID_DATA", "The user name must be a valid e-mail address");
		}
		if (data.candidate(email) != null) {
			return error("SERVICE_ERR_USER_ALREADY_EXISTS", "An account exists for " + email);
		}
		Candidate c = new Candidate();
		c.email = email.trim();
		c.password = str(b, "password");
		c.firstName = str(b, "firstName");
		c.lastName = str(b, "lastName");
		data.candidates.put(c.email.toLowerCase(Locale.ROOT), c);
		return "true".equalsIgnoreCase(str(b, "autoLogin")) ? Reply.text(session(c)) : ok();
	}

	/**
	 * No mail is sent here: the temporary password only goes into the outbox that standin/outbox
	 * returns. login accepts it alongside the old password until changePassword clears
	 * tempPassword.
	 */
	private static Reply forgotPassword(Req r) {
		Candidate c = data.candidate(r.custom(0));
		if (c == null) {
			return error("SERVICE_ERR_CANDIDATE_NOT_IN_SITE", "No account for " + r.custom(0));
		}
		c.tempPassword = data.newToken().substring(0, 10);
		data.outbox.add(obj("to", c.email, "from", "no-reply@example.com", "subject", "Your temporary password",
				"body", "Sign in with the temporary password " + c.tempPassword + " and change it in Settings.",
				"sent", now()));
		return ok();
	}

	private static Reply changePassword(Req r) {
		Map<String, Object> b = r.json();
		Candidate c = me(r, str(b, "email"));
		if (str(b, "email").isEmpty() || str(b, "newPassword").isEmpty()) {
			return error("SERVICE_ERR_MISSING_DATA", "email and newPassword are required");
		}
		c.password = str(b, "newPassword");
		c.tempPassword = "";
		return ok();
	}

	private static Reply picture(Req r) {
		Candidate c = data.candidate(r.custom(0));
		if (c == null || c.picture == null) {
			return Reply.status(404, "No picture");
		}
		// The picture type is guessed from the first byte only. A picture of more than one byte
		// that starts with 0xFF is labelled JPEG, and anything else is labelled PNG.
		return Reply.bytes(c.picture.length > 1 && c.picture[0] == (byte) 0xFF ? "image/jpeg" : "image/png", c.picture);
	}

	// ------------------------------------------------------------------------------------------------
	// Reference data

	private static Reply enumerations(Req r, List<Object> types) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (Object t : types) {
			String type = str(t);
			List<String[]> rows = data.enums.get(type);
			if (rows == null) {
				continue;
			}
			Map<String, Object> values = new LinkedHashMap<String, Object>();
			for (String[] row : rows) {
				// The availability screen reads this one type as {label: code}.
				if (type.equals("noticePeriod")) {
					values.put(row[1 + r.lang], row[0]);
				} else {
					values.put(row[0], row[1 + r.lang]);
				}
			}
			out.put(type, obj("values", values));
		}
		if (out.isEmpty()) {
			return error("SERVICE_ERR_INVALID_DATA", "Unknown enumeration type " + types);
		}
		return Reply.json(obj("enumerations", out));
	}

	private static Reply regions(Req r) {
		Map<String, String> regions = data.regionsOf(r.middle.size() > 1 ? r.middle.get(1) : "");
		List<Object> out = new ArrayList<Object>();
		if (regions != null) {
			for (Map.Entry<String, String> e : regions.entrySet()) {
				out.add(Arrays.asList(e.getKey(), e.getValue()));
			}
		}
		return Reply.json(out);
	}

	private static Reply skillCatalogue() {
		return Reply.json(obj("skills", data.skills));
	}

	private static Reply homeLinks(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> link : data.links) {
			out.add(obj("id", link.get("id"), "title", link.get(r.lang == 1 ? "es" : "en"), "url", link.get("url")));
		}
		return Reply.json(obj("links", out));
	}

	/**
	 * The log entry is only kept in errorLog and reported nowhere. The body is stored as parsed
	 * JSON when it parses and as raw text when it does not.
	 */
	private static Reply log(Req r) {
		Object entry;
		try {
			entry = MPGStandInJson.parse(r.bodyText());
		} catch (IllegalArgumentException e) {
			entry = r.bodyText();
		}
		data.errorLog.add(obj("received", now(), "path", r.path, "entry", entry));
		return ok();
	}

	// ------------------------------------------------------------------------------------------------
	// Jobs

	/** Great-circle distance in kilometres, or miles when the unit is MI. */
	static double distance(double lat1, double lng1, double lat2, double lng2, String unit) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		double km = 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return "MI".equalsIgnoreCase(unit) ? km / 1.609344 : km;
	}

	static double round1(double d) {
		return Math.round(d * 10) / 10.0;
	}

	/** A position from "latitude"/"longitude" (numbers or text); null when absent or 0,0. */
	static double[] point(Map<String, Object> b) {
		double lat = num(b.get("latitude"), Double.NaN);
		double lng = num(b.get("longitude"), Double.NaN);
		if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0)) {
			return null;
		}
		return new double[] { lat, lng };
	}

	/** An amount per salary unit as a yearly amount. */
	static double yearly(double amount, String unit) {
		if ("HRL".equalsIgnoreCase(unit)) {
			return amount * 2080;
		}
		return "MTH".equalsIgnoreCase(unit) ? amount * 12 : amount;
	}

	static Set<String> keys(Object array) {
		Set<String> set = new LinkedHashSet<String>();
		for (Object o : list(array)) {
			if (o != null && !str(o).isEmpty() && !str(o).equals("null")) {
				set.add(str(o));
			}
		}
		return set;
	}

	/** A whole number as a Long so it is written without a fraction. */
	static Object number(double d) {
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) Long.valueOf((long) d) : (Object) Double.valueOf(d);
	}

	/** Keyword score: 3 per word in the title, 2 in the sector, 1 elsewhere; -1 if a word is missing. */
	static int score(Job j, String[] words) {
		int score = 0;
		for (String w : words) {
			if (j.f.get("jobTitle").toLowerCase(Locale.ROOT).contains(w)) {
				score += 3;
			} else if (j.f.get("industrySector").toLowerCase(Locale.ROOT).contains(w)) {
				score += 2;
			} else if (j.searchText.contains(w)) {
				score += 1;
			} else {
				return -1;
			}
		}
		return score;
	}

	/**
	 * Every salary here is written in INR with English digit grouping, whatever the advert's
	 * place; only the unit label follows the request language.
	 */
	static String salaryText(Job j, int lang) {
		return String.format(Locale.ENGLISH, "INR %,d - %,d (%s)", (long) j.minRate, (long) j.maxRate,
				data.label("salaryUnit", j.f.get("salaryUnit"), lang));
	}

	static boolean isSaved(Candidate c, String advId) {
		return c != null && find(c.saved, "advertisementId", advId) != null;
	}

	static boolean isApplied(Candidate c, String advId) {
		return c != null && find(c.applications, "advertisementID", advId) != null;
	}

	static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
		for (Map<String, Object> item : items) {
			if (str(item, key).equals(value == null ? "" : value.trim())) {
				return item;
			}
		}
		return null;
	}

	/** The search-list form of an advert. */
	static Map<String, Object> advert(Job j, Candidate c, double distance, int lang, boolean withSalaryText) {
		Map<String, String> f = j.f;
		// Every advert's region is looked up under IND only; a region key missing there is shown
		// as the key itself.
		Map<String, String> regions = data.regions.get("IND");
		String region = regions != null && regions.containsKey(f.get("region")) ? regions.get(f.get("region")) : f.get("region");
		Map<String, Object> a = obj("id", j.id, "jobTitle", f.get("jobTitle"),
				"advLocations", Collections.singletonList(obj("region", region, "location_id",
						f.get("region") + "-" + f.get("city"), "location", f.get("city"), "latitude", j.lat, "longitude", j.lng)),
				"publicationDate", j.published, "contractType", f.get("contractType"),
				"industrySector", f.get("industrySector"), "jobDescription", f.get("jobDescription"),
				"saved", isSaved(c, j.id), "applied", isApplied(c, j.id), "numberOfViews", j.views,
				"numberOfVacancies", Integer.valueOf(f.get("vacancies")), "distance", round1(distance),
				"hoursWorked", f.get("hoursWorked"), "minSalaryRate", number(j.minRate), "maxSalaryRate", number(j.maxRate),
				"referenceNumber", f.get("referenceNumber"));
		if (withSalaryText) {
			a.put("salary", salaryText(j, lang));
		}
		a.put("workShift", f.get("workShift"));
		a.put("salaryUnit", f.get("salaryUnit"));
		return a;
	}

	private static Reply search(Req r) {
		Map<String, Object> b = r.json();
		Candidate c = data.candidate(str(b, "candidateEmail"));
		double[] point = point(b);
		String unit = str(b, "distanceUnit");
		double radius = num(b.get("maxDistance"), 0);
		Set<String> contracts = keys(b.get("contractTypes"));
		Set<String> hours = keys(b.get("hoursWorked"));
		Set<String> shifts = keys(b.get("shift"));
		double salaryMax = num(b.get("salaryMax"), 0);
		String salaryUnit = str(b, "salaryUnit").isEmpty() ? "YRL" : str(b, "salaryUnit");
		double minYearly = yearly(Math.max(0, num(b.get("salaryMin"), 0)), salaryUnit);
		double maxYearly = yearly(salaryMax, salaryUnit);
		List<String> words = new ArrayList<String>();
		for (String w : str(b, "keyWord").toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}+#]+")) {
			if (!w.isEmpty()) {
				words.add(w);
			}
		}
		final Map<Job, double[]> hits = new LinkedHashMap<Job, double[]>();
		for (Job j : data.jobs) {
			int score = score(j, words.toArray(new String[0]));
			double d = point == null ? 0 : distance(point[0], point[1], j.lat, j.lng, unit);
			if (score < 0 || (point != null && radius > 0 && d > radius)
					|| (!contracts.isEmpty() && !contracts.contains(j.f.get("contractType")))
					|| (!hours.isEmpty() && !hours.contains(j.f.get("hoursWorked")))
					|| (!shifts.isEmpty() && !shifts.contains(j.f.get("workShift")))) {
				continue;
			}
			if (salaryMax > 0) {
				String ju = j.f.get("salaryUnit");
				if (j.maxRate <= 0 || yearly(j.maxRate, ju) < minYearly || yearly(j.minRate, ju) > maxYearly) {
					continue;
				}
			}
			hits.put(j, new double[] { score, d });
		}
		List<Job> sorted = new ArrayList<Job>(hits.keySet());
		Comparator<Job> newest = Comparator.comparingLong((Job j) -> j.published).reversed();
		String sort = str(b, "sortOrder").toUpperCase(Locale.ROOT);
		if (sort.equals("DATE")) {
			sorted.sort(newest);
		} else if (sort.equals("DIST")) {
			sorted.sort(Comparator.comparingDouble((Job j) -> hits.get(j)[1]).thenComparing(newest));
		} else if (sort.equals("SAL")) {
			sorted.sort(Comparator.comparingDouble((Job j) -> -yearly(j.maxRate, j.f.get("salaryUnit"))).thenComparing(newest));
		} else {
			sorted.sort(Comparator.comparingDouble((Job j) -> -hits.get(j)[0]).thenComparing(newest));
		}
		int start = Math.max(1, (int) num(b.get("startIndex"), 1));
		int size = (int) num(b.get("numberOfResults"), 10);
		size = size > 0 ? size : 10;
		List<Object> page = new ArrayList<Object>();
		for (int i = start - 1; i < sorted.size() && i < start - 1 + size; i++) {
			page.add(advert(sorted.get(i), c, hits.get(sorted.get(i))[1], r.lang, true));
		}
		return Reply.json(obj("numberOfResults", sorted.size(), "advertisementList", page));
	}

	/** Adverts sharing the sector or a title word with the given one, closest matches first. */
	private static Reply similarJobs(Req r) {
		// Similarity here is a small score. A shared sector gives 2, and each shared title word
		// longer than two letters gives 2. Only a job with some of these counts, and it then gains
		// 1 each for the same contract type and city. For example, same sector, one shared word
		// and the same city gives 5. At most ten are returned.
		Job base = data.job(r.custom(0));
		if (base == null) {
			return error("SERVICE_ERR_INVALID_DATA", "No advert " + r.custom(0));
		}
		String owner = data.sessions.get(r.token);
		final Candidate c = owner == null ? null : data.candidate(owner);
		final Map<Job, Integer> scores = new LinkedHashMap<Job, Integer>();
		Set<String> titleWords = new HashSet<String>(Arrays.asList(base.f.get("jobTitle").toLowerCase(Locale.ROOT).split("\\W+")));
		for (Job j : data.jobs) {
			if (j == base) {
				continue;
			}
			int s = j.f.get("industrySector").equals(base.f.get("industrySector")) ? 2 : 0;
			for (String w : j.f.get("jobTitle").toLowerCase(Locale.ROOT).split("\\W+")) {
				s += w.length() > 2 && titleWords.contains(w) ? 2 : 0;
			}
			// A shared sector or title word makes a job similar; contract type and city only rank it.
			if (s > 0) {
				s += j.f.get("contractType").equals(base.f.get("contractType")) ? 1 : 0;
				scores.put(j, s + (j.f.get("city").equals(base.f.get("city")) ? 1 : 0));
			}
		}
		List<Job> sorted = new ArrayList<Job>(scores.keySet());
		sorted.sort(Comparator.comparingInt((Job j) -> -scores.get(j)).thenComparingLong(j -> -j.published));
		List<Object> out = new ArrayList<Object>();
		for (Job j : sorted.subList(0, Math.min(10, sorted.size()))) {
			out.add(advert(j, c, distance(base.lat, base.lng, j.lat, j.lng, "KM"), r.lang, false));
		}
		return Reply.json(obj("numberOfResults", sorted.size(), "advertisementList", out));
	}

	private static Reply jobDetails(Req r) {
		Map<String, Object> b = r.json();
		if (str(b, "advertId").isEmpty()) {
			return error("SERVICE_ERR_MISSING_DATA", "advertId is required");
		}
		Job j = data.job(str(b, "advertId"));
		if (j == null) {
			return error("SERVICE_ERR_INVALID_DATA", "No advert " + str(b, "advertId"));
		}
		Candidate c = data.candidate(str(b, "candidateEmail"));
		Map<String, String> f = j.f;
		Map<String, String> br = data.branch(f.get("branch"));
		// Branch addresses are always given the country IND here, whatever the branch row holds.
		Map<String, Object> branch = br == null ? obj() : obj("id", br.get("id"), "branchName", br.get("branchName"),
				"city", br.get("city"), "state", br.get("state"), "country", "IND", "postalCode", br.get("postalCode"),
				"phoneNumber", br.get("phoneNumber"), "fullAddress", br.get("address1") + ", " + br.get("address2") + ", "
						+ br.get("city") + " " + br.get("postalCode"), "email", br.get("email"));
		Map<String, Object> details = obj("candidateProfile", f.get("candidateProfile"),
				"candidateSkills", f.get("candidateSkills"), "jobDescription", f.get("jobDescription"),
				"adContact", obj("id", "C" + j.id, "language", r.lang == 1 ? "es" : "en", "contactName", f.get("contactName"),
						"siteId", r.middle.isEmpty() ? "" : r.middle.get(0), "recruiterUserId", f.get("contactEmail"),
						"phone", f.get("contactPhone")),
				"industrySectorDesc", f.get("industrySector"), "maxRate", number(j.maxRate), "minRate", number(j.minRate),
				"salaryUnitDesc", data.label("salaryUnit", f.get("salaryUnit"), r.lang),
				"contractType", f.get("contractType"), "hoursWorked", f.get("hoursWorked"),
				"referenceNumber", f.get("referenceNumber"), "branch", branch, "workShift", f.get("workShift"),
				"numberOfVacancies", Integer.valueOf(f.get("vacancies")));
		Map<String, String> regions = data.regions.get("IND");
		String region = regions != null && regions.containsKey(f.get("region")) ? regions.get(f.get("region")) : f.get("region");
		return Reply.json(obj("jobDetails", details, "postedDate", String.valueOf(j.published),
				"location", f.get("city") + ", " + region, "saved", isSaved(c, j.id), "applied", isApplied(c, j.id),
				"jobTitle", f.get("jobTitle"), "numberOfViews", String.valueOf(j.views), "salary", salaryText(j, r.lang),
				"advertId", j.id));
	}

	private static Reply countView(Req r) {
		Job j = data.job(r.custom(0));
		if (j == null) {
			return error("SERVICE_ERR_INVALID_DATA", "No advert " + r.custom(0));
		}
		j.views++;
		return ok();
	}

	/**
	 * A shared job is not mailed: it only goes into the in-memory outbox, with a subject built
	 * from the sender's name (or address) and the job title.
	 */
	private static Reply sendEmail(Req r) {
		Map<String, Object> b = r.json();
		Job j = data.job(str(b, "advertId"));
		String to = str(b, "receiverEmail");
		String from = str(b, "senderEmail");
		if (to.isEmpty() || from.isEmpty() || str(b, "advertId").isEmpty()) {
			return error("SERVICE_ERR_MISSING_DATA", "advertId, receiverEmail and senderEmail are required");
		}
		if (j == null || !validEmail(to) || !validEmail(from)) {
			return error("SERVICE_ERR_INVALID_DATA", "Unknown advert or bad e-mail address");
		}
		String sender = (str(b, "senderFirstName") + " " + str(b, "senderLastName")).trim();
		data.outbox.add(obj("to", to, "toName", str(b, "receiverName"), "from", from, "fromName", sender,
				"subject", (sender.isEmpty() ? from : sender) + " shared a job: " + j.f.get("jobTitle"),
				"body", str(b, "personalMessage"), "advertId", j.id, "sent", now()));
		return ok();
	}

	// ------------------------------------------------------------------------------------------------
	// Applications, saved jobs, job agents

	private static Reply apply(Req r) {
		Map<String, Object> b = r.json();
		Candidate c = me(r, str(b, "candidateEmail"));
		Job j = data.job(str(b, "advertisementId"));
		if (j == null) {
			return error("SERVICE_ERR_INVALID_DATA", "No advert " + str(b, "advertisementId"));
		}
		if (isApplied(c, j.id)) {
			return error("SERVICE_ERR_USER_ALREADY_APPLIED", "Already applied for " + j.id);
		}
		c.applications.add(0, obj("advertisementID", j.id, "dateApplied", now(), "status", "Applied",
				"coverLetter", str(b, "coverLetter")));
		return ok();
	}

	private static Reply applications(Req r) {
		Candidate c = me(r, r.custom(0));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : c.applications) {
			Job j = data.job(str(a, "advertisementID"));
			if (j == null) {
				continue;
			}
			out.add(obj("dateApplied", str(a, "dateApplied"),
					"advertisementBean", obj("candidateProfile", j.f.get("candidateProfile"),
							"candidateSkills", j.f.get("candidateSkills"),
							"contractTypeDesc", data.label("contractType", j.f.get("contractType"), r.lang),
							"industrySector", j.f.get("industrySector"), "jobDescription", j.f.get("jobDescription"),
							"jobTitle", j.f.get("jobTitle"), "publicationDate", String.valueOf(j.published),
							"referenceNumber", j.f.get("referenceNumber")),
					"status", str(a, "status"), "advertisementID", j.id));
		}
		return Reply.json(obj("applications", out));
	}

	private static Reply withdraw(Req r) {
		Candidate c = me(r, r.custom(0));
		Map<String, Object> a = find(c.applications, "advertisementID", r.custom(1));
		if (a == null) {
			return error("SERVICE_ERR_NOT_APPLIED", "No application for " + r.custom(1));
		}
		c.applications.remove(a);
		return ok();
	}

	private static Reply saveJob(Req r) {
		Candidate c = me(r, r.custom(0));
		Job j = data.job(r.custom(1));
		if (j == null) {
			return error("SERVICE_ERR_INVALID_DATA", "No advert " + r.custom(1));
		}
		if (isSaved(c, j.id)) {
			return error("SERVICE_ERR_ALREADY_SAVED", "Already saved " + j.id);
		}
		c.saved.add(0, obj("id", data.newId(), "advertisementId", j.id, "jobTitle", j.f.get("jobTitle"), "dateSaved", now()));
		return ok();
	}

	private static Reply savedJobs(Req r) {
		return Reply.json(obj("savedJobs", me(r, r.custom(0)).saved));
	}

	/** Deletes by the saved record's id (what the app sends) or, failing that, by the advert id. */
	private static Reply deleteSavedJob(Req r) {
		Candidate c = me(r, r.custom(0));
		Map<String, Object> s = find(c.saved, "id", r.custom(1));
		s = s != null ? s : find(c.saved, "advertisementId", r.custom(1));
		if (s == null) {
			return error("SERVICE_ERR_NOT_SAVED", "Nothing saved under " + r.custom(1));
		}
		c.saved.remove(s);
		return ok();
	}

	private static Reply createAgent(Req r) {
		Map<String, Object> b = r.json();
		Candidate c = me(r, str(b, "candidateEmail"));
		if (!(b.get("jobAgent") instanceof Map)) {
			return error("SERVICE_ERR_MISSING_DATA", "jobAgent is required");
		}
		if (c.agents.size() >= MAX_AGENTS) {
			return error("SERVICE_ERR_MAXIMUM_NO_OF_AGENTS", "At most " + MAX_AGENTS + " job agents");
		}
		c.agents.add(agent(map(b.get("jobAgent")), "true".equalsIgnoreCase(str(b, "searchRan"))));
		return ok();
	}

	/** A stored job agent from the body the app sends, with the flags the list reads. */
	static Map<String, Object> agent(Map<String, Object> a, boolean searchRan) {
		String id = data.newId();
		String distance = str(a, "maxDistance").replaceAll("\\..*", "");
		boolean mail = "Y".equalsIgnoreCase(str(a, "sendEmail"));
		return obj("agentName", str(a, "agentName"), "contentType", "JOB", "exactMatch", false,
				"frequency", mail ? "DAILY" : "NEVER", "jobTitle", str(a, "jobTitle"), "selected", false,
				"hasRunAgent", searchRan, "sendEmailBool", mail, "validationRequired", false, "keywordSearchType", false,
				"longitude", num(a.get("longitude"), 0), "latitude", num(a.get("latitude"), 0), "id", id,
				"encryptedId", Long.toHexString(Long.parseLong(id) * 7919), "contractTypeArr", new ArrayList<Object>(keys(a.get("contractTypeArr"))),
				"jobProximityUnit", str(a, "jobProximityUnit").isEmpty() ? "KM" : str(a, "jobProximityUnit"),
				"lastActive", now(), "hoursWorkedArr", new ArrayList<Object>(keys(a.get("hoursWorkedArr"))),
				"jobLocation", str(a, "jobLocation"), "maxDistance", distance.isEmpty() ? "0" : distance,
				"shiftArr", new ArrayList<Object>(keys(a.get("shiftArr"))), "salaryMin", number(num(a.get("salaryMin"), 0)),
				"salaryMax", number(num(a.get("salaryMax"), 0)), "jobLanguage", str(a, "jobLanguage"));
	}

	private static Reply agents(Req r) {
		return Reply.json(obj("agents", me(r, r.custom(0)).agents));
	}

	private static Reply deleteAgent(Req r) {
		return removeById(me(r, r.custom(0)), me(r, r.custom(0)).agents, r.custom(1));
	}

	static Reply removeById(Candidate c, List<Map<String, Object>> items, String id) {
		Map<String, Object> item = find(items, "id", id);
		if (item == null) {
			return error("SERVICE_ERR_INVALID_DATA", "No record " + id);
		}
		items.remove(item);
		c.lastUpdated = System.currentTimeMillis();
		return ok();
	}

	// ------------------------------------------------------------------------------------------------
	// Profile

	static Map<String, Object> profile(Candidate c, int lang) {
		return MPGStandInProfile.profile(data, c, lang);
	}

	private static Reply profileSection(Req r, String op) {
		Map<String, Object> p = profile(me(r, r.custom(0)), r.lang);
		String key = op.equals("education") ? "educations" : op.equals("jobhistory") ? "jobJistory"
				: op.equals("skills") ? "skills" : "candidatePreferences";
		return Reply.json(obj(key, p.get(key)));
	}

	private static Reply updateProfile(Req r) {
		Candidate c = me(r, r.custom(0));
		Map<String, Object> b = r.json();
		if (b.isEmpty()) {
			return error("SERVICE_ERR_MISSING_DATA", "Nothing to update");
		}
		MPGStandInProfile.update(data, c, b);
		return ok();
	}

	private static Reply deleteSkills(Req r) {
		Candidate c = me(r, r.custom(0));
		for (Object o : list(r.json().get("skills"))) {
			String id = str(map(o), "skillId");
			Map<String, Object> s = find(c.skills, "id", id);
			c.skills.remove(s != null ? s : find(c.skills, "skillId", id));
		}
		c.lastUpdated = System.currentTimeMillis();
		return ok();
	}

	// ------------------------------------------------------------------------------------------------
	// Documents

	private static Reply documents(Req r) {
		Candidate c = me(r, r.custom(0));
		List<Object> out = new ArrayList<Object>();
		for (Doc d : c.documents) {
			out.add(obj("id", d.id, "cvName", d.name, "defaultResume", String.valueOf(d.id.equals(c.primaryDoc))));
		}
		return Reply.json(out);
	}

	private static Reply makePrimary(Req r) {
		Candidate c = me(r, r.custom(0));
		for (Doc d : c.documents) {
			if (d.id.equals(r.custom(1))) {
				c.primaryDoc = d.id;
				c.lastUpdated = System.currentTimeMillis();
				return ok();
			}
		}
		return error("SERVICE_ERR_INVALID_DATA", "No document " + r.custom(1));
	}

	private static Reply deleteDocument(Req r) {
		Candidate c = me(r, r.custom(0));
		for (Doc d : c.documents) {
			if (d.id.equals(r.custom(1))) {
				c.documents.remove(d);
				if (d.id.equals(c.primaryDoc)) {
					c.primaryDoc = c.documents.isEmpty() ? "" : c.documents.get(0).id;
				}
				c.lastUpdated = System.currentTimeMillis();
				return ok();
			}
		}
		return error("SERVICE_ERR_INVALID_DATA", "No document " + r.custom(1));
	}

	/** Multipart upload as the app writes it (quoted file name, no part Content-Type). */
	private static Reply upload(Req r) {
		Candidate c = me(r, r.custom(0));
		String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !type.contains("boundary=")) {
			return error("SERVICE_ERR_REQUEST_NOT_MULTIPART", "Expected multipart/form-data");
		}
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
		byte[] body = r.body;
		int start = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
		int headerEnd = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		int end = headerEnd < 0 ? -1 : indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd + 4);
		if (end < 0) {
			return error("SERVICE_ERR_FORMAT_ERROR", "Malformed multipart body");
		}
		String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
		String name = "";
		for (String line : headers.split("\r\n")) {
			int at = line.toLowerCase(Locale.ROOT).indexOf("filename=");
			if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition") && at >= 0) {
				name = line.substring(at + 9).trim().replace("\"", "");
			}
		}
		if (name.isEmpty() && r.exchange.getRequestHeaders().getFirst("uploaded_file") != null) {
			name = r.exchange.getRequestHeaders().getFirst("uploaded_file").trim();
		}
		name = name.replaceAll(".*[/\\\\]", "");
		byte[] bytes = Arrays.copyOfRange(body, headerEnd + 4, end);
		if (name.isEmpty() || bytes.length == 0) {
			return error("SERVICE_ERR_MISSING_DATA", "A named, non-empty file is required");
		}
		if (c.documents.size() >= MAX_DOCUMENTS || bytes.length > MAX_DOCUMENT_BYTES) {
			return error("SERVICE_ERR_UPLOAD_ERROR", "At most " + MAX_DOCUMENTS + " documents of 5 MB each");
		}
		Doc d = new Doc();
		d.id = data.newId();
		d.name = name;
		d.bytes = bytes;
		String lower = name.toLowerCase(Locale.ROOT);
		d.type = lower.endsWith(".pdf") ? "application/pdf" : lower.endsWith(".docx")
				? "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
				: lower.endsWith(".doc") ? "application/msword" : "application/octet-stream";
		c.documents.add(d);
		if (c.primaryDoc.isEmpty()) {
			c.primaryDoc = d.id;
		}
		c.lastUpdated = System.currentTimeMillis();
		// Only a text-like upload yields resume XML. A PDF or Word file holds bytes that resumeXml
		// rejects, so its upload answers a plain true.
		String resume = resumeXml(bytes);
		if (resume == null) {
			return ok();
		}
		Reply reply = Reply.text(resume);
		reply.type = "application/xml; charset=UTF-8";
		return reply;
	}

	/**
	 * The CV read out as resume XML, as the create-profile page parses it: from a text-like file,
	 * the first line of letters only is the name (first word given name, last word surname), and
	 * the first e-mail address and the first phone number of 8 to 15 digits are taken. Null for a
	 * binary file or when none of these is found.
	 */
	static String resumeXml(byte[] bytes) {
		String text = new String(bytes, StandardCharsets.UTF_8);
		if (!text.matches("[^\\x00-\\x08\\x0b\\x0e-\\x1f\\ufffd]*")) {
			return null;
		}
		String given = "", surname = "", email = "", phone = "";
		for (String line : text.split("\\r?\\n")) {
			line = line.trim();
			java.util.regex.Matcher mail = java.util.regex.Pattern.compile("[^\\s@:]+@[^\\s@]+\\.[^\\s@]+").matcher(line);
			java.util.regex.Matcher number = java.util.regex.Pattern.compile("\\+?\\d[\\d ()-]{6,}\\d").matcher(line);
			if (given.isEmpty() && line.matches("\\p{L}[\\p{L} .'-]*")) {
				String[] words = line.split("\\s+");
				given = words[0];
				surname = words.length > 1 ? words[words.length - 1] : "";
			} else if (email.isEmpty() && mail.find()) {
				email = mail.group();
			} else if (phone.isEmpty() && number.find() && number.group().replaceAll("\\D", "").matches("\\d{8,15}")) {
				phone = number.group().replaceAll("\\D", "");
			}
		}
		if (given.isEmpty() && email.isEmpty() && phone.isEmpty()) {
			return null;
		}
		return "<resume><contact><name>" + xml("givenname", given) + xml("surname", surname) + "</name>"
				+ xml("email", email) + xml("phone", phone) + "</contact></resume>";
	}

	/** An element with the text, left out when the text is empty (the parser needs a text node). */
	private static String xml(String tag, String text) {
		return text.isEmpty() ? "" : "<" + tag + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				+ "</" + tag + ">";
	}

	static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int k = 0; k < needle.length; k++) {
				if (hay[i + k] != needle[k]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static Reply download(Req r) {
		for (Candidate c : data.candidates.values()) {
			for (Doc d : c.documents) {
				if (d.id.equals(r.custom(0))) {
					Reply reply = Reply.bytes(d.type, d.bytes);
					reply.headers.put("Content-Disposition", "attachment; filename=\"" + d.name.replace("\"", "") + "\"");
					return reply;
				}
			}
		}
		return Reply.status(404, "No document " + r.custom(0));
	}

	// ------------------------------------------------------------------------------------------------
	// Branches

	private static Reply branches(Req r) {
		Map<String, Object> b = r.json();
		final double[] point = point(b);
		String unit = str(b, "distanceUnit");
		double radius = num(b.get("maxDistance"), 0);
		final Map<Map<String, String>, Double> hits = new LinkedHashMap<Map<String, String>, Double>();
		for (Map<String, String> br : data.branches) {
			double d = point == null ? 0 : distance(point[0], point[1], Double.parseDouble(br.get("lat")),
					Double.parseDouble(br.get("lng")), unit);
			if (point == null || radius <= 0 || d <= radius) {
				hits.put(br, d);
			}
		}
		List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(hits.keySet());
		sorted.sort(point == null ? Comparator.comparing((Map<String, String> br) -> br.get("branchName"))
				: Comparator.comparingDouble((Map<String, String> br) -> hits.get(br)));
		int start = Math.max(0, (int) num(b.get("startIndex"), 0));
		int size = (int) num(b.get("maxResults"), 10);
		size = size > 0 ? size : 10;
		List<Object> out = new ArrayList<Object>();
		for (int i = start; i < sorted.size() && i < start + size; i++) {
			Map<String, String> br = sorted.get(i);
			out.add(obj("id", br.get("id"), "branchName", br.get("branchName"), "address1", br.get("address1"),
					"address2", br.get("address2"), "cityStatePostalCode", br.get("city") + ", " + br.get("state") + " "
							+ br.get("postalCode"), "latitude", br.get("lat"), "longitude", br.get("lng"),
					"phoneNumber", br.get("phoneNumber"), "email", br.get("email"), "distance", round1(hits.get(br)),
					"distanceUnit", "MI".equalsIgnoreCase(unit) ? "MI" : "KM"));
		}
		// None at all within reach: no "branches" list, which the app reads as "no branches found";
		// a page past the end is an empty list.
		return Reply.json(sorted.isEmpty() ? obj("numberOfResults", 0)
				: obj("branches", out, "numberOfResults", sorted.size()));
	}

	/** A UTC calendar date for epoch milliseconds. */
	static ZonedDateTime utc(long ms) {
		return Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC);
	}
}
