/*
 * Holds a contact's persion and phone strings plus an id, a creation time and a memberID. The
 * two-argument constructor fills only persion and phone, leaving id at 0 and the other two null
 * until their setters run.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class LinkManVO implements Serializable {

	private String persion;
	private String phone;

	public LinkManVO() {

	}

	public LinkManVO(String persion, String phone) {
		super();
		this.persion = persion;
		this.phone = phone;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public void setPersion(String persion) {
		this.persion = persion;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	public String getMemberID() {
		return memberID;
	}

	public String getPersion() {
		return persion;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * These fields are declared after the methods, which Java allows because field order does not
	 * affect access from methods.
	 */
	private String createTime;
	private int id;
	private String memberID;
}
