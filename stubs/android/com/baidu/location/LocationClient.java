// Stand-in for the Baidu Location SDK's LocationClient (BaiduLBS jar, not served by any registry).
// No location device and no network location are rebuilt: the position comes from Java system
// properties (the "location setting"):
//   baidu.location.latitude, baidu.location.longitude  (BD-09 degrees; both needed for a fix)
//   baidu.location.province, baidu.location.city, baidu.location.district, baidu.location.address
// start() and requestLocation() hand one BDLocation to every registered listener, posted on the
// main thread. Without latitude/longitude the BDLocation reports no location: locType
// TypeServerError, 0/0 and null province/city/district/address. The scan span is kept but
// not repeated: each start()/requestLocation() gives one value.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String PROP_LATITUDE = "baidu.location.latitude";
	public static final String PROP_LONGITUDE = "baidu.location.longitude";
	public static final String PROP_PROVINCE = "baidu.location.province";
	public static final String PROP_CITY = "baidu.location.city";
	public static final String PROP_DISTRICT = "baidu.location.district";
	public static final String PROP_ADDRESS = "baidu.location.address";

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliver();
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** The location setting read now (stand-in only; also used by the stand-in GeoCoder). */
	public static BDLocation readSetting() {
		BDLocation location = new BDLocation();
		String lat = System.getProperty(PROP_LATITUDE);
		String lng = System.getProperty(PROP_LONGITUDE);
		if (lat == null || lng == null) {
			return location;
		}
		try {
			location.latitude = Double.parseDouble(lat.trim());
			location.longitude = Double.parseDouble(lng.trim());
		} catch (NumberFormatException e) {
			location.latitude = 0;
			location.longitude = 0;
			return location;
		}
		location.locType = BDLocation.TypeGPSLocation;
		location.province = System.getProperty(PROP_PROVINCE);
		location.city = System.getProperty(PROP_CITY);
		location.district = System.getProperty(PROP_DISTRICT);
		location.addrStr = System.getProperty(PROP_ADDRESS);
		return location;
	}

	private void deliver() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A stop() before the value comes through drops it.
				if (!started) {
					return;
				}
				BDLocation location = readSetting();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
