/*
 * Acts as the app's Android Application object and holds process-wide state. onCreate publishes
 * the framework-created instance in the static _instance, then sets up push notifications with a
 * custom layout, location, maps, analytics and sharing SDKs. The rest holds shared state for
 * activities: the logged-in member, lookup tables for cities and categories, counters and lazily
 * measured screen size. It also offers helpers that read the package version, network state and
 * URLs stored in assets. The static helpers reach resources through _instance, so they depend on
 * onCreate having run.
 */
package com.bravinix.volunteer.pu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDexApplication;
import android.text.Html;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ProvinceModel;
import com.bravinix.volunteer.pu.domain.SkillVO;
import com.bravinix.volunteer.pu.domain.UpdateVO;
import com.bravinix.volunteer.pu.util.LocationService;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Properties;

import m.framework.utils.Utils;

/**
 * 用来存放全局变量的容器
 */
public class VolunteerApplication extends MultiDexApplication {
	/**
	 * Until onCreate reassigns it, this holds an instance the framework never attached to a base
	 * context, so getVersion, getVersionCode and the image getters only work after the application
	 * has been created.
	 */
	public static VolunteerApplication _instance = new VolunteerApplication();
	public int EXIT_PUB_ACT;
	public LinkedHashMap<String, String> SERVICE_OBJ_OBJ;

	public static final String NO_DATA = "NO_DATA";
	public static final String MORE_DATA = "MORE_DATA";

	public static final String TYPE = "0";// 登录标记
	public LocationService locationService;
	private int screenHeight = 0, screenWidth = 0;
	/**
	 * Created lazily by setImageCache on the first put. Values are soft references, so the garbage
	 * collector may clear a drawable under memory pressure while its key stays mapped to an empty
	 * reference.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache = null;
	private Activity mActivity;
	private String phoneNumber;// 注册时选择的手机号
	/**
	 * isLogin overwrites this with whatever shared preferences hold, so a value set through
	 * setNativeMemberVO can be replaced, even with null, by a later isLogin call.
	 */
	private NativeMemberVO nativeMemberVO;// 当前登录人员
	private String auth_url;// 实名认证地址
	private String privacySetType;
	private int orgId;
	private String account_userQR;
	private String otherMemberId;// 其他会员的会员Id
	private String otherNickName;

	public LinkedHashMap<String, String> getSERVICE_OBJ_OBJ() {
		return SERVICE_OBJ_OBJ;
	}

	public void setSERVICE_OBJ_OBJ(LinkedHashMap<String, String> sERVICE_OBJ_OBJ) {
		SERVICE_OBJ_OBJ = sERVICE_OBJ_OBJ;
	}

	private LinkedList<ProvinceModel> nativePlaceCityList;// 籍贯城市表
	private LinkedList<ProvinceModel> cityList;// 城市表
	private String currentProvince;// 当前定位省
	private String currentCity;// 当前定位市
	private LinkedList<SkillVO> cardTypes;// 证件类型表
	private LinkedList<SkillVO> partys;// 政治面貌表
	private LinkedList<SkillVO> nations;// 民族表
	private LinkedList<SkillVO> educations;// 学历表
	private LinkedList<SkillVO> skills;// 技能表
	private LinkedList<SkillVO> specialtys;// 爱好表
	private LinkedList<SkillVO> actTypes;// 活动类型表
	private LinkedList<SkillVO> groupCategorys;// 群组类型表
	private LinkedList<ProvinceModel> initCityList;

	public LinkedList<ProvinceModel> getInitCityList() {
		return initCityList;
	}

	public void setInitCityList(LinkedList<ProvinceModel> initCityList) {
		this.initCityList = initCityList;
	}

	public LinkedList<SkillVO> getGroupCategorys() {
		return groupCategorys;
	}

	public void setGroupCategorys(LinkedList<SkillVO> groupCategorys) {
		this.groupCategorys = groupCategorys;
	}

	private LinkedList<SkillVO> userTypes;// 用户类型表

	public int getMessageCount() {
		return messageCount;
	}

	public LinkedList<SkillVO> getUserTypes() {
		return userTypes;
	}

	public void setUserTypes(LinkedList<SkillVO> userTypes) {
		this.userTypes = userTypes;
	}

	public LinkedList<ProvinceModel> getCityList() {
		return cityList;
	}

	public void setCityList(LinkedList<ProvinceModel> cityList) {
		this.cityList = cityList;
	}

	public LinkedList<ProvinceModel> getNativePlaceCityList() {
		return nativePlaceCityList;
	}

	public void setNativePlaceCityList(LinkedList<ProvinceModel> nativePlaceCityList) {
		this.nativePlaceCityList = nativePlaceCityList;
	}

