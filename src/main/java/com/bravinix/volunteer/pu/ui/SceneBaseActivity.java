/*
 * Shared base for screens that list an activity's scene posts with paging, likes, comments,
 * replies and deletion of one's own posts; subclasses supply the list adapter and the right
 * title-bar button. Every network reply arrives in getAccessNetSuccessData, keyed by the tag
 * passed to sendRequest: "refresh" and "more" for pages, and "agree", "comment" and "del" for
 * actions. The action methods store their target post in a field before sending. The handler then
 * changes that object locally instead of reloading. The like, comment and reply entry points first
 * pass checkLogin, which offers the login screen.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.CommentVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.domain.ShareItemVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.Constant;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 一个活动的现场（services/activity-scene.action）：分页列表、点赞、评论/回复、删除自己发的。
 * ActivitySceneActivity2 与 ActivityNoteActivity 共用；extra activitiesId（活动id，String）、activityName。
 * 布局 activity_scene_list 的根布局 id 为 sceneId（分享弹窗以它为锚点）。
 */
public abstract class SceneBaseActivity extends BaseActivity {

	protected ImageView vol_back;
	protected TextView vol_title;
	protected TextView rightBtn;
	protected SingleLayoutListView sceneList;
	private LinearLayout footer;
	private EditText contentEdit;
	private Button sendBtn;

	protected String activitiesId;
	protected String activityName;
	/**
	 * Backing list of posts. Each item also carries its own popup flag, like names and comment
	 * list, which this class edits in place.
	 */
	protected LinkedList<SceneSetVO> list = new LinkedList<SceneSetVO>();
	/**
	 * Created once by createAdapter in processLogic; every local change ends with
	 * notifyDataSetChanged on it.
	 */
	protected BaseAdapter adapter;
	protected BitmapUtils bitmapUtils;
	/** 现场的分享信息 */
	protected ShareItemVO share;

	/**
	 * One-based page number last requested. A refresh resets it to 1, and a load-more increments
	 * it before sending. When a load-more fails, it is decremented again.
	 */
	private int pageNumber = 1;
	/**
	 * Page count taken from the last successful refresh; load-more replies do not change it.
	 */
	private int totalPage = 0;
	private SceneSetVO currentScene;// 当前评论的现场
	private CommentVO currentComm;// 当前回复的评论
	/**
	 * With 1, currentComm's id is sent as commentID; with 0, "0" is sent.
	 */
	private int commType = 0;// 0：评论现场，1：回复评论
	private SceneSetVO agreeScene;// 正在点赞的现场
	private SceneSetVO delScene;// 正在删除的现场
	/**
	 * Built on first need and reused.
	 */
	private TextViewAlertDialog loginDialog;

	/** 列表的adapter */
	protected abstract BaseAdapter createAdapter();

