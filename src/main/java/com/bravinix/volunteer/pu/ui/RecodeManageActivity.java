/*
 * Shows a paged list of sign-in records for one activity and lets the user change a record's time
 * or delete it. onCreate reads the activity object, a sign flag and an origin tag from the intent
 * and derives hour and minute limits; initView then wires the pull-to-refresh list and starts the
 * first load. Tapping a row stores it in signVO and opens a popup. Its alter option shows a
 * two-wheel time dialog whose OK button posts the new minute count, and its delete option posts a
 * deletion only after the word 删除 is typed. The refresh and load-more callbacks share the paging
 * state pageNumber and totalPage, and successful update or delete responses change the in-memory
 * list and notify the adapter.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.bravinix.volunteer.pu.base.AbActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.RecodeVOItemEntity;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.pw.AlterTimePopupWindow;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.CustomAlertDialog;
import com.bravinix.volunteer.pu.wheelview.AbNumericWheelAdapter;
import com.bravinix.volunteer.pu.wheelview.AbWheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own click listener only for the back arrow; the popup's buttons go through the
 * separate clickListener field.
 */
public class RecodeManageActivity extends AbActivity implements View.OnClickListener{
	
	
	
	private ImageView vol_back=null;
	private TextView vol_title=null;
	private SingleLayoutListView recordListView;
	
	
	
	private CustomAlertDialog delDialog;
	private EditText delEdit;
	
	private RecordListviewAdapter adapter;
	/**
	 * Row last tapped. The popup, the time dialog's OK button and the delete confirmation all read
	 * it, so it must be set by a row tap before any of them run.
	 */
	private RecodeVOItemEntity signVO=null;
	
	private BitmapUtils bitmapUtils;	 //异步加载图片工具类
	/**
	 * Backing list handed to the adapter once: refresh clears and refills it, load-more appends,
	 * delete removes, always in place so the adapter keeps the same reference.
	 */
	private List<RecodeVOItemEntity> list=new LinkedList<RecodeVOItemEntity>();
	private ActivityVO activityVO=null;
	AlterTimePopupWindow menuWindow;
	
	/**
	 * Limits for the hour wheel, taken from Util helpers on the activity and cast to int, so any
	 * fraction is dropped.
	 */
	private int maxHour ; 
	private int maxMin ;
	/**
	 * Inflated once in initView and reused as the content of dialog id 1 each time the alter
	 * option is chosen.
	 */
	private View mTimeView2=null; 
	/**
	 * Defaults to 0 when the intent lacks the extra; when opened from DetailActivity the row popup
	 * appears only if this is positive.
	 */
	private int isSign;
	
