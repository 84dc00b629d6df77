/*
 * Holds one integral history entry: content text, creation time, id, the integral amount and an
 * int way code. Content, integral and way have getters.
 */
package com.bravinix.volunteer.pu.domain;

public class HistoryIntegralVO {
	private String content;
	private String createTime;
	private int id;
	/**
	 * Integral is an int with no sign or range check, so any value passed in is stored as is.
	 */
	private int integral;
	private int way;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getWay() {
		return way;
	}

	public void setWay(int way) {
		this.way = way;
	}

}
