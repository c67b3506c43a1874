/*
 * Stand-in for com.facebook.FacebookException of the Facebook Android SDK 4.x, a sign-in service
 * that is not rebuilt here.
 */
package com.facebook;

/**
 * A failed Facebook operation, e.g. a login whose stand-in account could not be read.
 */
public class FacebookException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookException(String message, Throwable cause) {
		super(message, cause);
	}
}
