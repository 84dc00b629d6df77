/*
 * Edits a volunteer member's profile. The member passed in the launch intent fills a form, each
 * picker field opens a chooser activity whose result is written back in onActivityResult, and the
 * submit button validates the form before sending it as a request tagged update. Lookup lists for
 * nation, education, party, user type and specialty must exist before the form is built, so
 * processLogic loads them first when the application holds none. Coded fields keep a SkillVO pair
 * whose name is shown and whose code is submitted. When opened from IndexFragment the screen also
 * offers log-out, which clears the push alias, the in-memory member state and the stored
 * preferences, then finishes with RESULT_OK.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SkillVO;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.ExampleUtil;
import com.bravinix.volunteer.pu.util.IdcardInfoExtractor;
import com.bravinix.volunteer.pu.util.ListUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.Validation;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;

/**个人信息*/
public class UpdatePersonInfoActivity extends BaseActivity {


    /**
     * Profile received from the caller under the memberVO extra; it supplies the initial form
     * values and the memberID sent with each update.
     */
    private NativeMemberVO member;

    /**
     * submitBtn is bound and given its listener only in initUI, so it stays unusable until the
     * lookup data has loaded.
     */
    private TextView title, cancle, submitBtn;
    private ImageView backImg;
    private TextView hintText;
    private TextView nationText,liveAddressText,politicsText,identityText,eduText,serviceAreaText,serviceDistrictText,nativePlaceText,locationText;
    private EditText phoneEdit,nickNameEdit,realNameEdit,cardNOEdit;
    private TextView cardTypeText,sexText;
    private EditText codeEdit,qqEdit,wechatEdit;

    /**
     * Created in clearData on the looper of the calling thread, so the background clean-up can
     * report back and the activity finishes on that thread.
     */
    private SetMoreHandler myhandler;
    /**
     * Launch intent, kept so that log-out can hand it back as the result.
     */
    private Intent intent;

    /**
     * Caller tag; the value IndexFragment shows the log-out button instead of the back arrow and
     * makes the back key ask to log out.
     */
    private String from;

    /**
     * Set by the card-number watcher each time the input reaches exactly 18 characters;
     * wrongRegister reads it only while the card field is editable.
     */
    private  boolean cardNoRight = false;

    /**
     * Birthday as yyyy-MM-dd, taken from a valid typed card number; for example, a birthday of 3
     * May 1990 gives 1990-05-03. It stays empty when the card number was prefilled and locked, and
     * it is sent as it stands.
     */
    private String birthStr="";

    /**
     * Name and code pairs, first built from the member's codes in initData and then replaced by
     * picker results; doVolunteer sends getCode(). cardTypeSkill is fixed and no picker changes
     * it.
     */
    private SkillVO cardTypeSkill,identitySkill,nationSkill,eduSkill,politicsSkill,specialtySkill;

    /**
     * Built lazily on the first log-out request and reused afterwards.
     */
    private TextViewAlertDialog exitDialog;

    @Override
    protected void getIntentData() {
        intent=getIntent();
        member = (NativeMemberVO) intent.getSerializableExtra("memberVO");
        from=intent.getStringExtra("from");
    }

