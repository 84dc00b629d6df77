/*
 * Shows the cities of one fixed province and returns the tapped city to the caller. The list is
 * filled only inside the callback of a POST to the area service, whose response is parsed into an
 * AreaVo and read as province to city map. A tap writes the city name into the intent that
 * launched this screen and finishes with result code 105. The back icon finishes without a result.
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
import com.bravinix.volunteer.pu.domain.AreaVo;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class CityActivity extends BaseActivity {
	private ListView list;
	/**
	 * Kept from getIntentData so the click handler can reuse the launching Intent as the result
	 * intent.
	 */
	private Intent intent = null;
	private String cityName;
	private TextView vol_title;
	private ImageView vol_back;
	private String signStr;

	private LinkedHashMap cityToQuMap;

	private MyAdapter myAdapter;

	@Override
	protected void getIntentData() {
		intent = getIntent();
		// Read here but not used by the rest of this class.
		signStr = intent.getStringExtra("signStr");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.pu_city);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		list = (ListView) getViewById(R.id.cityList);
	}
	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CityActivity.this.cityName = (String) parent
						.getItemAtPosition(position);
				// The extra goes on the launching Intent itself, so the result also carries every
				// extra the caller passed in, such as "signStr".
				intent.putExtra("cityName", cityName);
				// A custom code, not RESULT_OK, so the caller must compare against 105 to accept
				// the city.
				CityActivity.this.setResult(105, intent);
				CityActivity.this.finish();
			}

		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setText("选择城市");

		getCityVoXUtilsPost();
	}

	public void getCityVoXUtilsPost() {
		// A new list is built on each call and is final so the callback can fill it.
		final List<String> cityList = new ArrayList<String>();
		RequestParams params = new RequestParams();
		new MyHttpUtils().send(HttpRequest.HttpMethod.POST,
				"https://www.volunteer-api.example/services/area.action", params,
				new RequestCallBack<String>() {

					// 成功的回调
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Uses areaJson, a different parser from the school screen's schoolJson,
						// on the same endpoint.
						AreaVo area = XUtilsUtil.areaJson(responseInfo.result);
						cityToQuMap = (LinkedHashMap) area.getShengToShi().get(
								"江苏省");
						// The keys of a LinkedHashMap come in insertion order, so the rows keep
						// the order in which the parser added the cities.
						Set<String> keySet = cityToQuMap.keySet();
						Iterator<String> iter = keySet.iterator();
						while (iter.hasNext()) {
							cityList.add(iter.next());
						}
						String[] data = new String[cityList.size()];
						for (int i = 0; i < cityList.size(); i++) {
							data[i] = cityList.get(i);
						}
						// The adapter gets the application context, not this activity.
						myAdapter = new MyAdapter(getApplicationContext(),
								cityList);
						list.setAdapter(myAdapter);
						myAdapter.notifyDataSetChanged();

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					// Unlike the school screen, no progress dialog is shown while this list loads.
					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure only shows a toast and leaves the list empty.
						showToast(getResources().getString(R.string.netException),true);
					}
				});

	}

	@Override
	public void getAccessNetSuccessData(String requestResult, String cmd) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.vol_back:
			// No result is set, so the caller receives RESULT_CANCELED.
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // Paired with onPageEnd in onPause under the same page name for Umeng page tracking.
	    MobclickAgent.onPageStart("CityActivity");
	    MobclickAgent.onResume(this);   
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("CityActivity");
	    MobclickAgent.onPause(this);
	}

}
