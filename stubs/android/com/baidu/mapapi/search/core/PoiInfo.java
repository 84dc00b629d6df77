// Stand-in for the Baidu Map SDK's PoiInfo (BaiduLBS jar, not served by any registry): one place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public LatLng location;

	public PoiInfo() {
	}
}
