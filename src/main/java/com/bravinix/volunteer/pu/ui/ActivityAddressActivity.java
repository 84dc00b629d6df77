/*
 * BaseActivity calls the hooks: getIntentData keeps the launching Intent, initView binds views,
 * setListener wires clicks, pull-refresh and dialogs, and processLogic sets the titles, attaches
 * the adapter and starts a refresh. Network calls go through sendRequest with a tag, "refresh" or
 * "del", and answers come back in getAccessNetSuccessData, which switches on that tag. When
 * sendRequest returns false, the refresh indicator or spinner is ended right away, since otherwise
 * only the answer handler ends it. Umeng page tracking is started in onResume and ended in
 * onPause.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.ActivityAddressAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityAddressVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.Constant;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 活动地点：我保存的地点列表。点击返回所选地点（extra address，ActivityAddressVO）和 RESULT_OK；
 * 长按删除；“添加”进入 AddActivityAddressActivity，保存成功后刷新列表。
 */
public class ActivityAddressActivity extends BaseActivity {
    /**
     * Request code for the add page, checked in onActivityResult so that only that page's result
     * triggers a reload.
     */
    private static final int ADD = 100;

    private ImageView backImg;
    private TextView title;
    private TextView addBtn;
    private SingleLayoutListView listView;
    /**
     * The adapter is given this same list, so it is cleared and refilled in place and then
     * notifyDataSetChanged is called, never replaced.
     */
    private LinkedList<ActivityAddressVO> list = new LinkedList<ActivityAddressVO>();
    private ActivityAddressAdapter adapter;
    private TextViewAlertDialog delDialog;
    /**
     * The launching Intent is reused as the result Intent, so the chosen address goes back on it
     * along with any extras the caller set.
     */
    private Intent intent;

    @Override
    protected void getIntentData() {
        intent = getIntent();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address);
        backImg = getViewById(R.id.vol_back);
        title = getViewById(R.id.vol_title);
        addBtn = getViewById(R.id.completion_info_btn);
        listView = getViewById(R.id.addressList);
    }

    @Override
    protected void setListener() {
        backImg.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getData runs 500 ms after the pull, posted on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 500);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityAddressVO address = (ActivityAddressVO) parent.getItemAtPosition(position);
                // Returning with RESULT_OK and finishing ends the page after a single choice.
                intent.putExtra("address", address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Declared final so the dialog's click listener can still reach the pressed item
                // after this method returns.
                final ActivityAddressVO address = (ActivityAddressVO) parent.getItemAtPosition(position);
                delDialog = new TextViewAlertDialog(ActivityAddressActivity.this, "删除", "取消", "确定",
                        "删除地点：" + address.getName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One listener serves both dialog buttons and tells them apart by id. Both
                        // buttons close the dialog, and only the right button deletes.
                        switch (v.getId()) {
                            case R.id.dialogLeftBtn:
                                delDialog.dismiss();
                                break;
                            case R.id.dialogRightBtn:
                                delDialog.dismiss();
                                delAddress(address);
                                break;
                        }
                    }
                });
                delDialog.show();
                // Returning true consumes the long press, so the normal item click, which picks
                // the address and closes the page, does not also fire.
                return true;
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        title.setText("活动地点");
        title.setVisibility(View.VISIBLE);
        addBtn.setText("添加");
        addBtn.setVisibility(View.VISIBLE);
        // The guard ensures the adapter is created and attached only once, even if processLogic
        // runs again.
        if (adapter == null) {
            adapter = new ActivityAddressAdapter(this, list);
            listView.setAdapter(adapter);
        }
        // Load-more is switched on, although getData always fetches the full list.
        listView.setCanLoadMore(true);
        // Also called after a successful add and after a successful delete to reload the list.
        listView.pull2RefreshManually();
    }

    private void getData() {
        CustomRequestParams params = new CustomRequestParams();
        // The list is requested for the member ID held by SPUtils.
        params.addQueryStringParameter("memberID", SPUtils.getMemberFromShared().getMemberID());
        if (!sendRequest("refresh", params, Constant.ACTIVITY_ADDRESS_LIST)) {
            // Ends the refresh indicator here, because without a request no "refresh" answer would
            // end it.
            listView.onRefreshComplete();
        }
    }

    /**
     * 删除地点
     */
    private void delAddress(ActivityAddressVO address) {
        showProgress("正在删除地点", true, false, null);
        CustomRequestParams params = new CustomRequestParams();
        params.addQueryStringParameter("memberID", SPUtils.getMemberFromShared().getMemberID());
        // The id is appended to an empty string so it is sent as text.
        params.addQueryStringParameter("id", address.getId() + "");
        if (!sendRequest("del", params, Constant.ACTIVITY_ADDRESS_DEL)) {
            // Closes the spinner at once when no request went out.
            cancelProgress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vol_back:
                finish();
                break;
            case R.id.completion_info_btn:
                startActivityForResult(new Intent(this, AddActivityAddressActivity.class), ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add page reloads; backing out of it leaves the list as it is.
        if (requestCode == ADD && resultCode == RESULT_OK) {
            listView.pull2RefreshManually();
        }
    }

    @Override
    public void getAccessNetSuccessData(String method, String json) {
        if ("refresh".equals(method)) {
            // Ends before the null check, so the indicator stops even when no body came back.
            listView.onRefreshComplete();
            if (json == null) return;
            HashMap<Object, Object> map = XUtilsUtil.getActivityAddress(json);
            if (map != null) {
                ResultVO result = (ResultVO) map.get("result");
                // Old rows are dropped before the code check. A failed answer therefore shows an
                // empty list with the "nothing" footer.
                if (!list.isEmpty()) {
                    list.clear();
                }
                // Rows are added only when the code is 1 and a list is present.
                if (result.getCode() == 1 && map.get("list") != null) {
                    list.addAll((Collection<? extends ActivityAddressVO>) map.get("list"));
                }
                adapter.notifyDataSetChanged();
                // The footer tells an empty result apart from a fully loaded one.
                if (list.isEmpty()) {
                    listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                } else {
                    listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                }
            } else {
                // A null map means the body could not be parsed; the old rows are kept.
                showToast("数据获取失败，请重试", true);
            }
        } else if ("del".equals(method)) {
            // The spinner from delAddress is closed before the answer is checked.
            cancelProgress();
            if (json == null) return;
            ResultVO result = XUtilsUtil.getResult(json);
            if (result != null) {
                if (result.getCode() == 1) {
                    // Only a successful delete reloads, but the server's desc is shown in either
                    // case.
                    listView.pull2RefreshManually();
                }
                showToast(result.getDesc(), true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ActivityAddressActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityAddressActivity");
        MobclickAgent.onPause(this);
    }
}
