/*
 * Shows activity addresses, one reused row per ActivityAddressVO, with a name, an address and a
 * tag about GPS locating. getView picks the tag's text, its color and background, and the name
 * color, from the item's sign value. A null list makes the adapter report no rows.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.ActivityAddressVO;

import java.util.List;

public class ActivityAddressAdapter extends BaseAdapter {
	
	private LayoutInflater mLayoutInflater;
	private List<ActivityAddressVO> listData;
	
	public ActivityAddressAdapter(Context context, List<ActivityAddressVO> listData) {
		this.listData = listData;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 条目个数
	 */
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and the null from getItem
		// goes unused.
		if (listData != null) {
			return listData.size();
		}
		return 0;
	}

	/**
	 * 获取条目数据
	 */
	public Object getItem(int position) {
		if (listData != null) {
			return listData.get(position);
		}
		return null;
	}

	/**
	 * 获取条目id
	 */
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		TextView nameText;
		TextView addressText;
		TextView addressTagText;//标注
	}

	/**
	 * 获取view
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;// 复用的holder对象
		// 如果没有可复用的视图，则新建一个holder对象
		if (convertView == null) {
			holder = new Holder();
			// 根据布局文件匹配一个视图对象
			convertView = mLayoutInflater.inflate(
					R.layout.activity_address_item, null);
			// 获取视图中的子视图的引用
			holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.addressText);
			holder.addressTagText = (TextView) convertView
					.findViewById(R.id.addressTagText);

			// 绑定holder对象到convertView视图
			convertView.setTag(holder);
		} else {
			// 复用视图，直接使用其中的holder
			holder = (Holder) convertView.getTag();
		}
		// 当前条目数据
		ActivityAddressVO actVO = (ActivityAddressVO) getItem(position);
		// 动态为视图树绑定数据
		holder.nameText.setText(actVO.getName());
		holder.addressText.setText(actVO.getAddress());
		// Only 3000 and 0 are matched; any other value marks the address invalid and greys out
		// both the name and the tag. Each branch sets name color, tag text, tag color and tag
		// background together, because a reused row still carries the styling of the item it
		// showed before.
		if(actVO.getSignUnlimited() == 3000){//已获取GPS定位
			holder.nameText.setTextColor(parent.getContext().getResources().getColor(R.color.black));
			holder.addressTagText.setText("已GPS定位");
			holder.addressTagText.setTextColor(parent.getContext().getResources().getColor(R.color.accurate));
			holder.addressTagText.setBackgroundResource(R.drawable.shape_accurate);
			
		}else if(actVO.getSignUnlimited() == 0){//无法GPS定位
			holder.nameText.setTextColor(parent.getContext().getResources().getColor(R.color.black));
			holder.addressTagText.setText("无法GPS定位");
			holder.addressTagText.setTextColor(parent.getContext().getResources().getColor(R.color.vague));
			holder.addressTagText.setBackgroundResource(R.drawable.shape_vague);
		}else {//无效数据
			holder.nameText.setTextColor(parent.getContext().getResources().getColor(R.color.font_a7_color));
			holder.addressTagText.setText("无效地址");
			holder.addressTagText.setTextColor(parent.getContext().getResources().getColor(R.color.font_a7_color));
			holder.addressTagText.setBackgroundResource(R.drawable.shape_a7);
		} 
		
		return convertView;
	}

}
