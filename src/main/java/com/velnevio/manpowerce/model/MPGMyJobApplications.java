package com.velnevio.manpowerce.model;

import java.io.Serializable;

/**
 * This class is used to store the data which is being used for getting the
 * applicants details
 * 
 */
public class MPGMyJobApplications implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException. Keep it when fields change compatibly.
	 */
	private static final long serialVersionUID = 5L;

	private long candidateId;

	/**
	 * Setting deleted clears no other field; the record's data stays in place.
	 */
	private boolean deleted;

	private String candidateFirstName;

	private String scorePercentage;

	private String status;

	private String updatedBy;

	/**
	 * @return the dirty
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * @param dirty
	 *            the dirty to set
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Only setDirty changes this flag; no other setter here marks the object dirty.
	 */
	private boolean dirty;

	private String updatedOn;

	private String created_On;

	/**
	 * id, candidateId and siteId are 0 when never set.
	 */
	private long id;

	private long siteId;

	private String advertisementID;

	/**
	 * A long, not a boolean; what each value means is left to callers.
	 */
	private long sendEmailUpdate;
	/**
	 * Held apart from id; nothing here derives one from the other.
	 */
	private String encryptedId;

	/**
	 * This object is serialized along with its owner. When non-null it must be Serializable, or
	 * writing fails with NotSerializableException.
	 */
	private MPGAdvertiseMent advertisementBean;

	private String cvName;

	private String coverLetterText;

	/**
	 * resumeAttached and coverLetterAttached are flags set by callers. Setting them neither reads
	 * nor clears cvName or coverLetterText.
	 */
	private boolean resumeAttached;

	private boolean resumeMimeType;

	private boolean coverLetterAttached;

	/**
	 * dateApplied, updatedOn and created_On are plain strings; no format is enforced.
	 */
	private String dateApplied;

	private boolean testRequired;

	/**
	 * No logic here ties this flag to saveRating or rating.
	 */
	private boolean showSaveRatingButton;

	/**
	 * Separate from rating; setSaveRating never changes rating.
	 */
	private String saveRating;

	private String rating;

	/**
	 * @return the rating
	 */
	public String getRating() {
		return rating;
	}

	/**
	 * @param rating
	 *            the rating to set
	 */
	public void setRating(String rating) {
		this.rating = rating;
	}

	/**
	 * @return the cvName
	 */
	public String getCvName() {
		return cvName;
	}

	/**
	 * @param cvName
	 *            the cvName to set
	 */
	public void setCvName(String cvName) {
		this.cvName = cvName;
	}

	/**
	 * @return the coverLetterText
	 */
	public String getCoverLetterText() {
		return coverLetterText;
	}

	/**
	 * @param coverLetterText
	 *            the coverLetterText to set
	 */
	public void setCoverLetterText(String coverLetterText) {
		this.coverLetterText = coverLetterText;
	}

	/**
	 * @return the dateApplied
	 */
	public String getDateApplied() {
		return dateApplied;
	}

	/**
	 * @param dateApplied
	 *            the dateApplied to set
	 */
	public void setDateApplied(String dateApplied) {
		this.dateApplied = dateApplied;
	}

	/**
	 * @return the testRequired
	 */
	public boolean isTestRequired() {
		return testRequired;
	}

	/**
	 * @param testRequired
	 *            the testRequired to set
	 */
	public void setTestRequired(boolean testRequired) {
		this.testRequired = testRequired;
	}

	/**
	 * @return the advertisementBean
	 */
	public MPGAdvertiseMent getAdvertisementBean() {
		return advertisementBean;
	}

	/**
	 * @param advertisementBean
	 *            the advertisementBean to set
	 */
	public void setAdvertisementBean(MPGAdvertiseMent advertisementBean) {
		this.advertisementBean = advertisementBean;
	}

	/**
	 * @return the advertisementID
	 */
	public String getAdvertisementID() {
		return advertisementID;
	}

	/**
	 * @param advertisementID
	 *            the advertisementID to set
	 */
	public void setAdvertisementID(String advertisementID) {
		this.advertisementID = advertisementID;
	}

	public String getSaveRating() {
		return saveRating;
	}

	public void setSaveRating(String string) {
		this.saveRating = string;
	}

	/**
	 * 
	 * @param showSaveRatingButton
	 */
	public void setShowSaveRatingButton(boolean showSaveRatingButton) {
		this.showSaveRatingButton = showSaveRatingButton;
	}

	/**
	 * 
	 * @return showSaveRatingButton
	 */

	public boolean isShowSaveRatingButton() {
		return showSaveRatingButton;
	}

	/**
	 * 
	 * @return scorePercentage
	 */
	public String getScorePercentage() {
		return scorePercentage;
	}

	/**
	 * 
	 * @param scorePercentage
	 *            TO SET
	 */
	public void setScorePercentage(String scorePercentage) {
		this.scorePercentage = scorePercentage;
	}

	/**
	 * 
	 * @return candidateFirstName
	 */
	public String getCandidateFirstName() {
		return candidateFirstName;
	}

	/**
	 * 
	 * @param candidateFirstName
	 *            TO SET
	 */
	public void setCandidateFirstName(String candidateFirstName) {
		this.candidateFirstName = candidateFirstName;
	}

	/**
	 * 
	 * @return deleted
	 */
	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * 
	 * @param deleted
	 *            the deleted to set
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * @return the resumeMimeType
	 */
	public boolean isResumeMimeType() {
		return resumeMimeType;
	}

	/**
	 * @param resumeMimeType
	 *            the resumeMimeType to set
	 */
	public void setResumeMimeType(boolean resumeMimeType) {
		this.resumeMimeType = resumeMimeType;
	}

	/**
	 * @return the resumeAttached
	 */
	public boolean isResumeAttached() {
		return resumeAttached;
	}

	/**
	 * @param resumeAttached
	 *            the resumeAttached to set
	 */
	public void setResumeAttached(boolean resumeAttached) {
		this.resumeAttached = resumeAttached;
	}

	/**
	 * @return the coverLetterAttached
	 */
	public boolean isCoverLetterAttached() {
		return coverLetterAttached;
	}

	/**
	 * @param coverLetterAttached
	 *            the coverLetterAttached to set
	 */
	public void setCoverLetterAttached(boolean coverLetterAttached) {
		this.coverLetterAttached = coverLetterAttached;
	}

	/**
	 * @return the candidateId
	 */
	public long getCandidateId() {
		return candidateId;
	}

	/**
	 * @param candidateId
	 *            the candidateId to set
	 */
	public void setCandidateId(long candidateId) {
		this.candidateId = candidateId;
	}

	/**
	 * @return the sendEmailUpdate
	 */
	public long getSendEmailUpdate() {
		return sendEmailUpdate;
	}

	/**
	 * @param sendEmailUpdate
	 *            the sendEmailUpdate to set
	 */
	public void setSendEmailUpdate(long sendEmailUpdate) {
		this.sendEmailUpdate = sendEmailUpdate;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the siteId
	 */
	public long getSiteId() {
		return siteId;
	}

	/**
	 * @param siteId
	 *            the siteId to set
	 */
	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

	/**
	 * @return the updatedBy
	 */
	public String getUpdatedBy() {
		return updatedBy;
	}

	/**
	 * @param updatedBy
	 *            the updatedBy to set
	 */
	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	/**
	 * @return the updatedOn
	 */
	public String getUpdatedOn() {
		return updatedOn;
	}

	/**
	 * @param updatedOn
	 *            the updatedOn to set
	 */
	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}

	/**
	 * @return the created_On
	 */
	public String getCreated_On() {
		return created_On;
	}

	/**
	 * @param created_On
	 *            the created_On to set
	 */
	public void setCreated_On(String created_On) {
		this.created_On = created_On;
	}

	/**
	 * @return the encryptedId
	 */
	public String getEncryptedId() {
		return encryptedId;
	}

	/**
	 * @param encryptedId
	 *            the encryptedId to set
	 */
	public void setEncryptedId(String encryptedId) {
		this.encryptedId = encryptedId;
	}

}
