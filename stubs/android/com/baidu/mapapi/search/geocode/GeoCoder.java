// Stand-in for the Baidu Map SDK's GeoCoder (BaiduLBS jar, not served by any registry).
// No geocoding service is rebuilt. reverseGeoCode answers, on the main thread, from the location
// setting of the stand-in LocationClient (system properties baidu.location.*): with a location set,
// the asked point gets that setting's province, city and district, and one PoiInfo at the asked
// point named by baidu.location.address when that is set (otherwise no POIs); with none set the
// answer is RESULT_NOT_FOUND with no address and no POIs. The answer goes to the listener set at
// the time it is delivered; destroy() stops later requests, not one already made.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed) {
			return false;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		BDLocation setting = LocationClient.readSetting();
		if (setting.getLocType() == BDLocation.TypeServerError) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
			address.province = setting.getProvince();
			address.city = setting.getCity();
			address.district = setting.getDistrict();
			result.addressDetail = address;
			if (setting.getAddrStr() != null) {
				PoiInfo poi = new PoiInfo();
				poi.name = setting.getAddrStr();
				poi.address = setting.getAddrStr();
				poi.location = option.location;
				result.poiList.add(poi);
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