	/**
	 * Origin tag; only the value DetailActivity makes the popup depend on isSign, any other value
	 * (including null) always opens it.
	 */
	private String from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_list);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Intent intent=getIntent();
		activityVO=(ActivityVO)intent.getSerializableExtra("activityvo");
		isSign=intent.getIntExtra("isSign", 0);
		from=intent.getStringExtra("from");
		// The activity object is read before initView, and its id is sent as activityId in every
		// list request.
		maxHour=(int)Util.getActivityHour(activityVO);
		maxMin=(int)Util.getActivityMin(activityVO);
		initView();
	}
	
	private void initView() {	
		bitmapUtils = new BitmapUtils(this);
		// 设置默认显示的图片
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		// 加载图片失败显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		// RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		
		// 设置标题
		vol_title=(TextView)findViewById(R.id.vol_title);
		recordListView=(SingleLayoutListView) findViewById(R.id.sign_list);
		vol_back=(ImageView)findViewById(R.id.vol_back);
		vol_back.setOnClickListener(this);
		vol_title.setText("打卡管理");
		
		recordListView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// Kept in a field because the popup and the dialogs it opens act on this row
				// later.
				signVO=(RecodeVOItemEntity)parent.getItemAtPosition(position);
				
				if(("DetailActivity").equals(from)){
					if(isSign>0){
						menuWindow = new AlterTimePopupWindow(RecodeManageActivity.this,clickListener);
						menuWindow.showAtLocation((View) RecodeManageActivity.this.findViewById(R.id.sceneId),
								Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
					}
					}else{
						menuWindow = new AlterTimePopupWindow(RecodeManageActivity.this,clickListener);
						menuWindow.showAtLocation((View) RecodeManageActivity.this.findViewById(R.id.sceneId),
								Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				
			}
		});


		recordListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The reload runs 500 ms later on a Handler created in this callback; resetting
				// pageNumber to 1 makes the next load-more ask for page 2.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pageNumber = 1;
						//下拉刷新操作
						getRecordListXUtilsPost(pageNumber);
					}
				}, 500);
			}
		});
		
		recordListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				//加载更多操作
				getMoreRecordListXUtilsPost(++pageNumber);
			}
		});
		
		// With auto load-more off, more rows are fetched through the list's load-more action,
		// which matches the click-to-load footer text set after each response.
		recordListView.setCanLoadMore(true);
		recordListView.setAutoLoadMore(false);
		recordListView.setMoveToFirstItemAfterRefresh(false);
		recordListView.setDoRefreshOnUIChanged(false);
		
		if (adapter == null) {
			adapter=new RecordListviewAdapter(this, list, bitmapUtils);
			recordListView.setAdapter(adapter);
		}
		// Starts the first load through the list view's manual refresh instead of calling the
		// request directly.
		refresh();
		// mInflater comes from the AbActivity base class; the time view is built once here and
		// reused.
		mTimeView2=mInflater.inflate(R.layout.choose_two, null);
		
	}
	
	private int  pageNumber=1;
	private int  totalPage=0;//总页数
	private void refresh(){
		recordListView.pull2RefreshManually();
	}
	
	/**
	 * Posts the new duration in minutes for record id. row captures signVO now, so if another row
	 * is tapped before the response, the stored time still goes to the row that was edited.
	 */
	public void updateRecordListXUtilsPost(int id,final int time){
		final RecodeVOItemEntity row = signVO;

		RequestParams params=new RequestParams();
		params.addQueryStringParameter("id", String.valueOf(id));
		params.addQueryStringParameter("time", String.valueOf(time));
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		MyHttpUtils http = new MyHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,"https://service.example/services/update-member-activity.action",params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgress("正在修改打卡时间,请稍候...", true, false, null);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				cancelProgress();
				HashMap<Object,Object> resultMap=XUtilsUtil.getResultInfo(responseInfo.result);
				if(null==resultMap){
					return ;
				}
				String code = (String)resultMap.get("code");
				String message = (String)resultMap.get("desc"); 
				if(Integer.parseInt(code) == 1){
					// The new time is written into the row only once the server has saved it.
					row.getContent().setTimes(time);
					adapter.notifyDataSetChanged();
				}else{
					showToast(message);
				}
			}
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				cancelProgress();
				showToast(getResources().getString(R.string.netException));
			}
		});
	}
	
	/**
	 * 获取打卡记录  
	 */
	public void getRecordListXUtilsPost(int page){
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(page));
		params.addQueryStringParameter("activityId", String.valueOf(activityVO.getId()));
		MyHttpUtils http = new MyHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,"https://service.example/services/activity-sign-list.action",params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The refresh indicator is stopped before parsing, so it ends even when the result
				// map is null.
				recordListView.onRefreshComplete();
				HashMap<Object,Object> resultMap=XUtilsUtil.getRecordList(responseInfo.result);
				if(null==resultMap){
					return ;
				}
				String code = (String)resultMap.get("code");
				String message = (String)resultMap.get("desc"); 
				if(Integer.parseInt(code) == 1){
					// totalPage is stored for the load-more callback. With pageNumber 1, totalPage
					// 1 gives the all-loaded footer and totalPage 3 gives click-to-load-more.
					int totalPage=(Integer)resultMap.get("totalPage");
					RecodeManageActivity.this.totalPage=totalPage;
					// A refresh replaces the rows rather than appending, dropping any pages loaded
					// before.
					if(!list.isEmpty()){
   	        			list.clear();
   	        		}
					list.addAll((LinkedList<RecodeVOItemEntity>)resultMap.get("list"));
   	        		adapter.notifyDataSetChanged();
					if(pageNumber>=totalPage){
						recordListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						
					}else{
						recordListView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				}else{
					// Any non-1 code ends paging by showing the all-loaded footer.
					recordListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}
			}
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				recordListView.onRefreshComplete();
				showToast(getResources().getString(R.string.netException));
			}
		});
	}
	
	
	/**
	 * page arrives already incremented by onLoadMore, so it equals the pageNumber field.
	 */
	public void getMoreRecordListXUtilsPost(int page){
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("pageNumber", String.valueOf(page));
		params.addQueryStringParameter("activityId", String.valueOf(activityVO.getId()));
		MyHttpUtils http = new MyHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,"https://service.example/services/activity-sign-list.action",params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				recordListView.onLoadMoreComplete();
				HashMap<Object,Object> resultMap=XUtilsUtil.getRecordList(responseInfo.result);
				// With no parsable result, the footer says nothing found if no rows exist yet,
				// otherwise all loaded.
				if(null==resultMap){
					if(list.isEmpty()){
						recordListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					}else{
						recordListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
			        return ;
				}
				String code = (String)resultMap.get("code");
				String message = (String)resultMap.get("desc"); 
				if(Integer.parseInt(code) == 1){
					// Example with totalPage 3: pages 2 and 3 append rows, page 3 switches the
					// footer to all loaded, and a page 4 would append nothing.
					if(pageNumber>totalPage){
						recordListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
			        }else{
							LinkedList<RecodeVOItemEntity> tpp=(LinkedList<RecodeVOItemEntity>)resultMap.get("list");
							for(int i=0;i<tpp.size();i++){
								list.add(tpp.get(i));
							}
				        	adapter.notifyDataSetChanged();
				        	if(pageNumber==totalPage){
								recordListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
							}else{
								recordListView.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
							}
			       }
				}else{
					if(list.isEmpty()){
						recordListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					}else{
						recordListView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
				}
			}
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Undo the increment made in onLoadMore so a retry asks for the same page.
				pageNumber--;
				recordListView.onLoadMoreComplete();
				showToast(getResources().getString(R.string.netException));
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.vol_back:
			finish();
		}
	} 
	
	
	/**
	 * Handles the two popup options; both act on the row stored in signVO.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener(){
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.alterTxt:
				// Dialog id 1 is shown with the shared time view before its wheels are set up; the
				// OK and cancel buttons remove that same id.
				showDialog(1, mTimeView2);
				initWheelTime(mTimeView2,null);
				break;
			case R.id.delTxt:
				delEdit=new EditText(RecodeManageActivity.this);
				delDialog=new CustomAlertDialog(RecodeManageActivity.this, "输入“删除”二字后方可删除该条打卡记录，谨慎使用。", "取消", "确定",delEdit, new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Whichever dialog button is pressed, the popup behind it is closed first.
						if(menuWindow != null && menuWindow.isShowing()){
							menuWindow.dismiss();
						}
						switch(v.getId()){
						case R.id.dialogRightBtn:
							if(TextUtils.isEmpty(delEdit.getText())){
								showToast1("内容为空", true);
							}else{
								// Input is trimmed, so surrounding spaces still match; only an
								// exact match closes the dialog and posts the deletion for signVO.
								if("删除".equals(delEdit.getText().toString().trim())){
									delDialog.dismiss();
									getSignCancleXUtilsPost(signVO.getContent().getId(), signVO);
								}else{
									showToast1("输入错误", true);
								}
							}
							break;
						case R.id.dialogLeftBtn:
							delDialog.dismiss();
							break;
						
						}
						
					}
				});
				delDialog.show();
				break;
			}
		}
	};
	
	
	/**
	 * Sets up the time dialog's wheels from the activity limits; txtDate is passed through to the
	 * picker unchanged.
	 */
	public void initWheelTime(View timeView,final TextView txtDate){//初始化底部时间
		final AbWheelView mWheelViewHH = (AbWheelView) timeView.findViewById(R.id.wheelView1);
		final AbWheelView mWheelViewMM = (AbWheelView) timeView.findViewById(R.id.wheelView2);		
		Button okBtn = (Button) timeView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) timeView.findViewById(R.id.cancelBtn);
		
		mWheelViewHH.setCenterSelectDrawable(getResources().getDrawable(R.drawable.bg_choose));
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.bg_choose));
		
		// When maxMin is negative and maxHour is exactly 1, the hour limit drops to 0 before
		// Math.abs makes both positive: maxHour 1 with maxMin -30 gives limits 0 and 30. The field
		// itself changes, so this happens at most once.
		if(maxMin<0){
			if(maxHour == 1){
				maxHour = maxHour - 1;
			}
		}
		
		initWheelTimePicker2(this,txtDate,mWheelViewHH, mWheelViewMM, okBtn, cancelBtn, Math.abs(maxHour), Math.abs(maxMin),true);
		
	}
	
	
	
	/**
	 * Hour wheel bounds depend on maxMin: maxHour 3 with maxMin 0 gives 0 to 2, and maxMin 20
	 * gives 0 to 3. The hour wheel starts at maxHour/2, e.g. 1 for 3; the minute wheel is cyclic
	 * from 0 to 60 and starts at 0.
	 */
	public void initWheelTimePicker2(final AbActivity activity,final TextView textView,final AbWheelView mWheelViewHH,final AbWheelView mWheelViewMM, Button okBtn,Button cancelBtn,int maxHour,int maxMin,boolean flagHour) {
		if(maxMin==0){
			mWheelViewHH.setAdapter(new AbNumericWheelAdapter(0, maxHour-1));
		}else{
			mWheelViewHH.setAdapter(new AbNumericWheelAdapter(0, maxHour));
		}
		mWheelViewHH.setCyclic(false);
		mWheelViewHH.setLabel("小时");
		mWheelViewHH.setCurrentItem(maxHour/2);
		mWheelViewHH.setValueTextSize(28);
		mWheelViewHH.setLabelTextSize(28);;
		mWheelViewHH.setLabelTextColor(0xff000000);
		mWheelViewMM.setAdapter(new AbNumericWheelAdapter(0, 60));
		mWheelViewMM.setCyclic(true);
		mWheelViewMM.setLabel("分钟");
		mWheelViewMM.setCurrentItem(0);
		mWheelViewMM.setValueTextSize(28);
		mWheelViewMM.setLabelTextSize(28);;
		mWheelViewMM.setLabelTextColor(0xff000000);
		
		
		//确定时间
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The dialog is removed before the request is sent, so the progress view shown in
				// onStart is not covered by it.
				activity.removeDialog(1);
				int currentHH = mWheelViewHH.getCurrentItem();
				int currentMM = mWheelViewMM.getCurrentItem();
				// Both wheel adapters are built from 0, so each index is the shown value; 2 hours
				// 15 minutes gives 2*60+15 = 135.
				int times=currentHH*60+currentMM;
				// The row is updated by the success branch of the request.
				updateRecordListXUtilsPost(signVO.getContent().getId(),times);
			}
		});
		
		//取消时间
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				activity.removeDialog(1);
			}
		});
		
		// The popup is closed once the wheel dialog is ready, since the dialog replaces it.
		if(menuWindow!=null&&menuWindow.isShowing()){
			menuWindow.dismiss();
		}
	}
	
	/**
	 * vo is passed in so the row removed on success is the one confirmed, even if signVO changes
	 * before the response arrives.
	 */
	public void getSignCancleXUtilsPost(int id,final RecodeVOItemEntity vo){

		RequestParams params=new RequestParams();
		params.addQueryStringParameter("id", String.valueOf(id));
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		MyHttpUtils http = new MyHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,"https://service.example/services/del-member-activity.action",params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgress("删除打卡记录中,请稍候...", true, false, null);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				cancelProgress();
				HashMap<Object,Object> resultMap=XUtilsUtil.getResultInfo(responseInfo.result);
				if(null==resultMap){
					return ;
				}
				String code = (String)resultMap.get("code");
				String message = (String)resultMap.get("desc"); 
				if(Integer.parseInt(code) == 1){
					// Removes the first list element equal to vo; the list is changed only after
					// the server reports success.
					list.remove(vo);
					adapter.notifyDataSetChanged();
				}else{
					showToast(message);
				}
			}
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				cancelProgress();
				showToast(getResources().getString(R.string.netException));
			}
		});
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Page tracking is opened here and closed in onPause, so each visible period is counted as
        // one page view.
        MobclickAgent.onPageStart("RecodeManageActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecodeManageActivity");
        MobclickAgent.onPause(this);
    }
	
	
	
}
