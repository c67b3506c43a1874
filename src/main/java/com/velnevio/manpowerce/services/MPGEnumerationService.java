/*
 * Fetches four enumeration lists (contract type, hours worked, work shifts and sorting criteria)
 * from the remote service in one POST and caches the parsed result. Callers get the shared
 * instance with getIntstance, then call initializeBranchService. Once the result is cached, no
 * further request is sent. A fragment that asks for a callback must implement OnEnumDataReceive,
 * and it is notified only when a fresh reply is parsed, so with a cached result it must read
 * getEnumList instead.
 */
package com.velnevio.manpowerce.services;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.model.MPGAllEnumerations;
import com.velnevio.manpowerce.model.MPGParseTags;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MPGEnumerationService {

    /**
     * Null until the first successful parse. Setting it to null through setEnumList makes the next
     * initializeBranchService call fetch again.
     */
    private MPGAllEnumerations enumList;
    private String responseText = null;
    private MPGHomeActivity activity;
    private MPGRemoteService service;
    private JSONObject jsonObject;
    private boolean serviceResultFlag = false, isCallBackNeed;
    private String advId;
    private OnEnumDataReceive enumDataReceiveInstance;
    /**
     * Shared across callers, so the cache and the callback target are shared too.
     */
    private static MPGEnumerationService enumServiceInstance = null;

    /**
     * Lazily created single instance. The activity passed on each call replaces the one kept
     * before.
     */
    public static MPGEnumerationService getIntstance(MPGHomeActivity activity) {
        if (enumServiceInstance == null) {
            enumServiceInstance = new MPGEnumerationService(activity);
        }
        // Replaced on every call so messages and parsing use the caller's current activity.
        enumServiceInstance.activity = activity;
        return enumServiceInstance;
    }

    public MPGEnumerationService(MPGHomeActivity activity) {
        this.activity = activity;

    }

    /**
     * With isCallBackNeed true, the fragment is cast to OnEnumDataReceive, which throws
     * ClassCastException if it does not implement it. The target is stored even when the cache
     * makes the request unnecessary.
     */
    public void initializeBranchService(final Fragment fragmentInstance, boolean isCallBackNeed) {
        this.isCallBackNeed = isCallBackNeed;
        if (isCallBackNeed)
            enumDataReceiveInstance = (OnEnumDataReceive) fragmentInstance;
        // Skips the request entirely when a result is already cached.
        if (enumList == null) {
            jsonObject = new JSONObject();
            JSONArray enumArray = new JSONArray();
            enumArray.put("contractType");
            enumArray.put("hoursWorked");
            enumArray.put("workShifts");
            enumArray.put("sortingCriteria");

            try {
                jsonObject.put("enumTypes", enumArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            service = MPGRemoteService.getInstance();
            service.setEntity("enumerations");
            service.setOperation("findMultiple");
            service.setSite(MPGConstants.MPGService.SITE_CODE);
            // The request is sent without a cookie and without a progress dialog.
            service.setCookieEnabled(false);
            service.showProgressDialog(false);
            service.setHTTPType("POST");
            callBranchService();
        }
    }

    private void callBranchService() {
        // When offline, a Toast is shown directly and the cache stays empty, so a later call
        // retries.
        if (MPGCommonUtil.isConnected(activity)) {
            service.sendRequest(activity, jsonObject, new MPGResponseHandler() {
                @Override
                public void processResponse(HashMap<String, String> result) {
                    MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
                    if (responseOBJ.isvalidresponse(activity, result, false)) {
                        String response = responseOBJ.getResponseString();
                        // Only a valid response reaches parsing. For errors, enumList stays as it
                        // was and no callback fires.
                        parseEnumerationBatchValues(response);
                    } else
                        MPGCommonUtil.showMessage(activity, responseOBJ.getErrorMessage());

                }
            });
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.mpg_check_your_data_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method that parses the webservice response for the enumeration values
     * and passes them to the callback if one is needed
     *
     * @param response the response to be parsed
     */

    private void parseEnumerationBatchValues(String response) {

        // The parser receives the tag names and the object name "enumerations" through
        // MPGParseTags.
        String[] tagNames = {"contractType", "hoursWorked", "sortingCriteria", "workShifts"};
        MPGParseTags parseTags = new MPGParseTags();
        parseTags.setObjectName("enumerations");
        parseTags.setTagnames(tagNames);

        enumList = MPGJsonParser.getInstance(activity).parseEnumerationBatchValues(response, parseTags);
        // Called on every parsed reply while the last initializeBranchService call asked for a
        // callback.
        if (isCallBackNeed)
            enumDataReceiveInstance.onReceiveEnumData(enumList);
    }


    public MPGAllEnumerations getEnumList() {
        return enumList;
    }

    public void setEnumList(MPGAllEnumerations enumList) {
        this.enumList = enumList;
    }


    /**
     * Implemented by fragments that want the enumerations delivered once they are parsed.
     */
    public interface OnEnumDataReceive {
        public void onReceiveEnumData(MPGAllEnumerations myManpowerAllEnumerations);
    }

}
