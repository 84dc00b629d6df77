package com.bravinix.volunteer.pu.util;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.AdsVO;
import com.bravinix.volunteer.pu.domain.AdsVOList;
import com.bravinix.volunteer.pu.domain.CityVo;
import com.bravinix.volunteer.pu.domain.CollectVO;
import com.bravinix.volunteer.pu.domain.FootPrint;
import com.bravinix.volunteer.pu.domain.FootPrintEntity;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.NotecaseVO;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.domain.ProvinceVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.RolesVO;
import com.bravinix.volunteer.pu.domain.SaleActivityVO;
import com.bravinix.volunteer.pu.domain.ScanBackInfo;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XUtilsUtil {
	/**
	 * The result is keyed by "result", "money", "totalPage", "inList" and "outList". Money and
	 * totalPage default to 0 when absent.
	 */
	public static HashMap<Object, Object> notecaseJson(String json) {
		HashMap<Object, Object> ret = new HashMap<Object, Object>();
		LinkedList<NotecaseVO> list = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			ret.put("result", getResult(json));
			ret.put("money", jsonObj.isNull("money") ? 0 : jsonObj
					.getDouble("money"));
			ret.put("totalPage", jsonObj.isNull("page") ? 0 : jsonObj
					.getJSONObject("page").getInt("totalPage"));

			// inList
			list = new LinkedList<NotecaseVO>();
			if (!jsonObj.isNull("inList") && jsonObj.getJSONArray("inList").length() > 0) {
				JSONArray array = jsonObj.getJSONArray("inList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					NotecaseVO notecaseVO = getNotecaseVO(temp);
					list.add(notecaseVO);
				}
			}
			ret.put("inList", list);

			// out List
			list = new LinkedList<NotecaseVO>();
			if (!jsonObj.isNull("outList") && jsonObj.getJSONArray("outList").length() > 0) {
				JSONArray array = jsonObj.getJSONArray("outList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					NotecaseVO notecaseVO = getNotecaseVO(temp);
					list.add(notecaseVO);
				}
			}
			ret.put("outList", list);
			return ret;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * get NotecaseVO
	 * @throws JSONException
	 */
	public static NotecaseVO getNotecaseVO(JSONObject jsonObj)
			throws JSONException {

		// Every field is required. A missing key throws JSONException, which makes notecaseJson
		// return null for the whole response.
		int id = jsonObj.getInt("id");
		String content = jsonObj.getString("content");
		Double money = jsonObj.getDouble("money");
		String createTime = jsonObj.getString("createTime");
		NotecaseVO notecaseVO = new NotecaseVO();
		notecaseVO.setId(id);
		notecaseVO.setContent(content);
		notecaseVO.setMoney(money);
		notecaseVO.setCreateTime(createTime);
		return notecaseVO;
	}
	
	public static HashMap<Object, Object> getVolunteerInfo(String json) throws JSONException{
		HashMap<Object, Object> ret = new HashMap<Object, Object>();
		JSONObject obj = new JSONObject(json);
		ret.put("result", getResult(json));
		
		// The key is read exactly as "mebmer" but stored under "member". If the key is absent or
		// JSON null, a blank NativeMemberVO is used, so "member" is never null.
		NativeMemberVO vo = obj.isNull("mebmer") ? new NativeMemberVO() : getMemberForNative( obj.getJSONObject("mebmer"));
		ret.put("member", vo);
		ret.put("totalPage", obj.isNull("page") ? 0 : obj.getJSONObject("page").getInt("totalPage"));
		List<FootPrintEntity> list = new LinkedList<FootPrintEntity>();
		// Whether or not footPrints is present, "list" is always set, possibly to an empty list.
		if(!obj.isNull("footPrints")){
			JSONArray array = obj.getJSONArray("footPrints");
			for(int i = 0; i< array.length();i++){
				list.add(getFootPrintEntity(array.getJSONObject(i)));
			}
			ret.put("list", list);
		} else{
			ret.put("list", list);
		}
		return ret;
	}
	
	private static FootPrintEntity getFootPrintEntity(JSONObject obj) throws JSONException{
		int actId = obj.getInt("actId");
		String actName = obj.getString("actName");
		String dateTime = obj.getString("dateTime");
		String img = obj.getString("img");
		String title = obj.getString("title");
		FootPrint fp = new FootPrint();
		fp.setActId(actId);
		fp.setActName(actName);
		fp.setDateTime(dateTime);
		fp.setImg(img);
		fp.setTitle(title);
		// The first ten characters of dateTime become the grouping key, so "yyyy-MM-dd HH:mm" text
		// yields "yyyy-MM-dd". A value shorter than ten characters throws
		// StringIndexOutOfBoundsException, which is not a JSONException and leaves
		// getVolunteerInfo unhandled.
		FootPrintEntity footPrintEntity = new FootPrintEntity(dateTime.substring(0, 10),fp);
		return footPrintEntity;
	}
	
	/**
	 * All five fields are required. Any missing one throws JSONException to the caller.
	 */
	private static RolesVO getRoles(JSONObject json) throws JSONException {
		String logo = json.getString("logo");
		int orgId = json.getInt("orgId");
		String orgName = json.getString("orgName");
		int userType = json.getInt("userType");
		int waitVerifier = json.getInt("waitVerifier");
		RolesVO roles = new RolesVO();
		roles.setLogo(logo);
		roles.setOrgId(orgId);
		roles.setOrgName(orgName);
		roles.setUserType(userType);
		roles.setWaitVerifier(waitVerifier);
		return roles;
	}

	public static HashMap<Object, Object> getBatchSave(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		HashMap<Object, Object> ret = new HashMap<Object, Object>();
		ResultVO result2 = getResult(result);
		ret.put("result", result2);
		List<ScanBackInfo> list = new LinkedList<ScanBackInfo>();
		// The "infos" array is required only when the code is 0, and a missing array then throws.
		// For any other code the list stays empty.
		if(result2.getCode() == 0){
			JSONArray array = json.getJSONArray("infos");
			for(int i = 0; i < array.length(); i++){
				JSONObject jsonObject = array.getJSONObject(i);
				ScanBackInfo info = new ScanBackInfo();
				info.setMemberId(jsonObject.isNull("memberId") ? null : jsonObject.getString("memberId"));
				info.setMsg(jsonObject.isNull("msg") ? null : jsonObject.getString("msg"));
				list.add(info);
			}
		}
		ret.put("list", list);
		return ret;
	}

	public static HashMap<Object,Object> getOrgDetail(String json) throws JSONException{
		JSONObject obj = new JSONObject(json);
		HashMap<Object, Object> ret = new HashMap<Object, Object>();
		ResultVO resultVO = getResult(json);
		ret.put("result", resultVO);
		// Each flag defaults to 0 when it is absent or JSON null.
		int isAdmin = obj.isNull("isAdmin") ? 0 : obj.getInt("isAdmin");
		int isAPPLY_MEMBER = obj.isNull("isAPPLY_MEMBER") ? 0 : obj.getInt("isAPPLY_MEMBER");
		int isExcpMember = obj.isNull("isExcpMember") ? 0 : obj.getInt("isExcpMember");
		int isPowerSet = obj.isNull("isPowerSet") ?0: obj.getInt("isPowerSet");
		ret.put("isAdmin", isAdmin);
		ret.put("isAPPLY_MEMBER", isAPPLY_MEMBER);
		ret.put("isExcpMember", isExcpMember);
		ret.put("isPowerSet", isPowerSet);
		// An organization is attached only when the code is nonzero and "org" is present.
		// Otherwise "vo" is null.
		ret.put("vo", resultVO.getCode() == 0 ? null : (obj.isNull("org") ? null : getOrganization(obj.getJSONObject("org"))));
		return ret;
	}
	
	public static HashMap<Object,Object> getWaitSign(String json){
		try {
			JSONObject jo = new JSONObject(json);
			HashMap<Object, Object> ret = new HashMap<Object, Object>();
			ResultVO result = getResult(json);
			ret.put("result", result);
			List<ActivityVO> list = null;
			// scanList is null, not empty, unless the code is 1 and waitSignAct is present.
			// Callers must handle null.
			if(result.getCode()==1 && !jo.isNull("waitSignAct")){
				list = new LinkedList<ActivityVO>();
				JSONArray array = jo.getJSONArray("waitSignAct");
				for(int i = 0; i<array.length(); i++){
					list.add(getActivity(array.getJSONObject(i)));
				}
			}
			ret.put("scanList", list);
			return ret;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	public static HashMap<Object,Object> getHotCityList(String json){
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			// This parser takes the status from a nested "result" object, whereas notecaseJson and
			// getBatchSave pass the whole string to getResult.
			JSONObject result = obj.getJSONObject("result"); 
			ResultVO resultVo = getResult(result);
			map.put("result", resultVo);
			// The "hots" field is required even when the code is 0. If it is missing, the
			// JSONException leads to a null return.
			int hots = obj.getInt("hots");
			
			map.put("hots", hots);
			
			JSONObject city = null;
			
			// With code 0 the map holds only "result" and "hots", with no provinceList or cityMap.
			if(resultVo.getCode()==0){
				return map;
			} else {
				city = obj.getJSONObject("citysMap");
			}
			JSONArray provinceArr = city.getJSONArray("province");
			List<ProvinceVO> provinceVOList = new LinkedList<ProvinceVO>();
			String[] provinceStr = new String[provinceArr.length()];
			Map<String, List<CityVo>> cityListMap = new HashMap<String, List<CityVo>>();
			for(int i = 0; i< provinceArr.length(); i++){
				provinceStr[i] = provinceArr.getString(i);
				ProvinceVO pvo = new ProvinceVO();
				// Each province entry must look like "key:name". For example, "k:n" gives key "k"
				// and name "n", and the city names are then read from the array stored under "k".
				// An entry without a colon has no pstr[1], and the resulting
				// ArrayIndexOutOfBoundsException escapes the JSONException catch. Any text after a
				// second colon is dropped.
				String[] pstr = provinceStr[i].split(":");
				pvo.setKey(pstr[0]);
				pvo.setName(pstr[1]);
				provinceVOList.add(pvo);
				JSONArray cityArray = city.getJSONArray(pstr[0]);
				List<CityVo> cityList = new LinkedList<CityVo>();
				String[] cityStr = new String[cityArray.length()];
				for(int j = 0 ; j < cityArray.length(); j++){
					cityStr[j] = cityArray.getString(j);
					CityVo c = new CityVo();
					c.setCityName(cityStr[j]);
					cityList.add(c);
				}
				// Two provinces with the same key keep both ProvinceVO entries in the list, but
				// the later city list replaces the earlier one in this map.
				cityListMap.put(pstr[0], cityList);
			}
		
			map.put("provinceList", provinceVOList);
			map.put("cityMap", cityListMap);
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static HashMap<Object,Object> indexDataJson(String json){
		HashMap<Object,Object> ret = new HashMap<Object,Object>();
		JSONObject jsonObject;
		try {
			// A null json throws NullPointerException here, which the catch below also turns into
			// a null return.
			jsonObject = new JSONObject(json.toString());
			
			ResultVO resultVO = getResult(jsonObject.getJSONObject("result"));
			//广告
			AdsVOList advs = null;
			if(!jsonObject.isNull("adsList")){
				advs = new AdsVOList();
				LinkedList<AdsVO> adsList = new LinkedList<AdsVO>();
				JSONArray jsonArray = jsonObject.getJSONArray("adsList");
				if(jsonArray!=null && jsonArray.length()>0){
					for(int i = 0; i < jsonArray.length(); i++){
						// A non-object element makes this cast throw ClassCastException. The outer
						// catch turns that into a null result for the whole call.
						JSONObject temp = (JSONObject) jsonArray.get(i);
						AdsVO vo = new AdsVO();
						vo.setCreateTime(temp.isNull("createTime") ? null : temp.getString("createTime"));
						vo.setDelStatus(temp.isNull("delStatus") ? 0 : temp.getInt("delStatus"));
						vo.setId(temp.isNull("id") ? 0: temp.getInt("id"));
						vo.setImg(temp.isNull("img") ? null : temp.getString("img"));
						vo.setShow(temp.isNull("show") ? 0 : temp.getInt("show"));
						vo.setSortNum(temp.isNull("sortNum") ? 0 : temp.getInt("sortNum"));
						vo.setUrl(temp.isNull("url") ? null : temp.getString("url"));
						vo.setLinkType(temp.isNull("linkType") ? 0 : temp.getInt("linkType"));
						adsList.add(vo);
					}
					advs.setAdsVOList(adsList);
					// The summary counters come from the top-level object, not from each ad. They
					// are set only when adsList holds at least one ad, so an empty array yields an
					// AdsVOList with none of these fields set.
					advs.setPreWeekTimes(jsonObject.isNull("preWeekTimes") ? 0 : jsonObject.getInt("preWeekTimes"));
					advs.setWaitCommentActs(jsonObject.isNull("waitCommentActs") ? 0:jsonObject.getInt("waitCommentActs"));
					advs.setCityRank(jsonObject.isNull("cityRank") ? 0 : jsonObject.getInt("cityRank"));
					advs.setCityTimes(jsonObject.isNull("cityTimes") ? 0 : jsonObject.getInt("cityTimes"));
					advs.setInsuranceActivate(jsonObject.isNull("insuranceActivate") ? 0 : jsonObject.getInt("insuranceActivate"));
					advs.setMemberTimes(jsonObject.isNull("memberTimes") ? 0 : jsonObject.getInt("memberTimes"));
					advs.setMembetRank(jsonObject.isNull("membetRank") ? 0: jsonObject.getInt("membetRank"));
					advs.setCountryTimes(jsonObject.isNull("countryTimes") ? 0 : jsonObject.getInt("countryTimes"));
					advs.setProjectCounts(jsonObject.isNull("projectCounts") ? 0 : jsonObject.getInt("projectCounts"));
					advs.setQr(jsonObject.isNull("qr") ? null : jsonObject.getString("qr"));
					advs.setSigner(jsonObject.isNull("signer") ? 0 :jsonObject.getInt("signer"));
					advs.setStartActCounts(jsonObject.isNull("startActCounts") ? 0 : jsonObject.getInt("startActCounts"));
					advs.setTimeBuyShow(jsonObject.isNull("time_buy_show") ? 0 : jsonObject.getInt("time_buy_show"));
					advs.setUserType(jsonObject.isNull("userType") ? 0 :jsonObject.getInt("userType"));
					advs.setVolunteerCollectShow(jsonObject.isNull("volunteer_collect_show") ? 0 : jsonObject.getInt("volunteer_collect_show"));
					// Unlike the other counters, a missing exitPubAct defaults to -1 rather than
					// 0.
					advs.setExitPubAct(jsonObject.isNull("exitPubAct") ? -1 : jsonObject.getInt("exitPubAct"));
				}
			}
			
			//众筹 
			LinkedList<CollectVO> collectList = new LinkedList<CollectVO>();
			if(!jsonObject.isNull("collects")){
				JSONArray jsonArray = jsonObject.getJSONArray("collects");
				if(jsonArray!=null && jsonArray.length()>0){
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject temp = (JSONObject) jsonArray.getJSONObject(i);
						CollectVO vo = getCollect(temp);
						collectList.add(vo);
					}
				}
			}
			
			//热门活动
			LinkedList<ActivityVO> hotActList = new LinkedList<ActivityVO>();
			if(!jsonObject.isNull("hotActs")){
				JSONArray jsonArray = jsonObject.getJSONArray("hotActs");
				if(jsonArray !=null && jsonArray.length()>0){
					for(int i =0; i <jsonArray.length(); i++){
						JSONObject obj = (JSONObject) jsonArray.getJSONObject(i);
						ActivityVO vo = getActivity(obj); 
						hotActList.add(vo);
					}
				}
			}
			
			//我的活动
			LinkedList<ActivityVO> myActList = new LinkedList<ActivityVO>();
			if(!jsonObject.isNull("myActivities")){
				JSONArray jsonArray = jsonObject.getJSONArray("myActivities");
				if(jsonArray!=null && jsonArray.length()>0){
					for(int i = 0; i<jsonArray.length(); i++){
						JSONObject obj = (JSONObject) jsonArray.getJSONObject(i);
						ActivityVO vo = getActivity(obj);
						myActList.add(vo);
					}
				}
			}
			
			//项目
			LinkedList<ProjectVO> projectList = new LinkedList<ProjectVO>();
			// Unlike the blocks above, there is no length check here. An empty array just skips
			// the loop.
			if(!jsonObject.isNull("saProjects")){
				JSONArray jsonArray = jsonObject.getJSONArray("saProjects");
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject temp = jsonArray.getJSONObject(i);
					ProjectVO vo = getProject(temp);
					projectList.add(vo);
				}
			}
			
			//活动
			LinkedList<SaleActivityVO> saleActivityList = new LinkedList<SaleActivityVO>();
			if(!jsonObject.isNull("saleActivities")){
				JSONArray jsonArray = jsonObject.getJSONArray("saleActivities");
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject temp = jsonArray.getJSONObject(i);
					SaleActivityVO vo = getSaleActivity(temp); 
					saleActivityList.add(vo);
				}
			}
			
			// Every list key is always present, though possibly empty. adsList is null when the
			// response has no adsList.
			ret.put("result", resultVO);
			ret.put("adsList",advs);
			ret.put("collectList", collectList);
			ret.put("hotActList", hotActList);
			ret.put("myActList", myActList);
			ret.put("projectList", projectList);
			ret.put("saleActivityList", saleActivityList);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return ret;
	}
	
	
	/**
	 * Every field is optional with a 0 or null default. Any other failure returns null, so
	 * saleActivityList may contain null elements.
	 */
	private static SaleActivityVO getSaleActivity(JSONObject obj) {
		try {
			SaleActivityVO vo = new SaleActivityVO();
			vo.setAds(obj.isNull("ads") ? null: obj.getString("ads")) ;
			vo.setBuyTimes(obj.isNull("buyTimes") ? 0 : obj.getInt("buyTimes"));
			vo.setCity(obj.isNull("city") ? null : obj.getString("city"));
			vo.setDemo(obj.isNull("demo") ? null: obj.getString("demo"));
			vo.setDonate(obj.isNull("donate") ? null: obj.getString("donate"));
			vo.setDonateLogo(obj.isNull("donateLogo") ? null: obj.getString("donateLogo"));
			vo.setEveryTimes(obj.isNull("everyTimes") ? 0 :obj.getInt("everyTimes"));
			vo.setId(obj.isNull("id") ? 0: obj.getInt("id"));
			vo.setName(obj.isNull("name") ? null: obj.getString("name"));
			// The key is read exactly as spelled, "prvoince".
			vo.setPrvoince(obj.isNull("prvoince") ? null : obj.getString("prvoince"));
			vo.setScope(obj.isNull("scope") ? null : obj.getString("scope"));
			vo.setStatus(obj.isNull("status") ? 0 : obj.getInt("status")); 
			vo.setStatusString(obj.isNull("statusString") ? null:obj.getString("statusString"));
			vo.setTargetTimes(obj.isNull("targetTimes") ? 0 : obj.getInt("targetTimes"));
			vo.setType(obj.isNull("type") ? 0 : obj.getInt("type"));
			return vo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Every field is optional. A failure returns null, which is added to projectList as a null
	 * element.
	 */
	private static ProjectVO getProject(JSONObject obj) {
		try {
			ProjectVO vo = new ProjectVO();
			vo.setActivityType(obj.isNull("activityType") ? 0 : obj.getInt("activityType"));
			vo.setContinual(obj.isNull("continual") ? 0 : obj.getInt("continual"));
			vo.setCost(obj.isNull("cost") ? 0 : obj.getInt("cost"));
			vo.setCreateTime(obj.isNull("createTime") ? null : obj.getString("createTime"));
			vo.setCreateUser(obj.isNull("createUser") ? null : obj.getString("createUser"));
			vo.setDemo(obj.isNull("demo") ? null : obj.getString("demo"));
			vo.setEndDay(obj.isNull("endDay") ? null : obj.getString("endDay"));
			vo.setExpert(obj.isNull("expert") ? 0 : obj.getInt("expert"));
			vo.setGoal(obj.isNull("goal") ? null : obj.getString("goal"));
			vo.setId(obj.isNull("id") ? 0 : obj.getInt("id"));
			vo.setLead(obj.isNull("lead") ? 0 : obj.getInt("lead"));
			vo.setLogo(obj.isNull("logo") ? null : obj.getString("logo"));
			vo.setName(obj.isNull("name") ? null : obj.getString("name"));
			vo.setOrgId(obj.isNull("orgId") ? 0 : obj.getInt("orgId"));
			vo.setOrgLogo(obj.isNull("orgLogo") ? null : obj.getString("orgLogo"));
			vo.setOrgName(obj.isNull("orgName") ? null : obj.getString("orgName"));
			vo.setStartDay(obj.isNull("startDay") ? null : obj.getString("startDay"));
			vo.setStatus(obj.isNull("status") ? 0 : obj.getInt("status"));
			vo.setTicket(obj.isNull("ticket") ? 0 : obj.getInt("ticket"));
			vo.setTicketScore(obj.isNull("ticketScore") ? 0 : obj.getInt("ticketScore"));
			vo.setTop(obj.isNull("top") ? 0 : obj.getInt("top"));
			vo.setType(obj.isNull("type") ? null : obj.getString("type"));
			vo.setVolunteerTime(obj.isNull("volunteerTime") ? 0: obj.getInt("volunteerTime"));
			vo.setActs(obj.isNull("acts") ? 0 : obj.getInt("acts"));
			vo.setTypeIcon(obj.isNull("typeIcon") ? null : obj.getString("typeIcon"));
			vo.setAllTime(obj.isNull("allTime") ? 0 : obj.getInt("allTime"));
			// The key is read exactly as spelled, "finshTime".
			vo.setFinshTime(obj.isNull("finshTime") ? 0 : obj.getInt("finshTime"));
			vo.setMoney(obj.isNull("money") ? 0 : obj.getDouble("money"));
			return vo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Every field is optional. A failure returns null, which is added to collectList as a null
	 * element.
	 */
	private static CollectVO getCollect(JSONObject obj) {
		try {
			CollectVO vo = new CollectVO();
			vo.setBgimg(obj.isNull("bgimg") ? null : obj.getString("bgimg"));
			vo.setCity(obj.isNull("city") ? null : obj.getString("city"));
			vo.setContent(obj.isNull("content") ? null : obj.getString("content"));
			vo.setCreateTime(obj.isNull("createTime") ? null :obj.getString("createTime"));
			vo.setEndDay(obj.isNull("endDay") ? null : obj.getString("endDay"));
			vo.setId(obj.isNull("id") ? 0 : obj.getInt("id"));
			vo.setImg(obj.isNull("img") ? null : obj.getString("img"));
			vo.setOrgId(obj.isNull("orgId") ? 0 : obj.getInt("orgId"));
			vo.setOrgName(obj.isNull("orgName") ? null : obj.getString("orgName"));
			vo.setProvince(obj.isNull("province") ? null : obj.getString("province"));
			vo.setStartDay(obj.isNull("startDay") ? null : obj.getString("startDay"));
			vo.setStatus(obj.isNull("status") ? 0 : obj.getInt("status"));
			vo.setSubtitle(obj.isNull("subtitle") ? null : obj.getString("subtitle"));
			vo.setTitle(obj.isNull("title") ? null:obj.getString("title"));
			vo.setTop(obj.isNull("top") ? 0 : obj.getInt("top"));
			vo.setType(obj.isNull("type") ? 0: obj.getInt("type"));
			return vo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
