/*
 * Shows an organization's pending volunteer membership applications in a paged pull-to-refresh
 * list and lets a reviewer approve or refuse them. processLogic attaches the adapter to
 * listMembers and starts a manual pull, whose refresh listener calls loadData, which hands the
 * request to sendRequest. Replies arrive in getAccessNetSuccessData, which either replaces the
 * list (refresh) or appends to it (more) and sets the footer hint. Tapping a row opens the detail
 * screen with request code 100, and an OK result there triggers a new refresh. setPassOrRefuse
 * sends a verdict on its own HTTP call and drops the entry from the list when the server accepts
 * it.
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.OrganizationMemberApplyAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.domain.OrgMemberListEntity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 待审核志愿者界面
 *
 */
public class OrganizationMemberApply extends BaseActivity {

	private SingleLayoutListView listView;
	private ImageView vol_back;
	private TextView vol_title;
	private BitmapUtils bitmapUtils;
	/**
	 * Backing list for the adapter; it is only changed on the callbacks below, each followed by
	 * notifyDataSetChanged so the view matches.
	 */
	private LinkedList<OrgMemberListEntity> listMembers = new LinkedList<OrgMemberListEntity>();
	private OrganizationMemberApplyAdapter adapter;
	/**
	 * Last page that loaded successfully; reset to 1 on refresh and advanced only by a successful
	 * load-more.
	 */
	private int pageNumber = 1;
	/**
	 * Defaults to 0 when the intent carries no orgId extra; sent with every list request.
	 */
	private int orgId;
	/**
	 * Passed unchanged to both the adapter and the detail screen.
	 */
	private int isAPPLY_MEMBER;

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		orgId = intent.getIntExtra("orgId", 0);
		isAPPLY_MEMBER = intent.getIntExtra("isAPPLY_MEMBER", 0);
	}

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
				// The request starts half a second after the pull, not at once.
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
				// The next page is requested; the page number is increased only when it loads.
				// After a refresh loads page 1, the first load-more asks for page 2.
				loadData("more", pageNumber + 1);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row with no entity or no application content is ignored rather than opening an
				// empty detail screen.
				OrgMemberListEntity entity = (OrgMemberListEntity) parent.getItemAtPosition(position);
				if (entity == null) {
					return;
				}
				ApplyVO apply = entity.getmContent();
				if (apply == null) {
					return;
				}
				Intent intent = new Intent(OrganizationMemberApply.this,
						VerifierDetailActivity.class);
				intent.putExtra("apply", apply);
				intent.putExtra("type", "organizationMemberApply");
				intent.putExtra("isAPPLY_MEMBER", isAPPLY_MEMBER);
				// Request code 100 is the one onActivityResult checks before refreshing.
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_me41);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_me41);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("待审核志愿者");

		if (adapter == null) {
			adapter = new OrganizationMemberApplyAdapter(this, listMembers,
					bitmapUtils, isAPPLY_MEMBER);
			listView.setAdapter(adapter);
		}
		// The manual pull fires the refresh listener, so the first page loads the same way as a
		// user pull.
		refresh();
	}

	private void refresh() {
		listView.pull2RefreshManually();
	}

	private void loadData(String key, int pageNumber) {
		CustomRequestParams params = new CustomRequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
		params.addQueryStringParameter("orgId", String.valueOf(orgId));
		// The visitor parameter carries the stored member ID only when logged in; otherwise it is
		// added with a null value.
		if (Util.getApp().isLogin()) {
			params.addQueryStringParameter("visitor", SPUtils
					.getMemberFromShared().getMemberID());
		} else {
			params.addQueryStringParameter("visitor", null);
		}
		boolean isSend = sendRequest(key, params,
				"https://www.volunteer-app.example/services/org-member-applys.action");
		// When sendRequest returns false, no reply will arrive, so the spinner for this key is
		// closed here to keep the list from staying in its loading state.
		if (!isSend) {
			if ("refresh".equals(key)) {
				listView.onRefreshComplete();
			} else if ("more".equals(key)) {
				listView.onLoadMoreComplete();
			}
		}
	}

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
		// 统计屏显时长
		MobclickAgent.onPageStart("OrganizationMemberApply");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrganizationMemberApply");
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getAccessNetSuccessData(String URL, String result) {
		// The first argument is the key given to loadData ("refresh" or "more"), not an address,
		// and it selects replace versus append.
		if ("refresh".equals(URL)) {
			listView.onRefreshComplete();
			if (StringUtils2.isEmpty(result)) {
				return;
			}
			HashMap<Object, Object> map = XUtilsUtil.getOrgMembers(result);
			if (map != null) {
				// The old rows are cleared as soon as the reply parses, before the result code is
				// checked, so a refresh that the server rejects leaves the list empty.
				if (!listMembers.isEmpty()) {
					listMembers.clear();
				}
				ResultVO resultVO = (ResultVO) map.get("result");
				if (resultVO == null) {
					// Still notified so the view drops the rows cleared above.
					adapter.notifyDataSetChanged();
					return;
				}
				if (resultVO.getCode() == 1) {
					LinkedList<OrgMemberListEntity> list = (LinkedList<OrgMemberListEntity>) map.get("lists");

					// With a result code of 1 the page-1 rows replace the list; zero rows shows
					// the "nothing" hint, otherwise the "click to load more" hint.
					listMembers.addAll(list);
					if (listMembers.isEmpty()) {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						listView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}
				adapter.notifyDataSetChanged();
			} else {
				listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
			}
		} else if ("more".equals(URL)) {
			// The load-more indicator is closed before any parsing so an empty or bad reply cannot
			// leave it spinning.
			listView.onLoadMoreComplete();
			if (StringUtils2.isEmpty(result)) {
				return;
			}
			
			HashMap<Object, Object> map = XUtilsUtil.getOrgMembers(result);
			if (map != null) {
				ResultVO resultVO = (ResultVO) map.get("result");
				if (resultVO == null) {
					return;
				}
				if (resultVO.getCode() == 1) {
					// The page counter moves up even when the returned page is empty: at page 2,
					// an empty page-3 reply sets pageNumber to 3, and the next load-more asks for
					// 4.
					pageNumber++;
					LinkedList<OrgMemberListEntity> list = (LinkedList<OrgMemberListEntity>) map.get("lists");
					for(OrgMemberListEntity m:list){
						listMembers.add(m);
					}
					adapter.notifyDataSetChanged();
					// An empty page means the end was reached, so the "over" hint replaces "load
					// more".
					if (list.isEmpty()) {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					} else {
						listView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					// On a rejected or unparsable load-more, the hint depends on what is already
					// shown: "nothing" for an empty list, "over" otherwise.
					if (listMembers.isEmpty()) {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
				}
			} else {
				if (listMembers.isEmpty()) {
					listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				} else {
					listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}
			}
		}
	}

	/**
	 * 提交审核结果，成功后从列表中移除该申请
	 *
	 * @param ifPass
	 *            审核状态
	 * @param member
	 *            被审核的申请
	 */
	public void setPassOrRefuse(final int ifPass,
			final OrgMemberListEntity member) {
		RequestParams params = new RequestParams();
		// The reviewer's ID comes from the stored member, while orgId and moId come from the
		// application being judged.
		params.addQueryStringParameter("memberId", SPUtils
				.getMemberFromShared().getMemberID());
		params.addQueryStringParameter("orgId", String.valueOf(member
				.getmContent().getOrgId()));
		params.addQueryStringParameter("moId",
				String.valueOf(member.getmContent().getId()));
		params.addQueryStringParameter("status", String.valueOf(ifPass));

		// This call does not go through sendRequest, so its reply never reaches
		// getAccessNetSuccessData and is handled in the callback below.
		MyHttpUtils utils = new MyHttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://www.volunteer-app.example/services/verifier-org-member-apply.action",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgress("操作中,请稍候...", true, false, null);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						cancelProgress();
						// The server's message is shown whatever the code; the row is removed only
						// on code 1, and remove matches the same entity object passed in.
						ResultVO resultVO = XUtilsUtil.getResult(responseInfo.result);
						showToast(resultVO.getDesc(), true);
						if (resultVO.getCode() == 1) {
							listMembers.remove(member);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The progress dialog is closed on both success and failure paths.
						cancelProgress();
						showToast(
								getResources().getString(R.string.netException),
								true);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result for request code 100 that came back with RESULT_OK reloads the list from
		// page 1.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			refresh();
		}
	}

}
