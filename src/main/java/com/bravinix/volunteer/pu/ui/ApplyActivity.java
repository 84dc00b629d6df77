/*
 * Shows the applicants accepted for one activity as a paged pull-to-refresh list, and lets the
 * viewer change one applicant's sign-in permission. The overridden hooks getIntentData, initView,
 * setListener and processLogic set the screen up. processLogic uses the views from initView and,
 * through refresh(), the refresh listener from setListener, so it has to run after both. The pull
 * calls getApplyListXUtilsPost, and responses come back through getAccessNetSuccessData, which
 * replaces applyVOLists on a refresh and appends to it on a load-more. The pageNumber field holds
 * the last page asked for and is stepped back whenever a load-more brings nothing usable.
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
import com.bravinix.volunteer.pu.adapter.ApplyAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 志工已报名的列表
 */

public class ApplyActivity extends BaseActivity{
	private ImageView vol_back;
	private TextView vol_title;
	private TextView setTitle;
	private SingleLayoutListView appliedList;
	private ApplyAdapter applyAdapter;
	private BitmapUtils bitmapUtils;
	/**
	 * Id of the activity whose accepted applicants are listed; it is sent with every list request
	 * and every permission request.
	 */
	private int activityId;
	
	/**
	 * Page last requested: it is set to 1 on refresh, raised before each load-more, and lowered
	 * again when that page brings nothing back.
	 */
	private int pageNumber = 1;
	
	/**
	 * Backing list shared with ApplyAdapter; refreshed results replace its contents and load-more
	 * results are appended, so the adapter is notified after each change.
	 */
	private LinkedList<ApplyVO> applyVOLists = new LinkedList<ApplyVO>();
	
	/**
	 * Read from the intent with a default of 0; a positive value changes the header title and is
	 * passed to the adapter.
	 */
	private int isSetSign;
	

