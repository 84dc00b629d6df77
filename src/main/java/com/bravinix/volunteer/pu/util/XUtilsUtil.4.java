package com.bravinix.volunteer.pu.util;
import com.bravinix.volunteer.pu.domain.CommentVO;
import com.bravinix.volunteer.pu.domain.FestivalsVO;
import com.bravinix.volunteer.pu.domain.HistoryIntegralEntity;
import com.bravinix.volunteer.pu.domain.HistoryIntegralVO;
import com.bravinix.volunteer.pu.domain.MemberPrivacySetVO;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.RolesVO;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.domain.ShareItemVO;
import com.bravinix.volunteer.pu.domain.SystemInfoVO;
import com.bravinix.volunteer.pu.domain.WelfareVO;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn server JSON responses into VOs. Most return a map with the parsed
 * ResultVO under "result" and the payload under named keys, so callers look values up by these
 * exact key strings.
 */
public class XUtilsUtil {

	/**
	 * 解析成员页面的响应数据 并且返回 页面结果,个人信息,角色信息
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static HashMap<Object, Object> getMemberInfo(String json)
			throws JSONException {

		HashMap<Object, Object> map = null;
		ResultVO result = null;
		JSONObject jTemp = null;
		NativeMemberVO nativeMemberVO = null;

		map = new HashMap<Object, Object>();
		JSONObject jReg = new JSONObject(json);

		int code = 0;
		String desc = null;
		if (jReg.isNull("result"))
			return null;

		jReg = jReg.getJSONObject("result");
		code = jReg.getInt("code");
		desc = jReg.getString("desc");

		result = new ResultVO();
		result.setCode(code);
		result.setDesc(desc);

		// The raw text is parsed again because jReg now points at the nested "result" object,
		// while roles, member and the counters below sit at the top level.
		jTemp = new JSONObject(json);
		List<RolesVO> list = null;

		// Without a "roles" key the list stays null; an empty "roles" array gives an empty list.
		// Either one is stored on the member as is.
		if (!jTemp.isNull("roles")) {
			list = new LinkedList<RolesVO>();
			JSONArray jArray = jTemp.getJSONArray("roles");
			if (jArray != null && jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {

					// The cast requires every roles element to be an object; any other element
					// type throws ClassCastException, which is not a JSONException.
					JSONObject jRole = (JSONObject) jArray.get(i);
					int orgId = jRole.getInt("orgId");
					int userType = jRole.getInt("userType");
					String orgName = jRole.getString("orgName");

					RolesVO role = new RolesVO();
					role.setOrgId(orgId);
					role.setUserType(userType);
					role.setOrgName(orgName);
					list.add(role);
				}
			}
		}

		if (!jTemp.isNull("member")) {

			JSONObject jMember = jTemp.getJSONObject("member");

			nativeMemberVO = getMemberForNative(jMember);

			// With no organization the id is set to "-", so it is never null for a parsed member.
			if (jMember.isNull("organization"))
				nativeMemberVO.setOrganizationVOId("-");
			else if (!jMember.isNull("organization")) {
				JSONObject jOrg = jMember.getJSONObject("organization");
				nativeMemberVO.setOrganizationVOId(jOrg.getString("id"));
			}
			// These counters and insurance fields come from the top level of the response, not
			// from "member". Absent ones become 0 or null.
			nativeMemberVO
					.setWaiteVerifyTime(jTemp.isNull("waiteVerifyTime") ? 0
							: jTemp.getInt("waiteVerifyTime"));
			nativeMemberVO.setRolesVoList(list);
			nativeMemberVO.setActApplys(jTemp.isNull("actApplys") ? 0 : jTemp
					.getInt("actApplys"));

			nativeMemberVO.setOrgApplys(jTemp.isNull("orgApplys") ? 0 : jTemp
					.getInt("orgApplys"));

			nativeMemberVO.setWaitComments(jTemp.isNull("waitComments") ? 0
					: jTemp.getInt("waitComments"));

			nativeMemberVO
					.setCommentMemberHeadUrl(jTemp.isNull("commentMemberHeadUrl") ? null
							: jTemp.getString("commentMemberHeadUrl"));
			nativeMemberVO
					.setInsuranceIndate(jTemp.isNull("insuranceIndate") ? null
							: jTemp.getString("insuranceIndate"));

			nativeMemberVO.setInsuranceNO(jTemp.isNull("insuranceNO") ? null
					: jTemp.getString("insuranceNO"));

			if (!jTemp.isNull("memberPrivacySettingVO")) {
				JSONObject jMemPriSet = jTemp
						.getJSONObject("memberPrivacySettingVO");
				MemberPrivacySetVO memberPrivacySetVO = new MemberPrivacySetVO();
				// "mobile" is required once the privacy object is present; without it the whole
				// call throws.
				memberPrivacySetVO.setMobile(jMemPriSet.getInt("mobile"));
				nativeMemberVO.setMemberPrivacySetVO(memberPrivacySetVO);
			}
		}
		map.put("result", result);
		map.put("nativeMemberVO", nativeMemberVO);
		return map;
	}

	/**
	 * Like getMemberInfo, but only member fields and privacy settings are filled. Organization id,
	 * roles, counters and insurance are not set here. Returns null without "result", and a map
	 * with a null "nativeMemberVO" without "member".
	 */
	public static HashMap<Object, Object> getMemberInfoFromRegister(String json)
			throws JSONException {

		HashMap<Object, Object> map = null;
		ResultVO result = null;

		NativeMemberVO nativeMemberVO = null;

		map = new HashMap<Object, Object>();
		JSONObject jReg = new JSONObject(json);

		if (jReg.isNull("result"))
			return null;

		result = getResult(jReg.getJSONObject("result"));

		map.put("result", result);

		if (jReg.isNull("member")) {
			map.put("nativeMemberVO", null);
			return map;
		}

		nativeMemberVO = getMemberForNative(jReg.getJSONObject("member"));

		if (!jReg.isNull("memberPrivacySettingVO")) {
			JSONObject jMemPriSet = jReg
					.getJSONObject("memberPrivacySettingVO");
			MemberPrivacySetVO memberPrivacySetVO = new MemberPrivacySetVO();
			memberPrivacySetVO.setMobile(jMemPriSet.getInt("mobile"));
			nativeMemberVO.setMemberPrivacySetVO(memberPrivacySetVO);
		}

		map.put("nativeMemberVO", nativeMemberVO);

		return map;
	}

