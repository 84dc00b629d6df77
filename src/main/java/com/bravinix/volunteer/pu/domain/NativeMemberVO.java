/*
 * Holds one member's profile, contact, location, identity-document, account and activity-count
 * data as a mutable bean. Each field is private and is read and written only through its matching
 * getter and setter, with no validation, conversion or cross-field logic. Fields are independent,
 * so changing one never updates another. Unset fields keep Java defaults: null for String, List
 * and MemberPrivacySetVO references, 0 for int counters and 0.0 for money. Implementing
 * Serializable lets instances go through Java object serialization.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping any field changes it, and previously serialized instances then fail to
 * deserialize with InvalidClassException.
 */
public class NativeMemberVO implements Serializable{
	
	/**
	 * The counter is an int, so it starts at 0 and stays 0 until setActApplys is called. orgApplys
	 * is held separately, and neither count is derived from the other.
	 */
	private int actApplys;	//参与次数
	private String birthday;	//生日
	/**
	 * allTimes has no link to volunteerTime or waiteVerifyTime. Each holds whatever its setter
	 * last received, and a fresh instance reports 0 for all three.
	 */
	private int allTimes;
	/**
	 * Kept apart from mobile: setting one leaves the other unchanged, so code that needs both must
	 * set both.
	 */
	private String bundMobile;	
	private String cardNo;		//身份证号码
	private String cardType;		//证件类型
	private String censusRegister;		//户口所在地
	private String city;		//所在市区
	private String code;
	private String community;		//所在社区
	private String delStatus;
	private String demo;	//备注
	private String district;		//所在县/区
	private String education;			//最高学历
	private String email;
	/**
	 * Neither energys nor useEnergys is computed from the other. A remaining balance, such as 50
	 * energys minus 20 useEnergys giving 30, exists only if a caller does that subtraction.
	 */
	private int energys;
	private String encode;
	private String freeTime;
	/**
	 * headUrl, headUrlm and headUrls are three independent strings, and none is filled from
	 * another. A reader of headUrls gets null when only headUrl was set.
	 */
	private String headUrl;
	private String headUrlm;
	private String headUrls;
	private String hobby;		//兴趣爱好
	/**
	 * id, memberID and puID are separate String identifiers with no mapping between them in this
	 * class, so a caller must set the one its consumer reads.
	 */
	private String id;
	private String insuranceIndate;		//保险到期日期
	private String insuranceNO;		//保险单号
	/**
	 * integral is a String while useIntegral is an int, so a difference needs parsing first. For
	 * example, Integer.parseInt("120") minus 20 gives 100, while a null or non-numeric value makes
	 * parseInt throw NumberFormatException.
	 */
	private String integral;
	private String job;				//工作
	private String memberID;
	/**
	 * The reference is stored and returned as given. Changes made to that object after it is set
	 * are therefore visible through getMemberPrivacySetVO on this member as well.
	 */
	private MemberPrivacySetVO memberPrivacySetVO;		//用户隐私设置信息
	private String mobile;
	private String nation;
	private String nativePlace;		//籍贯
	private int newMember;
	private String nickName;
	private int orgApplys;
	/**
	 * Stored as a String while OrganizationVO.id is an int, so linking the two needs a conversion
	 * such as String.valueOf(org.getId()).
	 */
	private String organizationVOId;
	private String party;
	private String password;
	private String platForm;
	private String province;	//所在省份
	private String puID;
	private String qr;
	private String qq;
	/**
	 * realName and realName2 are set separately, and nothing copies one into the other.
	 */
	private String realName;
	private String realName2;
	private String regDate;
	private String residence;
	private String school;
	private String schoolAddress;	//学校地址
	private String secret;
	private String sex;
	private String skill;
	private String specialty;	//特长
	private String specialtyAddress;		//特长从事职业
	private String stars;
	private String street;		//所在街道
	private String token;
	private int useEnergys;	//已使用的总能量值
	private int useIntegral;		//已使用的总积分
	private String userQR;
	private String userType;
	private int volunteerTime;	//服务时长
	private String volunteerCode;
	private int waitComments;
	/**
	 * money is a double, so decimal amounts are binary approximations. For example, 0.1 + 0.2
	 * stored here reads back as 0.30000000000000004, which matters when amounts are compared or
	 * summed exactly.
	 */
	private double money;
	/**
	 * Null until setRolesVoList runs. Callers iterating getRolesVoList must handle null
	 * themselves, because the getter does not substitute an empty list.
	 */
	private List<RolesVO> rolesVoList;
	private String weixin;
	private int rank;
	/**
	 * A plain int with no tie to SaleActivityVO's buyTimes or targetTimes; nothing in this class
	 * reads or updates those.
	 */
	private int saleTimes; 
	private int waiteVerifyTime;
	/**
	 * Independent of headUrl and its size variants, so filling one does not fill this.
	 */
	private String commentMemberHeadUrl;
	
