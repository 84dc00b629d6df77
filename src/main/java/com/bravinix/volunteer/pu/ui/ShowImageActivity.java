/*
 * Shows one remote image full screen in a zoomable PhotoView and can save it to external storage.
 * getIntentData reads "imageUrl". processLogic asks BitmapUtils for that URL with the screen size
 * appended, turns load progress into a 0–360 wheel value, and reveals the download button only
 * when the bitmap arrives. The download button starts an HttpUtils download into the BitmapSaveSD
 * directory and then asks the media scanner to pick up the file. The handler for that download is
 * kept so that onDestroy can cancel it.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.util.BitmapSaveSD;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.view.ProgressWheel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片放大显示
 */
public class ShowImageActivity extends BaseActivity {
    private PhotoView image;
    private ProgressWheel progressWheel;
    private String imageUrl;
    private ImageView downBtn;
    private HttpUtils http;
    /**
     * Holds the in-flight save so onDestroy can cancel it. It stays null until the first download
     * tap.
     */
    private HttpHandler<File> downloadHandler;

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        // The requested address is imageUrl plus a suffix carrying the app's screen width and
        // height, which are read after the getScreenHW call made in initView.
        bitmapUtils.display(image,imageUrl+"?imageView/2/w/"+Util.getApp().getScreenWidth()+"/h/"+Util.getApp().getScreenHeight()
                , new BitmapLoadCallBack<View>() {

                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                        progressWheel.setVisibility(View.GONE);
                        // The download button only appears after a successful load, so saving is
                        // offered only for images that displayed.
                        downBtn.setVisibility(View.VISIBLE);
                        ((PhotoView) container).setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable) {
                        progressWheel.setVisibility(View.GONE);
                        // On failure a bundled placeholder is shown and the download button stays
                        // hidden.
                        downBtn.setVisibility(View.GONE);
                        ((PhotoView) container).setImageResource(R.mipmap.icon_demo);

                    }

                    @Override
                    public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
                        // Maps bytes loaded onto a full circle: 512 of 1024 bytes gives
                        // 360*512/1024 = 180. The multiply happens in long arithmetic before the
                        // divide, so the fraction is not lost to integer division.
                        progressWheel.setProgress((int)((360*current)/total));
                        super.onLoading(container, uri, config, total, current);
                    }
                });
    }

    @Override
    protected void getIntentData() {
        Bundle extras = getIntent().getExtras();
        // The extra is read without a default, and imageUrl is used both for display and for the
        // download.
        imageUrl = extras.getString("imageUrl");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        /* 初始化自定义提示框 */
        setContentView(R.layout.show_image_activity);
        http = new HttpUtils();
        Util.getApp().getScreenHW();
        image = (PhotoView) getViewById(R.id.photoview);
        progressWheel = (ProgressWheel) getViewById(R.id.progressWheel);
        downBtn = (ImageView) getViewById(R.id.downBtn);
        downBtn.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void getAccessNetSuccessData(String datas, String methodName) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.downBtn:
                // 下载图片
                if(BitmapSaveSD.checkSDCard()){
                    // The target file name is derived from the URL by BitmapSaveSD and placed in
                    // that class's directory.
                    String path = BitmapSaveSD.getDirectory() + BitmapSaveSD.convertUrlToFileName2(imageUrl);
                    downloadHandler = http.download(imageUrl,path,false,false, new RequestCallBack<File>() {
                        @Override
                        public void onStart() {
                            showProgress("保存中,请稍候...",true,false,null);
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            cancelProgress();
                            Toast.makeText(getBaseContext(), "保存路径:"+responseInfo.result.getPath(), Toast.LENGTH_SHORT).show();
                            // From API 19 the single saved file is handed to the media scanner.
                            // Older versions get a media-mounted broadcast for the whole external
                            // storage root instead.
                            if(Build.VERSION.SDK_INT >=19){
                                File file =new File(responseInfo.result.getPath());
                                try {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(file);
                                    intent.setData(uri);
                                    sendBroadcast(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else{
                                sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_MOUNTED,
                                        Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            cancelProgress();
                            // The library's failure message is shown as is. The progress dialog is
                            // closed first in both outcomes.
                            Toast.makeText(getBaseContext(),s, Toast.LENGTH_SHORT).show();
                        }

                    });




                }else{
                    showToast("无sd卡，无法保存", true);
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowImageActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowImageActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (downloadHandler != null) {
            // Cancelling stops the save from continuing after the screen is gone, and nulling the
            // field guards against a second cancel.
            downloadHandler.cancel();
            downloadHandler = null;
        }
        super.onDestroy();
    }
}
