/*
 * Lists the organizations the signed-in member manages, in a paged pull-to-refresh list, and lets
 * the member create a new one. loadOrgData builds the page and member query and hands it to
 * sendRequest with a "refresh" or "more" tag. Replies come back through getAccessNetSuccessData,
 * which branches on that same tag to either replace orgList or append to it. orgPageNumber moves
 * forward only after a non-empty "more" page. Tapping a row launches a mini program for that group
 * and then closes this screen. A successful create returns here and starts a new refresh.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.MemberOrganizationAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我管理的组织
 */
public class MyManagerOrgActivity extends BaseActivity {

	private ImageView backBtn;
	private TextView title; // 标题
	private SingleLayoutListView listView;
	/**
	 * The adapter is built over this list, so loads change it in place rather than replacing it.
	 */
	private ArrayList<OrganizationVO> orgList = new ArrayList<OrganizationVO>();
	private MemberOrganizationAdapter adapter;
	/**
	 * This is the last page confirmed loaded. Load-more asks for the next one, and it advances
	 * only when that page returns rows.
	 */
	private int orgPageNumber = 1; // 起始页
	private BitmapUtils bitmapUtils;
	/**
	 * This request code ties the create-organization result back to onActivityResult.
	 */
	private static final int CREATE_TAG = 100;// 创建组织成功的返回

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.my_manager_org);
		backBtn = getViewById(R.id.vol_back);
		title = getViewById(R.id.vol_title);
		listView = getViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(this);
		findViewById(R.id.createBtn).setOnClickListener(this);
		// 下拉刷新
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				orgPageNumber = 1;
				// The refresh request is sent after a 500 ms delay on a Handler, rather than
				// straight from the listener callback.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						loadOrgData("refresh", orgPageNumber);
					}
				}, 500);
			}
		});
		// 加载更多
		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The field itself is not changed here. If this request fails or returns an empty
				// page, the next load-more asks for the same page again.
				loadOrgData("more", orgPageNumber + 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrganizationVO organizationVO = (OrganizationVO) parent.getItemAtPosition(position);

				showToastDefault("跳转小程序");
				IWXAPI api = WXAPIFactory.createWXAPI(MyManagerOrgActivity.this, "YOUR_WECHAT_APP_ID");
				WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
				req.userName = "YOUR_MINI_PROGRAM_ID";
				NativeMemberVO nativeMemberVOFromString = SPUtils.getMemberFromShared();
				// The mini-program path carries a fixed channel, the member id from shared
				// preferences, and the tapped row's group code as query parameters.
				String path = "pages/index/index?channel=1003&memberCode="
						+ nativeMemberVOFromString.getMemberID()
						+ "&groupCode="
						+ organizationVO.getGroupCode();
				req.path = path;
				// This requests the release build of the mini program.
				req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
				api.sendReq(req);
				// The screen closes 1500 ms after the request is sent. The delay runs on the main
				// looper because finish must run on the UI thread.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						MyManagerOrgActivity.this.finish();
					}
				}, 1500);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, which halves the
		// memory used by decoded logos.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		backBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("我管理的组织");
		
		// The adapter is created once and bound to orgList before the first refresh, so replies
		// only need notifyDataSetChanged.
		if (adapter == null) {
			adapter = new MemberOrganizationAdapter(this, orgList, bitmapUtils);
			listView.setAdapter(adapter);
		}
		listView.pull2RefreshManually();
	}

	/**
	 * 加载组织数据
	 */
	private void loadOrgData(String type, int pageNumber) {
		CustomRequestParams _params = new CustomRequestParams();
		_params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
		NativeMemberVO member = SPUtils.getMemberFromShared();
		_params.addQueryStringParameter("memberId", member.getMemberID());
		String url = "https://www.volunteer.example/services/v1/member-org-admin-list.action";
		// The type string doubles as the reply tag. getAccessNetSuccessData matches it against
		// "refresh" and "more".
		boolean isSend = sendRequest(type, _params, url);
		// When sendRequest reports false, the pending refresh or load-more state is ended here,
		// because no tagged reply will do it.
		if (!isSend) {
			if ("refresh".equals(type)) {
				listView.onRefreshComplete();
			} else if ("more".equals(type)) {
				listView.onLoadMoreComplete();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			this.finish();
			break;
		case R.id.createBtn:
			startActivityForResult(new Intent(this, RegisterOrgActivity.class), CREATE_TAG);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page name is the class name. It must match the name used in
		// onPause.
		MobclickAgent.onPageStart("MyManagerOrgActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyManagerOrgActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void getAccessNetSuccessData(String tag, String msg) {
		// Each branch stops its own indicator before checking for an empty message, so even an
		// empty reply ends the loading state.
		if ("refresh".equals(tag)) {
			listView.onRefreshComplete();
			if (StringUtils2.isEmpty(msg)) {
				return;
			}
			HashMap<Object, Object> organizations = XUtilsUtil.getOrganizations(msg);
			if (organizations != null) {
				ResultVO result = (ResultVO) organizations.get("result");
				// Code 1 is the only result treated as success.
				if (result.getCode() == 1) {
					if (!orgList.isEmpty())
						orgList.clear();
					orgList.addAll((ArrayList<OrganizationVO>) organizations.get("lists"));

					// Every refreshed organization is marked with user type 2 before the adapter
					// redraws.
					for (OrganizationVO item : orgList) {
						item.setUserType(2);
					}
					adapter.notifyDataSetChanged(); // refresh
					// A refresh has no page total, so any non-empty first page offers load more.
					// The end is found only when a later page comes back empty.
					if (orgList.isEmpty()) {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						listView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}
			} else {
				listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
			}
		} else if ("more".equals(tag)) {
			listView.onLoadMoreComplete();
			if (StringUtils2.isEmpty(msg)) {
				return;
			}
			HashMap<Object, Object> organizations = XUtilsUtil.getOrganizations(msg);
			if (organizations != null) {
				ResultVO result = (ResultVO) organizations.get("result");
				if (result.getCode() == 1) {
					ArrayList<OrganizationVO> arrayList = (ArrayList<OrganizationVO>) organizations
							.get("lists");
					for (OrganizationVO item : arrayList) {
						orgList.add(item);
					}
					adapter.notifyDataSetChanged(); // refresh
					// An empty page marks the end without advancing the counter. For example, if
					// orgPageNumber is 1 and page 2 returns no rows, it stays 1 and the footer
					// says over. If page 2 returns rows, it becomes 2.
					if (arrayList.isEmpty()) {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					} else {
						orgPageNumber++;
						listView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					// A failed or unparsable load-more shows "nothing" only when no rows exist.
					// Otherwise it keeps the current rows and reports the end.
					if (orgList.isEmpty()) {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
				}
			} else {
				if (orgList.isEmpty()) {
					listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				} else {
					listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This re-runs the refresh only when the create screen returned RESULT_OK for this request
		// code, so a cancelled create leaves the list untouched.
		if (requestCode == CREATE_TAG && resultCode == Activity.RESULT_OK) {
			// 刷新自己
			listView.pull2RefreshManually();
		}
	}
}
