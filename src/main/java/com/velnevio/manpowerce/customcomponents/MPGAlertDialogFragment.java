/*
 * Shows a yes/no alert and reports the choice back to a target fragment. Arguments read in
 * onCreate supply the message, button labels and an optional job position. onCreateDialog builds
 * the AlertDialog, and both buttons call the target fragment's onActivityResult directly with
 * result code 200 and an Intent carrying "positive_value". The caller must set arguments and a
 * target fragment before showing it.
 */
package com.velnevio.manpowerce.customcomponents;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

/**
 * com.velnevio.manpowerce.customcomponents
 * 
 *         This class is special fragment to display Alert dialog fragment
 */
public class MPGAlertDialogFragment extends DialogFragment {

	private String message;
	private MPGHomeActivity homeActivity;
	private String positiveText, negativeText;
	private int jobPosition = 0;
	private boolean isfromJobApp = false,isAppliedJob = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.SlideAnimationStyle);
		// Missing string keys leave these fields null.
		message = getArguments().getString("alert_message");
		negativeText= getArguments().getString("alert_negative_text");
		positiveText = getArguments().getString("alert_positive_text");
		try {
			// getBoolean returns false for a missing key, so both flags default to false.
			isfromJobApp = getArguments().getBoolean("is_from_job_app");
		} catch (NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		try {
			isAppliedJob = getArguments().getBoolean("isAppliedJob");
		} catch (NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		if(isfromJobApp){
			jobPosition = getArguments().getInt("position_array");
			// Stored one higher so that 0 can mean "no position": array position 0 becomes 1 and
			// is turned back into 0 on the positive click.
			jobPosition = jobPosition + 1;
			
		} 
		if(isAppliedJob){
			// Applied jobs keep the raw position; if both flags are set, this overwrites the
			// shifted value.
			jobPosition = getArguments().getInt("position_array");
			
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);

	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		final AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity);
		builder.setTitle(homeActivity.getResources().getString(R.string.warning_alert_header));
		builder.setMessage(message);
		 // One Intent is shared by both buttons, and each click sets its extras on it before
		 // delivery.
		 final Intent intent = new Intent();
		builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	intent.putExtra("positive_value", true);
                    	// Example: from a job application with array position 2, jobPosition is 3,
                    	// so "position" is sent as 2.
                    	if(jobPosition != 0){
                    		intent.putExtra("position", jobPosition-1);
                    	}
                    	// For applied jobs this overwrites the value put just above: raw position
                    	// 4 first gives 3, then 4 is sent.
                    	if(isAppliedJob){
                    		intent.putExtra("position", jobPosition);
                    	}
                    	// The result goes straight to the target fragment, not through the
                    	// activity, so a target fragment must have been set.
                    	getTargetFragment().onActivityResult(getTargetRequestCode(), 200, intent);
                    }
                });

builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is cancelled first; the target still gets code 200, and
                        // positive_value false is the only difference.
                        dialog.cancel();
                        intent.putExtra("positive_value", false);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 200, intent);
                    }
         });

		return builder.create();
	}
	@Override
	public void onStart() {
		super.onStart();
	
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws with any other host; the activity supplies the builder context and the
		// title string.
		homeActivity = (MPGHomeActivity) activity;
	}

	

}
