/*
 * Plain holder for one work experience entry. Start and end are kept twice: as combined startDate
 * and endDate strings, and as separate month and year fields, with nothing here keeping the two
 * forms in step. Being current is recorded both as the present string and as the tillDate flag,
 * which are also set independently.
 */
package com.velnevio.manpowerce.model;

public class MPGExperience {

	private String companyName, title, description;
	/**
	 * id starts at "0", while companyName, title and description start null.
	 */
	private String id = "0";
	/**
	 * The combined dates default to the literal text "null, null" rather than a null reference, so
	 * a caller checking for null will not see an unset date.
	 */
	private String startDate = "null, null";
	private String endDate = "null, null";
	private String startMonth = "";
	private String startYear = "";
	private String endMonth = "";
	private String endYear = "";
	private String present="";
	private boolean tillDate = false;

	public void setPresent(String present) {
		this.present = present;
	}

	public String getPresent() {
		return present;
	}

	public void setStartMonth(String startMonth) {
		this.startMonth = startMonth;
	}

	public String getStartMonth() {
		return startMonth;
	}

	public void setStartYear(String startYear) {
		this.startYear = startYear;
	}

	public String getStartYear() {
		return startYear;
	}

	public void setEndMonth(String endMonth) {
		this.endMonth = endMonth;
	}

	public String getEndMonth() {
		return endMonth;
	}

	public void setEndYear(String endYear) {
		this.endYear = endYear;
	}

	public String getEndYear() {
		return endYear;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setCompanyName(String companyname) {
		this.companyName = companyname;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setStartDate(String startdate) {
		this.startDate = startdate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setEndDate(String enddate) {
		this.endDate = enddate;
	}

	public String getEndDate() {
		return endDate;
	}
	public void setTillDate(boolean tilldate) {
		this.tillDate = tilldate;
	}
	public boolean getTillDate() {
		return tillDate;
	}
}
