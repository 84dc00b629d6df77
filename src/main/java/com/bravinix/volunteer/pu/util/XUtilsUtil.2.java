package com.bravinix.volunteer.pu.util;

import com.alibaba.fastjson.JSON;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.AreaVo;
import com.bravinix.volunteer.pu.domain.OrgMemberListEntity;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.RecodeVO;
import com.bravinix.volunteer.pu.domain.RecodeVOItemEntity;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SignVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parsing helpers that turn response text and JSON objects into the
 * volunteer domain objects and maps.
 */
public class XUtilsUtil {

	public static ResultVO getResult(JSONObject jsonObject){
		ResultVO resultVO=new ResultVO();
		try {
			// A missing or non-numeric code, or a missing desc, makes this return null after
			// printing the stack trace.
			int code = jsonObject.getInt("code");
			String desc = jsonObject.getString("desc");
			resultVO.setCode(code);
			resultVO.setDesc(desc);
			return resultVO;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static ResultVO getResult(String jsonObjectString){
		ResultVO resultVO=new ResultVO();
		try {
			JSONObject json = new JSONObject(jsonObjectString);
			// Returns null when "result" is absent or JSON null, when the text does not parse, or
			// when code or desc cannot be read.
			if (json.isNull("result")) {
				return null;
		}else{
			JSONObject jsonObject = json.getJSONObject("result");
			int code = jsonObject.getInt("code");
			String desc = jsonObject.getString("desc");
			resultVO.setCode(code);
			resultVO.setDesc(desc);
			return resultVO;
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 解析组织详情
	 * @param jsonObject
	 * @return
	 */
	public static OrganizationVO getOrganization(JSONObject jsonObject) throws JSONException{
		OrganizationVO organizationVO = new OrganizationVO();
		// isNull is true both for an absent key and for a JSON null, so either case gives null for
		// strings and 0 for numbers. A present value that cannot be read as the requested type
		// still throws JSONException to the caller.
		String city  = jsonObject.isNull("city") ? null : jsonObject.getString("city");
		organizationVO.setCity(city);
		String createTime  = jsonObject.isNull("createTime") ? null : jsonObject.getString("createTime");
		organizationVO.setCreateTime(createTime);
		String demo  = jsonObject.isNull("demo") ? null : jsonObject.getString("demo");
		organizationVO.setDemo(demo);
		String district  = jsonObject.isNull("district") ? null : jsonObject.getString("district");
		organizationVO.setDistrict(district);
		String email  = jsonObject.isNull("email") ? null : jsonObject.getString("email");
		organizationVO.setEmail(email);
		int id  = jsonObject.isNull("id") ? 0 : jsonObject.getInt("id");
		organizationVO.setId(id);
		String licenseImg  = jsonObject.isNull("licenseImg") ? null : jsonObject.getString("licenseImg");
		organizationVO.setLicenseImg(licenseImg);
		String logo  = jsonObject.isNull("logo") ? null : jsonObject.getString("logo");
		organizationVO.setLogo(logo);
		String logoMin  = jsonObject.isNull("logoMin") ? null : jsonObject.getString("logoMin");
		organizationVO.setLogoMin(logoMin);
		int memberCounts  = jsonObject.isNull("memberCounts") ? 0 : jsonObject.getInt("memberCounts");
		organizationVO.setMemberCounts(memberCounts);
		int memberCountsF  = jsonObject.isNull("memberCountsF") ? 0 : jsonObject.getInt("memberCountsF");
		organizationVO.setMemberCountsF(memberCountsF);
		int memberCountsM  = jsonObject.isNull("memberCountsM") ? 0 : jsonObject.getInt("memberCountsM");
		organizationVO.setMemberCountsM(memberCountsM);
		String monitor  = jsonObject.isNull("monitor") ? null : jsonObject.getString("monitor");
		organizationVO.setMonitor(monitor);
		String name  = jsonObject.isNull("name") ? null : jsonObject.getString("name");
		organizationVO.setName(name);
		String phone  = jsonObject.isNull("phone") ? null : jsonObject.getString("phone");
		organizationVO.setPhone(phone);
		String province  = jsonObject.isNull("province") ? null : jsonObject.getString("province");
		organizationVO.setProvince(province);
		String qr  = jsonObject.isNull("qr") ? null : jsonObject.getString("qr");
		organizationVO.setQr(qr);
		String regDate  = jsonObject.isNull("regDate") ? null : jsonObject.getString("regDate");
		organizationVO.setRegDate(regDate);
		String regUnit  = jsonObject.isNull("regUnit") ? null : jsonObject.getString("regUnit");
		organizationVO.setRegUnit(regUnit);
		String serviceType  = jsonObject.isNull("serviceType") ? null : jsonObject.getString("serviceType");
		organizationVO.setServiceType(serviceType);
		String shortName  = jsonObject.isNull("shortName") ? null : jsonObject.getString("shortName");
		organizationVO.setShortName(shortName);
		int times  = jsonObject.isNull("times") ? 0 : jsonObject.getInt("times");
		organizationVO.setTimes(times);
		String unitName  = jsonObject.isNull("unitName") ? null : jsonObject.getString("unitName");
		organizationVO.setUnitName(unitName);
		int userType  = jsonObject.isNull("userType") ? 0 : jsonObject.getInt("userType");
		organizationVO.setUserType(userType);
		int verifier  = jsonObject.isNull("verifier") ? 0 : jsonObject.getInt("verifier");
		organizationVO.setVerifier(verifier);
		int acts=jsonObject.isNull("acts")?0:jsonObject.getInt("acts");
		organizationVO.setActs(acts);
		int applys=jsonObject.isNull("applys")?0:jsonObject.getInt("applys");
		organizationVO.setApplys(applys);
		String groupCode = jsonObject.isNull("groupCode")?null:jsonObject.getString("groupCode");
		organizationVO.setGroupCode(groupCode);
		return organizationVO;
	}
	
	/**
	 * 解析获得活动实体
	 * @param jsonObject
	 * @return
	 */
	public static ActivityVO getActivity(JSONObject jsonObject) throws JSONException{
		ActivityVO activityVO = new ActivityVO();
		String activityCode = jsonObject.isNull("activityCode") ? null : jsonObject.getString("activityCode");
		activityVO.setActivityCode(activityCode);
		String address = jsonObject.isNull("address") ? null : jsonObject.getString("address");
		activityVO.setAddress(address);
		String applyStartDate = jsonObject.isNull("applyStartDate") ? null : jsonObject.getString("applyStartDate");
		activityVO.setApplyStartDate(applyStartDate);
		String applyStopDate = jsonObject.isNull("applyStopDate") ? null : jsonObject.getString("applyStopDate");
		activityVO.setApplyStopDate(applyStopDate);
		int attendCount = jsonObject.isNull("attendCount") ? 0 : jsonObject.getInt("attendCount");
		activityVO.setAttendCount(attendCount);
		int canSingAllTimes = jsonObject.isNull("canSingAllTimes") ? 0 : jsonObject.getInt("canSingAllTimes");
		activityVO.setCanSingAllTimes(canSingAllTimes);
		String city = jsonObject.isNull("city") ? null : jsonObject.getString("city");
		activityVO.setCity(city);
		String connectWay = jsonObject.isNull("connectWay") ? null : jsonObject.getString("connectWay");
		activityVO.setConnectWay(connectWay);
		String createTime = jsonObject.isNull("createTime") ? null : jsonObject.getString("createTime");
		activityVO.setCreateTime(createTime);
		String demo = jsonObject.isNull("demo") ? null : jsonObject.getString("demo");
		activityVO.setDemo(demo);
		String district = jsonObject.isNull("district") ? null : jsonObject.getString("district");
		activityVO.setDistrict(district);
		String endDay = jsonObject.isNull("endDay") ? null : jsonObject.getString("endDay");
		activityVO.setEndDay(endDay);
		String endHour = jsonObject.isNull("endHour") ? null : jsonObject.getString("endHour");
		activityVO.setEndHour(endHour);
		String endMinute = jsonObject.isNull("endMinute") ? null : jsonObject.getString("endMinute");
		activityVO.setEndMinute(endMinute);
		int id = jsonObject.isNull("id") ? 0 : jsonObject.getInt("id");
		activityVO.setId(id);
		String img = jsonObject.isNull("img") ? null : jsonObject.getString("img");
		activityVO.setImg(img);
		// A missing coordinate becomes 0, which cannot be told apart from a real value of 0.
		double lat = jsonObject.isNull("lat") ? 0 : jsonObject.getDouble("lat");
		activityVO.setLat(lat);
		String linkman = jsonObject.isNull("linkman") ? null : jsonObject.getString("linkman");
		activityVO.setLinkman(linkman);
		double lng = jsonObject.isNull("lng") ? 0 : jsonObject.getDouble("lng");
		activityVO.setLng(lng);
		int locked = jsonObject.isNull("locked") ? 0 : jsonObject.getInt("locked");
		activityVO.setLocked(locked);
		String name = jsonObject.isNull("name") ? null : jsonObject.getString("name");
		activityVO.setName(name);
		int needCheck = jsonObject.isNull("needCheck") ? 0 : jsonObject.getInt("needCheck");
		activityVO.setNeedCheck(needCheck);
		int needs = jsonObject.isNull("needs") ? 0 : jsonObject.getInt("needs");
		activityVO.setNeeds(needs);
		int orgId = jsonObject.isNull("orgId") ? 0 : jsonObject.getInt("orgId");
		activityVO.setOrgId(orgId);
		String orgName = jsonObject.isNull("orgName") ? null : jsonObject.getString("orgName");
		activityVO.setOrgName(orgName);
		int participants = jsonObject.isNull("participants") ? 0 : jsonObject.getInt("participants");
		activityVO.setParticipants(participants);
		int predictTimes = jsonObject.isNull("predictTimes") ? 0 : jsonObject.getInt("predictTimes");
		activityVO.setPredictTimes(predictTimes);
		int projectId = jsonObject.isNull("projectId") ? 0 : jsonObject.getInt("projectId");
		activityVO.setProjectId(projectId);
		String projectName = jsonObject.isNull("projectName") ? null : jsonObject.getString("projectName");
		activityVO.setProjectName(projectName);
		String province = jsonObject.isNull("province") ? null : jsonObject.getString("province");
		activityVO.setProvince(province);
		String qr = jsonObject.isNull("qr") ? null : jsonObject.getString("qr");
		activityVO.setQr(qr);
		int scenes = jsonObject.isNull("scenes") ? 0 : jsonObject.getInt("scenes");
		activityVO.setScenes(scenes);
		int score = jsonObject.isNull("score") ? 0 : jsonObject.getInt("score");
		activityVO.setScore(score);
		int selfOrgMember = jsonObject.isNull("selfOrgMember") ? 0 : jsonObject.getInt("selfOrgMember");
		activityVO.setSelfOrgMember(selfOrgMember);
		String serveObj = jsonObject.isNull("serveObj") ? null : jsonObject.getString("serveObj");
		activityVO.setServeObj(serveObj);
		int serveObjId = jsonObject.isNull("serveObjId") ? 0 : jsonObject.getInt("serveObjId");
		activityVO.setServeObjId(serveObjId);
		String servicetype = jsonObject.isNull("servicetype") ? null : jsonObject.getString("servicetype");
		activityVO.setServicetype(servicetype);
		String shareImg = jsonObject.isNull("shareImg") ? null : jsonObject.getString("shareImg");
		activityVO.setShareImg(shareImg);
		String shareUrl = jsonObject.isNull("shareUrl") ? null : jsonObject.getString("shareUrl");
		activityVO.setShareUrl(shareUrl);
		String shortName = jsonObject.isNull("shortName") ? null : jsonObject.getString("shortName");
		activityVO.setShortName(shortName);
		int signCount = jsonObject.isNull("signCount") ? 0 : jsonObject.getInt("signCount");
		activityVO.setSignCount(signCount);
		String startDay = jsonObject.isNull("startDay") ? null : jsonObject.getString("startDay");
		activityVO.setStartDay(startDay);
		String startHour = jsonObject.isNull("startHour") ? null : jsonObject.getString("startHour");
		activityVO.setStartHour(startHour);
		String startMinute = jsonObject.isNull("startMinute") ? null : jsonObject.getString("startMinute");
		activityVO.setStartMinute(startMinute);
		int status = jsonObject.isNull("status") ? 0 : jsonObject.getInt("status");
		activityVO.setStatus(status);
		String tags = jsonObject.isNull("tags") ? null : jsonObject.getString("tags");
		activityVO.setTags(tags);
		int times = jsonObject.isNull("times") ? 0 : jsonObject.getInt("times");
		activityVO.setTimes(times);
		int top = jsonObject.isNull("top") ? 0 : jsonObject.getInt("top");
		activityVO.setTop(top);
		
		int type = jsonObject.isNull("type") ? 0 : jsonObject.getInt("type");
		activityVO.setType(type);
		
		int verification = jsonObject.isNull("verification") ? 0 : jsonObject.getInt("verification");
		activityVO.setVerification(verification);
		int waitVerifierCount = jsonObject.isNull("waitVerifierCount") ? 0 : jsonObject.getInt("waitVerifierCount");
		activityVO.setWaitVerifierCount(waitVerifierCount);
		
		String weekDay = jsonObject.isNull("weekDay") ? null : jsonObject.getString("weekDay");
		activityVO.setWeekDay(weekDay);
		int applys = jsonObject.isNull("applys") ? 0 : jsonObject.getInt("applys");
		activityVO.setApplys(applys);
		return activityVO;
	}
	
	/**
	 * 解析服务器返回结果
	 * @param jsonStr
	 * @return
	 */
	public static HashMap<Object, Object> getServiceObj(String jsonStr){
    	HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
    	 try {
			// Throws into the catch, and so returns null, when the text has no "result" object or
			// it lacks desc or code.
			JSONObject jsonArray = new JSONObject(jsonStr.toString()).getJSONObject("result");
			String  desc = jsonArray.getString("desc"); 
			String code = jsonArray.getString("code"); 
			
			// A code of "0" returns null, the same value returned on a parse failure, so callers
			// cannot tell these two cases apart.
			if(code.equals("0")){//如果返回值为0，则为无需处理
				return  null; 
			}else{
				hashMap.put("desc", desc);
				hashMap.put("code", code);
				return hashMap; 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 return  null; 
	}
	
	/**
	 * 解析活动类型字符串
	 * @param jsonObjectStr
	 * @return
	 */
	public static HashMap<Object, Object> getActivityType(String jsonObjectStr){
    	HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
    	 try {
			JSONObject jsonObject = new JSONObject(jsonObjectStr.toString());
			// A missing or JSON null "result" returns null; otherwise "list" is always put, empty
			// when "activityType" is absent.
			if(jsonObject.isNull("result")){
				return  null; 
			}
			hashMap.put("result", getResult(jsonObject.getJSONObject("result"))); 
			List<Object>  skillVOs = new LinkedList<Object>();
			if(!jsonObject.isNull("activityType")){//活动类型集合
				JSONArray jsonArray =  jsonObject.getJSONArray("activityType");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					Object skillVO = getSkillItem(obj);
					skillVOs.add(skillVO); 
				}
			}
			hashMap.put("list", skillVOs); 
			return  hashMap; 
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 return  null; 
	}
	
	/**
	 * 获取活动列表，并处理获得活动实体
	 * @param jsonObject
	 * @return
	 */
	public static HashMap<Object, Object>  getOrgActivity(String jsonObject){
		   HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
    	 try {
			JSONObject json = new JSONObject(jsonObject.toString());
			// A missing or JSON null "result" returns null before anything else is read.
			if(json.isNull("result")){
				return  null; 
			}
			hashMap.put("result", getResult(json.getJSONObject("result"))); 
			// "totalPage" is put only when "page" is present; it must then hold an integer
			// totalPage or the whole call returns null.
			if(!json.isNull("page")){ 
				hashMap.put("totalPage", json.getJSONObject("page").getInt("totalPage")); 
			} 
			
			List<ActivityVO> activityVOs = new LinkedList<ActivityVO>();
			// "list" takes precedence; "activities" is read only when "list" is absent or JSON
			// null, and the two are never merged. "lists" is always put, possibly empty.
			if(!json.isNull("list")){
				JSONArray jsonArray =  json.getJSONArray("list"); 
				for (int i = 0; i < jsonArray.length(); i++) {
					ActivityVO activityVO = getActivity(jsonArray.getJSONObject(i));
					activityVOs.add(activityVO); 
				}
			}  else if (!json.isNull("activities")) {
				JSONArray jsonArray = json.getJSONArray("activities"); 
				for (int i = 0; i < jsonArray.length(); i++) {
					ActivityVO activityVO = getActivity(jsonArray.getJSONObject(i));
					activityVOs.add(activityVO); 
				}
			}
			
			hashMap.put("lists", activityVOs); 
			return  hashMap; 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  null; 
    }
    
    /**
	 * 获取组织成员列表，并处理获得组织成员信息
	 * @param jsonObject
	 * @return
	 */
	public static HashMap<Object, Object>  getOrgMembers(String jsonObject){
		  HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
    	   try {
			JSONObject json = new JSONObject(jsonObject);
			// A missing "result" does not stop parsing here; the map simply has no "result" key.
			if(!json.isNull("result")){
				ResultVO resultVO = getResult(json.getJSONObject("result"));
				hashMap.put("result", resultVO);
			}
			if(!json.isNull("page")){ 
				hashMap.put("totalPage", json.getJSONObject("page").getInt("totalPage")); 
			} 
			if(!json.isNull("list")){
				List<OrgMemberListEntity> orgMemberListEntitys = new LinkedList<OrgMemberListEntity>();
				JSONArray jsonArray =  json.getJSONArray("list"); 
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					// userType is read with getInt, so a member object without it throws and the
					// whole method returns null. 2 and 1 get the two administrator labels; every
					// other value, including 0, is labelled as a volunteer.
					if(jsonObj.getInt("userType")==2){//组织管理员
						OrgMemberListEntity orgMemberListEntity =new OrgMemberListEntity("管理员",getMember(jsonObj),0); 
						orgMemberListEntitys.add(orgMemberListEntity); 
					}else if(jsonObj.getInt("userType")==1){ //临时管理员
						OrgMemberListEntity orgMemberListEntity =new OrgMemberListEntity("临时管理员",getMember(jsonObj),0); 
						orgMemberListEntitys.add(orgMemberListEntity); 
					}else{ 
						OrgMemberListEntity orgMemberListEntity =new OrgMemberListEntity("志愿者",getMember(jsonObj),0); 
						orgMemberListEntitys.add(orgMemberListEntity); 
					} 
				}  
				 // "lists" is put only when "list" is present, so callers must handle a map
				 // without this key.
				 hashMap.put("lists", orgMemberListEntitys); 
			}   
			return  hashMap; 
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return  null; 
    }
	
	/**
	 * 解析记录列表字符串
	 * @param jsonObjectStr
	 * @return
	 */
	public static HashMap<Object, Object> getRecordList(String jsonObjectStr){
    	HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
    	List<RecodeVOItemEntity> recodeVOItemEntityList = new LinkedList<RecodeVOItemEntity>();
    	 try {
			JSONObject jsonObject = new JSONObject(jsonObjectStr.toString());
			int totalPage = 0;
			JSONObject jsonArray = jsonObject.getJSONObject("result");
			String  desc = jsonArray.getString("desc"); 
			String code = jsonArray.getString("code"); 
			// The code is compared as a string, so only "1" fills the list; any other code still
			// returns desc, code, an empty list and totalPage 0.
			if (code.equals("1")) {
				JSONArray dayListArr =  jsonObject.getJSONArray("dayList"); 
				JSONObject listjson = jsonObject.getJSONObject("list");
				for (int i = 0; i < dayListArr.length(); i++) {
					// Each dayList entry must also be a key of the list object holding an array,
					// or getJSONArray throws and the whole result becomes null. Output order
					// follows dayList, then the order inside each date's array.
					String dateStr =(String) dayListArr.get(i);
					JSONArray signItems =  listjson.getJSONArray(dateStr);
					for (int j = 0; j < signItems.length(); j++) {
						JSONObject obj = (JSONObject)signItems.get(j);
							RecodeVO recodeVO  = new RecodeVO(); 
						
							// Numeric fields are read as strings and parsed with Integer.parseInt,
							// so one item with "1.5" or "" in activityId, id or times throws
							// NumberFormatException, and the method returns null instead of a
							// partial list.
							recodeVO.setAcivityId(Integer.parseInt(obj.getString("activityId"))); 
							// The key "acivityName" is read as spelled; realName goes into the
							// record's name field.
							recodeVO.setActivityName(obj.getString("acivityName")); 
							recodeVO.setCreateTime(obj.getString("createTime"));
							recodeVO.setHeadUrl(obj.getString("headUrl")); 
							recodeVO.setId(Integer.parseInt(obj.getString("id"))); 
							recodeVO.setMemberId(obj.getString("memberId")); 
							recodeVO.setNickName(obj.getString("nickName")); 
							recodeVO.setName(obj.getString("realName")); 
							recodeVO.setTimes(Integer.parseInt(obj.getString("times"))); 
							recodeVO.setUserType(obj.getString("userType")); 
							recodeVO.setVolunteerTime(obj.getString("volunteerTime"));
							recodeVO.setSex(obj.getString("sex"));
							recodeVO.setRecordMemberName(obj.getString("recordMemberName"));
							// Every record carries the date key it was filed under, e.g. dayList
							// ["d1","d2"] with two items under d1 and one under d2 gives three
							// entries tagged d1, d1, d2.
							recodeVOItemEntityList.add(new RecodeVOItemEntity(dateStr, recodeVO)); 
					}
				} 
				
				// getJSONObject throws when "page" is absent, so a code "1" response must include
				// "page". totalPage stays 0 for any other code.
				JSONObject jsonObject2  = jsonObject.getJSONObject("page"); 
				if (jsonObject2!=null&&!jsonObject2.isNull("totalPage")) {
					totalPage=jsonObject2.getInt("totalPage");
				}
			}
			
			hashMap.put("totalPage", totalPage);
			hashMap.put("desc", desc);
			hashMap.put("code", code);
			hashMap.put("list", recodeVOItemEntityList);
			return  hashMap; 
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 return  null; 
	}
	
	/**
	 * 解析签到列表字符串
	 * @param jsonObjectStr
	 * @return
	 */
	public static HashMap<Object, Object> getSignList(String jsonObjectStr){
    	HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
    	List<SignVO>  signVOs = new LinkedList<SignVO>();
    	 try {
			JSONObject jsonObject = new JSONObject(jsonObjectStr.toString());
			JSONObject jsonArray = jsonObject.getJSONObject("result");
			String  desc = jsonArray.getString("desc"); 
			String code = jsonArray.getString("code"); 
			if (code.equals("1")) {
				
				JSONArray dayListArr =  jsonObject.getJSONArray("dayList"); 
				JSONObject listjson = jsonObject.getJSONObject("list");
				// Only the first date in dayList is read, so sign items filed under any later date
				// key are never returned; an empty dayList throws and the method returns null.
				String dateStr =(String) dayListArr.get(0);
				JSONArray signItems =  listjson.getJSONArray(dateStr);
				for (int i = 0; i < signItems.length(); i++) {
					JSONObject obj = (JSONObject)signItems.get(i);
					SignVO signVO  = new SignVO(); 
					
					signVO.setAcivityId(Integer.parseInt(obj.getString("activityId"))); 
					signVO.setActivityName(obj.getString("acivityName")); 
					signVO.setCreateTime(obj.getString("createTime"));
					signVO.setHeadUrl(obj.getString("headUrl")); 
					signVO.setId(Integer.parseInt(obj.getString("id"))); 
					signVO.setMemberId(obj.getString("memberId")); 
					signVO.setNickName(obj.getString("nickName")); 
					signVO.setRealName(obj.getString("realName")); 
					// Unlike the record list, volunteerTime is parsed to an int here, so a
					// non-integer value fails the whole call.
					signVO.setVolunteerTime(Integer.parseInt(obj.getString("volunteerTime"))); 
					signVO.setTimes(Integer.parseInt(obj.getString("times")));
					signVO.setSex(obj.getString("sex")); 
					signVOs.add(signVO); 
				}
			}
			
			hashMap.put("desc", desc);
			hashMap.put("code", code);
			hashMap.put("signVOList", signVOs);
			return  hashMap; 
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 return  null; 
	}
    
    /**
     * Builds province → city → list of strings from "provinces" and "school", e.g.
     * {"provinces":["A"],"school":{"A":{"citys":["B"],"B":["x","y"]}}} gives provinces [A] and
     * {A:{B:[x,y]}}.
     */
    public static AreaVo schoolJson(String schoolJson){
    	AreaVo areaVo = new AreaVo();
		JSONObject json;
		try {
			json = new JSONObject(schoolJson); 
			JSONArray jsonArray = json.getJSONArray("provinces");
			List<String> strings = new ArrayList<String>();
			JSONObject sheng = json.getJSONObject("school");
			// LinkedHashMap keeps provinces and cities in the order of the source arrays, which
			// matches the provinces list.
			LinkedHashMap<String,LinkedHashMap<String, List<String>>> shengToShi  = new LinkedHashMap<String,LinkedHashMap<String, List<String>>>();
			for (int i = 0; i <jsonArray.length(); i++) {
					strings.add((String)jsonArray.get(i));  
					// Every province name must be a key of "school", and every city in "citys"
					// must be a key holding an array in that province object.
					JSONObject oj = sheng.getJSONObject((String)jsonArray.get(i));
					JSONArray jsonArray2 = oj.getJSONArray("citys"); 
					
					LinkedHashMap<String, List<String>> strings2 = new LinkedHashMap<String, List<String>>();
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONArray jsonArray3 = oj.getJSONArray((String)jsonArray2.get(j));
						List<String> strings3 = new ArrayList<String>();
						for (int k = 0; k < jsonArray3.length(); k++) {
							strings3.add( jsonArray3.getString(k));
						}
						
						 strings2.put((String) jsonArray2.get(j),strings3); 
					} 
					shengToShi.put(strings.get(i), strings2); 
			} 
			areaVo.setProvinces(strings);
			areaVo.setShengToShi(shengToShi);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSON error an AreaVo is still returned, with provinces and shengToShi left unset.
		return areaVo;
    }
	/**
	 * 解析组织列表
	 * @param jsonStr
	 * @return
	 */
	public static HashMap<Object, Object> getOrganizations(String jsonStr){
		try {
			HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
			// This method binds with fastjson by property name instead of reading each field by
			// hand like getOrganization does.
			com.alibaba.fastjson.JSONObject jsonObject =   JSON.parseObject(jsonStr);
			ResultVO resultVO = JSON.toJavaObject(jsonObject.getJSONObject("result"), ResultVO.class);
			hashMap.put("result", resultVO); 
			List<OrganizationVO> organizationVOs = new ArrayList<OrganizationVO>(); 
			// A missing "list" gives an empty "lists" entry rather than no key.
			if (jsonObject.getJSONArray("list")!=null) {
				com.alibaba.fastjson.JSONArray jsonArray =   jsonObject.getJSONArray("list"); 
				for (int i = 0; i < jsonArray.size(); i++) {
					OrganizationVO organizationVO    = JSON.toJavaObject(jsonArray.getJSONObject(i), OrganizationVO.class);
					organizationVOs.add(organizationVO); 
				}
			}
			hashMap.put("lists", organizationVOs);
			return hashMap; 
		} catch (Exception e) {
		}
		// Any exception, including a parse failure, returns null without printing anything.
		return  null; 
	}


}
