/*
 * Shows one web page in a WebView below a title bar. getIntentData reads the url and title,
 * processLogic sets up the WebView and loads the url, and a progress dialog covers the first load.
 * Links stay inside the WebView, and the back key walks its history before closing. Subclasses
 * only supply url and name.
 */
package com.bravinix.volunteer.pu.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页：打开 extra "url"，标题取 extra "name"。
 * 固定网页（帮助、关于我们、积分规则）和广告页继承本类，只在 getIntentData 里给出 url 和 name。
 */
public class WebActivity extends BaseActivity {

	protected ImageView vol_back;
	protected TextView vol_title;
	protected TextView completion_info_btn;
	protected WebView webView;

	protected String url;
	protected String name;

	@Override
	protected void getIntentData() {
		// Either extra may be absent; a null url makes loadPage return without loading anything.
		url = getIntent().getStringExtra("url");
		name = getIntent().getStringExtra("name");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.web_activity);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		completion_info_btn = (TextView) getViewById(R.id.completion_info_btn);
		webView = (WebView) getViewById(R.id.webView);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		completion_info_btn.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// Uses fields from getIntentData and views from initView, so both must have run first.
		vol_title.setText(name);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);// 和js交互
		ws.setDomStorageEnabled(true);
		ws.setBuiltInZoomControls(false);// 不显示缩放按钮
		ws.setSupportZoom(false);// 不支持缩放
		// 点击网页里的链接仍在当前webview里打开，不跳到浏览器
		webView.setWebViewClient(new WebViewClient() {
			// Loading the link here and returning true keeps navigation in this view; these loads
			// show no progress dialog, though onPageFinished still calls cancelProgress.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				cancelProgress();
			}
		});
		loadPage(url);
	}

	/**
	 * 加载网页，加载完成前显示进度框
	 */
	protected void loadPage(String pageUrl) {
		if (pageUrl == null) {
			return;
		}
		showProgress("亲，正在加载，请稍候...", true, false, null);
		webView.loadUrl(pageUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		default:
			break;
		}
	}

	// 返回键先在网页里后退，没有可后退的页面时关闭
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both branches return true, so the default back handling never runs for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void getAccessNetSuccessData(String tag, String result) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The name is taken at runtime, so each subclass is counted as its own page, and onPause
		// ends the same name.
		MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
