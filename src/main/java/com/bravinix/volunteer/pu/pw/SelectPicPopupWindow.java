/*
 * Shows a full-width bottom menu with take-photo, pick-photo and cancel buttons over a dimmed
 * background. Cancel and a tap released above the menu close it here. The two photo buttons go to
 * the caller's listener, which must close the window itself. ActivitySceneActivity2 uses it this
 * way.
 */
package com.bravinix.volunteer.pu.pw;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bravinix.volunteer.pu.R;

/**
 * 选择图片的底部弹窗：拍照 (btn_take_photo)、从相册选择 (btn_pick_photo)、取消.
 */
public class SelectPicPopupWindow extends PopupWindow {

	/**
	 * All three come from the inflated menu view. The constructor needs them only to attach
	 * listeners.
	 */
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	/**
	 * Root view of the menu. It is both the content view and the touch target for closing on an
	 * outside tap.
	 */
	private View mMenuView;

	/**
	 * itemsOnClick gets the take-photo and pick-photo clicks, tells them apart by view id, and
	 * must dismiss the window itself; cancel and a touch above the menu dismiss it here.
	 */
	public SelectPicPopupWindow(Context context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_pic_pop, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		// Both photo buttons share one caller listener, so it has to switch on v.getId().
		btn_take_photo.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top of pop_layout, in mMenuView coordinates. Any y above it is the dimmed
				// area over the buttons.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				// Only the finger-up event counts, so a press that starts above the menu closes it
				// on release.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Always returns true, so every touch on the root view is consumed here, including
				// those inside the menu area.
				return true;
			}
		});

	}

}
