package com.velnevio.manpowerce.model;

/**
 *
 *This Class is used for getting the languagename and language id
 */
public class MPGLanguagePreference {

	private String languageIdl;
	private String language;
	
	/**
	 * The accessors follow the field, so bean tools see the property as languageIdl.
	 */
	public String getLanguageIdl() {
		return languageIdl;
	}
	public void setLanguageIdl(String languageIdl) {
		this.languageIdl = languageIdl;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	
	
}
