/*
 * Runs the splash screen and the startup update check, then routes the user to the next screen.
 * When the 2-second fade-in ends, it asks for storage permission on API 23 and later. On API 26
 * only, it also asks to install unknown apps. It then fetches the server version on a background
 * thread. A newer version opens an update dialog. The download thread writes a .tmp file, renames
 * it to .apk and reports through mHandler, and the package is installed only after a package-name
 * and signature check. Every other outcome ends in redirectTo, which asks the festival service
 * whether to open FestivalShow, CityChooseActivity or MainActivity, then finishes the activity.
 */
package com.bravinix.volunteer.pu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.FestivalsVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.UpdateVO;
import com.bravinix.volunteer.pu.ui.CityChooseActivity;
import com.bravinix.volunteer.pu.ui.FestivalShow;
import com.bravinix.volunteer.pu.ui.MainActivity;
import com.bravinix.volunteer.pu.util.HttpUtil;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.CustomAlertDialog;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;

public class AppStart extends BaseActivity {
 
    /**
     * Hidden by the version-check handler whatever the reply, so it only shows while the check is
     * in flight.
     */
    private LinearLayout linearLayout1;
    /**
     * Stays 0 when the package lookup in initView throws, so any positive server version code then
     * counts as newer.
     */
    private int curVersionCode;

    /**
     * Built lazily on the first showNoticeDialog call and reused afterwards, keeping the
     * description text from that first call.
     */
    private TextViewAlertDialog versionDialog;

    private UpdateVO mUpdate;
    private CustomAlertDialog downDialog;
    private Thread downLoadThread;
    /**
     * Percentage from 0 to 100, written by the download thread and read by mHandler case 1 on the
     * main thread.
     */
    private int progress;
    private ProgressBar mProgress;
    /**
     * Formatted total size such as "5.00MB"; tmpFileSize holds the bytes received so far in the
     * same format.
     */
    private String apkFileSize;
    private String tmpFileSize;
    private TextView mProgressText;
    /*存放apk文件路径*/
    private String savePath = "";
    /*存放apk文件全路径*/
    private String apkFilePath = "";
    /*存放下载或更新的临时的文件全路径*/
    private String tmpFilePath = "";
    /**
     * Source of the download in mdownApkRunnable; the installed file must still pass
     * isSignedAsThisApp.
     */
    private String apkUrl = "https://www.volunteer-app.example/apk/pu_volunteer.apk";
    private FrameLayout adsParent;
    /*取消下载*/
    private boolean interceptFlag;// 用户取消下载

