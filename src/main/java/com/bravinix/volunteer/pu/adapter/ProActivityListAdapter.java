/*
 * Shows each sale activity's name in a single-text row, reusing inflated rows through the Holder
 * kept as the view's tag.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.SaleActivityVO;

import java.util.LinkedList;

public class ProActivityListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	/**
	 * Kept by reference; a null list makes getCount return 0.
	 */
	private LinkedList<SaleActivityVO> list;

	public ProActivityListAdapter(Context cxt,
			LinkedList<SaleActivityVO> list) {
		mLayoutInflater = LayoutInflater.from(cxt);
		this.list = list;
	}

	class Holder {

		TextView saleActivityNameText;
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

		// Unlike getCount, this reads the list directly, so it assumes a non-null list and a
		// position below getCount.
		return list.get(position);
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
			convertView = mLayoutInflater.inflate(
					R.layout.project_sale_activity_item, null);
			holder.saleActivityNameText = (TextView) convertView
					.findViewById(R.id.saleActivityNameText);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The text is set on every bind so a recycled row never keeps another activity's name.
		SaleActivityVO item = (SaleActivityVO) getItem(position);
		holder.saleActivityNameText.setText(item.getName());
		return convertView;
	}
}
