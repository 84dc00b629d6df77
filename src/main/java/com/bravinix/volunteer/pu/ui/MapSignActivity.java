/*
 * Lets a volunteer sign in to or out of one activity, given as the "activity" intent extra, when
 * they are near the activity's location. A Baidu map shows the activity point with a circle of
 * radius 3000 and the user's live position from a LocationClient that reports every 5000 ms. The
 * latest fix is kept in llCurrent. The click handlers refuse a sign-in or sign-out when there is
 * no fix or the distance to the activity exceeds 3000; otherwise they send a scan request. The
 * "refresh" request loads the user's records and everyone's records into a list and a grid.
 * Whether the user has any record decides which of the sign-in and sign-out buttons is enabled. A
 * successful sign whose type is not 70, 80 or 90 triggers a refresh.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.MapSignAllRecordAdapter;
import com.bravinix.volunteer.pu.adapter.MapSignMyRecordAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.RecordVO2;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.SwipeLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import m.framework.utils.Utils;

public class MapSignActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    private MapView mMapView;
    private ImageView backImg;
    private TextView title;
    private TextView signCountText;
    private BaiduMap mBaiduMap;
    /**
     * Not read anywhere in this class.
     */
    private boolean isFirstLoc = true;
    public MyLocationListenner myListener = new MyLocationListenner();
    private GridView signCountGridView;
    private ListView myListView;
    private int margin;
    private int horizontalSpacing;
    private int columnWidth;
    private View myEmpty;
    private View allEmpty;
    /**
     * Column count for the all-records grid; also used to work out columnWidth.
     */
    private int numColumns = 5;
    private TextView myTimeText;
    private MapSignMyRecordAdapter myAdapter;
    private MapSignAllRecordAdapter allAdapter;
    private ArrayList<RecordVO2> allList = new ArrayList<RecordVO2>();
    private ArrayList<RecordVO2> myList = new ArrayList<RecordVO2>();
    private int padding;
    /**
     * Activity location from the intent extra; centre of the drawn circle and reference point for
     * every distance check.
     */
    private LatLng llCircle;
    /**
     * Latest location fix; null until the first fix arrives, which the click handlers treat as out
     * of range.
     */
    private LatLng llCurrent;
    private TextView signInText;
    private TextView signOutText;
    private SwipeLayout swipe;
    LocationClient mLocClient;
    private ActivityVO activityVO;

    BitmapDescriptor bd = BitmapDescriptorFactory
            .fromResource(R.mipmap.baidumap_ico_poi_on);
    private BitmapUtils bitmapUtils;

    @Override
    protected void getIntentData() {
        // Every later step uses activityVO, so the extra must be present or processLogic fails on
        // its first access.
        activityVO = (ActivityVO) getIntent().getSerializableExtra("activity");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.map_sign);
        backImg = getViewById(R.id.vol_back);
        title = getViewById(R.id.vol_title);
        swipe = getViewById(R.id.swipe);
        signInText = getViewById(R.id.signInText);
        signOutText = getViewById(R.id.signOutText);
        myTimeText = getViewById(R.id.myTimeText);
        signCountText = getViewById(R.id.signCountText);
        myListView = getViewById(R.id.myListView);
        signCountGridView = getViewById(R.id.signCountGridView);
        mMapView = (MapView) getViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
    }

    @Override
    protected void setListener() {
        backImg.setOnClickListener(this);
        swipe.setOnRefreshListener(this);
        signInText.setOnClickListener(this);
        signOutText.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        horizontalSpacing = Utils.dipToPx(this, 5);
        margin = Utils.dipToPx(this, 10);
        padding = Utils.dipToPx(this, 5);
        // Width left for each grid cell after margin and padding on both sides and one spacing per
        // column. For example, if a 1080-pixel screen gives margin 30, padding 15 and spacing 15,
        // the result is (1080 - 90 - 75) / 5 = 183.
        columnWidth = (Utils.getScreenWidth(this) - (margin + padding) * 2 - horizontalSpacing
                * numColumns)
                / numColumns;
        title.setText("签到");
        signCountGridView.setNumColumns(numColumns);
        myEmpty = LayoutInflater.from(this).inflate(R.layout.empty_item, null);
        TextView emptyText = (TextView) myEmpty
                .findViewById(R.id.emptyText);
        emptyText.setText("暂无数据");
        myEmpty.setVisibility(View.GONE);
        allEmpty = LayoutInflater.from(this).inflate(R.layout.empty_item, null);
        TextView allemptyText = (TextView) allEmpty
                .findViewById(R.id.emptyText);
        allemptyText.setText("暂无数据");
        allEmpty.setVisibility(View.GONE);
        ((ViewGroup) myListView.getParent()).addView(myEmpty);
        myListView.setEmptyView(myEmpty);
        ((ViewGroup) signCountGridView.getParent()).addView(allEmpty);
        signCountGridView.setEmptyView(allEmpty);
        // Adapters are created once around the shared lists; later loads change the lists in place
        // and call notifyDataSetChanged.
        if (myAdapter == null) {
            myAdapter = new MapSignMyRecordAdapter(this, myList);
            myListView.setAdapter(myAdapter);
        }
        if (allAdapter == null) {
            allAdapter = new MapSignAllRecordAdapter(this, allList, bitmapUtils,
                    columnWidth);
            signCountGridView.setAdapter(allAdapter);
        }
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // The zoom is set before the first fix; the later newLatLng update only moves the centre
        // and keeps this zoom.
        MapStatus mMapStatus = new MapStatus.Builder().zoom(14).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll fixes are in the map's own coordinate system, so they can be compared directly
        // with the activity's lat and lng.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix every 5000 ms, which keeps llCurrent current while the page is open.
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        llCircle = new LatLng(activityVO.getLat(), activityVO.getLng());
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newLatLng(llCircle);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        // 活动地点标记
        OverlayOptions ooA = new MarkerOptions().position(llCircle).icon(bd)
                .zIndex(9).draggable(true);
        mBaiduMap.addOverlay(ooA);

        CircleOptions circleOptions = new CircleOptions().fillColor(0x221EBCD4)
                .center(llCircle).stroke(new Stroke(1, 0xAA1EBCD4))
                .radius(3000);
        mBaiduMap.addOverlay(circleOptions);
        // The records are loaded once at start-up; pulling the swipe layout calls the same method
        // again.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    public void getData() {
        CustomRequestParams params = new CustomRequestParams();
        params.addQueryStringParameter("memberID", SPUtils.getMemberFromShared()
                .getMemberID());
        params.addQueryStringParameter("actId", "" + activityVO.getId());
        // sendRequest returning false means no request went out, so no response will stop the
        // spinner; it is stopped here instead.
        if (!sendRequest("refresh", params,
                "https://www.volunteer-service.example/services/v1/my-sign-record.action")) {
            if (swipe != null) {
                swipe.setRefreshing(false);
            }
        }

    }

    @Override
    public void getAccessNetSuccessData(String actionTag, String result) {
        if ("refresh".equals(actionTag)) {
            // The spinner is stopped before any checks so an empty or unparsable reply does not
            // leave it running.
            swipe.setRefreshing(false);

            if (StringUtils2.isEmpty(result)) {
                return;
            }
            HashMap<Object, Object> mySignRecord = XUtilsUtil
                    .getMySignRecord(result);
            if (mySignRecord != null) {
                // Both lists are emptied before refilling, and a missing key leaves that list
                // empty, which shows its empty view.
                if (!myList.isEmpty()) {
                    myList.clear();
                }
                if (mySignRecord.get("myRecords") != null) {
                    myList.addAll((Collection<RecordVO2>) mySignRecord
                            .get("myRecords"));
                }
                myAdapter.notifyDataSetChanged();

                if (!allList.isEmpty()) {
                    allList.clear();
                }
                if (mySignRecord.get("allRecords") != null) {
                    allList.addAll((Collection<RecordVO2>) mySignRecord
                            .get("allRecords"));
                }
                allAdapter.notifyDataSetChanged();
                myTimeText
                        .setText(DateUtil.minByHour2(Integer.valueOf(""
                                + mySignRecord.get("finishTimes"))));
                signCountText.setText("签到人员（"
                        + mySignRecord.get("allSignCounts") + "人次签入签出，"
                        + mySignRecord.get("allFinishCounts") + "人完成活动）");
                // The buttons are toggled from the user's own records only, whatever the
                // all-records data holds.
                signBtnStatus(myList);

            }
        } else if ("sign".equals(actionTag)) {
            cancelProgress();
            HashMap<Object, Object> result2 = XUtilsUtil.getIndexScan(result);
            if (result2 == null) {
                showToast("请求失败,请稍后再试...", true);
                return;
            }
            ResultVO resultVO = (ResultVO) result2.get("result");
            if (resultVO.getCode() == 0) {
                showToast(resultVO.getDesc(), true);
                return;
            }

            // Types 70, 80 and 90 end here without a reload; any other successful type reloads the
            // records so the buttons follow the new state.
            int type = (Integer) result2.get("type");
            if (type == 70 || type == 80 || type == 90) {

            } else {
                onRefresh();
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            llCurrent = new LatLng(location.getLatitude(),
                    location.getLongitude());
            double distance2 = DistanceUtil.getDistance(llCircle, llCurrent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vol_back:
                finish();
                break;
            case R.id.signInText:
                // With no fix yet, the distance is Double.MAX_VALUE, so the out-of-range dialog is
                // shown instead of sending a request.
                double distance2 = llCurrent == null ? Double.MAX_VALUE : DistanceUtil.getDistance(llCircle,
                        llCurrent);
                if (distance2 > 3000) {
                    showBaseDialog("提示", "不在有效打卡范围内", null, false, false,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                }
                signRecord("正在签入,请稍后...");
                break;
            case R.id.signOutText:
                // Same range rule as sign-in: no fix or more than 3000 from the activity point
                // blocks the request.
                double dis = llCurrent == null ? Double.MAX_VALUE : DistanceUtil.getDistance(llCircle, llCurrent);
                if (dis > 3000) {
                    showBaseDialog("提示", "不在有效打卡范围内", null, false, false,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                }
                signRecord("正在签出,请稍后...");
                break;
        }
    }

    /**
     * Callers reach this only after the range check, so llCurrent is non-null here. The same scan
     * action serves both sign-in and sign-out; the message only changes the progress text.
     */
    private void signRecord(String message) {
        CustomRequestParams params = new CustomRequestParams();
        params.addQueryStringParameter("lat", "" + llCurrent.latitude);
        params.addQueryStringParameter("lng", "" + llCurrent.longitude);
        params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared()
                .getMemberID());
        params.addQueryStringParameter("code", "activity:"
                + activityVO.getActivityCode());
        showProgress(message, false, false, null);
        // If the request is not sent, the progress dialog is closed here because no "sign"
        // response will arrive to cancel it.
        if (!sendRequest("sign", params,
                "https://www.volunteer-service.example/services/v1/scan.action")) {
            cancelProgress();
        }
    }


    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    private void signBtnStatus(ArrayList<RecordVO2> resultList) {

        // Any record at all counts as signed in: sign-in is greyed and made unclickable and
        // sign-out becomes active. With no records the roles are reversed.
        if (resultList != null && !resultList.isEmpty()) {
            signInText.setBackgroundResource(R.drawable.shape_background);
            signInText
                    .setTextColor(getResources().getColor(R.color.font_a7_color));
            signInText.setClickable(false);
            signOutText.setBackgroundResource(R.drawable.shape_blue_background);
            signOutText.setTextColor(getResources().getColor(R.color.white));
            signOutText.setClickable(true);
        } else {
            signInText.setBackgroundResource(R.drawable.shape_blue_background);
            signInText.setTextColor(getResources().getColor(R.color.white));
            signInText.setClickable(true);
            signOutText.setBackgroundResource(R.drawable.shape_background);
            signOutText
                    .setTextColor(getResources().getColor(R.color.font_a7_color));
            signOutText.setClickable(false);
        }
    }
}
