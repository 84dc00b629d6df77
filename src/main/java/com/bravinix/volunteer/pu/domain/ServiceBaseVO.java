/*
 * Holds a service base record with thirteen fields: id, name, logo, address, province, city,
 * contact person and phone, demo text, creation time, deletion status, and acts and times counts.
 * acts, address, id, logo, name and times have getters; the other seven are only set. The counts
 * and delStatus are ints with no range check, each 0 until set.
 */
package com.bravinix.volunteer.pu.domain;

public class ServiceBaseVO {
	private int acts;
	private String address;
	private String city;
	private String createTime;
	private int delStatus;
	private String demo;
	private int id;
	private String linkman;
	private String logo;
	private String name;
	private String phone;
	private String province;
	private int times;

	public int getActs() {
		return acts;
	}

	public void setActs(int acts) {
		this.acts = acts;
	}

	public String getAddress() {
		return address;
	}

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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

}