	/**
	 * Returns null when code is 0, so the caller gets no desc in that case. A missing "result" or
	 * "festivals" throws rather than returning null.
	 */
	public static HashMap<Object, Object> getFestivalsVO(String json)
			throws JSONException {

		List<FestivalsVO> list = new LinkedList<FestivalsVO>();
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		int code = 0;
		String desc = null;
		ResultVO result = null;
		JSONObject jFes = new JSONObject(json);
		JSONObject jRes = jFes.getJSONObject("result");
		code = jRes.getInt("code");
		desc = jRes.getString("desc");
		result = new ResultVO();
		result.setCode(code);
		result.setDesc(desc);
		if (code == 0)
			return null;
		JSONArray jArray = jFes.getJSONArray("festivals");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.getJSONObject(i);
			// An entry that fails to convert is added as null, so the list can hold null elements.
			list.add(getFestivalsVO(jObject));
		}
		map.put("result", result);
		map.put("festivalsList", list);
		return map;
	}

	/**
	 * 转换FestivalsVO
	 * 
	 * @param jo
	 * @return
	 */
	private static FestivalsVO getFestivalsVO(JSONObject jo) {
		try {
			FestivalsVO fv = new FestivalsVO();
			String demo = jo.getString("demo");
			int id = jo.getInt("id");
			String img = jo.getString("img");
			int status = jo.getInt("status");
			String url = jo.getString("url");

			fv.setDemo(demo);
			fv.setId(id);
			fv.setImg(img);
			fv.setStatus(status);
			fv.setUrl(url);
			return fv;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;

		}
	}

	/**
	 * 解析注册判断苹果账号是否存在
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static HashMap<Object, Object> getAppleReg(String json)
			throws JSONException {
		int code = 0;
		String desc = null;
		ResultVO result = null;
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		JSONObject jObject = new JSONObject(json);
		jObject = jObject.getJSONObject("result");
		code = jObject.getInt("code");
		desc = jObject.getString("desc");
		result = new ResultVO();
		result.setCode(code);
		result.setDesc(desc);
		if (code == 0)
			return null;
		map.put("result", result);
		return map;
	}

	/**
	 * 解析系统消息
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static HashMap<Object, Object> getSystemInfo(String json)
			throws JSONException {
		int code = 0;
		String desc = null;
		ResultVO result = null;
		String pageNumber = null;
		List<SystemInfoVO> infoList = new LinkedList<SystemInfoVO>();
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		JSONObject jSysInfo = new JSONObject(json);
		JSONObject jRes = jSysInfo.getJSONObject("result");
		code = jRes.getInt("code");
		desc = jRes.getString("desc");
		result = new ResultVO();
		result.setCode(code);
		result.setDesc(desc);
		pageNumber = jSysInfo.getString("pageNumber");
		JSONArray jInfos = jSysInfo.getJSONArray("messages");
		for (int i = 0; i < jInfos.length(); i++) {
			JSONObject jinfo = jInfos.getJSONObject(i);
			SystemInfoVO sys = getInfoVO(jinfo);
			infoList.add(sys);
		}
		map.put("result", result);
		map.put("infoList", infoList);
		map.put("pageNumber", pageNumber);
		return map;
	}

	/**
	 * 转换InfoVO
	 * 
	 * @param jo
	 * @return
	 */
	private static SystemInfoVO getInfoVO(JSONObject jo) {
		try {
			SystemInfoVO info = new SystemInfoVO();
			String title = jo.getString("title");
			int id = jo.getInt("id");
			String content = jo.getString("content");
			int status = jo.getInt("status");
			int objID = jo.getInt("objID");
			String createTime = jo.getString("createTime");
			int type = jo.getInt("type");
			info.setTitle(title);
			info.setId(id);
			info.setContent(content);
			info.setStatus(status);
			info.setObjID(objID);
			info.setCreateTime(createTime);
			info.setType(type);
			// Each message starts with onOrOff at 0, whatever the server sent.
			info.setOnOrOff(0);
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;

		}
	}

	/**
	 * 解析首页数据
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static HashMap<Object, Object> getNewCount(String json)
			throws JSONException {
		int code = 0;
		String desc = null;
		ResultVO result = null;
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		JSONObject jObject = new JSONObject(json);
		JSONObject jRes = jObject.getJSONObject("result");
		code = jRes.getInt("code");
		desc = jRes.getString("desc");
		result = new ResultVO();
		result.setCode(code);
		result.setDesc(desc);
		int messageCount = jObject.getInt("messageCount");
		int waitVerifierCount = jObject.getInt("waitVerifierCount");
		map.put("result", result);
		map.put("messageCount", messageCount);
		map.put("waitVerifierCount", waitVerifierCount);
		return map;
	}

	/**
	 * 解析任务现场
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static HashMap<Object, Object> getActivityScene(String json)
			throws JSONException {
		int code = 0;
		String desc = null;
		ResultVO result = null;
		int news = 0;
		String shareName, shareUrl, shareImg = null;
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		JSONObject jObject = new JSONObject(json);
		JSONObject jRes = jObject.getJSONObject("result");
		code = jRes.getInt("code");
		desc = jRes.getString("desc");
		result = new ResultVO();
		result.setCode(code);
		result.setDesc(desc);
		map.put("result", result);
		if (code == 0) {
			map.put("list", null);
			return map;
		}

		JSONObject jPage = jObject.getJSONObject("page");
		int totalPage = jPage.getInt("totalPage");
		map.put("totalPage", totalPage);

		List<SceneSetVO> list = new LinkedList<SceneSetVO>();

		JSONArray jArray = jObject.getJSONArray("list");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jSc = jArray.getJSONObject(i);
			SceneSetVO setVO = getSceneSetItem(jSc);
			list.add(setVO);
		}
		// A ShareItemVO is always stored when code is non-zero, even if all three share fields are
		// absent and stay null.
		ShareItemVO s = new ShareItemVO();
		shareName = jObject.isNull("shareName") ? null : jObject
				.getString("shareName");
		s.setTitle(shareName);
		shareUrl = jObject.isNull("shareUrl") ? null : jObject
				.getString("shareUrl");
		s.setUrl(shareUrl);
		shareImg = jObject.isNull("shareImg") ? null : jObject
				.getString("shareImg");
		s.setImgUrl(shareImg);
		news = jObject.isNull("news") ? 0 : jObject.getInt("news");

		map.put("news", news);
		map.put("list", list);
		map.put("share", s);
		return map;
	}

	/**
	 * 转换SceneSetVO
	 * 
	 * @param jc
	 * @return
	 * @throws JSONException
	 */
	private static SceneSetVO getSceneSetItem(JSONObject jc)
			throws JSONException {
		SceneSetVO s = new SceneSetVO();
		List<CommentVO> list2 = new LinkedList<CommentVO>();
		if (!jc.isNull("comments")) {
			JSONArray jCs = jc.getJSONArray("comments");
			for (int i = 0; i < jCs.length(); i++) {
				JSONObject jo = jCs.getJSONObject(i);
				CommentVO vo = getComment(jo);
				list2.add(vo);
			}
		}

		int activityId, sceneId, isAgree = 0;
		String agreenName, content, createTime, imgm, memberId, realName, shareUrl, headimg, actName = null;
		activityId = jc.isNull("activityId") ? 0 : jc.getInt("activityId");
		sceneId = jc.isNull("sceneId") ? 0 : jc.getInt("sceneId");
		// Only this field goes through Util.removeDot before it is stored.
		agreenName = jc.isNull("agreenName") ? null : Util.removeDot(jc
				.getString("agreenName"));
		content = jc.isNull("content") ? null : jc.getString("content");
		createTime = jc.isNull("createTime") ? null : jc
				.getString("createTime");
		imgm = jc.isNull("imgm") ? null : jc.getString("imgm");
		memberId = jc.isNull("memberId") ? null : jc.getString("memberId");
		realName = jc.isNull("realName") ? null : jc.getString("realName");
		shareUrl = jc.isNull("shareUrl") ? null : jc.getString("shareUrl");
		headimg = jc.isNull("headimg") ? null : jc.getString("headimg");
		s.setActivityId(activityId);
		s.setSceneId(sceneId);
		s.setAgreenName(agreenName);
		s.setList(list2);
		s.setContent(content);
		s.setCreateTime(createTime);
		s.setImgm(imgm);
		s.setMemberId(memberId);
		s.setRealName(realName);
		s.setPopShow(false);
		// The server key "isAgreen" fills the isAgree property; absent means 0.
		isAgree = jc.isNull("isAgreen") ? 0 : jc.getInt("isAgreen");
		s.setIsAgree(isAgree);
		s.setShareUrl(shareUrl);
		s.setHeadimg(headimg);
		actName = jc.isNull("actName") ? null : jc.getString("actName");
		s.setActName(actName);
		return s;
	}

	/**
	 * 转换Comment
	 * 
	 * @param jo
	 * @return
	 * @throws JSONException
	 */
	public static CommentVO getComment(JSONObject jo) throws JSONException {
		CommentVO vo = new CommentVO();
		int commentId, id, isReplay, sceneId;
		String content, createTime, memberId, realName, toName, headUrl, sceneUrl, actName;
		commentId = jo.getInt("commentId");
		content = jo.getString("content");
		createTime = jo.getString("createTime");
		id = jo.getInt("id");
		isReplay = jo.getInt("isReplay");
		memberId = jo.getString("memberId");
		realName = jo.getString("realName");
		toName = jo.getString("toName");
		headUrl = jo.getString("headUrl");
		sceneUrl = jo.getString("sceneUrl");
		sceneId = jo.getInt("sceneId");
		actName = jo.getString("actName");
		vo.setCommentId(commentId);
		vo.setContent(content);
		vo.setCreateTime(createTime);
		vo.setId(id);
		vo.setIsReplay(isReplay);
		vo.setMemberId(memberId);
		vo.setRealName(realName);
		vo.setToName(toName);
		vo.setHeadUrl(headUrl);
		vo.setSceneUrl(sceneUrl);
		vo.setSceneId(sceneId);
		vo.setActName(actName);
		return vo;
	}

	/**
	 * 解析現場留言
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static HashMap<Object, Object> getSceneComment(String json)
			throws JSONException {
		int code = 0;
		String desc = null;
		ResultVO result = null;
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		JSONObject jObject = new JSONObject(json);
		JSONObject jRes = jObject.getJSONObject("result");
		code = jRes.getInt("code");
		desc = jRes.getString("desc");
		result = new ResultVO();
		result.setCode(code);
		result.setDesc(desc);
		map.put("result", result);
		if (code == 0) {
			map.put("comment", null);
			return map;
		}
		JSONObject jo = jObject.getJSONObject("comment");
		CommentVO comment = getComment(jo);
		map.put("comment", comment);
		return map;
	}

	/**
	 * 現場点赞
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static ResultVO getSceneAgree(String json) throws JSONException {
		int code = 0;
		String desc = null;
		ResultVO result = null;
		JSONObject jObject = new JSONObject(json);
		JSONObject jRes = jObject.getJSONObject("result");
		code = jRes.getInt("code");
		desc = jRes.getString("desc");
		result = new ResultVO();
		result.setCode(code);
		result.setDesc(desc);
		return result;
	}

	/**
	 * 解析历史积分列表
	 * 
	 * @param json
	 * @return
	 */
	public static LinkedHashMap<Object, Object> getIntegralHistoryList(
			String json) {
		int totalPage = 0;
		ResultVO result = null;
		LinkedHashMap<Object, Object> map = null;
		List<HistoryIntegralEntity> list = new LinkedList<HistoryIntegralEntity>();
		JSONObject jResult = null;
		try {
			JSONObject jObj = new JSONObject(json);
			if (jObj.isNull("result"))
				return null;
			else {
				map = new LinkedHashMap<Object, Object>();
				jResult = jObj.getJSONObject("result");
				result = getResult(jResult);
				map.put("result", result);
				if (jObj.isNull("page"))
					return map;
				JSONObject jPage = jObj.getJSONObject("page");
				totalPage = jPage.getInt("totalPage");
				map.put("totalPage", totalPage);

				if (jObj.isNull("map")) {
					map.put("lists", null);
					return map;
				}

				// "days" lists the keys of "map", each holding that day's records
				JSONArray jDays = jObj.getJSONArray("days");
				JSONObject objectMap = jObj.getJSONObject("map");
				for (int i = 0; i < jDays.length(); i++) {
					// A non-string day throws ClassCastException, which the catch-all handler also
					// turns into null.
					String day = (String) jDays.get(i);
					JSONArray jMap = objectMap.getJSONArray(day);
					for (int j = 0; j < jMap.length(); j++) {
						JSONObject jIntegral = (JSONObject) jMap.get(j);
						HistoryIntegralVO v = new HistoryIntegralVO();
						v.setContent(jIntegral.getString("content"));
						v.setCreateTime(jIntegral.getString("createTime"));
						v.setId(jIntegral.getInt("id"));
						v.setIntegral(jIntegral.getInt("integral"));
						v.setWay(jIntegral.getInt("way"));
						HistoryIntegralEntity e = new HistoryIntegralEntity(day,
								v);
						list.add(e);
					}
				}
				map.put("lists", list);

				return map;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null, after logging, if any of the five fields is missing.
	 */
	public static HistoryIntegralVO getHistoryIntegralVO(JSONObject jo) {

		try {
			int id = jo.getInt("id");
			String createTime = jo.getString("createTime");
			String content = jo.getString("content");
			int integral = jo.getInt("integral");
			int way = jo.getInt("way");
			HistoryIntegralVO v = new HistoryIntegralVO();
			v.setCreateTime(createTime);
			v.setId(id);
			v.setIntegral(integral);
			v.setWay(way);
			v.setContent(content);
			return v;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 解析积分卡列表
	 * 
	 * @param json
	 * @return
	 */
	public static HashMap<Object, Object> getNationwideList(String json) {
		int totalPage = 0;
		HashMap<Object, Object> map = null;
		ResultVO result = null;
		WelfareVO welfareVO = null;
		try {
			JSONObject object = new JSONObject(json);
			if (object.isNull("result"))
				return null;
			map = new HashMap<Object, Object>();
			JSONObject jResult = object.getJSONObject("result");
			result = getResult(jResult);
			map.put("result", result);
			if (!object.isNull("page")) {
				JSONObject jPage = object.getJSONObject("page");
				if (!jPage.isNull("totalPage"))
					totalPage = jPage.getInt("totalPage");
			}
			map.put("totalPage", totalPage);
			List<WelfareVO> list = new LinkedList<WelfareVO>();
			if (!object.isNull("list")) {
				JSONArray jArray = object.getJSONArray("list");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jAtJSONObject = jArray.getJSONObject(i);
					welfareVO = getMyWelfareVO(jAtJSONObject);
					list.add(welfareVO);
				}
			}
			map.put("lists", list);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every field is optional: absent or null keys become 0 or null. Key strings are matched
	 * exactly as written, such as "useAndorid" and "sepcialDemo", so changing their spelling stops
	 * those fields from being read.
	 */
	public static WelfareVO getMyWelfareVO(JSONObject jObject)
			throws JSONException {
		int allCounts, exchangeCounts, id, integral, status, times, type, useAndorid, useCounts;
		allCounts = jObject.isNull("allCounts") ? 0 : jObject
				.getInt("allCounts");
		String andoridPackage = jObject.isNull("androidPackage") ? null
				: jObject.getString("androidPackage");
		String androidUrl = jObject.isNull("androidUrl") ? null : jObject
				.getString("androidUrl");
		String area = jObject.isNull("area") ? null : jObject.getString("area");
		String img = jObject.isNull("img") ? null : jObject.getString("img");
		String name = jObject.isNull("name") ? null : jObject.getString("name");
		// Price is read as an int and widened to float, so a fractional part is dropped: 12.5 is
		// stored as 12.0f.
		float price = jObject.isNull("price") ? 0.0f : (float) jObject
				.getInt("price");
		String startDay = jObject.isNull("startDay") ? null : jObject
				.getString("startDay");
		String endDay = jObject.isNull("endDay") ? null : jObject
				.getString("endDay");
		exchangeCounts = jObject.isNull("exchangeCounts") ? 0 : jObject
				.getInt("exchangeCounts");
		id = jObject.isNull("id") ? 0 : jObject.getInt("id");
		integral = jObject.isNull("integral") ? 0 : jObject.getInt("integral");
		status = jObject.isNull("status") ? 0 : jObject.getInt("status");
		times = jObject.isNull("times") ? 0 : jObject.getInt("times");
		type = jObject.isNull("type") ? 0 : jObject.getInt("type");
		useAndorid = jObject.isNull("useAndorid") ? 0 : jObject
				.getInt("useAndorid");
		useCounts = jObject.isNull("useCounts") ? 0 : jObject
				.getInt("useCounts");
		String code = jObject.isNull("code") ? null : jObject.getString("code");
		String createTime = jObject.isNull("createTime") ? null : jObject
				.getString("createTime");
		String sepcialDemoStr = jObject.isNull("sepcialDemo") ? null : jObject
				.getString("sepcialDemo");
		String useDemoStr = jObject.isNull("useDemo") ? null : jObject
				.getString("useDemo");

		WelfareVO welfareVO = new WelfareVO();
		welfareVO.setAllCounts(allCounts);
		welfareVO.setAndroidPackage(andoridPackage);
		welfareVO.setAndroidUrl(androidUrl);
		welfareVO.setArea(area);
		welfareVO.setCode(code);
		welfareVO.setCreateTime(createTime);
		welfareVO.setEndDay(endDay);
		welfareVO.setExchangeCounts(exchangeCounts);
		welfareVO.setId(id);
		welfareVO.setImg(img);
		welfareVO.setIntegral(integral);
		welfareVO.setName(name);
		welfareVO.setPrice(price);
		welfareVO.setSepcialDemo(sepcialDemoStr);
		welfareVO.setStartDay(startDay);
		welfareVO.setStatus(status);
		welfareVO.setTimes(times);
		welfareVO.setType(type);
		welfareVO.setUseAndorid(useAndorid);
		welfareVO.setUseCounts(useCounts);
		welfareVO.setUseDemo(useDemoStr);
		return welfareVO;
	}

	/**
	 * 注册获取手机验证码
	 * 
	 * @param json
	 * @return
	 */
	public static HashMap<Object, Object> getMobileCode(String json) {
		// A missing "code", or any other failure, returns null without logging. The code is kept
		// as a string.
		try {
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			JSONObject jobj = new JSONObject(json);
			ResultVO result = getResult(json);
			String code = jobj.getString("code");
			map.put("result", result);
			map.put("code", code);
			return map;
		} catch (Exception e) {
			return null;
		}
	}

}
