package com.velnevio.manpowerce.model;

/**
 * This class is used for getting the MPG filter Vo ,MPGCommunication Preferences.
 *
 */
public class MPGPreference {
	
	/**
	 * Both parts are null until set. The getters hand back the same objects, so edits through them
	 * change this preference.
	 */
	private MPGFilter filterVo;
	private MPGCommunicationPreference commPreferenceVo;
	/**
	 * @return the filterVo
	 */
	public MPGFilter getFilterVo() {
		return filterVo;
	}
	/**
	 * @param filterVo the filterVo to set
	 */
	public void setFilterVo(MPGFilter filterVo) {
		this.filterVo = filterVo;
	}
	/**
	 * @return the commPreferenceVo
	 */
	public MPGCommunicationPreference getCommPreferenceVo() {
		return commPreferenceVo;
	}
	/**
	 * @param commPreferenceVo the commPreferenceVo to set
	 */
	public void setCommPreferenceVo(MPGCommunicationPreference commPreferenceVo) {
		this.commPreferenceVo = commPreferenceVo;
	}
        
	

}
