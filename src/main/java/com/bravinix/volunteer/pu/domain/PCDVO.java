/*
 * Describes a place by name, address, province, city, district and an optional Baidu map LatLng,
 * and can be passed between Android components as a Parcelable. writeToParcel and the private
 * Parcel constructor must handle the fields in the same order, because a Parcel is read back in
 * sequence with no field names. The static CREATOR is what Android uses to rebuild single
 * instances and arrays.
 */
package com.bravinix.volunteer.pu.domain;

import android.os.Parcel;
import android.os.Parcelable;
import com.baidu.mapapi.model.LatLng;

public class PCDVO implements Parcelable {
	private String address;
	private String city;
	private String district;
	private LatLng latLng;
	private String name;
	private String province;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public PCDVO() {
	}

	/**
	 * Reads the five strings in exactly the order writeToParcel wrote them, then reads a presence
	 * flag for the coordinate.
	 */
	private PCDVO(Parcel in) {
		name = in.readString();
		address = in.readString();
		province = in.readString();
		city = in.readString();
		district = in.readString();
		// A flag of 1 means two doubles follow, latitude then longitude. Any other value leaves
		// latLng null and reads nothing more.
		if (in.readInt() == 1) {
			latLng = new LatLng(in.readDouble(), in.readDouble());
		}
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(address);
		out.writeString(province);
		out.writeString(city);
		out.writeString(district);
		// Writes 0 when there is no coordinate so the reader does not consume two doubles. For
		// example, a place without latLng ends after the district string and a single int 0.
		out.writeInt(latLng == null ? 0 : 1);
		if (latLng != null) {
			out.writeDouble(latLng.latitude);
			out.writeDouble(latLng.longitude);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PCDVO> CREATOR = new Creator<PCDVO>() {
		@Override
		public PCDVO createFromParcel(Parcel in) {
			return new PCDVO(in);
		}

		@Override
		public PCDVO[] newArray(int size) {
			return new PCDVO[size];
		}
	};
}
