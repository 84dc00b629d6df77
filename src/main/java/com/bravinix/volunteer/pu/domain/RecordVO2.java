/*
 * Holds three String fields, creation time, head image url and nickname, each with a getter and
 * setter; RecodeVO carries the same three among its other fields.
 */
package com.bravinix.volunteer.pu.domain;

public class RecordVO2 {
	private String createTime;
	private String headUrl;
	private String nickName;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

}
