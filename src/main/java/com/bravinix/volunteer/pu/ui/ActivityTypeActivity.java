/*
 * Shows a single-choice list of activity types and hands the tapped one back to the screen that
 * opened it. The types are cached on the application object from Util.getApp(). processLogic
 * copies the cached list into actTypes when it exists, and otherwise posts to the server-type
 * endpoint and fills both the cache and actTypes from the parsed reply. The adapter is bound to
 * actTypes once, so either path only changes that list and notifies the adapter.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.SkillSingleClickAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SkillVO;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 活动类型
 * 
 * 
 */
public class ActivityTypeActivity extends BaseActivity{
	
	private ListView list;
	
	/**
	 * Backing list for the adapter, filled from the application-wide cache.
	 */
	private LinkedList<SkillVO> actTypes=new LinkedList<SkillVO>();
	
	private SkillSingleClickAdapter adapter;
	
	private ImageView vol_back;
	private TextView vol_title;
	
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.pu_city);
		vol_title=getViewById(R.id.vol_title);
		vol_back=getViewById(R.id.vol_back);
		list=getViewById(R.id.cityList);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SkillVO actType=(SkillVO) parent.getItemAtPosition(position);
				Intent intent=getIntent();
				// The SkillVO is put as an extra on the intent that started this screen, and that
				// intent is returned with RESULT_OK.
				intent.putExtra("activityType", actType);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void getIntentData() {
		
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setText("活动类型");
		if(adapter==null){
			adapter=new SkillSingleClickAdapter(this, actTypes);
			list.setAdapter(adapter);
		}
		// A null cache means the types were never fetched; a cached but empty list takes the else
		// branch and is not fetched again.
		if(Util.getApp().getActTypes()==null){
			getActivityType();
		}else{
			// Cleared first so that running this again does not duplicate rows.
			if(!actTypes.isEmpty()) actTypes.clear();
			actTypes.addAll(Util.getApp().getActTypes());
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getActivityType(){
		RequestParams params=new RequestParams();
		new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.volunteer-service.example/services/server-type.action",
				params, new RequestCallBack<String>() {
					
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						// The progress dialog opened here is cancelled in both onSuccess and
						// onFailure.
						showProgress("加载数据中,请稍候...", true, false, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						cancelProgress();
						@SuppressWarnings({ "rawtypes", "unchecked" })
						HashMap result=XUtilsUtil.getActivityType(info.result);
						if(result!=null){
							// The parsed map holds a ResultVO under "result" and the types under
							// "list"; a code of 1 means success.
							ResultVO resultVO=(ResultVO) result.get("result");
							if(resultVO.getCode()==1){
								// Caching before copying lets later openings skip the request.
								Util.getApp().setActTypes((LinkedList<SkillVO>)result.get("list"));
								actTypes.addAll(Util.getApp().getActTypes());
								adapter.notifyDataSetChanged();
							}else{
								// Any other code shows the server's own description.
								showToast(resultVO.getDesc(), true);
							}
						}else{
							showToast("活动类型获取失败", true);
						}
					}
					
					@Override
					public void onFailure(HttpException e, String m) {
						cancelProgress();
						showToast(getResources().getString(R.string.netException), true);
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.vol_back:
			finish();
			break;
		}
	}

	/**
	 * Left empty because this screen's request uses its own callback through MyHttpUtils.
	 */
	@Override
	public void getAccessNetSuccessData(String msg, String json) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityTypeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityTypeActivity");
		MobclickAgent.onPause(this);
	}
}
