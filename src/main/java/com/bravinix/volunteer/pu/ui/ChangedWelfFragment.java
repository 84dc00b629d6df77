/*
 * Shows the member's exchanged welfare items as a paged pull-to-refresh list, with the member's
 * points above it and a link to the rules page. A refresh resets the page counter to 1 and, after
 * a 500 ms delay, replaces the whole list with page 1. A load-more raises the counter and appends
 * the next page. Both paths post the member id and page number to the same order-list endpoint and
 * parse the reply with XUtilsUtil.getNationwideList into a map holding "result", "lists" and
 * "totalPage". The page counter, total page count and backing list are shared by both paths and
 * decide the footer text, and tapping a row opens IntegralDetailActivity with that item.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.NationwideAdapter;
import com.bravinix.volunteer.pu.base.BaseFragment;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.WelfareVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class ChangedWelfFragment extends BaseFragment {
	private SingleLayoutListView wideList;
	private TextViewAlertDialog dialog;
	private TextView ruleText;
	private TextView myIntegral;

	/**
	 * Number of the page most recently requested; both request callbacks read this field, not
	 * their own parameter, when choosing the footer.
	 */
	private int exchangePageNumber = 1;// 当前页
	/**
	 * Set only by a successful refresh and 0 until then, so a load-more of page 2 before any
	 * successful refresh sees 2 > 0 and only shows the end footer.
	 */
	private int exchangeTotalPage = 0;// 总共页数
	private NationwideAdapter hasExchangeAdapter;// 已兑换
	/**
	 * Handed to the adapter once and afterwards only cleared and appended to, never reassigned, so
	 * notifyDataSetChanged works on the current contents.
	 */
	private LinkedList<WelfareVO> exchangeList = new LinkedList<WelfareVO>();
	private BitmapUtils bitmapUtils;


	@Override
	protected View initLayout(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {
		return inflater.inflate(R.layout.discover_welfare_activity,
				container, false);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		ruleText = (TextView) getViewById(R.id.ruleText);
		myIntegral = (TextView) getViewById(R.id.myIntegral);
		// Read once from the member returned by SPUtils.getMemberFromShared; the refreshes below
		// do not update this text.
		myIntegral.setText(SPUtils.getMemberFromShared().getIntegral());
		wideList = (SingleLayoutListView) getViewById(R.id.wideList);

	}

	@Override
	protected void setListener() {
		ruleText.setOnClickListener(this);
		// 设置下拉刷新监听
		wideList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reset before the delay so a refresh always asks for page 1, whatever page
				// load-more had reached.
				exchangePageNumber = 1;
				// The Handler is bound to the thread running onRefresh and runs the load 500 ms
				// later.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadExchangeData(exchangePageNumber);
					}
				}, 500);
			}
		});

		// 设置加载更多监听
		wideList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Raised before the request is sent; a failed load-more steps it back in its
				// callback.
				++exchangePageNumber;
				loadExchangeMoreData(exchangePageNumber);
			}
		});

		wideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WelfareVO welfareVO=(WelfareVO)parent.getItemAtPosition(position);
				Intent intent=new Intent(activity,IntegralDetailActivity.class);
				intent.putExtra("integralVO",welfareVO);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.demo_welfare);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.demo_welfare);
		// RGB_565 stores two bytes per pixel instead of four for ARGB_8888, at the cost of
		// transparency.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		// Built only once, so a repeated processLogic reuses the adapter and the list it already
		// wraps.
		if (hasExchangeAdapter == null) {
			hasExchangeAdapter = new NationwideAdapter(activity,
					exchangeList,bitmapUtils);
			wideList.setAdapter(hasExchangeAdapter);
		}
		// 手动刷新一次
		refresh();
	}

	private void refresh() {
		wideList.pull2RefreshManually();
	}

	/**
	 * 刷新我的已兑换数据
	 */
	private void loadExchangeData(int exchangePageNumber) {

		// The parameter shadows the field of the same name; it supplies the page sent to the
		// server, while the callback compares against the field.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared()
				.getMemberID());
		params.addQueryStringParameter("pageNumber",
				exchangePageNumber + "");
		MyHttpUtils utils = new MyHttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,
				"https://www.service.example/services/my-order-list.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The refresh state is ended before parsing, so the header stops on every
						// successful reply, including empty or unparseable ones.
						wideList.onRefreshComplete();
						String result = responseInfo.result;

						HashMap<Object, Object> nationwideList = XUtilsUtil
								.getNationwideList(result);
						if (nationwideList != null) {
							// 判断是否有数据返回
							ResultVO resultVO = (ResultVO) nationwideList
									.get("result");

							if (resultVO.getCode() == 1) {
								// 有数据返回，则刷新界面
								if (!exchangeList.isEmpty()) {
									// Refresh replaces rather than merges: the old rows are
									// cleared before page 1's rows are added.
									exchangeList.clear();
								}
								exchangeList.addAll((( LinkedList<WelfareVO>) nationwideList
										.get("lists")));
								exchangeTotalPage = (Integer) nationwideList
										.get("totalPage");
								hasExchangeAdapter.notifyDataSetChanged();
								// Example: after refreshing page 1 with totalPage 3, 1 >= 3 is
								// false, so the footer offers more; with totalPage 1 it shows the
								// end message.
								if (ChangedWelfFragment.this.exchangePageNumber >= exchangeTotalPage) {
									wideList.setFootContent(activity
											.getResources()
											.getString(
													R.string.p2refresh_footer_hint_over));
								} else {
									wideList.setFootContent(activity
											.getResources()
											.getString(
													R.string.p2refresh_end_click_load_more));

								}

							} else {
								// A non-1 code, like an unparseable reply below, shows the
								// "nothing" footer but leaves the previous rows in place.
								wideList.setFootContent(activity
										.getResources()
										.getString(
												R.string.p2refresh_footer_hint_nothing));
							}
						} else {
							wideList.setFootContent(activity
									.getResources()
									.getString(
											R.string.p2refresh_footer_hint_nothing));
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Only the refresh state is ended and a toast shown; the counter is
						// already 1 and the old rows stay.
						wideList.onRefreshComplete();
						showToast(activity.getResources().getString(R.string.netException), true);

					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
					}
				});

	}

	/**
	 * 加载更多我的已兑换数据
	 */
	private void loadExchangeMoreData(int exchangePageNumber) {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared()
				.getMemberID());
		params.addQueryStringParameter("pageNumber",
				exchangePageNumber + "");
		MyHttpUtils utils = new MyHttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,
				"https://www.service.example/services/my-order-list.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Load-more state is ended before parsing, whatever the reply holds.
						wideList.onLoadMoreComplete();
						String result = responseInfo.result;

						HashMap<Object, Object> nationwideList = XUtilsUtil
								.getNationwideList(result);
						if (nationwideList != null) {
							// 判断是否有数据返回
							ResultVO check = (ResultVO) nationwideList
									.get("result");
							if (check.getCode() == 1) {
								// 有数据返回,则更新界面
								// 如果请求超过了总页数,则直接返回该已经到底部,在也没有数据
								if (ChangedWelfFragment.this.exchangePageNumber > exchangeTotalPage) {
									wideList.setFootContent(activity
											.getResources()
											.getString(
													R.string.p2refresh_footer_hint_over));
								} else {
									LinkedList<WelfareVO> lists = ( LinkedList<WelfareVO>) nationwideList
											.get("lists");
									for (WelfareVO list : lists) {
										exchangeList.add(list);
									}
									hasExchangeAdapter.notifyDataSetChanged();
									// With totalPage 3, page 3 is appended and then marks the end,
									// while page 2 keeps the load-more footer.
									if (ChangedWelfFragment.this.exchangePageNumber == exchangeTotalPage) {

										wideList.setFootContent(activity
												.getResources()
												.getString(
														R.string.p2refresh_footer_hint_over));
									} else {
										wideList.setFootContent(activity
												.getResources()
												.getString(
														R.string.p2refresh_end_click_load_more));
									}
								}
							} else {
								// The footer says "nothing" only when no rows were ever loaded,
								// otherwise it says the list is over.
								if (exchangeList.isEmpty()) {
									wideList.setFootContent(activity
											.getResources()
											.getString(
													R.string.p2refresh_footer_hint_nothing));
								} else {
									wideList.setFootContent(activity
											.getResources()
											.getString(
													R.string.p2refresh_footer_hint_over));

								}
							}
						} else {
							if (exchangeList.isEmpty()) {
								wideList.setFootContent(activity
										.getResources()
										.getString(
												R.string.p2refresh_footer_hint_nothing));
							} else {
								wideList.setFootContent(activity
										.getResources()
										.getString(
												R.string.p2refresh_footer_hint_over));

							}
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						wideList.onLoadMoreComplete();
						// Undoes the increment from onLoadMore so the next load-more asks for the
						// same page again; the check keeps the counter from dropping below 1.
						if (ChangedWelfFragment.this.exchangePageNumber > 1) {
							ChangedWelfFragment.this.exchangePageNumber--;
						}
						showToast(activity.getResources().getString(R.string.netException), true);

					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
					}
				});

	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the analytics
		// calls pair up.
		MobclickAgent.onPageEnd("ChangedWelfFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangedWelfFragment");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ruleText:
				Intent intent = new Intent(activity,
						RuleWebViewActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void getAccessNetSuccessData(String type, String data) {

	}


}
