/*
 * Shows system notices in a list, one row per SystemInfoVO, and passes taps on a row back to the
 * hosting SystemInformActivity. getView recycles row views through a Holder kept in the view's
 * tag. For each row it fills the title and a relative time, then styles the row by the notice's
 * status. A tap on the row calls the activity's changeStatic, and a long press on either of two
 * row areas calls its deleteInfo, so the adapter holds no selection state of its own.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.SystemInfoVO;
import com.bravinix.volunteer.pu.ui.SystemInformActivity;
import com.bravinix.volunteer.pu.util.TimeRead;
import com.bravinix.volunteer.pu.util.Util;

import java.util.LinkedList;

public class SystemInformAdapter  extends BaseAdapter{

	/**
	 * Rows are read by position; getCount and getItem treat a null list as empty, but getView
	 * indexes it directly, so rows are only requested while it holds items.
	 */
	private LinkedList<SystemInfoVO> lists;
	/**
	 * Used to inflate rows and, on clicks, cast to SystemInformActivity, so the adapter only works
	 * when created by that activity.
	 */
	private Context cxt;
	
	public SystemInformAdapter(Context cxt,LinkedList<SystemInfoVO> lists){
		this.cxt=cxt;
		this.lists=lists;
	}
	
	@Override
	public int getCount() {
		return lists!=null ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists!=null ? lists.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder{
		TextView titleTxt;
		TextView creatTimeTxt;
		RelativeLayout infoRel;
		TextView contentTxt;
		ImageView diandianImg;
		LinearLayout infoLinear;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// The item is read before the recycle check so the listeners below capture this row's
		// notice, not the one the recycled view last showed.
		final SystemInfoVO systemInfoVO=lists.get(position);
		if(convertView==null){
			convertView=LayoutInflater.from(cxt).inflate(R.layout.system_inform_item, null);
			holder=new Holder();
			holder.titleTxt=(TextView) convertView.findViewById(R.id.titleTxt);
			holder.contentTxt=(TextView) convertView.findViewById(R.id.contentTxt);
			holder.creatTimeTxt=(TextView) convertView.findViewById(R.id.creatTimeTxt);
			holder.infoLinear=(LinearLayout) convertView.findViewById(R.id.infoLinear);
			holder.infoRel=(RelativeLayout) convertView.findViewById(R.id.infoRel);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		holder.titleTxt.setText(systemInfoVO.getTitle());
		// The time text is the difference between the notice's createTime and TimeRead.getDate(),
		// computed by Util on every bind.
		holder.creatTimeTxt.setText(Util.getDifferenceFrom2Date(systemInfoVO.getCreateTime(), TimeRead
				.getDate()));
		// Status 0 gets black text with the content hidden; any other status gets fontColor text
		// with the content shown, so each branch must reset every field the other changes.
		if(systemInfoVO.getStatus()==0){
			holder.contentTxt.setTextColor(convertView.getResources().getColor(R.color.black));
			holder.titleTxt.setTextColor(convertView.getResources().getColor(R.color.black));
			holder.creatTimeTxt.setTextColor(convertView.getResources().getColor(R.color.black));
			holder.contentTxt.setVisibility(View.GONE);
		}else{
			holder.contentTxt.setVisibility(View.VISIBLE);
			holder.contentTxt.setTextColor(convertView.getResources().getColor(R.color.fontColor));
			holder.titleTxt.setTextColor(convertView.getResources().getColor(R.color.fontColor));
			holder.creatTimeTxt.setTextColor(convertView.getResources().getColor(R.color.fontColor));
		}
		holder.contentTxt.setText(systemInfoVO.getContent());
		
		// Listeners are set again on every bind because a recycled view still holds listeners that
		// point at the notice it showed before.
		holder.infoRel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				event(systemInfoVO);
			}
		});
		holder.infoRel.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				eventDel(systemInfoVO);
				// Returning false leaves the long press unconsumed, so Android may also deliver
				// the row's regular click when the finger lifts.
				return false;
			}
		});
		holder.infoLinear.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				eventDel(systemInfoVO);
				return false;
			}
		});
		return convertView;
	}
	protected void event(SystemInfoVO systemInfoVO) {
		((SystemInformActivity) cxt).changeStatic(systemInfoVO);
	}
	private void eventDel(SystemInfoVO systemInfoVO) {
		((SystemInformActivity) cxt).deleteInfo(systemInfoVO);
	}
}
