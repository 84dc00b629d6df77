/*
 * Holds a scan result with activity id and name, total time, member id, real time, recorder, user
 * name, volunteer time and a warning text. Seven fields have getters but no setter or constructor,
 * so in this class they keep their defaults (null or 0) unless code writes the fields directly.
 * Only volunteerTime and warnInfo can be set.
 */
package com.bravinix.volunteer.pu.domain;

public class ScanVO {
	private int activityId;
	private String activityName;
	private int allTime;
	private String memberId;
	private String realTime;
	private String recorder;
	private String userName;
	/**
	 * volunteerTime is an int separate from allTime; nothing here relates the two.
	 */
	private int volunteerTime;
	private String warnInfo;

	public int getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public int getAllTime() {
		return allTime;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getRealTime() {
		return realTime;
	}

	public String getRecorder() {
		return recorder;
	}

	public String getUserName() {
		return userName;
	}

	public int getVolunteerTime() {
		return volunteerTime;
	}

	public void setVolunteerTime(int volunteerTime) {
		this.volunteerTime = volunteerTime;
	}

	public String getWarnInfo() {
		return warnInfo;
	}

	public void setWarnInfo(String warnInfo) {
		this.warnInfo = warnInfo;
	}

}
