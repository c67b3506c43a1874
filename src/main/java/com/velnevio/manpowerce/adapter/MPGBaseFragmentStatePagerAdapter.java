package com.velnevio.manpowerce.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class MPGBaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
  

    private SparseArray<Fragment> availableFragments = new SparseArray<Fragment>();

   
    public MPGBaseFragmentStatePagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        availableFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        availableFragments.put(position, fragment);

        return fragment;
    }

    /**
     * Return the currently registered Fragment for the specified position
     * 
     * @param position
     *            ViewPager position
     * @return the {@link Fragment} at the specified position or null if it is not available.
     */
    public Fragment getRegisteredFragment(final int position) {
        return availableFragments.get(position);
    }
}
