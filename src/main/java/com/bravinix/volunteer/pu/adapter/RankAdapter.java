/*
 * Binds a mixed ranking list to ListView rows, where each RankInfo's type string picks which
 * RankVo fields fill the shared name, rank and time views: volunteer, organization or city.
 * getView inflates rank_item only when no recycled row is given and caches its views in a
 * ViewHolder stored as the row's tag. It then fills the row and asks needTitle whether the row
 * opens a new type group. needTitle compares each item's type with the previous item's, so the
 * list must already be grouped by type for each heading to appear once.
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
import com.bravinix.volunteer.pu.domain.RankInfo;

import java.util.LinkedList;

/**
 * 排行榜Item适配器
 *
 */
public class RankAdapter extends BaseAdapter {

    private Context cxt;
    private LinkedList<RankInfo> list;
    private BitmapUtils bitmapUtils;
    //布局加载器
    private LayoutInflater mLayoutInflater;

    /**
     * The list reference is kept, not copied, and it must be non-null because getCount and getItem
     * read it directly.
     */
    public RankAdapter(Context cxt, LinkedList<RankInfo> list) {
        this.cxt = cxt;
        this.list = list;
        bitmapUtils = new BitmapUtils(cxt);
        mLayoutInflater = LayoutInflater.from(cxt);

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
        // The position doubles as the id, so an id follows the row's place in the list rather than
        // the ranking entry itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A null view means nothing can be recycled; otherwise the holder stored in the tag is
        // reused, so findViewById runs only once per row view.
        if (view == null) {
            holder = new ViewHolder();
            //加载ListView的Item布局文件
            view = mLayoutInflater.inflate(R.layout.rank_item, null);

            //获取各个需要用到的控件
            holder.nameTxt = (TextView) view.findViewById(R.id.nameTxt);
            holder.rankTxt = (TextView) view.findViewById(R.id.rankTxt);
            holder.timeTxt = (TextView) view.findViewById(R.id.timeTxt);
            holder.sexImg = (ImageView) view.findViewById(R.id.sexImg);
            holder.currentTypeTxt = (TextView) view.findViewById(R.id.currentTypeTxt);
            holder.spanView = view.findViewById(R.id.spanView);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        RankInfo rankInfo = (RankInfo) getItem(i);

        holder.currentTypeTxt.setText(rankInfo.getCurrentType());

        //**************************************//
        //如果是志愿者排名
        //**************************************//
        if(rankInfo.getCurrentType().equals("志愿者排名"))
        {
            holder.nameTxt.setText(rankInfo.getRankVo().getMemName());
            holder.rankTxt.setText(rankInfo.getRankVo().getMemRank()+"");
            // Time is held in minutes and split into whole hours and leftover minutes. For
            // example, 135 gives 135/60 = 2 and 135%60 = 15, shown as 2小时15分钟.
            holder.timeTxt.setText(rankInfo.getRankVo().getMemTime()/60 + "小时"
                    + rankInfo.getRankVo().getMemTime()%60 +"分钟");

            holder.sexImg.setVisibility(View.VISIBLE);
            // Clearing the background first stops a recycled row from keeping the previous item's
            // icon. If the sex is neither 男 nor 女, the image stays visible but blank.
            holder.sexImg.setBackgroundResource(0);

            if(rankInfo.getRankVo().getSex().equals("男"))
            {
                holder.sexImg.setBackgroundResource(R.mipmap.icon_boy_logo);
            }

            if(rankInfo.getRankVo().getSex().equals("女"))
            {
                holder.sexImg.setBackgroundResource(R.mipmap.icon_girl_logo);
            }
        }

        //**************************************//
        //如果是志愿者组织排名
        //**************************************//
        if(rankInfo.getCurrentType().equals("志愿者组织排名"))
        {
            holder.nameTxt.setText(rankInfo.getRankVo().getOrgName());
            holder.rankTxt.setText(rankInfo.getRankVo().getOrgRank() + "");
            holder.timeTxt.setText(rankInfo.getRankVo().getOrgTime()/60 + "小时"
                    + rankInfo.getRankVo().getOrgTime()%60 + "分钟");

            // Organization and city rows have no sex icon, so the image is hidden here; only the
            // volunteer branch makes it visible again.
            holder.sexImg.setVisibility(View.GONE);
        }

        //**************************************//
        //如果是城市排名
        //**************************************//
        if(rankInfo.getCurrentType().equals("城市排名"))
        {
            holder.nameTxt.setText(rankInfo.getRankVo().getCityName());
            holder.rankTxt.setText(rankInfo.getRankVo().getCityRank() + "");
            holder.timeTxt.setText(rankInfo.getRankVo().getCityTime()/60 + "小时"
                    + rankInfo.getRankVo().getCityTime()%60 + "分钟");

            holder.sexImg.setVisibility(View.GONE);
        }

        //**************************************//
        //是否需要显示栏目
        //**************************************//
        if (needTitle(i)) {
            //显示排名类型
            holder.currentTypeTxt.setText(rankInfo.getCurrentType());
            holder.currentTypeTxt.setVisibility(View.VISIBLE);
            // The thin divider line is shown and hidden together with the type heading, so a group
            // always starts with both.
            holder.spanView.setVisibility(View.VISIBLE);
        } else {
            //隐藏
            holder.currentTypeTxt.setVisibility(View.GONE);
            holder.spanView.setVisibility(View.GONE);
        }

        return view;

    }

    /**
     * Returns true when the row starts a new type group. Position 0 always does and a negative
     * position never does; otherwise the item's type is compared with the previous item's. For
     * types A, A, B the results are true, false, true. A null item or a null type on either side
     * gives false, so that row shows no heading.
     */
    private boolean needTitle(int position) {
        //---------------------------------------
        //需要显示排名类型的情况
        //----------------------------------------
        if (position == 0) {
            //位置为0需要显示排名类型
            return true;
        }

        //传过来的值<0时，不显示排名类型
        if (position < 0) {
            return false;
        }

        RankInfo rankInfo = (RankInfo) this.getItem(position);  //当前的项
        RankInfo preRankInfo = (RankInfo) this.getItem(position - 1); //前一项

        if (rankInfo != null && preRankInfo != null) {
            String currentType = rankInfo.getCurrentType();
            String currentType2 = preRankInfo.getCurrentType();

            if (currentType2 != null && currentType != null) {
                if (currentType.equals(currentType2)) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    class ViewHolder {
        //排名类型
        TextView currentTypeTxt;
        //排名类型的细横线
        View spanView;
        //名称
        TextView nameTxt;
        //排名
        TextView rankTxt;
        //时间
        TextView timeTxt;
        //男女
        ImageView sexImg;

    }
}
