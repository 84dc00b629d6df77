/*
 * Lists the activities of one service base, with pull-to-refresh and paged load-more. The base ID
 * comes from the 'id' extra. Refresh and load-more send pageNumber and id to the same service
 * through sendRequest, tagging the call 'refresh' or 'more', and the reply comes back to
 * getAccessNetSuccessData with that tag as url. Refresh resets pageNumber to 1 and replaces the
 * shared actLists, while load-more appends and rolls the page number back when the request is not
 * sent or the reply fails. Tapping a row opens that activity's detail screen by its ID.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.IndexActivityAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

/*服务基地活动*/
public class MoreServiceBaseActActivity extends BaseActivity {

    private Activity activity;
    private TextView account_prov,title,searchBtn;
    private ImageView volBack;
    private View organizationView;
    private SingleLayoutListView moreBaseActList;

    // 数据
    private int pageNumber = 1;
    private IndexActivityAdapter baseActsAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place so notifyDataSetChanged picks
     * up new rows.
     */
    private LinkedList<ActivityVO> actLists = new LinkedList<ActivityVO>();
    private BitmapUtils bitmapUtils;
    private String baseId;

    @Override
    protected void getIntentData() {
        baseId=getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.usually_listview);
        title=(TextView) getViewById(R.id.vol_title);
        volBack=(ImageView) getViewById(R.id.vol_back);
        moreBaseActList=(SingleLayoutListView) getViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        volBack.setOnClickListener(this);
        moreBaseActList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                moreBaseActList.setSelection(0);
                // Resets to page 1, and the request goes out 500 ms later on the main thread; if
                // sendRequest returns false, no reply will come to close the header, so it is
                // closed here.
                pageNumber = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 请求数据
                        RequestParams requestParams = new RequestParams();
                        requestParams.addQueryStringParameter("pageNumber",String.valueOf(pageNumber));
                        requestParams.addQueryStringParameter("id",baseId);
                        boolean sendRequest = sendRequest("refresh", requestParams,
                                "https://www.volunteer-app.example/services/more-base-address-activity.action");
                        if (!sendRequest) {
                            moreBaseActList.onRefreshComplete();
                        }
                    }
                }, 500);
            }
        });

        moreBaseActList.setCanLoadMore(true);
        moreBaseActList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载下一页；没发出去或失败时页码退回
                RequestParams requestParams = new RequestParams();
                // Pre-increments: from page 2 it asks for page 3, and if the request is not sent
                // it steps back to 2 and closes the footer.
                requestParams.addQueryStringParameter("pageNumber",String.valueOf(++pageNumber));
                requestParams.addQueryStringParameter("id",baseId);
                if (!sendRequest("more", requestParams,
                        "https://www.volunteer-app.example/services/more-base-address-activity.action")) {
                    pageNumber--;
                    moreBaseActList.onLoadMoreComplete();
                }
            }
        });

        // 条目的监听器
        moreBaseActList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row through the parent's adapter, so header rows in the list are
                // counted correctly.
                ActivityVO activityVO= (ActivityVO) parent.getItemAtPosition(position);
                Intent intent=new Intent(MoreServiceBaseActActivity.this,DetailActivity3.class);
                // The activity ID is sent as a string under the NOTIFICATION_URI key.
                intent.putExtra("NOTIFICATION_URI", activityVO.getId() + ""); // 活动的id
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        title.setVisibility(View.VISIBLE);
        title.setText("服务基地活动");
        // The adapter is created once around actLists, and later changes reach it through that
        // list.
        if (baseActsAdapter == null) {
            baseActsAdapter = new IndexActivityAdapter(this, actLists);
            moreBaseActList.setAdapter(baseActsAdapter);
        }
        refresh();
    }

    private void refresh() {
        // Starts the same path as a manual pull, which loads page 1.
        moreBaseActList.pull2RefreshManually();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vol_back:
                MoreServiceBaseActActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MoreServiceBaseActActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoreServiceBaseActActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void getAccessNetSuccessData(String url, String xmlData) {
        // Closes the header first. On code 1 the old rows are replaced by the new page and the
        // footer is cleared; on any other code or an unparsable reply, the 'nothing' footer is
        // shown and old rows remain.
        if ("refresh".equals(url)) {
            moreBaseActList.onRefreshComplete();
            HashMap<Object, Object> moreHashMap = XUtilsUtil
                    .getMoreServiceBaseAct(xmlData);
            if (moreHashMap != null) {
                ResultVO resultVO = (ResultVO) moreHashMap.get("result");
                if (resultVO.getCode() == 1) {
                    if (!actLists.isEmpty())
                        actLists.clear();
                    actLists.addAll((LinkedList<ActivityVO>) moreHashMap.get("activities"));
                    baseActsAdapter.notifyDataSetChanged();
                    moreBaseActList.setFootContent2("", false);
                } else {
                    // 无数据时展示提示
                    moreBaseActList.setFootContent2(getResources()
                            .getString(R.string.p2refresh_footer_hint_nothing), true);
                }
            } else {
                moreBaseActList.setFootContent2(getResources()
                        .getString(R.string.p2refresh_footer_hint_nothing), true);
            }
        } else if ("more".equals(url)) {
            moreBaseActList.onLoadMoreComplete();
            HashMap<Object, Object> moreHashMap = XUtilsUtil
                    .getMoreServiceBaseAct(xmlData);
            // On code 1 the page is appended, and an empty page shows the 'over' footer. On
            // failure the page number rolls back, so the next load-more asks for the same page
            // again.
            if (moreHashMap != null && ((ResultVO) moreHashMap.get("result")).getCode() == 1) {
                LinkedList<ActivityVO> moreActs = (LinkedList<ActivityVO>) moreHashMap.get("activities");
                actLists.addAll(moreActs);
                baseActsAdapter.notifyDataSetChanged();
                // 空的一页说明已到最后
                if (moreActs.isEmpty()) {
                    moreBaseActList.setFootContent2(getResources()
                            .getString(R.string.p2refresh_footer_hint_over), true);
                }
            } else {
                pageNumber--;
            }
        }
    }

}
