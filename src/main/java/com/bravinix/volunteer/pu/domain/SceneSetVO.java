/*
 * Holds a post tied to an activity: scene and activity ids, the author's member id and real name,
 * content, creation time, several image strings, an agree flag and name, a share url, a popShow
 * flag and a list of CommentVO items. All sixteen fields have both a getter and a setter, and none
 * of them is validated.
 */
package com.bravinix.volunteer.pu.domain;

import java.util.List;

public class SceneSetVO {
	private int activityId;
	private String actName;
	private String agreenName;
	private String content;
	private String createTime;
	private String headimg;
	/**
	 * imgm, imgs and successImgs are single Strings; this class does no splitting or parsing of
	 * them.
	 */
	private String imgm;
	private String imgs;
	/**
	 * isAgree is an int rather than a boolean, so any value can be stored.
	 */
	private int isAgree;
	/**
	 * setList stores the caller's list and getList returns the same object, so changes made
	 * through either side are shared. Null is accepted and returned as is.
	 */
	private List<CommentVO> list;
	private String memberId;
	/**
	 * popShow is a boolean whose getter is isPopShow, which follows the JavaBeans naming rule for
	 * booleans; it is false until set.
	 */
	private boolean popShow;
	private String realName;
	private int sceneId;
	private String shareUrl;
	private String successImgs;

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public String getAgreenName() {
		return agreenName;
	}

	public void setAgreenName(String agreenName) {
		this.agreenName = agreenName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getImgm() {
		return imgm;
	}

	public void setImgm(String imgm) {
		this.imgm = imgm;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public int getIsAgree() {
		return isAgree;
	}

	public void setIsAgree(int isAgree) {
		this.isAgree = isAgree;
	}

	public List<CommentVO> getList() {
		return list;
	}

	public void setList(List<CommentVO> list) {
		this.list = list;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public boolean isPopShow() {
		return popShow;
	}

	public void setPopShow(boolean popShow) {
		this.popShow = popShow;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getSuccessImgs() {
		return successImgs;
	}

	public void setSuccessImgs(String successImgs) {
		this.successImgs = successImgs;
	}

}
