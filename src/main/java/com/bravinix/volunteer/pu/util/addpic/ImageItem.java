/*
 * Serializable pair of a media-store id and a local path for one selectable image, so it can be
 * put into an Intent or Bundle.
 */
package com.bravinix.volunteer.pu.util.addpic;

import java.io.Serializable;

/**
 * 一张可选的图片：媒体库id和本地路径
 */
public class ImageItem implements Serializable {

	private String imageId;
	private String imagePath;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
