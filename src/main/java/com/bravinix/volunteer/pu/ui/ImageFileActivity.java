/*
 * Lists photo folders in a grid. Folder data comes from the static AlbumActivity.contentList,
 * which must be filled before this screen opens so grid positions match list entries. Tapping a
 * folder places its image list in the static ShowAllPhotoActivity.dataList and opens that screen
 * for a result. A RESULT_OK coming back is passed on and this screen closes, so a finished pick
 * unwinds through here to the caller.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.util.addpic.FolderAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 文件夹列表
 */
public class ImageFileActivity extends BaseActivity {


    private Button bt_cancel;
    private GridView gridView;
    private FolderAdapter folderAdapter;

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.plugin_camera_image_file);
        bt_cancel = (Button)getViewById(R.id.cancel);
        gridView = (GridView)getViewById(R.id.fileGridView);
    }

    @Override
    protected void setListener() {

        bt_cancel.setOnClickListener(new CancelListener());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes contentList directly, so FolderAdapter must present
                // folders in the same order; the images travel through the static field, and only
                // the folder name goes in the intent.
                ShowAllPhotoActivity.dataList = (ArrayList) AlbumActivity.contentList.get(position).imageList;
                Intent intent = new Intent();
                intent.putExtra("folderName", AlbumActivity.contentList.get(position).bucketName);
                intent.setClass(ImageFileActivity.this, ShowAllPhotoActivity.class);
                // Request code 1 is not checked in onActivityResult; any RESULT_OK closes this
                // screen.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        folderAdapter = new FolderAdapter(this);
        gridView.setAdapter(folderAdapter);
    }

    @Override
    public void getAccessNetSuccessData(String flag, final String result) {

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other result codes leave the folder list open so the user can choose another folder.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ImageFileActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ImageFileActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    private class CancelListener implements android.view.View.OnClickListener {

        public void onClick(View v) {
            finish();
        }
    }

}
