/*
 * Bundles a month label with one OrganizationVO. Both start null, and serializing this object also
 * serializes the held OrganizationVO, since that class is Serializable.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class OrgStarInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String currentMonth;
	private OrganizationVO orgVO;
	
	public String getCurrentMonth() {
		return currentMonth;
	}
	public void setCurrentMonth(String currentMonth) {
		this.currentMonth = currentMonth;
	}
	public OrganizationVO getOrgVO() {
		return orgVO;
	}
	public void setOrgVO(OrganizationVO amvo) {
		this.orgVO = amvo;
	}

}
