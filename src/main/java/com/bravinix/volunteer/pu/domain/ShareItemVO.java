/*
 * Plain holder for one item to share: image link, amount, persons text, title and target link.
 * Some fields have only a getter and some only a setter.
 */
package com.bravinix.volunteer.pu.domain;

public class ShareItemVO {
	private String imgUrl;
	/**
	 * A double, so amounts are binary floating point and not exact decimals.
	 */
	private double money;
	private String persons;
	private String title;
	private String url;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public double getMoney() {
		return money;
	}

	public String getPersons() {
		return persons;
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
