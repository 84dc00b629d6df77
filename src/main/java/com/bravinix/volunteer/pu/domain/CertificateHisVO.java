/*
 * Bean for one certificate history entry with code, serial number, creation time and url as
 * strings.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape, and changing the fields
 * breaks reading older serialized data.
 */
public class CertificateHisVO implements Serializable {
	private String code;
	private String createTime;
	private String sn;
	private String url;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
