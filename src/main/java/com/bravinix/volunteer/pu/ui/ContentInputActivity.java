/*
 * Edits one block of text and hands it back to the caller. Text passed in under "content" fills
 * the field. Save returns the field's text under the same key with RESULT_OK, and back finishes
 * without a result. The activity makes no network calls, so getAccessNetSuccessData is empty.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.util.StringUtils2;

public class ContentInputActivity extends BaseActivity {
	private ImageView backImg ;
	private TextView title;
	private TextView save;
	private EditText contentEdit;
	/**
	 * The incoming intent is reused as the result, so any other extras the caller put on it are
	 * returned along with the edited text.
	 */
	private Intent intent;
	private String content;

	@Override
	protected void getIntentData() {
		intent = getIntent();
		content = getIntent().getStringExtra("content");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.content_input);
		backImg = (ImageView) findViewById(R.id.vol_back);
		title = (TextView) findViewById(R.id.vol_title);
		save = (TextView) findViewById(R.id.completion_info_btn);
		contentEdit = (EditText)findViewById(R.id.contentEdit);
	}

	@Override
	protected void setListener() {
		backImg.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		title.setText("简介");
		save.setText("保存");
		title.setVisibility(View.VISIBLE);
		save.setVisibility(View.VISIBLE);
		// The field is filled only when StringUtils2 reports the passed text as non-empty.
		if(!StringUtils2.isEmpty(content)){
			contentEdit.setText(content);
		}
	}

	@Override
	public void getAccessNetSuccessData(String method, String json) {

	}

	@Override
	public void onClick(View v) {
		VolunteerApplication.hideInput(ContentInputActivity.this);
		switch (v.getId()){
			case R.id.vol_back:
				finish();
				break;
			case R.id.completion_info_btn:
				// The text is returned as typed: not trimmed, and possibly empty.
				intent.putExtra("content", contentEdit.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}
}
