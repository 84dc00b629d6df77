/*
 * Static helpers for an Android app. Session state (login, member, screen size and two counters)
 * is reached through the `VolunteerApplication` instance, which is kept in the static field `app`.
 * The two counters are also saved as strings in the "mymember" SharedPreferences and copied back
 * into that instance. The rest of the class formats time spans as Chinese text, cleans strings,
 * screens URLs for certain characters, downsamples and JPEG-compresses photos into the album
 * directory, and trims or adds "全省"/"全市" entries in province/city/district trees. The photo path
 * is `compressImage2` → `getSmallBitmap` → `calculateInSampleSize`, then rotation, a compression
 * loop and a file write.
 */
package com.bravinix.volunteer.pu.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.CityModel;
import com.bravinix.volunteer.pu.domain.DistrictModel;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ProvinceModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.apache.commons.lang3.StringUtils;

public class Util {

	/**
	 * Filled from `VolunteerApplication._instance`: `getApp` reassigns it on every call, while the
	 * other accessors assign it only while it is still null.
	 */
	static VolunteerApplication app;
    /**
     * Shared pattern with two spaces between date and time; `friendly_time` parses its input with
     * it and also formats dates older than ten days with it.
     */
    private final static SimpleDateFormat DefaultTimeFormatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    /**
     * Re-reads `_instance` every time, so the SharedPreferences helpers below always use the
     * current application object.
     */
    static public VolunteerApplication getApp(){
        return  app =VolunteerApplication._instance;
    }
	/**
	 * The result comes from the static `VolunteerApplication.getVersion()` turned into text by
	 * `String.valueOf`; the cached `app` is not used for it.
	 */
	public static String getVersion(){

        if(app == null){
            app =VolunteerApplication._instance;
        }
		return String.valueOf(VolunteerApplication.getVersion());
	}

    /**获取某人是否登录*/
    public static boolean isLogin(){
        if(app == null){
            app =VolunteerApplication._instance;
        }
        return app.isLogin();
    }
    static public NativeMemberVO getMemberVO(){
        if(app == null){
            app =VolunteerApplication._instance;
        }
        return app.getNativeMemberVO();
    }
    static public void setMemberVO(NativeMemberVO vo){
        if(app == null){
            app =VolunteerApplication._instance;
        }
        app.setNativeMemberVO(vo);
    }

    /** 获取屏幕高*/

    static public int getScreenHeight(){
        if(app == null){
            app =VolunteerApplication._instance;
        }
        return app.getScreenHeight();
    }
    /** 另存屏幕高*/

    static public void setScreenHeight(int h){
        if(app == null){
            app =VolunteerApplication._instance;
        }
        app.setScreenHeight(h);
    }

    /** 获取屏幕宽*/

    static public int getScreenWidth(){
        if(app == null){
            app =VolunteerApplication._instance;
        }
        return app.getScreenWidth();
    }

    /** 另存屏幕宽*/

    static public void setScreenWidth(int h){
        if(app == null){
            app =VolunteerApplication._instance;
        }
        app.setScreenWidth(h);
    }
	
