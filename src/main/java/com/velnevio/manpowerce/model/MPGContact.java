package com.velnevio.manpowerce.model;

/**
 * This class is used to store the candidate's contact details: names, address, region, country,
 * zip code and the primary phone. Every field starts as "", so a fresh instance never returns
 * null.
 */
public class MPGContact {

	/**
	 * The shared contact that the contact page fills and saves.
	 */
	private static MPGContact contactInstance = null;

	private String firstName = "";
	private String middleName = "";
	private String lastName = "";
	private String strAddress1 = "";
	private String strAddress2 = "";
	private String city = "";
	/**
	 * The region key of the address. The state is kept apart from it; neither setter updates the
	 * other.
	 */
	private String region = "";
	private String state = "";
	private String country = "";
	private String countryDesc = "";
	private String zipCode = "";
	private String addressId = "";
	private String mobileNo = "";
	private String phoneType = "";
	private String phonePrimary = "";
	private String phoneId = "";

	/**
	 * Created lazily on the first call and not synchronized; every later call returns the same
	 * instance.
	 */
	public static MPGContact getInstance() {
		if (contactInstance == null) {
			contactInstance = new MPGContact();
		}
		return contactInstance;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getStrAddress1() {
		return strAddress1;
	}

	public void setStrAddress1(String strAddress1) {
		this.strAddress1 = strAddress1;
	}

	public String getStrAddress2() {
		return strAddress2;
	}

	public void setStrAddress2(String strAddress2) {
		this.strAddress2 = strAddress2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountryDesc() {
		return countryDesc;
	}

	public void setCountryDesc(String countryDesc) {
		this.countryDesc = countryDesc;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getPhonePrimary() {
		return phonePrimary;
	}

	public void setPhonePrimary(String phonePrimary) {
		this.phonePrimary = phonePrimary;
	}

	public String getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

}
