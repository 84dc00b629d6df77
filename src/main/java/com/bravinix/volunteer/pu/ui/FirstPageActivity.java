/*
 * An activity whose every BaseActivity hook and callback has an empty body, so it sets no layout,
 * reads no extras and handles no clicks or network results itself.
 */
package com.bravinix.volunteer.pu.ui;

import android.os.Bundle;
import android.view.View;

import com.bravinix.volunteer.pu.base.BaseActivity;

public class FirstPageActivity extends BaseActivity{

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getAccessNetSuccessData(String url, String responseInfo) {

    }
}
