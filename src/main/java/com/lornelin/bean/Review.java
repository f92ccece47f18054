/*
 * Holds a rating record with customer, vendor, product, brand and order-detail ids plus ftitle and
 * fdesc text, as a plain bean with no validation.
 */
package com.lornelin.bean;

public class Review {

	/**
	 * These fields have package access, so code in com.lornelin.bean can set them without the
	 * setters. Rating is text, while statusId is an int that defaults to 0.
	 */
	String CustId,VendId,ProdId,BrandId,ftitle,fdesc,OrderDtlId,Rating;
	int statusId;

	public String getOrderDtlId() {
		return OrderDtlId;
	}

	public void setOrderDtlId(String orderDtlId) {
		OrderDtlId = orderDtlId;
	}

	public String getBrandId() {
		return BrandId;
	}

	public void setBrandId(String brandId) {
		BrandId = brandId;
	}

	public String getProdId() {
		return ProdId;
	}

	/**
	 * Returns the value it has just stored, so the call can be used inside an expression.
	 */
	public String setProdId(String prodId) {
		ProdId = prodId;
		return ProdId;
	}

	public String getCustId() {
		return CustId;
	}

	public void setCustId(String custId) {
		CustId = custId;
	}

	public String getVendId() {
		return VendId;
	}

	public void setVendId(String vendId) {
		VendId = vendId;
	}

	public String getFtitle() {
		return ftitle;
	}

	public void setFtitle(String ftitle) {
		this.ftitle = ftitle;
	}

	public String getFdesc() {
		return fdesc;
	}

	public void setFdesc(String fdesc) {
		this.fdesc = fdesc;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public String getRating() {
		return Rating;
	}

	public void setRating(String rating) {
		Rating = rating;
	}
}
