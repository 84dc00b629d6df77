package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravinix.volunteer.pu.R;

import java.util.List;

/**
 * 关键字搜索出的地点列表：name, address and, when both points are known, the distance from the
 * given location (row poi_item). getItem returns the PoiInfo.
 */
public class PoiSearchAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private List<PoiInfo> list;

	/** 当前位置，可能为null */
	private LatLng locationLatLng;

	public PoiSearchAdapter(Context cxt, List<PoiInfo> list, LatLng locationLatLng) {
		this.list = list;
		this.locationLatLng = locationLatLng;
		mLayoutInflater = LayoutInflater.from(cxt);
	}

	class Holder {
		TextView nameText;
		TextView addressText;
		TextView distanceText;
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
			convertView = mLayoutInflater.inflate(R.layout.poi_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.poiNameText);
			holder.addressText = (TextView) convertView.findViewById(R.id.poiAddressText);
			holder.distanceText = (TextView) convertView.findViewById(R.id.poiDistanceText);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PoiInfo poi = (PoiInfo) getItem(position);
		holder.nameText.setText(poi.name);
		holder.addressText.setText(poi.address);
		// 距离：不足1000米显示米，否则显示公里, e.g. 850m or 2.3km
		if (locationLatLng != null && poi.location != null) {
			double distance = DistanceUtil.getDistance(locationLatLng, poi.location);
			if (distance < 1000) {
				holder.distanceText.setText((int) distance + "m");
			} else {
				holder.distanceText.setText(String.format("%.1fkm", distance / 1000));
			}
			holder.distanceText.setVisibility(View.VISIBLE);
		} else {
			holder.distanceText.setVisibility(View.GONE);
		}
		return convertView;
	}

}
