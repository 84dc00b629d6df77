/*
 * Adapts activities to one-line rows showing each activity's name, treating a null list as empty.
 * A Holder in each row's tag caches the text view, so recycled rows only rebind the name.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.ActivityVO;

import java.util.LinkedList;

public class DialyActListViewAdapter extends BaseAdapter {

	private Context cxt;
	private LinkedList<ActivityVO> list;
	private LayoutInflater inflater;
	public DialyActListViewAdapter(Context cxt,LinkedList<ActivityVO> list){
		this.cxt = cxt;
		this.list = list;
		inflater = LayoutInflater.from(cxt);
	}
	
	@Override
	public int getCount() {
		if(list != null){
			return list.size();
		}else{
			return 0;
		}
		
	}

	@Override
	public Object getItem(int position) {
		if(list != null){
			return list.get(position);
		}else 
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			// Inflates through a new LayoutInflater from cxt rather than the inflater field; both
			// come from the same context.
			convertView = LayoutInflater.from(cxt).inflate(R.layout.post_dialy_pop_item, null);
			holder = new Holder();
			holder.actNameTxt = (TextView)convertView.findViewById(R.id.actNameTxt);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// getItem does not return null here, because getCount is 0 when list is null and then no
		// row is asked for.
		ActivityVO vo = (ActivityVO)getItem(position);
		holder.actNameTxt.setText(vo.getName());
		return convertView;
	}
	
	class Holder{
		TextView actNameTxt;
	}
	
}
