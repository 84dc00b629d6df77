/*
 * Static accessors over two private SharedPreferences files. "publicSet" holds app-wide flags, the
 * version code, the hot-city count, province and city data as JSON, the GPS fix and the chosen
 * region. "mymember" holds the member JSON and the activity-refresh flag. Every setter uses
 * commit(), so each write has completed when the setter returns. The chosen region is a single
 * "-"-joined string, and getChooseProvince, getChooseCity and getChooseArea each pick a different
 * part of it.
 */
package com.bravinix.volunteer.pu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.domain.CityVo;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ProvinceVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SPUtils {

	public static final String PUBLICSET = "publicSet";
	public final static String SETMIGHTHINT = "setMightHint";
	public final static String ISMECHANGE = "isMeChange";
	public static final String SHARED_MYMEMBER = "mymember";
	public static final String ISUSERCHANGE = "isUserChange";
	public static final String MEMBERINFO = "nativeMemberVoStr";
	public static final String ISFIRSTSETUP = "isFirstSetup";
	private final static String ISCHOOSECITY = "isChooseCity";
	private final static String GPSCITY = "gpsCity";
	public static final String CHOOSECITY = "chooseCity";
	private final static String GPS = "gps";
	private final static String ADDR = "addr";
	public static final String HOTCITYSUM = "hotCitySum";
	public static final String PROVINCE = "province";
	public static final String CITYMAP = "cityMap";
// 活动状态改变
	public static final String ACTIVITYCHANGE = "activityChange";
	public static final String VERSIONCODE = "versioncode";

//	设置活动状态
	public static void  setActivityRefresh(boolean refresh){
		// The flag lives in the member file, so the clear() in setMemberInfo resets it to the
		// false default.
		SharedPreferences settings  = getApp().getSharedPreferences(SPUtils.SHARED_MYMEMBER,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean(SPUtils.ACTIVITYCHANGE, refresh);
		edit.commit();
	}
//	获取活动状态
	public static  boolean  isActivityRefresh(){
		return getApp().getSharedPreferences(SPUtils.SHARED_MYMEMBER,
				Context.MODE_PRIVATE).getBoolean(SPUtils.ACTIVITYCHANGE, false);
	}
	/**
	 * Rereads VolunteerApplication._instance on every call and stores it in the static app field.
	 * Every preference access in this class goes through here.
	 */
	public static VolunteerApplication getApp(){
		app = VolunteerApplication._instance;
		return app;
	
	}
	static VolunteerApplication app;
	/**
	 * Returns "" when the key was never written.
	 */
	public static String getUserChange() {
		return getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getString(ISUSERCHANGE,"");
	}

	public static void setUserChange(String isme) {

		SharedPreferences settings = getApp().getSharedPreferences(
				SPUtils.PUBLICSET, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(ISUSERCHANGE,isme);
		edit.commit();
	}

	public static String getMeChange() {
		return getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getString(ISMECHANGE,"");
	}
	public static void setMeChange(String isme) {

		SharedPreferences settings = getApp().getSharedPreferences(
				SPUtils.PUBLICSET, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(ISMECHANGE,isme);
		edit.commit();
	}
	/**
	 * Defaults to true, so it reports a first setup until setFirstSetup(false) is committed.
	 */
	public static boolean isFirstSetup() {
		return getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getBoolean(ISFIRSTSETUP, true);
	}
	public static void setFirstSetup(boolean isFirstSetup) {

		SharedPreferences settings = getApp().getSharedPreferences(
				SPUtils.PUBLICSET, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean(ISFIRSTSETUP, isFirstSetup);
		edit.commit();
	}

	/**
	 * Returns 0 when no version code was stored.
	 */
	public static int getVersionCode() {
		return getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getInt(VERSIONCODE,0);
	}

	public static void setVersionCode(int version) {

		SharedPreferences settings = getApp().getSharedPreferences(
				SPUtils.PUBLICSET, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt(VERSIONCODE, version);
		edit.commit();
	}
	public static int getHotCitySum() {
		return getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getInt(HOTCITYSUM,0);
	}

	public static void setHotCitySum(int sum) {

		SharedPreferences settings = getApp().getSharedPreferences(
				SPUtils.PUBLICSET, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt(HOTCITYSUM, sum);
		edit.commit();
	}
	/**
	 * Returns null when nothing was stored; otherwise it parses the JSON array written by
	 * setProvince.
	 */
	public static List<ProvinceVO> getProvince() {
		 String province =  getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getString(PROVINCE,null);
		if (province == null) {
			return null;
		}

		List<ProvinceVO> list = JSON.parseArray(province,ProvinceVO.class);

		return list;
	}
	public static void setProvince(List<ProvinceVO> listProvince) {
		SharedPreferences settings = getApp().getSharedPreferences(
				SPUtils.PUBLICSET, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(PROVINCE,JSON.toJSONString(listProvince));

		edit.commit();

	}

	/**
	 * setCityMap stores the map as one JSON object. Here org.json walks its keys, and each key's
	 * array is reparsed into a List<CityVo>. For example, {"P":[...]} yields one entry under "P".
	 * Any JSONException returns null instead of a partial map.
	 */
	public static Map<String,List<CityVo>> getCityMap(){
		String cityMapString =   getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getString(CITYMAP,null);
		if (cityMapString == null) {
			return null;
		}
		Map<String,List<CityVo>> cityMap = new HashMap<String,List<CityVo>>();
		JSONObject root = null;
		try {
			root = new JSONObject(cityMapString);
			Iterator it = root.keys();
			while(it.hasNext()){
				String key = it.next().toString();
				String province = root.getJSONArray(key).toString();
				List<CityVo> list =	JSON.parseArray(province, CityVo.class);
				cityMap.put(key, list);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return cityMap;

	}
	public static void setCityMap(Map<String,List<CityVo>> map){
		
		SharedPreferences settings = getApp().getSharedPreferences(
				SPUtils.PUBLICSET, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(CITYMAP,JSON.toJSONString(map));
		
		edit.commit();
		
	}

	public static void setMemberInfo(NativeMemberVO nativeMemberVO) {

		String member = JSON.toJSONString(nativeMemberVO);
		SharedPreferences settings = getApp().getSharedPreferences(
				SPUtils.SHARED_MYMEMBER, Context.MODE_PRIVATE); 
		SharedPreferences.Editor edit = settings.edit(); 
		// clear() wipes the whole member file, including ACTIVITYCHANGE, before the new JSON is
		// written under the same key as MEMBERINFO.
		edit.clear().commit();
		edit.putString("nativeMemberVoStr", member).commit();
		// Keeps the application's in-memory member in step with what was just stored.
		Util.getApp().setNativeMemberVO(nativeMemberVO);

	}

	/**
	 * Returns null for a missing or empty stored string. A parsed member is also pushed into the
	 * application, so reading refreshes the in-memory copy.
	 */
	public static NativeMemberVO getMemberFromShared() {

		SharedPreferences settings = getApp().getSharedPreferences(
				SPUtils.SHARED_MYMEMBER, Context.MODE_PRIVATE);
		 String member =settings.getString("nativeMemberVoStr",
				 null);
		if (member == null) {
			return  null;
		}
		if ("".equals(member) ) {
			return null;
		}
		NativeMemberVO m = JSON.parseObject(member, NativeMemberVO.class);
		getApp().setNativeMemberVO(m);

		return m;
	}

	public static void setGPSCity(String gpsCity) {
		SharedPreferences settings = getApp().getSharedPreferences(
				SPUtils.PUBLICSET, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(GPSCITY, gpsCity);
		edit.commit();
	}

	/**
	 * Defaults to "全国" when no GPS city was stored.
	 */
	public static String getGPSCity() {
		return getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getString(GPSCITY, "全国");
	}
	public static void saveGPS(double lat, double lng,String addr) {
		SharedPreferences settings = getApp().getSharedPreferences(
				SPUtils.PUBLICSET, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		// A zero latitude or longitude, or an addr that StringUtils2.isEmpty2 rejects, clears both
		// keys, because putString with null removes the key. getGPS and getAddr then return null.
		if (lat == 0 || lng == 0 || StringUtils2.isEmpty2(addr)) {
			edit.putString(GPS, null);
			edit.putString(ADDR, null);
		}else {
			// Stored as "lat:lng", for example "30.5:114.3".
			edit.putString(GPS, lat + ":" + lng);
			edit.putString(ADDR, addr);
		}
		edit.commit();

	}

	public static String getGPS() {
		return getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getString(GPS,null);
	}
	public static String getAddr() {
		return getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getString(ADDR,null);
	}
	/**
	 * Stores the raw "-"-joined region string read by the three getters below. The ISCHOOSECITY
	 * flag is separate and is not changed here.
	 */
	public static void setChoosePCD(String chooseCity) {
		SharedPreferences settings = getApp().getSharedPreferences(
				SPUtils.PUBLICSET, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(CHOOSECITY, chooseCity);
		edit.commit();
	}

	public static boolean isChooseCity() {
		return getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getBoolean(ISCHOOSECITY, false);
	}

	public static void setChooseCity(boolean isChooseCity) {

		SharedPreferences settings = getApp().getSharedPreferences(
				SPUtils.PUBLICSET, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean(ISCHOOSECITY, isChooseCity);
		edit.commit();
	}
	/**
	 * Returns the first "-" segment, the whole string when it has no "-", or null when unset. For
	 * example, "A-B-C" gives "A".
	 */
	public static String getChooseProvince() {
		String chooseCity = getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getString(CHOOSECITY, null);
		if (chooseCity != null && chooseCity.contains("-")) {
			chooseCity = chooseCity.split("-")[0];
		}
		return chooseCity;
	}
	public static String getChooseCity() {
		String chooseCity = getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getString(CHOOSECITY, null);
		// split drops trailing empty parts, so "A-" gives one part and the result is "".
		String[] strings = chooseCity == null ? new String[0] : chooseCity.split("-");
		// Returns the second segment only when there are at least two parts; an unset value or "A"
		// gives "". For example, "A-B-C" gives "B".
		if (chooseCity != null && chooseCity.contains("-") && strings.length >  1) {

			chooseCity = chooseCity.split("-")[1];
		}else {
			chooseCity = "";
		}
		return chooseCity;
	}
	/**
	 * With "last", returns the final segment, so "A-B-C" gives "C". Any other argument, including
	 * null, returns the whole stored string. Both return "全国" when unset.
	 */
	public static String getChooseArea(String last) {
		String chooseCity = getApp().getSharedPreferences(SPUtils.PUBLICSET,
				Context.MODE_PRIVATE).getString(CHOOSECITY, null);
		if ("last".equals(last)) {
			if (chooseCity == null) {
				return "全国";
			}
			if (chooseCity != null && chooseCity.contains("-")) {

				String[] split = chooseCity.split("-");

				chooseCity = split[split.length-1];
			}
		}else {
			if (chooseCity == null) {
				return "全国";
			}
		}

		return   chooseCity;

	}
}
