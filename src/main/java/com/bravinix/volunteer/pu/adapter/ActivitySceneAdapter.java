/*
 * Binds each SceneSetVO of a scene feed to a recycled row that shows the author, text, time,
 * photo, likes and comments, and routes every tap to the hosting ActivitySceneActivity2. getView
 * wires each clickable part to event with a numeric type code and the row position. event either
 * calls back into the activity or, for share and delete, opens a popup or confirm dialog itself.
 * Per-row state, such as whether the action popup is open or the like flag, is read from the
 * SceneSetVO on every bind, so it follows the item and not the recycled view.
 */
package com.bravinix.volunteer.pu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.CommentVO;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.pw.SharePopupWindow;
import com.bravinix.volunteer.pu.ui.ActivitySceneActivity2;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.DensityUtil;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.TimeRead;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;

import java.util.LinkedList;
import java.util.List;

public class ActivitySceneAdapter extends BaseAdapter {

	/**
	 * Held by reference from the caller, not copied; getCount and getItem treat null as an empty
	 * list.
	 */
	private LinkedList<SceneSetVO> lists;
	private BitmapUtils bitmapUtils;
	private Context cxt;
	/**
	 * Replaced by a new window on every share tap, so only the latest one is kept.
	 */
	private SharePopupWindow sharePW;
	private LayoutInflater mLayoutInflater;
	/**
	 * Passed unchanged into each SharePopupWindow.
	 */
	private String activityName;
	/**
	 * Kept in a field so the dialog's own click listener can dismiss it; each delete tap
	 * overwrites it.
	 */
	private TextViewAlertDialog delDialog;

	public ActivitySceneAdapter(LinkedList<SceneSetVO> lists, Context cxt,
			BitmapUtils bitmapUtils, String activityName) {
		this.lists = lists;
		this.activityName = activityName;
		this.cxt = cxt;
		this.bitmapUtils = bitmapUtils;
		mLayoutInflater = LayoutInflater.from(cxt);
	}

	public int getCount() {
		return lists != null ? lists.size() : 0;
	}

