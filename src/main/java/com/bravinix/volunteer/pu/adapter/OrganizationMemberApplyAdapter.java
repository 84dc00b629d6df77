/*
 * Lists organization member applicants from OrgMemberListEntity records, showing each applicant's
 * nickname and head image in rows from org_member_apply_item. A pass button appears only when the
 * flag passed in is positive. A tap on it goes back to the hosting screen through event. The
 * constructor's Context must therefore be an OrganizationMemberApply, since event casts it to that
 * type.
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
import com.bravinix.volunteer.pu.ui.OrganizationMemberApply;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;

import java.util.LinkedList;

public class OrganizationMemberApplyAdapter extends BaseAdapter {

	private LinkedList<OrgMemberListEntity> list;

	private Context cxt;

	private LayoutInflater mLayoutInflater;

	private BitmapUtils bitmapUtils;

	private TextViewAlertDialog refuseDialog;

	/**
	 * Any value above zero shows the pass button on every row; zero or negative hides it with
	 * GONE.
	 */
	private int isAPPLY_MEMBER;// 审批成员
	
	
	
	public OrganizationMemberApplyAdapter(Context cxt,
			LinkedList<OrgMemberListEntity> list, BitmapUtils bitmapUtils,int isAPPLY_MEMBER) {
		this.cxt = cxt;
		this.list = list;
		this.bitmapUtils = bitmapUtils;
		mLayoutInflater = LayoutInflater.from(cxt);
		this.isAPPLY_MEMBER=isAPPLY_MEMBER;
	}

	@Override
	public int getCount() {

		if (list != null)
			return list.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (list != null)
			return list.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		ImageView headImg;
		TextView memberName;
		TextView passBtn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;

		View view;
		if (convertView == null) {
			holder = new Holder();

			view = mLayoutInflater.inflate(R.layout.org_member_apply_item, null);
			holder.headImg = (ImageView) view.findViewById(R.id.headImg);
			holder.memberName = (TextView) view.findViewById(R.id.memberName);
			holder.passBtn = (TextView) view.findViewById(R.id.passBtn);

			view.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			view = convertView;
		}

		final OrgMemberListEntity entity = (OrgMemberListEntity) getItem(position);

		// The listener is set on every bind, not only at inflation, so a recycled row's button
		// always refers to the entity now shown and not to the one it held before.
		holder.passBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The constant 2 is forwarded as event's first argument; it is not the row
				// position.
				event(2, entity);

			}
		});

		// getmContent() must be non-null for every entity, since both the nickname here and the
		// head URL below are read from it without a check.
		String nickName = entity.getmContent().getNickName();
		holder.memberName.setText(nickName);

		if (isAPPLY_MEMBER > 0) {
			holder.passBtn.setVisibility(View.VISIBLE);
		} else {
			holder.passBtn.setVisibility(View.GONE);
		}

		bitmapUtils.display(holder.headImg, entity.getmContent().getHeadUrlm());

		return view;

	}

	/**
	 * Casts the adapter's Context, so a Context of any other type throws ClassCastException on the
	 * first tap; the arguments go on to setPassOrRefuse unchanged.
	 */
	protected void event(int position, OrgMemberListEntity entity) {
		((OrganizationMemberApply) cxt).setPassOrRefuse(position, entity);
	}

}
