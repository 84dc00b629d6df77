/*
 * Shows one applicant's record, passed in through the launching Intent, and lets a reviewer
 * approve or refuse it with a request to the service. The "type" extra picks the title, the
 * endpoint URL and the parameters that pass() sends. The "isAPPLY_MEMBER" extra alone decides
 * whether the approve and refuse buttons appear. processLogic needs the views bound in initView
 * and the apply and type values read in getIntentData, and it ends by filling the views through
 * initData. Replies come back to getAccessNetSuccessData under the "verifier" tag, and a code of 1
 * hands RESULT_OK back to the caller and closes the screen.
 */
package com.bravinix.volunteer.pu.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.permission.DefaultRationale;
import com.bravinix.volunteer.pu.util.ListUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

public class VerifierDetailActivity extends BaseActivity {


    private LinearLayout infoLinear;
    private ImageView backImg;
    private TextView title;
    private ImageView headImg;
    private TextView nameText;
    private TextView starText;
    private TextView skillText;
    private EditText demoEdit;
    private TextView demoText;


    private ImageView phoneLine;
    private LinearLayout phoneLinear;
    private TextView phoneText;
    private ImageView phoneImg;

    private LinearLayout passLinear;
    private TextView refuseBtn;
    private TextView passBtn;

    /**
     * The applicant shown on this screen. initData, onClick, pass and the dial callback all read
     * it without a null check, so the "apply" extra must be present.
     */
    private ApplyVO apply;
    private BitmapUtils bitmapUtils;
    /**
     * Set in processLogic only for the "verifier" and "organizationMemberApply" types, and used by
     * pass() as the request address.
     */
    private String url;
    /**
     * Screen mode from the Intent. It is compared as a string in processLogic, initData, pass and
     * the failure message in getAccessNetSuccessData.
     */
    private String type;
    /**
     * Denied-permission notice, built the first time it is needed and then reused.
     */
    private TextViewAlertDialog dialog;
    /**
     * Confirmation before dialing, built anew on each phone-icon tap so it shows the current
     * number.
     */
    private TextViewAlertDialog callDialog;
    /**
     * 1 shows the decision buttons and attaches their listeners. Any other value, including the
     * default 0 when the extra is absent, hides them.
     */
    private int isAPPLY_MEMBER=0;
    /**
     * getIntent() 传递过来的数据
     */
    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        apply = (ApplyVO) intent.getSerializableExtra("apply");
        type = intent.getStringExtra("type");
        isAPPLY_MEMBER = intent.getIntExtra("isAPPLY_MEMBER",0);

    }

    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        this.setContentView(R.layout.verifier_detail);
        backImg = getViewById(R.id.vol_back);
        title = getViewById(R.id.vol_title);
        infoLinear = getViewById(R.id.infoLinear);

        headImg = getViewById(R.id.headImg);
        nameText = getViewById(R.id.nameText);
        starText = getViewById(R.id.starText);
        skillText = getViewById(R.id.skillText);
        demoEdit = getViewById(R.id.demoEdit);
        demoText = getViewById(R.id.demoText);
        phoneLine = getViewById(R.id.phoneLine);
        phoneLinear = getViewById(R.id.phoneLinear);
        phoneText = getViewById(R.id.phoneText);
        phoneImg = getViewById(R.id.phoneImg);
        passLinear = getViewById(R.id.passLinear);
        refuseBtn = getViewById(R.id.refuseBtn);
        passBtn = getViewById(R.id.passBtn);


    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        backImg.setOnClickListener(this);
        infoLinear.setOnClickListener(this);
        phoneImg.setOnClickListener(this);


    }

    /**
     * 设置数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_me41);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_me41);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        title.setVisibility(View.VISIBLE);
        // The branch for each type sets the title and the endpoint. Only "organizationMemberApply"
        // swaps the read-only remark for an editable one, whose text pass() then sends as "demo".
        if ("verifier".equals(type)) {
            title.setText("活动申请");
            url = "https://api.service-host.example/services/verifier-activity-apply.action";
        } else if("organizationMemberApply".equals(type)){
            title.setText("申请加入组织");
            demoEdit.setVisibility(View.VISIBLE);
            demoText.setVisibility(View.GONE);
            demoEdit.setHint("添加备注");
            demoEdit.setClickable(true);
            url = "https://api.service-host.example/services/verifier-org-member-apply.action";
        }else{
            title.setText("详情");
            passLinear.setVisibility(View.GONE);
        }
        // This runs after the type branch, so it overrides the GONE set there. For example, an
        // unknown type with isAPPLY_MEMBER 1 still shows the buttons. The refuse and pass buttons
        // only get listeners here.
        if(isAPPLY_MEMBER==1){
            passLinear.setVisibility(View.VISIBLE);
            refuseBtn.setOnClickListener(this);
            passBtn.setOnClickListener(this);
        }else{
            passLinear.setVisibility(View.GONE);
        }


        // Must be set before requestPermission runs, because the rationale is handed to the
        // permission request.
        mRationale = new DefaultRationale();
        initData();
    }

    private void initData() {
        // Falls back to the nickname when the real name is null, empty or "-". For example,
        // realName "-" with nickName "abc" shows "abc". Placing the null test last is harmless,
        // because equals(null) returns false.
        String name = "-".equals(apply.getRealName()) || "".equals(apply.getRealName())||apply.getRealName()==null?apply.getNickName():apply.getRealName();
        nameText.setText(name);
        skillText.setText(apply.getSkill());
        // In member-join mode the remark goes into the editable field, so the reviewer can change
        // it before deciding.
        if("organizationMemberApply".equals(type)){
            demoEdit.setText(apply.getDemo());
        }else {
            demoText.setText(apply.getDemo());
        }
        // With no mobile number, a placeholder is shown and the call icon is hidden, so the dial
        // path cannot start with an empty number.
        if (apply.getMobile() == null || "".equals(apply.getMobile())) {
            phoneLine.setVisibility(View.VISIBLE);
            phoneLinear.setVisibility(View.VISIBLE);
            phoneImg.setVisibility(View.GONE);
            phoneText.setText("无查看权限");
        } else {
            phoneLine.setVisibility(View.VISIBLE);
            phoneLinear.setVisibility(View.VISIBLE);
            phoneImg.setVisibility(View.VISIBLE);
            phoneText.setText(apply.getMobile());
        }
        // The checks are separate ifs, not else-if, so the last marker found wins. For example,
        // "star_01,star_03" ends as 3 stars. If no marker matches, starText keeps its layout
        // content.
        String stars = apply.getStars();
        if (stars.contains("star_00")) {
            starText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.star_00, 0, 0, 0);
            starText.setText(" 0星志愿者");
        }
        if (stars.contains("star_01")) {
            starText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.star_01, 0, 0, 0);
            starText.setText(" 1星志愿者");
        }
        if (stars.contains("star_02")) {
            starText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.star_02, 0, 0, 0);
            starText.setText(" 2星志愿者");
        }
        if (stars.contains("star_03")) {
            starText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.star_03, 0, 0, 0);
            starText.setText(" 3星志愿者");
        }
        if (stars.contains("star_04")) {
            starText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.star_04, 0, 0, 0);
            starText.setText(" 4星志愿者 ");
        }
        if (stars.contains("star_05")) {
            starText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.star_05, 0, 0, 0);
            starText.setText(" 5星志愿者 ");
        }
        // Uses the placeholder and failure images configured in processLogic.
        bitmapUtils.display(headImg, apply.getHeadUrlm());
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
            case R.id.infoLinear:
                Intent intent = new Intent(this, VolunteerInfoActivity.class);
                intent.putExtra("memberId", apply.getMemberId());
                startActivity(intent);
                break;
            case R.id.phoneImg:
                // The confirm button only dismisses the dialog and asks for CALL_PHONE. The call
                // itself is placed in requestPermission's granted callback.
                callDialog = new TextViewAlertDialog(this, "拨打电话", "取消", "确定", "确定要拨打" + apply.getMobile() + "吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialogLeftBtn://取消
                                callDialog.cancel();
                                break;
                            case R.id.dialogRightBtn://确定
                                callDialog.dismiss();
                                String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                                requestPermission(permissions);
                                break;
                        }
                    }
                });
                callDialog.show();
                break;
            case R.id.refuseBtn:
                // Highlights the chosen button and dims the other, then submits. Status 1 means
                // refuse and 2 means pass.
                refuseBtn.setBackgroundColor(getResources().getColor(R.color.lightBlue));
                refuseBtn.setTextColor(getResources().getColor(R.color.white));
                passBtn.setBackgroundColor(getResources().getColor(R.color.white));
                passBtn.setTextColor(getResources().getColor(R.color.lightBlue));
                pass(1);
                break;
            case R.id.passBtn:
                refuseBtn.setBackgroundColor(getResources().getColor(R.color.white));
                refuseBtn.setTextColor(getResources().getColor(R.color.lightBlue));
                passBtn.setBackgroundColor(getResources().getColor(R.color.lightBlue));
                passBtn.setTextColor(getResources().getColor(R.color.white));
                pass(2);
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

        // Only replies tagged "verifier" are handled, which is the tag pass() sends with.
        if ("verifier".equals(transport)) {
            cancelProgress();
            // A null body means no usable reply. The retry message is chosen by type.
            if (data == null) {
                if("verifier".equals(type)) {
                    showToast("审核失败，请重试。", true);
                }else{
                    showToast("加入组织失败，请重试。", true);
                }
                return;
            }
            ResultVO result = XUtilsUtil.getResult(data);
            if (result == null) {
                return;
            }
            showToast(result.getDesc(), true);
            // Code 1 means success: the caller gets RESULT_OK and this screen closes. Other codes
            // leave the screen open after the toast.
            if (result.getCode() == 1) {
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    /**
     * Submits the decision (status 1 or 2 from onClick) for the logged-in member. In "verifier"
     * mode it sends the application id as "ids". In "organizationMemberApply" mode it sends orgId,
     * the application id as "moId", and the trimmed remark, or an empty string if there is none.
     */
    public void pass(int status) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
        params.addQueryStringParameter("status", String.valueOf(status));
        if ("verifier".equals(type)) {
            params.addQueryStringParameter("ids", String.valueOf(apply.getId()));
        }else if("organizationMemberApply".equals(type)){
            params.addQueryStringParameter("orgId", String.valueOf(apply.getOrgId()));
            params.addQueryStringParameter("moId", String.valueOf(apply.getId()));
            params.addQueryStringParameter("demo", TextUtils.isEmpty(demoEdit.getText()) ? "":demoEdit.getText().toString().trim());
        }
        showProgress("提交审核中,请稍候...", true, false, null);
        // If the request is never sent, no reply will arrive, so the progress dialog is closed
        // here.
        if (!sendRequest("verifier", params, url)) {
            cancelProgress();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page-level analytics, paired with the page end call in onPause.
        MobclickAgent.onPageStart("VerifierDetailActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VerifierDetailActivity");
        MobclickAgent.onPause(this);
    }


    //动态权限申请
    private Rationale mRationale;

    /**
     * Checks the given permissions. On a grant it dials apply's mobile; on a denial that includes
     * CALL_PHONE it shows the reusable notice.
     */
    private void requestPermission(String... permissions) {
        AndPermission.with(this)
                .permission(permissions)
                .rationale(mRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // ACTION_CALL places the call directly, which is why CALL_PHONE must be
                        // granted first.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + apply.getMobile()));
                        startActivity(intent);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The notice only appears when CALL_PHONE is among the denied permissions.
                        // Its right button label is null, so the listener only handles the left
                        // button.
                        if (ListUtils.indexOfList(permissions, Manifest.permission.CALL_PHONE) != -1) {
                            if (dialog == null) {
                                dialog = new TextViewAlertDialog(VerifierDetailActivity.this, "提示", "取消", null, "请授权打电话权限", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.dialogLeftBtn:
                                                dialog.cancel();
                                                break;
                                        }
                                    }
                                });
                            }
                            dialog.show();
                        }
                    }
                })
                .start();
    }

}
