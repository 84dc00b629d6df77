/*
 * Lets the logged-in member choose who may see their mobile number, and saves that choice when
 * they leave the screen. processLogic seeds type from the member cached through SPUtils and ticks
 * the matching row, and each row tap rewrites type and moves the tick. Pressing back posts type to
 * the server, and on a success code the cached member gets a new privacy object holding that
 * value, so the next visit shows it. The screen closes only when a response arrives, not on the
 * back tap itself.
 */
package com.bravinix.volunteer.pu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.MemberPrivacySetVO;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 隐私设置
 */
public class PrivacySetActivity extends BaseActivity {

    private ImageView vol_back;
    private TextView titleTxt;

    private RelativeLayout allScanLin, adminScanLin, nobodyScanLin;
    private TextView allScanTxt,adminScanTxt,nobodyScanTxt;//是否打勾

    private int type=2;//0：所有人可见 2：管理员可见 -1：无人可见

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.privacy_set);
        vol_back = (ImageView) getViewById(R.id.vol_back);
        titleTxt = (TextView) getViewById(R.id.vol_title);

        allScanLin = (RelativeLayout) getViewById(R.id.allScanLin);
        adminScanLin = (RelativeLayout) getViewById(R.id.adminScanLin);
        nobodyScanLin = (RelativeLayout) getViewById(R.id.nobodyScanLin);

        allScanTxt = (TextView) getViewById(R.id.allScanTxt);
        adminScanTxt = (TextView) getViewById(R.id.adminScanTxt);
        nobodyScanTxt = (TextView) getViewById(R.id.nobodyScanTxt);


    }

    @Override
    protected void setListener() {
        vol_back.setOnClickListener(this);
        allScanLin.setOnClickListener(this);
        adminScanLin.setOnClickListener(this);
        nobodyScanLin.setOnClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("隐私设置");
        if(SPUtils.getMemberFromShared()!=null && SPUtils.getMemberFromShared().getMemberPrivacySetVO()!=null){
            // A stored mobile visibility overrides the default of 2; when no member or privacy
            // object is cached, admin-only stays selected.
            type=SPUtils.getMemberFromShared().getMemberPrivacySetVO().getMobile();
        }
        // Only the matching row gets the ticked image; a stored value other than 0, 2 or -1 leaves
        // no row ticked.
        if(type==0){
            allScanTxt.setBackgroundResource(R.mipmap.dagou_d);
        }
        if(type==2){
            adminScanTxt.setBackgroundResource(R.mipmap.dagou_d);
        }
        if(type==-1){
            nobodyScanTxt.setBackgroundResource(R.mipmap.dagou_d);
        }
    }

    private void postData() {
        RequestParams params = new RequestParams();
        // The request carries just the member id and the chosen visibility, sent as query-string
        // parameters on a POST.
        params.addQueryStringParameter("memberId",SPUtils.getMemberFromShared().getMemberID());
        params.addQueryStringParameter("type", String.valueOf(type));
        new MyHttpUtils().send(HttpRequest.HttpMethod.POST,
                "https://www.service.example/services/save-privacy-setting.action",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ResultVO vo = XUtilsUtil.getResult(responseInfo.result);
                        // On code 1 the cached member is re-read, updated and written back through
                        // SPUtils.setMemberInfo, so processLogic shows the new value next time.
                        if (vo.getCode() == 1) {
                            showToast(vo.getDesc(),true);
                            NativeMemberVO memberVO= SPUtils.getMemberFromShared();
                            // A fresh MemberPrivacySetVO with only mobile set replaces the
                            // member's existing privacy object.
                            MemberPrivacySetVO privacySetVO=new MemberPrivacySetVO();
                            privacySetVO.setMobile(type);
                            memberVO.setMemberPrivacySetVO(privacySetVO);
                            SPUtils.setMemberInfo(memberVO);
                        }else{
                            showToast(vo.getDesc(),true);
                        }
                        // Runs for both success and error codes, so a rejected save still closes
                        // the screen after its toast.
                        finish();
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // There is no finish here: after a network failure the screen stays open
                        // and pressing back again retries the save.
                        showToast("数据加载失败",true);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vol_back:
                // Back does not finish directly; it saves the current type, and the response
                // callback closes the activity. Example: tap nobodyScanLin, then back, and the
                // request sends type=-1.
                postData();
                break;

            // Each row sets its own type, gives only its own tick view the dagou_d image and
            // resets the other two to dagou.
            case R.id.adminScanLin:
                type=2;
                allScanTxt.setBackgroundResource(R.mipmap.dagou);
                adminScanTxt.setBackgroundResource(R.mipmap.dagou_d);
                nobodyScanTxt.setBackgroundResource(R.mipmap.dagou);
                break;

            case R.id.allScanLin:
                type=0;
                allScanTxt.setBackgroundResource(R.mipmap.dagou_d);
                adminScanTxt.setBackgroundResource(R.mipmap.dagou);
                nobodyScanTxt.setBackgroundResource(R.mipmap.dagou);
                break;
            case R.id.nobodyScanLin:
                type=-1;
                allScanTxt.setBackgroundResource(R.mipmap.dagou);
                adminScanTxt.setBackgroundResource(R.mipmap.dagou);
                nobodyScanTxt.setBackgroundResource(R.mipmap.dagou_d);
                break;

        }
    }

    @Override
    public void getAccessNetSuccessData(String urlString, String json) {

    }

    // --------------统计
    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must use the same page name string.
        MobclickAgent.onPageStart("PrivacySetActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PrivacySetActivity");
        MobclickAgent.onPause(this);
    }
}
