/*
 * Shows the member's own diary entries as a pull-to-refresh list and lets the user like, comment
 * on, reply to and delete them over HTTP. A refresh and a load-more both post a page number to the
 * same scene endpoint: a refresh replaces the contents of the shared list, and a load-more appends
 * to it. Each change is followed by a notify to the adapter, which was built on that same list.
 * The public callbacks change entries of that list in place. pingBtn or pingContentBtn must set
 * the comment target (currentScene, currentComm, commType) before the send button reads it.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.adapter.CommunityDialyAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.CommentVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

/**
 * All network callbacks run their result handling on the list and views directly; lifecycle hooks
 * only report page start and end to the analytics agent.
 */
public class MyCommunityDialyActivity extends BaseActivity {

	private ImageView camera;
	private ImageView backImg;
	private TextView titleTxt;
	private TextView newsBtn;
	private LinearLayout newsBtnLin;
	private SingleLayoutListView communityDialyList;
	/**
	 * Last page requested. A refresh resets it to 1, and a load-more raises it before the request
	 * and lowers it again on any failure. For example, 2 becomes 3 and then goes back to 2, so the
	 * next load-more asks for page 3 again.
	 */
	private int dialyPageNumber=1;//社区日记的页码
	/**
	 * Only ever cleared and refilled, never reassigned, because the adapter was built with this
	 * exact instance and would keep showing a stale list otherwise.
	 */
	private LinkedList<SceneSetVO> list=new LinkedList<SceneSetVO>();//当前场景的对象集合
	private CommunityDialyAdapter communityDialyAdapter;
	private LinearLayout footer;
	private EditText contentEdit;
	private SceneSetVO currentScene;//当前的场景
	private CommentVO currentComm;//当前的评论
	private Button sendBtn;//发送评论的按钮
	/**
	 * Decides the commentID sent: 0 for a new comment on the scene, or currentComm's id for a
	 * reply.
	 */
	private int commType=0;//0：是发表评论，1：是评论内容
	private View cancelView;//全局的取消视图
	private TextViewAlertDialog loginDialog;//登录的对话框
	/**
	 * Taken from the "news" entry of a successful refresh; any value above 0 shows the news bar.
	 */
	private int newsCount=0;//新消息的条数
	

