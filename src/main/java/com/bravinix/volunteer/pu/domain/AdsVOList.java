/*
 * Carries a linked list of AdsVO next to a set of counters and flags, all as plain mutable
 * properties with no logic between them. Every int field starts at 0, and the list and the qr
 * string start null until a setter runs. A reader therefore cannot tell a real zero from a value
 * that was never filled in.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;
import java.util.LinkedList;

public class AdsVOList implements Serializable {
	/**
	 * The getter hands back this same list and the setter keeps the caller's reference. Changes
	 * made through either side show up in this object.
	 */
	private LinkedList<AdsVO> adsVOList; 
	/**
	 * Kept fixed at 1L, so instances serialized before a field was added still deserialize, with
	 * the new field left at its default.
	 */
	private static final long serialVersionUID = 1L;
	
	private int cityTimes;		//同城参加活动的次数
	
	private int countryTimes;	//全国参加活动的次数
	
	private int memberTimes;	//注册参加活动的次数
	
	private int membetRank;		//覆盖率
	
	private int cityRank;
	
	private int exitPubAct;
	
	private String qr;
	
	private int signer;
	
	/**
	 * An unset object reads 0 here, which by the rule beside it means traveler. Volunteers appear
	 * only after setUserType(1) is called.
	 */
	private int userType; //1为志愿者，0为旅行者
	
	private int projectCounts;//当前发布项目的记录条数
	
	private int waitCommentActs;//可以评论的活动条数
	
	private int startActCounts;//可以发起活动的条数
	
	/**
	 * Held as a whole number, so a share such as 37.5 percent loses its fraction before it is
	 * stored; the same holds for timeBuyShow below.
	 */
	private int volunteerCollectShow;//志愿者行囊展示百分比
	
	private int timeBuyShow;//时光银百分比
	//上周发起活动次数
	private int preWeekTimes;
	//意外险激活
	private int insuranceActivate;
	
	
	public int getExitPubAct() {
		return exitPubAct;
	}
	public void setExitPubAct(int exitPubAct) {
		this.exitPubAct = exitPubAct;
	}
	public int getInsuranceActivate() {
		return insuranceActivate;
	}
	public void setInsuranceActivate(int insuranceActivate) {
		this.insuranceActivate = insuranceActivate;
	}
	public int getPreWeekTimes() {
		return preWeekTimes;
	}
	public void setPreWeekTimes(int preWeekTimes) {
		this.preWeekTimes = preWeekTimes;
	}
	public int getWaitCommentActs() {
		return waitCommentActs;
	}
	public void setWaitCommentActs(int waitCommentActs) {
		this.waitCommentActs = waitCommentActs;
	}
	public int getProjectCounts() {
		return projectCounts;
	}
	public void setProjectCounts(int projectCounts) {
		this.projectCounts = projectCounts;
	}
	public String getQr() {
		return qr;
	}
	public void setQr(String qr) {
		this.qr = qr;
	}
	public int getSigner() {
		return signer;
	}
	public void setSigner(int signer) {
		this.signer = signer;
	}
	public int getStartActCounts() {
		return startActCounts;
	}
	public void setStartActCounts(int startActCounts) {
		this.startActCounts = startActCounts;
	}
	public int getTimeBuyShow() {
		return timeBuyShow;
	}
	public void setTimeBuyShow(int timeBuyShow) {
		this.timeBuyShow = timeBuyShow;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public int getVolunteerCollectShow() {
		return volunteerCollectShow;
	}
	public void setVolunteerCollectShow(int volunteerCollectShow) {
		this.volunteerCollectShow = volunteerCollectShow;
	}
	public LinkedList<AdsVO> getAdsVOList() {
		return adsVOList;
	}
	public void setAdsVOList(LinkedList<AdsVO> adsVOList) {
		this.adsVOList = adsVOList;
	} 
	public int getCityRank() {
		return cityRank;
	}
	public void setCityRank(int cityRank) {
		this.cityRank = cityRank;
	}
	public int getCityTimes() {
		return cityTimes;
	}
	public void setCityTimes(int cityTimes) {
		this.cityTimes = cityTimes;
	}
	public int getMemberTimes() {
		return memberTimes;
	}
	public void setMemberTimes(int memberTimes) {
		this.memberTimes = memberTimes;
	}
	public int getMembetRank() {
		return membetRank;
	}
	public void setMembetRank(int membetRank) {
		this.membetRank = membetRank;
	}
	public int getCountryTimes() {
		return countryTimes;
	}
	public void setCountryTimes(int countryTimes) {
		this.countryTimes = countryTimes;
	} 
}
