/*
 * Lists ActivityVO entries by name. It reuses the roles dialog row layout and its orgNameTxt view
 * to hold the activity name. Each row view is inflated only when none is recycled, and its text
 * view is cached in a Holder tag.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.ActivityVO;

import java.util.LinkedList;

public class ScanListViewAdapter extends BaseAdapter {

    private Context cxt;
    private LinkedList<ActivityVO> list;
    private LayoutInflater inflater;

    public ScanListViewAdapter(Context cxt, LinkedList<ActivityVO> list) {
        this.cxt = cxt;
        this.list = list;
        inflater = LayoutInflater.from(cxt);
    }

    @Override
    public int getCount() {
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
            // The layout is shared with the roles list, so changes to roles_dialog_item affect
            // both lists.
            view = LayoutInflater.from(cxt).inflate(R.layout.roles_dialog_item, null);

            //---------------------------------------
            //创建一个ViewHolder设置Tag
            holder = new Holder();
            //对控件的初始化
            holder.orgNameTxt = (TextView) view.findViewById(R.id.orgNameTxt);

            //设置Tag
            view.setTag(holder);
        } else {
            ////---------------------------------------------
            //使用已经创建好的holder
            holder = (Holder) view.getTag();
        }

        ActivityVO activityVO = (ActivityVO) getItem(i);

        // Unlike the roles list, this adapter never hides the text view, so its visibility stays
        // as the layout sets it.
        holder.orgNameTxt.setText(activityVO.getName());

        return view;
    }

    class Holder {
        //活动名称
        TextView orgNameTxt;
    }
}
