package com.velnevio.manpowerce.model;

import java.io.Serializable;

/**
 * This class is used to store one saved job of the candidate: the advertisement, its id, the date
 * it was saved and the id of the saved record, which is used to delete it.
 */
public class MPGSavedJobs implements Serializable {
	private static final long serialVersionUID = 9L;
	private MPGAdvertiseMent advertisement;
	private String advertisement_Id;
	private String dateSaved;
	private String saveId;

	public MPGAdvertiseMent getAdvertisement() {
		return advertisement;
	}

	/**
	 * The saved-jobs list sets an advertisement holding only the title; the job details later
	 * replace it with a full one.
	 */
	public void setAdvertisement(MPGAdvertiseMent advertisement) {
		this.advertisement = advertisement;
	}

	public String getAdvertisement_Id() {
		return advertisement_Id;
	}

	public void setAdvertisement_Id(String advertisement_Id) {
		this.advertisement_Id = advertisement_Id;
	}

	public String getDateSaved() {
		return dateSaved;
	}

	public void setDateSaved(String dateSaved) {
		this.dateSaved = dateSaved;
	}

	public String getSaveId() {
		return saveId;
	}

	public void setSaveId(String saveId) {
		this.saveId = saveId;
	}

	/**
	 * The title of the advertisement, or null when there is no advertisement.
	 */
	public String getJobTitle() {
		return advertisement != null ? advertisement.getTitle() : null;
	}

	/**
	 * The industry sector of the advertisement, or null when there is no advertisement. It is
	 * null until the job details have filled the advertisement.
	 */
	public String getIndustrySector() {
		return advertisement != null ? advertisement.getIndustrySector() : null;
	}

}
