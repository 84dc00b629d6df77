/*
 * Lists city names from CityVo items, one TextView per row, reusing inflated rows through a Holder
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
import com.bravinix.volunteer.pu.domain.CityVo;

import java.util.LinkedList;

public class PuCityAdapter extends BaseAdapter {

	private LinkedList<CityVo> lists;
	private Context cxt;

	class Holder {

		TextView cityName;

	}

	/**
	 * The list is kept by reference; getCount treats null as empty.
	 */
	public PuCityAdapter(Context cxt, LinkedList<CityVo> lists) {

		this.lists = lists;
		this.cxt = cxt;
	}

	@Override
	public int getCount() {
		if (lists != null) {
			return lists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (lists != null) {
			return lists.get(position);
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Holder holder = null;
		if (view == null) {
			view = LayoutInflater.from(cxt).inflate(R.layout.pu_city_item, null);
			holder = new Holder();
			holder.cityName =  (TextView) view.findViewById(R.id.cityName);
			view.setTag(holder);
		}else {
			holder = (Holder) view.getTag();
		}
		// Reads the list directly rather than through getItem; a null entry skips setText, so a
		// recycled row keeps the text it had.
		CityVo city = lists.get(position);
		if (city != null) {
			holder.cityName.setText(city.getCityName());
		}
		return view;

	}

}
