/*
 * Lists in-progress activities (status 1) for the city that was last chosen, 20 pages at a time is
 * not fixed here; paging is driven by actPageNumber and server replies. processLogic wires the
 * adapter to activityVOList and calls refresh, which pulls only when the list is empty; tabRefresh
 * gives outside callers the same entry point. A pull resets the page to 1 and calls loadActData,
 * and load-more calls loadActMoreData. Both send the same query with a "refresh" or "more" tag,
 * and getAccessNetSuccessData uses the tag to replace or extend the list. Tapping a row opens the
 * detail screen with only the activity id and its verification value.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.ActByStatusAdapter;
import com.bravinix.volunteer.pu.base.BaseFragment;
import com.bravinix.volunteer.pu.domain.ActivityVoEntity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 当前城市进行中的活动列表
 */
public class UnderwayActFragment extends BaseFragment {

	/*----------------------活动相关的变量--------------------------*/
	/** 活动的layout */
	private SingleLayoutListView underwayList;
	/** 活动的adapter */
	private ActByStatusAdapter underwayAdapter;
	/** 活动数据 */
	private LinkedList<ActivityVoEntity> activityVOList = new LinkedList<ActivityVoEntity>();
	/** 活动请求网络的页数 */
	private int actPageNumber = 1;

	@Override
	protected View initLayout(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false, so the returned view is not added to the container here.
		return inflater.inflate(R.layout.usually_listview_no_title, container, false);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		//-----------------------------活动---------------------------------
		underwayList = (SingleLayoutListView) getViewById(R.id.listView);
	}
	
