/*
 * Delivers the results of MPGRemoteService.sendRequest. handleMessage runs on the looper the
 * handler was created on and unpacks the result map and the progress dialog from the message
 * bundle. It passes the map to the subclass's processResponse, then closes the dialog.
 */
package com.velnevio.manpowerce.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Response handler
 *
 */
public abstract class MPGResponseHandler extends Handler {

	JSONObject _jsonobj=null;
	Activity _context = null;
	HashMap<String, String> map = null;
	public MPGResponseHandler() {}
	
	public MPGResponseHandler(Activity context) {
		_context = context;
	}
	
	/**
	 * Operation after the response message received
	 */
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Bundle b = msg.getData();
		map = (HashMap<String, String>) b.get("map");
		
		HashMap<String,Object> argmap = (HashMap<String, Object>) b.get("arg");
		ProgressDialog pd = (ProgressDialog) argmap.get("progres_dialog");
		
		processResponse(map);
		
		// Dismissing after processResponse keeps the dialog up while the response is handled; a
		// null dialog means none was shown.
		if(pd != null && pd.isShowing())
			pd.dismiss();
	}

	/**
	 * Process the http response
	 * @param map
	 */
	public abstract void processResponse(HashMap<String, String> map);
}
