/*
 * Shows the signed-in volunteer's service record as a pull-to-refresh list, with a header row
 * holding the total service hours. initView builds the layout and attaches the header, and
 * setListener wires the refresh gesture. processLogic creates the adapter once and starts the
 * first refresh itself. Each refresh calls loadData after 500 ms, which sends the volunteer code
 * through BaseActivity's sendRequest under the "refresh" tag. The reply comes back in
 * getAccessNetSuccessData, which replaces the shared list, hands the insurance object to the
 * adapter and sets the footer.
 */
package com.bravinix.volunteer.pu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.VolunteerRecordAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.MemberInsuranceVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.VolRecordVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class VolunteerRecordActivity extends BaseActivity {

    private static final int REQUEST_ADD_VOLUNTEER_RECORD = 1;
    private static final int REQUEST_ADD_VOLUNTEER_RECORD_GROUP_CODE = 0;
    private static final int REQUEST_INSURANCE_CLAIM = 2;
    private static final int REQUEST_INSURANCE_CLAIM_UPDATE = 3;

    private ImageView backImg;
    private TextView title;

    private TextView rightText;

    private TextView hourTxt, minuteTxt;

    private SingleLayoutListView listView;

    private View headerView;

    private VolunteerRecordAdapter adapter;

    /**
     * The same instance is passed to the adapter in processLogic and is later cleared and refilled
     * in place rather than replaced.
     */
    private LinkedList<VolRecordVO> list = new LinkedList<VolRecordVO>();

    /**
     * Reset to 1 at the start of every refresh.
     */
    private int pageNumber = 1;

    /**
     * Taken from each parsed reply, even when the result code is not 1, but passed to the adapter
     * only on code 1.
     */
    private MemberInsuranceVO bhVO;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.usually_listview);

        backImg = (ImageView) getViewById(R.id.vol_back);
        title = (TextView) getViewById(R.id.vol_title);

        rightText = (TextView) getViewById(R.id.completion_info_btn);

        // Inflated with a null parent so it can be attached as a list header. The false passed to
        // addHeaderView makes the header non-selectable, so it does not react to taps like a
        // record row.
        headerView = LayoutInflater.from(this).inflate(R.layout.volunteer_record_header, null);

        hourTxt = (TextView) headerView.findViewById(R.id.hourTxt);
        minuteTxt = (TextView) headerView.findViewById(R.id.minuteTxt);
        listView = (SingleLayoutListView) getViewById(R.id.listView);
        listView.addHeaderView(headerView, null, false);
    }

    @Override
    protected void setListener() {
        backImg.setOnClickListener(this);
        rightText.setOnClickListener(this);
        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                // The Handler is created on the main thread, so loadData runs there 500 ms after
                // the refresh gesture fires.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadData(pageNumber, "refresh");
                    }
                }, 500);
            }
        });
        listView.setCanLoadMore(true);
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        title.setText("志愿记录");
        title.setVisibility(View.VISIBLE);

        rightText.setText("补登");
        // The right-hand button gets its label but stays GONE; onClick reacts only to the back
        // button.
        rightText.setVisibility(View.GONE);
        // The adapter is created only once, so a repeated processLogic call keeps the existing
        // adapter and list.
        if(adapter==null){
            adapter = new VolunteerRecordAdapter(this, list);
            listView.setAdapter(adapter);
        }

        // Fires the refresh listener registered in setListener, which leads to the first loadData
        // call.
        listView.pull2RefreshManually();
    }

    private void loadData(int page, String tag) {
        CustomRequestParams params = new CustomRequestParams();
        params.addQueryStringParameter("volunteerCode", SPUtils.getMemberFromShared().getVolunteerCode());
        String url = "https://www.volunteer-platform.example/services/v1/volunteer-record.action";
        // When sendRequest returns false, the refresh indicator is closed here rather than in
        // getAccessNetSuccessData.
        if (!sendRequest(tag, params, url)) {
            if ("refresh".equals(tag)) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void getAccessNetSuccessData(String tag, String dataResult) {
        if ("refresh".equals(tag)) {
            // Closes the indicator before any parsing, so it also stops on empty or unparsable
            // replies.
            listView.onRefreshComplete();
            // An empty reply returns early and leaves the current list and footer unchanged.
            if (StringUtils2.isEmpty(dataResult))
                return;
            HashMap<Object, Object> map = XUtilsUtil.getVolRecord(dataResult);
            if (map != null) {
                ResultVO resultVO = (ResultVO) map.get("result");
                bhVO = (MemberInsuranceVO) map.get("bh");
                // Code 1 counts as success. Any other code, or a null map, keeps the old rows and
                // shows the "nothing" footer.
                if (resultVO.getCode() == 1) {
                    // String.valueOf prints "null" if the map has no totalServiceHours entry.
                    hourTxt.setText(String.valueOf(map.get("totalServiceHours")));
                    if (!list.isEmpty())
                        list.clear();
                    LinkedList<VolRecordVO> tempList = (LinkedList<VolRecordVO>) map.get("list");
                    list.addAll(tempList);
                    adapter.setBhInsuranceVO(bhVO);
                    adapter.notifyDataSetChanged();
                    // An empty result shows the "nothing" hint; otherwise the footer text is
                    // cleared with null and false.
                    if (list.isEmpty()) {
                        listView.setFootContent2(getResources()
                                .getString(R.string.p2refresh_footer_hint_nothing), true);
                    } else {
                        listView.setFootContent2(null, false);
                    }
                } else {
                    listView.setFootContent2(getResources()
                            .getString(R.string.p2refresh_footer_hint_nothing), true);
                }
            } else {
                listView.setFootContent2(getResources()
                        .getString(R.string.p2refresh_footer_hint_nothing), true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vol_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start and resume to MobclickAgent analytics; onPause sends the matching
        // end and pause.
        MobclickAgent.onPageStart("VolunteerRecordActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VolunteerRecordActivity");
        MobclickAgent.onPause(this);
    }

}
