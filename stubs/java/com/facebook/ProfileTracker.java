/*
 * Stand-in for com.facebook.ProfileTracker of the Facebook Android SDK 4.x, a sign-in service that
 * is not rebuilt here.
 */
package com.facebook;

/**
 * Told, between startTracking() and stopTracking(), whenever the current Profile changes.
 */
public abstract class ProfileTracker {

	public ProfileTracker() {
	}

	protected abstract void onCurrentProfileChanged(Profile oldProfile,
			Profile currentProfile);

	public void startTracking() {
		if (!Profile.TRACKERS.contains(this)) {
			Profile.TRACKERS.add(this);
		}
	}

	public void stopTracking() {
		Profile.TRACKERS.remove(this);
	}
}
