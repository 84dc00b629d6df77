/*
 * Serializable name and code pair with a click flag that callers can toggle. The id is never
 * stored on its own: getId returns the code.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class SkillVO implements Serializable {
	/**
	 * Fixed at 1, so serialized instances stay readable as long as this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private boolean click;
	private String code;
	private String name;

	/**
	 * Leaves name and code null and click false.
	 */
	public SkillVO() {
	}

	public SkillVO(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/** 字典项的id就是它的code（flash.action 的地名也在 code 里） */
	public String getId() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
