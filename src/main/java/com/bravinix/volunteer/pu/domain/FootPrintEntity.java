/*
 * Binds a title string to a FootPrint at construction. With no setters and no no-argument
 * constructor, both values stay as given for the object's life.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class FootPrintEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mTitle;
	private FootPrint mContent;

	public FootPrintEntity(String mTitle, FootPrint mContent) {
		super();
		this.mTitle = mTitle;
		this.mContent = mContent;
	}

	public String getmTitle() {
		return mTitle;
	}

	public FootPrint getmContent() {
		return mContent;
	}
}
