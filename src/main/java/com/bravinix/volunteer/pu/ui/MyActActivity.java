/*
 * Shows two paged lists of a member's activities as the two pages of a ViewPager, with tab labels
 * and an underline cursor that slides between them. initView reads the stored member, sizes the
 * cursor, wires the tab labels and builds the pager, and the pager setup then attaches the
 * pull-to-refresh lists and starts a first load for each. Each list keeps its own backing
 * LinkedList, current page number and total page count. A refresh reloads page 1 and replaces the
 * list contents, while load-more requests the next page and appends to it. Every request posts the
 * page number and the member id, then feeds the parsed result into the matching adapter and sets
 * the list footer text.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.MyActAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 我的活动 (页卡式)<p>
 * 通过两个页卡切换显示两个活动列表
 */
public class MyActActivity extends BaseActivity {
    /**
     * Page name reported to the analytics library in onResume and onPause.
     */
    private static final String TAG = "MyActActivity";

    private ImageView backTxt;
    private TextView titleTxt;
    private TextView postBtn;
    private TextView participatedBtn;

    private ImageView cursor;

    private List<View> views;
    private View myActListview, participatedListview;
    private ViewPager mPager;

    private MyActAdapter myActAdapter;
    private SingleLayoutListView myActList;

    private MyActAdapter participatedAdapter;
    private SingleLayoutListView participatedList;

    /**
     * Backing list for myActList, handed to myActAdapter when the adapter is built. It is cleared
     * and refilled in place rather than replaced, because the adapter keeps showing whatever list
     * object it was given.
     */
    private LinkedList<ActivityVO> myActVOList = new LinkedList<>();
    private LinkedList<ActivityVO> participatedVOList = new LinkedList<>();

    /**
     * Page numbers start at 1 and go back to 1 on every pull-to-refresh. Totals stay 0 until a
     * successful refresh stores the server's totalPage.
     */
    private int actPageNumber = 1;
    private int actTotalPage = 0;
    /**
     * Separate paging state for participatedList, so the two pages load and page independently.
     */
    private int participatedPageNumber = 1;
    private int participatedTotalPage = 0;

    private int bmpW;// 横线图片宽度
    /**
     * Left margin that centers the line in the left half of the screen. With screenW 1080 and bmpW
     * 200 it is (540 - 200) / 2 = 170 px.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Starts at 0 to match setCurrentItem(0). onPageSelected reads it to pick the slide direction.
     */
    private int currIndex = 0;// 当前页卡编号
    private int screenW; // 屏幕宽度

    /**
     * Read at startup. Each load method reads it again from SPUtils if it is still null, then
     * sends its member id.
     */
    private NativeMemberVO nativeMemberVOFromString = null;

