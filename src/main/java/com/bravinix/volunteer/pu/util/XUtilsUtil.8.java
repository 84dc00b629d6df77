package com.bravinix.volunteer.pu.util;

import com.alibaba.fastjson.JSON;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.ActivityVoEntity;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.domain.CityModel;
import com.bravinix.volunteer.pu.domain.DistrictModel;
import com.bravinix.volunteer.pu.domain.LinkManVO;
import com.bravinix.volunteer.pu.domain.MemberInsuranceVO;
import com.bravinix.volunteer.pu.domain.ProvinceModel;
import com.bravinix.volunteer.pu.domain.RecordVO2;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SkillVO;
import com.bravinix.volunteer.pu.domain.VolRecordVO;
import com.bravinix.volunteer.pu.domain.WeiVolVO;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers that turn JSON responses into maps and value objects for activities,
 * applications, skills, regions and records.
 */
public class XUtilsUtil {

    /**
     * 最近照面活动列表
     *
     * @param reJsonStr
     * @return
     */
	public static HashMap<Object, Object> getRecentActsList(String reJsonStr) {
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		try {
			JSONObject reJson = new JSONObject(reJsonStr);
			// A missing or JSON-null "result" makes the whole call return null instead of a map.
			// Any parse exception also returns null, so callers cannot tell the two cases apart.
			if (reJson.isNull("result")) {// 结果集解析失败
				return null;
			}
			JSONObject resultJson = reJson.getJSONObject("result");
			// 结果集
			ResultVO resultVo = getResult(resultJson);
			data.put("result", resultVo);
			if (reJson.isNull("list")) {
				// A missing "list" stores null under "lists" here, while the other parsers store
				// an empty list; readers of this map must handle null.
				data.put("lists", null);
				return data;
			}
			JSONArray activitys = reJson.getJSONArray("list");
			List<ActivityVO> lists = new LinkedList<ActivityVO>();
			for (int i = 0; i < activitys.length(); i++) {
				JSONObject activityJson = activitys.getJSONObject(i);
				ActivityVO activityVo = getActivity(activityJson);
				lists.add(activityVo);
			}
			// The key is "lists" here and in getActsByStatusList, but "list" in the other parsers,
			// so callers must read the key their parser writes.
			data.put("lists", lists);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static HashMap<Object, Object> getOrgComment(String reJsonStr) {
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		try {
			JSONObject reJson = new JSONObject(reJsonStr);
			if (reJson.isNull("result")) {// 结果集解析失败
				return null;
			}
			JSONObject resultJson = reJson.getJSONObject("result");
			// 结果集
			ResultVO resultVo = getResult(resultJson);
			data.put("result", resultVo);
			// The list is created before the check, so "list" always maps to a list, empty when
			// "commentsVO" is absent.
			List<Object> orgCommentVO = new LinkedList<Object>();
			if (!reJson.isNull("commentsVO")) {
				JSONArray activitys = reJson.getJSONArray("commentsVO");
				for (int i = 0; i < activitys.length(); i++) {
					JSONObject activityJson = activitys.getJSONObject(i);
					orgCommentVO.add(getOrgCommentVO(activityJson));
				}
			}
			data.put("list", orgCommentVO);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static HashMap<Object, Object> getApply(String reJsonStr) {
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		try {
			JSONObject reJson = new JSONObject(reJsonStr);
			if (reJson.isNull("result")) {// 结果集解析失败
				return null;
			}
			JSONObject resultJson = reJson.getJSONObject("result");
			// 结果集
			ResultVO resultVo = getResult(resultJson);
			data.put("result", resultVo);
			// totalPage stays 0 when "page" or its "totalPage" is missing or null; for example,
			// {"page":{}} gives 0.
			int totalPage = 0;
			if (!reJson.isNull("page")) {
				JSONObject pageJson = reJson.getJSONObject("page");
				if (!pageJson.isNull("totalPage")) {
					totalPage = pageJson.getInt("totalPage");
				}
			}
			data.put("totalPage", totalPage);
			List<ApplyVO> applyVOs = new LinkedList<ApplyVO>();
			if (!reJson.isNull("list")) {
				JSONArray activitys = reJson.getJSONArray("list");
				for (int i = 0; i < activitys.length(); i++) {
					JSONObject activityJson = activitys.getJSONObject(i);
					ApplyVO org = getApplyItem(activityJson);
					applyVOs.add(org);
				}
			}
			data.put("list", applyVOs);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * org.json isNull is true both for an absent key and for an explicit JSON null, so either case
	 * takes the default. That is 0 for numeric fields and null for text, except "demo".
	 */
	private static ApplyVO getApplyItem(JSONObject object) throws JSONException {
		ApplyVO v = new ApplyVO();
		v.setActivityName(object.isNull("activityName") ? null : object
				.getString("activityName"));
		v.setActivityId(object.isNull("activityId") ? 0 : object
				.getInt("activityId"));
		v.setCreateTime(object.isNull("createTime") ? null : object
				.getString("createTime"));
		// A missing note becomes the fixed placeholder text instead of null, so demo is never
		// null.
		v.setDemo(object.isNull("demo") ? "暂无备注" : object.getString("demo"));
		v.setHeadUrl(object.isNull("headUrl") ? null : object
				.getString("headUrl"));
		v.setHeadUrlm(object.isNull("headUrlm") ? null : object
				.getString("headUrlm"));
		v.setHeadUrls(object.isNull("headUrls") ? null : object
				.getString("headUrls"));
		v.setId(object.isNull("id") ? 0 : object.getInt("id"));
		v.setIsOrgMember(object.isNull("isOrgMember") ? 0 : object
				.getInt("isOrgMember"));
		v.setMemberId(object.isNull("memberId") ? null : object
				.getString("memberId"));
		v.setMobile(object.isNull("mobile") ? null : object.getString("mobile"));
		v.setNickName(object.isNull("nickName") ? null : object
				.getString("nickName"));
		v.setParty(object.isNull("party") ? null : object.getString("party"));
		v.setRealName(object.isNull("realName") ? null : object
				.getString("realName"));
		v.setRecordMemberName(object.isNull("recordMemberName") ? null : object
				.getString("recordMemberName"));
		v.setSex(object.isNull("sex") ? null : object.getString("sex"));
		v.setSkill(object.isNull("skill") ? null : object.getString("skill"));
		v.setStars(object.isNull("stars") ? null : object.getString("stars"));
		v.setStatus(object.isNull("status") ? 0 : object.getInt("status"));
		v.setTimes(object.isNull("times") ? 0 : object.getInt("times"));
		v.setUserType(object.isNull("userType") ? 0 : object.getInt("userType"));
		v.setVolunteerTime(object.isNull("volunteerTime") ? 0 : object
				.getInt("volunteerTime"));
		v.setVolunteerTimeStatus(object.isNull("volunteerTimeStatus") ? 0
				: object.getInt("volunteerTimeStatus"));
		return v;
	}

    /**
     * 根据活动状态返回  我参与的活动列表
     *
     * @param reJsonStr
     * @return
     */
	public static HashMap<Object, Object> getActsByStatusList(String reJsonStr) {
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		try {
			JSONObject reJson = new JSONObject(reJsonStr);
			if (reJson.isNull("result")) {// 结果集解析失败
				return null;
			}
			JSONObject resultJson = reJson.getJSONObject("result");
			// 结果集
			ResultVO resultVo = getResult(resultJson);
			data.put("result", resultVo);
			int totalPage = 0;
			if (!reJson.isNull("page")) {
				JSONObject pageJson = reJson.getJSONObject("page");
				if (!pageJson.isNull("totalPage")) {
					totalPage = pageJson.getInt("totalPage");
				}
			}
			data.put("totalPage", totalPage);
			// Organisation activities are added first and city activities after them, each tagged
			// with its source in currentType; the list keeps that order.
			List<ActivityVoEntity> lists = new LinkedList<ActivityVoEntity>();
			if (!reJson.isNull("orgActs")) {
				JSONArray array = reJson.getJSONArray("orgActs");
				for (int i = 0; i < array.length(); i++) {
					ActivityVoEntity entity = new ActivityVoEntity();
					JSONObject object = array.getJSONObject(i);
					entity.setCurrentType("组织活动");
					entity.setActVo(getActivity(object));
					lists.add(entity);
				}
			}
			if (!reJson.isNull("cityActs")) {
				JSONArray array = reJson.getJSONArray("cityActs");
				for (int i = 0; i < array.length(); i++) {
					ActivityVoEntity entity = new ActivityVoEntity();
					JSONObject object = array.getJSONObject(i);
					entity.setCurrentType("本市活动");
					entity.setActVo(getActivity(object));
					lists.add(entity);
				}
			}
			data.put("lists", lists);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 获取系统中用户能选择的各种技能来进行缓存
	 * @param reJsonStr
	 * @return
	 */
	public static ResultVO getSkills(String reJsonStr) {
		try {
			JSONObject jsonObjecT = new JSONObject(reJsonStr);
			if (jsonObjecT.isNull("result")) {// 结果集解析失败
				return null;
			}
			JSONObject resultJson = jsonObjecT.getJSONObject("result");
			// 结果集
			ResultVO result = getResult(resultJson);
			List<SkillVO> list = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("cardType")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("cardType");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					list.add(skill);
				}
			}
			// Each category list is handed to the app object as soon as it is built. If a later
			// array fails to parse, the earlier setters have already run and the method still
			// returns null. An absent key stores an empty list, replacing whatever was set before.
			Util.getApp().setCardTypes(list);
			List<SkillVO> educstions = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("education")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("education");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					educstions.add(skill);
				}
			}
			Util.getApp().setEducations(educstions);
			List<SkillVO> nations = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("nation")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("nation");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					nations.add(skill);
				}
			}
			Util.getApp().setNations(nations);
			List<SkillVO> partys = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("party")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("party");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					partys.add(skill);
				}
			}
			Util.getApp().setPartys(partys);
			List<SkillVO> skills = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("skill")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("skill");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					skills.add(skill);
				}
			}
			Util.getApp().setSkills(skills);
			List<SkillVO> specialtys = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("specialty")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("specialty");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					specialtys.add(skill);
				}
			}
			Util.getApp().setSpecialtys(specialtys);
			List<SkillVO> userTypes = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("userType")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("userType");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					userTypes.add(skill);
				}
			}

			// 获得所有的区域城市数据
			Util.getApp().setUserTypes(userTypes);
			// Each of the three passes over "cityList" calls getProvinceItem again. The three
			// stored lists therefore hold separate ProvinceModel, CityModel and DistrictModel
			// objects, and a change made through one list is not seen through another.
			List<ProvinceModel> cityList = new LinkedList<ProvinceModel>();
			if (!jsonObjecT.isNull("cityList")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("cityList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ProvinceModel model = getProvinceItem(jsonObject);
					cityList.add(model);
				}
			}
			Util.getApp().setCityList(cityList);

			List<ProvinceModel> initCityList = new LinkedList<ProvinceModel>();
			if (!jsonObjecT.isNull("cityList")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("cityList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ProvinceModel model = getProvinceItem(jsonObject);
					initCityList.add(model);
				}
			}
			Util.getApp().setInitCityList(initCityList);

			List<ProvinceModel> nativePlaceCityList = new LinkedList<ProvinceModel>();
			if (!jsonObjecT.isNull("cityList")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("cityList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ProvinceModel model = getProvinceItem(jsonObject);
					nativePlaceCityList.add(model);
				}
			}
			// Only this third copy goes through Util.setNativePlace, and its return value, not
			// nativePlaceCityList itself, is what gets stored.
			Util.getApp().setNativePlaceCityList(
					Util.setNativePlace(nativePlaceCityList));

			List<SkillVO> groupCategorys = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("groupCategory")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("groupCategory");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					groupCategorys.add(skill);
				}
			}
			Util.getApp().setGroupCategorys(groupCategorys);
			// Only the result header is returned; the parsed lists reach callers solely through
			// the app object.
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取城市数据
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private static ProvinceModel getProvinceItem(JSONObject json)
			throws JSONException {
		ProvinceModel model = new ProvinceModel();
		
		// "p" becomes the province name and "c" its city array; a missing "c" yields an empty city
		// list, not null.
		String p = json.isNull("p") ? null : json.getString("p");
		List<CityModel> cities = new LinkedList<CityModel>();
		if (!json.isNull("c")) {
			JSONArray jsonArray = json.getJSONArray("c");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				CityModel skill = getCityItem(jsonObject);
				cities.add(skill);
			}
		}
		model.setCityList(cities);
		model.setName(p);
		return model;
	}
	
	/**
	 * 获取城市
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private static CityModel getCityItem(JSONObject json) throws JSONException {
		CityModel model = new CityModel();
		List<DistrictModel> districts = new LinkedList<DistrictModel>();
		// "a" holds the district array and "n" the city name; a missing "a" yields an empty
		// district list.
		if (!json.isNull("a")) {
			JSONArray jsonArray = json.getJSONArray("a");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				DistrictModel skill = getDistrictItem(jsonObject);
				districts.add(skill);
			}
		}
		model.setDistrictList(districts);
		model.setName(json.isNull("n") ? null : json.getString("n"));
		return model;
	}
	
	/**
	 * 获取镇区
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private static DistrictModel getDistrictItem(JSONObject json)
			throws JSONException {
		DistrictModel model = new DistrictModel();
		// "s" holds the district name, null when absent.
		model.setName(json.isNull("s") ? null : json.getString("s"));
		return model;
	}
	
	/**
	 * 获取技能类
	 * @param object
	 * @return
	 * @throws JSONException
	 */
	private static SkillVO getSkillItem(JSONObject object) throws JSONException {
		SkillVO vo = new SkillVO();
		vo.setCode(object.isNull("code") ? null : object.getString("code"));
		vo.setName(object.isNull("name") ? null : object.getString("name"));
		return vo;
	}
	
	/**
	 * 获取活动分享
	 * @param reJsonStr
	 * @return
	 */
	public static HashMap<Object, Object> getShareByActivity(String reJsonStr) {
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		try {
			JSONObject reJson = new JSONObject(reJsonStr);
			if (reJson.isNull("result")) {// 结果集解析失败
				return null;
			}
			JSONObject resultJson = reJson.getJSONObject("result");
			ResultVO resultVo = getResult(resultJson);
			data.put("result", resultVo);

//"actId":活动Id
//"shareUrl":分享url
//"shareName":分享名称
//"shareImg":分享图片
			ActivityVO vo = new ActivityVO();
			// The share fields sit at the top level of the response beside "result", not inside
			// it. shareName fills the activity name and shareImg its image.
			vo.setId(reJson.isNull("actId") ? 0 : reJson.getInt("actId"));
			vo.setShareUrl(reJson.isNull("shareUrl") ? null : reJson
					.getString("shareUrl"));
			vo.setName(reJson.isNull("shareName") ? null : reJson
					.getString("shareName"));
			vo.setImg(reJson.isNull("shareImg") ? null : reJson
					.getString("shareImg"));
			data.put("activity", vo);
			return data;
		} catch (JSONException jsone) {
			jsone.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static HashMap<Object, Object> flash(String reJsonStr) {
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		try {
			JSONObject reJson = new JSONObject(reJsonStr);
			// This parser has no "result" check. Each missing count defaults to 0, and any
			// exception returns null without logging.
			data.put("acts", reJson.isNull("acts") ? 0 : reJson.getInt("acts"));
			data.put("countryTimes", reJson.isNull("countryTimes") ? 0 : reJson
					.getInt("countryTimes"));
			data.put("signs", reJson.isNull("signs") ? 0 : reJson
					.getInt("signs"));
			List<SkillVO> list = new LinkedList<SkillVO>();
			if (!reJson.isNull("list")) {
				JSONArray jsonArray = reJson.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO vo = new SkillVO();
					vo.setCode(jsonObject.isNull("code") ? null : jsonObject
							.getString("code"));
					vo.setName(jsonObject.isNull("name") ? null : jsonObject
							.getString("name"));
					list.add(vo);
				}
			}
			data.put("list", list);

			return data;
		} catch (Exception jsone) {
		}
		return null;
	}

	/**
	 * 解析小需求
	 * @param jsonStr
	 * @return
	 */
	public static HashMap<Object, Object> getSmallRequireList(String jsonStr) {
		try {
			HashMap<Object, Object> data = new HashMap<Object, Object>();
			com.alibaba.fastjson.JSONObject reJson = com.alibaba.fastjson.JSON
					.parseObject(jsonStr);
			data.put("result", com.alibaba.fastjson.JSON.toJavaObject(
					reJson.getJSONObject("result"), ResultVO.class));

			List<WeiVolVO> list = new LinkedList<WeiVolVO>();

			// fastjson's getJSONArray returns null for an absent key, so without this check the
			// loop would not run safely; the stored list is empty rather than null.
			if (reJson.getJSONArray("list") != null) {
				com.alibaba.fastjson.JSONArray array = reJson
						.getJSONArray("list");
				for (int i = 0; i < array.size(); i++) {
					WeiVolVO vo = com.alibaba.fastjson.JSON.toJavaObject(
							array.getJSONObject(i), WeiVolVO.class);
					list.add(vo);
				}
			}
			data.put("list", list);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static HashMap<Object, Object> getIndexScan(String reJsonStr) {
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		try {
			JSONObject reJson = new JSONObject(reJsonStr);
			if (reJson.isNull("result")) {// 结果集解析失败
				return null;
			}
			JSONObject resultJson = reJson.getJSONObject("result");
			// 结果集
			ResultVO resultVo = getResult(resultJson);
			data.put("result", resultVo);
			data.put("objectID",
					reJson.isNull("objectID") ? null : reJson
							.getString("objectID"));
			// "type" maps to an Integer or to null, never to a default 0, so callers must check
			// for null before unboxing.
			data.put("type", reJson.isNull("type") ? null : reJson
					.getInt("type"));
			return data;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析志愿者服务记录
	 * 
	 * @param json
	 * @return
	 */
	public static HashMap<Object, Object> getVolRecord(String json) {
		try {
			HashMap<Object, Object> data = new HashMap<Object, Object>();
			com.alibaba.fastjson.JSONObject reJson = com.alibaba.fastjson.JSON
					.parseObject(json);
			data.put("result", com.alibaba.fastjson.JSON.toJavaObject(
					reJson.getJSONObject("result"), ResultVO.class));
			// The member insurance object is stored under the key "bh".
			data.put("bh", com.alibaba.fastjson.JSON.toJavaObject(
					reJson.getJSONObject("memberInsurance"),
					MemberInsuranceVO.class));
			List<VolRecordVO> list = new LinkedList<VolRecordVO>();

			if (reJson.getJSONArray("list") != null) {
				com.alibaba.fastjson.JSONArray array = reJson
						.getJSONArray("list");
				for (int i = 0; i < array.size(); i++) {
					VolRecordVO vo = com.alibaba.fastjson.JSON.toJavaObject(
							array.getJSONObject(i), VolRecordVO.class);
					list.add(vo);
				}
			}
			// totalServiceHours is kept as the string from the response, with no numeric parsing.
			data.put("totalServiceHours",
					reJson.getString("totalServiceHours"));
			data.put("list", list);
			return data;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 紧急联系人获取
	 * 
	 * @param json
	 * @return
	 */
	public static HashMap<Object, Object> getLinkMan(String json) {
		try {
			HashMap<Object, Object> data = new HashMap<Object, Object>();

			com.alibaba.fastjson.JSONObject reJson = com.alibaba.fastjson.JSON.parseObject(json);
			data.put("result", com.alibaba.fastjson.JSON.toJavaObject(reJson.getJSONObject("result"),ResultVO.class));
			//key：id 联系人；relation 关系；realName 真实姓名；mobile 联系电话；createTime 注册时间；demo 备注
			data.put("list", com.alibaba.fastjson.JSONArray.parseArray(reJson.getString("list"), LinkManVO.class));
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取我的签到记录
	 * 
	 * @param json
	 * @return
	 */
	public static HashMap<Object, Object> getMySignRecord(String json) {
		try {
			HashMap<Object, Object> data = new HashMap<Object, Object>();

			com.alibaba.fastjson.JSONObject reJson = com.alibaba.fastjson.JSON
					.parseObject(json);
			data.put("result", com.alibaba.fastjson.JSON.toJavaObject(
					reJson.getJSONObject("result"), ResultVO.class));

			data.put("allRecords", com.alibaba.fastjson.JSONArray.parseArray(
					reJson.getString("allRecords"), RecordVO2.class));
			data.put("myRecords",com.alibaba.fastjson.JSONArray.parseArray(
					reJson.getString("myRecords"), RecordVO2.class));
			// fastjson's getIntValue gives 0 when the key is absent, so these three counts are
			// always numbers.
			data.put("allFinishCounts",reJson.getIntValue("allFinishCounts"));
			data.put("allSignCounts", reJson.getIntValue("allSignCounts"));
			data.put("finishTimes", reJson.getIntValue("finishTimes"));
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
