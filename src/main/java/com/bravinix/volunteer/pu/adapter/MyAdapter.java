/*
 * Shows a list of strings in list rows, one TextView per row. Recycled rows reuse the Holder
 * stored in their tag.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;

import java.util.List;

/**
 * Shows each name (city, school, faculty, service type...) of a plain list of strings, in the
 * pu_city_item row. getItem returns the name.
 */
public class MyAdapter extends BaseAdapter {

	private List<String> lists;
	private Context cxt;

	/**
	 * Caches the row's TextView so a recycled row skips findViewById.
	 */
	class Holder {

		TextView name;

	}

	public MyAdapter(Context cxt, List<String> lists) {

		this.lists = lists;
		this.cxt = cxt;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Holder holder = null;
		if (view == null) {
			// Inflated without a parent, so the root layout params in the XML are dropped and the
			// list view applies its defaults.
			view = LayoutInflater.from(cxt).inflate(R.layout.pu_city_item, null);
			holder = new Holder();
			holder.name = (TextView) view.findViewById(R.id.cityName);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Reads lists directly; getView is only asked for positions below getCount, which is 0
		// when lists is null.
		holder.name.setText(lists.get(position));
		return view;

	}

}
