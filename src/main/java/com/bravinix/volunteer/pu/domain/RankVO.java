/*
 * Holds one member's ranking view as three parallel groups (city, member and organization), each
 * with a name, an int rank and an int time, plus memberID, orgId and sex. Each value is stored and
 * returned unchanged, with no ordering or totals computed here. Ints read 0 and strings null until
 * set.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class RankVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String cityName;
	private int cityRank;
	private int cityTime;
	private String memberID;
	private String memName;
	private int memRank;
	private int memTime;
	private String orgName;
	private int orgRank;
	private int orgTime;
	private String sex;
	/**
	 * orgId is an int, matching the type of OrganizationVO.id, while memberID stays a String like
	 * NativeMemberVO.memberID.
	 */
	private int orgId;
	
	public int getOrgId() {
		return orgId;
	}
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public int getMemRank() {
		return memRank;
	}
	public void setMemRank(int memRank) {
		this.memRank = memRank;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getMemName() {
		return memName;
	}
	public void setMemName(String memName) {
		this.memName = memName;
	}
	public int getMemTime() {
		return memTime;
	}
	public void setMemTime(int memTime) {
		this.memTime = memTime;
	}
	public int getOrgRank() {
		return orgRank;
	}
	public void setOrgRank(int orgRank) {
		this.orgRank = orgRank;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public int getOrgTime() {
		return orgTime;
	}
	public void setOrgTime(int orgTime) {
		this.orgTime = orgTime;
	}
	public int getCityRank() {
		return cityRank;
	}
	public void setCityRank(int cityRank) {
		this.cityRank = cityRank;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	/**
	 * cityTime is independent of memTime and orgTime, and no sum across the three groups is kept.
	 */
	public int getCityTime() {
		return cityTime;
	}
	public void setCityTime(int cityTime) {
		this.cityTime = cityTime;
	}

	
}
