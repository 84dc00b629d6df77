/*
 * Bean for an authorization entry. Name, image and url can be read; createTime, delStatus, demo
 * and id can only be set.
 */
package com.bravinix.volunteer.pu.domain;

/**
 * Does not implement Serializable, unlike ActivityVO, so it cannot be put into an Intent as a
 * Serializable extra.
 */
public class AuthorizationVO {
	private String createTime;
	private int delStatus;
	private String demo;
	private int id;
	private String img;
	private String name;
	private String url;

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDelStatus(int delStatus) {
		this.delStatus = delStatus;
	}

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
