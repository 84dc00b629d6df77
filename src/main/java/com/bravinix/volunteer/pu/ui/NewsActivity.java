/*
 * Lists unread comments on the member's diary entries in a pull-to-refresh list and opens a detail
 * screen for the tapped one. Loading always goes through the list's refresh: processLogic starts a
 * manual pull, and the refresh listener posts loadNewsData 500 ms later. The "news" response then
 * fills the shared list and sets the footer text. Each response replaces the whole list, and no
 * page parameter is sent.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.DialyNewsAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.CommentVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.Constant;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 新消息：我的公益日记下未读的评论。点击进入 NewsDetailActivity（extra CommentVO）。
 * 看过消息后以 RESULT_OK 返回，公益日记页面据此刷新。
 */
public class NewsActivity extends BaseActivity {

	private ImageView backImg;
	private TextView titleTxt;
	private SingleLayoutListView newsList;
	/**
	 * Backing list shared with DialyNewsAdapter; it is cleared and refilled in place on each
	 * response.
	 */
	private LinkedList<CommentVO> list = new LinkedList<CommentVO>();
	private DialyNewsAdapter newsAdapter;
	private BitmapUtils bitmapUtils;

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.news_activity);
		backImg = (ImageView) getViewById(R.id.vol_back);
		titleTxt = (TextView) getViewById(R.id.vol_title);
		newsList = (SingleLayoutListView) getViewById(R.id.newsList);
	}

	@Override
	protected void setListener() {
		backImg.setOnClickListener(this);
		newsList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			public void onRefresh() {
				// The request runs 500 ms after the pull, posted through a Handler on the main
				// thread.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						loadNewsData();
					}
				}, 500);
			}
		});
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommentVO commentVO = (CommentVO) parent.getItemAtPosition(position);
				Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
				intent.putExtra("CommentVO", commentVO);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("新消息");
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);
		if (newsAdapter == null) {
			newsAdapter = new DialyNewsAdapter(this, list, bitmapUtils);
			newsList.setAdapter(newsAdapter);
		}
		newsList.setCanLoadMore(true);
		// 打开即表示消息已读，返回后公益日记需要刷新
		setResult(RESULT_OK, getIntent());
		newsList.pull2RefreshManually();
	}

	/**
	 * 获取未读的评论
	 */
	private void loadNewsData() {
		RequestParams params = new RequestParams();
		// A member must be stored in preferences, because its id is read without a check.
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		// A false return means no response will come, so the refresh header is closed here rather
		// than in the response handler.
		if (!sendRequest("news", params, Constant.MY_UP_READ_ACTIVITY_SCENE_COMMENT)) {
			newsList.onRefreshComplete();
		}
	}

	@Override
	public void getAccessNetSuccessData(String message, String result) {
		if ("news".equals(message)) {
			// Closed first so the header finishes even for a null or unparsable response.
			newsList.onRefreshComplete();
			if (result == null) return;
			HashMap<Object, Object> map = null;
			try {
				map = XUtilsUtil.getDialyComment(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// On a parse failure the old rows stay, and only the footer switches to the "nothing"
			// hint.
			if (map == null) {
				newsList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				return;
			}
			ResultVO resultVO = (ResultVO) map.get("result");
			if (!list.isEmpty()) {
				list.clear();
			}
			// Rows are shown only for code 1 with a comment list. Any other code leaves the list
			// empty after the clear above; code 0, for example, shows no rows and the "nothing"
			// footer.
			if (resultVO.getCode() == 1 && map.get("commentList") != null) {
				list.addAll((LinkedList<CommentVO>) map.get("commentList"));
			}
			newsAdapter.notifyDataSetChanged();
			if (list.isEmpty()) {
				newsList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
			} else {
				newsList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsActivity");
		MobclickAgent.onPause(this);
	}
}
