/*
 * Serves one page per branch record for a swiping pager; each page is a new branch item fragment
 * that is given its record.
 */
package com.velnevio.manpowerce.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velnevio.manpowerce.controllers.fragments.MPGBranchSwipeItemFragment;
import com.velnevio.manpowerce.model.MPGBranchLocator;

import java.util.List;

public class MPGBranchSwipeFragmentAdapter extends FragmentStatePagerAdapter {
	    MPGBranchSwipeItemFragment branchSwipeFragment = null;
	    private List<MPGBranchLocator> mBranchData;
	    
	    public MPGBranchSwipeFragmentAdapter(FragmentManager fm, List<MPGBranchLocator> mBranchData) {
	        super(fm);
	        this.mBranchData = mBranchData;
	    }

	    @Override
	    public Fragment getItem(int position) {
	        // Builds a new fragment on each call; the field keeps only the one built most
	        // recently.
	        branchSwipeFragment = new MPGBranchSwipeItemFragment();	       
	        branchSwipeFragment.setMPGBranchLocater(mBranchData.get(position));
	        return branchSwipeFragment;
	    }

	    @Override
	    public int getCount() {
	        // A null list gives zero pages, so getItem is never asked for a position.
	        return mBranchData != null ? mBranchData.size() : 0;
	    }
	
}
