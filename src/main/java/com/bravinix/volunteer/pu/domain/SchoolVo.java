/*
 * Holds a school id and name with a city id and an email; every field except schoolId has a
 * getter.
 */
package com.bravinix.volunteer.pu.domain;

public class SchoolVo {
	private int cityId;
	private String email;
	/**
	 * schoolId is an int that can only be written here; no getter reads it back.
	 */
	private int schoolId;
	private String schoolName;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

}
