/*
 * Serves one of three lists to a picker, chosen by dataType: provinces for "province", cities for
 * "city", and districts for any other value. getCount, getItem and getView each branch on that
 * same value. In province mode, setSelectItem records which row is highlighted and refreshes the
 * list.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.CityModel;
import com.bravinix.volunteer.pu.domain.DistrictModel;
import com.bravinix.volunteer.pu.domain.ProvinceModel;

import java.util.LinkedList;

public class ProvinceCityChooseAdapter extends BaseAdapter {
	

	class Holder {

		TextView name;
	}

	private Context cxt;
	private LinkedList<ProvinceModel> pList;
	private LinkedList<CityModel> cList;
	private LinkedList<DistrictModel> dList;
	/**
	 * Fixed for the adapter's life; it selects both the list and the row padding.
	 */
	private String dataType;
	// 记录选择的provice
	private int mItemIndex = 0;

	public ProvinceCityChooseAdapter(Context cxt, String dataType,
			LinkedList<ProvinceModel> pList, LinkedList<CityModel> cList,
			LinkedList<DistrictModel> dList) {
		this.cxt = cxt;
		this.dataType = dataType;
		this.pList = pList;
		this.cList = cList;
		this.dList = dList;
	}

	@Override
	public int getCount() {
		if ("province".equals(dataType)) {
			if (pList != null) {
				return pList.size();
			}
		} else if ("city".equals(dataType)) {
			if (cList != null) {
				return cList.size();
			}
		} else {
			if (dList != null) {
				return dList.size();
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if ("province".equals(dataType)) {
			if (pList != null) {
				return pList.get(position);
			}
		} else if ("city".equals(dataType)) {
			if (cList != null) {
				return cList.get(position);
			}
		} else {
			if (dList != null) {
				return dList.get(position);
			}
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores the highlighted position and refreshes the list so getView repaints the backgrounds.
	 */
	public void setSelectItem(int selectItem) {
		System.out.println("====================" + selectItem);
		this.mItemIndex = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Holder holder = null;
		if (view == null) {
			view = LayoutInflater.from(cxt).inflate(
					R.layout.province_city_item, null);
			// Padding in pixels is set once per inflated row: 15 on all sides for provinces, and
			// only top and bottom for cities and districts.
			if("province".equals(dataType)){
				view.setPadding(15, 15, 15, 15);
			}else{
				view.setPadding(0, 15, 0, 15);
			}
			holder = new Holder();
			holder.name = (TextView) view.findViewById(R.id.cityName);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Reads the lists directly, so the list for the current dataType must be non-null when
		// rows are drawn; a null entry leaves the earlier text in place.
		if ("province".equals(dataType)) {
			ProvinceModel province = pList.get(position);
			if (province != null) {
				holder.name.setText(province.getName());
			}
		} else if ("city".equals(dataType)) {
			CityModel city = cList.get(position);
			if (city != null) {
				holder.name.setText(city.getName());
			}
		} else {
			DistrictModel d = dList.get(position);
			if (d != null) {
				holder.name.setText(d.getName());
			}
		}
		
		// Only province rows get a background: the selected one is white and the rest transparent.
		// It is reset on each bind so recycled rows lose an old highlight.
		if ("province".equals(dataType)){
			if (position == mItemIndex) {
				view.setBackgroundResource(R.color.white);
			} else {
				view.setBackgroundResource(R.color.transparent);
			}
		}
		return view;
	}

}
