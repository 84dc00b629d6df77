/*
 * Binds a list of labels to rows that each hold a text view and a check box, taking each box's
 * state from a parallel Boolean array. The constructor also copies that array into a static
 * position-to-Boolean map, which every instance shares and which the static accessors hand out or
 * replace for other code. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseAdapter extends BaseAdapter{
    private Context context = null;
    private LayoutInflater inflater = null;
    private  ArrayList<String> list;
    /**
     * Indexed by the same positions as list; getView reads check[position], so the array needs at
     * least as many entries as list, and a null entry fails when it is unboxed.
     */
    private Boolean[] check;
    /**
     * Static, so a new adapter overwrites keys 0 to check.length-1 but leaves any higher keys put
     * there by an earlier, longer array.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();

    public ChooseAdapter(ArrayList<String> list,Boolean [] check,Context context){
        this.context = context;
        this.list = list;
        this.check = check;
        inflater = LayoutInflater.from(context);
        initDate();
    }
    private void initDate(){
        for(int i=0; i < check.length; i++) {
            getIsSelected().put(i, check[i]);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.choose_week_item, null);
            holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.cb = (CheckBox)convertView.findViewById(R.id.item_cb);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(list.get(position));
        // The box follows the array, not the isSelected map, so changes made only to the map do
        // not show in a rebound row.
        holder.cb.setChecked(check[position]);
        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ChooseAdapter.isSelected = isSelected;
    }

    public static class ViewHolder{
        TextView tv;
        /**
         * Public so that code holding a row's tag can reach its check box.
         */
        public CheckBox cb;
    }
}
