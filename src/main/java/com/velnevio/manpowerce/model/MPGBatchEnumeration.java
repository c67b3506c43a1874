/*
 * Pairs an enumeration key value with its list of MPGEnumeration entries; MPGAdvertiseMent matches
 * input against each entry's getKey and stores that entry's getValue.
 */
package com.velnevio.manpowerce.model;

import java.util.List;

public class MPGBatchEnumeration {
	private String enumKeyValue;
	private List<MPGEnumeration> enumerationObj;

	public String getEnumKeyValue() {
		return enumKeyValue;
	}

	public void setEnumKeyValue(String enumKeyValue) {
		this.enumKeyValue = enumKeyValue;
	}

	public List<MPGEnumeration> getEnumerationObj() {
		return enumerationObj;
	}

	public void setEnumerationObj(List<MPGEnumeration> enumerationObj) {
		this.enumerationObj = enumerationObj;
	}

}
