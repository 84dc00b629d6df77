/*
 * Mutable holder for a job record with twelve fields covering a base address, clause, scope,
 * needs, contact details and deletion status. Only name and needs have getters. Every other field
 * is write-only in this class and keeps its default until set.
 */
package com.bravinix.volunteer.pu.domain;

public class JobVO {
	/**
	 * The base address is carried both as an int id and as a name. The two setters are
	 * independent, so nothing here keeps them consistent.
	 */
	private int baseAddressId;
	private String baseAddressName;
	private String clause;
	private String createTime;
	private int delStatus;
	private String demo;
	private int id;
	private String linkman;
	private String name;
	private String needs;
	private String phone;
	private String scope;

	public void setBaseAddressId(int baseAddressId) {
		this.baseAddressId = baseAddressId;
	}

	public void setBaseAddressName(String baseAddressName) {
		this.baseAddressName = baseAddressName;
	}

	public void setClause(String clause) {
		this.clause = clause;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDelStatus(int delStatus) {
		this.delStatus = delStatus;
	}

	public void setDemo(String demo) {
		this.demo = demo;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNeeds() {
		return needs;
	}

	public void setNeeds(String needs) {
		this.needs = needs;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

}
