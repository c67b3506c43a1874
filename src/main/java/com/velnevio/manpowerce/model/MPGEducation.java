/*
 * Plain holder for one education record of a candidate. Every string field starts as an empty
 * string and the graduated flag as false, so getters return "" rather than null unless a setter is
 * given null. The record identifier is exposed as getRecordId and setRecordId over the field id.
 * The course text and its course key are stored separately, with no link enforced between them.
 */
package com.velnevio.manpowerce.model;

public class MPGEducation {
	private String universityName = "";
	private String educationLevel = "";
	private String specialization = "";
	private String course = "";
	private String courseKey = "";
	private boolean isGraduated = false;
	private String graduatedMonth = "";
	private String graduatedYear = "";
	/**
	 * id and country both start empty; id is read and written only through the record id
	 * accessors.
	 */
	private String id ="", country="";

	public String getGraduatedMonth() {
		return graduatedMonth;
	}

	public void setGraduatedMonth(String month) {
		this.graduatedMonth = month;
	}

	public String getGraduatedYear() {
		return graduatedYear;
	}

	public void setGraduatedYear(String year) {
		this.graduatedYear = year;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getRecordId() {
		return id;
	}

	public void setRecordId(String id) {
		this.id = id;
	}

	public String getUniversityName() {
		return universityName;
	}

	public void setUniversityName(String schoolName) {
		this.universityName = schoolName;
	}

	public String getCourse() {
		return course;
	}

	/**
	 * Stores the degree argument as the course; courseKey has to be set on its own.
	 */
	public void setCourse(String degree) {
		this.course = degree;
	}
	public String getCourseKey() {
		return courseKey;
	}

	public void setCourseKey(String coursekey) {
		this.courseKey = coursekey;
	}

	public boolean isGraduated() {
		return isGraduated;
	}

	public void setGraduated(boolean isGraduated) {
		this.isGraduated = isGraduated;
	}

	/**
	 * @return the educationLevel
	 */
	public String getEducationLevel() {
		return educationLevel;
	}

	/**
	 * @param educationLevel the educationLevel to set
	 */
	public void setEducationLevel(String educationLevel) {
		this.educationLevel = educationLevel;
	}

	/**
	 * @return the specialization
	 */
	public String getSpecialization() {
		return specialization;
	}

	/**
	 * @param specialization the specialization to set
	 */
	public void setSpecialization(String specialization) {
		this.specialization = specialization;
	}

}
