/*
 * Mutable holder for a company record with sixteen fields: text for address, contact, logo and
 * website, and ints for id, money, project and times counts, type and deletion status. Each field
 * is written through its own setter, but the class defines no getters, so nothing in this class
 * reads the values back. Every field stays at its Java default, null or 0, until its setter runs.
 */
package com.bravinix.volunteer.pu.domain;

public class CompanyVO {
	private String address;
	private String city;
	/**
	 * Creation time is a plain String, so no date parsing or format check happens here.
	 */
	private String createTime;
	private int delStatus;
	private String demo;
	private int id;
	private String linkman;
	private String logo;
	/**
	 * Money is a whole-number int, unlike the double in ProjectVO and the Double in NotecaseVO.
	 */
	private int money;
	private String name;
	private String phone;
	private int projects;
	private String province;
	private int times;
	private int type;
	private String webSite;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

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

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProjects(int projects) {
		this.projects = projects;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

}
