/*
 * Second step of a phone verification flow. The screen shows the phone number it was given, takes
 * the SMS code the user types and posts both to the server for checking. When the server accepts
 * the code, the "from" and "phone" extras are passed unchanged to SetPassWordActivity, which is
 * started for a result with request code 100. If that step returns RESULT_OK, the same result goes
 * back to this screen's caller and the screen closes. Back, from either the title button or the
 * hardware key, closes it with result code 404 instead.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Describe: 填写验证码界面
 */
public class FillInCodeActivity extends BaseActivity {

    private ImageView vol_back;
    private TextView vol_title;
    private TextView phoneNumberText;
    private EditText codeEdit;
    private Button submitBtn;
    /**
     * Tag from the caller that is never inspected here, only forwarded to SetPassWordActivity.
     */
    private String from;
    /**
     * The number being verified; it is displayed and sent as the "mobile" parameter.
     */
    private String phone;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        phone = intent.getStringExtra("phone");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fill_in_code_activity);
        vol_back = getViewById(R.id.vol_back);
        vol_title = getViewById(R.id.vol_title);
        phoneNumberText = getViewById(R.id.phoneNumberText);
        codeEdit = getViewById(R.id.codeEdit);
        submitBtn = getViewById(R.id.submitBtn);
    }

    @Override
    protected void setListener() {
        vol_back.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        vol_back.setVisibility(View.VISIBLE);
        vol_title.setText("填写验证码");
        phoneNumberText.setText(phone);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first, whichever button was pressed, so it is gone before the
        // progress dialog or the next screen appears.
        VolunteerApplication.hideInput(FillInCodeActivity.this);
        switch (v.getId()) {
            case R.id.submitBtn:
                if (checkCode()) {
                    verifierMobileCode();
                }
                break;
            case R.id.vol_back:
                // 404 is a custom result code that tells the caller the user backed out; it
                // differs from RESULT_OK and RESULT_CANCELED.
                setResult(404, getIntent());
                this.finish();
        }
    }

    private boolean checkCode(){
        // Only an empty field is rejected; input made only of spaces passes this check and is sent
        // as an empty string after trim.
        if(TextUtils.isEmpty(codeEdit.getText())){
            showToast("验证码不能为空",true);
            return false;
        }
        return true;
    }

    private void verifierMobileCode() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("mobile", phone);
        // Leading and trailing spaces are dropped from the typed code before sending.
        params.addQueryStringParameter("code", codeEdit.getText().toString().trim());
        new MyHttpUtils().send(HttpRequest.HttpMethod.POST,
                "https://www.app.example/services/verifier-mobile-code.action",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        // The progress dialog opens when the request starts, and both onSuccess
                        // and onFailure close it with cancelProgress.
                        showProgress("验证中,请稍后...", true, false, null);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        cancelProgress();
                        // getResult parses the body into a ResultVO; a null means the body could
                        // not be read and gets the generic failure toast.
                        ResultVO result = XUtilsUtil.getResult(response.result);
                        if (null != result) {
                            // Code 0 means the server rejected the code, and its desc text is
                            // shown; any other code counts as accepted and moves on to setting a
                            // password.
                            if (result.getCode() == 0) {
                                showToast(result.getDesc(), true);
                            } else {
                                Intent intent = new Intent(FillInCodeActivity.this, SetPassWordActivity.class);
                                intent.putExtra("from", from);
                                intent.putExtra("phone", phone);
                                // Request code 100 links the answer to the check in
                                // onActivityResult.
                                startActivityForResult(intent, 100);
                            }
                        } else {
                            showToast("验证失败,请稍候再试...", true);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        cancelProgress();
                        showToast("验证失败,请稍候再试...", true);
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful password step closes this screen with RESULT_OK; any other result
        // leaves the user here to try again.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, getIntent());
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back uses the same 404 result as the title back button, so the caller sees one result
        // for both. Returning true consumes the key, so the default back handling does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(404, getIntent());
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getAccessNetSuccessData(String url, String responseInfo) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计页面
        MobclickAgent.onPageStart("FillInCodeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FillInCodeActivity");
        MobclickAgent.onPause(this);
    }
}
