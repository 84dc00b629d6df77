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

/**
 * Bottom menu of the organisation member list: set permissions, expel, set remark and cancel,
 * filling the screen width.
 */
public class OrganizationMemberPopupwindow extends PopupWindow {


    private View mMenuView;

    /**
     * onClickListener gets all four entries, cancel included, tells them apart by view id, and
     * must dismiss the window itself. The background is black with alpha 0xb0 (176 of 255).
     */
    public OrganizationMemberPopupwindow(Context context, View.OnClickListener onClickListener) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.organization_member_pop, null);
        TextView setMightBtn = (TextView) mMenuView.findViewById(R.id.setMightBtn);
        TextView expelBtn = (TextView) mMenuView.findViewById(R.id.expelBtn);
        TextView setRemarkBtn = (TextView) mMenuView.findViewById(R.id.setRemarkBtn);
        TextView cancelBtn = (TextView) mMenuView.findViewById(R.id.cancelBtn);
//设置按钮监听
        setMightBtn.setOnClickListener(onClickListener);
        expelBtn.setOnClickListener(onClickListener);
        setRemarkBtn.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);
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

                int height = mMenuView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
}
