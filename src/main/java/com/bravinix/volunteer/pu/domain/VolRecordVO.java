/*
 * Holds one volunteer service record as text: activity name, location, start and end period, and
 * service hours and score. Every field is a String with a getter and a setter, so nothing here
 * parses, checks or orders these values.
 */
package com.bravinix.volunteer.pu.domain;

public class VolRecordVO {
	/**
	 * The start and end periods are separate strings; nothing here checks that the start comes
	 * before the end.
	 */
	private String activityEndPeriod;
	private String activityLocation;
	private String activityName;
	private String activityStartPeriod;
	/**
	 * Hours and score stay text, for example "2.5", so callers that add or compare them must
	 * convert them first.
	 */
	private String serviceHours;
	private String serviceScore;

	public String getActivityEndPeriod() {
		return activityEndPeriod;
	}

	public void setActivityEndPeriod(String activityEndPeriod) {
		this.activityEndPeriod = activityEndPeriod;
	}

	public String getActivityLocation() {
		return activityLocation;
	}

	public void setActivityLocation(String activityLocation) {
		this.activityLocation = activityLocation;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityStartPeriod() {
		return activityStartPeriod;
	}

	public void setActivityStartPeriod(String activityStartPeriod) {
		this.activityStartPeriod = activityStartPeriod;
	}

	public String getServiceHours() {
		return serviceHours;
	}

	public void setServiceHours(String serviceHours) {
		this.serviceHours = serviceHours;
	}

	public String getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(String serviceScore) {
		this.serviceScore = serviceScore;
	}

}
