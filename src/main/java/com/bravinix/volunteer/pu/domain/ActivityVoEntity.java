/*
 * Pairs a currentType string with an ActivityVO. Neither setter checks for null, so both fields
 * stay null until they are set.
 */
package com.bravinix.volunteer.pu.domain;

public class ActivityVoEntity {
	private String currentType;
	private ActivityVO actVo;

	public String getCurrentType() {
		return currentType;
	}

	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}

	public ActivityVO getActVo() {
		return actVo;
	}

	public void setActVo(ActivityVO actVo) {
		this.actVo = actVo;
	}

}