	public LinkedList<SkillVO> getCardTypes() {
		return cardTypes;
	}

	public void setCardTypes(LinkedList<SkillVO> cardTypes) {
		this.cardTypes = cardTypes;
	}

	public LinkedList<SkillVO> getEducations() {
		return educations;
	}

	public void setEducations(LinkedList<SkillVO> educations) {
		this.educations = educations;
	}

	public LinkedList<SkillVO> getSkills() {
		return skills;
	}

	public void setSkills(LinkedList<SkillVO> skills) {
		this.skills = skills;
	}

	public LinkedList<SkillVO> getNations() {
		return nations;
	}

	public void setNations(LinkedList<SkillVO> nations) {
		this.nations = nations;
	}

	public LinkedList<SkillVO> getPartys() {
		return partys;
	}

	public void setPartys(LinkedList<SkillVO> partys) {
		this.partys = partys;
	}

	public LinkedList<SkillVO> getSpecialtys() {
		return specialtys;
	}

	public void setSpecialtys(LinkedList<SkillVO> specialtys) {
		this.specialtys = specialtys;
	}

	public LinkedList<SkillVO> getActTypes() {
		return actTypes;
	}

	public void setActTypes(LinkedList<SkillVO> actTypes) {
		this.actTypes = actTypes;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public int getWaitVerifierCount() {
		return waitVerifierCount;
	}

	public void setWaitVerifierCount(int waitVerifierCount) {
		this.waitVerifierCount = waitVerifierCount;
	}

	/**
	 * 私信个数.代办申请个数
	 */
	private int messageCount, waitVerifierCount;

	public String getPrivacySetType() {
		return privacySetType;
	}

	public void setPrivacySetType(String privacySetType) {
		this.privacySetType = privacySetType;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Publish the real instance first so every static helper sees a usable context during and
		// after the SDK setup below.
		_instance = this;
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// start-----Push自定义消息布局
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(getApplicationContext(), R.layout.customer_notitfication_layout, R.id.icon,
				R.id.title, R.id.text);
		// The same drawable serves as both the small status-bar icon and the icon inside the
		// custom layout.
		builder.statusBarDrawable = R.drawable.notification;
		builder.layoutIconDrawable = R.drawable.notification;
		// The builder is registered under id 2, so only notifications that request builder 2 get
		// this layout; the others keep the default one.
		JPushInterface.setPushNotificationBuilder(2, builder);

		// end-----Push自定义消息布局
		/***
		 * 初始化定位sdk
		 */
		locationService = new LocationService(getApplicationContext());
		// The map SDK is initialised after the location service object is built but before start
		// is called. It is given the application context, so it does not hold on to any activity.
		SDKInitializer.initialize(getApplicationContext());
		locationService.start(null);// 定位SDK
		UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,"YOUR_UMENG_APPKEY");
		// 初始化MobSDK
		MobSDK.init(this);
		//友盟统计页面采集模式为手动模式
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
	}

