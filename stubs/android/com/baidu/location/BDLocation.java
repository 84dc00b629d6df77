// Stand-in for the Baidu Location SDK's BDLocation (BaiduLBS jar, not served by any registry).
// A plain value holder filled by the stand-in LocationClient from the location setting; no
// location device is behind it.
package com.baidu.location;

public class BDLocation {

	/** locType of a fix (the stand-in's fixes all carry this one). */
	public static final int TypeGPSLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	/** locType when no location could be had (no location setting). */
	public static final int TypeServerError = 167;

	int locType = TypeServerError;
	double latitude;
	double longitude;
	float radius;
	float direction;
	String province;
	String city;
	String district;
	String addrStr;

	public BDLocation() {
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDirection() {
		return direction;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
