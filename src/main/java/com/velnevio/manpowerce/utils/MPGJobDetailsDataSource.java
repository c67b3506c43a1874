/*
 * Keeps job search state that several screens share, in one instance that getInstance creates on
 * first use. The state is the current search request, the latest results, the index of the job in
 * focus and an updated advertisement. Two static flags sit beside it and are read and written
 * directly.
 */
package com.velnevio.manpowerce.utils;

import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.model.MPGJobSearchResults;
import com.velnevio.manpowerce.model.MPGSearchRequest;

public class MPGJobDetailsDataSource {

	private static MPGJobDetailsDataSource jobDetailsDataSourceInstance = null;
	/**
	 * Public and static, so any code can set or clear these flags without going through the
	 * instance.
	 */
	public static boolean JOB_DETAIL_UPDATED_APPLIED = false;
	public static boolean JOB_DETAIL_UPDATED_SAVED = false;
	private MPGAdvertiseMent updatedAdvertisement;
	
	private MPGSearchRequest globalSearchRequest = null;

	/* Management of search results list*/
	private MPGJobSearchResults searchResultGlobalData = null;
	
	
	/**
	 * Stays 0 until it is set.
	 */
	private int focusedJobPosition;
	
	public static MPGJobDetailsDataSource getInstance(){
		if(null == jobDetailsDataSourceInstance){
			jobDetailsDataSourceInstance = new MPGJobDetailsDataSource();	
		}
		return jobDetailsDataSourceInstance;		
	}
	
	/**
	 * Unlike getInstance, this returns null if no instance has been created yet or if it was set
	 * to null.
	 */
	public static MPGJobDetailsDataSource getJobDetailsDataSourceInstance() {
		return jobDetailsDataSourceInstance;
	}

	/**
	 * Replacing or clearing the instance drops all state it held; after null, the next getInstance
	 * call builds a fresh one.
	 */
	public static void setJobDetailsDataSourceInstance(
			MPGJobDetailsDataSource jobDetailsDataSourceInstance) {
		MPGJobDetailsDataSource.jobDetailsDataSourceInstance = jobDetailsDataSourceInstance;
	}
	

	public MPGAdvertiseMent getUpdatedAdvertisement() {
		return updatedAdvertisement;
	}

	public void setUpdatedAdvertisement(MPGAdvertiseMent updatedAdvertisement) {
		this.updatedAdvertisement = updatedAdvertisement;
	}
	
	/**
	 * Never returns null: a missing request, including one cleared through
	 * setGlobalSearchRequest(null), is replaced by a new one with an empty location name and
	 * keyword.
	 */
	public MPGSearchRequest getGlobalSearchRequest() {
		if (globalSearchRequest == null) {
			globalSearchRequest = new MPGSearchRequest();
			globalSearchRequest.setLocationName("");
			globalSearchRequest.setKeyWord("");
		}
		return globalSearchRequest;
	}

	public void setGlobalSearchRequest(MPGSearchRequest globalSearchRequest) {
		this.globalSearchRequest = globalSearchRequest;
	}

	public MPGJobSearchResults getSearchResultGlobalData() {
		return searchResultGlobalData;
	}

	public void setSearchResultGlobalData(
			MPGJobSearchResults searchResultGlobalData) {
		this.searchResultGlobalData = searchResultGlobalData;
	}

	public int getFocusedJobPosition() {
		return focusedJobPosition;
	}

	public void setFocusedJobPosition(int focusedJobPosition) {
		this.focusedJobPosition = focusedJobPosition;
	}

}
