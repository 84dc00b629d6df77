/*
 * Abstract base activity whose onCreate runs four subclass hooks in a fixed order (getIntentData,
 * initView, setListener, processLogic), so intent data is read before any view is built. It holds
 * one lazily created progress dialog and one reused alert-dialog builder. sendRequest checks
 * connectivity and then posts through the shared MyHttpUtils; the inner callback sends both
 * success and failure to getAccessNetSuccessData, tagged with the caller's message string so one
 * activity can tell several requests apart. onCreate and onDestroy pass the activity to
 * AppManager.
 */
package com.bravinix.volunteer.pu.base;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.util.AppManager;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.ToastUtil;
import com.bravinix.volunteer.pu.util.UiUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.view.BaseTextViewAlertDialog;
import com.bravinix.volunteer.pu.view.CustomProgressDialog;
import com.bravinix.volunteer.pu.view.CustomTopToast;

import java.util.Calendar;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    private String TAG;

    /**
     * Set in onCreate; onDestroy uses it without a null check, so it relies on onCreate having
     * run.
     */
    AppManager appManager;

    /**
     * Runs after getIntentData and gets the same savedInstanceState that onCreate received.
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected abstract void getIntentData();

    /**
     * One HTTP helper per activity instance, used by both sendRequest and sendRequestNoThing.
     */
    MyHttpUtils myHttp = new MyHttpUtils();
    /**
     * Created on the first showProgress call and reused afterwards; onDestroy dismisses it if it
     * is showing.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Created on the first showBaseDialog call and reused; each call still creates and shows a new
     * dialog from it.
     */
    private BaseTextViewAlertDialog.Builder builder;

    /**
     * The cast is unchecked, so the type the caller assigns to decides VT; a mismatched view type
     * throws ClassCastException at the caller's assignment.
     */
    protected <VT extends View> VT getViewById(int id) {
        return (VT) findViewById(id);
    }
    private VolunteerApplication mApp;
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The request is dropped only on API 26 exactly (== O) when UiUtils reports the activity
        // as translucent or floating; every other case reaches super.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && UiUtils.isTranslucentOrFloating(this)) {
            // a fixed orientation is ignored for translucent or floating activities here
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the same API 26-only test as setRequestedOrientation and runs before
        // super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && UiUtils.isTranslucentOrFloating(this)) {
            UiUtils.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
        appManager  = AppManager.getAppManager();
        appManager.addActivity(this);
        appManager.getSize("销毁前堆栈activity数目");
        TAG = this.getClass().getSimpleName();
        mApp= Util.getApp();

        // Must come before initView so views can be set up from intent values.
        getIntentData();

        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        appManager.finishActivity(this);
        appManager.getSize("销毁后堆栈activity数目");
    }

    public void showProgress(String text, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener){
        // The single dialog is reused: if it is already showing it is cancelled first, then
        // reconfigured and shown with the new text and listener.
        if (progressDialog==null){
            progressDialog=new CustomProgressDialog(this);
        }else if (progressDialog.isShowing()){
            progressDialog.cancel();
        }
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
    }

    /**
     * 隐藏progress对话框
     */
    public void cancelProgress() {
        // Does nothing if showProgress was never called or the dialog is already hidden.
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.cancel();
        }
    }

    /**
     * Resolves the string resource and passes it to the String overload.
     */
    protected void showToastDefault(int resId){
        showToastDefault(getResources().getString(resId));
    }

    protected void showToastDefault(String opt_result){
        ToastUtil.show(opt_result);
    }

    /**
     * Sets title, message, button text, both cancel flags and the OK listener on the shared
     * builder before creating the dialog.
     */
    public void showBaseDialog(String title, String message, String okBtn,
                               boolean canceledTouchOutsida, boolean cancelable,
                               DialogInterface.OnClickListener ok) {
        if (builder == null) {
            builder = new BaseTextViewAlertDialog.Builder(this);
        }
        builder.setTitle(title).setMessage(message).setOkBtn(okBtn).setCanceledOnTouchOutside(
                canceledTouchOutsida).setCancelable(cancelable).setOkOnClickListener(ok);
        BaseTextViewAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same as the six-argument overload, but also passes a dismiss listener to the builder.
     */
    public void showBaseDialog(String title, String message, String okBtn,
                               boolean canceledTouchOutsida, boolean cancelable,
                               DialogInterface.OnClickListener ok,
                               DialogInterface.OnDismissListener dismiss) {
        if (builder == null) {
            builder = new BaseTextViewAlertDialog.Builder(this);
        }
        builder.setTitle(title).setMessage(message).setOkBtn(okBtn).setCanceledOnTouchOutside(
                canceledTouchOutsida).setCancelable(cancelable).setOkOnClickListener(ok).setOnDismissListener(
                dismiss);
        BaseTextViewAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The flag is passed unchanged to CustomTopToast.makeText.
     */
    protected void showToast(String message, boolean isShow) {
        CustomTopToast.makeText(this, message, isShow);
    }


    /**
     * A false result means nothing was sent and only a toast was shown. A true result means the
     * POST was queued, and its outcome arrives later through getAccessNetSuccessData.
     */
    public boolean sendRequest(String message, RequestParams params, String path) {
        if (!Util.getApp().CheckNetwork()) {
            showToastDefault("未检测到网络，请检测网络连接");
            return false;
        }
        // The callback keeps the message, so the result can be matched to this request.
        myHttp.send(HttpRequest.HttpMethod.POST, path, params, new requestCallBack(message));
        return true;
    }

    /**
     * A non-static inner class, so it can call this activity's getAccessNetSuccessData and
     * showToastDefault.
     */
    public class requestCallBack extends RequestCallBack<String> {

        private String mMessage;

        public requestCallBack(String message) {
            mMessage = message;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // On failure the user gets a toast, the request URL is printed, and the subclass
            // receives a null result, so implementations must treat null as failure.
            showToastDefault("服务器无响应，请稍后重试");
            System.out.println("==RequestUrl=======ERROR=======" + getRequestUrl());
            getAccessNetSuccessData(mMessage, null);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // A null responseInfo is reported the same way as a failure: with a null result.
            if (responseInfo != null) {
                System.out.println("==RequestUrl=======SUCCESS=======" + getRequestUrl());
                getAccessNetSuccessData(mMessage, responseInfo.result);
            } else {
                getAccessNetSuccessData(mMessage, null);
            }
        }
    }

    /**
     * 返回网络请求数据（Activity中重载）
     */
    public abstract void getAccessNetSuccessData(String message, String result);


    /**
     * Sends without a network check and with a null callback, so no result or error reaches the
     * activity.
     */
    public void sendRequestNoThing(RequestParams params, String path) {
        myHttp.send(HttpRequest.HttpMethod.POST, path, params, null);
    }



    /**
     * 选取年月日的dialog
     */
    public void showDatePickerDialog(DatePickerDialog.OnDateSetListener listener, Calendar calendar){
        // Calendar.MONTH is zero-based, which matches DatePickerDialog; for example, a calendar
        // set to March passes 2.
        DatePickerDialog dialog = new DatePickerDialog(this, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

}
