/*
 * Builds the index page: a city-scoped header with figures, an ad banner, hot activities, the
 * member's own activities, volunteer recruitment and hot projects, plus shortcut tiles.
 * processLogic picks the city from saved preferences, writes it into the account_prov label and
 * calls onRefresh. onRefresh reads the city back from that label and either sends members with
 * missing binding or profile data to another screen, or posts the index request. The response
 * arrives in getAccessNetSuccessData, which refills the shared LinkedList fields and hands each
 * one to a set...Data method that rebuilds its container. myHandler drives the swipe spinner
 * throughout, and the host triggers reloads through tabClickRefresh and tabSwitchRefresh.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kevin.loopview.AdLoopView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseFragment;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.AdsVO;
import com.bravinix.volunteer.pu.domain.AdsVOList;
import com.bravinix.volunteer.pu.domain.CollectVO;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.domain.SaleActivityVO;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.IndexActivityLinearLayout;
import com.bravinix.volunteer.pu.view.IndexCollectLinearLayout;
import com.bravinix.volunteer.pu.view.IndexHotVolProLinearLayout;
import com.bravinix.volunteer.pu.view.NoLeftRightSwipeLayout;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.bravinix.volunteer.pu.zxing.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * setOnClickListener(this) compiles only because BaseFragment supplies View.OnClickListener; the
 * onClick below overrides it and serves every view wired in setListener.
 */
