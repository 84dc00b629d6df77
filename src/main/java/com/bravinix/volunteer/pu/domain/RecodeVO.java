/*
 * Holds one record that ties a member to an activity: ids, names, nickname, head image url, sex,
 * creation time, user type, volunteer time, a times count and the recording member's name. The id,
 * memberId, nickName, recordMemberName, sex and times fields can be read back; the rest are only
 * set.
 */
package com.bravinix.volunteer.pu.domain;

public class RecodeVO {
	/**
	 * acivityId is spelled as it stands and is an int, while memberId is a String.
	 */
	private int acivityId;
	private String activityName;
	private String createTime;
	private String headUrl;
	private int id;
	private String memberId;
	private String name;
	private String nickName;
	private String recordMemberName;
	private String sex;
	private int times;
	/**
	 * userType is a String here but an int in RolesVO. volunteerTime is a String here but an int
	 * in ScanVO and ProjectVO, so values cannot be copied between them without conversion.
	 */
	private String userType;
	private String volunteerTime;

	public void setAcivityId(int acivityId) {
		this.acivityId = acivityId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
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

	public String getRecordMemberName() {
		return recordMemberName;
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

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setVolunteerTime(String volunteerTime) {
		this.volunteerTime = volunteerTime;
	}

}
