/*
 * Lets the user pick a place by panning a map under a fixed center pin, then returns the chosen
 * place to the caller as an activity result. Each time the map settles, its center point feeds one
 * of two searches. With no address keyword, a reverse geocode fills the nearby list with points of
 * interest. With a keyword, a nearby keyword search within 3000 m fills it instead. Typing in the
 * search box runs a city search in the city of the first location fix; tapping a match recenters
 * the map, and tapping a nearby entry resolves it through MapUtils into a PCDVO that is returned
 * under "pcd".
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.adapter.PoiAdapter;
import com.bravinix.volunteer.pu.adapter.PoiSearchAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.PCDVO;
import com.bravinix.volunteer.pu.util.LocationService;
import com.bravinix.volunteer.pu.util.MapUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MoveLocationActivity
 * @Description: 移动图上定位
 */
public class MoveLocationActivity extends BaseActivity implements
        OnGetGeoCoderResultListener {
    private ImageView backImg;
    private TextView title;
    private ImageView centerImg;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Latest fix from the location service. It is still null when processLogic hands it to
     * PoiSearchAdapter, because the location service is started only after that call.
     */
    private LatLng locationLatLng;
    /**
     * Cleared by the first location callback, so only that fix recenters the map; later fixes just
     * move the location dot.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    /**
     * Allows one automatic pick of the first city-search result. The first result set handled
     * while address is empty clears it for good, and so does the pick itself.
     */
    private boolean isFirstSet = true;
    /**
     * Stays null until a location callback creates it, so map settles before the first fix skip
     * the reverse geocode.
     */
    private GeoCoder geoCoder;
    /**
     * List of places around the map center, backed by poiInfos; it shares screen space with
     * searchPois, and each path toggles which one is visible.
     */
    private ListView poisLL; // !< pois
    private PoiAdapter poiAdapter;
    /**
     * City of the latest fix; while it is empty, typing in the search box shows a dialog instead
     * of searching.
     */
    private String city;
    private RelativeLayout topRL; // !< 搜索布局
    private ImageView delImg; // !< 删除地址
    private EditText searchAddress; // !< 搜索地址
    /**
     * Shows matches for the typed text, backed by poiSearchInfos; it replaces poisLL on screen
     * while a non-empty query is active.
     */
    private ListView searchPois; // !< 搜索地址结果展示
    private PoiSearchAdapter poiSearchAdapter;
    /**
     * Runs the typed city search; its result listener is attached in afterTextChanged rather than
     * here.
     */
    private PoiSearch poiSearch;

    @Override
    public void getAccessNetSuccessData(String url, String result) {

    }

    /**
     * Runs the keyword nearby search started when the map settles; its results replace poiInfos.
     */
    private PoiSearch poiSearch2;

    /**
     * Backing list of searchPois, emptied and refilled by each city-search result.
     */
    private List<PoiInfo> poiSearchInfos = new ArrayList<PoiInfo>();
    /**
     * Backing list of poisLL, written by both the reverse-geocode path and the nearby-search path;
     * whichever result arrives last decides what the list shows.
     */
    private List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();

    /**
     * Keyword that switches the map-settle handler from reverse geocoding to nearby search. It
     * starts from the intent, becomes the name of a tapped search match, and is reset to an empty
     * string when the search box is cleared.
     */
    private String address;

    @Override
    protected void getIntentData() {
        // When non-empty, this extra is typed into the search box once a fix arrives, and it
        // serves as the nearby-search keyword on every map settle.
        address = getIntent().getStringExtra("address");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.move_location);
        backImg = getViewById(R.id.vol_back);
        title = getViewById(R.id.vol_title);
        centerImg = getViewById(R.id.centerImg);
        mMapView = getViewById(R.id.main_bdmap);
        // All map calls below go through this BaiduMap taken from the view.
        mBaiduMap = mMapView.getMap();
        poisLL = getViewById(R.id.main_pois);

        topRL = getViewById(R.id.main_top_RL);

        delImg = getViewById(R.id.delImg);
        searchAddress = getViewById(R.id.main_search_address);
        searchPois = getViewById(R.id.main_search_pois);
        // Created here but given its listener only when text is typed.
        poiSearch = PoiSearch.newInstance();

        poiSearch2 = PoiSearch.newInstance();
        poiSearch2.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult arg0) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult arg0) {

            }

            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Empty or missing results return early, so poiInfos keeps its previous places
                // instead of being emptied.
                if (poiResult == null || poiResult.getAllPoi() == null
                        || poiResult.getAllPoi().isEmpty()) {
                    return;
                }
                System.out
                        .println("===========poiResult.getAllPoi().size()======="
                                + poiResult.getAllPoi().size());
                if (!poiInfos.isEmpty()) {
                    poiInfos.clear();
                }
                // These results belong to the nearby list, so it is brought back in front of the
                // search matches.
                poisLL.setVisibility(View.VISIBLE);
                searchPois.setVisibility(View.GONE);
                poiInfos.addAll(poiResult.getAllPoi());

                System.out
                        .println("===========poiResult.getAllPoi()============="
                                + JSON.toJSONString(poiResult.getAllPoi()));
                // The adapter shares poiInfos, so a notify is enough to redraw with the new
                // places.
                poiAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void setListener() {

        // 返回
        backImg.setOnClickListener(this);

        // 点击地址之后获取省市区并返回
        poisLL.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Rows come from poiAdapter over poiInfos, so each item is a PoiInfo.
                PoiInfo poi = (PoiInfo) parent.getItemAtPosition(position);
                // The result is set and the activity finished only inside this callback, once
                // MapUtils has delivered a PCDVO for the tapped place.
                MapUtils.getPCDByLatLng(MoveLocationActivity.this, poi,
                        new MapUtils.PCDInterface() {

                            @Override
                            public void callBack(PCDVO pcdVO) {
                                // Reuses the launching intent as the result, so its original
                                // extras, such as address, travel back along with "pcd".
                                Intent intent = getIntent();
                                intent.putExtra("pcd", pcdVO);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });

            }
        });

        // 清除地址
        delImg.setOnClickListener(this);

        // 点击搜索地址
        searchPois.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                PoiInfo item = (PoiInfo) parent.getItemAtPosition(position);
                // A null row is ignored, leaving the map and lists unchanged.
                if (item == null) {
                    return;
                }

                // 跳到选中的位置中心
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(
                        item.location, 18);
                // When this animation ends, the map-settle handler searches around the new center;
                // address is assigned next, so that search uses this match's name as its keyword.
                mBaiduMap.animateMapStatus(status);

                // A non-empty address switches every later map settle to a nearby keyword search.
                address = item.name;
                VolunteerApplication.hideInput(MoveLocationActivity.this);
                poisLL.setVisibility(View.VISIBLE);
                searchPois.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        title.setText("地点选择");
        // 图片为大头针
        Bitmap mbmResBLarge = BitmapFactory.decodeResource(getResources(),
                R.mipmap.baidumap_ico_poi_on);
        // The pin icon's height becomes bottom padding on the centered image. If that image has
        // the same height h, the view is 2h tall and centered, so the image spans from h above the
        // center down to the center, and its bottom tip marks the point under it.
        int padding = mbmResBLarge.getHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        centerImg.setPadding(0, 0, 0, padding);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerImg.setLayoutParams(params);

        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        // Starting zoom 18 matches the zoom used when jumping to a fix or to a search match.
        MapStatus ms1 = new MapStatus.Builder().zoom(18).build();
        MapStatusUpdate u1 = MapStatusUpdateFactory.newMapStatus(ms1);
        mBaiduMap.setMapStatus(u1);

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            // status.target is the point under the pin when a movement ends, and it is the only
            // input to the searches below.
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // 地图滑动之后执行获取商圈信息方法
                LatLng latLng = status.target;
                // 反地理编码获取商圈地址
                if (StringUtils2.isEmpty2(address)) {
                    System.out.println("111111111111111111111111111111111");
                    // geoCoder exists only after a location callback, so in this branch settles
                    // before the first fix do nothing.
                    if (geoCoder != null) {
                        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                                .location(latLng);
                        geoCoder.reverseGeoCode(reverseGeoCodeOption);
                    }
                } else {// 按关键字周边检索
                    System.out.println("22222222222222222222222222222222=========" + address);
                    // Asks for up to 50 places matching address within 3000 m of the center,
                    // nearest first; poiSearch2's listener then replaces poiInfos.
                    poiSearch2
                            .searchNearby(new PoiNearbySearchOption()
                                    .keyword(address)
                                    .sortType(
                                            PoiSortType.distance_from_near_to_far)
                                    .location(latLng).radius(3000)
                                    .pageCapacity(50));
                }

            }

            @Override
            public void onMapStatusChange(MapStatus status) {

            }
        });

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // NORMAL mode draws the location dot without following it; the true flag shows heading,
        // and the null marker keeps the default icon.
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, null));

        // 地址适配器
        if (poiSearchAdapter == null) {
            poiSearchAdapter = new PoiSearchAdapter(this, poiSearchInfos,
                    locationLatLng);
            searchPois.setAdapter(poiSearchAdapter);
        }
        if (poiAdapter == null) {
            poiAdapter = new PoiAdapter(this, poiInfos);
            poisLL.setAdapter(poiAdapter);
        }

        // 服务获取地址
        Util.getApp().locationService.start(new LocationService.GPSInterface() {

            // Handles fixes from the location service, which onDestroy stops; a null fix or a
            // missing map is ignored.
            @Override
            public void callBack(BDLocation location) {
                if (location == null) {
                    return;
                }
                if (mBaiduMap == null) {
                    return;
                }
                // Updates the location dot with the fix's accuracy radius and heading.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                // Only the first fix moves the camera, so later fixes never pull the map away from
                // where the user panned.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLngZoom(ll, 18);
                    mBaiduMap.animateMapStatus(u);
                }
                locationLatLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // Once set, this city enables the typed search below.
                city = location.getCity();

                // The watcher is added inside the fix callback, so typed searches run only after a
                // fix and can use city.
                searchAddress.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the text, by hand or through delImg, hides the keyboard,
                        // returns to the nearby list and drops the keyword, so later settles
                        // reverse geocode again.
                        if (StringUtils2.isEmpty(s.toString())) {
                            VolunteerApplication
                                    .hideInput(MoveLocationActivity.this);
                            poisLL.setVisibility(View.VISIBLE);
                            searchPois.setVisibility(View.GONE);
                            address = "";
                        } else {

                            // Without a city the search cannot be scoped, so a dismiss-only dialog
                            // is shown and nothing is searched.
                            if (StringUtils2.isEmpty(city)) {
                                showBaseDialog("提示", "定位未完成，无法搜索", null, false,
                                        true, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                return;
                            }

                            searchPois.setVisibility(View.VISIBLE);
                            poisLL.setVisibility(View.GONE);
                            // Up to 50 matches for the typed text within the located city.
                            PoiCitySearchOption option = new PoiCitySearchOption();
                            option.keyword(s.toString());
                            option.city(city);
                            option.pageCapacity(50);
                            poiSearch.searchInCity(option);

                            poiSearch
                                    .setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

                                        @Override
                                        public void onGetPoiDetailResult(
                                                PoiDetailSearchResult arg0) {

                                        }

                                        @Override
                                        public void onGetPoiDetailResult(
                                                PoiDetailResult arg0) {

                                        }

                                        @Override
                                        public void onGetPoiResult(
                                                PoiResult poiResult) {
                                            // 先清除搜索出来的结果
                                            if (!poiSearchInfos.isEmpty()) {
                                                poiSearchInfos.clear();
                                                poiSearchAdapter
                                                        .notifyDataSetChanged();

                                            }

                                            if (null == poiResult
                                                    || null == poiResult
                                                    .getAllPoi()
                                                    || poiResult.getAllPoi()
                                                    .isEmpty()) {
                                                return;
                                            } else {
                                                poiSearchInfos
                                                        .addAll(poiResult
                                                                .getAllPoi());

                                                System.out
                                                        .println("===========poiResult.getAllPoi()============="
                                                                + JSON.toJSONString(poiResult
                                                                .getAllPoi()));
                                                poiSearchAdapter
                                                        .notifyDataSetChanged();

                                                // With no address keyword, the one-time automatic
                                                // pick is disabled before it can run.
                                                if (StringUtils2
                                                        .isEmpty2(address)) {
                                                    isFirstSet = false;
                                                }
                                                // 首次搜索时自动选中第一个结果
                                                if (isFirstSet) {
                                                    poisLL.setVisibility(View.VISIBLE);
                                                    searchPois
                                                            .setVisibility(View.GONE);
                                                    isFirstSet = false;
                                                    if(null == poiResult || null == poiResult
                                                            .getAllPoi() || poiResult
                                                            .getAllPoi().isEmpty()){
                                                        return;
                                                    }
                                                    // The click below runs searchPois's item listener,
                                                    // which reads position 0 from the adapter, recenters
                                                    // the map on that place and sets address to its
                                                    // name.
                                                    PoiInfo poiInfo = poiResult.getAllPoi().get(0);
                                                    if(null == poiInfo){
                                                        return;
                                                    }
                                                    // 设置数据
                                                    searchPois
                                                            .performItemClick(
                                                                    searchPois
                                                                            .getChildAt(0),
                                                                    0,
                                                                    searchPois
                                                                            .getItemIdAtPosition(0));
                                                }
                                            }

                                        }

                                        @Override
                                        public void onGetPoiIndoorResult(
                                                PoiIndoorResult arg0) {

                                        }
                                    });

                        }
                    }
                });

                // A GeoCoder is made for this fix and reverse geocodes it; with the activity as
                // listener, the nearby list fills with places around the fix.
                geoCoder = GeoCoder.newInstance();
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                        .location(new LatLng(location.getLatitude(), location
                                .getLongitude()));
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                geoCoder.setOnGetGeoCodeResultListener(MoveLocationActivity.this);

                // Typing the intent's address into the box fires the watcher above, starting the
                // city search that leads to the automatic first pick.
                if (!StringUtils2.isEmpty2(address)) {
                    searchAddress.setText(address);
                }

            }
        });
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * 反地理编码获取地址
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Empty or missing results return early, keeping the previous places.
        if (null == reverseGeoCodeResult
                || null == reverseGeoCodeResult.getPoiList()
                || reverseGeoCodeResult.getPoiList().isEmpty()) {
            return;
        }

        // 获取商圈

        if (!poiInfos.isEmpty()) {
            poiInfos.clear();
        }
        // Replaces poiInfos with places near the geocoded point; unlike the nearby-search path,
        // this leaves list visibility as it is.
        poiInfos.addAll(reverseGeoCodeResult.getPoiList());
        System.out
                .println("===========reverseGeoCodeResult.getPoiList()============="
                        + reverseGeoCodeResult.getPoiList().size()
                        + "=========="
                        + JSON.toJSONString(reverseGeoCodeResult.getPoiList()));
        poiAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 生命周期
        // 在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // activity 暂停时同时暂停地图控件
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mBaiduMap.setMyLocationEnabled(false);
        Util.getApp().locationService.stop();
        mMapView.onDestroy();
        // The geocoder and both searches are released here because each was created with
        // newInstance.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        mMapView = null;
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (poiSearch2 != null) {
            poiSearch2.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the back and clear buttons registered in setListener. Clearing the text sends an
        // empty string through afterTextChanged, which resets the keyword and lists.
        switch (v.getId()) {
            case R.id.vol_back:
                finish();
                break;
            case R.id.delImg:
                searchAddress.setText("");
                break;
            default:
                break;
        }

    }

}
