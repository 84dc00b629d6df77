/*
 * First-run hint screen with two choices. Agreeing opens WebActivity on the notice page while this
 * screen stays underneath. Rejecting just closes this screen. Both click handlers are attached in
 * initView, which is why setListener and processLogic are empty.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;

/**
 * 首次提示页
 */
public class FirstHintActivity extends BaseActivity {
    TextView agreeTV;
    TextView rejectTV;

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_first_hint);
        agreeTV = (TextView) findViewById(R.id.agreeTV);
        rejectTV = (TextView) findViewById(R.id.rejectTV);
        agreeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page address and title go in the "url" and "name" extras; this activity is
                // not finished, so Back from the page returns here.
                Intent intent = new Intent(FirstHintActivity.this, WebActivity.class);
                intent.putExtra("url", "https://www.app.example/wap/noticeApp.html");
                intent.putExtra("name", "打卡器说明");
                startActivity(intent);
            }
        });
        rejectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this screen closes; nothing about the choice is stored.
                FirstHintActivity.this.finish();
            }
        });
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void getAccessNetSuccessData(String url, String responseInfo) {

    }
}
