package com.bravinix.volunteer.pu.util;

import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.domain.FacultyVo;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.SchoolInfoVo;
import com.bravinix.volunteer.pu.domain.SignVO;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parser turns one JSON response string into plain maps and beans. A public method returns
 * null when parsing fails or the top-level "result" is absent, so callers must check for null
 * before reading any key.
 */
public class XUtilsUtil {

	public static HashMap<Object, Object> getResultInfo(String json) {

		HashMap<Object, Object> map = new HashMap<Object, Object>();

		try {
			JSONObject jsonObject = new JSONObject(json.toString());
			JSONObject result = jsonObject.getJSONObject("result");
			String desc = result.getString("desc");
			String code = result.getString("code");

			map.put("desc", desc);
			map.put("code", code);
			return map;

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, including a null json argument, because the
		// NullPointerException from json.toString() is caught above.
		return null;
	}

	public static HashMap<Object, Object> getCheckResult(String json) {

		HashMap<Object, Object> map = new HashMap<Object, Object>();

		try {
			JSONObject jsonObject = new JSONObject(json.toString());
			// userType is read from the top level, not from "result". If it is missing or not
			// numeric, the whole call returns null even when "result" is well formed.
			int userType = jsonObject.getInt("userType");
			JSONObject result = jsonObject.getJSONObject("result");
			String desc = result.getString("desc");
			String code = result.getString("code");

			map.put("desc", desc);
			map.put("code", code);
			map.put("userType", userType);
			return map;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static HashMap<Object, Object> getActivityList(String json) {

		HashMap<Object, Object> map = new HashMap<Object, Object>();

		try {
			JSONObject jsonObject = new JSONObject(json.toString());
			if (jsonObject.isNull("result"))
				return null;
			JSONObject result = jsonObject.getJSONObject("result");
			map.put("result", getResult(result));

			// Without "page" the map holds only "result". Callers must not assume that
			// "totalPage", "lists" or "member" are present.
			if (jsonObject.isNull("page"))
				return map;
			JSONObject page = jsonObject.getJSONObject("page");
			map.put("totalPage", page.isNull("totalPage") ? 0 : page
					.getInt("totalPage"));

			// Once "page" exists, "lists" is always put, and it is an empty list when "list" is
			// absent or null.
			LinkedList<ActivityVO> lists = new LinkedList<ActivityVO>();
			if (!jsonObject.isNull("list")) {
				JSONArray list = jsonObject.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					ActivityVO bean = getActivity(item);
					lists.add(bean);
				}
			}

			map.put("lists", lists);

			if (jsonObject.isNull("member")) {
				// The "member" key is always present from here on, holding null when the response
				// has none.
				map.put("member", null);
				return map;
			} else {
				NativeMemberVO nativeMemberVO = getMemberForNative(jsonObject
						.getJSONObject("member"));
				map.put("member", nativeMemberVO);

				return map;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static HashMap<Object, Object> getActivityDetail(String json) {

		HashMap<Object, Object> map = new HashMap<Object, Object>();

		try {
			JSONObject jsonObject = new JSONObject(json.toString());

			if (jsonObject.isNull("result"))
				return null;
			JSONObject result = jsonObject.getJSONObject("result");
			map.put("result", getResult(result));

			// A map with only "result" means the response carried no activity.
			if (jsonObject.isNull("activityVO"))
				return map;

			JSONObject activityVO = jsonObject.getJSONObject("activityVO");
			// None of these reads is guarded by isNull. A single missing or null field makes the
			// whole call return null, even though "result" was already parsed.
			ActivityVO bean = new ActivityVO();
			bean.setAddress(activityVO.getString("address"));
			bean.setAttendCount(activityVO.getInt("attendCount"));
			bean.setCity(activityVO.getString("city"));
			bean.setConnectWay(activityVO.getString("connectWay"));
			bean.setDemo(activityVO.getString("demo"));
			bean.setDistrict(activityVO.getString("district"));
			bean.setEndDay(activityVO.getString("endDay"));
			bean.setEndHour(activityVO.getString("endHour"));
			bean.setEndMinute(activityVO.getString("endMinute"));

			bean.setId(activityVO.getInt("id"));
			bean.setLinkman(activityVO.getString("linkman"));
			bean.setName(activityVO.getString("name"));
			bean.setNeeds(activityVO.getInt("needs"));
			bean.setOrgId(activityVO.getInt("orgId"));
			bean.setOrgName(activityVO.getString("orgName"));
			bean.setProvince(activityVO.getString("province"));
			bean.setServeObj(activityVO.getString("serveObj"));
			bean.setServicetype(activityVO.getString("servicetype"));
			bean.setShortName(activityVO.getString("shortName"));
			bean.setSignCount(activityVO.getInt("signCount"));
			bean.setStartDay(activityVO.getString("startDay"));
			bean.setStartHour(activityVO.getString("startHour"));
			bean.setStartMinute(activityVO.getString("startMinute"));
			bean.setStatus(activityVO.getInt("status"));
			bean.setType(activityVO.getInt("type"));
			bean.setWeekDay(activityVO.getString("weekDay"));
			bean.setTimes(activityVO.getInt("times"));

			map.put("activityVO", bean);

			return map;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static HashMap<Object, Object> getMemberInfoAfterSinaOrTencent(
			String json) {

		HashMap<Object, Object> map = new HashMap<Object, Object>();

		try {
			JSONObject jsonObject = new JSONObject(json.toString());
			if (jsonObject.isNull("result"))
				return null;
			JSONObject result = jsonObject.getJSONObject("result");
			map.put("result", getResult(result));

			// Defaults to 0 when absent. It is only stored when a member object exists, because
			// there is nowhere else to put it.
			int newMember = jsonObject.isNull("newMember") ? 0 : jsonObject
					.getInt("newMember");
			NativeMemberVO nativeMemberVO = null;

			if (!jsonObject.isNull("member")) {
				nativeMemberVO = getMemberForNative(jsonObject
						.getJSONObject("member"));
				nativeMemberVO.setNewMember(newMember);
			}

			// Always put, so containsKey is true even when no member came back and the value is
			// null.
			map.put("nativeMemberVO", nativeMemberVO);

			return map;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A LinkedHashMap keeps "result" before "lists" when the map is iterated.
	 */
	public static LinkedHashMap<Object, Object> getSchoolListList(String json) {

		LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();

		try {
			JSONObject jsonObject = new JSONObject(json.toString());

			if (jsonObject.isNull("result"))
				return null;
			JSONObject result = jsonObject.getJSONObject("result");
			map.put("result", getResult(result));

			if (jsonObject.isNull("list"))
				return map;

			LinkedList<SchoolInfoVo> lists = new LinkedList<SchoolInfoVo>();
			JSONArray list = jsonObject.getJSONArray("list");
			// getSchoolInfo returns null for a malformed school, and that null is added as-is. The
			// list can therefore hold null entries.
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				SchoolInfoVo bean = getSchoolInfo(item);
				lists.add(bean);
			}

			map.put("lists", lists);

			return map;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every field is optional. Absent or null ints become 0 and absent strings become null. Only a
	 * value of the wrong type throws, and that is left to the caller.
	 */
	public static ApplyVO getMember(JSONObject item) throws JSONException {
		ApplyVO member = new ApplyVO();

		member.setAllTimes(item.isNull("allTimes") ? 0 : item
				.getInt("allTimes"));

		member.setAuthor(item.isNull("author") ? null : item
				.getString("author"));
		member.setCreateTime(item.isNull("createTime") ? null : item
				.getString("createTime"));
		member.setDemo(item.isNull("demo") ? null : item.getString("demo"));

		member.setHeadUrl(item.isNull("headUrl") ? null : item
				.getString("headUrl"));

		member.setHeadUrlm(item.isNull("headUrlm") ? null : item
				.getString("headUrlm"));

		member.setHeadUrls(item.isNull("headUrls") ? null : item
				.getString("headUrls"));

		member.setId(item.isNull("id") ? 0 : item.getInt("id"));

		member.setMemberId(item.isNull("memberId") ? null : item
				.getString("memberId"));

		member.setMobile(item.isNull("mobile") ? null : item.getString("mobile"));

		member.setName(item.isNull("name") ? null : item.getString("name"));
		member.setNickName(item.isNull("nickName") ? null : item
				.getString("nickName"));
		member.setOrgId(item.isNull("orgId") ? 0 : item.getInt("orgId"));

		member.setParty(item.isNull("party") ? null : item.getString("party"));

		member.setRealName(item.isNull("realName") ? null : item
				.getString("realName"));

		member.setSkill(item.isNull("skill") ? null : item.getString("skill"));
		member.setStars(item.isNull("stars") ? null : item.getString("stars"));
		member.setStatus(item.isNull("status") ? 0 : item.getInt("status"));

		member.setUserType(item.isNull("userType") ? 0 : item
				.getInt("userType"));

		member.setVolunteerTime(item.isNull("volunteerTime") ? 0 : item
				.getInt("volunteerTime"));

		return member;
	}

	public static HashMap<Object, Object> getSigns(String json) {

		HashMap<Object, Object> map = new HashMap<Object, Object>();

		try {
			JSONObject jsonObject = new JSONObject(json.toString());
			if (jsonObject.isNull("result"))
				return null;
			JSONObject result = jsonObject.getJSONObject("result");
			map.put("result", getResult(result));

			if (jsonObject.isNull("page"))
				return map;
			JSONObject page = jsonObject.getJSONObject("page");
			// Unlike getActivityList, a missing "totalPage" is not defaulted to 0. It throws, and
			// the whole call returns null.
			map.put("totalPage", page.getInt("totalPage"));

			if (jsonObject.isNull("list"))
				return map;
			LinkedList<SignVO> lists = new LinkedList<SignVO>();
			JSONArray list = jsonObject.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				// A malformed sign item yields null, which is added to the list unchanged.
				SignVO bean = getSign(item);
				lists.add(bean);
			}

			map.put("lists", lists);

			// When "member" is null the method returns here, so "allTimes" is only put when a
			// member is present.
			if (jsonObject.isNull("member")) {
				map.put("member", null);
				return map;
			} else {
				NativeMemberVO nativeMemberVO = getMemberForNative(jsonObject
						.getJSONObject("member"));
				map.put("member", nativeMemberVO);
			}

			map.put("allTimes",
					jsonObject.isNull("allTimes") ? 0 : jsonObject
							.getInt("allTimes"));

			return map;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every field is required. Any missing key or wrong type makes this return null instead of a
	 * partial SignVO.
	 */
	public static SignVO getSign(JSONObject item) {
		try {
			// The key is read with this exact spelling, so renaming it here would stop matching
			// the response.
			String activityName = item.getString("acivityName");
			int activityId = item.getInt("activityId");
			String createTime = item.getString("createTime");
			String headUrl = item.getString("headUrl");
			String headUrlm = item.getString("headUrlm");
			String headUrls = item.getString("headUrls");
			int id = item.getInt("id");
			String memberId = item.getString("memberId");
			String nickName = item.getString("nickName");
			int times = item.getInt("times");
			int userType = item.getInt("userType");
			int volunteerTimeStatus = item.getInt("volunteerTimeStatus");

			SignVO signVO = new SignVO();
			signVO.setActivityName(activityName);
			signVO.setAcivityId(activityId);

			signVO.setCreateTime(createTime);

			signVO.setHeadUrl(headUrl);
			signVO.setHeadUrlm(headUrlm);
			signVO.setHeadUrls(headUrls);
			signVO.setId(id);
			signVO.setMemberId(memberId);
			signVO.setNickName(nickName);
			signVO.setTimes(times);
			signVO.setUserType(userType);
			signVO.setVolunteerTimeStatus(volunteerTimeStatus);

			return signVO;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike getSign, every field is optional and gets a default: 0 for ints, 0.0 for money and
	 * null for strings. A value of the wrong type throws to the caller, which then returns null
	 * for the whole response.
	 */
	private static NativeMemberVO getMemberForNative(JSONObject item)
			throws JSONException {
		NativeMemberVO member = new NativeMemberVO();

		member.setAllTimes(item.isNull("allTimes") ? 0 : item
				.getInt("allTimes"));

		member.setBirthday(item.isNull("birthday") ? null : item
				.getString("birthday"));
		member.setBundMobile(item.isNull("bundMobile") ? null : item
				.getString("bundMobile"));
		member.setCardNo(item.isNull("cardNo") ? null : item
				.getString("cardNo"));
		member.setCardType(item.isNull("cardType") ? null : item
				.getString("cardType"));
		member.setCity(item.isNull("city") ? null : item.getString("city"));
		member.setCode(item.isNull("code") ? null : item.getString("code"));
		member.setCommunity(item.isNull("community") ? null : item
				.getString("community"));
		member.setDelStatus(item.isNull("delStatus") ? null : item
				.getString("delStatus"));
		member.setDemo(item.isNull("demo") ? null : item.getString("demo"));
		member.setDistrict(item.isNull("district") ? null : item
				.getString("district"));
		member.setEducation(item.isNull("education") ? null : item
				.getString("education"));
		member.setEmail(item.isNull("email") ? null : item.getString("email"));
		member.setEncode(item.isNull("encode") ? null : item
				.getString("encode"));
		member.setEnergys(item.isNull("energys") ? 0 : item.getInt("energys"));
		member.setFreeTime(item.isNull("freeTime") ? null : item
				.getString("freeTime"));
		member.setHeadUrl(item.isNull("headUrl") ? null : item
				.getString("headUrl"));
		member.setHeadUrlm(item.isNull("headUrlm") ? null : item
				.getString("headUrlm"));
		member.setHeadUrls(item.isNull("headUrls") ? null : item
				.getString("headUrls"));
		member.setHobby(item.isNull("hobby") ? null : item.getString("hobby"));
		// id is kept as a string here, whereas ApplyVO stores it as an int.
		member.setId(item.isNull("id") ? null : item.getString("id"));
		member.setIntegral(item.isNull("integral") ? null : item
				.getString("integral"));
		member.setJob(item.isNull("job") ? null : item.getString("job"));
		member.setMemberID(item.isNull("memberID") ? null : item
				.getString("memberID"));
		member.setMobile(item.isNull("mobile") ? null : item
				.getString("mobile"));
		member.setMoney(item.isNull("money") ? 0.0 : item.getDouble("money"));
		member.setNation(item.isNull("nation") ? null : item
				.getString("nation"));
		member.setNickName(item.isNull("nickName") ? null : item
				.getString("nickName"));
		member.setParty(item.isNull("party") ? null : item.getString("party"));
		member.setPassword(item.isNull("password") ? null : item
				.getString("password"));
		member.setPlatForm(item.isNull("platForm") ? null : item
				.getString("platForm"));
		member.setProvince(item.isNull("province") ? null : item
				.getString("province"));
		member.setPuID(item.isNull("puID") ? null : item.getString("puID"));
		member.setQq(item.isNull("qq") ? null : item.getString("qq"));
		member.setRank(item.isNull("rank") ? 0 : item.getInt("rank"));

		member.setRealName(item.isNull("nickName") ? null : item
				.getString("nickName"));

		member.setRealName2(item.isNull("realName") ? null : item
				.getString("realName"));
		member.setRegDate(item.isNull("regDate") ? null : item
				.getString("regDate"));
		member.setSaleTimes(item.isNull("saleTimes") ? 0 : item
				.getInt("saleTimes"));
		member.setSchool(item.isNull("school") ? null : item
				.getString("school"));
		member.setSchoolAddress(item.isNull("schoolAddress") ? null : item
				.getString("schoolAddress"));
		member.setSecret(item.isNull("secret") ? null : item
				.getString("secret"));
		member.setSex(item.isNull("sex") ? null : item.getString("sex"));
		member.setSkill(item.isNull("skill") ? null : item.getString("skill"));
		member.setSpecialty(item.isNull("specialty") ? null : item
				.getString("specialty"));
		member.setSpecialtyAddress(item.isNull("specialtyAddress") ? null
				: item.getString("specialtyAddress"));
		member.setStars(item.isNull("stars") ? null : item.getString("stars"));
		member.setStreet(item.isNull("street") ? null : item
				.getString("street"));
		member.setToken(item.isNull("token") ? null : item.getString("token"));
		member.setUseEnergys(item.isNull("useEnergys") ? 0 : item
				.getInt("useEnergys"));
		member.setUseIntegral(item.isNull("useIntegral") ? 0 : item
				.getInt("useIntegral"));
		member.setUserQR(item.isNull("userQR") ? null : item
				.getString("userQR"));
		// userType defaults to the string "0", not null, so callers comparing it as text always
		// see a value.
		member.setUserType(item.isNull("userType") ? "0" : item
				.getString("userType"));

		member.setVolunteerTime(item.isNull("volunteerTime") ? 0 : item
				.getInt("volunteerTime"));
		member.setWeixin(item.isNull("weixin") ? null : item
				.getString("weixin"));
		member.setVolunteerCode(item.isNull("volunteerCode") ? null : item
				.getString("volunteerCode"));
		member.setResidence(item.isNull("residence") ? null : item
				.getString("residence"));
		member.setQr(item.isNull("qr") ? null : item.getString("qr"));
		member.setNativePlace(item.isNull("nativePlace") ? null : item
				.getString("nativePlace"));
		member.setCensusRegister(item.isNull("censusRegister") ? null : item
				.getString("censusRegister"));

		return member;
	}

	/**
	 * Every field, including the "yuanXiSet" array, is required. If the array is empty the school
	 * keeps an empty faculty list, but if it is missing the school is null.
	 */
	public static SchoolInfoVo getSchoolInfo(JSONObject item) {
		try {

			String address = item.getString("address");
			String city = item.getString("city");
			String code = item.getString("code");
			String district = item.getString("district");
			String emailSuffix = item.getString("emailSuffix");
			int id = item.getInt("id");
			String name = item.getString("name");
			String province = item.getString("province");
			JSONArray yuanXiSet = item.getJSONArray("yuanXiSet");

			LinkedList<FacultyVo> yuanxiSet = new LinkedList<FacultyVo>();

			for (int i = 0; i < yuanXiSet.length(); i++) {
				JSONObject obj = yuanXiSet.getJSONObject(i);
				// A faculty that fails to parse is added as null, so the school's list can hold
				// null entries.
				FacultyVo yuan = getFacultyvO(obj);
				yuanxiSet.add(yuan);
			}

			SchoolInfoVo info = new SchoolInfoVo();
			info.setAddress(address);
			info.setCity(city);
			info.setCode(code);
			info.setDistrict(district);
			info.setEmailSuffix(emailSuffix);
			info.setId(id);
			info.setName(name);
			info.setProvince(province);
			info.setYuanXiSet(yuanxiSet);
			return info;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only "school" is optional. A missing id or name makes this return null. Only JSONException
	 * is caught here, so any other exception propagates to getSchoolInfo.
	 */
	private static FacultyVo getFacultyvO(JSONObject obj) {

		try {
			int id = obj.getInt("id");
			String name = obj.getString("name");
			String schoolName = obj.isNull("school") ? null : obj
					.getString("school");
			FacultyVo v = new FacultyVo();
			v.setId(id);
			v.setName(name);
			v.setSchoolName(schoolName);
			return v;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

}
