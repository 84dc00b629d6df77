/*
 * Lists service bases, each with a logo, a name and an address. getView caches the three views in
 * a ViewHolder and sets the two texts. It then passes the logo URL to the caller-supplied
 * BitmapUtils, with a query asking for an image sized to 80dp in pixels.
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
import com.bravinix.volunteer.pu.domain.ServiceBaseVO;
import com.bravinix.volunteer.pu.util.DensityUtil;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * 服务基地适配器
 *
 */
public class ServiceBaseAdapter extends BaseAdapter
{
    private Context context;

    private LinkedList<ServiceBaseVO> lists;

    private BitmapUtils bitmapUtils;

    //布局加载器
    private LayoutInflater mLayoutInflater;

    /**
     * BitmapUtils comes from the caller, so its cache and settings are shared with anything else
     * that uses the same instance.
     */
    public ServiceBaseAdapter(Context context, LinkedList<ServiceBaseVO> lists, BitmapUtils bitmapUtils)
    {
        this.context = context;

        this.lists = lists;

        this.bitmapUtils = bitmapUtils;

        this.mLayoutInflater = LayoutInflater.from(context);

    }


    @Override
    public int getCount()
    {
        if (lists != null) {
            return lists.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for a null list or a position at or past the end, instead of throwing.
        if (lists != null && position < getCount())
        {
            return lists.get(position);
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
        ViewHolder holder;

        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mLayoutInflater
                    .inflate(R.layout.service_base_item, null);

            //服务基地logo
            holder.baseLogoImg = (ImageView) convertView
                    .findViewById(R.id.baseLogoImg);

            //基地名称
            holder.baseNameTxt = (TextView) convertView
                    .findViewById(R.id.baseNameTxt);

            //地址
            holder.baseAddressTxt = (TextView) convertView
                    .findViewById(R.id.baseAddressTxt);

            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        Calendar calendar = Calendar.getInstance();

        int month = calendar.get(Calendar.MONTH);

        // The item is used without a null check because the list view only asks for positions
        // below getCount. For the logo, DensityUtil.dip2px converts 80dp to pixels for this
        // device. That one number is written as both the w and the h value of the query appended
        // to the logo URL.
        final ServiceBaseVO serviceBaseVO = (ServiceBaseVO) getItem(position);

        //基地名称
        holder.baseNameTxt.setText(serviceBaseVO.getName());

        //地址
        holder.baseAddressTxt.setText(serviceBaseVO.getAddress());

        //服务基地Logo
        bitmapUtils.display(holder.baseLogoImg,
                serviceBaseVO.getLogo() + "?imageView2/1/w/" + DensityUtil.dip2px(context, 80.0f) + "/h/" + DensityUtil.dip2px(context, 80.0f));

        return convertView;
    }

    class ViewHolder
    {
        //服务基地logo
        ImageView baseLogoImg;

        //基地名称
        TextView baseNameTxt;

        //基地地址
        TextView baseAddressTxt;


    }

}
