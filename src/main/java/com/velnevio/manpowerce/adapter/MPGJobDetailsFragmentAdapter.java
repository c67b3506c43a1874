/*
 * Supplies job detail pages to a swipeable pager. Each page is a new MPGJobDetailsSwipeFragment
 * told its position and the search placeholder fragment, and the adapter keeps the latest fragment
 * made for each position so callers can reach it through getSwipeFragement. The page count is the
 * size of the advertisement list given at construction.
 */
package com.velnevio.manpowerce.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velnevio.manpowerce.controllers.fragments.MPGJobDetailPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobDetailsSwipeFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchPlaceholderFragment;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;

import java.util.ArrayList;
import java.util.List;

public class MPGJobDetailsFragmentAdapter extends
		MPGBaseFragmentStatePagerAdapter {

	private List<MPGAdvertiseMent> mJobDetailsList;
	private MPGJobDetailsSwipeFragment jobDetailSwipeFragment = null;
	private ArrayList<MPGJobDetailsSwipeFragment> fragmentlist = new ArrayList<MPGJobDetailsSwipeFragment>();
	private MPGSearchPlaceholderFragment searchHome;

	public MPGJobDetailsFragmentAdapter(FragmentManager fm,
			List<MPGAdvertiseMent> jobDetailsList, MPGJobDetailPlaceholderFragment mpf,
			MPGSearchPlaceholderFragment searchHome) {
		super(fm);
		this.mJobDetailsList = jobDetailsList;
		this.searchHome = searchHome;

	}

	@Override
	public Fragment getItem(int position) {
		// Each call makes a new fragment and stores it at its page position, replacing any
		// earlier fragment for that page, so getSwipeFragement(pos) returns the latest page pos.
		jobDetailSwipeFragment = new MPGJobDetailsSwipeFragment();
		jobDetailSwipeFragment.setCurrentPostion(position);
		jobDetailSwipeFragment.setSearchPlaceHolderFragment(searchHome);
		// Pads the list with nulls so that set() can reach the index. For example, an empty list
		// asked for page 2 gains three nulls before slot 2 is filled, and getSwipeFragement(0)
		// then returns null until page 0 is built. Asking getSwipeFragement for an index past the
		// list size throws IndexOutOfBoundsException.
		while (fragmentlist.size() <= position) {
			fragmentlist.add(null);
		}
		fragmentlist.set(position, jobDetailSwipeFragment);

		return jobDetailSwipeFragment;
	}

	public MPGJobDetailsSwipeFragment getSwipeFragement(int pos) {
		return fragmentlist.get(pos);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
		return mJobDetailsList != null ? mJobDetailsList.size() : 0;
	}

}
