/*
 * Lists volunteer stars for the area returned by SkillDataUtil as a paged pull-to-refresh list,
 * and a tap on a row opens VolunteerInfoActivity for that member. Refresh resets pageNumber to 1
 * and loads after 500 ms, while load-more increments pageNumber first; both go through loadData
 * and BaseActivity's sendRequest with a "refresh" or "more" tag. getAccessNetSuccessData branches
 * on that tag: refresh replaces the shared list and more appends to it, and each branch sets the
 * footer text. A "more" request that cannot be sent, or that returns no usable result, rolls
 * pageNumber back, so the next load-more asks for the same page again.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.VolunteerStarAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.AreaLevelVO;
import com.bravinix.volunteer.pu.domain.MemberStarInfo;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class VolunteerStarActivity extends BaseActivity {

	private ImageView vol_back;
	private TextView vol_title;
	/**
	 * The adapter receives this instance; refresh clears and refills it and load-more appends to
	 * it.
	 */
	private ArrayList<MemberStarInfo> list = new ArrayList<MemberStarInfo>();
	private SingleLayoutListView listView;
	/**
	 * Holds the page most recently requested, not the last page known to have loaded.
	 */
	private int pageNumber = 1;
	private VolunteerStarAdapter adapter;
	/**
	 * Shared with the adapter, which loads the row images through it.
	 */
	private BitmapUtils bitmapUtils;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.usually_listview);

		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		listView = (SingleLayoutListView) getViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageNumber = 1;

				// Posts the refresh load 500 ms later on the main thread's looper, because the
				// Handler is created on the UI thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						loadData("refresh", pageNumber);
					}
				}, 500);
			}
		});
		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Pre-increment means that after a refresh on page 1 the first load-more asks for
				// page 2. Failure paths undo the increment.
				loadData("more", ++pageNumber);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Reads the row through the parent rather than list.get(position), so any header
				// rows the ListView adds are counted.
				MemberStarInfo memberStarInfo = (MemberStarInfo) parent.getItemAtPosition(position);
				Intent intent1 = new Intent(VolunteerStarActivity.this, VolunteerInfoActivity.class);
				intent1.putExtra("memberId", memberStarInfo.getStarsVo().getMemberID());
				startActivity(intent1);
			}
		});
	}

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		bitmapUtils = new BitmapUtils(this);
		// The same icon is used while an image loads and when it fails.
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at the
		// cost of alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("志愿者之星");
		if (adapter == null) {
			adapter = new VolunteerStarAdapter(this, list,bitmapUtils);
			listView.setAdapter(adapter);
		}
		listView.pull2RefreshManually();

	}

	private void loadData(String tag, int page) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(page));
        // Area and level are added as the city and areaLevel parameters, with the level turned
        // into a string.
        AreaLevelVO areaLevelVO = SkillDataUtil.getAreaLevel();

        params.addQueryStringParameter("city", areaLevelVO.getEara());
        params.addQueryStringParameter("areaLevel", areaLevelVO.getLevel() + "");


		String url = "https://www.volunteer-platform.example/services/more-member-stars.action";
		// A false return means the request was not sent. The indicator is closed here, and for
		// "more" the page goes back, for example from 3 to 2.
		if (!sendRequest(tag, params, url)) {
			if ("refresh".equals(tag)) {
				listView.onRefreshComplete();
			} else if ("more".equals(tag)) {
				listView.onLoadMoreComplete();
				pageNumber--;
			}
		}
	}

	@Override
	public void getAccessNetSuccessData(String tag, String dataResult) {

		if ("refresh".equals(tag)) {
			listView.onRefreshComplete();
			HashMap<Object, Object> map = XUtilsUtil.getVolunteerStarVO(dataResult);
			if (map != null) {
				ResultVO resultVO = (ResultVO) map.get("result");
				// On refresh, old rows are dropped only after the reply parses with code 1.
				if (resultVO.getCode() == 1) {
					if(!list.isEmpty())
						list.clear();
					LinkedList<MemberStarInfo> tempList = (LinkedList<MemberStarInfo>) map.get("memberStarList");
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
					if (list.isEmpty()) {
						listView.setFootContent(getResources()
								.getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						// A non-empty first page shows the "click to load more" footer.
						listView.setFootContent(getResources()
								.getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					listView.setFootContent(getResources()
							.getString(R.string.p2refresh_footer_hint_nothing));
				}
			} else {
				listView.setFootContent(getResources()
						.getString(R.string.p2refresh_footer_hint_nothing));
			}

		} else if ("more".equals(tag)) {
			listView.onLoadMoreComplete();
			HashMap<Object, Object> map = XUtilsUtil.getVolunteerStarVO(dataResult);
			if (map != null) {
				ResultVO resultVO = (ResultVO) map.get("result");
				if (resultVO.getCode() == 1) {
					LinkedList<MemberStarInfo> tempList = (LinkedList<MemberStarInfo>) map.get("memberStarList");
					// Appends in reply order after the rows already shown.
					for (MemberStarInfo found : tempList) {
						list.add(found);
					}
					adapter.notifyDataSetChanged();
					// An empty page shows the "over" footer, and pageNumber keeps its increased
					// value.
					if (tempList.isEmpty()) {
						listView.setFootContent(getResources()
								.getString(R.string.p2refresh_footer_hint_over));
					} else {
						listView.setFootContent(getResources()
								.getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					// A result code other than 1 undoes the increment from onLoadMore.
					pageNumber--;
					if (list.isEmpty()) {
						listView.setFootContent(getResources()
								.getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						listView.setFootContent(getResources()
								.getString(R.string.p2refresh_footer_hint_over));
					}
				}
			} else {
				// A null parse result also undoes the increment. The footer reads "nothing" when
				// no rows exist and "over" otherwise.
				pageNumber--;
				if (list.isEmpty()) {
					listView.setFootContent(getResources()
							.getString(R.string.p2refresh_footer_hint_nothing));
				} else {
					listView.setFootContent(getResources()
							.getString(R.string.p2refresh_footer_hint_over));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.vol_back) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page start and resume to MobclickAgent analytics; onPause sends the matching
		// end and pause.
		MobclickAgent.onPageStart("VolunteerStarActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VolunteerStarActivity");
		MobclickAgent.onPause(this);
	}

}
