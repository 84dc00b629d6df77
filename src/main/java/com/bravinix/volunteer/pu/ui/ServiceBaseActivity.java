/*
 * Shows a paged, pull-to-refresh list of service bases for the organisation id in the launching
 * intent, filtered by the city and area level that SkillDataUtil supplies. A refresh resets the
 * page counter to 1 and replaces the list contents, while load-more increments the counter first
 * and then appends. Both send the same query under different tags, and getAccessNetSuccessData
 * tells them apart by tag. The page counter, the total page count and the list behind the adapter
 * are shared by the listeners and the response handler. Tapping a row opens the detail screen for
 * that base.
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
import com.bravinix.volunteer.pu.adapter.ServiceBaseAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.AreaLevelVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.ServiceBaseVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 服务基地
 */
public class ServiceBaseActivity extends BaseActivity{
    private ImageView vol_back;
    private TextView vol_title;
    private BitmapUtils bitmapUtils;
    private SingleLayoutListView serviceBaseList;// 服务基地列表
    private ServiceBaseAdapter baseAdapter;// 适配器
    /**
     * Holds the city and area level sent with every page request; it is fetched once in initView
     * and read by both request listeners.
     */
    private AreaLevelVO vo;
    /**
     * Read from the intent extra "orgId", 0 when the extra is absent, and sent unchanged with
     * every list request.
     */
    private int orgId;

    @Override
    protected void getIntentData() {
        orgId = getIntent().getIntExtra("orgId",0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.usually_listview);
        vol_back = (ImageView) getViewById(R.id.vol_back);
        vol_title = (TextView) getViewById(R.id.vol_title);
        serviceBaseList = (SingleLayoutListView) getViewById(R.id.listView);

        vo = SkillDataUtil.getAreaLevel();
    }

