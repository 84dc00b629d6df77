/*
 * Shows a member's wallet history as two paged lists, income ("in") and spending ("out"), with one
 * visible at a time. processLogic picks the starting tab from the "type" extra and starts a manual
 * refresh. The refresh listener resets that tab's page counter to 1 and, after 500 ms, calls
 * getMyNotecaseListData, which replaces the list. Load-more increments the counter and calls
 * getMoreMyNotecaseListData, which appends. Each tab has its own list, adapter, page counter and
 * page total, and the "in"/"out" string passed through both fetch methods selects which set a
 * response updates.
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
import com.bravinix.volunteer.pu.adapter.MyNotecaseListAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.NotecaseVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 公益钱包历史
 *
 */
public class MyNotecaseListActivity extends BaseActivity {
	
	private ImageView back;
	private TextView title;
	private TextView inTextBtn;
	private TextView outTextBtn;
	private SingleLayoutListView inListView;
	private SingleLayoutListView outListView;
	
	/**
	 * These exact instances are handed to the adapters in processLogic, and responses clear or
	 * append to them before notifying, so they must not be reassigned or the adapters would show
	 * stale data.
	 */
	private LinkedList<NotecaseVO> inList = new LinkedList<NotecaseVO>();
	private LinkedList<NotecaseVO> outList = new LinkedList<NotecaseVO>();
	
	private MyNotecaseListAdapter inAdapter;
	private MyNotecaseListAdapter outAdapter;
	
	/**
	 * Value of the "type" intent extra: "out" opens on the spending tab, while any other value,
	 * including null, opens on the income tab.
	 */
	private String type;
	
	//页码
	private int inPageNumber = 1;
	/**
	 * Each counter is the 1-based page last requested for its tab: load-more increments it before
	 * sending, and the failure and non-success paths of getMoreMyNotecaseListData decrement it
	 * again so the next attempt asks for the same page.
	 */
	private int outPageNumber = 1;
	//总页数
	private int inTotalPage = 0;
	/**
	 * Stays 0 until a refresh succeeds; the fetch methods compare it with the page counter to
	 * choose between the "all loaded" and "load more" footers.
	 */
	private int outTotalPage = 0;

