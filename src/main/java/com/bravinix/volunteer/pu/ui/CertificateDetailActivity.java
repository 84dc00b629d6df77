/*
 * Shows one certificate image with its number and print time, and offers sharing or emailing it.
 * The share button hands the CertificateHisVO to SharePopupWindow. The email link first requires
 * an SD card, then downloads the image once to a fixed file name under BitmapSaveSD's directory.
 * It remembers the local path in sdUrl and opens SendEmailActivity with that path. onDestroy
 * cancels a download that is still running.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.CertificateHisVO;
import com.bravinix.volunteer.pu.pw.SharePopupWindow;
import com.bravinix.volunteer.pu.util.BitmapSaveSD;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 证书详情。extra certificate（CertificateHisVO）。显示证书图片，可分享（SharePopupWindow），
 * 或下载后通过 SendEmailActivity 发送到邮箱（from=CertificateDetailActivity, imgUrl=本地路径）。
 */
public class CertificateDetailActivity extends BaseActivity {

	private ImageView vol_back;
	private TextView vol_title;
	private TextView shareBtn;
	private ImageView certificateImg;
	private TextView snText;
	private TextView timeText;
	private TextView sendEmailText;

	private CertificateHisVO vo;
	private BitmapUtils bitmapUtils;
	private SharePopupWindow sharePW;
	// 证书的本地路径，下载过一次后复用
	private String sdUrl;
	/**
	 * Held so that onDestroy can cancel a download still in progress, whose callbacks touch the
	 * progress dialog and start SendEmailActivity.
	 */
	private HttpHandler<File> downloadHandler;

	/**
	 * 分享回调中的动作码转为文字
	 */
	public static String actionToString(int action) {
		return SharePopupWindow.actionToString(action);
	}

	@Override
	protected void getIntentData() {
		vo = (CertificateHisVO) getIntent().getSerializableExtra("certificate");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.certificate_detail);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		shareBtn = (TextView) getViewById(R.id.completion_info_btn);
		certificateImg = (ImageView) getViewById(R.id.certificateImg);
		snText = (TextView) getViewById(R.id.snText);
		timeText = (TextView) getViewById(R.id.timeText);
		sendEmailText = (TextView) getViewById(R.id.sendEmailText);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		sendEmailText.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("证书详情");
		shareBtn.setVisibility(View.VISIBLE);
		shareBtn.setText("分享");
		// sn and createTime can be null, for example for the VO that CertificatePrintActivity
		// builds right after printing, which carries only the url; the texts then keep whatever
		// the layout sets.
		if (vo.getSn() != null) {
			snText.setText("证书编号：" + vo.getSn());
		}
		if (vo.getCreateTime() != null) {
			timeText.setText("打印时间：" + vo.getCreateTime());
		}
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);
		// The same placeholder is used while loading and on failure, so a broken url leaves
		// icon_demo on screen.
		bitmapUtils.display(certificateImg, vo.getUrl());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.completion_info_btn:
			sharePW = new SharePopupWindow(this, vo, "公益时间证书", false);
			sharePW.showAtLocation((View) findViewById(R.id.sceneId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.sendEmailText:
			// Checked before the cached path, so a missing card blocks sending even when a path
			// was saved by an earlier download.
			if (!BitmapSaveSD.checkSDCard()) {
				showToast("无sd卡，无法发送邮件", true);
				break;
			}
			// After one successful download the path is reused, so repeated clicks open the mail
			// screen without downloading again.
			if (sdUrl != null) {
				sendEmail();
				break;
			}
			// 先把证书图片下载到本地，作为邮件附件
			downloadHandler = new HttpUtils().download(vo.getUrl(), BitmapSaveSD.getDirectory() + "公益时间证书.jpg", false, false,
					new RequestCallBack<File>() {
						@Override
						public void onStart() {
							showProgress("加载附件中,请稍候...", true, false, null);
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							// The progress opened in onStart is closed on both success and failure
							// before anything else is done.
							cancelProgress();
							// Only a successful download sets sdUrl; after a failure it stays null
							// and the next click downloads again.
							sdUrl = responseInfo.result.getPath();
							sendEmail();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							cancelProgress();
							showToast(msg, true);
						}
					});
			break;
		}
	}

	/**
	 * SendEmailActivity receives the local file path as "imgUrl" and this screen's name as "from";
	 * sdUrl has been set before every call made from onClick.
	 */
	private void sendEmail() {
		Intent intent = new Intent(this, SendEmailActivity.class);
		intent.putExtra("from", "CertificateDetailActivity");
		intent.putExtra("imgUrl", sdUrl);
		startActivity(intent);
	}

	@Override
	public void getAccessNetSuccessData(String message, String result) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CertificateDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CertificateDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (downloadHandler != null) {
			downloadHandler.cancel();
			downloadHandler = null;
		}
		super.onDestroy();
	}
}
