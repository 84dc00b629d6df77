/*
 * Builds a new volunteer activity from a copy of an existing one: the ActivityVO passed in the
 * launch intent fills the form, the user edits it, and on publish a fresh ActivityVO is validated
 * and handed to ServerTaskUtils. getIntentData reads the extras, initView binds the views,
 * setListener wires clicks and toggles, and processLogic sets up the grid and calls initData to
 * copy the source values into the form. Time, address, contact, tags and project each come back
 * from a child screen through onActivityResult, keyed by request code, and are stored in the
 * fields that capsuleObj reads. Pictures are kept in the static list Bimp.tempSelectBitmap, which
 * the camera path adds to and the confirmed cancel clears.
 */
package com.bravinix.volunteer.pu.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.datetime.DateTimePickerDialog;
import com.bravinix.volunteer.pu.domain.ActivityAddressVO;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.LinkManVO;
import com.bravinix.volunteer.pu.domain.MemberVO;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.permission.DefaultRationale;
import com.bravinix.volunteer.pu.pw.SelectPicPopupWindow;
import com.bravinix.volunteer.pu.service.ServerTaskUtils;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.ListUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.addpic.Bimp;
import com.bravinix.volunteer.pu.util.addpic.GridViewAdapter;
import com.bravinix.volunteer.pu.util.addpic.ImageItem;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Screen for publishing a copy of an activity; it relies on BaseActivity calling the four set-up
 * hooks, and it uses itself as the click listener for the form rows.
 */
public class PostCopyActivity extends BaseActivity {

    private TextView title;
    private ImageView volBack;
    private Intent intent;

    /**
     * 活动名称
     */
    private EditText nameActEdit;
    /**
     * 活动内容
     */
    private EditText contentActEdit;
    /**
     * 人数限制
     */
    private EditText numPerActEdit;
    /**
     * 标签
     */
    private TextView actTagText;
    /**
     * 项目
     */
    private TextView proActText;
    /**
     * 时间
     */
    private TextView timeActText;
    /**
     * 报名截止时间
     */
    private TextView endApplyText;
    /**
     * 活动地点
     */
    private TextView actAddressText;
    /**
     * 联系方式
     */
    private TextView conActText;
    /**
     * 是否需要审核
     */
    private ToggleButton verActTog;
    /**
     * 允许同机构的能参与
     */
    private ToggleButton allowTog;
    /**
     * Mirrors the review toggle as 1 (checked) or 0 (unchecked) and is sent as the new activity's
     * needCheck; only the toggle listener changes it.
     */
    private int needCheck = 0;
    /**
     * Mirrors the same-organisation toggle as 1 or 0 and is sent as selfOrgMember.
     */
    private int needCheck2 = 0;

    private TextView completion_info_btn;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 开始日期
     */
    private String startDay;
    /**
     * 开始时间(时)
     */
    private String startHour;
    /**
     * 开始时间(分)
     */
    private String startMinute;
    /**
     * 结束日期
     */
    private String endDay;
    /**
     * 结束时间(时)
     */
    private String endHour;
    /**
     * 结束时间(分)
     */
    private String endMinute;
    /**
     * Organisation of the new activity, taken from the "orgId" extra (0 when the extra is missing)
     * and also passed on to the project picker.
     */
    private int orgId;
    /**
     * Source activity from the launch intent; it is only read in initData, and capsuleObj builds a
     * separate object rather than changing this one.
     */
    private ActivityVO activityVO;
    /**
     * Contact person and phone; set from the source activity in initData and replaced when the
     * contact screen returns one.
     */
    private LinkManVO linkMan;
    /**
     * Both ids start from the source activity; actAddressId is replaced when an address is picked,
     * while projectId is only a fallback used when project is still null.
     */
    private int actAddressId, projectId;
    /**
     * Project picked on the project screen; stays null until one comes back, and then its id wins
     * over projectId.
     */
    private ProjectVO project;
    private TextViewAlertDialog backDialog;


    // 拍照
    private static final int TAKE_PICTURE = 100;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screens apart
     * by these values, so they must stay distinct.
     */
    private static final int TIME_ACT = 101;
    private static final int ACT_ADD = 103;
    private static final int ACT_TAG = 104;
    private static final int PRO_ACT = 105;
    private static final int CON_ACT = 106;
    public static final String IMAGE_PATH = "dakaqi";