    /**
     * Binds only the header views here; the form views are bound later in initUI because filling
     * them needs the lookup lists.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.update_person_info);
        backImg = (ImageView) getViewById(R.id.vol_back);
        cancle = (TextView) getViewById(R.id.vol_cancle);
        title = (TextView) getViewById(R.id.vol_title);
    }

    @Override
    protected void setListener() {
        // Only the back arrow gets its listener here; the log-out text is wired in processLogic
        // and the form fields in initUI.
        backImg.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        cancle.setText("退出登录");
        cancle.setOnClickListener(this);
        if("IndexFragment".equals(from)){
            cancle.setVisibility(View.VISIBLE);
            backImg.setVisibility(View.GONE);
        }else{
            cancle.setVisibility(View.GONE);
            backImg.setVisibility(View.VISIBLE);
        }
        title.setVisibility(View.VISIBLE);
        title.setText("个人资料");

        // Lookup lists live in the application object. When they are missing, the form is built
        // only after SkillDataUtil reports code 1. Any other code shows its description and initUI
        // never runs, so the form fields stay unbound and submit has no listener.
        if(Util.getApp().getSkills()==null){
            showProgress("初始化数据...", true, false,null);
            SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
                @Override
                public void callBack(ResultVO resultVO) {
                    cancelProgress();
                    if(resultVO.getCode() == 1){
                        initUI();
                    }else{
                        showToast(resultVO.getDesc(),true);
                    }
                }
            });
        }else{
            initUI();
        }
    }

    /**
     * Binds every form view and routes its clicks to onClick. Runs before initData because
     * initData writes into these views.
     */
    private void initUI(){

        submitBtn = (TextView) getViewById(R.id.completion_info_btn);
        submitBtn.setText("提交");
        submitBtn.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(this);

        hintText = (TextView) getViewById(R.id.hintText);
        phoneEdit = (EditText) getViewById(R.id.phoneEdit);
        nickNameEdit = (EditText) getViewById(R.id.nickNameEdit);

        realNameEdit = (EditText) getViewById(R.id.realNameEdit);
        cardTypeText = (TextView) getViewById(R.id.cardTypeText);
        cardNOEdit = (EditText) getViewById(R.id.cardNOEdit);
        sexText = (TextView) getViewById(R.id.sexText);
        nativePlaceText = (TextView) getViewById(R.id.nativePlaceText);
        locationText = (TextView) getViewById(R.id.locationText);
        nationText = (TextView) getViewById(R.id.nationText);
        liveAddressText = (TextView) getViewById(R.id.liveAddressText);
        politicsText = (TextView) getViewById(R.id.politicsText);
        identityText = (TextView) getViewById(R.id.identityText);
        eduText = (TextView) getViewById(R.id.eduText);
        serviceAreaText = (TextView) getViewById(R.id.serviceAreaText);
        serviceDistrictText = (TextView) getViewById(R.id.serviceDistrictText);

        codeEdit = (EditText) getViewById(R.id.codeEdit);
        qqEdit = (EditText) getViewById(R.id.qqEdit);
        wechatEdit = (EditText) getViewById(R.id.wechatEdit);

        nativePlaceText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        nationText.setOnClickListener(this);
        liveAddressText.setOnClickListener(this);
        politicsText.setOnClickListener(this);
        identityText.setOnClickListener(this);
        eduText.setOnClickListener(this);
        serviceAreaText.setOnClickListener(this);
        serviceDistrictText.setOnClickListener(this);
        sexText.setOnClickListener(this);

        initData();
    }

