/*
 * Shows a paged, pull-to-refresh list of activities with status 0 for the area held by
 * SkillDataUtil. A refresh resets pageNumber to 1 and replaces the list; load-more increments
 * pageNumber and appends. Every failed load-more decrements pageNumber again, so the next attempt
 * asks for the same page. Both loads hit the same endpoint and differ only in the flag, "refresh"
 * or "more", that getAccessNetSuccessData switches on. activityVOList is the adapter's own list,
 * so it is changed in place and each change is followed by notifyDataSetChanged.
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
import com.bravinix.volunteer.pu.domain.AreaLevelVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class ApplyActFragment extends BaseFragment {
    private SingleLayoutListView appliedList;
    /**
     * Backing list handed to the adapter; it is only cleared or appended to, never reassigned, so
     * the adapter always sees the current contents.
     */
    private LinkedList<ActivityVoEntity> activityVOList = new LinkedList<>();
    private ActByStatusAdapter appliedAdapter;
    private AreaLevelVO vo;
    /**
     * Page most recently requested, counting from 1.
     */
    private int pageNumber = 1;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.usually_listview_no_title, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        appliedList = getViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        appliedList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The page is reset at once, and the load runs 500 ms later through a Handler on
                // the calling thread's Looper.
                pageNumber = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadActData(pageNumber);
                    }
                }, 500);
            }
        });
        appliedList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Incremented before the request. If it fails, it is rolled back either here in
                // loadActMoreData or in the "more" response: page 3 failing leaves pageNumber at
                // 2.
                pageNumber++;
                loadActMoreData(pageNumber);
            }
        });

        appliedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityVoEntity activityVO = (ActivityVoEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(activity, DetailActivity3.class);
                // Passes the tapped activity's id to the detail screen as a String extra.
                intent.putExtra("NOTIFICATION_URI", String.valueOf(activityVO.getActVo().getId()));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Must be loaded before any request, because both loaders read its city and level.
        vo = SkillDataUtil.getAreaLevel();

        // The adapter is created only once; if processLogic runs again, the existing adapter and
        // list are kept.
        if (appliedAdapter == null) {
            appliedAdapter = new ActByStatusAdapter(activity, activityVOList);
            appliedList.setAdapter(appliedAdapter);
        }
        refresh();
    }

    private void refresh() {
        // Pulls to refresh only when nothing is loaded yet, so coming back to a filled list keeps
        // its pages.
        if (activityVOList.isEmpty()) {
            appliedList.pull2RefreshManually();
        }
    }

    /**
     * Sends a fixed status of 0. memberId is empty for a guest and the stored member id when
     * logged in.
     */
    private void loadActData(int pageNumber) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
        params.addQueryStringParameter("city", vo.getEara());
        params.addQueryStringParameter("areaLevel", vo.getLevel() + "");
        params.addQueryStringParameter("status", String.valueOf(0));
        if (!Util.getApp().isLogin()){
            params.addQueryStringParameter("memberId", "");
        }else {
            params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
        }
        // If no request was sent no response will arrive, so the refresh indicator is stopped
        // here.
        if (!sendRequest("refresh", params, "https://www.volunteer.example/services/city-all-activity-by-status.action")) {
            appliedList.onRefreshComplete();
        }
    }

    private void loadActMoreData(int pageNumber) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
        params.addQueryStringParameter("city", vo.getEara());
        params.addQueryStringParameter("areaLevel", vo.getLevel() + "");
        params.addQueryStringParameter("status", String.valueOf(0));
        if (!Util.getApp().isLogin()){
            params.addQueryStringParameter("memberId", "");
        }else {
            params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
        }
        if (!sendRequest("more", params, "https://www.volunteer.example/services/city-all-activity-by-status.action")) {
            // The parameter shadows the field, so this.pageNumber is needed to roll back the field
            // itself.
            this.pageNumber--;
            appliedList.onLoadMoreComplete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ApplyActFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ApplyActFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void getAccessNetSuccessData(String flag, String data) {
        // An empty body only stops the indicator, leaving the old list and footer as they were. A
        // code-1 result replaces the list wholesale.
        if ("refresh".equals(flag)) {
            appliedList.onRefreshComplete();
            if (StringUtils2.isEmpty(data))
                return;

            // The parsed map holds the ResultVO under "result" and the items under "lists".
            HashMap<Object, Object> map = XUtilsUtil.getActsByStatusList(data);
            if (map != null) {
                ResultVO result = (ResultVO) map.get("result");
                if (result.getCode() == 1) {
                    if (!activityVOList.isEmpty()) {
                        activityVOList.clear();
                    }
                    activityVOList.addAll((LinkedList<ActivityVoEntity>)map.get("lists"));
                    appliedAdapter.notifyDataSetChanged();
                    // The footer distinguishes an empty first page from one that can load more.
                    if (activityVOList.isEmpty()) {
                        appliedList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                    } else {
                        appliedList.setFootContent(activity.getResources().getString(R.string.p2refresh_end_click_load_more));
                    }
                } else {
                    appliedList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                }
            } else {
                appliedList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
            }
        } else if ("more".equals(flag)) {
            // A code-1 reply appends the new items. An empty page shows the "over" footer, which
            // tells the user no further pages remain.
            appliedList.onLoadMoreComplete();
            HashMap<Object, Object> map = XUtilsUtil.getActsByStatusList(data);
            if (map != null) {
                ResultVO result = (ResultVO) map.get("result");
                if (result.getCode() == 1) {
                    LinkedList<ActivityVoEntity> activityVOs = (LinkedList<ActivityVoEntity>) map.get("lists");
                    for (ActivityVoEntity vo: activityVOs){
                        activityVOList.add(vo);
                    }
                    appliedAdapter.notifyDataSetChanged();
                    if (!activityVOs.isEmpty()) {
                        appliedList.setFootContent(activity.getResources().getString(R.string.p2refresh_end_click_load_more));
                    } else {
                        appliedList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                    }
                } else {
                    // Rolls back the increment from onLoadMore so the same page is requested next
                    // time. The footer then reflects whether anything is listed at all.
                    pageNumber--;
                    if (activityVOList.isEmpty())
                        appliedList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                    else
                        appliedList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                }
            } else {
                // Same rollback when the reply cannot be parsed.
                pageNumber--;
                if (activityVOList.isEmpty()) {
                    appliedList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                } else {
                    appliedList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                }
            }
        }
    }

    /**
     * Public hook that lets the host refresh this tab; it does nothing while items are already
     * loaded.
     */
    public void tabRefresh() {
        refresh();
    }

    @Override
    public void onClick(View v) {
    }
}
