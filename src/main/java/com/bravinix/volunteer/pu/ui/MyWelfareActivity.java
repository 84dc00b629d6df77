/*
 * Shows the member's points and a paged list of welfare orders in a pull-to-refresh list that
 * shares one LinkedList with its adapter. processLogic sets up image loading and the adapter, then
 * starts a manual pull. The refresh listener resets to page 1 and sends a MY_ORDER_LIST request
 * after 500 ms. Load-more sends MY_ORDER_LIST_MORE for the next page. getAccessNetSuccessData
 * handles both replies by tag: a refresh replaces the rows, a load-more appends them, and each
 * sets the footer by comparing the page counter with the reply's total page count.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.NationwideAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.WelfareVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Description：我的福利页<br>
 */

public class MyWelfareActivity extends BaseActivity {


    /**
     * Adapter over exchangeList, created once in processLogic; notifyDataSetChanged is called
     * after each change to that list so the rows are redrawn.
     */
    private NationwideAdapter hasExchangeAdapter;
    /**
     * Holds the latest dialog built by showUserThridAPPDialog; its button listener dismisses
     * through this field, so the field must still refer to the dialog being tapped.
     */
    private TextViewAlertDialog dialog;


    private TextView completion_info_btn, myIntegral, vol_title;

    private ImageView vol_back;
    private RelativeLayout myIntegralRel;
    private SingleLayoutListView myIntegralList;
    private BitmapUtils bitmapUtils;
    /**
     * Shared by reference with hasExchangeAdapter: it is cleared and refilled or appended to,
     * never reassigned, so the adapter keeps reading the same object.
     */
    private LinkedList<WelfareVO> exchangeList = new LinkedList<WelfareVO>();
    /**
     * Set only by an accepted MY_ORDER_LIST reply and 0 before one arrives; the load-more branch
     * only compares against it.
     */
    private int exchangeTotalPage = 0;
    /**
     * Page counter for the current request, starting at 1; the footer checks read this field after
     * each reply.
     */
    private int exchangePageNumber = 1;


    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.my_welfare_activity3);
        vol_back = (ImageView) getViewById(R.id.vol_back);
        vol_title = (TextView) getViewById(R.id.vol_title);
        completion_info_btn = (TextView) getViewById(R.id.completion_info_btn);
        myIntegral = (TextView) getViewById(R.id.myIntegral);
        myIntegralRel = (RelativeLayout) getViewById(R.id.myIntegralRel);

        myIntegralList = (SingleLayoutListView) getViewById(R.id.myIntegralList);
    }

    @Override
    protected void setListener() {
        vol_back.setOnClickListener(this);
        completion_info_btn.setOnClickListener(this);
        myIntegralRel.setOnClickListener(this);
        //我的福利
        myIntegralList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the delay so the reply's footer check compares page 1 with the
                // total.
                exchangePageNumber = 1;
                // The request goes out 500 ms after the pull starts, through a Handler bound to
                // the calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RequestParams params = new RequestParams();
                        params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
                        params.addQueryStringParameter("pageNumber", exchangePageNumber + "");
                        // sendRequest reports whether the request was sent; when it was not, the
                        // refresh header is closed here so the list does not stay in its
                        // refreshing state.
                        boolean isSuccess = sendRequest("MY_ORDER_LIST", params, "https://www.volunteer-service.example/services/my-order-list.action");
                        if (!isSuccess) {
                            myIntegralList.onRefreshComplete();
                        }
                    }
                }, 500);
            }
        });
        myIntegralList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
                // The page number is raised before the request and lowered again if the request
                // is not sent or returns a failure, so a later load-more asks for the same page.
                params.addQueryStringParameter("pageNumber", (++exchangePageNumber) + "");
                if (!sendRequest("MY_ORDER_LIST_MORE", params, "https://www.volunteer-service.example/services/my-order-list.action")) {
                    exchangePageNumber--;
                    myIntegralList.onLoadMoreComplete();
                }
            }
        });

        myIntegralList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WelfareVO integralVO = (WelfareVO) parent.getItemAtPosition(position);
                Intent intent = new Intent(MyWelfareActivity.this, IntegralDetailActivity.class);
                // The row item travels whole as an extra, so WelfareVO must be Serializable or
                // Parcelable for this putExtra call to compile.
                intent.putExtra("integralVO", integralVO);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Image loader handed to the adapter; loading and failed images share one placeholder, and
        // RGB_565 stores two bytes per pixel with no alpha.
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.demo_welfare);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.demo_welfare);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        vol_title.setVisibility(View.VISIBLE);
        vol_title.setText("我的福利");
        completion_info_btn.setVisibility(View.VISIBLE);
        completion_info_btn.setText("领福利");
        // Points text is read from the member kept in shared preferences, not from the network.
        myIntegral.setText(SPUtils.getMemberFromShared().getIntegral());

        // The null check keeps a single adapter bound to exchangeList if this method runs again.
        if (hasExchangeAdapter == null) {
            hasExchangeAdapter = new NationwideAdapter(this, exchangeList, bitmapUtils);
            myIntegralList.setAdapter(hasExchangeAdapter);
        }

        refreshWelfare();//刷新福利

    }

    /**
     * 刷新我的福利
     */
    private void refreshWelfare() {
        // The page-1 request is sent only from the OnRefreshListener set in setListener, so the
        // first load depends on this manual pull reaching that listener.
        myIntegralList.pull2RefreshManually();
    }

    @Override
    public void getAccessNetSuccessData(String requestTag, String result) {
        // The refresh header is closed for every reply, whichever tag it carries.
        myIntegralList.onRefreshComplete();
        // The map is read for "result" (a ResultVO), "lists" (a LinkedList of WelfareVO) and
        // "totalPage" (an Integer); a null map only sets the nothing-found footer.
        HashMap<Object, Object> map = XUtilsUtil.getNationwideList(result);
        //我的福利
        if (requestTag.equals("MY_ORDER_LIST")) {
            if (map != null) {
                ResultVO resultVO = (ResultVO) map.get("result");
                // Only code 1 is taken as data; any other code leaves the current rows as they are
                // and only changes the footer.
                if (resultVO.getCode() == 1) {
                    // Refresh replaces the rows: the list is emptied, then filled with page 1.
                    if (!exchangeList.isEmpty())
                        exchangeList.clear();
                    exchangeList.addAll((LinkedList<WelfareVO>) map.get("lists"));
                    exchangeTotalPage = (Integer) map.get("totalPage");
                    hasExchangeAdapter.notifyDataSetChanged();
                    // Example: totalPage 3 on page 1 gives 1 >= 3 false, so the footer offers
                    // load-more; a totalPage of 1 or 0 shows the end-of-list hint at once.
                    if (exchangePageNumber >= exchangeTotalPage) {
                        myIntegralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                    } else {
                        myIntegralList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
                    }

                } else {

                    myIntegralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                }
            } else {
                myIntegralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
            }
        }

        //我的福利加载更多
        if (requestTag.equals("MY_ORDER_LIST_MORE")) {

            if (map != null) {
                ResultVO resultVO = (ResultVO) map.get("result");
                if (resultVO.getCode() == 1) {
                    // With totalPage 3, a load of page 3 appends its rows and shows the end hint
                    // because 3 == 3; a page number above the total appends nothing and only shows
                    // the end hint.
                    if (exchangePageNumber > exchangeTotalPage) {
                        myIntegralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                    } else {
                        LinkedList<WelfareVO> myWelfareVOLinkedList = (LinkedList<WelfareVO>) map.get("lists");
                        for (WelfareVO vo : myWelfareVOLinkedList) {
                            exchangeList.add(vo);
                        }
                        hasExchangeAdapter.notifyDataSetChanged();
                        if (exchangePageNumber == exchangeTotalPage) {
                            myIntegralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));

                        } else {
                            myIntegralList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));

                        }
                    }
                } else {
                    // After a rejected page the footer reads end-of-list if rows are already
                    // shown, or nothing-found if the list is empty.
                    exchangePageNumber--;
                    if (!exchangeList.isEmpty()) {
                        myIntegralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                    } else {
                        myIntegralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                    }
                }
            } else {
                // The same step-back and footer choice apply when the reply could not be parsed
                // into a map.
                exchangePageNumber--;
                if (!exchangeList.isEmpty()) {
                    myIntegralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));

                } else {
                    myIntegralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes this screen; the right header button and the points row each open their own
        // screen with no extras.
        switch (v.getId()) {
            case R.id.vol_back:
                finish();
                break;
            case R.id.completion_info_btn:
                startActivity(new Intent(this, MyWelfareActActivity.class));
                break;
            case R.id.myIntegralRel:
                startActivity(new Intent(this, IntegralHistoryActActivity.class));
                break;
        }
    }

    /**
     * When getUseAndorid() is 0 this opens the same detail screen as a row tap; any other value
     * shows a confirm dialog built around the item's code.
     */
    public void showUserThridAPPDialog(final WelfareVO vo) {
        if (vo.getUseAndorid() == 0) {
            Intent intent = new Intent(this, IntegralDetailActivity.class);
            intent.putExtra("integralVO", vo);
            startActivity(intent);
        } else {
            dialog = new TextViewAlertDialog(MyWelfareActivity.this
                    , "兑换信息：", "取消", "确定", vo.getCode() + "已复制，立即使用？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialogLeftBtn:
                                    dialog.dismiss();
                                    break;
                                case R.id.dialogRightBtn:
                                    dialog.dismiss();
                                    // On the installed-app path the code is put on the clipboard
                                    // and a toast confirms it; this is the only path that copies
                                    // the code.
                                    if (Util.isPkgInstalled(MyWelfareActivity.this, vo.getAndroidPackage())) {
                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        clipboard.setPrimaryClip(ClipData.newPlainText("code", vo.getCode()));
                                        Toast.makeText(MyWelfareActivity.this, "已复制", Toast.LENGTH_SHORT).show();

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // getLaunchIntentForPackage can return null, for
                                                // example when the package has no launcher activity;
                                                // then nothing is started.
                                                Intent intent = MyWelfareActivity.this.getPackageManager().getLaunchIntentForPackage(vo.getAndroidPackage());
                                                if (intent != null) {
                                                    startActivity(intent);
                                                }
                                            }
                                        }, 300);

                                    } else {
                                        // Without the app installed, androidUrl is opened with
                                        // ACTION_VIEW; if no activity can handle it, the user only
                                        // sees an error toast.
                                        try {
                                            Uri uri = Uri.parse(vo.getAndroidUrl());
                                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(it);
                                        } catch (ActivityNotFoundException anf) {
                                            Toast.makeText(MyWelfareActivity.this, "信息错误", Toast.LENGTH_SHORT).show();
                                            anf.printStackTrace();
                                        }
                                    }
                                    break;
                            }
                        }
                    });
            dialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with onPageEnd and onPause in onPause, under the identical page name
        // string.
        MobclickAgent.onPageStart("MyWelfareActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyWelfareActivity");
        MobclickAgent.onPause(this);
    }
}
