/*
 * Plain holder for one wishlist product variant, filled through its setters and read through its
 * getters. No method derives or checks a value. Prices are doubles and quantities are ints, so
 * unset ones read as 0.0 and 0; unset booleans read as false and unset strings as null.
 */
package com.lornelin.bean;

/**
 * A product in the wishlist, with its variant's prices and quantities. SP stays 0.0 when the server
 * sends no sale price. Quantity is the cart quantity and Action the last cart action ("add"/"sub").
 */
public class WishListProductsModel {
	private String ProdId;
	private String ProdName;
	private String BrandId;
	private String BrandName;
	private String Brandprodname;
	private String CatId;
	private String ImagePath;
	private String ProdDesc;
	private String ImageValue;
	private int MastCtlgProdId;
	private String ID;
	private String UOMId;
	private String UOMName;
	private String VarCode;
	private String Variant;
	/**
	 * Both prices default to 0.0, the value SP keeps when no sale price is set.
	 */
	private double MRP;
	private double SP;
	private String VarId;
	/**
	 * Neither quantity setter checks its value, so nothing here holds Quantity to AvailQuantity or
	 * above zero.
	 */
	private int Quantity;
	private int AvailQuantity;
	private boolean Selected;
	private boolean Qty;
	private boolean Available;
	private String VendId;
	private String VendName;
	private String Action;

	public String getProdId() {
		return ProdId;
	}

	public void setProdId(String prodId) {
		ProdId = prodId;
	}

	public String getProdName() {
		return ProdName;
	}

	public void setProdName(String prodName) {
		ProdName = prodName;
	}

	public String getBrandId() {
		return BrandId;
	}

	public void setBrandId(String brandId) {
		BrandId = brandId;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public void setBrandprodname(String brandprodname) {
		Brandprodname = brandprodname;
	}

	public void setCatId(String catId) {
		CatId = catId;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public void setProdDesc(String prodDesc) {
		ProdDesc = prodDesc;
	}

	public void setImageValue(String imageValue) {
		ImageValue = imageValue;
	}

	public int getMastCtlgProdId() {
		return MastCtlgProdId;
	}

	public void setMastCtlgProdId(int mastCtlgProdId) {
		MastCtlgProdId = mastCtlgProdId;
	}

	public void setID(String id) {
		ID = id;
	}

	public String getUOMId() {
		return UOMId;
	}

	public void setUOMId(String uomid) {
		UOMId = uomid;
	}

	public void setUOMName(String uomname) {
		UOMName = uomname;
	}

	public void setVarCode(String varCode) {
		VarCode = varCode;
	}

	public void setVariant(String variant) {
		Variant = variant;
	}

	public double getMRP() {
		return MRP;
	}

	public void setMRP(double mrp) {
		MRP = mrp;
	}

	public double getSP() {
		return SP;
	}

	public void setSP(double sp) {
		SP = sp;
	}

	public void setVarId(String varId) {
		VarId = varId;
	}

	/**
	 * Returns the raw field, which stays 0 until setQuantity is called.
	 */
	public int getQuantity() {
		return Quantity;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}

	public int getAvailQuantity() {
		return AvailQuantity;
	}

	public void setAvailQuantity(int availQuantity) {
		AvailQuantity = availQuantity;
	}

	public void setSelected(boolean selected) {
		Selected = selected;
	}

	public void setQty(boolean qty) {
		Qty = qty;
	}

	/**
	 * Named getAvailable rather than the usual isAvailable for a boolean, so callers must use this
	 * name.
	 */
	public boolean getAvailable() {
		return Available;
	}

	public void setAvailable(boolean available) {
		Available = available;
	}

	public String getVendId() {
		return VendId;
	}

	public void setVendId(String vendId) {
		VendId = vendId;
	}

	public String getVendName() {
		return VendName;
	}

	public void setVendName(String vendName) {
		VendName = vendName;
	}

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}
}
