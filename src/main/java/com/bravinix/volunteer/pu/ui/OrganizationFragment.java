/*
 * Shows the signed-in member's current volunteer organization as a tab, with a details panel when
 * there is one and an add-organization button when there isn't. onResume decides whether to
 * reload, and onRefresh sends a "refresh" request carrying the member id and the loaded
 * organization id. getAccessNetSuccessData parses the reply, stores the role flags and the
 * organization, switches between the panel and the button, and caches the id on the application
 * object. onClick opens other screens and passes them the organization id and role flags, while
 * onActivityResult takes in an organization picked in ChangeOrgActivity.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseFragment;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.SwipeLayout;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;

public class OrganizationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code for ChangeOrgActivity, matched in onActivityResult to pick up the chosen
     * organization.
     */
    private static final int ORG_TAG = 100;
    private ImageView backImg;
    private TextView title;
    private ImageView changeOrgBtn;
    private SwipeLayout swipe;
    private TextView addOrgBtn;
    private LinearLayout orgDetailLinear;
    private ImageView orgLogo;
    private TextView orgNameText;
    private TextView timeText;
    private TextView identityText;
    private TextView sendText;
    private LinearLayout orgMemberLin;
    private LinearLayout orgActLin;
    private LinearLayout orgMemberVerifierLin;
    private LinearLayout orgContentLin;
    private RelativeLayout orgDetailRelat;
    private TextView orgActivityTxt, orgNameTxt;
    private TextViewAlertDialog sendDialog;
    /**
     * Null means no organization is loaded: the click handlers refuse to navigate, and onRefresh
     * sends orgId "0" instead of an id.
     */
    private OrganizationVO orgVO;
    private BitmapUtils bitmapUtils;
    /**
     * Role flags copied as ints from the last successful reply; they stay 0 until then. isAdmin ==
     * 1 shows the admin label, and isAdmin == 0 blocks publishing activities.
     */
    private int isAdmin = 0;
    private int isAPPLY_MEMBER = 0;
    private int isExcpMember = 0;
    private int isPowerSet = 0;



    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.organization, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backImg = (ImageView) getViewById(R.id.vol_back);
        title = (TextView) getViewById(R.id.vol_title);
        changeOrgBtn = (ImageView) getViewById(R.id.changeBtn);
        swipe = (SwipeLayout) getViewById(R.id.swipe);
        addOrgBtn = (TextView) getViewById(R.id.addOrgBtn);
        orgDetailLinear = (LinearLayout) getViewById(R.id.orgDetailLinear);
        orgLogo = (ImageView) getViewById(R.id.orgLogo);
        orgNameText = (TextView) getViewById(R.id.orgNameText);
        timeText = (TextView) getViewById(R.id.timeText);
        identityText = (TextView) getViewById(R.id.identityText);
        sendText = (TextView) getViewById(R.id.sendText);
        orgMemberLin = (LinearLayout) getViewById(R.id.orgMemberLin);
        orgActLin = (LinearLayout) getViewById(R.id.orgActLin);
        orgMemberVerifierLin = (LinearLayout) getViewById(R.id.orgMemberVerifierLin);
        orgContentLin = (LinearLayout) getViewById(R.id.orgContentLin);
        orgDetailRelat = (RelativeLayout) getViewById(R.id.orgDetailRelat);
        orgActivityTxt = (TextView) getViewById(R.id.orgActivityTxt);
        orgNameTxt = (TextView) getViewById(R.id.orgNameTxt);
        // The hint views assigned here and below are declared as fields further down the class.
        waitTxt = (TextView) getViewById(R.id.waitTxt);
        orgMemberHintImg = (ImageView) getViewById(R.id.orgMemberHintImg);
        orgActHintImg = (ImageView) getViewById(R.id.orgActHintImg);
        orgMemberVerifierHintImg = (ImageView) getViewById(R.id.orgMemberVerifierHintImg);

    }

    @Override
    protected void setListener() {
        changeOrgBtn.setOnClickListener(this);
        orgDetailRelat.setOnClickListener(this);
        addOrgBtn.setOnClickListener(this);
        sendText.setOnClickListener(this);
        orgMemberLin.setOnClickListener(this);
        orgActLin.setOnClickListener(this);
        orgMemberVerifierLin.setOnClickListener(this);
        orgContentLin.setOnClickListener(this);
        // A pull-down gesture calls onRefresh through this listener.
        swipe.setOnRefreshListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // setData uses this loader to fetch the organization logo, and the same placeholder image
        // covers both the loading and the failed state.
        bitmapUtils = new BitmapUtils(activity);
        //设置加载中的默认图片
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
        //设置加载失败的默认图片
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
        //设置图片的颜色格式
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // Shown as a top-level tab, so the back arrow is hidden and the change-organization button
        // is shown.
        backImg.setVisibility(View.GONE);
        title.setText("组织");
        title.setVisibility(View.VISIBLE);

        changeOrgBtn.setVisibility(View.VISIBLE);

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changeBtn:
                // A guest tap on the change button is ignored without any message.
                if (!Util.getApp().isLogin()) {
                    return;
                }
                Intent intent1 = new Intent(activity, ChangeOrgActivity.class);
                startActivityForResult(intent1, ORG_TAG);
                break;
            case R.id.addOrgBtn:

                new AlertDialog.Builder(activity)
                        .setItems(R.array.find_org, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the position of the tapped entry in R.array.find_org:
                                // position 0 opens VolunteerOrganizationActivity, position 1 opens
                                // RegisterOrgActivity.
                                if (which == 0) {
                                    Intent intent = new Intent(activity, VolunteerOrganizationActivity.class);
                                    startActivity(intent);
                                } else if (which == 1) {
                                    Intent intent1 = new Intent(activity, RegisterOrgActivity.class);
                                    startActivity(intent1);
                                }
                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.sendText:
                // Checks run in order: data loaded, then logged in, then the EXIT_PUB_ACT flag,
                // then admin role. Only a member who passes all four reaches the publish menu.
                if(orgVO == null) {
                    showToast("组织数据未加载完成,请稍候...", true);
                    return;
                }
                if (!Util.getApp().isLogin()) {
                    showToast("请先登录账号", true);
                    return;
                }
                // When the application-wide EXIT_PUB_ACT value is -1, the tap opens JumpWxActivity
                // instead of the publish choices.
                if (VolunteerApplication._instance.EXIT_PUB_ACT == -1) {
                    startActivity(new Intent(getContext(), JumpWxActivity.class));
                    return;
                }
                if (isAdmin == 0) {
                    showBaseDialog(null, "先去创建组织，成为管理员，才可以发布活动哦！", null, true, true,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                }

                new AlertDialog.Builder(activity)
                        .setItems(R.array.send_activity, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Position 0 starts a new post with member id, org id and name;
                                // position 1 opens ChooseCopyActivity with only the org id.
                                if (which == 0) {
                                    Intent intent = new Intent(activity, PostActivity3.class);
                                    intent.putExtra("memberId", SPUtils.getMemberFromShared().getMemberID());
                                    intent.putExtra("orgId", orgVO.getId());
                                    intent.putExtra("orgName", orgVO.getName());
                                    startActivityForResult(intent, 200);

                                } else if (which == 1) {
                                    Intent intent = new Intent(activity, ChooseCopyActivity.class);
                                    intent.putExtra("orgId", orgVO.getId());
                                    startActivity(intent);
                                }
                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.orgMemberLin:
                if(orgVO == null) {
                    showToast("组织数据未加载完成,请稍候...", true);
                    return;
                }
                // The three role flags from the last reply are forwarded unchanged as int extras.
                Intent memberIntent = new Intent(activity, OrganizationMember.class);
                memberIntent.putExtra("orgId", orgVO.getId());
                memberIntent.putExtra("isAdmin", isAdmin);
                memberIntent.putExtra("isExcpMember", isExcpMember);
                memberIntent.putExtra("isPowerSet", isPowerSet);
                startActivity(memberIntent);
                break;

            case R.id.orgActLin: //查看组织的活动
                if(orgVO == null) {
                    showToast("组织数据未加载完成,请稍候...", true);
                    return;
                }
                Intent activityIntent = new Intent(activity, OrganizationActivity.class);
                activityIntent.putExtra("from", "OrganizationDetailActivity");
                activityIntent.putExtra("orgId", orgVO.getId());
                startActivity(activityIntent);
                break;
            case R.id.orgMemberVerifierLin:
                if(orgVO == null) {
                    showToast("组织数据未加载完成,请稍候...", true);
                    return;
                }
                Intent intent = new Intent(activity, OrganizationMemberApply.class);
                intent.putExtra("orgId", orgVO.getId());
                intent.putExtra("isAPPLY_MEMBER", isAPPLY_MEMBER);
                startActivity(intent);
                break;
            case R.id.orgDetailRelat:
                if(orgVO == null) {
                    showToast("组织数据未加载完成,请稍候...", true);
                    return;
                }
                Intent orgDetailintent = new Intent(activity, OrganizationDetailActivity2.class);
                orgDetailintent.putExtra("orgId", orgVO.getId());
                startActivity(orgDetailintent);
                break;
            case R.id.orgContentLin: // 服务基地
                if(orgVO == null) {
                    showToast("组织数据未加载完成,请稍候...", true);
                    return;
                }
                Intent baseIntent = new Intent(activity, ServiceBaseActivity.class);
                baseIntent.putExtra("orgId", orgVO.getId());
                startActivity(baseIntent);
                break;
        }
    }

    /**
     * Public entry point for the host to reload on a tab re-tap. It keeps the current orgVO, so
     * the same organization id is requested.
     */
    public void tabClickRefresh() {
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent returns early, before the result code is checked.
        if(data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ORG_TAG) {
                // Only the organization object and the cached id are replaced here; the labels
                // keep the old organization until the next refresh.
                orgVO = (OrganizationVO) data.getSerializableExtra("orgVO");
                //缓存组织id
                Util.getApp().setOrgId(orgVO.getId());
                return;
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrganizationFragment");

        // isShown is true only while the button and all its ancestors are visible, which here
        // means the last reply found no organization. Clearing orgVO makes the request send orgId
        // 0.
        if(addOrgBtn.isShown()) { //显示创建组织按钮时，每次回到此界面都刷新
            orgVO = null;
            onRefresh();
        } else {
            // An application-level id of 0 means no organization has been cached yet, so the
            // fragment reloads from scratch.
            if(Util.getApp().getOrgId() == 0) { //本地未缓存组织id时刷新
                orgVO = null;
                onRefresh();
            } else { //组织未加载或名称与界面显示不一致时重新获取数据
                // Reloads when nothing is loaded or the loaded name differs from the trimmed label
                // text. For example, after a new organization is picked, orgVO holds the new name
                // while the label still shows the old one, so onRefresh requests the new id.
                if(orgVO == null || !orgVO.getName().equals(orgNameText.getText().toString().trim())) {
                    onRefresh();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrganizationFragment");
    }

    private ImageView orgMemberHintImg;
    private ImageView orgActHintImg;
    private ImageView orgMemberVerifierHintImg;
    private TextView waitTxt;

    /**
     * 获取组织的详情
     */
    @Override
    public void onRefresh() {
        // Without a stored member there is no memberId to send, so nothing is requested and the
        // spinner is not started.
        if (SPUtils.getMemberFromShared() == null) {
            return;
        }
        if (swipe != null) {
            // Posting queues the spinner change on the view's message queue, so it runs after the
            // current layout pass instead of during initialization.
            swipe.post(new Runnable() {
                @Override
                public void run() {
                    swipe.setRefreshing(true);
                }
            });
        }

        CustomRequestParams params = new CustomRequestParams();
        params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
        // Sending the current id reloads the same organization; "0" is sent when none is loaded,
        // either at first or after onResume cleared it.
        params.addQueryStringParameter("orgId", orgVO == null ? "0" : orgVO.getId()+"");
        // A false result from sendRequest stops the spinner immediately instead of waiting for a
        // reply.
        if(!sendRequest("refresh", params, "https://www.service.example/services/v1/my-one-org.action")) {
            swipe.post(new Runnable() {
                @Override
                public void run() {
                    swipe.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void getAccessNetSuccessData(String methodName, String jsonData) {
        // "refresh" is the method name onRefresh passed to sendRequest.
        if ("refresh".equals(methodName)) {
            // The spinner is stopped before parsing, so empty or unparseable replies still clear
            // it.
            swipe.setRefreshing(false);
            if (StringUtils2.isEmpty(jsonData)) {
                return;
            }

            try {
                HashMap<Object, Object> map = XUtilsUtil.getOrgDetail(jsonData);
                if(map != null) {

                    // A result code of 0 shows the add button and hides the panel, leaving the
                    // role flags and orgVO as they were.
                    if(((ResultVO)map.get("result")).getCode() == 0) {
                        orgDetailLinear.setVisibility(View.GONE);
                        addOrgBtn.setVisibility(View.VISIBLE);
                    } else {
                        // The flags are assigned before setData runs because setData reads isAdmin
                        // to choose the identity label. The casts unbox Integer values from the
                        // map.
                        isAdmin = (int) map.get("isAdmin");
                        isAPPLY_MEMBER = (int) map.get("isAPPLY_MEMBER");
                        isExcpMember = (int) map.get("isExcpMember");
                        isPowerSet = (int) map.get("isPowerSet");
                        orgVO = (OrganizationVO) map.get("vo");
                        // A nonzero result with no organization object is shown the same way as
                        // code 0.
                        if(orgVO == null) {
                            orgDetailLinear.setVisibility(View.GONE);
                            addOrgBtn.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            orgDetailLinear.setVisibility(View.VISIBLE);
                            addOrgBtn.setVisibility(View.GONE);
                            //给标签赋值
                            setData(orgVO);
                            //保存orgid
                            Util.getApp().setOrgId(orgVO.getId());
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only logged, so the screen keeps whatever it showed before.
                e.printStackTrace();
            }
        }
    }



    /**
     * 用于标签赋值
     * @param orgVo
     */
    private void setData(OrganizationVO orgVo) {
        orgNameText.setText(orgVo.getName());
        // Integer division by 60 drops the remainder, e.g. getTimes() of 150 shows "志愿服务：2小时".
        timeText.setText("志愿服务：" + (orgVo.getTimes()/60) + "小时");
        // Only the value 1 shows the admin label; any other value shows the volunteer label.
        if(isAdmin == 1) {
            identityText.setText("管理员");
        } else {
            identityText.setText("志愿者");
        }
        // The logo loads asynchronously, using the loading and failure images set up in
        // processLogic.
        bitmapUtils.display(orgLogo, orgVo.getLogo());
        orgNameTxt.setText("志愿者名单(" + orgVo.getMemberCounts() + ")");
        orgActivityTxt.setText("组织活动(" + orgVo.getActs() + ")");
        // The pending-review hint icon appears only for a positive count; zero or a negative count
        // hides it and shows "(0)".
        if(orgVo.getApplys() > 0) {
            orgMemberVerifierHintImg.setVisibility(View.VISIBLE);
            waitTxt.setText("待审核志愿者(" + orgVo.getApplys() + ")");
        } else {
            orgMemberVerifierHintImg.setVisibility(View.GONE);
            waitTxt.setText("待审核志愿者(0)");
        }
    }
}
