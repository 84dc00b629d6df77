/*
 * Shows a paged list of charity items from a server, with pull-to-refresh that reloads page 1 and
 * pull-up that asks for the next page. Each listener sends a request through sendRequest under a
 * tag, and getAccessNetSuccessData uses that tag to pick the branch that handles the reply. Both
 * branches update the shared listLoveVol and its adapter, then set the footer text by comparing
 * lovePageNumber with loveTotalPage. Tapping an item opens a web page for its URL.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.LoveVolunteerAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.LoveVolunteerVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Description: 爱公益界面
 */
public class LoveVolunteerActivity extends BaseActivity {

    private ImageView vol_back;        //返回
    private TextView vol_title;        //标题
    private SingleLayoutListView loveVolunteerList;       //公益Listview
    /**
     * Handed to the adapter in processLogic, and every change to it is followed by
     * notifyDataSetChanged.
     */
    private LinkedList<LoveVolunteerVO> listLoveVol = new LinkedList<>();   //公益集合
    /**
     * Number of the last page asked for. It goes up before a load-more request and back down when
     * that request is not sent or its reply fails.
     */
    private int lovePageNumber = 1;                       //页码 初始为1
    /**
     * Stays 0 until the first successful refresh reply sets it, and load-more replies compare
     * lovePageNumber against it.
     */
    private int loveTotalPage = 0;                        //总页数

    private LoveVolunteerAdapter loveAdapter;        //爱公益适配器
    private BitmapUtils bitmapUtils;                 //加载图片

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.usually_listview);
        vol_back = (ImageView) getViewById(R.id.vol_back);
        vol_title = (TextView) getViewById(R.id.vol_title);
        loveVolunteerList = (SingleLayoutListView) getViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        vol_back.setOnClickListener(this);

        //下拉刷新监听
        loveVolunteerList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the page so a refresh always asks for page 1, even after several
                // load-more calls.
                lovePageNumber = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //开始刷新
                        RequestParams params = new RequestParams();
                        params.addQueryStringParameter("pageNumber", String.valueOf(lovePageNumber));
                        boolean result = sendRequest("COMPANY_FOOT_LIST", params, "https://www.volunteer-service.example/services/company-foot-list.action");
                        // On a false result the refresh indicator is closed here; otherwise it is
                        // closed in getAccessNetSuccessData.
                        if (!result) {
                            loveVolunteerList.onRefreshComplete();
                        }
                    }
                }, 500);
            }
        });

        //上拉加载监听
        loveVolunteerList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载
                RequestParams params = new RequestParams();
                // Pre-increment, so from page 1 this asks for page 2 and lovePageNumber is already
                // 2 when the reply arrives.
                params.addQueryStringParameter("pageNumber", String.valueOf(++lovePageNumber));
                boolean result = sendRequest("COMPANY_FOOT_LIST_MORE", params, "https://www.volunteer-service.example/services/company-foot-list.action");
                if (!result) {
                    // Rolls back the increment so the next pull asks for the same page again.
                    lovePageNumber--;
                    loveVolunteerList.onLoadMoreComplete();
                }
            }
        });

        loveVolunteerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter view, then passes its url and a fixed title to
                // WebActivity.
                LoveVolunteerVO loveVolunteerVO = (LoveVolunteerVO) parent.getItemAtPosition(position);
                Intent intent = new Intent(LoveVolunteerActivity.this, WebActivity.class);
                intent.putExtra("url", loveVolunteerVO.getUrl());
                intent.putExtra("name", "爱公益详情");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);
        // RGB_565 stores 2 bytes per pixel instead of 4, which halves bitmap memory but drops
        // alpha.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        vol_title.setVisibility(View.VISIBLE);
        vol_title.setText("爱公益");
        // Builds the adapter only once, and it keeps using the same listLoveVol.
        if (loveAdapter == null) {
            loveAdapter = new LoveVolunteerAdapter(this, listLoveVol, bitmapUtils);
            loveVolunteerList.setAdapter(loveAdapter);
        }
        refreshOrgAct();
    }

    @Override
    protected void getIntentData() {

    }

    //拿到公益信息
    private void refreshOrgAct() {
        // Loads the first page by driving the list's own pull-to-refresh, not by sending a request
        // here.
        loveVolunteerList.pull2RefreshManually();
    }

    @Override
    public void getAccessNetSuccessData(String tableName, String resultString) {
        // Refresh reply: the new page replaces the whole list instead of being appended.
        if (tableName.equals("COMPANY_FOOT_LIST")) {
            loveVolunteerList.onRefreshComplete();
            HashMap<Object, Object> hashMap = XUtilsUtil.getLoveVolunteer(resultString);
            if (hashMap != null) {
                // A result code of 1 is treated as success, and any other code shows the empty
                // footer.
                if (((ResultVO)hashMap.get("result")).getCode() == 1) {
                    if (!listLoveVol.isEmpty()) {
                        listLoveVol.clear();
                    }
                    listLoveVol.addAll((LinkedList<LoveVolunteerVO>)hashMap.get("lists"));
                    loveAdapter.notifyDataSetChanged();
                    loveTotalPage = (int)hashMap.get("totalPage");
                    // For example, with totalPage 3 and page 1 the footer offers load more; with
                    // totalPage 1 it shows the end hint.
                    if (lovePageNumber >= loveTotalPage)
                        loveVolunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                    else
                        loveVolunteerList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
                } else {
                    loveVolunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                }
            } else {
                loveVolunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
            }
        }
        // Load-more reply: items from the page are appended after those already shown.
        if (tableName.equals("COMPANY_FOOT_LIST_MORE")) {
            loveVolunteerList.onLoadMoreComplete();
            HashMap<Object, Object> hashMap = XUtilsUtil.getLoveVolunteer(resultString);
            if (hashMap != null) {
                if (((ResultVO)hashMap.get("result")).getCode() == 1) {
                    // For example, with totalPage 3, a fourth pull asks for page 4 and lands here.
                    // The end hint is shown, the list is left unchanged and lovePageNumber stays
                    // 4.
                    if (lovePageNumber > loveTotalPage)
                        loveVolunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                    else {
                        for(LoveVolunteerVO loveVolunteerVO : (LinkedList<LoveVolunteerVO>)hashMap.get("lists")) {
                            listLoveVol.add(loveVolunteerVO);
                        }
                        loveAdapter.notifyDataSetChanged();
                        // Equal means the page just appended was the last one. For example, page 3
                        // of 3 shows the end hint instead of load more.
                        if (lovePageNumber == loveTotalPage)
                            loveVolunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                        else
                            loveVolunteerList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
                    }
                } else {
                    // A failed code undoes the increment from onLoadMore. The footer then reads
                    // empty if nothing is shown at all, or the end hint otherwise.
                    lovePageNumber--;
                    if (listLoveVol.isEmpty())
                        loveVolunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                    else
                        loveVolunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                }
            } else {
                // Parsing returned no map, so this rolls back and sets the footer the same way as
                // a failed result code.
                lovePageNumber--;
                if (listLoveVol.isEmpty())
                    loveVolunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                else
                    loveVolunteerList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
            }
        }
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
        // Starts page and time tracking, which onPause ends with the matching calls.
        MobclickAgent.onPageStart("LoveVolunteerActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoveVolunteerActivity");
        MobclickAgent.onPause(this);
    }

}
