/*
 * End-to-end searches, driven from the home screen the way a user runs them. Each test first
 * resets the app's static state (see newProcess) and goes through splash to home with
 * MPGTestApp.launch. It then types into the home fields and clicks Find Job, and waits for the
 * results before it checks anything. The app's worker threads post their answers back to the main
 * looper, so every check after a click runs through idle or a waiting helper rather than reading
 * views at once. The checks read what the user sees (list rows, the title count, map markers,
 * detail pages) and, where useful, the request body the search fragment builds. SearchRulesTest
 * reuses find.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.m4b.maps.GoogleMap;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchPlaceholderFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The searches on the phone, run as a user runs them from the home screen against the
 * server stand-in.
 */
@RunWith(MPGTestRunner.class)
public class SearchJobsTest {

	/**
	 * The controller is dropped here. A test that needs it, such as the suggestion test, calls
	 * MPGTestApp.launch itself.
	 */
	static MPGHomeActivity home() {
		return MPGTestApp.launch().get();
	}

	/**
	 * An empty keyword and an empty place are a valid search; the browse tests pass "" for both
	 * and get every job. The click only starts the search, so callers must wait for results before
	 * reading the list.
	 */
	static void find(MPGHomeActivity a, String keyword, String place) {
		((EditText) a.findViewById(R.id.home_edt_jobType_Industry_Skill)).setText(keyword);
		((EditText) a.findViewById(R.id.atv_places)).setText(place);
		a.findViewById(R.id.home_btn_findJob).performClick();
	}

	/**
	 * The adapter builds a fresh view for the index, passing null as the view to reuse. This means
	 * the row does not have to be laid out as a child of the ListView. It is then flattened to the
	 * text the assertions match against.
	 */
	static String row(MPGHomeActivity a, int listId, int index) {
		ListView list = (ListView) a.findViewById(listId);
		return text(list.getAdapter().getView(index, null, list));
	}

	@Before
	public void newProcess() throws Exception {
		MPGTestApp.newProcess();
	}

	@Test
	public void searchByKeywordAndPlaceShowsTheResultsAndTheirCount() {
		MPGHomeActivity a = home();
		find(a, "operator", "Mumbai");
		// The returned fragment still holds the request it sent, which lets the test check that
		// the typed place was turned into coordinates.
		MPGSearchPlaceholderFragment search = results(a, R.id.search_list, 2);
		assertEquals("2 jobs", shown(a, R.id.textView_title));
		assertEquals("19.076", search.getSearchRequest().getLatitude());
		// Rows begin with the job's number in the list, so row 0 starts " | 1 | " and row 1
		// contains " | 2 | ".
		assertTrue(row(a, R.id.search_list, 0).startsWith(" | 1 | Data Entry Operator | Administration | Temporary,Full time | 13 miles away"));
		assertTrue(row(a, R.id.search_list, 1).contains(" | 2 | Forklift Operator | Logistics | Temporary,Full time | 13 miles away"));
	}

	@Test
	public void currentLocationFillsThePlaceAndSearchesThere() {
		// The device is placed at Pune before launch so that the home screen can fill the place
		// field from the current location.
		SearchTestSupport.here(18.52, 73.85);
		MPGHomeActivity a = home();
		EditText place = (EditText) a.findViewById(R.id.atv_places);
		// The place arrives asynchronously, after the location lookup answers, so the test waits
		// for any text before comparing it.
		assertTrue(until(() -> place.getText().length() > 0));
		assertEquals("Pune, Maharashtra, India", place.getText().toString());
		((EditText) a.findViewById(R.id.home_edt_jobType_Industry_Skill)).setText("developer");
		a.findViewById(R.id.home_btn_findJob).performClick();
		results(a, R.id.search_list, 1);
		assertEquals("1 job", shown(a, R.id.textView_title));
		assertTrue(row(a, R.id.search_list, 0).contains("Java Developer"));
	}

