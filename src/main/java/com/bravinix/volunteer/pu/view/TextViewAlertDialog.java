package com.bravinix.volunteer.pu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;

/**
 * 自定义文字提示dialog：标题、内容和左右两个按钮
 */
public class TextViewAlertDialog extends Dialog {

    private String title;// 标题

    private String leftBtnString;// 左按钮内容

    private String rightBtnString;// 右按钮内容

    private String message;// 提示内容

    private View.OnClickListener onClickListener;

    private Context context;// 上下文

    private View mainView;

    /**
     * The views are built only in onCreate, on the first show. A null title, message or button
     * text hides that part; the divider between the buttons is hidden as soon as either button is
     * missing.
     */
    public TextViewAlertDialog(Context context, String title, String leftBtnString, String rightBtnString, String message, View.OnClickListener onClickListener) {
        super(context, R.style.TextViewAlertDialog);
        this.context = context;
        this.title = title;
        this.leftBtnString = leftBtnString;
        this.rightBtnString = rightBtnString;
        this.message = message;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainView = LayoutInflater.from(context).inflate(R.layout.textview_alert_dialog, null);
        double width = context.getResources().getDisplayMetrics().widthPixels * 0.90;
        setContentView(mainView, new ViewGroup.LayoutParams((int) (width),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button leftBtn = (Button) findViewById(R.id.dialogLeftBtn);
        Button rightBtn = (Button) findViewById(R.id.dialogRightBtn);

        TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);
        TextView dialogMessage = (TextView) findViewById(R.id.dialogMessage);
        ImageView centerView = (ImageView) findViewById(R.id.centerView);
        ImageView centerImg = (ImageView) findViewById(R.id.centerImg);

        // title
        if (title != null) {
            dialogTitle.setVisibility(View.VISIBLE);
            centerImg.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        } else {
            dialogTitle.setVisibility(View.GONE);
            centerImg.setVisibility(View.GONE);
        }

        // message
        if (message != null) {
            dialogMessage.setVisibility(View.VISIBLE);
            dialogMessage.setText(message);
        } else {
            dialogMessage.setVisibility(View.GONE);
        }

        //left btn
        if (leftBtnString != null) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftBtnString);
        } else {
            leftBtn.setVisibility(View.GONE);
            centerView.setVisibility(View.GONE);
        }

        //right btn
        if (rightBtnString != null) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(rightBtnString);
        } else {
            rightBtn.setVisibility(View.GONE);
            centerView.setVisibility(View.GONE);
        }

        // Both buttons share one listener. It tells them apart by view id (dialogLeftBtn,
        // dialogRightBtn) and must dismiss the dialog itself.
        leftBtn.setOnClickListener(this.onClickListener);
        rightBtn.setOnClickListener(this.onClickListener);
    }

}
