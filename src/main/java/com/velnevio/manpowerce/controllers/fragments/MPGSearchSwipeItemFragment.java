/*
 * Shows one job advertisement as a page of the swipeable search results and lets the user save it
 * or open its details. The host sets the advertisement and its list position before the view is
 * built. onAttach keeps the home activity, onCreateView inflates the layout, and onActivityCreated
 * looks up the views and then fills them, which onResume repeats. Tapping the save label either
 * sends a save request or, for a signed-out user, opens the login popup; the request is built by
 * initializeSaveJobService into the shared jsonObject and service fields and then sent by
 * callSaveJob. Tapping the page itself replaces the current screen with a job detail fragment for
 * this advertisement.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGDoubleClickListener;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.model.MPGJobSearchResults;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * fragments displaying the individual job in the swipes view
 */
public class MPGSearchSwipeItemFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and used for resources, preferences, and as the context for requests, toasts
     * and popups.
     */
    private MPGHomeActivity homeActivity;
    private TextView noOfOpenings, listIndustyType, listPostedOn;
    private TextView applyJob;
    private View searchSwipeView;
    private TableLayout swipeParentLayout;
    private ImageView iv_applied, iv_apply_mob;
    private TextView tv_noofopening, tv_noofviews, tv_searchJobDistance, tv_searchJobTime;
    private TextView tv_searchTitle, tv_shareJob, tv_saveJob, tv_searchIndex;
    private Button viewJob;
    private MPGJobSearchResults mSearchResultsData;
    /**
     * The advertisement this page shows. populateSearchSwipeValues and both click paths read it,
     * so setAdvertisment must be called before the view is created.
     */
    private MPGAdvertiseMent searchAdvData;
    /**
     * Zero-based index of this job in the results. It is shown as position + 1 and passed on as
     * the focused and selected job when the details open.
     */
    private int position;
    /**
     * Configured by initializeSaveJobService and used by callSaveJob, so the two must run in that
     * order.
     */
    private MPGRemoteService service;
    /**
     * Request body built by initializeSaveJobService: site code, language, and an empty keyword
     * and location.
     */
    private JSONObject jsonObject;
    /**
     * Window in milliseconds: a second tap on the save label within 500 ms of the previous one
     * goes to onDoubleClick, which does nothing.
     */
    private long MAX_DURATION = 500;
    /**
     * Time of the last save-label tap, shared by every listener this fragment installs, so the
     * window still holds after the views are refilled.
     */
    private long lastClickTime = 0;

    public MPGSearchSwipeItemFragment() {
        // Required empty public constructor
    }

    /**
     * Set SearchJobResults data
     *
     * @param mSearchResultsData result data
     */
    public void setJobSearchResult(MPGJobSearchResults mSearchResultsData) {
        this.mSearchResultsData = mSearchResultsData;
    }

    public void setCurrentPosition(int position) {
        this.position = position;
    }

    /**
     * Set the advertisment
     *
     * @param searchAdvertisementData advertisement
     */
    public void setAdvertisment(MPGAdvertiseMent searchAdvertisementData) {
        this.searchAdvData = searchAdvertisementData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the container adds the view itself;
        // findSearchSwipeIds searches this view.
        searchSwipeView = (ViewGroup) inflater.inflate(R.layout.mpg_search_map_list, container, false);
        return searchSwipeView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (MPGHomeActivity) activity;
    }

    @Override
    public void onActivityCreated(@Nullable
                                  Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be looked up before populating, since populateSearchSwipeValues writes to
        // them directly.
        findSearchSwipeIds();
        populateSearchSwipeValues();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the page when it returns, so a saved flag set by callSaveJob is shown. On first
        // display this runs right after onActivityCreated has already filled the views.
        populateSearchSwipeValues();
    }

    /**
     * Populate the Individual data to the views
     */
    private void populateSearchSwipeValues() {
        // Position 0 shows as "1".
        tv_searchIndex.setText(String.valueOf(position + 1));
        tv_searchTitle.setText(searchAdvData.getTitle());
        String distance = searchAdvData.getDistance();
        // Distance arrives as text and is rounded up to whole miles: "2.3" becomes 3, shown as 3
        // followed by the miles-away string.
        float dis = Float.parseFloat(distance);
        int d = (int) Math.ceil(dis);
        // findViewById returns null when the layout lacks the id, so these optional fields are
        // written only when present.
        if (tv_searchJobDistance != null) {
            tv_searchJobDistance.setText(d + " " + homeActivity.getResources().getString(R.string.mpg_miles_away));
        }
        if (listPostedOn != null) {
            listPostedOn.setText(MPGCommonUtil.calculateDays(searchAdvData.getPostedOn(), homeActivity));
        }
        if (listIndustyType != null) {
            listIndustyType.setText(searchAdvData.getIndustrySector());
        }
        String contractTypeTemp = searchAdvData.getContractType();
        String hoursWorkedTemp = searchAdvData.getHoursWorked();
        // Joins the two only when both are non-empty, so "Permanent" and "Full time" give
        // "Permanent,Full time". Otherwise the contract type is shown alone.
        if (contractTypeTemp != null && contractTypeTemp.length() > 0 && hoursWorkedTemp != null && hoursWorkedTemp.length() > 0) {
            contractTypeTemp = contractTypeTemp + "," + hoursWorkedTemp;
        }
        tv_searchJobTime.setText(contractTypeTemp);

        String noofopening = searchAdvData.getNoOfOpenings();
        // A missing, empty or "0" opening count is displayed as 1.
        if (noofopening == null || noofopening.equals("") || noofopening.equals("0")) {
            noofopening = "1";
        }
        tv_noofopening.setText(noofopening);
        tv_noofviews.setText(searchAdvData.getNoOfViews());

        // There are three states. Applied shows the applied mark and hides the save label while
        // keeping its space, since INVISIBLE is used. Saved shows the label in its unclickable
        // saved style. Otherwise the label is reset and gets a save listener.
        if (searchAdvData.isApplied()) {
            iv_applied.setVisibility(View.VISIBLE);
            tv_saveJob.setVisibility(View.INVISIBLE);

        } else {
            if (searchAdvData.isSaved()) {
                tv_saveJob.setVisibility(View.VISIBLE);
                changeButtonState(tv_saveJob);
            } else {

                tv_saveJob.setVisibility(View.VISIBLE);
                changeSaveButtonToDefault(tv_saveJob);
                // Final copy so the anonymous listener can hand the label to callSaveJob.
                final TextView view = tv_saveJob;
                tv_saveJob.setOnClickListener(new MPGDoubleClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Two clicks within MAX_DURATION count as a double click
                        long clickTime = System.currentTimeMillis();
                        if (clickTime - lastClickTime < MAX_DURATION) {
                            onDoubleClick(v);
                        } else {
                            onSingleClick(v);
                        }
                        // Updated after every tap, so in a quick run of taps each tap after the
                        // first reaches onDoubleClick.
                        lastClickTime = clickTime;
                    }

                    @Override
                    public void onSingleClick(View v) {
                        if (MPGCommonUtil.isUserSignin(homeActivity)) {
                            // The request is built first because callSaveJob sends whatever
                            // initializeSaveJobService last stored in service and jsonObject.
                            initializeSaveJobService(MPGCommonUtil.getUserName(homeActivity), searchAdvData.getAdvtId());
                            callSaveJob(view);
                        } else {
                            // No popup is shown when the host activity's simple name matches the
                            // sign-up activity's name.
                            if (!homeActivity.getClass().getSimpleName().equals(MPGCommonUtil.className.signUpActivity.getName())) {
                                MPGPopup mpgLoginPopup = new MPGPopup(homeActivity, getFragmentManager());
                                // Records in MPGSearchAdapter's static fields that the pending
                                // action is saving this advertisement, not applying to it.
                                MPGSearchAdapter.isSaveJobClicked = true;
                                MPGSearchAdapter.isApplyJobClicked = false;
                                MPGSearchAdapter.jobAdvertisementId = searchAdvData.getAdvtId();
                                mpgLoginPopup.isloginfromsearch = true;
                                mpgLoginPopup.createPopup(R.layout.mpg_popup_login);
                                mpgLoginPopup.loginFindIds();
                            }
                        }
                    }

                    @Override
                    public void onDoubleClick(View v) {
                    }
                });
            }
        }
    }

    /**
     * findviewsbyIds
     */
    private void findSearchSwipeIds() {
        // Only the page container and the views that populateSearchSwipeValues writes are looked
        // up; the container becomes the tap target handled in onClick.
        swipeParentLayout = (TableLayout) searchSwipeView.findViewById(R.id.mpg_id_search_swipe);
        swipeParentLayout.setOnClickListener(this);
        tv_searchIndex = (TextView) searchSwipeView.findViewById(R.id.searchlist_tv_index);
        tv_searchTitle = (TextView) searchSwipeView.findViewById(R.id.searchlist_tv_position);
        tv_searchJobDistance = (TextView) searchSwipeView.findViewById(R.id.searchlist_job_distance);
        listPostedOn = (TextView) searchSwipeView.findViewById(R.id.searchlist_job_posted);
        tv_searchJobTime = (TextView) searchSwipeView.findViewById(R.id.searchlist_job_time);
        tv_saveJob = (TextView) searchSwipeView.findViewById(R.id.search_tv_save);

        tv_noofviews = (TextView) searchSwipeView.findViewById(R.id.job_no_of_views);
        tv_noofopening = (TextView) searchSwipeView.findViewById(R.id.mpg_id_search_no_of_openings);
        iv_applied = (ImageView) searchSwipeView.findViewById(R.id.searchlist_iv_applied);

    }

    /**
     * changeButtonState
     *
     * @param savejobbutton
     */
    private void changeButtonState(TextView savejobbutton) {
        // Saved style: green text, the green save icon on mobile devices only, and clicks disabled
        // so the label cannot send the request again.
        savejobbutton.setText(homeActivity.getResources().getText(R.string.mpg_saved));
        savejobbutton.setTextColor(homeActivity.getResources().getColor(R.color.mpg_jobapplication_green));
        if (MPGCommonUtil.isMobileDevice(homeActivity)) {
            savejobbutton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mpg_ic_search_save_green, 0, 0);
        }
        savejobbutton.setClickable(false);
    }

    /**
     * Initialize the service
     */
    private void initializeSaveJobService(String email, String advtId) {
        //Save job service
        jsonObject = new JSONObject();
        // A JSONException is only logged, and the partly filled body is still sent.
        try {

            jsonObject.put("countryCode", MPGConstants.MPGService.SITE_CODE);
            jsonObject.put("language", MPGConstants.MPGService.LANGUAGE);
            jsonObject.put("keyWord", "");
            jsonObject.put("locationId", "");
        } catch (JSONException e) {
            MPGCommonUtil.showPrintStackTrace(e);
        }
        // Configures the instance returned by getInstance(). The custom path segment is the user
        // name, a slash and the advertisement id, and the request is a GET.
        service = MPGRemoteService.getInstance();
        service.setEntity("candidatejobs");
        service.setOperation("save");
        service.setCustom(email + "/" + advtId);
        service.setSite(MPGConstants.MPGService.SITE_CODE);
        service.setHTTPType("GET");

    }

    /**
     * call the save job.
     *
     * @param savejobbutton
     */
    private void callSaveJob(final TextView savejobbutton) {
        // Without a connection nothing is sent and a data-connection toast is shown.
        if (MPGCommonUtil.isConnected(homeActivity)) {
            service.sendRequest(homeActivity, jsonObject, new MPGResponseHandler() {

                @Override
                public void processResponse(HashMap<String, String> result) {

                    MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
                    //Check response is valid or not
                    if (responseOBJ.isvalidresponse(homeActivity, result, false)) {
                        // Only a response string of exactly "true" counts as saved: the model is
                        // updated and the label switches to its saved style. Any other valid
                        // response changes nothing.
                        if (responseOBJ.getResponseString().equals("true")) {
                            Toast.makeText(homeActivity, homeActivity.getResources().getString(R.string.mpg_saved_successfully), Toast.LENGTH_LONG).show();
                            searchAdvData.setSaved(true);
                            changeButtonState(savejobbutton);
                        }
                    } else {
                        // An already-saved error marks the model saved but leaves the label
                        // unchanged until the next populate. The server's error message is shown
                        // for every invalid response.
                        if (responseOBJ.getErrCode().equals("SERVICE_ERR_ALREADY_SAVED")) {
                            searchAdvData.setSaved(true);
                        }
                        MPGCommonUtil.showMessage(homeActivity, responseOBJ.getErrorMessage());
                    }
                }
            });
        } else {
            Toast.makeText(homeActivity, homeActivity.getResources().getString(R.string.mpg_check_your_data_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Click event
     *
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // Only the page container is registered with this listener, so this is the one handled
            // case.
            case R.id.mpg_id_search_swipe:
                MPGConstants.isFromFullList = false;
                // The details page fetches the full description only for a viewed job, as from a row.
                MPGConstants.isViewClicked = true;

                // Set which Job we clicked
                MPGJobDetailsDataSource.getInstance().setFocusedJobPosition(position);

                // The search fragment is found by its tag in the parent fragment's manager; if it
                // is absent, the tap does nothing.
                MPGSearchPlaceholderFragment searchFragment = (MPGSearchPlaceholderFragment) getParentFragment().getFragmentManager().findFragmentByTag("search_fragment");
                if (searchFragment != null) {
                    MPGJobDetailPlaceholderFragment jobDetailFragment = new MPGJobDetailPlaceholderFragment();
                    jobDetailFragment.setAdvertId(searchAdvData.getAdvtId());
                    jobDetailFragment.setSearchPlaceholderFragment(searchFragment);
                    jobDetailFragment.setSelectedPosition(position);
                    // Details start loading before the fragment is shown through the home
                    // activity.
                    jobDetailFragment.loadJobDetails();
                    homeActivity.changeFragments(jobDetailFragment, "job_detail_fragment");
                }

                break;
        }

    }

    /**
     * Reset the save button
     *
     * @param savejobbuttonDefault
     */
    private void changeSaveButtonToDefault(TextView savejobbuttonDefault) {
        // Default style, the inverse of changeButtonState: save text, button colour, the detail
        // save icon on mobile, and clicks enabled.
        savejobbuttonDefault.setText(getResources().getText(R.string.mpg_save));
        savejobbuttonDefault.setTextColor(getResources().getColor(R.color.button_bg));
        if (MPGCommonUtil.isMobileDevice(homeActivity)) {
            savejobbuttonDefault.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mpg_ic_search_detail_save, 0, 0);
        }
        savejobbuttonDefault.setClickable(true);
    }

}
