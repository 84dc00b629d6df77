/*
 * Adapts LoveVolunteerVO entries to love_volunteer_item rows showing a split creation date, a
 * title, content and a logo image. The logo URL gets a size query built from DensityUtil.dip2px
 * values for 240 by 160. Images load through the BitmapUtils passed in by the caller.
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
import com.bravinix.volunteer.pu.domain.LoveVolunteerVO;
import com.bravinix.volunteer.pu.util.DensityUtil;

import java.util.LinkedList;

public class LoveVolunteerAdapter extends BaseAdapter {

	private Context context;

	private LinkedList<LoveVolunteerVO> lists;

	private LayoutInflater mLayoutInflater;

	private BitmapUtils bitmapUtils;

	public LoveVolunteerAdapter(Context context, LinkedList<LoveVolunteerVO> lists,
			BitmapUtils bitmapUtils) {
		super();
		this.context = context;
		this.lists = lists;
		this.bitmapUtils = bitmapUtils;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (lists != null) {
			return lists.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end, or a null list, return null rather than throwing.
		if (lists != null && position < getCount()) {
			return lists.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are found once per inflated row and cached in its tag for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.love_volunteer_item, null);
			holder.logoImg = (ImageView) convertView.findViewById(R.id.logoImg);
			holder.createTimeTxt = (TextView) convertView.findViewById(R.id.createTimeTxt);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.contentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
			holder.createDayTxt = (TextView) convertView.findViewById(R.id.createDayTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LoveVolunteerVO vo = (LoveVolunteerVO) getItem(position);
		// The creation time is split on dashes and needs at least three parts. For "A-B-C" the day
		// box reads "C日" and the other text reads "A.B".
		String time[] = vo.getCreateTime().split("-");
		holder.createDayTxt.setText(time[2] + "日");
		holder.createTimeTxt.setText(time[0] + "." + time[1]);
		holder.nameTxt.setText(vo.getTitle());
		holder.contentTxt.setText(vo.getContent());
		// Width and height are converted separately, from 240 and 160, so the request keeps that
		// ratio.
		bitmapUtils.display(holder.logoImg, vo.getLogo() + "?imageView2/2/w/" + DensityUtil.dip2px(context, 240) + "/h/" + DensityUtil.dip2px(context, 160));
        return convertView;
	}

	class ViewHolder {
		TextView createTimeTxt, nameTxt, contentTxt, createDayTxt;
		ImageView logoImg;
	}

}
