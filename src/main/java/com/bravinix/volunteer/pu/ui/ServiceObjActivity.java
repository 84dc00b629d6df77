/*
 * Shows a list of service-object names and returns the chosen name, with its number, to the
 * calling screen under result code 105. The name-to-number map is kept on the application object
 * from Util.getApp(). When that map is present, processLogic uses it directly. Otherwise it posts
 * a request, parses the reply into serviceObjMap, stores the map back on the application and
 * copies its keys into serviceList. serviceList is the list bound to the adapter, so each load
 * clears and refills it in place and then notifies the adapter.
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
import com.bravinix.volunteer.pu.adapter.MyAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 选择服务对象
 */
public class ServiceObjActivity extends BaseActivity 
{
	private ImageView vol_back;
	private TextView vol_title;
	private ListView list;
	
	//适配器
	private MyAdapter myAdapter;
	//要展示的数据
	private LinkedList<String> serviceList = new LinkedList<>();
	/**
	 * Keys are display names and values are their service numbers; insertion order keeps the
	 * server's order, which the key set passes on to the list.
	 */
	private LinkedHashMap<String, String> serviceObjMap = new LinkedHashMap<>();
	
	private String serviceName;
	
	@Override
	protected void getIntentData() {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.pu_city);
		vol_title = getViewById(R.id.vol_title);
		vol_back = getViewById(R.id.vol_back);
		list = getViewById(R.id.cityList);
	}

	@Override
	protected void setListener() {
		
		vol_back.setOnClickListener(this);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					serviceName = (String) parent.getItemAtPosition(position);
					
					// The launching intent is reused as the result data, so any extras the caller
					// sent travel back together with the two added here.
					Intent intent = getIntent();
					intent.putExtra("serviceName", serviceName);
					// Looks the number up by name; a name missing from the map gives null here.
					intent.putExtra("serviceNum", serviceObjMap.get(serviceName));
					// Callers must test for code 105, not RESULT_OK, to read these extras.
					setResult(105, intent);
					finish();
			}
		});
		
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setText("选择服务对象");
		//加载服务对象列表
		if (myAdapter == null) {
			// Created only once and bound to serviceList; later loads change that same list rather
			// than setting a new adapter.
			myAdapter = new MyAdapter(this, serviceList);
			list.setAdapter(myAdapter);
		}
		
		if (Util.getApp().getSERVICE_OBJ_OBJ() == null) {
			//下载服务对象关联
			getServiceObjXUtilsPost();
		}else {
			serviceObjMap = Util.getApp().getSERVICE_OBJ_OBJ();
			if (!serviceList.isEmpty()) {
				serviceList.clear();
			}
			serviceList.addAll(serviceObjMap.keySet());
			myAdapter.notifyDataSetChanged();
		}
	}
	
	private void getServiceObjXUtilsPost() {

		RequestParams params = new RequestParams();
		MyHttpUtils httpUtils = new MyHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.volunteer-service.example/services/server-obj-type.action",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// Both onSuccess and onFailure cancel this progress first, so it closes on
						// every outcome.
						showProgress("加载数据中,请稍候...", true, false, null);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						cancelProgress();
						HashMap<Object, Object> resultMap = XUtilsUtil.getServiceObj(responseInfo.result);
						if (resultMap != null) {
							//1表示成功
							if (resultMap.get("code").equals("1")) {
								String resultStr = (String) resultMap.get("desc");
								// A single entry with no semicolon fails this test and falls
								// through to the failure toast.
								if (!resultStr.isEmpty() && resultStr.contains(";")) {
									String[] index_Type = resultStr.split(";");
									for (int i = 0; i < index_Type.length; i++) {
										// Each entry is "number,name" and is stored name first, so
										// "3,Elderly;5,Children" gives Elderly→3 and Children→5; a
										// repeated name overwrites its number but keeps its first
										// position.
										serviceObjMap.put(index_Type[i].split(",")[1], index_Type[i].split(",")[0]);
									}
									// Storing the map on the application lets later visits, and
									// ServiceTypeActivity, skip the request.
									Util.getApp().setSERVICE_OBJ_OBJ(serviceObjMap);
									
									if (!serviceList.isEmpty()) {
										serviceList.clear();
									}
									serviceList.addAll(serviceObjMap.keySet());
									myAdapter.notifyDataSetChanged();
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

					@Override
					public void onFailure(HttpException error, String msg) {
						cancelProgress();
						showToast(
								getResources().getString(
										R.string.netException),
								true);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		// Page start and resume are paired with the end and pause calls in onPause, so the
		// analytics agent times this screen.
		MobclickAgent.onPageStart("ServiceObjActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ServiceObjActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	public void getAccessNetSuccessData(String tag, String dateStr) {
		
	}
}
