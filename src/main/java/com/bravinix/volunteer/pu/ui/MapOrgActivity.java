/*
 * Shows volunteer organizations as markers on a Baidu map around the user's saved GPS position and
 * opens an organization's detail page when its marker is tapped. Once the location service calls
 * back, the map is centred on the point stored by SPUtils, the map listeners are attached and the
 * first organization list is requested. Later requests are triggered when the map is moved far
 * enough from the last query point. Each successful "get" response redraws all markers. The org
 * map filled by initOverlay is what the marker click listener reads to find which organization was
 * tapped.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.LocationService;
import com.bravinix.volunteer.pu.util.MapUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查看全部志愿组织地图界面
 */

public class MapOrgActivity extends BaseActivity {

    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private ImageView backImg;
    private TextView title;
    private TextView search;
    /**
     * Organizations keyed by id; the key matches each marker's z-index so a tapped marker can be
     * mapped back to its organization. Entries from earlier responses are not removed when markers
     * are redrawn.
     */
    private Map<Integer, OrganizationVO> map = new HashMap<Integer, OrganizationVO>();
    /**
     * Organizations from the latest successful response only; emptied and refilled on each one.
     */
    private ArrayList<OrganizationVO> orgList = new ArrayList<OrganizationVO>();
    /**
     * Map centre of the last camera-driven request; while null, distance is measured from the
     * stored GPS point with the larger threshold instead.
     */
    private MapStatus oldMapStatus;

