/*
 * Pairs a VolunteerStarVO with a currentMonth string. Both start null, so a caller reading the
 * stars must check that setStarsVo has already run.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class MemberStarInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private VolunteerStarVO starsVo;

	private String currentMonth;

	public VolunteerStarVO getStarsVo() {
		return starsVo;
	}

	public void setStarsVo(VolunteerStarVO starsVo) {
		this.starsVo = starsVo;
	}

	public String getCurrentMonth() {
		return currentMonth;
	}

	public void setCurrentMonth(String currentMonth) {
		this.currentMonth = currentMonth;
	}
}
