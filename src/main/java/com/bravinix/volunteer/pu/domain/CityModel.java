/*
 * Holds a city name and its districts, kept as a LinkedList.
 */
package com.bravinix.volunteer.pu.domain;

import java.util.LinkedList;
import java.util.List;

public class CityModel {
	private LinkedList<DistrictModel> districtList;
	private String name;

	/**
	 * Leaves name and districtList null until they are set.
	 */
	public CityModel() {
	}

	public CityModel(String name, List<DistrictModel> districtList) {
		this.name = name;
		setDistrictList(districtList);
	}

	public LinkedList<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		// The argument must be a LinkedList or null; any other List type makes this cast throw
		// ClassCastException. The reference is kept, not copied.
		this.districtList = (LinkedList<DistrictModel>) districtList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
