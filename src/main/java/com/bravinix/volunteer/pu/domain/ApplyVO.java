/*
 * Serializable bean for one sign-up to an activity. It holds the applicant's identity and contact,
 * profile text such as sex, skill and stars, and status and time values. Each setter stores its
 * argument as given and each getter returns it; several fields have only a setter.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class ApplyVO implements Serializable {
	/**
	 * Java serialization checks this fixed version id when it reads an instance back.
	 */
	private static final long serialVersionUID = 1L;
	private int activityId;
	private String activityName;
	private int allTimes;
	private String author;
	private String createTime;
	private String demo;
	/**
	 * Three avatar url strings sit side by side, and only headUrlm has a getter.
	 */
	private String headUrl;
	private String headUrlm;
	private String headUrls;
	private int id;
	private int isOrgMember;
	/**
	 * memberId is a String while activityId and orgId are ints, so memberId is compared with
	 * equals and the int ids with ==.
	 */
	private String memberId;
	private String mobile;
	private String name;
	private String nickName;
	private int orgId;
	private String party;
	/**
	 * realName and nickName are separate; neither falls back to the other here.
	 */
	private String realName;
	private String recordMemberName;
	private String sex;
	private String skill;
	/**
	 * stars is stored as text; nothing here parses it.
	 */
	private String stars;
	/**
	 * status, userType and volunteerTimeStatus are raw int codes with no value checks, and they
	 * read 0 when unset.
	 */
	private int status;
	private int times;
	private int userType;
	/**
	 * volunteerTime is an int with no unit given here and no overflow guard.
	 */
	private int volunteerTime;
	private int volunteerTimeStatus;

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setAllTimes(int allTimes) {
		this.allTimes = allTimes;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDemo() {
		return demo;
	}

	public void setDemo(String demo) {
		this.demo = demo;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getHeadUrlm() {
		return headUrlm;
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

	/**
	 * Null if never set.
	 */
	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public void setParty(String party) {
		this.party = party;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getVolunteerTime() {
		return volunteerTime;
	}

	public void setVolunteerTime(int volunteerTime) {
		this.volunteerTime = volunteerTime;
	}

	public void setVolunteerTimeStatus(int volunteerTimeStatus) {
		this.volunteerTimeStatus = volunteerTimeStatus;
	}

}
