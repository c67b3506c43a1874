/*
 * Stand-in for com.facebook.FacebookCallback of the Facebook Android SDK 4.x, a sign-in service that
 * is not rebuilt here.
 */
package com.facebook;

/**
 * Told how a Facebook operation (a login) ended.
 */
public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
