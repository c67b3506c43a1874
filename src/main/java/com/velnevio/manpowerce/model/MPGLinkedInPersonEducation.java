package com.velnevio.manpowerce.model;

/**
 *
 *This Class is used for getting one LinkedIn education: school, degree, field of study and the
 *start and end years. An end year of 0 means the person has not graduated.
 */
public class MPGLinkedInPersonEducation {
	private String schoolName;
	private String degree;
	private String fieldOfStudy;
	private int startDateYear;
	private int endDateYear;

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setFieldOfStudy(String fieldOfStudy) {
		this.fieldOfStudy = fieldOfStudy;
	}

	public void setStartDateYear(int startDateYear) {
		this.startDateYear = startDateYear;
	}

	public int getEndDateYear() {
		return endDateYear;
	}

	public void setEndDateYear(int endDateYear) {
		this.endDateYear = endDateYear;
	}

}
