// Stand-in for the Baidu Map SDK's PoiDetailResult (BaiduLBS jar, not served by any registry); the
// stand-in PoiSearch never sends one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	public PoiDetailResult() {
	}
}
