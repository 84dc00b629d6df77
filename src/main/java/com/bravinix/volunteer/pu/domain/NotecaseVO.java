/*
 * Holds one entry with content text, creation time, id and a money amount; every field except id
 * has a getter.
 */
package com.bravinix.volunteer.pu.domain;

public class NotecaseVO {
	private String content;
	private String createTime;
	private int id;
	/**
	 * Money is a boxed Double, so it is null until set. Unboxing an unset getMoney result into a
	 * double throws NullPointerException.
	 */
	private Double money;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

}
