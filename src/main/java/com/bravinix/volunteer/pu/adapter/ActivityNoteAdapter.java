/*
 * Binds photo posts (SceneSetVO) into rows. Each row has a head image, name, text, relative time,
 * an image grid, like names, a comment list and buttons for more, like, comment and delete. Every
 * click is routed through event(), which casts the context to ActivityNoteActivity and hands the
 * post, the row position and, for replies, the tapped comment to that activity. The delete button
 * instead asks for confirmation in a dialog first. Rows are reused, so getView sets visibility and
 * content for every part in both branches of each check.
 */
package com.bravinix.volunteer.pu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.domain.CommentVO;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.pw.SharePopupWindow;
import com.bravinix.volunteer.pu.ui.ActivityNoteActivity;
import com.bravinix.volunteer.pu.ui.ImagePagerActivity;
import com.bravinix.volunteer.pu.util.DateUtil;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.TimeRead;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.addpic.GridViewAdapter;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ActivityNoteAdapter extends BaseAdapter {
	/**数据源*/
	private LinkedList<SceneSetVO> lists;
	/**上下文*/
	private Context cxt;
	private LayoutInflater mLayoutInflater;
	/**图片加载框架*/
	private BitmapUtils bitmapUtils;
	private SharePopupWindow sharePW;
	private TextViewAlertDialog delDialog;
	/**活动名称*/
	private String activityName;
	
	public ActivityNoteAdapter(LinkedList<SceneSetVO> lists, Context cxt, BitmapUtils bitmapUtils ,String activityName){
		this.lists = lists;
		this.activityName = activityName;
		this.cxt = cxt;
		this.bitmapUtils = bitmapUtils;
		mLayoutInflater = LayoutInflater.from(cxt);
	}
	@Override
	public int getCount() {
		if(lists != null){
			return lists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(lists != null){
			return lists.get(position);
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
	class Holder{
		ImageView headImg;
		TextView userName;
		TextView content;
		TextView createTime;
		ImageView popBtn;
		LinearLayout popLinear;
		TextView agreeBtn;
		TextView pingBtn;
		TextView agreeUsers;
		LinearLayout pingLinear;
		/**顺序  点赞人  评论布局   图片分隔布局*/
		LinearLayout commLinear;
		View commLine;
		TextView delActivitySceneTxt;
		/**图片展示：*/
		GridView noScrollgridview;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;
		View view;
		
		if(convertView == null){
			holder = new Holder();
			view = mLayoutInflater.inflate(R.layout.activity_note_item, null);
			holder.headImg = (ImageView) view.findViewById(R.id.headImg);
			holder.userName = (TextView) view.findViewById(R.id.userName);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.createTime = (TextView) view.findViewById(R.id.createTime);
			holder.popBtn = (ImageView) view.findViewById(R.id.popBtn);
			holder.popLinear = (LinearLayout) view.findViewById(R.id.popLinear);
			holder.agreeBtn = (TextView) view.findViewById(R.id.agreeBtn);
			holder.pingBtn = (TextView) view.findViewById(R.id.pingBtn);
			holder.agreeUsers = (TextView) view.findViewById(R.id.agreeUsers);
			holder.pingLinear = (LinearLayout) view.findViewById(R.id.pingLinear);
			holder.commLinear = (LinearLayout) view.findViewById(R.id.commLinear);
			holder.commLine = (View) view.findViewById(R.id.commLine);
			holder.delActivitySceneTxt = (TextView) view.findViewById(R.id.delActivitySceneTxt);
			holder.noScrollgridview = (GridView) view.findViewById(R.id.noScrollgridview);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (Holder) view.getTag();
		}
		
		final SceneSetVO vo = (SceneSetVO) getItem(position);
		
		
		// imgm holds image addresses separated by semicolons. A null or blank value hides the
		// grid, so a reused row does not show another post's images.
		String imageUrls = vo.getImgm() == null ? null : vo.getImgm().trim();
		
		if(imageUrls != null && !"".equals(imageUrls)){
			holder.noScrollgridview.setVisibility(View.VISIBLE);
			// A value with two addresses joined by ';' gives two entries in mList and two grid
			// cells. A new GridViewAdapter is built on every bind.
			String[] legend = imageUrls.split(";");
			
			final ArrayList<String> mList = new ArrayList<String>();
			mList.addAll(Arrays.asList(legend));
			
			GridViewAdapter adapter = new GridViewAdapter(cxt, mList, 1);
			
			holder.noScrollgridview.setAdapter(adapter);
			// Tapping a cell opens ImagePagerActivity with type 1, the full image list and the
			// tapped index; the inner position is the cell index, not the row position.
			holder.noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
						Intent intent = new Intent(cxt, ImagePagerActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						intent.putExtra("type", 1);
						intent.putExtra("images", mList);
						intent.putExtra("image_index", position);
						cxt.startActivity(intent);
					
				}
			});
			
		}else{
			holder.noScrollgridview.setVisibility(View.GONE);
		}
		
		
		
		holder.userName.setText(vo.getRealName()); //用户名称
		// A null content hides the text view rather than leaving an empty line in the row.
		if(vo.getContent() != null){
			holder.content.setText(vo.getContent());//内容
			holder.content.setVisibility(View.VISIBLE);
		}else{
			holder.content.setText(vo.getContent());//内容
			holder.content.setVisibility(View.GONE);
		}

		// The label is DateUtil's difference between the post's creation time and the current time
		// from TimeRead, with a leading space.
		holder.createTime.setText(" "+DateUtil.getDifferenceFrom2Date(vo.getCreateTime(),TimeRead.getDate()));//创建时间
		
		
		// Each button passes an action code to event(): 0 for more, 1 for like, 2 for comment. The
		// row position goes along as well.
		holder.popBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				event(vo, null, 0,position);
			}
		});

		holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				event(vo, null, 1,position);
			}
		});
		
		holder.pingBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				event(vo, null, 2,position);
			}
		});

		// The delete control shows only when a user is logged in and the post's member id equals
		// the stored member's id. While logged in, getMemberId() must not return null.
		if(Util.getApp().isLogin()){/**主贴当前用户发布的，需显示删除按钮*/
			if(vo.getMemberId().equals(SPUtils.getMemberFromShared().getMemberID())){
				holder.delActivitySceneTxt.setVisibility(View.VISIBLE);
			}else{
				holder.delActivitySceneTxt.setVisibility(View.GONE);
			}
		}else{
			holder.delActivitySceneTxt.setVisibility(View.GONE);
		}
		holder.delActivitySceneTxt.setOnClickListener(new View.OnClickListener() {//删除活动现场照片
			public void onClick(View v) {
				event(vo, null, 6,position);
			}
		});
		
		/**评论 点赞*/
		if((vo.getAgreenName() != null && !"".equals(vo.getAgreenName())) ||
				!vo.getList().isEmpty()){
			// Reached when the post has like names or at least one comment; getList() must return
			// a non-null list. With both, the likes, the comments and the dividing line all show.
			// With likes alone the comment list is hidden, and with comments alone the like names
			// are hidden.
			holder.commLinear.setVisibility(View.VISIBLE);
			
			if((vo.getAgreenName() != null && !"".equals(vo.getAgreenName())) && !vo.getList().isEmpty()){/**点赞  评论*/
				holder.agreeUsers.setVisibility(View.VISIBLE);
				holder.pingLinear.setVisibility(View.VISIBLE);
				holder.commLine.setVisibility(View.VISIBLE);
			}else if((vo.getAgreenName() != null && !"".equals(vo.getAgreenName())) && vo.getList().isEmpty()){/**只有点赞*/
				holder.agreeUsers.setVisibility(View.VISIBLE);
				holder.pingLinear.setVisibility(View.GONE);
				holder.commLine.setVisibility(View.GONE);
			}else{/**只有评论*/
				holder.agreeUsers.setVisibility(View.GONE);
				holder.pingLinear.setVisibility(View.VISIBLE);
				holder.commLine.setVisibility(View.GONE);
			}

			/**显示点赞人*/
			if(vo.getAgreenName() != null && !"".equals(vo.getAgreenName())){
				// Names from Util.getAgreeName are joined into HTML, each name in the highlight
				// color with black commas between them; names A and B render as A,B with both
				// names colored.
				String[] name = Util.getAgreeName(vo.getAgreenName());
				String volunteer = null;
				for(int i = 0 ; i<name.length ;i++){
					if(i == 0){
						volunteer = "<font color=\"#2BD0E6\">"+name[i] + "</font>";
					}else{
						volunteer = volunteer +"<font color=\"#000000\">"+","+"</font>"+ "<font color=\"#2BD0E6\">"+name[i] + "</font>";
					}
				}
				String body = "<html>"+volunteer+"</html>";
				holder.agreeUsers.setText(Html.fromHtml(body));
			}
			/**显示评论内容*/
			if(!vo.getList().isEmpty()){
				final List<CommentVO> list = vo.getList();
				// Clearing first is needed because a reused row would otherwise keep, and add to,
				// the comment views of the post it showed before.
				holder.pingLinear.removeAllViews();
				for(int i = 0 ; i <list.size() ; i++){
					TextView textView = (TextView) mLayoutInflater.inflate(R.layout.commtextview, null);

					final CommentVO comm = list.get(i);
					String text = null;
					String textBody = null;
					// isReplay 0 renders name:content and 1 renders name 回复 toName:content; any
					// other value leaves text null, which gives an empty label.
					if(comm.getIsReplay() == 0){//评论
						text = " <font color=\"#2BD0E6\">"+comm.getRealName()+"</font><font color=\"#000000\">"+":"+comm.getContent()+"</font>";
					}else if(comm.getIsReplay() == 1){//回复
						text = " <font color=\"#2BD0E6\">"+comm.getRealName()+"</font><font color=\"#000000\">"+"回复"+"</font>"+"<font color=\"#2BD0E6\">"+comm.getToName()+"</font><font color=\"#000000\">"+":"+comm.getContent()+"</font>";
					}
					
					textBody = text != null ? "<html>"+text+"</html>" : "";
					textView.setText(Html.fromHtml(textBody));
					
					// Tapping a comment sends code 3 with that comment, so the activity gets the
					// comment being replied to.
					textView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							event(vo, comm, 3,position);
						}
					});
					
					holder.pingLinear.addView(textView);
				}
			}
			
		}else{
			holder.commLinear.setVisibility(View.GONE);
		}
		/**点击弹出框展示*/
		if(vo.isPopShow()){
			// popShow is kept on the post itself, so whether the action popup is open survives
			// scrolling and row reuse.
			holder.popLinear.setVisibility(View.VISIBLE);
		}else{
			holder.popLinear.setVisibility(View.GONE);
		}
		
		/**点赞*/
		if(vo.getIsAgree() == 1){
			// An isAgree of 1 shows the cancel-like image; any other value shows the like image.
			holder.agreeBtn.setBackgroundResource(R.mipmap.btn_quxiao);
		}else{
			holder.agreeBtn.setBackgroundResource(R.mipmap.btn_zan);
		}
		
		// The head image loads through the BitmapUtils passed to the constructor.
		bitmapUtils.display(holder.headImg, vo.getHeadimg());
		return view;
	}
	

	/** 每项点击事件  */
	protected void event(final SceneSetVO vo, final CommentVO comment, int i ,final int position) {
		
		// The cast runs before the switch, so the adapter must be built with an
		// ActivityNoteActivity as its context. Codes 0 to 3 forward to the activity, 5 opens a
		// share popup at the bottom centre over the sceneId view, 6 asks before deleting, and
		// other codes do nothing.
		final ActivityNoteActivity activity = (ActivityNoteActivity)cxt;
		switch (i) {
		/** 更多 */
		case 0:
			activity.popBtn(vo);
			break;
		/**赞 */
		case 1:
			activity.agreeSet(vo); 
			break;
		/**评论 */
		case 2:
			activity.pingBtn(vo,position); 
			break;
		/**回复 */
		case 3:
			activity.pingContentBtn(vo,comment,position); 
			break;
		/**活动分享 */
		case 5:
			sharePW = new SharePopupWindow(activity,vo,activityName,false);
			sharePW.showAtLocation((View) ((Activity)cxt).findViewById(R.id.sceneId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
					0, 0);
				
			break;
		case 6://删除自己的现场照片
			// The listener reads the delDialog field, which is assigned before show(), so it is
			// set by the time a button can be pressed. The left button dismisses and calls
			// delActivityScene; the right one only dismisses.
			delDialog = new TextViewAlertDialog(cxt, "删除","确定","取消","确定删除现场照片吗？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.dialogLeftBtn://确定
						delDialog.dismiss();
						activity.delActivityScene(vo);
						break;
					case R.id.dialogRightBtn://取消
						delDialog.dismiss();
						break;
					default:
						break;
					}
				}
			});
			delDialog.show();
			break;
		default:
			break;
		}

	}
}
