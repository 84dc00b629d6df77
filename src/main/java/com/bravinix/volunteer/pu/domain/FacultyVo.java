/*
 * Stores an id, a name and a school name; only the name has a getter, so it is the one value
 * readable through this class.
 */
package com.bravinix.volunteer.pu.domain;

public class FacultyVo {
	private int id;
	private String name;
	private String schoolName;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

}
