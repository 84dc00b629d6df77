/*
 * Shows a titled dialog with up to two buttons around a caller-supplied content view, sized to 90%
 * of the screen width. Every value comes through the constructor and is applied in onCreate, which
 * Dialog calls the first time the dialog is shown, so the view tree is built only then. One click
 * listener serves both buttons, and the caller tells them apart by view id.
 */
package com.bravinix.volunteer.pu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;

/**
 * 自定义一个dialog
 */
public class CustomAlertDialog extends Dialog {


    private String title;// 标题

    private String leftBtnString;// 左按钮内容

    private String rightBtnString;// 右按钮内容

    private View.OnClickListener onClickListener;


    private Context context;// 上下文

    private View mainView;

    private View view;


    /**
     * The view is added to the layout in onCreate. It must not already have a parent, or
     * ViewGroup.addView throws IllegalStateException.
     */
    public CustomAlertDialog(Context context, String title, String leftBtnString, String rightBtnString, View view, View.OnClickListener onClickListener) {
        super(context, R.style.TextViewAlertDialog);
        this.context = context;
        this.title = title;
        this.view = view;
        this.leftBtnString = leftBtnString;
        this.rightBtnString = rightBtnString;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the progress_dialog layout. The buttons, title and images below are looked up
        // in it through the dialog after setContentView.
        mainView = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        // For example, a 720 px screen gives a content width of 648 px.
        double width = context.getResources().getDisplayMetrics().widthPixels * 0.90;
        setContentView(mainView, new ViewGroup.LayoutParams((int) (width),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button leftBtn = (Button) findViewById(R.id.dialogLeftBtn);
        Button rightBtn = (Button) findViewById(R.id.dialogRightBtn);

        TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);
        ImageView centerView = (ImageView) findViewById(R.id.centerView);
        ImageView centerImg = (ImageView) findViewById(R.id.centerImg);

        // 确保用户有提供内容
        // title
        if (title != null) {
            dialogTitle.setVisibility(View.VISIBLE);
            centerImg.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        } else {
            dialogTitle.setVisibility(View.GONE);
            centerImg.setVisibility(View.GONE);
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

        LinearLayout addLayout = (LinearLayout) findViewById(R.id.relayout_addview);

        // 添加自定义内容view
        addLayout.addView(view);

        // Both buttons share the listener, which does not dismiss the dialog itself.
        leftBtn.setOnClickListener(this.onClickListener);
        rightBtn.setOnClickListener(this.onClickListener);

    }


}
