/*
 * Shows one activity's details and the actions the current member may take on it. processLogic
 * attaches the sign and comment adapters and calls getDetail. The "detail" reply fills activityVO
 * and five permission flags, draws the page through setDetailData, then fetches the first page of
 * sign records and of the organizer's comments. onClick lets anyone share or open records and
 * scene, but requires login and a loaded activityVO for apply, cancel, report, map sign, edit and
 * the management screens. A successful apply, cancel, delete or edit marks the home list for
 * refresh and returns RESULT_OK.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.ActivityCommentAdapter;
import com.bravinix.volunteer.pu.adapter.ActivitySignListAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.OrgCommentVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SignVO;
import com.bravinix.volunteer.pu.pw.SharePopupWindow;
import com.bravinix.volunteer.pu.util.Constant;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.EditActPopupwindow;
import com.bravinix.volunteer.pu.view.GridViewIntoScrollView;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 活动详情。extra NOTIFICATION_URI 为活动id（String），可选 Verification（活动是否认证）。
 * 报名、取消报名、举报；组织管理员可编辑、删除活动；有权限的人进入报名、审核、临时权限、打卡管理。
 * 报名、取消报名、编辑、删除后 setResult(RESULT_OK)，并标记首页刷新（SPUtils.setActivityRefresh）。
 */
public class DetailActivity3 extends BaseActivity {

	/**
	 * Request codes for startActivityForResult; onActivityResult reloads the detail after a login,
	 * or after an edit that returned RESULT_OK.
	 */
	private static final int LOGIN = 1;
	private static final int EDIT = 2;

	private ImageView vol_back;
	private TextView vol_title;
	private TextView shareText;
	private TextView editActText;
	private TextView actNameText;
	private TextView verifyText;
	private TextView timeText;
	private TextView addressText;
	private TextView needsText;
	private TextView linkmanText;
	private TextView tagsText;
	private TextView demoText;
	private LinearLayout imgsLinear;
	private LinearLayout manageLinear;
	private TextView applyListText;
	private TextView verifyListText;
	private TextView temporaryText;
	private TextView recodeManageText;
	private TextView recordText;
	private TextView sceneText;
	private GridViewIntoScrollView signGrid;
	private TextView orgCommentText;
	private GridViewIntoScrollView commentGrid;
	private TextView reportText;
	private TextView mapSignText;
	private TextView cancelApplyText;
	private Button applyBtn;

	private String activityId;
	/**
	 * Read from the intent with a default of 0; a value above 0 only reveals verifyText, and
	 * nothing else uses it.
	 */
	private int verification;
	private ActivityVO activityVO;
	/**
	 * Permission flags copied from each "detail" reply; they stay 0 until the first reply, and
	 * setDetailData treats any value above 0 as set.
	 */
	private int isAdmin;
	private int isAPPLY_MEMBER;
	private int isSetSign;
	private int isSign;
	private int is_MANAGER_ACTIVITY;

	private BitmapUtils bitmapUtils;
	/**
	 * Both lists are owned here and given to their adapters once in processLogic; replies clear
	 * and refill them in place, so the adapters keep the same list objects.
	 */
	private LinkedList<OrgCommentVO> commentList = new LinkedList<OrgCommentVO>();
	private List<SignVO> signList = new ArrayList<SignVO>();
	private ActivityCommentAdapter commentAdapter;
	private ActivitySignListAdapter signAdapter;

