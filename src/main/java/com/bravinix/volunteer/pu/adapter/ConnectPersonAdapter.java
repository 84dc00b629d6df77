/*
 * Lists contact people as rows showing a name with a full-width colon and then a phone number, one
 * row per LinkManVO in the given list. The list must not be null, and rows read straight from it,
 * so the caller updates them by changing the list and notifying the adapter. Views are recycled
 * through a ViewHolder kept in each row's tag.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.LinkManVO;

import java.util.List;

public class ConnectPersonAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<LinkManVO> list ;

    public ConnectPersonAdapter(Context context,List<LinkManVO> list){
        this.inflater = LayoutInflater.from(context);
        this.list = list;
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
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.connect_person_set_item, null);
            holder.linkText = (TextView) convertView.findViewById(R.id.linkText);
            holder.phoneText = (TextView) convertView.findViewById(R.id.phoneText);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        LinkManVO vo = (LinkManVO)getItem(position);
        // The full-width colon is added here, so the two text views read "name：phone".
        holder.linkText.setText(vo.getPersion()+"：");
        holder.phoneText.setText(vo.getPhone());
        return convertView;
    }

    class ViewHolder{
        TextView linkText;
        TextView phoneText;
    }
}