	@Override
	protected void getIntentData() {
		type = getIntent().getStringExtra("type");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.my_notecase_list_activity);
		back = (ImageView) getViewById(R.id.vol_back);
		title = (TextView) getViewById(R.id.vol_title);
		inTextBtn = (TextView) getViewById(R.id.inTextBtn);
		outTextBtn = (TextView) getViewById(R.id.outTextBtn);
		inListView = (SingleLayoutListView) getViewById(R.id.inListView);
		outListView = (SingleLayoutListView) getViewById(R.id.outListView);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		inTextBtn.setOnClickListener(this);
		outTextBtn.setOnClickListener(this);
		inListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Reset before the delayed fetch, so a refresh always reloads page 1 and the
				// response handler compares totals against 1; e.g. after three load-mores, pulling
				// down asks for page 1 and the list is rebuilt from it.
				inPageNumber = 1;
				// Delays the request by 500 ms on the main thread's looper before
				// getMyNotecaseListData runs.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getMyNotecaseListData("https://www.volunteer.example/services/my-in-money.action", inPageNumber, "in");
					}
				}, 500);
			}
		});
		inListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener(){
			@Override
			public void onLoadMore() {
				// Incremented before the request so it asks for the next page; on failure the
				// callback decrements it back.
				++inPageNumber;
				getMoreMyNotecaseListData("https://www.volunteer.example/services/my-in-money.action", inPageNumber, "in");
			}
		});
		outListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				outPageNumber = 1;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getMyNotecaseListData("https://www.volunteer.example/services/my-out-money.action", outPageNumber, "out");
					}
				}, 500);
			}
		});
		outListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener(){
			@Override
			public void onLoadMore() {
				++outPageNumber;
				getMoreMyNotecaseListData("https://www.volunteer.example/services/my-out-money.action", outPageNumber, "out");
			}
		});
		
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		title.setText("公益钱包历史");
		inAdapter = new MyNotecaseListAdapter(this, inList, "in");
		outAdapter = new MyNotecaseListAdapter(this, outList, "out");
		inListView.setAdapter(inAdapter);
		outListView.setAdapter(outAdapter);
		// Only the exact string "out" selects the spending tab; its header colors and backgrounds
		// mirror the tab switch in onClick, and only the visible tab is fetched.
		if ("out".equals(type)) {
			inTextBtn.setTextColor(getResources().getColor(R.color.lightBlue));
			inTextBtn.setBackgroundResource(R.drawable.shape_in_background_1);
			outTextBtn.setTextColor(getResources().getColor(R.color.white));
			outTextBtn.setBackgroundResource(R.drawable.shape_out_background_2);
			inListView.setVisibility(View.GONE);
			outListView.setVisibility(View.VISIBLE);
			outRefresh();
		} else {
			inTextBtn.setTextColor(getResources().getColor(R.color.white));
			inTextBtn.setBackgroundResource(R.drawable.shape_in_background_2);
			outTextBtn.setTextColor(getResources().getColor(R.color.lightBlue));
			outTextBtn.setBackgroundResource(R.drawable.shape_out_background_1);
			inListView.setVisibility(View.VISIBLE);
			outListView.setVisibility(View.GONE);
			inRefresh();
		}
	}
	
	/**
	 * 获取列表数据
	 */
	private void getMyNotecaseListData(String url, int page, final String type){
		// Posts the page number and the stored member id, then on success replaces the tab's whole
		// list with the returned page; the final "type" argument is captured by the callback to
		// pick the income or spending views.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(page));
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
				
		MyHttpUtils http = new MyHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, 
				url, 
				params, 
				new RequestCallBack<String>() {
					
				@Override
				public void onStart() {
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if ("in".equals(type)) {
						// The refresh indicator is stopped before parsing, so it ends even when
						// the body cannot be parsed or reports an error.
						inListView.onRefreshComplete();
					} else {
						outListView.onRefreshComplete();
					}
					// A null map from notecaseJson is handled like a non-success code: only the
					// "no records" footer is set, and the list keeps its previous entries.
					HashMap<Object, Object> resultMap = XUtilsUtil.notecaseJson(responseInfo.result);
					if (resultMap != null) {
						if (((ResultVO)resultMap.get("result")).getCode() == 1) {
							if ("in".equals(type)) {
								inTotalPage = (Integer) resultMap.get("totalPage");
								
								// Clearing and refilling the same list lets the adapter, which
								// holds this instance, show the new page after
								// notifyDataSetChanged.
								if (!inList.isEmpty()) {
									inList.clear();
								}
								
								inList.addAll((LinkedList<NotecaseVO>) resultMap.get("inList"));
								inAdapter.notifyDataSetChanged();
								
								// Example: totalPage 3 with the counter at 1 shows the "load more"
								// footer; totalPage 0 or 1 shows the "all loaded" footer.
								if (inPageNumber >= inTotalPage) {
									inListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
								} else {
									inListView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
								}
							} else {
								outTotalPage = (Integer) resultMap.get("totalPage");
								
								if (!outList.isEmpty()) {
									outList.clear();
								}
								
								outList.addAll((LinkedList<NotecaseVO>) resultMap.get("outList"));
								outAdapter.notifyDataSetChanged();
								
								if (outPageNumber >= outTotalPage) {
									outListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
								} else {
									outListView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
								}
							}
						} else {
							if ("in".equals(type)) {
								inListView.setFootContent("暂无收入");
							} else {
								outListView.setFootContent("暂无支出");
							}
						}
					} else {
						if ("in".equals(type)) {
							inListView.setFootContent("暂无收入");
						} else {
							outListView.setFootContent("暂无支出");
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if ("in".equals(type)) {
						inListView.onRefreshComplete();
					} else {
						outListView.onRefreshComplete();
					}
					// After a failed refresh the counter stays at 1 and the list keeps whatever it
					// showed before.
					showToast(getResources().getString(R.string.netException),true);
				}
		});

	}

	/**
	 * 刷新加载更多数据
	 */
	protected void getMoreMyNotecaseListData(String url, int page, final String type) {
		// Sends the same request as getMyNotecaseListData, but on success appends the returned
		// page to the tab's list instead of replacing it.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(page));
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
				
		MyHttpUtils http = new MyHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, 
				url, 
				params, 
				new RequestCallBack<String>() {
					
				@Override
				public void onStart() {
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if ("in".equals(type)) {
						// The load-more indicator is stopped first so the footer can take new text
						// whatever the response contains.
						inListView.onLoadMoreComplete();
					} else {
						outListView.onLoadMoreComplete();
					}
					HashMap<Object, Object> resultMap = XUtilsUtil.notecaseJson(responseInfo.result);
					if (resultMap != null) {
						if (((ResultVO)resultMap.get("result")).getCode() == 1) {
							if ("in".equals(type)) {
								// When the counter has passed the total, nothing is appended; e.g.
								// total 2 and counter 3 only shows the "all loaded" footer, and
								// the counter stays at 3.
								if (inPageNumber > inTotalPage) {
									inListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
								} else {
									LinkedList<NotecaseVO> list = (LinkedList<NotecaseVO>) resultMap.get("inList");
									
									for (NotecaseVO vo : list) {
										inList.add(vo);
									}
									inAdapter.notifyDataSetChanged();
									
									// Equality means the page just appended was the last one, so
									// further loading is not offered.
									if (inPageNumber == inTotalPage) {
										inListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
									} else {
										inListView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
									}
								}
							} else {
								if (outPageNumber > outTotalPage) {
									outListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
								} else {
									LinkedList<NotecaseVO> list = (LinkedList<NotecaseVO>) resultMap.get("outList");
									
									for (NotecaseVO vo : list) {
										outList.add(vo);
									}
									outAdapter.notifyDataSetChanged();
									
									if (outPageNumber == outTotalPage) {
										outListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
									} else {
										outListView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
									}
								}
							}
						} else {
							if ("in".equals(type)) {
								// A non-success code rolls the counter back; the footer reads "no
								// income" only when nothing has been loaded so far, and "all
								// loaded" otherwise.
								--inPageNumber;
								if (inList.isEmpty()) {
									inListView.setFootContent("暂无收入");
								} else {
									inListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
								}
							} else {
								--outPageNumber;
								if (outList.isEmpty()) {
									outListView.setFootContent("暂无支出");
								} else {
									outListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
								}
							}
						}
					} else {
						// An unparsable body sets only the footer; unlike the non-success branch,
						// the counter is not decremented here.
						if ("in".equals(type)) {
							if (inList.isEmpty()) {
								inListView.setFootContent("暂无收入");
							} else {
								inListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
							}
						} else {
							if (outList.isEmpty()) {
								outListView.setFootContent("暂无支出");
							} else {
								outListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
							}
						}
					}
				}
	
				
				@Override
				public void onFailure(HttpException error, String msg) {
					if ("in".equals(type)) {
						// Network failure rolls the counter back so the next load-more retries the
						// same page.
						--inPageNumber;
						inListView.onLoadMoreComplete();
					} else {
						--outPageNumber;
						outListView.onLoadMoreComplete();
					}
					showToast(getResources().getString(R.string.netException),true);
				}
			});
	
	}
	
	/**
	 * Starts the income list's refresh from code; it is used at startup and when the income tab is
	 * opened while empty.
	 */
	private void inRefresh() {
		inListView.pull2RefreshManually();
	}
	
	private void outRefresh() {
		outListView.pull2RefreshManually();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.inTextBtn:
			inTextBtn.setTextColor(getResources().getColor(R.color.white));
			inTextBtn.setBackgroundResource(R.drawable.shape_in_background_2);
			outTextBtn.setTextColor(getResources().getColor(R.color.lightBlue));
			outTextBtn.setBackgroundResource(R.drawable.shape_out_background_1);
			inListView.setVisibility(View.VISIBLE);
			outListView.setVisibility(View.GONE);
			// Fetches only when the tab has nothing loaded, so switching back and forth keeps the
			// pages already shown.
			if (inList != null && inList.isEmpty()) {
				inRefresh();
			}
			break;
		case R.id.outTextBtn:
			inTextBtn.setTextColor(getResources().getColor(R.color.lightBlue));
			inTextBtn.setBackgroundResource(R.drawable.shape_in_background_1);
			outTextBtn.setTextColor(getResources().getColor(R.color.white));
			outTextBtn.setBackgroundResource(R.drawable.shape_out_background_2);
			inListView.setVisibility(View.GONE);
			outListView.setVisibility(View.VISIBLE);
			if (outList != null && outList.isEmpty()) {
				outRefresh();
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计 Activity
		MobclickAgent.onPageStart("MyNotecaseListActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计 Activity
		MobclickAgent.onPageEnd("MyNotecaseListActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Does nothing here; both fetch methods handle their responses in their own RequestCallBack
	 * instances.
	 */
	@Override
	public void getAccessNetSuccessData(String type, String data) {
		
	}
		
}
