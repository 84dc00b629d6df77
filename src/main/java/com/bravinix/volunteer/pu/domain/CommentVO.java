/*
 * Serializable bean for one comment: text, time, author name and avatar, ids, a scene id and url,
 * a reply value and a toName string.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class CommentVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actName;
	/**
	 * commentId and id are separate ints, and only id has a getter.
	 */
	private int commentId;
	private String content;
	private String createTime;
	private String headUrl;
	private int id;
	/**
	 * isReplay is an int, not a boolean; any value is stored, and an unset instance reads 0.
	 */
	private int isReplay;
	/**
	 * memberId is text while the other ids are ints, so it is compared with equals.
	 */
	private String memberId;
	private String realName;
	private int sceneId;
	private String sceneUrl;
	/**
	 * Null when never set; a caller that displays it has to allow for that.
	 */
	private String toName;

	public void setActName(String actName) {
		this.actName = actName;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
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

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsReplay() {
		return isReplay;
	}

	public void setIsReplay(int isReplay) {
		this.isReplay = isReplay;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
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

	public String getSceneUrl() {
		return sceneUrl;
	}

	public void setSceneUrl(String sceneUrl) {
		this.sceneUrl = sceneUrl;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

}
