/*
 * Callback that reports a list position paired with a string naming the operation.
 */
package com.velnevio.manpowerce.interfaces;

public interface MPGOnPositionInteractionListener {
	public void onPositionReceiver(int position, String operation);
	}
