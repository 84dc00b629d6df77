/*
 * Lets the user search activities by name and page through the results in a pull-to-refresh list.
 * Tapping the search text stores the query in name and starts a manual refresh. The refresh
 * listener resets pageNumber to 1 and requests that page, while load-more asks for the next page.
 * Both requests carry the tag "refresh" or "more", and getAccessNetSuccessData uses that tag to
 * either replace or append results in activityLists, the list the adapter reads from. Every failed
 * load-more rolls pageNumber back so the same page is asked for again. Tapping a row opens
 * DetailActivity3 for that activity.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.adapter.All_activitiesListviewAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.CustomRequestParams;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 根据活动名搜索活动
 * 
 */
public class ActivitySearchActivity extends BaseActivity {

	private ImageView vol_back, cleanImg;
	private TextView title, searchText;
	private EditText searchName;
	// 全部活动列表以及adapter
	private SingleLayoutListView activityListView;
	private All_activitiesListviewAdapter list_adapter;
	private LinkedList<ActivityVO> activityLists = new LinkedList<ActivityVO>();
	/**
	 * Query captured when search is tapped; refresh and load-more reuse it, so text typed
	 * afterwards has no effect until search is tapped again.
	 */
	private String name;
	/**
	 * Page most recently requested, starting at 1; load-more advances it before sending and the
	 * failure paths undo that step.
	 */
	private int pageNumber = 1;

