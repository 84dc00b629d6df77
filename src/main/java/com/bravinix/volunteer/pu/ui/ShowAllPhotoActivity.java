/*
 * Shows one album folder's images in a grid and lets the user tick images into the shared
 * selection Bimp.tempSelectBitmap, capped at PublicWay.num. The grid adapter reads the static
 * dataList and that same selection list. Each toggle updates the selection and then calls
 * isShowOkBt, which rewrites the "(n/num)" label and enables or dims the preview and OK buttons. A
 * broadcast on "data.broadcast.action" only redraws the grid; it is registered in processLogic and
 * released in onDestroy. Preview hands off to GalleryActivity, and OK returns RESULT_OK with the
 * selection left in the shared list.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.util.addpic.AlbumGridViewAdapter;
import com.bravinix.volunteer.pu.util.addpic.Bimp;
import com.bravinix.volunteer.pu.util.addpic.ImageItem;
import com.bravinix.volunteer.pu.util.addpic.PublicWay;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShowAllPhotoActivity extends BaseActivity {
	/**
	 * Static and public, so whatever it holds when initView builds the adapter is what the grid
	 * shows. Item clicks also index into it by grid position, so its order must not change while
	 * this screen is open.
	 */
	public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
	private Button back; // 返回按钮
	private Button preview; // 预览
	private Button okButton; // 确定按钮

	private Intent intent;

	private String folderName;
	private TextView headTitle;
	private ProgressBar progressBar;
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// 注册一个广播，用于接收Activity传递过来的广播，更新视图
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		registerReceiver(broadcastReceiver, filter);
		// Names longer than 8 characters keep their first 9 characters plus "...", so
		// "Screenshots" (11) becomes "Screensho...". This relies on getIntentData having already
		// set folderName.
		if (folderName.length() > 8) {
			folderName = folderName.substring(0, 9) + "...";
		}
		headTitle.setText(folderName);
		progressBar.setVisibility(View.GONE);
		gridView.setPadding(Bimp.GRIDVIEWSPACE, Bimp.GRIDVIEWSPACE,
				Bimp.GRIDVIEWSPACE, Bimp.GRIDVIEWSPACE);
		gridView.setVerticalSpacing(Bimp.GRIDVIEWSPACE);
		gridView.setHorizontalSpacing(Bimp.GRIDVIEWSPACE);

		isShowOkBt();
	}

	@Override
	protected void getIntentData() {
		intent = getIntent();
		folderName = intent.getStringExtra("folderName");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.plugin_camera_show_all_photo);
		back = (Button) getViewById(R.id.showallphoto_back);
		preview = (Button) getViewById(R.id.showallphoto_preview);
		okButton = (Button) getViewById(R.id.showallphoto_ok_button);
		headTitle = (TextView) getViewById(R.id.showallphoto_headtitle);
		progressBar = (ProgressBar) getViewById(R.id.showallphoto_progressbar);
		gridView = (GridView) getViewById(R.id.showallphoto_myGrid);
		okButton = (Button) getViewById(R.id.showallphoto_ok_button);
		// The adapter is given the shared selection list as well as the folder images, and the
		// click handler below mutates that same selection.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
				Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(new BackListener(intent));
		preview.setOnClickListener(new PreviewListener());
		initListener();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Only asks the adapter to redraw and ignores the intent's contents, so the sender must change
	 * dataList or the selection before broadcasting.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 刷新后台传递过来的图片
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onDestroy() {
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}

	// 返回按钮监听
	private class BackListener implements View.OnClickListener {// 返回按钮监听

		Intent intent;

		public BackListener(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void onClick(View v) {

			finish();
		}
	}

	private class PreviewListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// With nothing selected the tap does nothing. Otherwise the launching intent itself is
			// reused: it gains "position" = "2" and is retargeted at GalleryActivity.
			if (Bimp.tempSelectBitmap.size() > 0) {
				intent.putExtra("position", "2");
				intent.setClass(ShowAllPhotoActivity.this, GalleryActivity.class);
				startActivity(intent);
			}
		}
	}

	private void initListener() {
		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(final ToggleButton toggleButton,
											int position, boolean isChecked,
											ImageView chooseBt) {

						// Rejects a tick once the cap is reached. With num at 9 and 9 already
						// chosen, checking a tenth image hides its marker, flips the toggle back
						// off and shows a toast, and the selection is not touched. Unticking is
						// never blocked.
						if (Bimp.tempSelectBitmap.size() >= PublicWay.num
								&& isChecked) {
							chooseBt.setVisibility(View.GONE);
							toggleButton.setChecked(false);
							showToastDefault("超出可选图片张数");
							return;
						}




						if (isChecked) {

							chooseBt.setVisibility(View.VISIBLE);
							Bimp.tempSelectBitmap.add(dataList.get(position));
							okButton.setText(getResources().getString(R.string.finish)+"("+ Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
						} else {

							chooseBt.setVisibility(View.GONE);
							// Removal looks up the same dataList element that was added, using the
							// list's equality.
							Bimp.tempSelectBitmap.remove(dataList.get(position));
							okButton.setText(getResources().getString(R.string.finish)+"("+ Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
						}

						isShowOkBt();
					}
				});

		okButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Made unclickable first so a quick second tap cannot deliver the result again
				// before finish takes effect.
				okButton.setClickable(false);			
				setResult(RESULT_OK);

				finish();
			}
		});
	}

	/**
	 * Both branches build the same label, the finish text plus "(count/num)", such as "(3/9)".
	 * Only the pressed, clickable and colour state depends on whether the selection is empty.
	 */
	public void isShowOkBt() {
		if (Bimp.tempSelectBitmap.size() > 0) {
			okButton.setText(getResources().getString(R.string.finish)+"("+ Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
			preview.setPressed(true);
			okButton.setPressed(true);
			preview.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.parseColor("#222222"));
			preview.setTextColor(Color.parseColor("#222222"));
		} else {
			okButton.setText(getResources().getString(R.string.finish)+"("+ Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
			preview.setPressed(false);
			preview.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#1EBCD4"));
			preview.setTextColor(Color.parseColor("#1EBCD4"));
		}
	}

	@Override
	protected void onRestart() {
		// Recomputed on return so the buttons match the shared selection as it stands when the
		// screen comes back.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	public void getAccessNetSuccessData(String datas, String methodName) {
		
	}



	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowAllPhotoActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowAllPhotoActivity");
		MobclickAgent.onPause(this);
	}
}
