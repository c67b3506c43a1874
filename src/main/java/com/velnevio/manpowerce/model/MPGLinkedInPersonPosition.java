/*
 * Holds one LinkedIn position as plain fields with a getter and setter for each, with no
 * validation and no link between the start and end dates.
 */
package com.velnevio.manpowerce.model;

/**
 *
 *This Class is used for getting one LinkedIn position: company, title, whether it is the current
 *one, and the start and end month and year.
 */
public class MPGLinkedInPersonPosition {
	private String companyName;
	private String positionTitle;
	/**
	 * False until setCurrent(true) is called.
	 */
	private boolean current;
	/**
	 * The month and year fields stay 0 until their setters run, so a 0 read back cannot be told
	 * apart from an explicitly set 0.
	 */
	private int startDateMonth;
	private int startDateYear;
	private int endDateMonth;
	private int endDateYear;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPositionTitle() {
		return positionTitle;
	}

	public void setPositionTitle(String positionTitle) {
		this.positionTitle = positionTitle;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	public int getStartDateMonth() {
		return startDateMonth;
	}

	public void setStartDateMonth(int startDateMonth) {
		this.startDateMonth = startDateMonth;
	}

	public int getStartDateYear() {
		return startDateYear;
	}

	public void setStartDateYear(int startDateYear) {
		this.startDateYear = startDateYear;
	}

	public int getEndDateMonth() {
		return endDateMonth;
	}

	public void setEndDateMonth(int endDateMonth) {
		this.endDateMonth = endDateMonth;
	}

	/**
	 * Nothing ties this value to isCurrent, so a current position may still carry an end year.
	 */
	public int getEndDateYear() {
		return endDateYear;
	}

	public void setEndDateYear(int endDateYear) {
		this.endDateYear = endDateYear;
	}

}
