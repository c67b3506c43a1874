/*
 * Stand-in for com.facebook.GraphResponse of the Facebook Android SDK 4.x, a sign-in service that
 * is not rebuilt here: the answer of a stand-in Graph request.
 */
package com.facebook;

import org.json.JSONObject;

/**
 * The answer of a GraphRequest.
 */
public class GraphResponse {

	private final JSONObject jsonObject;

	GraphResponse(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	/**
	 * @return the object answered, or null when the request had no token
	 */
	public JSONObject getJSONObject() {
		return jsonObject;
	}
}
