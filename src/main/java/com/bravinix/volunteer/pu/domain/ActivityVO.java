/*
 * Serializable bean for one activity. It holds identity and codes, place and coordinates,
 * organizer and project, the sign-up window, start and end split into day, hour and minute
 * strings, counts, and share data. Setters store values as given and getters return them; some
 * fields have only a setter.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

/**
 * No equals or hashCode override, so two instances with the same id are still distinct in sets and
 * maps.
 */
public class ActivityVO implements Serializable {
	/**
	 * Java serialization checks this fixed id; changing it makes instances serialized before the
	 * change unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String activityCode;
	/**
	 * Int fields read 0 when never set, so 0 cannot be told apart from an absent value.
	 */
	private int activityServiceObjId;
	private String address;
	private int applys;
	/**
	 * Dates and times are kept as strings in whatever form they were set; nothing here parses or
	 * orders them.
	 */
	private String applyStartDate;
	private String applyStopDate;
	private int attendCount;
	/**
	 * canSingAllTimes is an int, not a boolean, and any value is stored.
	 */
	private int canSingAllTimes;
	private String city;
	private String connectWay;
	private String createTime;
	/**
	 * Serializing an ActivityVO also serializes this MemberVO, so it must be serializable too or
	 * writeObject throws NotSerializableException.
	 */
	private MemberVO createUser;
	private String demo;
	private String district;
	/**
	 * The end moment is split over endDay, endHour and endMinute; nothing here keeps the three
	 * consistent, and each may be null on its own.
	 */
	private String endDay;
	private String endHour;
	private String endMinute;
	private int id;
	private String img;
	/**
	 * Each is one plain string; no splitting or checking happens here.
	 */
	private String imgs;
	/**
	 * lat and lng read 0.0 when unset, which is also a valid coordinate, so an unset position is
	 * not detectable from the value.
	 */
	private double lat;
	private String linkman;
	private double lng;
	private int locked;
	private String name;
	private int needCheck;
	private int needs;
	private int orgId;
	private String orgName;
	private int participants;
	private int predictTimes;
	private int projectId;
	private String projectName;
	private String province;
	private String qr;
	private int scenes;
	private int score;
	private int selfOrgMember;
	private String serveObj;
	private int serveObjId;
	private String servicetype;
	private String shareImg;
	private String shareUrl;
	private String shortName;
	private int signCount;
	/**
	 * The start moment is split into three strings, like the end fields.
	 */
	private String startDay;
	private String startHour;
	private String startMinute;
	private int status;
	private String successImgs;
	private String tags;
	private int times;
	private int top;
	private int type;
	/**
	 * status, type and verification are raw int codes with no range checks.
	 */
	private int verification;
	private int waitVerifierCount;
	private String weekDay;

	public String getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public int getActivityServiceObjId() {
		return activityServiceObjId;
	}

	public void setActivityServiceObjId(int activityServiceObjId) {
		this.activityServiceObjId = activityServiceObjId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setApplys(int applys) {
		this.applys = applys;
	}

	public void setApplyStartDate(String applyStartDate) {
		this.applyStartDate = applyStartDate;
	}

	public String getApplyStopDate() {
		return applyStopDate;
	}

	public void setApplyStopDate(String applyStopDate) {
		this.applyStopDate = applyStopDate;
	}

	public void setAttendCount(int attendCount) {
		this.attendCount = attendCount;
	}

	public int getCanSingAllTimes() {
		return canSingAllTimes;
	}

	public void setCanSingAllTimes(int canSingAllTimes) {
		this.canSingAllTimes = canSingAllTimes;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getConnectWay() {
		return connectWay;
	}

	public void setConnectWay(String connectWay) {
		this.connectWay = connectWay;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns the stored reference, not a copy; it is null if never set.
	 */
	public MemberVO getCreateUser() {
		return createUser;
	}

	/**
	 * Stores the reference as given, so later changes to that MemberVO show through this object.
	 */
	public void setCreateUser(MemberVO createUser) {
		this.createUser = createUser;
	}

	public String getDemo() {
		return demo;
	}

	public void setDemo(String demo) {
		this.demo = demo;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getEndDay() {
		return endDay;
	}

	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}

	public String getEndHour() {
		return endHour;
	}

	public void setEndHour(String endHour) {
		this.endHour = endHour;
	}

	public String getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(String endMinute) {
		this.endMinute = endMinute;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setLocked(int locked) {
		this.locked = locked;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNeedCheck() {
		return needCheck;
	}

	public void setNeedCheck(int needCheck) {
		this.needCheck = needCheck;
	}

	public int getNeeds() {
		return needs;
	}

	public void setNeeds(int needs) {
		this.needs = needs;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setParticipants(int participants) {
		this.participants = participants;
	}

	public void setPredictTimes(int predictTimes) {
		this.predictTimes = predictTimes;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setQr(String qr) {
		this.qr = qr;
	}

	public int getScenes() {
		return scenes;
	}

	public void setScenes(int scenes) {
		this.scenes = scenes;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getSelfOrgMember() {
		return selfOrgMember;
	}

	public void setSelfOrgMember(int selfOrgMember) {
		this.selfOrgMember = selfOrgMember;
	}

	public void setServeObj(String serveObj) {
		this.serveObj = serveObj;
	}

	public int getServeObjId() {
		return serveObjId;
	}

	public void setServeObjId(int serveObjId) {
		this.serveObjId = serveObjId;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 * Counts are plain ints; negative values are stored unchanged.
	 */
	public int getSignCount() {
		return signCount;
	}

	public void setSignCount(int signCount) {
		this.signCount = signCount;
	}

	public String getStartDay() {
		return startDay;
	}

	public void setStartDay(String startDay) {
		this.startDay = startDay;
	}

	public String getStartHour() {
		return startHour;
	}

	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}

	public String getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(String startMinute) {
		this.startMinute = startMinute;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSuccessImgs() {
		return successImgs;
	}

	public void setSuccessImgs(String successImgs) {
		this.successImgs = successImgs;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getVerification() {
		return verification;
	}

	public void setVerification(int verification) {
		this.verification = verification;
	}

	public int getWaitVerifierCount() {
		return waitVerifierCount;
	}

	public void setWaitVerifierCount(int waitVerifierCount) {
		this.waitVerifierCount = waitVerifierCount;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

}
