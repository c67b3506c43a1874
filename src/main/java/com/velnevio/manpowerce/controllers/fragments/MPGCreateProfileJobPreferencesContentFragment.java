/*
 * Drives the job-preferences and communication-preferences screen, shown either as a page inside
 * the sign-up pager or as a standalone dialog when no sign-up placeholder is set.
 * onActivityCreated picks the mode, shows the matching rows and fills them from the injected
 * MPGProfile, while the three multi-select spinners report picks through
 * returnSelectedSpinnerItems into static lists. On save, savePreferenceDetails gathers every field
 * and getPreferenceDetails GETs the stored preferences, merges in the fields the current mode owns
 * and hands the merged JSON to callsaveService for a POST. In the sign-up flow a successful save,
 * skip or previous moves the shared view pager and updates its headers through pageNavigation.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.customcomponents.MPGCustomThumbSeekbar;
import com.velnevio.manpowerce.customcomponents.MPGMultiSpinner;
import com.velnevio.manpowerce.customcomponents.MPGNumericPickerFragment;
import com.velnevio.manpowerce.model.MPGAllEnumerations;
import com.velnevio.manpowerce.model.MPGCommunicationPreference;
import com.velnevio.manpowerce.model.MPGEnumeration;
import com.velnevio.manpowerce.model.MPGFilter;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGEnumerationService;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGCustomViewPager;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *         This Fragment class contains updates for both search preferences and communication preferences
 *         The respective screens will be updated based on the value passed to this class using setIsCommunicatioPref.
 *
 */

public class MPGCreateProfileJobPreferencesContentFragment extends DialogFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,MPGMultiSpinner.SpinnerCallback {
    /**
     * Close icon; it is only made visible in dialog mode, when no sign-up placeholder was
     * injected.
     */
    private ImageView dialogClose;
    /**
     * Alert row looked up only on mobile devices, so it stays null on other devices and is only
     * touched behind the same isMobileDevice check.
     */
    private LinearLayout communicationAlertTableRow;
    LinearLayout milesSeekBarLabel;
    /**
     * Footer containers, sliding handle and the more button below are looked up only on mobile
     * devices; every use of them sits behind an isMobileDevice check or on the more button's own
     * click.
     */
    private LinearLayout footerTopContainer, footerBottomContainer;
    private ImageView slidingHandle;
    private LinearLayout footerMore;
    /**
     * Filled in onCreate with 8, 0 and 4, which match Android's View.GONE, View.VISIBLE and
     * View.INVISIBLE, and passed straight to setVisibility.
     */
    private int gone, visible , inVisible;
    /**
     * True means the next toggleFooterContainer call expands the bottom footer; false means it
     * collapses it. Save and previous force it to false before navigating, so the toggle inside
     * pageNavigation collapses the footer.
     */
    boolean isMoreClicked = true;
    private TextView skipThisPage, finishProfileLater, saveAndContinue, previous, createProfileHeaderText, setPreferencesHeaderText;
    private MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment;
    MPGCustomThumbSeekbar milesseekbar = null;
    CheckBox emailcheckbox = null,  smscheckbox = null, phonecheckbox = null;
    private EditText lowRange, highRange;
    /**
     * Static, so the spinner views and the selection lists below are shared by every instance of
     * this fragment. Each new onActivityCreated repoints them at the current layout.
     */
    private static MPGMultiSpinner typeSpinner, hoursSpinner, shiftSpinner;
    private static int seekBarLabelLeftMargin = 0;
    /**
     * Selected keys for each spinner, joined with commas on save. They may hold empty strings from
     * splitting an empty stored value, and savePreferenceDetails skips those.
     */
    private static List<String> contractTypeArr = new ArrayList<>();
    private static List<String> hoursWorkedArr = new ArrayList<>();
    private static List<String> shiftWorkedArr = new ArrayList<>();
    EditText commEmail;
    /**
     * Set through setIsCommunicatioPref before the view is built. true shows only the
     * communication rows and makes a save write only contactMethod and email; false shows the
     * search rows and writes the search fields.
     */
    boolean iscommunicationpref = false;
    MPGAboutYouPlaceholderFragment profileObj = null;
    MPGProfile profiledetails = null;
    public MPGHomeActivity mpgHomeActivity;
    /**
     * Set as soon as a save is clicked, before the request runs. Closing by back press or the
     * close icon then reloads the profile on profileObj.
     */
    boolean issaveclicked = false;
    /**
     * Enumeration batch from MPGEnumerationService. Its key order sets the order of the boolean
     * selection arrays handed to each spinner.
     */
    private  MPGAllEnumerations enumBatchList = null;

    public void setSignUpPlaceholderFragment(MPGSignUpPlaceholderFragment signupleaceholderfragment) {
        mpgSignUpPlaceholderFragment = signupleaceholderfragment;
    }

    public void setProfileOBJ(MPGAboutYouPlaceholderFragment profileobj) {
        profileObj = profileobj;
    }

    public void setProfileDetails(MPGProfile profiledet) {
        profiledetails = profiledet;
    }

    public void setIsCommunicatioPref(boolean iscommpref) {
        iscommunicationpref = iscommpref;
    }

    /**
     * Written from the "positive_value" extra of the request-10 alert result. When true, this
     * screen is removed and the about-you fragment is opened.
     */
    private boolean alertFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onActivityCreated, which uses these visibility values; the fragment
        // lifecycle calls onCreate first.
        gone = 8;
        visible = 0;
        inVisible = 4;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Android calls onAttach before onCreateDialog, so mpgHomeActivity is already set here. A
        // back press dismisses the dialog and, once save has been clicked, refreshes the caller's
        // profile view in the same way as the close icon.
        Dialog dialog = new Dialog(mpgHomeActivity){
            @Override
            public void onBackPressed() {
                dismiss();
                if(issaveclicked && profileObj != null) {
                    profileObj.loadProfileDetails();
                }
            }
        };