public class IndexFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private NoLeftRightSwipeLayout indexSwipe;
    private ScrollView scrollView;
    private TextView account_prov, countryTime, cityNameText, cityRankingText;
    private LinearLayout volTimeEndowInclude;
    // 定义循环播放自定义控件对象
    private AdLoopView mBanner;
    // 定义循环播放集合
    private LinkedList<AdsVO> adsList = new LinkedList<AdsVO>();
    private LinearLayout volTimeSaleLinear;// 期售
    /**
     * Looked up in onClick with the tag a clicked view holds under R.id.iv_image_view; a matching
     * key opens that ad in AdsWebViewActivity.
     */
    private Map<String, AdsVO> bannerMap = new HashMap<String, AdsVO>();
    private List<View> views = new ArrayList<View>();
    /**
     * cityName is overwritten by processLogic, tabSwitchRefresh, onRefresh and the city chooser
     * result; provinceName and districtName change only on that result.
     */
    private String districtName = null, cityName = null, provinceName = null;
    private boolean isFirstLoadAds = true;
    private RelativeLayout hotActivityTitle;
    private LinearLayout myActivityTitle, hotVolProTitle, myActivityInclude, insuranceLinear, hotActivityLinear,
            myActivityLinear, hotVolProLinear, volCollectLinear;
    private TextView hotActivityLeftText, hotActivityRightText, hotVolProRightText, waitCommentText;
    /**
     * These lists keep the same instances across refreshes: the success callback clears and
     * refills them, and the row click handlers index into them, so a click resolves against the
     * latest contents.
     */
    private LinkedList<ActivityVO> hotActivityList = new LinkedList<ActivityVO>();
    private LinkedList<ActivityVO> myActivityList = new LinkedList<ActivityVO>();
    private LinkedList<CollectVO> collectList = new LinkedList<CollectVO>();
    private LinkedList<ProjectVO> projectList = new LinkedList<ProjectVO>();
    private LinkedList<SaleActivityVO> saleActivityList = new LinkedList<SaleActivityVO>();
    /**
     * The three loaders differ only in their placeholder image; RGB_565 drops alpha and stores two
     * bytes per pixel. proBitmapUtils feeds recruitment rows and proBitmapUtils2 feeds project
     * rows.
     */
    private BitmapUtils bitmapUtils, proBitmapUtils, proBitmapUtils2;
    private RelativeLayout scanRel, actRel, helpRel;
    private LinearLayout flashLinear;

    /**
     * Member snapshot re-read from preferences on each logged-in onRefresh and passed on to the
     * binding or profile screens.
     */
    private NativeMemberVO nativeMemberVOFromString;
    /**
     * Created on the first guest tap on the scan tile and reused for later taps.
     */
    private TextViewAlertDialog loginDialog;
    private AdsVOList adsVOList;

    /**
     * City the page was last loaded for; tabSwitchRefresh compares the current choice against it
     * to decide whether a reload is needed.
     */
    private String prexCityName;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.index_fragment, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        indexSwipe = getViewById(R.id.indexSwipe);
        scrollView = getViewById(R.id.scrollView);
        account_prov = getViewById(R.id.account_prov);
        countryTime = getViewById(R.id.countryTime);
        cityNameText = getViewById(R.id.cityNameText);
        cityRankingText = getViewById(R.id.cityRankingText);
        hotActivityTitle = getViewById(R.id.hotActivityTitle);
        myActivityTitle = getViewById(R.id.myActivityTitle);
        hotVolProTitle = getViewById(R.id.hotVolProTitle);
        hotActivityLinear = getViewById(R.id.hotActivityLinear);
        myActivityLinear = getViewById(R.id.myActivityLinear);
        hotVolProLinear = getViewById(R.id.hotVolProjectLinear);
        volCollectLinear = getViewById(R.id.volCollectLinear);
        hotActivityLeftText = getViewById(R.id.hotActivityLeftText);
        // The hot-activity header labels are fixed here, while hotVolProRightText is filled later
        // with the project count from the response.
        hotActivityLeftText.setText("热门活动");
        hotActivityRightText = getViewById(R.id.hotActivityRightText);
        hotActivityRightText.setText("更多" + " ");
        hotVolProRightText = getViewById(R.id.hotVolProRightText);
        myActivityInclude = getViewById(R.id.myActivityInclude);
        volTimeEndowInclude = getViewById(R.id.volTimeEndowInclude);
        waitCommentText = getViewById(R.id.waitCommentText);
        insuranceLinear = getViewById(R.id.insuranceLinear);
        flashLinear = getViewById(R.id.flashLinear);
        scanRel = getViewById(R.id.scanRel);
        actRel = getViewById(R.id.actRel);
        helpRel = getViewById(R.id.helpRel);
        // banner
        mBanner = getViewById(R.id.banner);
    }

    @Override
    protected void setListener() {
        indexSwipe.setOnRefreshListener(this);
        account_prov.setOnClickListener(this);
        hotActivityTitle.setOnClickListener(this);// 热门活动-更多
        myActivityTitle.setOnClickListener(this);// 我参与的活动-更多
        hotVolProTitle.setOnClickListener(this);// 热门项目-更多
        waitCommentText.setOnClickListener(this);
        insuranceLinear.setOnClickListener(this);
        scanRel.setOnClickListener(this);
        actRel.setOnClickListener(this);
        helpRel.setOnClickListener(this);
        flashLinear.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Each loader is configured before any row can use it, because the set...Data methods hand
        // these instances to the row views.
        bitmapUtils = new BitmapUtils(activity);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.bg_ads);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.bg_ads);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        proBitmapUtils = new BitmapUtils(activity);
        proBitmapUtils.configDefaultLoadingImage(R.mipmap.banner_default);
        proBitmapUtils.configDefaultLoadFailedImage(R.mipmap.banner_default);
        proBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        proBitmapUtils2 = new BitmapUtils(activity);
        proBitmapUtils2.configDefaultLoadingImage(R.mipmap.icon_115);
        proBitmapUtils2.configDefaultLoadFailedImage(R.mipmap.icon_115);
        proBitmapUtils2.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        //设置省份和城市
        account_prov.setVisibility(View.VISIBLE);
        //设置banner
        Bitmap bannerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_ads);
        // The banner keeps the placeholder image's aspect ratio at full screen width. For example,
        // a decoded 720×300 bitmap on a 1080-pixel screen gives scale 1.5 and h 450.
        int imageHeight = bannerBitmap.getHeight();
        int imageWidth = bannerBitmap.getWidth();
        int w = getResources().getDisplayMetrics().widthPixels;// 全屏宽度//得到屏幕的宽度
        double scale = 1.0 * w / imageWidth;
        int h = (int) (imageHeight * scale);
        LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(w, h);
        mBanner.setLayoutParams(layout1);

        //判断是否选择了区域/城市
        if(SPUtils.isChooseCity()){
            cityName = SPUtils.getChooseArea("last");
        }else{
            cityName = SPUtils.getGPSCity();
        }
        // The trailing space is only visual; onRefresh trims it when it reads the label back as
        // the request city.
        account_prov.setText(cityName + " ");
        // Seeding prexCityName means the first tabSwitchRefresh reloads only on a real city
        // change.
        prexCityName = cityName;
        //首页加载
        onRefresh();
    }

    /**
     * Sends city and memberId as query parameters under the tag "index"; guests pass a null
     * memberId. When sendRequest returns false, message 0 stops the spinner here, because the
     * success callback that normally stops it is not reached.
     */
    private void getIndexDataXUtilsPost(String cityName, String memberID) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("city", cityName);
        params.addQueryStringParameter("memberId", memberID);
        boolean isSuccess = sendRequest("index", params, "https://www.volunteer-app.example/services/v1/index.action");
        if (!isSuccess) {
            myHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Rebuilds hotVolProLinear from the list. removeAllViews runs first so that repeated refreshes
     * don't stack rows on top of the old ones.
     */
    protected void setProjectData(final LinkedList<ProjectVO> list) {
        hotVolProLinear.removeAllViews();// 清空所有子View
        if (list.isEmpty()) {
            // The empty placeholder stays tappable and opens the full project list, unlike the
            // empty recruitment and hot-activity placeholders.
            LinearLayout emptyItem = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.empty_item, null);
            TextView emptyText = (TextView) emptyItem.findViewById(R.id.emptyText);
            emptyText.setText("暂无热门公益项目");
            emptyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ProjectListActivity.class);
                    startActivity(intent);
                }
            });
            hotVolProLinear.addView(emptyItem);
        } else {
            for (int i = 0; i < list.size(); i++) {
                IndexHotVolProLinearLayout projectItem = (IndexHotVolProLinearLayout) LayoutInflater.from(activity).inflate(R.layout.index_project_item, null);
                // The row's index is its tag, and the shared handler shape reads it back. For
                // example, the third row carries 2 and sends list.get(2)'s id as proId.
                projectItem.setTag(Integer.valueOf(i));
                projectItem.setData(proBitmapUtils2, list.get(i));
                projectItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getTag returns an Object, and the (int) cast unboxes the Integer stored
                        // above.
                        int tag = (int) v.getTag();
                        Intent intent = new Intent(activity, ProjectDetailActivity.class);
                        intent.putExtra("proId", list.get(tag).getId());
                        startActivity(intent);
                    }
                });
                hotVolProLinear.addView(projectItem);
            }
        }
    }

    /**
     * Same rebuild pattern as setProjectData, with detail clicks going to VolCollectDetailActivity
     * under the key "id". The empty placeholder here gets no click handler.
     */
    protected void setCollectData(final LinkedList<CollectVO> list) {
        volCollectLinear.removeAllViews();// 清空所有子View
        if (list.isEmpty()) {
            LinearLayout emptyItem = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.empty_item, null);
            TextView emptyText = (TextView) emptyItem.findViewById(R.id.emptyText);
            emptyText.setText("暂无志愿者招募");
            volCollectLinear.addView(emptyItem);
        } else {
            for (int i = 0; i < list.size(); i++) {
                IndexCollectLinearLayout collectItem;
                collectItem = (IndexCollectLinearLayout) LayoutInflater.from(activity).inflate(R.layout.index_collect_item, null);
                collectItem.setTag(Integer.valueOf(i));
                collectItem.setData(proBitmapUtils, list.get(i));
                collectItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        Intent intent = new Intent(activity, VolCollectDetailActivity.class);
                        intent.putExtra("id", list.get(tag).getId());
                        startActivity(intent);
                    }
                });
                volCollectLinear.addView(collectItem);
            }
        }
    }

    /**
     * Rows open DetailActivity3. The activity id is turned into a String by appending "" and sent
     * as "NOTIFICATION_URI". The empty placeholder is not tappable.
     */
    protected void setHotActivityData(final LinkedList<ActivityVO> list) {
        hotActivityLinear.removeAllViews();// 清空所有子View
        if (list.isEmpty()) {
            LinearLayout emptyItem = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.empty_item, null);
            TextView emptyText = (TextView) emptyItem.findViewById(R.id.emptyText);
            emptyText.setText("暂无热门志愿活动");
            hotActivityLinear.addView(emptyItem);
        } else {
            for (int i = 0; i < list.size(); i++) {
                IndexActivityLinearLayout activityItem;
                activityItem = (IndexActivityLinearLayout) LayoutInflater.from(activity).inflate(R.layout.index_activity_item, null);
                activityItem.setTag(Integer.valueOf(i));
                activityItem.setData(list.get(i));
                activityItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        Intent intent = new Intent(activity, DetailActivity3.class);
                        intent.putExtra("NOTIFICATION_URI", list.get(tag).getId() + "");
                        startActivity(intent);
                    }
                });
                hotActivityLinear.addView(activityItem);
            }
        }
    }

    /**
     * Same rows as the hot list, but the empty placeholder opens OrganizationActivity and tags the
     * launch with from=IndexFragment.
     */
    protected void setMyActivityData(final LinkedList<ActivityVO> list) {
        myActivityLinear.removeAllViews();// 清空所有子View
        if (list.isEmpty()) {
            LinearLayout emptyItem = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.empty_item, null);
            TextView emptyText = (TextView) emptyItem.findViewById(R.id.emptyText);
            emptyText.setText("没有活动，找一个？");
            emptyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, OrganizationActivity.class);
                    intent.putExtra("from", "IndexFragment");
                    startActivity(intent);
                }
            });
            myActivityLinear.addView(emptyItem);
        } else {
            for (int i = 0; i < list.size(); i++) {
                IndexActivityLinearLayout activityItem;
                activityItem = (IndexActivityLinearLayout) LayoutInflater.from(activity).inflate(R.layout.index_activity_item, null);
                activityItem.setTag(Integer.valueOf(i));
                activityItem.setData(list.get(i));
                activityItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        Intent intent = new Intent(activity, DetailActivity3.class);
                        intent.putExtra("NOTIFICATION_URI", list.get(tag).getId() + "");
                        startActivity(intent);
                    }
                });
                myActivityLinear.addView(activityItem);
            }
        }
    }

    /**
     * 初始化头部banner和志愿时
     */
    protected void initHeaderData(AdsVOList list) {
        // The city figure is shown divided by 60. When that quotient is zero, the rank line
        // switches to the no-ranking text instead of showing getCityRank.
        String countryTimeStr = list.getCityTimes() / 60 + "";
        countryTime.setText(countryTimeStr);
        // The city label here comes from the saved "last" area in preferences, not from the
        // account_prov text used for the request.
        cityNameText.setText(SPUtils.getChooseArea("last"));
        if (list.getCityTimes() / 60 == 0) {
            cityRankingText.setText("暂无排名");
        } else {
            cityRankingText.setText("全国排名：" + list.getCityRank());
        }
        // The pending-review prompt and the insurance prompt show only for logged-in members. The
        // review prompt needs a count above zero, and the insurance prompt needs
        // getInsuranceActivate() == 0. Guests always get both hidden.
        if(Util.getApp().isLogin()){
            if (list.getWaitCommentActs() > 0) {
                waitCommentText.setText("您有" + list.getWaitCommentActs() + "待评价活动");
                waitCommentText.setVisibility(View.VISIBLE);
            } else {
                waitCommentText.setVisibility(View.GONE);
            }
            if (list.getInsuranceActivate() == 0) {
                insuranceLinear.setVisibility(View.VISIBLE);
            } else {
                insuranceLinear.setVisibility(View.GONE);
            }
        }else{
            waitCommentText.setVisibility(View.GONE);
            insuranceLinear.setVisibility(View.GONE);
        }
        initBanner(list.getAdsVOList());
    }

    private void initBanner(LinkedList<AdsVO> list) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_prov:// 活动地区
                // The chooser opens only with a network connection; its answer returns with
                // request code 101 to onActivityResult.
                if (!Util.getApp().CheckNetwork()) {
                    showToast("请检查网络", true);
                    return;
                }
                Intent intent = new Intent(activity, CityChooseActivity.class);
                intent.putExtra("from", "IndexFragment");
                startActivityForResult(intent, 101);
                break;
            case R.id.insuranceLinear:// 激活保险
                // Guests get no action. The prompt is hidden at once and stays hidden until
                // initHeaderData runs again on the next response.
                if (Util.getApp().isLogin()) {
                    startActivity(new Intent(activity, IdentityStatusActivity.class));
                    insuranceLinear.setVisibility(View.GONE);
                }
                break;
            case R.id.waitCommentText:// 待评价
                // Hidden right after opening the review list; the next response that carries ads
                // re-shows it if the count is still above zero.
                startActivity(new Intent(activity, MyEvaluateActivity.class));
                waitCommentText.setVisibility(View.GONE);
                break;
            case R.id.volTimeSaleLinear:// 期售
                // Opens the first entry only, and only when the list holds one.
                if (!saleActivityList.isEmpty()) {
                    Intent intent4SA = new Intent(activity, SaleActivityDetailActivity.class);
                    intent4SA.putExtra("id", saleActivityList.get(0).getId());
                    startActivity(intent4SA);
                }
                break;
            case R.id.hotActivityTitle:// 热门活动-更多
                Intent hotActivityList = new Intent(activity, DiscoverActListActivity.class);
                startActivity(hotActivityList);
                break;
            case R.id.myActivityTitle:// 我参与的活动-更多
                Intent myActivityList = new Intent(activity, MyActActivity.class);
                startActivity(myActivityList);
                break;
            case R.id.hotVolProTitle:// 热门项目-更多
                Intent projectList = new Intent(activity, ProjectListActivity.class);
                startActivity(projectList);
                break;
            case R.id.scanRel:
                if (!Util.getApp().isLogin()) {
                    // The dialog's left button just dismisses it. The right button dismisses it
                    // and launches login.
                    if (loginDialog == null) {
                        loginDialog = new TextViewAlertDialog(activity, "登录后才能访问", "取消", "确定", "确定登录吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.dialogLeftBtn:
                                        loginDialog.cancel();
                                        break;
                                    case R.id.dialogRightBtn:
                                        loginDialog.cancel();
                                        Intent intent = new Intent(activity, Pu_LoginActivity.class);
                                        // The launch goes through the host activity, so result 300
                                        // is delivered to the activity, not to this fragment's
                                        // onActivityResult, which has no 300 case.
                                        activity.startActivityForResult(intent, 300);
                                        break;
                                }
                            }
                        });
                    }
                    loginDialog.show();
                } else {
                    Intent intent1 = new Intent(activity, CaptureActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.actRel:
                Intent intent2 = new Intent(activity, DiscoverActListActivity.class);
                startActivity(intent2);
                break;
            case R.id.helpRel:// 寻求帮助
                Intent intent3 = new Intent(activity, WeiVolunteerActivity.class);
                startActivity(intent3);
                break;
            case R.id.flashLinear:// 志愿快讯
                Intent intent4 = new Intent(activity, FlashActivity.class);
                startActivity(intent4);
                break;
        }
        // This check runs after the switch for every click; views without an iv_image_view tag
        // fail the lookup unless a null key was stored.
        if (bannerMap.containsKey(v.getTag(R.id.iv_image_view))) {
            Intent i = new Intent(activity, AdsWebViewActivity.class);
            i.putExtra("ads", bannerMap.get(v.getTag(R.id.iv_image_view)));
            startActivity(i);
        }
    }

    /**
     * Reloads unconditionally, unlike tabSwitchRefresh, which first checks for a city or user
     * change.
     */
    public void tabClickRefresh() {
        // 下拉刷新
        onRefresh();
    }

    public void tabSwitchRefresh() {
        //判断是否选择了区域/城市
        if(SPUtils.isChooseCity()){
            cityName = SPUtils.getChooseArea("last");
        }else{
            cityName = SPUtils.getGPSCity();
        }
        //如果切换为另一个城市则刷新
        if(!prexCityName.contains(cityName) && !cityName.contains(prexCityName)){
            account_prov.setText(cityName + " ");
            prexCityName = cityName;
            onRefresh();
        }

        // A single pass can call onRefresh more than once, for a city change, a user change and a
        // pending activity flag, and each call sends its own request.
        if (Util.getApp().isLogin()) {
            String preUserId = SPUtils.getUserChange();
            String curUserId = SPUtils.getMemberFromShared().getMemberID();
            // For example, a stored "" left by a guest session and a current id "123" differ, so
            // the page reloads and "123" is stored for the next comparison.
            if (!preUserId.equals(curUserId)) {
                // 下拉刷新
                onRefresh();
                SPUtils.setUserChange(curUserId);
            }
            // The flag is reset after it is used, so one saved request causes one reload.
            if(SPUtils.isActivityRefresh()){
                onRefresh();
                SPUtils.setActivityRefresh(false);
            }
        } else {
            String preUserId = SPUtils.getUserChange();
            // Guests are recorded as "", so logging out after a member session triggers one
            // reload.
            String curUserId = "";
            if (!preUserId.equals(curUserId)) {
                // 下拉刷新
                onRefresh();
                SPUtils.setUserChange(curUserId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in matching pairs in onResume and onPause, so each
        // visible stretch of the fragment is timed once.
        MobclickAgent.onPageStart("IndexFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IndexFragment");
    }

    @Override
    public void onRefresh() {
        // Scrolls to the top so the reloaded header is in view.
        scrollView.scrollTo(0, 0);
        // The label text, not the cityName field, decides which city is requested; chooser results
        // and tab switches keep the label current.
        String city = account_prov.getText().toString().trim();
        cityName = city;
        if (!Util.getApp().isLogin()) {
            // The spinner starts before the request so that a tap-triggered refresh also shows
            // progress.
            myHandler.sendEmptyMessage(1);
            getIndexDataXUtilsPost(city, null);
        } else {
            nativeMemberVOFromString = SPUtils.getMemberFromShared();
            // A logged-in member without a bound mobile goes to binding (request 100). One with an
            // empty real name or card number, where "-" also counts as empty, goes to the profile
            // form (request 200). Neither path makes an index request until the result re-runs
            // onRefresh, so each stops the spinner a pull may have started.
            if (StringUtils2.isEmpty(nativeMemberVOFromString.getBundMobile())) {
                // 跳到绑定手机号
                Intent intent = new Intent(activity, BindMobileActivity.class);
                intent.putExtra("memberVO", nativeMemberVOFromString);
                intent.putExtra("from", "IndexFragment");
                startActivityForResult(intent, 100);
                myHandler.sendEmptyMessage(0);
            } else if (StringUtils2.isEmpty(nativeMemberVOFromString.getBundMobile())
                    || StringUtils2.isEmpty(nativeMemberVOFromString.getRealName2())
                    || "-".equals(nativeMemberVOFromString.getRealName2())
                    || StringUtils2.isEmpty(nativeMemberVOFromString.getCardNo())
                    || "-".equals(nativeMemberVOFromString.getCardNo())) {
                /*** 跳到完善个人信息 ***/
                Intent intent = new Intent(activity, UpdatePersonInfoActivity.class);
                intent.putExtra("memberVO", nativeMemberVOFromString);
                intent.putExtra("from", "IndexFragment");
                startActivityForResult(intent, 200);
                myHandler.sendEmptyMessage(0);
            } else {
                // Only a member with a bound mobile, a real name and a card number, none of them
                // "-", reaches the index request with their member id.
                myHandler.sendEmptyMessage(1);
                getIndexDataXUtilsPost(city, nativeMemberVOFromString.getMemberID());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without a data Intent are ignored, even for requests 100 and 200, whose cases
        // check only resultCode.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 100:// 若已登录未绑定手机号
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh();
                }
                break;
            // The chooser result is applied whatever the resultCode, as long as data is present.
            case 101:
                provinceName = data.getStringExtra("province");
                cityName = data.getStringExtra("city");
                districtName = data.getStringExtra("district");
                // The label shows the most specific non-empty level. For example, province 浙江,
                // city 杭州 and an empty district set the label to "杭州 " and store "浙江-杭州".
                if (StringUtils2.isEmpty(districtName) && StringUtils2.isEmpty(cityName)) {
                    account_prov.setText(provinceName + " ");
                    SPUtils.setChoosePCD(provinceName);
                } else if (StringUtils2.isEmpty(districtName) && !StringUtils2.isEmpty(cityName)) {
                    account_prov.setText(cityName + " ");
                    SPUtils.setChoosePCD(provinceName + "-" + cityName);
                } else {
                    account_prov.setText(districtName + " ");
                    SPUtils.setChoosePCD(provinceName + "-" + cityName + "-" + districtName);
                }
                // Marking the choice makes processLogic and tabSwitchRefresh read the chosen area
                // instead of the GPS city from now on.
                SPUtils.setChooseCity(true);
                // onRefresh reads the new label, so the request uses the level just shown.
                onRefresh();
                break;
            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    //完善实名信息完成
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void getAccessNetSuccessData(String distinguishStr, String resultStr) {
        // 隐藏下拉刷新控件
        myHandler.sendEmptyMessage(0);
        // 解析数据
        HashMap<Object, Object> map = XUtilsUtil.indexDataJson(resultStr);
        // The spinner is already stopped above, so an unparseable response leaves every section as
        // it was.
        if (map == null) {
            return;
        }
        adsVOList = (AdsVOList) map.get("adsList");
        // The header figures, prompts, banner and project count update only when the response
        // carries ads; otherwise they keep their previous values.
        if (adsVOList != null && adsVOList.getAdsVOList() != null && !adsVOList.getAdsVOList().isEmpty()) {
            // 清空广告数据
            if (adsList != null && !adsList.isEmpty()) {
                adsList.clear();
            }
            adsList.addAll(adsVOList.getAdsVOList());
            // 设置头部数据
            initHeaderData(adsVOList);
            // 设置项目数量
            hotVolProRightText.setText(adsVOList.getProjectCounts() + "项目 ");
        }
        //热门活动
        if(!hotActivityList.isEmpty()){
            hotActivityList.clear();
        }
        // XUtilsUtil.indexDataJson must put a non-null list under each of these keys, because
        // addAll throws NullPointerException on null.
        hotActivityList.addAll((List<ActivityVO>) map.get("hotActList"));
        setHotActivityData(hotActivityList);

        // My-activities is filled and shown only for logged-in members; guests get the whole block
        // hidden.
        if(Util.getApp().isLogin()){
            if(!myActivityList.isEmpty()){
                myActivityList.clear();
            }
            myActivityList.addAll((List<ActivityVO>) map.get("myActList"));
            setMyActivityData(myActivityList);
            myActivityInclude.setVisibility(View.VISIBLE);
        }else{
            myActivityInclude.setVisibility(View.GONE);
        }
        //志愿者招募
        if(!collectList.isEmpty()){
            collectList.clear();
        }
        // The recruitment list is filled the same way, clear then addAll, so rows from the
        // previous load never survive.
        collectList.addAll((List<CollectVO>) map.get("collectList"));
        setCollectData(collectList);
        //热门项目
        if(!projectList.isEmpty()){
            projectList.clear();
        }
        projectList.addAll((List<ProjectVO>) map.get("projectList"));
        setProjectData(projectList);
        // 期售
        if(!saleActivityList.isEmpty()){
            saleActivityList.clear();
        }
    }

    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that constructs
     * the fragment. what 0 stops the spinner and what 1 starts it.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 隐藏下拉刷新控件
                    // Posting through the view queues the change behind any pending layout pass on
                    // indexSwipe.
                    indexSwipe.post(new Runnable() {
                        @Override
                        public void run() {
                            indexSwipe.setRefreshing(false);
                        }
                    });
                    break;
                case 1:// 显示下拉刷新控件
                    indexSwipe.post(new Runnable() {
                        @Override
                        public void run() {
                            indexSwipe.setRefreshing(true);
                        }
                    });
                    break;
            }
        }
    };
}