	private TextViewAlertDialog loginDialog;
	private TextViewAlertDialog cancelDialog;
	private TextViewAlertDialog reportDialog;
	private TextViewAlertDialog delDialog;
	private EditActPopupwindow editWindow;
	private SharePopupWindow shareWindow;

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		activityId = intent.getStringExtra(Constant.NOTIFICATION_URI);
		verification = intent.getIntExtra("Verification", 0);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detail3);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		shareText = (TextView) getViewById(R.id.completion_info_btn);
		editActText = (TextView) getViewById(R.id.editActText);
		actNameText = (TextView) getViewById(R.id.actNameText);
		verifyText = (TextView) getViewById(R.id.verifyText);
		timeText = (TextView) getViewById(R.id.timeText);
		addressText = (TextView) getViewById(R.id.addressText);
		needsText = (TextView) getViewById(R.id.needsText);
		linkmanText = (TextView) getViewById(R.id.linkmanText);
		tagsText = (TextView) getViewById(R.id.tagsText);
		demoText = (TextView) getViewById(R.id.demoText);
		imgsLinear = (LinearLayout) getViewById(R.id.imgsLinear);
		manageLinear = (LinearLayout) getViewById(R.id.manageLinear);
		applyListText = (TextView) getViewById(R.id.applyListText);
		verifyListText = (TextView) getViewById(R.id.verifyListText);
		temporaryText = (TextView) getViewById(R.id.temporaryText);
		recodeManageText = (TextView) getViewById(R.id.recodeManageText);
		recordText = (TextView) getViewById(R.id.recordText);
		sceneText = (TextView) getViewById(R.id.sceneText);
		signGrid = (GridViewIntoScrollView) getViewById(R.id.signGrid);
		orgCommentText = (TextView) getViewById(R.id.orgCommentText);
		commentGrid = (GridViewIntoScrollView) getViewById(R.id.commentGrid);
		reportText = (TextView) getViewById(R.id.reportText);
		mapSignText = (TextView) getViewById(R.id.mapSignText);
		cancelApplyText = (TextView) getViewById(R.id.cancelApplyText);
		applyBtn = (Button) getViewById(R.id.applyBtn);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		shareText.setOnClickListener(this);
		editActText.setOnClickListener(this);
		applyListText.setOnClickListener(this);
		verifyListText.setOnClickListener(this);
		temporaryText.setOnClickListener(this);
		recodeManageText.setOnClickListener(this);
		recordText.setOnClickListener(this);
		sceneText.setOnClickListener(this);
		reportText.setOnClickListener(this);
		mapSignText.setOnClickListener(this);
		cancelApplyText.setOnClickListener(this);
		applyBtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setText("活动详情");
		if (verification > 0) {
			verifyText.setVisibility(View.VISIBLE);
		}
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		commentAdapter = new ActivityCommentAdapter(this, commentList);
		commentGrid.setAdapter(commentAdapter);
		signAdapter = new ActivitySignListAdapter(this, signList);
		signGrid.setAdapter(signAdapter);
		getDetail();
	}

	/**
	 * 活动详情（含当前会员对该活动的权限）
	 */
	private void getDetail() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("activityId", activityId);
		// A guest's request carries only activityId.
		if (Util.getApp().isLogin()) {
			params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		}
		showProgress("加载数据中,请稍候...", true, false, null);
		// When sendRequest returns false the progress is closed here; otherwise the "detail" path
		// of getAccessNetSuccessData closes it.
		if (!sendRequest("detail", params, Constant.ACTIVITY_DETAIL)) {
			cancelProgress();
		}
	}

	/**
	 * 签到记录（只显示第一天）
	 */
	private void getSignList() {
		// No progress dialog is opened here, which is why the "sign" reply returns before
		// cancelProgress; only page 1 is requested.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("activityId", activityId);
		params.addQueryStringParameter("pageNumber", "1");
		sendRequest("sign", params, Constant.ACTIVITY_SIGN_LIST);
	}

	/**
	 * 组织的评价
	 */
	private void getCommentList() {
		RequestParams params = new RequestParams();
		// Reads activityVO, so this may only run after a "detail" reply has set it, as
		// getAccessNetSuccessData does.
		params.addQueryStringParameter("orgId", String.valueOf(activityVO.getOrgId()));
		params.addQueryStringParameter("pageNumber", "1");
		sendRequest("comment", params, Constant.ORG_COMMENT_LIST);
	}

	/**
	 * 报名、取消报名、举报、删除：参数都是活动id和当前会员
	 */
	private void sendActivityAction(String tag, String url) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("activityId", activityId);
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		// The progress is closed by the reply's action branch, or right here when sendRequest
		// returns false.
		showProgress("提交中,请稍候...", true, false, null);
		if (!sendRequest(tag, params, url)) {
			cancelProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			// These first cases return directly, so share, records and scene skip the login check
			// below; each does nothing until activityVO is loaded.
			return;
		case R.id.completion_info_btn:
			if (activityVO != null) {
				shareWindow = new SharePopupWindow(this, activityVO, activityVO.getName(), false);
				shareWindow.showAtLocation((View) findViewById(R.id.detailRoot), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			return;
		case R.id.recordText:
			if (activityVO != null) {
				Intent recordIntent = new Intent(this, RecordActivity.class);
				recordIntent.putExtra("NOTIFICATION_URI", Integer.valueOf(activityVO.getId()));
				startActivity(recordIntent);
			}
			return;
		case R.id.sceneText:
			if (activityVO != null) {
				Intent sceneIntent = new Intent(this, ActivitySceneActivity2.class);
				sceneIntent.putExtra("activitiesId", activityVO.getId() + "");
				sceneIntent.putExtra("activityName", activityVO.getName());
				startActivity(sceneIntent);
			}
			return;
		default:
			break;
		}
		// 以下操作都要登录，并且详情已加载
		if (!Util.getApp().isLogin()) {
			showLoginDialog();
			return;
		}
		// A logged-in member who clicks before the detail reply arrives gets no response, because
		// activityVO is still null.
		if (activityVO == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.applyBtn:
			// Apply is sent at once, with no confirmation dialog, unlike cancel and report.
			sendActivityAction("apply", Constant.ACTIVITY_APPLY);
			break;
		case R.id.cancelApplyText:
			// Dialogs are built once and reused; each listener dismisses first, so the left button
			// only closes it and only dialogRightBtn sends the request.
			if (cancelDialog == null) {
				cancelDialog = new TextViewAlertDialog(this, "取消报名", "取消", "确定", "确定取消报名吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelDialog.dismiss();
						if (v.getId() == R.id.dialogRightBtn) {
							sendActivityAction("cancel", Constant.CANCEL_ACTIVITY_APPLY);
						}
					}
				});
			}
			cancelDialog.show();
			break;
		case R.id.reportText:
			if (reportDialog == null) {
				reportDialog = new TextViewAlertDialog(this, "举报", "取消", "确定", "确定举报该活动吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reportDialog.dismiss();
						if (v.getId() == R.id.dialogRightBtn) {
							sendActivityAction("accuse", Constant.ACCUSE_ACTIVITY);
						}
					}
				});
			}
			reportDialog.show();
			break;
		case R.id.mapSignText:
			Intent signIntent = new Intent(this, MapSignActivity.class);
			signIntent.putExtra("activity", activityVO);
			startActivity(signIntent);
			break;
		case R.id.editActText:
			// A fresh popup is built per click and given editClickListener, which dismisses it
			// before acting on the chosen button.
			editWindow = new EditActPopupwindow(this, editClickListener);
			editWindow.showAtLocation((View) findViewById(R.id.detailRoot), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.applyListText:
			Intent applyIntent = new Intent(this, ApplyActivity.class);
			applyIntent.putExtra("NOTIFICATION_URI", Integer.valueOf(activityVO.getId()));
			// The management screens receive the flags read from the last detail reply.
			applyIntent.putExtra("isSetSign", isSetSign);
			startActivity(applyIntent);
			break;
		case R.id.verifyListText:
			Intent verifyIntent = new Intent(this, ToBeVerifyActivity2.class);
			verifyIntent.putExtra("activity", activityVO);
			verifyIntent.putExtra("isAPPLY_MEMBER", isAPPLY_MEMBER);
			startActivity(verifyIntent);
			break;
		case R.id.temporaryText:
			Intent temporaryIntent = new Intent(this, TemporaryActivity.class);
			temporaryIntent.putExtra("activityvo", activityVO);
			startActivity(temporaryIntent);
			break;
		case R.id.recodeManageText:
			Intent recodeIntent = new Intent(this, RecodeManageActivity.class);
			recodeIntent.putExtra("activityvo", activityVO);
			recodeIntent.putExtra("isSign", isSign);
			recodeIntent.putExtra("from", "DetailActivity");
			startActivity(recodeIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 编辑菜单：删除、编辑
	 */
	private View.OnClickListener editClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			editWindow.dismiss();
			switch (v.getId()) {
			case R.id.delActBtn:
				if (delDialog == null) {
					delDialog = new TextViewAlertDialog(DetailActivity3.this, "删除活动", "取消", "确定", "确定删除该活动吗？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							delDialog.dismiss();
							if (v.getId() == R.id.dialogRightBtn) {
								sendActivityAction("del", Constant.DEL_ACTIVITY);
							}
						}
					});
				}
				delDialog.show();
				break;
			case R.id.editActBtn:
				Intent intent = new Intent(DetailActivity3.this, AlterActivity3.class);
				intent.putExtra("activityVo", activityVO);
				// Started with EDIT so that a saved edit leads to the reload and RESULT_OK in
				// onActivityResult.
				startActivityForResult(intent, EDIT);
				break;
			default:
				break;
			}
		}
	};

	private void showLoginDialog() {
		if (loginDialog == null) {
			loginDialog = new TextViewAlertDialog(this, "登录后才能访问", "取消", "确定", "确定登录吗？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginDialog.dismiss();
					if (v.getId() == R.id.dialogRightBtn) {
						// Started with LOGIN; onActivityResult reloads only if the member is
						// actually logged in afterwards.
						startActivityForResult(new Intent(DetailActivity3.this, LoginAndChooseActivity.class), LOGIN);
					}
				}
			});
		}
		loginDialog.show();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getAccessNetSuccessData(String tag, String result) {
		// The "sign" and "comment" requests open no progress dialog, so their branches return
		// before cancelProgress, which belongs to the detail and action requests.
		if ("sign".equals(tag)) {
			if (result == null) {
				return;
			}
			HashMap<Object, Object> map = XUtilsUtil.getSignList(result);
			// This reply is judged by the string "1" under "code", while the comment reply uses a
			// ResultVO code of 1; on failure the old list stays shown.
			if (map != null && "1".equals(map.get("code"))) {
				signList.clear();
				signList.addAll((List<SignVO>) map.get("signVOList"));
				signAdapter.notifyDataSetChanged();
			}
			return;
		}
		if ("comment".equals(tag)) {
			if (result == null) {
				return;
			}
			HashMap<Object, Object> map = XUtilsUtil.getOrgComment(result);
			if (map != null && map.get("result") != null && ((ResultVO) map.get("result")).getCode() == 1) {
				commentList.clear();
				for (Object o : (List<Object>) map.get("list")) {
					commentList.add((OrgCommentVO) o);
				}
				commentAdapter.notifyDataSetChanged();
			}
			return;
		}
		cancelProgress();
		if (result == null) {
			return;
		}
		if ("detail".equals(tag)) {
			try {
				HashMap<Object, Object> map = XUtilsUtil.getDetailActivityInfo(result);
				if (map == null) {
					showToast("获取数据失败，请稍后再试。", true);
					return;
				}
				ResultVO resultVO = (ResultVO) map.get("result");
				// A missing ResultVO, a code other than 1, or no activityVO stops here with a
				// toast, showing the server's desc when a ResultVO exists; an activityVO from an
				// earlier load is kept.
				if (resultVO == null || resultVO.getCode() != 1 || map.get("activityVO") == null) {
					showToast(resultVO == null ? "获取数据失败，请稍后再试。" : resultVO.getDesc(), true);
					return;
				}
				activityVO = (ActivityVO) map.get("activityVO");
				isAdmin = (Integer) map.get("isAdmin");
				isAPPLY_MEMBER = (Integer) map.get("isAPPLY_MEMBER");
				isSetSign = (Integer) map.get("isSetSign");
				isSign = (Integer) map.get("isSign");
				is_MANAGER_ACTIVITY = (Integer) map.get("is_MANAGER_ACTIVITY");
				// The flags are assigned before this call because setDetailData reads them to
				// decide which controls to show.
				setDetailData((Integer) map.get("persions"), (ArrayList<String>) map.get("imgs"),
						(OrgCommentVO) map.get("orgCommentVO"));
				// Sign and comment lists are fetched after every successful detail reply;
				// getCommentList needs the activityVO just set.
				getSignList();
				getCommentList();
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("获取数据失败，请稍后再试。", true);
			}
			return;
		}
		// apply, cancel, accuse, del
		ResultVO resultVO = XUtilsUtil.getResult(result);
		// An unparsable reply gives a generic toast; otherwise the server's desc is shown whatever
		// the code, and only code 1 continues.
		if (resultVO == null) {
			showToast("操作失败，请稍后再试。", true);
			return;
		}
		showToast(resultVO.getDesc(), true);
		if (resultVO.getCode() != 1) {
			return;
		}
		if ("apply".equals(tag) || "cancel".equals(tag)) {
			SPUtils.setActivityRefresh(true);
			setResult(RESULT_OK, getIntent());
			// Reloading updates the flags, counts and buttons after the apply state changed;
			// accuse gets no follow-up beyond the toast.
			getDetail();
		} else if ("del".equals(tag)) {
			SPUtils.setActivityRefresh(true);
			// After a delete the screen closes with RESULT_OK instead of reloading.
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

	private void setDetailData(int persions, ArrayList<String> imgs, OrgCommentVO orgCommentVO) {
		actNameText.setText(activityVO.getName());
		// Parts are joined as the getters return them, with no zero padding added here, so an
		// unpadded hour 9 and minute 5 read "9:5".
		timeText.setText("时间：" + activityVO.getStartDay() + " " + activityVO.getStartHour() + ":"
				+ activityVO.getStartMinute() + " 至 " + activityVO.getEndDay() + " "
				+ activityVO.getEndHour() + ":" + activityVO.getEndMinute());
		// nvl turns null parts into empty strings and no separator is inserted; a null province,
		// city "A" and address "B" give "地点：AB".
		addressText.setText("地点：" + nvl(activityVO.getProvince()) + nvl(activityVO.getCity())
				+ nvl(activityVO.getAddress()));
		needsText.setText("招募人数：" + activityVO.getNeeds() + "人　已报名：" + persions + "人");
		linkmanText.setText("联系人：" + nvl(activityVO.getLinkman()) + "　" + nvl(activityVO.getConnectWay()));
		tagsText.setText(nvl(activityVO.getTags()));
		// When demo is empty, the text from any earlier load is left in place.
		if (!StringUtils2.isEmpty(activityVO.getDemo())) {
			demoText.setText(Html.fromHtml(activityVO.getDemo()));
		}
		// Cleared first because getDetail runs again after login, apply, cancel or edit; without
		// this, each reload would add another copy of every image.
		imgsLinear.removeAllViews();
		for (int i = 0; i < imgs.size(); i++) {
			ImageView img = new ImageView(this);
			img.setAdjustViewBounds(true);
			img.setPadding(0, 10, 0, 0);
			imgsLinear.addView(img, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			bitmapUtils.display(img, imgs.get(i));
		}
		// Made visible only when a comment exists; nothing here hides it on a later load without
		// one.
		if (orgCommentVO != null) {
			orgCommentText.setText(orgCommentVO.getRealName() + ":" + orgCommentVO.getDemo());
			orgCommentText.setVisibility(View.VISIBLE);
		}
		// 组织管理员可以编辑、删除活动
		editActText.setVisibility(isAdmin > 0 ? View.VISIBLE : View.GONE);
		// 有任一管理权限时显示管理入口
		if (isAdmin > 0 || is_MANAGER_ACTIVITY > 0 || isAPPLY_MEMBER > 0 || isSetSign > 0 || isSign > 0) {
			// For example, isSign = 1 with every other flag 0 shows this block, keeps editActText
			// gone and hides temporaryText, which needs isSetSign.
			manageLinear.setVisibility(View.VISIBLE);
			// The pending count is shown in brackets only when above 0; a count of 3 gives
			// "待审核(3)".
			if (activityVO.getWaitVerifierCount() > 0) {
				verifyListText.setText("待审核(" + activityVO.getWaitVerifierCount() + ")");
			} else {
				verifyListText.setText("待审核");
			}
			temporaryText.setVisibility(isSetSign > 0 ? View.VISIBLE : View.GONE);
		} else {
			manageLinear.setVisibility(View.GONE);
		}
	}

	/**
	 * Used when joining optional fields, because concatenating a null String would print "null".
	 */
	private String nvl(String str) {
		return str == null ? "" : str;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN) {
			// 登录后权限可能不同，重新加载
			if (Util.getApp().isLogin()) {
				getDetail();
			}
		} else if (requestCode == EDIT && resultCode == RESULT_OK) {
			// A saved edit is handled like apply or cancel: it marks the home list, passes
			// RESULT_OK to the caller and reloads.
			SPUtils.setActivityRefresh(true);
			setResult(RESULT_OK, getIntent());
			getDetail();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DetailActivity3"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DetailActivity3");
		MobclickAgent.onPause(this);
	}
}