        // The plain dialog is passed through MPGCommonUtil.getDialog, and whatever that returns
        // becomes the fragment's dialog.
        Dialog d = MPGCommonUtil.getDialog(dialog,mpgHomeActivity);

        return d;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be an MPGHomeActivity. Every later call that needs a
        // context, resources or navigation goes through this field.
        mpgHomeActivity = (MPGHomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mpg_createprofile_setpreference_content, container,
                false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //get references to the views of this page
        skipThisPage = (TextView) getView().findViewById(R.id.mpg_createprofile_setpreference_skip);
        // Each lookup relies on getView() being non-null, which holds here because onCreateView
        // has already returned the inflated layout.
        finishProfileLater = (TextView) getView().findViewById(R.id.mpg_createprofile_setpreference_later);
        saveAndContinue = (TextView) getView().findViewById(R.id.mpg_createprofile_setpreference_save_and_continue);
        previous = (TextView) getView().findViewById(R.id.mpg_createprofile_setpreference_previous);
        dialogClose = (ImageView) getView().findViewById(R.id.mpg_setpreferences_dialog_close_button);
        TextView headertextview = (TextView) getView().findViewById(R.id.mpg_createprofile_job_preferences);
        View splitter = getView().findViewById(R.id.mpg_createprofile_text_splitter);
        TableRow hourslayout = (TableRow) getView().findViewById(R.id.mpg_search_hours_layout);
        TableRow typelayout = (TableRow) getView().findViewById(R.id.mpg_search_type_layout);
        TableRow shiftLayout = (TableRow) getView().findViewById(R.id.mpg_search_shift_layout);
        TableRow seekbarlayout = (TableRow) getView().findViewById(R.id.mpg_search_seekbar_layout);
        TableRow commpreflayout = (TableRow) getView().findViewById(R.id.mpg_communication_pref_layout);
        TableRow salaryRangeLayout = (TableRow) getView().findViewById(R.id.mpg_salary_range_pref_layout);
        // Mobile and larger layouts differ: the alert row and the sliding footer views are looked
        // up only on mobile, and the more button is the only view that gets its listener here.
        if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
            communicationAlertTableRow = (LinearLayout) getView().findViewById(R.id.mpg_comm_pref_tablerow_alert);
        }
        if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
            footerMore = (LinearLayout) getView().findViewById(R.id.mpg_more);
            footerTopContainer = (LinearLayout) getView().findViewById(R.id.mpg_setpreference_top_sub_footer);
            footerBottomContainer = (LinearLayout) getView().findViewById(R.id.mpg_setpreference_bottom_sub_footer);
            slidingHandle = (ImageView) getView().findViewById(R.id.mpg_sliding_handle);
            footerMore.setOnClickListener(this);
        }

        // The header labels belong to the sign-up placeholder's header view, so they are only
        // reachable in the sign-up flow.
        if (mpgSignUpPlaceholderFragment != null) {
            //create profile header UI implementations
            createProfileHeaderText = (TextView) mpgSignUpPlaceholderFragment.getCreateProfileHeader().findViewById(R.id.mpg_header_createprofile);
            setPreferencesHeaderText = (TextView) mpgSignUpPlaceholderFragment.getCreateProfileHeader().findViewById(R.id.mpg_header_setpreferences);
        }

        // When the sign-up pager sits at item 6, the create-profile header label is set to normal
        // weight and grey, and the set-preferences label is turned black.
        if(mpgSignUpPlaceholderFragment!=null&&mpgSignUpPlaceholderFragment.getViewPager().getCurrentItem() == 6) {
            createProfileHeaderText.setTypeface(null, Typeface.NORMAL);
            createProfileHeaderText.setTextColor(mpgHomeActivity.getResources().getColor(R.color.mpg_inactive_grey));
            setPreferencesHeaderText.setTextColor(mpgHomeActivity.getResources().getColor(R.color.black));
        }

        milesseekbar = (MPGCustomThumbSeekbar) getView().findViewById(R.id.custom_seekbar);
        milesSeekBarLabel = (LinearLayout) getView().findViewById(R.id.mpg_seekbar_label);
        // The label margins depend on the seekbar's measured width, which is only known after
        // layout, so the work is deferred to onGlobalLayout.
        milesseekbar.getViewTreeObserver().addOnGlobalLayoutListener(this);
        emailcheckbox = (CheckBox) getView().findViewById(R.id.mpg_createprofile_setpreference_recruiter_email);
        commEmail = (EditText) getView().findViewById(R.id.mpg_comm_preference_email_id);
        smscheckbox = (CheckBox) getView().findViewById(R.id.mpg_createprofile_setpreference_recruiter_sms);
        phonecheckbox = (CheckBox) getView().findViewById(R.id.mpg_createprofile_setpreference_recruiter_phone);
        lowRange = (EditText) getView().findViewById(R.id.mpg_createprofile_setpreference_numpicker_low);
        highRange = (EditText) getView().findViewById(R.id.mpg_createprofile_setpreference_numpicker_high);

        // These spinners are static, so this rebinding also replaces the spinners any earlier
        // instance set up.
        typeSpinner = (MPGMultiSpinner) getView().findViewById(R.id.type_array);
        hoursSpinner = (MPGMultiSpinner) getView().findViewById(R.id.hours_spinner);
        shiftSpinner = (MPGMultiSpinner) getView().findViewById(R.id.shift_spinner);

        // Registers this fragment as the callback, so each spinner's picks arrive in
        // returnSelectedSpinnerItems tagged with its type code.
        typeSpinner.setContext(this);
        hoursSpinner.setContext(this);
        shiftSpinner.setContext(this);

        // Draws each spinner's current text once before any stored selection is applied;
        // loadSearchPreferenceDetails redraws after setting selections.
        typeSpinner.displaySpinnerValue();
        hoursSpinner.displaySpinnerValue();
        shiftSpinner.displaySpinnerValue();

        // Only the SMS box gets a listener, and onClick has no case for its id, so a click only
        // hides the keyboard.
        smscheckbox.setOnClickListener(this);

        //setting the default value for communication to email
        emailcheckbox.setChecked(true);

        // A null placeholder means dialog mode. In the sign-up flow none of this runs, the email
        // box stays checked, and neither load method is called, so the page starts from defaults.
        if (mpgSignUpPlaceholderFragment == null) {
            // dialog is shown
            dialogClose.setVisibility(visible);
            skipThisPage.setVisibility(gone);
            splitter.setVisibility(gone);
            finishProfileLater.setVisibility(gone);
            previous.setVisibility(gone);
            // In dialog mode the email default is dropped, so the stored communication preference
            // alone decides which boxes start checked.
            emailcheckbox.setChecked(false);

            if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
                saveAndContinue.setVisibility(gone);
                // On mobile the save-and-continue view is hidden and the field is repointed at the
                // separate save view. Because the listeners are attached further down, the click
                // goes to the visible save view, and onClick handles both ids with the same code.
                saveAndContinue = (TextView) getView().findViewById(R.id.mpg_createprofile_setpreference_save);
                saveAndContinue.setVisibility(visible);
                footerMore.setVisibility(gone);
                footerTopContainer.setVisibility(gone);
                footerBottomContainer.setVisibility(gone);

            } else {
                saveAndContinue.setText(mpgHomeActivity.getResources().getString(R.string.mpg_save));
            }

            if(MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
                TableRow row = (TableRow) getView().findViewById(R.id.mpg_createprofile_miles_from_me);
                TableRow row1 = (TableRow) getView().findViewById(R.id.mpg_createprofile_hours_and_type);
                TableRow row2 = (TableRow) getView().findViewById(R.id.mpg_createprofile_type);
                TableRow row3 = (TableRow) getView().findViewById(R.id.mpg_createprofile_communication);
            }
            // Communication mode hides all search rows and loads the comm checkboxes and email.
            // Search mode hides the comm rows and also keeps the distance seekbar row gone, yet
            // the distance is still read from the seekbar on save.
            if (iscommunicationpref) {
                hourslayout.setVisibility(gone);
                typelayout.setVisibility(gone);
                shiftLayout.setVisibility(gone);
                seekbarlayout.setVisibility(gone);
                salaryRangeLayout.setVisibility(gone);
                loadCommunicationPreferenceDetails();
                headertextview.setText(mpgHomeActivity.getResources().getString(R.string.profile_communication));
            } else {
                commpreflayout.setVisibility(gone);
                if(MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
                    communicationAlertTableRow.setVisibility(gone);
                }
                hourslayout.setVisibility(visible);
                typelayout.setVisibility(visible);
                shiftLayout.setVisibility(visible);
                seekbarlayout.setVisibility(gone);
                salaryRangeLayout.setVisibility(visible);
                loadSearchPreferenceDetails();
                headertextview.setText(mpgHomeActivity.getResources().getString(R.string.profile_jobsearch));
            }
        }

        skipThisPage.setOnClickListener(this);
        finishProfileLater.setOnClickListener(this);
        previous.setOnClickListener(this);
        saveAndContinue.setOnClickListener(this);
        dialogClose.setOnClickListener(this);
        // Both salary fields open the same picker on click, and it is always seeded with both
        // current values.
        lowRange.setOnClickListener(this);
        highRange.setOnClickListener(this);
    }

    /**
     * Opens MPGNumericPickerFragment with this fragment as target and request code 100, so the
     * picked range comes back through onActivityResult. The bundle carries "pageflag" = "search"
     * and the two current values as ints.
     */
    private void showNumericPicker() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        MPGNumericPickerFragment dialog = new MPGNumericPickerFragment();

        dialog.setTargetFragment(this, 100);

        Bundle bundle = new Bundle();
        int lowValue = 0;
        int highValue = 0;

        // An empty field counts as 0. A parse failure on the low field skips reading the high
        // field as well, so both values can stay 0, and the picker still opens.
        try{
            if (lowRange.getText().toString().equals("")) {
                lowValue = 0;
            } else {
                lowValue = MPGCommonUtil.formatSalaryRangeValueForService(lowRange.getText().toString());
            }

            if (highRange.getText().toString().equals("")) {
                highValue = 0;
            } else {
                highValue = MPGCommonUtil.formatSalaryRangeValueForService(highRange.getText().toString());
            }
        }catch(NullPointerException e) {
            MPGCommonUtil.showPrintStackTrace(e);
        }
        catch(NumberFormatException e) {
            MPGCommonUtil.showPrintStackTrace(e);
        }
        bundle.putString("pageflag", "search");
        bundle.putInt("low_range", lowValue);
        bundle.putInt("high_range", highValue);
        dialog.setArguments(bundle);
        dialog.show(ft,"Tag");
    }

    /**
     * Load details of search preferences set by user, from the resources and separates based on Spinners
     */

    private void loadSearchPreferenceDetails() {

        // The enumerations come from the service's cached list; any of the three groups may be
        // null, and then that spinner keeps its current selection.
        MPGEnumerationService enumServiceInstance = MPGEnumerationService.getIntstance(mpgHomeActivity);
        enumBatchList = enumServiceInstance.getEnumList();

        // Without a profile or a preference object nothing is loaded and every field keeps its
        // layout default.
        if (profiledetails != null && profiledetails.getPreference() != null) {

            MPGFilter filterObj = profiledetails.getPreference().getFilterVo();

            // A distance that is not a plain integer is logged and leaves the seekbar at its
            // current position.
            try{
                milesseekbar.setProgress(Integer.parseInt(filterObj.getDistance()));
            }catch(Exception e){
                MPGCommonUtil.showPrintStackTrace(e);
            }
            // Splitting an empty type string yields one empty element. That element matches no
            // enumeration key but still lands in the static list, where savePreferenceDetails
            // ignores it.
            String contracttype = filterObj.getType();
            String[] typearr = contracttype.split(",");
            // Loading the stored keys into the static list means a save without touching the
            // spinner sends the loaded values back unchanged.
            convertArrayToList(typearr,1);
            String contracthours = "";

            if(enumBatchList.getContractType() != null) {

                List<MPGEnumeration> enumValuesList = enumBatchList.getContractType().getEnumerationObj();
                // Builds a flag per enumeration entry, in enumeration order. Stored "A,B" against
                // keys [A, C, B] gives [true, false, true], and stored keys with no matching
                // enumeration are dropped from the spinner but stay in the list.
                boolean[] contractSelected = new boolean[enumValuesList.size()];
                for (int i = 0; i < typearr.length; i++) {
                    String wpref = typearr[i];
                    for (int j = 0; j < enumValuesList.size(); j++) {
                        if (wpref.equals(enumValuesList.get(j).getKey())) {
                            contractSelected[j] = true;
                        }
                    }
                }
                typeSpinner.setSelected(contractSelected);

                typeSpinner.displaySpinnerValue();
            }

            // Hours and shift below repeat the same split, static-list and flag-array steps as the
            // contract type, with list codes 0 and 2.
            contracthours = filterObj.getHours();

            String[] hourarr = contracthours.split(",");

            convertArrayToList(hourarr,0);
            if(enumBatchList.getHoursWorked() != null){

                List<MPGEnumeration> enumValuesList = enumBatchList.getHoursWorked().getEnumerationObj();
                boolean[] hoursSelected = new boolean[enumValuesList.size()];

                for (int i = 0; i < hourarr.length; i++) {
                    String wpref = hourarr[i];
                    for (int j = 0; j < enumValuesList.size(); j++) {
                        if (wpref.equals(enumValuesList.get(j).getKey())) {
                            hoursSelected[j] = true;
                        }
                    }
                }

                hoursSpinner.setSelected(hoursSelected);
                hoursSpinner.displaySpinnerValue();
            }

            String shiftHours = filterObj.getShift();

            String[] shiftArr = shiftHours.split(",");

            // Loading the shift keys into the static list means a save without touching the shift
            // spinner sends the stored shifts back unchanged.
            convertArrayToList(shiftArr,2);
            // here we are selecting the shift dropdown values for the updated values
            if (enumBatchList.getWorkShifts() != null) {

                List<MPGEnumeration> enumValuesList = enumBatchList.getWorkShifts().getEnumerationObj();
                boolean[] shiftSelected = new boolean[enumValuesList.size()];

                for (int i = 0; i < shiftArr.length; i++) {
                    String wpref = shiftArr[i];
                    for (int j = 0; j < enumValuesList.size(); j++) {
                        if (wpref.equals(enumValuesList.get(j).getKey())) {
                            shiftSelected[j] = true;
                        }
                    }
                }

                shiftSpinner.setSelected(shiftSelected);
                shiftSpinner.displaySpinnerValue();
            }

            // here we are finding the lower,upper values so that we can display the salary range values by default in the edit text boxes
            lowRange.setText(filterObj.getMinSalaryRange().contains(".") ? MPGCommonUtil.formatSalaryRangeValue(Double.valueOf(filterObj.getMinSalaryRange())) : filterObj.getMinSalaryRange().isEmpty() ? "0" : MPGCommonUtil.formatSalaryRangeValue(Double.valueOf(filterObj.getMinSalaryRange())));
            // Both salary fields follow the same rule: a stored value containing a decimal point,
            // or any other non-empty value, is parsed with Double.valueOf and shown through
            // formatSalaryRangeValue, and an empty value shows "0". A value that Double.valueOf
            // cannot parse throws here, since nothing in this method catches it.
            highRange.setText(filterObj.getMaxSalaryRange().contains(".") ? String.valueOf(MPGCommonUtil.formatSalaryRangeValue(Double.valueOf(filterObj.getMaxSalaryRange()))) : filterObj.getMaxSalaryRange().isEmpty() ? "0" : MPGCommonUtil.formatSalaryRangeValue(Double.valueOf(filterObj.getMaxSalaryRange())));
        }
    }

    /**
     * Load details of communication preferences set by user, from the resources
     */

    private void loadCommunicationPreferenceDetails() {

        System.out.println("on start of loadCommunicationPreferenceDetails ");

        // A missing profile, preference or communication object leaves the checkboxes and email
        // field as they are.
        if (profiledetails != null && profiledetails.getPreference() != null) {

            MPGCommunicationPreference commpref = profiledetails.getPreference().getCommPreferenceVo();

            System.out.println("On load communication preefrecnce "+(commpref != null ? commpref.getWebsitePreference() : null));

            // Only one communication object is read, and its comma-separated website preference
            // decides which boxes to tick.
            if (commpref != null) {

                String preference = commpref.getWebsitePreference();
                String commMailId = commpref.getCommMailId();

                // A stored email is shown only when non-empty, so a blank one keeps whatever the
                // field already holds.
                if(commMailId!=null && !commMailId.equals("")) {
                    commEmail.setText(commMailId);
                }

                String[] prefarr = preference.split(",");

                // Boxes are only ever checked here, never cleared: "E" is email, "T" SMS and "P"
                // phone. Unknown codes are ignored, so "E,P" ticks email and phone and leaves SMS
                // untouched.
                for (int i = 0; i < prefarr.length; i++) {
                    String wpref = prefarr[i];
                    if (wpref.equals("E")) {
                        emailcheckbox.setChecked(true);
                    } else if (wpref.equals("T")) {
                        smscheckbox.setChecked(true);
                    } else if (wpref.equals("P")) {
                        phonecheckbox.setChecked(true);
                    }
                }
            }
        }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the numeric picker started in showNumericPicker. Its string extras
        // replace both salary fields as they are, without reformatting.
        if (requestCode == 100) {
            String updatedLowValue = data.getStringExtra("low_range");
            String updatedHighValue = data.getStringExtra("high_range");
            lowRange.setText(updatedLowValue);
            highRange.setText(updatedHighValue);
        } else if (requestCode == 10) {
            // Request code 10 is the alert from the later button when contact or skills are
            // missing. A missing extra counts as false, and then nothing happens.
            alertFlag = data.getBooleanExtra("positive_value", false);
            if (alertFlag) {
                removeThisFragment();
                MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
                String tag = "about_fragment";
                mpgHomeActivity.changeFragments(navigationFragment, tag);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The keyboard is hidden first, for every click, including ids that have no case below.
        MPGCommonUtil.keyboardHide(mpgHomeActivity, v);

        switch (v.getId()) {
            case R.id.mpg_more :
                try {
                    toggleFooterContainer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Closing only acts when a dialog exists, which holds in dialog mode, the only mode in
            // which this icon is shown.
            case R.id.mpg_setpreferences_dialog_close_button :
                if (getDialog() != null) {
                    getDialog().dismiss();
                    if(issaveclicked && profileObj != null) {
                        profileObj.loadProfileDetails();
                    }
                }
                break;
            // Both save ids do the same work. isMoreClicked is cleared so that the toggle inside a
            // later pageNavigation collapses the footer.
            case R.id.mpg_createprofile_setpreference_save_and_continue :
            case R.id.mpg_createprofile_setpreference_save :
                isMoreClicked = false;
                issaveclicked = true;
                savePreferenceDetails();
                break;

            // Previous also clears isMoreClicked so the footer collapses on the move back.
            case R.id.mpg_createprofile_setpreference_previous :
                isMoreClicked = false;
                pageNavigation(false);
                break;

            // Skip moves forward without saving, and the footer toggle then flips from whatever
            // state it is in.
            case R.id.mpg_createprofile_setpreference_skip :
                pageNavigation(true);
                break;

            // The static flags are tested in order (apply job, save job, save search), and the
            // first one set wins. With none set, this screen is removed and the about-you page
            // opens.
            case R.id.mpg_createprofile_setpreference_later :

                // Applying needs both contact and skills. Otherwise a yes/no alert with request
                // code 10 is shown, and its result is handled in onActivityResult.
                if(MPGSearchAdapter.isApplyJobClicked){
                    if(MPGConstants.isHavingContact && MPGConstants.isHavingSkills){
                        mpgSignUpPlaceholderFragment.jobApply();
                        removeThisFragment();
                    } else{
                        MPGCommonUtil.showAlertDialog(mpgHomeActivity.getResources().getString(R.string.mpg_warrning_contact_not_fill), mpgHomeActivity.getResources().getString(R.string.mpg_no), mpgHomeActivity.getResources().getString(R.string.mpg_yes), 10, getFragmentManager(), this);
                    }
                } else if (MPGSearchAdapter.isSaveJobClicked) {
                    // jobSave is called on the placeholder before removeThisFragment clears the
                    // reference to it.
                    mpgSignUpPlaceholderFragment.jobSave();
                    removeThisFragment();
                } else if (MPGSearchTopFragment.isSaveSearchClicked) {
                    // Reopens search from the global search request held by
                    // MPGJobDetailsDataSource, under the "search_fragment" tag.
                    removeThisFragment();
                    MPGSearchPlaceholderFragment searchfragment = new MPGSearchPlaceholderFragment();
                    searchfragment.setSearchRequest(MPGJobDetailsDataSource.getInstance().getGlobalSearchRequest());
                    mpgHomeActivity.changeFragments(searchfragment, "search_fragment");
                } else {
                    // Same route as a positive answer to the request-10 alert: remove this screen
                    // and open the about-you fragment.
                    removeThisFragment();
                    MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
                    String tag = "about_fragment";
                    mpgHomeActivity.changeFragments(navigationFragment, tag);
                }
                break;

            // Both salary fields open the same picker, which returns both values together.
            case R.id.mpg_createprofile_setpreference_numpicker_low :
                showNumericPicker();
                break;

            case R.id.mpg_createprofile_setpreference_numpicker_high :
                showNumericPicker();
                break;
        }
    }

    /**
     * Swaps the handle arrow and shows or hides the bottom footer, then flips the flag, so
     * successive calls alternate. It needs the mobile-only footer views to have been looked up.
     */
    private void toggleFooterContainer() {

        // Starting from true, the first click shows the footer with the downward arrow, and the
        // next hides it with the upward arrow.
        if (isMoreClicked) {
            slidingHandle.setImageDrawable(getResources().getDrawable(R.drawable.mpg_downward_arrow));
            footerBottomContainer.setVisibility(visible);
        } else {
            slidingHandle.setImageDrawable(getResources().getDrawable(R.drawable.mpg_upward_arrow));
            footerBottomContainer.setVisibility(gone);
        }
        isMoreClicked = !isMoreClicked;
    }

    /**
     * Collects every field whatever the mode. getPreferenceDetails decides from
     * iscommunicationpref which of them are actually written.
     */
    private void savePreferenceDetails() {

        // The seekbar value is always sent as a string, even in search mode where its row is
        // hidden.
        String miles = "" + milesseekbar.getProgress();
        String contactmethod = "";
        String contractType = "";
        String hoursWorked = "";
        String shift = "";
        String minSalary = "";
        String maxSalary = "";
        String salaryUnit = "YRL"; //Salary unit is always yearly and is not taken from user input
        String commMailId = "";

        // Joins the non-empty selected keys with a trailing comma each, e.g. ["H1", "", "H2"]
        // becomes "H1,H2,", which goes through lastCharTrim below.
        for (int i = 0; i < hoursWorkedArr.size(); i++) {
            if (!hoursWorkedArr.get(i).equals("")) {
                hoursWorked = hoursWorked + hoursWorkedArr.get(i) + ",";
            }
        }

        for (int i = 0; i < shiftWorkedArr.size(); i++) {
            if (!shiftWorkedArr.get(i).equals("")) {
                shift = shift + shiftWorkedArr.get(i) + ",";
            }
        }

        // Contract types are joined the same way, so empty strings left by splitting an empty
        // stored value never reach the request.
        for (int i = 0; i < contractTypeArr.size(); i++) {
            if (!contractTypeArr.get(i).equals("")) {
                contractType = contractType + contractTypeArr.get(i) + ",";
            }
        }

        // here we are getting the state of the communication checkboxes and updating the corresponding value
        if (emailcheckbox.isChecked()) {
            // Codes are appended in the fixed order E, T, P, so email and phone checked gives
            // "E,P," before trimming, matching the codes loadCommunicationPreferenceDetails reads
            // back.
            contactmethod = contactmethod + "E,";
        }

        if (smscheckbox.isChecked()) {
            contactmethod = contactmethod + "T,";
        }

        if (phonecheckbox.isChecked()) {
            contactmethod = contactmethod + "P,";
        }

        commMailId = commEmail.getText().toString();
        // Each comma-joined value goes through lastCharTrim once the joining is done.
        contactmethod = MPGCommonUtil.lastCharTrim(contactmethod);
        contractType = MPGCommonUtil.lastCharTrim(contractType);
        hoursWorked = MPGCommonUtil.lastCharTrim(hoursWorked);
        shift = MPGCommonUtil.lastCharTrim(shift);
        // The salary text is trimmed and sent as typed, still formatted. getPreferenceDetails
        // converts it with formatSalaryRangeValueForService before writing.
        minSalary = lowRange.getText().toString().trim();
        maxSalary = highRange.getText().toString().trim();

        // A null noticePeriod selects the normal save path, and the null start date leaves
        // availability to the sign-up branch.
        getPreferenceDetails(miles, contactmethod, contractType, hoursWorked, shift, null, minSalary, maxSalary, salaryUnit, commMailId, null);
    }

    /**
     * Availability update. Passing a non-null noticePeriod skips the search and communication
     * fields, so only noticePeriod and the start date ("MMM dd, yyyy", as the picker writes it)
     * are changed.
     */
    public void getPreferenceDetails(String noticePeriod, String availabilityDate) {
        // Passes "" for shift and email and null for the rest. With noticePeriod non-null, every
        // search and communication field is skipped; an empty noticePeriod writes nothing, and
        // only a non-empty date then gets through.
        getPreferenceDetails(null, null, null, null, "", noticePeriod, null, null, null, "", availabilityDate);
    }


    /**
     * Reads the stored preferences with a GET, merges only the fields this screen owns into the
     * first "candidatePreferences" entry, then posts the whole entry back. Keys this call does not
     * touch keep the values the server returned. A null noticePeriod means a normal save from this
     * screen; a non-null one means only the availability (notice period, start date) is written.
     */
    private void getPreferenceDetails(final String miles, final String contactmethod, final String contractType, final String hoursWorked, final String shift, final String noticePeriod, final String minsalary, final String maxsalary, final String salaryunit, final String commMailId, final String availabilityDate) {

        //get json from backend
        MPGRemoteService service = MPGRemoteService.getInstance();

        // The GET is configured on the shared MPGRemoteService instance, and callsaveService later
        // reconfigures that same instance for the POST.
        service.setEntity("candidateProfile");
        service.setOperation("preferences");
        service.setHTTPType("GET");
        service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity));
        service.setSite(MPGConstants.MPGService.SITE_CODE);

        // Connectivity is checked before the GET, and again in the callback before the POST.
        if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
            service.sendRequest(mpgHomeActivity, null, new MPGResponseHandler() {

                @Override
                public void processResponse(HashMap<String, String> responsemap) {
                    // processing the response map

                    MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
                    // Invalid responses show the service's error message, and no POST is sent.
                    if (responseOBJ.isvalidresponse(mpgHomeActivity, responsemap, false)) {

                        String response = responseOBJ.getResponseString();

                        //Create JSON object from the string
                        JSONObject perferenceobj = null;
                        // If the body is not JSON, perferenceobj stays null, and the merge below
                        // starts from an empty object, so the POST carries only the fields written
                        // here.
                        try {
                            perferenceobj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Default empty object; it is replaced only when the response has a
                        // non-empty "candidatePreferences" array.
                        JSONObject perefdetail = new JSONObject();
                        JSONObject prefOBj = new JSONObject();

                        JSONArray perefdetailarr = new JSONArray();

                        // An empty array makes get(0) throw. The JSONException is logged, and
                        // perefdetail stays the empty default.
                        if (perferenceobj != null && perferenceobj.has("candidatePreferences")) {
                            try {
                                perefdetailarr = (JSONArray) perferenceobj.get("candidatePreferences");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                perefdetail = (JSONObject) perefdetailarr.get(0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Local copies, because the sign-up branch below may replace them with the
                        // availability page's values.
                        String noticeperiodkey = noticePeriod;
                        String startdate = availabilityDate;
                        if (noticePeriod == null) {

                            // Communication mode always writes contactMethod, even as an empty
                            // string when no box is ticked, while email is written only when
                            // non-empty.
                            if (iscommunicationpref) {

                                try {
                                    perefdetail.put("contactMethod", contactmethod);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (commMailId != null && !commMailId.equals("")) {
                                    try {
                                        perefdetail.put("email", commMailId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {

                                // Search mode overwrites contractType, proximity and hoursWorked
                                // with whatever was joined, including empty strings.
                                try {
                                    perefdetail.put("contractType", contractType);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    perefdetail.put("proximity", miles);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    perefdetail.put("hoursWorked", hoursWorked);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {

                                    // The public availability overload passes "" for shift, but
                                    // that overload never reaches this branch, so here shift is
                                    // the joined string from savePreferenceDetails.
                                    if(shift != null) {
                                        perefdetail.put("workShifts", shift);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {

                                     // Text that formatSalaryRangeValueForService cannot parse
                                     // throws NumberFormatException, which is caught below, and
                                     // then none of the three salary keys is written.
                                     int minSalaryVal =  MPGCommonUtil.formatSalaryRangeValueForService(minsalary);
                                     int maxSalaryVal =  MPGCommonUtil.formatSalaryRangeValueForService(maxsalary);

                                     // Writes the range when both are positive, or min is 0, or
                                     // both are 0. min 20000 with max 0 is skipped, so the stored
                                     // range stays; min 0 with max 50000 is written. A min larger
                                     // than max passes when both are positive.
                                     if(minSalaryVal > 0 && maxSalaryVal > 0 || minSalaryVal == 0 && maxSalaryVal > 0 || minSalaryVal == 0 && maxSalaryVal == 0) {

                                         perefdetail.put("salaryMin", minSalaryVal);
                                         perefdetail.put("salaryMax", maxSalaryVal);
                                         perefdetail.put("salaryUnit", salaryunit);
                                     }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                catch(NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                            // In the sign-up flow the notice period and the start date are taken
                            // from the availability page, and contactMethod is written even when
                            // this screen is in search mode.
                            if (mpgSignUpPlaceholderFragment != null && mpgSignUpPlaceholderFragment.getAvailabilityInstance() != null) {
                                // The availability page's values replace the method's noticePeriod
                                // and availabilityDate here, which were null on this path.
                                noticeperiodkey = mpgSignUpPlaceholderFragment.getAvailabilityInstance().getNoticePeriodKey();
                                startdate = mpgSignUpPlaceholderFragment.getAvailabilityInstance().getAvailiblitydate();
                                try {
                                    perefdetail.put("contactMethod", contactmethod);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Only a non-empty notice period or start date is written. The start date
                        // goes to the server in epoch milliseconds, at 14:00 UTC on the picked day.
                        if(noticeperiodkey != null && !noticeperiodkey.equals("")) {
                            try {
                                perefdetail.put("noticePeriod", noticeperiodkey);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (startdate != null && !startdate.equals("")) {
                            try {
                                perefdetail.put("startDate", MPGCommonUtil.getMilliSecs(MPGCommonUtil.dateConverter(
                                        "MMM dd, yyyy", "dd, MMMM, yyyy", startdate, mpgHomeActivity)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Now append this new array to the updated json and send back
                        JSONArray perefdetailarr1 = new JSONArray();
                        // Only the single merged entry is posted, so any further entries in the
                        // server's array are left out of the request.
                        perefdetailarr1.put(perefdetail);

                        try {
                            // The POST body wraps that single entry in a fresh object under
                            // "candidatePreferences", so any other top-level keys from the GET
                            // response are not sent.
                            prefOBj.put("candidatePreferences", perefdetailarr1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Losing connectivity between the GET and the POST shows the connection
                        // toast, and the merged data is dropped.
                        if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
                            callsaveService(prefOBj);
                        } else {
                            Toast.makeText(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The GET failed validation, so only its error message is shown.
                        MPGCommonUtil.showMessage(mpgHomeActivity,responseOBJ.getErrorMessage());
                    }
                }
            });
        } else {
            Toast.makeText(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posts the merged preferences to "candidateProfileUpdate" with the same user and site as the
     * GET.
     */
    private void callsaveService(JSONObject postjson) {
        //send updated json to backend
        MPGRemoteService service = MPGRemoteService.getInstance();
        service.setEntity("candidateProfileUpdate");
        service.setHTTPType("POST");
        service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity));
        service.setSite(MPGConstants.MPGService.SITE_CODE);

        // Without a connection no request is sent, and only the toast appears.
        if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
            service.sendRequest(mpgHomeActivity, postjson, new MPGResponseHandler() {

                @Override
                public void processResponse(HashMap<String, String> responsemap) {

                    MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
                    if (responseOBJ.isvalidresponse(mpgHomeActivity, responsemap, false)) {

                        String result = responseOBJ.getResponseString();

                        // Success is the exact body "true". Any other valid body produces no
                        // message and no navigation.
                        if (result.equals("true")) {
                            MPGCommonUtil.showMessage(mpgHomeActivity, R.string.mpg_saved_successfully);
                            // Only the sign-up flow advances the pager. In dialog mode the dialog
                            // stays open until closed, and the close or back handler then reloads
                            // the profile.
                            if (mpgSignUpPlaceholderFragment != null) {
                                pageNavigation(true);
                            }
                        }
                    } else {
                        MPGCommonUtil.showMessage(mpgHomeActivity, responseOBJ.getErrorMessage());
                    }
                }
            });
        } else {
            Toast.makeText(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Requires mpgSignUpPlaceholderFragment to be non-null, since it dereferences it directly.
     * Skip and previous are hidden in dialog mode, and callsaveService checks for null before
     * calling.
     */
    private void pageNavigation(boolean navigationflag) {

        // On mobile the footer toggle runs on every move. After save or previous it collapses the
        // footer, because both set isMoreClicked to false first.
        if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
            try {
                toggleFooterContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MPGCustomViewPager viewPager = mpgSignUpPlaceholderFragment.getViewPager();
        // Paging is turned on only around this programmatic move and switched off again at the
        // end.
        viewPager.setPagingEnabled(true);

        // true moves one page forward and false one page back; from item 6 that is item 7 or item
        // 5.
        if (navigationflag) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }

        // Every move leaves the create-profile header and set-preferences indicators visible, the
        // sign-up header hidden, and the create-profile indicator invisible.
        mpgSignUpPlaceholderFragment.getSignUpHeader().setVisibility(gone);
        mpgSignUpPlaceholderFragment.getCreateProfileHeader().setVisibility(visible);
        mpgSignUpPlaceholderFragment.getCreateProfilePageIndicatorContainer().setVisibility(inVisible);
        mpgSignUpPlaceholderFragment.getSetPreferencesPageIndicatorContainer().setVisibility(visible);
        viewPager.setPagingEnabled(false);
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes this layout work run once, on the first layout pass
        // after registration.
        milesseekbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The spacing is a twelfth of the seekbar width, e.g. a 600-pixel seekbar gives 50.
        // Integer division drops the remainder.
        seekBarLabelLeftMargin = milesseekbar.getSeekBarWidth() / 12;
        if (milesSeekBarLabel != null) {
            for (int layout_Child_Index = 0; layout_Child_Index < milesSeekBarLabel.getChildCount(); layout_Child_Index++) {
                // Child 0 gets a fixed start margin of 32 and no width-based margin.
                if (layout_Child_Index == 0) {//Provides left margin to the first textview of seekbar label
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) milesSeekBarLabel.getChildAt(layout_Child_Index).getLayoutParams();
                    params.setMarginStart(32);
                    milesSeekBarLabel.getChildAt(layout_Child_Index).setLayoutParams(params);
                }
                // Child 5 is left alone too. Children 1 to 4, and any after 5, get the width-based
                // left margin.
                if (layout_Child_Index == 0 || layout_Child_Index == 5) {
                    //Nothing to be done for first and last child in seekbar label
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) milesSeekBarLabel.getChildAt(layout_Child_Index).getLayoutParams();
                    params.setMargins(seekBarLabelLeftMargin, 0, 0, 0);
                    milesSeekBarLabel.getChildAt(layout_Child_Index).setLayoutParams(params);
                }
            }
        }
    }

    /*Removes this fragment*/
    private void removeThisFragment() {
        // Clearing the reference first means a save response arriving later will not move the
        // pager.
        mpgSignUpPlaceholderFragment = null;
        // Removal goes through the home activity, which is handed a fresh
        // MPGSignUpPlaceholderFragment instance.
        mpgHomeActivity.removeFragment(new MPGSignUpPlaceholderFragment());
    }

    /**
     * Spinner picks arrive here, tagged "H" for hours, "S" for shift and "C" for contract type.
     * Untagged or unknown types are ignored.
     */
    @Override
    public void returnSelectedSpinnerItems(MPGMultiSpinner.SpinnerIDModel spinnerItems) {

        // A null model or an empty type leaves all three lists untouched.
        if (spinnerItems != null) {

            String type = spinnerItems.getType();

            if (type != null && !type.equals("")) {

                List<String> selectedItems = spinnerItems.getSpinnerItems();

                // A null selection clears the list. Otherwise the field is repointed to the list
                // the spinner returned, replacing the one filled from the profile.
                if (type.equals("H")) {

                    if (selectedItems == null) {
                        hoursWorkedArr.clear();
                    } else {
                        hoursWorkedArr = selectedItems;
                    }

                } else if (type.equals("S")) {

                    if (selectedItems == null) {
                        shiftWorkedArr.clear();
                    } else {
                        shiftWorkedArr = selectedItems;
                    }

                } else if (type.equals("C")) {

                    if (selectedItems == null) {
                        contractTypeArr.clear();
                    } else {
                        contractTypeArr = selectedItems;
                    }
                }
            }
        }

    }

    /**
     * Code 0 fills the hours list, 1 the contract types and 2 the shifts; other codes do nothing.
     */
    private void convertArrayToList(String[] stringArray, int typeOfArray) {
        // A null or zero-length array skips the clear and leaves the list as it was. Splitting an
        // empty string still gives one element, "", which is added.
        if(stringArray != null){
            for(int i = 0 ; i < stringArray.length; i++) {
                // the list is cleared only before the first value is added
                if(typeOfArray == 0) {
                    // Clearing only at index 0 replaces the old keys instead of appending to them,
                    // so loading "A,B" twice still gives [A, B].
                    if(i == 0 && hoursWorkedArr!= null && hoursWorkedArr.size() > 0){
                        hoursWorkedArr.clear();
                    }
                    hoursWorkedArr.add(stringArray[i]);
                } else if(typeOfArray == 1){
                    if(i == 0 && contractTypeArr!= null && contractTypeArr.size() > 0) {
                        contractTypeArr.clear();
                    }
                    contractTypeArr.add(stringArray[i]);
                } else if(typeOfArray == 2) {
                    if(i == 0 && shiftWorkedArr!= null && shiftWorkedArr.size() > 0) {
                        shiftWorkedArr.clear();
                    }
                    shiftWorkedArr.add(stringArray[i]);
                }
            }
        }
    }
}
