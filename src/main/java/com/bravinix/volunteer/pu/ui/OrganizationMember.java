/*
 * Shows one organization's member list, pages it with pull-to-refresh and load-more, and offers a
 * search by real name that swaps in a second list. Users with the right flags can switch the
 * visible rows into a permission, expel or remark mode through a bottom popup. Each request goes
 * out through sendRequest with a case string ("refresh", "more", "search" or "expel") and returns
 * to getAccessNetSuccessData, which dispatches on that string. The shared state is status, the
 * current mode stamped onto every loaded entity, and whoIsShow, which records which list is
 * visible. That value is passed to child screens and read back to choose which list to reload.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.adapter.VolunteerNameAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.domain.OrgMemberListEntity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.OrganizationMemberPopupwindow;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;


public class OrganizationMember extends BaseActivity {
    private TextView vol_title;
    private LinearLayout orgMemActivity;
    private ImageView vol_back;
    /**
     * lvOrgNames holds the paged full list and searchOrgNames holds search results; the search
     * text decides which one is visible.
     */
    private SingleLayoutListView lvOrgNames, searchOrgNames;
    /**
     * Backing list of nameAdapter; it is cleared and refilled in place and then notified, so the
     * adapter keeps seeing this same instance.
     */
    private LinkedList<OrgMemberListEntity> listMembers = new LinkedList<>();
    private VolunteerNameAdapter nameAdapter;
    private BitmapUtils bitmapUtils;
    private TextView completion_info_btn;
    private EditText searchName;
    private ImageView cleanImg;
    private TextView searchText;
    private TextViewAlertDialog dialog;
    private VolunteerNameAdapter searchAdapter;
    private LinkedList<OrgMemberListEntity> searchMembers = new LinkedList<>();
    /**
     * One-based number of the last full-list page requested: reset to 1 on refresh, raised before
     * each load-more and lowered again when that load is not sent or fails.
     */
    private int namePageNumber = 1;
    private OrganizationMemberPopupwindow popupwindow;
    /**
     * Current list mode, copied onto every entity after each load so that newly fetched rows show
     * the same mode as older ones.
     */
    private int status = 0;
    /**
     * The member whose expel request is in flight, kept so the "expel" response can find and
     * remove it from listMembers.
     */
    private OrgMemberListEntity currentVO;
    private int orgId;
    /**
     * Permission flags taken from the intent; any value above 0 grants the action, and a missing
     * extra means no permission.
     */
    private int isAdmin = 0;
    private int isExcpMember = 0;
    private int isPowerSet = 0;
    /**
     * Request codes for the remark and permission screens; onActivityResult handles both the same
     * way.
     */
    private static final int REMARK = 100;
    private static final int MIGHT = 101;
    /**
     * 1 while the full list is shown and 2 while search results are shown; sent to child screens
     * as "tag".
     */
    private int whoIsShow = 1;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // Missing extras default to 0, so without these flags the settings button stays hidden and
        // the expel and permission modes are refused; a missing orgId is sent as 0.
        orgId = intent.getIntExtra("orgId", 0);
        isAdmin = intent.getIntExtra("isAdmin", 0);
        isExcpMember = intent.getIntExtra("isExcpMember", 0);
        isPowerSet = intent.getIntExtra("isPowerSet", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.organization_member);
        orgMemActivity = (LinearLayout) getViewById(R.id.orgMemActivity);
        vol_back = (ImageView) getViewById(R.id.vol_back);
        vol_title = (TextView) getViewById(R.id.vol_title);
        completion_info_btn = (TextView) getViewById(R.id.completion_info_btn);
        lvOrgNames = (SingleLayoutListView) getViewById(R.id.lvOrgNames);
        searchOrgNames = (SingleLayoutListView) getViewById(R.id.searchOrgNames);
        searchName = (EditText) getViewById(R.id.searchName);
        cleanImg = (ImageView) getViewById(R.id.cleanImg);
        searchText = (TextView) getViewById(R.id.searchText);
    }

    @Override
    protected void setListener() {
        vol_back.setOnClickListener(this);
        completion_info_btn.setOnClickListener(this);
        searchName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only swaps which list is visible, and the search request is sent only
                // from the search button. Clearing the text returns to the full list but keeps the
                // old search results.
                if (StringUtils2.isEmpty(s.toString())) {
                    whoIsShow = 1;
                    lvOrgNames.setVisibility(View.VISIBLE);
                    searchOrgNames.setVisibility(View.GONE);
                } else {
                    whoIsShow = 2;
                    lvOrgNames.setVisibility(View.GONE);
                    searchOrgNames.setVisibility(View.VISIBLE);
                }
            }
        });
        cleanImg.setOnClickListener(this);
        searchText.setOnClickListener(this);
        lvOrgNames.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the "refresh" response replace listMembers with the
                // first page instead of adding to it.
                namePageNumber = 1;
                Handler handler = new Handler();
                // The request is sent 500 ms after the refresh starts rather than immediately.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadOrgNameData(namePageNumber);
                    }
                }, 500);
            }
        });
        lvOrgNames.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pre-increment asks for the next page: after pages 1 and 2, this requests 3, and
                // on failure the counter goes back to 2 so the same page is asked for again.
                loadOrgNameMoreData(++namePageNumber);
            }
        });
        lvOrgNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While any mode other than 0 is active, tapping a row does not open the member
                // profile.
                if (status != 0) {
                    return;
                }
                // A null item or an item without content is skipped, and no profile screen is
                // started for it.
                OrgMemberListEntity item = (OrgMemberListEntity) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                ApplyVO apply = item.getmContent();
                if (apply == null) {
                    return;
                }
                // The profile screen receives only the member id from the row's content.
                Intent intent = new Intent(OrganizationMember.this, VolunteerInfoActivity.class);
                intent.putExtra("memberId", apply.getMemberId());
                startActivity(intent);
            }
        });

        searchOrgNames.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh of the search list reruns the search with whatever text the field
                // currently holds.
                searchMember();
            }
        });
        searchOrgNames.setCanLoadMore(true);
        searchOrgNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (status != 0) {
                    return;
                }
                OrgMemberListEntity item = (OrgMemberListEntity) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                ApplyVO apply = item.getmContent();
                if (apply == null) {
                    return;
                }
                Intent intent = new Intent(OrganizationMember.this, VolunteerInfoActivity.class);
                intent.putExtra("memberId", apply.getMemberId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // One BitmapUtils is shared by both adapters. It uses the same placeholder while loading
        // and after a failure, and RGB_565 stores 2 bytes per pixel instead of 4.
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_me41);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_me41);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        vol_title.setVisibility(View.VISIBLE);
        vol_title.setText("志愿者名单");
        completion_info_btn.setText("设置");
        // The settings button appears only for admins; the permission and expel modes are checked
        // again against their own flags in clickListener.
        if (isAdmin > 0) {
            completion_info_btn.setVisibility(View.VISIBLE);
        } else {
            completion_info_btn.setVisibility(View.GONE);
        }
        // The null checks make sure each adapter is created and bound to its field list only once.
        if (nameAdapter == null) {
            nameAdapter = new VolunteerNameAdapter(OrganizationMember.this, listMembers, bitmapUtils);
            lvOrgNames.setAdapter(nameAdapter);
        }

        if (searchAdapter == null) {
            searchAdapter = new VolunteerNameAdapter(OrganizationMember.this, searchMembers, bitmapUtils);
            searchOrgNames.setAdapter(searchAdapter);
        }

        // Starts the first page load through a manual refresh of the full list.
        refreshOrgNames();
    }

    private void refreshOrgNames() {
        lvOrgNames.pull2RefreshManually();
    }

    /**
     * Requests page i of this organization under the "refresh" case. When sendRequest returns
     * false, the refresh indicator is closed here instead of in the response handler.
     */
    private void loadOrgNameData(int i) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNumber", String.valueOf(i));
        params.addQueryStringParameter("orgId", String.valueOf(orgId));
        String url = "https://www.volunteer.example/services/org-member-list.action";
        boolean b = sendRequest("refresh", params, url);
        if (!b) {
            lvOrgNames.onRefreshComplete();
        }
    }

    /**
     * Same request under the "more" case. When it is not sent, the page counter that onLoadMore
     * raised is lowered again and the load-more indicator is closed.
     */
    private void loadOrgNameMoreData(int i) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNumber", String.valueOf(i));
        params.addQueryStringParameter("orgId", String.valueOf(orgId));
        String url = "https://www.volunteer.example/services/org-member-list.action";
        boolean b = sendRequest("more", params, url);
        if (!b) {
            namePageNumber--;
            lvOrgNames.onLoadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vol_back:
                finish();
                break;
            case R.id.completion_info_btn:
                // The keyboard is hidden before the bottom popup opens.
                VolunteerApplication.hideInput(OrganizationMember.this);
                popupwindow = new OrganizationMemberPopupwindow(OrganizationMember.this, clickListener);
                popupwindow.showAtLocation(orgMemActivity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.cleanImg:
                searchName.setText("");
                break;
            case R.id.searchText:
                // A search runs only when the field has text; otherwise a toast is shown and no
                // request is made.
                if (!TextUtils.isEmpty(searchName.getText())) {
                    VolunteerApplication.hideInput(OrganizationMember.this);
                    // The manual refresh of the search list reaches searchMember through its
                    // refresh listener.
                    searchOrgNames.pull2RefreshManually();
                } else {
                    showToast("请输入搜索内容", true);
                }
                break;
        }
    }

    /**
     * Sends the trimmed name, so "  Li " is searched as "Li", together with orgId under the
     * "search" case. The refresh indicator is closed here if the request is not sent.
     */
    private void searchMember() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("realName", searchName.getText().toString().trim());
        params.addQueryStringParameter("orgId", String.valueOf(orgId));
        String url = "https://www.volunteer.example/services/org-member-search.action";
        boolean b = sendRequest("search", params, url);
        if (!b) {
            searchOrgNames.onRefreshComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking; it starts here and ends in onPause.
        MobclickAgent.onPageStart("OrganizationMember");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrganizationMember");
        MobclickAgent.onPause(this);
    }

    // Switches the list mode: 0 normal, 1 set permissions, 2 expel, 3 set remark
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Permission and expel modes need a positive flag. A refused choice returns early, so
            // the mode is unchanged and the popup stays open. The remark and cancel choices have
            // no check.
            switch (v.getId()) {
                case R.id.setMightBtn:
                    if (isPowerSet <= 0) {
                        showToast("暂无该权限", true);
                        return;
                    }
                    status = 1;
                    break;
                case R.id.expelBtn:
                    if (isExcpMember <= 0) {
                        showToast("暂无该权限", true);
                        return;
                    }
                    status = 2;
                    break;
                case R.id.setRemarkBtn:
                    status = 3;
                    break;
                case R.id.cancelBtn:
                    status = 0;
                    break;
            }
            if (popupwindow.isShowing()) {
                popupwindow.dismiss();
            }
            // Only the visible list is restamped; the other list takes the current status on its
            // next load.
            if (whoIsShow == 1) {
                for (OrgMemberListEntity member : listMembers) {
                    member.setStatus(status);
                }
                nameAdapter.notifyDataSetChanged();
            } else {
                for (OrgMemberListEntity member : searchMembers) {
                    member.setStatus(status);
                }
                searchAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Opens the permission screen with this member's content and the visible-list tag; the result
     * comes back under MIGHT.
     */
    public void setMight(OrgMemberListEntity orgMemberList) {
        Intent intent = new Intent(OrganizationMember.this, SetMightActivity.class);
        intent.putExtra("apply", orgMemberList.getmContent());
        intent.putExtra("tag", whoIsShow);
        startActivityForResult(intent, MIGHT);
    }

    public void expel(final OrgMemberListEntity vo) {
        String name;
        // Falls back to the nickname when the real name is "-", empty or null. For example, with
        // realName "-" and nickName "Sam", the confirmation names Sam.
        if ("-".equals(vo.getmContent().getRealName()) || "".equals(vo.getmContent().getRealName()) || vo.getmContent().getRealName() == null) {
            name = vo.getmContent().getNickName();
        } else {
            name = vo.getmContent().getRealName();
        }
        // The left button only closes the dialog. The right button closes it and then sends the
        // expel request for this member.
        dialog = new TextViewAlertDialog(OrganizationMember.this, "确定开除" + name + "？", "取消", "确定",
                null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialogLeftBtn:
                        dialog.dismiss();
                        break;
                    case R.id.dialogRightBtn:
                        dialog.dismiss();
                        expelOrgMember(vo);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the logged-in member's id from shared storage, plus the organization id and membership
     * record id taken from the entity. The progress dialog opens before sending and is closed here
     * if nothing was sent.
     */
    protected void expelOrgMember(OrgMemberListEntity vo) {
        currentVO = vo;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
        params.addQueryStringParameter("orgId", String.valueOf(vo.getmContent().getOrgId()));
        params.addQueryStringParameter("memberOrgId", String.valueOf(vo.getmContent().getId()));
        showProgress("开除中,请稍候...", true, false, null);
        String url = "https://www.volunteer.example/services/expel-org-member.action";
        boolean b = sendRequest("expel", params, url);
        if (!b) cancelProgress();
    }

    /**
     * Like setMight, but also passes orgId, and the result comes back under REMARK.
     */
    public void setRemark(OrgMemberListEntity orgMemberList) {
        Intent intent = new Intent(OrganizationMember.this, SetRemarkActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("apply", orgMemberList.getmContent());
        intent.putExtra("tag", whoIsShow);
        startActivityForResult(intent, REMARK);
    }

    @Override
    public void getAccessNetSuccessData(String requestCase, String json) {
        // The indicator is closed before the null check, so it closes even when no body arrived.
        if ("refresh".equals(requestCase)) {
            lvOrgNames.onRefreshComplete();
            if (json == null) {
                return;
            }
            HashMap<Object, Object> hashMap = XUtilsUtil.getOrgMembers(json);
            if (hashMap != null) {
                ResultVO result = (ResultVO) hashMap.get("result");
                // Code 1 means success, and the list contents are replaced in place. Any other
                // code, or an unparsable body, leaves the old rows and shows the nothing-found
                // footer.
                if (result.getCode() == 1) {
                    if (!listMembers.isEmpty()) {
                        listMembers.clear();
                    }
                    listMembers.addAll((LinkedList) hashMap.get("lists"));
                    // Fresh entities are stamped with the current mode so rows keep the active
                    // mode after a reload.
                    for (OrgMemberListEntity member : listMembers) {
                        member.setStatus(status);
                    }
                    nameAdapter.notifyDataSetChanged();
                    // An empty first page shows the nothing-found footer; otherwise the footer
                    // invites another load.
                    if (listMembers.isEmpty()) {
                        lvOrgNames.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                    } else {
                        lvOrgNames.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
                    }
                } else {
                    lvOrgNames.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                }
            } else {
                lvOrgNames.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
            }
        } else if ("more".equals(requestCase)) {
            // Load-more appends the new page and then restamps the whole list with the current
            // mode.
            lvOrgNames.onLoadMoreComplete();
            HashMap<Object, Object> hashMap = XUtilsUtil.getOrgMembers(json);
            if (hashMap != null) {
                ResultVO result = (ResultVO) hashMap.get("result");
                if (result.getCode() == 1) {
                    LinkedList list = (LinkedList) hashMap.get("lists");
                    for (OrgMemberListEntity member : (LinkedList<OrgMemberListEntity>) list) {
                        listMembers.add(member);
                    }
                    for (OrgMemberListEntity member : listMembers) {
                        member.setStatus(status);
                    }
                    nameAdapter.notifyDataSetChanged();
                    // An empty page means the end was reached and sets the "over" footer. A
                    // non-empty page keeps the load-more footer.
                    if (list.isEmpty()) {
                        lvOrgNames.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                    } else {
                        lvOrgNames.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
                    }
                } else {
                    // On a failed page, the counter is lowered so the next load-more asks for the
                    // same page again. The footer then depends on whether anything is loaded at
                    // all.
                    namePageNumber--;
                    if (listMembers.isEmpty()) {
                        lvOrgNames.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                    } else {
                        lvOrgNames.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                    }
                }
            } else {
                namePageNumber--;
                if (listMembers.isEmpty()) {
                    lvOrgNames.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                } else {
                    lvOrgNames.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                }
            }
        } else if ("expel".equals(requestCase)) {
            // Code 0 shows the server's message. Any other code removes currentVO from the full
            // list when indexOf finds it.
            cancelProgress();
            ResultVO result = XUtilsUtil.getResult(json);
            if (result.getCode() == 0) {
                showToast(result.getDesc(), true);
            } else {
                int index = listMembers.indexOf(currentVO);
                if (index >= 0) {
                    listMembers.remove(index);
                }
                nameAdapter.notifyDataSetChanged();
            }
        } else if ("search".equals(requestCase)) {
            // The search results replace searchMembers in place and are stamped with the current
            // mode.
            searchOrgNames.onRefreshComplete();
            HashMap<Object, Object> hashMap = XUtilsUtil.getOrgMembers(json);
            if (hashMap != null) {
                ResultVO result = (ResultVO) hashMap.get("result");
                if (result.getCode() == 1) {
                    if (!searchMembers.isEmpty()) {
                        searchMembers.clear();
                    }
                    searchMembers.addAll((LinkedList) hashMap.get("lists"));
                    for (OrgMemberListEntity member : searchMembers) {
                        member.setStatus(status);
                    }
                    searchAdapter.notifyDataSetChanged();
                    // Search results are not paged, so a non-empty result goes straight to the
                    // "over" footer instead of offering more.
                    if (searchMembers.isEmpty()) {
                        searchOrgNames.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                    } else {
                        searchOrgNames.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
                    }
                } else {
                    searchOrgNames.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
                }
            } else {
                searchOrgNames.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data cause a reload; a cancelled child screen changes
        // nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A missing tag defaults to 1, the full list. For example, a remark set from search
            // results returns tag 2, which shows the search list again and reruns the search.
            int tag = data.getIntExtra("tag", 1);
            switch (requestCode) {
                case REMARK:
                case MIGHT:
                    if (tag == 1) {
                        lvOrgNames.setVisibility(View.VISIBLE);
                        searchOrgNames.setVisibility(View.GONE);
                        lvOrgNames.pull2RefreshManually();
                    } else {
                        lvOrgNames.setVisibility(View.GONE);
                        searchOrgNames.setVisibility(View.VISIBLE);
                        searchOrgNames.pull2RefreshManually();
                    }
                    break;
            }
        }
    }
}