	public Object getItem(int index) {
		return lists != null ? lists.get(index) : null;
	}

	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Reuses convertView and its Holder when one is given, so every branch below must set
	 * visibility and content explicitly or a recycled row keeps the previous item's state.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(
					R.layout.activity_scene_activity_item, null);
			holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
			holder.userName = (TextView) convertView
					.findViewById(R.id.userName);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.showImg = (ImageView) convertView
					.findViewById(R.id.showImg);
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			holder.popBtn = (ImageView) convertView.findViewById(R.id.popBtn);
			holder.popLinear = (LinearLayout) convertView
					.findViewById(R.id.popLinear);
			holder.agreeBtn = (TextView) convertView.findViewById(R.id.agreeBtn);
			holder.pingBtn = (TextView) convertView.findViewById(R.id.pingBtn);
			holder.agreeUsers = (TextView) convertView.findViewById(R.id.agreeUsers);
			holder.pingLinear = (LinearLayout) convertView.findViewById(R.id.pingLinear);
			holder.commLinear = (LinearLayout) convertView.findViewById(R.id.commLinear);
			holder.commLine = convertView.findViewById(R.id.commLine);
			holder.shareBtn = (ImageView) convertView.findViewById(R.id.shareBtn);
			holder.delActivitySceneTxt = (TextView) convertView.findViewById(R.id.delActivitySceneTxt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final SceneSetVO vo = (SceneSetVO) getItem(position);
		holder.userName.setText(vo.getRealName());
		if (vo.getContent() == null) {
			holder.content.setText(vo.getContent());
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setText(vo.getContent());
			holder.content.setVisibility(View.VISIBLE);
		}
		// Shows the gap between the item's creation time and TimeRead's current date, in whatever
		// form DateUtil produces, with a leading space.
		holder.createTime.setText(" " + DateUtil.getDifferenceFrom2Date(vo.getCreateTime(), TimeRead.getDate()));
		holder.popBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				event(vo, null, 0, position);
			}
		});
		holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				event(vo, null, 1, position);
			}
		});
		holder.pingBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				event(vo, null, 2, position);
			}
		});
		holder.shareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				event(vo, null, 5, position);
			}
		});
		// The delete link is shown only to a logged-in user whose member id equals the item's
		// member id, so it appears only on that user's own posts.
		if (Util.getApp().isLogin()) {
			if (vo.getMemberId().equals(SPUtils.getMemberFromShared().getMemberID())) {
				holder.delActivitySceneTxt.setVisibility(View.VISIBLE);
			} else {
				holder.delActivitySceneTxt.setVisibility(View.GONE);
			}
		} else {
			holder.delActivitySceneTxt.setVisibility(View.GONE);
		}
		holder.delActivitySceneTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				event(vo, null, 6, position);
			}
		});
		// 左右两部分都没有则需要隐藏
		if ((vo.getAgreenName() != null && !"".equals(vo.getAgreenName()))
				|| !vo.getList().isEmpty()) {
			holder.commLinear.setVisibility(View.VISIBLE);
			// 需要进行判断左右两边的内容，有或者无需要进行不同的设置
			if ((vo.getAgreenName() == null || "".equals(vo.getAgreenName())
					&& !vo.getList().isEmpty())) {
				// 1左:无，右边有
				holder.agreeUsers.setVisibility(View.GONE);
				holder.pingLinear.setVisibility(View.VISIBLE);
				// 需要将灰色的横线隐藏掉
				holder.commLine.setVisibility(View.GONE);
			} else if (!(vo.getAgreenName() == null || "".equals(vo
					.getAgreenName()))
					&& vo.getList().isEmpty()) {
				// 2左：有，右边无
				holder.agreeUsers.setVisibility(View.VISIBLE);
				holder.pingLinear.setVisibility(View.GONE);
				// 仍旧需要将灰色的横线隐藏掉
				holder.commLine.setVisibility(View.GONE);
			} else {
				// 3左：有，右边有
				holder.agreeUsers.setVisibility(View.VISIBLE);
				holder.pingLinear.setVisibility(View.VISIBLE);
				holder.commLine.setVisibility(View.VISIBLE);
			}
			// 左边不为空，即有点赞
			if (vo.getAgreenName() != null && !"".equals(vo.getAgreenName())) {
				// Builds one HTML string from the names Util.getAgreeName returns: the first in
				// the highlight colour, each later one preceded by a black comma, so names A and B
				// render as A,B with only the comma in black.
				String[] agrees = Util.getAgreeName(vo.getAgreenName());
				String temp = null;
				for (int i=0; i<agrees.length; i++) {
					if (i == 0) {
						temp = "<font color=\"#2BD0E6\">" + agrees[i] + "</font>";
					} else {
						String _temp = "<font color=\"#000000\">,</font>" + "<font color=\"#2BD0E6\">" + agrees[i] + "</font>";
						temp += _temp;
					}
				}
				temp = "<html>" + temp + "</html>";
				holder.agreeUsers.setText(Html.fromHtml(temp));
			}
			// 右边不为空，即有评论
			if (!vo.getList().isEmpty()) {
				List<CommentVO> comments = vo.getList();
				// Clears the comment views left by a recycled row before adding this item's;
				// otherwise comments from earlier items would pile up.
				holder.pingLinear.removeAllViews();
				for (int i=0; i < comments.size(); i++) {
					TextView textView = (TextView) mLayoutInflater.inflate(R.layout.commtextview, null);
					final CommentVO comm = comments.get(i);
					String temp = "";
					// isReplay 0 renders name:content, 1 renders name 回复 target:content, and any
					// other value leaves the line empty.
					if (comm.getIsReplay() == 0) { 
						temp = "<html> <font color=\"#2BD0E6\">" + comm.getRealName() + "</font>"
								+ "<font color=\"#000000\">:" + comm.getContent() + "</font>" + "</html>";
					} else if (comm.getIsReplay() == 1) {
						temp = "<html> <font color=\"#2BD0E6\">"
								+ comm.getRealName() + "</font>"
								+ "<font color=\"#000000\">回复</font>"
								+ "<font color=\"#2BD0E6\">" + comm.getToName() + "</font>"
								+ "<font color=\"#000000\">:" + comm.getContent() + "</font>"
								+ "</html>";
					}
					textView.setText(Html.fromHtml(temp));
					// Each comment line passes its own CommentVO to event, so the activity knows
					// which comment was tapped.
					textView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							event(vo, comm, 3, position);
						}
					});
					holder.pingLinear.addView(textView);
				}
				
			}
			
		} else {
			// 左右都没有，无数据
			holder.commLinear.setVisibility(View.GONE);
		}
		// The popup's open state lives on the data item, so the activity changes it there and a
		// rebind shows or hides the popup.
		if (vo.isPopShow()) {
			holder.popLinear.setVisibility(View.VISIBLE);
		} else {
			holder.popLinear.setVisibility(View.GONE);
		}
		// isAgree 1 selects the btn_quxiao image; any other value selects btn_zan.
		if (vo.getIsAgree() == 1) {
			holder.agreeBtn.setBackgroundResource(R.mipmap.btn_quxiao);
		} else {
			holder.agreeBtn.setBackgroundResource(R.mipmap.btn_zan);
		}
		// 图片展示
		holder.showImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				event(vo, null, 4, position);
			}
		});
		// The photo URL gets a resize suffix whose width and height are the values
		// DensityUtil.dip2px returns for 120 and 160.
		bitmapUtils.display(holder.showImg, vo.getImgm() + "?imageView2/2/w/"+DensityUtil.dip2px(cxt, 120.0F)+"/h/"+DensityUtil.dip2px(cxt, 160.0F));
		bitmapUtils.display(holder.headImg, vo.getHeadimg());

		return convertView;
	}

	/**
	 * Dispatches a tap by type code: 0 popup, 1 like, 2 comment, 3 tap on an existing comment (the
	 * only code called with a non-null comm), 4 photo, 5 share, 6 delete; other codes do nothing.
	 */
	protected void event(final SceneSetVO vo, final CommentVO comm,
			int type, int position) {
		// Requires the adapter's context to be an ActivitySceneActivity2, because every tap casts
		// it and another host would fail with ClassCastException.
		final ActivitySceneActivity2 activity = (ActivitySceneActivity2) cxt;
		switch (type) {
		case 0:
			activity.popBtn(vo);
			break;
		case 1:
			activity.agreeBtn(vo);
			break;
		case 2:
			activity.pingBtn(vo, position);
			break;
		case 3:
			activity.pingContentBtn(vo, comm, position);
			break;
		case 4:
			activity.showImage(vo);
			break;
		case 5:
			// The window is anchored to the host activity's sceneId view, at bottom centre with no
			// offset.
			sharePW = new SharePopupWindow(activity, vo, activityName, false);
			sharePW.showAtLocation((View) ((Activity) cxt).findViewById(R.id.sceneId),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case 6:
			// Asks for confirmation first: the left button dismisses the dialog and calls
			// delActivityScene, while the right button only dismisses it.
			delDialog = new TextViewAlertDialog(cxt, "删除", "确定", "取消", "确定删除现场照片吗？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.dialogLeftBtn:
						delDialog.dismiss();
						activity.delActivityScene(vo);
						break;
					case R.id.dialogRightBtn:
						delDialog.dismiss();
						break;
					default:
						break;
					}
				}
			});
			delDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class Holder {
		ImageView headImg;
		TextView userName;
		TextView content;
		ImageView showImg;
		TextView createTime;
		LinearLayout popLinear;
		TextView agreeBtn;
		TextView pingBtn;
		TextView agreeUsers;
		LinearLayout pingLinear;
		LinearLayout commLinear;
		View commLine;
		ImageView shareBtn;
		TextView delActivitySceneTxt;
		ImageView popBtn;
	}
}
