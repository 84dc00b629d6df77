/*
 * Shows the schools of one city in a list and hands the chosen school's name and email back to the
 * screen that opened it. The city id comes from the launching intent. processLogic sets the title
 * and starts an HTTP GET for the full school list. The success callback keeps only schools in that
 * city, fills the list adapter and records each name's email in nameToEmail. A tap on a row reads
 * that map, sets result code 105 with the name and email, and closes the screen.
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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.PuSchoolAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.SchoolVo;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 学校选择界面
 */
public class Pu_schoolActivity extends BaseActivity {
	private TextView vol_title;
	private ImageView vol_back;
	private ListView schoolList;
	private List<SchoolVo> schoolVos;
	private String schoolName;
	private int cityId;
	private PuSchoolAdapter puSchoolAdapter;
	/**
	 * Maps each shown school name to its email; it is filled in onSuccess and read on item click.
	 * A repeated name overwrites the earlier email but keeps its first insertion position.
	 */
	LinkedHashMap<String, String> nameToEmail = new LinkedHashMap<String, String>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.pu_school);
		vol_title = (TextView)getViewById(R.id.vol_title);
		vol_back = (ImageView)getViewById(R.id.vol_back);
		schoolList = (ListView)getViewById(R.id.schoolList);
	}

	@Override
	protected void setListener() {
		 vol_back.setOnClickListener(this);
		 schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				 	// The cast to String relies on the adapter's items being the school-name
				 	// strings it was built from.
				 	schoolName = (String) parent.getItemAtPosition(position);
				 	String email = nameToEmail.get(schoolName);
				 	Intent mIntent = new Intent(Pu_schoolActivity.this,
							Pu_LoginActivity.class);
				 	mIntent.putExtra("schoolName", schoolName);
				 	mIntent.putExtra("emailName", email);
				 	// Result code 105 plus the "schoolName" and "emailName" extras are what this
				 	// screen returns; finish() then goes back to the launching activity.
				 	Pu_schoolActivity.this.setResult(105,mIntent);	//设置跨界面传值中的resultCode
					Pu_schoolActivity.this.finish();
				}
			});
		 
	}	

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setText("请选择学校");
		getSchoolXUtil();
	}

	/**
	 * 获取学校列表，返回解析
	 */
	public void getSchoolXUtil() {
		MyHttpUtils puHttpUtils = new MyHttpUtils();
		// Cached responses for this instance's requests expire after 10 * 1000 = 10000 ms, so a
		// repeat GET within ten seconds may be answered from cache.
		puHttpUtils.configCurrentHttpCacheExpiry(10 * 1000L);
		puHttpUtils.send(HttpRequest.HttpMethod.GET, "http://school-api.example/index.php?app=api&mod=Sitelist&act=getSchools",
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgress("获取学校列表中,请稍候...", true, false, null);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						cancelProgress();
						HashMap<Object, Object> coll = new HashMap<Object, Object>();
						coll = XUtilsUtil.getSchoolList(responseInfo.result);
						// A null parse result leaves the list empty; the progress dialog has
						// already been cancelled above.
						if (coll == null) {
							return;
						}
						if (coll != null) {
							// The parsed map holds the schools under the key "list" as a
							// LinkedList of SchoolVo.
							schoolVos = (LinkedList<SchoolVo>) coll.get("list");
							if (schoolVos != null && schoolVos.size() > 0) {
								LinkedList<String> schoolNames = new LinkedList<String>();								
								List<String> schoolNames2 = new LinkedList<String>();
								for (int i = 0; i < schoolVos.size(); i++) {
									// Keeps only schools whose city id matches the one passed in;
									// with cityId 3 and schools in cities 3, 5 and 3, two rows are
									// shown.
									if (schoolVos.get(i).getCityId() == cityId) {
										schoolNames.add(schoolVos.get(i).getSchoolName());
										nameToEmail.put(schoolVos.get(i).getSchoolName(), schoolVos.get(i).getEmail());
									}
								}
								// If no school matches, no adapter is set and the list stays blank
								// with no message.
								if (schoolNames.size() > 0) {
									puSchoolAdapter = new PuSchoolAdapter(Pu_schoolActivity.this, schoolNames);
									schoolList.setAdapter(puSchoolAdapter);
									puSchoolAdapter.notifyDataSetChanged();
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						cancelProgress();
						// On failure only a network-error toast is shown, and the list stays
						// empty.
						showToast(getResources().getString(
								R.string.netException), true);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			// Closing without setResult gives the caller RESULT_CANCELED and no extras.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void getAccessNetSuccessData(String successData, String netUrl) {
		
	}
	@Override
	protected void getIntentData() {
		// The extra is read as a Serializable and cast to Integer; unboxing to int throws
		// NullPointerException if "cityId" is absent.
		cityId = (Integer) getIntent().getSerializableExtra("cityId");
	}

	/** -----------------------------------umeng自带的统计------------------------------------------- */
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart/onResume here pair with onPageEnd/onPause below so MobclickAgent times this
		// page.
		MobclickAgent.onPageStart("Pu_schoolActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Pu_schoolActivity");
		MobclickAgent.onPause(this);
	}
	
}
