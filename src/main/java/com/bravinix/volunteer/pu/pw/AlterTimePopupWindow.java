/*
 * Shows a bottom-anchored popup with two actions, handled by the caller's listener, and a cancel
 * row that dismisses it. Lifting a touch above the inner panel also dismisses it.
 */
package com.bravinix.volunteer.pu.pw;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;

public class AlterTimePopupWindow extends PopupWindow {
	private View mMenuView;

	private TextView alterTxt, delTxt, cancleTxt;

	public AlterTimePopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_change_vol_time, null);
		alterTxt = (TextView) mMenuView.findViewById(R.id.alterTxt);
		delTxt = (TextView) mMenuView.findViewById(R.id.delTxt);
		cancleTxt = (TextView) mMenuView.findViewById(R.id.cancleTxt);
		// Alter and delete share the caller's listener, which must tell them apart by view id.
		alterTxt.setOnClickListener(itemsOnClick);
		delTxt.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);

		this.setWidth(LayoutParams.FILL_PARENT);

		this.setHeight(LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);

		this.setAnimationStyle(R.style.AnimBottom);

		ColorDrawable dw = new ColorDrawable(0xb0000000);

		this.setBackgroundDrawable(dw);

		// 点击弹出框上方区域时关闭
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top and the touch y are both relative to the root view. With the top
				// at 600, lifting at y 420 dismisses and lifting at 650 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root, including ones that
				// do not dismiss.
				return true;
			}
		});
		cancleTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
