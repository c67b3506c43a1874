package com.velnevio.manpowerce.model;

import java.util.ArrayList;

/**
 * This class is used to store the user profile details which includes address,
 * name, phone and other attributes
 * 
 */

public class MPGProfile {

	
	/**
	 * These name and resume fields start as "", while firstName, lastName, eMail, password and
	 * lastupdatedon start as null. Callers must handle both.
	 */
	private String nameTitle = "";
	private String midName = "";
	/**
	 * fullName is stored on its own; setting first, middle or last name never rebuilds it.
	 */
	private String fullName = "";
	private String firstName;
	private String lastName;
	private String desigination = "";
	private String eMail;
	private String password;
	private String lastupdatedon;
	/**
	 * Arrays are kept by reference. Nothing here checks that mobileNumbers and mobileTypes have
	 * the same length.
	 */
	private String[] mobileNumbers;
	private String[] mobileTypes;
	/**
	 * Each has* flag changes only through its own setter. Replacing a list such as skilllist
	 * leaves the matching flag as it was.
	 */
	private boolean hasAvailability = false;
	private boolean hasCommunicationPref = false;
	private boolean hasJobPreferences = false;
	private boolean hasSkills = false;
	private boolean hasContactInfo = false;
	private boolean hasExpereince = false;
	private boolean hasEducation = false;
	private boolean hasDocument = false;
	/**
	 * addressVo and preference are null until set.
	 */
	private MPGAddress addressVo;
	private MPGPreference preference;
	/**
	 * Lists are kept by reference and are null until set, so callers must check before iterating.
	 */
	private ArrayList<MPGSkills> skilllist;
	private ArrayList<MPGExperience> explist;
	private ArrayList<MPGEducation> educationlist;
	private String resumeHeading = "";
	private String resumeSummary = "";
	/**
	 * Set from outside; nothing here computes it from the has* flags or the lists.
	 */
	private int profilepercent;
	/**
	 * An int that defaults to 0 and is set apart from nameTitle; nothing here keeps the two in
	 * agreement.
	 */
	private int nameTitleSelectedPosition;
	
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public int getProfilePercent() {
		return profilepercent;
	}
	public void setProfilePercent(int profilePercent) {
		this.profilepercent = profilePercent;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDesigination() {
		return desigination;
	}

	public void setDesigination(String desigination) {
		this.desigination = desigination;
	}

	/**
	 * The getter and setter names differ. Bean tools therefore see a read-only lastUpdateDate and
	 * a write-only lastUpdatedDate, not one property.
	 */
	public String getLastUpdateDate() {
		return lastupdatedon;
	}
	
	public void setLastUpdatedDate(String lastupdatedon) {
		this.lastupdatedon = lastupdatedon;
	}
	

	/**
	 * @return the eMail
	 */
	public String geteMail() {
		return eMail;
	}

	/**
	 * @param eMail
	 *            the eMail to set
	 */
	public void seteMail(String eMail) {
		this.eMail = eMail;
	}

	/**
	 * @return the addressVo
	 */
	public MPGAddress getAddressVo() {
		return addressVo;
	}

	/**
	 * @param addressVo
	 *            the addressVo to set
	 */
	public void setAddressVo(MPGAddress addressVo) {
		this.addressVo = addressVo;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Stored and returned as given; this class applies no hashing or masking.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the mobileNumbers
	 */
	public String[] getMobileNumbers() {
		return mobileNumbers;
	}

	/**
	 * @param mobileNumbers
	 *            the mobileNumbers to set
	 */
	public void setMobileNumbers(String[] mobileNumbers) {
		this.mobileNumbers = mobileNumbers;
	}

	/**
	 * @return the mobileNumberTypes
	 */
	public String[] getMobileNumberTypes() {
		return mobileTypes;
	}

	/**
	 * @param mobiletypes
	 *            the mobileNumberTypes to set
	 */
	public void setMobileNumberTypes(String[] mobiletypes) {
		this.mobileTypes = mobiletypes;
	}

	/**
	 * @return the skilllist
	 */
	public ArrayList<MPGSkills> getSkillsList() {
		return skilllist;
	}

	/**
	 * @param skilllist
	 *            the skilllist to set
	 */
	public void setSkillsList(ArrayList<MPGSkills> skilllist) {
		this.skilllist = skilllist;
	}

	/**
	 * @return the educationlist
	 */
	public ArrayList<MPGEducation> getEducationList() {
		return educationlist;
	}

	/**
	 * @param educationlist
	 *            the educationlist to set
	 */
	public void setEducationList(ArrayList<MPGEducation> educationlist) {
		this.educationlist = educationlist;
	}

	/**
	 * @return the explist
	 */
	public ArrayList<MPGExperience> getExprienceList() {
		return explist;
	}

	/**
	 * @param explist
	 *            the explist to set
	 */
	public void setExprienceList(ArrayList<MPGExperience> explist) {
		this.explist = explist;
	}

	/**
	 * @return the hasAvailability
	 */
	public boolean isAvalibility() {
		return hasAvailability;
	}

	/**
	 * @param status
	 *            the hasAvailability to set
	 */
	public void setAvalibility(boolean status) {
		hasAvailability = status;
	}

	/**
	 * @return the hasCommunicationPref
	 */
	public boolean isCommunicationPrefAvalible() {
		return hasCommunicationPref;
	}

	/**
	 * @param status
	 *            the hasCommunicationPref to set
	 */
	public void setCommunicationPrefAvalible(boolean status) {
		hasCommunicationPref = status;
	}

	/**
	 * @return the hasJobPreferences
	 */
	public boolean isJobPreferencesAvalible() {
		return hasJobPreferences;
	}

	/**
	 * @param status
	 *            the hasJobPreferences to set
	 */
	public void setJobPreferencesAvalible(boolean status) {
		hasJobPreferences = status;
	}

	/**
	 * @return the hasSkills
	 */
	public boolean isSkillsAvalible() {
		return hasSkills;
	}

	/**
	 * @param status
	 *            the hasSkills to set
	 */
	public void setskillsAvalible(boolean status) {
		hasSkills = status;
	}

	/**
	 * @return the hasContactInfo
	 */
	public boolean isContactInfoAvalible() {
		return hasContactInfo;
	}

	/**
	 * @param status
	 *            the hasContactInfo to set
	 */
	public void setContactInfoAvalible( boolean status) {
		hasContactInfo = status;
	}

	/**
	 * @return the hasExpereince
	 */
	public boolean isExpereinceAvalible() {
		return hasExpereince;
	}

	/**
	 * @param status
	 *            the hasExpereince to set
	 */
	public void setExpereinceAvalible(boolean status) {
		hasExpereince = status;
	}

	/**
	 * @return the hasEducation
	 */
	public boolean isEducationAvalible() {
		return hasEducation;
	}

	/**
	 * @param status
	 *            the hasEducation to set
	 */
	public void setEducationAvalible(boolean status) {
		hasEducation = status;
	}

	/**
	 * @return the preference
	 */
	public MPGPreference getPreference() {
		return preference;
	}

	/**
	 * @param preference
	 *            the preference to set
	 */
	public void setPreference(MPGPreference preference) {
		this.preference = preference;
	}

	/**
	 * @return the nameTitleSelectedPosition
	 */
	public int getNameTitleSelectedPosition() {
		return nameTitleSelectedPosition;
	}

	/**
	 * @param nameTitleSelectedPosition
	 *            the nameTitleSelectedPosition to set
	 */
	public void setNameTitleSelectedPosition(int nameTitleSelectedPosition) {
		this.nameTitleSelectedPosition = nameTitleSelectedPosition;
	}

	/**
	 * @return the nameTitle
	 */
	public String getNameTitle() {
		return nameTitle;
	}

	/**
	 * @param nameTitle
	 *            the nameTitle to set
	 */
	public void setNameTitle(String nameTitle) {
		this.nameTitle = nameTitle;
	}

	/**
	 * @return the midName
	 */
	public String getMidName() {
		return midName;
	}

	/**
	 * @param midName
	 *            the midName to set
	 */
	public void setMidName(String midName) {
		this.midName = midName;
	}

	/**
	 * The setter and getter spellings differ, so bean tools treat documentAvalible and
	 * documentAvaliable as two separate properties.
	 */
	public void setDocumentAvalible(boolean documentAvalible) {
		hasDocument = documentAvalible;
	}

	public boolean isDocumentAvaliable() {
		return hasDocument;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * @return the resumeHeading
	 */
	public String getResumeHeading() {
		return resumeHeading;
	}

	/**
	 * @param resumeHeading
	 *            the resumeHeading to set
	 */
	public void setResumeHeading(String resumeHeading) {
		this.resumeHeading = resumeHeading;
	}

	/**
	 * @return the resumeSummary
	 */
	public String getResumeSummary() {
		return resumeSummary;
	}

	/**
	 * @param resumeSummary
	 *            the resumeSummary to set
	 */
	public void setResumeSummary(String resumeSummary) {
		this.resumeSummary = resumeSummary;
	}
}
