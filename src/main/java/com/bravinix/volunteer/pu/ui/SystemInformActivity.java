/*
 * Shows the stored member's system notifications as a paged list with pull-to-refresh and
 * load-more, and lets each row be marked read, toggled or deleted. Refresh fetches page 1 and
 * replaces the rows; load-more increments pageNumber, fetches that page and appends it, undoing
 * the increment on failure or on a non-success code. Both paths post to the same message-list
 * endpoint and set the list footer by comparing pageNumber with totalPage, which only the refresh
 * path updates. changeStatic and deleteInfo are public entry points; they send message-read and
 * message-del requests and then change the shared list in place before notifying the adapter.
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
import com.bravinix.volunteer.pu.adapter.SystemInformAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SystemInfoVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

/**
 * 系统通知
 */
public class SystemInformActivity extends BaseActivity {

	private TextView titleTxt;
	private ImageView backImg;
	private SingleLayoutListView listView;//listView控件
	private SystemInformAdapter adapter;
	/**
	 * Total page count from the latest successful refresh; load-more compares pageNumber against
	 * it, and it stays 0 until the first refresh succeeds.
	 */
	private int totalPage = 0;//总页数
	/**
	 * Page last requested. Refresh resets it to 1; load-more increments it before sending and
	 * decrements it when that page fails, so a retry asks for the same page again.
	 */
	private int pageNumber = 1;//当前页数
	private LinkedList<SystemInfoVO> list = new LinkedList<SystemInfoVO>();
	/**
	 * Held in a field so the dialog's own click listener can dismiss it; each deleteInfo call
	 * replaces it with a new dialog.
	 */
	private TextViewAlertDialog delDialog;

