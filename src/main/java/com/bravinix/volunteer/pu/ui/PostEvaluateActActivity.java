/*
 * Lets a member rate an activity on four scales, mark agreement and write a comment, then submits
 * it all as query parameters of one POST. The activity comes from the "myActVO" intent extra;
 * processLogic shows its name and postData sends its id. Submitting hides the keyboard, checks the
 * network, validates with judgeNull and only then calls postData. On a result code of 1 the screen
 * shows the server's message and closes; on any other code it shows the message and stays open.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 评价活动界面
 *
 */
public class PostEvaluateActActivity extends BaseActivity {
	
	/**
	 * Must be present in the intent: processLogic reads its name and postData reads its id.
	 */
	private ActivityVO activityVO;
	
	private TextView vol_title,completion_info_btn,actNameTxt,agreeTxt;
	private EditText contentEdt;
	private ImageView vol_back;
	private BitmapUtils bitmapUtils;
	private RatingBar veracityBar,specialityBar,continuityBar,satisfactionBar;
	private LinearLayout agreeLin;
	
	/**
	 * Mirrors isAgree as 0 or 1 and is sent as the "agreens" parameter.
	 */
	private int agreens = 0;
	/**
	 * Ratings are kept as floats but truncated to int when sent, so a half-star rating of 3.5 is
	 * sent as "3".
	 */
	private float veracitys;
	private float specialtys;
	private float continues;
	private float satisfactions;
	
	private Boolean isAgree = false;
	
	@Override
	protected void getIntentData() {

		activityVO = (ActivityVO) getIntent().getSerializableExtra("myActVO");
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		
		setContentView(R.layout.post_evaluate_act);
		vol_back = (ImageView) getViewById(R.id.vol_back);
		vol_title = (TextView) getViewById(R.id.vol_title);
		completion_info_btn = (TextView) getViewById(R.id.completion_info_btn);
		actNameTxt = (TextView) getViewById(R.id.actNameTxt);
		agreeTxt = (TextView) getViewById(R.id.agreeTxt);
		contentEdt = (EditText) getViewById(R.id.contentEdt);
		agreeLin = (LinearLayout) getViewById(R.id.agreeLin);
		
		veracityBar = (RatingBar) getViewById(R.id.veracityBar);
		specialityBar = (RatingBar) getViewById(R.id.specialityBar);
		continuityBar = (RatingBar) getViewById(R.id.continuityBar);
		satisfactionBar = (RatingBar) getViewById(R.id.satisfactionBar);
		
	}

	@Override
	protected void setListener() {
		vol_back.setOnClickListener(this);
		completion_info_btn.setOnClickListener(this);
		agreeLin.setOnClickListener(this);
		//真实的ratingbar，点击就直接改变
		veracityBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Stores the new value for validation and submission; setRating only re-applies
				// the same value.
				veracitys = rating;
				veracityBar.setRating(veracitys);
			}
		});
		
		specialityBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				specialtys = rating;
				specialityBar.setRating(specialtys);
			}
		});
		
		continuityBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				continues = rating;
				continuityBar.setRating(continues);
			}
		});
		
		satisfactionBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				satisfactions = rating;
				satisfactionBar.setRating(satisfactions);
			}
		});
		
	}

	@Override
	public void getAccessNetSuccessData(String data, String methodName) {

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		
		bitmapUtils = new BitmapUtils(this);  
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_demo);  
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_demo);  
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);  
        
        vol_title.setVisibility(View.VISIBLE);
        vol_title.setText("评价");
        completion_info_btn.setText("提交");
        completion_info_btn.setVisibility(View.VISIBLE);
        // Throws if the "myActVO" extra was absent, since activityVO would then be null.
        actNameTxt.setText(activityVO.getName());
        
	}
	
	private void postData(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberId",SPUtils.getMemberFromShared().getMemberID());
		// The activity id is sent under the name "mocId", and the truthfulness rating goes out as
		// "accuracys".
		params.addQueryStringParameter("mocId",activityVO.getId()+"");
		params.addQueryStringParameter("agreens",agreens+"");
		params.addQueryStringParameter("accuracys",(int) veracitys+"");
		params.addQueryStringParameter("specialtys",(int) specialtys + "");
		params.addQueryStringParameter("continues",(int) continues + "");
		params.addQueryStringParameter("satisfactions",(int) satisfactions + "");
		// The comment is trimmed the same way judgeNull checks it, so a comment of only spaces
		// never reaches this point.
		params.addQueryStringParameter("comment",contentEdt.getText().toString().trim());
		
		MyHttpUtils myUtils = new MyHttpUtils();
		myUtils.send(HttpRequest.HttpMethod.POST,	"https://volunteer.example/services/update-member-org-comment.action", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				ResultVO result =XUtilsUtil.getResult(responseInfo.result);
				// Both branches show the server's description; only a code of 1 closes the screen.
				if (result.getCode() == 1) {
					showToast(result.getDesc(), true);
					finish();
				} else {
					showToast(result.getDesc(), true);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToast("数据加载失败", true);
			}
		});
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.vol_back:
			finish();
			break;
		case R.id.completion_info_btn:
			VolunteerApplication.hideInput(this); //隐藏输入法
			// The network check comes first, so with no network no validation toast appears.
			if (!(Util.getApp().CheckNetwork())) {
				showToast("请检查网络", true);
				return;
			} else {
				if(judgeNull()){
					postData();
				}
			}
			
			break;
		case R.id.agreeLin:
			// Each tap flips the flag and agreens together and shows the state through the
			// background colour: white for off, light gray for on.
			if (isAgree) {
				agreeLin.setBackgroundColor(getResources().getColor(R.color.white));
				agreens = 0;
				isAgree = false;
			} else if(!isAgree){
				agreeLin.setBackgroundColor(getResources().getColor(R.color.bg_light_gray));
				agreens = 1;
				isAgree = true;
			}
			break;
		}
	}
	
	private boolean judgeNull(){
		
		// A value of 0 means the bar was never rated, since the fields start at 0. The four bars
		// are checked in order and only the first unrated one is reported. The comment is checked
		// only after all four bars have a rating.
		if(veracitys == 0){
			showToast("请进行评价", true);
			return false;
			
		}
		if(specialtys == 0){
			showToast("请给专业性打分", true);
			return false;
		}
		if(continues == 0){
			showToast("请给延续性打分", true);
			return false;
		}
		if(satisfactions == 0){
			showToast("请给满意度打分", true);
			return false;
		}
	
		// A comment that is empty after trimming fails; the keyboard is hidden so the toast can be
		// seen.
		if(contentEdt.getText().toString().trim() == null || "".equals(contentEdt.getText().toString().trim())){
			InputMethodManager manager = ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
			showToast("评论内容不能为空", true);
			return false;
		}
	
		return true;
 	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PostEvaluateActActivity");
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PostEvaluateActActivity");
		MobclickAgent.onPause(this);
	}

}