	/**
	 * Opens and parses url.properties from assets on every call, with no caching. It returns null
	 * when the key is missing or the asset cannot be read. The finally block closes the stream on
	 * both the return path and the exception path.
	 */
	public String getUrlByKey(String key) {
		Properties prop = new Properties();
		InputStream in = null;
		try {
			in = getResources().getAssets().open("url.properties");
			prop.load(in);
			// Properties.get returns Object; values loaded from a properties file are strings, so
			// the cast holds for keys found in the file.
			return (String) prop.get(key);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public String getAccount_userQR() {
		return account_userQR;
	}

	public void setAccount_userQR(String account_userQR) {
		this.account_userQR = account_userQR;
	}

	/**
	 * 检查当前手机网络状态
	 */
	public boolean CheckNetwork() {
		boolean flag = false;
		try {
			// Any exception, such as a missing network permission, makes the method return false
			// rather than throw. getActiveNetworkInfo is called twice; if the second call returns
			// null, the resulting exception is also caught and reported as no network.
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cwjManager.getActiveNetworkInfo() != null)
				flag = cwjManager.getActiveNetworkInfo().isAvailable();
		} catch (Exception e) {
			return false;
		}
		return flag;
	}

	// 判断是否已经登陆
	public boolean isLogin() {
		// Logged-in status means only that a member record can be read back from shared
		// preferences. As a side effect the field is refreshed, so getNativeMemberVO reflects the
		// stored member after this call.
		nativeMemberVO = SPUtils.getMemberFromShared();
		if (nativeMemberVO != null) {
			return true;
		} else {
			return false;
		}
	}

	// 获取版本相关信息UpdateVO.java
	public static UpdateVO getVersion() {
		try {
			// Looks up this app's own package with no extra flags. Only the version code and name
			// are copied into the UpdateVO; a failed lookup returns null, so callers must check
			// for it.
			PackageInfo pi = _instance.getPackageManager().getPackageInfo(_instance.getPackageName(), 0);
			String versionName = pi.versionName;
			int versionCode = pi.versionCode;
			String packageName = pi.packageName;

			UpdateVO vo = new UpdateVO();
			vo.setVersionCode(versionCode);
			vo.setVersionName(versionName);

			return vo;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	// 获取版本号
	public static int getVersionCode() {
		// Falls back to 1 when the package lookup fails, so callers always get a number and never
		// null.
		int versionCode = 1;
		try {
			PackageInfo pi = _instance.getPackageManager().getPackageInfo(_instance.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public void setImageCache(String name, SoftReference<Drawable> drawable) {
		if (imageCache == null) {
			imageCache = new HashMap<String, SoftReference<Drawable>>();
		}
		imageCache.put(name, drawable);
	}

	public String getAuth_url() {
		return auth_url;
	}

	public void setAuth_url(String auth_url) {
		this.auth_url = auth_url;
	}

	public String getOtherMemberId() {
		return otherMemberId;
	}

	public void setOtherMemberId(String otherMemberId) {
		this.otherMemberId = otherMemberId;
	}

	public String getOtherNickName() {
		return otherNickName;
	}

	public void setOtherNickName(String otherNickName) {
		this.otherNickName = otherNickName;
	}

	public static Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// Html.fromHtml passes the img tag's src here, which must be a decimal resource id.
			// For example, src "123" loads resource 123, and a non-numeric src throws
			// NumberFormatException out of this getter. Bounds are set to the drawable's intrinsic
			// size because an unbounded drawable would not show.
			int id = Integer.parseInt(source);
			Drawable drawable = _instance.getResources().getDrawable(id);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	public static Html.ImageGetter imageGetter2 = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {

			// Same lookup as imageGetter, but the bounds are enlarged by 5 pixels in each
			// direction, so a 40 by 40 icon is drawn scaled into a 45 by 45 box.
			int id = Integer.parseInt(source);
			// 根据id从资源文件中获取图片对象
			Drawable d = _instance.getResources().getDrawable(id);
			// 设置图片大小
			d.setBounds(0, 0, d.getIntrinsicWidth() + 5, d.getIntrinsicHeight() + 5);
			return d;
		}
	};

	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public boolean isCity = false;
	/**
	 * 是否为首次登录拉取数据 true为首次
	 */
	public boolean isFirstLoginLoadData = true;
	public String city = null;
	public boolean MEJUMPHIDE = false;

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getScreenHeight() {

		// Zero marks "not measured yet". The first read measures both dimensions at once, so a
		// later getScreenWidth call does not measure again.
		if (screenHeight == 0) {
			getScreenHW();
		}

		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public int getScreenWidth() {

		if (screenWidth == 0) {
			getScreenHW();
		}

		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public static void hideInput(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus. The Throwable catch turns that
			// into a logged stack trace instead of a crash, so calling this with nothing focused
			// is harmless.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public NativeMemberVO getNativeMemberVO() {
		return nativeMemberVO;
	}

	public void setNativeMemberVO(NativeMemberVO nativeMemberVO) {
		this.nativeMemberVO = nativeMemberVO;
	}

	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	@Override
	public void onLowMemory() {
		// Android calls onTerminate only in emulated process environments, not on production
		// devices, so this log line cannot be relied on as a shutdown hook.
		System.out.println("==========Application====onLowMemory===");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		System.out.println("==========Application====onTerminate===");
		super.onTerminate();
	}

	public PackageInfo getPackageInfo() {
		PackageInfo pi = null;

		try {
			PackageManager pm = getPackageManager();
			pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}

		// Returns an empty PackageInfo instead of null when the lookup fails, so callers can read
		// fields without a null check but then see null names and zero codes.
		return (pi != null) ? pi : new PackageInfo();
	}

	public void getScreenHW() {
		// Measures with the application context, so the values are the full display size and are
		// not tied to any one activity window.
		screenWidth = Utils.getScreenWidth(getApplicationContext());
		screenHeight = Utils.getScreenHeight(getApplicationContext());
		// The measured values are also written through the setters of the object Util.getApp()
		// returns, in addition to this instance's own fields.
		Util.getApp().setScreenWidth(screenWidth);
		Util.getApp().setScreenHeight(screenHeight);
	}

	public String getCurrentProvince() {
		return currentProvince;
	}

	public void setCurrentProvince(String currentProvince) {
		this.currentProvince = currentProvince;
	}
}
