/*
 * Feeds one list from a mixed LinkedList<Object> whose element type depends on the host: under
 * ProjectSetActivity it holds ProjectVO and uses the item layout, otherwise it holds TagVO and
 * uses tag_set_item with a check mark. getView picks the layout and the cast by the same
 * instanceof test on cxt. Because cxt is fixed per adapter, a recycled view always has the holder
 * shape that branch expects.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.domain.TagVO;
import com.bravinix.volunteer.pu.ui.ProjectSetActivity;

import java.util.LinkedList;

public class TagSetAdapter extends BaseAdapter
{	
	
	private LayoutInflater inflater;
	private Context cxt;
	private LinkedList<Object> list;
	
	public TagSetAdapter(Context cxt,LinkedList<Object> list){
		this.cxt=cxt;
		this.list=list;
		inflater=LayoutInflater.from(cxt);
	}
	
	public int getCount()
	{
		// The list must be non-null; unlike the other adapters there is no null guard here.
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	class ViewHolder
	{
		ImageView checkImg;
		TextView nameText;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vHodler = null;
		if (convertView == null)
		{
			vHodler = new ViewHolder();
			// Only the tag layout binds checkImg, so the ProjectSetActivity branch below must
			// never touch it.
			if( cxt instanceof ProjectSetActivity){
				convertView=inflater.inflate(R.layout.item, null);
				vHodler.nameText=(TextView) convertView.findViewById(R.id.vip_friend_item_name);
			}else {
				convertView = inflater.inflate(R.layout.tag_set_item, null);
				vHodler.nameText = (TextView) convertView.findViewById(R.id.nameText);
				vHodler.checkImg = (ImageView) convertView.findViewById(R.id.checkImg);
			}
			convertView.setTag(vHodler);
		} else
		{
			vHodler = (ViewHolder) convertView.getTag();
		}
		if( cxt instanceof ProjectSetActivity){
			ProjectVO  vo=(ProjectVO) list.get(position);
			vHodler.nameText.setText(vo.getName());
		}else{
			TagVO tagVO = ((TagVO) list.get(position));
			vHodler.nameText.setText(tagVO.getName());
			// The check mark follows the tag's click flag; INVISIBLE rather than GONE keeps its
			// space, so names stay aligned whether checked or not.
			if(tagVO.isClick())
			{
				vHodler.checkImg.setVisibility(View.VISIBLE);
			}else{
				vHodler.checkImg.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	
}