    private int type = 0;
    /**
     * Passed unchanged to both adapters.
     */
    private boolean isShowSignCount = true;

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.my_activity);
        // Read before InitViewPager starts the first loads, so those requests can use it.
        nativeMemberVOFromString = SPUtils.getMemberFromShared();

        // Order matters here. InitViewPager builds MyOnPageChangeListener, which computes its
        // cursor distance from bmpW and offset when it is constructed, so InitImageView must set
        // those first.
        InitImageView();
        initTextView();
        InitViewPager();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        // The tab_line bitmap is decoded only to measure its width in pixels.
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.tab_line).getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenW = dm.widthPixels;
        offset = (screenW / 2 - bmpW) / 2;
        Matrix matrix = new Matrix();
        // The cursor's resting place is set through its image matrix. The TranslateAnimation
        // values in onPageSelected are measured from this position.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    private void initTextView() {
        participatedBtn = getViewById(R.id.participatedBtn);
        postBtn = getViewById(R.id.postBtn);
        // participatedBtn selects page 0, which holds myActList. postBtn selects page 1, which
        // holds participatedList.
        participatedBtn.setOnClickListener(new MyOnClickListener(0));
        postBtn.setOnClickListener(new MyOnClickListener(1));
    }

    private void InitViewPager() {
        mPager = getViewById(R.id.viewPage);

        views = new ArrayList<>();

        LayoutInflater inflater = getLayoutInflater();

        // Both pages inflate the same layout. initUI looks up each list inside its own inflated
        // view, so the shared view id does not clash.
        myActListview = inflater.inflate(R.layout.usually_listview_no_title, null);
        participatedListview = inflater.inflate(R.layout.usually_listview_no_title, null);

        // The order of adding fixes the page indices: myActListview is 0 and participatedListview
        // is 1. The tab listeners and onPageSelected rely on these indices.
        views.add(myActListview);
        views.add(participatedListview);

        mPager.setAdapter(new MyPagerAdapter(views));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // initUI needs both page views already inflated, because it finds the lists inside them.
        initUI();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        backTxt = getViewById(R.id.vol_back);
        backTxt.setOnClickListener(this);
        titleTxt = getViewById(R.id.vol_title);
        titleTxt.setText("我的活动");

        // The lookup is done on each inflated page view, not the activity, because both lists
        // share R.id.listView.
        myActList = (SingleLayoutListView) myActListview.findViewById(R.id.listView);
        participatedList = (SingleLayoutListView) participatedListview.findViewById(R.id.listView);

        // ActivityList
        myActList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, and loadActData replaces the whole list
                // with that page.
                actPageNumber = 1;
                loadActData(actPageNumber);
            }
        });
        myActList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page number goes up before the request is sent. loadActMoreData decrements
                // it again on failure, so the next tap asks for the same page.
                actPageNumber++;
                loadActMoreData(actPageNumber);
            }
        });
        // Load-more is manual: a footer tap triggers it instead of scrolling to the end.
        myActList.setCanLoadMore(true);
        myActList.setAutoLoadMore(false);
        myActList.setMoveToFirstItemAfterRefresh(false);
        myActList.setDoRefreshOnUIChanged(false);
        myActList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition maps the position through the list's own adapter, so positions
                // shifted by any header rows still resolve to the right ActivityVO.
                ActivityVO activityVO = (ActivityVO) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(MyActActivity.this, DetailActivity3.class);
                // The id is sent as a String through concatenation, and the verification value
                // goes with it to DetailActivity3.
                intent.putExtra("NOTIFICATION_URI", "" + activityVO.getId());
                intent.putExtra("Verification", activityVO.getVerification());
                startActivity(intent);
            }
        });
        //定义Adapter
        if (myActAdapter == null) {
            myActAdapter = new MyActAdapter(MyActActivity.this, myActVOList, isShowSignCount);
            myActList.setAdapter(myActAdapter);
        }
        // Runs after the refresh listener and the adapter are attached, so the first load has both
        // in place.
        refresh();

        // ParticipatedList
        participatedList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                participatedPageNumber = 1;
                loadParticipatedData(participatedPageNumber);
            }
        });
        participatedList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                participatedPageNumber++;
                loadParticipatedMoreData(participatedPageNumber);
            }
        });
        participatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ActivityVO activityVO = (ActivityVO) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(MyActActivity.this, DetailActivity3.class);
                intent.putExtra("NOTIFICATION_URI", "" + activityVO.getId());
                intent.putExtra("Verification", activityVO.getVerification());
                startActivity(intent);
            }
        });
        //定义Adapter
        if (participatedAdapter == null) {
            // Same setup as myActAdapter, bound to participatedVOList.
            participatedAdapter = new MyActAdapter(MyActActivity.this, participatedVOList, isShowSignCount);
            participatedList.setAdapter(participatedAdapter);
        }
        // Starts the first load for the second page once its listeners and adapter are attached.
        refresh1();
    }

    /**
     * Refresh and request data.
     */
    private void refresh() {
        myActList.pull2RefreshManually();
    }

    /**
     * Refresh and request data.
     */
    private void refresh1() {
        participatedList.pull2RefreshManually();
    }

    /**
     * ActList start
     */
    private void loadActData(int pageNumber) {
        // 获取个人Menber信息
        if (nativeMemberVOFromString == null) {
            nativeMemberVOFromString = SPUtils.getMemberFromShared();
        }

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
        // Page number and member id go as query parameters. loadActMoreData uses the same
        // endpoint, while the participated methods use a different one.
        params.addQueryStringParameter("memberId", nativeMemberVOFromString.getMemberID());
        MyHttpUtils xHttpUtils = new MyHttpUtils();
        xHttpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.volunteer-app.example/services/member-attend-activity-list.action",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The refresh indicator is stopped before the response is parsed, so it
                        // ends on every success path.
                        myActList.onRefreshComplete();
                        HashMap<Object, Object> hashMap = XUtilsUtil.getActivityList(responseInfo.result);
                        if (hashMap != null) {
                            // Only result code 1 counts as a page of data. Any other code, or a
                            // response that fails to parse (null map), shows the nothing footer.
                            if (((ResultVO) hashMap.get("result")).getCode() == 1) {
                                // totalPage is stored only here on refresh. loadActMoreData reads
                                // it to decide when paging is finished.
                                actTotalPage = (int) hashMap.get("totalPage");
                                if (!myActVOList.isEmpty()) {
                                    myActVOList.clear();
                                }
                                myActVOList.addAll((LinkedList<ActivityVO>) hashMap.get("lists"));
                                myActAdapter.notifyDataSetChanged();

                                // Worked example: page 1 of totalPage 1 gives the over footer, and
                                // page 1 of 3 offers load more. A totalPage of 0 also gives over,
                                // since 1 >= 0.
                                if (actPageNumber >= actTotalPage) {
                                    myActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                                } else {
                                    myActList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
                                }
                            } else {
                                myActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                            }
                        } else {
                            myActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String error) {
                        // 停止 onLoad/onRefresh
                        myActList.onRefreshComplete();
                        // The list is left as it was. Only a toast reports the network error.
                        showToast(getResources().getString(R.string.netException), true);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                });

    }

    private void loadActMoreData(int pageNumber) {
        // 获取个人Menber信息
        if (nativeMemberVOFromString == null) {
            nativeMemberVOFromString = SPUtils.getMemberFromShared();
        }

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
        params.addQueryStringParameter("memberId", nativeMemberVOFromString.getMemberID());
        MyHttpUtils xHttpUtils = new MyHttpUtils();
        xHttpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.volunteer-app.example/services/member-attend-activity-list.action",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Stops the load-more indicator, not the refresh one, because this request
                        // came from the footer.
                        myActList.onLoadMoreComplete();
                        HashMap<Object, Object> hashMap = XUtilsUtil.getActivityList(responseInfo.result);
                        if (hashMap != null) {
                            if (((ResultVO) hashMap.get("result")).getCode() == 1) {
                                // With totalPage 3, a fourth tap makes actPageNumber 4. That shows
                                // the over footer and adds none of the returned items.
                                if (actPageNumber > actTotalPage) {
                                    myActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                                } else {
                                    for (ActivityVO activityVO : (LinkedList<ActivityVO>) hashMap.get("lists")) {
                                        myActVOList.add(activityVO);
                                    }
                                    myActAdapter.notifyDataSetChanged();
                                    // When the page just appended is the last one (for example 3
                                    // of 3), the footer switches to over. Earlier pages keep
                                    // offering load more.
                                    if (actPageNumber == actTotalPage) {
                                        myActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                                    } else {
                                        myActList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
                                    }
                                }
                            } else {
                                // On a non-1 code the loaded items are kept. The footer shows
                                // nothing only if no items were ever loaded.
                                if (myActVOList.isEmpty()) {
                                    myActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                                } else {
                                    myActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                                }
                            }
                        } else {
                            if (myActVOList.isEmpty()) {
                                myActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                            } else {
                                myActList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String error) {
                        // 停止 onLoad/onRefresh
                        myActList.onLoadMoreComplete();
                        // Rolls back the increment made in onLoadMore, so the failed page number
                        // is requested again next time.
                        actPageNumber--;
                        showToast(getResources().getString(R.string.netException), true);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                });

    }
    /**
     * ActList end
     */

    /**
     * ParticipatedList start
     */
    private void loadParticipatedData(int pageNumber) {
        // 获取个人Menber信息
        if (nativeMemberVOFromString == null) {
            nativeMemberVOFromString = SPUtils.getMemberFromShared();
        }

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
        // Same request shape as loadActData, sent to the endpoint shared with
        // loadParticipatedMoreData.
        params.addQueryStringParameter("memberId", nativeMemberVOFromString.getMemberID());
        MyHttpUtils xHttpUtils = new MyHttpUtils();
        xHttpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.volunteer-app.example/services/member-pub-activity-list.action",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        participatedList.onRefreshComplete();
                        HashMap<Object, Object> hashMap = XUtilsUtil.getActivityList(responseInfo.result);
                        if (hashMap != null) {
                            if (((ResultVO) hashMap.get("result")).getCode() == 1) {
                                // Stored for loadParticipatedMoreData to compare against when
                                // paging.
                                participatedTotalPage = (int) hashMap.get("totalPage");
                                if (!participatedVOList.isEmpty()) {
                                    participatedVOList.clear();
                                }
                                // Unlike loadActData, this checks lists for null or an empty
                                // string before casting. In that case participatedVOList has
                                // already been cleared and the footer reports nothing.
                                if (hashMap.get("lists") == null || "".equals(hashMap.get("lists"))) {
                                    participatedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                                } else {
                                    participatedVOList.addAll((LinkedList<ActivityVO>) hashMap.get("lists"));
                                    participatedAdapter.notifyDataSetChanged();

                                    // Same footer rule as the first list: a page number at or past
                                    // totalPage shows over.
                                    if (participatedPageNumber >= participatedTotalPage) {
                                        participatedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                                    } else {
                                        participatedList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
                                    }
                                }
                            } else {
                                participatedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                            }
                        } else {
                            participatedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String error) {
                        // 停止 onLoad/onRefresh
                        participatedList.onRefreshComplete();
                        // Leaves participatedVOList unchanged and only reports the error.
                        showToast(getResources().getString(R.string.netException), true);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                });

    }

    private void loadParticipatedMoreData(int pageNumber) {
        // 获取个人Menber信息
        if (nativeMemberVOFromString == null) {
            nativeMemberVOFromString = SPUtils.getMemberFromShared();
        }

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
        params.addQueryStringParameter("memberId", nativeMemberVOFromString.getMemberID());
        MyHttpUtils xHttpUtils = new MyHttpUtils();
        xHttpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.volunteer-app.example/services/member-pub-activity-list.action",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        participatedList.onLoadMoreComplete();
                        HashMap<Object, Object> hashMap = XUtilsUtil.getActivityList(responseInfo.result);
                        if (hashMap != null) {
                            if (((ResultVO) hashMap.get("result")).getCode() == 1) {
                                // Past the stored total, the response is not appended and the
                                // footer shows over.
                                if (participatedPageNumber > participatedTotalPage) {
                                    participatedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                                } else {
                                    for (ActivityVO activityVO : (LinkedList<ActivityVO>) hashMap.get("lists")) {
                                        participatedVOList.add(activityVO);
                                    }
                                    participatedAdapter.notifyDataSetChanged();
                                    // Reaching exactly totalPage ends paging. Below it, the footer
                                    // keeps offering load more.
                                    if (participatedPageNumber == participatedTotalPage) {
                                        participatedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                                    } else {
                                        participatedList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
                                    }
                                }
                            } else {
                                // Keeps the loaded items. The footer only distinguishes an empty
                                // list from a partly loaded one.
                                if (participatedVOList.isEmpty()) {
                                    participatedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                                } else {
                                    participatedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                                }
                            }
                        } else {
                            if (participatedVOList.isEmpty()) {
                                participatedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                            } else {
                                participatedList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String error) {
                        // 停止 onLoad/onRefresh
                        participatedList.onLoadMoreComplete();
                        // Undoes the increment from onLoadMore, so the same page is retried.
                        participatedPageNumber--;
                        showToast(getResources().getString(R.string.netException), true);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                });

    }
    /**
     * ParticipatedList end
     */

    @Override
    public void getAccessNetSuccessData(String json, String err_msg) {

    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page index this label selects, fixed when the listener is created in initTextView.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Changing the page fires onPageSelected, which moves the cursor, so a tap and a swipe
            // animate the same way.
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 定义适配器
     */
    public class MyPagerAdapter extends PagerAdapter {

        /**
         * Holds the same views list built in InitViewPager. The page count and the page views come
         * from it.
         */
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Adds the stored view to the pager and returns that view itself as the page key, which is
         * why isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No pager state is saved. The pages are always rebuilt from mListViews.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between the two cursor positions, computed once when the listener is built.
         * With offset 170 and bmpW 200 it is 170 * 2 + 200 = 540, half of a 1080-pixel screen.
         */
        int one = offset * 2 + bmpW;
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            // The animation depends on both the target page and currIndex. Its x values are
            // relative to the matrix position, so 0 is the spot under the first tab.
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        // Going back to page 0 slides the cursor from one back to 0.
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        // Moving to page 1 slides the cursor from 0 to one relative to its
                        // matrix position.
                        animation = new TranslateAnimation(0, one, 0, 0);
                    }

                    break;
            }
            // currIndex is updated so the next selection compares against the page now shown.
            currIndex = arg0;
            // fillAfter keeps the cursor drawn at its end point. The next animation states its
            // start x explicitly, so it begins from where the cursor was left.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back control is handled. initUI registers this activity as its click listener.
        switch (view.getId()) {
            case R.id.vol_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end calls are paired in onResume and onPause, under the same TAG, so the
        // analytics library counts time spent on this screen.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
