/*
 * Settings screen that shows whether a member is logged in and sends each tapped row to profile,
 * privacy, phone, password, help, system notice, version update, logout or account deletion.
 * onResume calls onRefresh, which reads the member cached in shared preferences and, through
 * pull_initUI, switches between the login and logged-in panels and shows or hides the logout and
 * delete rows. Changing the avatar is a chain of activity results: gallery pick or camera capture,
 * then CropImageActivity, then a Qiniu upload whose returned address is posted to the server and
 * written back into the cached member. Logout sends an empty push alias through mHandler and
 * clears the "mymember" preferences on a background thread. It then finishes the activity through
 * SetMoreHandler. Update downloads pass through PermissionGen request codes 200 and 300 before
 * UpdateManager starts the download.
 */
package com.bravinix.volunteer.pu.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.permission.DefaultRationale;
import com.bravinix.volunteer.pu.pw.SelectPicPopupWindow;
import com.bravinix.volunteer.pu.qiniu.QiniuUploadListener;
import com.bravinix.volunteer.pu.qiniu.QiniuUploadUitls;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.ExampleUtil;
import com.bravinix.volunteer.pu.util.ListUtils;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.UpdateManager;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.CustomAlertDialog;
import com.bravinix.volunteer.pu.view.SwipeLayout;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;

/**
 * The activity is both the click listener for its rows and the swipe layout's refresh listener, so
 * a pull gesture and onResume run the same onRefresh path.
 */
