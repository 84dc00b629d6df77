/*
 * Wraps a location client that is configured once in the constructor. start records the callback
 * and starts the client. Each location delivered to the registered listener is first persisted
 * through SPUtils and then handed to whichever callback is currently set. stop clears the callback
 * before stopping the client, so any result delivered afterwards is only saved.
 */
package com.bravinix.volunteer.pu.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务：由Application创建一个实例。每次定位结果先存为"lat:lng"和地址（SPUtils.saveGPS），
 * 有城市时存为GPS城市，再交给最近一次start传入的回调（可以为null）。坐标为百度经纬度bd09ll。
 */
public class LocationService {

	private LocationClient client;
	private GPSInterface gpsInterface;

	/**
	 * 定位结果回调
	 */
	public interface GPSInterface {
		void callBack(BDLocation location);
	}

	public LocationService(Context context) {
		client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				SPUtils.saveGPS(location.getLatitude(), location.getLongitude(), location.getAddrStr());
				// isEmpty2 also rejects a literal "null", so the stored city is overwritten only
				// by a usable name.
				if (!StringUtils2.isEmpty2(location.getCity())) {
					SPUtils.setGPSCity(location.getCity());
				}
				// The field itself is read at delivery time, not a captured copy, so the callback
				// from the latest start receives each result.
				if (gpsInterface != null) {
					gpsInterface.callBack(location);
				}
			}
		});
	}

	/**
	 * 开始定位，结果交给gpsInterface（为null时只保存结果）
	 */
	public void start(GPSInterface gpsInterface) {
		this.gpsInterface = gpsInterface;
		client.start();
	}

	/**
	 * 停止定位，之后不再回调
	 */
	public void stop() {
		gpsInterface = null;
		client.stop();
	}
}
