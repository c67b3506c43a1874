package com.velnevio.manpowerce.model;

/**
 * This class is used to store one uploaded document (resume) of the candidate: its id, its name
 * and whether it is the primary one.
 */
public class MPGDocument {
	private String docId;
	private String docName;
	/**
	 * Kept as the text the server sends, "true" for the primary document.
	 */
	private String defaultResume;

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	/**
	 * Returns the text, not a boolean, so callers compare it with "true".
	 */
	public String isDefaultResume() {
		return defaultResume;
	}

	public void setDefaultResume(String defaultResume) {
		this.defaultResume = defaultResume;
	}

}
