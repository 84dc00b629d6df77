/*
 * Collects a named activity location and submits it to the server in one of two modes chosen by
 * the toggle. In location mode the user taps the address row, which checks GPS and coarse location
 * permission and then opens MoveLocationActivity. In manual mode the user picks a region in
 * CityChooseActivity. Both results come back through onActivityResult into vo or the province,
 * city and district fields. The mode value needCheck decides which of those checkInput requires
 * and which ones addServiceObject sends. The "save" response arrives in getAccessNetSuccessData,
 * which closes the screen with RESULT_OK when the code is 1 and otherwise shows the server's
 * message.
 */
package com.bravinix.volunteer.pu.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.PCDVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.permission.DefaultRationale;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.ListUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.Arrays;
import java.util.List;

/**
 * 新增地址 的界面
 */
public class AddActivityAddressActivity extends BaseActivity {
    private ImageView backImg;
    private TextView title;
    private TextView okBtn;
    private EditText nameEdit;
    private TextView addressText;//地址
    private EditText detailAddressText;
    private ToggleButton togBtn;
    private LinearLayout pcdLinear;
    private TextView pcdText;
    /**
     * Set only by the region picker result (request code 300) and read only when needCheck is 0.
     */
    private String province;
    private String city;
    private String district;
    private ImageView pcdLine;

    /**
     * Request code for the map location screen, whose result fills vo; the region picker uses the
     * literal 300 instead.
     */
    private static final int ADDRESS = 102;
    /**
     * Replaced by the "pcd" parcelable extra on each map result; checkInput requires it to be
     * non-null in location mode.
     */
    private PCDVO vo;//地址的信息

    /**
     * 3000：使用经纬度定位  0：手动选择所在地区
     */
    private int needCheck = 3000;

