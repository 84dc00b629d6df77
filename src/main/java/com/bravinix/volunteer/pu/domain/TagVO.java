/*
 * Holds a tag with its name, count, type, id and member id, plus a click flag for selection. Only
 * name and click can be read back here.
 */
package com.bravinix.volunteer.pu.domain;

public class TagVO {
	/**
	 * Starts false; setClick is the only thing that changes it.
	 */
	private boolean click;
	private int counts;
	private int id;
	private String memberID;
	private String name;
	private int type;

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

}
