/*
 * Shows a list of schools fetched by a POST request and hands the picked school back to the
 * activity that started this one. processLogic sets the title and starts the request, so it
 * depends on the views bound in initView. The success callback parses the response, fills
 * schoolAndFaculty and builds the list adapter. Tapping a row returns result code 105 with the
 * school name and the whole school-to-faculty map, then closes the screen.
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
import com.bravinix.volunteer.pu.domain.FacultyVo;
import com.bravinix.volunteer.pu.domain.SchoolInfoVo;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class SchoolActivity extends BaseActivity {


	private ImageView vol_back;
	private TextView vol_title;

	private ListView list;
	private String schoolName;
	/**
	 * Keys are school names and values are each school's faculty list. A repeated name keeps only
	 * the faculties of its last occurrence, because put overwrites.
	 */
	HashMap<String, LinkedList<FacultyVo>> schoolAndFaculty = new HashMap<String, LinkedList<FacultyVo>>();

	/**
	 * Replaced by the parsed list on each successful response.
	 */
	LinkedList<SchoolInfoVo> schoolInfoList = new LinkedList<SchoolInfoVo>();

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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Relies on the adapter returning the name strings it was built from in onSuccess.
				schoolName = (String) parent.getItemAtPosition(position);
				Intent it = new Intent(SchoolActivity.this,
						Pu_perfectActivity.class);
				it.putExtra("schoolName", schoolName);
				it.putExtra("schoolAndFaculty", schoolAndFaculty);
				// The caller tells this result apart by code 105. The map is passed whole, so the
				// caller can look up the faculties of any school, not just the picked one.
				setResult(105, it);
				finish();
			}
		});

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setText("选择学校");

		// The list stays empty until this request succeeds.
		getSchoolInfoXUtilsPost();
	}

	@Override
	public void getAccessNetSuccessData(String serviceName,
			String successResult) {

	}

	public void getSchoolInfoXUtilsPost() {
		RequestParams params = new RequestParams();
		MyHttpUtils xtu = new MyHttpUtils();

		// The request is sent with an empty parameter set.
		xtu.send(HttpRequest.HttpMethod.POST, "https://api.volunteer.example/services/school.action", params,
				new RequestCallBack<String>() {
					public void onStart() {
					};

					public void onLoading(long total, long current,
							boolean isUploading) {
					};

					@Override
					public void onSuccess(ResponseInfo<String> xresult) {
						// The parser returns a map whose "lists" entry holds the parsed schools.
						LinkedHashMap<Object, Object> result2 = XUtilsUtil
								.getSchoolListList(xresult.result);

						schoolInfoList = (LinkedList<SchoolInfoVo>) result2
								.get("lists");

						LinkedList<String> lists = new LinkedList<String>();
						// The names array and the lists entries follow the same order. For
						// example, three parsed schools give rows 0 to 2 in response order and up
						// to three map entries.
						String schoolname[] = new String[schoolInfoList.size()];
						for (int i = 0; i < schoolInfoList.size(); i++) {
							schoolname[i] = schoolInfoList.get(i).getName();
							lists.add(schoolInfoList.get(i).getName());
							schoolAndFaculty.put(schoolname[i], schoolInfoList
									.get(i).getYuanXiSet());

						}

						// A new adapter is built on each successful response instead of updating
						// the old one.
						myAdapter = new MyAdapter(getApplicationContext(), lists);

						list.setAdapter(myAdapter);
						myAdapter.notifyDataSetChanged();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the list keeps its previous contents and only a toast is
						// shown.
						showToast(getResources().getString(R.string.netException),true);

					}
				});

	}

	private MyAdapter myAdapter;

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
		// Paired with the calls in onPause, so page time is counted only while this screen is in
		// front.
		MobclickAgent.onPageStart("SchoolActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SchoolActivity");
		MobclickAgent.onPause(this);
	}

}