	@Override
	protected void getIntentData() {
		Intent it = getIntent();
		// The activity id arrives under the "NOTIFICATION_URI" extra, and the cast plus unboxing
		// require that extra to hold an Integer.
		activityId = (Integer)it.getSerializableExtra("NOTIFICATION_URI");
		isSetSign = it.getIntExtra("isSetSign", 0);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.applied);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		setTitle = (TextView) getViewById(R.id.setTitle);
		appliedList = (SingleLayoutListView) getViewById(R.id.applied_list);
	}
	
	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		appliedList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always restarts from page 1, and the request is posted 500 ms later
				// through a Handler bound to the current thread's looper.
				pageNumber = 1;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getApplyListXUtilsPost("refresh", pageNumber);
					}
				}, 500);
			}
		});
		
		
		appliedList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// The increment is undone when the request fails, so the next load-more asks
				// for the same page again.
				getApplyListXUtilsPost("more", ++pageNumber);
			}
		});
		
		appliedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked ApplyVO is handed to VerifierDetailActivity together with the type
				// tag "apply".
				ApplyVO av = (ApplyVO) parent.getItemAtPosition(position);
				Intent intent = new Intent(ApplyActivity.this, VerifierDetailActivity.class);
				intent.putExtra("apply", av);
				intent.putExtra("type", "apply");
				startActivity(intent);
			}
		});
		
		
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("已报名");
		if(isSetSign > 0){
			setTitle.setText("设置打卡权限");
		}else{
			setTitle.setText("权限");
		}
		
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		// The adapter is created once and wraps applyVOLists directly, so later changes to that
		// list appear after notifyDataSetChanged.
		if(applyAdapter == null){
			applyAdapter = new ApplyAdapter(this,applyVOLists,bitmapUtils,isSetSign);
			appliedList.setAdapter(applyAdapter);
		}
		// Starts the first load by pulling the list from code, which fires the refresh listener
		// set in setListener.
		refresh();
	}
	
	private void refresh(){
		appliedList.pull2RefreshManually();
	}
	
	private void getApplyListXUtilsPost(final String loadType,final int pageNumber){
		CustomRequestParams params = new CustomRequestParams();
		params.addQueryStringParameter("activityId", String.valueOf(activityId));
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
		// A logged-in user sends their member id as visitor; otherwise the visitor parameter is
		// added with a null value.
		if(Util.getApp().isLogin()){
			params.addQueryStringParameter("visitor", SPUtils.getMemberFromShared().getMemberID());
		}else{
			params.addQueryStringParameter("visitor", null);
		}
		
		boolean flag = sendRequest(loadType, params, "https://www.volunteer-app.example/services/activity-apply-ok-list.action");
		// When sendRequest returns false, the loading state is ended here. For a load-more the
		// field (not the shadowing parameter) goes back one below the page just asked for, so
		// asking for page 3 leaves pageNumber at 2.
		if(!flag){
			if("refresh".equals(loadType)){
				appliedList.onRefreshComplete();
			}else if("more".equals(loadType)){
				this.pageNumber = pageNumber - 1;
				appliedList.onLoadMoreComplete();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.vol_back){
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ApplyActivity");
		MobclickAgent.onResume(this);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ApplyActivity");
		MobclickAgent.onPause(this);
		
	}
	
	

	@Override
	public void getAccessNetSuccessData(String loadType, String result) {
		// Branches on the same "refresh" and "more" tags that getApplyListXUtilsPost passes to
		// sendRequest.
		if("refresh".equals(loadType)){
			appliedList.onRefreshComplete();
			if(StringUtils2.isEmpty(result)){
				return;
			}
			// XUtilsUtil.getApply gives a map with a ResultVO under "result" and the page of
			// ApplyVO items under "list"; code 1 means success.
			HashMap<Object, Object> map = XUtilsUtil.getApply(result);
			if(map != null){
				ResultVO r = (ResultVO) map.get("result");
				if(r.getCode() == 1){
					// A successful refresh replaces the whole list; the footer then shows the
					// nothing-found text if no items came back, or the tap-to-load-more text if
					// some did.
					if(!applyVOLists.isEmpty()){
						applyVOLists.clear();
					}
					@SuppressWarnings("unchecked")
					LinkedList<ApplyVO> list = (LinkedList<ApplyVO>) map.get("list");
					applyVOLists.addAll(list);
					applyAdapter.notifyDataSetChanged();
					
					if(applyVOLists.isEmpty()){
						appliedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					}else{
						appliedList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				}else{
					appliedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}
			}else{
				appliedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
			}
		}else if("more".equals(loadType)){
			appliedList.onLoadMoreComplete();
			// An empty body means the requested page did not arrive, so pageNumber is stepped
			// back: if page 3 fails it returns to 2, and the next load-more asks for 3 again.
			if(StringUtils2.isEmpty(result)){
				pageNumber--;
				return;
			}
			
			HashMap<Object,Object> map = XUtilsUtil.getApply(result);
			if(map != null){
				ResultVO r = (ResultVO) map.get("result");
				if(r.getCode() == 1){
					@SuppressWarnings("unchecked")
					LinkedList<ApplyVO> list = (LinkedList<ApplyVO>) map.get("list");
					// An empty page on success puts the no-more text in the footer and leaves
					// pageNumber unchanged.
					if(list == null || list.isEmpty()){
						appliedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}else{
						applyVOLists.addAll(list);
						appliedList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
					applyAdapter.notifyDataSetChanged();
				}else{
					// A non-success code steps the page back; the footer reads nothing-found if
					// the list is still empty, otherwise no-more.
					pageNumber--;
					if(applyVOLists.isEmpty()){
						appliedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					}else{
						appliedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
				}
			}else{
				pageNumber--;
				if(applyVOLists.isEmpty()){
					appliedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}else{
					appliedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}
			}
		}
	}
	
	/**
	 * Sends the permission change for one applicant, with the logged-in member as recorder and the
	 * given status. On code 1 the passed button's background becomes btnId and the server's desc
	 * is shown; other codes change nothing on screen.
	 */
	public void setMight(final ApplyVO av, final int status, final ImageView setMightBtn, final int btnId){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("recorder", Util.getApp().getNativeMemberVO().getMemberID());
		params.addQueryStringParameter("memberId", av.getMemberId());
		params.addQueryStringParameter("activityId", String.valueOf(activityId));
		params.addQueryStringParameter("status", String.valueOf(status));
		
		MyHttpUtils httpUtils = new MyHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.volunteer-app.example/services/set-sign-user.action", params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A reply that cannot be parsed is reported with the same network-error
						// toast as a failed request.
						ResultVO result = XUtilsUtil.getResult(responseInfo.result);
						if(result == null){
							showToast(getResources().getString(R.string.netException), true);
							return ;
						}
						
						if(result.getCode() == 1){
							setMightBtn.setBackgroundResource(btnId);
							showToast(result.getDesc(), true);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast(getResources().getString(R.string.netException), true);
					}
				});
	}

}
