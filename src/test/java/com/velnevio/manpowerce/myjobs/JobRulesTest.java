/*
 * Checks, without driving any screen, how server answers become a validity flag, a message and an
 * error code, which e-mail addresses MPGCommonUtil.isValidEmail accepts, and how the applications
 * and saved-jobs JSON turn into model lists. Answers go through parse, which joins the three
 * outputs of MPGParseServiceResponse into one string so that each case is a single assertEquals.
 */
package com.velnevio.manpowerce.myjobs;

import static com.velnevio.manpowerce.MPGTestApp.launch;
import static com.velnevio.manpowerce.myjobs.JobsHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.model.MPGMyJobApplications;
import com.velnevio.manpowerce.model.MPGSavedJobs;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/** The rules the save/apply/share/alert/list jobs rest on. */
@RunWith(MPGTestRunner.class)
public class JobRulesTest {

	@Before
	public void setUp() throws Exception {
		MPGTestApp.newProcess();
	}

	/** What MPGParseServiceResponse makes of an answer: "valid|message|code". */
	private static String parse(String status, String result, boolean ownMessage) {
		HashMap<String, String> answer = new HashMap<String, String>();
		answer.put("status", status);
		answer.put("result", result);
		MPGParseServiceResponse response = new MPGParseServiceResponse();
		// The answer is given as the HTTP status and the raw body under "status" and "result". The
		// ownMessage flag is passed straight on, and the 401 cases below show it turning off the
		// app's own message.
		boolean valid = response.isvalidresponse(RuntimeEnvironment.getApplication(), answer, ownMessage);
		// The tests expect an empty message or code to print as nothing, so a clean answer reads
		// "true||" rather than containing "null".
		return valid + "|" + response.getErrorMessage() + "|" + response.getErrCode();
	}

	@Test
	public void errorCodesMapToTheirMessages() {
		Context c = RuntimeEnvironment.getApplication();
		Object[][] codes = { { "SERVICE_ERR_MAXIMUM_NO_OF_AGENTS", R.string.warning_job_agent_limit_exceed },
				{ "SERVICE_ERR_USER_ALREADY_EXISTS", R.string.mpg_user_exists },
				{ "SERVICE_ERR_ALREADY_SAVED", R.string.mpg_job_already_saved },
				{ "SERVICE_ERR_USER_ALREADY_APPLIED", R.string.mpg_jobapply_already_applied },
				{ "SERVICE_ERR_ALREADY_APPLIED", R.string.mpg_jobapply_already_applied },
				{ "SERVICE_ERR_CANDIDATE_NOT_IN_SITE", R.string.warning_wrong_username },
				{ "SERVICE_ERR_MISSING_DATA", R.string.warning_wrong_username },
				{ "ERROR_USER_NOT_LOGGED_IN", R.string.mpg_reg_success_login_failed },
				{ "SERVICE_ERR_INVALID_DATA", R.string.mpg_invalid_data },
				{ "SERVICE_ERR_IDENTIDY_NOT_MATCHING", R.string.mpg_user_login_doesnt_match },
				{ "SERVICE_ERR_IDENTITY_NOT_MATCHING", R.string.mpg_candidate_ldentity_doesnt_match },
				{ "SERVICE_ERR_NOT_APPLIED", R.string.mpg_user_didnt_apply },
				{ "SERVICE_ERR_NOT_SAVED", R.string.warning_service_failure },
				{ "SERVICE_ERR_SOMETHING_NEW", R.string.warning_service_failure } };
		for (Object[] code : codes) {
			// For every code, the server's own errorMessage is dropped in favour of the app
			// string. For example, SERVICE_ERR_ALREADY_SAVED gives "false|", then the text of
			// mpg_job_already_saved, then "|SERVICE_ERR_ALREADY_SAVED". A code missing from the
			// table, such as SERVICE_ERR_SOMETHING_NEW, keeps its code but takes
			// warning_service_failure.
			assertEquals("false|" + c.getString((Integer) code[1]) + "|" + code[0],
					parse("200", "{\"errorCode\":\"" + code[0] + "\",\"errorMessage\":\"server text\"}", false));
		}
		// only a body with both keys is an error
		assertEquals("true||", parse("200", "{\"errorCode\":\"SERVICE_ERR_ALREADY_SAVED\"}", false));
	}

