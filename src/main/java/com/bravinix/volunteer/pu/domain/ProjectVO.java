/*
 * Serializable holder for a project record with twenty-eight fields covering type, counts, dates,
 * cost, money, organization, ticket and status values. Every field is a primitive or a String, so
 * default Java serialization covers the whole object. Only allTime, demo, finshTime, id, money,
 * name, orgName and typeIcon have getters; the other fields are set but not read in this class.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class ProjectVO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * activityType is an int, while type further down is a String. They are separate fields, and
	 * setting one does not change the other.
	 */
	private int activityType;
	private int acts;
	private int allTime;
	private int continual;
	private int cost;
	private String createTime;
	private String createUser;
	private String demo;
	/**
	 * Start and end days are raw Strings; nothing here checks their format or that the start comes
	 * before the end.
	 */
	private String endDay;
	private int expert;
	/**
	 * finshTime and allTime are plain ints, and nothing here keeps any relation between them.
	 */
	private int finshTime;
	private String goal;
	private int id;
	private int lead;
	private String logo;
	/**
	 * Money is a primitive double, so it reads 0.0 when never set, rather than null as in
	 * NotecaseVO.
	 */
	private double money;
	private String name;
	private int orgId;
	private String orgLogo;
	private String orgName;
	private String startDay;
	private int status;
	private int ticket;
	private int ticketScore;
	private int top;
	private String type;
	private String typeIcon;
	private int volunteerTime;

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public void setActs(int acts) {
		this.acts = acts;
	}

	public int getAllTime() {
		return allTime;
	}

	public void setAllTime(int allTime) {
		this.allTime = allTime;
	}

	public void setContinual(int continual) {
		this.continual = continual;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getDemo() {
		return demo;
	}

	public void setDemo(String demo) {
		this.demo = demo;
	}

	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}

	public void setExpert(int expert) {
		this.expert = expert;
	}

	public int getFinshTime() {
		return finshTime;
	}

	public void setFinshTime(int finshTime) {
		this.finshTime = finshTime;
	}

	public void setGoal(String goal) {
		this.goal = goal;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLead(int lead) {
		this.lead = lead;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public void setOrgLogo(String orgLogo) {
		this.orgLogo = orgLogo;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setStartDay(String startDay) {
		this.startDay = startDay;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTicket(int ticket) {
		this.ticket = ticket;
	}

	public void setTicketScore(int ticketScore) {
		this.ticketScore = ticketScore;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeIcon() {
		return typeIcon;
	}

	public void setTypeIcon(String typeIcon) {
		this.typeIcon = typeIcon;
	}

	public void setVolunteerTime(int volunteerTime) {
		this.volunteerTime = volunteerTime;
	}

}
