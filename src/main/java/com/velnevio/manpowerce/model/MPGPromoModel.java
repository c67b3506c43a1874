package com.velnevio.manpowerce.model;

/**
 * This class is used to store one promotion link of the home page: its id, the title shown and
 * the url it opens.
 */
public class MPGPromoModel {
	private String id;
	private String title;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
