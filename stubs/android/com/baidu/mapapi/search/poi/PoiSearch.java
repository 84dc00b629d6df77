// Stand-in for the Baidu Map SDK's PoiSearch (BaiduLBS jar, not served by any registry).
// No place search service is rebuilt: every search is answered, on the main thread, with an empty
// PoiResult (RESULT_NOT_FOUND, an empty POI list), sent to the listener set at the time it is
// delivered; destroy() stops later searches, not one already made.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		return answerEmpty();
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		return answerEmpty();
	}

	public void destroy() {
		destroyed = true;
	}

	private boolean answerEmpty() {
		if (destroyed) {
			return false;
		}
		final PoiResult result = new PoiResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}
}
