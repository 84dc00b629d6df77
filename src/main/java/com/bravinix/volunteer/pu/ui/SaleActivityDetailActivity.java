/*
 * Shows one donation activity, with a header holding its name, target, limits, region and banner,
 * above a pull-to-refresh list of donations. The activity id comes from the intent. The list's
 * refresh listener calls getSaleActivityData, which sends the "refresh" request, and
 * getAccessNetSuccessData parses the reply, stores the available minutes and the activity, fills
 * the header and refills the list. onResume asks the list to refresh on every resume. The donate
 * button either offers a login or, once data has arrived, opens SaleNumberActivity with the
 * activity id, the available minutes and the per-account limit.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.SaleActivityDatailAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.DonateVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SaleActivityVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.DensityUtil;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

import m.framework.utils.Utils;

/**
 * 公益时间捐助
 *
 */
public class SaleActivityDetailActivity extends BaseActivity {

	private ImageView backBtn;
	private TextView title;
	private SingleLayoutListView saleListView;
	/**
	 * Built once in processLogic over donateList. That list object is never replaced, only cleared
	 * and refilled, so the adapter always sees the current rows.
	 */
	private SaleActivityDatailAdapter adapter;
	private LinkedList<DonateVO> donateList = new LinkedList<>();
	/**
	 * Read from the intent. It is 0 when the extra is missing, and it is still sent as "0".
	 */
	private int id;
	/**
	 * Stays null until the first successful reply; until then a logged-in tap on saleBtn does
	 * nothing.
	 */
	private SaleActivityVO sale;
	private int times = 0;// 可捐助时间，单位分钟
	private View header;
	private TextView nameText;
	private TextView buyTimeText;
	private TextView targetTimeText;
	private TextView canSaleTimeText;
	private TextView oneSaleTimeText;
	private ImageView logoImg;
	private TextView scopeText;
	private BitmapUtils bitmapUtils;
	private Button saleBtn;
	private TextViewAlertDialog loginDialog;

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.usually_listview);
		backBtn = (ImageView) getViewById(R.id.vol_back);
		title = (TextView) getViewById(R.id.vol_title);
		header = LayoutInflater.from(this).inflate(
				R.layout.sale_activity_detail_header, null);
		nameText = (TextView) header.findViewById(R.id.nameText);
		buyTimeText = (TextView) header.findViewById(R.id.buyTimeText);
		targetTimeText = (TextView) header.findViewById(R.id.targetTimeText);
		canSaleTimeText = (TextView) header.findViewById(R.id.canSaleTimeText);
		oneSaleTimeText = (TextView) header.findViewById(R.id.oneSaleTimeText);
		scopeText = (TextView) header.findViewById(R.id.scopeText);
		logoImg = (ImageView) header.findViewById(R.id.logoImg);
		saleBtn = (Button) header.findViewById(R.id.saleBtn);
		saleListView = (SingleLayoutListView) getViewById(R.id.listView);
		// The header is added with no data object and as not selectable, so tapping it doesn't act
		// as a list-item click.
		saleListView.addHeaderView(header, null, false);
		// Loading more is turned off; each refresh replaces the whole list.
		saleListView.setCanLoadMore(false);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(this);
		saleBtn.setOnClickListener(this);
		saleListView
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						getSaleActivityData();
					}
				});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		bitmapUtils = new BitmapUtils(SaleActivityDetailActivity.this);
		// RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory the banner takes.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		backBtn.setVisibility(View.VISIBLE);
		title.setText("公益时间捐助");
		if (adapter == null) {
			adapter = new SaleActivityDatailAdapter(
					SaleActivityDetailActivity.this, donateList);
			saleListView.setAdapter(adapter);
		}
	}

	/**
	 * 获取数据
	 */
	protected void getSaleActivityData() {
		// The request goes out 500 ms after the pull, through a Handler bound to the calling
		// thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("id", String.valueOf(id));
				// memberId is added only for a logged-in user; guests ask for the activity without
				// it.
				if (Util.getApp().isLogin()) {
					params.addQueryStringParameter("memberId",
							SPUtils.getMemberFromShared().getMemberID());
				}
				boolean isBoo = sendRequest("refresh", params,
						"https://www.volunteer-service.example/services/sale-activity-detail.action");
				// When sendRequest returns false, the refresh indicator is closed here; otherwise
				// getAccessNetSuccessData closes it.
				if (!isBoo) {
					saleListView.onRefreshComplete();
				}
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.saleBtn:
			if (!Util.getApp().isLogin()) {
				// The guest dialog is built once and reused. Its left button opens
				// LoginAndChooseActivity and its right button only dismisses it.
				if (loginDialog == null) {
					loginDialog = new TextViewAlertDialog(
						SaleActivityDetailActivity.this, "登录后才能访问", "确定",
						"取消", "确定登录吗？", new View.OnClickListener() {
		
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.dialogLeftBtn:// 确定
									loginDialog.dismiss();
									// 跳转到登录界面
									Intent data = new Intent(
											SaleActivityDetailActivity.this,
											LoginAndChooseActivity.class);
									startActivity(data);
									break;
		
								case R.id.dialogRightBtn:// 取消
									loginDialog.dismiss();
									break;
		
								default:
									break;
								}
							}
						});
					loginDialog.setCancelable(true);
				}
				loginDialog.show();
			} else {
				// A logged-in tap before any data has arrived is ignored, because the next screen
				// needs the activity's id and limit.
				if (sale == null) {
					return;
				}
				Intent intent = new Intent(SaleActivityDetailActivity.this,
						SaleNumberActivity.class);
				intent.putExtra("saleActId", sale.getId());
				// times is in minutes; everyTimes is the per-account daily limit in hours, where 0
				// means no limit.
				intent.putExtra("times", times);
				intent.putExtra("everyTimes", sale.getEveryTimes());
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void getAccessNetSuccessData(String tag, String result) {
		// Closed first, so the indicator stops on success and on failure alike.
		saleListView.onRefreshComplete();
		HashMap<Object, Object> map = XUtilsUtil
				.saleActivityDetailDataJson(result);
		if (map != null) {
			ResultVO rst = (ResultVO) map.get("result");
			if (rst != null && rst.getCode() == 1) {
				// Stored before setHeaderData runs, because the header prints the available
				// minutes.
				times = (Integer) map.get("times");
				sale = (SaleActivityVO) map.get("saleActivity");
				if (sale != null) {
					setHeaderData(sale);
				}
				// The field list is emptied in place rather than replaced, because the adapter
				// holds this same object.
				if (!donateList.isEmpty()) {
					donateList.clear();
				}
				// This local variable hides the field; this.donateList below is the adapter's
				// list.
				@SuppressWarnings("unchecked")
				LinkedList<DonateVO> donateList = (LinkedList<DonateVO>) map
						.get("donateList");
				if (!donateList.isEmpty()) {
					this.donateList.addAll(donateList);
				}
				adapter.notifyDataSetChanged();
			} else {
				// When the code is not 1, the server's description is shown if there is one; a
				// missing result falls back to the generic message, as does a reply that doesn't
				// parse.
				showToast(rst != null ? rst.getDesc() : "获取数据失败，请稍后再试。", true);
			}
		} else {
			showToast("获取数据失败，请稍后再试。", true);
		}
	}

	private void setHeaderData(SaleActivityVO sale) {
		nameText.setText(sale.getName());
		buyTimeText.setText(sale.getBuyTimes() + "");
		targetTimeText.setText("捐助目标：" + sale.getTargetTimes() + "小时");
		// Uses the minutes stored from the last reply, formatted by DateUtil.minByHour2.
		canSaleTimeText.setText("可捐助公益时间：" + DateUtil.minByHour2(times));
		// everyTimes 0 means no per-account limit; any other value is printed as hours per day.
		if (sale.getEveryTimes() == 0) {
			oneSaleTimeText.setText("每个账号限定捐助：无限制");
		} else {
			oneSaleTimeText.setText("每个账号限定捐助：" + sale.getEveryTimes() + "小时/天");
		}
		// The scope "全国" (nationwide) hides the region line; any other scope is printed as a
		// restriction.
		if ("全国".equals(sale.getScope())) {
			scopeText.setVisibility(View.GONE);
		} else {
			scopeText.setText("只限" + sale.getScope() + "地区捐助");
			scopeText.setVisibility(View.VISIBLE);
		}
		// A width parameter equal to the screen width is added to the image URL, and the callback
		// then sizes the view itself.
		bitmapUtils.display(logoImg, sale.getAds() + "?imageView2/2/w/" + Utils.getScreenWidth(this), new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				int width = bitmap.getWidth();// 原始宽
				int height = bitmap.getHeight();// 原始高
				// The side margin is 5 dp, or 10 dp on screens at least 720 px wide. The image
				// fills the rest and keeps its aspect ratio. Example: on a 1080 px screen where 10
				// dp is 30 px, w = 1080 − 60 = 1020, and a 600×300 bitmap gets h = 1020 / 600 ×
				// 300 = 510.
				int px = 5;
				if(getResources().getDisplayMetrics().widthPixels >= 720){
					px = 10;
				}
				px = DensityUtil.DipToPixels(SaleActivityDetailActivity.this, px);
				int w = getResources().getDisplayMetrics().widthPixels - px *2;
				// Multiplying by 1.0 makes the ratio floating point, so it isn't cut to an integer
				// before the cast.
				int h = (int) (w * 1.0 / width * height);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
				lp.setMargins(px, 0, px, 0);
				container.setLayoutParams(lp);
				((ImageView) container).setImageBitmap(bitmap);
			}

			// On failure the view keeps whatever it showed before.
			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				
			}
		});
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume on every resume, including the return from SaleNumberActivity
		// after a donation.
		saleListView.pull2RefreshManually();
		super.onResume();
		MobclickAgent.onPageStart("SaleActivityDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SaleActivityDetailActivity");
		MobclickAgent.onPause(this);
	}

}
