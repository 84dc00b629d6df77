/*
 * Shows a bottom popup with an image loaded from the value object's URL above three action rows,
 * and sends every row click to one caller-supplied listener. BitmapUtils loads the image
 * asynchronously and shows a placeholder meanwhile, then the load callback sizes the image view to
 * the screen width. Lifting a touch above or below the inner panel dismisses the popup.
 */
package com.bravinix.volunteer.pu.pw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.AuthorizationVO;
import com.bravinix.volunteer.pu.util.DensityUtil;

import m.framework.utils.Utils;

public class SaveWaysPopupWindow extends PopupWindow {

	private TextView saveToPhoneTxt, visitWebSiteTxt, sendToEmailTxt;
	private ImageView pictureImg;
	private Context cxt;
	public View mMenuView;
	private BitmapUtils bitmapUtils;

	public SaveWaysPopupWindow(Activity context, AuthorizationVO vo,
			OnClickListener itemsOnClick) {
		super(context);
		this.cxt = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.authorization_detail, null);
		saveToPhoneTxt = (TextView) mMenuView.findViewById(R.id.saveToPhoneTxt);
		visitWebSiteTxt = (TextView) mMenuView
				.findViewById(R.id.visitWebSiteTxt);
		sendToEmailTxt = (TextView) mMenuView.findViewById(R.id.sendToEmailTxt);
		pictureImg = (ImageView) mMenuView.findViewById(R.id.pictureImg);
		bitmapUtils = new BitmapUtils(cxt);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.print_default);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.print_default);
		// RGB_565 stores two bytes per pixel and drops alpha, so a decoded bitmap takes half the
		// memory of ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// The request appends "?imageView2/2/w/" and the screen width to the object's image URL,
		// e.g. "...?imageView2/2/w/1080" on a 1080-pixel-wide screen.
		bitmapUtils.display(
				pictureImg,
				vo.getImg() + "?imageView2/2/w/"
						+ Utils.getScreenWidth(cxt),
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {

						int imgWidth = bitmap.getWidth();
						int imgHeight = bitmap.getHeight();
						int screenWidth = cxt.getResources()
								.getDisplayMetrics().widthPixels;
						int margin = 5;
						if (cxt.getResources().getDisplayMetrics().widthPixels >= 720) {
							margin = 10;
						}

						// The shown width is the screen width minus the dp margin on both sides.
						// For example, on a 1080-pixel screen where DipToPixels turns 10 dp into
						// 30 pixels, showWidth is 1080 - 60 = 1020.
						int showWidth = screenWidth
								- DensityUtil.DipToPixels(cxt, margin) * 2;

						// 按屏幕宽度等比缩放图片高度
						int showHeight = (int) (showWidth * 1.0 / imgWidth * imgHeight);

						// The height keeps the bitmap's aspect ratio, so a 600x400 bitmap shown
						// 1020 wide becomes 1020 / 600 * 400 = 680 pixels tall.
						container
								.setLayoutParams(new LinearLayout.LayoutParams(showWidth,
										showHeight));

						((ImageView) container).setImageBitmap(bitmap);
					}

					// On failure this callback neither resizes the view nor applies the drawable
					// it receives.
					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {

					}
				});

		this.setContentView(mMenuView);
		// 设置弹出窗体的View
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的宽
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setFocusable(true);
		// 设置弹出窗体可点击
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置弹出窗体动画效果
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 实例化一个ColorDrawable颜色为半透明
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体的背景
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Both panel edges are read on every event, so the dismiss zones follow the panel
				// after the image resize changes its height. With the panel spanning 300 to 1500,
				// lifting at 200 or 1600 dismisses and lifting at 900 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int height1 = mMenuView.findViewById(R.id.pop_layout)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
					if (y > height1) {
						dismiss();
					}
				}
				return true;
			}
		});

		// All three rows share one listener, which must tell them apart by view id, and none of
		// them dismisses the popup here.
		saveToPhoneTxt.setOnClickListener(itemsOnClick);
		visitWebSiteTxt.setOnClickListener(itemsOnClick);
		sendToEmailTxt.setOnClickListener(itemsOnClick);
	}
}
