/*
 * Shows one branch's name, two street address lines, town and phone number in a small inflated
 * layout. The branch must be passed in through setMPGBranchLocater before onActivityCreated runs.
 * At that point the text views are looked up in the fragment's view and then filled from the
 * branch object. The host activity is stored as the home activity when the fragment attaches.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.model.MPGBranchLocator;

/**
 * This Class used as Custom class for Displaying MPGBranchSwipeItemFragment view
 */
public class MPGBranchSwipeItemFragment extends Fragment {

    private MPGHomeActivity homeActivity;
    private TextView tv_branch_name,
            tv_branch_address1,
            tv_branch_address2,
            tv_branch_postal,
            tv_branch_mob_number,
            tv_getDirections;

    private MPGBranchLocator branchData;
    private static View branchSwipeItemview;


    /**
     * Stores the branch to display. It must be called before onActivityCreated, because
     * setBranchSwipeData reads branchData and its address object without a null check.
     */
    public void setMPGBranchLocater(MPGBranchLocator branchData) {
        this.branchData = branchData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * inflate the custom view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // Inflating with attachToRoot false leaves adding the view to the container. Returning it
        // makes it the view that getView() later yields to findBranchSwipeIds.
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.mpg_branch_custom_list, container, false);
        return rootView;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MPGHomeActivity; any other activity raises a
        // ClassCastException here.
        homeActivity = (MPGHomeActivity) activity;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The lookup must come first, since setBranchSwipeData writes into the fields that
        // findBranchSwipeIds assigns.
        findBranchSwipeIds();
        setBranchSwipeData();
    }

    private void setBranchSwipeData() {
        tv_branch_name.setText(branchData.getName());
        tv_branch_address1.setText(branchData.getAddressVo().getStreetAddress1());
        tv_branch_address2.setText(branchData.getAddressVo().getStreetAddress2());
        // The town, not a postal code, is written into the view labelled postal.
        tv_branch_postal.setText(branchData.getAddressVo().getTown());
        tv_branch_mob_number.setText(branchData.getPhoneNumber());
    }

    private void findBranchSwipeIds() {
        tv_branch_name = (TextView) getView().findViewById(R.id.mpg_branch_custom_list_name);
        tv_branch_address1 = (TextView) getView().findViewById(R.id.mpg_branch_custom_list_address1);
        tv_branch_address2 = (TextView) getView().findViewById(R.id.mpg_branch_custom_list_address2);
        tv_branch_postal = (TextView) getView().findViewById(R.id.mpg_branch_custom_list_postal);
        tv_branch_mob_number = (TextView) getView().findViewById(R.id.mpg_branch_custom_list_contact_number);
    }
}
