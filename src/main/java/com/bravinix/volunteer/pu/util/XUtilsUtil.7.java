package com.bravinix.volunteer.pu.util;

import com.alibaba.fastjson.JSON;
import com.bravinix.volunteer.pu.domain.ActivityAddressVO;
import com.bravinix.volunteer.pu.domain.AuthorizationVO;
import com.bravinix.volunteer.pu.domain.CertificateHisVO;
import com.bravinix.volunteer.pu.domain.CollectVO;
import com.bravinix.volunteer.pu.domain.CommentRankVO;
import com.bravinix.volunteer.pu.domain.CommentVO;
import com.bravinix.volunteer.pu.domain.MemberStarInfo;
import com.bravinix.volunteer.pu.domain.OrgStarInfo;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.domain.ServiceBaseVO;
import com.bravinix.volunteer.pu.domain.TagVO;
import com.bravinix.volunteer.pu.domain.VolunteerStarVO;
import com.bravinix.volunteer.pu.domain.WaiteCommMemberEntity;
import com.bravinix.volunteer.pu.domain.WaiteCommentVolunteerVO;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers that turn server JSON into VOs or into maps keyed by strings. Most methods return
 * null when "result" is absent or when any exception occurs while parsing, so callers must
 * null-check before reading keys. Absent or JSON-null fields become 0 for numbers and null for
 * strings.
 */
public class XUtilsUtil {

	public static ServiceBaseVO getServiceBaseDetail(JSONObject jo)
			throws JSONException {
		ServiceBaseVO vo = new ServiceBaseVO();
		vo.setActs(jo.isNull("acts") ? 0 : jo.getInt("acts"));
		vo.setAddress(jo.isNull("address") ? null : jo.getString("address"));
		vo.setCity(jo.isNull("city") ? null : jo.getString("city"));
		vo.setCreateTime(jo.isNull("createTime") ? null : jo
				.getString("createTime"));
		vo.setDelStatus(jo.isNull("delStatus") ? 0 : jo.getInt("delStatus"));
		vo.setDemo(jo.isNull("demo") ? null : jo.getString("demo"));
		vo.setId(jo.isNull("id") ? 0 : jo.getInt("id"));
		vo.setLinkman(jo.isNull("linkman") ? null : jo.getString("linkman"));
		vo.setLogo(jo.isNull("logo") ? null : jo.getString("logo"));
		vo.setName(jo.isNull("name") ? null : jo.getString("name"));
		vo.setPhone(jo.isNull("phone") ? null : jo.getString("phone"));
		vo.setProvince(jo.isNull("province") ? null : jo.getString("province"));
		vo.setTimes(jo.isNull("times") ? 0 : jo.getInt("times"));
		return vo;
	}

