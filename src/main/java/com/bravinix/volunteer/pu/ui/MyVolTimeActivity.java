/*
 * Shows the signed-in member's total volunteer time and a paged list of sign records. initView
 * reads the member from shared preferences and binds the views, and processLogic attaches the
 * adapter to hisList and refreshes the list manually. A pull-to-refresh resets the page to 1 and
 * loads after 500 ms, and a load-more advances the page. loadHisData sends the page and member id
 * under the tag "refresh" or "more". getAccessNetSuccessData branches on that tag to replace or
 * append records and to set the footer hint, and hisPageNumber is rolled back whenever a load-more
 * yields nothing.
 */
package com.bravinix.volunteer.pu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.TimeHistoryAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SignVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class MyVolTimeActivity extends BaseActivity {
	private ImageView backTxt;
	private TextView titleTxt;
	private TextView minuteTxt;
	private SingleLayoutListView timeList;
	private TimeHistoryAdapter volTimeHistoryActAdapter;

	/**
	 * Backing list shared by reference with the adapter created in processLogic; a refresh
	 * replaces its contents and a load-more appends to it, each followed by notifyDataSetChanged
	 * so the adapter redraws from this same list.
	 */
	private LinkedList<SignVO> hisList = new LinkedList<SignVO>();
	private TextView hourTxt;
	/**
	 * Page most recently requested: set to 1 on refresh, incremented on load-more, and decremented
	 * again when a load-more request is not sent or its reply is empty, so the next load-more asks
	 * for the same page.
	 */
	private int hisPageNumber=1;
	private NativeMemberVO nativeMemberVOFromString=null;
	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.my_volunteer_time);
		// Member cached here; loadHisData reads it again from shared preferences if it is still
		// null when a request is built.
		nativeMemberVOFromString=SPUtils.getMemberFromShared();
		backTxt = (ImageView) getViewById(R.id.vol_back);
		titleTxt=(TextView)getViewById(R.id.vol_title);
		hourTxt=(TextView) getViewById(R.id.hourTxt);
		minuteTxt=(TextView) getViewById(R.id.minuteTxt);
		timeList=(SingleLayoutListView) getViewById(R.id.timeList);
	}

	@Override
	protected void setListener() {
        backTxt.setOnClickListener(this);
        timeList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				hisPageNumber=1;
				// The first page is requested 500 ms after the refresh callback rather than inside
				// it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadHisData("refresh",hisPageNumber);
					}
				}, 500);
			}
		});
		
		timeList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				hisPageNumber++;
				loadHisData("more",hisPageNumber);
			}
		});
		timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("公益时间");
		if (volTimeHistoryActAdapter == null) {
			volTimeHistoryActAdapter = new TimeHistoryAdapter(MyVolTimeActivity.this, hisList);
			timeList.setAdapter(volTimeHistoryActAdapter);
		}
		refresh();
	}
	private void refresh(){
		timeList.pull2RefreshManually();
	}
	
	/**
	 * Sends the page number and member id with the tag, and getAccessNetSuccessData handles the
	 * reply by the same tag. If sendRequest returns false, the matching indicator is stopped here,
	 * and for "more" the page increment from onLoadMore is undone.
	 */
	private void loadHisData(String tag, int ispage) {
		if(nativeMemberVOFromString==null){
		    nativeMemberVOFromString=SPUtils.getMemberFromShared();
		}
		CustomRequestParams params = new CustomRequestParams();
		params.addQueryStringParameter("pageNumber", ispage + "");
		params.addQueryStringParameter("memberId", nativeMemberVOFromString.getMemberID());
		
	   if(!sendRequest(tag, params, "https://www.volunteer-service.example/services/member-sign-list.action")){
		   if("refresh".equals(tag)){
			   timeList.onRefreshComplete();
		   }else if("more".equals(tag)){
			   hisPageNumber--;
			   timeList.onLoadMoreComplete();
		   }
		
	   };
		}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyVolTimeActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyVolTimeActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void getAccessNetSuccessData(String tag, String requestResultVo) {
		// Each branch stops its own indicator first, so the list stops spinning even when the
		// reply is empty and the method returns early.
		HashMap<Object, Object> rv ;
		if ("refresh".equals(tag)) {
			timeList.onRefreshComplete();
			if(StringUtils2.isEmpty(requestResultVo)){
			  return;	
			}

			rv = XUtilsUtil.getSigns(requestResultVo);
			if (rv == null) {
				timeList.setFootContent(getResources().getString(
						R.string.p2refresh_footer_hint_nothing));
			} else {
				ResultVO resultVO = (ResultVO) rv.get("result");
				if (resultVO.getCode() == 1) {
					
					// The total is split with /60 and %60: for 135 the hour text shows 2 and temy
					// is 15, so the minute text is shown with 15; for 120 temy is 0 and the minute
					// text is hidden.
					int avatime=Integer.valueOf("" + rv.get("allTimes"));
					String hourStr=avatime/60+"";
					int temy=avatime%60;
					hourTxt.setText(hourStr);
					if(temy>0){
						minuteTxt.setVisibility(View.VISIBLE);
						minuteTxt.setText("小时"+temy+"分钟");
					}else{
						minuteTxt.setVisibility(View.GONE);
					}
					
					// Cleared before adding so a refresh replaces the shown records instead of
					// appending the first page to old ones.
					if (!hisList.isEmpty()) {
						hisList.clear();
					}
					hisList.addAll((LinkedList<SignVO>) rv.get("lists"));
					volTimeHistoryActAdapter.notifyDataSetChanged();
					// An empty first page shows the nothing hint; any records make the footer
					// offer loading more.
					if (hisList.isEmpty()) {
						timeList.setFootContent(getResources().getString(
								R.string.p2refresh_footer_hint_nothing));
					} else {
						timeList.setFootContent(getResources().getString(
								R.string.p2refresh_end_click_load_more));
					}
				} else {
					timeList.setFootContent(getResources().getString(
							R.string.p2refresh_footer_hint_nothing));
				}
			}
		} else if ("more".equals(tag)) {
			timeList.onLoadMoreComplete();
			if(StringUtils2.isEmpty(requestResultVo)){
				  // Undoes the increment from onLoadMore, e.g. an empty reply for page 3 leaves
				  // the counter at 2 so page 3 is asked for again.
				  hisPageNumber--;
				  return;	
			}
			rv = XUtilsUtil.getSigns(requestResultVo);
			// Without a parsed reply the hint depends on what is already listed: nothing if the
			// list is empty, over otherwise.
			if (rv == null) {
				if (hisList.isEmpty()) {
					timeList.setFootContent(getResources().getString(
							R.string.p2refresh_footer_hint_nothing));
				} else {
					timeList.setFootContent(getResources().getString(
							R.string.p2refresh_footer_hint_over));
				}
			} else {
				ResultVO resultVO = (ResultVO) rv.get("result");
				if (resultVO.getCode() == 1) {
					LinkedList<SignVO> finishActVoss = (LinkedList<SignVO>) rv.get("lists");
					for (SignVO finishActVoa : finishActVoss) {
						hisList.add(finishActVoa);
					}
					volTimeHistoryActAdapter.notifyDataSetChanged();
					// An empty page ends the list with the over hint; hisPageNumber keeps that
					// page's number, so a later load-more asks for the next one.
					if (finishActVoss.isEmpty()) {
						timeList.setFootContent(getResources().getString(
								R.string.p2refresh_footer_hint_over));
					} else {
						timeList.setFootContent(getResources().getString(
								R.string.p2refresh_end_click_load_more));
					}
				} else {
					if (hisList.isEmpty()) {
						timeList.setFootContent(getResources().getString(
								R.string.p2refresh_footer_hint_nothing));
					} else {
						timeList.setFootContent(getResources().getString(
								R.string.p2refresh_footer_hint_over));
					}
				}
			}
		}
	}
	
}
