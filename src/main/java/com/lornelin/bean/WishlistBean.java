package com.lornelin.bean;

/**
 * A product to add to or remove from a customer's wishlist. Serialised with Gson, so the field
 * names are the JSON keys; the boolean is always written.
 */
public class WishlistBean {
	private String CustId;
	private String ProdId;
	private boolean Wishlisted;

	public void setCustId(String custId) {
		CustId = custId;
	}

	public void setProdId(String prodId) {
		ProdId = prodId;
	}

	public boolean isWishlisted() {
		return Wishlisted;
	}

	public void setWishlisted(boolean wishlisted) {
		Wishlisted = wishlisted;
	}
}
