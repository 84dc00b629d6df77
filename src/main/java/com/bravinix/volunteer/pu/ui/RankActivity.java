/*
 * Shows a ranking list with four tabs, each tied to its own request tag and endpoint; the two city
 * tabs send the area and level from SkillDataUtil.getAreaLevel(), and the two country-wide tabs
 * send no parameters. A tab tap sets tapIndex, then either copies that tab's cached rows into the
 * shared list or starts a pull-to-refresh. The refresh listener fetches the tab named by tapIndex
 * after a short delay. sendRequest hands the reply back to getAccessNetSuccessData by tag, which
 * refills that tab's cache and shows it only if the tab is still selected. processLogic must set
 * vo before the first refresh, because both city fetch methods read it.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.RankAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.AreaLevelVO;
import com.bravinix.volunteer.pu.domain.RankInfo;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class RankActivity extends BaseActivity {

	private SingleLayoutListView rankList;
	
	private ImageView vol_back;

	private TextView vol_title;
	
	private RankAdapter rankAdapter;
	
	/**
	 * The one list the adapter was built with. Tab switches clear it and copy rows in rather than
	 * assigning a new list, because the adapter keeps this instance.
	 */
	private LinkedList<RankInfo> list=new LinkedList<RankInfo>();
	
	/**
	 * Cache for tab 1; the other three caches work the same way for tabs 2, 3 and 4. An empty
	 * cache means the tab has not loaded yet, so tapping the tab triggers a refresh instead of a
	 * copy.
	 */
	private LinkedList<RankInfo> monStarList=new LinkedList<RankInfo>();
	
	private LinkedList<RankInfo> cityStarList=new LinkedList<RankInfo>();
	
	private LinkedList<RankInfo> allMonStarList=new LinkedList<RankInfo>();
	
	private LinkedList<RankInfo> allStarList=new LinkedList<RankInfo>();
	
	/**
	 * Selected tab, 1 to 4 in the order city month, city total, country month, country total. It
	 * starts at 1, so the first automatic refresh loads tab 1.
	 */
	private int tapIndex=1;
	
	/**
	 * Area and level used as query parameters by the two city requests; assigned in processLogic.
	 */
	private AreaLevelVO vo;
	
	private RelativeLayout countrySummRank;
	
	private RelativeLayout countryMonthRank;
	
	private RelativeLayout citySummRank;
	
	private RelativeLayout cityMonthRank;
	
	private ImageView cityMonthImg,citySummImg,countryMonthImg,countrySummImg;
	
	private TextView cityMonthTxt,citySummTxt,countryMonthTxt,countrySummTxt;
	
	@Override
	protected void getIntentData() {
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.rank_list);		
		
		vol_back=(ImageView)getViewById(R.id.vol_back);
		vol_title=(TextView)getViewById(R.id.vol_title);
		rankList=(SingleLayoutListView)getViewById(R.id.rankList);	
		countrySummRank=(RelativeLayout)getViewById(R.id.countrySummRank);
		countryMonthRank=(RelativeLayout)getViewById(R.id.countryMonthRank);	
		citySummRank=(RelativeLayout)getViewById(R.id.citySummRank);
		cityMonthRank=(RelativeLayout)getViewById(R.id.cityMonthRank);
		cityMonthImg=(ImageView)getViewById(R.id.cityMonthImg);
		citySummImg=(ImageView)getViewById(R.id.citySummImg);
		countryMonthImg=(ImageView)getViewById(R.id.countryMonthImg);
		countrySummImg=(ImageView)getViewById(R.id.countrySummImg);
		cityMonthTxt=(TextView)getViewById(R.id.cityMonthTxt);
		citySummTxt=(TextView)getViewById(R.id.citySummTxt);
		countryMonthTxt=(TextView)getViewById(R.id.countryMonthTxt);
		countrySummTxt=(TextView)getViewById(R.id.countrySummTxt);
		
	}

	@Override
	protected void setListener() {
		// This activity is the click listener for the back button and all four tab rows, so every
		// tap goes through onClick.
		vol_back.setOnClickListener(this);
		countrySummRank.setOnClickListener(this);
		countryMonthRank.setOnClickListener(this);	
		citySummRank.setOnClickListener(this);
		cityMonthRank.setOnClickListener(this);
		rankList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Jumps back to the first row so the reloaded ranking is shown from the top.
				rankList.setSelection(0);
				// tapIndex is read when the delayed task runs, not when the pull started. If the
				// user changes tab within those 500 ms, the newly selected tab is fetched.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Exactly one branch matches a value from 1 to 4; any other value fetches
						// nothing and leaves the refresh indicator running.
						if(tapIndex==1){	
							getCityMonthData();
						}
						if(tapIndex==2){							
							getCitySummMonthData();
						}
						if(tapIndex==3){						
							getCountryMonthData();				
						}
						if(tapIndex==4){							
							getCountrySummData();
						}
					}
				}, 500);
			}
		});
		rankList.setCanLoadMore(true);
		rankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens a detail screen based on the row's type label. The first fixed label opens
				// the volunteer screen with the member id, the second opens the organization
				// screen with the org id, and any other label does nothing.
				RankInfo rankInfo = (RankInfo)parent.getItemAtPosition(position);
				if(rankInfo.getCurrentType().equals("志愿者排名")){
					Intent intent = new Intent(RankActivity.this,VolunteerInfoActivity.class);					
					intent.putExtra("memberId", rankInfo.getRankVo().getMemberID());
					startActivity(intent);
				}
				if(rankInfo.getCurrentType().equals("志愿者组织排名")){
					Intent intent = new Intent(RankActivity.this,OrganizationDetailActivity2.class);
					intent.putExtra("orgId", rankInfo.getRankVo().getOrgId());
					startActivity(intent);
				}				
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// Must run before refresh() below, since the refresh path reaches getCityMonthData, which
		// dereferences vo.
		vo=SkillDataUtil.getAreaLevel();
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("排行榜");
		// The adapter is created only once and wraps list, so later updates just mutate list and
		// notify.
		if(rankAdapter==null){
			rankAdapter=new RankAdapter(this,list);
			rankList.setAdapter(rankAdapter);
		}
		// Starts the pull-to-refresh programmatically, which runs the onRefresh listener and
		// fetches tab 1 on first display.
		refresh();
	}
	
	private void refresh(){
		rankList.pull2RefreshManually();
	}
	
	/**
	 * Level is turned into a string by concatenating it with "", so a level of 2 is sent as "2".
	 */
	private void getCityMonthData(){
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("city", vo.getEara());
		params.addQueryStringParameter("areaLevel", vo.getLevel()+"");
		sendRequest("CITY_MONTH_VOLUNTEER_STARS", params, "https://www.volunteer-service.example/services/city-month-volunteer-stars.action");
	}
	
	private void getCitySummMonthData(){
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("city", vo.getEara());
		params.addQueryStringParameter("areaLevel", vo.getLevel()+"");
		sendRequest("CITY_VOLUNTEER_STARS", params, "https://www.volunteer-service.example/services/city-volunteer-stars.action");
	}
	
	/**
	 * The country-wide requests send no area filter, so their results do not depend on vo.
	 */
	private void getCountryMonthData(){
		RequestParams params=new RequestParams();
		sendRequest("ALL_MONTH_VOLUNTEER_STARS", params, "https://www.volunteer-service.example/services/all-month-volunteer-stars.action");
	}
	
	private void getCountrySummData(){
		RequestParams params=new RequestParams();
		sendRequest("ALL_VOLUNTEER_STARS", params, "https://www.volunteer-service.example/services/all-volunteer-stars.action");
	}
	
	@Override
	public void getAccessNetSuccessData(String tag, String result) {
		HashMap<Object, Object> hashMap;
		hashMap = XUtilsUtil.getRankInfo(result);
		rankList.onRefreshComplete();
		
		if(tag.equals("CITY_MONTH_VOLUNTEER_STARS")){
			if(hashMap!=null){
				ResultVO resultVO=(ResultVO)hashMap.get("result");
				// Code 1 is treated as success; any other code leaves the cache and list unchanged
				// and sets the "nothing" footer.
				if(resultVO.getCode()==1){
					// The shown list is cleared only while tab 1 is selected. Suppose tab 1's
					// reply arrives after the user moved to tab 3: only monStarList is updated,
					// and tab 3's rows stay on screen until the user taps tab 1.
					if(tapIndex==1&&!list.isEmpty())
						list.clear();
					if(!monStarList.isEmpty())
						monStarList.clear();
					// The tab's cache is filled from the response, then copied into the shown
					// list if this tab is still selected. Later taps on this tab reuse the cache
					// instead of fetching again.
					monStarList.addAll((LinkedList<RankInfo>)hashMap.get("rankInfoList"));
					if(tapIndex==1)
						list.addAll(monStarList);
					rankAdapter.notifyDataSetChanged();
					rankList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}else{
					rankList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}		
			}else{
				rankList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
			}
		}
		if(tag.equals("CITY_VOLUNTEER_STARS")){
			if(hashMap!=null){
				ResultVO resultVO=(ResultVO)hashMap.get("result");
				// Same flow as tab 1, keyed on tapIndex 2 and cityStarList.
				if(resultVO.getCode()==1){
					if(tapIndex==2&&!list.isEmpty())
						list.clear();
					if(!cityStarList.isEmpty())
						cityStarList.clear();
					// The cache is refilled even when another tab is selected, so a later tap on
					// tab 2 shows these rows without a new request.
					cityStarList.addAll((LinkedList<RankInfo>)hashMap.get("rankInfoList"));
					if(tapIndex==2)
						list.addAll(cityStarList);
					rankAdapter.notifyDataSetChanged();
					rankList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}else{
					rankList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}	
			}else{
				showToast("网络异常，请稍后", true);
			}								
		}
		if(tag.equals("ALL_MONTH_VOLUNTEER_STARS")){
			if(hashMap!=null){
				ResultVO resultVO=(ResultVO)hashMap.get("result");
				// Same flow, keyed on tapIndex 3 and allMonStarList.
				if(resultVO.getCode()==1){
					if(tapIndex==3&&!list.isEmpty())
						list.clear();
					if(!allMonStarList.isEmpty())
						allMonStarList.clear();
					allMonStarList.addAll((LinkedList<RankInfo>)hashMap.get("rankInfoList"));
					if(tapIndex==3)
						list.addAll(allMonStarList);
					rankAdapter.notifyDataSetChanged();
					rankList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}else{
					rankList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}		
			}else{
				showToast("网络异常，请稍后", true);
			}									
		}
		if(tag.equals("ALL_VOLUNTEER_STARS")){
			if(hashMap!=null){
				ResultVO resultVO=(ResultVO)hashMap.get("result");
				// Same flow, keyed on tapIndex 4 and allStarList.
				if(resultVO.getCode()==1){
					if(tapIndex==4&&!list.isEmpty())
						list.clear();
					if(!allStarList.isEmpty())
						allStarList.clear();
					allStarList.addAll((LinkedList<RankInfo>)hashMap.get("rankInfoList"));
					if(tapIndex==4)
						list.addAll(allStarList);
					// Notifying when another tab is selected only redraws the unchanged list.
					rankAdapter.notifyDataSetChanged();
					rankList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}else{
					rankList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}		
			}else{
				showToast("网络异常，请稍后", true);
			}						
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cityMonthRank:
			tapIndex=1;
			cityMonthImg.setBackgroundResource(R.mipmap.btn_months_blue);
			citySummImg.setBackgroundResource(R.mipmap.btn_city_total_gray);
			countryMonthImg.setBackgroundResource(R.mipmap.btn_months_gray);
			countrySummImg.setBackgroundResource(R.mipmap.btn_nationwide_gray);
			cityMonthTxt.setTextColor(getResources().getColor(R.color.lightBlue));
			citySummTxt.setTextColor(getResources().getColor(R.color.fontColor));
			countryMonthTxt.setTextColor(getResources().getColor(R.color.fontColor));
			countrySummTxt.setTextColor(getResources().getColor(R.color.fontColor));
			// The cache empties only through the clear in getAccessNetSuccessData, which refills
			// it straight away. An empty cache therefore means no successful reply yet, or a
			// successful reply with zero rows; both cases fetch again.
			if(monStarList.isEmpty()){
				refresh();
			}else{
				if(!list.isEmpty())
					list.clear();
				list.addAll(monStarList);
				rankAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.citySummRank:
			tapIndex=2;
			cityMonthImg.setBackgroundResource(R.mipmap.btn_months_gray);
			citySummImg.setBackgroundResource(R.mipmap.btn_city_total_blue);
			countryMonthImg.setBackgroundResource(R.mipmap.btn_months_gray);
			countrySummImg.setBackgroundResource(R.mipmap.btn_nationwide_gray);
			cityMonthTxt.setTextColor(getResources().getColor(R.color.fontColor));
			citySummTxt.setTextColor(getResources().getColor(R.color.lightBlue));
			countryMonthTxt.setTextColor(getResources().getColor(R.color.fontColor));
			countrySummTxt.setTextColor(getResources().getColor(R.color.fontColor));
			if(cityStarList.isEmpty()){
				refresh();		
			}else{
				if(!list.isEmpty())
					list.clear();
				list.addAll(cityStarList);
				rankAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.countryMonthRank:
			tapIndex=3;
			cityMonthImg.setBackgroundResource(R.mipmap.btn_months_gray);
			citySummImg.setBackgroundResource(R.mipmap.btn_city_total_gray);
			countryMonthImg.setBackgroundResource(R.mipmap.btn_months_blue);
			countrySummImg.setBackgroundResource(R.mipmap.btn_nationwide_gray);
			cityMonthTxt.setTextColor(getResources().getColor(R.color.fontColor));
			citySummTxt.setTextColor(getResources().getColor(R.color.fontColor));
			countryMonthTxt.setTextColor(getResources().getColor(R.color.lightBlue));
			countrySummTxt.setTextColor(getResources().getColor(R.color.fontColor));
			if(allMonStarList.isEmpty()){
				refresh();
			}else{
				if(!list.isEmpty())
					list.clear();
				list.addAll(allMonStarList);
				rankAdapter.notifyDataSetChanged();					
			}
			break;
		case R.id.countrySummRank:
			tapIndex=4;
			cityMonthImg.setBackgroundResource(R.mipmap.btn_months_gray);
			citySummImg.setBackgroundResource(R.mipmap.btn_city_total_gray);
			countryMonthImg.setBackgroundResource(R.mipmap.btn_months_gray);
			countrySummImg.setBackgroundResource(R.mipmap.btn_nationwide_blue);
			cityMonthTxt.setTextColor(getResources().getColor(R.color.fontColor));
			citySummTxt.setTextColor(getResources().getColor(R.color.fontColor));
			countryMonthTxt.setTextColor(getResources().getColor(R.color.fontColor));
			countrySummTxt.setTextColor(getResources().getColor(R.color.lightBlue));
			if(allStarList.isEmpty()){
				refresh();
			}else{
				if(!list.isEmpty())
					list.clear();
				list.addAll(allStarList);
				rankAdapter.notifyDataSetChanged();
			}
			break;
		// Closes the screen and returns to the previous activity.
		case R.id.vol_back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Page tracking starts here and ends in onPause, so each visible period of this screen is
        // reported under the same page name.
        MobclickAgent.onPageStart("RankActivity");
        MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
        // Ends the page started in onResume; the two calls must stay paired for the page time to
        // be recorded.
        MobclickAgent.onPageEnd("RankActivity");
        MobclickAgent.onPause(this);
	}
	
}
