/*
 * Abstract fragment that builds its content view once through initLayout and keeps it in
 * mContentView, so later onCreateView calls return the same view after detaching it from any old
 * parent. Each onViewCreated then runs initView, setListener and processLogic. Progress calls are
 * forwarded to the host BaseFragmentActivity captured in onAttach. Network requests use their own
 * MyHttpUtils and an inner callback that passes results or null to getAccessNetSuccessData.
 */
package com.bravinix.volunteer.pu.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.ToastUtil;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.view.BaseTextViewAlertDialog;
import com.bravinix.volunteer.pu.view.CustomTopToast;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onAttach by casting, so the fragment must be hosted by a BaseFragmentActivity.
     */
    protected BaseFragmentActivity activity;

    /**
     * Built once by initLayout and kept after the view is torn down, so widget state survives
     * re-creation.
     */
    protected View mContentView;
    private MyHttpUtils myHttp = new MyHttpUtils();

    protected String TAG;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run on every onViewCreated, including when the cached view is reused, so
        // listeners are set again each time.
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }
    private VolunteerApplication mApp;
    /**
     * Called only while mContentView is null, which is the first onCreateView for this instance.
     */
    protected abstract View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.TAG = getClass().getSimpleName();
        this.mApp = Util.getApp();
        // The cast throws ClassCastException if the host activity is not a BaseFragmentActivity.
        this.activity = (BaseFragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // reuse the cached view, detaching it from its previous parent first
        if (mContentView == null) {
            mContentView = initLayout(inflater, container, savedInstanceState);
        } else {
            // A view can have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so the cached view is detached first.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }


    protected <VT extends View> VT getViewById(int id) {
        // Searches only mContentView, so it works only after onCreateView has run.
        return (VT) mContentView.findViewById(id);
    }

    public void showProgress(String text, boolean cancelable,
                             boolean canceledOnTouchOutside,
                             DialogInterface.OnCancelListener cancelListener) {
        // Uses the host's single progress dialog, so it replaces any dialog the activity or
        // another fragment is showing.
        activity.showProgress(text, cancelable, canceledOnTouchOutside,
                cancelListener);
    }

    public void cancelProgress() {
        // Only a visible fragment hides the dialog; a hidden fragment leaves the host's dialog
        // showing.
        if (this.isVisible()) {
            activity.cancelProgress();
        }
    }

    protected void showToastDefault(int resId) {
        showToastDefault(getResources().getString(resId));
    }

    protected void showToastDefault(String opt_result) {
        ToastUtil.show(opt_result);
    }

    protected void showToast(String opt_result, boolean relativeActivity) {
        // Uses the host activity as the context for the top toast.
        CustomTopToast.makeText(activity, opt_result, relativeActivity);
    }

    private BaseTextViewAlertDialog.Builder builder;

    public void showBaseDialog(String title, String message, String okBtn, boolean canceledTouchOutsida, boolean cancelable, DialogInterface.OnClickListener ok) {
        if (builder == null) {
            // Created with the host activity as context and reused on later calls.
            builder = new BaseTextViewAlertDialog.Builder(activity);
        }
        builder.setTitle(title).setMessage(message).setOkBtn(okBtn).setCanceledOnTouchOutside(
                canceledTouchOutsida).setCancelable(cancelable).setOkOnClickListener(ok);
        BaseTextViewAlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns false after a toast when there is no network; true only means the POST was queued.
     */
    public boolean sendRequest(String message, RequestParams params, String path) {
        if (!Util.getApp().CheckNetwork()) {
            showToastDefault("未检测到网络，请检测网络连接");
            return false;
        }

        myHttp.send(HttpRequest.HttpMethod.POST, path, params, new requestCallBack(message));
        return true;
    }

    public abstract void getAccessNetSuccessData(String message, String result);

    /**
     * A non-static inner class, so results reach this fragment's getAccessNetSuccessData.
     */
    public class requestCallBack extends RequestCallBack<String> {

        private String mMessage;

        public requestCallBack(String message) {
            mMessage = message;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // Failures pass a null result after the toast and the printed URL, as do null
            // responses below.
            showToastDefault("服务器无响应，请稍后重试");
            System.out.println("==RequestUrl=======ERROR=======" + getRequestUrl());
            getAccessNetSuccessData(mMessage, null);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            if (responseInfo != null) {
                System.out.println("==RequestUrl=======SUCCESS=======" + getRequestUrl());
                getAccessNetSuccessData(mMessage, responseInfo.result);
            } else {
                getAccessNetSuccessData(mMessage, null);
            }
        }
    }


}
