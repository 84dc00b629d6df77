/*
 * Immutable pair of a name and an int image id, both fixed by the only constructor and exposed
 * through getters.
 */
package com.bravinix.volunteer.pu.domain;

public class ProjectTypeVO {
	private int imgId;
	private String name;

	public ProjectTypeVO(String name, int imgId) {
		this.name = name;
		this.imgId = imgId;
	}

	public int getImgId() {
		return imgId;
	}

	public String getName() {
		return name;
	}

}
