package com.lornelin.bean;

/**
 * A customer address: sent with Gson to insert a delivery ("S") or billing ("B") address, so the
 * field names are the JSON keys, and also used to hold an address row for display. Null fields
 * (the display-only names, when inserting) are left out of the JSON.
 */
public class InsertCustomerAddress {
	private String CustId;
	private String Addrtype;
	private String Custfname;
	private String Custlname;
	private String Phone;
	private String Address1;
	private String Address2;
	private String AreaId;
	private String CityId;
	private String StateId;
	private String PinCode;
	private String Latitude;
	private String Longitude;
	private String AreaName;
	private String CityName;
	private String StateName;

	public void setCustid(String custid) {
		CustId = custid;
	}

	public void setAddrtype(String addrtype) {
		Addrtype = addrtype;
	}

	public String getCustfname() {
		return Custfname;
	}

	public void setCustfname(String custfname) {
		Custfname = custfname;
	}

	public void setCustlname(String custlname) {
		Custlname = custlname;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getAddress1() {
		return Address1;
	}

	public void setAddress1(String address1) {
		Address1 = address1;
	}

	public void setAddress2(String address2) {
		Address2 = address2;
	}

	public String getAreaid() {
		return AreaId;
	}

	public void setAreaid(String areaid) {
		AreaId = areaid;
	}

	public void setCityid(String cityid) {
		CityId = cityid;
	}

	public void setStateId(String stateId) {
		StateId = stateId;
	}

	public String getPinCode() {
		return PinCode;
	}

	public void setPinCode(String pinCode) {
		PinCode = pinCode;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getStateName() {
		return StateName;
	}

	public void setStateName(String stateName) {
		StateName = stateName;
	}
}
