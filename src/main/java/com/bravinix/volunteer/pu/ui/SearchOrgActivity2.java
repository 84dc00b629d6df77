/*
 * Lets the user pick an organization, either from a paged list of all organizations or from a
 * paged name search, and hands the choice back to the caller. Two pull-to-refresh lists share the
 * screen, and the code shows only one of them at a time: orgListView for the full list and
 * searchListView for search hits. Each list has its own backing ArrayList, adapter and page
 * counter. Requests go out through sendRequest with a tag, and getAccessNetSuccessData routes each
 * reply by that tag to either replace the rows (refresh) or append them (load-more). Tapping a row
 * in either list stores a SkillVO built from that organization's name and group code in the
 * launching intent, sets RESULT_OK and finishes.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.adapter.OrganizationAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SkillVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchOrgActivity2 extends BaseActivity {

	private ImageView vol_back;
	private TextView title;
	private SingleLayoutListView orgListView;
	private Intent intent;
	private String titleName;
	/**
	 * Both row lists are handed to their adapters in processLogic and are changed in place
	 * afterwards, so notifyDataSetChanged is enough to redraw them.
	 */
	private ArrayList<OrganizationVO> searchLists = new ArrayList<OrganizationVO>();
	private ArrayList<OrganizationVO> orgLists = new ArrayList<OrganizationVO>();
	private OrganizationAdapter searchAdapter;
	private OrganizationAdapter orgAdapter;
	private BitmapUtils bitmapUtils;
	/**
	 * 1-based page of the full list last asked for: reset to 1 on refresh and raised before each
	 * load-more.
	 */
	private int pageNumber = 1;
	/**
	 * Search counterpart of pageNumber: this class only resets it to 1 on a search refresh or
	 * raises it on a search load-more.
	 */
	private int searchPageNumber = 1;
	private SingleLayoutListView searchListView;
	private EditText searchName;
	private ImageView cleanImg;
	private TextView searchText;
	/**
	 * Search text captured when the search button is tapped. Later search pages reuse it, so
	 * editing the box without tapping search again does not change what is queried.
	 */
	private String name;

	@Override
	protected void getIntentData() {
		// Kept because both item-click handlers write the chosen SkillVO into this same Intent and
		// return it through setResult.
		intent = getIntent();
		titleName = intent.getStringExtra("name");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.search_org_activity2);
		vol_back = getViewById(R.id.vol_back);
		title = getViewById(R.id.vol_title);
		orgListView = getViewById(R.id.orgListView);
		searchListView = getViewById(R.id.searchListView);
		searchName = getViewById(R.id.searchName);
		cleanImg = getViewById(R.id.cleanImg);
		searchText = getViewById(R.id.searchText);
	}

	@Override
	protected void setListener() {
		searchName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box only swaps back to the full list. searchLists keeps its old
				// rows until the next search refresh replaces them.
				if (StringUtils2.isEmpty(s.toString())) {
					searchListView.setVisibility(View.GONE);
					orgListView.setVisibility(View.VISIBLE);
				}
			}
		});
		cleanImg.setOnClickListener(this);
		searchText.setOnClickListener(this);

		vol_back.setOnClickListener(this);

		orgListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				orgListView.setVisibility(View.VISIBLE);
				orgListView.setSelection(0);
				// A refresh always restarts at page 1. The request itself is posted 500 ms later
				// on a Handler created here on the main thread.
				pageNumber = 1;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						loadData("refresh", pageNumber);
					}
				}, 500);
			}
		});

		orgListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The counter is stepped back when the request fails or gets a bad reply, so the next
				// load-more asks for this page again. A page with no rows does not restore it.
				pageNumber++;
				loadData("more", pageNumber);
			}
		});
		orgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrganizationVO item = (OrganizationVO) parent.getItemAtPosition(position);
				// The chosen organization's name and group code travel back under the "skill"
				// extra. The caller only sees it because RESULT_OK is set before finish.
				SkillVO skillVO = new SkillVO(item.getName(), item.getGroupCode());
				intent.putExtra("skill", skillVO);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		searchListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				searchListView.setVisibility(View.VISIBLE);
				searchListView.setSelection(0);
				searchPageNumber = 1;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						loadData("searchRefresh", searchPageNumber, name);
					}
				}, 500);
			}
		});

		searchListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				searchPageNumber++;
				loadData("searchMore", searchPageNumber, name);
			}
		});
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrganizationVO item = (OrganizationVO) parent.getItemAtPosition(position);
				SkillVO skillVO = new SkillVO(item.getName(), item.getGroupCode());
				intent.putExtra("skill", skillVO);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// One BitmapUtils serves both adapters. icon_115 is shown while an image loads and when it
		// fails, and RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		title.setText(titleName);
		orgListView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);

		// The null checks create each adapter only once, so a later call here keeps the adapters
		// bound to the same lists.
		if (orgAdapter == null) {
			orgAdapter = new OrganizationAdapter(SearchOrgActivity2.this, orgLists, bitmapUtils);
			orgListView.setAdapter(orgAdapter);
		}

		if (searchAdapter == null) {
			searchAdapter = new OrganizationAdapter(SearchOrgActivity2.this, searchLists, bitmapUtils);
			searchListView.setAdapter(searchAdapter);
		}
		orgListView.pull2RefreshManually();
	}

	/**
	 * Search request. The tag decides which branch of getAccessNetSuccessData handles the reply.
	 * If sendRequest returns false, the search list's refresh or load-more indicator is completed here.
	 */
	private void loadData(final String tag, final int page, final String name) {
		// The search query carries the page and the name captured in onClick. A null name is
		// passed on as-is to addQueryStringParameter.
		CustomRequestParams params = new CustomRequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(page));
		params.addQueryStringParameter("name", name);
		boolean success = sendRequest(tag, params, "https://www.service.example/services/search-org.action");
		if (!success) {
			// Any tag other than "searchMore", in practice "searchRefresh", ends the refresh
			// indicator instead.
			if ("searchMore".equals(tag)) {
				searchListView.onLoadMoreComplete();
			} else {
				searchListView.onRefreshComplete();
			}
		}
	}

	private void loadData(final String tag, final int page) {
		CustomRequestParams params = new CustomRequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(page));
		// Only sending the full-list request sends a page number and no name.
		boolean success = sendRequest(tag, params, "https://www.service.example/services/org-list.action");
		if (!success) {
			if ("more".equals(tag)) {
				pageNumber--;
				orgListView.onLoadMoreComplete();
			} else {
				orgListView.onRefreshComplete();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getAccessNetSuccessData(String tag, String json) {
		// The indicator is ended first, so it stops even when the reply is empty or cannot be
		// parsed. An empty reply returns before the rows or the footer are touched.
		if ("refresh".equals(tag)) {
			orgListView.onRefreshComplete();
			if (StringUtils2.isEmpty(json)) {
				return;
			}
			HashMap<Object, Object> map = XUtilsUtil.getOrganizations(json);
			if (map != null) {
				ResultVO resultVO = (ResultVO) map.get("result");
				// A result code of 1 counts as success and replaces all rows with the new page.
				// Any other code, or a null map, leaves the rows unchanged and shows the "nothing"
				// footer.
				if (resultVO.getCode() == 1) {
					if (orgLists != null && !orgLists.isEmpty()) {
						orgLists.clear();
					}
					orgLists.addAll((ArrayList<OrganizationVO>) map.get("lists"));
					orgAdapter.notifyDataSetChanged();
					if (orgLists.isEmpty()) {
						orgListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						orgListView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					orgListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}
			} else {
				orgListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
			}
		} else if ("more".equals(tag)) {
			orgListView.onLoadMoreComplete();
			if (StringUtils2.isEmpty(json)) {
				pageNumber--;
				return;
			}
			HashMap<Object, Object> map = XUtilsUtil.getOrganizations(json);
			if (map != null) {
				ResultVO resultVO = (ResultVO) map.get("result");
				if (resultVO.getCode() == 1) {
					ArrayList<OrganizationVO> lists = (ArrayList<OrganizationVO>) map.get("lists");
					for (int i = 0; i < lists.size(); i++) {
						((ArrayList<OrganizationVO>) orgLists).add(lists.get(i));
					}
					orgAdapter.notifyDataSetChanged();
					if (lists.isEmpty()) {
						orgListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					} else {
						orgListView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					pageNumber--;
					// On failure the footer depends on what is already shown: "nothing" when no
					// rows were ever loaded, otherwise "over".
					if (orgLists.isEmpty()) {
						orgListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						orgListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
				}
			} else {
				pageNumber--;
				if (orgLists.isEmpty()) {
					orgListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				} else {
					orgListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}
			}
		} else if ("searchRefresh".equals(tag)) {
			// Search refresh mirrors the full-list refresh: it ends the indicator first, then
			// replaces searchLists only on a code-1 reply.
			searchListView.onRefreshComplete();
			if (StringUtils2.isEmpty(json)) {
				return;
			}
			HashMap<Object, Object> map = XUtilsUtil.getOrganizations(json);
			if (map != null) {
				ResultVO resultVO = (ResultVO) map.get("result");
				if (resultVO.getCode() == 1) {
					if (searchLists != null && !searchLists.isEmpty()) {
						searchLists.clear();
					}
					searchLists.addAll((ArrayList<OrganizationVO>) map.get("lists"));
					searchAdapter.notifyDataSetChanged();
					if (searchLists.isEmpty()) {
						searchListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						searchListView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					searchListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}
			} else {
				searchListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
			}
		} else if ("searchMore".equals(tag)) {
			// Search load-more appends on a code-1 reply. None of its early return, failure or
			// empty-page paths changes searchPageNumber.
			searchListView.onLoadMoreComplete();
			if (StringUtils2.isEmpty(json)) {
				return;
			}
			HashMap<Object, Object> map = XUtilsUtil.getOrganizations(json);
			if (map != null) {
				ResultVO resultVO = (ResultVO) map.get("result");
				if (resultVO.getCode() == 1) {
					ArrayList<OrganizationVO> lists = (ArrayList<OrganizationVO>) map.get("lists");
					for (int i = 0; i < lists.size(); i++) {
						((ArrayList<OrganizationVO>) searchLists).add(lists.get(i));
					}
					searchAdapter.notifyDataSetChanged();
					// A successful page with no rows marks the end of the results with the "over"
					// footer.
					if (lists.isEmpty()) {
						searchListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					} else {
						searchListView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					if (searchLists.isEmpty()) {
						searchListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						searchListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
				}
			} else {
				if (searchLists.isEmpty()) {
					searchListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				} else {
					searchListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The soft keyboard is hidden for every click, including back and clear.
		VolunteerApplication.hideInput(SearchOrgActivity2.this);
		switch (v.getId()) {
		case R.id.searchText:
			// A blank box shows a toast and keeps whichever list is visible. It also leaves name
			// as it was.
			if (TextUtils.isEmpty(searchName.getText())) {
				showToast("未输入任何需要查询信息...", true);
				return;
			}
			searchListView.setVisibility(View.VISIBLE);
			orgListView.setVisibility(View.GONE);
			name = searchName.getText().toString();
			// The search list's refresh path reads name, so name must be set before this call.
			searchListView.pull2RefreshManually();
			break;
		case R.id.cleanImg:
			searchListView.setVisibility(View.GONE);
			orgListView.setVisibility(View.VISIBLE);
			// setText("") also fires afterTextChanged above, which repeats the same swap back to
			// the full list.
			searchName.setText("");
			break;
		case R.id.vol_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name started here is ended with the same string in onPause, which keeps the
		// analytics start and end calls paired.
		MobclickAgent.onPageStart("SearchOrgActivity2");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchOrgActivity2");
		MobclickAgent.onPause(this);
	}

}
