/*
 * Stand-in for com.facebook.GraphRequest of the Facebook Android SDK 4.x, a sign-in service that is
 * not rebuilt here: the "me" request answers with the stand-in account's fields.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * A request for the signed-in account's details.
 */
public class GraphRequest {

	/**
	 * Told the answer of a request for one object.
	 */
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken,
			GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	/**
	 * @return a request for the account the token belongs to
	 */
	public static GraphRequest newMeRequest(AccessToken accessToken,
			GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	/**
	 * Sets the request's parameters; "fields" names the fields to answer, comma separated (id and
	 * name when it is not given).
	 */
	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/**
	 * Answers on the main thread, after what is already queued there: the asked fields the account
	 * has, or a null object when there is no token.
	 */
	public GraphRequestAsyncTask executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject object = null;
				if (accessToken != null) {
					String fields = parameters.getString("fields");
					object = accessToken.getAccount().getFields(
							fields != null ? fields : "id,name");
				}
				if (callback != null) {
					callback.onCompleted(object, new GraphResponse(object));
				}
			}
		});
		return new GraphRequestAsyncTask();
	}
}
