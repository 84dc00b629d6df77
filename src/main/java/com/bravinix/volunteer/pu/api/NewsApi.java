/*
 * Copies fields of a domain object into query-string parameters and posts them through
 * ApiHttpClient. There are three kinds of request: publishing an activity, an activity scene note,
 * and a small request. Each method returns as soon as the request is handed off, and the reply or
 * failure arrives later in the given OperationRequestCallBack.
 */
package com.bravinix.volunteer.pu.api;

import com.lidroid.xutils.http.RequestParams;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.domain.WeiVolVO;
import com.bravinix.volunteer.pu.util.CustomRequestParams;

public class NewsApi {
	
	/**
	 * 提交活动
	 * @param activityVO 活动信息
	 * @param callback 请求回调
	 */
	public static void publicActivity(ActivityVO activityVO, OperationRequestCallBack callback) throws NullPointerException {
		CustomRequestParams params = new CustomRequestParams();
		params.addQueryStringParameter("id", "0");//活动id：若为插入活动，则值为0。
		params.addQueryStringParameter("name", activityVO.getName());
		params.addQueryStringParameter("startDay", activityVO.getStartDay());
		params.addQueryStringParameter("startHour", activityVO.getStartHour());
		params.addQueryStringParameter("startMinute", activityVO.getStartMinute());
		params.addQueryStringParameter("endDay", activityVO.getEndDay());
		params.addQueryStringParameter("endHour", activityVO.getEndHour());
		params.addQueryStringParameter("endMinute", activityVO.getEndMinute());
		params.addQueryStringParameter("demo", activityVO.getDemo());//活动详情描述
		// getCreateUser() must be non-null, or the declared NullPointerException is thrown before
		// any request is sent.
		params.addQueryStringParameter("memberId", activityVO.getCreateUser().getMemberID());//发布活动的用户ID
		// Numeric fields go through String.valueOf, so they travel as decimal text like the other
		// values.
		params.addQueryStringParameter("orgId", String.valueOf(activityVO.getOrgId()));//发布这个活动的组织
		params.addQueryStringParameter("needs", String.valueOf(activityVO.getNeeds()));//招募需求
		params.addQueryStringParameter("needCheck", String.valueOf(activityVO.getNeedCheck()));//是否需要审核
		params.addQueryStringParameter("img", activityVO.getSuccessImgs());//活动图片
		params.addQueryStringParameter("activityServiceObjId", activityVO.getActivityServiceObjId()+"");//服务对象
		params.addQueryStringParameter("projectId", String.valueOf(activityVO.getProjectId()));//项目ID
		params.addQueryStringParameter("applyStopDate", activityVO.getApplyStopDate());
		params.addQueryStringParameter("tag", activityVO.getTags());//标签
		params.addQueryStringParameter("selfOrgMember", String.valueOf(activityVO.getSelfOrgMember()));
		params.addQueryStringParameter("linkman", activityVO.getLinkman());//联系人
		params.addQueryStringParameter("connectWay", activityVO.getConnectWay());//联系方式
		ApiHttpClient.post("https://www.volunteer-service.example/services/v1/pub-activity.action", params, callback);
	}
	
	/**
	 * Unlike the other two methods, this one builds a plain RequestParams and posts to a path
	 * without the v1 segment.
	 */
	public static void publicNote(SceneSetVO activityScene, OperationRequestCallBack callback) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("activityID", String.valueOf(activityScene.getActivityId()));
		params.addQueryStringParameter("memberId", activityScene.getMemberId());
		params.addQueryStringParameter("content", activityScene.getContent());
		params.addQueryStringParameter("img", activityScene.getSuccessImgs());
		ApiHttpClient.post("https://www.volunteer-service.example/services/pub-activity-scene.action", params, callback);
	}
	
	public static void publicWeivol(WeiVolVO wv, OperationRequestCallBack callback) {
		CustomRequestParams params = new CustomRequestParams();
		// All five values are read straight from the WeiVolVO, and no id or creation time is sent.
		params.addQueryStringParameter("imgs", wv.getSuccessImgs());
		params.addQueryStringParameter("memberId", wv.getMemberId());
		params.addQueryStringParameter("content", wv.getContent());
		params.addQueryStringParameter("phone", wv.getPhone());
		params.addQueryStringParameter("address", wv.getAddress());
		ApiHttpClient.post("https://www.volunteer-service.example/services/v1/pub-small-require.action", params, callback);
	}
	
}
