// Stand-in for the Baidu Map SDK's SearchResult (BaiduLBS jar, not served by any registry): the
// base of the stand-in search answers, with their error state.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;

	public SearchResult() {
	}
}
