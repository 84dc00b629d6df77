/*
 * Shows a paged, pull-to-refresh list of projects with a right-side drawer of filters: an activity
 * list, a type grid, two funding-status buttons and a cancel option. Each filter choice sets
 * currentClick and requestUrl, closes the drawer and, after a delay, starts a manual refresh.
 * getProjectListData turns currentClick into query parameters and sends the request tagged
 * "refresh" or "more". getAccessNetSuccessData reads that tag to either replace or extend the
 * shared project list, keeping pageNumber, totalPage and the footer text in step. Tapping a
 * project opens ProjectDetailActivity with its id.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.ProActivityListAdapter;
import com.bravinix.volunteer.pu.adapter.ProTypeGridAdapter;
import com.bravinix.volunteer.pu.adapter.ProjectListAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ProjectTypeVO;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SaleActivityVO;
import com.bravinix.volunteer.pu.drag.RightDragLayout;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

import m.framework.utils.Utils;

/**
 * 项目列表，可按参加活动、项目类别、筹款状态筛选
 * 
 */
public class ProjectListActivity extends BaseActivity {
	private RightDragLayout dragLayout;
	private ScrollView rightMenu;
	private ImageView backBtn, chooseBtn;
	private TextView title;
	
	private ListView saleActivityListView;
	private TextView cancelChooseTextView;
	private GridView proTypeGrid;
	private ImageView raiseBtn, notRaiseBtn;
	
	private SingleLayoutListView listView;
	private ProjectListAdapter adapter;
	/**
	 * Page last requested: reset to 1 on refresh, incremented before each load-more request, and
	 * decremented again when that request is not sent or adds no page.
	 */
	private int pageNumber = 1; // 当前显示页数
	/**
	 * Set only from successful refresh responses; load-more responses compare pageNumber against
	 * it but never update it.
	 */
	private int totalPage = 0;	// 总共的页数
	/**
	 * Backing list shared with ProjectListAdapter; it is changed in place and the adapter
	 * notified, so it must not be replaced by a new instance.
	 */
	private LinkedList<ProjectVO> list = new LinkedList<ProjectVO>();
	
	
	private BitmapUtils proBitmapUtils;
	private ProActivityListAdapter proActivityAdapter;
	/**
	 * Backing list of ProActivityListAdapter, refilled only from unfiltered refresh responses.
	 */
	private LinkedList<SaleActivityVO> saList = new LinkedList<SaleActivityVO>();
	
	private ProTypeGridAdapter proTypeAdapter;
	/**
	 * Pixel sizes set in processLogic that decide the type grid's column count; they are zero
	 * until processLogic runs.
	 */
	private int mImageThumbSize, mImageThumbSpacing;
	
	private int currentClick = 0; // 目前是什么筛选方式，1表示参加活动，2表示项目类别，3、4表示按筹款状态筛选，0表示全部
	/**
	 * Endpoint for the next request; every filter handler changes it together with currentClick,
	 * so the two must stay paired.
	 */
	private String requestUrl = "https://www.service.example/services/more-sale-project.action"; // 项目列表默认连接
	
	// 上一次选择参加活动或者项目类别
	private SaleActivityVO currentSaleActivity = null;
	/**
	 * Read only in the matching mode: the activity's id when currentClick is 1, the type's name
	 * when it is 2; each is set by the same handler that sets that mode.
	 */
	private ProjectTypeVO currentProjectType = null;
	
	@Override
	protected void getIntentData() {
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.project_list_activity);
		
		dragLayout = (RightDragLayout) getViewById(R.id.dragLayout);
		rightMenu = (ScrollView) getViewById(R.id.rightMenu);
		backBtn = (ImageView) getViewById(R.id.vol_back);
		title = (TextView) getViewById(R.id.vol_title);
		chooseBtn = (ImageView) getViewById(R.id.chooseBtn);
		saleActivityListView = (ListView) getViewById(R.id.saleActivityListView);
		cancelChooseTextView = (TextView) getViewById(R.id.cancelChooseTextView);
		proTypeGrid = (GridView) getViewById(R.id.proTypeGrid);
		raiseBtn = (ImageView) getViewById(R.id.raiseBtn);
		notRaiseBtn = (ImageView) getViewById(R.id.notRaiseBtn);
		listView = (SingleLayoutListView) getViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		// 抽屉滑动监听
		dragLayout.setDragListener(new RightDragLayout.DragListener() {
			@Override
			public void onOpen() {
			}

			@Override
			public void onDrag(float percent) {
				// Fades the filter button as the drawer opens; percent 0.25 gives alpha 0.75, and
				// a fully open drawer hides it.
				ViewHelper.setAlpha(chooseBtn, 1f - percent);
			}

			@Override
			public void onClose() {
			}
		});
		
		backBtn.setOnClickListener(this);
		chooseBtn.setOnClickListener(this);
		cancelChooseTextView.setOnClickListener(this);
		raiseBtn.setOnClickListener(this);
		notRaiseBtn.setOnClickListener(this);
		
