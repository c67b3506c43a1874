/*
 * Shows the recruiter contact name, email and phone for a job taken from either the saved list or
 * the applied list, as chosen by the from_saved_job argument. On creation the job is read from the
 * myapps argument. When the matching static flag in MPGJobDetailsDataSource is set, the contact
 * bean already on the job is used; otherwise a jobdetails request goes through MPGRemoteService. A
 * valid response is parsed into the job's advertisement, the flag is raised and the advertisement
 * is handed to the data source. When no contact field has data, the parent tab host removes the
 * contact tab.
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
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.customcomponents.MPGCustomDialogFragment;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.model.MPGAdvertisementContactBean;
import com.velnevio.manpowerce.model.MPGMyJobApplications;
import com.velnevio.manpowerce.model.MPGSavedJobs;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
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
 * This Class displays the recruiter contact details of a saved or applied job.
 */
public class MPGContactPopupFragment extends Fragment {

    private static final String APP_TAG = "MPGJobsSavedFragment";
    private MPGHomeActivity homeActivity;
    private TextView contact;
    private TextView email;
    private TextView phone;
    /**
     * Set once in onCreate. Only the matching one of mySavedJobs and myJobs is filled, and every
     * later branch picks its job by this flag.
     */
    private boolean isFromSavedJob;