    /**
     * Created on the main thread while the activity is constructed, so the download thread can
     * post here to touch views. What 0 means there is no storage path, 1 is progress, 2 is a
     * renamed file ready to install, and 3 is a download exception.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    downDialog.dismiss();
                    showToast("无法下载安装文件，请检查SD卡是否挂载",false);
                    break;
                // 正在下载
                case 1:
                    // 设置进度条位置
                    mProgress.setProgress(progress);
                    mProgressText.setText(tmpFileSize + "/" + apkFileSize);
                    break;
                case 2:
                    downDialog.dismiss();
                    // 装载安装包
                    installApk();
                    break;
                case 3:
                    // The cancel button already calls redirectTo, so skipping it here after a
                    // cancel prevents routing twice.
                    if (!interceptFlag) {
                        downDialog.dismiss();
                        redirectTo();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 每页有强制跳过页的界面，点击完强制跳过后，不允许再进行跳转
     * 否则会导致出现两次跳转
     */
    public boolean canJumpImmediately = false;
    /**
     * 下载最新版的apk
     */
    private Runnable mdownApkRunnable = new Runnable() {
        public void run() {
            try {
                /*下载的apk文件名和临时文件名，只有后缀不同（apk / tmp）*/
                String apkFileName = "volunteer_pu_" + new Date().getTime() + ".apk";
                String tmpFileName = "volunteer_pu_" + new Date().getTime() + ".tmp";
                /* sdcard目录下的路径 */
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    /*在sdcard中创建文件夹*/
                    System.out.println("===================true======");
                    // The folder is VolunteerApp under the external storage root, created with
                    // mkdirs when it is absent.
                    savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "VolunteerApp" + "/";//文件保存路径
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    /*设置apk文件全路径*/
                    apkFilePath = savePath + apkFileName;
                    /*设置存放下载或更新的临时的文件全路径*/
                    tmpFilePath = savePath + tmpFileName;
                } else {
                    // With no mounted storage the paths keep their earlier values; on a first
                    // attempt apkFilePath is still the initial empty literal, so the check below
                    // posts message 0.
                    System.out.println("===================false======");
                }

                if (apkFilePath != null && apkFilePath != "") {
                    /*点击确定下载后，有可能此时已经存在该文件了，直接执行安装跳过下载过程*/
                    File file = new File(apkFilePath);
                    if (file.exists()) {
                        downDialog.dismiss();
                        installApk();
                    } else {
                        /*设置当前下载的临时文件路径完整路径*/
                        file = new File(tmpFilePath);
                        // Opened before the inner try so its finally always closes it; a
                        // FileNotFoundException here reaches the outer catch and posts message 3.
                        FileOutputStream fos = new FileOutputStream(file);
                        HttpURLConnection conn = null;
                        InputStream is = null;
                        try {
                        URL url = new URL(apkUrl);
                        conn = (HttpURLConnection) url
                                .openConnection();
                        conn.connect();

                        /* 获取文件大小 */
                        int length = (int) conn.getContentLength();
                        /* 创建输入流 */
                        is = conn.getInputStream();
                        DecimalFormat df = new DecimalFormat("0.00");
                        /*设置下载后显示的大小总数*/
                        apkFileSize = df.format((float) length / 1024 / 1024) + "MB";

                        int count = 0;
                        byte buf[] = new byte[1024];

                        // Reads at most 1024 bytes per pass and posts message 1 on every pass, so
                        // the progress view updates on the main thread. The loop ends at end of
                        // stream or when the cancel button sets interceptFlag.
                        do {
                            int numread = is.read(buf);
                            /*保存完成的字节数*/
                            count += numread;
                            /*设置显示下载到进度条的文件大小字符串*/
                            tmpFileSize = df.format((float) count / 1024 / 1024) + "MB";
                            /* 计算进度条位置 */
                            progress = (int) (((float) count / length) * 100);

                            /* 更新进度 */
                            mHandler.sendEmptyMessage(1);
                            /*  下载完成后保存临时文件，不进行安装 */
                            if (numread <= 0) {
                                // The .apk name appears only after the whole stream is written,
                                // and message 2 is posted only when this rename succeeds.
                                if (file.renameTo(new File(apkFilePath))) {
                                /* 下载完成通知安装 */
                                    mHandler.sendEmptyMessage(2);
                                }
                                break;
                            }
                            fos.write(buf, 0, numread);
                            // 用户取消下载则终止后续下载操作
                        } while (!interceptFlag);

                        } finally {
                            try {
                                fos.close();
                            } finally {
                                if (is != null) {
                                    is.close();
                                }
                                if (conn != null) {
                                    conn.disconnect();
                                }
                            }
                        }

                    }
                } else {
                    /*文件存储路径为空则发送页面提示信息*/
                    mHandler.sendEmptyMessage(0);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(3);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(3);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(3);
            }
        }
    };
 
    @Override
    protected void initView(Bundle savedInstanceState) {
        View view = View.inflate(this, R.layout.start, null);
        setContentView(view);
        linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
        Util.getApp().getScreenHW();
        try {
            // versionCode is compared with the server value in checkAppUpdate.
            curVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view fades from 30% to full opacity over 2000 ms, and the permission and update
        // chain starts only when the fade ends.
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(2000);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Runtime permission requests exist from API 23. Request code 200 ties the result
                // to the two annotated methods below.
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionGen.needPermission(AppStart.this, 200, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    checkIsAndroidO();
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
        adsParent = (FrameLayout) findViewById(R.id.frame);
    }

    /**
     * Once storage access is granted, the flow goes on to the API 26 install-permission check.
     */
    @PermissionSuccess(requestCode = 200)
    public void successWriteExternalStorage() {
        checkIsAndroidO();
    }

    /**
     * 访问外部数据权限被拒绝
     */
    @PermissionFail(requestCode = 200)
    public void failWriteExternalStorage() {
        // Without storage access there is nowhere to save a download, so the update check is
        // skipped and the flow goes straight to routing.
        redirectTo();
    }

    private void checkIsAndroidO() {
        // Only API 26 exactly is checked here; every other version goes straight to
        // checkAppUpdate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {//8.0特殊处理
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                checkAppUpdate();
            } else {//请求安装未知应用来源的权限
                PermissionGen.needPermission(AppStart.this, 300,
                        Manifest.permission.REQUEST_INSTALL_PACKAGES);
            }
        } else {
            checkAppUpdate();
        }
    }

    /**
     * Request code 300 matches the REQUEST_INSTALL_PACKAGES request in checkIsAndroidO.
     */
    @PermissionSuccess(requestCode = 300)
    public void successInstall() {
        checkAppUpdate();
    }

