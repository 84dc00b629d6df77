/*
 * Shows a paged, pull-to-refresh list of pending applications for one activity received through
 * the intent, and lets the user open an entry or approve or reject it. processLogic binds the
 * adapter to the shared list and starts a manual refresh. The refresh and load-more listeners call
 * getData, which tags each request with "refresh" or "more". getAccessNetSuccessData uses that tag
 * to decide whether to replace the list or append to it, and which footer hint to show. pass sends
 * a "verifier" request and keeps the chosen entry in a field so it can be removed when the server
 * accepts it; a RESULT_OK return from the detail screen reloads the list.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.ToBeVerifyAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class ToBeVerifyActivity2 extends BaseActivity {
	private ImageView backImg;
	private SingleLayoutListView listView;
	private TextView title;
	private BitmapUtils bitmapUtils;
	/**
	 * One-based number of the last page requested. Load-more increments it before sending, and it
	 * is decremented again whenever that request cannot be sent or returns no usable data.
	 */
	private int pageNumber = 1;
	/**
	 * Page count reported by the server. It is set only by a successful refresh and is then
	 * compared with pageNumber to pick the footer hint.
	 */
	private int totalPage = 0;
	private ToBeVerifyAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is changed in place (clear, addAll, add, remove)
	 * and followed by notifyDataSetChanged, so this same instance must stay in use.
	 */
	private LinkedList<ApplyVO> list = new LinkedList<ApplyVO>();
	/**
	 * Entry last passed to pass(). It is removed from the list when the "verifier" response has
	 * code 1.
	 */
	private ApplyVO apply;
	private Intent intent;
	private ActivityVO activity;
	private String requestUrl;
	/**
	 * Defaults to 0 when the intent has no extra, and is forwarded unchanged to the adapter and
	 * the detail screen.
	 */
	private int isAPPLY_MEMBER = 0;
	
	/**
	 * Request code for the detail screen; onActivityResult reloads only for this code together
	 * with RESULT_OK.
	 */
	private static final int VERIFIER=100;

	@Override
	protected void getIntentData() {
		intent = this.getIntent();
		// getData reads this object's id for every request, so the intent must carry it.
		activity = (ActivityVO) intent.getSerializableExtra("activity");
		isAPPLY_MEMBER = intent.getIntExtra("isAPPLY_MEMBER", 0);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.apply);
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
				// The page is reset to 1 inside the delayed task, so the request goes out 500 ms
				// after the pull.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						pageNumber = 1;
						getData("refresh", pageNumber);
					}
				}, 500);
			}
		});
		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Pre-increment: from page 1 this requests page 2, and a failure path later brings
				// the counter back to 1.
				getData("more", ++pageNumber);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ApplyVO mApply = (ApplyVO) parent.getItemAtPosition(position);
				if(mApply==null)
					return;
				// The detail screen is started for a result, so a change made there can trigger a
				// reload through onActivityResult.
				Intent intent = new Intent(ToBeVerifyActivity2.this,VerifierDetailActivity.class);
				intent.putExtra("apply", mApply);
				intent.putExtra("type", "verifier");
				intent.putExtra("isAPPLY_MEMBER", isAPPLY_MEMBER);
				// 核实完后可能须要refresh这个列表，
				startActivityForResult(intent, VERIFIER);
				
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		bitmapUtils = new BitmapUtils(this);
		title.setVisibility(View.VISIBLE);
		title.setText("待审核");
		requestUrl = "https://www.volunteer-app.example/services/activity-apply-wait-list.action";
		// The adapter is created only once and wraps the list field, so later updates only need a
		// notify.
		if (adapter == null) {
			adapter = new ToBeVerifyAdapter(this, list, bitmapUtils,isAPPLY_MEMBER);
			listView.setAdapter(adapter);
			
		}
		// Simulates a pull, which fires the refresh listener and so the first page load.
		onRefresh();
	}

	private void onRefresh() {
		listView.pull2RefreshManually();
	}

	/**
	 * The type string comes back unchanged as the tag in getAccessNetSuccessData. If sendRequest
	 * reports that nothing was sent, the spinner is stopped here because no response will arrive.
	 */
	private void getData(String type, int pageNumber) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("activityId", String.valueOf(activity.getId()));
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
		if (Util.getApp().isLogin()) {
			params.addQueryStringParameter("visitor", SPUtils.getMemberFromShared().getMemberID());
		} else
			params.addQueryStringParameter("visitor", null);
		if (!sendRequest(type, params, requestUrl)) {
			if ("refresh".equals(type)) {
				listView.onRefreshComplete();
			} else {
				listView.onLoadMoreComplete();
				// Uses this.pageNumber because the parameter shadows the field, and this undoes
				// the pre-increment from onLoadMore.
				this.pageNumber--;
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
	public void getAccessNetSuccessData(String type, String info) {
		if ("refresh".equals(type)) {
			listView.onRefreshComplete();
			if (info != null) {
				HashMap<Object, Object> map = XUtilsUtil.getApply(info);
				if (map != null) {
					ResultVO result = (ResultVO) map.get("result");
					// The list is cleared before the result code is checked, so a refresh with a
					// non-success code also empties the list.
					if (!list.isEmpty())
						list.clear();
					if (result.getCode() == 1) {
						// Footer example: with pageNumber 1 and totalPage 1 the "over" hint is
						// shown, and with totalPage 3 the "load more" hint is shown.
						totalPage = (Integer) map.get("totalPage");
						list.addAll((LinkedList<ApplyVO>) map.get("list"));
						if (pageNumber >= totalPage) {
							listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						} else {
							listView.setFootContent(getResources()
									.getString(R.string.p2refresh_end_click_load_more));
						}
					} else {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					}
					adapter.notifyDataSetChanged();
				} else
					listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
			} else {
				showToast("加载失败", true);
			}
		} else if ("more".equals(type)) {
			listView.onLoadMoreComplete();
			if (info != null) {
				HashMap<Object, Object> map = XUtilsUtil.getApply(info);
				if (map != null) {
					ResultVO result = (ResultVO) map.get("result");
					if (result.getCode() == 1) {
						// Example: with totalPage 2, loading page 3 shows "over" without appending
						// anything, and pageNumber stays at 3.
						if (pageNumber > totalPage) {
							listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						} else {
							LinkedList<ApplyVO> lists = (LinkedList<ApplyVO>) map.get("list");
							for (int i = 0; i < lists.size(); i++) {
								list.add(lists.get(i));
							}
							adapter.notifyDataSetChanged();
							if (pageNumber == totalPage) {
								listView.setFootContent(getResources().getString(
										R.string.p2refresh_footer_hint_over));
							} else {
								listView.setFootContent(getResources().getString(
										R.string.p2refresh_end_click_load_more));
							}
						}
					} else {
						// A non-success code undoes the page increment. The footer then shows
						// "nothing" or "over" depending on whether any rows are already shown.
						pageNumber--;
						if (list.isEmpty()) {
							listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
						} else {
							listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						}
					}
				} else {
					pageNumber--;
					if (list.isEmpty()) {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
				}
			} else {
				pageNumber--;
				showToast("加载失败", true);
			}
		}else if("verifier".equals(type)){
			// The server's description is always toasted. Only code 1 removes the stored entry,
			// which is matched by the list's remove (equals).
			cancelProgress();
			if (info != null) {
				ResultVO result = XUtilsUtil.getResult(info);
				showToast(result.getDesc(), true);
				if (result.getCode() == 1) {
					list.remove(apply);
					adapter.notifyDataSetChanged();
				}
			}else{
				showToast("审核失败", true);
			}
		}
	}

	/**
	 * Records the entry, then sends the member id, the entry id as "ids" and the given status. The
	 * progress dialog is shown first and closed here if sending fails; otherwise the "verifier"
	 * branch closes it.
	 */
	public void pass(ApplyVO apply,int status) {
		this.apply = apply;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		params.addQueryStringParameter("ids", String.valueOf(apply.getId()));
		params.addQueryStringParameter("status", String.valueOf(status));
		showProgress("提交审核中,请稍候...", true, false, null);
		if(!sendRequest("verifier", params, "https://www.volunteer-app.example/services/verifier-activity-apply.action"))
			cancelProgress();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the detail screen triggers a full reload from page 1.
		if(requestCode==VERIFIER&&resultCode==RESULT_OK){
			onRefresh();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Page start and end are reported in pairs in onResume and onPause so that time on this
        // screen is measured.
        MobclickAgent.onPageStart("ToBeVerifyActivity2");
        MobclickAgent.onResume(this);
	}
		
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("ToBeVerifyActivity2");
        MobclickAgent.onPause(this);
	}
}
