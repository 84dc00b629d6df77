/*
 * Holds one volunteer's accident-insurance record, with a nested BhInsuranceVO for its parameters.
 * Every field is a plain property that its setter stores without checks.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class MemberInsuranceVO implements Serializable {
	private int id; // 用户意外险编号
	private String createTime; // 保险添加或激活的时间
	/**
	 * A fresh object reads 0, meaning not yet activated, so activation shows only after
	 * setStatus(1) is called.
	 */
	private int status; // 保险是否激活的状态，0是未激活，1是已激活
	private String insuranceNo; // 保险编号
	private String volunteerCode; // 志愿者编号
	/**
	 * Stays null until setBhInsurance runs, so code that reads its parameters must check for null
	 * first.
	 */
	private BhInsuranceVO bhInsurance; // 意外险相关参数

	public void setId(int id) {
		this.id = id;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setInsuranceNo(String insuranceNo) {
		this.insuranceNo = insuranceNo;
	}

	public void setVolunteerCode(String volunteerCode) {
		this.volunteerCode = volunteerCode;
	}

	public int getId() {
		return id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getStatus() {
		return status;
	}

	public String getInsuranceNo() {
		return insuranceNo;
	}

	public String getVolunteerCode() {
		return volunteerCode;
	}

	public BhInsuranceVO getBhInsurance() {
		return bhInsurance;
	}

	public void setBhInsurance(BhInsuranceVO bhInsurance) {
		this.bhInsurance = bhInsurance;
	}

}
