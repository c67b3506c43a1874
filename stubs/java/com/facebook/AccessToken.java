/*
 * Stand-in for com.facebook.AccessToken of the Facebook Android SDK 4.x, a sign-in service that is
 * not rebuilt here: the token of a login to the stand-in account.
 */
package com.facebook;

/**
 * The token of the signed-in account; null when no one is signed in.
 */
public final class AccessToken {

	private static AccessToken currentAccessToken;

	private final StandInAccount account;

	AccessToken(StandInAccount account) {
		this.account = account;
	}

	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	/**
	 * Called by LoginManager when a login ends (the token) or on logout (null).
	 */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		currentAccessToken = accessToken;
	}

	StandInAccount getAccount() {
		return account;
	}
}
