package com.bravinix.volunteer.pu.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.view.CustomProgressDialog;
import com.bravinix.volunteer.pu.view.CustomTopToast;

/**
 * Base for the screens that pop wheel pickers: a shared LayoutInflater, toasts, a progress dialog
 * and showDialog(int, View), which shows a view as a managed dialog at the bottom of the screen.
 */
public abstract class AbActivity extends Activity {

    /** 布局加载器，onCreate之后可用 */
    protected LayoutInflater mInflater;

    private CustomProgressDialog progressDialog;

    /** 每个dialog id当前显示的view */
    private SparseArray<View> dialogViews = new SparseArray<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
    }

    /**
     * Shows view in the managed dialog id (full screen, content at the bottom, closed by a touch
     * outside). The dialog is built once per id and shown again by later calls with the same
     * view; removeDialog(id) drops it so the next call builds it again. A different view for the
     * same id replaces the old dialog.
     */
    public void showDialog(int id, View view) {
        if (dialogViews.get(id) != view) {
            removeDialog(id);
        }
        dialogViews.put(id, view);
        showDialog(id);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        View view = dialogViews.get(id);
        if (view == null) {
            return super.onCreateDialog(id);
        }
        // 从上一个dialog中移除
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.height = getResources().getDisplayMetrics().heightPixels;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 短时间的系统Toast
     */
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The app's top toast, as BaseActivity.showToast(String, boolean).
     */
    public void showToast1(String text, boolean isShow) {
        CustomTopToast.makeText(this, text, isShow);
    }

    /**
     * One dialog is kept per activity and reused. A dialog still showing is cancelled first.
     */
    public void showProgress(String text, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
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
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
