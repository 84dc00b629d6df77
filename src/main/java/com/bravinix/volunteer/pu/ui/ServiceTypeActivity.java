/*
 * Lists service-object names in a pull-to-refresh list and returns the chosen name and number with
 * RESULT_OK. It shares the application-level name-to-number cache with the other service-object
 * picker. A cached map fills the list at once, while a missing one triggers a manual pull. The
 * refresh listener then waits 500 ms and calls getServiceObjXUtilsPost, which goes through
 * sendRequest under the tag "refresh". The reply arrives in getAccessNetSuccessData, which ends
 * the refresh, parses the entries, caches the map and refills the list bound to the adapter.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.MyAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 服务对象类型
 */
public class ServiceTypeActivity extends BaseActivity 
{
	private ImageView backImg;
	private TextView title, okBtn;
	
	//适配器
	private MyAdapter adapter;
	private SingleLayoutListView listView;
	//要展示的数据
	private LinkedList<String> list = new LinkedList<>();
	/**
	 * Maps display name to service number, in server order; each refresh merges into this map
	 * rather than replacing it.
	 */
	private LinkedHashMap<String, String> serviceObjMap = new LinkedHashMap<>();
	
	private String serviceName;
	
	@Override
	protected void getIntentData() {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.usually_listview_line);
		backImg = getViewById(R.id.vol_back);
		title = getViewById(R.id.vol_title);
		okBtn = getViewById(R.id.completion_info_btn);
		listView = getViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		
		backImg.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				//加载数据
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						//下载服务对象关联
						getServiceObjXUtilsPost();
					}
				}, 500);
				
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					serviceName = (String) parent.getItemAtPosition(position);
					Intent intent = getIntent();
					intent.putExtra("serviceName", serviceName);
					intent.putExtra("serviceNum", serviceObjMap.get(serviceName));
					// Unlike the other picker, which uses code 105, this screen answers with
					// RESULT_OK; the launching intent carries the extras back.
					setResult(RESULT_OK, intent);
					finish();
			}
		});
		
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		title.setText("对象类型");
		title.setVisibility(View.VISIBLE);
		okBtn.setText("确定");
		okBtn.setVisibility(View.VISIBLE);
		//加载服务对象列表
		if (adapter == null) {
			adapter = new MyAdapter(this, list);
			listView.setAdapter(adapter);
		}
		
		if (Util.getApp().getSERVICE_OBJ_OBJ() == null) {
			//下载服务对象关联
			listView.pull2RefreshManually();
		}else {
			serviceObjMap = Util.getApp().getSERVICE_OBJ_OBJ();
			if (!list.isEmpty()) {
				list.clear();
			}
			list.addAll(serviceObjMap.keySet());
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getServiceObjXUtilsPost() {
		RequestParams params = new RequestParams();
		// A false return from sendRequest is handled by ending the refresh at once.
		if (!sendRequest("refresh", params, "https://www.volunteer-service.example/services/server-obj-type.action")) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.completion_info_btn:
			// With no name picked, the screen closes without setting a result.
			if (serviceName != null) {
				Intent intent = getIntent();
				intent.putExtra("serviceName", serviceName);
				intent.putExtra("serviceNum", serviceObjMap.get(serviceName));
				setResult(RESULT_OK, intent);
			}
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void getAccessNetSuccessData(String tag, String dateStr) {
		// Only replies sent under the "refresh" tag are handled; the refresh ends before parsing,
		// so it stops on every outcome.
		if ("refresh".equals(tag)) {
			listView.onRefreshComplete();
			// A null body is treated as a failed load.
			if (dateStr == null) {
				showToast("获取服务对象失败", true);
			}else {
				HashMap<Object, Object> resultMap = XUtilsUtil.getServiceObj(dateStr);
				if (resultMap != null) {
					//1表示成功
					if (resultMap.get("code").equals("1")) {
						String resultStr = (String) resultMap.get("desc");
						// Needs at least one semicolon, so a lone entry counts as failure; each
						// entry is "number,name", so "3,Elderly;5,Children" maps Elderly→3 and
						// Children→5, and a repeated name overwrites its number but keeps its
						// position.
						if (!resultStr.isEmpty() && resultStr.contains(";")) {
							String[] index_Type = resultStr.split(";");
							for (int i = 0; i < index_Type.length; i++) {
								serviceObjMap.put(index_Type[i].split(",")[1], index_Type[i].split(",")[0]);
							}
							Util.getApp().setSERVICE_OBJ_OBJ(serviceObjMap);
							
							if (!list.isEmpty()) {
								list.clear();
							}
							list.addAll(serviceObjMap.keySet());
							adapter.notifyDataSetChanged();
						}else {
							showToast("获取服务对象失败", true);
						}
					}else {
						showToast("获取服务对象失败", true);
					}
				}else {
					showToast("获取服务对象失败", true);
				}
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page and session timing, closed by the matching calls in onPause.
		MobclickAgent.onPageStart("ServiceTypeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ServiceTypeActivity");
		MobclickAgent.onPause(this);
	}
}
