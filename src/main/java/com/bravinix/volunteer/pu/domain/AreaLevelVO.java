/*
 * Pairs an int level with an eara string. It can be built empty and filled through the setters, or
 * filled in one step through the two-argument constructor.
 */
package com.bravinix.volunteer.pu.domain;

/**
 * 城市等级
 */
public class AreaLevelVO {
	private int level;
	private String eara;

	public AreaLevelVO() {
	}

	public AreaLevelVO(int level, String eara) {
		this.level = level;
		this.eara = eara;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getEara() {
		return eara;
	}

	public void setEara(String eara) {
		this.eara = eara;
	}

}
