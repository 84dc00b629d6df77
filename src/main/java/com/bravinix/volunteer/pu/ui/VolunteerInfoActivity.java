/*
 * Shows one volunteer's profile, chosen by the memberId extra, as a header plus a two-page
 * ViewPager. The first page holds personal details and the second a paged footprint list.
 * processLogic sets up the image loader and sizes the header, then InitImageView, initTextView and
 * InitViewPager run in that order. InitViewPager ends in initUI, which starts a manual list
 * refresh. The refresh listener calls loadData for page 1, which fills the details page through
 * initIndexData and replaces the list; loadMoreData appends later pages. The two loaders share
 * pageNumber, totalPage and list, and list is also read by the adapter.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.VolunteerInfoAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.FootPrintEntity;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.ListUtils;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SkillDataUtil;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class VolunteerInfoActivity extends BaseActivity {
	private ViewPager mPager;
	private TextView indexBtn;
	private TextView listBtn;
	private TextView name;
	private TextView secondText;// 小时**分钟
	private TextView nationText;// 民族
	private TextView addressText;// 所在区域
	private TextView partyText;// 政治面貌
	private TextView statusText;// 用户类型
	private TextView eduText;// 文化程度
	private TextView areaServiceText;// 服务专长
	private TextView addressServiceText;// 服务地点
	private TextView phoneText;
	private TextView integralText;
	private TextView notecaseText;
	private TextView rankTxt;
	private RelativeLayout relative;
	private ImageView changScreenBtn;
	private List<View> views;
	private View volunteerInfoActivityIndex;
	private View volunteerInfoActivityListview;
	private ImageView backBtn;
	private ImageView stars;
	private ImageView headImg;
	private ImageView bgImg;// 背景图片
	private ImageView hengImg;
	private LinearLayout countryTimesLinear;

	private LinearLayout yuanxiLinear;// 院系
	private LinearLayout schoolLinear;// 学校
	private LinearLayout phoneLin;
	private LinearLayout linear;
	/**
	 * Read once from the launching Intent and sent as a query parameter with every page request.
	 */
	private String memberId;
	/**
	 * Last member object received from either loader; set on each successful response that carries
	 * one.
	 */
	private NativeMemberVO member;

	private ImageView yuanxiLine;
	private ImageView schoolLine;

	/**
	 * One-based page counter. A refresh resets it to 1, load-more raises it before the request,
	 * and a failed or empty load-more sets it back to the page before.
	 */
	private int pageNumber = 1;

	// 总页数
	private int totalPage = 0;
	/**
	 * The same instance is handed to the adapter, so it is only cleared and refilled in place,
	 * never reassigned; each change is followed by notifyDataSetChanged.
	 */
	private LinkedList<FootPrintEntity> list = new LinkedList<>();
	private SingleLayoutListView listView;
	// 适配器
	private VolunteerInfoAdapter adapter;
	/**
	 * Created in processLogic before initUI builds the adapter, which receives this loader;
	 * building the adapter first would pass null.
	 */
	private BitmapUtils bitmapUtils;// 加载图片工具类

	private ImageView cursor;// 动画图片

	/**
	 * Left margin that centres the cursor image inside half the screen, computed in InitImageView.
	 */
	private int offset = 0;// 动画偏移量
	/**
	 * Starts at 1 to match setCurrentItem(1), so the first swipe to page 0 finds currIndex == 1
	 * and animates.
	 */
	private int currIndex = 1;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private int screenW;// 屏幕的宽度

	/**
	 * Empty: this screen receives its network results through the RequestCallBack objects passed
	 * in loadData, loadMoreData and getSkillInfoXUtilsPost.
	 */
	@Override
	public void getAccessNetSuccessData(String result, String serviceUrl) {

	}

	@Override
	protected void getIntentData() {
		memberId = getIntent().getStringExtra("memberId");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		setContentView(R.layout.volunteer_info_activity);
		backBtn = getViewById(R.id.backBtn);
		relative = getViewById(R.id.relative);
		changScreenBtn = getViewById(R.id.changScreenBtn);
		bgImg = getViewById(R.id.bgImg);
		headImg = getViewById(R.id.headImg);

		name = getViewById(R.id.name);
		stars = getViewById(R.id.stars);
		rankTxt = getViewById(R.id.rankTxt);
		integralText = getViewById(R.id.integralText);
		notecaseText = getViewById(R.id.notecaseText);
		linear = (LinearLayout) getViewById(R.id.linear);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(this);
		changScreenBtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		bitmapUtils = new com.lidroid.xutils.BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_115);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_115);
		// RGB_565 uses two bytes per pixel instead of four, halving memory for avatars and list
		// images.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		int bg_img_h =BitmapFactory.decodeResource(getResources(), R.mipmap.bg_ads).getHeight();// 获取图片高度
		int bg_img_w = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_ads).getWidth();// 获取图片宽度
		int W = getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
		// Height follows the bitmap's aspect ratio at full screen width, e.g. a 720x360 image on a
		// 1080-pixel screen gives 1080 / 720 * 360 = 540.
		bgImg.setLayoutParams(new RelativeLayout.LayoutParams(W, (int) (W * 1.0 / bg_img_w * bg_img_h)));// 设置图片等高缩放
		// 设置图片背景
		bgImg.setBackgroundResource(R.mipmap.bg_me);
		// 相关链接模块的高度
		int gemtxt_w = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_back_b).getWidth();// 获取图片宽度
		// The links row is made as tall as the back-button bitmap is wide, in pixels.
		linear.getLayoutParams().height = gemtxt_w;

		// Must run before InitViewPager: MyOnPageChangeListener computes its field one when it is
		// constructed, from the offset and bmpW set here.
		InitImageView();
		initTextView();
		InitViewPager();
	}

	/**
	 * 初始化头标
	 */
	private void initTextView() {
		indexBtn = (TextView) getViewById(R.id.indexBtn);
		listBtn = (TextView) getViewById(R.id.listBtn);
		indexBtn.setOnClickListener(new MyOnClickListener(0));
		listBtn.setOnClickListener(new MyOnClickListener(1));

	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewPage);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();

		volunteerInfoActivityIndex = inflater.inflate(R.layout.volunteer_info_activity_index, null);
		volunteerInfoActivityListview = inflater.inflate(R.layout.volunteer_info_activity_listview, null);

		views.add(volunteerInfoActivityIndex);
		views.add(volunteerInfoActivityListview);

		mPager.setAdapter(new MyPagerAdapter(views));
		// Page 1 (the list) is shown first, matching currIndex and the cursor start position set
		// in InitImageView.
		mPager.setCurrentItem(1);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		initUI();

	}

	// 初始化UI
	private void initUI() {
		// views.get(0)用户的详细信息的UI对应

		countryTimesLinear = (LinearLayout) volunteerInfoActivityIndex.findViewById(R.id.countryTimesLinear);
		secondText = (TextView) volunteerInfoActivityIndex.findViewById(R.id.secondText);
		nationText = (TextView) volunteerInfoActivityIndex.findViewById(R.id.nationText);
		addressText = (TextView) volunteerInfoActivityIndex.findViewById(R.id.addressText);
		partyText = (TextView) volunteerInfoActivityIndex.findViewById(R.id.partyText);
		statusText = (TextView) volunteerInfoActivityIndex.findViewById(R.id.statusText);
		eduText = (TextView) volunteerInfoActivityIndex.findViewById(R.id.eduText);
		areaServiceText = (TextView) volunteerInfoActivityIndex.findViewById(R.id.areaServiceText);
		addressServiceText = (TextView) volunteerInfoActivityIndex.findViewById(R.id.addressServiceText);
		phoneText = (TextView) volunteerInfoActivityIndex.findViewById(R.id.phoneText);
		hengImg = (ImageView) volunteerInfoActivityIndex.findViewById(R.id.hengImg);
		phoneLin = (LinearLayout) volunteerInfoActivityIndex.findViewById(R.id.phoneLin);

		// views.get(1)用户的详细信息的列表对应对应的UI
		listView = (SingleLayoutListView) volunteerInfoActivityListview.findViewById(R.id.listView);// 获取控件id
		// The first page is fetched only after a 500 ms delay on a new Handler; pageNumber is
		// reset at once, so the load-more response check uses page 1.
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNumber = 1;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData(pageNumber);
					}
				}, 500);
			}
		});
		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Incremented before the request; loadMoreData's failure paths undo this by
				// setting pageNumber to pageNumber2 - 1.
				pageNumber = pageNumber + 1;
				loadMoreData(pageNumber);
			}
		});
		// Load-more is enabled but not automatic, so onLoadMore fires only when the list view
		// triggers it itself.
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(false);
		listView.setMoveToFirstItemAfterRefresh(false);
		listView.setDoRefreshOnUIChanged(false);
		// Keeps one adapter bound to the shared list even if initUI is called again.
		if (adapter == null) {
			adapter = new VolunteerInfoAdapter(VolunteerInfoActivity.this, list, bitmapUtils);
			listView.setAdapter(adapter);
		}
		// Nothing else in this class calls loadData, so the first page and the profile details
		// depend on this refresh reaching the OnRefreshListener above.
		refresh();
	}

	private void refresh() {
		listView.pull2RefreshManually();
	}

	/** 从网络加载数据 */
	private void loadData(int pageNumber2) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId", memberId);
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber2));

		MyHttpUtils http = new MyHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://volunteer.example/services/other-member-info.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("======================="+getRequestUrl());
						// Completes the refresh before parsing, so the indicator stops even when
						// the body cannot be parsed.
						listView.onRefreshComplete();
						HashMap<Object, Object> map = null;
						try {
							map = XUtilsUtil.getVolunteerInfo(responseInfo.result);
						} catch (JSONException e1) {

							e1.printStackTrace();
						}
						// A JSONException leaves map null, which is shown the same way as an empty
						// result.
						if (map == null) {
							listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
							return;
						}
						ResultVO resultvo = (ResultVO) map.get("result");
						int code = resultvo.getCode();
						resultvo.getDesc();
						// On code 1 the list is replaced rather than appended, because this path
						// always serves page 1 of a refresh.
						if (1 == code) {
							totalPage = (Integer) map.get("totalPage");
							member = (NativeMemberVO) map.get("member");
							if (member != null) {
								initIndexData(member);
							}
							if (!list.isEmpty()) {
								list.clear();
							}
							list.addAll((LinkedList<FootPrintEntity>) map.get("list"));// 加入这一页的数据
							adapter.notifyDataSetChanged();
							// With totalPage 1, or 0 when there is no data, page 1 is already the
							// last and the footer shows the end text; with totalPage 3 it offers
							// more.
							if (pageNumber >= totalPage) {
								listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
							} else {
								listView.setFootContent(
										getResources().getString(R.string.p2refresh_end_click_load_more));
							}
						} else {
							// On any code other than 1 the profile is still filled if a member
							// came back, while the list is left unchanged.
							member = (NativeMemberVO) map.get("member");
							if (member != null) {
								initIndexData(member);
							}
							listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						listView.onRefreshComplete();
						showToast(getResources().getString(R.string.netException), false);
					}
				});
	}

	/**
	 * Fills the details page and header from one member; called from loadData on both result
	 * branches.
	 */
	protected void initIndexData(final NativeMemberVO member) {

		// If the app-wide dictionaries are not loaded yet, the coded fields are filled only inside
		// the callback and only when the fetch returns code 1; the plain fields below are set
		// straight away either way.
		if (Util.getApp().getSkills() == null) {
			SkillDataUtil.getSkill(new SkillDataUtil.SkillInterface() {
				@Override
				public void callBack(ResultVO result) {
					if (result.getCode() == 1) {
						nationText.setText(ListUtils.getNameByCode(Util.getApp().getNations(), member.getNation()));
						partyText.setText(ListUtils.getNameByCode(Util.getApp().getPartys(), member.getParty()));
						statusText.setText(ListUtils.getNameByCode(Util.getApp().getUserTypes(), member.getUserType()));
						eduText.setText(ListUtils.getNameByCode(Util.getApp().getEducations(), member.getEducation()));
						areaServiceText
								.setText(ListUtils.getNameByCode(Util.getApp().getSpecialtys(), member.getSpecialty()));
					}
				}
			});
		} else {
			nationText.setText(ListUtils.getNameByCode(Util.getApp().getNations(), member.getNation()));
			partyText.setText(ListUtils.getNameByCode(Util.getApp().getPartys(), member.getParty()));
			statusText.setText(ListUtils.getNameByCode(Util.getApp().getUserTypes(), member.getUserType()));
			eduText.setText(ListUtils.getNameByCode(Util.getApp().getEducations(), member.getEducation()));
			areaServiceText
					.setText(ListUtils.getNameByCode(Util.getApp().getSpecialtys(), member.getSpecialty()));
		}
		
		// The loader's default images from processLogic are shown while loading and if the avatar
		// fails.
		bitmapUtils.display(headImg, member.getHeadUrl());
		integralText.setText(" 积分:" + member.getIntegral());
		notecaseText.setText(" 公益钱包:" + member.getMoney() + "元");
		name.setText(member.getNickName() + "  ");
		if ("男".equals(member.getSex())){
			name.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.mipmap.icon_boy), null);
		} else if ("女".equals(member.getSex())){
			name.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.mipmap.icon_girl), null);
		}
		// Only the part of the star path after the last slash is tested, e.g. "img/star_03.png"
		// gives "/star_03.png" and selects the 3-star image and text; the checks are not
		// exclusive, so a later match overwrites an earlier one, and with no match the views keep
		// their previous state.
		String stars_member = member.getStars();
		int idx = stars_member.lastIndexOf("/");
		String str = stars_member.substring(idx, member.getStars().length());
		if (str.contains("star_00")) {
			stars.setImageResource(R.mipmap.star_00);
			rankTxt.setText("0颗星志愿者 ");
		}
		if (str.contains("star_01")) {
			stars.setImageResource(R.mipmap.star_01);
			rankTxt.setText("1颗星志愿者 ");
		}
		if (str.contains("star_02")) {
			stars.setImageResource(R.mipmap.star_02);
			rankTxt.setText("2颗星志愿者 ");
		}
		if (str.contains("star_03")) {
			stars.setImageResource(R.mipmap.star_03);
			rankTxt.setText("3颗星志愿者 ");
		}
		if (str.contains("star_04")) {
			stars.setImageResource(R.mipmap.star_04);
			rankTxt.setText("4颗星志愿者 ");
		}
		if (str.contains("star_05")) {
			stars.setImageResource(R.mipmap.star_05);
			rankTxt.setText("5颗星志愿者 ");
		}
		// Service time is held in minutes; integer division gives whole hours, e.g. 135 minutes
		// gives "2", and 600 gives "10".
		String allTime = member.getAllTimes() / 60 + "";
		int cLength = allTime.length();
		countryTimesLinear.removeAllViews();// 清除所有的子View
		// 逐位添加服务时长的小时数
		for (int i = 0; i < cLength; i++) {
			TextView tv = (TextView) getLayoutInflater().inflate(R.layout.numtextview, null);
			ImageView img = (ImageView) getLayoutInflater().inflate(R.layout.numlineview, null);
			tv.setText(allTime.substring(i, i + 1));// 设置一位数字
			countryTimesLinear.addView(tv);// 添加一位数字
			countryTimesLinear.addView(img);// 每位数字后添加一个分隔图片
		}
		// The remainder goes in the suffix: 135 minutes shows 15 minutes after the hour digits,
		// while 600 shows only the hour label.
		int mins = member.getAllTimes() % 60;
		if (mins > 0) {
			secondText.setText(" 小时" + mins + "分钟");
		} else {
			secondText.setText(" 小时");
		}
		addressText.setText(member.getResidence());// 所在区域
		addressServiceText.setText(member.getSpecialtyAddress());// 服务区域
		phoneText.setText(member.getMobile());// 手机号（本人设为不公开时为空）
	}



	/** 加载更多数据 */
	private void loadMoreData(final int pageNumber2) {
		// Sends the same request as loadData with a later page number; the response is appended
		// rather than replacing the list, and the caller has already advanced pageNumber.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId", memberId);
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNumber2));
		MyHttpUtils http = new MyHttpUtils();

		http.send(HttpRequest.HttpMethod.POST, "https://volunteer.example/services/other-member-info.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Ends the load-more state before any parsing, for the same reason as
						// onRefreshComplete in loadData.
						listView.onLoadMoreComplete();
						HashMap<Object, Object> map = null;
						try {
							map = XUtilsUtil.getVolunteerInfo(responseInfo.result);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// An unreadable body rolls pageNumber back so the same page is asked for
						// again; the footer shows the empty text only if nothing was loaded
						// before.
						if (map == null) {
							pageNumber = pageNumber2 - 1;
							if (list.isEmpty()) {
								listView.setFootContent(
										getResources().getString(R.string.p2refresh_footer_hint_nothing));
							} else {
								listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
							}
							return;
						}
						ResultVO resultvo = (ResultVO) map.get("result");
						int code = resultvo.getCode();
						resultvo.getDesc();
						if (1 == code) {
							// totalPage comes from the last refresh. E.g. with totalPage 3, page 3
							// is appended and the footer shows the end text, while page 4 appends
							// nothing and pageNumber stays at 4.
							if (pageNumber2 > totalPage) {
								listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
							} else {
								LinkedList<FootPrintEntity> list2 = (LinkedList<FootPrintEntity>) map.get("list");
								for (int i = 0; i < list2.size(); i++) {
									list.add(list2.get(i));
								}
								adapter.notifyDataSetChanged();
								// Reaching the last page exactly switches the footer to the end
								// text; earlier pages keep offering more.
								if (pageNumber2 == totalPage) {
									listView.setFootContent(
											getResources().getString(R.string.p2refresh_footer_hint_over));
								} else {
									listView.setFootContent(
											getResources().getString(R.string.p2refresh_end_click_load_more));
								}
							}

						} else {
							// A non-success code is handled like an unreadable body: the page is
							// rolled back and the footer reflects whether any rows exist.
							pageNumber = pageNumber2 - 1;
							if (list.isEmpty()) {
								listView.setFootContent(
										getResources().getString(R.string.p2refresh_footer_hint_nothing));
							} else {
								listView.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						listView.onLoadMoreComplete();
						// Rolled back so the next load-more asks for the same page again.
						pageNumber = pageNumber2 - 1;
						showToast(getResources().getString(R.string.netException), false);

					}
				});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 后退
		switch (id) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.changScreenBtn:
			// isShown also reports false when an ancestor is hidden, so the toggle goes by what is
			// actually on screen.
			if (relative.isShown()) {
				relative.setVisibility(View.GONE);// 隐藏侧边栏
			} else {
				relative.setVisibility(View.VISIBLE);// 显示侧边栏
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		/**
		 * Holds the page index to show when its tab label is tapped: 0 for details, 1 for the
		 * list.
		 */
		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 监听页面改变，用Animation来动画显示
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Read from offset and bmpW once, when the listener is built. E.g. a 1080-pixel screen and
		 * a 200-pixel tab image give offset 170 and one = 540, i.e. half the screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// A TranslateAnimation is built only for a move between pages 0 and 1: to page 0 it
			// slides the cursor from its start by -one, and back to page 1 it slides from -one to
			// 0.
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(0, -one, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(-one, 0, 0, 0);

				}
			}
			// Recorded before the animation runs, so the next selection compares against this
			// page.
			currIndex = arg0;
			animation.setFillAfter(true);
			// setFillAfter keeps the cursor at its end position once the 300 ms slide finishes.
			animation.setDuration(300);

			cursor.startAnimation(animation);

		}
	}

	/**
	 * ViewPager适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			// The page view itself is the key object, which is why isViewFromObject below compares
			// by identity.
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	/**
	 * Opens ShowImageActivity with the given address in the "imageUrl" extra.
	 */
	public void showImage(String url) {
		Intent intent = new Intent(VolunteerInfoActivity.this, ShowImageActivity.class);
		intent.putExtra("imageUrl", url);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VolunteerInfoActivity"); // 统计页面
		// Paired with onPageEnd and onPause in onPause to time this screen.
		MobclickAgent.onResume(this); // 统计时长

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 保证 onPageEnd 在 onPause 之前调用，因为 onPause 中会保存信息
		MobclickAgent.onPageEnd("VolunteerInfoActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);

		// bmpW is the tab-cursor bitmap's pixel width, used with the screen width to place the
		// cursor.
		bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_tab).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor in one half, e.g. (1080 / 2 - 200) / 2 = 170.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// Starts the cursor centred in the right half, e.g. 170 * 3 + 200 = 710 = 540 + 170,
		// matching page 1 being shown first.
		matrix.postTranslate(offset * 3 + bmpW, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置

	}

	/**
	 * Posts a request with no parameters for the skill dictionary; a null parse result or a non-1
	 * code is reported in a toast, and network failure shows the shared network error text.
	 */
	public void getSkillInfoXUtilsPost(final String skill) {
		RequestParams params = new RequestParams();
		MyHttpUtils http = new MyHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://volunteer.example/services/skill.action", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResultVO result = XUtilsUtil.getSkills(responseInfo.result);
						if (result == null) {
							showToast("数据获取失败，请稍后再试。", true);
						} else {
							if (result.getCode() == 1) {
								// Looks up the name for the given skill code in the app-wide
								// dictionary, which the parse step above is expected to have
								// filled.
								ListUtils.getNameByCode(Util.getApp().getSkills(), skill);
							} else {
								showToast(result.getDesc(), true);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						showToast(getResources().getString(R.string.netException), false);

					}
				});
	}

}
