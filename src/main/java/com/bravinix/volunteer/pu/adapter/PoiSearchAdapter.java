/*
 * Adds to each PoiInfo row the distance from one fixed location. The distance comes from Baidu's
 * DistanceUtil for each row and is hidden when either point is missing.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravinix.volunteer.pu.R;

import java.util.List;

/**
 * 关键字搜索出的地点列表：rows as PoiAdapter's and, when both points are known, the distance from
 * the given location. getItem returns the PoiInfo.
 */
public class PoiSearchAdapter extends PoiAdapter {

	/** 当前位置，可能为null */
	private LatLng locationLatLng;

	/**
	 * locationLatLng may be null; every row then hides its distance.
	 */
	public PoiSearchAdapter(Context cxt, List<PoiInfo> list, LatLng locationLatLng) {
		super(cxt, list);
		this.locationLatLng = locationLatLng;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent inflates or recycles the row and fills in the name and address. This only
		// adds the distance, so poi_item must contain poiDistanceText.
		convertView = super.getView(position, convertView, parent);
		TextView distanceText = (TextView) convertView.findViewById(R.id.poiDistanceText);
		PoiInfo poi = (PoiInfo) getItem(position);
		// 距离：不足1000米显示米，否则显示公里, e.g. 850m or 2.3km
		if (locationLatLng != null && poi.location != null) {
			double distance = DistanceUtil.getDistance(locationLatLng, poi.location);
			if (distance < 1000) {
				// The cast truncates to whole metres: 850.7 shows as 850m.
				distanceText.setText((int) distance + "m");
			} else {
				// One decimal, rounded by String.format: 2345 metres shows as 2.3km.
				distanceText.setText(String.format("%.1fkm", distance / 1000));
			}
			distanceText.setVisibility(View.VISIBLE);
		} else {
			// Hidden explicitly because a recycled row may still show an earlier row's distance.
			distanceText.setVisibility(View.GONE);
		}
		return convertView;
	}

}
