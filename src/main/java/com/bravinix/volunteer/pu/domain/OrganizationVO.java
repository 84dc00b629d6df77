/*
 * Carries one volunteer team's profile, location, contact, registration and statistics fields as a
 * mutable bean with a setter and getter per field and no logic between them. Counts such as
 * memberCounts, memberCountsM and memberCountsF are stored independently, so nothing keeps them
 * consistent. Strings start null, ints 0 and coordinates 0.0 until set. No serialVersionUID is
 * declared, so the serialization id is derived from the class shape and changes whenever fields
 * change.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class OrganizationVO implements Serializable {

	/**
	 * id is an int, while NativeMemberVO.organizationVOId is a String, so comparisons need a
	 * conversion, e.g. "42".equals(String.valueOf(getId())).
	 */
	private int id;
	/** 志愿服务团队Code */
	private String groupCode;

	/** 志愿服务团队名称 */
	private String name;
	
	/** 志愿服务团队简称 */
	private String shortName;
	
	/**
	 * Both coordinates default to 0.0, so an unset location reads as 0.0, 0.0 and cannot be told
	 * apart from a real point there. Any double is accepted, including values outside -90..90 or
	 * -180..180.
	 */
	private double lat;  //纬度
	private double lng;  //经度

	/** 团队Logo（大图） */
	private String logo;
	/** 团队Logo（小图） */
	private String logoMin;
	
	private String qr;
	
	/** 团队简介 */
	private String demo;  
	private String address;  //地址
	private String postCode; //邮编
	
	private String province;    //省
	private String city;		//市
	private String district;	//区
	
	/** 志愿服务行业/项目 */
	private String serviceType;
	/** 团队类型 */
	private int userType;
	/** 注册时间 */
	private String regDate;
	/** 负责人名称 */
	private String monitor;
	/** 服务段位 */
	private String regUnit;
	/** 联系电话 */
	private String phone;
	/** 邮箱 */
	private String email;
	
	/** 组织机构代码 */
	private String unitName;
	/** 代码图片 */
	private String licenseImg;
	
	/** 志愿积分 */
	private int allTimes;
	/** 总体会员 **/
    private int memberCounts;
    /** 现有会员 */
    private int memberCountsM;
    /** 逻辑删除的会员Counts */
    private int memberCountsF;
    /** 已发布活动数量 */
    private int acts;
    /** 服务次数 */
    private int times;
    
    /** 申请活动数量 */
    private int applys;
        
    /** 审核者数量 */
    private int verifier;
    /** 创建团队的时间 */
    private String createTime;
    /** 创建者 */
    private String createUserName;
    
	/**
	 * Setters come first and getters after, in matching field order. Each setter stores its
	 * argument unchanged, so null strings and negative counts are accepted as given.
	 */
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}
	public void setRegUnit(String regUnit) {
		this.regUnit = regUnit;
	}
	public void setActs(int acts) {
		this.acts = acts;
	}
	public void setDemo(String demo) {
		this.demo = demo;
	}
	public void setLogoMin(String logoMin) {
		this.logoMin = logoMin;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}
	public void setApplys(int applys) {
		this.applys = applys;
	}
	public void setQr(String qr) {
		this.qr = qr;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	/**
	 * Setting the total leaves memberCountsM and memberCountsF untouched. For example,
	 * setMemberCounts(10) on a fresh object still leaves getMemberCountsM() at 0, so callers must
	 * set all three themselves.
	 */
	public void setMemberCounts(int memberCounts) {
		this.memberCounts = memberCounts;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public void setAllTimes(int allTimes) {
		this.allTimes = allTimes;
	}
	public void setMonitor(String monitor) {
		this.monitor = monitor;
	}
	public void setLicenseImg(String licenseImg) {
		this.licenseImg = licenseImg;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setVerifier(int verifier) {
		this.verifier = verifier;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	/**
	 * The parameter is named members but writes only memberCountsF. setMemberCountsM uses the same
	 * parameter name and writes memberCountsM, so the method name, not the parameter, decides the
	 * target.
	 */
	public void setMemberCountsF(int members) {
		this.memberCountsF = members;
	}
	/**
	 * userType here is an int, whereas NativeMemberVO.userType is a String, so values moved
	 * between the two need conversion.
	 */
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public void setMemberCountsM(int members) {
		this.memberCountsM = members;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	
	public String getServiceType() {
		return serviceType;
	}
	public String getCity() {
		return city;
	}
	/**
	 * Returned exactly as set. regDate and createTime are Strings, so this class imposes no date
	 * format and does no parsing.
	 */
	public String getRegDate() {
		return regDate;
	}
	public String getCreateUserName() {
		return createUserName;
	}
	public String getRegUnit() {
		return regUnit;
	}
	public int getActs() {
		return acts;
	}
	public String getDemo() {
		return demo;
	}
	public String getLogoMin() {
		return logoMin;
	}
	public int getTimes() {
		return times;
	}
	public String getProvince() {
		return province;
	}
	public String getLogo() {
		return logo;
	}
	public int getId() {
		return id;
	}
	public String getEmail() {
		return email;
	}
	public double getLat() {
		return lat;
	}
	public String getGroupCode() {
		return groupCode;
	}
	public int getApplys() {
		return applys;
	}
	public String getQr() {
		return qr;
	}
	public String getAddress() {
		return address;
	}
	public double getLng() {
		return lng;
	}
	public int getMemberCounts() {
		return memberCounts;
	}
	public String getUnitName() {
		return unitName;
	}
	public int getAllTimes() {
		return allTimes;
	}
	public String getMonitor() {
		return monitor;
	}
	public String getLicenseImg() {
		return licenseImg;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getPhone() {
		return phone;
	}
	public int getVerifier() {
		return verifier;
	}
	public String getDistrict() {
		return district;
	}
	public String getName() {
		return name;
	}
	public String getPostCode() {
		return postCode;
	}
	public int getMemberCountsF() {
		return memberCountsF;
	}
	public int getUserType() {
		return userType;
	}
	public int getMemberCountsM() {
		return memberCountsM;
	}
	/**
	 * shortName is independent of name and is not derived from it, so it stays null unless
	 * setShortName is called.
	 */
	public String getShortName() {
		return shortName;
	}
}
