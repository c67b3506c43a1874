/*
 * Holds one saved job search agent as plain mutable properties: its search criteria (industry,
 * title, country, location, proximity, salary range and contract, hours and shift lists), its
 * alert settings and its identifiers. Each getter returns the field as stored and each setter
 * overwrites it with no check, conversion or copy, so no call order is needed and no field affects
 * another. Unset fields read as Java defaults: null for strings and lists, false for booleans and
 * 0.0 for the coordinates.
 */
package com.velnevio.manpowerce.model;

import java.util.List;

/**
 * 
 *Job Agent Bean
 */
public class MPGJobAgent {

	

	/**
	 * This class is used as the bean for the attributes relating to the page
	 * fields
	 * 
	 */

	private long serialVersionUID;

	/**
	 * A per-instance long like the other properties; it reads 0 until the setter below is called,
	 * and nothing else in the class reads it.
	 */
	public long getSerialVersionUID() {
		return serialVersionUID;
	}

	public void setSerialVersionUID(long serialVersionUID) {
		this.serialVersionUID = serialVersionUID;
	}

	/**
	 * Distances, frequencies and dates are all kept as strings; nothing here parses or validates
	 * them, so a blank or non-numeric value is stored exactly as given.
	 */
	private String agentName;
	private String jobIndustry;
	private String jobTitle;
	private String jobCountry;
	private String jobProximity;
	private String jobProximityUnit;
	private String contentType;
	private String useKill;
	private String exactMatch;
	private String query;
	private String searchType;
	/**
	 * Kept apart from the string sendEmail below; setting one never changes the other, so a reader
	 * of one sees only what was set on that one.
	 */
	private boolean sendEmailBool;
	private String frequency;
	private boolean selected;
	private boolean hasRunAgent;
	private boolean validationRequired;
	/**
	 * Independent of the searchType string; the boolean and the string are never kept in step
	 * here.
	 */
	private boolean keywordSearchType;
	/**
	 * Both coordinates start at 0.0, so an agent whose position was never set cannot be told
	 * apart, by these fields alone, from one placed at latitude 0, longitude 0.
	 */
	private double latitude;
	private double longitude;
	private String siteId;
	/**
	 * id, encryptedId and jobAgentId are three separate strings; nothing in the class derives one
	 * from another.
	 */
	private String id;
	private String encryptedId;
	private String lastActive;
	private String sendEmail;
	private String jobLocation;
	private String jobAgentId;
	/**
	 * The three lists stay null until their setters run, so readers must allow for null as well as
	 * empty.
	 */
	private List<String> contractTypeArr;
	private List<String> hoursWorkedArr;
	private List<String> shiftWorkedArr;
	/**
	 * Salaries are strings and are never compared, so a minimum above the maximum is stored as
	 * given.
	 */
	private String minSalary;
	private String maxSalary;

	
	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getJobIndustry() {
		return jobIndustry;
	}

	public void setJobIndustry(String jobIndustry) {
		this.jobIndustry = jobIndustry;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getJobCountry() {
		return jobCountry;
	}

	public void setJobCountry(String jobCountry) {
		this.jobCountry = jobCountry;
	}

	public String getJobProximity() {
		return jobProximity;
	}

	public void setJobProximity(String jobProximity) {
		this.jobProximity = jobProximity;
	}

	public String getJobProximityUnit() {
		return jobProximityUnit;
	}

	public void setJobProximityUnit(String jobProximityUnit) {
		this.jobProximityUnit = jobProximityUnit;
	}

	
	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getUseKill() {
		return useKill;
	}

	public void setUseKill(String useKill) {
		this.useKill = useKill;
	}

	

	public String getExactMatch() {
		return exactMatch;
	}

	public void setExactMatch(String exactMatch) {
		this.exactMatch = exactMatch;
	}

	
	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	
	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	
	public boolean isSendEmailBool() {
		return sendEmailBool;
	}

	public void setSendEmailBool(boolean sendEmailBool) {
		this.sendEmailBool = sendEmailBool;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	
	public boolean isHasRunAgent() {
		return hasRunAgent;
	}

	public void setHasRunAgent(boolean hasRunAgent) {
		this.hasRunAgent = hasRunAgent;
	}

	
	public boolean isValidationRequired() {
		return validationRequired;
	}

	public void setValidationRequired(boolean validationRequired) {
		this.validationRequired = validationRequired;
	}

	
	public boolean isKeywordSearchType() {
		return keywordSearchType;
	}

	public void setKeywordSearchType(boolean keywordSearchType) {
		this.keywordSearchType = keywordSearchType;
	}

	
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	
	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	
	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
	public String getEncryptedId() {
		return encryptedId;
	}

	public void setEncryptedId(String encryptedId) {
		this.encryptedId = encryptedId;
	}

	
	public String getLastActive() {
		return lastActive;
	}

	public void setLastActive(String lastActive) {
		this.lastActive = lastActive;
	}

	
	public String getSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(String sendEmail) {
		this.sendEmail = sendEmail;
	}

	
	public String getJobLocation() {
		return jobLocation;
	}

	public void setJobLocation(String jobLocation) {
		this.jobLocation = jobLocation;
	}

	
	public String getJobAgentId() {
		return jobAgentId;
	}

	public void setJobAgentId(String jobAgentId) {
		this.jobAgentId = jobAgentId;
	}

	
	/**
	 * Returns the stored list itself, so changes made through the result show up in this bean.
	 */
	public List<String> getContractTypeArr() {
		return contractTypeArr;
	}

	/**
	 * Keeps the caller's list rather than a copy; later changes to that list are seen here, and
	 * the same holds for the two list setters below.
	 */
	public void setContractTypeArr(List<String> contractTypeArr) {
		this.contractTypeArr = contractTypeArr;
	}

	
	public List<String> getHoursWorkedArr() {
		return hoursWorkedArr;
	}

	public void setHoursWorkedArr(List<String> hoursWorkedArr) {
		this.hoursWorkedArr = hoursWorkedArr;
	}

	
	public List<String> getShiftWorkedArr() {
		return shiftWorkedArr;
	}

	public void setShiftWorkedArr(List<String> shiftWorkedArr) {
		this.shiftWorkedArr = shiftWorkedArr;
	}

	
	public String getMinSalary() {
		return minSalary;
	}

	public void setMinSalary(String minSalary) {
		this.minSalary = minSalary;
	}

	public String getMaxSalary() {
		return maxSalary;
	}

	public void setMaxSalary(String maxSalary) {
		this.maxSalary = maxSalary;
	}


}