    /**
     * Fills the form from member. Coded values are turned into display names with
     * ListUtils.getNameByCode against the application's lookup lists, and the resulting SkillVO
     * keeps the member's original code for submission.
     */
    private void initData(){
        cardTypeSkill = new SkillVO("中国身份证","CID");
        identitySkill = new SkillVO(ListUtils.getNameByCode(Util.getApp().getUserTypes(),member.getUserType()),member.getUserType());
        nationSkill = new SkillVO(ListUtils.getNameByCode(Util.getApp().getNations(),member.getNation()),member.getNation());
        eduSkill = new SkillVO(ListUtils.getNameByCode(Util.getApp().getEducations(),member.getEducation()),member.getEducation());
        politicsSkill = new SkillVO(ListUtils.getNameByCode(Util.getApp().getPartys(),member.getParty()),member.getParty());
        specialtySkill = new SkillVO(ListUtils.getNameByCode(Util.getApp().getSpecialtys(),member.getSpecialty()),member.getSpecialty());

        nickNameEdit.setText(member.getNickName());

        realNameEdit.setText(member.getRealName2());
        sexText.setText(member.getSex());
        nativePlaceText.setText(member.getNativePlace());
        locationText.setText(member.getCensusRegister());
        nationText.setText(nationSkill.getName());
        liveAddressText.setText(member.getResidence());
        politicsText.setText(politicsSkill.getName());
        identityText.setText(identitySkill.getName());
        eduText.setText(eduSkill.getName());
        serviceAreaText.setText(specialtySkill.getName());
        serviceDistrictText.setText(member.getSpecialtyAddress());

        codeEdit.setText(member.getCode());
        qqEdit.setText(member.getQq());
        wechatEdit.setText(member.getWeixin());

        // A bound mobile other than the placeholder "-" is shown read-only; otherwise the field is
        // cleared and left editable.
        if(!StringUtils2.isEmpty(member.getBundMobile()) && !"-".equals(member.getBundMobile())){
            phoneEdit.setFocusable(false);
            phoneEdit.setText(member.getBundMobile());
        }else{
            phoneEdit.setFocusable(true);
            phoneEdit.setText("");
        }

        // Repeats the earlier setText so that the placeholder "-" appears as an empty field rather
        // than as text.
        if(!StringUtils2.isEmpty(member.getRealName2()) && !"-".equals(member.getRealName2())){
            realNameEdit.setText(member.getRealName2());
        }else{
            realNameEdit.setText("");
        }

        // A card number on file with exactly 18 characters is locked, and wrongRegister then skips
        // the checksum test because the field is not focusable. Only the editable case gets the
        // watcher that sets cardNoRight and birthStr.
        if(!StringUtils2.isEmpty2(member.getCardNo()) && member.getCardNo().length()==18){
            cardNOEdit.setText(member.getCardNo());
            cardNOEdit.setFocusable(false);
            cardNOEdit.setFocusableInTouchMode(false);
        }else{
            cardNOEdit.setText("");
            cardNOEdit.setFocusable(true);
            cardNOEdit.setFocusableInTouchMode(true);
            cardNOEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String cardNo = s.toString().trim();
                    // Only complete 18-character input is checked. Shorter input leaves
                    // cardNoRight at its last value, but submit still rejects any length other
                    // than 18.
                    if(cardNo.length()==18){
                        IdcardInfoExtractor idcard = new IdcardInfoExtractor(cardNo);
                        cardNoRight = idcard.isRightIdcard();
                        // The birthday is derived only from a number that passes the check; an
                        // invalid number leaves any earlier birthStr in place.
                        if(cardNoRight){
                            Calendar cae = Calendar.getInstance();
                            cae.setTime(idcard.getBirthday());
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String date= simpleDateFormat.format(cae.getTime());
                            birthStr = date+"";
                        }
                    }
                }
            });
        }

        sexText.setText(member.getSex());

        // The hint shows whenever the real name or the card number is empty or the placeholder
        // "-".
        if(StringUtils2.isEmpty(member.getRealName2()) || "-".equals(member.getRealName2()) ||StringUtils2.isEmpty(member.getCardNo()) || "-".equals(member.getCardNo())){
            hintText.setVisibility(View.VISIBLE);
        }else{
            hintText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any action, so choosers and dialogs open without it.
        VolunteerApplication.hideInput(this);
        Intent i;
        switch (v.getId()){
            case R.id.vol_back://返回
                finish();
                break;
            case R.id.completion_info_btn://提交
                // wrongRegister returns true only when every check passes, so the request is sent
                // only for a complete form.
                if(wrongRegister()){
                    doVolunteer();
                }
                break;
            case R.id.locationText://户籍
                // Each chooser uses its own request code, which onActivityResult switches on: 601
                // for census register, 602 for native place, 712 for residence and 607 for service
                // district.
                i = new Intent(this, CityChooseActivity.class);
                startActivityForResult(i, 601);
                break;
            case R.id.nativePlaceText://籍贯
                i = new Intent(this, NativePlaceChooseActivity.class);
                startActivityForResult(i, 602);
                break;
            case R.id.identityText://身份
                // Skill pickers also receive their request code as the type extra: 600 for
                // identity, 603 nation, 604 education, 605 politics, 606 service field and 609
                // sex.
                i=new Intent(this,SkillSingleClickActivity.class);
                i.putExtra("title","身份");
                i.putExtra("type",600);
                startActivityForResult(i, 600);
                break;
            case R.id.nationText://民族
                i=new Intent(this,SkillSingleClickActivity.class);
                i.putExtra("title","民族");
                i.putExtra("type",603);
                startActivityForResult(i, 603);
                break;
            case R.id.liveAddressText://现居地
                i = new Intent(this, CityChooseActivity.class);
                startActivityForResult(i, 712);
                break;
            case R.id.politicsText://政治面貌
                i=new Intent(this,SkillSingleClickActivity.class);
                i.putExtra("title","政治面貌");
                i.putExtra("type",605);
                startActivityForResult(i, 605);
                break;
            case R.id.eduText://学历
                i=new Intent(this,SkillSingleClickActivity.class);
                i.putExtra("title","学历");
                i.putExtra("type",604);
                startActivityForResult(i, 604);
                break;
            case R.id.serviceAreaText://服务领域
                i=new Intent(this,SkillSingleClickActivity.class);
                i.putExtra("title","服务领域");
                i.putExtra("type",606);
                startActivityForResult(i, 606);
                break;
            case R.id.serviceDistrictText://意向服务地区
                i = new Intent(this, CityChooseActivity.class);
                startActivityForResult(i, 607);
                break;
            case R.id.sexText:
                i=new Intent(this,SkillSingleClickActivity.class);
                i.putExtra("title","性别");
                i.putExtra("type",609);
                startActivityForResult(i, 609);
                break;
            case R.id.vol_cancle://退出登录
                exitLogin();
                break;
        }
    }


    /**
     * 提交个人资料
     */
    public void doVolunteer() {
        // Builds the query from the current form. Coded fields send SkillVO codes, place and text
        // fields send trimmed text, and optional fields such as nickname, code, QQ and WeChat send
        // "" when empty.
        CustomRequestParams params = new CustomRequestParams();

        params.addQueryStringParameter("memberID", member.getMemberID());
        params.addQueryStringParameter("nickName", TextUtils.isEmpty(nickNameEdit.getText()) ? "" : nickNameEdit.getText().toString().trim());
        params.addQueryStringParameter("realName", realNameEdit.getText().toString().trim());
        params.addQueryStringParameter("cardType", cardTypeSkill.getCode());
        params.addQueryStringParameter("cardNo", cardNOEdit.getText().toString().trim());
        params.addQueryStringParameter("birthday", birthStr);
        // Sex is sent as the displayed text because the sex picker stores no SkillVO.
        params.addQueryStringParameter("sex", sexText.getText().toString().trim());
        params.addQueryStringParameter("specialty", specialtySkill.getCode());
        params.addQueryStringParameter("specialtyAddress", serviceDistrictText.getText().toString().trim());
        params.addQueryStringParameter("party", politicsSkill.getCode());
        params.addQueryStringParameter("education", eduSkill.getCode());
        params.addQueryStringParameter("nativePlace", nativePlaceText.getText().toString().trim());
        params.addQueryStringParameter("censusRegister", locationText.getText().toString().trim());
        params.addQueryStringParameter("nation", nationSkill.getCode());
        params.addQueryStringParameter("code", TextUtils.isEmpty(codeEdit.getText()) ? "" : codeEdit.getText().toString().trim());
        params.addQueryStringParameter("qq", TextUtils.isEmpty(qqEdit.getText()) ? "" : qqEdit.getText().toString().trim());
        params.addQueryStringParameter("weixin", TextUtils.isEmpty(wechatEdit.getText()) ? "" : wechatEdit.getText().toString().trim());
        params.addQueryStringParameter("userType", identitySkill.getCode());
        params.addQueryStringParameter("residence", liveAddressText.getText().toString().trim());

        showProgress("提交中....", true, false,null);
        // A false return means no request went out, so the progress dialog is closed here;
        // otherwise the reply arrives in getAccessNetSuccessData under the tag update.
        if (!sendRequest("update", params, "https://www.volunteer-service.example/services/v1/update-member-info.action")) {
            cancelProgress();
        }
    }

    /**
     * Runs the checks in order, and the first failure shows its toast and returns false. For
     * example, an 11-character phone, a prefilled 18-character card number, every picker filled
     * and an empty code field together return true.
     */
    private boolean wrongRegister(){
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            showToast("请输入手机号码", true);
            return false;
        }
        // Checks only the trimmed length of 11; no digit check is made here.
        if (phoneEdit.getText().toString().trim().length() != 11) {
            showToast("手机号位数不对", true);
            return false;
        }

        if (TextUtils.isEmpty(realNameEdit.getText())) {
            showToast("真是姓名为空", true);
            return false;
        }
        if (TextUtils.isEmpty(cardNOEdit.getText())) {
            showToast("证件号码为空", true);
            return false;
        }
        if (cardNOEdit.getText().toString().trim().length() != 18) {
            showToast("身份证不是18位", true);
            return false;
        }
        // A typed card number must also have passed IdcardInfoExtractor; a locked, prefilled
        // number is accepted on length alone.
        if (cardNOEdit.isFocusable() && !cardNoRight) {
            showToast("身份证号码不正确", true);
            return false;
        }

        if (TextUtils.isEmpty(nativePlaceText.getText())) {
            showToast("籍贯为空", true);
            return false;
        }
        if (TextUtils.isEmpty(locationText.getText())) {
            showToast("户籍为空", true);
            return false;
        }
        if (TextUtils.isEmpty(nationText.getText())) {
            showToast("民族为空", true);
            return false;
        }
        if (TextUtils.isEmpty(liveAddressText.getText())) {
            showToast("现居住地为空", true);
            return false;
        }
        if (TextUtils.isEmpty(politicsText.getText())) {
            showToast("政治面貌为空", true);
            return false;
        }

        if (TextUtils.isEmpty(identityText.getText())) {
            showToast("身份为空", true);
            return false;
        }

        if (TextUtils.isEmpty(eduText.getText())) {
            showToast("最高学历为空", true);
            return false;
        }

        if (TextUtils.isEmpty(serviceAreaText.getText())) {
            showToast("意向服务领域为空", true);
            return false;
        }

        if (TextUtils.isEmpty(serviceDistrictText.getText())) {
            showToast("意向服务地区为空", true);
            return false;
        }

        // The code field is optional and is validated with Validation.isENG_NUM only when it is
        // filled.
        if (!TextUtils.isEmpty(codeEdit.getText())) {
            if (!Validation.isENG_NUM(codeEdit.getText().toString().trim())) {
                showToast("请输入正确的学号", true);
                return false;
            }
        }
        return true;
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        // Cancelled choosers or results without data leave the form unchanged.
        if (arg2 != null && resultCode == RESULT_OK) {
            Bundle extras = arg2.getExtras();
            switch (requestCode) {
                // Sex keeps only the picked name, which doVolunteer later sends as text.
                case 609:
                    SkillVO skill = (SkillVO) extras.getSerializable("skill");
                    sexText.setText(skill.getName());
                    break;
                case 600://身份
                    identitySkill= (SkillVO) extras.getSerializable("skill");
                    identityText.setText(identitySkill.getName());
                    break;
                case 601://户籍
                    String province=arg2.getStringExtra("province");
                    String city=arg2.getStringExtra("city");
                    String district=arg2.getStringExtra("district");
                    // Formats the place as province-city-district with a trailing space, so
                    // province A, city B and district C give "A-B-C "; without a district the
                    // result is "A-B ".
                    if (!StringUtils2.isEmpty(district)) {
                        locationText.setText(province + "-" + city+ "-"
                                + district+" ");
                    } else {
                        locationText.setText(province + "-" + city+" ");
                    }
                    break;
                case 602://籍贯
                    String province2=arg2.getStringExtra("province");
                    String city2=arg2.getStringExtra("city");

                    // Native place uses the province and, when present, the city, so A and B give
                    // "A-B " and A alone gives "A ".
                    if (!StringUtils2.isEmpty(city2)) {
                        nativePlaceText.setText(province2 + "-" + city2+" ");
                    } else {
                        nativePlaceText.setText(province2+" ");
                    }
                    break;
                case 603://民族
                    nationSkill= (SkillVO) extras.getSerializable("skill");
                    nationText.setText(nationSkill.getName());
                    break;
                case 604://学历
                    eduSkill= (SkillVO) extras.getSerializable("skill");
                    eduText.setText(eduSkill.getName());
                    break;
                case 605://政治面貌
                    politicsSkill= (SkillVO) extras.getSerializable("skill");
                    politicsText.setText(politicsSkill.getName());
                    break;
                case 606://服务领域
                    specialtySkill= (SkillVO) extras.getSerializable("skill");
                    serviceAreaText.setText(specialtySkill.getName());
                    break;
                case 607://意向服务地区
                    String province7=arg2.getStringExtra("province");
                    String city7=arg2.getStringExtra("city");
                    String district7=arg2.getStringExtra("district");
                    if (!StringUtils2.isEmpty(district7)) {
                        serviceDistrictText.setText(province7 + "-" + city7+ "-"
                                + district7+" ");
                    } else {
                        serviceDistrictText.setText(province7 + "-" + city7+" ");
                    }
                    break;
                case 712://现居住地
                    String province8=arg2.getStringExtra("province");
                    String city8=arg2.getStringExtra("city");
                    String district8=arg2.getStringExtra("district");
                    if (!StringUtils2.isEmpty(district8)) {
                        liveAddressText.setText(province8 + "-" + city8+ "-"
                                + district8+" ");
                    } else {
                        liveAddressText.setText(province8 + "-" + city8+" ");
                    }
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end calls use the same page name so that each visit is timed as a
        // pair.
        MobclickAgent.onPageStart("UpdatePersonInfoActivity"); //记录页面展示
        MobclickAgent.onResume(this);          //友盟统计必须调用的方法
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UpdatePersonInfoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void getAccessNetSuccessData(String tag, String result) {
        // Replies for other tags are ignored here.
        if("update".equals(tag)){
            cancelProgress();
            // An empty reply closes the progress dialog but shows no message.
            if (StringUtils2.isEmpty(result))
                return;
            try {
                HashMap<Object, Object> map = XUtilsUtil.getMemberInfo(result);
                if (map != null) {
                    ResultVO destVO = (ResultVO) map.get("result");
                    if(destVO == null){
                        showToast("提交失败，请重试。",true);
                        return;
                    }
                    // On code 1 the returned member is stored, the launch intent is returned as
                    // RESULT_OK and the screen finishes. The server's description is shown for
                    // success and failure codes alike.
                    if (destVO.getCode() == 1) {
                        SPUtils.setMemberInfo((NativeMemberVO) map.get("nativeMemberVO"));
                        setResult(RESULT_OK,getIntent());
                        finish();
                    }
                    showToast(destVO.getDesc(), true);
                } else {
                    showToast("提交失败，请重试。", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("提交失败，请重试。", true);
            }
        }
    }

    /**清除账户信息;*/
    private void clearData() {
        // 删除个人数据，推送别名设置为空
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,""));
        // 清除个人数据，清除缓存
        showProgress("亲，正在退出...", true, false, null);

        // Sends a message that clears the push alias, shows a progress dialog, then clears the
        // account on a worker thread that reports to myhandler on the looper of the current
        // thread.
        Looper looper = Looper.myLooper();
        myhandler = new SetMoreHandler(looper);
        // Drops the in-memory member and org id, flags the next login to reload its data, and
        // wipes the mymember preferences before signalling myhandler.
        Thread myThread = new Thread() {
            public void run() {
                Looper.prepare();
                Message m = Message.obtain();
                SharedPreferences sp = getSharedPreferences("mymember", 0);
                Util.getApp().setNativeMemberVO(null);
                Util.getApp().setOrgId(0);
                VolunteerApplication._instance.isFirstLoginLoadData=true;
                if(sp!=null){
                    SharedPreferences.Editor editor = sp.edit();
                    // The preferences are cleared and committed first, then currentCity is written
                    // back, so the chosen city is the only value that survives log-out.
                    editor.clear().commit();
                    editor.putString("currentCity", Util.getApp().getCurrentCity()).commit();
                }
                // The message carries no data; SetMoreHandler only uses its arrival.
                myhandler.sendMessage(m);
                Looper.myLooper().quit();
                Looper.loop();
            }
        };
        myThread.start();
    }

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Created with no looper argument, so it runs on the thread that builds the activity. It
     * handles both the alias reset from clearData and delayed retries from mAliasCallback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 Handler 来异步设置别名
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Push SDK callback for alias changes. Only code 6002 leads to a retry, sent 1000 × 60 =
     * 60,000 ms later and only while a network connection exists; all other codes are ignored.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Receives the completion signal from the clean-up thread, closes the progress dialog, returns
     * the launch intent as RESULT_OK and finishes.
     */
    class SetMoreHandler extends Handler {
        public SetMoreHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancelProgress();
            String str = (String) msg.obj;
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // From IndexFragment the back arrow is hidden, so the back key asks to log out instead of
        // leaving the screen.
        if("IndexFragment".equals(from)){
            exitLogin();
        }else{
            super.onBackPressed();
        }
    }


    /**
     * Asks for confirmation before logging out. The left button runs clearData and the right one
     * only dismisses; touches outside the dialog do not close it.
     */
    private void exitLogin() {
        if (exitDialog == null) {
            exitDialog = new TextViewAlertDialog(UpdatePersonInfoActivity.this, "退出", "确定", "取消",
                    "确定退出当前账号吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialogLeftBtn://确认退出
                            clearData();
                            exitDialog.dismiss();
                            break;
                        case R.id.dialogRightBtn://取消
                            exitDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
            exitDialog.setCanceledOnTouchOutside(false);
        }
        exitDialog.show();
    }
}
