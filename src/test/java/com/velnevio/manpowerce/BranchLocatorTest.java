/*
 * Robolectric tests of the branch locator screen, opened from the home activity's drawer. Each
 * screen test sets a last known position through the LocationManager shadow where it needs one and
 * then calls open(). It uses find() to type a place and press the button, and waitFor() to run the
 * main looper until the answers show on the cards, the list or the map. The helpers read the
 * screen back through the fragment's view. The parser test opens no screen.
 */
package com.velnevio.manpowerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.Marker;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGBranchLocatorFragment;
import com.velnevio.manpowerce.model.MPGBranchLocator;
import com.velnevio.manpowerce.parsers.MPGJsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The branch locator: from the drawer, branches near the current position or a typed place,
 * on the swipe cards (phone) or the list (tablet), and on the map.
 */
@RunWith(MPGTestRunner.class)
public class BranchLocatorTest {

	/**
	 * Qualifiers for a large landscape screen. On that screen pager() is null and the tests read
	 * the list instead.
	 */
	private static final String TABLET = "sw720dp-w1280dp-h800dp-xlarge-land";

	/**
	 * Both fields are set by open(). They stay null in a test that never opens the screen, such as
	 * branchParser.
	 */
	private ActivityController<MPGHomeActivity> controller;
	private MPGBranchLocatorFragment locator;

