/*
 * Shows a timeline of footprint entries, each with an optional title, the activity name and a grid
 * of images. Entries that share an mTitle date form a group: needTitle compares an entry with the
 * one before it, and only the first entry of a group shows the day and month header. The image
 * grid gets a fresh GridViewAdapter on every bind, and tapping an image opens ImagePagerActivity
 * with the whole image list and the tapped index. Rows are recycled through a Holder stored in the
 * view's tag.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.FootPrintEntity;
import com.bravinix.volunteer.pu.ui.ImagePagerActivity;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.addpic.GridViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VolunteerInfoAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start ImagePagerActivity when an image is tapped.
     */
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<FootPrintEntity> listData;

    public VolunteerInfoAdapter(Context context, List<FootPrintEntity> listData, BitmapUtils bitmapUtils) {
        super();
        this.context = context;
        this.listData = listData;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (listData != null && position < getCount()) {
            return listData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Holder {
        LinearLayout dividerLinear;
        LinearLayout titleLinear;
        TextView dayTxt;
        TextView monthTxt;
        TextView actNameTxt;
        TextView titleTxt;
        LinearLayout gridLinear;
        GridView gridView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.volunteer_info_item, null);
            holder.dividerLinear = (LinearLayout) convertView.findViewById(R.id.dividerLinear);
            holder.titleLinear = (LinearLayout) convertView.findViewById(R.id.titleLinear);
            holder.dayTxt = (TextView) convertView.findViewById(R.id.dayTxt);
            holder.monthTxt = (TextView) convertView.findViewById(R.id.monthTxt);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
            holder.gridLinear = (LinearLayout) convertView.findViewById(R.id.gridLinear);
            holder.gridView = (GridView) convertView.findViewById(R.id.gridView);
            holder.actNameTxt = (TextView) convertView.findViewById(R.id.actNameTxt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Within getCount this is never null, but getmContent() must be non-null for every entry.
        FootPrintEntity footPrintEntity = (FootPrintEntity) getItem(position);
        // The title row is shown only when the title is neither empty nor null; otherwise it is
        // removed from layout.
        if ((!"".equals(footPrintEntity.getmContent().getTitle())) && (footPrintEntity.getmContent().getTitle() != null)) {
            holder.titleTxt.setVisibility(View.VISIBLE);
            holder.titleTxt.setText(footPrintEntity.getmContent().getTitle());
        } else {
            holder.titleTxt.setVisibility(View.GONE);
        }
        holder.actNameTxt.setText(" " + footPrintEntity.getmContent().getActName());
        // This first divider setting is overwritten below in both needTitle branches.
        if (position == 0) {
            holder.dividerLinear.setVisibility(View.GONE);
        } else {
            holder.dividerLinear.setVisibility(View.VISIBLE);
        }

        // The header date text is handed to DateUtil for a Chinese month label and a day string.
        if (needTitle(position)) {
            String dateStrCN = footPrintEntity.getmTitle();

            String monthCN = " " + DateUtil.getMonthCN(dateStrCN);
            String day = DateUtil.getDay(dateStrCN);
            holder.dayTxt.setText(day);
            holder.monthTxt.setText(monthCN);
            holder.titleLinear.setVisibility(View.VISIBLE);

            // The divider ends up visible only on the first entry of a group that is not at the
            // top of the list.
            if (position == 0) {
                holder.dividerLinear.setVisibility(View.GONE);
            } else {
                holder.dividerLinear.setVisibility(View.VISIBLE);
            }
        } else {
            // Entries inside a group hide both the header and the divider so they join the entry
            // above.
            holder.titleLinear.setVisibility(View.GONE);
            holder.dividerLinear.setVisibility(View.GONE);
        }
        // Image paths are separated by ";", so "a.jpg;b.jpg" fills a two-cell grid; null or blank
        // text hides the grid.
        String contentStr = footPrintEntity.getmContent().getImg();
        if (contentStr != null && !"".equals(contentStr.trim())) {
            String[] arrayCommit = contentStr.trim().split(";");
            holder.gridLinear.setVisibility(View.VISIBLE);
            // A final list lets the click listener pass the same paths the grid shows.
            final ArrayList<String> mList = new ArrayList<String>();
            mList.addAll(Arrays.asList(arrayCommit));

            // A new GridViewAdapter is set on every bind, with mode 1, so a recycled grid never
            // keeps the previous entry's images.
            holder.gridView.setAdapter(new GridViewAdapter(
                    context, mList, 1));

            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    // NEW_TASK lets the start succeed even when the adapter's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("type", 1);
                    intent.putExtra("images", mList);
                    intent.putExtra("image_index", position);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.gridLinear.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Example: titles A, A, B give true at position 0, false at 1 and true at 2; a missing item or
     * a null title on either side also gives false.
     */
    private boolean needTitle(int position) {
        if (position == 0) {
            return true;
        }

        if (position < 0) {
            return false;
        }
        // getItem returns null past the end, which the check below turns into false.
        FootPrintEntity item = (FootPrintEntity) getItem(position);
        FootPrintEntity preItem = (FootPrintEntity) getItem(position - 1);

        if (item == null || preItem == null) {
            return false;
        }

        String nowTitle = item.getmTitle();
        String prevTitle = preItem.getmTitle();
        if (prevTitle == null || nowTitle == null) {
            return false;
        }
        return !nowTitle.equals(prevTitle);
    }
}