	/**
	 * If the first character is 长, 重 or 厦, the whole result is the single letter "c" or "x", so
	 * "重庆" gives "c" rather than two initials. Otherwise each character is looked up with
	 * pinyin4j: a Chinese character contributes the first letter of its first reading, and
	 * anything else (latin letters, digits) is copied as is. For example "北京" gives "bj" and "A1"
	 * gives "A1". An empty string throws in `substring(0,1)`.
	 */
	public static String getPinYinHeadChar(String str) {

		//单独处理"长"，"重庆"，"厦门"
		if("长".equals(str.substring(0,1))||"重".equals(str.substring(0,1))){
			return "c";
		}else if("厦".equals(str.substring(0,1))){
			return "x";
		}

		String convert = "";

		for (int j = 0; j < str.length(); j++) {

			char word = str.charAt(j);

			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null) {
				convert += pinyinArray[0].charAt(0);
			} else {
				convert += word;
			}

		}
		return convert;
	}

	/**
	 * The pattern `[0-9]*` also matches zero characters, so "" gives true; "-1", "1.5" and "12a"
	 * give false.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*"); // 正则表达式
		Matcher isNum = pattern.matcher(str); // 匹配是否为数字
		return isNum.matches(); // 返回true false
	}

	/**
	 * Sizes a ListView to show every row without scrolling. Each row is built by the adapter with
	 * no recycled view and measured on its own. The row heights are added up, plus one divider
	 * between each pair of rows: 3 rows of 50 px with 2 px dividers give 150 + 2×2 = 154. The
	 * layout params must be `MarginLayoutParams`, or the cast throws; the margins are set to 10 px
	 * on every side.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView); // 获取子项View
			// 0 is the UNSPECIFIED measure spec, so each row reports its natural height with no
			// parent limit.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
		mlp.setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	}

	/**
	 * The count is stored as a string and defaults to "0". An empty stored value returns 0 without
	 * touching the application object; otherwise the parsed value is copied into it and returned.
	 * Text that is not numeric throws NumberFormatException.
	 */
	public static int getMessageCount() {
		SharedPreferences sharedPreferences = getApp().getSharedPreferences(
				"mymember", Context.MODE_PRIVATE);
		String messageCountStr = sharedPreferences.getString("messageCount", "0");
		if(messageCountStr == null || "".equals(messageCountStr)) return 0;
		getApp().setMessageCount(Integer.parseInt(messageCountStr));
		return Integer.parseInt(messageCountStr);
	}

	/**
	 * `commit` writes the preference synchronously, before the in-memory copy on the application
	 * object is updated, so the two agree once this returns.
	 */
	public static void setMessageCount(int count) {
		SharedPreferences sharedPreferences = getApp().getSharedPreferences(
				"mymember", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("messageCount", count + "");
		editor.commit();
		getApp().setMessageCount(count);
	}

	/**
	 * Same scheme as `getMessageCount`, under the key "waitVerifierCount" in the same preferences
	 * file.
	 */
	public static int getWaitVerifierCount() {
		SharedPreferences sharedPreferences = getApp().getSharedPreferences(
				"mymember", Context.MODE_PRIVATE);
		String countStr = sharedPreferences.getString("waitVerifierCount", "0");
		if(countStr == null || "".equals(countStr)) return 0;
		getApp().setWaitVerifierCount(Integer.parseInt(countStr));
		return Integer.parseInt(countStr);
	}

	/**
	 * Same write-then-mirror order as `setMessageCount`, for the pending-verification count.
	 */
	public static void setWaitVerifierCount(int count) {
		SharedPreferences sharedPreferences = getApp().getSharedPreferences(
				"mymember", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("waitVerifierCount", count + "");
		editor.commit();
		getApp().setWaitVerifierCount(count);
	}

	//去掉<p>标签
	public static String getHtmlStyle(String result){
        if(result != null){
            if(result.contains("<p>")){
                result = result.replace("<p>", "");
            }
            if(result.contains("</p>")){
                result = result.replace("</p>", "");
            }
            result = result.replace("\t", "");
            result = result.replace("\n", "");
            result = result.replace("\"", "'");
        }

        return result;
	}

    /**
     * Builds a duration label from the hour and minute strings, which are parsed without trimming.
     * If the hours are equal, only the minute difference is returned. If the minutes are equal,
     * only the hour difference is returned. Otherwise the result is hours plus minutes. A null
     * activity gives null.
     */
    public static String getVolTime(ActivityVO one){
        if(one == null) return null;
        int startHour = Integer.valueOf(one.getStartHour());
        int startMin = Integer.valueOf(one.getStartMinute());
        int endHour = Integer.valueOf(one.getEndHour());
        int endMin = Integer.valueOf(one.getEndMinute());
        int dis = endHour-startHour;
        if(dis == 0){
            dis = endMin - startMin;
            return dis + "分钟";
        }else{
            int dis2 = endMin - startMin;
            if(dis2 == 0){
                return dis + "小时";
            }else{
                // Borrows an hour when the end minute is before the start minute. 9:40→11:10 goes
                // from 2 h −30 min to "1小时30分钟", and 9:40→10:10 drops to 0 h and gives "30分钟".
                if(dis>0 && dis2<0){
                    dis --;
                    if(dis == 0){
                        dis2 += 60;
                        return dis2 + "分钟";
                    }else{
                        dis2 += 60;
                        return dis + "小时" + dis2 + "分钟";
                    }
                }
                return dis + "小时" + dis2 + "分钟";
            }
        }
    }

    /**
     * 获取一天的活动小时数。
     * @param bean
     * @return
     */


    public static int getMaxHour(ActivityVO bean) {

        if (bean == null) {
            return 0;
        }
        int startHour = Integer.valueOf(bean.getStartHour().trim());
        int endHour = Integer.valueOf(bean.getEndHour().trim());

        return endHour - startHour;
    }

    /**
     * 获取一天的活动分钟数。
     * @param bean
     * @return
     */

    public static int getMaxMin(ActivityVO bean) {

        if (bean == null) {
            return -1;
        }
        int startMin = Integer.valueOf(bean.getStartMinute().trim());
        int endMin = Integer.valueOf(bean.getEndMinute().trim());
        return endMin - startMin;
    }

    /**
     * 获取活动小时
     *
     * @param bean
     * @return
     */
    public static double getActivityHour(ActivityVO bean) {
        if (bean == null) {
            return 0;
        }
        int hour;
        if (bean.getCanSingAllTimes() <= 0) {
            if (bean.getType() == 1) {
                String startHour = bean.getStartHour();
                String startMinute = bean.getStartMinute();
                String endHour = bean.getEndHour();
                String endMinute = bean.getEndMinute();
                // Each endpoint is joined as "day H:M" from the trimmed parts. `DateUtil` returns
                // the gap in milliseconds.
                long milliseconds = DateUtil.getDifferenceFromDate(bean.getStartDay() + " " + startHour.trim() + ":" + startMinute.trim(),
                        bean.getEndDay() + " " + endHour.trim() + ":" + endMinute.trim());
                double h = 0;
                //获取时间段大小
                double timeQuantum = (1000 * 60 * 60); //一小时的毫秒数
                // A long divided by a double keeps the fraction: 5,400,000 ms / 3,600,000 gives
                // 1.5 hours. The absolute value makes the order of the endpoints irrelevant, and
                // anything over 48 is reported as 48.
                double h2 = Math.abs(milliseconds / timeQuantum); //小时（包括有小数点的）
                //最多按48小时计算
                if (h2 > 48) {
                    h = 48;
                } else {
                    h = Math.abs(milliseconds / timeQuantum);
                }
                return h;
            } else {
                hour = getMaxHour(bean);
            }
        } else {
            // Returns here without reaching `hour`, so the type is not consulted when this field
            // is set.
            return bean.getCanSingAllTimes() / 60;
        }
        return hour;
    }


    /**
     * 获取活动分钟
     *
     * @param bean
     * @return
     */
    public static double getActivityMin(ActivityVO bean) {
        if (bean == null) {
            return 0;
        }
        int min;
        if (bean.getCanSingAllTimes() <= 0) {
            if (bean.getType() == 1) {
                String startHour = bean.getStartHour();
                String startMinute = bean.getStartMinute();
                String endHour = bean.getEndHour();
                String endMinute = bean.getEndMinute();
                double m = 0;
                //对应的时间
                long milliseconds = DateUtil.getDifferenceFromDate(bean.getStartDay() + " " + startHour.trim() + ":" + startMinute.trim(),
                        bean.getEndDay() + " " + endHour.trim() + ":" + endMinute.trim());
                // Keeps only the part of the gap below a whole hour, in minutes: 5,400,000 ms
                // leaves 1,800,000, which gives 30.0. Leftover seconds give a fraction (90,000 ms
                // gives 1.5). Java's `%` keeps the sign of the difference, whereas the hour count
                // uses its absolute value and is capped at 48.
                m = Math.floor(milliseconds % (double) (1000 * 60 * 60)) / (double) (1000 * 60);
                return m;
            } else {
                min = getMaxMin(bean);
            }
        } else {
            return bean.getCanSingAllTimes() % 60;
        }
        return min;
    }
    /**
     * True when Integer.valueOf accepts s, so unlike IsInteger a number beyond the int range is
     * refused: "12" gives true, "12人" and "99999999999" give false.
     */
    public static boolean parsesAsInt(String s) {
        // A leading sign is accepted, so "-5" and "+5" give true. A null argument also lands in
        // the catch and gives false.
        try {
            Integer.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Accepts any string that is non-empty and made only of digits, of any length. There is no
     * sign: "007" gives true and "-1" gives false. `Character.digit` also accepts non-ASCII
     * decimal digits, such as full-width ones.
     */
    public static boolean IsInteger(String s) {
        if (s != null && s.length() != 0) {
            for (int i = 0; i < s.length(); ++i) {
                if (Character.digit(s.charAt(i), 10) < 0)
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The input must match the two-space pattern of `DefaultTimeFormatter`. If it happened on
     * today's date, the result counts hours, or minutes with a floor of 1. Otherwise local
     * calendar days are counted: 1 gives "昨天", 2 gives "前天", 3–10 give "N天前", and more than 10
     * gives the full formatted date. A later calendar day gives a negative count, which matches no
     * branch and returns "". Input that cannot be parsed reaches the caller as the declared
     * ParseException.
     */
    public static String friendly_time(String date_str) throws ParseException {
        String ftime = "";
        Date paramData = null;
        try {
            SimpleDateFormat formatter = DefaultTimeFormatter;

            paramData = formatter.parse(date_str);// String转换Date
            if(paramData == null){
                return "Unknown";
            }

            // The comparison is done on "yyyy-MM-dd" strings in the default time zone, so "today"
            // means the same calendar date, not the last 24 hours.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat dayFormatter = new SimpleDateFormat("yyyy-MM-dd");
            String curData = dayFormatter.format(cal.getTime());
            String paramDataForm = dayFormatter.format(paramData);

            System.out.println("curDate=========>" + curData + "  paramDate========>" + paramDataForm);
            if (curData.equals(paramDataForm)) {
                // Integer division truncates: 59 minutes ago gives hour 0, which gives "59分钟前". 30
                // seconds ago gives 0 minutes, which the `max` raises to "1分钟前".
                int hour = (int) ((cal.getTimeInMillis() - paramData
                        .getTime()) / 3600000);
                if (hour == 0)
                    ftime = Math.max(
                            (cal.getTimeInMillis() - paramData.getTime()) / 60000,
                            1)
                            + "分钟前";
                else
                    ftime = hour + "小时前";
                return ftime;
            }
            // Day numbers come from dividing local-offset epoch milliseconds by 86,400,000, so day
            // boundaries are local midnights.
            long lt = (paramData.getTime() + cal.getTimeZone().getOffset(paramData.getTime())) / 86400000;
            long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 86400000;
            // The count is in calendar days, not elapsed time. A time of 23:50 compared at 00:10
            // the next day gives 1, so "昨天", even though only 20 minutes have passed.
            int days = (int) (ct - lt);//按毫秒数计算相差的天数
            if (days == 0) {
                int hour = (int) ((cal.getTimeInMillis() - paramData
                        .getTime()) / 3600000);
                if (hour == 0)
                    ftime = Math.max(
                            (cal.getTimeInMillis() - paramData.getTime()) / 60000,
                            1)
                            + "分钟前";
                else
                    ftime = hour + "小时前";
            } else if (days == 1) {
                ftime = "昨天";
            } else if (days == 2) {
                ftime = "前天";
            } else if (days > 2 && days <= 10) {
                ftime = days + "天前";
            } else if (days > 10) {
                ftime = formatter.format(paramData);
            }
        } catch (org.apache.http.ParseException e) {
            e.printStackTrace();
            return "";
        }
        return ftime;
    }

    /*
       * 计算两个日期的时间间隔（精确到秒）
       * 不超过1秒，显示为  1 秒前
       * 小于一分钟，显示为  xx秒前
       * 大于一分钟，小于一小时，显示为  xx分钟前
       * 大于一小时，小于24小时，显示为  xx小时前
       * 大于24小时，小于一周的，显示为  xx天前
       * 大于一周，小于一个月，显示为  1周前
       * 大于一个月,小于2个月 显示为  1个月前
       * 大于2个月 显示为开始时间
       * */
    public static String getDifferenceFrom2Date(String strTime,String endTime){
        String reTime=strTime;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = sdf.parse(strTime);
            Date d2=sdf.parse(endTime);
            // 这样得到的差值是毫秒级别
            long diff =d2.getTime() -d1.getTime();
            // The `L` makes this long math: 30 days is 2,592,000,000 ms, which is past the int
            // maximum. The week limit of 604,800,000 still fits in an int. Gaps of more than 60
            // days return the start time re-formatted.
            if (diff > 30L*24*60*60*1000*2)          //  1个月*2
            {
                d1=sdf.parse(strTime);
                reTime=sdf.format(d1);
            }else if (diff > 30L*24*60*60*1000)    //  1个月
            {
                reTime = "1个月前";
            }else if(diff > 24*60*60*1000*7)    // 1周
            {
                reTime = "1周前";
            } else if (diff > 24*60*60*1000)    // 24小时  显示- 前几天
            {
                long day = Math.abs(diff / (24*60*60*1000));
                reTime = day+" 天前";
            } else if (diff > 60*60*1000)        //1小时
            {
                long hour = Math.abs(diff / (60*60*1000));
                reTime = hour+" 小时前";
            } else if (diff > 60*1000)              //1分钟
            {
                long minute = Math.abs(diff / (1000*60));
                reTime = minute+" 分钟前";
            } else if (diff > 1*1000)                //1秒
            {
                long second = Math.abs(diff / (1000));
                reTime = second+" 秒前";
            } else{
                reTime ="1 秒前";
            }
        } catch (Exception e) {
            // 解析失败时返回原字符串
        }

        return reTime;
    }

    //去掉首尾的逗号
    public static String removeDot(String sourceStr){
        // Strips whole runs at either end and leaves inner commas alone: ",,a,b," gives "a,b".
        // Null or empty input gives null, not "".
        if(sourceStr != null && !"".equals(sourceStr)){
            sourceStr = sourceStr.replaceAll
                    ("^,*|,*$", "");
            return sourceStr;
        }else{
            return null;
        }
    }

    /**
     * Drops each comma-separated entry equal to name: "A,B,C" without "B" gives "A,C", and "AB"
     * is left whole.
     */
    public static String removeName(String names, String name) {
        StringBuilder sb = new StringBuilder();
        for (String n : names.split(",")) {
            if (n.equals(name)) continue;
            if (sb.length() > 0) sb.append(",");
            sb.append(n);
        }
        return sb.toString();
    }

    //去掉首尾的分号
    public static String removeFenHaoDot(String sourceStr){
        // Same rule as `removeDot`, for semicolons: ";;a;b;" gives "a;b". Null or empty input
        // gives null.
        if(sourceStr != null && !"".equals(sourceStr)){
            sourceStr = sourceStr.replaceAll
                    ("^;*|;*$", "");
            return sourceStr;
        }else{
            return null;
        }
    }

    /**
     * Strips at most one comma at each end, then splits. ",a,b," gives ["a","b"], but ",,a" gives
     * ["","a"]. A lone "," becomes empty after the first strip, and the trailing-comma check then
     * throws in `substring`. Null or empty input gives null.
     */
    public static String[] getAgreeName(String sourceStr){
        if(sourceStr != null && !"".equals(sourceStr)){
            if(",".equals(sourceStr.substring(0, 1))){
                sourceStr = sourceStr.substring(1, sourceStr.length());
            }
            if(",".equals(sourceStr.substring(sourceStr.length()-1, sourceStr.length()))){
                sourceStr = sourceStr.substring(0, sourceStr.length() - 1);
            }
            String arr[] = sourceStr.split(",");
            return arr;
        }else{
            return null;
        }
    }

    /**
     * The lookup throws NameNotFoundException when no such package is installed, and that
     * exception is what turns into false.
     */
    public static boolean isPkgInstalled(Context context, String pkgName){
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e){
            return false;
        }
        return true;
    }

    /**
     * Returns true when the URL contains one of the characters or phrases listed in
     * `hasSpecialChar`, either as given or after two rounds of percent-decoding. Null, empty or
     * clean input gives false. The two rounds catch double-encoded text: "%253C" decodes to "%3C"
     * and then to "<".
     */
    public static boolean isValidRequestUri(String url) {
        if (StringUtils.isNotEmpty(url)) {
            // 未经过转义特殊字符，则直接进行特殊字符处理
            if (hasSpecialChar(url)) {
                return true;
            }

            try {
                // 替换掉百分号，避免单个百分号造成URLDecoder解析异常
                url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                // 替换掉+号，避免将其解析为空格
                url = url.replaceAll("\\+", "%2B");
                // 针对UTF-8进行单次转义
                try {
                    url = URLDecoder.decode(url, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 对单次转义的结果再次进行转义前处理
                // 替换掉百分号，避免单个百分号造成URLDecoder解析异常
                url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                // 替换掉+号，避免将其解析为空格
                url = url.replaceAll("\\+", "%2B");
                // 针对UTF-8进行再次转义
                url = URLDecoder.decode(url, "UTF-8");
                // 转义后检测是否含有特殊字符
                if (hasSpecialChar(url)) {
                    return true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Plain case-sensitive substring checks. " and " and " or " only match in lower case with
     * spaces around them, so "1 AND 2" is not caught.
     */
    private static boolean hasSpecialChar(String content) {
        if (content.contains("<") || content.contains(">") || content.contains("\"")
                || content.contains("'") || content.contains(" and ")
                || content.contains(" or ") || content.contains("1=1") || content.contains("(")
                || content.contains(")") || content.contains("{") || content.contains("}")
                || content.contains("[") || content.contains("]")) {
            return true;
        }
        return false;
    }

    /**
     * Opens the named package by starting the launch intent PackageManager returns for it. The
     * loop over `getAllApps` only reads labels and names.
     */
    public void launchApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> appList = getAllApps(context);
        for (int i = 0; i < appList.size(); i++) {
            PackageInfo packageInfo = (PackageInfo) appList.get(i);
            String appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            String pkgName = packageInfo.packageName;
        }
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * 查询手机内非系统应用

     */

    public List<PackageInfo> getAllApps(Context context) {
        List<PackageInfo> apps = new ArrayList<PackageInfo>();
        PackageManager pManager = context.getPackageManager();
        //获取手机内所有应用
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = (PackageInfo) paklist.get(i);
            //判断是否为非系统预装的应用程序
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                // customs applications
                apps.add(pak);
            }
        }
        return apps;
    }

    /**
     * Note the argument order: this method takes type before name, but `getIdentifier` takes name,
     * type, package. It returns 0 when nothing matches.
     */
    public static int getResourdIdByResourdName(Context context,String resoutdType,String name){
       return   context.getResources().getIdentifier(name, resoutdType, context.getPackageName());
    }
    /**
     * 获取状态栏高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context){
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
    //压缩图片并按拍摄角度旋转，保存后返回文件路径
    public static String compressImage2(String filePath) {
        Bitmap smallBitmap = null;
        Bitmap bm = null;
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        try {
            smallBitmap = getSmallBitmap(filePath, 720, 1280);    // 720 1280是想压缩成的图片宽度、高度
            //读取图片旋转角度并旋转
            bm = BitMapUtil.rotaingImageView(BitMapUtil.readPictureDegree(filePath), smallBitmap);
            baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            File temp = new File(getAlbumDir(), "small" + AsyncImageLoader.convertUrlToFilePostfix(filePath));
            fos = new FileOutputStream(temp);
            int options = 100;
            // `length / 1024` truncates, so the loop stops once the size is under 205,824 bytes
            // (201 × 1024). Qualities tried are 100 (again), then 90 down to 20; after 20
            // `options` reaches 10 and the loop ends, even if the file is still larger.
            while (baos.toByteArray().length / 1024 > 200 && options != 10) { //循环判断如果压缩后图片是否大于200kb,大于继续压缩
                baos.reset();//重置baos即清空baos
                bm.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;//每次都减少10
            }

            fos.write(baos.toByteArray());
            return temp.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            {
                try {
                    if (fos != null) fos.close();
                    if (baos != null) baos.close();
                    if (smallBitmap != null) smallBitmap.recycle();
                    if (bm != null) bm.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the directory tree when it is missing. The same `File` is returned whether or not
     * creation succeeded.
     */
    public static File getAlbumDir() {
        File dir = new File(AsyncImageLoader.getDirectory());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 根据路径获得突破并压缩返回bitmap用于显示
     *
     * @return
     */
    public static Bitmap getSmallBitmap(String filePath, int w, int h) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);


        options.inSampleSize = calculateInSampleSize(options, w, h);
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        return bm;
    }

    /**
     * 计算压缩图片的采样率
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int heightRadio = Math.round(height * 1.0f / reqHeight);
            int widthRadio = Math.round(width * 1.0f / reqWidth);
            inSampleSize = Math.min(heightRadio, widthRadio);
        }
        return inSampleSize;
    }

    /**
     * Works on a new list that shares the same `ProvinceModel` objects, so the input's elements
     * are changed too. Provinces whose name contains 市 lose their city list entirely. Every other
     * province keeps its cities, but each city's district list is set to null, which leaves a
     * two-level tree.
     */
    public static LinkedList<ProvinceModel> setNativePlace(LinkedList<ProvinceModel> linkedList){
        LinkedList<ProvinceModel> list = newLinkedList(linkedList);
        for (int i = 0; i < list.size(); i++) {
            ProvinceModel provinceModel = list.get(i);
            //跳出来所有直辖市
            if (provinceModel.getName().contains("市")) {
                provinceModel.setCityList(null);
            }
            else {
                LinkedList<CityModel> cityList = provinceModel.getCityList();
                //跳出来所有市级
                if (cityList != null){
                    for (int j = 0; j < cityList.size(); j++) {
                        CityModel cityModel = cityList.get(j);
                        if (cityModel.getDistrictList() != null){
                            //跳出所有市级之下
                            cityModel.setDistrictList(null);
                        }
                    }
                }
                provinceModel.setCityList(cityList);
            }
        }
        return list;
    }

    /**
     * Returns a new {@code LinkedList} instance with the same elements as
     * {@code elements}. Elements are iterated in insertion order.
     */
    public static <E> LinkedList<E> newLinkedList(Iterable<? extends E> elements) {
        LinkedList<E> list = new LinkedList<E>();
        for (E element : elements) {
            list.add(element);
        }
        return list;
    }
    /**
     * 在市的区县列表和省、市、区的城市列表前加上"全市"/"全省"项，已加过则直接返回
     * @param linkedList
     */
    public static LinkedList<ProvinceModel> addDistrict(LinkedList<ProvinceModel> linkedList){
        LinkedList<ProvinceModel> list = newLinkedList(linkedList);
        for (int i = 0; i < list.size(); i++) {
            ProvinceModel provinceModel = list.get(i);
            LinkedList<CityModel> cityList = provinceModel.getCityList();
            for (int j = 0; j < cityList.size(); j++) {
                CityModel cityModel = cityList.get(j);
                LinkedList<DistrictModel> districtList = cityModel.getDistrictList();
                // Runs before the province-level check, so on a repeat call the first marked city
                // already returns, and no second "全市" is added.
                if (cityModel.getName().contains("市") && districtList != null){
                    for (int k = 0; k < districtList.size(); k++) {
                        if ("全市".equals(districtList.get(k).getName())) {
                            return list;
                        }
                    }
                    districtList.addFirst(new DistrictModel("全市", null));
                    cityModel.setDistrictList(districtList);
                }
            }
            provinceModel.setCityList(cityList);
            if (provinceModel.getName().contains("省") || provinceModel.getName().contains("市")) {
                LinkedList<CityModel> cityList1 = provinceModel.getCityList();
                for (int k = 0; k < cityList1.size(); k++) {
                    CityModel cityModel = cityList1.get(k);
                    if("全省".equals(cityModel.getName()) || "全市".equals(cityModel.getName())){
                        return list;
                    }
                }
                String name = "全市";
                if(provinceModel.getName().contains("省")){
                    name = "全省";
                }
                cityList1.addFirst(new CityModel(name, null));
                provinceModel.setCityList(cityList1);
            }
            else if (provinceModel.getName().contains("区")) {
                LinkedList<CityModel> cityList1 = provinceModel.getCityList();
                for (int k = 0; k < cityList1.size(); k++) {
                    CityModel cityModel = cityList1.get(k);
                    if("全省".equals(cityModel.getName()) || "全市".equals(cityModel.getName())){
                        return list;
                    }
                }
                cityList1.addFirst(new CityModel("全省", null));
                provinceModel.setCityList(cityList1);
            }
        }

        return list;
    }

    /**
     * Only the GPS provider is checked; network-based location being on does not count.
     */
    public static boolean isOpenGPS(Context context){
        LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            return true;
        }
        return false;
    }

    /**
     * Only opens the system location settings screen. Whether GPS gets turned on is up to the
     * user, so `isOpenGPS` has to be checked again afterwards.
     */
    public static void openGPS(Context context){
        Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
