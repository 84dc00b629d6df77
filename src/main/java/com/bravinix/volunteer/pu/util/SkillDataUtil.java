/*
 * Holds int ids and title strings for member-info fields, posts a skill request through
 * MyHttpUtils, and derives an AreaLevelVO from the region chosen in SPUtils. getSkill answers
 * through SkillInterface.callBack on each success and failure path. It passes the parsed ResultVO
 * when XUtilsUtil.getSkills returns one; otherwise it passes a ResultVO with code 0 and a message,
 * both for a null parse and for a network failure.
 */
package com.bravinix.volunteer.pu.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.domain.AreaLevelVO;
import com.bravinix.volunteer.pu.domain.ResultVO;

public class SkillDataUtil {
	/**
	 * The int constants below pair by name with the *_TITLE strings; GROUPCODE has no matching
	 * title.
	 */
	public static final String TITLE = "title";
	public static final String TYPE = "type";

	/* 用户信息id */
	public static final int CARDTYPE = 710;
	public static final int EDU = 604;
	public static final int DISTRICT = 607;
	public static final int GROUPCODE = 714;
	public static final int GROUPCATEGORY = 713;
	public static final int RESIDENCE = 712;
	public static final int SKILL = 711;
	public static final int IDENTITY = 600;
	public static final int LOCATION = 601;
	public static final int NATIVEPLACE = 602;
	public static final int NATION = 603;
	public static final int POLITICS = 605;
	public static final int SPECIALTY = 606;
	public static final int STAR = 608;
	public static final int SEX = 609;

	/* 用户信息名字 */
	public static final String CARDTYPE_TITLE = "证件类型";
	public static final String EDU_TITLE = "学历";
	public static final String DISTRICT_TITLE = "服务区域";
	public static final String GROUPCATEGORY_TITLE = "团体类型";
	public static final String RESIDENCE_TITLE = "现居住地";
	public static final String SKILL_TITLE = "服务技能";
	public static final String IDENTITY_TITLE = "身份";
	public static final String LOCATION_TITLE = "户籍所在地";
	public static final String NATIVEPLACE_TITLE = "籍贯";
	public static final String NATION_TITLE = "民族";
	public static final String POLITICS_TITLE = "政治面貌";
	public static final String SPECIALTY_TITLE = "服务领域";
	public static final String STAR_TITLE = "志愿者等级";
	public static final String SEX_TITLE = "性别";

	public static void getSkill(final SkillInterface skillInterface) {
		RequestParams params = new RequestParams();
		// MyHttpUtils applies its user agent, timeout and cache settings; the request carries
		// empty params.
		HttpUtils httpUtils = new MyHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://www.service-host.example/services/skill.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out
								.println("=============skill==SUCCESS========"
										+ getRequestUrl() + "?host=volunteer");
						ResultVO skill = XUtilsUtil.getSkills(responseInfo.result);
						// Both branches forward the same object whatever its code, so callers must
						// check getCode() themselves.
						if (skill != null) {
							int code = skill.getCode();
							if (code == 1) {
								skillInterface.callBack(skill);
							} else {
								skillInterface.callBack(skill);
							}
						} else {
							// A null parse result becomes a code-0 ResultVO.
							skillInterface.callBack(new ResultVO(0,
									"数据获取失败,请稍后再试..."));
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out
								.println("=============skill==ERROR========"
										+ getRequestUrl() + "?host=volunteer");
						// Network failures also use code 0, so callers can tell them from parse
						// failures only by the message.
						skillInterface.callBack(new ResultVO(0, "网络异常,请检查网络..."));
					}
				});
	}

	public interface SkillInterface {
		void callBack(ResultVO skill);
	}


	/**
	 * getChooseArea(null) gives the whole stored string, or "全国" when unset. Examples: no "-" such
	 * as "X" gives (1,"X"); "A市-B" gives (3,"B"); "A-B" gives (2,"B"); "A-B-C" gives (3,"C").
	 */
	public static AreaLevelVO getAreaLevel() {
		String chooseArea = SPUtils.getChooseArea(null);
		if (StringUtils2.isEmpty(chooseArea)) {
			return new AreaLevelVO(1, "全国");
		}
		if (chooseArea.contains("-")) {
			String[] split = chooseArea.split("-");
			if (split.length == 2) {
				// Only the first part is checked for "市"; it decides between levels 3 and 2 for
				// two-part regions.
				if (split[0].contains("市")) {
					return new AreaLevelVO(3, split[1]);
				} else {
					return new AreaLevelVO(2, split[1]);
				}
			} else {
				return new AreaLevelVO(3, split[2]);
			}
		} else {
			return new AreaLevelVO(1, chooseArea);
		}
	}
}
