/*
 * Shows scan records, one ScanVO per row with the user's name, the volunteer time and a warning
 * text. getView inflates scan_record_item only when no recycled row is given and caches the three
 * text views in a Holder tag.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.ScanVO;
import com.bravinix.volunteer.pu.util.DateUtil;

import java.util.LinkedList;

public class ScanRecordListViewAdapter extends BaseAdapter {

    private Context cxt;
    private LinkedList<ScanVO> list;
    private LayoutInflater inflater;

    public ScanRecordListViewAdapter(Context cxt, LinkedList<ScanVO> list) {
        this.cxt = cxt;
        this.list = list;
        inflater = LayoutInflater.from(cxt);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem's null return is never reached through getView.
        if (list != null) {
            return list.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (list != null) {
            return list.get(i);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder holder;

        if (view == null) {
            view = LayoutInflater.from(cxt).inflate(R.layout.scan_record_item, null);

            //---------------------------------------
            //创建一个ViewHolder设置Tag
            holder = new Holder();
            //对控件的初始化
            holder.userName = (TextView) view.findViewById(R.id.userName);
            holder.volTime = (TextView) view.findViewById(R.id.volTime);
            holder.warnInfo = (TextView) view.findViewById(R.id.warnInfo);

            //设置Tag
            view.setTag(holder);
        } else {
            ////---------------------------------------------
            //使用已经创建好的holder
            holder = (Holder) view.getTag();
        }

        ScanVO scanVO = (ScanVO) getItem(i);

        // The name is prefixed with two spaces. The volunteer time goes through
        // DateUtil.minByHour2, the same formatter the record list uses for its times.
        holder.userName.setText("  " + scanVO.getUserName());
        holder.volTime.setText(DateUtil.minByHour2(scanVO.getVolunteerTime()));
        // All three texts are rewritten on every bind, so a recycled row never keeps an earlier
        // record's values.
        holder.warnInfo.setText(scanVO.getWarnInfo());


        return view;
    }

    class Holder {
        //用户名称
        TextView userName;
        //志愿时长
        TextView volTime;
        //警告信息
        TextView warnInfo;
    }
}
