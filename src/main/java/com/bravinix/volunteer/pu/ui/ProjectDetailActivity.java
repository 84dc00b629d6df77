/*
 * Loads one project by proId and shows its name, organisation, completion ratio, HTML description
 * and logo above a list of its activities. loadProjectDetail sends the "detail" request under a
 * progress dialog. getAccessNetSuccessData then fills both the header views and the shared
 * activity list. Tapping an activity opens its detail for a result, and a RESULT_OK reply reloads
 * the whole project. The "more activities" text opens a separate screen with the project id.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.All_activitiesListviewAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.Constant;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 项目详情。extra proId（int）。显示项目信息和项目下的活动；活动进入 DetailActivity3，
 * “更多活动”进入 OrganizationActivity（from=ProjectDetailActivity, proId）。
 */
public class ProjectDetailActivity extends BaseActivity {
	/**
	 * Request code for the activity detail screen; onActivityResult reloads only for this code
	 * together with RESULT_OK.
	 */
	private static final int ACTIVITY = 100;

	private ImageView vol_back;
	private TextView vol_title;
	private ImageView logoImg;
	private TextView nameText;
	private TextView orgNameText;
	private TextView finishText;
	private TextView demoText;
	private TextView moreActText;
	private ListView actListView;

	private int proId;
	private LinkedList<ActivityVO> listActs = new LinkedList<ActivityVO>();
	private All_activitiesListviewAdapter actAdapter;
	private BitmapUtils bitmapUtils;

	@Override
	protected void getIntentData() {
		// 0 when the extra is missing; it is sent to the server unchanged.
		proId = getIntent().getIntExtra("proId", 0);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.project_detail);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		logoImg = (ImageView) getViewById(R.id.logoImg);
		nameText = (TextView) getViewById(R.id.nameText);
		orgNameText = (TextView) getViewById(R.id.orgNameText);
		finishText = (TextView) getViewById(R.id.finishText);
		demoText = (TextView) getViewById(R.id.demoText);
		moreActText = (TextView) getViewById(R.id.moreActText);
		actListView = (ListView) getViewById(R.id.actListView);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		moreActText.setOnClickListener(this);
		actListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityVO vo = (ActivityVO) parent.getItemAtPosition(position);
				Intent detailIntent = new Intent(ProjectDetailActivity.this, DetailActivity3.class);
				// The activity id is passed as a String under the key Constant.NOTIFICATION_URI,
				// not as an int.
				detailIntent.putExtra(Constant.NOTIFICATION_URI, vo.getId() + "");
				detailIntent.putExtra("Verification", vo.getVerification());
				startActivityForResult(detailIntent, ACTIVITY);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("项目详情");
		bitmapUtils = new BitmapUtils(this);
		// The same placeholder is shown while the logo loads and when loading fails.
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		if (actAdapter == null) {
			actAdapter = new All_activitiesListviewAdapter(this, listActs);
			actListView.setAdapter(actAdapter);
		}
		loadProjectDetail();
	}

	/**
	 * 获取项目详情
	 */
	private void loadProjectDetail() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("proId", proId + "");
		showProgress("正在加载数据...", true, false, null);
		// A false return means nothing is in flight, so the progress dialog is closed here.
		if (!sendRequest("detail", params, Constant.SALE_PROJECT_DETAIL)) {
			cancelProgress();
		}
	}

	@Override
	public void getAccessNetSuccessData(String message, String result) {
		if ("detail".equals(message)) {
			cancelProgress();
			if (result == null) return;
			HashMap<Object, Object> map = XUtilsUtil.getProjectDetail(result);
			// A missing map and a missing result both show the generic network error.
			if (map == null || map.get("result") == null) {
				showToast(getResources().getString(R.string.netException), true);
				return;
			}
			ResultVO resultVO = (ResultVO) map.get("result");
			// Only code 1 counts as success; any other code shows the server's description and
			// leaves the screen unchanged.
			if (resultVO.getCode() != 1) {
				showToast(resultVO.getDesc(), true);
				return;
			}
			ProjectVO project = (ProjectVO) map.get("project");
			// Without a project the header keeps its old values, but the activity list is still
			// replaced below.
			if (project != null) {
				showProject(project);
			}
			if (!listActs.isEmpty()) {
				listActs.clear();
			}
			listActs.addAll((List<ActivityVO>) map.get("activityList"));
			actAdapter.notifyDataSetChanged();
		}
	}

	private void showProject(ProjectVO project) {
		nameText.setText(project.getName());
		orgNameText.setText(project.getOrgName());
		// 完成度 = 已完成时间 / 总时间
		float finishPer = 0f;
		// Both values must be non-zero, which rules out division by zero. For example, 30 finished
		// of 120 total gives 0.25, and any zero leaves 0.
		if (project.getFinshTime() != 0 && project.getAllTime() != 0) {
			finishPer = (float) project.getFinshTime() / (float) project.getAllTime();
		}
		// The default-locale percent format rounds to whole percent: 0.25 shows as "25%" and 1/3
		// as "33%".
		finishText.setText("完成度：" + NumberFormat.getPercentInstance().format(finishPer));
		if (project.getDemo() != null) {
			// Html.fromHtml turns the description's tags into styled text.
			demoText.setText(Html.fromHtml(project.getDemo()));
		}
		bitmapUtils.display(logoImg, project.getTypeIcon());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.moreActText:
			Intent intent = new Intent(this, OrganizationActivity.class);
			// "from" tells OrganizationActivity which screen opened it, and proId goes with it.
			intent.putExtra("from", "ProjectDetailActivity");
			intent.putExtra("proId", proId);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTIVITY && resultCode == RESULT_OK) {
			loadProjectDetail();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProjectDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProjectDetailActivity");
		MobclickAgent.onPause(this);
	}
}
