/*
 * Supplies the base fragment with the career advice layout resource, its title string and a search
 * flag through ApplicationComponent. The host activity is stored on attach, and the advice text
 * view is looked up once the activity exists.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;

/**
 * This Class displays the career advice screen.
 */
public class MPGCareerAdviceFragment extends MPGBaseFragment implements ApplicationComponent {

    private static final String APP_TAG = MPGCareerAdviceFragment.class.getSimpleName();
    private MPGHomeActivity homeActivity;

    @Override
    public int getApplicationContainer() {
        // This layout id is what the fragment's container content is built from, so it must
        // contain carrier_advise_text.
        return R.layout.mpg_career_advice_fragment;
    }

    /**
     * To get the screen title of page
     *
     * @return int
     */
    @Override
    public int getScreenTitle() {
        return R.string.mpg_career_advice;
    }

    @Override
    public boolean isSearchVisible() {
        // Search is reported as visible on this screen.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView carrierAdviseTv = (TextView) getView().findViewById(R.id.carrier_advise_text);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MPGHomeActivity, otherwise a ClassCastException is
        // thrown on attach.
        homeActivity = (MPGHomeActivity) activity;
    }
}
