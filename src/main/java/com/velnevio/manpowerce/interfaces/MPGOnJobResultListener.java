/*
 * Callback that delivers job search results together with the query string that produced them.
 */
package com.velnevio.manpowerce.interfaces;

import com.velnevio.manpowerce.model.MPGJobSearchResults;

public interface MPGOnJobResultListener {
	public void onJobResultsReceiver(MPGJobSearchResults jobSearchResults, String query);
}
