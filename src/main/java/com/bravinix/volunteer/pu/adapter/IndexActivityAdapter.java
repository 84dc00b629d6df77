/*
 * Renders ActivityVO entries as rows with an HTML-escaped name and a date line. Names with scenes
 * get an inline image appended through VolunteerApplication.imageGetter. The date line shows one
 * day for type 1 and a start-to-end range for any other type.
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

public class IndexActivityAdapter extends BaseAdapter {
	private LinkedList<ActivityVO> list;
	private LayoutInflater mLayoutInflater;
	private Context context;

	public IndexActivityAdapter(Context context, LinkedList<ActivityVO> list) {
		super();
		this.context = context;
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this checks no bounds, so the position must be below getCount.
		if (list != null) {
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.index_activity_item,
					null);
			holder.activityNameText = (TextView) convertView
					.findViewById(R.id.activityNameText);
			holder.orgNameText = (TextView) convertView
					.findViewById(R.id.orgNameText);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ActivityVO vo = list.get(position);
		// Escaping the name first keeps characters such as < or & from being read as markup, so
		// only the appended img tag is parsed.
		if (vo.getScenes() > 0) {
			// the img src is a drawable resource id resolved by the image getter
			holder.activityNameText.setText(Html.fromHtml(TextUtils.htmlEncode(String.valueOf(vo.getName()))
					+ " <img src=\"2131624215\">",
					VolunteerApplication.imageGetter, null));
		} else {
			holder.activityNameText.setText(Html.fromHtml(TextUtils.htmlEncode(vo.getName())));
		}
		String startDay = vo.getStartDay();
		String endDay = vo.getEndDay();
		// Both days are expected as three dash-separated parts, with surrounding spaces trimmed
		// before splitting. For example, "A-B-C" becomes " A/B/C".
		String[] st = startDay.trim().split("-");
		String[] et = endDay.trim().split("-");
		// Type 1 shows only the start day. Any other type shows start 至 end, e.g. " A/B/C 至
		// D/E/F".
		if (vo.getType() == 1) {
			holder.orgNameText
					.setText(" " + st[0] + "/" + st[1] + "/" + st[2]);
		} else {
			holder.orgNameText.setText(" " + st[0] + "/" + st[1] + "/" + st[2]
					+ " 至 " + et[0] + "/" + et[1] + "/" + et[2]);
		}

		return convertView;
	}

	class Holder {
		TextView activityNameText;
		TextView orgNameText;

	}

}
