/*
 * Builds a view pager's pages on demand, one swipe fragment per job advertisement in a list
 * fetched once from the shared job-details data source. The search results passed in are not read
 * for jobs; they decide the page count and are handed to every page.
 */
package com.velnevio.manpowerce.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velnevio.manpowerce.controllers.fragments.MPGSearchSwipeItemFragment;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.model.MPGJobSearchResults;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.util.List;

public class MPGSearchResultsFragmentAdapter extends
		MPGBaseFragmentStatePagerAdapter {
	private MPGJobSearchResults mSearchResultsData = null; 
	private List<MPGAdvertiseMent>  jobAdvts = null;
	/*
	 * Pager adapter that creates one swipe fragment per job advertisement taken
	 * from the globally stored search results.
	 */
	public MPGSearchResultsFragmentAdapter(FragmentManager fm,
			MPGJobSearchResults searchData) {
		super(fm);
		this.mSearchResultsData = searchData;
		// The list is captured once here, so the pager sees later search results only if this same
		// list object is changed.
		jobAdvts = MPGJobDetailsDataSource.getInstance().getSearchResultGlobalData().getJobList();
	}

	MPGSearchSwipeItemFragment searchSwipeFragment = null;
	@Override
	public Fragment getItem(int position) {
		searchSwipeFragment = new MPGSearchSwipeItemFragment();
		searchSwipeFragment.setCurrentPosition(position);
		MPGAdvertiseMent advertisment = jobAdvts.get(position);
		searchSwipeFragment.setAdvertisment(advertisment);
		searchSwipeFragment.setJobSearchResult(mSearchResultsData);
		return searchSwipeFragment;
	}

	@Override
	public int getCount() {
		// A null searchData gives zero pages even when the global list holds jobs; otherwise the
		// global list's size is the count.
		return mSearchResultsData != null ? jobAdvts.size() : 0; // items based on response
	}

}
