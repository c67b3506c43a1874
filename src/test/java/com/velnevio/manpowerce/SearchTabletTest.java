/*
 * Drives the job search on a tablet-sized landscape configuration under Robolectric, from the home
 * form through the results screen with its map and side list, the full list, the job details pager
 * and the advanced filter row. Each test launches the home activity and clicks a find button. It
 * then waits with SearchTestSupport.results until a list adapter holds the expected row count, and
 * only then reads texts. Which jobs are selected is read from the result list held by the
 * MPGJobDetailsDataSource singleton. View counters are read back from the test server by advert
 * id.
 */
package com.velnevio.manpowerce;

import static com.velnevio.manpowerce.SearchTestSupport.map;
import static com.velnevio.manpowerce.SearchTestSupport.page;
import static com.velnevio.manpowerce.SearchTestSupport.results;
import static com.velnevio.manpowerce.SearchTestSupport.shown;
import static com.velnevio.manpowerce.SearchTestSupport.text;
import static com.velnevio.manpowerce.SearchTestSupport.until;
import static com.velnevio.manpowerce.SearchTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.m4b.maps.GoogleMap;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchPlaceholderFragment;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The search jobs through the tablet screens: the top search bar, the map with its side list, the
 * full list rows and the job details with their arrows.
 */
@RunWith(MPGTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-xlarge-land")
public class SearchTabletTest {

	/**
	 * Calls MPGTestApp.newProcess before every test, and each test then launches the home activity
	 * itself.
	 */
	@Before
	public void newProcess() throws Exception {
		MPGTestApp.newProcess();
	}

	@Test
	public void searchFromHomeAtTheCurrentPlaceFillsTheTopBarAndTheMapList() {
		// The last known position is set before launch because the test expects the place field to
		// fill from it; until then polls frame by frame, for up to 15 seconds, for that text to
		// appear.
		SearchTestSupport.here(19.08, 72.88);
		MPGHomeActivity a = MPGTestApp.launch().get();
		EditText place = (EditText) a.findViewById(R.id.atv_places);
		assertTrue(until(() -> place.getText().length() > 0));
		assertEquals("Mumbai, Maharashtra, India", place.getText().toString());
		((EditText) a.findViewById(R.id.home_edt_jobType_Industry_Skill)).setText("operator");
		// The click searches with the typed keyword and the filled-in place; results blocks until
		// the side list holds at least two rows and returns the search fragment.
		a.findViewById(R.id.home_btn_findJob).performClick();
		results(a, R.id.mpg_search_list, 2);
		assertEquals("2 jobs", shown(a, R.id.mpgsearch_tv_display_count));
		// The results top bar carries over both the keyword and the place from the home form.
		assertEquals("operator", shown(a, R.id.mpgsearch_edt_search_parmeter));
		assertEquals("Mumbai, Maharashtra, India", shown(a, R.id.mpgsearch_edt_search_location));
		ListView side = (ListView) a.findViewById(R.id.mpg_search_list);
		// text joins the visible, non-empty TextViews of a row with " | " in layout order, so the
		// leading " | 1 | " is the row number followed by title, category, contract types and
		// distance; startsWith leaves the rest of the row unchecked.
		assertTrue(text(side.getChildAt(0)).startsWith(" | 1 | Data Entry Operator | Administration | Temporary,Full time | 13 miles away"));
		assertTrue(text(side.getChildAt(1)).startsWith(" | 2 | Forklift Operator"));
	}

	@Test
	public void mapMarkersSideListAndFullListFollowNewSearches() {
		MPGHomeActivity a = MPGTestApp.launch().get();
		((EditText) a.findViewById(R.id.atv_places)).setText("Pune");
		a.findViewById(R.id.home_btn_findJob).performClick();
		// A place-only search for Pune gives five jobs on the map tab; the returned fragment owns
		// the child map fragment that map looks up.
		MPGSearchPlaceholderFragment search = results(a, R.id.mpg_search_list, 5);
		assertEquals("5 jobs", shown(a, R.id.mpgsearch_tv_display_count));
		assertEquals(View.VISIBLE, a.findViewById(R.id.searchmap_tablerow).getVisibility());
		GoogleMap map = map(search);
		// a numbered job marker and a branch marker per job
		assertEquals(10, map.getMarkers().size());
		// selected lists the index of every job whose flag is set, so "[4]" also proves that no
		// other job is selected.
		map.clickMarker(map.getMarkers().get(4));
		assertEquals("[4]", selected());
		// a new search from the top bar reloads the same screen and map
		((EditText) a.findViewById(R.id.mpgsearch_edt_search_parmeter)).setText("operator");
		((EditText) a.findViewById(R.id.mpgsearch_edt_search_location)).setText("Mumbai");
		a.findViewById(R.id.mpgsearch_btn_find_job).performClick();
		// The list still holds the five rows of the previous search, which already satisfies a
		// check for two rows, so the wait is on the count label instead.
		assertTrue(until(() -> shown(a, R.id.mpgsearch_tv_display_count).equals("2 jobs")));
		// Two jobs give four markers, the same two per job as the ten markers for five jobs;
		// marker 1 lies within 0.1 degree of latitude 19.08.
		assertEquals(4, map.getMarkers().size());
		assertEquals(19.08, map.getMarkers().get(1).getPosition().latitude, 0.1);
		map.clickMarker(map.getMarkers().get(1));
		// jobs() reads the new result list, so "[1]" means that only index 1 of the new results is
		// marked.
		assertEquals("[1]", selected());
		// The list button swaps the map row for the full list row; the 200 ms idle lets the switch
		// happen before visibility is checked.
		a.findViewById(R.id.mpgsearch_btn_list).performClick();
		MPGTestApp.idle(200);
		assertEquals(View.VISIBLE, a.findViewById(R.id.searchlist_tablerow).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.searchmap_tablerow).getVisibility());
		ListView full = (ListView) a.findViewById(R.id.search_list);
		// The row is built straight from the adapter with no convert view, so it can be checked
		// even if the list has not laid out its children; a full row ends with the View and Apply
		// labels.
		String row = text(full.getAdapter().getView(1, null, full));
		assertTrue(row, row.startsWith(" | 2 | Forklift Operator | Logistics | Temporary,Full time | 13 miles away"));
		assertTrue(row, row.endsWith(" | View | Apply"));
	}

	/** The indexes of the jobs marked as selected. */
	static String selected() {
		List<Integer> selected = new ArrayList<Integer>();
		// jobs() is called again on each pass and reads the singleton each time; an empty result
		// list gives "[]".
		for (int i = 0; i < jobs().size(); i++) {
			if (jobs().get(i).isJobSelected()) {
				selected.add(i);
			}
		}
		return selected.toString();
	}

	/**
	 * Reads the result list of the latest search from the MPGJobDetailsDataSource singleton; the
	 * tests compare its indexes with marker and row positions.
	 */
	static List<MPGAdvertiseMent> jobs() {
		return MPGJobDetailsDataSource.getInstance().getSearchResultGlobalData().getJobList();
	}

	@Test
	public void viewOpensTheDetailsAndTheArrowsMoveThroughTheResults() throws Exception {
		MPGHomeActivity a = MPGTestApp.launch().get();
		((EditText) a.findViewById(R.id.atv_places)).setText("Pune");
		a.findViewById(R.id.home_btn_findJob).performClick();
		results(a, R.id.mpg_search_list, 5);
		// Counters are read before the details open so that each open can be checked to add
		// exactly one view; the asserts below tie these ids to the fourth and fifth results.
		int customerService = views("100004");
		int accounts = views("100005");
		ListView side = (ListView) a.findViewById(R.id.mpg_search_list);
		// View is clicked on a row built for adapter position 3, the fourth job; the wait holds
		// until the pager exists and its registered page 3 shows that job's reference.
		side.getAdapter().getView(3, null, side).findViewById(R.id.search_btn_view).performClick();
		assertTrue(until(() -> a.findViewById(R.id.mpg_JobDetailsViewPager) != null
				&& text(page((ViewPager) a.findViewById(R.id.mpg_JobDetailsViewPager), 3).getView()).contains("MPG-PUN-004")));
		ViewPager pages = (ViewPager) a.findViewById(R.id.mpg_JobDetailsViewPager);
		// "4 of 5" is the one-based page position over the result count.
		assertEquals("4 of 5", shown(a, R.id.mpg_jobDetail_NoOfJobs));
		String details = text(page(pages, 3).getView());
		assertTrue(details, details.startsWith(" | Customer Service Executive | "));
		assertTrue(details, details.contains(" | Save | Share | "));
		assertEquals(customerService + 1, views("100004"));
		// Next starts a smooth scroll; settle advances the main looper by a second and computes
		// the scroll so the page change finishes as it would on a device.
		a.findViewById(R.id.mpg_jobDetail_NextBtn).performClick();
		SearchTestSupport.settle(pages);
		assertTrue(until(() -> text(page(pages, 4).getView()).contains("MPG-PUN-005")));
		assertEquals("5 of 5", shown(a, R.id.mpg_jobDetail_NoOfJobs));
		// On the last result the Next arrow is hidden, and moving onto a page counts a view just
		// as opening one does.
		assertEquals(View.GONE, a.findViewById(R.id.mpg_jobDetail_NextBtn).getVisibility());
		assertEquals(accounts + 1, views("100005"));
	}

	@Test
	public void advancedRowOverTheResultsFiltersWithAChosenPlaceSuggestion() throws Exception {
		// The controller is kept, and not only the activity, because suggest uses it to give the
		// window focus while the drop-down shows.
		ActivityController<MPGHomeActivity> home = MPGTestApp.launch();
		MPGHomeActivity a = home.get();
		// The search starts through SearchJobsTest.find, then waits until the side list shows two
		// rows.
		SearchJobsTest.find(a, "developer", "Bengaluru");
		results(a, R.id.mpg_search_list, 2);
		assertEquals("2 jobs", shown(a, R.id.mpgsearch_tv_display_count));
		// tap sends a touch to the window at the button's on-screen middle, so whichever view is
		// on top there receives it.
		SearchTestSupport.tap(a, a.findViewById(R.id.mpg_search_btn_show_advanced_search));
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_tr_advanced_search).getVisibility());
		AutoCompleteTextView place = (AutoCompleteTextView) a.findViewById(R.id.mpgsearch_edt_search_location);
		// Typing "Ba" one key at a time waits for a drop-down whose first entry has the given
		// description; idleUntil then waits for three suggestions before the first is chosen.
		SearchTestSupport.suggest(home, place, "Ba", "Bengaluru, Karnataka, India");
		assertTrue(MPGTestApp.idleUntil(() -> place.getAdapter().getCount() == 3, 10000));
		place.setListSelection(0);
		place.performCompletion();
		SearchJobsTest.choose(a, R.id.type_array, 0);
		SearchJobsTest.choose(a, R.id.shift_spinner, 0);
		// the open row lies over the results, so its Filter takes the tap
		SearchTestSupport.tap(a, a.findViewById(R.id.mpgsearch_btn_filter));
		// With a single match the count label uses the singular form.
		assertTrue(until(() -> shown(a, R.id.mpgsearch_tv_display_count).equals("1 job")));
		MPGSearchPlaceholderFragment search = results(a, R.id.mpg_search_list, 1);
		assertTrue(text(((ListView) a.findViewById(R.id.mpg_search_list)).getChildAt(0)).startsWith(" | 1 | Python Developer"));
		// Filtering also closes the advanced row.
		assertEquals(View.GONE, a.findViewById(R.id.search_tr_advanced_search).getVisibility());
		// getSearchConditionJSON builds the search conditions from the fragment's state; joining
		// four fields into one string lets a single comparison check contract type, shift and
		// position together.
		JSONObject sent = search.getSearchConditionJSON("1", false);
		assertEquals("[\"PERM\"] [\"DAY\"] 12.9716 77.5946", sent.get("contractTypes") + " " + sent.get("shift") + " "
				+ sent.get("latitude") + " " + sent.get("longitude"));
	}
}
