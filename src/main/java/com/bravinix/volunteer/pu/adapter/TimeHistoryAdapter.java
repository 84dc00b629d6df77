/*
 * Shows a member's volunteer time history, one row per SignVO, with the activity name, a short
 * creation date and the credited time. getView recycles rows through a ViewHolder and reads each
 * record through getItem. The time text is built from the record's minute count by
 * DateUtil.minByHour2.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.SignVO;
import com.bravinix.volunteer.pu.util.DateUtil;

import java.util.LinkedList;

public class TimeHistoryAdapter  extends BaseAdapter {

	private LinkedList<SignVO> lists;
	/**
	 * Created once from the constructor's context; the context itself is not kept.
	 */
	private LayoutInflater mLayoutInflater;

	public TimeHistoryAdapter(Context context, LinkedList<SignVO> lists) {
		this.lists = lists;
		mLayoutInflater = LayoutInflater.from(context);
	}

	class ViewHolder {
		TextView actTextView;//活动的名称
		TextView volTimeTextView;//真正的志愿时长
		TextView actTimeTextView;//活动日期
		ImageView imgLine;
	}

	@Override
	public int getCount() {
		
		return lists!=null ? lists.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for any position at or past the end, so callers must stay within getCount.
		if (lists != null && position < getCount()) {
			return lists.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.volunteer_time_history_item, null);
			viewHolder.imgLine = (ImageView) convertView.findViewById(R.id.imgLine);
			viewHolder.actTextView = (TextView) convertView.findViewById(R.id.actTextView);
			viewHolder.volTimeTextView = (TextView) convertView.findViewById(R.id.volTimeTextView);
			viewHolder.actTimeTextView = (TextView) convertView.findViewById(R.id.actTimeTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getView assumes a non-null record, which holds for every position the list view asks
		// for.
		SignVO info = (SignVO) getItem(position);
		viewHolder.actTextView.setText(info.getActivityName());
		// Keeps characters 2 through 9 of createTime, so "abcdefghij" becomes "cdefghij";
		// createTime must be at least 10 characters long.
		String actTime = info.getCreateTime().substring(2, 10);
		viewHolder.actTimeTextView.setText(actTime);
		int minTime = info.getTimes();
		// The times (minutes) are passed to DateUtil.minByHour2 for display.
		String strTime = DateUtil.minByHour2(minTime);
		viewHolder.volTimeTextView.setText(strTime);
		return convertView;
		
	}

}
