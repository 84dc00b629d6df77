// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult (BaiduLBS jar, not served by any
// registry): filled by the stand-in GeoCoder.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String province;
		public String city;
		public String district;

		public AddressComponent() {
		}
	}

	AddressComponent addressDetail;
	List<PoiInfo> poiList = new ArrayList<PoiInfo>();

	public ReverseGeoCodeResult() {
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
