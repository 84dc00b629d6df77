/*
 * Bean for one collected item: title, subtitle, content, two image strings, organization and a day
 * range. Every field has a setter; only some have getters.
 */
package com.bravinix.volunteer.pu.domain;

/**
 * Does not implement Serializable, so it cannot be passed whole as a Serializable extra the way
 * ActivityVO can.
 */
public class CollectVO {
	/**
	 * bgimg and img are separate image strings, and each has its own getter.
	 */
	private String bgimg;
	private String city;
	private String content;
	private String createTime;
	/**
	 * startDay and endDay are text; nothing checks that the end falls on or after the start.
	 */
	private String endDay;
	private int id;
	private String img;
	private int orgId;
	private String orgName;
	private String province;
	private String startDay;
	private int status;
	private String subtitle;
	private String title;
	/**
	 * top, status and type are raw ints that read 0 when unset.
	 */
	private int top;
	private int type;

	public String getBgimg() {
		return bgimg;
	}

	public void setBgimg(String bgimg) {
		this.bgimg = bgimg;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEndDay(String endDay) {
		this.endDay = endDay;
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

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setStartDay(String startDay) {
		this.startDay = startDay;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setType(int type) {
		this.type = type;
	}

}
