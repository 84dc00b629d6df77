/*
 * Lists nearby help requests around the stored GPS position, lets a logged-in user post a new one,
 * and offers to call a request's phone number. Each pull-to-refresh first starts the app's
 * location service and loads data only from that service's callback. loadData sends the stored
 * latitude and longitude through sendRequest with type "refresh". The reply arrives in
 * getAccessNetSuccessData, which parses it and replaces the entries in the shared list. A
 * successful return from posting starts another manual pull, and onDestroy stops the location
 * service.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.WeiVolunteerAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.WeiVolVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.LocationService;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 微心愿的展示页面
 * */
public class WeiVolunteerActivity extends BaseActivity {

	private SingleLayoutListView listView;
	private WeiVolunteerAdapter adapter;
	/**
	 * Backing list for the adapter; it is cleared and refilled in place so notifyDataSetChanged
	 * reflects each refresh.
	 */
	private LinkedList<WeiVolVO> list = new LinkedList<WeiVolVO>();
	
	private TextViewAlertDialog loginDialog;
	
	private ImageView camera;//发布心愿
	private ImageView backImg;
	private TextView titleTxt;
	private TextViewAlertDialog callDialog;
	
	private boolean isGPS = false;
	@Override
	protected void getIntentData() {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.usually_listview);
		camera = getViewById(R.id.camera);
		backImg = getViewById(R.id.vol_back);
		titleTxt = getViewById(R.id.vol_title);
		listView = getViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		camera.setOnClickListener(this);
		backImg.setOnClickListener(this);
	listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			
			// Loading waits for the location callback. The callback's location argument is unused;
			// loadData reads the stored "lat:lng" value instead.
			public void onRefresh() {
				// 定位完成后再请求数据
				Util.getApp().locationService.start(new LocationService.GPSInterface() {
					
					@Override
					public void callBack(BDLocation location) {
						loadData("refresh");
					}
				});
				
			}
		});
		listView.setCanLoadMore(true);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		camera.setVisibility(View.VISIBLE);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("求帮助");
		if (adapter == null) {
			adapter = new WeiVolunteerAdapter(list, this);
			listView.setAdapter(adapter);
		}
		// Fires the refresh listener, so the first load also waits for a location callback.
		listView.pull2RefreshManually();
	}

	private void loadData(String type) {
		// With no stored position, the refresh is ended and a warning is shown instead of sending
		// a request.
		if (StringUtils2.isEmpty(SPUtils.getGPS())) {
			listView.onRefreshComplete();
			showToast("GPS位置获取失败，无法获取数据", true);
			return;
		}
		CustomRequestParams params = new CustomRequestParams();
		// The stored value is split on ':' with latitude first; for example, "30.5:114.3" sends
		// lat 30.5 and lng 114.3.
		params.addQueryStringParameter("lat", SPUtils.getGPS().split(":")[0]);
		params.addQueryStringParameter("lng", SPUtils.getGPS().split(":")[1]);
		// When sendRequest returns false, the refresh is ended here, because otherwise only
		// getAccessNetSuccessData ends it.
		if(!sendRequest(type, params, "https://volunteer-service.example/services/v1/small-require-list.action")){
			listView.onRefreshComplete();
		}
	}
	
	@Override
	public void getAccessNetSuccessData(String type, String result) {
		// Only the "refresh" type is handled; replies of any other type are ignored.
		if ("refresh".equals(type)) {
			listView.onRefreshComplete();
			// An empty reply ends the refresh but leaves the current entries and footer as they
			// were.
			if (StringUtils2.isEmpty(result)) {
				return;
			}
			HashMap<Object, Object> hashMap = XUtilsUtil.getSmallRequireList(result);
			// A failed parse or a missing result hides the footer and warns, keeping the old
			// entries.
			if (hashMap == null) {
				listView.setFootContent2(null, false);
				showToast(getResources().getString(R.string.netException), true);
				return;
			}
			ResultVO vo = (ResultVO) hashMap.get("result");
			if (vo == null) {
				listView.setFootContent2(null, false);
				showToast(getResources().getString(R.string.netException), true);
				return;
			}
			// Cleared before the code is checked, so a non-1 code leaves an empty list with the
			// "nothing" footer.
			if (!list.isEmpty()) {
				list.clear();
			}
			if (vo.getCode() == 1) {
				list.addAll((Collection<WeiVolVO>) hashMap.get("list"));
				adapter.notifyDataSetChanged();
				// With code 1, the "nothing" footer appears only when zero entries came back;
				// otherwise the footer is hidden.
				if (list.isEmpty()) {
					listView.setFootContent2(getResources().getString(R.string.p2refresh_footer_hint_nothing), true);
				} else {
					listView.setFootContent2(null, false);
				}
			} else {
				adapter.notifyDataSetChanged();
				listView.setFootContent2(getResources().getString(R.string.p2refresh_footer_hint_nothing), true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera:
			// Logged-out users get a confirmation dialog that is built once and reused; confirming
			// opens the login screen.
			if (!Util.getApp().isLogin()) {
				if (loginDialog == null) {
					loginDialog = new TextViewAlertDialog(WeiVolunteerActivity.this, "登录后才能访问", "取消", "确定", "确定登录吗？", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialogLeftBtn:
								loginDialog.cancel();
								break;
							case R.id.dialogRightBtn:
								loginDialog.cancel();
								Intent inte = new Intent(WeiVolunteerActivity.this, LoginAndChooseActivity.class);
								startActivity(inte);
								break;
							default:
								break;
							}
						}
					});
				}
				loginDialog.show();
			} else {
				Intent intent = new Intent(WeiVolunteerActivity.this, SendWeiVolunteerActivity.class);
				intent.putExtra("addr", SPUtils.getAddr());
				// Request code 101 is matched in onActivityResult to refresh after a successful
				// post; the stored address goes along as "addr".
				startActivityForResult(intent, 101);
			}
			break;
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
		MobclickAgent
		.onPageStart("WeiVolunteerActivity");
			MobclickAgent.onResume(this);          // 统计时长
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		MobclickAgent.onPageEnd("WeiVolunteerActivity"); 
		MobclickAgent.onPause(this);
	}
	
	//拨打电话
	public void call(final WeiVolVO vo)
	{
		// Built anew on each call so the message and the confirm action carry this vo's phone
		// number. Confirming starts ACTION_CALL, which dials directly and needs the CALL_PHONE
		// permission.
		callDialog = new TextViewAlertDialog(WeiVolunteerActivity.this, "拨打电话", "取消", "确定", "确定要拨打"+vo.getPhone()+"吗？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialogLeftBtn:
					callDialog.cancel();
					break;
				case R.id.dialogRightBtn:
					callDialog.dismiss();
					Intent in = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+vo.getPhone()));
					startActivity(in);
					break;
				default:
					break;
				}
			}
		});
		callDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 101 && resultCode == RESULT_OK)
		{
			//刷新列表
			listView.pull2RefreshManually();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Stops the location service that each refresh starts.
		Util.getApp().locationService.stop();
	}
	
	
}
