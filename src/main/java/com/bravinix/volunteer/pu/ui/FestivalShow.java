/*
 * Shows a festival splash image, then moves on to the app's first real screen. The FestivalsVO
 * arrives as an intent extra, initView binds the image and progress views, and processLogic starts
 * an xUtils BitmapUtils download of the festival image URL into the ImageView. While bytes arrive,
 * the ProgressWheel shows progress. Once the image loads, the wheel is hidden and the image fades
 * in over one second. When the fade ends, the app opens CityChooseActivity on first setup or
 * MainActivity otherwise, and closes this screen. If loading fails, tapping the wheel starts the
 * download again.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.FestivalsVO;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.view.ProgressWheel;
import com.umeng.analytics.MobclickAgent;

/**
 * 节日闪屏
 */
public class FestivalShow extends BaseActivity {
    /**
     * Read from the "FestivalsVO" extra; loadImag dereferences it without a check, so the
     * launching screen must supply it.
     */
    private FestivalsVO festivalsVO;
    private ImageView img;
    /**
     * Created in processLogic before the first loadImag call; a retry from onClick reuses this
     * same instance.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Serves as the download progress indicator and, after a failed load, as the tap target that
     * retries it.
     */
    private ProgressWheel progressWheel;
    public boolean canJumpImmediately = false;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        festivalsVO = (FestivalsVO) intent.getSerializableExtra("FestivalsVO");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.festival_show);
        img = (ImageView) getViewById(R.id.showImg);
        progressWheel = getViewById(R.id.progressWheel);
    }

    private void jumpWhenCanClick() {
        System.out.println("SplashActivity============================this.hasWindowFocus():" + hasWindowFocus());
        if (canJumpImmediately == true) {
            if (SPUtils.isFirstSetup()) {
                startActivity(new Intent(FestivalShow.this, CityChooseActivity.class));
            } else {
                startActivity(new Intent(FestivalShow.this, MainActivity.class));
            }
            this.finish();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FestivalShow"); //统计页面
        MobclickAgent.onResume(FestivalShow.this);       //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FestivalShow"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(FestivalShow.this);
        canJumpImmediately = false;

    }

    private void jump() {
        if (SPUtils.isFirstSetup()) {
            startActivity(new Intent(FestivalShow.this, CityChooseActivity.class));
        } else {
            startActivity(new Intent(FestivalShow.this, MainActivity.class));
        }
        this.finish();
    }

    @Override
    protected void setListener() {
        progressWheel.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // BitmapUtils must exist before loadImag runs, because display is called on it straight
        // away.
        bitmapUtils = new BitmapUtils(this);
        loadImag(festivalsVO);
    }

    private void loadImag(FestivalsVO festivalsVO) {
        System.out.println(getLocalClassName() + "===========================" + festivalsVO.getImg());
        // The image is fetched asynchronously, and the callback below reports completion, failure
        // and progress back to this screen.
        bitmapUtils.display(img, festivalsVO.getImg(), new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                ImageView iv = (ImageView) view;
                iv.setImageBitmap(bitmap);
                progressWheel.setVisibility(View.GONE);
                // Fades from 30% to full opacity over 1000 ms; the screen only moves on when this
                // ends, so the duration sets how long the loaded image stays visible.
                AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
                aa.setDuration(1000);
                iv.startAnimation(aa);
                aa.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When SPUtils reports a first setup, the user goes to pick a city;
                        // otherwise they go straight to the main screen. finish then removes the
                        // splash, so Back cannot return to it.
                        if (SPUtils.isFirstSetup()) {
                            Intent intent1 = new Intent(FestivalShow.this, CityChooseActivity.class);
                            startActivity(intent1);
                        } else {
                            Intent intent2 =new Intent(FestivalShow.this, MainActivity.class);
                            startActivity(intent2);
                        }
                        FestivalShow.this.finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onLoadFailed(View view, String s, Drawable drawable) {
                // Only a toast is shown; the wheel stays visible and clickable, and a tap on it
                // reaches the reload in onClick that the message asks for.
                showToast("图片加载失败，点击重新加载！", false);
            }

            @Override
            public void onLoading(View view, String s, BitmapDisplayConfig bitmapDisplayConfig, long total, long current) {
                // Maps bytes to degrees of a circle, for example 512 of 1024 bytes gives
                // 512*360/1024 = 180. Multiplying before dividing keeps the integer result from
                // staying 0 until the download finishes.
                progressWheel.setProgress((int) (current * 360 / total));
                super.onLoading(view, s, bitmapDisplayConfig, total, current);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.progressWheel:
                // Retry path: the whole load runs again with the same festival data.
                loadImag(festivalsVO);
                break;
        }
    }

    @Override
    public void getAccessNetSuccessData(String url, String responseInfo) {

    }
}
