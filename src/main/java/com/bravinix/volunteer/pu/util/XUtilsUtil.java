package com.bravinix.volunteer.pu.util;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.AdsVO;
import com.bravinix.volunteer.pu.domain.AdsVOList;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.domain.AreaVo;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.OrgCommentVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.RolesVO;
import com.bravinix.volunteer.pu.domain.SchoolVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers from server JSON into the domain objects. The static fields are shared by every
 * caller, and each getSchoolName call replaces them.
 */
public class XUtilsUtil {
	private static String[] schoolNames;
	private static String[] schoolEmails;
	private static List<SchoolVo> schoolVos;
	private static int  cityId;
	/**
	 * 解析地址
	 * @param json
	 * @return
	 */
	public static AreaVo areaJson(String json){
		// On a JSONException the AreaVo created below is still returned, without its provinces or
		// city map set. Callers get null only if construction itself fails.
		AreaVo vo = null;
		try{
			vo = new AreaVo();
			JSONObject jsonObject = new JSONObject(json);
			JSONArray provinceArrays = jsonObject.getJSONArray("provinces");
			List<String> provinceList = new ArrayList<String>();
			
			JSONObject areaObject = jsonObject.getJSONObject("area");
			LinkedHashMap<String, Object> provinceMap = new LinkedHashMap<String, Object>();
			
			// Each name in "provinces" must also be a key of "area". That key holds a "citys"
			// array, and each city name is itself a key holding that city's district array. A
			// missing key stops the whole parse.
			for(int i=0;i<provinceArrays.length();i++){
				provinceList.add((String) provinceArrays.get(i));
				JSONObject cityObject = areaObject.getJSONObject((String)provinceArrays.get(i));
				JSONArray cityArrays = cityObject.getJSONArray("citys");
				// LinkedHashMap keeps cities and provinces in the order the JSON arrays list them.
				LinkedHashMap<String, Object> cityMap = new LinkedHashMap<String, Object>();
				for(int j=0;j<cityArrays.length();j++){
					JSONArray districtArrays = cityObject.getJSONArray((String)cityArrays.get(j));
					List<String> districtList = new ArrayList<String>();
					for(int k=0;k<districtArrays.length();k++){
						districtList.add(districtArrays.getString(k));
					}
					
					cityMap.put((String) cityArrays.get(j), districtList);
					
				}
				// provinceList.get(i) is the name added at the top of this pass, because both
				// lists advance together.
				provinceMap.put(provinceList.get(i), cityMap);
				
				
				//结果未使用，缺少school时抛出异常
				jsonObject.getJSONObject("school");
				
			}
			
		
			
			vo.setProvinces(provinceList);
			vo.setShengToShi(provinceMap);
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return vo;
	}
	/**
	 * 获取学校名称与邮箱数组集合
	 * @param map
	 * @return
	 */
	public static String[][] getSchoolName(HashMap<Object, Object> map) {
		// Both rows stay null when the list is null or empty, so callers must check str[0] before
		// use.
		String[][] str= new String[2][];
		// The map is expected to come from getSchoolList, where "list" is a LinkedList or null.
		LinkedList<SchoolVo> linkedList = (LinkedList<SchoolVo>) map.get("list");
		schoolVos = linkedList;
		if(null !=linkedList && linkedList.size()>0){
			LinkedList<String> list1 = new LinkedList<String>();
			LinkedList<SchoolVo> list2= new LinkedList<SchoolVo>();
			System.out.println("选择学校时的cityId==========》》"+cityId );
			// kuu is incremented with every add to list1 and list2, so it always equals
			// list1.size(). That keeps schoolEmails the same length as schoolNames.
			int kuu = 0;
			for (int i = 0; i < schoolVos.size(); i++) {
				if(schoolVos.get(i).getCityId() == 1){
					list1.add(schoolVos.get(i).getSchoolName());
					list2.add(schoolVos.get(i));
					kuu++;
				}
			}
			schoolNames = new String[list1.size()];
			schoolEmails = new String[kuu];
			
			// Index i in schoolNames and schoolEmails refers to the same school. For example,
			// index 2 holds that school's name and its email.
			for (int i = 0; i < list1.size(); i++) {
				schoolNames[i] = list1.get(i);
				schoolEmails[i] = list2.get(i).getEmail();
			}
			str[0] = schoolNames;
			str[1] = schoolEmails;
			if(schoolNames.length > 0){
				System.out.println("schoolNames.toString()==========>>>"+schoolNames[0]+"   ===>>"+schoolNames[0]);
			}
		}
		return str;
	}
	
	/**
	 * "list" is null when the array is empty or when anything fails, including a null json. It is
	 * never an empty list.
	 */
	public static HashMap<Object, Object>  getSchoolList(String json){
		HashMap<Object, Object> schoolVoMap = null;
		try {
			schoolVoMap = new HashMap<Object, Object>();
			JSONArray array = new JSONArray(json.toString());
			 int length = array.length();
			 
			 if(length == 0){
				 
				 schoolVoMap.put("list", null);
				 return schoolVoMap;
			 }
			 
			 LinkedList<SchoolVo> list = new LinkedList<SchoolVo>();
			
			 // One malformed entry throws out of getSchoolListInfo, and the whole list falls back
			 // to null.
			 for (int i = 0; i < length; i++) {
				 SchoolVo schoolInfo = getSchoolListInfo(array.getJSONObject(i));
				 list.add(schoolInfo);
			}
			 schoolVoMap.put("list", list);
		} catch (Exception e) {
			e.printStackTrace();
			schoolVoMap.put("list", null);
		}
		return schoolVoMap;
	}
	/**
	 * Throws if "school", "name", "email" or "cityId" is missing or has the wrong type. No field
	 * has a default.
	 */
	public static SchoolVo getSchoolListInfo(JSONObject obj) throws Exception {
		int schoolId = obj.getInt("school");
		String name = obj.getString("name");
		String email = obj.getString("email");
		int cityId = obj.getInt("cityId");
		SchoolVo vo = new SchoolVo();
		vo.setCityId(cityId);
		vo.setEmail(email);
		vo.setSchoolId(schoolId);
		vo.setSchoolName(name);
		return vo;
	}
	
	/**
	 * Returns null on any failure. "result" with "code" and "desc" is required, while "page",
	 * "list", "adsList", "roles" and "waitSignAct" are each optional.
	 */
	public static HashMap<Object, Object> detail_activitiesJson(String json) {
		
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		LinkedList<ActivityVO> linkedList = new LinkedList<ActivityVO>();
		LinkedList<RolesVO> rolesVOs = null;
		int cityRank;
		
		int cityTimes;
		
		int membetRank;
		int memberTimes;
		int countryTimes;
		LinkedList<AdsVO> Ad= null;
		AdsVOList adsVOList = null;
		JSONObject firtObject = null;
		
		String code = null;
		String desc = null;
		
		//参加的活动列表
		try {
			firtObject = new JSONObject(json.toString());
			JSONObject rightObject = null;
			if(!firtObject.isNull("page")){
				rightObject = firtObject.getJSONObject("page");
				int totalPage = rightObject.getInt("totalPage");
				int numberPerPage = rightObject.getInt("numberPerPage");
				
				hashMap.put("numberPerPage", numberPerPage);
				hashMap.put("totalPage", totalPage);								
			}
			
			JSONObject object = firtObject.getJSONObject("result");
			code = object.getString("code");
			desc = object.getString("desc");
			if(!firtObject.isNull("list")){
				JSONArray array = firtObject.getJSONArray("list");
				if(array != null && array.length()>0){					
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = (JSONObject) array.get(i);
						ActivityVO vo = getActivity(obj);
						linkedList.add(vo);
					}
				} 
			}
		
		
		//最后其他的数据
			if(!firtObject.isNull("adsList")){
				
				adsVOList = new AdsVOList();
				Ad = new LinkedList<AdsVO>();
				JSONArray adsListArray = firtObject.getJSONArray("adsList");
				if(adsListArray != null && adsListArray.length()>0){
					for (int i = 0; i < adsListArray.length(); i++) {
						JSONObject obj = (JSONObject) adsListArray.get(i);
						String createTime = obj.getString("createTime");
						int delStatus = obj.getInt("delStatus");
						int id = obj.getInt("id");
						String img = obj.getString("img");
						int show = obj.getInt("show");
						int sortNum = obj.getInt("sortNum");
						String url = obj.getString("url");
						// A missing or null linkType becomes 0. Every other ad field is required.
						int linkType;
						if(obj.isNull("linkType")){
							linkType = 0;
						}else{
							linkType = obj.getInt("linkType");
						}
		
						AdsVO vo = new AdsVO();
						vo.setCreateTime(createTime);
						vo.setDelStatus(delStatus);
						vo.setId(id);
						vo.setImg(img);
						vo.setShow(show);
						vo.setSortNum(sortNum);
						vo.setUrl(url);;
						vo.setLinkType(linkType);
						Ad.add(vo);
					}
					
					adsVOList.setAdsVOList(Ad);

					// The rank and times counters are read only when at least one ad exists, and
					// then all five are required. The keys must match the JSON exactly as written.
					cityRank = firtObject.getInt("cityRank");
					
					cityTimes = firtObject.getInt("cityTimes");
					memberTimes = firtObject.getInt("memberTimes");
					membetRank = firtObject.getInt("membetRank");
					countryTimes = firtObject.getInt("countryTimes");
					adsVOList.setCityRank(cityRank);
					adsVOList.setCityTimes(cityTimes);
					adsVOList.setMemberTimes(memberTimes);
					adsVOList.setMembetRank(membetRank);
					adsVOList.setCountryTimes(countryTimes);
				}
				
			}else{
				adsVOList = null;
			}
			
			// "rolesList" is always a list, empty when "roles" is absent. "scanList" is null when
			// "waitSignAct" is absent.
			rolesVOs = new LinkedList<RolesVO>();
			
			if(!firtObject.isNull("roles")){

				JSONArray rolesArray = firtObject.getJSONArray("roles");
				for (int i = 0; i < rolesArray.length(); i++) {
					RolesVO role = getRoles(rolesArray.getJSONObject(i));
					rolesVOs.add(role);
				}
				
			}
			//扫码得学时列表
			LinkedList<ActivityVO> waitSignList = null;
			if(!firtObject.isNull("waitSignAct")){
				waitSignList = new LinkedList<ActivityVO>();
				JSONArray waitSignArray = firtObject.getJSONArray("waitSignAct");
				for (int j = 0; j < waitSignArray.length(); j++) {
					ActivityVO vo = getActivity(waitSignArray.getJSONObject(j));
					waitSignList.add(vo);
				}
			}
			
			
			hashMap.put("desc", desc);
			hashMap.put("code", code);
			hashMap.put("list", linkedList);
			hashMap.put("adsList", adsVOList);
			hashMap.put("rolesList", rolesVOs);
			hashMap.put("scanList", waitSignList);
				
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return hashMap;
	}
	
	/**
	 * Returns null when "result" is missing or null. Malformed JSON throws instead of returning
	 * null.
	 */
	public static HashMap<Object, Object> getUserFromNative2( String json) throws JSONException{
			
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			
			NativeMemberVO vo = null;
			ResultVO result;
			JSONObject firstObject = new JSONObject(json.toString());
			//判断返回是否有结果
			if(!firstObject.isNull("result")){
				result = getResult(firstObject.getJSONObject("result"));
			}else{
				return null;
			}
			
			if(!firstObject.isNull("member")){
				vo = getMemberForNative(firstObject.getJSONObject("member"));
			}
			
			
			//所有学时
			int allTimes = firstObject.isNull("allTimes")?0:firstObject.getInt("allTimes");
			//最后一次服务
			String recordTime = firstObject.isNull("recordTime")?null:firstObject.getString("recordTime");
			//服务时间
			String startTime = firstObject.isNull("startTime")?null:firstObject.getString("startTime");
			//志愿者学时
			int volunteerTime = firstObject.isNull("volunteerTime")?0:firstObject.getInt("volunteerTime");
			
			map.put("result", result);
			map.put("nativeMemberVO", vo);
			map.put("allTimes", allTimes);
			map.put("recordTime", recordTime);
			map.put("startTime", startTime);
			map.put("volunteerTime",volunteerTime);
		
		return map;
	}
	
	public static HashMap<Object, Object> getUserFromNative( String json) throws JSONException{
		
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		
		NativeMemberVO vo = null;
		LinkedList<RolesVO> rolesVOs = new LinkedList<RolesVO>();
		JSONObject firstObject = new JSONObject(json.toString());
		
		// rolesVOs ends up null when "roles" is absent and empty when the array is empty. The
		// member then carries that same value.
		if(!firstObject.isNull("roles")){
			JSONArray rolesArray = firstObject.getJSONArray("roles");

			if(rolesArray != null && rolesArray.length() > 0){
				for (int i = 0; i < rolesArray.length(); i++) {
					JSONObject obj = (JSONObject) rolesArray.get(i);
					int orgId = obj.getInt("orgId");;
					int userType = obj.getInt("userType");
					String orgName = obj.getString("orgName");
					
					RolesVO rolesVO = new RolesVO();
					rolesVO.setOrgId(orgId);
					rolesVO.setUserType(userType);
					rolesVO.setOrgName(orgName);
					rolesVOs.add(rolesVO);
				}
			}			
		}else{
			rolesVOs = null;
		}
		// The roles are parsed before this check, so a malformed role throws even when the code
		// would lead to a null return.
		JSONObject object = firstObject.getJSONObject("result");
		String code = object.getString("code");
		String desc = object.getString("desc");
		// Code "0" returns null instead of a map. Any other code goes on to read the member.
		if(code.equals("0")){
			return null;
		}
		int newMember = firstObject.isNull("newMember")?0:firstObject.getInt("newMember");
		if(!firstObject.isNull("member")){
			JSONObject obj = firstObject.getJSONObject("member");
			vo = getMemberForNative(obj);
			
			// "-" marks a member without an organization, so getOrganizationVOId is never null for
			// a parsed member.
			if(obj.isNull("organization")){
				vo.setOrganizationVOId("-");
			}else if(!obj.isNull("organization")){
				JSONObject organizationObject = obj.getJSONObject("organization");
				vo.setOrganizationVOId(organizationObject.getString("id"));
			}
			
			vo.setNewMember(newMember);			
			vo.setRolesVoList(rolesVOs);
		}
		map.put("code", code);
		map.put("desc", desc);
		map.put("nativeMemberVO", vo);
		
		
		return map;
	}
	
	public static HashMap<Object, Object> getDetailActivityInfo(String json) throws JSONException{
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		
		 ActivityVO activityVO = null;
		JSONObject firstObject = new JSONObject(json);
		ResultVO result;
		JSONObject resultObject = firstObject.getJSONObject("result");
		//判断返回是否有结果
		if(!firstObject.isNull("result")){
			result = getResult(resultObject);
		}else{
			return null;
		}
		
		// Each flag and count defaults to 0 when absent or null.
		int isAdmin = firstObject.isNull("isAdmin")?0:firstObject.getInt("isAdmin");
		int isAPPLY_MEMBER = firstObject.isNull("isAPPLY_MEMBER")?0:firstObject.getInt("isAPPLY_MEMBER");
		int isSetSign = firstObject.isNull("isSetSign")?0:firstObject.getInt("isSetSign");
		int isSign = firstObject.isNull("isSign")?0:firstObject.getInt("isSign");
		
		int is_MANAGER_ACTIVITY;
		if(firstObject.isNull("is_MANAGER_ACTIVITY")){
			is_MANAGER_ACTIVITY = 0;
		}else{
			is_MANAGER_ACTIVITY = firstObject.getInt("is_MANAGER_ACTIVITY");
		}
		
		int persions = firstObject.isNull("persions")?0:firstObject.getInt("persions");	
		
		// "imgs" is always a list, empty when the key is absent. "orgCommentVO" and "activityVO"
		// are null when absent.
		ArrayList<String> imgs = new ArrayList<String>();
		if(!firstObject.isNull("imgs")){
			JSONArray imgsArray = firstObject.getJSONArray("imgs");
			
			for (int i = 0; i < imgsArray.length(); i++) {
				imgs.add(imgsArray.getString(i));
			}
		}
		
		OrgCommentVO orgCommentVO = null;
		if(!firstObject.isNull("orgCommentVO")){
			orgCommentVO = getOrgCommentVO(firstObject.getJSONObject("orgCommentVO"));			
		}
		
		if(!firstObject.isNull("activityVO")){
			activityVO = getActivity(firstObject.getJSONObject("activityVO"));
		}
		
		map.put("result", result);
		map.put("isAdmin", isAdmin);
		map.put("isAPPLY_MEMBER", isAPPLY_MEMBER);
		map.put("isSetSign", isSetSign);
		map.put("isSign", isSign);
		map.put("is_MANAGER_ACTIVITY", is_MANAGER_ACTIVITY);
		map.put("persions", persions);
		map.put("activityVO", activityVO);
		map.put("imgs", imgs);
		map.put("orgCommentVO", orgCommentVO);
		
		return map;
	}
	
	/**
	 * Every field is optional. Numbers default to 0 and strings to null.
	 */
	private static OrgCommentVO getOrgCommentVO(JSONObject jsonObject) throws JSONException {
		OrgCommentVO orgCommentVO = new OrgCommentVO();
		orgCommentVO.setMocId(jsonObject.isNull("mocId")?0:jsonObject.getInt("mocId"));
		orgCommentVO.setAgreens(jsonObject.isNull("agreens")?0:jsonObject.getInt("agreens"));
		orgCommentVO.setAccuracys(jsonObject.isNull("accuracys")?0:jsonObject.getInt("accuracys"));
		orgCommentVO.setSpecialtys(jsonObject.isNull("specialtys")?0:jsonObject.getInt("specialtys"));
		orgCommentVO.setContinues(jsonObject.isNull("continues")?0:jsonObject.getInt("continues"));
		orgCommentVO.setSatisfactions(jsonObject.isNull("satisfactions")?0:jsonObject.getInt("satisfactions"));
		
		orgCommentVO.setComment(jsonObject.isNull("comment")?null:jsonObject.getString("comment"));
		
		orgCommentVO.setComments(jsonObject.isNull("comments")?0:jsonObject.getInt("comments"));
		orgCommentVO.setCreateTime(jsonObject.isNull("createTime")?null:jsonObject.getString("createTime"));
		orgCommentVO.setDemo(jsonObject.isNull("demo")?null:jsonObject.getString("demo"));
		orgCommentVO.setOrgName(jsonObject.isNull("orgName")?null:jsonObject.getString("orgName"));
		
		orgCommentVO.setRealName(jsonObject.isNull("realName")?null:jsonObject.getString("realName"));
		
		return orgCommentVO;
	}
	
	public static LinkedList<ApplyVO> getApplyVOList(String json){
		
		HashMap<Object, Object> map = applyJson(json);
		LinkedList<ApplyVO> list = null;
		String goalKey;
		if(null != map){
			// The scan gives the same result as map.get("list"). The result is null when applyJson
			// failed.
			for (Iterator it = map.keySet().iterator(); it.hasNext();) {
				goalKey = (String) it.next();
				if("list".equals(goalKey)){
					list = (LinkedList<ApplyVO>) map.get(goalKey);
				}
			}
		}
		
		return list;
	}
	/**
	 * 报名用户列表封装
	 * @param json
	 * @return
	 */
	public static HashMap<Object, Object> applyJson(String json) {
		
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		LinkedList<ApplyVO> linkedList = new LinkedList<ApplyVO>();
		
		try {
			JSONObject firtObject = new JSONObject(json.toString());
			if(!firtObject.isNull("page")){
				JSONObject rightObject = firtObject.getJSONObject("page");
				int totalPage = rightObject.getInt("totalPage");
				int numberPerPage = rightObject.getInt("numberPerPage");
				
				hashMap.put("totalPage", totalPage);
				hashMap.put("numberPerPage", numberPerPage);
			}
			
			JSONObject object = firtObject.getJSONObject("result");
			String code = object.getString("code");
			String desc = object.getString("desc");
			if(code.equals("1")){
				JSONArray array = firtObject.getJSONArray("list");
				ApplyVO vo = null;
				if(array != null && array.length()>0){					
					for (int i = 0; i < array.length(); i++) {
						
						JSONObject obj = (JSONObject) array.get(i);
						String acivityName = obj.getString("acivityName");
						int activityId = obj.getInt("activityId");
						int id = obj.getInt("id");
						String createTime = obj.getString("createTime");
						String headUrl = obj.getString("headUrl");
						String nickName = obj.getString("nickName");
						String realName = obj.getString("realName");
						// volunteerTime arrives as a string and is parsed to int. A value such as
						// "12" gives 12, and a non-numeric value makes the whole call return null.
						String  volunteerTimeStr = obj.getString("volunteerTime");
						int userType = obj.getInt("userType");
						String memberId = obj.getString("memberId");
						int isOrgMember = obj.getInt("isOrgMember");
						
						String sex = obj.getString("sex");
						String stars = obj.getString("stars");
						int status = obj.getInt("status");
						
						vo  = new ApplyVO();
						vo.setActivityName(acivityName);
						vo.setActivityId(activityId);
						
						vo.setId(id);
						vo.setCreateTime(createTime);
						vo.setHeadUrl(headUrl);
						
						vo.setNickName(nickName);
						vo.setRealName(realName);
						int x = Integer.parseInt(volunteerTimeStr);
						vo.setVolunteerTime(x);
						vo.setUserType(userType);
						
						vo.setMemberId(memberId);
						vo.setIsOrgMember(isOrgMember);
						
						vo.setSex(sex);
						vo.setStars(stars);
						vo.setStatus(status);
						linkedList.add(vo);
					}
				} 
			}
		
			hashMap.put("desc", desc);
			hashMap.put("code", code);
			hashMap.put("list", linkedList);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return hashMap;
	}

	
	/**
	 * Parsing is the same as in applyJson, but "list" holds only entries with status 0. The page
	 * values are still those of the unfiltered server page.
	 */
	public static HashMap<Object, Object> toBeVerifyJson(String json) {
		
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		LinkedList<ApplyVO> linkedList = new LinkedList<ApplyVO>();
		LinkedList<ApplyVO> list = new LinkedList<ApplyVO>();
		
		try {
			JSONObject firtObject = new JSONObject(json.toString());
			if(!firtObject.isNull("page")){
				JSONObject rightObject = firtObject.getJSONObject("page");
				int totalPage = rightObject.getInt("totalPage");
				int numberPerPage = rightObject.getInt("numberPerPage");
				
				hashMap.put("totalPage", totalPage);
				hashMap.put("numberPerPage", numberPerPage);
			}
			
			JSONObject object = firtObject.getJSONObject("result");
			String code = object.getString("code");
			String desc = object.getString("desc");
			if(code.equals("1")){
				JSONArray array = firtObject.getJSONArray("list");
				ApplyVO vo = null;
				if(array != null && array.length()>0){					
					for (int i = 0; i < array.length(); i++) {
						
						JSONObject obj = (JSONObject) array.get(i);
						String acivityName = obj.getString("acivityName");
						int activityId = obj.getInt("activityId");
						int id = obj.getInt("id");
						String createTime = obj.getString("createTime");
						String headUrl = obj.getString("headUrl");
						String nickName = obj.getString("nickName");
						String realName = obj.getString("realName");
						String  volunteerTimeStr = obj.getString("volunteerTime");
						int userType = obj.getInt("userType");
						String memberId = obj.getString("memberId");
						int isOrgMember = obj.getInt("isOrgMember");
						
						String sex = obj.getString("sex");
						String stars = obj.getString("stars");
						int status = obj.getInt("status");
						
						vo  = new ApplyVO();
						vo.setActivityName(acivityName);
						vo.setActivityId(activityId);
						
						vo.setId(id);
						vo.setCreateTime(createTime);
						vo.setHeadUrl(headUrl);
						
						vo.setNickName(nickName);
						vo.setRealName(realName);
						int x = Integer.parseInt(volunteerTimeStr);
						vo.setVolunteerTime(x);
						vo.setUserType(userType);
						
						vo.setMemberId(memberId);
						vo.setIsOrgMember(isOrgMember);
						
						vo.setSex(sex);
						vo.setStars(stars);
						vo.setStatus(status);
						linkedList.add(vo);
					}
					
				} 
				//筛选出待审核志愿者列表
				for (Iterator iterator = linkedList.iterator(); iterator
						.hasNext();) {
					ApplyVO applyVO = (ApplyVO) iterator.next();
					if(applyVO.getStatus() == 0){
						list.add(applyVO);	
					}
				}
			}
		
			hashMap.put("desc", desc);
			hashMap.put("code", code);
			hashMap.put("list", list);
				
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return hashMap;
	}


}
