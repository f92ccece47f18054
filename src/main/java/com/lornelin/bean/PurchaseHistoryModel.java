/*
 * Groups the orders of one vendor under that vendor's id and name. The getter returns the stored
 * list itself, so changes made through it show in this model.
 */
package com.lornelin.bean;

import java.util.ArrayList;

/**
 * A vendor in the purchase history, with the orders placed with it.
 */
public class PurchaseHistoryModel {
	private String VendorId;
	private String VendorName;
	private ArrayList<OrdersModel> odersModel;

	public String getVendorId() {
		return VendorId;
	}

	public void setVendorId(String vendorId) {
		VendorId = vendorId;
	}

	public String getVendorName() {
		return VendorName;
	}

	public void setVendorName(String vendorName) {
		VendorName = vendorName;
	}

	public ArrayList<OrdersModel> getOdersModel() {
		return odersModel;
	}

	public void setOdersModel(ArrayList<OrdersModel> odersModel) {
		this.odersModel = odersModel;
	}
}
