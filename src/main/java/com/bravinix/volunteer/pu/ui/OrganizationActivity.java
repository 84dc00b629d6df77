/*
 * Shows a paged, pull-to-refresh list of volunteer activities whose source is picked by the "from"
 * extra: a city-wide list, one organization's list or one project's list. processLogic relies on
 * intent and from having been set by getIntentData, then chooses the title and endpoint and starts
 * a refresh. The refresh listener fetches page one and the load-more listener fetches the next
 * page. Both fetch methods share listActs, actPageNumber and actTotalPage: a refresh replaces the
 * rows and records the page count, while a load-more appends rows and steps the page back when it
 * fails.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.bravinix.volunteer.pu.adapter.All_activitiesListviewAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.AreaLevelVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class OrganizationActivity extends BaseActivity {
	private ImageView vol_back;
	private TextView vol_title,searchBtn;
	private SingleLayoutListView lvOrgAct;

	/**
	 * Both default to 0 and are set only in processLogic for the matching source; both fetch
	 * methods send them as query parameters.
	 */
	private int orgId,proId;// 机构ID / 项目ID
	private LinkedList<ActivityVO> listActs = new LinkedList<ActivityVO>();
	/**
	 * Page numbering starts at 1; this holds the page most recently requested, stepped back by one
	 * when a load-more fails or gets a non-success code.
	 */
	private int actPageNumber = 1;
	/**
	 * Set from "totalPage" in a successful page-one response and stays 0 until then; the footer
	 * decisions compare against it.
	 */
	private int actTotalPage = 0;
	private All_activitiesListviewAdapter actAdapter;

	private Intent intent;
	private String from;
	private String URL;
	/**
	 * Request code for the detail screen, matched in onActivityResult so a successful return
	 * reloads the list.
	 */
	private static final int ACTIVITY = 100;

	@Override
	protected void getIntentData() {

		// Kept as a field because processLogic later reads orgId or proId from it.
		intent = getIntent();
		from = intent.getStringExtra("from");

	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		setContentView(R.layout.organization_activity);

		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		searchBtn = (TextView) getViewById(R.id.searchBtn);
		lvOrgAct = (SingleLayoutListView) getViewById(R.id.lvOrgAct);

	}

	@Override
	protected void setListener() {

		vol_back.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		// 添加下拉刷新控件的监听器
		lvOrgAct.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新加载最新的数据 同时已经加载的更多数据不在此处理
				actPageNumber = 1;
				// Page one is fetched after a 500 ms delay, through a Handler created on the
				// thread that runs onRefresh.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						loadOrgActData(actPageNumber, URL, from);
					}
				}, 500);
			}
		});

		// 添加上拉加载更多控件的监听器
		lvOrgAct.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				// 上拉加载更多的数据 加载指定pageNumber页的数据
				actPageNumber++;
				// The page is incremented before the request so that it asks for the next page;
				// the fetch callbacks undo this on failure.
				loadOrgActMoreData(actPageNumber, URL, from);
			}
		});

		// 为列表点击进入另一个活动页面
		lvOrgAct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The row's id is passed as a string extra along with its verification flag, and
				// the result is awaited under ACTIVITY.
				ActivityVO vo = (ActivityVO) parent.getItemAtPosition(position);
				//从项目上的活动点击进入活动详情的时候需要判定活动是否认证
				Intent detailIntent = new Intent(OrganizationActivity.this, DetailActivity3.class);
				
				detailIntent.putExtra("NOTIFICATION_URI", vo.getId() + "");
				detailIntent.putExtra("Verification", vo.getVerification());
				
				startActivityForResult(detailIntent, ACTIVITY);

			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {

		vol_title.setVisibility(View.VISIBLE);
		searchBtn.setVisibility(View.VISIBLE);

		// Each known source sets the title and endpoint; for any other value of from, neither is
		// set here.
		if ("IndexFragment".equals(from)) {
			vol_title.setText("志愿活动");
			URL = "https://www.volunteer-app.example/services/city-all-activity.action";

		} else if ("OrganizationDetailActivity".equals(from)) {
			vol_title.setText("组织活动");
			// Falls back to 0 when the extra is absent.
			orgId = intent.getIntExtra("orgId", 0);
			URL = "https://www.volunteer-app.example/services/org-activity-list.action";
		}  else if ("ProjectDetailActivity".equals(from)) {
			vol_title.setText("项目活动");
			proId = intent.getIntExtra("proId", 0);
			URL = "https://www.volunteer-app.example/services/more-sale-project-activity.action";
		} 

		// Created only once and bound to listActs; both fetch methods change listActs and then
		// call notifyDataSetChanged.
		if (actAdapter == null) {
			actAdapter = new All_activitiesListviewAdapter(OrganizationActivity.this, listActs);
			lvOrgAct.setAdapter(actAdapter);
		}
		// 刷新组织活动
		refreshOrgAct();

	}

	private void refreshOrgAct() {
		// Starts the list widget's pull-to-refresh by hand; processLogic and a successful return
		// from the detail screen both come through here.
		lvOrgAct.pull2RefreshManually();
	}

	/**
	 * 获取组织活动数据 pageNumber当前页
	 */
	private void loadOrgActData(int pageNumber, String url, String from) {
		// Both fetch methods build the same parameters; the extras added depend on the from value
		// passed in.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageNumber", pageNumber + "");

		if ("IndexFragment".equals(from)) {
			// For the city-wide list, the current area and its level come from SkillDataUtil, and
			// the level is sent as text.
			AreaLevelVO areaLevelVO = SkillDataUtil.getAreaLevel();
			params.addQueryStringParameter("city", areaLevelVO.getEara());
			params.addQueryStringParameter("areaLevel", areaLevelVO.getLevel() + "");

		} else if ("OrganizationDetailActivity".equals(from)) {
			params.addQueryStringParameter("orgId", orgId + "");
		} else if ("ProjectDetailActivity".equals(from)) {
			params.addQueryStringParameter("proId", proId + "");
		}
		MyHttpUtils httpUtils = new MyHttpUtils();
		// A POST with query-string parameters; the callbacks update the list widget directly.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// 下拉刷新或者从无到有获取数据表示刷新数据 实际只需要显示最新的数据
				lvOrgAct.onRefreshComplete();
				// 解析数据
				HashMap<Object, Object> hashMap = XUtilsUtil.getOrgActivity(responseInfo.result);
				// A null parse result and a code other than 1 both show the "nothing" footer but
				// leave any rows already shown in place.
				if (hashMap != null) {
					ResultVO resultVO = (ResultVO) hashMap.get("result");
					if (resultVO.getCode() == 1) {
						// A successful refresh replaces every row, so pages added earlier by
						// load-more are dropped.
						if (!listActs.isEmpty()) {
							listActs.clear();
						}
						listActs.addAll((LinkedList<ActivityVO>) hashMap.get("lists"));
						actAdapter.notifyDataSetChanged();
						// Example: after page 1 with totalPage 3, 1 >= 3 is false and the footer
						// offers more; with totalPage 1 or 0 it shows the "over" hint.
						actTotalPage = (Integer) hashMap.get("totalPage");
						// 如果是最后一页则显示提示信息 否则启动上拉加载更多
						if (actPageNumber >= actTotalPage) {
							// 显示没有更多数据提示信息
							lvOrgAct.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						} else {
							lvOrgAct.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
						}
					} else {
						// 显示没有数据提示信息 其实这里不影响listview的显示 仍然显示原来的全部数据
						lvOrgAct.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					}
				} else {
					lvOrgAct.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure the rows stay as they were and a toast reports the error.
				lvOrgAct.onRefreshComplete();
				showToast(getResources().getString(R.string.netException), true);
			}
		});
	}

	/**
	 * 加载下一页数据 pageNumber要加载的页
	 */
	private void loadOrgActMoreData(int pageNumber, String url, String from) {
		// 获取数据
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageNumber", pageNumber + "");
	
		if ("IndexFragment".equals(from)) {
			AreaLevelVO areaLevelVO = SkillDataUtil.getAreaLevel();
			params.addQueryStringParameter("city", areaLevelVO.getEara());
			params.addQueryStringParameter("areaLevel", areaLevelVO.getLevel() + "");

		} else if ("OrganizationDetailActivity".equals(from)) {
			params.addQueryStringParameter("orgId", orgId + "");
		} else if ("ProjectDetailActivity".equals(from)) {
			params.addQueryStringParameter("proId", proId + "");
		}
		MyHttpUtils httpUtils = new MyHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				lvOrgAct.onLoadMoreComplete();
				// 解析数据
				HashMap<Object, Object> hashMap = XUtilsUtil.getOrgActivity(responseInfo.result);
				if (null != hashMap) {
					ResultVO resultVO = (ResultVO) hashMap.get("result");
					if (resultVO.getCode() == 1) {
						// Example: with total 3 and page 3 already shown, a further pull asks for
						// page 4, and 4 > 3 shows "over" without appending; the page number is not
						// stepped back in this branch.
						if (actPageNumber > actTotalPage) {
							lvOrgAct.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						} else {
							// 追加一页数据
							LinkedList<ActivityVO> moreData = (LinkedList<ActivityVO>) hashMap.get("lists");
							// Example: with total 3, page 2 appends its rows and offers more, and
							// page 3 appends and, since 3 == 3, shows "over".
							for (ActivityVO vo : moreData) {
								listActs.add(vo);
							}
							actAdapter.notifyDataSetChanged();
							// 如果是最后一页 则设置显示没有更多数据提示
							if (actPageNumber == actTotalPage) {
								// 显示没有更多数据提示信息
								lvOrgAct.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
							} else {
								lvOrgAct.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
							}
						}
					} else {
						// Undoing the increment makes the next pull ask for the same page again;
						// the footer says "nothing" only when no rows have ever loaded.
						actPageNumber--;
						if (listActs.isEmpty()) {
							lvOrgAct.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
						} else {
							lvOrgAct.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						}
					}
				} else {
					// A null parse result leaves the page number advanced, unlike the non-success
					// branch above.
					if (listActs.isEmpty()) {
						lvOrgAct.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						lvOrgAct.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				lvOrgAct.onLoadMoreComplete();
				// Stepping back keeps actPageNumber at the last page that loaded, so a retry
				// requests the failed page again.
				actPageNumber--;
				showToast(getResources().getString(R.string.netException), true);

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
			
		case R.id.searchBtn:
			// 获取城市信息
			Intent intent = new Intent(OrganizationActivity.this, ActivitySearchActivity.class);
			// The search screen receives the stored area read under the key "last".
			intent.putExtra("city", SPUtils.getChooseArea("last"));
			startActivity(intent);
			break;
		}

	}

	@Override
	public void getAccessNetSuccessData(String url, String result) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens the analytics page session named after this screen; onPause closes it under the
		// same name.
		MobclickAgent.onPageStart("OrganizationActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrganizationActivity");
		MobclickAgent.onPause(this);
	}

	// 从活动详情页面成功返回时重新加载数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ACTIVITY:
			// Only an OK result reloads the list; any other result keeps the current rows.
			if (resultCode == RESULT_OK) {
				refreshOrgAct();
			}
			break;
		default:
			break;
		}
	}

}
