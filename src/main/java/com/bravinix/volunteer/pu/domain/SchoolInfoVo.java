/*
 * Holds a school's id, name, code, email suffix, address, province, city, district and its
 * yuanXiSet list of FacultyVo entries. Only the name and yuanXiSet have getters.
 */
package com.bravinix.volunteer.pu.domain;

import java.util.LinkedList;
import java.util.List;

public class SchoolInfoVo {
	private String address;
	private String city;
	private String code;
	private String district;
	private String emailSuffix;
	private int id;
	private String name;
	private String province;
	private LinkedList<FacultyVo> yuanXiSet;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setEmailSuffix(String emailSuffix) {
		this.emailSuffix = emailSuffix;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public LinkedList<FacultyVo> getYuanXiSet() {
		return yuanXiSet;
	}

	/**
	 * The argument must be a LinkedList or null, otherwise the cast throws ClassCastException. The
	 * list is stored by reference, not copied, so the caller and getYuanXiSet share one list.
	 */
	public void setYuanXiSet(List<FacultyVo> yuanXiSet) {
		this.yuanXiSet = (LinkedList<FacultyVo>) yuanXiSet;
	}

}
