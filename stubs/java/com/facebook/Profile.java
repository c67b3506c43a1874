/*
 * Stand-in for com.facebook.Profile of the Facebook Android SDK 4.x, a sign-in service that is not
 * rebuilt here: the name of the signed-in stand-in account.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account's name; null when no one is signed in. Started ProfileTrackers are told
 * of every change.
 */
public final class Profile {

	private static Profile currentProfile;
	static final List<ProfileTracker> TRACKERS = new ArrayList<ProfileTracker>();

	private final String firstName;
	private final String middleName;
	private final String lastName;

	Profile(String firstName, String middleName, String lastName) {
		this.firstName = firstName;
		this.middleName = middleName;
		this.lastName = lastName;
	}

	public static Profile getCurrentProfile() {
		return currentProfile;
	}

	/**
	 * Called by LoginManager when a login ends (the profile) or on logout (null). Started
	 * trackers are told when it differs from the one before.
	 */
	public static void setCurrentProfile(Profile profile) {
		Profile oldProfile = currentProfile;
		currentProfile = profile;
		if (oldProfile != profile) {
			for (ProfileTracker tracker : new ArrayList<ProfileTracker>(TRACKERS)) {
				tracker.onCurrentProfileChanged(oldProfile, profile);
			}
		}
	}

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getLastName() {
		return lastName;
	}
}
