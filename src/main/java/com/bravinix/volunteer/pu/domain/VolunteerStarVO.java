/*
 * Serializable profile of one volunteer. It holds identity and contact details, location, school,
 * job, skill and star text, plus counters for times, energy, integral, money, rank and volunteer
 * time. Values are written through setters. Only headUrl, memberID and realName can be read back
 * here. A fresh object has 0 in every number and null in every string.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class VolunteerStarVO implements Serializable {
	/**
	 * Fixed at 1, so serialized profiles stay readable as long as this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * allTimes and saleTimes are independent counters; nothing here derives one from the other.
	 */
	private int allTimes;
	/**
	 * birthday and regDate are stored as text and never parsed here.
	 */
	private String birthday;
	private String city;
	private String district;
	private String email;
	private String encode;
	/**
	 * energys and useEnergys are set separately. Nothing here keeps the used amount at or below
	 * the total, or computes a remainder.
	 */
	private int energys;
	private String headUrl;
	private int id;
	/**
	 * The same holds for integral and useIntegral: two independent ints with no check between
	 * them.
	 */
	private int integral;
	private String job;
	private String memberID;
	private String mobile;
	/**
	 * A double, so decimal amounts are not exact; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double money;
	private String nickName;
	private String province;
	private int rank;
	private String realName;
	private String regDate;
	private int saleTimes;
	private String school;
	private String sex;
	private String skill;
	/**
	 * Stars are kept as a String, not a number, so no range is enforced.
	 */
	private String stars;
	private int useEnergys;
	private int useIntegral;
	private String userQR;
	private int userType;
	private int volunteerTime;

	public void setAllTimes(int allTimes) {
		this.allTimes = allTimes;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}

	public void setEnergys(int energys) {
		this.energys = energys;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public void setSaleTimes(int saleTimes) {
		this.saleTimes = saleTimes;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public void setUseEnergys(int useEnergys) {
		this.useEnergys = useEnergys;
	}

	public void setUseIntegral(int useIntegral) {
		this.useIntegral = useIntegral;
	}

	public void setUserQR(String userQR) {
		this.userQR = userQR;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setVolunteerTime(int volunteerTime) {
		this.volunteerTime = volunteerTime;
	}

}
