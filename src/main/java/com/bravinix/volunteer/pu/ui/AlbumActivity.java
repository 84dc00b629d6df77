/*
 * Shows device photos in a grid and lets the user toggle them into the shared static list
 * Bimp.tempSelectBitmap, capped at PublicWay.num. processLogic loads image buckets through
 * AlbumHelper, builds dataList and wires the grid adapter. initListener updates the shared list
 * and the "(n/max)" label on each toggle. isShowOkBt enables or disables the ok and preview
 * buttons by whether anything is selected. Finishing, cancelling, or a RESULT_OK from the folder
 * screen all just close this screen, since the selection lives in the static list rather than in a
 * result. A broadcast with action "data.broadcast.action" refreshes the grid while the screen
 * exists.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.util.addpic.AlbumGridViewAdapter;
import com.bravinix.volunteer.pu.util.addpic.AlbumHelper;
import com.bravinix.volunteer.pu.util.addpic.Bimp;
import com.bravinix.volunteer.pu.util.addpic.ImageBucket;
import com.bravinix.volunteer.pu.util.addpic.ImageItem;
import com.bravinix.volunteer.pu.util.addpic.PublicWay;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册界面
 */
public class AlbumActivity extends BaseActivity {
    private GridView gridView;
    private AlbumGridViewAdapter gridImageAdapter;
    private AlbumHelper helper;

    private Button back;
    private Button cancel;
    private Button preview;

    /**
     * Decoded from the no-pictures image in initView; contentList holds the buckets loaded in
     * processLogic.
     */
    public static Bitmap bitmap;
    public static List<ImageBucket> contentList;
    private Intent intent;
    private Context mContext;

    private TextView tv;
    private Button okButton;

    /**
     * Its positions match the adapter positions that item clicks report.
     */
    private ArrayList<ImageItem> dataList;

    /**
     * Registered in initView and unregistered in onDestroy; each broadcast redraws the grid from
     * the current lists.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            gridImageAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void getIntentData() {
        // Reused by the back and preview listeners, which change its target class and extras
        // before starting it.
        intent = getIntent();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.plugin_camera_album);
        mContext = this;
        IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
        registerReceiver(broadcastReceiver, intentFilter);

        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.plugin_camera_no_pictures);
        back = (Button) getViewById(R.id.back);
        cancel = (Button) getViewById(R.id.cancel);
        preview = (Button) getViewById(R.id.preview);
        gridView = (GridView) getViewById(R.id.myGrid);
        tv = (TextView) getViewById(R.id.myText);
        okButton = (Button) getViewById(R.id.ok_button);
    }

    @Override
    protected void setListener() {
        cancel.setOnClickListener(new CancelListener());
        back.setOnClickListener(new BackListener());
        preview.setOnClickListener(new PreviewListener());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        contentList = helper.getImagesBucketList(false);
        dataList = new ArrayList<ImageItem>();
        // If a bucket is named exactly "Camera", dataList ends up holding only that bucket;
        // otherwise it gathers every bucket in order. Example: with buckets [Screenshots, Camera,
        // Downloads], Screenshots is added, then cleared at Camera, and Downloads is never
        // reached.
        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i).bucketName.equals("Camera")) {
                if (!dataList.isEmpty()) {
                    dataList.clear();
                }
                dataList.addAll(contentList.get(i).imageList);
                break;
            } else {
                dataList.addAll(contentList.get(i).imageList);
            }
        }
        // The same spacing is used for padding and for the gaps between cells.
        gridView.setPadding(Bimp.GRIDVIEWSPACE,Bimp.GRIDVIEWSPACE,Bimp.GRIDVIEWSPACE,Bimp.GRIDVIEWSPACE);
        gridView.setVerticalSpacing(Bimp.GRIDVIEWSPACE);
        gridView.setHorizontalSpacing(Bimp.GRIDVIEWSPACE);
        // The adapter receives the shared selection list, so already-selected images can be
        // marked.
        gridImageAdapter = new AlbumGridViewAdapter(AlbumActivity.this, dataList, Bimp.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);
        gridView.setEmptyView(tv);
        okButton.setText("(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")" + getResources().getString(R.string.finish));
        isShowOkBt();
        initListener();

    }

    private void initListener() {
        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, ImageView chooseImg) {
                // At the cap the toggle is forced back off. A tapped image that was already
                // selected is removed; any other image gets a limit toast. Example with a cap of 9
                // and 9 selected: a new image stays unselected with a toast, while a selected one
                // is removed, giving 8/9.
                if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
                    toggleButton.setChecked(false);
                    chooseImg.setVisibility(View.GONE);
                    if (!removeOneData(dataList.get(position))) {
                        showToastDefault("超出可选图片张数");
                    }
                    return;
                } else if (isChecked) {
                    chooseImg.setVisibility(View.VISIBLE);
                    Bimp.tempSelectBitmap.add(dataList.get(position));
                    okButton.setText("(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")" + getResources().getString(R.string.finish));
                } else {
                    Bimp.tempSelectBitmap.remove(dataList.get(position));
                    chooseImg.setVisibility(View.GONE);
                    okButton.setText("(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")" + getResources().getString(R.string.finish));
                }
                isShowOkBt();
            }
        });

        okButton.setOnClickListener(new AlbumSendListener());
    }

    /**
     * 已达到可选上限时，取消选中并移除该元素
     *
     * @param imageItem
     * @return 该元素已被选中并被移除时返回 true
     */
    private boolean removeOneData(ImageItem imageItem) {
        if (Bimp.tempSelectBitmap.contains(imageItem)) {
            Bimp.tempSelectBitmap.remove(imageItem);
            okButton.setText("(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")" + getResources().getString(R.string.finish));
            return true;
        }
        return false;
    }


