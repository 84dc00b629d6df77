/*
 * Holds nine String fields for a member: uid, uname, sex, school, province, city, location, face
 * and space. All have getters except face and space, which are only set here. Location is stored
 * separately from province and city, so nothing keeps the three in agreement.
 */
package com.bravinix.volunteer.pu.domain;

public class PuMemberVO {
	private String city;
	private String face;
	private String location;
	private String province;
	private String school;
	private String sex;
	private String space;
	private String uid;
	private String uname;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

}
