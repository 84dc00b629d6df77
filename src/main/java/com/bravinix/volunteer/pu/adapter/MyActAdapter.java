/*
 * Binds a LinkedList of ActivityVO records to rows inflated from my_activity_item, and reuses
 * recycled rows through a holder stored in each row's view tag. getCount and getItem treat a null
 * list as empty, but getView reads listData directly, so it depends on the list view asking only
 * for positions below getCount. The boolean given to the constructor picks the row mode for every
 * row: a sign-count panel or a comment-type label. Each row shows the joined address, a month/day
 * span cut from dash-separated dates, the HTML-escaped name, and a dot image while members await
 * verification.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.domain.ActivityVO;

import java.util.LinkedList;

public class MyActAdapter extends BaseAdapter {
	private Context context;
	private LinkedList<ActivityVO> listData;
	/**
	 * Always replaced by the constructor's argument; that argument is a boxed Boolean, so passing
	 * null throws NullPointerException on unboxing at construction.
	 */
	private boolean isShowSignCount = true;

	public MyActAdapter(Context context, LinkedList<ActivityVO> listData,
			Boolean isShowSignCount) {
		this.context = context;
		this.listData = listData;
		this.isShowSignCount = isShowSignCount;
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
		// Holder lookups run only when a row is first inflated; a recycled convertView already
		// carries its holder in its tag.
		if (convertView == null) {
			volunteer_holder = new Volunteer_holder();
			rowView = LayoutInflater.from(context).inflate(
					R.layout.my_activity_item, null);
			volunteer_holder.activities_address = (TextView) rowView
					.findViewById(R.id.activities_address);
			volunteer_holder.activities_name = (TextView) rowView
					.findViewById(R.id.activities_name);
			volunteer_holder.activities_time = (TextView) rowView
					.findViewById(R.id.activities_time);
			volunteer_holder.commentTypeLin = (LinearLayout) rowView
					.findViewById(R.id.commentTypeLin);
			volunteer_holder.commentTypeTxt = (TextView) rowView
					.findViewById(R.id.commentTypeTxt);

			volunteer_holder.timeLin = (LinearLayout) rowView
					.findViewById(R.id.timeLin);
			volunteer_holder.signCountTxt = (TextView) rowView
					.findViewById(R.id.signCountTxt);
			volunteer_holder.diandianImg = (ImageView) rowView
					.findViewById(R.id.diandianImg);

			rowView.setTag(volunteer_holder);
		} else {
			volunteer_holder = (Volunteer_holder) convertView.getTag();
			rowView = convertView;
		}
		ActivityVO vo = listData.get(position);

		volunteer_holder.activities_address.setText(vo.getProvince()
				+ vo.getCity() + vo.getAddress());

		// Start and end days are split on "-", and indexes 1 and 2 are read as month and day, so
		// each date needs at least three parts or the lookup throws
		// ArrayIndexOutOfBoundsException; e.g. "X-05-03" gives ["X","05","03"].
		String[] temp_starTime = vo.getStartDay().trim().split("-");
		String[] temp_endTime = vo.getEndDay().trim().split("-");
		// Only month and day are compared, and the year part is ignored. A start of X-05-03 and
		// end of X-05-07 shows "05月03日--05月07日", while equal month and day show the single
		// "05月03日".
		if (temp_starTime[1].equals(temp_endTime[1])
				&& temp_starTime[2].equals(temp_endTime[2])) {
			volunteer_holder.activities_time.setText(temp_starTime[1] + "月"
					+ temp_starTime[2] + "日");
		} else {
			volunteer_holder.activities_time.setText(temp_starTime[1] + "月"
					+ temp_starTime[2] + "日" + "--" + temp_endTime[1] + "月"
					+ temp_endTime[2] + "日");
		}
		// In both branches the name is escaped before Html.fromHtml, so angle brackets or
		// ampersands in it display literally instead of being parsed as markup.
		if (vo.getScenes() > 0) {
			// the image source is a drawable resource id resolved by the image getter
			volunteer_holder.activities_name.setText(Html.fromHtml(TextUtils.htmlEncode(String.valueOf(vo.getName()))
					+ " <img src=\"2131624215\">",
					VolunteerApplication.imageGetter, null));
		} else {
			volunteer_holder.activities_name
					.setText(Html.fromHtml(TextUtils.htmlEncode(vo.getName())));
		}
		// Each branch sets the visibility of both panels, because a recycled row may still show
		// the panel from the other mode.
		if (isShowSignCount) {
			volunteer_holder.commentTypeLin.setVisibility(View.GONE);
			volunteer_holder.timeLin.setVisibility(View.VISIBLE);
			volunteer_holder.signCountTxt.setText(vo.getSignCount() + "");
		} else {
			volunteer_holder.commentTypeLin.setVisibility(View.VISIBLE);
			volunteer_holder.timeLin.setVisibility(View.GONE);
			// Only types 1 and 2 set the label text and color; any other type leaves whatever a
			// previously bound row wrote into this recycled view.
			if (vo.getType() == 1) {
				volunteer_holder.commentTypeTxt.setText("评 价\n队 员");
				volunteer_holder.commentTypeTxt.setBackgroundColor(context
						.getResources().getColor(R.color.lightBlue));
			}
			if (vo.getType() == 2) {
				volunteer_holder.commentTypeTxt.setText("评 价\n组 织");
				volunteer_holder.commentTypeTxt.setBackgroundColor(context
						.getResources().getColor(R.color.yellow_green));
			}
		}
		if (vo.getWaitVerifierCount() > 0) {
			volunteer_holder.diandianImg.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift
			// between rows with and without pending verifications.
			volunteer_holder.diandianImg.setVisibility(View.INVISIBLE);
		}

		return rowView;
	}

	class Volunteer_holder {
		TextView activities_name;
		TextView activities_time;
		TextView activities_address;
		TextView signCountTxt, commentTypeTxt;
		LinearLayout timeLin;
		LinearLayout commentTypeLin;
		ImageView diandianImg;
	}
}
