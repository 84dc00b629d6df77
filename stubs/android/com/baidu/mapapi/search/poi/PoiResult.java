// Stand-in for the Baidu Map SDK's PoiResult (BaiduLBS jar, not served by any registry).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

	List<PoiInfo> allPoi = new ArrayList<PoiInfo>();

	public PoiResult() {
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
