/*
 * Plain bean for a city: id, display name and a short code, with no checks on any of them.
 */
package com.bravinix.volunteer.pu.domain;

public class CityVo {
	private String cityName;
	private int id;
	/**
	 * Stored as given; nothing here checks its length or case.
	 */
	private String shortCode;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShortCode() {
		return shortCode;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

}
