package com.velnevio.manpowerce.model;

import java.util.HashMap;

/**
 * This class is used to tell the parser which part of a JSON response to read: the name of the
 * object or array, the keys of its fields, the keys inside a nested object and, per nested object
 * name, the keys one level further down. The parser reads each key array by position, so the
 * order of the keys decides which field each value goes to. Every value is null until set.
 */
public class MPGParseTags {
	private String objectName;
	private String[] tagnames;
	private String[] firstLevelNestedTags;
	private HashMap<String, String[]> secondLevelNestedTags;

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String[] getTagnames() {
		return tagnames;
	}

	public void setTagnames(String[] tagnames) {
		this.tagnames = tagnames;
	}

	public String[] getFirstLevelNestedTags() {
		return firstLevelNestedTags;
	}

	public void setFirstLevelNestedTags(String[] firstLevelNestedTags) {
		this.firstLevelNestedTags = firstLevelNestedTags;
	}

	public HashMap<String, String[]> getSecondLevelNestedTags() {
		return secondLevelNestedTags;
	}

	public void setSecondLevelNestedTags(HashMap<String, String[]> secondLevelNestedTags) {
		this.secondLevelNestedTags = secondLevelNestedTags;
	}

}
