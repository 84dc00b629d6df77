/*
 * Shows OrganizationVO entries from an ArrayList in rows from organization_item, with one
 * LayoutInflater created in the constructor and a holder kept in each row's tag. Each row shows
 * the name, a times value converted by DateUtil.minByHour2, and male and female member counts. It
 * also shows a logo loaded through the BitmapUtils instance passed in. The logo URL gets a query
 * string that asks for a square image 80dp on a side, converted to pixels.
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
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.DensityUtil;

import java.util.ArrayList;

public class OrganizationAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<OrganizationVO> lists;
	private BitmapUtils bitmapUtils;
	private LayoutInflater mLayoutInflater;

	public OrganizationAdapter(Context context,
			ArrayList<OrganizationVO> lists, BitmapUtils bitmapUtils) {
		this.context = context;
		this.lists = lists;
		this.bitmapUtils = bitmapUtils;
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
		// Out-of-range positions and a null list give null rather than an exception, but getView
		// dereferences the result straight away, so it still needs a valid position.
		if (lists == null || position >= getCount())
			return null;
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView logoImg;
		TextView orgName;
		TextView times;
		TextView memberCountsM;
		TextView memberCountsF;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mLayoutInflater.inflate(R.layout.organization_item, null);
			holder.logoImg = (ImageView) view.findViewById(R.id.logoImg);
			holder.orgName = (TextView) view.findViewById(R.id.orgName);
			holder.times = (TextView) view.findViewById(R.id.times);
			holder.memberCountsM = (TextView) view
					.findViewById(R.id.memberCountsM);
			holder.memberCountsF = (TextView) view
					.findViewById(R.id.memberCountsF);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		OrganizationVO item = (OrganizationVO) getItem(position);
		holder.orgName.setText(item.getName());
		// The leading space in this and the two count fields below separates each value from what
		// precedes it in the row.
		holder.times.setText(" " + DateUtil.minByHour2(item.getTimes()));
		holder.memberCountsM.setText(" " + item.getMemberCountsM());
		holder.memberCountsF.setText(" " + item.getMemberCountsF());
		// Both width and height come from DensityUtil.dip2px(context, 80); if it returns 160, the
		// requested URL ends in "?imageView2/1/w/160/h/160". The suffix is appended as is, so the
		// logo string must not already carry a query.
		bitmapUtils.display(
				holder.logoImg,
				item.getLogo()+ "?imageView2/1/w/"
				+ DensityUtil.dip2px(context, 80.0F) + "/h/"+ DensityUtil.dip2px(context, 80.0F));
		return view;

	}
}
