/*
 * Serializable holder for a single int setting named mobile, which is 0 until set.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class MemberPrivacySetVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private int mobile;

	public int getMobile() {
		return mobile;
	}

	public void setMobile(int mobile) {
		this.mobile = mobile;
	}

}
