/*
 * Lists comments, one reused row per OrgCommentVO, showing the commenter's name followed by a
 * colon, the comment text and its creation time. getCount calls size() on the list directly, so
 * the list passed in must not be null.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.OrgCommentVO;

import java.util.LinkedList;

public class ActivityCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	// 当前页面控件的数据源  
	private LinkedList<OrgCommentVO> list;
	/**
	 * 构造方法
	 * @param context
	 * @param list
	 */
	public ActivityCommentAdapter(Context context, LinkedList<OrgCommentVO> list) {
		this.list = list;
		//加载布局为一个视图  
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class Holder{
		TextView realNameText;
		TextView demoText;
		TextView createTimeText;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		View view;
		// A row is inflated only when the list view offers none to reuse; otherwise the Holder
		// kept in the row's tag is taken back.
		if(convertView == null){
			holder = new Holder();
			view = inflater.inflate(R.layout.activity_comment_item, null);
			holder.realNameText = (TextView) view.findViewById(R.id.realNameText);
			holder.demoText = (TextView) view.findViewById(R.id.demoText);
			holder.createTimeText = (TextView) view.findViewById(R.id.createTimeText);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (Holder) view.getTag();
		}
		
		OrgCommentVO commentVO = (OrgCommentVO) getItem(position);
		holder.realNameText.setText(commentVO.getRealName() + ":");
		holder.demoText.setText(commentVO.getDemo());
		holder.createTimeText.setText(commentVO.getCreateTime());
		
		return view;
	}
}
