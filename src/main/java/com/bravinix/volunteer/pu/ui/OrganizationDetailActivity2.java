/*
 * Shows one volunteer organization's details, lets the signed-in member apply to join or leave it,
 * and opens the organization's activity, member and pending-applicant screens. Every onResume
 * calls onRefresh, which reloads the organization through loadOrgDetail and, when a member is
 * stored locally, asks checkMemberOrgXutilsPost for that member's status so the join button and
 * the top-right exit button can be set. setData fills the text views, the digit row, the HTML
 * description and the QR code from the returned OrganizationVO, and the click handlers need that
 * object before they navigate or join. Joining and exiting post to the server and move the same
 * two buttons between apply, pending and member states.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.Base64Utils;
import com.bravinix.volunteer.pu.util.DensityUtil;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.ExitOrgPopupwindow;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Implements OnRefreshListener so the swipe gesture and onResume share one reload path, onRefresh.
 */
public class OrganizationDetailActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private TextView title;
    private ImageView backImg;
    private ImageView logoImg;
    private ImageView qrImg;
    private WebSettings ws;
    /**
     * Created with the activity, so it is bound to the main looper; setData uses it to delay the
     * WebView load.
     */
    private Handler handler = new Handler();
    /**
     * Null until the first successful detail response; onClick guards the join flow and every
     * navigation on it, and the join and exit requests read its id.
     */
    private OrganizationVO orgVO;
    private TextViewAlertDialog infoDialog;
    private TextViewAlertDialog loginDialog;
    private TextViewAlertDialog exitDialog;
    private ImageView topRightBtn;
    /**
     * Menu holding the exit button; it is created in processLogic and toggled by the top-right
     * button, which is shown only while the member belongs to the organization.
     */
    private ExitOrgPopupwindow exitOrgPopupwindow;;
    private BitmapUtils bitmapUtils;
    private TextView orgActivityTxt;//组织活动(3)
    private TextView orgName;
    private TextView orgNameTxt;//志愿者名单（3）
    private TextView waitTxt;//待审核志愿者名单（3）
    private ImageView waitHint;//提醒
    private TextView regAddressTextView;
    private TextView regDateTextView;
    private TextView serviceTypeTextView;
    private TextView memberCountTextView;
    private TextView monitorTextView;
    private TextView phoneTextView;
    private TextView emailTextView;
    private TextView noTextView;
    private LinearLayout countryTimesLinear;
    private TextView secondTxt;
    private WebView webView;
    private LinearLayout orgActivityLinear;
    private LinearLayout orgNameLinear;
    private LinearLayout waitLinear;
    private TextView joinBtn;
    /**
     * Taken from the launching intent and sent unchanged to the server; 0 when the extra is
     * absent.
     */
    private int orgId;
    /**
     * Last QR bitmap produced by initQR, kept so onDestroy can recycle it.
     */
    private Bitmap bitmap;
    /**
     * Re-read from shared preferences by onRefresh, join and exit; checkMemberOrgXutilsPost reads
     * its member id and is only called after onRefresh has found it non-null.
     */
    private NativeMemberVO nativeMemberVOFromString;
    /**
     * Permission flags copied from the detail response; they stay 0 until that response arrives
     * and are forwarded as intent extras to the member list and applicant screens.
     */
    private int isAdmin = 0;
    private int isAPPLY_MEMBER=0;
    private int isExcpMember=0;
    private int isPowerSet=0;

    private SwipeRefreshLayout actSwipe ;

    @Override
    protected void getIntentData() {
        // getIntExtra returns the default 0 when the caller passed no orgId.
        orgId = getIntent().getIntExtra("orgId", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.organization_detail2);
        // The refresh spinner cycles through these four colors while a reload is running.
        actSwipe = (SwipeRefreshLayout)getViewById(R.id.actSwipe);
        actSwipe.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        backImg = getViewById(R.id.vol_back);
        title = getViewById(R.id.vol_title);
        orgName = getViewById(R.id.orgName);
        logoImg = getViewById(R.id.logoImg);
        webView = getViewById(R.id.demoWebView);
        regAddressTextView = getViewById(R.id.regAddressTextView);
        regDateTextView = getViewById(R.id.regDateTextView);
        serviceTypeTextView = getViewById(R.id.serviceTypeTextView);
        memberCountTextView = getViewById(R.id.memberCountTextView);
        monitorTextView = getViewById(R.id.monitorTextView);
        phoneTextView = getViewById(R.id.phoneTextView);
        emailTextView = getViewById(R.id.emailTextView);
        noTextView = getViewById(R.id.noTextView);
        countryTimesLinear = getViewById(R.id.countryTimesLinear);
        orgActivityLinear = getViewById(R.id.orgActivityLinear);
        orgNameLinear = getViewById(R.id.orgNameLinear);
        waitLinear = getViewById(R.id.waitLinear);
        joinBtn = getViewById(R.id.joinBtn);
        secondTxt = getViewById(R.id.secondTxt);
        topRightBtn = getViewById(R.id.upBtn);
        orgActivityTxt = getViewById(R.id.orgActivityTxt);
        orgNameTxt = getViewById(R.id.orgNameTxt);
        waitTxt = getViewById(R.id.waitTxt);
        waitHint = getViewById(R.id.waitHint);
        qrImg = (ImageView) getViewById(R.id.qrImg);
    }

    @Override
    protected void setListener() {
        // The activity is the click listener for every view here; onClick tells them apart by view
        // id.
        actSwipe.setOnRefreshListener(this);
        orgActivityLinear.setOnClickListener(this);
        orgNameLinear.setOnClickListener(this);
        waitLinear.setOnClickListener(this);
        joinBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        topRightBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Logo loads show the same placeholder while loading and on failure; RGB_565 stores two
        // bytes per pixel without alpha, halving memory against ARGB_8888.
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        backImg.setVisibility(View.VISIBLE);
        title.setText("组织详情");
        //设置WebView属性，能够执行Javascript脚本
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        ws = webView.getSettings();
        // Scripts in the organization's HTML description can run, and SINGLE_COLUMN lays that
        // content out in one column the width of the view.
        ws.setJavaScriptEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // clickListener is a field initializer, so it is already set when the activity is
        // constructed and can be handed to the popup here.
        exitOrgPopupwindow = new ExitOrgPopupwindow(OrganizationDetailActivity2.this,clickListener);

    }

    /**
     * Fetches the organization for orgId on behalf of memberID, which may be null for a visitor,
     * and on success stores the permission flags and passes the value object to setData.
     */
    private void loadOrgDetail(final int orgId, String memberID) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("orgId", String.valueOf(orgId));
        params.addQueryStringParameter("memberId", memberID);
        MyHttpUtils myHttpUtils = new MyHttpUtils();
        myHttpUtils.send(HttpRequest.HttpMethod.POST, "https://www.volunteer-app.example/services/org-detail.action", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The spinner turned on in onRefresh is cleared only here and in onFailure, so the
                // status check running in parallel does not affect it.
                actSwipe.setRefreshing(false);
                try {
                    System.out.println("==RequestUrl=======SUCCESS=======" + getRequestUrl());
                    // A null map shows nothing; a result code of 0 means the server refused, and
                    // its description is shown as a toast instead of data.
                    HashMap<Object, Object> orgMap = XUtilsUtil.getOrgDetail(responseInfo.result);
                    if (orgMap != null) {
                        ResultVO result = (ResultVO) orgMap.get("result");
                        if (result.getCode() == 0) {
                            showToast(result.getDesc(),true);
                        } else {
                            // The casts unbox the map values into the int flags that onClick later
                            // forwards.
                            isAdmin = (int) orgMap.get("isAdmin");
                            isAPPLY_MEMBER = (int) orgMap.get("isAPPLY_MEMBER");
                            isExcpMember = (int) orgMap.get("isExcpMember");
                            isPowerSet = (int) orgMap.get("isPowerSet");
                            orgVO = (OrganizationVO) orgMap.get("vo");
                            // Views are filled only when a value object came back; otherwise the
                            // previous screen content stays.
                            if (orgVO != null) {
                                setData(orgVO);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.netException), true);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                actSwipe.setRefreshing(false);
                showToast(getResources().getString(R.string.netException), true);
            }
        });
    }

    /**
     * Asks the server how the stored member stands with this organization and sets the join button
     * text, clickability and the top-right exit button to match.
     */
    private void checkMemberOrgXutilsPost() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("orgId", String.valueOf(this.orgId));
        params.addQueryStringParameter("memberId", nativeMemberVOFromString.getMemberID());
        new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.volunteer-app.example/services/check-member-org.action", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultVO result = XUtilsUtil.getResult(responseInfo.result);
                if (result != null) {
                    // The status travels as a number in the description; a non-numeric description
                    // is treated as a message and leaves the member able to apply.
                    if (Util.isNumeric(result.getDesc())) {
                        int descNum = Integer.parseInt(result.getDesc());
                        if (result.getCode() == 1) {
                            // With code 1 the number picks the state: 0 pending, 1 rejected, 2
                            // member, 999 not yet applied, anything else pending; clearing the
                            // apply label also stops onClick from starting a join.
                            if (descNum == 0) {
                                joinBtn.setText("审核中");
                                joinBtn.setClickable(false);
                                joinBtn.setVisibility(View.VISIBLE);
                                topRightBtn.setVisibility(View.GONE);
                            } else if (descNum == 1) {
                                joinBtn.setText("拒绝申请");
                                joinBtn.setClickable(false);
                                joinBtn.setVisibility(View.VISIBLE);
                                topRightBtn.setVisibility(View.GONE);
                            } else if(descNum == 2){
                                // A member gets no join button; the top-right button opens the
                                // exit menu instead.
                                joinBtn.setVisibility(View.GONE);
                                topRightBtn.setVisibility(View.VISIBLE);
                            }else if(descNum == 999){
                                // Only this label lets onClick start the join flow, so restoring
                                // it re-enables applying.
                                joinBtn.setText("申请加入");
                                joinBtn.setClickable(true);
                                joinBtn.setVisibility(View.VISIBLE);
                                topRightBtn.setVisibility(View.GONE);
                            }else{
                                joinBtn.setText("审核中");
                                joinBtn.setClickable(false);
                                joinBtn.setVisibility(View.VISIBLE);
                                topRightBtn.setVisibility(View.GONE);
                            }
                        } else {
                            showToast(result.getDesc(),true);
                            joinBtn.setText("申请加入");
                            joinBtn.setClickable(true);
                            joinBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(result.getDesc(),true);
                        joinBtn.setText("申请加入");
                        joinBtn.setClickable(true);
                        joinBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(getResources().getString(R.string.netException),true);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                showToast(getResources().getString(R.string.netException),true);
            }
        });
    }

    /**
     * Fills every detail view from orgVO and is safe to repeat on each refresh because the digit
     * row is cleared and rebuilt.
     */
    private void setData(final OrganizationVO orgVO) {
        orgName.setText(orgVO.getName());
        // Appends a resize query sized to 80 dp in pixels, for example 160 for both width and
        // height when dip2px maps 80 dp to 160 px.
        bitmapUtils.display(logoImg, orgVO.getLogoMin() + "?imageView2/1/w/"
                + DensityUtil.dip2px(OrganizationDetailActivity2.this, 80) + "/h/"
                + DensityUtil.dip2px(OrganizationDetailActivity2.this, 80));
        regAddressTextView.setText(orgVO.getCity());
        regDateTextView.setText(orgVO.getRegDate());
        serviceTypeTextView.setText(orgVO.getServiceType());
        memberCountTextView.setText(orgVO.getMemberCounts() + "");
        monitorTextView.setText(orgVO.getMonitor());
        phoneTextView.setText(orgVO.getPhone());
        emailTextView.setText(orgVO.getEmail());
        //设置个性化数字控件字体
        String hours = orgVO.getTimes()/60 + "";
        int length_hours = hours.length();
        // Without clearing, each refresh would append another set of digits after the old ones.
        countryTimesLinear.removeAllViews();
        for (int i = 0; i < length_hours; i++) {
            TextView numberTxt = (TextView) getLayoutInflater().inflate(R.layout.numtextview, null);
            ImageView lineImg = (ImageView) getLayoutInflater().inflate(R.layout.numlineview, null);
            numberTxt.setText(hours.substring(i, i + 1));
            countryTimesLinear.addView(numberTxt);
            countryTimesLinear.addView(lineImg);
        }
        int seconds  = orgVO.getTimes() % 60;
        // A remainder of 0 leaves secondTxt unchanged; otherwise it shows the hour unit followed
        // by the remainder and the minute unit.
        if(seconds != 0){
            secondTxt.setText("小时" + seconds + "分钟");
        }

        // The description HTML is loaded 500 ms later with no base URL; the runnable keeps the
        // orgVO passed to this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadDataWithBaseURL(null, orgVO.getDemo(), "text/html", "utf-8", null);
            }
        }, 500);
        orgActivityTxt.setText("组织活动(" + orgVO.getActs() + ")");
        orgNameTxt.setText("志愿者名单(" + orgVO.getMemberCounts() + ")");
        // The reminder icon is shown only when there are pending applications, and the count label
        // falls back to 0.
        if (orgVO.getApplys() > 0) {
            waitHint.setVisibility(View.VISIBLE);
            waitTxt.setText("待审核志愿者(" + orgVO.getApplys() + ")");
        } else {
            waitHint.setVisibility(View.GONE);
            waitTxt.setText("待审核志愿者(0)");
        }
        // 展示组织编号和二维码
        noTextView.setText(orgVO.getGroupCode());
        // The group code is shown as text and also encoded into the QR image below it.
        initQR(orgVO.getGroupCode());
    }

    /**
     * Encodes "group:" plus the code into a 100 dp square bitmap and keeps it in the bitmap field
     * for later recycling.
     */
    private void initQR(String groupCode) {
        int width = DensityUtil.dip2px(OrganizationDetailActivity2.this, 100);
        int height = DensityUtil.dip2px(OrganizationDetailActivity2.this, 100);
        bitmap = Base64Utils.encodeAsBitmap("group:" + groupCode, width, height);
        // When encoding yields null, the image view keeps whatever it showed before.
        if (bitmap == null) {
            return;
        }
        qrImg.setImageBitmap(bitmap);
    }

    @Override
    public void getAccessNetSuccessData(String result, String requestUrl) {

    }

    /**
     * Back closes the screen; the other ids toggle the exit menu, start the join flow or open the
     * organization's sub-screens.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.vol_back:
                finish();
                break;
            case R.id.upBtn:
                // A second tap on the top-right button closes the menu that the first tap opened
                // at the bottom center of the detail layout.
                if(exitOrgPopupwindow != null && exitOrgPopupwindow.isShowing()){
                    exitOrgPopupwindow.dismiss();
                }else{
                    exitOrgPopupwindow.showAtLocation((View) findViewById(R.id.detailOrg),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                }
                break;
            case R.id.joinBtn:
                // Each action below needs the loaded organization, so taps made before the first
                // detail response only show a wait message.
                if (orgVO == null) {
                    showToast("组织数据未加载完成,请稍候...",true);
                    return;
                }
                // Pending, rejected and member states change this label, so the tap does nothing
                // in those states.
                if (joinBtn.getText().toString().trim().equals("申请加入")) {
                    if (Util.getApp().CheckNetwork()) {
                        if (Util.getApp().isLogin()) {
                            String cardNo = SPUtils.getMemberFromShared().getCardNo();
                            // A card number that is null, empty or "-" counts as an incomplete
                            // profile and sends the user to fill it in before applying.
                            if (cardNo==null || "".equals(cardNo) || "-".equals(cardNo)) {
                                // The dialog is built once and reused on later taps; its confirm
                                // button opens the profile-completion screen.
                                if(infoDialog == null){
                                    infoDialog = new TextViewAlertDialog(OrganizationDetailActivity2.this,"补全资料后才能申请","取消","确定","确定补全资料吗？",new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            switch (view.getId()){
                                                case R.id.dialogLeftBtn:
                                                    infoDialog.dismiss();
                                                    break;
                                                case R.id.dialogRightBtn:
                                                    infoDialog.dismiss();
                                                    Intent intent = new Intent(OrganizationDetailActivity2.this,
                                                            Pu_perfectActivity.class);
                                                    startActivity(intent);
                                                    break;
                                            }
                                        }
                                    });
                                }
                                infoDialog.show();
                            } else {
                                // Network, login and profile checks all passed, so the join
                                // request is sent.
                                this.getJoinXUtilsPost();
                            }
                        } else {
                            // Visitors who are not logged in get a cached dialog whose confirm
                            // button opens the login screen; onResume refreshes the status after
                            // they return.
                            if(loginDialog == null){
                                loginDialog = new TextViewAlertDialog(OrganizationDetailActivity2.this,"登录后才能申请","取消","确定","确定登录吗？",new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        switch (view.getId()){
                                            case R.id.dialogLeftBtn:
                                                loginDialog.dismiss();
                                                break;
                                            case R.id.dialogRightBtn:
                                                loginDialog.dismiss();
                                                Intent intent = new Intent(OrganizationDetailActivity2.this,
                                                        LoginAndChooseActivity.class);
                                                startActivity(intent);
                                                break;
                                        }
                                    }
                                });
                            }
                            loginDialog.show();

                        }
                    } else {
                        showToast("网络异常，请检测网络",true);
                    }
                }
                break;
            case R.id.orgActivityLinear:
                if (orgVO == null) {
                    showToast("组织数据未加载完成,请稍候...",true);
                    return;
                }
                // The member list receives the admin-related flags, while the activity list only
                // needs orgId and a marker of which screen opened it.
                intent = new Intent(OrganizationDetailActivity2.this, OrganizationActivity.class);
                intent.putExtra("from", "OrganizationDetailActivity");
                intent.putExtra("orgId", orgId);
                startActivity(intent);
                break;
            case R.id.orgNameLinear:
                if (orgVO == null) {
                    showToast("组织数据未加载完成,请稍候...",true);
                    return;
                }
                intent = new Intent(OrganizationDetailActivity2.this, OrganizationMember.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("isAdmin", isAdmin);
                intent.putExtra("isExcpMember",isExcpMember);
                intent.putExtra("isPowerSet", isPowerSet);
                startActivity(intent);
                break;
            case R.id.waitLinear:
                if (orgVO == null) {
                    showToast("组织数据未加载完成,请稍候...",true);
                    return;
                }
                intent = new Intent(OrganizationDetailActivity2.this, OrganizationMemberApply.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("isAPPLY_MEMBER", isAPPLY_MEMBER);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the join application for the loaded organization's id and the stored member id,
     * showing progress until the server replies.
     */
    private void getJoinXUtilsPost() {
        nativeMemberVOFromString = SPUtils.getMemberFromShared();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("orgId", String.valueOf(orgVO.getId()));
        params.addQueryStringParameter("memberId", nativeMemberVOFromString.getMemberID());
        new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.volunteer-app.example/services/add-org-member.action", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgress("正在加载数据,请稍后",true,false,null);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                cancelProgress();
                // The code arrives as a string and is parsed as an int; 1 means accepted, and any
                // other value just shows the server message.
                HashMap<Object,Object> result = XUtilsUtil.getResultInfo(responseInfo.result);
                String code = (String) result.get("code");
                String desc = (String) result.get("desc");
                if(Integer.parseInt(code) == 1){
                    showToast(desc,true);
                    // A reply mentioning waiting means the application needs review, so the
                    // pending state is shown; any other accepted reply means the member joined at
                    // once.
                    if(desc.contains("等待")){
                        joinBtn.setText("审核中");
                        joinBtn.setClickable(false);
                        joinBtn.setVisibility(View.VISIBLE);
                        topRightBtn.setVisibility(View.GONE);
                    }else{
                        joinBtn.setVisibility(View.GONE);
                        topRightBtn.setVisibility(View.VISIBLE);
                    }
                }else{
                    showToast(desc,true);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                cancelProgress();
                showToast(getResources().getString(R.string.netException),true);
            }
        });
    }

    //退出组织网络访问
    private void getExitOrgXUtilsPost(){
        // Same request pattern as joining, posted to the exit endpoint for the loaded organization
        // and the stored member.
        nativeMemberVOFromString = SPUtils.getMemberFromShared();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("orgId", String.valueOf(orgVO.getId()));
        params.addQueryStringParameter("memberId", nativeMemberVOFromString.getMemberID());
        new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.volunteer-app.example/services/exit-org.action", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgress("正在加载数据,请稍后",true,false,null);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                cancelProgress();
                HashMap<Object,Object> result = XUtilsUtil.getResultInfo(responseInfo.result);
                String code = (String) result.get("code");
                String desc = (String) result.get("desc");
                if(Integer.parseInt(code) == 1){
                    showToast(desc,true);
                    // After leaving, the member is back in the not-yet-applied state, so the apply
                    // label and clickability are restored and the exit button hidden.
                    joinBtn.setText("申请加入");
                    joinBtn.setClickable(true);
                    joinBtn.setVisibility(View.VISIBLE);
                    topRightBtn.setVisibility(View.GONE);
                }else{
                    showToast(desc,true);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                cancelProgress();
                showToast(getResources().getString(R.string.netException),true);
            }
        });
    }
    /**
     * Handles taps inside the exit menu: the menu is closed first, then the exit button asks for
     * confirmation before the exit request.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if(exitOrgPopupwindow != null && exitOrgPopupwindow.isShowing()){
                exitOrgPopupwindow.dismiss();
            }
            switch (v.getId()){
                case R.id.exitOrgBtn:
                    // A new confirmation dialog is built on each tap; only its confirm button
                    // sends the exit request.
                    exitDialog = new TextViewAlertDialog(OrganizationDetailActivity2.this,"确定退出组织吗", "取消", "确定", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialogLeftBtn:
                                    exitDialog.dismiss();
                                    break;
                                case R.id.dialogRightBtn:
                                    exitDialog.dismiss();
                                    getExitOrgXUtilsPost();
                                    break;
                            }
                        }
                    });
                    exitDialog.show();
                break;
            }
        }
    };
    // ---------------------------------------三个生命周期统计页面启动时间-------------------------------
    @Override
    protected void onResume() {
        // Page timing is recorded between onPageStart here and onPageEnd in onPause.
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("OrganizationDetailActivity2");
        MobclickAgent.onResume(this);
        // Reloading on every resume picks up login, profile or membership changes made on screens
        // opened from here.
        onRefresh();//刷新一次
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrganizationDetailActivity2");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy(){
        // Frees the QR bitmap's pixel memory once the screen is gone.
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public void onRefresh() {
        actSwipe.setRefreshing(true);
        nativeMemberVOFromString = SPUtils.getMemberFromShared();
        if (nativeMemberVOFromString != null && !"".equals(nativeMemberVOFromString)) {
            loadOrgDetail(orgId, nativeMemberVOFromString.getMemberID());
            checkMemberOrgXutilsPost();
        } else {
            loadOrgDetail(orgId, null);
        }
    }
}
