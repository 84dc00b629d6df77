/*
 * Lists members with an on/off button that turns each member's temporary status on or off through
 * TemporaryActivity. On each bind, userType sets the button's starting background. A click reads
 * the current background and, when it is btn_on, asks the activity to post 0, otherwise 1, both
 * with the member id and row position. The button is flipped right after the request is made, so
 * the drawable, not userType, holds the on/off state between binds.
 */
package com.bravinix.volunteer.pu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.ui.TemporaryActivity;

import java.util.LinkedList;

public class TemporaryListAdapter extends BaseAdapter {

	//数据源
	private LinkedList<ApplyVO> lists;
	private Context cxt;
	
	public TemporaryListAdapter(Context cxt,LinkedList<ApplyVO> lists){
		this.cxt=cxt;
		this.lists=lists;
	}
	@Override
	public int getCount() {
		return lists!=null?lists.size():0;
	}

	@Override
	public Object getItem(int position) {
		return lists!=null?lists.get(position):0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder{
		TextView memberName;
		Button memberTemporary;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(cxt).inflate(R.layout.temporary_recode_list_item, null);
			// Padding is applied only when a row is first inflated; recycled rows keep it from
			// then on.
			convertView.setPadding(10, 10, 10, 10);
			holder=new Holder();
			holder.memberName=(TextView) convertView.findViewById(R.id.memberName);
			holder.memberTemporary=(Button) convertView.findViewById(R.id.memberTemporary);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// The holder is already taken from convertView before this null check, so a null item
		// returns no view even though one was prepared.
		final ApplyVO applyVO=lists.get(position);
		if(applyVO==null){
			return null;
		}
		// A real name that is null, empty or "-" falls back to the nickname; for example realName
		// "-" with nickName "Sam" shows "Sam".
		if((applyVO.getRealName()==null)||"".equals(applyVO.getRealName())||"-".equals(applyVO.getRealName())){
			holder.memberName.setText(applyVO.getNickName());
		}else{
			holder.memberName.setText(applyVO.getRealName());
		}
		// userType 1 or 2 shows the on state and 0 shows the off state. Any other value also shows
		// the off state.
		if((applyVO.getUserType()==1)||(applyVO.getUserType()==2)){
			holder.memberTemporary.setBackgroundResource(R.drawable.btn_on);
			holder.memberTemporary.setClickable(true);
		}else{
			holder.memberTemporary.setBackgroundResource(R.drawable.btn_off);
			holder.memberTemporary.setClickable(true);
		}
		// A final copy of the holder lets the click listener read and change this row's button.
		final Holder holderRef=holder;
		
		holderRef.memberTemporary.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The on/off decision compares the background's constant state with that of
				// btn_on, so repeated clicks keep toggling without a rebind; the drawable changes
				// whatever the outcome of the request.
				if(holderRef.memberTemporary.getBackground().getConstantState()==cxt.getResources().getDrawable(R.drawable.btn_on).getConstantState()){
					// 停用
					System.out.println("applyVO.getUserType()=11==>>"+applyVO.getUserType()+"  applyVO.getMemberId()--->"+applyVO.getMemberId());
					stopTemporary(applyVO.getMemberId(), position, holderRef);
					holderRef.memberTemporary.setBackgroundResource(R.drawable.btn_off);
				}else{
					// 启用
					System.out.println("applyVO.getUserType()=00==>>"+applyVO.getUserType()+"  applyVO.getMemberId()--->"+applyVO.getMemberId());
					setTemporary(applyVO.getMemberId(), position, holderRef);
					holderRef.memberTemporary.setBackgroundResource(R.drawable.btn_on);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * setTemporary sends status 1 and stopTemporary sends 0, both with the member id and row
	 * position; holderRef is passed but not used in either.
	 */
	private void setTemporary(String memberId,int position,Holder holderRef){
		
		((TemporaryActivity) cxt).getSetRecodeXUtilsPost(memberId,1,position);

	}
	
	private void stopTemporary(String memberId,int position,Holder holderRef){
		((TemporaryActivity) cxt).getSetRecodeXUtilsPost(memberId,0,position);
		
	}

}
