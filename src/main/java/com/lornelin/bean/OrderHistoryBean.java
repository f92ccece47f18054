/*
 * Holds an order date string and a selection flag that starts false.
 */
package com.lornelin.bean;

public class OrderHistoryBean {
	
	private String orderdate;
	public boolean box=false;

	public String getOrderdate() {
		return orderdate;
	}

	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}

	public boolean isBox() {
		return box;
	}

	public void setBox(boolean box) {
		this.box = box;
	}
}
