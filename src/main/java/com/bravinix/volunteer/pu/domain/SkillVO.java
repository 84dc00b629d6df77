package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class SkillVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean click;
	private String code;
	private String id;
	private String name;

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

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
