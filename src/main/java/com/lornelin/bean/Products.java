/*
 * Carries a simpler product record as strings plus raw image bytes, with a getter and setter for
 * each field and no conversion or checks. Price, discount and quantity are text here, unlike the
 * numeric fields of Product, so callers parse them before any arithmetic.
 */
package com.lornelin.bean;

public class Products {

	private String prodid;
	private String catid;
	private String vendid;
	private String prodmrp;
	private String proddiscount;
	private String prodPrice;
	/**
	 * The array is stored and returned by reference, so later changes to it by either side are
	 * visible through this bean.
	 */
	private byte[] imagebyte;
	private String prodname;
	private String imagepath;
	private String Quantity;
	private String prodamt;
	private String WishList;

	public String getWishList() {
		return WishList;
	}

	public void setWishList(String wishList) {
		WishList = wishList;
	}

	public String getQuantity() {
		return Quantity;
	}

	public void setQuantity(String quantity) {
		Quantity = quantity;
	}




	public String getProdamt() {
		return prodamt;
	}

	public void setProdamt(String prodamt) {
		this.prodamt = prodamt;
	}

	public String getProdid() {
		return prodid;
	}

	public void setProdid(String prodid) {
		this.prodid = prodid;
	}

	public String getVendid() {
		return vendid;
	}

	public void setVendid(String vendid) {
		this.vendid = vendid;
	}

	public byte[] getImagebyte() {
		return imagebyte;
	}

	public void setImagebyte(byte[] imagebyte) {
		this.imagebyte = imagebyte;
	}

	public String getProdPrice() {
		return prodPrice;
	}

	public void setProdPrice(String prodPrice) {
		this.prodPrice = prodPrice;
	}

	/**
	 * Accessor names differ from the field names: getCatId reads catid, just as getProdName reads
	 * prodname.
	 */
	public String getCatId() {
		return catid;
	}

	public void setCatId(String catid) {
		this.catid = catid;
	}

	public String getProdName() {
		return prodname;
	}

	public void setProdName(String prodname) {
		this.prodname = prodname;
	}

	public String getProdMRP() {
		return prodmrp;
	}

	public void setProdMRP(String prodmrp) {
		this.prodmrp = prodmrp;
	}

	public String getProdDiscount() {
		return proddiscount;
	}

	public void setProdDiscount(String proddiscount) {
		this.proddiscount = proddiscount;
	}

	/**
	 * The lowercase getimagepath and the setter setImagePath yield different JavaBeans property
	 * names, so reflection-based tools do not pair them; call these methods directly.
	 */
	public String getimagepath() {
		return imagepath;
	}

	public void setImagePath(String imagepath) {
		this.imagepath = imagepath;
	}

}
