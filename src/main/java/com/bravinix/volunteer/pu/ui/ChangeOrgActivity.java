/*
 * Shows the member's organizations in a paged pull-to-refresh list and returns the tapped one to
 * the caller as the "orgVO" extra with RESULT_OK. A refresh resets paging to page 1 and replaces
 * the list; load-more asks for the next page and appends it. Both go through loadOrgData, and
 * BaseActivity delivers each response to getAccessNetSuccessData with the same type tag ("refresh"
 * or "more"). orgList is shared with the adapter, so it is changed in place and the adapter is
 * then notified. Creating an organization opens RegisterOrgActivity and triggers a refresh when it
 * returns RESULT_OK.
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
import com.bravinix.volunteer.pu.adapter.MemberOrganizationAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @Title: ChangeOrgActivity.java
 * @Package com.bravinix.volunteer.pu.ui
 * @Description: 切换组织界面
 */
public class ChangeOrgActivity extends BaseActivity {

	private SingleLayoutListView listView;

	private ImageView backBtn;
	private TextView title;

	private TextView createBtn;

	private BitmapUtils bitmapUtils;

	/**
	 * The adapter is built on this same list object, so refresh and load-more must change it in
	 * place (clear, add) rather than replace it.
	 */
	private ArrayList<OrganizationVO> orgList = new ArrayList<>();
	private MemberOrganizationAdapter adapter;

	/**
	 * Page last requested, starting at 1. It is set back to 1 on refresh, increased before each
	 * load-more, and decreased again when a load-more cannot be sent or returns an empty body.
	 */
	private int orgPageNumber = 1;

	@Override
	protected void getIntentData() {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.change_org);
		backBtn = getViewById(R.id.vol_back);
		title = getViewById(R.id.vol_title);
		createBtn = getViewById(R.id.createBtn);
		listView = getViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(this);
		createBtn.setOnClickListener(this);
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Reset at once, before the delayed request runs, so a load-more fired in the
				// meantime counts up from 1.
				orgPageNumber = 1;
				// A Handler created here on the UI thread runs the refresh request 500 ms later on
				// that thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						loadOrgData("refresh", orgPageNumber);
					}
				}, 500);
			}
		});
		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Pre-increment: if page 2 is the last one loaded, page 3 is requested and the
				// counter already holds 3.
				loadOrgData("more", ++orgPageNumber);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read through the parent view, not by indexing orgList.
				OrganizationVO org = (OrganizationVO) parent.getItemAtPosition(position);
				// The intent that started this screen is reused as the result, so its extras go
				// back to the caller along with "orgVO".
				Intent intent = getIntent();
				intent.putExtra("orgVO", org);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// Loading and failed images both use the same placeholder icon. RGB_565 stores each pixel
		// in 2 bytes with no alpha channel.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		backBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("切换管理");
		// Creates the adapter only once per instance, bound to orgList.
		if (adapter == null) {
			adapter = new MemberOrganizationAdapter(this, orgList, bitmapUtils);
			listView.setAdapter(adapter);
		}
		// Starts the first load through the list's manual refresh.
		listView.pull2RefreshManually();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.createBtn:
			// The result comes back in onActivityResult under CREATE_TAG.
			startActivityForResult(new Intent(this, RegisterOrgActivity.class), CREATE_TAG);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangeOrgActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangeOrgActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取成员的组织列表
	 * 
	 * @Title: loadOrgData
	 * @param type refresh刷新 more加载
	 * @param pageNumber
	 */
	private void loadOrgData(String type, int pageNumber) {
		CustomRequestParams params = new CustomRequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
		// The member id comes from the member stored in shared preferences.
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		boolean isSuccess = sendRequest(type, params, "https://www.volunteer-platform.example/services/member-org-list.action");
		// If sendRequest returns false, no response will arrive, so the spinner is closed here.
		// For "more" the page counter is also rolled back, so the next attempt asks for the same
		// page again.
		if (!isSuccess) {
			if ("refresh".equals(type)) {
				listView.onRefreshComplete();
			} else if ("more".equals(type)) {
				orgPageNumber--;
				listView.onLoadMoreComplete();
			}
		}
	}

	@Override
	public void getAccessNetSuccessData(String type, String results) {
		// Refresh: closes the header spinner first, then replaces the whole list on a code of 1.
		// Any other outcome leaves the old rows in place and shows the "nothing" footer.
		if ("refresh".equals(type)) {
			listView.onRefreshComplete();
			if (StringUtils2.isEmpty(results)) {
				return;
			}
			HashMap<Object, Object> map = XUtilsUtil.getOrganizations(results);
			if (map != null) {
				ResultVO result = (ResultVO) map.get("result");
				if (result.getCode() == 1) {
					// Clear-then-add keeps the same list object the adapter holds.
					if (!orgList.isEmpty()) {
						orgList.clear();
					}
					orgList.addAll((ArrayList<OrganizationVO>) map.get("lists"));
					adapter.notifyDataSetChanged();
					// The footer tells the user either that there is nothing to show or that more
					// can be loaded.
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
		} else if ("more".equals(type)) {
			// Load-more: closes the footer spinner first. An empty body undoes the page increment;
			// a code of 1 appends the page's rows.
			listView.onLoadMoreComplete();
			if (StringUtils2.isEmpty(results)) {
				orgPageNumber--;
				return;
			}
			HashMap<Object, Object> map = XUtilsUtil.getOrganizations(results);
			if (map != null) {
				ResultVO result = (ResultVO) map.get("result");
				if (result.getCode() == 1) {
					ArrayList<OrganizationVO> list = (ArrayList<OrganizationVO>) map.get("lists");
					// Rows are appended after those already shown, so earlier pages stay in place.
					for (OrganizationVO l : list) {
						orgList.add(l);
					}
					adapter.notifyDataSetChanged();
					// An empty page means the end was reached, and the footer shows the "over"
					// text. In this case the counter keeps the empty page's number.
					if (list.isEmpty()) {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					} else {
						listView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					// On a failed result or an unparsed body, the footer shows "nothing" if no
					// rows exist yet, otherwise "over".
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
		switch (requestCode) {
		case CREATE_TAG:
			// Only a confirmed creation reloads the list from page 1. Cancelling leaves the list
			// as it was.
			if (resultCode == RESULT_OK) {
				listView.pull2RefreshManually();
			}
			break;
		}
	}

	/**
	 * Request code for the create-organization screen, matched in onActivityResult.
	 */
	private final static int CREATE_TAG = 100;
}
