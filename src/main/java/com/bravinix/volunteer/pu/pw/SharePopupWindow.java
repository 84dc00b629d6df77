/*
 * Shows a grid of share targets, built by ShareData from the isShare flag, and acts on the tapped
 * target after a 200 ms delay, then closes the popup. Two targets open a OnekeyShare dialog for a
 * WeChat platform, one copies a link and one reloads a web view. The runtime class of the hosting
 * context decides how the untyped value object is cast and which title, text, image and URL are
 * shared. The grid's item height is set once, after the first real layout, from the measured
 * column width. handleMessage turns platform callback messages into a toast.
 */
package com.bravinix.volunteer.pu.pw;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.kevin.loopview.internal.ItemData;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.ShareAdapter;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.CertificateHisVO;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.domain.ShareItemVO;
import com.bravinix.volunteer.pu.domain.ShareVO;
import com.bravinix.volunteer.pu.ui.ActivityNoteActivity;
import com.bravinix.volunteer.pu.ui.ActivitySceneActivity2;
import com.bravinix.volunteer.pu.ui.AdsWebViewActivity;
import com.bravinix.volunteer.pu.ui.CertificateDetailActivity;
import com.bravinix.volunteer.pu.ui.DetailActivity3;
import com.bravinix.volunteer.pu.util.ShareData;
import com.bravinix.volunteer.pu.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class SharePopupWindow extends PopupWindow implements Handler.Callback {

	/**
	 * Hosting context. Its class selects the share content, and objVo must have the type that
	 * content expects.
	 */
	private Context cxt;

	public View mMenuView;
	private GridView shareGrid;

	private LinkedList<ShareVO> list;

	private int mImageThumbSize;

	private int mImageThumbSpacing;

	private ShareAdapter adapter;

	/**
	 * Untyped payload whose real class depends on cxt: SceneSetVO, CertificateHisVO, ItemData,
	 * ActivityVO or ShareItemVO.
	 */
	private Object objVo;
	/**
	 * Name passed by the caller and used in the titles and share text of some hosts.
	 */
	private String str;

	private LinearLayout cancleLin;

	public SharePopupWindow(Context context, Object vo, String name,
			Boolean isShare) {
		super(context);

		this.cxt = context;
		this.objVo = vo;
		this.str = name;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share2, null);

		mImageThumbSize = context.getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		mImageThumbSpacing = context.getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_spacing);
		shareGrid = (GridView) mMenuView.findViewById(R.id.shareGrid);
		cancleLin = (LinearLayout) mMenuView.findViewById(R.id.cancleLin);
		list = ShareData.getData(isShare);
		adapter = new ShareAdapter(context, list);
		shareGrid.setAdapter(adapter);
		// 布局完成后按列宽设置每一项的高度
		shareGrid.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The column count is how many thumbnail-plus-spacing cells fit in the
						// grid's width. For example, width 1080 with 200-pixel thumbnails and
						// 16-pixel spacing gives floor(1080 / 216) = 5 columns, each 1080 / 5 - 16
						// = 200 pixels, and that becomes the item height.
						final int numColumns = (int) Math.floor(shareGrid
								.getWidth()
								/ (mImageThumbSize + mImageThumbSpacing));
						// Before the grid is measured its width is zero, which gives zero columns.
						// The listener therefore stays registered until a real layout arrives,
						// then removes itself so it does not run again.
						if (numColumns > 0) {
							final int columnWidth = (shareGrid.getWidth() / numColumns)
									- mImageThumbSpacing;
							adapter.setItemHeight(columnWidth);
							shareGrid.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					}

				});
		shareGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final ShareVO vo = (ShareVO) parent
						.getItemAtPosition(position);
				// The chosen action runs 200 ms after the tap on a Handler bound to the current
				// thread's looper. Dismissal always follows the action, so a tap on an unknown
				// type name just closes the popup.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// "wechatf" maps to Wechat, "wechat" to WechatMoments, "link" copies the
						// link and "refresh" reloads the web view.
						if (vo.getTypeName().equals("wechatf")) {
							showShare(false, Wechat.NAME, false);
						} else if (vo.getTypeName().equals("wechat")) {
							showShare(false, WechatMoments.NAME, false);
						} else if (vo.getTypeName().equals("link")) {
							copyLink();
						} else if (vo.getTypeName().equals("refresh")) {
							refreshWebView();
						}
						dismiss();
					}
				}, 200);

			}
		});

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int height1 = mMenuView.findViewById(R.id.pop_layout)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
					if (y > height1) {
						dismiss();
					}
				}
				return true;
			}
		});
		cancleLin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();

			}
		});
	}

	/**
	 * Fills one OnekeyShare from whichever host branch matches cxt, then sets silent mode and the
	 * platform and shows the dialog. If no branch matches, the dialog opens with no title, text or
	 * URL set.
	 */
	private void showShare(boolean silent, String platform, boolean dialog) {
		final OnekeyShare oks = new OnekeyShare();

		if (cxt instanceof ActivitySceneActivity2) {
			SceneSetVO vo = (SceneSetVO) objVo;

			// The text drops the content part when the scene has none, and both forms end with the
			// share URL. Here and in each branch below, a missing image falls back to a fixed icon
			// URL.
			oks.setTitle(str + "活动现场");
			oks.setTitleUrl(vo.getShareUrl());
			if (StringUtils2.isEmpty(vo.getContent())) {
				oks.setText(vo.getRealName() + "参加了" + str + "活动。"
						+ vo.getShareUrl());
			} else {
				oks.setText(vo.getContent() + "。" + vo.getRealName() + "参加了"
						+ str + "活动。" + vo.getShareUrl());
			}
			if (!StringUtils2.isEmpty(vo.getImgm())) {
				oks.setImageUrl(vo.getImgm());
			} else {
				oks.setImageUrl("http://www.volunteer-app.example/images/appicon.png");
			}

			oks.setUrl(vo.getShareUrl());

		}

		if (cxt instanceof CertificateDetailActivity) {
			CertificateHisVO vo = (CertificateHisVO) objVo;

			oks.setTitle("公益时间证书");
			// The certificate URL serves as the title link, the image, the target URL and the tail
			// of the text.
			oks.setTitleUrl(vo.getUrl());

			if (!StringUtils2.isEmpty(vo.getUrl())) {
				oks.setImageUrl(vo.getUrl());
			} else {
				oks.setImageUrl("http://www.volunteer-app.example/images/appicon.png");
			}

			oks.setUrl(vo.getUrl());
			oks.setText("人生第一张志愿服务证明，让我的爱成为习惯。志愿者打卡器与志愿者一起坚持。"
					+ vo.getUrl());
		}

		if (cxt instanceof AdsWebViewActivity) {
			ItemData vo = (ItemData) objVo;

			oks.setTitle(str);
			oks.setTitleUrl(vo.getLink());

			if (!StringUtils2.isEmpty(vo.getImgUrl())) {
				oks.setImageUrl(vo.getImgUrl());
			} else {
				oks.setImageUrl("http://www.volunteer-app.example/images/appicon.png");
			}

			oks.setUrl(vo.getLink());
			oks.setText(str + vo.getLink());
		}

		if (cxt instanceof DetailActivity3) {
			ActivityVO vo = (ActivityVO) objVo;

			oks.setTitle(str);
			oks.setTitleUrl(vo.getShareUrl());

			if (!StringUtils2.isEmpty(vo.getShareImg())) {
				oks.setImageUrl(vo.getShareImg());
			} else {
				oks.setImageUrl("http://www.volunteer-app.example/images/appicon.png");
			}

			oks.setUrl(vo.getShareUrl());
			oks.setText("分享给大家一个志愿活动：" + vo.getName() + "，详情请见："
					+ vo.getShareUrl());

		}

		if (cxt instanceof ActivityNoteActivity) {
			DecimalFormat decimalFormat = new DecimalFormat("######0.00");

			ShareItemVO vo = (ShareItemVO) objVo;

			oks.setTitle("这就是我呆在这的原因");
			oks.setTitleUrl(vo.getUrl());

			if (!StringUtils2.isEmpty(vo.getImgUrl())) {
				oks.setImageUrl(vo.getImgUrl());
			} else {
				oks.setImageUrl("http://www.volunteer-app.example/images/appicon.png");
			}

			oks.setUrl(vo.getUrl());

			// When platform equals either literal, the text leaves out the trailing URL. The
			// "######0.00" format always writes two decimals and at least one integer digit, e.g.
			// 1234.5 becomes 1234.50 and 0.456 becomes 0.46.
			if ("Wechat".equals(platform) || "WechatMoments".equals(platform)) {
				oks.setText("我们" + vo.getPersons() + "人一共创造了"
						+ decimalFormat.format(vo.getMoney()) + "元的价值");
			} else {
				oks.setText("我们" + vo.getPersons() + "人一共创造了"
						+ decimalFormat.format(vo.getMoney()) + "元的价值，戳这里有图有真相："
						+ vo.getUrl());
			}

		}

		// A null platform leaves the platform unset on the dialog.
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 在自动授权时禁用SSO方式
		oks.disableSSOWhenAuthorize();

		oks.show(cxt);

	}

	private void copyLink() {

		// Both helpers delegate to AdsWebViewActivity with the ItemData payload and do nothing for
		// any other host.
		if (cxt instanceof AdsWebViewActivity) {
			ItemData vo = (ItemData) objVo;
			((AdsWebViewActivity) cxt).copyLink(vo);
		}
	}

	private void refreshWebView() {
		if (cxt instanceof AdsWebViewActivity) {
			ItemData vo = (ItemData) objVo;
			((AdsWebViewActivity) cxt).refreshWebView(vo);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj must be a Platform. arg1 selects success, failure or cancel (1, 2 or 3), and
		// arg2 is an action code named through CertificateDetailActivity.actionToString. Any other
		// arg1 shows only the action name. Returning false lets the Handler's own handleMessage
		// run as well.
		Platform plat = (Platform) msg.obj;
		String action = CertificateDetailActivity.actionToString(msg.arg2);
		String text = action;
		switch (msg.arg1) {
		case 1: {
			// 成功
			text = plat.getName() + " completed at " + action;
		}
			break;
		case 2: {
			// 失败
			text = plat.getName() + " caught error at " + action;
		}
			break;
		case 3: {
			// 取消
			text = plat.getName() + " canceled at " + action;
		}
			break;
		}

		Toast.makeText(cxt, text, Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * Codes 3 and 4 have no case and, like any other unlisted value, return UNKNOWN; for example,
	 * 9 returns ACTION_SHARE.
	 */
	public static String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		default: {
			return "UNKNOWN";
		}
		}
	}
}
