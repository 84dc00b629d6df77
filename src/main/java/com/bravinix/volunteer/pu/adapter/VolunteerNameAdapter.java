/*
 * Binds organization member entries to list rows, each showing nickname, remark, avatar and one
 * action or service-time field chosen by the entry's status. getView inflates or reuses a row
 * through the holder and calls needTitle to show a group header only where the title changes from
 * the previous entry. The visible action button is wired to event, which hands the entry to the
 * hosting OrganizationMember screen. The list, context and BitmapUtils given to the constructor
 * are stored as passed, not copied.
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
import com.bravinix.volunteer.pu.domain.OrgMemberListEntity;
import com.bravinix.volunteer.pu.ui.OrganizationMember;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.StringUtils2;

import java.util.LinkedList;

public class VolunteerNameAdapter extends BaseAdapter {

	private LinkedList<OrgMemberListEntity> listData;
	/**
	 * Must be an OrganizationMember when any action button is tapped, because event casts it to
	 * that type.
	 */
	private Context context_;
	private BitmapUtils bitmapUtils;

	public VolunteerNameAdapter(Context context_,
			LinkedList<OrgMemberListEntity> listData, BitmapUtils bitmapUtils) {
		super();
		this.context_ = context_;
		this.listData = listData;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return listData != null ? listData.get(i) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views in the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	class Volunteer_holder {
		TextView title;
		ImageView headImg;
		TextView memberName;
		TextView remark;
		TextView times;
		TextView setMight;
		TextView expel;
		TextView setRemark;
		ImageView titleImg;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Volunteer_holder holder;
		if (convertView == null) {
			holder = new Volunteer_holder();
			convertView = LayoutInflater.from(context_).inflate(
					R.layout.volunteer_name_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.titleImg = (ImageView) convertView.findViewById(R.id.titleImg);
			holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
			holder.memberName = (TextView) convertView
					.findViewById(R.id.memberName);
			holder.remark = (TextView) convertView.findViewById(R.id.remark);
			holder.times = (TextView) convertView.findViewById(R.id.times);
			holder.setMight = (TextView) convertView.findViewById(R.id.setMight);
			holder.expel = (TextView) convertView.findViewById(R.id.expel);
			holder.setRemark = (TextView) convertView
					.findViewById(R.id.setRemark);
			convertView.setTag(holder);
		} else {
			holder = (Volunteer_holder) convertView.getTag();
		}
		final OrgMemberListEntity entity = listData.get(position);
		// The header shows only on the first entry of each run of equal titles; for titles A, A, B
		// it appears on rows 0 and 2.
		if (needTitle(position)) {
			holder.title.setText(entity.getmTitle());
			holder.title.setVisibility(View.VISIBLE);
			holder.titleImg.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
			holder.titleImg.setVisibility(View.GONE);
		}

		String name = entity.getmContent().getNickName();
		holder.memberName.setText(name);
		
		if (!StringUtils2.isEmpty(entity.getmContent().getDemo())) {//如果备注不为空的时候显示内容，为空时显示"暂无备注"
			holder.remark.setText(entity.getmContent().getDemo());
		} else {
			holder.remark.setText("暂无备注");
		}
		// Exactly one of times, setMight, expel and setRemark stays visible. Every branch sets all
		// four because a recycled row keeps the visibility of its previous entry. Status 0 shows
		// service time, 1 the permission action, 2 the expel action, and any other value the
		// remark action.
		if (entity.getStatus() == 0) {
			holder.times.setVisibility(View.VISIBLE);
			holder.setMight.setVisibility(View.GONE);
			holder.expel.setVisibility(View.GONE);
			holder.setRemark.setVisibility(View.GONE);
			holder.times.setText(" "
					+ DateUtil.minByHour2(entity.getmContent()
							.getVolunteerTime()));
		} else if (entity.getStatus() == 1) {
			holder.times.setVisibility(View.GONE);
			holder.setMight.setVisibility(View.VISIBLE);
			holder.expel.setVisibility(View.GONE);
			holder.setRemark.setVisibility(View.GONE);
			// A new listener replaces the one left by the row's previous entry, so a click always
			// carries this row's entity.
			holder.setMight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					event(1, entity);
				}
			});
		} else if (entity.getStatus() == 2) {
			holder.times.setVisibility(View.GONE);
			holder.setMight.setVisibility(View.GONE);
			holder.expel.setVisibility(View.VISIBLE);
			holder.setRemark.setVisibility(View.GONE);
			holder.expel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					event(2, entity);
				}
			});
		} else {
			holder.times.setVisibility(View.GONE);
			holder.setMight.setVisibility(View.GONE);
			holder.expel.setVisibility(View.GONE);
			holder.setRemark.setVisibility(View.VISIBLE);
			holder.setRemark.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					event(3, entity);
				}
			});
		}
		// Runs for every status, so the times text is refreshed even while the view is hidden.
		holder.times.setText(" "
				+ DateUtil.minByHour2(entity.getmContent().getVolunteerTime()));
		bitmapUtils.display(holder.headImg, entity.getmContent().getHeadUrlm());
		return convertView;
	}

	/**
	 * Dispatches on the code the buttons pass: 1 calls setMight, 2 expel and 3 setRemark on the
	 * screen, and any other code does nothing. The cast throws ClassCastException if the adapter
	 * was built with any other Context.
	 */
	protected void event(int i, OrgMemberListEntity entity) {
		OrganizationMember organization = (OrganizationMember) context_;
		switch (i) {
		case 1:
			organization.setMight(entity);
			break;
		case 2:
			organization.expel(entity);
			break;
		case 3:
			organization.setRemark(entity);
			break;

		default:
			break;
		}

	}

	/**
	 * Returns true for position 0 and wherever this entry's title differs from the previous one.
	 * If either entry or either title is null it returns false, so no header appears.
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		OrgMemberListEntity nowCity = (OrgMemberListEntity) getItem(position);
		OrgMemberListEntity preCity = (OrgMemberListEntity) getItem(position - 1);
		if (null != nowCity && null != preCity) {
			String nowTitle = nowCity.getmTitle();
			String preTitle = preCity.getmTitle();
			if (null != preTitle && null != nowTitle) {
				if (nowTitle.equals(preTitle)) {
					return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}

}
