/*
 * Serializable bean for an ad entry: id, image, target url and an int link type. sortNum, show,
 * delStatus and createTime have only setters.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class AdsVO implements Serializable {
	/**
	 * Java serialization checks this fixed version id when it reads an instance back.
	 */
	private static final long serialVersionUID = 1L;
	private String createTime;
	private int delStatus;
	private int id;
	private String img;
	private int linkType;
	private int show;
	private int sortNum;
	private String url;

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDelStatus(int delStatus) {
		this.delStatus = delStatus;
	}

	public int getId() {
		return id;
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

	/**
	 * Returns the raw int; this class defines no meaning for its values.
	 */
	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
