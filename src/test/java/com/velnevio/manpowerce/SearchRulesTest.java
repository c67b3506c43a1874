/*
 * Tests the rules beneath the search screens: what the home screen refuses, the JSON body the
 * search fragment builds from an MPGSearchRequest, and how MPGJsonParser reads result pages and
 * merges them. Each test resets the app's static state and launches the home screen first. The
 * fragment needs the running activity, and the parser is obtained with the activity as its
 * context. Bodies are built directly with getSearchConditionJSON, so each rule is checked without
 * going through the screens.
 */
package com.velnevio.manpowerce;

import static com.velnevio.manpowerce.SearchTestSupport.post;
import static com.velnevio.manpowerce.SearchTestSupport.results;
import static com.velnevio.manpowerce.SearchTestSupport.shown;
import static com.velnevio.manpowerce.SearchTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchPlaceholderFragment;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.model.MPGJobSearchResults;
import com.velnevio.manpowerce.model.MPGSearchRequest;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules the search jobs rest on: the checks of what is typed, the search request the filters
 * build and the parser of the results.
 */
@RunWith(MPGTestRunner.class)
public class SearchRulesTest {

	@Before
	public void newProcess() throws Exception {
		MPGTestApp.newProcess();
	}

	@Test
	public void anUnknownPlaceIsRefusedAndNoKeywordNorPlaceFindsEveryJob() {
		MPGHomeActivity a = MPGTestApp.launch().get();
		// Atlantis cannot be found, so the search is refused with a toast. Afterwards the list has
		// no adapter and the title is empty.
		SearchJobsTest.find(a, "nurse", "Atlantis");
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.mpg_warrning_invalid_location), ShadowToast.getTextOfLatestToast());
		MPGTestApp.idle(300);
		assertNull(((ListView) a.findViewById(R.id.search_list)).getAdapter());
		assertEquals("", shown(a, R.id.textView_title));
		a.onBackPressed();
		assertTrue(until(() -> a.findViewById(R.id.home_btn_findJob) != null));
		SearchJobsTest.find(a, "", "");
		MPGSearchPlaceholderFragment search = results(a, R.id.search_list, 10);
		assertEquals("30 jobs", shown(a, R.id.textView_title));
		// With no place typed, the body carries no coordinates at all.
		assertFalse(search.getSearchConditionJSON("1", false).has("latitude"));
	}

	@Test
	public void aSalaryRangeBelowItsMinimumIsRefused() throws Exception {
		MPGHomeActivity a = MPGTestApp.launch().get();
		a.findViewById(R.id.home_tv_advancedSearch).performClick();
		assertTrue(until(() -> a.findViewById(R.id.mpg_search_numpicker_low) != null));
		String low = shown(a, R.id.mpg_search_numpicker_low);
		String high = shown(a, R.id.mpg_search_numpicker_high);
		// A low position above the high one (5 against 3) is refused with a toast, and both
		// pickers keep what they showed before.
		SearchTestSupport.salaryRange(a, 5, 3);
		assertEquals(a.getString(R.string.mpg_advanced_search_salary_range_validation), ShadowToast.getTextOfLatestToast());
		assertEquals(low, shown(a, R.id.mpg_search_numpicker_low));
		assertEquals(high, shown(a, R.id.mpg_search_numpicker_high));
	}

	@Test
	public void theSearchRequestCarriesOnlyTheFiltersThatAreSet() throws Exception {
		MPGHomeActivity a = MPGTestApp.launch().get();
		SearchJobsTest.find(a, "", "");
		MPGSearchPlaceholderFragment search = results(a, R.id.search_list, 10);
		// Only a keyword is set, with no filter lists. The expected body holds the keyword, an
		// empty locationId, the distance and the paging, but no contract, hours, shift, salary or
		// sort keys.
		MPGSearchRequest r = request("nurse", null, null, null);
		r.setLatitude("0.0");
		r.setLongitude("0.0");
		search.setSearchRequest(r);
		// Coordinates of 0.0 are left out of the body. startIndex comes from the first argument,
		// and numberOfResults is 10.
		assertEquals("{\"countryCode\":\"IND\",\"language\":\"en\",\"keyWord\":\"nurse\",\"locationId\":\"\",\"maxDistance\":\"25\","
				+ "\"distanceUnit\":\"KM\",\"startIndex\":\"11\",\"numberOfResults\":\"10\"}", search.getSearchConditionJSON("11", false).toString());
		// An empty hours list is left out of the body, and a minimum salary without a maximum
		// sends neither bound.
		r = request("", Arrays.asList("PERM"), new ArrayList<String>(), Arrays.asList("NGT"));
		r.setLatitude("18.52");
		r.setLongitude("73.85");
		r.setSalaryMin(100000);
		r.setSalaryUnit("YRL");
		r.setSortOrder("DATE");
		search.setSearchRequest(r);
		JSONObject sent = search.getSearchConditionJSON("1", false);
		assertEquals("18.52 73.85 [\"PERM\"] false [\"NGT\"] false DATE", sent.get("latitude") + " " + sent.get("longitude") + " "
				+ sent.get("contractTypes") + " " + sent.has("hoursWorked") + " " + sent.get("shift") + " " + sent.has("salaryMin") + " "
				+ sent.get("sortOrder"));
		r.setSalaryMax(500000);
		// These two preferences mark a user as signed in, whose username then goes out as
		// candidateEmail. The body also carries both salary bounds once the maximum is set.
		MPGCommonUtil.setUserPrefernce(a, "isusersignin", "1");
		MPGCommonUtil.setUserPrefernce(a, "username", "asha.rao@example.com");
		sent = search.getSearchConditionJSON("1", false);
		assertEquals("100000 500000 YRL asha.rao@example.com", sent.get("salaryMin") + " " + sent.get("salaryMax") + " "
				+ sent.get("salaryUnit") + " " + sent.get("candidateEmail"));
	}

	@Test
	public void theParserReadsTheStandInsPagesAndAddsThemUp() throws Exception {
		MPGHomeActivity a = MPGTestApp.launch().get();
		MPGJsonParser parser = MPGJsonParser.getInstance(a);
		JSONObject body = new JSONObject("{\"countryCode\":\"IND\",\"language\":\"en\",\"keyWord\":\"\",\"locationId\":\"\","
				+ "\"latitude\":\"19.076\",\"longitude\":\"72.8777\",\"maxDistance\":\"50\",\"distanceUnit\":\"KM\","
				+ "\"numberOfResults\":\"3\",\"sortOrder\":\"DIST\",\"startIndex\":\"1\"}");
		// This is the first page of three out of five Mumbai jobs sorted by distance;
		// numberOfResults holds the total, not the page size.
		MPGJobSearchResults results = parser.parseJobSearchResults(post("/jobslist", body).toString(), null);
		assertEquals("5", results.getNumberOfResults());
		assertEquals(3, results.getJobList().size());
		MPGAdvertiseMent job = results.getJobList().get(0);
		assertEquals("100007 Retail Sales Associate Retail Permanent Part time 4.3 8 MPG-MUM-007 150000.00 200000.00",
				job.getAdvtId() + " " + job.getTitle() + " " + job.getIndustrySector() + " " + job.getContractType() + " "
						+ job.getHoursWorked() + " " + job.getDistance() + " " + job.getNoOfOpenings() + " " + job.getReferenceNumber()
						+ " " + job.getMinRate() + " " + job.getMaxRate());
		// Rates are shown with thousands separators and the unit YRL as "(Yearly)".
		assertEquals("INR 150,000 - 200,000 (Yearly)", job.getSalary());
		// The posted date reads as a three-letter month, a two-digit day and a four-digit year.
		assertTrue(job.getPostedOn(), job.getPostedOn().matches("[A-Z][a-z]{2} \\d{2}, \\d{4}"));
		assertEquals("Mumbai 19.1136 72.8697", job.getmJobLocation().getLocationName() + " " + job.getmJobLocation().getLatitude() + " "
				+ job.getmJobLocation().getLongitude());
		// Passing the earlier results makes the parser append to that object and return it.
		// startIndex 4 fetches the other two jobs, which gives five distinct ids.
		MPGJobSearchResults more = parser.parseJobSearchResults(post("/jobslist", body.put("startIndex", "4")).toString(), results);
		assertTrue(more == results);
		assertEquals(5, ids(results.getJobList()).size());
		// A keyword that matches nothing gives a total of "0" and an empty, non-null list.
		MPGJobSearchResults none = parser.parseJobSearchResults(post("/jobslist", body.put("keyWord", "astronaut")).toString(), null);
		assertEquals("0", none.getNumberOfResults());
		assertEquals(0, none.getJobList().size());
	}

	/**
	 * The request has an empty place name and a distance of 25 KM. The filter lists are passed as
	 * given and may be null or empty.
	 */
	static MPGSearchRequest request(String keyword, List<String> contracts, List<String> hours, List<String> shifts) {
		MPGSearchRequest r = new MPGSearchRequest();
		r.setKeyWord(keyword);
		r.setLocationName("");
		r.setMaxDistance("25");
		r.setDistanceUnit("KM");
		r.setContractType(contracts);
		r.setHoursWorked(hours);
		r.setShift(shifts);
		return r;
	}

	/**
	 * A set collapses repeated ids, so its size shows how many distinct jobs the merged pages
	 * hold.
	 */
	static Set<String> ids(List<MPGAdvertiseMent> jobs) {
		Set<String> ids = new HashSet<String>();
		for (MPGAdvertiseMent job : jobs) {
			ids.add(job.getAdvtId());
		}
		return ids;
	}
}
