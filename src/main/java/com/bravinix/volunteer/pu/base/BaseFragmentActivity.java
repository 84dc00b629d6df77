/*
 * Base FragmentActivity that owns the progress dialog used by BaseFragment, which calls
 * showProgress and cancelProgress through its activity field. onCreate and onDestroy pass the
 * activity to AppManager. An orientation guard for translucent or floating windows covers API 26
 * and above. It defines no view-setup hooks, so subclasses build their own UI after
 * super.onCreate.
 */
package com.bravinix.volunteer.pu.base;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bravinix.volunteer.pu.util.AppManager;
import com.bravinix.volunteer.pu.util.ToastUtil;
import com.bravinix.volunteer.pu.util.UiUtils;
import com.bravinix.volunteer.pu.view.CustomProgressDialog;
import com.bravinix.volunteer.pu.view.CustomTopToast;

/**
 * 类名：定义Activity基类
 *
 * 用途：定义所有Activity都包含的方法
 *
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Set in onCreate and used in onDestroy.
	 */
	AppManager appManager;
	private String TAG;

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Unlike BaseActivity, this test covers API 26 and every later version (>= O).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UiUtils.isTranslucentOrFloating(this)) {
			// a fixed orientation is ignored for translucent or floating activities here
		} else {
			super.setRequestedOrientation(requestedOrientation);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, under the same version test as setRequestedOrientation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UiUtils.isTranslucentOrFloating(this)) {
			UiUtils.fixOrientation(this);
		}
		super.onCreate(savedInstanceState);
		appManager = AppManager.getAppManager();
		appManager.addActivity(this);
		appManager.getSize("销毁前堆栈activity数目");
		TAG = this.getClass().getSimpleName();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog is not left attached to a finished
		// window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
		appManager.finishActivity(this);
		appManager.getSize("销毁后堆栈activity数目");
	}


    /**
     * Created lazily by showProgress and shared with every hosted BaseFragment.
     */
    private CustomProgressDialog progressDialog;
    
    public void showProgress(String text, boolean cancelable,
			boolean canceledOnTouchOutside,
			DialogInterface.OnCancelListener cancelListener) {
		// Reuses one dialog: if it is already showing it is cancelled, then given the new settings
		// and shown again.
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this);
		} else if (progressDialog.isShowing()) {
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
		// Does nothing if no dialog has been created or it is already hidden.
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


    /**
     * The flag is passed unchanged to CustomTopToast.makeText, with this activity as context.
     */
    protected void showToast(String opt_result, boolean relativeActivity) {
		 CustomTopToast.makeText(this, opt_result, relativeActivity);
	}


}
