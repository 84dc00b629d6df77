/*
 * Holds one entry from a member: member id, phone, address, text content, creation time and two
 * image fields. Every field is a String with both a getter and a setter.
 */
package com.bravinix.volunteer.pu.domain;

public class WeiVolVO {
	private String address;
	private String content;
	private String createTime;
	/**
	 * imgs and successImgs are each stored as a single string. This class does no splitting or
	 * joining, so callers handle any multi-image format.
	 */
	private String imgs;
	private String memberId;
	/**
	 * The phone is stored as given, with no format check here.
	 */
	private String phone;
	private String successImgs;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSuccessImgs() {
		return successImgs;
	}

	public void setSuccessImgs(String successImgs) {
		this.successImgs = successImgs;
	}

}
