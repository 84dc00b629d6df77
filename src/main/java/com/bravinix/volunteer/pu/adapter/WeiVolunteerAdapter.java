/*
 * Fills one list row per WeiVolVO item with a day number and a month label cut from its creation
 * time, its optional text, its address and an optional image grid. Rows are recycled through a
 * Holder kept as the view tag, so every field is set again on each bind. Tapping an image opens
 * ImagePagerActivity at that image. Tapping the contact text passes the item back to the hosting
 * WeiVolunteerActivity.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.WeiVolVO;
import com.bravinix.volunteer.pu.ui.ImagePagerActivity;
import com.bravinix.volunteer.pu.ui.WeiVolunteerActivity;
import com.bravinix.volunteer.pu.util.addpic.GridViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class WeiVolunteerAdapter extends BaseAdapter {
	
	private LayoutInflater mLayoutInflater;
	/**
	 * The caller's list is held as given, so getCount and getItem read its current contents on
	 * each call.
	 */
	private LinkedList<WeiVolVO> lists;
	private Context cxt;
	
	public WeiVolunteerAdapter(LinkedList<WeiVolVO> lists, Context context){
		this.lists = lists;
		this.cxt = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if(lists != null){
			return lists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(lists != null){
			return lists.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View view = null;
		// Inflation and the six findViewById lookups happen only for a new row; a recycled row
		// gets its views back from the tag.
		if(convertView == null){
			holder = new Holder();
			view = mLayoutInflater.inflate(R.layout.wei_volunteer_item, null);
			holder.dayTxt = (TextView) view.findViewById(R.id.dayTxt);
			holder.monthTxt = (TextView) view.findViewById(R.id.monthTxt);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.gridView = (GridView) view.findViewById(R.id.gridView);
			holder.addressNameText = (TextView) view.findViewById(R.id.addressNameText);
			holder.connectionText = (TextView) view.findViewById(R.id.connectionText);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		
		final WeiVolVO vo = (WeiVolVO) getItem(position);

		if(vo.getContent() == null){
			holder.content.setText(vo.getContent());
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setText(vo.getContent());
			holder.content.setVisibility(View.VISIBLE);
		}
		
		// Only the date part before the first space is used, and it must have at least three
		// dash-separated fields or the indexing below throws.
		String[] time = vo.getCreateTime().split(" ")[0].split("-"); //yyyy-MM-dd HH:mm
		
		//日
		if(time[2].subSequence(0,1).equals("0")){
			holder.dayTxt.setText(time[2].subSequence(1, 2));
		} else {
			holder.dayTxt.setText(time[2]);
		}
		
		//月份 
			String[] month = {"一","二","三","四","五","六","七","八","九","十","十一","十二"};
			// The month number 1 to 12 picks array slot 0 to 11: "07" becomes 7 and slot 6, and
			// "12" becomes slot 11, while a value outside 1 to 12 throws.
			if(time[1].subSequence(0,1).equals("0")){
				holder.monthTxt.setText(month[Integer.parseInt((String) time[1].subSequence(1, 2))-1] + "月");
			} else {
				holder.monthTxt.setText(month[Integer.parseInt(time[1])-1] + "月");
			}
			
		holder.addressNameText.setText(vo.getAddress());
		// Image addresses come as one semicolon-separated string; a null or blank value hides the
		// grid.
		final String imgs = vo.getImgs() == null ? null : vo.getImgs().trim();
		if(imgs != null && !"".equals(imgs)){
			String[] imageUrls = imgs.split(";");
			holder.gridView.setVisibility(View.VISIBLE);
			final ArrayList<String> mList = new ArrayList<String>();
			mList.addAll(Arrays.asList(imageUrls));
			// A new grid adapter is set on every bind because a recycled row may still show a
			// previous item's images.
			holder.gridView.setAdapter(new GridViewAdapter(cxt, mList, 1));
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parentView, View itemView, int index, long id) {
					Intent intent = new Intent(cxt, ImagePagerActivity.class);
					// This flag lets startActivity run from a Context that is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("type", 1);
					// The pager gets the whole list plus the tapped index, so it opens on the
					// image that was touched.
					intent.putExtra("images", (ArrayList<String>) mList);
					intent.putExtra("image_index", index);
					cxt.startActivity(intent);
				}
			});
			
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		
		holder.connectionText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The adapter's context must be a WeiVolunteerActivity, or this cast throws
				// ClassCastException when the text is tapped.
				WeiVolunteerActivity wvA = (WeiVolunteerActivity)cxt;
				wvA.call(vo);
			}
		});
		return view;
	}
	
	class Holder{
		TextView dayTxt;
		TextView monthTxt;
		TextView content;
		GridView gridView;
		TextView addressNameText;
		TextView connectionText;
	}

}
