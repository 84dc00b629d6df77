/*
 * Shows a swipeable gallery of the images listed in the launching intent, opening at the requested
 * index and keeping the current page across activity recreation. The intent's "type" extra selects
 * how each page is filled. With 1, a page loads a screen-sized copy of a remote image through the
 * shared BitmapUtils, showing download progress on a wheel, and then reveals a button that saves
 * the full image to external storage and asks the media scanner to index it. With any other value,
 * each entry is decoded as a local file through Bimp. The adapter reads the activity's
 * bitmapUtils, http and type fields, and onDestroy cancels the last download it started.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bravinix.volunteer.pu.util.addpic.Bimp;
import com.bravinix.volunteer.pu.util.addpic.HackyViewPager;
import com.bravinix.volunteer.pu.util.addpic.PageIndicator;
import com.bravinix.volunteer.pu.view.ProgressWheel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片查看器
 */
public class ImagePagerActivity extends BaseActivity {

    /**
     * Bundle key for the page index saved in onSaveInstanceState and read back in processLogic.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Intent extra keys: the image list, the starting index (default 0) and the display mode
     * (default 0).
     */
    private static final String IMAGES = "images";
    private static final String IMAGE_POSITION = "image_index";

    private static final String TYPE = "type";
    HackyViewPager pager;
    PageIndicator mIndicator;
    private int pagerPosition; //查看的图片下标
    private ArrayList<String> imageUrls; //集合
    private BitmapUtils bitmapUtils;
    private HttpUtils http;
    /**
     * Handle of the most recently started download; each button tap overwrites it, so onDestroy
     * can cancel only the last one.
     */
    private HttpHandler handlerH;

    private int type = 0; //0不能下载 1能下载

    @Override
    protected void getIntentData() {
        // Requires the intent to carry extras, since bundle is dereferenced without a null check.
        Bundle bundle = this.getIntent().getExtras();
        // Unchecked cast; the list must be present because the adapter's getCount calls size() on
        // it.
        imageUrls = (ArrayList<String>) bundle.get(IMAGES);
        pagerPosition = bundle.getInt(IMAGE_POSITION, 0);

        type = bundle.getInt(TYPE, 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ac_image_pager);
        pager = getViewById(R.id.pager);
        mIndicator=getViewById(R.id.indicator);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Shared by every page in remote mode; the demo icon stands in while loading and after a
        // failed load.
        bitmapUtils = new BitmapUtils(ImagePagerActivity.this);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);
        // RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel, which halves
        // bitmap memory for large photos.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        http=new HttpUtils();
        // A saved position takes precedence over the intent's index, so a rotation keeps the page
        // the user was on.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        // Created after bitmapUtils and http are set, because instantiateItem uses both; pager and
        // mIndicator must already be bound by initView.
        pager.setAdapter(new ImagePagerAdapter(imageUrls,this));
        pager.setCurrentItem(pagerPosition);

        mIndicator.setViewPager(pager);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getAccessNetSuccessData(String what, String value) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so processLogic can restore it when the activity is recreated.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ImagePagerActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ImagePagerActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels a download that may still be running so its callbacks do not show progress or
        // toasts for a finished activity.
        if (handlerH != null) {
            handlerH.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds one page per list entry and drops it when the pager discards it; the inflated layout
     * itself serves as the page key.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> images;
        private LayoutInflater inflater;

        ImagePagerAdapter(ArrayList<String> images,Context context) {
            this.images = images;
            this.inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // attachToRoot is false because the layout is added to the container explicitly at the
            // end of this method.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);

            final PhotoView iv = (PhotoView) imageLayout.findViewById(R.id.image);
            if(type==1){
                final ProgressWheel progressWheel=(ProgressWheel) imageLayout.findViewById(R.id.progressWheel);
                final ImageView down=(ImageView)imageLayout.findViewById(R.id.downBtn);
                down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without external storage there is no target directory, so the tap only
                        // shows a toast.
                        if (!BitmapSaveSD.checkSDCard()) {
                            showToast("无sd卡，无法保存",true);
                            return;
                        }
                        // Downloads the plain URL, without the resize query used for display, to a
                        // file named from the URL inside the storage directory.
                        handlerH = http.download(images.get(position),
                                BitmapSaveSD.getDirectory()+BitmapSaveSD.convertUrlToFileName2(images.get(position)),
                                false, false, new RequestCallBack<File>() {
                                    @Override
                                    public void onStart() {
                                        showProgress("保存中,请稍候...", true, false, null);
                                        super.onStart();
                                    }
                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        cancelProgress();
                                        Toast.makeText(getBaseContext(),"保存路径:" + responseInfo.result.getPath(), Toast.LENGTH_SHORT).show();
                                        // From API 19 apps may no longer broadcast
                                        // ACTION_MEDIA_MOUNTED, so only the single saved file is
                                        // scanned there; older versions rescan the whole external
                                        // storage root.
                                        if (Build.VERSION.SDK_INT >= 19) {
                                            File file = new File(responseInfo.result.getPath());
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                Uri uri = Uri.fromFile(file);
                                                intent.setData(uri);
                                                sendBroadcast(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                                    Uri.parse("file://"
                                                            + Environment.getExternalStorageDirectory())));
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        cancelProgress();
                                        Toast.makeText(getBaseContext(),msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
                // Requests the image with the screen size appended as a query; on a 1080x1920
                // screen the URL ends in "?imageView/2/w/1080/h/1920".
                bitmapUtils.display(iv,
                        images.get(position) + "?imageView/2/w/"+Util.getApp().getScreenWidth()+"/h/"+Util.getApp().getScreenHeight(),new BitmapLoadCallBack<View>() {
                            @Override
                            public void onLoadCompleted(View view, String s, Bitmap bitmap,  BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                                // The download button appears only after a successful load.
                                progressWheel.setVisibility(View.GONE);
                                down.setVisibility(View.VISIBLE);
                                ((PhotoView)view).setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadFailed(View view, String s, Drawable drawable) {
                                progressWheel.setVisibility(View.GONE);
                                // After a failed load the button stays hidden and the demo icon is
                                // shown instead.
                                down.setVisibility(View.GONE);
                                ((PhotoView)view).setImageResource(R.mipmap.icon_demo);
                            }

                            @Override
                            public void onLoading(View view, String url, BitmapDisplayConfig config,
                                                  long total, long current) {
                                progressWheel.setVisibility(View.VISIBLE);
                                // Converts bytes to wheel degrees; 512 of 2048 bytes gives
                                // 512*360/2048 = 90. The long multiplication cannot overflow int
                                // before the division.
                                progressWheel.setProgress((int) (current*360/total));
                                super.onLoading(view, url, config, total, current);
                            }
                        });
            }else{
                try {
                    // Local mode decodes the entry as a file path; on IOException the page stays
                    // blank and only the stack trace is printed.
                    iv.setImageBitmap(Bimp.revitionImageSize(images.get(position)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches a page view to its key by identity, which works because instantiateItem
            // returns the layout it adds.
            return view.equals(object);
        }


        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved; the page position is kept by the activity's own saved
            // state.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }
}
