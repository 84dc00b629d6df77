/*
 * Loads one service base by the string id from the launching intent and fills the screen with its
 * logo, name, address, activity count and service time, plus two inflated lists, its activities
 * and its help requests. Every load goes through onRefresh, which turns on the swipe spinner and
 * sends the detail request; the tagged response in getAccessNetSuccessData turns the spinner off
 * and rebuilds the views. The post button first checks login, then fetches the member's
 * organisations with a separate POST. If any come back, a dialog opens, and the choice made in it
 * opens the post screen with the base id and that organisation. rolesList is shared by that
 * request callback and the dialog's adapter.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.RolesListViewAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.JobVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.RolesVO;
import com.bravinix.volunteer.pu.domain.ServiceBaseVO;
import com.bravinix.volunteer.pu.util.DensityUtil;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.ServiceBaseDetailLinearLayout;
import com.bravinix.volunteer.pu.view.SwipeLayout;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

public class ServiceBaseDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeLayout serviceDetailSwipe;//加载数据
	private ImageView backImg;//返回按钮
	private TextView title;//标题
	private TextView pubText;//在基地发布活动
	private TextView countBaseActTxt;//服务基地活动数
	private TextView noBaseActTxt;//无基地活动时提示
	private ImageView baseLogoImg;//服务基地图标
	private TextView baseNameTxt;//基地名字
	private TextView baseAddressTxt;//基地地址
	private TextView secondTxt;
	private LinearLayout baseActsLinear;//基地活动的线性布局器
	private LinearLayout baseNeedsLinear;//基地实名求助的布局器
	private LinearLayout countryTimesLinear;//服务时长数字的线性布局器
	private BitmapUtils bitmapUtils;
	private TextViewAlertDialog loginDialog;
	/**
	 * Kept as a String; it is the detail request's id parameter and the id passed on to the
	 * more-activities and post screens.
	 */
	private String baseId;
	private ServiceBaseVO sbVo;//接收数据的实体
	private RelativeLayout moreBaseActRel;//查看该基地更多活动
	private Dialog rolesDialog;//选择组织的对话框
	private RolesListViewAdapter rolesAdapter;
	/**
	 * Refilled in place by getMemberOrgList; the roles dialog's adapter is built over this same
	 * instance.
	 */
	private LinkedList<RolesVO> rolesList = new LinkedList<>();//可发布活动的组织角色
	private ListView rolesListView;
	private LinearLayout serviceBaseActsLin;
	private LinearLayout serviceBaseJobsLin;


	@Override
	protected void getIntentData() {
		baseId = getIntent().getStringExtra("id");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.service_base_detail);

		secondTxt = (TextView) getViewById(R.id.secondTxt);//时长后缀
		serviceDetailSwipe = (SwipeLayout) getViewById(R.id.serviceDetailSwipe);//加载数据
		backImg = (ImageView) getViewById(R.id.vol_back);
		title = (TextView) getViewById(R.id.vol_title);
		pubText = (TextView) getViewById(R.id.completion_info_btn);
		countBaseActTxt = (TextView) getViewById(R.id.countBaseActTxt);//服务基地活动数量
		noBaseActTxt = (TextView) getViewById(R.id.noBaseActTxt);//无基地活动时提示
		baseLogoImg = (ImageView) getViewById(R.id.baseLogoImg);//基地的logo
		baseNameTxt = (TextView) getViewById(R.id.baseNameTxt);//基地名字
		baseAddressTxt = (TextView) getViewById(R.id.baseAddressTxt);//基地地址
		baseActsLinear = (LinearLayout) getViewById(R.id.baseActsLinear);//服务活动展示
		baseNeedsLinear = (LinearLayout) getViewById(R.id.baseNeedsLinear);//实名求助展示
		countryTimesLinear = (LinearLayout) getViewById(R.id.countryTimesLinear);
		moreBaseActRel = (RelativeLayout) getViewById(R.id.moreBaseActRel);
		serviceBaseActsLin = (LinearLayout) getViewById(R.id.serviceBaseActsLin);
		serviceBaseJobsLin = (LinearLayout) getViewById(R.id.serviceBaseJobsLin);
	}
	@Override
	protected void setListener() {
		serviceDetailSwipe.setOnRefreshListener(this);
		backImg.setOnClickListener(this);
		moreBaseActRel.setOnClickListener(this);
		pubText.setOnClickListener(this);
	}
	
	// 获取基地详情
	private void getDetailData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", baseId);
		boolean send = sendRequest("BASE_ADDRESS_DETAIL", params, "https://api.volunteer-service.example/services/base-address-detail.action");
		// If nothing was sent, no response will clear the spinner that onRefresh turned on, so it
		// is cleared here.
		if(!send){
			serviceDetailSwipe.setRefreshing(false);
		}
	}

	@Override
	public void getAccessNetSuccessData(String tag, String json) {
		// The spinner is stopped first, whatever the tag or result code.
		serviceDetailSwipe.setRefreshing(false);
		if (tag.equals("BASE_ADDRESS_DETAIL")) {
			HashMap<Object, Object> hashMap = XUtilsUtil.getServiceBaseDetailInfo(json);
			if (hashMap != null) {
				ResultVO res = (ResultVO) hashMap.get("result");
				if (res.getCode() == 1) {
					LinkedList<ActivityVO> list = (LinkedList<ActivityVO>) hashMap.get("activities");
					LinkedList<JobVO> jobVOlist = (LinkedList<JobVO>) hashMap.get("jobs");	
					sbVo = (ServiceBaseVO) hashMap.get("ServiceBaseVO");//接收数据的实体
					// The two size checks exclude each other: an empty list hides the activity
					// section and shows the empty hint, otherwise the section is shown and its
					// rows are rebuilt.
					if(list.size() < 1){
						serviceBaseActsLin.setVisibility(View.GONE);
						noBaseActTxt.setVisibility(View.VISIBLE);
					}
					//判断是否有活动
					if (list.size() > 0) {
						//有活动的话布局消失，活动的布局显示
						serviceBaseActsLin.setVisibility(View.VISIBLE);
						noBaseActTxt.setVisibility(View.GONE);
						setActivityVOData(list);
					} 
					// The job section follows the same rule: it is shown and rebuilt when jobs
					// exist and hidden when the list is empty.
					if (jobVOlist.size()> 0) {
						serviceBaseJobsLin.setVisibility(View.VISIBLE);
						setJobVoData(jobVOlist);
					}
					if (jobVOlist.size()< 1) {
						serviceBaseJobsLin.setVisibility(View.GONE);
					}
					
					countBaseActTxt.setText((sbVo.getActs() + "服务基地活动 "));
					// The logo URL gets a resize query for an 80dp square converted to pixels, for
					// example "?imageView2/1/w/160/h/160" when 80dp maps to 160 pixels.
					bitmapUtils.display(baseLogoImg, sbVo.getLogo() + "?imageView2/1/w/" + DensityUtil.dip2px(getBaseContext(), 80) + "/h/" + DensityUtil.dip2px(getBaseContext(), 80));
					baseNameTxt.setText(sbVo.getName());
					baseAddressTxt.setText(sbVo.getAddress());
					// getTimes is split into whole hours and leftover minutes: 7385 gives 123
					// hours, drawn as the digits 1, 2 and 3, each followed by a divider view, and
					// 7385 % 60 = 5 goes into the minute text.
					String time = sbVo.getTimes()/60 + "";
					int lenth = time.length();
					//先清空，再把小时数逐位各用一个新的数字视图展示
					countryTimesLinear.removeAllViews();
					for (int i = 0; i < lenth; i++) {
						// Each digit gets freshly inflated views with no parent, because a view
						// can sit in only one parent.
						TextView numTxt = (TextView) getLayoutInflater().inflate(R.layout.numtextview, null);
						ImageView line = (ImageView) getLayoutInflater().inflate(R.layout.numlineview, null);
						numTxt.setText(time.substring(i,i+1));
						countryTimesLinear.addView(numTxt);
						countryTimesLinear.addView(line);
					}
					int times = sbVo.getTimes()%60;
					secondTxt.setText("小时"+times+"分钟");
				}
			}
		}
	}
	//实名求助
	protected void setJobVoData(LinkedList<JobVO> list) {
		//每次进来的时候都先给他清空，不然每次刷新都会在后面再次加上
		baseNeedsLinear.removeAllViews();
		// Each row is tagged with its index; this method sets no click listener on job rows.
		for(int i = 0;i<list.size();i++){
			ServiceBaseDetailLinearLayout inflate =  (ServiceBaseDetailLinearLayout) LayoutInflater.from(this).inflate(R.layout.service_base_needs_item, null);//添加条目
			inflate.setTag(i);//添加标记
			inflate.setJobData(list.get(i));
			baseNeedsLinear.addView(inflate);
		}
	}

	//服务活动的条目容器
	protected void setActivityVOData(final LinkedList<ActivityVO> list) {
		//每次进来的时候都先给他清空，不然每次刷新都会在后面再次加上
		baseActsLinear.removeAllViews();
		for(int i = 0;i<list.size();i++){
			// The layout's root must be a ServiceBaseDetailLinearLayout or this cast fails.
			ServiceBaseDetailLinearLayout inflate =  (ServiceBaseDetailLinearLayout) LayoutInflater.from(this).inflate(R.layout.base_activity_item, null);//添加条目
			inflate.setTag(i);//添加标记
			inflate.setActivityVOData(list.get(i));
			baseActsLinear.addView(inflate);
			
			//绑定条目的点击事件
			inflate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is the row's index into the list captured for this call, so the id
					// comes from the data these rows were built from.
					int tag = (int) v.getTag();//获取tag
					Intent intent = new Intent(ServiceBaseDetailActivity.this,DetailActivity3.class);//点击跳转至活动详情界面
					// The activity id goes as a String under the "NOTIFICATION_URI" key.
					intent.putExtra("NOTIFICATION_URI", list.get(tag).getId() + "");
					startActivity(intent);
				}
			}); 
		}
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// bitmapUtils must exist before any detail response is handled, because the logo is
		// displayed through it.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		
		backImg.setVisibility(View.VISIBLE);
		title.setText("服务基地详情");
		pubText.setText("发布活动");
		pubText.setVisibility(View.VISIBLE);
		// onResume refreshes as well, so the detail is reloaded each time the screen returns to
		// the foreground, such as after coming back from the post screen.
		onRefresh();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ServiceBaseDetailActivity");
		MobclickAgent.onResume(this);
		onRefresh();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ServiceBaseDetailActivity");
		MobclickAgent.onPause(this);
	}


	@Override
	public void onRefresh() {
		serviceDetailSwipe.setRefreshing(true);
		getDetailData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.moreBaseActRel:
			//查看该基地更多活动
			Intent intent = new Intent(this,MoreServiceBaseActActivity.class);
			intent.putExtra("id", baseId);
			startActivity(intent);
			break;
		// Login is checked on each tap; organisations are requested only for a logged-in member.
		case R.id.completion_info_btn:
			// 选择组织后在基地发布活动，要先登录
			if (Util.getApp().isLogin()) {
				getMemberOrgList();
			} else {
				// The login dialog is created once and reused; either button dismisses it, and
				// only the right button opens the login screen.
				if (loginDialog == null) {
					loginDialog = new TextViewAlertDialog(this, "登录后才能访问", "取消", "确定", "确定登录吗？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loginDialog.dismiss();
							if (v.getId() == R.id.dialogRightBtn) {
								startActivity(new Intent(ServiceBaseDetailActivity.this, LoginAndChooseActivity.class));
							}
						}
					});
				}
				loginDialog.show();
			}
			break;
		}
	}

	
	//显示角色对话框
	void showRolesDialog() {
		// The dialog, its list view and its adapter are built on first use; later calls only
		// refresh the adapter from rolesList and show the dialog again.
		if (rolesDialog == null) {
			rolesDialog = new Dialog(this, R.style.ContentOverlay);
			rolesDialog.setCanceledOnTouchOutside(true);
			rolesDialog.setContentView(R.layout.roles_dialog);

			TextView chooseTitle = (TextView) rolesDialog.findViewById(R.id.chooseTitle);
			chooseTitle.setText("请选择组织");

			rolesListView = (ListView) rolesDialog.findViewById(R.id.rolesListView);
			rolesAdapter = new RolesListViewAdapter(this, rolesList);
			rolesListView.setAdapter(rolesAdapter);
			rolesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					RolesVO roleVO = (RolesVO) parent.getItemAtPosition(position);
					Intent intent = new Intent(ServiceBaseDetailActivity.this, PostActivity3.class);
					// The source screen, member, base id and chosen organisation go to the post
					// screen. orgId is sent as an int, as PostActivity3 reads it.
					intent.putExtra("from", "ServiceBaseDetailActivity");
					intent.putExtra("memberId", SPUtils.getMemberFromShared().getMemberID());
					intent.putExtra("baseAddressId", baseId);
					intent.putExtra("orgId", roleVO.getOrgId());
					intent.putExtra("orgName", roleVO.getOrgName());
					startActivity(intent);
					// The dialog is closed after the post screen starts, so it is gone when the
					// user returns here.
					if (rolesDialog.isShowing()) {
						rolesDialog.dismiss();
					}
				}
			});
		}
		rolesAdapter.notifyDataSetChanged();
		rolesDialog.show();
	}

	//获取组织的角色信息
	private void getMemberOrgList() {
		RequestParams params = new RequestParams();
		// The stored member's id is the only parameter; the same value is later handed to the post
		// screen.
		params.addQueryStringParameter("memberId", SPUtils.getMemberFromShared().getMemberID());
		new MyHttpUtils().send(HttpRequest.HttpMethod.POST, "https://api.volunteer-service.example/services/member-org-list.action", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// The progress indicator shown here is cancelled in both onSuccess and onFailure.
				showProgress("加载中,请稍候...", true, false, null);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				cancelProgress();
				HashMap<Object, Object> hashMap = XUtilsUtil.getRolesList(responseInfo.result);
				if (hashMap != null) {
					ResultVO resultVO = (ResultVO) hashMap.get("result");
					// On success the roles replace rolesList; an empty result means the member has
					// no organisation allowed to post, so a toast is shown instead of the dialog.
					if (resultVO.getCode() == 1) {
						if (!rolesList.isEmpty()) {
							rolesList.clear();
						}
						rolesList.addAll((LinkedList<RolesVO>) hashMap.get("roles"));
						if (rolesList.size() == 0) {
							showToast("您暂无发布活动的权限", true);
						} else {
							showRolesDialog();
						}
					} else {
						// On a non-success code the list is cleared only once the dialog's adapter
						// exists, and that adapter, if any, is then told the data changed.
						if (!rolesList.isEmpty() && rolesAdapter != null) {
							rolesList.clear();
						}
						showToast("您暂无发布活动的权限", true);
					}
					if (rolesAdapter != null) {
						rolesAdapter.notifyDataSetChanged();
					}
				} else {
					// An unparsable response and a transport failure both show the same network
					// error toast.
					showToast(getResources().getString(R.string.netException), true);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				cancelProgress();
				showToast(getResources().getString(R.string.netException), true);
			}
		});
	}
}
