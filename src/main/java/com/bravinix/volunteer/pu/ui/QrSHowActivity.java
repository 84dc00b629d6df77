/*
 * Displays the user's QR code, which arrives as a Base64 string in the "userQR" extra, scaled to a
 * square the width of the screen. The image can also be saved to the photo album. The bitmap field
 * is shared by the display step, the save button and onDestroy, which recycles it. A progress
 * wheel stays visible until an image has been set.
 */
package com.bravinix.volunteer.pu.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.util.Base64Utils;
import com.bravinix.volunteer.pu.util.ImageUtil;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.view.ProgressWheel;
import com.umeng.analytics.MobclickAgent;

//我的二维码显示界面
public class QrSHowActivity extends BaseActivity {
    private String userQR;
    private TextView backTxt;
    private ImageView qrImg;
    private Bitmap bitmap;
    private Button saveQrBtn;
    private ProgressWheel progressWheel;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.qrshow);

        backTxt = (TextView) getViewById(R.id.backTxt);
        qrImg = (ImageView) getViewById(R.id.qrImg);
        saveQrBtn = (Button) getViewById(R.id.saveQrBtn);
        progressWheel = (ProgressWheel) getViewById(R.id.progressWheel);
    }

    @Override
    protected void setListener() {
        backTxt.setOnClickListener(this);
        saveQrBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initUser_QR(userQR);
    }

    @Override
    protected void getIntentData() {
        // 获取二维码信息
        userQR = getIntent().getStringExtra("userQR");
    }

    //初始化二维码
    public void initUser_QR(String resultInfo) {
        // An empty string shows a failure toast and returns early, so the progress wheel stays
        // visible and bitmap stays null.
        if (!StringUtils2.isEmpty2(resultInfo)) {
            bitmap = Base64Utils.stringtoBitmap(resultInfo);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Both targets use the screen width, so the result is square. A 300x300 code on a
            // 1080-pixel-wide screen gets scale 3.6 each way and becomes 1080x1080.
            int newWidth = getResources().getDisplayMetrics().widthPixels;
            int newHeight = getResources().getDisplayMetrics().widthPixels;
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // Applies the scale matrix with filtering on for smoother edges; the scaled copy
            // replaces the field used for display and saving.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    true);
            qrImg.setImageBitmap(bitmap);
        } else {
            showToast("个人二维码获取失败",true);
            return;
        }
        // Reached only after the image is set, so the wheel disappears once the code is shown.
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.backTxt:
                finish();
                break;
            case R.id.saveQrBtn:
                // Saves the scaled bitmap currently in the field under the name "qr"; the returned
                // boolean picks the success or failure toast.
                boolean flag = ImageUtil.addBitmapToAlbum(QrSHowActivity.this, bitmap,
                        "qr");
                if (flag) {
                    showToast("保存成功",false);
                } else {
                    showToast("保存失败",false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getAccessNetSuccessData(String successData, String netUrl) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixel memory when the screen closes; the null check covers
        // the case where no code was decoded.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

   	/** -----------------------------------umeng自带的统计------------------------------------------- */
  		@Override
  		protected void onResume() {
  			super.onResume();
  			// Page start/end and resume/pause are paired so MobclickAgent times this screen.
  			MobclickAgent.onPageStart("QrSHowActivity");
  			MobclickAgent.onResume(this);
  		}

  		@Override
  		protected void onPause() {
  			super.onPause();
  			MobclickAgent.onPageEnd("QrSHowActivity");
  			MobclickAgent.onPause(this);
  		}

}
