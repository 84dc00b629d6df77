/*
 * Lists sign records, each row showing the member's name, the time as hours and minutes, and a
 * male or female icon.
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

import java.util.List;

public class ActivitySignListAdapter extends BaseAdapter {

	private List<SignVO> lists;
	private Context cxt;

	public ActivitySignListAdapter(Context cxt, List<SignVO> lists) {
		this.cxt = cxt;
		this.lists = lists;
	}

	public int getCount() {
		return lists != null ? lists.size() : 0;
	}

	public Object getItem(int position) {
		return lists != null ? lists.get(position) : 0;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Child views are looked up once per inflated row and reused while that row is recycled.
	 */
	class Holder {
		ImageView boyImg, girlImg;
		TextView memberName;
		TextView memberTime;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(
					R.layout.activity_sign_list_item, null);
			holder = new Holder();
			holder.memberName = (TextView) convertView.findViewById(R.id.memberName);
			holder.memberTime = (TextView) convertView.findViewById(R.id.memberTime);
			holder.boyImg = (ImageView) convertView.findViewById(R.id.boyImg);
			holder.girlImg = (ImageView) convertView.findViewById(R.id.girlImg);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final SignVO vo = lists.get(position);
		if (vo == null) {
			return null;
		}
		holder.memberName.setText(vo.getRealName());
		int time = vo.getTimes();
		// getTimes is split by 60 into hours and leftover minutes, so 135 shows as 2小时15分钟.
		String _time = (time / 60) + "小时" + (time % 60) + "分钟";
		holder.memberTime.setText(_time);
		// Only the exact string 男 shows the boy icon; every other value, including an empty
		// string, shows the girl icon.
		if (vo.getSex().equals("男")) {
			holder.boyImg.setVisibility(View.VISIBLE);
			holder.girlImg.setVisibility(View.GONE);
		} else {
			holder.boyImg.setVisibility(View.GONE);
			holder.girlImg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
