/*
 * Plain data holder for one album: its name, its images and a count.
 */
package com.bravinix.volunteer.pu.util.addpic;

import java.util.List;

/**
 * 一个相册（媒体库里的一个文件夹）：名字和其中的图片
 */
public class ImageBucket {

	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
