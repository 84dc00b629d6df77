/*
 * Holds an evaluation of an organization: free comment text, a demo string, creation time, org
 * name, real name, an id and several int counters. Only createTime, demo and realName have
 * getters; the counters and ids are write-only in this class.
 */
package com.bravinix.volunteer.pu.domain;

public class OrgCommentVO {
	/**
	 * The plural-named ints (accuracys, agreens, comments, continues, satisfactions, specialtys)
	 * are plain counters with no range check, and each is 0 until set.
	 */
	private int accuracys;
	private int agreens;
	private String comment;
	/**
	 * The int comments is separate from the String comment above; setting one never touches the
	 * other.
	 */
	private int comments;
	private int continues;
	private String createTime;
	private String demo;
	private int mocId;
	private String orgName;
	private String realName;
	private int satisfactions;
	private int specialtys;

	public void setAccuracys(int accuracys) {
		this.accuracys = accuracys;
	}

	public void setAgreens(int agreens) {
		this.agreens = agreens;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public void setContinues(int continues) {
		this.continues = continues;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDemo() {
		return demo;
	}

	public void setDemo(String demo) {
		this.demo = demo;
	}

	public void setMocId(int mocId) {
		this.mocId = mocId;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setSatisfactions(int satisfactions) {
		this.satisfactions = satisfactions;
	}

	public void setSpecialtys(int specialtys) {
		this.specialtys = specialtys;
	}

}
