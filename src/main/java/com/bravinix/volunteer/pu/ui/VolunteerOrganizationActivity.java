/*
 * Shows organizations for the chosen area as a paged list with pull-to-refresh and load-more.
 * Tapping a row opens a detail screen, and the search button opens a search screen. Requests go
 * through sendRequest with a type tag, "refresh" or "more", and getAccessNetSuccessData branches
 * on the same tag when a response body comes back. A refresh replaces list with page 1, and a
 * load-more appends the next page. pageNumber is raised before a load-more request and moved back
 * when that request cannot be sent or returns no rows.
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
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.OrganizationAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.AreaLevelVO;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class VolunteerOrganizationActivity extends BaseActivity {
	/**
	 * Page last requested, counted from 1; onRefresh resets it, and load-more raises and sometimes
	 * lowers it.
	 */
	private int pageNumber = 1;
	private BitmapUtils bitmapUtils;
	/**
	 * Area name read once in processLogic and passed to the search screen as the "name" extra.
	 */
	private String cityName;

	private OrganizationAdapter adapter;

	private ArrayList<OrganizationVO> list = new ArrayList<OrganizationVO>();

	private SingleLayoutListView listView;

	private ImageView volBack;
	private TextView title;
	private TextView searchBtn;

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.usually_listview);

		title = (TextView) getViewById(R.id.vol_title);
		volBack = (ImageView) getViewById(R.id.vol_back);
		searchBtn = (TextView) getViewById(R.id.searchBtn);
		listView = (SingleLayoutListView) getViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		volBack.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNumber=1;
				// The counter is reset at once, but the request runs 500 ms later through a
				// Handler on the calling thread's looper.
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
				// The counter advances before the request and is moved back if the request
				// yields nothing.
				pageNumber++;
				loadData("more", pageNumber);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only the organization's id is handed to the detail screen, under the "orgId"
				// extra.
				OrganizationVO vo = (OrganizationVO)parent.getItemAtPosition(position);
				Intent intent = new Intent(VolunteerOrganizationActivity.this, OrganizationDetailActivity2.class);
				intent.putExtra("orgId", vo.getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// BitmapUtils is built before the adapter, which receives it; the same icon is shown while
		// an image loads and when loading fails.
		bitmapUtils = new BitmapUtils(VolunteerOrganizationActivity.this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		// RGB_565 decodes at 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);// 设置图片的解码类型
	
		cityName=SPUtils.getChooseArea("last");
		
		title.setVisibility(View.VISIBLE);
		title.setText("志愿者组织");
		searchBtn.setVisibility(View.VISIBLE);

		if (adapter == null) {
			adapter = new OrganizationAdapter(VolunteerOrganizationActivity.this, list, bitmapUtils);
			listView.setAdapter(adapter);
		}

		listView.pull2RefreshManually();
	}

	private void loadData(String requestType, int pageNum) {
		CustomRequestParams params = new CustomRequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNum));
		// The city and area level are read from SkillDataUtil on every call, so an area change
		// takes effect on the next refresh or page.
		AreaLevelVO areaLevelVO = SkillDataUtil.getAreaLevel();
		params.addQueryStringParameter("city", areaLevelVO.getEara());
		params.addQueryStringParameter("areaLevel", areaLevelVO.getLevel()+"");
		boolean sendResult = sendRequest(requestType, params, "https://api.volunteer.example/services/org-list.action");
		// If the send fails, the matching indicator is stopped here. For a load-more the counter
		// is also moved back, for example from 3 to 2, so the next attempt asks for page 3 again.
		if (!sendResult) {
			if ("refresh".equals(requestType)) {
				listView.onRefreshComplete();
			} else if ("more".equals(requestType)) {
				listView.onLoadMoreComplete();
				pageNumber--;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			
			break;
			
		case R.id.searchBtn:
			Intent intent = new Intent(VolunteerOrganizationActivity.this, SearchOrgActivity.class);
			intent.putExtra("name", cityName);
			startActivity(intent);
			
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VolunteerOrganizationActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VolunteerOrganizationActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void getAccessNetSuccessData(String requestType, String responseData) {
		// Each branch stops its indicator before looking at the body, so the indicator ends even
		// when the body is empty.
		if ("refresh".equals(requestType)) {
			listView.onRefreshComplete();
			// An empty body on refresh leaves both the list and the footer as they were.
			if (StringUtils2.isEmpty(responseData))
				return;

			HashMap<Object, Object> map = XUtilsUtil.getOrganizations(responseData);

			if (map != null) {
				ResultVO resultVO = (ResultVO) map.get("result");

				if (resultVO.getCode() == 1) {
					if (!list.isEmpty()) {
						list.clear();
					}
					list.addAll((ArrayList<OrganizationVO>) map.get("lists"));
					adapter.notifyDataSetChanged();
					// A successful refresh with no rows shows the nothing footer instead of the
					// load-more hint.
					if (list.isEmpty()) {
						//暂无数据
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						listView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}
			}
		} else if ("more".equals(requestType)) {
			listView.onLoadMoreComplete();
			if (StringUtils2.isEmpty(responseData)) {
				pageNumber--;
				return;
			}

			HashMap<Object, Object> map = XUtilsUtil.getOrganizations(responseData);

			if (map != null) {
				ResultVO resultVO = (ResultVO) map.get("result");

				if (resultVO.getCode() == 1) {
					ArrayList<? extends Object> tempList = (ArrayList<? extends Object>) map.get("lists");
					for (int i = 0; i < tempList.size(); i++) {
						((ArrayList) list).add(tempList.get(i));
					}
					adapter.notifyDataSetChanged();
					// No page total is used here: an empty page is taken as the end of the list.
					// pageNumber is moved back so the same page is asked for again.
					if (tempList.isEmpty()) {
						pageNumber--;
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					} else {
						listView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					// On a non-success code the counter is stepped back. The footer depends on
					// earlier pages: nothing when list is empty, over when rows are already shown.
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
		}
	}

	private void initUI() {

	}
}
