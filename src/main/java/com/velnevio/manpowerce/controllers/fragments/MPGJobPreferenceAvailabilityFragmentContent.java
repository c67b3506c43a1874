/*
 * Runs the availability step: a notice-period spinner whose labels map to codes, and a start-date
 * field set through a date picker. With a sign-up owner set, it acts as a page of that flow.
 * Without one, it is a standalone dialog with a close button and no skip, previous or later. The
 * setters and onAttach must run before onActivityCreated, which preselects the profile's stored
 * values and loads the options from an owner's cache or the enumerations service. Saving hands the
 * chosen code and date to a new job-preferences fragment, then static flags pick the next screen.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.adapter.MPGSpinnerWithDefaultHeaderAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.customcomponents.MPGDatePickerFragment;
import com.velnevio.manpowerce.model.MPGCommunicationPreference;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGCustomViewPager;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for every button, and onClick dispatches on the view id. The save
 * and save-and-continue ids share one branch because the standalone mobile layout swaps in the
 * separate save view.
 */
public class MPGJobPreferenceAvailabilityFragmentContent extends DialogFragment implements View.OnClickListener {
    private TextView skipThisPage;
    private View footerSkipSplitter;
    private TextView finishProfileLater;
    private TextView previous;
    private TextView saveAndContinue;
    private TextView dateView;
    /**
     * Sent as the service's custom parameter so the enumerations request asks for the
     * notice-period list.
     */
    private final String NOTICE_PERIOD = "noticePeriod";
    private Spinner mDayShiftFromTimeSpinner;
    private Spinner mDayShiftToTimeSpinner;
    private Spinner mNightShiftFromTimeSpinner;
    private Spinner mNightShiftToTimeSpinner;
    private ImageView dialogClose;
    private LinearLayout footerMore;
    private LinearLayout footerTopContainer;
    private LinearLayout footerBottomContainer;
    private LinearLayout mCreateprofileAvailabilityContentLayout;
    private TextView mWeekDayText;
    private EditText mMonthTexView;
    private ImageView slidingHandle;
    /**
     * Set only in standalone mode after a save; the close button then asks profileObj to reload
     * the profile.
     */
    boolean issaveclicked = false;

    /**
     * Copies of View.GONE, VISIBLE and INVISIBLE, filled in onCreate and used by the visibility
     * calls below.
     */
    private int gone;
    private int visible;
    private int inVisible;
    private DatePicker datePicker;
    private Calendar calendar;
    /**
     * Initial date for the picker: today, or the parsed availiblitydate when that is set and
     * parses.
     */
    private int year, month, day;

    private MPGHomeActivity mpgHomeActivity;
    private MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment;
    private Spinner noticedPeriodSpinner;
    /**
     * Spinner labels, in the same order as iteration over noticePeriodEnumValues when built by
     * noticePeriodEnumValueList.
     */
    private ArrayList<String> noticePeriodvalues;
    private ArrayAdapter<String> noticePeriodAdapter;
    /**
     * Maps each spinner label to its notice-period code; null until loaded from a cache or the
     * service.
     */
    private HashMap<String, String> noticePeriodEnumValues = null;
    /**
     * Chosen start date as shown in the field, in the picker's "MMM dd, yyyy" form; empty when
     * none.
     */
    private String availiblitydate = "";
    /**
     * Notice-period code (a map value), not the label; filled from the profile or, on save, from
     * the spinner.
     */
    private String noticePeriod = "";
    /**
     * Holds the last answer of the contact warning dialog, read in onActivityResult.
     */
    private boolean alertFlag = false;

    /**
     * Footer toggle state: true means the next toggle expands the bottom footer, false means it
     * collapses it.
     */
    boolean isMoreClicked = true;

    /**
     * Joins the sign-up flow by storing the owner and registering this instance with it; passing
     * null leaves the fragment in standalone dialog mode. Must be called before onActivityCreated,
     * which reads the field to choose the layout.
     */
    public void setSignUpPlaceholderFragment(MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment) {
        this.mpgSignUpPlaceholderFragment = mpgSignUpPlaceholderFragment;
        if (this.mpgSignUpPlaceholderFragment != null) {
            this.mpgSignUpPlaceholderFragment.setAvailabilityInstance(this);
        }
    }

