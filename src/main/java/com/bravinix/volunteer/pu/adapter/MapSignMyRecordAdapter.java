/*
 * Lists a user's own RecordVO2 sign records, with a title and a time in each row. The first row is
 * labelled as the sign-in and every later row as a sign-out.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.RecordVO2;

import java.util.ArrayList;

public class MapSignMyRecordAdapter extends BaseAdapter {

	public MapSignMyRecordAdapter(Context cxt, ArrayList<RecordVO2> list) {
		this.cxt = cxt;
		this.list = list;
		inflater = LayoutInflater.from(cxt);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list returns null. Otherwise the position must be in range.
		if (list.isEmpty()) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.map_sign_my_record, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.titleText);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.timeText);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		RecordVO2 vo = (RecordVO2) getItem(position);

		// The label depends only on position. Row 0 gets " 签入：" (sign-in) in green, and rows 1
		// onward get " 签出：" (sign-out) in org_color, so records must be ordered with the sign-in
		// first.
		if (position == 0) {
			holder.titleText.setTextColor(cxt.getResources().getColor(
					R.color.green));
			holder.titleText.setText(" 签入：");
		} else {
			holder.titleText.setTextColor(cxt.getResources().getColor(
					R.color.org_color));
			holder.titleText.setText(" 签出：");
		}

		// The time text is shown exactly as stored, with no formatting.
		holder.timeText.setText(vo.getCreateTime());

		return convertView;
	}

	class Holder {
		TextView timeText;
		TextView titleText;
	}

	private Context cxt;
	private ArrayList<RecordVO2> list;
	private LayoutInflater inflater;

}
