/*
 * Grid adapter for one album's images, with cells built in code. Each cell is a FrameLayout
 * stacking the image, a transparent ToggleButton covering the whole cell and a check mark in the
 * top-right corner. getView shows the mark when selectedDataList contains the item. A click on the
 * ToggleButton is forwarded to the listener with its position, its new checked state and that
 * cell's mark; the listener decides what the selection becomes. Cells are recycled through a
 * ViewHolder stored as the cell's tag.
 */
package com.bravinix.volunteer.pu.util.addpic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bravinix.volunteer.pu.util.DensityUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 相册里图片的网格：每格一张图，上面盖一个透明的ToggleButton接收点击，已选的图右上角显示勾。
 * 点击后由OnItemClickListener决定是否选中（显示或隐藏勾、修改已选列表）。
 */
public class AlbumGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ImageItem> dataList;
	/**
	 * contains compares with ImageItem.equals, so whether an item shows as selected depends on
	 * that method.
	 */
	private ArrayList<ImageItem> selectedDataList;
	private BitmapUtils bitmapUtils;
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
		bitmapUtils = new BitmapUtils(c);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reached through the cell's tag. The click listener reads choosetoggle from it to find the
	 * mark of the clicked cell.
	 */
	private static class ViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
		ImageView choosetoggle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			FrameLayout cell = new FrameLayout(mContext);
			// Sized for three columns and four gaps, two at the edges and two between cells.
			// Example: a 1080px parent with a 12px space gives (1080 - 48) / 3 = 344px.
			int size = (parent.getWidth() - 4 * Bimp.GRIDVIEWSPACE) / 3;
			// Before layout the parent width can be 0, which gives a negative size, so 100dp is
			// used instead.
			if (size <= 0) {
				size = DensityUtil.dip2px(mContext, 100);
			}
			// Only the height is set explicitly; the width fills the grid's column.
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));

			viewHolder.imageView = new ImageView(mContext);
			viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(viewHolder.imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			viewHolder.toggleButton = new ToggleButton(mContext);
			// Transparent, with all texts blank, so the button catches taps over the whole cell
			// without hiding the image.
			viewHolder.toggleButton.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.toggleButton.setText("");
			viewHolder.toggleButton.setTextOn("");
			viewHolder.toggleButton.setTextOff("");
			cell.addView(viewHolder.toggleButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			viewHolder.choosetoggle = new ImageView(mContext);
			viewHolder.choosetoggle.setImageResource(android.R.drawable.checkbox_on_background);
			int mark = DensityUtil.dip2px(mContext, 24);
			cell.addView(viewHolder.choosetoggle, new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.RIGHT));

			cell.setTag(viewHolder);
			convertView = cell;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageItem item = dataList.get(position);
		bitmapUtils.display(viewHolder.imageView, item.getImagePath());

		// The tag and listener are reset on every bind because a recycled cell moves between
		// positions.
		viewHolder.toggleButton.setTag(position);
		viewHolder.toggleButton.setOnClickListener(clickListener);
		// The checked state and the mark are set from the selection list on every bind, so a
		// recycled cell does not keep the state of its earlier position.
		if (selectedDataList.contains(item)) {
			viewHolder.toggleButton.setChecked(true);
			viewHolder.choosetoggle.setVisibility(View.VISIBLE);
		} else {
			viewHolder.toggleButton.setChecked(false);
			viewHolder.choosetoggle.setVisibility(View.GONE);
		}
		return convertView;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Clicks from other views, or arriving when no listener is set, are ignored.
			if (view instanceof ToggleButton && mOnItemClickListener != null) {
				ToggleButton toggleButton = (ToggleButton) view;
				// The position comes from the tag set in getView, so it is the position the cell
				// was last bound to.
				int position = (Integer) toggleButton.getTag();
				// The ToggleButton's parent is the FrameLayout cell, whose tag holds the
				// ViewHolder.
				View cell = (View) toggleButton.getParent();
				ImageView chooseImg = ((ViewHolder) cell.getTag()).choosetoggle;
				// The ToggleButton has already toggled by the time onClick runs, so true means the
				// user tapped an unselected image. The listener may reset the button and mark to
				// refuse the selection.
				mOnItemClickListener.onItemClick(toggleButton, position, toggleButton.isChecked(), chooseImg);
			}
		}
	};

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	/**
	 * 点击一格图片：isChecked为点击后ToggleButton的状态，chooseImg是这格的勾
	 */
	public interface OnItemClickListener {
		void onItemClick(ToggleButton view, int position, boolean isChecked, ImageView chooseImg);
	}
}
