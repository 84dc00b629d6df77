/*
 * Binds projects to rows that show the name, the organization, a raise or no-raise icon, a
 * completion bar with percentage text, and a type icon loaded through the given BitmapUtils. The
 * constructor picks a padding from the screen width once. getView applies it to freshly inflated
 * rows, then fills every row from the ProjectVO at its position, caching child views in a Holder
 * tag.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.util.DensityUtil;

import java.text.NumberFormat;
import java.util.LinkedList;

import m.framework.utils.Utils;

public class ProjectListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;

    private LinkedList<ProjectVO> list;

    private BitmapUtils proBitmapUtils;

    private Context context;
    /**
     * Padding in pixels for the left, top and right edges of each row, chosen in the constructor.
     */
    private int pad = 0;

    public ProjectListAdapter(Context cxt, LinkedList<ProjectVO> list, BitmapUtils bitmapUtils) {
        this.list = list;
        // When Utils.getScreenWidth reports 720 or more, pad is Utils.dipToPx(cxt, 10); otherwise
        // it is Utils.dipToPx(cxt, 5).
        if (Utils.getScreenWidth(cxt) >= 720) {
            pad = Utils.dipToPx(cxt, 10);
        } else {
            pad = Utils.dipToPx(cxt, 5);
        }
        mLayoutInflater = LayoutInflater.from(cxt);
        this.proBitmapUtils = bitmapUtils;
        this.context = cxt;
    }

    class Holder {

        ImageView logoImg;
        TextView nameText;
        TextView orgNameText;
        ImageView moneyImg;
        ProgressBar finishProgressBar;
        TextView finishText;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.index_project_item, null);
            // Set only on inflation, since recycled rows already carry this padding; the bottom
            // edge stays 0.
            convertView.setPadding(pad, pad, pad, 0);
            holder.logoImg = (ImageView) convertView.findViewById(R.id.logoImg);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
            holder.orgNameText = (TextView) convertView.findViewById(R.id.orgNameText);
            holder.moneyImg = (ImageView) convertView.findViewById(R.id.moneyImg);
            holder.finishProgressBar = (ProgressBar) convertView.findViewById(R.id.finishProgressBar);
            holder.finishText = (TextView) convertView.findViewById(R.id.finishText);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ProjectVO item = (ProjectVO) getItem(position);
        holder.nameText.setText(item.getName());
        holder.orgNameText.setText(item.getOrgName());
        // Any positive money amount shows the raise icon; zero or negative shows the other one.
        if (item.getMoney() > 0) {
            holder.moneyImg.setImageResource(R.mipmap.icon_raise);
        } else {
            holder.moneyImg.setImageResource(R.mipmap.icon_not_raise);
        }
        // Completion is finished time over total time: 3 of 12 gives 0.25, a progress of 25 and
        // text such as 25% from the default-locale percent format. A finished time of 0 leaves it
        // at 0 without dividing.
        float finishPer = 0f;
        if (item.getFinshTime() != 0f) {
            finishPer = (float) item.getFinshTime() * 1 / (float) item.getAllTime();
        }
        NumberFormat nf = NumberFormat.getPercentInstance();
        holder.finishProgressBar.setProgress((int) (finishPer * 100));
        holder.finishText.setText(nf.format(finishPer));

        // Loads the type icon with a resize query whose width and height are both
        // DensityUtil.DipToPixels(context, 60).
        proBitmapUtils.display(holder.logoImg, item.getTypeIcon() + "?imageView2/2/w/" + DensityUtil.DipToPixels(context, 60) + "/h/" + DensityUtil.DipToPixels(context, 60));
        return convertView;
    }

}
