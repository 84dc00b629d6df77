/*
 * Lists skills by name, with a check mark shown when a skill's isClick flag is set. The selection
 * state lives in each SkillVO rather than in the row view, so each bind redraws the mark from the
 * data.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.SkillVO;

import java.util.LinkedList;

/**
 * 技能列表的Adapter
 */

public class SkillAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private Context cxt;

    private LinkedList<SkillVO> list;

    public SkillAdapter(Context cxt, LinkedList<SkillVO> list) {
        inflater = LayoutInflater.from(cxt);

        this.cxt = cxt;

        this.list = list;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, because its size and elements are
        // read without a check.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.skill_item, null);

            holder = new ViewHolder();

            //技能名称
            holder.skillName = (TextView) view.findViewById(R.id.skillName);

            //是否选中
            holder.checkImg = (ImageView) view.findViewById(R.id.checkImg);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Reads the list directly rather than through getItem; the result is the same element.
        SkillVO skillVO = list.get(i);

        holder.skillName.setText(skillVO.getName());

        // Both visibilities are set, so a row recycled from a selected skill does not keep its
        // mark. A changed flag shows only when the row is bound again.
        if (skillVO.isClick()) {
            holder.checkImg.setVisibility(View.VISIBLE);
        } else {
            holder.checkImg.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {

        TextView skillName;
        ImageView checkImg;
    }
}
