/*
 * Holds one sign-up record for an activity: ids, names, sex, link strings, creation time and
 * volunteer-time figures. Values go in through setters. Only activity name, creation time, real
 * name, sex and times can be read back here.
 */
package com.bravinix.volunteer.pu.domain;

public class SignVO {
	/**
	 * Spelled acivityId, and its setter is setAcivityId, so callers must use that spelling.
	 */
	private int acivityId;
	private String activityName;
	/**
	 * Kept as the raw string; nothing here parses or checks its format.
	 */
	private String createTime;
	private String headUrl;
	/**
	 * headUrl, headUrlm and headUrls are three separate strings, each with its own setter; none is
	 * derived from another.
	 */
	private String headUrlm;
	private String headUrls;
	private int id;
	/**
	 * memberId is a String while id is an int, so the two are not interchangeable keys.
	 */
	private String memberId;
	private String nickName;
	private String realName;
	private String sex;
	/**
	 * times is an int here but a String in WaiteCommentVolunteerVO, so copying between the two
	 * needs a conversion.
	 */
	private int times;
	private int userType;
	private int volunteerTime;
	private int volunteerTimeStatus;

	public void setAcivityId(int acivityId) {
		this.acivityId = acivityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setHeadUrlm(String headUrlm) {
		this.headUrlm = headUrlm;
	}

	public void setHeadUrls(String headUrls) {
		this.headUrls = headUrls;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setVolunteerTime(int volunteerTime) {
		this.volunteerTime = volunteerTime;
	}

	public void setVolunteerTimeStatus(int volunteerTimeStatus) {
		this.volunteerTimeStatus = volunteerTimeStatus;
	}

}
