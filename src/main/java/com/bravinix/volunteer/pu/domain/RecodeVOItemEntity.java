/*
 * Wraps a title and a RecodeVO as one list item, both fixed by the constructor. Unlike the other
 * item classes, it is not Serializable.
 */
package com.bravinix.volunteer.pu.domain;

/***
 * 活动经历Item
 */
public class RecodeVOItemEntity {

	private String mTitle;

	private RecodeVO mContent;

	public RecodeVOItemEntity(String title, RecodeVO content) {
		mTitle = title;
		mContent = content;

	}

	public String getTitle() {
		return mTitle;
	}

	public RecodeVO getContent() {
		return mContent;
	}

}
