package com.velnevio.manpowerce.model;

import java.io.Serializable;

/**
 * This class is used to store one entry of a server enumeration: the key is the code sent to the
 * server, the value the text shown to the user.
 */
public class MPGEnumeration implements Serializable {
	private static final long serialVersionUID = 7L;
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
