/*
 * Serializable wrapper around a single String member id, which is null until setMemberID is
 * called.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class MemberVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String memberID;

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

}
