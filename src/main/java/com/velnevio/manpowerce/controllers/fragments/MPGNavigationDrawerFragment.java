/*
 * Runs the app's side navigation drawer as a list fragment hosted by MPGHomeActivity. The host
 * calls setUp to hand over the DrawerLayout and build the action bar toggle, and onActivityCreated
 * then finds the header views, fills the label and icon lists, adds the footer links and attaches
 * the adapter. The list holds nine entries when MPGCommonUtil reports a signed-in user and five
 * otherwise, so onListItemClick reads the same position differently in each state and asks the
 * activity to swap fragments by tag. The header, list and logo are refreshed on resume and while
 * the drawer slides. The toggle's drawer-indicator flag doubles as the open or closed marker for
 * the home button.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGNavigationAdapter;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.model.MPGSearchRequest;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.util.ArrayList;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class MPGNavigationDrawerFragment extends ListFragment implements View.OnClickListener {
    /**
     * Remember the position of the selected item.
     */
    private static final String            STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle          mDrawerToggle;
    /**
     * Set by setUp. Every drawer open, close and lock call goes through it, so methods that use it
     * need setUp to have run first.
     */
    private DrawerLayout                   navigationDrawerLayout;
    /**
     * Only read by selectItem, which skips the check mark while this is null.
     */
    private ListView                       mDrawerListView;
    /**
     * The drawer's own view inside the activity, looked up by id in setUp. isDrawerOpen and
     * selectItem pass it to the DrawerLayout.
     */
    private View                           mFragmentContainerView;

    /**
     * Last chosen position. It is saved in onSaveInstanceState and restored in onCreate, and 0
     * means the first entry.
     */
    private int                            mCurrentSelectedPosition = 0;
    /**
     * Set to true when onCreate restores a saved position.
     */
    private boolean                        mFromSavedInstanceState;

    /**
     * Button in the signed-out header. This fragment is its click listener.
     */
    private Button                         signIn;
    /**
     * The two header containers are shown one at a time: the profile block when signed in, the
     * sign-in block otherwise.
     */
    private LinearLayout                   profileDetailsContainer;
    private LinearLayout                   signInContainer;

    private ImageView                      appLogo;
    /**
     * Labels and drawable ids kept index-aligned, so entry i of one list matches entry i of the
     * other. Both are created in onActivityCreated and refilled in place, so the adapter keeps
     * holding the same list objects.
     */
    private ArrayList<String>              navigationDrawerItemList = null;
    private ArrayList<Integer>             navigationDrawerIconList = null;
    /**
     * Not assigned anywhere in this class.
     */
    private Intent                         navigationIntent         = null;

    /**
     * Filled by getBundleValues and left empty when the launching intent lacks the values.
     */
    private String                         searchParamater          = "";
    private String                         location                 = "";

    /**
     * Null until onActivityCreated builds it, so the first list fill skips notifyDataSetChanged.
     */
    private ArrayAdapter<String>           mpgNavigationAdapter     = null;
    /**
     * Set in onAttach and again in setUp. It supplies resources, preferences, fragment changes and
     * the sign-in checks.
     */
    private MPGHomeActivity                homeActivity             = null;
    /**
     * The next fragment to show and its tag, shared by onListItemClick and the sign-out dialog.
     * changeFragments runs only when fragment is non-null.
     */
    private Fragment                       fragment                 = null;

    private String                         tag                      = "";

    /**
     * Header text views, found in onActivityCreated and filled by setUserDetails.
     */
    TextView                               candidatename            = null;

    TextView                               cancitydetail            = null;

    TextView                               jobcounttext             = null;

    /**
     * Profile-strength bar. setUserDetails sets it from the stored value parsed as an int.
     */
    private ProgressBar                    progressStrength;

    /* action bar objects */
    private ActionBar                      actionBar                = null;

    /**
     * Callbacks interface that all activities using this fragment must
     * implement. *
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * The host activity, cast in onAttach and cleared in onDetach. selectItem reports the chosen
     * position through it when it is set.
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Restores the saved position, if there is one, and reports it through selectItem so the host
     * can act on the restored or default entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(homeActivity);

        // On first creation there is no saved state, so the position stays 0.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }

        // Select either the default item (0) or the last selected item.
        selectItem(mCurrentSelectedPosition);
    }

    /**
     * Fills the drawer header and item list depending on the sign-in state
     */
    public void setNavigationDrawerHeaderAndList() {
        // Both lists are cleared first, so repeated calls rebuild them instead of appending. This
        // method runs on resume, on every slide event and after sign-out. The header containers
        // are swapped in the same step.
        Resources res = homeActivity.getResources();
        navigationDrawerItemList.clear();
        navigationDrawerIconList.clear();

        // to check user is signed in or not and based on that display items
        if (MPGCommonUtil.isUserSignin(homeActivity)) {
            profileDetailsContainer.setVisibility(View.VISIBLE);
            signInContainer.setVisibility(View.GONE);
            // Signed-in order is 0 home, 1 about me, 2 job applications, 3 branch locator, 4 group
            // site, 5 settings, 6 about, 7 contact, 8 sign out. onListItemClick relies on this
            // order.
            navigationDrawerItemList.add(res.getString(R.string.mpg_home));
            navigationDrawerItemList.add(res.getString(R.string.mpg_about_me));
            navigationDrawerItemList.add(res.getString(R.string.mpg_job_application));
            navigationDrawerItemList.add(res.getString(R.string.mpg_branch_locator));
            navigationDrawerItemList.add(res.getString(R.string.mpg_manpower_group));
            navigationDrawerItemList.add(res.getString(R.string.mpg_settings));
            navigationDrawerItemList.add(res.getString(R.string.mpg_about_manpower));
            navigationDrawerItemList.add(res.getString(R.string.mpg_contact));
            navigationDrawerItemList.add(res.getString(R.string.mpg_sign_out));

            // Icons are added in the same order as the labels, so each index pairs a label with
            // its icon.
            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_home); // home
            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_about_you); // about
                                                                              // you
            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_search_tracker); // manpower
                                                                                   // applications
            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_branch_locator); // branch
                                                                                   // locator
            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_mpg_group); // mpg
                                                                              // group
            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_settings); // settings
            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_about); // about
                                                                          // manpowergroup
            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_contact); // contact
            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_sign_out); // sign
                                                                             // out

            if (mpgNavigationAdapter != null) {
                // The backing lists were changed in place, so the list is told to redraw.
                mpgNavigationAdapter.notifyDataSetChanged();
            }
        } else {
            profileDetailsContainer.setVisibility(View.GONE);
            signInContainer.setVisibility(View.VISIBLE);
            // Signed-out order is 0 home, 1 branch locator, 2 group site, 3 about, 4 contact.
            // onListItemClick maps these positions through its else branches.
            navigationDrawerItemList.add(res.getString(R.string.mpg_home));
            navigationDrawerItemList.add(res.getString(R.string.mpg_branch_locator));
            navigationDrawerItemList.add(res.getString(R.string.mpg_manpower_group));
            navigationDrawerItemList.add(res.getString(R.string.mpg_about_manpower));
            navigationDrawerItemList.add(res.getString(R.string.mpg_contact));

            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_home); // home
            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_branch_locator); // branch
                                                                                   // locator
            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_mpg_group); // mpg
                                                                              // group
            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_about); // about
                                                                          // manpowergroup
            navigationDrawerIconList.add(R.drawable.mpg_ic_drawer_contact); // contact

            if (mpgNavigationAdapter != null) {
                mpgNavigationAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Method to add footer view and set it to the list
     */
    public void addFooterView() {
        // Inflated with no parent and added as a list footer, so it scrolls below the last drawer
        // entry.
        View view = ((LayoutInflater) homeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.mpg_follow_us_layout, null, false);
        this.getListView().addFooterView(view);
        TextView termscon = (TextView) view.findViewById(R.id.mpg_terms_and_condition);
        ImageView fbicon = (ImageView) view.findViewById(R.id.mpg_navigation_fb_logo);
        ImageView linedinicon = (ImageView) view.findViewById(R.id.mpg_navigation_linkedin_logo);
        ImageView twittericon = (ImageView) view.findViewById(R.id.mpg_navigation_twiter_logo);
        TextView cookiePolicy = (TextView) view.findViewById(R.id.mpg_cookie_policy);
        TextView privacyNotice = (TextView) view.findViewById(R.id.mpg_privacy_notice);
        TextView privacyPolicy = (TextView) view.findViewById(R.id.mpg_privacy_policy);
        // Adds the underline flag to the policy links' paint flags so they read as links.
        cookiePolicy.setPaintFlags(cookiePolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyNotice.setPaintFlags(cookiePolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicy.setPaintFlags(cookiePolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        fbicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each social icon opens its URL constant in whatever activity handles ACTION_VIEW
                // for that URI, leaving the app.
                Uri uri = Uri.parse(MPGConstants.MPG_FOLLOW_US_FB_URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linedinicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse(MPGConstants.MPG_FOLLOW_US_LINKEDIN_URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        twittericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(MPGConstants.MPG_FOLLOW_US_TWITER_URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        termscon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Terms opens inside the app through the host's fragment swap, and then the drawer
                // is closed.
                MPGTermsConditionsFragment fragment = new MPGTermsConditionsFragment();
                String tag = "temsandcondition_fragment";
                homeActivity.changeFragments(fragment, tag);
                navigationDrawerLayout.closeDrawers();
            }
        });
        // One listener serves the three policy links and picks the fragment by comparing the
        // clicked view's id. The drawer closes after any click, even one whose id matches none of
        // the three.
        View.OnClickListener mpgStaticText = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (view.getId() == cookiePolicy.getId()) {
                    MPGCookiePolicyFragment fragment = new MPGCookiePolicyFragment();
                    String tag = "cookie_fragment";
                    homeActivity.changeFragments(fragment, tag);
                } else if (view.getId() == privacyNotice.getId()) {
                    MPGPrivacyNoticeFragment fragment = new MPGPrivacyNoticeFragment();
                    String tag = "privacy_notice_fragment";
                    homeActivity.changeFragments(fragment, tag);
                } else if (view.getId() == privacyPolicy.getId()) {
                    MPGPrivacyPolicyFragment mpgPrivacyPolicyFragment = new MPGPrivacyPolicyFragment();
                    String tag = "privacy_fragment";
                    homeActivity.changeFragments(mpgPrivacyPolicyFragment, tag);
                }
                navigationDrawerLayout.closeDrawers();

            }
        };

        // add click listener
        cookiePolicy.setOnClickListener(mpgStaticText);
        privacyNotice.setOnClickListener(mpgStaticText);
        privacyPolicy.setOnClickListener(mpgStaticText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the drawer layout. Views inside it are looked up later, in onActivityCreated,
        // through getView().
        return inflater.inflate(R.layout.mpg_navigation_drawer, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment receive onOptionsItemSelected for the home button.
        setHasOptionsMenu(true);

        // The lists must exist before setNavigationDrawerHeaderAndList runs, because it clears and
        // fills them.
        navigationDrawerItemList = new ArrayList<String>();
        navigationDrawerIconList = new ArrayList<Integer>();

        // get the id's
        signInContainer = (LinearLayout) getView().findViewById(R.id.mpg_profile_before_signin_container);
        profileDetailsContainer = (LinearLayout) getView().findViewById(R.id.mpg_profile_after_signin_container);

        signIn = (Button) getView().findViewById(R.id.mpg_navigation_btn_signin);
        signIn.setOnClickListener(this);

        progressStrength = (ProgressBar) getView().findViewById(R.id.mpg_custom_profile_strength);

        // Runs after both header containers are found, since it toggles their visibility. The
        // adapter is still null here, so no refresh is attempted.
        setNavigationDrawerHeaderAndList();

        // add footer view
        addFooterView();

        // set adapter
        mpgNavigationAdapter = new MPGNavigationAdapter(homeActivity, R.layout.mpg_navigation_row,
                navigationDrawerItemList, navigationDrawerIconList, homeActivity, navigationDrawerLayout);
        // The footer is added before the adapter is set, because older Android releases reject a
        // ListView footer added after setAdapter.
        setListAdapter(mpgNavigationAdapter);

        // Header text views are looked up only now, so setUserDetails depends on this method
        // having finished.
        candidatename = (TextView) getView().findViewById(R.id.mpg_profile_candidate_name);
        cancitydetail = (TextView) getView().findViewById(R.id.mpg_profile_city_and_state);
        jobcounttext = (TextView) getView().findViewById(R.id.mpg_profile_job_count);
        appLogo = (ImageView) getView().findViewById(R.id.mpg_navigation_lv_logo);
        enableOrDisableLogo();
    }

    /**
     * called when click on drawer item
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Position meaning depends on the sign-in state: with the signed-in list, 3 is branch
        // locator, and with the signed-out list, 3 is about. Example: signed out, a tap on
        // position 1 sets tag branch_fragment and a new MPGBranchLocatorFragment, which
        // changeFragments receives at the end.
        super.onListItemClick(l, v, position, id);

        // to disable few items and display few items
        boolean flag = MPGCommonUtil.isUserSignin(homeActivity);

        // items that do not navigate must not reopen the previously chosen fragment
        fragment = null;

        switch (position) {
            case 0: // home
                navigationDrawerLayout.closeDrawers();
                tag = "home_fragment";

                // If home is already showing, nothing is created and the back stack is kept.
                // Otherwise the stack is cleared before a new home fragment is shown.
                Fragment currentFragment = this.homeActivity.getCurrentContainerFragment();
                if (currentFragment != null && currentFragment.getTag().equals(tag)) {
                } else {
                    homeActivity.clearBackStack();
                    fragment = new MPGHomePlaceholderFragment();
                }

                break;
            case 1:
                navigationDrawerLayout.closeDrawers();

                if (flag) // check whether user is signed in or not
                {
                    tag = "about_you_fragment";
                    // About-you starts from an empty back stack, as home does.
                    homeActivity.clearBackStack();
                    fragment = new MPGAboutYouPlaceholderFragment();
                } else {
                    tag = "branch_fragment";
                    // get branch locator fragment
                    fragment = new MPGBranchLocatorFragment();
                }

                break;
            case 2:
                navigationDrawerLayout.closeDrawers();

                if (flag) // check whether user is signed in or not
                {
                    tag = "job_app_fragment";
                    fragment = new MPGJobApplicationsPlaceholderFragment();
                } else {
                    // The group site opens outside the app, and fragment stays null, so no
                    // fragment swap follows.
                    Uri uri = Uri.parse(MPGConstants.MPG_MANPOWER_GROUP_URL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                break;
            case 3:
                navigationDrawerLayout.closeDrawers();

                if (flag) // check whether user is signed in or not
                {
                    tag = "branch_fragment";
                    // get branch locator fragment
                    fragment = new MPGBranchLocatorFragment();
                } else {
                    tag = "about_fragment";
                    fragment = new MPGAboutFragment();
                }

                break;
            case 4:
                navigationDrawerLayout.closeDrawers();

                if (flag) // check whether user is signed in or not
                {
                    Uri uri = Uri.parse(MPGConstants.MPG_MANPOWER_GROUP_URL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    tag = "contact_fragment";
                    fragment = new MPGContactFragment();
                }

                break;
            case 5:
                navigationDrawerLayout.closeDrawers();

                // Positions 5 and 6 navigate only when signed in. When signed out, fragment stays
                // null and the tap only closes the drawer.
                if (flag) {
                    tag = "settings_fragment";
                    fragment = new MPGSettingsPlaceholderFragment();
                }
                break;
            case 6:
                navigationDrawerLayout.closeDrawers();

                if (flag) {
                    tag = "about_fragment";
                    fragment = new MPGAboutFragment();
                }
                break;
            case 7:
                navigationDrawerLayout.closeDrawers();

                if (flag) {
                    tag = "contact_fragment";
                    fragment = new MPGContactFragment();
                } else {
                    tag = "temsandcondition_fragment";
                    fragment = new MPGTermsConditionsFragment();
                }
                break;
            case 8:
                navigationDrawerLayout.closeDrawers();

                // Sign-out returns early after showing the confirmation dialog. The navigation
                // happens in the dialog's OK handler instead.
                if (flag) {
                    // Navigate to Sign out process
                    navigationDrawerLayout.closeDrawers();
                    Dialog d = askSignoutOption();
                    d.show();
                    return;
                }
                break;
        }

        // Single exit for every case that chose a fragment, using the tag set in that same case.
        if (fragment != null) {
            homeActivity.changeFragments(fragment, tag);
        }
    }

    /**
     * Pops back to and including the first back-stack entry, which empties the stack in one call.
     * Example: with three entries, entry 0's id is popped inclusively and all three go. Nothing
     * happens when the stack is empty.
     */
    public void clearBackStack() {

        FragmentManager manager = getFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

    }

    /**
     * Returns false before setUp, while the layout is still null.
     */
    public boolean isDrawerOpen() {
        return navigationDrawerLayout != null && navigationDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     * 
     * @param fragmentId
     *            The android:id of this fragment in its activity's layout.
     * @param drawerLayout
     *            The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final MPGHomeActivity homeActivity) {
        // Keeps the given activity for later calls, replacing the reference onAttach stored.
        this.homeActivity = homeActivity;
        mFragmentContainerView = homeActivity.findViewById(fragmentId);
        navigationDrawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer
        // opens
        navigationDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // The drawer starts closed.
        navigationDrawerLayout.closeDrawers();
        actionBar = this.homeActivity.getActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);

        // pick the menu title for the device type
        int menuname = R.string.mpg_menu;
        // Mobile devices get a different menu title string.
        if (MPGCommonUtil.isMobileDevice(homeActivity)) {
            menuname = R.string.mpg_menu_mobile;
        }

        // The title is set as HTML text coloured with the mpg_blue resource value.
        actionBar.setTitle(Html.fromHtml("<font color='" + homeActivity.getResources().getColor(R.color.mpg_blue)
                + "'>" + homeActivity.getResources().getString(menuname) + "</font>"));

        actionBar.setBackgroundDrawable(homeActivity.getResources().getDrawable(R.drawable.mpg_actionbar_bg));
        actionBar.setIcon(new ColorDrawable(homeActivity.getResources().getColor(android.R.color.transparent)));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_USE_LOGO);
        actionBar.setCustomView(R.layout.mpg_actionbar_title);

        new MPGBaseFragment();

        // The toggle ties the app icon to the drawer. Its indicator flag is switched off while the
        // drawer is open and back on when it closes, and onOptionsItemSelected reads that flag to
        // choose between closing and opening.
        mDrawerToggle = new ActionBarDrawerToggle(this.homeActivity, navigationDrawerLayout,
                R.drawable.mpg_ic_menu_drawer, R.string.mpg_app_name, R.string.mpg_app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                // Skips UI work once the fragment is no longer added to its activity.
                if (!isAdded()) {
                    return;
                }
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                homeActivity.invalidateOptionsMenu(); // calls
                                                      // onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // The indicator is turned off before the isAdded check, so the open-state flag is
                // kept even when the rest of the work is skipped.
                mDrawerToggle.setDrawerIndicatorEnabled(false);
                if (!isAdded()) {
                    return;
                }
                homeActivity.invalidateOptionsMenu();

                // Refreshes the header text each time the drawer opens.
                setUserDetails();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // Runs on every slide step. Signed-in users get the list and header rebuilt, and
                // signed-out users get the logo rule reapplied. The header details refresh in
                // either case.
                if (MPGCommonUtil.isUserSignin(homeActivity)) {
                    setNavigationDrawerHeaderAndList();
                } else {
                    enableOrDisableLogo();
                }
                setUserDetails();
            }
        };

        // Defer code dependent on restoration of previous instance state.
        navigationDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // syncState runs after the layout's pending work, once any restored drawer state
                // is in place.
                mDrawerToggle.syncState();
            }
        });

        // The toggle becomes the layout's drawer listener, so its open, close and slide overrides
        // fire.
        navigationDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    private void setUserDetails() {
        // Does nothing when signed out, leaving the header text as it was.
        if (MPGCommonUtil.isUserSignin(MPGNavigationDrawerFragment.this.homeActivity)) {
            // set user details to drawer
            candidatename.setText(MPGCommonUtil.getUserFullName(homeActivity));
            cancitydetail.setText(MPGCommonUtil.getUserCityDetail(homeActivity));
            jobcounttext.setText(MPGCommonUtil.getUserJobCount(homeActivity));

            try {
                // Profile strength is stored as text. "75" sets the bar to 75. A non-numeric value
                // throws, is logged through showPrintStackTrace, and the bar keeps its old value.
                int prostr = Integer.parseInt(MPGCommonUtil.getProfileStrength(homeActivity));
                progressStrength.setProgress(prostr);
            } catch (Exception e) {
                MPGCommonUtil.showPrintStackTrace(e);
            }
        }
    }

    public void setNavigationSlideEnable(boolean isenable) {
        // Locked-closed stops a swipe from opening the drawer, and unlocked restores swiping.
        int mode = isenable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        navigationDrawerLayout.setDrawerLockMode(mode);
    }

    /**
     * Records the position, checks it in the list, closes the drawer, then tells the host through
     * mCallbacks. Each step is skipped when its target is null.
     */
    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        if (navigationDrawerLayout != null) {
            navigationDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity must be an MPGHomeActivity and must also implement
        // NavigationDrawerCallbacks. A failure of the second cast is rethrown with a clearer
        // message.
        homeActivity = (MPGHomeActivity) activity;
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once the callback is dropped, selectItem stops notifying the old activity.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the fragment is recreated.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwarded so the toggle can update its indicator for the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (navigationDrawerLayout != null && isDrawerOpen()) {

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home/up button is handled. The super result is returned for every item, so this
        // method does not mark the press as consumed itself.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // A disabled indicator means the drawer is open (see onDrawerOpened) or
                // disableDrawer was called. In either case the press closes the drawers instead of
                // opening.
                if (!mDrawerToggle.isDrawerIndicatorEnabled()) {

                    if (navigationDrawerLayout.isShown()) {
                        navigationDrawerLayout.closeDrawers();
                    }
                } else {
                    // hide the keyboard if opened
                    MPGCommonUtil.hideKeyboard(homeActivity);

                    // hide advance search options if it is opened
                    if (!MPGCommonUtil.isMobileDevice(homeActivity)
                            && MPGSearchTopFragment.mAdvancedRow.getVisibility() == View.VISIBLE) {
                        // Only on non-mobile devices with the advanced row visible is the advanced
                        // search cancelled before the drawer opens.
                        MPGSearchTopFragment.getInstance();
                        MPGSearchTopFragment.cancelAdvanceSearch();
                    }

                    // The keyboard is hidden before the drawer opens from the start edge.
                    navigationDrawerLayout.openDrawer(Gravity.START);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the header sign-in button is handled here.
        switch (v.getId()) {
            case R.id.mpg_navigation_btn_signin:
                navigationDrawerLayout.closeDrawers();

                // if the current fragment is sign in, only close the drawer
                if (homeActivity.getCurrentContainerFragment() instanceof MPGSignUpPlaceholderFragment) {
                    // The sign-up screen is already showing, so no popup is shown.
                    navigationDrawerLayout.closeDrawers();
                } else {
                    // show login popup box
                    MPGPopup mpgLoginPopup = new MPGPopup(homeActivity, getFragmentManager());
                    mpgLoginPopup.createPopup(R.layout.mpg_popup_login); // inflating
                                                                         // login
                                                                         // popup
                    // window

                    mpgLoginPopup.loginFindIds(); // function to find ids
                    // Static flag marking that this login came from the drawer. Sign-out resets it
                    // to false.
                    MPGCommonUtil.IS_NAVIGATION_SIGNIN = true;
                }
                break;
        }
    }

    /**
     * Get the search params values & location from home activity using bundle
     * extras
     */
    private void getBundleValues() {
        // The keyword comes from a serialized MPGSearchRequest extra. A missing extra or keyword
        // raises NullPointerException, which leaves the parameter empty.
        Bundle getBundle = homeActivity.getIntent().getExtras();
        MPGSearchRequest searchRequest;
        try {
            searchRequest = (MPGSearchRequest) homeActivity.getIntent().getSerializableExtra("searchrequest");
            searchParamater = searchRequest.getKeyWord().toString();
        } catch (NullPointerException e) {
            searchParamater = "";
        }
        try {
            // With no extras at all the Bundle is null and location becomes empty. A Bundle
            // without the key makes getString return null instead.
            location = getBundle.getString("location");
        } catch (NullPointerException e) {
            location = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header, list and logo on each resume, so a sign-in or sign-out elsewhere
        // shows once the fragment is back.
        setUserDetails();
        setNavigationDrawerHeaderAndList();
        enableOrDisableLogo();
    }

    public void disableDrawer() {
        System.out.println("On start of disable drawer");
        // With the indicator off, the home button closes the drawers instead of opening them.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
    }

    public boolean getDrawerIntegaterEnabled() {
        // Reports the indicator flag, which onDrawerOpened, onDrawerClosed, enableDrawer and
        // disableDrawer switch.
        return mDrawerToggle.isDrawerIndicatorEnabled();
    }

    public void closeDrawer() {
        navigationDrawerLayout.closeDrawers();
    }

    public void enableDrawer() {
        // Turning the indicator back on restores the home button's open-drawer behaviour.
        System.out.println("On start of enable drawer");
        mDrawerToggle.setDrawerIndicatorEnabled(true);
    }

    /**
     * Method to display alert dialog to confirm whether user wants to sign out
     * or not
     */

    private AlertDialog askSignoutOption() {
        // The dialog is only built here, and the caller shows it.
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(homeActivity)
                .setTitle(R.string.warning_alert_header)
                .setMessage(R.string.mpg_info_signout)
                .setPositiveButton(R.string.mpg_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // OK wipes the stored sign-in values, setting job count and profile
                        // strength to "0" and the social-login flag to "0" and the rest to empty.
                        // It then resets the static flags that other screens read.
                        MPGCommonUtil.setUserPrefernce(homeActivity, "username", "");
                        MPGCommonUtil.setUserPrefernce(homeActivity, "password", "");
                        MPGCommonUtil.setUserPrefernce(homeActivity, "isusersignin", "");
                        MPGCommonUtil.setUserPrefernce(homeActivity, "authkey", "");
                        MPGCommonUtil.setUserPrefernce(homeActivity, "userfullname", "");
                        MPGCommonUtil.setUserPrefernce(homeActivity, "profilestrength", "0");
                        MPGCommonUtil.setUserPrefernce(homeActivity, "citydetails", "");
                        MPGCommonUtil.setUserPrefernce(homeActivity, "jobcount", "0");
                        MPGCommonUtil.setUserPrefernce(homeActivity, "issociallogin", "0");
                        MPGCommonUtil.IS_NAVIGATION_SIGNIN = false;
                        MPGSearchAdapter.isApplyJobClicked = false;
                        MPGConstants.isHavingContact = false;
                        MPGConstants.isHavingSkills = false;
                        MPGSearchAdapter.isSaveJobClicked = false;
                        MPGSearchTopFragment.isSaveSearchClicked = false;
                        MPGConstants.IS_SOCIAL_LOGIN = false;
                        MPGConstants.IS_POPULATE_THROUGH_RESUME = false;

                        // clear the back stack
                        clearBackStack();

                        // After the back stack is cleared, the drawer is rebuilt from the sign-in
                        // check and home is shown with tag home_fragment.
                        setNavigationDrawerHeaderAndList();

                        fragment = new MPGHomePlaceholderFragment();
                        tag = "home_fragment";
                        // The saved-search control in the activity layout is updated through
                        // enableSavedSearch, and the search top fragment's data is reset.
                        TextView savedSearch = (TextView) homeActivity.findViewById(R.id.mpgsearch_spinner_savedsearch);
                        MPGCommonUtil.enableSavedSearch(homeActivity, savedSearch);
                        MPGSearchTopFragment.getInstance();
                        MPGSearchTopFragment.clearAndResetData();
                        if (fragment != null) {
                            homeActivity.changeFragments(fragment, tag);
                        }

                    }
                }).setNegativeButton(R.string.mpg_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Close the dialog
                        dialog.dismiss();
                    }
                }).create();
        return myQuittingDialogBox;
    }

    public DrawerLayout getNavigationDrawer() {
        return navigationDrawerLayout;
    }

    /**
     * Function for enabling or disabling logo
     */
    private void enableOrDisableLogo() {
        // Applies only on mobile devices, when signed out and with a current fragment. The logo
        // hides on home and shows on any other fragment, and in all other cases its visibility is
        // left unchanged.
        if (MPGCommonUtil.isMobileDevice(homeActivity) && !MPGCommonUtil.isUserSignin(homeActivity)
                && homeActivity.getFragment() != null) {
            if (homeActivity.getFragment().getTag().equals("home_fragment")) {
                appLogo.setVisibility(View.GONE);
            } else {
                appLogo.setVisibility(View.VISIBLE);
            }
        }
    }
}
