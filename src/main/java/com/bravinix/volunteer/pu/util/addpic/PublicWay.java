package com.bravinix.volunteer.pu.util.addpic;

/**
 * 选图的公共设置
 */
public class PublicWay {

	/**
	 * 最多可选图片张数
	 */
	public static int num = 9;
}