	/**
	 * 更多服务机构的活动列表
	 */
	public static HashMap<Object, Object> getMoreServiceBaseAct(String json) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
			LinkedList<Object> list = new LinkedList<Object>();
			// A missing "activities" array gives an empty list, not null, so callers can iterate
			// it directly.
			if (!jo.isNull("activities")) {
				JSONArray ja = jo.getJSONArray("activities");
				for (int i = 0; i < ja.length(); i++) {
					list.add(getActivity(ja.getJSONObject(i)));
				}
			}
			map.put("activities", list);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 收藏详情
	 */
	public static HashMap<Object, Object> getCollectDetail(String json) {
		try {
			// Null input throws inside the try and ends as a null return. "result" is not
			// null-checked here, so a missing result also returns null, with no stack trace.
			JSONObject jo = new JSONObject(json.toString());
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			ResultVO resultVO = getResult(jo.getJSONObject("result"));
			CollectVO cvo = null;
			if (!jo.isNull("collect")) {
				JSONObject jo_collect = jo.getJSONObject("collect");
				cvo = getCollect(jo_collect);
			}
			map.put("result", resultVO);
			// The "collect" key is always present, but it holds null when the response has no
			// collect object.
			map.put("collect", cvo);
			return map;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 授权列表
	 */
	public static HashMap<Object, Object> getAuthorization(String json) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
			// "totalPage" and "lists" are put only when "page" and "list" exist. A response with a
			// page but no list returns a map without "lists".
			if (jo.isNull("page")) {
				return map;
			} else {
				map.put("totalPage",
						jo.getJSONObject("page").getInt("totalPage"));
				if (jo.isNull("list")) {
					return map;
				} else {
					LinkedList<AuthorizationVO> lists = new LinkedList<AuthorizationVO>();
					JSONArray ja = jo.getJSONArray("list");
					for (int i = 0; i < ja.length(); i++) {
						lists.add(getAuthorizationVO(ja.getJSONObject(i)));
					}
					map.put("lists", lists);
				}
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static AuthorizationVO getAuthorizationVO(JSONObject jo)
			throws JSONException {
		AuthorizationVO vo = new AuthorizationVO();
		vo.setCreateTime(jo.isNull("createTime") ? null : jo
				.getString("createTime"));
		vo.setDelStatus(jo.isNull("delStatus") ? 0 : jo.getInt("delStatus"));
		vo.setDemo(jo.isNull("demo") ? null : jo.getString("demo"));
		vo.setId(jo.isNull("id") ? 0 : jo.getInt("id"));
		vo.setImg(jo.isNull("img") ? null : jo.getString("img"));
		vo.setName(jo.isNull("name") ? null : jo.getString("name"));
		vo.setUrl(jo.isNull("url") ? null : jo.getString("url"));
		return vo;
	}

	/**
	 * 角色列表
	 */
	public static HashMap<Object, Object> getRolesList(String json) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
			LinkedList<Object> lists = new LinkedList<Object>();
			// A missing "roles" array gives an empty list.
			if (!jo.isNull("roles")) {
				JSONArray ja = jo.getJSONArray("roles");
				for (int i = 0; i < ja.length(); i++) {
					lists.add(getRoles(ja.getJSONObject(i)));
				}
			}
			map.put("roles", lists);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 证书列表
	 */
	public static HashMap<Object, Object> getCertificateHisList(String json) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
			LinkedList<CertificateHisVO> certiHisList = new LinkedList<CertificateHisVO>();
			if (!jo.isNull("certificateHistoryList")) {
				JSONArray ja = jo.getJSONArray("certificateHistoryList");
				for (int i = 0; i < ja.length(); i++) {
					certiHisList.add(getCertificateHisVO(ja.getJSONObject(i)));
				}
			}
			map.put("certiHisList", certiHisList);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static CertificateHisVO getCertificateHisVO(JSONObject jo)
			throws JSONException {
		CertificateHisVO vo = new CertificateHisVO();
		vo.setCode(jo.isNull("code") ? null : jo.getString("code"));
		vo.setCreateTime(jo.isNull("createTime") ? null : jo
				.getString("createTime"));
		vo.setUrl(jo.isNull("url") ? null : jo.getString("url"));
		vo.setSn(jo.isNull("sn") ? null : jo.getString("sn"));
		return vo;
	}

	/**
	 * 打印证书的地址
	 */
	public static HashMap<Object, Object> getPrintCertificate(String json) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
			// The map holds "url" = null when the server omits the print address.
			map.put("url", jo.isNull("url") ? null : jo.getString("url"));
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取志愿者星级详情
	 */
	public static HashMap<Object, Object> getVolunteerStarVO(String json) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
			String currentMonth = jo.isNull("curMonth") ? null : jo
					.getString("curMonth");
			map.put("curMonth", currentMonth);
			LinkedList<MemberStarInfo> memberStarList = new LinkedList<MemberStarInfo>();
			if (!jo.isNull("members")) {
				JSONArray ja = jo.getJSONArray("members");
				for (int i = 0; i < ja.length(); i++) {
					MemberStarInfo memberStar = new MemberStarInfo();
					VolunteerStarVO vsvo = getVolunteerStarVO(ja
							.getJSONObject(i));
					// The same response-level month is copied into every entry, because each item
					// in "members" carries no month of its own.
					memberStar.setCurrentMonth(currentMonth);
					memberStar.setStarsVo(vsvo);
					memberStarList.add(memberStar);
				}
			}
			map.put("memberStarList", memberStarList);
			// Paging values default to 0 when absent, so a 0 totalPage can mean either no pages or
			// no paging info.
			map.put("pageNumber",
					jo.isNull("pageNumber") ? 0 : jo.getInt("pageNumber"));
			map.put("totalPage", jo.isNull("totalPage") ? 0 : jo
					.getInt("totalPage"));
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取组织星级信息
	 */
	public static HashMap<Object, Object> getOrgStarInfo(String json) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
			// Unlike the member star list, curMonth is read without an isNull check here. If it is
			// absent, the JSONException is caught below and the whole call returns null.
			String currentMonth = jo.getString("curMonth");
			map.put("curMonth", currentMonth);
			LinkedList<OrgStarInfo> orgsList = new LinkedList<OrgStarInfo>();
			if (!jo.isNull("orgs")) {
				JSONArray ja = jo.getJSONArray("orgs");
				for (int i = 0; i < ja.length(); i++) {
					OrgStarInfo orgStar = new OrgStarInfo();
					OrganizationVO ovo = getOrganization(ja.getJSONObject(i));
					orgStar.setCurrentMonth(currentMonth);
					orgStar.setOrgVO(ovo);
					orgsList.add(orgStar);
				}
			}
			map.put("orgsList", orgsList);
			map.put("pageNumber",
					jo.isNull("pageNumber") ? 0 : jo.getInt("pageNumber"));
			map.put("totalPage", jo.isNull("totalPage") ? 0 : jo
					.getInt("totalPage"));
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 待点评的活动列表
	 */
	public static HashMap<Object, Object> getWaitCommentList(String json) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
			// "activies" is both the JSON key read and the map key written, so callers must use
			// this exact spelling.
			if (jo.isNull("activies")) {
				map.put("activies", null);
				return map;
			} else {
				LinkedList<Object> lists = new LinkedList<Object>();
				JSONArray ja = jo.getJSONArray("activies");
				for (int i = 0; i < ja.length(); i++) {
					lists.add(getActivity(ja.getJSONObject(i)));
				}
				map.put("activies", lists);
				if (jo.isNull("mieVO")) {
					map.put("mieVO", null);
				} else {
					// All three counts are required once "mieVO" is present. If any one is
					// missing, getInt throws and the whole method returns null.
					CommentRankVO cro = new CommentRankVO();
					cro.setCommentBad(jo.getJSONObject("mieVO").getInt(
							"commentBad"));
					cro.setCommentGoods(jo.getJSONObject("mieVO").getInt(
							"commentGoods"));
					cro.setCommentMiddle(jo.getJSONObject("mieVO").getInt(
							"commentMiddle"));
					map.put("mieVO", cro);
				}
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 待点评的志愿者列表，按天分组
	 */
	public static HashMap<Object, Object> getWaiteCommentVolunteerList(
			String json) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
			// totalPage is 0 when "page" is absent. If "page" is present, it must contain
			// totalPage, or the call returns null.
			map.put("totalPage",
					jo.isNull("page") ? 0 : jo.getJSONObject("page").getInt(
							"totalPage"));
			// When "dayList" is absent, the map holds "dayList" = null and has no "lists" key.
			// Callers must check which key is present.
			if (jo.isNull("dayList")) {
				map.put("dayList", null);
				return map;
			} else {
				JSONArray ja = jo.getJSONArray("dayList");
				LinkedList<WaiteCommMemberEntity> lists = new LinkedList<WaiteCommMemberEntity>();
				// The response is grouped by day: "dayList" gives the day order, and each day
				// string is a key into the "list" object. For example, dayList ["d1","d2"] with
				// list {"d1":[a,b],"d2":[c]} gives three entities tagged d1, d1, d2. A day with no
				// matching key in "list", or a non-string day entry, throws, and the whole method
				// returns null.
				JSONObject jo_list = jo.getJSONObject("list");
				for (int i = 0; i < ja.length(); i++) {
					String dayId = (String) ja.get(i);// 哪一天
					JSONArray dayIdValues = jo_list.getJSONArray(dayId);
					for (int j = 0; j < dayIdValues.length(); j++) {
						WaiteCommMemberEntity wcme = new WaiteCommMemberEntity();
						wcme.setTime(dayId);
						wcme.setWaiteCommentVO(getWaiteCommentVolunteerVO(dayIdValues
								.getJSONObject(j)));
						lists.add(wcme);
					}
				}
				map.put("lists", lists);
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike the private item parsers, this one catches its own exceptions and returns null, so a
	 * list built from it can contain null entries.
	 */
	public static WaiteCommentVolunteerVO getWaiteCommentVolunteerVO(JSONObject jo) {
		try {
			WaiteCommentVolunteerVO vo = new WaiteCommentVolunteerVO();
			// The key is read exactly as "acivityName". Changing the spelling here breaks the
			// match with the server field.
			vo.setActivityName(jo.isNull("acivityName") ? null : jo
					.getString("acivityName"));
			vo.setActivityId(jo.isNull("activityId") ? 0 : jo
					.getInt("activityId"));
			vo.setCreateTime(jo.isNull("createTime") ? null : jo
					.getString("createTime"));
			vo.setHeadUrl(jo.isNull("headUrl") ? null : jo
					.getString("headUrl"));
			vo.setHeadUrlm(jo.isNull("headUrlm") ? null : jo
					.getString("headUrlm"));
			vo.setHeadUrls(jo.isNull("headUrls") ? null : jo
					.getString("headUrls"));
			vo.setId(jo.isNull("id") ? 0 : jo.getInt("id"));
			vo.setIsOrgMember(jo.isNull("isOrgMember") ? 0 : jo
					.getInt("isOrgMember"));
			vo.setMemberId(jo.isNull("memberId") ? null : jo
					.getString("memberId"));
			vo.setNickName(jo.isNull("nickName") ? null : jo
					.getString("nickName"));
			vo.setRealName(jo.isNull("realName") ? null : jo
					.getString("realName"));
			vo.setRecordMemberName(jo.isNull("recordMemberName") ? null : jo
					.getString("recordMemberName"));
			vo.setSex(jo.isNull("sex") ? null : jo.getString("sex"));
			vo.setStars(jo.isNull("stars") ? null : jo.getString("stars"));
			vo.setStatus(jo.isNull("status") ? 0 : jo.getInt("status"));
			// Times is stored as a string: an int 12 becomes "12", and an absent value becomes
			// "0", not null.
			vo.setTimes(jo.isNull("times") ? "0" : (jo.getInt("times") + ""));
			vo.setUserType(jo.isNull("userType") ? 0 : jo.getInt("userType"));
			vo.setVolunteerTime(jo.isNull("volunteerTime") ? 0 : jo
					.getInt("volunteerTime"));
			vo.setVolunteerTimeStatus(jo.isNull("volunteerTimeStatus") ? 0
					: jo.getInt("volunteerTimeStatus"));
			return vo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 评论列表
	 */
	public static HashMap<Object, Object> getDialyComment(String json)
			throws JSONException {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		// Parse errors propagate to the caller as JSONException instead of becoming a null return.
		// A missing "result" throws too.
		JSONObject jo_main = new JSONObject(json);
		map.put("result", getResult(jo_main.getJSONObject("result")));
		// With no "list", the map has only "result"; the "commentList" key is absent rather than
		// empty.
		if (jo_main.isNull("list")) {
			return map;
		} else {
			JSONArray ja = jo_main.getJSONArray("list");
			LinkedList<CommentVO> cVOs = new LinkedList<CommentVO>();
			for (int i = 0; i < ja.length(); i++) {
				cVOs.add(getComment(ja.getJSONObject(i)));
			}
			map.put("commentList", cVOs);
		}
		return map;
	}

	/**
	 * 新闻详情
	 */
	public static HashMap<Object, Object> getNewsDetail(String json)
			throws JSONException {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		JSONObject jo_main = new JSONObject(json);
		ResultVO resultVO = getResult(jo_main.getJSONObject("result"));
		map.put("result", resultVO);
		// A result code of 0 yields a null "asVO". Any other code yields a non-null SceneSetVO,
		// which holds only default values when "asVO" is absent from the response.
		if (resultVO.getCode() == 0) {
			map.put("asVO", null);
			return map;
		} else {
			SceneSetVO sceneSetVO = new SceneSetVO();
			if (!jo_main.isNull("asVO")) {
				JSONObject jo_asVO = jo_main.getJSONObject("asVO");
				sceneSetVO.setActivityId(jo_asVO.isNull("activityId") ? 0
						: jo_asVO.getInt("activityId"));
				sceneSetVO
						.setSceneId(jo_asVO.isNull("sceneId") ? 0 : jo_asVO
								.getInt("sceneId"));
				sceneSetVO
						.setAgreenName(jo_asVO.isNull("agreenName") ? null : Util
								.removeDot(jo_asVO.getString("agreenName")));
				sceneSetVO
						.setContent(jo_asVO.isNull("content") ? null : jo_asVO
								.getString("content"));
				sceneSetVO.setCreateTime(jo_asVO.isNull("createTime") ? null
						: jo_asVO.getString("createTime"));
				sceneSetVO.setImgm(jo_asVO.isNull("imgm") ? null : jo_asVO
						.getString("imgm"));
				sceneSetVO.setMemberId(jo_asVO.isNull("memberId") ? null
						: jo_asVO.getString("memberId"));
				sceneSetVO.setRealName(jo_asVO.isNull("realName") ? null
						: jo_asVO.getString("realName"));
				// popShow always starts false, whatever the server sent.
				sceneSetVO.setPopShow(false);
				sceneSetVO.setIsAgree(jo_asVO.isNull("isAgreen") ? 0 : jo_asVO
						.getInt("isAgreen"));
				sceneSetVO.setShareUrl(jo_asVO.isNull("shareUrl") ? null
						: jo_asVO.getString("shareUrl"));
				sceneSetVO.setHeadimg(jo_asVO.isNull("headimg") ? null : jo_asVO
						.getString("headimg"));
				List<CommentVO> comments = new LinkedList<CommentVO>();
				if (!jo_asVO.isNull("comments")) {
					JSONArray ja = jo_asVO.getJSONArray("comments");
					for (int i = 0; i < ja.length(); i++) {
						comments.add(getComment(ja.getJSONObject(i)));
					}
				}
				sceneSetVO.setList(comments);
			}
			map.put("asVO", sceneSetVO);
		}
		return map;
	}

	/**
	 * 获取活动地址列表
	 */
	public static HashMap<Object, Object> getActivityAddress(String json) {
		try {
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			// This method parses with fastjson instead of org.json. Any failure returns null
			// without logging.
			com.alibaba.fastjson.JSONObject jo = JSON.parseObject(json);
			map.put("result", (ResultVO) JSON.toJavaObject(
					jo.getJSONObject("result"), ResultVO.class));
			map.put("list", JSON.parseArray(jo.getString("list"),
					ActivityAddressVO.class));
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	public static HashMap<Object, Object> getTags(String json) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
			LinkedList<TagVO> sysTags = new LinkedList<TagVO>();
			if (!jo.isNull("systags")) {
				JSONArray ja = jo.getJSONArray("systags");
				for (int i = 0; i < ja.length(); i++) {
					sysTags.add(getTagItem(ja.getJSONObject(i)));
				}
			}
			LinkedList<TagVO> myTags = new LinkedList<TagVO>();
			if (!jo.isNull("mytags")) {
				JSONArray ja = jo.getJSONArray("mytags");
				for (int i = 0; i < ja.length(); i++) {
					myTags.add(getTagItem(ja.getJSONObject(i)));
				}
			}
			// Both tag lists are always put, possibly empty, so callers need no null check on
			// them.
			map.put("sysTags", sysTags);
			map.put("myTags", myTags);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static TagVO getTagItem(JSONObject jo) throws JSONException {
		TagVO vo = new TagVO();
		vo.setId(jo.isNull("id") ? 0 : jo.getInt("id"));
		vo.setCounts(jo.isNull("counts") ? 0 : jo.getInt("counts"));
		vo.setMemberID(jo.isNull("memberID") ? null : jo.getString("memberID"));
		vo.setName(jo.isNull("name") ? null : jo.getString("name"));
		vo.setType(jo.isNull("type") ? 0 : jo.getInt("type"));
		// Click state always starts false, whatever the server sent.
		vo.setClick(false);
		return vo;
	}

}
