/*
 * Loads welfare items into a pull-to-refresh list inside a fragment. The items sit in one
 * LinkedList shared with the adapter, and paging is tracked by nationPageNumber and
 * nationTotalPage. processLogic installs the adapter and starts a manual pull. The refresh
 * listener resets to page 1 and loads after 500 ms, while load-more asks for the following page.
 * Each load sends a POST through MyHttpUtils with its own callback, which parses the reply,
 * updates the list and sets the footer text.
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

public class NationwideWelfFragment extends BaseFragment {


    /**
     * The points label and rule link are bound in initView; the rule link's click is handled in
     * onClick.
     */
    private TextView myIntegral, ruleText;
    private SingleLayoutListView wideList;

    private NationwideAdapter nationwideAdapter;
    private BitmapUtils bitmapUtils;


    /**
     * Shared by both loaders: their callbacks check this field, not the number argument passed to
     * them, when choosing the footer.
     */
    private int nationPageNumber = 1;
    /**
     * Shared by reference with nationwideAdapter: refresh clears and refills it, and load-more
     * appends to it.
     */
    private LinkedList<WelfareVO> nationList = new LinkedList<WelfareVO>();
    /**
     * Set only by an accepted page-1 reply and 0 before one arrives, so a load-more before any
     * refresh compares against 0.
     */
    private int nationTotalPage = 0;


    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_welfare_activity, container, false);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        ruleText = (TextView) getViewById(R.id.ruleText);
        myIntegral = (TextView) getViewById(R.id.myIntegral);
        // Points are read once, from the member kept in shared preferences, when the view is set
        // up.
        myIntegral.setText(SPUtils.getMemberFromShared().getIntegral());
        wideList = (SingleLayoutListView) getViewById(R.id.wideList);
    }

    @Override
    protected void setListener() {
        ruleText.setOnClickListener(this);
        wideList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the 500 ms delay; loadNationData receives this value, and its
                // callback later compares the field itself with the total.
                nationPageNumber = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNationData(nationPageNumber);
                    }
                }, 500);
            }
        });
        wideList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request and lowered again on failure or a
                // bad reply, so the next load-more asks for the same page.
                loadNationMoreData(++nationPageNumber);
            }
        });
        wideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WelfareVO integralVO = (WelfareVO) parent.getItemAtPosition(position);
                // Opens the detail screen with the row item under the "myWelfareVO" key; WelfareVO
                // must be Serializable or Parcelable for putExtra.
                Intent intent = new Intent(activity, WelfareDetailActivity.class);
                intent.putExtra("myWelfareVO", integralVO);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Same image setup as the other welfare list: one placeholder for loading and failure, and
        // RGB_565 at two bytes per pixel.
        bitmapUtils = new BitmapUtils(activity);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.demo_welfare);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.demo_welfare);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        // One adapter per fragment instance, bound to nationList.
        if (nationwideAdapter == null) {
            nationwideAdapter = new NationwideAdapter(activity, nationList, bitmapUtils);
            wideList.setAdapter(nationwideAdapter);
        }

        // The page-1 request is sent only from the refresh listener, so the first load depends on
        // this manual pull reaching that listener.
        refresh();//刷新福利
    }

    /**
     * Replies to this fragment's loads are handled in the inline callbacks of loadNationData and
     * loadNationMoreData, not here.
     */
    @Override
    public void getAccessNetSuccessData(String requestTag, String result) {

    }

    /**
     * 刷新全国福利
     */
    private void refresh() {
        wideList.pull2RefreshManually();
    }

    /**
     * 加载全国福利内容
     **/
    private void loadNationData(int number) {
        // The query parameters go with a POST, and on success the reply is parsed into a map
        // holding "result", "lists" and "totalPage".
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("area", "");
        params.addQueryStringParameter("pageNumber", number + "");
        MyHttpUtils utils = new MyHttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, "https://www.volunteer-service.example/services/welfare-list.action", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh header is closed before parsing, so it closes whether or not the
                // reply is accepted.
                wideList.onRefreshComplete();
                HashMap<Object, Object> map = XUtilsUtil.getNationwideList(responseInfo.result);
                if (map != null) {
                    ResultVO resultVO = (ResultVO) map.get("result");
                    // Code 1 replaces the rows with the new page; example: totalPage 2 on page 1
                    // gives 1 >= 2 false, so the footer offers load-more.
                    if (resultVO.getCode() == 1) {
                        if (!nationList.isEmpty())
                            nationList.clear();
                        nationList.addAll((LinkedList<WelfareVO>) map.get("lists"));
                        nationTotalPage = (Integer) map.get("totalPage");
                        nationwideAdapter.notifyDataSetChanged();
                        if (nationPageNumber >= nationTotalPage) {
                            wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                        } else {
                            wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_end_click_load_more));
                        }
                    } else
                        wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                } else
                    wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                // On a network failure the header closes and a toast is shown; the rows and footer
                // stay as they were.
                wideList.onRefreshComplete();
                showToast(activity.getResources().getString(R.string.netException), true);
            }
        });
    }

    /**
     * 加载更多全国福利内容
     **/
    private void loadNationMoreData(int number) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("area", "");
        params.addQueryStringParameter("pageNumber", number + "");
        MyHttpUtils utils = new MyHttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, "https://www.volunteer-service.example/services/welfare-list.action", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The load-more state is closed before parsing, whatever the reply holds.
                wideList.onLoadMoreComplete();
                HashMap<Object, Object> map = XUtilsUtil.getNationwideList(responseInfo.result);
                if (map != null) {
                    ResultVO resultVO = (ResultVO) map.get("result");
                    if (resultVO.getCode() == 1) {

                        // With totalPage 2, page 2 appends its rows and shows the end hint because
                        // 2 == 2; a page above the total appends nothing and only shows the end
                        // hint.
                        if (nationPageNumber > nationTotalPage) {
                            wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                        } else {
                            LinkedList<WelfareVO> list = (LinkedList<WelfareVO>) map.get("lists");
                            for (WelfareVO vo : list) {
                                nationList.add(vo);
                            }
                            nationwideAdapter.notifyDataSetChanged();
                            if (nationPageNumber == nationTotalPage) {
                                wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));

                            } else {
                                wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_end_click_load_more));
                            }
                        }
                    } else {
                        // After a rejected page the footer reads end-of-list if rows are already
                        // shown, or nothing-found if the list is empty.
                        nationPageNumber--;
                        if (!nationList.isEmpty())
                            wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                        else
                            wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                    }
                } else {
                    // The same step-back and footer choice apply when the reply could not be
                    // parsed into a map.
                    nationPageNumber--;
                    if (!nationList.isEmpty())
                        wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_over));
                    else
                        wideList.setFootContent(activity.getResources().getString(R.string.p2refresh_footer_hint_nothing));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The load-more footer is closed even on failure, and the raised page number is
                // stepped back.
                nationPageNumber--;
                wideList.onLoadMoreComplete();
                showToast(activity.getResources().getString(R.string.netException), true);
            }


        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only page start and end are reported here, paired under the same name in onResume and
        // onPause.
        MobclickAgent.onPageStart("NationwideWelfFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NationwideWelfFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ruleText:
                // The rule link opens RuleWebViewActivity with no extras.
                startActivity(new Intent(activity, RuleWebViewActivity.class));
                break;
        }
    }
}
