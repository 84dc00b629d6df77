/*
 * Shows the donation records of a donation activity, one DonateVO per row with a date, a number of
 * hours and the donor's real name. getView inflates sale_activity_detail_item only when no
 * recycled row is given and caches its three text views in a Holder tag.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.DonateVO;

import java.util.LinkedList;

/**
 * 捐赠活动详情
 *
 */
public class SaleActivityDatailAdapter extends BaseAdapter
{
    private Context context;

    private LinkedList<DonateVO> list;

    //布局加载器
    private LayoutInflater mLayoutInflater;

    /**
     * The list is kept by reference and may be null; getCount then returns 0, so getItem's null
     * return is never bound.
     */
    public SaleActivityDatailAdapter(Context context, LinkedList<DonateVO> list)
    {
        this.context = context;

        this.list = list;

        this.mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        if (list != null)
        {
            return list.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        if (list != null )
        {
            return list.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder;

        if (convertView == null)
        {
            holder = new Holder();
            convertView = mLayoutInflater
                    .inflate(R.layout.sale_activity_detail_item, null);

            holder.createTimeText = (TextView) convertView
                    .findViewById(R.id.createTimeText);

            holder.timeText = (TextView) convertView
                    .findViewById(R.id.timeText);

            holder.nameText = (TextView) convertView
                    .findViewById(R.id.nameText);

            convertView.setTag(holder);
        } else
        {
            holder = (Holder) convertView.getTag();
        }

        // The creation time is cut at spaces and only the first piece is shown, so a value like "D
        // T" displays as "D"; a value with no space is shown whole. The times value gets 小时
        // appended, so 3 shows as 3小时.
        final DonateVO donateVO = (DonateVO) getItem(position);

        //创建时间，只取日期部分
        holder.createTimeText.setText(donateVO.getCreateTime().split(" ")[0]);

        //时长
        holder.timeText.setText(String.valueOf(donateVO.getTimes()) + "小时");

        //姓名
        holder.nameText.setText(donateVO.getRealName());

        return convertView;
    }



    class Holder
    {
        //创建时间
        TextView createTimeText;

        //时长
        TextView timeText;

        //姓名
        TextView nameText;
    }

}
