/*
 * Shows the signed-in member's volunteer and insurance status, read from locally stored member
 * data via SPUtils.getMemberFromShared. initData runs in onResume rather than processLogic, so
 * coming back from the registration or insurance pages repaints with whatever was stored
 * meanwhile. The volunteer code decides between social and registered volunteer and whether the
 * registration row shows; the insurance number decides which insurance block shows, and the
 * activate button is enabled only when a volunteer code exists. Both the back arrow and the back
 * key return -1 to the caller.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;

public class IdentityStatusActivity extends BaseActivity {

    private ImageView backImg;
    private TextView title;
    private ImageView headImg;
    private TextView nameText,volTypeText,volCodeText,volInsuranceText,insuranceCodeText,insuranceTimeText;
    private LinearLayout insurancedLinear,regLinear,insuranceLinear;
    private Button getInsuranceBtn,regVolBtn;

    /**
     * Built in processLogic and used by initData, so it must be set before the first onResume.
     */
    private BitmapUtils bitmapUtils;


    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.identity_status);
        backImg = this.getViewById(R.id.vol_back);
        title = this.getViewById(R.id.vol_title);
        headImg = this.getViewById(R.id.headImg);
        nameText = this.getViewById(R.id.nameText);
        volTypeText = this.getViewById(R.id.volTypeText);
        volCodeText = this.getViewById(R.id.volCodeText);
        volInsuranceText = this.getViewById(R.id.volInsuranceText);
        insuranceLinear = this.getViewById(R.id.insuranceLinear);
        getInsuranceBtn = this.getViewById(R.id.getInsuranceBtn);
        insurancedLinear = this.getViewById(R.id.insurancedLinear);
        insuranceCodeText = this.getViewById(R.id.insuranceCodeText);
        insuranceTimeText = this.getViewById(R.id.insuranceTimeText);
        regLinear = this.getViewById(R.id.regLinear);
        regVolBtn = this.getViewById(R.id.regVolBtn);
    }

    @Override
    protected void setListener() {
        backImg.setOnClickListener(this);
        getInsuranceBtn.setOnClickListener(this);
        regVolBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The same icon serves as loading and failure placeholder; RGB_565 stores two bytes per
        // pixel with no alpha channel.
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        title.setText("身份状态");
        title.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so changes made on screens opened from here show on return.
        initData();
    }

    private void initData() {
        // The stored member is dereferenced directly, so it must not be null here.
        NativeMemberVO vo = SPUtils.getMemberFromShared();
        nameText.setText(vo.getRealName());

        // An empty volunteer code means a social volunteer with no card number and a visible
        // registration prompt.
        if (StringUtils2.isEmpty(vo.getVolunteerCode())){
            volTypeText.setText("社会志愿者");
            volCodeText.setText("志愿者卡号：成为注册志愿者后获取");
            regLinear.setVisibility(View.VISIBLE);
        }else {
            volTypeText.setText("注册志愿者");
            volCodeText.setText("志愿者卡号：" + vo.getVolunteerCode());
            regLinear.setVisibility(View.GONE);
        }

        if (StringUtils2.isEmpty(vo.getInsuranceNO())){
            volInsuranceText.setText("志愿者保险：未激活");
            insuranceLinear.setVisibility(View.VISIBLE);
            insurancedLinear.setVisibility(View.GONE);
            // Without insurance, the activate button is grey and unclickable until the member has
            // a volunteer code, then blue and clickable.
            if (StringUtils2.isEmpty(vo.getVolunteerCode())){
                getInsuranceBtn.setBackgroundResource(R.drawable.shape_hui_background);
                getInsuranceBtn.setClickable(false);
            }else {
                getInsuranceBtn.setBackgroundResource(R.drawable.shape_blue_background);
                getInsuranceBtn.setClickable(true);
            }
        }else {
            volInsuranceText.setText("志愿者保险：已激活");
            insuranceLinear.setVisibility(View.GONE);
            insurancedLinear.setVisibility(View.VISIBLE);
            insuranceCodeText.setText("保单号：" + vo.getInsuranceNO());
            insuranceTimeText.setText("保单有效期：" + vo.getInsuranceIndate());
        }

        // Loads the head image asynchronously, showing the placeholder icon until it arrives or
        // fails.
        bitmapUtils.display(headImg,vo.getHeadUrl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getInsuranceBtn:
                // Opens the insurance activation page in WebActivity, passing the address and page
                // title as "url" and "name" extras.
                Intent intent = new Intent(IdentityStatusActivity.this, WebActivity.class);
                intent.putExtra("url", "https://www.volunteer-service.example/wap/volunteer/insurance.action");
                intent.putExtra("name", "激活保险");
                startActivity(intent);
                break;
            case R.id.regVolBtn:
                startActivity(new Intent(this, Pu_perfectActivity.class));
                break;
            case R.id.vol_back:
                setResult(-1,getIntent());
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The result is set before super.onKeyDown handles the key, since the key is not
            // consumed here.
            setResult(-1,getIntent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getAccessNetSuccessData(String flag, String result) {

    }


}
