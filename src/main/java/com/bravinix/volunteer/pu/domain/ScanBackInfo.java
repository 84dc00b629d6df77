/*
 * Pairs a member id with a message string; both are readable and writable and null until set.
 */
package com.bravinix.volunteer.pu.domain;

public class ScanBackInfo {
	private String memberId;
	private String msg;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
