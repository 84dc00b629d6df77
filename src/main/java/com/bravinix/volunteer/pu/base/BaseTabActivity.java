/*
 * Concrete TabActivity base that creates its progress dialog eagerly in onCreate and reuses it for
 * every showProgress call. onCreate and onDestroy pass the activity to AppManager, and an
 * orientation guard covers translucent or floating windows on API 26 and above. The
 * onAttachedToWindow, onStart, onPause, onResume and onStop overrides only call super. Toast
 * helpers forward to ToastUtil and CustomTopToast.
 */
package com.bravinix.volunteer.pu.base;

import android.app.TabActivity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.bravinix.volunteer.pu.util.AppManager;
import com.bravinix.volunteer.pu.util.ToastUtil;
import com.bravinix.volunteer.pu.util.UiUtils;
import com.bravinix.volunteer.pu.view.CustomProgressDialog;
import com.bravinix.volunteer.pu.view.CustomTopToast;

public  class BaseTabActivity extends TabActivity {


	/**
	 * Each of these lifecycle overrides only calls super and adds no behaviour.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Created in onCreate, so showProgress normally takes the reuse branch.
	 */
	private CustomProgressDialog progressDialog;


    public void showProgress(String text, boolean cancelable,
                             boolean canceledOnTouchOutside,
                             DialogInterface.OnCancelListener cancelListener) {
        // The null branch is taken only if showProgress runs before onCreate.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        } else if (progressDialog.isShowing()) {
            // A dialog that is already showing is cancelled before it is reconfigured and shown
            // with the new text.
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
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    protected void showToastDefault(int resId){
        showToastDefault(getResources().getString(resId));
    }

    protected void showToastDefault(String str){
        ToastUtil.show(str);
    }



    protected void showToast(String opt_result, boolean relativeActivity) {
        CustomTopToast.makeText(this, opt_result, relativeActivity);
    }


    AppManager appManager;
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Covers API 26 and above, the same test onCreate uses before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UiUtils.isTranslucentOrFloating(this)) {
            // a fixed orientation is ignored for translucent or floating activities here
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UiUtils.isTranslucentOrFloating(this)) {
            UiUtils.fixOrientation(this);
        }

        super.onCreate(savedInstanceState);
        appManager = AppManager.getAppManager();
        appManager.addActivity(this);
        appManager.getSize("销毁前堆栈activity数目");

        // Created eagerly here, unlike the base activities, which wait for the first showProgress
        // call.
        if (progressDialog==null){
            progressDialog=new CustomProgressDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, then the activity is passed to
        // AppManager.finishActivity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        appManager.finishActivity(this);
        appManager.getSize("销毁后堆栈activity数目");
    }



}
