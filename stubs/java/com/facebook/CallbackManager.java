/*
 * Stand-in for com.facebook.CallbackManager of the Facebook Android SDK 4.x, a sign-in service that
 * is not rebuilt here.
 */
package com.facebook;

import android.content.Intent;

/**
 * Takes the activity results meant for the SDK. The stand-in's login finishes without an activity
 * of its own (LoginManager), so no result is ever the SDK's.
 */
public interface CallbackManager {

	/**
	 * @return true when the result was the SDK's and has been handled
	 */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Makes callback managers.
	 */
	class Factory {

		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode,
						int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
