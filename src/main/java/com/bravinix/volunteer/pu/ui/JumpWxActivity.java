/*
 * Landing screen with three text buttons. The first button opens a WeChat mini program for a
 * logged-in member, passing the member ID in the page path, then closes this screen after 1.5
 * seconds. The second opens the organization-switching screen and closes this one, and the third
 * just closes. Both of the first two buttons check the login state first; when it is absent, they
 * show a shared login prompt instead. All button wiring happens in initView, so setListener and
 * processLogic have nothing to do.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 跳转微信小程序
 */
public class JumpWxActivity extends BaseActivity {
    TextView agreeTV, orgAgreeTV, rejectTV;
    LinearLayout root;

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jump_wx);
        // These views are cast from findViewById, unlike the generic getViewById helper used
        // elsewhere.
        agreeTV = (TextView) findViewById(R.id.agreeTV);
        orgAgreeTV = (TextView) findViewById(R.id.orgAgreeTV);
        rejectTV = (TextView) findViewById(R.id.rejectTV);
        agreeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.getApp().isLogin()) {
                    showToastDefault("跳转小程序");
                    // The WeChat API object is created on each tap and is not kept.
                    IWXAPI api = WXAPIFactory.createWXAPI(JumpWxActivity.this, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    // The path carries a fixed channel value and the stored member ID as
                    // memberCode. This branch only runs when the app reports a logged-in member.
                    req.path = "pages/index/index?channel=1003&memberCode=" + SPUtils.getMemberFromShared().getMemberID();
                    req.miniprogramType = 0;//可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                    // The screen stays open for 1.5 s after the request is handed to WeChat, and
                    // then closes itself whatever the outcome.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);

                } else {
                    showLoginDialog();
                }
            }
        });

        orgAgreeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.getApp().isLogin()) {
                    //从我的界面--切换机构
                    Intent intent = new Intent(JumpWxActivity.this, MyManagerOrgActivity.class);
                    startActivity(intent);
                    // This screen is finished right after the new one starts, so pressing back
                    // there does not return here.
                    finish();
                } else {
                    showLoginDialog();
                }
            }
        });

        rejectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Created on the first showLoginDialog call and reused after that. Its click handler refers
     * back to this field to dismiss it.
     */
    private TextViewAlertDialog loginDialog;

    public void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new TextViewAlertDialog(this, "登录后才能访问", "取消",
                    "确定", "确定登录？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.dialogLeftBtn:
                            loginDialog.dismiss();
                            break;
                        case R.id.dialogRightBtn:
                            // On confirm, the login screen is started at once, but the dismiss is
                            // posted 300 ms later.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    loginDialog.dismiss();
                                }
                            }, 300);
                            Intent intent = new Intent(JumpWxActivity.this,
                                    LoginAndChooseActivity.class);
                            // Request code 300 is started here. This class does not override
                            // onActivityResult, so any result goes to whatever handling the base
                            // class has.
                            startActivityForResult(intent, 300);

                            break;
                    }
                }
            });
            // Touching outside the dialog does not close it, so tapping outside cannot dismiss it;
            // the left button is the in-dialog way out.
            loginDialog.setCanceledOnTouchOutside(false);
        }
        loginDialog.show();
    }

    @Override
    public void getAccessNetSuccessData(String result, String type) {

    }
}
