/*
 * Shows the signed-in member's activities as a paged pull-to-refresh list, and opens a detail
 * screen when a row is tapped. Both load paths post the same page and member query to one list
 * endpoint and parse the reply with XUtilsUtil.getActivityList. loadActData replaces the shared
 * activityVOList with page 1, and loadActMoreData appends later pages to it. The adapter reads
 * that same list, so every change is followed by notifyDataSetChanged. actPageNumber and
 * actTotalPage decide whether the footer offers more rows or reports the end.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.MyHistoryActAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 我的活动
 */
public class MyHistoryActActivity extends BaseActivity {

	private ImageView backBtn;
	private TextView title; // 标题
	private SingleLayoutListView myHistoryActivitiesList;
	private MyHistoryActAdapter myHisActAdapter;
	/**
	 * The adapter is built over this list, so a refresh clears and refills it in place. Assigning
	 * a new list here would leave the adapter showing the old rows.
	 */
	private LinkedList<ActivityVO> activityVOList = new LinkedList<ActivityVO>();
	/**
	 * This is the page last requested. The refresh listener resets it to 1, load-more bumps it
	 * before sending, and a failed load-more rolls it back.
	 */
	private int actPageNumber = 1; // 起始页
	/**
	 * This is the page count from the last successful refresh. Load-more compares actPageNumber
	 * against it, and it stays 0 until a refresh succeeds.
	 */
	private int actTotalPage = 0; // 总页数

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.usually_listview);

		backBtn = getViewById(R.id.vol_back);
		title = getViewById(R.id.vol_title);
		myHistoryActivitiesList = getViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(this);
		// 下拉刷新
		myHistoryActivitiesList
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// The reset happens before the call, because loadActData's success branch
						// reads the field rather than its argument when it picks the footer.
						actPageNumber = 1;
						loadActData(actPageNumber);
					}
				});
		// 加载更多
		myHistoryActivitiesList
				.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						// The page is advanced before the request is sent. If the network call
						// fails, onFailure undoes the bump so the next load-more asks for the same
						// page again.
						actPageNumber++;
						loadActMoreData(actPageNumber);

					}
				});
		myHistoryActivitiesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityVO activityVO = (ActivityVO) parent.getItemAtPosition(position);
				Intent _intent = new Intent(MyHistoryActActivity.this, DetailActivity3.class);
				// The id is passed as a string under "NOTIFICATION_URI", alongside the row's
				// verification value, for DetailActivity3 to read.
				_intent.putExtra("NOTIFICATION_URI", String.valueOf(activityVO.getId()));
				_intent.putExtra("Verification", activityVO.getVerification());
				startActivity(_intent);
			}
		});
	}

	/**
	 * This caches the member read from shared preferences. Both loaders read its member id for the
	 * request.
	 */
	private NativeMemberVO nativeMemberVOFromString = null;

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		nativeMemberVOFromString = SPUtils.getMemberFromShared();
		backBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("我的活动");

		// The adapter is created only once and bound to activityVOList. Later loads change only
		// the list contents.
		if (myHisActAdapter == null) {
			myHisActAdapter = new MyHistoryActAdapter(this, activityVOList);
			myHistoryActivitiesList.setAdapter(myHisActAdapter);
		}
		// No request is sent here directly. The first page is expected to come from the list's
		// manual pull-to-refresh, which is handled by the refresh listener set in setListener.
		refresh();
	}

	/**
	 * 自动刷新
	 */
	private void refresh() {
		myHistoryActivitiesList.pull2RefreshManually();
	}

	private void loadActData(final int pageNumber) {
		// The member is read again from shared preferences when the cached field is still null at
		// refresh time.
		if (nativeMemberVOFromString == null) { // 解决“刷新”时，为空
			nativeMemberVOFromString = SPUtils.getMemberFromShared();
		}
		RequestParams _params = new RequestParams();
		_params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
		_params.addQueryStringParameter("memberId", nativeMemberVOFromString.getMemberID());
		String _url = "https://www.volunteer.example/services/member-activity-list.action";
		MyHttpUtils _http = new MyHttpUtils();
		_http.send(HttpRequest.HttpMethod.POST, _url, _params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> results) {
				// The refresh indicator is stopped first, so it ends for every reply, even ones
				// that fail to parse.
				myHistoryActivitiesList.onRefreshComplete();

				HashMap<Object, Object> activityMap = XUtilsUtil.getActivityList(results.result);
				if (activityMap != null) {
					ResultVO resultVO = (ResultVO) activityMap.get("result");
					// Code 1 is the only result treated as success. Any other code shows the
					// "nothing" footer and leaves the current rows in place.
					if (resultVO.getCode() == 1) {
						actTotalPage = (int) activityMap.get("totalPage");
						// On a refresh, the old rows are replaced rather than kept, so page 1 is
						// never appended after earlier pages.
						if (!activityVOList.isEmpty()) {
							activityVOList.clear();
						}
						activityVOList.addAll((LinkedList<ActivityVO>) activityMap.get("lists"));
						myHisActAdapter.notifyDataSetChanged(); // refresh

						// After a refresh, actPageNumber is 1. With totalPage 1, or 0 for no
						// results, the footer says the list is over. With totalPage 3, it offers
						// load more.
						if (actPageNumber >= actTotalPage) {
							myHistoryActivitiesList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						} else {
							myHistoryActivitiesList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
						}
					} else {
						myHistoryActivitiesList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					}
				} else {
					myHistoryActivitiesList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				myHistoryActivitiesList.onRefreshComplete();
				showToast(getResources().getString(R.string.netException), true);
			}
		});
	}

	private void loadActMoreData(final int pageNumber) {
		if (nativeMemberVOFromString == null) { // 解决“刷新”时，为空
			nativeMemberVOFromString = SPUtils.getMemberFromShared();
		}
		RequestParams _params = new RequestParams();
		_params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
		_params.addQueryStringParameter("memberId", nativeMemberVOFromString.getMemberID());
		String _url = "https://www.volunteer.example/services/member-activity-list.action";
		MyHttpUtils _http = new MyHttpUtils();
		_http.send(HttpRequest.HttpMethod.POST, _url, _params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> results) {
				// The load-more indicator is stopped before parsing, so it ends for every reply.
				myHistoryActivitiesList.onLoadMoreComplete();

				HashMap<Object, Object> activityMap = XUtilsUtil.getActivityList(results.result);
				if (activityMap != null) {
					ResultVO resultVO = (ResultVO) activityMap.get("result");
					if (resultVO.getCode() == 1) {
						// Nothing is appended once the bumped page passes the known total. For
						// example, with actTotalPage 3 and actPageNumber 4, the footer only says
						// the list is over.
						if (actPageNumber > actTotalPage) {
							myHistoryActivitiesList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						} else {
							for (ActivityVO item : (LinkedList<ActivityVO>) activityMap.get("lists")) {
								activityVOList.add(item);
							}
							myHisActAdapter.notifyDataSetChanged(); // refresh

							// The last page is added and then marked as over. For example, page 3
							// of 3 appends its rows and closes the list, while page 2 of 3 still
							// offers more.
							if (actPageNumber == actTotalPage) {
								myHistoryActivitiesList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
							} else {
								myHistoryActivitiesList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
							}
						}
					} else {
						// A failed or unparsable load-more reports "nothing" only if no rows were
						// ever loaded. Otherwise it keeps the existing rows and marks the end.
						if (activityVOList.isEmpty()) {
							myHistoryActivitiesList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
						} else {
							myHistoryActivitiesList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						}
					}
				} else {
					if (activityVOList.isEmpty()) {
						myHistoryActivitiesList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						myHistoryActivitiesList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				myHistoryActivitiesList.onLoadMoreComplete();
				// The page is rolled back only if no other request has moved it in the meantime.
				// For example, if this request was for page 2 and actPageNumber is still 2, it
				// drops to 1. If a refresh has already reset it to 1, it is left alone.
				if (actPageNumber == pageNumber) {
					actPageNumber--;
				}
				showToast(getResources().getString(R.string.netException), true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void getAccessNetSuccessData(String tag, String msg) {
		return;
	}

	@Override
	protected void getIntentData() {
		return;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name given here must match the one passed to onPageEnd in onPause, so the
		// analytics agent can pair the start and end.
		MobclickAgent.onPageStart("MyHistoryActActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyHistoryActActivity");
		MobclickAgent.onPause(this);
	}
}
