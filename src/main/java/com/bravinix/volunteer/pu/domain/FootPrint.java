/*
 * Serializable record that ties an activity, by int id and name, to a date-time string, an image
 * and a title. The activity name, image and title can be read back; the id and date-time are only
 * set.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class FootPrint implements Serializable {
	private static final long serialVersionUID = 1L;
	private int actId;
	private String actName;
	/**
	 * The date-time is a raw String; no parsing or ordering is applied here.
	 */
	private String dateTime;
	private String img;
	private String title;

	public void setActId(int actId) {
		this.actId = actId;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
