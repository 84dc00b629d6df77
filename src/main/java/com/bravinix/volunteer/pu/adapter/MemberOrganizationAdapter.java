/*
 * Lists the organizations a member belongs to. Each row shows a logo, a name, a join date, two
 * member counts, the member's role and a hint image. The role comes from userType and the hint
 * image follows the applys count. Both are set on every bind, so recycled rows never keep another
 * entry's role or hint state.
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
import com.bravinix.volunteer.pu.util.DensityUtil;

import java.util.ArrayList;

public class MemberOrganizationAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<OrganizationVO> lists;

	private LayoutInflater mLayoutInflater;

	private BitmapUtils bitmapUtils;

	public MemberOrganizationAdapter(Context context,
			ArrayList<OrganizationVO> lists, BitmapUtils bitmapUtils) {
		super();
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
		// A null list or an out-of-range position returns null.
		if (lists != null && position < getCount()) {
			return lists.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows find all seven child views once and store them in the tag, so reused rows skip
		// those lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.member_organization_item, null);
			holder.logoImg = (ImageView) convertView.findViewById(R.id.logoImg);
			holder.orgName = (TextView) convertView.findViewById(R.id.orgName);
			holder.times = (TextView) convertView.findViewById(R.id.times);
			holder.memberCountsM = (TextView) convertView
					.findViewById(R.id.memberCountsM);
			holder.memberCountsF = (TextView) convertView
					.findViewById(R.id.memberCountsF);
			holder.identity = (TextView) convertView
					.findViewById(R.id.identity);
			holder.orgHintImg = (ImageView) convertView
					.findViewById(R.id.orgHintImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrganizationVO vo = (OrganizationVO) getItem(position);
		holder.orgName.setText(vo.getName());
		// Only the part before the first space is shown, so "D T" becomes " 加入于 D".
		String[] times = vo.getCreateTime().split(" ");
		holder.times.setText(" 加入于 " + times[0]);
		holder.memberCountsM.setText(" " + vo.getMemberCountsM());
		holder.memberCountsF.setText(" " + vo.getMemberCountsF());
		// The logo URL gets a square size query whose width and height are both
		// DensityUtil.dip2px(context, 80).
		bitmapUtils.display(holder.logoImg, vo.getLogo() + "?imageView2/1/w/" + DensityUtil.dip2px(context, 80) + "/h/" + DensityUtil.dip2px(context, 80));
		// userType 2 is shown as administrator and 1 as temporary clock-in staff. Any other value
		// is shown as volunteer.
		if (vo.getUserType() == 2) {
			holder.identity.setText(" 会员身份:管理员");
		} else if (vo.getUserType() == 1) {
			holder.identity.setText(" 会员身份:临时打卡员");
		} else {
			holder.identity.setText(" 会员身份:志愿者");
		}
		// The hint image is visible only when applys is above zero. Zero or a negative value hides
		// it.
		if (vo.getApplys() > 0) {
			holder.orgHintImg.setVisibility(View.VISIBLE);
		} else {
			holder.orgHintImg.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView logoImg, orgHintImg;
		TextView orgName, times, memberCountsM, memberCountsF, identity;
	}
}
