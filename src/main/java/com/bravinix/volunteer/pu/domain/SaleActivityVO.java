/*
 * Carries one sale activity's id, name, target area, status, donation details and times counters
 * as a mutable bean whose setters store values unchanged. Fields are independent: status and
 * statusString are separate, and targetTimes, everyTimes and buyTimes are not checked against each
 * other.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class SaleActivityVO implements Serializable {

	private static final long serialVersionUID = 1L;
	//销售活动Id
	private int id;
	//销售活动名称
	private String name;
    //销售活动助力对象
	private int type;
	//助力对象所属区域
	private String scope;
	//销售活动的状态
	private int status;
	//销售活动捐赠(说明)
	private String donate;
	//销售活动捐赠图标
	private String donateLogo;
	//销售活动列表中需要展示的宣传语
	private String ads;
	//销售活动申请该捐赠物品需要的次数
	private int targetTimes;
	
	/**
	 * No method compares buyTimes with targetTimes or everyTimes. For example, a buyTimes of 12
	 * against a targetTimes of 10 is stored as given, so any progress or limit check belongs to
	 * the caller.
	 */
	private int everyTimes;
	private int buyTimes;
	
	private String demo;
	/**
	 * Its bean property name, per getPrvoince and setPrvoince, is prvoince, so callers and any
	 * property-name-based mapping must use that spelling.
	 */
	private String prvoince;
	private String city;
	private String statusString;
	
	public String getAds() {
		return ads;
	}
	public void setAds(String ads) {
		this.ads = ads;
	}
	public int getEveryTimes() {
		return everyTimes;
	}
	
	public void setEveryTimes(int everyTimes) {
		this.everyTimes = everyTimes;
	}
	public int getBuyTimes() {
		return buyTimes;
	}
	
	public void setBuyTimes(int buyTimes) {
		this.buyTimes = buyTimes;
	}
	public String getCity() {
		return city;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	public String getDemo() {
		return demo;
	}
	public void setDemo(String demo) {
		this.demo = demo;
	}
	public String getDonate() {
		return donate;
	}
	public void setDonate(String donate) {
		this.donate = donate;
	}
	public String getDonateLogo() {
		return donateLogo;
	}
	public void setDonateLogo(String donateLogo) {
		this.donateLogo = donateLogo;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrvoince() {
		return prvoince;
	}
	
	public void setPrvoince(String prvoince) {
		this.prvoince = prvoince;
	}
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	public int getStatus() {
		return status;
	}
	/**
	 * Changing status does not update statusString, so set both when the text must follow the
	 * code.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	public String getStatusString() {
		return statusString;
	}
	public void setStatusString(String statusString) {
		this.statusString = statusString;
	}
	
	public int getTargetTimes() {
		return targetTimes;
	}
	public void setTargetTimes(int targetTimes) {
		this.targetTimes = targetTimes;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	

}