public class SetActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * login and logined are the two mutually exclusive header panels; pull_initUI and exitLogin
     * keep exactly one of them visible, together with the cancleLin logout row and the delete
     * button.
     */
    private LinearLayout privacySetLin, myInfo, about, version, help, cancleLin, login, logined, headPic, bindPhoneAndUploadPwd,
            systemInform, managerLinear, changePhoneLinear;
    private int messageCount;
    private int waitVerifierCount;
    private ImageView backBtn;
    private TextView versionTxt, bindUploadText;
    private String curVersionName = "";
    private int curVersionCode;
    private boolean activityManageDisShow = false;
    private boolean systemInformDisShow = false;// 默认不显示系统通知
    private SetMoreHandler myhandler;
    public ImageView systemInformD;
    private SelectPicPopupWindow menuWindow;
    private SwipeLayout setSwipe;
    private ImageView updateHeadPicImg, newVersionImg;
    /**
     * Member last read from shared preferences by onRefresh or pull_initUI, or null when nobody is
     * logged in; it is passed as an extra to the profile and bind-phone screens, and its bound
     * mobile goes to the password screen.
     */
    private NativeMemberVO nativeMemberVOFromString;
    private String headURL;
    /**
     * While this is null or empty, pull_initUI falls back to the member cached in shared
     * preferences.
     */
    private String thirdLoginHeadUrl;//第三方登陆的 用户的图片地址
    private CustomAlertDialog okDelDialog;
    private TextViewAlertDialog delDialog, exitDialog, cameraDialog;
    private EditText delEdit;
    private Rationale mRationale;
    private TextView delAccountBtn,title;
    private String mainKey;
    public String uptoken = "<token>";
    boolean uploading = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only looks up views here; the fields stay null until this runs, and setListener and
        // onRefresh dereference them.
        setContentView(R.layout.set);
        backBtn = (ImageView) getViewById(R.id.vol_back);
        title = (TextView) getViewById(R.id.vol_title);

        setSwipe = (SwipeLayout) getViewById(R.id.setSwipe);
        systemInformD = (ImageView) getViewById(R.id.systemInformD);
        privacySetLin = (LinearLayout) getViewById(R.id.privacySetLin);
        login = (LinearLayout) getViewById(R.id.login);
        systemInform = (LinearLayout) getViewById(R.id.systemInform);
        logined = (LinearLayout) getViewById(R.id.logined);
        myInfo = (LinearLayout) getViewById(R.id.myInfo);
        headPic = (LinearLayout) getViewById(R.id.headPic);
        changePhoneLinear = (LinearLayout) getViewById(R.id.changePhoneLinear);
        bindPhoneAndUploadPwd = (LinearLayout) getViewById(R.id.bindPhoneAndUploadPwd);
        about = (LinearLayout) getViewById(R.id.about);
        version = (LinearLayout) getViewById(R.id.version);
        help = (LinearLayout) getViewById(R.id.help);
        cancleLin = (LinearLayout) getViewById(R.id.cancleLin);
        versionTxt = (TextView) getViewById(R.id.versionTxt);
        newVersionImg = (ImageView) getViewById(R.id.newVersionImg);
        bindUploadText = (TextView) getViewById(R.id.bindUploadText);
        delAccountBtn = (TextView) getViewById(R.id.delAccountBtn);

        updateHeadPicImg = (ImageView) getViewById(R.id.updateHeadPicImg);
        if (Build.VERSION.SDK_INT > 9) {
            // 允许在UI线程中进行网络等操作，避免 NetworkOnMainThreadException
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    @Override
    protected void setListener() {
        // Every row uses this activity as its click listener, so onClick tells them apart by view
        // id.
        backBtn.setOnClickListener(this);
        setSwipe.setOnRefreshListener(this);
        privacySetLin.setOnClickListener(this);
        login.setOnClickListener(this);
        myInfo.setOnClickListener(this);
        headPic.setOnClickListener(this);
        changePhoneLinear.setOnClickListener(this);
        bindPhoneAndUploadPwd.setOnClickListener(this);
        about.setOnClickListener(this);
        version.setOnClickListener(this);
        help.setOnClickListener(this);
        cancleLin.setOnClickListener(this);
        systemInform.setOnClickListener(this);
        delAccountBtn.setOnClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        //初始化标题
        title.setText("设置");
        // 获取当前版本
        getCurrentVersion();
        // 获取服务器版本
        UpdateManager.getUpdateManager().checkAppUpdate2(this, false, newVersionImg);

        // 运行时权限 回调
        mRationale = new DefaultRationale();
    }

    @Override
    public void onClick(View v) {
        // One switch handles the header rows, the list rows and the delete button; ids with no
        // case are ignored.
        switch (v.getId()) {

            case R.id.vol_back:
                finish();
                break;
            case R.id.headPic:
                //网络正常时弹出选择图片的窗口
                if (Util.getApp().CheckNetwork()) {
                    // 实例化SelectPicPopupWindow
                    menuWindow = new SelectPicPopupWindow(SetActivity.this, clickListener);
                    // 显示窗口
                    menuWindow.showAtLocation((View) findViewById(R.id.setId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    showToast("网络异常,请检查网络...", true);
                }
                break;
            case R.id.privacySetLin:
                startActivity(new Intent(this, PrivacySetActivity.class));
                break;
            case R.id.login:
                if (Util.getApp().CheckNetwork()) {
                    startActivity(new Intent(this, LoginAndChooseActivity.class));
                } else {
                    showToast("网络异常,请检查网络...", true);
                }
                break;
            case R.id.myInfo:
                // 个人信息
                Intent intentMyInfo = new Intent(this, UpdatePersonInfoActivity.class);
                intentMyInfo.putExtra("memberVO", nativeMemberVOFromString);
                startActivity(intentMyInfo);
                break;
            case R.id.cancleLin:
                //退出当前账户
                if (exitDialog == null) {
                    exitDialog = new TextViewAlertDialog(this, "退出", "确定", "取消",
                            "确定退出当前账号吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialogLeftBtn:
                                    exitLogin();
                                    exitDialog.dismiss();
                                    break;
                                case R.id.dialogRightBtn:
                                    exitDialog.dismiss();
                                    break;
                            }
                        }
                    });
                    exitDialog.setCanceledOnTouchOutside(false);
                }
                exitDialog.show();

                break;
            case R.id.about:
                startActivity(new Intent(this, AboutMeActivity.class));
                break;
            case R.id.version:
                if (Util.getApp().CheckNetwork()) {
                    // The icon's visibility is the only signal of a known newer version, set
                    // earlier by checkAppUpdate2.
                    if (newVersionImg.isShown()) {// 有新版本时显示该图标
                        // 有新版本，直接下载
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PermissionGen.needPermission(this, 200, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            });
                        } else {
                            checkIsAndroidO();
                        }
                    } else {
                        // 没有显示新版本的话，检查更新
                        UpdateManager.getUpdateManager().checkAppUpdate2(this, true, newVersionImg);
                    }
                } else {
                    showToast("网络异常,请检查网络...", true);
                }
                break;
            case R.id.help:
                // 新的帮助界面
                startActivity(new Intent(this, NewHelpActivity.class));
                break;
            case R.id.systemInform:
                //系统通知界面 隐藏那个小红点
                systemInformD.setVisibility(View.GONE);
                // 这里点击之后取消掉那个小红点的显示
                Util.setMessageCount(0);
                Intent intent = new Intent(this, SystemInformActivity.class);
                startActivity(intent);
                // systemInformD was set to GONE just above, so isShown() is false at this point
                // and systemInformDisShow ends up true.
                if (systemInformD.isShown()) {
                    systemInformDisShow = false;
                } else {
                    systemInformDisShow = true;
                }
                break;
            case R.id.changePhoneLinear:
                //更换手机号码
                Intent intentx = new Intent(this, ChangePhoneActivity.class);
                String phone = SPUtils.getMemberFromShared().getBundMobile();
                intentx.putExtra("phone", phone);
                // Request code 100 is matched in onActivityResult, where a RESULT_OK reply logs
                // the member out so that they sign in again with the new number.
                startActivityForResult(intentx, 100);
                break;
            case R.id.bindPhoneAndUploadPwd:
                // The label is set only by onRefresh when a member is logged in; while it is still
                // empty the tap does nothing.
                if (TextUtils.isEmpty(bindUploadText.getText())) {
                    return;
                }
                // The label reads "修改密码" when the cached member has a bound mobile, so the row
                // opens either the password screen or the bind-phone screen.
                if (bindUploadText.getText().toString().equals("修改密码")) {
                    //更新密码
                    Intent upadtePwd = new Intent(this, UpdatePasswordActivity.class);
                    upadtePwd.putExtra("mobile", nativeMemberVOFromString.getBundMobile());
                    startActivity(upadtePwd);
                } else {
                    //绑定手机
                    Intent intenty = new Intent(this, BindMobileActivity.class);
                    intenty.putExtra("memberVO", nativeMemberVOFromString);
                    startActivity(intenty);
                }
                break;
            case R.id.delAccountBtn:
                //删除本账号
                if (delDialog == null) {
                    delDialog = new TextViewAlertDialog(this, "删除", "确定", "取消",
                            "本账号的公益时间为" + SPUtils.getMemberFromShared().getAllTimes() / 60 + "小时,确定要删除本账号？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.dialogLeftBtn:
                                            // Confirming here only opens the second dialog, where
                                            // the user must type the word before anything is
                                            // deleted.
                                            delDialog();
                                            delDialog.dismiss();
                                            break;
                                        case R.id.dialogRightBtn:
                                            delDialog.dismiss();
                                            break;
                                    }
                                }
                            });
                    delDialog.setCanceledOnTouchOutside(true);
                    delDialog.setCancelable(true);
                }
                delDialog.show();
                break;
        }
    }

    /**
     * Asks for the given permissions through AndPermission. On grant it starts the camera writing
     * into a new file under FILE_LOCAL, and on denial it explains only a refused camera
     * permission.
     */
    private void requestPermission(String... permission) {
        AndPermission.with(this).permission(permission).rationale(mRationale).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                // The photo is written to external storage, so capture is offered only while that
                // storage is mounted.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    try {
                        localTempImageFileName = "";
                        // The name comes from the current time in milliseconds, such as
                        // 123456789.png. It is kept in a field because the camera result carries
                        // no path, and onActivityResult rebuilds the file from FILE_LOCAL and this
                        // name.
                        localTempImageFileName = (new Date()).getTime() + ".png";
                        File filePath = FILE_LOCAL;
                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = new File(filePath, localTempImageFileName);
                        Uri pathUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            pathUri = FileProvider.getUriForFile(SetActivity.this, getPackageName() + ".fileprovider", file);
                        } else {
                            pathUri = Uri.fromFile(file);
                        }
                        intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, pathUri);
                        startActivityForResult(intent, FLAG_CHOOSE_PHONE);
                    } catch (ActivityNotFoundException e) {
                        showToast("未找到相机应用", true);
                    }
                } else {
                    showToast("SD卡已卸载或不存在", true);
                }
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                System.out.println("---------------===============" + Arrays.toString(permissions.toArray()));
                // The explanation dialog appears only when CAMERA is among the denied permissions;
                // indexOfList returns -1 when it is absent.
                if (ListUtils.indexOfList(permissions, Manifest.permission.CAMERA) != -1) {//相机没有授权
                    if (cameraDialog == null) {
                        // A single-button dialog, created on the first denial and reused
                        // afterwards.
                        cameraDialog = new TextViewAlertDialog(SetActivity.this, "相机没有授权", "取消", null, "请授权相机权限", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.dialogLeftBtn:
                                        cameraDialog.cancel();
                                        break;
                                }
                            }
                        });
                    }
                    cameraDialog.show();
                }
            }
        }).start();
    }

    /**
     * PermissionGen calls this by request code once onRequestPermissionsResult forwards a granted
     * code 200.
     */
    @PermissionSuccess(requestCode = 200)
    public void successWriteExternalStorage() {
        checkIsAndroidO();
    }

    @PermissionFail(requestCode = 200)
    public void failWriteExternalStorage() {
        showBaseDialog("提示", "已禁止读取SD卡,无法更新", "确定", false, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Reached after checkIsAndroidO asked for install permission with code 300 and it was granted.
     */
    @PermissionSuccess(requestCode = 300)
    public void successInstall() {
        UpdateManager.getUpdateManager().downloadApp2(this, true, "https://www.volunteer-app.example/apk/pu_volunteer.apk");
    }

    @PermissionFail(requestCode = 300)
    public void failInstall() {
        showBaseDialog("提示", "已禁止未知来源安装,无法更新", "确定", false, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 申请权限时候 的回调方法
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Only on API 26 exactly does it check canRequestPackageInstalls. If installs are not yet
     * allowed it requests REQUEST_INSTALL_PACKAGES with code 300; on any other API level it
     * downloads directly.
     */
    private void checkIsAndroidO() {
        if (Build.VERSION.SDK_INT == 26) {
            if (getPackageManager().canRequestPackageInstalls()) {
                UpdateManager.getUpdateManager().downloadApp2(this, true, "https://www.volunteer-app.example/apk/pu_volunteer.apk");
            } else {
                PermissionGen.needPermission(this, 300, new String[]{
                        Manifest.permission.REQUEST_INSTALL_PACKAGES,
                });
            }
        } else {
            UpdateManager.getUpdateManager().downloadApp2(this, true, "https://www.volunteer-app.example/apk/pu_volunteer.apk");
        }
    }

    /**
     * Called after logout is confirmed, after a phone change, and after a successful account
     * deletion. clearData finishes the activity once the preferences are wiped, and the panels
     * switch here to the logged-out state in the meantime.
     */
    private void exitLogin() {
        //点击这里的话就是清除数据
        clearData();
        login.setVisibility(View.VISIBLE);
        logined.setVisibility(View.GONE);
        //设置退出按钮隐藏
        cancleLin.setVisibility(View.GONE);
        //设置注销用户按钮隐藏
        delAccountBtn.setVisibility(View.GONE);
    }

    /**
     * 弹出输入确认框，输入“删除”后删除账号
     */
    private void delDialog() {
        // Unlike the other dialogs, this one and its input field are rebuilt on every call, so an
        // earlier entry never carries over.
        delEdit = new EditText(this);
        okDelDialog = new CustomAlertDialog(this, "输入“删除”二字后点击确认，删除账号。一旦删除，不可恢复，谨慎使用。", "取消", "确定", delEdit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收起键盘
                VolunteerApplication.hideInput(SetActivity.this);
                switch (v.getId()) {
                    case R.id.dialogLeftBtn:
                        okDelDialog.dismiss();
                        break;
                    case R.id.dialogRightBtn:
                        // Empty input shows a toast and leaves the dialog open; otherwise the
                        // trimmed text must equal "删除" exactly, so " 删除 " is accepted and any
                        // other word is rejected.
                        if (TextUtils.isEmpty(delEdit.getText())) {
                            showToast("内容为空", true);
                            return;
                        }
                        if ("删除".equals(delEdit.getText().toString().trim())) {
                            okDelDialog.dismiss();
                            //1.调用接口删除 该用户的所有信息
                            delAccount();
                        } else {
                            showToast("输入错误", true);
                        }
                        break;
                }
            }
        });
        okDelDialog.show();
    }

    /**
     * Sends the member id with request type "del". The reply comes back through
     * getAccessNetSuccessData, which matches on that type, so the type string and that check must
     * stay the same.
     */
    private void delAccount() {
        final CustomRequestParams params = new CustomRequestParams();
        params.addQueryStringParameter("memberID", SPUtils.getMemberFromShared().getMemberID());
        showProgress("账户删除中", false, false, null);
        //1.调用接口删除 该用户的所有信息
        boolean b = sendRequest("del", params, "https://www.volunteer-app.example/services/v1/account-del.action");
        // When sendRequest returns true the progress dialog is dismissed at once; otherwise it
        // stays until the reply is handled.
        if (b) {
            cancelProgress();
        }
    }

    public static final String IMAGE_PATH = "dakaqi";
    public static String domain = "img.volunteer-app.example";
    public static final File FILE_SDCARD = Environment
            .getExternalStorageDirectory();
    /**
     * Folder under external storage where camera photos are written before cropping.
     */
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    // 本地照片
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;

    private static final int FLAG_MODIFY_FINISH = 7;
    private String localTempImageFileName = "";

    /**
     * Handles each step of the avatar chain by request code and result; results that are not
     * RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // By default the URI's own path is used. When the URI has an authority, the real
                // file path is read from the DATA column through the content resolver.
                String path = uri != null ? uri.getPath() : null;
                if (uri != null) {
                    String str = uri.getAuthority();
                    if (!TextUtils.isEmpty(str)) {
                        Cursor cur = getContentResolver().query(uri,
                                new String[]{MediaStore.Images.Media.DATA},
                                null, null, null);
                        if (cur == null) {
                            showToast("图片没找到", true);
                            return;
                        }
                        int dataIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                        // An empty cursor or a missing DATA column is treated as "image not
                        // found", and the cursor is closed first.
                        if (!cur.moveToFirst() || dataIndex == -1) {
                            cur.close();
                            showToast("图片没找到", true);
                            return;
                        }
                        path = cur.getString(dataIndex);
                        cur.close();
                    }
                    Intent broadcastIntent = new Intent(this, CropImageActivity.class);
                    broadcastIntent.putExtra("path", path);
                    startActivityForResult(broadcastIntent, FLAG_MODIFY_FINISH);
                }
            }
        } else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
            // The camera reply may not carry the file, so the path is rebuilt from
            // localTempImageFileName, which onRestoreInstanceState restores if the activity was
            // recreated during capture.
            File file = new File(FILE_LOCAL, localTempImageFileName);
            Intent broadcastIntent = new Intent(this, CropImageActivity.class);
            broadcastIntent.putExtra("path", file.getAbsolutePath());
            startActivityForResult(broadcastIntent, FLAG_MODIFY_FINISH);
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
            if (data != null) {
                // CropImageActivity returns the cropped file's path in the "path" extra; a null
                // path means no avatar change is attempted.
                String retpath = data.getStringExtra("path");
                System.out.println("截取到的图片路径是 = " + retpath);
                if (retpath != null) {
                    showProgress("修改头像中...", true, false, null);
                    // 如何保存？
                    // 1.上传图片到七牛
                    // 2.获取七牛返回的图片地址
                    // 3.上传这个地址到我们的服务器
                    // 4.如果返回成功，给用户展示最新的这个图片地址
                    try {
                        // On success the returned address goes to uploadImage, which dismisses the
                        // progress dialog; on an upload error or a missing file the progress is
                        // dismissed here instead.
                        QiniuUploadUitls.getInstance().uploadImage2(retpath, new QiniuUploadListener() {
                            @Override
                            public void onSuccess(String atturl) {
                                // 上传自己服务器
                                uploadImage(atturl);
                            }

                            @Override
                            public void onError(int errno, String msg) {
                                cancelProgress();
                                showToast("头像修改失败", true);
                            }

                            @Override
                            public void onProgress(int percent) {
                            }

                        });
                    } catch (FileNotFoundException e) {
                        cancelProgress();
                        showToast("头像修改失败", true);
                        e.printStackTrace();
                    }
                } else {
                    showToast("暂时无法修改头像", true);
                }
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {//手机号码 有变化的话重新登陆
            exitLogin();
        }
    }

    /**
     * 初始化 当前版本展示
     */
    private void getCurrentVersion() {
        // Reads the installed package's version; a versionName of "2.1" is shown as "当前版本V2.1". If
        // the package cannot be found, the label keeps its layout text.
        PackageInfo info;
        try {
            info = getApplication().getPackageManager().getPackageInfo(
                    getApplication().getPackageName(), 0);
            curVersionName = info.versionName;
            curVersionCode = info.versionCode;
            versionTxt.setText("当前版本V" + curVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
    }

    private void initHeadUrl(String headURL) {
        // A new BitmapUtils is made on each call and loads the image at the given URL into the
        // avatar view.
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        bitmapUtils.display(updateHeadPicImg, headURL);
    }

    /**
     * 点击退出登陆 后清楚数据
     */
    private void clearData() {
        // Queues an empty alias for the push service through mHandler, so this device is no longer
        // tied to the departing member's alias.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
        showProgress("亲，正在退出...", true, false, null);
        Looper mLooper = Looper.myLooper();
        // clearData runs on the main thread, so this handler is bound to the main looper and
        // finish() later runs on the UI thread.
        myhandler = new SetMoreHandler(mLooper);
        new Thread() {
            public void run() {
                Looper.prepare();
                Message m = Message.obtain();

                SharedPreferences myPre = getSharedPreferences("mymember", 0);

                Util.getApp().setNativeMemberVO(null);
                Util.getApp().setOrgId(0);//清除组织信息
                // 设置是否是第一次登陆
                VolunteerApplication._instance.isFirstLoginLoadData = true;
                if (myPre != null) {
                    SharedPreferences.Editor editor = myPre.edit();
                    // clear() removes everything in "mymember", including the cached member, and
                    // then "currentCity" is written back from the application so the chosen city
                    // survives logout.
                    editor.clear().commit();
                    // 设置当前城市信息
                    editor.putString("currentCity", Util.getApp().getCurrentCity()).commit();
                }
                // SetMoreHandler dismisses the progress dialog, sets RESULT_OK and finishes the
                // activity once the data is cleared.
                myhandler.sendMessage(m);
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();
    }

    /**
     * 修改头像，把新的头像地址上传到服务器
     */
    private void uploadImage(final String headPic) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
        params.addQueryStringParameter("img", headPic);
        MyHttpUtils http = new MyHttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.volunteer-app.example/services/upload-image.action", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        cancelProgress();
                        try {
                            // Result code 1 means the server accepted the address; any other code
                            // only shows a failure toast and leaves the cache unchanged.
                            if (XUtilsUtil.getSceneAgree(responseInfo.result).getCode() == 1) {
                                nativeMemberVOFromString.setHeadUrl(headPic);

                                // 保存到缓存文件
                                NativeMemberVO nativeMemberVO = SPUtils.getMemberFromShared();
                                nativeMemberVO.setHeadUrl(headPic);
                                String nativeMemberVoStr = JSON.toJSONString(nativeMemberVO);
                                SharedPreferences sp = SetActivity.this.getSharedPreferences("mymember", 0);
                                SharedPreferences.Editor editormember = sp.edit();
                                // Only the member JSON is replaced, so any other value kept in
                                // that file, "currentCity" included, stays.
                                editormember.putString("nativeMemberVoStr", nativeMemberVoStr).commit();
                                // Reloads the member from preferences so the application holds the
                                // same data that was just stored.
                                Util.getApp().setNativeMemberVO(SPUtils.getMemberFromShared());

                            } else {
                                showToast("头像修改失败", true);
                            }
                        } catch (JSONException e) {
                            cancelProgress();
                            showToast("头像修改失败", true);
                            e.printStackTrace();
                        }

                        //刷新头像
                        pull_initUI();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        cancelProgress();
                        showToast(getResources().getString(R.string.netException), true);

                    }
                });
    }

    /**
     * 初始化界面 ，是否登陆
     */
    private void pull_initUI() {
        // A third-party head image takes priority; in that branch the cached member is not
        // reloaded, so nativeMemberVOFromString keeps its previous value.
        if (thirdLoginHeadUrl != null && !"".equals(thirdLoginHeadUrl)) {
            login.setVisibility(View.GONE);
            logined.setVisibility(View.VISIBLE);
            //设置退出按钮显示
            cancleLin.setVisibility(View.VISIBLE);
            //设置注销用户按钮显示
            delAccountBtn.setVisibility(View.VISIBLE);
            initHeadUrl(thirdLoginHeadUrl);

        } else {
            // A null member from preferences means nobody is logged in, which selects the
            // logged-out panels below.
            nativeMemberVOFromString = SPUtils.getMemberFromShared();
            if (nativeMemberVOFromString != null) {
                login.setVisibility(View.GONE);
                logined.setVisibility(View.VISIBLE);
                cancleLin.setVisibility(View.VISIBLE);
                //设置注销用户按钮显示
                delAccountBtn.setVisibility(View.VISIBLE);
                headURL = nativeMemberVOFromString.getHeadUrl();
                // A null or empty head URL leaves the avatar view as it was.
                if (headURL != null && !"".equals(headURL)) {
                    initHeadUrl(headURL);
                }
            } else {
                login.setVisibility(View.VISIBLE);
                logined.setVisibility(View.GONE);
                // 退出按钮隐藏
                cancleLin.setVisibility(View.GONE);
                //设置注销用户按钮隐藏
                delAccountBtn.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onRefresh() {
        // Shared by the pull gesture and onResume; the spinner is switched on here and off at the
        // end of the same call.
        if (setSwipe != null) {
            setSwipe.setRefreshing(true);
        }
        messageCount = Util.getMessageCount();
        waitVerifierCount = Util.getWaitVerifierCount();
        // Without a network this only shows a toast and carries on with cached data.
        if (!Util.getApp().CheckNetwork()) {
            showToast(getResources().getString(R.string.netException), true);
        }
        if (Util.isLogin()) {
            nativeMemberVOFromString = SPUtils.getMemberFromShared();
            // Only a member with an empty bound mobile gets "绑定手机"; a bound mobile gives "修改密码",
            // and so does a null member.
            if (nativeMemberVOFromString != null && StringUtils2.isEmpty(nativeMemberVOFromString.getBundMobile())) {
                bindUploadText.setText("绑定手机");
            } else {
                bindUploadText.setText("修改密码");
            }
        }
        pull_initUI();
        // The system-notice row is shown only while a member is cached.
        if (nativeMemberVOFromString != null) {
            systemInform.setVisibility(View.VISIBLE);
            systemInform.setOnClickListener(this);
        } else {
            systemInform.setVisibility(View.GONE);
        }
        if (setSwipe != null) {
            setSwipe.setRefreshing(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SetActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        onRefresh();
    }

    @Override
    public void getAccessNetSuccessData(String type, String searchDate) {
        // Only the "del" request is handled. An empty reply returns silently after the progress
        // dialog is dismissed, and an unparsable one shows a failure toast.
        if ("del".equals(type)) {
            //如果网络请求通了，就去掉进度条
            cancelProgress();
            //进行数据解析
            if (StringUtils2.isEmpty(searchDate)) {
                return;
            }
            ResultVO resultVO = XUtilsUtil.getResult(searchDate);
            if (resultVO == null) {
                showToast("账户删除失败", true);
                return;
            }
            if (resultVO.getCode() == 1) {
                // On success the dialog's button logs out, which clears the cached data and
                // finishes the activity.
                showBaseDialog("提示", "账户删除成功", null, false, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        exitLogin();
                        dialogInterface.dismiss();
                    }
                });
            } else {
                // On failure the server's description is shown as the toast.
                showToast(resultVO.getDesc(), true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file name across recreation, because the activity may be destroyed
        // while the camera app is in front.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to an empty name when none was saved.
        localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
    }

    /**
     * Listener for the avatar popup; it dismisses the popup first, then starts the gallery pick or
     * the camera permission flow.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if(menuWindow !=null && menuWindow.isShowing()){
                menuWindow.dismiss();
            }
            switch (v.getId()) {

                case R.id.btn_pick_photo:
                    Intent openAlbumIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(openAlbumIntent, FLAG_CHOOSE_IMG);
                    break;
                case R.id.btn_take_photo:
                    requestPermission(Manifest.permission.CAMERA);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void getIntentData() {

    }

    /**
     * Receives the message from clearData's background thread and closes the settings screen on
     * the looper it was given.
     */
    class SetMoreHandler extends Handler {

        public SetMoreHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancelProgress();
            String aliasMes = (String) msg.obj;
            setResult(RESULT_OK);
            finish();
        }
    }

    public static final int MSG_SET_ALIAS = 1001;
    private static final String TAG = "JPush";
    /**
     * Result of setting the push alias: code 0 is logged as success; on code 6002, a timeout, the
     * same alias is re-sent through mHandler after 60,000 ms if the network is connected. Other
     * codes are only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(TAG, "Set tag and alias success");
                    break;
                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 延迟 60 秒来调用 Handler 设置别名
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;
                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
            }
        }
    };

    /**
     * Created during construction on the main thread, so alias requests from clearData and the
     * delayed retries run on the UI thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
            }
        }
    };
}
