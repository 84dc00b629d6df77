/*
 * Shows the signed-in member's evaluations: a pull-to-refresh list of activities loaded by a POST
 * to a comment-list service, plus three columns with good, middle and bad rating counts.
 * BaseActivity's hooks set it up in turn: initView binds views, setListener wires clicks and
 * refresh, and processLogic measures the arrow offset, attaches the adapter, starts a refresh and
 * builds the popup. Each load replaces the contents of actList, which MyActAdapter reads, and
 * rewrites the three counts. Tapping a column moves the arrow cursor under it and toggles a popup
 * describing that rating.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.MyActAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.CommentRankVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.DensityUtil;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class MyEvaluateActivity extends BaseActivity {
	private ImageView backTxt;
	private TextView titleTxt;
	private SingleLayoutListView waitEvaluateList;
	/**
	 * Page number sent with each load; a refresh sets it back to 1 first.
	 */
	private int evaluatePageNumber = 1;
	/**
	 * The same list instance is handed to MyActAdapter, so loads change it in place and then call
	 * notifyDataSetChanged instead of rebinding data.
	 */
	private LinkedList<ActivityVO> actList = new LinkedList<ActivityVO>();
	private MyActAdapter myActAdapter;
	private boolean isShowSignCount = false;
	private LinearLayout rankRel;
	private int screenW;
	private View evaluatePopupView;
	private PopupWindow evaluatePw;
	private TextView infTxt, rankTxt;
	private ImageView heartImg;
	private TextView cowCountTxt,sunCountTxt,crowCountTxt;
	private ImageView cowImg,sunImg,crowImg;
	private LinearLayout cowLin,sunLin,crowLin;
	/**
	 * Left margin in pixels that centres the arrow in the first rank column; InitOffset sets it
	 * and onClick derives all three column positions from it.
	 */
	private int offset = 0;
	private int currIndex = 1;
	private int bmpW;
	private ImageView cursor;
	Animation animation = null;
	CommentRankVO commentRankVO;
	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.my_evaluate);
		backTxt =(ImageView) getViewById(R.id.vol_back);
		titleTxt =(TextView) getViewById(R.id.vol_title);
		cowCountTxt = (TextView) getViewById(R.id.cowCountTxt);
		sunCountTxt = (TextView) getViewById(R.id.sunCountTxt);
		crowCountTxt = (TextView) getViewById(R.id.crowCountTxt);
		rankRel = (LinearLayout) getViewById(R.id.rankRel);
		cowImg = (ImageView) getViewById(R.id.cowImg);
		sunImg = (ImageView) getViewById(R.id.sunImg);
		crowImg = (ImageView) getViewById(R.id.crowImg);
		cowLin = (LinearLayout) getViewById(R.id.cowLin);
		sunLin = (LinearLayout) getViewById(R.id.sunLin);
		crowLin = (LinearLayout) getViewById(R.id.crowLin);
		cursor = (ImageView) getViewById(R.id.cursor); 
		waitEvaluateList = (SingleLayoutListView) getViewById(R.id.waitEvaluateList);
	}

	@Override
	protected void setListener() {
		backTxt.setOnClickListener(this);
		cowLin.setOnClickListener(this);
		sunLin.setOnClickListener(this);
		crowLin.setOnClickListener(this);
		getViewById(R.id.myIntegralRel).setOnClickListener(this);
		waitEvaluateList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The load runs 500 ms later on a Handler bound to the looper of the thread that
				// calls onRefresh.
				evaluatePageNumber = 1;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadCommentListData(evaluatePageNumber);
					}
				}, 500);
			}

		});
		waitEvaluateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ActivityVO actVO = (ActivityVO) parent.getItemAtPosition(position);
				if(actVO == null ){
					return ;
				}
				// Type 1 opens the volunteer list to comment on, type 2 the page for posting an
				// evaluation, and any other type does nothing; putExtra needs ActivityVO to be
				// Serializable or Parcelable.
				if(actVO.getType() == 1){
					Intent intent = new Intent(MyEvaluateActivity.this, WaiteCommVolunteerListActivity.class);
					intent.putExtra("myActVO", actVO);
					startActivity(intent);
				}
				if(actVO.getType() == 2){
					Intent intent = new Intent(MyEvaluateActivity.this, PostEvaluateActActivity.class);
					intent.putExtra("myActVO", actVO);
					startActivity(intent);
				}
			}
		});
		waitEvaluateList.setCanLoadMore(true);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("我的评价");
		InitOffset();
		// The adapter is created only once, so it stays bound to the same actList.
		if (myActAdapter == null) {
			myActAdapter = new MyActAdapter(this, actList, isShowSignCount);
			waitEvaluateList.setAdapter(myActAdapter);
		}
		loadNationRefresh();
		initEvaluatePw();
	}

	@Override
	public void getAccessNetSuccessData(String whichCommand, String result) {

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Reloads each time the activity becomes visible again, for example after returning from
		// an evaluation screen, using the current page number.
		loadCommentListData(evaluatePageNumber);	
	}
	/**
	 * Computes the cursor offset so it centres under one of the three rank columns.
	 */
	private void InitOffset() {
		bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_up).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// Usable width is the screen minus 10 dp on each side, split into three columns; the
		// arrow's width is subtracted and the rest halved. Example: 1080 px wide, 10 dp = 30 px,
		// arrow 40 px gives (1080 - 60) / 3 = 340 per column and offset (340 - 40) / 2 = 150.
		offset = ((screenW - DensityUtil.DipToPixels2(this, 10) * 2) / 3 - bmpW) / 2;
	}
	private void loadNationRefresh() {
		waitEvaluateList.pull2RefreshManually();
	}
	private void initEvaluatePw() {
		evaluatePopupView = LayoutInflater.from(this).inflate(R.layout.evaluate_rank_popupwindow, null);
		infTxt = (TextView) evaluatePopupView.findViewById(R.id.infTxt);
		heartImg = (ImageView) evaluatePopupView.findViewById(R.id.heartImg);
		rankTxt = (TextView) evaluatePopupView.findViewById(R.id.rankTxt);
		evaluatePopupView.setPadding(DensityUtil.DipToPixels2(this, 10), 0, DensityUtil.DipToPixels2(this, 10), 0);
		// The final true makes the popup focusable; together with the background drawable and
		// outside touch, a tap outside dismisses it.
		evaluatePw = new PopupWindow(evaluatePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		evaluatePw.setAnimationStyle(R.style.AnimPop);

		evaluatePw.setTouchable(true);
		evaluatePw.setOutsideTouchable(true);
		evaluatePw.setBackgroundDrawable(new BitmapDrawable());
		evaluatePw.setFocusable(true);
		evaluatePw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Any dismissal, including an outside tap, also hides the arrow, so the arrow is
				// visible only while the popup is open.
				if (cursor.isShown()) {
					cursor.setVisibility(View.INVISIBLE);
				}	
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计页面
		MobclickAgent.onPageStart( "MyEvaluateActivity" ); // 统计页面
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计页面
		MobclickAgent.onPageEnd( "MyEvaluateActivity" );
		MobclickAgent.onPause(this);
	}
	private void loadCommentListData(int pageNumber) {
		RequestParams params = new RequestParams();
		// A stored member must be present; member id and page travel in the query string even
		// though the method is POST.
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		params.addQueryStringParameter("pageNumber", pageNumber+"");
		MyHttpUtils httpUtils = new MyHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/services/member-comment-list.action", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The refresh state ends first, so the list stops refreshing whether or not the
				// response parses.
				waitEvaluateList.onRefreshComplete();
				HashMap<Object, Object> hashMap = XUtilsUtil.getWaitCommentList(responseInfo.result);
				// A null map means parsing gave nothing, and only code 1 counts as success; in
				// both failure cases the old rows stay and the footer shows the nothing-found
				// text.
				if(hashMap!=null){
					ResultVO resultVO = (ResultVO)hashMap.get("result");
					if(resultVO.getCode()==1){
						// Old rows are dropped before adding, so the list holds only the latest
						// response instead of accumulating pages.
						if(!actList.isEmpty()){
							actList.clear();
						}
						actList.addAll((LinkedList<ActivityVO>)hashMap.get("activies"));
						commentRankVO = (CommentRankVO)hashMap.get("mieVO");
						// Appending an empty string turns each count into text, which also keeps
						// an int count from being read by setText as a string resource id.
						cowCountTxt.setText(commentRankVO.getCommentGoods()+"");
						sunCountTxt.setText(commentRankVO.getCommentMiddle()+"");
						crowCountTxt.setText(commentRankVO.getCommentBad()+"");
						myActAdapter.notifyDataSetChanged();
						// A non-empty result shows the end-of-list footer; an empty one shows the
						// nothing-found footer.
						if (actList.size() > 0) {
							waitEvaluateList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						} else {
							waitEvaluateList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
						}
					}else{
						waitEvaluateList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					}
				}else{
					waitEvaluateList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the list keeps its rows, leaves the refreshing state and a
				// network-error toast is shown.
				waitEvaluateList.onRefreshComplete();
				showToast(getResources().getString(R.string.netException), true);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.myIntegralRel:
			Intent  ruleIntent = new Intent(this, RuleWebViewActivity.class);
			startActivity(ruleIntent);
			break;
		case R.id.vol_back:
			this.finish();
			break;
		case R.id.cowLin:
			// First column: the margin is just offset, 150 px in the example.
			setMargin(offset);
			infTxt.setText("你卖力你牛逼，祖国需要你");
			heartImg.setBackgroundResource(R.mipmap.red_heart);
			rankTxt.setText("好评");
			// A tap while the popup is hidden shows it below the cursor; otherwise the arrow is
			// hidden and the popup closed, so a column works as a toggle.
			if (evaluatePw != null && !evaluatePw.isShowing()) {
				evaluatePw.showAsDropDown(cursor, 0, 0);
			} else {
				cursor.setVisibility(android.view.View.INVISIBLE);
				evaluatePw.dismiss();
			}

			break;
		case R.id.sunLin:
			// A column width equals 2 * offset + bmpW, so offset * 3 + bmpW is one column width
			// plus offset: 340 + 150 = 490 px in the example.
			setMargin(offset * 3 +bmpW );
			infTxt.setText("你是温暖的，期待下次参加爆发你的激情");
			heartImg.setBackgroundResource(R.mipmap.yellow_heart);
			rankTxt.setText("中评");
			if (evaluatePw != null && !evaluatePw.isShowing()) {
				evaluatePw.showAsDropDown(cursor, 0, 0);
			} else {
				cursor.setVisibility(android.view.View.INVISIBLE);
				evaluatePw.dismiss();
			}
			break;
		case R.id.crowLin:
			// Two column widths plus offset: 680 + 150 = 830 px in the example.
			setMargin(offset * 5 + bmpW * 2);
			infTxt.setText("不及格，咬你一口，叫你不好好干活");
			heartImg.setBackgroundResource(R.mipmap.black_heart);
			rankTxt.setText("差评");
			if (evaluatePw != null && !evaluatePw.isShowing()) {
				evaluatePw.showAsDropDown(cursor, 0, 0);
			} else {
				cursor.setVisibility(android.view.View.INVISIBLE);
				evaluatePw.dismiss();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Makes new params on each call that align the arrow's bottom with rankRel's bottom and shift
	 * it right by key pixels, then shows it; these params only take effect if the cursor's parent
	 * is a RelativeLayout.
	 */
	private void setMargin(int key) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(key, 0, 0, 0);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rankRel);
		cursor.setLayoutParams(params);
		cursor.setVisibility(android.view.View.VISIBLE);
	}
}