	public String getInsuranceIndate() {
		return insuranceIndate;
	}
	public void setInsuranceIndate(String insuranceIndate) {
		this.insuranceIndate = insuranceIndate;
	}
	public String getRealName2() {
		return realName2;
	}
	public void setRealName2(String realName2) {
		this.realName2 = realName2;
	}
	public String getInsuranceNO() {
		return insuranceNO;
	}
	public void setInsuranceNO(String insuranceNO) {
		this.insuranceNO = insuranceNO;
	}
	public String getCensusRegister() {
		return censusRegister;
	}
	public void setCensusRegister(String censusRegister) {
		this.censusRegister = censusRegister;
	}
	public String getNativePlace() {
		return nativePlace;
	}
	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}
	public String getSpecialtyAddress() {
		return specialtyAddress;
	}
	public void setSpecialtyAddress(String specialtyAddress) {
		this.specialtyAddress = specialtyAddress;
	}
	public String getQr() {
		return qr;
	}
	public void setQr(String qr) {
		this.qr = qr;
	}
	public String getResidence() {
		return residence;
	}
	public void setResidence(String residence) {
		this.residence = residence;
	}
	public String getVolunteerCode() {
		return volunteerCode;
	}
	public void setVolunteerCode(String volunteerCode) {
		this.volunteerCode = volunteerCode;
	}
	public String getCommentMemberHeadUrl() {
		return commentMemberHeadUrl;
	}
	public void setCommentMemberHeadUrl(String commentMemberHeadUrl) {
		this.commentMemberHeadUrl = commentMemberHeadUrl;
	}
	public int getWaitComments() {
		return waitComments;
	}
	public void setWaitComments(int waitComments) {
		this.waitComments = waitComments;
	}
	public MemberPrivacySetVO getMemberPrivacySetVO() {
		return memberPrivacySetVO;
	}
	public void setMemberPrivacySetVO(MemberPrivacySetVO memberPrivacySetVO) {
		this.memberPrivacySetVO = memberPrivacySetVO;
	}
	public int getWaiteVerifyTime() {
		return waiteVerifyTime;
	}
	public void setWaiteVerifyTime(int waiteVerifyTime) {
		this.waiteVerifyTime = waiteVerifyTime;
	}
	/**
	 * Returns the same list object passed to setRolesVoList, not a copy. Adding or removing roles
	 * through the returned list therefore changes this member's roles.
	 */
	public List<RolesVO> getRolesVoList() {
		return rolesVoList;
	}
	public void setRolesVoList(List<RolesVO> rolesVoList) {
		this.rolesVoList = rolesVoList;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDelStatus() {
		return delStatus;
	}
	public void setDelStatus(String delStatus) {
		this.delStatus = delStatus;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public String getHeadUrlm() {
		return headUrlm;
	}
	public void setHeadUrlm(String headUrlm) {
		this.headUrlm = headUrlm;
	}
	public String getHeadUrls() {
		return headUrls;
	}
	public void setHeadUrls(String headUrls) {
		this.headUrls = headUrls;
	}
	public String getHobby() {
		return hobby;
	}
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPlatForm() {
		return platForm;
	}
	public void setPlatForm(String platForm) {
		this.platForm = platForm;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getPuID() {
		return puID;
	}
	public void setPuID(String puID) {
		this.puID = puID;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getSecret() {
		return secret;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSkill() {
		return skill;
	}
	public void setSkill(String skill) {
		this.skill = skill;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUserQR() {
		return userQR;
	}
	public void setUserQR(String userQR) {
		this.userQR = userQR;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public int getVolunteerTime() {
		return volunteerTime;
	}
	public void setVolunteerTime(int volunteerTime) {
		this.volunteerTime = volunteerTime;
	}
	public String getOrganizationVOId() {
		return organizationVOId;
	}
	public void setOrganizationVOId(String organizationVOId) {
		this.organizationVOId = organizationVOId;
	}
	public String getStars() {
		return stars;
	}
	public void setStars(String stars) {
		this.stars = stars;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getBundMobile() {
		return bundMobile;
	}
	public void setBundMobile(String bundMobile) {
		this.bundMobile = bundMobile;
	}
	/**
	 * Returned as a raw int with no meaning attached to particular values here, so callers decide
	 * how 0 and non-zero values are read.
	 */
	public int getNewMember() {
		return newMember;
	}
	public void setNewMember(int newMember) {
		this.newMember = newMember;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public int getActApplys() {
		return actApplys;
	}
	public void setActApplys(int actApplys) {
		this.actApplys = actApplys;
	}
	public int getOrgApplys() {
		return orgApplys;
	}
	public void setOrgApplys(int orgApplys) {
		this.orgApplys = orgApplys;
	}
	public int getAllTimes() {
		return allTimes;
	}
	public void setAllTimes(int allTimes) {
		this.allTimes = allTimes;
	}
	public String getParty() {
		return party;
	}
	public void setParty(String party) {
		this.party = party;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getCommunity() {
		return community;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public String getDemo() {
		return demo;
	}
	public void setDemo(String demo) {
		this.demo = demo;
	}
	public String getEncode() {
		return encode;
	}
	public void setEncode(String encode) {
		this.encode = encode;
	}
	public int getEnergys() {
		return energys;
	}
	public void setEnergys(int energys) {
		this.energys = energys;
	}
	public String getFreeTime() {
		return freeTime;
	}
	public void setFreeTime(String freeTime) {
		this.freeTime = freeTime;
	}
	public String getNation() {
		return nation;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getSaleTimes() {
		return saleTimes;
	}
	public void setSaleTimes(int saleTimes) {
		this.saleTimes = saleTimes;
	}
	public String getSchoolAddress() {
		return schoolAddress;
	}
	public void setSchoolAddress(String schoolAddress) {
		this.schoolAddress = schoolAddress;
	}
	public String getSpecialty() {
		return specialty;
	}
	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public int getUseEnergys() {
		return useEnergys;
	}
	public void setUseEnergys(int useEnergys) {
		this.useEnergys = useEnergys;
	}
	public int getUseIntegral() {
		return useIntegral;
	}
	public void setUseIntegral(int useIntegral) {
		this.useIntegral = useIntegral;
	}
	/**
	 * weixin, like qq and email, is free text with no format check, so whatever string is set is
	 * exactly what is returned.
	 */
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}


}
