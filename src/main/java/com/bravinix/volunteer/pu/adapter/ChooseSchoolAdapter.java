/*
 * Adapts a list of school names to single-text rows and treats a null list as empty. Each row's
 * text view is cached in a Holder kept in the view's tag, so recycled rows only rebind the name.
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

public class ChooseSchoolAdapter extends BaseAdapter {

	private Context cxt;
	private List<String> lists;
	public ChooseSchoolAdapter(Context cxt,List<String> lists){
		this.lists = lists;
		this.cxt = cxt;
	}
	
	@Override
	public int getCount() {
		if(lists != null){
			return lists.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the Integer 0 rather than a String; getCount is 0 in that
		// case, so the list view asks for no rows.
		if(lists != null){
			return lists.get(position);
		}else{
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(cxt).inflate(R.layout.choose_school_item, null);
			holder = new Holder();
			holder.schoolName = (TextView)convertView.findViewById(R.id.schoolName);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		String schName = lists.get(position);
		// A null name sets no text, so the row keeps whatever a recycled view last showed.
		if(schName != null){
			holder.schoolName.setText(schName);
		}
		return convertView;
	}
	
	class Holder{
		TextView schoolName;
	}
}
