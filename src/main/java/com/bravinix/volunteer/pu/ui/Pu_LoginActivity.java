/*
 * Signs a user in with a campus account in a chain of asynchronous requests. The user picks a
 * city, then a school, in separate screens and enters a student number and password; login then
 * runs authorize, user-state check, optional user init, profile fetch and registration with the
 * volunteer service. Each step starts from the previous step's onSuccess callback and gets
 * credentials and tokens through instance fields. The progress dialog opened by the first request
 * stays up through the chain until a failure path or the final registration reply closes it.
 * Success returns RESULT_OK to the caller; backing out returns result code 404.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.MemberToNativeVO;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.PuMemberVO;
import com.bravinix.volunteer.pu.util.ExampleUtil;
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Pu_LoginActivity extends BaseActivity {
	
	private TextView vol_title;
	private String from;//从哪个Activity进来的
	private TextView et_city;
	private TextView et_school;
	private EditText et_student_number;
	private EditText et_passWord;
	private Button bt_login;
	private ImageView vol_back;
	
	private String cityName_get;//是从城市回调获取参数
	/**
	 * Set from the city picker's result (request code 15) and passed to the school picker; it
	 * stays 0 until a city has been chosen.
	 */
	private int cityId;//接收的城市id
	private String schoolName_get;//是从学校回调获取参数
	/**
	 * School-specific suffix appended to the student number to form the login email, set only by
	 * the school picker's result (request code 10); with number 123 and suffix S the login email
	 * becomes 123S.
	 */
	private String schoolEmail_get;//是从学校回调获取参数
	private String pwd_get;//是从输入框获取参数
	/**
	 * Built in onClick, sent to the authorize and init requests, copied into memberInfo and
	 * forwarded to the verification screen.
	 */
	private String schoolEmail_login_get;
	/**
	 * Opened in processLogic; memberInfo reads "phone_number" from it, so it must be opened before
	 * the chain finishes.
	 */
	private SharedPreferences phone_sharedpre;
	/**
	 * Both tokens come from the authorize response and are reused by the init and profile
	 * requests.
	 */
	private String oauth_token;
	private String oauth_token_secret;
	/**
	 * Fields from here to token are filled by memberInfo and read by GetUserFromNativeXUtilsPost,
	 * so memberInfo must run first.
	 */
	private String cardNO;
	private String skill;
	private String province;
	private String city;
	private String district;
	private String education;
	private String job;
	private String hobby;
	private SharedPreferences memberToNativeVO_sharedpre;
	private String mobile;
	private String nickName;
	private String realName;
	private String birthday;
	private String school;
	private String secret;
	private String sex;
	private NativeMemberVO nativeMemberVO;
	private MemberToNativeVO memberToNativeVO;
	private String email;
	private String password;
	private String puID;
	private String token;
	
	private static final String TAG = "JPush";
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Created lazily on the first successful registration that needs it and reused afterwards, so
	 * its message text is fixed at first creation.
	 */
	private TextViewAlertDialog bundDialog;
	
	//设置Alias集合
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		// Result of a JPush alias request: code 0 only logs; code 6002, logged as a timeout,
		// re-queues the same alias through mHandler if the device is connected; every other code
		// is logged as an error.
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				Log.i(TAG, "Set tag and alias success");

				break;
			case 6002:
				Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
				// 延迟 60 秒来调用 Handler 设置别名
				if (ExampleUtil.isConnected(getApplicationContext())) {
					// 1000 * 60 = 60000 ms delay; the alias rides in msg.obj so the handler
					// re-sends exactly the same value.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				Log.e(TAG, "Failed with errorCode = " + code);
			}

		}
	};
	/**
	 * Created while the activity is built on the main thread, so it runs there; each MSG_SET_ALIAS
	 * issues the alias request, whose result comes back to mAliasCallback, which may post here
	 * again.
	 */
	private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Tags are passed as null, so only the alias is sent.
                    JPushInterface.setAliasAndTags(getApplicationContext(),(String) msg.obj,null,mAliasCallback);
            		break;
            }
        }
    };

	@Override
	protected void getIntentData() {
		from = getIntent().getStringExtra("from");
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		// The layout must be set before the getViewById lookups below can find the views.
		setContentView(R.layout.pu_login);
		
		vol_title=getViewById(R.id.vol_title);
		et_city=getViewById(R.id.et_city);
		et_school=getViewById(R.id.et_school);
		et_student_number=getViewById(R.id.et_student_number);
		et_passWord=getViewById(R.id.et_passWord);
		bt_login=getViewById(R.id.bt_login);
		vol_back=getViewById(R.id.vol_back);
	}
	@Override
	protected void setListener() {
		// All four views share the onClick switch below.
		bt_login.setOnClickListener(this);
		et_city.setOnClickListener(this);
		et_school.setOnClickListener(this);
		vol_back.setOnClickListener(this);
	}
	@Override
	protected void processLogic(Bundle savedInstanceState) {
		phone_sharedpre = getSharedPreferences("mymember", MODE_PRIVATE);
		
		vol_title.setText("PU登录");
	}
	
	@Override
	public void getAccessNetSuccessData(String msg, String flag) {

	}

	@Override
	public void onClick(View v) {
		// The login button validates input and starts the request chain; the city and school
		// fields open pickers; the back icon leaves with result code 404.
		switch (v.getId()) {
		case R.id.bt_login:
			VolunteerApplication.hideInput(this);
			schoolName_get=et_school.getText().toString();
			cityName_get=et_city.getText().toString();
			// Built before validation; with an empty student number this holds only the suffix,
			// but the check below stops the request.
			schoolEmail_login_get=et_student_number.getText().toString()+schoolEmail_get;
			pwd_get=et_passWord.getText().toString();
			// Only the first missing field is reported, checked in order city, school, student
			// number, password.
			if (cityName_get == null || "".equals(cityName_get)) {
				showToast("请选择所在城市",true);
			} else if (schoolName_get == null || "".equals(schoolName_get)) {
				showToast("请选择所在学校",true);
			}else if (et_student_number.getText().toString()==null || "".equals(et_student_number.getText().toString())) {
				showToast("请输入学号",true);
			}else if (pwd_get==null || "".equals(pwd_get)) {
				showToast("请输入密码",true);
			}
			// The request needs all fields plus a school suffix; the suffix check has no message
			// above, so a school name without a suffix ends the tap silently.
			if (schoolName_get!=null&&!"".equals(schoolName_get) 
					&& cityName_get!=null&&!"".equals(cityName_get)
					&& !"".equals(et_student_number.getText().toString())
					&& schoolEmail_get!=null&&!"".equals(schoolEmail_get)
					&& pwd_get!=null&&!"".equals(pwd_get)) {
				getLoginXUtils();
			}
			break;
		case R.id.et_city:
			//选择城市
			Intent intent_city=new Intent(this, Pu_cityActivity.class);
			// Request code 15 is matched in onActivityResult to read cityName and cityId.
			startActivityForResult(intent_city, 15);
			break;
		case R.id.et_school:
			//选择学校
			cityName_get=et_city.getText().toString().trim();
			if (cityName_get!=null&&!"".equals(cityName_get)) {
				Intent intent_school=new Intent(this, Pu_schoolActivity.class);
				intent_school.putExtra("cityId", cityId);
				startActivityForResult(intent_school, 10);
			}else {
				showToast("请选择所在城市",true);
			}
			break;
		case R.id.vol_back:
			VolunteerApplication.hideInput(this);
			// Same 404 result as the hardware back key in onKeyDown.
			setResult(404,getIntent());
			finish();
			break;
		default:
			break;
		}
	}
	
	//登录
	public void getLoginXUtils(){
		String loginUrl="https://pu-campus.example/index.php?app=api&mod=Sitelist&act=authorize";
		RequestParams loginParams = new RequestParams();
		loginParams.addBodyParameter("email", schoolEmail_login_get);
		loginParams.addBodyParameter("password", pwd_get);
		MyHttpUtils myHttpUtils2= new MyHttpUtils();
		// Each request in the chain sets a 10000 ms cache expiry on its own MyHttpUtils instance.
		myHttpUtils2.configCurrentHttpCacheExpiry(10000);
		myHttpUtils2.send(HttpRequest.HttpMethod.POST, loginUrl, loginParams, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				// Opened here and not closed on success, so later steps close it on their error
				// paths or at the final registration reply.
				showProgress("正在登陆,请稍候...", true, false, null);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				;
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject JO=new JSONObject(responseInfo.result);
					// Any "message" key means failure, whatever other keys are present.
					if(JO.has("message")){
						//存在message 说明有错误
						cancelProgress();
						showToast((String) JO.get("message"),true);
					}else{
						//不存在，则有OK
						oauth_token = (String) JO.get("oauth_token");
						oauth_token_secret = (String) JO.get("oauth_token_secret");
						String uid = (String) JO.get("uid");
						if(oauth_token!=null && oauth_token_secret!=null && uid!=null){
							//请求验证用户
							getVerifyXUtils(oauth_token,oauth_token_secret);
						}
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
					cancelProgress();
					showToast("数据查询异常",true);
				}
				
				
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				cancelProgress();
				showToast(getResources().getString(R.string.netException),true);
			}
		});
	}


	//验证用户状态
	public void getVerifyXUtils(final String oauth_token,final String oauth_token_secret){
		// Unlike the authorize request, the tokens are sent in the query string of a GET.
		String verifyUrl_isInit="https://pu-campus.example/index.php?app=api&mod=User&act=checkUser"+"&oauth_token="+oauth_token+"&oauth_token_secret="+oauth_token_secret;
		MyHttpUtils myHttpUtils3= new MyHttpUtils();
		myHttpUtils3.configCurrentHttpCacheExpiry(10000);
		
		myHttpUtils3.send(HttpRequest.HttpMethod.GET, verifyUrl_isInit, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject JO=new JSONObject(responseInfo.result);
					// Exactly one branch below runs for any pair: ("1","1") fetches the profile,
					// ("1","0") initializes the user, (not "1","1") or ("1", anything but "0" and
					// "1") shows an error, and neither equal to "1" opens the verification screen.
					String is_valid=(String) JO.get("is_valid");
					String is_init=(String) JO.get("is_init");
					
					if(is_valid.equals("1") && is_init.equals("1")){
						//直接请求PuMemberVO
						getPuMemberVOXUtil();
					}
					if(is_valid.equals("1") && is_init.equals("0")){
						//用户未初始化，先初始化
						InitUserXUtils();
					}
					
					if((!is_valid.equals("1") && is_init.equals("1"))
							|| (is_valid.equals("1") && !is_init.equals("0") && !is_init.equals("1"))){
						cancelProgress();
						showToast("数据查询异常",true);
					}
					
					//is_valid 和 is_init 均不为1时的处理
					if(!is_valid.equals("1") && !is_init.equals("1")){
						//跳转到验证页面，输入验证码。
						cancelProgress();
						// The verification screen gets tokens, credentials and city; this activity
						// finishes without setResult, so its caller receives RESULT_CANCELED.
						Intent intent=new Intent(Pu_LoginActivity.this,Pu_verifyActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("oauth_token", oauth_token);
						bundle.putString("oauth_token_secret", oauth_token_secret);
						bundle.putString("schoolEmail_login_get", schoolEmail_login_get);
						bundle.putString("pwd_get", pwd_get);
						bundle.putString("cityName_get", cityName_get);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					cancelProgress();
					showToast("数据查询异常",true);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				cancelProgress();
				showToast(getResources().getString(R.string.netException),true);
			}
		});
	}

	//用户初始化
	public void InitUserXUtils() {
		// Posts the same credentials as login together with both tokens.
		String initUserUrl="https://pu-campus.example/index.php?app=api&mod=User&act=initUser";
		RequestParams initParams = new RequestParams();
		initParams.addBodyParameter("email", schoolEmail_login_get);
		initParams.addBodyParameter("password", pwd_get);
		initParams.addBodyParameter("oauth_token", oauth_token);
		initParams.addBodyParameter("oauth_token_secret", oauth_token_secret);
		MyHttpUtils myHttpUtils4= new MyHttpUtils();
		myHttpUtils4.configCurrentHttpCacheExpiry(10000);
		
		myHttpUtils4.send(HttpRequest.HttpMethod.POST, initUserUrl, initParams, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject JO=new JSONObject(responseInfo.result);
					// The status must be an Integer in the JSON; 1 continues to the profile fetch,
					// 0 shows the server's message.
					int status=(Integer) JO.get("status");
					String msg=(String) JO.get("msg");
					if(status==1){
						//成功
						getPuMemberVOXUtil();
					}else if(status==0){
						//失败
						cancelProgress();
						showToast(msg,true);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				cancelProgress();
				showToast(getResources().getString(R.string.netException),true);
			}
		});
	}

	//获取PU用户的信息
	public void getPuMemberVOXUtil(){
		//PuMemberVO Get方法获取
		String PuMemberVoUrl="https://pu-campus.example/index.php?app=api&mod=Group&act=user"+"&oauth_token="+oauth_token+"&oauth_token_secret="+oauth_token_secret;
		// GET with tokens in the query string; its reply feeds memberInfo.
		MyHttpUtils myHttpUtils5= new MyHttpUtils();
		myHttpUtils5.configCurrentHttpCacheExpiry(10000);
		
		myHttpUtils5.send(HttpRequest.HttpMethod.GET, PuMemberVoUrl, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only uid, school, uname, face, space and sex come from the reply; city, location
				// and province get the fixed text "<null>", which memberInfo copies into city,
				// district and province.
				PuMemberVO pmo=new PuMemberVO();
				try {
					JSONObject JO=new JSONObject(responseInfo.result);
					String uid = (String) JO.get("uid");
					String school = (String) JO.get("school");
					String uname = (String) JO.get("uname");
					String face = (String) JO.get("face");
					String space = (String) JO.get("space");
					String sex = (String) JO.get("sex");
					
					pmo.setCity("<null>");
					pmo.setFace(face);
					pmo.setLocation("<null>");
					pmo.setProvince("<null>");
					pmo.setSex(sex);
					pmo.setSpace(space);
					pmo.setUid(uid);
					pmo.setUname(uname);
					pmo.setSchool(school);
					memberInfo(pmo);
					
					
				} catch (JSONException e) {
					e.printStackTrace();
					cancelProgress();
					showToast("数据查询异常",true);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				cancelProgress();
				showToast(getResources().getString(R.string.netException),true);
			}
		});
	}
	
	/**
	 * Builds the registration record from credentials, tokens, profile and fixed defaults, stores
	 * it as JSON, then starts the registration request that reads the same fields.
	 */
	public void memberInfo(PuMemberVO pmo){
		
		/*电话号码 phone*/
		String phone = phone_sharedpre.getString("phone_number", null);
		
		// The phone is null when "phone_number" was never stored, and mobile then carries null.
		email = schoolEmail_login_get;
		password = pwd_get;
		nickName = pmo.getUname();
		// Fixed values for data the campus account does not provide; "-" in realName and cardNO is
		// what the registration reply check treats as not filled in.
		realName = "-";
		mobile = phone;
		birthday = "0000-00-00";
		puID = pmo.getUid();
		school = pmo.getSchool();
		token = oauth_token;
		secret = oauth_token_secret;
		sex = pmo.getSex();
		cardNO = "-";
		skill = "-";
		province = pmo.getProvince();
		city = pmo.getCity();
		district = pmo.getLocation();
		education = "大学";
		job = "学生";
		hobby = "-";
		
		memberToNativeVO = new MemberToNativeVO();
		memberToNativeVO.setBirthday(birthday);
		memberToNativeVO.setCardNO(cardNO);
		memberToNativeVO.setCity(city);
		memberToNativeVO.setDistrict(district);
		memberToNativeVO.setEducation(education);
		memberToNativeVO.setEmail(email);
		memberToNativeVO.setHobby(hobby);
		memberToNativeVO.setJob(job);
		memberToNativeVO.setMobile(mobile);
		memberToNativeVO.setNickName(nickName);
		memberToNativeVO.setPassword(password);
		memberToNativeVO.setProvince(province);
		memberToNativeVO.setPuID(puID);
		memberToNativeVO.setRealName(realName);
		memberToNativeVO.setSchool(school);
		memberToNativeVO.setSecret(secret);
		memberToNativeVO.setSex(sex);
		memberToNativeVO.setSkill(skill);
		memberToNativeVO.setToken(token);
		
		// Serialized with fastjson under "nativeMemberVoStr" in the "memberToNativeVO"
		// preferences.
		String nativeMemberVoStr = JSON.toJSONString(memberToNativeVO);
		//将该对象的所有信息，存储在本地的sharedPreferences中。
		memberToNativeVO_sharedpre = getSharedPreferences("memberToNativeVO", MODE_PRIVATE);
		SharedPreferences.Editor edit_member = memberToNativeVO_sharedpre.edit();
		// Clearing and committing first leaves only the new entry in this preferences file; both
		// commits write synchronously.
		edit_member.clear().commit();
		edit_member.putString("nativeMemberVoStr", nativeMemberVoStr).commit();
		
		//请求native服务器的接口
		GetUserFromNativeXUtilsPost();
	}
	
	//post请求将用户的信息提交到native服务器上
	public void GetUserFromNativeXUtilsPost(){
		
		// All nineteen fields go as query-string parameters even though the method is POST.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("email", email);
		params.addQueryStringParameter("password", password);
		params.addQueryStringParameter("nickName", nickName);
		params.addQueryStringParameter("realName", realName);
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("birthday", birthday);
		params.addQueryStringParameter("puID", puID);
		params.addQueryStringParameter("school", school);
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("secret", secret);
		params.addQueryStringParameter("sex", sex);
		params.addQueryStringParameter("cardNO", cardNO);
		params.addQueryStringParameter("skill", skill);
		params.addQueryStringParameter("province", province);
		params.addQueryStringParameter("city", city);
		params.addQueryStringParameter("district", district);
		params.addQueryStringParameter("education", education);
		params.addQueryStringParameter("job", job);
		params.addQueryStringParameter("hobby", hobby);

		MyHttpUtils sendUtils = new MyHttpUtils();
		sendUtils.send(HttpRequest.HttpMethod.POST,
				"https://www.volunteer-service.example/services/reg.action",
				params,new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,boolean isUploading) {}
					
					@Override
					public void onStart() {
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Closes the progress dialog opened by getLoginXUtils whatever the reply
						// holds.
						cancelProgress();
						try {
							// The parsed map carries "code", "desc" and "nativeMemberVO"; a null
							// map shows the generic error.
							HashMap<Object, Object> responseData = XUtilsUtil.getUserFromNative(responseInfo.result);
							if(responseData != null){
								String code = (String)responseData.get("code");
								String desc = (String)responseData .get("desc");
								nativeMemberVO = (NativeMemberVO)responseData .get("nativeMemberVO");
								if(code.equals("1")){//成功
									//设置推送别名
									mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,nativeMemberVO.getMemberID()));
									
									// A missing bound mobile is checked before missing real name
									// or card number; both follow-up screens use request code 100,
									// which onActivityResult handles.
									if(StringUtils2.isEmpty(nativeMemberVO.getBundMobile())){
										//如果用户没有绑定手机号，跳转绑定
										Intent intent = new Intent(Pu_LoginActivity.this,BindMobileActivity.class);
										intent.putExtra("memberVO", nativeMemberVO);
										intent.putExtra("from", "PU");
										startActivityForResult(intent, 100);
									}else if (StringUtils2.isEmpty(nativeMemberVO.getRealName2())
												|| "-".equals(nativeMemberVO.getRealName2())
												||StringUtils2.isEmpty(nativeMemberVO.getCardNo())
												|| "-".equals(nativeMemberVO.getCardNo())){
										//如果没填真实姓名和身份证，跳转设置
										Intent intent = new Intent(Pu_LoginActivity.this,UpdatePersonInfoActivity.class);
										intent.putExtra("memberVO", nativeMemberVO);
										startActivityForResult(intent, 100);
									}else{
										// Reached only when mobile, real name and card number are
										// all filled; the dialog's button saves the member and
										// returns RESULT_OK.
										if(bundDialog == null){
											bundDialog = new TextViewAlertDialog(Pu_LoginActivity.this,"绑定手机", "确定", 
													null, "2016年1月1日起PU账号登录将不再支持，请使用手机登录，您所绑定的手机号位："+
													nativeMemberVO.getBundMobile(), 
													new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															switch (v.getId()) {
																case R.id.dialogLeftBtn:
																	bundDialog.dismiss();
																	// Member info is saved here only in this branch; the
																	// two follow-up screens return through request code
																	// 100 instead.
																	SPUtils.setMemberInfo(nativeMemberVO);
																	Intent data = getIntent();
																	setResult(RESULT_OK, data);
																	finish();
																	break;
																}
															}
													});
										}
										bundDialog.show();
									}
								}else if(code.equals("0")){//失败
									showToast(desc,true);
								}
							}else {
								showToast("数据查询异常",true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						cancelProgress();
						showToast(getResources().getString(R.string.netException),true);
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10://得到选择学校的回调数据
			// A null result, such as a cancelled picker, keeps the previous selection.
			if (data==null) {
				return;
			}
			Bundle arg0=data.getExtras();
			String schoolName=arg0.getString("schoolName");
			// Replaces the suffix used by the next login; the student number itself is not
			// changed.
			schoolEmail_get=arg0.getString("emailName");
			et_school.setText(schoolName);
			break;

		case 15://得到选择 城市的回调
			if (data==null) {
				return;
			}
			Bundle arg1=data.getExtras();
			String cityName=arg1.getString("cityName");
			// getInt returns 0 when "cityId" is absent.
			int cityId_temp=arg1.getInt("cityId");
			et_city.setText(cityName);
			cityId=cityId_temp;
			break;
		case 100:
			// Only RESULT_OK from the mobile-binding or personal-info screen closes this screen
			// and passes success to the caller; any other result leaves it open.
			if(resultCode == RESULT_OK){
				Intent data2 = getIntent();
				setResult(RESULT_OK, data2);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and returns 404, matching the back icon.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(404,getIntent());
			finish();
			return true;
		}
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking opened here is closed in onPause, so the two must stay paired.
		MobclickAgent.onPageStart("Pu_LoginActivity"); // 统计页面
		MobclickAgent.onResume(this);          // 统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Pu_LoginActivity");
		MobclickAgent.onPause(this);
	}
}
