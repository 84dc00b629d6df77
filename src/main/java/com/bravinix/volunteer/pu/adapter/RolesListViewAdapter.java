/*
 * Lists RolesVO entries, with one cached TextView per row. Only roles whose user type is 2 display
 * their organization name; every other role's row keeps that view hidden.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.RolesVO;

import java.util.LinkedList;

public class RolesListViewAdapter extends BaseAdapter {

    private Context cxt;
    private LinkedList<RolesVO> list;
    private LayoutInflater inflater;

    public RolesListViewAdapter(Context cxt, LinkedList<RolesVO> list) {
        this.cxt = cxt;
        this.list = list;
        inflater = LayoutInflater.from(cxt);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getItem or getView.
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
            // Inflates through a fresh LayoutInflater.from(cxt) rather than the inflater field;
            // both are built from the same context.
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

        RolesVO rolesVO = (RolesVO) getItem(i);

        // Visibility is set in both branches, so a row recycled from a type-2 role does not leave
        // its organization name showing for another type.
        if (rolesVO.getUserType() == 2) {
            holder.orgNameTxt.setVisibility(View.VISIBLE);
            holder.orgNameTxt.setText(rolesVO.getOrgName());
        } else {
            holder.orgNameTxt.setVisibility(View.GONE);
        }

        return view;

    }

    class Holder {
        //组织名称
        TextView orgNameTxt;
    }
}