    /**
     * Owner in standalone mode: it supplies a cached notice-period map, receives one fetched here,
     * and reloads the profile when the dialog closes after a save.
     */
    MPGAboutYouPlaceholderFragment profileObj = null;
    /**
     * Profile whose communication preference supplies the initial notice-period code and
     * availability date.
     */
    MPGProfile profiledetails = null;

    public void setProfileOBJ(MPGAboutYouPlaceholderFragment profileobj) {
        this.profileObj = profileobj;
    }

    public void setProfileDetails(MPGProfile profiledet) {
        this.profiledetails = profiledet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.gone = View.GONE;
        this.visible = View.VISIBLE;
        this.inVisible = View.INVISIBLE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mpg_setpreference_availability_content, container, false);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The default dialog is passed with the activity through MPGCommonUtil.getDialog, and
        // whatever that returns is what gets shown.
        Dialog d = MPGCommonUtil.getDialog(dialog, mpgHomeActivity);
        return d;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here; getView() is available at this point because onCreateView
        // returned the inflated layout.
        this.skipThisPage = (TextView) getView().findViewById(R.id.mpg_createprofile_setpreference_skip);
        this.footerSkipSplitter = getView().findViewById(R.id.mpg_createprofile_text_splitter);
        this.finishProfileLater = (TextView) getView().findViewById(R.id.mpg_createprofile_setpreference_later);
        this.saveAndContinue = (TextView) getView().findViewById(R.id.mpg_createprofile_setpreference_save_and_continue);
        this.previous = (TextView) getView().findViewById(R.id.mpg_createprofile_setpreference_previous);
        mMonthTexView = (EditText) getView().findViewById(R.id.mpg_createprofile_month_textView);
        noticedPeriodSpinner = (Spinner) getView().findViewById(R.id.mpg_createprofile_notice_period_spinner);

