/*
 * Lists members awaiting comment with avatar and name, grouped under a time label. getView shows
 * the label only on the first row of each run of equal time strings. needTime decides this by
 * comparing each entry with the one before it.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.WaiteCommMemberEntity;

import java.util.List;

public class WaiteCommVolunteerAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<WaiteCommMemberEntity> listData;
	private BitmapUtils bitmapUtils;
	private Context context;

	public WaiteCommVolunteerAdapter(Context context,
			List<WaiteCommMemberEntity> listData, BitmapUtils bitmapUtils) {
		super();
		this.context = context;
		this.listData = listData;
		this.bitmapUtils = bitmapUtils;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Indexes past the end return null rather than throwing.
		return (listData != null && i < getCount()) ? listData.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Caches the row's views in its tag so findViewById runs only on first inflation.
	 */
	class Holder {
		ImageView headImg;
		TextView nameTxt;
		TextView timeTxt;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.me_volunteer_item, null);
			holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		WaiteCommMemberEntity entity = (WaiteCommMemberEntity) getItem(position);
		holder.nameTxt.setText( " "+entity.getWaiteCommentVO().getRealName());
		bitmapUtils.display(holder.headImg, entity.getWaiteCommentVO().getHeadUrl());
		// Visibility is set in both branches since a recycled row may carry the previous row's
		// state. For times T1, T1, T2 the label shows on rows 0 and 2.
		if (needTime(position)) {
			holder.timeTxt.setVisibility(View.VISIBLE);
			holder.timeTxt.setText(entity.getTime());
		} else {
			holder.timeTxt.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Position 0 always shows the label. Otherwise the label is hidden when the time equals the
	 * previous entry's, or when either entry or either time is null.
	 */
	private boolean needTime(int position) {
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		WaiteCommMemberEntity nowCity = (WaiteCommMemberEntity) getItem(position);
		WaiteCommMemberEntity preCity = (WaiteCommMemberEntity) getItem(position - 1);
		if (null != nowCity && null != preCity) {
			String nowTitle = nowCity.getTime();
			String preTitle = preCity.getTime();
			if (null != preTitle && null != nowTitle) {
				if (nowTitle.equals(preTitle)) {
					return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}

}
