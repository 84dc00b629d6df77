/*
 * Fills rows from my_history_activity_item with ActivityVO records and caches the row's views in a
 * holder kept in the view tag. Like the adapter for current activities, it reads month and day
 * from dash-separated start and end dates, but it puts the span on three lines. It shows the full
 * name as a title and the short name separately. Two image flags are shown or removed: one when
 * scenes is positive and one when members await verification.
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
import com.bravinix.volunteer.pu.domain.ActivityVO;

import java.util.LinkedList;

public class MyHistoryActAdapter extends BaseAdapter {
	private Context context;
	private LinkedList<ActivityVO> listData;

	public MyHistoryActAdapter(Context context, LinkedList<ActivityVO> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		if (listData != null) {
			return listData.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (listData != null) {
			return listData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Volunteer_holder volunteer_holder;
		View rowView;
		if (convertView == null) {
			volunteer_holder = new Volunteer_holder();
			rowView = LayoutInflater.from(context).inflate(R.layout.my_history_activity_item, null);
			volunteer_holder.activities_title = (TextView) rowView.findViewById(R.id.activities_title);
			volunteer_holder.activities_address = (TextView) rowView.findViewById(R.id.activities_address);
			volunteer_holder.activities_name = (TextView) rowView.findViewById(R.id.activities_name);
			volunteer_holder.activities_time = (TextView) rowView.findViewById(R.id.activities_time);
			volunteer_holder.showImg = (ImageView) rowView.findViewById(R.id.showImg);
			volunteer_holder.actHintImg = (ImageView) rowView.findViewById(R.id.actHintImg);

			rowView.setTag(volunteer_holder);
		} else {
			volunteer_holder = (Volunteer_holder) convertView.getTag();
			rowView = convertView;
		}
		ActivityVO vo = listData.get(position);

		String title = vo.getName();
		// The trailing space is appended after the name in the title text.
		volunteer_holder.activities_title.setText(title + " ");
		volunteer_holder.activities_address.setText(vo.getProvince() + vo.getCity() + vo.getAddress());

		volunteer_holder.activities_name.setText(vo.getShortName());
		// Dates must split into at least three dash-separated parts, because indexes 1 and 2 are
		// read as month and day; the year part never enters the comparison.
		String[] temp_starTime = vo.getStartDay().trim().split("-");
		String[] temp_endTime = vo.getEndDay().trim().split("-");
		if (temp_starTime[1].equals(temp_endTime[1]) && temp_starTime[2].equals(temp_endTime[2])) {
			volunteer_holder.activities_time.setText(temp_starTime[1] + "月" + temp_starTime[2] + "日");
		} else {
			// The "\n--\n" puts start, separator and end on three lines, e.g. "05月03日", "--",
			// "05月07日".
			volunteer_holder.activities_time.setText(temp_starTime[1] + "月" + temp_starTime[2] + "日" + "\n--\n"
					+ temp_endTime[1] + "月" + temp_endTime[2] + "日");
		}
		if (vo.getScenes() > 0) {
			// GONE removes the image's space entirely, so the title area widens when no scene
			// image is flagged.
			volunteer_holder.showImg.setVisibility(View.VISIBLE);
		} else {
			volunteer_holder.showImg.setVisibility(View.GONE);
		}

		if (vo.getWaitVerifierCount() > 0) {
			volunteer_holder.actHintImg.setVisibility(View.VISIBLE);
		} else {
			volunteer_holder.actHintImg.setVisibility(View.GONE);
		}
		return rowView;
	}

	class Volunteer_holder {
		TextView activities_title;
		TextView activities_name;
		TextView activities_time;
		TextView activities_address;
		ImageView showImg;
		ImageView actHintImg;
	}
}
