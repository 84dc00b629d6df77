/*
 * Shows the signed-in member's points history as a paged pull-to-refresh list, fetched page by
 * page with POST requests. The refresh listener resets the page counter to 1 and reloads the first
 * page, replacing the list. The load-more listener advances the counter and appends the next page.
 * Both requests share the page counter, total page count and backing list, and each response sets
 * the list footer to "load more", "no more" or "nothing". Analytics page timing is started in
 * onResume and ended in onPause.
 */
package com.bravinix.volunteer.pu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.IntegralHistoryAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.HistoryIntegralEntity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 
 * @描述: 积分历史
 */
public class IntegralHistoryActActivity extends BaseActivity
{
	/**
	 * Page currently shown or being requested. Load-more raises it before the request and rolls it
	 * back on failure.
	 */
	private int integralPageNumber = 1; // 分页参数
	/**
	 * Total page count, taken from the latest first-page response. Until then it is 0, so the
	 * load-more success path treats any page as past the end.
	 */
	private int integralHisTotalPage = 0;// 总页数

	/** 积分历史列表 */
	private LinkedList<HistoryIntegralEntity> historyIntegralList = new LinkedList<HistoryIntegralEntity>();
	/**
	 * Created once in processLogic and bound to historyIntegralList. Both loaders change that list
	 * in place and then notify this adapter.
	 */
	private IntegralHistoryAdapter integralHistoryAdapter;

	private SingleLayoutListView integralList;
	private ImageView backBtn;
	private TextView title;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.integral_history_list);
		backBtn = getViewById(R.id.vol_back);
		title = getViewById(R.id.vol_title);
		integralList = getViewById(R.id.integral_list);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(this);
		
		integralList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// The counter is reset before the delayed load, so the reload and any later
				// load-more both count from page 1.
				integralPageNumber = 1;
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						loadIntegralData(integralPageNumber);
					}
				}, 500);
			}
		});
		integralList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				// Pre-increment: from page 1 this requests page 2 and leaves the counter at 2
				// while the request is running.
				loadIntegralMoreData(++integralPageNumber);
			}
		});
	}

	@Override
	protected void getIntentData() {
		
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		title.setVisibility(View.VISIBLE);
		title.setText("积分历史");
		// The null check keeps a second call from replacing the adapter bound to the list.
		if (null == integralHistoryAdapter)
		{
			integralHistoryAdapter = new IntegralHistoryAdapter(IntegralHistoryActActivity.this, historyIntegralList);
			integralList.setAdapter(integralHistoryAdapter);
		}
		refresh();// 先刷新显示积分历史
	}
	
	/**
	 * 刷新显示积分历史
	 * */
	private void refresh()
	{
		integralList.pull2RefreshManually();
	}

	/**
	 * 第一次进入加载积分数据
	 * */
	private void loadIntegralData(int pageNumber)
	{
		// 获取志愿者登录封装参数
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		params.addQueryStringParameter("pageNumber", pageNumber + "");
		// 网络请求
		MyHttpUtils httpUtils = new MyHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service-host.example/services/integral-list.action", params, new RequestCallBack<String>()
		{
			// 网络 请求失败了
			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				integralList.onRefreshComplete();
				showToast(getResources().getString(R.string.netException), true);
			}

			// 网络请求成功
			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				integralList.onRefreshComplete();
				String result = arg0.result;

				// A null map means the response could not be parsed. The list is then left as it
				// was, and only the footer changes.
				LinkedHashMap<Object, Object> map = XUtilsUtil.getIntegralHistoryList(result);
				if (null != map)
				{
					ResultVO vo = (ResultVO) map.get("result");
					if (vo.getCode() == 1)
					{
						// 有数据
						if (!historyIntegralList.isEmpty())
						{
							// A refresh replaces the list rather than appending to it, so pulling
							// twice never duplicates rows.
							historyIntegralList.clear();
						}
						historyIntegralList.addAll((LinkedList<HistoryIntegralEntity>) map.get("lists"));
						integralHisTotalPage = (Integer) map.get("totalPage");
						// Example: with a total of 3 and the counter at 1, the footer offers "load
						// more". With a total of 1, it shows "no more" at once.
						if (integralPageNumber >= integralHisTotalPage)
						{
							integralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						} else
						{
							integralList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
						}
						integralHistoryAdapter.notifyDataSetChanged();
					} else
					{
						integralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					}
				} else
				{
					integralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onStart() {

			}
		});
	}

	/**
	 * 积分中点击加载获取更多数据
	 * */
	private void loadIntegralMoreData(final int pageNumber)
	{
		// 获取志愿者登录封装参数
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		params.addQueryStringParameter("pageNumber", pageNumber + "");
		// 网络请求
		MyHttpUtils httpUtils = new MyHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service-host.example/services/integral-list.action", params, new RequestCallBack<String>()
		{
			// 网络 请求失败
			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				integralList.onLoadMoreComplete();
				// The rollback only happens if nothing else has moved the counter since this
				// request started, for example a refresh resetting it to 1. If a request for page
				// 3 fails, the counter returns to 2, so the next load-more asks for page 3 again.
				if (integralPageNumber == pageNumber)
				{
					integralPageNumber = pageNumber - 1;
				}
				showToast(getResources().getString(R.string.netException), true);
			}

			// 网络请求成功
			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				integralList.onLoadMoreComplete();
				String result = arg0.result;

				HashMap<Object, Object> map = XUtilsUtil.getIntegralHistoryList(result);
				if (null != map)
				{
					ResultVO vo = (ResultVO) map.get("result");
					if (vo.getCode() == 1)
					{
						// 已超过最后一页，不再追加数据
						if (integralPageNumber > integralHisTotalPage)
						{
							integralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						} else
						{
							LinkedList<HistoryIntegralEntity> curList = (LinkedList<HistoryIntegralEntity>) map.get("lists");
							System.out.println("list===INTEGRAL_LIST======>" + curList.size());
							for (HistoryIntegralEntity vol : curList)
							{
								historyIntegralList.add(vol);
							}
							System.out.println("historyIntegralList===INTEGRAL_LIST======>" + historyIntegralList.size());
							integralHistoryAdapter.notifyDataSetChanged();
							if (integralPageNumber == integralHisTotalPage)
							{
								integralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
							} else
							{
								integralList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
							}
						}
					} else
					{
						// On a non-success code, the footer reads "nothing" only when no rows have
						// been loaded at all. Otherwise it reads "no more".
						if (historyIntegralList.isEmpty())
						{
							integralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
						} else
						{
							integralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						}
					}
				} else
				{
					if (historyIntegralList.isEmpty())
					{
						integralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else
					{
						integralList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
				}

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
			
			@Override
			public void onStart() {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		// The back icon is the only view registered with this click handler, in setListener.
		case R.id.vol_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 请求网络返回
	 * 
	 * @param result
	 */
	@Override
	public void getAccessNetSuccessData(String result,String type)
	{
		
	}
	@Override
	protected void onResume() {
		// Page start and end use the same name string, so the analytics SDK can pair them into one
		// page visit.
		super.onResume();
		// 友盟统计页面
		MobclickAgent.onPageStart("IntegralHistoryActActivity");
		// 友盟统计时长
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计页面
		MobclickAgent.onPageEnd("IntegralHistoryActActivity");
		// 友盟统计时长
		MobclickAgent.onPause(this);
	}
}
