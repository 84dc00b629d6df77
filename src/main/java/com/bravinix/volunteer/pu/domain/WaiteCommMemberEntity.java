/*
 * Serializable pair of a time string and one WaiteCommentVolunteerVO. Both fields start null until
 * their setters are called.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class WaiteCommMemberEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String time;
	/**
	 * That class is Serializable too, so serializing this object also writes the nested record.
	 */
	private WaiteCommentVolunteerVO waiteCommentVO;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public WaiteCommentVolunteerVO getWaiteCommentVO() {
		return waiteCommentVO;
	}

	public void setWaiteCommentVO(WaiteCommentVolunteerVO waiteCommentVO) {
		this.waiteCommentVO = waiteCommentVO;
	}

}
