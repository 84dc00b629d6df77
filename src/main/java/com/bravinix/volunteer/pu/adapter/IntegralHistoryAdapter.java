/*
 * Lists integral history entries, each row showing the content and point amount of its
 * HistoryIntegralVO. A date header appears only above the first row of each run of equal creation
 * times. getView asks needTitle whether the current entry's time differs from the one before it,
 * so the list must already be ordered by that time for the headers to group rows.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.HistoryIntegralEntity;

import java.util.LinkedList;

public class IntegralHistoryAdapter extends BaseAdapter {

	private LinkedList<HistoryIntegralEntity> list;

	private Context context;

	public IntegralHistoryAdapter(Context context,
			LinkedList<HistoryIntegralEntity> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryIntegralEntity vo = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.integral_history_item, null);
			holder.createTimeTxt = (TextView) convertView
					.findViewById(R.id.createTimeTxt);
			holder.contentTxt = (TextView) convertView
					.findViewById(R.id.contentTxt);
			holder.integralTxt = (TextView) convertView
					.findViewById(R.id.integralTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.contentTxt.setText(vo.getHistoryIntegralVO().getContent());
		// A positive way shows the amount as stored, and a negative way shows it negated. So an
		// integral of 5 with way -1 displays "-5".
		if (vo.getHistoryIntegralVO().getWay() > 0) {
			holder.integralTxt.setText("" + vo.getHistoryIntegralVO().getIntegral());
		}
		if (vo.getHistoryIntegralVO().getWay() < 0) {
			holder.integralTxt.setText("" + (-vo.getHistoryIntegralVO().getIntegral()));
		}
		// The header is shown or hidden on every bind because recycled rows may still carry a
		// header from an earlier position.
		if (needTitle(position)) {
			holder.createTimeTxt.setText(vo.getCreatTime());
			holder.createTimeTxt.setVisibility(View.VISIBLE);
		} else {
			holder.createTimeTxt.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView createTimeTxt;
		TextView contentTxt;
		TextView integralTxt;
	}

	/**
	 * Returns true for position 0 and whenever this entry's creation time differs from the
	 * previous entry's. Equal times, negative positions, missing entries and null times return
	 * false. For times X, X, Y, headers appear on rows 0 and 2.
	 */
	private boolean needTitle(final int position) {
		boolean flag = false;
		if (position == 0) {
			return true;
		}

		if (position < 0) {
			return false;
		}
		HistoryIntegralEntity lastVO = (HistoryIntegralEntity) getItem(position);
		HistoryIntegralEntity nextVO = (HistoryIntegralEntity) getItem(position - 1);
		if (lastVO == null || nextVO == null) {
			return false;
		}
		String lastTime = lastVO.getCreatTime();
		String nextTime = nextVO.getCreatTime();
		if (nextTime == null || lastTime == null) {
			return false;
		}
		if (!lastTime.equals(nextTime)) {
			flag = true;
		}
		return flag;
	}
}
