/*
 * Stand-in for com.facebook.login.LoginResult of the Facebook Android SDK 4.x, a sign-in service
 * that is not rebuilt here.
 */
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * What a successful login gives: the new token.
 */
public class LoginResult {

	private final AccessToken accessToken;

	LoginResult(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}
}
