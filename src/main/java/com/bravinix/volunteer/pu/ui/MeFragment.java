/*
 * Shows the logged-in member's profile page (head image, name, sex, star level, service hours,
 * points, wallet balance and pending evaluations) plus menu rows that open other screens. On start
 * it compares a stored member-ID marker with the current member. If they differ it fetches fresh
 * data through onRefresh and getMemberInfo; otherwise it redraws from the locally stored member
 * through setData. A good server reply both redraws the views and saves the member back to
 * storage, so a later start can reuse it. Clicks are ignored while logged out, and a member with a
 * volunteer code can open a full-screen dialog holding a generated QR bitmap that is recycled in
 * onDestroy.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseFragment;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.Base64Utils;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.ProgressWheel;
import com.bravinix.volunteer.pu.view.SwipeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;

public class MeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView setImg,actApplyHintImg,userQRImg,commentMemberHeadUrl;// 二维码
    private ImageView meHead,sexImg, stars, dialogImg;// 个人图像
    private ProgressWheel progressWheel;
    private TextView userName, rankTxt, integralText, evaluateCountTxt,notecaseText, timeCountTxt,
            titleTxt, qrTitleText;
    private LinearLayout communityDialyLinear,starExplainLinear,volLinear, actLin, projectLin, evaluateLin,
            communityTimeLin, myWelfareLin, notecaseLin,zhtjLin,downloadLinear;
    private ImageView backImg;
    private SwipeLayout meSwipe;
    private BitmapUtils bitmapUtils;
    private ImageView communityDialyHintImg;
    /**
     * Set to true when the visit-log row is tapped and reset to false by every onRefresh that
     * passes its network and login check; setData reads it to keep the hint dot hidden after the
     * user has opened the log, until the next refresh.
     */
    private boolean isCommunityDialyClick = false;//回访

    // 二维码
    private Dialog qrDialog;
    /**
     * Holds the QR bitmap made by the most recent initQR call; opening the dialog again replaces
     * it, and onDestroy recycles whichever one is held at that time.
     */
    private Bitmap bitmap;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflates without attaching to the container; the view is returned to the base class
        // instead.
        return inflater.inflate(R.layout.me3, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds the title bar, profile and menu-row views from the me3 layout; the QR dialog's
        // views live in a separate layout and are bound later in showQrDialog.
        meSwipe = (SwipeLayout) getViewById(R.id.meSwipe);
        sexImg = (ImageView) getViewById(R.id.sexImg);
        communityDialyHintImg = (ImageView) getViewById(R.id.communityDialyHintImg);
        actApplyHintImg = (ImageView) getViewById(R.id.actApplyHintImg);
        meHead = (ImageView) getViewById(R.id.memberImg);
        backImg = (ImageView) getViewById(R.id.vol_back);
        titleTxt = (TextView) getViewById(R.id.vol_title);
        setImg = (ImageView) getViewById(R.id.setBtn);
        userName = (TextView) getViewById(R.id.nameTxt);
        stars = (ImageView) getViewById(R.id.stars);
        rankTxt = (TextView) getViewById(R.id.rankTxt);
        integralText = (TextView) getViewById(R.id.integralText);
        evaluateCountTxt = (TextView) getViewById(R.id.evaluateCountTxt);
        timeCountTxt = (TextView) getViewById(R.id.timeCountTxt);
        notecaseText = (TextView) getViewById(R.id.notecaseTxt);
        communityDialyLinear = (LinearLayout) getViewById(R.id.communityDialyLinear);
        volLinear = (LinearLayout) getViewById(R.id.volLinear);
        actLin = (LinearLayout) getViewById(R.id.actLin);
        projectLin = (LinearLayout) getViewById(R.id.projectLin);
        evaluateLin = (LinearLayout) getViewById(R.id.evaluateLin);
        communityTimeLin = (LinearLayout) getViewById(R.id.communityTimeLin);
        myWelfareLin = (LinearLayout) getViewById(R.id.myWelfareLin);
        notecaseLin = (LinearLayout) getViewById(R.id.notecaseLin);
        zhtjLin=(LinearLayout) getViewById(R.id.zhtjLin);
        userQRImg=(ImageView) getViewById(R.id.userQRImg);
        starExplainLinear=(LinearLayout) getViewById(R.id.starExplainLinear);
        commentMemberHeadUrl=(ImageView) getViewById(R.id.commentMemberHeadUrl);
    }

    @Override
    protected void setListener() {
        // Every registered row and image goes to this fragment's onClick, which switches on the
        // view ID; the fragment is also the pull-to-refresh listener.
        meSwipe.setOnRefreshListener(this);
        meHead.setOnClickListener(this);
        setImg.setOnClickListener(this);
        communityDialyLinear.setOnClickListener(this);
        volLinear.setOnClickListener(this);
        actLin.setOnClickListener(this);
        projectLin.setOnClickListener(this);
        evaluateLin.setOnClickListener(this);
        communityTimeLin.setOnClickListener(this);
        myWelfareLin.setOnClickListener(this);
        notecaseLin.setOnClickListener(this);
        zhtjLin.setOnClickListener(this);
        userQRImg.setOnClickListener(this);
        starExplainLinear.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Hides the back arrow and shows the title and settings button in the shared title bar.
        backImg.setVisibility(View.GONE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("我");
        setImg.setVisibility(View.VISIBLE);

        // Image loader for the head and visit-log avatars: the same placeholder shows while
        // loading and on failure, and RGB_565 stores two bytes per pixel instead of four, halving
        // memory per image.
        this.bitmapUtils = new BitmapUtils(activity);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Draws nothing while logged out. getMeChange holds the member ID last fetched from the
        // server, so a mismatch (first start or a different account) triggers a fetch; for
        // example, after switching from member A to B the marker still says A, so B is fetched and
        // the marker becomes B. The marker is written right after the request is sent, before any
        // reply arrives.
        if (Util.getApp().isLogin()) {
            if (!SPUtils.getMeChange().equals(
                    SPUtils.getMemberFromShared().getMemberID())) {
                onRefresh();
                SPUtils.setMeChange(SPUtils.getMemberFromShared().getMemberID());
            } else {
                // 赋值
                setData(SPUtils.getMemberFromShared());
            }
        }
    }

    /**
     * Copies one member's fields into the views, both for the cached member and for a fresh server
     * reply. Service time is divided by 60 with integer division, so 150 shows as 2 hours; points
     * are parsed as an integer, and points or money below zero are shown as 0.
     */
    private void setData(NativeMemberVO vo) {
        // 头像
        bitmapUtils.display(meHead, vo.getHeadUrl());
        userName.setText(vo.getRealName() + "  ");
        // Only these two values set a sex icon; any other value leaves the icon's previous
        // background in place.
        if ("男".equals(vo.getSex())) {
            sexImg.setBackgroundResource(R.mipmap.icon_boy);
        } else if ("女".equals(vo.getSex())) {
            sexImg.setBackgroundResource(R.mipmap.icon_girl);
        }

        // lastIndexOf finds the last slash, and Math.max keeps the whole string when there is none
        // (-1 becomes 0). For example, 'img/star_03.png' gives '/star_03.png', which matches only
        // star_03. The checks run in order, so a later match overrides an earlier one, and no
        // match leaves the previous image.
        int count = vo.getStars().lastIndexOf("/");
        String starType = vo.getStars().substring(Math.max(count, 0), vo.getStars().length());
        if (starType.contains("star_00")) {
            stars.setImageResource(R.mipmap.star_00);
        }
        if (starType.contains("star_01")) {
            stars.setImageResource(R.mipmap.star_01);
        }
        if (starType.contains("star_02")) {
            stars.setImageResource(R.mipmap.star_02);
        }
        if (starType.contains("star_03")) {
            stars.setImageResource(R.mipmap.star_03);
        }
        if (starType.contains("star_04")) {
            stars.setImageResource(R.mipmap.star_04);
        }
        if (starType.contains("star_05")) {
            stars.setImageResource(R.mipmap.star_05);
        }

        // 累计服务时长
        timeCountTxt.setText(vo.getAllTimes() / 60 + "小时");
        // 已获得积分
        integralText.setText( " 积分:" + (Integer.valueOf(vo.getIntegral()) < 0 ? 0 : vo.getIntegral())
        );
        // 小金库
        notecaseText.setText(((vo.getMoney() < 0) ? 0 : vo.getMoney())
                + "元");
        // 待评价
        evaluateCountTxt.setText("" + vo.getWaitComments() + "个待评价");
        // The visit-log avatar and its hint dot appear only when a comment-member head URL is
        // present; the dot stays hidden if the visit-log row was tapped since the last refresh.
        if(!StringUtils2.isEmpty(vo.getCommentMemberHeadUrl())){  //评论回访头像
            bitmapUtils.display(commentMemberHeadUrl, vo.getCommentMemberHeadUrl());
            commentMemberHeadUrl.setVisibility(View.VISIBLE);
            if(!isCommunityDialyClick){
                communityDialyHintImg.setVisibility(View.VISIBLE);
            }else {
                communityDialyHintImg.setVisibility(View.GONE);
            }
        }else {
            commentMemberHeadUrl.setVisibility(View.GONE);
            communityDialyHintImg.setVisibility(View.GONE);
        }

    }

    /**
     * Posts the stored member ID to the member-info service. XUtilsUtil parses the reply into a
     * map with a 'result' status and a 'nativeMemberVO'. Only code 1 with a non-null member
     * updates the views and the stored copy, so any other reply leaves the screen as it was.
     */
    private void getMemberInfo() {
        CustomRequestParams params = new CustomRequestParams();
        String memberId = SPUtils.getMemberFromShared().getMemberID();
        params.addQueryStringParameter("memberId", memberId);
        new MyHttpUtils().send(HttpRequest.HttpMethod.POST,
                "https://www.volunteer-app.example/services/member-info.action", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Stops the spinner started in onRefresh before parsing, so a JSON error
                        // still ends it.
                        if (meSwipe != null) {
                            meSwipe.setRefreshing(false);
                        }
                        try {
                            System.out.println("==ME===========getRequestUrl=========" + getRequestUrl());
                            HashMap<Object, Object> infoHashMap = XUtilsUtil
                                    .getMemberInfo(responseInfo.result);
                            if (infoHashMap != null) {
                                ResultVO resultVO = (ResultVO) infoHashMap.get("result");
                                if (resultVO.getCode() == 1) {
                                    NativeMemberVO memberVO = (NativeMemberVO) infoHashMap
                                            .get("nativeMemberVO");
                                    // Saving the member lets onStart redraw from storage on the
                                    // next start without a request.
                                    if (memberVO != null) {
                                        setData(memberVO);
                                        // 保存该实体类
                                        SPUtils.setMemberInfo(memberVO);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure also stops the spinner and shows a toast; the screen
                        // keeps its old values.
                        if (meSwipe != null) {
                            meSwipe.setRefreshing(false);
                        }
                        showToast(activity.getResources().getString(R.string.netException), true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // While logged out every click is dropped, including settings and the QR image.
        if (!Util.getApp().isLogin()) {
            // 未登录时忽略点击
        } else {
            switch (v.getId()) {
                case R.id.memberImg: // 进入个人信息页
                    Intent intent = new Intent(activity, IdentityStatusActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setBtn: // 设置
                    Intent intent2 = new Intent(activity, SetActivity.class);
                    // Request code 800 is matched in onActivityResult, which clears this page when
                    // settings returns RESULT_OK.
                    startActivityForResult(intent2, 800);
                    break;
                case R.id.actLin: // 我的活动轨迹
                    startActivity(new Intent(activity, MyActActivity.class));
                    break;
                case R.id.projectLin: // 我的项目
                    startActivity(new Intent(activity, MyProjectActivity.class));
                    break;
                case R.id.communityDialyLinear: // 社区回访日志
                    // Marks the visit log as seen and hides the dot at once, so setData keeps it
                    // hidden until the next refresh resets the flag.
                    isCommunityDialyClick = true;
                    communityDialyHintImg.setVisibility(View.GONE);
                    startActivity(new Intent(activity, MyCommunityDialyActivity.class));
                    break;
                case R.id.evaluateLin: // 我的评价
                    startActivity(new Intent(activity, MyEvaluateActivity.class));
                    break;
                case R.id.communityTimeLin: // 社区服务时长
                    startActivity(new Intent(activity, MyVolTimeActivity.class));
                    break;
                case R.id.myWelfareLin: // 我的福利站
                    startActivity(new Intent(activity, MyWelfareActivity.class));
                    break;
                case R.id.notecaseLin: // 小金库
                    startActivity(new Intent(activity, MyNotecaseActivity.class));
                    break;
                case R.id.zhtjLin: // 智慧团建
                    // Both web entries reuse WebActivity, passing the page title as 'name' and the
                    // address as 'url'.
                    Intent moreBusIntent2= new Intent(activity, WebActivity.class);
                    moreBusIntent2.putExtra("name", "智慧团建");
                    moreBusIntent2.putExtra("url", "https://www.volunteer-app.example/team/index.action");
                    startActivity(moreBusIntent2);
                    break;
                case R.id.userQRImg: // 二维码
                    // The QR dialog is only offered when the stored member has a volunteer code;
                    // otherwise a toast says the member is not a registered volunteer yet.
                    if(StringUtils2.isEmpty(SPUtils.getMemberFromShared().getVolunteerCode())){
                        showToast("您还未成为注册志愿者，暂无个人公益名片", true);
                    }else {
                        showQrDialog(SPUtils.getMemberFromShared().getVolunteerCode());
                    }
                    break;
                case R.id.starExplainLinear: // 评级说明
                    Intent moreBusIntent= new Intent(activity, WebActivity.class);
                    moreBusIntent.putExtra("name", "评级说明");
                    moreBusIntent.putExtra("url", "http://wap.volunteer-app.example/level.html");
                    startActivity(moreBusIntent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 800 with RESULT_OK clears the name and sex icon and tells MainActivity to
        // switch to page 0; the cast requires this fragment to be hosted by MainActivity.
        if (requestCode == 800 && resultCode == Activity.RESULT_OK) {
            // 清空数据
            userName.setText("");
            sexImg.setBackgroundResource(R.color.transparent);
            ((MainActivity) getActivity()).forward(0);
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Needs both a network and a login; otherwise it returns without starting the spinner or
        // resetting the visit-log flag. setRefreshing(true) is posted to the view's queue instead
        // of being called directly.
        if (Util.getApp().CheckNetwork() && Util.getApp().isLogin()) {
            if (meSwipe != null) {
                meSwipe.post(new Runnable() {
                    @Override
                    public void run() {
                        meSwipe.setRefreshing(true);
                    }
                });
            }
            isCommunityDialyClick = false;
            getMemberInfo();
        }
    }

    @Override
    public void getAccessNetSuccessData(String url, String xmlData) {
    }

    /**
     * 点击当前的tab刷新
     */
    public void tabClickRefresh() {
        // Takes the same path as a pull, so it too does nothing when offline or logged out.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics starts here and is closed by the matching onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("MeFragment"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeFragment");
    }
//================================ 二维码 ================================

    /**
     * 二维码
     */
    void showQrDialog(String volunteerCode) {
        // Builds a full-screen, untitled dialog from qr_dialog that closes on an outside touch.
        qrDialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        qrDialog.setCanceledOnTouchOutside(true);
        qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qrDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        qrDialog.setContentView(R.layout.qr_dialog);
        Window dialogWindow = qrDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Window is full screen height and 80% of the width; for example, a 1080 by 1920 screen
        // gives an 864 by 1920 window.
        lp.height = getResources().getDisplayMetrics().heightPixels;
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);

        qrDialog.findViewById(R.id.cancelView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels only if still showing, so a second tap during dismissal does
                        // nothing.
                        if (qrDialog.isShowing()) {
                            qrDialog.cancel();
                        }
                    }
                });
        qrTitleText = (TextView) qrDialog.findViewById(R.id.qrTitleText);
        qrTitleText.setText("个人二维码");
        dialogImg = (ImageView) qrDialog.findViewById(R.id.dialogImg);
        downloadLinear = (LinearLayout) qrDialog.findViewById(R.id.downloadLinear);
        progressWheel = (ProgressWheel) qrDialog.findViewById(R.id.progressWheel);
        downloadLinear.setVisibility(View.GONE);
        // The dialog is shown before the QR is drawn, so its progress wheel stays visible until
        // initQR hides it.
        qrDialog.show();
        initQR(volunteerCode);
    }

    /**
     * Encodes 'volunteer:' plus the code into a square bitmap: both sides come from 80% of the
     * screen width (864 px on a 1080-wide screen), so the code stays square. If encoding returns
     * null, the wheel keeps spinning and the image stays empty.
     */
    private void initQR(String volunteerCode) {
        // 宽高
        int widthPixels = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        int heightPixels = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        bitmap = Base64Utils.encodeAsBitmap("volunteer:" + volunteerCode, widthPixels, heightPixels);
        if (bitmap == null) {
            return;
        }
        dialogImg.setImageBitmap(bitmap);
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the last QR bitmap's pixel memory once the fragment is gone.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

}
