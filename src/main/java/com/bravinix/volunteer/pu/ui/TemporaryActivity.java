/*
 * Shows the paged sign-up list for one activity, passed in as the 'activityvo' extra, and lets a
 * listed member be given a temporary permission. The refresh listener resets pageNumber to 1 and,
 * after 500 ms, getApplyListXUtilsPost replaces applyVOList with that page and stores totalPage.
 * Load-more raises pageNumber first, and getMoreApplyListXUtilsPost appends the next page or
 * undoes the increment if the request fails. The footer text is chosen by comparing pageNumber
 * with totalPage. getSetRecodeXUtilsPost posts a status for one member and, on success, updates
 * that row's user type in place.
 */
package com.bravinix.volunteer.pu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.TemporaryListAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class TemporaryActivity extends BaseActivity{

	private SingleLayoutListView listView = null;
	private ImageView vol_back = null;
	private TextView vol_title = null;
	private TemporaryListAdapter adapter = null;
	/**
	 * Set in getIntentData; every request reads its id, so it must be present before any load.
	 */
	private ActivityVO activityVO = null;
	/**
	 * Page shared by refresh and load-more: refresh sets it to 1, load-more raises it before
	 * sending, and a failed load-more lowers it again.
	 */
	private int pageNumber = 1;// 默认从第一页加载
	/**
	 * Page count from the last successful refresh; it stays 0 until then, and load-more replies
	 * never update it.
	 */
	private int totalPage = 0;
	/**
	 * Shared with the adapter, so rows are cleared, added and changed in place.
	 */
	private LinkedList<ApplyVO> applyVOList = new LinkedList<ApplyVO>();

	@Override
	protected void getIntentData() {
		activityVO = (ActivityVO) this.getIntent().getSerializableExtra(
				"activityvo");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		this.setContentView(R.layout.temporary_recode_list);
		vol_title = (TextView) this.getViewById(R.id.vol_title);
		listView = (SingleLayoutListView) this
				.getViewById(R.id.temporary_recode_list);
		vol_back = (ImageView) this.getViewById(R.id.vol_back);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageNumber = 1;
				// The page number is read when the runnable runs, half a second after the pull,
				// not when it is posted.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// 刷新信息列表
						getApplyListXUtilsPost(pageNumber);
					}
				}, 500);
			}
		});

		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Raised before the request, so the reply handlers compare totalPage against the
				// page being fetched.
				pageNumber++;
				getMoreApplyListXUtilsPost(pageNumber);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setText("临时权限");
		
		// The adapter is created once and keeps applyVOList as its data.
		if(adapter == null){
			adapter = new TemporaryListAdapter(TemporaryActivity.this, applyVOList);
			listView.setAdapter(adapter);
		}
		refresh();
		
	}

	private void refresh(){
		// Starts the list's own manual refresh instead of calling the fetch directly.
		listView.pull2RefreshManually();
	}
	
	/** 设置记录员 */
	public void getSetRecodeXUtilsPost(String memberId, final int roleType,
			final int posi) {
		// 获取本地记录员id
		String recorderId = Util.getApp().getNativeMemberVO().getMemberID();
		//创建参数列表
		RequestParams params = new RequestParams();
		// The recorder is the locally stored member. The status sent is roleType, which on success
		// is also written to the row at posi.
		params.addQueryStringParameter("recorder", recorderId);// 记录员id
		params.addQueryStringParameter("activityId", activityVO.getId() + "");//活动id
		params.addQueryStringParameter("memberId", memberId);//报名人id
		params.addQueryStringParameter("status", roleType+"");//状态值

		//创建httpUtils对象
		MyHttpUtils httpUtils = new MyHttpUtils();
		//设置发送方法
		HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;
		//发送
		httpUtils.send(method,
				"https://www.volunteer-service.example/services/set-sign-user.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Stops any refresh indicator first. A null or empty code returns without
						// a redraw. Code "1" stores roleType on the row at posi, which must still
						// be a valid index, and shows the server text. Any other code shows a
						// fixed refusal toast.
						listView.onRefreshComplete();
						HashMap<Object, Object> map = XUtilsUtil
								.getResultInfo(responseInfo.result);
						String code = (String) map.get("code");
						String desc = (String) map.get("desc");
						if (code == null || "".equals(code)) {
							return;
						} else if (code.equals("1")) {
							applyVOList.get(posi).setUserType(roleType);
							showToast(desc, true);
						} else {
							showToast("该用户不能设置临时打卡权限", true);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure only shows the network error, and the row keeps its old type.
						showToast(getResources().getString(R.string.netException), true);
					}
				});

	}

	
	// 初始化数据
		/** 显示指定活动的报名成员 */
		private void getApplyListXUtilsPost(int pageNumber) {
			// 创建请求参数
			RequestParams params = new RequestParams();
			// Here pageNumber is the parameter; the footer check below reads the field instead.
			params.addQueryStringParameter("activityId", activityVO.getId() + "");
			params.addQueryStringParameter("pageNumber", pageNumber + "");

			// 创建httpUtils对象
			MyHttpUtils httpUtils = new MyHttpUtils();
			// 设置发送方法
			HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;
			// 发送
			httpUtils.send(method,
					"https://www.volunteer-service.example/services/activity-recorder-list.action",
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							listView.onRefreshComplete();

							HashMap<Object, Object> map = XUtilsUtil
									.applyJson(responseInfo.result);
							if (map != null) {
								String code = (String) map.get("code");
								// Code 1 replaces all rows with this page; e.g. totalPage 3 on
								// page 1 gives the load-more footer, while totalPage 1 gives the
								// all-loaded footer. Any other code, or an unparsed reply, shows
								// the nothing-found footer and keeps the old rows.
								if (code.equals("1")) {
									totalPage = (Integer) map.get("totalPage");
									// 删除集合中原有数据
									if (!applyVOList.isEmpty()) {
										applyVOList.clear();
									}
									applyVOList.addAll((LinkedList<ApplyVO>) map
											.get("list"));
									adapter.notifyDataSetChanged();
									if (TemporaryActivity.this.pageNumber >= totalPage) {
										listView.setFootContent(getResources()
												.getString(
														R.string.p2refresh_footer_hint_over));
									} else {
										listView.setFootContent(getResources()
												.getString(
														R.string.p2refresh_end_click_load_more));
									}
								} else {
									listView.setFootContent(getResources()
											.getString(
													R.string.p2refresh_footer_hint_nothing));
								}
							} else {
								listView.setFootContent(getResources()
										.getString(
												R.string.p2refresh_footer_hint_nothing));
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A failed refresh ends the indicator and leaves the list as it was.
							listView.onRefreshComplete();
							showToast(getResources().getString(R.string.netException), true);
						}
					});
		}

		/** 加载指定活动的更多报名成员 */
		private void getMoreApplyListXUtilsPost(final int pageNumber) {
			// 创建请求参数
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("activityId", activityVO.getId() + "");
			params.addQueryStringParameter("pageNumber", pageNumber + "");

			// 创建httpUtils对象
			MyHttpUtils httpUtils = new MyHttpUtils();
			// 设置发送方法
			HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;
			// 发送
			httpUtils.send(method,
					"https://www.volunteer-service.example/services/activity-recorder-list.action",
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							// Ends the load-more indicator before the reply is examined.
							listView.onLoadMoreComplete();

							System.out
									.println("--------------------------" + (String)responseInfo.result);
							HashMap<Object, Object> map = XUtilsUtil
									.applyJson(responseInfo.result);
							if (map != null) {
								String code = (String) map.get("code");
								if (code.equals("1")) {
									// With totalPage 3, page 4 appends nothing and shows the
									// all-loaded footer, page 3 appends and shows it too, and page
									// 2 appends and offers more.
									if (TemporaryActivity.this.pageNumber > totalPage) {
										listView.setFootContent(getResources()
												.getString(
														R.string.p2refresh_footer_hint_over));
									} else {
										LinkedList<ApplyVO> list = (LinkedList<ApplyVO>) map
												.get("list");
										for (int i = 0; i < list.size(); i++) {
											applyVOList.add(list.get(i));
										}
										adapter.notifyDataSetChanged();
										if (TemporaryActivity.this.pageNumber == totalPage) {
											listView.setFootContent(getResources()
													.getString(
															R.string.p2refresh_footer_hint_over));
										} else {
											listView.setFootContent(getResources()
													.getString(
															R.string.p2refresh_end_click_load_more));
										}
									}
								} else {
									// A non-1 code or unparsed reply keeps the rows; the footer
									// says nothing-found only when the list is empty.
									if (applyVOList.isEmpty()) {
										listView.setFootContent(getResources()
												.getString(
														R.string.p2refresh_footer_hint_nothing));
									} else {
										listView.setFootContent(getResources()
												.getString(
														R.string.p2refresh_footer_hint_over));
									}

								}
							} else {
								if (applyVOList.isEmpty()) {
									listView.setFootContent(getResources().getString(
											R.string.p2refresh_footer_hint_nothing));
								} else {
									listView.setFootContent(getResources().getString(
											R.string.p2refresh_footer_hint_over));
								}

							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							listView.onLoadMoreComplete();
							// The rollback happens only if the field still holds this request's
							// page; e.g. field 3 and request 3 goes back to 2, but after a refresh
							// has reset it to 1 it stays 1.
							if (TemporaryActivity.this.pageNumber == pageNumber) {
								TemporaryActivity.this.pageNumber--;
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
	public void getAccessNetSuccessData(String requestCode, String resultString) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TemporaryActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page timing begun in onResume, using the same page name.
		MobclickAgent.onPageEnd("TemporaryActivity");
		MobclickAgent.onPause(this);
	
	}

}
