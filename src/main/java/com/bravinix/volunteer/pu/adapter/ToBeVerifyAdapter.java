/*
 * Lists pending applications for review, one row per ApplyVO, with a head image chosen by sex, the
 * nickname and the applicant's note. getView recycles rows through Volunteer_holder and hides or
 * shows the pass button by isAPPLY_MEMBER. A tap on pass casts the context to ToBeVerifyActivity2
 * and calls pass with the applicant and 2, so the adapter must be built by that activity.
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
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.ui.ToBeVerifyActivity2;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;

import java.util.LinkedList;

public class ToBeVerifyAdapter  extends BaseAdapter {

	private Context context_;
	private LinkedList<ApplyVO> listData;		//数据源
	/**
	 * Shared instance supplied by the caller and used to load head images from their URLs.
	 */
	private BitmapUtils bitmapUtils;			//提供网络请求的图片，注意不要重复创建对象
	/**
	 * Only the value 1 shows the pass button; any other value hides it on every row.
	 */
	private int isAPPLY_MEMBER;					//活动审核权限
	private TextViewAlertDialog refuseDialog;
	public ToBeVerifyAdapter(Context context,LinkedList<ApplyVO> listData,BitmapUtils bitmapUtils,int isAPPLY_MEMBER){
		this.context_=context;
		this.listData=listData;
		this.bitmapUtils=bitmapUtils;
		this.isAPPLY_MEMBER=isAPPLY_MEMBER;

	}
	/**
     * 组件类，便于提高view的加载效率
     */
	class Volunteer_holder{
		ImageView boyImg,girlImg;
		TextView memberName;
		TextView demoText;
		TextView passBtn;
	}
	
	@Override
	public int getCount() {
		return listData!=null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns 0 instead of an item when the list is null.
		return listData!=null ? listData.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Volunteer_holder volunteer_holder=null;
		if(convertView==null){
			volunteer_holder=new Volunteer_holder();
			convertView=LayoutInflater.from(context_).inflate(R.layout.verify_item, null);
			volunteer_holder.boyImg=(ImageView) convertView.findViewById(R.id.boyImg);
			volunteer_holder.girlImg=(ImageView) convertView.findViewById(R.id.girlImg);
			volunteer_holder.memberName=(TextView) convertView.findViewById(R.id.memberName);
			volunteer_holder.demoText=(TextView) convertView.findViewById(R.id.demoText);
			volunteer_holder.passBtn=(TextView) convertView.findViewById(R.id.passBtn);
			convertView.setTag(volunteer_holder);
		}else{
			volunteer_holder=(Volunteer_holder) convertView.getTag();
		}
		final ApplyVO applyVO=listData.get(position);
		// The listener is reset on each bind so a recycled row passes the applicant it now shows.
		volunteer_holder.passBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ToBeVerifyActivity2)context_).pass(applyVO,2);
			}
		});
		
		// With no sex given, the head image URL is loaded into boyImg, and only boyImg is
		// shown. "女" shows only girlImg; any other value shows only boyImg.
		if(applyVO.getSex()==null){
			volunteer_holder.boyImg.setVisibility(View.VISIBLE);
			volunteer_holder.girlImg.setVisibility(View.GONE);
			bitmapUtils.display(volunteer_holder.boyImg, applyVO.getHeadUrlm());
		}else if("女".equals(applyVO.getSex())){
			volunteer_holder.boyImg.setVisibility(View.GONE);
			volunteer_holder.girlImg.setVisibility(View.VISIBLE);
		}else{
			volunteer_holder.boyImg.setVisibility(View.VISIBLE);
			volunteer_holder.girlImg.setVisibility(View.GONE);
		}
		// Only the nickname is shown; the real name is not used here.
		String name=applyVO.getNickName();
		volunteer_holder.memberName.setText(name);
		volunteer_holder.demoText.setText(applyVO.getDemo()); 
		// GONE removes the button from layout, so its listener cannot fire for reviewers without
		// the permission.
		if(isAPPLY_MEMBER==1){
			volunteer_holder.passBtn.setVisibility(View.VISIBLE);
		}else{
			volunteer_holder.passBtn.setVisibility(View.GONE);
		}
		return convertView;
	}

	

}
