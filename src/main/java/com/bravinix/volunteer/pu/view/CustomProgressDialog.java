/*
 * A loading dialog whose content, 90% of the screen width, is set up in the constructor, so
 * setMessage works before show(). It cancels itself whenever its window loses focus.
 */
package com.bravinix.volunteer.pu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;

public class CustomProgressDialog extends Dialog {

    private TextView tvMsg;

    private View mainView;

    public CustomProgressDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        mainView = LayoutInflater.from(context).inflate(R.layout.customprogressdialog, null);
        double width = context.getResources().getDisplayMetrics().widthPixels * 0.90;
        setContentView(mainView, new ViewGroup.LayoutParams((int) (width),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tvMsg = (TextView)findViewById(R.id.id_tv_loadingmsg);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Any loss of focus, such as another window or dialog taking it, cancels the dialog and
        // fires its cancel listener.
        if (!hasFocus) {
            cancel();
        }
    }

    public void setMessage(String strMessage) {
        // Guards against a layout without id_tv_loadingmsg, where findViewById returned null.
        if(tvMsg!=null)
            tvMsg.setText(strMessage);
    }
}
