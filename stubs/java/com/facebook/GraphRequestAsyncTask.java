/*
 * Stand-in for com.facebook.GraphRequestAsyncTask of the Facebook Android SDK 4.x, a sign-in
 * service that is not rebuilt here: only the type that GraphRequest.executeAsync() returns.
 */
package com.facebook;

/**
 * A GraphRequest under way.
 */
public class GraphRequestAsyncTask {

	GraphRequestAsyncTask() {
	}
}
