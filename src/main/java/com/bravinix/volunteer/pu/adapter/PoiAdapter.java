/*
 * Fills list rows with the name and address of each Baidu map PoiInfo. Rows are recycled through a
 * Holder kept in the view tag. PoiSearchAdapter builds on this getView and getItem.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.bravinix.volunteer.pu.R;

import java.util.List;

/**
 * 地图中心附近的地点列表：name and address of each PoiInfo (row poi_item). getItem returns the
 * PoiInfo.
 */
public class PoiAdapter extends BaseAdapter {

	/**
	 * Built once from the constructor's context and reused for every row.
	 */
	private LayoutInflater mLayoutInflater;

	private List<PoiInfo> list;

	public PoiAdapter(Context cxt, List<PoiInfo> list) {
		this.list = list;
		mLayoutInflater = LayoutInflater.from(cxt);
	}

	class Holder {
		TextView nameText;
		TextView addressText;
	}

	@Override
	public int getCount() {
		// A null list means zero rows.
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated without a parent, so the XML root layout params are not applied.
			convertView = mLayoutInflater.inflate(R.layout.poi_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.poiNameText);
			holder.addressText = (TextView) convertView.findViewById(R.id.poiAddressText);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Going through getItem keeps the cast in one place. A null name or address shows as empty
		// text, since TextView treats a null text as empty.
		PoiInfo poi = (PoiInfo) getItem(position);
		holder.nameText.setText(poi.name);
		holder.addressText.setText(poi.address);
		return convertView;
	}

}
