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
 * 单选列表的Adapter (活动类型、民族、学历...): one skill_item row per entry, the check mark
 * following isClick(). The screens using it return the tapped entry at once.
 */
public class SkillSingleClickAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private LinkedList<SkillVO> list;

    /**
     * The list is kept by reference and must not be null.
     */
    public SkillSingleClickAdapter(Context cxt, LinkedList<SkillVO> list) {
        inflater = LayoutInflater.from(cxt);

        this.list = list;
    }

    @Override
    public int getCount() {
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

            //名称
            holder.skillName = (TextView) view.findViewById(R.id.skillName);

            //是否选中
            holder.checkImg = (ImageView) view.findViewById(R.id.checkImg);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SkillVO skillVO = list.get(i);

        holder.skillName.setText(skillVO.getName());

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