    /**
     * 拍照上传图片 临时文件名字
     */
    private String localTempImageFileName = "";
    /**
     * 拍照图片存储目录
     */
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    /**
     * Directory named by IMAGE_PATH under the external storage root; photo creates it on demand
     * before each capture.
     */
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);

    private SelectPicPopupWindow menuWindow;
    private ActivityAddressVO addressObj;
    private GridView noScrollgridview;
    private GridViewAdapter adapter;

    private Rationale mRationale;
    private TextViewAlertDialog cameraDialog;
    /**
     * Absolute path of the file the camera is asked to write, kept until TAKE_PICTURE returns; it
     * is saved and restored with the instance state so it survives recreation of this activity
     * while the camera app is in front.
     */
    private String tempUrl;
    private BitmapUtils bitmapUtils;

    @Override
    protected void getIntentData() {
        // Keeps the launch intent so publicActivity can hand the same intent back with RESULT_OK.
        intent = getIntent();
        activityVO = (ActivityVO) intent.getSerializableExtra("activity");
        orgId = intent.getIntExtra("orgId", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // All views below are looked up in this layout; the popup anchor R.id.postActivity used
        // later must also live in it.
        setContentView(R.layout.post_activities3);
        volBack = getViewById(R.id.vol_back);
        title = getViewById(R.id.vol_title);

        completion_info_btn = getViewById(R.id.completion_info_btn);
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
        noScrollgridview = getViewById(R.id.noScrollgridview);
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

        // 设置验证按钮点击事件
        verActTog.setChecked(false);
        // The listener turns the checked state into 0 or 1 for needCheck; setChecked(false) above
        // runs before it is attached, so that call leaves needCheck untouched.
        verActTog.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    needCheck = 1;
                } else {
                    needCheck = 0;
                }
            }
        });

        // 设置允许机构内活动
        allowTog.setChecked(false);
        allowTog.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    needCheck2 = 1;
                } else {
                    needCheck2 = 0;
                }
            }
        });

        // The grid shows one cell per picture in Bimp.tempSelectBitmap plus a cell after them; a
        // position equal to the list size is that extra cell, so with two pictures position 2
        // opens the picker popup and positions 0 and 1 open the gallery.
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the soft keyboard first so it does not cover the popup or the next screen.
                VolunteerApplication.hideInput(PostCopyActivity.this);
                if (position == Bimp.tempSelectBitmap.size()) {
                    menuWindow = new SelectPicPopupWindow(PostCopyActivity.this, clickListener);
                    // 显示窗口
                    menuWindow.showAtLocation((View) PostCopyActivity.this.findViewById(R.id.postActivity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    // 显示大图
                    Intent intent = new Intent(PostCopyActivity.this, GalleryActivity.class);
                    // The gallery gets the index of the tapped picture under "ID" and the string
                    // "1" under "position".
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // Sets the placeholder shown both while loading and on failure, and decodes with RGB_565,
        // which uses two bytes per pixel and drops alpha.
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        title.setText("复制活动");
        title.setVisibility(View.VISIBLE);
        completion_info_btn.setText("发布");
        completion_info_btn.setVisibility(View.VISIBLE);

        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter starts with a null list and 0; the pictures it shows are refreshed through
        // update() in onResume.
        adapter = new GridViewAdapter(this, null, 0);
        noScrollgridview.setAdapter(adapter);

        // Copies the source activity into the form; it needs the views from initView and the
        // activity from getIntentData to be in place already.
        initData();

        // Rationale handed to the permission request when the camera permission is asked for.
        mRationale = new DefaultRationale();

    }

    /**
     * 初始化
     */
    private void initData() {
        nameActEdit.setText(activityVO.getName());
        String content = activityVO.getDemo();
        // Keeps only the text before the first "<p>", so "Meet at the gate<p>extra" becomes "Meet
        // at the gate"; a description that starts with "<p>" leaves an empty string.
        if (content.contains("<p>")) {
            String[] part = content.split("<p>");
            content = part[0];
        }
        // Turns stored "<br/>" breaks back into newlines for editing; capsuleObj does the reverse
        // before sending.
        contentActEdit.setText(content.replaceAll("<br/>", "\n"));

        // The source's serveObjId becomes the address id that is sent unless another address is
        // picked.
        actAddressId = activityVO.getServeObjId();
        projectId = activityVO.getProjectId();

        // Building the contact from the source means linkMan is non-null from here on, so the
        // contact check in checkInput passes once this has run.
        linkMan = new LinkManVO(activityVO.getLinkman(), activityVO.getConnectWay());

        actAddressText.setText(activityVO.getAddress());
        // setChecked fires a toggle's change listener whenever the state actually changes, which
        // is how needCheck and needCheck2 take the copied values when the listeners are already
        // attached.
        verActTog.setChecked(1 == activityVO.getNeedCheck());
        allowTog.setChecked(1 == activityVO.getSelfOrgMember());
        // Appending an empty string turns the copied head count into text for the edit box.
        numPerActEdit.setText(activityVO.getNeeds() + "");
        actTagText.setText(activityVO.getTags());
        proActText.setText(activityVO.getProjectName());
        conActText.setText(activityVO.getLinkman() + " " + activityVO.getConnectWay());

    }

    /**
     * 申请权限
     */
    private void requestPermission(String... permissions) {
        // Grant leads straight to photo; denial only reacts when the camera permission is in the
        // denied list.
        AndPermission.with(this)
                .permission(permissions)
                .rationale(mRationale)
                .onGranted(new Action() {

                    @Override
                    public void onAction(List<String> permissions) {
                        photo();
                    }
                })
                .onDenied(new Action() {

                    @Override
                    public void onAction(List<String> permissions) {
                        System.out.println("---------------===============" + Arrays.toString(permissions.toArray()));
                        // indexOfList returns -1 when the camera permission is not among the
                        // denied ones, so only a camera denial shows the dialog.
                        if (ListUtils.indexOfList(permissions, Manifest.permission.CAMERA) != -1) {
                            // The dialog is built once and reused; its left button only cancels
                            // it, and the right button is passed as null.
                            if (cameraDialog == null) {
                                cameraDialog = new TextViewAlertDialog(PostCopyActivity.this, "相机没有授权", "取消", null, "请授权相机权限", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.dialogLeftBtn) {
                                            cameraDialog.cancel();
                                        }
                                    }
                                });
                            }
                            cameraDialog.show();
                        }
                    }
                })
                .start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vol_back:
                VolunteerApplication.hideInput(this);
                // The confirm dialog is created lazily and shared with onKeyDown, so whichever
                // path runs first builds it and both then show the same instance.
                if (backDialog == null) {
                    backDialog = new TextViewAlertDialog(this, "取消发布", "确定", "取消", "确定取消发布活动吗？", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialogLeftBtn:
                                    // Confirming the cancel empties the shared picture list before
                                    // finishing, so the pictures do not carry over to the next
                                    // screen that reads it.
                                    if (Bimp.tempSelectBitmap.size() > 0) {
                                        Bimp.tempSelectBitmap.clear();
                                    }
                                    backDialog.dismiss();
                                    PostCopyActivity.this.finish();
                                    break;
                                case R.id.dialogRightBtn:
                                    backDialog.dismiss();
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                    // Touching outside does not dismiss it, so the user has to choose one of the
                    // two buttons.
                    backDialog.setCanceledOnTouchOutside(false);
                }
                backDialog.show();
                break;
            case R.id.completion_info_btn:
                VolunteerApplication.hideInput(this);
                publicActivity();
                break;
            case R.id.timeActText: {
                Intent intent = new Intent(this, PostActTimeSetActivity.class);
                // The time screen is opened with type "time" and returns its values under the
                // "time" bundle handled in onActivityResult.
                intent.putExtra("type", "time");
                startActivityForResult(intent, TIME_ACT);
                break;
            }
            case R.id.endApplyText:
                // The picker opens at the current time; the chosen deadline is only shown in
                // endApplyText and is not read by capsuleObj.
                showDialog(System.currentTimeMillis());
                break;
            case R.id.actAddressText:
                startActivityForResult(new Intent(this, ActivityAddressActivity.class), ACT_ADD);
                break;
            case R.id.conActText:
                startActivityForResult(new Intent(this, ConnectPersonSetActivity.class), CON_ACT);
                break;
            case R.id.actTagText:
                startActivityForResult(new Intent(this, TagSetActivity.class), ACT_TAG);
                break;
            case R.id.proActText: {
                Intent intent = new Intent(this, ProjectSetActivity.class);
                // The project picker receives the organisation id so it can offer that
                // organisation's projects.
                intent.putExtra("orgId", orgId);
                startActivityForResult(intent, PRO_ACT);
                break;
            }

            default:
                break;
        }
    }

    /**
     * 校验输入
     */
    private boolean checkInput() {
        // Checks run in form order and stop at the first failure, so only one toast shows at a
        // time.
        if (TextUtils.isEmpty(nameActEdit.getText())) {
            showToast("活动名称为空", true);
            return false;
        }
        if (TextUtils.isEmpty(contentActEdit.getText())) {
            showToast("活动内容为空", true);
            return false;
        }
        // The time text is not filled by initData, so a time must be picked in this session; that
        // is also what sets the start and end parts used by capsuleObj.
        if (TextUtils.isEmpty(timeActText.getText())) {
            showToast("活动时间为空", true);
            return false;
        }
        // Passes if the address text is non-empty or an address was picked; initData fills the
        // text from the source, so a copied address is enough.
        if (TextUtils.isEmpty(actAddressText.getText()) && addressObj == null) {
            showToast("活动地点为空", true);
            return false;
        }
        if (TextUtils.isEmpty(conActText.getText()) && linkMan == null) {
            showToast("联系方式为空", true);
            return false;
        }
        if (TextUtils.isEmpty(numPerActEdit.getText())) {
            showToast("人数限制为空", true);
            return false;
        }
        // Guards the Integer.valueOf call in capsuleObj, which would throw on text that is not a
        // whole number.
        if (!Util.parsesAsInt(numPerActEdit.getText().toString().trim())) {
            showToast("人数限制格式不正确", true);
            return false;
        }
        // The tag text comes from the source in initData or from the tag screen, so it is only
        // empty if both were empty.
        if (TextUtils.isEmpty(actTagText.getText())) {
            showToast("活动标签为空", true);
            return false;
        }

        return true;
    }

    private void publicActivity() {
        if (checkInput()) {
            // The activity hands the built object to ServerTaskUtils and then finishes at once,
            // returning RESULT_OK with the launch intent without waiting for the server's reply.
            ServerTaskUtils.publicActivity(this, capsuleObj());
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    /**
     * @return 封装参数
     */
    private ActivityVO capsuleObj() {
        ActivityVO activityVO = new ActivityVO();
        // A picked project wins, including one with id 0; otherwise the source activity's project
        // id is reused.
        activityVO.setProjectId(project ==null? projectId: project.getId());
        activityVO.setName(nameActEdit.getText().toString().trim());
        // The six time parts are whatever the TIME_ACT result last set; checkInput's time check is
        // what makes sure they were set.
        activityVO.setStartDay(startDay);
        activityVO.setStartHour(startHour);
        activityVO.setStartMinute(startMinute);
        activityVO.setEndDay(endDay);
        activityVO.setEndHour(endHour);
        activityVO.setEndMinute(endMinute);
        // Newlines typed in the editor go out as "<br/>", the inverse of the mapping in initData.
        activityVO.setDemo(contentActEdit.getText().toString().trim().replaceAll("\n", "<br/>"));
        MemberVO user = new MemberVO();
        // The creator is a new MemberVO carrying only the logged-in member's id from shared
        // preferences.
        user.setMemberID(SPUtils.getMemberFromShared().getMemberID());
        activityVO.setCreateUser(user);
        activityVO.setOrgId(orgId);
        activityVO.setNeeds(Integer.valueOf(numPerActEdit.getText().toString().trim()));
        activityVO.setNeedCheck(needCheck);
        // Picture addresses come from the shared Bimp list, so pictures picked on the album screen
        // and taken with the camera are both included.
        activityVO.setImgs(Bimp.getImgsUrl());
        activityVO.setLinkman(linkMan.getPersion());
        activityVO.setConnectWay(linkMan.getPhone());
        // Sends the address id from the source activity, or from the picked address when one came
        // back.
        activityVO.setActivityServiceObjId(actAddressId);
        activityVO.setTags(actTagText.getText().toString().trim());
        activityVO.setSelfOrgMember(needCheck2);
        return activityVO;
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 隐藏弹出窗口
            if (menuWindow != null && menuWindow.isShowing()) {
                menuWindow.dismiss();
            }
            switch (v.getId()) {

            case R.id.btn_pick_photo:
                choosePhoto();
                break;
            case R.id.btn_take_photo:
                // Taking a photo goes through the permission request, which calls photo only once
                // the camera permission is granted.
                requestPermission(Manifest.permission.CAMERA);
                break;
            default:
                break;
            }
        }

    };

    /**
     * 拍照获取图片
     */
    public void photo() {
        // 执行拍照前，应该先判断SD卡是否存在
        String SDState = Environment.getExternalStorageState();
        // Capture needs mounted external storage, because the file is written under FILE_LOCAL.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            try {
                // 使用系统照相机
                localTempImageFileName = System.currentTimeMillis() + ".jpg";
                if (!FILE_LOCAL.exists()) {
                    FILE_LOCAL.mkdirs();// 创建照片的存储目录
                }
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                File file = new File(FILE_LOCAL, localTempImageFileName);
                Uri imageFileUri;
                // From API 24 a file URI handed to another app is refused, so a content URI from
                // FileProvider is used; its authority, the package name plus ".fileprovider", must
                // match a provider declared for this package.
                if (Build.VERSION.SDK_INT >= 24) {
                    // Android 7.0 及以上通过 FileProvider 获取 Uri
                    imageFileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                } else {
                    /** 获取文件的Uri */
                    imageFileUri = Uri.fromFile(file);
                }

                // Only the path is kept, because the camera returns nothing useful in the result
                // when EXTRA_OUTPUT is set; onActivityResult rebuilds the picture from tempUrl.
                tempUrl = file.getAbsolutePath();
                camera.putExtra("orientation", 0);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                startActivityForResult(camera, TAKE_PICTURE);
            } catch (ActivityNotFoundException e) {
                // Raised by startActivityForResult when no app handles the capture intent.
                showToast("未找到相机应用", true);
            }
        } else {
            showToast("SD卡已卸载或不存在", true);
        }
    }

    /**
     * 图库获取图片
     */
    private void choosePhoto() {

        // The album screen is started without a result; pictures picked there reach this screen
        // through the shared Bimp list and the refresh in onResume.
        Intent intent = new Intent(this, AlbumActivity.class);
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

        case TAKE_PICTURE:
            // The taken picture is added only when the camera reported success and fewer than 9
            // pictures are already held, so the list never grows past 9 through this path.
            if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {

                ImageItem takePhoto = new ImageItem();
                takePhoto.setImagePath(tempUrl);
                Bimp.tempSelectBitmap.add(takePhoto);
            }
            break;

        case TIME_ACT:
            if (data != null && resultCode == RESULT_OK) {
                Bundle bundle = data.getBundleExtra("time");
                if (bundle != null) {
                    startTime = bundle.getString("startTime");
                    endTime = bundle.getString("endTime");
                    timeActText.setText(startTime + " 至\n" + endTime);

                    // Each time string is split on the space into day and clock, then the clock on
                    // ':' into hour and minute; "<day> 08:30" gives the day part, "08" and "30".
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
                addressObj = (ActivityAddressVO) data.getSerializableExtra("address");
                // The picked address replaces both the text and the id that capsuleObj sends.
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
                project = (ProjectVO) data.getSerializableExtra("project");
                // A project with id 0 clears the field and shows its name only as a hint, while
                // capsuleObj still sends id 0 because project is no longer null.
                if (project.getId() == 0) {
                    proActText.setText("");
                    proActText.setHint(project.getName());
                } else {
                    proActText.setText(project.getName());
                }
            }
            break;
        case CON_ACT:
            if (data != null && resultCode == RESULT_OK) {
                linkMan = (LinkManVO) data.getSerializableExtra("linkMan");
                // The contact text is rebuilt as person, a space, then phone, the same layout
                // initData uses.
                conActText.setText(linkMan.getPersion() + " " + linkMan.getPhone());
            }
            break;
        default:
            break;

        }

    }

    @Override
    public void getAccessNetSuccessData(String info, String type) {

    }

    /**
     * 弹出日期对话框
     *
     * @param date
     */
    public void showDialog(long date) {
        DateTimePickerDialog pickerDialog = new DateTimePickerDialog(this, date);
        pickerDialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, long date) {
                // 报名截止时间不能晚于活动结束时间
                if (endTime != null && DateUtil.getDifferenceFromDate(DateUtil.getStringDate(date), endTime) < 0) {
                    endApplyText.setText("");
                    endApplyText.setHint("报名截止时间不能晚于活动结束时间");
                } else {
                    endApplyText.setText(DateUtil.getStringDate(date));
                }
            }
        });

        pickerDialog.show();

    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including after the album screen and the camera, so
        // the grid picks up pictures added to the shared list meanwhile.
        adapter.update();
        super.onResume();
        // Page and session tracking start here and are ended in onPause, so the two calls must
        // stay paired.
        MobclickAgent.onPageStart("PostCopyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PostCopyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved together with the restore below so a pending camera path outlives recreation of
        // this activity.
        outState.putString("tempUrl", tempUrl);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring puts the path back before onActivityResult for TAKE_PICTURE can read it.
        tempUrl = savedInstanceState.getString("tempUrl");
    }

    // 点击键盘返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key shows the same confirm dialog as the title-bar back button,
        // sharing the backDialog field.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backDialog == null) {
                backDialog = new TextViewAlertDialog(this, "取消发布", "确定", "取消", "确定取消发布活动吗？", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialogLeftBtn:
                                if (Bimp.tempSelectBitmap.size() > 0) {
                                    Bimp.tempSelectBitmap.clear();
                                }
                                backDialog.dismiss();
                                PostCopyActivity.this.finish();
                                break;
                            case R.id.dialogRightBtn:
                                backDialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    }
                });
                backDialog.setCanceledOnTouchOutside(false);
            }
            backDialog.show();
            // Returning true consumes the key, so the activity only closes through the dialog's
            // confirm button.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
