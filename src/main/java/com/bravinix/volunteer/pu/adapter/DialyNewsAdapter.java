/*
 * Feeds a list view with one news_item row per CommentVO. getCount and getItem read the caller's
 * LinkedList directly, so the rows follow whatever that list holds when the view refreshes.
 * getView fills each row with the author name, the content, a time string from DateUtil and two
 * images, all loaded through the shared BitmapUtils. Child views are reused through a holder
 * stored in each row's tag.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.CommentVO;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.DensityUtil;
import com.bravinix.volunteer.pu.util.TimeRead;

import java.util.LinkedList;

public class DialyNewsAdapter extends BaseAdapter {

	private Context context;

	private LinkedList<CommentVO> lists;

	private LayoutInflater mLayoutInflater;

	/**
	 * Loader supplied by the caller and used for both the avatar and the scene thumbnail.
	 */
	private BitmapUtils bitmapUtils;

	public DialyNewsAdapter(Context context, LinkedList<CommentVO> lists,
			BitmapUtils bitmapUtils) {
		super();
		this.context = context;
		this.lists = lists;
		this.bitmapUtils = bitmapUtils;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (lists == null) {
			return 0;
		}
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		if (lists != null && position < getCount()) {
			return lists.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row looks up its child views once and stores them in its tag. A recycled row takes
		// them back from the tag without calling findViewById again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.news_item, null);
			holder.memberImg = (ImageView) convertView
					.findViewById(R.id.memberImg);
			holder.memberNameTxt = (TextView) convertView
					.findViewById(R.id.memberNameTxt);
			holder.contentTxt = (TextView) convertView
					.findViewById(R.id.contentTxt);
			holder.writeTimeTxt = (TextView) convertView
					.findViewById(R.id.writeTimeTxt);
			holder.newImg = (ImageView) convertView.findViewById(R.id.newImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentVO vo = (CommentVO) getItem(position);
		holder.memberNameTxt.setText(vo.getRealName());
		holder.contentTxt.setText(vo.getContent());
		holder.writeTimeTxt.setText(" "
				+ DateUtil.getDifferenceFrom2Date(vo.getCreateTime(),
						TimeRead.getDate()));
		bitmapUtils.display(holder.memberImg, vo.getHeadUrl());
		// Only the first of the semicolon-separated scene URLs is shown. For "a;b" it is "a", and
		// a value with no semicolon is used whole.
		String scenes[] = vo.getSceneUrl().split(";");
		// The size query uses the value DensityUtil.dip2px returns for 80 as both the width and
		// the height.
		bitmapUtils.display(holder.newImg, scenes[0] + "?imageView2/2/w/" + DensityUtil.dip2px(context, 80) + "/h/" + DensityUtil.dip2px(context, 80));
		return convertView;
	}

	class ViewHolder {
		ImageView memberImg, newImg;
		TextView memberNameTxt, contentTxt, writeTimeTxt;
	}
}