	@SuppressWarnings("deprecation")
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_activity);
		vol_back = getViewById(R.id.vol_back);
		title = getViewById(R.id.vol_title);
		searchName = getViewById(R.id.searchName);
		activityListView = getViewById(R.id.activityListView);

		searchName = getViewById(R.id.searchName);
		cleanImg = getViewById(R.id.cleanImg);
		searchText = getViewById(R.id.searchText);
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		searchName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only clearing the box hides the list; typing new text neither searches nor shows
				// it again.
				if (StringUtils2.isEmpty(s.toString())) {
					activityListView.setVisibility(View.GONE);
				}
			}
		});
		cleanImg.setOnClickListener(this);
		searchText.setOnClickListener(this);

		activityListView
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The page is reset at once, but the request goes out 500 ms later with
						// whatever name holds at that moment.
						pageNumber = 1;
						new Handler().postDelayed(new Runnable() {
							public void run() {
								getAllActivitiesXUtilsPost("refresh",
										pageNumber, name);
							}
						}, 500);
					}

				});

		activityListView
				.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// Pre-increment, e.g. with page 1 shown, pageNumber becomes 2 and page 2
						// is requested; failures later bring it back to 1.
						getAllActivitiesXUtilsPost("more", ++pageNumber, name);
					}
				});

		activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ActivityVO vo = (ActivityVO) parent.getItemAtPosition(position);
				Intent intent = new Intent(ActivitySearchActivity.this,
						DetailActivity3.class);
				// The detail screen receives the activity id as a string under the key
				// "NOTIFICATION_URI".
				intent.putExtra("NOTIFICATION_URI", String.valueOf(vo.getId()));
				startActivity(intent);
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void processLogic(Bundle savedInstanceState) {
		title.setText("活动搜索");
		// Hidden until a refresh returns a non-empty response body.
		activityListView.setVisibility(View.GONE);
		// The adapter is created once around activityLists, so later updates change that list in
		// place and then notify the adapter.
		if (list_adapter == null) {
			list_adapter = new All_activitiesListviewAdapter(this,
					activityLists);
			activityListView.setAdapter(list_adapter);
		}
		activityListView.setFootContent("");
	}

	/**
	 * 主动下拉刷新
	 */
	private void refresh() {
		activityListView.pull2RefreshManually();
	}

	/**
	 * 搜索活动数据接口
	 */
	private void getAllActivitiesXUtilsPost(String msg, int pageNumber,
			String name) {
		CustomRequestParams params = new CustomRequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber));
		params.addQueryStringParameter("name", name);
		// When sendRequest returns false, the spinner that the refresh or load-more started is
		// closed here instead of in the response handler.
		if (!sendRequest(msg, params,
				"https://www.volunteer-service.example/services/search-activity.action")) {
			if ("refresh".equals(msg)) {
				activityListView.onRefreshComplete();
			} else if ("more".equals(msg)) {
				// Uses this. because the parameter hides the field; this undoes the advance from
				// onLoadMore, e.g. 3 back to 2.
				this.pageNumber--;
				activityListView.onLoadMoreComplete();
			}

		}
	}

	@Override
	protected void getIntentData() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.vol_back:
			VolunteerApplication.hideInput(ActivitySearchActivity.this);
			finish();
			break;
		case R.id.searchText:
			MobclickAgent.onEvent(ActivitySearchActivity.this,
					"ActivitySearchActivity");
			VolunteerApplication.hideInput(ActivitySearchActivity.this);
			// An empty box shows a toast and returns, leaving name and the current results
			// unchanged.
			if (TextUtils.isEmpty(searchName.getText())) {
				showToast("未输入任何信息,请重新输入...", true);
				return;
			}
			name = searchName.getText().toString();
			refresh();
			break;
		case R.id.cleanImg:
			searchName.setText("");
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivitySearchActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivitySearchActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void getAccessNetSuccessData(String msg, String json) {
		if ("refresh".equals(msg)) {
			activityListView.onRefreshComplete();
			// An empty body closes the spinner but keeps the old results and the list's current
			// visibility.
			if (StringUtils2.isEmpty(json)) {
				return;
			}
			activityListView.setVisibility(View.VISIBLE);
			@SuppressWarnings("rawtypes")
			HashMap result = XUtilsUtil.detail_activitiesJson(json);
			if (result != null) {
				// A code of "1" means success: the new page replaces all earlier results rather
				// than adding to them.
				if (((String) result.get("code")).equals("1")) {
					if (!activityLists.isEmpty()) {
						activityLists.clear();
					}
					activityLists.addAll((LinkedList<ActivityVO>) result
							.get("list"));
					list_adapter.notifyDataSetChanged();
					// The footer shows the nothing-found hint for zero hits, otherwise the
					// click-to-load-more prompt.
					if (activityLists.isEmpty()) {
						activityListView.setFootContent(getResources()
								.getString(
										R.string.p2refresh_footer_hint_nothing));
					} else {
						activityListView.setFootContent(getResources()
								.getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					activityListView.setFootContent(getResources().getString(
							R.string.p2refresh_footer_hint_nothing));
				}
			} else {
				activityListView.setFootContent(getResources().getString(
						R.string.p2refresh_footer_hint_nothing));
			}
		} else if ("more".equals(msg)) {
			activityListView.onLoadMoreComplete();
			if (StringUtils2.isEmpty(json)) {
				// No body means the page was not loaded, so the counter goes back to the last page
				// that was.
				pageNumber--;
				return;
			}
			@SuppressWarnings("rawtypes")
			HashMap result = XUtilsUtil.detail_activitiesJson(json);
			if (result != null) {
				if (((String) result.get("code")).equals("1")) {
					LinkedList<ActivityVO> moreLists = (LinkedList<ActivityVO>) result
							.get("list");
					// New items are added to the end of activityLists in server order, after the
					// rows already shown.
					for (int i = 0; i < moreLists.size(); i++) {
						activityLists.add(moreLists.get(i));
					}
					list_adapter.notifyDataSetChanged();
					// An empty page shows the "over" footer, while a non-empty one offers loading
					// more.
					if (moreLists.isEmpty()) {
						activityListView.setFootContent(getResources()
								.getString(
										R.string.p2refresh_footer_hint_over));
					} else {
						activityListView.setFootContent(getResources()
								.getString(R.string.p2refresh_end_click_load_more));
					}
				} else {
					// A non-success code rolls the page back, and the footer depends on whether
					// any earlier results exist.
					pageNumber--;
					if (activityLists.isEmpty()) {
						activityListView.setFootContent(getResources()
								.getString(
										R.string.p2refresh_footer_hint_nothing));
					} else {
						activityListView.setFootContent(getResources()
								.getString(
										R.string.p2refresh_footer_hint_over));
					}
				}
			} else {
				// Same rollback and footer choice when the response could not be parsed at all.
				pageNumber--;
				if (activityLists.isEmpty()) {
					activityListView.setFootContent(getResources().getString(
							R.string.p2refresh_footer_hint_nothing));
				} else {
					activityListView.setFootContent(getResources().getString(
							R.string.p2refresh_footer_hint_over));
				}
			}
		}
	}

}
