/*
 * Builds the volunteer home screen: a pull-to-refresh page with an ad banner, a city statistics
 * header and lists of hot activities, the user's own activities, volunteer recruitment and
 * projects. `onRefresh` checks login and profile completeness, shows the spinner through
 * `myHandler` and sends the index request with `sendRequest`; `getAccessNetSuccessData` receives
 * the response, parses it into a map and rebuilds each section from the reused list fields. The
 * view fields set in `initView` are used by every later method, and `processLogic` configures the
 * image loaders before its first `onRefresh`. The current city is shared between the header label,
 * `cityName`/`prexCityName` and values kept in `SPUtils`. Clicks route to other screens, and
 * results from city choice, phone binding and profile editing trigger a new refresh.
 */
package com.bravinix.volunteer.pu.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.kevin.loopview.AdLoopView;
import com.kevin.loopview.internal.BaseLoopAdapter;
import com.kevin.loopview.internal.ItemData;
import com.kevin.loopview.internal.LoopData;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseFragment;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.AdsVO;
import com.bravinix.volunteer.pu.domain.AdsVOList;
import com.bravinix.volunteer.pu.domain.AreaLevelVO;
import com.bravinix.volunteer.pu.domain.CollectVO;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.domain.SaleActivityVO;
import com.bravinix.volunteer.pu.permission.DefaultRationale;
import com.bravinix.volunteer.pu.util.ListUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.IndexActivityLinearLayout;
import com.bravinix.volunteer.pu.view.IndexCollectLinearLayout;
import com.bravinix.volunteer.pu.view.IndexHotVolProLinearLayout;
import com.bravinix.volunteer.pu.view.NoLeftRightSwipeLayout;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.bravinix.volunteer.pu.zxing.CaptureActivity;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 首页更多
 */
