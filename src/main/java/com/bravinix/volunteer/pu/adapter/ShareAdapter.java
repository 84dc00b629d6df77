/*
 * Supplies share targets to an AdapterView, where each ShareVO names a drawable and a label.
 * getView looks up the drawable by name each time a row is bound, falling back to a default icon.
 * It also forces each row's container to the height set through setItemHeight. That height starts
 * at 0, so setItemHeight must be called for rows to take up space.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.ShareVO;
import com.bravinix.volunteer.pu.util.IdentifierUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 分享功能的Adapter
 */

public class ShareAdapter extends BaseAdapter {

    /**
     * Declared as a raw List, but getView casts its elements to ShareVO; the constructor only
     * accepts a LinkedList<ShareVO>.
     */
    private List list;
    private Context cxt;

    /**
     * Height in pixels applied to every row's shareLinear layout params; it stays 0 until
     * setItemHeight is called.
     */
    private int mItemHeight = 0;

    //布局加载器
    private LayoutInflater mLayoutInflater;

    public ShareAdapter(Context cxt, LinkedList<ShareVO> list) {
        this.list = list;

        this.cxt = cxt;

        //获取LayoutInflater实例
        mLayoutInflater = LayoutInflater.from(cxt);

    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.share_item, null);

            //分享项目的Layout
            holder.shareLinear = (LinearLayout) convertView.findViewById(R.id.shareLinear);

            //分享项目的Img
            holder.shareImg = (ImageView) convertView.findViewById(R.id.shareImg);

            //分享项目目标名称
            holder.shareText = (TextView) convertView.findViewById(R.id.shareText);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        //设置Item的高度
        if (holder.shareLinear.getLayoutParams().height != mItemHeight) {
            // Applied on every bind, so rows created before a height change still pick up the new
            // height. The check skips the write when the height already matches.
            holder.shareLinear.getLayoutParams().height = mItemHeight;
        }

        //获取分享项目
        final ShareVO shareVO = (ShareVO) getItem(position);

        //设置项目图片
        int shareId = IdentifierUtil.getResId(cxt, "drawable", shareVO.getShareImgName());

        // A positive id means the drawable name was resolved. Otherwise icon_demo is shown, so a
        // recycled row never keeps another target's image.
        if(shareId > 0)
        {
            holder.shareImg.setImageResource(shareId);
        }
        else
        {
            holder.shareImg.setImageResource(R.mipmap.icon_demo);
        }

        //项目名称
        holder.shareText.setText(shareVO.getShareTextName());
        return convertView;

    }

    //设置Item的高度
    public void setItemHeight(int height) {
        // An unchanged height returns early to avoid a needless rebind. A new height calls
        // notifyDataSetChanged so visible rows are bound again and receive it.
        if (height == mItemHeight) {
            return;
        }
        mItemHeight = height;
        notifyDataSetChanged();
    }


    class Holder {

        //分享项目图片
        ImageView shareImg;

        //分享Layout
        LinearLayout shareLinear;

        //分享项目名称
        TextView shareText;
    }
}
