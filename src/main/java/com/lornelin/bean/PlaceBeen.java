package com.lornelin.bean;

/**
 * A city or an area in the pickers. Only areas carry a pincode.
 */
public class PlaceBeen {
	private String placeId;
	private String placeName;
	private String pincode;

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getPincode() {
		return pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}
}
