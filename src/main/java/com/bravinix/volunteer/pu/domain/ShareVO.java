/*
 * Holds a share type name together with the names of the image and text used for it, all fixed by
 * the constructor.
 */
package com.bravinix.volunteer.pu.domain;

public class ShareVO {
	private String shareImgName;
	private String shareTextName;
	private String typeName;

	/**
	 * The arguments come in the order type, image, text, which is not the order of the fields
	 * above.
	 */
	public ShareVO(String typeName, String shareImgName, String shareTextName) {
		this.typeName = typeName;
		this.shareImgName = shareImgName;
		this.shareTextName = shareTextName;
	}

	public String getShareImgName() {
		return shareImgName;
	}

	public String getShareTextName() {
		return shareTextName;
	}

	public String getTypeName() {
		return typeName;
	}

}
