/*
 * Shows a fixed set of image paths, one page layout per path, and loads each image through the
 * BitmapUtils the caller passes in. The constructor copies the array into its own list, so later
 * changes to the array do not reach the adapter.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;

import java.util.ArrayList;
import java.util.List;

public class DialyImgAdapter extends BaseAdapter {

	private Context mContext;
	private String[] imageResIds;
	private List<String> mList;
	private int pageNum = 1;
	public static final   int APP_PAGE_SIZE = 2;
	private BitmapUtils bitmapUtils;

	public DialyImgAdapter(Context mContext, String[] imageResIds, BitmapUtils bitmapUtils){
		this.mContext = mContext; 
		this.bitmapUtils = bitmapUtils;
		mList = new ArrayList<String>();
		for(int i=0; i < imageResIds.length; i++){
			mList.add(imageResIds[i]);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) { 
			// Inflating against parent without attaching keeps the page layout's own layout
			// params.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.page, parent,false); 
		}
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageId); 
		String mpath = mList.get(position);
		// A recycled view gets a new display request for the current position's path, so it shows
		// the right image once loading ends.
		bitmapUtils.display(imageView, mpath);
		return convertView;
	}

}
