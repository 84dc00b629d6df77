/*
 * Holds one system message: title, content, creation time as text, and integer id, object id,
 * on/off, status and type values. The object id and the type can be set but are not read back
 * here.
 */
package com.bravinix.volunteer.pu.domain;

public class SystemInfoVO {
	private String content;
	/**
	 * Stored as text exactly as given; no date parsing happens here.
	 */
	private String createTime;
	private int id;
	private int objID;
	/**
	 * A plain int; this class checks no range, and a fresh object starts at 0.
	 */
	private int onOrOff;
	private int status;
	private String title;
	private int type;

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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setObjID(int objID) {
		this.objID = objID;
	}

	public int getOnOrOff() {
		return onOrOff;
	}

	public void setOnOrOff(int onOrOff) {
		this.onOrOff = onOrOff;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

}
