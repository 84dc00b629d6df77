/*
 * Holds a province name and its list of CityModel entries, storing the list as a LinkedList.
 */
package com.bravinix.volunteer.pu.domain;

import java.util.LinkedList;
import java.util.List;

public class ProvinceModel {
	private LinkedList<CityModel> cityList;
	private String name;

	public LinkedList<CityModel> getCityList() {
		return cityList;
	}

	/**
	 * The argument must be a LinkedList or null; any other List, such as an ArrayList, makes the
	 * cast throw ClassCastException. The list is kept by reference, so later changes by the caller
	 * show through getCityList.
	 */
	public void setCityList(List<CityModel> cityList) {
		this.cityList = (LinkedList<CityModel>) cityList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
