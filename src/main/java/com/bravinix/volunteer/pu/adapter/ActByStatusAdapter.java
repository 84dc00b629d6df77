/*
 * Feeds a list view with activity rows from a LinkedList of ActivityVoEntity, grouping the rows
 * under type headers. getView reuses rows through ViewHolder. It fills each row's name, address,
 * date label and sign-up count from the entity's getActVo(). It asks needTitle whether the row
 * starts a new type group by comparing the row with the item just before it. getCount and getItem
 * read the list on every call, so it must be non-null, and items of one type must sit next to each
 * other or a type's header repeats.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.domain.ActivityVoEntity;

import java.util.LinkedList;

public class ActByStatusAdapter extends BaseAdapter{
	
	private LinkedList<ActivityVoEntity> list;
	private Context cxt;
	private LayoutInflater mLayoutInflater;
	private BitmapUtils bitmapUtils;
	
	public ActByStatusAdapter(Context cxt , LinkedList<ActivityVoEntity> list){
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
	public Object getItem(int item) {
		return list.get(item);
	}
	@Override
	public long getItemId(int id) {
		return id;
	}
	/**
	 * Returns true for the first row and for any later row whose current type differs from the
	 * previous row's. A null entry or a null type on either side gives false. For types A, A, B
	 * the headers show at positions 0 and 2 only.
	 */
	private boolean needTitle(int position){
		if (position == 0) {
			return true;
		}
		if(position<0){				
			return false;
		}
		ActivityVoEntity alloy = (ActivityVoEntity) getItem(position);
		ActivityVoEntity passAlloy = (ActivityVoEntity) getItem(position - 1);
		if(alloy == null||passAlloy == null)
			return false;
		String itemText = alloy.getCurrentType();
		String previousText = passAlloy.getCurrentType();
		if (previousText == null || itemText == null)
			return false;
		return !(itemText.equals(previousText));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.activity_by_status_item, null);
			viewHolder.activities_address = (TextView)convertView.findViewById(R.id.activities_address);
			viewHolder.activities_name = (TextView)convertView.findViewById(R.id.activities_name);
			viewHolder.activities_time = (TextView)convertView.findViewById(R.id.activities_time);
			viewHolder.commentTypeLin = (LinearLayout)convertView.findViewById(R.id.commentTypeLin);
			viewHolder.commentTypeTxt = (TextView)convertView.findViewById(R.id.commentTypeTxt);
			viewHolder.timeLin = (LinearLayout)convertView.findViewById(R.id.timeLin);
			viewHolder.signCountTxt = (TextView)convertView.findViewById(R.id.signCountTxt);
			viewHolder.currentTypeTxt = (TextView)convertView.findViewById(R.id.currentTypeTxt);
			viewHolder.currentTypeLin = (LinearLayout)convertView.findViewById(R.id.currentTypeLin);
			viewHolder.spanView = convertView.findViewById(R.id.spanView);
			viewHolder.actCityTxt = (TextView)convertView.findViewById(R.id.actCityTxt);
			viewHolder.actOrgTxt = (TextView)convertView.findViewById(R.id.actOrgTxt);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();

		}
		
		ActivityVoEntity vo = (ActivityVoEntity)getItem(position);
		viewHolder.currentTypeTxt.setText(vo.getCurrentType());
		// Comparing from the literal means a null type takes the else branch and shows the city
		// badge instead of the organisation badge.
		if("组织活动".equals(vo.getCurrentType())){//组织活动
			viewHolder.actOrgTxt.setVisibility(View.VISIBLE);
			viewHolder.actCityTxt.setVisibility(View.GONE);
		}else{
			viewHolder.actOrgTxt.setVisibility(View.GONE);
			viewHolder.actCityTxt.setVisibility(View.VISIBLE);
		}
		
		viewHolder.activities_address.setText(vo.getActVo().getAddress());
		viewHolder.activities_name.setText(vo.getActVo().getName());
		// Parts 1 and 2 of each dash-split day are read as month and day, so both start and end
		// days need at least three dash-separated parts. The first part is never compared.
		String[] splitStart =vo.getActVo().getStartDay().trim().split("-");
		String[] splitEnd =vo.getActVo().getEndDay().trim().split("-");
		// Equal month and day give a single MM月DD日 label; otherwise start and end are joined as
		// MM月DD日--MM月DD日.
		if(splitStart[1].equals(splitEnd[1])&&splitStart[2].equals(splitEnd[2])){
			viewHolder.activities_time .setText(splitStart[1]+"月"+splitStart[2]+"日");
		}else
			viewHolder.activities_time .setText(splitStart[1]+"月"+splitStart[2]+"日"+"--"+splitEnd[1]+"月"+splitEnd[2]+"日");
		// With a scene count above zero, the HTML-encoded name is followed by an inline img tag
		// that Html.fromHtml resolves through VolunteerApplication.imageGetter. Encoding keeps any
		// markup inside the name as literal text.
		if(vo.getActVo().getScenes()>0){//有现场照片
			viewHolder.activities_name.setText(Html.fromHtml(TextUtils.htmlEncode(String.valueOf(vo.getActVo().getName()))+" <img src=\"2131624215\">", VolunteerApplication.imageGetter, null));
		}else
			viewHolder.activities_name.setText(Html.fromHtml(TextUtils.htmlEncode(vo.getActVo().getName())));
		// Appending an empty string turns the int count into text. Passing the bare int to setText
		// would be read as a resource id.
		viewHolder.signCountTxt.setText(vo.getActVo().getSignCount()+""); //报名人数
		
		// Both branches set visibility because a reused row keeps the header state of the item it
		// showed last.
		if(needTitle(position)){//需要显示类型
			viewHolder.currentTypeTxt.setText(vo.getCurrentType());
			viewHolder.currentTypeLin.setVisibility(View.VISIBLE);
			viewHolder.spanView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.currentTypeLin.setVisibility(View.GONE);
			viewHolder.spanView.setVisibility(View.GONE);
		}
		
		return convertView;
		
	}
	
	
	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder
    {			
		TextView activities_name;//活动名称
		TextView activities_address;//活动地址
		TextView activities_time;//活动时间
		LinearLayout commentTypeLin;//评论信息布局
		TextView commentTypeTxt;//评论内容
		LinearLayout timeLin;//人数  时间布局
		TextView signCountTxt;//活动报名人数
		TextView currentTypeTxt;//活动类型
		LinearLayout currentTypeLin;//活动类型布局
		View spanView;
		TextView actCityTxt;//同城标志
		TextView actOrgTxt;//组织标志
    }

}
