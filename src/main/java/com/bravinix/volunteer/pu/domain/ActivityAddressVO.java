/*
 * Serializable bean for an activity address: id, name, address text and an int signUnlimited
 * value.
 */
package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

public class ActivityAddressVO implements Serializable {
	/**
	 * Java serialization checks this fixed version id when it reads an instance back.
	 */
	private static final long serialVersionUID = 1L;
	private String address;
	private int id;
	private String name;
	/**
	 * Stored as a raw int; nothing here limits its values, and it reads 0 when unset.
	 */
	private int signUnlimited;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSignUnlimited() {
		return signUnlimited;
	}

	public void setSignUnlimited(int signUnlimited) {
		this.signUnlimited = signUnlimited;
	}

}
