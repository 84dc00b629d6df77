/*
 * Shows a text toast pinned near the top of the screen through the static makeText, which creates
 * one shared instance on the first call and reuses it afterwards. The view, text field, toast and
 * hide timer are static and shared by all callers. Each call replaces the text, shows the toast
 * and schedules a cancel after 500 ms, first removing any hide still pending, so the toast stays
 * up about half a second after the last call.
 */
package com.bravinix.volunteer.pu.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinix.volunteer.pu.R;

public class CustomTopToast extends Toast {


	private static View toastView;
	private static TextView tv;

	private static CustomTopToast result;
	/**
	 * Created when the class loads and bound to that thread's Looper, so the class must first be
	 * used on a thread that has one, such as the main thread.
	 */
	private static Handler mHandler = new Handler();

	private static Runnable hideRunnable = new Runnable() {
		public void run() {
			result.cancel();
		}
	};

	/**
	 * Each construction overwrites the static toastView and tv that makeText writes into.
	 */
	public CustomTopToast(final Context context) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取自定义Toast布局界面
		toastView = mInflater.inflate(R.layout.toast,null);
		tv = (TextView) toastView.findViewById(R.id.info_toast);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * 功能描述：通过上下文构造，显示内容,底部tab存在与否设置距离顶部的距离
	 */
	public static void makeText(final Context context,
								final CharSequence message, boolean isShowButtomBar) {
		mHandler.removeCallbacks(hideRunnable);

		// Only the first call sets the view, offset and duration. Later calls keep the first
		// call's context, isShowButtomBar and length-based duration.
		if (result == null) {
			result = new CustomTopToast(context);

			/*
			 * 获取底部按钮高度，当使用全屏的时候，底部按钮
			 * 布局号设定为GONE的时候，距离通知栏距离 ；
			 * 当底部按钮存在的时候，距离为按钮布局高度+5
			 */
			Resources res = context.getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.bg_bottom);
			int bh = bmp.getHeight();

			// Offset from the top is 5 px, or 5 plus the bg_bottom bitmap height; for example, a
			// 100 px bitmap gives 105.
			int cha = 5;
			if(isShowButtomBar)
				cha = 5 + bh;

			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int w_screen = dm.widthPixels;


			toastView.setMinimumWidth(w_screen);
			// 设置字体左右间距
			toastView.setPadding(5,0,5,0);
			result.setView(toastView);

			// 文字长短不同，设置显示时间，便于美观
			if (message != null) {
				// "OK" (2 chars) gets LENGTH_SHORT and "Saved ok" gets LENGTH_LONG, though the 500
				// ms cancel below usually ends the toast sooner either way.
				if (message.length() < 5) {// 判断长度的
					result.setDuration(Toast.LENGTH_SHORT);
				} else {
					result.setDuration(Toast.LENGTH_LONG);
				}
			} else {
				result.setDuration(Toast.LENGTH_SHORT);
			}
			result.setGravity(Gravity.TOP, 0, cha);
		}
		tv.setText(message);
		result.show();
		mHandler.postDelayed(hideRunnable, 500);
	}


}
