/*
 * Plain holder for a candidate's communication preferences: notice period, availability date,
 * contact mail id, and recruiter and website preferences, all kept as strings. Fields start null,
 * and the availability accessors are named getAvailabilityDate and setAvailabilityDate while the
 * field itself is availabilitydate.
 */
package com.velnevio.manpowerce.model;

public class MPGCommunicationPreference {
	private String noticePeriod,availabilitydate,commMailId,recruiterPreference,websitePreference;

	public String getWebsitePreference() {
		return websitePreference;
	}

	public void setWebsitePreference(String websitePreference) {
		this.websitePreference = websitePreference;
	}


	public String getRecruiterPreference() {
		return recruiterPreference;
	}

	public void setRecruiterPreference(String recruiterPreference) {
		this.recruiterPreference = recruiterPreference;
	}

	public String getAvailabilityDate() {
		return availabilitydate;
	}
	public void setAvailabilityDate(String avaliablity) {
		this.availabilitydate = avaliablity;
	}
	
	public String getCommMailId() {
		return commMailId;
	}
	public void setCommMailId(String commMailId) {
		this.commMailId = commMailId;
	}
	
	public String getNoticePeriod() {
		return noticePeriod;
	}
	public void setNoticePeriod(String noticePeriod) {
		this.noticePeriod = noticePeriod;
	}
				
}
