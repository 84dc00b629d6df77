/*
 * Shows volunteer record entries in a ListView, grouped under the title each entry returns from
 * getTitle. getView fills a cached Holder with the nickname, a boy or girl icon, the formatted
 * volunteer time and the recorder's name. needTitle then decides whether the title view is visible
 * by comparing the entry's title with the previous entry's. Entries that share a title must be
 * adjacent for that title to show once, above the first entry of its run.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.RecodeVOItemEntity;
import com.bravinix.volunteer.pu.util.DateUtil;

import java.util.List;

/**
 * 志愿者记录适配器
 *
 *
 */
public class RecordListviewAdapter extends BaseAdapter {

    private Context context;

    private List<RecodeVOItemEntity> listData;

    private BitmapUtils bitmapUtils;

    //布局加载器
    private LayoutInflater mLayoutInflater;

    /**
     * The list is kept by reference and may be null, in which case getCount reports 0 and the list
     * shows nothing.
     */
    public RecordListviewAdapter(Context context,
                                 List<RecodeVOItemEntity> list, BitmapUtils bitmapUtils)
    {
        this.context = context;

        this.listData = list;

        this.bitmapUtils = bitmapUtils;

        this.mLayoutInflater = LayoutInflater.from(context);

    }


    @Override
    public int getCount()
    {
        if (listData != null)
        {
            return listData.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for a null list or for a position at or past the end. needTitle only passes
        // positions of 0 or more, because it handles position 0 before asking for position - 1.
        if (listData != null && position < getCount())
        {
            return listData.get(position);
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
                    .inflate(R.layout.record_item, null);

            holder.recordTime = (TextView) convertView
                    .findViewById(R.id.recordTime);
            holder.nickName = (TextView) convertView
                    .findViewById(R.id.nickName);
            holder.volunteerTime = (TextView) convertView
                    .findViewById(R.id.volunteerTime);

            holder.boyImg = (ImageView) convertView
                    .findViewById(R.id.boyImg);
            holder.girlImg = (ImageView) convertView
                    .findViewById(R.id.girlImg);
            holder.recordMemberName = (TextView) convertView
                    .findViewById(R.id.recordMemberName);

            convertView.setTag(holder);
        } else
        {
            holder = (Holder) convertView.getTag();
        }

        // The entry is used without a null check. The list view only asks for positions below
        // getCount, so getItem returns a real entry here.
        final RecodeVOItemEntity recodeVOItemEntity = (RecodeVOItemEntity) getItem(position);


        //--------------------------------
        // 数据绑定
        //---------------------------------
        holder.recordTime.setText(recodeVOItemEntity.getTitle());

        //昵称
        holder.nickName.setText(recodeVOItemEntity.getContent().getNickName());

        //性别图片的显示与隐藏
        if(recodeVOItemEntity.getContent().getSex().equals("男"))
        {
            // Any sex value other than 男, including an empty one, shows the girl icon. Both
            // visibilities are set every time, so a recycled row never shows both icons.
            holder.boyImg.setVisibility(View.VISIBLE);
            holder.girlImg.setVisibility(View.GONE);
        }

        else
        {
            holder.boyImg.setVisibility(View.GONE);
            holder.girlImg.setVisibility(View.VISIBLE);
        }

        //时间
        holder.volunteerTime.setText(" " + DateUtil.minByHour2(recodeVOItemEntity.getContent().getTimes()));

        holder.recordMemberName.setText(recodeVOItemEntity.getContent().getRecordMemberName());

        //*************************************************
        //是否需要显示标题
        if (needTitle(position))
        {
            // The title text was already bound above; this branch only needs to make it visible.
            holder.recordTime.setText(recodeVOItemEntity.getTitle());
            holder.recordTime.setVisibility(View.VISIBLE);
        }
        else
        {
            //*******************************************
            //隐藏
            holder.recordTime.setVisibility(View.GONE);
        }
        //*************************************************

        return convertView;
    }

    /**
     * Compares titles: for titles T1, T1, T2 the results are true, false, true. A missing entry or
     * a null title on either side gives false, so that row shows no title.
     */
    private boolean needTitle(int position)
    {
        //---------------------------------------
        //需要显示标题的情况
        //----------------------------------------
        if (position == 0)
        {
            //位置为0需要显示标题
            return true;
        }

        //传过来的值<0时，不显示标题
        if (position < 0)
        {
            return false;
        }
        //获取两个item中的标题
        //当且仅当两个标题不相等时，才显示Title
        //------------------------------------------------------

        RecodeVOItemEntity currentData = (RecodeVOItemEntity) this.getItem(position);  //当前的项
        RecodeVOItemEntity preData = (RecodeVOItemEntity) this.getItem(position - 1); //前一项

        if (currentData != null && preData != null)
        {
            //当前的项的标题
            String currentTitle = currentData.getTitle();

            //前一项的标题
            String preTitle = preData.getTitle();

            //当前的项的标题与前一项的标题不一样，则需要显示出来
            if (preTitle != null && currentTitle != null)
            {
                if (currentTitle.equals(preTitle)) {
                    //标题相等
                    return false;
                } else {
                    //标题不相等
                    return true;
                }
            }

        }

        return false;
    }


    class Holder
    {
        //日期
        TextView recordTime;

        //昵称
        TextView nickName;

        //时长
        TextView volunteerTime;
        /**
         * After binding, exactly one of these two icons is visible.
         */
        ImageView boyImg;
        ImageView girlImg;
        //记录人
        TextView recordMemberName;

    }

}
