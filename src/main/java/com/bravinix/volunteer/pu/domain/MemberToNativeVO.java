/*
 * Carries twenty String fields that describe a member, from identity and contact details to
 * school, hobby, skill and session values, and each field has both a getter and a setter. Unlike
 * most holders in this package, every field can be written and read back, so an instance can be
 * filled and then passed on in full. Nothing is validated, trimmed or converted: each getter
 * returns exactly what its setter last received, or null if the setter was never called.
 */
package com.bravinix.volunteer.pu.domain;

public class MemberToNativeVO {
	private String act;
	/**
	 * Birthday is a String, so its format is whatever the caller supplies.
	 */
	private String birthday;
	private String cardNO;
	private String city;
	private String district;
	private String education;
	private String email;
	private String hobby;
	private String job;
	/**
	 * Mobile is a String here, which keeps leading zeros and formatting, while MemberPrivacySetVO
	 * stores an int under the same name.
	 */
	private String mobile;
	private String nickName;
	/**
	 * Password, secret and token are stored and returned unchanged; no hashing or encoding happens
	 * in this class.
	 */
	private String password;
	private String province;
	private String puID;
	private String realName;
	private String school;
	private String secret;
	private String sex;
	private String skill;
	private String token;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCardNO() {
		return cardNO;
	}

	public void setCardNO(String cardNO) {
		this.cardNO = cardNO;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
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

}
