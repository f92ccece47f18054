/*
 * Holds a vendor's name and id.
 */
package com.lornelin.bean;

public class Favourite {

	String vendname;
	String venid;
	
	public String getVendname() {
		return vendname;
	}
	public void setVendname(String vendname) {
		this.vendname = vendname;
	}
	public String getVenid() {
		return venid;
	}
	public void setVenid(String venid) {
		this.venid = venid;
	}
	
	/**
	 * Returns vendname, so anything that prints this object shows the vendor name, or null if it
	 * was never set.
	 */
	@Override
	public String toString() {
	    return this.vendname;
	}
}
