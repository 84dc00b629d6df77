/*
 * Binds an email address to the signed-in campus account, then logs the user in on the volunteer
 * server. A tap on the get-code button asks the campus API to mail a code to the typed address. A
 * tap on verify submits the address and the code. On success, a fixed chain of callbacks runs:
 * initialize the user, fetch the profile, build a MemberToNativeVO, and post it to the volunteer
 * registration service. Each step starts only from the previous step's success callback and passes
 * its data on through instance fields; on a volunteer code of "1" the member is saved and the
 * activity finishes with RESULT_OK.
 */
package com.bravinix.volunteer.pu.ui;

import android.app.Activity;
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

/**
 * Every request reuses the OAuth pair and credentials taken from the launching intent, so
 * getIntentData must run before any click is handled.
 */
public class EmailVerifyActivity extends BaseActivity {

    private Button verifyBtn, get_emailBtn;
    private EditText et_email, et_verify_code;
    /**
     * et_email_get is captured only by the get-code tap; the bind request reuses it without
     * re-reading the email box, so changes typed after asking for a code are not sent.
     */
    private String   et_email_get, et_verify_code_get;

    /**
     * This pair is appended to every campus URL and is later sent to the volunteer server as token
     * and secret.
     */
    private String   oauth_token;
    private String   oauth_token_secret;
    /**
     * The school email and password from the intent, not the typed address, are what initUser and
     * the volunteer login receive.
     */
    private String   schoolEmail_get;
    private String   pwd_get;
    private String   cityName_get;
    //nativeServerAPI接口需要的参数
    private String   email;
    /**
     * These fields are written by memberInfo and read by GetUserFromNativeXUtilsPost, so
     * memberInfo must fill them before the post is built.
     */
    private String   password;
    private String   city;
    private String   birthday;
    private String   school;
    private String   token;
    private String   secret;
    private String   uid;
    private String   uname;
    private String   face;
    //API接口需求的常量参数
    private String   realName;
    private String   puID;
    private int      favorite_count;
    private String   sex;
    private String   cardNO;
    private String   skill;
    private String   district;
    private String   province;
    private String   education;
    private String   job;
    private String   hobby;
    private String   mobile;
    private String   nickName;

    /**
     * Built in memberInfo and stored as JSON under the memberToNativeVO preferences file.
     */
    private MemberToNativeVO memberToNativeVO;
    private SharedPreferences success_sharedpre;//成功注册存贮

    /**
     * Set from the volunteer server's reply and handed to both the app object and the mymember
     * preferences in saveNickPic.
     */
    private NativeMemberVO      nativeMemberVO;
    private SharedPreferences   memberToNativeVO_sharedpre;

