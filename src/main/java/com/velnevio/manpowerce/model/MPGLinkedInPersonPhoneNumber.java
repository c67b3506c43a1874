package com.velnevio.manpowerce.model;

/**
 *
 *This Class is used for getting one LinkedIn phone number.
 */
public class MPGLinkedInPersonPhoneNumber {
	private String phoneNumber;

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