	@Override
	protected void setListener() {
		underwayList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The page is reset immediately, but the request goes out only after the 500 ms
				// delay.
				actPageNumber = 1;
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadActData(actPageNumber);
					}
				}, 500);
			}
		});
		
		underwayList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Pre-increment: from page 1 this asks for page 2. loadActMoreData or the response
				// handler decrements it again if nothing is added.
				loadActMoreData(++actPageNumber);
			}
		});
		
		underwayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ActivityVoEntity vo = (ActivityVoEntity) parent.getItemAtPosition(position);
				Intent intent = new Intent(activity,DetailActivity3.class);
				// 这里只传ID
				intent.putExtra("NOTIFICATION_URI", String.valueOf(vo.getActVo().getId()));
				intent.putExtra("Verification", vo.getActVo().getVerification());
				startActivity(intent);
				
			}
			
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		//------------------------加载活动的数据-------------------------------
		if(underwayAdapter==null){
			underwayAdapter = new ActByStatusAdapter(activity,activityVOList);
			underwayList.setAdapter(underwayAdapter);
		}
		refresh();
		
	}
	
	private void refresh() {
		// Pulls only when nothing is loaded yet, so coming back to the tab keeps the rows that are
		// already shown.
		if (activityVOList.isEmpty()) {
			underwayList.pull2RefreshManually();
		}
	}

	/**
	 * Sends the page number, the last chosen city, status 1 and the member id. When the user is
	 * not logged in, the member id is an empty string.
	 */
	private void loadActData(int pageNumber) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageNumber",
				String.valueOf(pageNumber));
		String city = SPUtils
				.getChooseArea("last");
		params.addQueryStringParameter("city", city);
		// 1.进行中的活动
		params.addQueryStringParameter("status",
				String.valueOf(1));
		if (!Util.getApp().isLogin()) {// 没有登陆
			params.addQueryStringParameter("memberId", "");
		} else {
			params.addQueryStringParameter("memberId",
					SPUtils.getMemberFromShared().getMemberID());
		}

		// If the request could not be sent, only the refresh spinner is closed. The list and
		// footer are left as they were.
		if (!sendRequest(
				"refresh",
				params,
				"https://www.volunteer-app.example/services/city-all-activity-by-status.action"))
			underwayList.onRefreshComplete();
	}
	
	/**
	 * Builds the same query as loadActData but tags it "more". A send failure rolls the page
	 * counter back because no response will come.
	 */
	private void loadActMoreData(int pageNumber) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageNumber",
				String.valueOf(pageNumber));
		String city = SPUtils
				.getChooseArea("last");
		params.addQueryStringParameter("city", city);
		// 1.进行中
		params.addQueryStringParameter("status",
				String.valueOf(1));
		if (!Util.getApp().isLogin()) {// 没有登陆
			params.addQueryStringParameter("memberId", "");
		} else {
			params.addQueryStringParameter("memberId",
					SPUtils.getMemberFromShared().getMemberID());
		}

		if (!sendRequest(
				"more",
				params,
				"https://www.volunteer-app.example/services/city-all-activity-by-status.action")) {
			actPageNumber--;
			underwayList.onLoadMoreComplete();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UnderwayActFragment"); // 手动统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UnderwayActFragment"); // 手动统计页面
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void getAccessNetSuccessData(String type, String info) {
		if ("refresh".equals(type)) {// 下拉刷新
			underwayList.onRefreshComplete();
			// Empty info returns after the spinner has stopped, leaving the list and footer
			// unchanged.
			if (StringUtils2.isEmpty(info))
				return;
			HashMap<Object, Object> map = XUtilsUtil
					.getActsByStatusList(info);
			if (map != null) {
				ResultVO result = (ResultVO) map.get("result");
				if (result.getCode() == 1) {// 返回有数据
					// Clearing happens only on code 1, so a failed refresh keeps the old rows
					// visible.
					if (!activityVOList.isEmpty()) {
						activityVOList.clear();
					}
					activityVOList.addAll(
							(LinkedList<ActivityVoEntity>) map
							.get("lists"));
					underwayAdapter
							.notifyDataSetChanged();

					// A successful but empty first page shows the "nothing" hint; otherwise the
					// footer offers loading more.
					if (activityVOList.isEmpty()) {
						underwayList.setFootContent(activity.getResources().getString(
								R.string.p2refresh_footer_hint_nothing));
					} else {
						underwayList
								.setFootContent(activity
										.getResources().getString(
												R.string.p2refresh_end_click_load_more));
					}
				} else {
					underwayList
							.setFootContent(activity.getResources()
									.getString(
											R.string.p2refresh_footer_hint_nothing));
				}
			} else {
				underwayList.setFootContent(activity.getResources().getString(
						R.string.p2refresh_footer_hint_nothing));
			}
		} else if ("more".equals(type)) {// 加载更多
			underwayList.onLoadMoreComplete();
			HashMap<Object, Object> map = XUtilsUtil
					.getActsByStatusList(info);
			if (map != null) {
				ResultVO result = (ResultVO) map.get("result");
				if (result.getCode() == 1) {//返回有数据
					LinkedList<ActivityVoEntity> lists = (LinkedList<ActivityVoEntity>) map.get("lists");
					for (ActivityVoEntity v : lists) {
						activityVOList.add(v);
					}
					underwayAdapter.notifyDataSetChanged();

					// An empty page shows "over", but the page counter is not rolled back in this
					// case.
					if (lists.isEmpty()) {
						underwayList
								.setFootContent(activity
										.getResources().getString(
												R.string.p2refresh_footer_hint_over));
					} else {
						underwayList
								.setFootContent(activity
										.getResources().getString(
												R.string.p2refresh_end_click_load_more));
					}

				} else {//返回没有数据
					// A non-success code undoes the increment, so the next load-more asks for the
					// same page again.
					actPageNumber--;
					if (activityVOList.isEmpty()) {
						underwayList.setFootContent(activity.getResources().getString(
								R.string.p2refresh_footer_hint_nothing));
					} else {
						underwayList
								.setFootContent(activity
										.getResources().getString(
												R.string.p2refresh_footer_hint_over));
					}
				}
			} else {
				actPageNumber--;
				if (activityVOList.isEmpty()) {
					underwayList.setFootContent(activity.getResources().getString(
							R.string.p2refresh_footer_hint_nothing));
				} else {
					underwayList.setFootContent(activity.getResources().getString(
							R.string.p2refresh_footer_hint_over));
				}
			}
		}
	}

	/**
	 * Shares refresh's rule: it reloads only when the list is empty.
	 */
	public void tabRefresh() {
		refresh();
	}

}