    /**
     * Refreshes the label and makes preview and ok pressed and clickable only while the shared
     * selection is non-empty.
     */
    public void isShowOkBt() {
        if (Bimp.tempSelectBitmap.size() > 0) {
            okButton.setText("(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")" + getResources().getString(R.string.finish));
            preview.setPressed(true);
            okButton.setPressed(true);
            preview.setClickable(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.parseColor("#222222"));
            preview.setTextColor(Color.parseColor("#222222"));
        } else {
            okButton.setText("(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")" + getResources().getString(R.string.finish));
            preview.setPressed(false);
            preview.setClickable(false);
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor("#1EBCD4"));
            preview.setTextColor(Color.parseColor("#1EBCD4"));
        }
    }

    @Override
    public void onClick(View v) {

    }

    private class AlbumSendListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AlbumActivity.this.finish();
        }
    }


    private class CancelListener implements View.OnClickListener {//取消按钮的被点击了

        public void onClick(View v) {
            AlbumActivity.this.finish();
        }

    }

    private class BackListener implements View.OnClickListener {//返回按钮

        public void onClick(View v) {
            // Opens the folder screen with request code 1; a RESULT_OK from it also closes this
            // screen.
            intent.setClass(AlbumActivity.this, ImageFileActivity.class);
            startActivityForResult(intent, 1);
        }

    }

    private class PreviewListener implements View.OnClickListener {
        public void onClick(View v) {
            // Preview opens only when something is selected, passing position "1".
            if (Bimp.tempSelectBitmap.size() > 0) {
                intent.putExtra("position", "1");
                intent.setClass(AlbumActivity.this, GalleryActivity.class);
                startActivity(intent);
            }
        }

    }

    @Override
    protected void onRestart() {
        // Recomputes the button state from the shared list when this screen comes back to the
        // front.
        isShowOkBt();
        super.onRestart();
    }


    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns RESULT_OK closes this screen, whatever its request code.
        if (resultCode == RESULT_OK) {
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is ended in onPause.
        MobclickAgent.onPageStart("AlbumActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AlbumActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void getAccessNetSuccessData(String method, String result) {

    }
}