    @Override
    protected void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Each extra is read with getSerializable and cast to String, so the launching intent must
        // supply these keys as strings; the email arrives under schoolEmail_login_get.
        oauth_token = (String) bundle.getSerializable("oauth_token");
        oauth_token_secret = (String) bundle.getSerializable("oauth_token_secret");
        schoolEmail_get = (String) bundle.getSerializable("schoolEmail_login_get");
        pwd_get = (String) bundle.getSerializable("pwd_get");
        cityName_get = (String) bundle.getSerializable("cityName_get");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.pu_email_verify);
        et_email = (EditText) getViewById(R.id.et_email);
        et_verify_code = (EditText) getViewById(R.id.et_verify_code);
        verifyBtn = (Button) getViewById(R.id.verifyBtn);
        get_emailBtn = (Button) getViewById(R.id.get_emailBtn);
    }

    @Override
    protected void setListener() {
        verifyBtn.setOnClickListener(this);
        get_emailBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_emailBtn :
                // The code box is revealed before the email is checked, so it appears even when
                // the request is refused for an empty address.
                et_verify_code.setVisibility(View.VISIBLE);
                et_email_get = et_email.getText().toString();
                if(et_email_get!=null && !"".equals(et_email_get)){
                    getEmailVerifyXUtils();
                }else {
                    showToast("邮箱账号不能为空！", false);
                }


                break;
            case R.id.verifyBtn :
                // The keyboard is hidden first so it does not cover the progress dialog and toasts
                // that follow.
                VolunteerApplication.hideInput(EmailVerifyActivity.this);
                et_verify_code_get = et_verify_code.getText().toString();
                // An empty code is rejected locally, so no bind request is sent.
                if(et_verify_code_get!=null && !"".equals(et_verify_code_get)){
                    getVerifyCodeXUtils();
                }else {
                    showToast("邮箱验证码不能为空！", false);
                }

                break;



        }



    }


    //获取邮箱验证码
        public void getEmailVerifyXUtils(){

            String url = "https://campus.example/index.php?app=api&mod=User&act=emailCode&email=" + Uri.encode( et_email_get )
                    + "&oauth_token=" + oauth_token + "&oauth_token_secret=" + oauth_token_secret;
            System.out.println( "et_email_get===>>" + et_email_get );

            MyHttpUtils httpUtils = new MyHttpUtils();
            httpUtils.configCurrentHttpCacheExpiry( 10000 );
            httpUtils.send( HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    showProgress( "正在获取邮箱验证码,请稍后", true, false, null );
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {


                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The dialog is closed before parsing so it goes away even if the body is not
                    // valid JSON.
                    cancelProgress();
                    try {
                        JSONObject redact_jb = new JSONObject( responseInfo.result );
                        // Appending an empty string turns both a numeric 1 and a string "1" into
                        // "1", so either form matches below; statuses other than 1 and 0 show
                        // nothing.
                        String status = redact_jb.get( "status" ) + "";
                        System.out.println( "status===>>" + status );
                        if (status.equals( "1" )) {
                            showToast("已发送！！", false);
                        } else if (status.equals( "0" )) {//失败
                            String errMsg = (String) redact_jb.get( "msg" );
                            showToast( errMsg, false );
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    cancelProgress();
                    // Transport failures show the shared network-error text from resources.
                    showToast(getResources().getString(R.string.netException), false);

                }
            } );
        }

    //验证邮箱验证码并绑定邮箱
    public void getVerifyCodeXUtils(){

        // The code is encoded the same way as the email; both come from fields captured at click
        // time.
        String url = "https://campus.example/index.php?app=api&mod=User&act=emailBind&email=" + Uri.encode( et_email_get )
                + "&code=" + Uri.encode( et_verify_code_get ) + "&oauth_token=" + oauth_token
                + "&oauth_token_secret=" + oauth_token_secret;

        MyHttpUtils httpUtils = new MyHttpUtils();
        httpUtils.configCurrentHttpCacheExpiry( 10000 );
        httpUtils.send( HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgress( "正在验证验证码,请稍后", true, false, null );
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                cancelProgress();
                try {
                    JSONObject redact_jb = new JSONObject( responseInfo.result );
                    // Unlike the code request, status here is cast to Integer, so the server must
                    // send it as a JSON number.
                    int status = (Integer) redact_jb.get( "status" );
                    if (status == 1) {//成功
                        showToast("验证通过！！", false);

                        // Only a successful bind starts the chain; initUser opens its own progress
                        // dialog after this one has closed.
                        getInitUserXUtils();

                    } else if (status == 0) {//失败
                        String errMsg = (String) redact_jb.get( "msg" );
                        System.out.println( "status===>>"+status);
                        showToast(errMsg, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                cancelProgress();
                showToast(getResources().getString(R.string.netException), false);

            }
        } );
    }

    //初始化用户
    public void getInitUserXUtils(){

        // Unlike the GET calls, the credentials here go in a POST body, not in the URL.
        String url = "https://campus.example/index.php?app=api&mod=User&act=initUser";
        RequestParams params = new RequestParams();
        params.addBodyParameter( "email", schoolEmail_get );
        params.addBodyParameter( "password", pwd_get );
        params.addBodyParameter( "oauth_token", oauth_token );
        params.addBodyParameter( "oauth_token_secret", oauth_token_secret );

        MyHttpUtils httpUtils = new MyHttpUtils();
        httpUtils.configCurrentHttpCacheExpiry( 10000 );
        httpUtils.send( HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgress( "正在初始化用户信息,请稍后", true, false, null );
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                cancelProgress();
                try {
                    JSONObject redact_jb = new JSONObject( responseInfo.result );
                    // Same numeric status rule as the bind step; on 1 the profile fetch follows,
                    // and on 0 the server's msg is shown.
                    int status = (Integer) redact_jb.get( "status" );

                    if (status == 1) {//成功
                        getPuMemberVOXUtil();

                    } else if (status == 0) {//失败
                        String errMsg = (String) redact_jb.get( "msg" );
                        System.out.println( "status===>>"+status);
                        showToast(errMsg, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                cancelProgress();
                showToast(getResources().getString(R.string.netException), false);

            }
        } );
    }

    //获取资料信息
    public void getPuMemberVOXUtil(){

        // Only the OAuth pair is sent, so the profile returned is the one tied to these tokens.
        String url = "https://campus.example/index.php?app=api&mod=Group&act=user&oauth_token=" + oauth_token
                + "&oauth_token_secret=" + oauth_token_secret;

        MyHttpUtils httpUtils = new MyHttpUtils();
        httpUtils.configCurrentHttpCacheExpiry( 10000 );
        httpUtils.send( HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgress( "正在获取用户信息,请稍后", true, false, null );
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                cancelProgress();
                // The VO is filled only after all six keys are read; a missing key or a non-string
                // value aborts before memberInfo runs.
                PuMemberVO puMemberVO = new PuMemberVO();
                try {
                    JSONObject jb = new JSONObject( responseInfo.result );
                    // JSONObject.get throws JSONException for an absent key, which leads to the
                    // query-error toast in the catch below.
                    String uid = (String) jb.get( "uid" );
                    String school = (String) jb.get( "school" );
                    String uname = (String) jb.get( "uname" );
                    String face = (String) jb.get( "face" );
                    String space = (String) jb.get( "space" );
                    String sex = (String) jb.get( "sex" );

                    // City, location and province are set to the literal text "<null>", and
                    // memberInfo forwards it as city, district and province.
                    puMemberVO.setCity("<null>");
                    puMemberVO.setFace(face);
                    puMemberVO.setLocation("<null>");
                    puMemberVO.setProvince("<null>");
                    puMemberVO.setSex(sex);
                    puMemberVO.setSpace(space);
                    puMemberVO.setUid(uid);
                    puMemberVO.setUname(uname);
                    puMemberVO.setSchool(school);

                    memberInfo(puMemberVO);

                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("数据查询异常", false);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                cancelProgress();
                showToast(getResources().getString(R.string.netException), false);

            }
        } );
    }

    /**
     * Maps the campus profile plus intent credentials onto the registration fields, using "-" for
     * unknown text, 0000-00-00 for birthday and fixed education and job values, then persists the
     * VO and starts the volunteer login.
     */
    public void memberInfo(PuMemberVO puMemberVO){
        email = schoolEmail_get;
        password = pwd_get;
        nickName = puMemberVO.getUname();
        realName = "-";
        mobile = "-";
        birthday = "0000-00-00";
        puID = puMemberVO.getUid();
        school = puMemberVO.getSchool();
        token = oauth_token;
        secret = oauth_token_secret;
        sex = puMemberVO.getSex();
        cardNO = "-";
        skill = "-";
        province = puMemberVO.getProvince();
        city = puMemberVO.getCity();
        district = puMemberVO.getLocation();
        education = "大学";
        job = "学生";
        hobby = "-";

        System.out.println( "uname=====>>" + uname + "  face====>>" + face + "  uid====>>" + uid + "   ====>" + favorite_count );

        memberToNativeVO = new MemberToNativeVO();
        memberToNativeVO.setBirthday( birthday );
        memberToNativeVO.setCardNO( cardNO );
        memberToNativeVO.setCity( city );
        memberToNativeVO.setDistrict( district );
        memberToNativeVO.setEducation( education );
        memberToNativeVO.setEmail( email );
        memberToNativeVO.setHobby( hobby );
        memberToNativeVO.setJob( job );
        memberToNativeVO.setMobile( mobile );
        memberToNativeVO.setNickName( nickName );
        memberToNativeVO.setPassword( password );
        memberToNativeVO.setProvince( province );
        memberToNativeVO.setPuID( puID );
        memberToNativeVO.setRealName( realName );
        memberToNativeVO.setSchool( school );
        memberToNativeVO.setSecret( secret );
        memberToNativeVO.setSex( sex );
        memberToNativeVO.setSkill( skill );
        memberToNativeVO.setToken( token );
        // The act value "login" matches the act query parameter sent in
        // GetUserFromNativeXUtilsPost.
        memberToNativeVO.setAct( "login" );//设置登录类型

        // fastjson serializes the VO through its getters into the string saved below.
        String memberToNativeVOStr = (String) JSON.toJSONString(memberToNativeVO);

        // MODE_PRIVATE keeps this file readable only by this app.
        memberToNativeVO_sharedpre = EmailVerifyActivity.this.getSharedPreferences("memberToNativeVO", Activity.MODE_PRIVATE);
        //清空之前是数据
        memberToNativeVO_sharedpre.edit().clear().commit();
        // The clear above removes every key in the file, so after this commit only
        // memberToNativeVOStr remains; commit writes synchronously before the network post starts.
        memberToNativeVO_sharedpre.edit().putString("memberToNativeVOStr", memberToNativeVOStr).commit();

        // Must come after the field assignments above, since the post reads those fields.
        GetUserFromNativeXUtilsPost();//设置完memberToNativeVO 开始传给服务起

    }

    /**
     * Sends the registration fields to the volunteer service and, on code "1", stores the returned
     * member and closes with RESULT_OK. On code "0" the server's desc is shown.
     */
    public void GetUserFromNativeXUtilsPost() {
        RequestParams params = new RequestParams();
        // These are query-string parameters in xUtils RequestParams, so they travel in the URL
        // even though the method is POST.
        params.addQueryStringParameter( "email", email );
        params.addQueryStringParameter( "password", password );
        params.addQueryStringParameter( "nickName", nickName );
        params.addQueryStringParameter( "realName", realName );
        params.addQueryStringParameter( "mobile", mobile );
        params.addQueryStringParameter( "birthday", birthday );
        params.addQueryStringParameter( "puID", puID );
        params.addQueryStringParameter( "school", school );
        params.addQueryStringParameter( "token", token );
        params.addQueryStringParameter( "secret", secret );
        params.addQueryStringParameter( "sex", sex );
        params.addQueryStringParameter( "cardNO", cardNO );
        params.addQueryStringParameter( "skill", skill );
        params.addQueryStringParameter( "province", province );
        params.addQueryStringParameter( "city", city );
        params.addQueryStringParameter( "district", district );
        params.addQueryStringParameter( "education", education );
        params.addQueryStringParameter( "job", job );
        params.addQueryStringParameter( "hobby", hobby );
        params.addQueryStringParameter( "act", "login" );//注册类型

        MyHttpUtils http = new MyHttpUtils();
        http.send( HttpRequest.HttpMethod.POST, "https://volunteer.example/services/reg.action", params,
                new RequestCallBack<String>() {

                    // No progress dialog is shown here; the one from the profile fetch has already
                    // been cancelled.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @SuppressWarnings ("deprecation")
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println( "responseInfo.result==========>>>>" + responseInfo.result );
                        HashMap<Object, Object> resp = new HashMap<Object, Object>();

                        try {
                            // A null map from the parser shows the query-error toast; otherwise
                            // code, desc and the member object are read from it.
                            resp = XUtilsUtil.getUserFromNative( responseInfo.result );
                            if (resp != null) {
                                String code = (String) resp.get( "code" );
                                String desc = (String) resp.get( "desc" );

                                nativeMemberVO = (NativeMemberVO) resp.get( "nativeMemberVO" );
                                String nativeMemberVOStr = (String) JSON.toJSONString(nativeMemberVO);
                                System.out.println( " JSON.toJSONString(nativeMemberVO)=======" + nativeMemberVOStr );

                                String nickName = nativeMemberVO.getNickName();
                                String headUrl = nativeMemberVO.getHeadUrl();
                                String memberID = nativeMemberVO.getMemberID();
                                int    volunteerTime = nativeMemberVO.getVolunteerTime();
                                String    userQR = nativeMemberVO.getUserQR();
                                // Integer.parseInt throws NumberFormatException for a non-numeric
                                // string, and that exception is not caught by the JSONException
                                // handler below.
                                Integer userType = Integer.parseInt( nativeMemberVO.getUserType() );
                                Integer platForm = Integer.parseInt( nativeMemberVO.getPlatForm() );
                                Integer delStatus = Integer.parseInt( nativeMemberVO.getDelStatus() );

                                System.out.println( "nickName=====>>" + nickName + "  headUrl====>>" + headUrl + "  memberID====>>" + memberID + "   volunteerTime====>" + volunteerTime );
                                System.out.println( "code===>>" + code );
                                // Only "1" and "0" are handled; any other code leaves the screen
                                // open with no message.
                                if (code.equals( "1" )) {//登录成功
                                    int successfFrom = 1;//从邮箱认证登录的
                                    saveNickPic( nativeMemberVOStr, successfFrom );
                                    // The result is set before finish so the caller receives
                                    // RESULT_OK.
                                    setResult(RESULT_OK);
                                    finish();

                                } else if (code.equals( "0" )) {
                                    showToast( desc, false );

                                }

                            } else {
                                showToast( "数据查询异常", false );
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showToast( getResources().getString( R.string.netException ), false );
                    }


                } );

    }

    /**
     * Replaces the saved member: it wipes the mymember preferences, sets the member on the app
     * object, and then stores the JSON string the caller passed in.
     */
    public void saveNickPic(String nativeMemberVOStr, int successfFrom) {

        // Uses the nativeMemberVO field, so it must be called after GetUserFromNativeXUtilsPost
        // has assigned it.
        success_sharedpre = EmailVerifyActivity.this.getSharedPreferences( "mymember", Activity.MODE_PRIVATE );
        //清空之前是数据
        success_sharedpre.edit().clear().commit();
        //将nativeMemberVo保存到全局
        Util.getApp().setNativeMemberVO( nativeMemberVO );
        //保存 login 成功时可视化的数据
        success_sharedpre.edit().putString( "nativeMemberVoStr", nativeMemberVOStr ).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause so the analytics
        // start and end calls pair up.
        MobclickAgent.onPageStart("EmailVerifyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EmailVerifyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void getAccessNetSuccessData(String resultStr, String tag) {

    }


}
