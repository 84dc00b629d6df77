/*
 * Shows one recruitment post, fetched by the "id" extra, and supports pull-to-refresh. onRefresh
 * starts the spinner and sends the request. getAccessNetSuccessData stops the spinner, parses the
 * reply, and on code 1 stores the post in collect and fills the header views and the WebView.
 * collect stays null until the first successful load, so tapping the organization name does
 * nothing before then. A reload is requested in processLogic and again in every onResume.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.CollectVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.SwipeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import m.framework.utils.Utils;

/**
 * 类描述：
 * 招募详情
 */
public class VolCollectDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    private SwipeLayout swipe;
    private ImageView backBtn;
    private TextView title;

    private ImageView bgImg;
    private TextView titleText;
    private TextView subtitleText;
    private TextView orgNameText;

    private WebView webView;
    private WebSettings ws;

    /**
     * Post id from the Intent. It is 0 when the extra is missing, and 0 is still sent as "0".
     */
    private int id;
    /**
     * The post's HTML, kept in a field so the delayed runnable in setData can read it.
     */
    private String demoStr;

    private BitmapUtils bitmapUtils;

    private CollectVO collect;

    /**
     * getIntent() 传递过来的数据
     */
    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id",0);
    }

    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        this.setContentView(R.layout.vol_collect_detail);
        backBtn = getViewById(R.id.vol_back);
        title = getViewById(R.id.vol_title);

        swipe = getViewById(R.id.swipe);
        bgImg = getViewById(R.id.bgImg);
        titleText = getViewById(R.id.titleText);
        subtitleText = getViewById(R.id.subtitleText);
        orgNameText = getViewById(R.id.orgNameText);
        webView = getViewById(R.id.webView);




    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        backBtn.setOnClickListener(this);
        swipe.setOnRefreshListener(this);
        orgNameText.setOnClickListener(this);
    }

    /**
     * 设置数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.bg_ads);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.bg_ads);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        backBtn.setVisibility(View.VISIBLE);
        title.setText("招募详情");

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        ws = webView.getSettings();
        // JavaScript is enabled for the post HTML, and a single-column layout fits it to the
        // screen width.
        ws.setJavaScriptEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        onRefresh();

    }

    /**
     * 请求发送失败时设置swipeLayout不显示
     */
    private void getCollectDetailData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id",id+"");
        // A null tag is used because this screen makes only one kind of request. If sending fails,
        // no reply will stop the spinner, so it is stopped here.
        if (!sendRequest(null, params, "https://api.service-host.example/services/volunteer-collect-detail.action"))
            swipe.setRefreshing(false);
    }

    /**
     * 处理点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.vol_back:
                finish();
                break;
            case R.id.orgNameText:
                // Ignored until a post has loaded, because the organization id comes from collect.
                if(collect==null)return;
                Intent intent = new Intent(this, OrganizationDetailActivity2.class);
                intent.putExtra("orgId", collect.getOrgId());
                startActivity(intent);
                break;
        }
    }


    /**
     * 成功返回的数据
     *
     * @param data 网络请求返回的数据
     */
    @Override
    public void getAccessNetSuccessData(String transport, String data) {
        // The spinner stops before parsing, so it also stops when the reply is unusable.
        swipe.setRefreshing(false);
        HashMap<Object, Object> collectDetail = XUtilsUtil.getCollectDetail(data);
        // A null map shows nothing and gives no toast.
        if(collectDetail!=null){

            ResultVO result = (ResultVO) collectDetail.get("result");
            if(result.getCode()==1){
                collect = (CollectVO) collectDetail.get("collect");
                setData(collect);
            }else{
                showToast(result.getDesc(),true);
            }
        }
    }

    private void setData(CollectVO collect) {
        titleText.setText(collect.getTitle());
        subtitleText.setText(collect.getSubtitle());
        orgNameText.setText(collect.getOrgName()+"  ");

        // Appends the screen width in pixels to the image URL. For example, a width of 1080 gives
        // "<bgimg>?imageView2/2/w/1080".
        bitmapUtils.display(bgImg,collect.getBgimg()+"?imageView2/2/w/" + Utils.getScreenWidth(this));
        demoStr = collect.getContent();
        // The HTML loads 500 ms later on the main-thread handler, with no base URL, as UTF-8
        // text/html.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadDataWithBaseURL(null, demoStr, "text/html", "utf-8", null);
            }
        }, 500);
    }

    /**
     * Created with the activity, so it posts to the main thread that built it.
     */
    private Handler handler = new Handler();

    @Override
    public void onRefresh() {
        swipe.setRefreshing(true);
        getCollectDetailData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VolCollectDetailActivity");
        MobclickAgent.onResume(this);
        // Reloads on every resume, so coming back from the organization page shows fresh data.
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VolCollectDetailActivity");
        MobclickAgent.onPause(this);
    }
}