	/** The fragments keep their paging index static: end the screen so the next test starts afresh. */
	@After
	public void tearDown() {
		// The null check covers branchParser, which never launches the activity.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void phoneFindsBranchesNearHereAndAtATypedPlace() {
		// The position is set before open(), so it is already there when the screen starts.
		setLastKnownLocation(LocationManager.GPS_PROVIDER, 18.52, 73.85);
		open();
		TextView place = (TextView) view(R.id.mpg_branch_search_parameter);
		// Branches arrive after the screen is shown, so the test waits instead of asserting at
		// once.
		assertTrue(waitFor(() -> names().contains("Pune Central")));
		assertEquals("Pune, Maharashtra, India", place.getText().toString());
		assertEquals(Arrays.asList("Pune Central", "4th Floor, Sterling Centre", "MG Road, Camp", "Pune, MH 411001",
				"+91 20 4000 1100"), card(0));
		assertEquals(2, pager().getAdapter().getCount());
		assertEquals(3, map().getMarkers().size());

		find("Mumbai");
		assertTrue(waitFor(() -> pager().getAdapter().getCount() == 3 && card(0).contains("Mumbai Andheri")));
		assertEquals(4, map().getMarkers().size());
		// markerAt compares coordinates exactly, so these must be the very values the answer gives
		// for Mumbai Fort.
		map().clickMarker(markerAt(18.9320, 72.8347));
		MPGTestApp.idle(100);
		// The card is read at the pager's current item, so this checks that the marker tap moved
		// the pager to the tapped branch.
		assertEquals("Mumbai Fort", card(pager().getCurrentItem()).get(0));

		// Leaving before the branches' answer comes ends quietly on the home screen.
		find("Pune");
		// Back is pressed right after find(), before the answer can come, and the fragment must be
		// gone once the looper has run.
		controller.get().onBackPressed();
		MPGTestApp.idle(2000);
		assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("branch_fragment") == null);
	}

	@Test
	@Config(qualifiers = TABLET)
	public void tabletListsBranchesNearHereAndAtATypedPlace() {
		setLastKnownLocation(LocationManager.GPS_PROVIDER, 18.52, 73.85);
		open();
		assertTrue(waitFor(() -> names().equals(Arrays.asList("Pune Central", "Pune Hinjewadi"))));
		assertEquals("Pune, Maharashtra, India", ((TextView) view(R.id.mpg_branch_search_parameter)).getText().toString());
		assertTrue(texts(list()).containsAll(Arrays.asList("4th Floor, Sterling Centre", "MG Road, Camp",
				"Pune, MH 411001", "+91 20 4000 1100")));
		assertEquals(3, map().getMarkers().size());

		find("Mumbai");
		assertTrue(waitFor(() -> names().equals(Arrays.asList("Mumbai Andheri", "Navi Mumbai Vashi", "Mumbai Fort"))));
		assertEquals(4, map().getMarkers().size());
		map().clickMarker(markerAt(18.9320, 72.8347));
		// Position 2 is the third row of the order asserted above, which is Mumbai Fort, the
		// tapped marker.
		assertTrue(waitFor(() -> list().getCheckedItemPosition() == 2));
		// getChildAt counts only the rows on screen. For example, with first visible position 1,
		// list row 2 is child 1.
		View row = list().getChildAt(2 - list().getFirstVisiblePosition());
		assertEquals("Mumbai Fort", ((TextView) row.findViewById(R.id.mpg_branch_custom_list_name)).getText().toString());
	}

	/** An empty place, a place the geocoder does not know, a place with no branch within reach. */
	@Test
	public void placeChecksAndTheirMessages() {
		setLastKnownLocation(LocationManager.GPS_PROVIDER, 18.52, 73.85);
		open();
		assertTrue(waitFor(() -> names().contains("Pune Central")));
		// The empty-place toast is checked straight after find(), with no waiting, so this check
		// happens at once.
		find("");
		assertEquals(string(R.string.mpg_please_fill_location), ShadowToast.getTextOfLatestToast());

		find("Atlantis");
		// An unknown place keeps the earlier results, so the 2 Pune cards remain.
		assertTrue(waitFor(() -> string(R.string.mpg_warrning_invalid_location).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(2, pager().getAdapter().getCount());

		find("Nagpur");
		// A place with no branch in reach clears the cards and every marker.
		assertTrue(waitFor(() -> string(R.string.mpg_branches_not_found).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, pager().getAdapter().getCount());
		assertEquals(0, map().getMarkers().size());
	}

	/**
	 * Without a position every branch comes, a page at a time: a scroll that rests on the last row
	 * of a full page brings the next page, and a new place starts again from the first page.
	 */
	@Test
	@Config(qualifiers = TABLET)
	public void pagingOnTheTabletList() {
		open();
		// With no position the first page holds 10 rows, one full page of NO_OF_BRANCH_RESULTS.
		assertTrue(waitFor(() -> list().getCount() == 10));
		assertEquals("", ((TextView) view(R.id.mpg_branch_search_parameter)).getText().toString());
		assertEquals("Ahmedabad Navrangpura", names().get(0));
		assertEquals(10, map().getMarkers().size());

		// Resting on row 9, the last of the full page, loads the next page, which replaces the
		// list. The count becomes 3, not 13.
		list().smoothScrollToPosition(9);
		assertTrue(waitFor(() -> list().getCount() == 3));
		assertEquals(Arrays.asList("New Delhi Connaught Place", "Pune Central", "Pune Hinjewadi"), names());
		assertEquals(3, map().getMarkers().size());

		// Row 2 ends a page of 3, which is not full, so no page is asked for. waitFor(() -> false,
		// 500) only runs the looper for that time before the count is checked.
		list().smoothScrollToPosition(2);
		waitFor(() -> false, 500);
		assertEquals(3, list().getCount());

		// A new place starts again from the first page, whatever page was shown before.
		find("Mumbai");
		assertTrue(waitFor(() -> names().equals(Arrays.asList("Mumbai Andheri", "Navi Mumbai Vashi", "Mumbai Fort"))));
	}

	/** The branch parser: field mapping, defaults, the one-character second line, no list at all. */
	@Test
	public void branchParser() {
		MPGJsonParser parser = new MPGJsonParser(null);
		List<MPGBranchLocator> branches = parser.parseBranches("{\"branches\":["
				+ "{\"branchName\":\"Pune Central\",\"address1\":\"Sterling Centre\",\"address2\":\"MG Road\","
				+ "\"cityStatePostalCode\":\"Pune, MH 411001\",\"latitude\":\"18.5167\",\"longitude\":\"73.8774\","
				+ "\"phoneNumber\":\"+91 20 4000 1100\"},"
				+ "{\"branchName\":\"Fort\",\"address2\":\"-\",\"phoneNumber\":null}]}");
		assertEquals(2, branches.size());
		MPGBranchLocator first = branches.get(0);
		assertEquals("Pune Central", first.getName());
		assertEquals("Sterling Centre", first.getAddressVo().getStreetAddress1());
		assertEquals("MG Road", first.getAddressVo().getStreetAddress2());
		assertEquals("Pune, MH 411001", first.getAddressVo().getTown());
		assertEquals("+91 20 4000 1100", first.getPhoneNumber());
		assertEquals(18.5167, first.getLocationVo().getLatitude(), 1e-9);
		assertEquals(73.8774, first.getLocationVo().getLongitude(), 1e-9);
		MPGBranchLocator second = branches.get(1);
		// A second line of one character, "-", is read as "NA". A missing first line and a null
		// phone both become "".
		assertEquals("NA", second.getAddressVo().getStreetAddress2());
		assertEquals("", second.getAddressVo().getStreetAddress1());
		assertEquals("", second.getPhoneNumber());
		// Missing coordinates give 0.0.
		assertEquals(0.0, second.getLocationVo().getLatitude(), 0);

		// An empty array gives an empty list, while a response with no "branches" key gives null.
		assertEquals(0, parser.parseBranches("{\"branches\":[]}").size());
		assertNull(parser.parseBranches("{\"numberOfResults\":0}"));
	}

	// ------------------------------------------------------------------------------------------------

	/** Robolectric's LocationManager: the provider's last known location, as a device would have it. */
	static void setLastKnownLocation(String provider, double latitude, double longitude) {
		// The provider is enabled and given the location, stamped with the current time, as a
		// device would have it.
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).setProviderEnabled(provider, true);
		shadowOf(manager).setLastKnownLocation(provider, location);
	}

	/** Starts the app and taps the drawer's Branch locator item. */
	private void open() {
		controller = MPGTestApp.launch();
		MPGHomeActivity activity = controller.get();
		ListView drawer = activity.mNavigationDrawerFragment.getListView();
		String label = string(R.string.mpg_branch_locator);
		// Every drawer item whose text equals the label is clicked. getChildAt takes an index
		// among the rows on screen, hence the subtraction of the first visible position.
		for (int i = 0; i < drawer.getCount(); i++) {
			if (label.equals(String.valueOf(drawer.getItemAtPosition(i)))) {
				drawer.performItemClick(drawer.getChildAt(i - drawer.getFirstVisiblePosition()), i, i);
			}
		}
		MPGTestApp.idle(100);
		// The fragment is found by the same tag that the back test expects to disappear.
		locator = (MPGBranchLocatorFragment) activity.getSupportFragmentManager().findFragmentByTag("branch_fragment");
	}

	/** Types the place and taps the find button. */
	private void find(String place) {
		((TextView) view(R.id.mpg_branch_search_parameter)).setText(place);
		view(R.id.mpg_branch_find_job).performClick();
	}

	/** Runs the main looper with the clock moving (scrolls) until the condition holds. */
	private static boolean waitFor(BooleanSupplier condition) {
		return waitFor(condition, 10000);
	}

	/**
	 * Each pass advances the looper clock by 20 ms, checks the condition, then idles. The deadline
	 * is wall-clock time, and at least one check always runs. It returns false when time runs out,
	 * which the callers assert on.
	 */
	private static boolean waitFor(BooleanSupplier condition, long millis) {
		long deadline = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			MPGTestApp.idle(10);
		} while (System.currentTimeMillis() < deadline);
		return false;
	}

	private View view(int id) {
		return locator.getView().findViewById(id);
	}

	private ViewPager pager() {
		return (ViewPager) view(R.id.mpg_id_branch_viewpager);
	}

	private ListView list() {
		return (ListView) view(R.id.mpg_search_list);
	}

	private GoogleMap map() {
		return locator.getBranchMapFragment().getMapInstance();
	}

	/**
	 * Exact double comparison: a marker placed at a rounded position would not be found.
	 */
	private Marker markerAt(double latitude, double longitude) {
		for (Marker marker : map().getMarkers()) {
			if (marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude) {
				return marker;
			}
		}
		throw new AssertionError("no marker at " + latitude + "," + longitude);
	}

	/** The texts of the swipe card at the position (name, address lines, postcode, phone). */
	private List<String> card(int position) {
		// instantiateItem hands back the pager's fragment for the position, creating it if needed.
		// A fragment whose view is not yet made gives an empty list.
		FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager().getAdapter();
		Fragment item = (Fragment) adapter.instantiateItem(pager(), position);
		return item.getView() == null ? new ArrayList<String>() : texts(item.getView());
	}

	/** The branch names shown: on the cards (phone) or the list's rows in order (tablet). */
	private List<String> names() {
		List<String> names = new ArrayList<String>();
		// A non-null pager means the phone layout. On the tablet, rows come from the adapter's
		// getView, so rows off screen are counted as well.
		if (pager() != null) {
			return namesIn(pager(), names);
		}
		for (int i = 0; list().getAdapter() != null && i < list().getCount(); i++) {
			namesIn(list().getAdapter().getView(i, null, list()), names);
		}
		return names;
	}

	private static List<String> namesIn(View view, List<String> out) {
		// Only the name views are collected, in depth-first order, so the list follows the cards
		// or rows as laid out.
		if (view.getId() == R.id.mpg_branch_custom_list_name) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				namesIn(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/**
	 * Depth-first, so on a card the texts come in layout order: name, address lines, postcode,
	 * phone.
	 */
	private static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