	@Test
	public void placeSuggestionsShowWhileTypingAndOneIsChosen() throws Exception {
		ActivityController<MPGHomeActivity> home = MPGTestApp.launch();
		AutoCompleteTextView place = (AutoCompleteTextView) home.get().findViewById(R.id.atv_places);
		SearchTestSupport.suggest(home, place, "Mum", "Mumbai, Maharashtra, India");
		// the answers come one a key, in order: the last one (for "Mum") holds three places
		assertTrue(MPGTestApp.idleUntil(() -> place.getAdapter().getCount() == 3, 10000));
		// Row 0 of the suggestion adapter shows the first description. Items are maps, and their
		// "description" entry is the text that completion puts into the field.
		assertEquals(" | Mumbai, Maharashtra, India", text(place.getAdapter().getView(0, null, (android.view.ViewGroup) place.getParent())));
		assertEquals("Navi Mumbai, Maharashtra, India", ((Map<?, ?>) place.getAdapter().getItem(2)).get("description"));
		// Selecting index 2 and completing acts like tapping the third suggestion. The idle that
		// follows lets the completion settle before the field and the popup are checked.
		place.setListSelection(2);
		place.performCompletion();
		MPGTestApp.idle(500);
		assertEquals("Navi Mumbai, Maharashtra, India", place.getText().toString());
		assertFalse(place.isPopupShowing());
	}

	@Test
	public void advancedFiltersNarrowTheSearch() throws Exception {
		SearchTestSupport.here(18.52, 73.85);
		MPGHomeActivity a = home();
		EditText homePlace = (EditText) a.findViewById(R.id.atv_places);
		assertTrue(until(() -> homePlace.getText().length() > 0));
		// The home field is cleared so that the advanced screen has to find the current place on
		// its own, which the next wait checks.
		homePlace.setText("");
		a.findViewById(R.id.home_tv_advancedSearch).performClick();
		assertTrue(until(() -> a.findViewById(R.id.type_array) != null));
		// the advanced search finds the current place by itself
		assertTrue(until(() -> shown(a, R.id.mpgsearch_edt_search_location).equals("Pune, Maharashtra, India")));
		// the distance bar's labels read apart, each ending before the next begins
		ViewGroup labels = (ViewGroup) a.findViewById(R.id.mpg_seekbar_label);
		// For each pair of labels, the left edge of the earlier one plus its measured width
		// (including a trailing space) must fall short of the next one's left edge. text(labels)
		// is the failure message.
		for (int i = 1; i < labels.getChildCount(); i++) {
			TextView label = (TextView) labels.getChildAt(i - 1);
			assertTrue(text(labels), label.getLeft() + label.getPaint().measureText(label.getText() + " ") < labels.getChildAt(i).getLeft());
		}
		// Item 0 of each multi-choice dialog is ticked. The body checked below shows that these
		// are PERM, FT and DAY.
		choose(a, R.id.type_array, 0);
		choose(a, R.id.hours_spinner, 0);
		choose(a, R.id.shift_spinner, 0);
		assertEquals(" | Permanent", text(a.findViewById(R.id.type_array)));
		// Salary positions 0 and 3 read "0" and "4 L". The body sends them as 0 and 400000 with
		// the unit YRL.
		SearchTestSupport.salaryRange(a, 0, 3);
		assertEquals("0 - 4 L", shown(a, R.id.mpg_search_numpicker_low) + " - " + shown(a, R.id.mpg_search_numpicker_high));
		// Releasing the distance bar with a place typed runs the search.
		SeekBar distance = (SeekBar) a.findViewById(R.id.custom_seekbar);
		// x lies 10% of the way across the track, measured between the left and right padding; the
		// assertion expects this to read as progress 10, sent below as maxDistance 10.
		float x = distance.getPaddingLeft() + (distance.getWidth() - distance.getPaddingLeft() - distance.getPaddingRight()) * 0.1f;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same x make a tap; releasing the bar with a place present runs
		// the search.
		distance.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		distance.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
		assertEquals(10, distance.getProgress());
		MPGSearchPlaceholderFragment search = results(a, R.id.search_list, 1);
		assertEquals("1 job", shown(a, R.id.textView_title));
		assertTrue(row(a, R.id.search_list, 0).contains("Accounts Assistant | Finance | Permanent,Full time"));
		// The body is built for page "1" from the fragment's current request, so the filters can
		// be checked without capturing traffic.
		JSONObject sent = search.getSearchConditionJSON("1", false);
		assertEquals("[\"PERM\"] [\"FT\"] [\"DAY\"] 0 400000 YRL 10 KM", sent.get("contractTypes") + " " + sent.get("hoursWorked") + " "
				+ sent.get("shift") + " " + sent.get("salaryMin") + " " + sent.get("salaryMax") + " " + sent.get("salaryUnit") + " "
				+ sent.get("maxDistance") + " " + sent.get("distanceUnit"));
		// Back leaves the results, and the home screen's Find Job button shows again.
		a.onBackPressed();
		assertTrue(until(() -> a.findViewById(R.id.home_btn_findJob) != null));
	}

