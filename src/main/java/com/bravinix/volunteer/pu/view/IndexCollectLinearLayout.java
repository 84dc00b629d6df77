/*
 * Shows a collection entry as a title over a full-width background image loaded through xUtils
 * BitmapUtils. The image URL gets a size query carrying the screen width. When loading completes,
 * the callback resizes the ImageView to the screen width minus side margins, keeps the bitmap's
 * aspect ratio, and then sets the bitmap.
 */
package com.bravinix.volunteer.pu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.CollectVO;
import com.bravinix.volunteer.pu.util.DensityUtil;

import m.framework.utils.Utils;

public class IndexCollectLinearLayout extends LinearLayout {
    private ImageView bgImg;
    private TextView titleText;

    public IndexCollectLinearLayout(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndexCollectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexCollectLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Found after inflation; setData needs both views to be present.
        bgImg = (ImageView) findViewById(R.id.bgImg);
        titleText = (TextView) findViewById(R.id.titleText);
        super.onFinishInflate();
    }

    public void setData(BitmapUtils bitmapUtils, CollectVO vo) {
        // The title is set at once, while the image arrives later through the callback below.
        titleText.setText(vo.getTitle());
        //通过图片地址参数按屏幕宽度控制返回尺寸
        bitmapUtils.display(bgImg, vo.getImg() + "?imageView2/2/w/" + Utils.getScreenWidth(getContext()),
                new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                                BitmapDisplayConfig config, BitmapLoadFrom from) {
                        //设置高度
                        int h = bitmap.getHeight();
                        int w = bitmap.getWidth();
                        //屏幕宽度不小于720像素时距离两边10dp,否则5dp
                        int padding = getResources().getDisplayMetrics().widthPixels >= 720 ? 10 : 5;
                        // The margin is converted from dp by DensityUtil.DipToPixels and
                        // subtracted from both sides.
                        int imageViewWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.DipToPixels(getContext(), padding) * 2;


                        // The height keeps the bitmap's aspect ratio. For example, on a 1080 px
                        // screen where 10 dp converts to 30 px, the width is 1020, and a 540x300
                        // bitmap gives 1020 / 540 * 300 = 566.67, truncated to 566.
                        int imageViewHeight = (int) (imageViewWidth * 1d / (double) w * (double) h);
                        // RelativeLayout params, matching a RelativeLayout parent of bgImg.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                imageViewWidth, imageViewHeight);

                        container.setLayoutParams(params);
                        ((ImageView) container).setImageBitmap(bitmap);
                    }

                    // A failed load leaves bgImg's image and size unchanged.
                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable) {

                    }

                });
    }


}
