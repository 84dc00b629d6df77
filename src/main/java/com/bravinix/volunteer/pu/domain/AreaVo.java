/*
 * Holds an ordered province list alongside a map that relates provinces to cities. Both are
 * supplied by callers and returned as the same references.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地区信息实体类
 */
public class AreaVo implements Serializable {
	private static final long serialVersionUID = 1L;

	// 按序存放所有省份
	private List<String> provinces;

	// 保存所有省市对应关系
	private Map<String, ?> shengToShi;

	public Map<String, ?> getShengToShi() {
		return shengToShi;
	}

	public void setShengToShi(Map<String, ?> shengToShi) {
		this.shengToShi = shengToShi;
	}

	public List<String> getProvinces() {
		return provinces;
	}

	public void setProvinces(List<String> provinces) {
		this.provinces = provinces;
	}

}