    private MPGSavedJobs mySavedJobs;
    private MPGMyJobApplications myJobs;
    /**
     * Assigned only when updateContactDetails finds at least one non-empty field. Until then it is
     * null, and setValues and onResume write nothing.
     */
    private MPGAdvertisementContactBean advtBean;
    private MPGRemoteService service;
    private JSONObject jsonObject;
    private Bundle jobBundle;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mpg_job_applications_contact_fragment, container, false);
        return rootView;
    }

    /**
     * Get Bundle Object for checking which jobs contact information have to show ,
     * Bundle object have key values from previous activities .
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry the boolean from_saved_job and, under myapps, an MPGSavedJobs
        // or an MPGMyJobApplications that matches it. getBoolean returns false when the key is
        // absent.
        jobBundle = this.getArguments();
        try {
            isFromSavedJob = jobBundle.getBoolean("from_saved_job");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (isFromSavedJob) {
            mySavedJobs = (MPGSavedJobs) jobBundle.getSerializable("myapps");
        } else {
            myJobs = (MPGMyJobApplications) jobBundle.getSerializable("myapps");
        }
    }

    /**
     * Assign current activity's context .
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (MPGHomeActivity) activity;
    }

    /**
     * View Created and ready to load data in, By this time UI components will get
     * reference for any further task with it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These flags are static and not tied to one job. After any earlier successful response
        // has set them, the bean already on the passed job is used without a request.
        boolean tempFlagApplied = MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_APPLIED;
        boolean tempFlagSaved = MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_SAVED;
        // The views are looked up before either branch, since both can end in setValues writing
        // into them.
        findContactIds(getView());

        if (isFromSavedJob) {
            if (tempFlagSaved) {
                updateContactDetails(mySavedJobs.getAdvertisement().getAdvertisementContactBean());
            } else {
                initializeJobDescriptionService();
            }
        } else {
            if (tempFlagApplied) {
                updateContactDetails(myJobs.getAdvertisementBean().getAdvertisementContactBean());
            } else {
                initializeJobDescriptionService();
            }
        }
    }

    /**
     * Set UI fields
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the stored contact values each time the fragment resumes. Before any data has
        // arrived advtBean is null and nothing is written.
        if (advtBean != null) {
            setValues();
        }
    }

    /**
     * Get reference of TextViews
     *
     * @param view
     */
    private void findContactIds(View view) {
        contact = (TextView) view.findViewById(R.id.contact_name_val);
        email = (TextView) view.findViewById(R.id.contact_email_val);
        phone = (TextView) view.findViewById(R.id.contact_phone_val);

    }

    /**
     * Set data into views, or remove the contact tab when there are no contact details
     *
     * @param advtBean
     */
    public void updateContactDetails(MPGAdvertisementContactBean advtBean) {

        System.out.println("Update contact details");
        // Contact data counts as present if the name, phone or recruiter user id is non-empty. For
        // example, a bean with only the phone 555 passes, while one whose three fields are all
        // null or empty goes to tab removal.
        if (advtBean != null && ((advtBean.getContactName() != null && advtBean.getContactName().length() > 0) || (advtBean.getPhone() != null && advtBean.getPhone().length() > 0) || (advtBean.getRecruiterUserId() != null && advtBean.getRecruiterUserId().length() > 0))) {
            this.advtBean = advtBean;
            setValues();
        } else {
            // On a phone the details live in the fragment tagged MPGJobDescriptionFragment; on
            // other devices they live in the dialog tagged flip_popup. Nothing is removed when the
            // tag finds no fragment.
            if (MPGCommonUtil.isMobileDevice(homeActivity)) {
                MPGJobDescriptionFragment dialogParentFragMob = (MPGJobDescriptionFragment) getFragmentManager().findFragmentByTag("MPGJobDescriptionFragment");
                if (dialogParentFragMob != null) {
                    dialogParentFragMob.removeContactTab();
                }
            } else {
                MPGCustomDialogFragment dialogParentFrag = (MPGCustomDialogFragment) getFragmentManager().findFragmentByTag("flip_popup");
                if (dialogParentFrag != null) {
                    dialogParentFrag.removeContactTab();
                }
            }
        }
    }


    /**
     * set actual bean value into field
     */
    private void setValues() {

        if (advtBean != null) {
            contact.setText(advtBean.getContactName());
            // The email view shows the recruiter user id.
            email.setText(advtBean.getRecruiterUserId());
            phone.setText(advtBean.getPhone());
        }
    }

    /**
     * Prepare service to get Contact Information From the Portal
     */
    void initializeJobDescriptionService() {
        System.out.println("initializeGetJobApplicationService ");
        String advtId;
        if (isFromSavedJob) {
            // Saved jobs already hold the advertisement id as a string, while applied jobs hold a
            // value that String.valueOf converts.
            advtId = mySavedJobs.getAdvertisement_Id();
        } else {
            advtId = String.valueOf(myJobs.getAdvertisementID());
        }

        System.out.println("advt id" + advtId);
        jsonObject = new JSONObject();
        try {
            jsonObject.put("advertId", advtId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The value is sent as the string "false", not as a JSON boolean.
            jsonObject.put("shortDetails", "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The candidate email is added only for a signed-in user; otherwise the request carries
        // just the two fields above.
        if (MPGCommonUtil.isUserSignin(homeActivity)) {
            try {
                jsonObject.put("candidateEmail", MPGCommonUtil.getUserName(homeActivity));
            } catch (JSONException e) {
                MPGCommonUtil.showPrintStackTrace(e);
            }
        }
        System.out.println("json request " + jsonObject);

        service = MPGRemoteService.getInstance();
        // The entity, site, disabled cookies and POST method are set just before callService sends
        // jsonObject.
        service.setEntity("jobdetails");
        service.setSite(MPGConstants.MPGService.SITE_CODE);
        service.setCookieEnabled(false);
        service.setHTTPType("POST");
        callService();
    }

    /**
     * Call RemoteService with JSONObject to catch Contact information.
     */
    private void callService() {

        // Without a connection no request is sent and a long toast reports it. The views keep
        // whatever they held.
        if (MPGCommonUtil.isConnected(homeActivity)) {
            service.sendRequest(homeActivity, jsonObject, new MPGResponseHandler() {

                @Override
                public void processResponse(HashMap<String, String> result) {

                    MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
                    boolean isValidResponse = responseOBJ.isvalidresponse(homeActivity, result, false);
                    if (isValidResponse) {
                        String response = responseOBJ.getResponseString();
                        System.out.println("response " + response);
                        if (isFromSavedJob) {
                            // An empty advertisement is created first, so the parser updates an
                            // object rather than null. The parser's return value then replaces it
                            // on the job.
                            if (mySavedJobs.getAdvertisement() == null)
                                mySavedJobs.setAdvertisement(new MPGAdvertiseMent(homeActivity));
                            mySavedJobs.setAdvertisement(MPGJsonParser.getInstance(homeActivity)
                                    .updateJobDescription(response, mySavedJobs.getAdvertisement()));
                        } else {
                            if (myJobs.getAdvertisementBean() == null)
                                myJobs.setAdvertisementBean(new MPGAdvertiseMent(homeActivity));
                            myJobs.setAdvertisementBean(MPGJsonParser.getInstance(homeActivity).updateJobDescription(response, myJobs.getAdvertisementBean()));
                        }

                        // Picks the refreshed advertisement from whichever job matches the flag.
                        // The null check guards against the parser returning null.
                        MPGAdvertiseMent updatedAdvertisement = isFromSavedJob
                                ? mySavedJobs.getAdvertisement() : myJobs.getAdvertisementBean();
                        if (updatedAdvertisement != null) {
                            if (isFromSavedJob) {
                                updateContactDetails(mySavedJobs.getAdvertisement().getAdvertisementContactBean());
                                // Raising the flag makes the next onActivityCreated for a saved
                                // job use the cached bean instead of calling the service.
                                MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_SAVED = true;
                                MPGJobDetailsDataSource.getInstance().setUpdatedAdvertisement(updatedAdvertisement);
                            } else {
                                MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_APPLIED = true;
                                updateContactDetails(myJobs.getAdvertisementBean().getAdvertisementContactBean());
                                MPGJobDetailsDataSource.getInstance().setUpdatedAdvertisement(myJobs.getAdvertisementBean());
                            }
                        }

                    } else {
                        // An invalid response shows the parser's error message and leaves both
                        // flags and the views unchanged.
                        MPGCommonUtil.showMessage(
                                homeActivity, responseOBJ.getErrorMessage());
                    }
                }
            });
        } else {
            Toast.makeText(
                    homeActivity,
                    homeActivity.getResources().getString(
                            R.string.mpg_check_your_data_connection),
                    Toast.LENGTH_LONG).show();
        }
    }
}
