package com.velnevio.manpowerce.model;

/**
 * This class is used to store the person read from a LinkedIn profile XML: first name, last name
 * and e-mail address.
 */
public class MPGSignUp {
	private String firstName;
	private String lastName;
	private String emailAddress;

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	/**
	 * For example "SignUp [firstName=Asha, lastName=Rao, emailAddress=asha@example.com]".
	 */
	@Override
	public String toString() {
		return "SignUp [firstName=" + firstName + ", lastName=" + lastName
				+ ", emailAddress=" + emailAddress + "]";
	}

}
