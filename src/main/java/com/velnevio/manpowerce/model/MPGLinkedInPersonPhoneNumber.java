package com.velnevio.manpowerce.model;

/**
 *
 *This Class is used for getting one LinkedIn phone number. Nothing sets the number, so it stays
 *null.
 */
public class MPGLinkedInPersonPhoneNumber {
	private String phoneNumber;

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

}
