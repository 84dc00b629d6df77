/*
 * Fills a grid with the project types held in CodeMap.PROJECT_TYPE, each cell showing an image
 * resource and a name at a height set from outside. setItemHeight stores the height and refreshes
 * the grid, and getView writes that height into each cell's layout params when binding.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.ProjectTypeVO;
import com.bravinix.volunteer.pu.util.CodeMap;

import java.util.LinkedList;

public class ProTypeGridAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private LinkedList<ProjectTypeVO> data = CodeMap.PROJECT_TYPE;
	/**
	 * Starts at 0, so cells get a height of 0 until setItemHeight supplies a value.
	 */
	private int mItemHeight = 0;

	class Holder {
		LinearLayout proTypeGridLinear;
		ImageView img;
		TextView name;
	}

	public ProTypeGridAdapter(Context cxt) {
		this.mLayoutInflater = LayoutInflater.from(cxt);
	}

	@Override
	public int getCount() {
		if (data != null) {
			return data.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setItemHeight(int height) {
		// An unchanged height returns early, so the grid is not refreshed for nothing.
		if (height == mItemHeight) {
			return;
		}
		mItemHeight = height;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.pro_type_grid_item,
					null);
			holder.proTypeGridLinear = (LinearLayout) convertView
					.findViewById(R.id.proTypeGridLinear);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ProjectTypeVO item = (ProjectTypeVO) getItem(position);
		// Applied on every bind because a recycled cell may carry a height from before the last
		// setItemHeight call.
		if (holder.proTypeGridLinear.getLayoutParams().height != mItemHeight) {
			holder.proTypeGridLinear.getLayoutParams().height = mItemHeight;
		}
		// Stores the type name on the image view as its tag.
		holder.img.setTag(item.getName());
		holder.img.setImageResource(item.getImgId());
		holder.name.setText(item.getName());
		return convertView;
	}

}
