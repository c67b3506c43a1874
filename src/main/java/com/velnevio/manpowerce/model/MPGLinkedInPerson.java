/*
 * Holds one LinkedIn profile as plain fields, filled through setters and read back through getters
 * with no checks or conversion. The four lists are stored and returned as the very ArrayList
 * objects passed in. Adding to a list returned by a getter changes this profile, and so does
 * changing a list after passing it to a setter.
 */
package com.velnevio.manpowerce.model;

import java.util.ArrayList;

/**
 *
 *This Class is used for getting the LinkedIn profile of the person: names, e-mail, location and
 *the lists of educations, positions, skills and phone numbers. A list stays null when the
 *profile had none.
 */
public class MPGLinkedInPerson {
	/**
	 * Each String field is null until its setter runs; unlike the address and contact models, no
	 * field here starts as "".
	 */
	private String firstName;
	private String lastName;
	private String emailAddress;
	private String locationName;
	private String countryCode;
	private ArrayList<MPGLinkedInPersonEducation> educationList;
	private ArrayList<MPGLinkedInPersonPosition> positionList;
	private ArrayList<MPGLinkedInPersonSkill> skillsList;
	private ArrayList<MPGLinkedInPersonPhoneNumber> phoneNumberList;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * Returns null when setEducationList was never called, so iterate only after a null check; the
	 * same holds for the other three list getters.
	 */
	public ArrayList<MPGLinkedInPersonEducation> getEducationList() {
		return educationList;
	}

	public void setEducationList(ArrayList<MPGLinkedInPersonEducation> educationList) {
		this.educationList = educationList;
	}

	public ArrayList<MPGLinkedInPersonPosition> getPositionList() {
		return positionList;
	}

	public void setPositionList(ArrayList<MPGLinkedInPersonPosition> positionList) {
		this.positionList = positionList;
	}

	public ArrayList<MPGLinkedInPersonSkill> getSkillsList() {
		return skillsList;
	}

	public void setSkillsList(ArrayList<MPGLinkedInPersonSkill> skillsList) {
		this.skillsList = skillsList;
	}

	public ArrayList<MPGLinkedInPersonPhoneNumber> getPhoneNumberList() {
		return phoneNumberList;
	}

	public void setPhoneNumberList(ArrayList<MPGLinkedInPersonPhoneNumber> phoneNumberList) {
		this.phoneNumberList = phoneNumberList;
	}

}
