/*
 * Edits an existing volunteer activity: the activity arrives as a serializable extra, the form is
 * pre-filled from it, and the user changes time, address, tag, project and contact through child
 * screens started for result before all fields go out as query parameters of one request. Working
 * state lives in fields: the six time parts, actAddressId, projectId, linkMan and the two 0/1
 * flags. initData seeds them, onActivityResult and the toggle listeners overwrite them, and
 * alertActivity reads them at submit time. initData and the click handlers read activityVO, so
 * getIntentData must have run before processLogic. The server reply comes back through
 * getAccessNetSuccessData under the flag "alert".
 */
package com.bravinix.volunteer.pu.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.datetime.DateTimePickerDialog;
import com.bravinix.volunteer.pu.domain.ActivityAddressVO;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.LinkManVO;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

public class AlterActivity3 extends BaseActivity{
    /**
     * Request codes that onActivityResult switches on to tell which child screen is answering;
     * they must stay distinct from each other.
     */
    private final static int TIME_ACT = 101;
    private final static int END_APPLY = 102;
    private final static int ACT_ADD = 103;
    private final static int ACT_TAG = 104;
    private final static int PRO_ACT = 105;
    private final static int CON_ACT = 106;

    private ImageView volBack;
    private TextView title;
    private TextView completion_info_btn;
    private GridView noScrollgridview;
    private EditText nameActEdit;
    private EditText contentActEdit;
    private EditText numPerActEdit;
    private TextView timeActText;
    private TextView endApplyText;
    private TextView actAddressText;
    private TextView conActText;
    private TextView actTagText;
    private TextView proActText;
    private ToggleButton verActTog;
    private ToggleButton allowTog;

    /**
     * The time is kept in six parts because the submit sends six separate parameters. startTime
     * and endTime hold the combined "day hour:minute" form: day D, hour 09 and minute 30 give "D
     * 09:30".
     */
    private String startDay;
    private String startHour;
    private String startMinute;
    private String endDay;
    private String endHour;
    private String endMinute;
    private String startTime;
    private String endTime;

    private ActivityVO activityVO;
    private int orgId;
    /**
     * Starts as the activity's serveObjId and is sent as activityServiceObjId; ACT_ADD replaces it
     * with the picked address id.
     */
    private int actAddressId;
    private int projectId;
    /**
     * Mirror the two toggles as 0 or 1 and are sent as needCheck and selfOrgMember; both default
     * to 0.
     */
    private int needCheck = 0;
    private int needCheck2 = 0;
    private BitmapUtils bitmapUtils;
    private LinkManVO linkMan;
    private ProjectVO project;
    private ActivityAddressVO addressObj;

