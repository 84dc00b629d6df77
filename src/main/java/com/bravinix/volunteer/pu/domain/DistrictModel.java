/*
 * Pairs a district name with a zipcode. The no-arg constructor leaves both null. Only the name can
 * be read or changed afterwards, because the zipcode is set only through the two-argument
 * constructor.
 */
package com.bravinix.volunteer.pu.domain;

public class DistrictModel {
	private String name;
	private String zipcode;

	public DistrictModel() {
	}

	public DistrictModel(String name, String zipcode) {
		this.name = name;
		this.zipcode = zipcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
