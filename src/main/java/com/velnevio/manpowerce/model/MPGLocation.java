package com.velnevio.manpowerce.model;

import java.io.Serializable;

/**
 * This class is used to store a place on the map: a job location, a branch or the user's own
 * position. A latitude or longitude of 0.0 means the position is not known.
 */
public class MPGLocation implements Serializable {
	private static final long serialVersionUID = 8L;
	private String region;
	private String location_id;
	private String locationName;
	private double latitude;
	private double longitude;
	/**
	 * The 1-based result number drawn in the job marker.
	 */
	private String jobSNO;
	/**
	 * The drawable id of the marker icon. It stays null until set, so reading it as an int on a
	 * fresh instance throws NullPointerException.
	 */
	private Integer customMarkerIcon;

	public void setRegion(String region) {
		this.region = region;
	}

	public void setLocation_id(String location_id) {
		this.location_id = location_id;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getJobSNO() {
		return jobSNO;
	}

	public void setJobSNO(String jobSNO) {
		this.jobSNO = jobSNO;
	}

	public Integer getCustomMarkerIcon() {
		return customMarkerIcon;
	}

	public void setCustomMarkerIcon(int customMarkerIcon) {
		this.customMarkerIcon = customMarkerIcon;
	}

}
