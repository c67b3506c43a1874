/*
 * Carries one page of job search output: the list of advertisements plus three paging values kept
 * as strings. Setters store what they receive with no parsing or copying, and nothing ties
 * numberOfResults to the list's size.
 */
package com.velnevio.manpowerce.model;

import java.util.List;

/**
 * This class has all the setters and getters for the Job search Results Bean 
 * 
 */
public class MPGJobSearchResults {

	private List<MPGAdvertiseMent> jobList;

	public List<MPGAdvertiseMent> getJobList() {
		return jobList;
	}

	public void setJobList(List<MPGAdvertiseMent> jobList) {
		this.jobList = jobList;
	}

	/**
	 * All three stay null until set, and none is parsed as a number here.
	 */
	private String numberOfResults;
	private String startIndex;
	private String latestSNo;

	public String getNumberOfResults() {
		return numberOfResults;
	}

	public void setNumberOfResults(String numberOfResults) {
		this.numberOfResults = numberOfResults;
	}

	public String getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(String startIndex) {
		this.startIndex = startIndex;
	}

	public String getLatestSNo() {
		return latestSNo;
	}

	public void setLatestSNo(String latestSNo) {
		this.latestSNo = latestSNo;
	}
}