public class IndexFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	private String districtName = null;
	private String cityName = null;
	/**
	 * Compared with `cityName` in `tabSwitchRefresh` to decide whether the city changed since it
	 * was last shown.
	 */
	private String prexCityName;// 上次显示的城市名称
	private String provinceName = null;
	private NoLeftRightSwipeLayout indexSwipe;
	/**
	 * Parsed header and banner data from the latest response; it is overwritten on every parsed
	 * response, even when its ad list is empty.
	 */
	private AdsVOList adsVOList;

	private TextView account_prov, countryTime, cityNameText, cityRankingText, hotActivityLeftText, hotActivityRightText, hotVolProRightText,
			waitCommentText;

	private ScrollView scrollView;
	private AdLoopView mBanner;
	private LinearLayout myActivityTitle, myActivityLinear, hotVolProTitle, hotVolProLinear, myActivityInclude, volTimeEndowInclude,
			insuranceLinear, hotActivityLinear, volCollectLinear, volTimeSaleLinear, flashLinear;
	private RelativeLayout hotActivityTitle, scanRel, actRel, helpRel;
	/**
	 * These lists are cleared and refilled on each response, and the row click listeners look
	 * items up in them by the row's index tag, so rows and list contents must stay in step.
	 */
	private LinkedList<ActivityVO> hotActivityList = new LinkedList<>(), myActivityList = new LinkedList<>();
	private LinkedList<CollectVO> collectList = new LinkedList<>();
	private LinkedList<ProjectVO> projectList = new LinkedList<>();
	private LinkedList<SaleActivityVO> saleActivityList = new LinkedList<>();
	/**
	 * The three loaders differ only in their placeholder image: `proBitmapUtils` is passed to
	 * recruitment rows and `proBitmapUtils2` to project rows.
	 */
	private BitmapUtils bitmapUtils, proBitmapUtils, proBitmapUtils2;
	/**
	 * Message 0 stops the pull-to-refresh spinner and message 1 starts it; the change is posted to
	 * `indexSwipe` so it runs on the view's own queue, after any pending layout.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				indexSwipe.post(new Runnable() {
					@Override
					public void run() {
						indexSwipe.setRefreshing(false);
					}
				});
				break;
			case 1:
				indexSwipe.post(new Runnable() {
					@Override
					public void run() {
						indexSwipe.setRefreshing(true);
					}
				});
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Each dialog is built on first use and then reused, so its texts and button handlers are
	 * fixed at creation.
	 */
	private TextViewAlertDialog loginDialog, gpsDialog, gpsDialog2, cameraDialog;
	/**
	 * Created at the end of `processLogic`; it is only read in `requestPermission`, which runs
	 * from a click after setup.
	 */
	private Rationale mRationale;

	@Override
	protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.index_fragment,  container, false);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		indexSwipe = (NoLeftRightSwipeLayout) getViewById(R.id.indexSwipe);
		scrollView = (ScrollView) getViewById(R.id.scrollView);
		account_prov = (TextView) getViewById(R.id.account_prov);
		countryTime = (TextView) getViewById(R.id.countryTime);
		cityNameText = (TextView) getViewById(R.id.cityNameText);
		cityRankingText = (TextView) getViewById(R.id.cityRankingText);

		hotActivityTitle = (RelativeLayout) getViewById(R.id.hotActivityTitle);
		myActivityTitle = (LinearLayout) getViewById(R.id.myActivityTitle);
		hotVolProTitle = (LinearLayout) getViewById(R.id.hotVolProTitle);

		hotActivityLinear = (LinearLayout) getViewById(R.id.hotActivityLinear);
		myActivityLinear = (LinearLayout) getViewById(R.id.myActivityLinear);
		hotVolProLinear = (LinearLayout) getViewById(R.id.hotVolProjectLinear);
		volCollectLinear = (LinearLayout) getViewById(R.id.volCollectLinear);

		hotActivityLeftText = (TextView) getViewById(R.id.hotActivityLeftText);
		// The hot activity section labels are set in code rather than taken from the layout.
		hotActivityLeftText.setText("热门活动");
		hotActivityRightText = (TextView) getViewById(R.id.hotActivityRightText);
		hotActivityRightText.setText("更多 ");
		hotVolProRightText = (TextView) getViewById(R.id.hotVolProRightText);
		myActivityInclude = (LinearLayout) getViewById(R.id.myActivityInclude);
		volTimeEndowInclude = (LinearLayout) getViewById(R.id.volTimeEndowInclude);
		volTimeSaleLinear = (LinearLayout) getViewById(R.id.volTimeSaleLinear);
		waitCommentText = (TextView) getViewById(R.id.waitCommentText);
		insuranceLinear = (LinearLayout) getViewById(R.id.insuranceLinear);
		scanRel = (RelativeLayout) getViewById(R.id.scanRel);
		actRel = (RelativeLayout) getViewById(R.id.actRel);
		helpRel = (RelativeLayout) getViewById(R.id.helpRel);
		flashLinear = (LinearLayout) getViewById(R.id.flashLinear);
		mBanner = (AdLoopView) getViewById(R.id.banner);
	}

	@Override
	protected void setListener() {
		// The fragment itself handles every click here; `onClick` switches on the view id, so each
		// view registered here needs a matching case there.
		indexSwipe.setOnRefreshListener(this);
		account_prov.setOnClickListener(this);
		hotActivityTitle.setOnClickListener(this);
		myActivityTitle.setOnClickListener(this);
		hotVolProTitle.setOnClickListener(this);
		waitCommentText.setOnClickListener(this);
		insuranceLinear.setOnClickListener(this);
		scanRel.setOnClickListener(this);
		actRel.setOnClickListener(this);
		helpRel.setOnClickListener(this);
		flashLinear.setOnClickListener(this);
		volTimeSaleLinear.setOnClickListener(this);

		mBanner.setOnItemClickListener(new BaseLoopAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(PagerAdapter adapter, View view, int position, int itemCount) {
				// `position` indexes the items last given to `refreshData`; the link is logged,
				// counted as a banner event with value 1, and the whole `ItemData` is passed to
				// the web view screen.
				ItemData itemData = (ItemData) mBanner.getLoopData().getItems().get(position);
				Map<String, String> map = new HashMap<>();
				map.put("banner_URL", itemData.getLink());
				Log.d("mtag","============"+itemData.getLink());
				MobclickAgent.onEventValue(activity, "banner", map, 1);
				Intent intent = new Intent(activity, AdsWebViewActivity.class);
				intent.putExtra("ads", itemData);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// A city picked by hand takes priority over the city found by GPS.
		if(SPUtils.isChooseCity()) {
			cityName = SPUtils.getChooseArea("last");
		} else {
			cityName = SPUtils.getGPSCity();
		}
		prexCityName = cityName;

		// The loaders must exist before `onRefresh` below, because the response handler passes
		// them to the row views.
		bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.bg_ads); // 设置默认显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.bg_ads);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565); // 设置图片格式

		proBitmapUtils = new BitmapUtils(activity);
		proBitmapUtils.configDefaultLoadingImage(R.mipmap.banner_default); // 设置默认显示的图片
		proBitmapUtils.configDefaultLoadFailedImage(R.mipmap.banner_default);
		proBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565); // 设置图片格式

		proBitmapUtils2 = new BitmapUtils(activity);
		proBitmapUtils2.configDefaultLoadingImage(R.mipmap.icon_115); // 设置默认显示的图片
		proBitmapUtils2.configDefaultLoadFailedImage(R.mipmap.icon_115);
		proBitmapUtils2.configDefaultBitmapConfig(Bitmap.Config.RGB_565); // 设置图片格式

		account_prov.setVisibility(View.VISIBLE);
		account_prov.setText(cityName + " ");

		// 按屏幕宽度等比例设置轮播图高度
		int imgHeight = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_ads).getHeight();
		int imgWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_ads).getWidth();
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(screenWidth, (int) ((screenWidth * 1.0) / imgWidth * imgHeight));
		mBanner.setLayoutParams(lp1);

		// This first refresh runs only after the labels, loaders and banner size are set.
		onRefresh();
		mRationale = new DefaultRationale();
	}

	/**
	 * The `city` parameter holds the stored administrative area name and `areaLevel` holds its
	 * level as a decimal string; guests send a null `memberId`.
	 */
	private void getIndexDataXUtilsPost(String cityName, String memberId) {
		RequestParams params = new RequestParams();
		AreaLevelVO areaLevelVO = SkillDataUtil.getAreaLevel();
		String eara = areaLevelVO.getEara();// 行政区域名称
		int level = areaLevelVO.getLevel();// 级别
		params.addQueryStringParameter("city", eara);
		params.addQueryStringParameter("areaLevel", level + "");
		params.addQueryStringParameter("memberId", memberId);
		// When `sendRequest` returns false, message 0 stops the spinner that `onRefresh` already
		// started.
		if(!sendRequest("index", params, "https://api.volunteer.example/services/v1/index.action")) {
			myHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Rebuilds the project section from scratch. An empty list shows a placeholder that opens the
	 * full project list; otherwise each project gets one row tagged with its index.
	 */
	protected void setProjectData(final LinkedList<ProjectVO> list) {
		hotVolProLinear.removeAllViews();
		if (list.isEmpty()) {
			LinearLayout emptyLinearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.empty_item, null);
			TextView emptyText = (TextView) emptyLinearLayout.findViewById(R.id.emptyText);
			emptyText.setText("暂无热门公益项目");
			emptyLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ProjectListActivity.class);
					startActivity(intent);
				}
			});
			hotVolProLinear.addView(emptyLinearLayout);
		} else {
			for (int i = 0; i < list.size(); i++) {
				IndexHotVolProLinearLayout hotPro = (IndexHotVolProLinearLayout) LayoutInflater.from(activity).inflate(R.layout.index_project_item, null);
				hotPro.setTag(i);
				hotPro.setData(proBitmapUtils2, list.get(i));
				hotPro.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag is the row's index in `list`; because rows are rebuilt every
						// time the list is refilled, the index matches the item shown.
						int tag = (int) v.getTag();
						Intent intent = new Intent(activity, ProjectDetailActivity.class);
						intent.putExtra("proId", list.get(tag).getId());
						startActivity(intent);
					}
				});
				hotVolProLinear.addView(hotPro);
			}
		}
	}

	/**
	 * 志愿者招募
	 * @param collectList
	 */
	protected void setCollectData(final LinkedList<CollectVO> collectList) {
		// Unlike the other sections, the empty placeholder for recruitment has no click action.
		volCollectLinear.removeAllViews();
		if (collectList.isEmpty()) {
			LinearLayout emptyLinearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.empty_item, null);
			TextView emptyText = (TextView) emptyLinearLayout.findViewById(R.id.emptyText);
			emptyText.setText("暂无志愿者招募");
			volCollectLinear.addView(emptyLinearLayout);
		} else {
			for (int i = 0; i < collectList.size(); i++) {
				IndexCollectLinearLayout indexAct = (IndexCollectLinearLayout) LayoutInflater.from(activity).inflate(R.layout.index_collect_item, null);
				indexAct.setTag(i);
				indexAct.setData(proBitmapUtils, collectList.get(i));
				indexAct.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int tag = (int) v.getTag();
						// 跳转到志愿者招募详情
						Intent intent = new Intent(activity, VolCollectDetailActivity.class);
						intent.putExtra("id", collectList.get(tag).getId());
						startActivity(intent);
					}
				});
				volCollectLinear.addView(indexAct);
			}
		}
	}

	/**
	 * Each hot activity row opens the detail screen, which receives the activity id as a string
	 * under the `NOTIFICATION_URI` extra.
	 */
	protected void setHotActivityData(final LinkedList<ActivityVO> list) {
		hotActivityLinear.removeAllViews();
		if (list.isEmpty()) {
			LinearLayout emptyLinearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.empty_item, null);
			TextView emptyText = (TextView) emptyLinearLayout.findViewById(R.id.emptyText);
			emptyText.setText("当前城市暂无热门活动");
			hotActivityLinear.addView(emptyLinearLayout);
		} else {
			for (int i = 0; i < list.size(); i++) {
				IndexActivityLinearLayout indexAct = (IndexActivityLinearLayout) LayoutInflater.from(activity).inflate(R.layout.index_activity_item, null);
				indexAct.setTag(i);
				indexAct.setData(list.get(i));
				indexAct.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int tag = (int) v.getTag();
						// 跳转到活动详情
						Intent intent = new Intent(activity, DetailActivity3.class);
						intent.putExtra("NOTIFICATION_URI", list.get(tag).getId() + "");
						startActivity(intent);
					}
				});
				hotActivityLinear.addView(indexAct);
			}
		}
	}

	/**
	 * When the user has no activities, the placeholder opens the organization screen, marked with
	 * the index page as its origin.
	 */
	protected void setMyActivityData(final LinkedList<ActivityVO> list) {
		myActivityLinear.removeAllViews();
		if (list.isEmpty()) {
			LinearLayout emptyLinearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.empty_item, null);
			TextView emptyText = (TextView) emptyLinearLayout.findViewById(R.id.emptyText);
			emptyText.setText("近期暂无活动安排，找一个？");
			emptyLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, OrganizationActivity.class);
					intent.putExtra("from", "IndexFragment");
					startActivity(intent);
				}
			});
			myActivityLinear.addView(emptyLinearLayout);
		} else {
			for (int i = 0; i < list.size(); i++) {
				IndexActivityLinearLayout indexAct = (IndexActivityLinearLayout) LayoutInflater.from(activity).inflate(R.layout.index_activity_item, null);
				indexAct.setTag(i);
				indexAct.setData(list.get(i));
				indexAct.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int tag = (int) v.getTag();
						// 跳转到活动详情
						Intent intent = new Intent(activity, DetailActivity3.class);
						intent.putExtra("NOTIFICATION_URI", list.get(tag).getId() + "");
						startActivity(intent);
					}
				});
				myActivityLinear.addView(indexAct);
			}
		}
	}

	/**
	 * City service time arrives in units that are divided by 60 with integer division, so 150
	 * shows "2" and 59 shows "0". A result of 0 also replaces the ranking with the no-ranking
	 * text. The city name comes from the stored choice, not from the response.
	 */
	protected void initHeaderData(AdsVOList adsList) {
		String cityVol = adsList.getCityTimes() / 60 + "";
		countryTime.setText(cityVol);
		cityNameText.setText(SPUtils.getChooseArea("last"));
		if (adsList.getCityTimes() / 60 == 0) {
			cityRankingText.setText("暂无排名");
		} else {
			cityRankingText.setText("全国排名：" + adsList.getCityRank());
		}
		// The pending-review and insurance hints are only shown to logged-in users; guests always
		// have both hidden.
		if (Util.getApp().isLogin()) {
			if (adsList.getWaitCommentActs() > 0) {
				waitCommentText.setText("您有" + adsList.getWaitCommentActs() + "待评价活动");
				waitCommentText.setVisibility(View.VISIBLE);
			} else {
				waitCommentText.setVisibility(View.GONE);
			}
			// An `insuranceActivate` value of 0 shows the insurance entry; any other value hides
			// it.
			if (adsList.getInsuranceActivate() == 0) { // 意外险没有激活
				insuranceLinear.setVisibility(View.VISIBLE);
			} else {
				insuranceLinear.setVisibility(View.GONE);
			}
		} else {
			waitCommentText.setVisibility(View.GONE);
			insuranceLinear.setVisibility(View.GONE);
		}
		LinkedList<AdsVO> adsVOList = adsList.getAdsVOList();

		initBanner(adsVOList);
	}

	/**
	 * 初始化轮换图片
	 * @param adsVOList
	 */
	private void initBanner(LinkedList<AdsVO> adsVOList) {
		// Each ad becomes an `ItemData` built from the id as a string, the image, the URL, type
		// "ad" and the link type as a string. The banner is only refreshed and started when there
		// is at least one item, so an empty list keeps the previous banner. Scroll duration and
		// interval are reapplied on every call.
		LoopData loopData = new LoopData();
		List<ItemData> items = new ArrayList<>();
		for (int i = 0; i < adsVOList.size(); i++) {
			AdsVO adsVO = adsVOList.get(i);
			ItemData item = new ItemData("" + adsVO.getId(), adsVO.getImg(), adsVO.getUrl(), "", "ad", ""+adsVO.getLinkType());
			items.add(item);
		}
		loopData.setItems(items);
		if (!loopData.getItems().isEmpty()) {
			mBanner.refreshData(loopData);
			mBanner.startAutoLoop();
		}
		mBanner.setScrollDuration(2000);
		mBanner.setInterval(5000);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The city picker needs the network; its result comes back under request code 101.
		case R.id.account_prov:
			if (!Util.getApp().CheckNetwork()) {
				showToast("请检查网络", true);
				return;
			}
			intent = new Intent(activity, CityChooseActivity.class);
			intent.putExtra("from", "IndexFragment");
			startActivityForResult(intent, 101);
			break;
		case R.id.hotActivityTitle: // 发现活动
			intent = new Intent(activity, DiscoverActListActivity.class);
			startActivity(intent);
			break;
		case R.id.myActivityTitle: // 我的活动
			intent = new Intent(activity, MyActActivity.class);
			startActivity(intent);
			break;
		case R.id.hotVolProTitle:
			intent = new Intent(activity, ProjectListActivity.class);
			startActivity(intent);
			break;
		case R.id.waitCommentText: // 待评价
			intent = new Intent(activity, MyEvaluateActivity.class);
			startActivity(intent);
			// The hint is hidden as soon as it is tapped, and only reappears after the next
			// response.
			waitCommentText.setVisibility(View.GONE);
			break;
		case R.id.insuranceLinear: // 领取保险
			if (Util.getApp().isLogin()) {
				intent = new Intent(activity, IdentityStatusActivity.class);
				startActivity(intent);
				insuranceLinear.setVisibility(View.GONE);
			}
			break;
		// Scanning requires three steps in order: login, then GPS switched on, then the location
		// and camera permissions. A failure at each step shows its own dialog instead of the
		// scanner.
		case R.id.scanRel:
			if (Util.getApp().isLogin()) {// 已经登录状态

				if (Util.isOpenGPS(activity)) {// GPS开启
					requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
				} else {
					if (gpsDialog == null) {
						gpsDialog = new TextViewAlertDialog(activity, "无法获取你的位置信息", "确定", "设置",
								"1.活动打卡，需要定位您当前的位置，活动地点周围3公里以内才能完成打卡\n2.请打开GPS定位服务", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.dialogLeftBtn:
									gpsDialog.cancel();
									break;
								case R.id.dialogRightBtn:
									gpsDialog.cancel();
									Util.openGPS(activity);
									break;
								default:
									break;
								}
							}
						});
					}
					gpsDialog.show();
				}
			} else {
				if (loginDialog == null) {
					loginDialog = new TextViewAlertDialog(activity, "登录后才能访问", "取消", "确定", "确定登录吗？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialogLeftBtn:
								loginDialog.cancel();
								break;
							case R.id.dialogRightBtn:
								loginDialog.cancel();
								// 去登录
								Intent intent = new Intent(activity, LoginAndChooseActivity.class);
								// This goes through the host activity, so the request code 200
								// result is delivered to that activity rather than straight to
								// this fragment's `onActivityResult`.
								activity.startActivityForResult(intent, 200);
								break;
							}
						}
					});
				}
				loginDialog.show();
			}

			break;
		case R.id.volTimeSaleLinear:
			// The sale list is only filled from the response and never drawn as rows; tapping
			// opens the first sale item, and does nothing when the list is empty.
			if (!saleActivityList.isEmpty()) {
				intent = new Intent(activity, SaleActivityDetailActivity.class);
				intent.putExtra("id", saleActivityList.get(0).getId());
				startActivity(intent);
			}
			break;
		case R.id.actRel:// 公益活动
			intent = new Intent(activity, DiscoverActListActivity.class);
			startActivity(intent);
			break;
		case R.id.flashLinear:
			intent = new Intent(activity, FlashActivity.class);
			startActivity(intent);
			break;
		case R.id.helpRel:
			intent = new Intent(activity, WeiVolunteerActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求权限
	 * @param permissions
	 */
	private void requestPermission(final String... permissions) {
		// All requested permissions are asked for together. Granting them opens the scanner;
		// denial lists the refused ones, and a separate dialog is shown for each refused
		// permission, so both dialogs can appear.
		AndPermission.with(this)
				.permission(permissions)
				.rationale(mRationale)
				.onGranted(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						Intent intent = new Intent(activity, CaptureActivity.class);
						startActivity(intent);
					}
				}).onDenied(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						System.out.println("---------------===============" + Arrays.toString(permissions.toArray()));
						// `indexOfList` returns -1 when the permission is absent from the denied
						// list.
						if (ListUtils.indexOfList(permissions, Manifest.permission.ACCESS_COARSE_LOCATION) != -1) { // 定位
							if (gpsDialog2 == null) {
								gpsDialog2 = new TextViewAlertDialog(activity, "GPS没有授权", "取消", null,
										"1.活动打卡，需要定位您当前的位置，活动地点周围3公里以内才能完成打卡\n2.请授权GPS权限", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.dialogLeftBtn:
											gpsDialog2.cancel();
											break;
										}
									}
								});
							}
							gpsDialog2.show();
						}
						if (ListUtils.indexOfList(permissions, Manifest.permission.CAMERA) != -1) { // 相机
							if (cameraDialog == null) {
								cameraDialog = new TextViewAlertDialog(activity, "相机没有授权", "取消", null,
										"1.活动打卡，需要使用相机\n2.请授权相机权限", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.dialogLeftBtn:
											cameraDialog.cancel();
											break;
										}
									}
								});
							}
							cameraDialog.show();
						}
					}
				}).start();
	}

	protected void toast(int ResId) {
		Toast.makeText(activity, ResId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Refreshes every time, with no check of city or account.
	 */
	public void tabClickRefresh() {
		onRefresh();
	}

	/**
	 * tab切换刷新
	 */
	public void tabSwitchRefresh() {
		// The city is re-read the same way as in `processLogic`.
		if(SPUtils.isChooseCity()) { // 是否切换城市
			cityName = SPUtils.getChooseArea("last");
		} else {
			cityName = SPUtils.getGPSCity();
		}
		// Two names count as the same city when either contains the other, so a short name and its
		// longer form do not trigger a refresh; only a real change updates the label and reloads.
		if(!prexCityName.contains(cityName) && !cityName.contains(prexCityName)) {
			account_prov.setText(cityName + " ");
			prexCityName = cityName;
			onRefresh();
		}
		if (Util.getApp().isLogin()) {
			// The member id saved at the last check is compared with the current one, and saved
			// again after the refresh, so the next check sees the new account.
			if (!SPUtils.getUserChange().equals(SPUtils.getMemberFromShared().getMemberID())) { // 账号切换
				onRefresh();
				SPUtils.setUserChange(SPUtils.getMemberFromShared().getMemberID());
			}
			// The flag is cleared after use, so each request for an activity refresh causes one
			// reload.
			if (SPUtils.isActivityRefresh()) {
				onRefresh();
				SPUtils.setActivityRefresh(false);
			}
		} else {
			// A non-empty stored id while logged out means a logout happened since the last check;
			// clearing it prevents repeated reloads.
			if (!SPUtils.getUserChange().equals("")) { // 账号切换
				onRefresh();
				SPUtils.setUserChange("");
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
		// Page tracking starts here and is ended in `onPause`, so the time each visit spends on
		// this page is recorded.
		MobclickAgent.onPageStart("IndexFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IndexFragment");
	}

	@Override
	public void onRefresh() {
		// The city is taken from the header label and trimmed, because every label text is written
		// with a trailing space.
		scrollView.scrollTo(0, 0);
		cityName = account_prov.getText().toString().trim();
		if (Util.getApp().isLogin()) {
			NativeMemberVO nativeMemberVO = SPUtils.getMemberFromShared();
			// A missing bound phone number takes priority over the profile check. In either case
			// the spinner is stopped, because a swipe may already have started it and no request
			// will follow.
			if (StringUtils2.isEmpty(nativeMemberVO.getBundMobile())) { // 绑定手机
				Intent intent = new Intent(activity, BindMobileActivity.class);
				intent.putExtra("memberVO", nativeMemberVO);
				intent.putExtra("from", "IndexFragment");
				startActivityForResult(intent, 100);
				myHandler.sendEmptyMessage(0);
				return;
			}
			// A real name or card number of "-" counts as missing, the same as an empty value; the
			// user is sent to edit the profile with request code 200.
			if (StringUtils2.isEmpty(nativeMemberVO.getBundMobile())
					|| StringUtils2.isEmpty(nativeMemberVO.getRealName2())
					|| "-".equals(nativeMemberVO.getRealName2())
					|| StringUtils2.isEmpty(nativeMemberVO.getCardNo())
					|| "-".equals(nativeMemberVO.getCardNo())) {
				Intent intent = new Intent(activity, UpdatePersonInfoActivity.class);
				intent.putExtra("memberVO", nativeMemberVO);
				intent.putExtra("from", "IndexFragment");
				startActivityForResult(intent, 200);
				myHandler.sendEmptyMessage(0);
				return;
			}
			myHandler.sendEmptyMessage(1);
			getIndexDataXUtilsPost(cityName, nativeMemberVO.getMemberID());
		} else {
			myHandler.sendEmptyMessage(1);
			getIndexDataXUtilsPost(cityName, null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 100 and 200 refresh only on `RESULT_OK` with data, while 101 refreshes whenever
		// data is returned.
		switch (requestCode) {
		case 100: // BindMobileActivity
			if (data != null && resultCode == Activity.RESULT_OK) {// 绑定手机成功
				onRefresh();
			}
			break;
		case 101: // 城市选择
			if (data != null) {
				provinceName = data.getStringExtra("province");
				cityName = data.getStringExtra("city");
				districtName = data.getStringExtra("district");
				// The label shows the most specific level chosen, and the stored value joins the
				// levels with "-". For example, province P, city C and no district give the label
				// "C " and the stored value "P-C"; with district D the results are "D " and
				// "P-C-D".
				if (!StringUtils2.isEmpty(districtName) || !StringUtils2.isEmpty(cityName)) { // 市或者区
					if (StringUtils2.isEmpty(districtName) && !StringUtils2.isEmpty(cityName)) { // 市
						account_prov.setText(cityName + " ");
						SPUtils.setChoosePCD(provinceName + "-" + cityName);
					} else { // 区
						account_prov.setText(districtName + " ");
						SPUtils.setChoosePCD(provinceName + "-" + cityName + "-" + districtName);
					}
				} else { // 省
					account_prov.setText(provinceName + " ");
					SPUtils.setChoosePCD(provinceName);
				}
				// Marking the city as chosen by hand makes `processLogic` and `tabSwitchRefresh`
				// prefer this choice over GPS.
				SPUtils.setChooseCity(true);
				onRefresh();
			}
			break;
		case 200:
			if (data != null && resultCode == Activity.RESULT_OK) {
				onRefresh();
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getAccessNetSuccessData(String requestTag, String data) {
		// The spinner is stopped first, so it ends even when parsing yields nothing; a null map
		// leaves every section as it was.
		myHandler.sendEmptyMessage(0);

		HashMap<Object, Object> indexMap = XUtilsUtil.indexDataJson(data);
		if (indexMap != null) {
			adsVOList = (AdsVOList) indexMap.get("adsList");
			// The header, banner, project count and the application-wide `EXIT_PUB_ACT` value are
			// only updated when the response has at least one ad.
			if (adsVOList != null && adsVOList.getAdsVOList() != null && !adsVOList.getAdsVOList().isEmpty()) {
				VolunteerApplication._instance.EXIT_PUB_ACT = adsVOList.getExitPubAct();
				initHeaderData(adsVOList);
				hotVolProRightText.setText(adsVOList.getProjectCounts() + "项目 ");
			}
			if (!hotActivityList.isEmpty()) {
				hotActivityList.clear();
			}
			hotActivityList.addAll((LinkedList<ActivityVO>) indexMap.get("hotActList"));
			setHotActivityData(hotActivityList);
			if (Util.getApp().isLogin()) {
				if (!myActivityList.isEmpty()) {
					myActivityList.clear();
				}
				// Own activities are only read and shown for logged-in users; for guests the whole
				// section is hidden.
				myActivityList.addAll((LinkedList<ActivityVO>) indexMap.get("myActList"));
				setMyActivityData(myActivityList);
				myActivityInclude.setVisibility(View.VISIBLE);
			} else {
				myActivityInclude.setVisibility(View.GONE);
			}

			if (!collectList.isEmpty()) {
				collectList.clear();
			}
			collectList.addAll((LinkedList<CollectVO>) indexMap.get("collectList"));
			setCollectData(collectList);

			if (!projectList.isEmpty()) {
				projectList.clear();
			}
			projectList.addAll((LinkedList<ProjectVO>) indexMap.get("projectList"));
			setProjectData(projectList);

			if (!saleActivityList.isEmpty()) {
				saleActivityList.clear();
			}
			// The sale list is only stored here for the sale click handler in `onClick`; no views
			// are built from it.
			saleActivityList.addAll((LinkedList<SaleActivityVO>) indexMap.get("saleActivityList"));

		}
	}
}
