/*
 * Setters fill one TreeMap per enumeration category, keyed by code with the description as the
 * value. A TreeMap keeps its keys in ascending string order, so the codes "10", "2" and "9" come
 * out as "10", "2", "9" and not in numeric order.
 */
package com.velnevio.manpowerce.utils;

import java.util.TreeMap;

/**
 * Holds the enumerations of one "all enumerations" response, each as a map of code to
 * description. A category missing from the response leaves its map null.
 */
public class MPGEnumerationDataList {

	/**
	 * Each field is null until its setter runs, and a setter may also set it back to null.
	 */
	private TreeMap<String, String> contractTypeEnum;
	private TreeMap<String, String> phoneTypeEnum;
	private TreeMap<String, String> countryEnum;
	private TreeMap<String, String> educationDegreesEnum;
	private TreeMap<String, String> hoursWorkedEnum;
	private TreeMap<String, String> monthEnum;
	private TreeMap<String, String> skillLevelEnum;
	private TreeMap<String, String> noticePeriodEnum;
	private TreeMap<String, String> workShifts;
	private TreeMap<String, String> yearEnum;
	private TreeMap<String, String> yearsOfExp;

	/**
	 * Each setter keeps the map it is given, not a copy, so later changes to the caller's map show
	 * here too.
	 */
	public void setContractTypeEnum(TreeMap<String, String> contractTypeEnum) {
		this.contractTypeEnum = contractTypeEnum;
	}

	public void setPhoneTypeEnum(TreeMap<String, String> phoneTypeEnum) {
		this.phoneTypeEnum = phoneTypeEnum;
	}

	public void setCountryEnum(TreeMap<String, String> countryEnum) {
		this.countryEnum = countryEnum;
	}

	public void setEducationDegreesEnum(TreeMap<String, String> educationDegreesEnum) {
		this.educationDegreesEnum = educationDegreesEnum;
	}

	public void setHoursWorkedEnum(TreeMap<String, String> hoursWorkedEnum) {
		this.hoursWorkedEnum = hoursWorkedEnum;
	}

	public void setMonthEnum(TreeMap<String, String> monthEnum) {
		this.monthEnum = monthEnum;
	}

	public void setSkillLevelEnum(TreeMap<String, String> skillLevelEnum) {
		this.skillLevelEnum = skillLevelEnum;
	}

	/**
	 * The notice periods ("noticePeriod" in the response).
	 */
	public void setNotiocePeriodeEnum(TreeMap<String, String> noticePeriodEnum) {
		// This field is set only through the setter spelled setNotiocePeriodeEnum, which callers
		// must use as it stands.
		this.noticePeriodEnum = noticePeriodEnum;
	}

	public void setWorkShifts(TreeMap<String, String> workShifts) {
		this.workShifts = workShifts;
	}

	public void setYearEnum(TreeMap<String, String> yearEnum) {
		this.yearEnum = yearEnum;
	}

	public void setYearsOfExp(TreeMap<String, String> yearsOfExp) {
		this.yearsOfExp = yearsOfExp;
	}
}
