/*
 * A full-width bottom popup offering one exit entry and a cancel entry over a translucent
 * backdrop, using the AnimBottom animation. The caller's listener handles the exit entry and must
 * dismiss the popup itself, while cancel and a release above pop_layout dismiss it directly. The
 * one-argument constructor leaves the popup without content.
 */
package com.bravinix.volunteer.pu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;

public class ExitOrgPopupwindow extends PopupWindow {


    private View mMenuView;

    public ExitOrgPopupwindow(Context context) {
        super(context);
    }

    public ExitOrgPopupwindow(Context context, View.OnClickListener onClickListener) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.exit_org_pop, null);
        TextView exitOrgBtn = (TextView) mMenuView
                .findViewById(R.id.exitOrgBtn);
        TextView cancelBtn = (TextView) mMenuView
               .findViewById(R.id.cancelBtn);
//设置按钮监听
        exitOrgBtn.setOnClickListener(onClickListener);
//设置弹出窗体的View
        this.setContentView(mMenuView);
//设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
//设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
//设置弹出窗体可点击
        this.setFocusable(true);
//设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
//实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
//设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Boundary is the top of pop_layout in mMenuView's coordinates; a release with y
                // above it, on the backdrop, dismisses the popup.
                int height = mMenuView.findViewById(R.id.pop_layout)
                       .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every event is consumed. Only the up action is tested, so the position where the
                // finger is lifted decides, not where the touch began.
                return true;
            }
        });
        // 取消
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            // Dismisses without notifying the caller's listener.
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
    }
}