        this.dialogClose = (ImageView) getView().findViewById(
                R.id.mpg_availability_dialog_close_button);
        // Footer expand controls are only looked up on mobile devices, so footerMore, the
        // containers and slidingHandle stay null elsewhere. toggleFooterContainer is reached only
        // through the mobile-only more listener or the mobile check in pageNavigation.
        if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
            this.footerMore = (LinearLayout) getView().findViewById(R.id.mpg_more);
            this.footerTopContainer = (LinearLayout) getView().findViewById(R.id.mpg_setpreference_top_sub_footer);
            this.footerBottomContainer = (LinearLayout) getView().findViewById(R.id.mpg_setpreference_bottom_sub_footer);
            this.slidingHandle = (ImageView) getView().findViewById(R.id.mpg_sliding_handle);
            this.footerMore.setOnClickListener(this);
        }

        // Standalone mode: show the close button and hide the flow-only skip, splitter, later and
        // previous controls.
        if (mpgSignUpPlaceholderFragment == null) {
            this.dialogClose.setVisibility(visible);
            this.skipThisPage.setVisibility(gone);
            this.footerSkipSplitter.setVisibility(gone);
            this.finishProfileLater.setVisibility(gone);
            this.previous.setVisibility(gone);

            // On mobile the save-and-continue view is hidden and the field is repointed to the
            // separate save view, so the listener set below goes to that view. Other devices keep
            // the one view and relabel it as save.
            if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
                this.saveAndContinue.setVisibility(gone);
                this.saveAndContinue = (TextView) getView().findViewById(
                        R.id.mpg_createprofile_setpreference_save);
                this.saveAndContinue.setVisibility(visible);

                this.footerMore.setVisibility(gone);
                this.footerTopContainer.setVisibility(gone);
                this.footerBottomContainer.setVisibility(gone);
            } else {
                this.saveAndContinue.setText(mpgHomeActivity.getResources().getString(R.string.mpg_save));
            }
        } else {
            // Registers again even though the setter did, so the owner points at this instance.
            mpgSignUpPlaceholderFragment.setAvailabilityInstance(this);

        }
        // Runs before noticePeriod is read from the profile below, so when the options come from
        // the service the callback rereads the field to apply the selection.
        loadNoticePeriodEnum();

        if (profiledetails != null && profiledetails.getPreference() != null) {
            MPGCommunicationPreference commpref = profiledetails.getPreference().getCommPreferenceVo();
            if (commpref != null) {
                noticePeriod = commpref.getNoticePeriod();
                // Spinner position 0 is the default header row added by
                // MPGSpinnerWithDefaultHeaderAdapter, so the entry at map index i sits at position
                // i + 1. As in the enumeration response, an empty code leaves the header row,
                // since its index, the map size, is past the last row.
                if (!noticePeriod.equals(""))
                    noticedPeriodSpinner.setSelection(getSelecetedIndex(noticePeriod) + 1);
                // The stored start date, in the picker's "MMM dd, yyyy", fills the date field.
                availiblitydate = commpref.getAvailabilityDate();
                mMonthTexView.setText(availiblitydate);
            }
            System.out.println("Profile date not null out " + availiblitydate);
        } else {
            this.mMonthTexView.setText("");
        }
        // Listeners are also set on the controls hidden in standalone mode; a hidden view receives
        // no clicks.
        skipThisPage.setOnClickListener(this);
        this.finishProfileLater.setOnClickListener(this);
        this.previous.setOnClickListener(this);
        this.saveAndContinue.setOnClickListener(this);
        this.dialogClose.setOnClickListener(this);
        this.mMonthTexView.setOnClickListener(this);
    }

    /**
     * Takes the label list and label-to-code map from the sign-up owner's cache first, then from
     * profileObj's cache, and fetches them from the service only when both are missing. With a
     * cache the spinner adapter is set at once; after a fetch it is set in the response callback.
     * The adapter is wrapped in MPGSpinnerWithDefaultHeaderAdapter, so a header row sits before
     * the labels.
     */
    private void loadNoticePeriodEnum() {
        boolean isEnumdataAvailable = false;
        // Only the list is tested for null; the map is taken from the same owner alongside it.
        if (mpgSignUpPlaceholderFragment != null && mpgSignUpPlaceholderFragment.getMPGNoticePeriodEnumList() != null) {
            noticePeriodEnumValues = mpgSignUpPlaceholderFragment.getNoticePeriodEnumKeyValues();
            noticePeriodvalues = mpgSignUpPlaceholderFragment.getMPGNoticePeriodEnumList();
            isEnumdataAvailable = true;
        } else if (profileObj != null && profileObj.getNoticePeriodEnumList() != null) {
            noticePeriodEnumValues = profileObj.getNoticePeriodEnumKeyValues();
            noticePeriodvalues = profileObj.getNoticePeriodEnumList();
            isEnumdataAvailable = true;
        } else {
            loadEnumValuesFromService();
        }
        if (isEnumdataAvailable) {
            noticePeriodAdapter = new ArrayAdapter<String>(mpgHomeActivity,
                    android.R.layout.simple_spinner_item, noticePeriodvalues);
            noticePeriodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            noticedPeriodSpinner.setAdapter(new MPGSpinnerWithDefaultHeaderAdapter(
                    noticePeriodAdapter, R.layout.mpg_spinner_notice_period_header, mpgHomeActivity));
        }
    }

    /**
     * Configures the shared MPGRemoteService instance for a GET of the notice-period enumerations,
     * using the site, country and language constants. Nothing is sent when there is no connection,
     * and this call then sets no adapter.
     */
    private void loadEnumValuesFromService() {
        MPGRemoteService service = MPGRemoteService.getInstance();
        service.setEntity("enumerations");
        service.setSite(MPGConstants.MPGService.SITE_CODE);
        service.setCountryName(MPGConstants.MPGService.COUNTRY);
        service.setLanguage(MPGConstants.MPGService.LANGUAGE);
        service.setCustom(NOTICE_PERIOD);
        service.setHTTPType("GET");
        if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
            String noticePeriod = this.noticePeriod;
            service.sendRequest(mpgHomeActivity, null,
                    new MPGResponseHandler() {
                        @Override
                        public void processResponse(HashMap<String, String> responsemap) {
                            // An invalid response is dropped, leaving the spinner as it was.
                            MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
                            if (responseOBJ.isvalidresponse(mpgHomeActivity, responsemap, false)) {
                                String response = responseOBJ.getResponseString();
                                // Parsing fills both noticePeriodEnumValues and
                                // noticePeriodvalues.
                                noticePeriodvalues = noticePeriodEnumValueList(response);
                                // Whichever owner exists keeps the first loaded lists. If it has
                                // none yet, the fresh ones are stored on it; otherwise its cached
                                // ones replace the fresh ones, so the spinner and later lookups
                                // share one copy.
                                if (mpgSignUpPlaceholderFragment != null) {
                                    if (mpgSignUpPlaceholderFragment.getMPGNoticePeriodEnumList() == null) {
                                        mpgSignUpPlaceholderFragment.setMPGNoticePeriodEnumList(noticePeriodvalues);
                                        mpgSignUpPlaceholderFragment.setNoticePeriodEnumKeyValues(noticePeriodEnumValues);
                                    } else {
                                        noticePeriodEnumValues = mpgSignUpPlaceholderFragment.getNoticePeriodEnumKeyValues();
                                        noticePeriodvalues = mpgSignUpPlaceholderFragment.getMPGNoticePeriodEnumList();
                                    }
                                } else {
                                    if (profileObj.getNoticePeriodEnumList() == null) {
                                        profileObj.setNoticePeriodEnumList(noticePeriodvalues);
                                        profileObj.setNoticePeriodEnumKeyValues(noticePeriodEnumValues);
                                    } else {
                                        noticePeriodEnumValues = profileObj.getNoticePeriodEnumKeyValues();
                                        noticePeriodvalues = profileObj.getNoticePeriodEnumList();
                                    }
                                }
                                noticePeriodAdapter = new ArrayAdapter<String>(
                                        mpgHomeActivity, android.R.layout.simple_spinner_item,
                                        noticePeriodvalues);
                                noticePeriodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                noticedPeriodSpinner.setAdapter(new MPGSpinnerWithDefaultHeaderAdapter(
                                        noticePeriodAdapter, R.layout.mpg_spinner_notice_period_header, mpgHomeActivity));
                                // Reads the field, not the local copy taken when the request was
                                // sent, so a code loaded from the profile after the request still
                                // gets selected; the +1 skips the header row.
                                if(!MPGJobPreferenceAvailabilityFragmentContent.this.noticePeriod.equals("")) {
                                    noticedPeriodSpinner.setSelection(getSelecetedIndex(MPGJobPreferenceAvailabilityFragmentContent.this.noticePeriod) + 1);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Clears the old map and list in place, so any other holder of those same objects sees them
     * empty, then parses the response into a new label-to-code map. Labels are the map keys in
     * iteration order, which keeps list position i matching entry i for getSelecetedIndex. With an
     * empty or null parse, the list holds only the notice-period hint text and the map has no
     * entries to match.
     */
    private ArrayList<String> noticePeriodEnumValueList(String result) {
        if (noticePeriodEnumValues != null) {
            noticePeriodEnumValues.clear();
        }

        if (noticePeriodvalues != null) {
            noticePeriodvalues.clear();
        }

        noticePeriodEnumValues = MPGJsonParser.getInstance(mpgHomeActivity).parseNoticePeriodEnum(result);
        if (noticePeriodEnumValues != null && noticePeriodEnumValues.size() > 0) {
            noticePeriodvalues = new ArrayList<String>();
            if (noticePeriodEnumValues != null) {
                for (Map.Entry<String, String> entry : noticePeriodEnumValues
                        .entrySet()) {
                    noticePeriodvalues.add(entry.getKey());
                }
            }
        } else {
            noticePeriodvalues = new ArrayList<String>();
            noticePeriodvalues.add(mpgHomeActivity.getResources().getString(R.string.mpg_createprofile_hint_notice_period));
        }
        return noticePeriodvalues;
    }

    /**
     * Expands or collapses the bottom footer based on isMoreClicked, then flips the flag. With the
     * flag true the arrow turns downward and the container shows; with it false the arrow turns
     * upward and the container hides. Needs the mobile-only views looked up in onActivityCreated.
     */
    private void toggleFooterContainer() {
        if (isMoreClicked) {
            this.slidingHandle.setImageDrawable(getResources().getDrawable(R.drawable.mpg_downward_arrow));
            this.footerBottomContainer.setVisibility(visible);
        } else {
            this.slidingHandle.setImageDrawable(getResources().getDrawable(R.drawable.mpg_upward_arrow));
            this.footerBottomContainer.setVisibility(gone);
        }
        isMoreClicked = !isMoreClicked;
    }

    /**
     * Builds today as unpadded day-month-year; for example, day 7 and Calendar month 0 give "7-1-"
     * followed by the year. It then converts that from "dd-MM-yyyy" to "MMM dd,yyyy" with
     * MPGCommonUtil. The month is shifted by one because Calendar months start at 0, and this
     * output has no space after the comma, unlike the picker's "MMM dd, yyyy".
     */
    private String getCurrentDate() {
        Calendar currentDate = Calendar.getInstance();
        int month = currentDate.get(Calendar.MONTH) + 1;
        int day = currentDate.get(Calendar.DAY_OF_MONTH);
        int year = currentDate.get(Calendar.YEAR);
        String today = day + "-" + month + "-" + year;
        String currentMonthYear = MPGCommonUtil.dateConverter("dd-MM-yyyy", "MMM dd,yyyy", today,
                mpgHomeActivity);
        return currentMonthYear;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host is MPGHomeActivity; the other members use this reference for
        // context, resources and navigation.
        mpgHomeActivity = (MPGHomeActivity) activity;
    }

    @Override
    public void onClick(View v) {

        // Hides the keyboard before any action.
        MPGCommonUtil.keyboardHide(mpgHomeActivity, v);
        switch (v.getId()) {
            case R.id.mpg_more:
                try {
                    toggleFooterContainer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mpg_createprofile_setpreference_save:
            case R.id.mpg_createprofile_setpreference_save_and_continue:
                // Makes the next footer toggle collapse the bottom footer.
                isMoreClicked = false;
                if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
                    // A fresh preferences fragment that is never attached, so its activity field
                    // is set by hand before getPreferenceDetails is called.
                    MPGCreateProfileJobPreferencesContentFragment profobj = new MPGCreateProfileJobPreferencesContentFragment();
                    profobj.mpgHomeActivity = mpgHomeActivity;
                    // Turns the shown label into its code, and a label not in the map gives an
                    // empty code. With no selected item, the code from the profile is kept.
                    if (noticedPeriodSpinner.getSelectedItem() != null) {
                        noticePeriod = getValueWhenEquals(
                                noticedPeriodSpinner.getSelectedItem().toString());
                    }
                    profobj.getPreferenceDetails(
                            noticePeriod, availiblitydate);
                    // In the sign-up flow the next screen follows the static flags; in standalone
                    // mode the dialog stays open and only records that a save happened.
                    if (mpgSignUpPlaceholderFragment != null) {
                        // Applying for a job goes ahead only when both the contact and skills
                        // flags are set; otherwise both job flags are cleared and the about-you
                        // screen opens.
                        if (MPGSearchAdapter.isApplyJobClicked) {
                            if (MPGConstants.isHavingContact && MPGConstants.isHavingSkills) {
                                mpgSignUpPlaceholderFragment.jobApply();
                                removeThisFragment();
                            } else {
                                // Load the aboutyou completely
                                MPGSearchAdapter.isApplyJobClicked = false;
                                MPGSearchAdapter.isSaveJobClicked = false;
                                removeThisFragment();
                                MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
                                String tag = "about_fragment";
                                mpgHomeActivity.changeFragments(navigationFragment, tag);
                            }
                        } else if (MPGSearchAdapter.isSaveJobClicked) {
                            mpgSignUpPlaceholderFragment.jobSave();
                            removeThisFragment();
                        } else if (MPGSearchTopFragment.isSaveSearchClicked) {

                            removeThisFragment();

                            // After saving a search the user is taken back to the search page
                            MPGSearchPlaceholderFragment searchfragment = new MPGSearchPlaceholderFragment();
                            searchfragment.setSearchRequest(MPGJobDetailsDataSource.getInstance().getGlobalSearchRequest());
                            mpgHomeActivity.changeFragments(searchfragment, "search_fragment");

                        } else {
                            removeThisFragment();
                            MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
                            String tag = "about_fragment";
                            mpgHomeActivity.changeFragments(navigationFragment, tag);
                        }
                    } else {
                        issaveclicked = true;
                    }

                } else {
                    // Without a connection nothing is saved and only a message is shown.
                    MPGCommonUtil.showMessage(mpgHomeActivity, this.mpgHomeActivity.getResources()
                            .getString(R.string.mpg_check_your_data_connection));
                }
                break;
            case R.id.mpg_createprofile_setpreference_previous:
                // Previous collapses the footer and moves the pager one page back.
                isMoreClicked = false;
                pageNavigation(false);
                break;
            // Skip follows the same routing as save but saves nothing; it uses
            // mpgSignUpPlaceholderFragment directly and is visible only in the sign-up flow.
            case R.id.mpg_createprofile_setpreference_skip:
                if (MPGSearchAdapter.isApplyJobClicked) {
                    if (MPGConstants.isHavingContact && MPGConstants.isHavingSkills) {
                        mpgSignUpPlaceholderFragment.jobApply();
                        removeThisFragment();
                    } else {
                        // Load the aboutyou completely
                        MPGSearchAdapter.isApplyJobClicked = false;
                        MPGSearchAdapter.isSaveJobClicked = false;
                        removeThisFragment();
                        MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
                        String tag = "about_fragment";
                        mpgHomeActivity.changeFragments(navigationFragment, tag);
                    }
                } else if (MPGSearchAdapter.isSaveJobClicked) {
                    mpgSignUpPlaceholderFragment.jobSave();
                    removeThisFragment();
                } else if (MPGSearchTopFragment.isSaveSearchClicked) {
                    removeThisFragment();

                    // After saving a search the user is taken back to the search page
                    MPGSearchPlaceholderFragment searchfragment = new MPGSearchPlaceholderFragment();
                    searchfragment.setSearchRequest(MPGJobDetailsDataSource.getInstance().getGlobalSearchRequest());
                    mpgHomeActivity.changeFragments(searchfragment, "search_fragment");

                } else {
                    removeThisFragment();
                    MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
                    String tag = "about_fragment";
                    mpgHomeActivity.changeFragments(navigationFragment, tag);
                }
                break;
            // For signed-in users, later routes like skip, except that applying without contact
            // and skills asks for confirmation; signed-out users go to the home screen.
            case R.id.mpg_createprofile_setpreference_later:
                if (MPGCommonUtil.isUserSignin(mpgHomeActivity)) {
                    if (MPGSearchAdapter.isApplyJobClicked) {
                        if (MPGConstants.isHavingContact && MPGConstants.isHavingSkills) {
                            mpgSignUpPlaceholderFragment.jobApply();
                            removeThisFragment();
                        } else {
                            // Uses request code 10 with this fragment as target; the answer comes
                            // back in onActivityResult, which opens about-you on a positive reply.
                            MPGCommonUtil.showAlertDialog(mpgHomeActivity.getResources().getString(R.string.mpg_warrning_contact_not_fill), mpgHomeActivity.getResources().getString(R.string.mpg_no), mpgHomeActivity.getResources().getString(R.string.mpg_yes), 10, getFragmentManager(), this);
                        }

                    } else if (MPGSearchAdapter.isSaveJobClicked) {
                        mpgSignUpPlaceholderFragment.jobSave();
                        removeThisFragment();
                    } else if (MPGSearchTopFragment.isSaveSearchClicked) {

                        removeThisFragment();

                        // After saving a search the user is taken back to the search page
                        MPGSearchPlaceholderFragment searchfragment = new MPGSearchPlaceholderFragment();
                        searchfragment.setSearchRequest(MPGJobDetailsDataSource.getInstance().getGlobalSearchRequest());
                        mpgHomeActivity.changeFragments(searchfragment, "search_fragment");

                    } else {
                        removeThisFragment();
                        MPGAboutYouPlaceholderFragment aboutYouFragment = new MPGAboutYouPlaceholderFragment();
                        String tag = "about_fragment";
                        mpgHomeActivity.changeFragments(aboutYouFragment, tag);
                    }
                } else {
                    removeThisFragment();
                    MPGHomePlaceholderFragment homeFragment = new MPGHomePlaceholderFragment();
                    String tag = "home_fragment";
                    mpgHomeActivity.changeFragments(homeFragment, tag);
                }
                break;

            case R.id.mpg_availability_dialog_close_button:
                if (getDialog() != null) {
                    getDialog().dismiss();
                    // After a save in standalone mode, profileObj reloads the profile once the
                    // dialog is gone.
                    if (issaveclicked && profileObj != null) {
                        profileObj.loadProfileDetails();
                    }
                }
                break;
            case R.id.mpg_createprofile_month_textView:

                // Defaults the picker to today, then to the stored date when it parses as "MMM dd,
                // yyyy"; a parse failure keeps today.
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                if (availiblitydate != null && !availiblitydate.equals("")) {
                    DateFormat Format = new SimpleDateFormat("MMM dd, yyyy");
                    Calendar cal = Calendar.getInstance();
                    Date date = null;
                    try {
                        date = Format.parse(availiblitydate);
                        cal.setTime(date);
                        year = cal.get(Calendar.YEAR);
                        month = cal.get(Calendar.MONTH);
                        day = cal.get(Calendar.DATE);
                    } catch (ParseException e) {
                        MPGCommonUtil.showPrintStackTrace(e);
                    }
                }
                DatePickerDialog dialog = new DatePickerDialog(mpgHomeActivity,
                        myDateListener, year, month, day);

                // The minimum date is the current instant, so earlier days cannot be chosen.
                try {
                    Date d = new Date();
                    DatePicker datePicker = dialog.getDatePicker();
                    datePicker.setMinDate(d.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The choice arrives in myDateListener, which updates both the field and
                // availiblitydate.
                dialog.show();

                break;
            default:
                break;
        }
    }

    /**
     * Finds the code for a spinner label by a linear scan of the map, and returns an empty string
     * when no key matches.
     */
    private String getValueWhenEquals(String selecteditem) {
        String result = "";
        for (Map.Entry<String, String> entry : noticePeriodEnumValues
                .entrySet()) {
            if (selecteditem.equals(entry.getKey())) {
                result = entry.getValue();
                break;
            }
        }
        return result;
    }

    /**
     * Returns how many entries come before the first one whose code equals key, which is that
     * label's position in noticePeriodvalues. With no match it returns the map size, and with a
     * null map it returns 0. Example: codes iterated as A, B, C with key C give 2, so the spinner,
     * after adding 1 for the header, selects position 3.
     */
    private int getSelecetedIndex(String key) {
        int index = 0;
        if (noticePeriodEnumValues != null) {
            for (Map.Entry<String, String> entry : noticePeriodEnumValues.entrySet()) {
                if (key.equals(entry.getValue())) {
                    String value = entry.getValue();
                    break;
                }
                index++;
            }
        }
        return index;
    }

    /**
     * Same scan as getValueWhenEquals: returns the code of the entry whose label equals the
     * argument, or an empty string.
     */
    private String getKeyWhenEquals(String key) {
        String result = "";
        for (Map.Entry<String, String> entry : noticePeriodEnumValues
                .entrySet()) {
            if (key.equals(entry.getKey())) {
                result = entry.getValue();
                break;
            }
        }
        return result;
    }

    /**
     * Receives the year, zero-based month and day, builds "dd/MM/yyyy", and converts it to "MMM
     * dd, yyyy". It stores the result in both availiblitydate and the field, which is the form the
     * date-click branch parses back.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        // the callback received when the user "sets" the date in the dialog
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // The month is shifted to one-based; for example, month index 2 and day 5 become "03"
            // and "05" after padding, giving "05/03/" plus the year.
            String monthstr = (arg2 + 1) + "";
            String datestr = arg3 + "";
            if (arg2 < 10) {
                monthstr = "0" + monthstr;
            }
            if (arg3 < 10) {
                datestr = "0" + datestr;
            }
            String date = datestr + "/" + monthstr + "/" + arg1;
            String condate = date;
            condate = MPGCommonUtil.dateConverter("dd/MM/yyyy", "MMM dd, yyyy", date, mpgHomeActivity);
            availiblitydate = condate;
            mMonthTexView.setText(condate);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the dialog's "positive_value" extra, which is false when absent; only a positive
        // answer leaves for the about-you screen.
        alertFlag = data.getBooleanExtra("positive_value", false);
        if (alertFlag) {
            removeThisFragment();
            MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
            String tag = "about_fragment";
            mpgHomeActivity.changeFragments(navigationFragment, tag);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows MPGDatePickerFragment under the tag "datePicker" through this fragment's manager.
     */
    private void createSetDateAlertDialog() {
        DialogFragment newFragment = new MPGDatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Moves the owner's pager one page forward for true or back for false, switching paging on for
     * the move and off again at the end. On mobile the footer is toggled first. Afterwards the
     * sign-up header hides, the create-profile header shows, the create-profile page indicators go
     * invisible while keeping their space, and the set-preferences indicators show. It is called
     * only from previous, which is hidden in standalone mode.
     */
    private void pageNavigation(boolean navigationflag) {
        if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
            try {
                toggleFooterContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MPGCustomViewPager viewPager = this.mpgSignUpPlaceholderFragment
                .getViewPager();
        viewPager.setPagingEnabled(true);
        if (navigationflag) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
        this.mpgSignUpPlaceholderFragment.getSignUpHeader().setVisibility(gone);
        this.mpgSignUpPlaceholderFragment.getCreateProfileHeader().setVisibility(visible);
        this.mpgSignUpPlaceholderFragment.getCreateProfileHeader().setVisibility(
                visible);
        this.mpgSignUpPlaceholderFragment.getCreateProfilePageIndicatorContainer().setVisibility(
                inVisible);
        this.mpgSignUpPlaceholderFragment.getSetPreferencesPageIndicatorContainer().setVisibility(
                visible);
        viewPager.setPagingEnabled(false);
    }

    /**
     * Date as shown, in "MMM dd, yyyy" form, or empty.
     */
    public String getAvailiblitydate() {
        return availiblitydate;
    }

    /**
     * Returns the notice-period code, a map value, rather than the spinner label.
     */
    public String getNoticePeriodKey() {
        return noticePeriod;
    }

    /**
     * Only updates the field; the date text view is not changed.
     */
    public void setAvailiblitydate(String availiblitydate) {
        this.availiblitydate = availiblitydate;
    }

    /**
     * Drops the sign-up owner reference, then asks the activity to remove a new
     * MPGSignUpPlaceholderFragment instance. Each branch that switches screens calls this first.
     */
    private void removeThisFragment() {
        mpgSignUpPlaceholderFragment = null;
        mpgHomeActivity.removeFragment(new MPGSignUpPlaceholderFragment());
    }
}
