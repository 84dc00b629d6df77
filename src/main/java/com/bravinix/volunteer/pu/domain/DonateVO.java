/*
 * Holds one entry that links a String member id, name, real name and head image url to an int sale
 * activity id, with a creation time and a times count. Only createTime, realName and times have
 * getters; the rest are set but not read in this class.
 */
package com.bravinix.volunteer.pu.domain;

public class DonateVO {
	private String createTime;
	private String headUrl;
	private int id;
	/**
	 * The member id is a String while saleActId and id are ints, so they cannot be compared or
	 * swapped directly.
	 */
	private String memberId;
	private String name;
	private String realName;
	private int saleActId;
	private int times;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setSaleActId(int saleActId) {
		this.saleActId = saleActId;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

}
