/*
 * Shows a fixed web page of must-read notes in a WebView, with a back button and a refresh button
 * in the title bar. processLogic configures the WebView, starts the load and opens a progress
 * dialog. The inner WebViewC client keeps link clicks in the same view, and when a page finishes
 * it turns network images back on and closes the dialog. The WebSettings field ws is shared by
 * processLogic and WebViewC, so it has to be set before any page finishes loading.
 */
package com.bravinix.volunteer.pu.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/** 使用打卡器前必读 */
public class RegisterReadActivity extends BaseActivity {

	private ImageView vol_back;
	private TextView vol_title;
	private WebView webview;
	private TextView completion_info_btn;
	
	/**
	 * Set in processLogic and read again in WebViewC.onPageFinished to lift the image block.
	 */
	private WebSettings ws;

	@Override
	protected void getIntentData() {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.web);
		webview = (WebView) getViewById(R.id.helpWebView);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		completion_info_btn = (TextView) getViewById(R.id.completion_info_btn);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		completion_info_btn.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setText("使用打卡器前必读");
		vol_title.setVisibility(View.VISIBLE);
		completion_info_btn.setText("刷新");
		completion_info_btn.setVisibility(View.VISIBLE);
		// 此处去掉垂直和水平滚动条
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		ws = webview.getSettings();
		ws.setJavaScriptEnabled(true);// 和js交互
		ws.setBuiltInZoomControls(false);// 不显示缩放按钮
		ws.setSupportZoom(false);// 不支持缩放
		// 设置文本缩放比
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		// Densities other than low, medium and high fall through the switch and keep MEDIUM; for
		// example, DENSITY_XHIGH (320) stays MEDIUM.
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		}
		ws.setDefaultZoom(zoomDensity);
		// Images stay blocked until onPageFinished lifts the block, so the text shows first.
		ws.setBlockNetworkImage(true);// 设置暂不加载图片
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 适应内容大小
		ws.setAppCacheEnabled(true);// 设置缓存
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置自定义的WebViewClient
		webview.setWebViewClient(new WebViewC());
		webview.loadUrl("https://www.volunteer-service.example/wap/mianze.html");
		// onPageFinished closes the dialog opened here; the refresh button in onClick repeats the
		// same load-then-show pair.
		progress();
	}

	public void progress() {
		showProgress("亲，正在加载，请稍候...", true, false, null);
	}

	// 重写WebViewClient的各种方法
	class WebViewC extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			view.loadUrl(url);
			// Loads the link in this view and returns true to mark the URL as handled, so no
			// outside browser opens.
			return true;
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler) {
			handler.proceed();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 页面加载完时，将设置显示图片语句放于此处，即实现了等页面加载完时再显示图片，避免了加载完再显示的感觉。
			ws.setBlockNetworkImage(false);
			super.onPageFinished(view, url);
			// Runs for every finished page, including pages reached by links or history, so
			// whichever page ends the load closes the dialog.
			cancelProgress();
		}
	}

	// 表示按返回键时的操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (webview != null && event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the back key's down event is taken. With history, one press goes back one page;
			// without it, the screen closes. Returning true stops the base class from also
			// handling the key.
			if (webview.canGoBack()) { // 是否可以后退
				webview.goBack(); // 后退
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Passing true also deletes the cached files on disk, so the app cache turned on in
		// processLogic is not kept after the screen is gone.
		webview.clearCache(true); // 清空缓存
		super.onDestroy();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is used in onPause, so the start and end calls pair up for analytics.
		MobclickAgent.onPageStart("RegisterReadActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterReadActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.completion_info_btn:
			// The cache is cleared first so that under LOAD_DEFAULT the reload fetches the page
			// again instead of showing the cached copy.
			webview.clearCache(true);
			webview.loadUrl("https://www.volunteer-service.example/wap/mianze.html");
			progress();
			break;
		}
	}

	@Override
	public void getAccessNetSuccessData(String tag, String result) {
		
	}

}
