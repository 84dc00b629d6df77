/*
 * The grid mode is fixed at construction. Mode 0 reads the shared Bimp.tempSelectBitmap on every
 * call, so callers change that list first and then call update, which only asks the grid to
 * redraw.
 */
package com.bravinix.volunteer.pu.util.addpic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.util.DensityUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 图片缩略图网格，每格为正方形。
 * type为0（发布页面）：显示已选的图片Bimp.tempSelectBitmap，未满PublicWay.num张时最后多一格"+"，点它添加图片；
 * type为1（列表里）：显示给定的图片地址。
 */
public class GridViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> urls;
	private int type;
	private BitmapUtils bitmapUtils;

	public GridViewAdapter(Context context, ArrayList<String> urls, int type) {
		mContext = context;
		this.urls = urls;
		this.type = type;
		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * 已选图片变化后刷新
	 */
	public void update() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (type == 0) {
			int size = Bimp.tempSelectBitmap.size();
			// Example: with a limit of 9, three selected images give 4 cells; nine selected give 9
			// cells and no add cell.
			return size < PublicWay.num ? size + 1 : size;
		}
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		if (type == 0) {
			// The add cell's position has no item, so null is returned for it.
			return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
		}
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int size = 0;
		if (parent instanceof GridView) {
			// The square side follows the grid's column width, falling back to 80dp when the grid
			// reports none, for example before layout.
			size = ((GridView) parent).getColumnWidth();
		}
		if (size <= 0) {
			size = DensityUtil.dip2px(mContext, 80);
		}
		// The add cell is a new TextView on each call and is never reused, because only ImageView
		// convert views are recycled below.
		if (type == 0 && position == Bimp.tempSelectBitmap.size()) {
			// 添加图片的格
			TextView add = new TextView(mContext);
			add.setLayoutParams(new AbsListView.LayoutParams(size, size));
			add.setGravity(Gravity.CENTER);
			add.setText("+");
			add.setTextSize(40);
			add.setTextColor(Color.parseColor("#BBBBBB"));
			add.setBackgroundColor(Color.parseColor("#F2F2F2"));
			return add;
		}
		ImageView imageView;
		// A recycled add-cell TextView is not an ImageView, so a new ImageView is created in that
		// case.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		if (type == 0) {
			bitmapUtils.display(imageView, Bimp.tempSelectBitmap.get(position).getImagePath());
		} else {
			// The cell size in pixels is appended as width and height parameters; a size of 240
			// gives url + "?imageView2/1/w/240/h/240".
			bitmapUtils.display(imageView, urls.get(position) + "?imageView2/1/w/" + size + "/h/" + size);
		}
		return imageView;
	}
}
