package com.velnevio.manpowerce.model;

/**
 * This class is used to store one branch office of the branch search: its name, phone number,
 * address and map position.
 */
public class MPGBranchLocator {
	private String name;
	private String phoneNumber;
	private MPGAddress addressVo;
	private MPGLocation locationVo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public MPGAddress getAddressVo() {
		return addressVo;
	}

	public void setAddressVo(MPGAddress addressVo) {
		this.addressVo = addressVo;
	}

	/**
	 * Latitude and longitude of the branch; 0.0 when the response gave none.
	 */
	public MPGLocation getLocationVo() {
		return locationVo;
	}

	public void setLocationVo(MPGLocation locationVo) {
		this.locationVo = locationVo;
	}

}
