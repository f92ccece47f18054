package com.lornelin.bean;

/**
 * One product line of a reorder. Serialised with Gson, so the field names are the JSON keys.
 */
public class ReorderSubmitProductsModel {
	private String CustId;
	private String VendId;
	private String ProdId;
	private String Quantity;

	public void setCustid(String custid) {
		CustId = custid;
	}

	public void setVendorid(String vendorid) {
		VendId = vendorid;
	}

	public void setProdid(String prodid) {
		ProdId = prodid;
	}

	public void setQuantity(String quantity) {
		Quantity = quantity;
	}
}
