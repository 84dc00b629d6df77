/*
 * Lists star volunteer organizations for the area stored by SkillDataUtil in a paged
 * pull-to-refresh list and opens an organization's detail screen when a row is tapped.
 * processLogic attaches the adapter and starts a manual pull; the refresh listener resets the page
 * and calls loadData, and replies come back to getAccessNetSuccessData. A refresh replaces the
 * list and a load-more appends to it. In both cases the footer hint is set from the result code
 * and from how many rows came back.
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
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.OrganizationStarAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.AreaLevelVO;
import com.bravinix.volunteer.pu.domain.OrgStarInfo;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 志愿组织之星界面
 * 
 */
public class OrganizationStarActivity extends BaseActivity {

	private SingleLayoutListView listView;
	private ImageView vol_back;
	private TextView vol_title;
	private BitmapUtils bitmapUtils;
	/**
	 * Backing list handed to the adapter; every change here is followed by notifyDataSetChanged.
	 */
	private ArrayList<OrgStarInfo> list = new ArrayList<OrgStarInfo>();
	private OrganizationStarAdapter adapter;
	/**
	 * Last page loaded successfully; reset to 1 on refresh and raised only when a load-more reply
	 * has code 1.
	 */
	private int pageNumber = 1;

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
				// Loading begins half a second after the pull gesture.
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
				// The request asks for the page after the current one, so the first load-more after
				// a refresh asks for page 2. The page number is increased only when that page loads.
				loadData("more", pageNumber + 1);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OrgStarInfo entity = (OrgStarInfo) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(
						OrganizationStarActivity.this,
						OrganizationDetailActivity2.class);
				// The detail screen receives the id of the organization object held by the tapped
				// row.
				intent.putExtra("orgId", entity.getOrgVO().getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("志愿组织之星");

		if (adapter == null) {
			adapter = new OrganizationStarAdapter(OrganizationStarActivity.this,
					list, bitmapUtils);
			listView.setAdapter(adapter);
		}
		// The manual pull fires the refresh listener, which loads page 1.
		listView.pull2RefreshManually();
	}

	private void loadData(String key, int pageNumber) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
		// Each request carries the stored area name and its level, turned into text by string
		// concatenation.
		AreaLevelVO avo = SkillDataUtil.getAreaLevel();
		params.addQueryStringParameter("city", avo.getEara());
		params.addQueryStringParameter("areaLevel", avo.getLevel()+"");
		boolean isSend = sendRequest(key, params,
				"https://www.volunteer-app.example/services/more-org-stars.action");
		// If nothing was sent, no reply will close the indicator, so it is closed here for the
		// matching key.
		if (!isSend) {
			if ("refresh".equals(key)) {
				listView.onRefreshComplete();
			} else if ("more".equals(key)) {
				listView.onLoadMoreComplete();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getAccessNetSuccessData(String key, String result) {
		// The key is the one loadData was called with and chooses between replacing and appending.
		if ("refresh".equals(key)) {
			listView.onRefreshComplete();
			if (StringUtils2.isEmpty(result)) {
				return;
			}
			// 请求成功
			HashMap<Object, Object> map = XUtilsUtil.getOrgStarInfo(result);
			if (map != null) {
				ResultVO resultVO = (ResultVO) map.get("result");
				// The old rows are cleared only when the result code is 1, so a rejected refresh
				// leaves the earlier rows shown under a "nothing" hint.
				if (resultVO.getCode() == 1) {
					if (!list.isEmpty()) {
						list.clear();
					}
					// After the swap, an empty list shows "nothing" and a non-empty one shows
					// "click to load more".
					list.addAll((LinkedList<OrgStarInfo>) map.get("orgsList"));
					adapter.notifyDataSetChanged();
					if (list.isEmpty()) {
						listView.setFootContent(getResources().getString(
								R.string.p2refresh_footer_hint_nothing));
					} else {
						listView.setFootContent(getResources().getString(
								R.string.p2refresh_end_click_load_more));
					}
				} else {
					listView.setFootContent(getResources().getString(
							R.string.p2refresh_footer_hint_nothing));
				}
			} else {
				listView.setFootContent(getResources().getString(
						R.string.p2refresh_footer_hint_nothing));
			}
		} else if ("more".equals(key)) {
			// Closed before parsing so the indicator stops even for an empty reply.
			listView.onLoadMoreComplete();
			if (StringUtils2.isEmpty(result)) {
				return;
			}
			// 请求成功
			HashMap<Object, Object> map = XUtilsUtil.getOrgStarInfo(result);
			if (map != null) {
				ResultVO resultVO = (ResultVO) map.get("result");
				if (resultVO.getCode() == 1) {
					// The counter advances even when the page is empty: from page 2, an empty
					// page-3 reply sets it to 3.
					pageNumber++;
					LinkedList<OrgStarInfo> infos = (LinkedList<OrgStarInfo>) map.get("orgsList");
					for(OrgStarInfo info:infos){
						list.add(info);
					}
					adapter.notifyDataSetChanged();
					
					// An empty page means no more rows, so the footer switches to "over".
					if (infos.isEmpty()) {
						listView.setFootContent(getResources().getString(
								R.string.p2refresh_footer_hint_over));
					} else {
						listView.setFootContent(getResources().getString(
								R.string.p2refresh_end_click_load_more));
					}
				} else {
					// On a rejected reply the hint depends on the rows already shown: "nothing" if
					// there are none, "over" otherwise.
					if (list.isEmpty()) {
						listView.setFootContent(getResources().getString(
								R.string.p2refresh_footer_hint_nothing));
					} else {
						listView.setFootContent(getResources().getString(
								R.string.p2refresh_footer_hint_over));
					}
				}
			} else {
				// The same choice applies when the reply cannot be parsed into a map.
				if (list.isEmpty()) {
					listView.setFootContent(getResources().getString(
							R.string.p2refresh_footer_hint_nothing));
				} else {
					listView.setFootContent(getResources().getString(
							R.string.p2refresh_footer_hint_over));
				}
			}
		}
	}

	/**
	 * The screen takes no intent extras; it relies only on the stored area.
	 */
	@Override
	protected void getIntentData() {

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
		MobclickAgent.onPageStart("OrganizationStarActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrganizationStarActivity");
		MobclickAgent.onPause(this);
	}



}