	/** Ticks the item in the multi-choice dialog of the spinner and confirms it. */
	static void choose(MPGHomeActivity a, int spinnerId, int item) {
		// Each spinner opens a multi-choice dialog. The item is ticked by clicking the dialog
		// list's child at that position and then OK; the short idle lets the spinner show its new
		// text.
		a.findViewById(spinnerId).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getListView().performItemClick(d.getListView().getChildAt(item), item, item);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MPGTestApp.idle(100);
	}

	@Test
	public void sortOrdersTheResults() {
		MPGHomeActivity a = home();
		find(a, "", "Pune");
		results(a, R.id.search_list, 5);
		Spinner sort = (Spinner) a.findViewById(R.id.mpgsearch_spinner_sortby);
		assertEquals("Relevance", sort.getSelectedItem());
		// The reordered list arrives asynchronously, so the wait is on the new first row rather
		// than on a fixed delay. Index 2 is Distance.
		sort.setSelection(2, false);
		assertTrue(until(() -> row(a, R.id.search_list, 0).contains("Accounts Assistant")));
		assertEquals("Distance", sort.getSelectedItem());
		assertTrue(row(a, R.id.search_list, 1).contains("Staff Nurse | Healthcare | Permanent,Full time | 4 miles away"));
		assertTrue(row(a, R.id.search_list, 4).contains("Java Developer"));
		sort.setSelection(1, false);
		assertTrue(until(() -> row(a, R.id.search_list, 0).contains("Warehouse Associate")));
		// Under the order at index 1 the nearest job, Accounts Assistant at 0 miles, comes last.
		assertTrue(row(a, R.id.search_list, 4).contains("Accounts Assistant | Finance | Permanent,Full time | 0 miles away"));
		assertEquals("5 jobs", shown(a, R.id.textView_title));
	}

