/*
 * Pairs a display title with an ApplyVO and an int status to form one row of a member list. Title
 * and content are fixed by the constructor; only status can change afterwards.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

/***
 * 团体成员列表Item
 */
public class OrgMemberListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mTitle;

	private ApplyVO mContent;

	private int status;

	public OrgMemberListEntity(String title, ApplyVO content,
			int status) {
		mTitle = title;
		mContent = content;
		this.status = status;
	}

	public String getmTitle() {
		return mTitle;
	}

	public ApplyVO getmContent() {
		return mContent;
	}
	
	/**
	 * 获取列表数据类型
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
