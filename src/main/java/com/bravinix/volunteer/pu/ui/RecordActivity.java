/*
 * Shows the sign-in records for one activity, whose id comes from the launching intent, and lets
 * the user tap a record to open that volunteer's details. processLogic builds the adapter over the
 * shared list and starts a manual pull-to-refresh. The refresh listener waits 500 ms and then
 * posts the activity id with its own callback rather than the base class's sendRequest. On success
 * the callback replaces the list contents in place and notifies the adapter.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.RecordListviewAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.RecodeVOItemEntity;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

// 签到记录
public class RecordActivity extends BaseActivity {

	private BitmapUtils bitmapUtils;

	private ImageView vol_back;
	private TextView vol_title;
	private SingleLayoutListView recordListView;
	private RecordListviewAdapter adapter;
	/**
	 * The adapter is built over this same object, so it is only cleared and refilled, never
	 * reassigned; a new list would leave the adapter showing stale rows.
	 */
	private List<RecodeVOItemEntity> list = new LinkedList<RecodeVOItemEntity>(); // 与list_view中数据的一致

	/**
	 * Read once in getIntentData and sent as the activityId query parameter on every refresh.
	 */
	private int activityId;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.record);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		recordListView = (SingleLayoutListView) getViewById(R.id.recordListView);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		recordListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The Handler is created on the thread that calls onRefresh, and the request
				// starts 500 ms after the pull.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getRecordListXUtilsPost(); // 加载数据
					}
				}, 500);
			}
		});
		recordListView.setCanLoadMore(true);
		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast assumes every row item the list view returns is a RecodeVOItemEntity.
				RecodeVOItemEntity recodeVOItemEntity = (RecodeVOItemEntity) parent.getItemAtPosition(position);
				Intent intent = new Intent(RecordActivity.this, VolunteerInfoActivity.class);
				intent.putExtra("memberId", recodeVOItemEntity.getContent().getMemberId()); // 志愿者memberId
				startActivity(intent);
			}
		});
	}

	@Override
	protected void getIntentData() {
		// The launcher must put an Integer under this key; the cast then unboxes it into the int
		// field.
		activityId = (Integer) getIntent().getSerializableExtra("NOTIFICATION_URI");
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		bitmapUtils = new BitmapUtils(this);
		// 加载显示图片过程中的图片
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		// 加载失败后的图片
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		// 设置进入自动压缩图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("打卡记录");
		// The null guard means a repeated call reuses the existing adapter, which is already bound
		// to the list.
		if (adapter == null) {
			adapter = new RecordListviewAdapter(this, list, bitmapUtils);
			recordListView.setAdapter(adapter);
		}
		// In this class the pull-to-refresh listener is the only caller of
		// getRecordListXUtilsPost, so this triggers the first load.
		refresh();
	}

	private void refresh() {
		recordListView.pull2RefreshManually();
	}

	public void getRecordListXUtilsPost() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("activityId", String.valueOf(activityId)); // 查询签到信息
		MyHttpUtils httpUtils = new MyHttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.volunteer-service.example/services/activity-sign-list.action", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The refresh ends before parsing, so the spinner stops even when the parse result
				// is null and the method returns early.
				recordListView.onRefreshComplete(); // 结束刷新
				HashMap<Object, Object> hm = XUtilsUtil.getRecordList(responseInfo.result);
				if (hm == null) {
					return;
				}
				final String code = (String) hm.get("code");
				final String desc = (String) hm.get("desc");
				// Only code 1 replaces the rows; any other code leaves the previous rows in place.
				// Both branches set the footer to the "over" hint, so no further page is offered.
				if (Integer.parseInt(code) == 1) {
					if (!list.isEmpty()) { // 清空内容
						list.clear();
					}
					// The parsed map is expected to hold a LinkedList of records under "list".
					list.addAll((LinkedList<RecodeVOItemEntity>) hm.get("list"));
					adapter.notifyDataSetChanged();
					recordListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				} else {
					recordListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				recordListView.onRefreshComplete(); // 结束刷新
				// On failure the rows already shown stay as they are.
				showToast(getResources().getString(R.string.netException), true);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});
	}

	/**
	 * Left empty because this screen's request uses its own RequestCallBack.
	 */
	@Override
	public void getAccessNetSuccessData(String tag, String json) {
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

	@Override
	protected void onResume() {
		super.onResume();
		// This page start is paired with the onPageEnd call in onPause.
		MobclickAgent.onPageStart("RecordActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecordActivity");
		MobclickAgent.onPause(this);
	}
}