	@Override
	protected void getIntentData() {
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.usually_listview_line);
		titleTxt = (TextView) getViewById(R.id.vol_title);
		backImg = (ImageView) getViewById(R.id.vol_back);
		listView = (SingleLayoutListView) getViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		backImg.setOnClickListener(this);
		// 设置下拉刷新的监听器
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The reset happens at once, but the request runs 500 ms later through a
						// Handler created on the calling thread's looper.
						pageNumber = 1;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								getsystemInfoXUtilsPost(pageNumber);
							}
						}, 500);
					}
				});
		// 加载更多的监听器
		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Incremented before the request, so the callback's footer logic sees the page
				// being loaded.
				pageNumber ++;
				getMoresystemInfoXUtilsPost(pageNumber);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("系统通知");
		backImg.setVisibility(View.VISIBLE);
		if(adapter == null){
			adapter = new SystemInformAdapter(SystemInformActivity.this, list);
			listView.setAdapter(adapter);
		}
		//执行下拉刷新
		refresh();
	}

	@Override
	public void getAccessNetSuccessData(String url, String json) {
		
	}
	
	/**
	 * 执行下拉刷新操作
	 */
	private void refresh() {
		// processLogic sends no request of its own; this call on the list view is its only step
		// toward loading data.
		listView.pull2RefreshManually();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.vol_back){
			finish();
		}
	}
	
	/**
	 * 获取初次进入界面数据 POST字符参数
	 */
	private void getsystemInfoXUtilsPost(int page) {
		RequestParams params = new RequestParams();//传参
		params.addQueryStringParameter("pageNumber", String.valueOf(page));
		// getMemberFromShared() is dereferenced directly, so a stored member must exist before
		// this request is built.
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		MyHttpUtils httpUtils = new MyHttpUtils();
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://www.volunteer-service.example/services/message-list.action", 
				params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The refresh spinner is stopped first, so it ends on success, on a non-1
						// code and on a parse error alike.
						listView.onRefreshComplete();
						try {
							HashMap<Object, Object> allHashMap = XUtilsUtil.getSystemInfo(responseInfo.result);
							if(allHashMap != null){
								ResultVO myResult = (ResultVO)allHashMap.get("result");
								if(myResult.getCode() == 1){
									// Old rows are cleared only after a successful response, so a
									// failed refresh leaves the previous rows showing.
									if(list != null && !list.isEmpty()){
										list.clear();
									}
									LinkedList<SystemInfoVO> dataList = (LinkedList<SystemInfoVO>) allHashMap.get("infoList");
									list.addAll(dataList);
									adapter.notifyDataSetChanged();
									// The "pageNumber" entry holds the total page count as a
									// string; for example, with "3" and pageNumber 1 the footer
									// offers load-more, and with "1" it shows the end hint.
									totalPage = Integer.parseInt((String) allHashMap.get("pageNumber"));
									if(pageNumber >= totalPage){
										listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
									}else{
										listView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
									}
								}else{
									// A non-1 code or a null map leaves the existing rows and
									// changes only the footer.
									listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
								}
							}else{
								listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						listView.onRefreshComplete();
						showToast(getResources().getString(R.string.netException), true);
					}
				});
	}
	
	/**
	 * 获取加载更多界面数据 POST字符参数
	 */
	private void getMoresystemInfoXUtilsPost(int page) {
		RequestParams params = new RequestParams();//传参
		params.addQueryStringParameter("pageNumber", String.valueOf(page));
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		MyHttpUtils httpUtils = new MyHttpUtils();
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://www.volunteer-service.example/services/message-list.action", 
				params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// As in refresh, the load-more indicator is stopped before parsing.
						listView.onLoadMoreComplete();
						try {
							HashMap<Object, Object> allHashMap = XUtilsUtil.getSystemInfo(responseInfo.result);
							if(allHashMap != null){
								ResultVO myResult = (ResultVO)allHashMap.get("result");
								if(myResult.getCode() == 1){
										// totalPage keeps the count from the last refresh. With
										// totalPage 2, loading page 2 appends it and shows the end
										// hint; a further load makes pageNumber 3, appends nothing
										// and keeps the end hint without undoing the increment.
										if(pageNumber > totalPage){
											listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
										}else{
											LinkedList<SystemInfoVO> dataList = (LinkedList<SystemInfoVO>) allHashMap.get("infoList");
											for(SystemInfoVO domain : dataList){
												list.add(domain);
											}
											adapter.notifyDataSetChanged();
											if(pageNumber ==totalPage){
												listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
											}else{
												listView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
											}
										}
									}else{
										// Undoes the increment from onLoadMore so the next attempt
										// requests the same page; the footer then depends only on
										// whether any rows are already listed.
										pageNumber --;
										if(list.isEmpty()){
											listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
										}else{
											listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
										}
									}
								}else{
									if(list.isEmpty()){
										listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
									}else{
										listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
									}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						listView.onLoadMoreComplete();
						// The increment is undone on a network failure too.
						pageNumber --;
						showToast(getResources().getString(R.string.netException), true);
					}
				});
	}

	/**
	 * 通知阅读 POST字符参数
	 */
	private void getMessageReadXUtilsPost(final SystemInfoVO systemInfoVO) {
		RequestParams params = new RequestParams();//传参
		params.addQueryStringParameter("id", String.valueOf(systemInfoVO.getId()));
		MyHttpUtils httpUtils = new MyHttpUtils();
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://www.volunteer-service.example/services/message-read.action", 
				params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The row is located with indexOf, which relies on SystemInfoVO equality,
						// and that index is used directly, so the item must still be in list when
						// the response arrives.
						HashMap<Object, Object> resutHashMap = XUtilsUtil.getResultInfo(responseInfo.result);
						if(resutHashMap != null){
							String code = (String) resutHashMap.get("code");
							// Success here is the string "1" in the map's "code" entry; any other
							// value leaves the row unchanged and shows nothing.
							if(code.equals("1")){
								//当前阅读的信息变为已读信息
								list.get(list.indexOf(systemInfoVO)).setStatus(1);
								list.get(list.indexOf(systemInfoVO)).setOnOrOff(1);
								adapter.notifyDataSetChanged();
							}
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(getResources().getString(R.string.netException), true);
					}
				});
	}
	
	/**
	 * 删除通知 POST字符参数
	 */
	private void deleteInfoXUtilsPost(final SystemInfoVO systemInfoVO) {
		RequestParams params = new RequestParams();//传参
		params.addQueryStringParameter("ids", String.valueOf(systemInfoVO.getId()));
		MyHttpUtils httpUtils = new MyHttpUtils();
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://www.volunteer-service.example/services/message-del.action", 
				params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						HashMap<Object, Object> resutHashMap = XUtilsUtil.getResultInfo(responseInfo.result);
						if(resutHashMap != null){
							String code = (String) resutHashMap.get("code");
							if(code.equals("1")){
								String desc = (String) resutHashMap.get("desc");
								showToast(desc, true);
								// remove(Object) drops the first element equal to the passed item,
								// after the server's desc text has been toasted.
								list.remove(systemInfoVO);
								adapter.notifyDataSetChanged();
							}
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(getResources().getString(R.string.netException), true);
					}
				});
	}
	
	/**
	 * 改变当前状态
	 */
	public void changeStatic(SystemInfoVO systemInfoVO){
		// Status 0 sends a read request, which on success sets both status and onOrOff to 1. Any
		// other status only flips onOrOff between 0 and 1 locally; values other than 0 or 1 are
		// left as they are, but the adapter is still notified.
		if(systemInfoVO.getStatus() == 0){
			getMessageReadXUtilsPost(systemInfoVO);
		}else{
			if(systemInfoVO.getOnOrOff() == 0){
				list.get(list.indexOf(systemInfoVO)).setOnOrOff(1);
			}else if(systemInfoVO.getOnOrOff() == 1){
				list.get(list.indexOf(systemInfoVO)).setOnOrOff(0);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 删除通知
	 */
	public void deleteInfo(final SystemInfoVO systemInfoVO){
		// The left button only dismisses; the right one dismisses and then sends the delete, so
		// nothing is removed locally until the server answers with code "1".
		delDialog = new TextViewAlertDialog(SystemInformActivity.this, "删除消息", "取消", "确定", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
				case R.id.dialogLeftBtn:
					delDialog.dismiss();
					break;
				case R.id.dialogRightBtn:
					delDialog.dismiss();
					deleteInfoXUtilsPost(systemInfoVO);
					break;
				default:
					break;
				}
			}
		});
		delDialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The name must match the one given to onPageEnd in onPause for Umeng to pair the page
		// start and end.
		MobclickAgent.onPageStart("SystemInformActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SystemInformActivity");
		MobclickAgent.onPause(this);
	}
}