		// 布局完成后根据网格宽度计算每项的高度
        proTypeGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
                @Override  
                public void onGlobalLayout() {  
                        // Integer division already truncates, so floor has no effect. Example: a
                        // 1100 px grid with 150 px thumbs and 15 px spacing gives 1100/165 = 6
                        // columns, each item 1100/6 - 15 = 168 px high.
                        final int numColumns = (int) Math.floor(proTypeGrid  
                                        .getWidth() / (mImageThumbSize + mImageThumbSpacing));  
                        // Width is 0 before a real layout, so the listener stays registered until
                        // a positive column count appears, then removes itself so the height is
                        // set once.
                        if (numColumns > 0) {  
                                final int columnWidth = (proTypeGrid.getWidth() / numColumns) - mImageThumbSpacing;  
                                proTypeAdapter.setItemHeight(columnWidth);  
                                proTypeGrid.getViewTreeObserver()  
                                                .removeGlobalOnLayoutListener(this);  
                        }  
                }  
        }); 
        
		// 项目类别
        proTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				currentClick = 2; // 表示项目类型筛选
				// Kept so getProjectListData can send this type's name as the type parameter.
				currentProjectType = (ProjectTypeVO) parent.getItemAtPosition(position);
				requestUrl = "https://www.service.example/services/filte-sale-project-by-type.action";
				
				dragLayout.close();
				
				// 延迟刷新数据
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.pull2RefreshManually();
					}
				}, 500);
			}
		});
        
	
        // 参加活动
        saleActivityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentClick = 1; // 表示参加活动筛选
				// Kept so getProjectListData can send this activity's id as actId.
				currentSaleActivity = (SaleActivityVO) parent.getItemAtPosition(position);
				requestUrl = "https://www.service.example/services/filte-sale-project-by-activity.action";
				
				dragLayout.close();
				
				// 延迟刷新数据
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.pull2RefreshManually();
					}
				}, 500);
			}
		});
		
		// 下拉刷新方法
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			// 刷新的时候加载
			@Override
			public void onRefresh() {
				// A refresh always restarts at page 1 and scrolls to the top, so its response
				// replaces the list instead of appending.
				pageNumber = 1;
				listView.setSelectionFromTop(0, 0);
				// 延迟刷新数据
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getProjectListData(currentClick, "refresh", pageNumber);
					}
				}, 300);
			}
		});
		
		// 加载更多
		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Pre-increments so the field already names the page being fetched; after a
				// refresh on page 1 this requests page 2, and failure paths step it back.
				getProjectListData(currentClick, "more", ++pageNumber);
			}
		});
		
		// 项目列表
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ProjectVO vo = (ProjectVO) parent.getItemAtPosition(position);
				Intent intent = new Intent(ProjectListActivity.this, ProjectDetailActivity.class);
				// Only the project's id is handed to the detail screen, under the key proId.
				intent.putExtra("proId", vo.getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// 产品图片仓库
		proBitmapUtils = new BitmapUtils(this);
		// One placeholder serves both while loading and on failure; RGB_565 uses two bytes per
		// pixel instead of four for the thumbnails.
		proBitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		proBitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		proBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		
		// At 3x density these 50 dp and 5 dp sizes become 150 px and 15 px.
		mImageThumbSize = Utils.dipToPx(this, 50);
        mImageThumbSpacing = Utils.dipToPx(this, 5);
		
        // The drawer menu takes 70% of the screen width, 756 px on a 1080 px screen.
        rightMenu.setLayoutParams(new RelativeLayout.LayoutParams((int)(Utils.getScreenWidth(this)*0.7), RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		backBtn.setVisibility(View.VISIBLE);
		title.setText("项目列表");
		
		chooseBtn.setVisibility(View.VISIBLE);
		
		// 参加活动
		if (proActivityAdapter == null) {
			// Adapters are created once and bound to the shared lists; later data changes only
			// notify them.
			proActivityAdapter = new ProActivityListAdapter(this, saList);
			saleActivityListView.setAdapter(proActivityAdapter);
		}
		
		// 项目类别网格
		if (proTypeAdapter == null) {
			proTypeAdapter = new ProTypeGridAdapter(this);
			proTypeGrid.setAdapter(proTypeAdapter);
		}
		
		if (adapter == null) {
			adapter = new ProjectListAdapter(this, list, proBitmapUtils);
			listView.setAdapter(adapter);
		}
		
		// First load goes through the same refresh listener as pull-to-refresh, in mode 0 with the
		// default endpoint.
		listView.pull2RefreshManually();
	}
	
	/**
	 * 获取项目列表
	 * @param currentCli
	 * @param action
	 * @param page
	 */
	protected void getProjectListData(int currentCli, String action, int page) {
		// Mode 1 sends actId, mode 2 sends the type name, modes 3 and 4 send type 2 and type 1 to
		// the funding endpoint, and mode 0 adds only the page number.
		RequestParams params = new RequestParams();
		
		// 筛选方式,1表示参加活动，2表示项目类别，3、4表示按筹款状态筛选，0表示全部
		if (currentCli == 1) {
			params.addQueryStringParameter("actId", "" + currentSaleActivity.getId());
		} else if (currentCli == 2) {
			params.addQueryStringParameter("type", currentProjectType.getName());
		} else if (currentCli == 3) {
			params.addQueryStringParameter("type", "2");
		} else if (currentCli == 4) {
			params.addQueryStringParameter("type", "1");
		}
		
		params.addQueryStringParameter("pageNumber", "" + page);
		// When sendRequest returns false, the open refresh or load-more indicator is ended here,
		// and a load-more page increment is undone so the next attempt asks for the same page.
		if (!sendRequest(action, params, requestUrl)) {
			if ("refresh".equals(action)) {
				listView.onRefreshComplete();
			} else {
				listView.onLoadMoreComplete();
				pageNumber--;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back: // 返回
			finish(); 
			break;
			
		case R.id.chooseBtn: // 筛选
			dragLayout.open();
			break;
		case R.id.cancelChooseTextView: // 取消筛选
			// Clearing the filter restores mode 0 and the default endpoint, so the next refresh
			// also refills the activity list.
			currentClick = 0;
			requestUrl = "https://www.service.example/services/more-sale-project.action";
			dragLayout.close();
			// 延迟刷新数据
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.pull2RefreshManually();
				}
			}, 500);
			break;
		case R.id.raiseBtn: // 按筹款状态筛选
			// Modes 3 and 4 share one endpoint and differ only in the type value set in
			// getProjectListData.
			currentClick = 3;
			requestUrl = "https://www.service.example/services/filte-sale-project-by-money.action";
			dragLayout.close();
			// 延迟刷新数据
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.pull2RefreshManually();
				}
			}, 500);
			break;
		case R.id.notRaiseBtn: // 按筹款状态筛选
			currentClick = 4;
			requestUrl = "https://www.service.example/services/filte-sale-project-by-money.action";
			dragLayout.close();
			// 延迟刷新数据
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.pull2RefreshManually();
				}
			}, 500);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void getAccessNetSuccessData(String action, String result) {
		// The tag passed to sendRequest decides replace or append; the matching indicator is ended
		// before parsing, whatever the response holds.
		if ("refresh".equals(action)) {
			listView.onRefreshComplete();
		} else {
			listView.onLoadMoreComplete();
		}
		
		// Read for the keys result, list, totalPage and saList; a null map shows the nothing hint
		// on refresh and rolls the page back on load-more.
		HashMap<Object, Object> orgs = XUtilsUtil.getProjectList(result);
	
		if ("refresh".equals(action)) {
			if (orgs != null) {
				ResultVO resultVO = (ResultVO) orgs.get("result");
				
				// The drawer's activity list is refilled only from unfiltered responses, so while
				// a filter is active it keeps the activities from the last unfiltered load.
				if (currentClick == 0) {
					if (!saList.isEmpty()) { 
						saList.clear();
					}
					
					saList.addAll((LinkedList<SaleActivityVO>) orgs.get("saList"));
					proActivityAdapter.notifyDataSetChanged();
				}
				
				// Cleared before the code is checked, so a refresh with a code other than 1 leaves
				// the list empty under the nothing hint.
				if (!list.isEmpty()) {
					list.clear();
				}
				
				if (resultVO.getCode() == 1) {
					totalPage = (Integer) orgs.get("totalPage");
					
					list.addAll((LinkedList<ProjectVO>) orgs.get("list"));
					// Example: totalPage 3 after page 1 shows the load-more footer; totalPage 1 or
					// 0 shows the over footer.
					if (pageNumber >= totalPage) { // 已经加载完最后一页
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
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
		} else { // 加载更多
			if (orgs != null) {
				ResultVO resultVO = (ResultVO) orgs.get("result");
				if (resultVO.getCode() == 1) {
					// A page past totalPage adds nothing, and pageNumber is left above totalPage.
					if (pageNumber > totalPage) {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						return; 
					}
					
					LinkedList<ProjectVO> orgsList = (LinkedList<ProjectVO>) orgs.get("list");
					for (ProjectVO detail : orgsList) {
						list.add(detail);
					}
					adapter.notifyDataSetChanged();
					
					// With totalPage 3, loading page 3 appends its rows and switches the footer to
					// the over hint.
					if (pageNumber == totalPage) {
						listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					} else {
						listView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
					
				} else {
					// No page was added, so the increment is undone; the footer shows nothing or
					// over depending on whether any rows remain.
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

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page and session tracking; onPause ends both under the same page name.
		MobclickAgent.onPageStart("ProjectListActivity");
    	MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProjectListActivity");
    	MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open drawer and consumes the key; only with the drawer closed
			// does it finish the activity.
			if (dragLayout.getStatus() == RightDragLayout.Status.Open) {
				dragLayout.close();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

}
