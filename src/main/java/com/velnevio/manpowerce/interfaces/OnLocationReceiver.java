/*
 * Callback that receives the current location as an MPGLocation value.
 */
package com.velnevio.manpowerce.interfaces;

import com.velnevio.manpowerce.model.MPGLocation;

public interface OnLocationReceiver {
	public void onLocationReceiveFromGoogleService(MPGLocation currentLocation);
}
