/*
 * Serializable holder for a role: org id and name, an int user type, a logo and a waitVerifier
 * count. Org id, org name and user type are readable; logo and waitVerifier are only set.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class RolesVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String logo;
	private int orgId;
	private String orgName;
	/**
	 * userType is an int here, unlike the String of the same name in RecodeVO.
	 */
	private int userType;
	private int waitVerifier;

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setWaitVerifier(int waitVerifier) {
		this.waitVerifier = waitVerifier;
	}

}