    @PermissionFail(requestCode = 300)
    public void failInstall() {
        // When the install permission is denied, no update is offered and routing continues.
        redirectTo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 交给PermissionGen分发到带注解的方法
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 点击闪屏，跳过页面
     */
    private void jumpWhenCanClick() {
        System.out.println("SplashActivity============================this.hasWindowFocus():" + this.hasWindowFocus());
        // The first call only arms the flag; a second call routes the user, using
        // SPUtils.isFirstSetup to choose the screen, and then finishes.
        if (canJumpImmediately ) {
            if (SPUtils.isFirstSetup()) {
                startActivity(new Intent(this, CityChooseActivity.class));
            }else{
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } else {
            canJumpImmediately = true;
        }
    }

    /**
     * 首次启动跳转到选择城市页面，否则跳转到首页
     */
    private void jump() {
        // Uses the same first-setup choice as the festival fallback branches, with no network
        // request.
        if (SPUtils.isFirstSetup()) {
            startActivity(new Intent(this, CityChooseActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }



    /**
     * 在需要判断节日的情况下，还需要判断跳转到哪里
     */
    private void redirectTo() {
        // Every path that does not install an update funnels through this method, so the festival
        // request decides the final screen.
        festivalXUtilsPost();
    }

    /**
     * 判断是否有节日
     */
    private void festivalXUtilsPost() {
        RequestParams params = new RequestParams();
        // The city filter is sent only when a last chosen area is stored; otherwise the request
        // goes out with no parameters.
        if(SPUtils.getChooseArea("last") != null){
            params.addQueryStringParameter("city", SPUtils.getChooseArea("last"));
        }
        MyHttpUtils utils = new MyHttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, "https://www.volunteer-app.example/services/festival-list.action", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // On success the map holds a ResultVO under "result" and a LinkedList of
                    // FestivalsVO under "festivalsList".
                    HashMap<Object, Object> map = XUtilsUtil.getFestivalsVO(responseInfo.result);
                    Intent intent = null;
                    if (map != null) {
                        int result = ((ResultVO) map.get("result")).getCode();
                        LinkedList<FestivalsVO> festivalsList = (LinkedList<FestivalsVO>) map.get("festivalsList");
                        // Code 1 means a festival list was returned and code 0 means none. Any
                        // other code starts no activity and does not finish this one.
                        if (result == 1) {
                            FestivalsVO festivalsVO = festivalsList.get(0);
                            // Only the first festival is considered. It is shown only with status
                            // 1 and an image uri free of the characters isValidRequestUri reports;
                            // otherwise the usual first-setup routing applies.
                            if (festivalsVO.getStatus() == 1 && !Util.isValidRequestUri(festivalsVO.getImg())) {
                                // 节日内容
                                intent = new Intent(AppStart.this, FestivalShow.class);
                                intent.putExtra("FestivalsVO", festivalsVO);
                                startActivity(intent);
                            } else {
                                if (SPUtils.isFirstSetup()) {
                                    // 选择城市页面
                                    intent = new Intent(AppStart.this, CityChooseActivity.class);
                                    startActivity(intent);
                                } else {
                                    // 首页
                                    intent = new Intent(AppStart.this, MainActivity.class);
                                    startActivity(intent);
                                }
                            }
                            // The splash is finished on both the festival branch and the default
                            // branch, so Back does not return to it.
                            AppStart.this.finish();
                        } else if (result == 0) {
                            if (SPUtils.isFirstSetup()) {
                                // 选择城市页面
                                intent = new Intent(AppStart.this, CityChooseActivity.class);
                                startActivity(intent);
                            } else {
                                // 首页
                                intent = new Intent(AppStart.this, MainActivity.class);
                                startActivity(intent);
                            }
                            AppStart.this.finish();
                        }

                    }else{
                        if (SPUtils.isFirstSetup()) {
                            // 选择城市页面
                            intent = new Intent(AppStart.this, CityChooseActivity.class);
                            startActivity(intent);
                        } else {
                            // 首页
                            intent = new Intent(AppStart.this, MainActivity.class);
                            startActivity(intent);
                        }
                        AppStart.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (SPUtils.isFirstSetup()) {
                        // 选择城市页面
                        Intent intent = new Intent(AppStart.this, CityChooseActivity.class);
                        startActivity(intent);
                    } else {
                        // 首页
                        Intent intent = new Intent(AppStart.this, MainActivity.class);
                        startActivity(intent);
                    }
                    AppStart.this.finish();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (SPUtils.isFirstSetup()) {
                    // 选择城市页面
                    Intent intent = new Intent(AppStart.this, CityChooseActivity.class);
                    startActivity(intent);
                } else {
                    // 首页
                    Intent intent = new Intent(AppStart.this, MainActivity.class);
                    startActivity(intent);
                }
                AppStart.this.finish();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });

    }

    /**
     * The version request runs on a new thread and posts to a handler made on the calling thread.
     * The field what is 1 with the UpdateVO on success, and 0 on any exception.
     */
    public void checkAppUpdate() {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                linearLayout1.setVisibility(View.GONE);
                if (msg.what == 1) {
                    mUpdate = (UpdateVO) msg.obj;
                    if (mUpdate != null) {
                        System.out.println("curVersionCode ===::" + curVersionCode + "data versionCode===::" + mUpdate.getVersionCode());
                        //是否需要更新
                        if (curVersionCode < mUpdate.getVersionCode()) {
                            // Only this exact server code clears the stored member and sets the
                            // org id to 0 before the dialog.
                            if (mUpdate.getVersionCode() == 83) {
                                Util.getApp().setNativeMemberVO(null);//重新登录
                                Util.getApp().setOrgId(0);
                            }
                            showNoticeDialog(mUpdate);
                        } else {
                            redirectTo();
                        }
                    } else {
                        redirectTo();
                    }
                } else {
                    redirectTo();
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    UpdateVO data = HttpUtil.checkVersion("https://www.volunteer-app.example/services/search-android-version.action", null);
                    // A null result still sets what to 1; the null check in the handler then
                    // routes without a dialog.
                    msg.what = 1;
                    msg.obj = data;
                } catch (Exception e) {
                    msg.what = 0;
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Not cancellable, so the user must pick "later", which routes on, or "update now", which
     * opens the download dialog.
     */
    private void showNoticeDialog(UpdateVO data) {
        if (versionDialog == null) {
            versionDialog = new TextViewAlertDialog(this, "软件版本更新", "以后再说", "立即更新", data.getDesc(), new View.OnClickListener() {
                public void onClick(View v) {
                    switch (v.getId()) {
                        // 稍后再说
                        case R.id.dialogLeftBtn:
                            versionDialog.dismiss();
                            redirectTo();
                            break;
                        //立即更新
                        case R.id.dialogRightBtn:
                            versionDialog.dismiss();
                            // 显示下载对话框
                            showDownloadDialog();
                            break;
                        default:
                            break;
                    }
                }
            });
            versionDialog.setCancelable(false);
        }
        versionDialog.show();
    }

    /**
     * 当前版本需要更新，就开始更新
     */
    private void showDownloadDialog() {
        // Builds a new dialog and progress views on each call; mHandler case 1 writes into these
        // fields.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
        mProgressText = (TextView) view
                .findViewById(R.id.update_progress_text);
        downDialog = new CustomAlertDialog(
                this, "正在下载新版本", "取消", null, view,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialogLeftBtn) {
                            downDialog.dismiss();
                            // The flag is set before routing, so the download loop stops after its
                            // current write and mHandler case 3 does not route a second time.
                            interceptFlag = true;
                            redirectTo();
                        }
                    }
                });
        downDialog.setCancelable(false);

        downDialog.show();
        // 下载包
        downloadApk();
    }

    /**
     * 下载包
     */
    private void downloadApk() {
        // Each call starts a separate thread running the same runnable.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * 安装包
     */
    private void installApk() {
        // Called from mHandler case 2 and directly from the download thread when the .apk already
        // exists; a missing file returns without routing.
        File apkfile = new File(apkFilePath);
        if (!apkfile.exists()) {
            return;
        }
        // A failed check deletes the file and routes normally instead of opening the installer.
        if (!isSignedAsThisApp(apkfile)) {
            apkfile.delete();
            redirectTo();
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(this, "com.bravinix.volunteer.pu.fileprovider", apkfile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//一定不能少，否则安装失败
            i.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkfile),
                    "application/vnd.android.package-archive");
        }
        startActivity(i);
        // The splash is finished so the installer is not left over a screen that is still waiting.
        finish();
    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean isSignedAsThisApp(File apkfile) {
        // The archive must carry the same package name and the same set of signatures as the
        // installed app. Sets make the order irrelevant, empty or missing signatures fail, and any
        // exception returns false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo current = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (current.signatures == null || current.signatures.length == 0) {
                return false;
            }
            Set<Signature> archiveSigs = new HashSet<Signature>(Arrays.asList(archive.signatures));
            Set<Signature> currentSigs = new HashSet<Signature>(Arrays.asList(current.signatures));
            return archiveSigs.equals(currentSigs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void getAccessNetSuccessData(String data, String type) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session analytics are paired with the end calls in onPause.
        MobclickAgent.onPageStart("AppStart");
        MobclickAgent.onResume(this);
        // jumpWhenCanClick runs only when onResume arrives while the flag is already true, meaning
        // no onPause came in between.
        if (canJumpImmediately ) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AppStart");
        MobclickAgent.onPause(this);
        // Cleared on pause, so the next onResume only re-arms the flag and does not jump.
        canJumpImmediately = false;
    }
}
