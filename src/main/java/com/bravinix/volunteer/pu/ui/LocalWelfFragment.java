/*
 * Shows a paged list of local welfare items for the area saved under "last", with the member's
 * integral in the header and a link to a rules page. processLogic builds the image loader and an
 * adapter over localList, then calls pull2RefreshManually on the list. The refresh listener resets
 * localPageNumber to 1 and, 500 ms later, loadLocalData replaces the list contents. The load-more
 * listener increments localPageNumber before loadLocalMoreData appends the next page, and a failed
 * load-more rolls the counter back. Both loaders compare localPageNumber with localTotalPage to
 * choose the footer text, and tapping an item opens its detail screen.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.NationwideAdapter;
import com.bravinix.volunteer.pu.base.BaseFragment;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.WelfareVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class LocalWelfFragment extends BaseFragment {
    private TextView ruleText, myIntegral;

    private SingleLayoutListView wideList;
    //图片加载
    private BitmapUtils bitmapUtils;
    //本地福利数据
    private int localPageNumber = 1;
    /**
     * Page count from the last successful refresh response; it stays 0 until then, and
     * loadLocalMoreData only reads it.
     */
    private int localTotalPage = 0;
    /**
     * The one list behind the adapter: refresh clears and refills it, load-more appends to it, and
     * each change is followed by notifyDataSetChanged.
     */
    private LinkedList<WelfareVO> localList = new LinkedList<WelfareVO>();
    private NationwideAdapter localExclusiveAdapter;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_welfare_activity, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ruleText = (TextView) getViewById(R.id.ruleText);
        myIntegral = (TextView) getViewById(R.id.myIntegral);
        // The integral is read from the stored member once, when the view is built; nothing else
        // in this class updates it.
        myIntegral.setText(SPUtils.getMemberFromShared().getIntegral());

        wideList = (SingleLayoutListView) getViewById(R.id.wideList);
    }

    @Override
    protected void setListener() {
        ruleText.setOnClickListener(this);
        /**本地福利**/
        wideList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset happens before the delayed request, so the request and the footer
                // checks in its callback both see page 1.
                localPageNumber = 1;
                // The request runs 500 ms after the refresh fires and reads localPageNumber at
                // that moment, not when the gesture happened.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadLocalData(localPageNumber);
                    }
                }, 500);
            }
        });

        wideList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter moves before the request so the callback compares the new page with
                // localTotalPage; onFailure undoes the step.
                localPageNumber++;
                loadLocalMoreData(localPageNumber);
            }
        });

        wideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WelfareVO welfareVO = (WelfareVO) parent.getItemAtPosition(position);
                Intent intent = new Intent(activity, WelfareDetailActivity.class);
                // Passing the item under "myWelfareVO" requires WelfareVO to be Serializable or
                // Parcelable, since putExtra only accepts those object types.
                intent.putExtra("myWelfareVO", welfareVO);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        bitmapUtils = new BitmapUtils(activity);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.demo_welfare);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.demo_welfare);
        // RGB_565 stores 2 bytes per pixel with no alpha channel, half the memory of ARGB_8888.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        // The null check keeps the first adapter if processLogic runs again, so localList stays
        // the list the adapter shows.
        if (localExclusiveAdapter == null) {
            localExclusiveAdapter = new NationwideAdapter(activity, localList, bitmapUtils);
            wideList.setAdapter(localExclusiveAdapter);
        }
        refresh();
    }

    private void refresh() {
        wideList.pull2RefreshManually();
    }

    /**
     * Left empty: this fragment's requests report through their own RequestCallBack instances
     * instead.
     */
    @Override
    public void getAccessNetSuccessData(String result, String what) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ruleText:
                startActivity(new Intent(activity, RuleWebViewActivity.class));
                break;
        }
    }

    /**
     * 本地福利数据
     * @param pageNumber
     */
    private void loadLocalData(final int pageNumber) {
        RequestParams params = new RequestParams();
        // The area comes from the saved choice under "last", and the page number is sent as a
        // decimal string.
        params.addQueryStringParameter("area", SPUtils.getChooseArea("last"));
        params.addQueryStringParameter("pageNumber", pageNumber + "");

        new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.welfare-service.example/services/welfare-list.action", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh indicator stops before parsing, so it ends on every success branch,
                // including error codes and unparsable responses.
                wideList.onRefreshComplete();
                // The parsed map carries "result", "lists" and "totalPage"; a null map is handled
                // like a non-success code.
                HashMap<Object, Object> map = XUtilsUtil.getNationwideList(responseInfo.result);
                if (map != null) {
                    ResultVO result = (ResultVO) map.get("result");
                    if (result.getCode() == 1) {
                        // Clearing before addAll makes a refresh replace the list rather than
                        // stack page 1 on earlier pages.
                        if (!localList.isEmpty()) {
                            localList.clear();
                        }
                        localList.addAll((LinkedList<WelfareVO>) map.get("lists"));
                        localTotalPage = (Integer) map.get("totalPage");
                        localExclusiveAdapter.notifyDataSetChanged();

                        // With totalPage 1 and page 1 the footer says the list is over; with
                        // totalPage 3 it offers to load more. A totalPage of 0 also counts as
                        // over, because 1 >= 0.
                        if(localPageNumber >= localTotalPage) {
                            wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                        }else {
                            wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_end_click_load_more));
                        }
                    } else {
                        wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                    }
                } else {
                    wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed refresh keeps the current list; it only stops the indicator and shows a
                // network toast.
                wideList.onRefreshComplete();
                showToast(activity.getResources().getString(R.string.netException), true);
            }
        });
    }

    /**
     * 本地福利数据加载更多
     * @param pageNumber
     */
    private void loadLocalMoreData(final int pageNumber) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("area", SPUtils.getChooseArea("last"));
        params.addQueryStringParameter("pageNumber", pageNumber + "");

        new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.welfare-service.example/services/welfare-list.action", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The load-more indicator stops first, so every response path below leaves it
                // finished.
                wideList.onLoadMoreComplete();
                HashMap<Object, Object> map = XUtilsUtil.getNationwideList(responseInfo.result);
                if (map != null) {
                    ResultVO result = (ResultVO) map.get("result");
                    if (result.getCode() == 1) {
                        // Beyond the known page count (for example page 4 of 3), the fetched items
                        // are ignored and the footer reports the end.
                        if (localPageNumber > localTotalPage) {
                            wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                        } else {
                            LinkedList<WelfareVO> moreList = (LinkedList<WelfareVO>) map.get("lists");
                            for (WelfareVO bean : moreList) {
                                localList.add(bean);
                            }
                            localExclusiveAdapter.notifyDataSetChanged();

                            // With localTotalPage 3, page 2 leaves the footer offering more, while
                            // page 3 marks the list as over.
                            if(localPageNumber == localTotalPage) {
                                wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                            }else {
                            wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_end_click_load_more));
                            }
                        }
                    } else {
                        // On a non-success code the footer reads "nothing" only if no items were
                        // ever loaded; otherwise it reads "over". localPageNumber stays advanced
                        // in this case.
                        if (localList.isEmpty()) {
                            wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                        } else {
                            wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                        }
                    }
                } else {
                    if (localList.isEmpty()) {
                        wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                    } else {
                        wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                wideList.onLoadMoreComplete();
                // The counter rolls back only if it still equals the page this request asked for.
                // If a refresh reset it to 1 while page 3 was loading, it stays 1.
                if (localPageNumber == pageNumber) {
                    localPageNumber--;
                }
                showToast(activity.getResources().getString(R.string.netException), true);
            }
        });
    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageStart here and to onPageEnd in onPause, which
        // pairs the two calls.
        MobclickAgent.onPageStart("LocalWelfFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LocalWelfFragment");
    }
}
