package com.bravinix.volunteer.pu.adapter;

import android.content.Context;

import com.bravinix.volunteer.pu.domain.SkillVO;

import java.util.LinkedList;

/**
 * 单选列表的Adapter (活动类型、民族、学历...): the rows of SkillAdapter, the check mark following
 * isClick(). The screens using it return the tapped entry at once.
 */
public class SkillSingleClickAdapter extends SkillAdapter {

    public SkillSingleClickAdapter(Context cxt, LinkedList<SkillVO> list) {
        super(cxt, list);
    }
}