    /**
     * Created on first use and then reused.
     */
    private TextViewAlertDialog gpsDialog;
    /**
     * Shows the server's message when a save fails.
     */
    private TextViewAlertDialog msgDialog;
    /**
     * Shown when coarse location is denied; it has only a cancel button and is created once, then
     * reused.
     */
    private TextViewAlertDialog gpsDialog2;
    /**
     * Created in processLogic and read by requestPermission, so it must exist before the address
     * row can be clicked.
     */
    private Rationale mRationale;


    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.add_activity_address);
        backImg = getViewById(R.id.vol_back);
        title = getViewById(R.id.vol_title);
        okBtn = getViewById(R.id.completion_info_btn);
        nameEdit = getViewById(R.id.nameEdit);
        addressText = getViewById(R.id.addressText);
        detailAddressText = getViewById(R.id.detailAddressText);
        togBtn = getViewById(R.id.togBtn);
        pcdLinear = getViewById(R.id.pcdLinear);
        pcdLine = getViewById(R.id.pcdLine);
        pcdText = getViewById(R.id.pcdText);
    }

    @Override
    protected void setListener() {
        backImg.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        addressText.setOnClickListener(this);
        pcdText.setOnClickListener(this);

        // Set before the listener is attached, so the callback does not run for this initial state
        // and needCheck keeps its location-mode default.
        togBtn.setChecked(false);
        togBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Switching modes does not clear an earlier vo or region; only needCheck decides
                // which of them is validated and sent.
                if (isChecked) {
                    needCheck = 0;
                    pcdLinear.setVisibility(View.VISIBLE);
                    pcdLine.setVisibility(View.VISIBLE);
                } else {
                    needCheck = 3000;
                    pcdLinear.setVisibility(View.GONE);
                    pcdLine.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        title.setText("新地点");
        okBtn.setText("提交");
        title.setVisibility(View.VISIBLE);
        okBtn.setVisibility(View.VISIBLE);
        mRationale = new DefaultRationale();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vol_back:
                finish();
                break;
            case R.id.completion_info_btn:
                if (checkInput()) {
                    addServiceObject();
                }
                break;
            case R.id.addressText://点击获取当前位置
                // When GPS is off, a prompt to open settings is shown instead of a permission
                // request; when it is on, coarse location is requested and a grant opens the map
                // screen.
                boolean enable = Util.isOpenGPS(this);
                if (!enable) {
                    if (gpsDialog == null) {
                        //GPS设备没有打开
                        gpsDialog = new TextViewAlertDialog(AddActivityAddressActivity.this,
                                "无法获取你的位置信息", "取消", "设置",
                                "是否前往设置？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.dialogLeftBtn:
                                        gpsDialog.cancel();
                                        break;
                                    case R.id.dialogRightBtn:
                                        gpsDialog.cancel();
                                        Util.openGPS(AddActivityAddressActivity.this);
                                        break;
                                }
                            }
                        });
                    }
                    gpsDialog.show();
                } else {
                    String[] permissions = new String[1];
                    permissions[0] = Manifest.permission.ACCESS_COARSE_LOCATION;
                    requestPermission(permissions);
                }
                break;
            case R.id.pcdText:
                // The region picker's result is handled under request code 300 in
                // onActivityResult.
                Intent intent = new Intent(AddActivityAddressActivity.this, CityChooseActivity.class);
                startActivityForResult(intent, 300);
                break;
        }
    }

    /**
     * AndPermission shows mRationale when needed. On grant, the map screen opens with the trimmed
     * detail address passed as "address" under request code ADDRESS. On denial, a dialog appears
     * only if coarse location is among the denied permissions.
     */
    private void requestPermission(String... permissions) {
        AndPermission.with(this)
                .permission(permissions)
                .rationale(mRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(AddActivityAddressActivity.this, MoveLocationActivity.class);
                        intent.putExtra("address", detailAddressText.getText().toString().trim());
                        startActivityForResult(intent, ADDRESS);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        System.out.println("---------------===============" + Arrays.toString(permissions.toArray()));

                        // A result of -1 means coarse location is not in the denied list, so no
                        // dialog is shown.
                        int index = ListUtils.indexOfList(permissions, Manifest.permission.ACCESS_COARSE_LOCATION);
                        if (index != -1) {
                            if (gpsDialog2 == null) {
                                gpsDialog2 = new TextViewAlertDialog(AddActivityAddressActivity.this, "GPS没有授权",
                                        "取消", null, "请去权限设置页面授权GPS权限", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.dialogLeftBtn:
                                                gpsDialog2.cancel();
                                                break;
                                        }
                                    }
                                });
                            }
                            gpsDialog2.show();
                        }
                    }
                })
                .start();
    }


    /**
     * Checks run in this order and stop at the first failure with a toast: name, detail address,
     * then the mode-specific requirement. Example: in manual mode with an empty region text it
     * shows "请选择所在地区" and returns false, and vo is never looked at.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(nameEdit.getText())) {
            showToast("名称为空", true);
            return false;
        }
        if (TextUtils.isEmpty(detailAddressText.getText())) {
            showToast("详细地址为空", true);
            return false;
        }
        if (needCheck == 3000 && vo == null) {
            showToast("经纬度为空", true);
            return false;
        }
        // Manual mode checks the displayed text, which is filled only by a region picker result.
        if (needCheck == 0 && TextUtils.isEmpty(pcdText.getText())) {
            showToast("请选择所在地区", true);
            return false;
        }
        return true;
    }


    /**
     * 添加服务地址
     */
    private void addServiceObject() {
        // Builds the query parameters; signUnlimited carries needCheck as the string "3000" or
        // "0".
        CustomRequestParams params = new CustomRequestParams();
        params.addQueryStringParameter("memberID", SPUtils.getMemberFromShared().getMemberID());
        params.addQueryStringParameter("name", nameEdit.getText().toString().trim());
        params.addQueryStringParameter("address", detailAddressText.getText().toString().trim());
        params.addQueryStringParameter("signUnlimited", "" + needCheck);
        // Location mode takes the region and coordinates from vo.
        if (needCheck == 3000) {
            params.addQueryStringParameter("province", vo.getProvince());
            params.addQueryStringParameter("city", vo.getCity());
            params.addQueryStringParameter("district", vo.getDistrict());
            params.addQueryStringParameter("lat", "" + vo.getLatLng().latitude);
            params.addQueryStringParameter("lng", "" + vo.getLatLng().longitude);
        } else {
            params.addQueryStringParameter("province", province);
            // When the region result has no district, each level shifts down one field. Example:
            // province "A", city "B", empty district → province "A", city "A", district "B".
            if (!StringUtils2.isEmpty(district)) {
                params.addQueryStringParameter("city", city);
                params.addQueryStringParameter("district", district);
            } else {
                params.addQueryStringParameter("city", province);
                params.addQueryStringParameter("district", city);
            }
            // Manual mode sends empty coordinates.
            params.addQueryStringParameter("lat", "");
            params.addQueryStringParameter("lng", "");
        }
        // If sendRequest returns false, the progress dialog is closed here; otherwise
        // getAccessNetSuccessData closes it for the "save" method.
        showProgress("正在添加活动地址", true, false, null);
        if (!sendRequest("save", params, "https://api.service.example/services/v1/activity-address-save.action")) {
            cancelProgress();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results are ignored, so earlier values stay.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDRESS:
                    vo = data.getParcelableExtra("pcd");
                    if (vo.getLatLng() != null) {
                        // Longitude comes first, and both values are shown to five decimals, e.g.
                        // 116.397428 becomes "116.39743".
                        addressText.setText("经度:" + String.format("%.5f", vo.getLatLng().longitude) + " 纬度:" + String.format("%.5f", vo.getLatLng().latitude) + " ");
                    }
                    // The map result fills the detail address and name only when they are empty,
                    // so text the user typed is never overwritten.
                    if (TextUtils.isEmpty(detailAddressText.getText()) && !StringUtils2.isEmpty(vo.getAddress())) {
                        detailAddressText.setText(vo.getAddress());
                    }
                    if (TextUtils.isEmpty(nameEdit.getText()) && !StringUtils2.isEmpty(vo.getName())) {
                        nameEdit.setText(vo.getName());
                    }
                    break;
                case 300:
                    //城市回调
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    district = data.getStringExtra("district");
                    if (!StringUtils2.isEmpty(district)) {
                        pcdText.setText(province + "-" + city + "-" + district + " ");
                    } else {
                        pcdText.setText(province + "-" + city + " ");
                    }
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is ended in onPause.
        MobclickAgent.onPageStart("AddActivityAddressActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddActivityAddressActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    public void getAccessNetSuccessData(String method, String result) {
        // Only "save" responses are handled, and the progress dialog is closed first.
        if ("save".equals(method)) {
            cancelProgress();
            ResultVO vo = XUtilsUtil.getResult(result);
            if (vo != null) {
                // Code 1 shows the server's message, returns RESULT_OK to the caller and finishes.
                // Any other code builds a new dialog with the server's message. An unparsable
                // result shows a generic retry toast.
                if (vo.getCode() == 1) {
                    showToast(vo.getDesc(), true);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    msgDialog = new TextViewAlertDialog(AddActivityAddressActivity.this, "提示", "取消", null, vo.getDesc(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msgDialog.cancel();
                        }
                    });
                    msgDialog.show();
                }
            } else {
                showToast("添加失败，请重试", true);
            }
        }
    }
}