	@Test
	public void browseListMapCardsAndMorePages() {
		MPGHomeActivity a = home();
		find(a, "", "");
		// The first page holds 10 rows, while the title counts all 30 jobs.
		MPGSearchPlaceholderFragment search = results(a, R.id.search_list, 10);
		assertEquals("30 jobs", shown(a, R.id.textView_title));
		a.findViewById(R.id.mpgsearch_btn_map).performClick();
		MPGTestApp.idle(200);
		// The map button hides the list fragment and shows the map layout in its place.
		assertEquals(View.GONE, a.findViewById(R.id.searchlist_fragment).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.searchmap_layout).getVisibility());
		ViewPager cards = (ViewPager) a.findViewById(R.id.mpg_id_search_viewpager);
		GoogleMap map = map(search);
		// a numbered job marker and a branch marker per job
		assertEquals(20, map.getMarkers().size());
		// Clicking a marker turns the card pager to the card with the same index, as marker 3 to
		// card 3 here and marker 12 to card 12 later.
		map.clickMarker(map.getMarkers().get(3));
		assertEquals(3, cards.getCurrentItem());
		// swiping to the last card loads the next page
		cards.setCurrentItem(9, false);
		assertTrue(until(() -> cards.getAdapter().getCount() == 20));
		MPGTestApp.idle(200);
		// After the next page is appended, the pager stays on card 9, the total stays at 30, and
		// the markers double to 40.
		assertEquals(9, cards.getCurrentItem());
		assertEquals("30 jobs", shown(a, R.id.textView_title));
		assertEquals(40, map.getMarkers().size());
		map.clickMarker(map.getMarkers().get(12));
		assertEquals(12, cards.getCurrentItem());
		String card = text(page(cards, 12).getView());
		assertTrue(card, card.startsWith(" | 13 | "));
		// A card reads " | 13 | Title | ...". Splitting it on " | " gives "", "13" and then the
		// title at index 2, which is the text the details page must start with.
		String title = " | " + card.split(" \\| ")[2] + " | ";
		// Clicking the card opens job details at the same position, so the title reads "13 of 30".
		page(cards, 12).getView().findViewById(R.id.mpg_id_search_swipe).performClick();
		assertTrue(until(() -> a.findViewById(R.id.mpg_JobDetailsViewPager) != null
				&& text(page((ViewPager) a.findViewById(R.id.mpg_JobDetailsViewPager), 12).getView()).startsWith(title)));
		assertEquals("13 of 30", shown(a, R.id.textView_title));
	}

	/** Swiping to the last loaded job's details loads the next page and shows its first job. */
	@Test
	public void jobDetailsLoadTheNextPageAtTheLastJob() {
		MPGHomeActivity a = home();
		find(a, "", "");
		results(a, R.id.search_list, 10);
		ListView list = (ListView) a.findViewById(R.id.search_list);
		// Details open on the first job, at page 0.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(until(() -> a.findViewById(R.id.mpg_JobDetailsViewPager) != null));
		ViewPager pages = (ViewPager) a.findViewById(R.id.mpg_JobDetailsViewPager);
		// Page 9 holds the last loaded job, and moving there loads the next ten. The pager then
		// moves on to item 10, the first new job, shown as "11 of 30".
		pages.setCurrentItem(9, false);
		assertTrue(until(() -> pages.getAdapter().getCount() == 20));
		MPGTestApp.idle(200);
		assertEquals(10, pages.getCurrentItem());
		assertEquals("11 of 30", shown(a, R.id.textView_title));
	}

	@Test
	public void jobDetailsCountTheViewAndSwipeThroughTheResults() throws Exception {
		MPGHomeActivity a = home();
		find(a, "", "Mumbai");
		results(a, R.id.search_list, 5);
		// The view counts of the forklift and retail jobs are read before any details open.
		// Opening a job must raise its own count by exactly one and leave the other unchanged.
		int forklift = views("100006");
		int retail = views("100007");
		ListView list = (ListView) a.findViewById(R.id.search_list);
		// Row 1 is the forklift job (reference MPG-MUM-006), so details open on page 1 and the
		// title reads "2 of 5".
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(until(() -> a.findViewById(R.id.mpg_JobDetailsViewPager) != null
				&& text(page((ViewPager) a.findViewById(R.id.mpg_JobDetailsViewPager), 1).getView()).contains("MPG-MUM-006")));
		ViewPager pages = (ViewPager) a.findViewById(R.id.mpg_JobDetailsViewPager);
		String details = text(page(pages, 1).getView());
		assertTrue(details, details.startsWith(" | Forklift Operator | "));
		assertTrue(details, details.contains(" | Salary | INR 160 - 200 (Hourly) | Hours | Full time | Reference no. | MPG-MUM-006 | Openings: | 6 | Views: | "
				+ (forklift + 1) + " | Branch | Unit 7, Times Square"));
		assertTrue(details, details.contains(" | Recruiter contact | "));
		assertEquals("2 of 5", shown(a, R.id.textView_title));
		assertEquals(forklift + 1, views("100006"));
		// Moving to page 2 counts a view for the retail job only, and the forklift count must not
		// rise again.
		pages.setCurrentItem(2, false);
		assertTrue(until(() -> text(page(pages, 2).getView()).contains("MPG-MUM-007")));
		assertTrue(text(page(pages, 2).getView()).startsWith(" | Retail Sales Associate | "));
		assertEquals("3 of 5", shown(a, R.id.textView_title));
		assertEquals(retail + 1, views("100007"));
		assertEquals(forklift + 1, views("100006"));
	}
}
