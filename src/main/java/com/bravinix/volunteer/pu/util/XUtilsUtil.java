/*
 * Converts JSON response text from the volunteer service into domain value objects and loosely
 * typed HashMaps, with one static parser per response shape. The org.json parsers build a
 * JSONObject, turn its "result" member into a ResultVO through getResult, then walk optional
 * arrays with shared item mappers such as getActivity, getMemberForNative, getOrganization,
 * getProject and getSkillItem. Each piece is stored under a string key that callers must read back
 * by the same name. Some parsers catch failures, print them and return null, while others declare
 * JSONException, so callers must handle both outcomes. The school helpers keep their last result
 * in static fields, and getSkills pushes lookup lists into the object returned by Util.getApp().
 */
package com.bravinix.volunteer.pu.util;

import com.alibaba.fastjson.JSON;
import com.bravinix.volunteer.pu.domain.ActivityAddressVO;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.ActivityVoEntity;
import com.bravinix.volunteer.pu.domain.AdsVO;
import com.bravinix.volunteer.pu.domain.AdsVOList;
import com.bravinix.volunteer.pu.domain.ApplyVO;
import com.bravinix.volunteer.pu.domain.AreaVo;
import com.bravinix.volunteer.pu.domain.AuthorizationVO;
import com.bravinix.volunteer.pu.domain.CertificateHisVO;
import com.bravinix.volunteer.pu.domain.CityModel;
import com.bravinix.volunteer.pu.domain.CityVo;
import com.bravinix.volunteer.pu.domain.CollectVO;
import com.bravinix.volunteer.pu.domain.CommentRankVO;
import com.bravinix.volunteer.pu.domain.CommentVO;
import com.bravinix.volunteer.pu.domain.CompanyVO;
import com.bravinix.volunteer.pu.domain.DistrictModel;
import com.bravinix.volunteer.pu.domain.DonateVO;
import com.bravinix.volunteer.pu.domain.FacultyVo;
import com.bravinix.volunteer.pu.domain.FestivalsVO;
import com.bravinix.volunteer.pu.domain.FootPrint;
import com.bravinix.volunteer.pu.domain.FootPrintEntity;
import com.bravinix.volunteer.pu.domain.HistoryIntegralEntity;
import com.bravinix.volunteer.pu.domain.HistoryIntegralVO;
import com.bravinix.volunteer.pu.domain.JobVO;
import com.bravinix.volunteer.pu.domain.LinkManVO;
import com.bravinix.volunteer.pu.domain.LoveVolunteerVO;
import com.bravinix.volunteer.pu.domain.MemberInsuranceVO;
import com.bravinix.volunteer.pu.domain.MemberPrivacySetVO;
import com.bravinix.volunteer.pu.domain.MemberStarInfo;
import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.NotecaseVO;
import com.bravinix.volunteer.pu.domain.OrgCommentVO;
import com.bravinix.volunteer.pu.domain.OrgMemberListEntity;
import com.bravinix.volunteer.pu.domain.OrgStarInfo;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.domain.ProvinceModel;
import com.bravinix.volunteer.pu.domain.ProvinceVO;
import com.bravinix.volunteer.pu.domain.RankInfo;
import com.bravinix.volunteer.pu.domain.RankVO;
import com.bravinix.volunteer.pu.domain.RecodeVO;
import com.bravinix.volunteer.pu.domain.RecodeVOItemEntity;
import com.bravinix.volunteer.pu.domain.RecordVO2;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.RolesVO;
import com.bravinix.volunteer.pu.domain.SaleActivityVO;
import com.bravinix.volunteer.pu.domain.ScanBackInfo;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.domain.SchoolInfoVo;
import com.bravinix.volunteer.pu.domain.SchoolVo;
import com.bravinix.volunteer.pu.domain.ServiceBaseVO;
import com.bravinix.volunteer.pu.domain.ShareItemVO;
import com.bravinix.volunteer.pu.domain.SignVO;
import com.bravinix.volunteer.pu.domain.SkillVO;
import com.bravinix.volunteer.pu.domain.SystemInfoVO;
import com.bravinix.volunteer.pu.domain.TagVO;
import com.bravinix.volunteer.pu.domain.VolRecordVO;
import com.bravinix.volunteer.pu.domain.VolunteerStarVO;
import com.bravinix.volunteer.pu.domain.WaiteCommMemberEntity;
import com.bravinix.volunteer.pu.domain.WaiteCommentVolunteerVO;
import com.bravinix.volunteer.pu.domain.WeiVolVO;
import com.bravinix.volunteer.pu.domain.WelfareVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XUtilsUtil {
	/**
	 * Written by getSchoolName with the names of the schools it kept. Being static, it is shared
	 * by every caller, and each call replaces the previous array, so two callers working at once
	 * see each other's results.
	 */
	private static String[] schoolNames;
	/**
	 * Filled by getSchoolName alongside schoolNames, index for index: schoolEmails[i] is the email
	 * of the school named schoolNames[i], and both arrays always have the same length.
	 */
	private static String[] schoolEmails;
	/**
	 * Holds the last list getSchoolName read from its map under "list"; it is null when that entry
	 * was null, for example after getSchoolList parsed an empty array or failed.
	 */
	private static List<SchoolVo> schoolVos;
	/**
	 * Read only by the log line in getSchoolName; getSchoolListInfo declares a local variable with
	 * the same name, which shadows this field and leaves it untouched.
	 */
	private static int  cityId;
	/**
	 * 解析地址
	 * @param json
	 * @return
	 */
	public static AreaVo areaJson(String json){
		// Expects "provinces" as an array of province names and "area" as an object keyed by those
		// names; each province object holds a "citys" array of city names plus one district-name
		// array per city name. The result maps province to (city to district list) in
		// LinkedHashMaps, so iteration keeps the server's order. Example: provinces ["A"] with
		// area {"A":{"citys":["X"],"X":["d1","d2"]}} gives provinces [A] and shengToShi
		// {A:{X:[d1,d2]}}. A JSONException is printed and the AreaVo is still returned; a
		// non-string name makes a (String) cast throw ClassCastException, which is not caught
		// here.
		AreaVo vo = null;
		try{
			vo = new AreaVo();
			JSONObject jsonObject = new JSONObject(json);
			JSONArray provinceArrays = jsonObject.getJSONArray("provinces");
			List<String> provinceList = new ArrayList<String>();
			
			JSONObject areaObject = jsonObject.getJSONObject("area");
			LinkedHashMap<String, Object> provinceMap = new LinkedHashMap<String, Object>();
			
			// provinceList.get(i) at the end of this loop works because each pass appends exactly
			// one name, so index i of provinceList always matches index i of provinceArrays.
			for(int i=0;i<provinceArrays.length();i++){
				provinceList.add((String) provinceArrays.get(i));
				JSONObject cityObject = areaObject.getJSONObject((String)provinceArrays.get(i));
				JSONArray cityArrays = cityObject.getJSONArray("citys");
				LinkedHashMap<String, Object> cityMap = new LinkedHashMap<String, Object>();
				for(int j=0;j<cityArrays.length();j++){
					// The district array is looked up on the province object under the city name
					// itself, so a city listed in "citys" without a matching key makes
					// getJSONArray throw and ends the whole parse.
					JSONArray districtArrays = cityObject.getJSONArray((String)cityArrays.get(j));
					List<String> districtList = new ArrayList<String>();
					for(int k=0;k<districtArrays.length();k++){
						districtList.add(districtArrays.getString(k));
					}
					
					cityMap.put((String) cityArrays.get(j), districtList);
					
				}
				provinceMap.put(provinceList.get(i), cityMap);
				
				
				//结果未使用，缺少school时返回null
				jsonObject.optJSONObject("school");
				
			}
			
		
			
			// The setters run only after the whole tree is built, so a failure part way leaves
			// both fields of the returned AreaVo unset rather than half filled.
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
		// Returns a two-row array: str[0] holds the names and str[1] the emails of the schools in
		// map's "list" whose city id is 1, in list order. When that list is null or empty both
		// rows stay null, so callers must check str[0] before use. The cast expects a LinkedList
		// of SchoolVo, as getSchoolList stores it; any other List type throws ClassCastException.
		// Each call also overwrites the static fields schoolVos, schoolNames and schoolEmails.
		String[][] str= new String[2][];
		LinkedList<SchoolVo> linkedList = (LinkedList<SchoolVo>) map.get("list");
		schoolVos = linkedList;
		if(null !=linkedList && linkedList.size()>0){
			LinkedList<String> list1 = new LinkedList<String>();
			LinkedList<SchoolVo> list2= new LinkedList<SchoolVo>();
			System.out.println("选择学校时的cityId==========》》"+cityId );
			// kuu counts the kept schools; it rises in the same branch that appends to list1 and
			// list2, so it always equals both sizes and the two arrays below get the same length.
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
			
			// list1 and list2 were appended in the same iteration, so position i pairs a school's
			// name with that same school's email. Example: schools (cityId 1, "N1"), (cityId 2,
			// "N2"), (cityId 1, "N3") give names [N1, N3] and the emails of those two schools.
			for (int i = 0; i < list1.size(); i++) {
				schoolNames[i] = list1.get(i);
				schoolEmails[i] = list2.get(i).getEmail();
			}
			str[0] = schoolNames;
			str[1] = schoolEmails;
			// Guards the log line, which reads index 0 and would throw
			// ArrayIndexOutOfBoundsException when no school had city id 1 and the array is empty.
			if(schoolNames.length > 0){
				System.out.println("schoolNames.toString()==========>>>"+schoolNames[0]+"   ===>>"+schoolNames[0]);
			}
		}
		return str;
	}
	
	public static HashMap<Object, Object>  getSchoolList(String json){
		// Parses a top-level JSON array of schools and stores the result under the single key
		// "list", the shape getSchoolName expects. The map is created before anything can throw,
		// so it is never null. An empty array and any failure both store null under "list" rather
		// than an empty list, so callers must treat null there as no schools.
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
			
			 // If any element lacks a required key, getSchoolListInfo throws and the catch
			 // replaces the list with null, so callers never see a partly parsed list.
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
	public static SchoolVo getSchoolListInfo(JSONObject obj) throws Exception {
		// Requires integer "school" and "cityId" and string "name" and "email"; a missing key
		// throws JSONException to the caller. The JSON "school" value becomes schoolId. The local
		// cityId shadows the static field of the same name, which this method never changes.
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
	
	public static HashMap<Object, Object> detail_activitiesJson(String json) {
		
		// Parses a page of activities plus home-screen extras into one map with the keys desc,
		// code, list, adsList, rolesList and scanList, plus numberPerPage and totalPage when
		// "page" is present. Any exception, including a missing "result", makes the whole call
		// return null and discards what was gathered, so callers see either the full map or
		// nothing.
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
			// isNull is true both for an absent key and for an explicit JSON null, so in either
			// case the paging keys are left out and callers must treat totalPage as possibly
			// missing from the map.
			if(!firtObject.isNull("page")){
				rightObject = firtObject.getJSONObject("page");
				int totalPage = rightObject.getInt("totalPage");
				int numberPerPage = rightObject.getInt("numberPerPage");
				
				hashMap.put("numberPerPage", numberPerPage);
				hashMap.put("totalPage", totalPage);								
			}
			
			// "result" is required: getJSONObject throws when it is absent and the catch turns
			// that into a null return. code and desc are kept as strings here, unlike getResult,
			// which reads code as an int.
			JSONObject object = firtObject.getJSONObject("result");
			code = object.getString("code");
			desc = object.getString("desc");
			if(!firtObject.isNull("list")){
				JSONArray array = firtObject.getJSONArray("list");
				// Each element goes through getActivity, which defaults absent fields to 0 or
				// null, so items do not fail for missing keys; a non-object element still fails
				// the (JSONObject) cast.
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
				
				// The AdsVOList wrapper exists as soon as "adsList" is non-null, but its ads and
				// counters are set only when the array has at least one element; an empty array
				// yields a wrapper with nothing set.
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
						// linkType is the one optional ad field here, with absent or null becoming
						// 0. Every other ad field uses a throwing getter, so one incomplete ad
						// aborts the whole parse to null.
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

					// These top-level counters are read with getInt inside the non-empty ads
					// branch, so once ads exist they become required: a missing cityRank,
					// cityTimes, memberTimes, membetRank or countryTimes makes the method return
					// null.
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
				// Without "adsList" the map holds null under "adsList", not an empty wrapper, so
				// callers must null-check it.
				adsVOList = null;
			}
			
			// rolesList is always a list, empty when "roles" is absent; getRoles requires logo,
			// orgId, orgName, userType and waitVerifier on each role, and one incomplete role
			// fails the whole call.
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
				// scanList stays null rather than empty when "waitSignAct" is absent, so callers
				// must check it separately from list, which is always non-null.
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
	
	public static HashMap<Object, Object> getUserFromNative2( String json) throws JSONException{
			
			// Reads a member response into result, nativeMemberVO, allTimes, recordTime, startTime
			// and volunteerTime. A missing or null "result" returns null, while invalid JSON or a
			// wrongly typed present field throws JSONException because nothing is caught here.
			// getResult swallows its own errors, so a result lacking code or desc puts null under
			// "result" instead of throwing. Absent numbers default to 0 and absent strings to
			// null.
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
			
			// nativeMemberVO stays null when "member" is absent, yet the key is still written, so
			// callers see null under "nativeMemberVO".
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
		
		// Parses roles and the member. A "result" code equal to the string "0" returns null, and a
		// missing "result" throws JSONException, since nothing here is caught. The returned map
		// holds code, desc and nativeMemberVO; roles are not stored in the map but attached to the
		// member, so they are lost when "member" is absent.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		
		NativeMemberVO vo = null;
		LinkedList<RolesVO> rolesVOs = new LinkedList<RolesVO>();
		JSONObject firstObject = new JSONObject(json.toString());
		
		// rolesVOs ends as null when "roles" is absent or null and as an empty list when the array
		// is empty; the member receives whichever of the two results.
		if(!firstObject.isNull("roles")){
			JSONArray rolesArray = firstObject.getJSONArray("roles");

			if(rolesArray != null && rolesArray.length() > 0){
				for (int i = 0; i < rolesArray.length(); i++) {
					JSONObject obj = (JSONObject) rolesArray.get(i);
					// Every role field is read with a throwing getter here, so a role without
					// orgName aborts the whole call with JSONException.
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
		// Roles are parsed before the result check, so malformed roles throw even for a response
		// whose code is "0".
		JSONObject object = firstObject.getJSONObject("result");
		String code = object.getString("code");
		String desc = object.getString("desc");
		// A code of "0" ends the parse with null; any other value, including codes other than "1",
		// continues to the member.
		if(code.equals("0")){
			return null;
		}
		// newMember is read before the member check but applied only when a member exists; absent
		// or null becomes 0.
		int newMember = firstObject.isNull("newMember")?0:firstObject.getInt("newMember");
		if(!firstObject.isNull("member")){
			JSONObject obj = firstObject.getJSONObject("member");
			vo = getMemberForNative(obj);
			
			// OrganizationVOId becomes "-" for members without an organization and the
			// organization's "id" read as a string otherwise; the else-if is the exact negation,
			// so one branch always runs.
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
		// Builds the detail screen map: result, six int flags (isAdmin, isAPPLY_MEMBER, isSetSign,
		// isSign, is_MANAGER_ACTIVITY, persions) that default to 0, activityVO, imgs and
		// orgCommentVO. It returns null only when "result" is absent or null; other failures throw
		// JSONException to the caller.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		
		 ActivityVO activityVO = null;
		JSONObject firstObject = new JSONObject(json);
		ResultVO result;
		// optJSONObject yields null instead of throwing; the isNull check below decides whether to
		// continue, so getResult never receives that null.
		JSONObject resultObject = firstObject.optJSONObject("result");
		//判断返回是否有结果
		if(!firstObject.isNull("result")){
			result = getResult(resultObject);
		}else{
			return null;
		}
		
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
		
		// imgs is always a non-null list, empty when "imgs" is absent, while orgCommentVO and
		// activityVO stay null when their keys are missing.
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
	
	private static OrgCommentVO getOrgCommentVO(JSONObject jsonObject) throws JSONException {
		// Maps an organization comment; every key is optional, ints default to 0 and strings to
		// null, so it throws only when a present value cannot be read as the requested type.
		// getDetailActivityInfo and getOrgComment both use it.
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
		
		// Delegates to applyJson and returns only its list. Scanning the key set for "list" yields
		// the same value as map.get("list"): the LinkedList of applicants, or null when applyJson
		// returned null. Every key applyJson writes is a String, so the (String) cast holds.
		HashMap<Object, Object> map = applyJson(json);
		LinkedList<ApplyVO> list = null;
		String goalKey;
		if(null != map){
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
		
		// Parses applicants for an activity into desc, code, list and, when "page" is present,
		// totalPage and numberPerPage. list is always present in the returned map and is empty
		// unless code is "1". Any missing field or a non-numeric volunteerTime makes the whole
		// call return null.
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
			// Entries are parsed only for code "1"; any other code still returns desc, code and an
			// empty list.
			if(code.equals("1")){
				// With code "1" the "list" array is required: getJSONArray throws when it is
				// absent and the method returns null.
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
						// volunteerTime arrives as a string and goes through Integer.parseInt, so
						// "12" becomes 12 while "1.5" or "" throws NumberFormatException, which
						// the outer catch turns into a null result for the whole page.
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

	
	public static HashMap<Object, Object> toBeVerifyJson(String json) {
		
		// Parses the same applicant shape as applyJson, then keeps only applicants whose status is
		// 0. linkedList holds every parsed entry and list only the kept ones; only list goes into
		// the map. Example: statuses [0, 1, 0] leave two entries under "list". Any failure returns
		// null.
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



	/**
	 * JSON parsing helpers that turn response text and JSON objects into the
	 * volunteer domain objects and maps.
	 */

	public static ResultVO getResult(JSONObject jsonObject){
		// Reads int "code" and string "desc" from a result object. Any exception, including a
		// missing key, a non-integer code or a null argument, is printed and turned into a null
		// return, so callers that call getCode() on the result must null-check first.
		ResultVO resultVO=new ResultVO();
		try {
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
		// Parses a whole response and reads its nested "result" the same way. It returns null when
		// "result" is absent or null, when the text is not valid JSON, or when code or desc cannot
		// be read; the second catch covers any other exception.
		ResultVO resultVO=new ResultVO();
		try {
			JSONObject json = new JSONObject(jsonObjectString);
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
		// Maps an organization object field by field. Every key is optional: strings default to
		// null and ints to 0, so an id of 0 means the key was absent or null. It throws
		// JSONException only when a present value cannot be read as the requested type.
		// getOrgDetail, getFindInfo and getOrgStarInfo use it.
		OrganizationVO organizationVO = new OrganizationVO();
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
		// Shared mapper for every activity object, used by the detail, list, home-screen, project
		// and service-base parsers. Each key is optional: strings become null, ints 0 and lat/lng
		// 0.0, so an ActivityVO with id 0 came from an object without an id. Day, hour and minute
		// parts stay as the server's strings, with no conversion.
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
		// lat and lng use getDouble, so a whole number such as 30 is stored as 30.0; an absent
		// coordinate becomes 0.0, the same value as a real zero.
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
    	// Returns a map holding desc and code when code is anything other than "0". Code "0", a
    	// missing "result" and any parse error all return null, so a null here can mean either the
    	// "0" code or a failure.
    	HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
    	 try {
			JSONObject jsonArray = new JSONObject(jsonStr.toString()).getJSONObject("result");
			String  desc = jsonArray.getString("desc"); 
			String code = jsonArray.getString("code"); 
			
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
    	// Parses activity types through getSkillItem into a list typed as Object, stored under
    	// "list"; the list is never null but may be empty. A missing "result" or any failure
    	// returns null.
    	HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
    	 try {
			JSONObject jsonObject = new JSONObject(jsonObjectStr.toString());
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
		   // Activities come from "list" when it is present, otherwise from "activities", and are
		   // stored under "lists". totalPage is written only when "page" exists; a page without
		   // totalPage throws and the method returns null.
		   HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
    	 try {
			JSONObject json = new JSONObject(jsonObject.toString());
			if(json.isNull("result")){
				return  null; 
			}
			hashMap.put("result", getResult(json.getJSONObject("result"))); 
			if(!json.isNull("page")){ 
				hashMap.put("totalPage", json.getJSONObject("page").getInt("totalPage")); 
			} 
			
			List<ActivityVO> activityVOs = new LinkedList<ActivityVO>();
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
		  // Unlike most parsers here, an absent "result" does not return null; the map then lacks
		  // the "result" key. Each member is wrapped in an OrgMemberListEntity with a label chosen
		  // by userType: 2 gives "管理员", 1 gives "临时管理员" and any other value gives "志愿者". The
		  // "lists" key is written only when "list" is present.
		  HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
    	   try {
			JSONObject json = new JSONObject(jsonObject);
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
					// userType is read with getInt, which throws when it is missing, so one member
					// without it makes the whole call return null even though getMember treats
					// that field as optional. Example: userType 3 falls through to the last
					// branch.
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
    	// Parses sign records grouped by day: "dayList" is an ordered array of day strings and
    	// "list" an object whose key for each day holds that day's records. The output flattens
    	// them into (day, record) pairs in dayList order, then record order. totalPage defaults to
    	// 0. Entries are read only when code is "1"; any failure returns null.
    	HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
    	List<RecodeVOItemEntity> recodeVOItemEntityList = new LinkedList<RecodeVOItemEntity>();
    	 try {
			JSONObject jsonObject = new JSONObject(jsonObjectStr.toString());
			int totalPage = 0;
			JSONObject jsonArray = jsonObject.getJSONObject("result");
			String  desc = jsonArray.getString("desc"); 
			String code = jsonArray.getString("code"); 
			if (code.equals("1")) {
				JSONArray dayListArr =  jsonObject.getJSONArray("dayList"); 
				JSONObject listjson = jsonObject.getJSONObject("list");
				for (int i = 0; i < dayListArr.length(); i++) {
					String dateStr =(String) dayListArr.get(i);
					// A day listed in dayList without a matching key in "list" makes getJSONArray
					// throw and the whole call return null.
					JSONArray signItems =  listjson.getJSONArray(dateStr);
					for (int j = 0; j < signItems.length(); j++) {
						JSONObject obj = (JSONObject)signItems.get(j);
							RecodeVO recodeVO  = new RecodeVO(); 
						
							// activityId, id and times are read as strings and parsed, so
							// non-integer text throws NumberFormatException and the method returns
							// null.
							recodeVO.setAcivityId(Integer.parseInt(obj.getString("activityId"))); 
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
							recodeVOItemEntityList.add(new RecodeVOItemEntity(dateStr, recodeVO)); 
					}
				} 
				
				// Once code is "1", "page" is required: getJSONObject throws when it is absent and
				// the method returns null. A page without totalPage leaves totalPage at 0.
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
    	// Parses sign entries stored under "signVOList", but only the first day in "dayList" is
    	// read. Example: dayList ["d1","d2"] yields the records under list.d1 alone. An empty
    	// dayList makes get(0) throw, so the method returns null.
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
					// volunteerTime and times are strings parsed with Integer.parseInt, so a
					// non-integer value fails the whole call to null.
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
     * Builds the same province to city to string-list tree as areaJson, but the province objects
     * come from the "school" member instead of "area". A JSONException is printed and an AreaVo
     * with unset fields is returned, so the result is never null; other exceptions, such as a
     * failed (String) cast, are not caught.
     */
    public static AreaVo schoolJson(String schoolJson){
    	AreaVo areaVo = new AreaVo();
		JSONObject json;
		try {
			json = new JSONObject(schoolJson); 
			JSONArray jsonArray = json.getJSONArray("provinces");
			List<String> strings = new ArrayList<String>();
			JSONObject sheng = json.getJSONObject("school");
			LinkedHashMap<String,LinkedHashMap<String, List<String>>> shengToShi  = new LinkedHashMap<String,LinkedHashMap<String, List<String>>>();
			for (int i = 0; i <jsonArray.length(); i++) {
					strings.add((String)jsonArray.get(i));  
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
		return areaVo;
    }
	/**
	 * 解析组织列表
	 * @param jsonStr
	 * @return
	 */
	public static HashMap<Object, Object> getOrganizations(String jsonStr){
		// Uses fastjson bean binding: "result" and each "list" element are mapped onto ResultVO
		// and OrganizationVO by matching property names, so the manual defaults of getOrganization
		// do not apply. "lists" is an empty list when "list" is absent. Any exception is swallowed
		// without a trace and null is returned.
		try {
			HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
			com.alibaba.fastjson.JSONObject jsonObject =   JSON.parseObject(jsonStr);
			ResultVO resultVO = JSON.toJavaObject(jsonObject.getJSONObject("result"), ResultVO.class);
			hashMap.put("result", resultVO); 
			List<OrganizationVO> organizationVOs = new ArrayList<OrganizationVO>(); 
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
		return  null; 
	}




	/**
	 * Returns a map with code and desc read as strings from "result", or null after printing the
	 * error when the text or those keys cannot be read.
	 */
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
		return null;
	}

	/**
	 * Like getResultInfo but also requires a top-level int "userType"; without it the method
	 * returns null even when "result" itself is well formed.
	 */
	public static HashMap<Object, Object> getCheckResult(String json) {

		HashMap<Object, Object> map = new HashMap<Object, Object>();

		try {
			JSONObject jsonObject = new JSONObject(json.toString());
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

	/**
	 * Returns early at each missing level: only "result" when "page" is absent, then totalPage (0
	 * when the page has no totalPage), lists and member. The "member" key is written as null when
	 * no member is present. A missing "result" or any failure returns null.
	 */
	public static HashMap<Object, Object> getActivityList(String json) {

		HashMap<Object, Object> map = new HashMap<Object, Object>();

		try {
			JSONObject jsonObject = new JSONObject(json.toString());
			if (jsonObject.isNull("result"))
				return null;
			JSONObject result = jsonObject.getJSONObject("result");
			map.put("result", getResult(result));

			// A response that has activities but no page object returns without parsing them, so
			// callers find no "lists" key.
			if (jsonObject.isNull("page"))
				return map;
			JSONObject page = jsonObject.getJSONObject("page");
			map.put("totalPage", page.isNull("totalPage") ? 0 : page
					.getInt("totalPage"));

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

	/**
	 * Unlike getActivity, every field here uses a throwing getter, so an activityVO lacking even
	 * one of them, such as "demo", makes the method return null. Only a fixed subset of activity
	 * fields is copied. The map holds just "result" when "activityVO" is absent.
	 */
	public static HashMap<Object, Object> getActivityDetail(String json) {

		HashMap<Object, Object> map = new HashMap<Object, Object>();

		try {
			JSONObject jsonObject = new JSONObject(json.toString());

			if (jsonObject.isNull("result"))
				return null;
			JSONObject result = jsonObject.getJSONObject("result");
			map.put("result", getResult(result));

			if (jsonObject.isNull("activityVO"))
				return map;

			JSONObject activityVO = jsonObject.getJSONObject("activityVO");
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

	/**
	 * Returns result and nativeMemberVO. newMember (0 when absent) is applied to the member when
	 * one exists; without a member, null is stored. A missing "result" or any failure returns
	 * null.
	 */
	public static HashMap<Object, Object> getMemberInfoAfterSinaOrTencent(
			String json) {

		HashMap<Object, Object> map = new HashMap<Object, Object>();

		try {
			JSONObject jsonObject = new JSONObject(json.toString());
			if (jsonObject.isNull("result"))
				return null;
			JSONObject result = jsonObject.getJSONObject("result");
			map.put("result", getResult(result));

			int newMember = jsonObject.isNull("newMember") ? 0 : jsonObject
					.getInt("newMember");
			NativeMemberVO nativeMemberVO = null;

			if (!jsonObject.isNull("member")) {
				nativeMemberVO = getMemberForNative(jsonObject
						.getJSONObject("member"));
				nativeMemberVO.setNewMember(newMember);
			}

			map.put("nativeMemberVO", nativeMemberVO);

			return map;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses a LinkedHashMap, so "result" comes before "lists" when iterating. getSchoolInfo catches
	 * its own errors and returns null, so "lists" can contain null entries for malformed schools;
	 * callers must skip them.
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
	 * Maps a member object into an ApplyVO with every key optional, ints defaulting to 0 and
	 * strings to null; getOrgMembers uses it for each member.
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

	/**
	 * Returns early at each missing level: result alone without "page", result and totalPage
	 * without "list", then lists and member. allTimes is written only when a member exists,
	 * because the null-member branch returns before it. getSign returns null for a bad item, so
	 * "lists" may contain nulls. Any failure returns null.
	 */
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
			// page.getInt throws when "totalPage" is missing, so a page object without it makes
			// the method return null.
			map.put("totalPage", page.getInt("totalPage"));

			if (jsonObject.isNull("list"))
				return map;
			LinkedList<SignVO> lists = new LinkedList<SignVO>();
			JSONArray list = jsonObject.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				SignVO bean = getSign(item);
				lists.add(bean);
			}

			map.put("lists", lists);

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
	 * All twelve keys are required; when any is missing the trace is printed and null is returned
	 * instead of a partly filled SignVO.
	 */
	public static SignVO getSign(JSONObject item) {
		try {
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
	 * Central member mapper for the native parsers. Every key is optional: strings default to
	 * null, ints to 0 and money to 0.0. id, integral and delStatus are kept as strings, and
	 * userType as a string defaulting to "0".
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
		// userType falls back to the string "0" rather than null, so callers can compare it
		// without a null check.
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
	 * Every scalar key and the faculty array "yuanXiSet" are required; any failure prints the
	 * trace and returns null. getFacultyvO returns null for a malformed faculty, so the faculty
	 * list may contain null entries.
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
	 * "id" and "name" are required, "school" is optional and becomes schoolName; a JSONException
	 * yields null.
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



	/**
	 * 解析成员页面的响应数据 并且返回 页面结果,个人信息,角色信息
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static HashMap<Object, Object> getMemberInfo(String json)
			throws JSONException {

		// Returns result and nativeMemberVO, or null when "result" is absent or null; a result
		// without code or desc throws JSONException. The text is parsed twice because jReg is
		// reassigned to the inner result object.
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

		// jReg now points at the inner result, so the top-level object is rebuilt from the text to
		// reach roles and member.
		jTemp = new JSONObject(json);
		List<RolesVO> list = null;

		// The roles list stays null when "roles" is absent and empty when the array is empty; each
		// role needs orgId, userType and orgName.
		if (!jTemp.isNull("roles")) {
			list = new LinkedList<RolesVO>();
			JSONArray jArray = jTemp.getJSONArray("roles");
			if (jArray != null && jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {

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

			if (jMember.isNull("organization"))
				nativeMemberVO.setOrganizationVOId("-");
			else if (!jMember.isNull("organization")) {
				JSONObject jOrg = jMember.getJSONObject("organization");
				nativeMemberVO.setOrganizationVOId(jOrg.getString("id"));
			}
			// These counters and insurance fields are top-level keys of the response, attached to
			// the member; without a member they are ignored.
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

			// Only the mobile privacy flag is copied, and it is required once the settings object
			// is present.
			if (!jTemp.isNull("memberPrivacySettingVO")) {
				JSONObject jMemPriSet = jTemp
						.getJSONObject("memberPrivacySettingVO");
				MemberPrivacySetVO memberPrivacySetVO = new MemberPrivacySetVO();
				memberPrivacySetVO.setMobile(jMemPriSet.getInt("mobile"));
				nativeMemberVO.setMemberPrivacySetVO(memberPrivacySetVO);
			}
		}
		map.put("result", result);
		map.put("nativeMemberVO", nativeMemberVO);
		return map;
	}

	/**
	 * Returns null when "result" is absent; otherwise the map holds result and nativeMemberVO,
	 * which is null when "member" is absent. Present but malformed parts throw JSONException to
	 * the caller.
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
	 * Returns null when result code is 0; otherwise "festivals" is required and each item goes
	 * through the JSONObject overload, which returns null for a bad item, so the list may hold
	 * nulls. A missing "result" throws JSONException.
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
		// All five keys are required; a JSONException is printed and null returned.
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
		// Returns a map holding only the result, or null when code is 0; a missing "result" throws
		// JSONException.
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
		// Collects result, infoList and pageNumber. pageNumber is kept as a string and "messages"
		// is required; there is no code check, so a response without messages throws
		// JSONException. getInfoVO returns null for bad messages, so the list may hold nulls.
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
		// All seven keys are required; onOrOff always starts at 0 and is not read from JSON.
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
		// messageCount and waitVerifierCount are required top-level ints, read whatever the result
		// code is; a missing one throws JSONException.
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
		// A code of 0 returns the result with a null list and reads no page. Otherwise "page",
		// "totalPage" and "list" are required. The share object is always created, with null
		// fields when its keys are absent, and news defaults to 0.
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
		// Comments are optional, but each present comment goes through getComment, which requires
		// all its keys. agreenName passes through Util.removeDot when present. popShow always
		// starts false, and isAgree comes from the key "isAgreen".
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
		// All twelve keys are required and a missing one throws JSONException to the caller;
		// getSceneSetItem, getSceneComment, getDialyComment and getNewsDetail use it.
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
		// A code of 0 returns the result with a null comment; otherwise "comment" is required and
		// fully parsed by getComment.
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
		// Reads only the result; a missing result or a missing code or desc throws JSONException.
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
		// Uses the same day-grouped shape as getRecordList but under "days" and "map". Returns
		// result alone when "page" is absent, and null under "lists" when "map" is absent. "days"
		// is read only when "map" exists and is then required. Any failure returns null.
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
	 * Same five fields as the inline parse in getIntegralHistoryList, all required; failures print
	 * the trace and return null.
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
		// totalPage defaults to 0 and "lists" is always a non-null list. A missing "result" or any
		// failure returns null.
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
	 * Every key is optional, with ints defaulting to 0 and strings to null, so it throws only when
	 * a present value has the wrong type.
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
		// Price is read as a double and narrowed to float, so a fractional part is kept: 12.5 is
		// stored as 12.5f.
		float price = jObject.isNull("price") ? 0.0f : (float) jObject
				.getDouble("price");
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
		// Reads the response twice: getResult(String) for the nested result and a top-level "code"
		// string, which is required; without it the method returns null without printing anything.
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

	/**
	 * "inList" and "outList" are always present and empty when absent or empty. The money
	 * conditional mixes 0 and a double, so numeric promotion makes both branches double and the
	 * map always holds a Double, 0.0 when money is absent. Any failure returns null silently.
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

		// All four keys are required; money is boxed into a Double.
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
	
	/**
	 * The member is read from the key "mebmer"; when absent a new empty NativeMemberVO is stored,
	 * so "member" is never null. "list" is always set, empty without "footPrints". JSON errors
	 * propagate to the caller.
	 */
	public static HashMap<Object, Object> getVolunteerInfo(String json) throws JSONException{
		HashMap<Object, Object> ret = new HashMap<Object, Object>();
		JSONObject obj = new JSONObject(json);
		ret.put("result", getResult(json));
		
		NativeMemberVO vo = obj.isNull("mebmer") ? new NativeMemberVO() : getMemberForNative( obj.getJSONObject("mebmer"));
		ret.put("member", vo);
		ret.put("totalPage", obj.isNull("page") ? 0 : obj.getJSONObject("page").getInt("totalPage"));
		List<FootPrintEntity> list = new LinkedList<FootPrintEntity>();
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
	
	/**
	 * All five keys are required. Entries are grouped by the first ten characters of dateTime, the
	 * day part of a value shaped like "yyyy-MM-dd HH:mm"; a dateTime shorter than ten characters
	 * throws StringIndexOutOfBoundsException.
	 */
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
		FootPrintEntity footPrintEntity = new FootPrintEntity(dateTime.substring(0, 10),fp);
		return footPrintEntity;
	}
	
	/**
	 * All five keys are required; a missing one throws JSONException to the caller.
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

	/**
	 * "infos" is parsed only when the result code is 0 and is then required. When the response
	 * lacks a readable result, getResult returns null and the getCode call throws
	 * NullPointerException to the caller.
	 */
	public static HashMap<Object, Object> getBatchSave(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		HashMap<Object, Object> ret = new HashMap<Object, Object>();
		ResultVO result2 = getResult(result);
		ret.put("result", result2);
		List<ScanBackInfo> list = new LinkedList<ScanBackInfo>();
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

	/**
	 * The flags default to 0. vo is null when the code is 0 or "org" is absent; otherwise
	 * getOrganization maps it.
	 */
	public static HashMap<Object,Object> getOrgDetail(String json) throws JSONException{
		JSONObject obj = new JSONObject(json);
		HashMap<Object, Object> ret = new HashMap<Object, Object>();
		ResultVO resultVO = getResult(json);
		ret.put("result", resultVO);
		int isAdmin = obj.isNull("isAdmin") ? 0 : obj.getInt("isAdmin");
		int isAPPLY_MEMBER = obj.isNull("isAPPLY_MEMBER") ? 0 : obj.getInt("isAPPLY_MEMBER");
		int isExcpMember = obj.isNull("isExcpMember") ? 0 : obj.getInt("isExcpMember");
		int isPowerSet = obj.isNull("isPowerSet") ?0: obj.getInt("isPowerSet");
		ret.put("isAdmin", isAdmin);
		ret.put("isAPPLY_MEMBER", isAPPLY_MEMBER);
		ret.put("isExcpMember", isExcpMember);
		ret.put("isPowerSet", isPowerSet);
		ret.put("vo", resultVO.getCode() == 0 ? null : (obj.isNull("org") ? null : getOrganization(obj.getJSONObject("org"))));
		return ret;
	}
	
	/**
	 * scanList is filled only when the code is 1 and "waitSignAct" is present, and is null
	 * otherwise. JSON errors return null.
	 */
	public static HashMap<Object,Object> getWaitSign(String json){
		try {
			JSONObject jo = new JSONObject(json);
			HashMap<Object, Object> ret = new HashMap<Object, Object>();
			ResultVO result = getResult(json);
			ret.put("result", result);
			List<ActivityVO> list = null;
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

	
	/**
	 * hots is required. A code of 0 returns result and hots alone. Otherwise "citysMap" holds a
	 * "province" array of "key:name" strings and one city array per key.
	 */
	public static HashMap<Object,Object> getHotCityList(String json){
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			JSONObject result = obj.getJSONObject("result"); 
			ResultVO resultVo = getResult(result);
			map.put("result", resultVo);
			int hots = obj.getInt("hots");
			
			map.put("hots", hots);
			
			JSONObject city = null;
			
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
				// Example: "a:Alpha" gives key "a" and name "Alpha", with cities from citysMap.a.
				// A string without ':' makes pstr[1] throw ArrayIndexOutOfBoundsException, which
				// this catch does not handle.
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
	
	
	/**
	 * Builds the home-screen map with result, adsList, collectList, hotActList, myActList,
	 * projectList and saleActivityList. adsList may be null or an empty wrapper; every list is
	 * non-null. Any failure returns null.
	 */
	public static HashMap<Object,Object> indexDataJson(String json){
		HashMap<Object,Object> ret = new HashMap<Object,Object>();
		JSONObject jsonObject;
		try {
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
					// As in detail_activitiesJson, the counters are attached only when there is at
					// least one ad, but here each defaults when absent.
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
					// exitPubAct defaults to -1 rather than 0, so an explicit 0 from the server
					// can be told apart from a missing value.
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
			if(!jsonObject.isNull("saProjects")){
				JSONArray jsonArray = jsonObject.getJSONArray("saProjects");
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject temp = jsonArray.getJSONObject(i);
					// getProject and getSaleActivity return null for a malformed item, so these
					// lists may contain null entries.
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
	 * Every key is optional; failures print the trace and return null.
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
	 * Every key is optional; money is read as a double. Failures return null.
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
			vo.setFinshTime(obj.isNull("finshTime") ? 0 : obj.getInt("finshTime"));
			vo.setMoney(obj.isNull("money") ? 0 : obj.getDouble("money"));
			return vo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Every key is optional; failures return null.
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


	
	/**
	 * 找到我们
	 * @throws JSONException 
	 */
	public static HashMap<Object, Object> getFindInfo(String json) throws JSONException {
		// listStar and listOrg are filled only when the code is 1. When the result is unreadable,
		// getResult returns null and getCode throws NullPointerException to the caller.
		HashMap<Object, Object>  map = new HashMap<Object, Object>();
		JSONObject jsonObj = new JSONObject(json.toString());
		///处理result
		ResultVO result = getResult(json);
		map.put("result", result);
		if(result.getCode()==1){
			map.put("newWelfare",jsonObj.isNull("newWelfare")?0:jsonObj.getInt("newWelfare"));
			///处理成员
			List<VolunteerStarVO> list = new LinkedList<VolunteerStarVO>();
			if(!jsonObj.isNull("members")){
				JSONArray memberArray = jsonObj.getJSONArray("members");
				for(int i=0;i<memberArray.length();i++){
					list.add(getVolunteerStarVO(memberArray.getJSONObject(i)));
				}
				map.put("listStar", list);
			}else{
				map.put("listStar", list);
			}
			///处理组织
			List<OrganizationVO> list2 = new LinkedList<OrganizationVO>();
			if(!jsonObj.isNull("orgs")){
				JSONArray orgArray = jsonObj.getJSONArray("orgs");
				for(int j=0;j<orgArray.length();j++){
					list2.add(getOrganization(orgArray.getJSONObject(j)));
				}
				map.put("listOrg", list2);
			}else{
				map.put("listOrg", list2);
			}
		}
		return map;
	}
	////解析单个志愿者信息
	private static VolunteerStarVO getVolunteerStarVO(JSONObject jsonObj) throws JSONException {
		// Every key is optional, with ints 0, money 0.0 and strings null; getFindInfo and the
		// getVolunteerStarVO(String) overload call it.
		VolunteerStarVO vo = new VolunteerStarVO();
		vo.setAllTimes(jsonObj.isNull("allTimes")?0:jsonObj.getInt("allTimes"));
		vo.setBirthday(jsonObj.isNull("birthday")?null:jsonObj.getString("birthday"));
		vo.setCity(jsonObj.isNull("city")?null:jsonObj.getString("city"));
		vo.setDistrict(jsonObj.isNull("district")?null:jsonObj.getString("district"));
		vo.setEmail(jsonObj.isNull("email")?null:jsonObj.getString("email"));
		vo.setEncode(jsonObj.isNull("encode")?null:jsonObj.getString("encode"));
		vo.setEnergys(jsonObj.isNull("energys")?0:jsonObj.getInt("energys"));
		vo.setHeadUrl(jsonObj.isNull("headUrl")?null:jsonObj.getString("headUrl"));
		vo.setId(jsonObj.isNull("id")?0:jsonObj.getInt("id"));
		vo.setIntegral(jsonObj.isNull("integral")?0:jsonObj.getInt("integral"));
		vo.setJob(jsonObj.isNull("job")?null:jsonObj.getString("job"));
		vo.setMemberID(jsonObj.isNull("memberID")?null:jsonObj.getString("memberID"));
		vo.setMobile(jsonObj.isNull("mobile")?null:jsonObj.getString("mobile"));
		vo.setMoney(jsonObj.isNull("money")?0D:jsonObj.getDouble("money"));
		vo.setNickName(jsonObj.isNull("nickName")?null:jsonObj.getString("nickName"));
		vo.setProvince(jsonObj.isNull("province")?null:jsonObj.getString("province"));
		vo.setRank(jsonObj.isNull("rank")?0:jsonObj.getInt("rank"));
		vo.setRealName(jsonObj.isNull("realName")?null:jsonObj.getString("realName"));
		vo.setRegDate(jsonObj.isNull("regDate")?null:jsonObj.getString("regDate"));
		vo.setSaleTimes(jsonObj.isNull("saleTimes")?0:jsonObj.getInt("saleTimes"));
		vo.setSchool(jsonObj.isNull("school")?null:jsonObj.getString("school"));
		vo.setSex(jsonObj.isNull("sex")?null:jsonObj.getString("sex"));
		vo.setSkill(jsonObj.isNull("skill")?null:jsonObj.getString("skill"));
		vo.setStars(jsonObj.isNull("stars")?null:jsonObj.getString("stars"));
		vo.setUseEnergys(jsonObj.isNull("useEnergys")?0:jsonObj.getInt("useEnergys"));
		vo.setUseIntegral(jsonObj.isNull("useIntegral")?0:jsonObj.getInt("useIntegral"));
		vo.setUserQR(jsonObj.isNull("userQR")?null:jsonObj.getString("userQR"));
		vo.setUserType(jsonObj.isNull("userType")?0:jsonObj.getInt("userType"));
		vo.setVolunteerTime(jsonObj.isNull("volunteerTime")?0:jsonObj.getInt("volunteerTime"));
		return vo;
	}

	/////获取服务基地列表
	public static HashMap<Object, Object> getServiceBase(String json) {
		// Returns result alone when "page" is absent, result and totalPage when "list" is absent,
		// and all three keys otherwise. A missing "result" or any failure returns null.
		HashMap<Object, Object>  map = new HashMap<Object, Object>();
		try {
				JSONObject jsonObj = new JSONObject(json);
				if(!jsonObj.isNull("result")){
					map.put("result", getResult(jsonObj.getJSONObject("result")));
				}else{ 
					return null;
				}
				if(!jsonObj.isNull("page")){
					map.put("totalPage", jsonObj.getJSONObject("page").getInt("totalPage"));
				}else{
					return map;
				}
				if(!jsonObj.isNull("list")){
					List<ServiceBaseVO> list = new LinkedList<ServiceBaseVO>();
					JSONArray jsonArray = jsonObj.getJSONArray("list");
					for(int i=0;i<jsonArray.length();i++){
						list.add(getServiceBaseVO(jsonArray.getJSONObject(i)));
					}
					map.put("lists", list);
				}else{
					return map;
				}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return map;
		
	}
	
	
	/**
	 * Every key is optional; it throws only when a present value has the wrong type.
	 */
	private static ServiceBaseVO getServiceBaseVO(JSONObject jsonObj) throws JSONException {
		ServiceBaseVO serviceBaseVO = new ServiceBaseVO();
		serviceBaseVO.setActs(jsonObj.isNull("acts")?0:jsonObj.getInt("acts"));
		serviceBaseVO.setAddress(jsonObj.isNull("address")?null:jsonObj.getString("address"));
		serviceBaseVO.setCity(jsonObj.isNull("city")?null:jsonObj.getString("city"));
		serviceBaseVO.setCreateTime(jsonObj.isNull("createTime")?null:jsonObj.getString("createTime"));
		serviceBaseVO.setDelStatus(jsonObj.isNull("delStatus")?0:jsonObj.getInt("delStatus"));
		serviceBaseVO.setDemo(jsonObj.isNull("demo")?null:jsonObj.getString("demo"));
		serviceBaseVO.setId(jsonObj.isNull("id")?0:jsonObj.getInt("id"));
		serviceBaseVO.setLinkman(jsonObj.isNull("linkman")?null:jsonObj.getString("linkman"));
		serviceBaseVO.setName(jsonObj.isNull("name")?null:jsonObj.getString("name"));
		serviceBaseVO.setPhone(jsonObj.isNull("phone")?null:jsonObj.getString("phone"));
		serviceBaseVO.setProvince(jsonObj.isNull("province")?null:jsonObj.getString("province"));
		serviceBaseVO.setTimes(jsonObj.isNull("times")?0:jsonObj.getInt("times"));
		serviceBaseVO.setLogo(jsonObj.isNull("logo")?null:jsonObj.getString("logo"));
		return serviceBaseVO;
	}

	/**
	 * totalPage and lists are always present, 0 and empty by default. A missing "result" or any
	 * failure returns null.
	 */
	public static HashMap<Object, Object> getLoveVolunteer(String json) {
		HashMap<Object, Object>  map = new HashMap<Object, Object>();
		try {
			
			JSONObject jsonObj = new JSONObject(json);
			if(!jsonObj.isNull("result")){
				map.put("result", getResult(jsonObj.getJSONObject("result")));
			}else{
				return null;
			}
			if(!jsonObj.isNull("page")){
				JSONObject pageObj = jsonObj.getJSONObject("page");
				map.put("totalPage", !pageObj.isNull("totalPage")?pageObj.getInt("totalPage"):0);
			}else{
				map.put("totalPage", 0);
			}
			List<LoveVolunteerVO> lists = new LinkedList<LoveVolunteerVO>();
			if(!jsonObj.isNull("list")){
				JSONArray jsonArray = jsonObj.getJSONArray("list");
				for(int i=0;i<jsonArray.length();i++){
					lists.add(getLoveVolunteerVO(jsonArray.getJSONObject(i)));
				}
			}
			map.put("lists", lists);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}


	/**
	 * The company object is optional, but when present all sixteen of its fields are required. An
	 * empty CompanyVO is still attached when it is absent, so getCompanyVo is never null.
	 */
	private static LoveVolunteerVO getLoveVolunteerVO(JSONObject jsonObj) throws JSONException {
		LoveVolunteerVO loveVolunteerVO = new LoveVolunteerVO();
		CompanyVO companyVO = new CompanyVO();
		if(!jsonObj.isNull("company")){
			JSONObject companyObj = jsonObj.getJSONObject("company");
			companyVO.setAddress(companyObj.getString("address"));
			companyVO.setCity(companyObj.getString("city"));
			companyVO.setCreateTime(companyObj.getString("createTime"));
			companyVO.setDelStatus(companyObj.getInt("delStatus"));
			companyVO.setDemo(companyObj.getString("demo"));
			companyVO.setId(companyObj.getInt("id"));
			companyVO.setLinkman(companyObj.getString("linkman"));
			companyVO.setLogo(companyObj.getString("logo"));
			companyVO.setMoney(companyObj.getInt("money"));
			companyVO.setName(companyObj.getString("name"));
			companyVO.setPhone(companyObj.getString("phone"));
			companyVO.setProjects(companyObj.getInt("projects"));
			companyVO.setProvince(companyObj.getString("province"));
			companyVO.setTimes(companyObj.getInt("times"));
			companyVO.setType(companyObj.getInt("type"));
			companyVO.setWebSite(companyObj.getString("webSite"));
		}
		loveVolunteerVO.setCompanyVo(companyVO);
		loveVolunteerVO.setContent(jsonObj.isNull("content")?null:jsonObj.getString("content"));
		loveVolunteerVO.setCreateTime(jsonObj.isNull("createTime")?null:jsonObj.getString("createTime"));
		loveVolunteerVO.setId(jsonObj.isNull("id")?0:jsonObj.getInt("id"));
		loveVolunteerVO.setLogo(jsonObj.isNull("logo")?null:jsonObj.getString("logo"));
		loveVolunteerVO.setMoney(jsonObj.isNull("money")?0:jsonObj.getInt("money"));
		loveVolunteerVO.setTimes(jsonObj.isNull("times")?0:jsonObj.getInt("times"));
		loveVolunteerVO.setTitle(jsonObj.isNull("title")?null:jsonObj.getString("title"));
		loveVolunteerVO.setUrl(jsonObj.isNull("url")?null:jsonObj.getString("url"));
		return loveVolunteerVO;
	}
	/**
	 * 公益商品类解析
	 */
	public static HashMap<Object, Object> saleActivityDetailDataJson(String json) {
		// times defaults to 0 and donateList is always non-null; saleActivity is null when absent.
		// Any failure returns null without printing.
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		try {
			JSONObject jsonObj;
			jsonObj = new JSONObject(json.toString());
			ResultVO result = getResult(jsonObj.getJSONObject("result"));
			List<DonateVO> donateList = new LinkedList<DonateVO>();
			if(!jsonObj.isNull("donates")){
				JSONArray donateArray = jsonObj.getJSONArray("donates");
				for (int i = 0; i < donateArray.length();i++) {
					donateList.add(getDonate(donateArray.getJSONObject(i)));
				}
			}
			SaleActivityVO saleActivity = null;
			if(!jsonObj.isNull("saleActivity")){
				saleActivity = getSaleActivity(jsonObj.getJSONObject("saleActivity"));
			}
			data.put("result", result);
			data.put("donateList", donateList);
			data.put("saleActivity", saleActivity);
			data.put("times", !jsonObj.isNull("times")?jsonObj.getInt("times"):0);
		} catch (Exception e) {
			return null;
		}
		return data;
	}	 
	/***
	 * 获取每一个捐赠者
	 */
	private static DonateVO getDonate(JSONObject jsonObject) {
		// Every key is optional; failures return null.
		try {
			DonateVO dv = new DonateVO();
			dv.setCreateTime(jsonObject.isNull("createTime")?null:jsonObject.getString("createTime"));
			dv.setHeadUrl(jsonObject.isNull("headUrl")?null:jsonObject.getString("headUrl"));
			dv.setId(jsonObject.isNull("id")?0:jsonObject.getInt("id"));
			dv.setMemberId(jsonObject.isNull("memberId")?null:jsonObject.getString("memberId"));
			dv.setName(jsonObject.isNull("name")?null:jsonObject.getString("name"));
			dv.setRealName(jsonObject.isNull("realName")?null:jsonObject.getString("realName"));
			dv.setSaleActId(jsonObject.isNull("saleActId")?0:jsonObject.getInt("saleActId"));
			dv.setTimes(!jsonObject.isNull("times")?jsonObject.getInt("times"):0);
			return dv;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 获取项目的详情结果
	 */
	public static HashMap<Object, Object> getProjectDetail(String json) {
		// activityList is always non-null and project is null when absent. Any failure returns
		// null silently.
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		try {
			JSONObject jsonObj;
			jsonObj = new JSONObject(json.toString());
			ResultVO result = getResult(jsonObj.getJSONObject("result"));
			List<ActivityVO> activityList = new LinkedList<ActivityVO>();
			if(!jsonObj.isNull("activities")){
				JSONArray activityArray = jsonObj.getJSONArray("activities");
				for (int i = 0; i < activityArray.length();i++) {
					activityList.add(getActivity(activityArray.getJSONObject(i)));
				}
			}
			ProjectVO project = null;
			if(!jsonObj.isNull("project")){
				project = getProject(jsonObj.getJSONObject("project"));
			}
			data.put("result", result);
			data.put("activityList", activityList);
			data.put("project", project);
		} catch (Exception e) {
			return null;
		}
		return data;
	}
	
	/**
	 * 获取项目的列表
	 */
	public static HashMap<Object, Object> getProjectList(String json) {
		// Returns result alone when "page" is absent; totalPage is then required. Projects from
		// "saProjects" come first, then those from "projects", in one list.
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		try {
			JSONObject jsonObj;
			jsonObj = new JSONObject(json.toString());
			ResultVO result = getResult(jsonObj.getJSONObject("result"));
			data.put("result", result);
			if(jsonObj.isNull("page")) return data;
			int totalPage = jsonObj.getJSONObject("page").getInt("totalPage");
			List<ProjectVO> projectList = new LinkedList<ProjectVO>();
			if(!jsonObj.isNull("saProjects")){
				JSONArray saProjectsArray=jsonObj.getJSONArray("saProjects");
				for (int i = 0; i < saProjectsArray.length();i++) {
					projectList.add(getProject(saProjectsArray.getJSONObject(i)));
				}
			}
			if (!jsonObj.isNull("projects")) {
				JSONArray projectsArray = jsonObj.getJSONArray("projects");
				for (int i = 0; i < projectsArray.length(); i++) {
					projectList.add(getProject(projectsArray.getJSONObject(i)));
				}
			}
			List<SaleActivityVO> saList = new LinkedList<SaleActivityVO>();
			if(!jsonObj.isNull("saleActivities")){
				JSONArray saArray = jsonObj.getJSONArray("saleActivities");
				for (int i = 0; i < saArray.length(); i++) {
					saList.add(getSaleActivity(saArray.getJSONObject(i)));
				}
			}
			data.put("totalPage", totalPage);
			data.put("list", projectList);
			data.put("saList", saList);
		} catch (Exception e) {
			return null;
		}
		return data;
	}

	/**
	 * 得到排名信息
	 */
	public static HashMap<Object, Object> getRankInfo(String json) {
		// Builds one flat list of RankInfo: members first, then organizations, then cities. Each
		// entry is tagged by setCurrentType and numbered from 1 by its position in its array, not
		// by a server rank. Example: members [a, b] and orgs [c] give a = 1, b = 2 and c = 1.
		HashMap<Object, Object>  map = new HashMap<Object, Object>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			if(!jsonObj.isNull("result")){
				map.put("result", getResult(jsonObj.getJSONObject("result")));
			}else{
				return null;
			}
			
			List<RankInfo> rankInfoList = new LinkedList<RankInfo>();
			//得到成员信息
			if(!jsonObj.isNull("members")){
				JSONArray memArray= jsonObj.getJSONArray("members");
				int memNum = 0;
				for(int i=0;i<memArray.length();i++){
					JSONObject memObj = memArray.getJSONObject(i);
					memNum = i+1;
					rankInfoList.add(getRankInfoMem(memObj,memNum));
				}
			}
			//得到组织信息
			if(!jsonObj.isNull("orgs")){
				JSONArray orgArray = jsonObj.getJSONArray("orgs");
				int orgNum = 0;
				for(int i=0;i<orgArray.length();i++){
					JSONObject orgObj = orgArray.getJSONObject(i);
					orgNum = i+1;
					rankInfoList.add(getRankInfoOrg(orgObj,orgNum));
				}
			}
			//得到城市信息
			if(!jsonObj.isNull("cityRanks")){
				JSONArray cityArray = jsonObj.getJSONArray("cityRanks");
				int cityNum = 0;
				for(int i=0;i<cityArray.length();i++){
					JSONObject cityObj = cityArray.getJSONObject(i);
					cityNum = i+1;
					rankInfoList.add(getRankInfoCity(cityObj,cityNum));
				}
			}
			map.put("rankInfoList", rankInfoList);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}

	/**
	 * 获取成员排名信息
	 * @throws JSONException 
	 */
	private static RankInfo getRankInfoMem(JSONObject jsonObj, int memNum) throws JSONException {
		// Every key is optional; memNum becomes the member rank.
		RankInfo rkInfo = new RankInfo();
		rkInfo.setCurrentType("志愿者排名");
		RankVO rkVo = new RankVO();
		rkVo.setMemRank(memNum);
		rkVo.setMemName(!jsonObj.isNull("realName")?jsonObj.getString("realName"):null);
		rkVo.setSex(!jsonObj.isNull("sex")?jsonObj.getString("sex"):null);
		rkVo.setMemTime(jsonObj.isNull("allTimes")?0:jsonObj.getInt("allTimes"));
		rkVo.setMemberID(!jsonObj.isNull("memberID")?jsonObj.getString("memberID"):null);
		rkInfo.setRankVo(rkVo);
		return rkInfo;
	}

	/**
	 * 得到组织排名信息
	 * @throws JSONException 
	 */
	private static RankInfo getRankInfoOrg(JSONObject jsonObj, int orgNum) throws JSONException {
		// Every key is optional; the name comes from "shortName".
		RankInfo rkInfo = new RankInfo();
		rkInfo.setCurrentType("志愿者组织排名");
		RankVO rkVo = new RankVO();
		rkVo.setOrgName(!jsonObj.isNull("shortName")?jsonObj.getString("shortName"):null);
		rkVo.setOrgRank(orgNum);
		rkVo.setOrgTime(jsonObj.isNull("allTimes")?0:jsonObj.getInt("allTimes"));
		rkVo.setOrgId(!jsonObj.isNull("id")?jsonObj.getInt("id"):0);
		rkInfo.setRankVo(rkVo);
		return rkInfo;
	}

	/**
	 * 得到城市排名
	 * @throws JSONException 
	 */
	private static RankInfo getRankInfoCity(JSONObject jsonObj, int cityNum) throws JSONException {
		// Every key is optional; the time comes from "times".
		RankInfo rkInfo = new RankInfo();
		rkInfo.setCurrentType("城市排名");
		RankVO rkVo = new RankVO();
		rkVo.setCityName(!jsonObj.isNull("name")?jsonObj.getString("name"):null);
		rkVo.setCityRank(cityNum);
		rkVo.setCityTime(jsonObj.isNull("times")?0:jsonObj.getInt("times"));
		rkInfo.setRankVo(rkVo);
		return rkInfo;
	}

	/**
	 * 获取指定基地详情信息
	 */
	public static HashMap<Object, Object> getServiceBaseDetailInfo(String json) {
		// activities and jobs are always non-null lists. The base is stored under the key
		// "ServiceBaseVO" and is null when "baseAddress" is absent. Any failure returns null.
		HashMap<Object, Object>  map = new HashMap<Object, Object>();
		try {
			
			JSONObject jsonObj = new JSONObject(json);
			if(!jsonObj.isNull("result")){
				map.put("result", getResult(jsonObj.getJSONObject("result")));
			}else{
				return null;
			}
			//获取activities
			List<ActivityVO> activitiesList = new LinkedList<ActivityVO>();
			if(!jsonObj.isNull("activities")){
				JSONArray activitiesArray = jsonObj.getJSONArray("activities");
				for (int i = 0; i < activitiesArray.length(); i++) {
					activitiesList.add(getActivity(activitiesArray.getJSONObject(i)));
				}
			} 
			map.put("activities", activitiesList);
			//获取jobsArray
			List<JobVO> jobVOList = new LinkedList<JobVO>();
			if(!jsonObj.isNull("jobs")){
				JSONArray jobsArray = jsonObj.getJSONArray("jobs");
				for (int i = 0; i < jobsArray.length(); i++) {
					jobVOList.add(getJobVO(jobsArray.getJSONObject(i)) );
				}
			} 
			map.put("jobs", jobVOList);
			//获取baseAddress
			ServiceBaseVO baseAddressVo = null;
			if(!jsonObj.isNull("baseAddress")){
				baseAddressVo = getServiceBaseDetail(jsonObj.getJSONObject("baseAddress"));
			} 
			map.put("ServiceBaseVO", baseAddressVo);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}

	/**
	 * Every key is optional; needs is read as a string.
	 */
	private static JobVO getJobVO(JSONObject jsonObj) throws JSONException {
		JobVO jobVO = new JobVO();
		jobVO.setBaseAddressId(jsonObj.isNull("baseAddressId")?0:jsonObj.getInt("baseAddressId"));
		jobVO.setBaseAddressName(jsonObj.isNull("baseAddressName")?null:jsonObj.getString("baseAddressName"));
		jobVO.setClause(jsonObj.isNull("clause")?null:jsonObj.getString("clause"));
		jobVO.setCreateTime(jsonObj.isNull("createTime")?null:jsonObj.getString("createTime"));
		jobVO.setDelStatus(jsonObj.isNull("delStatus")?0:jsonObj.getInt("delStatus"));
		jobVO.setDemo(jsonObj.isNull("demo")?null:jsonObj.getString("demo"));
		jobVO.setId(jsonObj.isNull("id")?0:jsonObj.getInt("id"));
		jobVO.setLinkman(jsonObj.isNull("linkman")?null:jsonObj.getString("linkman"));
		jobVO.setName(jsonObj.isNull("name")?null:jsonObj.getString("name"));
		jobVO.setNeeds(jsonObj.isNull("needs")?null:jsonObj.getString("needs"));
		jobVO.setPhone(jsonObj.isNull("phone")?null:jsonObj.getString("phone"));
		jobVO.setScope(jsonObj.isNull("scope")?null:jsonObj.getString("scope"));
		return jobVO;
	}
	


	/**
	 * Same fields and defaults as getServiceBaseVO.
	 */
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
		// "activities" is always a non-null list. A missing "result" or any failure returns null.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
			LinkedList<Object> list = new LinkedList<Object>();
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
		// collect is null when absent; any failure returns null silently.
		try {
			JSONObject jo = new JSONObject(json.toString());
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			ResultVO resultVO = getResult(jo.getJSONObject("result"));
			CollectVO cvo = null;
			if (!jo.isNull("collect")) {
				JSONObject jo_collect = jo.getJSONObject("collect");
				cvo = getCollect(jo_collect);
			}
			map.put("result", resultVO);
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
		// Returns result alone when "page" is absent, and result with totalPage when "list" is
		// absent.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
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

	/**
	 * Every key is optional.
	 */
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
		// "roles" is always non-null; each role needs all five keys in getRoles.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
			LinkedList<Object> lists = new LinkedList<Object>();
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
		// certiHisList is always non-null.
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

	/**
	 * Every key is optional.
	 */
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
		// url is null when absent.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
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
		// Each member is paired with the same curMonth value. pageNumber and totalPage are
		// top-level keys defaulting to 0.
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
					memberStar.setCurrentMonth(currentMonth);
					memberStar.setStarsVo(vsvo);
					memberStarList.add(memberStar);
				}
			}
			map.put("memberStarList", memberStarList);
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
		// Unlike the volunteer version, curMonth is required here; without it the method returns
		// null.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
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
		// A missing "activies" key stores null there and returns. Otherwise mieVO is null when
		// absent, and its three counts are required when present.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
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
		// Records are grouped by day like getRecordList. totalPage defaults to 0. A missing
		// "dayList" stores null and returns; otherwise "list" and each day's array are required.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.isNull("result"))
				return null;
			map.put("result", getResult(jo.getJSONObject("result")));
			map.put("totalPage",
					jo.isNull("page") ? 0 : jo.getJSONObject("page").getInt(
							"totalPage"));
			if (jo.isNull("dayList")) {
				map.put("dayList", null);
				return map;
			} else {
				JSONArray ja = jo.getJSONArray("dayList");
				LinkedList<WaiteCommMemberEntity> lists = new LinkedList<WaiteCommMemberEntity>();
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
	 * Every key is optional. times is stored as a string, so 3 becomes "3" and an absent value
	 * becomes "0".
	 */
	public static WaiteCommentVolunteerVO getWaiteCommentVolunteerVO(JSONObject jo) {
		try {
			WaiteCommentVolunteerVO vo = new WaiteCommentVolunteerVO();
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
		// "commentList" is written only when "list" is present; each comment requires every key.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		JSONObject jo_main = new JSONObject(json);
		map.put("result", getResult(jo_main.getJSONObject("result")));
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
		// A code of 0 stores null under "asVO". Otherwise a SceneSetVO is always stored, empty
		// when "asVO" is absent.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		JSONObject jo_main = new JSONObject(json);
		ResultVO resultVO = getResult(jo_main.getJSONObject("result"));
		map.put("result", resultVO);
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
		// Uses fastjson to bind "result" and "list" onto beans; any failure returns null silently.
		try {
			HashMap<Object, Object> map = new HashMap<Object, Object>();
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

	/**
	 * sysTags and myTags are always non-null.
	 */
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
			map.put("sysTags", sysTags);
			map.put("myTags", myTags);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every key is optional; click always starts false.
	 */
	private static TagVO getTagItem(JSONObject jo) throws JSONException {
		TagVO vo = new TagVO();
		vo.setId(jo.isNull("id") ? 0 : jo.getInt("id"));
		vo.setCounts(jo.isNull("counts") ? 0 : jo.getInt("counts"));
		vo.setMemberID(jo.isNull("memberID") ? null : jo.getString("memberID"));
		vo.setName(jo.isNull("name") ? null : jo.getString("name"));
		vo.setType(jo.isNull("type") ? 0 : jo.getInt("type"));
		vo.setClick(false);
		return vo;
	}


	/**
	 * Parsers that turn JSON responses into maps and value objects for activities,
	 * applications, skills, regions and records.
	 */

    /**
     * 最近照面活动列表
     *
     * @param reJsonStr
     * @return
     */
	public static HashMap<Object, Object> getRecentActsList(String reJsonStr) {
		// lists is null when "list" is absent, otherwise non-null.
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
			if (reJson.isNull("list")) {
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
			data.put("lists", lists);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * "list" is always non-null.
	 */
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

	/**
	 * totalPage defaults to 0 and "list" is always non-null.
	 */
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
	 * Every key is optional; demo defaults to a fixed placeholder string rather than null.
	 */
	private static ApplyVO getApplyItem(JSONObject object) throws JSONException {
		ApplyVO v = new ApplyVO();
		v.setActivityName(object.isNull("activityName") ? null : object
				.getString("activityName"));
		v.setActivityId(object.isNull("activityId") ? 0 : object
				.getInt("activityId"));
		v.setCreateTime(object.isNull("createTime") ? null : object
				.getString("createTime"));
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
		// Organization activities come first, then city activities, each tagged by setCurrentType.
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
		// Fills lookup lists into the object returned by Util.getApp(), each set right after it is
		// built. A failure part way leaves earlier lists replaced and later ones unchanged. The
		// result is returned whatever its code.
		try {
			JSONObject jsonObjecT = new JSONObject(reJsonStr);
			if (jsonObjecT.isNull("result")) {// 结果集解析失败
				return null;
			}
			JSONObject resultJson = jsonObjecT.getJSONObject("result");
			// 结果集
			ResultVO result = getResult(resultJson);
			LinkedList<SkillVO> list = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("cardType")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("cardType");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					list.add(skill);
				}
			}
			Util.getApp().setCardTypes(list);
			LinkedList<SkillVO> educstions = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("education")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("education");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					educstions.add(skill);
				}
			}
			Util.getApp().setEducations(educstions);
			LinkedList<SkillVO> nations = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("nation")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("nation");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					nations.add(skill);
				}
			}
			Util.getApp().setNations(nations);
			LinkedList<SkillVO> partys = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("party")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("party");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					partys.add(skill);
				}
			}
			Util.getApp().setPartys(partys);
			LinkedList<SkillVO> skills = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("skill")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("skill");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					skills.add(skill);
				}
			}
			Util.getApp().setSkills(skills);
			LinkedList<SkillVO> specialtys = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("specialty")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("specialty");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					specialtys.add(skill);
				}
			}
			Util.getApp().setSpecialtys(specialtys);
			LinkedList<SkillVO> userTypes = new LinkedList<SkillVO>();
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
			LinkedList<ProvinceModel> cityList = new LinkedList<ProvinceModel>();
			if (!jsonObjecT.isNull("cityList")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("cityList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ProvinceModel model = getProvinceItem(jsonObject);
					cityList.add(model);
				}
			}
			Util.getApp().setCityList(cityList);

			LinkedList<ProvinceModel> initCityList = new LinkedList<ProvinceModel>();
			// Parsing "cityList" again builds separate ProvinceModel objects, so changes made
			// through one list do not show in the others.
			if (!jsonObjecT.isNull("cityList")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("cityList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ProvinceModel model = getProvinceItem(jsonObject);
					initCityList.add(model);
				}
			}
			Util.getApp().setInitCityList(initCityList);

			LinkedList<ProvinceModel> nativePlaceCityList = new LinkedList<ProvinceModel>();
			if (!jsonObjecT.isNull("cityList")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("cityList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ProvinceModel model = getProvinceItem(jsonObject);
					nativePlaceCityList.add(model);
				}
			}
			Util.getApp().setNativePlaceCityList(
					Util.setNativePlace(nativePlaceCityList));

			LinkedList<SkillVO> groupCategorys = new LinkedList<SkillVO>();
			if (!jsonObjecT.isNull("groupCategory")) {
				JSONArray jsonArray = jsonObjecT.getJSONArray("groupCategory");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SkillVO skill = getSkillItem(jsonObject);
					groupCategorys.add(skill);
				}
			}
			Util.getApp().setGroupCategorys(groupCategorys);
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
		// "p" is the province name and "c" its city array.
		ProvinceModel model = new ProvinceModel();
		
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
		// "n" is the city name and "a" its district array.
		CityModel model = new CityModel();
		List<DistrictModel> districts = new LinkedList<DistrictModel>();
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
		// "s" is the district name.
		DistrictModel model = new DistrictModel();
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
		// code and name are optional.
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
		// Share fields are stored in an ActivityVO; id defaults to 0.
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

	/**
	 * Every value is optional; failures return null silently.
	 */
	public static HashMap<Object, Object> flash(String reJsonStr) {
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		try {
			JSONObject reJson = new JSONObject(reJsonStr);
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
		// Uses fastjson binding; "list" is empty when absent.
		try {
			HashMap<Object, Object> data = new HashMap<Object, Object>();
			com.alibaba.fastjson.JSONObject reJson = com.alibaba.fastjson.JSON
					.parseObject(jsonStr);
			data.put("result", com.alibaba.fastjson.JSON.toJavaObject(
					reJson.getJSONObject("result"), ResultVO.class));

			List<WeiVolVO> list = new LinkedList<WeiVolVO>();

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

	/**
	 * type is boxed, so an absent value stores null rather than 0.
	 */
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
		// Uses fastjson binding; failures return null silently.
		try {
			HashMap<Object, Object> data = new HashMap<Object, Object>();
			com.alibaba.fastjson.JSONObject reJson = com.alibaba.fastjson.JSON
					.parseObject(json);
			data.put("result", com.alibaba.fastjson.JSON.toJavaObject(
					reJson.getJSONObject("result"), ResultVO.class));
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
		// Uses fastjson binding; "list" comes from parseArray on the list text.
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
		// getIntValue returns 0 for absent counts.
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
