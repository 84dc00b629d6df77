/*
 * Hosts three welfare fragments in a ViewPager with three tab buttons and a cursor image that
 * slides under the selected tab. InitImageView measures the cursor bitmap and screen and centres
 * the cursor in the first third. MyOnPageChangeListener then animates it between tabs and records
 * currIndex, and it must be built after InitImageView because its step width is computed from
 * offset and bmpW when it is constructed. showUserThridAPPDialog either opens
 * IntegralDetailActivity or shows a dialog that copies the code and then launches the installed
 * app or opens a web link.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseFragmentActivity;
import com.bravinix.volunteer.pu.domain.WelfareVO;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyWelfareActActivity extends BaseFragmentActivity {
	private ViewPager m_vp;
	/**
	 * Order fixes the tab index: 0 nationwide, 1 local, 2 changed, matching the indexes given to
	 * the three button listeners.
	 */
	private ArrayList<Fragment> fragmentList;
	private ImageView cursor;
	private int bmpW;
	/**
	 * Left margin that centres the cursor bitmap inside one third of the screen width.
	 */
	private int offset = 0;
	/**
	 * Page the cursor currently sits under; onPageSelected reads it as the animation's start
	 * before overwriting it.
	 */
	private int currIndex = 0;
	private int screenW;
	private NationwideWelfFragment mfragmentNationwide;
	private LocalWelfFragment mfragmentLocal;
	private ChangedWelfFragment mfragmentChanged;
	private TextView nationwideBtn;
	private TextView localBtn;
	private TextView changedBtn;
	private ImageView vol_back;
	private TextView vol_title;
	private TextViewAlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_welfare);
		// Must run before the page listener below is created, since that listener reads offset and
		// bmpW in its field initializer.
		InitImageView();
		m_vp = (ViewPager) findViewById(R.id.viewpager);
		vol_back= (ImageView) findViewById(R.id.vol_back);
		vol_back.setOnClickListener(this);
		vol_title= (TextView) findViewById(R.id.vol_title);
		vol_title.setText("福利");
		
		nationwideBtn = (TextView) findViewById(R.id.nationwideBtn);
		localBtn = (TextView) findViewById(R.id.localBtn);
		changedBtn = (TextView) findViewById(R.id.changedBtn);
		nationwideBtn.setOnClickListener(new MyOnClickListener(0));
		localBtn.setOnClickListener(new MyOnClickListener(1));
		changedBtn.setOnClickListener(new MyOnClickListener(2));
		mfragmentNationwide = new NationwideWelfFragment();
		mfragmentLocal = new LocalWelfFragment();
		mfragmentChanged = new ChangedWelfFragment();
		fragmentList = new ArrayList<>();
		fragmentList.add(mfragmentNationwide);
		fragmentList.add(mfragmentLocal);
		fragmentList.add(mfragmentChanged);
		m_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		m_vp.setCurrentItem(0);
		m_vp.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_tab).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// For a 1080 px screen and a 120 px bitmap: (360 - 120) / 2 = 120, so the cursor starts
		// 120 px in, centred under the first tab.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return (Fragment) fragmentList.get(position);

		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between the cursor positions of two adjacent tabs: with offset 120 and bmpW 120
		 * it is 360, one third of a 1080 px screen.
		 */
		int one = offset * 2 + bmpW;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Each case moves from the previous tab's x (0, one or one * 2) to the new tab's x,
			// because fill-after keeps the cursor where the last animation ended.
			Animation animation = null;
			switch (arg0) {
			case 0:

				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(one * 2, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(one * 2, one, 0, 0);
				}
				break;
			case 2:

				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one * 2, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, one * 2, 0, 0);
				}
				break;
			}
			// Updated before the next selection so that selection starts its animation from this
			// tab's position.
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

	/**
	 * Tapping a tab only changes the pager's page; the cursor moves through the page-change
	 * listener.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			m_vp.setCurrentItem(index);
		}
	};
	public void showUserThridAPPDialog(final WelfareVO vo) {
		// A useAndorid value of 0 opens the points detail screen with the whole WelfareVO; any
		// other value shows the redeem dialog.
		if(vo.getUseAndorid()==0){//跳转积分详情页
			Intent intent=new Intent(this,IntegralDetailActivity.class);
			intent.putExtra("integralVO", vo);
			startActivity(intent);
		}else{
		dialog = new TextViewAlertDialog(MyWelfareActActivity.this,
				"兑换信息：",
                "取消",
                "确定",
				vo.getCode()+"已复制，立即使用？",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.dialogLeftBtn:
							dialog.dismiss();
							break;
						case R.id.dialogRightBtn:
							dialog.dismiss();
						    // If the target package is installed, the code is put on the clipboard
						    // and the app is launched 300 ms after the toast. Otherwise androidUrl
						    // is opened with ACTION_VIEW, and a toast is shown if no activity can
						    // handle it.
						    if(Util.isPkgInstalled(MyWelfareActActivity.this,vo.getAndroidPackage())){
						    	ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								cmb.setPrimaryClip(ClipData.newPlainText("code", vo.getCode()));
								Toast.makeText(MyWelfareActActivity.this, "已复制", Toast.LENGTH_SHORT).show();
						    	new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										Intent intent = getPackageManager().getLaunchIntentForPackage(vo.getAndroidPackage());
										startActivity(intent);
									}
								}, 300);
							}else{
								try {
									Uri uri = Uri.parse(vo.getAndroidUrl());
									Intent androidIntent = new Intent("android.intent.action.VIEW", uri);
									startActivity(androidIntent);
								} catch (ActivityNotFoundException e) {
		                            Toast.makeText(MyWelfareActActivity.this, "信息错误", Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
							
							}
							break;	
						}
					}
				});
		dialog.show();
		}
		}

	@Override
	public void onClick(View v) {
		// vol_back is the only view registered with this activity as its click listener, and it
		// closes the screen.
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
