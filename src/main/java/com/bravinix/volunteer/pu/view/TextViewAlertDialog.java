/*
 * Builds a TextView for the message and passes it to CustomAlertDialog as the dialog's content
 * view.
 */
package com.bravinix.volunteer.pu.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bravinix.volunteer.pu.util.DensityUtil;

/**
 * 自定义文字提示dialog：标题、内容和左右两个按钮。内容是CustomAlertDialog中的一个TextView，
 * 为null时不显示；标题、按钮的显示规则同CustomAlertDialog。
 */
public class TextViewAlertDialog extends CustomAlertDialog {

    public TextViewAlertDialog(Context context, String title, String leftBtnString, String rightBtnString, String message, View.OnClickListener onClickListener) {
        // messageView is static because the view is built in the super() argument, where instance
        // methods cannot yet be called.
        super(context, title, leftBtnString, rightBtnString, messageView(context, message), onClickListener);
    }

    private static View messageView(Context context, String message) {
        TextView dialogMessage = new TextView(context);
        int padding = DensityUtil.dip2px(context, 12);
        dialogMessage.setPadding(padding, padding, padding, padding);
        // setTextSize with a bare number uses sp units, so the message is 15sp; the padding above
        // is 12dp on all four sides.
        dialogMessage.setTextSize(15);
        dialogMessage.setText(message);
        dialogMessage.setVisibility(message != null ? View.VISIBLE : View.GONE);
        return dialogMessage;
    }
}
