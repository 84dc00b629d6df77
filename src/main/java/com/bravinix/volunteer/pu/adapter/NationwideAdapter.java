/*
 * Lists WelfareVO offers in rows from my_welfare_item, and loads each offer's image URL through
 * the BitmapUtils instance passed in. When a row is first inflated, its logo view is sized to the
 * screen width minus a 10dp margin on each side, and its height follows the aspect ratio of the
 * bundled demo_welfare image. Name, a price label and the special note are rebound on every call.
 * Recycled rows keep their holder and logo size in the view tag.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.WelfareVO;

import java.util.LinkedList;

import m.framework.utils.Utils;

public class NationwideAdapter extends BaseAdapter {

	private Context context;
	private LinkedList<WelfareVO> lists;
	private BitmapUtils bitmapUtils;

	public NationwideAdapter(Context context, LinkedList<WelfareVO> lists, BitmapUtils bitmapUtils) {
		this.context = context;
		this.lists = lists;
		this.bitmapUtils = bitmapUtils;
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
		if (lists != null) {
			return lists.get(position);
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView logoImg;
		TextView deductionName;
		TextView price;
		TextView sepcialDemoText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The item is read before the row is resolved; this needs a non-null list and an in-range
		// position, since getView has no null guard of its own.
		WelfareVO vo = lists.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_welfare_item, null);
			holder.logoImg = (ImageView) convertView.findViewById(R.id.logoImg);
			holder.deductionName = (TextView) convertView.findViewById(R.id.deductionName);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.sepcialDemoText = (TextView) convertView.findViewById(R.id.sepcialDemoText);
			// Width is screen width minus 2 × 10dp, and height scales that width by the drawable's
			// h/w. Example: a 1080px screen with 10dp = 30px gives width 1020, and a 600×300
			// drawable gives height 1020 × 300 / 600 = 510.
			int h = BitmapFactory.decodeResource(context.getResources(), R.mipmap.demo_welfare).getHeight();
			int w = BitmapFactory.decodeResource(context.getResources(), R.mipmap.demo_welfare).getWidth();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					Utils.getScreenWidth(context) - Utils.dipToPx(context, 10) * 2,
					(int) ((Utils.getScreenWidth(context) - Utils.dipToPx(context, 10) * 2) * 1.00 / w * h));
			holder.logoImg.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.deductionName.setText(vo.getName());
		holder.price.setText("价值" + vo.getPrice() + "元");
		holder.sepcialDemoText.setText(vo.getSepcialDemo());
		// BitmapUtils takes the URL and puts the loaded image into this logo view, replacing the
		// previous row's image on a recycled view.
		bitmapUtils.display(holder.logoImg, vo.getImg());
		return convertView;
	}

}