	@Test
	public void statusesDecideValidityAndMessage() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals("true||", parse("200", "true", false));
		// A 401 brings the token-failure message unless the caller words the error itself, in
		// which case the message stays empty.
		assertEquals("false|" + c.getString(R.string.mpg_failed_get_token) + "|", parse("401", "", false));
		assertEquals("false||", parse("401", "", true));
		// With status "0" the body is passed on unchanged as the message, and the code stays
		// empty.
		assertEquals("false|mpg_check_your_data_connection|", parse("0", "mpg_check_your_data_connection", false));
		// A 500 is invalid but leaves both message and code empty; the user is told of the failure
		// by the toast checked on the next line.
		assertEquals("false||", parse("500", "oops", false));
		assertEquals(c.getString(R.string.warning_service_failure), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailAddressesAreChecked() {
		// These are accepted: surrounding spaces, plus and percent in the local part, a hyphen in
		// the domain and a six-letter top-level domain.
		for (String good : new String[] { "ravi.kumar@example.com", " Ravi_K+jobs@mail.example.co.in ", "a%b@x-y.org", "ravi@example.museum" }) {
			assertTrue(good, MPGCommonUtil.isValidEmail(good));
		}
		// These are rejected: empty, no @, no dot after the @, a one-letter top-level domain, an
		// inner space, an empty local part and a doubled @.
		for (String bad : new String[] { "", "ravi", "ravi@example", "ravi@example.c", "ravi kumar@example.com",
				"@example.com", "ravi@@example.com" }) {
			assertFalse(bad, MPGCommonUtil.isValidEmail(bad));
		}
	}

	@Test
	public void applicationAndSavedListsParse() {
		MPGJsonParser parser = MPGJsonParser.getInstance(launch().get());
		// Each field comes back as the same string that is in the JSON, dates included. The title
		// and reference are read from the nested advertisementBean.
		List<MPGMyJobApplications> applied = parser.parseMyApplications("{\"applications\":[{\"dateApplied\":\"1700000000000\","
				+ "\"advertisementBean\":{\"jobTitle\":\"Staff Nurse\",\"industrySector\":\"Healthcare\",\"publicationDate\":\"1690000000000\","
				+ "\"referenceNumber\":\"MPG-PUN-001\"},\"status\":\"Sorry Job Filled\",\"advertisementID\":\"100001\"}]}");
		assertEquals(1, applied.size());
		assertEquals("100001", applied.get(0).getAdvertisementID());
		assertEquals("Sorry Job Filled", applied.get(0).getStatus());
		assertEquals("1700000000000", applied.get(0).getDateApplied());
		assertEquals("Staff Nurse", applied.get(0).getAdvertisementBean().getTitle());
		assertEquals("MPG-PUN-001", applied.get(0).getAdvertisementBean().getReferenceNumber());
		// An error body yields an empty list, while a body with neither "applications" nor an
		// error yields null, so callers must handle both.
		assertTrue(parser.parseMyApplications("{\"errorCode\":\"SERVICE_ERR_EJB\"}").isEmpty());
		assertNull(parser.parseMyApplications("{\"other\":[]}"));

		// The second entry has only id and advertisementId yet still parses, and entries keep the
		// JSON's order. The id becomes the save id, which is distinct from the advert id.
		List<MPGSavedJobs> saved = parser.parseMySavedJobs("{\"savedJobs\":[{\"id\":\"1015\",\"advertisementId\":\"100005\","
				+ "\"jobTitle\":\"Accounts Assistant\",\"dateSaved\":\"1700000000000\"},{\"id\":\"1013\",\"advertisementId\":\"100003\"}]}");
		assertEquals(2, saved.size());
		assertEquals("1015", saved.get(0).getSaveId());
		assertEquals("100005", saved.get(0).getAdvertisement_Id());
		assertEquals("Accounts Assistant", saved.get(0).getAdvertisement().getTitle());
		assertEquals("1700000000000", saved.get(0).getDateSaved());
		assertEquals("1013", saved.get(1).getSaveId());
	}
}