    /**
     * Shared marker icon for every organization; recycled in onDestroy after the map is destroyed.
     */
    private BitmapDescriptor bd = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.map_org);
        backImg = getViewById(R.id.vol_back);
        title = getViewById(R.id.vol_title);
        search = getViewById(R.id.completion_info_btn);
        mMapView = (MapView) getViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
    }

    @Override
    protected void setListener() {
        backImg.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        search.setText("搜索");
        title.setText("阵地");
        title.setVisibility(View.VISIBLE);
        search.setVisibility(View.VISIBLE);

        // The callback ignores the location it is given and reads the position saved through
        // SPUtils as "lat:lng", so split[0] is latitude and split[1] longitude.
        Util.getApp().locationService.start(new LocationService.GPSInterface() {
            @Override
            public void callBack(BDLocation locaton) {
                String gps = SPUtils.getGPS();
                String[] split = gps.split(":");
                LatLng cen = new LatLng(Double.valueOf(split[0]),
                        Double.valueOf(split[1]));
                MapStatus mMapStatus = new MapStatus.Builder().target(cen)
                        .zoom(16).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(mMapStatus);

                if (mMapView != null) {
                    mMapView.setVisibility(View.VISIBLE);
                }
                // Listeners are attached only after the first camera move, so that centring the
                // map is not compared against a null oldMapStatus before a position exists.
                if (mBaiduMap != null && mMapStatusUpdate != null) {
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                    initListener();
                }
                CustomRequestParams params = new CustomRequestParams();
                // The query sends longitude and latitude from the same stored string, so the first
                // list matches the point the map was centred on.
                params.addQueryStringParameter("lng", split[1]);
                params.addQueryStringParameter("lat", split[0]);
                sendRequest("get", params,
                        "https://www.volunteer-service.example/services/v1/org-list-lnglat.action");
            }
        });
    }

    private void initListener() {
        // 对Marker的点击
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Works only because initOverlay sets each marker's z-index to the organization
                // id; a marker whose id is not in the map gives null here.
                OrganizationVO organizationVO = map.get(marker.getZIndex());
                Intent organizationIntent = new Intent(MapOrgActivity.this,
                        OrganizationDetailActivity2.class);
                organizationIntent.putExtra("from", "MapOrgActivity");
                organizationIntent.putExtra("orgId", organizationVO.getId());
                startActivity(organizationIntent);
                return true;
            }
        });
        // 地图状态改变相关接口
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             *
             * @param status
             *            地图状态改变开始时的地图状态
             */
            public void onMapStatusChangeStart(MapStatus status) {

            }

            /**
             * 地图状态变化中
             *
             * @param status
             *            当前地图状态
             */
            public void onMapStatusChange(MapStatus status) {
            }

            /**
             * 地图状态改变结束
             *
             * @param status
             *            地图状态改变结束后的地图状态
             */
            public void onMapStatusChangeFinish(MapStatus status) {
                // First move after start: a new list is fetched only once the centre is more than
                // 10000 from the stored GPS point; e.g. a pan of 4000 fetches nothing and leaves
                // oldMapStatus null.
                if (oldMapStatus == null) {
                    String gps = SPUtils.getGPS();
                    String[] split = gps.split(":");
                    LatLng cen = new LatLng(Double.valueOf(split[0]),
                            Double.valueOf(split[1]));

                    double distance = DistanceUtil.getDistance(cen,
                            status.target);
                    if (distance > 10000) {
                        CustomRequestParams params = new CustomRequestParams();
                        params.addQueryStringParameter("lng",
                                "" + status.target.longitude);
                        params.addQueryStringParameter("lat",
                                "" + status.target.latitude);
                        sendRequest("get", params,
                                "https://www.volunteer-service.example/services/v1/org-list-lnglat.action");
                        // Recording the status switches later moves to the 3000 threshold measured
                        // from this point.
                        oldMapStatus = status;
                    }
                } else {
                    // MapUtils takes longitude before latitude for each point, unlike the LatLng
                    // order used elsewhere.
                    double distance = MapUtils.getDistance(
                            oldMapStatus.target.longitude,
                            oldMapStatus.target.latitude, status.target.longitude,
                            status.target.latitude);

                    if (distance > 3000) {
                        CustomRequestParams params = new CustomRequestParams();
                        params.addQueryStringParameter("lng",
                                "" + status.target.longitude);
                        params.addQueryStringParameter("lat",
                                "" + status.target.latitude);
                        sendRequest("get", params,
                                "https://www.volunteer-service.example/services/v1/org-list-lnglat.action");
                        oldMapStatus = status;
                    }
                }

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }
        });
    }

    /**
     * Adds one marker per organization and records it in the id map. The z-index carries the id
     * for the click lookup, so two organizations with the same id would share one map entry.
     */
    private void initOverlay(ArrayList<OrganizationVO> list) {
        for (OrganizationVO organizationVO : list) {
            // add marker overlay
            map.put(organizationVO.getId(), organizationVO);
            LatLng llA = new LatLng(organizationVO.getLat(), organizationVO
                    .getLng());
            // The map may already be null after onDestroy if a response arrives late; the org is
            // still stored in the map but no marker is drawn.
            if (mBaiduMap != null) {
                OverlayOptions ooA = new MarkerOptions().position(llA).icon(bd)
                        .zIndex(organizationVO.getId());
                mBaiduMap.addOverlay(ooA);
            }
        }
    }

    @Override
    public void getAccessNetSuccessData(String actionTag, String result) {
        // Only responses for the "get" tag used by every request in this class are handled.
        if ("get".equals(actionTag)) {
            if (StringUtils2.isEmpty(result)) {
                return;
            }
            HashMap<Object, Object> organizations = XUtilsUtil
                    .getOrganizations(result);
            if (organizations != null) {
                ResultVO resultVO = (ResultVO) organizations.get("result");
                // Only code 1 replaces what is drawn; any other code or a parse failure leaves the
                // current markers on the map.
                if (resultVO.getCode() == 1) {
                    if (mBaiduMap != null) {
                        // Clears all overlays before drawing, so markers from the previous area do
                        // not pile up.
                        mBaiduMap.clear();
                    }
                    if (!orgList.isEmpty()) {
                        orgList.clear();
                    }
                    orgList.addAll((ArrayList<OrganizationVO>) organizations
                            .get("lists"));
                    initOverlay(orgList);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vol_back:
                finish();
                break;
            case R.id.completion_info_btn:
                Intent searchIntent = new Intent(this, SearchOrgActivity.class);
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    protected void onPause() {
        // Forwards pause and resume to the MapView, which Baidu's map view requires, and reports
        // page start and end to the analytics agent.
        mMapView.onPause();
        super.onPause();
        MobclickAgent.onPageEnd("MapOrgActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
        MobclickAgent.onPageStart("MapOrgActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared location service so its callback no longer runs for this screen. The
        // view is destroyed before the fields are nulled, and the null checks in the location and
        // response handlers rely on that.
        mBaiduMap.setMyLocationEnabled(false);
        Util.getApp().locationService.stop();
        mMapView.onDestroy();
        mBaiduMap = null;
        mMapView = null;
        // The icon is recycled only after the map holding markers that use it has been destroyed.
        bd.recycle();
    }
}
