/*
 * Shows the signed-in member's contacts (a name plus a phone number) in a pull-to-refresh list,
 * where the member can add, delete or pick one. Tapping a contact returns it to the calling
 * activity with RESULT_OK under the key "linkMan". A long press asks for confirmation and then
 * deletes the contact. The add button checks both fields and then saves. Every request goes
 * through sendRequest with a tag ("refresh", "add" or "del"), and getAccessNetSuccessData branches
 * on that tag. A successful add or delete calls onRefresh, which reloads the list.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.adapter.ConnectPersonAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.LinkManVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.SwipeLayout;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ConnectPersonSetActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private ImageView backImg ;
    private TextView title;
    private TextView okBtn;
    private SwipeLayout swipe;
    private EditText linkNameEdit;
    private EditText phoneEdit;
    /**
     * Kept from getIntent so the picked contact can be put on this same intent and returned as the
     * result.
     */
    private Intent intent;
    private ListView listView;
    /**
     * The adapter gets this same list instance, so each reload clears and refills it in place and
     * then calls notifyDataSetChanged.
     */
    private List<LinkManVO> list = new ArrayList<>();
    private ConnectPersonAdapter adapter;
    private TextView emptyView;
    /**
     * Held in a field so the button listener passed to its constructor can dismiss it.
     */
    private TextViewAlertDialog dialog;


    @Override
    protected void getIntentData() {
        intent = getIntent();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.connect_person_set_activity);
        backImg = getViewById(R.id.vol_back);
        title = getViewById(R.id.vol_title);
        okBtn = getViewById(R.id.completion_info_btn);
        swipe = getViewById(R.id.swipe);
        linkNameEdit = getViewById(R.id.linkNameEdit);
        phoneEdit = getViewById(R.id.phoneEdit);
        listView = getViewById(R.id.listView);
        emptyView = getViewById(R.id.emptyView);
        // The list shows emptyView whenever the adapter has no rows, for example after an empty or
        // unsuccessful refresh.
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void setListener() {
        backImg.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        swipe.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VolunteerApplication.hideInput(ConnectPersonSetActivity.this);
                // The row's item is a LinkManVO; it is put on the caller's intent and the activity
                // finishes at once.
                LinkManVO link = (LinkManVO) parent.getItemAtPosition(position);
                intent.putExtra("linkMan",link);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                VolunteerApplication.hideInput(ConnectPersonSetActivity.this);
                final LinkManVO link = (LinkManVO) parent.getItemAtPosition(position);
                    /*
                    *    弹出dialog 删除
                    * */
                dialog = new TextViewAlertDialog(ConnectPersonSetActivity.this,
                         "删除",
                         "取消",
                         "确定",
                         "删除联系人："+link.getPersion(),
                         new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 // The left button only closes the dialog; the right button closes
                                 // it and then sends the delete request for the captured contact.
                                 switch (v.getId()){
                                     case R.id.dialogLeftBtn:
                                         /*
                                         * 取消
                                         * */
                                         dialog.dismiss();
                                         break;
                                     case R.id.dialogRightBtn:
                                         /*
                                         * 确定 删除联系人
                                         * */
                                         dialog.dismiss();
                                         delLinkMan(link);
                                         break;
                                 }
                             }
                         });
                dialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire and return the contact.
                return true;
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        title.setText("联系方式");
        title.setVisibility(View.VISIBLE);
        okBtn.setText("添加");
        okBtn.setVisibility(View.VISIBLE);
        // The adapter is created and attached only once, bound to the shared list.
        if(adapter == null){
            adapter = new ConnectPersonAdapter(ConnectPersonSetActivity.this,list);
            listView.setAdapter(adapter);
        }
        // The first load goes through onRefresh so the refresh spinner shows while it runs.
        onRefresh();

    }
    private void getData() {
        CustomRequestParams params = new CustomRequestParams();
        // The stored member's ID selects whose contacts the server returns.
        params.addQueryStringParameter("memberID", SPUtils.getMemberFromShared().getMemberID());
        if (!sendRequest("refresh", params,
                "https://www.volunteer.example/services/v1/act-linkman-list.action")) {
            // When sendRequest returns false, the spinner that onRefresh started is stopped here,
            // posted to the same queue as the start so it runs after it.
            swipe.post(new Runnable() {
                @Override
                public void run() {
                    swipe.setRefreshing(false);
                }
            });
        }
    }
    /**
     * 保存联系人
     * */
    private void addLinkMan() {
        // The progress shown here is cancelled right away if sendRequest returns false, or else in
        // getAccessNetSuccessData under the "add" tag.
        showProgress("正在保存联系人", true, false, null);
        CustomRequestParams params = new CustomRequestParams();
        params.addQueryStringParameter("memberID", SPUtils.getMemberFromShared().getMemberID());
        // Values are trimmed before sending, but onClick checks the untrimmed text, so a name of
        // only spaces passes that check and is sent as an empty string.
        params.addQueryStringParameter("persion",linkNameEdit.getText().toString().trim());
        params.addQueryStringParameter("phone", phoneEdit.getText().toString().trim());
        if (!sendRequest("add", params,
                "https://www.volunteer.example/services/v1/act-linkman-save.action")) {
            cancelProgress();
        }
    }

    /**
     * 删除联系人
     * */
    private void delLinkMan(LinkManVO link){
        showProgress("删除联系人", true, false, null);
        CustomRequestParams params = new CustomRequestParams();
        params.addQueryStringParameter("memberID", SPUtils.getMemberFromShared().getMemberID());
        // The numeric ID is turned into a string by concatenating it with an empty string.
        params.addQueryStringParameter("id", link.getId() + "");
        if (!sendRequest("del", params,
                "https://www.volunteer.example/services/v1/act-linkman-del.action")) {
            cancelProgress();
        }

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled.
        VolunteerApplication.hideInput(ConnectPersonSetActivity.this);
        switch (v.getId()){
            case R.id.vol_back:
                finish();
                break;
            case R.id.completion_info_btn:
                // The name is checked before the phone number; the first empty field shows a toast
                // and stops the save.
                if(TextUtils.isEmpty(linkNameEdit.getText())) {
                    showToast("联系人为空",true);
                    return;
                }
                if(TextUtils.isEmpty(phoneEdit.getText())) {
                    showToast("号码为空",true);
                    return;
                }
                addLinkMan();
                break;
        }
    }

    @Override
    public void getAccessNetSuccessData(String method, String json) {
        if("refresh".equals(method)){
            // The spinner is stopped first, whatever the response; a null body then leaves the
            // current rows unchanged.
            swipe.setRefreshing(false);
            if(json == null) return;
            HashMap<Object, Object> map = XUtilsUtil.getLinkMan(json);
            if (map != null) {
                ResultVO result = (ResultVO) map.get("result");
                // Once the response parses, the old rows are dropped even if the code is not 1, so
                // an unsuccessful result leaves the empty view showing.
                if (!list.isEmpty()) {
                    list.clear();
                }
                if (result.getCode() == 1) {
                    list.addAll((Collection<? extends LinkManVO>) map.get("list"));
                }
                adapter.notifyDataSetChanged();
            } else {
                showToast("数据获取失败，请重试",true);
            }
        }else{
            // Add and delete share one path: cancel the progress, reload the list when the code is
            // 1, and show the server's description in either case.
            if("add".equals(method) || "del".equals(method)){
                cancelProgress();
                if(json == null) return;
                ResultVO result = XUtilsUtil.getResult(json);
                if(result != null){
                    if(result.getCode() == 1){
                        onRefresh();
                    }
                    showToast(result.getDesc(),true);
                }
            }
        }

    }

    @Override
    public void onRefresh() {
        // setRefreshing is posted to the layout's queue instead of being called directly, so the
        // same path works both during setup in processLogic and from a pull gesture.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
            }
        });
        getData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking for this screen is started here and ended in onPause.
        MobclickAgent.onPageStart("ConnectPersonSetActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ConnectPersonSetActivity");
        MobclickAgent.onPause(this);
    }
}
