/*
 * Shows the signed-in member's sign records as a paged list with pull-to-refresh and load-more.
 * processLogic reads the member from shared preferences, binds the adapter to hisList and starts a
 * refresh. The refresh listener resets the page counter to 1 and, after 500 ms, loadHisData
 * replaces the list with page 1 and records the page total. Load-more raises the counter, and
 * loadHisMoreData appends the next page and compares the counter with that total to pick the
 * footer text. Both loaders post pageNumber and memberId to the same endpoint and share hisList,
 * hisPageNumber and hisTotalPage.
 */
package com.bravinix.volunteer.pu.ui;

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
import com.bravinix.volunteer.pu.adapter.TimeHistoryAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SignVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class VolTimeHistoryActActivity extends BaseActivity {

	private SingleLayoutListView volTimeHistoryActList;
	/**
	 * Backing list for the adapter: a refresh clears and refills it, a load-more appends to it,
	 * and the adapter is notified after each change.
	 */
	private LinkedList<SignVO> hisList=new LinkedList<SignVO>();
	
	private TimeHistoryAdapter volTimeHistoryActAdapter;
	
	/**
	 * Page last requested, counted from 1; onRefresh resets it and onLoadMore raises it before
	 * sending.
	 */
	private int hisPageNumber = 1;
	/**
	 * Page count from the latest successful refresh; it stays 0 until one arrives, and
	 * loadHisMoreData compares the counter against it.
	 */
	private int hisTotalPage = 0;
	
	private ImageView backBtn;
	private TextView title;
	
	/**
	 * Member whose id is sent with each request; each loader reloads it from shared preferences if
	 * it is still null.
	 */
	private NativeMemberVO nativeMemberVOFromString=null;
	@Override
	protected void getIntentData() {
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.usually_listview);
		
		backBtn = (ImageView) getViewById(R.id.vol_back);
		title = (TextView) getViewById(R.id.vol_title);
		volTimeHistoryActList = (SingleLayoutListView) getViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(this);

		volTimeHistoryActList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				hisPageNumber=1;
				// The counter is reset at once, but the request runs 500 ms later through a
				// Handler on the calling thread's looper.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadHisData(hisPageNumber);
					}
				}, 500);
			}
		});
		volTimeHistoryActList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The counter advances before the request is sent, and onFailure steps it
				// back so the same page is requested again.
				hisPageNumber++;
				loadHisMoreData(hisPageNumber);
			}
		});
		volTimeHistoryActList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// Loaded before refresh() so the first request already has a member id; backBtn and title
		// below must already have been found by initView.
		nativeMemberVOFromString = SPUtils.getMemberFromShared();
		
		backBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("公益时间历史");
		
		if(volTimeHistoryActAdapter == null) {
			volTimeHistoryActAdapter = new TimeHistoryAdapter(this, hisList);
			volTimeHistoryActList.setAdapter(volTimeHistoryActAdapter);
		}
		refresh();

	}
	
	@Override
	public void getAccessNetSuccessData(String whichAsyncTask, String responseData) {
		
	}
	
	private void refresh(){
		 //同时开启调用下拉刷新接口
		volTimeHistoryActList.pull2RefreshManually();
	}
	
	
	private void  loadHisData(int pageNum) {
		if(nativeMemberVOFromString==null){
			nativeMemberVOFromString = SPUtils.getMemberFromShared();
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNum));
		params.addQueryStringParameter("memberId", nativeMemberVOFromString.getMemberID());
		MyHttpUtils http = new MyHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,"https://api.volunteer.example/services/member-sign-list.action",params,new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The refresh indicator is stopped before the body is parsed, so it ends
						// whatever the response holds.
						volTimeHistoryActList.onRefreshComplete();;
						HashMap<Object, Object> map = XUtilsUtil.getSigns(responseInfo.result);
						
						if (map != null) {
							NativeMemberVO memberVO = (NativeMemberVO) map.get("member");
							ResultVO resultVO = (ResultVO) map.get("result");

							// A code of 1 marks success; any other code shows the nothing-found
							// footer and leaves the old rows in place.
							if (resultVO.getCode() == 1) {
								if (!hisList.isEmpty()) {
									hisList.clear();
								}
								hisList.addAll((LinkedList<SignVO>) map.get("lists"));
								volTimeHistoryActAdapter.notifyDataSetChanged();

								// The total is read after the rows are added; the hisPageNumber it
								// is compared with is the field, which onRefresh set to 1, not the
								// pageNum argument.
								hisTotalPage = (Integer) map.get("totalPage");

								
								// For example, a total of 1 gives 1 >= 1 and the over footer, a
								// total of 3 leaves the load-more hint, and a total of 0 also
								// yields the over footer.
								if (hisPageNumber >= hisTotalPage) {
									volTimeHistoryActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
								} else {
									volTimeHistoryActList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
								}

							} else {
								volTimeHistoryActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
							}
						}else{
							volTimeHistoryActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Unlike the load-more path, the counter is not stepped back here because
						// it is already 1.
						volTimeHistoryActList.onRefreshComplete();
						showToast(getResources().getString(R.string.netException), true);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onStart() {
					}

				});
	}

	private void  loadHisMoreData(int pageNum) {
		if(nativeMemberVOFromString==null){
			nativeMemberVOFromString = SPUtils.getMemberFromShared();
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNum));
		params.addQueryStringParameter("memberId", nativeMemberVOFromString.getMemberID());
		MyHttpUtils http = new MyHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,"https://api.volunteer.example/services/member-sign-list.action",params,new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						volTimeHistoryActList.onLoadMoreComplete();;
						HashMap<Object, Object> map = XUtilsUtil.getSigns(responseInfo.result);
						
						if (map != null) {
							ResultVO resultVO = (ResultVO) map.get("result");

							if (resultVO.getCode() == 1) {
								// If the counter has passed the total, say page 4 of 3, the rows
								// in the response are not added and only the over footer is set;
								// the counter stays at 4.
								if(hisPageNumber>hisTotalPage){
									volTimeHistoryActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
								}else{
									for(SignVO temp : (LinkedList<SignVO>) map.get("lists")){
										hisList.add(temp);
									}
									volTimeHistoryActAdapter.notifyDataSetChanged();
									
									// On exactly the last page, such as page 3 of 3, the rows are
									// appended and the footer switches to over.
									if (hisPageNumber == hisTotalPage) {
										volTimeHistoryActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
									} else {
										volTimeHistoryActList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
									}
								}

								

							} else {
								// A non-success code keeps the rows already shown: an empty list
								// gets the nothing footer and a non-empty one the over footer. The
								// same choice is made below when parsing returns no map.
								if (hisList.isEmpty()) {
									volTimeHistoryActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
								} else {
									volTimeHistoryActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
								}
							}
						}else{
							if (hisList.isEmpty()) {
								volTimeHistoryActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
							} else {
								volTimeHistoryActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						volTimeHistoryActList.onLoadMoreComplete();
						hisPageNumber--;
						showToast(getResources().getString(R.string.netException), true);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onStart() {
					}

				});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.vol_back:
				finish();
				
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same page name, so the
		// analytics agent can time each visit.
		MobclickAgent.onPageStart("VolTimeHistoryActActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VolTimeHistoryActActivity");
		MobclickAgent.onPause(this);
	}
}