    @Override
    protected void setListener() {
        vol_back.setOnClickListener(this);

        // 下拉刷新
        serviceBaseList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the delayed send so the first-page response compares page 1 against
                // the new total.
                basePageNumber = 1;
                // The request goes out 500 ms later through a Handler on the calling thread, and
                // basePageNumber is read when the runnable runs, not when it is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RequestParams params = new RequestParams();
                        params.addQueryStringParameter("pageNumber", String.valueOf(basePageNumber));
                        params.addQueryStringParameter("orgId", String.valueOf(orgId));
                        params.addQueryStringParameter("city",vo.getEara());
                        params.addQueryStringParameter("areaLevel",vo.getLevel()+"");
                        boolean send = sendRequest("CITY_BASE_ADDRESS_LIST", params, "https://api.volunteer-service.example/services/city-base-address-list.action");
                        // When sendRequest reports that nothing was sent, nothing else here ends
                        // the refresh, so the header spinner is stopped directly.
                        if (!send) {
                            serviceBaseList.onRefreshComplete();
                        }
                    }
                }, 500);
            }
        });
        // 加载更多
        serviceBaseList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                RequestParams params = new RequestParams();
                // Pre-increment, so the counter already names the requested page when the MORE
                // response arrives (on page 1 this asks for page 2), which that branch relies on.
                params.addQueryStringParameter("pageNumber", String.valueOf(++basePageNumber));
                params.addQueryStringParameter("orgId", String.valueOf(orgId));
                params.addQueryStringParameter("city",vo.getEara());
                params.addQueryStringParameter("areaLevel",vo.getLevel()+"");
                boolean send = sendRequest("CITY_BASE_ADDRESS_LIST_MORE", params, "https://api.volunteer-service.example/services/city-base-address-list.action");
                if (!send) {
                    // As with refresh, the footer's loading state is ended here when no request
                    // was sent.
                    serviceBaseList.onLoadMoreComplete();
                }
            }
        });
        //条目点击监听事件
        serviceBaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceBaseVO baseVO = (ServiceBaseVO) parent.getItemAtPosition(position);
                Intent intent = new Intent(ServiceBaseActivity.this,ServiceBaseDetailActivity.class);
                // The id is sent as a String because ServiceBaseDetailActivity reads it with
                // getStringExtra; an int extra would arrive there as null.
                intent.putExtra("id",baseVO.getId()+"");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // 初始化图片工具类
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        vol_title.setVisibility(View.VISIBLE);
        vol_title.setText("服务基地");
        // The adapter is built once over listBase; later responses change that same list in place
        // and call notifyDataSetChanged instead of building a new adapter.
        if (baseAdapter == null) {
            baseAdapter = new ServiceBaseAdapter(this, listBase, bitmapUtils);
            serviceBaseList.setAdapter(baseAdapter);
        }
        // Asks the list widget to run its pull-to-refresh from code; no other method here requests
        // the first page.
        refreshOrgAct();
    }

    // 手动触发下拉刷新
    private void refreshOrgAct() {
        serviceBaseList.pull2RefreshManually();
    }

    /**
     * Backing list of the adapter: a first-page response clears and refills it, and a load-more
     * response appends to it.
     */
    private LinkedList<ServiceBaseVO> listBase = new LinkedList<>();
    private int basePageNumber = 1;//设置获取信息页数
    /**
     * Set from the latest first-page response and 0 until one arrives; the load-more branch
     * compares the page counter against it.
     */
    private int baseTotalPage = 0;//总页数
    /**
     * 获取网络访问返回的数据
     *
     * @param tag  标记
     * @param json 返回数据
     */
    @Override
    public void getAccessNetSuccessData(String tag, String json) {
        // First-page response, where the rows are replaced. With totalPage 3 and page 1 the footer
        // offers load more; with totalPage 0 or 1 the test 1 >= total holds and the end text is
        // shown.
        if (tag.equals("CITY_BASE_ADDRESS_LIST")) {
            serviceBaseList.onRefreshComplete();
            HashMap<Object, Object> hashMap = XUtilsUtil.getServiceBase(json);
            if (hashMap != null) {
                ResultVO resultVO = (ResultVO) hashMap.get("result");
                if (resultVO.getCode() == 1) {
                    if (!listBase.isEmpty()) {
                        listBase.clear();
                    }
                    listBase.addAll((LinkedList<ServiceBaseVO>) hashMap.get("lists"));
                    baseAdapter.notifyDataSetChanged();
                    baseTotalPage = (int) hashMap.get("totalPage");
                    if (basePageNumber >= baseTotalPage) {
                        serviceBaseList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                    } else {
                        serviceBaseList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
                    }
                } else {
                    // A non-success code or an unparsable body leaves the old rows in place and
                    // shows the nothing-found footer.
                    serviceBaseList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                }
            } else {
                serviceBaseList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
            }
        }
        // Load-more response, where basePageNumber is already the requested page. With totalPage
        // 3, page 2 appends and offers more, page 3 appends and shows the end, and page 4 discards
        // the rows and shows the end.
        if (tag.equals("CITY_BASE_ADDRESS_LIST_MORE")) {
            serviceBaseList.onLoadMoreComplete();
            HashMap<Object, Object> hashMap = XUtilsUtil.getServiceBase(json);
            if (hashMap != null) {
                ResultVO resultVO = (ResultVO) hashMap.get("result");
                if (resultVO.getCode() == 1) {
                    if (basePageNumber > baseTotalPage) {
                        serviceBaseList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                    } else {
                        LinkedList<ServiceBaseVO> list = (LinkedList<ServiceBaseVO>) hashMap.get("lists");
                        for (ServiceBaseVO vo : list) {
                            listBase.add(vo);
                        }
                        baseAdapter.notifyDataSetChanged();
                        if (basePageNumber == baseTotalPage) {
                            serviceBaseList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                        } else {
                            serviceBaseList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
                        }
                    }
                } else {
                    // On failure the footer depends on what is on screen: an empty list gets the
                    // nothing-found text, otherwise the end text.
                    if (listBase.isEmpty()) {
                        serviceBaseList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                    } else {
                        serviceBaseList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                    }
                }
            } else {
                if (listBase.isEmpty()) {
                    serviceBaseList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                } else {
                    serviceBaseList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                }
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
        // Umeng page tracking: onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("ServiceBaseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServiceBaseActivity");
        MobclickAgent.onPause(this);
    }
}
