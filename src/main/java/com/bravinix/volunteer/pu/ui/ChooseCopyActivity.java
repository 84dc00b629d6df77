/*
 * Lists the member's activity templates in a paged pull-to-refresh list. A picked template is
 * passed to PostCopyActivity together with the orgId extra. Requests go through
 * BaseActivity.sendRequest tagged "refresh" or "more", and getAccessNetSuccessData branches on
 * that same tag to replace or extend the list. There is no total page count: the end is detected
 * when a load-more returns an empty page. When the next screen returns RESULT_OK for request 100,
 * this screen finishes too.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.MyActAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class ChooseCopyActivity extends BaseActivity {
	private ImageView backImg;
	private TextView title;
	/**
	 * Last page requested: reset to 1 by a refresh, raised by load-more and lowered again when a
	 * load-more request cannot be sent.
	 */
	private int pageNumber = 1;
	private SingleLayoutListView listView;
	private MyActAdapter adapter;
	private LinkedList<ActivityVO> list = new LinkedList<ActivityVO>();
	/**
	 * 0 when the launching intent has no "orgId" extra; passed on unchanged to PostCopyActivity.
	 */
	private int orgId;

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		orgId = intent.getIntExtra("orgId", 0);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.usually_listview);
		backImg = (ImageView) getViewById(R.id.vol_back);
		title = (TextView) getViewById(R.id.vol_title);
		listView = (SingleLayoutListView) getViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		backImg.setOnClickListener(this);
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Reset before the delay so a refresh always asks for page 1.
				pageNumber = 1;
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
				++pageNumber;
				loadData("more", pageNumber);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityVO activityVO=(ActivityVO)parent.getItemAtPosition(position);
				Intent intent=new Intent(ChooseCopyActivity.this,PostCopyActivity.class);
				intent.putExtra("activity" ,activityVO);
				intent.putExtra("orgId",orgId);
				// Request code 100 is matched in onActivityResult.
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		title.setText("选择活动");
		if (adapter == null) {
			adapter = new MyActAdapter(this, list,true);
			listView.setAdapter(adapter);
		}
		listView.pull2RefreshManually();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.vol_back:
				finish();
				break;
		}
	}

	private void loadData(String type, int pageNumber) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		boolean b = sendRequest(type, params,
				"https://www.service.example/services/v1/activity-template-list.action");
		// When sendRequest returns false, the refresh or load-more state is ended here. For a
		// load-more, the field (shadowed by the parameter, hence this.pageNumber) is stepped back
		// so the next load-more asks for the same page.
		if (!b) {
			if ("refresh".equals(type)) {
				listView.onRefreshComplete();
			} else if ("more".equals(type)) {
				this.pageNumber--;
				listView.onLoadMoreComplete();
			}
		}
	}

	@Override
	public void getAccessNetSuccessData(String type, String data) {
		if ("refresh".equals(type)) {
			// 刷新
			listView.onRefreshComplete();
			// Empty data, like a missing result object below, returns with the header stopped but
			// the footer left unchanged.
			if (StringUtils2.isEmpty(data)) {
				return;
			}
			HashMap<Object, Object> activityList = XUtilsUtil
					.getActivityList(data);
			if (activityList != null) {
				ResultVO resultVO = (ResultVO) activityList.get("result");
				if (resultVO == null) {
					return;
				}
				if (resultVO.getCode() == 1) {

					// Refresh replaces the rows instead of merging them with earlier pages.
					if (!list.isEmpty()) {
						list.clear();
					}

					list.addAll((LinkedList<ActivityVO>) activityList
							.get("lists"));
					adapter.notifyDataSetChanged();

					// A successful but empty first page shows "nothing"; otherwise the footer
					// offers more.
					if (list.isEmpty()) {
						listView.setFootContent(getResources().getString(
								R.string.p2refresh_footer_hint_nothing));
					} else {
						listView.setFootContent(getResources().getString(
								R.string.p2refresh_head_load_more));
					}
				} else {
					listView.setFootContent(getResources().getString(
							R.string.p2refresh_footer_hint_nothing));
				}
			} else {
				listView.setFootContent(getResources().getString(
						R.string.p2refresh_footer_hint_nothing));
			}
		} else if ("more".equals(type)) {
			listView.onLoadMoreComplete();
			if (StringUtils2.isEmpty(data)) {
				return;
			}
			HashMap<Object, Object> activityList = XUtilsUtil
					.getActivityList(data);
			if (activityList != null) {
				ResultVO resultVO = (ResultVO) activityList.get("result");
				if (resultVO == null) {
					return;
				}
				if (resultVO.getCode() == 1) {
					LinkedList<ActivityVO> lists = (LinkedList<ActivityVO>) activityList
							.get("lists");
					for (ActivityVO actVO : lists) {
						list.add(actVO);
					}
					adapter.notifyDataSetChanged();

					// Example: with 20 rows loaded, a load-more of page 3 that returns no rows
					// keeps the 20 rows and shows the end footer; pageNumber stays 3, so the next
					// load-more asks for page 4.
					if (lists.isEmpty()) {
						listView.setFootContent(getResources().getString(
								R.string.p2refresh_footer_hint_over));
					} else {
						listView.setFootContent(getResources().getString(
								R.string.p2refresh_head_load_more));
					}
				} else {
					// A non-1 code, like an unparseable reply below, shows "nothing" if no rows
					// exist, otherwise the end message.
					if (list.isEmpty()) {
						listView.setFootContent(getResources().getString(
								R.string.p2refresh_footer_hint_nothing));
					} else {
						listView.setFootContent(getResources().getString(
								R.string.p2refresh_footer_hint_over));
					}
				}
			} else {
				if (list.isEmpty()) {
					listView.setFootContent(getResources().getString(
							R.string.p2refresh_footer_hint_nothing));
				} else {
					listView.setFootContent(getResources().getString(
							R.string.p2refresh_footer_hint_over));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code leaves this list open.
		if (requestCode == 100 && resultCode == RESULT_OK)
			finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both page and session tracking start here and are ended in onPause.
		MobclickAgent.onPageStart("ChooseCopyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChooseCopyActivity");
		MobclickAgent.onPause(this);
	}
}
