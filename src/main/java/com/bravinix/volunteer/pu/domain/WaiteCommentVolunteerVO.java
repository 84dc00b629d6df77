/*
 * Serializable record of one volunteer in an activity. It holds ids, names, sex, link strings,
 * stars, status, times and volunteer-time figures. Values go in through setters; only headUrl, id
 * and realName are read back here. WaiteCommMemberEntity wraps one of these with a time string.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class WaiteCommentVolunteerVO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Spelled activityId here, and the setter is setActivityId; in SignVO the same value is set
	 * through setAcivityId.
	 */
	private int activityId;
	private String activityName;
	private String createTime;
	private String headUrl;
	private String headUrlm;
	private String headUrls;
	private int id;
	/**
	 * An int rather than a boolean; the setter accepts any value, and a fresh object starts at 0.
	 */
	private int isOrgMember;
	private String memberId;
	private String nickName;
	private String realName;
	/**
	 * A separate name field beside realName and nickName; nothing here fills one from another.
	 */
	private String recordMemberName;
	private String sex;
	private String stars;
	private int status;
	/**
	 * A String here but an int in SignVO, so moving values between the two classes needs a
	 * conversion.
	 */
	private String times;
	private int userType;
	private int volunteerTime;
	private int volunteerTimeStatus;

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getHeadUrl() {
		return headUrl;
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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsOrgMember(int isOrgMember) {
		this.isOrgMember = isOrgMember;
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

	public void setRecordMemberName(String recordMemberName) {
		this.recordMemberName = recordMemberName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimes(String times) {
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
