package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.base.BaseFragment;
import com.bravinix.volunteer.pu.domain.AreaLevelVO;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.VolunteerStarVO;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.SwipeLayout;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.bravinix.volunteer.pu.view.VolunteerStarLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

public class DiscoveryFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private BitmapUtils bitmapUtils;

	private ImageView backBtn;
	private TextView title;
	private SwipeLayout discoverySwipe;

	private RelativeLayout zzRel, xmRel, zyzsRel, fwjdRel, flRel, phbRel,
			qnzsRel, qyRel;

	private ScrollView scrollView;

	private ImageView volunteerActImg, volunteerOrgImg, loveVolunteerImg;

	private ImageView hasNewWelfareImg;

	private LinearLayout volunteerStarLinear;
	private LinearLayout volunteerOrgLinear;

	/**
	 * Kept as the same instances for the fragment's life; responses refill them, and the row click
	 * handlers read from them.
	 */
	private LinkedList<OrganizationVO> orgLists = new LinkedList<OrganizationVO>();
	private LinkedList<VolunteerStarVO> starLists = new LinkedList<VolunteerStarVO>();

	private TextView volunteerStarTxt;
	private TextView volunteerOrgTxt;

	/**
	 * Created on first use by whichever login-only entry is tapped first, then reused by both.
	 */
	private TextViewAlertDialog loginDialog;// 登录再访问的提示框

	@Override
	protected View initLayout(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.discovery, container, false);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		backBtn = (ImageView) getViewById(R.id.vol_back);
		title = (TextView) getViewById(R.id.vol_title);
		discoverySwipe = (SwipeLayout) getViewById(R.id.swipe);
		scrollView = (ScrollView) getViewById(R.id.dScrollView);
		volunteerStarLinear = (LinearLayout) getViewById(R.id.volunteerStarLinear);
		volunteerOrgLinear = (LinearLayout) getViewById(R.id.volunteerOrgLinear);
		hasNewWelfareImg = (ImageView) getViewById(R.id.hasNewWelfareImg);
		volunteerStarTxt = (TextView)getViewById(R.id.volunteerStarTxt);
		volunteerOrgTxt = (TextView)getViewById(R.id.volunteerOrgTxt);

		zzRel = (RelativeLayout) getViewById(R.id.zzRel);
		xmRel = (RelativeLayout) getViewById(R.id.xmRel);
		zyzsRel = (RelativeLayout) getViewById(R.id.zyzsRel);
		fwjdRel = (RelativeLayout) getViewById(R.id.fwjdRel);
		flRel = (RelativeLayout) getViewById(R.id.flRel);
		phbRel = (RelativeLayout) getViewById(R.id.phbRel);
		qnzsRel = (RelativeLayout) getViewById(R.id.qnzsRel);
		qyRel = (RelativeLayout) getViewById(R.id.qyRel);
	}

	@Override
	protected void setListener() {
		discoverySwipe.setOnRefreshListener(this);
		volunteerStarTxt.setOnClickListener(this);//查看更多志愿者之星
		volunteerOrgTxt.setOnClickListener(this);//查看更多志愿组织之星
		zzRel.setOnClickListener(this);
		xmRel.setOnClickListener(this);
		zyzsRel.setOnClickListener(this);
		fwjdRel.setOnClickListener(this);
		flRel.setOnClickListener(this);
		phbRel.setOnClickListener(this);
		qnzsRel.setOnClickListener(this);
		qyRel.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		bitmapUtils = new BitmapUtils(activity);
		// The same image is used while loading and on failure.
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);// 图片加载未完成的时候显示该图片
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);// 加载失败显示的图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		backBtn.setVisibility(View.GONE);
		title.setText("发现");
		tabClickRefresh();// 请求数据
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.zzRel:
			// 跳转到志愿组织页面
			intent = new Intent(activity, VolunteerOrganizationActivity.class);
			startActivity(intent);
			break;
		case R.id.xmRel:
			// 跳转到项目列表页面
			intent = new Intent(activity, ProjectListActivity.class);
			startActivity(intent);
			break;
		case R.id.zyzsRel:
			// 跳转到证书打印页面
			if (Util.getApp().isLogin()) {
				intent = new Intent(activity, CertificatePrintActivity.class);
				startActivity(intent);
			} else {// 未登录
				// The dialog is built only once, so its button handler and texts come from the
				// first creation.
				if (loginDialog == null) {
					loginDialog = new TextViewAlertDialog(activity, "登录后才能访问",
							"取消", "确定", "确定登录吗？",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									switch (v.getId()) {
									case R.id.dialogLeftBtn:
										// The cancel button closes the dialog after a 300 ms
										// delay, while the confirm button dismisses it at once and
										// opens the login screen.
										new Handler().postDelayed(
												new Runnable() {
													@Override
													public void run() {
														loginDialog.cancel();
													}
												}, 300);
										break;

									case R.id.dialogRightBtn:
										loginDialog.dismiss();
										Intent loginIntent = new Intent(
												activity,
												LoginAndChooseActivity.class);
										startActivity(loginIntent);
										break;
									}
								}
							});
				}
				loginDialog.show();
			}
			break;
		case R.id.fwjdRel:
			// 跳转到地图组织页面
			startActivity(new Intent(activity, MapOrgActivity.class));
			break;
		case R.id.flRel:
			// 跳转到志愿福利活动列表
			if (Util.getApp().isLogin()) {
				// Hides the new-welfare badge as soon as the user opens the welfare list; the next
				// successful refresh sets it again from the server count.
				hasNewWelfareImg.setVisibility(View.GONE);
				startActivity(new Intent(activity, MyWelfareActActivity.class));
			} else {// 未登录
				if (loginDialog == null) {
					loginDialog = new TextViewAlertDialog(activity, "登录后才能访问",
							"取消", "确定", "确定登录吗？",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									switch (v.getId()) {
									case R.id.dialogLeftBtn:
										new Handler().postDelayed(
												new Runnable() {
													@Override
													public void run() {
														loginDialog.cancel();
													}
												}, 300);
										break;

									case R.id.dialogRightBtn:
										loginDialog.dismiss();
										Intent loginIntent = new Intent(
												activity,
												LoginAndChooseActivity.class);
										startActivity(loginIntent);
										break;
									}
								}
							});
				}
				loginDialog.show();
			}
			break;
		case R.id.phbRel:
			// 跳转到排行榜页面
			startActivity(new Intent(activity, RankActivity.class));
			break;
		case R.id.qnzsRel:
			intent = new Intent(activity, WebActivity.class);
			intent.putExtra("name", "青年之声");
			intent.putExtra("url", "http://sns.qnzs.youth.cn/");
			startActivity(intent);
			break;
		case R.id.qyRel:
			startActivity(new Intent(activity, LoveVolunteerActivity.class));
			break;
		case R.id.volunteerOrgTxt:
			intent = new Intent(activity, OrganizationStarActivity.class);
			// Passes the current organization list, a Serializable LinkedList, so the next screen
			// can show it without fetching it again.
			intent.putExtra("orgStarLists", orgLists);
			startActivity(intent);
			break;
		case R.id.volunteerStarTxt:
			intent = new Intent(activity, VolunteerStarActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 刷新数据
	 */
	public void tabClickRefresh() {
		onRefresh();
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		if (scrollView != null) {
			scrollView.scrollTo(0, 0);
		}
		if (discoverySwipe != null)
			discoverySwipe.setRefreshing(true);

		RequestParams params = new RequestParams();
		// Sends the stored area and its level as query parameters.
		AreaLevelVO vo = SkillDataUtil.getAreaLevel();
		params.addQueryStringParameter("city", vo.getEara());
		params.addQueryStringParameter("areaLevel", vo.getLevel() + "");

		// When the request cannot be sent, it shows a network toast and stops the spinner here,
		// because no response will arrive to stop it.
		if (!sendRequest("FIND", params, "https://www.volunteer.example/services/find.action")) {
			showToast("网络异常，请稍后...", true);
			if (discoverySwipe != null)
				discoverySwipe.setRefreshing(false);
		}
	}
	
	/**
	 * 两个列表都为空时重新请求数据
	 */
	public void tabSwitchRefresh(){
		if (orgLists.isEmpty() && starLists.isEmpty()) {
			tabClickRefresh();
		}
	}

	@Override
	public void getAccessNetSuccessData(String methodTag, String data) {
		// The spinner stops for every response, even one with a different tag or with null data,
		// which is then ignored.
		if (discoverySwipe != null)
			discoverySwipe.setRefreshing(false);
		if (methodTag.equals("FIND") && data != null) {
			try {
				HashMap<Object, Object> map = XUtilsUtil.getFindInfo(data);
				// Keys read from the parsed map: "result", "newWelfare", "listOrg" and "listStar".
				if (map != null) {
					ResultVO resultVO = (ResultVO) map.get("result");
					// A code of 1 is treated as success; any other code shows the server's
					// description as a toast.
					if (resultVO.getCode() == 1) {
						// 是否显示新的福利提示
						int newWelfare = (Integer) map.get("newWelfare");
						// Any count above zero shows the badge, for example 3 shows it and 0 hides
						// it.
						if (newWelfare > 0) {
							hasNewWelfareImg.setVisibility(View.VISIBLE);
						} else {
							hasNewWelfareImg.setVisibility(View.GONE);
						}

						// The lists are cleared and refilled rather than replaced, so the click
						// handlers from earlier builds and the extra sent at volunteerOrgTxt see
						// the current data.
						if (!orgLists.isEmpty()) {
							orgLists.clear();
						}
						orgLists.addAll((LinkedList<OrganizationVO>) map
								.get("listOrg"));
						if (!starLists.isEmpty()) {
							starLists.clear();
						}
						starLists.addAll((LinkedList<VolunteerStarVO>) map
								.get("listStar"));

						if (starLists != null) {
							setVolunteerStarData(starLists);
						}

						if (orgLists != null) {
							setVolunteerOrgStarData(orgLists);
						}
					} else {
						showToast(resultVO.getDesc(), true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("网络异常，请稍后...", true);
			}
		}
	}

	/**
	 * 志愿者之星的数据处理
	 * 
	 * @param list
	 */
	protected void setVolunteerStarData(
			final LinkedList<VolunteerStarVO> list) {
		// Old rows are removed first, so repeated refreshes do not stack duplicates.
		volunteerStarLinear.removeAllViews();
		// An empty list gets one placeholder row instead of star rows.
		if (list.isEmpty()) {// 如果当前城市列表为空，添加一个空view
			LinearLayout emptyView = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.empty_item, null);
			TextView emptyText = (TextView) emptyView.findViewById(R.id.emptyText);
			emptyText.setText("当前城市暂无志愿者之星");

			volunteerStarLinear.addView(emptyView);

		} else {
			for (int i = 0; i < list.size(); i++) {
				VolunteerStarLinearLayout item = (VolunteerStarLinearLayout) LayoutInflater
						.from(activity).inflate(R.layout.volunteer_star_item,
								null);
				
				// The row's tag holds its index, and the click handler looks the record up by it;
				// for example, the third row has tag 2 and opens list.get(2).getMemberID().
				item.setTag(i);
				item.setData(list.get(i));
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						Intent intent = new Intent(activity,
								VolunteerInfoActivity.class);
						intent.putExtra("memberId", list.get(index)
								.getMemberID());
						startActivity(intent);
					}
				});
				volunteerStarLinear.addView(item);
			}
		}
	}

	/**
	 * 志愿组织之星的数据处理
	 * 
	 * @param list
	 */
	protected void setVolunteerOrgStarData(
			final LinkedList<OrganizationVO> list) {
		// Same layout rebuild as setVolunteerStarData, but it uses the organization row layout and
		// setOrgData.
		volunteerOrgLinear.removeAllViews();
		if (list.isEmpty()) {// 如果当前城市列表为空，添加一个空view
			LinearLayout emptyView = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.empty_item, null);
			TextView emptyText = (TextView) emptyView.findViewById(R.id.emptyText);
			emptyText.setText("当前城市暂无志愿组织之星");

			volunteerOrgLinear.addView(emptyView);

		} else {
			for (int i = 0; i < list.size(); i++) {
				VolunteerStarLinearLayout item = (VolunteerStarLinearLayout) LayoutInflater
						.from(activity).inflate(R.layout.volunteer_org_item,
								null);
				
				item.setTag(i);
				item.setOrgData(list.get(i));

				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag maps back into list to pick the organization id; for example,
						// tag 0 opens the first organization's detail.
						int index = (Integer) v.getTag();
						Intent intent = new Intent(activity,
								OrganizationDetailActivity2.class);
						intent.putExtra("orgId", list.get(index).getId());
						startActivity(intent);
					}
				});

				volunteerOrgLinear.addView(item);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this page to analytics when it resumes and again when it pauses.
		MobclickAgent.onPageStart("DiscoveryFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DiscoveryFragment"); // 统计页面
	}
}
