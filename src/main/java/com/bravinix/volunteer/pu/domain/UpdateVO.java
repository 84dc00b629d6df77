/*
 * Holds update information: an integer version code, a version name and a description. The version
 * name can be set but has no getter here.
 */
package com.bravinix.volunteer.pu.domain;

public class UpdateVO {
	private String desc;
	private int versionCode;
	private String versionName;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

}
