/*
 * Interprets a service response map holding "status" and "result" entries and records the outcome
 * on the instance: a validity flag, status code, error code, error message and, for successful
 * JSON, the parsed object. isvalidresponse runs parseResponse and returns the flag, and the
 * getters then read what that call stored, so they always reflect the most recent call. Status 200
 * is the only path that can yield a valid response; 0, 401 and any other code mark it invalid with
 * different messages. Server error codes inside a 200 body are mapped to localized strings from
 * the app resources.
 */
package com.velnevio.manpowerce.parsers;

import android.content.Context;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MPGParseServiceResponse {

	private boolean isvalidresponse = true;
	private String responsestring;
	private JSONObject responseJsonObj;
	private int statusCode;
	private String errorMessage = "";
	private boolean isErrObject;
	private String errCode = "";

	/**
	 * Must be called before the getters, because parsing happens here and not in a constructor.
	 */
	public boolean isvalidresponse(Context context,
			HashMap<String, String> responsemap, boolean isOverrideErrMessage) {
		parseResponse(context, responsemap, isOverrideErrMessage);
		return isvalidresponse;

	}

	private void parseResponse(Context context,
			HashMap<String, String> responsemap, boolean isOverrideErrMessage) {
		// Error code, status code and message are reset on every call; responseString, isErrObject
		// and responseJsonObj are only assigned on the 200 path, so they keep earlier values
		// otherwise.
		errCode = "";
		String statuscodestr = responsemap.get("status");
		String result = responsemap.get("result");
		statusCode = 0;
		setErrorMessage("");

		// A missing, empty or single-space status leaves the code at 0; any other non-numeric text
		// makes Integer.parseInt throw NumberFormatException out to the caller, since this line
		// sits outside the try.
		if (statuscodestr != null && !statuscodestr.equals("") && !statuscodestr.equals(" "))
			statusCode = Integer.parseInt(statuscodestr);

		setStatusCode(statusCode);

		// Covers both an absent status and a literal "0"; the raw result text, possibly null,
		// becomes the error message.
		if (statusCode == 0) {
			setIsvalidresponse(false);
			setErrorMessage(result);
		} else if (statusCode == 401) {
			setIsvalidresponse(false);
			// With isOverrideErrMessage true the message stays "" from the reset above, leaving
			// the caller to supply its own text.
			if (!isOverrideErrMessage)
				setErrorMessage(context
						.getResources().getString(R.string.mpg_failed_get_token));
		} else if (statusCode == 200) {

			// Marked valid first; the error-object check below can still turn this to false.
			setIsvalidresponse(true);
			setResponseString(result);
			setErrObject(false);
			try {

				// A result that is not JSON object text, such as "true", makes this constructor
				// throw; the catch below logs it and the response stays valid with responseString
				// set and no new JSON object stored.
				JSONObject jsonobj = new JSONObject(result);

				if (!result.equalsIgnoreCase("true")) {
					// A body counts as an error only when both keys exist, but only errorCode is
					// read; the message shown comes from local resources. For example
					// {"errorCode":"SERVICE_ERR_ALREADY_SAVED","errorMessage":"x"} gives invalid,
					// isErrObject true, errCode set and the mpg_job_already_saved string.
					if (jsonobj != null && jsonobj.has("errorCode")
							&& jsonobj.has("errorMessage")) {
						setIsvalidresponse(false);
						setErrObject(true);
						errCode = jsonobj.getString("errorCode");

						if (errCode
								.equals("SERVICE_ERR_MAXIMUM_NO_OF_AGENTS")) {
							setErrorMessage(context
									.getResources().getString(
											R.string.warning_job_agent_limit_exceed));
						} else if (errCode
								.equals("SERVICE_ERR_USER_ALREADY_EXISTS")) {
							setErrorMessage(context
									.getResources().getString(
											R.string.mpg_user_exists));
						} else if (errCode
								.equals("SERVICE_ERR_ALREADY_SAVED")) {
							setErrorMessage(context
									.getResources().getString(
											R.string.mpg_job_already_saved));
						} else if (errCode
								.equals("SERVICE_ERR_USER_ALREADY_APPLIED")) {
							setErrorMessage(context
									.getResources().getString(
											R.string.mpg_jobapply_already_applied));
						} else if (errCode
								.equals("SERVICE_ERR_CANDIDATE_NOT_IN_SITE")) {
							setErrorMessage(context
									.getResources().getString(
											R.string.warning_wrong_username));
						} else if (errCode
								.equals("SERVICE_ERR_MISSING_DATA")) {
							setErrorMessage(context
									.getResources().getString(
											R.string.warning_wrong_username));
						} else if (errCode
								.equals("ERROR_USER_NOT_LOGGED_IN")) {
							setErrorMessage(context
									.getResources().getString(
											R.string.mpg_reg_success_login_failed));
						} else if (errCode
								.equals("SERVICE_ERR_INVALID_DATA")) {
							setErrorMessage(context
									.getResources().getString(
											R.string.mpg_invalid_data));
						} else if (errCode
								.equals("SERVICE_ERR_IDENTIDY_NOT_MATCHING")) {
							setErrorMessage(context
									.getResources().getString(
											R.string.mpg_user_login_doesnt_match));
						} else if (errCode
								.equals("SERVICE_ERR_IDENTITY_NOT_MATCHING")) {
							setErrorMessage(context
									.getResources().getString(
											R.string.mpg_candidate_ldentity_doesnt_match));
						} else if (errCode
								.equals("SERVICE_ERR_NOT_APPLIED")) {
							setErrorMessage(context
									.getResources().getString(
											R.string.mpg_user_didnt_apply));
						} else if (errCode
								.equals("SERVICE_ERR_ALREADY_APPLIED")) {
							setErrorMessage(context
									.getResources().getString(
											R.string.mpg_jobapply_already_applied));
						} else if (errCode
								.equals("SERVICE_ERR_NO_PRIMARY_RESUME")
								|| errCode
										.equals("SERVICE_ERR_REQUEST_NOT_MULTIPART")
								|| errCode
										.equals("SERVICE_ERR_NAMING")
								|| errCode
										.equals("SERVICE_ERR_FORMAT_ERROR")
								|| errCode
										.equals("SERVICE_ERR_SERVICE")
								|| errCode
										.equals("SERVICE_ERR_UPLOAD_ERROR")
								|| errCode
										.equals("SERVICE_ERR_SEARCH_ERROR")
								|| errCode
										.equals("SERVICE_ERR_EJB")
								|| errCode
										.equals("SERVICE_ERR_NOT_SAVED")
								|| errCode
										.equals("SERVICE_ERR_EJB_CREATE")) {
							setErrorMessage(context
									.getResources().getString(
											R.string.warning_service_failure));
						} else {
							// Any error code not listed above also gets the generic
							// service-failure text, so errCode is the only way to tell such codes
							// apart.
							setErrorMessage(context
									.getResources().getString(
											R.string.warning_service_failure));
						}
					} else
						setResponseJsonObj(jsonobj);
				}
			} catch (Exception e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
		} else {
			// Any other status, such as 500, shows the failure message through the context right
			// away and leaves errorMessage as "".
			MPGCommonUtil.showMessage(context, R.string.warning_service_failure);
			setIsvalidresponse(false);
		}
	}

	public String getResponseString() {
		return responsestring;
	}

	public void setResponseString(String responsestring) {
		this.responsestring = responsestring;
	}

	public JSONObject getResponseJsonObj() {
		return responseJsonObj;
	}

	public void setResponseJsonObj(JSONObject responseJsonObj) {
		this.responseJsonObj = responseJsonObj;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setIsvalidresponse(boolean isvalidresponse) {
		this.isvalidresponse = isvalidresponse;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isErrObject() {
		return isErrObject;
	}

	public void setErrObject(boolean isErrObject) {
		this.isErrObject = isErrObject;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

}