	/** 标题栏右侧按钮 */
	protected abstract void onRightBtn();

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		// activitiesId is sent as activityId with every page request; both extras are read as
		// Strings.
		activitiesId = intent.getStringExtra("activitiesId");
		activityName = intent.getStringExtra("activityName");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_scene_list);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		rightBtn = (TextView) getViewById(R.id.completion_info_btn);
		sceneList = (SingleLayoutListView) getViewById(R.id.sceneList);
		footer = (LinearLayout) getViewById(R.id.footer);
		contentEdit = (EditText) getViewById(R.id.contentEdit);
		sendBtn = (Button) getViewById(R.id.sendBtn);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		sceneList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			public void onRefresh() {
				// Reset before the delayed post so both the request and the reply check use page
				// 1.
				pageNumber = 1;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						loadData("refresh", pageNumber);
					}
				}, 500);
			}
		});
		sceneList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// Incremented before sending; loadData or the reply handler undoes it if the load
				// fails.
				pageNumber++;
				loadData("more", pageNumber);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);
		if (adapter == null) {
			adapter = createAdapter();
			sceneList.setAdapter(adapter);
		}
		sceneList.pull2RefreshManually();
	}

	protected void refresh() {
		sceneList.pull2RefreshManually();
	}

	private void loadData(String tag, int page) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("activityId", activitiesId);
		// memberId is added only when logged in, so visitors who are not logged in can still load
		// pages.
		if (Util.getApp().isLogin()) {
			params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		}
		params.addQueryStringParameter("pageNumber", String.valueOf(page));
		// A false return means no reply will come. The refresh or load-more state is ended here,
		// and a failed load-more gives its page number back.
		if (!sendRequest(tag, params, Constant.ACTIVITY_SCENE)) {
			if ("refresh".equals(tag)) {
				sceneList.onRefreshComplete();
			} else {
				pageNumber--;
				sceneList.onLoadMoreComplete();
			}
		}
	}

	/**
	 * 未登录时提示登录，返回false
	 */
	protected boolean checkLogin() {
		if (Util.getApp().isLogin()) {
			return true;
		}
		if (loginDialog == null) {
			// Created on first use and reused; the right button dismisses it and opens
			// LoginAndChooseActivity.
			loginDialog = new TextViewAlertDialog(this, "登录后才能访问", "取消", "确定", "确定登录吗？", new View.OnClickListener() {
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.dialogLeftBtn:
						loginDialog.dismiss();
						break;
					case R.id.dialogRightBtn:
						loginDialog.dismiss();
						startActivity(new Intent(SceneBaseActivity.this, LoginAndChooseActivity.class));
						break;
					}
				}
			});
		}
		loginDialog.show();
		return false;
	}

	private void hidePop() {
		// Clears every popup flag so that, after popBtn, at most one post has its popup open.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setPopShow(false);
		}
	}

	/**
	 * 更多按钮：展开或收起点赞评论弹出框，同时只展开一个
	 */
	public void popBtn(SceneSetVO sceneSetVO) {
		if (!checkLogin()) return;
		if (sceneSetVO.isPopShow()) {
			sceneSetVO.setPopShow(false);
		} else {
			hidePop();
			sceneSetVO.setPopShow(true);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 点赞或取消点赞
	 */
	protected void agree(SceneSetVO sceneSetVO) {
		if (!checkLogin()) return;
		agreeScene = sceneSetVO;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("sceneId", String.valueOf(sceneSetVO.getSceneId()));
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		// isAgree 0 sends "agreen" to like; any other value sends "cancel". The reply handler
		// flips the same flag.
		params.addQueryStringParameter("type", sceneSetVO.getIsAgree() == 0 ? "agreen" : "cancel");
		sendRequest("agree", params, Constant.SCENE_AGREEN);
	}

	/**
	 * 评论现场
	 */
	public void pingBtn(SceneSetVO sceneSetVO, int position) {
		if (!checkLogin()) return;
		currentScene = sceneSetVO;
		// Cleared so a plain comment never refers to an earlier reply target.
		currentComm = null;
		commType = 0;
		showInput("评论");
	}

	/**
	 * 回复评论
	 */
	public void pingContentBtn(SceneSetVO sceneSetVO, CommentVO commentVO, int position) {
		if (!checkLogin()) return;
		currentScene = sceneSetVO;
		currentComm = commentVO;
		commType = 1;
		showInput("回复" + commentVO.getRealName());
	}

	private void showInput(String hint) {
		// Opening the input closes any open popup first.
		hidePop();
		adapter.notifyDataSetChanged();
		footer.setVisibility(View.VISIBLE);
		// The field is made focusable and given focus before showSoftInput, which shows the
		// keyboard only for a focused view.
		contentEdit.setFocusable(true);
		contentEdit.setFocusableInTouchMode(true);
		contentEdit.requestFocus();
		contentEdit.setHint(hint);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(contentEdit, 0);
	}

	private void sendComment() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("sceneId", String.valueOf(currentScene.getSceneId()));
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		params.addQueryStringParameter("content", contentEdit.getText().toString());
		// Replying to comment 57, for example, sends commentID "57"; a plain comment sends "0".
		params.addQueryStringParameter("commentID", commType == 0 ? "0" : String.valueOf(currentComm.getId()));
		sendRequest("comment", params, Constant.SCENE_COMMENT);
	}

	/**
	 * 删除自己的现场（adapter 已确认过）
	 */
	public void delActivityScene(SceneSetVO sceneSetVO) {
		// Remembered so the "del" reply removes this exact object from the list.
		delScene = sceneSetVO;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("sceneId", String.valueOf(sceneSetVO.getSceneId()));
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		sendRequest("del", params, Constant.DEL_ACTIVITY_SCENE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.completion_info_btn:
			onRightBtn();
			break;
		case R.id.sendBtn:
			// Sends nothing when the text is blank or no post has been chosen through pingBtn or
			// pingContentBtn.
			if (TextUtils.isEmpty(contentEdit.getText()) || currentScene == null) {
				return;
			}
			sendComment();
			break;
		}
	}

	@Override
	public void getAccessNetSuccessData(String message, String result) {
		if ("refresh".equals(message) || "more".equals(message)) {
			boolean refresh = "refresh".equals(message);
			if (refresh) {
				// Ended before parsing so the loading indicator stops even when the reply is null
				// or invalid.
				sceneList.onRefreshComplete();
			} else {
				sceneList.onLoadMoreComplete();
			}
			HashMap<Object, Object> map = null;
			if (result != null) {
				try {
					map = XUtilsUtil.getActivityScene(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// If page 3 fails on a load-more, pageNumber drops back to 2 and the next load-more
			// asks for 3 again. The footer depends only on whether any rows are already shown.
			if (map == null || ((ResultVO) map.get("result")).getCode() != 1) {
				if (!refresh) pageNumber--;
				sceneList.setFootContent(getResources().getString(list.isEmpty()
						? R.string.p2refresh_footer_hint_nothing : R.string.p2refresh_footer_hint_over));
				return;
			}
			if (refresh) {
				list.clear();
				// totalPage and share come only from refresh replies.
				totalPage = (Integer) map.get("totalPage");
				share = (ShareItemVO) map.get("share");
			}
			// A page past totalPage adds nothing: with totalPage 2 and pageNumber 3 the list stays
			// as it is.
			if (pageNumber <= totalPage) {
				list.addAll((LinkedList<SceneSetVO>) map.get("list"));
			}
			adapter.notifyDataSetChanged();
			// Footer order: no rows shows "nothing", the last page reached shows "over", and
			// otherwise it offers a tap to load more.
			if (list.isEmpty()) {
				sceneList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
			} else if (pageNumber >= totalPage) {
				sceneList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
			} else {
				sceneList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
			}
		} else if ("agree".equals(message)) {
			if (result == null) return;
			ResultVO resultVO = null;
			try {
				resultVO = XUtilsUtil.getSceneAgree(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (resultVO == null) return;
			// The popup closes on any parsed reply, whether it succeeded or not.
			hidePop();
			if (resultVO.getCode() == 0) {
				showToast(resultVO.getDesc(), true);
			} else {
				// 本地更新点赞人名单
				String names = agreeScene.getAgreenName();
				String realName = SPUtils.getMemberFromShared().getRealName();
				// An unlike takes the member's real name out of the comma-separated names with
				// Util.removeName and Util.removeDot. A like appends it, so "A,B" becomes "A,B,C",
				// and an empty list becomes just the name.
				if (agreeScene.getIsAgree() == 1) {
					agreeScene.setAgreenName(Util.removeDot(Util.removeName(names, realName)));
					agreeScene.setIsAgree(0);
				} else {
					agreeScene.setAgreenName(TextUtils.isEmpty(names) ? realName : names + "," + realName);
					agreeScene.setIsAgree(1);
				}
			}
			adapter.notifyDataSetChanged();
		} else if ("comment".equals(message)) {
			if (result == null) return;
			HashMap<Object, Object> map = null;
			try {
				map = XUtilsUtil.getSceneComment(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (map == null) return;
			ResultVO resultVO = (ResultVO) map.get("result");
			// On code 0 the typed text and the input bar stay so the user can retry.
			if (resultVO.getCode() == 0) {
				showToast(resultVO.getDesc(), true);
			} else {
				contentEdit.setText("");
				footer.setVisibility(View.GONE);
				VolunteerApplication.hideInput(this);
				// The comment returned by the server is appended to currentScene's own comment
				// list, so no reload is needed.
				currentScene.getList().add((CommentVO) map.get("comment"));
				adapter.notifyDataSetChanged();
			}
		} else if ("del".equals(message)) {
			if (result == null) return;
			HashMap<Object, Object> map = XUtilsUtil.getResultInfo(result);
			if (map == null) return;
			// Here the code is compared as the String "1" from getResultInfo's map. The server's
			// description is shown whether or not the delete succeeded.
			if ("1".equals(map.get("code"))) {
				list.remove(delScene);
				adapter.notifyDataSetChanged();
			}
			showToast((String) map.get("desc"), true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The class's simple name lets the analytics tell the subclasses apart.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
