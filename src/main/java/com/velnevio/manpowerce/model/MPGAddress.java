package com.velnevio.manpowerce.model;

/**
 * This class is used to store a postal address: the candidate's address in the profile and the
 * address of a branch office. Every field starts as "", so a fresh instance never returns null.
 */
public class MPGAddress {
	private String streetAddress1 = "";
	private String streetAddress2 = "";
	private String streetAddress3 = "";
	private String streetAddress4 = "";
	/**
	 * For a branch, the town holds the whole "city, state postal code" line.
	 */
	private String town = "";
	private String state = "";
	private String country = "";
	private String zipCode = "";
	/**
	 * The city details text kept in the "citydetails" preference.
	 */
	private String cityDetails = "";

	public String getStreetAddress1() {
		return streetAddress1;
	}

	public void setStreetAddress1(String streetAddress1) {
		this.streetAddress1 = streetAddress1;
	}

	public String getStreetAddress2() {
		return streetAddress2;
	}

	public void setStreetAddress2(String streetAddress2) {
		this.streetAddress2 = streetAddress2;
	}

	public void setStreetAddress3(String streetAddress3) {
		this.streetAddress3 = streetAddress3;
	}

	public void setStreetAddress4(String streetAddress4) {
		this.streetAddress4 = streetAddress4;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCityDetails() {
		return cityDetails;
	}

	public void setCityDetails(String cityDetails) {
		this.cityDetails = cityDetails;
	}

}
