package com.bravinix.volunteer.pu.domain;

/**
 * Pairs an int code with a description string.
 */
public class ResultVO {
	private int code;
	private String desc;

	/**
	 * Leaves code at 0 and desc null, so a default-built instance reports code 0.
	 */
	public ResultVO() {
	}

	public ResultVO(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
