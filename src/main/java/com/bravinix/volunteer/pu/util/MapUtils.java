/*
 * Map helpers: a great-circle distance in metres between two longitude/latitude points, an
 * asynchronous reverse geocode that turns a PoiInfo location into a PCDVO, and a reader for
 * manifest meta-data strings. The reverse geocode reports through PCDInterface only on an
 * error-free result. Each call creates its own GeoCoder and destroys it either after the listener
 * fires or when the request cannot be started.
 */
package com.bravinix.volunteer.pu.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bravinix.volunteer.pu.domain.PCDVO;

public class MapUtils {

    private GeoCoder mSearch;
    private static final double EARTH_RADIUS = 6378137.0; // 赤道半径(单位m)

    /**
     * 转化为弧度
     *
     * @param d
     * @return
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 获取两点经纬度之间的距离
     *
     * @param lng1
     * @param lat1
     * @param lng2
     * @param lat2
     * @return 长度单位为米
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        // a is the latitude difference and b the longitude difference, both in radians.
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);

        // Haversine formula: s is the central angle in radians. For example, two equator points
        // one degree of longitude apart give b ≈ 0.0174533, so s ≈ 0.0174533 and about 111319.49 m
        // after scaling by EARTH_RADIUS.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places of a metre.
        s = Math.round(s * 10000) / 10000.0;     // 长度单位m
        return s;
    }

    public interface PCDInterface {
        void callBack(PCDVO pcdvo);
    }

    /**
     * The PCDVO takes province, city and district from the reverse-geocode result, and location,
     * name and address from poi itself. On a null or failed result, pcdInterface is never called.
     */
    public static void getPCDByLatLng(final Context context, final PoiInfo poi, final PCDInterface pcdInterface) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    PCDVO pcdvo = new PCDVO();
                    pcdvo.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                    pcdvo.setCity(reverseGeoCodeResult.getAddressDetail().city);
                    pcdvo.setDistrict(reverseGeoCodeResult.getAddressDetail().district);
                    pcdvo.setLatLng(poi.location);
                    pcdvo.setName(poi.name);
                    pcdvo.setAddress(poi.address);
                    pcdInterface.callBack(pcdvo);
                }
                // Destroys the coder after every result, successful or not, so each call releases
                // its own GeoCoder.
                geoCoder.destroy();
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }
        });
        // A false return means the request was not sent, so the listener cannot release the coder
        // and it is destroyed here instead.
        if (!geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(poi.location))) {
            geoCoder.destroy();
        }
    }

    /**
     * 获取manifest中的meta值
     * @param context
     * @param key
     * @return
     */
    public static String getMetaValue(Context context, String key) {
        // Stays null when context or key is null, when the package is not found, when there is no
        // meta-data bundle, or when the key has no string value.
        String value = null;
        if (context != null && key != null) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = (applicationInfo != null) ? (applicationInfo.metaData) : (null);
                if (metaData != null) {
                    value = metaData.getString(key);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return value;
    }


}
