/*
 * Lists monthly volunteer-star members, each row showing name, avatar and a caption built from the
 * month number in its currentMonth string. A month header block appears only on the first row of
 * each run of rows sharing the same currentMonth. needTitle decides this by comparing each row
 * with the previous one.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.MemberStarInfo;

import java.util.ArrayList;

public class VolunteerStarAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MemberStarInfo> lists;
	private LayoutInflater mLayoutInflater;
	private BitmapUtils bitmapUtils;

	public VolunteerStarAdapter(Context context,
			ArrayList<MemberStarInfo> lists, BitmapUtils bitmapUtils) {
		this.context = context;
		this.lists = lists;
		this.bitmapUtils = bitmapUtils;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lists != null ? lists.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Indexes at or past the end return null instead of throwing.
		return (lists != null && i < getCount()) ? lists.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Holds the row's child views in its tag so they are looked up only when the row is first
	 * inflated.
	 */
	class ViewHolder {
		ImageView starImg;
		TextView starNameTxt;
		TextView starInfoTxt;
		TextView starTimeTxt;
		LinearLayout currentMonthMemLin;
		TextView dateTxt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.volunteer_star_item,
					null);
			holder.starImg = (ImageView) convertView.findViewById(R.id.starImg);
			holder.starNameTxt = (TextView) convertView
					.findViewById(R.id.starNameTxt);
			holder.starInfoTxt = (TextView) convertView
					.findViewById(R.id.starInfoTxt);
			holder.starTimeTxt = (TextView) convertView
					.findViewById(R.id.starTimeTxt);
			holder.currentMonthMemLin = (LinearLayout) convertView
					.findViewById(R.id.currentMonthMemLin);
			holder.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// currentMonth needs a "-" followed by the month digits, else split or substring throws. A
		// leading zero is dropped, so "year-05" yields "5" while "year-12" stays "12".
		MemberStarInfo info = (MemberStarInfo) getItem(position);
		String str = info.getCurrentMonth().split("-")[1];
		if (str.substring(0, 1).equals("0")) {
			str = String.valueOf(str.substring(1, 2));
		}
		holder.dateTxt.setText(info.getCurrentMonth());
		holder.starNameTxt.setText(info.getStarsVo().getRealName());
		holder.starInfoTxt.setText(str + "月志愿者之星");
		holder.starTimeTxt.setText(str + "月");
		bitmapUtils.display(holder.starImg, info.getStarsVo().getHeadUrl());

		// Header visibility is set in both branches because recycled rows keep their previous
		// state.
		if (needTitle(position)) {
			holder.dateTxt.setText(info.getCurrentMonth());
			holder.currentMonthMemLin.setVisibility(View.VISIBLE);
		} else {
			holder.currentMonthMemLin.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * True for row 0 and wherever currentMonth differs from the previous row. A null entry or null
	 * month on either side hides the header.
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		MemberStarInfo nowCity = (MemberStarInfo) getItem(position);
		MemberStarInfo preCity = (MemberStarInfo) getItem(position - 1);
		if (null != nowCity && null != preCity) {
			String monthTitle = nowCity.getCurrentMonth();
			String preMonthTitle = preCity.getCurrentMonth();
			if (null != preMonthTitle && null != monthTitle) {
				if (monthTitle.equals(preMonthTitle)) {
					return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}

}
