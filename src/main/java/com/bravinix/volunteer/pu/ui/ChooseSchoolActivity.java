/*
 * Lets the user pick a school in a city named by the caller and hands the chosen name back. A POST
 * to the area service is parsed into an AreaVo, which holds a province-to-city map whose values
 * map each city to its schools. The schools of the fixed province and the requested city are shown
 * under one extra leading entry. Tapping a row returns that string in a RESULT_OK intent, while
 * the back button closes the screen without setting a result.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.ChooseSchoolAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.AreaVo;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择学校
 */
public class ChooseSchoolActivity extends BaseActivity {

	
	private AreaVo area;
	private Button backBtn;
	/**
	 * Province name to city map, read from the parsed AreaVo on each successful load.
	 */
	LinkedHashMap shengToShimap;
	/**
	 * City name to school-name list for the province read in onSuccess.
	 */
	LinkedHashMap cityToSchoolMap;
	private int cityId;
	private ChooseSchoolAdapter chooseSchoolAdapter;
	private TextView tvSchool;
	private ListView schoolList;
	private String cityName;
	private String schoolName;
	private String[] schoolNames;
	@Override
	protected void getIntentData() {
		Intent intent=getIntent();
		// Must match a city key of the parsed map exactly, because it is the only key used to pick
		// the school list.
		cityName=intent.getStringExtra("cityName");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		setContentView(R.layout.choose_school);
		tvSchool=(TextView) getViewById(R.id.tv_school);
		backBtn=(Button)getViewById(R.id.backBtn);
		schoolList=(ListView)getViewById(R.id.schoolList);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		
		// Needs initView to have run, because both this request and the click listener use
		// schoolList.
		getSchoolXUtil();
		schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChooseSchoolActivity.this.schoolName=(String) parent.getItemAtPosition(position);
			    Intent intent=new Intent();
			    Bundle bundle = new Bundle();
			    // The name is wrapped in a Bundle stored under "bSchool", so the caller must read
			    // "bSchool" first and then "schoolName" from it.
			    bundle.putSerializable("schoolName", ChooseSchoolActivity.this.schoolName);
			    intent.putExtra("bSchool", bundle);
			    ChooseSchoolActivity.this.setResult(RESULT_OK, intent);
			    finish();

			}
		});	
	}
	
	public void getSchoolXUtil(){
		RequestParams params = new RequestParams();
		new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.volunteer-api.example/services/area.action",
				params, new RequestCallBack<String>() {

			@Override
		public void onStart() {
			// The dialog opened here is closed in both onSuccess and onFailure, so every finished
			// request dismisses it.
			showProgress("加载学校中,请稍候...", true, false, null);
		}

	
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				cancelProgress();
				area=XUtilsUtil.schoolJson(responseInfo.result);
				// A failed parse leaves the list empty, and the progress dialog is already closed.
				if(area==null)
					return;
				if(area!=null){
					shengToShimap=(LinkedHashMap)area.getShengToShi();
					// Only this one province key is read, so the city name must be one of its
					// cities.
					cityToSchoolMap=(LinkedHashMap)shengToShimap.get("江苏省");
					List<String> schools=new ArrayList<String>();
					// This fixed entry always sits at position 0, so a city with three schools
					// shows four rows.
					schools.add("所有大学");
					List<String> list=(List<String>) cityToSchoolMap.get(cityName);
					schools.addAll(list);
										chooseSchoolAdapter=new ChooseSchoolAdapter(ChooseSchoolActivity.this, schools);
										schoolList.setAdapter(chooseSchoolAdapter);
										chooseSchoolAdapter.notifyDataSetChanged();
									}
							}

			@Override
			public void onFailure(HttpException error, String msg) {
							cancelProgress();
							// Failure only shows a toast; the list stays empty and the request is
							// not retried.
							showToast(getResources().getString(R.string.netException),true);
						}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {

			}
				});

	}

	@Override
	public void getAccessNetSuccessData(String requestResult, String cmd) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No result is set, so the caller gets Android's default RESULT_CANCELED.
		case R.id.backBtn:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // Page tracking is paired: onPageStart here and onPageEnd in onPause use the same page
	    // name.
	    MobclickAgent.onPageStart("ChooseSchoolActivity");
	    MobclickAgent.onResume(this);   
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("ChooseSchoolActivity");
	    MobclickAgent.onPause(this);
	}

}
