// Stand-in for the Baidu Map SDK's LatLng (BaiduLBS jar, not served by any registry): a point in
// degrees (BD-09 as the app uses them).
package com.baidu.mapapi.model;

public class LatLng implements java.io.Serializable {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}
