/*
 * Lets the user pick a project of the organisation given by the orgId extra, from a paged
 * pull-to-refresh list. Refresh and load-more requests go to one endpoint with orgId and
 * pageNumber. getAccessNetSuccessData then replaces or extends the shared lists, keeping
 * pageNumber and totalPage in step. Tapping a row, or the cancel button, puts a ProjectVO under
 * the project extra of the launching intent and returns it with RESULT_OK.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.TagSetAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 选择所属项目
 *
 */
public class ProjectSetActivity extends BaseActivity {
	
	private ImageView backImg;
	private TextView title, cancleBtn;
	
	private SingleLayoutListView listView;
	private TagSetAdapter adapter;
	/**
	 * Reset to 1 on refresh, incremented before each load-more, and stepped back on any path that
	 * adds no page.
	 */
	private int pageNumber = 1; // 当前显示页数
	private int totalPage = 0;	// 总共的页数
	/**
	 * Shared with TagSetAdapter and changed in place, followed by notifyDataSetChanged.
	 */
	private LinkedList<Object> lists = new LinkedList<Object>();
	
	/**
	 * The launching intent, reused as the result so the caller gets its own extras back along with
	 * project.
	 */
	private Intent intent;
	private int orgId;

	@Override
	protected void getIntentData() {
		intent = getIntent();
		// Without an orgId extra, requests are sent with orgId 0.
		orgId = intent.getIntExtra("orgId", 0);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.usually_listview_line);
		
		backImg = (ImageView) getViewById(R.id.vol_back);
		title = (TextView) getViewById(R.id.vol_title);
		cancleBtn = (TextView) getViewById(R.id.completion_info_btn);
		listView = (SingleLayoutListView) getViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		backImg.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ProjectVO vo = (ProjectVO) parent.getItemAtPosition(position);
				// The tapped ProjectVO goes back to the caller as the project extra.
				intent.putExtra("project", vo);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		// 下拉刷新方法
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			// 刷新的时候加载
			@Override
			public void onRefresh() {
				// Each refresh restarts at page 1; the request is sent 300 ms later.
				pageNumber = 1;
				// 延迟刷新数据
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getProjectListData("refresh", pageNumber);
					}
				}, 300);
			}
		});
		
		// 加载更多
		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getProjectListData("more", ++pageNumber);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		title.setText("所属项目");
		title.setVisibility(View.VISIBLE);
		
		cancleBtn.setText("取消选择");
		cancleBtn.setVisibility(View.VISIBLE);
		
		if (adapter == null) {
			adapter = new TagSetAdapter(this, lists);
			listView.setAdapter(adapter);
		}
		
		// First load goes through the refresh listener.
		listView.pull2RefreshManually();
	}
	
	/**
	 * 获取项目列表
	 * @param action
	 * @param page
	 */
	private void getProjectListData(String action, int page) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("orgId", "" + orgId);
		
		params.addQueryStringParameter("pageNumber", "" + page);
		
		// If sendRequest returns false, the indicator is ended here and a load-more increment is
		// undone.
		if (!sendRequest(action, params, "https://www.service.example/services/org-projects.action")) {
			if ("refresh".equals(action)) {
				listView.onRefreshComplete();
			} else {
				pageNumber--;
				listView.onLoadMoreComplete();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back: // 返回
			finish(); 
			break;
		case R.id.completion_info_btn: // 取消选择
			// Cancelling still returns RESULT_OK, with a placeholder project of id 0 and a fixed
			// name that stands for no project.
			ProjectVO vo = new ProjectVO();
			vo.setId(0);
			vo.setName("常规活动，无所属项目");
			intent.putExtra("project", vo);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void getAccessNetSuccessData(String action, String result) {
		if ("refresh".equals(action)) {
    		listView.onRefreshComplete();
    		// A null result ends the refresh and leaves the rows and footer as they were.
    		if (result == null) return;
    		
        	HashMap<Object, Object> orgs = XUtilsUtil.getProjectList(result);
    		
    		if (orgs != null) {
        		ResultVO resultVO = (ResultVO) orgs.get("result");
        		
        		// Old rows are cleared only when the code is 1, so a failing refresh keeps the
        		// rows already shown.
        		if (resultVO.getCode() == 1) {
        			if (!lists.isEmpty()) { 
        				lists.clear();
        			}
    				lists.addAll((LinkedList<Object>) orgs.get("list"));
    				adapter.notifyDataSetChanged();
    				
    				totalPage = (Integer) orgs.get("totalPage");
    				// Example: totalPage 4 after page 1 offers load more; totalPage 1 shows the
    				// over hint.
    				if (pageNumber >= totalPage) { // 已经加载完最后一页
    					listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
    				} else {
    					listView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
    				}
        		} else {
        			listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
        		}
        	} else {
        		listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
        	}
    	} else if ("more".equals(action)) {
    		listView.onLoadMoreComplete();
    		// Undoes the increment so the next load-more asks for the same page.
    		if (result == null) {
    			pageNumber--;
    			return;
    		}
    		
        	HashMap<Object, Object> orgs = XUtilsUtil.getProjectList(result);
    		
    		if (orgs != null) {
        		ResultVO resultVO = (ResultVO) orgs.get("result");
        		if (resultVO.getCode() == 1) {
        			// Example: with totalPage 2, a request for page 3 adds nothing and shows the
        			// over hint.
        			if (pageNumber > totalPage) {
        				listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
        				return;
        			}
        			
        			LinkedList<ProjectVO> projectList = (LinkedList<ProjectVO>) orgs.get("list");
					for (ProjectVO proList : projectList) {
						lists.add(proList);
					}
					adapter.notifyDataSetChanged();
					
					if (pageNumber == totalPage) {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					} else {
						listView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
        		} else {
        			// No rows were added, so the page is stepped back; the footer shows nothing or
        			// over depending on whether rows remain.
        			pageNumber--;
        			if (lists.isEmpty()) {
        				listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
        			} else {
        				listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
        			}
        		}
        	} else {
        		pageNumber--;
        		if (lists.isEmpty()) {
    				listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
    			} else {
    				listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
    			}
        	}
    	}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page and session tracking, ended under the same page name in onPause.
		MobclickAgent.onPageStart("ProjectSetActivity");
    	MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProjectSetActivity");
    	MobclickAgent.onPause(this);
	}
}