	/**
	 * Finds and caches every view; setListener and processLogic dereference these fields, so they
	 * need this to have run first.
	 */
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.community_dialy_list);
		camera=(ImageView) this.getViewById(R.id.camera);
		backImg=(ImageView) this.getViewById(R.id.vol_back);//返回按钮
		titleTxt=(TextView) this.getViewById(R.id.vol_title);//标题
		newsBtn=(TextView) this.getViewById(R.id.newsBtn);
		newsBtnLin=(LinearLayout) this.getViewById(R.id.newsBtnLin);
		footer=(LinearLayout) this.getViewById(R.id.footer);
		contentEdit=(EditText) this.getViewById(R.id.contentEdit);
		sendBtn=(Button) this.getViewById(R.id.sendBtn);
		cancelView=this.getViewById(R.id.cancelView);
		communityDialyList=(SingleLayoutListView) this.getViewById(R.id.communityDialyList);
	}
	
	protected void setListener() {
		//发日记的监听事件
		camera.setOnClickListener(this);
		//返回按钮的监听事件
		backImg.setOnClickListener(this);
		//新消息按钮的监听
		newsBtnLin.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		//全局的触摸事件
		cancelView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only acts while the comment footer is visible, collapsing it and the keyboard
				// when the user touches elsewhere.
				if(footer.isShown()){
					footer.setVisibility(View.GONE);
					VolunteerApplication.hideInput(MyCommunityDialyActivity.this);
				}
				// Returning false leaves the touch unconsumed, so views under the cancel layer
				// still receive it.
				return false;
			}
		});
		//公益日记页面刷新监听
		communityDialyList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			public void onRefresh() {
				// Resetting here means the following load-more asks for page 2.
				dialyPageNumber=1;
				// 监听所有下拉刷新回调接口  
                Handler handler = new Handler();
                // The Handler is bound to the current thread's looper, so page 1 is requested on
                // that thread 500 ms after the pull.
                handler.postDelayed(new Runnable() {

                    public void run() {
                        // 执行加载，从第一页加载公益日记数据  
                    	loadCommunityDialyData(dialyPageNumber);
                    }
                }, 500);  
			}
		});
		//公益日记列表加载更多监听事件
		communityDialyList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// 监听加载更多回调接口
				dialyPageNumber++;
				loadCommunityDialyMoreData(dialyPageNumber);
			}
		});
	}
	
	/**
	 * Needs the views found in initView.
	 */
	protected void processLogic(Bundle savedInstanceState) {
		camera.setVisibility(View.VISIBLE);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("公益日记");
		 // 设置adapter
        if(communityDialyAdapter==null){
        	communityDialyAdapter=new CommunityDialyAdapter(list,this);
        	communityDialyList.setAdapter(communityDialyAdapter);
        }
		//用户开启程序后自动刷新列表显示数据
        loadCommunityDialyRefresh();
	}

	/**
	 * 采用程序调用List刷新方式设置社区日记list
	 */
	private void loadCommunityDialyRefresh() {
		communityDialyList.pull2RefreshManually();
	}

	/**
	 * 加载指定页的公益日记数据，替换当前列表
	 */
	private void loadCommunityDialyData(int dialyPageNumber) {
		// 调用远程接口获取目前正在发布的公益日记的信息
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId",SPUtils.getMemberFromShared().getMemberID());//用户认证ID
		params.addQueryStringParameter("pageNumber",String.valueOf(dialyPageNumber));//请求的页码
		MyHttpUtils accessNet=new MyHttpUtils();
		accessNet.send(HttpRequest.HttpMethod.POST,"https://www.volunteer-service.example/services/my-activity-scene.action",params,new RequestCallBack<String>() {

			public void onFailure(HttpException exception,String msg) {
				// On failure the list keeps its old contents and only the refresh indicator is
				// stopped.
				communityDialyList.onRefreshComplete();
				showToast(getResources().getString(R.string.netException), true);
			}

			public void onStart() {

			}

			public void onLoading(long total, long current,boolean isUploading) {

			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("==============="+getRequestUrl());
				// Stopping the indicator before parsing ensures it ends on every outcome,
				// including a parse error.
				communityDialyList.onRefreshComplete();
				HashMap<Object,Object> listMap = null;
				try {
					// A JSONException leaves listMap null, which falls through to the "nothing"
					// footer below.
					listMap = XUtilsUtil.getActivityScene(responseInfo.result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (listMap==null){
					communityDialyList.setFootContent(getResources().getString( R.string.p2refresh_footer_hint_nothing));
				}else{
					ResultVO resultVO=(ResultVO) listMap.get("result");
					// Only code 1 counts as success; any other code changes only the footer and
					// leaves the list alone.
					int code=resultVO.getCode();
					String desc=resultVO.getDesc();
					if(code==1){
						//取出新消息的条数（0：表示没有新消息，>0表示有多少条新消息）
						newsCount=(Integer) listMap.get("news");
						if(newsCount>0){
							newsBtnLin.setVisibility(View.VISIBLE);
							newsBtn.setText(newsCount+"条新消息 ");
						}else{
							newsBtnLin.setVisibility(View.GONE);
						}
						//取出公益日记的列表
						if(!list.isEmpty()){
							list.clear();
						}
						// Filled in place after clearing, so the adapter's reference stays valid.
						list.addAll((LinkedList<SceneSetVO>) listMap.get("list"));
						communityDialyAdapter.notifyDataSetChanged();
						// An empty first page shows the "nothing" footer; otherwise it offers to
						// load more.
						if(list.isEmpty()){
							communityDialyList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
						}else{
							communityDialyList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
						}
					}else{
						communityDialyList.setFootContent(getResources().getString(
								R.string.p2refresh_footer_hint_nothing));
					}
				}
			}
			
		});
	}
	
	/**
	 * 加载更多公益日记数据，追加到当前列表
	 */
	private void loadCommunityDialyMoreData(int dialyPageNumber) {
		// 调用远程接口获取目前正在发布的公益日记的信息
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId",SPUtils.getMemberFromShared().getMemberID());//用户认证ID
		params.addQueryStringParameter("pageNumber",String.valueOf(dialyPageNumber));//请求的页码
		MyHttpUtils accessNet=new MyHttpUtils();
		accessNet.send(HttpRequest.HttpMethod.POST,"https://www.volunteer-service.example/services/my-activity-scene.action",params,new RequestCallBack<String>() {

			public void onFailure(HttpException exception,String msg) {
				// Undoes the raise from onLoadMore so the same page is requested next time.
				MyCommunityDialyActivity.this.dialyPageNumber--;
				communityDialyList.onLoadMoreComplete();
				showToast(getResources().getString(R.string.netException), true);
			}

			public void onStart() {

			}

			public void onLoading(long total, long current,boolean isUploading) {

			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Ends the load-more indicator first, so it stops whether parsing succeeds or not.
				communityDialyList.onLoadMoreComplete();
				HashMap<Object,Object> listMap = null;
				try {
					listMap = XUtilsUtil.getActivityScene(responseInfo.result);
					if (listMap==null){
						// A null result is treated as no further data. The footer shows "over" if
						// items are already listed, or "nothing" if the list is empty.
						MyCommunityDialyActivity.this.dialyPageNumber--;
						if(list.isEmpty()){
							communityDialyList.setFootContent(getResources().getString( R.string.p2refresh_footer_hint_nothing));
						}else{
							communityDialyList.setFootContent(getResources().getString( R.string.p2refresh_footer_hint_over));
						}
					}else{
						ResultVO resultVO=(ResultVO) listMap.get("result");
						int code=resultVO.getCode();
						// A non-1 code is handled exactly like a null result.
						if (code != 1) {
							MyCommunityDialyActivity.this.dialyPageNumber--;
							if(list.isEmpty()){
								communityDialyList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
							}else{
								communityDialyList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
							}
						} else {
							LinkedList<SceneSetVO> listMoreData = (LinkedList<SceneSetVO>) listMap.get("list");
							// Appends in the server's order to the end of the shared list.
							for(SceneSetVO sceneSetVO:listMoreData){
								list.add(sceneSetVO);
							}
							communityDialyAdapter.notifyDataSetChanged();
							// An empty page ends paging in the footer, but dialyPageNumber keeps
							// that page's number.
							if(listMoreData.isEmpty()){
								communityDialyList.setFootContent(getResources().getString( R.string.p2refresh_footer_hint_over));
							}else{
								communityDialyList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
							}
						}
					}
				} catch (JSONException e) {
					// The load-more indicator was already stopped above, so only the page number
					// is rolled back here.
					MyCommunityDialyActivity.this.dialyPageNumber--;
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 评论内容，进行服务器端的发送请求
	 * @param currentScene
	 * @param currentComm
	 * @param commType:0：是评论事件，1：是评论内容
	 */
	private void sendComment(final SceneSetVO currentScene,CommentVO currentComm,int commType){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("sceneId",String.valueOf(currentScene.getSceneId()));//活动场景ID
		params.addQueryStringParameter("memberId",SPUtils.getMemberFromShared().getMemberID());//用户认证ID
		params.addQueryStringParameter("content",contentEdit.getText().toString());//评论的内容
		// A new comment always sends commentID 0; a reply sends the id of the comment being
		// answered.
		if(commType==0){
			params.addQueryStringParameter("commentID",String.valueOf(0));
		}else{
			params.addQueryStringParameter("commentID",String.valueOf(currentComm.getId()));
		}
		MyHttpUtils accessNet=new MyHttpUtils();
		accessNet.send(HttpRequest.HttpMethod.POST,"https://www.volunteer-service.example/services/scene-comment.action",params,new RequestCallBack<String>() {

			public void onFailure(HttpException exception,String msg) {
				showToast(getResources().getString(R.string.netException), true);
			}

			public void onStart() {

			}

			public void onLoading(long total, long current,boolean isUploading) {

			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
				HashMap<Object, Object> commenMap = null;
				try {
					// A JSONException leaves commenMap null, and then nothing happens: there is no
					// toast and the input is kept.
					commenMap = XUtilsUtil.getSceneComment(responseInfo.result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//进行判断处理
				if(commenMap==null){
				}else{
					ResultVO resultVO=(ResultVO) commenMap.get("result");
					int code=resultVO.getCode();//返回的事件代码，0：表示未登录，1：表示一切正常
					String content=resultVO.getDesc();
					// Code 0 shows the server's description; any other code is handled as a
					// success.
					if(code==0){
						showToast(content, true);
					}else{
						///需要把发送成功的评论，加入到评论列表中
						contentEdit.setText("");
						if(footer.isShown()){
							footer.setVisibility(View.GONE);
			                try {
			                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			                    // getCurrentFocus can return null, so the catch also absorbs a
			                    // null pointer when nothing holds focus.
			                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			                } catch (Throwable e) {
			                    e.printStackTrace();
			                }
			            }
						// The scene is found with indexOf, so it must still be in list. If it is
						// not, indexOf gives -1 and get throws. The list is then reloaded from
						// page 1 anyway.
						list.get(list.indexOf(currentScene)).getList().add((CommentVO) commenMap.get("comment"));
						loadCommunityDialyData(1);
					}
				}
			}
		});
	}
	

	@Override
	protected void getIntentData() {

	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.camera:{
				Intent intent=new Intent(this,PostDialyActivity.class);
				// Request codes 101 and 102 are matched in onActivityResult to choose how to
				// reload.
				startActivityForResult(intent,101);
				break;
			}
			case R.id.vol_back:{
				finish();
				break;
			}
			case R.id.newsBtnLin:{
				Intent intent=new Intent(this,NewsActivity.class);
				startActivityForResult(intent,102);
				// The news bar is hidden as soon as the news screen opens, before any result comes
				// back.
				newsBtnLin.setVisibility(View.GONE);
				break;
			}
			case R.id.sendBtn:{
				// An empty input sends nothing and leaves the footer open.
				if(TextUtils.isEmpty(contentEdit.getText())){
					return;
				}
				sendComment(currentScene,currentComm,commType);
				break;
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 101:{
				if(resultCode==RESULT_OK){
					///加载刷新一下公益日记列表
					loadCommunityDialyRefresh();
				}
				break;
			}
			case 102:{
				if(resultCode==RESULT_OK){
					//点击回复以后，需要刷新公益日记的列表界面
					loadCommunityDialyData(1);
				}
				break;
			}
		}
	}
	/**
	 * popup按钮的点击处理，未登录时提示登录
	 */
	public void popBtn(SceneSetVO sceneSetVO) {
		// The login dialog is created lazily and kept in a field shared with pingContentBtn, so
		// whichever method runs first builds it and both then reuse it.
		if(!Util.getApp().isLogin()){
			if(loginDialog==null){
				loginDialog = new TextViewAlertDialog(this,"登录后才能访问","取消","确定","确定登录吗？",new View.OnClickListener(){
					public void onClick(View v)
					{
						switch (v.getId()){
							case R.id.dialogLeftBtn:{
								loginDialog.dismiss();
								break;
							}
							case R.id.dialogRightBtn:{
								loginDialog.dismiss();
								Intent intent=new Intent(MyCommunityDialyActivity.this,LoginAndChooseActivity.class);
								startActivity(intent);
								break;
							}
						}
					}
				});
			}
			loginDialog.show();
		}else{
			// Toggles this entry's popup. Opening one first closes all others, so at most one
			// popup is shown. For example, if entry 2 is open, tapping entry 5 closes 2 and opens
			// 5, and tapping 5 again closes it.
			if(list.get(list.indexOf(sceneSetVO)).isPopShow()){
				list.get(list.indexOf(sceneSetVO)).setPopShow(false);
			}else{
				for(int i=0;i<list.size();i++){
					list.get(i).setPopShow(false);
				}
				list.get(list.indexOf(sceneSetVO)).setPopShow(true);
			}
			communityDialyAdapter.notifyDataSetChanged();
		}
	}
	/**
	 *点赞按钮
	 */
	public void agreeBtn(SceneSetVO sceneSetVO) {
		///设置服务器端
	   	agreeSet(sceneSetVO);
	}
	
	/**
	 * 点赞按钮，进行服务器端请求的处理
	 * @param sceneSetVO
	 */
	private void agreeSet(final SceneSetVO sceneSetVO){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("sceneId",String.valueOf(sceneSetVO.getSceneId()));//活动场景ID
		params.addQueryStringParameter("memberId",SPUtils.getMemberFromShared().getMemberID());//用户认证ID
		// An isAgree of 0 sends a like; any other value sends a cancel.
		if(sceneSetVO.getIsAgree()==0){
			params.addQueryStringParameter("type","agreen");//代表点赞
		}else{
			params.addQueryStringParameter("type","cancel");//代表取消点赞
		}
		MyHttpUtils accessNet=new MyHttpUtils();
		accessNet.send(HttpRequest.HttpMethod.POST,"https://www.volunteer-service.example/services/scene-agreen.action",params,new RequestCallBack<String>() {

			public void onFailure(HttpException exception,String msg) {
				showToast(getResources().getString(R.string.netException), true);
			}

			public void onStart() {

			}

			public void onLoading(long total, long current,boolean isUploading) {

			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResultVO commenVO=null;
				try {
					commenVO = XUtilsUtil.getSceneAgree(responseInfo.result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//进行判断处理
				if(commenVO==null){
				}else{
					///把其他所有的popShow的是否显示赞的popwindow都设置为false
					for(int i=0;i<list.size();i++){
						list.get(i).setPopShow(false);
					}
					int code=commenVO.getCode();//返回的事件代码，0：表示未登录，1：表示一切正常
					String content=commenVO.getDesc();
					if(code==0){
						showToast(content, true);
					}else{
						String names=list.get(list.indexOf(sceneSetVO)).getAgreenName();
						// The flag is read from the entry in the list, and the branch taken flips
						// it between 1 and 0.
						if (list.get(list.indexOf(sceneSetVO)).getIsAgree()==1){ //已点赞则取消，从点赞名单中去掉当前登录的用户名
							// Only the whole comma-separated entry equal to the user's real name is
							// removed, so "A,B,C" without "B" becomes "A,C" and "AB" is left alone.
							// Removing the only name gives null, as before.
							list.get(list.indexOf(sceneSetVO)).setAgreenName(Util.removeDot(Util.removeName(names, SPUtils.getMemberFromShared().getRealName())));
							list.get(list.indexOf(sceneSetVO)).setIsAgree(0);
						}else{
							//点赞，在尾部增加当前登录的用户名
							if(names!=null){
								list.get(list.indexOf(sceneSetVO)).setAgreenName(names+","+SPUtils.getMemberFromShared().getRealName());
							}else{
								list.get(list.indexOf(sceneSetVO)).setAgreenName(SPUtils.getMemberFromShared().getRealName());
							}
							list.get(list.indexOf(sceneSetVO)).setIsAgree(1);
						}
						communityDialyAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 *评论按钮
	 * @param type:0；是评论事件，1：是评论内容
	 */
	public void pingBtn(SceneSetVO sceneSetVO, int type) {
		// There is no login check here, unlike pingContentBtn. currentComm is left as it was,
		// which does not matter because commType 0 ignores it.
		currentScene=sceneSetVO;
		commType=0;
		// Closes every like/comment popup before opening the input footer.
		for(int i=0;i<list.size();i++){
			list.get(i).setPopShow(false);
		}
		communityDialyAdapter.notifyDataSetChanged();
		footer.setVisibility(View.VISIBLE);
		// 拿到焦点的时候弹出软键盘
		contentEdit.setFocusable(true);
		contentEdit.setFocusableInTouchMode(true);
		contentEdit.requestFocus();
		contentEdit.setHint("评论");
		try {
			InputMethodManager inputManager = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(contentEdit, 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 *点击评论内容，需要重置sceneID和commentID
	 */
	public void pingContentBtn(SceneSetVO sceneSetVO, CommentVO commentVO, int type) {
		// Replying requires login and shows the same shared login dialog as popBtn.
		if(!Util.getApp().isLogin()){
			if(loginDialog==null){
				loginDialog = new TextViewAlertDialog(this,"登录后才能访问","取消","确定","确定登录吗？",new View.OnClickListener(){
					public void onClick(View v)
					{
						switch (v.getId()){
							case R.id.dialogLeftBtn:{
								loginDialog.dismiss();
								break;
							}
							case R.id.dialogRightBtn:{
								loginDialog.dismiss();
								Intent intent=new Intent(MyCommunityDialyActivity.this,LoginAndChooseActivity.class);
								startActivity(intent);
								break;
							}
						}
					}
				});
			}
			loginDialog.show();
		}else{
			// All three target fields are set together so sendComment replies to this comment on
			// this scene.
			currentScene=sceneSetVO;
			currentComm=commentVO;
			commType=1;
			for(int i=0;i<list.size();i++){
				list.get(i).setPopShow(false);
			}
			communityDialyAdapter.notifyDataSetChanged();
			footer.setVisibility(View.VISIBLE);
			// 拿到焦点的时候弹出软键盘
			contentEdit.setFocusable(true);
			contentEdit.setFocusableInTouchMode(true);
			contentEdit.requestFocus();
			// The hint names the person being answered, so the user can see which comment the
			// reply goes to.
			contentEdit.setHint("回复"+commentVO.getRealName());
			try {
				InputMethodManager inputManager =(InputMethodManager)contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(contentEdit, 0);
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}
    /**
     * 1.删除活动场景
     */
	public void delActivityScene(final SceneSetVO sceneSetVO) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("sceneId",String.valueOf(sceneSetVO.getSceneId()));//活动场景ID
		params.addQueryStringParameter("memberId",SPUtils.getMemberFromShared().getMemberID());//用户认证ID
		MyHttpUtils accessNet=new MyHttpUtils();
		accessNet.send(HttpRequest.HttpMethod.POST,"https://www.volunteer-service.example/services/del-activity-scene.action",params,new RequestCallBack<String>() {

			public void onFailure(HttpException exception,String msg) {
				showToast(getResources().getString(R.string.netException), true);
			}

			public void onStart() {

			}

			public void onLoading(long total, long current,boolean isUploading) {

			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
				HashMap<Object,Object> deleteSceneVO = new HashMap<>();
				 // The code comes back as a string, so success is the exact text "1"; in both
				 // outcomes the server's description is shown.
				 deleteSceneVO = XUtilsUtil.getResultInfo(responseInfo.result);
				if(((String) deleteSceneVO.get("code")).equals("1")){
					// Removed by object equality, so the same instance the adapter passed in must
					// still be in the list.
					list.remove(sceneSetVO);
					communityDialyAdapter.notifyDataSetChanged();
					showToast((String) deleteSceneVO.get("desc"), true);
				}else{
					showToast((String) deleteSceneVO.get("desc"), true);
				}
			}

		});
	}

	@Override
	public void getAccessNetSuccessData(String characteristic,String responseObject) {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start here pairs with page end in onPause so the analytics agent can time each
		// visit.
		MobclickAgent.onPageStart("MyCommunityDialyActivity");
		MobclickAgent.onResume(MyCommunityDialyActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCommunityDialyActivity");
		MobclickAgent.onPause(MyCommunityDialyActivity.this);
	}

}
