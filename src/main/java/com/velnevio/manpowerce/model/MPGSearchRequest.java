package com.velnevio.manpowerce.model;

import java.io.Serializable;
import java.util.List;

/**
 * This class is used to store the job search criteria that the search screen turns into the
 * jobslist request: keyword, location name and coordinates, distance and its unit, contract
 * types, hours worked, shifts, salary range and unit, and the sort order. Every String and List
 * starts as null and the salaries as 0 until a setter runs; a null latitude or longitude is left
 * out of the request.
 */
public class MPGSearchRequest implements Serializable {
	private static final long serialVersionUID = 10L;
	private String keyWord;
	private String locationName;
	/**
	 * Kept as text, as they are sent; "0.0" counts as no position.
	 */
	private String latitude;
	private String longitude;
	private String maxDistance;
	private String distanceUnit;
	/**
	 * Lists of enumeration keys, kept as the caller's list itself.
	 */
	private List<String> contractType;
	private List<String> hoursWorked;
	private List<String> shift;
	private int salaryMin;
	private int salaryMax;
	private String salaryUnit;
	private String sortOrder;
	/**
	 * Whether the results loaded so far are dropped and the search starts again from the first
	 * page.
	 */
	private boolean clearData;

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getMaxDistance() {
		return maxDistance;
	}

	public void setMaxDistance(String maxDistance) {
		this.maxDistance = maxDistance;
	}

	public String getDistanceUnit() {
		return distanceUnit;
	}

	public void setDistanceUnit(String distanceUnit) {
		this.distanceUnit = distanceUnit;
	}

	public List<String> getContractType() {
		return contractType;
	}

	public void setContractType(List<String> contractType) {
		this.contractType = contractType;
	}

	public List<String> getHoursWorked() {
		return hoursWorked;
	}

	public void setHoursWorked(List<String> hoursWorked) {
		this.hoursWorked = hoursWorked;
	}

	public List<String> getShift() {
		return shift;
	}

	public void setShift(List<String> shift) {
		this.shift = shift;
	}

	public int getSalaryMin() {
		return salaryMin;
	}

	public void setSalaryMin(int salaryMin) {
		this.salaryMin = salaryMin;
	}

	public int getSalaryMax() {
		return salaryMax;
	}

	public void setSalaryMax(int salaryMax) {
		this.salaryMax = salaryMax;
	}

	public String getSalaryUnit() {
		return salaryUnit;
	}

	public void setSalaryUnit(String salaryUnit) {
		this.salaryUnit = salaryUnit;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public boolean isClearData() {
		return clearData;
	}

	public void setClearData(boolean clearData) {
		this.clearData = clearData;
	}

}
