/*
 * Starts password recovery by phone number. Submit checks the number with isNull, asks the user to
 * confirm it in a dialog, and on confirmation checkMobile posts it to the server. When the reply's
 * code is 1, FillInCodeActivity is opened with request code 100 and the phone number. A RESULT_OK
 * (-1) from that screen makes this one return -1 to its caller and close, while the back arrow and
 * back key both return 404, so the caller can tell completion from backing out.
 */
package com.bravinix.volunteer.pu.ui;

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
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

public class FoundPasswordActivity extends BaseActivity {

    private ImageView backImg;
    private TextView titleTxt;
    private EditText phoneEdit;
    private Button submitBtn;
    /**
     * Kept as a field so the anonymous click listener can dismiss the same dialog instance that
     * was shown.
     */
    private TextViewAlertDialog dialog;

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.setContentView(R.layout.found_password_activity);
        backImg = this.getViewById(R.id.vol_back);
        titleTxt = this.getViewById(R.id.vol_title);
        phoneEdit = this.getViewById(R.id.phoneEdt);
        submitBtn = this.getViewById(R.id.submitBtn);
    }

    @Override
    protected void setListener() {
        backImg.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        backImg.setVisibility(View.VISIBLE);
        titleTxt.setText("找回密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                // isNull returns true only when the input passed its checks, so the dialog appears
                // only for an acceptable number.
                if (isNull()) {
                    dialog = new TextViewAlertDialog(FoundPasswordActivity.this, "确认手机号码", "取消", "确定",
                            "我们将发送验证码短信到这个号码：\n" + phoneEdit.getText().toString().trim(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.dialogLeftBtn:
                                    dialog.dismiss();
                                    break;
                                case R.id.dialogRightBtn:
                                    dialog.dismiss();
                                    // The dialog is closed first, then the server check starts
                                    // with its own progress indicator.
                                    checkMobile();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.vol_back:
                // 404 is returned on every back exit, distinct from the -1 sent after a finished
                // code entry.
                setResult(404,getIntent());
                finish();
                break;
        }
    }

    private void checkMobile() {
        RequestParams params = new RequestParams();
        // The number is sent as a query-string parameter even though the method is POST.
        params.addQueryStringParameter("mobile", phoneEdit.getText().toString().trim());
        MyHttpUtils httpUtils = new MyHttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://www.volunteer-service.example/services/check-mobile-account.action",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        // The progress dialog opened here is cancelled in both onSuccess and
                        // onFailure, so it never stays up after a reply or network error.
                        showProgress("验证手机号并发送验证码...", true, false, null);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        cancelProgress();
                        // A reply that does not parse gives null and a generic retry toast;
                        // otherwise the server's description is always shown, and only code 1
                        // moves on to code entry.
                        ResultVO vo = XUtilsUtil.getResult(responseInfo.result);
                        if (vo != null) {
                            showToast(vo.getDesc(),true);
                            if (vo.getCode() == 1) {
                                Intent intent = new Intent(FoundPasswordActivity.this, FillInCodeActivity.class);
                                intent.putExtra("from", "FoundPasswordActivity");
                                intent.putExtra("phone", phoneEdit.getText().toString().trim());
                                // Request code 100 is what onActivityResult matches to recognise
                                // this child screen.
                                startActivityForResult(intent, 100);
                            }
                        } else {
                            showToast("验证失败,请稍候再试...",true);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        cancelProgress();
                        showToast(FoundPasswordActivity.this.getResources().getString(R.string.netException),true);
                    }
                });
    }

    /**
     * Returns false with a toast when the field is empty or the trimmed text is not exactly 11
     * characters; " 12345678901 " trims to 11 and passes. Only the length is checked, not whether
     * the characters are digits.
     */
    private boolean isNull() {
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            showToast("手机号不能为空",true);
            return false;
        }else {
            if (phoneEdit.getText().toString().trim().length() != 11){
                showToast("请输入正确的手机号码",true);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK; any other result leaves this screen open so the user can
        // try again.
        if (requestCode == 100 && resultCode == -1) {
            setResult(-1,getIntent());
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not run a second time
        // after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(404,getIntent());
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty because the request here goes through its own RequestCallBack rather than
     * sendRequest.
     */
    @Override
    public void getAccessNetSuccessData(String flag, String result) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FoundPasswordActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FoundPasswordActivity");
        MobclickAgent.onPause(this);
    }

}
