/*
 * Shows a paged list of the logged-in member's projects and opens ProjectDetailActivity with the
 * tapped project's id. processLogic builds the image loader and adapter, then starts a manual
 * refresh. The refresh listener resets pageNumber to 1, scrolls to the top, and after 300 ms calls
 * getProjectListData("refresh"); load-more increments pageNumber and calls it with "more".
 * getAccessNetSuccessData handles a reply tagged with the same string, replacing the list for
 * "refresh" and appending for "more", using pageNumber and totalPage to choose the footer.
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
import com.bravinix.volunteer.pu.adapter.ProjectListAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class MyProjectActivity extends BaseActivity {

	/**
	 * The 1-based page last requested; it is incremented before a load-more request and
	 * decremented again when that request is not sent, returns null data, or throws off the "more"
	 * path.
	 */
	private int pageNumber = 1;
	/**
	 * Stays 0 until a successful refresh stores the server's page count.
	 */
	private int totalPage = 0;
	
	private ImageView backBtn;
	private ImageView chooseBtn;
	private TextView title;
	private SingleLayoutListView myProjectList;
	private ProjectListAdapter adapter ;
	private BitmapUtils proBitmapUtils;
	/**
	 * The adapter is built around this instance, so getAccessNetSuccessData clears or appends to
	 * it rather than replacing it.
	 */
	private LinkedList<ProjectVO> list = new LinkedList<ProjectVO>();
	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.usually_listview);
		backBtn = (ImageView) getViewById(R.id.vol_back);
		title = (TextView) getViewById(R.id.vol_title);
		myProjectList = (SingleLayoutListView) getViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(this);
		myProjectList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				pageNumber = 1;
				// Jumps the list to its first row before reloading page 1, so the view matches the
				// rebuilt data.
				myProjectList.setSelectionFromTop(0, 0);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getProjectListData("refresh", pageNumber);
					}
				}, 300);
			}
		});
		myProjectList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener(){
			@Override
			public void onLoadMore() {
				// Incremented before the request so it asks for the next page.
				++pageNumber;
				getProjectListData("more", pageNumber);
			}
		});
		myProjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProjectVO vo = (ProjectVO) parent.getItemAtPosition(position);
				Intent intent = new Intent(MyProjectActivity.this, ProjectDetailActivity.class);
				// The project id is passed under the key "proId" for the detail screen to read.
				intent.putExtra("proId", vo.getId());
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		proBitmapUtils = new BitmapUtils(this);
		proBitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115); // 设置默认图片
		proBitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115); // 设置加载失败图片
		// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving thumbnail
		// memory at the cost of transparency.
		proBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		backBtn.setVisibility(View.VISIBLE);
		title.setText("项目列表");
		// The adapter is created and attached only once, so a repeated processLogic call reuses it
		// with the same list.
		if (adapter == null) {
			adapter = new ProjectListAdapter(this, list, proBitmapUtils);
			myProjectList.setAdapter(adapter);
		}
		myProjectList.pull2RefreshManually();
	}
	
	/**
	 * 获取数据
	 */
	protected void getProjectListData(String type, int page) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID() +"");
		params.addQueryStringParameter("pageNumber", page+"");
		// When sendRequest returns false, the spinner for that mode is stopped here; for "more"
		// the page counter is also rolled back so the next load-more asks for the same page again.
		if (!sendRequest(type, params, "https://www.volunteer.example/services/my-org-projects.action")) {
			if ("refresh".equals(type)) {
				myProjectList.onRefreshComplete();
			} else {
				myProjectList.onLoadMoreComplete();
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
		}
	}

	@Override
	public void getAccessNetSuccessData(String type, String data) {
		// The spinner is stopped before any parsing, so it ends even on null or unparsable data.
		if ("refresh".equals(type)) {
			myProjectList.onRefreshComplete();
		} else {
			myProjectList.onLoadMoreComplete();
		}
		if ("refresh".equals(type)) {
			// On a failed refresh the list keeps its previous rows and only a toast is shown.
			if (data == null) {
				showToast("加载失败", true);
				return;
			}
			HashMap<Object, Object> resultMap  = XUtilsUtil.getProjectList(data);
			if (resultMap != null) {
				ResultVO resultVO = (ResultVO) resultMap.get("result");
				//清除数据列表
				if (!list.isEmpty()) {
					// The list is emptied before the result code is checked, so a non-success
					// refresh leaves an empty list with the "nothing" footer once the adapter is
					// notified below.
					list.clear();
				}
				if (resultVO != null && resultVO.getCode() == 1) {
					totalPage = (Integer) resultMap.get("totalPage");
					list.addAll((LinkedList<ProjectVO>) resultMap.get("list"));
					// Example: totalPage 4 with pageNumber 1 offers "load more"; a totalPage of 0
					// or 1 shows "all loaded".
					if (pageNumber >= totalPage) {
						myProjectList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					} else {
						myProjectList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					myProjectList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}
				adapter.notifyDataSetChanged();
			} else {
				myProjectList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
			}
		} else if ("more".equals(type)) {
			if (data == null) {
				// Rolls back the increment made by the load-more listener so the next attempt
				// retries the same page.
				pageNumber--;
				showToast("加载失败", true);
				return;
			}
			HashMap<Object, Object> resultMap  = XUtilsUtil.getProjectList(data);
			if (resultMap != null) {
				ResultVO resultVO = (ResultVO) resultMap.get("result");
				if (resultVO.getCode() == 1) {
					// Past the last page nothing is appended; e.g. totalPage 2 and pageNumber 3
					// only sets the "all loaded" footer.
					if (pageNumber > totalPage) {
						myProjectList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					} else {
						LinkedList<ProjectVO> moreList = (LinkedList<ProjectVO>) resultMap.get("list");
						for (ProjectVO vo : moreList) {
							list.add(vo);
						}
						adapter.notifyDataSetChanged();
						if (pageNumber == totalPage) {
							myProjectList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						} else {
							myProjectList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
						}
					}
				} else {
					// The footer says "nothing" only when no rows were ever loaded; otherwise it
					// says "all loaded", and pageNumber is left as incremented.
					if (list.isEmpty()) {
						myProjectList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else {
						myProjectList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
				}
			} else {
				if (list.isEmpty()) {
					myProjectList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				} else {
					myProjectList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}
			}
			
			
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计 Activity
		MobclickAgent.onPageStart("MyProjectActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计 Activity
		MobclickAgent.onPageEnd("MyProjectActivity");
		MobclickAgent.onPause(this);
	}

}