    @Override
    protected void getIntentData() {
        // The extra must be present, because orgId is read from it at once and initData
        // dereferences it again.
        activityVO = (ActivityVO) getIntent().getSerializableExtra("activityVo");
        orgId = activityVO.getOrgId();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.post_activities3);
        volBack = getViewById(R.id.vol_back);
        title = getViewById(R.id.vol_title);
        completion_info_btn = getViewById(R.id.completion_info_btn);
        noScrollgridview = getViewById(R.id.noScrollgridview);
        nameActEdit = getViewById(R.id.nameActEdit);
        contentActEdit = getViewById(R.id.contentActEdit);
        numPerActEdit = getViewById(R.id.numPerActEdit);
        timeActText = getViewById(R.id.timeActText);
        endApplyText = getViewById(R.id.endApplyText);
        actAddressText = getViewById(R.id.actAddressText);
        conActText = getViewById(R.id.conActText);
        actTagText = getViewById(R.id.actTagText);
        proActText = getViewById(R.id.proActText);
        verActTog = getViewById(R.id.verActTog);
        allowTog = getViewById(R.id.allowTog);
    }

    @Override
    protected void setListener() {
        volBack.setOnClickListener(this);
        completion_info_btn.setOnClickListener(this);
        timeActText.setOnClickListener(this);
        endApplyText.setOnClickListener(this);
        actAddressText.setOnClickListener(this);
        conActText.setOnClickListener(this);
        actTagText.setOnClickListener(this);
        proActText.setOnClickListener(this);
        // setChecked only fires these listeners when the state actually changes. If they are
        // attached before initData runs, the 0 defaults plus the listener calls leave both flags
        // equal to the activity's stored values.
        verActTog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    needCheck = 1;
                }else {
                    needCheck = 0;
                }
            }
        });
        allowTog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    needCheck2 = 1;
                }else {
                    needCheck2 = 0;
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // 网络三级图片缓存工具类
        bitmapUtils = new BitmapUtils(this);
        // 设置图片加载过程中显示的图片
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);
        // 设置图片加载失败时显示的图片
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);
        // 设置内存缓存图片用的质量
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        // Reuses the post-activity layout in edit mode: the title and button text are replaced and
        // the image grid is hidden.
        title.setText("修改活动");
        title.setVisibility(View.VISIBLE);
        completion_info_btn.setText("修改");
        completion_info_btn.setVisibility(View.VISIBLE);
        noScrollgridview.setVisibility(View.GONE);

        initData();
    }

    private void initData(){
        nameActEdit.setText(activityVO.getName());



        // The description is stored as HTML. Only the text before the first <p> is kept, and <br/>
        // becomes a newline; "a<br/>b<p>x" shows as "a", a newline, then "b". alertActivity
        // reverses the newline step on submit.
        String demo =  activityVO.getDemo();
        if (demo.contains("<p>")){
            demo = demo.split("<p>")[0];
        }

        contentActEdit.setText(demo.replaceAll("<br/>", "\n"));
        // Each part is trimmed so the labels and the submitted parameters carry no stray spaces
        // from the stored values.
        startDay = activityVO.getStartDay().trim();
        startHour = activityVO.getStartHour().trim();
        startMinute = activityVO.getStartMinute().trim();
        endDay = activityVO.getEndDay().trim();
        endHour = activityVO.getEndHour().trim();
        endMinute = activityVO.getEndMinute().trim();
        startTime = startDay + " " + startHour + ":" + startMinute;
        endTime = endDay + " " + endHour + ":" + endMinute;
        actAddressId = activityVO.getServeObjId();
        projectId = activityVO.getProjectId();
        // Rebuilt from the stored contact so the submit resends the existing linkman and phone
        // unless CON_ACT replaces linkMan.
        linkMan = new LinkManVO(activityVO.getLinkman(),activityVO.getConnectWay());

        // Uses the same " 至\n" separator that the TIME_ACT branch writes, so the label looks the
        // same before and after a change.
        timeActText.setText(startDay + " " + startHour + ":" + startMinute + " 至\n" + endDay + " " + endHour + ":" + endMinute);
        actAddressText.setText(activityVO.getAddress());
        verActTog.setChecked(activityVO.getNeedCheck() == 1 ? true : false);
        allowTog.setChecked(activityVO.getSelfOrgMember() == 1 ? true : false);
        // needs is numeric and is shown as text; the submit sends whatever text the field holds.
        numPerActEdit.setText(activityVO.getNeeds()+"");
        actTagText.setText(activityVO.getTags());
        proActText.setText(activityVO.getProjectName());
        conActText.setText(activityVO.getLinkman() + " " + activityVO.getConnectWay());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.vol_back:
                finish();
                break;
            // The time screen gets the whole activity plus the "from" and "type" markers, and its
            // answer comes back as a Bundle under TIME_ACT.
            case R.id.timeActText:
                intent = new Intent(this,PostActTimeSetActivity.class);
                intent.putExtra("from","AlterActivity");
                intent.putExtra("activity",activityVO);
                intent.putExtra("type","time");
                startActivityForResult(intent, TIME_ACT);
                break;
            case R.id.endApplyText:
                // The deadline picker opens at the current time, not at a stored deadline.
                showDialog(System.currentTimeMillis());
                break;
            case R.id.actAddressText:
                intent = new Intent(this,ActivityAddressActivity.class);
                startActivityForResult(intent, ACT_ADD);
                break;
            case R.id.actTagText:
                intent = new Intent(this,TagSetActivity.class);
                startActivityForResult(intent, ACT_TAG);
                break;
            case R.id.proActText:
                // The project picker receives the organisation id taken from the activity.
                intent = new Intent(this,ProjectSetActivity.class);
                intent.putExtra("orgId", orgId);
                startActivityForResult(intent, PRO_ACT);
                break;
            case R.id.conActText:
                intent = new Intent(this,ConnectPersonSetActivity.class);
                startActivityForResult(intent, CON_ACT);
                break;
            case R.id.completion_info_btn:
                // Submits only when checkInput passes. That check stops at the first empty field
                // and shows a toast for it.
                if (checkInput()){
                    alertActivity();
                }
                break;
        }
    }

    private void alertActivity(){
        // Builds the update request mostly from field state. Name, description, headcount and tag
        // are read straight from the widgets, and "id" tells the server which activity to update.
        CustomRequestParams params = new CustomRequestParams();
        params.addQueryStringParameter("id",String.valueOf(activityVO.getId()));
        //名称
        params.addQueryStringParameter("name",nameActEdit.getText() + "");
        //时间

        params.addQueryStringParameter("startDay",startDay);
        params.addQueryStringParameter("startHour",startHour);
        params.addQueryStringParameter("startMinute",startMinute);
        params.addQueryStringParameter("endDay",endDay);
        params.addQueryStringParameter("endHour",endHour);
        params.addQueryStringParameter("endMinute",endMinute);
        //内容
        params.addQueryStringParameter("demo",contentActEdit.getText().toString().trim().replaceAll("\n", "<br/>"));
        // The member id is read from the member saved in shared preferences.
        params.addQueryStringParameter("memberId",SPUtils.getMemberFromShared().getMemberID());
        //主办方
        params.addQueryStringParameter("orgId",String.valueOf(orgId));
        //人数
        params.addQueryStringParameter("needs",numPerActEdit.getText() + "");
        //是否需要验证
        params.addQueryStringParameter("needCheck",String.valueOf(needCheck));
        //图片
        params.addQueryStringParameter("img", "");
        //活动地点id
        params.addQueryStringParameter("activityServiceObjId",actAddressId + "");
        //所属项目
        params.addQueryStringParameter("projectId",String.valueOf(projectId));
        //活动标签
        params.addQueryStringParameter("tag",actTagText.getText().toString().trim());
        //是否仅招募同组织成员
        params.addQueryStringParameter("selfOrgMember",String.valueOf(needCheck2));
        //联系人
        params.addQueryStringParameter("linkman",linkMan.getPersion());
        params.addQueryStringParameter("connectWay",linkMan.getPhone());

        // The non-cancelable progress dialog stays up until the "alert" response arrives. When
        // sendRequest returns false no response will come, so the dialog is closed here.
        showProgress("修改活动中...", false, false, null);
        if (!sendRequest("alert", params, "https://www.volunteer.example/services/v1/pub-activity.action")) {
            cancelProgress();
        }
    }

    private boolean checkInput() {
        // Fields are checked in screen order, and only the first empty one is reported.
        if (TextUtils.isEmpty(nameActEdit.getText())) {
            showToast("活动名称为空", true);
            return false;
        }else if (TextUtils.isEmpty(contentActEdit.getText())){
            showToast("活动内容为空", true);
            return false;
        }else if (TextUtils.isEmpty(timeActText.getText())){
            showToast("活动时间为空", true);
            return false;
        }else if (TextUtils.isEmpty(actAddressText.getText())){
            showToast("活动地点为空", true);
            return false;
        }else if (TextUtils.isEmpty(conActText.getText()) && null == linkMan){
            showToast("联系方式为空", true);
            return false;
        }else if (TextUtils.isEmpty(numPerActEdit.getText())){
            showToast("人数限制为空", true);
            return false;
        }else if (TextUtils.isEmpty(actTagText.getText())){
            showToast("活动标签为空", true);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch requires RESULT_OK and non-null data, so backing out of a picker keeps the
        // previous values.
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case TIME_ACT:
                if (data != null && resultCode == RESULT_OK){
                    Bundle bundle = data.getBundleExtra("time");
                    if (bundle != null) {
                        startTime = bundle.getString("startTime");
                        endTime = bundle.getString("endTime");
                        timeActText.setText(startTime+" 至\n"+endTime);
                        // Splits on the space, then on the colon: "D 08:05" gives day D, hour 08
                        // and minute 05. A value with no space or no colon throws
                        // ArrayIndexOutOfBoundsException.
                        startDay = startTime.split(" ")[0];
                        startHour = startTime.split(" ")[1].split(":")[0].trim();
                        startMinute = startTime.split(" ")[1].split(":")[1].trim();
                        endDay = endTime.split(" ")[0];
                        endHour = endTime.split(" ")[1].split(":")[0].trim();
                        endMinute = endTime.split(" ")[1].split(":")[1].trim();
                    }
                }
                break;
            case ACT_ADD:
                if (data != null && resultCode == RESULT_OK) {
                    // The picked address's id replaces actAddressId, and its name becomes the
                    // label.
                    addressObj = (ActivityAddressVO) data.getSerializableExtra("address");
                    actAddressText.setText(addressObj.getName());
                    actAddressId = addressObj.getId();
                }
                break;
            case ACT_TAG:
                if (data != null && resultCode == RESULT_OK) {
                    actTagText.setText(data.getStringExtra("tags"));
                }
                break;
            case PRO_ACT:
                if (data != null && resultCode == RESULT_OK) {
                    project = (ProjectVO)data.getSerializableExtra("project");
                    // An id of 0 clears the label and shows the project's name as a hint instead.
                    // projectId still becomes 0 and is submitted as such.
                    if (project.getId() == 0){
                        proActText.setText("");
                        proActText.setHint(project.getName());
                    }else {
                        proActText.setText(project.getName());
                    }
                    projectId = project.getId();
                }
                break;
            case CON_ACT:
                if (data != null && resultCode == RESULT_OK) {
                    // The returned contact replaces the one built in initData and is what the
                    // submit sends as linkman and connectWay.
                    linkMan = (LinkManVO)data.getSerializableExtra("linkMan");
                    conActText.setText(linkMan.getPersion() + " " + linkMan.getPhone());
                }
                break;
        }
    }

    /**
     * Opens a date-time picker starting at the given milliseconds.
     */
    public void showDialog(long time){
        DateTimePickerDialog dateTimeDialog = new DateTimePickerDialog(
                this,time);

        // The picked time is formatted by DateUtil and compared with endTime. A negative
        // difference clears the label and shows a hint; any other result shows the formatted time.
        dateTimeDialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, long date) {
                //用于获取选择后的时间
                if (DateUtil.getDifferenceFromDate(DateUtil.getStringDate(date),endTime) < 0){
                    endApplyText.setText("");
                    endApplyText.setHint("报名截止时间不能晚于活动结束时间");
                    return;
                }

                endApplyText.setText(DateUtil.getStringDate(Long.valueOf(date)));
            }
        });
        dateTimeDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and session resume are recorded here and must be matched by the calls in
        // onPause.
        MobclickAgent.onPageStart("AlterActivity3"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page begun in onResume, using the same name so the two calls pair up.
        MobclickAgent.onPageEnd("AlterActivity3");
        MobclickAgent.onPause(this);

    }

    @Override
    public void getAccessNetSuccessData(String flag, String data) {
        // Only the "alert" flag is handled. A null body or an unparsable result shows a retry
        // toast and keeps the screen open for another try. Code 1 toasts the server's message,
        // returns RESULT_OK to the caller and closes; any other code shows the message in a dialog
        // and stays open.
        if ("alert".equals(flag)) {
            cancelProgress();
            if (data == null) {
                showToast("活动修改失败，请重试。", true);
                return;
            }
            ResultVO result = XUtilsUtil.getResult(data);
            if (result == null) {
                showToast("活动修改失败，请重试。", true);
                return;
            }
            if (result.getCode() == 1) {
                showToast(result.getDesc(), true);
                setResult(RESULT_OK);
                AlterActivity3.this.finish();
            } else {
                AlterActivity3.this.showBaseDialog("提示", result.getDesc(), null, true, true, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }
}
