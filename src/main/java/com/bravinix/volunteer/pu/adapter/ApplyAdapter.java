/*
 * Binds ApplyVO applicants to rows showing a sex icon or head image, nickname and note, plus a
 * right-hand control chosen by isSetSign. When isSetSign is positive, each row gets an on/off
 * button whose tap calls setMight on the host ApplyActivity. Otherwise a read-only role label is
 * shown. The button's current state is read back from its background drawable, not from the item.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.ui.ApplyActivity;

import java.util.LinkedList;

public class ApplyAdapter extends BaseAdapter {

	private Context context;
	private LinkedList<ApplyVO> listData;
	private BitmapUtils bitmapUtils;
	/**
	 * Fixed at construction: a positive value selects the toggle button, zero or less selects the
	 * text label.
	 */
	private int isSetSign;

	class Volunteer_holder {
		ImageView boyImg;
		/**
		 * The layout's default boyImg drawable, saved at inflate time so it can be restored after
		 * a head image was loaded into boyImg for an earlier item.
		 */
		Drawable boyIcon;
		ImageView girlImg;
		TextView memberName;
		TextView demoText;
		TextView mightTxt;
		ImageView setMightBtn;
		LinearLayout setMightBtnLinear;
	}

	public ApplyAdapter(Context context,
			LinkedList<ApplyVO> listData, BitmapUtils bitmapUtils, int isSetSign) {
		this.context = context;
		this.listData = listData;
		this.bitmapUtils = bitmapUtils;
		this.isSetSign = isSetSign;
	}

	@Override
	public int getCount() {
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listData != null ? listData.get(position) : 0;
	}

	@Override
	public long getItemId(int i) {

		return i;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Volunteer_holder volunteer_holder;

		if (convertView == null) {
			volunteer_holder = new Volunteer_holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.apply_item, null);
			volunteer_holder.boyImg = (ImageView) convertView
					.findViewById(R.id.boyImg);
			volunteer_holder.boyIcon = volunteer_holder.boyImg.getDrawable();
			volunteer_holder.girlImg = (ImageView) convertView
					.findViewById(R.id.girlImg);
			volunteer_holder.memberName = (TextView) convertView
					.findViewById(R.id.memberName);
			volunteer_holder.demoText = (TextView) convertView
					.findViewById(R.id.demoText);
			volunteer_holder.mightTxt = (TextView) convertView
					.findViewById(R.id.mightTxt);
			volunteer_holder.setMightBtn = (ImageView) convertView
					.findViewById(R.id.setMightBtn);
			volunteer_holder.setMightBtnLinear = (LinearLayout) convertView.findViewById(R.id.setMightBtnLinear);
			convertView.setTag(volunteer_holder);
		} else {
			volunteer_holder = (Volunteer_holder) convertView.getTag();
		}
		final ApplyVO applyVO = listData.get(position);
		// With no sex, the head image loads into boyImg, which is shown in place of girlImg.
		if (applyVO.getSex() == null) {
			volunteer_holder.boyImg.setVisibility(View.VISIBLE);
			volunteer_holder.girlImg.setVisibility(View.GONE);
			bitmapUtils.display(volunteer_holder.boyImg, applyVO.getHeadUrlm());
		} else {
			// Puts the default icon back, since this recycled view may still show a head image
			// from another applicant.
			volunteer_holder.boyImg.setImageDrawable(volunteer_holder.boyIcon);
			if ("女".equals(applyVO.getSex())) {
				volunteer_holder.boyImg.setVisibility(View.GONE);
				volunteer_holder.girlImg.setVisibility(View.VISIBLE);
			} else {
				volunteer_holder.boyImg.setVisibility(View.VISIBLE);
				volunteer_holder.girlImg.setVisibility(View.GONE);
			}
		}
		String memberName = applyVO.getNickName();
		volunteer_holder.memberName.setText(memberName);

		volunteer_holder.demoText.setText(applyVO.getDemo());
		if (this.isSetSign > 0) {
			// 隐藏掉右边的文字
			volunteer_holder.mightTxt.setVisibility(View.GONE);
			// 加载右侧的图片样式
			volunteer_holder.setMightBtn.setVisibility(View.VISIBLE);
			// userType above 0 starts the toggle on btn_on; 0 or less starts it on btn_off.
			if (applyVO.getUserType() > 0) {
				// 设置负责人
				volunteer_holder.setMightBtn
						.setBackgroundResource(R.drawable.btn_on);
				volunteer_holder.setMightBtnLinear.setClickable(true);
			} else {
				// 取消负责人
				volunteer_holder.setMightBtn
						.setBackgroundResource(R.drawable.btn_off);
				volunteer_holder.setMightBtnLinear.setClickable(true);
			}
			// 绑定点击事件
			volunteer_holder.setMightBtnLinear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Requires the adapter's context to be an ApplyActivity.
					ApplyActivity applyActivity = ((ApplyActivity) context);
					// 如果设置负责人，需要调用设置负责人接口, 先进行判断
					if (volunteer_holder.setMightBtn.getBackground()
							.getConstantState() ==
									context.getResources().getDrawable(R.drawable.btn_on).getConstantState()) {
						applyActivity.setMight(applyVO, 0, volunteer_holder.setMightBtn, R.drawable.btn_off);
					} else {
						applyActivity.setMight(applyVO, 1, volunteer_holder.setMightBtn, R.drawable.btn_on);
					}
				}
			});
			
		} else {
			// 右边的文字显示出来
			volunteer_holder.mightTxt.setVisibility(View.VISIBLE);
			volunteer_holder.setMightBtn.setVisibility(View.GONE);
			// Label mode: userType 2 shows 管理员, 1 shows 临时管理员, and any other value clears the text
			// so a recycled row keeps no stale label.
			if (applyVO.getUserType() == 2) {
				volunteer_holder.mightTxt.setText("管理员");
			} else if (applyVO.getUserType() == 1) {
				volunteer_holder.mightTxt.setText("临时管理员");
			} else {
				volunteer_holder.mightTxt.setText("");
			}

		}

		return convertView;
	}

}
