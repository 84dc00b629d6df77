/*
 * Collects a volunteer's registration details and submits them to a registration service.
 * processLogic makes sure skill data is loaded through SkillDataUtil before initUI binds the form.
 * For a logged-in member, initData then pre-fills the form from the member stored by SPUtils. Each
 * field opens a picker through startActivityForResult, and onActivityResult writes the returned
 * text, plus a SkillVO for coded fields, back into the form. The submit button runs wrongRegister,
 * doVolunteer then sends the "update" request, and getAccessNetSuccessData stores the returned
 * member and finishes on code 1.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SkillVO;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.ListUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;

public class Pu_perfectActivity extends BaseActivity {




    private TextView title;
    private ImageView backImg;
    private TextView completionInfoBtn;
    /**
     * Household registration place. It is filled by the 601 picker or by initData and sent as
     * censusRegister.
     */
    private TextView locationText;
    /**
     * Current residence. It is filled by the 712 picker or by initData and sent as residence.
     */
    private TextView liveAddressText;
    /**
     * Native place. It is filled by the 602 picker or by initData and sent as nativePlace.
     */
    private TextView nativePlaceText;
    private TextView groupText;
    private TextView nationText;
    private TextView politicsText;
    private TextView identityText;
    private TextView eduText;
    /**
     * Shows the name of specialtySkill, whose code is sent as specialty.
     */
    private TextView serviceAreaText;
    /**
     * Filled by the 607 picker or by initData and sent as specialtyAddress.
     */
    private TextView serviceDistrictText;

    /**
     * Optional contact fields. They are not validated and are sent as empty strings when blank.
     */
    private EditText wechatEdit;
    private EditText qqEdit;

    /**
     * Coded choices, each holding a display name and the code that doVolunteer sends. groupSkill
     * is set only by the 714 picker. The other five are set by initData or by their own pickers.
     */
    private SkillVO groupSkill;
    private SkillVO eduSkill;
    private SkillVO nationSkill;
    private SkillVO politicsSkill;
    private SkillVO identitySkill;
    private SkillVO specialtySkill;

    @Override
	protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.pu_perfect_account);
        backImg = (ImageView)getViewById(R.id.vol_back);
        // Only the header views are looked up here. The form views are bound later in initUI, so
        // they stay null until skill data is available.
        title = (TextView) getViewById(R.id.vol_title);
	}

	@Override
	protected void setListener() {
        backImg.setOnClickListener(this);
	}

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
        backImg.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText("成为注册志愿者");

        // When the app holds no skill data yet, it is fetched first, and the form is built only on
        // a code-1 reply. Any other code leaves the form unbound and shows the server's
        // description.
        if(Util.getApp().getSkills() == null) {
            showProgress("加载数据中,请稍候...", true, false, null);
            SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
                @Override
                public void callBack(ResultVO result) {
                    cancelProgress();
                    if (result.getCode() == 1) {
                        initUI();
                    } else {
                        showToast(result.getDesc(), true);
                    }
                }
            });
        }else {
            initUI();
        }
	}

    private void initUI() {
        completionInfoBtn = (TextView)getViewById(R.id.completion_info_btn);
        completionInfoBtn.setText("提交");
        completionInfoBtn.setVisibility(View.VISIBLE);
        // The activity handles every click itself in onClick, which switches on the view id.
        completionInfoBtn.setOnClickListener(this);

        groupText = (TextView)getViewById(R.id.groupText);
        nativePlaceText = (TextView)getViewById(R.id.nativePlaceText);
        locationText = (TextView)getViewById(R.id.locationText);
        nationText = (TextView)getViewById(R.id.nationText);
        liveAddressText = (TextView)getViewById(R.id.liveAddressText);
        politicsText = (TextView)getViewById(R.id.politicsText);
        identityText = (TextView)getViewById(R.id.identityText);
        eduText = (TextView)getViewById(R.id.eduText);
        serviceAreaText = (TextView)getViewById(R.id.serviceAreaText);
        serviceDistrictText = (TextView)getViewById(R.id.serviceDistrictText);

        qqEdit = (EditText)getViewById(R.id.qqEdit);
        wechatEdit = (EditText)getViewById(R.id.wechatEdit);

        groupText.setOnClickListener(this);
        nativePlaceText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        nationText.setOnClickListener(this);
        liveAddressText.setOnClickListener(this);
        politicsText.setOnClickListener(this);
        identityText.setOnClickListener(this);
        eduText.setOnClickListener(this);
        serviceAreaText.setOnClickListener(this);
        serviceDistrictText.setOnClickListener(this);

        // Pre-filling happens only for a logged-in member, because it reads the member saved in
        // shared storage.
        if(Util.getApp().isLogin()){
            initData();
        }
    }

    private void initData(){
        NativeMemberVO memberVO = SPUtils.getMemberFromShared();

        // Each coded field is rebuilt from the stored code, with its display name looked up in the
        // matching list held by the app object. The group field is not pre-filled, so it must
        // always be picked.
        nationSkill = new SkillVO(ListUtils.getNameByCode(Util.getApp().getNations(),memberVO.getNation()),memberVO.getNation());
        politicsSkill = new SkillVO(ListUtils.getNameByCode(Util.getApp().getPartys(),memberVO.getParty()),memberVO.getParty());
        identitySkill = new SkillVO(ListUtils.getNameByCode(Util.getApp().getUserTypes(),memberVO.getUserType()),memberVO.getUserType());
        eduSkill = new SkillVO(ListUtils.getNameByCode(Util.getApp().getEducations(),memberVO.getEducation()),memberVO.getEducation());
        specialtySkill = new SkillVO(ListUtils.getNameByCode(Util.getApp().getSpecialtys(),memberVO.getSpecialty()),memberVO.getSpecialty());

        // Address-like values are copied as plain text straight from the stored member.
        nativePlaceText.setText(memberVO.getNativePlace());
        locationText.setText(memberVO.getCensusRegister());
        nationText.setText(nationSkill.getName());
        liveAddressText.setText(memberVO.getResidence());
        politicsText.setText(politicsSkill.getName());
        identityText.setText(identitySkill.getName());
        eduText.setText(eduSkill.getName());
        serviceAreaText.setText(specialtySkill.getName());
        serviceDistrictText.setText(memberVO.getSpecialtyAddress());

        qqEdit.setText(memberVO.getQq());
        wechatEdit.setText(memberVO.getWeixin());
    }

    /**
     * 检查
     */
    private boolean wrongRegister() {
        // Returns true only when all nine required fields hold text. The checks run in form order
        // and stop at the first empty field, showing its prompt. For example, with group and
        // native place filled but the registration place empty, the 户籍 prompt is shown and false
        // is returned.
        if (TextUtils.isEmpty(groupText.getText())) {
            showToast("请选择所在团体", true);
            return false;
        }

        if (TextUtils.isEmpty(nativePlaceText.getText())) {
            showToast("请选择籍贯", true);
            return false;
        }

        if (TextUtils.isEmpty(locationText.getText())) {
            showToast("请选择户籍", true);
            return false;
        }

        if (TextUtils.isEmpty(liveAddressText.getText())) {
            showToast("请选择现居住地", true);
            return false;
        }

        if (TextUtils.isEmpty(politicsText.getText())) {
            showToast("请选择政治面貌", true);
            return false;
        }

        if (TextUtils.isEmpty(identityText.getText())) {
            showToast("请选择身份", true);
            return false;
        }

        if (TextUtils.isEmpty(eduText.getText())) {
            showToast("请选择学历", true);
            return false;
        }

        if (TextUtils.isEmpty(serviceAreaText.getText())) {
            showToast("请选择服务领域", true);
            return false;
        }

        if (TextUtils.isEmpty(serviceDistrictText.getText())) {
            showToast("请选择服务地区", true);
            return false;
        }
        return true;
    }





    @Override
	public void onClick(View v) {
        // Hides the soft keyboard on every click, including the back button.
        VolunteerApplication.hideInput(this);
		switch (v.getId()) {
            case R.id.vol_back:
                finish();
                break;
            case R.id.groupText:
                // Each request code pairs a picker with its case in onActivityResult. For
                // SkillSingleClickActivity the same number is also passed as the type extra.
                Intent intent0 = new Intent(this,SearchOrgActivity2.class);
                intent0.putExtra("name","选择志愿团体");
                startActivityForResult(intent0, 714);
                break;
            case R.id.nativePlaceText:
                Intent intent1 = new Intent(this, NativePlaceChooseActivity.class);
                startActivityForResult(intent1, 602);
                break;
            case R.id.locationText:
                Intent intent4 = new Intent(this, CityChooseActivity.class);
                startActivityForResult(intent4, 601);
                break;
            case R.id.nationText:
                Intent intent5 = new Intent(this, SkillSingleClickActivity.class);
                intent5.putExtra("title", "民族");
                // The type extra equals the request code, here 603 for nation.
                intent5.putExtra("type", 603);
                startActivityForResult(intent5, 603);

                break;
            case R.id.liveAddressText:
                Intent intent6 = new Intent(this, CityChooseActivity.class);
                startActivityForResult(intent6, 712);
                break;
            case R.id.politicsText:
                Intent intent7 = new Intent(this, SkillSingleClickActivity.class);
                intent7.putExtra("title", "政治面貌");
                intent7.putExtra("type", 605);
                startActivityForResult(intent7, 605);
                break;
            case R.id.identityText:
                Intent intent8 = new Intent(this, SkillSingleClickActivity.class);
                intent8.putExtra("title", "身份");
                intent8.putExtra("type", 600);
                startActivityForResult(intent8, 600);
                break;
            case R.id.eduText:
                Intent intent9 = new Intent(this, SkillSingleClickActivity.class);
                intent9.putExtra("title", "学历");
                intent9.putExtra("type", 604);
                startActivityForResult(intent9, 604);
                break;
            case R.id.serviceAreaText:
                Intent intent10 = new Intent(this, SkillSingleClickActivity.class);
                intent10.putExtra("title", "服务领域");
                intent10.putExtra("type", 606);
                startActivityForResult(intent10, 606);
                break;
            case R.id.serviceDistrictText:
                Intent intent11 = new Intent(this, CityChooseActivity.class);
                startActivityForResult(intent11, 607);
                break;
            case R.id.completion_info_btn:
                if(wrongRegister()){
                    // The button is disabled before sending to block repeat taps. It becomes
                    // clickable again if sendRequest returns false or when the "update" reply
                    // arrives.
                    completionInfoBtn.setClickable(false);
                    doVolunteer();
                }
                break;
		}
	}

    /**
     * Must run only after wrongRegister passes. The coded fields read here are assigned only
     * together with their text views, and groupSkill only through the 714 picker.
     */
    public void doVolunteer(){
        CustomRequestParams requestParams = new CustomRequestParams();
        requestParams.addQueryStringParameter("memberID", SPUtils.getMemberFromShared().getMemberID());
        requestParams.addQueryStringParameter("groupCode",groupSkill.getCode());
        requestParams.addQueryStringParameter("specialty",specialtySkill.getCode());
        // Address texts are trimmed, which strips the trailing space that onActivityResult
        // appends.
        requestParams.addQueryStringParameter("specialtyAddress",serviceDistrictText.getText().toString().trim());
        requestParams.addQueryStringParameter("party",politicsSkill.getCode());
        requestParams.addQueryStringParameter("education",eduSkill.getCode());
        requestParams.addQueryStringParameter("nativePlace",nativePlaceText.getText().toString().trim());
        requestParams.addQueryStringParameter("censusRegister",locationText.getText().toString().trim());
        requestParams.addQueryStringParameter("nation",nationSkill.getCode());
        // Blank QQ and WeChat values are sent as empty strings, and filled ones are trimmed.
        requestParams.addQueryStringParameter("qq",TextUtils.isEmpty(qqEdit.getText())?"":qqEdit.getText().toString().trim());
        requestParams.addQueryStringParameter("weixin",!TextUtils.isEmpty(wechatEdit.getText())?wechatEdit.getText().toString().trim():"");
        requestParams.addQueryStringParameter("userType",identitySkill.getCode());
        requestParams.addQueryStringParameter("residence",liveAddressText.getText().toString().trim());
        showProgress("提交中....", true, false, null);
        // A false return means the request was not started, so the button and dialog are restored
        // here. Otherwise getAccessNetSuccessData restores them.
        if (!sendRequest("update", requestParams, "https://service.example/services/v1/reg-volunteer.action")) {
            completionInfoBtn.setClickable(true);
            cancelProgress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, with no data or a non-OK result, leaves the form unchanged.
        if (data==null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Extras are read only by the SkillVO cases. The address cases read string extras
        // directly.
        Bundle extras = data.getExtras();
        switch (requestCode) {
            // Address pickers return province, city and district strings, and the district part is
            // added only when it is non-empty. For example, province P, city C and an empty
            // district give "P-C ".
            case 712://现居住地
                String residenceProvince = data.getStringExtra("province");
                String residenceCity = data.getStringExtra("city");
                String residenceDistrict = data.getStringExtra("district");
                if (!StringUtils2.isEmpty(residenceDistrict)) {
                    liveAddressText.setText(residenceProvince + "-" + residenceCity  + "-"
                            + residenceDistrict + " ");
                } else {
                    liveAddressText.setText(residenceProvince  + "-"
                            + residenceCity + " ");
                }
                break;
            case 714://所在团体
                // A null pick keeps the previous group instead of clearing it.
                SkillVO pickedGroup = (SkillVO)extras.getSerializable("skill");
                if(pickedGroup!=null) {
                    groupSkill = pickedGroup;
                    groupText.setText(groupSkill.getName());
                }
                break;
            case 600://身份
                // The picked SkillVO replaces the field, so its code is what doVolunteer later
                // sends.
                identitySkill =  (SkillVO)extras.getSerializable("skill");
                identityText.setText(identitySkill.getName());
                break;
            case 604://学历
                eduSkill =  (SkillVO)extras.getSerializable("skill");
                eduText.setText(eduSkill.getName());
                break;
            case 605://政治面貌
                politicsSkill =  (SkillVO)extras.getSerializable("skill");
                politicsText.setText(politicsSkill.getName());
                break;
            case 606://服务领域
                specialtySkill =  (SkillVO)extras.getSerializable("skill");
                serviceAreaText.setText(specialtySkill.getName());
                break;
            case 603://民族
                nationSkill =  (SkillVO)extras.getSerializable("skill");
                nationText.setText(nationSkill.getName());
                break;
            case 602://籍贯
                // Native place uses only province and city. With an empty city, the text is just
                // the province followed by a space.
                String nativeProvince = data.getStringExtra("province");
                String nativeCity = data.getStringExtra("city");
                if (!StringUtils2.isEmpty(nativeCity)) {
                    nativePlaceText.setText(nativeProvince + "-" + nativeCity + " ");
                } else {
                    nativePlaceText.setText(nativeProvince + " ");
                }
                break;
            case 601://户籍
                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                String district = data.getStringExtra("district");
                if (!StringUtils2.isEmpty(district)) {
                    // Same dash-joined format as the residence case, with the district dropped
                    // when it is empty.
                    locationText.setText(province + "-" + city + "-" + district+" ");
                } else {
                    locationText.setText(province + "-" + city+" ");
                }
                break;
            case 607://服务区域
                String serviceProvince = data.getStringExtra("province");
                String serviceCity = data.getStringExtra("city");
                String serviceDistrict = data.getStringExtra("district");
                if (!StringUtils2.isEmpty(serviceDistrict)) {
                    // Service district follows the same province-city-district format and is sent
                    // trimmed as specialtyAddress.
                    serviceDistrictText.setText(serviceProvince  + "-" + serviceCity + "-" + serviceDistrict + " ");
                } else {
                    serviceDistrictText.setText(serviceProvince  + "-" + serviceCity  + " ");
                }

                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page start and resume calls here are paired with the end and pause calls in onPause
        // under the same page name.
        MobclickAgent.onPageStart("Pu_perfectActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Pu_perfectActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void getAccessNetSuccessData(String action, String result) {
        // Only replies to the "update" action are handled. The button and dialog are restored
        // before any check, so an empty reply leaves the form usable without a message.
        if ("update".equals(action)) {
            completionInfoBtn.setClickable(true);
            cancelProgress();
            if (StringUtils2.isEmpty(result)) {
                return;
            }
            try {
                // The parsed reply is read under the keys "result" and "nativeMemberVO".
                HashMap<Object, Object> testHashMap = XUtilsUtil.getMemberInfo(result);
                if (testHashMap != null) {
                    ResultVO resultVO = (ResultVO) testHashMap.get("result");
                    if (resultVO != null) {
                        // On code 1 the returned member replaces the stored one and the screen
                        // closes. Other codes show the server's description.
                        if (resultVO.getCode() == 1) {// 注册成功
                            NativeMemberVO loginVO = (NativeMemberVO) testHashMap.get("nativeMemberVO");
                            SPUtils.setMemberInfo(loginVO);
                            finish();
                        } else {
                            showToast(resultVO.getDesc(), true);
                        }
                    } else {
                        showToast("注册失败，请重试。", true);
                    }
                } else {
                    showToast("注册失败，请重试。", true);
                }
            } catch (JSONException e) {
                // Unparseable JSON shows the same retry toast as a missing map or result.
                e.printStackTrace();
                showToast("注册失败，请重试。", true);

            }

        }
    }


}
