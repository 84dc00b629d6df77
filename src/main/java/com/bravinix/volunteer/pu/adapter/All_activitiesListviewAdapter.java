/*
 * Binds ActivityVO items to rows showing the title, full address, short name and a single day or a
 * day range. The title is HTML-escaped and gets an inline icon when the activity has scenes. Rows
 * are recycled through a holder, so each bind sets every field again.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.domain.ActivityVO;

import java.util.LinkedList;

public class All_activitiesListviewAdapter extends BaseAdapter {

	private LinkedList<ActivityVO> listData;
	private Context context_;

	class Volunteer_holder {

		TextView activities_title;
		TextView activities_address;
		TextView activities_name;
		TextView activities_time;
	}

	public All_activitiesListviewAdapter(Context context_,
			LinkedList<ActivityVO> listData) {
		this.context_ = context_;
		this.listData = listData;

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
	public View getView(int position, View convertView, ViewGroup parent) {
		Volunteer_holder volunteer_holder;

		if (convertView == null) {
			volunteer_holder = new Volunteer_holder();
			convertView = LayoutInflater.from(context_).inflate(
					R.layout.all_activity_item, null);
			volunteer_holder.activities_title = (TextView) convertView
					.findViewById(R.id.activities_title);
			volunteer_holder.activities_address = (TextView) convertView
					.findViewById(R.id.activities_address);
			volunteer_holder.activities_name = (TextView) convertView
					.findViewById(R.id.activities_name);
			volunteer_holder.activities_time = (TextView) convertView
					.findViewById(R.id.activities_time);
			convertView.setTag(volunteer_holder);
		} else {
			volunteer_holder = (Volunteer_holder) convertView.getTag();
		}
		final ActivityVO vo = listData.get(position);
		// The address is province, city and street address joined with no separators.
		volunteer_holder.activities_address.setText(vo.getProvince()
				+ vo.getCity() + vo.getAddress());
		volunteer_holder.activities_name.setText(vo.getShortName());

		// Days are split on '-', and parts 1 and 2 are used as month and day, so each day string
		// needs at least three parts or the indexing below throws.
		String[] startTime = vo.getStartDay().trim().split("-");
		String[] endTime = vo.getEndDay().trim().split("-");

		// Only month and day are compared. For parts [y, 05, 03] and [y, 05, 07] the text is
		// 05月03日, a -- line, then 05月07日; equal parts show one day.
		if (startTime[1].equals(endTime[1]) && startTime[2].equals(endTime[2])) {
			volunteer_holder.activities_time.setText(startTime[1] + "月"
					+ startTime[2] + "日");
		} else {
			volunteer_holder.activities_time.setText(startTime[1] + "月"
					+ startTime[2] + "日" + "\n--\n" + endTime[1] + "月"
					+ endTime[2] + "日");
		}
		// The escaped title is parsed as HTML in both branches. The img src is resolved through
		// VolunteerApplication.imageGetter, so the icon is appended only when the activity has
		// scenes.
		if (vo.getScenes() > 0) {
			// htmlEncode escapes characters such as < and & in the name, so Html.fromHtml shows
			// them as text; String.valueOf turns a null name into the text null here.
			volunteer_holder.activities_title.setText(Html.fromHtml(
					TextUtils.htmlEncode(String.valueOf(vo.getName())) + " <img src=\"2131624215\">",
					VolunteerApplication.imageGetter, null));
		} else {
			volunteer_holder.activities_title.setText(Html.fromHtml(TextUtils.htmlEncode(vo
					.getName())));
		}

		return convertView;
	}

}
