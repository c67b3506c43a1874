/*
 * Lets the user email an advertisement to another address, with an optional personal note. The
 * advertisement id comes from the fragment arguments in onCreateView. onActivityCreated then finds
 * the fields, shows a remaining-character counter for the note and sets the send handler. When
 * both addresses pass validation and the device is online, sendEmail posts a JSON payload to the
 * remote service and clears the fields on success. The sender address is the stored user name when
 * signed in, otherwise whatever was typed in the visible from field.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MPGEmailPopupFragment class is used to display email popup
 * 
 *
 */
public class MPGEmailPopupFragment extends Fragment {

	/**
	 * Assigned in onAttach, which the fragment lifecycle runs before onCreateView and
	 * onActivityCreated; every callback below dereferences it.
	 */
	private MPGHomeActivity homeActivity;
	/**
	 * Stays empty when the fragment has no arguments; with arguments but no "advertisement_id"
	 * key, Bundle.getString sets it to null.
	 */
	private String advId = "";
	/**
	 * Captured in the send click handler and read by sendEmail, so the request uses the values
	 * from the click that passed validation.
	 */
	private String toEmailId, fromMailId;
	private EditText toEmail = null;
	private EditText fromMail = null;
	private EditText emailcontent = null;
	private static final String APP_TAG = "MPGEmailPopupFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mpg_share_email_fragment, container, false);
		Bundle bundle = getArguments();
		if(bundle!=null){
			advId =  bundle.getString("advertisement_id");
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// ADJUST_RESIZE shrinks the layout so the fields stay above the keyboard, and
		// STATE_VISIBLE asks for the keyboard when the window gains focus.
		homeActivity.getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		Button emailsendbutton = (Button) getView().findViewById(R.id.email_send_button);
		toEmail = (EditText) getView().findViewById(R.id.mpg_share_ed_receiver_mail);
		fromMail = (EditText) getView().findViewById(R.id.mpg_share_ed_from_mail);

		emailcontent = (EditText) getView().findViewById(R.id.mpg_share_ed_note);
		final TextView charlength = (TextView) getView().findViewById(R.id.mpg_char_length);
		// The counter starts at the full maximum because the note is empty when the view is built.
		charlength.setText(MPGConstants.EMAIL_MAX_NO_OF_CHAR + " " + homeActivity.getResources().getString(R.string.mpg_140_char_left));
		final int maxlength = MPGConstants.EMAIL_MAX_NO_OF_CHAR;
		// Signed-in users send from their stored user name, so the from field is hidden rather
		// than validated from input.
		if(MPGCommonUtil.isUserSignin(homeActivity)) {
			fromMail.setVisibility(View.GONE);
		} else {
			fromMail.setVisibility(View.VISIBLE);
		}

		fromMail.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on a field drops the resize and visible flags set above; returning
				// false lets the EditText still take focus and place the cursor.
				homeActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
				return false;
			}
		});

		toEmail.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				homeActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
				return false;
			}
		});

		emailcontent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				homeActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
				return false;
			}
		});

		emailcontent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int charlen = 0;
				String emailstring = emailcontent.getText().toString();
				if(!emailstring.equals("")) {
					charlen = emailstring.length();
				}
				// For example, with a maximum of 140 and 30 typed characters the counter shows
				// 110.
				int countvalue =maxlength - charlen;
				// Once the note runs past the maximum the count goes negative and the label keeps
				// its last non-negative value.
				if(countvalue>=0) {
					charlength.setText(countvalue + " " + homeActivity.getResources().getString(R.string.mpg_140_char_left));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		emailsendbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before validation so any following message or toast is
				// not covered.
				MPGCommonUtil.keyboardHide(homeActivity, v);
				if(MPGCommonUtil.isUserSignin(homeActivity)){
					fromMailId    = MPGCommonUtil.getUserName(homeActivity);
				} else {
					fromMailId = fromMail.getText().toString();
				}
				toEmailId = 		  toEmail.getText().toString();
				boolean isvalidreceiverid = MPGCommonUtil.isValidEmail(toEmailId);
				boolean isvalidformid = MPGCommonUtil.isValidEmail(fromMailId);
				// Either invalid address gives the same single warning, and connectivity is
				// checked only after both pass.
				if(isvalidreceiverid && isvalidformid) {
					if(MPGCommonUtil.isConnected(homeActivity)) {
						sendEmail();
					} else {
						Toast.makeText(homeActivity, homeActivity.getResources().getString(R.string.mpg_check_your_data_connection), Toast.LENGTH_LONG).show();
					}
				} else {
					MPGCommonUtil.showMessage(homeActivity, homeActivity.getResources().getString(R.string.warning_invalid_email));
				}
			}
		});


	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
	}

	private void sendEmail() {
		// The shared service instance is reconfigured with entity, HTTP method and site before
		// each request.
		MPGRemoteService service = MPGRemoteService.getInstance();
		service.setEntity("sendemail");
		service.setHTTPType("POST");
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		String advid = advId;
		JSONObject postdata = new JSONObject();
		String notes = emailcontent.getText().toString();
		try {
			postdata.put("advertId", advid);
			postdata.put("receiverEmail", toEmailId);
			postdata.put("senderFirstName", MPGCommonUtil.getUserFullName(homeActivity));
			// The user's full name goes entirely into senderFirstName, while last name and
			// receiver name are always sent empty.
			postdata.put("senderLastName","");
			postdata.put("receiverName", "");
			postdata.put("personalMessage", notes);
			postdata.put("senderEmail",     fromMailId);

		} catch (JSONException e) {
			// A failed put is only logged, and the request is still sent with whatever keys were
			// already added.
			MPGCommonUtil.showPrintStackTrace(e);
		}

		service.sendRequest(homeActivity, postdata, new MPGResponseHandler() {
			@Override
			public void processResponse(HashMap<String, String> responsemap) {
				MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
				if (responseOBJ.isvalidresponse(homeActivity, responsemap, false)) {
					// Only the exact string "true" counts as success; any other valid response
					// shows nothing and leaves the fields filled.
					if (responseOBJ.getResponseString().equals("true")) {
						MPGCommonUtil.logDefaultOmnitureAnalytics(homeActivity.getResources().getString(R.string.mpg_share));
						MPGCommonUtil.showMessage(homeActivity, homeActivity.getResources().getString(R.string.email_send_message));
						toEmail.setText("");
						// Clearing the note fires the text watcher again, resetting the counter to
						// the maximum.
						emailcontent.setText("");
						fromMail.setText("");
					}
				} else {
					// An invalid response shows the parser's error message and leaves the entered
					// text for another attempt.
					MPGCommonUtil.showMessage(homeActivity, responseOBJ.getErrorMessage());
				}
			}
		});

	}
}
