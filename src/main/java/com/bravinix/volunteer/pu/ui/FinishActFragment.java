/*
 * Paged list of activities fetched with status 2 for the last chosen city, shown in a
 * pull-to-refresh list. Pulling down resets to page 1 and replaces the rows; reaching the end
 * requests the next page and appends it. Each request sends the member ID when logged in, or an
 * empty one otherwise, and is tagged "refresh" or "more". getAccessNetSuccessData reads that tag
 * to decide whether to replace or append rows and which footer hint to show. actPageNumber is
 * increased before a load-more request and decreased again when the request cannot be sent or
 * returns nothing usable. Tapping a row opens DetailActivity3 for that activity.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.ActByStatusAdapter;
import com.bravinix.volunteer.pu.base.BaseFragment;
import com.bravinix.volunteer.pu.domain.ActivityVoEntity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class FinishActFragment extends BaseFragment {
    private SingleLayoutListView finishList;
    private ActByStatusAdapter finishAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter must keep holding this same instance.
     */
    private LinkedList<ActivityVoEntity> activityVOList = new LinkedList<ActivityVoEntity>();
    /**
     * Last page requested, counted from 1.
     */
    private int actPageNumber = 1;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.usually_listview_no_title, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        finishList = (SingleLayoutListView) getViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        finishList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 is set before the delayed request is posted, so the posted run reads 1
                // when it fires 500 ms later.
                actPageNumber = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadActData(actPageNumber);
                    }
                }, 500);
            }

        });

        finishList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pre-increment, so the request asks for the next page, for example going from 1
                // to 2; the failure paths below decrease it again.
                loadActMoreData(++actPageNumber);
            }

        });

        finishList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ActivityVoEntity activityVoEntity = (ActivityVoEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(activity, DetailActivity3.class);
                // The activity id is passed as a string under "NOTIFICATION_URI", together with
                // its verification value.
                intent.putExtra("NOTIFICATION_URI", String.valueOf(activityVoEntity.getActVo().getId()));
                intent.putExtra("Verification", activityVoEntity.getActVo().getVerification());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The adapter is created only once, so if this runs again the existing adapter and its
        // loaded rows are reused.
        if (finishAdapter == null) {
            finishAdapter = new ActByStatusAdapter(activity, activityVOList);
            finishList.setAdapter(finishAdapter);
        }
        refresh();
    }

    private void refresh(){
        // A refresh is only pulled when nothing is loaded, so returning to this tab does not fetch
        // a list already shown again.
        if (activityVOList.isEmpty()) {
            finishList.pull2RefreshManually();
        }
    }

    private void loadActData(int actPageNumber) {
        RequestParams params5 = new RequestParams();
        params5.addQueryStringParameter("pageNumber", String.valueOf(actPageNumber));
        params5.addQueryStringParameter("city", SPUtils.getChooseArea("last"));
        // Both requests use the same fixed status filter; only the page number differs.
        params5.addQueryStringParameter("status", String.valueOf(2));
        // When not logged in, memberId is sent as an empty value rather than left out.
        if (!Util.getApp().isLogin()) {
            params5.addQueryStringParameter("memberId", "");
        } else {
            params5.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
        }
        // A false return means no request went out and no response will arrive, so the spinner is
        // stopped here.
        boolean rs = sendRequest("refresh", params5, "https://www.app.example/services/city-all-activity-by-status.action");
        if(!rs){
            finishList.onRefreshComplete();
        }
    }

    private void loadActMoreData(int actPageNumber) {
        RequestParams params6 = new RequestParams();
        params6.addQueryStringParameter("pageNumber", String.valueOf(actPageNumber));
        params6.addQueryStringParameter("city", SPUtils.getChooseArea("last"));
        params6.addQueryStringParameter("status", String.valueOf(2));
        if (!Util.getApp().isLogin()) {
            params6.addQueryStringParameter("memberId", "");
        } else {
            params6.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
        }
        boolean rs = sendRequest("more", params6, "https://www.app.example/services/city-all-activity-by-status.action");
        if(!rs){
            // Undoes the increment from onLoadMore because that page was never requested, for
            // example 3 goes back to 2.
            this.actPageNumber--;
            finishList.onLoadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计页面
        MobclickAgent.onPageStart("FinishActFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FinishActFragment");
    }

    @Override
    public void getAccessNetSuccessData(String url, String responseInfo) {
        // The tags given to sendRequest come back as url and choose between the refresh branch and
        // the load-more branch.
        if("refresh".equals(url)){
            // The spinner stops before any early return, so every path below leaves the list idle.
            finishList.onRefreshComplete();
            // An empty body returns with the old rows and footer unchanged.
            if(StringUtils2.isEmpty(responseInfo))return;
            HashMap<Object, Object> map = XUtilsUtil.getActsByStatusList(responseInfo);
            // A null from the parser shows the "nothing" footer and keeps any old rows.
            if (map == null) {
                finishList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                return;
            }
            ResultVO result = (ResultVO) map.get("result");
            // Code 1 is success: page 1 replaces all rows. The footer then says there is nothing
            // if the page is empty, or offers more otherwise.
            if (result.getCode() == 1) {
                if (!activityVOList.isEmpty())
                    activityVOList.clear();
                activityVOList.addAll((LinkedList<ActivityVoEntity>) map.get("lists"));
                finishAdapter.notifyDataSetChanged();
                if (activityVOList.isEmpty()) {
                    finishList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                } else {
                    finishList.setFootContent(activity.getResources().getString(R.string.p2refresh_end_click_load_more));
                }
            } else {
                finishList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
            }
        }else if("more".equals(url)){
            finishList.onLoadMoreComplete();
            HashMap<Object, Object> map = XUtilsUtil.getActsByStatusList(responseInfo);
            if (map == null) {
                // The page did not load, so the counter steps back. The footer says "nothing" when
                // there are no rows at all, or that the end is reached otherwise.
                actPageNumber--;
                if (activityVOList.isEmpty()) {
                    finishList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                } else {
                    finishList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                }
                return;
            }
            ResultVO result = (ResultVO) map.get("result");
            if (result.getCode() == 1) {
                LinkedList<ActivityVoEntity> activityVoEntities = (LinkedList<ActivityVoEntity>) map.get("lists");
                for (ActivityVoEntity activityVoEntity : activityVoEntities) {
                    activityVOList.add(activityVoEntity);
                }
                finishAdapter.notifyDataSetChanged();
                // An empty page counts as the end of the data, but the counter is not stepped back
                // here, so a later load-more asks for the page after it.
                if (activityVoEntities.isEmpty()) {
                    finishList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                } else {
                    finishList.setFootContent(activity.getResources().getString(R.string.p2refresh_end_click_load_more));
                }
            } else {
                // Same rollback and footer choice as when parsing fails.
                actPageNumber--;
                if (activityVOList.isEmpty()) {
                    finishList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                } else {
                    finishList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                }
            }
        }
    }

    /**
     * Entry point for the hosting tab; like the first load, it only pulls when the list is empty.
     */
    public void tabRefresh(){
        refresh();
    }

    @Override
    public void onClick(View v) {

    }
}
