package com.bravinix.volunteer.pu.domain;

import com.baidu.mapapi.model.LatLng;
import java.io.Serializable;

public class PCDVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	private String city;
	private String district;
	private LatLng latLng;
	private String name;
	private String province;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

}
