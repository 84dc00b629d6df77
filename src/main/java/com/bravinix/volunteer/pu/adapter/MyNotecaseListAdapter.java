/*
 * Shows wallet entries from a LinkedList of NotecaseVO records in rows from my_notecase_item, with
 * a holder kept in each row's tag. Each row shows the entry's content, its creation time as given,
 * and its amount formatted to two decimals with a leading plus for positive values.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.NotecaseVO;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class MyNotecaseListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private LinkedList<NotecaseVO> list;
	private String type;

	public MyNotecaseListAdapter(Context context, LinkedList<NotecaseVO> list, String type) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// There is no null check, so the list passed to the constructor must be non-null before
		// the adapter is first queried.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_notecase_item, null);
			holder = new ViewHolder();
			holder.contentText = (TextView) convertView
					.findViewById(R.id.contentText);
			holder.moneyText = (TextView) convertView.findViewById(R.id.moneyText);
			holder.createTimeText = (TextView) convertView.findViewById(R.id.createTimeText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NotecaseVO vo = (NotecaseVO) list.get(position);
		holder.contentText.setText(vo.getContent());
		// The "##0.00" pattern always keeps one integer digit and two decimals: 12.5 gives
		// "+12.50", 0.5 gives "+0.50", zero gives "0.00" with no sign, and -3 gives "-3.00", with
		// the minus added by DecimalFormat.
		if (vo.getMoney() > 0) {
			holder.moneyText.setText("+"+ new DecimalFormat("##0.00").format(vo.getMoney()));
		} else {
			holder.moneyText.setText(""+ new DecimalFormat("##0.00").format(vo.getMoney()));
		}
		holder.createTimeText.setText(vo.getCreateTime());

		return convertView;
	}

	class ViewHolder {
		TextView contentText, moneyText, createTimeText;
	}
}
