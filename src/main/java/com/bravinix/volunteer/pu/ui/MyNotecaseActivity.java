/*
 * Shows the member's wallet: on start and on each pull-to-refresh it posts the member id to the
 * server and parses the reply with XUtilsUtil.notecaseJson into a map. It then fills the balance
 * text and rebuilds an income section and an expense section. Each section header opens
 * MyNotecaseListActivity with type "in" or "out", and the notecaseRelat row opens a WebActivity
 * with the usage page. Both the success and the failure callback clear the refresh spinner. Page
 * analytics start in onResume and end in onPause.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.NotecaseVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 我的钱包
 *
 */
public class MyNotecaseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	
	private ImageView back;//返回
	private TextView title;//标题
	
	private SwipeRefreshLayout meSwipe;
	
	private TextView moneyText;//金额
	
	/**
	 * Last parsed response, read in onSuccess under the keys "result", "money", "inList" and
	 * "outList".
	 */
	private HashMap<Object,Object> map;
	
	private LinearLayout inLinear;
	private LinearLayout outLinear;
	
	private RelativeLayout notecaseRelat;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.my_notecase_activity);
		
		back = (ImageView)  getViewById(R.id.vol_back);
		title = (TextView)  getViewById(R.id.vol_title);
		moneyText = (TextView)  getViewById(R.id.moneyText);
		inLinear = (LinearLayout)  getViewById(R.id.inLinear);
		outLinear = (LinearLayout)  getViewById(R.id.outLinear);
		notecaseRelat = (RelativeLayout)  getViewById(R.id.notecaseRelat);
		
		meSwipe = (SwipeRefreshLayout) getViewById(R.id.meSwipe);
        // The spinner cycles through these four colours while a refresh runs.
        meSwipe.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,R.color.holo_orange_light, R.color.holo_red_light);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		notecaseRelat.setOnClickListener(this);
		meSwipe.setOnRefreshListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		title.setText("我的公益钱包");
		// Calling onRefresh directly does not show the spinner, because SwipeRefreshLayout shows
		// it only for a user pull, so it is switched on by hand first.
		meSwipe.setRefreshing(true);
		onRefresh();
	}

	@Override
	public void getAccessNetSuccessData(String resultStr, String methodName) {
	}
	
	private void getMyMoney(){
		RequestParams pm=new RequestParams();
		// The member id is read from shared preferences, so a member must be stored before this
		// screen opens.
		pm.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		new MyHttpUtils().send(HttpRequest.HttpMethod.POST,"https://www.volunteer.example/services/my-money-package.action", pm, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// The spinner is stopped before parsing, so a null map still ends the refresh.
				meSwipe.setRefreshing(false);
				map = XUtilsUtil.notecaseJson(info.result);
				if(map!=null){
					ResultVO res = (ResultVO) map.get("result");
					// Only code 1 updates the screen; any other code shows the server's
					// description and leaves the old values in place.
					if(res.getCode()==1){
						Double money = (Double) map.get("money");
						// The pattern "##0.00" keeps at least one integer digit and two decimals,
						// so 0.5 shows as "0.50" and 5.0 as "5.00".
						moneyText.setText(""+new DecimalFormat("##0.00").format(money));
						setLinearData( inLinear,(LinkedList<NotecaseVO>) map.get("inList"),"in");
						setLinearData( outLinear,(LinkedList<NotecaseVO>) map.get("outList"),"out");
					}else{
						showToast(res.getDesc(), true);
					}
				}
			}
			@Override
			public void onFailure(HttpException e, String info) {
				meSwipe.setRefreshing(false);
				showToast(getResources().getString(R.string.netException), true);
			}
		});
	}
	
	protected void setLinearData(LinearLayout linear,LinkedList<NotecaseVO> noList,String type){
		// The section is rebuilt from scratch, so repeated refreshes do not stack duplicate rows.
		linear.removeAllViews();
		// For a null or empty list, a single item shows only the header and the empty text, and
		// the header still opens the full list.
		if(noList==null || noList.size()==0){
			View v=LayoutInflater.from(this).inflate(R.layout.my_notecase_item, null);
			RelativeLayout relatHeader = (RelativeLayout) v.findViewById(R.id.relatHeader);
			relatHeader.setVisibility(View.VISIBLE);
			relatHeader.setOnClickListener(new IntentListener(type));
			TextView headerText = (TextView) v.findViewById(R.id.headerText);
			ImageView img = (ImageView) v.findViewById(R.id.img);
			img.setVisibility(View.VISIBLE);
			TextView emptyText = (TextView) v.findViewById(R.id.emptyText);
			// Only "in" gives income labels; any other type gets expense labels.
			if(type.equals("in")){
				headerText.setText("收入");
				emptyText.setText("暂无收入");
			}else{
				headerText.setText("支出");
				emptyText.setText("暂无支出");
			}
			emptyText.setVisibility(View.VISIBLE);
			linear.addView(v);
		}else{
			for(int j=0;j<noList.size();j++){
				NotecaseVO vo = noList.get(j);
				View v=LayoutInflater.from(this).inflate(R.layout.my_notecase_item, null);
				// Only the first row shows the header, so it appears once at the top of the
				// section.
				if(j==0){
					RelativeLayout relaHeader = (RelativeLayout) v.findViewById(R.id.relatHeader);
					relaHeader.setVisibility(View.VISIBLE);
					relaHeader.setOnClickListener(new IntentListener(type));
					TextView headerText = (TextView) v.findViewById(R.id.headerText);
					ImageView img = (ImageView) v.findViewById(R.id.img);
					img.setVisibility(View.VISIBLE);
					if(type.equals("in")){
						headerText.setText("收入");
					}else{
						headerText.setText("支出");
					}
				}
				TextView contentText = (TextView) v.findViewById(R.id.contentText);
				TextView moneyText = (TextView) v.findViewById(R.id.moneyText);
				TextView createTimeText = (TextView) v.findViewById(R.id.createTimeText);
				contentText.setText(vo.getContent());
				createTimeText.setText(vo.getCreateTime());
				// Positive amounts get an explicit "+", while zero and negatives do not, and
				// DecimalFormat supplies the "-" sign. For example, 12.5 gives "+12.50", -3 gives
				// "-3.00" and 0 gives "0.00".
				if(vo.getMoney()>0){
					moneyText.setText("+"+new DecimalFormat("##0.00").format(vo.getMoney()));
				}else{
					moneyText.setText(new DecimalFormat("##0.00").format(vo.getMoney()));
				}
				linear.addView(v);
			}
		}
	}
	
	/**
	 * Carries the section type to the detail list as the "type" extra.
	 */
	class IntentListener implements View.OnClickListener{
		private String type;
		public IntentListener(String type){
			this.type=type;
		}
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(MyNotecaseActivity.this, MyNotecaseListActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Handles the back button and the usage-page row; clicks from any other view id are
		// ignored.
		switch(v.getId()){
		  case R.id.vol_back:
			finish();
		  break;
		  case R.id.notecaseRelat:
			Intent intent=new Intent(this, WebActivity.class);
			intent.putExtra("url", "https://www.volunteer.example/wap/money-desc.html");
			intent.putExtra("name", "公益钱包使用说明");
			startActivity(intent);
		  break;
		}
	}

	@Override
	protected void getIntentData() {
	}

	@Override
	public void onRefresh() {
		// Reached both from a user pull and from processLogic on first load.
		getMyMoney();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// These calls are paired with the ones in onPause so that time on this page is measured.
		MobclickAgent.onPageStart("MyNotecaseActivity");   
	    MobclickAgent.onResume(this);           //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyNotecaseActivity"); 
	    MobclickAgent.onPause(this);
	}

}
