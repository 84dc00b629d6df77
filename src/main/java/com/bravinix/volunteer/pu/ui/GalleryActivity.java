/*
 * Shows the pictures in the shared list Bimp.tempSelectBitmap as swipeable full-screen pages and
 * lets the user delete the one on screen. The start page comes from the intent and falls back to
 * the first page if it lies past the end of the list. The title always reads "current/total" from
 * the field location. A delete goes through a confirmation dialog, removes the entry from the
 * shared list and sends a broadcast. It then closes the screen when nothing is left, or rebuilds
 * every page through the adapter, which reads the same list directly.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.util.addpic.Bimp;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 预览已选图片（Bimp.tempSelectBitmap），可删除。extra "ID" 为首先显示的图片序号。
 * 删除后发送 "data.broadcast.action" 广播，AlbumActivity、ShowAllPhotoActivity 收到后刷新选择状态；
 * 发布页在 onResume 里自行刷新。
 */
public class GalleryActivity extends BaseActivity {

	private ImageView vol_back;
	private TextView vol_title;
	private TextView delBtn;
	private ViewPager pager;
	private GalleryAdapter adapter;
	/**
	 * Index of the page on screen. onPageSelected keeps it in step; the title uses it, and
	 * delPicture uses it as the index to remove.
	 */
	private int location;
	private TextViewAlertDialog delDialog;

	@Override
	protected void getIntentData() {
		// Defaults to 0 when the extra is missing; processLogic clamps an out-of-range value once
		// the list size is known.
		location = getIntent().getIntExtra("ID", 0);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.gallery_activity);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		delBtn = (TextView) getViewById(R.id.completion_info_btn);
		pager = (ViewPager) getViewById(R.id.galleryPager);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				location = position;
				setTitleText();
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		adapter = new GalleryAdapter();
		pager.setAdapter(adapter);
		// Clamps a start index the list no longer covers: ID 3 with two pictures shows page 0
		// titled "1/2".
		if (location >= Bimp.tempSelectBitmap.size()) {
			location = 0;
		}
		pager.setCurrentItem(location);
		setTitleText();
	}

	private void setTitleText() {
		// Shown one-based, so location 2 with 5 pictures gives "3/5".
		vol_title.setText((location + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.completion_info_btn:
			// With an empty list there is nothing to delete, so no dialog is shown.
			if (Bimp.tempSelectBitmap.isEmpty()) {
				return;
			}
			// The dialog is built on the first tap and reused; only its right button goes on to
			// delPicture.
			if (delDialog == null) {
				delDialog = new TextViewAlertDialog(this, "删除图片", "取消", "确定", "确定删除这张图片吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.dialogLeftBtn:
							delDialog.dismiss();
							break;
						case R.id.dialogRightBtn:
							delDialog.dismiss();
							delPicture();
							break;
						default:
							break;
						}
					}
				});
			}
			delDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除当前图片，通知相册页刷新；删光后关闭
	 */
	private void delPicture() {
		// Removes by index, so location must still point at the picture on screen when the dialog
		// is confirmed.
		Bimp.tempSelectBitmap.remove(location);
		sendBroadcast(new Intent("data.broadcast.action"));
		// Closing once the last picture is gone avoids a pager with zero pages.
		if (Bimp.tempSelectBitmap.isEmpty()) {
			finish();
			return;
		}
		// Deleting the last page moves back one: removing index 2 of 3 leaves 2 pictures and
		// location becomes 1.
		if (location >= Bimp.tempSelectBitmap.size()) {
			location = Bimp.tempSelectBitmap.size() - 1;
		}
		// Runs before setCurrentItem so the pager knows the new page count before it moves.
		adapter.notifyDataSetChanged();
		pager.setCurrentItem(location);
		setTitleText();
	}

	class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so matching is by identity.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a fresh ImageView loaded from the picture's path through
			// Bimp.revitionImageSize. If that throws IOException, the page stays blank but is
			// still added.
			ImageView img = new ImageView(GalleryActivity.this);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			try {
				img.setImageBitmap(Bimp.revitionImageSize(Bimp.tempSelectBitmap.get(position).getImagePath()));
			} catch (IOException e) {
				e.printStackTrace();
			}
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		// 删除后让所有页重新生成
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	@Override
	public void getAccessNetSuccessData(String tag, String result) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GalleryActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GalleryActivity");
		MobclickAgent.onPause(this);
	}
}
