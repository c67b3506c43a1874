/*
 * Shows the jobs of the current search result in a swipeable ViewPager, one page per job, opening
 * on a chosen index. The caller sets the position, the advert id and the search fragment, then
 * calls loadJobDetails, which pulls the shared result set from the MPGJobDetailsDataSource
 * singleton. Once the view exists, doAction binds views, counts a view for the opening job and
 * installs the page listener. The page listener tracks the focused job, bumps view counts, updates
 * the title and arrows, and asks the search fragment for the next page when the last loaded job is
 * reached. Paging state lives in static fields of MPGSearchPlaceholderFragment shared with the
 * search screen.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGJobDetailsFragmentAdapter;
import com.velnevio.manpowerce.adapter.MPGRecommendedJobsAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.interfaces.MPGOnJobResultListener;
import com.velnevio.manpowerce.interfaces.MPGOnPositionInteractionListener;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.model.MPGJobSearchResults;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MPGJobDetailPlaceholderFragment extends MPGBaseFragment implements ApplicationComponent {
    /**
     * Static, so one value is shared by every instance of this fragment; setting it on one
     * instance changes it for all.
     */
    private static String mAdvtId;
    private JSONObject jsonObject;
    private ViewPager mPager;
    private ViewPager mRecPager = null;
    private MPGJobDetailsSwipeFragment sfragment;
    private MPGJobDetailsFragmentAdapter sfragmentadapter;
    private MPGNavigationDrawerFragment drawerFragment;
    private int searchResultCount;
    private String no_of_results;
    private MPGHomeActivity homeActivity;
    private MPGOnJobResultListener onResultcommunicator;
    private MPGOnPositionInteractionListener onPositionInteractionListener;
    private MPGSearchPlaceholderFragment searchFragment;
    private String searchParamater = "";
    private String location = "";
    private MPGRemoteService service;
    private TextView jobCount;
    private List<MPGAdvertiseMent> jobDetailsList;
    private List<MPGAdvertiseMent> similarjobList;
    private ImageView jobDetailPreviousImg, jobDetailsNextImg;
    private ListView lv_jobDetail;
    private MPGJobSearchResults searchResultsData;
    private RelativeLayout relative_job_count_container;
    private MPGRecommendedJobsAdapter recAdapter = null;
    private MPGJobDetailsFragmentAdapter mRecPagerAdapter = null;
    private Button jobDetail_BackToSearchArrow;
    /**
     * Index into jobDetailsList of the job the pager opens on; it must be inside the list bounds
     * by the time doAction runs, or get throws.
     */
    private int selectedJobIndex = 0;

    /**
     * Must be called before onActivityCreated, because doAction reads the index there.
     */
    public void setSelectedPosition(int position) {
        selectedJobIndex = position;
    }

    public void setAdvertId(String advtId) {
        mAdvtId = advtId;
    }

    public void setSearchPlaceholderFragment(MPGSearchPlaceholderFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    /**
     * Must run before the view is created, since doAction dereferences jobDetailsList without a
     * null check; setArguments also has to happen before the fragment is added.
     */
    public void loadJobDetails() {
        Bundle bundle = new Bundle();
        bundle.putString("advt_id", mAdvtId);
        searchResultsData = MPGJobDetailsDataSource.getInstance().getSearchResultGlobalData();
        jobDetailsList = searchResultsData.getJobList();
        setArguments(bundle);
        try {
            // If the total is not numeric the trace is printed and searchResultCount keeps its old
            // value (0 on a fresh instance), which stops next-page loading because arg0 <
            // searchResultCount can then never hold.
            searchResultCount = Integer.valueOf(searchResultsData.getNumberOfResults());
        } catch (Exception e) {
            MPGCommonUtil.showPrintStackTrace(e);
        }

    }

    @Override
    public int getApplicationContainer() {
        return R.layout.mpg_job_details_fragment;
    }

    @Override
    public int getScreenTitle() {
        // Phones get 0, meaning no title resource; larger screens show the job details title.
        return MPGCommonUtil.isMobileDevice(homeActivity) ? 0 : R.string.mpg_jobDetails;
    }

    @Override
    public String actionBarTitle() {
        // Returns the "position of total" text built in onPageScrolled, so it is null until the
        // first scroll callback.
        return getNo_of_results();
    }

    @Override
    public boolean isSearchVisible() {
        return true;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an MPGHomeActivity, or this cast throws ClassCastException.
        this.homeActivity = (MPGHomeActivity) activity;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than earlier because findJobDetailIds needs getView() to be non-null.
        doAction();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Only phone layouts swap the search action for save and share.
        if (MPGCommonUtil.isMobileDevice(homeActivity)) {
            (menu.findItem(R.id.action_save)).setVisible(true).setEnabled(true);
            (menu.findItem(R.id.action_share)).setVisible(true).setEnabled(true);
            (menu.findItem(R.id.action_search)).setVisible(false).setEnabled(false);
        }
    }

    private void getBundleValues() {
        // getExtras may be null; getString then throws, and the catch falls back to an empty
        // string.
        Bundle getBundle = homeActivity.getIntent().getExtras();
        try {
            searchParamater = getBundle.getString("search_param");
        } catch (NullPointerException e) {
            searchParamater = "";
        }

        try {
            location = getBundle.getString("location");
        } catch (NullPointerException e) {
            location = "";
        }
    }

    private void doAction() {
        findJobDetailIds();
        // The drawer is disabled while details are shown on phones and re-enabled in
        // onDestroyView.
        if (MPGCommonUtil.isMobileDevice(homeActivity)) {
            drawerFragment = homeActivity.mNavigationDrawerFragment;
            if (drawerFragment != null) {
                drawerFragment.disableDrawer();
            }
        }
        // Bumps the opening job's view count in the model, e.g. "12" becomes "13"; a non-numeric
        // count is left unchanged because the catch is empty.
        String noofviews = jobDetailsList.get(selectedJobIndex).getNoOfViews();
        try {
            int noview = Integer.parseInt(noofviews) + 1;
            jobDetailsList.get(selectedJobIndex).setNoOfViews(noview + "");
        } catch (Exception e) {
        }
        // Reports a view for the advert set through setAdvertId, not the one read from
        // selectedJobIndex.
        MPGCommonUtil.callViewCountService(mAdvtId, homeActivity);
        callDetailsSwipeAdapter();
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Records the selected page in the shared data source singleton before any
                // per-page work.
                MPGJobDetailsDataSource.getInstance().setFocusedJobPosition(pos);
                System.out.println("page scrolled updated pos in focused pos " + MPGJobDetailsDataSource.getInstance().getFocusedJobPosition());
                MPGAdvertiseMent adv = jobDetailsList.get(pos);
                sfragment = (MPGJobDetailsSwipeFragment) sfragmentadapter.getRegisteredFragment(pos);
                System.out.println("on start of page selected ");
                int viewcount = 0;
                try {
                    // The count is read from the page's displayed text, not from the model. Text
                    // "7" stores "8". If the page fragment is not registered, or the text is not a
                    // number, the exception is caught and the count becomes 1.
                    viewcount = Integer.parseInt(MPGJobDetailPlaceholderFragment.this.sfragment.nofofviewtext.getText().toString());
                } catch (Exception e) {
                    MPGCommonUtil.showPrintStackTrace(e);
                }
                viewcount++;
                jobDetailsList.get(pos).setNoOfViews(String.valueOf(viewcount));
                System.out.println("updated view count " + viewcount);
                if (sfragment != null) {
                    sfragment.updateNoOfViews();
                }
                String advid = adv.getAdvtId();
                // Reports the view to the server for the newly selected advert, then has the page
                // load its description.
                MPGCommonUtil.callViewCountService(advid, homeActivity);
                if (sfragment != null) {
                    sfragment.initializeJobDescriptionService();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // getCurrentItem is zero-based, hence +1; item 4 of 120 results formats position 5
                // with total 120.
                no_of_results = String.format(homeActivity.getResources().getString(R.string.mpg_search_details_title), Integer.toString(mPager.getCurrentItem() + 1), searchResultCount);
                no_of_results = String.format(homeActivity.getResources().getString(R.string.mpg_search_details_title), Integer.toString(mPager.getCurrentItem() + 1), searchResultCount);
                // Larger screens only. The first page hides the previous arrow, the last loaded
                // page hides the next arrow, and pages between show both. With a one-job list, the
                // first and third checks both match, so previous ends up visible and next hidden.
                if (!MPGCommonUtil.isMobileDevice(homeActivity)) {
                    if (mPager.getCurrentItem() == 0) {
                        jobDetailPreviousImg.setVisibility(View.GONE);
                        jobDetailsNextImg.setVisibility(View.VISIBLE);
                    }
                    if (mPager.getCurrentItem() != 0 && mPager.getCurrentItem() < jobDetailsList.size() - 1) {
                        jobDetailPreviousImg.setVisibility(View.VISIBLE);
                        jobDetailsNextImg.setVisibility(View.VISIBLE);
                    }
                    if (mPager.getCurrentItem() >= jobDetailsList.size() - 1) {
                        jobDetailPreviousImg.setVisibility(View.VISIBLE);
                        jobDetailsNextImg.setVisibility(View.GONE);
                    }
                    jobCount.setText(no_of_results);
                } else {
                    // Phones have no count view, so the text goes to the action bar title instead.
                    setNo_of_results(no_of_results);
                }

                // Load the next page of results once the last loaded job is reached
                if (mPager != null && mPager.getChildCount() > 0 && searchResultsData != null && searchResultsData.getJobList() != null) {
                    // arg0 is the page being scrolled from. With 20 jobs loaded and 120 in total,
                    // scrolling on page 19 triggers a fetch. The shared loading flag keeps a
                    // second request from starting while one is in flight.
                    if (arg0 >= searchResultsData.getJobList().size() - 1 && arg0 < searchResultCount) {
                        try {
                            if (!MPGSearchPlaceholderFragment.isSearchDataLoading && MPGSearchPlaceholderFragment.count <= Integer.valueOf(searchResultCount)) {
                                // The shared count is passed as the offset string; a null
                                // searchFragment lands in the NullPointerException catch.
                                searchFragment.callSearchService("" + MPGSearchPlaceholderFragment.count, false, MPGJobDetailPlaceholderFragment.this, true);
                            }
                        } catch (NullPointerException e) {
                            MPGCommonUtil.showPrintStackTrace(e);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        if (!MPGCommonUtil.isMobileDevice(homeActivity)) {
            // Arrows step one page with smooth scrolling; ViewPager clamps a target before the
            // first or after the last page.
            jobDetailPreviousImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
                }
            });
            jobDetailsNextImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
                }
            });
        }
    }

    private void callDetailsSwipeAdapter() {
        // The adapter is built from whatever jobDetailsList currently holds; it is recreated here
        // on every call.
        sfragmentadapter = new MPGJobDetailsFragmentAdapter(getChildFragmentManager(), jobDetailsList, this, searchFragment);
        mPager.setAdapter(sfragmentadapter);
        mPager.setCurrentItem(selectedJobIndex, true);
    }

    private void findJobDetailIds() {
        // Only the pager exists in every layout; the other views are looked up only on larger
        // screens and stay null on phones.
        mPager = (ViewPager) getView().findViewById(R.id.mpg_JobDetailsViewPager);
        if (!MPGCommonUtil.isMobileDevice(homeActivity)) {
            mRecPager = (ViewPager) getView().findViewById(R.id.mpg_id_job_details_rec_viewpager);
            jobDetail_BackToSearchArrow = (Button) getView().findViewById(R.id.mpg_jobDetail_BackToSearch);
            // Clicks on the back arrow go to onClick below.
            jobDetail_BackToSearchArrow.setOnClickListener(this);
            // Assigning ids
            relative_job_count_container = (RelativeLayout) getView().findViewById(R.id.mpg_job_detail_count_container);
            jobDetailPreviousImg = (ImageView) getView().findViewById(R.id.mpg_jobDetail_PreviousBtn);
            jobDetailsNextImg = (ImageView) getView().findViewById(R.id.mpg_jobDetail_NextBtn);
            jobCount = (TextView) getView().findViewById(R.id.mpg_jobDetail_NoOfJobs);
            lv_jobDetail = (ListView) getView().findViewById(R.id.mpg_jobdetail_lv_vertical);
        }
    }

    /**
     * Configures the MPGRemoteService returned by getInstance for a GET to the similar jobs
     * operation, with the advert id as the custom value.
     */
    private void getSimilarJobList(final String advid) {
        System.out.println("get similiar jobs advt id "+advid);
        MPGRemoteService service = MPGRemoteService.getInstance();
        service.setEntity("jobslist");
        service.setOperation("similarjobs");
        service.setSite(MPGConstants.MPGService.SITE_CODE);
        service.setCustom(advid);
        service.setHTTPType("GET");

        service.sendRequest(homeActivity, null, new MPGResponseHandler() {

            @Override
            public void processResponse(HashMap<String, String> result) {
                String statuscodestr = result.get("status");
                String joblistresponse = result.get("result");
                // A null or empty status is ignored without a message; a non-numeric one makes
                // parseInt throw.
                if (statuscodestr != null && !statuscodestr.isEmpty()) {
                    if (Integer.parseInt(statuscodestr) == 200) {
                        Log.i("MPGJobdetailswipefragment", joblistresponse);
                        similarjobList = new MPGJsonParser(homeActivity).parseSimilarJobSearchResults(joblistresponse);
                        callRecommendationViewPagerAdapter(similarjobList);
                        // The recommendations list is filled only on status 200; the adapter is
                        // also handed the pagers and the count container.
                        recAdapter = new MPGRecommendedJobsAdapter(homeActivity, R.layout.mpg_jobdetail_horizontalscrollview_singleitem, similarjobList, relative_job_count_container, mPager, mRecPager, mRecPagerAdapter, getFragmentManager());
                        lv_jobDetail.setAdapter(recAdapter);
                    } else {
                        MPGCommonUtil.showMessage(homeActivity, R.string.warning_service_failure);
                    }

                }
            }
        });

    }

    private void callRecommendationViewPagerAdapter(List<MPGAdvertiseMent> advertisment) {
    }

    /**
     * Replaces the adapter's items in place; recAdapter must already exist, which only happens
     * after a successful similar jobs response.
     */
    private void reloadAllData(List<MPGAdvertiseMent> advertisment) {
        recAdapter.getData().clear();
        recAdapter.getData().addAll(advertisment);
        recAdapter.notifyDataSetChanged();
    }

    private void callSearchService() {
        if (MPGCommonUtil.isConnected(homeActivity)) {
            // The shared loading flag is raised before sending, so scroll-triggered fetches are
            // held back until a response clears it.
            MPGSearchPlaceholderFragment.isSearchDataLoading = true;
            service.sendRequest(homeActivity, jsonObject, new MPGResponseHandler() {
                @Override
                public void processResponse(HashMap<String, String> result) {
                    MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
                    if (responseOBJ.isvalidresponse(homeActivity, result, false)) {
                        String response = responseOBJ.getResponseString();
                        // Parsed results are written into the existing searchResultsData object.
                        new MPGJsonParser(homeActivity).parseJobSearchResults(response, searchResultsData);
                        // The shared offset advances by one page while it stays within the total.
                        // Count 21 with page size 20 and total 500 gives 420 <= 500, so count
                        // becomes 41.
                        if ((MPGSearchPlaceholderFragment.count * Integer.valueOf(MPGConstants.NO_OF_RESULTS)) <= Integer.valueOf(searchResultsData.getNumberOfResults())) {
                            MPGSearchPlaceholderFragment.count += MPGConstants.NO_OF_RESULTS;
                        }
                        MPGSearchPlaceholderFragment.isSearchDataLoading = false;

                    } else {
                        MPGCommonUtil.showMessage(homeActivity, responseOBJ.getErrorMessage());
                    }
                }
            });
        } else {
            // Offline, the flag is cleared at once so a later scroll can retry.
            MPGSearchPlaceholderFragment.isSearchDataLoading = false;
            MPGCommonUtil.showMessage(homeActivity.getApplicationContext(), R.string.mpg_check_your_data_connection);
        }
    }

    public String getNo_of_results() {
        return no_of_results;
    }

    /**
     * Also pushes the new text to the action bar, which reads it through actionBarTitle.
     */
    public void setNo_of_results(String no_of_results) {
        this.no_of_results = no_of_results;
        setActionBarTitle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Re-enables the drawer on every device, undoing the disable done in doAction on phones.
        MPGNavigationDrawerFragment drawerFragment = homeActivity.mNavigationDrawerFragment;
        if (drawerFragment != null) {
            drawerFragment.enableDrawer();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Static flag telling the search screen that the details screen has been detached.
        MPGSearchPlaceholderFragment.isDetachedFromDetails = true;
    }

    public void refreshDetailsPage(MPGJobSearchResults jobResultsHashMap) {
        this.searchResultsData = jobResultsHashMap;
        // Points the pager at the first job of the page just loaded, relative to the shared
        // counter, which already points past that page. For example, a count of 41 and a page size
        // of 20 give index 20.
        selectedJobIndex = MPGSearchPlaceholderFragment.count - MPGConstants.NO_OF_RESULTS - 1;
        // A fresh adapter is bound and the pager moves to the recalculated index. A count at or
        // below the page size gives a negative index, which ViewPager clamps to 0.
        callDetailsSwipeAdapter();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.mpg_jobDetail_BackToSearch:
                // Goes back through the activity's back handling; on phones the drawer is then
                // re-enabled.
                homeActivity.onBackPressed();
                if (MPGCommonUtil.isMobileDevice(homeActivity)) {
                    drawerFragment.enableDrawer();
                }
                break;
        }
    }
}
