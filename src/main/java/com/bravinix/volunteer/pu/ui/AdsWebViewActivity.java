/*
 * Shows a banner ad's web page with a share action. getIntentData turns the "ads" extra into one
 * ItemData and takes the page url from it. processLogic labels the top-right button "分享" and
 * replaces the shown title with the page's own title as it loads. Clicking that button opens
 * SharePopupWindow with the ItemData and the current title, and the popup calls back into copyLink
 * and refreshWebView.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.AdsVO;
import com.bravinix.volunteer.pu.pw.SharePopupWindow;
import com.kevin.loopview.internal.ItemData;

import java.io.Serializable;

/**
 * 首页广告（banner）网页。extra "ads" 是 ItemData（IndexFragment2）或 AdsVO（IndexFragment），
 * 右上角“分享”打开 SharePopupWindow（微信好友、朋友圈、复制链接、刷新）。
 */
public class AdsWebViewActivity extends WebActivity {

	private ItemData itemData;
	private SharePopupWindow shareWindow;

	@Override
	protected void getIntentData() {
		// Either extra type ends up in itemData, so the share, copy and refresh paths below only
		// handle ItemData.
		Serializable ads = getIntent().getSerializableExtra("ads");
		if (ads instanceof AdsVO) {
			// 与 IndexFragment2.initBanner 相同的转换
			AdsVO adsVO = (AdsVO) ads;
			itemData = new ItemData("" + adsVO.getId(), adsVO.getImg(), adsVO.getUrl(), "", "ad", "" + adsVO.getLinkType());
		} else {
			itemData = (ItemData) ads;
		}
		url = itemData.getLink();
		// Placeholder title; onReceivedTitle overwrites it once the page reports its own title.
		name = "详情";
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		super.processLogic(savedInstanceState);
		completion_info_btn.setText("分享");
		completion_info_btn.setVisibility(View.VISIBLE);
		// 标题用网页自己的标题，分享时也用它
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				name = title;
				vol_title.setText(title);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.completion_info_btn:
			// A new popup is built on each click so that it carries the title current at that
			// moment, which is still "详情" if the page title has not arrived yet.
			shareWindow = new SharePopupWindow(this, itemData, name, true);
			shareWindow.showAtLocation((View) findViewById(R.id.webRoot), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 复制链接（SharePopupWindow 调用）
	 */
	public void copyLink(ItemData vo) {
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("link", vo.getLink()));
		showToast("链接已复制", true);
	}

	/**
	 * 刷新（SharePopupWindow 调用）
	 */
	public void refreshWebView(ItemData vo) {
		// Reloads from the link stored in the given ItemData, not from whatever address the
		// WebView has moved to since.
		loadPage(vo.getLink());
	}
}
