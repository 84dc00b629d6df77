/*
 * Backs a list of AuthorizationVO entries, showing only each entry's name in a
 * download_authorization_item row.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.AuthorizationVO;

import java.util.LinkedList;

public class DownloadAuthorizationAdapter extends BaseAdapter {

	private Context context;

	private LinkedList<AuthorizationVO> lists;

	private LayoutInflater mLayoutInflater;

	public DownloadAuthorizationAdapter(Context context,
			LinkedList<AuthorizationVO> list)
	{
		this.context = context;
		// The caller's list is kept by reference, so later edits to it appear once the adapter is
		// told the data changed.
		lists = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (lists != null) {
			return lists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions and a null list both return null.
		if (lists != null && position < getCount()) {
			return lists.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The first use of a row inflates it and caches the name view in its tag. Recycled rows
		// read the cached holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater
					.inflate(R.layout.download_authorization_item, null);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AuthorizationVO vo = (AuthorizationVO) getItem(position);
		holder.nameTxt.setText(vo.getName());
		return convertView;
	}

	class ViewHolder {
		TextView nameTxt;
	}
}
