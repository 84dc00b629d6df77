/*
 * Serializable holder for an entry with description text, id, image, status and url; image and
 * status are the only fields with getters.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class FestivalsVO implements Serializable {
	/**
	 * A fixed serialVersionUID of 1 lets serialized instances be read back as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String demo;
	private int id;
	private String img;
	private int status;
	private String url;

	public void setDemo(String demo) {
		this.demo = demo;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
