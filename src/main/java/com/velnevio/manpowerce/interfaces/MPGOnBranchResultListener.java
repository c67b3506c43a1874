/*
 * Callback that hands its receiver a list of branch locator records once they arrive.
 */
package com.velnevio.manpowerce.interfaces;

import com.velnevio.manpowerce.model.MPGBranchLocator;

import java.util.List;

public interface MPGOnBranchResultListener {
	public void onBranchResultsReceiver(List<MPGBranchLocator> branchDetailsList);
	}
