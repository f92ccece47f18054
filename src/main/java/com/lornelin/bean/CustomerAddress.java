/*
 * Holds one saved customer address: address id, name, two address lines, state and city ids, pin
 * code and phone, all as strings.
 */
package com.lornelin.bean;

public class CustomerAddress {
	private String custAddrId;
	private String custName;
	private String address1;
	private String address2;
	private String stateId;
	private String cityId;
	private String pinCode;
	private String phone;

	/**
	 * The accessors use lower-case names such as getcustAddrId, so callers must match these exact
	 * spellings.
	 */
	public String getcustAddrId() {
		return custAddrId;
	}

	public void setcustAddrId(String custaddrId) {
		this.custAddrId = custaddrId;
	}

	public String getcustName() {
		return custName;
	}

	public void setcustName(String cusname) {
		this.custName = cusname;
	}

	public String getaddress1() {
		return address1;
	}

	public void setaddress1(String addre1) {
		this.address1 = addre1;
	}

	public String getaddress2() {
		return address2;
	}

	public void setaddress2(String addre2) {
		this.address2 = addre2;
	}

	public String getcityId() {
		return cityId;
	}

	public void setcityId(String city) {
		this.cityId = city;
	}

	public String getstateId() {
		return stateId;
	}

	public void setstateId(String state) {
		this.stateId = state;
	}

	/**
	 * Pin code and phone are Strings, so leading zeros and formatting characters are kept as
	 * given.
	 */
	public String getpinCode() {
		return pinCode;
	}

	public void setpinCode(String pin) {
		this.pinCode = pin;
	}

	public String getphone() {
		return phone;
	}

	public void setphone(String pho) {
		this.phone = pho;
	}

}
