/*
 * Searches organizations by name within the city passed in the "name" extra, showing paged results
 * in a pull-to-refresh list. Tapping search stores the query and starts a manual refresh. The
 * refresh listener resets pageNumber to 1 and calls loadData after a short delay, and load-more
 * requests the next page. loadData sends the request through sendRequest, and
 * getAccessNetSuccessData matches each reply by its request name. A refresh reply replaces the
 * contents of orgLists and a load-more reply appends to it. pageNumber is rolled back whenever a
 * load-more page does not arrive.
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
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.adapter.OrganizationAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchOrgActivity extends BaseActivity{
	private TextView title;
	private ImageView vol_back;
	private SingleLayoutListView orgListView;
	/**
	 * The adapter is given this same list, so the handlers change it in place and then call
	 * notifyDataSetChanged.
	 */
	private ArrayList<OrganizationVO> orgLists = new ArrayList<OrganizationVO>();
	
	/**
	 * The 1-based page of the latest request. It is raised before each load-more and lowered again
	 * when that page fails or is not sent.
	 */
	private int pageNumber = 1;
	
	private OrganizationAdapter orgAdapter;
	private BitmapUtils bitmapUtils;
	
	private ImageView cleanImg;
	private TextView searchText;
	private EditText searchName;
	
	/**
	 * The query from the last search tap. Paging uses this value rather than the live text, so
	 * edits only take effect at the next search.
	 */
	private String name;
	
	/**
	 * Used both as the screen title and as the "city" request parameter.
	 */
	private String titleName;
	
	@Override
	protected void getIntentData() {
		titleName = getIntent().getStringExtra("name");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.search_org_activity);
		this.vol_back = getViewById(R.id.vol_back);
		this.title = getViewById(R.id.vol_title);
		this.orgListView = getViewById(R.id.orgListView);
		this.searchName = getViewById(R.id.searchName);
		cleanImg = getViewById(R.id.cleanImg);
		searchText = getViewById(R.id.searchText);
	}

	@Override
	protected void setListener() {
		this.vol_back.setOnClickListener(this);
		this.searchName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Emptying the box only hides the list. The data stays in orgLists until the next
				// successful refresh replaces it.
				if (StringUtils2.isEmpty(text)) {
					orgListView.setVisibility(View.GONE);
				}
			}
		});
		this.cleanImg.setOnClickListener(this);
		this.searchText.setOnClickListener(this);
		this.vol_back.setOnClickListener(this);
		orgListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNumber = 1;
				
				// pageNumber is reset before the delay, so the delayed request always asks for
				// page 1.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadData("refresh", pageNumber, name);
						
					}
				}, 500L);
			}
		});
		orgListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Pre-increment, so with page 1 shown this requests page 2.
				loadData("more", ++pageNumber, name);
			}
		});
		orgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OrganizationVO org = (OrganizationVO) parent.getItemAtPosition(position);
				Intent intent = new Intent(SearchOrgActivity.this,OrganizationDetailActivity2.class);
				intent.putExtra("orgId", org.getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// The same placeholder image is used while loading and on failure. RGB_565 stores 2 bytes
		// per pixel instead of 4.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		
		title.setText(titleName);
		
		//先隐藏listView,等第一次下来刷新了之后才显示
		orgListView.setVisibility(View.GONE);
		// The adapter is created once and bound to orgLists, which is filled later.
		if (orgAdapter == null) {
			orgAdapter = new OrganizationAdapter(this,orgLists ,bitmapUtils);
			orgListView.setAdapter(orgAdapter);
		}
	}
	
	private void refresh() {
		// Asks the list itself to refresh rather than calling loadData directly.
		orgListView.pull2RefreshManually();
	}
	
	private void loadData(String requestName, int pageNumber,String name) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
		params.addQueryStringParameter("city", titleName);
		params.addQueryStringParameter("name", name);
		// When no request goes out, the list's spinner is stopped here. A load-more that is not
		// sent undoes its increment, so a request for page 3 leaves pageNumber at 2.
		boolean sendRequest = sendRequest(requestName, params, "https://api.volunteer.example/services/search-org.action");
		if (!sendRequest) {
			if ("refresh".equals(requestName)) {
				orgListView.onRefreshComplete();
			} else if ("more".equals(requestName)) {
				this.pageNumber--;
				orgListView.onLoadMoreComplete();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Runs for every click handled here, so the keyboard is hidden before any action.
		VolunteerApplication.hideInput(SearchOrgActivity.this);
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.searchText:
			MobclickAgent.onEvent(this, "SearchOrgActivity");
			//请求网络
			if (TextUtils.isEmpty(searchName.getText())) {
				showToast("未输入任何信息,请重新输入...", true);
				return;
			}
			this.name = searchName.getText().toString();
			refresh();
			break;
		case R.id.cleanImg:
			// Clearing the text fires afterTextChanged, which hides the list.
			searchName.setText("");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("SearchOrgActivity"); 	// 统计页面
		MobclickAgent.onResume(this); 						// 统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("SearchOrgActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void getAccessNetSuccessData(String requestName,
			String successResult) {
		// requestName is the first argument that loadData passed to sendRequest.
		if ("refresh".equals(requestName)) {
			orgListView.onRefreshComplete();
			// An empty reply returns before the list is made visible, so a first search with no
			// body leaves the list hidden.
			if (StringUtils2.isEmpty(successResult)) {
				return;
			}
			orgListView.setVisibility(View.VISIBLE);
			
			HashMap<Object, Object> map = XUtilsUtil.getOrganizations(successResult);
			if (map != null) {
				ResultVO result = (ResultVO) map.get("result");
				// Code 1 means success. Any other code, or an unparseable reply, shows the
				// "nothing" footer and leaves the old rows in place.
				if (result.getCode() ==1) {
					// A refresh replaces all earlier rows with page 1.
					if (orgLists != null && !orgLists.isEmpty()) {
						this.orgLists.clear();
					}
					this.orgLists.addAll((ArrayList<OrganizationVO>)map.get("lists"));
					orgAdapter.notifyDataSetChanged();
					// The footer tells an empty result apart from a page that may have more.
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
		} else if ("more".equals(requestName)) {
			orgListView.onLoadMoreComplete();
			// An empty body rolls back the page number, so the next load-more asks for the same
			// page again.
			if (StringUtils2.isEmpty(successResult)) {
				pageNumber--;
				return;
			}
			HashMap<Object, Object> map = XUtilsUtil.getOrganizations(successResult);
			if (map != null) {
				ResultVO result = (ResultVO) map.get("result");
				if (result.getCode() ==1) {
					ArrayList<OrganizationVO> lists = (ArrayList<OrganizationVO>)map.get("lists");
					for (int i = 0; i < lists.size(); i++) {
						this.orgLists.add(lists.get(i));
					}
					orgAdapter.notifyDataSetChanged();
					// An empty page is taken as the end of the results. The footer switches to
					// "over" and pageNumber is not rolled back.
					if (lists.isEmpty()) {
						orgListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					} else {
						orgListView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					// A failing code rolls back the page. The footer then depends on whether any
					// rows were already shown.
					pageNumber--;
					if (orgLists.isEmpty()) {
						orgListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						orgListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
				}
			} else {
				// Same rollback and footer choice as a failing code when the reply cannot be
				// parsed.
				pageNumber--;
				if (orgLists.isEmpty()) {
					orgListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				} else {
					orgListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}
			}
		}
	}
}
