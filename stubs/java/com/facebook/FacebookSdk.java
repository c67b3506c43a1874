/*
 * Stand-in for com.facebook.FacebookSdk of the Facebook Android SDK 4.x, a sign-in service that is
 * not rebuilt here.
 */
package com.facebook;

import android.content.Context;

/**
 * The SDK's set-up. The stand-in needs none: its account is read from its settings file when a
 * login starts (see StandInAccount).
 */
public final class FacebookSdk {

	private FacebookSdk() {
	}

	public static void sdkInitialize(Context applicationContext) {
	}
}
