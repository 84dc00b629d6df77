/*
 * Opens the back camera when the preview surface is created and releases it when the surface is
 * destroyed; in between, preview frames are decoded until one yields text. handleResult then sends
 * the scan request. Each server reply comes back through getAccessNetSuccessData and is routed by
 * its tag, "scan", "waitSign" or "checkSign", to the next request, a dialog, another screen or
 * finish. State carries between those replies: scanCode picks the branch for the scan reply,
 * objectID names the volunteer for checkSign, scanList feeds the choice dialog, and activityVO is
 * the chosen activity passed to the time entry screen.
 */
package com.bravinix.volunteer.pu.zxing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.ScanListViewAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.ui.FirstHintActivity;
import com.bravinix.volunteer.pu.ui.OrganizationDetailActivity2;
import com.bravinix.volunteer.pu.ui.VolunteerTimeInActivity;
import com.bravinix.volunteer.pu.util.Constant;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 扫一扫。后置摄像头预览，逐帧用 zxing 解码二维码；识别到 activity:、group:、volunteer: 开头的码后
 * 提交 services/v1/scan.action（memberId, code, lat, lng）。
 * activity: 签到/签出，提示结果；group: 提示结果并进入组织详情（objectID 为组织id）；
 * volunteer: 记录者扫志愿者（objectID 为该志愿者的 memberID），取我可记录的活动
 * （wait-sign-activity-list），没有则进入打卡器说明 FirstHintActivity，多个则先选择，
 * 再查志愿者在该活动的签到（check-member-sign）后进入 VolunteerTimeInActivity 确认时长。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private ImageView vol_back;
	private TextView vol_title;
	private SurfaceView previewView;

	private Camera camera;
	/**
	 * One reader is reused for every frame and reset after each attempt.
	 */
	private QRCodeReader reader = new QRCodeReader();
	/** 已识别到一个码，不再解码后续的帧 */
	private boolean handling = false;

	private String scanCode;// 扫到的码
	private String objectID;// 扫描接口返回的对象id
	private LinkedList<ActivityVO> scanList = new LinkedList<ActivityVO>();
	private Dialog actDialog;
	private ActivityVO activityVO;// 选中的活动

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.capture);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		previewView = (SurfaceView) getViewById(R.id.previewView);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		previewView.getHolder().addCallback(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("扫一扫");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() opens the first back-facing camera and returns null when there is
			// none; a RuntimeException, such as from a camera already in use, is handled the same
			// way.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			showToast("无法打开相机", true);
			finish();
			return;
		}
		try {
			// A failure here is only logged, and setup continues.
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Camera.Parameters parameters = camera.getParameters();
		// Continuous focus is set only when the device lists it; otherwise the default parameters
		// stay.
		if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
				.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		// Rotates only the on-screen preview for portrait; frames passed to onPreviewFrame keep
		// the sensor orientation, so decode is given the raw preview size.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is cleared before stopping, so no frame is handled after the camera is
			// released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Once a code is found, later frames are ignored; handling is never cleared here, so one
		// screen handles at most one code.
		if (handling) return;
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null) {
			handling = true;
			handleResult(text);
		}
	}

	/**
	 * 解码一帧预览（NV21，亮度在前 width*height 字节），没有二维码时返回null
	 */
	public String decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			// ReaderException covers the not-found, checksum and format failures, all of which
			// mean no readable code in this frame.
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	/**
	 * 处理识别到的文字
	 */
	public void handleResult(String text) {
		// Also set here because handleResult is public and can be reached without onPreviewFrame.
		handling = true;
		scanCode = text;
		if (text.startsWith(Constant.ACTIVITY) || text.startsWith(Constant.GROUP) || text.startsWith(Constant.VOLUNTEER)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
			params.addQueryStringParameter("code", text);
			// 位置为 "lat:lng"
			String gps = SPUtils.getGPS();
			if (gps != null) {
				// E.g. "30.5:114.3" sends lat 30.5 and lng 114.3; without a stored position both
				// are left out.
				params.addQueryStringParameter("lat", gps.split(":")[0]);
				params.addQueryStringParameter("lng", gps.split(":")[1]);
			}
			showProgress("正在处理,请稍候...", false, false, null);
			// When sendRequest returns false, the progress is closed and the screen leaves.
			if (!sendRequest("scan", params, Constant.SCAN)) {
				cancelProgress();
				finish();
			}
		} else {
			showToast("无法识别的二维码", true);
			finish();
		}
	}

	/**
	 * 我可以记录的活动
	 */
	private void getWaitSign() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		showProgress("正在处理,请稍候...", false, false, null);
		if (!sendRequest("waitSign", params, Constant.WAIT_SIGN_ACTIVITY_LIST)) {
			cancelProgress();
			finish();
		}
	}

	/**
	 * 选择要记录的活动
	 */
	private void showActivityDialog() {
		actDialog = new Dialog(this, R.style.ContentOverlay);
		actDialog.setCanceledOnTouchOutside(true);
		actDialog.setContentView(R.layout.roles_dialog);
		TextView chooseTitle = (TextView) actDialog.findViewById(R.id.chooseTitle);
		chooseTitle.setText("请选择活动");
		ListView listView = (ListView) actDialog.findViewById(R.id.rolesListView);
		// The adapter reads the scanList field, which the waitSign reply fills before this dialog
		// is shown.
		listView.setAdapter(new ScanListViewAdapter(this, scanList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityVO vo = (ActivityVO) parent.getItemAtPosition(position);
				// After a choice the cancel listener is cleared, leaving finish to the checkSign
				// reply.
				actDialog.setOnCancelListener(null);
				actDialog.dismiss();
				checkMemberSign(vo);
			}
		});
		// Back or a touch outside cancels the choice and leaves the screen.
		actDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		actDialog.show();
	}

	/**
	 * 查志愿者在活动中的签到情况
	 */
	private void checkMemberSign(ActivityVO vo) {
		activityVO = vo;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("activityId", vo.getId() + "");
		// objectID from the scan reply is the scanned volunteer's member id.
		params.addQueryStringParameter("memberId", objectID);
		params.addQueryStringParameter("recorder", SPUtils.getMemberFromShared().getMemberID());
		showProgress("正在处理,请稍候...", false, false, null);
		if (!sendRequest("checkSign", params, Constant.CHECK_MEMBER_SIGN)) {
			cancelProgress();
			finish();
		}
	}

	@Override
	public void getAccessNetSuccessData(String message, String result) {
		cancelProgress();
		// A null result ends the screen without a message.
		if (result == null) {
			finish();
			return;
		}
		if ("scan".equals(message)) {
			HashMap<Object, Object> map = XUtilsUtil.getIndexScan(result);
			if (map == null) {
				showToast("请求失败,请稍后再试...", true);
				finish();
				return;
			}
			ResultVO resultVO = (ResultVO) map.get("result");
			objectID = (String) map.get("objectID");
			// A non-zero code for a volunteer code goes on to fetch the recorder's activities with
			// no toast; every other case shows the reply's description and finishes.
			if (resultVO.getCode() != 0 && scanCode.startsWith(Constant.VOLUNTEER)) {
				getWaitSign();
				return;
			}
			showToast(resultVO.getDesc(), true);
			if (resultVO.getCode() != 0 && scanCode.startsWith(Constant.GROUP) && objectID != null) {
				Intent intent = new Intent(this, OrganizationDetailActivity2.class);
				// objectID is parsed as the numeric organisation id for the detail screen.
				intent.putExtra("orgId", Integer.parseInt(objectID));
				startActivity(intent);
			}
			finish();
		} else if ("waitSign".equals(message)) {
			HashMap<Object, Object> map = XUtilsUtil.getWaitSign(result);
			if (map == null) {
				showToast("请求失败,请稍后再试...", true);
				finish();
				return;
			}
			// A missing or empty list sends the recorder to the clock-in introduction instead.
			if (map.get("scanList") == null || ((LinkedList<ActivityVO>) map.get("scanList")).isEmpty()) {
				// 没有可以记录的活动，进入打卡器说明
				startActivity(new Intent(this, FirstHintActivity.class));
				finish();
				return;
			}
			// Copied into the field so showActivityDialog and its adapter can read it.
			scanList.clear();
			scanList.addAll((LinkedList<ActivityVO>) map.get("scanList"));
			// A single activity skips the dialog.
			if (scanList.size() == 1) {
				checkMemberSign(scanList.get(0));
			} else {
				showActivityDialog();
			}
		} else if ("checkSign".equals(message)) {
			HashMap<Object, Object> map = null;
			try {
				// A JSONException leaves map null, which ends in the failure toast below.
				map = XUtilsUtil.getUserFromNative2(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (map == null) {
				showToast("请求失败,请稍后再试...", true);
				finish();
				return;
			}
			ResultVO resultVO = (ResultVO) map.get("result");
			// Code 0 shows the reply's description and stops; any other code opens the time entry
			// screen with the sign data.
			if (resultVO.getCode() == 0) {
				showToast(resultVO.getDesc(), true);
				finish();
				return;
			}
			Bundle bundle = new Bundle();
			// from marks this screen as the caller.
			bundle.putString("from", "CaptureActivity");
			bundle.putInt("allTimes", (Integer) map.get("allTimes"));
			bundle.putString("recordTime", (String) map.get("recordTime"));
			bundle.putString("startTime", (String) map.get("startTime"));
			bundle.putInt("volunteerTime", (Integer) map.get("volunteerTime"));
			bundle.putSerializable("member", (NativeMemberVO) map.get("nativeMemberVO"));
			// activityVO was set by checkMemberSign to the activity whose sign state was checked.
			bundle.putSerializable("activity", activityVO);
			Intent intent = new Intent(this, VolunteerTimeInActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow is the only click handled.
		case R.id.vol_back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start here and page end in onPause bracket this screen's visible time for the
		// analytics library.
		MobclickAgent.onPageStart("CaptureActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CaptureActivity");
		MobclickAgent.onPause(this);
	}
}
