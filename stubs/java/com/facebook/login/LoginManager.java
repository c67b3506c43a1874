/*
 * Stand-in for com.facebook.login.LoginManager of the Facebook Android SDK 4.x, a sign-in service
 * that is not rebuilt here: a login signs in the stand-in account (com.facebook.StandInAccount) at
 * once, without asking anyone.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.StandInAccount;

import java.util.Collection;

/**
 * Signs the stand-in account in and out.
 */
public class LoginManager {

	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * Forgets the current token and profile.
	 */
	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}

	/**
	 * Sets the callback told how the next logins end, in place of any before it.
	 */
	public void registerCallback(CallbackManager callbackManager,
			FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	/**
	 * Signs the stand-in account in. As the real login ends later (through the activity's
	 * result), this one ends on the activity's main thread after what is already queued there:
	 * the account is read, its token and profile become current and the registered callback's
	 * onSuccess is called; if the account file cannot be read, onError is called instead.
	 */
	public void logInWithReadPermissions(Activity activity,
			Collection<String> permissions) {
		new Handler(activity.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				StandInAccount account;
				try {
					account = StandInAccount.read();
				} catch (FacebookException e) {
					if (callback != null) {
						callback.onError(e);
					}
					return;
				}
				AccessToken accessToken = account.newAccessToken();
				AccessToken.setCurrentAccessToken(accessToken);
				Profile.setCurrentProfile(account.newProfile());
				if (callback != null) {
					callback.onSuccess(new LoginResult(accessToken));
				}
			}
		});
	}
}
