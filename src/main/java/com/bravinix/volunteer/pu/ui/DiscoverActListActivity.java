/*
 * Shows three activity-list pages in a swipeable pager, with a cursor image under the three tab
 * labels that slides to the selected tab. onCreate sizes and positions the cursor first, then
 * wires the tab labels, builds the three fragments and attaches the pager adapter and page
 * listener. Selecting a page, whether by swiping or by a tab click that sets the pager item,
 * animates the cursor and refreshes that page's fragment. The search button opens the search
 * screen for the stored area, and the back button closes the activity.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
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

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseFragmentActivity;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DiscoverActListActivity extends BaseFragmentActivity {

	private int screenW;// 屏幕的宽度
	private int bmpW;// 图片宽度
	/**
	 * Left margin that centres the cursor bitmap inside one third of the screen; computed in
	 * InitImageView.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page the cursor currently sits under; the page listener reads it as the animation's starting
	 * position.
	 */
	private int currIndex = 0;// 当前页卡编号

	private ImageView cursor;// 动画图片
	private TextView applyBtn, underwayBtn, finishedBtn;// 三个tab选项卡
	private ViewPager m_vp;// 页面容器

	private TextView searchBtn;

	// Tab页面列表
	private ApplyActFragment mfragmentApply;// 报名中
	private UnderwayActFragment mfragmentUnderWay; // 进行中
	private FinishActFragment mfragmentFinish;// 已结束

	private ImageView vol_back;
	private TextView vol_title;

	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_activity);
		// Must run before MyOnPageChangeListener is created, because that listener computes its
		// step width from offset and bmpW when it is constructed.
		InitImageView();
		m_vp = (ViewPager) findViewById(R.id.viewpager);

		vol_back = (ImageView) findViewById(R.id.vol_back);
		vol_back.setOnClickListener(this);
		vol_title = (TextView) findViewById(R.id.vol_title);
		vol_title.setText("活动");

		applyBtn = (TextView) findViewById(R.id.applyBtn);
		underwayBtn = (TextView) findViewById(R.id.underwayBtn);
		finishedBtn = (TextView) findViewById(R.id.finishedBtn);

		// The indices 0, 1 and 2 must match the order of fragmentList, since each click becomes a
		// pager position.
		applyBtn.setOnClickListener(new MyOnClickListener(0));
		underwayBtn.setOnClickListener(new MyOnClickListener(1));
		finishedBtn.setOnClickListener(new MyOnClickListener(2));

		searchBtn = (TextView) findViewById(R.id.searchBtn);
		searchBtn.setVisibility(View.VISIBLE);
		searchBtn.setOnClickListener(this);

		mfragmentApply = new ApplyActFragment();
		mfragmentUnderWay = new UnderwayActFragment();
		mfragmentFinish = new FinishActFragment();

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(mfragmentApply);
		fragmentList.add(mfragmentUnderWay);
		fragmentList.add(mfragmentFinish);

		// 给ViewPager设置适配器
		m_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		// 设置当前页面被选中
		m_vp.setCurrentItem(0);
		m_vp.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * Calls tabRefresh on the fragment at the given pager position; positions outside 0 to 2 do
	 * nothing.
	 */
	private void refresh(int index) {
		switch (index) {
		case 0:
			if (mfragmentApply != null) {
				mfragmentApply.tabRefresh();
			}
			break;
		case 1:
			if (mfragmentUnderWay != null) {
				mfragmentUnderWay.tabRefresh();
			}
			break;
		case 2:
			if (mfragmentFinish != null) {
				mfragmentFinish.tabRefresh();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Hands out the three prebuilt fragments by position, so page order and count follow
	 * fragmentList.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		public int getCount() {
			return fragmentList.size();
		}
	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_tab)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// Example: screenW 1080 and bmpW 200 give (360 - 200) / 2 = 80 pixels on each side of the
		// cursor.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			m_vp.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between neighbouring tab positions, one bitmap plus both margins; with the
		 * numbers above, 80 * 2 + 200 = 360, one third of the screen.
		 */
		int one = offset * 2 + bmpW;

		public void onPageSelected(int position) {
			Animation animation = null;
			// Start and end X are both multiples of one taken from the old and new page, so the
			// cursor moves between absolute tab positions rather than by relative steps.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(2 * one, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(2 * one, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, 2 * one, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, 2 * one, 0, 0);
				}
				break;

			}
			// Stored before animating, so the next selection starts from this page.
			currIndex = position;
			// Keeps the cursor drawn at the end position, because a translate animation does not
			// move the view itself.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			refresh(position);
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageScrollStateChanged(int state) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBtn:
			// 根据该地区查找活动
			Intent intent = new Intent(this, ActivitySearchActivity.class);
			// Sends the last chosen area as the search city.
			intent.putExtra("city", SPUtils.getChooseArea("last"));
			startActivity(intent);
			break;
		case R.id.vol_back:
			this.finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DiscoverActListActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DiscoverActListActivity"); // 保证 onPageEnd 在onPause
		// 之前调用,因为 onPause
		// 中会保存信息
		MobclickAgent.onPause(this);
	}
}
