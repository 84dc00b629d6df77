/*
 * Shows RecordVO2 entries as cells with a head image and a nickname. Each image is forced to a
 * columnW by columnW square.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.RecordVO2;

import java.util.ArrayList;

public class MapSignAllRecordAdapter extends BaseAdapter {

	/**
	 * columnW is the pixel side used for every head image. The list must not be null, since
	 * getCount reads it directly.
	 */
	public MapSignAllRecordAdapter(Context cxt, ArrayList<RecordVO2> list,
			BitmapUtils bitmapUtils, int columnW) {
		inflater = LayoutInflater.from(cxt);
		this.list = list;
		this.bitmapUtils = bitmapUtils;
		this.columnW = columnW;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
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
			// Inflating against the parent with attachToRoot false lets the layout's own
			// parameters resolve, while leaving attachment to the list view.
			convertView = inflater.inflate(R.layout.map_sign_all_record,
					parent, false);
			holder = new Holder();
			holder.headImg = (ImageView) convertView
					.findViewById(R.id.headImg);
			// The square size is applied only when the row is first created. Recycled rows keep
			// the params set at that time.
			holder.headImg.setLayoutParams(new LinearLayout.LayoutParams(
					columnW, columnW));
			holder.nameText = (TextView) convertView
					.findViewById(R.id.nameText);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		RecordVO2 vo = (RecordVO2) getItem(position);
		bitmapUtils.display(holder.headImg, vo.getHeadUrl());
		holder.nameText.setText(vo.getNickName());

		return convertView;
	}

	class Holder {
		ImageView headImg;
		TextView nameText;
	}

	private ArrayList<RecordVO2> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private int columnW;
}
