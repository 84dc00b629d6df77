/*
 * Lets the user select tags from two lists, system tags and the member's own tags, and add new own
 * tags, then returns the selected names to the caller. processLogic binds each list to its adapter
 * and calls onRefresh, which fetches both lists for the stored member, and a successful reply
 * replaces both lists. Tapping a row flips that tag's selected flag. The add button sends the edit
 * box text and, on success, appends it to the own list. The confirm button joins the selected
 * names from both lists into the 'tags' extra of the result and finishes.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.adapter.TagSetAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.TagVO;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.SwipeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class TagSetActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	private SwipeLayout swipe;
	
	private ImageView backImg;
	
	private TextView title;
	private TextView okBtn;
	
	private TextView addBtn;
	private EditText tagEdit;
	
	private ListView sysListView;
	private TagSetAdapter sysAdapter;
	/**
	 * System tags from the refresh reply; the same list object is handed to sysAdapter, so it is
	 * cleared and refilled in place rather than replaced.
	 */
	private LinkedList<Object> sysList=new LinkedList<Object>();
	
	private ListView myListView;
	private TagSetAdapter myAdapter;
	/**
	 * The member's own tags, shared with myAdapter in the same way; a tag added through addTag is
	 * appended at the end.
	 */
	private LinkedList<Object> myList=new LinkedList<Object>();
	
	/**
	 * Filled on confirm, with each selected name prefixed by ';'.
	 */
	private StringBuffer chooseTag=new StringBuffer();

	@Override
	protected void getIntentData() {
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.tag_set);
		
		swipe=(SwipeLayout) this.getViewById(R.id.swipe);
		backImg=(ImageView) this.getViewById(R.id.vol_back);
		title=(TextView) this.getViewById(R.id.vol_title);
		okBtn=(TextView) this.getViewById(R.id.completion_info_btn);
		addBtn=(TextView) this.getViewById(R.id.addBtn);
		tagEdit=(EditText) this.getViewById(R.id.tagEdit);
		sysListView = (ListView)this.getViewById(R.id.commonListView);
		myListView = (ListView)this.getViewById(R.id.newListView);
		
	}

	@Override
	protected void setListener() {
		swipe.setOnRefreshListener(this);
		backImg.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		sysListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Flips the selected flag on the tag object itself and redraws; this flag is what
				// the confirm button reads.
				TagVO tag=(TagVO) parent.getItemAtPosition(position);
				if(tag.isClick())
				    tag.setClick(false);
				else
					tag.setClick(true);
				sysList.set(sysList.indexOf(tag), tag);
				sysAdapter.notifyDataSetChanged();
			}
		});
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Same toggle as the system list, applied to the member's own tags.
				TagVO tag=(TagVO) parent.getItemAtPosition(position);
				if(tag.isClick())
				    tag.setClick(false);
				else
					tag.setClick(true);
				myList.set(myList.indexOf(tag), tag);
				myAdapter.notifyDataSetChanged();
				
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		title.setText("标签");
		okBtn.setText("确定");
		title.setVisibility(View.VISIBLE);
		okBtn.setVisibility(View.VISIBLE);
		// Adapters are created only once, so they keep pointing at sysList and myList, which later
		// replies refill.
		if(sysAdapter==null){
			sysAdapter = new TagSetAdapter(this, sysList);
			sysListView.setAdapter(sysAdapter);
		}
		if(myAdapter==null){
			myAdapter = new TagSetAdapter(this, myList);
			myListView.setAdapter(myAdapter);
		}
		onRefresh();
	}
	
	private void getData(){
		RequestParams params = new RequestParams();
		// The member id comes from SPUtils; 'refresh' is the code that getAccessNetSuccessData
		// branches on for this reply.
		params.addQueryStringParameter("memberId",SPUtils.getMemberFromShared().getMemberID());
		// When sendRequest returns false, the spinner started in onRefresh is stopped here,
		// because otherwise only the 'refresh' branch would stop it.
		if(!sendRequest("refresh",params, "https://www.volunteer-service.example/services/activity-tags.action")) {
			swipe.setRefreshing(false);
		}
	}

	@Override
	public void onClick(View v) {
		VolunteerApplication.hideInput(this);
		switch (v.getId()) {
		case R.id.vol_back:
			this.finish();
			break;
		case R.id.completion_info_btn:
			// Names are appended in list order, system tags first; e.g. selecting system tag A and
			// own tag B builds ';A;B', which goes through Util.removeFenHaoDot into the 'tags'
			// extra.
			if(!sysList.isEmpty()){
				for(Iterator<Object> list=sysList.iterator();list.hasNext();){
					TagVO tag=(TagVO) list.next();
					if(tag.isClick()){
						chooseTag.append(";"+tag.getName());
					}
				}
			}
			if(!myList.isEmpty()){
				for(Iterator<Object> list=myList.iterator();list.hasNext();){
					TagVO tag=(TagVO) list.next();
					if(tag.isClick()){
						chooseTag.append(";"+tag.getName());
					}
				}
			}
			// The launching intent is reused as the result, so its existing extras go back along
			// with 'tags'.
			Intent intent=getIntent();
			intent.putExtra("tags", chooseTag.toString()!=null?Util.removeFenHaoDot(chooseTag.toString()):"");
			
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		case R.id.addBtn:
		   // Empty input only shows a toast; otherwise the raw text is sent as the new tag name.
		   if(TextUtils.isEmpty(tagEdit.getText())){
			   this.showToast("请输入标签内容", true);
		   }else{
			   VolunteerApplication.hideInput(this);
			   addTag(tagEdit.getText()+"");
		   }
			break;
			

		}
	}
	
	private void addTag(String tagName){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("name",tagName);
		params.addQueryStringParameter("memberId",SPUtils.getMemberFromShared().getMemberID());
		// The progress dialog is modal; it is cancelled here if sendRequest returns false,
		// otherwise in the 'add' branch.
		this.showProgress("正在添加标签", false, false, null);
		if(!sendRequest("add", params, "https://www.volunteer-service.example/services/save-activity-tag.action")) {
			this.cancelProgress();
		}
	}

	@Override
	public void getAccessNetSuccessData(String requestCode, String str) {
		
		if("add".equals(requestCode)){
			this.cancelProgress();
			// A null reply only closes the progress dialog, without a message.
			if (str == null)
				return;
			ResultVO result=XUtilsUtil.getResult(str);
			// Code 1 means the tag was saved. The new row takes its name from the edit box at
			// reply time, trimmed, and starts unselected, then the box is cleared. Any other code
			// shows the server's description.
			if(result.getCode()==1){
				TagVO mytag=new TagVO();
				mytag.setName(tagEdit.getText().toString().trim());
				mytag.setClick(false);
				myList.addLast(mytag);
				tagEdit.setText("");
				myAdapter.notifyDataSetChanged();
				
			}else{
				this.showToast(result.getDesc(), true);
			}
		}else if("refresh".equals(requestCode)){
			// The spinner stops on every refresh reply, including null and failed ones.
			swipe.setRefreshing(false);
			if (str == null) {
				this.showToast("数据获取失败，请重试。", true);
				return;
			}
			
			HashMap<Object, Object> map = XUtilsUtil.getTags(str);
			if(map!=null){
				ResultVO rst=(ResultVO) map.get("result");
				// Both lists are cleared and refilled with new objects from 'sysTags' and
				// 'myTags', so selections made before the refresh are lost.
				if(rst.getCode()==1){
					if(sysList!=null&&!sysList.isEmpty())
						sysList.clear();
					if(myList!=null&&!myList.isEmpty())
						myList.clear();
					sysList.addAll((LinkedList<Object>)map.get("sysTags"));
					myList.addAll((LinkedList<Object>)map.get("myTags"));
					sysAdapter.notifyDataSetChanged();
					myAdapter.notifyDataSetChanged();
				}else{
					this.showToast(rst.getDesc(), true);
				}
			}else{
				this.showToast("数据获取失败，请重试。", true);
			}
		}
	}

	@Override
	public void onRefresh() {
		// The spinner is set explicitly because processLogic calls onRefresh directly, not only
		// through a swipe.
		swipe.setRefreshing(true);
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TagSetActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page and session timing started in onResume, using the same page name.
		MobclickAgent.onPageEnd("TagSetActivity");
		MobclickAgent.onPause(this);
	}

}
