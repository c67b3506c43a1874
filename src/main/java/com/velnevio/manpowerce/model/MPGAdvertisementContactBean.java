package com.velnevio.manpowerce.model;

import java.io.Serializable;

/**
 * This class is used to store the recruiter contact of an advertisement (the adContact of the job
 * details). The recruiter user id is the recruiter's e-mail address.
 */
public class MPGAdvertisementContactBean implements Serializable {
	private static final long serialVersionUID = 6L;
	private String id;
	private String language;
	private String contactName;
	private String siteId;
	private String recruiterUserId;
	private String phone;

	public void setId(String id) {
		this.id = id;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getRecruiterUserId() {
		return recruiterUserId;
	}

	public void setRecruiterUserId(String recruiterUserId) {
		this.recruiterUserId = recruiterUserId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The recruiter contact as shown on the job details page: the name, the e-mail (recruiter user
	 * id) and the phone, one per line, leaving out the empty ones. For example, name "Asha" and
	 * phone "020 1234" give "Asha\n020 1234". With none of them set the result is "".
	 */
	public String getRecuriterContactInfo() {
		String contactInfo = "";
		String[] contactParts = {contactName, recruiterUserId, phone};
		for (String part : contactParts) {
			if (part != null && !part.trim().equals("")) {
				if (!contactInfo.equals("")) {
					contactInfo = contactInfo + "\n";
				}
				contactInfo = contactInfo + part.trim();
			}
		}
		return contactInfo;
	}

}
