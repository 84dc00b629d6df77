/*
 * Shows one welfare item passed in through the intent and lets the member spend points to exchange
 * for it. getIntentData reads the WelfareVO extra, initView binds the layout's views, setListener
 * routes the back and exchange buttons to onClick, and processLogic fills the text fields and
 * then, after a delay, renders the item's usage HTML in a WebView. processLogic relies on both the
 * item and the views being set already. Tapping the exchange button posts the member id and item
 * id to the exchange service and shows the server's reply or a network error as a toast.
 */
package com.bravinix.volunteer.pu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.WelfareVO;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WelfareDetailActivity extends BaseActivity {

	private ImageView vol_back;
	private TextView vol_title;
	private TextView deductionName,price, sepcialDemo, workTime, integralValue,exchangeCounts, times,useCounts;
	private TextView allCounts, isUseNow;
	private WebView webView;
	private WebSettings ws;
	/**
	 * Holds the usage HTML so the delayed Runnable can still read it after processLogic has
	 * returned.
	 */
	private String demoStr;
	/**
	 * Set once from the intent; every display field and the id sent with the exchange request come
	 * from it.
	 */
	private WelfareVO myWelfareVO;
	private LinearLayout isUseNowLin;
	/**
	 * Created with the activity, so the delayed load runs on the thread that owns the WebView.
	 */
	private Handler handler=new Handler();

	@Override
	protected void getIntentData() {
		// The caller must put a WelfareVO under this key, because processLogic reads its fields
		// directly.
		myWelfareVO = (WelfareVO)getIntent().getSerializableExtra("myWelfareVO");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		
		setContentView(R.layout.welfare_detail);
		
		vol_back = getViewById(R.id.vol_back);
		vol_title = getViewById(R.id.vol_title);
		deductionName = getViewById(R.id.deductionName);
		price = getViewById(R.id.price);
		sepcialDemo = getViewById(R.id.sepcialDemo);
		workTime = getViewById(R.id.workTime);
		integralValue = getViewById(R.id.integralValue);
		exchangeCounts = getViewById(R.id.exchangeCounts);
		times = getViewById(R.id.times);
		useCounts = getViewById(R.id.useCounts);
		allCounts = getViewById(R.id.allCounts);
		isUseNow = getViewById(R.id.isUseNow);
		webView = getViewById(R.id.webView);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		// isUseNow is the exchange button, handled in onClick.
		isUseNow.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		ws=webView.getSettings();
		// JavaScript is enabled so scripts in the usage HTML can run, and SINGLE_COLUMN fits its
		// content to the view width.
		ws.setJavaScriptEnabled(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("福利详情");
		
		deductionName.setText(myWelfareVO.getName());
		price.setText("价值:￥"+myWelfareVO.getPrice());
		sepcialDemo.setText(myWelfareVO.getSepcialDemo());
		// Dashes in the start and end day strings become dots, so "a-b-c" is shown as "a.b.c".
		workTime.setText("有效期:"+myWelfareVO.getStartDay().replace("-", ".")+" 至 "+myWelfareVO.getEndDay().replace("-", "."));
		integralValue.setText("所需积分:"+myWelfareVO.getIntegral()+"积分");
		exchangeCounts.setText("1. 一人"+myWelfareVO.getExchangeCounts()+"次");
		times.setText("2.公益时间大于"+myWelfareVO.getTimes()+"小时");
		useCounts.setText(myWelfareVO.getUseCounts()+"人已兑换");
		allCounts.setText("数量:"+myWelfareVO.getAllCounts());
		isUseNow.setText("立即兑换");
		demoStr = myWelfareVO.getUseDemo();
		// load the usage description slightly later so the WebView is ready
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With a null base URL and history URL, the page is rendered only from the demoStr
				// string, decoded as utf-8.
				webView.loadDataWithBaseURL(null, demoStr, "text/html", "utf-8", null);
			}
		}, 500);
	}
	/**
	 * The member id comes from the member stored through SPUtils, and the item id is turned into a
	 * string. Both are sent as query-string parameters even though the method is POST.
	 */
	private void useIntegralXUtilsPost() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		params.addQueryStringParameter("id", myWelfareVO.getId()+"");
		MyHttpUtils myHttpUtils = new MyHttpUtils();
		String url = "https://www.welfare.example/services/exchange.action";
		myHttpUtils.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The progress dialog opens here, and both onSuccess and onFailure cancel
						// it before showing their toast.
						showProgress("正在兑换,请稍候...", true, false, null);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						cancelProgress();		
						// A null map from XUtilsUtil means the body could not be read, and that
						// case gets the same network-error toast as onFailure.
						HashMap<Object, Object> resultInfo = XUtilsUtil
								.getResultInfo(responseInfo.result);
						if (resultInfo != null) {
							// Both a code of "1" and any other code show the server's desc text.
							if (((String) resultInfo.get("code")).equals("1")) {
								showToast((String) resultInfo.get("desc"),true);
							}else{
								showToast((String) resultInfo.get("desc"),true);
							}
						}else{
							showToast(getResources().getString(R.string.netException),true);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						cancelProgress();
						showToast(getResources().getString(R.string.netException), true);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.isUseNow:// 立即兑换
			useIntegralXUtilsPost();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is used in onPause so that start and end pair up.
		MobclickAgent.onPageStart("WelfareDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WelfareDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void getAccessNetSuccessData(String responseStr, String method) {
	}
}
