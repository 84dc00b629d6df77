/*
 * Collects an organization registration form, uploads the chosen logo image, and then posts every
 * field plus the uploaded image key to the server. Each picker row starts another activity for a
 * result, and onActivityResult stores what comes back in both a display view and a backing field:
 * region parts, service-area keys, the category SkillVO, the introduction text and the logo path.
 * The logo path passes through a chain of steps: a gallery pick or camera capture, then
 * CropImageActivity, whose returned path is what gets uploaded. Submitting runs in a fixed order:
 * wrongRegister must pass, the logo upload must succeed, and only its success callback calls
 * requestInfo, whose reply arrives in getAccessNetSuccessData under the tag "reg".
 */
package com.bravinix.volunteer.pu.ui;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SkillVO;
import com.bravinix.volunteer.pu.pw.SelectPicPopupWindow;
import com.bravinix.volunteer.pu.qiniu.QiniuUploadListener;
import com.bravinix.volunteer.pu.qiniu.QiniuUploadUitls;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.ListUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RegisterOrgActivity extends BaseActivity {

    /**
     * Request code for ContentInputActivity; onActivityResult matches it to read the "content"
     * extra.
     */
    private static final int CONTENT = 105;

    /**
     * Request code for CityChooseActivity; its result fills groupProvince, groupCity and
     * groupDistrict.
     */
    private static final int LOCATION = 101;

    private ImageView backImg;
    private TextView title;
    private TextView submitBtn;

    /**
     * The display views below are read by wrongRegister only for emptiness, so their text is set
     * only from picker results.
     */
    private TextView locationText;           //所属地区
    private TextView createTimeText;         //成立时间
    private TextView serviceAreaText;        //服务领域
    private TextView groupTypeText;          //团体类别
    private TextView contentText;     //简介内容

    private LinearLayout logoLinear;     //组织logo
    private ImageView logoImg;

    private EditText groupNameEdit;          //组织全称
    private EditText groupShortNameEdit;     //组织简称
    private EditText linkPersonEdit;          //联系人
    private EditText linkPhoneEdit;          //电话
    private EditText addressEdit;  //详细地址
    private EditText postEdit;               //邮编
    private EditText groupCodeEdit;          //组织民政代码
    private EditText leaderCodeEdit;         //负责人民政代码


    /**
     * Region parts sent to the server; set only in the LOCATION branch of onActivityResult and
     * null until a region is picked.
     */
    private String groupProvince;   //省
    private String groupCity;       //市
    private String groupDistrict;   //区

    /**
     * Keys string returned by SkillActivity, sent unchanged as "serviceType".
     */
    private String serviceAreKey;
    /**
     * Chosen category; requestInfo reads its id, relying on groupTypeText being non-empty only
     * after this is set.
     */
    private SkillVO groupTypeSkill;
    /**
     * Full introduction text; starts empty so wrongRegister rejects the form until text is
     * entered.
     */
    private String content = "";

    /**
     * Request code for CropImageActivity, the last step of both logo chains.
     */
    private static final int FLAG_MODIFY_FINISH = 7;

    /**
     * Local file path of the logo; it first holds the raw picked or captured image, then the
     * cropped one, and it is uploaded on submit.
     */
    private String logoNativeUrl;

    /**
     * Shared calendar that seeds the date picker and keeps the last chosen date, so reopening the
     * picker starts on that date.
     */
    private Calendar cal = Calendar.getInstance();

    /**
     * Builds the form only once skill data is cached; if the cache is empty it is loaded first,
     * and a result with code 0 shows its message and leaves the form unwired.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        this.setContentView(R.layout.register_org);
        if (Util.getApp().getSkills() == null) {
            showProgress("正在加载数据...", true, false, null);
            SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
                @Override
                public void callBack(ResultVO result) {
                    cancelProgress();
                    if (result.getCode() == 0) {
                        showToast(result.getDesc(), true);
                    } else {
                        initUI();
                    }
                }
            });

        } else {
            initUI();
        }
    }

    private void initUI() {
        backImg = (ImageView) getViewById(R.id.vol_back);
        backImg.setOnClickListener(this);

        title = (TextView) getViewById(R.id.vol_title);
        title.setText("创建组织");
        title.setVisibility(View.VISIBLE);


        submitBtn = (TextView) getViewById(R.id.completion_info_btn);
        submitBtn.setText("提交");
        submitBtn.setOnClickListener(this);
        submitBtn.setVisibility(View.VISIBLE);

        locationText = (TextView) getViewById(R.id.locationText);
        createTimeText = (TextView) getViewById(R.id.createTimeText);
        serviceAreaText = (TextView) getViewById(R.id.serviceAreaText);
        groupTypeText = (TextView) getViewById(R.id.groupTypeText);
        contentText = (TextView) getViewById(R.id.contentText);


        locationText.setOnClickListener(this);
        createTimeText.setOnClickListener(this);
        serviceAreaText.setOnClickListener(this);
        groupTypeText.setOnClickListener(this);
        contentText.setOnClickListener(this);

        groupNameEdit = (EditText) getViewById(R.id.groupNameEdit);
        groupShortNameEdit = (EditText) getViewById(R.id.groupShortNameEdit);
        linkPersonEdit = (EditText) getViewById(R.id.linkPersonEdit);
        linkPhoneEdit = (EditText) getViewById(R.id.linkPhoneEdit);
        addressEdit = (EditText) getViewById(R.id.addressEdit);
        postEdit = (EditText) getViewById(R.id.postEdit);
        groupCodeEdit = (EditText) getViewById(R.id.groupCodeEdit);
        leaderCodeEdit = (EditText) getViewById(R.id.leaderCodeEdit);


        logoLinear = (LinearLayout) getViewById(R.id.logoLinear);
        logoImg = (ImageView) getViewById(R.id.logoImg);
        logoLinear.setOnClickListener(this);

    }

    /**
     * Handles only the "reg" reply; an empty body or an unparsable result shows a failure toast.
     */
    @Override
    public void getAccessNetSuccessData(String where, String result) {
        if ("reg".equals(where)) {
            cancelProgress();
            if (StringUtils2.isEmpty(result)) {
                showToast("注册失败,请稍候再试...", true);
                return;
            }
            ResultVO data = XUtilsUtil.getResult(result);
            if (data == null) {
                showToast("注册失败,请稍候再试...", true);
                return;
            }
            // Code 1 returns RESULT_OK to the caller and closes the screen; the server's desc is
            // shown as a toast in every case.
            if (data.getCode() == 1) {
                setResult(RESULT_OK, getIntent());
                finish();
            }
            showToast(data.getDesc(), true);
        }

    }


    /**
     * Returns true only when every required field is filled, stopping at the first empty one with
     * a toast. The two code fields are not checked and may be sent empty.
     */
    private boolean wrongRegister() {
        if (TextUtils.isEmpty(groupNameEdit.getText())) {
            showToast("全称为空", true);
            return false;
        }

        if (TextUtils.isEmpty(groupShortNameEdit.getText())) {
            showToast("简称为空", true);
            return false;
        }
        // Length counts chars, so a seven-character short name such as "abcdefg" is rejected while
        // six pass.
        if (groupShortNameEdit.getText().length() > 6) {
            showToast("简称不能超过六个字", true);
            return false;
        }
        if (TextUtils.isEmpty(linkPersonEdit.getText())) {
            showToast("联系人为空", true);
            return false;
        }
        if (TextUtils.isEmpty(linkPhoneEdit.getText())) {
            showToast("电话为空", true);
            return false;
        }
        if (TextUtils.isEmpty(locationText.getText())) {
            showToast("所在地为空", true);
            return false;
        }
        if (TextUtils.isEmpty(addressEdit.getText())) {
            showToast("详细地址为空", true);
            return false;
        }
        if (TextUtils.isEmpty(postEdit.getText())) {
            showToast("邮编为空", true);
            return false;
        }

        if (TextUtils.isEmpty(createTimeText.getText())) {
            showToast("成立时间为空", true);
            return false;
        }

        if (TextUtils.isEmpty(serviceAreaText.getText())) {
            showToast("服务领域为空", true);
            return false;
        }
        if (TextUtils.isEmpty(groupTypeText.getText())) {
            showToast("团体类别为空", true);
            return false;
        }
        if (StringUtils2.isEmpty(content)) {
            showToast("简介内容为空", true);
            return false;
        }
        // Set only after a gallery pick or camera capture, so an empty path means no logo was
        // chosen.
        if (StringUtils2.isEmpty(logoNativeUrl)) {
            showToast("组织Logo为空", true);
            return false;
        }
        return true;
    }

    /**
     * Hides the soft keyboard before every click so popups and pickers are not covered.
     */
    @Override
    public void onClick(View v) {
        VolunteerApplication.hideInput(this);
        switch (v.getId()) {
            case R.id.vol_back:
                finish();
                break;
            case R.id.completion_info_btn:
                // The form is sent only from the upload's success callback, because the server
                // needs the image key; a failed upload cancels the progress dialog and sends
                // nothing.
                if (wrongRegister()) {
                    try {
                        showProgress("提交中....", true, false, null);
                        // uploadImage2 can throw FileNotFoundException when logoNativeUrl no
                        // longer points to a file, which is handled in the catch below.
                        QiniuUploadUitls.getInstance().uploadImage2(logoNativeUrl, new QiniuUploadListener() {
                            @Override
                            public void onSuccess(String uuid) {
                                requestInfo(uuid);
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                cancelProgress();
                                showToast("Logo上传失败,请重试.", true);
                            }

                            @Override
                            public void onProgress(int percent) {
                            }
                        });
                    } catch (FileNotFoundException e) {
                        cancelProgress();
                        showToast("请重新选择Logo", true);
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.locationText:
                Intent intent = new Intent(RegisterOrgActivity.this, CityChooseActivity.class);
                startActivityForResult(intent, LOCATION);
                break;

            // Month from the picker is zero-based and is passed straight to Calendar.MONTH, which
            // is also zero-based; picking 5 March 2015 gives month 2 and the text "2015-03-05".
            case R.id.createTimeText:
                showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int day) {
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        createTimeText.setText(sdf.format(cal.getTime()));
                    }
                }, cal);

                break;

            // The same number is passed as the "type" extra and used as the request code, and
            // onActivityResult matches it as a literal.
            case R.id.serviceAreaText:
                Intent intent1 = new Intent(RegisterOrgActivity.this, SkillActivity.class);
                intent1.putExtra("title", "服务领域");
                intent1.putExtra("type", 606);
                startActivityForResult(intent1, 606);
                break;

            // Single-choice picker whose result is a SkillVO under "skill"; its number likewise
            // serves as both the type extra and the request code.
            case R.id.groupTypeText:
                Intent intent2 = new Intent(RegisterOrgActivity.this, SkillSingleClickActivity.class);
                intent2.putExtra("title", "团体类型");
                intent2.putExtra("type", 713);
                startActivityForResult(intent2, 713);
                break;

            // Passes the current text so ContentInputActivity opens with what was entered before.
            case R.id.contentText:
                Intent intent3 = new Intent(RegisterOrgActivity.this, ContentInputActivity.class);
                intent3.putExtra("content", content);
                startActivityForResult(intent3, CONTENT);
                break;

            // The popup is shown only when the network is reachable, since a chosen logo must
            // later be uploaded.
            case R.id.logoLinear:
                if (Util.getApp().CheckNetwork()) {
                    menuWindow = new SelectPicPopupWindow(this, clickListener);
                    menuWindow.showAtLocation((View) this.findViewById(R.id.regOrgId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    showToast("网络异常,请检查网络...", true);
                }
                break;
        }
    }

    /**
     * Builds the registration request from the form fields and the uploaded logo key. Text fields
     * are trimmed, but content is sent as entered.
     */
    public void requestInfo(String logoKey) {
        CustomRequestParams params = new CustomRequestParams();
        params.addQueryStringParameter("groupProvince", groupProvince);
        params.addQueryStringParameter("groupCity", groupCity);
        params.addQueryStringParameter("groupDistrict", groupDistrict);
        params.addQueryStringParameter("groupAddress", addressEdit.getText().toString().trim());

        params.addQueryStringParameter("groupName", groupNameEdit.getText().toString().trim());
        params.addQueryStringParameter("groupShortName", groupShortNameEdit.getText().toString().trim());
        // getId plus "" turns the numeric id into a string parameter; groupTypeSkill is non-null
        // here because wrongRegister required groupTypeText.
        params.addQueryStringParameter("groupCategory", groupTypeSkill.getId() + "");
        params.addQueryStringParameter("groupAdmCode", groupCodeEdit.getText().toString().trim());
        params.addQueryStringParameter("leaderCode", leaderCodeEdit.getText().toString().trim());
        params.addQueryStringParameter("groupContacts", linkPersonEdit.getText().toString().trim());
        params.addQueryStringParameter("groupContactsPhone", linkPhoneEdit.getText().toString().trim());

        params.addQueryStringParameter("groupPostCode", postEdit.getText().toString().trim());
        params.addQueryStringParameter("demo", content);
        params.addQueryStringParameter("logo", logoKey);
        params.addQueryStringParameter("serviceType", serviceAreKey);
        params.addQueryStringParameter("regDate", createTimeText.getText().toString().trim());
        // memberID comes from the member kept in shared preferences, so a user must be logged in
        // before submitting.
        params.addQueryStringParameter("memberID", SPUtils.getMemberFromShared().getMemberID());
        // When sendRequest returns false no reply will arrive, so the progress dialog shown on
        // submit is closed here.
        if (!sendRequest("reg", params, "https://www.volunteer.example/services/v1/create-org-new.action")) {
            cancelProgress();
        }
    }

    /**
     * Routes each picker result by request code. Form pickers need RESULT_OK and non-null data,
     * while the logo steps are checked separately below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case LOCATION:
                    String city = data.getStringExtra("province");
                    String city1 = data.getStringExtra("city");
                    String city2 = data.getStringExtra("district");
                    // With a district, the text reads "province-city-district ". Without one,
                    // province is stored as both groupProvince and groupCity and the returned city
                    // goes into groupDistrict.
                    if (!StringUtils2.isEmpty(city2)) {
                        locationText.setText(city + "-" + city1 + "-" + city2 + " ");
                        groupProvince = city;
                        groupCity = city1;
                        groupDistrict = city2;
                    } else {
                        locationText.setText(city + "-" + city1 + " ");
                        groupProvince = city;
                        groupCity = city;
                        groupDistrict = city1;
                    }
                    break;
                case 606:
                    // The display title is looked up from the cached specialty list using the
                    // returned keys.
                    serviceAreKey = bundle.getString("keys");
                    String title = ListUtils.getNameByCode(Util.getApp().getSpecialtys(), serviceAreKey);
                    serviceAreaText.setText(title);
                    break;
                case 713:
                    groupTypeSkill = (SkillVO) bundle.getSerializable("skill");
                    groupTypeText.setText(groupTypeSkill.getName());
                    break;
                case CONTENT:
                    content = bundle.getString("content");
                    if (!StringUtils2.isEmpty(content)) {
                        // Text longer than five chars shows its first four plus "...", so "abcdef"
                        // shows "abcd...", while a five-char text is shown whole.
                        if (content.length() > 5) {
                            contentText.setText(content.substring(0, 4) + "...");
                        } else {
                            contentText.setText(content);
                        }
                    } else {
                        contentText.setText("");
                    }
                    break;

            }
        }

        // Gallery result: a URI with an authority is resolved through MediaStore's DATA column to
        // a file path, and one without is read as a plain path.
        if (requestCode == FLAG_CHOOSE_IMG
                && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(uri,
                            new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    if (null == cursor) {
                        showToast("图片没找到", true);
                        return;
                    }
                    // Only the first row is read; an empty cursor or a missing column shows a message.
                    int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (!cursor.moveToFirst() || dataIndex == -1) {
                        cursor.close();
                        showToast("图片没找到", true);
                        return;
                    }
                    // The cursor is closed on both the success path and the failure paths.
                    logoNativeUrl = cursor.getString(dataIndex);
                    cursor.close();
                } else {
                    logoNativeUrl = uri.getPath();
                }

                System.out.println("Logo路径是 = " + logoNativeUrl);

                // The raw image is sent to cropping; the cropped path arrives under
                // FLAG_MODIFY_FINISH.
                Intent toCropInt = new Intent(RegisterOrgActivity.this, CropImageActivity.class);
                toCropInt.putExtra("path", logoNativeUrl);
                startActivityForResult(toCropInt, FLAG_MODIFY_FINISH);

            }

        }

        // Camera result: data is not checked, because with EXTRA_OUTPUT the image is written to
        // the file and the intent may be null. The path is rebuilt from localTempImageFileName,
        // which is why that name survives instance-state saving.
        if (requestCode == FLAG_CHOOSE_PHONE
                && resultCode == RESULT_OK) {
            File image = new File(FILE_LOCAL, localTempImageFileName);
            logoNativeUrl = image.getAbsolutePath();
            System.out.println("Logo路径是 = " + logoNativeUrl);

            Intent toCropInt = new Intent(RegisterOrgActivity.this, CropImageActivity.class);
            toCropInt.putExtra("path", logoNativeUrl);
            startActivityForResult(toCropInt, FLAG_MODIFY_FINISH);

        }

        // The cropped path replaces the raw one; an empty path shows a toast and keeps the logo
        // view unchanged.
        if (requestCode == FLAG_MODIFY_FINISH
                && resultCode == RESULT_OK && data != null) {
            logoNativeUrl = data.getStringExtra("path");
            if (StringUtils2.isEmpty(logoNativeUrl)) {
                showToast("Logo图片读取失败", true);
                return;
            }
            displayLogo(logoNativeUrl);
            System.out.println("截取到的图片路径是 = " + logoNativeUrl);
        }


    }

    /**
     * Clears the bitmap cache first so a new image with a path that was already displayed is
     * reloaded instead of served from cache.
     */
    private void displayLogo(String path) {
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        bitmapUtils.clearCache();
        bitmapUtils.display(logoImg, path);
    }

    /**
     * Request codes for the gallery pick and the camera capture; both lead to the crop step.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;


    public static final String IMAGE_PATH = "dakaqi";

    /**
     * Resolved once when the class loads; FILE_LOCAL, the camera output folder, is built from it.
     */
    private static final File FILE_SDCARD = Environment
            .getExternalStorageDirectory();

    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);

    /**
     * Name of the file the camera writes to, set to the current time in milliseconds plus ".png"
     * just before capture.
     */
    private String localTempImageFileName = "";

    private SelectPicPopupWindow menuWindow;

    /**
     * Handles the photo popup buttons, dismissing the popup first so it does not stay over the
     * camera or gallery screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if ((menuWindow != null) && menuWindow.isShowing()) {
                menuWindow.dismiss();
            }
            switch (v.getId()) {
                // Camera capture goes through the permission request; the capture intent is built
                // only after CAMERA is granted.
                case R.id.btn_take_photo:
                    requestPermission(Manifest.permission.CAMERA);
                    break;

                case R.id.btn_pick_photo:
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, FLAG_CHOOSE_IMG);
                    break;

                default:
                    break;
            }

        }
    };


    @Override
    protected void getIntentData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    /**
     * Reports page start and end to the analytics agent, paired with onPause under the same page
     * name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterOrgActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterOrgActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Keeps the camera file name so the FLAG_CHOOSE_PHONE result can rebuild the path after the
     * activity is recreated while the camera app is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String name = savedInstanceState.getString("localTempImageFileName");
        // A missing key leaves the current name as it is.
        if (name != null) {
            localTempImageFileName = name;
        }
    }


    private Rationale mRationale;

    /**
     * Created on the first denial and reused on later ones.
     */
    private TextViewAlertDialog cameraDialog;
    /**
     * 自定义申请权限
     */
    private void requestPermission(final String... permissions) {
        // Requests the given permissions. On grant it launches the camera writing into FILE_LOCAL,
        // and on a CAMERA denial it shows the reusable dialog.
        AndPermission.with(this)
                .permission(permissions)
                .rationale(mRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The capture target is on external storage, so the camera is not launched
                        // when storage is not mounted.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            Intent intentFromCapture;
                            try {
                                intentFromCapture = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                localTempImageFileName = "";
                                // A millisecond timestamp gives each capture its own file, such as
                                // "1420070400000.png".
                                localTempImageFileName = (new Date()).getTime() + ".png";
                                File dirs = FILE_LOCAL;
                                // The folder is created on first use; mkdirs' result is not
                                // checked.
                                if (!dirs.exists()) dirs.mkdirs();
                                File file = new File(dirs, localTempImageFileName);
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(RegisterOrgActivity.this, getPackageName() + ".fileprovider", file);
                                } else {
                                    uri = Uri.fromFile(file);
                                }
                                intentFromCapture.putExtra("orientation", 0);
                                intentFromCapture.putExtra(
                                        MediaStore.EXTRA_OUTPUT, uri);
                                // ActivityNotFoundException means no app handles image capture,
                                // which is reported with a toast.
                                startActivityForResult(intentFromCapture, FLAG_CHOOSE_PHONE);
                            } catch (ActivityNotFoundException e) {
                                showToast("没有可用的相机应用", true);
                            }

                        } else {
                            showToast("SD卡已卸载或不存在", true);
                        }
                    }
                })

                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        System.out.println("---------------===============" + Arrays.toString(permissions.toArray()));
                        // The dialog is shown only when CAMERA is among the denied permissions;
                        // its left button only cancels it.
                        if (ListUtils.indexOfList(permissions, "android.permission.CAMERA") != -1) {
                            if (cameraDialog == null) {
                                cameraDialog = new TextViewAlertDialog(RegisterOrgActivity.this,
                                        "相机没有授权", "取消", null,
                                        "请授权相机权限", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.dialogLeftBtn) {
                                            cameraDialog.cancel();
                                        }
                                    }
                                });
                            }
                            // show is called on each denial, including for a dialog created
                            // earlier.
                            cameraDialog.show();
                        }
                    }
                }).start();
    }


}
