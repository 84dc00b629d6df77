// Stand-in for the Baidu Map SDK's PoiCitySearchOption (BaiduLBS jar, not served by any
// registry): a keyword search in a city.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

	String city;
	String keyword;
	int pageCapacity;

	public PoiCitySearchOption() {
	}

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiCitySearchOption pageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		return this;
	}
}
