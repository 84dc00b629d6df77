/*
 * Binds a phone number to a campus account the caller has already authorized, then registers or
 * logs that user into a second service, and finishes with RESULT_OK once that service accepts. The
 * get-code button sends the number to the mobileCode endpoint. The verify button sends the number
 * and code to mobileBind, and each success starts the next request in turn: initUser, the Group
 * user lookup, memberInfo, and finally the reg.action POST. The OAuth token pair, school email and
 * password come from the launching Intent and are reused at every step. memberInfo fills instance
 * fields that GetUserFromNativeXUtilsPost reads, so the two must run in that order, and results
 * are kept in the private preference files memberToNativeVO and mymember.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.bravinix.volunteer.pu.util.MyHttpUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerifyActivity extends BaseActivity {
	private EditText et_phone;
	private EditText et_verify_code;
	private Button get_phoneBtn;
	private Button virifyBtn;
	
	/**
	 * Token pair passed in by the caller; it is appended unencoded to every campus-API URL and
	 * sent as token and secret to the registration service.
	 */
	private String oauth_token; //token
	private String oauth_token_secret; //密钥
	
	//获取短信验证码
	private String et_phone_get; 
	/**
	 * Last values read from the two input fields; et_phone_get is read again on each button press
	 * and later becomes the mobile field of the registration.
	 */
	private String et_verify_code_get;
	
	/**
	 * School email and password from the Intent; they are posted to initUser and copied by
	 * memberInfo into email and password for the registration request.
	 */
	private String schoolEmail_get;
	private String pwd_get;
	
	 //保存信息到原生服务器
	private MemberToNativeVO memberToNativeVO;
	/**
	 * Shared state between memberInfo, which assigns these fields, and
	 * GetUserFromNativeXUtilsPost, which sends them as query parameters; before memberInfo runs
	 * they are all null.
	 */
	private String email;	 
	private String password;
	private String nickName;	//用户昵称
	private String realName;	//真实姓名
	private String mobile;	//手机号
	private String birthday;	//生日
	private String puID;
	private String school;	//学校
	private String token;
	private String secret;
	private String sex;	//性别
	private String cardNO;	//身份证号
	private String skill;	//特长
	private String province;	//省/市
	private String city;	//市/县
	private String district;	//县/区
	private String education;	//学历
	private String job;
	private String hobby;	//爱好
	
	private SharedPreferences memberToNativeVO_sharedpre;
	private SharedPreferences success_sharedpre;
	
	/**
	 * Assigned from the registration response in onSuccess and handed to the application object by
	 * saveNativeMemberVo.
	 */
	private NativeMemberVO nativeMemberVO;
	private int favorite_count;
	private String uname;
	private String face;
	private String uid;
	private String cityName_get;
	@Override
	protected void getIntentData() {
		// Each extra is read with getSerializable and cast to String; the school email arrives
		// under the key schoolEmail_login_get, not under the field's own name.
		Bundle bundle = this.getIntent().getExtras();
		 oauth_token = (String) bundle.getSerializable("oauth_token"); //token
		 oauth_token_secret = (String) bundle
				.getSerializable("oauth_token_secret"); //密钥
		 
		 
		 
		 schoolEmail_get   = (String) bundle
					.getSerializable("schoolEmail_login_get");
		  pwd_get  = (String) bundle
					.getSerializable("pwd_get");
		  cityName_get  = (String) bundle
					.getSerializable("cityName_get");
	
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		
	}

	@Override
	protected void setListener() {
		// Both clicks go to onClick on this activity, and the buttons must already have been
		// assigned by initView before this runs.
		get_phoneBtn.setOnClickListener(this);
		virifyBtn.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.pu_phone_verify);
		
		et_phone = getViewById(R.id.et_phone);
		et_verify_code = getViewById(R.id.et_verify_code);
		get_phoneBtn = getViewById(R.id.get_phoneBtn);
		virifyBtn = getViewById(R.id.virifyBtn);
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟测试统计页面手动自己调
		MobclickAgent.onPageStart("PhoneVerifyActivity");
		// 友盟测试统计
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// 友盟测试统计页面手动自己调
		MobclickAgent.onPageEnd("PhoneVerifyActivity");
		// 友盟测试统计
		MobclickAgent.onPause(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_phoneBtn:
			//获取短信验证码
			 et_phone_get = et_phone.getText().toString();
			savePhoneNumber(et_phone_get); //保存手机号码
			 if (et_phone_get == null || "".equals(et_phone_get)) {
				showToast("手机号码不能为空！", true);
			} else {
				getPhoneVerifyXUtils();
			}
			
			break;

		case R.id.virifyBtn:	//验证短信验证码
			VolunteerApplication.hideInput(PhoneVerifyActivity.this);
			 // The number is read again because the user may have edited it after requesting the
			 // code; the bind request uses this fresh value, and only the code is checked for
			 // emptiness.
			 et_phone_get = et_phone.getText().toString();
			 savePhoneNumber(et_phone_get); 
			 et_verify_code_get = et_verify_code.getText().toString();
			 if (et_verify_code_get == null || "".equals(et_verify_code_get)) {
				showToast("短信验证码不能为空！", true);
			} else {
				getVerifyCodeXUtils();
			}
			
			break;
		}
		
	}
	
	public void getPhoneVerifyXUtils() {
		// The number and code are URI-encoded, so a leading + becomes %2B; the token pair is
		// appended as it is.
		String urlPath = "https://campus-api.example/index.php?app=api&mod=User&act=mobileCode&mobile="+ Uri.encode(et_phone_get)
						+ "&oauth_token="+ oauth_token+"&oauth_token_secret="+oauth_token_secret;
		System.out.println("et_phone_get===>>"+et_phone_get);

		MyHttpUtils http = new MyHttpUtils();
		// 设置当前请求的缓存时间10秒,在缓存时间内不会重复发请求
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, 
				urlPath ,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						 showProgress("正在获取短信验证码,请稍后", true, false, null);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						cancelProgress();
					
						
						try {
							JSONObject member = new JSONObject(responseInfo.result);
							
							// status must come back as a JSON integer. 1 means the SMS was sent, 0
							// carries a server message in msg, and any other value shows nothing.
							// A body that fails to parse is only logged here, so the user sees no
							// toast.
							int status  =(Integer)member.get("status");
							System.out.println("status===>>"+status);
							if(status == 1){
								
								showToast("已发送！！", true);
							}else if(status == 0){
								String msg  =(String) member.get("msg");
								showToast(msg, true);
							}
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						cancelProgress();
						showToast(getResources().getString(R.string.netException), true);
		
					}
				});
	}
	
	
	public void getVerifyCodeXUtils() {
		// Sends the number together with the entered code; only a status of 1 continues the flow,
		// straight on to initUser.
		String urlPath = "https://campus-api.example/index.php?app=api&mod=User&act=mobileBind&mobile="+ Uri.encode(et_phone_get)
						+ "&code="+Uri.encode(et_verify_code_get)+"&oauth_token="+ oauth_token+"&oauth_token_secret="+oauth_token_secret;
					

		MyHttpUtils http = new MyHttpUtils();
		// 设置当前请求的缓存时间10秒,在缓存时间内不会重复发请求
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, 
				urlPath ,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						 showProgress("正在验证验证码,请稍后", true, false, null);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						cancelProgress();
					
						
						try {
							JSONObject member = new JSONObject(responseInfo.result);
							
							int status  =(Integer)member.get("status");
						
							if(status == 1){
								
								showToast("验证通过！！", true);
								// Starts the next link of the chain; the user stays on this screen
								// until the registration step closes it.
								getInitUserXUtils(); //初始化用户信息
								
								
							}else if(status == 0){
								String msg  =(String) member.get("msg");
								System.out.println("status===>>"+status);
								showToast(msg, true);
							}
							
							
						} catch (JSONException e) {
							e.printStackTrace();
							// Unlike the code request, a parse failure here shows a toast and ends
							// the chain.
							showToast("数据查询异常", true);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						cancelProgress();
						showToast(getResources().getString(R.string.netException), true);
		
					}
				});
	}
	
	/*
	 * 初始化用户
	 */
	
	public void getInitUserXUtils() {
		String urlPath = "https://campus-api.example/index.php?app=api&mod=User&act=initUser";
		RequestParams params = new RequestParams();
		// These are form body parameters of a POST, so the email and password are sent in the body
		// rather than in the URL.
		params.addBodyParameter("email", schoolEmail_get);
		params.addBodyParameter("password", pwd_get);
		params.addBodyParameter("oauth_token", oauth_token);
		params.addBodyParameter("oauth_token_secret", oauth_token_secret);

		MyHttpUtils http = new MyHttpUtils();
		// 设置当前请求的缓存时间10秒,在缓存时间内不会重复发请求
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.POST, 
				urlPath , params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						 showProgress("正在初始化用户信息,请稍后", true, false, null);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						cancelProgress();
					
						
						try {
							JSONObject member = new JSONObject(responseInfo.result);
							
							int status  =(Integer)member.get("status");
						
							if(status == 1){
								// Status 1 moves on to fetching the member profile; status 0 shows
								// msg and stops the chain.
								getPuMemberVOXUtil();  //获得用户基本信息
								
								
							}else if(status == 0){
								String msg  =(String) member.get("msg");
								System.out.println("status===>>"+status);
								showToast(msg, true);
							}
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						cancelProgress();
						showToast(getResources().getString(R.string.netException), true);
		
					}
				});
	}
	/*
	 * 获得用户基本信息
	 */
	
	public void getPuMemberVOXUtil() {
		// This lookup needs only the token pair; it returns the profile of the user those tokens
		// belong to.
		String urlPath = "https://campus-api.example/index.php?app=api&mod=Group&act=user&oauth_token="+ oauth_token+"&oauth_token_secret="+oauth_token_secret;
					

		MyHttpUtils http = new MyHttpUtils();
		// 设置当前请求的缓存时间10秒,在缓存时间内不会重复发请求
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, 
				urlPath ,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						 showProgress("正在获得用户信息,请稍后", true, false, null);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						cancelProgress();
						PuMemberVO puMemberVO = new PuMemberVO();
						
						try {
							JSONObject member = new JSONObject(responseInfo.result);
							
							// Each value is read with get, which throws JSONException when the key
							// is missing. That exception lands in the catch below, which shows a
							// toast, and memberInfo is not called.
							String uid  =(String)member.get("uid");
							String school  = (String)member.get("school");
							String uname  = (String)member.get("uname");
							String face  = (String)member.get("face");
							String space  = (String)member.get("space");
							String sex  = (String)member.get("sex");
							
								// Province, city and location are fixed to the literal "<null>",
								// and memberInfo copies that text into province, city and district
								// of the registration.
								puMemberVO.setCity("<null>");
								puMemberVO.setFace(face);
								puMemberVO.setLocation("<null>");
								puMemberVO.setProvince("<null>");
								puMemberVO.setSex(sex);
								puMemberVO.setSpace(space);
								puMemberVO.setUid(uid);
								puMemberVO.setUname(uname);
								puMemberVO.setSchool(school);
								memberInfo(puMemberVO); //保存信息到原生服务器
							
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("数据查询异常", true);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						cancelProgress();
						showToast(getResources().getString(R.string.netException), true);
		
					}
				});
	}

	/**
	 * Fills the shared fields from the profile and the Intent data and uses fixed defaults for
	 * everything the profile lacks. For example, uname "amy" and uid "42" give nickName "amy" and
	 * puID "42". realName, cardNO, skill and hobby become "-", birthday becomes 0000-00-00, and
	 * province, city and district become "<null>". The result is serialized with fastjson, stored
	 * and then sent.
	 */
	public void memberInfo(PuMemberVO memberVO) {
		 email  = schoolEmail_get;
		 password  = pwd_get;
		 nickName  = memberVO.getUname();
		 realName  = "-";
		 mobile  = et_phone_get;
		 birthday  = "0000-00-00";
		 puID  = memberVO.getUid();
		 school  =  memberVO.getSchool();
		 token  = oauth_token;
		 secret  = oauth_token_secret;
		 
		sex  = memberVO.getSex();
		 cardNO  = "-";
		 skill  = "-";
		
		 province  = memberVO.getProvince();
		 city  = memberVO.getCity();
		 district  = memberVO.getLocation();
		 education  = "大学";
		 job  = "学生";
		 hobby  = "-";	//爱好
		
		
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
		 memberToNativeVO.setAct("login");
		
		
		String memberToNativeVOStr = JSON.toJSONString(memberToNativeVO);
		memberToNativeVO_sharedpre = getSharedPreferences("memberToNativeVO", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = memberToNativeVO_sharedpre.edit();
		// The file is emptied with clear().commit() first, so afterwards memberToNativeVOStr is
		// its only key.
		edit.clear().commit();
		edit.putString("memberToNativeVOStr", memberToNativeVOStr);
		edit.commit();
		
		// This call must come after all the field assignments above, because the request reads
		// them.
		GetUserFromNativeXUtilsPost();
	}
	

	/*
	 * 与原生服务器交互
	 */
	private void GetUserFromNativeXUtilsPost() {
		// Every field goes out as a query-string parameter along with act=login, and path is the
		// only body parameter. This request shows no progress dialog, so its onFailure has nothing
		// to cancel.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("email", email);
		params.addQueryStringParameter("password", password);
		params.addQueryStringParameter("nickName", nickName);
		params.addQueryStringParameter("realName", realName);
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("birthday", birthday);
		params.addQueryStringParameter("puID", puID);
		params.addQueryStringParameter("school", school);
		params.addQueryStringParameter("token", token); //token
		params.addQueryStringParameter("secret", secret); //密钥
		params.addQueryStringParameter("sex", sex);
		params.addQueryStringParameter("cardNO", cardNO);
		params.addQueryStringParameter("skill", skill);
		params.addQueryStringParameter("province", province);
		params.addQueryStringParameter("city", city);
		params.addQueryStringParameter("district", district);
		
		params.addQueryStringParameter("education", education);
		params.addQueryStringParameter("job", job);
		params.addQueryStringParameter("hobby", hobby);
		params.addQueryStringParameter("act", "login");
		params.addBodyParameter("path", "/apps/测试应用/test文件夹");
		
		MyHttpUtils http = new MyHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, 

	        "https://volunteer-service.example/services/reg.action",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

						}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						// 解释数据
						
						System.out.println("responseInfo.result==========>>>>"+responseInfo.result);
						HashMap<Object, Object> hm = new HashMap<Object, Object>();
						try {
							// getUserFromNative returns a map holding code, desc and
							// nativeMemberVO; a null map shows a generic error toast.
							hm = XUtilsUtil.getUserFromNative(responseInfo.result);
							if (hm != null) {
								String code = (String) hm.get("code");
								String desc = (String) hm.get("desc");
								
								nativeMemberVO = (NativeMemberVO) hm.get("nativeMemberVO");
								String nativeMemberVOStr = JSON.toJSONString(nativeMemberVO);
								System.out.println(" JSON.toJSONString(nativeMemberVO)======="+nativeMemberVOStr);
								System.out.println("code===>>"+code);
								
								// Code "1" stores the returned member, reports RESULT_OK to the
								// caller and closes the screen. Code "0" shows desc. Any other
								// code does nothing.
								if (code.equals("1")) {
											saveNativeMemberVo(nativeMemberVOStr, 1);  //1保存或更新原生用户登录信息
									
											setResult(RESULT_OK);
											finish();
									
								} else if(code.equals("0")){
									

									showToast(desc,  true);
									
								}
								
								
							} else {
								showToast("数据查询异常", true);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 连接错误，没有网络,手机无法联网也跳该方法,其他服务器的异常在responseInfo解释的时处理
						showToast(getResources().getString(R.string.netException), true);
					}
				});

	
	}

	/*
	 * 存入登录成功的当前用户信息和登录成功的状态
	 */
	public void saveNativeMemberVo(String result, int state) {
		// The file is cleared first, so after a successful registration it holds only
		// nativeMemberVoStr. The in-memory member handed to the application comes from the field
		// set in onSuccess, not from result.
		success_sharedpre = getSharedPreferences("mymember", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = success_sharedpre.edit();
		edit.clear().commit();
		edit.putString("nativeMemberVoStr", result);
		edit.commit();
		

		Util.getApp().setNativeMemberVO(nativeMemberVO);
	}
	
	/**
	 * Replaces the whole mymember file with just phone_number and sets the same number on the
	 * application object; both button handlers call it.
	 */
	public void savePhoneNumber(String phoneNumber){
		success_sharedpre = getSharedPreferences("mymember", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = success_sharedpre.edit();
		edit.clear().commit();
		edit.putString("phone_number", phoneNumber);
		edit.commit();
		

		Util.getApp().setPhoneNumber(phoneNumber);
	
	}
	
	/**
	 * Empty: this screen handles its responses in the inline callbacks above instead.
	 */
	@Override
	public void getAccessNetSuccessData(String json, String requestId) {
		
	}

	
}
