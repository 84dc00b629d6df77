/*
 * Feeds a list view with certificate history rows, one per entry of the given linked list, each
 * showing a 1-based rank, the entry's sn and the date part of its creation time. getView inflates
 * the row layout only when no recycled view is offered and keeps its three text views in a
 * ViewHolder stored as the view's tag, so later binds only reset the text.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.CertificateHisVO;

import java.util.LinkedList;

public class CertificateHistoryAdapter extends BaseAdapter {
    /**
     * Kept as the caller's own list, so the caller can add or remove entries and then call
     * notifyDataSetChanged to update the rows.
     */
    private LinkedList<CertificateHisVO> list;
    private LayoutInflater mLayoutInflater;


    public CertificateHistoryAdapter(Context cxt,LinkedList<CertificateHisVO> list){
        this.list = list;
        mLayoutInflater = LayoutInflater.from(cxt);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.certificate_history_item, null);
            holder.rankTxt = (TextView) convertView.findViewById(R.id.rankTxt);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
            holder.numberTxt = (TextView) convertView.findViewById(R.id.numberTxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CertificateHisVO vo = (CertificateHisVO)getItem(position);
        // Rank counts from 1, so position 0 shows "1"; the empty-string concatenation makes it a
        // String, so setText takes the text overload and not the resource-id one.
        holder.rankTxt.setText((position+1)+"");
        holder.numberTxt.setText(vo.getSn());
        // createTime must be non-null. When the trimmed time holds a space, only the text before
        // the first space is shown, so "D T" shows "D"; otherwise the raw value is shown.
        if(vo.getCreateTime().trim().contains(" ")){
            holder.timeTxt.setText(vo.getCreateTime().trim().split(" ")[0]);
        }else{
            holder.timeTxt.setText(vo.getCreateTime());
        }
        return convertView;
    }

    class ViewHolder{
        TextView rankTxt;
        TextView timeTxt;
        TextView numberTxt;
    }


}
