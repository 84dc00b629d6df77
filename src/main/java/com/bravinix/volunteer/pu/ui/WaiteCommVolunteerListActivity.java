/*
 * Shows a paged, pull-to-refresh list of the volunteers still awaiting a comment for the activity
 * passed in under "myActVO", and opens an evaluation screen when an entry is tapped. processLogic
 * binds an adapter to the shared volList and starts a manual pull. That pull fires the refresh
 * listener, which resets volPageNumber to 1 and calls loadVolunteerData to replace the list.
 * Load-more bumps volPageNumber and calls loadVolunteerMoreData, which appends to the list. Both
 * loaders post the activity id and page number, then read the parsed map's "result", "lists" and
 * "totalPage" entries. A successful return from the evaluation screen reloads page 1.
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
import com.bravinix.volunteer.pu.adapter.WaiteCommVolunteerAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.WaiteCommMemberEntity;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class WaiteCommVolunteerListActivity extends BaseActivity
{
	private ImageView backBtn;//返回
	private TextView title;//标题
	private SingleLayoutListView volunteerList;//志愿者列表
	private WaiteCommVolunteerAdapter volunteerAdapter;//志愿者列表适配器
	private ActivityVO activityVO;//活动对象
	
	/**
	 * Page most recently requested. Load-more raises it before sending and lowers it again on a
	 * network failure, a null parse or a result code other than 1, so a retry asks for the same
	 * page.
	 */
	private int volPageNumber = 1;//志愿者页码
	/**
	 * Total page count taken from the last successful page-1 load; it stays 0 until one arrives,
	 * and the load-more footer logic compares against it.
	 */
	private int volTotalPage = 0;//志愿者总页码
	/**
	 * Backing list given to the adapter; it is only cleared and refilled in place, never
	 * reassigned, so notifyDataSetChanged reflects every change.
	 */
	private LinkedList<WaiteCommMemberEntity> volList = new LinkedList<WaiteCommMemberEntity>();//志愿者列表数据
	private BitmapUtils bitmapUtils;
	
	/**
	 * Both loaders read activityVO for the activityId parameter, so it must be set before the
	 * first refresh runs.
	 */
	@Override
	protected void getIntentData() 
	{
		//获得上个界面传递过来的数据
        activityVO = (ActivityVO)getIntent().getSerializableExtra("myActVO");
	}

	@Override
	protected void initView(Bundle savedInstanceState) 
	{
		//设置当前视图
        setContentView(R.layout.usually_listview_line);
        backBtn = getViewById(R.id.vol_back);
        title = getViewById(R.id.vol_title);
        volunteerList = getViewById(R.id.listView);
	}

	@Override
	protected void setListener() 
	{
		//监听 
		backBtn.setOnClickListener(this);
		
		volunteerList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Reset before the delayed load so a pull always fetches page 1; the Runnable
				// reads the field when the 500 ms delay ends, not when it is posted.
				volPageNumber = 1;
				new Handler().postDelayed(new Runnable() 
				{
					@Override
					public void run() {
						loadVolunteerData(volPageNumber);
					}
				}, 500);
			}
		});
		
		volunteerList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() 
		{
			@Override
			public void onLoadMore() 
			{
				// Incremented before the request; for example, after page 1 of 3 this asks for
				// page 2, and a failed reply drops it back to 1.
				volPageNumber += 1;
				loadVolunteerMoreData(volPageNumber);
			}
		});
		
		volunteerList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) 
			{
				WaiteCommMemberEntity entity = (WaiteCommMemberEntity)adapterView.getItemAtPosition(position);
		        if(entity == null)
		        {
		        	return ;
		        }
		        
		        Intent in  = new Intent(WaiteCommVolunteerListActivity.this,PostEvaluateVolunteerActivity.class);
				in.putExtra("WaiteCommMemberEntity", entity);
				// Request code 100 is matched in onActivityResult, where only a RESULT_OK return
				// reloads the list.
				startActivityForResult(in, 100);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) 
	{
		// Image loader handed to the adapter; the same demo icon is shown while loading and on
		// failure, and RGB_565 stores two bytes per pixel instead of four.
		bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        
        title.setVisibility(View.VISIBLE);
        title.setText("志愿者列表");

		// The guard keeps a single adapter bound to volList if processLogic runs again.
		if(volunteerAdapter == null)
		{
			volunteerAdapter = new WaiteCommVolunteerAdapter(this, volList, bitmapUtils);
			volunteerList.setAdapter(volunteerAdapter);
		}
		
		// Goes through the list's manual pull, so the refresh listener, not this method, issues
		// the first request.
		refresh();
	}
	
	/** 自动刷新 */
	private void refresh()
	{
		volunteerList.pull2RefreshManually();
	}
	
	//请求活动志愿者数据
	private void loadVolunteerData(int pageNumber)
	{
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("activityId", activityVO.getId()+"");
		params.addQueryStringParameter("pageNumber", pageNumber+"");
		
		new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://volunteer-service.example/services/waite-comment-member-list.action", params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) 
			{
				// Ends the refresh indicator before parsing, so it stops on every success path,
				// including a null parse.
				volunteerList.onRefreshComplete();
        		
				HashMap<Object, Object> hashMap = XUtilsUtil.getWaiteCommentVolunteerList(responseInfo.result);
				
				if (hashMap != null)
				{					
					ResultVO resultVO = (ResultVO) hashMap.get("result");
					// Code 1 replaces the entries with page 1; any other code empties the list and
					// shows the "nothing" footer.
					if (resultVO.getCode() == 1)
					{						
								if (!volList.isEmpty())
								{
									volList.clear();
								}
								
								volList.addAll((LinkedList<WaiteCommMemberEntity>) hashMap.get("lists"));
								volunteerAdapter.notifyDataSetChanged();
								
								volTotalPage = (Integer) hashMap.get("totalPage");
								
								// For example, totalPage 1 with page 1 shows the end hint, while
								// totalPage 3 shows the tap-to-load-more hint.
								if (volPageNumber >= volTotalPage)
								{
									volunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
								} else {
									volunteerList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
								}
					} else {
								if (!volList.isEmpty())
								{
									volList.clear();
								}
								volunteerAdapter.notifyDataSetChanged();
								
								volunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					}
					
				} else {
							volunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}					
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onFailure(HttpException error, String msg) 
			{
				// A network failure leaves the current entries and volPageNumber unchanged; it
				// only ends the indicator and warns.
				volunteerList.onRefreshComplete();
            	showToast(getResources().getString(R.string.netException), true);
			}
		});
	}
	
	//加载更多活动志愿者数据
	private void loadVolunteerMoreData(int pageNumber)
	{
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("activityId", activityVO.getId()+"");
		params.addQueryStringParameter("pageNumber", pageNumber+"");
		
		new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://volunteer-service.example/services/waite-comment-member-list.action", params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) 
			{
				volunteerList.onLoadMoreComplete();
        		
				HashMap<Object, Object> hashMap = XUtilsUtil.getWaiteCommentVolunteerList(responseInfo.result);
				
				if (hashMap != null)
				{					
					ResultVO resultVO = (ResultVO) hashMap.get("result");
					if (resultVO.getCode() == 1)
					{						
								// A page past the known total appends nothing and shows the end
								// hint; volPageNumber is not lowered in this case.
								if (volPageNumber > volTotalPage)
								{
									volunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
								} else {
									LinkedList<WaiteCommMemberEntity> list = (LinkedList<WaiteCommMemberEntity>) hashMap.get("lists");
									for(WaiteCommMemberEntity entity : list)
									{									
										volList.add(entity);
									}
									
									volunteerAdapter.notifyDataSetChanged();
									
									// With a total of 3, appending page 2 keeps the load-more hint
									// and appending page 3 switches to the end hint.
									if(volPageNumber == volTotalPage)
									{
										volunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
									}else{
										volunteerList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
									}
								}
					} else {
								// Undo the increment from onLoadMore so the next load-more retries
								// the same page; the footer says "nothing" only if no entries are
								// shown.
								volPageNumber -= 1;
								if (volList.isEmpty())
								{
									volunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
								} else {
									volunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
								}
					}
					
				} else {
							// An unparseable reply is handled the same way as a non-1 code: the
							// page is rolled back and the footer depends on whether entries exist.
							volPageNumber -= 1;
							if (volList.isEmpty())
							{
								volunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
							} else {
								volunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
							}
				}					
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onFailure(HttpException error, String msg) 
			{
				volunteerList.onLoadMoreComplete();
				// Rolled back so the next load-more requests the page that failed.
				volPageNumber -= 1;
            	showToast(getResources().getString(R.string.netException), true);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Calls the loader directly instead of pulling, so page 1 reloads without the refresh
		// animation.
		if(requestCode == 100 && resultCode == RESULT_OK)
		{
			//刷新列表
			volPageNumber = 1;
			loadVolunteerData(volPageNumber);
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// These page-start and resume calls pair with the page-end and pause calls in onPause to
		// time this screen for analytics.
		MobclickAgent
		.onPageStart("WaiteCommVolunteerListActivity");
			MobclickAgent.onResume(this);          // 统计时长
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		MobclickAgent.onPageEnd("WaiteCommVolunteerListActivity"); 
		MobclickAgent.onPause(this);
	}

	/**
	 * Left empty because both loaders handle their replies in their own callbacks.
	 */
	@Override
	public void getAccessNetSuccessData(String type, String result) {
		
	}

	@Override
	public void onClick(View v) 
	{
		int viewId = v.getId();
		
		switch(viewId)
		{
		// The back button is the only view registered with this listener.
		case R.id.vol_back:
			
			finish();
			break;
		}
	}

}
