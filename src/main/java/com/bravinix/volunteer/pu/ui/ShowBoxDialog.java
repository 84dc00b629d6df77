/*
 * A share sheet for one volunteer activity, which is passed in as a serialized ActivityVO under
 * "activity". initView inflates the layout at 90% of the screen width. Every tap goes to onClick,
 * which shares the activity through OnekeyShare to the Wechat or WechatMoments platform, or opens
 * its detail page. onClick then always closes this screen, so the cancel button needs no case of
 * its own.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import m.framework.utils.Utils;

/**
 * 分享弹框
 */
public class ShowBoxDialog extends BaseActivity {

    private View view;
    private ImageView wechatBtn;
    private ImageView comentBtn;
    private TextView detailActBtn;
    private TextView cancelBtn;
    private ActivityVO vo;

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        vo = (ActivityVO) intent.getSerializableExtra("activity");


    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The view is inflated without a parent so that it can be set as content with an explicit
        // width of 90% of the screen, truncated to int. A 1080-pixel screen gives 972, and the
        // height wraps the content.
        view = LayoutInflater.from(this).inflate(R.layout.dialog_show_box, null);
        /* 初始化自定义提示框 */
        setContentView(view, new ViewGroup.LayoutParams((int) (Utils
                .getScreenWidth(this) * 0.90), ViewGroup.LayoutParams.WRAP_CONTENT));
        wechatBtn = (ImageView) view.findViewById(R.id.wechatBtn);
        comentBtn = (ImageView) view.findViewById(R.id.comentBtn);
        detailActBtn = (TextView) view.findViewById(R.id.detailActBtn);
        cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
    }

    @Override
    protected void setListener() {
        wechatBtn.setOnClickListener(this);
        comentBtn.setOnClickListener(this);
        detailActBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechatBtn:
                showShare(false, Wechat.NAME, false);
                break;
            case R.id.comentBtn:
                showShare(false, WechatMoments.NAME, false);
                break;
            case R.id.detailActBtn:
                // NEW_TASK is added to the launch, and the activity id is sent as a string under
                // the key "NOTIFICATION_URI".
                Intent intent1 = new Intent(ShowBoxDialog.this, DetailActivity3.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("NOTIFICATION_URI", String.valueOf(vo.getId()));
                startActivity(intent1);
                break;
        }
        // Reached after every case, including cancelBtn and any unknown id, so the dialog closes
        // after any click.
        finish();
    }

    @Override
    public void getAccessNetSuccessData(String datas, String methodName) {

    }

    /**
     * Builds a one-click share of the activity's name and share URL. When platform is non-null it
     * fixes the target, silent is passed straight through, and dialogMode is not read here.
     */
    private void showShare(boolean silent, String platform, boolean dialogMode) {

        final OnekeyShare oks = new OnekeyShare();
        oks.setTitle(vo.getName());
        oks.setTitleUrl(vo.getShareUrl());
        // Falls back to a fixed app icon URL when the activity has no share image, so every share
        // carries an image.
        if(!StringUtils2.isEmpty(vo.getShareImg())){
            oks.setImageUrl(vo.getShareImg());
        }else{
            oks.setImageUrl("http://www.volunteer-app.example/images/appicon.png");
        }

        oks.setUrl(vo.getShareUrl());
        // text是分享文本，所有平台都需要这个字段
        oks.setText("分享给大家一个志愿活动：" + vo.getName() + "，详情请见："+vo.getShareUrl());
        oks.setSilent(silent);

        if (platform != null) {
            oks.setPlatform(platform);
        }

        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowBoxDialog");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowBoxDialog");
        MobclickAgent.onPause(this);
    }

}
