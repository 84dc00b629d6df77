/*
 * Lists school names given as plain strings, one TextView per row, reusing inflated rows through a
 * Holder stored as the view's tag.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;

import java.util.LinkedList;

public class PuSchoolAdapter extends BaseAdapter {

	private LinkedList<String> lists;
	private Context cxt;

	class Holder {

		TextView schoolName;

	}

	/**
	 * Keeps the passed list by reference; a null list gives a count of 0.
	 */
	public PuSchoolAdapter(Context cxt, LinkedList<String> lists) {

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
			view = LayoutInflater.from(cxt).inflate(R.layout.pu_school_item, null);
			holder = new Holder();
			holder.schoolName =  (TextView) view.findViewById(R.id.schoolName);
			view.setTag(holder);
		}else {
			holder = (Holder) view.getTag();
		}
		// Each string is shown as is; a null entry skips setText, so a recycled row keeps its
		// earlier name.
		String  school = lists.get(position);
		if (school != null) {
			holder.schoolName.setText(school);
		}
		return view;

	}

}
