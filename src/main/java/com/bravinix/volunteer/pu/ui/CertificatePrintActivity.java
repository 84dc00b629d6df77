/*
 * Lists the member's earlier certificates and lets them print a new one. processLogic attaches the
 * adapter and triggers a pull-to-refresh, whose listener waits 500 ms and calls loadHistory; the
 * "history" reply refills the list. Printing goes through a confirm dialog and then
 * printCertificate. A successful "print" reply reloads the history and opens
 * CertificateDetailActivity with a VO holding only the returned url. Both requests send the member
 * id from SPUtils, and getAccessNetSuccessData tells the replies apart by tag.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.CertificateHistoryAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.CertificateHisVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.Constant;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 公益时间证书：打印新证书、历史证书列表、下载主管单位授权书、打印说明。
 * 历史证书和新打印的证书进入 CertificateDetailActivity（extra certificate，CertificateHisVO）。
 */
public class CertificatePrintActivity extends BaseActivity {

	private ImageView vol_back;
	private TextView vol_title;
	private TextView printText;
	private TextView authorizationText;
	private TextView printDescText;
	private SingleLayoutListView historyList;
	/**
	 * Owned by this activity and handed to CertificateHistoryAdapter; it is changed only in the
	 * "history" reply, which then calls notifyDataSetChanged.
	 */
	private LinkedList<CertificateHisVO> list = new LinkedList<CertificateHisVO>();
	private CertificateHistoryAdapter historyAdapter;
	private TextViewAlertDialog printDialog;

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.certificate_print);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		printText = (TextView) getViewById(R.id.printText);
		authorizationText = (TextView) getViewById(R.id.authorizationText);
		printDescText = (TextView) getViewById(R.id.printDescText);
		historyList = (SingleLayoutListView) getViewById(R.id.historyList);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		printText.setOnClickListener(this);
		authorizationText.setOnClickListener(this);
		printDescText.setOnClickListener(this);
		historyList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Each pull posts its own delayed loadHistory, so two quick pulls send two
				// requests.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadHistory();
					}
				}, 500);
			}
		});
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CertificateHisVO vo = (CertificateHisVO) parent.getItemAtPosition(position);
				showDetail(vo);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("公益时间证书");
		if (historyAdapter == null) {
			historyAdapter = new CertificateHistoryAdapter(this, list);
			historyList.setAdapter(historyAdapter);
		}
		historyList.setCanLoadMore(true);
		// Starts the first load; loading happens only through the refresh listener, so that
		// listener must already be registered by setListener.
		historyList.pull2RefreshManually();
	}

	/**
	 * 历史证书
	 */
	private void loadHistory() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		// When sendRequest returns false the refresh indicator is stopped here; otherwise the
		// "history" branch of getAccessNetSuccessData stops it.
		if (!sendRequest("history", params, Constant.MEMBER_CERTIFICATE_HISTORY)) {
			historyList.onRefreshComplete();
		}
	}

	/**
	 * 打印证书
	 */
	private void printCertificate() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		showProgress("正在生成证书,请稍候...", true, false, null);
		// When sendRequest returns false the progress just opened is closed here; otherwise the
		// "print" reply closes it.
		if (!sendRequest("print", params, Constant.PRINT_CERTIFICATE)) {
			cancelProgress();
		}
	}

	private void showDetail(CertificateHisVO vo) {
		Intent intent = new Intent(this, CertificateDetailActivity.class);
		intent.putExtra("certificate", vo);
		startActivity(intent);
	}

	@Override
	public void getAccessNetSuccessData(String message, String result) {
		if ("history".equals(message)) {
			// The refresh indicator is stopped before any check, so a null or unparsable reply
			// still ends the refresh.
			historyList.onRefreshComplete();
			if (result == null) return;
			HashMap<Object, Object> map = XUtilsUtil.getCertificateHisList(result);
			if (map == null) {
				historyList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				return;
			}
			ResultVO resultVO = (ResultVO) map.get("result");
			// The list is emptied before the code is checked, so a reply whose code is not 1
			// leaves the list empty with the "nothing" footer. With code 1 and, say, 3
			// certificates, the old rows are replaced by those 3 and the footer shows the "over"
			// hint.
			if (!list.isEmpty()) {
				list.clear();
			}
			if (resultVO.getCode() == 1) {
				list.addAll((LinkedList<CertificateHisVO>) map.get("certiHisList"));
			}
			historyAdapter.notifyDataSetChanged();
			if (list.isEmpty()) {
				historyList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
			} else {
				historyList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
			}
		} else if ("print".equals(message)) {
			cancelProgress();
			if (result == null) return;
			HashMap<Object, Object> map = XUtilsUtil.getPrintCertificate(result);
			if (map == null) {
				showToast("证书生成失败，请重试", true);
				return;
			}
			ResultVO resultVO = (ResultVO) map.get("result");
			// Both code 1 and a url are required; code 1 without a url falls to the else branch
			// and shows the server's desc.
			if (resultVO.getCode() == 1 && map.get("url") != null) {
				// Only the url is set, so the detail screen shows the image but not the number or
				// print time.
				CertificateHisVO vo = new CertificateHisVO();
				vo.setUrl((String) map.get("url"));
				// Reloads the history from the server so the list is current when the user returns
				// from the detail screen.
				historyList.pull2RefreshManually();
				showDetail(vo);
			} else {
				showToast(resultVO.getDesc(), true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.printText:
			// A new dialog is built on each click; both buttons dismiss it, and only the right
			// button goes on to printCertificate.
			printDialog = new TextViewAlertDialog(this, "打印证书", "取消", "确定", "确定打印公益时间证书吗？",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialogLeftBtn:
								printDialog.dismiss();
								break;
							case R.id.dialogRightBtn:
								printDialog.dismiss();
								printCertificate();
								break;
							}
						}
					});
			printDialog.show();
			break;
		case R.id.authorizationText:
			startActivity(new Intent(this, DownloadAuthorizationActivity.class));
			break;
		case R.id.printDescText:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", Constant.PRINT_DESC);
			intent.putExtra("name", "打印说明");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CertificatePrintActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CertificatePrintActivity");
		MobclickAgent.onPause(this);
	}
}
