/*
 * Binds organization-star entries to rows that show the organization's name and logo and a month
 * label, with a month header at the start of each run of entries that share a month. getView
 * inflates a row once, caches its child views in a ViewHolder tag, and fills it from the item at
 * the position. It then asks needTitle whether to show the header, which compares this item's
 * month string with the previous item's.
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

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.OrgStarInfo;
import com.bravinix.volunteer.pu.util.DensityUtil;

import java.util.ArrayList;

public class OrganizationStarAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private ArrayList<OrgStarInfo> lists;


    /**
     * Image loader from the caller; getView passes it each row's logo view and URL.
     */
    private BitmapUtils bitmapUtils;

    public OrganizationStarAdapter(Context context, ArrayList<OrgStarInfo> lists, BitmapUtils bitmapUtils) {
        this.context = context;
        this.lists = lists;
        this.bitmapUtils = bitmapUtils;

        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Cached as the row's tag, so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        ImageView orgStarImg;
        TextView orgStarNameTxt;
        TextView orgStarInfoTxt;
        TextView orgStarTimeTxt;
        LinearLayout currentMonthOrgLin;
        TextView dateTxt;
    }

    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        }
        return 0;
    }


    @Override
    public Object getItem(int position) {
        // Positions at or past getCount give null rather than an exception.
        if (lists != null && position < getCount()) {
            return lists.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.volunteer_org_item, null);
            holder.orgStarImg = (ImageView) convertView.findViewById(R.id.orgStarImg);
            holder.orgStarNameTxt = (TextView) convertView.findViewById(R.id.orgStarNameTxt);
            holder.orgStarInfoTxt = (TextView) convertView.findViewById(R.id.orgStarInfoTxt);
            holder.orgStarTimeTxt = (TextView) convertView.findViewById(R.id.orgStarTimeTxt);
            holder.currentMonthOrgLin = (LinearLayout) convertView.findViewById(R.id.currentMonthOrgLin);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrgStarInfo orgStarInfo = (OrgStarInfo) getItem(position);

        // Takes the second dash-separated part of the month string and drops one leading zero, so
        // "03" becomes "3" while "11" stays "11"; the result feeds the two month labels below.
        String currentMonth = orgStarInfo.getCurrentMonth().split("-")[1];

        if(currentMonth.substring(0,1).equals("0")){

            currentMonth = String.valueOf(currentMonth.substring(1,2));
        }

        holder.dateTxt.setText(orgStarInfo.getCurrentMonth());
        holder.orgStarNameTxt.setText(orgStarInfo.getOrgVO().getName());
        holder.orgStarInfoTxt.setText(currentMonth + "月志愿组织之星");
        holder.orgStarTimeTxt.setText(currentMonth + "月");

        // Requests the logo with a resize query whose width and height are both
        // DensityUtil.dip2px(context, 80).
        bitmapUtils.display(holder.orgStarImg, orgStarInfo.getOrgVO().getLogo() + "?imageView2/1/w/" + DensityUtil.dip2px(context, 80) + "/h/" + DensityUtil.dip2px(context, 80));
        // Header visibility is set on every bind because a recycled row may still carry the
        // previous row's header state.
        if (needTitle(position)) {
            holder.dateTxt.setText(orgStarInfo.getCurrentMonth());
            holder.currentMonthOrgLin.setVisibility(View.VISIBLE);
        } else {
            holder.currentMonthOrgLin.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Shows a header at position 0 and wherever the month differs from the item before it; for
     * months A, A, B headers appear at 0 and 2. A null item or month gives no header.
     */
    private boolean needTitle(int position) {
        if (position == 0)
            return true;
        if (position < 0)
            return false;
        OrgStarInfo cats = (OrgStarInfo) getItem(position);
        OrgStarInfo nextCats = (OrgStarInfo) getItem(position - 1);
        if (cats != null && nextCats != null) {
            String catalog = cats.getCurrentMonth();
            String nextCatalog = nextCats.getCurrentMonth();

            if (nextCatalog == null || catalog == null)
                return false;
            return !catalog.equals(nextCatalog);
        }
        return false;
    }
}
