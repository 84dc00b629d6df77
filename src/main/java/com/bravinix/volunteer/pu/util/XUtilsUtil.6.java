package com.bravinix.volunteer.pu.util;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.CompanyVO;
import com.bravinix.volunteer.pu.domain.DonateVO;
import com.bravinix.volunteer.pu.domain.JobVO;
import com.bravinix.volunteer.pu.domain.LoveVolunteerVO;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.domain.ProjectVO;
import com.bravinix.volunteer.pu.domain.RankInfo;
import com.bravinix.volunteer.pu.domain.RankVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SaleActivityVO;
import com.bravinix.volunteer.pu.domain.ServiceBaseVO;
import com.bravinix.volunteer.pu.domain.VolunteerStarVO;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XUtilsUtil {


	
	/**
	 * 找到我们
	 * @throws JSONException 
	 */
	public static HashMap<Object, Object> getFindInfo(String json) throws JSONException {
		HashMap<Object, Object>  map = new HashMap<Object, Object>();
		// Nothing in this method is caught: a null json throws NullPointerException and malformed
		// JSON throws JSONException to the caller, unlike the sibling parsers that return null.
		JSONObject jsonObj = new JSONObject(json.toString());
		///处理result
		ResultVO result = getResult(json);
		map.put("result", result);
		// On any code other than 1 the map holds only "result"; callers must check the code before
		// reading other keys.
		if(result.getCode()==1){
			// "newWelfare" defaults to 0 when absent or JSON null.
			map.put("newWelfare",jsonObj.isNull("newWelfare")?0:jsonObj.getInt("newWelfare"));
			///处理成员
			List<VolunteerStarVO> list = new LinkedList<VolunteerStarVO>();
			if(!jsonObj.isNull("members")){
				JSONArray memberArray = jsonObj.getJSONArray("members");
				for(int i=0;i<memberArray.length();i++){
					list.add(getVolunteerStarVO(memberArray.getJSONObject(i)));
				}
				// "listStar" and "listOrg" are always put when the code is 1, as an empty list
				// when the array is absent or JSON null.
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
		HashMap<Object, Object>  map = new HashMap<Object, Object>();
		try {
				JSONObject jsonObj = new JSONObject(json);
				if(!jsonObj.isNull("result")){
					map.put("result", getResult(jsonObj.getJSONObject("result")));
				}else{ 
					return null;
				}
				if(!jsonObj.isNull("page")){
					// Unlike getLoveVolunteer, there is no default here. A "page" without
					// "totalPage" throws, and the whole call yields null.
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
	 * Absent or null fields default to 0 for ints and null for strings. Any JSONException
	 * propagates to getServiceBase, which returns null for the whole list.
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
				// "totalPage" is always put, defaulting to 0 when "page" or its "totalPage" is
				// absent, and "lists" is always an empty or filled list.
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
	 * The returned object always carries a CompanyVO. It is empty when "company" is absent, never
	 * null.
	 */
	private static LoveVolunteerVO getLoveVolunteerVO(JSONObject jsonObj) throws JSONException {
		LoveVolunteerVO loveVolunteerVO = new LoveVolunteerVO();
		CompanyVO companyVO = new CompanyVO();
		if(!jsonObj.isNull("company")){
			// Every field inside "company" is read without a null check. One missing field throws,
			// and getLoveVolunteer then returns null for the whole page.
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
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		try {
			JSONObject jsonObj;
			jsonObj = new JSONObject(json.toString());
			// "result" is required here. If it is absent, getJSONObject throws and the method
			// returns null, with no stack trace printed.
			ResultVO result = getResult(jsonObj.getJSONObject("result"));
			List<DonateVO> donateList = new LinkedList<DonateVO>();
			if(!jsonObj.isNull("donates")){
				JSONArray donateArray = jsonObj.getJSONArray("donates");
				for (int i = 0; i < donateArray.length();i++) {
					// getDonate returns null on a bad entry, so donateList can hold null elements.
					donateList.add(getDonate(donateArray.getJSONObject(i)));
				}
			}
			SaleActivityVO saleActivity = null;
			if(!jsonObj.isNull("saleActivity")){
				saleActivity = getSaleActivity(jsonObj.getJSONObject("saleActivity"));
			}
			data.put("result", result);
			data.put("donateList", donateList);
			// "saleActivity" is stored as null when the response lacks it, so the key is always
			// present.
			data.put("saleActivity", saleActivity);
			// "times" defaults to 0 when absent or JSON null.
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
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		try {
			JSONObject jsonObj;
			jsonObj = new JSONObject(json.toString());
			ResultVO result = getResult(jsonObj.getJSONObject("result"));
			data.put("result", result);
			// Without "page" the map holds only "result", with no "totalPage", "list" or "saList"
			// keys.
			if(jsonObj.isNull("page")) return data;
			// "totalPage" is required once "page" exists; if it is missing the exception makes the
			// method return null.
			int totalPage = jsonObj.getJSONObject("page").getInt("totalPage");
			List<ProjectVO> projectList = new LinkedList<ProjectVO>();
			// "saProjects" entries are appended before "projects", so the combined list keeps that
			// order. For example, 2 saProjects and 3 projects give indices 0–1 from the first
			// array and 2–4 from the second.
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
		HashMap<Object, Object>  map = new HashMap<Object, Object>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			if(!jsonObj.isNull("result")){
				map.put("result", getResult(jsonObj.getJSONObject("result")));
			}else{
				return null;
			}
			
			// Members, then orgs, then cities are appended to one list. Entries are told apart
			// only by currentType, and each group restarts its own rank count.
			List<RankInfo> rankInfoList = new LinkedList<RankInfo>();
			//得到成员信息
			if(!jsonObj.isNull("members")){
				JSONArray memArray= jsonObj.getJSONArray("members");
				int memNum = 0;
				for(int i=0;i<memArray.length();i++){
					JSONObject memObj = memArray.getJSONObject(i);
					// The rank is the 1-based position in the server array, so the array is taken
					// as already sorted. The third member gets rank 3, and the first org after it
					// gets rank 1 again.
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
		RankInfo rkInfo = new RankInfo();
		// This label string is what distinguishes member entries in the merged list. Changing it
		// affects anything that matches on currentType.
		rkInfo.setCurrentType("志愿者排名");
		RankVO rkVo = new RankVO();
		// Only member fields of RankVO are set here. Org and city fields stay at their defaults.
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
		RankInfo rkInfo = new RankInfo();
		// This label distinguishes org entries in the merged rank list.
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
		RankInfo rkInfo = new RankInfo();
		// This label distinguishes city entries in the merged rank list.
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
			// "activities" and "jobs" are always put, as empty lists when the arrays are absent.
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
			// The key is spelled "ServiceBaseVO" and holds null when "baseAddress" is absent.
			map.put("ServiceBaseVO", baseAddressVo);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}

	/**
	 * Absent or null fields default to 0 for ints and null for strings. A present value of the
	 * wrong type throws to getServiceBaseDetailInfo, which then returns null.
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
	
}
